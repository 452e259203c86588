/*
 * Runs one scheduled radio alarm as a started, unbound service. A start intent with "alarmId"
 * loads that alarm's config from Database and shows a foreground notification. A background thread
 * then opens the AlarmLauncher screen, waits 5 s, schedules an automatic shut-down and plays the
 * configured stream through ExoPlayer on the main thread. It falls back to a bundled looping sound
 * when there is no network, a wired headset is plugged in, or the player fails. Later intents
 * carrying "snooze" = "1" or "stop" = "2" end playback; snooze re-arms the alarm 5 minutes later,
 * and stop either disables a one-time alarm or reschedules a repeating one. Static fields, above
 * all the config, the player and the AlarmLauncher.stopped flag, are shared by the schedule
 * thread, the main thread, the vibration and volume-ramp threads and the AlarmLauncher activity.
 */
package com.JaltaVik.cloudradioPro.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.JaltaVik.cloudradioPro.Activities.AlarmLauncher;
import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.data.AlarmClockConfig;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.StaticWakeLock;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.joda.time.DateTime;
import org.joda.time.Period;

/**
 * Binding is refused, so the service is only driven through start intents, and its public static
 * fields are how other classes read its state.
 */
public class AlarmClockService extends Service {


    private static final String TAG = "AlarmClockService:";
    /**
     * Fallback ringtone player. PlayDefaultRingTone creates it, and stop and StopDefaultRingTone
     * stop, release and null it.
     */
    public MediaPlayer alarm_mp3;
    /**
     * Of these three codes, only RadioErrorConnection is used here, and only in a log line when
     * there is no connectivity.
     */
    static final String RadioErrorException = "-1";
    static final String RadioErrorConnection = "-2";
    static final String RadioStreamOk = "0";
    /**
     * Set by AlaramEnabledChecker. It is true when no config is saved in preferences or the saved
     * config has a non-zero enabled value.
     */
    public static boolean IsAlarmActive = false;
    public static int alarmId = -1;  // Integer.MAX_VALUE - alarmIdInDb, id used to schedule and cancel the alarm
    /**
     * Derived from the intent id as Integer.MAX_VALUE - alarmId. For example, alarmId 2147483640
     * gives 7.
     */
    public static int alarmIdInDb = -1;
    public static AlarmClockConfig alarmClockConfigSaved;
    /**
     * Computed as 32766 - alarmIdInDb. Database id 7 gives 32759. alarmShutDown is always set to
     * the same value in the same step.
     */
    public static int alarmSnooz = -1;  // negative
    public static int alarmShutDown = -1; // negative
    /**
     * Reset to false at every onStartCommand and set true only by a snooze intent. play() prepares
     * the stream paused while it is true.
     */
    public static boolean isSnoozActive = false;
    /**
     * Intent action for every broadcast sent by SendBroadCastData.
     */
    static final String MY_ALARM_ACTION = "AlarmInfo";
    /**
     * Channel id shared by the notification built in AlarmNotification and the one built in
     * RemoveNotification.
     */
    private final String PRIMARY_CHANNEL = "CHANNEL_ALARM";
    private final String PRIMARY_CHANNEL_NAME = "ALARM";
    private AudioManager am;
    // Exoplayer code
    private DataSource.Factory mediaDataSourceFactory;
    private DefaultTrackSelector trackSelector;
    /**
     * Static, so it outlives a single start. play() builds it lazily, and onCreate and onDestroy
     * release it.
     */
    public static SimpleExoPlayer player;
    public static MediaPlayer playerAlarm;
    /**
     * Made in onCreate and replaced with a main-looper handler for each enabled start. play() is
     * posted here so the player is built and driven on the main thread.
     */
    private Handler mainHandler;
    private static int currentWindow;
    private static long playbackPosition;
    private static final boolean playWhenReady = true;
    public static MediaSource mediaSource;
    /**
     * A fresh instance is made in each onCreate and attached only when play() builds a new player.
     */
    private static ComponentListener componentListener;
    /**
     * Runs TheMainScheduleAlgorithm so the 5 s wait and the URL fetch stay off the main thread.
     */
    public static Thread myAlarmThread;

    /**
     * Written by ComponentListener from player state, and cleared by the stop and no-connectivity
     * paths.
     */
    public static boolean isPlaying = false;
    /**
     * One of the PlaybackStatus_* strings, mirrored from the ExoPlayer state by ComponentListener.
     */
    public static String status;


    private int CounterChecker = 0;
    Thread Thread_PlayerStatusChecker;
    private NotificationManager mNotificationManager;
    private Notification notification;
    private final Thread TotalTimeThread = null;
    /**
     * Guard for the countdown loop in TotalPlayAlarmTime. A stop intent clears it so the countdown
     * ends after its current one-minute sleep.
     */
    private static boolean TotalTimeCheker;
    private NotificationCompat.Builder mBuilder;


    /**
     * Weekday flags for indices 0 to 6, where 1 means the alarm repeats that day. LoadChosenDays
     * fills it and getAlarmFirstDay reads it. Flags are only ever set, never cleared, while this
     * instance lives.
     */
    private final int[] TabDays = {0, 0, 0, 0, 0, 0, 0};


    public AlarmClockService() {

    }

