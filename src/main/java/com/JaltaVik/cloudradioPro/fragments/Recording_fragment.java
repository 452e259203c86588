/*
 * Lists the audio files in a "Cloud Radio" folder and lets the user play them, delete one, several
 * or all, rescan, and add every file to the playlist. The folder is on primary external storage,
 * or under a saved SD-card path when that setting is on and that path has its own "Cloud Radio"
 * folder. Every refresh goes through Loader: it calls GetFolderInfo, which builds a sorted
 * RecordInfo list. When asked, GetFolderInfo also reads embedded artwork and caches it in the
 * SQLite "record" table through LoadStationByFileName and InsertIntoRecord. Loader then rebuilds
 * the list and grid adapters on the main thread. The Records list, the Cancel flag and the
 * progress dialog are shared between the main thread and the scan threads that the refresh dialogs
 * start, and a list-or-grid mode saved in the "Setting" preferences decides which refresh layout
 * is visible.
 */
package com.JaltaVik.cloudradioPro.fragments;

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

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.JaltaVik.cloudradioPro.Activities.MyPlayList;
import com.JaltaVik.cloudradioPro.Activities.TabStationsActivity;
import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.adapters.SingleSongRecordGrid;
import com.JaltaVik.cloudradioPro.adapters.Single_recording;
import com.JaltaVik.cloudradioPro.data.MyPlayListClass;
import com.JaltaVik.cloudradioPro.services.PlayerService;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.RecordFile;
import com.JaltaVik.cloudradioPro.util.RecordInfo;
import com.JaltaVik.cloudradioPro.util.StationSqlHelper;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.mp3.MP3File;

/**
 * This  fragment class is about the Recordings fragment and its sub functions
 */
public class Recording_fragment extends Fragment {
    /**
     * Stored string for isSaveSDCardEnabled; "0" means off and is also the default, so a missing
     * key keeps files under primary external storage.
     */
    public static final String DefaultSaveSDCard = "0";
    /**
     * Default for isMp3AutoLoaderEnabled; any stored value other than "0" counts as enabled, so
     * artwork analysis is allowed until the preference is written as "0".
     */
    public static final String DefaultMP3Loader = "1";
    /**
     * Passed as the third argument of every Single_recording adapter that Loader builds.
     */
    public static final int DEFAULT = 0;
    /**
     * Checked means grid mode. ShowListGrid sets it from the saved preference, and that also runs
     * the change listener registered in onCreateView.
     */
    Switch switch_list_grid_record;
    Button btn_refresh, btn_clear;
    /**
     * Both the list and the grid show the same Records, and a click position in either one is used
     * directly as an index into Records.
     */
    ListView listView_Files;
    GridView gridView_files;
    /**
     * Set from getActivity() first thing in onCreateView; preference reads in GetListGrid,
     * database calls, dialogs and toasts all use it afterwards.
     */
    Context context;
    /**
     * Layout made visible by the delete-all paths after the files are removed.
     */
    RelativeLayout no_favourites;


    FloatingActionButton menu_item_synchro, menu_item_display, menu_add_all_playlist, mmenu_item_playlist;
    FloatingActionMenu FloatingActionMenu_menu_options;

    Single_recording single_recording;//Listview custom adapter
    SingleSongRecordGrid singleSongRecordGrid;//Gridview custom adapter
    /**
     * One horizontal progress dialog for every scan. onCreateView and Starter configure and show
     * it, GetFolderInfo moves it from 0 to 100, and the end of Loader dismisses it.
     */
    ProgressDialog dialog;
    Thread LoaderThread;
    /**
     * List, grid and empty-state refresh layouts; a pull on any of them opens the same rescan
     * confirmation.
     */
    private SwipeRefreshLayout swipeRefreshLayout, swipe_refresh_layout_grid, swipe_refresh_layout_no_fav;
    /**
     * Recordings shown by both adapters. GetFolderInfo replaces the whole list on the main thread,
     * while the delete handlers remove entries from it in place.
     */
    private List<RecordInfo> Records = new ArrayList<>();

    /**
     * Grid column width in pixels, computed once in onCreateView and passed to each new
     * SingleSongRecordGrid.
     */
    private int iImageWidth;
    /**
     * Last checked state reported by the list/grid switch.
     */
    boolean GridChecked = false;
    /**
     * Set by the progress dialog's cancel button and checked by GetFolderInfo before each file;
     * the scan then stops and the files found so far are still listed.
     */
    boolean Cancel = false;


    /**
     * Only logs the event and delegates to the framework.
     */
    @Override
    public void onLowMemory() {
        Log.e("onLowMemory", "onLowMemory CALLED");
        super.onLowMemory();
    }

    /**
     * Rescans on the main thread with analyse 0, so no artwork is read and every RecordInfo built
     * here has a null bitmap, even for files whose artwork is cached.
     */
    @Override
    public void onResume() {
        // Clears a cancel left from an earlier scan; with Cancel still true, GetFolderInfo would
        // stop before the first file and the list would come back empty.
        Cancel = false;
        Loader(0);
        // Activity.runOnUiThread runs its runnable at once when called on the main thread, so by
        // now Loader has already assigned Records and created both adapters these calls use.
        single_recording.notifyDataSetChanged();
        singleSongRecordGrid.notifyDataSetChanged();
        super.onResume();
    }


