/*
 * Runs an internet radio station in the background with ExoPlayer and keeps the title, album
 * cover, recording state, media session, notification and on-screen receivers in step with it. A
 * start command carries the station and an action. The action goes through the service's own media
 * session, so commands and media buttons reach the same play, pause and stop code. play() builds
 * the player once and gives it a new media source for each URL. ComponentListener turns player
 * states into the status string, broadcasts them and, when the player is ready and playing, starts
 * getMeta's five-second timer. That timer reads the song title, logs recent songs, looks up covers
 * and flips the static Recording flag that the recording thread started by StartTimer watches.
 * Most state is static and shared with the screens, and onCreate must have run before any command
 * or player callback because it builds the session, the factories and the listeners.
 */
package com.JaltaVik.cloudradioPro.services;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import androidx.annotation.Nullable;
import android.support.v4.media.MediaMetadataCompat;
import androidx.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.JaltaVik.cloudradioPro.FloatingViewService;
import com.JaltaVik.cloudradioPro.StationListenActivity;
import com.JaltaVik.cloudradioPro.Auto.AutoActionListener;
import com.JaltaVik.cloudradioPro.Auto.AutoTechnoService;
import com.JaltaVik.cloudradioPro.Auto.MediaIdListener;
import com.JaltaVik.cloudradioPro.Broadcast.MyRemoteControlEventReceiver2;
import com.JaltaVik.cloudradioPro.MyApplication;
import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.data.ShoutcastInfo;
import com.JaltaVik.cloudradioPro.Song;
import com.JaltaVik.cloudradioPro.Station;
import com.JaltaVik.cloudradioPro.data.StreamLiveInfo;
import com.JaltaVik.cloudradioPro.players.exoplayer.IcyDataSource;
import com.JaltaVik.cloudradioPro.players.exoplayer.RadioDataSourceFactory;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.EventLogger;
import com.JaltaVik.cloudradioPro.util.HttpClient;
import com.JaltaVik.cloudradioPro.IcyStreamMetaData;
import com.JaltaVik.cloudradioPro.MediaNotificationManager;
import com.JaltaVik.cloudradioPro.util.StationSqlHelper;
import com.JaltaVik.cloudradioPro.util.Utils;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.cmc.music.common.ID3WriteException;
import org.cmc.music.metadata.ImageData;
import org.cmc.music.metadata.MusicMetadata;
import org.cmc.music.metadata.MusicMetadataSet;
import org.cmc.music.myid3.MyID3;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaService extends Service implements Player.Listener,
        AudioManager.OnAudioFocusChangeListener, IcyDataSource.IcyDataSourceListener, AutoActionListener {

    /**
     * Saved by releasePlayer and applied again when play() builds a new player; being static they
     * outlive one player and one service instance. In a fresh process they start as true, window 0
     * and position 0.
     */
    private static boolean playWhenReady = true;
    private static int currentWindow;
    private static long playbackPosition;
    private final IBinder iBinder = new LocalBinder();
    /**
     * Built once per process in onCreate, only while still null, and shared by the data source
     * factory and the player builder.
     */
    private static DefaultBandwidthMeter BANDWIDTH_METER;
    private static final CookieManager DEFAULT_COOKIE_MANAGER = new CookieManager();

    static {
        // ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the server that set them;
        // onCreate installs this manager as the process-wide default.
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    public static MediaSource mediaSource;
    /**
     * Holds one of the PlaybackStatus_ constants, or null before onCreate; isPlaying(),
     * hasStopped() and isPaused() all read it rather than the player.
     */
    public static String status;
    public static ExoPlayer player;
    /**
     * The metadata timer made by getMeta; the IDLE, READY and ENDED handlers, stop() and the timer
     * itself cancel it, so a new one is only made on a READY that plays.
     */
    public static Timer timer;
    /**
     * Set from the "url" extra of each start command that carries a station; resume() replays it
     * and the recording request is built from it.
     */
    public static String streamUrl = "";
    /**
     * The station from the last start command; play() reads its media_type and
     * MediaSessionUpdateData reads its name, so a command carrying a station has to arrive before
     * either runs.
     */
    public static Station StationListenInfo;
    private String TAG = "MediaService";
    private static MediaService instance;
    public static String AlbumName = "";

    /**
     * Compared with equalsIgnoreCase in onStartCommand, so the case of the incoming action does
     * not matter.
     */
    public static final String ACTION_PLAY = "com.msoft.cloudradio.player.ACTION_PLAY";
    public static final String ACTION_PAUSE = "com.msoft.cloudradio.player.ACTION_PAUSE";
    public static final String ACTION_STOP = "com.msoft.cloudradio.player.ACTION_STOP";
    public static final String ACTION_RELEASE = "com.msoft.cloudradio.player.ACTION_RELESE";

    /**
     * Defaults for the Load*Setting readers, which treat "0" as off and any other value as on:
     * artwork and MP3 tags start on, while the other mode, SD card saving and the floating icon
     * start off.
     */
    public static final String DefaultArtWork = "1";
    public static final String DefaultMP3Tag = "1";
    public static final String DefaultZombie = "0";
    public static final String DefaultSaveSDCard = "0";
    public static final String DefaultFloatingIcon = "0";

    /**
     * Written by ComponentListener; the static isPlaying() method with the same name reads status
     * instead.
     */
    public static boolean isPlaying;
    public static boolean hasServiceStarted;
    private boolean TimerIsRunning = false;

    /**
     * The trimmed title the metadata timer read on its latest tick; empty when the stream gave
     * none.
     */
    public static String FTrack = "";

    /**
     * The title the timer last acted on; a tick where FTrack differs from it is treated as a song
     * change.
     */
    public static String CurrentTrack = "";

    /** The last StreamTitle the ICY data source read in the stream. */
    private volatile String StreamTitle = "";

    /**
     * Set on every player state change; the next timer tick re-sends title, album and cover to the
     * receivers and clears it.
     */
    private boolean StatusHasChanged = false;

    /**
     * Every update below is sent twice, once under each of these actions, so both receivers get
     * the same data.
     */
    public static final String MY_ACTION = "IcyData";
    public static final String MY_ACTION2 = "FooterIcyData";
    public static String START_PLAY = "START_PLAY";
    /**
     * Re-read from the "Setting" preferences on each timer tick and each recording pass: "0" off,
     * "1" one file per track, "2" one file per session.
     */
    String GetRecMode;

    /**
     * Shared by the screens, the metadata timer and the recording thread: true makes the thread
     * open a new file, false ends its write loop after the current chunk.
     */
    public static boolean Recording;
    public static boolean IwasRecording;
    /**
     * Set by ACTION_RELEASE and cleared by every new start command; while set, state changes are
     * not posted on EventBus and the notification is cancelled after each one.
     */
    public static boolean ReleaseMe;

    /** Static so that Android Auto can share a session before this service has made its own. */
    public static MediaSessionCompat mediaSession;

    /**
     * The running radio service, for the screens that ask whether it records or stop it; null
     * when it is not running.
     */
    public static MediaService radioPlayer;

    /** Told the new station (as station JSON) whenever a start command brings one. */
    private static final List<MediaIdListener> mediaIdListeners = new ArrayList<>();

    /**
     * Controls of this service's own session, so ACTION_PLAY, ACTION_PAUSE and ACTION_STOP take
     * the same callback path as headset and Bluetooth buttons.
     */
    private MediaControllerCompat.TransportControls transportControls;

    /**
     * Set only when a call paused playback that was running, so the end of a call resumes just
     * that case.
     */
    public static boolean onGoingCall;
    private boolean serviceBound = false;
    private MediaNotificationManager notificationManager;

    private String strLiveBroadcast;
    private String strAppName;

    private AudioManager audioManager;
    private DataSource.Factory dataSourceFactory;
    private DataSource.Factory mediaDataSourceFactory;
    private Handler mainHandler;
    private Handler handler;
    private static ComponentListener componentListener;
    private EventLogger eventLogger;
    public static String CurrentstreamUrl = "";
    public static String current_station_name;
    public static boolean FirstStart;
    private DefaultTrackSelector trackSelector;
    private WifiManager.WifiLock wifiLock;
    private Context context;
    private OkHttpClient httpClient;
    SharedPreferences sharedPreferences;
    private JSONObject jsonObject;
    private SendReport sendReport;
    /**
     * Seconds; LoadRetryScheduledTime falls back to it and onCreate multiplies the result by 1000
     * for the connect and retry timeouts.
     */
    int DefaultConnectivityScheduled = 60;

    public MediaService() {}

    public MediaSessionCompat getMediaSession() {
        return mediaSession;
    }



    /**
     * The isHeld check keeps release from running on a lock that is not held.
     */
    private void wifiLockRelease(){
        if (wifiLock != null && wifiLock.isHeld())
            wifiLock.release();
    }

    /**
     * Plays streamUrl again through play(), which prepares a fresh media source on the existing
     * player instead of only unpausing it.
     */
    public void resume() {
        if (streamUrl != null)
            play(streamUrl);
    }

    /**
     * Only playWhenReady is cleared, so the player and its source stay; the listener then sees
     * READY with playWhenReady false and sets status to PAUSED.
     */
    public void pause() {
        if (player != null)
            player.setPlayWhenReady(false);

        audioManager.abandonAudioFocus(this);
        wifiLockRelease();
    }

    /**
     * player.stop() sends the player to IDLE, where ComponentListener clears the tag info and
     * cancels the timer. An exception in any step skips the steps after it and is ignored.
     */
    public void stop() {
        try {
            if (player != null)
                player.stop();

            notificationManager.cancelNotify();

            if (timer != null)
                timer.cancel();

            audioManager.abandonAudioFocus(this);
            wifiLockRelease();
        } catch (Exception e) {

        }

    }

    /**
     * Same URL toggles: resume when not playing, pause when playing. A different URL pauses what
     * plays and then plays the new one, e.g. playing A and called with B gives pause() then
     * play(B).
     */
    public void playOrPause(String url) {
        if (streamUrl != null && streamUrl.equals(url)) {
            if (!MediaService.isPlaying())
                resume();
            else
                pause();
        } else {
            if (isPlaying())
                pause();

            play(url);
        }
    }

    public String getStatus() {
        return status;
    }



    /**
     * Reads the retry time in seconds from the "Setting_connectivity" file, 60 when unset.
     */
    private int LoadRetryScheduledTime(Context context) {
        SharedPreferences FirstSetting = context.getSharedPreferences("Setting_connectivity", MODE_PRIVATE);
        int connectivity = FirstSetting.getInt("ConnectivityScheduled", DefaultConnectivityScheduled);
        return connectivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        // Published for the screens until onDestroy clears it.
        radioPlayer = this;
        // Registers this service for Android Auto actions, such as addSongToFavorite.
        AutoTechnoService.Companion.initAutoActionListener(this);
        // The picture a recording's ID3 tag gets when its track has no cover.
        DefaultImagebyteArray = Database.Bitmap2Array(BitmapFactory.decodeResource(getResources(), R.drawable.logo));
        // The cookie manager is installed only if the default is not already this instance.
        if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }

        strAppName = getResources().getString(R.string.app_name);
        strLiveBroadcast = getResources().getString(R.string.MyMediaPlayerService_Playing);
        onGoingCall = false;

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A full Wi-Fi lock; pause() and stop() release it through wifiLockRelease.
        this.wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "mcScPAmpLock");

        // Create a new MediaSession
        mediaSession = new MediaSessionCompat(this, getClass().getSimpleName());
        //Get MediaSessions transport controls
        transportControls = mediaSession.getController().getTransportControls();
        //set MediaSession -> ready to receive media commands
        mediaSession.setActive(true);
        //indicate that the MediaSession handles transport control commands
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS
                | MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
        );

        //Set mediaSessions metadata
        mediaSession.setMetadata(new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, "...")
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, strAppName)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, strLiveBroadcast)
                .build());
        // Attach a new Callback to receive MediaSession updates
        mediaSession.setCallback(mediasSessionCallback);
        // Must exist before any player callback, since MediaSessionUpdateData and stop() call it
        // without a null check.
        notificationManager = new MediaNotificationManager(this);

        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Attach a PhoneStateListener to detect
        // incoming calls and end/mute audio.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        final SharedPreferences ts = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The preference holds seconds; e.g. the default 60 becomes 60000 ms and is the fallback
        // for both the connect timeout and the retry timeout.
        final int conn_to = LoadRetryScheduledTime(this) * 1000;
        final int timeoutConnection = ts.getInt("stream_connect_timeout", conn_to);
        // The read timeout falls back to 1000 ms when "stream_read_timeout" is unset.
        final int timeoutSocket = ts.getInt("stream_read_timeout", 1000);

        // build our http client which will be used by source factory
        httpClient = HttpClient.getInstance().newBuilder()
                .retryOnConnectionFailure(true)
                .build();

        // Both timeouts are applied in milliseconds.
        OkHttpClient client = httpClient.newBuilder()
                .connectTimeout(timeoutConnection, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutSocket, TimeUnit.MILLISECONDS)
                .build();


        if (BANDWIDTH_METER == null)
            BANDWIDTH_METER = new DefaultBandwidthMeter.Builder(getApplicationContext()).build();

        final int retry_timeout = ts.getInt("settings_retry_timeout", conn_to);
        final int retry_delay = ts.getInt("settings_retry_delay", 1000);

        // This service is passed in as the data source listener, so sources made by this factory
        // can report stream titles to onDataSourceStreamLiveInfo; retry_timeout defaults to the
        // same ms value as the connect timeout and retry_delay to 1000 ms.
        dataSourceFactory = new RadioDataSourceFactory(
                client, BANDWIDTH_METER, this, retry_timeout, retry_delay
        );

        mediaDataSourceFactory = buildDataSourceFactory(true);
        mainHandler = new Handler();
        // One listener object, kept in a static field, that play() attaches to each new player and
        // releasePlayer detaches.
        componentListener = new ComponentListener();

        // Starting at IDLE makes isPlaying() false and hasStopped() true until the player reports
        // a state.
        status = PlaybackStatus_IDLE;

        mediaSession.setActive(true);
        //indicate that the MediaSession handles transport control commands
        mediaSession.setFlags(
                MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS | MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS);

        // Pauses when audio output becomes noisy, such as unplugged headphones; onDestroy
        // unregisters it.
        this.registerReceiver(becomingNoisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Ringing or off-hook pauses and sets onGoingCall only when playing; e.g. a call that
            // rings while already paused sets nothing, so IDLE leaves the player paused.
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                case TelephonyManager.CALL_STATE_RINGING:
                    if (MediaService.isPlaying()) {
                        onGoingCall = true;
                        pause();
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    // Phone idle. Start playing.
                    if (onGoingCall) {
                        onGoingCall = false;
                        resume();
                    }
                    break;
            }
        }
    };

    private BroadcastReceiver becomingNoisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // pause audio on ACTION_AUDIO_BECOMING_NOISY
            Log.i("becomingNoisyReceiver", "becomingNoisyReceiver");
            pause();
        }
    };

    /**
     * Clears all per-track state, tells both receivers to clear album, cover and title, and
     * replaces icyStreamMetaData so its counter and found flag start fresh. Setting Recording
     * false also ends any file being written after its current chunk. Runs on every start command
     * and on the IDLE and ENDED states.
     */
    private void InitIdTagInfo() {

        try{

            icyStreamMetaData = new IcyStreamMetaData();
            FTrack = "";
            StreamTitle = "";
            CurrentTrack = "";
            AlbumName = "";
            ArtCover = null;
            UrlForMobile = "";
            Recording = false;

        /*Notify to Footer*/
            SendBroadCastData(AlbumName, "AlbumName");
            SendBroadCastData(null, "ArtCover");
            SendBroadCastData("", "ArtCoverUrl");
            SendBroadCastData(FTrack, "DATAPASSED_songTitle");

        }catch(ExceptionInInitializerError ex){
            ex.printStackTrace();
        }catch(OutOfMemoryError error){
            error.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Cleared on each command so a later state change is posted on EventBus again unless this
        // command is itself a release.
        ReleaseMe = false;
        intent.getExtras();

        // Runs before the action is read, so even a pause or stop command clears the shown title
        // and cover.
        InitIdTagInfo();

        // Created on the thread that runs onStartCommand; the recording thread posts its toast
        // through it.
        handler = new Handler();
        // The "Setting" file holds Record_setting, read by both the timer and the recording
        // thread.
        sharedPreferences = getSharedPreferences("Setting", MODE_PRIVATE);
        FirstStart = true;

        context = getApplicationContext();

        // Only a command with a station changes the station globals, notifies the media ID
        // listeners with its JSON and replaces streamUrl; commands without one keep the previous
        // station.
        if(intent.hasExtra ("StationListenInfo")){

            StationListenInfo = intent.getExtras().getParcelable("StationListenInfo");
            // Taken from the station record, while streamUrl comes from the separate "url" extra,
            // so the two can differ.
            CurrentstreamUrl = StationListenInfo.listen_url;
            current_station_name = StationListenInfo.name;
            for (MediaIdListener listener : mediaIdListeners)
                listener.mediaDidChanged(Utils.convertToJson(StationListenInfo));
            streamUrl = intent.getExtras().getString("url");
            Log.i("File PArser NEW ",streamUrl);
            try{
                imageLoader = ImageLoader.getInstance();
                ImageSize im = new ImageSize(150,150);
                // The logo is loaded in the background at 150x150. Failures
                // leave the logo unset.
                final Station station = StationListenInfo;
                imageLoader.loadImage(StationListenInfo.logo, im, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        station.StationLogo = loadedImage;
                        // Identity check: if another station arrived before this load finished,
                        // the bitmap only goes to its own station object and not to the shown
                        // logo.
                        if (station == StationListenInfo)
                            BitmapLogo = loadedImage;
                    }
                });
                // Whatever logo the station already holds is shown at once; the background load
                // above may replace it later.
                BitmapLogo = StationListenInfo.StationLogo;
            }catch (Exception e){
            }

            try{
                // Client and request for the recording thread, built once per station so each
                // recording opens its own connection to the same URL. If the URL is rejected,
                // request and Url keep their earlier values.
                client = new OkHttpClient();
                request = new Request.Builder().url(streamUrl).build();
                Url = new URL(streamUrl);
            }catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (Exception e){
                e.printStackTrace();
            }
            Log.i("StartTimer 2 ",streamUrl);
        }

        String action = intent.getAction();
        // With no action the station data above is still stored, but nothing plays and no audio
        // focus is requested.
        if (TextUtils.isEmpty(action)){
            return START_NOT_STICKY;
        }

        // Playback only goes on with permanent music focus; a refusal stops the player and leaves
        // the command unhandled.
        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            // AUDIOFOCUS_REQUEST_FAILED
            stop();
            return START_NOT_STICKY;
        }

        // Release does not return here: the checks below match no other action and handleIntent is
        // still called.
        if (action.equalsIgnoreCase(ACTION_RELEASE)) {
            transportControls.stop();
            if (notificationManager!=null) {
                // clear notification
                notificationManager.cancelNotify();
            }
            ReleaseMe = true;
            FirstStart = false;
        }

        // Routed through the session so the callbacks below act the same as media buttons; e.g.
        // ACTION_PLAY reaches onPlay, then resume(), then play(streamUrl).
        if (action.equalsIgnoreCase(ACTION_PLAY))
            transportControls.play();
        else if (action.equalsIgnoreCase(ACTION_PAUSE))
            transportControls.pause();
        else if (action.equalsIgnoreCase(ACTION_STOP))
            transportControls.stop();

        // Forwards media button key events from the intent to the session; other intents are
        // ignored by it.
        MediaButtonReceiver.handleIntent(mediaSession, intent);

        // The service is not recreated with a null intent after the system kills it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Cleared first so screens stop reaching this instance even if a cleanup step below
        // throws.
        radioPlayer = null;
        try {
            Log.i("MediaService", "onDestroy");
            if (player != null) {
                player.stop();
                player.release();
                player.removeListener(this);
            }
            if (telephonyManager != null)
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            notificationManager.cancelNotify();
            mediaSession.release();
            this.unregisterReceiver(becomingNoisyReceiver);
            player = null;
        } catch (Exception e) {

        }
    }

    public static MediaService with(Context context) {
        if (instance == null) {

            instance = new MediaService(context);

        }

        return instance;
    }

    /**
     * Private constructor
     */
    private MediaService(Context context) {
        this.context = context;
        serviceBound = false;
    }


    /**
     * Saves the position, window and playWhenReady into the statics that the next play() applies
     * to a new player, then detaches componentListener and drops the player.
     */
    public void releasePlayer() {

        if (player != null) {
            transportControls.stop();
            player.stop();
            playbackPosition = player.getCurrentPosition();
            currentWindow = player.getCurrentWindowIndex();

            playWhenReady = player.getPlayWhenReady();
            player.removeListener(componentListener);
            player.removeAnalyticsListener(componentListener);
            player.release();
            player = null;
        }
        hasServiceStarted = false;
    }


    /**
     * Turns player state changes into the status string, the two broadcasts, the session and
     * notification updates and the EventBus post, and starts or stops the metadata timer.
     */
    private class ComponentListener implements Player.Listener, AnalyticsListener {

        @Override
        public void onLoadingChanged(boolean isLoading) {
            Log.d(TAG, "onLoadingChanged:" + isLoading);
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            switch (playbackState) {
                // Reached after stop() or a playback error; per-track info is reset and the timer
                // cancelled before the session is updated with the cleared data.
                case ExoPlayer.STATE_IDLE:
                    //The player does not have any media to play yet.
                    EventStopped();
                    status = PlaybackStatus_IDLE;
                    StatusHasChanged = true;
                    isPlaying = false;
                    InitIdTagInfo(); // We re init the Tag

                    if (timer != null)
                        timer.cancel();

                    if (mediaSession != null)
                        MediaSessionUpdateData();

                    break;
                // Whatever the first assignment sets, status ends as LOADING, so isPlaying(),
                // isPaused() and hasStopped() are all false while buffering.
                case ExoPlayer.STATE_BUFFERING:
                    //The player is buffering (loading the content)
                    status = playWhenReady ? PlaybackStatus_PLAYING : PlaybackStatus_PAUSED;
                    isPlaying = false;
                    EventConnecting();
                    status = PlaybackStatus_LOADING;
                    StatusHasChanged = true;
                    break;
                case ExoPlayer.STATE_READY:
                    //The player is able to immediately play

                    status = playWhenReady ? PlaybackStatus_PLAYING : PlaybackStatus_PAUSED;
                    isPlaying = playWhenReady;
                    EventPlaying();

                    // The old timer is cancelled before getMeta makes a new one, so only one
                    // metadata timer runs; e.g. pause gives READY paused with no timer, and resume
                    // gives READY playing with a new timer.
                    if (timer != null)
                        timer.cancel();

                    if (isPlaying()) {
                        // We retrieve metadata
                        getMeta();
                     }

                    StatusHasChanged = true;

                    // When enabled, the floating icon gets the current title, or an empty one when
                    // FTrack is null.
                    if (LoadFloatIcon()){
                        Intent i = new Intent(getApplicationContext(),FloatingViewService.class);
                        i.putExtra("trackname", FTrack == null ? "" : FTrack);
                        i.putExtra("ArtCoverUrl", "");
                        startService(i);
                    }

                    break;
                // Like IDLE, but status is STOPPED and the floating icon is told to stop.
                case ExoPlayer.STATE_ENDED:
                    //The player has finished playing the media
                    isPlaying = false;
                    EventStopped();
                    status = PlaybackStatus_STOPPED;
                    StatusHasChanged = true;

                    if (LoadFloatIcon()){
                        Intent i = new Intent(getApplicationContext(),FloatingViewService.class);
                        i.putExtra("stop","1");
                        startService(i);
                    }

                    InitIdTagInfo(); // We re init the Tag
                    if (timer != null)
                        timer.cancel();

                    if (mediaSession != null)
                        MediaSessionUpdateData();
                    break;
                default:
                    isPlaying = false;
                    status = PlaybackStatus_IDLE;
                    StatusHasChanged = true;
                    break;
            }

            Log.d(TAG, "changed state to " + status + " playWhenReady: " + playWhenReady + " " + ReleaseMe);


            // The IDLE branch has already updated the session; every other state is pushed here.
            if(!status.equals(PlaybackStatus_IDLE))
                MediaSessionUpdateData();

            // Subscribers receive the raw status string, e.g. "PlaybackStatus_PLAYING".
            if(!ReleaseMe && status!=null){
                EventBus.getDefault().post(getStatus());
            }
            if(ReleaseMe){
                // cancel notification
                notificationManager.cancelNotify();
            }
        }

        @Override
        public void onPositionDiscontinuity(int period) {
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {

        }

        @Override
        public void onRepeatModeChanged(int mode) {

        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }

        /**
         * Posted to the main looper so the toasts can be shown from a player callback. Without a
         * network only Error01 is shown; with one, Error12 is shown and a SendReport task starts.
         */
        @Override
        public void onPlayerError(PlaybackException e) {
            new Handler(context.getMainLooper()).post(new Runnable(){
                @Override
                public void run(){
                    if (!Database.isNetworkAvailable((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))){
                        Toast.makeText(context, Database.Error01, Toast.LENGTH_SHORT).show();
                    }else{

                        Toast.makeText(context, Database.Error12, Toast.LENGTH_SHORT).show();
                        sendReport = new SendReport();
                        sendReport.execute();
                        final Handler handler = new Handler();
                        final Runnable r = new Runnable() {
                            public synchronized void run() {
                                if (sendReport.getStatus() == AsyncTask.Status.RUNNING) {
                                    sendReport.cancel(true);
                                }
                            }
                        };
                        // The report task gets 5000 ms; if it is still running then it is
                        // cancelled.
                        handler.postDelayed(r, 5000);

                    }
                }
            });


        }

        @Override
        public void onTracksChanged(Tracks tracks) {

        }

        /**
         * These analytics callbacks only write to the log.
         */
        @Override
        public void onVideoEnabled(EventTime eventTime, DecoderCounters counters) {
            Log.d(TAG, "onVideoEnabled");

        }

        @Override
        public void onVideoDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
            Log.d(TAG, "onVideoDecoderInitialized" + decoderName);

        }

        @Override
        public void onVideoInputFormatChanged(EventTime eventTime, Format format, @Nullable DecoderReuseEvaluation decoderReuseEvaluation) {
            Log.d(TAG, "onVideoInputFormatChanged");

        }

        @Override
        public void onDroppedVideoFrames(EventTime eventTime, int count, long elapsedMs) {
            Log.d(TAG, "onDroppedFrames");

        }

        @Override
        public void onVideoSizeChanged(EventTime eventTime, VideoSize videoSize) {
            Log.d(TAG, "onVideoSizeChanged");

        }

        @Override
        public void onRenderedFirstFrame(EventTime eventTime, Object output, long renderTimeMs) {
            Log.d(TAG, "onRenderedFirstFrame");

        }

        @Override
        public void onVideoDisabled(EventTime eventTime, DecoderCounters counters) {
            Log.d(TAG, "onVideoDisabled");

        }

        @Override
        public void onAudioEnabled(EventTime eventTime, DecoderCounters counters) {
            Log.d(TAG, "onAudioEnabled");

        }

        @Override
        public void onAudioSessionIdChanged(EventTime eventTime, int audioSessionId) {
            Log.d(TAG, "onAudioEnabled"+audioSessionId);

        }

        @Override
        public void onAudioDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
            Log.d(TAG, "onAudioDecoderInitialized"+decoderName);

        }

        @Override
        public void onAudioInputFormatChanged(EventTime eventTime, Format trackFormat, @Nullable DecoderReuseEvaluation decoderReuseEvaluation) {

        }

        @Override
        public void onAudioUnderrun(EventTime eventTime, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {

        }

        @Override
        public void onAudioDisabled(EventTime eventTime, DecoderCounters counters) {
            Log.d(TAG, "onAudioDisabled");

        }

        @Override
        public void onMetadata(Metadata metadata) {
            Log.i("METADATA", metadata.toString());

        }
    }



    /**
     * Try to play some music from a URL.
     */
    private void play(String url) {

        if (player == null) {
            // The application decides whether extension decoders are preferred over the platform
            // ones or kept off.
            boolean preferExtensionDecoders = ((MyApplication) getApplication()).useExtensionRenderers();
            @DefaultRenderersFactory.ExtensionRendererMode int extensionRendererMode =
                    preferExtensionDecoders ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                            : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF;
            DefaultRenderersFactory renderersFactory =
                    new DefaultRenderersFactory(this).setExtensionRendererMode(extensionRendererMode);
            ExoTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
            trackSelector = new DefaultTrackSelector(this, trackSelectionFactory);
            player = new ExoPlayer.Builder(this, renderersFactory)
                    .setTrackSelector(trackSelector)
                    .setBandwidthMeter(BANDWIDTH_METER)
                    .build();
            eventLogger = new EventLogger(trackSelector);
            player.addAnalyticsListener(eventLogger);

            // Applies the values saved by releasePlayer; prepare() and setPlayWhenReady(true)
            // below still start playback.
            player.setPlayWhenReady(playWhenReady);
            player.seekTo(currentWindow, playbackPosition);

            player.addListener(componentListener);
            player.addAnalyticsListener(componentListener);
        }

        // "hls" is mapped to "m3u8" so buildMediaSource infers HLS from ".m3u8"; e.g. media_type
        // "hls " trims to "hls" and becomes "m3u8", while an empty type makes buildMediaSource
        // infer from the URL.
        String media_type = StationListenInfo.media_type.trim().equals("hls") ? "m3u8" : StationListenInfo.media_type.trim();
        mediaSource = buildMediaSource(Uri.parse(url), media_type);

        // Prepare the MediaSource.
        player.prepare(mediaSource, true, false);
        player.setPlayWhenReady(true);

        // With that mode off, a recording thread is started only when none exists or the last one
        // has ended, so at most one watches the Recording flag.
        if (!LoadZombieSetting()) {
            if(RecordingThread == null || (RecordingThread!=null && !RecordingThread.isAlive()))
                StartTimer();

         }

    }

    /**
     * Returns a new DataSource factory.
     *
     * @param useBandwidthMeter Whether to set {@link #BANDWIDTH_METER} as a listener to the new
     *                          DataSource factory.
     * @return A new DataSource factory.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        return ((MyApplication) getApplication())
                .buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    /**
     * An extension passed in wins over the URL; e.g. "m3u8" becomes ".m3u8" and infers HLS, "mpd"
     * infers DASH and "mp3" gives TYPE_OTHER and a progressive source. Any other content type
     * throws IllegalStateException.
     */
    private MediaSource buildMediaSource(Uri uri, String overrideExtension) {

        int type = TextUtils.isEmpty(overrideExtension)
                ? Util.inferContentType(uri)
                : Util.inferContentType("."+overrideExtension);

        Log.d(TAG, "TYPE="+type);

        // Load events reach eventLogger through the player it listens to.
        MediaItem mediaItem = MediaItem.fromUri(uri);
        switch (type) {
            case C.TYPE_SS:
                // SmoothStreaming and DASH load chunks through dataSourceFactory and manifests
                // through a separate factory built without the bandwidth meter.
                return new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(dataSourceFactory),
                        buildDataSourceFactory(false)).createMediaSource(mediaItem);
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(dataSourceFactory),
                        buildDataSourceFactory(false)).createMediaSource(mediaItem);
            case C.TYPE_HLS:
                // HLS and progressive sources read everything through dataSourceFactory, the
                // factory built with this service as its listener.
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory()).createMediaSource(mediaItem);
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }


    /**
     * CODEPLAYER tells the receivers the state: "0" connecting, "1" playing, "2" stopped;
     * DATAPASSED carries the matching text.
     */
    private void EventConnecting(){
        Intent intent = new Intent();
        intent.setAction(MY_ACTION2);
        intent.putExtra("CODEPLAYER", "0");
        intent.putExtra("DATAPASSED", getResources().getString(R.string.MyMediaPlayerService_Connecting));
        sendBroadcast(intent);

        intent = new Intent();
        intent.setAction(MY_ACTION);
        intent.putExtra("CODEPLAYER", "0");
        intent.putExtra("DATAPASSED", getResources().getString(R.string.MyMediaPlayerService_Connecting));
        sendBroadcast(intent);

    }

    private void EventStopped(){
        Intent intent = new Intent();
        intent.setAction(MY_ACTION);
        intent.putExtra("DATAPASSED", getResources().getString(R.string.MyMediaPlayerService_Stopped));
        intent.putExtra("CODEPLAYER", "2");
        sendBroadcast(intent);

        intent = new Intent();
        intent.setAction(MY_ACTION2);
        intent.putExtra("DATAPASSED", getResources().getString(R.string.MyMediaPlayerService_Stopped));
        intent.putExtra("CODEPLAYER", "2");
        sendBroadcast(intent);
    }

    private void SongName(String songTitle){

        Intent intent = new Intent();
        intent.setAction(MY_ACTION);
        intent.putExtra("DATAPASSED_songTitle", getResources().getString(R.string.MyMediaPlayerService_Playing));
        intent.putExtra("CODEPLAYER", "1");
        intent.putExtra("DATAPASSED_songTitle", songTitle.isEmpty() ? getResources().getString(R.string.MyMediaPlayerService_Playing) : songTitle);
        sendBroadcast(intent);

        intent = new Intent();
        intent.setAction(MY_ACTION2);
        intent.putExtra("CODEPLAYER", "1");
        intent.putExtra("DATAPASSED_songTitle", songTitle.isEmpty() ? getResources().getString(R.string.MyMediaPlayerService_Playing) : songTitle);
        sendBroadcast(intent);
    }

    private void EventPlaying(){
        Intent intent = new Intent();
        intent.setAction(MY_ACTION2);
        intent.putExtra("CODEPLAYER", "1");
        intent.putExtra("DATAPASSED", getResources().getString(R.string.MyMediaPlayerService_Playing));
        sendBroadcast(intent);

        intent = new Intent();
        intent.setAction(MY_ACTION);
        intent.putExtra("CODEPLAYER", "1");
        intent.putExtra("DATAPASSED", getResources().getString(R.string.MyMediaPlayerService_Playing));
        sendBroadcast(intent);
    }

    /**
     * Sends one extra under both actions; a null value is sent as a null extra, which is how cover
     * clears go out.
     */
    private void SendBroadCastData(String value, String key){

        Intent intent = new Intent();
        intent.setAction(MY_ACTION);
        intent.putExtra(key, value);
        sendBroadcast(intent);

        intent = new Intent();
        intent.setAction(MY_ACTION2);
        intent.putExtra(key, value);
        sendBroadcast(intent);
    }

    /**
     * Off only when the stored value is exactly "0"; it defaults to "0".
     */
    private boolean LoadFloatIcon(){
        SharedPreferences FirsFloatingIcon = getSharedPreferences("Setting_floating_icon", MODE_PRIVATE);
        String GetFloatIconEnabled = FirsFloatingIcon.getString("isFloatingEnabled", DefaultFloatingIcon);
        Log.i("GetFloatIconEnabled", GetFloatIconEnabled);
        if(GetFloatIconEnabled.equals("0")) {
            return false;
        }else{
            return true;
        }
    }

