package com.JaltaVik.cloudradioPro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TinyDBTest {

    @Test
    public void valuesComeBackAndMissingKeysReadEmpty() {
        TinyDB db = new TinyDB(RuntimeEnvironment.getApplication());
        assertEquals("", db.getString("laststation"));
        assertEquals(0, db.getInt("LangIndex"));
        assertFalse(db.getBoolean("filter_enabled"));
        assertEquals(7L, db.getLong("last_station_checker", 7));
        assertTrue(db.getListInt("equi_val").isEmpty());

        db.putString("laststation", "{\"name\":\"x\"}");
        db.putInt("LangIndex", 3);
        db.putBoolean("filter_enabled", true);
        db.putLong("last_station_checker", 1700000000L);
        db.putListInt("equi_val", new ArrayList<>(Arrays.asList(-300, 0, 1500)));

        TinyDB again = new TinyDB(RuntimeEnvironment.getApplication());
        assertEquals("{\"name\":\"x\"}", again.getString("laststation"));
        assertEquals(3, again.getInt("LangIndex"));
        assertTrue(again.getBoolean("filter_enabled"));
        assertEquals(1700000000L, again.getLong("last_station_checker", 0));
        assertEquals(Arrays.asList(-300, 0, 1500), again.getListInt("equi_val"));
    }
}
