/*
 * Exercises the user's own stations on tab 4 of the main screen and the MyRadioActivity add form.
 * It covers saving a station and playing it, and refusing a malformed or unreachable address. It
 * also sends a suggestion that must reach the catalog server and the admin mailbox, and runs a
 * sync round trip that uploads, clears and downloads the list. A fresh main activity is built
 * before each test, and tab() looks up the my-stations fragment's view again whenever it is
 * needed. Dialogs are answered through click(), which idles the main looper around each press, and
 * the after hook resets the shared playback state.
 */
package com.JaltaVik.cloudradioPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.JaltaVik.cloudradioPro.fragments.MyRadio_stations;
import com.JaltaVik.cloudradioPro.services.MediaService;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.StationSqlHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

/**
 * My stations (tab 4 of the main screen, the add form MyRadioActivity) against the stand-in
 * catalog server's stream, suggestion and sync addresses, and GreenMail for the suggestion mail.
 */
@RunWith(RobolectricTestRunner.class)
public class MyStationsTest {

    /**
     * Stream address on the test server; stations saved with it must keep it as their listen URL.
     */
    private static final String STREAM = Database.BASE_URL + "stream/mytestradio";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Kept as a controller rather than an activity, so tests can pause and resume the screen to
     * make it show what was stored.
     */
    private ActivityController<TabStationsActivity> main;

    @Before
    public void openTheMyStationsTab() throws Exception {
        TestServer.ensureUp();
        // Both flags are stored as "1" before setup() builds the screen, so the values are in
        // place when it is first created.
        context.getSharedPreferences("MyIntroShow", 0).edit().putString("isMyIntroShow", "1").commit();
        context.getSharedPreferences("messageShow8", 0).edit().putString("ismessageShow8", "1").commit();
        main = Robolectric.buildActivity(TabStationsActivity.class).setup();
        ((ViewPager) main.get().findViewById(R.id.pager)).setCurrentItem(4);
        // Runs the work queued by the page change, so the my-stations fragment exists before tab()
        // searches for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void resetThePlayerState() {
        TestPlayback.reset();
    }

    @Test
    public void aStationAddedWithTheFormIsListedAndPlays() throws Exception {
        tab().findViewById(R.id.btn_add_station).performClick();
        // The intent started by the add button goes through form(), which also checks that it
        // targets MyRadioActivity.
        MyRadioActivity form = form(shadowOf(main.get()).getNextStartedActivity(), STREAM, "My Test Radio");
        form.findViewById(R.id.button_add_save).performClick();
        // The positive answer keeps the station in the local list; the suggestion test takes the
        // negative one instead.
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(form.isFinishing());

        // Pausing and resuming lets the tab list the stored station; a count of exactly one means
        // nothing else was listed.
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = tab().findViewById(R.id.listView_recent_station);
        assertEquals(1, list.getAdapter().getCount());
        Station station = (Station) list.getAdapter().getItem(0);
        assertEquals("My Test Radio", station.name);
        // form() types no media type, so this checks the type the saved station ends up with.
        assertEquals("mp3", station.media_type);

        TestPlayback.installDecoders();
        // Decoders are installed before the tap; the playing station and its stream address are
        // then read back from MediaService.
        shadowOf(list).performItemClick(0);
        TestPlayback.waitFor("playing", 30000, MediaService::isPlaying);
        assertEquals("My Test Radio", MediaService.StationListenInfo.name);
        assertEquals(STREAM, MediaService.CurrentstreamUrl);
    }

