/*
 * Runs scheduled recording downloads in a foreground service. Each start intent carries a
 * "schedule_id": the record is loaded from Database, wrapped in a Download and added to a
 * DownloadManager, while an ACTION_CANCEL intent instead cancels the downloads with that id. One
 * background thread polls the manager every second and refreshes a foreground notification with
 * the count. DownloadManager drops downloads through its observer, and once the list is empty the
 * thread leaves the foreground, releases the shared wake lock and stops the connectivity listener.
 */
package com.JaltaVik.cloudradioPro.ScheduledDownloader;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.JaltaVik.cloudradioPro.Activities.FragmentLoader;
import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.ScheduleRecords;
import com.JaltaVik.cloudradioPro.util.ConnectivityChecker;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.StaticWakeLock;

public class DownloadSchedulerService extends Service {

    /**
     * Holds the latest connection type: seeded in onCreate, then overwritten by the connectivity
     * callback while the monitor thread runs.
     */
    public static ConnectivityChecker.ConnectionType getConnectionType;
    private final String PRIMARY_CHANNEL = "CHANNEL_SCHEDUELE_SERVICE";
    Context context;
    DownloadManager downloadManager;
    public static final String ACTION_CANCEL = "ACTION_CANCEL";
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotificationManager;
    private Notification notification;

    private Thread threadService;
    private final String PRIMARY_CHANNEL_NAME = "SCHEDUELE_SERVICE";
    private final ConnectivityChecker connectivityChecker = new ConnectivityChecker();
    private final ConnectivityChecker.ConnectivityCallback connectivityCallback = new ConnectivityChecker.ConnectivityCallback() {
        @Override
        public void onConnectivityChanged(boolean isConnected, ConnectivityChecker.ConnectionType connectionType) {
            getConnectionType = connectionType;
        }
    };


    public DownloadSchedulerService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }


    @Override
    public void onCreate() {
        super.onCreate();
        getConnectionType = ConnectivityChecker.getCurrentConnectionType(getBaseContext());
        downloadManager = new DownloadManager(getApplicationContext());
        context = getApplicationContext();
    }

    /**
     * Cancels every tracked download whose id matches but does not remove it; removal is left to
     * DownloadManager.update when the download reports a status that clears it.
     */
    private void searchThread(int schedule_id) {
        if (downloadManager != null) {
            for (int i = 0; i < downloadManager.getCount(); i++) {
                Download download = downloadManager.getDownload(i);
                if (download.getDownloadId() == schedule_id) {
                    download.cancel();
                }

            }
        }
    }




    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        try {
            String action = intent.getAction();
            if (action != null && action.equals(ACTION_CANCEL)) {
                int scheduleId = intent.getExtras().getInt("schedule_id");

                Log.i("downloadService", action + " " + scheduleId);
                searchThread(scheduleId);
                // A cancel request ends here and should not be redelivered, hence
                // START_NOT_STICKY.
                return START_NOT_STICKY;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        try {
            // If the intent or its extras are null, as on a sticky restart, this throws and the
            // exception is silently ignored.
            int scheduleId = intent.getExtras().getInt("schedule_id");

            ScheduleRecords scheduleRecords = Database.getDataScheduleById(context, scheduleId);

            Download download = new Download(context, scheduleRecords,this);

            downloadManager.addDownload(download);  // adding thread for in download process


            // Only one monitor thread runs at a time; later downloads are picked up by the loop
            // that is already running.
            if (threadService == null || (threadService != null && !threadService.isAlive())) {
                threadService = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ScheduledInProgress();   // check thread in download process
                    }
                });
                threadService.start();


            }
        } catch (Exception e) {
        }


        return START_STICKY;
    }

    /**
     * Only writes each download's status, progress and schedule id to the log; nothing is
     * broadcast.
     */
    private void broadCastStatus() {

        for (int row = 0; row < downloadManager.getCount(); row++) {

            Download download1 = downloadManager.getDownload(row);

            Log.i("broadCastStatus", download1.getStatus() + " " + download1.getProgress() + " "
                    + download1.getScheduleRecording().id + " " + download1.getProgress());


        }

    }

    private void ScheduledInProgress() {
        startMeteredConnectionListener();

        // The loop runs until the manager is empty, so the service stays in the foreground for as
        // long as any download remains.
        while (downloadManager != null && downloadManager.getCount() > 0) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }


            int count = downloadManager.getCount();
            if (count > 0) {
                // Called every second with the current count, which keeps the notification text in
                // step with the number of active downloads.
                ShowNotification(count);
            }
        }


        // Cleanup happens only after the last download leaves the list; passing true also removes
        // the notification.
        stopForeground(true);
        StaticWakeLock.lockOff(context);
        stopMeteredConnectionListener();
    }


    private void startMeteredConnectionListener() {
        connectivityChecker.startListening(this, connectivityCallback);
    }

    private void stopMeteredConnectionListener() {
        connectivityChecker.stopListening(this);
    }


    @SuppressLint("StringFormatInvalid")
    private void ShowNotification(int count) {


        Intent notificationIntent2 = new Intent(context, FragmentLoader.class);
        notificationIntent2.putExtra("position", 8);
        PendingIntent intent = PendingIntent.getActivity(context, 0,
                notificationIntent2, PendingIntent.FLAG_IMMUTABLE);


        // Set Notification Text
        String message = count + " " + getString(R.string.schedule_number);
        //Creating notification
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Creating a channel that already exists does nothing, so repeating this each second
            // is harmless.
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel(PRIMARY_CHANNEL, PRIMARY_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        mBuilder = new NotificationCompat.Builder(context, PRIMARY_CHANNEL)
                .setSmallIcon(R.drawable.ic_notification)
                .setTicker(message)
                .setContentTitle(message)
                .setContentText(getString(R.string.detail_schedule))
                .setWhen(0)
                .setOnlyAlertOnce(true)
                .setContentIntent(intent);

        mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        notification = mBuilder.build();
        notification.flags = 0x00000020;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Using the same notification id on every call updates one notification in place
            // instead of posting a new one; the data-sync type is passed where the API accepts a
            // type.
            this.startForeground(65534, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else
            this.startForeground(65534, notification);
    }
}
