package com.JaltaVik.cloudradioPro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;

import com.JaltaVik.cloudradioPro.Station;
import com.JaltaVik.cloudradioPro.data.StationV2;
import com.JaltaVik.cloudradioPro.data.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private static StationV2 stationV2(Stream... streams) {
        return new StationV2(7, "code7", "Radio Seven", "slogan", "99.1", "FM", "http://radio7.example",
                "tw", "http://radio7.example/logo.png", "Tunis", "tn", "desc", "mail", "phone", "addr",
                "Arabic", "ar", "3", "Pop", "12", "Tunis", "Africa/Tunis", "+1", "music",
                new ArrayList<>(Arrays.asList(streams)), null);
    }

    /** An Auto media id is the station's JSON; the logo Bitmap stays out of it. */
    @Test
    public void stationSurvivesItsJsonForm() {
        Station station = Utils.convertToStationV1(stationV2(
                new Stream(1, "http://radio7.example/a.mp3", "128", "mp3", "1", false)));
        station.StationLogo = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);

        Station back = Utils.convertToObject(Utils.convertToJson(station));

        assertEquals(7, back.StationId);
        assertEquals("Radio Seven", back.name);
        assertEquals("http://radio7.example/a.mp3", back.listen_url);
        assertEquals(1, back.link_id);
        assertNull(back.StationLogo);
    }

    @Test
    public void stationV1TakesTheFirstActiveStreamElseTheFirst() {
        Stream a = new Stream(1, "http://a", "64", "aac", "1", false);
        Stream b = new Stream(2, "http://b", "128", "mp3", "0", true);
        Stream c = new Stream(3, "http://c", "320", "mp3", "0", true);
        assertEquals("http://b", Utils.convertToStationV1(stationV2(a, b, c)).listen_url);
        assertEquals("http://a", Utils.convertToStationV1(stationV2(a)).listen_url);
    }

    @Test
    public void trendingListIsSavedAndOnePicked() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(Utils.loadTrending(context));
        assertNull(Utils.pickRandomStationFromTrending(context));

        Utils.saveTrending(context, new ArrayList<>(Arrays.asList(
                stationV2(new Stream(4, "http://radio7.example/b.mp3", "128", "mp3", "1", true)))));

        ArrayList<StationV2> saved = Utils.loadTrending(context);
        assertEquals(1, saved.size());
        assertEquals("http://radio7.example/b.mp3", saved.get(0).streams.get(0).listen_url);
        assertEquals(4, Utils.pickRandomStationFromTrending(context).link_id);
    }
}
