/*
 * Lets the user set up one radio alarm: a station from the local station table, a start time, a
 * play time, the weekdays to repeat on, a volume, and vibrate and rising-sound flags. The activity
 * stores the result and then schedules or cancels the wake-up. onCreate wires up the widgets and
 * fills the station spinner from GetDataStations. It then restores the JSON config from shared
 * preferences, or fills in defaults when none can be read. The dialogs and listeners only change
 * the activity's fields: ChosenStartTime, ChosenAlarmPlayTime, ChosenRepeatDays, TabDays,
 * SeekbarProgress and the 0/1 flags. Nothing is written until the save button packs those fields
 * into an AlarmClockConfig, works out the next firing date from the start time and TabDays, and
 * hands it to Database.
 */
package com.JaltaVik.cloudradioPro.Activities;

import android.app.AlertDialog;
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

import com.JaltaVik.cloudradioPro.Broadcast.MyWakeUpReceiver;
import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.data.AlarmClockConfig;
import com.JaltaVik.cloudradioPro.data.Station;
import com.JaltaVik.cloudradioPro.services.AlarmClockService;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.StationSqlHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Period;

/**
 * Relies on the Container and footerLinearLayout views and the navigationDrawerFragment field,
 * which it looks up only after BaseActivity.onCreate has run.
 */
public class AlarmClock extends BaseActivity {
    private Switch switch_enabled;
    private LinearLayout LinearLayoutStartTime , LinearLayoutRepetation , LinearLayout_alarm_volume , LinearLayoutAlarmPlaytime , LinearLayout_content_alarm ;
    private TextView textView_enabled , textView_chosen_start_time ,textView_chose_play_time ,  textView_chosen_repeatation , textView_alarm_volume;
    private CheckBox checkBox_vibrate , checkBox_inc_sound , checkBox1 , checkBox2 , checkBox3 , checkBox4 , checkBox5 , checkBox6 , checkBox7 ;
    private Context context;
    private List<String> Station_names;
    private List<Station> Stations;
    private Spinner spinner_station_choose;
    private LinearLayout Sunday, Monday, Tuesday,Wednesday,Thursday,Friday,Saturday;
    /**
     * Localized day names, indexed 0 = Sunday through 6 = Saturday. Their first three characters
     * make the short labels in the repeat summary.
     */
    private String TabDaysName[] = new String[7];
    /**
     * ChosenStartTime and ChosenAlarmPlayTime hold "HH:mm" text. ChosenRepeatDays holds ascending
     * day indices joined by commas, such as "1,5". It stays empty for a one-time alarm, which is
     * the test the save handler uses to choose its scheduling branch.
     */
    private String ChosenRepeatDays = "", ChosenStartTime = "", ChosenAlarmPlayTime = "",SelecedDays = new String("");
    /**
     * 0/1 flags copied straight into AlarmClockConfig. The switch and check-box listeners keep
     * them in step with the widgets.
     */
    private short vibrate = 0, inc_sound = 0, enabled = 0;
    private Button SaveAlarmSetting, alarm_canel;
    /**
     * Alarm volume in percent, 0 to 100. Because it is static, it keeps its value across instances
     * of this activity within the same process.
     */
    private static short SeekbarProgress = 50;
    private static final String TAG = "AlarmClock:";
    private StationSqlHelper stationSqlHelper;
    private SQLiteDatabase sqLiteDatabase;
    private Station ChosenStation;
    private AlarmClockConfig alarmClockConfig;
    /**
     * Config read at creation time. It is null when nothing could be loaded, and the time pickers
     * check that to choose their starting value.
     */
    AlarmClockConfig alarmClockConfigSaved;
    private MyWakeUpReceiver alarm = new MyWakeUpReceiver();

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first, so that the inherited Container view and drawer fragment exist before
        // the lookups below.
        super.onCreate(savedInstanceState);
        context = this;
        LinearLayout contentFrameLayout = (LinearLayout) findViewById(R.id.Container);
        LinearLayout footerLinearLayout=(LinearLayout) findViewById(R.id.footerLinearLayout);
        if(footerLinearLayout!=null)
            footerLinearLayout.setVisibility(View.GONE);
        LayoutInflater inflater;
        inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        // Inflates the alarm layout into the inherited Container, so every widget below is found
        // through v rather than through the activity.
        final View v = inflater.inflate(R.layout.activity_alarm_clock, contentFrameLayout);