    /**
     * Always throws, so any attempt to bind fails.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }


    /**
     * Prepares the stream for the configured media type and starts it unless a snooze is active.
     * If the user has already stopped the alarm during the 5 s wait, it halts the stream at once.
     * It starts the volume ramp and vibration threads when those options are on. It must run on
     * the main handler's thread, and it swallows every exception.
     */
    private void play(String url) {
        try {

            // The player is static and lives until this service instance is destroyed, so the
            // listeners are attached only once, when the player is built.
            if (player == null) {
                player = new SimpleExoPlayer.Builder(getApplicationContext()).build();

                player
                        .setAudioAttributes(new AudioAttributes.Builder()
                                .setContentType(C.CONTENT_TYPE_MUSIC)
                                .setUsage(C.USAGE_MEDIA)
                                .build(), true);


                player
                        .addListener(componentListener);
                player.addListener(new ExoPlayerListener());

            }


            DefaultDataSourceFactory dataSourceFactory =
                    new DefaultDataSourceFactory(this, "alarm-exoplayer");

            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

            // The comparison ignores case, so "HLS" or "hls" selects the HLS source. Every other
            // value, including an empty one, goes to the progressive source.
            if (!alarmClockConfigSaved.media_type.equalsIgnoreCase("hls")) {

                ProgressiveMediaSource progressiveMediaSource =
                        new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                                .createMediaSource(MediaItem.fromUri(url));

                // Preparing with a new source replaces whatever the reused player was playing
                // before.
                player.prepare(progressiveMediaSource);

            } else {
                HlsMediaSource hlsMediaSource =
                        new HlsMediaSource.Factory(dataSourceFactory)
                                .createMediaSource(MediaItem.fromUri(url));


                player.prepare(hlsMediaSource);

            }

            Log.d(TAG,"TYPE1" +isSnoozActive);

            // During a snooze the stream is loaded but not played.
            player.setPlayWhenReady(!isSnoozActive);


            Log.d(TAG,"TYPE2"  +player.getPlaybackState() + " " +  AlarmLauncher.stopped);

            // When AlarmLauncher.stopped is already true, stop() releases any local ringtone, and
            // PlayDefaultRingTone stays silent because the flag is set. The stream is then halted.
            if (AlarmLauncher.stopped)
            {
                stop();
                // playWhenReady is the constant true, so this passes false.
                player.setPlayWhenReady(!playWhenReady);
                player.stop();
            }



            // Both helper threads loop only while AlarmLauncher.stopped is false, so they end on
            // their own once the alarm is stopped.
            if (alarmClockConfigSaved.inc_sound == 1) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        AutoAudioInc();
                    }
                }).start();
            }

            if (alarmClockConfigSaved.vibrate == 1) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Vibration();
                    }
                }).start();
            }

        }


        catch ( RuntimeException e){
            e.printStackTrace();
        }

        catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Runs once per service instance, before the first onStartCommand.
     */
    @Override
    public void onCreate() {
        Log.i(TAG, "onCreate");

        shutDown = false;
        // Builds a user-agent string from the app context and the given name for the data-source
        // factory.
        String applicationName = Util.getUserAgent(getApplicationContext(), "Cloud Radio Alarm");
        mediaDataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(), applicationName);
        // onCreate runs on the main thread, so this handler is bound to the main looper.
        mainHandler = new Handler();

        // A player built by a play() that ran after the last instance was destroyed (stopped
        // within its 5 s wait) still holds that instance's listeners.
        if (player != null) {
            player.release();
            player = null;
        }
        componentListener = new ComponentListener();

        status = "PlaybackStatus_IDLE";

        super.onCreate();

    }

    /**
     * Set by either stop branch. While it is true, a later enabled start in the same instance
     * cancels the snooze id instead of starting the schedule thread. onCreate resets it.
     */
    boolean shutDown = false;

    /**
     * Counts down the Play_time minutes, broadcasting the remaining count once a minute, then ends
     * the alarm through StopAlarmIfOnce. For Play_time "01:30" it broadcasts 90, 89, and so on
     * down to 0, which is 91 broadcasts over about 91 minutes. It blocks its calling thread the
     * whole time.
     */
    private void TotalPlayAlarmTime() {
        TotalTimeCheker = true;

        String ParsedTime = alarmClockConfigSaved.Play_time;
        int hours = GetHours(ParsedTime);
        int minute = GetMinutes(ParsedTime);
        int totalTime = (hours * 60) + minute;
        Log.i(TAG, "playtime=" + ParsedTime + " " + hours + " " + minute + " " + totalTime);

        // Zero is included, so "00:00" still gives one broadcast and a one-minute wait before the
        // alarm ends.
        while (totalTime >= 0 && TotalTimeCheker) {
            SendBroadCastData("totalplaytime", totalTime + "");
            Log.i(TAG, "playtime=" + totalTime);
            try {
                Thread.sleep(60000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            totalTime--;
            Log.i(TAG, "playtime=" + totalTime);
            Log.i(TAG, "playtime=" + TotalTimeCheker);

        }
        isSnoozActive = false;
        StopAlarmIfOnce();
        TotalTimeCheker = false;

    }

    /**
     * Needs a zero-padded "HH:MM" string. A string shorter than 2 characters throws
     * StringIndexOutOfBoundsException.
     */
    private String getHours(String time)
    { //05:16

        return time.substring(0, 2);

    }

    /**
     * Returns the characters at indices 3 and 4. For "05:16" that is "16". A string shorter than 5
     * characters throws.
     */
    private String getMinutes(String time) {//05:16
        return time.substring(3, 5);
    }

    /**
     * Takes today's date at Start_time and adds Play_time as minutes, falling back to 5 when
     * Play_time can't be parsed. It registers that moment with Database under alarmShutDown and
     * broadcasts the localized "will shut down" text with the time. For example, start 07:30 with
     * play 00:45 gives 08:15. Calendar.add rolls the date, so 23:50 plus 00:30 lands at 00:20 the
     * next day.
     */
    private void alarmWillShutDownAt() {

        /**
         * Start time + Alarm schedule duration if not stopped ;  shut down at **:**
         */


        try {

            Calendar calendar = Calendar.getInstance();
            int hour = GetHours(alarmClockConfigSaved.Start_time);
            int minute = GetMinutes(alarmClockConfigSaved.Start_time);
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            int defVal = 5;// default duration in minutes
            try{
                Log.i("getShutDownDuration",""+alarmClockConfigSaved.Play_time);
                defVal = (Integer.valueOf(getHours(alarmClockConfigSaved.Play_time)))*60+ Integer.valueOf(getMinutes(alarmClockConfigSaved.Play_time));

                Log.i("getShutDownDuration",""+defVal);
            }catch (Exception f){
                f.printStackTrace();

            }

            calendar.add(Calendar.MINUTE, defVal);
            // The month is passed as Calendar's zero-based value, and seconds are not passed.
            Database.SetAlarmToShutDown(this.getApplicationContext(), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), alarmShutDown);
            String alarm_will_shut_down = this.getApplicationContext().getString(R.string.alarm_will_shut_down);
            String hours = Database.AddZero(calendar.get(Calendar.HOUR_OF_DAY));
            String minutes = Database.AddZero((Integer) calendar.get(Calendar.MINUTE));
            SendBroadCastData("totalplaytime", alarm_will_shut_down + " " +hours +":" +  minutes);
        } catch (Exception i) {

            i.printStackTrace();

        }

    }

    /**
     * The order matters. The stopped flag is cleared first, then the alarm is loaded and its
     * notification shown, then a snooze or stop request is handled and returns early. Only after
     * that is the enabled alarm started on its own thread. Any exception is swallowed, and
     * START_NOT_STICKY is returned on every path.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        try {
            // Cleared first so the vibration loop, volume ramp and fallback ringtone can run for
            // this trigger. The snooze and stop branches set it back to true.
            AlarmLauncher.stopped= false;

            if (intent != null && intent.hasExtra("alarmId")) {

                alarmId = intent.getIntExtra("alarmId", -1);
                // Intents without "alarmId", such as the notification's Stop action, keep the ids
                // and config from the previous start.
                alarmIdInDb = Integer.MAX_VALUE - alarmId; // get an equal of the alarmdbId
                alarmSnooz = 32766 - alarmIdInDb; // negative
                alarmShutDown = 32766 - alarmIdInDb; // negative

                Log.i(TAG, "onStartCommand alarmIdInDb "+ alarmIdInDb);
                Log.i(TAG, "onStartCommand alarmSnooz "+ alarmSnooz);
                Log.i(TAG, "onStartCommand alarmShutDown "+ alarmShutDown);

                alarmClockConfigSaved = Database.getAlarmById(getApplicationContext(), alarmIdInDb);
                // Promotes the service to the foreground with a notification whose Stop action
                // sends "stop" = "2" back to this service.
                AlarmNotification(alarmClockConfigSaved);

            }

            isSnoozActive = false;  // get snooze value to to know if snooze is active or no
            if (intent != null && intent.hasExtra("snooze")) {
                String snooz = intent.getStringExtra("snooze");
                Log.w(TAG, "snooze="+ snooz);
                // Only the string "1" means snooze. Any other value continues as a normal start.
                if (snooz.equals("1")) {

                    isSnoozActive = true;
                    // Snooze halts the stream and the local sound, and sets the stopped flag so
                    // the helper threads end. It resets the volume to half and re-arms the alarm 5
                    // minutes ahead. It removes the foreground notification but leaves the service
                    // running.
                    if(player!=null) {
                        player.stop();
                    }

                    AlarmLauncher.stopped= true;
                    DefaultAudioSetting();
                    StopDefaultRingTone();


                    StartSnooz();
                    stopForeground(true);

                    return Service.START_NOT_STICKY;
                }
            }
            // Every non-snooze intent first cancels whatever is scheduled under alarmSnooz.
            Database.CancelAlarmForAlarm(getApplicationContext(), alarmSnooz);



            /**
             * End Snooz
             * stop = 2 stops the alarm and saves its state to the database
             */
            if (intent != null && intent.hasExtra("stop")) {
                String stop = intent.getStringExtra("stop");
                Log.w(TAG,stop);

                // The two "2" branches differ only in stopping the player, when one exists, before
                // the rest. Both set the stopped flag, clear the countdown guard, end or
                // reschedule the alarm through StopAlarmIfOnce, and cancel the pending shut-down.
                // Any other stop value falls through to a normal start.
                if (player!=null && stop.equals("2")) {
                    shutDown = true;
                    AlarmLauncher.stopped= true;
                    player.stop();


                    DefaultAudioSetting();

                    isPlaying= false;

                    TotalTimeCheker = false;


                    StopAlarmIfOnce();
                    StopDefaultRingTone();
                    Database.CancelShutDownAlarm(getApplicationContext(), alarmShutDown);
                    return Service.START_NOT_STICKY;
                }
                else if (stop.equals("2")) {
                    AlarmLauncher.stopped= true;
                    isPlaying= false;

                    shutDown = true;
                    TotalTimeCheker = false;

                    StopAlarmIfOnce();
                    StopDefaultRingTone();
                    Database.CancelShutDownAlarm(getApplicationContext(), alarmShutDown);
                    Log.w(TAG,"WE ARE HERE");
                    return Service.START_NOT_STICKY;
                }

            }


            // Reset for each start.
            CounterChecker = 0;


            // A non-empty Repeat_alarm is a comma list of weekday indices. An empty one marks a
            // one-time alarm.
            if (alarmClockConfigSaved != null && !alarmClockConfigSaved.Repeat_alarm.isEmpty()) //if it's not a once alarm then
            {
                LoadChosenDays(alarmClockConfigSaved.Repeat_alarm);

            }

            if (alarmClockConfigSaved != null && alarmClockConfigSaved.enabled == 1) {

                // Rebound to the main looper explicitly, because play() must run there.
                mainHandler = new Handler(getApplicationContext().getMainLooper());

                myAlarmThread = new Thread(new Runnable() {
                    public void run() {
                        TheMainScheduleAlgorithm();
                    }
                });
                // The thread is created just above, so it is never alive yet. It starts whenever
                // shutDown is false.
                if (!shutDown) {
                    if (!myAlarmThread.isAlive()) {
                        myAlarmThread.start();
                    }
                }
                else{
                    Database.CancelAlarmForAlarm(getApplicationContext(), alarmSnooz);

                }
            } else {
                // A missing or disabled alarm cancels both its scheduled ids and ends the service.
                Database.CancelAlarmForAlarm(getApplicationContext(), alarmId); // cancel the alarm
                Database.CancelAlarmForAlarm(getApplicationContext(), alarmSnooz);

                stopForeground(true);
                stopSelf();
            }
        }catch(Exception e){e.printStackTrace();}

        return Service.START_NOT_STICKY;


    }

    /**
     * Re-arms the alarm under alarmId five minutes from now, so the service restarts with the same
     * alarm. Seconds are dropped because only year to minute are passed. For example, 07:58:40
     * gives 08:03. It broadcasts "Alarm @ 08:03" under the key "snoozTime".
     */
    private void StartSnooz() {

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, 5);
        Database.SetAlarmForAlarm(getApplicationContext(), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), alarmId);
        String alarm_ra = "Alarm @ ";

        String hours = Database.AddZero(calendar.get(Calendar.HOUR_OF_DAY));
        String minutes = Database.AddZero((Integer) calendar.get(Calendar.MINUTE));
        SendBroadCastData("snoozTime", alarm_ra + hours +":" +  minutes);

    }


    /**
     * Removes notification 32767, releases the shared player so the next onCreate starts clean,
     * and releases the static wake lock. Any failure in that cleanup is ignored.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            if (mNotificationManager != null) {
                mNotificationManager.cancel(32767);
            }
            if (player != null) {
                player.release();
                player = null;
            }
            StaticWakeLock.lockOff(getApplicationContext());

            Log.w(TAG,"onDestroy");
        } catch (Exception s) {

        }

    }

    /**
     * Used as the fallback path, on no connectivity and on a player error. It replaces any running
     * local sound with a fresh one. PlayDefaultRingTone keeps it silent once the alarm is stopped.
     */
    private void stop() {
        // The stopped flag is kept as it is, so PlayDefaultRingTone stays silent once the alarm is stopped.

        if (alarm_mp3!=null) {
            alarm_mp3.stop();
            alarm_mp3.release();
            alarm_mp3 = null;
        }

        PlayDefaultRingTone();
    }

    /**
     * Releases the local sound, if any, and puts the volume back to half.
     */
    public void StopDefaultRingTone() {


        if (alarm_mp3 != null) {
            alarm_mp3.stop();
            alarm_mp3.release();
            alarm_mp3 = null;
        }

        DefaultAudioSetting();
    }

    /**
     * Sets half of the maximum music volume, using integer math. A maximum of 15 gives 50 * 15 /
     * 100 = 7. With a wired headset, SetAudioVolume targets the voice-call stream each time, so
     * the last call leaves that stream at half of its own maximum.
     */
    private void DefaultAudioSetting() {

        am = (AudioManager) getSystemService(AUDIO_SERVICE);
        SetAudioVolume(50 * am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 100);
        SetAudioVolume(50 * am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 100);
        if (CheckHeadPhone()) {
            SetAudioVolume(50 * am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL) / 100);
        }
    }

    /**
     * Plays the bundled raw alarm sound only while the alarm is not stopped. It uses the
     * voice-call stream when a wired headset is plugged in and the music stream otherwise.
     * Starting and looping are left to the prepared callback. Each call also starts its own
     * volume-ramp and vibration threads when those options are on.
     */
    private void PlayDefaultRingTone() {


        Log.i("PlayDefaultRingTone", AlarmLauncher.stopped + "");
        if (!AlarmLauncher.stopped) {

            alarm_mp3 = new MediaPlayer();
            alarm_mp3.setAudioStreamType(AudioManager.STREAM_MUSIC);

            if (CheckHeadPhone()) {
                alarm_mp3.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            }

            try {

                AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.alarm_sound);

                // With no descriptor, the method returns before preparing or starting anything.
                if (afd != null) {
                    alarm_mp3.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    afd.close();
                }else
                    return;
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                alarm_mp3.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }


            alarm_mp3.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    mp.setLooping(true);
                }
            });


            if (alarmClockConfigSaved.inc_sound == 1) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        AutoAudioInc();
                    }
                }).start();
            }

            if (alarmClockConfigSaved.vibrate == 1) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Vibration();
                    }
                }).start();
            }
        }
    }


    /**
     * Vibrates for 1 s every 10 s until AlarmLauncher.stopped becomes true. It runs on its own
     * thread because it sleeps.
     */
    private void Vibration() {

        while ( !AlarmLauncher.stopped) {
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(1000);
            try {
                Thread.sleep(10000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Starts at alarm_volume percent of the active stream's maximum and raises the volume one step
     * every 10 s until it reaches the maximum or the alarm stops. With a maximum of 15 and
     * alarm_volume 40, it sets 6, 7, and so on up to 14 over about 90 s. The loop exits when the
     * count reaches 15, so 15 itself is not set. An alarm_volume of 100 sets nothing.
     */
    private void AutoAudioInc() {
        am = (AudioManager) getSystemService(AUDIO_SERVICE);
        int MAX = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        if (CheckHeadPhone()) {
            MAX = am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        }


        float volume = MAX * (alarmClockConfigSaved.alarm_volume) / 100;
        float Limit = MAX;

        while (!AlarmLauncher.stopped && (volume < Limit)) {
            Log.i(TAG, "volume " + (alarmClockConfigSaved.alarm_volume) + " MAX " + MAX + " start " + volume);
            SetAudioVolume((int) volume);
            volume++;
            try {
                Thread.sleep(10000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Flag 0 changes the volume without showing system volume UI or playing a sound.
     */
    private void SetAudioVolume(int volume) {
        Log.i(TAG, "volume" + volume);

        am = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (CheckHeadPhone()) {
            am.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volume, 0);
        } else {
            am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }


    }


    /**
     * Sends one broadcast with action "AlarmInfo" and a single string extra keyed by cmd. The keys
     * used here are "totalplaytime", "snoozTime" and "shutdown".
     */
    private void SendBroadCastData(String cmd,String data) {

        Log.i(TAG,"SendBroadCastData "+ cmd +" "+ data);
        Intent intent = new Intent();
        intent.setAction(MY_ALARM_ACTION);
        intent.putExtra(cmd, data);
        sendBroadcast(intent);

    }


    /**
     * Runs on the schedule thread. When is_direct is "0", it resolves a playlist or page URL to a
     * stream link over the network first. With connectivity, it posts play() to the main thread.
     * Otherwise it plays the local ringtone.
     */
    private void InitMedisServicePlayer() {
        String url = alarmClockConfigSaved.listen_url;
        if (alarmClockConfigSaved.is_direct.equals("0"))  // if we dont direct to the stream populate the web page
        {
            url = ParseStreamUrl(alarmClockConfigSaved.listen_url);
        }

        Log.i("AlarmConfig url", url + " " + alarmClockConfigSaved.is_direct);

        if (CheckConnectivity()) {
            isPlaying= true;

            final String finalUrl = url;
            Runnable r = new Runnable() {
                @Override
                public void run() {

                    play(finalUrl);

                }
            };

            mainHandler.post(r);
        }
        else
        {
            Log.e(TAG,"AlarmInfoData " + RadioErrorConnection);
            isPlaying= false;
            stop();
        }
    }


    private boolean CheckHeadPhone() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        Log.i(TAG, "CheckHeadPhone:" + audioManager.isWiredHeadsetOn() + "");
        return audioManager.isWiredHeadsetOn();
    }


    /**
     * A plugged-in wired headset counts as no connectivity, so the local ringtone plays instead of
     * the stream in that case.
     */
    private boolean CheckConnectivity() {
        if (CheckHeadPhone()) {
            return false;
        }
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnectedOrConnecting()) {
            Log.i(TAG, "connect=false");
            return false;
        }
        Log.i(TAG, "connect=true");
        return true;
    }


    /**
     * Reads a Gson-encoded config from the "Alarm_Setting" preferences. When nothing is stored,
     * fromJson yields null, and the log line then throws. That exception is caught, so the method
     * returns null.
     */
    private AlarmClockConfig LoadAlarmSetting() {
       AlarmClockConfig alarmClockConfig = null;

        try {
            SharedPreferences mPrefs = getSharedPreferences("Alarm_Setting", MODE_PRIVATE);
            Gson gson = new Gson();
            String json = mPrefs.getString("alarmClockConfig", null);
            alarmClockConfig = gson.fromJson(json, AlarmClockConfig.class);
            Log.i("AlarmConfig", alarmClockConfig.Repeat_alarm);
            return alarmClockConfig;


        } catch (Exception igonr) {

        }
        return null;

    }

    /**
     * Does a blocking HTTP GET with 15 s timeouts, so it must not run on the main thread. It reads
     * lines until just over 3000 characters. Content starting with "<asx" is handed to
     * GetAsxLinks. A URL containing ".pls" or ".m3u" has its body handed to GetHttpLinks. Any
     * exception, including a body shorter than 4 characters, returns the original URL.
     */
    private String ParseStreamUrl(String request) {

        try {
            Log.i("Starting ", "File PArser");

            String result = request;

            OkHttpClient.Builder b = new OkHttpClient().newBuilder();
            b.connectTimeout(15, TimeUnit.SECONDS);
            b.readTimeout(15, TimeUnit.SECONDS);
            OkHttpClient httpClient = b.build();
            Request request2 = new Request.Builder().url(result).build();
            StringBuilder sb = new StringBuilder();
            try (Response response = httpClient.newCall(request2).execute()) {
                InputStream is = response.body().byteStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                Log.w("reader", reader.toString());
                String linee;

                while ((linee = reader.readLine()) != null) {
                    sb.append(linee + "\n");
                    Log.i("FROM PARSER LINE", linee + "\n");
                    if (sb.length() > 3000) {   // a playlist is expected to fit in the first 3000 characters
                        break;
                    }
                }
            }
            result = sb.toString();
            result = result.trim();
            Log.i("RESULT", result);
            if (((String) result.toLowerCase().subSequence(0, 4)).equals("<asx")) {
                request = Database.GetAsxLinks(result);
            } else if (request.toLowerCase().contains(".pls".toLowerCase()) || request.toLowerCase().contains(".m3u".toLowerCase())) {
                request = Database.GetHttpLinks(result);
            } else {
                if (!Database.OnLineStatus(request))
                {
                    return request;
                }
            }

        } catch (Exception n) {
            n.printStackTrace();
            Log.e("Exception", "Cancled ");
        }
        Log.e("Exception", "" + request);
        return request;
    }

    /**
     * Broadcasts "shutdown" = "1" first. An enabled one-time alarm is then disabled, saved and
     * cancelled. Every other case reschedules the alarm for its next chosen weekday at Start_time.
     * Both paths leave the notification shown and stop the service.
     */
    private void StopAlarmIfOnce() {


        SendBroadCastData("shutdown", "1");

        if (alarmClockConfigSaved != null && alarmClockConfigSaved.enabled == 1 && alarmClockConfigSaved.Repeat_alarm.equals("")) {
            Log.i(TAG, "StopAlarmIfOnce " + (alarmClockConfigSaved != null) + " " + (alarmClockConfigSaved.enabled == 1) + " " + alarmClockConfigSaved.Repeat_alarm.equals(""));
            alarmClockConfigSaved.enabled = 0;
            Database.updateAlarmData(getApplicationContext(), alarmClockConfigSaved);
            Database.CancelAlarmForAlarm(getApplicationContext(), alarmId);


            stopForeground(false);
            stopSelf();
        } else

        /*
         Repeat Alarm: reschedule it for its next chosen day
         */
        {
            // Builds today's date at Start_time with seconds at 0, then moves it forward by the
            // number of days getAlarmFirstDay returns.
            int daysToAdd = 0;
            Calendar alarmTime = Calendar.getInstance();
            alarmTime.setTimeInMillis(System.currentTimeMillis());
            alarmTime.set(Calendar.HOUR_OF_DAY, GetHours(alarmClockConfigSaved.Start_time));
            alarmTime.set(Calendar.MINUTE, GetMinutes(alarmClockConfigSaved.Start_time));
            alarmTime.set(Calendar.SECOND, 0);
            daysToAdd = getAlarmFirstDay(alarmTime);
            Log.i("firstDayAlarm", "Days TO add:" + daysToAdd);
            alarmTime.add(Calendar.DATE, daysToAdd);

            DateTime ChosenDate = new DateTime(alarmTime.getTimeInMillis());
            DateTime ActualDate = new DateTime(Calendar.getInstance().getTimeInMillis());

            // Joda's standard period type also has weeks. A gap of seven days or more puts them in
            // the weeks field, which is not read here.
            Period period = new Period(ActualDate.getMillis(), ChosenDate.getMillis());

            int day = period.getDays();
            int hour = period.getHours();
            int min = period.getMinutes();

            Log.i("firstDayAlarm", day + " " + hour + " " + min);
            Database.getDateDiff(getApplicationContext(), day, hour, min, true);
            // The chosen date and Start_time are registered under alarmId, with the month
            // zero-based.
            Database.SetAlarmForAlarm(getApplicationContext(), alarmTime.get(Calendar.YEAR), alarmTime.get(Calendar.MONTH), alarmTime.get(Calendar.DATE), GetHours(alarmClockConfigSaved.Start_time), GetMinutes(alarmClockConfigSaved.Start_time), alarmId);

            stopForeground(false);
            stopSelf();

        }
    }

    /**
     * Writes the config as JSON under the same preference key that LoadAlarmSetting reads. apply()
     * saves asynchronously.
     */
    private void SaveAlarmSetting(AlarmClockConfig alarmClockConfig) {
        SharedPreferences mPrefs = getSharedPreferences("Alarm_Setting", MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(alarmClockConfig);
        editor.putString("alarmClockConfig", json);
        editor.apply();

    }

/**
 * Only the second assignment matters. The result is true when no config is saved or its enabled
 * value is non-zero.
 */
private void AlaramEnabledChecker()
{
    alarmClockConfigSaved = LoadAlarmSetting();
    if (alarmClockConfigSaved == null) IsAlarmActive = false;
    IsAlarmActive = alarmClockConfigSaved == null || alarmClockConfigSaved.enabled != 0;

}

    /**
     * Sets the flag for each listed index. For "1,3,5", TabDays[1], [3] and [5] become 1. Tokens
     * outside "0" to "6", including ones with spaces such as " 3", are ignored.
     */
    private void LoadChosenDays(String days) {

        String[] intDays = days.split(",");
        Log.i("days", intDays.length + "");
        for (int i = 0; i < intDays.length; i++) {
            switch (intDays[i]) {
                case "0":
                    TabDays[0] = 1;
                    break;
                case "1":
                    TabDays[1] = 1;
                    break;
                case "2":
                    TabDays[2] = 1;
                    break;
                case "3":
                    TabDays[3] = 1;
                    break;
                case "4":
                    TabDays[4] = 1;
                    break;
                case "5":
                    TabDays[5] = 1;
                    break;
                case "6":
                    TabDays[6] = 1;
                    break;
            }

        }


    }

    /**
     * Starts at offset 1 if today's alarm time has passed, otherwise at 0. It walks forward from
     * today's index modulo 7 to the first flagged day. For example, with today's index 2, the time
     * passed and only TabDays[4] set: offset 1 checks index 3, and offset 2 matches index 4, so it
     * returns 2. With no flags set, it returns 7.
     */
    private int getAlarmFirstDay(Calendar alarmTime)
    {
        Calendar currentTime =  Calendar.getInstance();

        int i=0;  //index of the table


        if (currentTime.compareTo(alarmTime)>0)  // add 1 day if time is pass
        {
            i=1;
        }

        int currentDay = Database.LoadTheNDay();

        for(; i < 7; i++)
        {

            Log.i("firstDayAlarm2", TabDays[(i+currentDay) % 7] + " |  | " + currentDay + " | " + i);
            if (TabDays[(i+currentDay) % 7] == 1)
            {
                break;
            }


        }
        Log.i("firstDayAlarm2", " add -> " + i );

        return i;                // number of days to add until the next chosen day
    }



    /**
     * Runs on myAlarmThread and rechecks that the alarm is still enabled before playing.
     */
    private void TheMainScheduleAlgorithm () {
        Log.i(TAG, "TheMainScheduleAlgorithm");

            if (alarmClockConfigSaved != null && alarmClockConfigSaved.enabled == 1) {

                StartThePlayer();

            }


        Log.i(TAG, "STAAAAAART");
    }

    /**
     * Re-posts notification 32767 on the low-importance channel without a tap action or Stop
     * button, then leaves the foreground state.
     */
    private void RemoveNotification(){

        Log.i(TAG, "RemoveNotification");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notiChannel = new NotificationChannel(
                    PRIMARY_CHANNEL, PRIMARY_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            notiChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            manager.createNotificationChannel(notiChannel);


        }


        mBuilder = new NotificationCompat.Builder(getApplicationContext(), PRIMARY_CHANNEL)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(alarmClockConfigSaved.name)
                .setContentText(getString(R.string.alarm_notif1) + " " + alarmClockConfigSaved.Start_time);



        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notification = mBuilder.build();
        mNotificationManager.notify(32767, notification);
        stopForeground(true);


    }

    /**
     * A tap on the notification opens AlarmLauncher with "alarm_id". The Stop action sends "stop"
     * = "2" back to this service through request code 3. Creating a channel that already exists
     * does not duplicate it. If anything fails, the schedule continues without a notification.
     */
    private void AlarmNotification(AlarmClockConfig alarmClockConfig) {

        try {

            Intent intent = new Intent(getBaseContext(), AlarmLauncher.class);

            intent.putExtra("alarm_id", alarmIdInDb);
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(getBaseContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);



            Intent stop = new Intent(AlarmClockService.this, AlarmClockService.class);
            stop.putExtra("stop", "2");
            PendingIntent stop_intent = PendingIntent.getService(AlarmClockService.this, 3, stop, PendingIntent.FLAG_IMMUTABLE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                int importance = NotificationManager.IMPORTANCE_LOW;
                NotificationChannel notiChannel = new NotificationChannel(
                        PRIMARY_CHANNEL, PRIMARY_CHANNEL_NAME, importance);
                if (notiChannel != null) {
                    notiChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                }

                if (manager != null)
                    manager.createNotificationChannel(notiChannel);


            }


            mBuilder = new NotificationCompat.Builder(getApplicationContext(), PRIMARY_CHANNEL)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(alarmClockConfig.name)
                    .setContentText(getString(R.string.alarm_notif1) + " " + alarmClockConfig.Start_time + " " + getString(R.string.detail_schedule)).setContentIntent(pendingIntent).addAction(R.drawable.ic_stop_black_24dp,
                            getResources().getString(R.string.MyMediaPlayerService_Stop), stop_intent)
                    .setWhen(0)
                    .setOnlyAlertOnce(true);


            // Issue the notification here.

            mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notification = mBuilder.build();

            // From that API level on, the three-argument form with a foreground service type is
            // used.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {

                startForeground(32767, notification, 1024);

            } else {

                startForeground(32767, notification);
            }

        }
        catch (Exception e)
        {
            /**
             * The schedule goes on without a notification
             */
        }
    }


    /**
     * Opens the alarm screen in a new, cleared task, then sleeps 5 s on the schedule thread. The
     * user can stop the alarm in that window, and play() checks for that. It then schedules the
     * shut-down and starts playback.
     */
    private void StartThePlayer() {


        Intent intent = new Intent(this, AlarmLauncher.class);
        intent.putExtra("alarm_id", alarmIdInDb);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);



        /**
         * Wait for the alarm screen before starting the player
         */
        try {
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }



        alarmWillShutDownAt();


        Log.i(TAG, "init player now !");

        InitMedisServicePlayer();

        Log.i(TAG, "Start the ALARM");
    }

    /**
     * Parses the first two characters, so "07:05" gives 7. A null or too-short string leaves ""
     * behind, and Integer.valueOf("") then throws NumberFormatException to the caller.
     */
    public static int GetHours(String Time_) {
        String Hours = "";

        try {
            Hours = Time_.substring(0, 2);

        } catch (Exception h) {

        }
        return Integer.valueOf(Hours);
    }


    /**
     * Parses the characters at indices 3 and 4, so "07:05" gives 5. It has the same failure as
     * GetHours when the string can't be cut.
     */
    public static int GetMinutes(String Time_) {

        String Minutes = "";

        try {

            Minutes = Time_.substring(3, 5);
        } catch (Exception m) {

        }
        return Integer.valueOf(Minutes);
    }

    /**
     * Joda numbers Monday as 1 through Sunday as 7. Sunday is mapped to 0, so the result runs from
     * 0 for Sunday to 6 for Saturday.
     */
    private int LoadTheNDay() {
        DateTime actualDate = new DateTime();
        int nday = actualDate.getDayOfWeek();
        if (nday == 7)
            nday = 0;
        Log.i(TAG, "NDay" + nday);
        return nday;
    }


    /**
     * True only in the exact minute of Start_time. A repeating alarm also needs today's index to
     * appear in Repeat_alarm as a substring, so "1,3,5" matches on day 3.
     */
    private boolean CheckifWeStartTheAlram(AlarmClockConfig alarmClockConfig) {

        DateTime actualDate = new DateTime();
        int hourActual = actualDate.getHourOfDay();
        int minuteActual = actualDate.getMinuteOfHour();


        int hourAlarm = GetHours(alarmClockConfig.Start_time);
        int minuteAlarm = GetMinutes(alarmClockConfig.Start_time);
        Log.i(TAG, "T1=" + hourAlarm + " " + minuteAlarm + "|" + hourActual + " " + minuteActual);
        if (alarmClockConfig.Repeat_alarm.equals("")) {
            return hourAlarm == hourActual && minuteAlarm == minuteActual;

        } else {
            Log.i(TAG, "Not now !" + LoadTheNDay() + " | " + alarmClockConfig.Repeat_alarm);
            return hourAlarm == hourActual && minuteAlarm == minuteActual && alarmClockConfig.Repeat_alarm.contains("" + LoadTheNDay());

        }
    }


    /**
     * Mirrors ExoPlayer state changes into the static status and isPlaying fields.
     */
    private class ComponentListener implements Player.Listener {


        @Override
        public void onLoadingChanged(boolean isLoading) {
            Log.d(TAG, "onLoadingChanged:" + isLoading);
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            switch (playbackState) {

                case Player.STATE_IDLE:
                    status = "PlaybackStatus_IDLE";
                    isPlaying = false;
                    break;

                case Player.STATE_BUFFERING:
                    status = "PlaybackStatus_LOADING";
                    if (playWhenReady) {
                        status = "PlaybackStatus_PLAYING";
                    } else {
                        status = "PlaybackStatus_PAUSED";
                    }
                    isPlaying = playWhenReady;
                    // This last assignment wins, so buffering always reports LOADING, while
                    // isPlaying follows playWhenReady.
                    status = "PlaybackStatus_LOADING";

                    break;
                case Player.STATE_READY:
                    if (playWhenReady) {
                        status = "PlaybackStatus_PLAYING";
                    } else {
                        status = "PlaybackStatus_PAUSED";
                    }
                    isPlaying = playWhenReady;
                    break;
                case Player.STATE_ENDED:
                    status = "PlaybackStatus_STOPPED";
                    isPlaying = false;
                    break;
                default:
                    status = "PlaybackStatus_IDLE";
                    isPlaying = false;
                    break;
            }

            Log.d(TAG, "changed state to " + status + " playWhenReady: " + playWhenReady);

        }

        @Override
        public void onPlayerError(PlaybackException e) {
            Log.i("onPlayerError", e.getMessage());
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }


        @Override
        public void onPositionDiscontinuity(int reason) {

        }


        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }

    }

    /**
     * On any playback error, it falls back to the local ringtone through stop(), which stays
     * silent if the alarm is already stopped.
     */
    private class ExoPlayerListener implements Player.Listener {
        @Override
        public void onPlayerError(PlaybackException error) {
            Log.i("AlarmClockService", "Player STOPPPPED");
            stop();
        }


        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {


        }

        @Override
        public void onPositionDiscontinuity(int reason) {

        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }
    }


}
