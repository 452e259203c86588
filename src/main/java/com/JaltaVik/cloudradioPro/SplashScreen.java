/*
 * Acts as the launch screen. It picks the UI locale, then either goes straight to
 * TabStationsActivity or, when favourite stations are stored, asks a server for a version string.
 * VerChecker fetches that version after a 2-second pause. When the version differs from the saved
 * "version" and auto-update is on, UPGRADE collects the stored link ids, UpGradeStations posts
 * them to the server and parses the returned stations into Stations_download, and ForceLoadLogo
 * rewrites the local "station" table while driving the progress bar. Network loss, maintenance
 * messages, parse errors and the two timeouts each lead to StartTabActivty, which closes this
 * screen and may resume the last station.
 */
package com.JaltaVik.cloudradioPro;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.ByteArrayOutputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.services.MediaService;
import com.JaltaVik.cloudradioPro.util.Security;
import com.JaltaVik.cloudradioPro.util.StationSqlHelper;
import com.JaltaVik.cloudradioPro.util.TinyDB;

public class SplashScreen extends AppCompatActivity {
    /**
     * progressBar shows the percentage of stations written during an upgrade, and
     * progressBar_circle is hidden once the version check settles.
     */
    ProgressBar progressBar,progressBar_circle;
    TextView textView_updating;
    ImageView imageView_logo;
    /**
     * Positions in this array are what gets stored as "LangIndex". "zh" appears twice: indexOf
     * always finds 19, which setLocale turns into plain "zh", while 20 is reached only through a
     * saved index and becomes Traditional Chinese.
     */
    String[] Lang = {"en", "ar","cs","da","de","el","es","fi","fr","hu","it","ja","ko","nl","pl","pt","ru","nb","tr","zh","zh"};
    Context context;
    /**
     * Holds -1 until SetLanguage resolves it to a valid index into Lang.
     */
    private int LangIndex = -1;
    List<Station> Stations;
    /**
     * Filled by GetDataStations_synchro with column 24 of every stored station row, newest first,
     * and sent to the server as "StationsId".
     */
    List<Integer> Stations_upload;
    /**
     * Gets one Station per listen link, so a server station with three links adds three entries
     * that share every field except the link data.
     */
    List<Station> Stations_download;
    SQLiteDatabase sqLiteDatabase;
    StationSqlHelper stationSqlHelper;
    String Message_processing;

