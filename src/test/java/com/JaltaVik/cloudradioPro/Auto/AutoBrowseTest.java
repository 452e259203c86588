/*
 * Drives the Android Auto browse service end to end under Robolectric through CarHost, which binds
 * a media browser to AutoTechnoService and pushes session commands as the car would. Setup seeds
 * one favourite station, copies a real mp3 into the recordings folder and lists it in the playlist
 * table, and sets the trending country to "fr", so every root menu has known content. Tests then
 * browse, play, voice-search and send custom actions, polling static fields of MediaService and
 * LocalPlayerService until playback reaches the expected state. Teardown disconnects the car and
 * clears the static state those services and MenuHelper keep.
 */
package com.JaltaVik.cloudradioPro.Auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.media.MediaBrowserCompat.MediaItem;

import com.JaltaVik.cloudradioPro.Station;
import com.JaltaVik.cloudradioPro.TestPlayback;
import com.JaltaVik.cloudradioPro.TestServer;
import com.JaltaVik.cloudradioPro.data.MyPlayListClass;
import com.JaltaVik.cloudradioPro.services.LocalPlayerService;
import com.JaltaVik.cloudradioPro.services.MediaService;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.LocalPlayerNotificationManager;
import com.JaltaVik.cloudradioPro.util.StationSqlHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** A car (CarHost) browses AutoTechnoService, plays from it, searches by voice and sends its custom actions. */
@RunWith(RobolectricTestRunner.class)
public class AutoBrowseTest {

    /**
     * Title of the seeded favourite; it is expected both under favourites and under the Jazz
     * genre.
     */
    private static final String JAZZ = "Isar Jazz Lounge";
    /**
     * Titles the trending menu must list for country "fr", in order; the empty voice search must
     * also land on one of them.
     */
    private static final List<String> TRENDING_FR = List.of("Paris Pop Hits", "Radio Seine Info", "Provence Classique");
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Recordings folder file; recordingsFolder lists its parent, so the recording test sees this
     * file plus whatever the recorder writes.
     */
    private File recording;
    private CarHost car;

    /**
     * Every row and the preference are written before CarHost is built, because building it
     * creates the service that serves these menus.
     */
    @Before
    public void favouriteRecordingAndTrendingCountry() throws Exception {
        // The catalog menus (trending, genres) and the favourite's stream URL are served by this
        // test server.
        TestServer.ensureUp();
        Database.InsertDataIntoLocalDataBase(app, new Station(2, "isarjazz", JAZZ, null, null, null, null, null,
                "http://radio-catalog.example:8080/images/logo/isarjazz.png", "Munich", "de", null, null, null, null,
                null, null, "jazz", "Jazz", null, null, null, null, null, 103,
                "http://radio-catalog.example:8080/stream/isarjazz", "32", "mp3", "1", null));
        File dir = new File(Environment.getExternalStorageDirectory(), "Cloud Radio");
        dir.mkdirs();
        recording = new File(dir, "Alpha - One.mp3");
        // A real mp3 is copied so the local player has something it can decode when the recording
        // item is played.
        Files.copy(new File("stubs/server/data/loop.mp3").toPath(), recording.toPath());
        Database.InsertIntoMyPlayList(app, new MyPlayListClass("Alpha - One", recording.getAbsolutePath()));
        // commit() writes synchronously, so the country is stored before the service is created.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("trending_country", "fr").commit();
        car = new CarHost(app);
    }

    /**
     * These statics are set during browsing and playback; clearing them keeps one test's session,
     * flags, media id, listeners and station list out of the next.
     */
    @After
    public void resetStatics() {
        car.disconnect();
        TestPlayback.reset();
        MediaService.mediaSession = null;
        MediaService.Recording = false;
        AutoTechnoService.Companion.setSession(null);
        AutoTechnoService.Companion.setRadio(false);
        AutoTechnoService.Companion.setMediaId("");
        AutoTechnoService.Companion.setAutoActionListener(null);
        AutoTechnoService.Companion.setAutoActionModeListener(null);
        MenuHelper.INSTANCE.getStations().clear();
    }

    /**
     * The root must list exactly four ids in this order; each menu is then opened to check its
     * contents.
     */
    @Test
    public void theRootListsFourMenusFilledFromTheTablesAndTheCatalog() throws Exception {
        assertEquals(List.of("media_id_favorites", "media_id_recordings", "media_id_trending", "media_id_genre"),
                ids(car.children(car.root())));
        assertEquals(List.of(JAZZ), titles(car.children("media_id_favorites")));
        assertEquals(List.of("Alpha - One"), titles(car.children("media_id_recordings")));
        assertEquals(TRENDING_FR, titles(car.children("media_id_trending")));
        List<MediaItem> genres = car.children("media_id_genre");
        assertEquals(List.of("Pop", "Rock", "Jazz", "News", "Classical"), titles(genres));
        // genres.get(2) is the "Jazz" entry in the order asserted just above; its children are the
        // seeded favourite followed by a catalog station.
        assertEquals(List.of(JAZZ, "Golden Gate Jazz"), titles(car.children(genres.get(2).getMediaId())));
        // the car leaves: the service releases its session with itself
        car.disconnect();
        // After the car leaves, the service has cleared its published session.
        assertNull(AutoTechnoService.Companion.getSession());
    }