    /**
     * This method refreshes/re-loads the recording files
     *
     * @param analyse refresh with of without ID3 tag loaders
     */
    private void Refresher(int analyse) {
        // Passes analyse through unchanged; GetFolderInfo reads artwork only for the value 1.
        GetFolderInfo(analyse);
    }

    private boolean LoadMp3LoaderSetting() {
        // A missing key falls back to DefaultMP3Loader ("1"), so the result is true until the
        // stored value becomes exactly "0".
        SharedPreferences prefs = getActivity().getSharedPreferences("Mp3_loader_Setting", 0);
        String restoredText = prefs.getString("isMp3AutoLoaderEnabled", DefaultMP3Loader);
        Log.i("Load", DefaultMP3Loader);
        return !restoredText.equals("0");

    }

    /**
     * This method checks which mode is active grid or listview
     */
    private void ShowListGrid() {

        // A saved 1 selects grid and any other value selects list. The setChecked calls reach the
        // switch listener, which saves the mode only when Records is non-empty.
        if (GetListGrid() == 1) {
            Log.i("GetListGrid", "1");
            {
                switch_list_grid_record.setChecked(true);
                swipeRefreshLayout.setVisibility(View.GONE);
                swipe_refresh_layout_grid.setVisibility(View.VISIBLE);
            }
        } else {
            Log.i("GetListGrid", "0");
            switch_list_grid_record.setChecked(false);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            swipe_refresh_layout_grid.setVisibility(View.GONE);
        }
    }

    /**
     * This method starts the progress dialog
     */
    private void Starter() {
        // Reset before the dialog appears so that an earlier cancel does not end the new scan on
        // its first file.
        Cancel = false;
        // The same settings as in onCreateView are applied again, so a dialog dismissed by an
        // earlier scan starts over at 0 of 100.
        dialog.setMessage(getResources().getString(R.string.Recording_fragment_loading));
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setIndeterminate(false);
        dialog.setMax(100);
        // Back-press and outside touches cannot close the dialog, so the negative button set below
        // is the way to stop a running scan.
        dialog.setCancelable(false);
        dialog.setProgress(0);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Recording_fragment_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Read by the scan loop before each file; the flag stays set until onResume,
                // onCreateView or the next Starter call resets it.
                Cancel = true;

                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        // Every caller runs Starter in a click handler before starting its scan thread, so the
        // dialog is already showing when the first progress update is posted.
        dialog.show();
    }

    /**
     * These methods  save/load the list/grid display mode to the shared preferences
     *
     * @param gridValue the value to load grid mode =1 /list mode = 0
     */
    private void GridListLoader(int gridValue) {
        // Saved with apply, so the write finishes in the background; GetListGrid reads the same
        // file and key, and Loader and ShowListGrid choose the layout from it.
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("Setting", 0).edit();
        editor.putInt("grid_list_rec", gridValue);
        editor.apply();
    }

    private int GetListGrid() {
        // Returns 0 (list) when no mode was saved. It reads through the context field, so it
        // cannot run before onCreateView assigns it.
        SharedPreferences prefs = context.getSharedPreferences("Setting", 0);
        int restoredText = prefs.getInt("grid_list_rec", 0);
        Log.i("grid_list_rec", "" + restoredText);
        return restoredText;
    }

