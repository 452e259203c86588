/*
 * Shows a full-screen alarm screen over the lock screen for one stored alarm, wakes the device and
 * lets the user snooze or stop it. onCreate loads the alarm by id, wires the two buttons to
 * commands sent to AlarmClockService, loads the station logo with Glide and blurs it into the
 * background, and starts a thread that refreshes the clock once a minute. The service answers
 * through broadcasts with action MY_ALARM_ACTION, which MyAlarmReceiver turns into a bundled
 * ringtone, time labels or closing the screen. Public static flags (ActivityAlive, Snoozing,
 * stopped, alarm_id) are shared between the UI thread, the worker threads and other classes.
 */
package com.JaltaVik.cloudradioPro.Activities;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.data.AlarmClockConfig;
import com.JaltaVik.cloudradioPro.services.AlarmClockService;
import com.JaltaVik.cloudradioPro.util.Database;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Calendar;

import org.joda.time.DateTime;

public class AlarmLauncher extends Activity  {
    private static final String TAG = "AlarmLauncher:";
    /**
     * Action string for the broadcasts MyAlarmReceiver listens to; senders must use this exact
     * value for the receiver to match.
     */
    static final String MY_ALARM_ACTION = "AlarmInfo";

    private TextView TextView_station_name, Textview_currtime, TextView_snooze;
    private ImageView ImageView_logo, imageView_close;
    private TextView TextView_stop;
    private LinearLayout LinearLayoutLauncher;
    private AlarmClockConfig alarmClockConfig;
    private MyAlarmReceiver myalarmReceiver;
    /**
     * Loop condition of TimeUpdateThread: set true in onCreate and onResume, false in onPause and
     * onDestroy, so the clock thread ends after its current sleep once the screen is paused.
     */
    public static boolean ActivityAlive;
    private PowerManager.WakeLock wakeLock;
    private KeyguardManager keyguardManager;
    private KeyguardManager.KeyguardLock keyguardLock;
    /**
     * Static so the id outlives the instance; -1 means no alarm, and an intent extra below 1 makes
     * onCreate finish at once.
     */
    public static int alarm_id = -1;
    private TextView TextView_totaltime;
    private Context context;

    Thread Timer;
    private final String PRIMARY_CHANNEL = "CHANNEL_ALARM";
    private final String PRIMARY_CHANNEL_NAME = "ALARM";
    private AudioManager am;

    /**
     * Set when snoozing begins; AutoAudioInc checks it each step and stops raising the volume.
     */
    public static boolean Snoozing = false;
    /**
     * Once true, PlayDefaultRingTone does nothing and the volume ramp loop ends.
     */
    public static boolean stopped = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        // Runs before setContentView because requestWindowFeature inside it must be called before
        // content is added.
        WakeMeAndUnlockME();

