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

    public static class Screen extends BaseActivity {
    }

    @After
    public void noStation() {
        MediaService.StationListenInfo = null;
    }

    /** The footer shows the playing station, then the track the player broadcasts, and opens the player. */
    @Test
    public void footerFollowsThePlayerAndOpensIt() {
        MediaService.StationListenInfo = new Station(7, "code7", "Radio Seven", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", "", "", 1, "http://radio7.example/a.mp3",
                "128", "mp3", "1", null);
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        TextView name = screen.findViewById(R.id.textView_footer_station_name);
        assertEquals("Radio Seven", name.getText().toString());

        screen.sendBroadcast(new Intent(MediaService.MY_ACTION2)
                .putExtra("CODEPLAYER", "1").putExtra("DATAPASSED_songTitle", "Artist - Song"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Artist - Song", ((TextView) screen.findViewById(R.id.textview_footer_track_info)).getText().toString());
        assertEquals("Artist - Song", BaseActivity.IcyDataSongTitleBase);

        screen.findViewById(R.id.topFooter).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(StationListenActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Radio Seven", ((Station) opened.getParcelableExtra("StationListenInfo")).name);
    }

    /** A screen that hides its bottom bar (as Search does) still shows the footer, which opens the player. */
    @Test
    public void footerShowsOnAScreenWithoutItsBottomBar() {
        MediaService.StationListenInfo = new Station(7, "code7", "Radio Seven", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", "", "", 1, "http://radio7.example/a.mp3",
                "128", "mp3", "1", null);
        Search search = Robolectric.buildActivity(Search.class).setup().get();
        assertTrue(search.findViewById(R.id.footerLayout2).isShown());
        search.findViewById(R.id.topFooter).performClick();
        assertEquals(StationListenActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void footerIsHiddenWhileNothingPlays() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.footerLayout2).getVisibility());
    }
}