    /**
     * This method asks the user to confirm re-loading the recordings
     */
    private void DialogMessageOptions() {
        // Shared by the sync button and all three pull-to-refresh handlers. Unlike the refresh
        // button's dialog, it offers no rescan without artwork.
        new AlertDialog.Builder(context, R.style.DialogBoxStyle)
                .setTitle(getResources().getString(R.string.Recording_fragment_refresch))
                .setMessage(getResources().getString(R.string.Recording_fragment_refresch_message))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // While the MP3 loader setting is off, a full rescan is refused: a toast
                        // asks the user to enable it and no thread is started.
                        Boolean _mp3loader = LoadMp3LoaderSetting();
                        if (!_mp3loader) {
                            Toast.makeText(context, getResources().getString(R.string.fragment_record_activate_analye), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Runs on the main thread before the scan thread starts, so Cancel is
                        // reset and the dialog is visible before GetFolderInfo posts progress.
                        Starter();
                        // The scan runs off the main thread; GetFolderInfo and Loader post their
                        // view updates back with runOnUiThread.
                        Thread Scanner = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs with analyse 1, so this rescan reads artwork.
                                Loader(1);
                            }
                        });
                        Scanner.start();

                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();

    }

    /**
     * This method     checks the file path (SD Card or PhoneStorage)
     *
     * @param File_Name The file name searched for the file
     * @return Returns the absolute file path
     */
    private String GetTheFilePath(String File_Name) {
        // SENDCARD
        File myDownloadDirectory = new File(Environment.getExternalStorageDirectory() + "/Cloud Radio/");
        // The SD-card folder replaces the default only when the setting is on, a path is saved and
        // SdCardPath/Cloud Radio/ exists. onCreateView, GetFolderInfo and DeleteAllFiles follow
        // the same rule.
        if (LoadSaveSDcard() && LoadExternalSdCardPath() != null) {

            String SdCardPath = LoadExternalSdCardPath();
            File myDownloadDirectory_Sdcard = new File(SdCardPath + "/Cloud Radio/");
            if (myDownloadDirectory_Sdcard.exists()) {
                File FirstFile = new File(SdCardPath);
                myDownloadDirectory = myDownloadDirectory_Sdcard;
            }
        }


        // Example: with the default folder and the name rec.mp3, the result is the external
        // storage root followed by /Cloud Radio/rec.mp3. Whether the file exists is not checked.
        File CheckFile = new File(myDownloadDirectory + "/" + File_Name);
        return CheckFile.getAbsolutePath();
    }

    /**
     * This method adds all files to playlist
     */
    private void AddAllToPlayList() {
        String PlayListName = "";

        int addIntplaylist = 0;
        // Each record's name is resolved against the current folder, and only inserts that return
        // true are counted.
        for (RecordInfo record : Records) {


            PlayListName = record.Name;
            String FilePath = GetTheFilePath(PlayListName);
            MyPlayListClass myPlayListClass = new MyPlayListClass(PlayListName, FilePath);
            if (Database.InsertIntoMyPlayList(context, myPlayListClass)) {
                addIntplaylist++;
            }

        }
        // Counts above 1 use the plural text, while 0 and 1 share the single-item text. With three
        // records where one insert returns false, the toast shows 2 with the plural text.
        if (addIntplaylist > 1) {
            Toast.makeText(context, addIntplaylist + " " + getString(R.string.all_files_add_playlist), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, addIntplaylist + " " + getString(R.string.add_success_playlist), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must come first, because the preference, dialog and Database calls below all read
        // context.
        context = getActivity();
        // Created once per view; Starter, GetFolderInfo and Loader all use this instance.
        dialog = new ProgressDialog(context, R.style.DialogBoxStyle);
        Cancel = false;
        View rootView = inflater.inflate(R.layout.fragment_recording_fragment, container, false);
        menu_item_synchro = (FloatingActionButton) rootView.findViewById(R.id.menu_item_synchro);
        menu_item_display = (FloatingActionButton) rootView.findViewById(R.id.menu_item_display);
        FloatingActionMenu_menu_options = (FloatingActionMenu) rootView.findViewById(R.id.FloatingActionMenu_menu_options);


        menu_add_all_playlist = (FloatingActionButton) rootView.findViewById(R.id.menu_add_all_playlist);
        mmenu_item_playlist = (FloatingActionButton) rootView.findViewById(R.id.menu_item_playlist);
        // Opens the MyPlayList screen.
        mmenu_item_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myPlayListintent = new Intent(context, MyPlayList.class);
                context.startActivity(myPlayListintent);
            }
        });


        menu_add_all_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddAllToPlayList();
            }
        });

        // Same rescan confirmation that a pull-to-refresh opens.
        menu_item_synchro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//Synchronisation
                DialogMessageOptions();
            }
        });

        menu_item_display.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context, R.style.DialogBoxStyle)
                        .setTitle(R.string.display_setting)
                        .setMessage(R.string.display_message)
                        .setPositiveButton(R.string.grid, new DialogInterface.OnClickListener() {
                            // The choice is saved only when there are recordings. Loader(0) then
                            // runs here on the main thread, so the folder is rescanned
                            // synchronously without artwork before the dialog closes.
                            public void onClick(DialogInterface dialog, int which) {
                                //grid
                                if (Records.size() > 0) {
                                    GridListLoader(1);
                                    swipeRefreshLayout.setVisibility(View.GONE);
                                    swipe_refresh_layout_grid.setVisibility(View.VISIBLE);
                                }
                                // When Records was empty the choice above was not saved, so Loader
                                // lays out the rescanned list with the previously saved mode.
                                Loader(0);
                                FloatingActionMenu_menu_options.close(true);

                                if (dialog != null) {
                                    dialog.dismiss();
                                }

                            }
                        })
                        .setNegativeButton(R.string.list, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                //listers

                                if (Records.size() > 0) {
                                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                                    swipe_refresh_layout_grid.setVisibility(View.GONE);
                                    GridListLoader(0);
                                }
                                Loader(0);
                                FloatingActionMenu_menu_options.close(true);
                                if (dialog != null) {
                                    dialog.dismiss();
                                }

                            }
                        }).setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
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



