/*
 * Keeps three kinds of user data in step with a remote server: favourite stations, bookmarked
 * songs and custom radio stations, plus a one-off registration of a push token. Each public sync
 * method builds a JSON payload from the local database and hands it to a dedicated background
 * thread. That thread encrypts the payload, posts it as a form field with OkHttp, decrypts the
 * reply and acts on its Code. Depending on the code it shows a toast on the main looper, marks the
 * local data as changed, or stores the server's last_update in a static field and starts an
 * AsyncTask that downloads the server copy. Each download task parses the answer, replaces the
 * matching local SQLite table, writes that saved timestamp and posts a string constant on
 * EventBus.
 */
package com.JaltaVik.cloudradioPro.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.Bookmark;
import com.JaltaVik.cloudradioPro.data.CustomRadio;
import com.JaltaVik.cloudradioPro.Station;
import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncData {
    /**
     * Only assigned in saveToken, so registerToken depends on saveToken having run first in the
     * same process.
     */
    private static TinyDB tinyDB;
    /**
     * Overwritten from the database by every public entry point before it builds its payload, so
     * it always reflects the most recent call.
     */
    private static long user_id ;
    private static String token = "";
    /**
     * Payloads shared with the worker threads: each Runnable reads the static field when it
     * starts, not when it is created, so the field must be filled before start() is called.
     */
    static JSONObject jsonUploadFav,jsonBookmark,jsonUploadCustom;
    static JSONObject  jsonUploadtoken;
    static JSONArray fav_stations,bookmark_songs,custom_stations;
    /**
     * Server timestamps taken from a Code 1 reply; the matching download task writes them to the
     * database only after its rows are stored, so they bridge the upload step and the download
     * step.
     */
    static long getlast_update,getlast_update_bookmark,getlast_update_custom_radio;
    /**
     * Kept static so the delayed timeout runnable can reach the task most recently started for
     * each kind.
     */
    static DownloadStations downloadStations;
    static DownloadBookmarks downloadBookmarks;
    static DownloadStationsCustom downloadStationsCustom;
    /**
     * One worker slot per kind of sync; a new thread is started only when the slot is empty or its
     * thread has finished, so two uploads of the same kind never run in parallel.
     */
    private static Thread synchroThread;
    private static Thread synchroThreadStations;
    private static Thread synchroBookmark;
    private static Thread synchroCustom;
    /**
     * EventBus messages posted after a download has rewritten its table; subscribers tell the
     * three kinds apart by these exact strings.
     */
    public static final String SyncDataStations="SyncDataStations",SyncDataBookmark="SyncDataBookmark",SyncDataCustom="SyncDataCustom";
    private static final String TAG = "SynchronisationService";
    /**
     * Records the push token, builds the registration payload and sends it on the token worker
     * thread. The savedToken flag is cleared first and only set again when the server answers Code
     * 1, so a failed attempt, or one skipped because the previous worker is still alive, leaves it
     * false while the new payload just replaces the shared field.
     */
    public static void saveToken(Context context, String uniquePsuedoID){
        tinyDB=new TinyDB(context);
        tinyDB.putBoolean("savedToken",false);
        token=uniquePsuedoID;
        jsonUploadtoken=new JSONObject();
        user_id=Database.GetSavedUserId(context);
        String packageC=context.getPackageName();
        // Stays empty if reading the OS release throws, so the payload is still sent.
        String version="";
        try {
            version = Build.VERSION.RELEASE;
        }catch (Exception e){}
        try {
            jsonUploadtoken.put("user_id",user_id);
            jsonUploadtoken.put("uuid",Database.getUniquePsuedoID());
            jsonUploadtoken.put("token",token);
            jsonUploadtoken.put("package", packageC);
            jsonUploadtoken.put("os", "Android");
            jsonUploadtoken.put("release", version);
            // Starts a worker when there has never been one; the else branch handles a finished
            // one, and a still-running worker causes the call to send nothing new.
            if(synchroThread==null){
                synchroThread = new Thread(new Runnable() {
                    @Override
                    public synchronized void run() {
                        registerToken(jsonUploadtoken);
                    }
                });
                synchroThread.start();
            }else if(!synchroThread.isAlive()){
                synchroThread = new Thread(new Runnable() {
                    @Override
                    public synchronized void run() {
                        registerToken(jsonUploadtoken);
                    }
                });
                synchroThread.start();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the worker thread: encrypts the payload with the sync key, posts it as form field
     * synchro_data to the token URL and blocks for the reply. The body is decrypted and parsed as
     * JSON, and only a trimmed Code of "1" marks the token as saved. Network, decryption and parse
     * errors are logged and swallowed, so the caller never sees a failure.
     */
    private static void registerToken(final JSONObject jsonUploadtoken) {
        try {
            Log.i(TAG, "registerToken:" + jsonUploadtoken);

            String encryptedString = Security.encrypt(jsonUploadtoken.toString(), "YOUR_SYNC_KEY_16");
            OkHttpClient client = new OkHttpClient();
            RequestBody requestBody = new FormBody.Builder()
                    .add("synchro_data", encryptedString)
                    .build();

            Request request = new Request.Builder()
                    .url(Database.token_registerURL)
                    .post(requestBody)
                    .build();
            try {
                Response responses = null;
                // execute() is synchronous and blocks until the server answers, which is why this
                // only runs on the worker thread.
                responses = client.newCall(request).execute();
                String resp = responses.body().string();
                Log.i(TAG, resp + "");
                String decryptedString = Security.decrypt(resp, "YOUR_SYNC_KEY_16");
                JSONObject jsonobjectUpload = new JSONObject(decryptedString);
                // Trimming lets a reply such as " 1 " still count as success; any other code
                // leaves savedToken false from saveToken.
                if(jsonobjectUpload.getString("Code").trim().equals("1")){
                    tinyDB.putBoolean("savedToken",true);
                }
                Log.i(TAG, decryptedString+"");
            } catch (IOException e) {
                e.printStackTrace();
                Log.i(TAG, "ERROR" + e.getMessage());
            }catch (Exception e){
                e.printStackTrace();
                Log.i(TAG, "ERROR" + e.getMessage());
            }
        }catch (Exception e){

        }
    }

    /**
     * Only a SYNC_AUTO of 0 does anything; any other value returns at once without touching the
     * shared fields. The payload carries the user id, the local favourite list, the device time
     * zone and the locally stored last update time, which the server answers with one of the codes
     * handled in favSync.
     */
    public static void syncFavorite(final Context context,final int SYNC_AUTO){
        if(SYNC_AUTO==0) {
            jsonUploadFav = new JSONObject();
            user_id = Database.GetSavedUserId(context);
            fav_stations = Database.GetDataStations_synchro(context);
            try {
                Date today = new Date();
                Timestamp currentTimestamp = new java.sql.Timestamp(today.getTime());
                jsonUploadFav.put("user_id", user_id);
                jsonUploadFav.put("StationsId", fav_stations);
                jsonUploadFav.put("time_zone", TimeZone.getDefault().getID());
                // Raw offset in whole hours by integer division, ignoring daylight saving:
                // 19,800,000 ms for UTC+5:30 gives 5, and -12,600,000 ms for UTC-3:30 gives -3
                // because Java division truncates toward zero.
                jsonUploadFav.put("time_shift", TimeZone.getDefault().getRawOffset() / (1000 * 60 * 60));
                // The locally stored timestamp of the last favourites download, sent so the server
                // can compare versions.
                jsonUploadFav.put("last_update",Database.getLastUpdate(context));
                Log.i("Synchro", "" + Database.sync_stationURL + " ||| " + jsonUploadFav);
                // Same start rule as saveToken: start when the slot is empty or its thread has
                // died, otherwise the already running upload is left alone.
                if(synchroThreadStations==null){
                    synchroThreadStations=new Thread(new Runnable() {
                        @Override
                        public synchronized void run() {
                            favSync(context, jsonUploadFav);
                        }
                    });
                    synchroThreadStations.start();
                }else if(!synchroThreadStations.isAlive()){
                    synchroThreadStations=new Thread(new Runnable() {
                        @Override
                        public synchronized void run() {
                            favSync(context, jsonUploadFav);
                        }
                    });
                    synchroThreadStations.start();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Posts the encrypted favourites as form field synchro_fav_stations and acts on the decrypted
     * Code: -5 shows the disabled message, 2 and 0 mark favourites changed and show a toast, and 1
     * triggers a download of the server copy. Any other code, or a reply that fails to decrypt or
     * parse, is only logged.
     */
    private static void favSync(final Context context, final JSONObject jsonUploadFav) {
        try {
            Log.i(TAG, "UploadStation:" + jsonUploadFav);

            String encryptedString = Security.encrypt(jsonUploadFav.toString(), "YOUR_SYNC_KEY_16");
            OkHttpClient client = new OkHttpClient();
            RequestBody requestBody = new FormBody.Builder()
                    .add("synchro_fav_stations", encryptedString)
                    .build();

            Request request = new Request.Builder()
                    .url(Database.sync_stationURL)
                    .post(requestBody)
                    .build();
            try {
                Response responses = null;
                responses = client.newCall(request).execute();
                // responses.body() is read once; the string is the encrypted reply that must be
                // decrypted before JSON parsing.
                String resp = responses.body().string();
                Log.i(TAG, "BEFORE : " + resp);
                String decryptedString = Security.decrypt(resp, "YOUR_SYNC_KEY_16");
                Log.i(TAG, decryptedString+"");
                JSONObject jsonobjectUpload = new JSONObject(decryptedString);
                final String messageNotify = jsonobjectUpload.getString("Code").trim();
                if (messageNotify.equals("-5")) {
                    // Toasts are posted to the main looper because this method runs on a plain
                    // Thread without a Looper, where Toast cannot be shown directly.
                    Handler handler = new Handler(context.getMainLooper());
                    handler.post(new Runnable() {
                        public synchronized void run() {
                            Toast.makeText(context, R.string.sync_disabled, Toast.LENGTH_LONG).show();
                        }
                    });
                } else if (messageNotify.equals("2")) {
                    Handler handler = new Handler(context.getMainLooper());
                    handler.post(new Runnable() {
                        public synchronized void run() {
                            // The changed flag is set on the main thread together with the toast,
                            // after the server confirmed the upload.
                            Database.setFavChanged(context, 1);
                            Toast.makeText(context, R.string.sync_send, Toast.LENGTH_LONG).show();
                        }
                    });
                } else if (messageNotify.equals("1")) {
                    try {

                        Log.i(TAG, "last_update:" + jsonobjectUpload.getString("last_update"));
                        // A non-numeric last_update throws here; the inner catch logs it and
                        // neither the toast nor the download runs.
                        getlast_update=Long.valueOf(jsonobjectUpload.getString("last_update").trim());
                        Log.i(TAG, "last_update2:" + getlast_update);
                        Handler handler = new Handler(context.getMainLooper());
                        handler.post(new Runnable() {
                            public synchronized void run() {
                                Toast.makeText(context, R.string.sync_down, Toast.LENGTH_LONG).show();
                            }
                        });
                        // getlast_update now holds the server timestamp until DownloadStations
                        // stores it after inserting the rows.
                        downloadStations = new DownloadStations(context);
                        downloadStations.execute();
                        Handler handler2 = new Handler(context.getMainLooper());
                        // Timeout of 30 seconds counted from this point: a task still running is
                        // cancelled, and a cancelled AsyncTask gets onCancelled instead of
                        // onPostExecute, so no rows are written.
                        handler2.postDelayed(new Runnable() {
                            public synchronized void run() {
                                if (downloadStations.getStatus() == AsyncTask.Status.RUNNING){
                                    downloadStations.cancel(true);
                                }
                            }
                        }, 30000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Checked on its own rather than in the else chain; the codes are distinct
                // strings, so at most one branch runs for any reply.
                if (messageNotify.equals("0")) {
                    Handler handler = new Handler(context.getMainLooper());
                    handler.post(new Runnable() {
                        public synchronized void run() {
                            Database.setFavChanged(context, 1);
                            Toast.makeText(context, R.string.sync_stations_done, Toast.LENGTH_LONG).show();
                        }
                    });
                }
                Log.i(TAG,decryptedString+"");
            } catch (IOException e) {
                e.printStackTrace();
                Log.i(TAG, "ERROR" + e.getMessage());
            }catch (Exception e){
                e.printStackTrace();
                Log.i(TAG, "ERROR" + e.getMessage());
            }
        }catch (Exception e){

        }
    }

    /**
     * Same flow as syncFavorite for bookmarked songs: only SYNC_AUTO 0 proceeds, and the payload
     * carries the song list under Songs with the bookmark timestamp.
     */
    public static void syncBookmark(final Context context, final int SYNC_AUTO) {
        if(SYNC_AUTO==0) {
            jsonBookmark = new JSONObject();
            user_id = Database.GetSavedUserId(context);
            bookmark_songs = Database.GetBookMarked_sync(context);
            try {
                Date today = new Date();
                Timestamp currentTimestamp = new java.sql.Timestamp(today.getTime());
                jsonBookmark.put("user_id", user_id);
                jsonBookmark.put("Songs", bookmark_songs);
                jsonBookmark.put("time_zone", TimeZone.getDefault().getID());
                jsonBookmark.put("time_shift", TimeZone.getDefault().getRawOffset() / (1000 * 60 * 60));
                // A separate timestamp, so bookmarks are versioned independently of favourites and
                // custom stations.
                jsonBookmark.put("last_update_bookmark", Database.getLastUpdateBookmark(context));

                Log.i("Synchro", "" + Database.sync_BookmarkURL + " ||| " + Database.getLastUpdateBookmark(context));
                Log.i("Synchro", "" + jsonBookmark);
                // Start rule as for the other workers: a live bookmark thread means this call
                // sends nothing new.
                if(synchroBookmark==null){
                    synchroBookmark=new Thread(new Runnable() {
                        @Override
                        public synchronized void run() {
                            BookmarkSync(context, jsonBookmark);
                        }
                    });
                    synchroBookmark.start();
                }else if(!synchroBookmark.isAlive()){
                    synchroBookmark=new Thread(new Runnable() {
                        @Override
                        public synchronized void run() {
                            BookmarkSync(context, jsonBookmark);
                        }
                    });
                    synchroBookmark.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Posts the encrypted bookmarks as form field synchro_bookmark and handles the same codes as
     * favSync, but updates the bookmark changed flag, stores getlast_update_bookmark and starts
     * DownloadBookmarks on Code 1.
     */
    private static void BookmarkSync(final Context context, final JSONObject jsonBookmark) {
        try {
            Log.i(TAG, "BookmarkSync:" + jsonBookmark);

            String encryptedString = Security.encrypt(jsonBookmark.toString(), "YOUR_SYNC_KEY_16");
            OkHttpClient client = new OkHttpClient();
            RequestBody requestBody = new FormBody.Builder()
                    .add("synchro_bookmark", encryptedString)
                    .build();

            Request request = new Request.Builder()
                    .url(Database.sync_BookmarkURL)
                    .post(requestBody)
                    .build();
            try {
                Response responses = null;
                responses = client.newCall(request).execute();
                String resp = responses.body().string();
                Log.i(TAG, "BEFORE : " + resp);
                String decryptedString = Security.decrypt(resp, "YOUR_SYNC_KEY_16");
                Log.i(TAG, decryptedString+"");
                JSONObject jsonobjectUpload = new JSONObject(decryptedString);
                final String messageNotify = jsonobjectUpload.getString("Code").trim();
                if (messageNotify.equals("-5")) {
                    Handler handler = new Handler(context.getMainLooper());
                    handler.post(new Runnable() {
                        public synchronized void run() {
                            Toast.makeText(context, R.string.sync_disabled, Toast.LENGTH_LONG).show();
                        }
                    });
                } else if (messageNotify.equals("2")) {
                    Handler handler = new Handler(context.getMainLooper());
                    handler.post(new Runnable() {
                        public synchronized void run() {
                            // Marks bookmarks changed on the main thread once the server accepted
                            // the upload.
                            Database.setFavBookmarkChanged(context, 1);
                            Toast.makeText(context, R.string.sync_send, Toast.LENGTH_LONG).show();
                        }
                    });
                } else if (messageNotify.equals("1")) {
                    try {

                        Log.i(TAG, "last_update:" + jsonobjectUpload.getString("last_update"));
                        // A bad timestamp throws here and the inner catch skips the download
                        // entirely.
                        getlast_update_bookmark=Long.valueOf(jsonobjectUpload.getString("last_update").trim());
                        Log.i(TAG, "last_update2:" + getlast_update_bookmark);
                        Handler handler = new Handler(context.getMainLooper());
                        handler.post(new Runnable() {
                            public synchronized void run() {
                                Toast.makeText(context, R.string.sync_down, Toast.LENGTH_LONG).show();
                            }
                        });
                        // The timestamp waits in getlast_update_bookmark until DownloadBookmarks
                        // has rewritten the bookmark table.
                        downloadBookmarks = new DownloadBookmarks(context);
                        downloadBookmarks.execute();
                        Handler handler2 = new Handler(context.getMainLooper());
                        // After 60 seconds the task is cancelled without a status check; cancel on
                        // a task that has already finished returns false and has no effect.
                        handler2.postDelayed(new Runnable() {
                            public synchronized void run() {
                                downloadBookmarks.cancel(true);
                            }
                        }, 60000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Separate from the else chain, but codes are distinct, so only one branch can
                // match.
                if (messageNotify.equals("0")) {
                    Handler handler = new Handler(context.getMainLooper());
                    handler.post(new Runnable() {
                        public synchronized void run() {
                            Database.setFavBookmarkChanged(context, 1);
                            Toast.makeText(context, R.string.sync_songs_done, Toast.LENGTH_LONG).show();
                        }
                    });
                }
                Log.i(TAG,decryptedString+"");
            } catch (IOException e) {
                e.printStackTrace();
                Log.i(TAG, "ERROR" + e.getMessage());
            }catch (Exception e){
                e.printStackTrace();
                Log.i(TAG, "ERROR" + e.getMessage());
            }
        }catch (Exception e){

        }
    }

    /**
     * Same flow for custom radio stations: only SYNC_AUTO 0 proceeds, and the payload carries the
     * custom station JSON under StationsId with the custom radio timestamp.
     */
    public static void syncCustomRadio(final Context context, final int SYNC_AUTO) {
        if(SYNC_AUTO==0) {
            jsonUploadCustom = new JSONObject();
            user_id = Database.GetSavedUserId(context);
            custom_stations = Database.getCustomStationJson(context);
            try {
                Date today = new Date();
                Timestamp currentTimestamp = new java.sql.Timestamp(today.getTime());
                jsonUploadCustom.put("user_id", user_id);
                jsonUploadCustom.put("StationsId", custom_stations);
                jsonUploadCustom.put("time_zone", TimeZone.getDefault().getID());
                jsonUploadCustom.put("time_shift", TimeZone.getDefault().getRawOffset() / (1000 * 60 * 60));
                // Independent timestamp for custom stations, compared by the server to decide the
                // reply code.
                jsonUploadCustom.put("last_update_custom_radio", Database.getLastUpdateCustomRadio(context));

                Log.i("Synchro", "" + Database.sync_CustomRadioURL + " ||| " + Database.getLastUpdateCustomRadio(context));
                Log.i("Synchro", "" + jsonUploadCustom);
                // A still-running custom worker means this call only replaces jsonUploadCustom and
                // sends nothing.
                if(synchroCustom==null){
                    synchroCustom=new Thread(new Runnable() {
                        @Override
                        public synchronized void run() {
                            CustomRadioSync(context, jsonUploadCustom);
                        }
                    });
                    synchroCustom.start();
                }else if(!synchroCustom.isAlive()){
                    synchroCustom=new Thread(new Runnable() {
                        @Override
                        public synchronized void run() {
                            CustomRadioSync(context, jsonUploadCustom);
                        }
                    });
                    synchroCustom.start();
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * Posts the encrypted custom stations as form field synchro_custom and handles the same codes
     * as the other uploads, updating the custom radio changed flag and, on Code 1, storing
     * getlast_update_custom_radio and starting DownloadStationsCustom.
     */
    private static void CustomRadioSync(final Context context, final JSONObject jsonUploadCustom) {
        try {
            Log.i(TAG, "CustomRadioSync:" + jsonUploadCustom);

            String encryptedString = Security.encrypt(jsonUploadCustom.toString(), "YOUR_SYNC_KEY_16");
            OkHttpClient client = new OkHttpClient();
            RequestBody requestBody = new FormBody.Builder()
                    .add("synchro_custom", encryptedString)
                    .build();

            Request request = new Request.Builder()
                    .url(Database.sync_CustomRadioURL)
                    .post(requestBody)
                    .build();
            try {
                Response responses = null;
                responses = client.newCall(request).execute();
                String resp = responses.body().string();
                Log.i(TAG, "BEFORE : " + resp);
                String decryptedString = Security.decrypt(resp, "YOUR_SYNC_KEY_16");
                Log.i(TAG, decryptedString+"");
                JSONObject jsonobjectUpload = new JSONObject(decryptedString);
                final String messageNotify = jsonobjectUpload.getString("Code").trim();
                if (messageNotify.equals("-5")) {
                    Handler handler = new Handler(context.getMainLooper());
                    handler.post(new Runnable() {
                        public synchronized void run() {
                            Toast.makeText(context, R.string.sync_disabled, Toast.LENGTH_LONG).show();
                        }
                    });
                } else if (messageNotify.equals("2")) {
                    Handler handler = new Handler(context.getMainLooper());
                    handler.post(new Runnable() {
                        public synchronized void run() {
                            Database.setFavCustomRadioChanged(context, 1);
                            Toast.makeText(context, R.string.sync_send, Toast.LENGTH_LONG).show();
                        }
                    });
                } else if (messageNotify.equals("1")) {
                    try {

                        Log.i(TAG, "last_update:" + jsonobjectUpload.getString("last_update"));
                        // A non-numeric timestamp throws here and the inner catch skips the
                        // download.
                        getlast_update_custom_radio=Long.valueOf(jsonobjectUpload.getString("last_update").trim());
                        Log.i(TAG, "last_update2:" + getlast_update_custom_radio);
                        Handler handler = new Handler(context.getMainLooper());
                        handler.post(new Runnable() {
                            public synchronized void run() {
                                Toast.makeText(context, R.string.sync_down, Toast.LENGTH_LONG).show();
                            }
                        });
                        // The timestamp stays in getlast_update_custom_radio until
                        // InsertMyCustomStations stores it.
                        downloadStationsCustom = new DownloadStationsCustom(context);
                        downloadStationsCustom.execute();
                        Handler handler2 = new Handler(context.getMainLooper());
                        // Cancels after 60 seconds regardless of status; a finished task ignores
                        // the call.
                        handler2.postDelayed(new Runnable() {
                            public synchronized void run() {
                                downloadStationsCustom.cancel(true);
                            }
                        }, 60000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Distinct code string, so this cannot overlap with the branches above.
                if (messageNotify.equals("0")) {
                    Handler handler = new Handler(context.getMainLooper());
                    handler.post(new Runnable() {
                        public synchronized void run() {
                            Database.setFavCustomRadioChanged(context, 1);
                            Toast.makeText(context, R.string.sync_custom_radio_done, Toast.LENGTH_LONG).show();
                        }
                    });
                }
                Log.i(TAG,decryptedString+"");
            } catch (IOException e) {
                e.printStackTrace();
                Log.i(TAG, "ERROR" + e.getMessage());
            }catch (Exception e){
                e.printStackTrace();
                Log.i(TAG, "ERROR" + e.getMessage());
            }
        }catch (Exception e){

        }
    }
    /**
     * Downloads the server's favourite stations for the saved user and, if every check passes,
     * replaces the local station table. doInBackground only fills Stations_download; all database
     * writes happen from onPostExecute through ForceLoadLogo. The helper opened in onPreExecute is
     * closed in onPostExecute or onCancelled.
     */
    private static class DownloadStations extends AsyncTask<Void, Integer, Void> {

        StationSqlHelper stationSqlHelper;
        SQLiteDatabase sqLiteDatabase;
        /**
         * Flags set in the background and read in onPostExecute to decide whether to write:
         * ErrorParsing on any failure, TestConnection when the server probe fails, Message when
         * the maintenance check returns text.
         */
        boolean ErrorParsing=false;
        boolean TestConnection=true;
        String Message="";
        List<Station> Stations_download;
        JSONObject jObj;
        Context context;
        JSONObject jsonObjectDownload;
        public DownloadStations(Context ct) {
            context=ct;
        }
        protected void onPreExecute() {
            Stations_download = new ArrayList<Station>();
            jsonObjectDownload=new JSONObject();
            stationSqlHelper = new StationSqlHelper(context);
            sqLiteDatabase = stationSqlHelper.getWritableDatabase();
            Log.i("preexecute Stations", "WAIT.......");

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Glide only allows clearing its disk cache off the main thread, which holds here
                // inside doInBackground.
                Glide.get(context).clearDiskCache();
                // A failed probe returns early with TestConnection false, which onPostExecute
                // reads to skip the write.
                TestConnection=Database.IsServerAlive(Database.StationsFavouriteUrl, Database.PORT);
                if(!TestConnection)return null;
                Message= Database.CheckMaintenance(Database.StationsSearch2);
                // A non-empty maintenance message aborts the download and later stops
                // onPostExecute from writing.
                if(Message.length()>0)return null;
                jsonObjectDownload.put("user_id", Database.GetSavedUserId(context));
                // Sends the user id as a JSON object under form field synchroDownload; a null
                // result is treated as an unusable answer.
                jObj = Database.SendJsonObject(Database.sync_stationURLAuto, "synchroDownload",jsonObjectDownload);
                if (jObj == null) {
                    ErrorParsing = true;
                    Log.i("Error", "Error JSON");
                    return null;
                }
                // A missing Station array throws JSONException, which the outer catch turns into
                // ErrorParsing.
                JSONArray AllStations = jObj.getJSONArray("Station");
                Log.e("JSONDOWNLOAD : ", "JSONArray:" + AllStations + " " + AllStations.length());
                int length = AllStations.length();
                Stations_download.clear();
                for (int i = 0; i < length; i++) {
                    // Progress is the share of records already processed plus one: with 4 records
                    // it reports 1, 26, 51 and 76, so it never reaches 100.
                    publishProgress((int) ((i / (double) length) * 100) + 1);
                    JSONObject jsonCountry = AllStations.getJSONObject(i);
                    Log.e("jsonCountry", "jsonCountry:" + jsonCountry);
                    // getInt and getString throw when a key is missing, so one incomplete record
                    // aborts the whole list through the outer catch.
                    int id = jsonCountry.getInt("id");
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
                    // Each listen link becomes its own Station sharing the station's id and
                    // details: a station with three links adds three entries, and one with an
                    // empty listen array adds none.
                    JSONArray listen = jsonCountry.getJSONArray("listen");
                    for (int j = 0; j < listen.length(); j++) {
                        JSONObject jlisten=listen.getJSONObject(j);
                        int link_id=jlisten.getInt("link_id");
                        String listen_url=jlisten.getString("listen_url");
                        String bitrate=jlisten.getString("bitrate");
                        String media_type=jlisten.getString("media_type");
                        String is_direct=jlisten.getString("is_direct");
                        Log.i("listen_url", "" + listen_url);
                        Station station = new Station(id, station_code, name, slogan, frequency, band, url, twitter_id, logo, location, countryCode, description, email, phone, mailing_address, language, language_id, genre_id, genre_name, region_id, region_name, tz, tz_offset, content_classification,link_id, listen_url, bitrate, media_type,is_direct,null);
                        Stations_download.add(station);
                    }
                }
            }catch (Exception e){
                // Any failure, even after part of the list was parsed, blocks the write so the
                // local table is not replaced by a partial list.
                ErrorParsing = true;
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            try {
                super.onPostExecute(result);
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (!Database.isNetworkAvailable(cm)) return;
                if (!TestConnection) return;
                if (Message.length() > 0) return;
                if (!ErrorParsing) {
                    ForceLoadLogo(1);
                }
            }catch (Exception e){

            }finally {
                stationSqlHelper.close();
            }
        }

        @Override
        protected void onCancelled() {
            stationSqlHelper.close();
        }

        /**
         * Replaces the local station table with the downloaded list. With RefreshData 1 the table
         * is cleared first; an empty list returns before any clearing, so an empty server answer
         * never wipes the local favourites. After inserting, it stores the server timestamp, marks
         * favourites changed, notifies subscribers and finally calls removeFavDuplicate.
         */
        private void ForceLoadLogo(int RefreshData) {
            Log.i("ForceLoadLogo", "Loading....");
            // Closes the helper from onPreExecute and opens a fresh writable database for the
            // inserts.
            stationSqlHelper.close();
            stationSqlHelper = new StationSqlHelper(context);
            sqLiteDatabase = stationSqlHelper.getWritableDatabase();
            int size = Stations_download.size();
            // Together these two checks make an empty list return for either refresh mode, before
            // the table is cleared.
            if (size == 0 && RefreshData == 1) return;
            if (size == 0 && RefreshData == 0) return;
            if (RefreshData == 1) {
                Database.ClearDatabaseTable(context);
                ClearnImageCache();
            }
            try {
                int length = Stations_download.size();
                for (int i = 0; i < length; i++) {
                    InsertDataIntoLocalDataBase(sqLiteDatabase, Stations_download.get(i));
                }
                // Written only after the insert loop, so the stored timestamp follows the rows it
                // describes; the next upload sends this value as last_update.
                Database.setLastUpdateFromServer(context,getlast_update);
                Database.setFavChanged(context, 1);
                // Posted after the changed flag is set, so subscribers reloading on this event see
                // the new rows.
                EventBus.getDefault().post(SyncData.SyncDataStations);
                Database.removeFavDuplicate(context);

            } catch (Exception e) {
            }
        }

        /**
         * Maps one Station to a row of the station table, with StationLogo left NULL and
         * inserted_at set to the current time in epoch milliseconds. "description" is the
         * null-column hack, which SQLite only uses when the values are empty, never the case here.
         * SQLiteDatabase.insert reports a failed row by returning -1 rather than throwing, so the
         * caller's loop continues either way.
         */
        private void InsertDataIntoLocalDataBase(SQLiteDatabase sqLiteDatabase, Station station) {
            long l = 0;
            try {
                Date today = new Date();
                Timestamp currentTimestamp = new java.sql.Timestamp(today.getTime());
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                int id = station.StationId;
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
                String tz_offset= station.tz_offset;
                String content_classification= station.content_classification;
                int link_id= station.link_id;
                String listen_url= station.listen_url;
                String bitrate= station.bitrate;
                String media_type= station.media_type;
                String is_direct= station.is_direct;


                // Column names must match the station table schema created by StationSqlHelper.
                ContentValues insertValues = new ContentValues();
                insertValues.put("id", id);
                insertValues.put("station_code", station_code);
                insertValues.put("name", name);
                insertValues.put("slogan", slogan);
                insertValues.put("frequency", frequency);
                insertValues.put("band", band);
                insertValues.put("url", url);
                insertValues.put("twitter_id", twitter_id);
                insertValues.put("logo", logo);
                insertValues.put("location", location);
                insertValues.put("description", description);
                insertValues.put("email", email);
                insertValues.put("phone", phone);
                insertValues.put("mailing_address", mailing_address);
                insertValues.put("language", language);
                insertValues.put("language_id", language_id);
                insertValues.put("genre_id", genre_id);
                insertValues.put("genre_name", genre_name);
                insertValues.put("region_id", region_id);
                insertValues.put("region_name", region_name);
                insertValues.put("tz", tz);
                insertValues.put("tz_offset", tz_offset);
                insertValues.put("content_classification", content_classification);
                insertValues.put("link_id", link_id);
                insertValues.put("listen_url", listen_url);
                insertValues.put("bitrate", bitrate);
                insertValues.put("media_type", media_type);
                insertValues.put("is_direct", is_direct);
                insertValues.put("inserted_at", currentTimestamp.getTime());
                insertValues.putNull("StationLogo");
                l = sqLiteDatabase.insert("station", "description", insertValues);
            } catch (Exception e) {
                Log.i("Exception:InsertData", e.getMessage());
            }
        }

        private void ClearnImageCache() {
        }

    }

    /**
     * Downloads the user's bookmarked songs and replaces the local bookmark table. Unlike the
     * station tasks it opens no database until ForceLoadLogo runs, and the user id is sent
     * encrypted with the sync key as a request parameter instead of inside a JSON body.
     */
    private static class DownloadBookmarks extends AsyncTask<Void, Integer, Void> {

        StationSqlHelper stationSqlHelper;
        boolean ErrorParsing=false;
        boolean TestConnection=true;
        String Message="";
        List<Bookmark> AllSongs_synchro;
        Context mContext;
        public DownloadBookmarks(Context context) {
            mContext=context;
        }
        JSONObject jObj_synchro=null;
        protected void onPreExecute() {
            AllSongs_synchro = new ArrayList<Bookmark>();
            Log.i("preexecute Stations", "WAIT.......");

        }
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Glide.get(mContext).clearDiskCache();
                TestConnection=Database.IsServerAlive(Database.StationsFavouriteUrl, Database.PORT);
                if(!TestConnection)return null;
                Message= Database.CheckMaintenance(Database.StationsSearch2);
                if(Message.length()>0)return null;
                // The user id is converted to a decimal string before encryption.
                String s=Security.encrypt(Long.toString(Database.GetSavedUserId(mContext)), "YOUR_SYNC_KEY_16");
                jObj_synchro=Database.getJson(Database.BookmarksUrl,"user_id",s,1);
                if (jObj_synchro == null) {
                    ErrorParsing = true;
                    Log.i("Error", "Error JSON");
                    return null;
                }
                // A missing bookmarks array throws and is recorded as ErrorParsing by the outer
                // catch.
                JSONArray AllSongs = jObj_synchro.getJSONArray("bookmarks");
                int length = AllSongs.length();
                AllSongs_synchro.clear();
                for (int i = 0; i < length; i++) {
                    // Same progress formula as DownloadStations: with 4 songs it reports 1, 26, 51
                    // and 76.
                    publishProgress((int) ((i / (double) length) * 100) + 1);
                    JSONObject jsonCountry = AllSongs.getJSONObject(i);
                    String song =jsonCountry.getString("song");
                    String station_code =jsonCountry.getString("station_code");
                    String radioname = jsonCountry.getString("radioname");
                    String artwork_link = jsonCountry.getString("artwork_link");
                    String added_at =jsonCountry.getString("added_at");
                    // added_at is kept as a string and stored unchanged in the date column.
                    Bookmark bookmark=new Bookmark(song,radioname,station_code,artwork_link,null,""+added_at);
                    AllSongs_synchro.add(bookmark);
                }
            }catch (Exception e){
                ErrorParsing = true;
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            try {
                super.onPostExecute(result);
                Log.i("onPostExecute station", "Done:" + AllSongs_synchro.size());
                Log.i("Downloading LOGO", "STARTING...." + TestConnection);
                ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (!Database.isNetworkAvailable(cm)) return;
                // Without a server answer the list is empty and must not replace the local bookmarks
                if (!TestConnection) return;
                if (Message.length() > 0) return;
                if (!ErrorParsing) {
                    ForceLoadLogo();
                }
            }catch (Exception e){

            }

        }

        /**
         * Clears the bookmark table before the loop, even when the downloaded list is empty, so a
         * valid empty answer leaves no local bookmarks. Then it inserts each song, stores the
         * server timestamp, marks bookmarks changed and notifies subscribers.
         */
        private void ForceLoadLogo() {
            Log.i("ForceLoadLogo","Loading....");
            stationSqlHelper = new StationSqlHelper(mContext);
            SQLiteDatabase sqLiteDatabase = stationSqlHelper.getWritableDatabase();
            Database.ClearDatabaseTable_Bookmark(mContext);
            try {
                for (int i = 0; i < AllSongs_synchro.size(); i++) {
                    Log.i("ForceLoadLogo",""+AllSongs_synchro.get(i).Song_name);
                    Log.i("ForceLoadLogo",""+AllSongs_synchro.get(i).artwork_link);
                    InsertDataIntoLocalDatabaseSongs(sqLiteDatabase, AllSongs_synchro.get(i));
                }
                // Written after all inserts, so the next upload sends the timestamp of the data
                // now stored.
                Database.setLastUpdateFromServerBookmark(mContext,getlast_update_bookmark);
                Database.setFavBookmarkChanged(mContext, 1);
                EventBus.getDefault().post(SyncData.SyncDataBookmark);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        /**
         * Inserts one bookmark row with artwork left NULL and the date stored as text; an
         * OutOfMemoryError or other exception skips only that row.
         */
        private void InsertDataIntoLocalDatabaseSongs(SQLiteDatabase sqLiteDatabase, Bookmark BookObj) {
            long l = 0;
            try {
                ContentValues insertValues = new ContentValues();
                insertValues.put("song_name", BookObj.Song_name);
                insertValues.put("server_name", BookObj.Server_name);
                insertValues.put("station_code", BookObj.Station_code);
                insertValues.put("artwork_link", BookObj.artwork_link);
                insertValues.putNull("artwork");
                insertValues.put("date", "" + BookObj.Date);
                l = sqLiteDatabase.insert("bookmark", null, insertValues);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }catch (Exception e2) {
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

    }

    /**
     * Downloads the user's custom radio stations and, when the answer is non-empty and all checks
     * passed, replaces the local custom stations with new rows. Each downloaded entry is converted
     * into a Station with a freshly generated code before insertion.
     */
    private static class DownloadStationsCustom extends AsyncTask<Void, Integer, Void> {

        StationSqlHelper stationSqlHelper;
        SQLiteDatabase sqLiteDatabase;
        boolean ErrorParsing=false;
        boolean TestConnection=true;
        String Message="";
        List<CustomRadio> Stations_custom_download;
        JSONObject jObj=null;
        private final Context context;
        JSONObject jsonObjectDownload;
        public DownloadStationsCustom(Context ct) {
            context=ct;
        }

        protected void onPreExecute() {
            jsonObjectDownload=new JSONObject();
            Stations_custom_download = new ArrayList<CustomRadio>();
            stationSqlHelper = new StationSqlHelper(context);
            sqLiteDatabase = stationSqlHelper.getWritableDatabase();
            Log.i("preexecute Stations", "WAIT.......");

        }
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Glide.get(context).clearDiskCache();
                TestConnection=Database.IsServerAlive(Database.StationsFavouriteUrl, Database.PORT);
                if(!TestConnection)return null;
                Message= Database.CheckMaintenance(Database.StationsSearch2);
                if(Message.length()>0)return null;
                jsonObjectDownload.put("user_id", Database.GetSavedUserId(context));
                // Same request shape as DownloadStations, sent to the custom station download URL.
                jObj = Database.SendJsonObject(Database.StationsSynchroUrlCustomStationDownload,"synchroDownload",jsonObjectDownload );
                if (jObj == null) {
                    ErrorParsing = true;
                    Log.i("Error", "Error JSON");
                    return null;
                }
                JSONArray AllStations = jObj.getJSONArray("Station");
                int length = AllStations.length();
                Stations_custom_download.clear();
                for (int i = 0; i < length; i++) {
                    // Same progress formula: with 4 stations it reports 1, 26, 51 and 76.
                    publishProgress((int) ((i / (double) length) * 100) + 1);
                    JSONObject jsonCountry = AllStations.getJSONObject(i);
                    Log.e("jsonCountry", "jsonCountry:" + jsonCountry);
                    String url = jsonCountry.getString("url");
                    String name = jsonCountry.getString("name");
                    String location = jsonCountry.getString("location");
                    String region = jsonCountry.getString("region");
                    // The value is discarded, but getString throws when the key is absent, so a
                    // record without city still fails the whole parse.
                    jsonCountry.getString("city");
                    String genre = jsonCountry.getString("genre");
                    String language = jsonCountry.getString("language");
                    String description = jsonCountry.getString("description");
                    String bitrate = jsonCountry.getString("bitrate");
                    String logourl = jsonCountry.getString("logourl");
                    String media_type = jsonCountry.getString("media_type");
                    String website = jsonCountry.getString("website");
                    // The fifth constructor argument is always passed as an empty string here.
                    CustomRadio station = new CustomRadio(url,name,location,region,"",media_type,genre,language,description,bitrate,logourl,website);
                    Stations_custom_download.add(station);
                }
            }catch (Exception e){
                ErrorParsing = true;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                super.onPostExecute(result);
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (!Database.isNetworkAvailable(cm)) {
                    return;
                }
                if (!TestConnection) {
                    return;
                }
                if (Message.length() > 0) {
                    return;
                }
                if (!ErrorParsing) InsertMyCustomStations();
            }catch (Exception e){
            }
        }

        /**
         * Returns before clearing when the list is empty, so an empty answer keeps the local
         * custom stations. Otherwise it clears the custom table, inserts each station, stores the
         * server timestamp, marks custom radio changed and notifies subscribers.
         */
        private void InsertMyCustomStations() {
            Log.i("ForceLoadLogo", "Loading....");
            stationSqlHelper = new StationSqlHelper(context);
            sqLiteDatabase = stationSqlHelper.getWritableDatabase();
            // The helper opened just above stays open on this early return.
            if (Stations_custom_download.size() == 0)return;
            Database.ClearDatabaseTableCustom(context);
            ClearnImageCache();
            try {
                int length = Stations_custom_download.size();
                for (int i = 0; i < length; i++) {
                    Log.i("ForceLoadLogo", "" + Stations_custom_download.get(i).name);
                    InsertNewStation(Stations_custom_download.get(i));
                }
                // Stored after the loop so the timestamp matches the rows just inserted.
                Database.setLastUpdateFromServerCustomRadio(context,getlast_update_custom_radio);
                Database.setFavCustomRadioChanged(context, 1);
                EventBus.getDefault().post(SyncData.SyncDataCustom);
            } catch (Exception e2) {
            }
        }

        private void ClearnImageCache() {
        }

        /**
         * Hashes the input with MD5 and returns a five-character lowercase hex string, or null
         * when the algorithm is unavailable. md5.getBytes() uses the platform default charset.
         */
        private String MD5(String md5) {
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                byte[] array = md.digest(md5.getBytes());
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < array.length; ++i) {
                    // OR-ing with 0x100 forces three hex digits so small bytes keep a leading
                    // zero: 0x0A becomes 0x10A, "10a", and substring(1, 3) gives "0a".
                    sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1, 3));
                }
                // Keeps characters 1 to 5 of the 32-character digest; for a digest starting
                // "3f9c2e1a" the result is "f9c2e".
                return sb.toString().substring(1, 6);
            } catch (NoSuchAlgorithmException e) {
            }
            return null;
        }

        /**
         * Builds a Station from one CustomRadio and inserts it through Database.InsertMyRadio,
         * opening and closing its own helper for each station. Exceptions are caught so one failed
         * insert does not stop the loop in InsertMyCustomStations.
         */
        private void InsertNewStation(CustomRadio customRadio) {
            try {

                // Default code from the current time in yyyyMMdd_HHmmss form, used only when MD5
                // returns null.
                String RADIOCODE = new SimpleDateFormat("yyyyMMdd_HHmmss").format(Calendar.getInstance().getTime());
                // System.nanoTime is prepended so stations inserted within the same second still
                // hash to different inputs.
                String x=MD5(""+System.nanoTime()+RADIOCODE);
                if(x!=null)RADIOCODE=x;
                Log.e("FinalCode",""+RADIOCODE);
                // Custom stations get id 0, link_id 0 and is_direct "0", with the website as url
                // and fields a custom radio lacks left null.
                Station station = new Station(0,RADIOCODE, customRadio.name,null,null,null ,customRadio.website
                        ,null, customRadio.logourl, customRadio.location, null, customRadio.description, null, null, null,customRadio.language, null, null ,customRadio.genre, null,  customRadio.region, null, null, null,0,customRadio.url, customRadio.bitrate, customRadio.mediatype,"0",null);
                stationSqlHelper = new StationSqlHelper(context);
                sqLiteDatabase = stationSqlHelper.getWritableDatabase();

                Database.InsertMyRadio(context,sqLiteDatabase,station);
                stationSqlHelper.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