//Getting AlbumCover
    private void DownLoadAlbumCover(final String AlbumCoverUrl) {

        Log.e("DownLoadAlbumCover",""+AlbumCoverUrl);

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.logo)
                .showImageForEmptyUri(R.drawable.logo)
                .showImageOnFail(R.drawable.logo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(20))
                .build();
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(getApplicationContext());

        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
        config.tasksProcessingOrder(QueueProcessingType.LIFO);

        config.writeDebugLogs();

        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config.build());
        imageLoader = ImageLoader.getInstance();

        Log.e("DownLoadAlbumCover2",""+AlbumCoverUrl);

        // This overload has no target view, so the loading, empty and fail images in options are
        // not applied here.
        imageLoader.loadImage(AlbumCoverUrl, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        super.onLoadingCancelled(imageUri, view);
                        Log.e("  onLoadingCancelled",""+AlbumCoverUrl);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                        Log.e("  onLoadingFailed",""+AlbumCoverUrl);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        Log.e("  onLoadingComplete",""+AlbumCoverUrl);
                        // A cover that arrives after the title was cleared, e.g. after a stop, is
                        // dropped.
                        if (loadedImage != null && !FTrack.trim().isEmpty()) {

                            ArtCover = loadedImage;

                            Intent intent = new Intent();
                            intent.setAction(MY_ACTION);
                            intent.putExtra("ArtCoverUrl", AlbumCoverUrl);
                            sendBroadcast(intent);

                            Intent intent2 = new Intent();
                            intent2.setAction(MY_ACTION2);
                            intent2.putExtra("ArtCoverUrl", AlbumCoverUrl);
                            sendBroadcast(intent2);
                            Log.e("    senddddd",""+AlbumCoverUrl);

                            // The floating icon gets the cover only while
                            // StationListenActivity.WakeUpPlayer is false.
                            if (LoadFloatIcon() && !StationListenActivity.WakeUpPlayer) {
                                Intent i = new Intent(getApplicationContext(), FloatingViewService.class);
                                i.putExtra("ArtCoverUrl", AlbumCoverUrl);
                                startService(i);
                            }

                            // This is for MP3Tag
                            ImagebyteArray = Database.Bitmap2Array(ArtCover);

                            // Update the media session now that there is an album cover
                            MediaSessionUpdateData();


                        }
                    }
                }
        );

    }

    /**
     * The state is only PLAYING or PAUSED, with position 0 and speed 1, so loading and stopped
     * players are also shown as paused. Metadata is replaced only when the artwork setting is on,
     * and StationListenInfo must be set.
     */
    private void MediaSessionUpdateData() {
        // The session's state and actions let media buttons (headset, Bluetooth) play and pause.
        mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
                        | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_STOP)
                .setState(isPlaying() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED, 0, 1)
                .build());
        if (LoadArtWorkSetting()) {
            mediaSession.setMetadata(new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, FTrack)
                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, AlbumName)
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, StationListenInfo.name)
                    .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, ArtCover)
                    .build());
        }
        // A stopped (idle) player keeps no notification: stop() has taken it away, and a late state
        // change, title or cover must not bring it back.
        if (!PlaybackStatus_IDLE.equals(status))
            notificationManager.startNotify(status, StationListenInfo.name, FTrack, ArtCover);
    }