        // Turns the drawer indicator into an up arrow whose click only closes this screen.
        navigationDrawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);
        navigationDrawerFragment.mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Filled Sunday first, so each index matches the same slot in TabDays and the same digit
        // stored in ChosenRepeatDays.
        TabDaysName[0] = getResources().getString(R.string.Sunday);
        TabDaysName[1] = getResources().getString(R.string.Monday);
        TabDaysName[2] = getResources().getString(R.string.Tuesday);
        TabDaysName[3] = getResources().getString(R.string.Wednesday);
        TabDaysName[4] = getResources().getString(R.string.Thursday);
        TabDaysName[5] = getResources().getString(R.string.Friday);
        TabDaysName[6] = getResources().getString(R.string.Saturday);

        Station_names = new ArrayList<>();
        Stations = new ArrayList<>();
        textView_enabled = (TextView) v.findViewById(R.id.textView_enabled);
        textView_chosen_start_time = (TextView) v.findViewById(R.id.textView_chosen_start_time);
        textView_chose_play_time = (TextView) v.findViewById(R.id.textView_chose_play_time);
        textView_chosen_repeatation = (TextView) v.findViewById(R.id.textView_chosen_repeatation);
        textView_alarm_volume = (TextView) v.findViewById(R.id.textView_alarm_volume);

        switch_enabled = (Switch) v.findViewById(R.id.switch_enabled);
        spinner_station_choose = (Spinner) v.findViewById(R.id.spinner_station_choose);

        checkBox_vibrate = (CheckBox) v.findViewById(R.id.checkBox_vibrate);
        checkBox_inc_sound = (CheckBox) v.findViewById(R.id.checkBox_inc_sound);

        LinearLayoutStartTime = (LinearLayout) v.findViewById(R.id.LinearLayoutStartTime);
        LinearLayoutRepetation = (LinearLayout) v.findViewById(R.id.LinearLayoutRepetation);
        LinearLayout_alarm_volume = (LinearLayout) v.findViewById(R.id.LinearLayout_alarm_volume);
        LinearLayoutAlarmPlaytime = (LinearLayout) v.findViewById(R.id.LinearLayoutAlarmPlaytime);
        LinearLayout_content_alarm=(LinearLayout)v.findViewById(R.id.LinearLayout_content_alarm);

        SaveAlarmSetting = (Button) v.findViewById(R.id.SaveAlarmSetting);
        alarm_canel  = (Button) v.findViewById(R.id.alarm_canel);

        // Fills Stations and Station_names in the same loop and order. A spinner position is
        // therefore also an index into Stations. With an empty table the default station is null.
        GetDataStations();
        ChosenStation = Stations.isEmpty() ? null : Stations.get(0);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_row, Station_names);
        Log.i("GetDataStations", "" + Station_names);

        // These listeners are attached before the saved config is loaded. The setChecked calls in
        // LoadSavedAlarmClock and LoadDefaultSetting therefore run them too, which is how enabled,
        // vibrate and inc_sound get their restored values.
        switch_enabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    enabled = 1;
                    textView_enabled.setText(R.string.alarm_enabled);
                    // Only the visibility of the settings block changes here; the values inside it
                    // are kept and are saved either way.
                    LinearLayout_content_alarm.setVisibility(View.VISIBLE);
                } else {
                    enabled = 0;
                    textView_enabled.setText(R.string.alarm_disabled);
                    LinearLayout_content_alarm.setVisibility(View.GONE);
                }
            }
        });

        checkBox_vibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    vibrate = 1;
                } else {
                    vibrate = 0;
                }
            }
        });

        checkBox_inc_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    inc_sound = 1;
                } else {
                    inc_sound = 0;
                }
            }
        });

        // Selecting position i picks Stations.get(i), because both lists were built together. The
        // setSelection call during restore reaches ChosenStation through this listener.
        spinner_station_choose.setAdapter(adapter);
        spinner_station_choose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                adapterView.getItemAtPosition(i).toString();
                ChosenStation = Stations.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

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
                // Passes the current static value, so the dialog opens at the last chosen volume.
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

                // Copies the fields of the station last set by the spinner listener, or of the
                // first station in the list if the spinner was never used.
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


                // The config always captures the current screen state, including when the alarm is
                // switched off.
                alarmClockConfig = new AlarmClockConfig(name, station_code, Link_id, listen_url,
                        media_type, is_direct, logo, Start_time, Play_time, Repeat_alarm, alarm_volume, vibrate,
                        inc_sound, enabled);

                // Persisted before any scheduling happens, in both the enabled and disabled
                // branches.
                SaveAlarmSetting(alarmClockConfig);



                if (enabled==1)
                {
                    Calendar calendar;
                    Calendar c3;
                    DateTime d1, d2;
                    int days = 0, hours = 0, minutes = 0;

                    // An empty repeat list means a one-time alarm at the next occurrence of the
                    // start time.
                    if (ChosenRepeatDays.equals("")) {
                        calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(System.currentTimeMillis());
                        calendar.set(Calendar.HOUR_OF_DAY, AlarmClockService.GetHours(Start_time));
                        calendar.set(Calendar.MINUTE, AlarmClockService.GetMinutes(Start_time));
                        // Only seconds are zeroed; milliseconds are left as they were read from
                        // the current time.
                        calendar.set(Calendar.SECOND, 0);

                        // Rolls a time that has already passed over to tomorrow. Example: at
                        // 22:10, a start of "07:30" is before now, so the alarm lands on tomorrow
                        // at 07:30.
                        if (calendar.before(Calendar.getInstance()))
                            calendar.add(Calendar.DATE, 1);

                        // Passes the zero-based Calendar month unchanged. The last argument equals
                        // the Integer.MAX_VALUE that the cancel branch passes.
                        Database.SetAlarmForAlarm(getApplicationContext(), calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                                AlarmClockService.GetHours(Start_time), AlarmClockService.GetMinutes(Start_time), 2147483647l);

                        d1 = new DateTime(Calendar.getInstance().getTimeInMillis());
                        d2 = new DateTime(calendar.getTimeInMillis());

                        // Uses Joda's standard period type, so getDays leaves out whole weeks,
                        // which that type reports separately. Example: from 22:10 to 07:30 the
                        // next day gives 0 days, 9 hours and 20 minutes, ignoring seconds.
                        Period period = new Period(d1, d2);
                        days = period.getDays();
                        hours = period.getHours();
                        minutes = period.getMinutes();


                        // Receives the days, hours and minutes remaining until the alarm fires.
                        Database.getDateDiff(context,days, hours, minutes);
                    }

                    else
                    {
                        // Repeating alarm: starts from today at the start time, then moves forward
                        // to the first weekday flagged in TabDays.
                        calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(System.currentTimeMillis());
                        calendar.set(Calendar.HOUR_OF_DAY, AlarmClockService.GetHours(Start_time));
                        calendar.set(Calendar.MINUTE, AlarmClockService.GetMinutes(Start_time));
                        calendar.set(Calendar.SECOND, 0);

                        // getAlarmFirstDay only reads calendar. It returns how many days ahead,
                        // from 0 to 7, the first flagged day lies.
                        int add_days = getAlarmFirstDay(calendar);
                        calendar.set(Calendar.HOUR_OF_DAY, AlarmClockService.GetHours(Start_time));
                        calendar.set(Calendar.MINUTE, AlarmClockService.GetMinutes(Start_time));
                        calendar.set(Calendar.SECOND, 0);
                        Log.i("firstDayAlarm","Days TO add:"+add_days);
                        // Moves the date forward by that many days and keeps the start time. For
                        // example, an offset of 3 from a Thursday lands on Sunday at the start
                        // time.
                        calendar.add(Calendar.DATE, add_days);

                        c3 = Calendar.getInstance();
                        d1 = new DateTime(c3.getTimeInMillis());
                        d2 = new DateTime(calendar.getTimeInMillis());

                        // Same Period breakdown as the one-time branch, measured from the current
                        // time to the computed firing moment.
                        Period period = new Period(d1, d2);
                        days = period.getDays();
                        hours = period.getHours();
                        minutes = period.getMinutes();
                        Log.i("firstDayAlarm", days+" "+hours+" "+minutes);
                        Database.getDateDiff(context,days,hours,minutes);
                        // Scheduled with the same arguments and the same final number as the
                        // one-time branch, after the countdown has been passed to getDateDiff.
                        Database.SetAlarmForAlarm(getApplicationContext(), calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                                AlarmClockService.GetHours(Start_time), AlarmClockService.GetMinutes(Start_time), 2147483647l);
                    }
                }  else {
                    // Cancels using Integer.MAX_VALUE, the same number the scheduling calls pass,
                    // and clears the service's static active flag.
                    Database.CancelAlarmForAlarm(context,Integer.MAX_VALUE);
                    Log.i("AlarmClock", "Alarm Cancel");
                    AlarmClockService.IsAlarmActive = false;
                    alarmClockConfig.enabled = 0;
                    SaveAlarmSetting(alarmClockConfig);
                }
                // The screen closes after saving, whichever branch ran.
                finish();
            }
        });


        // Restoring runs last, after every listener is attached, so restored values go through the
        // same handlers as user input.
        alarmClockConfigSaved = LoadAlarmSetting();

        if (alarmClockConfigSaved == null) {
            LoadDefaultSetting();
        } else {
            Log.i(TAG, "" + "alarmClockConfigSaved.listen_url " + alarmClockConfigSaved.listen_url);
            Log.i(TAG, "" + "alarmClockConfigSaved.is_direct " + alarmClockConfigSaved.is_direct);
            Log.i(TAG, "" + "alarmClockConfigSaved.Repeat_alarm " + alarmClockConfigSaved.Repeat_alarm);
            Log.i(TAG, "" + "alarmClockConfigSaved.enabled " + alarmClockConfigSaved.enabled);
            Log.i(TAG, "" + "alarmClockConfigSaved.Link_id " + alarmClockConfigSaved.Link_id);
            Log.i(TAG, "" + "alarmClockConfigSaved.name " + alarmClockConfigSaved.name);
            Log.i(TAG, "" + "alarmClockConfigSaved.Start_time " + alarmClockConfigSaved.Start_time);
            Log.i(TAG, "" + "alarmClockConfigSaved.Play_time " + alarmClockConfigSaved.Play_time);
            Log.i(TAG, "" + "alarmClockConfigSaved.Repeat_alarm " + alarmClockConfigSaved.Repeat_alarm);
            Log.i(TAG, "" + "alarmClockConfigSaved.alarm_volume " + alarmClockConfigSaved.alarm_volume);
            LoadSavedAlarmClock(alarmClockConfigSaved);
        }
    }

    /**
     * Counts how many days ahead the first day flagged in TabDays lies. Example: Nth_day = 5, only
     * TabDays[1] set, and today's time already passed. Offset 1 checks index 6, offset 2 checks
     * index 0, and offset 3 checks index 1, which matches, so the method returns 3.
     */
    private int getAlarmFirstDay(Calendar calendar) {
        int add_days=0;
        //1 -> calendar is Smaller
        //0 -> calendar is equal
        //-1-> calendar is greater
        if (Calendar.getInstance().compareTo(calendar)>0)
        {
            // The start time today has already passed, so offset 0 is skipped and the search
            // starts at the next day.
            add_days=1;
        } else {
            add_days = 0;
        }

        // Used as the TabDays index of offset zero; each offset is added to it modulo 7.
        int Nth_day = Database.LoadTheNDay();

        // Stops at the first flagged day. If no offset below 7 matches, the loop exits with 7.
        // Example: only the day at offset zero is flagged and its time has passed, so checks 1 to
        // 6 all fail and the alarm goes to the same day a week later.
        for (;add_days<7;add_days++)
        {
            Log.i("firstDayAlarm2",TabDays[(add_days+Nth_day)%7]+" |  | "+Nth_day+" | "+add_days);
            if (TabDays[(add_days+Nth_day)%7]==1)
                break;

        }
        Log.i("firstDayAlarm2"," add -> "+add_days);
        return add_days;
    }

    /**
     * Turns the stored repeat string back into TabDays flags and the summary label, and rewrites
     * ChosenRepeatDays in ascending order. It only sets flags and never clears them, so it relies
     * on TabDays still being all zero, as it is at creation.
     */
    private void LoadChosenDays(String repeat_alarm) {

        // "." shows the once label without touching TabDays or ChosenRepeatDays.
        if (repeat_alarm.equals(".")) {
            textView_chosen_repeatation.setText(R.string.schedule_once);
        } else {
            // Example: "3,1" sets TabDays[3] and TabDays[1]. Entries that are not a digit from 0
            // to 6, including the single empty entry produced by splitting "", are ignored.
            String days[] = repeat_alarm.split(",");
            String pd = "";
            Log.i("days", "" + days.length);
            for (int i = 0; i < days.length; i++) {
                switch (days[i]) {
                    case "0":
                        pd = pd + TabDaysName[0].substring(0, 3) + ",";
                        TabDays[0] = 1;
                        break;
                    case "1":
                        pd = pd + TabDaysName[1].substring(0, 3) + ",";
                        TabDays[1] = 1;

                        break;
                    case "2":
                        pd = pd + TabDaysName[2].substring(0, 3) + ",";
                        TabDays[2] = 1;
                        break;
                    case "3":
                        pd = pd + TabDaysName[3].substring(0, 3) + ",";
                        TabDays[3] = 1;

                        break;
                    case "4":
                        pd = pd + TabDaysName[4].substring(0, 3) + ",";
                        TabDays[4] = 1;
                        break;
                    case "5":
                        pd = pd + TabDaysName[5].substring(0, 3) + ",";
                        TabDays[5] = 1;
                        break;
                    case "6":
                        pd = pd + TabDaysName[6].substring(0, 3) + ",";
                        TabDays[6] = 1;
                        break;
                }
            }

            // Rebuilt from TabDays rather than from the input, so "3,1" becomes ChosenRepeatDays
            // "1,3" with a label of the Monday then Wednesday abbreviations.
            SelecedDays = "";
            ChosenRepeatDays="";
            for (int i = 0; i < 7; i++) {
                if (TabDays[i] == 1) {
                    SelecedDays = SelecedDays + TabDaysName[i].substring(0, 3) + ",";
                    ChosenRepeatDays=ChosenRepeatDays+i+",";
                }
            }
            // Drops the trailing comma from both strings. With no flags set, the label reads as a
            // one-time alarm and ChosenRepeatDays stays empty.
            if (SelecedDays.length() > 0) {
                SelecedDays = SelecedDays.substring(0, SelecedDays.length() - 1);
                ChosenRepeatDays = ChosenRepeatDays.substring(0, ChosenRepeatDays.length() - 1);
                textView_chosen_repeatation.setText(context.getResources().getString(R.string.schedule_repeat) + SelecedDays);
            } else {
                textView_chosen_repeatation.setText(context.getResources().getString(R.string.schedule_repeat) +
                        context.getResources().getString(R.string.schedule_once));
            }
        }
    }

    /**
     * Pushes a stored config into the widgets and fields. Calling setChecked on the switch and
     * check boxes fires their listeners, which also set the 0/1 flags.
     */
    private void LoadSavedAlarmClock(AlarmClockConfig alarmClockConfigSaved) {

        switch_enabled.setChecked((alarmClockConfigSaved.enabled == 1));
        textView_enabled.setText((alarmClockConfigSaved.enabled == 1) ? R.string.alarm_enabled : R.string.alarm_disabled);
        if (alarmClockConfigSaved.enabled==1)
            LinearLayout_content_alarm.setVisibility(View.VISIBLE);
        else
            LinearLayout_content_alarm.setVisibility(View.GONE);
        enabled = alarmClockConfigSaved.enabled;
        ChosenStartTime = alarmClockConfigSaved.Start_time;
        textView_chosen_start_time.setText(ChosenStartTime);
        ChosenAlarmPlayTime = alarmClockConfigSaved.Play_time;
        textView_chose_play_time.setText(ChosenAlarmPlayTime);

        LoadChosenDays(alarmClockConfigSaved.Repeat_alarm);

        ChosenAlarmPlayTime = alarmClockConfigSaved.Play_time;
        textView_chose_play_time.setText(ChosenAlarmPlayTime);
        textView_alarm_volume.setText(alarmClockConfigSaved.alarm_volume + " %");
        checkBox_vibrate.setChecked((alarmClockConfigSaved.vibrate == 1));
        checkBox_inc_sound.setChecked((alarmClockConfigSaved.inc_sound == 1));
        // Picks the last station whose link_id, as text, equals the saved Link_id. If none
        // matches, position 0 is used.
        int pos = 0;
        int i = 0;
        for (Station station : Stations) {
            if (alarmClockConfigSaved.Link_id.equals("" + station.link_id))
                pos = i;
            i++;
            Log.i("POS Spinner", "" + i + " " + station.link_id + " " + alarmClockConfigSaved.Link_id);
        }
        Log.i("POS Spinner", "" + pos);
        // The spinner's selection listener updates ChosenStation from this position.
        spinner_station_choose.setSelection(pos);
        // Restores the static volume, so the volume dialog and the next save start from the stored
        // percent.
        SeekbarProgress = alarmClockConfigSaved.alarm_volume;
    }

    /**
     * First-run values: alarm off, a start time five minutes from now, a 20-minute play time, a
     * one-time schedule and 50 % shown. TabDays stays all zero.
     */
    private void LoadDefaultSetting() {
        switch_enabled.setChecked((false));
        textView_enabled.setText(R.string.alarm_disabled);
        LinearLayout_content_alarm.setVisibility(View.GONE);
        enabled = 0;
        DateTime time=new DateTime().plusMinutes(5);
        int h=time.getHourOfDay();
        int m=time.getMinuteOfHour();
        ChosenStartTime = "";
        // Zero-pads both parts. Example: 9:05 gives "09:05", and 23:58 plus five minutes wraps to
        // "00:03".
        ChosenStartTime = ChosenStartTime + ((h < 10) ? "0" + h : "" + h) + ":" + ((m < 10) ? "0" + m : "" + m);
        textView_chosen_start_time.setText(ChosenStartTime);
        // Matches the 00:20 that the play-time picker offers when no config was saved.
        ChosenAlarmPlayTime = "00:20";
        textView_chose_play_time.setText(ChosenAlarmPlayTime);
        ChosenRepeatDays = "";
        textView_chosen_repeatation.setText(context.getResources().getString(R.string.schedule_repeat) +
                context.getResources().getString(R.string.schedule_once));
        textView_alarm_volume.setText("50 %");
        checkBox_vibrate.setChecked((false));
        checkBox_inc_sound.setChecked((false));
    }


    private void setStatusBarIcon(boolean enabled) {
        Intent alarmChanged = new Intent(
                "android.intent.action.ALARM_CHANGED");
        alarmChanged.putExtra("alarmSet", enabled);
        sendBroadcast(alarmChanged);
    }

    /**
     * Opens a dialog with a 0 to 100 seek bar starting at progress. Only OK copies the value into
     * the label and SeekbarProgress.
     */
    private void SetAlarmVolume(int progress) {

        final SeekBar seekBar = new SeekBar(context);
        seekBar.setMax(100);
        seekBar.setProgress(progress);

        AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.DialogBoxStyle);
        alert.setView(seekBar);
        alert.setTitle(R.string.alarm_volume);
        alert.setPositiveButton(R.string.schedule_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                textView_alarm_volume.setText(seekBar.getProgress() + " %");
                SeekbarProgress = (short) seekBar.getProgress();
            }
        });

        // Cancel leaves both the label and SeekbarProgress as they were.
        alert.setNegativeButton(R.string.schedule_cancel3, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (dialog != null)
                    dialog.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Lets the user choose how long the alarm plays, as hours and minutes in a 24-hour picker, and
     * stores the result in ChosenAlarmPlayTime as "HH:mm".
     */
    private void ShowDateTimeForAlarmPlayTime() {
        final TimePicker timePicker = new TimePicker(context);
        new DateTime().plusMinutes(5);

        int hour = 0;
        int minutes = 20;

        timePicker.setIs24HourView(true);

        // Without a saved config the picker starts at 00:20. Otherwise it starts from the current
        // choice, or from the saved Play_time when the field is the empty literal.
        if (alarmClockConfigSaved == null) {
            timePicker.setCurrentHour(hour);
            timePicker.setCurrentMinute(minutes);
        } else {
            if (ChosenAlarmPlayTime == "") {
                timePicker.setCurrentHour(AlarmClockService.GetHours(alarmClockConfigSaved.Play_time));
                timePicker.setCurrentMinute(AlarmClockService.GetMinutes(alarmClockConfigSaved.Play_time));
            } else {
                timePicker.setCurrentHour(AlarmClockService.GetHours(ChosenAlarmPlayTime));
                timePicker.setCurrentMinute(AlarmClockService.GetMinutes(ChosenAlarmPlayTime));
            }
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.DialogBoxStyle);
        alert.setView(timePicker);
        alert.setTitle(R.string.alarm_play_time);
        alert.setPositiveButton(R.string.schedule_ok, new DialogInterface.OnClickListener() {
            // Zero-pads each part. Example: 1 hour 5 minutes becomes "01:05", the text later read
            // back through GetHours and GetMinutes.
            public void onClick(DialogInterface dialog, int whichButton) {
                //Get Hours
                ChosenAlarmPlayTime =
                        ((timePicker.getCurrentHour() < 10) ? "0" + timePicker.getCurrentHour() : "" + timePicker.getCurrentHour());
                //Get Minutes
                ChosenAlarmPlayTime = ChosenAlarmPlayTime + ":" +
                        ((timePicker.getCurrentMinute() < 10) ? "0" + timePicker.getCurrentMinute() : "" + timePicker.getCurrentMinute());

                textView_chose_play_time.setText(ChosenAlarmPlayTime);
            }
        });

        alert.setNegativeButton(R.string.schedule_cancel3, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (dialog != null)
                    dialog.dismiss();
            }
        });
        alert.show();

    }

    /**
     * Same flow as the play-time picker, but for ChosenStartTime. With no saved config it opens at
     * the current time.
     */
    private void ShowDateTimePicker() {
        final TimePicker timePicker = new TimePicker(context);
        DateTime d = new DateTime();
        int hour = d.getHourOfDay();
        int minutes = d.getMinuteOfHour();
        timePicker.setIs24HourView(true);

        if (alarmClockConfigSaved == null) {
            timePicker.setCurrentHour(hour);
            timePicker.setCurrentMinute(minutes);
        } else {
            if (ChosenStartTime == "") {
                timePicker.setCurrentHour(AlarmClockService.GetHours(alarmClockConfigSaved.Start_time));
                timePicker.setCurrentMinute(AlarmClockService.GetMinutes(alarmClockConfigSaved.Start_time));
            } else {
                timePicker.setCurrentHour(AlarmClockService.GetHours(ChosenStartTime));
                timePicker.setCurrentMinute(AlarmClockService.GetMinutes(ChosenStartTime));
            }

        }

        AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.DialogBoxStyle);
        alert.setView(timePicker);
        alert.setTitle(R.string.alarm_start_time);
        alert.setPositiveButton(R.string.schedule_ok, new DialogInterface.OnClickListener() {
            // Example: 7:30 in the picker becomes "07:30", the text the save handler reads hours
            // and minutes from.
            public void onClick(DialogInterface dialog, int whichButton) {
                //Get Hours
                ChosenStartTime =
                        ((timePicker.getCurrentHour() < 10) ? "0" + timePicker.getCurrentHour() : "" + timePicker.getCurrentHour());
                //Get Minutes
                ChosenStartTime = ChosenStartTime + ":" +
                        ((timePicker.getCurrentMinute() < 10) ? "0" + timePicker.getCurrentMinute() : "" + timePicker.getCurrentMinute());

                textView_chosen_start_time.setText(ChosenStartTime);
            }
        });


        alert.setNegativeButton(R.string.schedule_cancel3, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (dialog != null)
                    dialog.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Per-weekday repeat flags, 1 = repeat, indexed like TabDaysName with 0 = Sunday. Shared by
     * LoadChosenDays, Repetation and getAlarmFirstDay.
     */
    private int TabDays[] = {0, 0, 0, 0, 0, 0, 0};

    /**
     * Shows the weekday chooser. checkBox1 to checkBox7 map to TabDays[0] to TabDays[6], and each
     * day row toggles its own box.
     */
    private void Repetation() {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService
                (context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.repeat_record, null, false);

        checkBox1 = (CheckBox) popupView.findViewById(R.id.checkBox1);
        checkBox2 = (CheckBox) popupView.findViewById(R.id.checkBox2);
        checkBox3 = (CheckBox) popupView.findViewById(R.id.checkBox3);
        checkBox4 = (CheckBox) popupView.findViewById(R.id.checkBox4);
        checkBox5 = (CheckBox) popupView.findViewById(R.id.checkBox5);
        checkBox6 = (CheckBox) popupView.findViewById(R.id.checkBox6);
        checkBox7 = (CheckBox) popupView.findViewById(R.id.checkBox7);

        // Pre-checks the boxes from the current flags, so reopening the dialog shows the last
        // accepted choice.
        checkBox1.setChecked((TabDays[0] == 1));
        checkBox2.setChecked((TabDays[1] == 1));
        checkBox3.setChecked((TabDays[2] == 1));
        checkBox4.setChecked((TabDays[3] == 1));
        checkBox5.setChecked((TabDays[4] == 1));
        checkBox6.setChecked((TabDays[5] == 1));
        checkBox7.setChecked((TabDays[6] == 1));

        Sunday  = (LinearLayout) popupView.findViewById(R.id.Sunday);
        Monday = (LinearLayout) popupView.findViewById(R.id.Monday);
        Tuesday = (LinearLayout) popupView.findViewById(R.id.Tuesday);
        Wednesday =(LinearLayout) popupView.findViewById(R.id.Wednesday);
        Thursday = (LinearLayout) popupView.findViewById(R.id.Thursday);
        Friday = (LinearLayout) popupView.findViewById(R.id.Friday);
        Saturday = (LinearLayout) popupView.findViewById(R.id.Saturday);


        // Clicking anywhere on a day row flips its check box, not only the box itself.
        Sunday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkBox1.isChecked()) checkBox1.setChecked(false);
                else checkBox1.setChecked(true);
            }
        });

        Monday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkBox2.isChecked()) checkBox2.setChecked(false);
                else checkBox2.setChecked(true);
            }
        });

        Tuesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkBox3.isChecked()) checkBox3.setChecked(false);
                else checkBox3.setChecked(true);
            }
        });

        Wednesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkBox4.isChecked()) checkBox4.setChecked(false);
                else checkBox4.setChecked(true);
            }
        });

        Thursday.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                if (checkBox5.isChecked()) checkBox5.setChecked(false);
                else checkBox5.setChecked(true);
            }
        });

        Friday.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                if (checkBox6.isChecked()) checkBox6.setChecked(false);
                else checkBox6.setChecked(true);
            }
        });

        Saturday.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                if (checkBox7.isChecked()) checkBox7.setChecked(false);
                else checkBox7.setChecked(true);
            }
        });

        AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.DialogBoxStyle);
        alert.setView(popupView);
        // Only OK commits the boxes to TabDays. The check-box state is otherwise local to this
        // dialog.
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (dialog != null)
                    dialog.dismiss();

                TabDays[0] = (checkBox1.isChecked()) ? 1 : 0;
                TabDays[1] = (checkBox2.isChecked()) ? 1 : 0;
                TabDays[2] = (checkBox3.isChecked()) ? 1 : 0;
                TabDays[3] = (checkBox4.isChecked()) ? 1 : 0;
                TabDays[4] = (checkBox5.isChecked()) ? 1 : 0;
                TabDays[5] = (checkBox6.isChecked()) ? 1 : 0;
                TabDays[6] = (checkBox7.isChecked()) ? 1 : 0;

                SelecedDays = "";
                ChosenRepeatDays = "";
                // Example: Monday and Friday checked gives ChosenRepeatDays "1,5" and a label made
                // of their first three letters joined by a comma.
                for (int i = 0; i < 7; i++) {
                    if (TabDays[i] == 1) {
                        SelecedDays = SelecedDays + TabDaysName[i].substring(0, 3) + ",";
                        ChosenRepeatDays = ChosenRepeatDays + i + ",";
                    }
                }

                Log.i("AlarmConfig", ChosenRepeatDays);
                // With nothing checked, ChosenRepeatDays stays empty, so the next save treats the
                // alarm as a one-time alarm.
                if (SelecedDays.length() > 0) {
                    SelecedDays = SelecedDays.substring(0, SelecedDays.length() - 1);
                    ChosenRepeatDays = ChosenRepeatDays.substring(0, ChosenRepeatDays.length() - 1);
                    textView_chosen_repeatation.setText(context.getResources().getString(R.string.schedule_repeat)
                            + SelecedDays);

                } else {
                    textView_chosen_repeatation.setText(context.getResources().getString(R.string.schedule_repeat) +
                            context.getResources().getString(R.string.schedule_once));

                }
            }
        });
        // Cancel discards the box changes and leaves TabDays untouched.
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (dialog != null)
                    dialog.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Reloads both station lists from the local database, replacing what they held before.
     */
    public void GetDataStations() {
        try {
            Log.i("GetDataStations", "CALLED");
            Stations.clear();
            Station_names.clear();

            stationSqlHelper = new StationSqlHelper(context);

            sqLiteDatabase = stationSqlHelper.getWritableDatabase();
            // Reads every column of the station table, sorted by name, so the spinner lists
            // stations alphabetically.
            Cursor cursor = sqLiteDatabase.query("station", null, null, null, null,
                    null, "name ASC");

            Log.i("GetDataStations", "cursor" + cursor);
            while (cursor.moveToNext()) {
                Station station;
                String stationName = cursor.getString(2);
                cursor.getLong(29);
                // Columns are read by position, 0 to 28, so Station's constructor order must match
                // the table's column order.
                station =
                        new Station(
                                cursor.getInt(0),
                                cursor.getString(1),
                                stationName,
                                cursor.getString(3),
                                cursor.getString(4),
                                cursor.getString(5),
                                cursor.getString(6),
                                cursor.getString(7),
                                cursor.getString(8),
                                cursor.getString(9),
                                cursor.getString(10),
                                cursor.getString(11),
                                cursor.getString(12),
                                cursor.getString(13),
                                cursor.getString(14),
                                cursor.getString(15),
                                cursor.getString(16),
                                cursor.getString(17),
                                cursor.getString(18),
                                cursor.getString(19),
                                cursor.getString(20),
                                cursor.getString(21),
                                cursor.getString(22),
                                cursor.getString(23),
                                cursor.getInt(24),
                                cursor.getString(25),
                                cursor.getString(26),
                                cursor.getString(27),
                                cursor.getString(28),
                                null);
                Log.i("GetDataStations", "STATION : " + stationName);
                Stations.add(station);
                Station_names.add(stationName);

            }
            cursor.close();
            sqLiteDatabase.close();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the whole config as one Gson JSON string under a single key in the private
     * "Alarm_Setting" preferences, overwriting any earlier one.
     */
    private void SaveAlarmSetting(AlarmClockConfig alarmClockConfig) {
        SharedPreferences appPreferences = context.getSharedPreferences("Alarm_Setting", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appPreferences.edit();
        String json = new Gson().toJson(alarmClockConfig);
        editor.putString("alarmClockConfig", json);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();

    }

    /**
     * Reads back what SaveAlarmSetting wrote. It returns null when the key is missing, because
     * Gson yields null for a null string and the log call then throws, or when parsing fails.
     * onCreate then falls back to defaults.
     */
    private AlarmClockConfig LoadAlarmSetting(){

        try {
        SharedPreferences appPreferences = context.getSharedPreferences("Alarm_Setting", context.MODE_PRIVATE);
        String json = appPreferences.getString("alarmClockConfig", null);
        AlarmClockConfig obj = new Gson().fromJson(json, AlarmClockConfig.class);
            Log.i("AlarmConfig", obj.Repeat_alarm);
        return obj;
    } catch (Exception e) {
        // Any failure ends here, so callers only ever see a parsed config or null.
        return null;

    }
    }
}
