package com.JaltaVik.cloudradioPro;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * The sleep timer. Counts down the "Sleep_when" seconds it is started with, broadcasting
 * "Sleep_Timer" with the seconds left ("SLEEPTIME") once a second; at 0 it stops the radio and
 * clears the setting. Turning the setting off in SleepSetting ends the countdown.
 */
public class MySleepService extends Service {

    static final String MY_SLEEP_ACTION = "Sleep_Timer";
    private static final String RADIO_SERVICE = "com.JaltaVik.cloudradioPro.services.MediaService";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int secondsLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            SharedPreferences settings = getSharedPreferences("Sleep_Setting", 0);
            if (!settings.getString("IsSleepEnabled", "0").equals("1")) {
                stopSelf();
                return;
            }
            secondsLeft--;
            Intent intent = new Intent(MY_SLEEP_ACTION);
            intent.setPackage(getPackageName());
            intent.putExtra("SLEEPTIME", secondsLeft);
            sendBroadcast(intent);
            if (secondsLeft > 0) {
                handler.postDelayed(this, 1000);
                return;
            }
            if (isRadioRunning()) {
                startService(new Intent().setClassName(MySleepService.this, RADIO_SERVICE)
                        .setAction("com.msoft.cloudradio.player.ACTION_STOP"));
            }
            settings.edit().putString("IsSleepEnabled", "0").putInt("Sleep_when", 0).commit();
            stopSelf();
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new start replaces the countdown that runs.
        handler.removeCallbacks(tick);
        secondsLeft = intent == null ? 0 : intent.getIntExtra("Sleep_when", 0);
        if (secondsLeft <= 0) {
            stopSelf();
            return START_NOT_STICKY;
        }
        handler.postDelayed(tick, 1000);
        return START_NOT_STICKY;
    }

    /**
     * Whether the radio service runs, so the stop does not start it.
     */
    private boolean isRadioRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (RADIO_SERVICE.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(tick);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
