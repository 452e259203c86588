/*
 * Shows the user's saved radio stations from a local SQLite table named station, as a list or a
 * grid, and keeps them in step with a server. GetDataStations refills the shared Stations list in
 * the chosen sort order. Refresher then builds fresh list and grid adapters on it and switches
 * layout visibility; onResume, the refresh button and page visibility reach it through Loader.
 * Sync starts in SynchMessage: UPLOAD, UPGRADE and DOWNLOAD first gather stored link ids, then an
 * AsyncTask posts JSON, parses the reply into Stations_download, and ForceLoadLogo writes those
 * rows and reloads.
 */
package com.JaltaVik.cloudradioPro;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.format.DateFormat;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.JaltaVik.cloudradioPro.Activities.AlarmList;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.services.MediaService;
import com.JaltaVik.cloudradioPro.util.Security;
import com.JaltaVik.cloudradioPro.adapters.SingleListViewStation;
import com.JaltaVik.cloudradioPro.util.StationSqlHelper;

/**
 * Most fields are package-private and shared between the UI callbacks and the inner AsyncTasks. In
 * particular, dialog, Cancel, jObj, jsonObject and jsonObjectDownload are read and written by more
 * than one task, so only one sync task should be running at a time.
 */
public class FavouriteStations extends Fragment {

    LinearLayout favourites_layout;
    ListView listview_station;
    /**
     * Static, so it is shared by every instance of this fragment. It is set to the hosting
     * activity in onCreateView, and the database helpers, toasts and dialogs all use it, so none
     * of them work before that call.
     */
    static Context context;
    /**
     * The one list both adapters are built on. GetDataStations clears and refills it in place, so
     * any adapter made from it sees the new rows once notified.
     */
    List<Station> Stations;
    static int Page = 1;
    GridView gridView_favourites;

    RelativeLayout no_favourites;

    Button btn_refresh_favourite, btn_clear_favourite, btn_sychro_favourites;
    Switch switch_list_grid;

    SingleGridViewStation singleGridViewStation;
    SingleListViewStation singleListViewStation;

    /**
     * Mirrors the last state reported by the list/grid switch. The layout choice itself is read
     * from preferences through GetListGrid.
     */
    boolean GridChecked = false;

    /**
     * Index in Stations of the station whose listen_url matches the stream MediaService is
     * playing, or -1 for none. GetDataStations sets it only on a match, so it keeps its old value
     * when nothing matches.
     */
    int CurrentPlayingPosition = -1;

    SQLiteDatabase sqLiteDatabase;
    StationSqlHelper stationSqlHelper;
    Button btn_synchro, button_upload, button_download, button_merge;

    // Progress Dialog
    ProgressDialog dialog = null;

    /**
     * Held in a field so the 30-second timeout runnables and the dialog's cancel button can reach
     * the same running task.
     */
    DownloadStations downloadStations;

    /**
     * Reply of the last server call. DownloadStations, UpGradeStations and SendFouvritesToCloud
     * all overwrite it, and the upload task reads Result, Code and Count from it in onPostExecute.
     */
    JSONObject jObj = null;

    /**
     * Set to 1 in onCreateView. The sync code in this class sends Database.GetSavedUserId instead
     * of this value.
     */
    static int user_id;

    /**
     * Used by the background loops and ForceLoadLogo to post dialog updates. A ProgressDialog may
     * only be changed from the thread that owns it, so updates go through this handler rather than
     * being made directly.
     */
    private Handler ProgressHandler = new Handler();

    /**
     * Shared stop flag. Each sync dialog's cancel button sets it to true. The download loops and
     * the insert loop in ForceLoadLogo test it on every index and skip the remaining entries once
     * it is true.
     */
    boolean Cancel = false;

    Thread LoaderThread;

    /**
     * Grid cell width in pixels, computed in onCreateView. It is passed to every
     * SingleGridViewStation built here.
     */
    int iImageWidth;

