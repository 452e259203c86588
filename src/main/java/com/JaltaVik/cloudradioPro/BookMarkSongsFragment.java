/*
 * Shows the song bookmarks stored in the local "bookmark" table as a list or a grid, and syncs
 * them with a remote account. LoadSongBookmark reads the table into AllSongs. Loader then posts a
 * message to handler, which rebuilds both adapters and shows one of the two swipe layouts
 * according to the saved "grid_list" preference. The sync button and the three swipe layouts lead
 * through SynchMessage to UPLOAD, DOWNLOAD or a plain reload. UPLOAD serializes AllSongs into
 * jsonObject_synchro for SendBookMarkedToCloud. DOWNLOAD runs DownloadBookmarks, which fills
 * AllSongs_synchro and hands it to ForceLoadLogo to insert the rows and reload. Both tasks share
 * one ProgressDialog, the Cancel flag and jObj_synchro, and a delayed runnable cancels either task
 * if it is still running when its time limit passes.
 */
package com.JaltaVik.cloudradioPro;

import android.app.AlertDialog;
import android.app.FragmentManager;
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
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.Html;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.Security;
import com.JaltaVik.cloudradioPro.util.StationSqlHelper;
import com.JaltaVik.cloudradioPro.fragments.SynchroDialogBookmark;

/**
 * What the views show is rebuilt from the bookmark table on every Loader call, so AllSongs is only
 * a snapshot of the table as of the last load.
 */
public class BookMarkSongsFragment extends Fragment {
    /**
     * Passed as the mode to getSharedPreferences; 0 is the platform's private mode.
     */
    private static final int DEFAULT = 0;
    /**
     * Fallback sort value when nothing has been saved; "0" makes LoadSongBookmark order rows
     * newest first.
     */
    public static final String DefaultSortSongs = "0";
    Context context;
    ListView listView_songs;
    /**
     * Rows of the bookmark table as last read. It is cleared and refilled by LoadSongBookmark,
     * serialized by GetBookMarked and indexed by position in the item click handlers.
     */
    List<Bookmark> AllSongs;
    /**
     * Rows parsed from the server response by DownloadBookmarks; ForceLoadLogo then inserts them
     * one by one into the local table.
     */
    List<Bookmark> AllSongs_synchro;
    ProgressDialog dialog2;
    /**
     * The single progress dialog used by both tasks. Each task's onPreExecute reconfigures it, and
     * the timeout runnables and cancel buttons dismiss it.
     */
    ProgressDialog dialog;
    Button btn_upload;
    Button btn_clear;
    Button btn_refresh;
    Thread LoaderThread;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeRefreshLayout swipe_refresh_layout_grid;
    private SwipeRefreshLayout swipe_refresh_layout_no_fav;

    FloatingActionMenu FloatingActionMenu_menu_options;
    FloatingActionButton menu_item_synchro;
    FloatingActionButton menu_item_display;
    SQLiteDatabase sqLiteDatabase;
    DownloadBookmarks downloadBookmarks;
    SendBookMarkedToCloud sendBookMarkedToCloud;
    JSONObject jsonObject = null;
    StationSqlHelper stationSqlHelper;
    JSONObject jObj = null;
    Switch switch_list_grid_bookmark;
    GridView gridView_bookmark;
    boolean GridChecked = false;
    RelativeLayout no_favourites;
    /**
     * Holds the last server response from whichever task ran last; download and upload both
     * overwrite it.
     */
    JSONObject jObj_synchro = null;
    /**
     * Reused upload payload; each put replaces the earlier value for "user_id", "Songs" and
     * "clear", so keys never pile up across uploads.
     */
    JSONObject jsonObject_synchro;
    /**
     * Cooperative stop flag read by the download parse loop and the ForceLoadLogo insert loop. The
     * dialogs' cancel buttons set it, and each loop resets it to false before starting.
     */
    boolean Cancel = false;
    /**
     * Carries dialog updates posted from the background parse and from ForceLoadLogo; posted
     * runnables run later, in the order they were posted, on this handler's thread.
     */
    private Handler ProgressHandler = new Handler();
    String SynchroDialog_Upload_Message_Error1 = "";
    String SynchroDialog_Upload_Message_Error2 = "";
    String SynchroDialog_Upload_Message_Success1 = "";
    String SynchroDialog_Upload_Message_Success2 = "";
    String Bookmark_fragment_Please_refresh = "";

    ProgressBar progressBar_loader_bookmark;
    String MessageDialog;
    String MessageDialog1;
    String cancelDialog;
    String Title;
    String Title1;
    String ArtistInfo_OK;
    String Message_Loading;
    String Message_processing;
    String Message_bookmark;
    static final long DEFAULT_USER_ID = -1;

    SingleSongBoomark singleSongBoomark;
    SingleSongBookmarkGridView singleSongBookmarkGridView;


    DisplayImageOptions options;
    List<Station> bookmark_upload;
    static final int DEFAULT_RES = 0;
    /**
     * Grid column width in pixels, computed once in onCreateView and passed to each new grid
     * adapter.
     */
    int iImageWidth;
    /**
     * Static, so it is shared by every instance. It is only read here, as the page argument of the
     * download request, and stays 1 in this class.
     */
    static int Page = 1;


    /**
     * Reads "isSortSongsEnabled" from "Sort_songs_Setting". Only the exact string "0" (also the
     * default when nothing is stored) returns false, which means date DESC ordering; any other
     * stored value, for example "1", returns true and sorts by song_name ASC.
     */
    private boolean SortSongs() {
        SharedPreferences settings = getActivity().getSharedPreferences("Sort_songs_Setting", DEFAULT);
        String GetScreenSort_songs = settings.getString("isSortSongsEnabled", DefaultSortSongs);
        Log.i("GetScreenSort_songs", GetScreenSort_songs);
        if (GetScreenSort_songs.equals("0"))
            return false;
        else
            return true;
    }


