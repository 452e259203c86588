/*
 * Builds a two-page swipeable screen inside the base activity's container view: it inflates its
 * layout there, hides the footer, turns the drawer toggle into a back arrow that closes the
 * activity, and links a ViewPager to a SlidingTabLayout. The inner adapter supplies the pages, a
 * GenreFragment at position 0 and a ContinentFragment at position 1 that receives the static
 * UserId. Both the page count and the tab titles come from the Titles array, which onCreate fills
 * from string resources before the adapter is attached. Action-bar tab selections move the pager
 * to the same position.
 */
package com.JaltaVik.cloudradioPro.Activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTabHost;
import androidx.viewpager.widget.ViewPager;

import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.fragments.ContinentFragment;
import com.JaltaVik.cloudradioPro.fragments.GenreFragment;
import com.JaltaVik.cloudradioPro.util.SlidingTabLayout;

import org.json.JSONObject;

public class UserTabHostActivity extends BaseActivity implements ActionBar.TabListener {
    private FragmentTabHost mTabHost;
    JSONObject jObj = null;
    /**
     * Passed to the ContinentFragment page as the "user_id" argument; nothing in this class
     * assigns it, so here it keeps its initial -1.
     */
    static int UserId = -1;
    /**
     * Its length of 2 is also the adapter's page count, so adding a page means adding a title
     * here.
     */
    private String[] Titles = new String[2];
    ActionBar actionBar;
    ViewPager pager;
    private SlidingTabLayout mTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception during setup is caught and dropped, so a failure part-way leaves the later
        // steps undone with no report.
        try {
            Titles[0] = context.getResources().getString(R.string.UserTabHostActivity_Genres);
            Titles[1] = context.getResources().getString(R.string.UserTabHostActivity_Continent);


            LinearLayout mDrawerLinearLayout = (LinearLayout) findViewById(R.id.Container);
            LinearLayout footerLayout = (LinearLayout) findViewById(R.id.footerLinearLayout);
            if (footerLayout != null) {
                footerLayout.setVisibility(View.GONE);
            }
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            // With a non-null root, inflate attaches the layout to the container and returns the
            // container itself, so contentView lookups search the newly added children.
            View contentView = inflater.inflate(R.layout.usertabhost_layout, mDrawerLinearLayout);


            // Turning off the drawer indicator shows the toolbar's navigation arrow instead, and
            // its click listener finishes this activity.
            navigationDrawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);
            navigationDrawerFragment.mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });


            pager = (ViewPager) contentView.findViewById(R.id.pager_world);
            pager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
            // Looked up on the whole activity rather than on contentView, unlike the pager.
            mTabs = (SlidingTabLayout) findViewById(R.id.NewsTabs_world);
            mTabs.setDistributeEvenly(true);
            // Must follow setAdapter, because the tab strip builds its tabs from the adapter's
            // count and page titles.
            mTabs.setViewPager(pager);


        } catch (Exception exc) {
        }
    }


    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // Tab positions are used directly as pager positions, so both must list the pages in the
        // same order.
        pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

    class MyViewPagerAdapter extends FragmentStatePagerAdapter {
        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Only positions 0 and 1 produce a fragment; any other position returns null, which
         * getCount never allows.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            if (position == 0) {
                fragment = new GenreFragment();
            }
            if (position == 1) {
                Bundle args = new Bundle();
                args.putInt("user_id", UserId);
                fragment = new ContinentFragment();
                fragment.setArguments(args);
            }

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return Titles[position];
        }

        @Override
        public int getCount() {
            return Titles.length;
        }
    }
}