    @Test
    public void aBadOrDeadUrlIsRefused() throws Exception {
        MyRadioActivity form = form(new Intent(context, MyRadioActivity.class), "no address", "Nowhere Radio");
        form.findViewById(R.id.button_add_save).performClick();
        // An address that is not a URL is refused with the my_radio_error7 message, and nothing is
        // stored under myradios.
        assertEquals(form.getString(R.string.my_radio_error7), ShadowToast.getTextOfLatestToast());
        assertTrue(Database.loadStations(context, "myradios").isEmpty());

        ((EditText) form.findViewById(R.id.editText_add_url)).setText(Database.BASE_URL + "no-such-stream");
        form.findViewById(R.id.button_add_try_me).performClick();
        // A well-formed address that the server does not serve passes the form but fails the
        // try-me check with Error12; String.valueOf turns a missing toast into "null", so the poll
        // can compare safely before any toast exists.
        TestPlayback.waitFor("the check of the address", 30000, () -> Database.Error12.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aSuggestionReachesTheCatalogAndTheMailbox() throws Exception {
        TestMail.ensureUp();
        // The nanoTime suffix makes the name unique, so the catalog and mailbox checks below match
        // only this run's suggestion.
        String name = "Suggested Radio " + System.nanoTime();
        MyRadioActivity form = form(new Intent(context, MyRadioActivity.class), STREAM, name);
        form.findViewById(R.id.button_add_save).performClick();
        click(AlertDialog.BUTTON_NEGATIVE);
        String sent = form.getString(R.string.my_radio_message4), failed = form.getString(R.string.my_radio_message5);
        // Polls for the sent message but fails at once if the failure message appears, instead of
        // waiting out the 30 seconds.
        TestPlayback.waitFor("the suggestion", 30000, () -> {
            String toast = String.valueOf(ShadowToast.getTextOfLatestToast());
            assertTrue(!toast.equals(failed));
            return toast.equals(sent);
        });

        // A suggested station is also stored locally, as the first entry under myradios.
        assertEquals(name, Database.loadStations(context, "myradios").get(0).name);
        try (InputStream suggestions = new URL(Database.GetCustomRadio).openStream()) {
            // The catalog's custom-radio list must hold the name as a JSON name field.
            assertTrue(new String(suggestions.readAllBytes(), "UTF-8").contains("\"name\":\"" + name + "\""));
        }
        // The admin mailbox must hold a message starting with "Adding new station" that names both
        // the station and its stream address.
        assertTrue(TestMail.messages(TestMail.ADMIN, TestMail.ADMIN_PASSWORD).stream()
                .anyMatch(mail -> mail.startsWith("Adding new station") && mail.contains(name) && mail.contains(STREAM)));
    }

    @Test
    public void anUploadThenDeletingAllAndADownloadRestoresTheList() throws Exception {
        // Login result 1 and user id 1 are stored before the sync menu is used.
        context.getSharedPreferences("ResultLogin", 0).edit().putInt("Result", 1).putLong("user_id", 1).commit();
        // Fields picked to be checked after the round trip: the name, the test stream, type aacp
        // and genre Jazz.
        Station mine = new Station(0, "synced", "Synced Radio", null, null, null, "http://mine.example", null, null,
                "Germany", "de", "mine", null, null, null, "German", null, null, "Jazz", null, "Bavaria", null, null,
                null, 0, STREAM, "32", "aacp", "0", null);
        Database.InsertMyRadio(context, new StationSqlHelper(context).getWritableDatabase(), mine);
        // The station is inserted straight into the database, so a resume is needed before the tab
        // lists it.
        main.pause().resume();

        tab().findViewById(R.id.menu_item_synchro_custom).performClick();
        click(AlertDialog.BUTTON_POSITIVE); // upload
        click(AlertDialog.BUTTON_NEGATIVE); // replace what the server keeps
        // The success text followed by " 1 " shows that one station was uploaded.
        String uploaded = context.getString(R.string.SynchroDialog_Upload_Message_Success1) + " 1 ";
        TestPlayback.waitFor("the upload", 30000, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(uploaded));

        ListView list = tab().findViewById(R.id.listView_recent_station);
        tab().findViewById(R.id.button_clear_recent).performClick();
        click(AlertDialog.BUTTON_POSITIVE);
        // The list must reach zero before the download, so the single item afterwards can only
        // come from the server.
        TestPlayback.waitFor("the emptied list", 30000, () -> list.getAdapter().getCount() == 0);
        tab().findViewById(R.id.menu_item_synchro_custom).performClick();
        click(AlertDialog.BUTTON_NEGATIVE); // download
        click(AlertDialog.BUTTON_POSITIVE); // add to the list
        // The adapter is null-checked before counting, because the list may have none while it
        // reloads.
        TestPlayback.waitFor("the download", 30000, () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        Station restored = (Station) list.getAdapter().getItem(0);
        assertEquals("Synced Radio", restored.name);
        assertEquals(STREAM, restored.listen_url);
        assertEquals("aacp", restored.media_type);
        assertEquals("Jazz", restored.genre_name);
    }

    /**
     * Searches the attached support fragments afresh on each call and throws an AssertionError
     * when no MyRadio_stations fragment is found.
     */
    private View tab() {
        for (Fragment fragment : main.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyRadio_stations) return fragment.getView();
        }
        throw new AssertionError("no my-stations tab");
    }

    /** The add form, opened with the intent, filled with an address and a name (genre, bit rate and language too). */
    private static MyRadioActivity form(Intent intent, String url, String name) {
        assertEquals(MyRadioActivity.class.getName(), intent.getComponent().getClassName());
        MyRadioActivity form = Robolectric.buildActivity(MyRadioActivity.class, intent).setup().get();
        type(form, R.id.editText_add_url, url);
        type(form, R.id.editText_add_name, name);
        type(form, R.id.editText_add_genre, "Pop");
        type(form, R.id.editText_add_bit_rate, "128");
        type(form, R.id.editText_add_language, "English");
        return form;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks a button of the dialog on top. */
    private static void click(int button) {
        // Idling first lets a dialog posted by the previous step appear before the latest one is
        // taken.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        // Idling again runs the work that the button's handler posts, before the caller checks its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
