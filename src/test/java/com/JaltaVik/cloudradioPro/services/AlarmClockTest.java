/*
 * Saves one alarm by walking the favourites tab, AlarmList and AlarmClockV2, then fires its
 * PendingIntent through the AlarmManager shadow and follows AlarmClockService through playing,
 * snoozing, stopping, play-time expiry and re-scheduling after a boot. Each next screen is built
 * from the intent the previous one started, read with started(). Scheduled alarms are matched to
 * the saved alarm through their alarmId extra. The services, the launcher and the player keep
 * static fields, which tearDown resets after every test.
 */
package com.JaltaVik.cloudradioPro.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.JaltaVik.cloudradioPro.Activities.AlarmClockV2;
import com.JaltaVik.cloudradioPro.Activities.AlarmLauncher;
import com.JaltaVik.cloudradioPro.Activities.AlarmList;
import com.JaltaVik.cloudradioPro.FavouriteStations;
import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.Station;
import com.JaltaVik.cloudradioPro.TabStationsActivity;
import com.JaltaVik.cloudradioPro.TestPlayback;
import com.JaltaVik.cloudradioPro.TestServer;
import com.JaltaVik.cloudradioPro.data.AlarmClockConfig;
import com.JaltaVik.cloudradioPro.util.Database;
import com.google.android.exoplayer2.Player;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * An alarm set on the alarm screens (favourites menu -> AlarmList -> AlarmClockV2)
 * wakes AlarmClockService at its time, which plays the station (from the stand-in server) and
 * opens AlarmLauncher; snooze, stop, the play time, the next day of a repeating alarm, and the
 * alarms set again after a boot.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmClockTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    @After
    public void tearDown() {
        TestPlayback.reset();
        AlarmLauncher.stopped = true;
        // The player is static, so it is released and nulled here or the next test would find this
        // test's player.
        if (AlarmClockService.player != null) AlarmClockService.player.release();
        AlarmClockService.player = null;
        AlarmClockService.alarmClockConfigSaved = null;
        AlarmClockService.isSnoozActive = false;
        AlarmLauncher.alarm_id = -1;
        AlarmLauncher.Snoozing = false;
    }

    @Test
    public void aOnceAlarmRingsWithItsStationSnoozesAndStops() throws Exception {
        AlarmClockConfig alarm = saveOnTheScreen(-1);
        ScheduledAlarm set = alarmOf(alarm);
        // nextTime works out the expected trigger from the saved start time on its own, so
        // equality shows the screen scheduled exactly the alarm's next occurrence.
        assertEquals(nextTime(alarm).getTimeInMillis(), set.triggerAtTime);

        AlarmLauncher launcher = ring(set);

        launcher.findViewById(R.id.TextView_snooze).performClick();
        TestPlayback.waitFor("snoozed", 10000, () -> AlarmClockService.isSnoozActive);
        // After a snooze the player still exists but is idle, not released.
        assertEquals(Player.STATE_IDLE, AlarmClockService.player.getPlaybackState());
        long inFive = System.currentTimeMillis() + 5 * 60000;
        // Snooze schedules the same alarm again about five minutes on; it is compared within 61 s
        // rather than exactly, since the service takes the time at its own moment.
        assertTrue(Math.abs(alarmOf(alarm).triggerAtTime - inFive) < 61000);

        launcher = ring(alarmOf(alarm));
        launcher.findViewById(R.id.TextView_stop).performClick();
        // The stop click disables the alarm in the database, and that write is what the test waits
        // for.
        TestPlayback.waitFor("stopped", 10000, () -> Database.getAlarmById(context, alarm.id).enabled == 0);
        assertNull(AlarmClockService.player);
        assertTrue(launcher.isFinishing());
        assertEquals(0, Database.getAlarmById(context, alarm.id).enabled);
        // A stopped once alarm leaves nothing scheduled under its id.
        assertNull(alarmOf(alarm));
    }

    @Test
    public void aRepeatingAlarmEndsAfterItsPlayTimeAndIsSetForItsNextDayAgainAfterABoot() throws Exception {
        Calendar inFive = Calendar.getInstance();
        inFive.add(Calendar.MINUTE, 5);
        // DAY_OF_WEEK runs 1 (Sunday) to 7, so minus one gives the 0 to 6 index of the repeat
        // boxes; adding 2 modulo 7 picks two days after the screen's default time. For example,
        // Friday (6) gives (5 + 2) % 7 = 0, Sunday. inFive is used because five minutes ahead can
        // already be the next day.
        int inTwoDays = (inFive.get(Calendar.DAY_OF_WEEK) - 1 + 2) % 7;
        AlarmClockConfig alarm = saveOnTheScreen(inTwoDays);
        Calendar start = nextTime(alarm);
        // Shows nextTime moved forward to the repeat weekday.
        assertEquals(inTwoDays, start.get(Calendar.DAY_OF_WEEK) - 1);
        assertEquals(start.getTimeInMillis(), alarmOf(alarm).triggerAtTime);

        ring(alarmOf(alarm));
        ScheduledAlarm playTimeOver = null;
        for (ScheduledAlarm a : shadowOf(alarmManager).getScheduledAlarms()) {
            // The play-time alarm is the scheduled one whose saved intent has the stop extra "2";
            // the last such alarm found is kept.
            if ("2".equals(shadowOf(a.operation).getSavedIntent().getStringExtra("stop"))) playTimeOver = a;
        }
        assertNotNull(playTimeOver);
        shadowOf(alarmManager).fireAlarm(playTimeOver);
        TestPlayback.waitFor("play time over", 10000, () -> AlarmClockService.player == null);
        // A repeating alarm stays enabled after its play time and stays set for the same start.
        assertEquals(1, Database.getAlarmById(context, alarm.id).enabled);
        assertEquals(start.getTimeInMillis(), alarmOf(alarm).triggerAtTime);

        // Cancels the alarm as a reboot clears alarms, under its scheduled id Integer.MAX_VALUE
        // minus the saved id; the BOOT_COMPLETED broadcast must then set it again for the same
        // time.
        Database.CancelAlarmForAlarm(context, Integer.MAX_VALUE - alarm.id);
        assertNull(alarmOf(alarm));
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        TestPlayback.waitFor("alarm set again", 5000, () -> alarmOf(alarm) != null);
        assertEquals(start.getTimeInMillis(), alarmOf(alarm).triggerAtTime);
    }

    @Test
    public void aStationThatCannotBePlayedRingsTheBuiltInTone() throws Exception {
        // nothing listens on port 1: the station is down
        AlarmClockConfig alarm = saveOnTheScreen(-1, "http://radio-catalog.example:1/stream/alpenwelle");
        // Every media source the shadow MediaPlayer sees gets a 3000 ms duration and no
        // preparation delay, so the built-in tone can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        shadowOf(alarmManager).fireAlarm(alarmOf(alarm));
        // alarm_mp3 only appears once the service has given up on the unreachable stream, which
        // can take many seconds.
        TestPlayback.waitFor("the built-in tone", 30000, () -> TestPlayback.running(AlarmClockService.class) != null
                && TestPlayback.running(AlarmClockService.class).alarm_mp3 != null);
        assertTrue(TestPlayback.running(AlarmClockService.class).alarm_mp3.isPlaying());
    }

    @Test
    public void anAlarmStoppedBeforeItsStationPlaysStaysSilent() throws Exception {
        AlarmClockConfig alarm = saveOnTheScreen(-1);
        TestServer.ensureUp();
        TestPlayback.installDecoders();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        shadowOf(alarmManager).fireAlarm(alarmOf(alarm));
        Intent[] shown = {null};
        // started() throws until AlarmLauncher's intent is queued, so the supplier maps that to
        // false and waitFor keeps running services for up to 4 s.
        TestPlayback.waitFor("the alarm screen", 4000, () -> {
            try {
                shown[0] = started(AlarmLauncher.class);
                return true;
            } catch (AssertionError notYet) {
                return false;
            }
        });
        AlarmClockService service = TestPlayback.running(AlarmClockService.class);
        // stopped within the 5 s the service waits for its screen before it plays the station
        Robolectric.buildActivity(AlarmLauncher.class, shown[0]).setup().get().findViewById(R.id.TextView_stop).performClick();
        // end is fixed before waitFor starts, so the wait lasts 10 s of real time after the stop
        // click, past the service's 5 s wait, while the looper and services keep running.
        long end = System.currentTimeMillis() + 10000;
        TestPlayback.waitFor("the station's start time passed", 15000, () -> System.currentTimeMillis() > end);
        // Passes whether neither sound was created or neither plays.
        assertTrue(service.alarm_mp3 == null || !service.alarm_mp3.isPlaying());
        assertTrue(AlarmClockService.player == null || !AlarmClockService.player.isPlaying());
    }

    @Test
    public void withNoFavouriteTheAlarmScreenOpensAndSavesNoAlarm() {
        AlarmList list = Robolectric.buildActivity(AlarmList.class).setup().get();
        find(list.findViewById(R.id.arcMenu), com.bvapp.arcmenulibrary.widget.FloatingActionButton.class).performClick();
        AlarmClockV2 screen = Robolectric.buildActivity(AlarmClockV2.class, started(AlarmClockV2.class)).setup().get();
        screen.findViewById(R.id.SaveAlarmSetting).performClick();
        // getAllAlarm fills the list it is given and returns it, so an empty result means the
        // click saved nothing.
        assertTrue(Database.getAllAlarm(context, new ArrayList<>()).isEmpty());
    }

    /**
     * Opens the alarm screens from the favourites menu with one favourite and saves an enabled
     * alarm at the screen's default time (5 minutes ahead), 40 % volume, vibrate and increasing
     * sound, repeating on the given day (0 Sunday to 6 Saturday; -1 once).
     */
    private AlarmClockConfig saveOnTheScreen(int repeatDay) {
        return saveOnTheScreen(repeatDay, "http://radio-catalog.example:8080/stream/alpenwelle");
    }

    private AlarmClockConfig saveOnTheScreen(int repeatDay, String streamUrl) {
        // The station goes into the local database first, so the spinner on AlarmClockV2 offers it
        // and selects it.
        Database.InsertDataIntoLocalDataBase(context, new Station(1, "alpenwelle", "Alpenwelle Pop", null, null,
                null, null, null, null, null, "at", null, null, null, null, null, null, null, null, null, null, null,
                null, null, 101, streamUrl, "128", "mp3", "1", null));
        ActivityController<TabStationsActivity> main = Robolectric.buildActivity(TabStationsActivity.class).setup();
        favouritesTab(main.get()).getView().findViewById(R.id.menu_item_alarm).performClick();
        // Each screen is paused and stopped before the next is built, as happens when one screen
        // opens another.
        main.pause().stop();
        ActivityController<AlarmList> list = Robolectric.buildActivity(AlarmList.class, started(AlarmList.class)).setup();
        find(list.get().findViewById(R.id.arcMenu), com.bvapp.arcmenulibrary.widget.FloatingActionButton.class).performClick();
        list.pause().stop();
        AlarmClockV2 screen = Robolectric.buildActivity(AlarmClockV2.class, started(AlarmClockV2.class)).setup().get();
        assertEquals("Alpenwelle Pop", ((Spinner) screen.findViewById(R.id.spinner_station_choose)).getSelectedItem());

        ((Switch) screen.findViewById(R.id.switch_enabled)).setChecked(true);
        ((CheckBox) screen.findViewById(R.id.checkBox_vibrate)).setChecked(true);
        ((CheckBox) screen.findViewById(R.id.checkBox_inc_sound)).setChecked(true);
        screen.findViewById(R.id.LinearLayout_alarm_volume).performClick();
        ((SeekBar) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), SeekBar.class)).setProgress(40);
        ok();
        if (repeatDay >= 0) {
            screen.findViewById(R.id.LinearLayoutRepetation).performClick();
            // repeatDay indexes this array, so 0 checks checkBox1 and 6 checks checkBox7.
            int[] boxes = {R.id.checkBox1, R.id.checkBox2, R.id.checkBox3, R.id.checkBox4, R.id.checkBox5,
                    R.id.checkBox6, R.id.checkBox7};
            ((CheckBox) ShadowDialog.getLatestDialog().findViewById(boxes[repeatDay])).setChecked(true);
            ok();
        }
        screen.findViewById(R.id.SaveAlarmSetting).performClick();
        assertTrue(screen.isFinishing());

        ArrayList<AlarmClockConfig> saved = Database.getAllAlarm(context, new ArrayList<>());
        assertEquals(1, saved.size());
        AlarmClockConfig alarm = saved.get(0);
        assertEquals("Alpenwelle Pop", alarm.name);
        // A repeat day is saved as its index in text, such as "3", and a once alarm as an empty
        // string, which nextTime reads as no repeat.
        assertEquals(repeatDay >= 0 ? "" + repeatDay : "", alarm.Repeat_alarm);
        assertEquals(40, alarm.alarm_volume);
        assertEquals(1, alarm.vibrate);
        assertEquals(1, alarm.inc_sound);
        return alarm;
    }

    /** Runs the alarm service as AlarmManager starts it; it plays the station and opens AlarmLauncher. */
    private AlarmLauncher ring(ScheduledAlarm alarm) throws Exception {
        TestServer.ensureUp();
        TestPlayback.installDecoders();
        shadowOf(alarmManager).fireAlarm(alarm);
        // waitFor runs the service that the fired alarm started, until its player plays.
        TestPlayback.waitFor("the station plays", 30000, () -> AlarmClockService.player != null
                && AlarmClockService.player.isPlaying());
        // Only after the station plays is AlarmLauncher's intent read, and the activity is built
        // from it.
        Intent shown = started(AlarmLauncher.class);
        AlarmLauncher launcher = Robolectric.buildActivity(AlarmLauncher.class, shown).setup().get();
        assertEquals("Alpenwelle Pop", ((TextView) launcher.findViewById(R.id.TextView_station_name)).getText().toString());
        return launcher;
    }

    /** The alarm set for the saved alarm (it runs under Integer.MAX_VALUE - its id), or null. */
    private ScheduledAlarm alarmOf(AlarmClockConfig alarm) {
        for (ScheduledAlarm a : shadowOf(alarmManager).getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            // The saved intent carries the alarm under Integer.MAX_VALUE minus its id, so id 1 is
            // found under 2147483646; the first match is returned.
            if (i.getIntExtra("alarmId", -1) == Integer.MAX_VALUE - alarm.id) return a;
        }
        return null;
    }

    /** The alarm's start time from now on (today when still ahead), on its repeat day if it has one. */
    private static Calendar nextTime(AlarmClockConfig alarm) {
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, AlarmClockService.GetHours(alarm.Start_time));
        at.set(Calendar.MINUTE, AlarmClockService.GetMinutes(alarm.Start_time));
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        // A time not after now, an equal one included, moves to tomorrow.
        if (!at.after(Calendar.getInstance())) at.add(Calendar.DATE, 1);
        // With a repeat day, one day is added until DAY_OF_WEEK minus one equals it, at most six
        // times. For example, from Monday (index 1) with repeat "3" it moves two days to
        // Wednesday.
        while (!alarm.Repeat_alarm.isEmpty() && !alarm.Repeat_alarm.equals("" + (at.get(Calendar.DAY_OF_WEEK) - 1))) {
            at.add(Calendar.DATE, 1);
        }
        return at;
    }

    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper's pending work so that what the positive button posted is done
        // before the test reads the screen again.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent started(Class<?> screen) {
        Intent next;
        // Each call takes intents off the queue, so intents for other screens that came before the
        // wanted one are used up; it throws once the queue is empty.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) return next;
        }
        throw new AssertionError(screen.getSimpleName() + " not started");
    }

    private static android.view.View find(android.view.View view, Class<?> type) {
        // Searches depth-first and returns the first view of the type found, the given view
        // included, or null.
        if (type.isInstance(view)) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static FavouriteStations favouritesTab(TabStationsActivity main) {
        // Looks through the fragments the activity's support manager holds after setup, and fails
        // when none is the favourites tab.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FavouriteStations) return (FavouriteStations) f;
        }
        throw new AssertionError("no favourites tab");
    }
}
