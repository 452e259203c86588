/*
 * Plays stations through MediaService against the test server's streams and checks what follows.
 * The covered outcomes are titles reaching a screen's footer, the notification, the history table
 * and the player screen; playlist addresses resolved to streams; a dead stream's message and radar
 * report; and stopping from the notification. Every test starts the test server and installs
 * decoders first, and resets the shared playback state afterwards. The station() factory builds
 * the stations used here and in RecentHistoryTest, while history() and get() read the database and
 * the server to verify results.
 */
package com.JaltaVik.cloudradioPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** A station plays from the stand-in's stream; its title, notification, history, playlists, errors. */
@RunWith(RobolectricTestRunner.class)
public class PlayStationTest {

    /** A screen of the app: any BaseActivity has the footer. */
    public static class Screen extends BaseActivity {
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reads the notifications posted while a station plays.
     */
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void setUp() throws Exception {
        TestServer.ensureUp();
        TestPlayback.installDecoders();
    }

    @After
    public void tearDown() {
        TestPlayback.reset();
    }

    /**
     * Only the id, code, link id, listen URL and direct flag vary. The name is always "Radio "
     * plus the code, with language de, bit rate 32 and type mp3. The tests pass "1" as the flag
     * for stream addresses and "0" for playlist addresses.
     */
    static Station station(int id, String code, int linkId, String listenUrl, String isDirect) {
        return new Station(id, code, "Radio " + code, "", "", "", "", "", "", "", "de", "", "", "", "", "German", "de",
                "", "", "", "", "", "", "", linkId, listenUrl, "32", "mp3", isDirect, null);
    }

