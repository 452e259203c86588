/*
 * Drives the local player end to end under Robolectric. Setup copies one shared audio file into
 * two named recordings in the "Cloud Radio" folder of external storage, stores each in the
 * playlist database and installs decoders. One test taps the first playlist row, then works
 * playback through the notification's action buttons. The other starts the service directly and
 * checks the player screen's title and play button. Every check polls LocalPlayerService's static
 * exoPlayer and CurrentSongPath through TestPlayback.waitFor with a timeout, and teardown clears
 * the static state the tests leave behind.
 */
package com.JaltaVik.cloudradioPro.services;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.TestPlayback;
import com.JaltaVik.cloudradioPro.Activities.LocalPlayerActivity;
import com.JaltaVik.cloudradioPro.Activities.MyPlayList;
import com.JaltaVik.cloudradioPro.Auto.AutoTechnoService;
import com.JaltaVik.cloudradioPro.data.MyPlayListClass;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.LocalPlayerNotificationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The playlist plays in the local player; its notification pauses, plays, skips; its screen shows the song. */
@RunWith(RobolectricTestRunner.class)
public class LocalPlayerServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private File first, second;

    @Before
    public void twoRecordingsInThePlaylist() throws Exception {
        // The result of mkdirs is ignored, so a folder that already exists is fine.
        File dir = new File(Environment.getExternalStorageDirectory(), "Cloud Radio");
        dir.mkdirs();
        first = new File(dir, "Alpha - One.mp3");
        second = new File(dir, "Beta - Two.mp3");
        for (File f : new File[]{first, second}) {
            // Without REPLACE_EXISTING, Files.copy throws if the target exists, so setup needs
            // both recordings to be absent at the start.
            Files.copy(new File("stubs/server/data/loop.mp3").toPath(), f.toPath());
            // The stored name is the file name without ".mp3", for example "Alpha - One", which
            // the screen test later expects as the title.
            Database.InsertIntoMyPlayList(app, new MyPlayListClass(f.getName().replace(".mp3", ""), f.getAbsolutePath()));
        }
        TestPlayback.installDecoders();
    }

    @After
    public void resetPlayer() {
        // These fields are static and outlive a test, so they are cleared to stop one test's
        // player, path or listener leaking into the next.
        TestPlayback.reset();
        LocalPlayerActivity.MyAudioFilePath = null;
        AutoTechnoService.Companion.setAutoActionModeListener(null);
    }

    @Test
    public void aTappedSongPlaysAndTheNotificationPausesPlaysSkipsAndGoesBack() throws Exception {
        MyPlayList playlist = Robolectric.buildActivity(MyPlayList.class).setup().get();
        ListView rows = playlist.findViewById(R.id.listView_files);
        // Waits until the adapter exists and holds exactly the two rows inserted in setup.
        TestPlayback.waitFor("the playlist's rows", 10000, () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        // Fires the list's item-click handler for position 0 as a tap would. The plays(first)
        // check that follows confirms row 0 is "Alpha - One".
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        plays(first);

        tap(1); // pause
        // A pause is read from playWhenReady turning false, not from isPlaying.
        TestPlayback.waitFor("paused", 10000, () -> !LocalPlayerService.exoPlayer.getPlayWhenReady());
        tap(1); // play
        plays(first);
        tap(2); // next
        plays(second);
        tap(0); // previous
        plays(first);
    }

    @Test
    public void theScreenShowsTheSongAndItsButtonPausesIt() throws Exception {
        // Starts playback through the service without opening the playlist screen.
        Database.StartLocalPlayerService(app, first.getAbsolutePath());
        plays(first);
        LocalPlayerActivity screen = Robolectric.buildActivity(LocalPlayerActivity.class).setup().get();
        TextView title = screen.findViewById(R.id.TextView_TitleSong);
        TestPlayback.waitFor("the song's title", 5000, () -> title.getText().toString().equals("Alpha - One"));
        screen.findViewById(R.id.btnPlay).performClick();
        TestPlayback.waitFor("paused", 10000, () -> !LocalPlayerService.exoPlayer.getPlayWhenReady());
    }

    private static void plays(File song) throws InterruptedException {
        // The test passes only when all three hold together: a player exists, it is playing, and
        // its current path is this file's absolute path.
        TestPlayback.waitFor(song.getName() + " plays", 20000, () -> LocalPlayerService.exoPlayer != null
                && LocalPlayerService.exoPlayer.isPlaying() && song.getAbsolutePath().equals(LocalPlayerService.CurrentSongPath));
    }

    /** Taps the notification's button: 0 previous, 1 pause or play, 2 next, 3 stop. */
    private void tap(int button) throws Exception {
        // Reads the notification the player posted under its ID from Robolectric's shadow
        // NotificationManager; if none is posted, the next line fails on null.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(LocalPlayerNotificationManager.NOTIFICATION_ID);
        // Sending the action's PendingIntent has the same effect as tapping that button.
        shown.actions[button].actionIntent.send();
    }
}
