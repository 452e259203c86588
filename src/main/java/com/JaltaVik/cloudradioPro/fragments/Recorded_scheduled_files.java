/*
 * Lists the audio files in the external-storage folder "Cloud Radio/Scheduled Recording" and shows
 * them as a list or as a grid, with a saved preference choosing which. Each Refresher call rescans
 * the folder into the shared Records list, builds new adapters for both views on that same list,
 * and picks which container is visible. Tapping an item adds the file to the playlist through
 * Database and starts local playback, unless the player service reports an active recording.
 * Long-press selection on either view deletes chosen files or all files, and a floating menu adds
 * every file to the playlist or switches the layout. A progress dialog tracks the scan, and its
 * cancel button sets the Cancel flag that the scan loop checks.
 */
package com.JaltaVik.cloudradioPro.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.adapters.SingleSongRecordGrid;
import com.JaltaVik.cloudradioPro.adapters.Single_recording;
import com.JaltaVik.cloudradioPro.data.MyPlayListClass;
import com.JaltaVik.cloudradioPro.services.PlayerService;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.RecordInfo;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description: You can find Scheduled recording files here
 * You can play, delete and add them to the playlist
 */

public class Recorded_scheduled_files extends Fragment {
    /**
     * Fallback for the layout preference when nothing is stored yet, so a first run shows the list
     * (0) rather than the grid (1).
     */
    public static final int DEFAULT = 0;
    /**
     * Shared by both adapters and rebuilt in place by GetFolderInfo. Its indices match the
     * positions in whichever view is shown, which is why click handlers can index it directly.
     */
    private List<RecordInfo> Records;
    /**
     * Both adapters are replaced on every Refresher call, so any reference to them is only valid
     * until the next refresh.
     */
    Single_recording single_recording;
    SingleSongRecordGrid singleSongRecordGrid;
    Context context ;
    ProgressDialog dialog;
    ListView listView_Files;
    Switch switch_list_grid_record;
    GridView gridView_files;
    /**
     * GridChecked copies the switch state. Cancel is set by the progress dialog's cancel button
     * and stops the folder scan. It stays set until onResume clears it.
     */
    boolean GridChecked= false,Cancel = false;
    FloatingActionButton menu_add_all_playlist;
    FloatingActionMenu FloatingActionMenu_menu_options ;
    RelativeLayout  no_favourites;
    private SwipeRefreshLayout swipeRefreshLayout,swipe_refresh_layout_grid,swipe_refresh_layout_no_fav;
    /**
     * Column width in pixels, computed once in onCreateView and passed to every new grid adapter.
     */
    private int iImageWidth;
    FloatingActionButton menu_item_synchro,menu_item_display;
    /**
     * Syncs the switch and the two swipe containers with the stored layout: 1 shows the grid
     * container, any other value the list container. Setting the switch can fire its change
     * listener, but here Records is still empty, so that listener saves nothing.
     */
    private  void ShowListGrid(){
        if(GetListGrid() ==1){
            Log.i("GetListGrid", "1" );
            switch_list_grid_record.setChecked(true);
            swipeRefreshLayout.setVisibility(View.GONE);
            swipe_refresh_layout_grid.setVisibility(View.VISIBLE);
        }
        else{
            Log.i("GetListGrid", "0" );
            switch_list_grid_record.setChecked(false);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            swipe_refresh_layout_grid.setVisibility(View.GONE);
        }
    }

