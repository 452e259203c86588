/*
 * Drives three playback paths through the running app under Robolectric: a favourite tapped while
 * a Cast session is open, a media-button pause routed into the radio's media session, and the
 * notification stop of the recording player. Each test starts the app's services through real UI
 * or intents. It then polls shared static state with TestPlayback.waitFor until the expected
 * effect appears or the timeout runs out. That state includes MediaService, MyInnerPlayerService,
 * the Cast session's received messages and the shadow NotificationManager. Because it outlives a
 * test, tearDown ends the session, cancels the cast timer and resets the player flags.
 */
package com.JaltaVik.cloudradioPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.session.MediaSession;
import android.os.Environment;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.JaltaVik.cloudradioPro.services.MediaService;
import com.JaltaVik.cloudradioPro.util.Database;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * With a Cast session (the stand-in of stubs/) a tapped station goes to
 * ChromeCastService, which sends the receiver the station and its track titles, and its
 * notification's stop reaches AudioPlayerBroadcastReceiver; a media button pauses the radio
 * through MediaService's media session.
 */
@RunWith(RobolectricTestRunner.class)
public class CastAndButtonsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Ending the session first keeps the next test from finding a Cast session still current;
        // true also asks the receiver to stop casting.
        CastContext.getSharedInstance(context).getSessionManager().endCurrentSession(true);
        // timer is static and is null when nothing was cast, hence the check; cancelling it keeps
        // it from firing into the next test.
        if (ChromeCastService.timer != null) ChromeCastService.timer.cancel();
        TestPlayback.reset();
        // These static flags of the recording player survive between tests in one JVM, and
        // theInnerPlayersNotificationStopStopsIt leaves IsPaused true.
        MyInnerPlayerService.IsPLaying = false;
        MyInnerPlayerService.IsPaused = false;
    }

    @Test
    public void aStationTappedWhileCastingGoesToTheReceiverAndTheNotificationStopEndsIt() throws Exception {
        TestServer.ensureUp();
        // The station is stored as a favourite before the activity is built, so the tab shows
        // exactly the one row the wait below checks for.
        Database.InsertDataIntoLocalDataBase(context, station());
        TabStationsActivity main = Robolectric.buildActivity(TabStationsActivity.class).setup().get();
        // The session is started after setup on the activity's CastContext, so the tap below finds
        // a current CastSession.
        CastContext.getSharedInstance(main).getSessionManager().startSession(new Intent());
        // received holds each message sent to the receiver as "namespace payload" strings in send
        // order; the assertions below read it.
        CastSession session = CastContext.getSharedInstance(main).getSessionManager().getCurrentCastSession();

        ListView favourites = favouritesTab(main).getView().findViewById(R.id.listView_favourite_station);
        // The adapter fills asynchronously from the database, so the click waits for it to exist
        // and hold the single favourite.
        TestPlayback.waitFor("the favourite", 10000, () -> favourites.getAdapter() != null && favourites.getAdapter().getCount() == 1);
        favourites.performItemClick(null, 0, 0);

        // Only a StreamTitle with a value counts: "<ns> StreamTitle=" ends in "=" and is skipped,
        // while "<ns> StreamTitle=Song" matches.
        TestPlayback.waitFor("a track title on the receiver", 30000, () -> session.received.stream()
                .anyMatch(m -> m.startsWith(BaseActivity.CAST_NAMESPACE + " StreamTitle=") && !m.endsWith("=")));
        // The first message carries the station as JSON; skipping the namespace's length plus one
        // separating space leaves just the object.
        JSONObject first = new JSONObject(session.received.get(0).substring(BaseActivity.CAST_NAMESPACE.length() + 1));
        assertEquals("Alpenwelle Pop", first.getString("name"));
        assertEquals("http://radio-catalog.example:8080/stream/alpenwelle", first.getString("listen_url"));
        assertTrue(session.received.contains(BaseActivity.CAST_NAMESPACE + " StillAlive"));

        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        TestPlayback.waitFor("the notification", 30000, () -> shadowOf(notifications).getNotification(1) != null);
        // Sending the first action's PendingIntent does what tapping the notification's stop
        // button does.
        shadowOf(notifications).getNotification(1).actions[0].actionIntent.send();
        // "Stop=" with an empty value is the stop command the receiver gets.
        TestPlayback.waitFor("the receiver told to stop", 10000,
                () -> session.received.contains(BaseActivity.CAST_NAMESPACE + " Stop="));
        assertFalse(MediaService.isPlaying);
    }

    @Test
    public void aMediaButtonPausePausesTheRadio() throws Exception {
        TestServer.ensureUp();
        TestPlayback.installDecoders();
        // play must run first, since pressMediaKey reads MediaService.mediaSession and the wait
        // reads MediaService.player.
        TestPlayback.play(context, station());

        // A pause key rather than play-pause, so the only expected result is playWhenReady turning
        // false.
        pressMediaKey(KeyEvent.KEYCODE_MEDIA_PAUSE);
        TestPlayback.waitFor("paused", 10000, () -> !MediaService.player.getPlayWhenReady());
    }

    @Test
    public void theInnerPlayersNotificationStopStopsIt() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Cloud Radio/Alpha - One.mp3");
        // mkdirs' result is ignored because the folder may already exist from an earlier test.
        file.getParentFile().mkdirs();
        Files.copy(new File("stubs/server/data/loop.mp3").toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The shadow MediaPlayer does not decode files, so the path is registered with a 60000 ms
        // duration and a 0 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        context.startService(new Intent(context, MyInnerPlayerService.class).putExtra("MyAudioFilePath", file.getAbsolutePath()));
        // mp is set by the service after startService returns, hence the null check before
        // isPlaying.
        TestPlayback.waitFor("the recording plays", 10000, () -> MyInnerPlayerService.mp != null && MyInnerPlayerService.mp.isPlaying());

        Notification shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        shown.actions[0].actionIntent.send();
        TestPlayback.waitFor("the recording stopped", 10000, () -> !MyInnerPlayerService.mp.isPlaying());
        // The notification's stop leaves the player paused rather than released: mp is still there
        // and IsPaused is true.
        assertTrue(MyInnerPlayerService.IsPaused);
    }

    /** The system's part: a media key (headset, Bluetooth) goes to the active media session, the radio's. */
    private void pressMediaKey(int keyCode) throws Exception {
        // The compat session's getMediaSession returns an Object, which is the framework session
        // here.
        MediaSession session = (MediaSession) MediaService.mediaSession.getMediaSession();
        // mCbStub is the framework session's private callback object that media keys are delivered
        // to; reading it by reflection replays that delivery.
        Field stub = MediaSession.class.getDeclaredField("mCbStub");
        stub.setAccessible(true);
        Object callback = stub.get(session);
        Intent press = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        // The six-parameter onMediaButton is picked by name and count; if none matches, nothing is
        // called and the test's wait times out.
        for (Method on : callback.getClass().getMethods()) {
            if (on.getName().equals("onMediaButton") && on.getParameterCount() == 6) {
                // Arguments: package, pid, uid, the ACTION_MEDIA_BUTTON intent, sequence number 0
                // and no result receiver.
                on.invoke(callback, context.getPackageName(), Process.myPid(), Process.myUid(), press, 0, null);
            }
        }
    }

    private static Station station() {
        // Id 1 with link id 101; the name and listen URL are the values the cast assertions
        // compare against.
        return new Station(1, "alpenwelle", "Alpenwelle Pop", null, null, null, null, null, null, null, "at", null,
                null, null, null, null, null, null, null, null, null, null, null, null, 101,
                "http://radio-catalog.example:8080/stream/alpenwelle", "128", "mp3", "1", null);
    }

    /**
     * The tab is found by type among the support fragments; the test fails if the activity has not
     * created it.
     */
    private static FavouriteStations favouritesTab(TabStationsActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FavouriteStations) return (FavouriteStations) f;
        }
        throw new AssertionError("no favourites tab");
    }
}
