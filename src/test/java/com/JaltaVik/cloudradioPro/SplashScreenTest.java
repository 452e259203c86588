/*
 * Starts SplashScreen and waits for it to start TabStationsActivity, checking what happens on the
 * way: the delay on a fresh install, the refresh of stored favourites when the catalog reports a
 * newer version with auto-update on, and that a missing network still reaches the main screen with
 * stored data left as it was. nextStarted joins the splash's own threads to Robolectric's main
 * looper by idling the looper and polling for a started activity between real sleeps. Favourites
 * go in through Database.InsertDataIntoLocalDataBase and come back through Database.loadStations,
 * while the version and the auto-update setting live in TinyDB and SharedPreferences.
 */
package com.JaltaVik.cloudradioPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.TinyDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The start: SplashScreen, its version check against the stand-in catalog server
 * (stubs/server/CatalogServer.java, started here when .ci/run has not), then the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /**
     * The application context that the starting data is written through before the splash starts.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void freshInstallWaitsThenOpensTheMainScreenWithItsSixTabs() throws Exception {
        // Wall-clock time before the splash starts, so the test can require at least two seconds
        // before the main screen is started; nextStarted gives up after 6 seconds.
        long start = System.currentTimeMillis();
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

        Intent next = nextStarted(splash, 6000);
        assertTrue(System.currentTimeMillis() - start >= 2000);
        assertEquals(TabStationsActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself as it hands over.
        assertTrue(splash.isFinishing());

        // The main screen is built from the splash's intent; the first child of NewsTabs is the
        // strip of tab views.
        TabStationsActivity main = Robolectric.buildActivity(TabStationsActivity.class, next).setup().get();
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.NewsTabs)).getChildAt(0);
        int[] titles = {R.string.TabStationActivity_favourite, R.string.TabStationActivity_Recent,
                R.string.TabStationActivity_bookmark, R.string.TabStationActivity_Record,
                R.string.my_radio_add_my_stations, R.string.TabStationActivity_history};
        // The strip must hold exactly six tabs, in this order, each showing its string resource's
        // text.
        assertEquals(titles.length, strip.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(main.getString(titles[i]), ((TextView) strip.getChildAt(i)).getText().toString());
        }
        // The pager's adapter must give the same six pages.
        assertEquals(6, ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount());
        assertNotNull(main.findViewById(R.id.drawerList));
    }

    @Test
    public void aNewCatalogVersionRefreshesTheFavouritesWhenAutoUpdateIsOn() throws Exception {
        TestServer.ensureUp();
        // A stored favourite, a saved version of 1 and auto-update on (the string "1") are set
        // before the start, so the splash finds a newer version and refreshes.
        Database.InsertDataIntoLocalDataBase(context, favourite());
        new TinyDB(context).putString("version", "1");
        context.getSharedPreferences("Setting_auto_update", 0).edit().putString("IsAutoUpdateActive", "1").commit();

        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // 20 seconds leave room for the version request and the refresh on the splash's threads.
        Intent next = nextStarted(splash, 20000);

        assertEquals(TabStationsActivity.class.getName(), next.getComponent().getClassName());
        // After the refresh the stored version reads 3, and the single favourite takes the
        // catalog's current name and link in place of Old name and the old link.
        assertEquals("3", new TinyDB(context).getString("version"));
        ArrayList<Station> stations = Database.loadStations(context, "station");
        assertEquals(1, stations.size());
        assertEquals("Alpenwelle Pop", stations.get(0).name);
        assertEquals("http://radio-catalog.example:8080/stream/alpenwelle", stations.get(0).listen_url);
    }

    @Test
    public void withoutNetworkTheMainScreenStillOpens() throws Exception {
        // A null active network makes the device report no connection.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Database.InsertDataIntoLocalDataBase(context, favourite());
        context.getSharedPreferences("Setting_auto_update", 0).edit().putString("IsAutoUpdateActive", "1").commit();

        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = nextStarted(splash, 20000);

        assertEquals(TabStationsActivity.class.getName(), next.getComponent().getClassName());
        // The favourite keeps its old name, so no refresh ran without the network.
        assertEquals("Old name", Database.loadStations(context, "station").get(0).name);
        TabStationsActivity main = Robolectric.buildActivity(TabStationsActivity.class, next).setup().get();
        assertEquals(6, ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount());
    }

    /** A favourite stored with the catalog's first listen link, under an old name. */
    private static Station favourite() {
        // Most fields are null; the set ones give id 1, the key alpenwelle, the old name, country
        // at and the old listen link.
        return new Station(1, "alpenwelle", "Old name", null, null, null, null, null, null, null, "at", null, null,
                null, null, null, null, null, null, null, null, null, null, null, 101, "http://old.example/a", "32",
                "mp3", "1", null);
    }

    /** Runs the main looper while the splash's threads work, until it starts an activity. */
    private static Intent nextStarted(Activity activity, long maxMillis) throws InterruptedException {
        // Each pass runs the main looper's due tasks, returns the first activity started if any,
        // and otherwise sleeps 100 ms of real time for the worker threads; the limit counts
        // sleeps, not elapsed time, so slow idles can stretch the wait past maxMillis.
        for (long waited = 0; waited < maxMillis; waited += 100) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(100);
        }
        // Fails the test when nothing was started in time.
        throw new AssertionError("no activity started within " + maxMillis + " ms");
    }
}
