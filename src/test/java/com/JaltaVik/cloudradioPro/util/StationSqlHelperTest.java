/*
 * Opens the database through StationSqlHelper, reads every table name from sqlite_master, and
 * checks that all 14 tables the app queries exist.
 */
package com.JaltaVik.cloudradioPro.util;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class StationSqlHelperTest {

    @Test
    public void createsEveryTableTheCodeQueries() {
        SQLiteDatabase db = new StationSqlHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        Set<String> tables = new TreeSet<>();
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null)) {
            while (c.moveToNext()) tables.add(c.getString(0));
        }
        // retainAll drops system tables such as android_metadata. Matching is case-sensitive, so
        // "Current_station" must match exactly, and a size of 14 means each name was found.
        tables.retainAll(Arrays.asList("station", "recent", "Current_station", "bookmark", "history", "record",
                "playlist", "schedules", "alarms", "genres", "myradios", "lastsongs", "search", "gdrive"));
        assertEquals(14, tables.size());
    }
}
