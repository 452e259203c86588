/*
 * Two-tab screen with a genres page and a continents page. onCreate fills the titles, hides the
 * footer, inflates the pager layout into Container and makes the toolbar navigation button close
 * the screen. It then attaches the adapter and binds the tab strip, all inside a try block. The
 * adapter creates the genre fragment at position 0 and the continent fragment at position 1 with a
 * "user_id" argument. onTabSelected moves the pager to match an action-bar tab.
 */
package com.JaltaVik.cloudradioPro;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTabHost;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import org.json.JSONObject;

import com.JaltaVik.cloudradioPro.util.SlidingTabLayout;

/**
 * This activity displays the genre and continent tabs
 **/
public class UserTabHostActivity extends BaseActivity implements
        ActionBar.TabListener {

    /**
     * Starts at -1 and is passed to ContinentFragment under "user_id".
     */
    static int UserId = -1;
    JSONObject jObj = null;
    ActionBar actionBar;
    private FragmentTabHost mTabHost;
    /**
     * create string array for Title in tab
     */
    private String[] Titles = new String[2];
    private SlidingTabLayout mTabs;
    ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup is caught and discarded, so onCreate returns normally even
        // when a step fails.
        try {
            Titles[0] = context.getResources().getString(
                    R.string.UserTabHostActivity_Genres);
            Titles[1] = context.getResources().getString(
                    R.string.UserTabHostActivity_Continent);
            LinearLayout item = (LinearLayout) findViewById(R.id.Container);
            LinearLayout itemfooter = (LinearLayout) findViewById(R.id.footerLinearLayout);
            if (itemfooter != null)
                itemfooter.setVisibility(View.GONE);

            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            // Inflating into Container returns the container itself, so the pager lookup below
            // searches the inflated content.
            View convertView = inflater.inflate(R.layout.usertabhost_layout,
                    item);

            // With the drawer indicator disabled, the listener below makes the toolbar navigation
            // button close the screen.
            navigationDrawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);
            navigationDrawerFragment.mDrawerToggle
                    .setToolbarNavigationClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
            // This layout uses its own ids, pager_world and NewsTabs_world, not the pager and
            // NewsTabs ids used by the other tab screens.
            pager = (ViewPager) convertView.findViewById(R.id.pager_world);
            MyViewPagerAdapter adapter = new MyViewPagerAdapter(getSupportFragmentManager());
            pager.setAdapter(adapter);
            mTabs = (SlidingTabLayout) findViewById(R.id.NewsTabs_world);
            mTabs.setDistributeEvenly(true);
            mTabs.setViewPager(pager);

        } catch (Exception e) {
        }
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, android.app.FragmentTransaction fragmentTransaction) {
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, android.app.FragmentTransaction fragmentTransaction) {
        // Jumps the pager to the page with the same index as the selected action-bar tab.
        pager.setCurrentItem(tab.getPosition());

    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, android.app.FragmentTransaction fragmentTransaction) {
    }

    /**
     * create PagerAdapter to create different Tabs
     */
    class MyViewPagerAdapter extends FragmentStatePagerAdapter {
        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the fragment shown in the tab at the given position
         *
         * @param position
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            if (position == 0) {
                fragment = new GenreFragment();
            }
            // Only the continent page receives arguments; the genre page is created without any.
            if (position == 1) {
                Bundle bundle = new Bundle();
                bundle.putInt("user_id", UserId);
                fragment = new ContinentFragment();
                fragment.setArguments(bundle);
            }

            return fragment;
        }

        /**
         * to set title of tab with string array
         *
         * @param position
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return Titles[position];

        }

        @Override
        public int getCount() {
            // Two pages, matching the Titles length and the positions handled in getItem.
            return 2;
        }
    }

}
