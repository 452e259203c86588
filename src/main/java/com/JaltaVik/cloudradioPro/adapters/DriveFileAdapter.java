/*
 * Browses a flat list of Google Drive entries as a folder tree in a RecyclerView, with a popup
 * menu to download or delete entries. The constructor keeps the full listing in originaldriveFiles
 * and shows only the top-level folders. Clicking a folder rebuilds the shown list through
 * getChilds, and the synthetic ".." entry goes back up through getParents. Downloads run on plain
 * background threads and report progress through a listener stored in a static field of
 * DriveServiceHelper, which reads currentFileName. Deletes remove entries from both lists and
 * refresh the view on the UI thread.
 */
package com.JaltaVik.cloudradioPro.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.JaltaVik.cloudradioPro.GDrive.DriveFiles;
import com.JaltaVik.cloudradioPro.GDrive.DriveServiceHelper;
import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.players.recording.RecordingsManager;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.Interfaces.DriveDeleteListener;
import com.JaltaVik.cloudradioPro.util.Interfaces.DriveDownloadListener;
import com.JaltaVik.cloudradioPro.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import jp.shts.android.library.TriangleLabelView;

public class DriveFileAdapter extends RecyclerView.Adapter<DriveFileAdapter.ItemRowHolder> {

    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Two folder icons: index 0 for a normal folder and index 1 for the ".." back entry.
     * applyTheme tints these instances in place, so every row showing them changes together.
     */
    private final Drawable [] mIcons;
    private final Drawable more_menu ;
    /**
     * The entries currently shown. It starts as the caller's list, is replaced by the root list in
     * the constructor, and navigation clears and refills it in place.
     */
    private ArrayList<DriveFiles> driveFiles ;

    /**
     * The complete, unfiltered Drive listing that every navigation step and path lookup searches.
     * It changes only when a delete succeeds.
     */
    private final ArrayList<DriveFiles> originaldriveFiles;
    /**
     * Snapshot of the top-level folders, taken once in the constructor. isRootFolder checks
     * against it to decide whether going up still needs a ".." entry.
     */
    private ArrayList<DriveFiles> originalRoots  ;



    /**
     * Shared scratch list that the download and delete menu actions both clear and refill with a
     * chosen entry's contents.
     */
    ArrayList<DriveFiles> subDrivesResult = new ArrayList<>();


    /**
     * Written by the download threads before each file and read by the progress listener to name
     * that file in the notification.
     */
    private String currentFileName = "";
    private ArrayList<DriveFiles>getRoots;




    public DriveFileAdapter(Context context, ArrayList<DriveFiles> driveFiles) {
        this.mIcons =  new Drawable[] {
                ContextCompat.getDrawable(context,R.drawable.ic_folder_open_black_24dp),
                ContextCompat.getDrawable(context,R.drawable.ic_folder_parent_dark)
        }  ;
        this.more_menu = ContextCompat.getDrawable(context,R.drawable.ic_menu_black_24dp);

        this.driveFiles = driveFiles;
        // Copied before the shown list is cleared below, so the full listing survives.
        this.originaldriveFiles = new ArrayList<>(driveFiles);
        this.originalRoots = new ArrayList<>();
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        applyTheme(Utils.isDark(context));


        if (originaldriveFiles.size() > 0){
            getRoots = this.getAllRoots();
            originalRoots = new ArrayList<>(getRoots);
            // driveFiles still points to the caller's list here, so clear() empties the caller's
            // list before the adapter switches to its own root list.
            this.driveFiles.clear();
            this.driveFiles = getRoots;

        }

        // The listener goes into a static field, so the adapter built last is the one whose
        // listener receives progress.
        DriveServiceHelper.driveDownloadListener = new DriveDownloadListener() {
            @Override
            public void failed() {
                Log.i("driveDownloadListener","failed");

            }

            @Override
            public void success() {
                Log.i("driveDownloadListener","success");
            }

            @Override
            public void downloading(double percent) {

                // The fraction is scaled to a whole percent and truncated, so 0.456 becomes 45.
                DriveServiceHelper.showNotification(mContext,currentFileName,(int)(percent*100),false);



                Log.i("driveDownloadListener","downloading:"+percent);
            }
        };




    }