// Checking AlbumCover
    private synchronized void DownloadCoverFromItunes(String track) {

        // Five slots, but the break keeps only the first result, so x ends as 0 or 1.
        String[] CoverImageUrl = new String[5];
        int x = 0;
        try{
            String Remove050 = Database.RemoveSomeText(track);
            String search = Remove050.replace("&", " ");
            search = search.replace("'", " ");
            search = search.replace("*", " ");
            Log.e("FromItunes++", "DownloadCoverFromItunes:" + track);
            jObj = Database.getJsonItunes(search);
            Log.i("GetCoverImageUrl", "" + jObj);
        } catch(Exception e) {
            Log.e("DownloadCoverFromItunes", "ERROR 1");
            jObj = null;
        }

        try {
            // If the lookup failed, jObj is null and this line throws; the outer catch logs it and
            // no cover is fetched.
            JSONArray jsonArray1 = jObj.getJSONArray("results");

            for(int i = 0; i < jsonArray1.length(); i++) {
                JSONObject object = jsonArray1.getJSONObject(i);
                String itune = object.getString("artworkUrl100");
                // The album comes from the first result; with no results it keeps the value it
                // had, which a song change sets to "".
                AlbumName = object.getString("collectionName"); // AlbumName here

                Log.e("GetCoverImageUrl", "GetCoverImageUrl:CoverImage:" + itune + "\n" +AlbumName+ "\n\n");
                CoverImageUrl[i] = itune;
                x++;
                break; // only the first result is used
            }

            if(!AlbumName.isEmpty() && !FTrack.trim().equals(""))
                SendBroadCastData(AlbumName, "AlbumName");

            String COVERITUNES = CoverImageUrl[0];
            Log.e("GetCoverImageUrl", "GetCoverImageUrl:ITINES:"+COVERITUNES);

            if(x > 0) {
                // Ask for a larger version of the artwork
                String HighAlbumImage = CoverImageUrl[0].replace("100x100", "500x500");
                UrlForMobile = HighAlbumImage;
                CoverImageUrl[0] = CoverImageUrl[0].replace("100x100", "500x500");
                Log.e("GetCoverImageUrl", "GetCoverImageUrl:ITINES(up):"+ CoverImageUrl[0]);
                DownLoadAlbumCover(UrlForMobile);
            }

        }catch(Exception e){
            Log.e("DownloadCoverFromItunes", "ERROR 2"+e.getMessage());
        }
    }


    /**
     * Every new title is stored with the station name, station code and the timestamp's string
     * form.
     */
    private void InsertRecentSongs(String track) {

        /*------------------------------------Inserting Recent Songs---------------------------------------*/
        stationSqlHelper = new StationSqlHelper(getBaseContext());
        SQLiteDatabase db = stationSqlHelper.getWritableDatabase();

        Date date= new Date();
        Timestamp timestamp = new Timestamp(date.getTime());

        // Insert now
        Database.InsertDataIntoLocalDatabaseSongs(db, new Song(track,
                StationListenInfo.name,
                StationListenInfo.station_code,
                "" + timestamp));

    }
    Request request;
    IcyStreamMetaData icyStreamMetaData;
    URL Url = null;
    private TelephonyManager telephonyManager;
    private DisplayImageOptions options;
    ImageLoader imageLoader;
    public static Bitmap ArtCover;
    public static Bitmap BitmapLogo;
    /**
     * Counts ticks in a row with no title; it wraps back to 0 on the fourth.
     */
    int CounterTrackChecker = 0;
    /**
     * The 500-pixel cover URL, re-sent to the receivers when a screen restores.
     */
    String UrlForMobile;
    JSONObject jObj = null;

    /* ICY STREAM METADATA CODE */

    private void getMeta() {

        icyStreamMetaData.setCounter(0);
        System.out.println("Starting...");

        MediaService.timer = new Timer();
        MediaService.timer.schedule(new TimerTask() {

            @Override
            public void run() {
                try {

                    GetRecMode = sharedPreferences.getString("Record_setting", Recording_SESSION);

                    TimerIsRunning = true;

                    // While no title is found, the counter rises each tick and is reset with both
                    // error flags once it passes 2; e.g. ticks 1, 2 and 3 give 1, 2, 3, and the
                    // third resets it to 0.
                    icyStreamMetaData.setCounter(icyStreamMetaData.getCounter() + 1);

                    if (!icyStreamMetaData.isFound() && icyStreamMetaData.getCounter() > 2) {
                        icyStreamMetaData.setCounter(0);
                        icyStreamMetaData.setError(false);
                        icyStreamMetaData.setError2(false);
                    }

                    try {
                        // The title the stream itself carries comes first. If the read throws,
                        // FTrack keeps its previous value.
                        FTrack = StreamTitle.isEmpty() ? icyStreamMetaData.TrackName(streamUrl) : StreamTitle;
                        FTrack = FTrack.trim();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    /*Uncheck Recording checkbox*/

                    if (FTrack.isEmpty() && !CurrentTrack.equals(FTrack) && Recording && (GetRecMode.equals(Recording_SESSION) || (GetRecMode.equals(Recording_TRACK)))){
                        Recording = false;
                    }

                    /* Resend the current info after a restore or a status change */

                    if (StationListenActivity.Restoring || StatusHasChanged) {
                        StationListenActivity.Restoring = false;
                        StatusHasChanged = false;

                        if (!FTrack.isEmpty()) {
                            /*Notify to SongTitle*/
                            SendBroadCastData(FTrack, "DATAPASSED_songTitle");
                            SendBroadCastData(AlbumName, "AlbumName");

                            Log.i("AlbumCoverTST", "" + (ArtCover == null));

                            if (ArtCover != null) {

                                Intent intent = new Intent();
                                intent.setAction(MY_ACTION);
                                intent.putExtra("ArtCoverUrl", UrlForMobile);
                                sendBroadcast(intent);

                                intent = new Intent();
                                intent.setAction(MY_ACTION2);
                                intent.putExtra("ArtCoverUrl", UrlForMobile);
                                sendBroadcast(intent);

                            }
                        } else { // Send to footer
                             /*Notify to SongTitle*/
                            SendBroadCastData(FTrack, "DATAPASSED_songTitle");
                            SendBroadCastData(AlbumName, "AlbumName");

                        }
                    }

                    if (!FTrack.equals("")) {
                        CounterTrackChecker = 0;

                        // A song change: the title is logged as a recent song before any recording
                        // or cover state changes.
                        if (!CurrentTrack.equals(FTrack)) {

                            /*Here we make the insertion of recent songs*/
                            InsertRecentSongs(FTrack);

                            // Per-track mode: clearing the flag ends the file being written, which
                            // is closed and tagged with its old title, and setting it again after
                            // 2 s makes the thread open a new file named after the new FTrack.
                            if (GetRecMode.equals(Recording_TRACK)) {
                                if(Recording) {
                                    Log.e("recording", "i'm here 2 hhhhhhhh");
                                    Recording = false;
                                    try {
                                        Thread.sleep(2000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    Recording = true;
                                }
                            }

                            // Per-session mode: a song change ends the single recording and tells
                            // both receivers it is off.
                            if (Recording && GetRecMode.equals(Recording_SESSION)){
                                Recording = false;
                                try {
                                    Thread.sleep(2000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                SendBroadCastData("RecordingOff","RecordInfo");
                                Log.e("recording", "i'm here 2 hhhhhhhh");
                            }

                            /*Reset the cover info for the new track*/
                            ArtCover = null;
                            CurrentTrack= FTrack;
                            AlbumName= "";
                            UrlForMobile = "";

                            SendBroadCastData(null, "ArtCover");
                            SendBroadCastData(null, "ArtCoverUrl");
                            SendBroadCastData(AlbumName, "AlbumName");

                            if(!CurrentTrack.isEmpty()) {
                                         /*Notify to SongTitle*/
                                SendBroadCastData(FTrack, "DATAPASSED_songTitle");

                        /*Getting Cover Image !*/
                                if (!LoadZombieSetting() &&
                                        LoadArtWorkSetting() &&
                                        (CurrentTrack.contains(" - ") || CurrentTrack.contains(" | ")) )
                                {
                                    // we want getting album cover
                                    DownloadCoverFromItunes(CurrentTrack); // If Zombie Active we do nothing
                                } else {
                                    ArtCover = null;
                                }
                            }

                            if(LoadFloatIcon()) {
                                Intent i = new Intent(getApplicationContext(), FloatingViewService.class);
                                i.putExtra("trackname", CurrentTrack);
                                startService(i);
                            }

                            // refresh the media session metadata
                            MediaSessionUpdateData();
                    
                        }
                    } else {
                        CounterTrackChecker++;
                        Log.i("CounterTrackChecker", "" + CounterTrackChecker);

                        if (CounterTrackChecker >= 4) {
                            CounterTrackChecker = 0;
                        }
                        // refresh the media session metadata
                        MediaSessionUpdateData();
                    }

                    Log.i(TAG, FTrack);
                    // Marking the title found stops the counter reset above until a tick throws.
                    if (!FTrack.equals("")) {
                        icyStreamMetaData.setFound(true);
                        icyStreamMetaData.setCounter(0);
                    }

                    // The timer cancels itself and stops the floating icon once the player is
                    // stopped or idle.
                    if (status.equals(PlaybackStatus_STOPPED) || status.equals(PlaybackStatus_IDLE)) {
                        MediaService.timer.cancel();
                        StopFloatingIcon(); // Will stop the floating icon
                        TimerIsRunning = false;

                    }

                } catch (Exception t) {
                    icyStreamMetaData.setFound(false);
                    t.printStackTrace();
                }

                // Refreshed on every tick so a finished recording is tagged with the latest cover;
                // ThreadId2Mp3Tag substitutes DefaultImagebyteArray when this is null.
                ImagebyteArray = Database.Bitmap2Array(ArtCover);

            }

        }, 0, 5000);

        Log.i(TAG, "STOPPED");

    }

    public boolean isRecording() {
        return Recording;
    }

    /** The player's audio session, for the equalizer panel. */
    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }

    /** Android Auto's bookmark action: the playing song goes to the bookmarks, as the player screen's heart puts it. */
    @Override
    public void addSongToFavorite() {
        if (StationListenInfo == null || !Database.CompleteTrackInfo(FTrack))
            return;
        ContentValues values = new ContentValues();
        values.put("song_name", FTrack.replaceAll("'", " "));
        values.put("server_name", StationListenInfo.name);
        values.put("station_code", StationListenInfo.station_code);
        values.put("date", "" + new Timestamp(System.currentTimeMillis()));
        SQLiteDatabase db = new StationSqlHelper(this).getWritableDatabase();
        db.insert("bookmark", null, values);
        db.close();
    }

    /**
     * Duplicates, judged by equals, are skipped; the list is static, so listeners stay across
     * service instances.
     */
    public static void addMediaIdListener(MediaIdListener listener) {
        if (!mediaIdListeners.contains(listener))
            mediaIdListeners.add(listener);
    }

    /**
     * All three helpers are null-safe, and LOADING counts as none of playing, paused or stopped.
     */
    public static boolean isPlaying() {
        return status != null && status.equals(PlaybackStatus_PLAYING);
    }

    public static boolean hasStopped() {
        return status != null && (status.equals(PlaybackStatus_IDLE) || status.equals(PlaybackStatus_STOPPED));
    }

    public static boolean isPaused() {
        return status != null && status.equals(PlaybackStatus_PAUSED);
    }

    //MediaSession Callback: Transport Controls -> MediaPlayerAdapter
    private MediaSessionCompat.Callback mediasSessionCallback = new MediaSessionCompat.Callback() {
        @Override
        public void onPause() {
            super.onPause();
            pause();
        }

        @Override
        public void onStop() {
            super.onStop();
            stop();
            notificationManager.cancelNotify();
        }

        @Override
        public void onPlay() {
            super.onPlay();
            resume();
        }
    };


    private void StopFloatingIcon() {
        if (LoadFloatIcon()) {
            Intent i = new Intent(getApplicationContext(), FloatingViewService.class);
            i.putExtra("stop", "1");
            startService(i);
        }
    }


    @Override
    public void onAudioFocusChange(int focusChange) {

    }


    @Override
    public void onDataSourceConnected() {

    }

    /**
     * Called by the data source while it reads the stream; the volatile field hands the title to
     * the timer thread, which prefers it to polling.
     */
    @Override
    public void onDataSourceStreamLiveInfo(StreamLiveInfo streamLiveInfo) {
        Log.i("StreamLiveInfo",streamLiveInfo.getTitle());
        StreamTitle = streamLiveInfo.getTitle();
    }

    @Override
    public void onDataSourceShoutcastInfo(@Nullable ShoutcastInfo shoutcastInfo) {

    }

    @Override
    public void onDataSourceBytesRead(byte[] buffer, int offset, int length) {
        Log.i("onDataSourceBytesRead","" +length);
    }

    @Override
    public void onDataSourceConnectionLost() {

    }

    @Override
    public void onDataSourceConnectionLostIrrecoverably() {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {

    }
    @Override
    public void onTracksChanged(Tracks tracks) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlayerError(PlaybackException error) {
        Log.i("onPlayerError",error.getMessage());
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    /**
     * onPreExecute builds the report JSON on the main thread. doInBackground then sends it only
     * when the network is up, the report server answers and no maintenance message comes back, and
     * keeps the reply in jObj_radar.
     */
    private class SendReport extends AsyncTask<Void, Void, Void>
    {
        boolean ErrorParsing = false;
        boolean TestConnection = true;
        String Message = "";

        @Override
        protected void onPreExecute() {
            CreateRadarInformation(); // Filling jsonObject.
            Log.i("preexecute","WAIT.......");
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                if (Database.isNetworkAvailable((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE))) {

                    TestConnection = Database.IsServerAlive(Database.GetReportUrl,Database.PORT);

                    if(!TestConnection)
                        return null;

                    /*Check If there's a maintenance*/
                    Message = Database.CheckMaintenance(Database.GetReportUrl);

                    if(Message.length()>0)
                        return null;

                    /*We Continue*/
                    jObj_radar = Database.SendJsonObject(Database.GetRadarUrl, "radar",jsonObject);
                    Log.i("doInBackground--->", "" + jObj_radar);

                    if(jObj_radar==null){
                        Log.i("doInBackground", "" + jObj_radar);
                        ErrorParsing = true;
                        return null;
                    }
                }
            } catch (Exception e) {
                Log.i("errorrr","" + e.getMessage());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {

                if(jObj_radar != null){
                    String Results = jObj_radar.getString("done").toString();
                    Log.i("done", "" + Results);
                    Results.equals("1");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Fills the report with the station's name, code, link ID and listen URL; a JSONException is
     * only logged.
     */
    private void CreateRadarInformation() {
        jsonObject = new JSONObject();

        try {
            jsonObject.put("name", StationListenInfo.name);
            jsonObject.put("code", StationListenInfo.station_code);
            jsonObject.put("link_id",StationListenInfo.link_id);
            jsonObject.put("listen_url",StationListenInfo.listen_url);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    JSONObject jObj_radar = null;

    /**
     * Gives a caller holding this binder the running service instance.
     */
    public class LocalBinder extends Binder {
        public MediaService getService() {
            return MediaService.this;
        }
    }

    Thread RecordingThread;
    StationSqlHelper stationSqlHelper;
    OkHttpClient client;
    AudioManager myAudioManager;
    FileOutputStream fileOutputStream;
    File file;
    /**
     * Cover bytes for the next ID3 tag, refreshed by the timer and the cover download.
     */
    public static byte[] ImagebyteArray;
    /**
     * The app logo as bytes, made in onCreate and used when no cover exists.
     */
    byte[] DefaultImagebyteArray;

    /* STATUS CODES*/
    private static final String PlaybackStatus_IDLE = "PlaybackStatus_IDLE";
    private static final String PlaybackStatus_LOADING = "PlaybackStatus_LOADING";
    private static final String PlaybackStatus_PLAYING = "PlaybackStatus_PLAYING";
    private static final String PlaybackStatus_PAUSED = "PlaybackStatus_PAUSED";
    private static final String PlaybackStatus_STOPPED = "PlaybackStatus_STOPPED";

    /**
     * Stored as strings under "Record_setting"; the session value "2" is the default wherever it
     * is read.
     */
    private static final String Recording_OFF = "0";
    private static final String Recording_TRACK = "1";
    private static final String Recording_SESSION = "2";

    ComponentName myEventReceiver;
    RemoteControlClient myRemoteControlClient;

    AudioManager.OnAudioFocusChangeListener afChangeListener;

    @SuppressWarnings("deprecation")
    private  void LockScreenControls(){

        myEventReceiver = new ComponentName(getPackageName(), MyRemoteControlEventReceiver2.class.getName());
        myAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            public void onAudioFocusChange(int focusChange) {
            }
        };

        // Request audio focus for playback
        myAudioManager.requestAudioFocus(afChangeListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);

        myAudioManager.registerMediaButtonEventReceiver(myEventReceiver);

        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonIntent.putExtra("TEST", "test");
        mediaButtonIntent.setComponent(myEventReceiver);

        // create the intent itself
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, mediaButtonIntent, 0 /*flags*/);

        myRemoteControlClient = new RemoteControlClient(pendingIntent);
        myAudioManager.registerRemoteControlClient(myRemoteControlClient);

        myRemoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
        myRemoteControlClient.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_STOP);

        // Set up artwork

        try {

            if(ArtCover != null) {
                Bitmap ArtCoverCopy = ArtCover.copy(ArtCover.getConfig(), true);
                myRemoteControlClient
                        .editMetadata(true)
                        .putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, StationListenInfo.name)
                        .putString(MediaMetadataRetriever.METADATA_KEY_TITLE, FTrack)
                        .putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, ArtCoverCopy)
                        .apply();
            }else{
                myRemoteControlClient
                        .editMetadata(true)
                        .putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, StationListenInfo.name)
                        .putString(MediaMetadataRetriever.METADATA_KEY_TITLE, FTrack)
                        .putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, null)
                        .apply();
            }

        }catch (OutOfMemoryError error){
        }catch (Exception e){
        }
    }

    /**
     * The thread lives while a player exists. It checks Recording every second; when set, it opens
     * a new connection with request and writes the response body to an MP3 file until the flag
     * clears or the stream ends. When the player is gone it calls stop().
     */
    public void StartTimer() {

        try {

            RecordingThread = new Thread(new Runnable() {

                @Override
                public synchronized void run() {

                    Log.i("StartTimer 3 ", "" + (player == null));

                    long dd = 0;


                    while (player != null) {

                        while (!Recording && player != null) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            dd = 0;
                        }

                        if(!Recording)
                            dd=0;

                        if (Recording) {

                            SendBroadCastData("RecordingOn","RecordInfo");

                            try {
                                // The date is formatted as "dd/MM/yyyy HH:mm:ss" and its slashes
                                // and colons become underscores, giving "dd_MM_yyyy HH_mm_ss" for
                                // use in file names.
                                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy' 'HH:mm:ss");
                                Date date= new Date();
                                String dateToInsert = sdf.format(new Timestamp(date.getTime()));
                                dateToInsert =  dateToInsert.replace(":", "_");
                                dateToInsert =  dateToInsert.replace("-", "_");
                                dateToInsert =  dateToInsert.replace("/", "_");
                                Log.e("RECORDING", streamUrl + "");
                                // A fresh connection per file, so the file starts at the live
                                // point of the stream when recording begins.
                                Response response = client
                                        .newCall(request).execute();
                                InputStream inputStream = response.body().byteStream();
                                GetRecMode = sharedPreferences.getString("Record_setting", Recording_SESSION);

                                String FileName = "";
                                // The title is read once: FTrack keeps changing while the file is
                                // written, and the name and the tag take the title the file began with.
                                String CurrentFileName_ = FTrack;
                                try {

                                // The file is named after the title when there is one and
                                // recording is not off; otherwise it is the station name plus the
                                // date, e.g. "Station(dd_MM_yyyy HH_mm_ss)".
                                if (!CurrentFileName_.equals("") && (!GetRecMode.equals(Recording_OFF)) &&  (CurrentFileName_ != null) && !(CurrentFileName_.equals(""))) {
                                    FileName = CurrentFileName_;
                                } else {
                                    FileName = StationListenInfo.name + "(" + dateToInsert + ")";
                                }
                                Log.d("SaveMP3", FTrack.equals("") + " | " + FileName + " | " + StationListenInfo.name + " | " + dateToInsert);
                                // Renamer returns the cleaned name without an extension, with
                                // "(n)" appended if needed, and ".mp3" is added here.
                                FileName = Renamer(FileName) + ".mp3";
                                // We get the phone path
                                File path = Environment.getExternalStorageDirectory();

                                // SD card saving off puts files in "Cloud Radio" under external
                                // storage. On with a stored path that exists puts them on that
                                // path. On with a missing path falls back to the phone folder, and
                                // on with no stored path keeps the phone path without making the
                                // folder.
                                if (!LoadSaveSDcard()) {
                                    // make a dir if not exist
                                    File directory = new File(path + "/Cloud Radio/");
                                    directory.mkdirs();
                                } else if (LoadExternalSdCardPath() != null) { // We are going to save to the sdcard

                                    String SdCardPath = LoadExternalSdCardPath();

                                    File file = new File(SdCardPath);
                                    if (file.exists()) {

                                        File external = new File(SdCardPath + "/Cloud Radio/");
                                        external.mkdirs();
                                        path = new File(SdCardPath);
                                    } else { // We save to the phone folder if the sd card path is missing
                                        File directory = new File(path + "/Cloud Radio/");
                                        directory.mkdirs();
                                    }
                                }

                                file = new File(path + "/Cloud Radio/", FileName);
                                fileOutputStream = new FileOutputStream(file);
                                Log.e("SaveMP3", "FileOutputStream: " + FileName);
                                byte[] data = new byte[1024];
                                Log.e("STARTING RECORDing", streamUrl + "");
                                int count;
                                // The flag is checked after each read of up to 1024 bytes, so at
                                // most one more chunk is written once Recording clears. Each chunk
                                // sends the running byte count as SavedFileSize.
                                while ((count = inputStream.read(data)) > 0 && Recording) {
                                    fileOutputStream.write(data, 0, count);
                                    dd += count;
                                    Intent intent = new Intent();
                                    intent.setAction("IcyData");
                                    intent.putExtra("SavedFileSize", "" + dd);
                                    sendBroadcast(intent);

                                }
                                } finally {
                                    response.close();
                                    if (fileOutputStream != null)
                                        fileOutputStream.close();
                                }
                                final File recordedFile = file;

                                GetRecMode = sharedPreferences.getString("Record_setting", Recording_SESSION);
                                Log.d("CHECKME", CurrentFileName_ + " " + CurrentFileName_.trim().equals(""));
                                // Tagging runs on its own thread so the next file can start at
                                // once; it needs recording not off, a title the file began with,
                                // and the MP3 tag setting on.
                                if (!GetRecMode.equals("0") && !CurrentFileName_.trim().equals("") && LoadMp3Setting()) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ThreadId2Mp3Tag(CurrentFileName_, recordedFile);
                                        }
                                    }).start();
                                }

                                // A session recording is one file: when it ends, the flag is
                                // cleared here too, while per-track mode leaves it set for the
                                // next file.
                                if (GetRecMode.equals(Recording_SESSION)) {
                                    Recording = false;

                                    SendBroadCastData("RecordingOff","RecordInfo");

                                    Log.i("Recording", "" + Recording);
                                }

                                // A toast must be shown from the main thread, so it is posted
                                // through the handler made in onStartCommand.
                                handler.post(new Runnable() {
                                    public void run() {
                                        Toast fileSavedMessage = Toast.makeText(MediaService.this, getResources().getString(R.string.MyMediaPlayerService_Saved_To) + recordedFile, Toast.LENGTH_LONG);
                                        fileSavedMessage.setGravity(Gravity.CENTER, 0, 0);
                                        fileSavedMessage.show();
                                    }
                                });

                            } catch (FileNotFoundException e) {
                                Log.e("FileNotFoundException", e.getMessage());
                                Recording = false;
                                e.printStackTrace();
                            } catch (IOException e) {
                                Recording = false;
                                Log.e("IOException", e.getMessage());
                                e.printStackTrace();
                            } catch (Exception e) {
                                Recording = false;
                                e.printStackTrace();
                            }
                        }
                    }
                    Log.i("thread", " KILLED !!!!!");
                    stop();
                }
            });
            RecordingThread.start();

        }catch (Exception ex) {
            ex.printStackTrace();
            Log.i("StartTimer Exception", "");
        }
    }

    /**
     * On unless the stored value is exactly "0"; the default "0" keeps recordings on the phone.
     */
    private boolean LoadSaveSDcard(){
        SharedPreferences SaveSDcardEnabled = getSharedPreferences("SDCard_Setting", MODE_PRIVATE);
        String GetExternalSdEnabled = SaveSDcardEnabled.getString("isSaveSDCardEnabled", DefaultSaveSDCard);
        Log.i("Load", GetExternalSdEnabled);
        if(GetExternalSdEnabled.equals("0")) {
            return false;
        }else{
            return true;
        }
    }

    /**
     * Returns the stored path, or null when none was saved.
     */
    private String LoadExternalSdCardPath(){
        SharedPreferences SaveSDcardEnabled = getSharedPreferences("SDCard_Setting", MODE_PRIVATE);
        String GetExternalSdEnabled = SaveSDcardEnabled.getString("SdCardPath", null);
        Log.i("Load", "" + GetExternalSdEnabled);
        return GetExternalSdEnabled != null ? GetExternalSdEnabled : null;
    }


    /**
     * The other Load*Setting readers follow this rule: "0" means off, any other value on.
     */
    private boolean LoadZombieSetting(){
        SharedPreferences ppreferences = getSharedPreferences("Zombie_Setting", MODE_PRIVATE);
        String GetZombieEnabled = ppreferences.getString("isZombieEnabled", DefaultZombie);
        Log.i("Load", GetZombieEnabled);
        if(GetZombieEnabled.equals("0")) {
            return false;
        }else{
            return true;
        }
    }

    private boolean LoadMp3Setting(){
        SharedPreferences ppreferences = getSharedPreferences("Mp3Tag_Setting", MODE_PRIVATE);
        String GetMp3TagEnabled =  ppreferences.getString("isMp3TagEnabled", DefaultMP3Tag);
        Log.i("Load", GetMp3TagEnabled);
        if(GetMp3TagEnabled.equals("0")) {
            return false;
        }else{
            return true;
        }
    }

    private boolean LoadArtWorkSetting(){
        SharedPreferences ppreferences = getSharedPreferences("ArtWork_Setting", MODE_PRIVATE);
        String GetArtWorkTagEnabled =  ppreferences.getString("IsArtWorkEnabled", DefaultArtWork);
        Log.i("Load", GetArtWorkTagEnabled);
        if(GetArtWorkTagEnabled.equals("0")) {
            return false;
        }else{
            return true;
        }
    }

    /**
     * Replaces characters not allowed in file names with "_" and appends "(1)", "(2)" and so on
     * while a same-named .mp3 exists in the phone's "Cloud Radio" folder. E.g. "AC/DC - T.N.T?"
     * becomes "AC_DC - T.N.T_", or "AC_DC - T.N.T_(1)" if that file exists.
     */
    private String Renamer(String String) {
        String NewString = String;
        try {
            NewString = NewString.replace(":", "_");
            NewString = NewString.replace("/", "_");
            NewString = NewString.replace("\\", "_");
            NewString = NewString.replace("<", "_");
            NewString = NewString.replace(">", "_");
            NewString = NewString.replace("|", "_");
            NewString = NewString.replace("?", "_");
            NewString = NewString.replace("*", "_");
            NewString = NewString.replace("\"", "_");
            NewString = NewString.replace("'", "_");
            NewString = NewString.replace(",", "_");

        String finalfilename = NewString +".mp3"; //(filename+.mp3)
        File path = Environment.getExternalStorageDirectory();
        file = new File(path + "/Cloud Radio/", finalfilename);
        // Append a counter while a file with this name already exists
        String BaseName = NewString;
        int i = 0;

        while (file.exists()) {
            i++;
            NewString = BaseName + "(" + i + ")";
            finalfilename = NewString + ".mp3";
            file = new File(path + "/Cloud Radio/", finalfilename);

        }

        } catch (Exception E) {
        }

        return NewString;
    }

    /**
     * Synchronized, so two tagging threads never update files at the same time. Keeps the existing
     * ID3 data, adds artist and title when the name splits, a picture, an album and a comment
     * naming the station. Any failure leaves the file untagged or only partly tagged.
     */
    private synchronized void ThreadId2Mp3Tag(final String CurrentTrack_, final File Myfile) {
        try {

            MusicMetadataSet src_set = null;
            try {
                src_set = new MyID3().read(Myfile);
            } catch (IOException ex) {
                ex.printStackTrace();

            }

            MusicMetadata meta = new MusicMetadata("CloudRadio");
            String Artist = "";
            String Title = "";
            // Only a "-" after the first character splits the title; e.g. "Artist - Song" has it
            // at index 7, while "-Song" or "Song" get no artist or title.
            if(CurrentTrack_.indexOf("-") > 0) {
                try {
                    Artist = Database.getArtist(CurrentTrack_);
                    Title = Database.getTitle(CurrentTrack_);
                    meta.setArtist(Artist);
                    meta.setSongTitle(Title);
                }catch (Exception ex){
                }
            }

            // The fallback is written into the static field, so later tags reuse the logo until
            // the timer or a cover download replaces it.
            ImagebyteArray = (ImagebyteArray==null ? DefaultImagebyteArray : ImagebyteArray);

            ImageData imageData = new ImageData(ImagebyteArray,"CloudRadio",CurrentTrack_,0);
            meta.addPicture(imageData);

            // Uses AlbumName as it is when tagging runs, and "CloudRadio" when it is empty or
            // null.
            meta.setAlbum(TextUtils.isEmpty(AlbumName) ? "CloudRadio" : AlbumName);
            meta.setComment("Recorded and tagged by CloudRadio (" + StationListenInfo.name +") : http://app.example");

            try {
                new MyID3().update(Myfile, src_set, meta);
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
}
