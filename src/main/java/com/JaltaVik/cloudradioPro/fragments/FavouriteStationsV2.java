/*
 * Shows the user's favourite radio stations from the local SQLite "station" table in a
 * RecyclerView, as a list or a grid, and lets the user play, filter, multi-select and delete, drag
 * to reorder, back up and restore, and synchronise them with a server. ThreadLoader reads the
 * table into itemsList and hands that list to FavStationAdapter; each later change goes back to
 * the table and is followed by another GetDataStations reload. The server tasks UpGradeStations
 * and DownloadStations fill Stations_download, and ForceLoadLogo writes it into the table;
 * SendFouvritesToCloud uploads the ids collected by GetDataStations_synchro. These paths share one
 * ProgressDialog field, the Cancel flag, the static context and itemsList, so the order in which
 * dialogs are created and tasks are started matters.
 */
package com.JaltaVik.cloudradioPro.fragments;

import android.Manifest;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.MotionEventCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.JaltaVik.cloudradioPro.Activities.FragmentLoader;
import com.JaltaVik.cloudradioPro.StationActivity;
import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.adapters.DividerItemDecoration;
import com.JaltaVik.cloudradioPro.Station;
import com.JaltaVik.cloudradioPro.data.StationsSerializable;
import com.JaltaVik.cloudradioPro.players.recording.RecordingsManager;
import com.JaltaVik.cloudradioPro.services.MediaService;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.Interfaces.ItemTouchHelperAdapter;
import com.JaltaVik.cloudradioPro.util.Interfaces.ItemTouchHelperViewHolder;
import com.JaltaVik.cloudradioPro.util.Interfaces.OnCustomerListChangedListener;
import com.JaltaVik.cloudradioPro.util.Interfaces.OnStartDragListener;
import com.JaltaVik.cloudradioPro.util.Interfaces.StreamChangedListener;
import com.JaltaVik.cloudradioPro.util.LastStationChecker;
import com.JaltaVik.cloudradioPro.util.SimpleItemTouchHelperCallback;
import com.JaltaVik.cloudradioPro.StartPlayerThread;
import com.JaltaVik.cloudradioPro.util.StationSqlHelper;
import com.JaltaVik.cloudradioPro.util.StorageHelper;
import com.JaltaVik.cloudradioPro.util.StoreInFile;
import com.JaltaVik.cloudradioPro.util.SyncData;
import com.JaltaVik.cloudradioPro.util.TinyDB;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bvapp.arcmenulibrary.ArcMenu;
import com.bvapp.arcmenulibrary.widget.FloatingActionButton;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.common.reflect.TypeToken;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.StreamCorruptedException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import jp.shts.android.library.TriangleLabelView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides being the screen, the fragment is the drag-start listener and list-change listener
 * handed to its adapter, the ActionMode callback for multi-select, and the listener StreamQ calls
 * back when a different stream is picked for a station.
 */
public class FavouriteStationsV2 extends Fragment implements OnCustomerListChangedListener, OnStartDragListener, ActionMode.Callback, StreamChangedListener {

    /**
     * Stored value of "isSortEnabled" in "Sort_station_Setting" that means "keep insertion order";
     * SortStation returns false only when the preference equals this string, and any other value
     * sorts by name.
     */
    public static final String DefaultSortStations = "0";
    /**
     * Default for the "IsSlideFilter" preference, so the pull-down search gesture stays enabled
     * until the preference is set to something other than "1".
     */
    public static final String DefaultFilter = "1";
    /**
     * Assigned the hosting activity in onCreateView; the adapter, background threads, AsyncTasks
     * and dialogs all read it, so it must be set before any of them run.
     */
    static Context context;
    /**
     * Static, so it survives recreation of the fragment within the process; closing the banner
     * sets it false, and onCreateView then stops scheduling the LastStationChecker run.
     */
    public static boolean ShowInfoNewRadio = true;
    static long user_id;
    private static final String TAG = "F_PATH";
    /**
     * Dialog id passed between ShowFileDialog and Activity.removeDialog; only this value makes
     * ShowFileDialog attach the file list adapter.
     */
    private static final int DIALOG_LOAD_FILE = 1000;
    /**
     * Icons for the arc menu; index i pairs with STR[i] and with case i of the click switch in
     * onCreateView (add, list/grid, reorder, synchronise, backup), so all three must stay in the
     * same order.
     */
    private static final int[] ITEM_DRAWABLES = {R.drawable.ic_add_circle_white_24dp, R.drawable.ic_display_black_24dp, R.drawable.ic_theme_lens_white_24dp, R.drawable.ic_autorenew_24dp, R.drawable.ic_storage_white_24dp};
    /**
     * Labels for the arc menu items, filled from string resources in onCreateView before the menu
     * loop reads them.
     */
    private static final String[] STR = new String[5];
    /**
     * Fallback for the "grid_list_fav" preference: 0 selects the list layout and 1 selects the
     * grid layout.
     */
    public static final int DEFAULT = 0;
    /**
     * Created when the fragment is constructed, so it posts to that thread's looper; the
     * background loops use it to push progress text and values into the dialog on that thread.
     */
    private final Handler ProgressHandler = new Handler();
    static int Page = 1;
    private CoordinatorLayout rootview;
    private RecyclerView.LayoutManager mLayoutManager;
    private ProgressBar progressBar;
    SQLiteDatabase sqLiteDatabase;
    StationSqlHelper stationSqlHelper;
    List<StationsSerializable> StationsSer;
    List<Station> Stations_download;
    List<Integer> Stations_upload;
    /**
     * Cancellation flag shared by every long loop: the cancel buttons set it, and LoadBackup,
     * ForceLoadLogo, the restore loop and both download tasks test it on each iteration.
     */
    boolean Cancel = false;
    /**
     * tSaveOrder holds the last order-saving thread, so SaveNewOrderThread can start a new one
     * only when the previous one has finished.
     */
    private Thread tLoader, tSaveOrder;
    /**
     * The single progress dialog that all background posts refer to; LoadBackup and each task's
     * onPreExecute replace it, and the posted Runnables use whichever instance is current when
     * they run.
     */
    ProgressDialog dialog = null;
    /**
     * Dialog titles and messages resolved from resources in onCreateView, so background threads
     * can use them without touching Resources.
     */
    String Title, MessageDialog, Title1, MessageDialog1, cancelDialog, MessageDownloading, MessageStations;
    String SynchroDialog_synchro_failed_login;
    String Synchro_dialog_failed;
    String SynchroDialog_Upload_Message_Error1 = "", SynchroDialog_Upload_Message_Error2 = "";
    String SynchroDialog_Upload_Message_Success1 = "", Bookmark_fragment_Please_refresh = "";
    String SynchroDialog_Upload_Message_Success2 = "";
    String ArtistInfo_OK = "";
    String Message_processing, Message_Loading, Message_stations;
    /**
     * True from the first long press until onDestroyActionMode; while it is set, tapping a row
     * toggles its selection instead of starting playback.
     */
    private boolean isMultiSelect = false;
    private ActionMode actionMode;
    private SwipeRefreshLayout swipeRefreshLayout;
    private FrameLayout LinearLayoutFilter;
    /**
     * Holds StationId values, not adapter positions, so a selection stays attached to its stations
     * when the list is filtered or reordered.
     */
    private List<Integer> selectedIds = new ArrayList<>();
    /**
     * Backing list of every favourite loaded from the table; the adapter shares this same object
     * except while a name filter is shown, so drag swaps and deletions land directly in it.
     */
    private List<Station> itemsList;