    /**
     * Persists the layout choice under "grid_list_rec_schedule" in the "Setting" preferences.
     * apply() writes asynchronously, but later reads in this process already see the new value.
     */
    private void GridListLoader(int grid_list) {
        SharedPreferences prefs = getActivity().getSharedPreferences("Setting", context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putInt("grid_list_rec_schedule", grid_list);
        prefsEditor.apply();

    }

    /**
     * Reads the value GridListLoader stores. Refresher calls it on every refresh, so the saved
     * choice decides the visible container even after the switch is changed elsewhere.
     */
    private int GetListGrid() {
        SharedPreferences prefs = context.getSharedPreferences("Setting", context.MODE_PRIVATE);
        int ret = prefs.getInt("grid_list_rec_schedule", DEFAULT);
        Log.i("grid_list_rec_schedule",ret+"");
        return  ret;
    }

    // Sets up and shows the loading progress dialog
    private void Starter() {
        dialog.setMessage(getResources().getString(R.string.Recording_fragment_loading));
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setIndeterminate(false);
        // A maximum of 100 matches GetFolderInfo, which reports progress as a percentage.
        dialog.setMax(100);
        // Back and outside touches can't close the dialog, so the negative button below is the
        // only way to stop a scan early.
        dialog.setCancelable(false);
        dialog.setProgress(0);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Recording_fragment_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Only raises the flag. GetFolderInfo checks it before each file and stops
                        // adding records once it sees it.
                        Cancel = true;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
        dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Records = new ArrayList<RecordInfo>();
        context = getActivity();
        // One dialog instance per view creation. GetFolderInfo dismisses it when a scan ends, and
        // its cancel handler reaches this same field.
        dialog = new ProgressDialog(context, R.style.DialogBoxStyle);
        View rootView = inflater.inflate(R.layout.fragment_recording_fragment, container, false);
        menu_item_synchro = (FloatingActionButton) rootView.findViewById(R.id.menu_item_synchro);
        menu_item_display = (FloatingActionButton) rootView.findViewById(R.id.menu_item_display);
        FloatingActionMenu_menu_options = (FloatingActionMenu) rootView.findViewById(R.id.FloatingActionMenu_menu_options);
        menu_item_synchro.setVisibility(View.GONE);
        menu_add_all_playlist = (FloatingActionButton) rootView.findViewById(R.id.menu_add_all_playlist);
        menu_add_all_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddAllToPlayList();
            }
        });

        // Lets the user pick grid, list or cancel. Grid and list save the choice only when there
        // are records, but both refresh either way.
        menu_item_display.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(context,R.style.DialogBoxStyle);
                builder.setTitle(R.string.display_setting)
                        .setMessage(R.string.display_message)
                        .setPositiveButton(R.string.grid, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // With no records the preference is left unchanged, and Refresher
                                // then hides both containers.
                                if(Records.size() >0 ) {
                                    GridListLoader(1);
                                    swipeRefreshLayout.setVisibility(View.GONE);
                                    swipe_refresh_layout_grid.setVisibility(View.VISIBLE);
                                }
                                Refresher();
                                FloatingActionMenu_menu_options.close(true);
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        })
                        .setNegativeButton(R.string.list, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                    if(Records.size()>0)  {
                                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                                        swipe_refresh_layout_grid.setVisibility(View.GONE);
                                        GridListLoader(0);
                                    }
                                Refresher();
                                FloatingActionMenu_menu_options.close(true);
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        })
                        .setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                FloatingActionMenu_menu_options.close(true);
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .show();
            }
        });
        // Every method that touches files rebuilds this same path, so a new folder location must
        // be changed in all of them.
        final File externalStorageDirectory = Environment.getExternalStorageDirectory();
        final File Directory = new File(externalStorageDirectory + "/Cloud Radio/Scheduled Recording/");
        // Swipe Contents and action
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        listView_Files = (ListView) rootView.findViewById(R.id.listView_files);
        swipe_refresh_layout_grid = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout_grid);
        swipe_refresh_layout_no_fav = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout_no_fav);
        switch_list_grid_record = (Switch) rootView.findViewById(R.id.switch_list_grid_record);
        gridView_files = (GridView) rootView.findViewById(R.id.gridView_files);
        no_favourites = (RelativeLayout) rootView.findViewById(R.id.no_favourites);
        /* GRID VIEW */
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Finds the smallest column count, starting at 2, that gives a column no wider than 150
        // dp. Example: 1080 px wide at density 3 makes the limit 450 px; 2 columns give 540, which
        // is too wide, and 3 columns give 360, which stops the loop.
        int screenWith = displayMetrics.widthPixels;
        int iColomnCount = 1;
        final float scale = getContext().getResources().getDisplayMetrics().density;
        do
            iImageWidth = (screenWith / (++iColomnCount));
        while ((iImageWidth > 150 * scale));

        Log.i("SCREEN SIZE", displayMetrics.widthPixels + " " + iImageWidth + " " + iColomnCount + " ");
        // Only the width is applied. NO_STRETCH keeps each column at exactly iImageWidth, and the
        // GridView works out how many fit.
        gridView_files.setColumnWidth(iImageWidth);
        gridView_files.setStretchMode(GridView.NO_STRETCH);
        /* GRID VIEW */
        swipe_refresh_layout_no_fav.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    // Each of the three swipe containers refreshes the same way. Refresher runs
                    // synchronously here, so the spinner can be turned off as soon as it returns.
                    @Override
                    public void onRefresh() {
                        Refresher();
                        swipe_refresh_layout_no_fav.setRefreshing(false);
                    }
                }
        );
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        Refresher();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
        );
        swipe_refresh_layout_grid.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        Refresher();
                        swipe_refresh_layout_grid.setRefreshing(false);
                    }
                }
        );
        // Changes the layout only while records exist. With an empty folder, toggling the switch
        // saves nothing and changes no visibility.
        switch_list_grid_record.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GridChecked = isChecked;
                if(isChecked == true && Records.size() >0 ) {
                    Log.i("checked", "grid_list:" + isChecked );
                    GridListLoader(1);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    swipe_refresh_layout_grid.setVisibility(View.VISIBLE);
                    gridView_files.setVisibility(View.VISIBLE);
                    listView_Files.setVisibility(View.GONE);
                }
                else if(Records.size()>0) {

                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    swipe_refresh_layout_grid.setVisibility(View.GONE);
                    Log.i("checked", "grid_list:" + isChecked );
                    gridView_files.setVisibility(View.GONE);
                    listView_Files.setVisibility(View.VISIBLE);
                    GridListLoader(0);
                }

            }
        });
        // In the list, a tap on a missing file shows a toast and returns before any playback.
        listView_Files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into Records because the list adapter was built on
                // that same list.
                RecordInfo mInfo = (RecordInfo) Records.get(position);
                File file = new File(Directory + "/" + mInfo.Name);
                // Only an existing file is added to the playlist. A missing file stops here, so
                // playback is not attempted.
                if (file.exists()) {
                    MyPlayListClass mplc = new MyPlayListClass(mInfo.Name, file.getAbsolutePath());
                    Database.InsertIntoMyPlayList(context,mplc);
                } else {
                    Toast.makeText(context, "File not found", Toast.LENGTH_SHORT).show();
                    return;
                }

                // If the player service exists and is recording, the file goes to
                // Database.AlertifRecord instead of starting the local player.
                if (PlayerService.radioPlayer != null && PlayerService.radioPlayer.isRecording()) {
                    Database.AlertifRecord(getActivity(),file);
                } else {
                    String mPlayLiveLink = file.getAbsolutePath();
                    Database.StartLocalPlayerService(context,mPlayLiveLink);
                }
            }
        });
        /* LongPress for Multiselect Items*/
        listView_Files.setAdapter(null);
        // In multiple-modal mode a long press starts the action mode below, and later taps toggle
        // selection instead of triggering the item click listener.
        listView_Files.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView_Files.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                // Update the title in the CAB when items are selected/de-selected
                mode.setTitle(listView_Files.getCheckedItemCount() + " Selected");

                // Keeps the adapter's own selection map in step with the ListView's checked items,
                // since deletion reads the adapter's map.
                single_recording.toggleSelection(position);
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                MenuInflater inflater = mode.getMenuInflater();
                inflater.inflate(R.menu.activity_main, menu);
                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // Both the list and grid action modes inflate the same menu and share the delete
                // and deleteAll ids.
                switch (item.getItemId()) {
                    case R.id.delete:
                        // Calls getSelectedIds method from the adapter
                        SparseBooleanArray selected = single_recording
                                .getSelectedIds();
                        // Captures all selected ids with a loop
                        int count_sel = 0;
                        // Walks from the highest selected position down. Removing a later index
                        // from Records first leaves earlier indices pointing at the same items.
                        for (int i = (selected.size() - 1); i >= 0; i--) {
                            if (selected.valueAt(i)) {
                                RecordInfo selectedItem = (RecordInfo) single_recording
                                        .getItem(selected.keyAt(i));
                                // Remove selected items following the ids
                                int position = selected.keyAt(i);
                                File fileNative = new File(Directory + "/" + selectedItem.Name);
                                // Only a file that was actually deleted is counted and dropped
                                // from Records, so the toast reports real deletions.
                                if (fileNative.delete()) {
                                    count_sel++;
                                    Records.remove(position);

                                }
                            }
                        }
                        // Refresher rescans the folder right after, so Records ends up matching
                        // the disk whatever the removals above did.
                        Toast.makeText(context, count_sel + " " + getResources().getString(R.string.deleted_success), Toast.LENGTH_SHORT).show();
                        Refresher();
                        singleSongRecordGrid.notifyDataSetChanged();
                        single_recording.notifyDataSetChanged();
                        // Close CAB
                        mode.finish();
                        return true;
                    case R.id.deleteAll:
                        // show() returns at once, so the refresh and mode.finish() after this
                        // builder run before the user answers. Deletion happens only in the
                        // positive handler.
                        new AlertDialog.Builder(context, R.style.DialogBoxStyle)
                                .setTitle(getResources().getString(R.string.Recording_fragment_delete_delete))
                                .setMessage(getResources().getString(R.string.Recording_fragment_delete_delete_sure))
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Clears the record table through Database before deleting
                                        // the files on disk.
                                        Database.ClearDatabaseTable_Record(context);
                                        DeleteAllFiles();
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                        single_recording.notifyDataSetChanged();
                                        listView_Files.setVisibility(View.GONE);
                                        gridView_files.setVisibility(View.GONE);
                                        singleSongRecordGrid.notifyDataSetChanged();
                                        no_favourites.setVisibility(View.VISIBLE);
                                    }
                                })
                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                    }
                                }).setIcon(android.R.drawable.ic_dialog_alert).show();
                        Refresher();
                        singleSongRecordGrid.notifyDataSetChanged();
                        single_recording.notifyDataSetChanged();
                        // Close CAB
                        mode.finish();
                        return true;

                    default:
                        return false;
                }
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Clears the adapter's selection when the action mode closes, so the next long
                // press starts with nothing selected.
                single_recording.removeSelection();
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the framework the menu did not change, so it is not
                // redrawn on selection changes.
                return false;
            }

        });
