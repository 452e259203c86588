/*
 * Hosts a two-tab pager inside the base activity's container, with a schedule list
 * (ScheduleListV2) on the first tab and the recorded scheduled files (Recorded_Scheduled_filesV2)
 * on the second. The toolbar's navigation button finishes the activity, and a launching intent
 * with a "Position" extra opens on the second tab.
 */
package com.JaltaVik.cloudradioPro.Activities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.fragments.Recorded_Scheduled_filesV2;
import com.JaltaVik.cloudradioPro.fragments.ScheduleListV2;
import com.JaltaVik.cloudradioPro.util.SlidingTabLayout;

public class TabSchedule extends BaseActivity {

	ViewPager pager;
	private SlidingTabLayout mTabs;
	private String[] Titles = new String[2];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

        navigationDrawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);
        navigationDrawerFragment.mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

		// Title indexes must match the adapter's positions: 0 is the schedule list and 1 is the
		// recorded files.
		Titles[0] = getString(R.string.schedule_list);
		Titles[1] = getString(R.string.schedule_recording_files);

		LinearLayout Container = (LinearLayout) findViewById(R.id.Container);
		LinearLayout footerLinearLayout = (LinearLayout) findViewById(R.id.footerLinearLayout);
		if (footerLinearLayout != null) {
			footerLinearLayout.setVisibility(View.GONE);
		}
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The pager is found in the inflated content, while the tab strip is found through the
		// activity, whose lookup searches the whole window, Container included.
		View rootView = inflater.inflate(R.layout.activity_tab_schedule, Container);
		pager = rootView.findViewById(R.id.pager);
		pager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
		mTabs = (SlidingTabLayout) findViewById(R.id.NewsTabs);
		mTabs.setDistributeEvenly(true);
		mTabs.setViewPager(pager);

		// Only the presence of "Position" is checked; its value is ignored and the pager always
		// moves to the second tab.
		if(getIntent().hasExtra("Position")){
			pager.setCurrentItem(1);
		}
	}

	class MyViewPagerAdapter extends FragmentStatePagerAdapter {
		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			// Positions other than 0 and 1 would return null; getCount of 2 keeps the pager to
			// those two.
			Fragment fragment = null;

			if (position == 0) {
				ScheduleListV2 obj = new ScheduleListV2();
				fragment = obj;
			}

			if (position == 1) {
				Recorded_Scheduled_filesV2 obj = new Recorded_Scheduled_filesV2();
				fragment = obj;
			}

			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return Titles[position];
		}

		@Override
		public int getCount() {
			return 2;
		}

	}
}
