package com.JaltaVik.cloudradioPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MySleepServiceTest {

    private static final String RADIO = "com.JaltaVik.cloudradioPro.services.MediaService";
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Integer> left = new ArrayList<>();

    /** Starts the timer for the seconds while the radio service runs. */
    private ServiceController<MySleepService> start(int seconds) {
        ActivityManager.RunningServiceInfo radio = new ActivityManager.RunningServiceInfo();
        radio.service = new ComponentName(app, RADIO);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(radio));
        app.getSharedPreferences("Sleep_Setting", 0).edit()
                .putString("IsSleepEnabled", "1").putInt("Sleep_when", seconds).commit();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                left.add(intent.getIntExtra("SLEEPTIME", -1));
            }
        }, new IntentFilter("Sleep_Timer"), Context.RECEIVER_NOT_EXPORTED);
        Intent intent = new Intent(app, MySleepService.class).putExtra("Sleep_when", seconds);
        return Robolectric.buildService(MySleepService.class, intent).create().startCommand(0, 1);
    }

    /** Counts the seconds down, then stops the radio, clears the setting and stops itself. */
    @Test
    public void countdownStopsPlayback() {
        ServiceController<MySleepService> service = start(3);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of(2, 1), left);
        assertNull(shadowOf(app).getNextStartedService());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of(2, 1, 0), left);
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals(RADIO, stop.getComponent().getClassName());
        assertEquals("com.msoft.cloudradio.player.ACTION_STOP", stop.getAction());
        assertEquals("0", app.getSharedPreferences("Sleep_Setting", 0).getString("IsSleepEnabled", ""));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    /** Turning the timer off in the sleep setting ends the countdown; the radio plays on. */
    @Test
    public void disabledTimerStopsCountdownOnly() {
        ServiceController<MySleepService> service = start(5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        app.getSharedPreferences("Sleep_Setting", 0).edit().putString("IsSleepEnabled", "0").commit();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(List.of(4), left);
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
