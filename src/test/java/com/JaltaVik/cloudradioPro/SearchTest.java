/*
 * Drives the Search activity through its word field and search button, against the catalog server
 * that TestServer.ensureUp starts, and checks the result list it fills. Helpers from
 * StationWorldTest open the screen, read the list's rows through a mapping function and tap a row.
 * TestPlayback installs the decoders a tapped station plays through, and its reset after each test
 * stops any playback. The tests cover a two-station match played by a tap, later pages loading as
 * the list scrolls across a recreated screen, a country filter saved in TinyDB and applied to the
 * next query, and a blank query refused.
 */
package com.JaltaVik.cloudradioPro;

import static com.JaltaVik.cloudradioPro.StationWorldTest.app;
import static com.JaltaVik.cloudradioPro.StationWorldTest.listed;
import static com.JaltaVik.cloudradioPro.StationWorldTest.playing;
import static com.JaltaVik.cloudradioPro.StationWorldTest.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.TinyDB;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The drawer's Search against the stand-in catalog server, with and without the filter. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Runs after every test, so playback started by one test (the tap in the first) does not carry
     * into the next.
     */
    @After
    public void nothingPlays() {
        TestPlayback.reset();
    }

    @Test
    public void wordsMatchingTwoStationsListThoseTwoAndATapPlaysOne() throws Exception {
        // The server must be up before Search sends its query, and the decoders must be in place
        // before the tap starts playback.
        TestServer.ensureUp();
        TestPlayback.installDecoders();
        Search search = (Search) StationWorldTest.fromDrawer(app().getString(R.string.title_activity_search), Search.class);

        find(search, "jazz");
        // The list must hold exactly these two names, in this order; listed maps each row's
        // Station to its name.
        assertEquals("[Isar Jazz Lounge, Golden Gate Jazz]", listed(search, R.id.listView_search_result, o -> ((Station) o).name));

        // Row 0 is the first name above; playing looks up the station now playing by that name,
        // and its listen_url must be the server's stream link for it.
        tapItem(search.findViewById(R.id.listView_search_result), 0);
        assertEquals("http://radio-catalog.example:8080/stream/isarjazz", playing("Isar Jazz Lounge").listen_url);
    }

    @Test
    public void laterPagesComeAsTheListScrolls() throws Exception {
        TestServer.ensureUp();
        ActivityController<Search> screen = Robolectric.buildActivity(Search.class).setup();
        find(screen.get(), "o");
        // The mapped names are not needed here, so the function returns empty text and the result
        // is dropped.
        listed(screen.get(), R.id.listView_search_result, o -> "");
        // the screen turns after the first page: the next pages follow the same words
        Search search = screen.recreate().get();
        ListView rows = search.findViewById(R.id.listView_search_result);
        // Search adds each page's rows on its worker thread, inside its synchronized download: the
        // looper runs under the same lock, so no layout of the list falls between two added rows.
        for (long end = System.currentTimeMillis() + 30000; rows.getCount() != 17 && System.currentTimeMillis() < end; Thread.sleep(50)) {
            synchronized (search) {
                rows.setSelection(rows.getCount() - 1);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
        }
        assertEquals("all 12 stations (17 links) in 3 pages", 17, rows.getCount());
        // Row 16 is the last of the 17 and comes from the last page.
        assertEquals("Tokyo Pop Wave", ((Station) rows.getItemAtPosition(16)).name);
    }

    @Test
    public void theFilterOnACountryKeepsOnlyThatCountrysStations() throws Exception {
        TestServer.ensureUp();
        Search search = Robolectric.buildActivity(Search.class).setup().get();
        // Clicking the icon shows a DialogFragment tagged Filter, and idling runs the fragment
        // transaction so findFragmentByTag finds it.
        search.findViewById(R.id.ImageView_Filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog filter = (AlertDialog) ((DialogFragment) search.getFragmentManager().findFragmentByTag("Filter")).getDialog();
        ((Switch) filter.findViewById(R.id.switch_enabled_filter)).setChecked(true);
        Spinner countries = filter.findViewById(R.id.spinner_country_choose);
        // Scans every item for the text Germany; if none matches, the selection is left as it was
        // and the saved-country check below fails.
        for (int i = 0; i < countries.getCount(); i++) {
            if (countries.getItemAtPosition(i).equals("Germany")) countries.setSelection(i);
        }
        filter.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing OK saved the filter: the switch as filter_enabled and the country as the code
        // de, not the name shown in the spinner.
        TinyDB saved = new TinyDB(search);
        assertTrue(saved.getBoolean("filter_enabled"));
        assertEquals("de", saved.getString("filter_country"));

        find(search, "jazz");
        // With the filter on, the same query as the first test lists only one of its two stations.
        assertEquals("[Isar Jazz Lounge]", listed(search, R.id.listView_search_result, o -> ((Station) o).name));
    }

    @Test
    public void anEmptyQuerySendsNothing() {
        Search search = Robolectric.buildActivity(Search.class).setup().get();
        // Three spaces count as empty: the Error06 toast shows, the progress dialog stays hidden
        // and the result list never gets an adapter.
        find(search, "   ");
        assertEquals(Database.Error06, ShadowToast.getTextOfLatestToast());
        assertFalse(search.dialog.isShowing());
        assertNull(search.listView_search_result.getAdapter());
    }

    /**
     * Only types the words and clicks; each caller idles or waits afterwards as it needs.
     */
    private static void find(Search search, String words) {
        ((TextView) search.findViewById(R.id.editText_words)).setText(words);
        search.findViewById(R.id.button_search).performClick();
    }
}
