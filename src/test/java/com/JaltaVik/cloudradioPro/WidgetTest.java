/*
 * Plays a station through TestPlayback against the catalog server and waits for a title. It then
 * places the widget with Robolectric's AppWidgetManager shadow and compares its two texts with the
 * station name and MediaService.FTrack. The next and previous clicks are checked through the
 * intents they start, and the record and play toggles through MediaService's static state, read by
 * waitFor while it runs the looper and the started services.
 */
package com.JaltaVik.cloudradioPro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.JaltaVik.cloudradioPro.services.LocalPlayerService;
import com.JaltaVik.cloudradioPro.services.MediaService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The home-screen widget placed while a station plays: its texts and what its buttons send the player. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Recording is static, so it is cleared here or the next test would start out recording;
        // reset() clears the rest of the player state.
        MediaService.Recording = false;
        TestPlayback.reset();
    }

    @Test
    public void aPlacedWidgetShowsTheStationAndTitleAndItsButtonsReachThePlayer() throws Exception {
        TestServer.ensureUp();
        TestPlayback.installDecoders();
        TestPlayback.play(context, new Station(1, "alpenwelle", "Alpenwelle Pop", null, null, null, null, null, null,
                null, "at", null, null, null, null, null, null, null, null, null, null, null, null, null, 101,
                "http://radio-catalog.example:8080/stream/alpenwelle", "128", "mp3", "1", null));
        // The widget is placed only once FTrack holds " - ", so the title it shows is compared
        // with a value that has already arrived.
        TestPlayback.waitFor("a title", 20000, () -> MediaService.FTrack.contains(" - "));

        // the host places the widget
        ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(context));
        View widget = host.getViewFor(host.createWidget(MyWidgetPlayer.class, R.layout.my_app_widget));
        assertEquals("Alpenwelle Pop", ((TextView) widget.findViewById(R.id.textviewstation)).getText().toString());
        assertEquals(MediaService.FTrack, ((TextView) widget.findViewById(R.id.TextView_TitleSong)).getText().toString());

        widget.findViewById(R.id.image_next).performClick();
        // getNextStartedService takes the oldest queued start intent, so each click's intent is
        // read straight after that click, in click order.
        assertEquals(LocalPlayerService.ACTION_NEXT, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());
        widget.findViewById(R.id.image_prev).performClick();
        assertEquals(LocalPlayerService.ACTION_PREVIOUS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());

        widget.findViewById(R.id.btnRecord).performClick();
        // The record click only takes effect while waitFor runs the looper and the services it
        // started.
        TestPlayback.waitFor("recording", 5000, () -> MediaService.Recording);

        widget.findViewById(R.id.toggle).performClick();
        TestPlayback.waitFor("stopped", 10000, () -> !MediaService.isPlaying());
    }
}
