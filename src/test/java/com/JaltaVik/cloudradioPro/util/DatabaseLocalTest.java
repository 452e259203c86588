package com.JaltaVik.cloudradioPro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.JaltaVik.cloudradioPro.BothId;
import com.JaltaVik.cloudradioPro.ScheduleRecords;
import com.JaltaVik.cloudradioPro.Station;
import com.JaltaVik.cloudradioPro.data.AlarmClockConfig;
import com.JaltaVik.cloudradioPro.data.MyPlayListClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseLocalTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static Station station(int id, String code, int linkId) {
        return new Station(id, code, "Radio " + code, null, null, null, null, null, null, null, "fr", null, null, null,
                null, null, null, null, null, null, null, null, null, null, linkId, "http://radio.example/" + linkId,
                "128", "mp3", "1", null);
    }

    @Test
    public void favouritesAreFoundByStreamAndRemovedByStation() throws InterruptedException {
        assertTrue(Database.InsertDataIntoLocalDataBase(context, station(7, "FR7", 70)));
        Thread.sleep(5);
        assertTrue(Database.InsertDataIntoLocalDataBase(context, station(8, "FR8", 80)));
        assertFalse(Database.InsertDataIntoLocalDataBase(context, station(8, "FR8", 80)));

        assertTrue(Database.isStationInFavList(context, "FR7", 70));
        assertFalse(Database.isStationInFavList(context, "FR7", 71));
        List<BothId> ids = Database.LoadIDFavouriteStation(context);
        assertEquals(2, ids.size());
        assertEquals(8, ids.get(0).Station_id);
        assertEquals(80, ids.get(0).Link_id);
        assertEquals("Radio FR7", Database.LoadStationById(context, 7).name);

        Database.RemoveFromFavourites(context, 7);
        assertFalse(Database.isStationCodeInFavList(context, "FR7"));
        assertNull(Database.LoadStationById(context, 7));
        assertEquals(1, Database.CountFavStations(context));
    }

    @Test
    public void playlistKeepsItsOrderAndKnowsItsEnd() {
        for (String name : new String[]{"a", "b", "c"})
            assertTrue(Database.InsertIntoMyPlayList(context, new MyPlayListClass(name, "/rec/" + name + ".mp3")));
        assertFalse(Database.InsertIntoMyPlayList(context, new MyPlayListClass("a again", "/rec/a.mp3")));

        List<MyPlayListClass> list = Database.LoadMyPlayList(context);
        assertEquals(3, list.size());
        assertEquals("/rec/a.mp3", list.get(0).path);
        assertEquals("/rec/c.mp3", list.get(2).path);
        assertEquals(1, Database.GetIndexFilePlayListMemory(context, list, "/rec/b.mp3"));
        assertEquals("/rec/c.mp3", Database.GetFileByIndex(context, list, 2).path);
        assertNull(Database.GetFileByIndex(context, list, 3));
        assertFalse(Database.CheckEndList(context, list, "/rec/b.mp3"));
        assertTrue(Database.CheckEndList(context, list, "/rec/c.mp3"));
    }

    private static String day(Calendar c) {
        return c.get(Calendar.YEAR) + "-" + Database.AddZero(c.get(Calendar.MONTH) + 1) + "-"
                + Database.AddZero(c.get(Calendar.DAY_OF_MONTH)) + " 10:00";
    }

    private void schedule(String name, String start, String repeat, short active) {
        Database.InsertNewScheduleRecording(context, new ScheduleRecords(name, "FR7", "70", "http://radio.example/70",
                "1", null, start, start, "10", repeat, active, name, (short) 0, (short) 0, (short) 0, (short) 0));
    }

    @Test
    public void schedulesOfTheDayAreTodaysOnesAndTodaysRepeats() {
        Calendar today = Calendar.getInstance();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        int weekDay = Database.LoadTheNDay();
        schedule("once today", day(today), ".", (short) 1);
        schedule("once tomorrow", day(tomorrow), ".", (short) 1);
        schedule("repeat today", day(tomorrow), weekDay + ",", (short) 1);
        schedule("repeat other day", day(today), (weekDay + 1) % 7 + ",", (short) 1);
        schedule("once today, inactive", day(today), ".", (short) 0);

        List<String> names = new ArrayList<>();
        for (ScheduleRecords s : Database.LoadSchedulesListOfTheDay(context, 1)) names.add(s.Record_name);
        names.sort(null);
        assertEquals(List.of("once today", "repeat today"), names);
    }

    /** Saves an alarm for the current minute (already passed) and returns when it was set for. */
    private ShadowAlarmManager.ScheduledAlarm saveAlarm(String repeat, short enabled) {
        Calendar now = Calendar.getInstance();
        AlarmClockConfig alarm = new AlarmClockConfig("Radio FR7", "FR7", "70", "http://radio.example/70", "mp3", "1",
                null, Database.AddZero(now.get(Calendar.HOUR_OF_DAY)) + ":" + Database.AddZero(now.get(Calendar.MINUTE)),
                "00:30", repeat, (short) 50, (short) 0, (short) 0, enabled, 0L);
        Database.insertNewAlarm(context, alarm);
        Database.setSavedAlarm(context, alarm);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm scheduled = alarms.peekNextScheduledAlarm();
        if (scheduled != null) {
            Intent intent = shadowOf(scheduled.operation).getSavedIntent();
            assertEquals(Integer.MAX_VALUE - alarm.id, intent.getIntExtra("alarmId", -1));
            alarms.getNextScheduledAlarm();
        }
        return scheduled;
    }

    private static long daysAhead(long triggerAt) {
        Calendar thisMinute = Calendar.getInstance();
        thisMinute.set(Calendar.SECOND, 0);
        thisMinute.set(Calendar.MILLISECOND, 0);
        return Math.round((triggerAt - thisMinute.getTimeInMillis()) / (24 * 3600e3));
    }

    @Test
    public void alarmRingsAtItsNextTimeOnAChosenDay() {
        int today = Database.LoadTheNDay();
        assertEquals(1, daysAhead(saveAlarm("", (short) 1).getTriggerAtMs()));
        assertEquals(7, daysAhead(saveAlarm(today + ",", (short) 1).getTriggerAtMs()));
        assertEquals(2, daysAhead(saveAlarm((today + 2) % 7 + ",", (short) 1).getTriggerAtMs()));
        assertNull(saveAlarm("", (short) 0));
    }
}