        // setShowWhenLocked and setTurnScreenOn exist only from API 27; older devices rely on the
        // window flags alone.
        if (Build.VERSION.SDK_INT >= 27) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                                 WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                                 WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                                 WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                                 WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                                 WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                                 WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                                 WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                                 WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        }

        setContentView(R.layout.activity_alarm_launcher);
        context = this;

        // When the intent carries no alarm_id, the static value left by an earlier launch is used
        // as is.
        if (getIntent().hasExtra("alarm_id")) {
            alarm_id = getIntent().getIntExtra("alarm_id", -1);
            Log.i("onCreate", "" + alarm_id);
            if (alarm_id < 1) {
                finish();
                return;
            }
        }

        // The receiver is registered once per instance; onResume uses the same null check so it is
        // not registered twice.
        if (myalarmReceiver == null) {
            myalarmReceiver = new MyAlarmReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(MY_ALARM_ACTION);

            // From Android 13 a runtime receiver must declare its export state;
            // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(myalarmReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(myalarmReceiver, intentFilter);
            }
            ActivityAlive = true;
        }

        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        ImageView_logo = findViewById(R.id.ImageView_logo);
        Textview_currtime = findViewById(R.id.Textview_currtime);
        TextView_station_name = findViewById(R.id.TextView_station_name);
        TextView_snooze = findViewById(R.id.TextView_snooze);
        TextView_stop = findViewById(R.id.TextView_stop);
        TextView_totaltime = findViewById(R.id.TextView_totaltime);
        LinearLayoutLauncher = findViewById(R.id.LinearLayoutLauncher);

        // alarmClockConfig feeds the station name, the logo URL and the volume settings used later
        // by PlayDefaultRingTone and AutoAudioInc.
        alarmClockConfig = Database.getAlarmById(context, alarm_id);

        TextView_station_name.setText(alarmClockConfig.name);

        // Snooze: silence the bundled ringtone, tell the service to snooze with extra
        // "snooze"="1", then disable the button, release the wake lock and reset the volume to
        // half.
        TextView_snooze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StopDefaultRingTone();
                Intent it = new Intent(getApplicationContext(), AlarmClockService.class);
                it.putExtra("snooze", "1");
                startService(it);
                SnoozingStart();
                DefaultAudioSetting();
            }
        });

        TextView_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StopAlarm();
            }
        });

        // Glide decodes the logo at 250x250; the same bitmap is shown as the logo and handed to
        // LoadBlur for the background.
        Glide.with(context)
                .asBitmap()
                .load(alarmClockConfig.logo_url)
                .into(new SimpleTarget<Bitmap>(250, 250) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        LoadBlur(resource);
                        ImageView_logo.setImageBitmap(resource);
                    }
                });

        ActivityAlive = true;
        // A new clock thread starts only when none exists or the last one has ended, so onCreate
        // and onResume never run two at once.
        if (Timer == null || Timer != null && !Timer.isAlive()) {
            Timer = new Thread(new Runnable() {
                @Override
                public void run() {
                    TimeUpdateThread();
                }
            });
            Timer.start();
        }

        Notify();
    }

    private void Notify() {
    }

    public MediaPlayer alarm_mp3;

    /**
     * Plays the bundled alarm_sound resource on a MediaPlayer kept in alarm_mp3 so
     * StopDefaultRingTone can stop it later; the stream is music, or ring while a wired headset is
     * plugged in.
     */
    private void PlayDefaultRingTone() {
        Log.i("PlayDefaultRingTone", "" + stopped);
        if (!stopped) {
            MediaPlayer mediaPlayer = new MediaPlayer();
            alarm_mp3 = mediaPlayer;
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            if (CheckHeadPhone()) {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            }
            AssetFileDescriptor afd;
            try {
                // The descriptor only needs to live until setDataSource has copied its offset and
                // length, so it is closed right after.
                afd = getResources().openRawResourceFd(R.raw.alarm_sound);
                if (afd == null)
                    return;
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    mp.setLooping(true);
                }
            });

            // inc_sound == 1 asks for a volume ramp; it runs on its own thread because
            // AutoAudioInc sleeps 10 seconds between steps.
            if (alarmClockConfig.inc_sound == 1) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        AutoAudioInc();
                    }
                }).start();
            }
        }
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size as the input with a RenderScript Gaussian
     * blur applied; the input bitmap is not changed.
     */
    private Bitmap Blurr(Bitmap image) {
        Bitmap outputBitmap = Bitmap.createBitmap(image.getWidth(),
                image.getHeight(),
                Bitmap.Config.ARGB_8888);

        RenderScript renderScript = RenderScript.create(context);
        Allocation tmpIn = Allocation.createFromBitmap(renderScript, image);
        Allocation tmpOut = Allocation.createTyped(renderScript, tmpIn.getType());

        // U8_4 matches the four 8-bit channels of an ARGB_8888 allocation.
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        // 25 is the largest radius ScriptIntrinsicBlur accepts, which is why stronger blur comes
        // from repeated passes in LoadBlur.
        theIntrinsic.setRadius(25f);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        // Allocations, script and context are destroyed each call, so every Blurr call builds and
        // tears down its own RenderScript context.
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        renderScript.destroy();
        return outputBitmap;
    }

    private Thread threadBlur = null;

    /**
     * Blurs the logo on a worker thread and posts the result to the UI thread as the background of
     * LinearLayoutLauncher.
     */
    private synchronized void LoadBlur(Bitmap image) {

        threadBlur = new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Bitmap outputLogoRadio = null;
                boolean blurred = false;
                // Blur three times in a row for a stronger effect
                try {
                    Bitmap outputLogoRadio1 = Blurr(image);
                    outputLogoRadio = Blurr(outputLogoRadio1);
                    bitmap = Blurr(outputLogoRadio);
                    blurred = true;
                } catch (Exception ex) {
                } catch (OutOfMemoryError er) {
                    er.printStackTrace();
                    return;
                }

                try {
                    Log.i("BLURRED", "HEY:" + blurred);
                    if (blurred && outputLogoRadio != null) {
                        Bitmap finalOutputLogoRadio = bitmap;
                        // Views may only be changed on the UI thread, so the drawable is set
                        // through runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LinearLayoutLauncher.setBackground(new BitmapDrawable(getResources(), finalOutputLogoRadio));
                            }
                        });
                        Log.i("BLURRED", "HEY:BACKGROUND UPDATED");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } catch (OutOfMemoryError er){
                    er.printStackTrace();
                }
            }
        });

        if (!threadBlur.isAlive()) {
            Log.i("BLURRED", "HEY:thread start");
            threadBlur.start();
        } else {
            Log.i("BLURRED", "HEY:thread working");
        }
    }

    /**
     * Acquires a full wake lock that also turns the screen on, disables the keyguard, and makes
     * the window full-screen without a title; any failure is ignored so the alarm screen still
     * opens.
     */
    private void WakeMeAndUnlockME() {
        try {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

            wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK |
                                                PowerManager.ACQUIRE_CAUSES_WAKEUP, "alarm:TAG");

            wakeLock.acquire();

            keyguardManager = (KeyguardManager) getSystemService(Activity.KEYGUARD_SERVICE);
            // The keyguard lock is created once and reused, and onDestroy calls reenableKeyguard
            // on it.
            if (keyguardLock == null) {
                keyguardLock = keyguardManager.newKeyguardLock("TAG");
            }
            keyguardLock.disableKeyguard();

            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                                      WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                                      WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                                      WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // Must come before setContentView, which onCreate ensures by calling this method
            // first.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception ex) {
        }
    }

    /**
     * Reads the alarm config stored as JSON under key "alarmClockConfig"; returns null when
     * nothing is stored or parsing throws.
     */
    private AlarmClockConfig LoadAlarmSetting() {
        try {
            SharedPreferences sharedPref = getSharedPreferences("Alarm_Setting", Context.MODE_PRIVATE);
            Gson gson = new Gson();
            return gson.fromJson(sharedPref.getString("alarmClockConfig", null), AlarmClockConfig.class);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Stores the config as JSON under the same key LoadAlarmSetting reads; apply writes in the
     * background.
     */
    private void SaveAlarmSetting(AlarmClockConfig alarmClockConfig) {
        SharedPreferences sharedPref = getSharedPreferences("Alarm_Setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        Gson gson = new Gson();
        String toJson = gson.toJson(alarmClockConfig);
        editor.putString("alarmClockConfig", toJson);
        editor.apply();
    }

    /**
     * Shows the current HH:mm and sleeps until one second past the next minute. Example: at
     * 10:42:45 it shows 10:42 and sleeps 61 - 45 = 16 seconds, waking at 10:43:01; the sleep is
     * always between 2 and 61 seconds.
     */
    private void TimeUpdateThread() {
        while (ActivityAlive == true) {
            Calendar now = Calendar.getInstance();

            DateTime jodatime = new DateTime();
            // Sleep until just past the start of the next minute
            int wholeTimeToSleepinSeconds = 61 - jodatime.getSecondOfMinute();

            int hour = now.get(now.HOUR_OF_DAY);
            int minute = now.get(Calendar.MINUTE);

            Log.i("TimeUpdateThread",
                    "" + hour + " " + minute + " " + jodatime.getHourOfDay() + " " + jodatime.getMinuteOfHour());

            String TimeNow = Database.AddZero(hour) + ":" + Database.AddZero(minute);

            // The loop runs off the UI thread, so the text is posted through runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Textview_currtime.setText(TimeNow);
                }
            });

            try {
                Log.i(TAG, "Will Sleep:" + wholeTimeToSleepinSeconds);
                Thread.sleep(wholeTimeToSleepinSeconds * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles MY_ALARM_ACTION broadcasts; one intent may carry several extras and each present
     * extra is handled in order.
     */
    private class MyAlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "MyAlarmReceiver=started");

            if (intent.hasExtra("AlarmInfoData")) {
                String AlarmInfoData = intent.getStringExtra("AlarmInfoData");
                Log.e(TAG, "AlarmInfoData=" + AlarmInfoData);
                // "-2" starts the bundled ringtone; any player already running is stopped first so
                // only one plays.
                if (AlarmInfoData.equals("-2")) {
                    if (alarm_mp3 != null) {
                        StopDefaultRingTone();
                    }
                    PlayDefaultRingTone();
                }
            }

            if (intent.hasExtra("totalplaytime")) {
                String totalplaytime = intent.getStringExtra("totalplaytime");
                Log.e(TAG, "AlarmInfoData=" + totalplaytime);
                TextView_totaltime.setText(totalplaytime);
            }

            // A snooze time from the service means the alarm is snoozing, so the bundled ringtone
            // is silenced before the label is updated.
            if (intent.hasExtra("snoozTime")) {
                String snoozTime = intent.getStringExtra("snoozTime");
                Log.e(TAG, "snoozTime=" + snoozTime);
                StopDefaultRingTone();
                TextView_snooze.setText(snoozTime);
            }
            if (intent.hasExtra("shutdown")) {
                String snoozTime = intent.getStringExtra("shutdown");
                Log.e(TAG, "shutdown=" + snoozTime);
                // Only the value "1" closes the screen; ShutDown drops the screen flags and wake
                // lock, then ShutDownAlarm silences audio and sets stopped.
                if (snoozTime.equals("1")) {
                    ShutDown();
                    ShutDownAlarm();
                }
            }
        }
    }

    private void Vibration() {
        while (!stopped && !Snoozing) {
            ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(1000);
            try {
                Thread.sleep(10000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lets the screen lock and sleep again by clearing the window flags and releasing the wake
     * lock, then closes the activity.
     */
    private void ShutDown() {
        try {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (wakeLock != null) {
                wakeLock.release();
            }
        } catch (Exception ex) {
        }
        finish();
    }

    private void ShutDownAlarm() {
        StopDefaultRingTone();
        DefaultAudioSetting();
        stopped = true;
        finish();
    }

    /**
     * Turns off a saved one-time alarm: when it is enabled and Repeat_alarm is empty, enabled
     * becomes 0 and the config is saved back.
     */
    private void StopAlarmIfOnce() {
        AlarmClockConfig alarmClockConfig = LoadAlarmSetting();
        Log.i(TAG, "StopAlarmIfOnce " +
                   (alarmClockConfig != null) + " " +
                   (alarmClockConfig != null && alarmClockConfig.enabled == 1) + " " +
                   (alarmClockConfig != null && alarmClockConfig.Repeat_alarm.equals("")));
        if (alarmClockConfig != null && alarmClockConfig.enabled == 1 && alarmClockConfig.Repeat_alarm.equals("")) {
            Log.i(TAG, "StopAlarmIfOnce " +
                       (alarmClockConfig != null) + " " +
                       (alarmClockConfig.enabled == 1) + " " +
                       (alarmClockConfig.Repeat_alarm.equals("")));

            alarmClockConfig.enabled = 0;
            SaveAlarmSetting(alarmClockConfig);
        }
    }

    /**
     * Marks snoozing, disables the snooze button so it cannot be pressed twice, and gives up the
     * wake lock and screen flags so the device may sleep during the snooze.
     */
    private void SnoozingStart() {
        try {
            Snoozing = true;
            TextView_snooze.setEnabled(false);
            TextView_snooze.setClickable(false);
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (wakeLock != null) {
                wakeLock.release();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Sends "stop"="2" to the service and sets stopped before finishing, so later broadcasts
     * cannot restart the ringtone or the volume ramp.
     */
    private void StopAlarm() {
        Intent it = new Intent(getApplicationContext(), AlarmClockService.class);
        it.putExtra("stop", "2");
        startService(it);
        DefaultAudioSetting();
        stopped = true;
        StopDefaultRingTone();
        finish();
    }

    /**
     * Resets volume to half the music stream maximum, for example 15 * 50 / 100 = 7 with integer
     * division; SetAudioVolume writes to the ring stream instead when a wired headset is plugged
     * in.
     */
    private void DefaultAudioSetting() {
        SetAudioVolume(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 50 / 100);
        SetAudioVolume(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 50 / 100); // 2X

        // With a headset, a last call sets half of the ring stream's own maximum.
        if (CheckHeadPhone()) {
            SetAudioVolume(am.getStreamMaxVolume(AudioManager.STREAM_RING) * 50 / 100);
        }
    }

    /**
     * Raises the volume one step every 10 seconds from alarm_volume percent of the stream maximum
     * up to the maximum, stopping early when stopped or Snoozing is set.
     */
    private void AutoAudioInc() {
        int MAX = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        if (CheckHeadPhone()) {
            MAX = am.getStreamMaxVolume(AudioManager.STREAM_RING);
        }

        // Example: with a maximum of 15 and alarm_volume 40, 15 * 40 / 100 gives a first level of
        // 6, then 7, 8 and so on until 15 ends the loop.
        float start = MAX * alarmClockConfig.alarm_volume / 100;
        Log.i(TAG, "ActivityAlive " + ActivityAlive + " Snoozing " + Snoozing + " " + MAX + " " + start + " " + alarmClockConfig.alarm_volume);
        while (!stopped) {
            if (start >= (float) MAX) {
                break;
            }
            if (Snoozing) {
                break;
            }

            Log.i(TAG, "volume " + alarmClockConfig.alarm_volume + " MAX " + MAX + " start " + start);
            SetAudioVolume((int) start);
            start++;
            try {
                Thread.sleep(10000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The stream is picked again on each call, so plugging in a headset mid-ramp moves later steps
     * to the ring stream.
     */
    private void SetAudioVolume(int vol) {
        Log.i(TAG, "volume" + vol);

        if (CheckHeadPhone()) {
            am.setStreamVolume(AudioManager.STREAM_RING, vol, 0);
        } else {
            am.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
        }
    }

    /**
     * True only while a wired headset is reported connected; this decides between ring and music
     * stream in playback and volume code.
     */
    private boolean CheckHeadPhone() {
        boolean connected = false;
        AudioManager aManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        Log.i(TAG, "CheckHeadPhone:" + aManager.isWiredHeadsetOn());
        if (aManager.isWiredHeadsetOn()) {
            connected = true;
        }

        return connected;
    }

    /**
     * The base call finishes the activity; the alarm is also stopped unless the service reports an
     * active snooze, so backing out of a snooze keeps it running.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.i(TAG, stopped + " " + AlarmClockService.isSnoozActive);
        if (!AlarmClockService.isSnoozActive) {
            StopAlarm();
        }
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy");
        ActivityAlive = false;
        // ShutDown and SnoozingStart may already have released the wake lock, so it is released
        // here only while still held.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        keyguardLock.reenableKeyguard();
        // Unregistering is wrapped because it throws if the receiver is not registered.
        try {
            unregisterReceiver(myalarmReceiver);
        } catch (Exception ex) {
        }

        super.onDestroy();
        Log.i(TAG, "onDestroy done");
    }

    /**
     * Nulls alarm_mp3 after release, so repeated calls are no-ops and the next PlayDefaultRingTone
     * builds a fresh player.
     */
    public void StopDefaultRingTone() {
        if (alarm_mp3 != null) {
            alarm_mp3.stop();
            alarm_mp3.release();
            alarm_mp3 = null;
        }
    }

    @Override
    protected void onPause() {
        Log.i(TAG, "onPause");
        // Ends the clock loop after its current sleep; onResume sets the flag back and starts a
        // new thread if the old one has ended.
        ActivityAlive = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume");

        if (myalarmReceiver == null) {
            myalarmReceiver = new MyAlarmReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(MY_ALARM_ACTION);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(myalarmReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(myalarmReceiver, intentFilter);
            }
        }

        // If the old clock thread is still sleeping, setting the flag before the check keeps it
        // running, and no second thread is started.
        ActivityAlive = true;
        if (Timer == null || Timer != null && !Timer.isAlive()) {
            Timer = new Thread(new Runnable() {
                @Override
                public void run() {
                    TimeUpdateThread();
                }
            });
            Timer.start();
        }
        super.onResume();
    }

    private void ShowElapsedSnoozTime(String time) {
        int time_format = Integer.valueOf(time);

        // Splits a count of seconds into minutes and seconds, each passed through
        // Database.AddZero.
        final String TimeConvert = Database.AddZero(time_format / 60) + ":" + Database.AddZero(time_format % 60);
        Log.e(TAG, "TimeConvert=" + TimeConvert);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView_snooze.setText(TimeConvert);
            }
        });
    }

    private void EnableSnoozAgain() {
        Snoozing = false;
        TextView_snooze.setText(R.string.alarm_snooze);
        TextView_snooze.setEnabled(true);
        TextView_snooze.setClickable(true);
        WakeMeAndUnlockME();
    }

    private void TotalElapsedTime(String time) {
        int time_format = Integer.valueOf(time);
        final String TimeConvert = Database.AddZero(time_format / 60) + ":" + Database.AddZero(time_format % 60);
        Log.e(TAG, "TimeConvert=" + TimeConvert);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView_totaltime.setText(TimeConvert);
            }
        });
    }

    /**
     * Schedules an alarm one minute from now through Database.SetAlarmForAlarm with id 2147483646,
     * and shows that time on the snooze button.
     */
    private void StartSnooz() {
        Calendar now = Calendar.getInstance();
        now.add(Calendar.MINUTE, 1);// 1 minute
        Database.SetAlarmForAlarm(getApplicationContext(),
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE),
                2147483646);

        String SnoozeHour = Database.AddZero(now.get(Calendar.HOUR_OF_DAY));
        String SnoozeMinute = Database.AddZero(now.get(Calendar.MINUTE));
        TextView_snooze.setText("Alarm @ " + SnoozeHour + ":" + SnoozeMinute);
    }
}
