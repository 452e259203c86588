/*
 * Lets the user create or edit one radio alarm and save it. onCreate loads every row of the local
 * "station" table into a spinner. It then fills the form from the alarm whose id came in the
 * launching intent, or from defaults when Database.getAlarmById returns null. Tapping a row opens
 * a dialog for the start time, play length, repeat days or volume, and the dialog writes the
 * result into fields of this activity. The save button reads those fields into an AlarmClockConfig
 * with its next trigger time, updates or inserts it through Database, and closes the screen. The
 * CompoundButton listeners are registered before the saved alarm is loaded, so restoring the
 * switch and checkboxes also sets the enabled, vibrate and inc_sound fields.
 */
package com.JaltaVik.cloudradioPro.Activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.JaltaVik.cloudradioPro.Broadcast.MyWakeUpReceiver;
import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.data.AlarmClockConfig;
import com.JaltaVik.cloudradioPro.Station;
import com.JaltaVik.cloudradioPro.services.AlarmClockService;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.StationSqlHelper;
import com.JaltaVik.cloudradioPro.util.Utils;
import com.google.gson.Gson;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.joda.time.DateTime;

import com.JaltaVik.cloudradioPro.BaseActivity;

/**
 * Builds its screen by inflating its own layout into the Container view that BaseActivity
 * provides, so it reuses the base toolbar and navigation drawer.
 */
public class AlarmClockV2 extends BaseActivity{
    private static final String TAG = "AlarmClock:";
    /**
     * Only GetDataStations opens this database and helper, and it closes the database once the
     * station list has been read.
     */
    private SQLiteDatabase sqLiteDatabase;
    private StationSqlHelper stationSqlHelper;
    private Context context;
    private Spinner spinner_station_choose;
    private Button SaveAlarmSetting,alarm_canel;
    private LinearLayout Sunday,Monday,Tuesday,Wednesday,Thursday,Friday,Saturday,
    LinearLayout_content_alarm,LinearLayoutStartTime,LinearLayoutRepetation,LinearLayout_alarm_volume,LinearLayoutAlarmPlaytime;
    private CheckBox checkBox1,checkBox2,checkBox3,checkBox4,checkBox5,checkBox6,checkBox7,checkBox_vibrate,checkBox_inc_sound;
    /**
     * Repeat-day flags, where index 0 is Sunday and index 6 is Saturday, the same order as
     * TabDaysName. A value of 1 means the alarm repeats that day. Only LoadChosenDays and the OK
     * button of the Repetation dialog write to it.
     */
    private final int[] TabDays = {0, 0, 0, 0, 0, 0, 0};
    /**
     * Localized weekday names, filled in onCreate. The first three characters of each are shown as
     * abbreviations, so every name must be at least three characters long or substring throws.
     */
    private final String[] TabDaysName = new String[7];
    /**
     * Comma-joined day abbreviations for the repetition label, for example "Mon,Fri".
     */
    private String SelecedDays = "";
    /**
     * Comma-joined day indexes in ascending order, for example "1,5". It is saved as Repeat_alarm
     * and is "" when no day is selected.
     */
    private String ChosenRepeatDays = "";
    /**
     * Start time as zero-padded 24-hour "HH:mm", the format that the pickers write and that save
     * passes to AlarmClockService.GetHours and GetMinutes.
     */
    private String ChosenStartTime = "";
    private String ChosenAlarmPlayTime = "";
    /**
     * Each of these three flags is 0 or 1. The listeners set in onCreate keep them in step with
     * the switch and checkboxes, and they are copied unchanged into the saved config.
     */
    private short vibrate = 0;
    private short inc_sound = 0;
    private short enabled = 0;
    private List<String> Station_names;
    private List<Station> Stations;
    private Switch switch_enabled;
    /**
     * Alarm loaded for alarm_id, or null when a new alarm is being created. The time dialogs use
     * it to choose the starting value of the picker.
     */
    AlarmClockConfig alarmClockConfigSaved;
    private TextView textView_enabled, textView_chosen_start_time,textView_chose_play_time,
    textView_chosen_repeatation,textView_alarm_volume;
    /**
     * Static, so the value outlives this activity within the process. A new alarm therefore starts
     * at whatever volume was last confirmed or loaded, and at 50 only the first time.
     */
    private static short SeekbarProgress = 50;
    /**
     * Station that will be saved. It is set to the first station after loading and is then
     * replaced by each spinner selection.
     */
    private Station ChosenStation;
    private final MyWakeUpReceiver alarm = new MyWakeUpReceiver();
    /**
     * The id of an existing alarm when above 0, otherwise -1 for a new alarm. It decides between
     * update and insert on save.
     */
    private int alarm_id = -1;
    /**
     * Config built by the latest save, then handed to Database.setSavedAlarm.
     */
    private AlarmClockConfig alarmClockConfig;

