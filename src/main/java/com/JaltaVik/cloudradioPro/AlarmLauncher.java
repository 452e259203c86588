/*
 * Runs the full-screen alarm screen: it wakes the device, shows over the lock screen and drives an
 * alarm session together with AlarmClockService. onCreate loads the saved AlarmClockConfig from
 * shared preferences, fills the views and loads the station logo, which newer devices also blur
 * into the background. It then starts worker threads for the clock display, the volume ramp and
 * vibration. The snooze and stop buttons send "snooze" or "stop" extras to AlarmClockService, and
 * MyAlarmReceiver takes AlarmInfo broadcasts back to play the bundled alarm sound, show elapsed
 * times and end snoozing. The worker threads share the ActivityAlive and Snoozing flags, which
 * onPause, onResume, snoozing and the receiver flip to stop or restart them.
 */
package com.JaltaVik.cloudradioPro;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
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
import android.media.Ringtone;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.IOException;

import org.joda.time.DateTime;

public class AlarmLauncher extends Activity {

    /**
     * Broadcast action MyAlarmReceiver listens for; senders put their data in the AlarmInfoData,
     * totalplaytime and snoozTime extras.
     */
    static final String MY_ALARM_ACTION = "AlarmInfo";
    private static final String TAG = "AlarmLauncher:";
    public static Ringtone ringtone;
    NotificationCompat.Builder mBuilder;
    NotificationManager mNotificationManager;
    Notification notification;
    private Context context;
    private TextView Textview_currtime, TextView_station_name, TextView_snooze, TextView_stop, TextView_totaltime;
    private ImageView ImageView_logo, imageView_close;
    private LinearLayout LinearLayoutLauncher;
    /**
     * Each worker thread loops until ActivityAlive turns false, and the volume and vibration
     * threads also stop once Snoozing turns true; onResume recreates the ones that have exited.
     */
    private Thread threadBlur = null;
    private Thread threadTime, threadVibration, threadVolume;
    private AlarmClockConfig alarmClockConfig;
    /**
     * ActivityAlive gates every worker loop, Snoozing pauses volume ramping and vibration from
     * snooze until its end, and stopped is set just before finishing.
     */
    private boolean ActivityAlive = true, Snoozing = false, stopped = false;
    private PowerManager.WakeLock wakeLock;
    private KeyguardManager.KeyguardLock keyguardLock;
    private KeyguardManager keyguardManager;
    private AudioManager am;
    private MyAlarmReceiver myalarmReceiver;
    /**
     * Player for the bundled alarm sound; it is null whenever no sound is loaded, which
     * StopDefaultRingTone relies on.
     */
    public MediaPlayer alarm_mp3;


