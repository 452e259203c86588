/*
 * Shows and drives the player screen for one radio station. onCreate takes the Station from the
 * intent extras or from MediaService.StationListenInfo, binds views and listeners and, when
 * nothing is playing, runs FileParser_Thread on a background thread. That thread resolves the
 * listen address and sends ACTION_PLAY to MediaService, or to ChromeCastService when a cast
 * session is connected. MyReceiverPro then applies "IcyData" broadcasts (titles, covers, recording
 * size, elapsed time), while ThreadChecking polls MediaService.isPlaying once a second as long as
 * PlayerStarted is true. Static flags such as PlayerStarted, WakeUpPlayer and
 * FileParserHasStarted, plus Cancelled, tie the lifecycle callbacks, the poll thread and the
 * parser together.
 */
package com.JaltaVik.cloudradioPro;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.select.Elements;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.services.MediaService;
import com.JaltaVik.cloudradioPro.util.StationSqlHelper;
import com.JaltaVik.cloudradioPro.util.TinyDB;

/**
 * Most state lives in fields rather than locals because listeners, background threads and the
 * broadcast receiver all read and write it. Several fields are static, so a second instance of
 * this activity, for example one started by the forward or backward buttons, sees what the
 * previous instance left behind.
 */
public class StationListenActivity extends BaseActivity 
{
    /**
     * Holds the single polling thread started by ThreadChecker. It is static so a new instance can
     * see whether the old thread is still alive. Callers restart it only when it is non-null and
     * no longer alive; a null value is handled by the unconditional ThreadChecker call at the end
     * of onCreate.
     */
    static Thread ThreadChecking;

    /**
     * Preference defaults, stored as strings because the loaders compare the stored text with "0".
     * Zombie mode and the floating icon are off unless set; keep-screen-on and cover animation are
     * on unless set.
     */
    public static final String DefaultZombie = "0";
    public static final String DefaultFloatingIcon = "0";
    public static final String DefaultScreen = "1";
    public static final String DefaultAnimation = "1";

    // =======================================
    private boolean LoadScreenSetting()
    {
        // Only the exact text "0" disables the setting, so a missing key falls back to
        // DefaultScreen "1", and any other stored value counts as enabled. onCreate uses the
        // result to decide whether to add FLAG_KEEP_SCREEN_ON.
        SharedPreferences prefs = getSharedPreferences("Screen_Setting", MODE_PRIVATE);
        String GetScreenTag = prefs.getString("isScreenEnabled", DefaultScreen);
        Log.i("GetScreenTag", GetScreenTag);
        if (GetScreenTag.equals("0"))
        {
            return false; // DISABLED
        }
        else
        {
            return true; // ENABLED
        }
    }
    // =======================================

    // =======================================
    private boolean LoadScreenSettingAnimation()
    {
        // Same rule as LoadScreenSetting, read from the "Animation_Setting" file: only "0"
        // disables it, and an absent key yields DefaultAnimation "1", so it is enabled.
        SharedPreferences prefs = getSharedPreferences("Animation_Setting", MODE_PRIVATE);
        String GetScreenTag_anim = prefs.getString("isAnimationdEnabled", DefaultAnimation);
        Log.i("GetScreenTag_anim", GetScreenTag_anim);
        if (GetScreenTag_anim.equals("0"))
        {
            return false; // DISABLED
        }
        else
        {
            return true; // ENABLED
        }
    }
    // =======================================

    // =======================================
    @Override
    protected void onStop()
    {
        // Clearing PlayerStarted makes the ThreadChecking loop leave after its current one-second
        // sleep. WakeUpPlayer marks the screen as no longer in front.
        WakeUpPlayer = false;
        PlayerStarted = false;

        try
        {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered. That happens after onPause has already unregistered it, or in zombie
            // mode where onResume never registers it, so the exception is swallowed.
            unregisterReceiver(myReceiver);
        } catch (Exception e)
        {

        }
        super.onStop();
    }

    public static boolean Restoring = false;
    /**
     * The listen_url of the station on screen. onCreate compares it with
     * MediaService.CurrentstreamUrl to decide whether a cast session must be restarted, and every
     * parser thread reads it as its input address.
     */
    static String CurrentUrl = null;
    /**
     * Set to false when the user stops playback and to true when they press play. SaveMP3File
     * keeps copying chunks only while it is true.
     */
    static boolean Saving = true;


    // =====ANTIREPLAY==============================
    static boolean FirstStart = false;
    // =============================================
    public static boolean PlayerStarted = false;
    // =============================================
    public static String ArtCoverUrl = "";
    // =============================================

    public static Bitmap bitmapArtCover = null;
    // =============================================
    static Bitmap Default_icon = null;

    /**
     * Only cancelled when non-null, in onStart, onCreate and onDestroy, so a pending cover lookup
     * does not outlive the screen.
     */
    DownloadImageFromLastFM2 downloadImageFromLastFM2;

    DownloadImageFromGoogle downloadImageFromGoogle;
    /**
     * True while the screen is in front: it is set in onCreate, onStart, onRestart and onResume,
     * and cleared in onPause, onStop and onDestroy.
     */
    public static boolean WakeUpPlayer = false;
    private static boolean btn_clicked = true;
    /**
     * These are static, yet onCreate resets both to null. DownLoadLogo only loads a logo while
     * LogoRadio is null, so without the reset a new station would keep the previous station's logo
     * and blurred background.
     */
    private static Bitmap blurlogo = null;
    private static Bitmap LogoRadio = null;
    /**
     * PNG bytes of the bundled logo, used by DownloadImage as the fallback value of ImagebyteArray
     * whenever a download or decode fails.
     */
    static byte[] DefaultImagebyteArray;
    /**
     * PNG bytes of the last image DownloadImage fetched, or DefaultImagebyteArray after a failure.
     */
    static byte[] ImagebyteArray;

    /**
     * The station being played. It comes from the launching intent or MediaService, is saved in
     * onSaveInstanceState and is put into every play intent.
     */
    Station StationListenInfo;
    String StationListenUrl;

    RotateAnimation anim;
    Animation animation;
    LinearLayout LinearLayoutPlayerBackground;
    ObjectAnimator anim_flipping;
    LinearLayout LinearLayout_VolumeBar;
    private AudioManager am;
    Button btnRecord;
    TextView songName;
    TextView RadioTitle;
    private TextView widget_artist_album_text;
    static MediaPlayer mp;
    ImageView imgView_CoverAlbum;
    ImageView btnPlay;
    ImageView btnBackward;
    ImageView btnForward;
    ImageView btn_close;
    ImageView Radio_Logo;
    ImageView btnfavourite;
    ImageView facebook;
    ImageView img_bookmark;
    TextView RadioSlogon;
    TextView RadioDescription;
    private String AlbumName;
    ImageView imgView_share;
    ImageView imageView_smart_lyrics;
    ImageView imgView_google_music;
    ImageView imageView_report_bug;
    ImageView imageView_info;
    ImageView imageView_lyrics;
    TextView textView_time;
    List<BothId> StationsIds;
    private RelativeLayout RelativeLayout_artcover;
    private LinearLayout RelativeLayout_buttons;
    String RadioName = "";

    public static String SongBookMark;

    int WaitReconnectionTime=0;
    /**
     * Holds up to five cover URLs from an image search result, filled in result order by the
     * Google image parsers; slot 0 is the one downloaded.
     */
    String[] GetCoverImageUrl = new String[5];
    private String WikiBuyTrack;
    /**
     * The current title with every character of cs replaced by "+". SaveMP3File uses it as the
     * file name.
     */
    static String Clean_IcyDataSongTitle;
    /**
     * Raw title from the last broadcast's "DATAPASSED_songTitle" extra. It becomes null when a
     * broadcast lacks that extra.
     */
    String IcyDataSongTitle="";
    private DisplayImageOptions options;

    /**
     * Last title accepted as a complete track. DialogLyrics splits it into artist and title
     * through Database.getArtist and Database.getTitle, and SearchingLyric shows it in the dialog
     * title.
     */
    String TrackInfo = "";
    // =============================================
    JSONObject jObj = null;
    /**
     * One progress dialog, reused both for loading a station and for searching lyrics. onDestroy
     * sets it to null, which is why background callbacks check for null before dismissing it.
     */
    SweetAlertDialog dialog = null;
    /**
     * Intent aimed at MediaService, created once in onCreate and reused for ACTION_STOP and
     * ACTION_PLAY. Extras added by earlier calls stay on it.
     */
    Intent intent=null;
    private Intent intent_chromecast;
    // =============================================
    String url=null;
    /**
     * Status text from the "DATAPASSED" extra of the last broadcast.
     */
    String datapassed;
    /**
     * A new instance is created each time it is registered, so unregisterReceiver must always
     * receive the instance that is currently registered.
     */
    MyReceiverPro myReceiver;
    SeekBar SeekBar_volume;
    String WikiContent = "";
    Thread ThreadLyrcisGrabber;
    Thread NewFileParser;
    Thread PlayingRadio;
    Timer timer;
    File file;
    FileOutputStream fileOutputStream;
    // =============================================
    StationSqlHelper stationSqlHelper;
    // =============================================
    Thread threadBlur = null;
    /**
     * The lyrics fragment last shown by DialogLyrics.
     */
    LyricsViewer lyricsViewer = null;
    Switch switch_record;
    // =============================================
    Bitmap LoadedLogo=null;
    /**
     * Characters that Cleanup replaces with "+" to turn a track title into a file name.
     */
    char [] cs = { '#','$','%','^','&','*','(',')','+','=','-','['
            ,']',';',',','/','{','}','|',':','<','>','?','~' };
    /**
     * Lyrics found by the last search. DialogLyrics passes it to the viewer.
     */
    private String LyricsText = "";
    /**
     * 0 on a fresh start. onSaveInstanceState writes 1, and onCreate reads it back on recreation,
     * so a restored screen does not launch a second parse of the stream.
     */
    private short started = 0;
    /**
     * Set by the loading dialog's Cancel button and by the lyrics dialog's cancel button. The
     * parser polls it through CheckCancelled and inside its read loop. Nothing here clears it, so
     * once set, every later check on this instance reports cancellation.
     */
    boolean Cancelled = false;
    // =============================================

    private String Cleanup(String Text)
    {
        // Replaces each listed character one at a time with plain String.replace. For example,
        // "AC/DC - T.N.T." becomes "AC+DC + T.N.T.", because '/' and '-' are in cs and '.' and
        // spaces are not.
        String Char;
        for (int j = 0; j < (cs.length); j++) {
            Char = cs[j]+"";
            Text = Text.replace(Char, "+");
        }

        Log.i("Cleanup", Text);
        return Text;

    }
    // =======================================
    @Override
    protected void onStart()
    {
        // Cancels any pending cover lookup before the screen becomes visible again, so a stale
        // result cannot arrive afterwards.
        WakeUpPlayer = true;

        if (downloadImageFromLastFM2 != null)
            downloadImageFromLastFM2.cancel(true);

        super.onStart();
    }
    // =======================================


    // =======================================
    private boolean LoadZombieSetting()
    {
        // Only "0" disables zombie mode, and DefaultZombie is "0", so an unset preference means
        // the mode is off. With zombie mode on, onResume and ThreadChecker skip the receiver and
        // the poll thread and show a snapshot instead.
        SharedPreferences prefs = getSharedPreferences("Zombie_Setting", MODE_PRIVATE);
        String GetZombieTag = prefs.getString("isZombieEnabled", DefaultZombie);
        Log.i("Load", GetZombieTag);
        if(GetZombieTag.equals("0")){
            return false; // DISABLED
        }
        else
        {
            return true; // ENABLED
        }
    }
    // =======================================


    // =======================================
    private String FileSizeConverter(long FileSize)
    {   String ReturnConvertedSize="";
        // Turns a byte count into text with two decimals for the two larger units and none for the
        // smallest. The comparisons are strict, so 1024 bytes or less, including 0, gives "". For
        // example, 1,500,000 exceeds 1,048,576, and 1,500,000 / 1,048,576 = 1.43, so the result is
        // "1.43 Mo".
        double  ResultConvert;
        if (FileSize > 1073741824)
        {
            ResultConvert = FileSize / 1073741824.0;
            DecimalFormat df = new DecimalFormat("#.00");
            ReturnConvertedSize = df.format(ResultConvert);
            ReturnConvertedSize = ReturnConvertedSize + " Go";
        }
        else if (FileSize > 1048576)
        {
            ResultConvert = FileSize / 1048576.0;
            DecimalFormat df = new DecimalFormat("#.00");
            ReturnConvertedSize = df.format(ResultConvert);
            ReturnConvertedSize = ReturnConvertedSize + " Mo";
        }
        else if (FileSize > 1024)
        {
            // This is integer division done before conversion to double, so the value is already
            // truncated. For example, 5000 / 1024 gives 4, and the result is "4 Ko".
            ResultConvert = FileSize / 1024;
            DecimalFormat df = new DecimalFormat("#");
            ReturnConvertedSize = df.format(ResultConvert);
            ReturnConvertedSize = ReturnConvertedSize + " Ko";
        }
        // Empty for sizes up to 1024 bytes, so the record label then shows only its prefix.
        return ReturnConvertedSize;
    }
    // =======================================