    /**
     * Switches the two checkbox labels to white when Utils.isDark reports a dark theme. Nothing
     * here sets them back to another colour.
     */
    private void isDarkMode() {
        if (Utils.isDark(context)) {
            checkBox_vibrate.setTextColor(ContextCompat.getColor(context, R.color.white));
            checkBox_inc_sound.setTextColor(ContextCompat.getColor(context, R.color.white));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the label colour follows a theme change made while the activity
        // was stopped.
        isDarkMode();
    }

    @SuppressLint("InflateParams")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        // Container view from the base layout that receives this screen's own layout.
        LinearLayout mContainer = findViewById(R.id.Container);

        LinearLayout footerLinearLayout = findViewById(R.id.footerLinearLayout);
        // Null-checked because the inflated base layout may not contain a footer.
        if (footerLinearLayout!=null)
            footerLinearLayout.setVisibility(View.GONE);

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Because a root is passed, the inflated layout is attached to mContainer and inflate
        // returns mContainer itself. The later findViewById calls therefore search the whole
        // container.
        @SuppressLint("InflateParams") View mChildView = mInflater.inflate(R.layout.activity_alarm_clock, mContainer);
        // Replaces the drawer icon with a navigation button that closes this screen instead of
        // opening the drawer.
        navigationDrawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);
        navigationDrawerFragment.mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        if (getIntent().hasExtra("alarm_id")){
            // Any id below 1 is treated as "no alarm", so the screen opens in create mode.
            alarm_id =getIntent().getExtras().getInt("alarm_id")>=1?getIntent().getExtras().getInt("alarm_id"):-1;
        }
        else alarm_id =-1;

        // The order must match the TabDays indexes and the day checkboxes in Repetation, from
        // Sunday at 0 to Saturday at 6.
        TabDaysName[0] = getResources().getString(R.string.Sunday);
        TabDaysName[1] = getResources().getString(R.string.Monday);
        TabDaysName[2] = getResources().getString(R.string.Tuesday);
        TabDaysName[3] = getResources().getString(R.string.Wednesday);
        TabDaysName[4] = getResources().getString(R.string.Thursday);
        TabDaysName[5] = getResources().getString(R.string.Friday);
        TabDaysName[6] = getResources().getString(R.string.Saturday);

        Station_names = new ArrayList<>();
        Stations = new ArrayList<>();

        textView_enabled = mChildView.findViewById(R.id.textView_enabled);
        textView_chosen_start_time = mChildView.findViewById(R.id.textView_chosen_start_time);
        textView_chose_play_time = mChildView.findViewById(R.id.textView_chose_play_time);
        textView_chosen_repeatation = mChildView.findViewById(R.id.textView_chosen_repeatation);
        textView_alarm_volume = mChildView.findViewById(R.id.textView_alarm_volume);

        switch_enabled = mChildView.findViewById(R.id.switch_enabled);
        spinner_station_choose = mChildView.findViewById(R.id.spinner_station_choose);
        checkBox_vibrate = mChildView.findViewById(R.id.checkBox_vibrate);
        checkBox_inc_sound = mChildView.findViewById(R.id.checkBox_inc_sound);

        LinearLayoutStartTime = mChildView.findViewById(R.id.LinearLayoutStartTime);
        LinearLayoutRepetation = mChildView.findViewById(R.id.LinearLayoutRepetation);
        LinearLayout_alarm_volume = mChildView.findViewById(R.id.LinearLayout_alarm_volume);
        LinearLayoutAlarmPlaytime = mChildView.findViewById(R.id.LinearLayoutAlarmPlaytime);
        LinearLayout_content_alarm = mChildView.findViewById(R.id.LinearLayout_content_alarm);

        SaveAlarmSetting = mChildView.findViewById(R.id.SaveAlarmSetting);
        alarm_canel = mChildView.findViewById(R.id.alarm_canel);

        // Has to run before the next two lines, because they read Stations and Station_names.
        GetDataStations();

        // With an empty station table this stays null, and the save button then does nothing.
        ChosenStation = Stations.isEmpty() ? null : Stations.get(0);

