/*
 * Shows a two-tab pager titled "Player" and "List", reading a "file" path from the launching
 * intent, which here is only logged. The adapter gives a plain empty Fragment for the first tab
 * and a Recorded_scheduled_files fragment for the second.
 */
package com.JaltaVik.cloudradioPro.Activities;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.Recorded_scheduled_files;
import com.JaltaVik.cloudradioPro.util.SlidingTabLayout;

import com.JaltaVik.cloudradioPro.BaseActivity;

public class MyPlayer extends BaseActivity {

	ViewPager pager;
	private SlidingTabLayout mTabs;
	private String[] Titles = new String[2];
	private String MyAudioFilePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_tab_schedule);
		context = this;

		// The launching intent must carry extras, because getExtras() is used without a null
		// check; a missing "file" key becomes an empty string.
		MyAudioFilePath = (getIntent().getExtras().getString("file") == null ? "" : getIntent().getExtras().getString("file"));
		Log.i("MyAudioFilePath", MyAudioFilePath);

		Titles[0] = "Player";
		Titles[1] = "List";

		pager = findViewById(R.id.pager);
		pager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
		mTabs = findViewById(R.id.NewsTabs);
		mTabs.setDistributeEvenly(true);
		mTabs.setViewPager(pager);
	}

	class MyViewPagerAdapter extends FragmentStatePagerAdapter {
		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			// Every position other than 1 gets an empty Fragment.
			Fragment fragment = new Fragment();

			if (position == 1) {
				Recorded_scheduled_files obj = new Recorded_scheduled_files();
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
			// The count must match the length of Titles, because getPageTitle indexes it directly.
			return 2;
		}

	}
}