//Swipe layout
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        swipe_refresh_layout_grid = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout_grid);
        swipe_refresh_layout_no_fav = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout_no_fav);

        // Each layout clears its spinner right away; scan progress appears in the progress dialog
        // instead.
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

        // Resolves the recordings folder once, with the same SD-card rule as GetTheFilePath.
        File myDownloadDirectory;
        myDownloadDirectory = new File(Environment.getExternalStorageDirectory() + "/Cloud Radio/");
        if (LoadSaveSDcard() && LoadExternalSdCardPath() != null) {

            String SdCardPath = LoadExternalSdCardPath();
            File myDownloadDirectory_Sdcard = new File(SdCardPath + "/Cloud Radio/");
            if (myDownloadDirectory_Sdcard.exists()) {
                File FirstFile = new File(SdCardPath);
                myDownloadDirectory = myDownloadDirectory_Sdcard;
            }
        }
        // Captured by the click and delete handlers below, so a later change to the SD-card
        // setting only takes effect after the view is recreated.
        final File Directory = myDownloadDirectory;

        btn_clear = (Button) rootView.findViewById(R.id.btn_clear);
        btn_refresh = (Button) rootView.findViewById(R.id.btn_refresh);
        listView_Files = (ListView) rootView.findViewById(R.id.listView_files);
        switch_list_grid_record = (Switch) rootView.findViewById(R.id.switch_list_grid_record);
        gridView_files = (GridView) rootView.findViewById(R.id.gridView_files);
        no_favourites = (RelativeLayout) rootView.findViewById(R.id.no_favourites);


// Resize Image Size
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        float scaledDensity = super.getContext().getResources().getDisplayMetrics().density;
        int incr = 1;
        // Divides the screen width by 2, 3, 4 and so on until a column is no wider than 150 dp.
        // Example: at 1080 px and density 3 the limit is 450 px; 1080/2 = 540 is too wide and
        // 1080/3 = 360 fits, so iImageWidth is 360 and incr ends at 3.
        do {
            iImageWidth = screenWidth / ++incr;
        } while (iImageWidth > 150 * scaledDensity);
        Log.i("SCREEN SIZE", (screenWidth) + " " + iImageWidth + " " + incr + " ");
        // NO_STRETCH keeps every column exactly iImageWidth wide instead of widening columns to
        // fill the row.
        gridView_files.setColumnWidth(iImageWidth);
        gridView_files.setStretchMode(GridView.NO_STRETCH);