        // The adapter holds the same Station_names list, so spinner position i shows the name of
        // Stations.get(i).
        ArrayAdapter<String> mAdapter = new ArrayAdapter<>(this, R.layout.spinner_row, Station_names);

        Log.i("GetDataStations", "" + Station_names);

        // Registered before LoadSavedAlarmClock calls setChecked, so the restored state reaches
        // the enabled field. setChecked only fires the listener when the state actually changes.
        switch_enabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    enabled = 1;
                    textView_enabled.setText(R.string.alarm_enabled);
                } else {
                    enabled = 0;
                    textView_enabled.setText(R.string.alarm_disabled);
                }
            }
        });

        checkBox_vibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    vibrate = 1;
                } else {
                    vibrate = 0;
                }
            }
        });

        checkBox_inc_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    inc_sound = 1;
                } else {
                    inc_sound = 0;
                }
            }
        });

        spinner_station_choose.setAdapter(mAdapter);
        spinner_station_choose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                parent.getItemAtPosition(position).toString();
                // Works because Stations and Station_names are filled in the same order, so a
                // spinner position is also an index into Stations.
                ChosenStation = Stations.get(position);
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        LinearLayoutStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowDateTimePicker();
            }
        });

        LinearLayoutRepetation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Repetation();
            }
        });

        LinearLayout_alarm_volume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the slider at the current static value, for example the volume loaded from
                // the saved alarm.
                SetAlarmVolume(SeekbarProgress);
            }
        });

        LinearLayoutAlarmPlaytime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowDateTimeForAlarmPlayTime();
            }
        });

        alarm_canel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        SaveAlarmSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No station is selected, so the alarm is not saved and the screen stays open.
                if (ChosenStation == null)
                    return;
                String name = ChosenStation.name;
                String station_code = ChosenStation.station_code;
                String Link_id = "" + ChosenStation.link_id;
                String listen_url = ChosenStation.listen_url;
                String media_type = ChosenStation.media_type;
                String is_direct = ChosenStation.is_direct;
                String logo = ChosenStation.logo;
                String Start_time = ChosenStartTime;
                String Play_time = ChosenAlarmPlayTime;
                String Repeat_alarm = ChosenRepeatDays;
                short alarm_volume = SeekbarProgress;
                Calendar calendar = Calendar.getInstance();
                // The trigger time is today at the chosen hour and minute with seconds cleared.
                calendar.set(Calendar.HOUR_OF_DAY, AlarmClockService.GetHours(Start_time));
                calendar.set(Calendar.MINUTE, AlarmClockService.GetMinutes(Start_time));
                calendar.set(Calendar.SECOND, 0);
                //If selected time is before current time increase day by 1
                if (calendar.before(Calendar.getInstance()))
                    calendar.add(Calendar.DATE, 1);

                // Only the milliseconds of the timestamp are used, and they equal
                // calendar.getTimeInMillis().
                Timestamp timestamp = new Timestamp(calendar.getTimeInMillis());

                // A positive id updates the existing row through the constructor that takes an id.
                // Otherwise the constructor without an id builds a new alarm that is inserted.
                if (alarm_id>0){
                    alarmClockConfig = new AlarmClockConfig(alarm_id,name,station_code,Link_id,listen_url,media_type,is_direct,
                            logo, Start_time, Play_time,  Repeat_alarm, alarm_volume, vibrate, inc_sound, enabled,timestamp.getTime());
                    Database.updateAlarmData(context,alarmClockConfig);
                }
                else {
                    alarmClockConfig = new AlarmClockConfig(name, station_code, Link_id, listen_url, media_type,
                            is_direct, logo, Start_time, Play_time, Repeat_alarm, alarm_volume, vibrate, inc_sound, enabled,timestamp.getTime());
                    Database.insertNewAlarm(context,alarmClockConfig);
                }
                // Called in both the update and the insert case, with the config that was just
                // written.
                Database.setSavedAlarm(context,alarmClockConfig);
                finish();
            }
        });
        // With alarm_id at -1, a null result sends the form to its defaults.
        alarmClockConfigSaved = Database.getAlarmById(context,alarm_id);
        if (alarmClockConfigSaved ==null)
            LoadDefaultSetting();
        else {

            Log.i(TAG, "alarmClockConfigSaved.listen_url "+ alarmClockConfigSaved.listen_url);
            Log.i(TAG, "alarmClockConfigSaved.is_direct "+ alarmClockConfigSaved.is_direct);
            Log.i(TAG, "alarmClockConfigSaved.Repeat_alarm "+ alarmClockConfigSaved.Repeat_alarm);
            Log.i(TAG, "alarmClockConfigSaved.enabled " + alarmClockConfigSaved.enabled);
            Log.i(TAG, "alarmClockConfigSaved.Link_id " + alarmClockConfigSaved.Link_id);
            Log.i(TAG, "alarmClockConfigSaved.name " + alarmClockConfigSaved.name);
            Log.i(TAG, "alarmClockConfigSaved.Start_time " + alarmClockConfigSaved.Start_time);
            Log.i(TAG, "alarmClockConfigSaved.Play_time " + alarmClockConfigSaved.Play_time);
            Log.i(TAG, "alarmClockConfigSaved.Repeat_alarm " + alarmClockConfigSaved.Repeat_alarm);
            Log.i(TAG, "alarmClockConfigSaved.alarm_volume " + alarmClockConfigSaved.alarm_volume);

            LoadSavedAlarmClock(alarmClockConfigSaved);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 is handled. Result OK and any other result each show a short
        // toast.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK)
                Toast.makeText(context, "ok", Toast.LENGTH_LONG).show();
            else
                Toast.makeText(context, "rejected", Toast.LENGTH_LONG).show();
        }
    }

    // Number of days from the stored day until the next selected repeat day (7 if none)
    private int getAlarmFirstDay(Calendar calendar){
        // If the current time is already later than the given calendar, today is skipped and the
        // search starts one day ahead.
        int add = 0;
        if (Calendar.getInstance().compareTo(calendar) > 0)
            add = 1;
        int alarmToday;
        int alarmTomorrow;
        // The stored day is used as an index into TabDays and offsets are counted from it.
        alarmToday = Database.LoadTheNDay();
        int i;
        for (i = add; i < 7; i++) {
            // Wraps round the week. For example, with a stored day of 5, add 0 and only TabDays[1]
            // set, the indexes checked are 5, 6, 0 and 1, so the method returns 3.
            alarmTomorrow=(i+alarmToday)%7;
            Log.i("firstDayAlarm2", TabDays[alarmTomorrow] + " |  | " + alarmToday + " | " + i);
            if (TabDays[alarmTomorrow]==1) {
                break;
            }
        }
        Log.i("firstDayAlarm2", " add -> " + i);
        // If no day in the range is flagged, the loop finishes and i is 7.
        return i;
    }

    private void LoadChosenDays(String data) {
        // "." marks a one-time alarm. Only the label changes, and TabDays and ChosenRepeatDays
        // keep their current values.
        if(data.equals(".")){
            textView_chosen_repeatation.setText(R.string.schedule_once);
        }
        else {
            // Each token that is exactly "0" to "6" sets the flag for that day, and any other
            // token is ignored. An empty string gives one empty token, so no day is set.
            String[] separated = data.split(",");
            String PartName = "";
            Log.i("days",""+separated.length);
            // Flags are only ever set here, never cleared. This works because the method runs
            // once, from LoadSavedAlarmClock, when TabDays is still all zeros.
            for (int i = 0; i < separated.length; i++) {
                if (separated[i].equals("0")) {
                    PartName += TabDaysName[0].substring(0, 3) + ",";
                    TabDays[0] = 1;
                }
                if (separated[i].equals("1")) {
                    PartName += TabDaysName[1].substring(0, 3) + ",";
                    TabDays[1] = 1;
                }
                if (separated[i].equals("2")) {
                    PartName += TabDaysName[2].substring(0, 3) + ",";
                    TabDays[2] = 1;
                }
                if (separated[i].equals("3")) {
                    PartName += TabDaysName[3].substring(0, 3) + ",";
                    TabDays[3] = 1;
                }
                if (separated[i].equals("4")) {
                    PartName += TabDaysName[4].substring(0, 3) + ",";
                    TabDays[4] = 1;
                }
                if (separated[i].equals("5")) {
                    PartName += TabDaysName[5].substring(0, 3) + ",";
                    TabDays[5] = 1;
                }
                if (separated[i].equals("6")) {
                    PartName += TabDaysName[6].substring(0, 3) + ",";
                    TabDays[6] = 1;
                }
            }
            // Both strings are rebuilt from TabDays in day order rather than token order. For
            // example, "3,1" becomes "1,3", and with English names the label ends in "Mon,Wed".
            SelecedDays = "";
            ChosenRepeatDays = "";
            for (int i = 0; i < 7; i++) {
                if (TabDays[i] == 1) {
                    SelecedDays += TabDaysName[i].substring(0, 3) + ",";
                    ChosenRepeatDays += i + ",";
                }
            }
            // Removes the trailing comma. When no day was set, the label reads as repeat once and
            // ChosenRepeatDays stays "".
            if (SelecedDays.length() > 0) {
                SelecedDays = SelecedDays.substring(0, SelecedDays.length() - 1);
                ChosenRepeatDays = ChosenRepeatDays.substring(0, ChosenRepeatDays.length() - 1);
                textView_chosen_repeatation.setText(context.getResources().getString(R.string.schedule_repeat) + SelecedDays);
            }
            else textView_chosen_repeatation.setText(context.getResources().getString(R.string.schedule_repeat)
                        + context.getResources().getString(R.string.schedule_once));
        }
    }

    private void LoadSavedAlarmClock(AlarmClockConfig alarmClockConfig) {
        // When the saved alarm is enabled, this fires the switch listener, which also updates the
        // label and the flag. The next two lines set the same values directly, which also covers
        // the case where no change fires.
        this.switch_enabled.setChecked(alarmClockConfig.enabled==1);
        textView_enabled.setText(alarmClockConfig.enabled==1?R.string.alarm_enabled:R.string.alarm_disabled);
        enabled = alarmClockConfig.enabled;

        this.ChosenStartTime = alarmClockConfig.Start_time;
        textView_chosen_start_time.setText(ChosenStartTime);

        this.ChosenAlarmPlayTime = alarmClockConfig.Play_time;
        textView_chose_play_time.setText(ChosenAlarmPlayTime);
        // Rebuilds TabDays and the repeat strings from the stored Repeat_alarm value.
        LoadChosenDays(alarmClockConfig.Repeat_alarm);

        this.ChosenAlarmPlayTime = alarmClockConfig.Play_time;
        textView_chose_play_time.setText(ChosenAlarmPlayTime);
        textView_alarm_volume.setText(alarmClockConfig.alarm_volume + " %");

        // Like the switch above, these calls go through the listeners to set vibrate and
        // inc_sound.
        checkBox_vibrate.setChecked(alarmClockConfig.vibrate==1);
        checkBox_inc_sound.setChecked(alarmClockConfig.inc_sound==1);
        int i = 0;
        int pos= 0;

        // Finds the spinner row whose link_id, turned into a string, equals the saved Link_id. The
        // last match wins, and the first row is used when nothing matches.
        for (Station mStation: Stations){
            if (alarmClockConfig.Link_id.equals("" +mStation.link_id))
                pos = i;
            i++;
            Log.i("POS Spinner", i + " " + mStation.link_id + " "  + alarmClockConfig.Link_id);
        }
        Log.i("POS Spinner", "" +pos);
        // The selection reaches onItemSelected, which sets ChosenStation to the matching station.
        spinner_station_choose.setSelection(pos);
        // Restores the saved volume into the static field, so the volume dialog opens at this
        // value.
        SeekbarProgress = alarmClockConfig.alarm_volume;
    }

    private void LoadDefaultSetting(){
        switch_enabled.setChecked(false);
        textView_enabled.setText(R.string.alarm_disabled);
        enabled = 0;

        // The default start is five minutes from now, zero-padded. For example, at 23:58 it
        // becomes "00:03" the next day.
        DateTime next = new DateTime().plusMinutes(5);
        int hour = next.getHourOfDay();
        int minute = next.getMinuteOfHour();
        ChosenStartTime="";
        ChosenStartTime=ChosenStartTime+(hour < 10 ? "0" + hour : hour);
        ChosenStartTime=ChosenStartTime+":"+(minute < 10 ? "0" + minute : minute);
        textView_chosen_start_time.setText(ChosenStartTime);

        // The default play length is 20 minutes, in the same "HH:mm" form as the start time.
        ChosenAlarmPlayTime = "00:20";
        textView_chose_play_time.setText("00:20");

        // No days are selected, which the label shows as a one-time alarm.
        ChosenRepeatDays = "";
        textView_chosen_repeatation.setText(context.getResources().getString(R.string.schedule_repeat)
                + context.getResources().getString(R.string.schedule_once));


        // Shows whatever the static volume holds at this point, 50 unless an earlier screen
        // changed it.
        textView_alarm_volume.setText(SeekbarProgress + " %");

        checkBox_vibrate.setChecked(false);
        checkBox_inc_sound.setChecked(false);
    }

     private void setStatusBarIcon(boolean alarmSet){
         // Sends an ALARM_CHANGED intent whose boolean "alarmSet" extra carries the given flag.
         final Intent alarmChanged = new Intent("android.intent.action.ALARM_CHANGED");
         alarmChanged.putExtra("alarmSet", alarmSet);
         sendBroadcast(alarmChanged);
     }

    private void SetAlarmVolume(int progress){
        // The slider runs from 0 to 100 and starts at the given percentage.
        final SeekBar seekBar = new SeekBar(context);
        seekBar.setMax(100);
        seekBar.setProgress(progress);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogBoxStyle);
        builder.setView(seekBar);
        builder.setTitle(R.string.alarm_volume);
        builder.setPositiveButton(R.string.schedule_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                textView_alarm_volume.setText(seekBar.getProgress()+ " %");
                // The cast to short is lossless because progress cannot go above the maximum of
                // 100. Cancel leaves both the label and the static value unchanged.
                SeekbarProgress = (short) seekBar.getProgress();
            }
        });
        builder.setNegativeButton(R.string.schedule_cancel3, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (null != dialog) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void ShowDateTimeForAlarmPlayTime() {
        View timepick = (( LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate( R.layout.datetimepick, null);
        TimePicker timePicker = timepick.findViewById(R.id.timePicker);
        DateTime current = new DateTime().plusMinutes(5);
        timePicker.setIs24HourView(true);
        // For a new alarm the picker opens at 00:20 every time, even after the user has already
        // picked a different length.
        if (alarmClockConfigSaved==null) {
            timePicker.setCurrentHour(0);
            timePicker.setCurrentMinute(20);
        }
        else if (ChosenAlarmPlayTime=="") {
            timePicker.setCurrentHour(AlarmClockService.GetHours(alarmClockConfigSaved.Play_time));
            timePicker.setCurrentMinute(AlarmClockService.GetMinutes(alarmClockConfigSaved.Play_time));
        }
        else {
            timePicker.setCurrentHour(AlarmClockService.GetHours(ChosenAlarmPlayTime));
            timePicker.setCurrentMinute(AlarmClockService.GetMinutes(ChosenAlarmPlayTime));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogBoxStyle);
        builder.setView(timepick);
        builder.setTitle(R.string.alarm_play_time);
        builder.setPositiveButton(R.string.schedule_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Zero-pads the hour and the minute into "HH:mm". For example, 7 and 5 become
                // "07:05".
                ChosenAlarmPlayTime=(timePicker.getCurrentHour() < 10 ? "0" : "") + timePicker.getCurrentHour();
                ChosenAlarmPlayTime+=":"+((timePicker.getCurrentMinute() < 10)? "0"+timePicker.getCurrentMinute(): "" + timePicker.getCurrentMinute());
                textView_chose_play_time.setText(ChosenAlarmPlayTime);
            }
        });
        builder.setNegativeButton(R.string.schedule_cancel3, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (null != dialog) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void ShowDateTimePicker() {
        TimePicker timePicker = new TimePicker(context);
        DateTime current = new DateTime();
        int hour = current.getHourOfDay();
        int minute = current.getMinuteOfHour();

        timePicker.setIs24HourView(true);
        // For a new alarm the picker opens at the current time, not at the five-minute-ahead
        // default shown in the label.
        if (alarmClockConfigSaved==null){
            timePicker.setCurrentHour(hour);
            timePicker.setCurrentMinute(minute);
        }
        else if (ChosenStartTime=="") {
            timePicker.setCurrentHour(AlarmClockService.GetHours(alarmClockConfigSaved.Start_time));
            timePicker.setCurrentMinute(AlarmClockService.GetMinutes(alarmClockConfigSaved.Start_time));
        }else {
            timePicker.setCurrentHour(AlarmClockService.GetHours(ChosenStartTime));
            timePicker.setCurrentMinute(AlarmClockService.GetMinutes(ChosenStartTime));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogBoxStyle);
        builder.setView(timePicker);
        builder.setTitle(R.string.alarm_start_time);
        builder.setPositiveButton(R.string.schedule_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Same "HH:mm" formatting as the play-time dialog. The result is read only when
                // the alarm is saved.
                ChosenStartTime=(timePicker.getCurrentHour() < 10 ? "0" : "") + timePicker.getCurrentHour();
                ChosenStartTime+=":"+((timePicker.getCurrentMinute() < 10)? "0"+timePicker.getCurrentMinute(): "" + timePicker.getCurrentMinute());
                textView_chosen_start_time.setText(ChosenStartTime);
            }
        });
        builder.setNegativeButton(R.string.schedule_cancel3, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (null != dialog) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void Repetation() {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = mInflater.inflate(R.layout.repeat_record, null);

        // Checkboxes 1 to 7 stand for Sunday to Saturday, which are TabDays indexes 0 to 6.
        checkBox1 = (CheckBox) view.findViewById(R.id.checkBox1);
        checkBox2 = (CheckBox) view.findViewById(R.id.checkBox2);
        checkBox3 = (CheckBox) view.findViewById(R.id.checkBox3);
        checkBox4 = (CheckBox) view.findViewById(R.id.checkBox4);
        checkBox5 = (CheckBox) view.findViewById(R.id.checkBox5);
        checkBox6 = (CheckBox) view.findViewById(R.id.checkBox6);
        checkBox7 = (CheckBox) view.findViewById(R.id.checkBox7);

        // Starts the dialog from the committed flags, so reopening it shows the last confirmed
        // choice.
        checkBox1.setChecked(TabDays[0]==1);
        checkBox2.setChecked(TabDays[1]==1);
        checkBox3.setChecked(TabDays[2]==1);
        checkBox4.setChecked(TabDays[3]==1);
        checkBox5.setChecked(TabDays[4]==1);
        checkBox6.setChecked(TabDays[5]==1);
        checkBox7.setChecked(TabDays[6]==1);

        Sunday = (LinearLayout) view.findViewById(R.id.Sunday);
        Monday = (LinearLayout) view.findViewById(R.id.Monday);
        Tuesday = (LinearLayout) view.findViewById(R.id.Tuesday);
        Wednesday = (LinearLayout) view.findViewById(R.id.Wednesday);
        Thursday = (LinearLayout) view.findViewById(R.id.Thursday);
        Friday = (LinearLayout) view.findViewById(R.id.Friday);
        Saturday = (LinearLayout) view.findViewById(R.id.Saturday);

        // Tapping anywhere on a day row toggles that day's checkbox.
        Sunday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkBox1.setChecked(!checkBox1.isChecked());
            }
        });

        Monday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkBox2.setChecked(!checkBox2.isChecked());
            }
        });

        Tuesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkBox3.setChecked(!checkBox3.isChecked());
            }
        });

        Wednesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkBox4.setChecked(!checkBox4.isChecked());
            }
        });

        Thursday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkBox5.setChecked(!checkBox5.isChecked());
            }
        });

        Friday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkBox6.setChecked(!checkBox6.isChecked());
            }
        });

        Saturday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkBox7.setChecked(!checkBox7.isChecked());
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogBoxStyle);
        builder.setView(view);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (null != dialog) {
                    dialog.dismiss();
                }
                // TabDays is only written here, so Cancel discards every change made in the
                // dialog.
                TabDays[0] = checkBox1.isChecked() ? 1 : 0;
                TabDays[1] = checkBox2.isChecked() ? 1 : 0;
                TabDays[2] = checkBox3.isChecked() ? 1 : 0;
                TabDays[3] = checkBox4.isChecked() ? 1 : 0;
                TabDays[4] = checkBox5.isChecked() ? 1 : 0;
                TabDays[5] = checkBox6.isChecked() ? 1 : 0;
                TabDays[6] = checkBox7.isChecked() ? 1 : 0;

                // For example, ticking Monday and Friday gives ChosenRepeatDays "1,5" and, with
                // English names, SelecedDays "Mon,Fri".
                SelecedDays = "";
                ChosenRepeatDays = "";
                for (int i = 0; i < 7; i++) {
                    if (TabDays[i] == 1) {
                        SelecedDays += TabDaysName[i].substring(0, 3) + ",";
                        ChosenRepeatDays += i + ",";
                    }
                }

                Log.i("AlarmConfig", ChosenRepeatDays);

                // Removes the trailing commas. With no day ticked, ChosenRepeatDays stays "" and
                // the label reads as repeat once.
                if (SelecedDays.length() > 0) {
                    SelecedDays = SelecedDays.substring(0, SelecedDays.length() - 1);
                    ChosenRepeatDays = ChosenRepeatDays.substring(0, ChosenRepeatDays.length() - 1);
                    textView_chosen_repeatation.setText(context.getResources().getString(R.string.schedule_repeat) + SelecedDays);
                } else {
                    textView_chosen_repeatation.setText(context.getResources().getString(R.string.schedule_repeat)
                            + context.getResources().getString(R.string.schedule_once));
                }
            }
        });
        // Closes the dialog without touching TabDays or the repeat strings.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (null != dialog) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    public void GetDataStations() {
        try {
            Log.i("GetDataStations", "CALLED");
            // Both lists are cleared first, so a repeated call does not append duplicates.
            Stations.clear();
            Station_names.clear();
            stationSqlHelper = new StationSqlHelper(context);
            sqLiteDatabase = stationSqlHelper.getWritableDatabase();
            // Reads every column of every station, sorted by name in ascending order, which gives
            // the order of the spinner.
            Cursor cursor = sqLiteDatabase.query("station", null, null, null, null, null, "name ASC");

            Log.i("GetDataStations", "cursor" + cursor);
            while (cursor.moveToNext()) {
                // Columns are read by position 0 to 29, so this code depends on the column order
                // of the station table.
                int ID = cursor.getInt(0);
                String name = cursor.getString(1);
                String station_code = cursor.getString(2);
                String Link_id = cursor.getString(3);
                String listen_url = cursor.getString(4);
                String link_ios = cursor.getString(5);
                String link_android = cursor.getString(6);
                String link_windowsPhone = cursor.getString(7);
                String link_windows10 = cursor.getString(8);
                String link_flash = cursor.getString(9);
                String RTMPHigh = cursor.getString(10);
                String RTMPLow = cursor.getString(11);
                String HLS = cursor.getString(12);
                String RTSP = cursor.getString(13);
                String homepage = cursor.getString(14);
                String Listen_livehome = cursor.getString(15);
                String Scream_mp3 = cursor.getString(16);
                String Ip_stream_url = cursor.getString(17);
                String Scream_mpegts = cursor.getString(18);
                String UPnP_mp3 = cursor.getString(19);
                String Scream_flac = cursor.getString(20);
                String Scream_MP4 = cursor.getString(21);
                String Muted_link = cursor.getString(22);
                String description = cursor.getString(23);
                int is_direct = cursor.getInt(24);
                String logo = cursor.getString(25);
                String country = cursor.getString(26);
                String city = cursor.getString(27);
                String media_type = cursor.getString(28);
                long occurs = cursor.getLong(29);

                // The final argument passed to the Station constructor is null.
                Station station = new Station(ID, name, station_code, Link_id, listen_url, link_ios, link_android, link_windowsPhone,
                        link_windows10, link_flash, RTMPHigh, RTMPLow, HLS, RTSP, homepage, Listen_livehome, Scream_mp3,
                        Ip_stream_url, Scream_mpegts, UPnP_mp3, Scream_flac, Scream_MP4, Muted_link, description, is_direct,
                        logo, country, city, media_type,null);

                Log.i("GetDataStations", "STATION : " + name);
                // Both lists grow together, which keeps spinner positions and Stations indexes
                // aligned.
                Stations.add(station);
                Station_names.add(station.name);
            }
            cursor.close();
            sqLiteDatabase.close();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void SaveAlarmSetting(AlarmClockConfig alarmClockConfig) {
        // Mode 0 is Context.MODE_PRIVATE. The whole config is stored as a single Gson JSON string
        // under the key "alarmClockConfig".
        SharedPreferences mPrefs = getSharedPreferences("Alarm_Setting", 0);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(alarmClockConfig);
        // apply writes the value in the background without waiting for the disk write.
        prefsEditor.putString("alarmClockConfig", json);
        prefsEditor.apply();
    }

    private AlarmClockConfig LoadAlarmSetting() {
        try {
            SharedPreferences mPrefs = getSharedPreferences("Alarm_Setting", 0);
            Gson gson = new Gson();
            // Gives null when nothing has been stored, and Gson's fromJson then returns null.
            String json = mPrefs.getString("alarmClockConfig", null);
            AlarmClockConfig obj = gson.fromJson(json, AlarmClockConfig.class);
            // With a null object this dereference throws, and the catch below returns null.
            Log.i("AlarmConfig", obj.Repeat_alarm);
            return obj;
        } catch (Exception e) {
            return null;
        }
    }

}