    private void DialogLyrics()
    {
        try
        {
            // Builds a LyricsViewer fragment from the current track and the lyrics found. It is
            // called from the search threads after LyricsText has been filled.
            fragmentManager = getFragmentManager();
            lyricsViewer = new com.JaltaVik.cloudradioPro.LyricsViewer();
            if (!lyricsViewer.isVisible())
            {
                Bundle Data2Dialog = new Bundle();
                try
                {
                    // If Database.getArtist or getTitle throws IOException, the bundle lacks the
                    // remaining keys but the dialog is still shown.
                    Data2Dialog.putString("Artist", Database.getArtist(TrackInfo));
                    Data2Dialog.putString("Track", Database.getTitle(TrackInfo));
                    Data2Dialog.putString("LyricsText",LyricsText);
                    Data2Dialog.putString("ArtCoverUrl", ArtCoverUrl);

                } catch (IOException e)
                {
                    e.printStackTrace();
                }

                // The fragment is shown under the tag "Arist Info" through the FragmentManager
                // fetched just above.
                lyricsViewer.setArguments(Data2Dialog);
                lyricsViewer.show(fragmentManager, "Arist Info");
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        // The progress dialog is dismissed on the UI thread in every case, whether or not the
        // viewer could be shown.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (dialog != null)
                {
                    dialog.dismiss();
                }
            }
        });
    }

    // ========== IS ALREADY FAV ======================
    boolean AlreadyFavStation(int id,int link_id)
    {
        // Linear scan of the favourites list. A match needs both the station id and the link id,
        // so the same station reached through another link does not count as a favourite.
        for (int i = 0; i < StationsIds.size(); i++)
        {
            if (StationsIds.get(i).Station_id == id && StationsIds.get(i).Link_id == link_id)
            {
                return true;
            }
        }
        return false;
    }
    // ===============================================


    // ===============================================
    private void InsertDataIntoLocalDataBase(SQLiteDatabase sqLiteDatabase, Station aStation)
    {
        // Copies every Station field into a "station" row and stamps inserted_at with the current
        // time in milliseconds. StationLogo is written as null because ByteArray is never filled
        // here.
        try
        {
            Log.i("InsertDataIntoLocalDataBase","" + aStation.StationId);
            Date date = new Date();
            Timestamp timestamp = new Timestamp(date.getTime());
            ByteArrayOutputStream byteArrayOutputStream;
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] ByteArray=null;

            int StationId = aStation.StationId;
            String station_code = aStation.station_code;
            String name = aStation.name;
            String slogan = aStation.slogan;
            String frequency = aStation.frequency;
            String band = aStation.band;
            String url = aStation.url;
            String twitter_id = aStation.twitter_id;
            String logo = aStation.logo;
            String location = aStation.location;
            String description = aStation.description;
            String countryCode = aStation.countryCode;

            String email = aStation.email;
            String phone = aStation.phone;
            String mailing_address = aStation.mailing_address;
            String language= aStation.language;
            String language_id = aStation.language_id;
            String genre_id = aStation.genre_id;
            String genre_name = aStation.genre_name;
            String region_id = aStation.region_id;
            String region_name = aStation.region_name;
            String tz= aStation.tz;
            String tz_offset= aStation.tz_offset;
            String content_classification = aStation.content_classification;
            int link_id= aStation.link_id;
            String listen_url = aStation.listen_url;
            String bitrate= aStation.bitrate;
            String media_type= aStation.media_type;
            String is_direct= aStation.is_direct;

            ContentValues values = new ContentValues();
            values.put("id",StationId);
            values.put("station_code",station_code);
            values.put("name",name);
            values.put("slogan",slogan);
            values.put("frequency",frequency);
            values.put("band",band);
            values.put("url",url);

            values.put("twitter_id",twitter_id);
            values.put("logo",logo);
            values.put("location",location);
            values.put("countryCode",countryCode);
            values.put("description",description);

            values.put("email",email);
            values.put("phone",phone);
            values.put("mailing_address",mailing_address);

            values.put("language",language);
            values.put("language_id",language_id);
            values.put("genre_id",genre_id);
            values.put("genre_name",genre_name);
            values.put("region_id",region_id);
            values.put("region_name",region_name);

            values.put("tz",tz);
            values.put("tz_offset",tz_offset);
            values.put("content_classification",content_classification);
            values.put("link_id",link_id);
            values.put("listen_url",listen_url);
            values.put("bitrate",bitrate);
            values.put("media_type",media_type);
            values.put("is_direct",is_direct);

            // Epoch milliseconds taken from the Timestamp built above.
            values.put("inserted_at",timestamp.getTime());
            values.put("StationLogo", ByteArray);

            // The second argument is the nullColumnHack column name. Insert failures return -1 and
            // are not checked; only exceptions reach the log below.
            sqLiteDatabase.insert("station", "description", values);
        }
        catch(Exception e)
        {
            Log.i("Exception:InsertData", e.getMessage());
        }
    }
    // ===============================================


    // ============DELETE STATION=================================
    private int DeleteStationFromLocalDatabase(SQLiteDatabase sqLiteDatabase,int station_id)
    {
        // Deletes by station id alone, so every favourite row with that id is removed whatever its
        // link_id. The returned row count is ignored by the favourite button.
        String[] whereArgs ={""+station_id};
        // The id is passed as a bound argument in whereArgs, not concatenated into the SQL text.
        int count = sqLiteDatabase.delete("station", "id=?", whereArgs);
        return count;
    }
    // =========================================================

    // ===============================================
    private void InsertDataIntoLocalDatabaseSongs(SQLiteDatabase sqLiteDatabase,Bookmark aStation)
    {
        try
        {
            // The artwork column holds PNG bytes of bitmapArtCover when a cover is known and SQL
            // NULL otherwise; the text columns are identical in both branches.
            ContentValues values = new ContentValues();
            if (bitmapArtCover != null)
            {
                Bitmap bmp = null;
                try {
                    bmp = BitmapFactory.decodeResource(context.getResources(),R.drawable.logo);
                } catch (OutOfMemoryError | Exception e)
                {

                }
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                Bitmap image = (bitmapArtCover == null ? bmp : bitmapArtCover);
                image.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] ByteArray = stream.toByteArray();

                // ===========================
                values.put("song_name", aStation.Song_name);
                values.put("server_name", aStation.Server_name);
                values.put("station_code", aStation.Station_code);
                values.put("artwork_link", aStation.artwork_link);
                values.put("artwork", ByteArray);

            }
            else
            {
                // ===========================
                values.put("song_name", aStation.Song_name);
                values.put("server_name", aStation.Server_name);
                values.put("station_code", aStation.Station_code);
                values.put("artwork_link", aStation.artwork_link);
                values.putNull("artwork");
            }
            values.put("date", "" + aStation.Date);

            // ===========================
            long numRowInsert = sqLiteDatabase.insert("bookmark", null, values);
            // SQLiteDatabase.insert returns the new row id, or -1 on failure. Failure is shown as
            // the "already listening" message, which covers a row refused by a table constraint.
            if (numRowInsert > 0)
            {
                Log.i("InsertDataIntoLocalDataBase(SONGS):" + aStation.Song_name, "SUCCCESSSSS");
                Toast.makeText(context, getResources().getString(R.string.add_success), Toast.LENGTH_SHORT).show();
                img_bookmark.setImageResource(R.drawable.heart);
            }
            else
            {
                Toast.makeText(context, getResources().getString(R.string.StationListenActivity_Listening_Already), Toast.LENGTH_SHORT).show();
            }
        }
        catch(Exception e)
        {
            // Any exception, such as a compress failure, shows the generic failure toast.
            Toast.makeText(context, getResources().getString(R.string.StationListenActivity_Listening_Failed), Toast.LENGTH_SHORT).show();
        }
    }
    // ===============================================

    @Override
    protected void onRestart()
    {
        // Coming back from the stopped state re-arms the poll flag, so onResume can restart
        // ThreadChecking if it ended.
        PlayerStarted = true;
        WakeUpPlayer = true;
        super.onRestart();
    }
    // =======================================

    private void Update()
    {
        // Rebuilds the track area from the static fields of MediaService rather than from a
        // broadcast. onResume uses it to catch up on changes made while the screen was away.
        Log.e("MyMediaPlayerService.current_station_name", "" + MediaService.FTrack);
        songName.setText(MediaService.FTrack);
        // =======================================
        if ((MediaService.FTrack.equals("") && (MediaService.isPlaying)))
        {
            // Playing with no title yet shows the generic "playing" text and hides the bookmark
            // button.
            songName.setText(getResources().getString(R.string.MyMediaPlayerService_Playing));
            img_bookmark.setVisibility(View.INVISIBLE);
        }
        else if (Database.CompleteTrackInfo(MediaService.FTrack))
        {
            // A title that Database.CompleteTrackInfo accepts becomes the target for bookmarking,
            // sharing and lyrics searches.
            SongBookMark = MediaService.FTrack;
            TrackInfo = MediaService.FTrack;
            img_bookmark.setVisibility(View.VISIBLE);
            imageView_smart_lyrics.setVisibility(View.VISIBLE);
        }
        else
        {
            // Any other title hides all track actions, including the store search button.
            img_bookmark.setVisibility(View.INVISIBLE);
            imageView_smart_lyrics.setVisibility(View.INVISIBLE);
            imgView_google_music.setVisibility(View.GONE);
        }
        // =======================================

        if (!MediaService.isPlaying)
        {
            // The footer text is only changed here when playback has stopped.
            textview_footer_track_info.setText(getResources().getString(R.string.MyMediaPlayerService_Stopped));
        }
        // A cover kept by MediaService replaces the station logo; without one, the logo shows
        // again over a transparent cover.
        if (MediaService.ArtCover != null)
        {
            Radio_Logo.setVisibility(View.GONE);
            imgView_CoverAlbum.setImageBitmap(MediaService.ArtCover);
        }
        else
        {
            Radio_Logo.setVisibility(View.VISIBLE);
            imgView_CoverAlbum.setImageResource(android.R.color.transparent);
        }
    }
    // =======================================
//    ====CHECK IF FLOATING ICON ENABLED ==================
    private boolean LoadFloatIcon()
    {
        // Only "0" disables the floating icon, and the default is "0", so it stays off until the
        // preference is set.
        SharedPreferences prefs = getSharedPreferences("Setting_floating_icon", MODE_PRIVATE);
        String GetFloatIconEnabled = prefs.getString("isFloatingEnabled", DefaultFloatingIcon);
        Log.i("GetFloatIconEnabled", GetFloatIconEnabled);
        if (GetFloatIconEnabled.equals("0"))
        {
            return false; // DISABLED
        }
        else
        {
            return true; // ENABLED
        }
    }
//    =================================================

    //    ==SHUT DOWN FLOAT ICON ==========
    private void StopFloatingIcon()
    {
        // Sends the "stop" extra to FloatingViewService only when the floating icon is enabled, so
        // nothing is started when the feature is off.
        if (LoadFloatIcon())
        {
            Intent i=new Intent(getApplicationContext(), FloatingViewService.class);
            i.putExtra("stop", "1");
            startService(i);
        }
    }
