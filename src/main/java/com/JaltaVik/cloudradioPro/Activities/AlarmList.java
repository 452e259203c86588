/*
 * Shows the saved alarms as a list inside the base activity's container. On creation, an alarm
 * config left as JSON in the "Alarm_Setting" preferences is first moved into the database and then
 * cleared. After that, every alarm is read into listAlarm, which the adapter is built on. onResume
 * and the adapter's empty-list callback both reload through loaderAlarm, which switches between
 * the empty placeholder and the list. On Android 12 and above, a banner appears while exact-alarm
 * permission is missing; tapping it opens the system setting, and the returned result re-checks
 * the permission.
 */
package com.JaltaVik.cloudradioPro.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.adapters.AlarmAdapter;
import com.JaltaVik.cloudradioPro.adapters.DividerItemDecoration;
import com.JaltaVik.cloudradioPro.data.AlarmClockConfig;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.Interfaces.AlarmListEmpty;
import com.JaltaVik.cloudradioPro.util.Utils;
import com.bvapp.arcmenulibrary.ArcMenu;
import com.google.gson.Gson;

import java.util.ArrayList;

import com.JaltaVik.cloudradioPro.BaseActivity;

/**
 * Implements AlarmListEmpty so the adapter can ask this screen to reload and re-toggle the empty
 * placeholder after items change.
 */
public class AlarmList extends BaseActivity implements AlarmListEmpty {
    private Activity mContext;

    private LinearLayout RelativeLayout_messages;
    private RecyclerView recyclerView;
    /**
     * The adapter is constructed with this list instance in onCreate, and loaderAlarm refreshes it
     * before notifying the adapter.
     */
    private ArrayList<AlarmClockConfig> listAlarm;
    private AlarmAdapter mAdapter;
    private RelativeLayout no_alarm;
    private LinearLayout alarmLayout;
    private AlarmClockConfig alarmClockConfigSaved;
    private ArcMenu mArcMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The layout is inflated into the base activity's Container rather than set with
        // setContentView, and the base footer, when present, is hidden for this screen.
        LinearLayout Container = (LinearLayout) findViewById(R.id.Container);
        LinearLayout footerLinearLayout = findViewById(R.id.footerLinearLayout);
        if (footerLinearLayout != null)
            footerLinearLayout.setVisibility(View.GONE);
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_alarm_list, Container);
        // Turning off the drawer indicator makes the toolbar button act as back, so a tap finishes
        // this screen.
        navigationDrawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);
        navigationDrawerFragment.mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        RelativeLayout_messages = (LinearLayout) view.findViewById(R.id.RelativeLayout_messages);
        alarmLayout = (LinearLayout) view.findViewById(R.id.alarmLayout);
        no_alarm = (RelativeLayout) view.findViewById(R.id.no_alarm);
        mArcMenu = (ArcMenu) view.findViewById(R.id.arcMenu);
        mArcMenu.attachToRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // This import must run before getAllAlarm so that an alarm just configured shows up in the
        // list. Clearing the stored config afterwards stops the same alarm from being inserted
        // again on the next creation.
        alarmClockConfigSaved = LoadAlarmSetting(mContext);
        if (alarmClockConfigSaved != null) {
            Database.insertNewAlarm(mContext, alarmClockConfigSaved);
            removeAlarmClockConfig();
        }

        listAlarm = new ArrayList<>();
        // getAllAlarm fills the passed list in place.
        Database.getAllAlarm(mContext, listAlarm);

        if (listAlarm.size() > 0) {
            no_alarm.setVisibility(View.GONE);
            alarmLayout.setVisibility(View.VISIBLE);
        } else {
            no_alarm.setVisibility(View.VISIBLE);
            alarmLayout.setVisibility(View.GONE);
        }

        // The menu opens AlarmClockV2 to create an alarm and resets its own icon. The new alarm
        // appears through the onResume reload when the user comes back.
        mArcMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(mContext, AlarmClockV2.class);
                startActivity(myIntent);
                mArcMenu.setDefaultIcon();
            }
        });
        mAdapter = new AlarmAdapter(mContext, listAlarm);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setAlarmListEmptyListener(this);

        // The check runs only on API 31 and later. On older versions the banner keeps the
        // visibility given in the layout.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            checkAndroid12AlarmPermission();
        }

        RelativeLayout_messages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 100 is not checked in onActivityResult, which re-checks the
                // permission after any returned result.
                startActivityForResult(new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM), 100);
            }
        });
        Utils.requestPermission(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            checkAndroid12AlarmPermission();
        }

    }

    /* ANDROID 12 AND MORE PERMISSIONS */
    private void checkAndroid12AlarmPermission() {
        // The banner is shown only while Utils reports that the alarm permission is missing.
        if (Utils.checkAlarmReminderPermission(mContext)) {
            RelativeLayout_messages.setVisibility(View.GONE);
        } else {
            RelativeLayout_messages.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads every alarm from the database, picks the placeholder or the list from the count,
     * then notifies the adapter so rows match the new data.
     */
    private void loaderAlarm() {
        listAlarm = Database.getAllAlarm(mContext, listAlarm);
        Log.i("listAlarm", "" + listAlarm.size());

        if (listAlarm.size() > 0) {
            no_alarm.setVisibility(View.GONE);
            alarmLayout.setVisibility(View.VISIBLE);

        } else {
            no_alarm.setVisibility(View.VISIBLE);
            alarmLayout.setVisibility(View.GONE);
        }
        Log.i("onResume", "AlarmList");
        mAdapter.notifyDataSetChanged();
    }

    /* LOAD NEW LIST */
    @Override
    protected void onResume() {
        super.onResume();
        loaderAlarm();
    }


    /* CLEAR THE STORED ALARM CONFIG */
    private void removeAlarmClockConfig() {
        SharedPreferences pref = getSharedPreferences("Alarm_Setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Passing null to putString removes the key, so LoadAlarmSetting then finds nothing; apply
        // writes asynchronously.
        editor.putString("alarmClockConfig", null);
        editor.apply();
    }

    /* READ THE STORED ALARM CONFIG, NULL IF NONE */
    private AlarmClockConfig LoadAlarmSetting(Context context) {
        try {
            SharedPreferences pref = context.getSharedPreferences("Alarm_Setting", Context.MODE_PRIVATE);
            Gson gson = new Gson();
            // With no stored key, json is null and Gson returns null. The field access in the log
            // line then throws, and the catch returns null; malformed JSON reaches the same catch.
            String json = pref.getString("alarmClockConfig", null);
            AlarmClockConfig alarmClockConfig = gson.fromJson(json, AlarmClockConfig.class);
            Log.i("AlarmConfig", alarmClockConfig.Repeat_alarm);
            return alarmClockConfig;

        } catch (Exception e) {
            return null;
        }
    }
    /* LOAD NEW LIST */
    @Override
    public void onAlarmEmptyList() {
        // Called by the adapter when its list becomes empty, so the placeholder can replace the
        // list.
        loaderAlarm();
    }
}