    /**
     * Does the same view update as Refresher but does not reload from the database. A message
     * whose bundle holds Done = 1 redraws from the current Stations list. Any other value shows
     * the please-refresh toast, and so does a missing key, because getInt then returns 0.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int Res = msg.getData().getInt("Done");
            if (Res == 1) {
                try {
                    Log.e("handleMessage", "Got the message:" + Res);
                    // The options menu is hidden while there are no stations. As a result, its
                    // buttons (sync, display, alarm and so on) can only be reached once at least
                    // one station is stored.
                    if (Stations.size() == 0) {
                        FloatingActionMenu_menu_options.setVisibility(View.GONE);
                    } else {
                        FloatingActionMenu_menu_options.setVisibility(View.VISIBLE);
                    }

                    no_favourites.setVisibility(View.GONE);
                    // The empty-state view is hidden first and shown again only for an empty list,
                    // so it is never left over from an earlier, non-empty state.
                    if (Stations.size() == 0) {
                        no_favourites.setVisibility(View.VISIBLE);
                    }
                    // Picks at most one of the list and grid containers. For example, 5 stations
                    // with grid_list_fav = 1 shows the grid, and 0 stations hides both, whatever
                    // the preference says.
                    if (Stations.size() > 0 && GetListGrid() == 1) {
                        swipeRefreshLayout.setVisibility(View.GONE);
                        swipe_refresh_layout_grid.setVisibility(View.VISIBLE);
                    } else if (Stations.size() > 0 && GetListGrid() == 0) {
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        swipe_refresh_layout_grid.setVisibility(View.GONE);
                    } else {
                        swipeRefreshLayout.setVisibility(View.GONE);
                        swipe_refresh_layout_grid.setVisibility(View.GONE);
                    }
                    // New adapters are made on every redraw. The multi-choice listeners and
                    // onEvent reach the current ones through these fields.
                    singleListViewStation = new SingleListViewStation(context, Stations);
                    singleGridViewStation = new SingleGridViewStation(context, Stations, iImageWidth);

                    listview_station.setAdapter(singleListViewStation);
                    gridView_favourites.setAdapter(singleGridViewStation);

                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            singleListViewStation.notifyDataSetChanged();
                            singleGridViewStation.notifyDataSetChanged();
                        }
                    });

                    // Scrolls both views to the playing station, so the playing row comes into
                    // view in whichever layout is showing.
                    if (CurrentPlayingPosition != -1) {
                        listview_station.smoothScrollToPosition(CurrentPlayingPosition);
                        gridView_favourites.smoothScrollToPosition(CurrentPlayingPosition);
                    }
                    progressBar_loader.setVisibility(View.GONE);
                } catch (Exception e) {

                }
            } else {
                try {
                    Toast.makeText(getActivity(), getResources().getString(R.string.Bookmark_fragment_Please_refresh), Toast.LENGTH_LONG).show();
                } catch (Exception e) {

                }
            }
        }
    };


    @Override
    public void onLowMemory() {
        Log.e("onLowMemory", "onLowMemory CALLED");
        super.onLowMemory();
    }


    /**
     * Writes the stations in Stations_download into the local table, with progress shown in the
     * shared dialog. Upgrde_or_Update is 1 when called from UpGradeStations and 0 when called from
     * DownloadStations. With 1, the table and the image cache are wiped before inserting, so the
     * reply replaces everything. With 0, the rows are added to what is already stored. Runs from
     * onPostExecute after a parse that succeeded.
     */
    private void ForceLoadLogo(int Upgrde_or_Update) {

        Log.i("ForceLoadLogo", "Loading....");
        stationSqlHelper = new StationSqlHelper(context);
        // This local variable hides the sqLiteDatabase field. The inserts below use this handle
        // and leave the field unchanged.
        final SQLiteDatabase sqLiteDatabase = stationSqlHelper.getWritableDatabase();


        final int TotalStation = Stations_download.size();

        // An empty reply means different things per caller. With 1 (upgrade) it shows Error03,
        // because nothing came back for the stored ids. With 0 (download) it reports success,
        // because there was nothing to add. In both cases the dialog is closed and the orientation
        // lock released.
        if (TotalStation == 0 && Upgrde_or_Update == 1) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {

                    Toast.makeText(context, Database.Error03, Toast.LENGTH_SHORT).show();
                }
            });

            ProgressHandler.post(new Runnable() {

                public void run() {
                    if (dialog != null)
                        dialog.dismiss();
                }
            });

            SenSorDetection();

        } else if (TotalStation == 0 && Upgrde_or_Update == 0) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {

                    Toast.makeText(context, getResources().getString(R.string.SynchroDialog_synchro_success), Toast.LENGTH_SHORT).show();
                }
            });

            ProgressHandler.post(new Runnable() {

                public void run() {
                    if (dialog != null)
                        dialog.dismiss();
                }
            });

            SenSorDetection();

        } else {

            // Clearing happens only after the reply has parsed with at least one station. A failed
            // or empty upgrade therefore leaves the existing favourites untouched.
            if (Upgrde_or_Update == 1) {
                Database.ClearDatabaseTable(context);
                ClearnImageCache();
            }

            ProgressHandler.post(new Runnable() {

                public void run() {
                    // The dialog was created indeterminate in onPreExecute. Turning that off makes
                    // the 0 to 100 bar show the insert progress.
                    dialog.setProgress(0);
                    dialog.setIndeterminate(false);
                    dialog.setMessage(Message_Loading + TotalStation + " " + Message_stations);
                }
            });

            try {

                int Total = Stations_download.size();
                // Each pass is skipped once Cancel is true, but the loop still visits every index.
                // A cancel therefore stops further inserts without undoing the ones already
                // written.
                for (int i = 0; i < Stations_download.size(); i++) {
                    if (!Cancel) {
                        Log.i("ForceLoadLogo", "" + Stations_download.get(i).name);
                        final int counter = i;
                        // Worked example: at i = 3 of Total = 8, (3 / 8) × 100 = 37.5, which is
                        // cast down to 37. The last entry reports 87, and 100 is set only in the
                        // completion runnable below.
                        final int progress = (int) (((double) i / Total) * 100);
                        ProgressHandler.post(new Runnable() {

                            public void run() {
                                dialog.setIndeterminate(false);

                                // counter is a final copy of i because the runnable runs later on
                                // the handler's thread. The name is looked up in Stations_download
                                // when it runs.
                                dialog.setMessage(Message_processing + " " + Stations_download.get(counter).name);
                                dialog.setProgress(progress);
                            }
                        });

                        // The logo URL is only logged here. No image is fetched in this loop, and
                        // the row stores the URL text with StationLogo left null.
                        String GetStationLogoUrl = Stations_download.get(i).logo;
                        Log.i("ForceLoadLogo", "" + GetStationLogoUrl);
                        InsertDataIntoLocalDataBase(sqLiteDatabase, Stations_download.get(i));
                    }
                }


                // Turns the progress dialog into a result dialog. The negative button, which was
                // the cancel button from onPreExecute, is relabelled OK. The title becomes the
                // success text, the bar is set to 100, and the dialog becomes cancelable so it can
                // be closed.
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

                // Reloads Stations from the table so the rows just inserted appear in the list and
                // the grid.
                Loader();
                Toast.makeText(context, SynchroDialog_Upload_Message_Success1, Toast.LENGTH_SHORT).show();


            } catch (Exception e) {


            }


            // Runs after success and after a caught exception, so the orientation lock from
            // onPreExecute is released on both paths.
            SenSorDetection();
        }

    }

    /**
     * Re-initialises the shared ImageLoader and then empties its memory and disk caches. The disk
     * cache is capped at 50 × 1024 × 1024 = 52,428,800 bytes, uses MD5-based file names and takes
     * tasks in LIFO order. It is called right after Database.ClearDatabaseTable in both the
     * DOWNLOAD clear path and ForceLoadLogo(1).
     */
    private void ClearnImageCache() {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(50 * 1024 * 1024); // 50 Mb
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();
        ImageLoader.getInstance().init(config.build());
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }

    /**
     * Adds one Station as a row of the station table, taking the values field by field.
     * inserted_at is set to the current time in milliseconds and StationLogo is set to null. Any
     * exception is logged and dropped, so ForceLoadLogo's loop moves on to the next station.
     */
    private void InsertDataIntoLocalDataBase(SQLiteDatabase sqLiteDatabase, Station station) {

        try {
            Date date = new Date();
            Timestamp timestamp = new Timestamp(date.getTime());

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
            String tz = station.tz;
            String tz_offset = station.tz_offset;
            String content_classification = station.content_classification;
            int link_id = station.link_id;
            String listen_url = station.listen_url;
            String bitrate = station.bitrate;
            String media_type = station.media_type;
            String is_direct = station.is_direct;
            // Only the keys put here are written. Other columns of the table, such as those
            // GetDataStations reads at indexes 10 and 20, are left to the table's own default.
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", StationId);
            contentValues.put("station_code", station_code);
            contentValues.put("name", name);
            contentValues.put("slogan", slogan);
            contentValues.put("frequency", frequency);
            contentValues.put("band", band);
            contentValues.put("url", url);
            contentValues.put("twitter_id", twitter_id);
            contentValues.put("logo", logo);
            contentValues.put("location", location);
            contentValues.put("description", description);
            contentValues.put("email", email);
            contentValues.put("phone", phone);
            contentValues.put("mailing_address", mailing_address);
            contentValues.put("language", language);
            contentValues.put("language_id", language_id);
            contentValues.put("genre_id", genre_id);
            contentValues.put("genre_name", genre_name);
            contentValues.put("region_id", region_id);
            contentValues.put("tz", tz);
            contentValues.put("tz_offset", tz_offset);
            contentValues.put("content_classification", content_classification);
            contentValues.put("link_id", link_id);
            contentValues.put("listen_url", listen_url);
            contentValues.put("bitrate", bitrate);
            contentValues.put("media_type", media_type);
            contentValues.put("is_direct", is_direct);
            // Milliseconds since the epoch. GetDataStations orders by this column descending
            // unless name sorting is on, so the newest rows come first. Stations inserted in the
            // same ForceLoadLogo pass get nearly equal values.
            contentValues.put("inserted_at", timestamp.getTime());
            contentValues.putNull("StationLogo");

            // The second argument only matters when the ContentValues are empty, which never
            // happens here. SQLiteDatabase.insert returns -1 on a failed insert instead of
            // throwing, and the result is not read, so the success log below is written in both
            // cases.
            sqLiteDatabase.insert("station", "description", contentValues);

            Log.i("InsertDataIntoLocalDataBase", "SUCCCESSSSS");
        } catch (Exception e) {
            Log.i("Exception:InsertData", e.getMessage());
        }
    }


    public static final int DEFAULT = 0;
    Intent intent;
    JSONObject jsonObject, jsonObjectDownload;
    SendFouvritesToCloud sendFouvritesToCloud;
    UpGradeStations upGradeStations;
    /**
     * Localised texts loaded from resources in onCreateView. They are kept in fields so the tasks
     * and posted runnables can use them without calling getResources.
     */
    String Title, cancelDialog, MessageDialog, Title1, MessageDialog1, MessageDownloading, MessageStations, Message_processing, Message_Loading, Message_stations;
    String SynchroDialog_synchro_failed_login, Synchro_dialog_failed;
    /**
     * These start as empty strings, so they read as "" if a task runs before onCreateView has
     * loaded them.
     */
    String SynchroDialog_Upload_Message_Error1 = "", SynchroDialog_Upload_Message_Error2 = "",
            SynchroDialog_Upload_Message_Success1 = "", SynchroDialog_Upload_Message_Success2 = "",
            Bookmark_fragment_Please_refresh = "";

    /**
     * link_id of every stored row, newest first. GetDataStations_synchro refills it and
     * GetStationsId turns it into the StationsId JSON array.
     */
    List<Integer> Stations_upload;
    /**
     * The stations parsed from the last download or upgrade reply, one entry per listen link.
     * ForceLoadLogo writes these entries to the table.
     */
    List<Station> Stations_download;


