/*
 * Main stations screen with six tabs: favourites, recent, bookmarks, recordings, own stations and
 * history. onCreate reloads the play list into a static list and opens the intro screen on first
 * launch. It shows a notice until the user agrees, starts the schedule-recording and alarm-clock
 * services when their static flags report them inactive, and shows a login-success dialog when the
 * launching intent carries status "1". It then builds the pager and tab strip. The one-time steps
 * use string flags in two SharedPreferences files, where "0" (the default when the key is absent)
 * means not yet done and "1" means done.
 */
package com.JaltaVik.cloudradioPro;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.List;

import com.JaltaVik.cloudradioPro.services.AlarmClockService;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.data.MyPlayListClass;
import com.JaltaVik.cloudradioPro.fragments.MyRadio_stations;
import com.JaltaVik.cloudradioPro.Broadcast.MyWakeUpReceiver;
import com.JaltaVik.cloudradioPro.util.SlidingTabLayout;

/**
 * This activity displays the user's stations, recordings, bookmarks and history in tabs
 **/
public class TabStationsActivity extends BaseActivity implements
        ActionBar.TabListener {

    /**
     * Fallback returned when the notice flag has never been written, so a fresh install reads "0"
     * and the notice is shown.
     */
    public static final String DefaultShowMessage = "0";
    /**
     * Fallback for the intro flag; a fresh install reads "0", which triggers the intro.
     */
    public static final String DefaultShowMyIntro = "0";
    private static final String APP_PNAME = "com.msoft.nuntio";
    /**
     * Replaced with a freshly loaded list from Database on every onCreate of this activity.
     */
    public static List<MyPlayListClass> myPlayListClassList;
    /**
     * Starts at -1 and is passed to the favourites tab as its "user_id" argument.
     */
    static int UserId = -1;
    ActionBar actionBar;
    Bundle bundle;
    String information;
    /**
     * create string array for Title in tab
     */
    private String[] Titles = new String[6];
    private SlidingTabLayout mTabs;
    ViewPager pager;
    String isMessageShow = "0";

    /**
     * Returns true only once MyIntroShowed has stored "1"; on first launch the default "0" makes
     * it false.
     */
    private boolean ShwoMyItro() {
        SharedPreferences sharedPreferences1 = getSharedPreferences("MyIntroShow", 0);
        String myintro = sharedPreferences1.getString("isMyIntroShow",
                DefaultShowMyIntro);
        Log.i("myintro", myintro);
        if (!myintro.equals("0")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses commit, which writes synchronously, so the flag is stored before the intro activity
     * starts.
     */
    private void MyIntroShowed() {
        SharedPreferences sharedPreferences1 = getSharedPreferences("MyIntroShow", 0);
        SharedPreferences.Editor editor = sharedPreferences1.edit();
        editor.putString("isMyIntroShow", "1");
        editor.commit();
    }

    /**
     * Same pattern as ShwoMyItro for the notice flag: true only after DoNotShow has stored "1" in
     * the "messageShow8" file.
     */
    private boolean SortStation() {
        SharedPreferences sharedPreferences1 = getSharedPreferences("messageShow8", 0);
        String GetScreenSort_station = sharedPreferences1.getString("ismessageShow8",
                DefaultShowMessage);
        Log.i("GetScreenSort_station", GetScreenSort_station);
        if (!GetScreenSort_station.equals("0")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The field isMessageShow is only logged here; the stored value is always the literal "1".
     */
    private void DoNotShow() {
        SharedPreferences sharedPreferences1 = getSharedPreferences("messageShow8", 0);
        SharedPreferences.Editor editor = sharedPreferences1.edit();
        Log.e("ismessageShow8", isMessageShow);
        editor.putString("ismessageShow8", "1");
        editor.commit();

    }

    /**
     * Called on every creation, but shows the dialog only while the flag is unset. Closing it any
     * other way than the agreement button, for example with back, leaves the flag at "0", so the
     * notice appears again next time.
     */
    private void ShowAlertMessageOnStartUp() {
        if (!SortStation()) {
            LayoutInflater li = LayoutInflater.from(this);
            View view = li.inflate(R.layout.alert_message, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogBoxStyle)
                    .setTitle(R.string.ArtistInfo_information)
                    .setView(view)
                    .setNeutralButton(
                            R.string.agreement,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {

                                    if (dialog != null) {
                                        dialog.dismiss();

                                    }
                                    // This is the only place the notice flag is set, so the notice
                                    // stops only after the user explicitly agrees.
                                    DoNotShow();

                                }
                            })
                    .setIcon(
                            android.R.drawable.ic_dialog_alert);
            builder.show();
        }
    }

    /**
     * Schedules a repeating RTC_WAKEUP broadcast to MyWakeUpReceiver that starts at the current
     * time and repeats every 10000 ms, i.e. about every ten seconds.
     */
    private void CreateAlaram() {
        Calendar calendar = Calendar.getInstance();

        Intent myIntent = new Intent(this, MyWakeUpReceiver.class);
        PendingIntent pendingIntent = PendingIntent
                .getBroadcast(this, 0, myIntent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                10000, pendingIntent);
        Log.i("ALARAM", "ALARM CREATED SUCCESS");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        myPlayListClassList = Database.LoadMyPlayList(context);
        Log.i("ShwoMyItro", ShwoMyItro() + "");
        // The flag is written before the intro starts, so the intro opens once even if the user
        // leaves it early.
        if (!ShwoMyItro()) {
            MyIntroShowed();
            Intent intent = new Intent(this, MyIntro.class);
            startActivity(intent);
        }
        ShowAlertMessageOnStartUp();
        // The static flags keep startService from being issued again while a service already
        // reports itself active.
        if (!MyScheduleRecordingService.IsScheduleServiceActive) {// check whether the service is active
            Intent scheduleIntent = new Intent(getApplicationContext(),
                    MyScheduleRecordingService.class);
            startService(scheduleIntent);
        }

        if (!AlarmClockService.IsAlarmActive) {// check whether the service is active
            Intent alarmIntent = new Intent(getApplicationContext(),
                    AlarmClockService.class);
            startService(alarmIntent);
        }

        information = getResources().getString(
                R.string.ArtistInfo_information);
        Bundle bundle = getIntent().getExtras();
        // hasExtra returning true implies getExtras() was non-null, so bundle can be read safely
        // inside this branch.
        if (getIntent().hasExtra("status")) {

            if (bundle.getString("status").equals("1")) {
                new AlertDialog.Builder(context, R.style.DialogBoxStyle)
                        .setTitle(information)
                        .setMessage(
                                getResources().getString(
                                        R.string.login_success_synchro))
                        .setPositiveButton(android.R.string.yes,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                    }

                                }).setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        }

        AppRater.app_launched(context);

        // Assigned out of order, but indexes 3, 4 and 5 (recordings, own stations, history) match
        // the positions in getItem.
        Titles[0] = context.getResources().getString(
                R.string.TabStationActivity_favourite);
        Titles[1] = context.getResources().getString(
                R.string.TabStationActivity_Recent);
        Titles[2] = context.getResources().getString(
                R.string.TabStationActivity_bookmark);
        Titles[5] = context.getResources().getString(
                R.string.TabStationActivity_history);
        Titles[3] = context.getResources().getString(
                R.string.TabStationActivity_Record);
        Titles[4] = context.getResources().getString(
                R.string.my_radio_add_my_stations);

        LinearLayout item = (LinearLayout) findViewById(R.id.Container);
        LinearLayout itemfooter = (LinearLayout) findViewById(R.id.footerLinearLayout);
        if (itemfooter != null)
            itemfooter.setVisibility(View.GONE);

        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // As in the other tab screens, inflating into Container returns the container, which holds
        // the pager.
        View convertView = inflater.inflate(R.layout.userstation_layout,
                item);
        pager = (ViewPager) convertView.findViewById(R.id.pager);
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        mTabs = (SlidingTabLayout) findViewById(R.id.NewsTabs);
        mTabs.setDistributeEvenly(true);
        mTabs.setViewPager(pager);

    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, android.app.FragmentTransaction fragmentTransaction) {
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, android.app.FragmentTransaction fragmentTransaction) {
        // Keeps the pager in step with an action-bar tab selection by jumping to the page at the
        // same index.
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

                // Only the favourites page receives arguments; it gets UserId under the key
                // "user_id".
                Bundle bundle = new Bundle();
                bundle.putInt("user_id", UserId);
                fragment = new FavouriteStations();
                fragment.setArguments(bundle);

            }
            if (position == 1) {
                fragment = new Recent_station();
            }
            if (position == 2) {
                fragment = new BookMarkSongsFragment();
            }
            if (position == 3) {
                fragment = new Recording_fragment();
            }

            if (position == 4) {

                fragment = new MyRadio_stations();

            }
            if (position == 5) {

                fragment = new HistorySongsFragment();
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
            // Six pages, matching the six Titles entries and the positions 0–5 handled in getItem.
            return 6;
        }
    }

}
