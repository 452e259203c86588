/*
 * Shows the recording folder's files in a list or a grid. The folder is "Cloud Radio" on external
 * storage, or, when the SD card setting is on and that folder exists, under the stored SD card
 * path. GetFolderInfo scans the folder into a new RecordInfo list, can extract embedded artwork
 * and cache it in the "record" SQLite table, and publishes the list to Records on the UI thread.
 * Loader runs that scan and then rebuilds both adapters from Records. Refresh dialogs run Loader
 * on background threads behind a shared progress dialog whose cancel button sets Cancel.
 */
package com.JaltaVik.cloudradioPro;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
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
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.exceptions.CannotReadException;
import org.jaudiotagger.audio.exceptions.InvalidAudioFrameException;
import org.jaudiotagger.audio.exceptions.ReadOnlyFileException;
import org.jaudiotagger.audio.mp3.MP3File;
import org.jaudiotagger.tag.TagException;
import org.jaudiotagger.tag.id3.AbstractID3v2Tag;
import org.jaudiotagger.tag.images.Artwork;

import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.data.MyPlayListClass;
import com.JaltaVik.cloudradioPro.util.StationSqlHelper;

public class Recording_fragment extends Fragment {
    Switch switch_list_grid_record;
    FloatingActionButton menu_add_all_playlist;
    FloatingActionMenu FloatingActionMenu_menu_options;
    /**
     * Stored default for isSaveSDCardEnabled in SDCard_Setting. LoadSaveSDcard treats only "0" as
     * off, so the SD card folder is ignored until another value is saved.
     */
    public static final String DefaultSaveSDCard = "0";
    /**
     * Stored default for isMp3AutoLoaderEnabled. LoadMp3LoaderSetting treats anything but "0" as
     * on, so artwork analysis counts as enabled when nothing has been saved.
     */
    public static final String DefaultMP3Loader = "1";
    /**
     * Default for grid_list_rec in the Setting preferences: 0 shows the list, 1 the grid.
     */
    public static final int DEFAULT = 0;
    /**
     * Set from getActivity() in onCreateView. GetListGrid and every dialog builder read it, so
     * they need the view to have been created first.
     */
    Context context;
    public Recording_fragment() {

    }
    ListView listView_Files;
    GridView gridView_files;
    SingleSongRecordGrid singleSongRecordGrid;
    FloatingActionButton menu_item_synchro,menu_item_display;
    RelativeLayout no_favourites;
    Thread LoaderThread;
    /**
     * One ProgressDialog, created in onCreateView and shared by every scan. Starter reconfigures
     * and shows it, GetFolderInfo posts progress to it, and Loader dismisses it when the scan
     * ends.
     */
    ProgressDialog dialog;
    @Override
    public void onLowMemory() {
        Log.e("onLowMemory","onLowMemory CALLED");
        super.onLowMemory();
    }
    private SwipeRefreshLayout swipeRefreshLayout, swipe_refresh_layout_grid,
            swipe_refresh_layout_no_fav;
    /**
     * Only forwards to GetFolderInfo. Refresh 1 asks for artwork analysis and 0 for a plain file
     * scan.
     */
    private void Refresher(int Refresh)
    {
        GetFolderInfo(Refresh);
    }

    /**
     * Saves the view choice, 1 for grid and 0 for list. commit writes synchronously, so a Loader
     * call made right after it already reads the new value through GetListGrid.
     */
    private void GridListLoader(int Value)
    {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("grid_list_rec",Value);
        editor.commit();
    }

    /**
     * Brings the switch and the two swipe layouts in line with the saved choice. onCreateView
     * registers the switch listener before calling this, so setChecked fires that listener when
     * the state changes; while Records is empty, the listener only updates GridChecked.
     */
    private void ShowListGrid()
    {
        if(GetListGrid() == 1)
        {
            Log.i("GetListGrid","1");
            switch_list_grid_record.setChecked(true);
            swipeRefreshLayout.setVisibility(View.GONE);

            swipe_refresh_layout_grid.setVisibility(View.VISIBLE);
        }
        else
        {
            Log.i("GetListGrid","0");
            switch_list_grid_record.setChecked(false);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            swipe_refresh_layout_grid.setVisibility(View.GONE);
        }

    }

    /**
     * Reads grid_list_rec, defaulting to DEFAULT, which is list. Any value other than 1 puts
     * ShowListGrid in list mode, while Loader takes its hiding branch for values other than 0 and
     * 1.
     */
    private int GetListGrid()
    {
        SharedPreferences prefs = context.getSharedPreferences("Setting",context.MODE_PRIVATE);
        int GetadsValue = prefs.getInt("grid_list_rec", DEFAULT);
        Log.i("grid_list_rec",""+GetadsValue);
        return GetadsValue;
    }

    Button btn_clear,btn_refresh;

    /**
     * Runs a plain scan on the UI thread each time the fragment resumes. Cancel is reset first
     * because a cancelled earlier scan leaves it true, which would stop this scan before its first
     * file. On the UI thread, Loader's runOnUiThread blocks run at once, so the adapters exist
     * before the notify calls and the dialog shown by onCreateView gets dismissed.
     */
    @Override
    public void onResume() {
        Cancel=false;
        Loader(0);
        single_recording.notifyDataSetChanged();
        singleSongRecordGrid.notifyDataSetChanged();
        super.onResume();
    }