/* Add to list grid and long press grid */
        gridView_files.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        // Mirrors the list's action mode but reads selection from the grid adapter.
        gridView_files.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                // Update the title in the CAB when items are selected/de-selected
                mode.setTitle(gridView_files.getCheckedItemCount() + " Selected");

                // Keeps the grid adapter's selection map in step with the GridView's checked
                // items, since deletion reads that map.
                singleSongRecordGrid.toggleSelection(position);
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                MenuInflater inflater = mode.getMenuInflater();
                inflater.inflate(R.menu.activity_main, menu);
                return true;
            }

            @Override
            public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {

                switch (item.getItemId()) {

                    case R.id.delete:
               /* IF USER WANTS TO DELETE THE SELECTED FILES*/
                        // Calls getSelectedIds method from the adapter
                        SparseBooleanArray selected = singleSongRecordGrid
                                .getSelectedIds();
                        // Captures all selected ids with a loop
                        int count_sel = 0;
                        // Descending order for the same reason as in the list: higher indices are
                        // removed first.
                        for (int i = (selected.size() - 1); i >= 0; i--) {
                            if (selected.valueAt(i)) {
                                RecordInfo selectedItem = (RecordInfo) singleSongRecordGrid
                                        .getItem(selected.keyAt(i));
                                // Remove selected items following the ids
                                int position = selected.keyAt(i);
                                File fileNative = new File(Directory + "/" + selectedItem.Name);
                                if (fileNative.delete()) {
                                    count_sel++;
                                    // Uses the grid position as the Records index, which holds
                                    // because the grid adapter was built on Records.
                                    Records.remove(position);

                                }
                            }
                        }
                        Toast.makeText(context, count_sel + " " + getResources().getString(R.string.deleted_success), Toast.LENGTH_SHORT).show();
                        Refresher();
                        singleSongRecordGrid.notifyDataSetChanged();
                        single_recording.notifyDataSetChanged();
                        // Close CAB
                        mode.finish();
                        return true;
                    case R.id.deleteAll:
                        // Same confirmation flow as the list; the refresh below runs without
                        // waiting for an answer.
                        new AlertDialog.Builder(context, R.style.DialogBoxStyle)
                                .setTitle(getResources().getString(R.string.Recording_fragment_delete_delete))
                                .setMessage(getResources().getString(R.string.Recording_fragment_delete_delete_sure))
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Database.ClearDatabaseTable_Record(context);
                                        DeleteAllFiles();
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                        single_recording.notifyDataSetChanged();
                                        listView_Files.setVisibility(View.GONE);
                                        gridView_files.setVisibility(View.GONE);
                                        singleSongRecordGrid.notifyDataSetChanged();
                                        no_favourites.setVisibility(View.VISIBLE);
                                    }
                                })
                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                    }
                                }).setIcon(android.R.drawable.ic_dialog_alert).show();
                        Refresher();
                        singleSongRecordGrid.notifyDataSetChanged();
                        single_recording.notifyDataSetChanged();
                        // Close CAB
                        mode.finish();
                        return true;

                    default:
                        return false;
                }
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                singleSongRecordGrid.removeSelection();
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }
        });
        // Same tap handling as the list, except a missing file only shows the toast and execution
        // continues to the playback branch.
        gridView_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RecordInfo mInfo = (RecordInfo) Records.get(position);
                File file = new File(Directory + "/" + mInfo.Name);
                // A playlist entry is written only when the file exists on disk.
                if (file.exists()) {
         /* Gridview item is clicked it must be added to the Playlist */
                    MyPlayListClass mplc = new MyPlayListClass(mInfo.Name, file.getAbsolutePath());
                    Database.InsertIntoMyPlayList(context,mplc);
                } else {
                    Toast.makeText(context, "File not found", Toast.LENGTH_SHORT).show();
                }

                // Same recording check as the list: an active recording sends the file to
                // Database.AlertifRecord instead of the local player.
                if (PlayerService.radioPlayer != null && PlayerService.radioPlayer.isRecording()) {
                    Database.AlertifRecord(getActivity(),file);
                } else {
                    String mPlayLiveLink = file.getAbsolutePath();
                    Database.StartLocalPlayerService(context,mPlayLiveLink);
                }


            }
        });
        // Clears the adapters before the first scan. Refresher attaches new ones on both views.
        listView_Files.setAdapter(null);
        gridView_files.setAdapter(null);
        // Repeats the setup done in Starter: a 0–100 progress bar that only its negative button
        // can close.
        dialog.setMessage(getResources().getString(R.string.Recording_fragment_loading));
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setIndeterminate(false);
        dialog.setMax(100);
        dialog.setCancelable(false);
        dialog.setProgress(0);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Recording_fragment_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Cancel = true;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });

        dialog.show();
        // Runs before Refresher while Records is empty, so the switch matches the stored layout
        // without the listener saving anything.
        ShowListGrid();
        // First scan. onResume also calls Refresher, so a newly shown fragment scans the folder
        // twice.
        Refresher();

        return rootView;
    }

    /**
     * Deletes every entry in the folder and compares how many were listed with how many were
     * deleted. Example: 5 listed and 4 deleted gives 5 ≠ 4, so Records is kept and no success
     * toast appears. Any exception, such as the folder missing and listFiles returning null, leads
     * to the error toast.
     */
    private void DeleteAllFiles() {
        int FilesCountBefore = 0;
        int FilesCountAfter = 0;
        try {
            final File externalStorageDirectory = Environment.getExternalStorageDirectory();
            final File Directory = new File(externalStorageDirectory + "/Cloud Radio/Scheduled Recording/");
            // listFiles returns null when the path isn't a readable directory, so reading its
            // length then throws and is handled by the catch.
            File[] listFile = Directory.listFiles();
             FilesCountBefore = listFile.length;
            for (File f : listFile) {
                final File fileNative = new File(Directory+"/" + f.getName());
                if(fileNative.delete()){
                    FilesCountAfter++;
                }
            }
        } catch (Exception e) {
          Toast.makeText(context,getResources().getString(R.string.Recording_fragment_Error_delete),Toast.LENGTH_SHORT).show();
          e.printStackTrace();
        }
      // Clears Records only when the two counts match, then notifies both current adapters so the
      // views empty out.
      if(FilesCountBefore == FilesCountAfter){
          Records.clear();
          Toast.makeText(context,getResources().getString(R.string.Recording_fragment_Success_delete_all),Toast.LENGTH_SHORT).show();
      }
        single_recording.notifyDataSetChanged();
        singleSongRecordGrid.notifyDataSetChanged();
    }

    /**
     * Rescans the folder, then both attaches new adapters and, in the posted runnable, chooses
     * visibility and attaches new adapters again. Records must be filled first, because the
     * visibility choice depends on its size.
     */
    private void Refresher() {


        // Fills Records synchronously and dismisses the progress dialog when it finishes.
        GetFolderInfo();
        single_recording = new Single_recording(context,Records,1);
        listView_Files.setAdapter(single_recording);
            singleSongRecordGrid  = new SingleSongRecordGrid(context,Records,iImageWidth);
            gridView_files.setAdapter(singleSongRecordGrid);

        // Called from the UI thread in every path shown here, so the runnable runs immediately.
        // Any exception inside it is swallowed.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // Three cases: records with a stored 1 show the grid, records with a stored 0
                    // show the list, and anything else hides both swipe containers.
                    if (Records.size() > 0 && (GetListGrid()) == 1 ) {
                        swipeRefreshLayout.setVisibility(View.GONE);
                        swipe_refresh_layout_grid.setVisibility(View.VISIBLE);
                        gridView_files.setVisibility(View.VISIBLE);
                        listView_Files.setVisibility(View.GONE);
                    } else if (Records.size() > 0 && (GetListGrid()) == 0) {
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        swipe_refresh_layout_grid.setVisibility(View.GONE);
                        gridView_files.setVisibility(View.GONE);
                        listView_Files.setVisibility(View.VISIBLE);
                    } else {
                        // This branch also covers a stored value other than 0 or 1 while records
                        // exist, which hides both containers as well.
                        swipeRefreshLayout.setVisibility(View.GONE);
                        swipe_refresh_layout_grid.setVisibility(View.GONE);
                    }
                    // The second set of adapters replaces the one attached a few lines earlier,
                    // and this pair is the one the action modes use.
                    single_recording = new Single_recording(context,Records,1);
                    listView_Files.setAdapter(single_recording);
                    singleSongRecordGrid  = new SingleSongRecordGrid(context,Records,iImageWidth);
                    gridView_files.setAdapter(singleSongRecordGrid);
                }catch (Exception e){

                }

             }
        });
    }


    /**
     * Rebuilds Records from the folder contents. Clearing first means a failed scan leaves the
     * list empty rather than stale.
     */
    private void GetFolderInfo() {
        Records.clear();
        try {
            final File externalStorageDirectory = Environment.getExternalStorageDirectory();
            final File Directory = new File(externalStorageDirectory + "/Cloud Radio/Scheduled Recording/");
            File listFile[] = Directory.listFiles();
            // Total file count, used as the percentage base. An empty folder skips the loop, so no
            // division by zero occurs.
            int Progress = listFile.length;
            int j = 0;
            for (File files : listFile) {
                // Checked before each file, so a cancel keeps the files already read and skips the
                // rest.
                if(Cancel){
                    break;
                }
                j++;
                // Divides as doubles so the ratio isn't truncated to 0. With 3 files the progress
                // goes 33, 66, 100.
                double done = j;
                double total = Progress;
                final int progress = (int) (done / total * 100);
                Log.e("progress", progress + "");
                // The value is captured in a final local because each runnable needs its own copy
                // of that step's percentage.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            dialog.setProgress(progress);
                        }
                        catch (Exception e){

                        }
                    }
                });

                // Records the file's name, last-modified time and size. The name alone later
                // rebuilds the full path.
                RecordInfo mRecord = new RecordInfo(files.getName(), files.lastModified(), files.length(),null);
                Records.add(mRecord);
            }
            // Sorts by RecordInfo's natural ordering, so view positions follow that order rather
            // than the directory listing.
            Collections.sort(Records);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after success, cancel or an exception alike, so the dialog never stays open
        // after a scan.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Inserts every record into the playlist and counts only inserts that Database reports as
     * successful.
     */
    private void AddAllToPlayList() {
        int FilesCount = 0;
        for (RecordInfo mRecord : Records) {
            MyPlayListClass mplc = new MyPlayListClass(mRecord.Name,GetTheFilePath(mRecord.Name));
            if(Database.InsertIntoMyPlayList(context,mplc)){
                FilesCount++;
            }
        }
        // More than one success shows the plural message. Zero or one shows the single-file
        // message with that count, for example "0" or "1".
        if(FilesCount>1){
            Toast.makeText(context, FilesCount + " " + getString(R.string.all_files_add_playlist), Toast.LENGTH_SHORT).show();
        }
        else
        {
            Toast.makeText(context, FilesCount + " " + getString(R.string.add_success_playlist), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onResume() {
        // Clears a cancel left over from an earlier scan, which would otherwise stop this refresh
        // before it reads any file.
        Cancel = false;
        Refresher();
        super.onResume();
    }

    /**
     * Builds the absolute path of a file in the scheduled-recording folder. It gives the same path
     * as the click handlers' File(Directory + "/" + name).
     */
    private String GetTheFilePath(String name) {
        final File externalStorageDirectory = Environment.getExternalStorageDirectory();
        final File Directory = new File(externalStorageDirectory + "/Cloud Radio/Scheduled Recording/");
        File file = new File(Directory + "/"+name);
        return file.getAbsolutePath();
    }
    }
