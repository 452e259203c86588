/*
 * Plays one internet radio station through a MultiPlayer decoder and mirrors its state in IcyData
 * and FooterIcyData broadcasts, notification 1, the lock-screen RemoteControlClient and an
 * optional floating view. onStartCommand builds the PlayerCallback, resolves the station and calls
 * play(). The callbacks then drive a watchdog thread, a recording thread that saves its own copy
 * of the stream as .mp3 files, an artwork lookup that falls from iTunes to Last.fm to Google, and
 * a per-song history table. Fields shared by the main thread, the decoder callbacks and these
 * workers carry the state, and stop() tears it down while keeping what a phone call needs to
 * resume.
 */
package com.JaltaVik.cloudradioPro;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.media.audiofx.Equalizer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import androidx.core.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.AQUtility;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.spoledge.aacdecoder.IcyURLStreamHandler;
import com.spoledge.aacdecoder.MultiPlayer;
import com.spoledge.aacdecoder.PlayerCallback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.nio.charset.Charset;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.cmc.music.common.ID3WriteException;
import org.cmc.music.metadata.ImageData;
import org.cmc.music.metadata.MusicMetadata;
import org.cmc.music.metadata.MusicMetadataSet;
import org.cmc.music.myid3.MyID3;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.Broadcast.MyRemoteControlEventReceiver2;
import com.JaltaVik.cloudradioPro.util.StationSqlHelper;
import com.JaltaVik.cloudradioPro.util.TinyDB;

public class MyMediaPlayerService extends Service {
    /**
     * Static so worker threads and the inner task classes can reach it. onStartCommand fills it
     * from getBaseContext() only while it is still null, so the first service instance's context
     * is kept for later starts. PendingIntents, RenderScript and the database helpers all use it.
     */
    public static Context context = null;
    /**
     * Rebuilt on every onStartCommand and handed to the new MultiPlayer; stop() drops this
     * reference, but the player that was created with it keeps calling back.
     */
    static PlayerCallback clb;
    /**
     * Current StreamTitle as shown to the user. playerMetadata stores the trimmed title, then
     * replaces it with Database.CleanUpTrack's form once a change is detected. The recording
     * thread may overwrite it with a station-and-time name, and the artwork lookups, notifications
     * and lock screen all read it.
     */
    static String GetSongInfo = "";
    /**
     * Playback toggle: play() sets it before starting the decoder and stop() clears it. Because
     * play() stops instead of starting when it is already true, a second play() call acts as a
     * stop.
     */
    static boolean isPlaying = false;
    /**
     * Extra key, set to true on every ACTION_PLAY broadcast intent that the notifications send.
     */
    public static String START_PLAY = "START_PLAY";
    public static final String ACTION_PLAY = "com.cloudPro.android.musicplayer.action.PLAY";
    public static final String ACTION_TOGGLE_PLAYBACK = "com.cloudPro.android.musicplayer.action.TOGGLE_PLAYBACK";
    public static final String ACTION_PAUSE = "com.cloudPro.android.musicplayer.action.PAUSE";
    public static final String ACTION_STOP = "com.cloudPro.android.musicplayer.action.STOP";
    public static final String ACTION_SKIP = "com.cloudPro.android.musicplayer.action.SKIP";
    public static final String ACTION_REWIND = "com.cloudPro.android.musicplayer.action.REWIND";
    public static final String ACTION_URL = "com.cloudPro.android.musicplayer.action.URL";

    /**
     * Preference defaults stored as strings. Each Load...Setting helper returns false only for
     * "0", so with these defaults MP3 tagging and artwork are on, while the floating icon, saving
     * to a custom SD path and zombie mode are off.
     */
    public static final String DefaultMP3Tag = "1";
    public static final String DefaultArtWork = "1";
    public static final String DefaultFloatingIcon = "0";
    public static final String DefaultSaveSDCard = "0";
    public static final String DefaultZombie = "0";
    /**
     * Set after play() to the station's listen_url, which may differ from url, the address that is
     * actually passed to the decoder and is taken from the station's description field.
     */
    static String CurrentUrl;
    /**
     * Single recording worker, created by StartTimer. playerStarted starts a new one only when
     * this is null or no longer alive, so restarting playback does not stack a second writer on
     * the same stream.
     */
    static Thread RecordingThread;
    /**
     * Shared switch between the notification's record action, the metadata callback and the
     * recording thread. While idle the thread polls it once a second; while writing it checks it
     * after every 1024-byte read, so clearing it ends the current file within one read.
     */
    static boolean Recording = false;
    /**
     * Cover art of the current song. When it is non-null, every notification uses it as the large
     * icon in place of the station logo. It is cleared when a new title fails the artwork
     * preconditions and in stop().
     */
    static Bitmap ArtCover = null;

    /**
     * Image bytes embedded into recorded MP3s. ImagebyteArray holds the current cover, and
     * ThreadId2Mp3Tag falls back to DefaultImagebyteArray, the app logo encoded by InitIdTagInfo,
     * when it is null.
     */
    byte[] DefaultImagebyteArray;
    byte[] ImagebyteArray;
    /**
     * True from onStartCommand until stop().
     */
    public static Boolean ServiceHasStarted = false;
    Notification notification;

    ComponentName myEventReceiver;
    RemoteControlClient myRemoteControlClient;
    /**
     * Station being played, loaded from Database or from the start intent's extras. Notifications,
     * lock-screen metadata, history rows and MP3 comments all dereference it, so it must be set
     * before play() triggers any callback.
     */
    static Station StationListenInfo;
    DownloadImageFromGoogle downloadImageFromGoogle;
    DownloadImageFromLastFM2 downloadImageFromLastFM2;


    /**
     * DefaultLogo is the last fallback for every notification's large icon, after ArtCover and the
     * station logo.
     */
    static Bitmap DefaultLogo, DefaultLogo2 = null;
    static String current_station_name;
    /**
     * Raw trimmed title of the last StreamTitle, before cleaning. The phone-call restart passes it
     * on as WhatWasTheSong.
     */
    public static String current_song = "";
    private MediaPlayer mediaPlayer = null;
    private Handler handler;
    private Handler uiHandler;

    TextView songName;
    File file;
    FileOutputStream fileOutputStream;
    Timer timer;
    MediaPlayer mplayer;
    String url;
    private Thread Thread_PlayerStatusChecker;
    Thread thread_info;
    IcyStreamMeta streamMeta;

    /**
     * Both HTTP helpers use these 20 000 ms (20 s) limits: the POST helper applies all three, the
     * GET helper only the connection timeout.
     */
    private static final int SOCKET_TIMEOUT = 20000;
    private static final int CONNECTION_TIMEOUT = 20000;
    private static final long MCC_TIMEOUT = 20000L;
    private static final int BUFFER_SEGMENT_COUNT = 256;
    private static final int BUFFER_SEGMENT_SIZE = 65536;
    NotificationManager mNotificationManager;
    static boolean IwasRecording = false;//used to check if the recording was on during the previous song
    NotificationCompat.Builder mBuilder;
    /**
     * Record_setting value, read at each metadata event and after each file. "0" names files by
     * station and time and skips tagging. "1" restarts the recording for a new title when
     * IwasRecording is set. "2", the default, ends recording at the first title change or at the
     * end of the file.
     */
    String GetRecMode ;
    SharedPreferences sharedPreferences;
    RemoteViews remoteViews;
    AudioManager myAudioManager;
    AudioManager.OnAudioFocusChangeListener afChangeListener;
    /**
     * Last AudioTrack reported by the decoder through playerAudioTrackCreated. It is public and
     * static so other classes can inspect the play state.
     */
    public static AudioTrack AudioTrackState;
    JSONObject jObj = null;
    String AlbumName = "";
    DisplayImageOptions options;
    private ImageLoader imageLoader;
    /**
     * Candidate cover URLs. The iTunes lookup fills slot 0 and the Google lookup fills slots in
     * order from 0. With five slots, a sixth accepted Google result raises an index exception,
     * which the lookup's catch absorbs, ending that lookup.
     */
    String[] GetCoverImageUrl = new String[5];
    int TimeElapsed = 0;
    /**
     * Watchdog count of status-checker passes since the decoder last fed PCM data.
     * PlayerStatusChecker adds one per pass and playerPCMFeedBuffer resets it to 0, so it only
     * grows while no audio arrives.
     */
    private int CounterChecker = 0;
    String WikiContent = "";
    String WikiBuyTrack = "";
    /**
     * URL of the cover currently being fetched or shown. It is set before the request, so every
     * later broadcast and the floating view carry the same address, and it is cleared at each
     * metadata event.
     */
    String ArtCoverUrl = "";
    /**
     * Set by the phone listener: IsThereAPhoneCall marks a ringing or active call, and
     * WasIRecording remembers whether recording was on when the call began.
     */
    public static boolean WasIRecording = false;
    public static boolean IsThereAPhoneCall = false;

    /**
     * Current decoder; null means playback is fully torn down. The recording thread loops while it
     * is non-null, so stop() keeps it during a phone call to let that thread live on.
     */
    public static MultiPlayer aacMp3Player;
    /**
     * Title that was playing before a phone-call restart. Both recording-mode checks in
     * playerMetadata skip a title equal to it, so the first metadata after the restart does not
     * end or split the recording; each check clears it when it acts.
     */
    private static String WhatWasTheSong = "";
    /**
     * Static, so only one listener is registered across service starts. stop() unregisters and
     * nulls it only when no call is in progress.
     */
    static PhoneStateListener phoneStateListener;