    /**
     * jsonObjectDownload is the upgrade request body, jObj the upgrade reply and jObjVersion the
     * version reply. onCreate sets all three to empty objects before any task runs.
     */
    JSONObject jObj = null,jsonObjectDownload,jObjVersion=null;
    /**
     * The parse and insert loops stop early when this is true. UpGradeStations resets it to false
     * before parsing.
     */
    boolean Cancel =false;
    /**
     * "0" is the stored value meaning the setting is off, and it is also the default when nothing
     * is stored.
     */
    public static final String DefaultAutoPlay = "0";
    public static final String DefaultAutoUpdate = "0";
    UpGradeStations upGradeStations;
    VerChecker verChecker;
    /**
     * Read from TinyDB "version" in Checker and compared with the server version in
     * VerChecker.onPostExecute. It stays empty when the version check never runs.
     */
    String GetCurrentVersion = "";
    TinyDB tinyDB;
    /**
     * Resolves LangIndex from the saved DefLang or the device language, then applies it. Any
     * exception is swallowed, which leaves the current locale in place. For example, with no
     * DefLang and device language "de", indexOf gives 4 and setLocale("de") runs; an unlisted "sv"
     * gives -1, so index 0, "en".
     */
    private void SetLanguage(){
        try {
            TinyDB tinyDB = new TinyDB(context);
            LangIndex = tinyDB.getInt("LangIndex");
            String DefLang = tinyDB.getString("DefLang");
            String LocalLanguage = Locale.getDefault().getLanguage();
            Log.i("LanguageSetting", LocalLanguage + " " + DefLang);
            // A saved DefLang takes precedence over the device language. A code not in Lang falls
            // back to index 0, "en". The saved index is kept when it matches the code, so a saved
            // "zh" can resolve to 20.
            if (!DefLang.equals("")) {
                int IndexOfLang = (LangIndex >= 0 && LangIndex < Lang.length && Lang[LangIndex].equals(DefLang)) ? LangIndex : Arrays.asList(Lang).indexOf(DefLang);
                Log.i("Language0",""+IndexOfLang);
                if (IndexOfLang == -1) {
                    LangIndex =0;
                } else {
                    LangIndex = IndexOfLang;
                }
            }
            else {
                // With no saved choice, the device language decides. For "zh" this always yields
                // 19, never 20.
                int IndexOfLang = Arrays.asList(Lang).indexOf(LocalLanguage);
                Log.i("Language1",""+IndexOfLang);
                if (IndexOfLang == -1) {
                    LangIndex =0;
                } else {
                    LangIndex = IndexOfLang;
                }
            }
            // setLocale reads the LangIndex field as well as its argument, so the field must be
            // set before this call.
            setLocale(Lang[LangIndex]);
        } catch (Exception e) {

        }
    }
    /**
     * Replaces the locale in this activity's resource configuration. Resources looked up
     * afterwards, such as Message_processing and the texts set in Checker, use the new locale.
     * Traditional Chinese is chosen only when LangIndex is 20 and lang is "zh", and any other pair
     * builds new Locale(lang). Exceptions are swallowed.
     */
    public void setLocale(String lang) {try{Locale myLocale = (LangIndex == 20 && "zh".equals(lang)) ? Locale.TRADITIONAL_CHINESE : new Locale(lang);Resources res = getResources();DisplayMetrics dm = res.getDisplayMetrics();Configuration conf = res.getConfiguration();conf.locale = myLocale;res.updateConfiguration(conf, dm);
    } catch (Exception e) {
    }}
    /**
     * Rebuilds the last played Station from the "laststation" JSON with Gson and starts playback
     * on a new thread unless MediaService reports it is playing. A missing or unparsable value
     * yields null or an exception, and in both cases nothing plays.
     */
    private void LoadLastStation(){
        try {
            Gson gson = new Gson();
            String json = new TinyDB(context).getString("laststation");
            Station LastStation = gson.fromJson(json, Station.class);
            if (LastStation != null) {
                // When a player object exists but is idle, it is first stopped through the service
                // with the ACTION_STOP intent before a new StartPlayerThread is created.
                if (MediaService.player != null&&!MediaService.isPlaying) {
                    Intent stopIntent = new Intent(context, MediaService.class);
                    stopIntent.setAction("com.msoft.cloudradio.player.ACTION_STOP");
                    startService(stopIntent);
                }
                Log.i("LoadLastStation",""+MediaService.isPlaying);
                if(!MediaService.isPlaying) {
                    Runnable runnable = new StartPlayerThread(context, LastStation);
                    Thread Loader = new Thread(runnable);Loader.start();
                }
            }

        } catch (Exception e) {
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // When MediaService says this is not the first start and not being released, the splash
        // layout is never set and the app goes on at once.
        if(MediaService.FirstStart&&!MediaService.ReleaseMe){StartTabActivty();}
        else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_splash_screen);
            progressBar = (ProgressBar) findViewById(R.id.progressBar);
            progressBar_circle = (ProgressBar) findViewById(R.id.progressBar_circle);

            textView_updating = (TextView) findViewById(R.id.textView_updating);
            imageView_logo = (ImageView) findViewById(R.id.imageView_logo);
            // The language is resolved after the views are found, so only texts set from here on
            // use the chosen locale.
            context = this;SetLanguage();
            Stations_upload = new ArrayList<Integer>();
            Stations_download = new ArrayList<Station>();
            tinyDB = new TinyDB(context);
            // These objects must exist before Checker, because VerChecker and UpGradeStations read
            // and write them from background threads.
            jsonObjectDownload = new JSONObject();jObjVersion = new JSONObject();jObj = new JSONObject();
            Stations = new ArrayList<Station>();
            Message_processing = getResources().getString(R.string.Message_processing);
            Checker();

        }
    }
    /**
     * Despite its name, EmptyStations is true when at least one favourite is stored, and only then
     * does the version check run. With none stored, a plain thread sleeps 2 seconds and calls
     * StartTabActivty from that thread.
     */
    private void Checker(){
        boolean EmptyStations = Database.CountFavStations(context) > 0;
        if(EmptyStations) {
            textView_updating.setText(R.string.update_from_server);
            // Must be read before RunChecker, because VerChecker.onPostExecute compares against
            // it.
            GetCurrentVersion = tinyDB.getString("version");
            RunChecker();

        } else {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        Thread.sleep(2000);
                        StartTabActivty();
                    } catch (InterruptedException e) {
                        e.printStackTrace();}
                }}).start();}
    }
    private void RunChecker(){
        // Gives up on the version check after 15 seconds and continues to the main screen
        verChecker = new VerChecker();verChecker.execute();
        // The Handler is created on the main thread, so the timeout runs there. It acts only while
        // the task is still RUNNING, so a check that completes inside 15 seconds is left alone.
        Handler handler = new Handler();handler.postDelayed(new Runnable() {synchronized public void run() {if (verChecker.getStatus() == AsyncTask.Status.RUNNING) {verChecker.cancel(true);StartTabActivty();}}}
                , 15000);
    }
    /**
     * Returns true only for the stored value "1". The default "0", a missing key or any other
     * value returns false.
     */
    private boolean LoadAutoPlaySetting() {
        SharedPreferences sharedPreferences = getSharedPreferences("Setting_auto_play", Context.MODE_PRIVATE);
        String GetAUtoPlay = sharedPreferences.getString("IsAutoPlayEnabled", DefaultAutoPlay);
        Log.i("Load",GetAUtoPlay);
        if(!GetAUtoPlay.equals(DefaultAutoPlay)){
            if(GetAUtoPlay.equals("1")){
                return true;
            }else {return false;}
        }
        return false;
    }
    /**
     * finish() only marks this activity to close, so the following lines still run, opening the
     * tab screen and then, when autoplay is on, resuming the last station.
     */
    private void StartTabActivty(){
            finish();
            Intent intent = new Intent(this, TabStationsActivity.class);

            startActivity(intent);
            if (LoadAutoPlaySetting()) {LoadLastStation();}
    }
    /**
     * Unlike autoplay, any stored value other than "0" counts as enabled. For example, "2" returns
     * true here but would return false in LoadAutoPlaySetting.
     */
    private boolean IsAutoUpdateActive(){
        SharedPreferences sharedPreferences = getSharedPreferences("Setting_auto_update", Context.MODE_PRIVATE);
        String GetAutoUpdate = sharedPreferences.getString("IsAutoUpdateActive", DefaultAutoUpdate);
        Log.i("GetAutoUpdate",GetAutoUpdate);
        if(!GetAutoUpdate.equals(DefaultAutoUpdate)){return true;}
        return false;
    }

    /**
     * Collects column index 24 of every "station" row into Stations_upload, ordered by inserted_at
     * newest first. The query passes a null projection, so this index depends on the table's
     * column order. UPGRADE calls this before starting UpGradeStations, so the list is full when
     * GetStationsId builds the request.
     */
    public void GetDataStations_synchro(){
        Stations_upload.clear();
        Log.i("GetDataStations","CALLED");
        stationSqlHelper = new StationSqlHelper(context);
        sqLiteDatabase = stationSqlHelper.getWritableDatabase();
        String order = "inserted_at DESC";
        Cursor cursor = sqLiteDatabase.query("station", null, null, null, null, null, order);
        while (cursor.moveToNext()) {
            int link_id = cursor.getInt(24);
            Log.i("LoadIDFavouriteStation"," "+link_id);
            Stations_upload.add(link_id);
        }
        cursor.close();
        sqLiteDatabase.close();
    }
    /**
     * Sends the stored link ids to the server and turns the reply into Stations_download.
     * TestConnection, Message and ErrorParsing record why the upgrade stopped, and onPostExecute
     * reads them on the main thread to pick the next step.
     */
    private class UpGradeStations extends AsyncTask<Void, Integer, Void> {
        boolean ErrorParsing = false,TestConnection=true;String Message = "";
        /**
         * onPreExecute already runs on the UI thread, so the runOnUiThread wrapper runs the
         * visibility change immediately.
         */
        @Override protected void onPreExecute() {runOnUiThread(new Runnable() {@Override public void run() {progressBar.setVisibility(View.VISIBLE);}});Log.i("preexecute Stations", "WAIT.......");}
        @Override protected void onProgressUpdate(Integer... values) {progressBar.setProgress(values[0]);}
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // A failed reachability check skips everything else. A non-empty maintenance
                // message also skips the request, and onPostExecute then goes to the main screen.
                TestConnection=Database.IsServerAlive(Database.UpGradeFavStationUrl,Database.PORT);
                if(TestConnection) {
                    Message = Database.CheckMaintenance(Database.StationsSearch2);
                    if(Message.length()<=0){
                        // The request body carries the saved user id and the JSON array of link
                        // ids gathered before this task started.
                        jsonObjectDownload.put("user_id", Database.GetSavedUserId(context));
                        jsonObjectDownload.put("StationsId", GetStationsId());
                        jObj = Database.SendJsonObject(Database.UpGradeFavStationUrl, "synchroDownload", jsonObjectDownload);
                        if (jObj == null) {
                            ErrorParsing = true;Log.i("Error", "Error JSON");
                        } else {
                            // Stations_download is cleared before filling, so a repeated upgrade
                            // does not keep stations from an earlier reply.
                            final JSONArray Station_array = jObj.getJSONArray("Station");
                            Log.e("JSONDOWNLOAD : ", "JSONArray:" + Station_array+" "+Station_array.length());
                            final int TotalStation = Station_array.length();
                            Log.e("JSONDOWNLOAD : ", "JSONArray:" + TotalStation+" "+Cancel);Cancel=false;
                            Stations_download.clear();
                            for (int i = 0; i < TotalStation&&!Cancel; i++) {

                                int percent = (int) (((double) i / (double) TotalStation) * 100);
                                JSONObject jsonCountry = Station_array.getJSONObject(i);
                                Log.e("jsonCountry", "jsonCountry:" + jsonCountry);
                                int StationId = jsonCountry.getInt("id");
                                String  station_code = jsonCountry.getString("station_code");
                                String  name = jsonCountry.getString("name");
                                String  slogan = jsonCountry.getString("slogan");
                                String  frequency = jsonCountry.getString("frequency");
                                String  band = jsonCountry.getString("band");
                                String url = jsonCountry.getString("url");
                                String twitter_id = jsonCountry.getString("twitter_id");
                                String  logo = jsonCountry.getString("logo");
                                String  location = jsonCountry.getString("location");
                                String  countryCode = jsonCountry.getString("countryCode");
                                String description = jsonCountry.getString("description");
                                String  email = jsonCountry.getString("email");
                                String  phone = jsonCountry.getString("phone");
                                String  mailing_address = jsonCountry.getString("mailing_address");
                                String  language = jsonCountry.getString("language");
                                String  language_id = jsonCountry.getString("language_id");
                                String  genre_id = jsonCountry.getString("genre_id");
                                String  genre_name = jsonCountry.getString("genre_name");
                                String  region_id = jsonCountry.getString("region_id");
                                String  region_name =jsonCountry.getString("region_name");
                                String  tz = jsonCountry.getString("tz");
                                String  tz_offset = jsonCountry.getString("tz_offset");
                                String  content_classification = jsonCountry.getString("content_classification");

                                // Each element of "listen" becomes its own Station carrying the
                                // outer station's fields plus that link's id, url, bitrate, media
                                // type and direct flag.
                                final JSONArray Station_listen_array = jsonCountry.getJSONArray("listen");

                                for (int j = 0; j < Station_listen_array.length(); j++) {
                                    JSONObject listen_links = Station_listen_array.getJSONObject(j);
                                    int link_id = listen_links.getInt("link_id");
                                    String  listen_url = listen_links.getString("listen_url");
                                    // Each listen_url is passed through Security.decrypt before it
                                    // is stored in the Station.
                                    listen_url = Security.decrypt(listen_url, "AES_KEY_16_BYTES");
                                    String  bitrate = listen_links.getString("bitrate");
                                    String  media_type = listen_links.getString("media_type");
                                    String  is_direct = listen_links.getString("is_direct");
                                    Log.i("listen_url", "" + listen_url);
                                    Station S = new Station(StationId,station_code,name,slogan,frequency,band,url,twitter_id,logo,location
                                            ,countryCode,description,email,phone,mailing_address,language,language_id,genre_id,genre_name,region_id,region_name,tz,tz_offset,content_classification,
                                            link_id, listen_url, bitrate, media_type, is_direct,null);
                                    Stations_download.add(S);}
                            }}}}
                } catch (Exception ex) {ex.printStackTrace();ErrorParsing = true;}return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                super.onPostExecute(result);
                Log.i("onPostExecute station", "Done:" + Stations.size());
                Log.i("Downloading LOGO", "STARTING...."+TestConnection);
                ConnectivityManager cm = (ConnectivityManager) SplashScreen.this.context.getSystemService(CONNECTIVITY_SERVICE);
                if (!Database.isNetworkAvailable(cm)){StartTabActivty();}
                else if (!TestConnection){StartTabActivty();}
                else{
                    if(Message.length()>0){StartTabActivty();}
                    else if (ErrorParsing){StartTabActivty();}
                    else {
                        // The database rewrite runs off the UI thread. Argument 1 makes
                        // ForceLoadLogo clear the old non-custom stations and the image cache
                        // first.
                        Thread Loader = new Thread() {
                            @Override
                            public void run() {ForceLoadLogo(1);}
                        };Loader.start();
                    }
                }
            } catch (Exception e) {StartTabActivty();}
        }}
    /**
     * Copies Stations_upload into a JSONArray in the same newest-first order. An empty list yields
     * an empty array.
     */
    private JSONArray GetStationsId(){JSONArray arr = new JSONArray();for(Integer S:Stations_upload){arr.put(S);}Log.e("GetStationsId","" +arr);return arr;}
    /**
     * Initialises the ImageLoader singleton with a 50 MiB MD5-named disk cache and LIFO task
     * order, then empties both its memory and disk caches. It is called right after the old
     * stations are deleted.
     */
    private void ClearnImageCache(){
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
        config.tasksProcessingOrder(QueueProcessingType.LIFO);config.writeDebugLogs();
        ImageLoader.getInstance().init(config.build());
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }

    /**
     * Created when the activity is constructed on the main thread, so runnables posted from the
     * ForceLoadLogo thread touch the views on the main thread.
     */
    private Handler ProgressHandler = new Handler();
    /**
     * Writes every downloaded Station into the local table and then opens the main screen. When
     * the list is empty, both values of Upgrde_or_Update go straight on without clearing anything.
     * Progress is (i+1)/Total as a percent; with 4 stations the posts carry 25, 50, 75 and 100.
     */
    private void ForceLoadLogo(final int Upgrde_or_Update){
        Log.i("ForceLoadLogo", "Loading....");
        stationSqlHelper = new StationSqlHelper(context);
        SQLiteDatabase sqLiteDatabase = stationSqlHelper.getWritableDatabase();
        int TotalStation = Stations_download.size();
        if(TotalStation==0&&Upgrde_or_Update==1) {
            runOnUiThread(new Runnable() {@Override public void run() {}});
            StartTabActivty();
        }else if(TotalStation==0&&Upgrde_or_Update==0) {
            runOnUiThread(new Runnable() {@Override public void run() {}});
            StartTabActivty();
        } else{
                if (Upgrde_or_Update==1) {
                    Database.ClearDatabaseTableNotCustomStation(context);
                    ClearnImageCache();
                }
                try {
                    int Total = Stations_download.size();
                    for (int i = 0; i < Stations_download.size() && !Cancel; i++) {
                        Log.i("ForceLoadLogo",""+Stations_download.get(i).name);
                        // counter is a final copy of i, so the posted runnable can name the
                        // station being written.
                        final int counter = i;
                        final int progress = (int) (((double) (i + 1) / (double) Total) * 100);

                        ProgressHandler.post(new Runnable() {
                            public void run() {
                                progressBar.setProgress(progress);
                                Log.i("progress", "" + progress);

                                textView_updating.setText(Message_processing+" "+Stations_download.get(counter).name);
                            }});

                        // The logo URL is only logged here, and the row is stored with a null
                        // StationLogo.
                        String GetStationLogoUrl = Stations_download.get(i).logo;
                        Log.i("ForceLoadLogo", "" + GetStationLogoUrl);

                        InsertDataIntoLocalDataBase(sqLiteDatabase, Stations_download.get(i));
                    }

                } catch (Exception e) {}
                // Reached even when an insert loop exception was swallowed, so the user always
                // leaves this screen after a rewrite attempt.
                StartTabActivty();
        }
        // The database is closed after the navigation call, which only queues the activity change,
        // so the handle is not in use afterwards.
        sqLiteDatabase.close();
    }

    /**
     * Copies a Station's fields into a "station" row. countryCode and region_name are not written.
     * "description" is passed as the null-column hack, and exceptions are logged instead of
     * propagated.
     */
    private void InsertDataIntoLocalDataBase(SQLiteDatabase sqLiteDatabase,Station station)
    {
        try {
            Date date = new Date();
            Timestamp timestamp = new Timestamp(date.getTime());
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            int StationId  = station.StationId;
            String station_code  = station.station_code;
            String name  = station.name;
            String slogan  = station.slogan;
            String frequency  = station.frequency;
            String band  = station.band;
            String url = station.url;
            String twitter_id = station.twitter_id;
            String logo  = station.logo;
            String location  = station.location;
            String description  = station.description;
            String email  = station.email;
            String phone  = station.phone;
            String mailing_address  = station.mailing_address;
            String language  = station.language;
            String language_id  = station.language_id;
            String genre_id  = station.genre_id;
            String genre_name  = station.genre_name;
            String region_id  = station.region_id;
            String tz  = station.tz;
            String tz_offset  = station.tz_offset;
            String content_classification  = station.content_classification;
            int link_id  = station.link_id;
            String listen_url  = station.listen_url;
            String bitrate  = station.bitrate;
            String media_type  = station.media_type;
            String is_direct  = station.is_direct;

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
            // The millisecond insert time is what GetDataStations_synchro sorts on to return the
            // newest rows first.
            contentValues.put("inserted_at", timestamp.getTime());
            contentValues.putNull("StationLogo");
            sqLiteDatabase.insert("station", "description", contentValues);

        } catch (Exception e) {
            Log.i("Exception:InsertData",e.getMessage());
        }

    }
    /**
     * Waits 2 seconds, then checks server reachability and maintenance, and fetches the version
     * JSON. The RunChecker timeout cancels it if this is still running after 15 seconds.
     */
    private class VerChecker extends AsyncTask<Void, Void, Void> {
        boolean ErrorParsing = false,TestConnection=true;String Message = "";
        @Override protected void onPreExecute() {}
        @Override
        protected Void doInBackground(Void... params) {
            try{Thread.sleep(2000);}catch(InterruptedException e){e.printStackTrace();}
            try {
                TestConnection=Database.IsServerAlive(Database.UpGradeFavStationUrl,Database.PORT);
                if(TestConnection) {
                    Message = Database.CheckMaintenance(Database.StationsSearch2);
                    if(Message.length()<=0){
                        // A null reply marks ErrorParsing. A reply without "version" makes the
                        // next line throw, and that exception leaves ErrorParsing false.
                        jObjVersion = Database.getJson(Database.updatorCheckerUrl,"","",1);
                        Log.i("version",""+jObjVersion);
                        if(jObjVersion == null ) {
                            ErrorParsing = true;Log.i("Error", "Error JSON");
                        } else {Log.i("version",""+jObjVersion.getString("version"));}}}
                } catch (Exception ex) {ex.printStackTrace();}return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Mirrors UpGradeStations.onPostExecute for the failure cases. When the version check
            // succeeds, it decides between upgrading, showing an update notice, or reporting the
            // favourites as current.
            try {
                super.onPostExecute(result);
                Log.i("Downloading LOGO", "STARTING...."+TestConnection);
                ConnectivityManager cm = (ConnectivityManager) SplashScreen.this.context.getSystemService(CONNECTIVITY_SERVICE);
                if (!Database.isNetworkAvailable(cm)){StartTabActivty();}
                else if (!TestConnection){StartTabActivty();}
                else{
                    if(Message.length()>0){StartTabActivty();}
                    else if (ErrorParsing){StartTabActivty();}
                    else {
                        String ServerVersion =jObjVersion.getString("version");
                        // Any difference counts as new, including the first run when
                        // GetCurrentVersion is still empty.
                        if (!ServerVersion.equals(GetCurrentVersion)) {
                            if(IsAutoUpdateActive()) {
                                Log.i("version", "CHANGED...." + ServerVersion + " " + GetCurrentVersion);
                                // The new version is saved before the upgrade runs, so a later
                                // launch sees a match even if this upgrade times out or fails.
                                tinyDB.putString("version", ServerVersion);
                                // Called from onPostExecute on the main thread, so UPGRADE's
                                // timeout Handler is also bound to the main looper.
                                UPGRADE();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar_circle.setVisibility(View.GONE);
                                        textView_updating.setText(R.string.updating_favourites);
                                    }
                                });
                            }
                            else{
                                // With auto-update off, two toasts announce the new version and
                                // the user continues without any station download.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(context, R.string.a_new_update, Toast.LENGTH_LONG).show();
                                        Toast.makeText(context, R.string.new_update_details, Toast.LENGTH_LONG).show();
                                        StartTabActivty();
                                    }
                                });

                            }

                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar_circle.setVisibility(View.GONE);
                                    textView_updating.setText(R.string.fav_updated);
                                }});
                            // Matching versions mean no download. The circle is hidden and the
                            // user moves on.
                            StartTabActivty();}
                    }
                }
            } catch (Exception e) {e.printStackTrace();
                StartTabActivty();}
        }}
    /**
     * Must run on a thread with a Looper, because its Handler uses the current thread. It fills
     * Stations_upload synchronously first, so the task's request always sees the full id list.
     */
    private void UPGRADE(){
        GetDataStations_synchro();Log.i("UPGRADE","CALLED");
        upGradeStations = new UpGradeStations();
        upGradeStations.execute();
        // Gives up on the favourites upgrade after 25 seconds and continues to the main screen
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            synchronized public void run() {
                if (upGradeStations.getStatus() == AsyncTask.Status.RUNNING){
                    upGradeStations.cancel(true);
                    StartTabActivty();}
            }
        }, 25000);

    }
}
