/*
 * Tests the now-playing footer the Search screen gets from BaseActivity. The footer reads the
 * static MediaService.StationListenInfo while the screen is set up and then follows the MY_ACTION2
 * broadcast, so a test sets that field before building the activity and the teardown clears it.
 */
package com.JaltaVik.cloudradioPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.JaltaVik.cloudradioPro.services.MediaService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @After
    public void noStation() {
        // Clearing the station leaves nothing playing for the next test, which the hidden-footer
        // test depends on.
        MediaService.StationListenInfo = null;
    }

    /**
     * On a screen that hides its bottom bar (as Search does) the footer shows the playing station,
     * then the track the player broadcasts, and opens the player.
     */
    @Test
    public void footerFollowsThePlayerAndOpensIt() {
        // Set before the activity is built, so setup finds a station playing.
        MediaService.StationListenInfo = new Station(7, "code7", "Radio Seven", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", "", "", 1, "http://radio7.example/a.mp3",
                "128", "mp3", "1", null);
        Search screen = Robolectric.buildActivity(Search.class).setup().get();
        assertTrue(screen.findViewById(R.id.footerLayout2).isShown());
        TextView name = screen.findViewById(R.id.textView_footer_station_name);
        assertEquals("Radio Seven", name.getText().toString());

        // CODEPLAYER "1" with a song title is the broadcast form the footer reacts to; idling the
        // main looper delivers it before the checks.
        screen.sendBroadcast(new Intent(MediaService.MY_ACTION2)
                .putExtra("CODEPLAYER", "1").putExtra("DATAPASSED_songTitle", "Artist - Song"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Artist - Song", ((TextView) screen.findViewById(R.id.textview_footer_track_info)).getText().toString());
        assertEquals("Artist - Song", BaseActivity.IcyDataSongTitleBase);

        // Tapping the footer opens StationListenActivity with the playing station as its parcel
        // extra.
        screen.findViewById(R.id.topFooter).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(StationListenActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Radio Seven", ((Station) opened.getParcelableExtra("StationListenInfo")).name);
    }

    @Test
    public void footerIsHiddenWhileNothingPlays() {
        // With no station set, the footer's container is GONE.
        Search screen = Robolectric.buildActivity(Search.class).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.footerLayout2).getVisibility());
    }
}