    /**
     * Asks one keep-or-not question whose answer only sets the "clear" flag of the upload: the
     * positive (keep) button sends 0 and the negative button sends 1. Apart from that flag, both
     * branches build the same payload and start the same task with a 30-second guard.
     */
    private void UPLOAD() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, int which) {
                // Rereads the table before either branch runs, so GetBookMarked serializes the
                // current rows rather than the snapshot from the last load. This reload happens
                // for whichever button is pressed.
                LoadSongBookmark(context);

                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        {
                            try {
                                if (Database.GetSavedUserId(context) == -1)
                                    Toast.makeText(context, getResources().getString(R.string.Synchro_dialog_failed), Toast.LENGTH_SHORT).show();
                                // The saved id goes into the payload as a number; the server
                                // receives the full AllSongs array under "Songs".
                                jsonObject_synchro.put("user_id", Database.GetSavedUserId(context));
                                jsonObject_synchro.put("Songs", GetBookMarked());
                                // 1 is sent when the user answered that local bookmarks should not
                                // be kept.
                                jsonObject_synchro.put("clear", 1);
                                Log.e("jsonObject_synchro", "" + jsonObject_synchro);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Log.i("JSON", "" + jsonObject_synchro);
                            // A fresh task object is needed for each upload because an AsyncTask
                            // instance can be executed only once.
                            sendBookMarkedToCloud = new SendBookMarkedToCloud();
                            sendBookMarkedToCloud.execute();
                            // cancel the upload if it is still running after 30 seconds
                            Handler handler = new Handler();
                            // The runnable reads the field when it fires 30 seconds later. A task
                            // that has already finished reports FINISHED and is left alone, and if
                            // a newer upload started in the meantime, it is the newer task that
                            // gets checked.
                            handler.postDelayed(new Runnable() {
                                public synchronized void run() {
                                    if (sendBookMarkedToCloud.getStatus() == AsyncTask.Status.RUNNING) {
                                        Toast.makeText(context, Database.Error04, Toast.LENGTH_LONG).show();
                                        sendBookMarkedToCloud.cancel(true);
                                        if (dialog != null)
                                            dialog.dismiss();
                                        Log.e("downloadStations.cancel(true);", "CANCELLED");
                                    }
                                }
                            }, 30000L);

                        }
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        {
                            try {
                                if (Database.GetSavedUserId(context) == -1)
                                    Toast.makeText(context, getResources().getString(R.string.Synchro_dialog_failed), Toast.LENGTH_SHORT).show();
                                jsonObject_synchro.put("user_id", Database.GetSavedUserId(context));
                                jsonObject_synchro.put("Songs", GetBookMarked());
                                // 0 is sent when the user chose to keep local bookmarks.
                                jsonObject_synchro.put("clear", 0);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Log.i("JSON", "" + jsonObject_synchro);
                            sendBookMarkedToCloud = new SendBookMarkedToCloud();
                            sendBookMarkedToCloud.execute();
                            // cancel the upload if it is still running after 30 seconds
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public synchronized void run() {
                                    if (sendBookMarkedToCloud.getStatus() == AsyncTask.Status.RUNNING) {
                                        Toast.makeText(context, Database.Error04, Toast.LENGTH_LONG).show();
                                        sendBookMarkedToCloud.cancel(true);
                                        if (dialog != null)
                                            dialog.dismiss();
                                        Log.e("downloadStations.cancel(true);", "CANCELLED");
                                    }
                                }
                            }, 30000L);

                        }
                        break;
                    case DialogInterface.BUTTON_NEUTRAL:
                        break;
                }
            }
        };
        // Only positive and negative buttons are set, so dismissing the prompt with back runs no
        // listener and sends nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogBoxStyle);
        builder.setMessage(getResources().getString(R.string.dialog_synchro_bookmark_keep_or_not)).setPositiveButton(getResources().getString(R.string.dialog_synchro_bookmark_keep_yes), dialogClickListener)
                .setNegativeButton(getResources().getString(R.string.dialog_synchro_bookmark_keep_no), dialogClickListener).show();

    }

    /**
     * Asks whether to keep local bookmarks before downloading. "Yes" keeps the table and inserts
     * the downloaded rows alongside it. "No" empties the bookmark table once the download has
     * succeeded. Both paths require a saved user id other than -1.
     */
    private void DOWNLOAD() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // The sign-in check happens inside the click, so the question is still
                        // shown to a signed-out user; the toast and return stop the flow before
                        // any task is created.
                        if (Database.GetSavedUserId(context) == -1) {
                            Toast.makeText(context, getResources().getString(R.string.SynchroDialog_synchro_failed_login), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        downloadBookmarks = new DownloadBookmarks();
                        downloadBookmarks.execute();
                        // cancel the download if it is still running after 60 seconds
                        Handler handler = new Handler();
                        // Download gets a 60-second limit; when it fires, the same checks as the
                        // upload guard apply to whichever DownloadBookmarks the field then holds.
                        handler.postDelayed(new Runnable() {
                            public synchronized void run() {
                                if (downloadBookmarks.getStatus() == AsyncTask.Status.RUNNING) {
                                    Toast.makeText(context, Database.Error04, Toast.LENGTH_LONG).show();
                                    downloadBookmarks.cancel(true);
                                    if (dialog != null)
                                        dialog.dismiss();
                                    Log.e("downloadStations.cancel(true);", "CANCELLED");
                                }
                            }
                        }, 60000L);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        if (Database.GetSavedUserId(context) == -1) {
                            Toast.makeText(context, getResources().getString(R.string.SynchroDialog_synchro_failed_login), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        dialogInterface.dismiss();
                        // The table is emptied only after the download succeeds, just before the
                        // new rows are written.
                        downloadBookmarks = new DownloadBookmarks();
                        // ClearLocal is read only in onPostExecute's success branch, so a failed,
                        // cancelled or timed-out download leaves the table untouched.
                        downloadBookmarks.ClearLocal = true;
                        downloadBookmarks.execute();
                        Handler handler1 = new Handler();
                        handler1.postDelayed(new Runnable() {
                            public synchronized void run() {
                                if (downloadBookmarks.getStatus() == AsyncTask.Status.RUNNING) {
                                    Toast.makeText(context, Database.Error04, Toast.LENGTH_LONG).show();
                                    downloadBookmarks.cancel(true);
                                    if (dialog != null)
                                        dialog.dismiss();
                                    Log.e("downloadStations.cancel(true);", "CANCELLED");
                                }
                            }
                        }, 60000L);
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogBoxStyle);
        builder.setMessage(getResources().getString(R.string.SynchroDialog_synchro_Message1)).setPositiveButton("Yes"
                , dialogClickListener).setNegativeButton("No", dialogClickListener).show();
    }

    /**
     * A signed-in user gets three choices: upload, download or just reload. Anyone else gets a
     * toast and a plain reload, so a swipe still refreshes the list.
     */
    private void SynchMessage() {
        // A saved id of -1 is treated everywhere in this class as not signed in.
        if (Database.GetSavedUserId(context) != -1L) {
            new AlertDialog.Builder(context, R.style.DialogBoxStyle)
                    .setTitle(R.string.synchro_option)
                    .setMessage(R.string.synchro_liked_songs)
                    .setPositiveButton(R.string.synchro_upload, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialog != null)
                                dialog.dismiss();
                            UPLOAD();
                        }
                    })
                    .setNeutralButton(R.string.synchro_just_refresh, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialog != null)
                                dialog.dismiss();
                            Loader();
                        }
                    })
                    .setNegativeButton(R.string.synchro_download, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialog != null)
                                dialog.dismiss();
                            DOWNLOAD();

                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
        else {
            Toast.makeText(context, R.string.login_synchro, Toast.LENGTH_LONG).show();
            Loader();
        }


    }


    /**
     * Reloads each time the fragment comes back to the foreground, so rows added elsewhere appear
     * without a manual refresh.
     */
    @Override
    public void onResume() {
        Loader();
        super.onResume();
    }

    /**
     * On "Done" == 1 it builds new adapters from AllSongs and picks the visible layout; any other
     * value shows the please-refresh toast. New adapters are made on every message, so any
     * selection held by the old ones is dropped.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int Res = msg.getData().getInt("Done");
            if (Res == 1) {
                try {

                    // Detaching the old adapters and showing the spinner first keeps the views
                    // from drawing stale rows while the new adapters are built.
                    gridView_bookmark.setAdapter(null);
                    listView_songs.setAdapter(null);
                    progressBar_loader_bookmark.setVisibility(View.VISIBLE);
                    no_favourites.setVisibility(RelativeLayout.GONE);
                    // The empty-state view is hidden by default and shown only when the reload
                    // produced zero rows.
                    if (AllSongs.size() == 0)
                        no_favourites.setVisibility(RelativeLayout.VISIBLE);

                    // Rows and a preference of 1 show the grid; rows and 0 show the list. With no
                    // rows, both layouts are hidden and only the empty-state view remains. A
                    // stored value other than 0 or 1 also hides both.
                    if (AllSongs.size() > 0 && GetListGrid() == 1) {
                        swipeRefreshLayout.setVisibility(View.GONE);
                        swipe_refresh_layout_grid.setVisibility(View.VISIBLE);
                    }
                    else if (AllSongs.size() > 0 && GetListGrid() == 0) {
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        swipe_refresh_layout_grid.setVisibility(View.GONE);
                    }
                    else {
                        swipeRefreshLayout.setVisibility(View.GONE);
                        swipe_refresh_layout_grid.setVisibility(View.GONE);
                    }

                    // Both adapters are built from the same AllSongs, so switching between list
                    // and grid needs no reload.
                    singleSongBoomark = new SingleSongBoomark(context, AllSongs);
                    singleSongBookmarkGridView = new SingleSongBookmarkGridView(context, AllSongs, iImageWidth);

                    singleSongBoomark.notifyDataSetChanged();
                    singleSongBookmarkGridView.notifyDataSetChanged();
                    listView_songs.setAdapter(singleSongBoomark);

                    gridView_bookmark.setAdapter(singleSongBookmarkGridView);
                    progressBar_loader_bookmark.setVisibility(View.GONE);

                } catch (Exception e) {
                }
            }
            else {
                try {
                    Toast.makeText(getActivity(), getResources().getString(R.string.Bookmark_fragment_Please_refresh), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                }

            }

        }
    };

    /**
     * Reading happens right away on the caller's thread; only the view rebuild is deferred through
     * the message, so it runs after the current callback returns. synchronized locks on the
     * fragment, so two callers cannot interleave their reloads.
     */
    private synchronized void Loader() {
        try {
            Refresher();
            Bundle messageBundle = new Bundle();
            Message myMessage = handler.obtainMessage();
            messageBundle.putInt("Done", 1);
            myMessage.setData(messageBundle);
            handler.sendMessage(myMessage);
        } catch (Exception e) {
            Bundle messageBundle = new Bundle();
            Message myMessage = handler.obtainMessage();
            messageBundle.putInt("Done", 0);
            myMessage.setData(messageBundle);
            handler.sendMessage(myMessage);
        }


    }

    /**
     * The single step of a reload, kept separate from the messaging in Loader.
     */
    private void Refresher() {

        LoadSongBookmark(context);

    }

    /**
     * commit writes synchronously, so a GetListGrid call right after sees the new value. 1 means
     * grid and 0 means list.
     */
    private void GridListLoader(int Value) {
        SharedPreferences settings = getActivity().getSharedPreferences("Setting", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("grid_list", Value);
        editor.commit();
        Log.i("grid_list", "" + Value);
    }

    /**
     * Returns 0 (list) when the preference was never written.
     */
    private int GetListGrid() {
        SharedPreferences settings = context.getSharedPreferences("Setting", 0);
        int GetadsValue = settings.getInt("grid_list", 0);
        Log.i("grid_list", "" + GetadsValue);
        return GetadsValue;

    }

    /**
     * setChecked fires the switch listener when the state changes. Here AllSongs is still empty,
     * so the listener only updates GridChecked and saves nothing.
     */
    private void ShowListGrid() {
        if (GetListGrid() == 1) {
            Log.i("GetListGrid book", "" + "1");
            switch_list_grid_bookmark.setChecked(true);
            swipeRefreshLayout.setVisibility(View.GONE);
            swipe_refresh_layout_grid.setVisibility(View.VISIBLE);

        }
        else {
            Log.i("GetListGrid book", "" + "0");
            switch_list_grid_bookmark.setChecked(false);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            swipe_refresh_layout_grid.setVisibility(View.GONE);

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
// Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_book_mark_songs, container, false);


        // These strings are cached as fields so the tasks and posted runnables can read them
        // without going back to resources.
        SynchroDialog_Upload_Message_Error1 = getResources().getString(R.string.SynchroDialog_Upload_Message_Error1);
        SynchroDialog_Upload_Message_Error2 = getResources().getString(R.string.SynchroDialog_Upload_Message_Error2);
        SynchroDialog_Upload_Message_Success1 = getResources().getString(R.string.SynchroDialog_Upload_Message_Success1);
        SynchroDialog_Upload_Message_Success2 = getResources().getString(R.string.SynchroDialogBookmark_Upload_Message_Success2);
        Bookmark_fragment_Please_refresh = getResources().getString(R.string.Bookmark_fragment_Please_refresh);
        ArtistInfo_OK = getResources().getString(R.string.ArtistInfo_OK);
        Message_processing = getResources().getString(R.string.Message_processing);
        Message_Loading = getResources().getString(R.string.Message_Loading);
        Message_bookmark = getResources().getString(R.string.Message_bookmark);


        // The hosting activity, used for toasts, database helpers and preferences throughout the
        // class.
        context = getActivity();
        AllSongs = new ArrayList<Bookmark>();
        AllSongs_synchro = new ArrayList<Bookmark>();
        jsonObject_synchro = new JSONObject();
        Title = getResources().getString(R.string.SynchroDialog_synchro_Download_fav);
        MessageDialog = getResources().getString(R.string.SynchroDialog_synchro_Please_wait);
        Title1 = getResources().getString(R.string.dialog_synchro_fragment_uploading);
        MessageDialog1 = getResources().getString(R.string.SynchroDialog_synchro_Please_wait);
        cancelDialog = getResources().getString(R.string.SynchroDialog_synchro_Cancel);
        context = getActivity();

        menu_item_synchro = (FloatingActionButton) view.findViewById(R.id.menu_item_synchro);

        menu_item_display = (FloatingActionButton) view.findViewById(R.id.menu_item_display);
        FloatingActionMenu_menu_options = (FloatingActionMenu) view.findViewById(R.id.FloatingActionMenu_menu_options);


        menu_item_synchro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Opens the upload, download or reload prompt, or for signed-out users just
                // reloads.
                SynchMessage();


            }
        });

        menu_item_display.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The grid or list choice is saved and applied only when there are rows. With
                // none, the preference stays as it was and the menu just closes.
                new AlertDialog.Builder(context, R.style.DialogBoxStyle)
                        .setTitle(R.string.display_setting)
                        .setMessage(R.string.display_message)
                        .setPositiveButton(R.string.grid, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (AllSongs.size() > 0) {
                                    GridListLoader(1);
                                    swipeRefreshLayout.setVisibility(View.GONE);
                                    swipe_refresh_layout_grid.setVisibility(View.VISIBLE);


                                }


                                FloatingActionMenu_menu_options.close(true);
                                if (dialog != null)
                                    dialog.dismiss();

                            }
                        })
                        .setNegativeButton(R.string.list, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                if (AllSongs.size() > 0) {
                                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                                    swipe_refresh_layout_grid.setVisibility(View.GONE);
                                    GridListLoader(0);

                                }


                                FloatingActionMenu_menu_options.close(true);
                                if (dialog != null)
                                    dialog.dismiss();
                            }
                        })

                        .setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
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


        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout1);
        swipe_refresh_layout_grid = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout_grid1);
        swipe_refresh_layout_no_fav = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout_no_fav1);

        // Each swipe layout opens the sync prompt and stops its spinner at once, since the actual
        // work runs in dialogs and tasks after the gesture ends.
        swipe_refresh_layout_no_fav.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                SynchMessage();
                swipe_refresh_layout_no_fav.setRefreshing(false);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                SynchMessage();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        swipe_refresh_layout_grid.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                SynchMessage();
                swipe_refresh_layout_grid.setRefreshing(false);
            }
        });

        dialog2 = new ProgressDialog(context, R.style.DialogBoxStyle);
        jsonObject = new JSONObject();
        bookmark_upload = new ArrayList<Station>();
        // Created once per view; both tasks reuse and reconfigure this instance.
        dialog = new ProgressDialog(context, R.style.DialogBoxStyle);
        btn_upload = (Button) view.findViewById(R.id.btn_upload);
        btn_clear = (Button) view.findViewById(R.id.btn_clear);
        btn_refresh = (Button) view.findViewById(R.id.btn_refresh);
        listView_songs = (ListView) view.findViewById(R.id.listView_songs_bookmark);
        switch_list_grid_bookmark = (Switch) view.findViewById(R.id.switch_list_grid_bookmark);
        no_favourites = (RelativeLayout) view.findViewById(R.id.no_favourites);
        gridView_bookmark = (GridView) view.findViewById(R.id.gridView_bookmark);

        progressBar_loader_bookmark = (ProgressBar) view.findViewById(R.id.progressBar_loader_bookmark);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int iDisplayWidth = screenWidth;
