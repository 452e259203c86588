/*
 * Lists the files in the "Cloud Radio/Scheduled Recording" folder on external storage and shows
 * them either as a list or as a grid, with the choice kept as an int in the "Setting" shared
 * preferences. Refresher drives the screen: GetFolderInfo clears and refills the shared Records
 * list from the folder, new adapters are built over Records, and the record count and stored
 * preference decide whether the list, the grid or the empty view is shown. Tapping an entry adds
 * it to the playlist database and opens MyInnerPlayer on it after stopping the other players.
 * Long-press selection deletes the chosen files or, after confirmation, clears the record table
 * and the folder. While the folder loads, a ProgressDialog is shown; its cancel button sets
 * Cancel, which stops the folder scan until onResume clears it again.
 */
package com.JaltaVik.cloudradioPro;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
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

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.data.MyPlayListClass;

/**
 * Every handler reaches Records, the adapters and the views through these fields, so onCreateView
 * must have run before any handler can fire.
 */
public class Recorded_scheduled_files extends Fragment {
    Switch switch_list_grid_record;
    /**
     * Holds the last state the switch reported; what Refresher shows is decided by the stored
     * preference, not by this flag.
     */
    boolean GridChecked = false;
    GridView gridView_files;
    public static final int DEFAULT = 0;
    Context context;
    FloatingActionButton menu_add_all_playlist,menu_item_synchro, menu_item_display;
    FloatingActionMenu FloatingActionMenu_menu_options;
    /**
     * Grid column width in pixels, computed once in onCreateView and passed to every
     * SingleSongRecordGrid that Refresher builds.
     */
    private int iImageWidth;
    private SwipeRefreshLayout swipeRefreshLayout,swipe_refresh_layout_grid,swipe_refresh_layout_no_fav;
    ProgressDialog dialog;
    /**
     * Set by the progress dialog's cancel button; GetFolderInfo checks it before each file and
     * stops adding records once it is true, and onResume sets it back to false.
     */
    boolean Cancel = false;
    ListView listView_Files;
    /**
     * Both adapters are replaced on every Refresher call, so the handlers below read these fields
     * at the moment they run instead of keeping their own reference.
     */
    Single_recording single_recording;
    SingleSongRecordGrid singleSongRecordGrid;
    RelativeLayout no_favourites;
    /**
     * One list shared by both adapters and by the click handlers, which index it by the tapped
     * position; GetFolderInfo clears and refills this same object rather than replacing it.
     */
    private List<RecordInfo> Records;