    /**
     * A favourite tapped on the main screen plays; the stream's changing title reaches a screen's
     * footer and the notification, each title goes into the history and its artwork is looked up;
     * the notification opens the player screen, which shows the title. (The player screen stays
     * closed while the title changes: under Robolectric its background blur and endless zoom,
     * redone at each of the player's state broadcasts, slow the host too much.)
     */
    @Test
    public void favouritePlaysAndItsChangingTitleShowsEverywhere() throws Exception {
        // Stored as a favourite before the main screen is built, so the screen lists it when it
        // loads.
        Database.InsertDataIntoLocalDataBase(app, station(2, "isarjazz", 103, "http://radio-catalog.example:8080/stream/isarjazz", "1"));
        TabStationsActivity main = Robolectric.buildActivity(TabStationsActivity.class).setup().get();
        ListView favourites = main.findViewById(R.id.listView_favourite_station);
        TestPlayback.waitFor("favourites listed", 5000, () -> favourites.getAdapter() != null && favourites.getAdapter().getCount() == 1);
        // The row view is taken from the adapter, and position 0 with id 0 hands the only
        // favourite to the click listener.
        favourites.performItemClick(favourites.getAdapter().getView(0, null, favourites), 0, 0);
        TestPlayback.waitFor("playing", 30000, MediaService::isPlaying);
        // Built after playback starts; its footer must show the station's name and then the
        // current title.
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        TextView footer = screen.findViewById(R.id.textview_footer_track_info);
        assertEquals("Radio isarjazz", ((TextView) screen.findViewById(R.id.textView_footer_station_name)).getText().toString());
        TestPlayback.waitFor("the title in the footer", 15000,
                () -> !MediaService.FTrack.isEmpty() && footer.getText().toString().equals(MediaService.FTrack));
        // The first title is kept to detect the change and to check the order of the history.
        String first = MediaService.FTrack;

        TestPlayback.waitFor("the next title", 30000, () -> !MediaService.FTrack.equals(first));
        String next = MediaService.FTrack;
        TestPlayback.waitFor("the next title in the footer", 5000, () -> footer.getText().toString().equals(next));
        // The first active notification is checked: its title must be the station's name and its
        // text the new title.
        Notification shown = notifications.getActiveNotifications()[0].getNotification();
        assertEquals("Radio isarjazz", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(next, shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // history() joins the titles in id order with "|", so titles A then B give a string ending
        // in "A|B"; older rows may come before them.
        assertTrue(history().endsWith(first + "|" + next));
        TestPlayback.waitFor("the artwork looked up for the title", 10000, () -> MediaService.ArtCover != null);

        // The notification's content intent is replayed only now, after the titles changed, to
        // build the player screen.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        StationListenActivity player = Robolectric.buildActivity(StationListenActivity.class, tap).setup().get();
        TextView song = player.findViewById(R.id.TitleSong);
        TestPlayback.waitFor("the title on the player screen", 5000, () -> song.getText().toString().equals(MediaService.FTrack));
    }

    /** A .pls, .m3u or .asx station plays the stream its playlist names. */
    @Test
    public void playlistsAreResolvedBeforePlaying() throws Exception {
        String[][] playlists = {{"alpenwelle", "102", "http://radio-catalog.example:8080/radio/alpenwelle.pls"},
                {"frankenrock", "104", "http://radio-catalog.example:8080/radio/frankenrock.m3u"},
                {"spreerock", "106", "http://radio-catalog.example:8080/radio/spreerock.asx"}};
        // Each playlist station is played in turn. For example, alpenwelle.pls must resolve
        // streamUrl to /stream/alpenwelle, while CurrentstreamUrl keeps the playlist address
        // itself.
        for (String[] playlist : playlists) {
            TestPlayback.play(app, station(1, playlist[0], Integer.parseInt(playlist[1]), playlist[2], "0"));
            assertEquals("http://radio-catalog.example:8080/stream/" + playlist[0], MediaService.streamUrl);
            assertEquals(playlist[2], MediaService.CurrentstreamUrl);
        }
    }

    /** A station whose stream is gone shows the code's message and reports the station to the radar. */
    @Test
    public void deadStreamShowsTheErrorAndSendsTheRadarReport() throws Exception {
        // The nanoTime path makes the address unique, so the radar check below matches only this
        // run's report.
        String dead = "http://radio-catalog.example:8080/stream-gone/" + System.nanoTime();
        // The player is started on its own thread, leaving the test thread free to poll for the
        // toast.
        new Thread(new StartPlayerThread(app, station(9, "nowhere", 999, dead, "1"))).start();
        TestPlayback.waitFor("the error message", 60000, () -> Database.Error12.equals(ShadowToast.getTextOfLatestToast()));
        // get() returns an empty string on any failure, so the wait keeps polling until the report
        // shows up or time runs out.
        TestPlayback.waitFor("the radar report", 10000, () -> get(Database.GetRadarUrl).contains("\"listen_url\":\"" + dead + "\""));
    }

    /** The notification's stop button stops the stream and takes the notification away. */
    @Test
    public void stopFromTheNotificationStopsPlaying() throws Exception {
        TestPlayback.play(app, station(2, "isarjazz", 103, "http://radio-catalog.example:8080/stream/isarjazz", "1"));
        Notification shown = notifications.getActiveNotifications()[0].getNotification();
        // The notification's second action must be the stop button.
        assertEquals("stop", shown.actions[1].title.toString());
        shown.actions[1].actionIntent.send();
        TestPlayback.waitFor("stopped", 10000, () -> !MediaService.isPlaying());
        // Besides no longer playing, the service must report a stop, drop its notification and
        // leave no player error.
        assertTrue(MediaService.hasStopped());
        assertEquals(0, notifications.getActiveNotifications().length);
        assertNull(MediaService.player.getPlayerError());
    }

    /**
     * Reads every song_name of the history table ordered by id and joins them with "|"; an empty
     * table gives an empty string.
     */
    private String history() {
        StringBuilder titles = new StringBuilder();
        try (Cursor cursor = new StationSqlHelper(app).getReadableDatabase()
                .query("history", new String[]{"song_name"}, null, null, null, null, "id")) {
            while (cursor.moveToNext()) titles.append(titles.length() == 0 ? "" : "|").append(cursor.getString(0));
        }
        return titles.toString();
    }

    private static String get(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // The radar list is requested with POST rather than GET.
            connection.setRequestMethod("POST");
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            return "";
        }
    }
}
