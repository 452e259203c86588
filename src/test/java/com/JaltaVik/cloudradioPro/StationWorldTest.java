/*
 * Robolectric tests drive the "Station world" screens against the catalog server that
 * TestServer.ensureUp starts, walking continent, country, region, city and genre lists down to a
 * playing station, and checking the offline paths. Each step taps a list row, then open takes the
 * next started intent from the shadow application and builds that screen from it, and listed polls
 * until the new screen's adapter has rows. Playback checks read MediaService's static state, so
 * nothingPlays resets it after every test.
 */
package com.JaltaVik.cloudradioPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.JaltaVik.cloudradioPro.data.Genre;
import com.JaltaVik.cloudradioPro.services.MediaService;
import com.JaltaVik.cloudradioPro.util.Database;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * The drawer's "Station world" against the stand-in catalog server: continent, country, region,
 * city and its stations; the genres, kept in their table, and their stations.
 */
@RunWith(RobolectricTestRunner.class)
public class StationWorldTest {

    /**
     * Runs after each test so a station started by one test is not still playing when the next one
     * checks MediaService.
     */
    @After
    public void nothingPlays() {
        TestPlayback.reset();
    }

    @Test
    public void continentCountryRegionCityListTheCitysStationsAndATapPlaysOne() throws Exception {
        // The catalog server must be up before any screen starts loading lists from it.
        TestServer.ensureUp();
        TestPlayback.installDecoders();
        Activity world = fromDrawer(app().getString(R.string.station_world), UserTabHostActivity.class);

        // Position 1 of the continent grid is expected to start CountryActivity with the "EU"
        // continent extra checked below.
        tapItem(world.findViewById(R.id.gridView1), 1); // Europe
        Activity countries = open(CountryActivity.class);
        assertEquals("EU", countries.getIntent().getStringExtra("continent"));
        assertEquals("[Germany, France]", listed(countries, R.id.gridView_country2, o -> ((Country) o).CountryName));

        tapItem(countries.findViewById(R.id.gridView_country2), 0);
        Activity regions = open(Regions_activity.class);
        assertEquals("[Bavaria, Berlin]", listed(regions, R.id.listView_regions, o -> ((Region) o).RegionName));

        tapItem(regions.findViewById(R.id.listView_regions), 0);
        Activity cities = open(CityActivity.class);
        assertEquals("[Munich, Nuremberg]", listed(cities, R.id.listView_cities, o -> ((City) o).CityName));

        tapItem(cities.findViewById(R.id.listView_cities), 0);
        Activity stations = open(StationActivity2.class);
        // The same name appears twice because the list keeps one row per catalog entry, so
        // position 2 in the tap below is the third row, Isar Jazz Lounge.
        assertEquals("[Alpenwelle Pop, Alpenwelle Pop, Isar Jazz Lounge]",
                listed(stations, R.id.listView_station2, o -> ((Station) o).name));

        tapItem(stations.findViewById(R.id.listView_station2), 2);
        assertEquals("http://radio-catalog.example:8080/stream/isarjazz", playing("Isar Jazz Lounge").listen_url);
    }

    @Test
    public void aCountrysNameListsAllItsStations() throws Exception {
        TestServer.ensureUp();
        // These extras stand in for what a tapped country row would pass; Regions_activity is
        // built directly from them.
        Intent intent = new Intent(app(), Regions_activity.class).putExtra("Country_id", "2")
                .putExtra("Country_iso", "FR").putExtra("CountryName", "France");
        Activity regions = Robolectric.buildActivity(Regions_activity.class, intent).setup().get();
        // The result is discarded; the call only waits until the regions have loaded before the
        // country name is clicked.
        listed(regions, R.id.listView_regions, o -> ((Region) o).RegionName);

        regions.findViewById(R.id.textView_country_name2).performClick();
        Activity stations = open(StationActivity2.class);
        assertEquals("[Radio Seine Info, Paris Pop Hits, Paris Pop Hits, Provence Classique]",
                listed(stations, R.id.listView_station2, o -> ((Station) o).name));
    }

