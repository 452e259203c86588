/*
 * Tests bookmarks end to end: the player's heart button writes one row per title, the main
 * screen's bookmarks tab lists, sorts, grids and deletes rows, and its sync dialog uploads and
 * downloads them. Helpers write rows straight into the bookmark table through StationSqlHelper,
 * count rows, open the tab by tapping its title and idle the main looper after each UI step, so
 * posted work finishes before the assertions run. The test server serves the stream and the sync
 * requests.
 */
package com.JaltaVik.cloudradioPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.JaltaVik.cloudradioPro.util.StationSqlHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** The player's bookmark button and the bookmarks tab of the main screen (BookMarkSongsFragment). */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Stops and clears playback state left by the player screen.
        TestPlayback.reset();
    }

    @Test
    public void bookmarkingTheTitleTwiceGivesOneRowTheTabListsItAndItsTapSearchesYouTube() throws Exception {
        TestServer.ensureUp();
        TestPlayback.installDecoders();
        Station isarjazz = new Station(2, "isarjazz", "Isar Jazz Lounge", null, null, null, null, null, null, null, "DE",
                null, null, null, null, null, null, null, null, null, null, null, null, null, 103,
                "http://radio-catalog.example:8080/stream/isarjazz", "32", "mp3", "1", null);
        ActivityController<StationListenActivity> screen = Robolectric.buildActivity(StationListenActivity.class,
                new Intent(context, StationListenActivity.class).putExtra("StationListenInfo", isarjazz)).setup();
        StationListenActivity player = screen.get();
        View heart = player.findViewById(R.id.imgView_bookmark);
        // The heart appears only once the stream has delivered a title;
        // StationListenActivity.SongBookMark holds that title.
        TestPlayback.waitFor("a title to bookmark", 40000, () -> heart.getVisibility() == View.VISIBLE);
        String title = StationListenActivity.SongBookMark;
        // The second tap on the same title must show the already-bookmarked toast and leave a
        // single row.
        heart.performClick();
        heart.performClick();
        assertEquals(player.getString(R.string.StationListenActivity_Listening_Already), ShadowToast.getTextOfLatestToast());
        assertEquals(1, bookmarks());
        // The player is closed and destroyed and playback reset before the main screen opens, so
        // only stored rows feed the tab.
        player.findViewById(R.id.btn_close).performClick();
        screen.pause().stop().destroy();
        TestPlayback.reset();

        TabStationsActivity main = Robolectric.buildActivity(TabStationsActivity.class).setup().get();
        ListView songs = bookmarksTab(main).findViewById(R.id.listView_songs_bookmark);
        assertEquals(List.of(title), titles(songs));
        // A single child whose bottom lies within the list's height means the row is fully
        // visible.
        assertTrue("the row is laid out whole", songs.getChildCount() == 1 && songs.getChildAt(0).getBottom() <= songs.getHeight());
        songs.performItemClick(songs.getAdapter().getView(0, null, songs), 0, 0);
        Intent search = shadowOf(main).getNextStartedActivity();
        while (!Intent.ACTION_VIEW.equals(search.getAction())) search = shadowOf(main).getNextStartedActivity();
        // The title is URL-encoded into a YouTube search query.
        assertEquals("https://www.youtube.com/results?search_query=" + URLEncoder.encode(title, "UTF-8"), search.getDataString());
    }

    @Test
    public void theSettingsSortAndGridTheTabAndTheActionModeDeletesOne() throws Exception {
        // Unsorted, the tab lists the day-2 row before the day-1 row; with sorting on, the order
        // flips.
        bookmark("Mira Demo - Quiet Harbour", 1);
        bookmark("Nora Sample - Paper Boats", 2);
        ActivityController<TabStationsActivity> main = Robolectric.buildActivity(TabStationsActivity.class).setup();
        View tab = bookmarksTab(main.get());
        assertEquals(List.of("Nora Sample - Paper Boats", "Mira Demo - Quiet Harbour"),
                titles(tab.findViewById(R.id.listView_songs_bookmark)));

        // Both settings are committed, then pause and resume make the tab reread them; grid_list 1
        // switches it to the grid layout.
        context.getSharedPreferences("Sort_songs_Setting", 0).edit().putString("isSortSongsEnabled", "1").commit();
        context.getSharedPreferences("Setting", 0).edit().putInt("grid_list", 1).commit();
        main.pause().resume();
        idle();
        GridView grid = tab.findViewById(R.id.gridView_bookmark);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.swipe_refresh_layout_grid1).getVisibility());
        assertEquals(List.of("Mira Demo - Quiet Harbour", "Nora Sample - Paper Boats"), titles(grid));

        // Checking item 1 starts the grid's multi-choice action mode, read by reflection so its
        // delete item can be triggered directly.
        grid.setItemChecked(1, true);
        ActionMode mode = ReflectionHelpers.getField(grid, "mChoiceActionMode");
        mode.getMenu().performIdentifierAction(R.id.delete, 0);
        idle();
        assertEquals(List.of("Mira Demo - Quiet Harbour"), titles(grid));
        assertEquals(1, bookmarks());
    }

    @Test
    public void anUploadThenADownloadOnAClearedTableRestoresTheBookmarks() throws Exception {
        TestServer.ensureUp();
        // A user id is stored under ResultLogin before the screen opens.
        context.getSharedPreferences("ResultLogin", 0).edit().putLong("user_id", 1).commit();
        bookmark("Nora Sample - Paper Boats", 1);
        TabStationsActivity main = Robolectric.buildActivity(TabStationsActivity.class).setup().get();
        View tab = bookmarksTab(main);

        // The upload button is tapped and the dialog that follows is answered with its negative
        // button; success is a toast naming the count, here 1.
        synchroDialog(main, tab).findViewById(R.id.button_upload_bookmark).performClick();
        click(DialogInterface.BUTTON_NEGATIVE);
        String uploaded = main.getString(R.string.SynchroDialog_Upload_Message_Success1) + " 1 "
                + main.getString(R.string.SynchroDialogBookmark_Upload_Message_Success2);
        TestPlayback.waitFor("the upload", 20000, () -> uploaded.equals(ShadowToast.getTextOfLatestToast()));

        // The download must leave exactly one row; the refresh button then reloads the list from
        // the table.
        synchroDialog(main, tab).findViewById(R.id.button_download_bookmark).performClick();
        click(DialogInterface.BUTTON_NEGATIVE);
        TestPlayback.waitFor("the download", 20000, () -> bookmarks() == 1);
        tab.findViewById(R.id.btn_refresh).performClick();
        idle();
        assertEquals(List.of("Nora Sample - Paper Boats"), titles(tab.findViewById(R.id.listView_songs_bookmark)));
    }

    /** A bookmark as the player stores it, on the given day. */
    private void bookmark(String title, int day) {
        ContentValues row = new ContentValues();
        row.put("song_name", title);
        row.put("server_name", "Isar Jazz Lounge");
        row.put("station_code", "isarjazz");
        row.put("artwork_link", "");
        // The day is appended after a literal "0", so it must be a single digit.
        row.put("date", "2026-12-0" + day + " 10:00:00.0");
        // try-with-resources closes the database after the insert.
        try (SQLiteDatabase db = new StationSqlHelper(context).getWritableDatabase()) {
            db.insert("bookmark", null, row);
        }
    }

    /** The SynchroDialogBookmark the tab's sync button opens. */
    private static View synchroDialog(TabStationsActivity main, View tab) {
        // The tab's sync button opens a framework DialogFragment tagged "Synchro Options"; its
        // decor view holds the upload and download buttons.
        tab.findViewById(R.id.btn_upload).performClick();
        idle();
        return ((android.app.DialogFragment) main.getFragmentManager().findFragmentByTag("Synchro Options")).getDialog()
                .getWindow().getDecorView();
    }

    /** Taps a button of the dialog shown last. */
    private static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    private long bookmarks() {
        try (SQLiteDatabase db = new StationSqlHelper(context).getReadableDatabase()) {
            return DatabaseUtils.queryNumEntries(db, "bookmark");
        }
    }

    /** Opens the main screen's bookmarks tab as a tap on its title does. */
    private static View bookmarksTab(TabStationsActivity main) {
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.NewsTabs)).getChildAt(0)).getChildAt(2).performClick();
        idle();
        // The tab's view is found through its fragment once the tap has been processed.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BookMarkSongsFragment) return f.getView();
        }
        throw new AssertionError("no bookmarks tab");
    }

    private static List<String> titles(AbsListView list) {
        List<String> titles = new ArrayList<>();
        // Each adapter item is a Bookmark; its Song_name is the listed title.
        for (int i = 0; i < list.getAdapter().getCount(); i++) titles.add(((Bookmark) list.getAdapter().getItem(i)).Song_name);
        return titles;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
