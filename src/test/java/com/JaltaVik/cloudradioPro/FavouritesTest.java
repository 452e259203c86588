/*
 * Exercises the main screen's favourites tab end to end. It covers starring from a genre list,
 * sorting and the grid layout set through shared preferences, removal through the grid's action
 * mode, the floating menu, the player's star and previous/next buttons, and upload and download
 * with the server. Favourites enter the app database through the UI or directly with
 * Database.InsertDataIntoLocalDataBase. Each tab is then read back through its adapter with
 * names(). Main-looper work is flushed with idle(), and network results are polled with
 * TestPlayback.waitFor.
 */
package com.JaltaVik.cloudradioPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ActionMode;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.JaltaVik.cloudradioPro.util.Database;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The favourites tab of the main screen (FavouriteStations) against the stand-in catalog server. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        TestPlayback.reset();
    }

    @Test
    public void starsAddTwoTheSettingsSortAndGridThemTheActionModeRemovesOne() throws Exception {
        TestServer.ensureUp();
        // The genre extra selects the rock list, loaded from the server; starring waits until it
        // holds at least three rows.
        StationActivity rock = Robolectric.buildActivity(StationActivity.class,
                new Intent(context, StationActivity.class).putExtra("genre", "rock")).setup().get();
        ListView rows = rock.findViewById(R.id.listView_station);
        TestPlayback.waitFor("the rock stations", 20000, () -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 3);
        // Franken Rock is starred before Spree Rock, a few milliseconds apart, so their stored
        // order is known.
        star(rows, "Franken Rock");
        star(rows, "Spree Rock");

        ActivityController<TabStationsActivity> main = Robolectric.buildActivity(TabStationsActivity.class).setup();
        ListView favourites = favouritesTab(main.get()).getView().findViewById(R.id.listView_favourite_station);
        // Unsorted, the tab lists the later-starred station first.
        assertEquals(List.of("Spree Rock", "Franken Rock"), names(favourites));

        // commit writes synchronously, so the resumed screen reads the sort flag "1" and grid
        // choice 1; the test relies on resume re-reading them.
        context.getSharedPreferences("Sort_station_Setting", 0).edit().putString("isSortEnabled", "1").commit();
        context.getSharedPreferences("Setting", 0).edit().putInt("grid_list_fav", 1).commit();
        main.pause().resume();
        idle();
        // The fragment and its view are looked up again after resuming instead of reusing the
        // earlier references.
        View tab = favouritesTab(main.get()).getView();
        GridView grid = tab.findViewById(R.id.gridView_favourites);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.swipe_refresh_layout_grid).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.swipe_refresh_layout).getVisibility());
        // With sorting on, the grid is in name order, so Franken Rock now comes before Spree Rock.
        assertEquals(List.of("Franken Rock", "Spree Rock"), names(grid));

        // Checking position 1, Spree Rock, in the grid starts its contextual action mode.
        grid.setItemChecked(1, true);
        // AbsListView keeps that mode in the private field mChoiceActionMode; reading it lets the
        // test press the mode's delete item.
        ActionMode mode = ReflectionHelpers.getField(grid, "mChoiceActionMode");
        mode.getMenu().performIdentifierAction(R.id.delete, 0);
        idle();
        assertEquals(List.of("Franken Rock"), names(grid));
        assertEquals(1, Database.CountFavStations(context));
    }

    @Test
    public void theRowsShowUnderTheFloatingMenu() {
        // Inserted directly, without the server, since this test only checks the row layout.
        Database.InsertDataIntoLocalDataBase(context, favourite(2, "isarjazz", 103));
        TabStationsActivity main = Robolectric.buildActivity(TabStationsActivity.class).setup().get();
        idle();
        ListView rows = favouritesTab(main).getView().findViewById(R.id.listView_favourite_station);
        // A first child with a height above zero means the list was laid out with a visible row.
        assertTrue(rows.getChildCount() > 0 && rows.getChildAt(0).getHeight() > 0);
    }

    @Test
    public void theFloatingMenuOpensItsScreens() throws Exception {
        Database.InsertDataIntoLocalDataBase(context, favourite(2, "isarjazz", 103));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TabStationsActivity main = Robolectric.buildActivity(TabStationsActivity.class).setup().get();
        View tab = favouritesTab(main).getView();
        // Drains the started-activity queue so each getNextStartedActivity below returns only what
        // a menu click started.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the screens the main screen opened itself
        }

        // Map.of has no fixed iteration order, so each click is checked against its own screen
        // right after it.
        Map<Integer, Class<?>> screens = Map.of(R.id.menu_item_schedule, TabSchedule.class,
                R.id.menu_item_add_new_stations, UserTabHostActivity.class);
        for (Map.Entry<Integer, Class<?>> entry : screens.entrySet()) {
            tab.findViewById(entry.getKey()).performClick();
            assertEquals(entry.getValue().getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void thePlayersStarAndPreviousNextWalkTheFavourites() throws Exception {
        TestServer.ensureUp();
        Station older = favourite(2, "isarjazz", 103), current = favourite(7, "provenceclassique", 110),
                newer = favourite(8, "pacificrock", 111);
        for (Station s : List.of(older, current, newer)) {
            Database.InsertDataIntoLocalDataBase(context, s);
            // Advancing the clock 10 ms between inserts gives each favourite its own stored time,
            // placing current between older and newer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }

        // Forward from current opens newer, and backward opens older.
        assertEquals(newer.StationId, stepFrom(current, R.id.btnForward).StationId);
        assertEquals(older.StationId, stepFrom(current, R.id.btnBackward).StationId);

        // The star toggles: the first tap takes current out of the favourites and the second puts
        // it back.
        tap(current, R.id.btnfavourite);
        assertFalse(Database.isStationInFavList(context, current.station_code, current.link_id));
        tap(current, R.id.btnfavourite);
        assertTrue(Database.isStationInFavList(context, current.station_code, current.link_id));
    }

    @Test
    public void anUploadThenADownloadOnAClearedTableRestoresThem() throws Exception {
        TestServer.ensureUp();
        // A saved user_id of 1 counts as logged in, which the synchro menu needs;
        // theSyncRefusesWithoutLogin covers the case without it.
        context.getSharedPreferences("ResultLogin", 0).edit().putLong("user_id", 1).commit();
        Database.InsertDataIntoLocalDataBase(context, favourite(2, "isarjazz", 103));
        Database.InsertDataIntoLocalDataBase(context, favourite(7, "provenceclassique", 110));
        TabStationsActivity main = Robolectric.buildActivity(TabStationsActivity.class).setup().get();
        View tab = favouritesTab(main).getView();

        tab.findViewById(R.id.menu_item_synchro).performClick();
        // Each click acts on whichever dialog is shown last at that moment; the toast awaited
        // below confirms the upload.
        click(AlertDialog.BUTTON_POSITIVE);
        click(AlertDialog.BUTTON_NEGATIVE);
        // The expected toast puts the uploaded count between two strings: "<Success1> 2
        // <Success2>" for the two favourites.
        String uploaded = main.getString(R.string.SynchroDialog_Upload_Message_Success1) + " 2 "
                + main.getString(R.string.SynchroDialog_Upload_Message_Success2);
        TestPlayback.waitFor("the upload", 20000, () -> uploaded.equals(ShadowToast.getTextOfLatestToast()));

        tab.findViewById(R.id.btn_clear_favourite).performClick();
        // Positive confirms the clear, and the count of 0 proves the table is empty.
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, Database.CountFavStations(context));

        tab.findViewById(R.id.btn_sychro_favourites).performClick();
        idle();
        // The download button is in the SynchroDialog fragment's window, not the activity's view
        // tree, so it is reached through synchroDialog.
        synchroDialog(main).findViewById(R.id.button_download).performClick();
        TestPlayback.waitFor("the download", 20000,
                () -> main.getString(R.string.SynchroDialog_synchro_success).equals(ShadowToast.getTextOfLatestToast()));
        // Refresh reloads the list from the database the download filled.
        tab.findViewById(R.id.btn_refresh_favourite).performClick();
        idle();
        List<String> restored = names(tab.findViewById(R.id.listView_favourite_station));
        // The download order is not asserted, so the names are sorted first.
        restored.sort(null);
        assertEquals(List.of("Isar Jazz Lounge", "Provence Classique"), restored);
        // The restored rows carry the server's names instead of the stored "Old …" ones, while the
        // listen URL keeps its value.
        assertEquals("http://radio-catalog.example:8080/stream/isarjazz", Database.LoadStationById(context, 2).listen_url);
    }

    @Test
    public void theSyncRefusesWithoutLogin() throws Exception {
        Database.InsertDataIntoLocalDataBase(context, favourite(2, "isarjazz", 103));
        TabStationsActivity main = Robolectric.buildActivity(TabStationsActivity.class).setup().get();
        View tab = favouritesTab(main).getView();

        tab.findViewById(R.id.menu_item_synchro).performClick();
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        // Without a saved user the dialog hides its positive button and its negative button reads
        // as cancel.
        assertEquals(View.GONE, options.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        assertEquals(main.getString(R.string.synchro_cancel), options.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        options.dismiss();

        tab.findViewById(R.id.btn_sychro_favourites).performClick();
        idle();
        synchroDialog(main).findViewById(R.id.button_upload).performClick();
        idle();
        // Upload without login ends in the failed-login toast.
        assertEquals(main.getString(R.string.SynchroDialog_synchro_failed_login), ShadowToast.getTextOfLatestToast());
    }

    /** Opens the player on the station, taps the button and closes the player. */
    private StationListenActivity tap(Station station, int button) {
        // The station goes in as a Parcelable extra under StationListenInfo, the same key stepFrom
        // reads from the next intent.
        ActivityController<StationListenActivity> player = Robolectric.buildActivity(StationListenActivity.class,
                new Intent(context, StationListenActivity.class).putExtra("StationListenInfo", station)).setup();
        player.get().findViewById(button).performClick();
        // The player is taken down after the click, and its started activities stay readable from
        // the returned instance.
        player.pause().stop().destroy();
        return player.get();
    }

    /** The station the player opens next when its button is tapped. */
    private Station stepFrom(Station station, int button) {
        StationListenActivity player = tap(station, button);
        Station opened = null;
        // Drains each started intent, ignoring screens other than StationListenActivity.
        for (Intent next; (next = shadowOf(player).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(StationListenActivity.class.getName())) {
                // A second player intent fails the test, so a button must open exactly one
                // station.
                assertNull("a second player opened", opened);
                opened = next.getParcelableExtra("StationListenInfo");
            }
        }
        if (opened == null) throw new AssertionError("no player opened");
        return opened;
    }

    /** Taps a button of the dialog shown last. */
    private static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /** The SynchroDialog the favourites tab opened. */
    private static View synchroDialog(TabStationsActivity main) {
        // The dialog fragment is found by tag; getRootView from its upload button gives the
        // dialog's whole view for finding its other buttons.
        return ((android.app.DialogFragment) main.getFragmentManager().findFragmentByTag("Synchro Options")).getDialog()
                .findViewById(R.id.button_upload).getRootView();
    }

    /** A catalog station with one of its listen links, under an old name. */
    private static Station favourite(int id, String code, int linkId) {
        // The name is "Old " plus the code, e.g. "Old isarjazz", so names taken from the server
        // can be told apart; the URL follows the code.
        return new Station(id, code, "Old " + code, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, linkId,
                "http://radio-catalog.example:8080/stream/" + code, "32", "mp3", "1", null);
    }

    private static void star(ListView rows, String name) throws InterruptedException {
        // Row views come fresh from the adapter rather than from drawn children, so rows not on
        // screen can be starred too.
        ListAdapter adapter = rows.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((Station) adapter.getItem(i)).name.equals(name)) {
                adapter.getView(i, null, rows).findViewById(R.id.ImageView_favourites).performClick();
                Thread.sleep(5); // the next row is stored a later millisecond
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static FavouriteStations favouritesTab(TabStationsActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FavouriteStations) return (FavouriteStations) f;
        }
        throw new AssertionError("no favourites tab");
    }

    private static List<String> names(AbsListView list) {
        List<String> names = new ArrayList<>();
        // Names are read from the adapter in its order, not from the drawn children.
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(((Station) list.getAdapter().getItem(i)).name);
        return names;
    }

    private static void idle() {
        // Runs the tasks queued on the main looper up to the current time; delayed tasks stay
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
