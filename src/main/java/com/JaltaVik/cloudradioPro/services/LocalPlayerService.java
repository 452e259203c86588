/*
 * Plays local audio files in a background Android service using ExoPlayer. It is controlled
 * through an ILocalPlayerService binder, a MediaSessionCompat, notification action intents and
 * audio-focus callbacks. Each new track arrives as an intent carrying a MyAudioFilePath extra:
 * onStartCommand stops the radio MediaService, prepares the player from that file, reads its ID3
 * tags and cover art, and then acts on the intent's action. Track changes (next, previous,
 * shuffle, repeat) never load a file directly; they look the track up in the Database playlist and
 * send a fresh ACTION_PLAY intent back to this service. Much of the state lives in static fields
 * (player, session, current path, tag text, art, status string), which are pushed to the UI as
 * EventBus MessageEvents and to the session and notification after changes.
 */
package com.JaltaVik.cloudradioPro.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.audiofx.AudioEffect;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.media.session.MediaButtonReceiver;

import com.JaltaVik.cloudradioPro.Activities.LocalPlayerActivity;
import com.JaltaVik.cloudradioPro.Auto.AutoActionModeListener;
import com.JaltaVik.cloudradioPro.Auto.AutoTechnoService;
import com.JaltaVik.cloudradioPro.Broadcast.BecomingNoisyReceiver;
import com.JaltaVik.cloudradioPro.ILocalPlayerService;
import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.data.MyPlayListClass;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.ILocalPlayerServiceUtil;
import com.JaltaVik.cloudradioPro.util.LocalPlayerNotificationManager;
import com.JaltaVik.cloudradioPro.util.MessageEvent;
import com.JaltaVik.cloudradioPro.util.Utils;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.FileDataSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.cmc.music.metadata.MusicMetadataSet;
import org.cmc.music.myid3.MyID3;
import org.greenrobot.eventbus.EventBus;

/**
 * Implements AutoActionModeListener so AutoTechnoService can call updatePlayingMode; onCreate
 * registers this instance with it.
 */
public class LocalPlayerService extends Service implements AutoActionModeListener {
    /**
     * Intent actions read by onStartCommand. ACTION_PLAY with a MyAudioFilePath extra loads and
     * starts that file, while the other actions act on the current player. All are compared with
     * equalsIgnoreCase.
     */
    public static final String
            ACTION_PREVIOUS = "com.JaltaVik.cloudradioPro.player.ACTION_PREVIOUS",
            ACTION_PLAY = "com.JaltaVik.cloudradioPro.player.ACTION_PLAY",
            ACTION_PAUSE = "com.JaltaVik.cloudradioPro.player.ACTION_PAUSE",
            ACTION_NEXT = "com.JaltaVik.cloudradioPro.player.ACTION_NEXT",
            ACTION_RELEASE = "com.JaltaVik.cloudradioPro.player.ACTION_RELESE";
    /**
     * Static, so the player and session outlive one service instance. Release sets exoPlayer to
     * null, and prepareExoPlayerFromFileUri builds a new player on demand.
     */
    public static SimpleExoPlayer exoPlayer;
    public static MediaSessionCompat mediaSession;
    private static final String TAG = "LocalPlayerService";
    public static final String DefaultArtWork = "1";
    /**
     * The duck factor is DUCK_VOLUME / FULL_VOLUME, that is 40 / 100 = 0.4, passed to setVolume
     * when focus loss allows ducking.
     */
    private static final float DUCK_VOLUME = 40.0f;
    private static final float FULL_VOLUME = 100.0f;
    /**
     * Default for GetAutpStopSetting; the value "1" means playback pauses when audio focus is
     * lost.
     */
    public static final String DefaultAutoStopPlaying = "1"; //ON

    /**
     * Both ends are inclusive: randInt(0, 4) calls nextInt(5) and returns 0 to 4. When max < min
     * the bound is zero or negative and nextInt throws IllegalArgumentException. This happens for
     * an empty playlist in shuffleMode, where randInt(0, -1) calls nextInt(0).
     */
    public static int randInt(int min, int max) {
        Random rand = new Random();
        return rand.nextInt((max - min) + 1) + min;
    }

    /**
     * Stack of playlist indices picked in shuffle mode: shuffleMode(true) pushes each random pick,
     * and shuffleMode(false) pops the most recent one to go back.
     */
    public static ArrayList<Integer> shuffleIndex = new ArrayList<>();