//    ================================
//    ==LAUNCH FLOATING ICON===========
private void StartFloatingIcon()
{
    // Starts the floating icon only when it is enabled, not already running and something is
    // playing. It is called from onPause and onDestroy, so the icon appears as the screen leaves.
    if (LoadFloatIcon() && !FloatingViewService.isServiceRunning && MediaService.isPlaying)
    {
        Intent i=new Intent(getApplicationContext(), FloatingViewService.class);
        i.putExtra("StationListenInfo",StationListenInfo);

        // Track name and cover URL are added only when a title is known, so the icon can show
        // station data alone.
        if (SongBookMark != null && !SongBookMark.equals(""))
        {
            i.putExtra("trackname", SongBookMark);
            i.putExtra("ArtCoverUrl", ArtCoverUrl);
        }
        startService(i);
    }

}
//    ================================

    // =======================================
    @Override
    protected void onResume()
    {
        // Resets the track area to the logo state, then either restores live updates (normal mode)
        // or paints a one-time snapshot (zombie mode). Any exception is swallowed so
        // super.onResume is still reached.
        try
        {
            // =======================================
            WakeUpPlayer = true;
            StopFloatingIcon();
            img_bookmark.setVisibility(View.INVISIBLE);
            imgView_CoverAlbum.setImageResource(android.R.color.transparent);
            Radio_Logo.setVisibility(View.VISIBLE);
            imageView_smart_lyrics.setVisibility(View.INVISIBLE);
            // =======================================
            if (!LoadZombieSetting())
            {
                // Restarts polling only if an earlier thread existed and has ended; a null thread
                // is left for onCreate, which calls ThreadChecker unconditionally.
                if (ThreadChecking != null)
                {
                    if(!ThreadChecking.isAlive())
                    {
                        PlayerStarted = true;
                        ThreadChecker();
                    }
                }
                // =======================================
                myReceiver = new MyReceiverPro();
                // The receiver listens only for the "IcyData" action.
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("IcyData");
                // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
                ContextCompat.registerReceiver(this, myReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
                // =======================================
                Log.e("onResume", "Resumed stationListenActivity " + PlayerStarted);
                Restoring = true;
                // =======================================
                if (MediaService.Recording)
                {
                    // setChecked fires the switch's OnCheckedChangeListener when the state
                    // changes, and that listener writes MediaService.Recording again after its
                    // permission check.
                    switch_record.setChecked(true);
                }
                else
                    {
                    switch_record.setChecked(false);
                    switch_record.setText(getResources().getString(R.string.StationListenActivity_Record));
                }
                // =======================================
                Update();
                // =======================================
            }
            else
            {
                SetViewInZombieMode();
            }
        } catch (Exception e)
        {
        }
        super.onResume();
    }


    private void SetViewInZombieMode()
    {
        // Zombie mode reads MyMediaPlayerService.current_song once instead of listening to
        // broadcasts, so the screen does not change again until the next resume.
        Log.e("SetViewInZombieMode", "SetViewInZombieMode "+LoadZombieSetting());
        imgView_share.setVisibility(View.VISIBLE);
        imageView_smart_lyrics.setVisibility(View.INVISIBLE);
        imgView_google_music.setVisibility(View.GONE);
        if (MediaService.isPlaying)
        {
            Log.e("IcyDataSongTitleBase", ""+BaseActivity.IcyDataSongTitleBase);
            btnPlay.setImageResource(R.drawable.btn_pause);
            // An empty current song shows the generic "playing" text.
            songName.setText(MyMediaPlayerService.current_song.equals("") ? getResources().getString(R.string.MyMediaPlayerService_Playing) : MyMediaPlayerService.current_song);
            // Only a complete title enables bookmarking, lyrics and the store search.
            if (Database.CompleteTrackInfo(MyMediaPlayerService.current_song))
            {
                SongBookMark = MyMediaPlayerService.current_song;
                imageView_smart_lyrics.setVisibility(View.VISIBLE);
                imgView_google_music.setVisibility(View.VISIBLE);
                img_bookmark.setVisibility(View.VISIBLE);
            }
            else
            {
                imageView_smart_lyrics.setVisibility(View.INVISIBLE);
                imgView_google_music.setVisibility(View.GONE);
                img_bookmark.setVisibility(View.INVISIBLE);
            }
        }
        else
        {
            btnPlay.setImageResource(R.drawable.btn_play);
            songName.setText(getResources().getString(R.string.MyMediaPlayerService_Stopped));
        }
    }

    // =======================================
    private  void StartindDialog()
    {
        // The Cancel button only sets Cancelled. The parser thread notices it at its next
        // CheckCancelled call, shows Error08 and finishes the activity.
        dialog.setTitleText(getResources().getString(R.string.StationListenActivity_Loading) + StationName);
        dialog.setContentText("" + getResources().getString(R.string.StationListenActivity_Wait)).
                setConfirmText(getResources().getString(R.string.StationListenActivity_Cancel)).setCancelable(false);

        // =======================================
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
        {
            @Override
            public void onClick(SweetAlertDialog sDialog)
            {
                // The first dialog closes with an animation, and a second, non-cancellable
                // "cancelling" dialog is posted while the parser winds down.
                sDialog.dismissWithAnimation();
                final android.os.Handler handler = new Handler();
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        ProgressDialog Pdialog = new ProgressDialog(context,R.style.DialogBoxStyle);
                        Pdialog.setCancelable(false);
                        Pdialog.setMessage(getResources().getString(R.string.StationListenActivity_Cancelling));
                        Pdialog.show();
                    }
                });
                // Set after the post, so the flag change happens on the click's thread while the
                // progress dialog is shown on the next loop pass.
                Cancelled = true;
            }
        });
        // =======================================
        dialog.show();
    }
    // =======================================

    // =======================================
    String StationName ;
    Thread DownloadCoverFromGoogle;

    // =======================================
    public List<Lyrics> GetAllLyricsInfo(String SearchUrl)
    {
        // Downloads a search-result XML document through Database.LyricsFileParser and collects at
        // most ten entries that carry a LyricChecksum. Every failure is swallowed, and the caller
        // gets the list gathered so far, which may be empty.
        Log.e("  GetAllLyricsInfo :", "Startig "+SearchUrl);
        List<Lyrics> ResultLyrics = new ArrayList<Lyrics>();
        // =======================================
        try
        {
            String LyricChecksum,_TrackId,_LyricId,_SongUrl,_ArtistUrl,_Artist,_Song;
            // Raw XML text of the search response for SearchUrl.
            String fXmlFile =Database.LyricsFileParser(SearchUrl);
            // ===================================================

            Log.e("fXmlFile", fXmlFile);
            // Database.loadXMLFromString turns the text into a DOM Document.
            Document doc = Database.loadXMLFromString(fXmlFile);

            try
            {
                Log.e("Root element :", doc.getDocumentElement().getNodeName());
                NodeList nList = doc.getElementsByTagName("SearchLyricResult");
                Lyrics lyrics=null;

                // The loop is fixed at ten items. With fewer results, item() returns null, the
                // call on the null element throws, and the inner catch ends the loop, keeping the
                // earlier entries.
                for (int temp = 0; temp < 10; temp++)
                {
                    // NodeList.item returns null past the end of the list.
                    Node nNode = nList.item(temp);
                    Element eElement = (Element) nNode;
                    // ==============


                    if(eElement.getElementsByTagName("LyricChecksum").getLength() >0)
                    {
                        // Each of the seven child tags is read from its first occurrence; a
                        // missing tag throws and ends the loop through the catch.
                        LyricChecksum = eElement.getElementsByTagName("LyricChecksum").item(0).getTextContent();
                        _TrackId = eElement.getElementsByTagName("TrackId").item(0).getTextContent();
                        _LyricId = eElement.getElementsByTagName("LyricId").item(0).getTextContent();
                        _SongUrl = eElement.getElementsByTagName("SongUrl").item(0).getTextContent();
                        _ArtistUrl = eElement.getElementsByTagName("ArtistUrl").item(0).getTextContent();
                        _Artist = eElement.getElementsByTagName("Artist").item(0).getTextContent();
                        _Song = eElement.getElementsByTagName("Song").item(0).getTextContent();
                        // ==============
                        lyrics = new Lyrics(LyricChecksum, _TrackId, _LyricId, _SongUrl, _ArtistUrl, _Artist, _Song);
                        ResultLyrics.add(lyrics);
                        Log.e("GetAllLyricsInfo", lyrics.Artist + " " + lyrics.Song);
                    }
                }
            } catch (Exception e1)
            {
            }
        } catch (Exception e1)
        {
        }

        // Empty when the download or parse failed before any entry was read.
        return ResultLyrics;
    }
    // =======================================






    // =======================================
    public void GetLyric(String lyricId,String lyricCheckSum)
    {
        // Fetches a lyric XML document through Database.LyricsFileParser and logs the text of its
        // first Lyric element; nothing is returned or stored.
        String LyricUrl = "http://api.chartlyrics.com/apiv1.asmx/GetLyric?lyricId=11837&lyricCheckSum=a4d4cd4fcd66021882727dffd81874e4";
        String fXmlFile;
        // =======================================
        Log.e("GetLyric", "LYRIC : "+LyricUrl);
        try
        {
            // When the first call yields "-1" or "", the branch below retries once through
            // Database.LyricsFileParser2.
            fXmlFile =Database.LyricsFileParser(LyricUrl);
            System.out.println("working : "+LyricUrl);
            System.out.println(fXmlFile);
            // =======================================
            if (fXmlFile == "-1" || fXmlFile == "")
            {
                Log.e("GetLyric","Retrying");
                fXmlFile =Database.LyricsFileParser2(LyricUrl);
            }
            else if (fXmlFile == "-1" || fXmlFile == "")
            {
                Log.e("GetLyric", "Retrying 1");
                fXmlFile =Database.LyricsFileParser2(LyricUrl);
            }
            else if (fXmlFile == "-1" || fXmlFile == "")
            {
                Log.e("GetLyric", "Retrying 2");
                fXmlFile =Database.LyricsFileParser(LyricUrl);
            }
            else if (fXmlFile == "-1" || fXmlFile == "")
            {
                Log.e("GetLyric", "Retrying 3");
                fXmlFile =Database.LyricsFileParser2(LyricUrl);
            }
            // =======================================
            Document doc = Database.loadXMLFromString(fXmlFile);

            // Takes the first Lyric element. A missing element makes item(0) null, and the
            // exception is swallowed.
            NodeList nList = doc.getElementsByTagName("Lyric");
            Node nNode = nList.item(0);
            Log.e("GetLyric", nNode.getTextContent());

        }
        catch (Exception e1)
        {
        }


    }
    // =======================================



    // =======================================
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private Bitmap Blurr(Bitmap LogoRadio)
    {
        // The output bitmap has the input's size and is ARGB_8888, four bytes per pixel, which
        // matches the U8_4 element type given to the blur script.
        Bitmap outputLogoRadio = null;
        // =======================================
        outputLogoRadio = Bitmap.createBitmap(
                LogoRadio.getWidth(),
                LogoRadio.getHeight(),
                Bitmap.Config.ARGB_8888);
        // =======================================
        RenderScript rs = RenderScript.create(context);
        // =======================================
        Allocation input = Allocation.createFromBitmap(rs,LogoRadio);
        // The output allocation reuses the input's type, so both have the same dimensions and
        // format.
        Allocation output = Allocation.createTyped(rs, input.getType());
        // =======================================
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs,
                android.renderscript.Element.U8_4(rs));
        // 25 is the largest radius ScriptIntrinsicBlur accepts, so stronger blur needs repeated
        // passes, as LoadBlur and LoadBlurredLogo do.
        script.setRadius(25f);
        // set the blur radius
        script.setInput(input);
        // Runs the blur over every pixel of input into output.
        script.forEach(output);
        // =======================================
        output.copyTo(outputLogoRadio);
        // The allocations, the script and the RenderScript context are released on each call, once
        // the result has been copied out.
        input.destroy();
        output.destroy();
        script.destroy();
        rs.destroy();

        return outputLogoRadio;
    }

    // =======================================
    private synchronized void LoadBlur(final Bitmap Image)
    {
        // Blurs the cover four times in a row on a worker thread, then swaps the background on the
        // UI thread with a zoom animation. Each pass is limited to radius 25, so four passes give
        // a much softer image than one.
        threadBlur = new Thread(new Runnable()
        {
            @Override
            public synchronized void run()
            {
                Bitmap outputLogoRadio = null;
                Bitmap outputLogoRadio2 = null;
                Bitmap outputLogoRadio3 = null;
                Bitmap outputLogoRadio4 = null;
                // Stays true only if all four passes return without an exception.
                boolean test = true;


                // =====================================
                try
                {
                    // Each pass feeds the next; an exception in any pass leaves the later outputs
                    // null.
                    outputLogoRadio = Blurr(Image);
                    outputLogoRadio2 = Blurr(outputLogoRadio);
                    outputLogoRadio3 = Blurr(outputLogoRadio2);
                    outputLogoRadio4 = Blurr(outputLogoRadio3);
                }
                // =====================================
                catch (Exception e)
                {
                    // Any ordinary failure skips the background update below.
                    test = false;
                }
                catch (OutOfMemoryError e)
                {
                    e.printStackTrace();
                    // Out of memory abandons the update entirely, leaving the old background.
                    return;
                }
                // =====================================
                final Bitmap finalOutputLogoRadio = outputLogoRadio4;

                // =====================================
                try
                {
                    Log.i("BLURRED", "HEY:" + test);
                    // =====================================
                    if (test && outputLogoRadio2 != null)
                    {
                        // View changes must run on the UI thread, so the finished bitmap is posted
                        // there.
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // The zoom animation starts before the new background is set, so
                                // the change appears as part of the animation.
                                animation = AnimationUtils.loadAnimation( getApplicationContext(), R.anim.zoom);
                                LinearLayoutPlayerBackground.startAnimation( animation );
                                LinearLayoutPlayerBackground.setBackground(new BitmapDrawable(getResources(), finalOutputLogoRadio));
                            }
                        });
                        // =====================================
                        Log.i("BLURRED", "HEY:BACKGROUND UPDATED");
                    }
                }
                // =====================================
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                catch (OutOfMemoryError e)
                {
                    e.printStackTrace();
                }
                // =====================================
            }
        });
        // =====================================
        if (threadBlur != null)
        {
            if (!threadBlur.isAlive())
            {
                Log.i("BLURRED", "HEY:thread start");
                // Each call builds and starts its own thread; calls that overlap run concurrently,
                // and the last one to finish sets the background.
                threadBlur.start();
            }
            else
            {
                Log.i("BLURRED", "HEY:thread working");
            }
        }
    }
    // =======================================

    // =======================================
    private void getLyricsText(String Title, String LyricsPageUrl)
    {
        // Fetches a lyrics page and keeps the HTML inside elements of class "lyrics". Text of ten
        // characters or fewer counts as not found (Error11); any failure shows Error10. Success
        // opens DialogLyrics.
        Log.i("LyricsLinks", "getLyricsText:START");
        // A desktop user agent and a search referrer are sent with the page request.
        String d = "Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6";
        String f = "http://www.google.com/search?q=lyrics+" + Title;
        String LyricsUrl = LyricsPageUrl;
        try
        {
            // Jsoup.connect(...).get() blocks, so this must run off the UI thread; it is reached
            // from the lyrics search thread.
            org.jsoup.nodes.Document Lyrics = Jsoup.connect(LyricsUrl).userAgent(d).referrer(f).get();
            Log.i("LyricsLinks", "getLyricsText:" + Lyrics.html());
            // The CSS selector keeps every element of class "lyrics"; html() joins their inner
            // HTML.
            Elements textLyrics = Lyrics.select(".lyrics");

            LyricsText = textLyrics.html();
            LyricsText = Database.br2nl(LyricsText).replace("&amp;", "&");
            Log.i("LyricsLinks", "getLyricsText:" + LyricsText);
            // For example, an empty page or the short text "N/A" both fall under the ten-character
            // limit and are reported as no lyrics.
            if (LyricsText.isEmpty() || LyricsText.length() <= 10)
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Toast.makeText(BaseActivity.context, Database.Error11, Toast.LENGTH_SHORT).show();
                        if (dialog != null)
                        {
                            dialog.dismiss();
                        }
                    }
                });
            }
            else
            {
                // DialogLyrics reads LyricsText, which was set just above.
                DialogLyrics();
            }
            // =======================================
            Log.i("LyricsLinks", "getLyricsText:" + LyricsText);
        }
        catch (IOException ex)
        {
            // Network and HTTP failures from Jsoup arrive as IOException and show Error10, the
            // same message as every other failure.
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    Toast.makeText(BaseActivity.context, Database.Error10, Toast.LENGTH_SHORT).show();
                    if (dialog !=null)
                    {
                        dialog.dismiss();
                    }
                }
            });
            ex.printStackTrace();
        }
        catch (Exception ex)
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    Toast.makeText(BaseActivity.context, Database.Error10, Toast.LENGTH_SHORT).show();
                    if (dialog != null)
                    {
                        dialog.dismiss();
                    }
                }
            });
            ex.printStackTrace();
        }
    }
    // =======================================


    // =======================================
    public synchronized void SearchForLyricsV2(String SongArtistText)
    {
        // Runs on the lyrics thread. It asks the lyrics endpoint for a "Tracks" object matching
        // the title and shows the "lyrics" field it contains. Like the other synchronized methods
        // here, it takes this activity's monitor, so it waits while FileParser_Thread or a cover
        // search holds it.
        Log.i("SearchForLyricsV2", "SearchForLyricsV2:START");
        // Orientation is locked so a rotation cannot recreate the activity during the request;
        // SenSorDetection at the end unlocks it.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        try
        {
            // The search words are sent under the key "search_words". getJSONObject throws
            // JSONException when "Tracks" is missing, which lands in the generic catch and shows
            // Error10.
            JSONObject GetInfo = Database.getJson("http://lyrics-api.example/Android_Search_For_CloudRadio.php","search_words",SongArtistText,0).getJSONObject("Tracks");
            // =======================================
            if (GetInfo != null)
            {
                if (GetInfo.toString()!="null")
                {
                    // getString throws when the "lyrics" key is absent, giving Error10 through the
                    // catch.
                    LyricsText = GetInfo.getString("lyrics");
                    // br2nl turns line-break tags into newlines, and "&amp;" is decoded by hand.
                    // Other entities stay as they are.
                    LyricsText = Database.br2nl(LyricsText).replace("&amp;", "&");
                    // The same ten-character threshold as getLyricsText decides "no lyrics"
                    // (Error11).
                    if (LyricsText.isEmpty() || LyricsText.length() <= 10)
                    {
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Toast.makeText(BaseActivity.context, Database.Error11, Toast.LENGTH_SHORT).show();
                                if (dialog != null)
                                {
                                    dialog.dismiss();
                                }
                            }
                        });
                    }
                    else
                    {
                        DialogLyrics();
                    }
                    // =======================================
                    Log.i("Tracks", "" + GetInfo);
                    Log.i("Lyrics", GetInfo.getString("lyrics"));
                }

            }

        } catch (IOException ex)
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    Toast.makeText(BaseActivity.context, Database.Error10, Toast.LENGTH_SHORT).show();
                    if (dialog != null)
                    {
                        dialog.dismiss();
                    }
                }
            });
            ex.printStackTrace();
        } catch (Exception ex)
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    Toast.makeText(BaseActivity.context, Database.Error10, Toast.LENGTH_SHORT).show();
                    if (dialog != null)
                    {
                        dialog.dismiss();
                    }
                }
            });
            ex.printStackTrace();
        }
        // Reached on every path, including the failure paths, so the orientation lock is always
        // released.
        SenSorDetection();
    }






    // =======================================
    private synchronized void SearchForLyrics(String SongArtistText)
    {
        // Searches the lyrics site for the track, takes the first song link and hands it to
        // getLyricsText. No link, or an empty href, gives Error11; an exception gives Error10.
        Log.i("LyricsLinks", "Lyrics:START");
        try
        {
            // The cleaned title is appended to this search base to form the request address.
            String b_genius = "http://genius.com/search?q=";
            String s = SongArtistText;
            s = Database.Cleanup(s);
            String d = "Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6";
            String f = "http://www.google.com/search?q=lyrics+" + s;
            String LyricsUrl = b_genius+s;
            Log.i("LyricsLinks", "Lyrics:"+LyricsUrl);
//            =======================================
            org.jsoup.nodes.Document doc = Jsoup.connect(LyricsUrl).userAgent(d).referrer(f).get();
            // Only anchors of class song_link count as search hits.
            Elements Links = doc.select("a.song_link");
            // An empty selection means the search returned nothing usable.
            if (Links.isEmpty())
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Toast.makeText(BaseActivity.context, Database.Error11, Toast.LENGTH_SHORT).show();
                        if (dialog != null)
                        {
                            dialog.dismiss();
                        }
                    }
                });
            }
            else
            {
                Log.i("LyricsLinks", "Lyrics:" + Links.text());

                // "abs:href" resolves the link against the page address; it is empty when the
                // attribute is missing.
                String urlFirstLyrics = Links.first().attr("abs:href");
                if (!urlFirstLyrics.isEmpty())
                {
                    // The cleaned title becomes part of the referrer of the page request.
                    getLyricsText(s, urlFirstLyrics);
                }
                else
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Toast.makeText(BaseActivity.context, Database.Error11, Toast.LENGTH_SHORT).show();
                            if (dialog != null)
                            {
                                dialog.dismiss();
                            }
                        }
                    });
                }
                Log.i("LyricsLinks", "Lyrics:" + urlFirstLyrics);
            }
        }
        catch (IOException ex)
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    Toast.makeText(BaseActivity.context, Database.Error10, Toast.LENGTH_SHORT).show();
                    if (dialog != null)
                    {
                        dialog.dismiss();
                    }
                }
            });
            ex.printStackTrace();
        }
        catch (Exception ex)
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    Toast.makeText(BaseActivity.context, Database.Error10, Toast.LENGTH_SHORT).show();
                    if (dialog != null)
                    {
                        dialog.dismiss();
                    }
                }
            });
            ex.printStackTrace();
        }
    }
    // =======================================


    // =======================================
    private synchronized void SearchForLyricsAllResults(String SongArtistText)
    {
        // Fetches the same search page and only logs the title, artist and link of each result;
        // nothing is stored or shown.
        Log.i("LyricsLinks", "Lyrics:START:"+SongArtistText);
        String b_genius = "http://genius.com/search?q=";
        String s = SongArtistText;
        s = Database.Cleanup(s);
        String d = "Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6";
        String referer = "http://www.google.com";
        String LyricsUrl = b_genius + s;
        Log.i("LyricsLinks", "Lyrics:" + LyricsUrl);
        // =======================================
        try
        {
            org.jsoup.nodes.Document doc = Jsoup.connect(LyricsUrl).userAgent(d).referrer(referer).get();
            // Each element of class search_result is one hit.
            Elements Info = doc.select(".search_result");
            // =======================================
            for (org.jsoup.nodes.Element InfoTrack : Info)
            {
                // text() on an empty selection gives "", so missing parts are logged as empty.
                String InfoTrack_title = InfoTrack.select(".song_title").text();
                String InfoTrack_artist = InfoTrack.select(".artist_name").text();
                String urlLyric = InfoTrack.select("a.song_link").attr("abs:href");
                Log.i("InfoTrack_title", "Lyrics:" + InfoTrack_title +" | "+InfoTrack_artist+" | "+urlLyric);
            }
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    // =======================================


    // =======================================
    private void SearchingLyric()
    {
        // Reuses the shared progress dialog for the lyrics search and adds a cancel action.
        dialog.setTitleText(getResources().getString(R.string.AllLyrics_Searching_lyrics) + TrackInfo);
        dialog.setContentText(getResources().getString(R.string.AllLyrics_Searching_Wait));
        dialog.setCancelable(false);
        // =======================================
        dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                Log.d("filePArser", "Conclling");
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Cancelling a lyrics search sets the same Cancelled flag as a station load and
                // then closes the whole screen.
                Cancelled = true;
                // finish ends the activity, so any later CheckCancelled call on it also reports
                // cancellation.
                finish();
                Log.e("filePArser", "Cancled:" + Cancelled);
            }

        });
        dialog.show();
    }
    // =======================================


    // =======================================
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Starts as true, so volume keys report the event as handled.
        boolean DO_Super=true;
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        // Only volume keys are intercepted; every other key goes to the default dispatch.
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (action == KeyEvent.ACTION_DOWN)
                {
                    // Only ACTION_DOWN steps the volume, so one press changes it by one step; the
                    // matching ACTION_UP is consumed as well.
                    AdjustVolume(1);
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (action == KeyEvent.ACTION_DOWN)
                {
                    AdjustVolume(-1);
                }
                break;
            default:
                // Keys other than volume keys keep the default handling and its return value.
                DO_Super = super.dispatchKeyEvent(event);
                break;
        }
        // Returning true for volume keys without calling super means the default volume handling
        // does not run; the slider is moved here instead.
        return DO_Super;
    }
    // =======================================

    // =======================================
    private void AdjustVolume(int i)
    {
        // Both values are floats so the percentage below uses float division.
        float MaxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float DefaultV = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        Log.i("volume1", "" + DefaultV);
        // =======================================
        DefaultV += i;
        // Steps outside 0..max are ignored. For example, at 15 of 15, a further +1 gives 16 and
        // nothing changes.
        if (DefaultV <= MaxVolume && DefaultV > -1)
        {
            // Example: max 15 and a new level of 8 gives (8 / 15) * 100 = 53.3, truncated to 53.
            int progress = (int) ((DefaultV/ MaxVolume) * 100);
            Log.i("volume", progress + " " + DefaultV + " " + MaxVolume);
            // Flag 0 sets the volume without showing the system volume UI.
            am.setStreamVolume(AudioManager.STREAM_MUSIC, (int) DefaultV, 0);
            SeekBar_volume.setProgress(progress);
            Log.i("volume2", "" + DefaultV);
        }
    }

    private void getCurrentVolume()
    {

        // Sets the slider to the current music volume as a percentage, for example 10 of 15 gives
        // 66.
        float MaxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float DefaultV = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        // =======================================
        int progress = (int) ((DefaultV/ MaxVolume) * 100);
        Log.i("volume", progress + " " + DefaultV + " " + MaxVolume);
        // The slider range is treated as 0 to 100 by both this method and the slider listener.
        SeekBar_volume.setProgress(progress);
    }
    // =======================================

    public Bitmap combineImages(Bitmap background, Bitmap foreground) {

        // Reads the cover view's laid-out size, so it must run after layout; a zero size makes
        // createScaledBitmap throw IllegalArgumentException.
        int Height_F = imgView_CoverAlbum.getHeight();
        int Width_F = imgView_CoverAlbum.getWidth();
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight();

        // A canvas the size of the screen holds the composite picture.
        Bitmap cs_back = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas comboImage = new Canvas(cs_back);

        // The background is stretched to the full screen, ignoring its aspect ratio.
        Bitmap bitmap=Bitmap.createScaledBitmap(background, width, height, true);
        Bitmap bitmap1=Bitmap.createScaledBitmap(foreground, Width_F, Height_F, true);

        comboImage.drawBitmap(bitmap, 0f, 0f, null);
        // The foreground is centred. For example, with a 1080x1920 screen and a 600x600 cover, it
        // is drawn at (240, 660).
        comboImage.drawBitmap(bitmap1, width/2-Width_F/2, height/2-Height_F/2, null);
        Typeface bold = Database.GetFont(context);
        Paint mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTypeface(bold);
        mPaint.setTextSize(100.0f);
        // The caption baseline sits 130 px below the cover's bottom edge, at the cover's left
        // edge.
        comboImage.drawText("Cloud Radio", width/2-Width_F/2, height/2+Height_F/2+130, mPaint);
        // =======================================


        Log.i("PARAM", width + " " + height + " " + Width_F + " " + Height_F);
        // =======================================
        return cs_back;
    }

    // =======================================
    // =======================================
    public Bitmap AddLogoImages(Bitmap background, Bitmap foreground,Bitmap googleplay) {
        Bitmap bitmap=null;
        try
        {
            // Builds the share picture: the captured screen stretched to display size, the store
            // badge at its own size, a 50x50 logo and a caption. Any failure returns null.
            int width = getWindowManager().getDefaultDisplay().getWidth();
            int height = getWindowManager().getDefaultDisplay().getHeight();

            int widthplay= googleplay.getWidth();
            int heightplay= googleplay.getHeight();

            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas comboImage = new Canvas(bitmap);

            // Scaling to the badge's own width and height copies it unchanged in size.
            Bitmap bitmap2=Bitmap.createScaledBitmap(googleplay, widthplay, heightplay, true);
            Bitmap bitmap1=Bitmap.createScaledBitmap(background, width, height, true);
            Bitmap bitmap3=Bitmap.createScaledBitmap(foreground, 50, 50, true);

            comboImage.drawBitmap(bitmap1, 0f, 0f, null);
            // Example for a 1080x1920 screen: the badge's top-left corner is at (340, 1620).
            comboImage.drawBitmap(bitmap2, width/2-200, height - 300, null);

            // For the same screen, the logo sits at (190, 1820), below the badge.
            comboImage.drawBitmap(bitmap3, width/2-350, height - 100, null);
            Typeface bold = Database.GetFont(context);
            Paint mPaint = new Paint();
            mPaint.setColor(Color.WHITE);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setTypeface(bold);
            mPaint.setTextSize(50.0f);
            // The caption starts 50 px right of the logo, at x = 240 on a 1080 px screen, with its
            // baseline at 1860.
            comboImage.drawText("Cloud Radio Pro (Record & Lyrics)", width / 2 - 350+50, height - 60, mPaint);
            // =======================================
        }
        catch (Exception e)
        {
            // Any exception, such as a null bitmap, leaves the result null for the caller to
            // check.
            bitmap = null;
        }


            // =======================================
        return bitmap;
    }

    // =======================================
    private void HideMeBeforeShare()
    {
        // Hides every control so a screen capture shows only the station and track.
        // ShowMeAfterShare undoes this.
        imgView_google_music.setVisibility(View.GONE);
        LinearLayout_VolumeBar.setVisibility(View.GONE);
        switch_record.setVisibility(View.GONE);
        imgView_share.setVisibility(View.GONE);
        img_bookmark.setVisibility(View.GONE);
        imageView_smart_lyrics.setVisibility(View.GONE);
        imageView_report_bug.setVisibility(View.GONE);
        btn_close.setVisibility(View.GONE);
        btnBackward.setVisibility(View.GONE);
        btnPlay.setVisibility(View.GONE);
        btnForward.setVisibility(View.GONE);
        btnfavourite.setVisibility(View.GONE);
    }

    private void ShowMeAfterShare()
    {
        // Everything is set back to VISIBLE, whatever state each control had before hiding,
        // including track actions that were hidden because no title was known.
        imgView_google_music.setVisibility(View.VISIBLE);
        LinearLayout_VolumeBar.setVisibility(View.VISIBLE);
        btn_close.setVisibility(View.VISIBLE);
        btnBackward.setVisibility(View.VISIBLE);
        btnPlay.setVisibility(View.VISIBLE);
        btnForward.setVisibility(View.VISIBLE);
        btnfavourite.setVisibility(View.VISIBLE);
        imgView_share.setVisibility(View.VISIBLE);
        img_bookmark.setVisibility(View.VISIBLE);
        imageView_smart_lyrics.setVisibility(View.VISIBLE);
        imageView_report_bug.setVisibility(View.VISIBLE);
        switch_record.setVisibility(View.VISIBLE);
    }
    // =======================================

    private Bitmap PreparePicForShare()
    {
        Bitmap bitmap = null;
        try
        {
            int height_t = LinearLayoutPlayerBackground.getHeight();
            int width_t = LinearLayoutPlayerBackground.getWidth();

            // The drawing cache must be enabled and built before getDrawingCache returns a bitmap
            // of the layout.
            LinearLayoutPlayerBackground.setDrawingCacheEnabled(true);
            LinearLayoutPlayerBackground.buildDrawingCache();
            // =======================================
            Bitmap icon = BitmapFactory.decodeResource(context.getResources(),R.drawable.logo);
            Bitmap googleplay = BitmapFactory.decodeResource(context.getResources(),R.drawable.google_music);
            // Returns the layout's cached bitmap.
            Bitmap bm = LinearLayoutPlayerBackground.getDrawingCache();
            // The cache is copied so later cache rebuilds cannot change the bitmap being shared.
            bm = Bitmap.createBitmap(bm);
            // =======================================
            bitmap = AddLogoImages(bm, icon,googleplay);
        }
        catch(Exception e) {}
        // =======================================
        return bitmap;
    }

    private Bitmap LoadBlurredLogo(Bitmap LogoRadio)
    {
        // Three blur passes for the background behind the station logo. Null on failure, which
        // callers check before using it.
        Bitmap outputLogoRadio3=null;
        try
        {
            // Each pass feeds the next, the same chaining as LoadBlur but with one pass fewer.
            Bitmap outputLogoRadio = Blurr(LogoRadio);
            Bitmap outputLogoRadio2 = Blurr(outputLogoRadio);
            outputLogoRadio3 = Blurr(outputLogoRadio2);
        }
        catch (Exception e){}
        // =======================================
        return outputLogoRadio3;
    }

    private void DownLoadLogo()
    {
        // Loads the logo only once per station; onCreate clears LogoRadio so each new station
        // triggers a load.
        if (LogoRadio == null)
        {
            // The bundled logo stands in while loading, for an empty URI and on failure. Results
            // are cached in memory and on disk, drawn with rounded corners, and every loaded
            // bitmap is scaled to 150x150.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.logo)
                    .showImageForEmptyUri(R.drawable.logo)
                    .showImageOnFail(R.drawable.logo)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .displayer(new RoundedBitmapDisplayer(20))
                    .postProcessor(new BitmapProcessor() {
                        @Override
                        public Bitmap process(Bitmap bmp) {
                            // The last argument disables filtering, so the scale uses the fastest
                            // resampling; the blurred background is derived from this 150x150
                            // copy.
                            return Bitmap.createScaledBitmap(bmp, 150, 150, false);
                        }
                    })
                    .build();
            // =======================================
            ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
            // Loader threads run two steps below normal priority, so image work yields to playback
            // and the UI.
            config.threadPriority(Thread.NORM_PRIORITY - 2);
            config.denyCacheImageMultipleSizesInMemory();
            config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
            config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
            // LIFO order makes the most recently requested image load first.
            config.tasksProcessingOrder(QueueProcessingType.LIFO);
            config.writeDebugLogs();
            // =======================================
            ImageLoader.getInstance().init(config.build());
            // =======================================
            imageLoader.displayImage(StationListenInfo.logo, Radio_Logo, options, new SimpleImageLoadingListener()
            {
                @Override
                public void onLoadingCancelled(String imageUri, View view)
                {
                    super.onLoadingCancelled(imageUri, view);

                }
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    // =======================================
                    LogoRadio = loadedImage;
                    // =======================================

                    if (LogoRadio != null) {
                        // The loaded logo is stored on the station so later intents and saved
                        // state carry it.
                        StationListenInfo.StationLogo = LogoRadio;
                        Radio_Logo.setImageBitmap(LogoRadio);
                        // =======================================

                        if (Build.VERSION.SDK_INT > 17)
                        {
                            // Blur needs API 17 or later (see Blurr); the check uses above 17.
                            blurlogo = LoadBlurredLogo(LogoRadio);
                            // =======================================
                            if (blurlogo != null)
                            {
                                LinearLayoutPlayerBackground.setBackground(new BitmapDrawable(getResources(), blurlogo));
                            }
                        }
                        // =======================================
                    }
                }
            });
        }
    }

    // =======================================
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        // super runs first so the framework saves the view state before the extra keys are added.
        super.onSaveInstanceState(savedInstanceState);
        // =======================================
        savedInstanceState.putParcelable("StationListenInfo", StationListenInfo);
        // Read back in onCreate to skip the automatic stream load after a recreation such as a
        // rotation.
        savedInstanceState.putShort("started", (short) 1);
    }

    // =======CHECK IF FB IS INSTALLED=====================
    private boolean IsFacebookInstalled()
    {
        // Checks whether the package "com.facebook.katana" is installed.
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try
        {
            // getPackageInfo throws NameNotFoundException when the package is absent, which gives
            // false.
            pm.getPackageInfo("com.facebook.katana", PackageManager.GET_META_DATA);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    // ======CHECK IF FIRST TIME RUN THE TAP TAGET INFO=================================
    private void TapTargetInfo()
    {
        // Shows the guided tour of the player controls once per install, keyed on
        // "MyStation_Target_Show".
        TinyDB tinydb = new TinyDB(context);
        if (tinydb.getBoolean("MyStation_Target_Show") == false)
        {
            try
            {
                // The flag is stored before the tour starts, so a failure while showing it does
                // not bring the tour back.
                tinydb.putBoolean("MyStation_Target_Show", true);
                // The targets are shown in list order, and none can be dismissed by tapping
                // outside. Any exception, such as a missing view, is swallowed.
                new TapTargetSequence(this)
                        .targets(
                                TapTarget.forView(findViewById(R.id.imgView_bookmark), getString(R.string.Tap_fav), getString(R.string.Tap_Fav_comment))
                                        .cancelable(false)
                                        .icon(ContextCompat.getDrawable(context,R.drawable.heart)),
                                TapTarget.forView(findViewById(R.id.imageView_smart_lyrics), getString(R.string.Tap_search), getString(R.string.Tap_Search_comment)).cancelable(false)
                                        .icon(ContextCompat.getDrawable(context,R.drawable.smart_song)),
                                TapTarget.forView(findViewById(R.id.imgView_share), getString(R.string.Tap_share),getString(R.string.Tap_share_comment)).cancelable(false)
                                        .icon(ContextCompat.getDrawable(context,R.drawable.share)),
                                TapTarget.forView(findViewById(R.id.imageView_report_bug), getString(R.string.Tap_report), getString(R.string.Tap_report_comment)).cancelable(false)
                                        .icon(ContextCompat.getDrawable(context,R.drawable.bug))
                                        .transparentTarget(true),
                                TapTarget.forView(findViewById(R.id.btnfavourite), getString(R.string.Tap_fav2),getString(R.string.Tap_fav2_comment)).cancelable(false)
                                        .icon(ContextCompat.getDrawable(context,R.drawable.star))
                                        .transparentTarget(true),
                                TapTarget.forView(findViewById(R.id.btnRecord), getString(R.string.Tap_record), getString(R.string.Tap_rec_comment)).cancelable(false)
                                        .transparentTarget(true))
                        .listener(new TapTargetSequence.Listener()
                        {
                            @Override
                            public void onSequenceFinish()
                            {

                            }

                            @Override
                            public void onSequenceStep(TapTarget lastTarget, boolean targetClicked)
                            { }

                            @Override
                            public void onSequenceCanceled(TapTarget lastTarget)
                            { }
                        }).start();
            }
            // =======================================
            catch (Exception e1) {}
        }
    }

    public JSONObject writeJSON(Station StationListenInfo)
    {

        // Builds a JSON object holding seven station fields for passing elsewhere.
        JSONObject CurrentStation = new JSONObject();
        try
        {
            // org.json's put with a null value removes the key, so null station fields are simply
            // left out.
            CurrentStation.put("name",StationListenInfo.name);
            CurrentStation.put("slogan",StationListenInfo.slogan);
            CurrentStation.put("logo",StationListenInfo.logo);
            CurrentStation.put("location",StationListenInfo.location);
            CurrentStation.put("listen_url",StationListenInfo.listen_url);
            CurrentStation.put("media_type",StationListenInfo.media_type);
            CurrentStation.put("bitrate",StationListenInfo.bitrate);

            // =======================================

        } catch (JSONException e1) {
            // On JSONException the caller receives null, not a partial object.
            CurrentStation = null;
            e1.printStackTrace();
        }
        return CurrentStation;
    }
    // =======================================

    // =======       REQUEST PERMISSION RESULTS =======================
    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults)
    {
        // super runs first, then the request codes are matched: 1 comes from
        // isStoragePermissionGranted and 2 from isPhoneStatePermissionGranted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode)
        {       // REQUEST PERMISSION FOR WRITING ON SDCARD FOR ANDROID > 6.0
            // Storage permission result, requested before recording.
            case 1:
                try
                {
                    // grantResults can be empty when the request is interrupted; the index error
                    // is swallowed by the catch.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    {
                        Log.v("SettingDialog","Permission: "+permissions[0]+ "was "+grantResults[0]);
                    }
                    else
                    {
                        AlertDialog("WRITE_EXTERNAL_STORAGE", getString(R.string.storage_permissions));
                    }
                } catch (Exception e) { }
                break;


            // Phone-state permission result, requested at the start of onCreate.
            case 2: // REQUEST PERMISSION FOR READ PHONE STATE FOR ANDROID > 6.0
                try
                {
                    if (grantResults[0]== PackageManager.PERMISSION_GRANTED)
                    {
                        Log.v("SettingDialog","Permission: "+permissions[0]+ "was "+grantResults[0]);
                    }
                    else
                    {
                        AlertDialog("READ_PHONE_STATE", getString(R.string.Permission_phone_state));
                    }
                } catch (Exception e) { }
                break;
        }
    }
    // =======================================

    public  boolean isStoragePermissionGranted()
    {
        boolean ResponseBoolean= false;
        // Runtime permissions exist from API 23. Earlier versions grant the permission at install
        // time, so the method returns true.
        if (Build.VERSION.SDK_INT >= 23)
        {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED)
            {
                Log.v("StationListenActivity","Permission is granted");
                ResponseBoolean = true;
            }
            else
            {
                Log.v("StationListenActivity","Permission is revoked");
                // The request is asynchronous, so this call returns false. The recording action
                // that asked is dropped, and the user must try again after granting.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                // The answer comes back in onRequestPermissionsResult with code 1.
                ResponseBoolean = false;
            }
        }
        else
        { //permission is automatically granted on sdk<23 upon installation
            Log.v("StationListenActivity","Permission is granted");
            ResponseBoolean = true;
        }
        return ResponseBoolean;
    }

    // =======================================
    private void AlertDialog(String Title,String Message)
    {
        // Explains a refused permission. The single button only closes the dialog.
        new AlertDialog.Builder(StationListenActivity.this)
                .setTitle("Permission Requested : " + Title)
                .setMessage(Message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert).show();
    }
    // =======================================

    // =======       REQUEST PERMISSION ON Phone_State   =======================
    public  boolean isPhoneStatePermissionGranted()
    {
        // Same pattern as isStoragePermissionGranted, for READ_PHONE_STATE with request code 2.
        boolean ResponseBoolean= false;
        if (Build.VERSION.SDK_INT >= 23)
        {
            if (getContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE)== PackageManager.PERMISSION_GRANTED)
            {
                Log.v("SettingDialog","Permission is granted");
                ResponseBoolean = true;
            }
            else
            {
                Log.v("SettingDialog","Permission is revoked");
                // Returns false right away; the result arrives later in
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 2);
                ResponseBoolean = false;
            }
        }
        else
        { //permission is automatically granted on sdk<23 upon installation
            Log.v("SettingDialog","Permission is granted");
            ResponseBoolean = true;
        }
        return ResponseBoolean;
    }

    MediaService mediaService;
    // =======================================
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // requestWindowFeature must be called before any content is added, so it precedes
        // super.onCreate and setContentView.
        requestWindowFeature(this.getWindow().FEATURE_NO_TITLE);
        // The fullscreen flag hides the status bar for this screen.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Bitmap bitmap = null;

        // =======================================
        LogoRadio = null;
        // Clearing both statics forces DownLoadLogo to fetch and blur this station's logo.
        blurlogo = null;
        // context is assigned before anything else so the helpers and dialogs below can use it.
        context = StationListenActivity.this;
        // Keeps the MediaService handle returned for this activity.
        mediaService = MediaService.with(StationListenActivity.this);

        // =======================================
        try
        {
            // Keeps the screen on while this activity is shown, unless the setting stores "0".
            if (LoadScreenSetting())
            {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

            // These flags are set before the views exist. ThreadChecker at the end relies on
            // PlayerStarted already being true.
            WakeUpPlayer = true;
            Log.e("InterstellarAds", "" + InterstellarAds);
            //=======Inits Controls=============================
            Restoring = true;
            // The polling loop runs only while this is true.
            PlayerStarted = true;
            // =======================================
            // =======================================
            super.onCreate(savedInstanceState);
            // =======================================
            // =======================================
            isPhoneStatePermissionGranted();
            // The layout must be set before any findViewById below.
            setContentView(R.layout.player_v2);


            // =======================================
            if (savedInstanceState != null)
            {
                // Only a recreated activity has saved state; it restores 1, which blocks the
                // automatic load further down.
                started = savedInstanceState.getShort("started");
            }

            // Drops any cover lookup still running.
            if (downloadImageFromLastFM2 != null)
                downloadImageFromLastFM2.cancel(true);

            try
            {
                // Decoded only once per process because Default_icon is static.
                if (Default_icon == null)
                {
                    Default_icon = BitmapFactory.decodeResource(context.getResources(),R.drawable.logo);
                }
                // Fallback bytes that DownloadImage uses after a failed download.
                DefaultImagebyteArray = Bitmap2Array(Default_icon);
            } catch (OutOfMemoryError | Exception e)
            {

            }
            // The progress dialog is created up front so StartindDialog and SearchingLyric can
            // configure and show it.
            dialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
            dialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            // Favourites are loaded once here; the favourite button reloads the list after each
            // change.
            StationsIds = Database.LoadIDFavouriteStation(context);
            // The count is captured for the forward and backward listeners and is not refreshed
            // when favourites change later.
            final int TotalFav = StationsIds.size();


            // =======================================
            final Bundle b = getIntent().getExtras();
            // =======================================
            Log.i("onCreate", "onCreate " + (b.getParcelable("StationListenInfo") == null) + " " + MediaService.StationListenInfo);
            // Intent extras win; without one, the station MediaService is already playing is
            // shown. If the intent has no extras, b is null, and the outer catch skips the rest of
            // setup.
            StationListenInfo = (b.getParcelable("StationListenInfo") == null ? MediaService.StationListenInfo : b.getParcelable("StationListenInfo"));
            Log.e("StationListenInfo", StationListenInfo.media_type);

            final int StationId = StationListenInfo.StationId;
            Log.w("StationsIds", "" + StationsIds);
            Log.w("StationId", "" + StationId);
            // =======================================

            try
            {
                bitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.logo); } catch (OutOfMemoryError | Exception e)
            {

            }

            final String station_code = StationListenInfo.station_code;
            String name = StationListenInfo.name;
            String slogan = StationListenInfo.slogan;
            String frequency = StationListenInfo.frequency;
            String band = StationListenInfo.band;
            String url = StationListenInfo.url;
            String twitter_id = StationListenInfo.twitter_id;
            String logo = StationListenInfo.logo;
            String location = StationListenInfo.location;
            String description = StationListenInfo.description;

            String email = StationListenInfo.email;
            String phone = StationListenInfo.phone;
            String mailing_address = StationListenInfo.mailing_address;
            String language= StationListenInfo.language;
            String language_id = StationListenInfo.language_id;
            String genre_id = StationListenInfo.genre_id;
            String genre_name = StationListenInfo.genre_name;
            String region_id = StationListenInfo.region_id;
            String tz= StationListenInfo.tz;
            String tz_offset= StationListenInfo.tz_offset;
            String content_classification = StationListenInfo.content_classification;
            final int link_id= StationListenInfo.link_id;
            final String listen_url = StationListenInfo.listen_url;
            String bitrate= StationListenInfo.bitrate;
            final String media_type= StationListenInfo.media_type;
            final  String is_direct= StationListenInfo.is_direct;

            // A logo already held by the station replaces the bundled default.
            if (StationListenInfo.StationLogo != null)
            {
                bitmap = StationListenInfo.StationLogo;
            }

            // StationName appears in the loading dialog title.
            StationName = name;
            // =======================================
            // =======================================
            stationSqlHelper = new StationSqlHelper(context);
            // Opens a writable database for the recent-station record and closes the helper right
            // after.
            sqLiteDatabase = stationSqlHelper.getWritableDatabase();

            // =======================================
            if (!Database.InsertRecentStation(context, sqLiteDatabase, StationListenInfo))
            {
                // When InsertRecentStation reports false, the existing recent entry is updated
                // instead.
                Database.UpdateRecentStation(context,StationListenInfo.StationId);
            }
            // The helper is closed here; later writes open their own helper.
            stationSqlHelper.close();
            // =======================================

            am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Binding all views at this point lets the listeners and receiver below use these
            // fields.
            LinearLayoutPlayerBackground = (LinearLayout)findViewById(R.id.LinearLayoutPlayerBackground);
            LinearLayout_VolumeBar = (LinearLayout)findViewById(R.id.LinearLayout_VolumeBar);
            btnRecord = (Button) findViewById(R.id.btnRecord);
            songName = (TextView) findViewById(R.id.TitleSong);
            RadioTitle = (TextView) findViewById(R.id.RadioTitle);
            widget_artist_album_text = (TextView) findViewById(R.id.widget_artist_album_text);
            imgView_CoverAlbum=(ImageView) findViewById(R.id.imgView_CoverAlbum);
            btnPlay = (ImageView) findViewById(R.id.btnPlay);
            btnBackward = (ImageView) findViewById(R.id.btnBackward);
            btnForward = (ImageView) findViewById(R.id.btnForward);
            btn_close = (ImageView) findViewById(R.id.btn_close);
            Radio_Logo = (ImageView) findViewById(R.id.Radio_Logo);
            btnfavourite = (ImageView) findViewById(R.id.btnfavourite);
            switch_record=(Switch) findViewById(R.id.switch_record);
            img_bookmark = (ImageView) findViewById(R.id.imgView_bookmark);
            RadioDescription=(TextView) findViewById(R.id.RadioDescription);
            RadioSlogon=(TextView) findViewById(R.id.RadioSlogon);
            textView_time=(TextView) findViewById(R.id.textView_time);
            imgView_share =(ImageView) findViewById(R.id.imgView_share);
            imageView_smart_lyrics =(ImageView) findViewById(R.id.imageView_smart_lyrics);
            imgView_google_music = (ImageView) findViewById(R.id.imgView_google_music);
            imageView_report_bug =(ImageView) findViewById(R.id.imageView_report_bug);
            facebook =(ImageView) findViewById(R.id.facebook);

            RelativeLayout_artcover = (RelativeLayout)findViewById(R.id.RelativeLayout_artcover);
            RelativeLayout_buttons = (LinearLayout)findViewById(R.id.RelativeLayout_buttons);
            SeekBar_volume = (SeekBar) findViewById(R.id.SeekBar_volume);


            // =====================================

            widget_artist_album_text.setText("");
            // ====================================

            // =======================================
            DownLoadLogo();
            imgView_CoverAlbum.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (IsFacebookInstalled())
                    {
                    }
                }
            });

            facebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (IsFacebookInstalled())
                    {
                    }

                }
            });

            // The title uses the app font and is underlined because tapping it opens the station's
            // web address.
            RadioTitle.setTypeface(Database.GetFont(context));
            RadioTitle.setText(name);
            RadioTitle.setPaintFlags(RadioTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // =======================================

            getCurrentVolume();
            // The volume changes only when the user lets go of the slider, not while dragging.
            SeekBar_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
            {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar)
                {
                    // Maps the slider percentage back to a volume step.
                    int MaxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // Example: progress 60 with a maximum of 15 gives 0.6 * 15 = 9.0.
                    float DefaultV = (float) (seekBar.getProgress()/100.0 * MaxVolume);
                    Log.i("volume", seekBar.getProgress()+" "+DefaultV+" "+MaxVolume);
                    // The cast to int drops the fraction, so 9.9 becomes step 9.
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, (int) DefaultV, 0);
                }
            });
            // =======REPORT BUG BUTTON===========================
            imageView_report_bug.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentManager fragmentManager = getFragmentManager();
                    report_problem Report = new report_problem();

                    Bundle Data2Dialog = new Bundle();
                    // The report fragment receives the station code under "station_id".
                    Data2Dialog.putString("station_id", station_code);
                    Report.setArguments(Data2Dialog);
                    Report.show(fragmentManager, "Report");

                }
            });
            // =============================================

            RadioTitle.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0) {
                    // An empty web address does nothing; a null one throws inside the click
                    // handler.
                    if (!StationListenInfo.url.equals(""))
                    {
                        // ACTION_VIEW with an http address opens the browser or another matching
                        // app.
                        StationListenActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(StationListenInfo.url)));
                    }
                }
            });

            // A Timer is created here, but no task is scheduled on it in this class.
            timer = new Timer();
            // Shows the format, bitrate and location, for example "mp3(128)-Berlin".
            RadioDescription.setText(media_type +"("+bitrate+")-"+location);
            // A null slogan shows as empty text.
            RadioSlogon.setText(slogan == null ? "" : slogan);
            // =============================================
            FragmentManager fragmentManager = getFragmentManager();

            // Shares plain text naming the station, and the current song when a complete title is
            // known.
            imgView_share.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                    // ================================
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Cloud Radio");
                    // ================================

                    // ================================
                    if (SongBookMark != null && SongBookMark != "" && SongBookMark.length() > 2 && Database.CompleteTrackInfo(SongBookMark))
                    {
                        // The track title is placed in brackets between the station name and the
                        // "on ... using" text.
                        String shareBody = (String) getResources().getText(R.string.StationListenActivity_Listening_share) + " " + StationListenInfo.name + " [" + SongBookMark + "] " + (String) getResources().getText(R.string.StationListenActivity_Listening_shareOn) + " " + (String) getResources().getText(R.string.StationListenActivity_Listening_shareUsing);
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        startActivity(Intent.createChooser(sharingIntent, getResources().getText(R.string.StationListenActivity_Listening_shareVia)));
                    }
                    else
                    {
                        // Without a usable title only the station is shared.
                        String shareBody  = (String) getResources().getText(R.string.StationListenActivity_Listening_share) + " " + StationListenInfo.name + " " + (String) getResources().getText(R.string.StationListenActivity_Listening_shareOn) + " " + (String) getResources().getText(R.string.StationListenActivity_Listening_shareUsing);
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        startActivity(Intent.createChooser(sharingIntent, getResources().getText(R.string.StationListenActivity_Listening_shareVia)));
                    }
                }


            });

            imgView_google_music.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0) {
                    // Opens the store's music search for the current title, URL-encoded so spaces
                    // and symbols survive.
                    StationListenActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q="+Uri.encode(SongBookMark)+"&c=music")));
                }
            });
            // =============================================
            imageView_smart_lyrics.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                    // Shows the searching dialog first; the search itself runs on its own thread
                    // because it does network I/O.
                    SearchingLyric();
                    final String s = IcyDataSongTitle;
                    // Uses SongBookMark, the last complete title, as the search text.
                    ThreadLyrcisGrabber = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            SearchForLyricsV2(SongBookMark);
                        }
                    });
                    if (ThreadLyrcisGrabber != null)
                    {
                        // A freshly created Thread is not alive, so it starts on every click.
                        if (!ThreadLyrcisGrabber.isAlive())
                            ThreadLyrcisGrabber.start();
                    }
                    // =============================================
                }
            });


            // ====BTN FORWARD================
            btnForward.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Index of the current station among the favourites, or 0 when it is not one
                    // of them.
                    int IndexInArray = 0;
                    Log.i("TotalFav", "TotalFav" + TotalFav);
                    // ==========================================
                    if (TotalFav > 0) {
                        try {
                            // ==========================================
                            int CurrentStation = StationId;
                            int CurrentLink_id = link_id;

                            // ===================================
                            IndexInArray = GetCurrentFavIndex(CurrentStation, CurrentLink_id) == -1 ? 0 : GetCurrentFavIndex(CurrentStation, CurrentLink_id);
                            // Forward moves to the previous entry. The + TotalFav is needed
                            // because Java's % keeps the sign of the left operand: with 4
                            // favourites and index 0, (-1 % 4) is -1, plus 4 gives 3, and 3 % 4 is
                            // 3, the last entry.
                            Log.i("IndexInArray", "" + IndexInArray);
                            // wrap around to the last favourite when at the first one
                            BothId NextId = StationsIds.get(((IndexInArray - 1) % TotalFav + TotalFav) % TotalFav);
                            // Loads the full Station row for that favourite's id.
                            Station NextStation = Database.LoadStationById(context, NextId.Station_id);
                            // Stops the running player before switching stations and marks it as
                            // not playing.
                            if (MediaService.player != null)
                            {
                                Intent stopIntent = new Intent(context,MediaService.class);
                                stopIntent.setAction("com.msoft.cloudradio.player.ACTION_STOP");
                                startService(stopIntent);
                                MediaService.isPlaying = false;
                            }

                            // The current screen finishes first, then a fresh instance opens for
                            // the chosen station.
                            finish();

                            intent = new Intent(context, StationListenActivity.class);
                            // NEW_TASK is needed because the start goes through context; CLEAR_TOP
                            // removes older instances above an existing one.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("StationListenInfo", NextStation);
                            startActivity(intent);

                            // isPlaying was just cleared whenever a player existed, so a player
                            // thread is started for the new station.
                            if (!MediaService.isPlaying)
                            {
                                Runnable r = new StartPlayerThread(context, NextStation);
                                new Thread(r).start();
                            }


                            // Restarts polling only if the old poll thread has ended.
                            if (ThreadChecking != null)
                            {
                                if(!ThreadChecking.isAlive())
                                {
                                    PlayerStarted = true;
                                    ThreadChecker();
                                }
                            }

                        } catch (Exception e) {
                        }
                    } else {
                        // With no favourites the buttons only show Error05.
                        Toast.makeText(context, Database.Error05, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // =============================================

            // =============================================
            btn_close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Closes the screen; onPause and onDestroy then hand over to the floating icon
                    // if it is enabled.
                    finish();
                }
            });
            // =============================================

            // =============================================
            btnBackward.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Backward mirrors forward but moves to the next entry.
                    int IndexInArray = 0;
                    Log.i("TotalFav", "TotalFav" + TotalFav);
                    // ==========================================
                    if (TotalFav > 0) {
                        try {
                            // ==========================================

                            int CurrentStation = StationId;
                            int CurrentLink_id = link_id;
                            // ===================================
                            IndexInArray = GetCurrentFavIndex(CurrentStation, CurrentLink_id) == -1 ? 0 : GetCurrentFavIndex(CurrentStation, CurrentLink_id);
                            Log.i("IndexInArray", "" + IndexInArray);
                            // Example with 4 favourites: index 3 wraps to (3 + 1) % 4 = 0. A
                            // station that is not a favourite starts from index 0 and goes to
                            // entry 1.
                            BothId NextId = StationsIds.get((IndexInArray + 1) % TotalFav);
                            Station NextStation = Database.LoadStationById(context, NextId.Station_id);

                            // ===================================
                            if (MediaService.player != null)
                            {
                                // The same stop-then-switch sequence as the forward button.
                                Intent stopIntent = new Intent(context,MediaService.class);
                                stopIntent.setAction("com.msoft.cloudradio.player.ACTION_STOP");
                                startService(stopIntent);
                                MediaService.isPlaying = false;
                            }


                            // The screen finishes before the next station's screen is started.
                            finish();
                            intent = new Intent(context, StationListenActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("StationListenInfo", NextStation);
                            startActivity(intent);

                            // isPlaying was set to false above whenever a player existed, so
                            // playback restarts on the new station.
                            if (!MediaService.isPlaying)
                            {
                                Runnable r = new StartPlayerThread(context, NextStation);
                                new Thread(r).start();
                            }


                            if (ThreadChecking != null)
                            {
                                if(!ThreadChecking.isAlive())
                                {
                                    PlayerStarted = true;
                                    ThreadChecker();
                                }
                            }

                        } catch (Exception e) {
                        }
                    } else {
                        Toast.makeText(context, Database.Error05, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // =============================================

            url=listen_url;

            // Shared intent aimed at MediaService; its action and extras are set later for stop or
            // play.
            intent = new Intent(context ,MediaService.class);

            // Parser threads read this static address, not the local url.
            CurrentUrl =url;



            // Logs the three values that decide the branches below.
            Log.i("Chromecast", ""+MediaService.isPlaying+" "+MediaService.CurrentstreamUrl+" "+CurrentUrl);
            // ============================================
            if (CheckChromeCastConnected() && MediaService.streamUrl != null && !MediaService.CurrentstreamUrl.equals(CurrentUrl))
            {
                // A cast session playing a different address is stopped, and this station is
                // parsed and sent to the cast service.
                BaseActivity.sendMessage("Stop=");
                // The loading dialog is shown before parsing so the user can cancel.
                StartindDialog();
                NewFileParser = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs off the UI thread because FileParser_Thread does network I/O and
                        // blocks.
                        FileParser_Thread(CurrentUrl, is_direct);
                    }
                });
                NewFileParser.start();
            }
            // ============================================
            else if (CheckChromeCastConnected() && MediaService.streamUrl != null && !MediaService.isPlaying)
            {
                // Same address on the cast session but nothing playing locally: the cast is
                // stopped and restarted.
                BaseActivity.sendMessage("Stop=");
                StartindDialog();
                NewFileParser = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FileParser_Thread(CurrentUrl, is_direct);
                    }
                });
                NewFileParser.start();
            }
            // ============================================

                // ===================================
            else if(!MediaService.isPlaying)
            {
                // Local playback only auto-starts when the service status is null, IDLE or
                // STOPPED, so a paused, loading or errored player is left alone.
                Log.i("MediaService", "" + (MediaService.status == null));
                // ============================================
                if (MediaService.status != null)
                {
                    Log.i("MediaService IDLE", "" + MediaService.status.equals("PlaybackStatus_IDLE"));
                    Log.i("MediaService STOPPED", "" + MediaService.status.equals("PlaybackStatus_STOPPED"));
                    Log.i("MediaService PAUSED", ""+MediaService.status.equals("PlaybackStatus_PAUSED"));
                    Log.i("MediaService ERROR", ""+MediaService.status.equals("PlaybackStatus_ERROR"));
                    Log.i("MediaService LOADING", "" + MediaService.status.equals("PlaybackStatus_LOADING"));
                    Log.i("MediaService PLAYING", "" + MediaService.status.equals("PlaybackStatus_PLAYING"));
                }
                // ===================================

                if( MediaService.status == null || MediaService.status.equals("PlaybackStatus_IDLE") || MediaService.status.equals("PlaybackStatus_STOPPED") )
                {
                    Log.i("MediaService FileParserHasStarted", "" + FileParserHasStarted);
                    Log.i("MediaService started", ""+ started);
                    // Starts only if no parser is already running and this is not a recreated
                    // instance, whose started value is 1.
                    if (!FileParserHasStarted && started == 0) {
                        Log.i("MediaService hrere", "hrere");
                        // The dialog gives the user a Cancel button while the stream address is
                        // resolved.
                        StartindDialog();
                        NewFileParser = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                FileParser_Thread(CurrentUrl, is_direct);
                            }
                        });
                        NewFileParser.start();
                    }

                }
                // =======================================
            }
            // ==============CHECK STATION FAVOURITE======================
            if (AlreadyFavStation(StationId,link_id))
            {
                Log.i("AlreadyFavStation", ""+StationId);
                // A filled star marks a favourite; a grey star marks a station that is not one.
                btnfavourite.setImageResource(R.drawable.star);
            }
            else
            {
                btnfavourite.setImageResource(R.drawable.star_grey);
            }

            // A final copy for use inside the bookmark listener.
            final String StationCode = station_code;
            img_bookmark.setVisibility(View.INVISIBLE);

            // =======BOOKMARKING=======================================
            img_bookmark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    // Bookmarks the current song when its title is complete; any failure is
                    // ignored.
                    try
                    {
                        // =====================================
                        if (Database.CompleteTrackInfo(SongBookMark))
                        {
                            // =======================================
                            stationSqlHelper = new StationSqlHelper(getBaseContext());
                            // Each bookmark opens its own database and closes it after the insert.
                            SQLiteDatabase sqLiteDatabase = stationSqlHelper.getWritableDatabase();
                            // =======================================
                            Date date = new Date();
                            Timestamp timestamp = new Timestamp(date.getTime());
                            // =======================================
                            Log.i("SONGNAME", "song="+IcyDataSongTitle);
                            // =======================================
                            String Songname_Cleaned = SongBookMark;
                            try
                            {
                                // Single quotes become spaces, so "Don't Stop" is stored as "Don t
                                // Stop".
                                Songname_Cleaned = SongBookMark.replaceAll("'", " ");
                            }
                            catch (Exception e){}
                            // =======================================
                            Bookmark song = new Bookmark(Songname_Cleaned, StationListenInfo.name, StationCode, ArtCoverUrl, null, ""+timestamp);
                            // The artwork argument is null, and InsertDataIntoLocalDatabaseSongs
                            // takes the image from bitmapArtCover instead. The date is the
                            // Timestamp's text in JDBC escape format.
                            InsertDataIntoLocalDatabaseSongs(sqLiteDatabase, song);
                            // The helper is closed right after the single insert.
                            stationSqlHelper.close();
                            // =======================================

                            Log.i("img_bookmark","BOOKMARKED :"+song);
                        }
                        // =====================================
                    } catch (Exception e){}
                }
            });
            // ==========================================================

            // =============================================
            btnfavourite.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // =================================
                    stationSqlHelper = new StationSqlHelper(context);
                    // A fresh writable database for this toggle; it is closed at the end.
                    SQLiteDatabase sqLiteDatabase = stationSqlHelper.getWritableDatabase();
                    // =================================
                    if (AlreadyFavStation(StationId,link_id))
                    {
                        // =================================
                        ((ImageView) arg0).setImageResource(R.drawable.star_grey);
                        // Removal goes by station id alone (see DeleteStationFromLocalDatabase).
                        DeleteStationFromLocalDatabase(sqLiteDatabase, StationId);
                        // =================================
                        ((ImageView) arg0).setImageResource(R.drawable.star_grey);
                    } else
                    {
                        // =================================
                        InsertDataIntoLocalDataBase(sqLiteDatabase,StationListenInfo);
                        // =================================
                        ((ImageView) arg0).setImageResource(R.drawable.star);
                    }
                    // Reloading keeps AlreadyFavStation in step with the change just made.
                    StationsIds = Database.LoadIDFavouriteStation(context);
                    stationSqlHelper.close();
                }
            });
            // =============================================

            Handler handler = new Handler();
            // =============================================
            btnPlay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0)
                {
                    // Stop branch: with a cast session, the cast is stopped, its timer cancelled,
                    // the notification with id 1 cleared and the floating icon stopped. The local
                    // service is stopped in both cases.
                    if (MediaService.isPlaying)
                    {
                        // =======================================
                        if (CheckChromeCastConnected())
                        {
                            // Tells the cast receiver to stop through the BaseActivity message
                            // channel.
                            BaseActivity.sendMessage("Stop=");
                            // The cast service's timer is static and may be null when it never
                            // started.
                            if (ChromeCastService.timer!=null)
                                ChromeCastService.timer.cancel();
                            // Notification id 1 is cleared to remove the playback notification.
                            NotificationManager mNotificationManager =  (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            // Clears notification 1 posted for the cast session.
                            mNotificationManager.cancel(1);
                            if (LoadFloatIcon())
                            {
                                Intent i = new Intent(context,FloatingViewService.class);
                                i.putExtra("stop", "1");
                                context.startService(i);
                            }
                        }
                        // =======================================

                        songName.setText(getResources().getString(R.string.StationListenActivity_Stopped));
                        // The cover is cleared and the station logo shown again.
                        imgView_CoverAlbum.setImageResource(android.R.color.transparent);
                        Radio_Logo.setVisibility(View.VISIBLE);
                        // Ends any SaveMP3File copy loop and turns recording off along with
                        // playback.
                        Saving = false;
                        MediaService.Recording = false;
                        MediaService.isPlaying = false;
                        img_bookmark.setVisibility(View.INVISIBLE);
                        imageView_smart_lyrics.setVisibility(View.INVISIBLE);
                        imgView_google_music.setVisibility(View.GONE);
                        switch_record.setChecked(false);
                        btnRecord.setText("");
                        btnRecord.setBackgroundResource(R.drawable.rec_off);
                        // Cleared before ThreadChecker below, so the thread it creates in normal
                        // mode sees the false flag and ends at once; in zombie mode, ThreadChecker
                        // only disables the record controls.
                        PlayerStarted = false;

                        try
                        {
                            // Stops title updates until play is pressed again; an unregistered
                            // receiver is ignored.
                            unregisterReceiver(myReceiver);
                        } catch (Exception e) { }

                        // ACTION_STOP goes to MediaService through the shared intent.
                        intent.setAction("com.msoft.cloudradio.player.ACTION_STOP");
                        startService(intent);
                        // Called after PlayerStarted was cleared, so no polling continues.
                        ThreadChecker();
                        PlayerStarted = false;
                        btnPlay.setImageResource(R.drawable.btn_play);
                    }
                    else
                    {
                        // Play branch: the stream address is parsed again on a new thread, and a
                        // paused player is also sent ACTION_PLAY.
                        Log.i("HANDLER 1 ", "STOP EXEC");
                        // ================================================
                        Saving = true;
                        // ============================================
                        if(!MediaService.isPlaying)
                        {
                            Log.i("HANDLER 2 ", "start EXEC");
                            // The parse runs off the UI thread and ends by sending ACTION_PLAY
                            // itself.
                            NewFileParser = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    FileParser_Thread(CurrentUrl, is_direct);
                                }
                            });
                            NewFileParser.start();
                        }
                        // ============================================

                        if (MediaService.isPaused())
                        {
                            // A paused service resumes through ACTION_PLAY on the shared intent.
                            Log.i("HANDLER 2 ", "start EXEC");
                            intent.setAction("com.msoft.cloudradio.player.ACTION_PLAY");
                            startService(intent);
                        }
                        // The icon switches to pause at once, before the stream is confirmed; the
                        // poll thread corrects it if playback does not start.
                        btnPlay.setImageResource(R.drawable.btn_pause);

                        // Restarts polling if the previous poll thread has ended.
                        if (ThreadChecking != null)
                        {
                            if(!ThreadChecking.isAlive())
                            {
                                PlayerStarted = true;
                                ThreadChecker();
                            }
                        }

                        try {
                            try
                            {
                                // Unregistering first prevents the same receiver from being
                                // registered twice.
                                unregisterReceiver(myReceiver);
                            } catch (Exception e) { }
                            // A new receiver instance is registered for "IcyData" only.
                            myReceiver = new MyReceiverPro();
                            IntentFilter intentFilter = new IntentFilter();
                            intentFilter.addAction("IcyData");
                            ContextCompat.registerReceiver(StationListenActivity.this, myReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
                        } catch (Exception e) {
                        }
                    }
                }
            });
            // =============================================

            btnRecord.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // ===============================
                    if (StationListenInfo.media_type.equals("hls"))
                    {
                        // HLS streams cannot be recorded, so recording is refused and the switch
                        // is forced off.
                        Toast.makeText(BaseActivity.context, R.string.hls_not_recordable, Toast.LENGTH_LONG).show();
                        // =============
                        switch_record.setChecked(false);
                        // From now on, touches on the switch reset the record button.
                        switch_record.setOnTouchListener(new View.OnTouchListener()
                        {
                            @Override
                            public boolean onTouch(View v, MotionEvent event)
                            {
                                btnRecord.setText("");
                                btnRecord.setBackgroundResource(R.drawable.rec_off);
                                // Returning true only for ACTION_MOVE blocks drags on the switch
                                // while taps still reach it.
                                return(event.getActionMasked() == MotionEvent.ACTION_MOVE);
                            }
                        });
                    }
                    // ===============================
                    else
                    {
                        // ===============================
                        if (isStoragePermissionGranted())
                        {
                            // Toggles recording only when the storage permission is already
                            // granted; otherwise the click only triggers the request.
                            if (!MediaService.Recording)
                            {
                                MediaService.Recording = true;
                                Log.e("IwasRecording", "switch_record " + MediaService.IwasRecording);
                            }
                            else
                            {
                                // Turning recording off resets the switch label and the button
                                // image.
                                MediaService.Recording = false;
                                switch_record.setText(getResources().getString(R.string.StationListenActivity_Record));
                                Log.e("IwasRecording", "switch_record " + MediaService.IwasRecording);
                                btnRecord.setText("");
                                btnRecord.setBackgroundResource(R.drawable.rec_off);
                            }
                        }
                        // ===============================
                    }
                }
            });

            // =======================================
            switch_record.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // ===============================
                    if (StationListenInfo.media_type.equals("hls"))
                    {
                        // The same HLS refusal as the record button; setChecked(false) calls this
                        // listener again, and the HLS branch runs once more.
                        Toast.makeText(BaseActivity.context,R.string.hls_not_recordable, Toast.LENGTH_LONG).show();
                        switch_record.setChecked(false);
                        // This touch listener blocks drags without changing the button.
                        switch_record.setOnTouchListener(new View.OnTouchListener()
                        {
                            public boolean onTouch(View v, MotionEvent event) {
                                return (event.getActionMasked() == MotionEvent.ACTION_MOVE);
                            }
                        });
                    }
                    // ===============================
                    else
                    {
                        // =======================================
                        if (isStoragePermissionGranted())
                        {
                            // =======================================
                            if (isChecked)
                            {
                                // MediaService reads this static flag to decide whether to record.
                                MediaService.Recording = true;
                            Log.e("IwasRecording", "switch_record "+MediaService.IwasRecording);
                            }
                            else
                            {
                                // Turning the switch off stops recording and restores the plain
                                // label.
                                MediaService.Recording = false;
                                 switch_record.setText(getResources().getString(R.string.StationListenActivity_Record));
                                Log.e("IwasRecording", "switch_record "+MediaService.IwasRecording);
                            }
                        ///=================================
                        }
                    }

                }
            });

            // Starts polling, or in zombie mode disables the record controls.
            ThreadChecker();

            // =======================================
            if (LoadZombieSetting())
            {
                // Zombie mode shows a notice and paints the snapshot view.
                Toast.makeText(getContext(), getResources().getString(R.string.StationListenActivity_Zombie_active), Toast.LENGTH_SHORT).show();
                SetViewInZombieMode();
                // =======================================
                // =======================================
            }

            // =======================================

            // =======================================
        }
        catch (Exception e1)
        {
            // =======================================
            e1.printStackTrace();
            // =======================================
        }

        // Runs outside the try block, so the tour is offered even when setup failed.
        TapTargetInfo();
        // =======================================
    }

    private void ThreadChecker()
    {
        // =============================================
        if (!LoadZombieSetting())
        {
            // A new thread is created on each call; the static field keeps only the latest one.
            ThreadChecking = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Polls once a second until PlayerStarted turns false, which onPause, onStop
                    // or the stop button do.
                    while (PlayerStarted == true)
                    {
                        try
                        {
                            // An interrupt only cuts the sleep short; the loop condition decides
                            // whether polling continues.
                            Thread.sleep(1000);
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                        Log.i("ThreadChecker", "RUNNING");
                        // =============================================
                        btnPlay.post(new Runnable()
                        {
                            public void run()
                            {
                                // This runs on the UI thread because View.post queues it on
                                // btnPlay's handler.
                                if (MediaService.isPlaying)
                                {
                                    switch_record.setClickable(true);
                                    imgView_share.setVisibility(View.VISIBLE);
                                    btnPlay.setImageResource(R.drawable.btn_pause);
                                    switch_record.setEnabled(true);
                                    btnRecord.setClickable(true);
                                    btnRecord.setEnabled(true);
                                }
                                else
                                {
                                    // Not playing hides sharing and track actions and disables
                                    // recording.
                                    imgView_share.setVisibility(View.INVISIBLE);
                                    imageView_smart_lyrics.setVisibility(View.INVISIBLE);
                                    imgView_google_music.setVisibility(View.GONE);
                                    btnRecord.setBackgroundResource(R.drawable.rec_off);
                                    btnRecord.setClickable(false);
                                    btnRecord.setEnabled(false);
                                    btnPlay.setImageResource(R.drawable.btn_play);
                                }
                            }
                        });
                        // =============================================
                    }
                }
            });
            // The thread is started right after creation.
            ThreadChecking.start();
        }
        else
        {
            // Zombie mode never polls, so recording and the track actions stay disabled.
            switch_record.setEnabled(false);
            btnRecord.setClickable(false);
            btnRecord.setEnabled(false);
            btnRecord.setBackgroundResource(R.drawable.rec_off);
            imgView_share.setVisibility(View.INVISIBLE);
            imageView_smart_lyrics.setVisibility(View.INVISIBLE);
            imgView_google_music.setVisibility(View.GONE);
        }
        // =============================================
    }

    int GetCurrentFavIndex(int station_id, int link_id)
    {
        // Same matching rule as AlreadyFavStation, but it returns the position; -1 means the
        // station is not a favourite.
        for (int i = 0; i < StationsIds.size(); i++)
        {
            if (StationsIds.get(i).Station_id == station_id && StationsIds.get(i).Link_id == link_id)
            {
                return i;
            }
        }
        // Callers turn -1 into 0.
        return -1;
    }

    // =======================================
    @Override
    protected void onDestroy()
    {
        // The floating icon is started before cleanup so playback keeps a visible control after
        // the screen is gone.
        WakeUpPlayer = false;
        StartFloatingIcon();

        // A pending cover task is cancelled so it cannot touch destroyed views.
        if (downloadImageFromLastFM2 != null)
            downloadImageFromLastFM2.cancel(true);
        Log.e("onDestroy", "Destoryed");
        try
        {
            // Already unregistered in onPause, so an IllegalArgumentException is expected and
            // ignored.
            unregisterReceiver(myReceiver);
        } catch (IllegalArgumentException e) {

        } catch (Exception e) { }

        if (dialog != null)
        {
            if (dialog.isShowing())
            {
                dialog.dismiss();
            }
        }
        // Background callbacks check dialog for null, so clearing it stops them from dismissing a
        // dead dialog.
        dialog = null;

        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    protected void onPause()
    {
        // Leaving the screen hands over to the floating icon when it is enabled.
        WakeUpPlayer = false;
        StartFloatingIcon();
        try {
            // Ends polling when the screen leaves; onResume restarts it if the thread has ended.
            PlayerStarted = false;
            // Stops title updates while the screen is away.
            unregisterReceiver(myReceiver);
            Log.e("StationListenActivity", "onPause"); } catch (Exception e) {   }
        super.onPause();
    }
    // =======================================
    private synchronized void DownloadCoverFromGoogleImage(String TrackName)
    {
        try
        {
            // Synchronous cover search. Its JSON is expected to hold responseData.results[].url,
            // and the first URL whose extension passes Database.CheckSpecialChar is downloaded and
            // shown.
            Log.e("DownloadCoverFromGoogleImage","Working");
            // The result goes into the shared jObj field, which the async tasks also write.
            jObj = Database.getJsonGoogleImage(TrackName);
        }
        catch(Exception e1)
        {
            Log.e("DownloadCoverFromGoogleImage","ERROR 1");
            jObj = null;
        }
        // =======================================
        if (jObj == null)
        {
            // A null result shows Error09 and loads no cover.
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    Toast.makeText(BaseActivity.context, Database.Error09, Toast.LENGTH_SHORT).show();
                }
            });
        }
        else
        {
            // =======================================
            try
            {
                // =======================================
                JSONArray Images_array = jObj.getJSONObject("responseData").getJSONArray("results");
                // =======================================
                String FileExtension;
                String CoverImage;
                int ImageCount = 0;

                // Each result URL is checked by the text after its last dot.
                for (int i = 0; i < Images_array.length(); i++)
                {
                    CoverImage = Images_array.getJSONObject(i).getString("url");
                    // A URL with no dot gives -1, substring then throws, and the catch below ends
                    // the loop.
                    int StartFrom = CoverImage.lastIndexOf(".");
                    // For example, a URL ending in "cover.jpg" gives ".jpg".
                    FileExtension = CoverImage.substring(StartFrom, CoverImage.length());
                    Log.i("Splitted:", FileExtension);
                    // =======================================
                    if (!Database.CheckSpecialChar(FileExtension))
                    {
                        // Accepted URLs fill GetCoverImageUrl in result order.
                        GetCoverImageUrl[ImageCount++] = CoverImage;
                        Log.i("onPostExecute adding", CoverImage);
                    }
                }
                // =======================================
                if (ImageCount > 0)
                {
                    // Only the first accepted URL is downloaded.
                    GetCoverAlbum(GetCoverImageUrl[0]);
                }
            }
            // =======================================
            catch (Exception e)
            {
                Log.e("DownloadCoverFromGoogleImage", "ERROR 2");
            }
        }
    }
    // =======================================
    public static InputStream OpenHttpGETConnection(String url) {
        // ===========================
        InputStream inputStream = null;
        // Opens a GET request with the Apache client and returns the response body stream, or null
        // after any failure. The caller owns and must close the stream.
        try {
            // ===========================
            HttpClient httpClient = new DefaultHttpClient();
            // execute blocks until the response headers arrive.
            HttpResponse httpResponse = httpClient.execute(new HttpGet(url));
            // ===========================
            inputStream = httpResponse.getEntity().getContent();
            // ===========================
            if (inputStream == null)
            {
                // Turns a missing body into the same null result as a network error.
                throw new Exception("OpenHttpGETConnection:Network is down");
            }
            // ===========================
        } catch (Exception e) {
                Log.d("InputStream", e.getLocalizedMessage());
        }
        // ===========================
        return inputStream;
    }


    /**
     * PNG is lossless, so the quality value 100 has no effect. A null bitmap throws a
     * NullPointerException, which DownloadImage catches.
     */
    public static byte[] Bitmap2Array (Bitmap bmp)
    {
        // =====================================
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // =====================================
        bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
        // Returns the full encoded image as a new byte array.
        byte[] byteArray = stream.toByteArray();
        // =====================================

        return byteArray;
    }

    // =====================================
    private Bitmap DownloadImage(String URL)
    {
        // =====================================
        Bitmap bitmap = null;
        // =====================================
        InputStream in = null;
        // Downloads and decodes one image. On success ImagebyteArray holds its PNG bytes; on any
        // failure, including data that BitmapFactory cannot decode, the bytes fall back to the
        // default logo and null is returned.
        try
        {
            in = OpenHttpGETConnection(URL);
            if (in == null) {
                throw new Exception("DownloadImage:Network is down");
            }
            // decodeStream returns null for data that is not an image, which then makes
            // Bitmap2Array throw.
            bitmap = BitmapFactory.decodeStream(in);
            // Re-encodes the image as PNG so its bytes are kept alongside the bitmap.
            ImagebyteArray  = Bitmap2Array(bitmap);
            in.close();
        } catch (Exception e) {
            // Any failure swaps in the default logo's bytes.
            ImagebyteArray  = DefaultImagebyteArray;
        } finally {
            // The finally block closes the stream on the failure paths too.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return bitmap;
    }
    // =======================================
    private void GetCoverAlbum(String URL)
    {
        // Downloads a cover synchronously and shows it, or shows the station logo with Error09
        // when the download yields nothing.
        Bitmap result = null;
        // =======================================
        Radio_Logo.setVisibility(View.VISIBLE);
        imgView_CoverAlbum.setImageResource(android.R.color.transparent);
        try
        {
            // =======================================
            result = DownloadImage(URL);
        }
        catch (Exception e1)
        {
            // =======================================
            Log.e("GetCoverAlbum", "ERROR 1 null");
            result = null;
        }
        // =======================================
        if (result == null)
        {
            runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    Toast.makeText(BaseActivity.context, Database.Error09, Toast.LENGTH_SHORT).show();
                }
            });
            Radio_Logo.setVisibility(View.VISIBLE);
            imgView_CoverAlbum.setImageResource(android.R.color.transparent);
            // =======================================

        }
        else
        {
            // A downloaded cover hides the logo.
            Radio_Logo.setVisibility(View.GONE);
            imgView_CoverAlbum.setImageBitmap(result);
        }
        // =======================================
        Log.e("GetCoverAlbum", " Done");
    }
    // =======================================


    private boolean CheckCancelled()
    {
        // Returns true once the user has cancelled, after scheduling Error08 and finish. Every
        // exit point of FileParser_Thread checks it before doing more work.
        boolean Result;
        // Cancelled is only set by the dialogs, so it stays true for the rest of this instance.
        if (Cancelled)
        {
            // =======================================
            Log.e("Block cancelled TRUE", "Cancled");
            // Resets the start flags so a later screen can launch a new parse.
            FirstStart = false;
            FileParserHasStarted = false;
            Result = true;
            // =======================================
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    Toast.makeText(BaseActivity.context, Database.Error08, Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
            // Unlocks orientation, because the parse is ending here.
            SenSorDetection();
        }
        else
        {
            Result = false;
        }

        return Result;
    }


    private boolean StationNotFound(String CodeStatus)
    {
        // Reports station-not-found only for the exact code "-1", clearing the parser flag and
        // showing Error12.
        boolean Result;
        // Any other code returns false and nothing happens.
        if (CodeStatus.equals("-1"))
        {
            FileParserHasStarted = false;
            // =======================================
            Log.e("Block cancelled TRUE", "Cancled");
            Result = true;
            // =======================================
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    Toast.makeText(BaseActivity.context, Database.Error12, Toast.LENGTH_SHORT).show();
                    if (dialog != null)
                    {
                        dialog.dismiss();
                    }
                }
            });

        }
        else
        {
            Result = false;
        }

        return Result;
    }


    /**
     * Common exit for a failed load: it resets the start flags, shows the message and puts the
     * cover, logo and play button back to their stopped state.
     */
    private void ErrorMessage(final String Message)
    {
        // =======================================
        Log.e("Block cancelled TRUE", "Cancled");
        // Cleared so a later attempt is not blocked by FileParserHasStarted.
        FirstStart = false;
        FileParserHasStarted = false;

        // =======================================
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Toast.makeText(BaseActivity.context, Message, Toast.LENGTH_SHORT).show();
                if (dialog != null)
                {
                    dialog.dismiss();
                }
                // =======================================
                imgView_CoverAlbum.setImageResource(android.R.color.transparent);
                // The logo replaces the cover, and the button reads "play" again.
                Radio_Logo.setVisibility(View.VISIBLE);
                btnPlay.setImageResource(R.drawable.btn_play);
            }
        });

    }
    // =======================================

    // =======================================

    public static boolean FileParserHasStarted = false;
    public synchronized void FileParser_Thread(String URL,String is_direct)
    {

        // Set first so onCreate's guard does not launch a second parse while this one runs.
        FileParserHasStarted = true;
        // Locked so a rotation cannot recreate the activity mid-parse; SenSorDetection unlocks it
        // on the normal exits.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        // =======================================

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a network connection, Error01 is shown and the screen closes.
        if (!Database.isNetworkAvailable(connectivityManager))
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    Toast.makeText(BaseActivity.context, Database.Error01, Toast.LENGTH_SHORT).show();
                }
            });
            // Cleared before finish so a later screen can start a new parse.
            FileParserHasStarted = false;
            // finish runs here on the parser thread; the activity closes after this method
            // returns.
            finish();
        }
        // =======================================
        else
        {
            // =======================================
            String f=null;
            String result=null;
            // =======================================
            Log.e("Out of onuiThread", "Cancled:" + Cancelled);

            // A cancel pressed before the thread started is honoured here.
            if (!CheckCancelled())
            {
                // The address is trimmed and cut at its first ';'. For example,
                // "host:8000/;stream.nsv" becomes "host:8000/".
                f = URL;
                f = f.trim();
                try
                {
                    // With no ';', indexOf gives -1, subSequence throws, and the trimmed address
                    // is kept.
                    f = (String) f.subSequence(0, f.indexOf(";"));
                }
                catch (Exception e1) { }


                try
                {
                    // Probes the trimmed address before anything is read. An unreachable host or a
                    // timeout ends the attempt with Error12 (OnLineStatus throws no
                    // ConnectTimeoutException). Each exit checks CheckCancelled first, so a
                    // cancelled parse shows only the cancel message.
                    if (!Database.OnLineStatus(f))
                    {
                        if (!CheckCancelled())
                        {
                            ErrorMessage(Database.Error12);
                            SenSorDetection();
                        }

                        return;
                    }
                }

                catch (ConnectTimeoutException e)
                {
                    // Error13 is used for a connection timeout, while unreachable or malformed
                    // addresses use Error12.
                    if (!CheckCancelled())
                    {
                        ErrorMessage(Database.Error13);
                        SenSorDetection();
                    }
                    return;
                } catch (MalformedURLException e)
                {
                    // This catch must come before the IOException one, because
                    // MalformedURLException is an IOException subclass.
                    if (!CheckCancelled())
                    {
                        ErrorMessage(Database.Error12);
                        SenSorDetection();
                    }

                    return;
                } catch (IOException e)
                {
                    // Cleared here as well as in ErrorMessage; only this branch clears it before
                    // the cancel check.
                    FileParserHasStarted = false;
                    if (!CheckCancelled())
                    {
                        ErrorMessage(Database.Error12);
                        SenSorDetection();
                    }
                    return;
                }

                // =======================================
                if (is_direct.equals("1"))
                {
                    // ==========================================
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            songName.setText(getResources().getString(R.string.MyMediaPlayerService_Connecting));
                        }
                    });

                    // Direct stations use the original URL, with its ';' suffix and untrimmed, not
                    // the shortened f.
                    Log.i("DIRECT==>", URL);
                    // One more cancel check before any intent is sent.
                    if (CheckCancelled())
                        return;
                    // ==========================================
                    intent.putExtra(MediaService.START_PLAY ,true);
                    // "url" carries the stream address MediaService or ChromeCastService should
                    // play.
                    intent.putExtra("url", URL);
                    intent.setAction("com.msoft.cloudradio.player.ACTION_PLAY");
                    intent.putExtra("StationListenInfo", StationListenInfo);
                    // Database.ClearDatabaseCrrentStation runs before the play request is sent.
                    Database.ClearDatabaseCrrentStation(context);


                    // The cast intent carries the same url and station as the local one.
                    intent_chromecast = new Intent(context,ChromeCastService.class);
                    intent_chromecast.putExtra("url", URL);
                    // =================================
                    intent_chromecast.putExtra("StationListenInfo", StationListenInfo);
                    // =================================

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Which service starts is decided on the UI thread at the moment of
                            // the post, from the cast connection state.
                            if (CheckChromeCastConnected())
                            {
                                startService(intent_chromecast);
                            } else
                            {
                                startService(intent);
                            }
                        }
                    });

                    // ==========================================

                    // ==========================================
                    if (dialog != null)
                    {
                        // The loading dialog closes once the play request is queued, before
                        // playback is confirmed.
                        dialog.dismiss();
                    }
                }
                // =======================================

                // =======================================
                else
                {
                    // =======================================
                    InputStream inputStream = null;
                    OkHttpClient client2 = null;
                    Request request2 = null;
                    Log.i("FROM PARSER==>", f);

                    if (CheckCancelled())
                    {
                        return;
                    }

                    try
                    {
                        Log.i("Starting " ,"File PArser");
                        // ====================================
                        client2 = new OkHttpClient();
                        // 15 seconds for connect and, on the next line, the same for each read.
                        client2.setConnectTimeout(15, TimeUnit.SECONDS);
                        client2.setReadTimeout(15, TimeUnit.SECONDS);
                        // ====================================
                        request2 = new Request.Builder().url(f).build();
                        // Checked between building the request and sending it.
                        if (CheckCancelled()) {
                            return;

                        }
                        // execute blocks for the whole request on this thread.
                        Response response2 = client2.newCall(request2).execute();
                        // The body is read as a stream, so a live audio stream is not downloaded
                        // whole.
                        inputStream = response2.body().byteStream();
                        if (CheckCancelled())
                        {
                            return;
                        }
                        // Decodes the body with the platform default charset.
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

                        Log.w("reader", "" + reader);
                        String line;
                        StringBuilder sb = new StringBuilder();
                        // ================================
                        while ((line = reader.readLine()) != null) {
                            // A cancel during reading stops the loop; the check after it then
                            // returns.
                            if (Cancelled) {
                                break;
                            }
                            sb.append(line + "\n");
                            Log.i("FROM PARSER LINE", line + "\n");
                            // ==========================================================
                            if (line.toLowerCase().trim().equals("icy 200 ok")) {
                                // An "ICY 200 OK" line shows the address itself is a stream, so it
                                // becomes the result.
                                result = f;
                            }
                            // ==========================================================
                            // only the head of the playlist or stream is inspected
                            if (sb.length() > 3000) {
                                break;
                            }
                        }
                        // ====================================
                        if (CheckCancelled())
                        {
                            // Cancel after reading also unlocks orientation before leaving.
                            SenSorDetection();
                            return;
                        }
                        // ====================================
                        String Result = sb.toString().trim();
                        Log.i("RESULT", Result);
                        // The first four characters decide the format. A body shorter than four
                        // characters throws, and the catch below reports Error12.
                        String AsxFile = (String) Result.toLowerCase().subSequence(0, 4);
                        String PLS = ".pls";
                        String M3U = ".m3u";

                        // ====================================
                        if (AsxFile.equals("<asx")) {
                            // ASX documents are passed to Database.GetAsxLinks for the stream
                            // address.
                            result = Database.GetAsxLinks(Result);
                        } else if (f.toLowerCase().contains(PLS.toLowerCase()) || f.toLowerCase().contains(M3U.toLowerCase())) {
                            // A ".pls" or ".m3u" anywhere in the address, in any case, sends the
                            // body to Database.GetHttpLinks.
                            result = Database.GetHttpLinks(Result);
                        } else {
                            // Anything else is probed again and used as is when it answers.
                            if (Database.OnLineStatus(f)) {
                                result = f;
                            } else {
                                // The literal "-1" always counts as not found here, so Error12 is
                                // shown and the parse ends.
                                if (StationNotFound("-1"))
                                {
                                    SenSorDetection();
                                    return;
                                }
                            }
                        }
                    }
                    // ====================================
                    catch (Exception e)
                    {
                        // Any exception in fetching or parsing shows Error12, yet the code below
                        // still tries to play the address.
                        if (dialog != null)
                        {
                            dialog.dismiss();
                        }
                        FileParserHasStarted = false;
                        Log.e("Exception", "Cancled");
                        // ErrorMessage resets the button and cover on the UI thread.
                        ErrorMessage(Database.Error12);
                        // fall back to the given address
                        result = f;
                    }
                    finally
                    {
                        // The body stream is closed on every path, so the connection is released.
                        if (inputStream != null)
                        {
                            try
                            {
                                inputStream.close();
                            } catch (IOException e) { }
                        }
                    }
                    // ====================================
                    if (CheckCancelled())
                        return;
                    // =======================================
                    String Url = result;

                    try
                    {
                        // The address is cut at the first '"', then at '?', then at ';'. Each cut
                        // throws when its character is missing, which ends the chain. For example,
                        // a URL without a quote stays whole, while one containing "stream?sid=1""
                        // becomes "stream".
                        Url = (String) Url.subSequence(0, Url.indexOf("\""));
                        Url = (String) Url.subSequence(0, Url.indexOf("?"));
                        Url = (String) Url.subSequence(0, Url.indexOf(";"));
                    } catch (Exception e1)
                    {
                    }
                    // =======================================
                    try
                    {
                        // =======================================
                        if (!Database.isNetworkAvailable((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)))
                        {
                            // The network is checked again because the parse may have taken a
                            // while.
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    Toast.makeText(BaseActivity.context, Database.Error01, Toast.LENGTH_SHORT).show();
                                }
                            });
                            // finish runs off the UI thread; nothing is sent to the player.
                            finish();
                        }
                        else
                            {
                            // "-1" returned by the link extractors means no usable stream was
                            // found.
                            if (Url.equals("-1"))
                            {
                                if (StationNotFound("-1"))
                                {
                                    SenSorDetection();
                                    return;
                                }
                            }
                            // The last cancel check before playback is requested.
                            if (CheckCancelled())
                                return;
                            // =======================================
                            intent.putExtra(MediaService.START_PLAY ,true);
                            // The cleaned address replaces any "url" extra left from an earlier
                            // use of the shared intent.
                            intent.putExtra("url", Url);
                            intent.putExtra("StationListenInfo", StationListenInfo);
                            intent.setAction("com.msoft.cloudradio.player.ACTION_PLAY");
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    songName.setText(getResources().getString(R.string.MyMediaPlayerService_Connecting));
                                }
                            });
                            // Database.ClearDatabaseCrrentStation runs here too, just before the
                            // play request.
                            Database.ClearDatabaseCrrentStation(context);

                            // =================================
                            intent_chromecast = new Intent(context,ChromeCastService.class);
                            intent_chromecast.putExtra("url", Url);
                            // =================================
                            intent_chromecast.putExtra("StationListenInfo", StationListenInfo);
                            // =================================

                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // The same cast-or-local choice as the direct branch.
                                    if (CheckChromeCastConnected())
                                    {
                                        startService(intent_chromecast);
                                    }
                                    else
                                    {
                                        startService(intent);
                                    }
                                }
                            });
                            // =================================
                            if (dialog != null)
                            {
                                // The dialog closes after the play request has been posted.
                                dialog.dismiss();
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        if (dialog != null)
                        {
                            dialog.dismiss();
                        }
                        e.printStackTrace();
                        // A failure here also resets the player controls and clears the flag.
                        ErrorMessage(Database.Error12);
                        FileParserHasStarted = false;
                    }
                }

                // Normal completion unlocks orientation and allows another parse.
                SenSorDetection();
                // Cleared last, so onCreate's guard blocks a second parse until this one has
                // finished.
                FileParserHasStarted = false;
            }
        }
    }
    // =======================================

    private void SenSorDetection()
    {
        // Switching to SENSOR and then UNSPECIFIED releases the SCREEN_ORIENTATION_LOCKED set
        // before a search or parse, leaving the system default.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
    // =======================================

    private class DownloadImageFromLastFM2 extends AsyncTask<String, Void, JSONObject>
    {
        @Override
        protected void onPreExecute() {
            // Cover lookup as an AsyncTask: the JSON is fetched in the background, and
            // onPostExecute picks an image URL and starts CoverAlbum.
            Log.e("preexecute", "WAIT.......");
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            // =======================================
            try
            {

                Log.e("doInBackground", "Working");
                // Writes the shared jObj field; onPostExecute reads the field, not its result
                // argument.
                jObj = Database.getJsonFromLastFM(params[0]);
            } catch (Exception e)
            {
                return null;
            }

            // Returns null on failure; onPostExecute then fails to read jObj and silently does
            // nothing.
            return jObj;
        }

        // =======================================
        @Override
        protected void onPostExecute(JSONObject result)
        {
            // Runs on the UI thread, so it may start another AsyncTask.
            super.onPostExecute(result);
            // =======================================
            try
            {
                // Expects track.album.image, an array of objects whose "#text" holds a URL.
                JSONArray Images_array = jObj.getJSONObject("track").getJSONObject("album").getJSONArray("image");
                String CoverImage = null;
                // =======================================
                for (int i = 0; i < Images_array.length(); i++)
                {
                    // The loop overwrites CoverImage, so the last entry of the array is the one
                    // used.
                    CoverImage = Images_array.getJSONObject(i).getString("#text");
                    Log.e("CoverImage", CoverImage);
                }
                // Log.e throws for a null message, so an empty array ends here in the catch.
                Log.e("USED CoverImage", CoverImage);
                // CoverAlbum downloads the chosen image and shows it.
                if (CoverImage != null)
                    new StationListenActivity.CoverAlbum().execute(CoverImage);

            } catch (Exception e)
            {

            }
        }
    }
    // =======================================

    // =======================================
    private synchronized void DownloadImageFromLastFM(String Data)
    {
        // Synchronous version of DownloadImageFromLastFM2: it fetches the same JSON, takes the
        // last image URL and starts CoverAlbum.
        JSONArray Images_array;
        // =======================================
        try
        {
            Log.e("doInBackground", "Working");
            // Failure leaves jObj null, so the parse below throws and only logs.
            jObj = Database.getJsonFromLastFM(Data);
        } catch (Exception e)
        {
            jObj = null;
        }

        // =======================================
        try
        {
            // The same track.album.image path as the async version.
            Images_array = jObj.getJSONObject("track").getJSONObject("album").getJSONArray("image");
            String CoverImage = null;
            String[] GetCoverImageUrl = new String[5];
            int ImageCount = 0;
            // =======================================
            for (int i = 0; i < Images_array.length(); i++)
            {
                CoverImage = Images_array.getJSONObject(i).getString("#text");
                // ImageCount stays 0, so each URL is written to slot 0 of this local array and the
                // last one remains.
                GetCoverImageUrl[ImageCount] = CoverImage;
                Log.e("CoverImage", GetCoverImageUrl[ImageCount] );
            }
            // The last array entry is the URL downloaded.
            Log.e("USED CoverImage", CoverImage);
            if (CoverImage != null)
                new CoverAlbum().execute(CoverImage);
        } catch (Exception e)
        {
            Log.e("ERROR PARSING","EERRRRRRRRRRRRRRRROR");
        }
    }
    // =======================================

    private class CoverAlbum extends AsyncTask<String, Integer, Bitmap>
    {
        @Override
        protected void onPreExecute()
        {
            // Runs on the UI thread before the download and shows the logo while it runs.
            imgView_CoverAlbum.setImageResource(android.R.color.transparent);
            Radio_Logo.setVisibility(View.VISIBLE);
            // =======================================
            Log.i("preexecute DownloadStationLogo", "WAIT.......");
        }

        @Override
        protected Bitmap doInBackground(String... url) {

            // =======================================
            Log.i("doInBackground StationLogo", url[0]);
            Bitmap bmp = null;
            // Only the first URL passed is downloaded; DownloadImageFromGoogle hands over its
            // whole array, so slot 0 is the one used.
            bmp = DownloadImage(url[0]);
            return bmp;
        }

        @Override
        protected void onProgressUpdate(Integer... values)
        {
            super.onProgressUpdate(values);
            // Only logs; doInBackground never publishes progress.
            Log.i("onProgressUpdate", "" + values);
        }

        @Override
        protected void onPostExecute(Bitmap result)
        {
            super.onPostExecute(result);
            // null means the download or decode failed (see DownloadImage).
            if (result == null)
            {

                // =======================================
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(BaseActivity.context, Database.Error09, Toast.LENGTH_SHORT).show();
                    }
                });
                Radio_Logo.setVisibility(View.VISIBLE);
                imgView_CoverAlbum.setImageResource(android.R.color.transparent);
                // =======================================
            }
            else
            {
                // A downloaded cover replaces the station logo.
                imgView_CoverAlbum.setImageBitmap(result);
                Radio_Logo.setVisibility(View.GONE);
                // =======================================
            }
            // =======================================
            Log.i("onPostExecute", "Downloadig Done");
        }
    }
    // =======================================

    // =======================================
    private  class DownloadImageFromGoogle extends AsyncTask<String, Void, JSONObject>
    {
        @Override
        protected void onPreExecute()
        {
            // =======================================
            Log.i("preexecute", "WAIT.......");
        }

        @Override
        protected JSONObject doInBackground(String... params)
        {
            try
            {
                // Async version of DownloadCoverFromGoogleImage: the JSON is fetched in the
                // background and the URLs are filtered on the UI thread.
                Log.i("doInBackground", "Working");
                // Writes the shared jObj field; onPostExecute reads it back.
                jObj = Database.getJsonGoogleImage(params[0]);
            } catch (Exception e)
            {
                return null;
            }

            return jObj;
        }

        // =======================================
        @Override
        protected void onPostExecute(JSONObject result)
        {
            super.onPostExecute(result);
            // =======================================
            try
            {
                // =======================================
                JSONArray Images_array = jObj.getJSONObject("responseData").getJSONArray("results");
                // =======================================
                String FileExtension;
                String CoverImage;
                int ImageCount = 0;

                for (int i = 0; i < Images_array.length(); i++)
                {
                    // =======================================
                    CoverImage = Images_array.getJSONObject(i).getString("url");
                    // No dot gives -1 and substring throws, which silently ends the whole parse.
                    int StartFrom = CoverImage.lastIndexOf(".");
                    FileExtension = CoverImage.substring(StartFrom, CoverImage.length());
                    Log.i("Splitted:", FileExtension);
                    // =======================================
                    if (!Database.CheckSpecialChar(FileExtension))
                    {
                        // Fills the shared five-slot array in result order.
                        GetCoverImageUrl[ImageCount++] = CoverImage;
                        Log.i("onPostExecute adding", CoverImage);
                    }
                }
                // =======================================
                if (ImageCount > 0)
                {
                    // The whole array is passed, but CoverAlbum only downloads element 0.
                    new CoverAlbum().execute(GetCoverImageUrl);
                }
            }
            catch (Exception e)
            {

            }
        }
    }
    // =======================================

    // =======================================
    private class SaveMP3File extends AsyncTask<String,Void,Void>
    {
        // =======================================
        @Override
        protected Void doInBackground(String... params)
        {
            // Saves the stream at params[0] into an .mp3 file named after the cleaned title, on
            // external storage.
            int bufferLength = 0;
            String Url = params[0];
            // The copy loop moves data in 1024-byte chunks.
            byte[] buffer = new byte[1024];
            try
            {
                Log.i("SaveMP3", Url);
                // URL.openStream connects and returns the body stream in one step.
                URL url = new URL(Url);
                InputStream inputStream = url .openStream();
                Log.d("SaveMP3", "url.openStream()");
                // Example: "AC/DC - T.N.T." becomes "AC+DC + T.N.T..mp3" through Cleanup.
                String outputSource = Clean_IcyDataSongTitle + ".mp3";
                File SDCardRoot = Environment.getExternalStorageDirectory();
                // =======================================
                File Directorys = new File(SDCardRoot + "/Cloud Radio/");
                // mkdirs creates the folder and any missing parents; it returns false when the
                // folder already exists, which is ignored.
                Directorys.mkdirs();
                // The file is written inside the "Cloud Radio" folder at the root of external
                // storage.
                file = new File(SDCardRoot + "/Cloud Radio/", outputSource);
                // =======================================
                fileOutputStream = new FileOutputStream(file);
                Log.d("SaveMP3","FileOutputStream: " + outputSource);

                // The loop ends at end of stream, when read returns 0, or when Saving turns false.
                // The read happens before Saving is tested, so the chunk read at the moment of
                // stopping is dropped.
                while((bufferLength = inputStream.read(buffer))>0 && Saving)
                {
                    Log.d("SaveMP3","bytesRead="+bufferLength +" "+Saving);
                    fileOutputStream.write(buffer, 0, bufferLength);
                }
                // The file is closed once copying ends, before the confirmation toast.
                fileOutputStream.close();
                Toast.makeText(context, "Saved to" + file + "/" + outputSource, Toast.LENGTH_SHORT).show();
                inputStream.close();
            }
            catch(FileNotFoundException fe)
            {
                fe.printStackTrace();
            }
            catch(IOException ioe)
            {
                ioe.printStackTrace();
            }
            catch(Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
    // =======================================

    // =======================================
    private class MyReceiverPro extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context arg0, Intent arg1)
        {
            // "DATAPASSED" carries status or title text; when it is non-null, the player codes
            // below are applied and the poll thread is restarted if needed.
            datapassed = arg1.getStringExtra("DATAPASSED");
            // =======================================
            if (datapassed != null && datapassed!="")
            {
                // =======================================
                Log.e("datapassed",datapassed);
                // =======================================
                if (ThreadChecking != null)
                {
                    // A broadcast means the player is active, so polling resumes if its thread has
                    // ended.
                    if(!ThreadChecking.isAlive())
                    {
                        PlayerStarted = true;
                        ThreadChecker();
                    }
                }

                // =======================================
                String CODEPLAYER = arg1.getStringExtra("CODEPLAYER");
                // =======================================
                if (CODEPLAYER != null)
                {
                    // Each code is handled independently. "0" shows sharing with the pause icon;
                    // "1" shows pause and clears the cover and track actions; "2" shows play and
                    // hides the track actions; "3" closes the screen.
                    if (CODEPLAYER.equals("0"))
                    {
                        imgView_share.setVisibility(View.VISIBLE);
                        btnPlay.setImageResource(R.drawable.btn_pause);
                    }
                    // =======================================
                    if (CODEPLAYER.equals("1"))
                    {
                        // Code "1" clears the previous song's cover and actions.
                        btnPlay.setImageResource(R.drawable.btn_pause);
                        img_bookmark.setVisibility(View.INVISIBLE);
                        imgView_CoverAlbum.setImageResource(android.R.color.transparent);
                        imageView_smart_lyrics.setVisibility(View.INVISIBLE);
                        imgView_google_music.setVisibility(View.GONE);
                        Radio_Logo.setVisibility(View.VISIBLE);
                    }
                    // =======================================
                    if (CODEPLAYER.equals("2"))
                    {
                        // Code "2" shows the play icon and hides sharing, bookmarking, lyrics and
                        // the store search.
                        imgView_share.setVisibility(View.INVISIBLE);
                        btnPlay.setImageResource(R.drawable.btn_play);
                        img_bookmark.setVisibility(View.INVISIBLE);
                        imageView_smart_lyrics.setVisibility(View.INVISIBLE);
                        imgView_google_music.setVisibility(View.GONE);
                    }
                    // =======================================
                    if (CODEPLAYER.equals("3"))
                    {
                        // Code "3" closes this screen.
                        Log.e("ERROR :", "CODE 3 RECEIVED !");
                        finish();
                    }

                }

            }

            // =======================================
            IcyDataSongTitle = arg1.getStringExtra("DATAPASSED_songTitle");
            // The status text replaces the song line, and the album line is cleared.
            if (datapassed != null && datapassed!="")
            {
                songName.setText(datapassed);
                widget_artist_album_text.setText("");
            }

            // =======================================
            if (IcyDataSongTitle != null && IcyDataSongTitle!="" && IcyDataSongTitle.length()>2)
            {
                // Titles of three characters or more become the current track for lyrics,
                // bookmarks and saving.
                TrackInfo = IcyDataSongTitle;
                widget_artist_album_text.setText("");
                imageView_smart_lyrics.setVisibility(View.INVISIBLE);
                imgView_google_music.setVisibility(View.GONE);
                // The cleaned form becomes the recording file name.
                Clean_IcyDataSongTitle = Cleanup(IcyDataSongTitle);
                // Android's default charset is UTF-8, so decoding the default-charset bytes as
                // UTF-8 gives back the same text.
                SongBookMark = new String(IcyDataSongTitle.getBytes(), Charset.forName("UTF-8"));
                songName.setText(SongBookMark);
                // =======================================
                if (Clean_IcyDataSongTitle != "" && Clean_IcyDataSongTitle != null && Clean_IcyDataSongTitle.length() > 2 && Database.CompleteTrackInfo(IcyDataSongTitle))
                {
                    Log.e("MyReceiver_icy", IcyDataSongTitle + "LENGTH:" + Clean_IcyDataSongTitle.length());
                    // A complete title enables bookmarking with an empty heart; the old cover is
                    // cleared until a new one arrives.
                    img_bookmark.setVisibility(View.VISIBLE);
                    img_bookmark.setImageResource(R.drawable.heart_grey);
                    imgView_CoverAlbum.setImageResource(android.R.color.transparent);
                    Radio_Logo.setVisibility(View.VISIBLE);

                    if (IcyDataSongTitle != null && Database.CompleteTrackInfo(IcyDataSongTitle))
                    {
                        imageView_smart_lyrics.setVisibility(View.VISIBLE);
                        imgView_google_music.setVisibility(View.VISIBLE);
                    } else
                    {
                        imageView_smart_lyrics.setVisibility(View.INVISIBLE);
                        imgView_google_music.setVisibility(View.GONE);
                    }

                } else
                {
                    imgView_CoverAlbum.setImageResource(android.R.color.transparent);
                    Radio_Logo.setVisibility(View.VISIBLE);
                }

            }

            // =======================================

            if (arg1.hasExtra("SavedFileSize"))
            {
                // The size arrives as decimal text in bytes.
                String SavedFileSize = arg1.getStringExtra("SavedFileSize");
                // Long.valueOf throws NumberFormatException for text that is not a whole number,
                // and nothing here catches it.
                long FileSize = Long.valueOf(SavedFileSize);
                // Example: "2500000" shows as the recording label followed by "2.38 Mo" (2,500,000
                // / 1,048,576 = 2.38).
                switch_record.setText(getResources().getString(R.string.StationListenActivity_Recording)+FileSizeConverter(FileSize));
                btnRecord.setText(FileSizeConverter(FileSize));
            }

            // =======================================
            if (arg1.hasExtra("ArtCover"))
            {
                Log.e("BRoadCastReceiver 1 ", "Got it");
                // The bitmap travels as a Parcelable extra; a null value means the new track has
                // no cover.
                bitmapArtCover = (Bitmap) arg1.getParcelableExtra("ArtCover");
                // =======================================
                if (bitmapArtCover == null)
                {
                    // Without a cover, the logo and its blurred background come back, if the logo
                    // was loaded.
                    imgView_CoverAlbum.setImageResource(android.R.color.transparent);
                    Radio_Logo.setVisibility(View.VISIBLE);
                    bitmapArtCover = null;
                    if (LogoRadio != null)
                    {
                        Radio_Logo.setImageBitmap(LogoRadio);
                        if (Build.VERSION.SDK_INT > 17)
                        {
                        if (blurlogo != null)
                        {
                            LinearLayoutPlayerBackground.setBackground(new BitmapDrawable(getResources(), blurlogo));
                        }
                        }
                    }
                }
                // =======================================
            }
            // =======================================
            if (arg1.hasExtra("ArtCoverUrl"))
            {
                Log.e("BRoadCastReceiver ArtCoverUrl ", "Got it ");
                // The URL is stored, but the image shown comes from MediaService.ArtCover, not
                // from this extra.
                ArtCoverUrl = arg1.getStringExtra("ArtCoverUrl");
                // =======================================
                if (MediaService.ArtCover == null)
                {
                    imgView_CoverAlbum.setImageResource(android.R.color.transparent);
                    Radio_Logo.setVisibility(View.VISIBLE);
                    bitmapArtCover = null;
                    if (LogoRadio != null)
                    {
                        Radio_Logo.setImageBitmap(LogoRadio);
                        if (Build.VERSION.SDK_INT > 17)
                        {
                            if (blurlogo != null)
                            {
                                LinearLayoutPlayerBackground.setBackground(new BitmapDrawable(getResources(), blurlogo));
                            }
                        }
                    }
                }
                else
                {
                    // =======================================
                    if (LoadScreenSettingAnimation())
                    {
                        // ===========================================
                        try
                        {
                            if (Build.VERSION.SDK_INT > 14)
                            {
                            }
                        } catch (NullPointerException e) {}
                        // ===========================================
                    }
                    // =======================================
                    Radio_Logo.setVisibility(View.GONE);
                    // The cover from MediaService replaces the logo.
                    imgView_CoverAlbum.setImageBitmap(MediaService.ArtCover);
                    // =======================================
                    if (Build.VERSION.SDK_INT > 17)
                    {
                        // Blurring the cover for the background needs API 18 or later here.
                        LoadBlur(MediaService.ArtCover);
                    }
                }

                // =======================================
                if (CheckChromeCastConnected())
                {
                    // With a cast session, the cast service's cover overrides whatever was set
                    // just above.
                    if (ChromeCastService.AlbumCover == null)
                    {
                        imgView_CoverAlbum.setImageResource(android.R.color.transparent);
                        Radio_Logo.setVisibility(View.VISIBLE);
                        bitmapArtCover = null;
                        if (LogoRadio != null)
                        {
                            Radio_Logo.setImageBitmap(LogoRadio);
                            if (Build.VERSION.SDK_INT > 17)
                            {
                                if (blurlogo != null)
                                {
                                    LinearLayoutPlayerBackground.setBackground(new BitmapDrawable(getResources(), blurlogo));
                                }
                            }
                        }
                    } else
                        {
                            // =======================================
                            if (LoadScreenSettingAnimation())
                            {
                                // ===========================================
                                try
                                {
                                    if (Build.VERSION.SDK_INT > 14)
                                    {
                                    }
                                } catch (NullPointerException e) {}
                                // ===========================================
                            }
                            // =======================================
                            Radio_Logo.setVisibility(View.GONE);
                            // The cast cover replaces the logo in the same way as the local cover.
                            imgView_CoverAlbum.setImageBitmap(ChromeCastService.AlbumCover);
                            // =======================================
                            if (Build.VERSION.SDK_INT > 17)
                            {
                                LoadBlur(ChromeCastService.AlbumCover);
                            }
                    }
                }



                // =======================================
            }
            // =======================================
            if (arg1.hasExtra("TimeElapsed"))
            {
                textView_time.setVisibility(View.VISIBLE);

                // Elapsed seconds; a missing value defaults to 0.
                int TimeElapsed = arg1.getIntExtra("TimeElapsed",0);

                // Converts seconds to hours, minutes and seconds. For example, 3725 gives 3725 /
                // 3600 = 1 hour, (3725 % 3600) / 60 = 2 minutes and 3725 % 60 = 5 seconds, shown
                // as "01:02:05".
                textView_time.setText(String.format("%02d:%02d:%02d", TimeElapsed / 3600,
                        TimeElapsed %3600/60, (TimeElapsed ) % 60));
                // =======================================
            }
            // =======================================
            if (arg1.hasExtra("AlbumName"))
            {
                // =======================================
                Log.e("AlbumName Got it ", "Got it");
                // The album name is shown on the line under the title.
                AlbumName = arg1.getStringExtra("AlbumName");
                // =======================================
                Log.e("WikiContent Got it", WikiContent);
                widget_artist_album_text.setVisibility(View.VISIBLE);
                widget_artist_album_text.setText(AlbumName);
            }
            // =======================================
            if (arg1.hasExtra("WikiContent"))
            {
                // =======================================
                Log.e("WikiContent Got it ", "Got it");
                // Stored only; the text is kept for later use and not shown here.
                WikiContent = arg1.getStringExtra("WikiContent");
                // =======================================
                Log.e("WikiContent Got it", WikiContent);
            }
            // =======================================
            if (arg1.hasExtra("RecordInfo"))
            {
                textView_time.setVisibility(View.VISIBLE);
                // =======================================
                String RecordInfo = arg1.getStringExtra("RecordInfo");
                // The recording state reported by the service is mirrored in the switch and
                // button.
                Log.e("RecordInfo Got it", RecordInfo);
                // =======================================

                // =======================================
                if (RecordInfo.equals("RecordingOff"))
                {
                    // setChecked(false) also fires the switch listener, which clears
                    // MediaService.Recording after its permission check.
                    switch_record.setChecked(false);
                    switch_record.setText(getResources().getString(R.string.MyMediaPlayerService_Record));
                    btnRecord.setText("");
                    btnRecord.setBackgroundResource(R.drawable.rec_off);
                }
                // =======================================
                if (RecordInfo.equals("RecordingOn"))
                {
                    // setChecked(true) fires the listener, which sets MediaService.Recording when
                    // the storage permission is granted.
                    switch_record.setChecked(true);
                    btnRecord.setBackgroundResource(R.drawable.rec_on);
                }
            }
            // =======================================
        }

    }
    // =======================================
}
// =======================================