// Resize Image Size

        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes rescans with artwork and needs the MP3 loader setting; the neutral button
                // rescans without artwork and has no setting check; No only closes the dialog.
                new AlertDialog.Builder(context, R.style.DialogBoxStyle)
                        .setTitle(getResources().getString(R.string.Recording_fragment_refresch))
                        .setMessage(getResources().getString(R.string.Recording_fragment_refresch_message))
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                Boolean _mp3loader = LoadMp3LoaderSetting();
                                if (!_mp3loader) {
                                    Toast.makeText(context, getResources().getString(R.string.fragment_record_activate_analye), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                Starter();
                                Thread Scanner = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Loader(1);

                                    }
                                });
                                Scanner.start();

                            }
                        }).setNeutralButton(getResources().getString(R.string.Recording_fragment_refresch_message_no_analyse), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // Loader(0) reads no artwork, so this rescan runs even while the MP3
                        // loader setting is off.
                        Starter();
                        Thread Scanner = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Loader(0);

                            }
                        });
                        Scanner.start();

                    }

                })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        });

        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context, R.style.DialogBoxStyle)
                        .setTitle(getResources().getString(R.string.Recording_fragment_delete_delete))
                        .setMessage(getResources().getString(R.string.Recording_fragment_delete_delete_sure))
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            // Database.ClearDatabaseTable_Record runs before DeleteAllFiles. The
                            // views are hidden and the empty layout shown after that whatever the
                            // outcome, while Records is cleared only if every file was deleted.
                            public void onClick(DialogInterface dialog, int which) {
                                // Continue with delete operation
                                Database.ClearDatabaseTable_Record(context);
                                // The success and error toasts come from DeleteAllFiles.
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
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        });

        switch_list_grid_record.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GridChecked = isChecked;
                // Both branches require recordings; with an empty Records a toggle only updates
                // GridChecked and leaves the saved mode and the views as they were.
                if (isChecked && Records.size() > 0) {
                    Log.i("checked", "grid_list:" + isChecked);
                    GridListLoader(1);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    swipe_refresh_layout_grid.setVisibility(View.VISIBLE);
                    gridView_files.setVisibility(View.VISIBLE);
                    listView_Files.setVisibility(View.GONE);
                } else if (Records.size() > 0) {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    swipe_refresh_layout_grid.setVisibility(View.GONE);
                    Log.i("checked", "grid_list:" + isChecked);
                    gridView_files.setVisibility(View.GONE);
                    listView_Files.setVisibility(View.VISIBLE);
                    GridListLoader(0);
                }
            }
        });


        listView_Files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> l, View v, int position, long id) {

                // The click position indexes Records directly; Loader rebuilds the adapters
                // whenever GetFolderInfo replaces the list.
                final RecordInfo record = Records.get(position);
                // Built from the Directory captured in onCreateView, not from a fresh folder
                // lookup.
                final File CheckFile = new File(Directory + "/" + record.Name);
                if (CheckFile.exists()) {

                    MyPlayListClass myPlayListClass = new MyPlayListClass(record.Name, CheckFile.getAbsolutePath());
                    // Each tap on an existing file also offers it to the playlist; the insert
                    // result is not checked.
                    Database.InsertIntoMyPlayList(context, myPlayListClass);

                    // While PlayerService.radioPlayer exists and reports recording,
                    // Database.AlertifRecord receives the file instead of the local player being
                    // started.
                    if (PlayerService.radioPlayer != null && PlayerService.radioPlayer.isRecording()) {
                        Database.AlertifRecord(getActivity(), CheckFile);
                    } else {
                        String filePath = CheckFile.getAbsolutePath();
                        Database.StartLocalPlayerService(context, filePath);
                    }


                } else {
                    Toast.makeText(context, "File not found", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // A long press starts a contextual action mode that allows several checked rows, and the
        // adapter tracks its own selection through toggleSelection.
        listView_Files.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView_Files.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position,
                                                  long id, boolean checked) {
                // Capture total checked items
                final int checkedCount = listView_Files.getCheckedItemCount();
                // Set the CAB title according to total checked items
                mode.setTitle(checkedCount + " Selected");
                // Calls toggleSelection method from ListViewAdapter Class
                single_recording.toggleSelection(position);
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.delete:
                        // The loop below goes from the highest selected position down.
                        // SparseBooleanArray keeps its keys in ascending order, so removing the
                        // larger position first keeps the smaller ones valid. With positions 1 and
                        // 3 selected, 3 goes first and then 1; in ascending order, removing 1
                        // would shift the old item 3 to index 2.
                        int success_selected = 0;
                        // Calls getSelectedIds method from ListViewAdapter Class
                        SparseBooleanArray selected = single_recording.getSelectedIds();
                        // Captures all selected ids with a loop
                        for (int i = (selected.size() - 1); i >= 0; i--) {
                            if (selected.valueAt(i)) {
                                RecordInfo selecteditem = (RecordInfo) single_recording.getItem(selected.keyAt(i));
                                int key = selected.keyAt(i);
                                String FileName = selecteditem.Name;

                                File file = new File(Directory + "/" + FileName);
                                // An entry leaves Records and the database only if its file was
                                // actually deleted. A failed delete leaves the entry in place and
                                // is not counted in the toast.
                                if (file.delete()) {
                                    Database.RemoveFromRecord(context, selecteditem.Name);
                                    Records.remove(key);
                                    success_selected++;
                                }
                                // The shared playlist in TabStationsActivity is reloaded for each
                                // selected item, whether or not its delete worked.
                                TabStationsActivity.myPlayListClassList = Database.LoadMyPlayList(context);
                            }
                        }
                        Toast.makeText(context, success_selected + " " + getResources().getString(R.string.deleted_success), Toast.LENGTH_SHORT).show();
                        singleSongRecordGrid.notifyDataSetChanged();
                        // Close CAB
                        mode.finish();
                        return true;
                    case R.id.deleteAll:


                        // This only shows the confirmation; mode.finish below closes the action
                        // mode at once, before the user answers.
                        new AlertDialog.Builder(context, R.style.DialogBoxStyle)
                                .setTitle(getResources().getString(R.string.Recording_fragment_delete_delete))
                                .setMessage(getResources().getString(R.string.Recording_fragment_delete_delete_sure))
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Continue with delete operation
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
                                        TabStationsActivity.myPlayListClassList = Database.LoadMyPlayList(context);
                                    }
                                })
                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }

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
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(R.menu.activity_main, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false reports that the menu was not changed.
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Clears the adapter's selection whenever the action mode ends, including after a
                // delete.
                single_recording.removeSelection();
            }
        });