    /**
     * WakeMeAndUnlockME runs before setContentView so the screen-on and lock-screen window flags
     * are in place when the layout is shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        WakeMeAndUnlockME();
        setContentView(R.layout.activity_alarm_launcher);
        context = this;

        // The null guard keeps onCreate and onResume from registering a second receiver;
        // registration must happen before AlarmClockService broadcasts can reach this screen.
        if (myalarmReceiver == null) {
            myalarmReceiver = new MyAlarmReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(MY_ALARM_ACTION);
            registerReceiver(myalarmReceiver, intentFilter);
            ActivityAlive = true;
        }
        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        ImageView_logo = (ImageView) findViewById(R.id.ImageView_logo);
        Textview_currtime = (TextView) findViewById(R.id.Textview_currtime);
        TextView_station_name = (TextView) findViewById(R.id.TextView_station_name);
        TextView_snooze = (TextView) findViewById(R.id.TextView_snooze);
        TextView_stop = (TextView) findViewById(R.id.TextView_stop);
        TextView_totaltime = (TextView) findViewById(R.id.TextView_totaltime);
        LinearLayoutLauncher = (LinearLayout) findViewById(R.id.LinearLayoutLauncher);

        // The rest of onCreate reads fields of this config directly, so it expects a saved config
        // to exist.
        alarmClockConfig = LoadAlarmSetting();

        TextView_station_name.setText(alarmClockConfig.name);

        // Snooze stops the local sound, tells the service to stop with code "1", then
        // SnoozingStart asks the service to begin snoozing, and both volumes go back to half.
        TextView_snooze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StopDefaultRingTone();
                Intent i = new Intent(getApplicationContext(), AlarmClockService.class);
                i.putExtra("stop", "1");
                startService(i);

                SnoozingStart();
                DefaultAudioSetting();
            }
        });


        TextView_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StopAlarm();
            }
        });

        // Every outcome (loading, empty URI, failure) shows the bundled logo, and loaded images
        // get corners rounded with radius 20.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.logo)
                .showImageForEmptyUri(R.drawable.logo)
                .showImageOnFail(R.drawable.logo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(20))
                .build();

        // The loader is a process-wide singleton configured here with a 50 MB disk cache
        // (52,428,800 bytes) keyed by MD5 file names; LIFO order runs the newest request first.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(50 * 1024 * 1024);
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();
        ImageLoader.getInstance().init(config.build());

        ImageLoader.getInstance().displayImage(alarmClockConfig.logo_url, ImageView_logo, options, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Only API 18 and up blur the logo into the background; older devices just get the
                // logo.
                if (Build.VERSION.SDK_INT > 17) {
                    LoadBlur(loadedImage);
                }
                ImageView_logo.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {

            }
        });

        threadTime = new Thread(new Runnable() {
            @Override
            public void run() {
                TimeUpdateThread();
            }
        });
        threadTime.start();

        // inc_sound and vibrate are stored as ints where 1 means on; any other value leaves the
        // thread field null, which also keeps onResume from starting that thread.
        if (alarmClockConfig.inc_sound == 1) {
            threadVolume = new Thread(new Runnable() {
                @Override
                public void run() {
                    AutoAudioInc(0);
                }
            });
            threadVolume.start();
        }

        if (alarmClockConfig.vibrate == 1) {
            threadVibration = new Thread(new Runnable() {
                @Override
                public void run() {
                    Vibration();
                }
            });
            threadVibration.start();
        }
    }

    /**
     * Stops local sound, sends stop code "2" to the service, restores half volumes, disables a
     * one-shot alarm and finishes the screen, which leads to onDestroy releasing the wake lock and
     * keyguard.
     */
    private void StopAlarm() {
        StopDefaultRingTone();
        Intent i = new Intent(getApplicationContext(), AlarmClockService.class);
        i.putExtra("stop", "2");
        startService(i);
        DefaultAudioSetting();
        StopAlarmIfOnce();
        stopped = true;
        finish();
    }

    /**
     * Reads a fresh copy from preferences rather than the field loaded in onCreate, so only the
     * enabled flag changes; an alarm counts as one-shot when Repeat_alarm is the empty string, and
     * an already disabled alarm is not rewritten.
     */
    private void StopAlarmIfOnce() {
        AlarmClockConfig alarmClockConfigSaved = LoadAlarmSetting();
        Log.i(TAG, "StopAlarmIfOnce " + (alarmClockConfigSaved != null) + " " + (alarmClockConfigSaved.enabled == 1) + " " + (alarmClockConfigSaved.Repeat_alarm.equals("")));
        if (alarmClockConfigSaved != null && (alarmClockConfigSaved.enabled == 1) && alarmClockConfigSaved.Repeat_alarm.equals("")) {
            Log.i(TAG, "StopAlarmIfOnce " + (alarmClockConfigSaved != null) + " " + (alarmClockConfigSaved.enabled == 1) + " " + (alarmClockConfigSaved.Repeat_alarm.equals("")));
            alarmClockConfigSaved.enabled = 0;
            SaveAlarmSetting(alarmClockConfigSaved);
        }
    }