    private EditText searchField;
    /**
     * Read in onBindViewHolder to show or hide each row's drag handle; set by the reorder menu
     * item and cleared by the snackbar Save action.
     */
    boolean reorderIcon;
    private ItemTouchHelper mItemTouchHelper;
    private ImageView ImageView_clear_text;
    ImageView ImageView_close_info;
    private FavStationAdapter mAdapter;
    private RecyclerView recyclerView;
    private RelativeLayout no_favourites;
    RelativeLayout RelativeLayout_last_stations;
    /**
     * Index in itemsList of the row whose listen_url matches the stream now playing; ThreadLoader
     * scrolls the list to it after loading.
     */
    private int CurrentPlayingPosition = -1;
    /**
     * jsonObject is the upload payload built in UPLOAD; jsonObjectDownload is the request body
     * reused by the download and upgrade tasks.
     */
    JSONObject jsonObject;
    JSONObject jsonObjectDownload;
    /**
     * Side length in pixels of grid thumbnails, computed in onCreateView as screen width divided
     * by the column count and applied in MyViewHolder.
     */
    int iImageWidth;
    DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
    /**
     * Reads "IsSlideFilter" from the "Setting_auto_play_stops" preferences; "1" enables the
     * SwipeRefreshLayout, whose pull gesture here opens the search field rather than refreshing.
     */
    private boolean isSlideFilterOn() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Setting_auto_play_stops", Context.MODE_PRIVATE);
        String SlideFilter = sharedPreferences.getString("IsSlideFilter", DefaultFilter);
        return SlideFilter.equals("1");
    }
    Snackbar snackbar;
    ListAdapter adapter;
    TextView last_stations;
    private StorageHelper storageHelper;
    JSONArray fav_stations;
    /**
     * Starts playback of a station fetched by code: while the player is recording,
     * Database.AlertifRecord is called instead, otherwise StartPlayerThread runs on a new thread.
     * Either way the soft keyboard is then hidden, and any exception is swallowed.
     */
    private void startPlayer(Station item) {
        try {
            if (MediaService.radioPlayer != null && MediaService.radioPlayer.isRecording()) {
                Database.AlertifRecord(getActivity(), item);
            } else {
                StartPlayerThread runnable = new StartPlayerThread(context, item);
                Thread tLoaderPlay = new Thread(runnable);
                tLoaderPlay.start();
            }
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
        } catch (Exception e) {

        }
    }

    /**
     * Copies the stream fields (link_id, listen_url, bitrate, media_type, is_direct) onto every
     * list entry with the same station_code, so the rows show the new stream without a reload. A
     * null item throws inside the loop, the catch swallows it, and the list stays as it was.
     */
    private void updateItemsList(Station item) {
        try {
            for (Station station : itemsList) {
                if (station.station_code.equals(item.station_code)) {
                    station.link_id = item.link_id;
                    station.listen_url = item.listen_url;
                    station.bitrate = item.bitrate;
                    station.media_type = item.media_type;
                    station.is_direct = item.is_direct;
                }
            }
        } catch (Exception e) {

        }
        Log.e("updateItemsList", "" + (item == null) + " " + itemsList.size());
    }

    @Override
    public void onStreamChanged(String station_code) {
        Station item = Database.loadStationByStationCode(context, station_code);
        updateItemsList(item);
        mAdapter.notifyDataSetChanged();
        startPlayer(item);
    }

    @Override
    public void onStreamChangedNotify(String station_code) {
        Station item = Database.loadStationByStationCode(context, station_code);
        updateItemsList(item);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Runs on the background thread started by ShowFileDialog. It posts creation of the progress
     * dialog to the UI thread, reads a serialized station list with StoreInFile.importFromFile,
     * and stops with a toast on the first read failure. Otherwise it adds every station to the
     * table and reloads the list; the table is not cleared first.
     */
    private void LoadBackup(String Path) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new dialog is built here because the cancel button must set Cancel for this
                // loop; the earlier instance in the field is replaced.
                dialog = new ProgressDialog(context, R.style.DialogBoxStyle);
                dialog.setTitle(Title);
                dialog.setMessage(MessageDialog);
                dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                dialog.setIndeterminate(true);
                dialog.setMax(100);
                dialog.setProgress(0);
                dialog.setCancelable(false);
                dialog.setProgress(0);
                dialog.setIndeterminate(false);
                dialog.setMessage(Message_Loading + " " + Message_stations);
                dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, cancelDialog, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Cancel = true;
                    }
                });
                dialog.show();
            }
        });
        List<StationsSerializable> StationsRestore;
        try {
            StationsRestore = StoreInFile.importFromFile(Path);
        } catch (FileNotFoundException e) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), R.string.file_corrupted, Toast.LENGTH_LONG).show();
                }
            });
            dialog.dismiss();
            e.printStackTrace();
            return;
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), R.string.file_corrupted, Toast.LENGTH_LONG).show();
                }
            });
            dialog.dismiss();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), R.string.file_loading_problem, Toast.LENGTH_LONG).show();
                }
            });
            dialog.dismiss();
            return;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), R.string.file_corrupted, Toast.LENGTH_LONG).show();
                }
            });
            dialog.dismiss();
            return;
        }
        try {
            int TotalStation = StationsRestore.size();
            // Inserts from last to first, so the first entry of the file gets the largest or an
            // equal inserted_at value and comes out first under the default inserted_at DESC
            // order. The loop stops early once Cancel is set.
            for (int index = TotalStation - 1; index >= 0 && !Cancel; index--) {
                Log.i("ForceLoadLogo", "" + StationsRestore.get(index).getName());
                // Percentage for the bar; because the loop runs backwards it counts down, e.g.
                // with 50 stations index 49 gives 98 and index 0 gives 0.
                int th = (int) ((index / (double) TotalStation) * 100);
                // Copied into a local that does not change, so the posted Runnable can capture the
                // current index.
                int c = index;
                ProgressHandler.post(new Runnable() {
                    public void run() {
                        dialog.setIndeterminate(false);
                        dialog.setMessage(Message_processing + " " + StationsRestore.get(c).getName());
                        dialog.setProgress(th);
                    }
                });
                // A new helper is made on each iteration, and each insert gets its writable
                // database from it.
                stationSqlHelper = new StationSqlHelper(context);
                InsertDataIntoLocalDataBase(stationSqlHelper.getWritableDatabase(), StationsRestore.get(index));
            }
            dialog.dismiss();
            // Reloads itemsList from the table on this background thread; ThreadLoader posts its
            // own UI updates.
            GetDataStations();
        } catch (Exception e) {

        }
        // Reset so the next load or sync starts uncancelled, whether the loop finished or was
        // stopped.
        Cancel = false;
    }

    /**
     * Maps one deserialized backup entry onto the columns of "station". inserted_at is the current
     * time in milliseconds and StationLogo is stored as NULL. Failures are logged and skipped, so
     * one bad entry does not stop a restore loop.
     */
    private void InsertDataIntoLocalDataBase(SQLiteDatabase db ,StationsSerializable station) {
        try {
            Date date = new Date();
            Timestamp itimestamp = new Timestamp(date.getTime());
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            int StationId = station.getStationId();
            String station_code = station.getStation_code();
            String name = station.getName();
            String slogan = station.getSlogan();
            String frequency = station.getFrequency();
            String band = station.getBand();
            String url = station.getUrl();
            String twitter_id = station.getTwitter_id();
            String logo = station.getLogo();
            String location = station.getLocation();
            String description = station.getDescription();
            String email = station.getEmail();
            String phone = station.getPhone();
            String mailing_address = station.getMailing_address();
            String language = station.getLanguage();
            String language_id = station.getLanguage_id();
            String genre_id = station.getGenre_id();
            String genre_name = station.getGenre_name();
            String region_id = station.getRegion_id();
            String region_name = station.getRegion_name();
            String tz = station.getTz();
            String tz_offset = station.getTz_offset();
            String content_classification = station.getContent_classification();
            int link_id = station.getLink_id();
            String listen_url = station.getListen_url();
            String bitrate = station.getBitrate();
            String media_type = station.getMedia_type();
            String is_direct = station.getIs_direct();
            ContentValues values = new ContentValues();
            values.put("id", StationId);
            values.put("station_code", station_code);
            values.put("name", name);
            values.put("slogan", slogan);
            values.put("frequency", frequency);
            values.put("band", band);
            values.put("url", url);
            values.put("twitter_id", twitter_id);
            values.put("logo", logo);
            values.put("location", location);
            values.put("description", description);
            values.put("email", email);
            values.put("phone", phone);
            values.put("mailing_address", mailing_address);
            values.put("language", language);
            values.put("language_id", language_id);
            values.put("genre_id", genre_id);
            values.put("genre_name", genre_name);
            values.put("region_id", region_id);
            values.put("region_name", region_name);
            values.put("tz", tz);
            values.put("tz_offset", tz_offset);
            values.put("content_classification", content_classification);
            values.put("link_id", link_id);
            values.put("listen_url", listen_url);
            values.put("bitrate", bitrate);
            values.put("media_type", media_type);
            values.put("is_direct", is_direct);
            values.put("inserted_at", itimestamp.getTime());
            values.putNull("StationLogo");
            // SQLiteDatabase.insert reports a failed insert by returning -1 instead of throwing,
            // so a rejected row is passed over silently; "description" is the column named as the
            // null-column hack.
            db.insert("station", "description", values);

        } catch (Exception e) {
            Log.i("Exception:InsertData", e.getMessage());
        }
    }

    /**
     * Same column mapping as the backup overload, but taking a Station read from the server or
     * from memory; ForceLoadLogo uses it for downloaded stations.
     */
    private void InsertDataIntoLocalDataBase(SQLiteDatabase db ,Station station) {
        try {
            Date date = new Date();
            Timestamp itimestamp = new Timestamp(date.getTime());
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            int StationId = station.StationId;
            String station_code = station.station_code;
            String name = station.name;
            String slogan = station.slogan;
            String frequency = station.frequency;
            String band = station.band;
            String url = station.url;
            String twitter_id = station.twitter_id;
            String logo = station.logo;
            String location = station.location;
            String description = station.description;
            String email = station.email;
            String phone = station.phone;
            String mailing_address = station.mailing_address;
            String language = station.language;
            String language_id = station.language_id;
            String genre_id = station.genre_id;
            String genre_name = station.genre_name;
            String region_id = station.region_id;
            String region_name = station.region_name;
            String tz = station.tz;
            String tz_offset = station.tz_offset;
            String content_classification = station.content_classification;
            int link_id = station.link_id;
            String listen_url = station.listen_url;
            String bitrate = station.bitrate;
            String media_type = station.media_type;
            String is_direct = station.is_direct;
            ContentValues values = new ContentValues();
            values.put("id", StationId);
            values.put("station_code", station_code);
            values.put("name", name);
            values.put("slogan", slogan);
            values.put("frequency", frequency);
            values.put("band", band);
            values.put("url", url);
            values.put("twitter_id", twitter_id);
            values.put("logo", logo);
            values.put("location", location);
            values.put("description", description);
            values.put("email", email);
            values.put("phone", phone);
            values.put("mailing_address", mailing_address);
            values.put("language", language);
            values.put("language_id", language_id);
            values.put("genre_id", genre_id);
            values.put("genre_name", genre_name);
            values.put("region_id", region_id);
            values.put("region_name", region_name);
            values.put("tz", tz);
            values.put("tz_offset", tz_offset);
            values.put("content_classification", content_classification);
            values.put("link_id", link_id);
            values.put("listen_url", listen_url);
            values.put("bitrate", bitrate);
            values.put("media_type", media_type);
            values.put("is_direct", is_direct);
            values.put("inserted_at", itimestamp.getTime());
            values.putNull("StationLogo");
            db.insert("station", "description", values);

        } catch (Exception e) {
            Log.i("Exception:InsertData", e.getMessage());
        }
    }

    /**
     * Turns Stations_upload into a JSON array, keeping its order; an empty list yields [], which
     * is what the server receives after DOWNLOAD has cleared the table.
     */
    private JSONArray GetStationsId() {
        JSONArray jsonArray = new JSONArray();
        for (Integer id : Stations_upload) {
            jsonArray.put(id);
        }
        Log.e("GetStationsId", "" + jsonArray);
        return jsonArray;
    }

    // Releases the orientation lock taken while a synchronisation runs
    private void SenSorDetection() {
        try {
            // Setting SENSOR and then UNSPECIFIED gives orientation control back to the default
            // behaviour after the tasks locked it in onPreExecute; the catch covers calls made
            // after the fragment has lost its activity.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } catch (Exception e) {
        }
    }


    /**
     * Writes Stations_download into the table and then reloads the list. force 1 (from
     * UpGradeStations) clears the table first, and an empty download shows Error03; force 0 (from
     * DownloadStations) adds to the existing rows, and an empty download counts as success. It is
     * called from onPostExecute, so the loop runs on the main thread and the posted dialog updates
     * run after it returns.
     */
    private void ForceLoadLogo(final int force) {
        Log.i("ForceLoadLogo", "Loading....");
        stationSqlHelper = new StationSqlHelper(context);
        SQLiteDatabase writableDatabase = stationSqlHelper.getWritableDatabase();
        final int TotalStation = Stations_download.size();
        // Empty download on an upgrade: nothing is replaced, the dialog is closed, and the
        // orientation lock is released before returning.
        if (TotalStation == 0 && force == 1) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, Database.Error03, Toast.LENGTH_SHORT).show();
                }
            });
            ProgressHandler.post(new Runnable() {
                public void run() {
                    if (dialog != null && dialog != null)
                        dialog.dismiss();
                }
            });
            writableDatabase.close();
            SenSorDetection();
            return;
        } else if (TotalStation == 0 && force == 0) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Toast.makeText(context, getResources().getString(R.string.SynchroDialog_synchro_success), Toast.LENGTH_SHORT).show();


                }
            });
            ProgressHandler.post(new Runnable() {
                public void run() {
                    if (dialog != null && dialog != null)
                        dialog.dismiss();
                }
            });
            writableDatabase.close();
            SenSorDetection();
            return;

        } else {
            if (force == 1) {
                // The table is emptied only once there is something to put back in it, so an empty
                // server answer cannot erase the local favourites.
                Database.ClearDatabaseTable(context);
                ClearnImageCache();
            }

        }

        ProgressHandler.post(new Runnable() {
            public void run() {
                dialog.setProgress(0);
                dialog.setIndeterminate(false);
                dialog.setMessage(Message_Loading + TotalStation + " " + Message_stations);
            }
        });
        try {
            int TotalStation2 = Stations_download.size();
            for (int index = 0; index < Stations_download.size() && !Cancel; index++) {
                Log.i("ForceLoadLogo", "" + Stations_download.get(index).name);
                // Progress for the row about to be written; e.g. with 10 stations, index 4 gives
                // 40.
                int th = (int) ((index / (double) TotalStation2) * 100);
                int c = index;
                ProgressHandler.post(new Runnable() {
                    public void run() {
                        dialog.setIndeterminate(false);
                        dialog.setMessage(Message_processing + " " + Stations_download.get(c).name);
                        dialog.setProgress(th);
                    }
                });

                Log.i("ForceLoadLogo", "" + Stations_download.get(index).logo);
                InsertDataIntoLocalDataBase(writableDatabase, Stations_download.get(index));
            }


            // Turns the same dialog into a completion notice: the cancel button becomes OK, the
            // title shows the success text, the bar is full, and the dialog can be dismissed.
            ProgressHandler.post(new Runnable() {
                public void run() {
                    dialog.setIndeterminate(false);
                    Button btn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    btn.setText(ArtistInfo_OK);
                    btn.invalidate();
                    dialog.setTitle(SynchroDialog_Upload_Message_Success1);
                    dialog.setMessage("");
                    dialog.setProgress(100);
                    dialog.setCancelable(true);
                }
            });
            // The local update time is set and then copied as the server update time, so both
            // record the same moment; FavChanged is reset to 0, the value checkAutoSynchro passes
            // to SyncData.syncFavorite.
            Database.setLastUpdate(context);
            GetDataStations();
            Toast.makeText(context, SynchroDialog_Upload_Message_Success1, Toast.LENGTH_SHORT).show();
            Database.setLastUpdateFromServer(context, Database.getLastUpdate(context));
            Database.setFavChanged(context, 0);
        } catch (Exception e) {

        }

        // Closed here whether the loop ran to the end or was stopped by Cancel.
        writableDatabase.close();
        SenSorDetection();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            if (mAdapter != null) {
                GetDataStations();
                checkAutoSynchro();
            }

            Log.i("Step1", "VISBLE");
        } else
            Log.i("Step1", "NOOOOOOOOT VISBLE");
    }

    /**
     * Does nothing unless Database.getAllSyncPermissions allows it. It then passes the FavChanged
     * state to SyncData.syncFavorite, and if TinyDB has no "savedToken" flag it asks Firebase
     * Messaging for the registration token. A failed request is logged and dropped; a token is
     * handed to SyncData.saveToken.
     */
    private void checkAutoSynchro() {
        if (Database.getAllSyncPermissions(context)) {
            Log.w(TAG, "getFavChanged"+Database.getFavChanged(context));
            SyncData.syncFavorite(context, Database.getFavChanged(context));

            //Check if the token was already saved
            TinyDB tinydb = new TinyDB(context);
            boolean savedToken = tinydb.getBoolean("savedToken");
            Log.w(TAG, "savedToken"+savedToken);
            if (!savedToken) {
                FirebaseMessaging.getInstance().getToken()
                        .addOnCompleteListener(new OnCompleteListener<String>() {
                            @Override
                            public void onComplete(Task<String> task) {
                                if (!task.isSuccessful()) {
                                    Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                                    return;
                                }
                                // Get new FCM registration token
                                String token = task.getResult();
                                SyncData.saveToken(context, token);
                            }
                        });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        GetDataStations();
        checkAutoSynchro();

    }


    /**
     * Layout choice stored under "grid_list_fav": 0 is list and 1 is grid. The adapter calls it on
     * each holder creation and bind, so a stored change affects only views created or bound
     * afterwards.
     */
    private int GetListGrid() {
        SharedPreferences sort_settings = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        int grid_list_val = sort_settings.getInt("grid_list_fav", DEFAULT);
        Log.i("grid_list_fav", "" + grid_list_val);
        return grid_list_val;


    }

    /**
     * Applies the stored layout once at startup. List mode adds a vertical divider; grid mode uses
     * mColumnCount columns and invalidates existing decorations instead.
     */
    private void ShowListGrid(int mColumnCount) {
        Log.i("GetListGrid", "LOADED " + GetListGrid());
        if (GetListGrid() == 0) {
            mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        } else {

            mLayoutManager = new GridLayoutManager(getActivity(), mColumnCount);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.invalidateItemDecorations();
            recyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Splits a fixed spacing across the columns of a grid so that every gap between items is the
     * same. With 3 columns and spacing 30 and includeEdge, columns get left/right 30/10, 20/20 and
     * 10/30, giving inner gaps of 30. Without the edge they get 0/20, 10/10 and 20/0.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private final int spanCount;
        private final int spacing;
        private final boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
                // With the outer edge included, only the first row gets top spacing and every item
                // gets bottom spacing, so the rows are spaced evenly from top to bottom.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                // Without the edge, spacing goes above every row except the first, so nothing pads
                // the grid's outer border.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Stores the layout choice; apply writes to disk in the background but updates the in-memory
     * preferences at once, so the next GetListGrid call already sees the new value.
     */
    private void GridListLoader(int val) {
        SharedPreferences.Editor settings = getActivity().getSharedPreferences("Setting", Context.MODE_PRIVATE).edit();
        settings.putInt("grid_list_fav", val);
        settings.apply();
        Log.i("grid_list_fav", "" + val);
    }
    /**
     * On API 23 and above, checks WRITE_EXTERNAL_STORAGE and, if it is missing, asks for it with
     * request code 2 and returns false right away; the answer arrives later in the activity's
     * permission callback. Below 23 the permission is granted at install time.
     */
    public boolean isStoragePermissionGranted() {

        if (Build.VERSION.SDK_INT >= 23) {
            if (getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("StationListenActivity", "Permission is granted");
                return true;
            } else {
                Log.v("StationListenActivity", "Permission is revoked");
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);

                return false;
            }
        } else { // permission is automatically granted on sdk<23 upon installation
            Log.v("StationListenActivity", "Permission is granted");
            return true;
        }
    }

    /**
     * Directory the file chooser is showing; it starts at the recordings directory plus "/Backup"
     * and moves as the user opens or leaves folders.
     */
    private File path;
    private String chosenFile;
    /**
     * Rows shown by the chooser; below the top level, index 0 is the "Up" entry.
     */
    private Item[] fileList;

    /**
     * Rebuilds fileList and the chooser adapter for the current path. It first tries to create the
     * directory, then lists entries the filter accepts (regular files that are not hidden). When
     * the path does not exist, fileList keeps its previous value.
     */
    private void loadFileList() {
        try {
            Log.i("loadFileList", path.toString() + " " + path.mkdirs());
            path.mkdirs();
        } catch (SecurityException e) {
            Log.e(TAG, "unable to write on the sd card ");
        }

        // Checks whether path exists
        if (path.exists()) {
            Log.e(TAG, "path does   exist");
            FilenameFilter filter = new FilenameFilter() {
                // Accepts an entry only when it is a regular file and not hidden, which leaves
                // dot-files and folders out of the chooser.
                public boolean accept(File dir, String filename) {
                    File sel = new File(dir, filename);
                    return sel.isFile() && !sel.isHidden();
                }
            };

            String[] fList = path.list(filter);
            this.fileList = new Item[fList.length];
            Log.e(TAG, "path does   exist=" + this.fileList.length);
            for (int i = 0; i < fList.length; i++) {
                this.fileList[i] = new Item(fList[i], R.drawable.file_icon);

                // Convert into file path
                File sel = new File(path, fList[i]);
                if (sel.isDirectory()) {
                    this.fileList[i].icon = R.drawable.directory_icon;
                    Log.d("DIRECTORY", this.fileList[i].file);
                } else {
                    Log.d("FILE", this.fileList[i].file);
                }
            }
            if (!firstLvl) {
                // Makes room for "Up" at index 0 by shifting every entry one place; e.g. three
                // files become a four-element array with the files at 1 to 3.
                Item temp[] = new Item[this.fileList.length + 1];
                for (int i = 0; i < this.fileList.length; i++) {
                    temp[i + 1] = this.fileList[i];
                }
                temp[0] = new Item("Up", R.drawable.directory_up);
                this.fileList = temp;
            }
        } else {
            Log.e(TAG, "path does not exist");
        }

        adapter = new ArrayAdapter<Item>(getActivity(),
                android.R.layout.simple_list_item_1, android.R.id.text1,
                fileList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // creates view
                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) view
                        .findViewById(android.R.id.text1);
                // put the image on the text view
                textView.setTextColor(Color.BLACK);
                textView.setCompoundDrawablesWithIntrinsicBounds(
                        fileList[position].icon, 0, 0, 0);

                // Converts 5dp of padding to pixels, rounding half up; e.g. density 3 gives 15.5,
                // cast to 15.
                textView.setCompoundDrawablePadding((int) (5 * getResources()
                        .getDisplayMetrics().density + 0.5f));
                return view;
            }
        };
    }

    /**
     * One chooser row: the file name and the drawable shown to its left. toString returns the name
     * because ArrayAdapter uses toString for the row text.
     */
    private class Item {
        public String file;
        public int icon;

        public Item(String file, Integer icon) {
            this.file = file;
            this.icon = icon;
        }

        @Override
        public String toString() {
            return file;
        }
    }

    /**
     * firstLvl is true while the chooser is at the backup root, where no "Up" entry is added;
     * pathStack records each folder entered and is popped on "Up".
     */
    private Boolean firstLvl = true;
    ArrayList<String> pathStack = new ArrayList<>();


    /**
     * Fills StationsSer with every row of "station", newest inserted_at first, for writing to a
     * backup file. Columns are read by position (0 to 29), so these indices must follow the
     * table's column order; column 23 is StationLogo and the timestamp is read but not carried
     * into the object.
     */
    private void PrepareBackup() {
        try {

            Log.i("GetDataStations", "CALLED");
            itemsList.clear();
            StationsSer.clear();

            stationSqlHelper = new StationSqlHelper(context);

            sqLiteDatabase = stationSqlHelper.getWritableDatabase();

            Cursor cursor = sqLiteDatabase.query("station", null, null, null, null, null, "inserted_at DESC");
            while (cursor.moveToNext()) {


                int StationId = cursor.getInt(0);
                String station_code = cursor.getString(1);
                String name = cursor.getString(2);
                String slogan = cursor.getString(3);
                String frequency = cursor.getString(4);
                String band = cursor.getString(5);
                String url = cursor.getString(6);
                String twitter_id = cursor.getString(7);
                String logo = cursor.getString(8);
                String location = cursor.getString(9);
                String description = cursor.getString(10);
                String email = cursor.getString(11);
                String phone = cursor.getString(12);
                String mailing_address = cursor.getString(13);
                String language = cursor.getString(14);
                String language_id = cursor.getString(15);
                String genre_id = cursor.getString(16);
                String genre_name = cursor.getString(17);
                String region_id = cursor.getString(18);
                String region_name = cursor.getString(19);
                String tz = cursor.getString(20);
                String tz_offset = cursor.getString(21);
                String content_classification = cursor.getString(22);
                String StationLogo = cursor.getString(23);
                int link_id = cursor.getInt(24);
                String listen_url = cursor.getString(25);
                String bitrate = cursor.getString(26);
                String media_type = cursor.getString(27);
                String is_direct = cursor.getString(28);
                long date = cursor.getLong(29);

                StationsSerializable siteObj = new StationsSerializable(StationId, station_code, name, slogan, frequency, band, url, twitter_id, logo, location, description, email, phone, mailing_address, language, language_id, genre_id, genre_name, region_id, region_name, tz, tz_offset, content_classification, StationLogo, link_id, listen_url, bitrate, media_type, is_direct, null);
                StationsSer.add(siteObj);
            }
            cursor.close();
            sqLiteDatabase.close();

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
        // Closed again after the try, so the database is released even when an exception skipped
        // the close inside it.
        sqLiteDatabase.close();
    }

    /**
     * Backup/restore dialog. Backup fills StationsSer, serializes it with Gson and passes the JSON
     * to createAndWriteToFile, or shows a toast when there is nothing to save; Restore goes to
     * openAndReadFile; the neutral button only closes the dialog.
     */
    private void BackupStations() {
        new AlertDialog.Builder(context, R.style.DialogBoxStyle).setTitle(R.string.backup_restore).setMessage(R.string.back_restore_message).setPositiveButton(R.string.backup, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int idx) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PrepareBackup();
                        // The Gson write is posted to the next turn of the main looper, so it runs
                        // after PrepareBackup has finished filling StationsSer.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (StationsSer.size() > 0) {
                                    String jsonInString = new Gson().toJson(StationsSer);
                                    createAndWriteToFile(jsonInString);
                                } else {
                                    Toast.makeText(getContext(), R.string.empty_back_up, Toast.LENGTH_LONG).show();
                                }
                            }
                        });

                    }
                });

            }
        }).setNegativeButton(R.string.restore, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAndReadFile();
            }
        }).setNeutralButton(R.string.btnCancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int idx) {
                dialog.dismiss();
            }
        }).setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    /**
     * Lets the user pick a text document through StorageHelper, reads it, and parses it as a JSON
     * list of StationsSerializable. Unlike LoadBackup, a successful parse empties the table before
     * the stations are inserted.
     */
    private void openAndReadFile() {
        storageHelper.openFile("text/plain", new StorageHelper.UriCallback() {
            @Override
            public void onUriReceived(Uri uri) {
                storageHelper.readFromFile(uri, new StorageHelper.FileOperationCallback() {
                    @Override
                    public void onSuccess(String content) {
                        Gson gson = new Gson();
                        final List<StationsSerializable> StationsRestore;
                        List<StationsSerializable> parsed = null;
                        try {
                            parsed = gson.fromJson(content, new TypeToken<List<StationsSerializable>>(){}.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Gson returns null for empty content and the catch leaves parsed null for
                        // malformed JSON; both end with a toast, and the table is not touched.
                        if (parsed == null) {
                            Toast.makeText(requireContext(), R.string.file_corrupted, Toast.LENGTH_LONG).show();
                            return;
                        }
                        StationsRestore = parsed;

                        Cancel = false;
                        stationSqlHelper = new StationSqlHelper(context);
                        SQLiteDatabase writableDatabase = stationSqlHelper.getWritableDatabase();
                        // The table is emptied only after a successful parse, so a bad file cannot
                        // wipe the current favourites.
                        Database.ClearDatabaseTable(context);

                        int TotalStation = StationsRestore.size();
                        // Inserts from last to first, as LoadBackup does, so the file's first
                        // entry gets the largest or an equal inserted_at value and is listed
                        // first.
                        for (int index = TotalStation - 1; index >= 0 && !Cancel; index--) {
                            Log.i("ForceLoadLogo", "" + StationsRestore.get(index).getName());
                            int th = (int) ((index / (double) TotalStation) * 100);
                            int c = index;
                            ProgressHandler.post(new Runnable() {
                                public void run() {
                                    dialog.setIndeterminate(false);
                                    dialog.setMessage(Message_processing + " " + StationsRestore.get(c).getName());
                                    dialog.setProgress(th);
                                }
                            });
                            InsertDataIntoLocalDataBase(writableDatabase, StationsRestore.get(index));
                        }
                        writableDatabase.close();
                    }
                    @Override
                    public void onFailure(Exception e) {
                        Toast.makeText(requireContext(), "Failed to read file: " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /**
     * Asks StorageHelper to create a document with the suggested name "CloudRadioBackUp.cr" and
     * writes the JSON text into it; String.getBytes() uses the platform default charset, which on
     * Android is UTF-8. Both outcomes are reported by toast.
     */
    private void createAndWriteToFile(String data) {
        storageHelper.createFile("CloudRadioBackUp.cr", "text/plain", new StorageHelper.UriCallback() {
            @Override
            public void onUriReceived(Uri uri) {
                byte[] dataBytes = data.getBytes(); // Convert string to byte array
                storageHelper.writeToFile(uri, dataBytes, new StorageHelper.FileOperationCallback() {
                    @Override
                    public void onSuccess(String message) {
                        Toast.makeText(requireContext(), "File written successfully", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        Toast.makeText(requireContext(), "Failed to write file: " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }
    /**
     * Shows the backup file chooser. An empty list shows the folder path with an "empty" message.
     * For DIALOG_LOAD_FILE, picking a folder enters it, picking the synthetic "Up" goes back one
     * level, and picking a file hands its absolute path to LoadBackup on a new thread.
     */
    private void ShowFileDialog(int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogBoxStyle);

        if (fileList == null) {
            Log.e(TAG, "No files loaded");
            builder.create().show();
        }

        if (fileList.length == 0) {
            builder.setTitle(R.string.no_backup_files);
            builder.setMessage(path.getAbsolutePath() + " " + getString(R.string.backup_folder_empty));

            builder.create().show();
            return;
        }

        if (id == DIALOG_LOAD_FILE) {
            builder.setTitle(R.string.choose_file);
            builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    chosenFile = fileList[which].file;
                    File sel = new File(path + "/" + chosenFile);
                    // A folder was picked: it is pushed on pathStack, becomes the new path, and
                    // the chooser is rebuilt and shown again for it.
                    if (sel.isDirectory()) {
                        firstLvl = false;

                        // Adds chosen directory to list
                        pathStack.add(chosenFile);
                        fileList = null;
                        path = new File(sel + "");

                        loadFileList();

                        getActivity().removeDialog(DIALOG_LOAD_FILE);
                        ShowFileDialog(DIALOG_LOAD_FILE);
                        Log.d(TAG, path.getAbsolutePath());

                    }

                    // File picked or an empty directory selected
                    else {

                        // "Up" is treated as navigation only when no real entry with that name
                        // exists, so an actual file called "up" is still loaded as a backup.
                        if (chosenFile.equalsIgnoreCase("up") && !sel.exists()) {

                            String s = pathStack.remove(pathStack.size() - 1);
                            fileList = null;

                            // Must reset pathStack back to root
                            // for firstLvl calculation to work
                            if (pathStack.isEmpty()) {
                                firstLvl = true;
                            }
                            loadFileList();

                            getActivity().removeDialog(DIALOG_LOAD_FILE);
                            ShowFileDialog(DIALOG_LOAD_FILE);
                            Log.d(TAG, path.getAbsolutePath());

                        }
                        // File picked
                        else {
                            Log.d(TAG, path.getAbsolutePath() + "/" + chosenFile);
                            // LoadBackup does file reading and database inserts, so it runs on its
                            // own thread; it posts its dialog work to the UI thread itself.
                            Thread tBackup = new Thread(new Runnable() {
                                public void run() {
                                    LoadBackup(path.getAbsolutePath() + "/" + chosenFile);
                                }
                            });
                            tBackup.start();
                        }
                    }
                }
            });
        }
        builder.show().show();
    }


    /**
     * Case-insensitive substring match on the station name, collected into a new list so itemsList
     * keeps every station; e.g. "rock" matches "Classic Rock FM". An empty text matches everything
     * and restores the full list.
     */
    void filter(String text) {
        List<Station> temp = new ArrayList<>();
        for (Station d : itemsList) {
            if (d.name.toLowerCase().contains(text.toLowerCase())) {
                temp.add(d);
                Log.i("filter", d.name);
            }
        }
        //update recyclerview
        Log.i("filter", "" + temp.size());
        mAdapter.updateList(temp);
    }

    /**
     * Clearing the text fires the search TextWatcher, if one was added, with "", which puts the
     * unfiltered list back before the bar is hidden.
     */
    private void FilterGone() {
        FilterEnabled = false;
        searchField.setText("");
        LinearLayoutFilter.setVisibility(View.GONE);
    }

    UpGradeStations upGradeStations;
    JSONObject jObj = null, jsonUpload;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_favourite_stations_v2, container, false);

        // Labels must be ready before the arc menu loop below pairs them with ITEM_DRAWABLES.
        STR[0] = getString(R.string.floating_menu_add_new_station);
        STR[1] = getString(R.string.GridListDisplay);
        STR[2] = getString(R.string.reorder_favorite);
        STR[3] = getString(R.string.BaseMenu_Synchronise);
        STR[4] = getString(R.string.backup_restore);

        context = getActivity();

        // StorageHelper is built from this fragment so it can launch the document picker and
        // deliver results to the callbacks in openAndReadFile and createAndWriteToFile.
        storageHelper = new StorageHelper(this);

        // Registers this fragment with StreamQ, so a stream picked in that dialog reaches
        // onStreamChanged or onStreamChangedNotify.
        StreamQ.setStreamChanged(this);
        String backupDir = RecordingsManager.getRecordDir(context) + "/Backup";
        Log.i("loadFileList0", backupDir);
        path = new File(backupDir);
        Log.i("loadFileList1", path.toString());

        SynchroDialog_synchro_failed_login = getResources().getString(R.string.SynchroDialog_synchro_failed_login);
        Synchro_dialog_failed = getResources().getString(R.string.Synchro_dialog_failed);
        SynchroDialog_Upload_Message_Error1 = getResources().getString(R.string.SynchroDialog_Upload_Message_Error1);
        SynchroDialog_Upload_Message_Error2 = getResources().getString(R.string.SynchroDialog_Upload_Message_Error2);
        SynchroDialog_Upload_Message_Success1 = getResources().getString(R.string.SynchroDialog_Upload_Message_Success1);
        SynchroDialog_Upload_Message_Success2 = getResources().getString(R.string.SynchroDialog_Upload_Message_Success2);
        Bookmark_fragment_Please_refresh = getResources().getString(R.string.Bookmark_fragment_Please_refresh);
        ArtistInfo_OK = getResources().getString(R.string.ArtistInfo_OK);

        Message_processing = getResources().getString(R.string.Message_processing);
        Message_Loading = getResources().getString(R.string.Message_Loading);
        Message_stations = getResources().getString(R.string.Message_stations);
        MessageDownloading = getResources().getString(R.string.Message_Downloading);
        MessageStations = getResources().getString(R.string.Message_stations);

        context = getActivity();

        StationsSer = new ArrayList<>();
        Stations_download = new ArrayList<>();
        Stations_upload = new ArrayList<>();
        jsonObject = new JSONObject();
        jsonObjectDownload = new JSONObject();
        dialog = new ProgressDialog(context, R.style.DialogBoxStyle);
        Title = getResources().getString(R.string.SynchroDialog_synchro_Download_fav);
        MessageDialog = getResources().getString(R.string.SynchroDialog_synchro_Please_wait);

        Title1 = getResources().getString(R.string.SynchroDialog_synchro_Upload);
        MessageDialog1 = getResources().getString(R.string.SynchroDialog_synchro_Please_wait);
        cancelDialog = getResources().getString(R.string.SynchroDialog_synchro_Cancel);
        dialog = new ProgressDialog(context, R.style.DialogBoxStyle);

        Bundle bundle = getArguments();
        user_id = 1;

        // Smallest column count that keeps grid thumbnails at most 120dp wide
        int mColumnCount = 1;
        int wid = getResources().getDisplayMetrics().widthPixels;
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Finds the smallest column count, starting from 2, at which a thumbnail is at most 120dp
        // wide. E.g. 1080px at density 3 (120dp is 360px): 2 columns give 540 and the loop
        // continues, 3 give 360 and it stops. The last quotient is kept in iImageWidth.
        do {
            mColumnCount++;
        } while ((iImageWidth = wid / mColumnCount) > 120 * scale);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        searchField = rootView.findViewById(R.id.searchField);
        ImageView_clear_text = rootView.findViewById(R.id.ImageView_clear_text);
        no_favourites = rootView.findViewById(R.id.no_favourites);
        rootview = rootView.findViewById(R.id.rootview);
        progressBar = rootView.findViewById(R.id.progressbar);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        LinearLayoutFilter = rootView.findViewById(R.id.LinearLayoutFilter);
        last_stations = rootView.findViewById(R.id.last_stations);
        RelativeLayout_last_stations = rootView.findViewById(R.id.RelativeLayout_last_stations);
        ImageView_close_info = rootView.findViewById(R.id.ImageView_close_info);
        // Hides the "new stations" banner and records the choice in the static flag, so later
        // fragment instances do not schedule the check again.
        ImageView_close_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowInfoNewRadio = false;
                RelativeLayout_last_stations.setVisibility(View.GONE);
            }
        });

        // Tapping the banner hides it and opens StationActivity with the "last_stations" extra set
        // to "true".
        RelativeLayout_last_stations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout_last_stations.setVisibility(View.GONE);
                Intent i = new Intent(context, StationActivity.class);
                i.putExtra("last_stations", "true");
                startActivity(i);

            }
        });
        // Losing focus hides the keyboard and closes the filter; gaining focus sets FilterEnabled,
        // which onDrop checks to refuse drag reordering while the list is filtered.
        searchField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // code to execute when EditText loses focus
                    FilterEnabled = false;
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
                    FilterGone();
                } else
                    FilterEnabled = true;

            }
        });
        // The pull gesture is available only when the slide-filter preference is on.
        swipeRefreshLayout.setEnabled(isSlideFilterOn());

        // The pull gesture opens the search bar instead of refreshing: outside multi-select it
        // shows the filter, focuses the field, forces the keyboard up, and attaches a TextWatcher
        // that filters on every edit.
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if (!isMultiSelect) {
                            LinearLayoutFilter.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setRefreshing(false);
                            searchField.setFocusableInTouchMode(true);
                            searchField.requestFocus();
                            try {
                                InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                            } catch (Exception e) {

                            }
                            searchField.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    filter(s.toString());
                                }
                            });

                        }
                        // The refresh spinner is stopped on every pull, including in multi-select
                        // where nothing else happens.
                        swipeRefreshLayout.setRefreshing(false);

                    }
                }
        );
        ImageView_clear_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FilterGone();
            }
        });

        // Created before the adapter, which keeps this same list object until updateList replaces
        // it.
        itemsList = new ArrayList<>();
        mAdapter = new FavStationAdapter(getActivity(), itemsList, this, this, new ClickListener() {
            @Override
            public void onPositionClicked(int position, boolean selected) {
                Log.i("ITEMCLICK", "onPositionClicked:" + position);
            }

            // The first long press starts ActionMode with this fragment as its callback; every
            // long press, the first included, then toggles the pressed row through multiSelect.
            @Override
            public void onLongClicked(int position) {
                Log.i("ITEMCLICK", "LOOOOOOOOONG:" + position);
                if (!isMultiSelect) {
                    selectedIds = new ArrayList<>();
                    isMultiSelect = true;

                    if (actionMode == null) {
                        actionMode = getActivity().startActionMode(FavouriteStationsV2.this); // show ActionMode.
                    }
                }
                multiSelect(position);
            }
        });
        // SimpleItemTouchHelperCallback forwards drag gestures to the adapter's onItemMove and
        // onDrop.
        ItemTouchHelper.Callback callback =
                new SimpleItemTouchHelperCallback(mAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);
        // Row identity comes from getItemId (the StationId). This call must stay before
        // ShowListGrid attaches the adapter, because setHasStableIds throws once the adapter has
        // registered observers.
        mAdapter.setHasStableIds(true);
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The empty-state view opens FragmentLoader at position 1, like the "add station" menu
        // item.
        no_favourites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, FragmentLoader.class);
                i.putExtra("position", 1);
                context.startActivity(i);
            }
        });
        boolean canScrollS = recyclerView.canScrollVertically(1);
        ShowListGrid(mColumnCount);
        ArcMenu arcMenu = rootView.findViewById(R.id.arcMenu);
        arcMenu.attachToRecyclerView(recyclerView);
        arcMenu.showTooltip(true);
        arcMenu.setToolTipBackColor(Color.WHITE);
        arcMenu.setToolTipCorner(2); //corner curve
        arcMenu.setToolTipPadding(1);
        arcMenu.setToolTipTextColor(Color.BLUE);
        arcMenu.setAnim(300, 300, 3855, 3855, 3864, 3864);
        final int itemCount = ITEM_DRAWABLES.length;
        // Builds one mini button per icon; position is captured so each click runs its own case of
        // the switch below.
        for (int i = 0; i < itemCount; i++) {
            FloatingActionButton item = new FloatingActionButton(getContext());
            item.setSize(FloatingActionButton.SIZE_MINI);
            item.setIcon(ITEM_DRAWABLES[i]);
            item.setBackgroundColor(getResources().getColor(R.color.ColorPrimary));
            arcMenu.setChildSize(item.getIntrinsicHeight());
            final int position = i;
            final int mColumnCount2 = mColumnCount;
            arcMenu.addItem(item, STR[i], new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any menu action first closes the filter, so it works on the full list.
                    FilterGone();
                    switch (position) {
                        case 0:
                            Intent i = new Intent(context, FragmentLoader.class);
                            i.putExtra("position", 1);
                            context.startActivity(i);
                            break;
                        case 1:
                            // Toggles the layout with (current + 1) % 2, so 0 becomes 1 and 1
                            // becomes 0; nothing happens while the list is empty. Setting the
                            // adapter again recreates the holders, and onCreateViewHolder then
                            // picks the row layout for the new mode.
                            if (itemsList.size() > 0) {
                                int val = (GetListGrid() + 1) % 2;

                                if (val == 0) {
                                    mLayoutManager = new LinearLayoutManager(getActivity());
                                    recyclerView.setLayoutManager(mLayoutManager);
                                    recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
                                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                                    recyclerView.setAdapter(mAdapter);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    mLayoutManager = new GridLayoutManager(getActivity(), mColumnCount2);
                                    recyclerView.setLayoutManager(mLayoutManager);
                                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                                    recyclerView.invalidateItemDecorations();
                                    recyclerView.setAdapter(mAdapter);
                                    int count = recyclerView.getItemDecorationCount();
                                    // Grid mode removes every decoration, including the list
                                    // divider added earlier, which would otherwise be drawn
                                    // between grid cells.
                                    while (count > 0) {
                                        recyclerView.removeItemDecorationAt(0);
                                        count -= 1;
                                    }
                                    mAdapter.notifyDataSetChanged();

                                }
                                // The old ItemTouchHelper is detached and a new one is attached,
                                // so drag handling works with the new layout manager.
                                mItemTouchHelper.attachToRecyclerView(null);
                                ItemTouchHelper.Callback callback =
                                        new SimpleItemTouchHelperCallback(mAdapter);
                                mItemTouchHelper = new ItemTouchHelper(callback);
                                mItemTouchHelper.attachToRecyclerView(recyclerView);
                                GridListLoader(val);
                            }

                            break;
                        // Shows the drag handles and an indefinite snackbar; the new order is
                        // written only when its Save action is pressed.
                        case 2:
                            if (mAdapter != null) {
                                reorderIcon = true;
                                mAdapter.showReorderIcon();
                                showSnackbar(recyclerView, getString(R.string.save_list_order), Snackbar.LENGTH_INDEFINITE);
                            }
                            break;
                        case 3:
                            SynchMessage();
                            break;

                        case 4:
                            BackupStations();
                            break;
                    }
                }
            });
        }
        // When the preference asks for new-station notices and the banner has not been dismissed,
        // LastStationChecker runs after 5 seconds; its result comes back as the "newStations"
        // event.
        if (Database.getNotifyAddRadio(context) && ShowInfoNewRadio) {
            Handler mHandler = new Handler();


            mHandler.postDelayed(new Runnable() {
                @Override
                public synchronized void run() {
                    LastStationChecker.prepareChecking(context, false);
                }
            }, 5000);
        }
        return rootView;
    }

    private void TapTargetInfo(View view) {


    }

    /**
     * Builds the banner text from a server timestamp in seconds (multiplied by 1000L for
     * milliseconds) formatted as dd-MM-yyyy HH:mm. update == 0 picks the new-only text, insert ==
     * 0 picks the updated-only text, and otherwise both counts are shown; e.g. insert 3, update 0
     * gives the new-only text with 3, and 0 and 0 also falls into the first branch.
     */
    private void checkNewRadio(long jsonStation_version, int insert, int update) {

        Timestamp stampUpdate = new Timestamp(jsonStation_version * 1000L);
        final Date date = new Date(stampUpdate.getTime());
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm");

        String formatedDate = format.format(date);

        final String finalText = update == 0 ? String.format(getResources().getString(R.string.last_stations_0_updated_radio), formatedDate, insert)
                : insert == 0 ? String.format(getResources().getString(R.string.last_stations_0_new_radio), formatedDate, update)
                : String.format(getResources().getString(R.string.last_stations), formatedDate, insert, update);

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RelativeLayout_last_stations.setVisibility(View.VISIBLE);
                Toast.makeText(context, finalText, Toast.LENGTH_LONG).show();
                last_stations.setText(finalText);
            }
        });
    }

    /**
     * Offers upload, upgrade and download when a user id is saved (not -1); without one, only the
     * upgrade and cancel choices appear. Upgrade runs only when the list is not empty.
     */
    private void SynchMessage() {
        if (Database.GetSavedUserId(context) != -1) {
            new AlertDialog.Builder(context, R.style.DialogBoxStyle).setTitle(R.string.synchro_option).setMessage(R.string.synchro_with_server).setPositiveButton(R.string.synchro_upload, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int idx) {
                    if (dialog != null && dialog != null) {
                        dialog.dismiss();
                    }
                    UPLOAD();
                }
            }).setNeutralButton(R.string.upgrade_station_server, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int idx) {
                    if (dialog != null && dialog != null) {
                        dialog.dismiss();
                    }
                    if (itemsList.size() > 0) {
                        UPGRADE();
                    }
                }
            }).setNegativeButton(R.string.synchro_download, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int idx) {
                    if (dialog != null && dialog != null) {
                        dialog.dismiss();
                    }
                    DOWNLOAD();
                }
            }).setIcon(android.R.drawable.ic_dialog_alert).show();
        } else {
            new AlertDialog.Builder(context, R.style.DialogBoxStyle).setTitle(R.string.synchro_option).setMessage(R.string.synchro_with_server).setNeutralButton(R.string.upgrade_station_server, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int idx) {
                    if (dialog != null && dialog != null) {
                        dialog.dismiss();
                    }

                    if (itemsList.size() > 0) {
                        UPGRADE();
                    }
                }
            }).setNegativeButton(R.string.synchro_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int idx) {
                    if (dialog != null && dialog != null) {
                        dialog.dismiss();
                    }
                }
            }).setIcon(android.R.drawable.ic_dialog_alert).show();
        }
    }

    /**
     * Collects the local ids first, then asks whether server stations should be kept. The answer
     * sets "clear" to 0 (keep) or 1 (replace) in jsonObject before SendFouvritesToCloud runs. A
     * 30-second watchdog cancels the task and closes the dialog if it is still RUNNING.
     */
    private void UPLOAD() {
        GetDataStations_synchro();
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // Keep the stations already on the server
                        try {
                            if (Database.GetSavedUserId(context) == -1) {
                                Toast.makeText(context, SynchroDialog_synchro_failed_login, Toast.LENGTH_SHORT).show();
                            } else {
                                jsonObject.put("user_id", Database.GetSavedUserId(context));
                                jsonObject.put("StationsId", GetStationsId());
                                jsonObject.put("clear", 0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.i("JSON", "jsonObject:" + jsonObject);

                        sendFouvritesToCloud = new SendFouvritesToCloud();
                        sendFouvritesToCloud.execute();

                        // Posted on a Handler created on the UI thread, so the timeout check, its
                        // toast and dismiss run on the UI thread.
                        new Handler().postDelayed(new Runnable() {
                            public synchronized void run() {
                                if (sendFouvritesToCloud.getStatus() == AsyncTask.Status.RUNNING) {
                                    Toast.makeText(context, Database.Error04, Toast.LENGTH_LONG).show();
                                    sendFouvritesToCloud.cancel(true);
                                    if (dialog != null && dialog != null)
                                        dialog.dismiss();
                                }
                            }
                        }, 30000);
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        // Replace the stations on the server
                        try {
                            if (Database.GetSavedUserId(context) == -1) {
                                Toast.makeText(context, SynchroDialog_synchro_failed_login, Toast.LENGTH_SHORT).show();
                            } else {
                                jsonObject.put("user_id", Database.GetSavedUserId(context));
                                jsonObject.put("StationsId", GetStationsId());
                                jsonObject.put("clear", 1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.i("JSON", "" + jsonObject);

                        sendFouvritesToCloud = new SendFouvritesToCloud();
                        sendFouvritesToCloud.execute();

                        new Handler().postDelayed(new Runnable() {
                            public synchronized void run() {
                                if (sendFouvritesToCloud.getStatus() == AsyncTask.Status.RUNNING) {
                                    Toast.makeText(context, Database.Error04, Toast.LENGTH_LONG).show();
                                    sendFouvritesToCloud.cancel(true);
                                    if (dialog != null && dialog != null)
                                        dialog.dismiss();
                                }
                            }
                        }, 30000);
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogBoxStyle);
        builder.setMessage(getResources().getString(R.string.dialog_synchro_fragment_download_keep_or_not)).setPositiveButton(getResources().getString(R.string.dialog_synchro_bookmark_keep_yes), dialogClickListener).setNegativeButton(getResources().getString(R.string.dialog_synchro_bookmark_keep_no), dialogClickListener).show();
    }

    /**
     * Collects the local ids and starts UpGradeStations, which refetches those stations from the
     * server and replaces the table; no user id is checked here. The same 30-second watchdog
     * applies.
     */
    private void UPGRADE() {
        GetDataStations_synchro();
        upGradeStations = new UpGradeStations();
        upGradeStations.execute();

        new Handler().postDelayed(new Runnable() {
            public synchronized void run() {
                if (upGradeStations.getStatus() == AsyncTask.Status.RUNNING) {
                    Toast.makeText(context, Database.Error04, Toast.LENGTH_LONG).show();
                    upGradeStations.cancel(true);
                    if (dialog != null && dialog != null)
                        dialog.dismiss();
                }
            }
        }, 30000);
    }

    /**
     * Download dialog: Yes keeps the local rows and adds the server's stations; No empties the
     * table first and collects the ids again, so the request carries an empty id list. Both
     * require a saved user id and use the 30-second watchdog.
     */
    private void DOWNLOAD() {
        GetDataStations_synchro();
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        if (Database.GetSavedUserId(context) == -1) {
                            Toast.makeText(context, SynchroDialog_synchro_failed_login, Toast.LENGTH_SHORT).show();
                        } else {
                            downloadStations = new DownloadStations();
                            downloadStations.execute();
                            new Handler().postDelayed(new Runnable() {
                                public synchronized void run() {
                                    if (downloadStations.getStatus() == AsyncTask.Status.RUNNING) {
                                        Toast.makeText(context, Database.Error04, Toast.LENGTH_LONG).show();
                                        downloadStations.cancel(true);
                                        if (dialog != null && dialog != null)
                                            dialog.dismiss();
                                    }
                                }
                            }, 30000);
                        }
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:

                        if (Database.GetSavedUserId(context) == -1) {
                            Toast.makeText(context, SynchroDialog_synchro_failed_login, Toast.LENGTH_SHORT).show();
                        } else {

                            dialogInterface.dismiss();

                            Database.ClearDatabaseTable(context);
                            ClearnImageCache();
                            GetDataStations_synchro();
                            downloadStations = new DownloadStations();
                            downloadStations.execute();
                            new Handler().postDelayed(new Runnable() {
                                public synchronized void run() {
                                    if (downloadStations.getStatus() == AsyncTask.Status.RUNNING) {
                                        Toast.makeText(context, Database.Error04, Toast.LENGTH_LONG).show();
                                        downloadStations.cancel(true);
                                        if (dialog != null && dialog != null)
                                            dialog.dismiss();
                                    }
                                }
                            }, 30000);


                        }
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogBoxStyle);
        builder.setMessage(getResources().getString(R.string.SynchroDialog_synchro_Message1)).setPositiveButton(getResources().getString(R.string.btn_yes), dialogClickListener).setNegativeButton(getResources().getString(R.string.btn_no), dialogClickListener).show();
    }


    /**
     * Fills Stations_upload with the column-24 value of every row, newest inserted_at first; the
     * loaders read that column as link_id. GetStationsId sends this list to the server.
     */
    public void GetDataStations_synchro() {
        Stations_upload.clear();

        Log.i("GetDataStations", "CALLED");

        stationSqlHelper = new StationSqlHelper(context);
        sqLiteDatabase = stationSqlHelper.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.query("station", null, null, null, null, null, "inserted_at DESC");
        while (cursor.moveToNext()) {

            int StationId = cursor.getInt(24);
            Log.i("LoadIDFavouriteStation", " " + StationId);
            Stations_upload.add(StationId);

        }
        cursor.close();
        sqLiteDatabase.close();

    }


    /**
     * Toggles the StationId at this adapter position in selectedIds and shows the count as the
     * ActionMode title; dropping to zero finishes the mode, and onDestroyActionMode then resets
     * the selection. Negative positions (such as NO_POSITION) are ignored, and the position refers
     * to the adapter's current, possibly filtered, list.
     */
    private void multiSelect(int position) {
        if (position > -1) {

            Station item = mAdapter.getItem(position);

            if (item != null) {
                if (actionMode != null) {
                    // remove is given an Integer object so it deletes by value; remove(int) would
                    // treat the id as an index.
                    if (selectedIds.contains(item.StationId))
                        selectedIds.remove(Integer.valueOf(item.StationId));
                    else
                        selectedIds.add(item.StationId);
                    Log.i("selectedIds", selectedIds.size() + "");

                    if (selectedIds.size() > 0)
                        actionMode.setTitle(String.valueOf(selectedIds.size())); // show selected item count on action mode.
                    else {
                        actionMode.setTitle(""); //remove item count from action mode.
                        actionMode.finish(); // hide action mode.
                    }
                    mAdapter.setSelectedIds(selectedIds);
                }
            }
        }
    }


    /**
     * Linear search of itemsList by StationId, returning the first matching index or -1 when the
     * id is absent.
     */
    public int findItemByCode(int code) {
        int size = itemsList.size();
        for (int index = 0; index < size; index++) {
            if (itemsList.get(index).StationId == code)
                return index;
        }
        return -1;
    }

    /**
     * Set on each drag swap and cleared in onDrop; the table is rewritten only by the snackbar
     * Save action.
     */
    private boolean NoteListChanged = false;

    /**
     * Callback invoked when the list order is changed by dragging.
     */
    @Override
    public void onNoteListChanged(List<Station> items, int Position1, int Position2) {
        Log.i("Position2", Position1 + " " + Position2);
        // Only records that a move happened; the swap itself has already been made in the
        // adapter's list.
        NoteListChanged = true;


    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Called when a row's drag handle gets ACTION_DOWN, so drags start from the handle, not
        // from a long press.
        mItemTouchHelper.startDrag(viewHolder);
    }


    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Inflates the selection menu, which holds the delete and deleteAll items handled in
        // onActionItemClicked.
        mode.getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // The delete item selects every station in itemsList. deleteAll asks for confirmation,
        // adding a warning when sync permission is on, and then removes the selected stations.
        switch (item.getItemId()) {
            case R.id.delete:
                try {
                    selectedIds.clear();
                    for (Station i : itemsList)
                        selectedIds.add(i.StationId);

                    actionMode.setTitle(String.valueOf(selectedIds.size()));
                    mAdapter.setSelectedIds(selectedIds);
                } catch (Exception e) {
                }
                return true;

            case R.id.deleteAll:
                String AlertSynchro = "";
                if (Database.getSyncPermission(context)) {
                    AlertSynchro = getString(R.string.auto_sync_enabled_alert);
                }
                new AlertDialog.Builder(context, R.style.DialogBoxStyle).setTitle(getResources().getString(R.string.delete_selected)).setMessage(getResources().getString(R.string.confirm_select_delete) + "\n " + AlertSynchro).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Rows are first deleted from the database by StationId while iterating
                        // itemsList; removing list elements inside this for-each would throw
                        // ConcurrentModificationException, so list removal happens in the next
                        // loop.
                        for (Station i : itemsList)
                            if (selectedIds.contains(i.StationId))
                                Database.RemoveFromFavourites(context, i.StationId);

                        // Each id is looked up again because indices shift after every removal;
                        // ids not in the list give -1 and are skipped.
                        for (int idd : selectedIds) {
                            int pos = findItemByCode(idd);
                            Log.i("POSITION", "" + pos);
                            if (pos > -1)
                                itemsList.remove(pos);

                        }
                        // Only an actual deletion stamps a new update time and triggers auto-sync.
                        if (selectedIds.size() > 0) {
                            Database.setLastUpdate(context);
                            checkAutoSynchro();
                        }

                        loadView();
                        actionMode.finish();
                    }
                }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null && dialog != null) {
                            dialog.dismiss();
                        }
                        actionMode.finish();
                    }
                }).setIcon(android.R.drawable.ic_dialog_alert).show();
                return true;

            default:
                return false;
        }
    }

    /**
     * Toggles the empty-state view, hides the progress bar, and passes itemsList back to the
     * adapter, so a filtered view is replaced by the full list.
     */
    private void loadView() {
        if (itemsList.size() == 0)
            no_favourites.setVisibility(View.VISIBLE);
        else
            no_favourites.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        mAdapter.updateList(itemsList);
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        actionMode = null;
        isMultiSelect = false;
        selectedIds = new ArrayList<>();
        mAdapter.setSelectedIds(new ArrayList<Integer>());
        Log.i("onDestroyActionMode", "true");
    }

    private void ClearnImageCache() {

    }


    /**
     * Converts dp to whole pixels with the display density; e.g. 8dp at density 2.75 gives 22.
     */
    private int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    /**
     * Returns true when the stored sort flag is anything other than "0"; ThreadLoader then orders
     * by name, and onDrop refuses drag reordering.
     */
    private boolean SortStation() {
        SharedPreferences sort_settings = getActivity().getSharedPreferences("Sort_station_Setting", Context.MODE_PRIVATE);
        String SortEnabled = sort_settings.getString("isSortEnabled", DefaultSortStations);
        Log.i("GetScreenSort_station", SortEnabled);
        if (SortEnabled.equals(DefaultSortStations))
            return false;
        else
            return true;
    }

    /**
     * True while the search field has focus; onDrop checks it to refuse reordering a filtered
     * list.
     */
    private boolean FilterEnabled = false;

    /**
     * Runs on whichever thread calls it: onResume calls it on the UI thread, LoadBackup from a
     * worker. It removes duplicate favourites, clears itemsList, and rebuilds it from the table by
     * column position in the chosen order. The UI update is posted to the main thread at the end.
     */
    private void ThreadLoader() {

        try {
            Database.removeFavDuplicate(context);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.VISIBLE);
                }
            });
            Log.i("GetDataStations", "CALLED");
            itemsList.clear();

            stationSqlHelper = new StationSqlHelper(context);
            sqLiteDatabase = stationSqlHelper.getWritableDatabase();

            Cursor cursor;
            if (!SortStation())
                cursor = sqLiteDatabase.query("station", null, null, null, null, null, "inserted_at DESC");
            else
                cursor = sqLiteDatabase.query("station", null, null, null, null, null, "name ASC");
            while (cursor.moveToNext()) {


                int StationId = cursor.getInt(0);
                String station_code = cursor.getString(1);
                String name = cursor.getString(2);
                String slogan = cursor.getString(3);
                String frequency = cursor.getString(4);
                String band = cursor.getString(5);
                String url = cursor.getString(6);
                String twitter_id = cursor.getString(7);
                String logo = cursor.getString(8);
                String location = cursor.getString(9);
                String description = cursor.getString(10);
                String email = cursor.getString(11);
                String phone = cursor.getString(12);
                String mailing_address = cursor.getString(13);
                String language = cursor.getString(14);
                String language_id = cursor.getString(15);
                String genre_id = cursor.getString(16);
                String genre_name = cursor.getString(17);
                String region_id = cursor.getString(18);
                String region_name = cursor.getString(19);
                String tz = cursor.getString(20);
                String tz_offset = cursor.getString(21);
                String content_classification = cursor.getString(22);
                String StationLogo = cursor.getString(23);
                int link_id = cursor.getInt(24);
                String listen_url = cursor.getString(25);
                String bitrate = cursor.getString(26);
                String media_type = cursor.getString(27);
                String is_direct = cursor.getString(28);
                long date = cursor.getLong(29);
                Station item = new Station(StationId, station_code, name, slogan, frequency, band, url, twitter_id, logo, location, description, email, phone, mailing_address, language, language_id, genre_id, genre_name, region_id, region_name, tz, tz_offset, content_classification, StationLogo, link_id, listen_url, bitrate, media_type, is_direct, null);
                itemsList.add(item);
                // Matches by stream URL, so only the row for the exact stream playing is marked;
                // with several matches the last one wins.
                if (MediaService.isPlaying && MediaService.CurrentstreamUrl.equals(item.listen_url)) {
                    CurrentPlayingPosition = itemsList.size() - 1;
                    Log.e("CurrentPlayingPosition", " " + CurrentPlayingPosition);

                }
            }
            cursor.close();
            sqLiteDatabase.close();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
        // Closed again after the try, so the database is released even when an exception cut the
        // loop short.
        sqLiteDatabase.close();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {


                if (itemsList.size() == 0)
                    no_favourites.setVisibility(View.VISIBLE);
                else
                    no_favourites.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                mAdapter.updateList(itemsList);
                // Scrolls to the row playing now, as recorded during the last loads.
                if (CurrentPlayingPosition != -1) {
                    recyclerView.scrollToPosition(CurrentPlayingPosition);
                }
            }
        });
    }


    /**
     * Synchronized, so a UI-thread call and a background call (from LoadBackup) cannot rebuild
     * itemsList at the same time.
     */
    public synchronized void GetDataStations() {
        ThreadLoader();
    }


    /**
     * Adapter over StationList, which is itemsList or a filtered copy set by updateList. It binds
     * list or grid rows, reports drag moves to the fragment, and keeps its own reference to the
     * selected ids that the fragment passes in.
     */
    class FavStationAdapter extends RecyclerView.Adapter<FavStationAdapter.MyViewHolder> implements ItemTouchHelperAdapter {

        private final Context context;
        private final ClickListener listener;
        private final OnStartDragListener mDragStartListener;
        private final OnCustomerListChangedListener mListChangedListener;
        private List<Integer> selectedIds = new ArrayList<>();
        private List<String> mDataArray;
        private ArrayList<Integer> mSectionPositions;
        private List<Station> StationList;
        /**
         * Highest position already animated; setAnimation animates only rows beyond it.
         */
        private int lastPosition = -1;


        public FavStationAdapter(Context context, List<Station> StationList, OnStartDragListener dragLlistener, OnCustomerListChangedListener listChangedListener, ClickListener listener) {
            this.context = context;
            this.StationList = StationList;
            this.mDragStartListener = dragLlistener;
            this.mListChangedListener = listChangedListener;
            this.listener = listener; // this is multi purpose listener
        }

        /**
         * Rebinds every row, so onBindViewHolder reads reorderIcon again and shows or hides the
         * handles.
         */
        public void showReorderIcon() {
            notifyDataSetChanged();
        }

        /**
         * Keeps the given list object rather than copying it, so later changes to that list appear
         * on the next notify.
         */
        public void updateList(List<Station> list) {
            StationList = list;
            Log.i("itemList", "" + StationList.size());
            notifyDataSetChanged();
        }

        public List<Station> getFilterList() {
            return StationList;
        }

        /**
         * Moves an item one step at a time with adjacent swaps, so the rows in between keep their
         * relative order. E.g. from 1 to 4, swaps (1,2), (2,3) and (3,4) put the item at 4 and
         * move the old items 2 to 4 up by one. The listener is called once per swap.
         */
        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(StationList, i, i + 1);
                    mListChangedListener.onNoteListChanged(StationList, fromPosition, toPosition);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(StationList, i, i - 1);
                    mListChangedListener.onNoteListChanged(StationList, fromPosition, toPosition);
                }
            }
            notifyItemMoved(fromPosition, toPosition);
        }


        @Override
        public void onItemDismiss(int position) {

            Log.i("onItemDismiss", " " + position);


        }

        /**
         * Called when a drag ends. With name sorting on, or while a filter is shown, the dragged
         * order is thrown away by reloading from the table and a toast explains why. Otherwise
         * only the change flag is cleared and the order waits for the snackbar Save.
         */
        @Override
        public void onDrop() {
            Log.i("onDrop", "DONE");
            if (!SortStation()) {
                if (!FilterEnabled) {
                    if (NoteListChanged) {
                        NoteListChanged = false;
                    }
                } else {
                    Toast.makeText(context, "Please close filter before using drag and drop", Toast.LENGTH_LONG).show();
                    GetDataStations();
                }
            } else {
                Toast.makeText(context, R.string.sorting_enabled, Toast.LENGTH_LONG).show();
                GetDataStations();
            }

        }


        /**
         * The row layout is chosen from the stored mode when the holder is created; existing
         * holders keep their layout until the adapter is set again.
         */
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView;
            if (GetListGrid() == 1)
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fav_stations_row_grid_v2, parent, false);
            else
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fav_stations_row_list_v2, parent, false);
            MyViewHolder vh = new MyViewHolder(itemView, listener);
            return vh;
        }


        /**
         * Rebuilds the stream chip in the list row: the container is emptied first so a recycled
         * holder does not gather chips. The chip is 35dp square (105px at density 3) and shows the
         * bitrate with "K" and the media type in capitals. Tapping it opens the StreamQ dialog for
         * the station's code, name and logo.
         */
        private void addStreamsDetails(MyViewHolder holder, Station station) {

            final float scale = context.getResources().getDisplayMetrics().density;
            int dimension =(int)(35 * scale);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder.linearLayoutStreamDetails.removeAllViews();
            View newChipsLayout = inflater.inflate(R.layout.stream_details, null);
            LinearLayout linearLayout = (LinearLayout) newChipsLayout.findViewById(R.id.isActiveLayout);
            linearLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.border_rect_active));
            TextView textBitRate = (TextView) newChipsLayout.findViewById(R.id.textBitRate);
            TextView textMediaType = (TextView) newChipsLayout.findViewById(R.id.textMediaType);
            textBitRate.setText(station.bitrate+"K");
            // toUpperCase is called on media_type directly, so a null media type throws here.
            textMediaType.setText(station.media_type.toUpperCase());
            newChipsLayout.setLayoutParams(new LinearLayout.LayoutParams(dimension, dimension));
            holder.linearLayoutStreamDetails.addView(newChipsLayout);
            newChipsLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    FragmentManager fm =  getActivity().getFragmentManager();
                    StreamQ streamQ = StreamQ.newInstance(station.station_code, station.name, station.logo);

                    streamQ.setCancelable(false);
                    streamQ.show(fm, "Theme");
                }
            });

        }


        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            final Station item = StationList.get(position);
            final int StationID = StationList.get(position).StationId;
            Log.e("StationList", StationID + " | " + StationList.get(position).link_id);

            if (GetListGrid() == 0) {
                addStreamsDetails(holder, item);
            }
            // Selection is shown by tinting the card foreground, and the tint is cleared for
            // unselected rows because holders are recycled.
            if (selectedIds.contains(StationID)) {
                holder.card_view.setForeground(new ColorDrawable(ContextCompat.getColor(context, R.color.colorControlActivated)));
            } else {
                holder.card_view.setForeground(new ColorDrawable(ContextCompat.getColor(context, android.R.color.transparent)));
            }
            holder.ImageViewReorder.setVisibility(reorderIcon ? View.VISIBLE : View.GONE);
            holder.name.setText(item.name);
            if (GetListGrid() == 1) {
                holder.TriangleLabelViewList.setPrimaryText(item.bitrate);
                holder.TriangleLabelViewList.setSecondaryText(item.media_type);
            }
            // Builds the subtitle from location, region, genre and language, leaving out null or
            // empty parts; e.g. "Paris", "IDF", "Jazz", "French" gives "Paris(IDF) - Jazz -
            // French".
            String discription = item.location;
            if ((item.region_name != null) && (!item.region_name.isEmpty()))
                discription += "(" + item.region_name + ")";

            if ((item.genre_name != null) && (!item.genre_name.isEmpty()))
                discription += " - " + item.genre_name;

            if ((item.language != null) && (!item.language.isEmpty()))
                discription += " - " + item.language;
            holder.StationDiscrption.setText(discription);

            // Shows media type and bitrate, e.g. "mp3 (128)", and appends " | 98.5 FM" only when
            // both frequency and band are non-empty.
            String StationFreq = item.media_type + " (" + item.bitrate + ")";
            if ((item.frequency == null) || item.frequency.equals("") || item.band.equals(""))
                holder.StationFreq.setText(StationFreq);
            else
                holder.StationFreq.setText(StationFreq + " | " + item.frequency + " " + item.band);
            // The equaliser animation is hidden first because holders are recycled, and shown
            // again only for the station whose code matches the service's current station while it
            // is playing.
            holder.ImageView_play.setVisibility(View.GONE);
            if (MediaService.status != null && MediaService.status.equals("PlaybackStatus_PLAYING") && MediaService.StationListenInfo.station_code.equals(item.station_code)) {
                holder.ImageView_play.setVisibility(View.VISIBLE);
                Glide.with(context).asGif().apply(new RequestOptions().override(Target.SIZE_ORIGINAL)).load(R.raw.equilizer).into(holder.ImageView_play);
            }
            // The logo URL is kept as the view tag, so rebinding the same station skips a new
            // Glide request and avoids the image flickering.
            if ((holder.thumbnail.getTag() == null) || !holder.thumbnail.getTag().equals(item.logo)) {
                Glide.with(context).load(item.logo).placeholder(R.drawable.logo).into(holder.thumbnail);
                holder.thumbnail.setTag(item.logo);
            }

            // The drag handle starts a drag on touch-down only outside multi-select; returning
            // false leaves the touch for other handlers.
            if (!isMultiSelect)
                holder.ImageViewReorder.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                            mDragStartListener.onStartDrag(holder);
                        }
                        return false;
                    }
                });
            // Here you apply the animation when the view is bound
            setAnimation(holder.card_view, position);
            // onClick Listener for view
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                // Both listeners read getAdapterPosition when tapped rather than the bound
                // position, which can be stale after drags or filter changes.
                @Override
                public void onClick(View v) {
                    startPlayer(holder.getAdapterPosition());
                }
            });
            holder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startPlayer(holder.getAdapterPosition());
                }
            });
        }

        /**
         * In multi-select a tap toggles selection; otherwise the station is taken from the
         * adapter's current list at that position, so a filtered view plays the right one.
         * Recording and keyboard handling match the fragment's startPlayer.
         */
        private void startPlayer(int position) {
            try {
                if (isMultiSelect) {
                    multiSelect(position); // if multiSelect is enabled then on item click,it should perform multi select operation.
                } else {
                    Station item = mAdapter.getFilterList().get(position);
                    if (MediaService.radioPlayer != null && MediaService.radioPlayer.isRecording()) {
                        Database.AlertifRecord(getActivity(), item);
                    } else {
                        StartPlayerThread runnable = new StartPlayerThread(context, item);
                        Thread tLoaderPlay = new Thread(runnable);
                        tLoaderPlay.start();
                    }
                }
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
            } catch (Exception e) {

            }
        }

        private void setAnimation(View viewToAnimate, int position) {
            // Animate only rows appearing below the last animated one
            if (position > lastPosition) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.item_animation_from_bottom);
                viewToAnimate.startAnimation(animation);
                lastPosition = position;
            }
        }

        @Override
        public int getItemCount() {
            return StationList.size();
        }

        /**
         * Indexes the adapter's current list, which may be the filtered one, not itemsList.
         */
        public Station getItem(int position) {
            Log.i("getItem", position + "");
            return StationList.get(position);
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {

        }

        /**
         * The given list replaces the old reference and all rows are redrawn so highlights follow
         * it; the fragment passes its own selectedIds, which it keeps changing.
         */
        public void setSelectedIds(List<Integer> selectedIds) {
            this.selectedIds = selectedIds;
            notifyDataSetChanged();

        }


        @Override
        public long getItemId(int position) {
            Log.i("Position", "" + position);
            return StationList.get(position).StationId;

        }

        /**
         * Holds the views of one row. In grid mode the thumbnail is resized to the square
         * iImageWidth. Long presses on the card or thumbnail go to the fragment's listener with
         * the adapter position; onBindViewHolder replaces the card's click listener with its own.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder implements
                ItemTouchHelperViewHolder, View.OnClickListener, View.OnLongClickListener
        {

            public TextView name;

            public TextView StationFreq;
            public ImageView ImageView_play;
            public ImageView thumbnail;
            public TextView StationDiscrption;
            public CardView card_view;
            public ImageView ImageViewReorder;
            private final ClickListener listenerRef;
            public TriangleLabelView TriangleLabelViewList;
            public LinearLayout linearLayoutStreamDetails;
            public MyViewHolder(View view, ClickListener listener) {
                super(view);
                listenerRef = listener;
                name = (TextView) view.findViewById(R.id.title);
                StationDiscrption = (TextView) view.findViewById(R.id.StationDiscrption);
                StationFreq = (TextView) view.findViewById(R.id.StationFreq);
                ImageView_play = (ImageView) view.findViewById(R.id.ImageView_is_playing);
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                ImageViewReorder = (ImageView) view.findViewById(R.id.ImageViewReorder);
                card_view = (CardView) view.findViewById(R.id.card_view);
                TriangleLabelViewList = view.findViewById(R.id.TriangleLabelViewList);
                linearLayoutStreamDetails = view.findViewById(R.id.linearLayoutStreamDetails);
                // Applies the app's chosen font size to the title.
                Database.FontSize(context, name);
                if (GetListGrid() == 1) {
                    Log.i("mWidth", "" + iImageWidth);
                    thumbnail.getLayoutParams().height = iImageWidth;
                    thumbnail.getLayoutParams().width = iImageWidth;
                }
                card_view.setOnClickListener(this);                // onClickListener for view (row layout)
                card_view.setOnLongClickListener(this);            // onLongClickListener for view (row layout)
                thumbnail.setOnLongClickListener(this);
            }

            @Override
            public void onClick(View v) {
            }

            @Override
            public void onItemSelected() {
                // Colours the row while it is being dragged; onItemClear resets it to 0, fully
                // transparent, when the drag ends.
                itemView.setBackgroundColor(getResources().getColor(R.color.colorControlDrag));


            }

            @Override
            public void onItemClear() {
                itemView.setBackgroundColor(0);
            }

            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no ordinary click fires when the
                // finger lifts.
                listenerRef.onLongClicked(getAdapterPosition());
                return true;
            }


        }


    }

    /**
     * Snackbar with white text whose "Save" action only dismisses it.
     */
    public void showSnackbarSynchro(View view, String s, int length) {
        snackbar = Snackbar.make(view, s, length);
        View snackBarView = snackbar.getView();
        // White snackbar text color
        TextView textView = (TextView) snackBarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.setAction("Save", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbar.dismiss();
            }
        });
        snackbar.show();


    }

    /**
     * Snackbar with white text whose Save action writes the current order in the background,
     * stamps the update time, and hides the drag handles.
     */
    public void showSnackbar(View view, String s, int length) {
        snackbar = Snackbar.make(view, s, length);
        View snackBarView = snackbar.getView();
        // White snackbar text color
        TextView textView = (TextView) snackBarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.setAction(R.string.snack_bar_save, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbar.dismiss();
                SaveNewOrderThread();
                Database.setLastUpdate(context);
                reorderIcon = false;
                mAdapter.showReorderIcon();
            }
        });
        snackbar.show();


    }


    DownloadStations downloadStations;

    /**
     * Server "upgrade": sends the local ids to the upgrade URL and gets back current data for
     * those stations. Each station-and-stream pair becomes one Station in Stations_download, and
     * onPostExecute passes them to ForceLoadLogo(1), which replaces the table. Its cancel button
     * sets Cancel, closes the dialog and cancels the task.
     */
    private class UpGradeStations extends AsyncTask<Void, Integer, Void> {
        boolean ErrorParsing = false;
        boolean TestConnection = true;
        String Message = "";

        @Override
        protected void onPreExecute() {
            // The orientation is locked for the whole operation; SenSorDetection releases it on
            // every exit path.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            dialog = new ProgressDialog(context, R.style.DialogBoxStyle);
            dialog.setTitle(Title);
            dialog.setMessage(MessageDialog);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setIndeterminate(true);
            dialog.setMax(100);
            dialog.setProgress(0);
            dialog.setCancelable(false);
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelDialog, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    Cancel = true;
                    if (dialog != null && dialog != null)
                        dialog.dismiss();
                    upGradeStations.cancel(true);
                }
            });
            dialog.show();
            Log.i("preexecute Stations", "WAIT.......");
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            dialog.setProgress(values[0]);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Clears Glide's disk cache first so refreshed logos are fetched again; Glide
                // requires this call on a background thread, which doInBackground is.
                Glide.get(getContext()).clearDiskCache();
                TestConnection = Database.IsServerAlive(Database.UpGradeFavStationUrl, Database.PORT);
                if (!TestConnection)
                    SenSorDetection();
                else {

                    // A non-empty maintenance message stops the request; onPostExecute shows the
                    // message.
                    Message = Database.CheckMaintenance(Database.StationsSearch2);
                    if (Message.length() > 0) {
                        SenSorDetection();
                    } else {

                        jsonObjectDownload.put("user_id", Database.GetSavedUserId(context));
                        jsonObjectDownload.put("StationsId", GetStationsId());

                        jObj = Database.SendJsonObject(Database.UpGradeFavStationUrl, "synchroDownload", jsonObjectDownload);

                        if (jObj == null) {
                            ErrorParsing = true;
                            Log.i("Error", "Error JSON");
                            SenSorDetection();
                            return null;
                        }
                        JSONArray StationObjes = jObj.getJSONArray("Station");

                        Log.e("JSONDOWNLOAD : ", "JSONArray:" + StationObjes + " " + StationObjes.length());
                        final int TotalStation2 = StationObjes.length();
                        Log.e("JSONDOWNLOAD : ", "JSONArray:" + TotalStation2 + " " + Cancel);
                        ProgressHandler.post(new Runnable() {
                            public void run() {
                                dialog.setIndeterminate(false);
                                dialog.setMessage(MessageDownloading + TotalStation2 + " " + MessageStations);
                            }
                        });

                        // Reset so a cancel left over from an earlier operation does not stop this
                        // loop at once.
                        Cancel = false;
                        Stations_download.clear();
                        for (int i = 0; i < TotalStation2 && !Cancel; i++) {
                            // Progress runs from 1 so the first item already moves the bar; e.g.
                            // with 4 stations it reports 1, 26, 51 and 76.
                            int th = (int) ((i / (double) TotalStation2) * 100) + 1;
                            publishProgress(th);

                            JSONObject jsonCountry = StationObjes.getJSONObject(i);
                            Log.e("jsonCountry", "jsonCountry:" + jsonCountry);
                            int StationId = jsonCountry.getInt("id");
                            String station_code = jsonCountry.getString("station_code");
                            String name = jsonCountry.getString("name");
                            String slogan = jsonCountry.getString("slogan");
                            String frequency = jsonCountry.getString("frequency");
                            String band = jsonCountry.getString("band");
                            String url = jsonCountry.getString("url");
                            String twitter_id = jsonCountry.getString("twitter_id");
                            String logo = jsonCountry.getString("logo");
                            String location = jsonCountry.getString("location");
                            String countryCode = jsonCountry.getString("countryCode");
                            String description = jsonCountry.getString("description");
                            String email = jsonCountry.getString("email");
                            String phone = jsonCountry.getString("phone");
                            String mailing_address = jsonCountry.getString("mailing_address");
                            String language = jsonCountry.getString("language");
                            String language_id = jsonCountry.getString("language_id");
                            String genre_id = jsonCountry.getString("genre_id");
                            String genre_name = jsonCountry.getString("genre_name");
                            String region_id = jsonCountry.getString("region_id");
                            String region_name = jsonCountry.getString("region_name");
                            String tz = jsonCountry.getString("tz");
                            String tz_offset = jsonCountry.getString("tz_offset");
                            String content_classification = jsonCountry.getString("content_classification");
                            // A station with several streams becomes several Station objects that
                            // share StationId and station_code and differ only in their stream
                            // fields.
                            JSONArray listen = jsonCountry.getJSONArray("listen");
                            for (int j = 0; j < listen.length(); j++) {
                                Station station;
                                JSONObject jsonlisten = listen.getJSONObject(j);
                                int link_id = jsonlisten.getInt("link_id");
                                String listen_url = jsonlisten.getString("listen_url");
                                String bitrate = jsonlisten.getString("bitrate");
                                String media_type = jsonlisten.getString("media_type");
                                String is_direct = jsonlisten.getString("is_direct");
                                Log.i("listen_url", "" + listen_url);
                                station = new Station(StationId, station_code, name, slogan, frequency, band, url, twitter_id, logo, location, countryCode, description, email, phone, mailing_address, language, language_id, genre_id, genre_name, region_id, region_name, tz, tz_offset, content_classification, link_id, listen_url, bitrate, media_type, is_direct, null);
                                Stations_download.add(station);


                            }


                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ErrorParsing = true;
                SenSorDetection();
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            SenSorDetection();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                super.onPostExecute(aVoid);
                Log.i("onPostExecute station", "Done" + ":" + itemsList.size());
                Log.i("Downloading LOGO", "STARTING...." + TestConnection);
                // Checks in order: no network, server unreachable, maintenance message, parse
                // error, and success; only success and maintenance reach ForceLoadLogo.
                if (!Database.isNetworkAvailable((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))) {
                    Toast.makeText(context, Database.Error01, Toast.LENGTH_SHORT).show();
                    if (dialog != null && dialog != null)
                        dialog.dismiss();
                    SenSorDetection();
                } else if (!TestConnection) {
                    if (dialog != null && dialog != null)
                        dialog.dismiss();
                    Toast.makeText(context, Database.Error02, Toast.LENGTH_SHORT).show();
                    if (dialog != null && dialog != null)
                        dialog.dismiss();
                    SenSorDetection();
                } else {
                    // Under maintenance the download list is emptied, so the ForceLoadLogo(1) call
                    // below takes its empty-list branch, shows Error03 and leaves the table as it
                    // is.
                    if (Message.length() > 0) {
                        if (dialog != null && dialog != null)
                            dialog.dismiss();
                        Toast.makeText(context, Message, Toast.LENGTH_LONG).show();
                        Stations_download.clear();
                    }
                    if (ErrorParsing)
                        Toast.makeText(context, Database.Error03, Toast.LENGTH_SHORT).show();
                    else {
                        ForceLoadLogo(1);
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    SendFouvritesToCloud sendFouvritesToCloud;

    /**
     * Uploads jsonObject (user id, station ids and the clear flag) with action "synchro". It
     * reuses the existing dialog field as a spinner and reports the server's Code: "-2" and "-1"
     * map to the two error texts, "1" to a success text with Count, and any other code to an empty
     * message.
     */
    private class SendFouvritesToCloud extends AsyncTask<Void, Void, Void> {
        boolean ErrorParsing = false;
        boolean TestConnection = true;
        String Message = "";

        @Override
        protected void onPreExecute() {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

            dialog.setTitle(Title1);
            dialog.setMessage(MessageDialog1);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setIndeterminate(true);
            dialog.setMax(100);
            dialog.setProgress(0);
            // The cancel button cancels the task; the local dialog parameter here shadows the
            // field.
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelDialog, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    sendFouvritesToCloud.cancel(true);

                    if (dialog != null && dialog != null)
                        dialog.dismiss();
                }
            });
            dialog.show();
            Log.i("preexecute", "WAIT.......");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {

                // Reachability is checked against the favourites URL, though the upload goes to
                // StationsSynchroUrl.
                TestConnection = Database.IsServerAlive(Database.StationsFavouriteUrl, Database.PORT);
                if (!TestConnection) {
                    SenSorDetection();
                    return null;
                } else {
                    Message = Database.CheckMaintenance(Database.StationsSearch2);
                    if (Message.length() > 0) {
                        SenSorDetection();
                        return null;
                    } else {
                        jObj = Database.SendJsonObject(Database.StationsSynchroUrl, "synchro", jsonObject);
                        Log.i("doInBackground--->", "" + jObj);
                        if (jObj == null) {
                            Log.i("doInBackground", "" + jObj);
                            ErrorParsing = true;
                            SenSorDetection();
                            return null;
                        }
                    }

                }
            } catch (Exception e) {
                Log.i("errorrr", "" + e.getMessage());
            }
            SenSorDetection();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (dialog != null)
                dialog.dismiss();
            if (!Database.isNetworkAvailable((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))) {
                Toast.makeText(context, Database.Error01, Toast.LENGTH_SHORT).show();
                if (dialog != null && dialog != null)
                    dialog.dismiss();
                SenSorDetection();
            } else if (!TestConnection)
                Toast.makeText(context, Database.Error02, Toast.LENGTH_SHORT).show();
            else if (Message.length() > 0) {
                if (dialog != null && dialog != null)
                    dialog.dismiss();
                Toast.makeText(context, Message, Toast.LENGTH_LONG).show();
                SenSorDetection();
            } else {

                Log.i("onPostExecute", "Done");

                if (ErrorParsing)
                    Toast.makeText(context, Database.Error03, Toast.LENGTH_SHORT).show();
                else {
                    String ResultText = null;
                    String Code = null;
                    try {
                        Log.e("jObj", "" + jObj);
                        ResultText = jObj.getString("Result");
                        Code = jObj.getString("Code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // ResultText stays null when the reply has no "Result" key, and that case
                    // shows Error02 in place of a code-based message.
                    if (ResultText == null)
                        Toast.makeText(context, Database.Error02, Toast.LENGTH_LONG).show();
                    else {
                        String msg = "";
                        if (Code.equals("-2"))
                            msg = SynchroDialog_Upload_Message_Error1;
                        if (Code.equals("-1"))
                            msg = SynchroDialog_Upload_Message_Error2;
                        if (Code.equals("1")) {
                            // Falls back to "0" when the reply has no "Count", so the success text
                            // still shows a number.
                            String itemcount = "0";
                            try {
                                itemcount = jObj.getString("Count");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            msg = SynchroDialog_Upload_Message_Success1 + " " + itemcount + " " + SynchroDialog_Upload_Message_Success2;
                            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                        } else
                            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();

                    }
                }
                SenSorDetection();
            }
        }
    }

    /**
     * Server download: sends the local ids with action "synchroDownload" to the favourites URL and
     * builds one Station per stream, as UpGradeStations does. onPostExecute passes the result to
     * ForceLoadLogo(0), which adds the rows without clearing; the Glide cache is not cleared here.
     */
    private class DownloadStations extends AsyncTask<Void, Integer, Void> {
        boolean ErrorParsing = false;
        boolean TestConnection = true;
        String Message = "";

        @Override
        protected void onPreExecute() {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            dialog = new ProgressDialog(context, R.style.DialogBoxStyle);
            dialog.setTitle(Title);
            dialog.setMessage(MessageDialog);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setIndeterminate(true);
            dialog.setMax(100);
            dialog.setProgress(0);
            dialog.setCancelable(false);
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelDialog, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    Cancel = true;
                    if (dialog != null && dialog != null)
                        dialog.dismiss();
                    downloadStations.cancel(true);
                }
            });
            dialog.show();
            Log.i("preexecute Stations", "WAIT.......");
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            dialog.setProgress(values[0]);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                TestConnection = Database.IsServerAlive(Database.StationsFavouriteUrl, Database.PORT);
                if (!TestConnection)
                    SenSorDetection();
                else {

                    Message = Database.CheckMaintenance(Database.StationsSearch2);
                    if (Message.length() > 0) {
                        SenSorDetection();
                    } else {

                        jsonObjectDownload.put("user_id", Database.GetSavedUserId(context));
                        jsonObjectDownload.put("StationsId", GetStationsId());

                        jObj = Database.SendJsonObject(Database.StationsFavouriteUrl, "synchroDownload", jsonObjectDownload);
                        if (jObj == null) {
                            ErrorParsing = true;
                            Log.i("Error", "Error JSON");
                            SenSorDetection();
                            return null;
                        }
                        JSONArray StationObjes = jObj.getJSONArray("Station");

                        Log.e("JSONDOWNLOAD : ", "JSONArray:" + StationObjes + " " + StationObjes.length());
                        final int TotalStation2 = StationObjes.length();
                        Log.e("JSONDOWNLOAD : ", "JSONArray:" + TotalStation2 + " " + Cancel);
                        ProgressHandler.post(new Runnable() {
                            public void run() {
                                dialog.setIndeterminate(false);
                                dialog.setMessage(MessageDownloading + TotalStation2 + " " + MessageStations);
                            }
                        });

                        // Reset so a cancel from an earlier operation does not stop this loop at
                        // once.
                        Cancel = false;
                        Stations_download.clear();
                        for (int i = 0; i < TotalStation2 && !Cancel; i++) {
                            int th = (int) ((i / (double) TotalStation2) * 100) + 1;
                            publishProgress(th);

                            JSONObject jsonCountry = StationObjes.getJSONObject(i);
                            Log.e("jsonCountry", "jsonCountry:" + jsonCountry);
                            int StationId = jsonCountry.getInt("id");
                            String station_code = jsonCountry.getString("station_code");
                            String name = jsonCountry.getString("name");
                            String slogan = jsonCountry.getString("slogan");
                            String frequency = jsonCountry.getString("frequency");
                            String band = jsonCountry.getString("band");
                            String url = jsonCountry.getString("url");
                            String twitter_id = jsonCountry.getString("twitter_id");
                            String logo = jsonCountry.getString("logo");
                            String location = jsonCountry.getString("location");
                            String countryCode = jsonCountry.getString("countryCode");
                            String description = jsonCountry.getString("description");
                            String email = jsonCountry.getString("email");
                            String phone = jsonCountry.getString("phone");
                            String mailing_address = jsonCountry.getString("mailing_address");
                            String language = jsonCountry.getString("language");
                            String language_id = jsonCountry.getString("language_id");
                            String genre_id = jsonCountry.getString("genre_id");
                            String genre_name = jsonCountry.getString("genre_name");
                            String region_id = jsonCountry.getString("region_id");
                            String region_name = jsonCountry.getString("region_name");
                            String tz = jsonCountry.getString("tz");
                            String tz_offset = jsonCountry.getString("tz_offset");
                            String content_classification = jsonCountry.getString("content_classification");
                            JSONArray listen = jsonCountry.getJSONArray("listen");
                            for (int j = 0; j < listen.length(); j++) {
                                Station station;
                                JSONObject jsonlisten = listen.getJSONObject(j);
                                int link_id = jsonlisten.getInt("link_id");
                                String listen_url = jsonlisten.getString("listen_url");
                                String bitrate = jsonlisten.getString("bitrate");
                                String media_type = jsonlisten.getString("media_type");
                                String is_direct = jsonlisten.getString("is_direct");
                                Log.i("listen_url", "" + listen_url);
                                station = new Station(StationId, station_code, name, slogan, frequency, band, url, twitter_id, logo, location, countryCode, description, email, phone, mailing_address, language, language_id, genre_id, genre_name, region_id, region_name, tz, tz_offset, content_classification, link_id, listen_url, bitrate, media_type, is_direct, null);
                                Stations_download.add(station);

                            }


                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ErrorParsing = true;
                SenSorDetection();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                super.onPostExecute(aVoid);
                Log.i("onPostExecute station", "Done" + ":" + itemsList.size());
                Log.i("Downloading LOGO", "STARTING...." + TestConnection);

                if (!Database.isNetworkAvailable((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))) {
                    Toast.makeText(context, Database.Error01, Toast.LENGTH_SHORT).show();
                    if (dialog != null && dialog != null)
                        dialog.dismiss();
                    SenSorDetection();
                } else if (!TestConnection) {
                    if (dialog != null && dialog != null)
                        dialog.dismiss();
                    Toast.makeText(context, Database.Error02, Toast.LENGTH_SHORT).show();
                    if (dialog != null && dialog != null)
                        dialog.dismiss();
                    SenSorDetection();
                } else {
                    if (Message.length() > 0) {
                        if (dialog != null && dialog != null)
                            dialog.dismiss();
                        Toast.makeText(context, Message, Toast.LENGTH_LONG).show();
                        Stations_download.clear();
                    }
                    if (ErrorParsing) {
                        Toast.makeText(context, Database.Error03, Toast.LENGTH_SHORT).show();
                        // A parse error finishes the hosting activity after the toast.
                        getActivity().finish();
                    } else {
                        ForceLoadLogo(0);
                    }
                }
            } catch (Exception e) {

            }
        }

        @Override
        protected void onCancelled() {
            SenSorDetection();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered from onStart to onStop, so string events arrive only while the fragment is
        // started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onEvent(String action) {
        switch (action) {
            case "SyncDataStations":
                GetDataStations();
                mAdapter.notifyDataSetChanged();
                Log.i("onEvent", "SyncDataStations");
                break;
            case "PlaybackStatus_PLAYING":
                mAdapter.notifyDataSetChanged();
                Log.i("onEvent", "PLAYING");
                break;
            case "PlaybackStatus_LOADING":
                mAdapter.notifyDataSetChanged();
                break;
            case "PlaybackStatus_PAUSED":
                mAdapter.notifyDataSetChanged();
                break;
            case "PlaybackStatus_IDLE":
                mAdapter.notifyDataSetChanged();
                break;
            case "PlaybackStatus_STOPPED":
                mAdapter.notifyDataSetChanged();
                break;
            case "PlaybackStatus_ERROR":
                mAdapter.notifyDataSetChanged();
                break;
            case "newStations":
                try {
                    int insert = LastStationChecker.jObj.getInt("insert");
                    int update = LastStationChecker.jObj.getInt("update");
                    long jsonStation_version = Long.valueOf(LastStationChecker.jObj.getString("last_update"));
                    checkNewRadio(jsonStation_version, insert, update);
                } catch (JSONException e) {
                }
                break;
        }
    }

    /**
     * Starts a save thread only when none exists or the previous one has finished, so a second
     * Save tap during a write does not start a second rewrite.
     */
    private void SaveNewOrderThread() {
        if (tSaveOrder == null || (tSaveOrder != null && !tSaveOrder.isAlive())) {
            tSaveOrder = new Thread(new Runnable() {
                public void run() {
                    SaveTheNewOrder();
                }
            });
            tSaveOrder.start();
        }
    }

    /**
     * Rewrites the table in the current itemsList order. Touches are blocked and a red progress
     * bar is shown; then the table is cleared and the rows are inserted from last to first, so the
     * first list entry gets the newest or an equal timestamp. Drag swaps reach itemsList because
     * the adapter shares that object when no filter is shown.
     */
    synchronized private void SaveTheNewOrder() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.getProgressDrawable().setColorFilter(
                        Color.RED, PorterDuff.Mode.SRC_IN);
                progressBar.setVisibility(View.VISIBLE);
                // Block touches while the new order is written
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        });
        stationSqlHelper = new StationSqlHelper(getContext());
        SQLiteDatabase writableDatabase = stationSqlHelper.getWritableDatabase();


        int SIZE = itemsList.size();
        Database.ClearDatabaseTable(context);
        for (int index = SIZE - 1; index >= 0; index--) {
            Station station = itemsList.get(index);
            Database.InsertStation(context, writableDatabase, station);
        }


        writableDatabase.close();
        // The final UI step runs only while an activity is attached, since the fragment can be
        // detached during the write; it unblocks touches, redraws, stamps the update time and
        // triggers auto-sync.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    progressBar.setVisibility(View.GONE);
                    mAdapter.notifyDataSetChanged();
                    Database.setLastUpdate(context);
                    checkAutoSynchro();
                }
            });

        }
    }


    @Override
    public void onPause() {
        // Closing the filter on pause clears the search text, so the full list is shown when the
        // user comes back.
        FilterGone();

        super.onPause();
    }

    /**
     * Callbacks from the adapter's rows: onLongClicked drives multi-select, and onPositionClicked
     * is only logged by the fragment's implementation.
     */
    public interface ClickListener {
        void onLongClicked(int position);

        void onPositionClicked(int position, boolean selected);
    }
}
