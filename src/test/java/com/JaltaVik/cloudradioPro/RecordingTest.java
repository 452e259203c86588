/*
 * Robolectric tests that press StationListenActivity's record button while the local test server
 * streams, then inspect the MP3 files MediaService writes into the "Cloud Radio" folder on
 * external storage. Each test first calls play(), which builds the activity and waits until
 * MediaService reports playback and an "Artist - Title" track. Most then call freshTitle(), which
 * waits for the next title so that recording begins early in a track. The tests read and write
 * MediaService's static fields (Recording, FTrack, CurrentTrack, ArtCover) as shared state, so
 * setUp and stop reset them around each test. Files are read with mp3agic through tag(), which
 * returns a tag only once its comment has been written.
 */
package com.JaltaVik.cloudradioPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.widget.CompoundButton;

import com.JaltaVik.cloudradioPro.services.MediaService;
import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.Mp3File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The player's record button copies the playing stand-in stream into the recordings folder as an
 * MP3 named after the track, tagged with its artist, title and station.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The folder where the tests expect recordings, each named after the track text plus ".mp3".
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Cloud Radio");
    /**
     * Set by play() or directly by the HLS test; every test builds its own activity.
     */
    private StationListenActivity player;

    @Before
    public void setUp() throws Exception {
        // The server and decoders must be ready before any activity is built, because play() waits
        // on real playback.
        TestServer.ensureUp();
        TestPlayback.installDecoders();
        // Granted before the activity is built so that the record path is allowed to write to
        // external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Without artwork: the player's endless zoom on a cover's blurred background would keep
        // Robolectric's looper from ever becoming idle.
        context.getSharedPreferences("ArtWork_Setting", 0).edit().putString("IsArtWorkEnabled", "0").commit();
        // Clears a cover that an earlier test may have left in this static field.
        MediaService.ArtCover = null;
    }

    @After
    public void stop() {
        // These MediaService fields are static and outlive each test's activity, so a test that
        // fails while recording would otherwise leave Recording on for the next test.
        MediaService.Recording = false;
        MediaService.ArtCover = null;
        TestPlayback.reset();
    }

    @Test
    public void recordingLeavesTheStreamsAudioTaggedWithTheTrack() throws Exception {
        play("mp3");
        AtomicLong saved = new AtomicLong();
        // Keeps the latest "SavedFileSize" extra from MediaService.MY_ACTION broadcasts, parsed
        // from a string, so the test can follow how many bytes the service reports as saved.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (intent.hasExtra("SavedFileSize")) saved.set(Long.parseLong(intent.getStringExtra("SavedFileSize")));
            }
        }, new IntentFilter(MediaService.MY_ACTION));

        // Taken just after a title change; the expected file name and tag values are derived from
        // it.
        String track = freshTitle();
        player.findViewById(R.id.btnRecord).performClick();
        assertTrue(MediaService.Recording);
        // 12000 saved bytes is what the wait's label counts as 3 s of recording; the second click
        // then stops it.
        TestPlayback.waitFor("3 s recorded", 10000, () -> saved.get() >= 12000);
        player.findViewById(R.id.btnRecord).performClick();
        assertFalse(MediaService.Recording);

        File file = new File(folder, track + ".mp3");
        TestPlayback.waitFor("tagged " + file, 10000, () -> tag(file) != null);
        ID3v2 tag = tag(file);
        // The track text is split on " - ", so "Alpha - One" must give the artist "Alpha" and the
        // title "One".
        assertEquals(track.split(" - ")[0], tag.getArtist());
        assertEquals(track.split(" - ")[1], tag.getTitle());
        assertEquals("Recorded and tagged by CloudRadio (Isar Jazz) : http://app.example", tag.getComment());
        // The tag carries a cover image even though artwork display was switched off in setUp.
        assertNotNull(tag.getAlbumImage());

        // the audio after the tag is the stream as served (tagging keeps whole frames only), without ICY blocks
        byte[] stream = Files.readAllBytes(new File("stubs/server/data/loop.mp3").toPath());
        byte[] recorded = Files.readAllBytes(file.toPath());
        // mp3agic's start offset is the first byte after the ID3v2 tag, so everything from here on
        // is audio.
        int audio = new Mp3File(file).getStartOffset();
        assertTrue(recorded.length - audio >= 10000);
        // Tagging may drop a partial first frame, so the recording can begin a little way into the
        // stream file. The scan looks for the offset within its first 1000 bytes where 64 bytes
        // match the start of the recorded audio.
        int from = 0;
        while (from < 1000 && !Arrays.equals(Arrays.copyOfRange(stream, from, from + 64), Arrays.copyOfRange(recorded, audio, audio + 64))) from++;
        assertTrue("starts within the stream's first frames", from < 1000);
        boolean same = true;
        // Each recorded byte must equal the stream's byte at the matching position, and the modulo
        // wraps that position back to the stream's start. With a 5000-byte stream and from = 900,
        // recorded byte audio + 4100 is compared with stream[0]. The &= keeps the flag false after
        // any mismatch, for example an ICY metadata block left in the file.
        for (int i = audio, at = from; i < recorded.length; i++, at = (at + 1) % stream.length) same &= recorded[i] == stream[at];
        assertTrue(same);
        // The last reported size may lag the audio in the file by at most 1024 bytes.
        assertTrue(saved.get() >= recorded.length - audio - 1024);
    }

    @Test
    public void aTitleChangingAsTheFileIsNamedLeavesItsTagAsItsName() throws Exception {
        play("mp3");
        String track = freshTitle();
        // The original log stream, restored in the finally block.
        PrintStream log = ShadowLog.stream;
        // the title changes right after the recording named its file (its "SaveMP3" log line)
        ShadowLog.stream = new PrintStream(OutputStream.nullOutputStream()) {
            @Override
            public void println(String line) {
                // This replacement discards all log output and only watches for the debug line
                // tagged SaveMP3. It changes FTrack at the moment the file has just been named,
                // which forces the race this test covers.
                if (line.startsWith("D/SaveMP3")) MediaService.FTrack = "Other Artist - Other Title";
            }
        };
        // The try/finally puts ShadowLog.stream back even when an assertion fails, so later tests
        // keep their logging.
        try {
            player.findViewById(R.id.btnRecord).performClick();
            File file = new File(folder, track + ".mp3");
            // the stop tap comes once the screen shows the recording: the server's first 2 s come at
            // once, and a "RecordingOn" the screen takes after the tap would switch recording on again
            TestPlayback.waitFor("recorded", 10000, () -> file.length() > 8000
                    && ((CompoundButton) player.findViewById(R.id.switch_record)).isChecked());
            player.findViewById(R.id.btnRecord).performClick();
            TestPlayback.waitFor("tagged", 10000, () -> tag(file) != null);
            // The tag must keep the title the file was named after, not "Other Title".
            assertEquals(track.split(" - ")[1], tag(file).getTitle());
        } finally {
            ShadowLog.stream = log;
        }
    }

    @Test
    public void perTrackModeStartsANewFileWhenTheTitleChanges() throws Exception {
        // Record_setting "1" selects per-track files; it is committed before the activity reads
        // it.
        context.getSharedPreferences("Setting", 0).edit().putString("Record_setting", "1").commit();
        play("mp3");
        String first = freshTitle();
        player.findViewById(R.id.btnRecord).performClick();
        TestPlayback.waitFor("the next title", 30000, () -> !MediaService.FTrack.equals(first));
        String second = MediaService.FTrack;
        // The second file must already hold more than 4000 bytes before the stop, so that both
        // files exist to be tagged.
        TestPlayback.waitFor("the second file", 10000, () -> new File(folder, second + ".mp3").length() > 4000);
        player.findViewById(R.id.btnRecord).performClick();

        // Both files are polled, since each is tagged only after its own part of the recording
        // ends.
        TestPlayback.waitFor("both tagged", 10000,
                () -> tag(new File(folder, first + ".mp3")) != null && tag(new File(folder, second + ".mp3")) != null);
        assertEquals(first.split(" - ")[1], tag(new File(folder, first + ".mp3")).getTitle());
        assertEquals(second.split(" - ")[1], tag(new File(folder, second + ".mp3")).getTitle());
    }

    @Test
    public void anHlsStationIsNotRecorded() throws Exception {
        // The activity is built without waiting for playback, because the click must be refused at
        // once.
        player = Robolectric.buildActivity(StationListenActivity.class, listen("hls")).setup().get();
        player.findViewById(R.id.btnRecord).performClick();
        assertFalse(MediaService.Recording);
        assertEquals(context.getString(R.string.hls_not_recordable), ShadowToast.getTextOfLatestToast());
    }

    private static Intent listen(String mediaType) {
        // Only the media type differs between the tests; the station's listen URL is the one the
        // test server answers.
        Station station = new Station(2, "isarjazz", "Isar Jazz", null, null, null, null, null, null, null, "de", null,
                null, null, null, null, null, null, null, null, null, null, null, null, 103,
                "http://radio-catalog.example:8080/stream/isarjazz", "32", mediaType, "1", null);
        return new Intent(RuntimeEnvironment.getApplication(), StationListenActivity.class).putExtra("StationListenInfo", station);
    }

    /** Opens the player on the station, which plays it. */
    private void play(String mediaType) throws Exception {
        player = Robolectric.buildActivity(StationListenActivity.class, listen(mediaType)).setup().get();
        TestPlayback.waitFor("playing", 30000, MediaService::isPlaying);
        // Later steps split the title on " - ", so the wait requires that separator.
        TestPlayback.waitFor("a title", 20000, () -> MediaService.FTrack.contains(" - "));
    }

    /** Waits until the player has taken the next title, so that recording starts well before the one after it (titles last 20 s). */
    private static String freshTitle() throws InterruptedException {
        String playing = MediaService.FTrack;
        // The new title must also have become CurrentTrack, so that both fields agree before
        // recording starts.
        TestPlayback.waitFor("the next title", 30000,
                () -> !MediaService.FTrack.equals(playing) && MediaService.CurrentTrack.equals(MediaService.FTrack));
        return MediaService.FTrack;
    }

    /** The file's ID3v2 tag once it carries a comment, or null. */
    private static ID3v2 tag(File file) {
        try {
            // While the file is still being written, or has no valid frames yet, mp3agic throws,
            // and the exception is turned into null so that waitFor keeps polling.
            ID3v2 tag = new Mp3File(file).getId3v2Tag();
            // A tag without a comment counts as unfinished, because the comment is what tagging
            // writes.
            return tag != null && tag.getComment() != null ? tag : null;
        } catch (Exception e) {
            return null;
        }
    }
}
