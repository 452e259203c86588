package com.JaltaVik.cloudradioPro.ScheduledDownloader;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * Tracks active downloads by row index; removing a row shifts every later row down by one.
 */
public class DownloadManager implements Observer {

    /**
     * Holds the running downloads and drops each one from the list once it
     * is cancelled or ends with an error.
     */
    
    private final ArrayList<Download> downloadList = new ArrayList<>();
    private Download download;
    private final Context context;



    DownloadManager( Context context) {

        this.context = context;
    }


    /**
     * Add a new download.
     * @param download
     */
    public void addDownload(Download download) {

        // Register to be notified when the download changes.
        download.addObserver(this);


        downloadList.add(download);


    }

    public Download getDownload(int row) {
        return downloadList.get(row);
    }

    /**
     * Clear a download from the list.
     * @param row
     */
    public void clearDownload(int row) {
        downloadList.remove(row);
    }

    /**
     * Cancel a download.
     * @param row
     */
    public void cancelDownload(int row) {
        downloadList.get(row).cancel();
        clearDownload(row);

    }


    public int getCount() {
        return downloadList.size();
    }

    public Object getValueAt(int row, int col) {
        Download download = downloadList.get(row);
        switch (col) {
            case 0:


                return download.getUrl();



            case 1:
                int size = download.getSize();



                   // A size of -1 is shown as an empty string.
                   return  size != -1 ? Integer.toString(size) : "";

            case 2:


                return new Float(download.getProgress());
            case 3:

                // The status value is used directly as an index into STATUSES.
                return Download.STATUSES[download.getStatus()];
        }

        return "";
    }

    /**
     * Update is called when a Download notifies its observers of any changes.
     * @param o Download that has changed.
     * @param arg Argument from notifyObservers().
     */
    @Override
    public void update(Observable o, Object arg) {

        try{
            // indexOf gives -1 for an object that is not in the list; get(-1) then throws and the
            // catch drops the update.
            int index = downloadList.indexOf(o);
            download = downloadList.get(index);

            // Statuses 3, 4 and 5 remove the download, which shrinks getCount() and lets
            // DownloadSchedulerService's polling loop end.
            if(download.getStatus()==3 || download.getStatus()==4 ||download.getStatus()==5){
                clearDownload(index);

            }
            Log.i("DownloadManager", download.getStatus() + "");
        }catch (Exception throwables){

        }




    }
}
