/*
 * Builds the guide's screen in code: a ViewPager fills the space above a row of two equal-width
 * buttons. The pager's adapter creates one page view per row of PAGES when the pager asks for it,
 * and removes it when the pager discards it. A page-change listener relabels the right button so
 * the last page reads "Done". That button either moves one page on or, on the last page, finishes
 * the activity the way Skip does.
 */
package com.JaltaVik.cloudradioPro;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.JaltaVik.cloudradioPro.util.Utils;

/**
 * The quick guide shown once after installation (and from the feature lists): one page per main
 * action of the player, swiped through or stepped with "Next"; "Skip" or "Done" closes it.
 */
public class MyIntro extends AppCompatActivity {

    /**
     * Icon, title and text of each page.
     */
    static final int[][] PAGES = {
            {R.drawable.star, R.string.Tap_fav, R.string.Tap_Fav_comment},
            {R.drawable.search, R.string.Tap_search, R.string.Tap_Search_comment},
            {R.drawable.record_on, R.string.Tap_record, R.string.Tap_rec_comment},
            {R.drawable.share, R.string.Tap_share, R.string.Tap_share_comment},
            {R.drawable.bug, R.string.Tap_report, R.string.Tap_report_comment},
    };

    ViewPager pager;
    Button next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the views created afterwards take its colours.
        setTheme(Utils.isDark(this) ? R.style.AppBaseThemeDark : R.style.AppBaseTheme);
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        pager = new ViewPager(this);
        // A view id lets the pager's state, such as its current page, be saved and restored with
        // the activity.
        pager.setId(View.generateViewId());
        // Height 0 with weight 1 makes the pager take all the height the button row leaves.
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(this);
        Button skip = new Button(this);
        skip.setText("Skip");
        next = new Button(this);
        next.setText("Next");
        buttons.addView(skip, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(next, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);
        setContentView(root);

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is its view itself, as returned by instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = Page(PAGES[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With five pages, selecting index 4 shows "Done"; swiping back to index 3 shows
                // "Next" again.
                next.setText(position == PAGES.length - 1 ? "Done" : "Next");
            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the pager's position at the moment of the click, so a page reached by
                // swiping also counts: on index 4 of 5 the click finishes the activity, on index 2
                // it moves to 3.
                if (pager.getCurrentItem() == PAGES.length - 1) {
                    finish();
                } else {
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                }
            }
        });
    }

    private View Page(int[] page) {
        // Converts 24 dp to pixels, for example 72 px at density 3. The value serves as the page
        // margin and as the space around the title.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        ImageView icon = new ImageView(this);
        icon.setImageResource(page[0]);
        layout.addView(icon);
        TextView title = new TextView(this);
        title.setText(page[1]);
        title.setTextSize(22);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, padding, 0, padding / 2);
        layout.addView(title);
        TextView text = new TextView(this);
        text.setText(page[2]);
        text.setGravity(Gravity.CENTER);
        layout.addView(text);
        return layout;
    }
}
