/*
 * Shows two swipeable pages, the schedule list and the recorded scheduled files, inside the
 * activity's Container view under a sliding tab strip. onCreate turns the toolbar navigation
 * button into a close action and hides the footer if one exists. It then inflates the pager layout
 * into the container, attaches the inner adapter and binds the tab strip to the pager. The adapter
 * builds one fragment per position and takes each tab title from the Titles array, which onCreate
 * fills before the adapter is created.
 */
package com.JaltaVik.cloudradioPro;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.JaltaVik.cloudradioPro.util.SlidingTabLayout;

/**
 * This activity displays the schedule list and the recorded files in tabs
 **/
public class TabSchedule extends BaseActivity {

    private SlidingTabLayout mTabs;
    /**
     * create string array for Title in tab
     */
    private String[] Titles = new String[2];
    ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // With the drawer indicator turned off, the click listener set next makes the toolbar
        // navigation button close this screen instead of opening the drawer.
        navigationDrawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);
        navigationDrawerFragment.mDrawerToggle
                .setToolbarNavigationClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        Titles[0] = getString(R.string.schedule_list);
        Titles[1] = getString(R.string.schedule_recording_files);
        LinearLayout item = (LinearLayout) findViewById(R.id.Container);
        LinearLayout itemfooter = (LinearLayout) findViewById(R.id.footerLinearLayout);
        // The footer view is optional in the base layout, so it is hidden only when the lookup
        // finds it.
        if (itemfooter != null)
            itemfooter.setVisibility(View.GONE);

        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Inflating with a non-null root attaches the layout to Container and returns the
        // container itself, which is why the pager is looked up inside convertView.
        View convertView = inflater.inflate(R.layout.activity_tab_schedule,
                item);
        pager = (ViewPager) convertView.findViewById(R.id.pager);
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        mTabs = (SlidingTabLayout) findViewById(R.id.NewsTabs);
        mTabs.setDistributeEvenly(true);
        mTabs.setViewPager(pager);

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
            // Positions outside 0 and 1 would return null, but getCount limits the pager to
            // exactly these two.
            Fragment fragment = null;
            if (position == 0) {
                fragment = new ScheduleList();
            }
            if (position == 1) {
                fragment = new Recorded_scheduled_files();
            }

            return fragment;
        }
        /**
         * to set title of tab with string array
         *
         * @param position
         * */
        @Override
        public CharSequence getPageTitle(int position) {
            return Titles[position];
        }

        @Override
        public int getCount() {
            // Must stay equal to the Titles length and to the positions handled in getItem.
            return 2;
        }
    }


}
