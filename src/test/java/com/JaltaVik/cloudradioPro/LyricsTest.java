package com.JaltaVik.cloudradioPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.JaltaVik.cloudradioPro.services.MediaService;
import com.JaltaVik.cloudradioPro.util.Database;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/** Lyrics from the player and the floating bubble with its lyrics, against the stand-in lyrics script. */
@RunWith(RobolectricTestRunner.class)
public class LyricsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Station station = new Station(2, "isarjazz", "Isar Jazz Lounge", null, null, null, null, null, null,
            null, "de", null, null, null, null, null, null, null, null, null, null, null, null, null, 103,
            "http://radio-catalog.example:8080/stream/isarjazz", "32", "mp3", "1", null);

    @After
    public void reset() throws InterruptedException {
        // The recording threads end when the flag clears and post their "Saved to" toast: let
        // them do it within this test, not in the next one.
        if (MediaService.Recording) {
            MediaService.Recording = false;
            Thread.sleep(1000);
        }
        FloatingViewService.isServiceRunning = false;
        TestPlayback.reset();
    }

    /** The smart-lyrics button of the player shows the lyrics of the title playing in LyricsViewer. */
    @Test
    public void playerShowsTheLyricsOfTheCurrentTitle() throws Exception {
        // Without artwork: the player's endless zoom on a cover's blurred background would keep
        // Robolectric's looper from ever becoming idle.
        app.getSharedPreferences("ArtWork_Setting", 0).edit().putString("IsArtWorkEnabled", "0").commit();
        play();
        StationListenActivity player = Robolectric.buildActivity(StationListenActivity.class,
                new Intent(app, StationListenActivity.class).putExtra("StationListenInfo", station)).setup().get();
        View lyrics = player.findViewById(R.id.imageView_smart_lyrics);
        TestPlayback.waitFor("the lyrics button", 20000, () -> lyrics.getVisibility() == View.VISIBLE);

        lyrics.performClick();
        TestPlayback.waitFor("the lyrics viewer", 20000, () -> player.getFragmentManager().findFragmentByTag("Arist Info") != null);
        AlertDialog viewer = (AlertDialog) ((DialogFragment) player.getFragmentManager().findFragmentByTag("Arist Info")).getDialog();
        String title = text(viewer, R.id.Lyrics_artist) + " - " + text(viewer, R.id.Lyrics_song);
        assertEquals(lyricsOf(title), text(viewer, R.id.Lyrics_data));
    }

    /** A title the lyrics script does not know gives the code's not-found message and closes the lyrics. */
    @Test
    public void unknownTitleGivesTheNotFoundMessage() throws Exception {
        TestServer.ensureUp();
        FloatingLyrics lyrics = Robolectric.buildActivity(FloatingLyrics.class, new Intent(app, FloatingLyrics.class)
                .putExtra("trackName", "Nobody Known - No Such Song")).setup().get();
        TestPlayback.waitFor("the lyrics closing", 20000, lyrics::isFinishing);
        assertEquals(Database.Error11, ShadowToast.getTextOfLatestToast());
    }

    /**
     * With the floating icon on, leaving the player shows the bubble; after the title changes its
     * lyrics button opens FloatingLyrics with the lyrics of the title playing, its record button
     * turns the player's recording on, and dropping it on the remove target exits through
     * MyAlertDialog.
     */
    @Test
    public void bubbleShowsLyricsRecordsAndExits() throws Exception {
        app.getSharedPreferences("Setting_floating_icon", 0).edit().putString("isFloatingEnabled", "1").commit();
        app.getSharedPreferences("ArtWork_Setting", 0).edit().putString("IsArtWorkEnabled", "0").commit();
        play();
        // The player screen opened and left at once: its onResume stops the bubble, its onPause starts it.
        Robolectric.buildActivity(StationListenActivity.class,
                new Intent(app, StationListenActivity.class).putExtra("StationListenInfo", station)).setup().pause();
        TestPlayback.waitFor("the bubble", 10000, () -> FloatingViewService.isServiceRunning);
        View bubble = windows().stream().filter(v -> v.findViewById(R.id.chatheadImg) != null).findFirst().get();
        TextView shown = bubble.findViewById(R.id.txt1);
        String first = MediaService.FTrack;
        TestPlayback.waitFor("the next title on the bubble", 45000, () -> !MediaService.FTrack.equals(first)
                && MediaService.FTrack.equals(shown.getText().toString()));

        bubble.findViewById(R.id.Floating_option_lyrics).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MediaService.FTrack, open.getStringExtra("trackName"));
        FloatingLyrics lyrics = Robolectric.buildActivity(FloatingLyrics.class, open).setup().get();
        TextView text = lyrics.findViewById(R.id.Lyrics_data);
        TestPlayback.waitFor("the lyrics", 20000, () -> text.getText().length() > 0);
        assertEquals(lyricsOf(open.getStringExtra("trackName")), text.getText().toString());

        bubble.findViewById(R.id.Floating_option_record).performClick();
        TestPlayback.waitFor("recording", 5000, () -> MediaService.Recording);

        int[] head = new int[2];
        bubble.findViewById(R.id.chatheadImg).getLocationInWindow(head);
        long now = SystemClock.uptimeMillis();
        bubble.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, head[0] + 1, head[1] + 1, 0));
        bubble.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, head[0] + 1, head[1] + 1, 0));
        Intent exit = shadowOf(app).getNextStartedActivity();
        assertEquals(MyAlertDialog.class.getName(), exit.getComponent().getClassName());
        MyAlertDialog asked = Robolectric.buildActivity(MyAlertDialog.class, exit).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestPlayback.waitFor("the preference saved", 5000, () -> "0".equals(
                app.getSharedPreferences("Setting_floating_icon", 0).getString("isFloatingEnabled", "")));
        assertTrue("the dialog's screen closes with it", asked.isFinishing());
        assertFalse(FloatingViewService.isServiceRunning);
        assertFalse(windows().contains(bubble));
    }

    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private void play() throws Exception {
        TestServer.ensureUp();
        TestPlayback.installDecoders();
        TestPlayback.play(app, station);
        TestPlayback.waitFor("a title", 20000, () -> !MediaService.FTrack.isEmpty());
    }

    /** The lyrics the stand-in lyrics script holds for the title. */
    private static String lyricsOf(String title) throws Exception {
        return new JSONObject(Files.readString(Path.of("stubs/server/data/catalog.json")))
                .getJSONObject("lyrics").getString(title);
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
