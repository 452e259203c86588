/*
 * Fills the recent-stations and song-history tabs by really playing the test server's streams,
 * then checks what each tab lists and in which order. tab() builds a fresh main screen on the
 * wanted pager page and waits until that page's fragment has a view. count() reads a list's size,
 * treating a list without an adapter as empty. The test server and decoders are prepared before
 * each test, and the shared playback state is reset after it.
 */
package com.JaltaVik.cloudradioPro;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.JaltaVik.cloudradioPro.services.MediaService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Recent stations (tab 1) and song history (tab 5), filled by real plays of the stand-in's streams. */
@RunWith(RobolectricTestRunner.class)
public class RecentHistoryTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Played in both tests; built with PlayStationTest.station as a direct stream.
     */
    private final Station jazz = PlayStationTest.station(2, "isarjazz", 103, "http://radio-catalog.example:8080/stream/isarjazz", "1");

    @Before
    public void setUp() throws Exception {
        TestServer.ensureUp();
        TestPlayback.installDecoders();
    }

    @After
    public void tearDown() {
        TestPlayback.reset();
    }

    /** Two stations played list newest first; a tap plays one again; a confirmed clear empties the list. */
    @Test
    public void playedStationsListNewestFirstPlayAgainAndClear() throws Exception {
        TestPlayback.play(app, jazz);
        TestPlayback.play(app, PlayStationTest.station(5, "seineinfo", 107, "http://radio-catalog.example:8080/stream/seineinfo", "1"));
        View tab = tab(1);
        ListView recent = tab.findViewById(R.id.listView_recent_station);
        // The list must hold exactly these two, with the later-played seineinfo at position 0.
        TestPlayback.waitFor("two recent stations", 5000, () -> count(recent) == 2);
        assertEquals("Radio seineinfo", ((Station) recent.getAdapter().getItem(0)).name);
        assertEquals("Radio isarjazz", ((Station) recent.getAdapter().getItem(1)).name);

        // Position 1 is isarjazz, played first, so the tap must make it the playing station again.
        recent.performItemClick(recent.getAdapter().getView(1, null, recent), 1, 1);
        TestPlayback.waitFor("isarjazz again", 30000, () -> MediaService.isPlaying() && MediaService.StationListenInfo.name.equals("Radio isarjazz"));

        tab.findViewById(R.id.button_clear_recent).performClick();
        // The clear asks for confirmation, and the positive button gives it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestPlayback.waitFor("an empty list", 5000, () -> count(recent) == 0);
    }

    /** The titles heard on two stations are listed newest first, with their stations, after a refresh. */
    @Test
    public void titlesHeardAreListedInHistory() throws Exception {
        TestPlayback.play(app, jazz);
        // The first title is awaited so that the history holds one row when the tab opens.
        TestPlayback.waitFor("a title", 15000, () -> !MediaService.FTrack.isEmpty());
        String first = MediaService.FTrack;
        View tab = tab(5);
        ListView history = tab.findViewById(R.id.listView_songs_history);
        assertEquals(1, count(history));

        TestPlayback.play(app, PlayStationTest.station(7, "provenceclassique", 110, "http://radio-catalog.example:8080/stream/provenceclassique", "1"));
        TestPlayback.waitFor("a title", 15000, () -> !MediaService.FTrack.isEmpty());
        String second = MediaService.FTrack;
        // The count is checked right after the refresh click, so the refresh must reload the list
        // at once.
        tab.findViewById(R.id.btn_refresh_history).performClick();
        assertEquals(2, count(history));
        // Position 0 is the newest title, heard on provenceclassique; position 1 is the first one,
        // heard on isarjazz.
        Song newest = (Song) history.getAdapter().getItem(0), oldest = (Song) history.getAdapter().getItem(1);
        assertEquals(second + " on Radio provenceclassique", newest.Song_name + " on " + newest.Server_name);
        assertEquals(first + " on Radio isarjazz", oldest.Song_name + " on " + oldest.Server_name);
    }

    /** The main screen showing the tab; its fragment's view. */
    private static View tab(int position) throws InterruptedException {
        TabStationsActivity main = Robolectric.buildActivity(TabStationsActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(position);
        // Only pages 1 and 5 are used here: 1 maps to Recent_station, and any other position maps
        // to HistorySongsFragment.
        Class<?> type = position == 1 ? Recent_station.class : HistorySongsFragment.class;
        // A one-element array lets the lambda hand the found view back.
        View[] view = new View[1];
        // Polls for up to five seconds until a fragment of that type has a view.
        TestPlayback.waitFor("tab " + position, 5000, () -> {
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.getView() != null) view[0] = fragment.getView();
            }
            return view[0] != null;
        });
        return view[0];
    }

    private static int count(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // A list without an adapter counts as empty, so a wait for zero or for a count can begin
        // before the adapter is set.
        return adapter == null ? 0 : adapter.getCount();
    }
}