    /**
     * Mirrors the switch's last checked state.
     */
    boolean GridChecked = false;
    /**
     * Shared between the UI thread and scan threads. The progress dialog's cancel button sets it
     * and GetFolderInfo checks it before each file, so a cancelled scan still publishes the files
     * found so far.
     */
    boolean Cancel=false;

    /**
     * Returns false only when the stored value is exactly "0". A missing value falls back to
     * DefaultMP3Loader and counts as enabled.
     */
    private boolean LoadMp3LoaderSetting()
    {
        String GetAutoMp3Tag = getActivity().getSharedPreferences("Mp3_loader_Setting",
                Context.MODE_PRIVATE).getString("isMp3AutoLoaderEnabled",DefaultMP3Loader);
        Log.i("Load", DefaultMP3Loader);
        return GetAutoMp3Tag.equals("0")?false:true;
    }

    /**
     * Prepares the shared progress dialog for a new scan and shows it. The callers run it on the
     * UI thread before starting the scan thread, and Loader dismisses this same dialog at the end.
     * The dialog is not cancelable, so it closes only through its cancel button or through Loader.
     */
    private void Starter()
    {
        Cancel = false;
        dialog.setMessage(getResources().getString(R.string.Recording_fragment_loading));
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setIndeterminate(false);
        dialog.setMax(100);
        dialog.setCancelable(false);
        dialog.setProgress(0);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                getResources().getString(R.string.Recording_fragment_cancel),
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Cancel = true;
                if (dialog != null)
                    dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Asks how to refresh. Yes rescans with artwork analysis (Loader(1)) only when the MP3 loader
     * setting is on; otherwise it just shows a hint toast. The neutral button rescans without
     * analysis (Loader(0)), and No closes the dialog.
     */
    private void DialogMessageOptions()
    {
        new AlertDialog.Builder(context, R.style.DialogBoxStyle)
                .setTitle(getResources().getString(R.string.Recording_fragment_refresch))
                .setMessage(getResources().getString(R.string.Recording_fragment_refresch_message))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Boolean IsMp3LoaderEnabled = LoadMp3LoaderSetting();
                        if (!IsMp3LoaderEnabled) {
                            Toast.makeText(context, getResources().getString(R.string.fragment_record_activate_analye), Toast.LENGTH_SHORT).show();
                        } else {
                            Starter();
                            // The scan runs off the UI thread. GetFolderInfo and Loader post their
                            // view changes back through runOnUiThread.
                            new Thread(new Runnable() {
                                public void run() {
                                    Loader(1);
                                }
                            }).start();
                        }
                    }
                })
                .setNeutralButton(getResources().getString(R.string.Recording_fragment_refresch_message_no_analyse),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (dialog != null)
                                    dialog.dismiss();
                                // With Refresh 0 the scan neither reads cached artwork nor
                                // extracts it, so every RecordInfo gets a null bitmap even when
                                // the record table holds one.
                                Starter();
                                new Thread(new Runnable() {
                                    public void run() {
                                        Loader(0);
                                    }
                                }).start();
                            }
                        })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null)
                            dialog.dismiss();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }
    /**
     * Builds the absolute path of a recording with the same folder choice the scan uses, so
     * playlist entries point to where GetFolderInfo found the file.
     */
    private String GetTheFilePath(String FileName)
    {
        // get the SDCARD root.
        File SDCardRoot = Environment.getExternalStorageDirectory();
        File Directory = new File(SDCardRoot + "/Cloud Radio/");
        // The SD card folder is used only when the setting is on, a path is stored and that path's
        // Cloud Radio folder already exists. Otherwise the external storage folder stays.
        if (LoadSaveSDcard()) {
            if (LoadExternalSdCardPath() != null) {
                String ExternalSDPath = LoadExternalSdCardPath();
                File Directorys = new File(ExternalSDPath + "/Cloud Radio/");
                if (Directorys.exists()) {
                    Directory = Directorys;
                    File SDCardRoots = new File(ExternalSDPath);
                }
            }
        }

        File file = new File(Directory + "/" + FileName);
        String FilePath = file.getAbsolutePath();
        return FilePath;
    }
    /**
     * Adds every entry of Records to the playlist and counts the inserts that Database reports as
     * successful.
     */
    private void AddAllToPlayList()
    {
        int Counter=0;
        for (RecordInfo Rec : Records)
        {
            MyPlayListClass myPlayListClass = new MyPlayListClass(Rec.Name,
                    GetTheFilePath(Rec.Name));
            if (Database.InsertIntoMyPlayList(context, myPlayListClass))
            {
                Counter++;
            }
        }
        // More than one success uses the plural message. Both 0 and 1 use the single-item message,
        // so "0" followed by the success text appears when every insert fails.
        if(Counter>1)
            Toast.makeText(context,Counter+" "+getString(R.string.all_files_add_playlist),Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(context,Counter+" "+getString(R.string.add_success_playlist),Toast.LENGTH_SHORT).show();
    }
    /**
     * Builds the view, wires every button, the switch and both selection modes, and shows the
     * progress dialog. The first scan comes from onResume, whose Loader call fills the adapters
     * and dismisses that dialog.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        // Created here so that Starter, GetFolderInfo and Loader all share one dialog instance for
        // the life of this view.
        dialog = new ProgressDialog(context,R.style.DialogBoxStyle);
        Cancel = false;
        View rootView = inflater.inflate(R.layout.fragment_recording_fragment,
                container, false);
        menu_item_synchro = (FloatingActionButton) rootView.findViewById(R.id.menu_item_synchro);
        menu_item_display = (FloatingActionButton) rootView.findViewById(R.id.menu_item_display);
        FloatingActionMenu_menu_options = (FloatingActionMenu) rootView.findViewById(R.id.FloatingActionMenu_menu_options);
        menu_add_all_playlist = (FloatingActionButton) rootView.findViewById(R.id.menu_add_all_playlist);
        menu_add_all_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddAllToPlayList();
            }
        });

        menu_item_synchro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogMessageOptions();
            }
        });
        menu_item_display.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context,R.style.DialogBoxStyle)
                        .setTitle(R.string.display_setting)
                        .setMessage(R.string.display_message)
                        .setPositiveButton(R.string.grid,   new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The choice is saved only when there are recordings. With an
                                // empty list, Loader still rebuilds the adapters and hides both
                                // swipe layouts.
                                if (Records.size() > 0) {
                                    GridListLoader(1);
                                    swipeRefreshLayout.setVisibility(View.GONE);
                                    swipe_refresh_layout_grid.setVisibility(View.VISIBLE);
                                }
                                // Scans on the UI thread without calling Starter, so the progress
                                // dialog is not shown again for this scan.
                                Loader(0);
                                FloatingActionMenu_menu_options.close(true);
                                if (dialog != null)
                                    dialog.dismiss();
                            }
                        })
                        .setNegativeButton(R.string.list, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (Records.size() > 0) {
                                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                                    swipe_refresh_layout_grid.setVisibility(View.GONE);
                                    GridListLoader(0);
                                }
                                Loader(0);
                                FloatingActionMenu_menu_options.close(true);
                                if (dialog != null)
                                    dialog.dismiss();
                            }
                        }).setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null)
                            dialog.dismiss();
                        FloatingActionMenu_menu_options.close(true);
                    }
                })
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .show();
            }
        });
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        swipe_refresh_layout_grid = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout_grid);
        swipe_refresh_layout_no_fav = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout_no_fav);
        // All three swipe layouts open the same refresh dialog. The spinner is stopped at once
        // because a chosen scan reports through the progress dialog instead.
        swipe_refresh_layout_no_fav.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                DialogMessageOptions();
                swipe_refresh_layout_no_fav.setRefreshing(false);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                DialogMessageOptions();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        swipe_refresh_layout_grid.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                DialogMessageOptions();
                swipe_refresh_layout_grid.setRefreshing(false);
            }
        });
        // get the SDCARD root.
        File SDCardRoot = Environment.getExternalStorageDirectory();
        // Resolved once per view creation and captured as final by the click and delete listeners
        // below. GetFolderInfo resolves the folder again on every scan, so a storage setting
        // changed later reaches the scan but not these listeners.
        File DirectoryI = new File(SDCardRoot + "/Cloud Radio/");
        if (LoadSaveSDcard() != false) {
            if (LoadExternalSdCardPath() != null) {
                String ExternalSDPath = LoadExternalSdCardPath();
                File Directorys = new File(ExternalSDPath + "/Cloud Radio/");
                if (Directorys.exists()) {
                    DirectoryI = Directorys;
                    File SDCardRoots = new File(ExternalSDPath);
                }
            }
        }
        final File Directory = DirectoryI;
        btn_clear = (Button) rootView.findViewById(R.id.btn_clear);
        btn_refresh = (Button) rootView.findViewById(R.id.btn_refresh);
         listView_Files = (ListView) rootView.findViewById(R.id.listView_files);
        switch_list_grid_record = (Switch) rootView.findViewById(R.id.switch_list_grid_record);
        gridView_files  = (GridView) rootView.findViewById(R.id.gridView_files);
        no_favourites = (RelativeLayout) rootView.findViewById(R.id.no_favourites);

        // Column width example: a screen 1080 px wide at density 3.0 gives a 450 px limit. Two
        // columns would be 540 px each, so the loop moves to 3 columns of 360 px. The loop always
        // yields at least 2 columns.
        int iDisplayWidth = getResources().getDisplayMetrics().widthPixels ;
        float scale = getContext().getResources().getDisplayMetrics().density;
        int columnCount = 1;
        // add columns until each cell is no wider than 150dp
        do
        {
            columnCount++;
            iImageWidth = iDisplayWidth / columnCount;
        } while (iImageWidth > 150.0f * scale);
        Log.i("SCREEN SIZE",iDisplayWidth+" "+iImageWidth+" "+columnCount+" " );

        // NO_STRETCH keeps each cell at exactly iImageWidth, the same width that Loader hands to
        // SingleSongRecordGrid.
        gridView_files.setColumnWidth(iImageWidth);
        gridView_files.setStretchMode(GridView.NO_STRETCH);

        // Offers the same three-way refresh choice as DialogMessageOptions.
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                new AlertDialog.Builder(context, R.style.DialogBoxStyle)
                        .setTitle(getResources().getString(R.string.Recording_fragment_refresch))
                        .setMessage(getResources().getString(R.string.Recording_fragment_refresch_message))
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                Boolean IsMp3LoaderEnabled = LoadMp3LoaderSetting();
                                if (!IsMp3LoaderEnabled) {
                                    Toast.makeText(context, getResources().getString(R.string.fragment_record_activate_analye), Toast.LENGTH_SHORT).show();
                                } else {
                                    Starter();
                                    new Thread(new Runnable() {
                                        public void run() {
                                            Loader(1);
                                        }
                                    }).start();
                                }
                            }
                        })
                        .setNeutralButton(getResources().getString(R.string.Recording_fragment_refresch_message_no_analyse), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (dialog != null)
                                    dialog.dismiss();
                                Starter();
                                new Thread(new Runnable() {
                                    public void run() {
                                        Loader(0);
                                    }
                                }).start();
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (dialog != null)
                                    dialog.dismiss();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();

            }
        });
        // After confirmation, clears the record table and deletes every file in the folder. It
        // then hides both views and shows the empty-state layout, whatever DeleteAllFiles managed
        // to delete.
        btn_clear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                new AlertDialog.Builder(context, R.style.DialogBoxStyle)
                        .setTitle(getResources().getString(R.string.Recording_fragment_delete_delete))
                        .setMessage(getResources().getString(R.string.Recording_fragment_delete_delete_sure))
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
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
                            public void onClick(DialogInterface dialog, int which) {
                                if (dialog != null)
                                    dialog.dismiss();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        });

        // A switch change takes effect only while recordings are present; the preference and the
        // visibility change then. Otherwise only GridChecked follows the switch.
        switch_list_grid_record.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                GridChecked = isChecked;
                if (isChecked) {
                    if (Records.size() > 0) {
                        Log.i("checked", "grid_list:" + isChecked);
                        GridListLoader(1);
                        swipeRefreshLayout.setVisibility(View.GONE);
                        swipe_refresh_layout_grid.setVisibility(View.VISIBLE);
                        gridView_files.setVisibility(View.VISIBLE);
                        listView_Files.setVisibility(View.GONE);
                    }
                } else {
                    if (Records.size() > 0) {
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        swipe_refresh_layout_grid.setVisibility(View.GONE);
                        Log.i("checked", "grid_list:" + isChecked);
                        gridView_files.setVisibility(View.GONE);
                        listView_Files.setVisibility(View.VISIBLE);
                        GridListLoader(0);
                    }
                }
            }
        });

        // Positions map straight onto Records because Loader builds both adapters from that list.
        listView_Files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                RecordInfo info = Records.get(arg2);
                File file = new File(Directory + "/" + info.Name);
                if (file.exists()) {
                    MyPlayListClass myPlayListClass = new MyPlayListClass(info.Name, file.getAbsolutePath());
                    // The file is added to the playlist before playback starts, and the result of
                    // the insert is not checked.
                    Database.InsertIntoMyPlayList(context, myPlayListClass);
                    // Stops the stream player, if one exists, before the inner player takes over.
                    if (MyMediaPlayerService.aacMp3Player != null)
                        MyMediaPlayerService.aacMp3Player.stop();
                    // Check if it is already playing
                    if (MyInnerPlayerService.IsPLaying || MyInnerPlayerService.IsPaused) {
                        // Both branches start the same player activity with the absolute path
                        // under "file". This branch first stops the current inner playback and
                        // resets both state flags.
                        MyInnerPlayerService.mp.stop();
                        MyInnerPlayerService.IsPLaying = false;
                        MyInnerPlayerService.IsPaused = false;
                        Intent intent = new Intent(context, MyInnerPlayer.class);
                        intent.putExtra("file", file.getAbsoluteFile().toString());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, MyInnerPlayer.class); //start our inner player
                        intent.putExtra("file", file.getAbsoluteFile().toString());
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(context, "File not found", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // A long press starts the contextual action mode. Its listener keeps the adapter's own
        // selection in step with the list's checked items.
        listView_Files.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);

        listView_Files.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position,
                                                  long id, boolean checked) {
                // Capture total checked items
                final int checkedCount  = listView_Files.getCheckedItemCount();
                // Set the CAB title according to total checked items
                mode.setTitle(checkedCount + " Selected");
                // Calls toggleSelection method from ActionModeCallback
                single_recording.toggleSelection(position);
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(R.menu.activity_main, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Nothing in the menu changes after it is created, so false tells the framework
                // that no update was made.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.delete:

                        // Calls getSelectedIds method from ListViewAdapter Class
                        SparseBooleanArray selected = single_recording
                                .getSelectedIds();
                        // Captures all selected ids with a loop
                        int success = 0;
                        // Walks the sparse array from the highest position down, so removing an
                        // entry from Records does not shift positions still to be handled. For
                        // example, with 1 and 3 selected, 3 is removed first and then 1; the other
                        // order would move the old entry at 3 down to 2.
                        for (int i = (selected.size() - 1); i >= 0; i--) {
                            if (selected.valueAt(i)) {
                                RecordInfo selecteditem = (RecordInfo) single_recording
                                        .getItem(selected.keyAt(i));
                                int PositionToRemove = selected.keyAt(i);

                                File file = new File(Directory + "/" + selecteditem.Name);
                                // The database row and the list entry are removed only when the
                                // file itself was deleted, so a file that cannot be deleted stays
                                // in Records.
                                if (file.delete()) {
                                    // success counts the deleted files; a failed delete is not
                                    // counted.
                                    success = success + 1;
                                    if (Database.RemoveFromRecord(context,
                                            selecteditem.Name)) {

                                    }
                                    Records.remove(PositionToRemove);
                                }
                                // Reloads the shared playlist after each selected item, whether or
                                // not its file was deleted.
                                TabStationsActivity.myPlayListClassList = Database.LoadMyPlayList(context);
                            }
                        }
                        Toast.makeText(context, success + " " + getResources().getString(R.string.deleted_success), Toast.LENGTH_SHORT).show();
                        singleSongRecordGrid.notifyDataSetChanged();
                        // Close CAB
                        mode.finish();
                        return true;
                    case R.id.deleteAll:

                        // Asks before deleting everything. The action mode is finished right after
                        // the dialog is shown, not after the user answers.
                        new AlertDialog.Builder(context, R.style.DialogBoxStyle)
                                .setTitle(getResources().getString(R.string.Recording_fragment_delete_delete))
                                .setMessage(getResources().getString(R.string.Recording_fragment_delete_delete_sure))
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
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
                                        // Reloads the shared playlist once the table and the files
                                        // have been cleared.
                                        TabStationsActivity.myPlayListClassList = Database.LoadMyPlayList(context);
                                    }
                                })
                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (dialog != null)
                                            dialog.dismiss();
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                        // Close CAB
                        mode.finish();
                        return true;
                    default:
                        return false;
                }
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Clears the adapter's selection whenever the action mode ends, whether by delete,
                // deleteAll or back.
                single_recording.removeSelection();
            }
        });

        // The grid repeats the list's selection and delete handling against SingleSongRecordGrid.
        gridView_files.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        gridView_files.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position,
                                                  long id, boolean checked) {
                // Capture total checked items
                final int checkedCount = gridView_files.getCheckedItemCount();
                // Set the CAB title according to total checked items
                mode.setTitle(checkedCount + " Selected");
                // Calls toggleSelection method from ActionModeCallback
                singleSongRecordGrid.toggleSelection(position);
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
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

                        // Calls getSelectedIds method from ListViewAdapter Class
                        SparseBooleanArray selected = singleSongRecordGrid
                                .getSelectedIds();
                        // As in the list version, this counts only files whose delete succeeded.
                        int success = 0;
                        // Captures all selected ids with a loop
                        for (int i = (selected.size() - 1); i >= 0; i--) {
                            if (selected.valueAt(i)) {
                                RecordInfo selecteditem = (RecordInfo) singleSongRecordGrid
                                        .getItem(selected.keyAt(i));
                                int PositionToRemove = selected.keyAt(i);
                                File file = new File(Directory + "/" + selecteditem.Name);
                                if (file.delete()) {
                                    success = success + 1;
                                    if (Database.RemoveFromRecord(context,
                                            selecteditem.Name)) {

                                    }
                                    Records.remove(PositionToRemove);
                                }
                                TabStationsActivity.myPlayListClassList = Database.LoadMyPlayList(context);
                            }
                        }
                        Toast.makeText(context, success + " " + getResources().getString(R.string.deleted_success), Toast.LENGTH_SHORT).show();
                        singleSongRecordGrid.notifyDataSetChanged();
                        // Close CAB
                        mode.finish();
                        return true;
                    case R.id.deleteAll:

                        new AlertDialog.Builder(context, R.style.DialogBoxStyle)
                                .setTitle(getResources().getString(R.string.Recording_fragment_delete_delete))
                                .setMessage(getResources().getString(R.string.Recording_fragment_delete_delete_sure))
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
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
                                        TabStationsActivity.myPlayListClassList = Database.LoadMyPlayList(context);
                                    }
                                })
                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (dialog != null)
                                            dialog.dismiss();
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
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
        });

        gridView_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                RecordInfo info = Records.get(arg2);
                File file = new File(Directory + "/" + info.Name);
                if (file.exists()) {
                    MyPlayListClass myPlayListClass = new MyPlayListClass(info.Name, file.getAbsolutePath());
                    Database.InsertIntoMyPlayList(context, myPlayListClass);
                    if (MyMediaPlayerService.aacMp3Player != null)
                        MyMediaPlayerService.aacMp3Player.stop();
                    // Check if it is already playing
                    if (MyInnerPlayerService.IsPLaying || MyInnerPlayerService.IsPaused) {
                        MyInnerPlayerService.mp.stop();
                        MyInnerPlayerService.IsPLaying = false;
                        MyInnerPlayerService.IsPaused = false;
                        Intent intent = new Intent(context, MyInnerPlayer.class);
                        intent.putExtra("file", file.getAbsoluteFile().toString());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, MyInnerPlayer.class); //start our inner player
                        intent.putExtra("file", file.getAbsoluteFile().toString());
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(context, "File not found", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Both views start without an adapter, and Loader attaches new ones on every scan.
        listView_Files.setAdapter(null);
        gridView_files.setAdapter(null);

        dialog.setMessage(getResources().getString(R.string.Recording_fragment_loading));
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setIndeterminate(false);
        dialog.setMax(100);
        dialog.setCancelable(false);
        dialog.setProgress(0);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Recording_fragment_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Cancel = true;
                if (dialog != null)
                    dialog.dismiss();
            }
        });

        // Stays shown until the first Loader call, from onResume, dismisses it.
        dialog.show();
        // Must come after the findViewById calls and the switch listener above, because it uses
        // the switch and both swipe layouts.
        ShowListGrid();
        return rootView;
    }
    /**
     * Grid cell width in pixels, set by the column loop in onCreateView; it is 0 until that loop
     * runs.
     */
    private int iImageWidth;
    /**
     * Fallback artwork reader, used when MediaMetadataRetriever finds no embedded picture. It
     * reads the ID3v2 tag with jaudiotagger and decodes the tag's first artwork to a Bitmap. A
     * file that is not an MP3, or has no v2 tag or no picture, ends in one of the catches and
     * yields null.
     */
    private Bitmap GetArtWork(File file)
    {
        Bitmap bitmap = null;
        try {

            Log.i("GetArtWork",""+file.getAbsolutePath());
            // The cast throws for formats other than MP3, and the broad catch below turns that
            // into null.
            MP3File mp3file = (MP3File) AudioFileIO.read(file);
            mp3file.getID3v1Tag();
            AbstractID3v2Tag tagv2 = mp3file.getID3v2Tag();
            Artwork cover = tagv2.getFirstArtwork();
            byte[] bb = cover.getBinaryData();
            bitmap = BitmapFactory.decodeByteArray(bb, 0, bb.length);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            return bitmap;
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
        }
        catch (CannotReadException | IOException | TagException | ReadOnlyFileException | InvalidAudioFrameException e)
        {
        }
        catch (Exception ex) {
        }
        return null;
    }
    /**
     * Returns the stored SD card root, or null when none is saved. Callers check for null before
     * appending the folder name.
     */
    private String LoadExternalSdCardPath()
    {
        String GetSDCardTag = getActivity().getSharedPreferences("SDCard_Setting",
                Context.MODE_PRIVATE).getString("SdCardPath", null);
        Log.i("Load", "" + GetSDCardTag);
        return GetSDCardTag == null ? null : GetSDCardTag;
    }
    /**
     * True unless the stored value is exactly "0". With nothing stored, DefaultSaveSDCard makes it
     * false.
     */
    private boolean LoadSaveSDcard()
    {
        String GetSDCardTag = getActivity().getSharedPreferences("SDCard_Setting", Context.MODE_PRIVATE).getString("isSaveSDCardEnabled",DefaultSaveSDCard);
        Log.i("Load",GetSDCardTag);
        return GetSDCardTag.equals("0")?false:true;
    }
    /**
     * The current recordings. Each scan replaces this list on the UI thread rather than changing
     * it. It is shared with the item clicks, the delete handlers and both adapters built by
     * Loader.
     */
    private List<RecordInfo> Records = new ArrayList<RecordInfo>();
    /**
     * Scans the chosen folder and adds one RecordInfo per non-directory entry, holding its name,
     * last-modified time, size and artwork. With Refresh 1 and the loader setting on, artwork
     * comes from the record table or, if the table has none, from the file, and new results are
     * cached. This must finish before Loader's adapter block, which reads Records.
     */
    private void GetFolderInfo(int Refresh)
    {
        // A new list is built on every scan and handed to Records on the UI thread; Loader hands
        // that list to both adapters.
        final List<RecordInfo> found = new ArrayList<RecordInfo>();
        try
        {
            // get the SDCARD root.
            File SDCardRoot = Environment.getExternalStorageDirectory();
            File Directory = new File(SDCardRoot + "/Cloud Radio/");
            if (LoadSaveSDcard() != false) {
                if (LoadExternalSdCardPath() != null) {
                    String ExternalSDPath = LoadExternalSdCardPath();
                    File Directorys = new File(ExternalSDPath + "/Cloud Radio/");
                    if (Directorys.exists()) {
                        Directory = Directorys;
                        File SDCardRoots = new File(ExternalSDPath);
                    }
                }
            }
            File[] FileList = Directory.listFiles();

            // If the folder does not exist, listFiles returns null and this length read throws.
            // The outer catch absorbs it, and the new list stays empty.
            int Nfile = FileList.length;
            // Counter starts at 1, so the first file already reports progress. With 8 files the
            // steps are 12, 25, 37, 50, 62, 75, 87 and 100, truncated by the int cast. An empty
            // folder never enters the loop, so no division by zero happens.
            int Counter = 1;
            Boolean IsMp3LoaderEnabled = LoadMp3LoaderSetting();
            for (File f : FileList)
            {
                // Checked before each file. A break keeps the entries gathered so far, which are
                // still sorted and published.
                if (Cancel)
                    break;
                final int progress = (int) (((double) Counter / (double) Nfile) * 100);
                Log.e("progress",""+progress);
                // Posted because this loop usually runs on a scan thread. The empty catch ignores
                // any failure while the dialog is updated.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            dialog.setProgress(progress);
                        } catch (Exception ex) {

                        }
                    }
                });
                Counter++;
                Bitmap bMap = null;
                if(IsMp3LoaderEnabled && Refresh == 1)
                {
                    // A cached row that has artwork is reused without opening the file. A missing
                    // row, or a row without artwork, triggers extraction.
                    RecordFile Recfile = LoadStationByFileName(context,f.getName());
                    if(Recfile == null || (Recfile != null && Recfile.Artwork ==null)) {
                        try {
                            File file = new File(Directory + "/" + f.getName());
                            MediaMetadataRetriever myRetriever = new MediaMetadataRetriever();
                            try {
                                // The stream is closed right after setDataSource, which needs the
                                // descriptor only during that call. The outer finally releases the
                                // retriever even when extraction throws.
                                FileInputStream inputStream = new FileInputStream(file.getAbsolutePath());
                                try {
                                    myRetriever.setDataSource(inputStream.getFD());
                                } finally {
                                    inputStream.close();
                                }
                                // An embedded picture from the retriever comes first, and
                                // GetArtWork is the fallback.
                                if (myRetriever.getEmbeddedPicture() != null) {
                                    byte[] artwork = myRetriever.getEmbeddedPicture();
                                    bMap = BitmapFactory.decodeByteArray(artwork, 0, artwork.length);
                                } else {
                                    bMap = GetArtWork(file);
                                }
                            } finally {
                                myRetriever.release();
                            }
                            // Inserted even when bMap is null, so a file without artwork is tried
                            // again on the next analysis. If a row already existed without
                            // artwork, this adds a second row for the same name, and
                            // LoadStationByFileName keeps whichever matching row the cursor
                            // returns last.
                            InsertIntoRecord(context, new RecordFile(f.getName(),f.lastModified(), bMap));
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        }
                        catch(Exception ex)
                        {

                        }
                    }
                    else
                    {
                        bMap = Recfile.Artwork;

                    }
                }
                // Directories count toward progress and may be tried for artwork, but only entries
                // that are not directories get listed.
                if (!f.isDirectory())
                {
                    RecordInfo info = new RecordInfo(f.getName(), f.lastModified(), f.length(),bMap);
                    found.add(info);
                }
            }
            // The order comes from RecordInfo's own comparison.
            Collections.sort(found);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Records is only ever assigned on the UI thread. From a scan thread this assignment is
        // queued ahead of Loader's adapter block, and on the UI thread it runs at once, so the
        // adapters always see the new list.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                Records = found;
            }
        });
    }
    /**
     * Deletes every entry in the current storage folder and reports the result with toasts.
     * Records is cleared only when the number deleted equals the number listed, so 2 deleted out
     * of 3 keeps the list. An empty folder counts as all deleted. If the folder cannot be listed,
     * the error toast shows and Nfile stays 0, so the success branch runs as well.
     */
    private void DeleteAllFiles()
    {
        int FileDeleted = 0,FileNotDeleted = 0,Nfile=0;
        try {
            // get the SDCARD root.
            File SDCardRoot = Environment.getExternalStorageDirectory();
            File Directory = new File(SDCardRoot + "/Cloud Radio/");
            if (LoadSaveSDcard() != false) {
                if (LoadExternalSdCardPath() != null) {
                    String ExternalSDPath = LoadExternalSdCardPath();
                    File Directorys = new File(ExternalSDPath + "/Cloud Radio/");
                    if (Directorys.exists()) {
                        Directory = Directorys;
                        File SDCardRoots = new File(ExternalSDPath);
                    }
                }
            }

            File[] FileList = Directory.listFiles();
            Nfile = FileList.length;
            for (File f : FileList) {
                File file = new File(Directory + "/" + f.getName());
                // File.delete fails for a subdirectory that is not empty, and such an entry counts
                // as not deleted.
                if (file.delete())
                    FileDeleted++;
                else
                    FileNotDeleted++;
            }
        } catch (Exception ex) {
            Toast.makeText(context,getResources().getString(R.string.Recording_fragment_Error_delete), Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
        }
        if(FileDeleted==Nfile) {
            Records.clear();
            Toast.makeText(context,getResources().getString(R.string.Recording_fragment_Success_delete_all), Toast.LENGTH_SHORT).show();
        }
        single_recording.notifyDataSetChanged();
        singleSongRecordGrid.notifyDataSetChanged();
    }
    /**
     * Looks up the cached entry for one file name in the record table and returns it as a
     * RecordFile with decoded artwork. It returns null when no row matches or the read fails.
     */
    private RecordFile LoadStationByFileName(Context context,String FileName) {
        RecordFile recordFile = null;
        try {
            Log.i("LoadStationById", "CALLED " + FileName);
            StationSqlHelper mHelper = new StationSqlHelper(context);
            SQLiteDatabase database = mHelper.getWritableDatabase();
            String selection = "song_name" + " = ?";
            String[] whereArgs = {FileName};
            Cursor cursor = database.query("record",
                    null, selection, whereArgs,
                    null, null, null);
            Log.i("cursor", "" + cursor.getCount());
            // looping through all rows and adding to list
            while (cursor.moveToNext()) {
                // These reads rely on the table's column order: index 1 holds the name, 2 the
                // artwork blob and 3 the date. When several rows match, the last one read wins.
                String song_name = cursor.getString(1);
                long datum = cursor.getLong(3);

                byte[] StationLogo = cursor.getBlob(2);
                if (StationLogo != null) {
                    Bitmap _StationLogo = BitmapFactory.decodeByteArray(StationLogo, 0, StationLogo.length);
                    recordFile = new RecordFile(song_name,datum, _StationLogo);
                }
                else
                    recordFile = new RecordFile(song_name,datum, null);
            }
            cursor.close();
            database.close();
        }
        catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        catch (Exception e) {
        }
        return recordFile;
    }

    /**
     * Stores one cache row with the name, the date, and the artwork as lossless PNG bytes or NULL.
     * Returns true only when insert reports a row id, and the database is closed on every path.
     */
    private boolean InsertIntoRecord(Context context,RecordFile Record) {
        boolean bl;
        StationSqlHelper mHelper = new StationSqlHelper(context);

        SQLiteDatabase database = mHelper.getWritableDatabase();
        try {
            Bitmap Artwork = Record.Artwork;
             String song_name = Record.Name;
             Log.i("InsertDataIntoLocalDataBase InsertIntoRecord", "" + song_name);
             ContentValues values = new ContentValues();
             values.put("song_name", song_name);
             if (Artwork != null) {
                 ByteArrayOutputStream out = new ByteArrayOutputStream();
                 Artwork.compress(Bitmap.CompressFormat.PNG, 100, out);
                 byte [] ByteArray = out.toByteArray();
                 values.put("artwork", ByteArray);
             }
             else
             {
                 values.putNull("artwork");
             }
             values.put("date", Record.Datum);
             // insert returns -1 on failure instead of throwing. The "description" argument
             // matters only for an empty ContentValues, which cannot happen here because song_name
             // is always put.
             if (database.insert("record","description", values) == -1) {
                 database.close();
                 bl = false;
            } else {
                 Log.i("record", "SUCCCESSSSS");
                 database.close();
                 bl = true;
            }
        }
        catch (Exception e) {
             database.close();
             Log.i("Exception:InsertData", e.getMessage());
             bl = false;
        }
        return bl;
    }
    /**
     * The second call replaces the first, so the orientation request ends as UNSPECIFIED.
     */
    private void SenSorDetection()
    {
        //  allow sensor based orientation
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        //  then release the orientation request again
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }


    /**
     * Runs a scan and then rebuilds the adapters from the published Records. synchronized makes
     * scans on this fragment instance wait for each other, whether they come from refresh threads,
     * onResume or the display dialog. On the UI thread the whole scan blocks until done; on a scan
     * thread the view work is queued in order.
     */
    private synchronized void Loader(final int Refresh) {
        Refresher(Refresh);
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // A non-empty Records shows the saved view. An empty list, or a preference
                    // other than 0 or 1, hides both swipe layouts.
                    if (Records.size() > 0 && GetListGrid()== 1) {
                        swipeRefreshLayout.setVisibility(View.GONE);
                        swipe_refresh_layout_grid.setVisibility(View.VISIBLE);
                        gridView_files.setVisibility(View.VISIBLE);
                        listView_Files.setVisibility(View.GONE);
                    } else if (Records.size() > 0 && GetListGrid() == 0) {
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        swipe_refresh_layout_grid.setVisibility(View.GONE);
                        gridView_files.setVisibility(View.GONE);
                        listView_Files.setVisibility(View.VISIBLE);
                    } else {
                        swipeRefreshLayout.setVisibility(View.GONE);
                        swipe_refresh_layout_grid.setVisibility(View.GONE);
                    }
                    // New adapters are built on every call, so any selection state held by the old
                    // ones is dropped, and grid cells get iImageWidth. The empty catch discards
                    // any failure here and leaves the previous adapters attached.
                    single_recording =
                            new Single_recording(context, Records, 0);
                    listView_Files.setAdapter(single_recording);
                    singleSongRecordGrid =
                            new SingleSongRecordGrid(context, Records,iImageWidth);
                    gridView_files.setAdapter(singleSongRecordGrid);
                } catch (Exception ex) {
                }
            }
        });
        // Closes the shared progress dialog for both completed and cancelled scans.
        if (dialog != null) {
            dialog.dismiss();
        }
    }




    /**
     * List adapter. It is null until Loader first runs, and the code that notifies it relies on a
     * scan having completed.
     */
    Single_recording single_recording;

}