    public void applyTheme (boolean is_DARK){
        Log.i("is_DARK",is_DARK+"");
        PorterDuffColorFilter off = new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.Explore_7), PorterDuff.Mode.SRC_ATOP);
        // -1 is the ARGB int for opaque white.
        PorterDuffColorFilter on  =  new PorterDuffColorFilter(-1, PorterDuff.Mode.SRC_ATOP);

        for (Drawable drawable : mIcons) {
            if (is_DARK) {
                drawable.setColorFilter(on);
            }else {
                drawable.setColorFilter(off);
            }
        }
        // The menu icon is tinted only for the dark theme; in the light theme it keeps the
        // drawable's own colours.
        if(is_DARK) {
            more_menu.setColorFilter(on);
        }

    }

    private boolean isRootFolder(String id){
        for (DriveFiles _root : originalRoots) {
            Log.i("isRootFolder",_root.getId() +" | "+id);
            if (_root.getId().equals(id)) {
               return true;
            }
        }
        return false;
    }

    /**
     * A folder counts as top level when hasParent returns an empty string for its parent id. That
     * happens when the parent is not in the listing, or when the parent is in it but has an empty
     * parent id itself. For example, folder A whose parent X is absent is a root, while folder B
     * inside A gets A's parent id X back and is not a root.
     */
    private ArrayList<DriveFiles> getAllRoots(){
        ArrayList<DriveFiles> _Roots = new ArrayList<>();

        for (DriveFiles _root : originaldriveFiles) {
            if (_root.getMimeType().equals("application/vnd.google-apps.folder")) {
                if (hasParent(_root.getParentId()).equals("")){
                    Log.i("getAllRoots", _root.getName() + "|" + _root.getId() + "|" + hasParent(_root.getParentId()).equals(""));
                    _Roots.add(_root);

                }
            }
        }

        return _Roots;

    }

    /**
     * Returns the parent id of the entry whose id is parentId, which is the grandparent of the
     * caller's entry. It returns an empty string when no entry has that id.
     */
    private String hasParent (String parentId){
        String id = "";
        for (DriveFiles _root : originaldriveFiles) {
            if (_root.getId().equals(parentId) ){
                return _root.getParentId();
            }
        }
        return id;
    }

    /**
     * Recurses up through the shown list while the entry's parent id matches another shown entry,
     * and returns the topmost entry it reaches.
     */
    private DriveFiles getRoot (DriveFiles driveFiles2){
        Log.i("getRoot-tree", ""+driveFiles2.getName());

        for (DriveFiles _rootInner: driveFiles) {
            if(!driveFiles2.getId().equals(_rootInner.getId()) && driveFiles2.getParentId().equals(_rootInner.getId())){
                driveFiles2 = getRoot(_rootInner);
                break;
            }
        }

        return driveFiles2;
    }


    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = mInflater.inflate(R.layout.item_gdrive_list, parent, false);
        ItemRowHolder mh = new ItemRowHolder(v);

        return mh;
    }

    @Override
    public void onBindViewHolder(final ItemRowHolder holder, final int i) {
        final DriveFiles driveFile = driveFiles.get(i);

        holder.title.setText(driveFile.getName());
        // Folders show no size. The ".." entry gets the back icon and every other folder the
        // open-folder icon, both from the shared tinted drawables.
        if (driveFile.getMimeType().equals("application/vnd.google-apps.folder")){
            holder.albumArt.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.ic_folder_open_black_24dp));
            holder.folder_size.setVisibility(View.GONE);
            holder.albumArt.setImageDrawable("..".equals(driveFile.getName()) ? mIcons[1] : mIcons[0]);

        }else {

            holder.albumArt.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.adele));
            holder.folder_size.setVisibility(View.VISIBLE);
            // The size is shown as a converted value followed by its unit, both computed by Utils
            // from the byte count.
            holder.folder_size.setText(Utils.FileSizeConverter(driveFile.getSize()) + " " + Utils.FileSizeUnit(driveFile.getSize()));

        }
        // Only the synthetic back entry, a folder named ".." with size 0 as built in getChilds and
        // getParents, hides the menu button, so it offers no download or delete.
        if (driveFile.getMimeType().equals("application/vnd.google-apps.folder") && driveFile.getName().equals("..") && driveFile.getSize() == 0 ){
            holder.ImageView_more.setVisibility(View.GONE);
        }else {
            holder.ImageView_more.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Sorts by name ignoring case, then moves folders ahead of files. The second comparator
     * returns 0 for two folders or two files.
     */
    private void sortDriveFiles(){
        Collections.sort(driveFiles, new Comparator<DriveFiles>() {
            @Override
            public int compare(DriveFiles driveFiles1, DriveFiles t1) {
                return driveFiles1.getName().compareToIgnoreCase(t1.getName());
            }
        });

        // folders first, keeping the name order within each group
        Collections.sort(driveFiles, new Comparator<DriveFiles>() {
            @Override
            public int compare(DriveFiles driveFiles1, DriveFiles t1) {
                if (driveFiles1.getMimeType().equals("application/vnd.google-apps.folder") ==t1.getMimeType().equals("application/vnd.google-apps.folder")){
                    return 0 ;
                }else if (driveFiles1.getMimeType().equals("application/vnd.google-apps.folder") && !t1.getMimeType().equals("application/vnd.google-apps.folder")){
                    return -1;
                }else {
                    return 1 ;
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return driveFiles.size();
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder implements   View.OnClickListener {
        protected TextView title ;
        protected TextView  folder_size;
        protected ImageView albumArt  ;
        protected LinearLayout card_view ;
        protected ImageView ImageView_more ;
        protected TriangleLabelView TriangleLabelViewList ;



        public ItemRowHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.folder_title);
            folder_size = (TextView) view.findViewById(R.id.folder_size);

            albumArt = (ImageView) view.findViewById(R.id.album_art);
            card_view   = (LinearLayout) view.findViewById(R.id.card_view) ;
            ImageView_more   = (ImageView) view.findViewById(R.id.imageView_more) ;

            TriangleLabelViewList  = (TriangleLabelView) view.findViewById(R.id.TriangleLabelViewList)  ;

            if (Utils.isDark(mContext)) {
                Drawable mDrawable = ContextCompat.getDrawable(mContext,R.drawable.ic_menu_black_24dp);
                mDrawable.setColorFilter(new
                        PorterDuffColorFilter(ContextCompat.getColor(mContext,R.color.white), PorterDuff.Mode.SRC_ATOP));
                ImageView_more.setImageDrawable(mDrawable);
            }



            ImageView_more.setOnClickListener(this);


            view.setOnClickListener(this);

        }

        @Override
        public void onClick(final View view) {
            final DriveFiles _driveFiles = driveFiles.get(getAdapterPosition());
            // The menu button and the row share this listener. A row click on a file does nothing;
            // only folders navigate.
            if (view == ImageView_more){
                showMenu( view , _driveFiles);
            }else {
                if (_driveFiles.getMimeType().equals("application/vnd.google-apps.folder")) {
                    Toast.makeText(mContext, "clicked:" + _driveFiles.getName() , Toast.LENGTH_LONG).show();
                    if (_driveFiles.getName().equals("..")){
                        // A ".." entry carries the id of the folder being left and that folder's
                        // parent id, so getParents can list the level above.
                        getParents(_driveFiles.getId(), _driveFiles.getParentId());
                    }else {
                        getChilds(_driveFiles.getId(), _driveFiles.getParentId());
                    }
                }
            }
        }

        /**
         * Builds the view of one folder. It first adds a ".." entry whose id is the opened folder
         * and whose parent id is that folder's parent, then every entry in the full list whose
         * parent id is the opened folder. Opening folder F inside root R gives ".." with id F and
         * parent R, followed by F's children.
         */
        private void getChilds (String fielId , String fieldParentId){
            driveFiles.clear();
            Log.i("getChilds-fieldId", fielId + " " + fieldParentId);
            // ".." entry leads back to the parent folder
            DriveFiles parent_driveFile = new DriveFiles(fielId, "..", "application/vnd.google-apps.folder",0L, fieldParentId);
            driveFiles.add(parent_driveFile);
            for (DriveFiles _driveFile : originaldriveFiles) {
                if (_driveFile.getParentId().equals(fielId)) {
                    driveFiles.add(_driveFile);
                    Log.i("getChilds",_driveFile.getName());
                }
            }
            sortDriveFiles();
            notifyDataChanged();

        }

        private void notifyDataChanged (){
            notifyDataSetChanged();
        }

        /**
         * Returns the parent id only when child is a folder in the full list; otherwise it returns
         * an empty string.
         */
        private String getParentFolder(String child){
            for (DriveFiles _driveFile3: originaldriveFiles) {
                if (_driveFile3.getId().equals(child) && _driveFile3.getMimeType().equals("application/vnd.google-apps.folder")) {

                    return _driveFile3.getParentId();
                }
            }
            return "";
        }


        /**
         * Shows every entry whose parent id is parent, which is the level above child; next ends
         * up as child's own parent id from the full list. Going back from F inside R lists R's
         * children, F among them, and then adds ".." with id R and R's parent. That matches the
         * entry getChilds would build for R.
         */
        private void getParents (String child , String parent){
            String next = "";
            Log.i("getParents", child +"  | " +parent);
            driveFiles.clear();

            for (DriveFiles _driveFile : originaldriveFiles) {
                if (_driveFile.getId().equals(child)){
                    next = _driveFile.getParentId();
                    Log.i("getParents - next", next);
                }

                if (_driveFile.getParentId().equals(parent)){
                    driveFiles.add(_driveFile);
                    Log.i("getChilds",_driveFile.getName());
                }

            }

            Log.i("getParents - parent", getParentFolder(next));

            // When the folder being left is a root, the listed level is the top and gets no ".."
            // entry.
            if (!isRootFolder(child)) {
                DriveFiles parent_driveFile = new DriveFiles(next, "..", "application/vnd.google-apps.folder",0L, getParentFolder(next));
                driveFiles.add(parent_driveFile);
            }

            sortDriveFiles();
            notifyDataChanged();

        }
        public void showMenu(View v , final DriveFiles driveFile) {
            PopupMenu popup = new PopupMenu(mContext, v);
            // registering popup with OnMenuItemClickListener
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.drive_download:
                            // The shared counter in DriveServiceHelper is set to 0 before a new
                            // download starts.
                            DriveServiceHelper.successUpDown=0 ;
                            Log.i("onMenuItemClick",driveFile.getMimeType())  ;
                            if(driveFile.getMimeType().equals("application/vnd.google-apps.folder")){
                                subDrivesResult.clear();
                                // Fills subDrivesResult from the folder and the full listing. The
                                // copy lets the background thread iterate its own list while a
                                // later menu action clears the shared one.
                                DriveServiceHelper.getSubContent(subDrivesResult , driveFile , originaldriveFiles);
                                final ArrayList<DriveFiles> filesToDownload = new ArrayList<>(subDrivesResult);
                                // The collected files are handled in list order on this single
                                // thread, each with a 0% notification first. One done notification
                                // is shown after the loop.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (DriveFiles _driveFile5 : filesToDownload) {
                                            Log.i("subDrivesResult", _driveFile5.getName());
                                            Log.i("subDrivesResult-path", DriveServiceHelper.getPath(_driveFile5, originaldriveFiles));
                                            currentFileName = _driveFile5.getName();
                                            DriveServiceHelper.showNotification(mContext,_driveFile5.getName(),0,false);
                                            DriveServiceHelper.downloadGDrvide(mContext ,DriveServiceHelper.getPath(_driveFile5, originaldriveFiles),_driveFile5.getName(),_driveFile5.getId())  ;

                                        }

                                        DriveServiceHelper.showNotificationDone(mContext,false);
                                    }
                                }).start();



                            }else if(driveFile.getMimeType().equals("audio/mpeg")){
                                // A single audio/mpeg file downloads on its own thread. Any other
                                // file type does nothing here.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        currentFileName = driveFile.getName();
                                        DriveServiceHelper.downloadGDrvide(mContext ,DriveServiceHelper.getPath(driveFile, originaldriveFiles),driveFile.getName(),
                                                driveFile.getId())  ;
                                        DriveServiceHelper.showNotificationDone(mContext,false);
                                    }
                                }).start();

                            }

                            // The click counts as handled even when nothing was downloaded.
                            return true;

                        case R.id.drive_delete:
                            subDrivesResult.clear();


                            DriveServiceHelper.getSubContent(subDrivesResult , driveFile , originaldriveFiles);
                            // The entry itself is added to its contents, so the local cleanup and
                            // list removals below cover it too. Only its own id is sent to
                            // deleteFile.
                            subDrivesResult.add(driveFile) ;

                            DriveServiceHelper.deleteFile(driveFile.getId(),new DriveDeleteListener(){
                                @Override
                                public void onStartDeleting() {
                                    Log.i("onStartDeleting",driveFile.getName())  ;
                                    Utils.showProgressDialog(mContext,"Deleting...");

                                }

                                @Override
                                public void onDeleteSuccess() {
                                    Log.i("onDeleteSuccess",driveFile.getName())  ;
                                    for (DriveFiles _driveFile4: subDrivesResult) {
                                        Log.i("getSubContent2",_driveFile4.getName());
                                        // Each removed entry maps to a local path: the recordings
                                        // folder plus the entry's Drive path, which is passed to
                                        // Database.updateAfterGDriveDelete.
                                        String _path = RecordingsManager.defaultFolder(mContext) + "/" +DriveServiceHelper.getPath(_driveFile4, originaldriveFiles);
                                        Log.i("getSubContent2-path",_path);
                                        Database.updateAfterGDriveDelete(mContext,_path);

                                    }
                                    Database.loadAllDriveTable(mContext);
                                    Utils.dismissProgressDialog(mContext);
                                    Utils.showToast(mContext,"Files have been deleted successfully");
                                    // Removal runs after the path loop, which passes
                                    // originaldriveFiles to getPath while these entries are still
                                    // in it.
                                    for (DriveFiles _driveFile4: subDrivesResult) {
                                        removeFromDriveArrays(_driveFile4.getId());

                                    }
                                    ((Activity)mContext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Runs on the UI thread of mContext, which is cast to
                                            // Activity, because RecyclerView must be notified
                                            // there.
                                            notifyDataChanged();
                                        }
                                    });


                                }

                                @Override
                                public void onDeleteFailed() {
                                    // On failure the lists and local data are left as they were;
                                    // only the dialog is closed and a message is shown.
                                    Log.i("onDeleteFailed",driveFile.getName())  ;
                                    Utils.dismissProgressDialog(mContext);
                                    Utils.showToast(mContext,"Failed to delete the files, please check your internet connectivity");
                                }
                            });
                            return true;
                        default:
                            return false;
                    }
                }
            });
            popup.inflate(R.menu.drive_menu);
            popup.show();
        }

    }

    /**
     * Removes entries with this id from both the full listing and the shown list, so they
     * disappear from later navigation as well as from the current view.
     */
    private void removeFromDriveArrays(String id) {
        for (int j = 0; j < originaldriveFiles.size() ; j++) {
            if (originaldriveFiles.get(j).getId().equals(id)){
                originaldriveFiles.remove(j);
            }
        }

        for (int j = 0; j <driveFiles.size() ; j++) {
            if (driveFiles.get(j).getId().equals(id)){
                driveFiles.remove(j);
            }
        }
    }



}
