/*
 * Robolectric tests for scheduled recording. They cover the Schedule form opened from TabSchedule,
 * the schedule rows in Database, alarms seen through ShadowAlarmManager, MyWakeUpReceiver,
 * DownloadSchedulerService and MyScheduleRecordingService's minute loop. Time is moved with Joda's
 * DateTimeUtils offsets, each computed as the target time minus the real current time, while the
 * test's own timeouts keep using real time. Robolectric only records service starts, so
 * deliverStart() picks the requested DownloadSchedulerService start and runs it through one
 * ServiceController. waitFor() then polls files and rows, idling the main looper between 50 ms
 * sleeps. realTime restores the clock, stops the schedule loop's thread and waits for the download
 * threads, so that nothing keeps writing into the next test.
 */
package com.JaltaVik.cloudradioPro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

import com.JaltaVik.cloudradioPro.Activities.Schedule_update;
import com.JaltaVik.cloudradioPro.Broadcast.MidNightAlarmReceiver;
import com.JaltaVik.cloudradioPro.Broadcast.MyWakeUpReceiver;
import com.JaltaVik.cloudradioPro.ScheduledDownloader.DownloadSchedulerService;
import com.JaltaVik.cloudradioPro.util.Database;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

/**
 * Scheduled recording: the form saves a schedule and sets its alarm; the alarm starts the
 * download service, which records the stand-in stream into the scheduled-recording folder until
 * the end time.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    /**
     * The listen URL given to every schedule; the saved schedule must carry it unchanged.
     */
    private static final String STREAM = "http://radio-catalog.example:8080/stream/isarjazz";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Scheduled recordings land in their own subfolder of "Cloud Radio".
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Cloud Radio/Scheduled Recording");
    /**
     * Set on the first deliverStart() call; realTime only waits for download threads when one was
     * started.
     */
    private ServiceController<DownloadSchedulerService> service;

    @Before
    public void aFavourite() {
        // The form takes its station from the favourites, and the last test shows that without one
        // nothing is saved.
        Database.InsertDataIntoLocalDataBase(context, new Station(2, "isarjazz", "Isar Jazz", null, null, null, null,
                null, null, null, "de", null, null, null, null, null, null, null, null, null, null, null, null, null,
                103, STREAM, "32", "mp3", "1", null));
    }

    @After
    public void realTime() throws InterruptedException {
        // Drops any offset a test set, so the next test starts at real time.
        DateTimeUtils.setCurrentMillisSystem();
        // Clearing the active flag, interrupting and joining for up to 10 s stops the loop thread.
        // Nulling the field lets the next test's service start a fresh loop.
        if (MyScheduleRecordingService.MyScheduleThread != null) {
            MyScheduleRecordingService.IsScheduleServiceActive = false;
            MyScheduleRecordingService.MyScheduleThread.interrupt();
            MyScheduleRecordingService.MyScheduleThread.join(10000);
            MyScheduleRecordingService.MyScheduleThread = null;
        }
        if (service != null) {
            // let the download thread see the end and the service's loop finish
            waitFor(() -> !downloadThreadsRunning(), 10000);
        }
    }

    @Test
    public void aScheduleSavedFromTheFormIsListedWithItsAlarmAndEdited() throws Exception {
        ScheduleRecords saved = saveFromTheForm("Night jazz");
        assertEquals("Isar Jazz", saved.Station_name);
        assertEquals(STREAM, saved.listen_url);
        // "." is what a one-off schedule saved from the form stores as its repeat days.
        assertEquals(".", saved.Repeat_record);
        assertEquals(1, saved.active);

        ShadowAlarmManager.ScheduledAlarm alarm = alarmOf(saved.id);
        // The alarm must fire at the saved start, parsed at minute precision.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(saved.Start_time).getTime(), alarm.triggerAtTime);

        TabSchedule tabs = Robolectric.buildActivity(TabSchedule.class).setup().get();
        ListView list = scheduleList(tabs).getView().findViewById(R.id.listView_list_schedule);
        assertEquals(1, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        // Each row shows the recording name followed by the station name in brackets.
        assertEquals("Night jazz[Isar Jazz]", ((TextView) row.findViewById(R.id.textView_station_name)).getText().toString());
        assertEquals(context.getString(R.string.schedule_waiting), ((TextView) row.findViewById(R.id.textView_active)).getText().toString());

        // a tap opens it for editing
        list.performItemClick(row, 0, 0);
        // The row click only records the start of Schedule_update, so the edit screen is built
        // from that intent.
        Schedule_update edit = Robolectric.buildActivity(Schedule_update.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) edit.findViewById(R.id.editText_recordingname)).setText("Late jazz");
        edit.findViewById(R.id.Add_new_Schedule_to_my_list).performClick();
        assertTrue(edit.isFinishing());
        ScheduleRecords edited = Database.getDataScheduleById(context, saved.id);
        assertEquals("Late jazz", edited.Record_name);
        // Only the name changed; the start time stays as first saved.
        assertEquals(saved.Start_time, edited.Start_time);
        // Still one schedule, so the edit updated the row instead of adding one.
        assertEquals(1, Database.LoadSchedulesList(context, 0).size());
    }

    @Test
    public void aPastStartIsMovedToNowAndTheDurationCountsFromIt() throws Exception {
        Schedule form = openTheForm();
        // a day later the start the pickers show is past: OK keeps one minute from now instead
        DateTimeUtils.setCurrentMillisOffset(24 * 3600 * 1000L);
        form.findViewById(R.id.StartRecording).performClick();
        // Confirming the start dialog with a past time makes the form use one minute from now.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.Duration).performClick();
        AlertDialog duration = ShadowAlertDialog.getLatestAlertDialog();
        ((TimePicker) shadowOf(duration).getView()).setCurrentMinute(30);
        duration.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ScheduleRecords saved = save(form, "Night jazz");
        // For a start of 10:05, the end must be 10:35.
        assertEquals(at(saved.Start_time) + 30 * 60000, at(saved.End_time));
    }

    @Test
    public void itsAlarmRecordsTheStreamUntilTheEndAndMarksItDone() throws Exception {
        TestServer.ensureUp();
        ScheduleRecords schedule = saveFromTheForm("Night jazz");
        File file = fireItsAlarm(schedule);
        // Files from the alarm path are named "name[station]_" followed by a suffix, so only the
        // prefix is checked.
        assertTrue(file.getName(), file.getName().startsWith("Night jazz[Isar Jazz]_"));

        // the clock reaches the end time
        DateTimeUtils.setCurrentMillisOffset(at(schedule.End_time) + 1000 - System.currentTimeMillis());
        // A final_state of 1 marks the recording done; active must also drop to 0.
        waitFor(() -> Database.getDataScheduleById(context, schedule.id).final_state == 1, 10000);
        ScheduleRecords done = Database.getDataScheduleById(context, schedule.id);
        assertEquals(0, done.active);

        // the file holds the stream's audio as served
        byte[] stream = Files.readAllBytes(new File("stubs/server/data/loop.mp3").toPath());
        byte[] recorded = Files.readAllBytes(file.toPath());
        assertTrue(recorded.length > 8000);
        // The file is compared in chunks of stream length, each against the stream's start, so it
        // must be the served file repeated from its first byte with nothing inserted. With a
        // 5000-byte stream and 12000 recorded bytes, the chunks are 5000, 5000 and 2000.
        for (int i = 0; i < recorded.length; i += stream.length) {
            int n = Math.min(stream.length, recorded.length - i);
            assertArrayEquals(Arrays.copyOf(stream, n), Arrays.copyOfRange(recorded, i, i + n));
        }
        // it lists in the recorded files tab
        TabSchedule tabs = Robolectric.buildActivity(TabSchedule.class).setup().get();
        ListView files = recordedFiles(tabs).getView().findViewById(R.id.listView_files);
        // The recorded-files tab lists this one file.
        assertEquals(1, files.getAdapter().getCount());
    }

    @Test
    public void aRepeatingScheduleGetsItsNextAlarmAfterItsRecording() throws Exception {
        TestServer.ensureUp();
        Calendar start = Calendar.getInstance();
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        // Calendar numbers Sunday as 1, so subtracting 1 gives today's digit on a 0 = Sunday
        // scale, for example "1" on a Monday.
        String today = "" + (start.get(Calendar.DAY_OF_WEEK) - 1);
        String startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(start.getTime());
        // Start and end share one minute, the duration is "1" and the only repeat day is today.
        ScheduleRecords weekly = new ScheduleRecords(0, "Isar Jazz", "isarjazz", "103", STREAM, "1", "", startTime,
                startTime, "1", today, (short) 1, "Weekly", (short) 0, (short) 0, (short) 0, (short) 0);
        Database.InsertNewScheduleRecording(context, weekly);

        // the host: the alarm goes off
        context.sendBroadcast(new Intent(context, MyWakeUpReceiver.class).putExtra("schedule_id", weekly.id));
        recordingStarted(weekly);
        // Moving the clock 61 s past the start passes the one-minute end, so the recording
        // finishes and the next alarm is planned.
        DateTimeUtils.setCurrentMillisOffset(start.getTimeInMillis() + 61000 - System.currentTimeMillis());
        waitFor(() -> alarmOrNull(weekly.id) != null, 10000);

        Calendar next = (Calendar) start.clone();
        next.add(Calendar.DATE, 7);
        // The next alarm is the same minute seven days later, and the schedule stays active.
        assertEquals(next.getTimeInMillis(), alarmOf(weekly.id).triggerAtTime);
        assertEquals(1, Database.getDataScheduleById(context, weekly.id).active);
    }

    @Test
    public void theNotificationsCancelStopsTheRecording() throws Exception {
        TestServer.ensureUp();
        ScheduleRecords schedule = saveFromTheForm("Night jazz");
        File file = fireItsAlarm(schedule);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(nm).getNotification(schedule.id) != null, 10000);
        Notification recording = shadowOf(nm).getNotification(schedule.id);
        // The notification's first action sends a PendingIntent that asks for a service start,
        // which deliverStart() then runs.
        recording.actions[0].actionIntent.send();
        deliverStart();

        // stopped before its end: recorded with errors, not active any more
        waitFor(() -> Database.getDataScheduleById(context, schedule.id).final_state == 2, 10000);
        assertEquals(0, Database.getDataScheduleById(context, schedule.id).active);
        long size = file.length();
        // An unchanged size after 1.5 s shows that nothing more is written.
        Thread.sleep(1500);
        assertEquals(size, file.length());
    }

    @Test
    public void theScheduleServicesMinuteCheckRecordsAScheduleDueNow() throws Exception {
        TestServer.ensureUp();
        Calendar start = Calendar.getInstance();
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.MINUTE, 2);
        ScheduleRecords now = new ScheduleRecords(0, "Isar Jazz", "isarjazz", "103", STREAM, "1", "",
                format.format(start.getTime()), format.format(end.getTime()), "2", ".", (short) 1, "Now", (short) 0,
                (short) 0, (short) 0, (short) 0);
        Database.InsertNewScheduleRecording(context, now);

        // the clock shows the 58th second of the start minute: the check comes 3 s later
        DateTimeUtils.setCurrentMillisOffset(start.getTimeInMillis() + 58000 - System.currentTimeMillis());
        ServiceController<MyScheduleRecordingService> started = Robolectric.buildService(MyScheduleRecordingService.class)
                .create().startCommand(0, 1);
        MyScheduleRecordingService recorder = started.get();
        // a second start while its loop runs starts no second loop
        started.startCommand(0, 2);
        Thread.sleep(1000);
        assertEquals(1, Thread.getAllStackTraces().values().stream().filter(frames -> Arrays.stream(frames)
                .anyMatch(e -> e.getMethodName().equals("TheMainScheduleAlgorithm"))).count());
        // its daily alarm goes to the receiver that plans the day's recordings
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // One scheduled alarm must repeat every day and target MidNightAlarmReceiver.
        assertTrue(shadowOf(am).getScheduledAlarms().stream().anyMatch(a -> a.interval == AlarmManager.INTERVAL_DAY
                && shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(MidNightAlarmReceiver.class.getName())));
        // The minute check names the file "name[station].mp3", without the suffix the alarm path
        // adds.
        File file = new File(folder, "Now[Isar Jazz].mp3");
        waitFor(() -> file.length() > 8000, 20000);

        DateTimeUtils.setCurrentMillisOffset(end.getTimeInMillis() + 1000 - System.currentTimeMillis());
        waitFor(() -> Database.getDataScheduleById(context, now.id).final_state == 1, 10000);
        assertEquals(0, Database.getDataScheduleById(context, now.id).active);
        // The service's output stream must be closed once the end time has passed.
        assertFalse("the recorded file is closed", recorder.fileOutputStream.getChannel().isOpen());
    }

    @Test
    public void onANewDayEachRepeatOfTheDayIsActiveAgain() throws Exception {
        Calendar morning = Calendar.getInstance();
        morning.set(Calendar.HOUR_OF_DAY, 10);
        morning.set(Calendar.MINUTE, 0);
        // The clock is set to 10:00:58 today, just before a minute check.
        morning.set(Calendar.SECOND, 58);
        DateTimeUtils.setCurrentMillisOffset(morning.getTimeInMillis() - System.currentTimeMillis());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(morning.getTime());
        ScheduleRecords[] repeats = new ScheduleRecords[2];
        for (int i = 0; i < 2; i++) {
            // recorded yesterday, so not active until the day changes
            repeats[i] = new ScheduleRecords(0, "Isar Jazz", "isarjazz", "103", STREAM, "1", "", today + " 2" + i + ":00",
                    today + " 2" + i + ":10", "10", "0123456", (short) 0, "Every day " + i, (short) 0, (short) 0, (short) 1, (short) 0);
            Database.InsertNewScheduleRecording(context, repeats[i]);
        }
        // Joda numbers Monday 1 through Sunday 7, so (d + 6) % 7 gives yesterday on a 0 = Sunday
        // scale. Monday (1) gives 0, Sunday; Sunday (7) gives 6, Saturday. The stored day differs
        // from today, so the service sees a new day.
        int yesterday = (new DateTime().getDayOfWeek() + 6) % 7;
        context.getSharedPreferences("Day_of_week", Context.MODE_PRIVATE).edit().putInt("NDay", yesterday).commit();

        // the service starts on the new day (after a restart): its first check reactivates both
        Robolectric.buildService(MyScheduleRecordingService.class).create().startCommand(0, 1);
        // repeats[1] is polled and repeats[0] is checked afterwards, so both must be reactivated
        // by the same check.
        waitFor(() -> Database.getDataScheduleById(context, repeats[1].id).active == 1, 10000);
        assertEquals(1, Database.getDataScheduleById(context, repeats[0].id).active);
    }

    @Test
    public void aScheduleAroundAnotherOneIsRefusedAndWithNoFavouriteNoneIsSaved() throws Exception {
        Schedule form = openTheForm();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The form's start label gives the time the new schedule would start.
        long start = format.parse(((TextView) form.findViewById(R.id.textView_chosen_start_time)).getText().toString()).getTime();
        // The saved schedule runs from 2 to 7 minutes after the form's start.
        ScheduleRecords inside = new ScheduleRecords(0, "Isar Jazz", "isarjazz", "103", STREAM, "1", "",
                format.format(start + 2 * 60000), format.format(start + 7 * 60000), "5", ".", (short) 1, "Inside",
                (short) 0, (short) 0, (short) 0, (short) 0);
        Database.InsertNewScheduleRecording(context, inside);
        ((EditText) form.findViewById(R.id.editText_recordingname)).setText("Around");
        form.findViewById(R.id.Add_new_Schedule_to_my_list).performClick();
        // A refused save leaves the form open, shows the interference toast and stores nothing
        // new.
        assertFalse(form.isFinishing());
        assertEquals(context.getString(R.string.schedule_interfere), ShadowToast.getTextOfLatestToast());
        assertEquals(1, Database.LoadSchedulesList(context, 0).size());

        // With both tables cleared there is no favourite, and saving the empty form stores no
        // schedule.
        Database.ClearDatabaseSchedule(context);
        Database.ClearDatabaseTable(context);
        openTheForm().findViewById(R.id.Add_new_Schedule_to_my_list).performClick();
        assertTrue(Database.LoadSchedulesList(context, 0).isEmpty());
    }

    /** Fills the form opened from the schedule list with the favourite and a name, and saves. */
    private ScheduleRecords saveFromTheForm(String name) {
        return save(openTheForm(), name);
    }

    private Schedule openTheForm() {
        // The add button only records the start of Schedule, so the form is built from that intent
        // and idled until its pickers are filled.
        TabSchedule tabs = Robolectric.buildActivity(TabSchedule.class).setup().get();
        scheduleList(tabs).getView().findViewById(R.id.button_add_new_schedule).performClick();
        Intent open = shadowOf(tabs).getNextStartedActivity();
        Schedule form = Robolectric.buildActivity(Schedule.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    private ScheduleRecords save(Schedule form, String name) {
        ((EditText) form.findViewById(R.id.editText_recordingname)).setText(name);
        form.findViewById(R.id.Add_new_Schedule_to_my_list).performClick();
        // A successful save finishes the form and leaves exactly one schedule, which is returned.
        assertTrue(form.isFinishing());
        assertEquals(1, Database.LoadSchedulesList(context, 0).size());
        return Database.LoadSchedulesList(context, 0).get(0);
    }

    private static Fragment tab(TabSchedule tabs, Class<?> kind) {
        // Idling first lets the pager attach its fragments before they are searched by class.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) return f;
        }
        throw new AssertionError("no " + kind.getSimpleName());
    }

    private static ScheduleList scheduleList(TabSchedule tabs) {
        return (ScheduleList) tab(tabs, ScheduleList.class);
    }

    private static Recorded_scheduled_files recordedFiles(TabSchedule tabs) {
        return (Recorded_scheduled_files) tab(tabs, Recorded_scheduled_files.class);
    }

    private ShadowAlarmManager.ScheduledAlarm alarmOrNull(int scheduleId) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            // An alarm matches when its PendingIntent targets MyWakeUpReceiver and carries this
            // id; -1 stands for a missing extra.
            Intent fired = shadowOf(a.operation).getSavedIntent();
            if (fired.getComponent() != null && fired.getComponent().getClassName().equals(MyWakeUpReceiver.class.getName())
                    && fired.getIntExtra("schedule_id", -1) == scheduleId) return a;
        }
        return null;
    }

    /** Moves the clock past the schedule's alarm, fires it and returns the file its recording writes. */
    private File fireItsAlarm(ScheduleRecords schedule) throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = alarmOf(schedule.id);
        // The clock is moved 1 s past the trigger before the PendingIntent is sent, so the
        // receiver sees the schedule as due.
        DateTimeUtils.setCurrentMillisOffset(alarm.triggerAtTime + 1000 - System.currentTimeMillis());
        alarm.operation.send();
        return recordingStarted(schedule);
    }

    private ShadowAlarmManager.ScheduledAlarm alarmOf(int scheduleId) {
        ShadowAlarmManager.ScheduledAlarm alarm = alarmOrNull(scheduleId);
        assertNotNull("no alarm for schedule " + scheduleId, alarm);
        return alarm;
    }

    /** The host's part: the system runs the service start the app asked for. */
    private void deliverStart() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Recorded starts for other services are skipped until the download service's start is
        // found.
        while (!start.getComponent().getClassName().equals(DownloadSchedulerService.class.getName())) {
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        // Created once and reused, so a later start, such as the notification's stop, reaches the
        // same running service.
        if (service == null) service = Robolectric.buildService(DownloadSchedulerService.class, start).create();
        service.withIntent(start).startCommand(0, 1);
    }

    /** The alarm's receiver starts the download service, which writes the schedule's file. */
    private File recordingStarted(ScheduleRecords schedule) throws InterruptedException {
        deliverStart();
        // Waits for exactly one file of more than 8000 bytes, which shows the download has written
        // audio.
        waitFor(() -> folder.listFiles() != null && folder.listFiles().length == 1 && folder.listFiles()[0].length() > 8000, 10000);
        return folder.listFiles()[0];
    }

    private boolean downloadThreadsRunning() {
        // A thread counts as a download thread while any frame of its stack belongs to a class
        // whose name contains "ScheduledDownloader".
        return Arrays.stream(Thread.getAllStackTraces().keySet().toArray(new Thread[0]))
                .anyMatch(t -> Arrays.stream(t.getStackTrace()).anyMatch(e -> e.getClassName().contains("ScheduledDownloader")));
    }

    private static long at(String dateTime) throws Exception {
        // Parses the minute-precision "yyyy-MM-dd HH:mm" format the schedules are stored in.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(dateTime).getTime();
    }

    private static void waitFor(BooleanSupplier condition, long maxMillis) throws InterruptedException {
        // The deadline uses System.currentTimeMillis, which Joda offsets do not move. After
        // maxMillis of real time the wait fails with an AssertionError.
        for (long end = System.currentTimeMillis() + maxMillis; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) throw new AssertionError("not within " + maxMillis + " ms");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
