/*
 * Drives MySleepService, the sleep timer, in two ways: through the main screen's drawer dialog
 * while a station really plays, and directly through a service controller fed with the sleep
 * preferences. Countdown progress is seen in two places: in the text of the reopened dialog, and
 * in the seconds carried by the "Sleep_Timer" broadcasts that start() collects into the left list.
 * Time moves only when the tests idle the main looper, so every wait is a chosen number of
 * simulated seconds. The after hook resets the shared playback state between tests.
 */
package com.JaltaVik.cloudradioPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.TextView;
import android.widget.TimePicker;

import com.JaltaVik.cloudradioPro.services.MediaService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MySleepServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Seconds left, one entry per Sleep_Timer broadcast in arrival order; -1 marks a broadcast
     * without the SLEEPTIME extra.
     */
    private final List<Integer> left = new ArrayList<>();

    @After
    public void reset() {
        TestPlayback.reset();
    }

    /** Starts the timer for the seconds. */
    private ServiceController<MySleepService> start(int seconds) {
        // The preferences are written before the service is created, with the same seconds the
        // intent extra carries.
        app.getSharedPreferences("Sleep_Setting", 0).edit()
                .putString("IsSleepEnabled", "1").putInt("Sleep_when", seconds).commit();
        // The receiver stays registered for the rest of the test, so every later tick lands in
        // left.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                left.add(intent.getIntExtra("SLEEPTIME", -1));
            }
        }, new IntentFilter("Sleep_Timer"), Context.RECEIVER_NOT_EXPORTED);
        Intent intent = new Intent(app, MySleepService.class).putExtra("Sleep_when", seconds);
        // The service is created and given one start command with flags 0 and start id 1; the
        // returned controller lets the test reach the running service.
        return Robolectric.buildService(MySleepService.class, intent).create().startCommand(0, 1);
    }

    /**
     * From the drawer's sleep dialog: one minute chosen starts the timer; the dialog opened again
     * shows the time left; at zero the playing station stops.
     */
    @Test
    @Config(application = MyApplication.class)
    public void sleepDialogTimerStopsThePlayingStation() throws Exception {
        TestServer.ensureUp();
        TestPlayback.installDecoders();
        TestPlayback.play(app, new Station(2, "isarjazz", "Isar Jazz Lounge", null, null, null, null, null, null, null,
                "de", null, null, null, null, null, null, null, null, null, null, null, null, null, 103,
                "http://radio-catalog.example:8080/stream/isarjazz", "32", "mp3", "1", null));

        TabStationsActivity main = Robolectric.buildActivity(TabStationsActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) SettingsTest.openFromDrawer(main, "Sleep", "Sleep").getDialog();
        ((TimePicker) dialog.findViewById(R.id.timePicker1)).setCurrentMinute(1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Two simulated seconds let the timer start counting before the dialog is opened again.
        seconds(2);

        dialog = (AlertDialog) SettingsTest.openFromDrawer(main, "Sleep", "Sleep").getDialog();
        seconds(1);
        // Sixty seconds minus the two and then the one simulated second gives 57, and the station
        // must still be playing.
        assertEquals("00:00:57", ((TextView) dialog.findViewById(R.id.textView_timer)).getText().toString());
        assertTrue(MediaService.isPlaying);

        // The remaining 57 seconds bring the countdown to zero; the stop is then polled for up to
        // five seconds rather than asserted at once.
        seconds(57);
        TestPlayback.waitFor("stopped", 5000, () -> !MediaService.isPlaying);
    }

    /** Lets the seconds pass on the main looper while the player's threads and the started services run. */
    private static void seconds(int count) throws InterruptedException {
        // Each simulated second first runs the services started meanwhile, then advances the main
        // looper by one second, then sleeps 20 ms of real time so background threads get to run.
        for (int i = 0; i < count; i++) {
            TestPlayback.runStartedServices();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
        }
    }

    /** Turning the timer off in the sleep setting ends the countdown. */
    @Test
    public void disabledTimerStopsCountdownOnly() {
        ServiceController<MySleepService> service = start(5);
        // One second off five leaves 4, the single broadcast this test expects.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        app.getSharedPreferences("Sleep_Setting", 0).edit().putString("IsSleepEnabled", "0").commit();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Ten more seconds pass after the setting is switched off, yet the list holds only that 4:
        // no further tick was broadcast, and the service stopped itself.
        assertEquals(List.of(4), left);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
