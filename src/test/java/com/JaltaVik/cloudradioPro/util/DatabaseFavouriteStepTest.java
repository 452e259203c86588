package com.JaltaVik.cloudradioPro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.JaltaVik.cloudradioPro.Station;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseFavouriteStepTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static Station station(int id, int linkId) {
        return new Station(id, "S" + id, "Radio " + id, null, null, null, null, null, null, null, "fr", null, null, null,
                null, null, null, null, null, null, null, null, null, null, linkId, "http://radio.example/" + linkId,
                "128", "mp3", "1", null);
    }

    private String step(Station current, boolean next) {
        return Database.neighbourFavourite(context, current, next).name;
    }

    @Test
    public void previousAndNextFollowTheFavouritesAndWrapAround() throws InterruptedException {
        assertNull(Database.neighbourFavourite(context, station(1, 10), true));
        Station a = station(1, 10), b = station(2, 20), c = station(2, 21);
        for (Station s : new Station[]{a, b, c}) {
            Database.InsertDataIntoLocalDataBase(context, s);
            Thread.sleep(5);
        }
        assertEquals("Radio 2", step(a, true));
        assertEquals(21, Database.neighbourFavourite(context, b, true).link_id);
        assertEquals("Radio 1", step(c, true));
        assertEquals(21, Database.neighbourFavourite(context, a, false).link_id);
        assertEquals("Radio 1", step(b, false));
        assertEquals("Radio 1", step(station(9, 90), true));
        assertEquals(21, Database.neighbourFavourite(context, station(9, 90), false).link_id);
    }
}