    /**
     * Each play or search is followed by waiting for MediaService to report the station: "pacific
     * coast" matches a catalog station, "my favorite" plays the favourite, and an empty query
     * falls back to a trending station.
     */
    @Test
    public void aFavouriteAndEachVoiceSearchStartTheRadioWithTheirStationTheOtherActionsBookmarkAndRecord() throws Exception {
        TestPlayback.installDecoders();
        car.play(car.children("media_id_favorites").get(0));
        starts(JAZZ);
        car.search("pacific coast");
        starts("Pacific Coast Rock");
        car.search("my favorite");
        starts(JAZZ);
        car.search("");
        TestPlayback.waitFor("a trending station plays", 30000, () -> MediaService.isPlaying()
                && TRENDING_FR.contains(MediaService.StationListenInfo.name));

        // The bookmark action needs a complete track title, so the test waits for one; the row
        // count then checks exactly one bookmark for that title and station.
        TestPlayback.waitFor("the stream's title", 20000, () -> Database.CompleteTrackInfo(MediaService.FTrack));
        car.customAction("CUSTOM_ACTION_ADD_FAV_SONG_FROM_MEDIA");
        TestPlayback.waitFor("the song bookmarked", 5000, () -> DatabaseUtils.queryNumEntries(
                new StationSqlHelper(app).getReadableDatabase(), "bookmark", "song_name=? AND server_name=?",
                new String[]{MediaService.FTrack, MediaService.StationListenInfo.name}) == 1);

        // The first recording action starts a recording; the folder must then hold more than one
        // file, both non-empty, and the second action must clear MediaService.Recording.
        car.customAction("CUSTOM_ACTION_RECORDING_FROM_MEDIA");
        TestPlayback.waitFor("a recording written", 20000, () -> recordingsFolder().length > 1
                && recordingsFolder()[0].length() > 0 && recordingsFolder()[1].length() > 0);
        car.customAction("CUSTOM_ACTION_RECORDING_FROM_MEDIA");
        TestPlayback.waitFor("recording stopped", 5000, () -> !MediaService.Recording);
    }

    /**
     * Playing the recordings item goes to the local player, not the radio: it must play this
     * file's path and post its notification titled with the playlist name.
     */
    @Test
    public void aRecordingPlaysInTheLocalPlayerWithItsNotificationAndTheModeActionCyclesRepeat() throws Exception {
        TestPlayback.installDecoders();
        car.play(car.children("media_id_recordings").get(0));
        TestPlayback.waitFor("the recording plays", 20000, () -> LocalPlayerService.exoPlayer != null
                && LocalPlayerService.exoPlayer.isPlaying()
                && recording.getAbsolutePath().equals(LocalPlayerService.CurrentSongPath));
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(LocalPlayerNotificationManager.NOTIFICATION_ID);
        assertEquals("Alpha - One", shown.extras.getString(Notification.EXTRA_TITLE));

        car.customAction("CUSTOM_ACTION_PLAYING_MODE_FROM_MEDIA");
        // The mode action is expected to store repeat setting "1".
        TestPlayback.waitFor("repeat the list", 5000, () -> Database.LoadRepeatSetting(app).equals("1"));
    }

    private File[] recordingsFolder() {
        return recording.getParentFile().listFiles();
    }

    /** The radio service was started with the station. */
    private static void starts(String station) throws InterruptedException {
        // The null check is needed because StationListenInfo stays null until a station starts;
        // the wait allows 30 seconds.
        TestPlayback.waitFor(station + " starts", 30000, () -> MediaService.StationListenInfo != null
                && station.equals(MediaService.StationListenInfo.name));
    }

    private static List<String> ids(List<MediaItem> items) {
        List<String> out = new ArrayList<>();
        for (MediaItem item : items) out.add(item.getMediaId());
        return out;
    }

    private static List<String> titles(List<MediaItem> items) {
        List<String> out = new ArrayList<>();
        // String.valueOf turns a null title into the string "null" instead of failing.
        for (MediaItem item : items) out.add(String.valueOf(item.getDescription().getTitle()));
        return out;
    }
}