    /**
     * status holds one of the "PlaybackStatus_*" strings. ThreadId2Mp3Tag and SendArtCover compare
     * it with "PlaybackStatus_PAUSED" to choose the session state, and it is passed to the
     * notification.
     */
    public static String CurrentSongPath = "", status;
    public static Bitmap ArtCover = null;
    /**
     * Starts true. setPlayPause(true) and onStartCommand clear it, while stop() and the IDLE
     * player state set it. A media button intent that arrives while it is true shuts the service
     * down.
     */
    public static boolean hasStopped = true;
    /**
     * Tag text for the current file. onStartCommand clears it and ThreadId2Mp3Tag fills it; the
     * session metadata and the notification read it.
     */
    public static String Trackname = "", Artist = "", Album = "", SongTitle = "";
    static boolean IsThereAPhoneCall = false;
    // Mediaplayer and Notification handling
    public List<MyPlayListClass> myPlayListClassList;
    /**
     * Focus bookkeeping: iWasPlaying snapshots isPlaying at focus loss. resumeOnFocusGain stays
     * true across repeated transient losses, so a later AUDIOFOCUS_GAIN restarts playback once.
     */
    boolean iWasPlaying = false;
    private boolean isPlaying = false, resumeOnFocusGain = false;
    /**
     * Number of extra passes of the progress runnable that reread tags and refresh the
     * notification; onStartCommand sets it to 3 for each new file.
     */
    int counter = 0;
    private Context itsContext;
    private PowerManager.WakeLock wakeLock;
    private PowerManager powerManager;
    private AudioManager audioManager;
    private WifiManager.WifiLock wifiLock;
    private Boolean isHls;
    private Handler handler;
    private BecomingNoisyReceiver becomingNoisyReceiver = new BecomingNoisyReceiver();
    private LocalPlayerNotificationManager localPlayerNotificationManager;
    private final AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusState) {
            // Only a transient loss sets resumeOnFocusGain. After a permanent loss, regaining
            // focus just restores the volume and does not resume.
            switch (focusState) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    if (resumeOnFocusGain) {
                        setPlayPause(true);
                        resumeOnFocusGain = false;
                    }
                    // Volume is restored after ducking on every gain, whether or not playback
                    // resumes.
                    exoPlayer.setVolume(FULL_VOLUME);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    iWasPlaying = isPlaying;
                    // Pausing on focus loss is optional: when the IsAutoStopPlaying preference is
                    // not "1", playback keeps going under the other app's audio.
                    if (GetAutpStopSetting(getApplicationContext()))
                        setPlayPause(false);
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    iWasPlaying = isPlaying;
                    if (GetAutpStopSetting(getApplicationContext()))
                        setPlayPause(false);
                    // The OR keeps an earlier pending resume. If a second transient loss arrives
                    // while already paused, iWasPlaying is false but resumeOnFocusGain stays true.
                    resumeOnFocusGain = iWasPlaying || resumeOnFocusGain;
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    exoPlayer.setVolume(DUCK_VOLUME / FULL_VOLUME);
                    break;
            }
        }
    };
    /**
     * Transport and media-button callbacks; createMediaSession attaches them only to the session
     * it builds outside car UI mode.
     */
    private final MediaSessionCompat.Callback mediaSessionCallback = new MediaSessionCompat.Callback() {
        final long CLICK_DELAY = 800;

        // Timestamps of the last two headset-hook releases; the gap between them decides between a
        // single and a double click.
        long currentClick = System.currentTimeMillis(), lastClick = 0;

        // Processa i comandi per i pulsanti esterni, come quelli del volante o
        // del protocollo AVRCP
        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
            // Only KEYCODE_HEADSETHOOK is handled here. Other keys go to the default handling,
            // which dispatches them to onPlay, onPause, onSkipToNext and the other callbacks
            // below.
            KeyEvent event = mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            int keyCode = event.getKeyCode();

            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {

                // A second click within CLICK_DELAY skips to the next song
                if (event.getAction() == KeyEvent.ACTION_UP && !event.isLongPress()) {
                    lastClick = currentClick;
                    currentClick = System.currentTimeMillis();
                    // Example: releases at t=1000 and t=1500 ms give a 500 ms gap, under 800, so
                    // the second press advances through WhatToPlayNext. A press at t=3000 then
                    // toggles play/pause. The first press of a double click has already toggled
                    // playback.
                    if ((currentClick - lastClick) < CLICK_DELAY)
                        WhatToPlayNext();
                    else {
                        setPlayPause(!isPlaying);
                    }
                }
                // Returning true consumes the hook key for both its down and up events, so the
                // default handler never sees it.
                return true;
            }
            return super.onMediaButtonEvent(mediaButtonEvent);
        }

        @Override
        public void onSeekTo(long pos) {

            if (exoPlayer != null)
                exoPlayer.seekTo(pos);

        }

        @Override
        public void onSkipToNext() {
            // Steps straight to the next playlist index. The repeat setting applies only when
            // PlayNext finds no next entry and falls back to WhatToPlayNext.
            PlayNext();
        }

        @Override
        public void onSkipToPrevious() {
            PlayPrevious();
        }

        @Override
        public void onPause() {
            setPlayPause(false);
        }

        @Override
        public void onPlay() {
            setPlayPause(true);
        }

        @Override
        public void onStop() {
            setPlayPause(false);
        }

    };

    /**
     * ExoPlayer callbacks: only playback-state changes and errors do work; the other methods only
     * log or do nothing.
     */
    private final Player.Listener eventListener = new Player.Listener() {
        // ExoPlayer event listener.

        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }

        public void onRepeatModeChanged(int repeatMode) {

        }

        public void onLoadingChanged(boolean isLoading) {
            Log.i(TAG, "onLoadingChanged");
        }

        public void onPositionDiscontinuity(int reason) {
        }

        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }


        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            Log.i(TAG, "onPlayerStateChanged: playWhenReady = " + playWhenReady + " playbackState = " + playbackState);
            // Status used in STATE_READY when playWhenReady is false.
            String playbackStateString = "PlaybackStatus_PAUSED";
            switch (playbackState) {
                // Buffering is reported to the session as paused, and isPlaying stays false until
                // READY.
                case Player.STATE_BUFFERING:
                    isPlaying = false;
                    status = "PlaybackStatus_PAUSED";
                    setMediaPlaybackState(PlaybackState.STATE_PAUSED);
                    MediaSessionUpdateData(PlaybackState.STATE_PAUSED);
                    Log.i(TAG, "Playback buffering!");
                    break;
                case Player.STATE_READY:
                    // The player is able to immediately play from its current position.
                    status = playWhenReady ? "PlaybackStatus_PLAYING" : playbackStateString;

                    Log.i(TAG, "HlsPlaylistParser ready! pos: " + exoPlayer.getCurrentPosition()
                            + " max: " + stringForTime((int) exoPlayer.getDuration()));

                    EventBus.getDefault().post(new MessageEvent("duration", "" + exoPlayer.getDuration()));
                    // setProgress posts the current position and starts the once-per-second update
                    // loop unless a run of it is already queued.
                    setProgress();
                    EventBus.getDefault().post(new MessageEvent("status", "ready"));

                    isPlaying = playWhenReady;
                    if (isPlaying) {
                        // Focus is requested each time the player becomes ready with playWhenReady
                        // set; otherwise the session is told it is paused.
                        acquireAudioFocus();
                        MediaSessionUpdateData(PlaybackState.STATE_PLAYING);
                    } else {
                        setMediaPlaybackState(PlaybackState.STATE_PAUSED);
                        MediaSessionUpdateData(PlaybackState.STATE_PAUSED);
                    }
                    break;
                case Player.STATE_ENDED:
                    // The player finished playing all media.
                    exoPlayer.seekTo(0);
                    // The finished file is rewound, then WhatToPlayNext chooses the next track
                    // from the repeat setting. The chosen track only starts when its ACTION_PLAY
                    // intent reaches onStartCommand, so the lines below still mark the session
                    // stopped first.
                    WhatToPlayNext();
                    status = "PlaybackStatus_STOPPED";
                    setMediaPlaybackState(PlaybackState.STATE_STOPPED);
                    MediaSessionUpdateData(PlaybackState.STATE_STOPPED);
                    break;
                case Player.STATE_IDLE:
                    // This is the initial state, the state when the player is stopped, and when playback
                    // failed. The player will be unprepared and need to be prepared.
                    status = "PlaybackStatus_PAUSED";
                    // IDLE also follows a playback error or an explicit stop, so hasStopped is set
                    // here as well as in stop().
                    hasStopped = true;
                    isPlaying = false;
                    setMediaPlaybackState(PlaybackState.STATE_PAUSED);
                    MediaSessionUpdateData(PlaybackState.STATE_PAUSED);
                    Log.i(TAG, "ExoPlayer idle!");
                    break;
            }
            // The notification is refreshed after every state change, but only once both the
            // manager created in onCreate and a session exist.
            if (localPlayerNotificationManager == null || mediaSession == null)
                return;
            localPlayerNotificationManager.startNotify(status, SongTitle, Artist, ArtCover);

        }

        public void onPlayerError(PlaybackException error) {
            Log.i(TAG, "onPlaybackError: " + error.getMessage());
            // This ERROR status remains until the next state change overwrites it; the
            // notification is not refreshed here.
            status = "PlaybackStatus_ERROR";
            // A playback error advances through the repeat mode as a finished track would, except
            // in repeat-one mode, where restarting the same file would fail again.
            if (!"2".equals(String.valueOf(Database.LoadRepeatSetting(getContext()))))
                WhatToPlayNext();

        }


    };
    /**
     * Binder returned from onBind. Its control methods work on the static exoPlayer and mostly do
     * nothing, or return 0, when no player exists.
     */
    private final ILocalPlayerService.Stub itsBinder = new ILocalPlayerService.Stub() {
        @Override
        public void Play(String path) {

        }

        @Override
        public void PlaySameFile() {

        }

        @Override
        public void PlayAll() {

        }

        @Override
        public void PlayNext() {

        }

        @Override
        public void Resume() {
            if (exoPlayer != null) {
                isPlaying = true;
                setPlayPause(isPlaying);
            }
        }

        @Override
        public void Pause() {
            if (exoPlayer != null) {
                setPlayPause(false);
                isPlaying = false;
            }
        }

        @Override
        public void Stop() {
            // Pauses, stops the player and cancels the notification. Then stop() releases focus,
            // session and locks and ends the service, even when there is no player.
            if (exoPlayer != null) {
                setPlayPause(false);
                exoPlayer.stop();
                isPlaying = false;
                if (localPlayerNotificationManager != null)
                    localPlayerNotificationManager.cancelNotify();

            }

            stop();
        }

        @Override
        public void Release() {
            // After release the static exoPlayer is null and the next file load builds a new one.
            // Every queued progress runnable is removed so none touches the released player.
            if (exoPlayer != null) {
                setPlayPause(false);
                exoPlayer.release();
                exoPlayer = null;
                if (handler != null)
                    handler.removeCallbacksAndMessages(null);
                isPlaying = false;
            }
        }

        @Override
        public void SeekTo(int milliseconds) {
            Log.i("SeekTo", "" + milliseconds);
            if (exoPlayer != null)
                exoPlayer.seekTo(milliseconds);
        }

        @Override
        public int GetCurrentPosition() {
            if (exoPlayer != null) {
                // Position is narrowed from long to int milliseconds, which holds up to about 24.8
                // days.
                final int pos = (int) exoPlayer.getCurrentPosition();
                Log.i("SeekTo", exoPlayer.getCurrentPosition() + " " + pos);
                return pos;
            } else
                return 0;
        }

        @Override
        public int GetDuration() {

            // Duration in milliseconds, or 0 when there is no player.
            if (exoPlayer != null)
                return (int) exoPlayer.getDuration();// return duration
            else
                return 0;
        }

        @Override
        public boolean isPlaying() {
            return isPlaying;
        }

        @Override
        public boolean hasStopped() {
            return hasStopped;
        }

    };


    /**
     * Requests audio focus.
     *
     * @return The status of acquiring the focus, either AUDIOFOCUS_REQUEST_GRANTED or
     * AUDIOFOCUS_REQUEST_FAILED.
     */
    private int acquireAudioFocus() {
        // Requests lasting focus on the music stream with the listener-based call. A refusal is
        // only logged, and playback goes on either way.
        int status = audioManager.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (status != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Log.e(TAG, "acquiring audio focus failed!");
        }

        return status;
    }

    /**
     * Initializes media session.
     */
    private void createMediaSession() {
        // Called from onCreate and from every onStartCommand, so this branch does the full setup
        // only while no session exists. The noisy-audio receiver is registered only here, paired
        // with the unregister in releaseMediaSession.
        if (mediaSession == null) {
            // Registering BecomingNoisyReceiver.
            becomingNoisyReceiver = new BecomingNoisyReceiver();
            IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
            // The three-argument registerReceiver with an export flag exists from API 33
            // (TIRAMISU); earlier versions use the two-argument call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                registerReceiver(becomingNoisyReceiver, intentFilter, RECEIVER_EXPORTED);
            else
                registerReceiver(becomingNoisyReceiver, intentFilter);
            // ComponentName from which media buttons start the service.
            ComponentName mediaButtonReceiverComponent = new ComponentName(getApplicationContext(), MediaButtonReceiver.class);

            // In car UI mode the session is shared with AutoTechnoService: an existing one is
            // reused, or a new one is created and handed back. This path sets no callback here.
            if (Utils.isCarUiMode(getApplicationContext())) {
                mediaSession = AutoTechnoService.Companion.getSession();
                if (mediaSession == null) {
                    mediaSession = new MediaSessionCompat(getApplicationContext(),
                            getApplicationContext().getPackageName());
                    AutoTechnoService.Companion.setSession(mediaSession);
                }
                MediaSessionCompat.Token mToken = mediaSession.getSessionToken();
                // A car-mode session is published as PLAYING as soon as it is obtained.
                setMediaPlaybackState(PlaybackState.STATE_PLAYING);

            } else {
                // Creating a new MediaSession.
                mediaSession = new MediaSessionCompat(getApplicationContext(), getApplicationContext().getPackageName());
                mediaSession.setCallback(mediaSessionCallback);
            }
            // The flags and setActive apply to the session from either branch.
            mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

            // Enable callbacks from MediaButtons and TransportControls.
            mediaSession.setActive(true);


        } else if (Utils.isCarUiMode(getApplicationContext())) {
            // The session already exists: in car mode the static field is re-read from
            // AutoTechnoService so it follows the session that service currently holds.
            mediaSession = AutoTechnoService.Companion.getSession();
            setMediaPlaybackState(PlaybackState.STATE_PLAYING);

        }

    }

    public MediaSessionCompat getMediaSession() {
        return mediaSession;
    }

    /**
     * Sets the current playback state.
     *
     * @param state The playback state, e.g. PlaybackState.STATE_PLAYING or PlaybackState.STATE_PAUSED.
     */
    private void setMediaPlaybackState(int state) {
        // Player callbacks can run before a session exists or after it is released; in that case
        // nothing is published.
        if (mediaSession == null)
            return;
        PlaybackStateCompat.Builder playbackStateBuilder = new PlaybackStateCompat.Builder();
        // Same action mask as MediaSessionUpdateData; controllers show only the buttons for
        // actions advertised here.
        playbackStateBuilder.setActions(PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_REWIND | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_FAST_FORWARD | PlaybackStateCompat.ACTION_SEEK_TO | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID);
        // Position is -1 from position() when there is no player, and the speed is fixed at 1.0.
        playbackStateBuilder.setState(state, position(), 1.0f);

        mediaSession.setPlaybackState(playbackStateBuilder.build());
    }

    /**
     * Maps the repeat setting to an icon (0 sync disabled, 1 repeat, 2 repeat one, 3 shuffle) and
     * adds it as the "PlayingMode" custom action. Any other number keeps the sync-disabled icon,
     * and Integer.valueOf throws NumberFormatException on non-numeric text.
     */
    private void updateExtraPlayingModeAutoIcons(Context context, PlaybackStateCompat.Builder mStateBuilder2) {


        Integer res = R.drawable.ic_baseline_sync_disabled_24;

        int playingModeFromSharedPrefs = Integer.valueOf(Database.LoadRepeatSetting(context));

        switch (playingModeFromSharedPrefs) {
            case 0:
                res = R.drawable.ic_baseline_sync_disabled_24;
                break;
            case 1:
                res = R.drawable.ic_repeat_white__on_24dp;
                break;
            case 2:
                res = R.drawable.ic_repeat_one_white_24dp;
                break;
            case 3:
                res = R.drawable.ic_baseline_shuffle_24;
                break;
        }
        mStateBuilder2.addCustomAction(new PlaybackStateCompat.CustomAction.Builder("CUSTOM_ACTION_PLAYING_MODE_FROM_MEDIA", "PlayingMode", res).build());

    }

    public long position() {
        return exoPlayer != null ? exoPlayer.getCurrentPosition() : -1;
    }

    /**
     * True only when the stored string is exactly "1"; a missing key falls back to
     * DefaultAutoStopPlaying.
     */
    private boolean GetAutpStopSetting(Context context) {
        String key = "IsAutoStopPlaying";
        return context.getSharedPreferences("Setting_auto_play_stops", Context.MODE_PRIVATE).getString(key, DefaultAutoStopPlaying).equals("1");
    }

    /**
     * Stops and releases media session.
     */
    private void releaseMediaSession() {
        // The session is released and AutoTechnoService's copy is cleared before the receiver is
        // unregistered. Any exception here, such as unregistering a receiver that is not
        // registered, is swallowed.
        try {
            if (mediaSession != null) {
                mediaSession.release();
                mediaSession = null;
                AutoTechnoService.Companion.setSession(null);
                unregisterReceiver(becomingNoisyReceiver);
            }
        } catch (Exception ex) {
            return;
        }
    }

    /**
     * Releases wake lock and wifi lock.
     */
    private void releaseWakeLockAndWifiLock() {
        // Each lock is released only if held and then dropped, so the next
        // acquireWakeLockAndWifiLock builds fresh ones.
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }

            wakeLock = null;
        }

        if (wifiLock != null) {
            if (wifiLock.isHeld()) {
                wifiLock.release();
            }
            wifiLock = null;
        }
    }

    /**
     * Shutdown shared by the binder's Stop, the RELEASE action and onStartCommand. Outside car UI
     * mode it releases focus and session; in car mode both stay so the shared session survives.
     * stopSelf leads to onDestroy, which repeats the lock release, and the null checks make that
     * second pass do nothing.
     */
    void stop() {
        try {
            hasStopped = true;

            // Release audio focus and media session outside car mode.
            if (!Utils.isCarUiMode(getApplicationContext())) {
                releaseAudioFocus();
                releaseMediaSession();
            }


            // Release wake lock and wifi lock.
            releaseWakeLockAndWifiLock();

            EventBus.getDefault().post(new MessageEvent("status", "idle"));
            stopSelf();
        } catch (Exception e) {
            return;
        }
    }

    private void releaseAudioFocus() {
        // Abandoning pairs with requestAudioFocus only through the same listener instance;
        // afChangeListener is final, so both calls match.
        audioManager.abandonAudioFocus(afChangeListener);
    }

    /**
     * Acquires wake lock and wifi lock.
     */
    @SuppressLint("WakelockTimeout")
    void acquireWakeLockAndWifiLock() {
        // Each lock is created once and acquired only if not held, so calls from onCreate and from
        // every setPlayPause(true) do not stack. The wake lock has no timeout; only
        // releaseWakeLockAndWifiLock frees it.
        if (wakeLock == null) {
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "local:PlayerService");
        }
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }

        // Uses itsContext, so onCreate must assign it before calling this method.
        WifiManager wifiManager = (WifiManager) itsContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            if (wifiLock == null) {
                wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF,
                        "PlayerService");
            }
            if (!wifiLock.isHeld()) {
                wifiLock.acquire();
            }
        } else {
            Log.e(TAG, "could not acquire wifi lock, WifiManager does not exist!");
        }
    }

    /**
     * Only "0" disables artwork; any other value, including the default, counts as enabled.
     */
    private boolean LoadArtWorkSetting() {

        String key = "IsArtWorkEnabled";
        String result = getSharedPreferences("ArtWork_Setting", Context.MODE_PRIVATE).getString(key, DefaultArtWork);
        Log.i("Load", result);
        return !result.equals("0");
    }

    /**
     * Publishes the same playback state as setMediaPlaybackState and also replaces the metadata
     * from the static tag fields and ArtCover. It reads exoPlayer.getDuration directly, so inside
     * the session check it needs a non-null player.
     */
    private void MediaSessionUpdateData(int state) {
        if (mediaSession != null) {

            PlaybackStateCompat.Builder playbackStateCompatBuilder = new PlaybackStateCompat.Builder();
            playbackStateCompatBuilder.setActions(PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_REWIND | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_FAST_FORWARD | PlaybackStateCompat.ACTION_SEEK_TO | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID);
            playbackStateCompatBuilder.setState(state, position(), 1.0f);

            mediaSession.setPlaybackState(playbackStateCompatBuilder.build());
            mediaSession.setMetadata(new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, Artist)
                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, Album)
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, SongTitle)
                    .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, ArtCover)
                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, exoPlayer.getDuration())
                    .build());

        }
    }

    /**
     * Picks the next track by the repeat setting from Database: 3 shuffles; 0 advances, or stops
     * at the end of the list; 1 wraps to the first track at the end; 2 replays the current file.
     * Every exception, including a non-numeric setting, is swallowed and leaves playback as it is.
     */
    private void WhatToPlayNext() {
        try {
            myPlayListClassList = Database.LoadMyPlayList(getApplicationContext());
            final int repeat = Integer.valueOf(Database.LoadRepeatSetting(getContext()));
            if (repeat == 3) {
                shuffleMode(true);
                return;
            }

            if (repeat == 0)//stop after
            {

                final boolean IsEndList = Database.CheckEndList(getApplicationContext(), myPlayListClassList, CurrentSongPath);

                if (!IsEndList) {
                    PlayNext();
                } else {
                    EventBus.getDefault().post(new MessageEvent("status", "pause"));
                    // At the end of the list with repeat 0, the current file is prepared again and
                    // left paused at 0, and the UI receives "pause" and then "started".
                    prepareExoPlayerFromFileUri(Uri.fromFile(new File(CurrentSongPath)));
                    ILocalPlayerServiceUtil.SeekTo(0);
                    isPlaying = false;
                    setPlayPause(isPlaying);
                    EventBus.getDefault().post(new MessageEvent("status", "started"));

                    return;
                }

            } else if (repeat == 1)//repeat list
            {
                // When CheckEndList reports the current path as last, PlayAll restarts from index
                // 0; otherwise PlayNext goes to the following index.
                final boolean IsEndList = Database.CheckEndList(getApplicationContext(), myPlayListClassList, CurrentSongPath);
                if (IsEndList)
                    PlayAll();
                else
                    PlayNext();
                return;
            } else if (repeat == 2) {
                PlaySameFile();
                return;
            }

        } catch (Exception e) {
        }
    }

    /**
     * With isNext true, a random index is chosen, which can be the current track again. With
     * false, the last pushed index is popped. A null pick, such as going back with an empty
     * history, falls to WhatToPlayNext, which in shuffle mode plays a random track.
     */
    private void shuffleMode(Boolean isNext) {
        MyPlayListClass mpc = null;
        try {
            myPlayListClassList = Database.LoadMyPlayList(getApplicationContext());
            if (isNext) {
                int randomPos = randInt(0, myPlayListClassList.size() - 1);
                mpc = Database.GetFileByIndex(getApplicationContext(), myPlayListClassList, randomPos);
                shuffleIndex.add(randomPos);
                Log.i("shuffleMode", "" + shuffleIndex);
            } else {
                if (shuffleIndex.size() > 0) {
                    final int pos = shuffleIndex.get(shuffleIndex.size() - 1);
                    shuffleIndex.remove(shuffleIndex.size() - 1);
                    mpc = Database.GetFileByIndex(getApplicationContext(), myPlayListClassList, pos);
                    Log.i("shuffleMode2", "" + shuffleIndex);
                }
            }
            if (mpc != null) {
                CurrentSongPath = mpc.path;

                // The track is not loaded here: an ACTION_PLAY intent with the path goes back to
                // this service, where onStartCommand prepares and starts it. A file that no longer
                // exists is skipped without playing anything.
                if (new File(CurrentSongPath).exists()) {
                    Intent serviceIntent = new Intent(getApplicationContext(),
                            LocalPlayerService.class);
                    serviceIntent
                            .setAction(LocalPlayerService.ACTION_PLAY);
                    serviceIntent.putExtra("MyAudioFilePath", CurrentSongPath);
                    getApplicationContext().startService(serviceIntent);
                }
            } else {
                WhatToPlayNext();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Steps one index back from the index Database reports for CurrentSongPath. At index 0 the
     * computed -1 returns with nothing changed. Otherwise CurrentSongPath is updated even when
     * that file is missing and nothing starts.
     */
    private void PlayPrevious() {
        try {

            myPlayListClassList = Database.LoadMyPlayList(getApplicationContext());
            int intCurrentPos = Database.GetIndexFilePlayListMemory(getApplicationContext(), myPlayListClassList, CurrentSongPath);
            int NextFilePos = intCurrentPos - 1;
            MyPlayListClass mpc = Database.GetFileByIndex(getApplicationContext(), myPlayListClassList, NextFilePos);
            Log.i("PlayPrevious", "CurrentFilePosInPlayList=" + NextFilePos);
            if (NextFilePos < 0)
                return;
            if (mpc != null) {
                CurrentSongPath = mpc.path;

                if (new File(CurrentSongPath).exists()) {
                    Intent serviceIntent = new Intent(getApplicationContext(),
                            LocalPlayerService.class);
                    serviceIntent
                            .setAction(LocalPlayerService.ACTION_PLAY);
                    serviceIntent.putExtra("MyAudioFilePath", CurrentSongPath);
                    getApplicationContext().startService(serviceIntent);
                }
            } else {
                WhatToPlayNext();
            }
        } catch (Exception e) {
            return;
        }

    }

    /**
     * Like PlayPrevious but one index forward. When GetFileByIndex yields null, WhatToPlayNext
     * decides what follows from the repeat setting.
     */
    private void PlayNext() {
        try {
            myPlayListClassList = Database.LoadMyPlayList(getApplicationContext());
            int intCurrentPos = Database.GetIndexFilePlayListMemory(getApplicationContext(), myPlayListClassList, CurrentSongPath);
            int NextFilePos = intCurrentPos + 1;
            MyPlayListClass mpc = Database.GetFileByIndex(getApplicationContext(), myPlayListClassList, NextFilePos);
            if (mpc != null) {
                CurrentSongPath = mpc.path;

                if (new File(CurrentSongPath).exists()) {
                    Intent serviceIntent = new Intent(getApplicationContext(),
                            LocalPlayerService.class);
                    serviceIntent
                            .setAction(LocalPlayerService.ACTION_PLAY);
                    serviceIntent.putExtra("MyAudioFilePath", CurrentSongPath);
                    getApplicationContext().startService(serviceIntent);
                }
            } else {
                WhatToPlayNext();
            }
        } catch (Exception e) {
            return;
        }

    }

    /**
     * Restarts from index 0. If that file is missing, WhatToPlayNext picks again.
     */
    private void PlayAll() {
        try {
            myPlayListClassList = Database.LoadMyPlayList(getApplicationContext());
            final int Pos = 0;
            final MyPlayListClass mpc = Database.GetFileByIndex(getApplicationContext(), myPlayListClassList, Pos);
            if (mpc != null) {
                CurrentSongPath = mpc.path;

                if (new File(CurrentSongPath).exists()) {
                    Intent serviceIntent = new Intent(getApplicationContext(),
                            LocalPlayerService.class);
                    serviceIntent
                            .setAction(LocalPlayerService.ACTION_PLAY);
                    serviceIntent.putExtra("MyAudioFilePath", CurrentSongPath);
                    getApplicationContext().startService(serviceIntent);
                } else {
                    WhatToPlayNext();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Replays by sending ACTION_PLAY again for CurrentSongPath, so onStartCommand prepares the
     * file afresh and rereads its tags.
     */
    private void PlaySameFile() {
        try {
            Intent serviceIntent = new Intent(getApplicationContext(),
                    LocalPlayerService.class);
            serviceIntent
                    .setAction(LocalPlayerService.ACTION_PLAY);
            serviceIntent.putExtra("MyAudioFilePath", CurrentSongPath);
            getApplicationContext().startService(serviceIntent);
        } catch (Exception e) {
        }
    }

    private int getAudioSessionId() {
        return exoPlayer.getAudioSessionId();
    }

    /**
     * isPlaying and playWhenReady are set first. Playing also restarts progress updates, takes the
     * locks and focus, and clears hasStopped. Any exception, such as a null exoPlayer, is
     * swallowed after isPlaying has already changed.
     */
    private void setPlayPause(boolean play) {
        try {
            isPlaying = play;
            exoPlayer.setPlayWhenReady(play);
            if (!play) {
                status = "PlaybackStatus_PAUSED";
            } else {
                setProgress();
                acquireWakeLockAndWifiLock();
                hasStopped = false;
                status = "PlaybackStatus_PLAYING";

                acquireAudioFocus();
            }


        } catch (Exception e) {
        }
    }

    /**
     * Posts playback progress to the UI and keeps it updated every second while playing.
     */
    private void setProgress() {
        // The UI progress is reset to 0 before the current max, position and duration are posted.
        EventBus.getDefault().post(new MessageEvent("Progress", "0"));
        EventBus.getDefault().post(new MessageEvent("max", "" + (int) exoPlayer.getDuration()));
        EventBus.getDefault().post(new MessageEvent("CurrentPosition", "" + (int) exoPlayer.getCurrentPosition()));
        EventBus.getDefault().post(new MessageEvent("duration", "" + (int) exoPlayer.getDuration()));

        if (handler == null) {
            handler = new Handler();
        }

        // Runnables posted to a Handler carry message code 0, so this check skips posting while a
        // run is already queued and keeps a single loop.
        if (!handler.hasMessages(0)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // isPlaying follows playWhenReady on each run. The runnable reschedules itself
                    // every 1000 ms only while playback is requested, and the loop ends by not
                    // rescheduling.
                    isPlaying = exoPlayer.getPlayWhenReady();
                    String result = isPlaying ? "playing" : "pause";
                    EventBus.getDefault().post(new MessageEvent("status", result));
                    Log.i("isPlaying", isPlaying + " " + ILocalPlayerServiceUtil.isPlaying());
                    if (exoPlayer != null && isPlaying) {

                        if (exoPlayer.getDuration() > 0) {
                            EventBus.getDefault().post(new MessageEvent("max", "" + (int) exoPlayer.getDuration()));

                        }

                        int posdone = (int) exoPlayer.getCurrentPosition() / 1000;

                        EventBus.getDefault().post(new MessageEvent("CurrentPosition", "" + (int) exoPlayer.getCurrentPosition()));
                        if (exoPlayer.getDuration() > 0) {
                            EventBus.getDefault().post(new MessageEvent("duration", "" + (int) exoPlayer.getDuration()));

                        }
                        handler.postDelayed(this, 1000);
                    }

                    // Runs after an activity restore or while counter > 0. With counter at 3 from
                    // onStartCommand, tags and notification are refreshed on up to three runs,
                    // since each run lowers counter by one.
                    if (LocalPlayerActivity.Restored || counter > 0) {
                        counter--;
                        LocalPlayerActivity.Restored = false;

                        if (!CurrentSongPath.isEmpty())
                            ThreadId2Mp3Tag(new File(CurrentSongPath));
                        if (localPlayerNotificationManager != null && mediaSession != null)
                            localPlayerNotificationManager.startNotify(status, SongTitle, Artist, ArtCover);
                    }
                }
            });
        }
    }

    /**
     * Synchronized, so tag reads triggered by onStartCommand and by the progress loop don't
     * interleave their writes to the static fields. Trackname is the file name without ".mp3" and
     * ".ts", e.g. "song.mp3" becomes "song".
     */
    private synchronized void ThreadId2Mp3Tag(final File candiate) {

        try {
            Trackname = candiate.getName();
            Trackname = Trackname.replace(".mp3", "");
            Trackname = Trackname.replace(".ts", "");

        } catch (Exception e) {
        }

        Log.i("ThreadId2Mp3Tag", "" + Trackname);

        try {

            MusicMetadataSet src_set = null;
            try {
                // Waits 200 ms before reading the tags. From onStartCommand this runs on the main
                // thread and blocks it for that time.
                Thread.sleep(200);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            try {
                src_set = new MyID3().read(candiate);
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                Artist = src_set.id3v2Clean.getArtist();
                Album = src_set.id3v2Clean.getAlbum();
                SongTitle = src_set.id3v2Clean.getSongTitle();
                // A missing artist or title, or the literal text "null", counts as no tag, and the
                // throw lands in the fallback below. A failed read leaves src_set null, and the
                // resulting NullPointerException takes the same path.
                if (Artist == null
                        || SongTitle == null
                        || Artist.trim()
                        .equals("null")
                        || SongTitle
                        .trim()
                        .equals("null")) {
                    throw new
                            Exception(
                            "No id found");
                }
                EventBus.getDefault().post(new MessageEvent("Artist", "" + Artist));
                EventBus.getDefault().post(new MessageEvent("Album", "" + Album));

                EventBus.getDefault().post(new MessageEvent("SongTitle", "" + SongTitle));
                if (status.equals("PlaybackStatus_PAUSED")) {
                    setMediaPlaybackState(PlaybackState.STATE_PAUSED);
                    MediaSessionUpdateData(PlaybackState.STATE_PAUSED);
                } else {
                    setMediaPlaybackState(PlaybackState.STATE_PLAYING);
                    MediaSessionUpdateData(PlaybackState.STATE_PLAYING);
                }
            } catch (Exception e)//no id found
            {
                // The fallback title is the file name without ".mp3" only, and the artist and
                // album are posted as empty strings.
                SongTitle = candiate.getName().replace(".mp3", "");
                EventBus.getDefault().post(new MessageEvent("Artist", ""));
                EventBus.getDefault().post(new MessageEvent("Album", ""));

                EventBus.getDefault().post(new MessageEvent("SongTitle", "" + SongTitle));
                if (status.equals("PlaybackStatus_PAUSED")) {
                    setMediaPlaybackState(PlaybackState.STATE_PAUSED);
                    MediaSessionUpdateData(PlaybackState.STATE_PAUSED);
                } else {
                    setMediaPlaybackState(PlaybackState.STATE_PLAYING);
                    MediaSessionUpdateData(PlaybackState.STATE_PLAYING);
                }
            }

            // Cover art is loaded whether or not the tag read succeeded.
            SendArtCover(candiate);
        } catch (Exception e) {
        }
    }

    /**
     * Posts "1" or "0" for whether a cover exists, then republishes the session so its metadata
     * carries the new art. Because GetArtWork falls back to a bundled drawable, "0" follows only
     * when that decode also returns null.
     */
    private synchronized void SendArtCover(File SongCandiate) {
        ArtCover = GetArtWork(SongCandiate);
        if (ArtCover != null)
            EventBus.getDefault().post(new MessageEvent("ArtCover", "1"));
        else
            EventBus.getDefault().post(new MessageEvent("ArtCover", "0"));
        if (status.equals("PlaybackStatus_PAUSED")) {
            setMediaPlaybackState(PlaybackState.STATE_PAUSED);
            MediaSessionUpdateData(PlaybackState.STATE_PAUSED);
        } else {
            setMediaPlaybackState(PlaybackState.STATE_PLAYING);
            MediaSessionUpdateData(PlaybackState.STATE_PLAYING);
        }
    }

    /**
     * Decodes the embedded picture. The finally block releases the retriever even on the early
     * return. With no embedded picture, or after any error including OutOfMemoryError, a bundled
     * drawable resource is decoded instead.
     */
    private Bitmap GetArtWork(File songCandiate) {
        MediaMetadataRetriever mediaMetadataRetriever = null;
        Bitmap thumbnail = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(songCandiate.getAbsolutePath());
            byte[] art = mediaMetadataRetriever.getEmbeddedPicture();
            if (art != null) {
                thumbnail = BitmapFactory.decodeByteArray(art, 0, art.length);
                return thumbnail;
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception exception) {
        } finally {
            if (mediaMetadataRetriever != null) {
                try {
                    mediaMetadataRetriever.release();
                } catch (Exception e) {
                }
            }
        }
        // Fallback cover when the file has no embedded picture
        thumbnail = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.adele);
        return thumbnail;
    }

    /**
     * Example: 3725000 ms is 3725 s, giving hours 1, minutes 2, seconds 5, so "1:02:05"; 65000 ms
     * gives "01:05". Hours are not wrapped.
     */
    private String stringForTime(int timeMs) {
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * Returns the service itself as assigned in onCreate; it is null before that.
     */
    public Context getContext() {
        return itsContext;
    }

    /**
     * Order matters here: itsContext is set before acquireWakeLockAndWifiLock uses it, and
     * audioManager before any focus call. An exception is swallowed and leaves later fields unset,
     * such as the notification manager, which callers check for null.
     */
    @Override
    public void onCreate() {
        try {
            super.onCreate();
            ILocalPlayerServiceUtil.Bind(getApplicationContext());
            AutoTechnoService.Companion.initAutoActionModeListener(this);
            itsContext = this;
            status = "PlaybackStatus_IDLE";

            powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

            audioManager = (AudioManager) itsContext.getSystemService(Context.AUDIO_SERVICE);

            createMediaSession();
            acquireWakeLockAndWifiLock();

            localPlayerNotificationManager = new LocalPlayerNotificationManager(this);

        } catch (Exception e) {

        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return itsBinder;
    }

    /**
     * In car UI mode, focus and session are kept past the service's lifetime for
     * AutoTechnoService.
     */
    @Override
    public void onDestroy() {
        try {
            releaseWakeLockAndWifiLock();
            if (!Utils.isCarUiMode(getApplicationContext())) {
                releaseAudioFocus();
                releaseMediaSession();
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {
            // A playing radio MediaService is stopped and sent its release action, then
            // stopService ends it before local playback starts.
            if (MediaService.isPlaying) {
                if (MediaService.radioPlayer != null)
                    MediaService.radioPlayer.stop();
                hasStopped = false;
                Intent serviceIntent = new Intent(
                        getApplicationContext(), MediaService.class);
                serviceIntent
                        .setAction("com.msoft.cloudradio.player.ACTION_RELESE");
                startService(serviceIntent);
                MediaService.isPlaying = false;
                stopService(serviceIntent);
            }
            AutoTechnoService.Companion.setRadio(false);
            // New-file path: the tag fields and art are cleared first so the UI never shows the
            // previous track's text. Then the file is prepared, its tags are read synchronously,
            // and counter is set for three refresh passes.
            if (intent != null && intent.hasExtra("MyAudioFilePath")) {
                String path = intent.getStringExtra("MyAudioFilePath");
                Trackname = "";
                Artist = "";
                Album = "";
                SongTitle = "";
                ArtCover = null;
                CurrentSongPath = path;
                File candiate = new File(CurrentSongPath);
                // isHls comes from the "ts" suffix and is only logged in
                // prepareExoPlayerFromFileUri.
                isHls = CurrentSongPath.endsWith("ts");
                isPlaying = true;

                prepareExoPlayerFromFileUri(Uri.fromFile(candiate));

                // Normalized to the absolute path after preparing; CurrentSongPath is the key
                // passed to the Database playlist lookups afterwards.
                CurrentSongPath = candiate.getAbsolutePath();

                ThreadId2Mp3Tag(candiate);
                hasStopped = false;
                counter = 3;
                EventBus.getDefault().post(new MessageEvent("status", "started"));
            }
            // The action is handled after the load, so one ACTION_PLAY intent with a path both
            // loads and starts the file. The checks are separate ifs, so more than one branch can
            // run for a single intent.
            String action = intent.getAction();
            if (action == null || TextUtils.isEmpty(action)) {
                stop();
            }

            // A media button arriving before anything has played shuts the service down.
            if (action.equals(Intent.ACTION_MEDIA_BUTTON) && hasStopped) {
                stop();
            }
            // RELEASE pauses, removes the notification and shuts down through stop(); the later
            // checks in this call still run.
            if (action.equalsIgnoreCase(ACTION_RELEASE)) {
                isPlaying = false;
                setPlayPause(false);

                if (localPlayerNotificationManager != null)
                    localPlayerNotificationManager.cancelNotify();

                stop();
            }

            if (action.equalsIgnoreCase(ACTION_PLAY)) {
                isPlaying = true;
                setPlayPause(true);
                hasStopped = false;
            } else if (action.equalsIgnoreCase(ACTION_PAUSE)) {
                isPlaying = false;
                setPlayPause(false);

            }

            if (action.equalsIgnoreCase(ACTION_NEXT)) {
                PlayNextPreviousFromNotification(true);

            }
            if (action.equalsIgnoreCase(ACTION_PREVIOUS)) {
                PlayNextPreviousFromNotification(false);

            }
            // Runs after every command, so the session is rebuilt if stop() released it earlier in
            // this call, or refreshed from AutoTechnoService in car mode.
            createMediaSession();

        } catch (
                Exception e) {
            e.printStackTrace();
        }
        // Returns the start mode chosen by the base Service.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Notification next and previous honour shuffle (repeat 3), unlike the session's skip
     * callbacks; otherwise they step one index either way. A missing target file shows a toast and
     * nothing starts. The ACTION_PLAY intent uses startForegroundService from API 26 (O).
     */
    private void PlayNextPreviousFromNotification(boolean next) {
        try {
            myPlayListClassList = Database.LoadMyPlayList(getApplicationContext());
            final int repeat = Integer.valueOf(Database.LoadRepeatSetting(getContext()));
            if (repeat == 3) {
                shuffleMode(next);
                return;
            }
            // Example: with the current file at index 4, next asks Database for index 5 and
            // previous for index 3.
            int intCurrentPos = Database.GetIndexFilePlayListMemory(itsContext, myPlayListClassList, CurrentSongPath);
            int NextFilePos = intCurrentPos;
            if (next)
                NextFilePos += 1;
            else
                NextFilePos += -1;
            MyPlayListClass mpc = Database.GetFileByIndex(itsContext, myPlayListClassList, NextFilePos);
            if (!new File(mpc.path).exists()) {
                Toast.makeText(itsContext, R.string.file_not_found, Toast.LENGTH_SHORT).show();
                return;
            }
            if (mpc != null) {
                CurrentSongPath = mpc.path;
                Intent serviceIntent = new Intent(itsContext,
                        LocalPlayerService.class);
                serviceIntent
                        .setAction(LocalPlayerService.ACTION_PLAY);
                serviceIntent.putExtra("MyAudioFilePath", CurrentSongPath);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    itsContext.startForegroundService(serviceIntent);
                } else {
                    itsContext.startService(serviceIntent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called through AutoActionModeListener, registered in onCreate. It republishes the session
     * state as PLAYING or STOPPED according to isPlaying.
     */
    @Override
    public void updatePlayingMode() {
        setMediaPlaybackState(isPlaying ? PlaybackState.STATE_PLAYING : PlaybackState.STATE_STOPPED);
    }

    /**
     * On each new audio session id, requests focus and, only if it is granted, broadcasts
     * ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION with the player's session id and this package so
     * audio effect panels can attach. The id comes from getAudioSessionId() rather than the
     * callback parameter, and the session is then re-activated.
     */
    private class AudioEventListener implements AnalyticsListener {
        @Override
        public void onAudioSessionIdChanged(EventTime eventTime, int audioSessionId) {

            int status = audioManager.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

            // If audio focus was not granted, the audio effect session is not opened.
            Log.d(TAG, "Starting playback: audio focus request status = " + status + " " + audioSessionId);
            if (status != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                return;
            }

            Intent intent = new Intent(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION);
            intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, getAudioSessionId());
            intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, getPackageName());
            sendBroadcast(intent);
            mediaSession.setActive(true);

        }
    }

    /**
     * Builds the player once, then for each file opens a FileDataSource only to resolve its URI.
     * It builds a ProgressiveMediaSource over a factory that returns that same instance, closes
     * the source and prepares. Whether playback starts depends on playWhenReady, set through
     * setPlayPause.
     */
    private void prepareExoPlayerFromFileUri(Uri uri) {
        if (exoPlayer == null)
            exoPlayer = new SimpleExoPlayer.Builder(getContext()).build();
        exoPlayer.addListener(eventListener);
        exoPlayer.addAnalyticsListener(new AudioEventListener());
        DataSpec dataSpec = new DataSpec(uri);
        final FileDataSource fileDataSource = new FileDataSource();
        try {
            fileDataSource.open(dataSpec);
        } catch (FileDataSource.FileDataSourceException e) {
            e.printStackTrace();
        }
        DataSource.Factory factory = new DataSource.Factory() {
            @Override
            public FileDataSource createDataSource() {
                return fileDataSource;
            }
        };
        DefaultExtractorsFactory df = new DefaultExtractorsFactory();
        DefaultLoadErrorHandlingPolicy le = new DefaultLoadErrorHandlingPolicy();

        // Constant-bitrate seeking lets files without a seek index be seeked by estimating byte
        // offsets from the bitrate.
        df.setConstantBitrateSeekingEnabled(true);
        Log.i("isHls", "" + isHls);

        ProgressiveMediaSource.Factory factory1 = new ProgressiveMediaSource.Factory(factory, df);
        // getUri returns the URI of the opened source, so the MediaItem points at the same file as
        // the DataSpec.
        ProgressiveMediaSource mediaSource = factory1.setLoadErrorHandlingPolicy(le).createMediaSource(MediaItem.fromUri(fileDataSource.getUri()));
        try {
            fileDataSource.close();
        } catch (FileDataSource.FileDataSourceException e) {
            e.printStackTrace();
        }
        exoPlayer.setMediaSource(mediaSource);
        exoPlayer.prepare();
    }

}