    @Test
    public void genresComeFromTheCatalogThenFromTheirTableAndListTheirStations() throws Exception {
        TestServer.ensureUp();
        TestPlayback.installDecoders();
        Activity world = fromDrawer(app().getString(R.string.station_world), UserTabHostActivity.class);
        assertEquals("[Pop, Rock, Jazz, News, Classical]", listed(world, R.id.gridView_genre, o -> ((Genre) o).lang));

        tapItem(world.findViewById(R.id.gridView_genre), 2); // Jazz
        Activity stations = open(StationActivity.class);
        assertEquals("jazz", stations.getIntent().getStringExtra("genre"));
        assertEquals("[Isar Jazz Lounge, Golden Gate Jazz]", listed(stations, R.id.listView_station, o -> ((Station) o).name));
        tapItem(stations.findViewById(R.id.listView_station), 1);
        assertEquals("http://radio-catalog.example:8080/radio/goldengatejazz.pls", playing("Golden Gate Jazz").listen_url);

        // With the network gone, the second UserTabHostActivity can only list the same five genres
        // from their table, and the no-genre layout stays hidden.
        offline();
        Activity again = Robolectric.buildActivity(UserTabHostActivity.class).setup().get();
        assertEquals("[Pop, Rock, Jazz, News, Classical]", listed(again, R.id.gridView_genre, o -> ((Genre) o).lang));
        assertEquals(View.GONE, again.findViewById(R.id.swipe_refresh_layout_no_genre).getVisibility());
    }

    @Test
    public void withoutNetworkTheCodesErrorShows() throws Exception {
        // The network is off from the start, so the genre download fails and shows
        // Database.Error01 as a toast with an empty grid.
        offline();
        Activity world = Robolectric.buildActivity(UserTabHostActivity.class).setup().get();
        TestPlayback.waitFor("the genre download's error", 30000,
                () -> Database.Error01.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((AdapterView<?>) world.findViewById(R.id.gridView_genre)).getCount());

        // Clearing toasts first makes the assertion below see only the toast caused by the
        // continent tap, which must also start no activity.
        ShadowToast.reset();
        tapItem(world.findViewById(R.id.gridView1), 1);
        assertEquals(Database.Error01, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void offline() {
        // Setting the active network info to null makes the connectivity shadow report no network
        // at all.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Taps the main screen's drawer entry with this text and opens the screen it starts. */
    static Activity fromDrawer(String entry, Class<? extends Activity> screen) throws Exception {
        // Building the main screen can queue starts of its own; the loop after it drains them so
        // open sees only the intent the drawer tap fires.
        Activity main = Robolectric.buildActivity(TabStationsActivity.class).setup().get();
        while (shadowOf(app()).getNextStartedActivity() != null) ;
        RecyclerView drawer = main.findViewById(R.id.drawerList);
        for (int i = 0; i < drawer.getChildCount(); i++) {
            View row = drawer.getChildAt(i);
            // Rows are matched by the full text of their textviewList label; only rows the
            // RecyclerView currently has as children are searched.
            if (!entry.equals(((TextView) row.findViewById(R.id.textviewList)).getText().toString())) continue;
            // The touch point is the row's centre in drawer coordinates, e.g. a row with top 100
            // and height 60 gives y = 130.
            float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            // A down and an up at the same point, 50 ms apart, are dispatched to the drawer as one
            // tap on that row.
            drawer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            drawer.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            return open(screen);
        }
        // Reached when no attached row carries the requested text.
        throw new AssertionError("no drawer entry " + entry);
    }

    /** Waits for the screen the last tap starts and opens it with that intent. */
    static <T extends Activity> T open(Class<T> screen) throws Exception {
        // A one-element array lets the lambda below hand the polled intent back to this method.
        Intent[] next = new Intent[1];
        TestPlayback.waitFor(screen.getSimpleName() + " started", 30000,
                () -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        // Comparing the fully qualified class name makes a tap that starts the wrong screen fail
        // here instead of later.
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(screen, next[0]).setup().get();
    }

    /** Waits for the screen's list to fill and gives the name of each row. */
    static String listed(Activity screen, int listId, Function<Object, String> name) throws Exception {
        AdapterView<?> list = screen.findViewById(listId);
        TestPlayback.waitFor("rows in " + screen.getClass().getSimpleName(), 30000,
                () -> list.getAdapter() != null && !list.getAdapter().isEmpty());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(name.apply(list.getAdapter().getItem(i)));
        // List.toString gives the form the tests compare against, e.g. "[Munich, Nuremberg]".
        return names.toString();
    }

    static void tapItem(AdapterView<?> list, int position) {
        // No row view is passed, and the position doubles as the item id.
        list.performItemClick(null, position, position);
    }

    /** Waits until MediaService plays the station a tap started (StartPlayerThread) and gives it. */
    static Station playing(String name) throws Exception {
        // All three conditions must hold together; matching the name keeps a station that was
        // already playing from satisfying the wait.
        TestPlayback.waitFor(name + " playing", 30000, () -> MediaService.isPlaying()
                && MediaService.StationListenInfo != null && name.equals(MediaService.StationListenInfo.name));
        return MediaService.StationListenInfo;
    }
}