//calculate mdpi density
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // The pre-increment makes the first width tried half the screen, so the grid always has at
        // least two columns. Example: 1080 px at density 3 gives a limit of 600 px, and 1080/2 =
        // 540 fits, so there are two 540 px columns. At 1440 px and density 2 the limit is 400 px:
        // widths 720 and 480 are too wide, then 360 px fits with four columns.
        int iNumberOfColumns = 1;
        // add columns until each one is at most 200dp wide
        do {
            screenWidth = iDisplayWidth / ++iNumberOfColumns;
            iImageWidth = screenWidth;
        } while (iImageWidth > 200 * scale);


        Log.i("SCREEN SIZE", iDisplayWidth + " " + iImageWidth + " " + iNumberOfColumns + " ");


        gridView_bookmark.setColumnWidth(iImageWidth);

        // NO_STRETCH keeps each column exactly iImageWidth wide, the same width handed to the grid
        // adapter.
        gridView_bookmark.setStretchMode(GridView.NO_STRETCH);
        // With no rows loaded, only GridChecked changes; the preference and the visible layout
        // stay as they are.
        switch_list_grid_bookmark.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                GridChecked = isChecked;
                if (isChecked && AllSongs.size() > 0) {
                    GridListLoader(1);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    swipe_refresh_layout_grid.setVisibility(View.VISIBLE);
                }
                else if (AllSongs.size() > 0) {

                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    swipe_refresh_layout_grid.setVisibility(View.GONE);
                    GridListLoader(0);
                    Log.i("checked", "" + isChecked);
                }

            }

        });


        // Signed-out users get an error toast. Otherwise a SynchroDialogBookmark is shown through
        // the platform FragmentManager, not the androidx one, under the tag "Synchro Options".
        btn_upload.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                SynchroDialogBookmark c;
                try {
                    if (Database.GetSavedUserId(context) == -1) {

                        Toast.makeText(context, Database.Error21, Toast.LENGTH_SHORT).show();
                    }
                    else {
                        FragmentManager fragmentManager = getActivity().getFragmentManager();

                        c = new SynchroDialogBookmark();
                        c.show(fragmentManager, "Synchro Options");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Fresh lists replace the ones made earlier in this method; the listeners read the fields
        // when they run, so they use these.
        AllSongs = new ArrayList<Bookmark>();
        AllSongs_synchro = new ArrayList<Bookmark>();
        // Captured once per view. The clear and refresh buttons re-hide the upload button using
        // this value, so signing in later does not show it until the view is rebuilt.
        final long User_id = Database.GetSavedUserId(context);
        if (User_id == -1)
            btn_upload.setVisibility(View.GONE);
        btn_clear.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {

                if (User_id == -1)
                    btn_upload.setVisibility(View.GONE);
                new AlertDialog.Builder(context, R.style.DialogBoxStyle)
                        .setTitle(getResources().getString(R.string.BookMarkSongsFragment_delete))
                        .setMessage(getResources().getString(R.string.BookMarkSongsFragment_are_sure))
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Empties the whole bookmark table, then reloads so the
                                // empty-state view appears.
                                Database.ClearDatabaseTable_Bookmark(context);
                                if (dialog != null)
                                    dialog.dismiss();
                                Loader();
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
        btn_refresh.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {

                if (User_id == -1)
                    btn_upload.setVisibility(View.GONE);


                Loader();


            }
        });


        // A long press starts an action mode. The adapter keeps its own selection map, updated
        // through toggleSelection.
        listView_songs.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView_songs.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position,
                                                  long id, boolean checked) {
                // Capture total checked items

                final int checkedCount = listView_songs.getCheckedItemCount();
                // Set the CAB title according to total checked items
                mode.setTitle(checkedCount + " Selected");

                // Mirrors the list's check state into the adapter's selection map, which the
                // delete action reads.
                singleSongBoomark.toggleSelection(position);
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {

                mode.getMenuInflater().inflate(R.menu.activity_main, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // false tells the framework the menu was not changed.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.delete:
                        SparseBooleanArray selected = singleSongBoomark
                                .getSelectedIds();
                        // Captures all selected ids with a loop
                        for (int i = (selected.size() - 1); i >= 0; i--) {
                            if (selected.valueAt(i)) {
                                Bookmark selecteditem = (Bookmark) singleSongBoomark
                                        .getItem(selected.keyAt(i));

                                // The row is deleted from the table by its id and then removed
                                // from the adapter, so the screen updates without a full reload.
                                Database.RemoveFromBookmark(context, selecteditem.id);
                                Log.i("SELECETED ITEM", "" + selecteditem.id);
                                singleSongBoomark.remove(selecteditem);
                            }
                        }
                        // Notify the adapter
                        singleSongBoomark.notifyDataSetChanged();
                        // Close CAB
                        mode.finish();
                        return true;

                    case R.id.deleteAll:
                        // The action mode closes right after the confirmation is shown. The table
                        // is cleared and reloaded only if the user then answers yes.
                        new AlertDialog.Builder(context, R.style.DialogBoxStyle)
                                .setTitle(getResources().getString(R.string.my_radio_station_delete_all))
                                .setMessage(getResources().getString(R.string.my_radio_station_Are_you_Sure))
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Database.ClearDatabaseTable_Bookmark(context);
                                        Loader();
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
                        mode.finish();
                        return true;
                    default:
                        return false;
                }
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Clears the adapter's selection however the action mode ends.
                singleSongBoomark.removeSelection();
            }
        });
        listView_songs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // The clicked position indexes AllSongs directly.
                Bookmark getSongInfo = AllSongs.get(arg2);
                Log.e("getSongInfo", getSongInfo.Server_name);

                // Opens a search results page for the song in whatever app handles the URL; the
                // result of Database.Cleanup is appended to the query as it is.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("https://www.youtube.com/results?search_query="
                                + Database.Cleanup(getSongInfo.Song_name))));

            }
        });

        // The grid uses the same selection, delete and delete-all logic as the list, but works on
        // the grid adapter.
        gridView_bookmark.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        gridView_bookmark.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position,
                                                  long id, boolean checked) {
                // Capture total checked items

                final int checkedCount = gridView_bookmark.getCheckedItemCount();
                // Set the CAB title according to total checked items
                mode.setTitle(checkedCount + " Selected");

                singleSongBookmarkGridView.toggleSelection(position);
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
                        SparseBooleanArray selected = singleSongBookmarkGridView
                                .getSelectedIds();
                        // Captures all selected ids with a loop
                        for (int i = (selected.size() - 1); i >= 0; i--) {
                            if (selected.valueAt(i)) {
                                Bookmark selecteditem = (Bookmark) singleSongBookmarkGridView
                                        .getItem(selected.keyAt(i));

                                Database.RemoveFromBookmark(context, selecteditem.id);
                                Log.i("SELECETED ITEM", "" + selecteditem.id);
                                singleSongBookmarkGridView.remove(selecteditem);
                            }
                        }
                        // Notify the adapter
                        singleSongBookmarkGridView.notifyDataSetChanged();
                        // Close CAB
                        mode.finish();
                        return true;

                    case R.id.deleteAll:
                        new AlertDialog.Builder(context, R.style.DialogBoxStyle)
                                .setTitle(getResources().getString(R.string.my_radio_station_delete_all))
                                .setMessage(getResources().getString(R.string.my_radio_station_Are_you_Sure))
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Database.ClearDatabaseTable_Bookmark(context);
                                        Loader();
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
                        mode.finish();
                        return true;
                    default:
                        return false;
                }
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                singleSongBookmarkGridView.removeSelection();
            }
        });
        gridView_bookmark.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                String CleanUpSong_name;
                // The clicked position indexes AllSongs, the same list the grid adapter was built
                // from.
                Bookmark getSongInfo = AllSongs.get(arg2);
                Log.e("getSongInfo", getSongInfo.Server_name);
                CleanUpSong_name = Database.Cleanup(getSongInfo.Song_name);

                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/results?search_query=" + CleanUpSong_name)));

            }
        });


        // Restores the saved list or grid choice on the switch and the two layouts.
        ShowListGrid();
        return view;
    }

    /**
     * Opens a helper and a writable database on each call, reads every row, and maps fixed column
     * positions into Bookmark objects. Any exception is swallowed, so a failure after the clear
     * leaves AllSongs empty or only partly filled.
     */
    private void LoadSongBookmark(final Context context) {
        try {

            Log.i("LoadIDFavouriteStation", "CALLED");

            // Cleared first, so repeated loads do not duplicate rows.
            AllSongs.clear();
            stationSqlHelper = new StationSqlHelper(context);
            sqLiteDatabase = stationSqlHelper.getWritableDatabase();
            Cursor cursor;
            // SortSongs false means newest first by "date"; true means alphabetical by
            // "song_name".
            if (SortSongs() == false)
                cursor = sqLiteDatabase.query("bookmark", null, null, null, null, null, "date DESC");
            else
                cursor = sqLiteDatabase.query("bookmark", null, null, null, null, null, "song_name ASC");
            Bitmap _artwork;

            while (cursor.moveToNext()) {
                // The artwork stays null here; stored image data is not read back.
                _artwork = null;
                // Fixed positions: 0 id, 1 song name, 2 server name, 3 station code, 4 artwork
                // link, 6 date. Index 5 is not read. These depend on the column order of the table
                // StationSqlHelper creates.
                String Song_name = cursor.getString(1);
                String Song_name1 =
                        new String(Song_name.getBytes(), Charset.forName("UTF-8"));
                Log.e("URLDecoder", Song_name1);
                Html.fromHtml(Song_name1);
                Log.e("fromHtml", Song_name1);
                int id = cursor.getInt(0);
                String Server_name = cursor.getString(2);
                String StationCode = cursor.getString(3);
                String artwork_link = cursor.getString(4);
                String Date = cursor.getString(6);
                Bookmark song = new Bookmark(Song_name1, Server_name, StationCode, artwork_link, _artwork, Date);
                // The row id is kept so multi-select deletes can target the exact table row.
                song.id = id;
                Log.i("LoadSongHistory", "" + Song_name1);
                AllSongs.add(song);

            }
            cursor.close();
            stationSqlHelper.close();
            Log.e("LoadSongBookmark", "" + AllSongs.size());
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        } catch (Exception e) {
        }

    }

    /**
     * Builds one object per entry in AllSongs, using the table's column names as keys except
     * "added_at" for the date. Example: one bookmark gives [{"song_name":…, "server_name":…,
     * "station_code":…, "artwork_link":…, "added_at":…}]; an empty AllSongs gives []. org.json's
     * put removes a key whose value is null, so a null field is left out of that song's object.
     */
    private JSONArray GetBookMarked() throws JSONException {
        JSONArray arr = new JSONArray();

        for (Bookmark S : AllSongs) {
            JSONObject singleSong = new JSONObject();
            singleSong.put("song_name", S.Song_name);
            singleSong.put("server_name", S.Server_name);
            singleSong.put("station_code", S.Station_code);
            singleSong.put("artwork_link", S.artwork_link);
            singleSong.put("added_at", S.Date);
            arr.put(singleSong);
        }
        return arr;

    }


    /**
     * Fetches the account's bookmarks through three gates in order: server reachable, no
     * maintenance message, and a non-null JSON response. Each failure leaves its own flag for
     * onPostExecute; the rows are written there only when all three gates pass.
     */
    private class DownloadBookmarks extends AsyncTask<Void, Integer, Void> {
        /**
         * Set when the response is null or any exception escapes parsing; onPostExecute then
         * closes the activity.
         */
        boolean ErrorParsing = false;
        /**
         * Starts true, so a run that throws before the check is not reported as a connection
         * failure.
         */
        boolean TestConnection = true;
        /**
         * Maintenance text from the server; empty means there is no maintenance.
         */
        String Message = "";
        /**
         * Set by DOWNLOAD's "No" branch; onPostExecute then empties the table just before
         * inserting the new rows.
         */
        boolean ClearLocal = false;

        /**
         * Locks the orientation so rotation cannot rebuild the activity under the running dialog.
         * The dialog stays indeterminate until the row count is known.
         */
        @Override
        protected void onPreExecute() {
            //Lock screen rotation while the dialog is shown
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            //Init Dialog
            dialog.setTitle(Title);
            dialog.setMessage(MessageDialog);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setIndeterminate(true);
            dialog.setMax(100);
            dialog.setProgress(0);
            dialog.setCancelable(false);

            // Sets the shared Cancel flag so the parse loop stops at its next iteration, then
            // cancels the task. A cancelled task gets onCancelled instead of onPostExecute, so
            // nothing is inserted.
            dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, cancelDialog, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    //cancel AsyncTask
                    Cancel = true;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    downloadBookmarks.cancel(true);
                    //restore orientation
                    SenSorDetection();
                }
            });

            dialog.show();

            Log.i("preexecute Stations", "WAIT.......");


        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Receives the percentage sent by publishProgress in the parse loop.
            dialog.setProgress(values[0]);

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {


                // If the server is unreachable, the orientation is released here and onPostExecute
                // shows the connection error.
                TestConnection = Database.IsServerAlive(Database.StationsFavouriteUrl, Database.PORT);
                if (TestConnection == false)
                    SenSorDetection();
                else {
                    Message = Database.CheckMaintenance(Database.StationsSearch2);
                    if (Message.length() > 0) {
                        SenSorDetection();
                    }
                    else {

                        // The request sends the saved user id, encrypted with a fixed key string,
                        // under "user_id" together with Page.
                        jObj_synchro = Database.getJson(Database.BookmarksUrl, "user_id", Security.encrypt(Long.toString(Database.GetSavedUserId(context)), "ENCRYPTION_KEY16"), Page);
                        if (jObj_synchro == null) {
                            ErrorParsing = true;
                            Log.i("Error", "Error JSON");
                            SenSorDetection();
                        }
                        else {
                            JSONArray Station_array = jObj_synchro.getJSONArray("bookmarks");
                            // Loop through the JSON array
                            final int TotalStation = Station_array.length();
                            // The dialog is updated through the handler because doInBackground
                            // runs off the UI thread.
                            ProgressHandler.post(new Runnable() {

                                public void run() {
                                    dialog.setIndeterminate(false);
                                    dialog.setMessage(Message_Loading + TotalStation + " " + Message_bookmark);
                                }
                            });
                            // Reset before the loop, so a cancel left over from an earlier run
                            // does not stop this one.
                            Cancel = false;
                            AllSongs_synchro.clear();
                            for (int i = 0; i < TotalStation && Cancel == false; i++) {
                                // Integer percentage, shifted by one. With 4 rows the progress
                                // shown is 1, 26, 51 and 76. With 0 rows the loop does not run.
                                int progress = (int) ((double) i / TotalStation * 100);
                                publishProgress(progress + 1);


                                JSONObject jsonCountry = Station_array.getJSONObject(i);

                                // Any missing key makes getString throw. The outer catch then ends
                                // parsing and sets ErrorParsing, so none of the rows read so far
                                // is inserted.
                                String song = jsonCountry.getString("song");
                                String station_code = jsonCountry.getString("station_code");
                                String name = jsonCountry.getString("radioname");
                                String artwork_link = jsonCountry.getString("artwork_link");
                                String timestamp = jsonCountry.getString("added_at");
                                // "radioname" becomes the server name. The artwork is null, so the
                                // insert later stores a null artwork column.
                                Bookmark bookmark = new Bookmark(song, name, station_code, artwork_link, null, "" + timestamp);
                                AllSongs_synchro.add(bookmark);

                            }


                        }

                    }


                }


            } catch (Exception ex) {
                ex.printStackTrace();
                // Any exception, including a missing "bookmarks" array, ends parsing here.
                ErrorParsing = true;
            }

            return null;
        }

        @Override
        protected void onCancelled() {
            // getActivity is null once the fragment is detached, so the orientation is released
            // only while an activity is attached.
            if (getActivity() != null)
                SenSorDetection();
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                super.onPostExecute(result);
                Log.i("onPostExecute station", "Done:" + AllSongs_synchro.size());
                Log.i("Downloading LOGO", "STARTING...." + TestConnection);
                // The network check only shows a toast. A failed connection or maintenance check
                // also keeps ForceLoadLogo from running.
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // This toast is the only effect of the network check; it does not stop the steps
                // below.
                if (Database.isNetworkAvailable(cm) == false)
                    Toast.makeText(context, Database.Error01, 0).show();
                if (TestConnection == false) {

                    if (dialog != null)
                        dialog.dismiss();
                    Toast.makeText(context, Database.Error02, 0).show();

                }
                if (Message.length() > 0) {

                    if (dialog != null)
                        dialog.dismiss();
                    Toast.makeText(context, Message, Toast.LENGTH_LONG).show();
                }
                // A parse failure finishes the hosting activity after the toast.
                if (ErrorParsing) {

                    Toast.makeText(context, Database.Error03, Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                }
                else if (TestConnection && Message.length() == 0) {
                    // Runs only after a successful download. The replace choice clears the
                    // local bookmarks here, just before the new rows are written.
                    if (ClearLocal)
                        Database.ClearDatabaseTable_Bookmark(context);
                    // Runs on the UI thread, so the inserts and the reload happen before this
                    // callback returns.
                    ForceLoadLogo();
                }


            } catch (Exception e) {
            }


        }

    }

    /**
     * Setting SENSOR and then UNSPECIFIED leaves the activity on the default orientation policy,
     * which releases the lock set in onPreExecute.
     */
    private void SenSorDetection() {

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

    }


    /**
     * Appends every downloaded row to the local table through one open database, reloads the
     * views, then turns the progress dialog into a completion message. Nothing here checks for an
     * existing row with the same song; whether a repeat is rejected depends on the table's
     * constraints, and a rejected insert just returns -1.
     */
    private void ForceLoadLogo() {

        Log.i("ForceLoadLogo", "Loading....");
        stationSqlHelper = new StationSqlHelper(context);
        SQLiteDatabase sqLiteDatabase = stationSqlHelper.getWritableDatabase();

        final int TotalStation = AllSongs_synchro.size();

        // Posted runnables run later in posting order, so the completion runnable posted last
        // decides how the dialog ends up.
        ProgressHandler.post(new Runnable() {

            public void run() {
                dialog.setProgress(0);
                dialog.setIndeterminate(false);
                dialog.setTitle(Message_Loading + TotalStation + " " + Message_bookmark);
            }
        });
        try {
            // Reset so a cancel pressed during parsing does not skip the inserts.
            Cancel = false;
            int Total = AllSongs_synchro.size();
            for (int i = 0; i < Total && Cancel == false; i++) {
                Log.i("ForceLoadLogo", "" + AllSongs_synchro.get(i).Song_name);
                // A copy is needed because the anonymous runnable can capture only effectively
                // final locals, and it runs after i has moved on.
                final int counter = i;
                // Per-row progress runs from 0 to 99; the final 100 is set by the completion
                // runnable.
                final int progress = (int) ((double) i / Total * 100);
                ProgressHandler.post(new Runnable() {

                    public void run() {
                        dialog.setIndeterminate(false);

                        dialog.setMessage(Message_processing + " " + AllSongs_synchro.get(counter).Song_name);
                        dialog.setProgress(progress);
                    }
                });
                String GetStationLogoUrl = AllSongs_synchro.get(i).artwork_link;
                Log.i("ForceLoadLogo", "" + GetStationLogoUrl);
                InsertDataIntoLocalDatabaseSongs(sqLiteDatabase, AllSongs_synchro.get(i));


            }
            // Reloads before the database is closed below; Loader opens its own helper.
            Loader();
            ProgressHandler.post(new Runnable() {

                public void run() {
                    dialog.setIndeterminate(false);
                    // The negative button is relabeled to the OK text, and the dialog becomes
                    // cancelable so it can be dismissed as a result message. Its listener from
                    // onPreExecute still runs when pressed and restores the orientation.
                    Button positive = dialog.getButton(ProgressDialog.BUTTON_NEGATIVE);
                    positive.setText(ArtistInfo_OK);
                    dialog.setTitle(SynchroDialog_Upload_Message_Success1);
                    dialog.setMessage("");
                    dialog.setProgress(100);
                    dialog.setCancelable(true);

                }
            });
        } catch (Exception e) {
        }

        // Runs even after an exception in the loop, since the catch above swallows it.
        sqLiteDatabase.close();
        SenSorDetection();

    }

    /**
     * The two branches differ only in the artwork column. Downloaded rows carry null artwork, so
     * they take the else branch and store a null artwork column. A non-null bitmap is encoded as
     * PNG into a byte array; PNG is lossless, so the quality value 100 is ignored.
     */
    private void InsertDataIntoLocalDatabaseSongs(SQLiteDatabase sqLiteDatabase, Bookmark song) {

        try {

            ContentValues contentValues = new ContentValues();
            if (song.artwork != null) {
                Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                Bitmap ArtBitmap = song.artwork;
                if (song.artwork == null)
                    ArtBitmap = bm;

                ArtBitmap.compress(Bitmap.CompressFormat.PNG, 100,
                        stream);
                byte[] ByteArray = stream.toByteArray();


                contentValues.put("song_name", song.Song_name);
                contentValues.put("server_name", song.Server_name);
                contentValues.put("station_code", song.Station_code);
                contentValues.put("artwork_link", song.artwork_link);
                contentValues.put("artwork", ByteArray);

            } else {

                contentValues.put("song_name", song.Song_name);
                contentValues.put("server_name", song.Server_name);
                contentValues.put("station_code", song.Station_code);
                contentValues.put("artwork_link", song.artwork_link);
                contentValues.putNull("artwork");

            }

            // The date is stored as text; a null Date becomes the string "null".
            contentValues.put("date", "" + song.Date);

            // insert returns the new row id, or -1 on failure. Only success is logged; a failed
            // insert is silent.
            if (sqLiteDatabase.insert("bookmark", null, contentValues) > 0) {

                Log.i("InsertDataIntoLocalDataBase(SONGS):" + song.Song_name, "SUCCCESSSSS");
            }

        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            // Any other exception only shows a toast, and the caller's loop goes on with the next
            // row.
            Toast.makeText(context, getResources().getString(R.string.Synchro_dialog_failed2), Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Posts jsonObject_synchro to the server and reports the outcome from the "Result", "Code" and
     * "Count" fields of the reply.
     */
    private class SendBookMarkedToCloud extends AsyncTask<Void, Void, Void> {
        boolean ErrorParsing = false;

        /**
         * Locks the orientation and sets up the shared dialog with the upload title.
         */
        protected void onPreExecute() {
            //Lock screen rotation while the dialog is shown
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            //Init Dialog
            dialog.setTitle(Title1);
            dialog.setMessage(MessageDialog);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setIndeterminate(true);
            dialog.setMax(100);
            dialog.setProgress(0);
            dialog.setCancelable(false);

            // This button only sets Cancel and dismisses the dialog; the task itself keeps running
            // until it ends or the 30-second timer in UPLOAD cancels it.
            dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, cancelDialog, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Cancel = true;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });

            dialog.show();

            Log.i("preexecute Stations", "WAIT.......");


        }


        protected Void doInBackground(Void... params) {

            try {
                // The payload is sent under the name "synchro_bookmark"; a null reply marks the
                // run as failed.
                jObj_synchro = Database.SendJsonObject(Database.StationsSynchroBookMarkUrl, "synchro_bookmark", jsonObject_synchro);
                Log.i("doInBackground--->", "" + jObj_synchro);

                if (jObj_synchro == null) {
                    Log.i("doInBackground", "" + jObj_synchro);
                    ErrorParsing = true;
                    SenSorDetection();


                }


            } catch (Exception e) {
                Log.i("errorrr", "" + e.getMessage());
            }


            return null;
        }

        @Override
        protected void onCancelled() {
            if (getActivity() != null)
                SenSorDetection();
        }

        /**
         * Dismisses the dialog first, then turns the reply into a toast.
         */
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (dialog != null)
                dialog.dismiss();
            String Result = null;
            String CodeResult = null;
            Log.i("onPostExecute", "Done");
            if (ErrorParsing) {

                Toast.makeText(context, Database.Error03, Toast.LENGTH_SHORT).show();
                SenSorDetection();
            }
            else {
                try {

                    Log.e("jObj_synchro", "" + jObj_synchro);
                    // A missing "Result" key makes getString throw. The exception is caught,
                    // Result stays null, and the connection error is shown.
                    Result = jObj_synchro.getString("Result").toString();
                    CodeResult = jObj_synchro.getString("Code").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (Result == null) {

                    Toast.makeText(context, Database.Error02, Toast.LENGTH_LONG).show();
                    SenSorDetection();
                }

                else {

                    String Message = "";
                    // "-2" and "-1" choose the two error messages, and "1" is success. Any other
                    // code leaves Message empty, so an empty toast is shown.
                    if (CodeResult.equals("-2"))
                        Message = SynchroDialog_Upload_Message_Error1;
                    if (CodeResult.equals("-1"))
                        Message = SynchroDialog_Upload_Message_Error2;
                    if (CodeResult.equals(
                            "1")) {
                        String Count = "0";
                        try {
                            // Count falls back to "0" when absent. Example: Count "12" gives
                            // Success1 + " 12 " + Success2.
                            Count = jObj_synchro.getString("Count").toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Message = SynchroDialog_Upload_Message_Success1 + " " + Count + " " + SynchroDialog_Upload_Message_Success2;

                        Toast.makeText(context, Message, Toast.LENGTH_LONG).show();
                    }

                    else
                        Toast.makeText(context, Message, Toast.LENGTH_LONG).show();

                    // Releases the orientation lock in every branch that reaches this point.
                    SenSorDetection();
                }
            }
        }

    }


}