    /**
     * Brings the switch and the two refresh layouts in line with the stored preference (1 means
     * grid, anything else means list). onCreateView calls it before Records is filled, so the
     * switch listener that setChecked may trigger sees an empty list and only updates GridChecked.
     */
    private void ShowListGrid(){
        {
            if(GetListGrid()==1){
                Log.i("GetListGrid","1");
                switch_list_grid_record.setChecked(true);
                swipeRefreshLayout.setVisibility(View.GONE);
                swipe_refresh_layout_grid.setVisibility(View.VISIBLE);
            }else{
                Log.i("GetListGrid","0");
                switch_list_grid_record.setChecked(false);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                swipe_refresh_layout_grid.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Stores the view choice under grid_list_rec_schedule; commit writes synchronously, so a
     * GetListGrid call right after it, as in Refresher, already reads the new value.
     */
    private void GridListLoader(  int Value)
    {
        SharedPreferences pref = getActivity().getSharedPreferences("Setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("grid_list_rec_schedule", Value);
        editor.commit(); // commit changes
    }
    /**
     * Reads the stored view choice and returns 0 (list) when nothing has been saved; it goes
     * through the context field, so it needs onCreateView to have set that field.
     */
    private int GetListGrid()
    {
        SharedPreferences prefs = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        int GetadsValue = prefs.getInt("grid_list_rec_schedule", 0); //0 is the default value.
        Log.i("grid_list_rec_schedule",""+GetadsValue);
        return GetadsValue;
    }
    /**
     * Sets the progress dialog up as a 0 to 100 horizontal bar that the back key cannot dismiss;
     * only its negative button closes it early, and that button sets Cancel so the folder scan
     * stops.
     */
    private void Starter()
    {
        dialog.setMessage(getResources().getString(R.string.Recording_fragment_loading));
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setIndeterminate(false);
        dialog.setMax(100);
        dialog.setCancelable(false);
        dialog.setProgress(0);
        dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getResources().getString(R.string.Recording_fragment_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Cancel = true;
                if (dialog != null)
                    dialog.dismiss();
            }
        });
        dialog.show();

    }
    /**
     * Resolves a recording name against the scheduled recording folder, so a name like a.mp3
     * becomes the absolute path of a.mp3 inside Cloud Radio/Scheduled Recording on external
     * storage.
     */
    private String GetTheFilePath( String FileName)
    {
        File SDCardRoot = Environment.getExternalStorageDirectory();
        File Directory =new File(SDCardRoot+"/Cloud Radio/Scheduled Recording/");
        File file = new File(Directory + "/" + FileName);
        return file.getAbsolutePath();
    }
    /**
     * Adds every record currently in Records to the playlist database and counts only the inserts
     * that report success.
     */
    private void AddAllToPlayList()
    {
        int Counter=0;
        for (RecordInfo Rec:Records
             ) {
            MyPlayListClass myPlayList=new MyPlayListClass(Rec.Name,GetTheFilePath(Rec.Name));
            if(Database.InsertIntoMyPlayList(context,myPlayList)==true)
                Counter++;
        }
        // More than one insert picks the plural message; for example, 3 inserts show "3 " followed
        // by all_files_add_playlist, while 0 or 1 use add_success_playlist.
        if (Counter > 1) {
            Toast.makeText(context, Counter + " " + getString(R.string.all_files_add_playlist), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, Counter + " " + getString(R.string.add_success_playlist), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new empty list each time the view is built; it stays empty until Refresher runs at the
        // end of this method.
        Records = new ArrayList<RecordInfo>();
        context = getActivity();
        dialog = new ProgressDialog(context, R.style.DialogBoxStyle);

        View view = inflater.inflate(R.layout.fragment_recording_fragment, container, false);
        menu_item_synchro = (FloatingActionButton) view.findViewById(R.id.menu_item_synchro);
        menu_item_display= (FloatingActionButton) view.findViewById(R.id.menu_item_display);
        FloatingActionMenu_menu_options= (FloatingActionMenu) view.findViewById(R.id.FloatingActionMenu_menu_options);
        // The sync button is hidden on this screen.
        menu_item_synchro.setVisibility(View.GONE);

        menu_add_all_playlist=(FloatingActionButton) view.findViewById(R.id.menu_add_all_playlist);
        menu_add_all_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddAllToPlayList();
            }
        });
        menu_item_display.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for grid or list. Each choice saves the preference only when records exist,
                // then calls Refresher, which re-reads the preference and shows the saved layout.
                // With no records, the preference is left untouched and the empty view stays.
                new AlertDialog.Builder(context, R.style.DialogBoxStyle)
                        .setTitle(R.string.display_setting)
                        .setMessage(R.string.display_message)
                        .setPositiveButton(R.string.grid, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                if (Records.size() > 0) {
                                    GridListLoader(1);
                                    swipeRefreshLayout.setVisibility(View.GONE);
                                    swipe_refresh_layout_grid.setVisibility(View.VISIBLE);

                                }
                                Refresher();
                                FloatingActionMenu_menu_options.close(true);
                                if (dialog != null)
                                    dialog.dismiss();
                            }
                        })
                        .setNegativeButton(R.string.list, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                if (Records.size() > 0) {
                                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                                    swipe_refresh_layout_grid.setVisibility(View.GONE);
                                    GridListLoader(0);
                                }
                                Refresher();
                                FloatingActionMenu_menu_options.close(true);
                                if (dialog != null)
                                    dialog.dismiss();
                            }
                        }).setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null)
                            dialog.dismiss();
                        FloatingActionMenu_menu_options.close(true);
                    }
                }).setIcon(android.R.drawable.ic_dialog_info).show();
            }
        });
        // The folder that the tap and delete handlers below resolve file names against; it is
        // built once here and captured by those handlers.
        final File SDCardRoot = Environment.getExternalStorageDirectory();
        final File Directory = new File(SDCardRoot + "/Cloud Radio/Scheduled Recording/");

        swipeRefreshLayout=(SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        listView_Files=(ListView) view.findViewById(R.id.listView_files);
        swipe_refresh_layout_grid=(SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout_grid);
        swipe_refresh_layout_no_fav=(SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout_no_fav);
        switch_list_grid_record=(Switch) view.findViewById(R.id.switch_list_grid_record);
        gridView_files=(GridView)view.findViewById(R.id.gridView_files);
        no_favourites= (RelativeLayout) view.findViewById(R.id.no_favourites);

        // The grid column width comes from the screen width in pixels and the 150dp limit
        // converted to pixels with the display density.
        int iDisplayWidth = getResources().getDisplayMetrics().widthPixels ;
        final float scale = getContext().getResources().getDisplayMetrics().density;
        int iNumberOfColumns = 1;
        // add columns until each one is at most 150dp wide
        do {
            // The pre-increment means two is the fewest columns tried. For example, a 1080 px wide
            // screen at density 3 has a 450 px limit: 1080/2 = 540 is too wide and 1080/3 = 360
            // fits, so the grid gets three columns of 360 px.
            iImageWidth =iDisplayWidth / ++iNumberOfColumns;

        } while ((float) iImageWidth >  150f* scale );
        Log.i("SCREEN SIZE", iDisplayWidth + " "+iImageWidth +" "+iNumberOfColumns+" ");

        gridView_files.setColumnWidth(iImageWidth);
        // NO_STRETCH keeps each column at exactly iImageWidth, the same width the grid adapter
        // receives.
        gridView_files.setStretchMode(GridView.NO_STRETCH);


        // Each of the three pull-to-refresh layouts rescans the folder synchronously through
        // Refresher and then stops its own spinner; the one around the empty view lets the user
        // retry when no records were found.
        swipe_refresh_layout_no_fav.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Refresher();
                swipe_refresh_layout_no_fav.setRefreshing(false);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                Refresher();
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        swipe_refresh_layout_grid.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                Refresher();
                swipe_refresh_layout_grid.setRefreshing(false);
            }
        });

        // A switch change is saved and applied only when there are records; with an empty list
        // only the flag changes, and the preference and views stay as they are.
        switch_list_grid_record.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                GridChecked=isChecked;

                if(isChecked==true && Records.size()>0){
                    Log.i ("checked","grid_list:"+isChecked);
                    GridListLoader(1);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    swipe_refresh_layout_grid.setVisibility(View.VISIBLE);
                    gridView_files.setVisibility(View.VISIBLE);
                    listView_Files.setVisibility(View.GONE);
                }
                else{
                    if(Records.size()>0){
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        swipe_refresh_layout_grid.setVisibility(View.GONE);
                        Log.i ("checked","grid_list:"+isChecked);
                        gridView_files.setVisibility(View.GONE);
                        listView_Files.setVisibility(View.VISIBLE);
                        GridListLoader(0);
                    }
                }
            }
        });

        // The tapped position indexes Records directly, so this relies on the list adapter showing
        // Records in the same order.
        listView_Files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,	long arg3) {
                RecordInfo info =  Records.get(arg2);

                File file = new File(Directory + "/" + info.Name);
                // Only an existing file is added to the playlist; a missing file stops here, so the
                // player activity is not started.
                if (file.exists()) {

                    MyPlayListClass groupList=new MyPlayListClass(info.Name,file.getAbsolutePath());
                    // The insert's result is ignored; playback goes ahead whatever the database
                    // call returns.
                    Database.InsertIntoMyPlayList(context,groupList);

                } else {
                    Toast.makeText(context, "File not found", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Stops the stream player when one exists, so it does not play at the same time as
                // the recording.
                if (MyMediaPlayerService.aacMp3Player != null) {
                    MyMediaPlayerService.aacMp3Player.stop();
                }

                // Both branches open MyInnerPlayer with the file path in the "file" extra; when
                // the inner player is playing or paused, its MediaPlayer is stopped and both flags
                // are reset first.
                if ((MyInnerPlayerService.IsPLaying == false) && (MyInnerPlayerService.IsPaused == false)) {
                    Intent intent = new Intent(context, MyInnerPlayer.class);
                    intent.putExtra("file", file.getAbsoluteFile().toString());
                    startActivity(intent);
                } else {
                    MyInnerPlayerService.mp.stop();
                    MyInnerPlayerService.IsPLaying = false;
                    MyInnerPlayerService.IsPaused = false;
                    Intent intent = new Intent(context, MyInnerPlayer.class);
                    intent.putExtra("file", file.getAbsoluteFile().toString());

                    startActivity(intent);
                }
            }
        });
        // Modal multi-choice starts an action mode on long press; the adapter tracks the selection
        // through toggleSelection and hands it back through getSelectedIds when deleting.
        listView_Files.setAdapter(null);listView_Files.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView_Files.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            // listener for Multiple selection

            @Override
            public void onItemCheckedStateChanged(ActionMode mode,
                                                  int position, long id, boolean checked) {
                // this is triggered on every item selection,
                // we are finding how many items are selected here
                int checkedCount = listView_Files.getCheckedItemCount();
                mode.setTitle(checkedCount + " Selected");
                // The adapter keeps its own selection set, separate from the ListView's checked
                // items, and the delete action reads that set.
                single_recording.toggleSelection(position);

            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // when ActionMode is created (long click on list item)

                // inflate ActionMode Menu here from menu.xml

                mode.getMenuInflater().inflate(R.menu.activity_main, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false means the menu inflated in onCreateActionMode is not changed
                // afterwards.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.delete:
                        // if delete menu is pressed, we gather all selected items
                        // and then we traverse for all, to get the information about
                        // selected items
                        SparseBooleanArray selected = single_recording
                                .getSelectedIds();
                        int success=0;
                        // Walks the selection from the highest position down, so each
                        // Records.remove leaves the positions still to be handled unchanged. For
                        // example, with positions 1 and 3 selected, removing 3 first keeps index 1
                        // on the right record.
                        for (int i = (selected.size() - 1); i >= 0; i--) {
                            if (selected.valueAt(i)) {
                                RecordInfo selecteditem = (RecordInfo) single_recording
                                        .getItem(selected.keyAt(i));
                                int PositionToRemove=selected.keyAt(i);
                                // Remove selected items from adapter.

                                File file = new File(Directory + "/" + selecteditem.Name);
                                // A record leaves Records only when its file was actually deleted,
                                // and only those deletions are counted in the toast.
                                if (file.delete()) {
                                    success++;
                                    Records.remove(PositionToRemove);
                                }
                            }
                        }
                        Toast.makeText(context, success + " "+getResources().getString(R.string.deleted_success), Toast.LENGTH_SHORT).show();
                        // Refresher rescans the folder and builds new adapters, so the list then
                        // reflects the files that are still on disk.
                        Refresher();
                        singleSongRecordGrid.notifyDataSetChanged();
                        single_recording.notifyDataSetChanged();
                        // Finishing the mode triggers onDestroyActionMode, which clears the
                        // selection of the adapter now held in single_recording.
                        mode.finish();
                        break;
                    case R.id.deleteAll:
                        // AlertDialog.show returns at once, so the refresh and mode.finish after
                        // it run before the user answers; the clearing itself happens only in the
                        // positive button.
                        new AlertDialog.Builder(context, R.style.DialogBoxStyle)
                                .setTitle(getResources().getString(R.string.Recording_fragment_delete_delete))
                                .setMessage(getResources().getString(R.string.Recording_fragment_delete_delete_sure))
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // Clears the record table and then deletes the folder's
                                        // files; after that, the list and grid are hidden and the
                                        // empty view is shown.
                                        Database.ClearDatabaseTable_Record(context);
                                        DeleteAllFiles();
                                        if (dialog != null)
                                            dialog.dismiss();

                                        single_recording.notifyDataSetChanged();
                                        listView_Files.setVisibility(View.GONE);
                                        gridView_files.setVisibility(View.GONE);
                                        singleSongRecordGrid.notifyDataSetChanged();
                                        no_favourites.setVisibility(View.VISIBLE);

                                    }
                                })
                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (dialog != null)
                                            dialog.dismiss();

                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                        Refresher();
                        singleSongRecordGrid.notifyDataSetChanged();
                        single_recording.notifyDataSetChanged();
                        mode.finish();

                        break;
                    default:
                        return false;
                }
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Clears the adapter's own selection set when the action mode ends, including
                // after a delete calls mode.finish.
                single_recording.removeSelection();
            }

        });
        // Uses the same multi-choice handling as the list, driven by the grid adapter's selection
        // set instead.
        gridView_files.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        gridView_files.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            // listener for Multiple selection

            @Override
            public void onItemCheckedStateChanged(ActionMode mode,
                                                  int position, long id, boolean checked) {
                // this is triggered on every item selection,
                // we are finding how many items are selected here
                int checkedCount = gridView_files.getCheckedItemCount();
                mode.setTitle(checkedCount + " Selected");
                singleSongRecordGrid.toggleSelection(position);

            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // when ActionMode is created (long click on list item)

                // inflate ActionMode Menu here from menu.xml

                mode.getMenuInflater().inflate(R.menu.activity_main, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.delete:
                        // if delete menu is pressed, we gather all selected items
                        // and then we traverse for all, to get the information about
                        // selected items
                        SparseBooleanArray selected = singleSongRecordGrid.getSelectedIds();
                        int success=0;
                        // Goes in descending order for the same reason as the list: removing the
                        // higher position first keeps the lower ones valid.
                        for (int i = (selected.size() - 1); i >= 0; i--) {
                            if (selected.valueAt(i)) {
                                RecordInfo selecteditem = (RecordInfo) singleSongRecordGrid.getItem(selected.keyAt(i));
                                int PositionToRemove=selected.keyAt(i);
                                // Remove selected items from adapter.

                                File file = new File(Directory + "/" + selecteditem.Name);
                                if (file.delete()) {
                                    success++;
                                    Records.remove(PositionToRemove);
                                }
                            }
                        }
                        Toast.makeText(context, success + " "+getResources().getString(R.string.deleted_success), Toast.LENGTH_SHORT).show();
                        Refresher();
                        singleSongRecordGrid.notifyDataSetChanged();
                        single_recording.notifyDataSetChanged();
                        mode.finish();
                        break;
                    case R.id.deleteAll:
                        // As in the list, the confirmation is asynchronous, so the lines after
                        // show run immediately.
                        new AlertDialog.Builder(context, R.style.DialogBoxStyle)
                                .setTitle(getResources().getString(R.string.Recording_fragment_delete_delete))
                                .setMessage(getResources().getString(R.string.Recording_fragment_delete_delete_sure))
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        Database.ClearDatabaseTable_Record(context);
                                        DeleteAllFiles();
                                        if (dialog != null)
                                            dialog.dismiss();

                                        single_recording.notifyDataSetChanged();
                                        listView_Files.setVisibility(View.GONE);
                                        gridView_files.setVisibility(View.GONE);
                                        singleSongRecordGrid.notifyDataSetChanged();
                                        no_favourites.setVisibility(View.VISIBLE);

                                    }
                                })
                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (dialog != null)
                                            dialog.dismiss();

                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                        Refresher();
                        singleSongRecordGrid.notifyDataSetChanged();
                        single_recording.notifyDataSetChanged();
                        mode.finish();

                        break;
                        default:
                            return false;
                    }
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                singleSongRecordGrid.removeSelection();
            }

        });

        gridView_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,    long arg3) {
                // Follows the same path as a list tap: the position indexes Records, an existing
                // file goes into the playlist, other playback is stopped and MyInnerPlayer is
                // opened; a missing file only shows a toast.
                RecordInfo info =  Records.get(arg2);

                File file = new File(Directory + "/" + info.Name);
                if (file.exists()) {

                    MyPlayListClass groupList=new MyPlayListClass(info.Name,file.getAbsolutePath());
                    Database.InsertIntoMyPlayList(context,groupList);

                } else {
                    Toast.makeText(context, "File not found", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (MyMediaPlayerService.aacMp3Player != null) {
                    MyMediaPlayerService.aacMp3Player.stop();
                }

                if ((MyInnerPlayerService.IsPLaying == false) && (MyInnerPlayerService.IsPaused == false)) {
                    Intent intent = new Intent(context, MyInnerPlayer.class);
                    intent.putExtra("file", file.getAbsoluteFile().toString());
                    startActivity(intent);
                } else {
                    MyInnerPlayerService.mp.stop();
                    MyInnerPlayerService.IsPLaying = false;
                    MyInnerPlayerService.IsPaused = false;
                    Intent intent = new Intent(context, MyInnerPlayer.class);
                    intent.putExtra("file", file.getAbsoluteFile().toString());

                    startActivity(intent);
                }
            }
        });
        // Both views start with no adapter; Refresher below attaches new ones once Records is
        // filled.
        listView_Files.setAdapter(null);
        gridView_files.setAdapter(null);
        // Sets the dialog up the same way as Starter and shows it before the first scan;
        // GetFolderInfo dismisses it when the scan ends.
        dialog.setMessage(getResources().getString(R.string.Recording_fragment_loading));
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setIndeterminate(false);
        dialog.setMax(100);
        dialog.setCancelable(false);
        dialog.setProgress(0);
        dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getResources().getString(R.string.Recording_fragment_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Cancel = true;
                if (dialog != null)
                    dialog.dismiss();
            }
        });
        dialog.show();
        // The switch and layouts are set from the preference before the scan, then Refresher
        // settles the final visibility from the record count.
        ShowListGrid();
       Refresher();
        return view;
    }
    /**
     * Deletes each entry that listFiles returns for the folder, counting successes and failures.
     * Records is cleared and the success toast is shown only when the success count equals the
     * number of entries listed, so a single failure leaves Records as it was. Both current
     * adapters are notified afterwards.
     */
    private void DeleteAllFiles()
    {
        int FileDeleted=0,FileNotDeleted=0;
        int Nfile=0;
        try {
            final File SDCardRoot = Environment.getExternalStorageDirectory();
            final File Directory = new File(SDCardRoot + "/Cloud Radio/Scheduled Recording/");
            File[] FileList = Directory.listFiles();

            // listFiles returns null when the folder is missing or unreadable; reading length then
            // throws, and the catch shows the error toast.
            Nfile = FileList.length;
            for (File f : FileList) {
                // Rebuilds each path from the folder and the entry's name before deleting it.
                File file = new File(Directory + "/" + f.getName());
                if (file.delete()) {
                    FileDeleted++;
                } else {
                    FileNotDeleted++;
                }

            }
        }catch (Exception ex)
        {
            Toast.makeText(context,getResources().getString(R.string.Recording_fragment_Error_delete), Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
        }
        if(FileDeleted==Nfile)
        {
            Records.clear();
            Toast.makeText(context,getResources().getString(R.string.Recording_fragment_Success_delete_all), Toast.LENGTH_SHORT).show();
        }
        single_recording.notifyDataSetChanged();
        singleSongRecordGrid.notifyDataSetChanged();
    }
    /**
     * Rescans the folder, binds new list and grid adapters over Records, then picks which layout
     * is visible. It is only called from UI callbacks, and Activity.runOnUiThread runs the block
     * at once when called on the UI thread, so the visibility change follows the scan directly.
     */
    private void Refresher()
    {
        GetFolderInfo();
        single_recording = new Single_recording(context, Records, 1);listView_Files.setAdapter(single_recording);
        singleSongRecordGrid = new SingleSongRecordGrid(context, Records, iImageWidth);
        gridView_files.setAdapter(singleSongRecordGrid);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any exception while switching views or adapters is swallowed, which leaves the
                // views as they were.
                try{

                // A preference of 1 means grid and 0 means list. With no records, both refresh
                // layouts are hidden whatever the preference, and no_favourites is shown.
                if (Records.size() > 0 && GetListGrid() == 1) {
                    swipeRefreshLayout.setVisibility(View.GONE);
                    swipe_refresh_layout_grid.setVisibility(View.VISIBLE);
                    gridView_files.setVisibility(View.VISIBLE);
                    listView_Files.setVisibility(View.GONE);
                    no_favourites.setVisibility(View.GONE);
                }
                else if(Records.size() > 0 && GetListGrid()==0)
                {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    swipe_refresh_layout_grid.setVisibility(View.GONE);
                    gridView_files.setVisibility(View.GONE);
                    listView_Files.setVisibility(View.VISIBLE);
                    no_favourites.setVisibility(View.GONE);
                } else {
                    swipeRefreshLayout.setVisibility(View.GONE);
                    swipe_refresh_layout_grid.setVisibility(View.GONE);
                    no_favourites.setVisibility(View.VISIBLE);

                }
                // Replaces the adapters built just before the Runnable, so the adapter fields end
                // up pointing at the ones attached last.
                single_recording = new Single_recording(context, Records, 1);listView_Files.setAdapter(single_recording);
                singleSongRecordGrid = new SingleSongRecordGrid(context, Records, iImageWidth);
                gridView_files.setAdapter(singleSongRecordGrid);
            }catch (Exception ex){

            }
        }
        } );

    }

    /**
     * Clears Records, adds one RecordInfo per folder entry with its name, last-modified time and
     * length, and sorts the list. A missing or unreadable folder makes listFiles return null; the
     * resulting exception is caught and Records stays empty. The progress dialog is dismissed at
     * the end whether or not the scan succeeded.
     */
    private void GetFolderInfo() {
        Records.clear();
        try {
            final File SDCardRoot = Environment.getExternalStorageDirectory();
            final File Directory = new File(SDCardRoot + "/Cloud Radio/Scheduled Recording/");
            File[] FileList = Directory.listFiles();
            int Nfile=FileList.length,Counter=1,progress;
            for (File f : FileList) {
                // A cancel from the progress dialog stops the scan here; the entries read so far
                // are kept and still sorted below.
                if(Cancel)
                    break;
                progress = (int) (((double) Counter / (double) Nfile) * 100);
                Log.e("progress", "" + progress);
                final int finalProgress = progress;
                // The progress value is posted to the dialog through the UI thread, and any
                // failure to update it is ignored.
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            dialog.setProgress(finalProgress);
                        }catch (Exception ex){

                        }
                    }
                });

                // Nothing filters the listing, so every entry in the folder becomes a record,
                // subdirectories included.
                RecordInfo info = new RecordInfo(f.getName(), f.lastModified(), f.length(),null);
                Records.add(info);
            }

            // RecordInfo must be Comparable for this call; the order is whatever its compareTo
            // defines.
            Collections.sort(Records);

        }catch (Exception ex) {

                ex.printStackTrace();
        }
        // Runs after both a finished and a failed scan, which is what closes the dialog shown in
        // onCreateView.
        if(dialog!=null)
            dialog.dismiss();
    }

    @Override
    public void onResume() {
        // Resets Cancel so that a cancel during an earlier load does not cut this scan short, then
        // rescans. On first display this runs right after the scan done in onCreateView; later it
        // picks up files that changed while the fragment was paused.
        Cancel=false;
        Refresher();
        super.onResume();

    }
}
