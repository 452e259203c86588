package com.JaltaVik.cloudradioPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.JaltaVik.cloudradioPro.util.SlidingTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdapterRowsTest {

    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppBaseTheme);
    private final FrameLayout parent = new FrameLayout(context);

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private String text(ViewGroup strip, int index) {
        return ((TextView) strip.getChildAt(index)).getText().toString();
    }

    /** The lists show each item's own data in their rows, and rows picked for deletion are the ones reported. */
    @Test
    public void rowsShowTheirItems() {
        List<Bookmark> songs = new ArrayList<>(Arrays.asList(
                new Bookmark("Song A", "Radio One", "r1", "", null, "2024-01-02"),
                new Bookmark("Song B", "Radio Two", "r2", "", null, "2024-01-03")));
        SingleSongBoomark bookmarks = new SingleSongBoomark(context, songs);
        View row = bookmarks.getView(1, null, parent);
        assertEquals("Song B", text(row, R.id.title));
        assertEquals("Radio Two\n2024-01-03", text(row, R.id.StationDiscrption));
        bookmarks.toggleSelection(1);
        bookmarks.remove(songs.get(0));
        assertEquals(1, bookmarks.getCount());
        assertTrue(bookmarks.getSelectedIds().get(1));

        View cell = new SingleSongRecordGrid(context, Arrays.asList(new RecordInfo("rec.mp3", 0L, 2048L, null)), 300)
                .getView(0, null, parent);
        assertEquals("rec.mp3", text(cell, R.id.title));
        assertEquals(300, cell.getLayoutParams().width);

        ArrayList<Region> regions = new ArrayList<>(Arrays.asList(new Region("7", "fr", "Bretagne", "0")));
        View region = new SingleViewRegion(context, regions).getView(0, null, parent);
        assertEquals("Bretagne", text(region, R.id.textView_region_name));
        assertEquals(View.INVISIBLE, region.findViewById(R.id.btn_number).getVisibility());

        ArrayList<City> cities = new ArrayList<>(Arrays.asList(new City("3", "7", "Rennes")));
        assertEquals("Rennes", text(new SingleViewCity(context, cities).getView(0, null, parent), R.id.textView_region_name));
    }

    /** The record tab in grid mode shows the recordings folder's files in its grid cells. */
    @Test
    @Config(application = MyApplication.class)
    public void theRecordTabsGridShowsTheRecordings() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Cloud Radio");
        dir.mkdirs();
        Files.copy(new File("stubs/server/data/loop.mp3").toPath(), new File(dir, "Alpha - One.mp3").toPath());
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("MyIntroShow", 0).edit().putString("isMyIntroShow", "1").commit();
        app.getSharedPreferences("messageShow8", 0).edit().putString("ismessageShow8", "1").commit();
        app.getSharedPreferences("Setting", 0).edit().putInt("grid_list_rec", 1).commit();
        TabStationsActivity main = Robolectric.buildActivity(TabStationsActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(3);
        TestPlayback.waitFor("the tab's grid", 10000, () -> main.findViewById(R.id.gridView_files) != null
                && ((GridView) main.findViewById(R.id.gridView_files)).getCount() == 1);
        GridView grid = main.findViewById(R.id.gridView_files);
        assertEquals("Alpha - One.mp3", text(grid.getAdapter().getView(0, null, grid), R.id.title));
    }

    /** The tab strip shows one tab per page title and a tab tap shows its page. */
    @Test
    public void tabStripFollowsPager() {
        FragmentActivity activity = Robolectric.setupActivity(TabsActivity.class);
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        final String[] titles = {"One", "Two", "Three"};
        pager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return new Fragment();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        SlidingTabLayout tabs = new SlidingTabLayout(activity);
        tabs.setDistributeEvenly(true);
        tabs.setViewPager(pager);

        // The tabs sit in the strip, the tab layout's only child.
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        assertEquals(3, strip.getChildCount());
        assertEquals("Three", text(strip, 2));
        strip.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
    }

    public static class TabsActivity extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppBaseTheme);
            super.onCreate(savedInstanceState);
        }
    }
}