//Grid
        gridView_files.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        // Same action mode as the list: the grid adapter's selection, the same highest-first
        // removal from Records, and the same delete-all confirmation.
        gridView_files.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position,
                                                  long id, boolean checked) {

                final int checkedCount = gridView_files.getCheckedItemCount();
                // Set the CAB title according to total checked items
                mode.setTitle(checkedCount + " Selected");
                // Calls toggleSelection method from the grid adapter
                singleSongRecordGrid.toggleSelection(position);
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.delete:
                        int success_selected = 0;
                        // Calls getSelectedIds method from the grid adapter
                        SparseBooleanArray selected = singleSongRecordGrid.getSelectedIds();
                        // Captures all selected ids with a loop

                        for (int i = (selected.size() - 1); i >= 0; i--) {
                            if (selected.valueAt(i)) {
                                RecordInfo selecteditem = (RecordInfo) singleSongRecordGrid.getItem(selected.keyAt(i));
                                int key = selected.keyAt(i);

                                String FileName = selecteditem.Name;

                                File file = new File(Directory + "/" + FileName);
                                if (file.delete()) {
                                    Database.RemoveFromRecord(context, selecteditem.Name);
                                    Records.remove(key);
                                    success_selected++;
                                }
                                TabStationsActivity.myPlayListClassList = Database.LoadMyPlayList(context);
                            }
                        }
                        Toast.makeText(context, success_selected + " " + getResources().getString(R.string.deleted_success), Toast.LENGTH_SHORT).show();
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
                                        // Continue with delete operation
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
                                        TabStationsActivity.myPlayListClassList = Database.LoadMyPlayList(context);
                                    }
                                })
                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }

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
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(R.menu.activity_main, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                singleSongRecordGrid.removeSelection();
            }
        });

        //Grid on songs selected
        gridView_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                // Same play path as a list tap: the record by position, its file under Directory,
                // the recording check, then the local player.
                final RecordInfo record = Records.get(position);
                final File CheckFile = new File(Directory + "/" + record.Name);
                if (CheckFile.exists()) {
                    MyPlayListClass myPlayListClass = new MyPlayListClass(record.Name, CheckFile.getAbsolutePath());
                    Database.InsertIntoMyPlayList(context, myPlayListClass);

                    if (PlayerService.radioPlayer != null && PlayerService.radioPlayer.isRecording()) {
                        Database.AlertifRecord(getActivity(), CheckFile);
                    } else {
                        String filePath = CheckFile.getAbsolutePath();
                        Database.StartLocalPlayerService(context, filePath);
                    }

                } else {
                    Toast.makeText(context, "File not found", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //Grid on songs selected

        listView_Files.setAdapter(null);
        // Both views start with no adapter; Loader assigns fresh ones once the folder has been
        // read.
        gridView_files.setAdapter(null);


        // Shown during the first load; onResume comes after onCreateView, and the Loader call it
        // makes dismisses the dialog.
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
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });


        dialog.show();
        // Runs after the switch listener is registered, so restoring the saved state goes through
        // that listener.
        ShowListGrid();

        return rootView;
    }

    /**
     * This method loads  ID3 Tags artwork raw data to Bitmap Image
     */
    private Bitmap GetArtWork(File Source) {
        try {
            Log.i("GetArtWork", Source.getAbsolutePath());
            // Fallback artwork reader for GetFolderInfo. The cast needs an MP3 file; another
            // format, a missing ID3v2 tag or a tag without artwork all throw exceptions that are
            // caught, and the method returns null.
            MP3File f = (MP3File) AudioFileIO.read(Source);
            f.getID3v1Tag();

            // decodeByteArray returns null for bytes it cannot decode; the compress call below
            // then throws, the exception is caught, and null is returned.
            byte[] artworkBinaryData = f.getID3v2Tag().getFirstArtwork().getBinaryData();
            Bitmap bitmap = BitmapFactory.decodeByteArray(artworkBinaryData, 0, artworkBinaryData.length);

            ByteArrayOutputStream Output_stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, Output_stream);

            return bitmap;
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        } catch (Exception ef) {

        }
        return null;
    }

    private String LoadExternalSdCardPath() {
        // Returns the saved path, or null when none was stored; every caller treats null as "no SD
        // card".
        SharedPreferences prefs = getActivity().getSharedPreferences("SDCard_Setting", 0);
        String restoredText = prefs.getString("SdCardPath", null);
        Log.i("Load", "" + restoredText);
        if (restoredText != null) {
            return restoredText;
        }
        return null;
    }

    /**
     * Only the exact string "0" turns the SD card off; since the default is "0", a missing key
     * gives false.
     */
    private boolean LoadSaveSDcard() {
        SharedPreferences prefs = getActivity().getSharedPreferences("SDCard_Setting", 0);
        String restoredText = prefs.getString("isSaveSDCardEnabled", DefaultSaveSDCard);
        Log.i("Load", restoredText);
        if (restoredText.equals("0")) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * This method checks the files directory/path for all files
     */
    private void GetFolderInfo(int ID3Load) {
        // Built in a new list so a rescan replaces the list instead of appending duplicates.
        final List<RecordInfo> found = new ArrayList<>();
        try {
            // Chooses the folder with the same SD-card rule as GetTheFilePath.
            String path = Environment.getExternalStorageDirectory() + "/Cloud Radio/";
            File folder = new File(path);
            if (LoadSaveSDcard() && LoadExternalSdCardPath() != null) {
                String SdCardPath = LoadExternalSdCardPath();
                String GoldenPath = SdCardPath + "/Cloud Radio/";
                File GoldenFile = new File(GoldenPath);
                if (GoldenFile.exists()) {
                    File FirstFile = new File(SdCardPath);
                    folder = GoldenFile;
                }
            }
            Log.e("getAbsolutePath", "" + folder.getAbsolutePath());
            // If the folder does not exist, listFiles returns null and reading files.length
            // throws. The catch below logs it, and Records becomes an empty list.
            final File[] files = folder.listFiles();


            // currentCount starts at 1, so the first file already shows progress, and realCount is
            // a double so the division is not an integer one. With 4 files the dialog shows 25,
            // 50, 75 and 100.
            int currentCount = 1;
            int currentCountProgress = 1;
            double realCount = files.length;
            // Read once before the loop, so every file is handled under the same setting.
            final boolean autoLoad = LoadMp3LoaderSetting();
            for (final File Source : files) {

                // Checked before each file; files already added stay in the list that is sorted
                // and published below.
                if (Cancel) {
                    break;
                }
                final double currentCountPer = (currentCount / realCount);
                currentCountProgress = (int) (currentCountPer * 100);
                Log.e("progress", "" + currentCountProgress);
                // Copied to an effectively final local so the runnable can capture it. The update
                // is posted with runOnUiThread because this loop may run on a scan thread.
                int finalCurrentCountProgress = currentCountProgress;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Errors from updating the dialog are ignored so that they do not end
                            // the scan.
                            dialog.setProgress(finalCurrentCountProgress);
                        } catch (Exception ex) {
                        }
                    }
                });
                currentCount++;


                Bitmap ArtWorkBitmap = null;
                // Artwork is read only when the setting allows it and this is an analysing scan
                // (ID3Load 1); otherwise the RecordInfo gets a null bitmap.
                if (autoLoad && ID3Load == 1) {
                    RecordFile mystation = LoadStationByFileName(context, Source.getName());
                    // Groups as "no cached row, or a cached row with null artwork": cached artwork
                    // is reused, and in every other case the file is read.
                    if (mystation == null || mystation != null && mystation.Artwork == null) {
                        try {
                            String _FILEPATH = folder + "/" + Source.getName();
                            File file = new File(_FILEPATH);
                            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                            try {
                                String FILEPATH = file.getAbsolutePath();
                                // The stream is closed as soon as setDataSource returns, and the
                                // outer finally releases the retriever even when reading fails.
                                FileInputStream inputStream = new FileInputStream(FILEPATH);
                                try {
                                    mmr.setDataSource(inputStream.getFD());
                                } finally {
                                    inputStream.close();
                                }
                                // The platform retriever's embedded picture is tried first;
                                // GetArtWork with jaudiotagger is the fallback.
                                if (mmr.getEmbeddedPicture() != null) {
                                    byte[] bytes = mmr.getEmbeddedPicture();
                                    ArtWorkBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                } else {
                                    ArtWorkBitmap = GetArtWork(file);
                                }
                            } finally {
                                mmr.release();
                            }
                            RecordFile Record = new RecordFile(Source.getName(), Source.lastModified(), ArtWorkBitmap);
                            // A row is written only when none existed. A row that exists with null
                            // artwork is not updated, so every analysing scan reads that file
                            // again.
                            if (mystation == null) {
                                InsertIntoRecord(context, Record);
                            }
                        } catch (OutOfMemoryError ex) {
                            ex.printStackTrace();
                        } catch (Exception ef) {

                        }
                    } else {
                        ArtWorkBitmap = mystation.Artwork;
                    }

                }


                // Directories are left out of the list.
                if (!Source.isDirectory()) {
                    // add file to the list of listedFiles
                    String Name = Source.getName();

                    long DateModified = Source.lastModified();
                    long Size = Source.length();
                    RecordInfo recordInfo = new RecordInfo(Name, DateModified, Size, ArtWorkBitmap);
                    found.add(recordInfo);

                }
            }

            // Sorted by RecordInfo's own ordering, so the list and grid show the same order.
            Collections.sort(found);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Records is replaced on the main thread. Loader posts its adapter rebuild after this, and
        // runnables posted from one thread run in order (or inline on the main thread), so the
        // adapters are built over the new list.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Records = found;
            }
        });
    }

    /**
     * Delete all files from the recording files directory
     */
    private void DeleteAllFiles() {
        // The two counters let Records be cleared only when every entry in the folder was deleted.
        // With 5 entries and 4 deleted, Records is kept and no success toast appears.
        int intDeleteSucess = 0;
        int items = 0;
        try {
            File myDownloadDirectory;
            // Starts at the storage root (or the SD-card path) and adds "/Cloud Radio/" below,
            // which gives the same folder as GetTheFilePath.
            myDownloadDirectory = Environment.getExternalStorageDirectory();
            if (LoadSaveSDcard() && LoadExternalSdCardPath() != null) {
                String SdCardPath = LoadExternalSdCardPath();
                File GoldenFile = new File(SdCardPath + "/Cloud Radio/");
                if (GoldenFile.exists()) {
                    File FirstFile = new File(SdCardPath);
                    myDownloadDirectory = FirstFile;
                }
            }
            final File Directory = new File(myDownloadDirectory + "/Cloud Radio/");

            File[] filesLi = Directory.listFiles();
            // A missing folder makes listFiles return null. The exception then shows the error
            // toast, both counters stay 0, and the check below still clears Records.
            items = filesLi.length;
            for (File file : filesLi) {
                File NewFile = new File(Directory + "/" + file.getName());
                boolean del = NewFile.delete();
                if (del) {
                    intDeleteSucess++;
                }
            }

        } catch (Exception ex) {
            Toast.makeText(context, getResources().getString(R.string.Recording_fragment_Error_delete), Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
        }
        if (items == intDeleteSucess) {
            Records.clear();
            Toast.makeText(context, getResources().getString(R.string.Recording_fragment_Success_delete_all), Toast.LENGTH_SHORT).show();
        }
        // Both adapters are notified whatever the outcome, so the views redraw.
        single_recording.notifyDataSetChanged();
        singleSongRecordGrid.notifyDataSetChanged();


    }

    /**
     * This database method loads records details by searching for file name
     */
    private RecordFile LoadStationByFileName(Context context, String id) {
        RecordFile recordFiles = null;
        try {
            Log.i("LoadStationById", "CALLED " + id);
            // Looks up the cached row for one file name in the "record" table. With several
            // matching rows the last one wins; with none, or after any error, null is returned.
            StationSqlHelper stationSqlHelper = new StationSqlHelper(context);
            SQLiteDatabase sqLiteDatabase = stationSqlHelper.getWritableDatabase();
            String selection = "song_name = ?";
            String[] selection_args = {id};
            Cursor cursor = sqLiteDatabase.query("record", null, selection, selection_args, null, null, null);
            Log.i("cursor", "" + cursor.getCount());
            while (cursor.moveToNext()) {
                // Columns are read by position (1 name, 2 artwork blob, 3 date), so they depend on
                // the table's column order.
                String _Name = cursor.getString(1);
                long _date = cursor.getLong(3);
                byte[] _Artwork = cursor.getBlob(2);
                if (_Artwork != null) {
                    // A blob that does not decode gives a null bitmap and so a RecordFile without
                    // artwork; out-of-memory during decoding is caught below.
                    Bitmap ALBUM_ART = BitmapFactory.decodeByteArray(_Artwork, 0, _Artwork.length);
                    recordFiles = new RecordFile(_Name, _date, ALBUM_ART);
                } else {
                    recordFiles = new RecordFile(_Name, _date, null);
                }
            }
            cursor.close();
            sqLiteDatabase.close();
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        } catch (Exception ef) {

        }
        return recordFiles;
    }

    /**
     * This method do database transactions to insert
     * the recently loaded  record details to database with it ID3 artwork image
     *
     * @param recordFile The  object/instance
     * @return boolean status of the action
     */

    private boolean InsertIntoRecord(Context context, RecordFile recordFile) {
        // Stores the file name, the artwork and the date of one scanned file, opening and closing
        // its own database.
        StationSqlHelper stationSqlHelper = new StationSqlHelper(context);
        SQLiteDatabase sqLiteDatabase = stationSqlHelper.getWritableDatabase();
        Bitmap bitmap;
        String name;
        long datum;
        try {
            bitmap = recordFile.Artwork;
            name = recordFile.Name;

            ContentValues title_Cv = new ContentValues();
            title_Cv.put("song_name", name);

            // The bitmap is re-encoded as PNG, which ignores the quality argument. A null bitmap
            // stores SQL NULL, so LoadStationByFileName later finds no artwork and a later
            // analysing scan reads the file again.
            if (bitmap != null) {
                ByteArrayOutputStream Output_stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, Output_stream);
                byte[] byteArray = Output_stream.toByteArray();
                title_Cv.put("artwork", byteArray);
            } else {
                title_Cv.putNull("artwork");
            }
            datum = recordFile.Datum;
            title_Cv.put("date", datum);


            // insert returns -1 on failure, and "description" is the null-column hack, used only
            // if the values are empty. The database is closed on both outcomes and in the catch.
            if (sqLiteDatabase.insert("record", "description", title_Cv) == -1) {
                sqLiteDatabase.close();
                return false;
            } else {
                Log.i("record", "SUCCCESSSSS");
                sqLiteDatabase.close();
                return true;
            }
        } catch (Exception ex) {
            sqLiteDatabase.close();
            Log.i("Exception:InsertData", ex.getMessage());
            return false;
        }
    }

    /**
     * This method switches the orientation to the sensor and then back to unspecified
     */
    private void SenSorDetection() {

        // Requesting sensor and then unspecified back to back leaves unspecified as the final
        // request. Any exception, such as one from a null activity, is ignored.
        try {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } catch (Exception ex) {
        }
    }

    /**
     * This method  ENCAPSULATES all the methods/functions to reload the recordings list
     * and its display based on the saved settings
     *
     * @param analyse refresh with of without ID3 tag loaders
     */
    private synchronized void Loader(int analyse) {
        // Synchronized on the fragment, so a scan thread and a main-thread call never scan at the
        // same time; the later call waits for the first to finish.
        Refresher(analyse);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // With recordings, a saved 1 shows the grid and a saved 0 shows the list. With
                    // no recordings, or any other saved value, both refresh layouts are hidden.
                    if (Records.size() > 0 && GetListGrid() == 1) {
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

                    // New adapters are built over the current Records on every call; onResume and
                    // the delete handlers depend on these fields being set. An exception stops the
                    // rest of this block without notice.
                    single_recording = new Single_recording(context, Records, DEFAULT);
                    listView_Files.setAdapter(single_recording);
                    singleSongRecordGrid = new SingleSongRecordGrid(context, Records, iImageWidth);
                    gridView_files.setAdapter(singleSongRecordGrid);
                } catch (Exception ef) {
                }

            }
        });

        // Closes the progress dialog once the scan returns, whether it finished or was cancelled.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
