/*
 * Robolectric tests for tab 3 of TabStationsActivity (Recording_fragment), for playing files with
 * MyInnerPlayer and MyInnerPlayerService, and for deleting files from the list. twoRecordings
 * copies the same loop.mp3 into two files in "Cloud Radio" and gives them modification times one
 * minute apart. It also marks the intro and start-up message as seen, and registers both paths
 * with ShadowMediaPlayer. Robolectric only records service starts, so nextStart() drains the
 * recorded starts and startPlayer() runs the chosen one through a single ServiceController kept in
 * service. playToTheEnd() idles past the 1 s duration and runs the start that follows. The inner
 * player's static fields outlive each test, so resetPlayer clears them.
 */
package com.JaltaVik.cloudradioPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Environment;
import android.os.Looper;
import android.view.ActionMode;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.StationSqlHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Tab 3 of the main screen lists the MP3 files of the recordings folder; the inner player plays
 * them along the playlist; the list deletes them.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingsListTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The two recordings the setup writes; every test expects both to exist at the start.
     */
    private File first, second;
    /**
     * Created on the first startPlayer() call and reused, so that repeated starts reach one
     * service instance.
     */
    private ServiceController<MyInnerPlayerService> service;

    @Before
    public void twoRecordings() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Cloud Radio");
        // Files.copy fails when the target folder is missing, so the folder is created first.
        dir.mkdirs();
        first = new File(dir, "Alpha - One.mp3");
        second = new File(dir, "Beta - Two.mp3");
        Files.copy(new File("stubs/server/data/loop.mp3").toPath(), first.toPath());
        Files.copy(new File("stubs/server/data/loop.mp3").toPath(), second.toPath());
        // Makes the second file one minute older than the first.
        second.setLastModified(first.lastModified() - 60000);
        // The intro and the start-up message have been seen.
        context.getSharedPreferences("MyIntroShow", 0).edit().putString("isMyIntroShow", "1").commit();
        context.getSharedPreferences("messageShow8", 0).edit().putString("ismessageShow8", "1").commit();
        // The host's part: the framework's MediaPlayer knows the two files (1 s each).
        for (File f : new File[]{first, second}) {
            // ShadowMediaPlayer rejects data sources it has no info for; MediaInfo(1000, 0) gives
            // 1000 ms of duration and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getAbsolutePath()),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
    }

    @After
    public void resetPlayer() {
        // Destroying the service lets it release its player before the static fields are cleared.
        if (service != null) service.destroy();
        MyInnerPlayerService.IsPLaying = false;
        MyInnerPlayerService.IsPaused = false;
        MyInnerPlayerService.CurrentSongPath = "";
        // "-1" is the value this field is reset to between tests.
        MyInnerPlayerService.FilePlayingComplete = "-1";
        MyInnerPlayerService.ArtCover = null;
        MyInnerPlayer.MyAudioFilePath = null;
        MyInnerPlayer.Restored = false;
        // Null drops the cached playlist so that the next test reloads it.
        TabStationsActivity.myPlayListClassList = null;
    }

    @Test
    public void bothFilesListAndPlayOneAfterTheOtherWithTheRepeatModes() {
        TabStationsActivity main = Robolectric.buildActivity(TabStationsActivity.class).setup().get();
        Recording_fragment tab = recordingsTab(main);
        ListView list = tab.getView().findViewById(R.id.listView_files);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Alpha - One.mp3", rowName(list, 0));
        assertEquals("Beta - Two.mp3", rowName(list, 1));

        tab.getView().findViewById(R.id.menu_add_all_playlist).performClick();
        // The add-all button stores one playlist entry per listed file.
        assertEquals(2, Database.LoadMyPlayList(context).size());

        // A row click starts MyInnerPlayer. Robolectric only records that start, so the activity
        // is built from the recorded intent.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MyInnerPlayer.class.getName(), open.getComponent().getClassName());
        MyInnerPlayer player = Robolectric.buildActivity(MyInnerPlayer.class, open).setup().get();

        // The player activity asked for the service start; running it here is what begins
        // playback.
        startPlayer(nextStart());
        assertEquals(first.getAbsolutePath(), MyInnerPlayerService.CurrentSongPath);
        assertTrue(MyInnerPlayerService.IsPLaying);
        assertEquals("Alpha - One", ((TextView) player.findViewById(R.id.TextView_TitleSong)).getText().toString());
        // The duration label shows the registered 1000 ms as "00:01".
        assertEquals("00:01", ((TextView) player.findViewById(R.id.TextViewDuration)).getText().toString());

        // repeat off: the end of the first file plays the second
        assertEquals(second.getAbsolutePath(), playToTheEnd());
        // repeat all: the end of the last file plays the first again
        player.findViewById(R.id.ImageView_repeat).performClick();
        // The first tap on the repeat button switches to repeat all, so playback wraps from the
        // last file back to the first.
        assertEquals(first.getAbsolutePath(), playToTheEnd());
        // repeat one: the file plays again
        player.findViewById(R.id.ImageView_repeat).performClick();
        // After the second tap the "repeat" preference holds "2", the repeat-one mode, so the same
        // file starts again.
        assertEquals("2", context.getSharedPreferences("repeat_Setting", 0).getString("repeat", ""));
        assertEquals(first.getAbsolutePath(), playToTheEnd());
    }

    @Test
    public void deletingARecordingRemovesItsFileAndRows() {
        TabStationsActivity main = Robolectric.buildActivity(TabStationsActivity.class).setup().get();
        Recording_fragment tab = recordingsTab(main);
        // refresh with analysis: each file gets its row in the record table
        tab.getView().findViewById(R.id.menu_item_synchro).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The analysis writes the record table in the background, so the loop idles the main
        // looper in 50 ms steps for up to 10 s until both rows appear.
        for (long end = System.currentTimeMillis() + 10000; recordRows() < 2 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(2, recordRows());
        // More idle time lets the list finish refreshing after the analysis.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        ListView list = tab.getView().findViewById(R.id.listView_files);
        // Checking an item opens the list's multi-choice action mode. ListView has no public
        // getter for that mode, so its field is read by reflection to reach the menu.
        list.setItemChecked(0, true);
        ActionMode mode = ReflectionHelpers.getField(list, "mChoiceActionMode");
        mode.getMenu().performIdentifierAction(R.id.delete, 0);
        // Runs the deletion posted by the menu action before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(first.exists());
        assertTrue(second.exists());
        // Deleting removes the file and its record row, and leaves the other file and its row.
        assertEquals(1, recordRows());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Beta - Two.mp3", rowName(list, 0));
    }

    /** With the grid chosen in the settings, the tab shows the files in its grid cells. */
    @Test
    public void theGridSettingShowsTheFilesInTheGrid() throws Exception {
        // grid_list_rec is stored as an int; 1 makes the tab use its grid instead of the list.
        context.getSharedPreferences("Setting", 0).edit().putInt("grid_list_rec", 1).commit();
        TabStationsActivity main = Robolectric.buildActivity(TabStationsActivity.class).setup().get();
        GridView grid = recordingsTab(main).getView().findViewById(R.id.gridView_files);
        // The grid's adapter is filled after setup, so the test polls until both files are in it.
        TestPlayback.waitFor("the tab's grid", 10000, () -> grid.getAdapter() != null && grid.getCount() == 2);
        assertEquals("Alpha - One.mp3", ((TextView) grid.getAdapter().getView(0, null, grid)
                .findViewById(R.id.title)).getText().toString());
    }

    private Recording_fragment recordingsTab(TabStationsActivity main) {
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(3);
        // Idling after the page change lets the pager attach the tab's fragment before the search.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Recording_fragment) return (Recording_fragment) f;
        }
        throw new AssertionError("no recordings tab");
    }

    private static String rowName(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list)
                .findViewById(R.id.textView_file_name)).getText().toString();
    }

    private long recordRows() {
        // A fresh helper counts the rows of the "record" table.
        return DatabaseUtils.queryNumEntries(new StationSqlHelper(context).getReadableDatabase(), "record");
    }

    /** The last start of the inner player's service the app asked for. */
    private Intent nextStart() {
        Intent start = null;
        // Every recorded start is drained, so a later call sees only newer ones. The last one for
        // MyInnerPlayerService wins, and the result is null when there is none.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(MyInnerPlayerService.class.getName())) start = i;
        }
        return start;
    }

    /** The host's part: the system runs the start the app asked for. */
    private void startPlayer(Intent start) {
        // Only the first call creates the service; later starts reach the same instance, as the
        // system would keep one service running.
        if (service == null) service = Robolectric.buildService(MyInnerPlayerService.class, start).create();
        // Flags 0 and start id 1 are passed on every start; the service gets only the intent's
        // content to go by.
        service.withIntent(start).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the playing file end and runs the start that follows; returns the file then played. */
    private String playToTheEnd() {
        // 1100 ms passes the registered 1000 ms duration, so the shadow player reports completion
        // and the service asks for the next start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        startPlayer(nextStart());
        // A start that fails to play would otherwise go unnoticed in the returned path.
        assertTrue(MyInnerPlayerService.IsPLaying);
        return MyInnerPlayerService.CurrentSongPath;
    }
}