    /**
     * Stores the whole config as one JSON string under "alarmClockConfig"; commit writes
     * synchronously, before StopAlarm finishes the activity.
     */
    private void SaveAlarmSetting(AlarmClockConfig alarmClockConfig) {
        SharedPreferences sharedPreferences = getSharedPreferences("Alarm_Setting", MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(alarmClockConfig);
        prefsEditor.putString("alarmClockConfig", json);
        prefsEditor.commit();
    }

    /**
     * Vibrates for 1 second, then sleeps 10 seconds, so the loop notices a cleared flag up to 10
     * seconds late; an interrupt only cuts the sleep short.
     */
    private void Vibration() {
        while (ActivityAlive && !Snoozing) {
            ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(1000);
            try {
                Thread.sleep(10000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Disabling the button blocks a second snooze until EnableSnoozAgain, and clearing the window
     * flags and releasing the wake lock let the screen turn off and lock while snoozing.
     */
    private void SnoozingStart() {
        Snoozing = true;
        TextView_snooze.setEnabled(false);
        TextView_snooze.setClickable(false);

        Intent i = new Intent(getApplicationContext(), AlarmClockService.class);
        i.putExtra("snooze", "1");
        startService(i);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (wakeLock != null) {
            wakeLock.release();
        }
    }

    /**
     * Posts a notification with id 5 that reopens this activity; FLAG_NO_CLEAR keeps clear-all
     * from removing it, and FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for it.
     */
    private void Notify() {
        Intent intent = new Intent(getBaseContext(), AlarmLauncher.class);
        PendingIntent pi = PendingIntent.getActivity(getBaseContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        Intent actionIntent = new Intent("com.example.test.ACTION_PLAY");
        mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(alarmClockConfig.name)
                .setContentText(getString(R.string.alarm_notif1) + " " + alarmClockConfig.Start_time)
                .setContentIntent(pi)
                .setWhen(0)
                .setOnlyAlertOnce(true);

        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notification = mBuilder.build();
        notification.flags = Notification.FLAG_NO_CLEAR;
        mNotificationManager.notify(5, notification);
    }

    /**
     * Plays the bundled alarm_sound on the alarm stream when the service broadcasts AlarmInfoData
     * "-2"; any earlier player is released first so only one exists.
     */
    private void PlayDefaultRingTone() {
        StopDefaultRingTone();
        alarm_mp3 = new MediaPlayer();
        alarm_mp3.setAudioStreamType(AudioManager.STREAM_ALARM);
        try {
            AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.alarm_sound);
            // If the raw resource cannot be opened as a descriptor, the method returns and leaves
            // a fresh, unprepared player in alarm_mp3.
            if (afd == null) {
                return;
            }
            alarm_mp3.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            alarm_mp3.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // This listener starts looping playback when onPrepared is delivered.
        alarm_mp3.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                mp.setLooping(true);
            }
        });
        // A separate ramp thread for the alarm stream (type 2); it is not stored in a field, so
        // onResume does not restart it.
        if (alarmClockConfig.inc_sound == 1) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    AutoAudioInc(2);
                }
            }).start();
        }
    }

    /**
     * Blurs one bitmap with RenderScript's intrinsic Gaussian blur into a new ARGB_8888 bitmap of
     * the same size; 25 is the largest radius the intrinsic accepts, so LoadBlur chains three
     * passes for a stronger effect.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private Bitmap Blurr(Bitmap LogoRadio) {
        Bitmap outputLogoRadio = Bitmap.createBitmap(LogoRadio.getWidth(), LogoRadio.getHeight(), Bitmap.Config.ARGB_8888);

        RenderScript rs = RenderScript.create(context);

        Allocation input = Allocation.createFromBitmap(rs, LogoRadio);

        Allocation output = Allocation.createTyped(rs, input.getType());

        // Load up an instance of the specific script that we want to use.
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        script.setRadius(25.f);
        // Set the input for the script
        script.setInput(input);

        // Run processing pass and then copy the data back to the output
        // allocation.
        script.forEach(output);
        // The RenderScript objects are destroyed once the result is copied out, so each call
        // builds and frees its own context.
        output.copyTo(outputLogoRadio);
        input.destroy();
        output.destroy();
        script.destroy();
        rs.destroy();
        return outputLogoRadio;
    }

    /**
     * Runs the three blur passes off the main thread, since each pass creates a RenderScript
     * context and processes the whole bitmap.
     */
    private synchronized void LoadBlur(final Bitmap Image) {

        threadBlur = new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap outputLogoRadio0, outputLogoRadio1, outputLogoRadio2 = null;
                // The outer try exists for OutOfMemoryError, which is an Error rather than an
                // Exception and can occur when three full-size bitmaps do not fit in memory.
                try {
                    boolean test = true;
                    try {
                        // Each pass feeds on the previous one's output; an exception in any pass
                        // leaves test false and the background unchanged.
                        outputLogoRadio0 = Blurr(Image);
                        outputLogoRadio1 = Blurr(outputLogoRadio0);
                        outputLogoRadio2 = Blurr(outputLogoRadio1);

                    } catch (Exception ex) {
                        test = false;
                    }
                try {
                    Log.i("BLURRED", "HEY:" + test);
                    if (test && (outputLogoRadio2 != null)) {
                        final Bitmap finalOutputLogoRadio = outputLogoRadio2;
                        // The background is set on the UI thread because views may only be changed
                        // there.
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
                }
                } catch (OutOfMemoryError ex) {
                    ex.printStackTrace();
                }
            }
        });

        if ((threadBlur != null) && (!threadBlur.isAlive())) {
            Log.i("BLURRED", "HEY:thread start");
            threadBlur.start();
        } else {
            Log.i("BLURRED", "HEY:thread working");
        }
    }

    /**
     * Returns null when nothing is stored, since Gson maps a null JSON string to null, or when
     * reading or parsing throws, since every exception is swallowed.
     */
    private AlarmClockConfig LoadAlarmSetting() {
        AlarmClockConfig alarmClockConfig=null;
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("Alarm_Setting", MODE_PRIVATE);
            Gson gson = new Gson();
            String json = sharedPreferences.getString("alarmClockConfig", null);
            alarmClockConfig = gson.fromJson(json, AlarmClockConfig.class);


        }catch (Exception ex){

        }
        return alarmClockConfig;
    }

    /**
     * Takes a full wake lock that also turns the screen on, disables the keyguard and sets window
     * flags to show over the lock screen; EnableSnoozAgain calls it again after snoozing, and
     * onDestroy undoes the lock and keyguard.
     */
    private void WakeMeAndUnlockME() {
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
        wakeLock.acquire();
        keyguardManager = (KeyguardManager) getSystemService(Activity.KEYGUARD_SERVICE);
        // The keyguard lock is made once and reused, so reenableKeyguard in onDestroy acts on the
        // same lock that was disabled.
        if (keyguardLock == null) {
            keyguardLock = keyguardManager.newKeyguardLock("TAG");
        }
        keyguardLock.disableKeyguard();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Refreshes the clock text once per minute: at 12:05:42 Sec is 42, so it sleeps 61 - 42 = 19
     * seconds and wakes at 12:06:01, one second past the boundary, so the new minute is read.
     */
    private void TimeUpdateThread() {
        while (ActivityAlive) {
            DateTime dateTime = new DateTime();
            int Sec = dateTime.getSecondOfMinute();
            int SecondToTheNextMinut = 61 - Sec;
            int StartHour = dateTime.getHourOfDay();
            int StartMinut = dateTime.getMinuteOfHour();
            final String TimeNow = Database.AddZero(StartHour) + ":" + Database.AddZero(StartMinut);
            // This loop runs on threadTime, so the text has to be set through the UI thread.
            AlarmLauncher.this.runOnUiThread(new Runnable() {
                public void run() {
                    Textview_currtime.setText(TimeNow);
                }
            });
            try {
                Log.i(TAG, "Will Sleep:" + SecondToTheNextMinut);
                Thread.sleep(SecondToTheNextMinut * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The base class finishes the activity, and StopAlarm then does the same full stop as the stop
     * button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.i(TAG, stopped + " " + AlarmClockService.isSnoozActive);
        StopAlarm();
    }

    /**
     * Clearing ActivityAlive lets each worker thread exit at its next check; the isHeld test
     * matters because snoozing may already have released the wake lock.
     */
    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy");
        ActivityAlive = false;
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        keyguardLock.reenableKeyguard();

        // Both catches ignore failures, so a receiver that was never registered does not abort
        // teardown.
        try {
            unregisterReceiver(myalarmReceiver);
        } catch (IllegalArgumentException e) {
        } catch (Exception e) {
        }
        super.onDestroy();
        Log.i(TAG, "onDestroy done");
    }

    /**
     * Releases and clears the player; with alarm_mp3 null the call does nothing, so it can run
     * from several paths in a row.
     */
    public void StopDefaultRingTone() {
        if (alarm_mp3 != null) {
            if (alarm_mp3.isPlaying()) {
                alarm_mp3.stop();
            }
            alarm_mp3.release();
            alarm_mp3 = null;
        }
    }

    /**
     * Sets the music and alarm streams to half their maximum, using integer arithmetic before the
     * float: a maximum of 15 gives 15*50/100 = 7.
     */
    private void DefaultAudioSetting() {
        int MaxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float DefaultV = (MaxVolume * 50) / 100;
        SetAudioVolume((int) DefaultV, 0);
        MaxVolume = am.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        DefaultV = (MaxVolume * 50) / 100;
        SetAudioVolume((int) DefaultV, 2);
    }

    /**
     * Raises a stream one step every 10 seconds, starting from alarm_volume as a percentage of the
     * maximum; type 0 is music and 2 is alarm. With maximum 15 and alarm_volume 40, 15*40 = 600
     * and 600/100 = 6, so 6 through 14 are set over about 90 seconds; the loop ends once StartFrom
     * reaches 15, without setting it.
     */
    private void AutoAudioInc(int type) {
        int MaxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        if (type == 2) {
            MaxVolume = am.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        }
        int Volume = alarmClockConfig.alarm_volume;
        int Inc = MaxVolume * Volume;
        // Inc / 100 is integer division, so the fraction is dropped before the float assignment.
        float StartFrom = (Inc / 100);
        Log.i(TAG, "volume" + Volume + "MAX " + MaxVolume + " start " + StartFrom);
        Log.i(TAG, "ActivityAlive" + ActivityAlive + "Snoozing " + Snoozing);
        while (ActivityAlive && (StartFrom < MaxVolume) && !Snoozing) {
            SetAudioVolume((int) StartFrom, type);
            StartFrom = StartFrom + 1;
            try {
                Thread.sleep(10000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Type 0 sets music, 2 sets alarm and any other value sets ring; flags 0 means no volume panel
     * or sound is shown.
     */
    private void SetAudioVolume(int Volume, int type) {
        Log.i(TAG, "volume" + Volume);
        if (type == 0) {
            am.setStreamVolume(AudioManager.STREAM_MUSIC, Volume, 0);
        } else if (type == 2) {
            am.setStreamVolume(AudioManager.STREAM_ALARM, Volume, 0);
        } else {
            am.setStreamVolume(AudioManager.STREAM_RING, Volume, 0);
        }
    }

    /**
     * Stops every worker loop while the screen is not in front; onResume restarts them.
     */
    @Override
    protected void onPause() {
        Log.i(TAG, "onPause");
        ActivityAlive = false;
        super.onPause();
    }      @Override


    protected void onResume() {
        Log.i(TAG, "onResume");
        // The receiver is already registered by onCreate, so this guard normally skips.
        if (myalarmReceiver == null) {
            myalarmReceiver = new MyAlarmReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(MY_ALARM_ACTION);
            registerReceiver(myalarmReceiver, intentFilter);
            ActivityAlive = true;
        }
        // Threads that exited after onPause are recreated. Only threads created before (non-null)
        // come back, so features configured off stay off, and the volume ramp restarts from the
        // configured starting volume.
        if (!ActivityAlive) {
            ActivityAlive = true;
            if (threadTime != null && !threadTime.isAlive()) {
                threadTime = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        TimeUpdateThread();
                    }
                });
                threadTime.start();
            }
            if (threadVolume != null && !threadVolume.isAlive()) {
                threadVolume = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        AutoAudioInc(0);
                    }
                });
                threadVolume.start();
            }
            if (threadVibration != null && !threadVibration.isAlive()) {
                threadVibration = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Vibration();
                    }
                });
                threadVibration.start();
            }
        }
        super.onResume();
    }

    /**
     * Shows the remaining snooze value from the service as two parts: "125" gives 125/60 = 2 and
     * 125%60 = 5. Integer.valueOf throws NumberFormatException on non-numeric text.
     */
    private void ShowElapsedSnoozTime(String snoozTime) {
        int snooz = Integer.valueOf(snoozTime);
        final String TimeConvert = Database.AddZero(snooz / 60) + ":" + Database.AddZero(snooz % 60);
        Log.e(TAG, "TimeConvert=" + TimeConvert);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView_snooze.setText(TimeConvert);
            }
        });
    }

    /**
     * Runs when the snooze value reaches "0": it clears Snoozing, restores the button label and
     * clicks, then wakes and unlocks the screen again.
     */
    private void EnableSnoozAgain() {
        Snoozing = false;
        TextView_snooze.setText(R.string.alarm_snooze);
        TextView_snooze.setEnabled(true);
        TextView_snooze.setClickable(true);
        WakeMeAndUnlockME();
    }

    /**
     * Splits the total play time the same way as the snooze value, so "75" becomes 1 and 15; "0"
     * never reaches here because the receiver stops the alarm instead.
     */
    private void TotalElapsedTime(String TotalTime) {
        int TT = Integer.valueOf(TotalTime);
        final String TimeConvert = Database.AddZero(TT / 60) + ":" + Database.AddZero(TT % 60);
        Log.e(TAG, "TimeConvert=" + TimeConvert);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView_totaltime.setText(TimeConvert);
            }
        });
    }

    /**
     * Display options built in onCreate for the logo load.
     */
    DisplayImageOptions options;

    /**
     * Receives the service's AlarmInfo broadcasts; it is registered without a handler, so
     * onReceive runs on the main thread and may touch views directly.
     */
    private class MyAlarmReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "MyAlarmReceiver=" + "started");
            // The three extras are checked independently, so one broadcast can carry several of
            // them.
            if (intent.hasExtra("AlarmInfoData")) {
                String AlarmInfoData = intent.getStringExtra("AlarmInfoData");
                Log.e(TAG, "AlarmInfoData=" + AlarmInfoData);
                // "-2" is the only AlarmInfoData value acted on, and it switches to the bundled
                // alarm sound.
                if (AlarmInfoData.equals("-2")) {
                    PlayDefaultRingTone();
                }
            }
            if (intent.hasExtra("totalplaytime")) {
                String totalplaytime = intent.getStringExtra("totalplaytime");
                Log.e(TAG, "AlarmInfoData=" + totalplaytime);
                // A total of "0" ends the whole alarm; any other value is shown.
                if (totalplaytime.equals("0")) {
                    StopAlarm();
                } else {
                    TotalElapsedTime(totalplaytime);
                }
            }
            if (intent.hasExtra("snoozTime")) {
                String snoozTime = intent.getStringExtra("snoozTime");
                Log.e(TAG, "snoozTime=" + snoozTime);
                // A snooze value of "0" ends snoozing; any other value means snoozing is in
                // progress, so local sound is kept off while the time is shown.
                if (snoozTime.equals("0")) {
                    EnableSnoozAgain();
                } else {
                    StopDefaultRingTone();
                    ShowElapsedSnoozTime(snoozTime);
                }
            }
        }
    }

}