    /**
     * Started service only; returning null refuses binding.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }



    /**
     * Resets per-song tag state before a new title: it clears the album name, the cover bytes and
     * ArtCover, and re-encodes the app logo as the fallback picture. Any error, including running
     * out of memory while decoding the logo, is only printed, leaving the fields as far as they
     * got.
     */
    private void InitIdTagInfo() {
        try {

            AlbumName = "";
            ImagebyteArray = null;
            DefaultLogo = ScaleBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo));
            DefaultImagebyteArray = Database.Bitmap2Array(DefaultLogo);
            ArtCover = null;
        } catch (ExceptionInInitializerError ex) {
            ex.printStackTrace();
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Reads the saved equalizer preset index from the EquiState1 preferences, or 0 when nothing is
     * stored; -1 stands for custom band levels.
     */
    private int LoadEquiPreset()
    {
        int PresetPosition=0;
        SharedPreferences prefs1 = getSharedPreferences("EquiState1", Context.MODE_PRIVATE);
        PresetPosition= prefs1.getInt("PresetPosition", 0);
        Log.i("Preset Position loaded",""+PresetPosition);
        return PresetPosition;
    }
    /**
     * Turns the shared equalizer off without releasing it, so LoadEquilizer can re-enable the same
     * object on the next play.
     */
    private void KillEqualizer()
    {
        if(MyEqualizer.mEqualizer!=null)
            MyEqualizer.mEqualizer.setEnabled(false);
    }
    /**
     * Applies custom band levels. TinyDB's equi_val list holds each band's offset above the lowest
     * level the equalizer allows, so each stored value is added back to that minimum. Example:
     * with a range of -1500..1500 millibels, a stored 1500 becomes 0 and a stored 3000 becomes
     * 1500. List entry i goes to equalizer band i.
     */
    private void LoadData()
    {
        ArrayList<Integer> GetValue = new TinyDB(context).getListInt("equi_val");

        Log.i("seekBar", ""+GetValue);
        short lowerEqBandLevel = MyEqualizer.mEqualizer.getBandLevelRange()[0];
        for (short i = 0; i < GetValue.size(); i++) {
            short equiBandIndex = i;
            MyEqualizer.mEqualizer.setBandLevel(equiBandIndex, (short) (GetValue.get(i) + lowerEqBandLevel));
        }



    }
    /**
     * Creates the equalizer lazily with priority 0 on audio session 0, which on Android attaches
     * it to the global output mix. It then enables it and applies either the saved preset or, for
     * preset -1, the custom levels from LoadData. play() reaches it through LoadEquiState right
     * after starting the decoder.
     */
    private void LoadEquilizer()
    {
        if(MyEqualizer.mEqualizer==null)
            MyEqualizer.mEqualizer=new Equalizer(0, 0);
        MyEqualizer.mEqualizer.setEnabled(true);
        int PresetPos=LoadEquiPreset();
        if(PresetPos==-1) {
            LoadData();
        }
        else
            MyEqualizer.mEqualizer.usePreset((short) PresetPos);

    }
    /**
     * Applies the equalizer only when IsEquiEnabled1 is "1"; otherwise the equalizer keeps
     * whatever state KillEqualizer or an earlier call left.
     */
    private void LoadEquiState() {
        String GetState;
        SharedPreferences prefs1 = getSharedPreferences("EquiState1", Context.MODE_PRIVATE);
        GetState = prefs1.getString("IsEquiEnabled1", "0");
        if (GetState.equals("1")) {
            LoadEquilizer();
        }


    }


    /**
     * Re-registers lock-screen and media-button handling from scratch each time. An earlier client
     * is unregistered and its focus abandoned first, so repeated calls from play() and ThreadInfo
     * leave a single client. The focus listener ignores every change, so losing focus to another
     * app does not pause playback.
     */
    private void LockScreenControls()
    {
        if (myAudioManager != null && myRemoteControlClient != null) {
            myAudioManager.unregisterRemoteControlClient(myRemoteControlClient);
            myAudioManager.abandonAudioFocus(afChangeListener);
        }
        myEventReceiver = new ComponentName(getPackageName(), MyRemoteControlEventReceiver2.class.getName());
        myAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            public void onAudioFocusChange(int focusChange) {	}};

        myAudioManager.requestAudioFocus(afChangeListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);

                // Media buttons go to MyRemoteControlEventReceiver2; the same component is set on
                // the PendingIntent that the RemoteControlClient fires.
                myAudioManager.registerMediaButtonEventReceiver(myEventReceiver);


                Intent mediaButtonIntent = new Intent(
                        Intent.ACTION_MEDIA_BUTTON);
                mediaButtonIntent.putExtra("TEST", "test");

                mediaButtonIntent.setComponent(myEventReceiver);

                // create and register the remote control client
                PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(
                        context, 0, mediaButtonIntent, 0);


                // The new client starts in the playing state and advertises only the stop key.
                // play(), ThreadInfo and the cover callbacks later fill in its title and artwork.
                myRemoteControlClient = new RemoteControlClient(
                        mediaPendingIntent);
                myAudioManager.registerRemoteControlClient(myRemoteControlClient);

                myRemoteControlClient
                        .setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
                myRemoteControlClient.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_STOP);

    }

    /**
     * Watchdog that runs on its own thread for one playback. It first loads the station logo
     * synchronously at 150x150 for the notifications, then loops once a second. While audio keeps
     * arriving it refreshes the display through ThreadInfo; after more than 3 passes without PCM
     * data it shows a Connecting notification. When the count passes 60 it toasts Database.Error18
     * and stops playback. It ends quietly when the decoder is gone or a call is in progress.
     */
    private void PlayerStatusChecker() {
        try {
            try {
                ImageSize targetSize = new ImageSize(150, 150); // result Bitmap will be fit to this size
                // A missing logo URL or an uninitialised loader only leaves StationLogo unchanged;
                // notifications then fall back to DefaultLogo.
                StationListenInfo.StationLogo = imageLoader.loadImageSync(StationListenInfo.logo,targetSize);
            }
            catch (NullPointerException e1){}
            catch(Exception e){}
            do {
                // Checked at the top of each pass, so after stop() nulls the player or a call
                // starts, the watchdog exits within about one second without posting anything.
                if (aacMp3Player == null || IsThereAPhoneCall)
                    return;

                Log.w("PlayerStatusChecker", "Working "+isPlaying+"  "+CounterChecker);
                Thread.sleep(1000);

                // Example: playerPCMFeedBuffer last reset the count to 0, and the next four passes
                // take it to 4, so the fifth pass shows Connecting. If data never returns, the
                // count reaches 61 and the loop ends.
                if (CounterChecker > 3) {
                    if (isPlaying) {
                        Intent intent_braodcast2 = new Intent();
                        intent_braodcast2.setAction(MY_ACTION2);
                        intent_braodcast2.putExtra("CODEPLAYER", "0");
                        intent_braodcast2.putExtra("DATAPASSED", getResources().getString(R.string.MyMediaPlayerService_Connecting));
                        sendBroadcast(intent_braodcast2);


                        Intent intent_braodcast = new Intent();
                        intent_braodcast.setAction(MY_ACTION);
                        intent_braodcast.putExtra("CODEPLAYER", "0");
                        intent_braodcast.putExtra("DATAPASSED", getResources().getString(R.string.MyMediaPlayerService_Connecting));
                        sendBroadcast(intent_braodcast);
                        Intent intent2 = new Intent(getBaseContext(), StationListenActivity.class);
                        intent2.putExtra("url", url);
                        intent2.putExtra("StationListenInfo", StationListenInfo);

                        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for the activity,
                        // so its extras always carry the current url and station.
                        PendingIntent pi =
                                PendingIntent.getActivity(getBaseContext(), 0, intent2, PendingIntent.FLAG_CANCEL_CURRENT);


                        Intent switchIntent = new Intent("com.cloudPro.test.ACTION_PLAY");
                        switchIntent.putExtra(START_PLAY, true);
                        switchIntent.putExtra("url", url);
                        switchIntent.putExtra("StationListenInfo", StationListenInfo);

                        // Request code 100 with FLAG_UPDATE_CURRENT reuses the existing
                        // PendingIntent for this action and replaces its extras.
                        PendingIntent pendingSwitchIntent = PendingIntent.getBroadcast(context, 100, switchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                        // Same shape as every notification in this service. Tapping opens
                        // StationListenActivity with url and the station, the action button sends
                        // the ACTION_PLAY broadcast with START_PLAY, and the large icon falls back
                        // from ArtCover to the station logo to DefaultLogo. setOnlyAlertOnce keeps
                        // repeated updates from alerting again.
                        mBuilder = new NotificationCompat.Builder(context)
                                .setSmallIcon(R.drawable.ic_notification)
                                .setLargeIcon(((ArtCover!=null)?ArtCover:((StationListenInfo.StationLogo==null)?DefaultLogo:StationListenInfo.StationLogo)))
                                .setContentTitle(StationListenInfo.name)
                                .setContentText(getResources().getString(R.string.MyMediaPlayerService_Connecting))
                                .setContentIntent(pi)
                                .addAction(R.drawable.pause_black, "Stop", pendingSwitchIntent)
                                .setWhen(0)
                                .setOnlyAlertOnce(true)
                        ;

                        mNotificationManager = (NotificationManager)
                                getSystemService(Context.NOTIFICATION_SERVICE);

                        notification = mBuilder.build();
                        // FLAG_ONGOING_EVENT keeps the user from swiping the notification away.
                        notification.flags = Notification.FLAG_ONGOING_EVENT;

                        // startForeground keeps the service in the foreground while it reconnects.
                        // It uses id 1, like every other notification here, so each update
                        // replaces the last.
                        startForeground(1, notification);
                    }
                    // Tells playerPCMFeedBuffer to rebuild the Playing notification once, when
                    // data flows again.
                    IwasInThisLoop=true;
                }
                else {

                       // ThreadInfo runs only in normal mode and only after StartTimer or
                       // playerStarted has set the flag, so the display refresh begins once the
                       // recording worker exists.
                       if (!LoadZombieSetting() && YouCanStartTheInfoFunctionNow) {
                           Log.e("ThreadInfo","started");
                            ThreadInfo();

                       }
                   }

                CounterChecker++;
            }
            while (CounterChecker <= 60);
            // The watchdog runs off the main thread, so the toast is posted to the main looper.
            Handler h = new Handler(getBaseContext().getMainLooper());
            h.post(new Runnable() {
                public void run() {
                    Toast.makeText(getBaseContext(), Database.Error18, Toast.LENGTH_SHORT).show();
                }
            });
            stop();


        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends one extra under the given key to both receivers: the listen screen (IcyData) and the
     * footer bar (FooterIcyData). A null data value is sent as is, which stop() and playerMetadata
     * use to clear the cover.
     */
    private void SendBroadCastData(String data,String Key)
    {
        //Sending the data to StationListenActivity
        Intent intent_braodcast = new Intent();
        intent_braodcast.setAction(MY_ACTION);
        intent_braodcast.putExtra(Key, data);
        sendBroadcast(intent_braodcast);



        //Sending the data to the FooterBar
        Intent intent_braodcast2 = new Intent();
        intent_braodcast2.setAction(MY_ACTION2);
        intent_braodcast2.putExtra(Key, data);
        sendBroadcast(intent_braodcast2);
    }
    /**
     * Reads zombie mode, which is off only when the stored value is "0". In zombie mode the
     * service skips the lock-screen controls, the recording worker, the ThreadInfo refresh, the
     * artwork lookups and the tag resets, and its notification lacks the record action.
     */
    private boolean LoadZombieSetting() {
        SharedPreferences Mp3SettingPref = getSharedPreferences("Zombie_Setting", Context.MODE_PRIVATE);
        String GetZombieTag = Mp3SettingPref.getString("isZombieEnabled", DefaultZombie);
        Log.i("Load", GetZombieTag);
        if (GetZombieTag.equals("0"))
            return false;
        else
            return true;
    }
    /**
     * MP3 tagging switch; the default "1" keeps it on.
     */
    private boolean LoadMp3Setting() {
        SharedPreferences Mp3SettingPref = getSharedPreferences("Mp3Tag_Setting", Context.MODE_PRIVATE);
        String GetMp3Tag = Mp3SettingPref.getString("isMp3TagEnabled", DefaultMP3Tag);
        Log.i("Load", GetMp3Tag);
        if (GetMp3Tag.equals("0"))
            return false;
        else
            return true;
    }
    /**
     * Artwork lookup switch; the default "1" keeps it on.
     */
    private boolean LoadArtWorkSetting() {
        SharedPreferences Mp3SettingPref = getSharedPreferences("ArtWork_Setting", Context.MODE_PRIVATE);
        String GetArtWorkMode = Mp3SettingPref.getString("IsArtWorkEnabled", DefaultArtWork);
        Log.i("Load", GetArtWorkMode);
        if (GetArtWorkMode.equals("0"))
            return false;
        else
            return true;
    }
    /**
     * Blurs with the RenderScript blur intrinsic at radius 25, the largest that intrinsic accepts,
     * into a new ARGB_8888 bitmap of the same size. Every RenderScript object is destroyed before
     * returning, so each call sets up and tears down its own context.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private Bitmap Blurr(Bitmap LogoRadio)
    {
        Bitmap outputLogoRadio = Bitmap.createBitmap(LogoRadio.getWidth(), LogoRadio.getHeight(),Bitmap.Config.ARGB_8888);
        RenderScript rs = RenderScript.create(context);
        Allocation input = Allocation.createFromBitmap(rs, LogoRadio);
        Allocation output = Allocation.createTyped(rs, input.getType());
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs,Element.U8_4(rs));
        script.setRadius(25f);
        script.setInput(input);
        script.forEach(output);

        output.copyTo(outputLogoRadio);
        input.destroy();
        output.destroy();
        script.destroy();
        rs.destroy();
        return outputLogoRadio;
    }
    /**
     * Blurs the downloaded station logo three times, which gives a stronger blur than one pass at
     * the radius cap. Any failure, including a missing logo, returns null, and the broadcast then
     * leaves out blurlogo.
     */
    private Bitmap LoadBlurredLogo()
    {
        Bitmap outputLogoRadio=null;
        try {
            outputLogoRadio=Blurr(LogoRadio);
            outputLogoRadio=Blurr(outputLogoRadio);
            outputLogoRadio=Blurr(outputLogoRadio);
            return outputLogoRadio;
        }
        catch(Exception e)
        {
            return null;
        }

    }

    private Bitmap blurlogo=null;
    private Bitmap bitmap_logo=null;
    private Bitmap LogoRadio=null;
    /**
     * Sends the station logo, plus a blurred copy on API levels above 17, to the listen screen.
     * The first call configures Universal Image Loader and loads the logo asynchronously; later
     * calls reuse the cached LogoRadio and blurlogo. It uses the imageLoader field, so
     * onStartCommand must have run first.
     */
    private void DownLoadLogo() {
        if (LogoRadio == null) {
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.logo)
                    .showImageForEmptyUri(R.drawable.logo)
                    .showImageOnFail(R.drawable.logo)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .displayer(new RoundedBitmapDisplayer(20))
                    .build();
            ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
            config.threadPriority(Thread.NORM_PRIORITY - 2);
            config.denyCacheImageMultipleSizesInMemory();
            config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
            config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
            config.tasksProcessingOrder(QueueProcessingType.LIFO);
            config.writeDebugLogs();

            // Initialize ImageLoader with configuration.
            ImageLoader.getInstance().init(config.build());
            imageLoader.loadImage(StationListenInfo.logo, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        super.onLoadingCancelled(imageUri, view);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Cached so the next call takes the else branch and rebroadcasts without
                        // reloading; onStartCommand clears it for each new station.
                        LogoRadio=loadedImage;
                        Intent intent_braodcast = new Intent();
                        intent_braodcast.setAction(MY_ACTION);

                        if(Build.VERSION.SDK_INT>17)
                        {

                            blurlogo=LoadBlurredLogo();

                            if(blurlogo!=null)
                                intent_braodcast.putExtra("blurlogo", blurlogo);

                        }
                        intent_braodcast.putExtra("LogoRadio", LogoRadio);
                        sendBroadcast(intent_braodcast);


                    }
                }
            );
        } else {
            Intent intent_braodcast = new Intent();
            intent_braodcast.setAction(MY_ACTION);
            if (Build.VERSION.SDK_INT > 17 && blurlogo != null)
                intent_braodcast.putExtra("blurlogo", blurlogo);
            intent_braodcast.putExtra("LogoRadio", LogoRadio);
            sendBroadcast(intent_braodcast);

        }

    }

    /**
     * Broadcast actions: IcyData for the listen screen, FooterIcyData for the footer bar. Across
     * the class, CODEPLAYER is sent as "0" with Connecting, "1" with Playing, and "2" or "3" with
     * Stopped, next to DATAPASSED and DATAPASSED_songTitle.
     */
    static final String MY_ACTION = "IcyData";
    private boolean IwasInThisLoop=false;
    static  final String MY_ACTION2 = "FooterIcyData";
    /**
     * Gate for ThreadInfo: cleared at each start and set only after the recording worker has been
     * started, or found already running.
     */
    boolean YouCanStartTheInfoFunctionNow=false;
    /**
     * Each start resets per-station state, installs the phone listener and the ICY handler, builds
     * a fresh PlayerCallback and MultiPlayer, resolves the station and URL, then calls play() and
     * posts the foreground notification. A missing URL or any exception broadcasts Stopped
     * instead. The threads and callbacks set up here do the remaining work after this method
     * returns START_STICKY.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if(MyInnerPlayerService.mp!=null)
            MyInnerPlayerService.mp.pause();
        // Set when the service restarts itself after a phone call, carrying the title that was
        // playing.
        if (intent!=null && intent.hasExtra("WhatWasTheSong")) {
            WhatWasTheSong = intent.getStringExtra("WhatWasTheSong");
        }
        // The listener is static and built once; later starts reuse it as long as stop() has not
        // dropped it.
        if(phoneStateListener==null) {
            phoneStateListener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String incomingNumber) {
                    if (state == TelephonyManager.CALL_STATE_RINGING) {
                        //Incoming call: pause audio
                        Log.i("PHONE STATE", "Incoming call: Pause music");
                        IsThereAPhoneCall=true;
                        // IsThereAPhoneCall is set before stop(), so stop() keeps Recording, the
                        // decoder reference and this listener. The idle state can then still
                        // arrive and resume playback.
                        WasIRecording = Recording;
                        stop();
                    } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                        //Not in call: restart audio if a call interrupted it
                        Log.i("PHONE STATE", "Not in call: Play music->"+IsThereAPhoneCall);
                        // Resumes only a stream that a call interrupted, by starting the service
                        // again. Passing current_song as WhatWasTheSong keeps the same song from
                        // ending or splitting a recording when its metadata arrives again.
                        if (IsThereAPhoneCall) {
                            Intent intent_service = new Intent(context, MyMediaPlayerService.class);
                            Log.i("PHONE STATE",""+WasIRecording);
                            intent_service.putExtra("IwasRecording",WasIRecording);
                            intent_service.putExtra("WhatWasTheSong", current_song);
                            context.startService(intent_service);
                        }
                        // Cleared on every idle state, so the next call starts fresh.
                        IsThereAPhoneCall=false;
                    } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                        //A call is dialing, active or on hold
                        IsThereAPhoneCall=true;
                        WasIRecording = Recording;
                        stop();
                        Log.i("PHONE STATE", "A call is dialing, active or on hold");
                    }
                    super.onCallStateChanged(state, incomingNumber);
                }
            };
            TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            if (mgr != null) {
                mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }


        // Per-start reset: the logo cache is dropped so the new station's logo is fetched, and the
        // song title and the ThreadInfo gate start empty.
        LogoRadio=null;
        blurlogo=null;
        ServiceHasStarted = true;
        GetSongInfo = "";
        YouCanStartTheInfoFunctionNow=false;
        Intent intent_braodcast = new Intent();
        intent_braodcast.setAction(MY_ACTION);

        imageLoader = ImageLoader.getInstance();

        intent_braodcast.putExtra("DATAPASSED", getResources().getString(R.string.MyMediaPlayerService_Connecting));
        intent_braodcast.putExtra("CODEPLAYER","0");
        sendBroadcast(intent_braodcast);
        // Kept from the first start; later starts reuse the stored context.
        if (context==null)
            context=getBaseContext();
        // Called for its side effect: getExternalFilesDir creates the app's external files
        // directory if needed, and the returned path is not used.
        context.getExternalFilesDir("");
        StationListenActivity.Restoring = false;
        current_song = "";
        try {
            StationListenActivity.FirstStart=true;
            Log.e("onStartCommand", "PLAY_PAUS");
            DefaultLogo = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
            // Any failure here is ignored, including a null intent or a null action. DefaultLogo
            // is assigned before this log call.
            Log.e("onStartCommand", intent.getAction());
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        try {
            URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
                public URLStreamHandler createURLStreamHandler(String protocol) {
                    Log.d("Register", "Asking for stream handler for protocol: '" + protocol + "'");
                    return "icy".equals(protocol) ? new IcyURLStreamHandler() : null;
                }
            });
        } catch (Throwable t) {
            // URL.setURLStreamHandlerFactory can be called only once per process and throws an
            // Error on later calls, so every start after the first lands here.
            Log.w("Register", "Cannot set the ICY URLStreamHandler - maybe already set ? - " + t);
        }

        InitIdTagInfo();

        // Created per start but not started here; play() starts it. A Java Thread can be started
        // only once, so each start needs a new object.
        Thread_PlayerStatusChecker=new Thread(new Runnable() {
            public void run() {
                PlayerStatusChecker();
            }
          });

        StationListenActivity.ImagebyteArray=null;
        // Decoder callbacks: metadata drives song changes, the PCM feed resets the watchdog, and
        // start and stop switch the notification and the recording worker.
        clb = new PlayerCallback() {

            @Override
            public void playerAudioTrackCreated(AudioTrack atrack) {
                // Stored so other classes can read the track's play state.
                AudioTrackState = atrack;
                Log.e("playerAudioTrackCreated", "" + atrack.getPlayState());
            }

            @Override
            public void playerException(final Throwable t) {
                Log.e("playerException", "HERE");
                // This replaces the process-wide default uncaught-exception handler. From now on,
                // an uncaught throwable on any thread stops playback, toasts the message of this
                // earlier player exception t, and is then passed on to the previous handler.
                final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
                Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread thread, Throwable ex) {
                        stop();
                        Log.i(" UNCAUGHT EERRROR", t.toString());

                        Handler h = new Handler(getBaseContext().getMainLooper());
                        h.post(new Runnable() {
                            public void run() {
                                Toast.makeText(getBaseContext(), Database.Error19 + ":" + t.toString(), Toast.LENGTH_SHORT).show();
                            }
                        });
                        if (previousHandler != null)
                            previousHandler.uncaughtException(thread, ex);
                    }
                });

                // After the handler is installed, the exception itself is reported with
                // Database.Error18 on the main thread and playback stops.
                Handler h = new Handler(getBaseContext().getMainLooper());
                h.post(new Runnable() {
                    public void run() {
                        Toast.makeText(getBaseContext(), Database.Error18, Toast.LENGTH_SHORT).show();
                    }
                });
                Log.i("EERRROR", t.toString());
                stop();
            }

            // Runs on each metadata pair from the stream; only a non-blank StreamTitle goes
            // further. It updates the floating view and applies the recording mode. On a real
            // title change it also refreshes the lock screen and notification, starts the artwork
            // lookup, broadcasts Playing with the title and writes a history row.
            @Override
            public void playerMetadata(String key, String value) {
                //receive the metadata of the stream
                GetRecMode = sharedPreferences.getString("Record_setting", "2");
                // Cleared first so the previous song's data does not go out with the new title.
                // The null ArtCover broadcast tells both receivers to drop the old cover.
                WikiContent = "";


                ArtCoverUrl = "";

                SendBroadCastData(null,"ArtCover");

                Log.e("playerMetadata", key + " " + value + " " + value.length());
                if (key != null && key.equals("StreamTitle") && !value.trim().isEmpty()) {
                    // bitmap_logo is the logo loaded in onStartCommand; while WakeUpPlayer is set,
                    // the floating view is not started.
                    if (bitmap_logo != null && LoadFloatIcon() && !StationListenActivity.WakeUpPlayer) {
                        Intent i = new Intent(getApplicationContext(), FloatingViewService.class);

                        i.putExtra("ArtCoverUrl",ArtCoverUrl);

                        startService(i);

                    }
                    // GetSongInfo and current_song both hold the trimmed title here. GetSongInfo
                    // is replaced by its cleaned form further down; current_song is not.
                    GetSongInfo = value.trim();
                    current_song=GetSongInfo;
                    if (GetSongInfo.isEmpty() && Recording && (GetRecMode.equals("2") || GetRecMode.equals("1")))
                    {
                        Recording = false;
                    }
                    Log.i("IsThereAPhoneCall",""+IsThereAPhoneCall);
                    // Mode "2" ends a recording at the first new title. During the 2 s pause the
                    // recording thread, which tests Recording after each read, can close its file
                    // before RecordingOff is broadcast. A title equal to WhatWasTheSong, the song
                    // from before a phone-call restart, does not count as new.
                    if (Recording && GetRecMode.equals("2")&& !current_song.equals(WhatWasTheSong)) {
                        WhatWasTheSong = "";
                        Recording = false;
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        SendBroadCastData("RecordingOff", "RecordInfo");

                    }
                    if (GetSongInfo.isEmpty()) {
                        Intent intent_braodcast = new Intent();
                        intent_braodcast.setAction(MY_ACTION);
                        intent_braodcast.putExtra("DATAPASSED", getResources().getString(R.string.MyMediaPlayerService_Playing));
                        sendBroadcast(intent_braodcast);

                        Intent intent_braodcast2 = new Intent();
                        intent_braodcast2.setAction(MY_ACTION2);
                        intent_braodcast2.putExtra("DATAPASSED", getResources().getString(R.string.MyMediaPlayerService_Playing));
                        sendBroadcast(intent_braodcast2);
                        if(LoadZombieSetting())
                        {
                            Intent intent5 = new Intent(getBaseContext(), StationListenActivity.class);
                            intent5.putExtra("url", url);
                            intent5.putExtra("StationListenInfo", StationListenInfo);

                            PendingIntent pi =
                                    PendingIntent.getActivity(getBaseContext(), 0, intent5, PendingIntent.FLAG_CANCEL_CURRENT);



                            Intent switchIntent = new Intent("com.cloudPro.test.ACTION_PLAY");
                            switchIntent.putExtra(START_PLAY, true);
                            switchIntent.putExtra("url", url);
                            switchIntent.putExtra("StationListenInfo", StationListenInfo);

                            PendingIntent pendingSwitchIntent = PendingIntent.getBroadcast(context, 100, switchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                            mBuilder = new NotificationCompat.Builder(context)

                                    .setSmallIcon(R.drawable.ic_notification)
                                    .setLargeIcon(((ArtCover != null) ? ArtCover : ((StationListenInfo.StationLogo == null) ? DefaultLogo : StationListenInfo.StationLogo)))
                                    .setContentTitle(StationListenInfo.name)
                                    .setContentText(GetSongInfo.isEmpty() ? getResources().getString(R.string.MyMediaPlayerService_Playing) : GetSongInfo)
                                    .setContentIntent(pi)
                                    .addAction(R.drawable.pause_black, getResources().getString(R.string.MyMediaPlayerService_Stop), pendingSwitchIntent)
                                    .setWhen(0)
                                    .setOnlyAlertOnce(true)
                            ;

                            mNotificationManager = (NotificationManager)
                                    getSystemService(Context.NOTIFICATION_SERVICE);

                            notification = mBuilder.build();
                            notification.flags = Notification.FLAG_ONGOING_EVENT;
                            mNotificationManager.notify(1, notification);
                        }

                        if(!LoadZombieSetting())
                            myRemoteControlClient.editMetadata(true)
                                .putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, StationListenInfo.name)
                                .putString(MediaMetadataRetriever.METADATA_KEY_TITLE, GetSongInfo)
                                .apply();
                    }

                    // CurrentSongTitle is set further down to the title after
                    // Database.CleanUpTrack, while GetSongInfo here is still only trimmed. The
                    // repeat check therefore compares the cleaned form of GetSongInfo.
                    if (!GetSongInfo.isEmpty() && !Database.CleanUpTrack(GetSongInfo).equals(CurrentSongTitle)) {
                        // The floating view gets the raw trimmed title here, before cleaning.
                        if(LoadFloatIcon()&& !StationListenActivity.WakeUpPlayer) {
                            Intent i = new Intent(getApplicationContext(), FloatingViewService.class);

                            i.putExtra("trackname", GetSongInfo);

                            startService(i);
                        }
                        Log.e("GetSongInfo++IwasRecording",""+IwasRecording);
                        Log.w("GetSongInfo", "Changed"+IwasRecording+" "+current_song+" | "+WhatWasTheSong);
                        /*
                        Thread recording mode:
                        - When the song name was changed, the recording was stopped. If the recording
                          was on for the previous song, it is started again for the new one.
                         */

                        if(GetRecMode.equals("1") && IwasRecording &&!current_song.equals(WhatWasTheSong))
                        {
                            WhatWasTheSong = "";
                            Log.e("Mala abda fech testanna !!", ""+IwasRecording);
                            Recording = false;
                            try {
                                Thread.sleep(1500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Recording = true;
                        }
                        // In normal mode the lock screen shows the new title at once, with its
                        // artwork cleared until a cover is found.
                        if(!LoadZombieSetting()) {
                            try {

                                myRemoteControlClient.editMetadata(true)
                                        .putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, StationListenInfo.name)
                                        .putString(MediaMetadataRetriever.METADATA_KEY_TITLE, GetSongInfo)
                                        .putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, null)
                                        .apply();
                            }
                            catch(Exception ex){}

                        }

                        // A ticker-only notification goes through startForeground first; the full
                        // notification built below then replaces it under the same id 1.
                        mBuilder = new NotificationCompat.Builder(context)
                                .setSmallIcon(R.drawable.ic_notification)
                                .setLargeIcon(((ArtCover != null) ? ArtCover : ((StationListenInfo.StationLogo == null) ? DefaultLogo : StationListenInfo.StationLogo)))
                                .setTicker(GetSongInfo)
                                .setWhen(0)
                                .setOnlyAlertOnce(true)
                        ;



                        mNotificationManager = (NotificationManager)
                                getSystemService(Context.NOTIFICATION_SERVICE);

                        notification = mBuilder.build();
                        notification.flags = Notification.FLAG_ONGOING_EVENT;
                        startForeground(1,notification);

                        TimeElapsed = 0;
                        // Cleaned before the artwork lookup and before it becomes
                        // CurrentSongTitle, so the lookups, the history row and the next change
                        // check all use the cleaned form.
                        GetSongInfo = Database.CleanUpTrack(GetSongInfo);


                            // The iTunes lookup, which can fall back to Last.fm and Google, runs
                            // only in normal mode, with artwork on, and when
                            // Database.CompleteTrackInfo accepts the title. Otherwise ArtCover is
                            // cleared, so notifications show the station logo.
                            if(!LoadZombieSetting() && LoadArtWorkSetting() && Database.CompleteTrackInfo(GetSongInfo))
                            {
                                ExecuteItunesImageHandler();
                            }
                            else
                            {
                                ArtCover=null;
                            }


                    // Status broadcasts to both receivers, carrying the cleaned title with code
                    // "1".
                    Intent intent_braodcast2 = new Intent();
                    intent_braodcast2.setAction(MY_ACTION2);
                    intent_braodcast2.putExtra("CODEPLAYER", "1");
                    intent_braodcast2.putExtra("DATAPASSED", getResources().getString(R.string.MyMediaPlayerService_Playing));
                    intent_braodcast2.putExtra("DATAPASSED_songTitle", GetSongInfo );
                    sendBroadcast(intent_braodcast2);

                        Intent intent_braodcast = new Intent();
                        intent_braodcast.setAction(MY_ACTION);
                        intent_braodcast.putExtra("CODEPLAYER", "1");
                        intent_braodcast.putExtra("DATAPASSED", getResources().getString(R.string.MyMediaPlayerService_Playing));
                        intent_braodcast.putExtra("DATAPASSED_songTitle", GetSongInfo );
                        sendBroadcast(intent_braodcast);


                        Intent intent8 = new Intent(getBaseContext(), StationListenActivity.class);
                        intent8.putExtra("url", url);
                        intent8.putExtra("StationListenInfo", StationListenInfo);

                        PendingIntent pi =
                                PendingIntent.getActivity(getBaseContext(), 0, intent8, PendingIntent.FLAG_CANCEL_CURRENT);


                        Intent switchIntent = new Intent("com.cloudPro.test.ACTION_PLAY");
                        switchIntent.putExtra(START_PLAY, true);
                        switchIntent.putExtra("url", url);
                        switchIntent.putExtra("StationListenInfo", StationListenInfo);
                        // Normal mode adds the record action; zombie mode gets only Stop. The two
                        // broadcasts share request code 100 but differ in action, so they remain
                        // separate PendingIntents.
                        if(!LoadZombieSetting()) {

                            Intent switchIntent_Record = new Intent("com.cloudPro.test.ACTION_RECORD");

                            PendingIntent pendingSwitchIntent = PendingIntent.getBroadcast(context, 100, switchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                            PendingIntent pendingSwitchIntent_Record = PendingIntent.getBroadcast(context, 100, switchIntent_Record, PendingIntent.FLAG_UPDATE_CURRENT);

                            mBuilder = new NotificationCompat.Builder(context)

                                    .setSmallIcon(R.drawable.ic_notification)
                                    .setLargeIcon(((ArtCover != null) ? ArtCover : ((StationListenInfo.StationLogo == null) ? DefaultLogo : StationListenInfo.StationLogo)))
                                    .setContentTitle(StationListenInfo.name)
                                    .setContentText(GetSongInfo.isEmpty() ? getResources().getString(R.string.MyMediaPlayerService_Playing) : GetSongInfo)
                                    .setContentIntent(pi)
                                    .addAction(R.drawable.pause_black, getResources().getString(R.string.MyMediaPlayerService_Stop), pendingSwitchIntent)
                                    .addAction(R.drawable.record_off, getResources().getString(R.string.MyMediaPlayerService_Record), pendingSwitchIntent_Record)

                                    .setWhen(0)
                                    .setOnlyAlertOnce(true)
                            ;
                        }
                        else {
                            PendingIntent pendingSwitchIntent = PendingIntent.getBroadcast(context, 100, switchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                            mBuilder = new NotificationCompat.Builder(context)

                                    .setSmallIcon(R.drawable.ic_notification)
                                    .setLargeIcon(((ArtCover != null) ? ArtCover : ((StationListenInfo.StationLogo == null) ? DefaultLogo : StationListenInfo.StationLogo)))
                                    .setContentTitle(StationListenInfo.name)
                                    .setContentText(GetSongInfo.isEmpty() ? getResources().getString(R.string.MyMediaPlayerService_Playing) : GetSongInfo)
                                    .setContentIntent(pi)
                                    .addAction(R.drawable.pause_black, getResources().getString(R.string.MyMediaPlayerService_Stop), pendingSwitchIntent)
                                    .setWhen(0)
                                    .setOnlyAlertOnce(true)
                            ;
                        }

                        mNotificationManager = (NotificationManager)
                                getSystemService(Context.NOTIFICATION_SERVICE);

                        notification = mBuilder.build();
                        notification.flags=Notification.FLAG_ONGOING_EVENT;

                        mNotificationManager.notify(1, notification);


                        // Stored as the last seen cleaned title. The change check above compares
                        // the next cleaned title against it, and the tagging and bookmark code use
                        // it as the song name.
                        CurrentSongTitle = GetSongInfo;


                        // Titles of 3 characters or fewer are not stored. Every other title change
                        // adds one "history" row through a single helper kept by the service.
                        if (!CurrentSongTitle.trim().isEmpty() && CurrentSongTitle.length()>3) {
                            if (stationSqlHelper == null)
                                stationSqlHelper = new StationSqlHelper(getBaseContext());
                            SQLiteDatabase sqLiteDatabase = stationSqlHelper.getWritableDatabase();
                            Date date = new Date();
                            Timestamp timestamp = new Timestamp(date.getTime());
                            // The Timestamp is stored in its toString form, yyyy-mm-dd
                            // hh:mm:ss.fffffffff.
                            Song song = new Song(CurrentSongTitle, StationListenInfo.name, StationListenInfo.station_code, "" + timestamp);
                            InsertDataIntoLocalDatabaseSongs(sqLiteDatabase, song);
                        }

                    }
                    // In normal mode the album name and cover bytes are reset after each
                    // StreamTitle. The iTunes thread sleeps 2 s before its lookup, while this
                    // reset runs right away in the same callback.
                    if(!LoadZombieSetting())
                        InitIdTagInfo();

                }

            }

                // Called while the decoder feeds audio; the isPlaying parameter shadows the static
                // field. Resetting CounterChecker keeps the watchdog from showing Connecting or
                // giving up, and isPlaying2 keeps the decoder's own playing flag for the
                // notification text in onStartCommand.
                @Override
            public void playerPCMFeedBuffer(boolean isPlaying, int bufSizeMs, int bufCapacityMs) {

                if(IwasInThisLoop)
                {
                    IwasInThisLoop=false;
                    Intent intent_braodcast = new Intent();
                    intent_braodcast.setAction(MY_ACTION);
                    // Each intent puts DATAPASSED_songTitle twice. The second put replaces the
                    // first, so receivers get GetSongInfo, which may be empty.
                    intent_braodcast.putExtra("DATAPASSED_songTitle", getResources().getString(R.string.MyMediaPlayerService_Playing));
                    intent_braodcast.putExtra("CODEPLAYER", "1");
                    intent_braodcast.putExtra("DATAPASSED_songTitle", GetSongInfo );
                    sendBroadcast(intent_braodcast);



                    Intent intent_braodcast2 = new Intent();
                    intent_braodcast2.setAction(MY_ACTION2);
                    intent_braodcast2.putExtra("CODEPLAYER", "1");
                    intent_braodcast2.putExtra("DATAPASSED_songTitle", getResources().getString(R.string.MyMediaPlayerService_Playing));
                    intent_braodcast2.putExtra("DATAPASSED_songTitle", GetSongInfo );
                    sendBroadcast(intent_braodcast2);

                    Intent intent8 = new Intent(getBaseContext(), StationListenActivity.class);
                    intent8.putExtra("url", url);
                    intent8.putExtra("StationListenInfo", StationListenInfo);

                    PendingIntent pi =
                            PendingIntent.getActivity(getBaseContext(), 0, intent8, PendingIntent.FLAG_CANCEL_CURRENT);


                    Intent switchIntent = new Intent("com.cloudPro.test.ACTION_PLAY");
                    switchIntent.putExtra(START_PLAY, true);
                    switchIntent.putExtra("url", url);
                    switchIntent.putExtra("StationListenInfo", StationListenInfo);



                    if(!LoadZombieSetting()) {
                        Intent switchIntent_Record = new Intent("com.cloudPro.test.ACTION_RECORD");

                        PendingIntent pendingSwitchIntent = PendingIntent.getBroadcast(context, 100, switchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        PendingIntent pendingSwitchIntent_Record = PendingIntent.getBroadcast(context, 100, switchIntent_Record, PendingIntent.FLAG_UPDATE_CURRENT);

                        mBuilder = new NotificationCompat.Builder(context)
                                .setSmallIcon(R.drawable.ic_notification)
                                .setLargeIcon(((ArtCover != null) ? ArtCover : ((StationListenInfo.StationLogo == null) ? DefaultLogo : StationListenInfo.StationLogo)))
                                .setContentTitle(StationListenInfo.name)
                                .setContentText(GetSongInfo.isEmpty() ? getResources().getString(R.string.MyMediaPlayerService_Playing) : GetSongInfo)
                                .setContentIntent(pi)
                                .addAction(R.drawable.pause_black, getResources().getString(R.string.MyMediaPlayerService_Stop), pendingSwitchIntent)
                                .addAction(R.drawable.record_off, getResources().getString(R.string.MyMediaPlayerService_Record), pendingSwitchIntent_Record)
                                .setWhen(0)
                                .setOnlyAlertOnce(true)
                        ;
                    }
                    else
                    {
                        PendingIntent pendingSwitchIntent = PendingIntent.getBroadcast(context, 100, switchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                        mBuilder = new NotificationCompat.Builder(context)

                                .setSmallIcon(R.drawable.ic_notification)
                                .setLargeIcon(((ArtCover!=null)?ArtCover:((StationListenInfo.StationLogo==null)?DefaultLogo:StationListenInfo.StationLogo)))
                                .setContentTitle(StationListenInfo.name)
                                .setContentText(GetSongInfo.isEmpty() ? getResources().getString(R.string.MyMediaPlayerService_Playing) : GetSongInfo)
                                .setContentIntent(pi)
                                .addAction(R.drawable.pause_black, getResources().getString(R.string.MyMediaPlayerService_Stop), pendingSwitchIntent)
                                .setWhen(0)
                                .setOnlyAlertOnce(true)
                        ;
                    }

                    mNotificationManager = (NotificationManager)
                            getSystemService(Context.NOTIFICATION_SERVICE);

                    notification = mBuilder.build();
                    notification.flags=Notification.FLAG_ONGOING_EVENT;

                    mNotificationManager.notify(1, notification);

                }
                CounterChecker = 0;
                isPlaying2 = isPlaying;
            }

            @Override
            public void playerStarted() {

                    Log.w("playerStarted", "STARTING");

                    // The recording worker starts only when none is alive; if one is still running
                    // from an earlier start, only the ThreadInfo gate is opened. Zombie mode does
                    // neither.
                    if (!LoadZombieSetting() && (RecordingThread == null || (RecordingThread != null && !RecordingThread.isAlive())))
                        StartTimer();
                    else if (!LoadZombieSetting())
                        YouCanStartTheInfoFunctionNow = true;


            Intent intent_braodcast = new Intent();
            intent_braodcast.setAction(MY_ACTION);
            intent_braodcast.putExtra("DATAPASSED_songTitle", getResources().getString(R.string.MyMediaPlayerService_Playing));
            intent_braodcast.putExtra("CODEPLAYER", "1");
            // Replaces the extra set just above; an empty title is sent as the Playing text.
            intent_braodcast.putExtra("DATAPASSED_songTitle", (GetSongInfo.isEmpty()? getResources().getString(R.string.MyMediaPlayerService_Playing):GetSongInfo) );
            sendBroadcast(intent_braodcast);



            Intent intent_braodcast2 = new Intent();
            intent_braodcast2.setAction(MY_ACTION2);
            intent_braodcast2.putExtra("CODEPLAYER", "1");
            intent_braodcast2.putExtra("DATAPASSED_songTitle", (GetSongInfo.isEmpty()? getResources().getString(R.string.MyMediaPlayerService_Playing):GetSongInfo) );
            sendBroadcast(intent_braodcast2);

            Intent intent21 = new Intent(getBaseContext(), StationListenActivity.class);
            intent21.putExtra("url", url);
            intent21.putExtra("StationListenInfo", StationListenInfo);

            PendingIntent pi =
                    PendingIntent.getActivity(getBaseContext(), 0, intent21, PendingIntent.FLAG_CANCEL_CURRENT);



            Intent switchIntent = new Intent("com.cloudPro.test.ACTION_PLAY");
            switchIntent.putExtra(START_PLAY, true);
            switchIntent.putExtra("url", url);
            switchIntent.putExtra("StationListenInfo", StationListenInfo);

            PendingIntent pendingSwitchIntent= PendingIntent.getBroadcast(context, 100, switchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            mBuilder = new NotificationCompat.Builder(context)

                    .setSmallIcon(R.drawable.ic_notification)
                    .setLargeIcon(((ArtCover != null) ? ArtCover : ((StationListenInfo.StationLogo == null) ? DefaultLogo : StationListenInfo.StationLogo)))
                    .setContentTitle(StationListenInfo.name)
                    .setContentText(getResources().getString(R.string.MyMediaPlayerService_Playing))
                    .setContentIntent(pi)
                    .addAction(R.drawable.pause_black, getResources().getString(R.string.MyMediaPlayerService_Stop), pendingSwitchIntent)
                    .setWhen(0)
                    .setOnlyAlertOnce(true)
            ;

            mNotificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);

            notification = mBuilder.build();
            notification.flags=Notification.FLAG_ONGOING_EVENT;
            mNotificationManager.notify(1, notification);

            }

            // Any stop reported by the decoder runs the full stop sequence.
            @Override
            public void playerStopped(int arg0) {

                    stop();
                Log.e("playerStopped", "Stopped");

            }};


        // Each start builds a new decoder bound to the callback above.
        aacMp3Player = new MultiPlayer(clb);
        Log.w("SERVICE", "STARTED 2");
        // Created on the thread that runs onStartCommand; the recording thread posts its Saved-to
        // toast through it.
        handler = new Handler();

        // Holds Record_setting. It must be set before any metadata arrives, since playerMetadata
        // and the recording thread read it.
        sharedPreferences = getSharedPreferences("Setting", Context.MODE_PRIVATE);
        Log.w("SERVICE", "STARTED 3");
        try {


            // A station already saved in Database wins; the intent's extras are used only when
            // none is stored. Example: with nothing stored, the extras StationListenInfo and url
            // are read, url is copied into the station's description and the station is saved, so
            // a later start finds url in description.
            StationListenInfo = Database.LoadCurrentStation(context);

            if (StationListenInfo == null) {
                try {
                    Bundle b = intent.getExtras();
                    StationListenInfo = b.getParcelable("StationListenInfo");
                    Database.ClearDatabaseCrrentStation(context);
                    url = b.getString("url");
                    StationListenInfo.description = url;
                    Database.SaveCurrentStaion(context, StationListenInfo);}
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else
                try {
                    url = StationListenInfo.description;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            Toast.makeText(context, StationListenInfo.media_type, Toast.LENGTH_LONG).show();


            // With no usable URL, the else branch broadcasts Stopped instead of playing: "2" to
            // the footer and "3" to the listen screen.
            if (url != null && !url.isEmpty()) {
                current_station_name = StationListenInfo.name;
                ImageLoader imageLoader = ImageLoader.getInstance();
                // loadImageSync blocks this thread until the logo is loaded; the result only gates
                // the floating-view update in playerMetadata.
                bitmap_logo=imageLoader.loadImageSync(StationListenInfo.logo);


                // play() runs before the notification is built, so the decoder starts connecting
                // while the rest of this method runs.
                play();
                CurrentUrl = StationListenInfo.listen_url;

                Intent intent2 = new Intent(getBaseContext(), StationListenActivity.class);
                intent2.putExtra("url", url);
                intent2.putExtra("StationListenInfo", StationListenInfo);

                PendingIntent pi =
                        PendingIntent.getActivity(getBaseContext(), 0, intent2, PendingIntent.FLAG_CANCEL_CURRENT);

                remoteViews = new RemoteViews(getPackageName(), R.layout.notification_view);

                remoteViews.setImageViewResource(R.id.play_pause, R.drawable.pause_black);
                remoteViews.setTextViewText(R.id.textView_notif_station_name, StationListenInfo.name);

                // isPlaying2 holds the decoder flag from the last PCM callback. Until one arrives
                // it keeps its earlier value, which is false for a new service instance, and the
                // Connecting text goes out.
                if ((aacMp3Player != null) && isPlaying2) {
                    if (GetSongInfo.isEmpty())
                        GetSongInfo = getResources().getString(R.string.MyMediaPlayerService_Playing);
                    else
                        remoteViews.setTextViewText(R.id.textView_notif_song, getResources().getString(R.string.MyMediaPlayerService_Playing));
                } else
                  SendBroadCastData(getResources().getString(R.string.MyMediaPlayerService_Connecting), "DATAPASSED");

                Intent switchIntent = new Intent("com.cloudPro.test.ACTION_PLAY");
                switchIntent.putExtra(START_PLAY, true);
                switchIntent.putExtra("url", url);
                switchIntent.putExtra("StationListenInfo", StationListenInfo);

                PendingIntent pendingSwitchIntent = PendingIntent.getBroadcast(context, 100, switchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                remoteViews.setOnClickPendingIntent(R.id.play_pause, pendingSwitchIntent);

                mBuilder = new NotificationCompat.Builder(context)

                        .setSmallIcon(R.drawable.ic_notification)
                        .setLargeIcon(((ArtCover != null) ? ArtCover : ((StationListenInfo.StationLogo == null) ? DefaultLogo : StationListenInfo.StationLogo)))
                        .setContentTitle(StationListenInfo.name)
                        .setContentText(GetSongInfo)
                        .setContentIntent(pi)
                        .addAction(R.drawable.pause_black, getResources().getString(R.string.MyMediaPlayerService_Stop), pendingSwitchIntent)
                        .setWhen(0)
                        .setOnlyAlertOnce(true)
                ;

                mNotificationManager = (NotificationManager)
                        getSystemService(Context.NOTIFICATION_SERVICE);

                notification = mBuilder.build();
                notification.flags=Notification.FLAG_ONGOING_EVENT;

                // Posted, then handed to startForeground under the same id 1, which makes the
                // service a foreground service showing this notification.
                mNotificationManager.notify(1, mBuilder.build());

                startForeground(1, notification);
                if (LoadFloatIcon() && !StationListenActivity.WakeUpPlayer) {
                    Intent i = new Intent(getApplicationContext(), FloatingViewService.class);

                    i.putExtra("StationListenInfo", StationListenInfo);


                    startService(i);

                }
            } else {
                StationListenActivity.FirstStart=false;
                Toast.makeText(context, getResources().getString(R.string.MyMediaPlayerService_message_Error), Toast.LENGTH_SHORT).show();
                Intent intent_braodcast2 = new Intent();
                intent_braodcast2.setAction(MY_ACTION2);
                intent_braodcast2.putExtra("DATAPASSED", getResources().getString(R.string.MyMediaPlayerService_Stopped));
                intent_braodcast2.putExtra("CODEPLAYER", "2");
                sendBroadcast(intent_braodcast2);

                Intent intent_braodcast3 = new Intent();
                intent_braodcast3.setAction(MY_ACTION);
                intent_braodcast3.putExtra("DATAPASSED", getResources().getString(R.string.MyMediaPlayerService_Stopped));
                intent_braodcast3.putExtra("CODEPLAYER", "3");
                sendBroadcast(intent_braodcast3);
            }

        } catch (Exception e) {
            StationListenActivity.FirstStart=false;
            Toast.makeText(context, getResources().getString(R.string.MyMediaPlayerService_message_Error), Toast.LENGTH_SHORT).show();
            Intent intent_braodcast2 = new Intent();
            intent_braodcast2.setAction(MY_ACTION2);
            intent_braodcast2.putExtra("CODEPLAYER", "2");
            intent_braodcast2.putExtra("DATAPASSED", getResources().getString(R.string.MyMediaPlayerService_Stopped));
            sendBroadcast(intent_braodcast2);
            Intent intent_braodcast3 = new Intent();
            intent_braodcast3.setAction(MY_ACTION);
            intent_braodcast3.putExtra("DATAPASSED", getResources().getString(R.string.MyMediaPlayerService_Stopped));
            intent_braodcast3.putExtra("CODEPLAYER", "3");
            sendBroadcast(intent_braodcast3);
        }
        catch (NoClassDefFoundError e) {
            StationListenActivity.FirstStart=false;
            Toast.makeText(context, getResources().getString(R.string.MyMediaPlayerService_message_Error), Toast.LENGTH_SHORT).show();
            Intent intent_braodcast2 = new Intent();
            intent_braodcast2.setAction(MY_ACTION2);
            intent_braodcast2.putExtra("CODEPLAYER", "2");
            intent_braodcast2.putExtra("DATAPASSED", getResources().getString(R.string.MyMediaPlayerService_Stopped));
            sendBroadcast(intent_braodcast2);
            Intent intent_braodcast3 = new Intent();
            intent_braodcast3.setAction(MY_ACTION);
            intent_braodcast3.putExtra("DATAPASSED", getResources().getString(R.string.MyMediaPlayerService_Stopped));
            intent_braodcast3.putExtra("CODEPLAYER", "3");
            sendBroadcast(intent_braodcast3);
            stop();
            cancelNotification(context, 1);
            super.onDestroy();
        }

        // START_STICKY lets the system recreate the service after it is killed, possibly with a
        // null intent. The station then has to come from Database.LoadCurrentStation, since the
        // extras path needs the intent.
        return START_STICKY;

    }
    /**
     * Removing the app's task removes notification 1; playback itself is not stopped here.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.e("onTaskRemoved", "onTaskRemoved");
        cancelNotification(context, 1);
        super.onTaskRemoved(rootIntent);
    }

    MetadataTask metaTask = null;
    boolean isPlaying2 = false;
    /**
     * Acts as a toggle. When not playing, it starts the watchdog thread, marks playback on,
     * registers lock-screen controls in normal mode, starts the decoder asynchronously and applies
     * the equalizer. When already playing, it stops. An error while starting the decoder also
     * stops playback.
     */
    private void play() {
        Log.i("play", "STARTING PLAY..." + isPlaying);


        if (!isPlaying) {
            if(Thread_PlayerStatusChecker!=null && !Thread_PlayerStatusChecker.isAlive())
            Thread_PlayerStatusChecker.start();

            isPlaying = true;
            if (!LoadZombieSetting()) {
                Log.i("play", "Will start  PLAY soooooooon...");
                LockScreenControls();
                if (myRemoteControlClient != null) {

                    myRemoteControlClient
                            .setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING
                            );

                    myRemoteControlClient.editMetadata(true)
                            .putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, StationListenInfo.name)
                            .putString(MediaMetadataRetriever.METADATA_KEY_TITLE,  getResources().getString(R.string.MyMediaPlayerService_Connecting))
                            .apply();
                }
            }
            Log.i("play", "playing:" + url);
            try {
                 Log.i("play", "MEDIA PLAYER STARTED..." + url);
                 // Returns at once; connecting, decoding and every PlayerCallback event happen
                 // later on the decoder's side.
                 aacMp3Player.playAsync(url);

                 LoadEquiState();


            } catch (Exception e) {
                Log.e("error playing", e.getMessage());
                stop();
            }
        } else {
            stop();
        }
    }
    private void XtraPlayer()
    {
    }
    /**
     * Requests permanent music-stream focus with the listener that ignores changes. myAudioManager
     * is set only by LockScreenControls, which has to run first.
     */
    private void MyEquilizer()
    {
        // Request audio focus for playback
        myAudioManager.requestAudioFocus(afChangeListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);
    }



    @Override
    public void onDestroy() {
        Log.i("on Destory", "Stopping");
        cancelNotification(context, 1);
        stop();
    }
    /**
     * Any trim level removes notification 1; playback continues.
     */
    @Override
    public void onTrimMemory(int level)
    {
        cancelNotification(context,1);
        Log.i("on onTrimMemory", "onTrimMemory");
        super.onTrimMemory(level);
    }
    /**
     * Cancels a notification by id; a null context or any other failure is ignored.
     */
    public static void cancelNotification(Context ctx, int notifyId) {
        try {
            String ns = Context.NOTIFICATION_SERVICE;
            NotificationManager nMgr = (NotificationManager) ctx.getSystemService(ns);
            nMgr.cancel(notifyId);
        } catch (Exception e) {
        }
    }
    /**
     * Tears playback down in a fixed order: clears the art and the floating view, resets flags,
     * stops the decoder, drops foreground, posts a Stopped notification with Play and Exit
     * actions, marks the lock screen stopped, calls stopSelf and broadcasts Stopped. During a
     * phone call it keeps Recording, the phone listener and the decoder reference so the end of
     * the call can resume, and it removes the notification at the end. KillEqualizer runs even
     * when a step throws.
     */
    private void stop() {
        try {
            StationListenActivity.FileParserHasStarted=false;
            // The null ArtCover broadcast tells both receivers to drop the cover.
            SendBroadCastData(null,"ArtCover");
            ArtCover=null;

            if(LoadFloatIcon())
            {
                Intent i = new Intent(getApplicationContext(), FloatingViewService.class);
                i.putExtra("stop", "1");
                startService(i);

            }


            TimeElapsed = 0;

            ServiceHasStarted = false;
            // The callback reference is dropped; the next onStartCommand builds a new one.
            clb = null;
            isPlaying = false;
            if(!IsThereAPhoneCall)//make sure not to stop the recording if there is call is running in the case that there is incoming call, therefore, the recording should be paused
                Recording = false;
            TelephonyManager mgr = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
            if(mgr != null && !IsThereAPhoneCall) {
                Log.i("onStop","there is no phone call");
                mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                phoneStateListener=null;
            }

            Log.i("on Destory", "Stopping");


            // The recording thread reads its own HTTP connection and loops while aacMp3Player is
            // non-null. Keeping the reference during a call therefore lets a running recording
            // continue while playback is stopped.
            if (aacMp3Player != null) {

                aacMp3Player.stop();
                isPlaying=false;

                if(!IsThereAPhoneCall)
                {
                    Recording = false;
                    aacMp3Player = null;
                }
            }


            // Removes the foreground status and its notification before the Stopped notification
            // is posted under the same id.
            stopForeground(true);

            /**
             *
             * Creating a notification if it is stopped
             */
            Intent intent2 = new Intent(getBaseContext(), StationListenActivity.class);
            intent2.putExtra("url", url);
            intent2.putExtra("StationListenInfo", StationListenInfo);

            PendingIntent pi =
                    PendingIntent.getActivity(getBaseContext(), 0, intent2, PendingIntent.FLAG_CANCEL_CURRENT);


            Intent switchIntent_exit = new Intent("com.cloudPro.test.ACTION_EXIT");


            PendingIntent pendingSwitchIntent_exit = PendingIntent.getBroadcast(context, 100, switchIntent_exit, PendingIntent.FLAG_UPDATE_CURRENT);


            Intent switchIntent = new Intent("com.cloudPro.test.ACTION_PLAY");
            switchIntent.putExtra(START_PLAY, true);
            switchIntent.putExtra("url", url);
            switchIntent.putExtra("StationListenInfo", StationListenInfo);

            PendingIntent.getBroadcast(context, 100, switchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            mBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setLargeIcon(((StationListenInfo.StationLogo == null) ? DefaultLogo : StationListenInfo.StationLogo))
                    .setContentTitle(StationListenInfo.name)
                    .setContentText(getResources().getString(R.string.MyMediaPlayerService_Stopped))
                    .setContentIntent(pi)
                    .addAction(R.drawable.play_black, getResources().getString(R.string.MyMediaPlayerService_Play), pi)
                    .addAction(R.drawable.close, getResources().getString(R.string.MyMediaPlayerService_Exit), pendingSwitchIntent_exit)
            ;

            mNotificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);

            notification = mBuilder.build();

            mNotificationManager.notify(1, mBuilder.build());


            if(myRemoteControlClient!=null) {
                myRemoteControlClient
                        .setPlaybackState(RemoteControlClient.PLAYSTATE_STOPPED);
                myRemoteControlClient.editMetadata(true)
                        .putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, StationListenInfo.name)
                        .putString(MediaMetadataRetriever.METADATA_KEY_TITLE, getResources().getString(R.string.MyMediaPlayerService_Stopped))
                        .putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, null)
                        .apply();
            }


            // stopSelf only asks the system to end the service; the broadcasts below still run.
            stopSelf();
            Log.e("SERVICE STOPPED", "DONE");




            Intent intent_braodcast = new Intent();
            intent_braodcast.setAction(MY_ACTION);
            intent_braodcast.putExtra("DATAPASSED", getResources().getString(R.string.MyMediaPlayerService_Stopped));
            intent_braodcast.putExtra("CODEPLAYER", "2");
            sendBroadcast(intent_braodcast);


            Intent intent_braodcast2 = new Intent();
            intent_braodcast2.setAction(MY_ACTION2);
            intent_braodcast2.putExtra("CODEPLAYER", "2");
            intent_braodcast2.putExtra("DATAPASSED", getResources().getString(R.string.MyMediaPlayerService_Stopped));
            sendBroadcast(intent_braodcast2);


            System.gc();


            // During a call the Stopped notification is removed again.
            if(IsThereAPhoneCall && mNotificationManager!=null)
            mNotificationManager.cancel(1);
        } catch (Exception ex) {
        }
        KillEqualizer();

    }

    /*--------------------------------------------------------------------------------------------
    ---------Method for connecting with the server
    ---------------------------------------------------------------------------------------------*/
    public InputStream OpenHttpPOSTConnection(String url) {

        // Sends a POST with 20 s connect, socket and connection-manager timeouts and returns the
        // response body stream, or null on a timeout or any other failure. The caller owns the
        // returned stream.
        InputStream inputStream = null;
        try {

            // httpParams are used to set the connection timeouts
            HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, CONNECTION_TIMEOUT);
            httpParams.setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, CONNECTION_TIMEOUT);
            httpParams.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, SOCKET_TIMEOUT);
            httpParams.setLongParameter(ClientPNames.CONN_MANAGER_TIMEOUT, MCC_TIMEOUT);

            HttpClient httpclient = new DefaultHttpClient(httpParams);
            HttpPost httpPost = new HttpPost(url);
            httpPost.setParams(httpParams);

            HttpResponse httpResponse = httpclient.execute(httpPost);
            inputStream = httpResponse.getEntity().getContent();

        } catch (ConnectTimeoutException e) {
            Log.d("OpenHttpPOSTConnection TIMEOUT", e.getLocalizedMessage());
        } catch (Exception e) {
            Log.d("OpenHttpPOSTConnection", e.getLocalizedMessage());
        }
        return inputStream;
    }
    /**
     * Cleaned title of the last song seen by playerMetadata; empty until the first title arrives.
     */
    String CurrentSongTitle = "";


    /**
     * Writes ID3 tags into a finished recording; read and write errors are printed and the file
     * stays as recorded. It is synchronized on the service, like the cover lookups, so these run
     * one at a time. Artist and title are split only when a dash appears after the first
     * character: "Artist - Song" goes through Database.getArtist and getTitle, while "-Intro" gets
     * no artist. The picture is the current cover or the app logo, and the album defaults to
     * CloudRadio.
     */
    private  synchronized void ThreadId2Mp3Tag(final String CurrentSongTitle, File FilePath)
    {
        try {
            MusicMetadataSet src_set = null;
            try {
                src_set = new MyID3().read(FilePath);
            } catch (IOException e) {
                e.printStackTrace();
            }

            MusicMetadata meta = new MusicMetadata("CloudRadio");

            if (CurrentSongTitle.indexOf("-") > 0) {
                try {
                    meta.setArtist(Database.getArtist(CurrentSongTitle));
                    meta.setSongTitle(Database.getTitle(CurrentSongTitle));
                } catch (Exception e) {
                }
            }
            // Also stores the fallback in ImagebyteArray, so the logo stays there until a cover
            // replaces it.
            ImagebyteArray = (ImagebyteArray == null)?DefaultImagebyteArray:ImagebyteArray;
            ImageData image = new ImageData(ImagebyteArray, "CloudRadio", CurrentSongTitle, 0);
            meta.addPicture(image);

            meta.setAlbum((AlbumName == "") ? "CloudRadio" : AlbumName);
            meta.setComment("Recorded and tagged by CloudRadio ("+StationListenInfo.name+") : http://app.example");
            try {
                new MyID3().update(FilePath, src_set, meta);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ID3WriteException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
        }
    }



    /**
     * Makes a title usable as a file name and finds a free name for it. Each of : / \ < > | ? * "
     * ' and , becomes an underscore. A (1), (2)... suffix is then added while the .mp3 already
     * exists in Cloud Radio on primary external storage. Example: "AC/DC: Song" becomes "AC_DC_
     * Song", or "AC_DC_ Song(1)" if "AC_DC_ Song.mp3" exists. Returns the name without .mp3 and
     * leaves the file field on that path; on an error the partly cleaned name is returned.
     */
    private String Renamer(String LocalCurrentSongTitle)
    {
        try {
            LocalCurrentSongTitle = LocalCurrentSongTitle.replace(":", "_");
            LocalCurrentSongTitle = LocalCurrentSongTitle.replace("/", "_");
            LocalCurrentSongTitle = LocalCurrentSongTitle.replace("\\", "_");
            LocalCurrentSongTitle = LocalCurrentSongTitle.replace("<", "_");
            LocalCurrentSongTitle = LocalCurrentSongTitle.replace(">", "_");
            LocalCurrentSongTitle = LocalCurrentSongTitle.replace("|", "_");
            LocalCurrentSongTitle = LocalCurrentSongTitle.replace("?", "_");
            LocalCurrentSongTitle = LocalCurrentSongTitle.replace("*", "_");

            LocalCurrentSongTitle = LocalCurrentSongTitle.replace("\"", "_");
            LocalCurrentSongTitle = LocalCurrentSongTitle.replace("'", "_");
            LocalCurrentSongTitle = LocalCurrentSongTitle.replace(",", "_");
            String OriginalFileName=LocalCurrentSongTitle;
            String outputSource = LocalCurrentSongTitle + ".mp3";
            File SDCardRoot = Environment.getExternalStorageDirectory();
            file = new File(SDCardRoot + "/Cloud Radio/", outputSource);
            // The suffix is rebuilt from the cleaned name each time, so names go Song(1), Song(2),
            // not Song(1)(2).
            int Counter=0;
            while (file.exists())
            {
                Counter++;
                LocalCurrentSongTitle =OriginalFileName+"("+Counter+")";
                outputSource = LocalCurrentSongTitle + ".mp3";
                file = new File(SDCardRoot + "/Cloud Radio/", outputSource);
            }
        }
        catch(Exception Ex)
        {
        }
        return LocalCurrentSongTitle;
    }

    /**
     * Custom-storage switch, off ("0") by default, so recordings go to primary external storage.
     */
    private boolean LoadSaveSDcard() {
        SharedPreferences SDCardSettingPref = getSharedPreferences("SDCard_Setting", Context.MODE_PRIVATE);
        String GetSDCardTag = SDCardSettingPref.getString("isSaveSDCardEnabled", DefaultSaveSDCard);
        Log.i("Load", GetSDCardTag);
        if (GetSDCardTag.equals("0"))
            return false;
        else
            return true;
    }
    /**
     * Floating view switch, off by default.
     */
    private boolean LoadFloatIcon() {
        SharedPreferences SDCardSettingPref = getSharedPreferences("Setting_floating_icon", Context.MODE_PRIVATE);
        String GetFloatIconEnabled = SDCardSettingPref.getString("isFloatingEnabled", DefaultFloatingIcon);
        Log.i("GetFloatIconEnabled", GetFloatIconEnabled);
        if (GetFloatIconEnabled.equals("0"))
            return false;
        else
            return true;
    }
    /**
     * Stored custom storage path, or null when none was saved.
     */
    private String LoadExternalSdCardPath() {
        SharedPreferences SDCardSettingPref = getSharedPreferences("SDCard_Setting", Context.MODE_PRIVATE);
        String GetSDCardTag = SDCardSettingPref.getString("SdCardPath", null);
        Log.i("Load", "" + GetSDCardTag);
        if (GetSDCardTag == null)
            return null;
        else
            return GetSDCardTag;
    }

    /**
     * Sets up the recording worker. The request and the URL check are built first, so a malformed
     * stream URL throws before any thread exists and leaves the ThreadInfo gate closed. The worker
     * lives while aacMp3Player is non-null. When idle, it polls Recording once a second; when
     * recording, it saves the stream through its own OkHttp connection into a new .mp3, tags it
     * and loops. Once the decoder reference is gone, it calls stop().
     */
    public void StartTimer() {
        try {
            OkHttpClient client = new OkHttpClient();
            Log.i("StartTimer 1 ", url);
            final Request request = new Request.Builder()
                    .url(url)
                    .build();
            new URL(url);
            Log.i("StartTimer 2 ", url);
            RecordingThread = new Thread(new Runnable() {
                public synchronized void run() {
                    long TotalDownloaded = 0;

                    // Ends when aacMp3Player becomes null, which stop() does outside a phone call.
                    while (aacMp3Player != null) {
                        while (!Recording && aacMp3Player != null) {
                            TotalDownloaded = 0;
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        if (!Recording) {
                            TotalDownloaded = 0;
                        }

                        if (Recording) {

                            // Tells both receivers that a file is being written.
                            SendBroadCastData("RecordingOn", "RecordInfo");
                            InputStream inputStream = null;
                            try {
                                // Used only for the fallback name. ":", "-" and "/" are replaced
                                // so the result can serve as a file name: dd/MM/yyyy HH:mm:ss
                                // becomes dd_MM_yyyy HH_mm_ss.
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy' 'HH:mm:ss");
                                Date date = new Date();
                                Timestamp timestamp = new Timestamp(date.getTime());
                                String CurrentTime = simpleDateFormat.format(timestamp);

                                CurrentTime = CurrentTime.replace(":", "_");
                                CurrentTime = CurrentTime.replace("-", "_");
                                CurrentTime = CurrentTime.replace("/", "_");


                                Log.e("RECORDING", url + "");

                                // A separate connection to the stream, independent of the decoder,
                                // so the file starts wherever the server begins sending on this
                                // connection.
                                inputStream = client.newCall(request).execute().body().byteStream();
                                byte[] buffer;
                                int bufferSize;
                                String LocalCurrentSongTitle;
                                GetRecMode = sharedPreferences.getString("Record_setting", "2");

                                // The current title names the file unless the mode is "0" or no
                                // title is known. The fallback "station name(time)" is then also
                                // written back to GetSongInfo, so notifications show it.
                                if (GetSongInfo != "" && !GetRecMode.equals("0") && GetSongInfo != null)
                                    LocalCurrentSongTitle = GetSongInfo;
                                else {
                                    LocalCurrentSongTitle = StationListenInfo.name + "(" + CurrentTime + ")";
                                    GetSongInfo = LocalCurrentSongTitle;
                                }


                                // Renamer also sets the file field and picks a free "(n)" suffix
                                // under the primary external storage folder. The chosen folder is
                                // checked again before the file is opened.
                                LocalCurrentSongTitle = Renamer(LocalCurrentSongTitle);
                                String outputSource = LocalCurrentSongTitle + ".mp3";
                                File SDCardRoot = Environment.getExternalStorageDirectory();

                                // Storage choice: with the custom setting off, the folder goes
                                // under primary external storage. With it on, a saved path that
                                // exists is used instead, otherwise the primary one.
                                if (!LoadSaveSDcard())
                                    (new File(SDCardRoot + "/Cloud Radio/")).mkdirs();
                                else {
                                    if (LoadExternalSdCardPath() != null) {
                                        String ExternalSDPath = LoadExternalSdCardPath();
                                        if ((new File(ExternalSDPath)).exists()) {
                                            (new File(ExternalSDPath + "/Cloud Radio/")).mkdirs();
                                            SDCardRoot = new File(ExternalSDPath);
                                        } else {
                                            (new File(SDCardRoot + "/Cloud Radio/")).mkdirs();
                                        }
                                    }
                                }


                                // A second suffix pass in the chosen root. Renamer checked only
                                // primary storage, so on a custom path "Song(1)" may still become
                                // "Song(1)(1).mp3".
                                file = new File(SDCardRoot + "/Cloud Radio/", outputSource);
                                int SdCounter = 0;
                                while (file.exists()) {
                                    SdCounter++;
                                    outputSource = LocalCurrentSongTitle + "(" + SdCounter + ").mp3";
                                    file = new File(SDCardRoot + "/Cloud Radio/", outputSource);
                                }

                                fileOutputStream = new FileOutputStream(file);
                                Log.e("SaveMP3", "FileOutputStream: " + outputSource);
                                buffer = new byte[1024];
                                Log.e("STARTING RECORDing", url + "");
                                // Ends at the end of the stream or as soon as Recording is
                                // cleared. Each chunk broadcasts the running byte total; three
                                // full reads send 1024, 2048, then 3072.
                                while ((bufferSize = inputStream.read(buffer)) > 0 && Recording) {

                                    fileOutputStream.write(buffer, 0, bufferSize);
                                    TotalDownloaded += bufferSize;
                                    Intent intent_braodcast = new Intent();
                                    intent_braodcast.setAction(MY_ACTION);
                                    intent_braodcast.putExtra("SavedFileSize", "" + TotalDownloaded);
                                    sendBroadcast(intent_braodcast);

                                }
                                inputStream.close();
                                fileOutputStream.close();

                                GetRecMode = sharedPreferences.getString("Record_setting", "2");
                                // CurrentSongTitle and file are captured now because both fields
                                // change with the next song or file. Tagging runs on its own
                                // thread so the worker can go back to polling.
                                if (!GetRecMode.equals("0") && LoadMp3Setting()) {

                                    final String TagSongTitle = CurrentSongTitle;
                                    final File TagFile = file;
                                    Runnable runnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            ThreadId2Mp3Tag(TagSongTitle, TagFile);
                                        }
                                    };

                                    new Thread(runnable).start();

                                }
                                // Mode "2" records one file per request.
                                if (GetRecMode.equals("2")) {
                                    Recording = false;
                                    SendBroadCastData("RecordingOff", "RecordInfo");
                                    Log.i("Recording", "" + Recording);

                                }
                                // The toast is posted through the main-thread handler.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(MyMediaPlayerService.this, getResources().getString(R.string.MyMediaPlayerService_Saved_To) + file, Toast.LENGTH_SHORT).show();
                                    }
                                });

                            } catch (FileNotFoundException e1) {
                                Log.e("FileNotFoundException", e1.getMessage());
                                Recording = false;
                                e1.printStackTrace();

                            } catch (IOException e1) {
                                Recording = false;
                                Log.e("IOException", e1.getMessage());
                                e1.printStackTrace();

                            } catch (Exception e1) {
                                Recording = false;
                                e1.printStackTrace();
                            } finally {
                                try {
                                    if (inputStream != null)
                                        inputStream.close();
                                } catch (IOException closeEx) {
                                }
                                try {
                                    if (fileOutputStream != null)
                                        fileOutputStream.close();
                                } catch (IOException closeEx) {
                                }
                            }
                        }
                    }

                    // Reached once the decoder reference is gone; stop() then runs on this thread.
                    TimeElapsed = 0;
                    Log.i("thread", " KILLED !!!!!");
                    stop();

                }


            });

            RecordingThread.start();
            // Opens the ThreadInfo gate only after the worker has started.
            YouCanStartTheInfoFunctionNow=true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("StartTimer Exception", "");
        }
    }

    /**
     * One display refresh, called by the watchdog on each healthy pass. It rebuilds the
     * notification with the record action in its on or off look, and replays all current data to
     * both receivers once when the listen screen is restoring. When BaseActivity.PauseActivated is
     * set, it re-registers lock-screen controls with the current cover. It then sleeps 1 s; an
     * interrupt stops playback.
     */
    private void ThreadInfo() {
        try {
            if (isPlaying) {
                Intent intent = new Intent(getBaseContext(), StationListenActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("StationListenInfo", StationListenInfo);

                PendingIntent pi =
                        PendingIntent.getActivity(getBaseContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);


                Intent switchIntent = new Intent("com.cloudPro.test.ACTION_PLAY");
                switchIntent.putExtra(START_PLAY, true);
                switchIntent.putExtra("url", url);
                switchIntent.putExtra("StationListenInfo", StationListenInfo);

                Intent switchIntent_Record = new Intent("com.cloudPro.test.ACTION_RECORD");


                PendingIntent pendingSwitchIntent = PendingIntent.getBroadcast(context, 100, switchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                PendingIntent pendingSwitchIntent_Record = PendingIntent.getBroadcast(context, 100, switchIntent_Record, PendingIntent.FLAG_UPDATE_CURRENT);
                if (Recording) {
                    Log.w("record", "on");
                    mBuilder = new NotificationCompat.Builder(context)
                            .setSmallIcon(R.drawable.ic_notification)
                            .setLargeIcon(((ArtCover != null) ? ArtCover : ((StationListenInfo.StationLogo == null) ? DefaultLogo : StationListenInfo.StationLogo)))
                            .setContentTitle(StationListenInfo.name)
                            .setContentText(GetSongInfo.isEmpty() ? getResources().getString(R.string.MyMediaPlayerService_Playing) : GetSongInfo)
                            .setContentIntent(pi)
                            .addAction(R.drawable.pause_black, getResources().getString(R.string.MyMediaPlayerService_Stop), pendingSwitchIntent)
                            .addAction(R.drawable.record_on, getResources().getString(R.string.MyMediaPlayerService_Recording), pendingSwitchIntent_Record)
                            .setWhen(0)
                            .setOnlyAlertOnce(true)
                    ;

                    mNotificationManager = (NotificationManager)
                            getSystemService(Context.NOTIFICATION_SERVICE);

                    notification = mBuilder.build();
                    notification.flags = Notification.FLAG_ONGOING_EVENT;


                    mNotificationManager.notify(1, notification);
                } else {
                    Log.w("record", "off");

                    mBuilder = new NotificationCompat.Builder(context)

                            .setSmallIcon(R.drawable.ic_notification)
                            .setLargeIcon(((ArtCover != null) ? ArtCover : ((StationListenInfo.StationLogo == null) ? DefaultLogo : StationListenInfo.StationLogo)))
                            .setContentTitle(StationListenInfo.name)
                            .setContentText(GetSongInfo.isEmpty() ? getResources().getString(R.string.MyMediaPlayerService_Playing) : GetSongInfo)
                            .setContentIntent(pi)
                            .addAction(R.drawable.pause_black, getResources().getString(R.string.MyMediaPlayerService_Stop), pendingSwitchIntent)
                            .addAction(R.drawable.record_off, getResources().getString(R.string.MyMediaPlayerService_Record), pendingSwitchIntent_Record)
                            .setWhen(0)
                            .setOnlyAlertOnce(true)
                    ;

                    mNotificationManager = (NotificationManager)
                            getSystemService(Context.NOTIFICATION_SERVICE);

                    notification = mBuilder.build();
                    notification.flags = Notification.FLAG_ONGOING_EVENT;
                    mNotificationManager.notify(1, notification);
                }

                // Restoring is cleared after one replay, so the full data set goes out once per
                // restore.
                if (StationListenActivity.Restoring) {
                    Log.e("Restoring","restoring");
                    Intent intent_braodcast = new Intent();
                    intent_braodcast.setAction(MY_ACTION);
                    intent_braodcast.putExtra("DATAPASSED", getResources().getString(R.string.MyMediaPlayerService_Playing));
                    intent_braodcast.putExtra("CODEPLAYER", "1");
                    intent_braodcast.putExtra("DATAPASSED_songTitle", GetSongInfo);
                    if (!WikiContent.isEmpty()) {
                        intent_braodcast.putExtra("WikiContent", WikiContent);
                    }
                    intent_braodcast.putExtra("AlbumName", AlbumName);
                    if (!ArtCoverUrl.isEmpty()) {
                        intent_braodcast.putExtra("ArtCoverUrl", ArtCoverUrl);
                    }
                    sendBroadcast(intent_braodcast);


                    Intent intent_braodcast2 = new Intent();
                    intent_braodcast2.setAction(MY_ACTION2);
                    intent_braodcast2.putExtra("DATAPASSED", getResources().getString(R.string.MyMediaPlayerService_Playing));
                    intent_braodcast2.putExtra("CODEPLAYER", "1");
                    intent_braodcast2.putExtra("DATAPASSED_songTitle", GetSongInfo);
                        intent_braodcast2.putExtra("ArtCoverUrl", ArtCoverUrl);
                    sendBroadcast(intent_braodcast2);

                    StationListenActivity.Restoring=false;


                }


                // Each refresh while PauseActivated is set unregisters and re-registers the
                // lock-screen client and requests focus again, then pushes the title and the
                // cover, or no cover.
                if (BaseActivity.PauseActivated && isPlaying) {
                    /**
                     * Update lockscreen controller
                     */
                    LockScreenControls();

                    try {
                        if (ArtCover != null) {
                            Bitmap bitmapCopy = ArtCover.copy(ArtCover.getConfig(), true); //This is needed in the system call to the lock screen
                            myRemoteControlClient.editMetadata(true)
                                    .putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, StationListenInfo.name)
                                    .putString(MediaMetadataRetriever.METADATA_KEY_TITLE, GetSongInfo)
                                    .putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, bitmapCopy)
                                    .apply();

                        } else {
                            myRemoteControlClient
                                    .editMetadata(true)
                                    .putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, StationListenInfo.name)
                                    .putString(MediaMetadataRetriever.METADATA_KEY_TITLE, GetSongInfo)
                                    .putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, null)
                                    .apply();
                        }
                    }
                    catch(OutOfMemoryError e){}
                    catch(Exception ex){}

                }

                    // This 1 s sleep runs on the watchdog thread, so with it each healthy pass
                    // takes about two seconds.
                    Thread.sleep(1000);
                    Log.i("thread", "STILL WORKING !!!!!");

            }
        } catch (InterruptedException ex) {
            TimeElapsed = 0;
            ex.printStackTrace();
            TimeElapsed = 0;
            Log.i("thread", " KILLED !!!!!");
            stop();
        }
    }

    /**
     * Created lazily by playerMetadata for the first stored title and reused afterwards.
     */
    StationSqlHelper stationSqlHelper;

    /**
     * Writes one history row with the song name, station name, station code and timestamp text.
     * SQLiteDatabase.insert reports a failed insert by returning -1 rather than throwing, so that
     * case is not logged as an exception here.
     */
    private void InsertDataIntoLocalDatabaseSongs(SQLiteDatabase sqLiteDatabase, Song song) {


        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("song_name", song.Song_name);
            contentValues.put("server_name", song.Server_name);
            //Station Code(URL)
            contentValues.put("station_code", song.Station_code);

            contentValues.put("date", "" + song.Date);
            sqLiteDatabase.insert("history", null, contentValues);

            Log.i("InsertDataIntoLocalDataBase:" + song.Song_name, "SUCCCESSSSS");
        } catch (Exception e) {
            Log.i("Exception:InsertData", e.getMessage());
        }

    }

    private void ExecuteLastFMHandler() {

        // AsyncTask.execute has to be called on the main thread, so the LastFM task is started
        // from a main-looper post delayed by 2 s, without holding the main thread meanwhile.
        // If playback has stopped, the task is created but never executed.
        final Handler handler1 = new Handler(Looper.getMainLooper());
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                downloadImageFromLastFM2 = new DownloadImageFromLastFM2();
                if (isPlaying) {
                    String CleanSongInfo = Database.RemoveSomeText(GetSongInfo).replace("&", " ").replace("'", " ").replace("*", " ");
                    downloadImageFromLastFM2.execute(CleanSongInfo);
                }
            }
        }, 2000);


        final Handler handler = new Handler(Looper.getMainLooper());

        // After 30 s the Last.fm task is cancelled and Google image search is started, but only if
        // the task is still running. A task that already finished, or was never executed because
        // playback had stopped, ends the chain here.
        handler.postDelayed(new Runnable() {
            @Override
            public synchronized void run() {
                if (downloadImageFromLastFM2.getStatus() == AsyncTask.Status.RUNNING)
                {
                    downloadImageFromLastFM2.cancel(true);

                    Log.e("Cancelled", "LastFM concelled");
                    ExecuteGoogleImageHandler();

                }

            }
        }, 30000);
    }

    public static InputStream OpenHttpGETConnection(String url) {
        // Sends a GET and returns the response body stream, or null on any failure. Each call sets
        // the process-wide http.agent system property, which HttpURLConnection uses as its default
        // User-Agent.
        InputStream inputStream = null;
        HttpResponse httpResponse;

        try {
            Log.e("OpenHttpGETConnection","Started");

            HttpParams httpParams = new BasicHttpParams();

            // Set the timeout in milliseconds until a connection is established.
            HttpConnectionParams.setConnectionTimeout(httpParams, CONNECTION_TIMEOUT);

            final String DEFAULT_USER_AGENT = "Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10.4; en-US; rv:1.9.2.2) Gecko/20100316 Firefox/3.6.2";
            System.setProperty("http.agent", DEFAULT_USER_AGENT);

            HttpClient httpClient = new DefaultHttpClient();

            HttpGet Method = new HttpGet(url);

            httpResponse = httpClient.execute(Method);
            httpResponse.setParams(httpParams);
            // get data from the response
            inputStream = httpResponse.getEntity().getContent();

            if (inputStream == null)
                throw new Exception("OpenHttpGETConnection:Network is down");

        } catch (ConnectTimeoutException e) {
            Log.e("InputStream", "Error connection timeout");
        } catch (Exception e) {
            Log.e("InputStream", "Exception");
        }
        return inputStream;
    }

    /**
     * Downloads and decodes an image at half width and half height (inSampleSize 2): a 600x600
     * source gives 300x300, a quarter of the memory. Returns null when the connection or decoding
     * fails or memory runs out.
     */
    private Bitmap DownloadImage(String URL) {
        Bitmap bitmap = null;
        try {
            Log.e("DownloadImage","Started");
            InputStream in = OpenHttpGETConnection(URL);
            if (in == null)
                throw new Exception("DownloadImage:Network is down");

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
        } catch (OutOfMemoryError ex) {

            ex.printStackTrace();


        } catch (Exception e) {
            Log.e("DownloadImage", "ERRRRRRROR");
        }
        return bitmap;
    }

    /**
     * Runs the Google image lookup off the calling thread, using the title after
     * Database.RemoveSomeText, with &, ' and * turned into spaces.
     */
    private void ExecuteGoogleImageHandler() {
        new Thread(new Runnable() {
            public void run() {

                String CleanSongInfo = Database.RemoveSomeText(GetSongInfo);
                CleanSongInfo = CleanSongInfo.replace("&", " ").replace("'", " ").replace("*", " ");

                DownloadCoverFromGoogleImage(CleanSongInfo);
            }
        }).start();
    }

    /**
     * Starts the artwork chain: after a 2 s wait on a new thread it queries iTunes with the
     * cleaned title. Example: "Tom's Diner" is sent as "Tom s Diner".
     */
    private void ExecuteItunesImageHandler() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                String CleanSongInfo = Database.RemoveSomeText(GetSongInfo).replace("&", " ").replace("'", " ").replace("*", " ");
                DownloadCoverFromItunes(CleanSongInfo);
            }
        }).start();
    }

    /**
     * Fetches an iTunes page and returns the HTML of its p.extra elements, or "" when that text is
     * 10 characters or shorter or the fetch fails. The "/us/" part of the URL is switched to the
     * country in characters 3-5 of the app language, so "en_GB" gives "/gb/". If the language
     * cannot be read, the URL stays unchanged.
     */
    private synchronized String GetArtistInfoFromItunes(String Url) {
        String LangSystem="us";
        try {
            LangSystem=Database.GetCurrentAvailableLanguage();
            LangSystem=LangSystem.substring(3,5).toLowerCase();
            Url=Url.replace("/us/","/"+LangSystem+"/");
        }
        catch(Exception ex)
        {}
        String ArtistInfo = "";
        Log.i("LyricsLinks", "getLyricsText:START " + Url+" "+LangSystem);
        String InfoUrl = Url;


        try {


            Document doc = Jsoup.connect(InfoUrl).userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6").referrer("http://www.google.com/search?q=itunes+" + GetSongInfo).get();
            Log.i("LyricsLinks", "getLyricsText:" + doc.html());
            Elements textLyrics = doc.select("p.extra");
            ArtistInfo = textLyrics.html();
            Log.i("GetArtistInfoFromItunes", "GetCoverImageUrl(info):" + ArtistInfo);

            ArtistInfo = (!ArtistInfo.isEmpty() && ArtistInfo.length() > 10) ? ArtistInfo :"";
            return ArtistInfo;
        } catch (IOException e) {
        } catch(Exception ex)
        {

        }
        Log.i("GetArtistInfoFromItunes", "GetCoverImageUrl(info):" + ArtistInfo);
        return ArtistInfo;
    }

    /**
     * First step of the artwork chain, synchronized on the service like the tagging and Google
     * methods. It reads the iTunes search JSON, takes only the first result's artwork, album name,
     * artist page and track page, and broadcasts the album. It then downloads the cover at 300x300
     * by rewriting "100x100" in the artwork URL. A null JSON, no results or any parse error falls
     * through to the Last.fm lookup, provided playback is on.
     */
    private synchronized void DownloadCoverFromItunes(String TrackName) {


        try {
            Log.e(   "DownloadCoverFromItunes++","DownloadCoverFromItunes:"+TrackName);
            jObj = Database.getJsonItunes(TrackName);

        } catch (Exception e) {
            Log.e("DownloadCoverFromItunes", "ERROR 1");
            jObj = null;
        }
        if (jObj == null) {
        }
        try {
            // A null jObj throws here, and the catch below turns that into the Last.fm fallback.
            JSONArray Images_array = jObj.getJSONArray("results");
            int ImageCount = 0;

            // only the first result is used
            if (Images_array.length() > 0) {
                JSONObject jsonSingleImage = Images_array.getJSONObject(0);
                String CoverImage = jsonSingleImage.getString("artworkUrl100");
                AlbumName = jsonSingleImage.getString("collectionName");
                String ArtistUrl = jsonSingleImage.getString("artistViewUrl");
                WikiBuyTrack = jsonSingleImage.getString("trackViewUrl");
                Log.e("GetCoverImageUrl", "GetCoverImageUrl:CoverImage:" + CoverImage +"\n"+ AlbumName+ "\n"+ArtistUrl+"\n"+WikiBuyTrack);

                // ImageCount becomes 1 here, which the check below requires.
                GetCoverImageUrl[ImageCount++] = CoverImage;
            }


            //Send the album name to the activity
            if (!AlbumName.isEmpty()) {

                SendBroadCastData(AlbumName, "AlbumName");

            }
            Log.e("GetCoverImageUrl", "GetCoverImageUrl:ITINES:" + GetCoverImageUrl[0]);
            if (ImageCount > 0 && isPlaying) {
                GetCoverImageUrl[0]=GetCoverImageUrl[0].replace("100x100","300x300");
                Log.e("GetCoverImageUrl", "GetCoverImageUrl:ITINES(up):" + GetCoverImageUrl[0]);

                GetCoverAlbum(GetCoverImageUrl[0]);
            }else
            {
                if (isPlaying)
                    ExecuteLastFMHandler();
            }


        } catch (Exception ex) {
            Log.e("DownloadCoverFromItunes", "ERROR 2"+ex.getMessage());
            if (isPlaying)
                ExecuteLastFMHandler();
        }
    }

    /**
     * Last-resort cover lookup. It reads Google image JSON under responseData.results, keeps URLs
     * whose extension (the text from the last dot) Database.CheckSpecialChar does not flag, and
     * downloads the first one kept with GetCoverAlbum_try2. Example: "cover.jpg" yields ".jpg". A
     * URL with no dot makes substring throw, which ends the whole lookup in the catch.
     */
    private synchronized void DownloadCoverFromGoogleImage(String TrackName) {


        try {
            Log.e(   "DownloadCoverFromGoogleImage++","Working");
            jObj = Database.getJsonGoogleImage(TrackName);

        } catch (Exception e) {
            Log.e("DownloadCoverFromGoogleImage", "ERROR 1");
            jObj = null;
        }
        try {
            JSONObject resposeData = jObj.getJSONObject("responseData");
            JSONArray Images_array = resposeData.getJSONArray("results");
            int ImageCount = 0;

            for (int i = 0; i < Images_array.length(); i++) {
                JSONObject jsonSingleImage = Images_array.getJSONObject(i);
                String CoverImage = jsonSingleImage.getString("url");

                int StartFrom = CoverImage.lastIndexOf(".");
                String FileExtension = CoverImage.substring(StartFrom, CoverImage.length());
                Log.i("Splitted:", FileExtension);

                if (!Database.CheckSpecialChar(FileExtension)) {
                    GetCoverImageUrl[ImageCount++] = CoverImage;
                    Log.e("onPostExecute adding", CoverImage);
                }


            }

            Log.e("GetCoverImageUrl", GetCoverImageUrl[0]);
            // Uses slot 0, which this loop wrote whenever ImageCount is above 0.
            if (ImageCount > 0 && isPlaying) {
                GetCoverAlbum_try2(GetCoverImageUrl[0]);
            }
        } catch (Exception ex) {
            Log.e("DownloadCoverFromGoogleImage", "ERROR 2");
        }
    }

    /**
     * Saves the cover link for a song only when no bookmark exists for it yet; apostrophes in the
     * name become spaces before storing.
     */
    private void UpdateArtWorkBookmark(String song_name, final String artwork_link)
    {
        if(!Database.ArtworkBookmarkExist(context,song_name))
        {
            String Songname_Cleaned=song_name;
            try {
                 Songname_Cleaned =song_name.replace("'"," ");
            }catch (Exception ex)
            {

            }
            Database.UpdateArtWorkStation(context, Songname_Cleaned, artwork_link);
        }


    }
    /**
     * Downloads an iTunes cover through AQuery, setting ArtCoverUrl first so every later message
     * names it. A null bitmap starts the Last.fm lookup. A bitmap that arrives while playing
     * becomes ArtCover and goes to the lock screen, the floating view, the tag bytes, both
     * receivers, the artwork bookmark and the notification. When not playing, or when the bitmap
     * is null, the lock-screen artwork is cleared.
     */
    private void GetCoverAlbum(final String URL) {

        try {
            Log.i("GetCoverAlbum0", "GetCoverAlbum:" + URL);
            // Clears AQuery's file cache in the background before each request.
            AQUtility.cleanCacheAsync(getApplicationContext());
            AQuery aq = new AQuery(this);

            ArtCoverUrl=URL;
            aq.ajax(URL, Bitmap.class, 0, new AjaxCallback<Bitmap>() {

                @Override
                public void callback(String url, Bitmap bitmap, AjaxStatus status) {
                    super.callback(url, bitmap, status);
                    if(bitmap==null) {
                        Log.i("GetCoverAlbum0", "GetCoverAlbum:(NULL)");

                        ExecuteLastFMHandler();

                    }
                    if (bitmap != null && isPlaying) {



                        Bitmap bitmapCopy = bitmap.copy(bitmap.getConfig(), true); //This is needed in the system call to the lock screen
                        myRemoteControlClient.editMetadata(true)
                                .putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, StationListenInfo.name)
                                .putString(MediaMetadataRetriever.METADATA_KEY_TITLE, GetSongInfo)
                                .putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, bitmapCopy)
                                .apply();


                        ArtCover = bitmap;
                        if(LoadFloatIcon() && !StationListenActivity.WakeUpPlayer) {
                            Intent i = new Intent(getApplicationContext(), FloatingViewService.class);

                            i.putExtra("trackname", CurrentSongTitle);
                            i.putExtra("ArtCoverUrl", ArtCoverUrl);

                            startService(i);
                        }

                        ImagebyteArray = Database.Bitmap2Array(bitmap);
                        Intent intent_braodcast = new Intent();
                        intent_braodcast.setAction(MY_ACTION);
                        intent_braodcast.putExtra("ArtCoverUrl", ArtCoverUrl);
                        sendBroadcast(intent_braodcast);

                        Intent intent_braodcast2 = new Intent();
                        intent_braodcast2.setAction(MY_ACTION2);
                        intent_braodcast2.putExtra("ArtCoverUrl", ArtCoverUrl);
                        sendBroadcast(intent_braodcast2);

                        // getBytes uses the platform charset, which is UTF-8 on Android, so the
                        // name is passed on unchanged.
                        UpdateArtWorkBookmark(new String(CurrentSongTitle.getBytes(),Charset.forName("UTF-8")), ArtCoverUrl);


                        Intent intent4 = new Intent(getBaseContext(), StationListenActivity.class);
                        intent4.putExtra("url", url);
                        intent4.putExtra("StationListenInfo", StationListenInfo);

                        PendingIntent pi =
                                PendingIntent.getActivity(getBaseContext(), 0, intent4, PendingIntent.FLAG_CANCEL_CURRENT);

                        Intent switchIntent = new Intent("com.cloudPro.test.ACTION_PLAY");
                        switchIntent.putExtra(START_PLAY, true);
                        switchIntent.putExtra("url", url);
                        switchIntent.putExtra("StationListenInfo", StationListenInfo);

                        Intent switchIntent_Record = new Intent("com.cloudPro.test.ACTION_RECORD");


                        PendingIntent pendingSwitchIntent = PendingIntent.getBroadcast(context, 100, switchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        PendingIntent pendingSwitchIntent_Record = PendingIntent.getBroadcast(context, 100, switchIntent_Record, PendingIntent.FLAG_UPDATE_CURRENT);
                        if (Recording) {
                            Log.w("record", "on");

                            mBuilder = new NotificationCompat.Builder(context)
                                    .setSmallIcon(R.drawable.ic_notification)
                                    .setLargeIcon(((ArtCover != null) ? ArtCover : ((StationListenInfo.StationLogo == null) ? DefaultLogo : StationListenInfo.StationLogo)))
                                    .setContentTitle(StationListenInfo.name)
                                    .setContentText(GetSongInfo.isEmpty() ? getResources().getString(R.string.MyMediaPlayerService_Playing) : GetSongInfo)
                                    .setContentIntent(pi)
                                    .addAction(R.drawable.pause_black, getResources().getString(R.string.MyMediaPlayerService_Stop), pendingSwitchIntent)
                                    .addAction(R.drawable.record_on, getResources().getString(R.string.MyMediaPlayerService_Recording), pendingSwitchIntent_Record)

                                    .setWhen(0)
                                    .setOnlyAlertOnce(true)
                            ;

                            mNotificationManager = (NotificationManager)
                                    getSystemService(Context.NOTIFICATION_SERVICE);

                            notification = mBuilder.build();
                            notification.flags = Notification.FLAG_ONGOING_EVENT;


                            mNotificationManager.notify(1, notification);


                        } else {
                            Log.w("record", "off");
                            mBuilder = new NotificationCompat.Builder(context)

                                    .setSmallIcon(R.drawable.ic_notification)
                                    .setLargeIcon(((ArtCover != null) ? ArtCover : ((StationListenInfo.StationLogo == null) ? DefaultLogo : StationListenInfo.StationLogo)))
                                    .setContentTitle(StationListenInfo.name)
                                    .setContentText(GetSongInfo.isEmpty() ? getResources().getString(R.string.MyMediaPlayerService_Playing) : GetSongInfo)
                                    .setContentIntent(pi)
                                    .addAction(R.drawable.pause_black, getResources().getString(R.string.MyMediaPlayerService_Stop), pendingSwitchIntent)
                                    .addAction(R.drawable.record_off, getResources().getString(R.string.MyMediaPlayerService_Record), pendingSwitchIntent_Record)

                                    .setWhen(0)
                                    .setOnlyAlertOnce(true)
                            ;

                            mNotificationManager = (NotificationManager)
                                    getSystemService(Context.NOTIFICATION_SERVICE);

                            notification = mBuilder.build();
                            notification.flags = Notification.FLAG_ONGOING_EVENT;


                            mNotificationManager.notify(1, notification);
                        }
                    }else {
                        myRemoteControlClient
                                .editMetadata(true)
                                .putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, StationListenInfo.name)
                                .putString(MediaMetadataRetriever.METADATA_KEY_TITLE, GetSongInfo)
                                .putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, null)
                                .apply();
                    }

                }
            });
        } catch (Exception ex) {
            Log.i("getcover", "coverEx:" + ex.getMessage());
        }
    }
    /**
     * Same as GetCoverAlbum, but for the Last.fm and Google candidates: there is no further
     * fallback when the bitmap is null, and the floating view is updated without checking
     * WakeUpPlayer.
     */
    private void GetCoverAlbum_try2(final String URL) {

        try {
            Log.i("GetCoverAlbum0", "GetCoverAlbum(try2):" + URL);
            AQUtility.cleanCacheAsync(getApplicationContext());
            AQuery aq = new AQuery(this);

            ArtCoverUrl=URL;

            aq.ajax(URL, Bitmap.class, 0, new AjaxCallback<Bitmap>() {

                @Override
                public void callback(String url, Bitmap bitmap, AjaxStatus status) {
                    super.callback(url, bitmap, status);
                    if (bitmap != null && isPlaying) {


                        Bitmap bitmapCopy = bitmap.copy(bitmap.getConfig(), true); //This is needed in the system call to the lock screen
                        myRemoteControlClient.editMetadata(true)
                                .putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, StationListenInfo.name)
                                .putString(MediaMetadataRetriever.METADATA_KEY_TITLE, GetSongInfo)
                                .putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, bitmapCopy)
                                .apply();


                        // ScaleBitmap returns the same bitmap, so ArtCover is the downloaded image
                        // itself.
                        ArtCover = ScaleBitmap(bitmap);
                        if(LoadFloatIcon()) {
                            Intent i = new Intent(getApplicationContext(), FloatingViewService.class);

                            i.putExtra("trackname", CurrentSongTitle);
                            i.putExtra("ArtCoverUrl",ArtCoverUrl);

                            startService(i);
                        }

                        ImagebyteArray = Database.Bitmap2Array(bitmap);
                        Intent intent_braodcast = new Intent();
                        intent_braodcast.setAction(MY_ACTION);
                        intent_braodcast.putExtra("ArtCoverUrl", ArtCoverUrl);
                        sendBroadcast(intent_braodcast);


                        Intent intent_braodcast2 = new Intent();
                        intent_braodcast2.setAction(MY_ACTION2);
                        intent_braodcast2.putExtra("ArtCoverUrl", ArtCoverUrl);
                        sendBroadcast(intent_braodcast2);

                        UpdateArtWorkBookmark(new String(CurrentSongTitle.getBytes(),Charset.forName("UTF-8")), ArtCoverUrl);


                        Intent intent4 = new Intent(getBaseContext(), StationListenActivity.class);
                        intent4.putExtra("url", url);
                        intent4.putExtra("StationListenInfo", StationListenInfo);

                        PendingIntent pi =
                                PendingIntent.getActivity(getBaseContext(), 0, intent4, PendingIntent.FLAG_CANCEL_CURRENT);

                        Intent switchIntent = new Intent("com.cloudPro.test.ACTION_PLAY");
                        switchIntent.putExtra(START_PLAY, true);
                        switchIntent.putExtra("url", url);
                        switchIntent.putExtra("StationListenInfo", StationListenInfo);

                        Intent switchIntent_Record = new Intent("com.cloudPro.test.ACTION_RECORD");


                        PendingIntent pendingSwitchIntent = PendingIntent.getBroadcast(context, 100, switchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        PendingIntent pendingSwitchIntent_Record = PendingIntent.getBroadcast(context, 100, switchIntent_Record, PendingIntent.FLAG_UPDATE_CURRENT);
                        if (Recording) {
                            Log.w("record", "on");

                            mBuilder = new NotificationCompat.Builder(context)
                                    .setSmallIcon(R.drawable.ic_notification)
                                    .setLargeIcon(((ArtCover != null) ? ArtCover : ((StationListenInfo.StationLogo == null) ? DefaultLogo : StationListenInfo.StationLogo)))
                                    .setContentTitle(StationListenInfo.name)
                                    .setContentText(GetSongInfo.isEmpty() ? getResources().getString(R.string.MyMediaPlayerService_Playing) : GetSongInfo)
                                    .setContentIntent(pi)
                                    .addAction(R.drawable.pause_black, getResources().getString(R.string.MyMediaPlayerService_Stop), pendingSwitchIntent)
                                    .addAction(R.drawable.record_on, getResources().getString(R.string.MyMediaPlayerService_Recording), pendingSwitchIntent_Record)

                                    .setWhen(0)
                                    .setOnlyAlertOnce(true)
                            ;

                            mNotificationManager = (NotificationManager)
                                    getSystemService(Context.NOTIFICATION_SERVICE);

                            notification = mBuilder.build();
                            notification.flags = Notification.FLAG_ONGOING_EVENT;


                            mNotificationManager.notify(1, notification);


                        } else {
                            Log.w("record", "off");
                            mBuilder = new NotificationCompat.Builder(context)

                                    .setSmallIcon(R.drawable.ic_notification)
                                    .setLargeIcon(((ArtCover != null) ? ArtCover : ((StationListenInfo.StationLogo == null) ? DefaultLogo : StationListenInfo.StationLogo)))
                                    .setContentTitle(StationListenInfo.name)
                                    .setContentText(GetSongInfo.isEmpty() ? getResources().getString(R.string.MyMediaPlayerService_Playing) : GetSongInfo)
                                    .setContentIntent(pi)
                                    .addAction(R.drawable.pause_black, getResources().getString(R.string.MyMediaPlayerService_Stop), pendingSwitchIntent)
                                    .addAction(R.drawable.record_off, getResources().getString(R.string.MyMediaPlayerService_Record), pendingSwitchIntent_Record)

                                    .setWhen(0)
                                    .setOnlyAlertOnce(true)
                            ;

                            mNotificationManager = (NotificationManager)
                                    getSystemService(Context.NOTIFICATION_SERVICE);

                            notification = mBuilder.build();
                            notification.flags = Notification.FLAG_ONGOING_EVENT;


                            mNotificationManager.notify(1, notification);
                        }
                    }else {
                        myRemoteControlClient
                                .editMetadata(true)
                                .putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, StationListenInfo.name)
                                .putString(MediaMetadataRetriever.METADATA_KEY_TITLE, GetSongInfo)
                                .putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, null)
                                .apply();
                    }

                }
            });
        } catch (Exception ex) {
            Log.i("getcover", "coverEx:" + ex.getMessage());
        }
    }

    /**
     * Encodes the bitmap as PNG into a throwaway stream and returns the very bitmap it was given,
     * also when encoding throws.
     */
    private Bitmap ScaleBitmap(Bitmap bmp)
    {
        Bitmap Oringnal=bmp;
        ByteArrayOutputStream stream;
        try {
            stream = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (Exception e) {
            bmp=Oringnal;
        }
        return bmp;

    }

    /**
     * Asynchronous Google lookup. onPreExecute sleeps 3 s on the thread that calls execute,
     * doInBackground fetches the JSON, and onPostExecute filters image URLs the same way
     * DownloadCoverFromGoogleImage does and hands them to CoverAlbum.
     */
    class DownloadImageFromGoogle extends AsyncTask<String, Void, JSONObject> {
        /**
         * Its own candidate list, which shadows the service's GetCoverImageUrl.
         */
        String[] GetCoverImageUrl = new String[5];

        @Override
        protected void onPreExecute() {

            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Log.i("preexecute", "DownloadImageFromGoogle WAIT.......");
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject object = null;
            try {
                Log.i("doInBackground", "DownloadImageFromGoogle Working");
                jObj = Database.getJsonGoogleImage(params[0]);
                object = jObj;

            } catch (Exception e) {
            }

            return object;
        }

        @Override
        protected void onPostExecute(JSONObject result) {


            super.onPostExecute(result);

            try {
                // Reads the shared jObj field rather than result; both are the same object unless
                // another lookup has replaced jObj in the meantime.
                JSONObject resposeData = jObj.getJSONObject("responseData");
                JSONArray Images_array = resposeData.getJSONArray("results");
                int ImageCount = 0;

                for (int i = 0; i < Images_array.length(); i++) {
                    JSONObject jsonSingleImage = Images_array.getJSONObject(i);
                    String CoverImage = jsonSingleImage.getString("url");

                    //Check if the string has special character of the filename extension
                    int StartFrom = CoverImage.lastIndexOf(".");
                    String FileExtension = CoverImage.substring(StartFrom, CoverImage.length());
                    Log.i("Splitted:", FileExtension);

                    //Don't add a satr or a dots in the imagefile, because it can not be display correctly
                    if (!Database.CheckSpecialChar(FileExtension)) {
                        GetCoverImageUrl[ImageCount++] = CoverImage;
                        Log.i("onPostExecute adding", CoverImage);
                    }


                }
                if (ImageCount > 0) {
                    new CoverAlbum().execute(GetCoverImageUrl);
                }

            } catch (Exception ex) {
            }
        }
    }

    //Download the first image as album cover
    private class CoverAlbum extends AsyncTask<String, Integer, Bitmap> {

        /**
         * Downloads the first candidate URL with DownloadImage off the main thread.
         */
        @Override
        protected Bitmap doInBackground(String... url) {
            Log.e("doInBackground StationLogo", url[0]);
            return DownloadImage(url[0]);
        }

        @Override
        protected void onPreExecute() {
            Log.i("preexecute DownloadStationLogo", "WAIT.......");
        }

        @Override
        protected void onProgressUpdate(Integer... values) {


            super.onProgressUpdate(values);
            Log.i("onProgressUpdate", values + "");

        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A null bitmap starts the Google lookup on a new thread. Otherwise the bitmap becomes
            // ArtCover and the tag bytes, and the footer gets ArtCoverUrl.
            super.onPostExecute(result);
            if (result == null)
                ExecuteGoogleImageHandler();
            else {



                Log.e("SENDING....", "ArtCover");
                ArtCover = ScaleBitmap(result);

                ImagebyteArray = Database.Bitmap2Array(ArtCover);

                Intent intent_braodcast = new Intent();
                intent_braodcast.setAction(MY_ACTION);



                sendBroadcast(intent_braodcast);

                Intent intent_braodcast2 = new Intent();
                intent_braodcast2.setAction(MY_ACTION2);
                intent_braodcast2.putExtra("ArtCoverUrl", ArtCoverUrl);
                sendBroadcast(intent_braodcast2);
            }
            Log.i("onPostExecute", "Downloadig Done");
        }

    }


    /**
     * Last.fm step of the artwork chain. onPreExecute clears per-song tag data and doInBackground
     * fetches the track JSON. onPostExecute takes the album title, the last entry of the album's
     * image list and the wiki text, then downloads that image with GetCoverAlbum_try2 on a new
     * thread. A missing or empty image, one containing "noimage", or any parse error moves on to
     * Google image search.
     */
    private class DownloadImageFromLastFM2 extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            InitIdTagInfo();
            Log.e("preexecute", "WAIT.......");
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject object = null;
            try {
                Log.e("doInBackground", "Working");
                jObj = Database.getJsonFromLastFM(params[0]);
                object = jObj;

            } catch (Exception e) {
            }

            return object;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);

            try {
                JSONObject Tracks = jObj.getJSONObject("track");
                JSONObject Albums = Tracks.getJSONObject("album");
                AlbumName = Albums.getString("title");
                JSONArray Images_array = Albums.getJSONArray("image");

                String CoverImage = null;
                // Each pass overwrites CoverImage, so the last image in the array is used.
                for (int i = 0; i < Images_array.length(); i++) {
                    JSONObject jsonSingleImage = Images_array.getJSONObject(i);
                    CoverImage = jsonSingleImage.getString("#text");
                    Log.e("CoverImage", "GetCoverImageUrl(LFM):" + CoverImage);

                }

                // The album name is broadcast inside this inner try, after the wiki is read, so a
                // track without a wiki sends no album name. Wiki text is sent only when it is
                // longer than 10 characters.
                try {
                    JSONObject Wiki = Tracks.getJSONObject("wiki");
                    WikiContent = Wiki.getString("content");
                    if(WikiContent.length()>10)
                        SendBroadCastData(WikiContent, "WikiContent");
                    SendBroadCastData(AlbumName,"AlbumName");
                    Log.e("WikiContent", WikiContent);
                } catch (Exception ex) {
                }

                Log.e("USED CoverImage", CoverImage);
                final String ArtWorkUrl = CoverImage;
                if (ArtWorkUrl == null || ArtWorkUrl.isEmpty() || ArtWorkUrl.toLowerCase().contains("noimage"))
                    ExecuteGoogleImageHandler();
                else {
                    new Thread(new Runnable() {
                        public void run() {
                            GetCoverAlbum_try2(ArtWorkUrl);
                        }
                    }).start();
                }

            } catch (Exception ex) {
                Log.e("Excemption", "eRRRRRRRRRRRRROR");
                ExecuteGoogleImageHandler();
            }
        }
    }
    //Asynchronously resolve the station playlist
    class AsynFileParser extends AsyncTask<String, Void, String> {
        /**
         * Resolves a station address to a playable stream URL. onPreExecute shows a "please wait"
         * system dialog, doInBackground fetches the address and parses ASX, PLS or M3U content,
         * and onPostExecute stops playback when the result is "-1".
         */
        private BufferedReader reader = null;
        String OriginalUrl;
        int ResponseStatus;
        AlertDialog dialog;
        @Override
        protected void onPreExecute() {
            // The dialog is created on the main looper through two nested threads.
            // TYPE_SYSTEM_ALERT lets it appear from a service context, which requires the
            // SYSTEM_ALERT_WINDOW permission.
            new Thread(new Runnable() {
                public void run() {
                    new Thread(new Runnable() {
                        public void run() {

                            Handler h = new Handler(getBaseContext().getMainLooper());
                            h.post(new Runnable() {
                                public void run() {

                                    dialog = new AlertDialog.Builder(getBaseContext()).setTitle("Restarting the service").setMessage("Please wait...").create();
                                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                                    dialog.show();
                                }
                            });

                        }
                    }).start();

                }
            }).start();

            Log.i("preexecute Stations 2 ", "WAIT.......");
        }

        @Override
        protected String doInBackground(String... params) {
            // Waits 5 s, then connects without following redirects and with a 15 s read timeout.
            // Any status other than 200, a malformed URL or an I/O error returns "-1".
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            String url = params[0];
            url = url.trim();

            Log.i("FROM PARSER==>", url);

            OriginalUrl = url;

            HttpURLConnection urlConnection;
            try {
                //Connection Checking
                urlConnection = (HttpURLConnection) (new URL(url).openConnection());
                urlConnection.setInstanceFollowRedirects(false);
                urlConnection.setReadTimeout(15000);
                urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US; rv:1.9.1.2) Gecko/20090729 Firefox/3.5.2 (.NET CLR 3.5.30729)");
                urlConnection.connect();

                //get the HTTP response code to determine the status of the server
                ResponseStatus = urlConnection.getResponseCode();
                Log.i("response http", urlConnection.getResponseCode() + "");
                //check the HTTP Status code
                if (ResponseStatus != HttpURLConnection.HTTP_OK) throw new IOException(-1 + "");

            } catch (MalformedURLException e) {
                return -1 + "";
            } catch (IOException e) {
                return -1 + "";
            }
            try {
                reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

                String line;
                StringBuilder sb = new StringBuilder();
                // Stops at the first "icy 200 ok" line, returning the URL itself, or once more
                // than 3000 characters are read, so a direct audio stream is read only briefly.
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                    Log.i("FROM PARSER", line + "\n");
                    //for some station names that have Icy 200 OK
                    if (line.toLowerCase().trim().equals("icy 200 ok"))
                        return url;

                    if (sb.length() > 3000)
                        break;
                }

                final String Result = sb.toString().trim();


                // Content shorter than four characters makes subSequence throw; the catch then
                // returns the original URL, since the status was 200.
                final String AsxFile = (String) (Result.toLowerCase().subSequence(0, 4));
                final String PLS = ".pls";
                final String M3U = ".m3u";
                // ASX is recognised by its first four characters, PLS and M3U by the URL text.
                // Anything else keeps the URL only when Database.getResponseCode returns 200 for
                // it.
                if (AsxFile.equals("<asx")) {
                    url = Database.GetAsxLinks(Result);
                } else if (url.toLowerCase().contains(PLS.toLowerCase()) || url.toLowerCase().contains(M3U.toLowerCase())) {
                    url = Database.GetHttpLinks(Result);
                } else {
                    //lets check the response header instead
                    if (Database.getResponseCode(url) != 200)
                        url = "-1";
                }

            } catch (Exception ex) {
                if (ResponseStatus == 200)
                    url = OriginalUrl;
                else
                    url = "-1";
            }
            return url;
        }

        @Override
        protected void onPostExecute(String result)
        {
            // Dismisses the dialog if it was shown.
            if(dialog!=null)
                dialog.dismiss();
            String Url = result;
            Log.i("FROM PARSER URL 222", Url);
            try {
                // Cuts at the first double quote, then at the first "?", each only when found; a
                // missing quote skips the second cut too. Example: abc"def?x becomes abc, and
                // since abc has no "?" the second cut throws and abc is kept. The trimmed value is
                // only compared with "-1" below.
                Url = (String) (Url.subSequence(0, Url.indexOf("\"")));
                Url = (String) (Url.subSequence(0, Url.indexOf("?")));
            }
            catch(StringIndexOutOfBoundsException e1){}
            Log.i("FROM PARSER URL 2222 ====>", Url);
            if (Url.equals("-1")) {
                Toast.makeText(context, "Error Connection to the station" , Toast.LENGTH_LONG).show();
                stop();
            }
        }
    }
    /**
     * Reads ICY metadata once. doInBackground first probes the URL with OpenHttpPOSTConnection and
     * gives up when that returns null, then builds an IcyStreamMeta and refreshes it.
     * onPostExecute copies its full text into GetSongInfo.
     */
    protected class MetadataTask extends AsyncTask<URL, Void, IcyStreamMeta> {
        protected IcyStreamMeta streamMeta;

        @Override
        protected IcyStreamMeta doInBackground(URL... params) {



            try {


                if (OpenHttpPOSTConnection(params[0].toString()) == null) {
                    throw new Exception("Error network");
                }
                streamMeta = new IcyStreamMeta(params[0]);
                if (streamMeta == null) {
                    throw new Exception("Error in connection");
                } else {

                    streamMeta.refreshMeta();

                }
            } catch (IOException e) {

                Log.e(MetadataTask.class.toString(), e.getMessage());
            } catch (Exception ex) {

                Log.i("ExceptionDoinBackground", ex.getLocalizedMessage());
            }

            return this.streamMeta;
        }

        @Override
        protected void onPostExecute(IcyStreamMeta result) {


            try {

                // A failed doInBackground leaves streamMeta null; the resulting exception is
                // caught and printed, and GetSongInfo keeps its value.
                if (streamMeta.GetFullData().trim() == "") {
                    Log.e("SONG TITLE","EMPTY");
                    GetSongInfo = "";
                } else {

                    GetSongInfo = streamMeta.GetFullData();


                    Log.i("OnposteexecuteXXXX", streamMeta.GetFullData());
                }
            } catch (IOException e) {
                Log.e(MetadataTask.class.toString(), e.getMessage());
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        }
    }

}