//-------------------------------------------------------------------------------------------------------------------


    FloatingActionMenu FloatingActionMenu_menu_options;
    /**
     * Buttons of the floating options menu, wired in onCreateView. Each handler closes the menu
     * after acting, except the theme button.
     */
    FloatingActionButton menu_item_add_theme, menu_item_synchro, menu_item_display, menu_item_equalizer, menu_item_alarm, menu_item_schedule, menu_item_add_new_stations;

    ImageView imageview_add_option;

    /**
     * The three pull-to-refresh containers. Refresher and ShowListGrid show at most one of the
     * list and grid containers at a time. Pulling any of the three opens SynchMessage and clears
     * the spinner straight away.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeRefreshLayout swipe_refresh_layout_no_fav;
    private SwipeRefreshLayout swipe_refresh_layout_grid;


    //----------------------------------------------------------------
    public static final String DefaultSortStations = "0";
    String ArtistInfo_OK = "";


//------------------------------------------------


    private boolean SortStation() {
        // Returns true when the stored isSortEnabled value is anything other than "0", and false
        // when the key is missing, because it then reads the default "0". For example, "1" gives
        // true (sort by name) and "0" gives false (newest first).
        SharedPreferences sort_station = getActivity().getSharedPreferences("Sort_station_Setting", 0);
        String GetScreenSort_station = sort_station.getString("isSortEnabled", DefaultSortStations);
        Log.i("GetScreenSort_station", GetScreenSort_station);
        return !GetScreenSort_station.equals(DefaultSortStations);
    }

    //----------------------------------------------------------------------------------------------

    private String getDate(long time) {
        // Formats a time in milliseconds as day-month-year and time. The hh pattern gives a
        // 12-hour hour with no AM/PM marker.
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(time);
        String date = DateFormat.format("dd-MM-yyyy hh:mm:ss", cal).toString();
        return date;
    }


    /**
     * Collects the link_id of every stored row into Stations_upload, newest first. All three sync
     * paths call it before starting a task so that GetStationsId sends the current ids. It opens
     * the database through the shared helper field.
     */
    public void GetDataStations_synchro() {
        Stations_upload.clear();
        Log.i("GetDataStations", "CALLED");
        stationSqlHelper = new StationSqlHelper(context);
        sqLiteDatabase = stationSqlHelper.getWritableDatabase();

        Cursor cursor = sqLiteDatabase.query("station", null, null, null, null, null, "inserted_at DESC");

        while ((cursor.moveToNext())) {

            // Index 24 is the link_id column, the same position GetDataStations reads it from. The
            // query selects every column, so this depends on the table's column order.
            int link_id = cursor.getInt(24);

            Log.i("LoadIDFavouriteStation", " " + link_id);

            Stations_upload.add(link_id);


        }
        cursor.close();
    }


    /**
     * Copies Stations_upload into a JSONArray in the same order. For example, [40, 12] becomes
     * [40,12], and an empty list gives [].
     */
    private JSONArray GetStationsId() {

        JSONArray arr = new JSONArray();
        for (Integer S : Stations_upload) {
            arr.put(S);
        }

        Log.e("GetStationsId", "" + arr);
        return arr;
    }


    /**
     * Reloads Stations from the table, either newest first or by name depending on SortStation.
     * Along the way it records CurrentPlayingPosition for the station that matches the playing
     * stream. Errors, including OutOfMemoryError, are caught, and Stations may then be left partly
     * filled.
     */
    public void GetDataStations() {
        try {

            Log.i("GetDataStations", "CALLED");

            Stations.clear();
            stationSqlHelper = new StationSqlHelper(context);
            sqLiteDatabase = stationSqlHelper.getWritableDatabase();

            Cursor cursor;

            boolean isSorting = SortStation();

            if (!isSorting) {
                cursor = sqLiteDatabase.query("station", null, null, null, null, null, "inserted_at DESC");
            } else {
                cursor = sqLiteDatabase.query("station", null, null, null, null, null, "name ASC");
            }
            while ((cursor.moveToNext())) {

                // Columns are read by position from 0 to 29, so this order must match the table's
                // column order. Positions 10 and 20 hold countryCode and region_name.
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
                String countryCode = cursor.getString(10);
                String description = cursor.getString(11);
                String email = cursor.getString(12);
                String phone = cursor.getString(13);
                String mailing_address = cursor.getString(14);
                String language = cursor.getString(15);
                String language_id = cursor.getString(16);
                String genre_id = cursor.getString(17);
                String genre_name = cursor.getString(18);
                String region_id = cursor.getString(19);
                String region_name = cursor.getString(20);
                String tz = cursor.getString(21);
                String tz_offset = cursor.getString(22);
                String content_classification = cursor.getString(23);
                int link_id = cursor.getInt(24);
                String listen_url = cursor.getString(25);
                String bitrate = cursor.getString(26);
                String media_type = cursor.getString(27);
                String is_direct = cursor.getString(28);
                final long Inserted_at = cursor.getLong(29);


                // The last constructor argument is passed as null; rows read here carry no bitmap.
                Station station = new Station(StationId, station_code, name, slogan, frequency, band, url, twitter_id, logo, location
                        , countryCode, description, email, phone, mailing_address, language, language_id, genre_id, genre_name, region_id
                        , region_name, tz, tz_offset, content_classification, link_id, listen_url, bitrate, media_type, is_direct, null);

                Stations.add(station);

                // When the same stream URL appears in several rows, the last match wins. For
                // example, matches at rows 2 and 5 leave CurrentPlayingPosition at 5.
                if (MediaService.isPlaying) {
                    if (MediaService.CurrentstreamUrl.equals(station.listen_url)) {
                        CurrentPlayingPosition = Stations.size() - 1;
                        Log.e("CurrentPlayingPosition", " " + CurrentPlayingPosition);
                    }

                }

            }

            // The cursor is closed before the helper. The helper is closed only on the success
            // path, not when an exception is caught.
            cursor.close();
            stationSqlHelper.close();
        }catch (OutOfMemoryError e) {
            // Catches OutOfMemory.
            e.printStackTrace();
        }
        catch(Exception e)
        {

        }
    }


    @Override
    public void onResume() {

        // Reloads from the table every time the fragment resumes. This also shows the options menu
        // and the right layout once Stations has rows.
        Loader();

        super.onResume();
    }


    // 1: grid  0:list
    private int GetListGrid() {

        // Reads the saved display mode: 1 means grid and 0 means list. It falls back to 0 (list)
        // when the key has never been written.
        SharedPreferences pre = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        int GetadsValue = pre.getInt("grid_list_fav", 0);
        Log.i("grid_list_fav", "" + GetadsValue);
        return GetadsValue;
    }

    /**
     * Applies the saved display mode to the switch and the two containers. setChecked fires the
     * switch listener when the state changes, and that listener writes the preference only while
     * Stations is non-empty.
     */
    private void ShowListGrid() {

        Log.i("GetListGrid", "LOADED " + GetListGrid());
        if (GetListGrid() == 1)

        {
            Log.i("GetListGrid", "1");
            switch_list_grid.setChecked(true);
            swipeRefreshLayout.setVisibility(View.GONE);
            swipe_refresh_layout_grid.setVisibility(View.VISIBLE);
        } else {
            Log.i("GetListGrid", "0");
            switch_list_grid.setChecked(false);

            swipeRefreshLayout.setVisibility(View.VISIBLE);
            swipe_refresh_layout_grid.setVisibility(View.GONE);
        }
    }

    /**
     * commit() writes the preference synchronously, so a GetListGrid call made right after reads
     * the new value.
     */
    private void GridListLoader(int Value) {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("grid_list_fav", Value);
        editor.commit();
        Log.i("grid_list_fav", "" + Value);
    }

    /**
     * Asks whether the server copy should be kept, then sends the stored link ids with a clear
     * flag. The negative ("no") button sends clear = 1 and the positive ("yes") button sends clear
     * = 0. Both start SendFouvritesToCloud under a 30-second watchdog.
     */
    private void UPLOAD() {
        GetDataStations_synchro();
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog2, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        try {

                            // A saved user id of -1 means no one is signed in. In that case the
                            // sign-in toast is shown and the JSON fields are not set.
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
                        Handler handler = new Handler();
                        // After 30,000 ms (30 s), a task that is still RUNNING is cancelled, shows
                        // Error04 and has its dialog closed. A task that has already finished is
                        // left alone.
                        handler.postDelayed(new Runnable() {
                            public  synchronized  void run() {

                                if (sendFouvritesToCloud.getStatus()== AsyncTask.Status.RUNNING) {
                                    Toast.makeText(context, Database.Error04, Toast.LENGTH_LONG).show();

                                    sendFouvritesToCloud.cancel(true);

                                      if (dialog != null) {
                                          if (dialog != null)
                                              dialog.dismiss();
                                      }

                                    Log.e("downloadStations.cancel(true);", "CANCELLED");

                                }
                            }
                        }, 30000);

                        break;
                    case DialogInterface.BUTTON_POSITIVE:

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
                        Handler handler1 = new Handler();
                        handler1.postDelayed(new Runnable() {
                            public  synchronized  void run() {

                                if (sendFouvritesToCloud.getStatus()== AsyncTask.Status.RUNNING) {
                                    Toast.makeText(context, Database.Error04, Toast.LENGTH_LONG).show();

                                    sendFouvritesToCloud.cancel(true);

                                 if (dialog != null) {
                                        if (dialog != null)
                                            dialog.dismiss();
                                    }

                                    Log.e("downloadStations.cancel(true);", "CANCELLED");

                                }
                            }
                        }, 30000);




                        break;
                }
            }
        };


        // Button order matters here: the positive button maps to clear = 0 and the negative button
        // to clear = 1 in the listener above.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogBoxStyle);
        builder.setMessage(getResources().getString(R.string.dialog_synchro_fragment_download_keep_or_not)).setPositiveButton(getResources().getString(R.string.dialog_synchro_bookmark_keep_yes), dialogClickListener)
                .setNegativeButton(getResources().getString(R.string.dialog_synchro_bookmark_keep_no), dialogClickListener).show();
    }

    /**
     * Sends the ids of the stored stations to the upgrade endpoint and replaces the table with the
     * reply through ForceLoadLogo(1). It uses the same 30-second watchdog as the other sync paths,
     * and SynchMessage calls it only when Stations is not empty.
     */
    private void UPGRADE() {
        GetDataStations_synchro();
        upGradeStations = new UpGradeStations();
        upGradeStations.execute();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public  synchronized  void run() {

                if (upGradeStations.getStatus()== AsyncTask.Status.RUNNING) {
                    Toast.makeText(context, Database.Error04, Toast.LENGTH_LONG).show();

                    upGradeStations.cancel(true);

                  if (dialog != null) {
                        if (dialog != null)
                            dialog.dismiss();
                    }

                    Log.e("downloadStations.cancel(true);", "CANCELLED");

                }
            }
        }, 30000);
    }

    /**
     * Offers a download that either keeps the current favourites or first wipes them. The positive
     * button downloads and adds the reply on top of the stored rows. The negative button clears
     * the table and the image cache before downloading. Both paths require a saved user id.
     */
    private void DOWNLOAD() {
        GetDataStations_synchro();

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog2, int which) {
                switch(which) {
                    case DialogInterface.BUTTON_POSITIVE:


                        if(Database.GetSavedUserId(context)==-1)
                        {
                            Toast.makeText(context,SynchroDialog_synchro_failed_login,Toast.LENGTH_SHORT).show();

                        }else {

                            downloadStations = new DownloadStations();
                            downloadStations.execute();
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public  synchronized  void run() {

                                    if (downloadStations.getStatus()== AsyncTask.Status.RUNNING) {
                                        Toast.makeText(context, Database.Error04, Toast.LENGTH_LONG).show();

                                        downloadStations.cancel(true);

                                      if (dialog != null) {
                                            if (dialog != null)
                                                dialog.dismiss();
                                        }

                                        Log.e("downloadStations.cancel(true);", "CANCELLED");

                                    }
                                }
                            }, 30000);


                        }
                        break;

                    // The clear path wipes the table before the request is sent, so the wipe
                    // stands even if the download later fails or times out.
                    case DialogInterface.BUTTON_NEGATIVE:

                        if(Database.GetSavedUserId(context)==-1)
                        {
                            Toast.makeText(context,SynchroDialog_synchro_failed_login,Toast.LENGTH_SHORT).show();

                        }else {

                            dialog2.dismiss();
                            Database.ClearDatabaseTable(context);
                            ClearnImageCache();

                            // The ids are gathered again after the clear, so the StationsId sent
                            // reflects the table after it was wiped rather than the list gathered
                            // at the start of DOWNLOAD.
                            GetDataStations_synchro();
                            downloadStations = new DownloadStations();
                            downloadStations.execute();
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public  synchronized  void run() {

                                    if (downloadStations.getStatus()== AsyncTask.Status.RUNNING) {
                                        Toast.makeText(context, Database.Error04, Toast.LENGTH_LONG).show();

                                        downloadStations.cancel(true);

                                      if (dialog != null) {
                                            if (dialog != null)
                                                dialog.dismiss();
                                        }

                                        Log.e("downloadStations.cancel(true);", "CANCELLED");

                                    }
                                }
                            }, 30000);




                        }


                        break;
                }
            }
        };


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogBoxStyle);
        builder.setMessage(getResources().getString(R.string.SynchroDialog_synchro_Message1)).setPositiveButton(getResources().getString(R.string.btn_yes), dialogClickListener)
                .setNegativeButton(getResources().getString(R.string.btn_no), dialogClickListener).show();
    }

    /**
     * Builds the sync menu. With a saved user id it offers upload, upgrade and download. Without
     * one it offers only upgrade and cancel, since the upload and download requests need a user
     * id.
     */
    private void SynchMessage() {

        if (Database.GetSavedUserId(context) != -1) {
            new AlertDialog.Builder(context, R.style.DialogBoxStyle)
                    .setTitle(R.string.synchro_option)
                    .setMessage(R.string.synchro_with_server)
                    .setPositiveButton(R.string.synchro_upload, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialog != null)
                                dialog.dismiss();
                            UPLOAD();

                        }
                    })
                    .setNeutralButton(R.string.upgrade_station_server, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            if (dialog != null)
                                dialog.dismiss();
                            // Upgrade needs at least one stored station to send. With an empty
                            // list the button only closes the dialog.
                            if (Stations.size() > 0) {
                                UPGRADE();
                            }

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
        } else {
            new AlertDialog.Builder(context, R.style.DialogBoxStyle)
                    .setTitle(R.string.synchro_option)
                    .setMessage(R.string.synchro_with_server)
                    .setNeutralButton(R.string.upgrade_station_server, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            if (dialog != null)
                                dialog.dismiss();
                            if (Stations.size() > 0) {
                                UPGRADE();
                            }

                        }
                    })
                    .setNegativeButton(R.string.synchro_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialog != null)
                                dialog.dismiss();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }

    }


    /**
     * Request code 1 is the RECORD_AUDIO request from isEquilizerPermissionGranted, and 2 is the
     * WRITE_EXTERNAL_STORAGE request from isStoragePermissionGranted. Both results are only
     * logged, so the user has to tap the menu button again after granting.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 1: {

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Log.v("SettingDialog", "Permission: " + permissions[0] + "was " + grantResults[0]);
                }
                break;
            }

            case 2: {

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Log.v("SettingDialog", "Permission: " + permissions[0] + "was " + grantResults[0]);
                }
                break;
            }
        }

    }



    /**
     * Returns true when write access to external storage is already granted, or on API levels
     * below 23. Otherwise it starts the request with code 2 and returns false, so the caller does
     * not open its screen yet.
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
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("StationListenActivity", "Permission is granted");
            return true;
        }
    }

    /**
     * Same pattern as the storage check, for RECORD_AUDIO and request code 1. The equalizer button
     * opens its screen only on true.
     */
    public boolean isEquilizerPermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (getContext().checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("SettingDialog", "Permission is granted");
                return true;
            } else {

                Log.v("SettingDialog", "Permission is revoked");
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("SettingDialog", "Permission is granted");
            return true;
        }
    }




    /**
     * Walks the running services and compares class names exactly. It returns on the first match
     * and returns false when none match.
     */
    public boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Playback events are delivered only between onStart and onStop. onStop unregisters before
        // calling super, so no event reaches a stopped fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    // Refreshes the adapters when the playback status changes
    @Subscribe()
    public void onEvent(String status) {
        // Each known playback status redraws both adapters so rows can show the new state, and any
        // other string is ignored. It assumes Refresher has already built the adapters, because
        // the fields are null until then.
        switch (status) {
            case "PlaybackStatus_PLAYING":

                singleListViewStation.notifyDataSetChanged();
                singleGridViewStation.notifyDataSetChanged();
                break;
            case "PlaybackStatus_LOADING":

                singleListViewStation.notifyDataSetChanged();
                singleGridViewStation.notifyDataSetChanged();
                break;
            case "PlaybackStatus_PAUSED":

                singleListViewStation.notifyDataSetChanged();
                singleGridViewStation.notifyDataSetChanged();
                break;
            case "PlaybackStatus_STOPPED":
                singleListViewStation.notifyDataSetChanged();
                singleGridViewStation.notifyDataSetChanged();
                break;
            case "PlaybackStatus_ERROR":
                singleListViewStation.notifyDataSetChanged();
                singleGridViewStation.notifyDataSetChanged();
                break;
            case "PlaybackStatus_IDLE":

                singleListViewStation.notifyDataSetChanged();
                singleGridViewStation.notifyDataSetChanged();
                break;
            default:
                break;

        }
    }



    /**
     * The host calls this when the page becomes visible or hidden. Refresher runs once for each
     * adapter that is not null, so it runs twice once both exist, and not at all before the first
     * load.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {

            if (singleListViewStation != null) {
                Refresher();
            }
            if (singleGridViewStation != null) {
                Refresher();
            }

            Log.i("Step1", "VISBLE");
        } else {

            Log.i("Step1", "NOOOOOOOOT VISBLE");
        }

    }


    /**
     * Releases the orientation lock that the sync tasks set in onPreExecute. It first switches to
     * sensor-driven orientation, then to unspecified, which hands the choice back to the system.
     */
    private void SenSorDetection() {

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }



    /**
     * Loads texts, creates the lists, JSON objects and progress dialog, finds the views, sizes the
     * grid and wires every listener. Stations is still empty when this returns, so the first real
     * load comes from onResume through Loader.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View V = inflater.inflate(R.layout.fragment_favourite_stations, container, false);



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


        // context must be set before the dialogs and helpers below are created, because they all
        // take it.
        context = getActivity();

        Stations = new ArrayList<>();
        Stations_download = new ArrayList<>();
        Stations_upload = new ArrayList<>();

        jsonObject = new JSONObject();
        jsonObjectDownload = new JSONObject();

        // This dialog is the one SendFouvritesToCloud reuses. DownloadStations and UpGradeStations
        // replace the field with a new dialog of their own.
        dialog = new ProgressDialog(context, R.style.DialogBoxStyle);
        Title = getResources().getString(R.string.SynchroDialog_synchro_Download_fav);
        MessageDialog = getResources().getString(R.string.SynchroDialog_synchro_Please_wait);
        Title1 = getResources().getString(R.string.SynchroDialog_synchro_Upload);
        MessageDialog1 = getResources().getString(R.string.SynchroDialog_synchro_Please_wait);
        cancelDialog = getResources().getString(R.string.SynchroDialog_synchro_Cancel);

        dialog = new ProgressDialog(context, R.style.DialogBoxStyle);


        getArguments();

        user_id=1;

        Stations = new ArrayList<>();

        context = FavouriteStations.this.getActivity();

        FloatingActionMenu_menu_options = (FloatingActionMenu) V.findViewById(R.id.FloatingActionMenu_menu_options);
        menu_item_schedule = (FloatingActionButton) V.findViewById(R.id.menu_item_schedule);
        menu_item_synchro = (FloatingActionButton) V.findViewById(R.id.menu_item_synchro);
        menu_item_alarm = (FloatingActionButton) V.findViewById(R.id.menu_item_alarm);
        menu_item_add_new_stations = (FloatingActionButton) V.findViewById(R.id.menu_item_add_new_stations);
        menu_item_equalizer = (FloatingActionButton) V.findViewById(R.id.menu_item_equalizer);
        menu_item_add_theme = (FloatingActionButton) V.findViewById(R.id.menu_item_add_theme);
        menu_item_display = (FloatingActionButton) V.findViewById(R.id.menu_item_display);


        swipeRefreshLayout = (SwipeRefreshLayout) V.findViewById(R.id.swipe_refresh_layout);
        swipe_refresh_layout_grid = (SwipeRefreshLayout) V.findViewById(R.id.swipe_refresh_layout_grid);
        swipe_refresh_layout_no_fav = (SwipeRefreshLayout) V.findViewById(R.id.swipe_refresh_layout_no_fav);


        // 1- OPTIONS
        menu_item_synchro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the sync menu and closes the floating menu with its animation.
                SynchMessage();
                FloatingActionMenu_menu_options.close(true);
            }
        });


        menu_item_display.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context, R.style.DialogBoxStyle)
                        .setTitle(R.string.display_setting)
                        .setMessage(R.string.display_message)
                        .setPositiveButton(R.string.grid, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // The mode is saved and applied only when there are stations. With
                                // an empty list the choice is dropped, and the empty-state view
                                // stays.
                                if (Stations.size() > 0) {
                                    GridListLoader(1);

                                    swipeRefreshLayout.setVisibility(View.GONE);
                                    swipe_refresh_layout_grid.setVisibility(View.VISIBLE);
                                }

                                FloatingActionMenu_menu_options.close(true);

                                if (dialog != null) {
                                    if (dialog != null)
                                        dialog.dismiss();
                                }

                            }
                        })
                        .setNegativeButton(R.string.list, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (Stations.size() > 0) {
                                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                                    swipe_refresh_layout_grid.setVisibility(View.GONE);
                                    GridListLoader(0);
                                }
                                FloatingActionMenu_menu_options.close(true);


                                if (dialog != null) {
                                    if (dialog != null)
                                        dialog.dismiss();
                                }
                            }
                        })
                        .setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // The dialog parameter here is the alert's own dialog, which hides
                                // the progress dialog field of the same name.
                                if (dialog != null) {
                                    if (dialog != null)
                                        dialog.dismiss();
                                }
                                FloatingActionMenu_menu_options.close(true);
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .show();
            }
        });

        menu_item_add_theme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This uses the framework FragmentManager from android.app, not the AndroidX one
                // this fragment extends. Theme is shown as non-cancelable, so only its own
                // controls close it.
                FragmentManager fragmentManager = getActivity().getFragmentManager();
                Theme theme = new Theme();
                theme.setCancelable(false);
                theme.show(fragmentManager, "Theme");

            }
        });

        menu_item_equalizer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The equalizer screen opens only when RECORD_AUDIO is already granted. On the
                // first tap the permission request is made and nothing opens.
                if (isEquilizerPermissionGranted()) {
                    Intent i = new Intent(context, MyEqualizer.class);
                    startActivity(i);
                    FloatingActionMenu_menu_options.close(true);
                }
            }
        });

        menu_item_alarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, AlarmList.class);
                startActivity(i);
                FloatingActionMenu_menu_options.close(true);

            }
        });

        menu_item_schedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The schedule screen opens only once storage write access is granted; the first
                // tap may only trigger the request.
                if (isStoragePermissionGranted()) {
                    Intent i = new Intent(context, TabSchedule.class);
                    startActivity(i);
                    FloatingActionMenu_menu_options.close(true);
                }
            }
        });


        menu_item_add_new_stations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the screen for adding stations. Stations added there show up here when
                // onResume calls Loader.
                Intent i = new Intent(context, UserTabHostActivity.class);
                startActivity(i);
                FloatingActionMenu_menu_options.close(true);

            }
        });


        // Only used when showing no favourites layout
        swipe_refresh_layout_no_fav.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // The pull only opens the sync menu; setRefreshing(false) clears the spinner at
                // once instead of waiting for a sync to finish.
                SynchMessage();
                swipe_refresh_layout_no_fav.setRefreshing(false);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                SynchMessage();
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        swipe_refresh_layout_grid.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {

                SynchMessage();
                swipe_refresh_layout_grid.setRefreshing(false);
            }
        });




        //--------------



        favourites_layout = (LinearLayout) V.findViewById(R.id.no_favourite_layout);
        listview_station = (ListView) V.findViewById(R.id.listView_favourite_station);
        no_favourites = (RelativeLayout) V.findViewById(R.id.no_favourites);
        btn_refresh_favourite = (Button) V.findViewById(R.id.btn_refresh_favourite);
        btn_clear_favourite = (Button) V.findViewById(R.id.btn_clear_favourite);
        switch_list_grid = (Switch) V.findViewById(R.id.switch_list_grid);
        btn_sychro_favourites = (Button) V.findViewById(R.id.btn_sychro_favourites);
        gridView_favourites = (GridView) V.findViewById(R.id.gridView_favourites);

        progressBar_loader = (ProgressBar) V.findViewById(R.id.progressBar_loader);


        // Picks the largest cell width that is at most 150 dp, starting at 2 columns. For example,
        // 1080 px wide at density 3.0 gives a limit of 450 px. Two columns give 540, which is too
        // wide, and three give 360, so iImageWidth = 360 with 3 columns.
        int iDisplayWidth = getResources().getDisplayMetrics().widthPixels;

        float scale = getContext().getResources().getDisplayMetrics().density;
        int iNumberOfColumns = 1;
        // Because this is a do-while starting at 2, the grid never gets a single column, even on a
        // narrow screen.
        do {
            iNumberOfColumns++;
            iImageWidth = iDisplayWidth / iNumberOfColumns;
        }
        while (iImageWidth > (150 * scale));
        Log.i("SCREEN SIZE", "" + iDisplayWidth + " " + iImageWidth + " " + iNumberOfColumns + " ");


        // NO_STRETCH keeps cells at exactly iImageWidth, so any leftover pixels stay as margin and
        // are not spread over the columns.
        gridView_favourites.setColumnWidth(iImageWidth);
        gridView_favourites.setStretchMode(GridView.NO_STRETCH);


        btn_sychro_favourites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the separate SynchroDialog fragment rather than this class's SynchMessage
                // menu.
                FragmentManager fragmentManager = getActivity().getFragmentManager();
                SynchroDialog synchroDialog = new SynchroDialog();
                synchroDialog.show(fragmentManager, "Synchro Options");
            }
        });

        switch_list_grid.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0,
                                         boolean isChecked) {
                GridChecked = isChecked;
                // The preference is written and the containers switched only when Stations is not
                // empty. This is why ShowListGrid, called while Stations is still empty, cannot
                // overwrite the saved mode.
                if (isChecked && Stations.size() > 0) {
                    Log.i("checked", "" + isChecked);
                    //SAVE THE PREFERENCES
                    GridListLoader(1);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    swipe_refresh_layout_grid.setVisibility(View.VISIBLE);
                } else if (Stations.size() > 0) {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    swipe_refresh_layout_grid.setVisibility(View.GONE);
                    GridListLoader(0);
                    Log.i("checked", "" + isChecked);
                }

            }
        });


        // Clear the favourites list
        btn_clear_favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Asks before clearing. On yes it clears the whole table through
                // Database.ClearDatabaseTable, then reloads, which brings up the empty state and
                // hides the menu.
                new AlertDialog.Builder(context, R.style.DialogBoxStyle)
                        .setTitle(getResources().getString(R.string.FavouriteStations_delete))
                        .setMessage(getResources().getString(R.string.FavouriteStations_sure))
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // continue with delete
                                Database.ClearDatabaseTable(context);
                                Loader();

                                if (dialog != null) {
                                    if (dialog != null)
                                        dialog.dismiss();
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                if (dialog != null) {
                                    if (dialog != null)
                                        dialog.dismiss();
                                }
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        });


        btn_refresh_favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Loader();
            }
        });

        // Long-press starts a contextual action mode in which several rows can be checked and then
        // deleted together.
        listview_station.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        listview_station.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                // Capture total checked items
                final int checkedCount = listview_station.getCheckedItemCount();
                // Set the CAB title according to total checked items
                mode.setTitle(checkedCount + " Selected");
                // Calls toggleSelection method from ListViewAdapter Class
                singleListViewStation.toggleSelection(position);
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {

                // The list and the grid both use the same menu resource, with delete and deleteAll
                // items.
                mode.getMenuInflater().inflate(R.menu.activity_main, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

                // Returning false tells the framework that the menu was not changed after
                // creation.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.delete:
                        // Calls getSelectedIds method from ListViewAdapter Class
                        SparseBooleanArray selected = singleListViewStation
                                .getSelectedIds();
                        // Captures all selected ids with a loop
                        for (int i = (selected.size() - 1); i >= 0; i--) {
                            // Positions are handled from the highest to the lowest. If a removal
                            // shifts later items down, the positions not yet visited still point
                            // at their own stations.
                            if (selected.valueAt(i)) {
                                Station selecteditem = (Station) singleListViewStation
                                        .getItem(selected.keyAt(i));
                                // Remove selected items following the ids
                                Database.RemoveFromFavourites(context, selecteditem.StationId);
                                Log.i("SELECETED ITEM", "" + selecteditem.StationId + " " + selecteditem.name);
                                // Deletion is done in the database by StationId first and then in
                                // the adapter, so the row disappears without a full reload.
                                singleListViewStation.remove(selecteditem);
                            }
                        }
                        // Close CAB
                        singleListViewStation.notifyDataSetChanged();
                        // The action mode is closed right after deleting; onDestroyActionMode then
                        // clears the adapter's selection.
                        mode.finish();
                        break;
                    case R.id.deleteAll:

                        // The action mode is finished right after this confirmation is shown, so
                        // the selection ends whether the user confirms or not.
                        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(getResources().getString(R.string.my_radio_station_delete_all))
                                .setContentText(getResources().getString(R.string.my_radio_station_Are_you_Sure))
                                .setConfirmText(getResources().getString(android.R.string.yes))
                                .setCancelText(getResources().getString(android.R.string.no))
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {

                                        // Clears the whole table, not only the checked rows, then
                                        // reloads.
                                        Database.ClearDatabaseTable(context);
                                        Loader();
                                        sDialog.dismissWithAnimation();

                                    }
                                })

                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {

                                        sweetAlertDialog.dismissWithAnimation();

                                    }
                                })
                                .show();


                        mode.finish();
                        break;
                    default:
                        return false;
                }
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Resets the adapter's own selection record when the action mode ends by any
                // route.
                singleListViewStation.removeSelection();
            }

        });

        // Method called when item is clicked
        listview_station.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {


                // arg2 is the position tapped. Stations and the adapter share the same list, so
                // the position maps directly to a station.
                Station StationListenInfo = Stations.get(arg2);

                // Stops any current playback through the service before starting the chosen
                // station, so two streams are never started in turn without a stop between them.
                if (MediaService.player != null) {

                    Intent intent = new Intent(context, MediaService.class);
                    intent.setAction("com.msoft.cloudradio.player.ACTION_STOP");
                    getActivity().startService(intent);
                }

                // The player is started on a new plain thread with BaseActivity.mContext, not with
                // this fragment's context.
                StartPlayerThread startPlayerThread = new StartPlayerThread(BaseActivity.mContext, StationListenInfo);
                new Thread(startPlayerThread).start();

            }
        });


        // GridView
        gridView_favourites.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
        // Same action-mode flow as the list, driven by the grid adapter's selection.
        gridView_favourites.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                // Capture total checked items
                final int checkedCount = gridView_favourites.getCheckedItemCount();
                // Set the CAB title according to total checked items
                mode.setTitle(checkedCount + " Selected");
                // Calls toggleSelection method from the grid adapter
                singleGridViewStation.toggleSelection(position);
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
                        // Calls getSelectedIds method from the grid adapter
                        SparseBooleanArray selected = singleGridViewStation
                                .getSelectedIds();
                        // Captures all selected ids with a loop
                        for (int i = (selected.size() - 1); i >= 0; i--) {
                            if (selected.valueAt(i)) {
                                // Stations are looked up through the grid adapter, going from the
                                // highest position down as in the list handler.
                                Station selecteditem = (Station) singleGridViewStation
                                        .getItem(selected.keyAt(i));
                                // Remove selected items following the ids
                                Database.RemoveFromFavourites(context, selecteditem.StationId);
                                Log.i("SELECETED ITEM", "" + selecteditem.StationId + " " + selecteditem.name);
                                singleListViewStation.remove(selecteditem);
                            }
                        }
                        // Close CAB
                        singleGridViewStation.notifyDataSetChanged();
                        mode.finish();
                        break;
                    case R.id.deleteAll:


                        // In the grid, delete-all uses a plain AlertDialog; yes clears the table
                        // and reloads.
                        new AlertDialog.Builder(context, R.style.DialogBoxStyle)
                                .setTitle(getResources().getString(R.string.my_radio_station_delete_all))
                                .setMessage(getResources().getString(R.string.my_radio_station_Are_you_Sure))
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        Database.ClearDatabaseTable(context);
                                        Loader();
                                    }
                                })
                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        if (dialog != null) {
                                            if (dialog != null)
                                                dialog.dismiss();
                                        }
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                        mode.finish();
                        break;
                    default:
                        return false;
                }
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                singleGridViewStation.removeSelection();
            }

        });

        // Method called when item is clicked
        gridView_favourites.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {


                // Grid taps play the station the same way list taps do: stop any current playback,
                // then start the player thread.
                Station StationListenInfo = Stations.get(arg2);

                if (MediaService.player != null) {

                    Intent intent = new Intent(context, MediaService.class);
                    intent.setAction("com.msoft.cloudradio.player.ACTION_STOP");
                    getActivity().startService(intent);
                }

                StartPlayerThread startPlayerThread = new StartPlayerThread(BaseActivity.mContext, StationListenInfo);
                new Thread(startPlayerThread).start();

            }
        });


        // Tapping the empty-state view opens the screen for adding stations.
        no_favourites.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, UserTabHostActivity.class);
                startActivity(intent);
            }
        });

        // Restore the saved list/grid display
        ShowListGrid();

        // Stations is always empty at this point because it was just created, so the options menu
        // starts hidden until the first load shows it.
        if (Stations.size() == 0) {
            FloatingActionMenu_menu_options.setVisibility(View.GONE);
        } else {
            FloatingActionMenu_menu_options.setVisibility(View.VISIBLE);
        }

        return V;
    }

    /**
     * Spinner shown by Loader and hidden at the end of a redraw that succeeds.
     */
    ProgressBar progressBar_loader;


    /**
     * Shows the spinner on the UI thread and then reloads and redraws. It is synchronized on the
     * fragment, so two calls never interleave their reload and redraw.
     */
    public synchronized void Loader() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                progressBar_loader.setVisibility(View.VISIBLE);
            }
        });
        Refresher();
    }

    /**
     * Reloads Stations from the table, then updates the menu, the empty state and the container
     * visibility. It then builds new adapters and scrolls to the playing station. Any exception is
     * caught, and it leaves the remaining steps unrun.
     */
    private void Refresher() {
        GetDataStations();
        try {

            if (Stations.size() == 0) {
                FloatingActionMenu_menu_options.setVisibility(View.GONE);
            } else {
                FloatingActionMenu_menu_options.setVisibility(View.VISIBLE);
            }


            no_favourites.setVisibility(View.GONE);
            if (Stations.size() == 0) {
                no_favourites.setVisibility(View.VISIBLE);
            }
            if (Stations.size() > 0 && GetListGrid() == 1) {
                swipeRefreshLayout.setVisibility(View.GONE);
                swipe_refresh_layout_grid.setVisibility(View.VISIBLE);

            } else if (Stations.size() > 0 && GetListGrid() == 0) {
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                swipe_refresh_layout_grid.setVisibility(View.GONE);
            } else {
                swipeRefreshLayout.setVisibility(View.GONE);
                swipe_refresh_layout_grid.setVisibility(View.GONE);
            }
            // Fresh adapters are made on every refresh, and the listeners and onEvent always use
            // whichever pair the fields hold last.
            singleListViewStation = new SingleListViewStation(context, Stations);

            singleGridViewStation = new SingleGridViewStation(context, Stations,iImageWidth);


            listview_station.setAdapter(singleListViewStation);
            gridView_favourites.setAdapter(singleGridViewStation);

            getActivity().runOnUiThread(new Runnable() {
                public void run() {

                    singleListViewStation.notifyDataSetChanged();
                    singleGridViewStation.notifyDataSetChanged();
                }

            });


            // Scrolling is skipped when no playing station was found, which is when
            // CurrentPlayingPosition holds -1.
            if (CurrentPlayingPosition != -1) {
                listview_station.smoothScrollToPosition(CurrentPlayingPosition);
                gridView_favourites.smoothScrollToPosition(CurrentPlayingPosition);
            }
            progressBar_loader.setVisibility(View.GONE);
        } catch (Exception e) {

        }
    }




    /**
     * Downloads the user's favourites from the server in the background and parses them into
     * Stations_download. onPostExecute then writes them with ForceLoadLogo(0). onPostExecute
     * checks, in order: network, server reachability, a maintenance message, then parse errors.
     */
    private class DownloadStations extends AsyncTask<Void, Integer, Void> {

        /**
         * Flags set by doInBackground and read by onPostExecute. TestConnection starts true so
         * that a failure before the reachability check is not reported as an unreachable server.
         */
        boolean ErrorParsing = false, TestConnection = true;
        String Message = "";
        @Override
        protected void onPreExecute() {
            // Locks orientation while the task runs, presumably so the activity is not recreated
            // mid-task. SenSorDetection releases the lock on every exit path, including
            // onCancelled.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            dialog = new ProgressDialog(context, R.style.DialogBoxStyle);
            dialog.setTitle(Title);
            dialog.setMessage(MessageDialog);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setIndeterminate(true);
            dialog.setMax(100);
            dialog.setProgress(0);
            dialog.setCancelable(false);
            // Cancel sets the shared flag, closes the dialog and cancels the task through the
            // downloadStations field.
            dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, cancelDialog, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    Cancel = true;

                    if (dialog != null) {
                        if (dialog != null)
                            dialog.dismiss();
                    }
                    downloadStations.cancel(true);

                }
            });

            dialog.show();
            Log.i("preexecute Stations", "WAIT.......");
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Receives the values passed to publishProgress, between 1 and 100, and shows them on
            // the dialog's bar.
            dialog.setProgress(values[0]);
        }

        @Override
        protected Void doInBackground(Void... params) {


            try {

                // A false result skips the request, and onPostExecute then reports Error02.
                TestConnection = Database.IsServerAlive(Database.StationsFavouriteUrl, Database.PORT);
                if (TestConnection == false) {
                    SenSorDetection();
                } else {


                    // Check if the server is down for maintenance
                    Message = Database.CheckMaintenance(Database.StationsSearch2);
                    // A non-empty maintenance message stops the sync; onPostExecute shows it to
                    // the user as a toast.
                    if (Message.length() > 0) {
                        SenSorDetection();
                    } else {


                        // The request body carries the saved user id and the StationsId array
                        // gathered before the task started.
                        jsonObjectDownload.put("user_id", Database.GetSavedUserId(context));
                        jsonObjectDownload.put("StationsId", GetStationsId());
                        jObj = Database.SendJsonObject(Database.StationsFavouriteUrl,"synchroDownload", jsonObjectDownload);

                        // A null reply marks the parse as failed. onPostExecute then shows Error03
                        // and finishes the activity.
                        if (jObj == null) {
                            ErrorParsing = true;
                            Log.i("Error", "Error JSON");
                            SenSorDetection();
                        } else {

                            JSONArray Station_array = jObj.getJSONArray("Station");
                            Log.e("JSONDOWNLOAD : ", "JSONArray:" + Station_array + " " + Station_array.length());

                            final int TotalStation = Station_array.length();
                            Log.e("JSONDOWNLOAD : ", "JSONArray:" + TotalStation + " " + Cancel);
                            ProgressHandler.post(new Runnable() {

                                public void run() {

                                    dialog.setIndeterminate(false);
                                    dialog.setMessage(MessageDownloading + TotalStation + " " + MessageStations);

                                }
                            });

                            // Cancel is reset here, so only a press during the loop below skips
                            // entries. A press before this point is overwritten.
                            Cancel = false;
                            Stations_download.clear();
                            for (int i = 0; i < TotalStation; i++) {
                                if (!Cancel) {

                                    // The bar is offset by 1, so it starts at 1. For example, with
                                    // 8 stations i = 0 shows 1 and i = 7 shows 87 + 1 = 88.
                                    int progress = (int) (((double) i / TotalStation) * 100);
                                    publishProgress(new Integer[]{progress + 1});

                                    JSONObject jsonCountry = Station_array.getJSONObject(i);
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
                                    // A missing key or a wrong type in any station throws a
                                    // JSONException. The catch below then marks the whole reply as
                                    // failed.
                                    JSONArray Station_listen_array = jsonCountry.getJSONArray("listen");


                                    // One Station is made for each listen link, all sharing the
                                    // parent's StationId. For example, 3 links give 3 entries that
                                    // differ in link_id and listen_url, and a station with no
                                    // links adds none.
                                    for (int j = 0; j < Station_listen_array.length(); j++) {
                                        JSONObject listen_links = Station_listen_array.getJSONObject(j);
                                        int link_id = listen_links.getInt("link_id");
                                        String listen_url = listen_links.getString("listen_url");
                                        // Each listen_url is passed through Security.decrypt
                                        // before being logged and stored, so the table holds the
                                        // returned value and not the raw reply text.
                                        listen_url = Security.decrypt(listen_url, "REPLACE_WITH_KEY");
                                        String bitrate = listen_links.getString("bitrate");
                                        String media_type = listen_links.getString("media_type");
                                        String is_direct = listen_links.getString("is_direct");

                                        Log.i("listen_url", "" + listen_url);

                                        Station S = new Station(StationId, station_code, name, slogan, frequency, band, url, twitter_id, logo, location
                                                , countryCode, description, email, phone, mailing_address, language, language_id, genre_id, genre_name, region_id
                                                , region_name, tz, tz_offset, content_classification, link_id, listen_url, bitrate, media_type, is_direct, null);

                                        Stations_download.add(S);

                                    }

                                }

                            }

                        }
                    }
                }

            } catch (Exception ex) {
                // A JSON error here marks the reply as failed, so onPostExecute stores nothing.
                ErrorParsing = true;
                ex.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                super.onPostExecute(result);
                Log.i("onPostExecute station", "Done:" + Stations.size());
                Log.i("Downloading LOGO", "STARTING...." + TestConnection);

                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

                // Checks are made in this order: device network, server reachability, maintenance
                // message, then the parse flag. Only a reply that passes all four reaches
                // ForceLoadLogo.
                if (!Database.isNetworkAvailable(connectivityManager)) {


                    Toast.makeText(context, Database.Error01, Toast.LENGTH_SHORT).show();
                    if (dialog != null)
                        if (dialog != null)
                            dialog.dismiss();

                    SenSorDetection();
                } else if (!TestConnection) {
                    // The server was unreachable during doInBackground: close the dialog, show
                    // Error02 and release the orientation lock.
                    if (dialog != null)
                        if (dialog != null)
                            dialog.dismiss();
                    Toast.makeText(context, Database.Error02, Toast.LENGTH_SHORT).show();
                    if (dialog != null)
                        if (dialog != null)
                            dialog.dismiss();


                    SenSorDetection();
                } else {
                    if (Message.length() > 0) {

                       if (dialog != null)
                            if (dialog != null)
                                dialog.dismiss();
                        Toast.makeText(context, Message, Toast.LENGTH_LONG).show();


                    // A maintenance message skips this check and the insert below.
                    } else if (ErrorParsing) {
                        // A failed parse shows Error03 and finishes the hosting activity instead
                        // of returning to the list.
                        Toast.makeText(context, Database.Error03, Toast.LENGTH_SHORT).show();
                        getActivity().finish();

                    } else {

                        // 0 tells ForceLoadLogo to add the rows to what is stored, without
                        // clearing first.
                        ForceLoadLogo(0);

                    }
                }
            } catch (Exception e) {

            }
        }


        @Override
        protected void onCancelled() {
            // Releases the orientation lock when the task is cancelled, either by the watchdog or
            // by the dialog button.
            SenSorDetection();
        }
    }

    /**
     * Same flow as DownloadStations, but against the upgrade endpoint. On success it calls
     * ForceLoadLogo(1), so the reply replaces the stored favourites. A failed parse closes the
     * dialog and stays on this screen instead of finishing the activity.
     */
    private class UpGradeStations extends AsyncTask<Void, Integer, Void> {

        boolean ErrorParsing = false, TestConnection = true;
        String Message = "";

        @Override
        protected void onPreExecute() {
            // Uses the same download title and message as DownloadStations, and replaces the
            // shared dialog field.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            dialog = new ProgressDialog(context, R.style.DialogBoxStyle);
            dialog.setTitle(Title);
            dialog.setMessage(MessageDialog);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setIndeterminate(true);
            dialog.setMax(100);
            dialog.setProgress(0);
            dialog.setCancelable(false);
            dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, cancelDialog, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Cancel = true;

                    if (dialog != null) {
                        if (dialog != null)
                            dialog.dismiss();
                    }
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
        protected Void doInBackground(Void... params) {


            try {

                // Reachability is tested against the upgrade URL, which is also where the request
                // below is sent.
                TestConnection = Database.IsServerAlive(Database.UpGradeFavStationUrl, Database.PORT);
                if (TestConnection == false) {
                    SenSorDetection();
                } else {


                    // Check if the server is down for maintenance
                    Message = Database.CheckMaintenance(Database.StationsSearch2);
                    if (Message.length() > 0) {
                        SenSorDetection();
                    } else {


                        jsonObjectDownload.put("user_id", Database.GetSavedUserId(context));
                        jsonObjectDownload.put("StationsId", GetStationsId());
                        // Sends the ids of the current rows with the same synchroDownload action
                        // and body shape as the download task.
                        jObj = Database.SendJsonObject(Database.UpGradeFavStationUrl,"synchroDownload", jsonObjectDownload);

                        if (jObj == null) {
                            ErrorParsing = true;
                            Log.i("Error", "Error JSON");
                            SenSorDetection();
                        } else {

                            JSONArray Station_array = jObj.getJSONArray("Station");
                            Log.e("JSONDOWNLOAD : ", "JSONArray:" + Station_array + " " + Station_array.length());

                            final int TotalStation = Station_array.length();
                            Log.e("JSONDOWNLOAD : ", "JSONArray:" + TotalStation + " " + Cancel);
                            ProgressHandler.post(new Runnable() {

                                public void run() {

                                    dialog.setIndeterminate(false);
                                    dialog.setMessage(MessageDownloading + TotalStation + " " + MessageStations);

                                }
                            });

                            Cancel = false;
                            Stations_download.clear();
                            for (int i = 0; i < TotalStation; i++) {
                                if (!Cancel) {

                                    int progress = (int) (((double) i / TotalStation) * 100);
                                    publishProgress(new Integer[]{progress + 1});

                                    JSONObject jsonCountry = Station_array.getJSONObject(i);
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
                                    JSONArray Station_listen_array = jsonCountry.getJSONArray("listen");


                                    for (int j = 0; j < Station_listen_array.length(); j++) {
                                        JSONObject listen_links = Station_listen_array.getJSONObject(j);
                                        int link_id = listen_links.getInt("link_id");
                                        String listen_url = listen_links.getString("listen_url");
                                        // The same Security.decrypt step as in the download task,
                                        // so upgraded rows store listen URLs in the same form.
                                        listen_url = Security.decrypt(listen_url, "REPLACE_WITH_KEY");
                                        String bitrate = listen_links.getString("bitrate");
                                        String media_type = listen_links.getString("media_type");
                                        String is_direct = listen_links.getString("is_direct");

                                        Log.i("listen_url", "" + listen_url);

                                        Station S = new Station(StationId, station_code, name, slogan, frequency, band, url, twitter_id, logo, location
                                                , countryCode, description, email, phone, mailing_address, language, language_id, genre_id, genre_name, region_id
                                                , region_name, tz, tz_offset, content_classification, link_id, listen_url, bitrate, media_type, is_direct, null);

                                        Stations_download.add(S);

                                    }

                                }

                            }

                        }
                    }
                }

            } catch (Exception ex) {
                ErrorParsing = true;
                ex.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                super.onPostExecute(result);
                Log.i("onPostExecute station", "Done:" + Stations.size());
                Log.i("Downloading LOGO", "STARTING...." + TestConnection);

                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

                if (!Database.isNetworkAvailable(connectivityManager)) {


                    Toast.makeText(context, Database.Error01, Toast.LENGTH_SHORT).show();
                    if (dialog != null)
                        if (dialog != null)
                            dialog.dismiss();

                    SenSorDetection();
                } else if (!TestConnection) {
                    if (dialog != null)
                        if (dialog != null)
                            dialog.dismiss();
                    Toast.makeText(context, Database.Error02, Toast.LENGTH_SHORT).show();
                    if (dialog != null)
                        if (dialog != null)
                            dialog.dismiss();

                    SenSorDetection();
                } else {
                    if (Message.length() > 0) {
                        if (dialog != null)
                            if (dialog != null)
                                dialog.dismiss();
                        Toast.makeText(context, Message, Toast.LENGTH_LONG).show();


                    } else if (ErrorParsing) {
                        // Unlike DownloadStations, a parse failure here keeps the activity open
                        // and leaves the stored favourites untouched, because nothing has been
                        // cleared yet.
                        if (dialog != null)
                            dialog.dismiss();
                        Toast.makeText(context, Database.Error03, Toast.LENGTH_SHORT).show();
                        SenSorDetection();

                    } else {

                        // 1 makes ForceLoadLogo wipe the table and the image cache before
                        // inserting, but only when the reply holds at least one station.
                        ForceLoadLogo(1);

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

    /**
     * Opens a GET request and returns the response body stream, or null when anything fails; the
     * failure is only logged. The caller must close the stream.
     */
    public static InputStream OpenHttpGETConnection(String url) {
        InputStream inputStream = null;
        try {

            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse httpResponse = httpClient.execute(new HttpGet(url));

            inputStream = httpResponse.getEntity().getContent();

            if (inputStream == null)
                throw new Exception("OpenHttpGETConnection:Network is down");


        } catch (Exception e) {
            Log.d("InputStream", e.getLocalizedMessage());
        }
        return inputStream;
    }

    /**
     * Downloads and decodes an image at full size. It returns null on any failure, including an
     * OutOfMemoryError or a stream that cannot be decoded.
     */
    private Bitmap DownloadImage(String URL) {
        Bitmap bitmap = null;
        InputStream in = null;
        try {

            in = OpenHttpGETConnection(URL);
            if (in == null)
                throw new Exception("DownloadImage:Network is down");
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 1 decodes every pixel; a value of 2 would halve both width and
            // height.
            options.inSampleSize = 1;
            bitmap = BitmapFactory.decodeStream(in, null, options);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            in.close();

        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        } catch (Exception e1) {
            Log.d("Exception: DownloadImage", e1.getMessage());
        }
        return bitmap;
    }

    /**
     * Fetches one logo bitmap off the main thread. Only the first URL passed to execute is used,
     * and onPostExecute only logs.
     */
    private class DownloadStationLogo extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            Log.i("preexecute DownloadStationLogo", "WAIT.......");
        }

        @Override
        protected Bitmap doInBackground(String... URL) {
            Log.i("doInBackground StationLogo", URL[0]);
            return DownloadImage(URL[0]);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            Log.i("onPostExecute", "Downloadig Done");
        }
    }

    /**
     * Uploads the stored link ids in jsonObject, including the clear flag set in UPLOAD, and
     * reports the server's result code as a toast. It reuses the dialog created in onCreateView or
     * by the last download task, switched to spinner style.
     */
    private class SendFouvritesToCloud extends AsyncTask<Void, Void, Void> {

        boolean ErrorParsing = false, TestConnection = true;
        String Message = "";

        @Override
        protected void onPreExecute() {
            // Locks orientation for the task's duration, like the download and upgrade tasks, and
            // releases it through SenSorDetection.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

            dialog.setTitle(Title1);
            dialog.setMessage(MessageDialog1);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setIndeterminate(true);
            dialog.setMax(100);
            dialog.setProgress(0);
            dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, cancelDialog, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // The task is cancelled before the dialog closes; onCancelled then releases
                    // the orientation lock.
                    sendFouvritesToCloud.cancel(true);
                    if (dialog != null) {
                        if (dialog != null)
                            dialog.dismiss();
                    }
                }
            });

            dialog.show();
            Log.i("preexecute", "WAIT.......");
        }

        @Override
        protected void onCancelled() {
            SenSorDetection();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {

                // Reachability is checked against the favourites URL, while the upload itself goes
                // to StationsSynchroUrl below.
                TestConnection = Database.IsServerAlive(Database.StationsFavouriteUrl, Database.PORT);
                if (TestConnection == false) {
                    SenSorDetection();
                    return null;
                } else {


                    // Check if the server is down for maintenance
                    Message = Database.CheckMaintenance(Database.StationsSearch2);
                    if (Message.length() > 0) {
                        SenSorDetection();
                        return null;
                    } else {


                        // Sends the synchro action with the body built in UPLOAD: user_id,
                        // StationsId and clear.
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

            // Reached on success and after a caught exception. An exception leaves ErrorParsing
            // false, so onPostExecute reads jObj as it stands.
            SenSorDetection();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog is closed before any branch runs, so every outcome is shown as a toast.
            if (dialog != null)
                if (dialog != null)
                    dialog.dismiss();
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // Checks are made in this order: network, reachability, maintenance message, parse
            // flag, then the reply's Result and Code fields.
            if (Database.isNetworkAvailable(connectivityManager) == false) {
                Toast.makeText(context, Database.Error01, Toast.LENGTH_SHORT).show();
                if (dialog != null)
                    if (dialog != null)
                        dialog.dismiss();
                SenSorDetection();
            } else if (!TestConnection) {
                // The server was not reachable: only Error02 is shown. The orientation lock was
                // already released in doInBackground.
                Toast.makeText(context, Database.Error02, Toast.LENGTH_SHORT).show();
            } else {

                if (Message.length() > 0) {
                    if (dialog != null)
                        if (dialog != null)
                            dialog.dismiss();
                    Toast.makeText(context, Message, Toast.LENGTH_LONG).show();
                    SenSorDetection();
                } else {
                    Log.i("onPostExecute", "Done");

                    if (ErrorParsing) {

                        Toast.makeText(context, Database.Error03, Toast.LENGTH_SHORT).show();
                    } else {

                        //Toast Result
                        String Result = null;
                        String CodeResult = null;
                        try {
                            Log.e("jObj", "" + jObj);

                            // Both fields must be present. If either one is missing, the
                            // JSONException leaves it null and the Error02 toast below is shown.
                            Result = jObj.getString("Result").toString();
                            CodeResult = jObj.getString("Code").toString();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (Result == null || CodeResult == null) {
                            Toast.makeText(context, Database.Error02, Toast.LENGTH_LONG).show();
                        } else {

                            String Message="";
                            // The code string maps to a message: "-2" gives Error1 and "-1" gives
                            // Error2. Any other code except "1" leaves Message empty, and the
                            // toast below then shows an empty message.
                            if (CodeResult.equals("-2"))
                                Message=SynchroDialog_Upload_Message_Error1;
                            if (CodeResult.equals("-1"))
                                Message=SynchroDialog_Upload_Message_Error2;

                            // On code "1" the message includes the count from the reply. For
                            // example, Count "7" gives Success1 + " 7 " + Success2. A missing
                            // Count falls back to "0".
                            if (CodeResult.equals("1")) {
                                String Count = "0";
                                try {
                                    Count = jObj.getString("Count").toString();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Message=SynchroDialog_Upload_Message_Success1+" "+Count+" "+SynchroDialog_Upload_Message_Success2;
                                Toast.makeText(context, Message, Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(context, Message, Toast.LENGTH_LONG).show();
                            }

                        }

                    }


                    // Releases the orientation lock once the result toast has been shown.
                    SenSorDetection();
                }
            }
        }

    }

}
