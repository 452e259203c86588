/*
 * Settings screen for one radio alarm. It loads the rows of the local SQLite station table into a
 * spinner. It then restores the last saved alarm from shared preferences, where it is stored as
 * JSON, or fills in defaults. The user edits start time, play time, repeat days, volume, vibrate
 * and increasing-sound through dialogs, and each edit lands in a field of this activity rather
 * than in a model object. Save builds an AlarmClockConfig from those fields, stores it, schedules
 * a wake-up through MyWakeUpReceiver, and then either starts AlarmClockService if it is not active
 * or shuts down its static player, flag and thread before closing. onCreate must load stations
 * before restoring the saved config, because the saved station is matched against the loaded list.
 */
package com.JaltaVik.cloudradioPro;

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
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import com.JaltaVik.cloudradioPro.services.AlarmClockService;
import com.JaltaVik.cloudradioPro.Broadcast.MyWakeUpReceiver;
import com.JaltaVik.cloudradioPro.util.StationSqlHelper;

/**
 * Activity that puts the alarm form inside BaseActivity's Container frame and keeps all form state
 * in its own fields; only SeekbarProgress is static, so the last volume is shared across instances
 * and outlives a finished screen.
 */
public class AlarmClock extends BaseActivity {
    // UI Elements
    private Context context;
    private Button alarm_canel,SaveAlarmSetting;
    private TextView textView_enabled,textView_chosen_start_time,textView_chose_play_time,textView_chosen_repeatation,textView_alarm_volume;
    private Switch switch_enabled;
    private Spinner spinner_station_choose;
    private CheckBox checkBox_vibrate,checkBox_inc_sound;
    private LinearLayout LinearLayoutStartTime,LinearLayoutRepetation,LinearLayout_alarm_volume,LinearLayoutAlarmPlaytime,LinearLayout_content_alarm;
    private CheckBox checkBox1,checkBox2,checkBox3,checkBox4,checkBox5,checkBox6,checkBox7;
    private LinearLayout Sunday,Monday,Tuesday,Wednesday,Thursday,Friday,Saturday;
    // Values
    private int []TabDays={0,0,0,0,0,0,0};
    /**
     * Localised day names where index 0 is Sunday and 6 is Saturday, the same indexing as TabDays
     * and the digits in ChosenRepeatDays; the first three characters of each name serve as its
     * short label.
     */
    private String []TabDaysName=new String[7];
    /**
     * Comma-joined short labels of the checked days, used for display; with English names and
     * Sunday and Wednesday checked it is "Sun,Wed".
     */
    private String SelecedDays=new String("");
    /**
     * Comma-joined indices of the checked days, saved as Repeat_alarm, e.g. "0,3" for Sunday and
     * Wednesday; the empty string marks a one-time alarm, and Save then passes 0 instead of 1 as
     * the last argument to SetWakeUpAlarmForAlarm.
     */
    private  String ChosenRepeatDays="";
    /**
     * Start time as zero-padded 24-hour "HH:mm", e.g. "07:05", which AlarmClockService.GetHours
     * and GetMinutes parse back into numbers.
     */
    private String ChosenStartTime ="";
    /**
     * Play duration in the same "HH:mm" form; the default "00:20" is twenty minutes.
     */
    private String ChosenAlarmPlayTime ="";
    /**
     * The three flags below hold 0 or 1 and are stored as shorts in AlarmClockConfig; the checkbox
     * and switch listeners keep them in step with the widgets.
     */
    private short  vibrate=0;
    private short  inc_sound=0;
    private  short enabled=0;
    /**
     * Station the alarm will play; it is taken from Stations by spinner position, so it is only
     * correct while Stations and Station_names keep the same order.
     */
    private Station ChosenStation;
    /**
     * Volume percent in the range 0 to 100, written by the volume dialog and by either loader; it
     * defaults to 50.
     */
    private static short SeekbarProgress=50;
    // List of stations & station names
    private List<String> Station_names;
    /**
     * Parallel lists filled by GetDataStations: the station at index i of Stations carries the
     * name at index i of Station_names, which the spinner adapter shows.
     */
    private List<Station> Stations;
    /**
     * A new helper and database are opened on each GetDataStations call and closed at its end.
     */
    private StationSqlHelper stationSqlHelper;
    private SQLiteDatabase sqLiteDatabase;
    /**
     * Receiver instance used only to schedule and cancel the wake-up alarm from Save.
     */
    private MyWakeUpReceiver alarm= new MyWakeUpReceiver();
    /**
     * Config last built by Save; it is rebuilt on every press.
     */
    private AlarmClockConfig alarmClockConfig;
    /**
     * Config read at startup; null when nothing is stored or it fails to parse, and both time
     * pickers test this null to pick their starting values.
     */
    AlarmClockConfig alarmClockConfigSaved;
    private static final String TAG = "AlarmClock:";

    /**
     * Builds the form. It inflates the layout into the base Container, wires the listeners, loads
     * stations, and then restores saved settings or defaults. Listeners are in place before that
     * restore, so the loaders' setChecked calls fire them wherever the state changes, and enabled,
     * vibrate and inc_sound stay in sync.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        // Place layout inside primary frame
        LinearLayout item = (LinearLayout) findViewById(R.id.Container);
        // The shared footer of the base layout is hidden on this screen, if the layout has one.
        LinearLayout itemfooter = (LinearLayout) this.findViewById(R.id.footerLinearLayout);
        if (itemfooter != null) itemfooter.setVisibility(View.GONE);
        // With a root given, inflate attaches the layout to item and returns item, so the lookups
        // below search the Container that now holds the form.
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_alarm_clock, item);

        // Hides the drawer icon so the toolbar navigation button can act as back.
        navigationDrawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);
        // Toolbar navigation acts as a back button and closes this screen
        navigationDrawerFragment.mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlarmClock.this.finish();
            }
        });
        // Day names must be filled before LoadChosenDays or the repeat dialog builds labels from
        // them.
        TabDaysName[0]=getResources().getString(R.string.Sunday);
        TabDaysName[1]=getResources().getString(R.string.Monday);
        TabDaysName[2]=getResources().getString(R.string.Tuesday);
        TabDaysName[3]=getResources().getString(R.string.Wednesday);
        TabDaysName[4]=getResources().getString(R.string.Thursday);
        TabDaysName[5]=getResources().getString(R.string.Friday);
        TabDaysName[6]=getResources().getString(R.string.Saturday);
        // Both lists exist before GetDataStations runs, since it clears and refills them.
        Station_names =new ArrayList<String>();
        Stations=new ArrayList<Station>();


        // Every widget is looked up before the listeners and loaders below use it.
        textView_enabled= (TextView) view.findViewById(R.id.textView_enabled);
        textView_chosen_start_time= (TextView) view.findViewById(R.id.textView_chosen_start_time);
        textView_chose_play_time= (TextView) view.findViewById(R.id.textView_chose_play_time);
        textView_chosen_repeatation= (TextView) view.findViewById(R.id.textView_chosen_repeatation);
        textView_alarm_volume= (TextView) view.findViewById(R.id.textView_alarm_volume);
        switch_enabled=(Switch) view.findViewById(R.id.switch_enabled);
        spinner_station_choose= (Spinner) view.findViewById(R.id.spinner_station_choose);
        checkBox_vibrate=(CheckBox) view.findViewById(R.id.checkBox_vibrate);
        checkBox_inc_sound=(CheckBox) view.findViewById(R.id.checkBox_inc_sound);
        LinearLayoutStartTime=(LinearLayout) view.findViewById(R.id.LinearLayoutStartTime);
        LinearLayoutRepetation=(LinearLayout) view.findViewById(R.id.LinearLayoutRepetation);
        LinearLayout_alarm_volume=(LinearLayout) view.findViewById(R.id.LinearLayout_alarm_volume);
        LinearLayoutAlarmPlaytime=(LinearLayout) view.findViewById(R.id.LinearLayoutAlarmPlaytime);
        LinearLayout_content_alarm=(LinearLayout) view.findViewById(R.id.LinearLayout_content_alarm);
        SaveAlarmSetting=(Button) view.findViewById(R.id.SaveAlarmSetting);
        alarm_canel=(Button) view.findViewById(R.id.alarm_canel);



        // Errors are caught inside this call, so after a failure the lists hold only the rows read
        // before it.
        GetDataStations();
        // With no row in the station table there is no station and Save does nothing. This also
        // gives Save a station before the spinner reports any selection.
        ChosenStation = Stations.isEmpty() ? null : Stations.get(0);
        // The adapter wraps Station_names itself, so spinner positions line up with indices in
        // Stations.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_row, Station_names);
        Log.i("GetDataStations",""+ Station_names);

         /****************** SWITCH CHECKED   ************************************/
        switch_enabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Switching on sets enabled to 1 and shows the settings block; switching off sets 0
            // and hides it, and Save later reads enabled to choose between starting and stopping
            // the service.
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    enabled=1;
                    textView_enabled.setText(R.string.alarm_enabled);
                    LinearLayout_content_alarm.setVisibility(View.VISIBLE);
                }
                else {
                    enabled=0;
                    textView_enabled.setText(R.string.alarm_disabled);
                    LinearLayout_content_alarm.setVisibility(View.GONE);
                }
            }
        });

        // Each checkbox mirrors its checked state into a 0/1 short that Save copies into the
        // config.
        checkBox_vibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    vibrate=1;
                }
                else {
                    vibrate=0;
                }
            }
        });
        checkBox_inc_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    inc_sound=1;
                }
                else {
                    inc_sound=0;
                }
            }
        });



        spinner_station_choose.setAdapter(dataAdapter);


        // A spinner position maps straight to an index in Stations, because both lists were filled
        // in the same order.
        spinner_station_choose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                parent.getItemAtPosition(position).toString();
                ChosenStation =Stations.get(position);

            }
            public void onNothingSelected(AdapterView<?> parent) {
            }


        });
        // Each row below opens its own dialog; the dialogs write their results back into the
        // fields Save reads.
        LinearLayoutStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ShowDateTimePicker();
            }
        });
        LinearLayoutRepetation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Repetation();

            }
        });
        LinearLayout_alarm_volume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current volume is passed in, so the slider opens at the last chosen value.
                SetAlarmVolume(SeekbarProgress);
            }
        });
        LinearLayoutAlarmPlaytime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDateTimeForAlarmPlayTime();
            }
        });
        // Cancel closes the screen without saving or touching the scheduled alarm.
        alarm_canel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlarmClock.this.finish();
            }
        });

        // Save reads every form field, persists them, schedules the wake-up and applies the
        // enabled state, then closes the screen.
        SaveAlarmSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ChosenStation == null)
                    return;
                String name = ChosenStation.name;
                String Station_code = ChosenStation.station_code;
                // link_id is an int on Station but is stored as text, and LoadSavedAlarmClock
                // later matches it against ""+link_id.
                String Link_id = ""+ChosenStation.link_id;
                String listen_url = ChosenStation.listen_url;
                String media_type = ChosenStation.media_type;
                String is_direct = ChosenStation.is_direct;
                String logo_url = ChosenStation.logo;
                String Start_time = ChosenStartTime;
                String Play_time = ChosenAlarmPlayTime;
                String Repeat_alarm = ChosenRepeatDays;
                short alarm_volume = SeekbarProgress;
                // Arguments are positional, so their order must match the AlarmClockConfig
                // constructor.
                alarmClockConfig = new AlarmClockConfig( name,
                        Station_code,
                        Link_id,
                        listen_url,
                        media_type,
                        is_direct,
                        logo_url,
                        Start_time,
                        Play_time,
                        Repeat_alarm,
                        alarm_volume,
                        vibrate,
                        inc_sound,
                        enabled) ;



                // commit inside SaveAlarmSetting writes synchronously, so the config is stored
                // before the alarm is scheduled and the service is started or stopped.
                SaveAlarmSetting(alarmClockConfig);
                // An empty repeat string is the one-time case; the last argument is 0 for once and
                // 1 for repeating, and the hour and minute come from parsing Start_time, e.g.
                // "07:05" gives 7 and 5.
                if (ChosenRepeatDays.equals("")){
                    alarm.SetWakeUpAlarmForAlarm(getApplicationContext(), AlarmClockService.GetHours(Start_time), AlarmClockService.GetMinutes(Start_time),0);
                }else {
                    alarm.SetWakeUpAlarmForAlarm(getApplicationContext(), AlarmClockService.GetHours(Start_time), AlarmClockService.GetMinutes(Start_time),1);

                }
                // Only the saved enabled flag decides the branch; the alarm has already been
                // scheduled above in both cases.
                if (enabled==1){

                    // When the static IsAlarmActive flag is already set, the service is neither
                    // started again nor announced with a toast.
                    if ((!AlarmClockService.IsAlarmActive)){
                        Intent i = new Intent(getApplicationContext(), AlarmClockService.class);
                        startService(i);
                        Toast.makeText(context,R.string.alarm_service_started,Toast.LENGTH_SHORT).show();
                    }
                }else {
                    // Disabling tears everything down in this order: cancel the scheduled alarm,
                    // release and drop the shared player, clear the active flag, stop the service,
                    // then interrupt the alarm thread if it is alive. Any failure while
                    // interrupting is ignored, so the toast and finish still happen.
                    Intent i = new Intent(getApplicationContext(), AlarmClockService.class);
                    alarm.CancelAlarm(context, 195830);
                    Log.i("MyWakeUpReceiver","Alarm Cancel");
                    // The player is released only when it exists, then set to null so nothing else
                    // reuses a released player.
                    if (AlarmClockService.player != null) AlarmClockService.player.release();
                    AlarmClockService.player=null;
                    AlarmClockService.IsAlarmActive=false;
                    stopService(i);
                    try {
                        if (AlarmClockService.myAlarmThread!=null)
                            if (AlarmClockService.myAlarmThread.isAlive())
                                AlarmClockService.myAlarmThread.interrupt();
                    }
                    catch (Exception e){}
                    Toast.makeText(context, R.string.alarm_service_stopped, Toast.LENGTH_SHORT).show();
                }
                // Both branches end here, so the screen closes after every successful Save.
                AlarmClock.this.finish();

            }



        });
        // Restore runs after stations are loaded and listeners are installed, since station
        // matching and widget syncing rely on both.
        alarmClockConfigSaved=LoadAlarmSetting();
        if (alarmClockConfigSaved==null)
            LoadDefaultSetting();
        else
        {
            Log.i(TAG,"alarmClockConfigSaved.listen_url "+alarmClockConfigSaved.listen_url);
            Log.i(TAG,"alarmClockConfigSaved.is_direct "+alarmClockConfigSaved.is_direct);
            Log.i(TAG,"alarmClockConfigSaved.Repeat_alarm "+alarmClockConfigSaved.Repeat_alarm);
            Log.i(TAG,"alarmClockConfigSaved.enabled "+alarmClockConfigSaved.enabled);
            Log.i(TAG,"alarmClockConfigSaved.Link_id "+alarmClockConfigSaved.Link_id);
            Log.i(TAG,"alarmClockConfigSaved.name "+alarmClockConfigSaved.name);
            Log.i(TAG,"alarmClockConfigSaved.Start_time "+alarmClockConfigSaved.Start_time);
            Log.i(TAG,"alarmClockConfigSaved.Play_time "+alarmClockConfigSaved.Play_time);
            Log.i(TAG,"alarmClockConfigSaved.Repeat_alarm "+alarmClockConfigSaved.Repeat_alarm);
            Log.i(TAG,"alarmClockConfigSaved.alarm_volume "+alarmClockConfigSaved.alarm_volume);



            // Saved values replace the blank field values in the form and the fields that Save
            // reads.
            LoadSavedAlarmClock(alarmClockConfigSaved);

        }

    }

    /******************LOAD CHOSEN DAYS ************************************/
    private void LoadChosenDays(String RepeatDays){
        // Turns a saved Repeat_alarm string into TabDays flags, ChosenRepeatDays and the repeat
        // label. "." only shows the once label. Otherwise each comma-separated token "0" to "6"
        // sets its flag and any other token is skipped. Example: "1,3" sets TabDays[1] and
        // TabDays[3], ChosenRepeatDays becomes "1,3" and the label is schedule_repeat followed by
        // Mon,Wed. An empty string splits into one empty token, matches no case, and with TabDays
        // all zero, as on a fresh screen, ends with the once label and an empty ChosenRepeatDays.
        String []repeat_days;
        String   AllDays= "";
        if (RepeatDays.equals(".")){
            textView_chosen_repeatation.setText(R.string.schedule_once);
        }else
        {
            // split drops trailing empty tokens, so "1,3," gives the same two tokens as "1,3".
            repeat_days=RepeatDays.split(",");
            Log.i("days", "" + repeat_days.length);

            for (int i=0;i<repeat_days.length;i++)
            {
                switch (repeat_days[i]){
                    case "0":
                        AllDays=AllDays+TabDaysName[0].substring(0,3)+",";
                        TabDays[0]=1;
                        break;
                    case "1":
                        AllDays=AllDays+TabDaysName[1].substring(0,3)+",";
                        TabDays[1]=1;
                        break;
                    case "2":
                        AllDays=AllDays+TabDaysName[2].substring(0,3)+",";
                        TabDays[2]=1;
                        break;
                    case "3":
                        AllDays=AllDays+TabDaysName[3].substring(0,3)+",";
                        TabDays[3]=1;
                        break;
                    case "4":
                        AllDays=AllDays+TabDaysName[4].substring(0,3)+",";
                        TabDays[4]=1;
                        break;
                    case "5":
                        AllDays=AllDays+TabDaysName[5].substring(0,3)+",";
                        TabDays[5]=1;
                        break;
                    case "6":
                        AllDays=AllDays+TabDaysName[6].substring(0,3)+",";
                        TabDays[6]=1;
                        break;
                    default:
                        break;
                }

            }

            // Both strings are rebuilt from TabDays in index order, so the result comes out sorted
            // with no repeats whatever the input order was; "3,1,3" becomes "1,3".
            SelecedDays = "";
            ChosenRepeatDays = "";
            for (int i = 0; i < 7; i++) {

                if (TabDays[i] == 1) {
                    SelecedDays = SelecedDays + TabDaysName[i].substring(0, 3) + ",";
                    ChosenRepeatDays = ChosenRepeatDays + i + ",";
                }

            }

            // Removes the trailing comma from each string, e.g. "1,3," becomes "1,3"; it only runs
            // when at least one day is set.
            if (SelecedDays.length()>0){
                SelecedDays = SelecedDays.substring(0, SelecedDays.length() - 1);
                ChosenRepeatDays = ChosenRepeatDays.substring(0, ChosenRepeatDays.length() - 1);
                textView_chosen_repeatation.setText(context.getResources().getString(R.string.schedule_repeat) + SelecedDays);
            } else
            {
                // No day set means the alarm fires once, and ChosenRepeatDays stays empty.
                textView_chosen_repeatation.setText(context.getResources().getString(R.string.schedule_repeat)+context.getResources().getString(R.string.schedule_once));

            }

        }
    }

    /**
     * Copies a saved config into the fields and widgets. The switch and checkbox setChecked calls
     * also fire their listeners whenever the state changes; enabled is set directly as well, so it
     * is right even when the switch state does not change.
     */
    private void LoadSavedAlarmClock(AlarmClockConfig alarmClockConfigSaved) {


        switch_enabled.setChecked((alarmClockConfigSaved.enabled == 1));
        textView_enabled.setText((alarmClockConfigSaved.enabled == 1)?R.string.alarm_enabled:R.string.alarm_disabled);
        if (alarmClockConfigSaved.enabled == 1)
            LinearLayout_content_alarm.setVisibility(View.VISIBLE);
        else
            LinearLayout_content_alarm.setVisibility(View.GONE);
        enabled=alarmClockConfigSaved.enabled;
        ChosenStartTime=alarmClockConfigSaved.Start_time;
        textView_chosen_start_time.setText(ChosenStartTime);
        ChosenAlarmPlayTime=alarmClockConfigSaved.Play_time;
        textView_chose_play_time.setText(ChosenAlarmPlayTime);
        // Fills TabDays and ChosenRepeatDays from the saved string, and also sets the repeat
        // label.
        LoadChosenDays(alarmClockConfigSaved.Repeat_alarm);


        /*****************************LOAD SAVED PLAY TIME ***************************************************/
        ChosenAlarmPlayTime=alarmClockConfigSaved.Play_time;
        textView_chose_play_time.setText(ChosenAlarmPlayTime);
        /*****************************LOAD SAVED ALARM VOLUME ***************************************************/
        SeekbarProgress=alarmClockConfigSaved.alarm_volume;
        textView_alarm_volume.setText(alarmClockConfigSaved.alarm_volume+" %");

        checkBox_vibrate.setChecked((alarmClockConfigSaved.vibrate == 1));
        checkBox_inc_sound.setChecked((alarmClockConfigSaved.inc_sound == 1));


        // Linear scan for the saved Link_id as text; if several stations match, the last one wins,
        // and if none matches the position stays 0, the first station by name.
        int indice=0;
        int GetPos=0;
         /*****************************CHOOSE STATION ***************************************************/
        for (Station s:Stations){
            if (alarmClockConfigSaved.Link_id.equals(""+s.link_id))

                GetPos=indice;
            indice++;
            Log.i("POS Spinner",indice+" "+""+s.link_id+" "+alarmClockConfigSaved.Link_id );
        }
        Log.i("POS Spinner",""+GetPos );

        // For any position other than 0, ChosenStation is updated by the spinner's item-selected
        // listener; for position 0 it was already set to the first station in onCreate.
        spinner_station_choose.setSelection(GetPos);

    }



    /**
     * Defaults used when nothing is saved: disabled, start five minutes from now, play for 00:20,
     * ring once, volume 50, and vibrate and increasing sound off.
     */
    private void LoadDefaultSetting() {
        /*****************************LOAD DEFAULT SWITCH ON STATE***************************************************/
        switch_enabled.setChecked(false);
        textView_enabled.setText(R.string.alarm_disabled);
        LinearLayout_content_alarm.setVisibility(View.GONE);
        enabled=0;
        /*****************************LOAD DEFAULT START TIME ***************************************************/
        DateTime dateTime = new DateTime();
        // plusMinutes rolls over hours and days, so at 23:57 the default start becomes hour 0
        // minute 2, which formats to "00:02".
        dateTime=dateTime.plusMinutes(5);
        int StartHour = dateTime.getHourOfDay();
        int StartMinut = dateTime.getMinuteOfHour();
        ChosenStartTime="";
        // Single digits get a leading zero so the text always matches the "HH:mm" form that
        // GetHours and GetMinutes parse.
        ChosenStartTime+=StartHour < 10 ? "0"+StartHour : ""+StartHour;
        ChosenStartTime+= ":"+(StartMinut < 10 ? "0"+ StartMinut : ""+ StartMinut);
        textView_chosen_start_time.setText(ChosenStartTime);
        /*****************************LOAD DEFAULT PLAY TIME ***************************************************/
        ChosenAlarmPlayTime="00:20";
        textView_chose_play_time.setText(ChosenAlarmPlayTime);
        /*****************************LOAD DEFAULT REPEAT*********************************************************/
        ChosenRepeatDays="";
        textView_chosen_repeatation.setText(context.getResources().getString(R.string.schedule_repeat)+
                context.getResources().getString(R.string.schedule_once));
        /*****************************LOAD DEFAULT ALARM VOLUME ***************************************************/
        SeekbarProgress=50;
        textView_alarm_volume.setText("50 %");

        checkBox_vibrate.setChecked(false);
        checkBox_inc_sound.setChecked(false);
    }


    /**
     * Sends a broadcast with the android.intent.action.ALARM_CHANGED action and the boolean extra
     * "alarmSet".
     */
    private void setStatusBarIcon(boolean enabled)
    {
        Intent alarmChanged = new Intent("android.intent.action.ALARM_CHANGED");
        alarmChanged.putExtra("alarmSet", enabled);
        sendBroadcast(alarmChanged);
    }


    /**
     * Shows a 0 to 100 slider that starts at the given value. OK writes both the label and the
     * static SeekbarProgress, and the short cast cannot overflow because the maximum is 100.
     * Cancel changes neither.
     */
    private void SetAlarmVolume(final int SeekbarProgress_val) {

        final SeekBar seekBar =new SeekBar(context);
        seekBar.setMax(100);
        seekBar.setProgress(SeekbarProgress_val);
        AlertDialog.Builder alert = new AlertDialog.Builder(context,R.style.DialogBoxStyle);
        alert.setView(seekBar);
        alert.setTitle(R.string.alarm_volume);
        alert.setPositiveButton(R.string.schedule_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                textView_alarm_volume.setText(seekBar.getProgress()+" %");
                SeekbarProgress=(short)seekBar.getProgress();

            }
        });
        alert.setNegativeButton(R.string.schedule_cancel3, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (dialog!=null) dialog.dismiss();
            }
        });

        alert.show();
    }

    /**
     * Opens a 24-hour picker for the play duration. With no saved config it starts at 00:20; if
     * ChosenAlarmPlayTime compares equal to "" it starts at the saved Play_time; otherwise it
     * starts at the current ChosenAlarmPlayTime. OK stores the choice as zero-padded "HH:mm", e.g.
     * hour 1 and minute 5 give "01:05".
     */
    private void ShowDateTimeForAlarmPlayTime() {
        final TimePicker timePicker = new TimePicker(context);
        DateTime dateTime = new DateTime();
        dateTime=dateTime.plusMinutes(5);
        timePicker.setIs24HourView(true);
        if(alarmClockConfigSaved==null){
            timePicker.setCurrentHour(0);
            timePicker.setCurrentMinute(20);
        }else if(ChosenAlarmPlayTime == ""){

            timePicker.setCurrentHour(AlarmClockService.GetHours(alarmClockConfigSaved.Play_time));
            timePicker.setCurrentMinute(AlarmClockService.GetMinutes(alarmClockConfigSaved.Play_time));
        }else {

            timePicker.setCurrentHour(AlarmClockService.GetHours(ChosenAlarmPlayTime));
            timePicker.setCurrentMinute(AlarmClockService.GetMinutes(ChosenAlarmPlayTime));

        }
        AlertDialog.Builder alert = new AlertDialog.Builder(context,R.style.DialogBoxStyle);
        alert.setView(timePicker);
        alert.setTitle(R.string.alarm_play_time);
        alert.setPositiveButton(R.string.schedule_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                ChosenAlarmPlayTime = (timePicker.getCurrentHour() < 10 ? "0"+timePicker.getCurrentHour():""+timePicker.getCurrentHour());
                ChosenAlarmPlayTime += ":"+(timePicker.getCurrentMinute() < 10 ? "0"+timePicker.getCurrentMinute():""+ timePicker.getCurrentMinute());

                // Only OK changes the field and label; Cancel leaves both as they were.
                textView_chose_play_time.setText(ChosenAlarmPlayTime);
            }
        });
        alert.setNegativeButton(R.string.schedule_cancel3, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (dialog!=null) dialog.dismiss();
            }
        });

        alert.show();
    }



    /**
     * Opens a 24-hour picker for the start time. With no saved config it starts at the current
     * clock time; if ChosenStartTime compares equal to "" it starts at the saved Start_time;
     * otherwise it starts at the current ChosenStartTime. OK stores a zero-padded "HH:mm" that
     * Save parses with GetHours and GetMinutes.
     */
    private void ShowDateTimePicker() {
        final TimePicker timePicker = new TimePicker(context);
        DateTime dateTime = new DateTime();

        int StartHour = dateTime.getHourOfDay();
        int StartMinut = dateTime.getMinuteOfHour();
        timePicker.setIs24HourView(true);
        if(alarmClockConfigSaved==null){
            timePicker.setCurrentHour(StartHour);
            timePicker.setCurrentMinute(StartMinut);
        }else if(ChosenStartTime == ""){

            timePicker.setCurrentHour(AlarmClockService.GetHours(alarmClockConfigSaved.Start_time));
            timePicker.setCurrentMinute(AlarmClockService.GetMinutes(alarmClockConfigSaved.Start_time));
        }else {

            timePicker.setCurrentHour(AlarmClockService.GetHours(ChosenStartTime));
            timePicker.setCurrentMinute(AlarmClockService.GetMinutes(ChosenStartTime));
        }
        AlertDialog.Builder alert = new AlertDialog.Builder(context,R.style.DialogBoxStyle);
        alert.setView(timePicker);
        alert.setTitle(R.string.alarm_start_time);
        alert.setPositiveButton(R.string.schedule_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                ChosenStartTime = (timePicker.getCurrentHour() < 10 ? "0"+timePicker.getCurrentHour():""+timePicker.getCurrentHour());
                ChosenStartTime += ":"+(timePicker.getCurrentMinute() < 10 ? "0"+timePicker.getCurrentMinute():""+ timePicker.getCurrentMinute());

                textView_chosen_start_time.setText(ChosenStartTime);
            }
        });
        alert.setNegativeButton(R.string.schedule_cancel3, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (dialog!=null) dialog.dismiss();
            }
        });

        alert.show();
    }

    /***************** ALARM REPETATION *********************************/
    private void Repetation() {
        // Shows a dialog of seven day checkboxes, checkBox1 to checkBox7 for Sunday to Saturday,
        // which match TabDays[0] to TabDays[6]. The boxes start from TabDays, and TabDays is only
        // written on OK, so Cancel leaves the earlier choice as it was. The checkbox and row
        // fields are reassigned from each new inflated view, so the OK handler reads the boxes of
        // the dialog that is open.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.repeat_record, null, false);

        checkBox1=(CheckBox) view.findViewById(R.id.checkBox1);
        checkBox2=(CheckBox) view.findViewById(R.id.checkBox2);
        checkBox3=(CheckBox) view.findViewById(R.id.checkBox3);
        checkBox4=(CheckBox) view.findViewById(R.id.checkBox4);
        checkBox5=(CheckBox) view.findViewById(R.id.checkBox5);
        checkBox6=(CheckBox) view.findViewById(R.id.checkBox6);
        checkBox7=(CheckBox) view.findViewById(R.id.checkBox7);


        // Pre-checks each box from the current flags, so reopening the dialog shows the last
        // confirmed choice.
        checkBox1.setChecked((TabDays[0]==1));
        checkBox2.setChecked((TabDays[1]==1));
        checkBox3.setChecked((TabDays[2]==1));
        checkBox4.setChecked((TabDays[3]==1));
        checkBox5.setChecked((TabDays[4]==1));
        checkBox6.setChecked((TabDays[5]==1));
        checkBox7.setChecked((TabDays[6]==1));

        Sunday=(LinearLayout)view.findViewById(R.id.Sunday);
        Monday=(LinearLayout)view.findViewById(R.id.Monday);
        Tuesday=(LinearLayout)view.findViewById(R.id.Tuesday);
        Wednesday=(LinearLayout)view.findViewById(R.id.Wednesday);
        Thursday=(LinearLayout)view.findViewById(R.id.Thursday);
        Friday=(LinearLayout)view.findViewById(R.id.Friday);
        Saturday=(LinearLayout)view.findViewById(R.id.Saturday);

        // Tapping anywhere on a day row flips that day's checkbox, not only the box itself.
        Sunday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox1.isChecked())
                    checkBox1.setChecked(false);
                else
                    checkBox1.setChecked(true);

            }
        });
        Monday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox2.isChecked())
                    checkBox2.setChecked(false);
                else
                    checkBox2.setChecked(true);
            }
        });
        Tuesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox3.isChecked())
                    checkBox3.setChecked(false);
                else
                    checkBox3.setChecked(true);

            }
        });
        Wednesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox4.isChecked())
                    checkBox4.setChecked(false);
                else
                    checkBox4.setChecked(true);
            }
        });

        Thursday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox5.isChecked())
                    checkBox5.setChecked(false);
                else
                    checkBox5.setChecked(true);
            }
        });

        Friday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox6.isChecked())
                    checkBox6.setChecked(false);
                else
                    checkBox6.setChecked(true);
            }
        });

        Saturday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox7.isChecked())
                    checkBox7.setChecked(false);
                else
                    checkBox7.setChecked(true);
            }
        });


        AlertDialog.Builder alert = new AlertDialog.Builder(context,R.style.DialogBoxStyle);
        alert.setView(view);
        // OK copies the checked states into TabDays, then rebuilds ChosenRepeatDays and the label
        // in day order; with Monday and Friday checked, ChosenRepeatDays becomes "1,5".
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (dialog!=null){
                    dialog.dismiss();}

                   /*Save new state***********/

                TabDays[0]= (checkBox1.isChecked())?1:0;
                TabDays[1]= (checkBox2.isChecked())?1:0;
                TabDays[2]= (checkBox3.isChecked())?1:0;
                TabDays[3]= (checkBox4.isChecked())?1:0;
                TabDays[4]= (checkBox5.isChecked())?1:0;
                TabDays[5]= (checkBox6.isChecked())?1:0;
                TabDays[6]= (checkBox7.isChecked())?1:0;
                // Both strings are reset first so the rebuild does not add to the earlier
                // selection.
                SelecedDays = "";
                ChosenRepeatDays = "";
                for (int i = 0; i < 7; i++) {

                    if (TabDays[i] == 1) {
                        SelecedDays = SelecedDays + TabDaysName[i].substring(0, 3) + ",";
                        ChosenRepeatDays = ChosenRepeatDays + i + ",";
                    }

                }

                Log.i("AlarmConfig",ChosenRepeatDays);

                // Removes the trailing comma; when no day is checked both strings stay empty,
                // which marks a one-time alarm.
                if (SelecedDays.length()>0){
                    SelecedDays = SelecedDays.substring(0, SelecedDays.length() - 1);
                    ChosenRepeatDays = ChosenRepeatDays.substring(0, ChosenRepeatDays.length() - 1);
                    textView_chosen_repeatation.setText(context.getResources().getString(R.string.schedule_repeat) + SelecedDays);
                } else
                {
                    textView_chosen_repeatation.setText(context.getResources().getString(R.string.schedule_repeat)+context.getResources().getString(R.string.schedule_once));

                }
            }
        });
        // Cancel discards every checkbox change because TabDays is left untouched.
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (dialog!=null) dialog.dismiss();
            }
        });

        alert.show();
    }


/***************** GET ALL STATIONS FROM DB*********************************/
    public void GetDataStations()
    {
        // Reloads both lists from the station table, sorted by name. Columns are read by position,
        // 0 to 29, so the table's column order must match these indices. The cursor and database
        // are closed in nested finally blocks. Any Exception or OutOfMemoryError is printed and
        // swallowed, leaving the lists with the rows read so far.
        int link_id;
        String listen_url,bitrate,media_type,is_direct;
        Station station;
        try {
            Log.i("GetDataStations", "CALLED");

            // Clearing first means a repeated call replaces the lists instead of adding
            // duplicates.
            Stations.clear();
            Station_names.clear();
            stationSqlHelper = new StationSqlHelper(context);
            sqLiteDatabase=stationSqlHelper.getWritableDatabase();
            try {


            // Selects all columns of every row; "name ASC" sets the spinner order and with it the
            // index mapping between the two lists.
            Cursor cursor =sqLiteDatabase
                    .query("station",
                            null, null, null,
                            null,
                            null,
                            "name ASC");
            try {
            Log.i("GetDataStations","cursor" +cursor);
            while (cursor.moveToNext())
            {

                // Each index below stands for a fixed column position; if one of these reads
                // fails, the whole load stops in the outer catch.
                int StationId=cursor.getInt(0);
                String station_code=cursor.getString(1);
                String name=cursor.getString(2);
                String slogan=cursor.getString(3);
                String frequency=cursor.getString(4);
                String band=cursor.getString(5);
                String url=cursor.getString(6);
                String twitter_id=cursor.getString(7);
                String logo=cursor.getString(8);
                String location=cursor.getString(9);
                String countryCode=cursor.getString(10);
                String description=cursor.getString(11);
                String email=cursor.getString(12);
                String phone=cursor.getString(13);
                String mailing_address=cursor.getString(14);
                String language=cursor.getString(15);
                String language_id=cursor.getString(16);
                String genre_id=cursor.getString(17);
                String genre_name=cursor.getString(18);
                String region_id=cursor.getString(19);
                String region_name=cursor.getString(20);
                String tz=cursor.getString(21);
                String tz_offset=cursor.getString(22);
                String  content_classification=cursor.getString(23);
                // link_id is the key that LoadSavedAlarmClock matches, as text, to pick the saved
                // station.
                link_id= cursor.getInt(24);
                listen_url=cursor.getString(25);
                bitrate=cursor.getString(26);
                media_type=cursor.getString(27);
                is_direct=cursor.getString(28);
                cursor.getLong(29);

                     /*******************SAVE A STATION FROM DB**************************************************************************************************/

                station = new Station( StationId,
                         station_code,
                         name,
                         slogan,
                         frequency,
                         band,
                         url,
                         twitter_id,
                         logo,
                         location,
                         countryCode,
                         description,
                         email,
                         phone,
                         mailing_address,
                         language,
                         language_id,
                         genre_id,
                         genre_name,
                         region_id,
                         region_name,
                         tz,
                         tz_offset,
                         content_classification,
                         link_id,
                         listen_url,
                         bitrate,
                         media_type,
                         is_direct,
                         null);

                Log.i("GetDataStations","STATION : "+name );


                // Both lists are appended in the same step, which keeps index i of Stations paired
                // with index i of Station_names.
                Stations.add(station);

                Station_names.add(name);

                }
            } finally { cursor.close(); }
            } finally { sqLiteDatabase.close(); }


        }catch (OutOfMemoryError | Exception e){
            // The failure is only printed; the caller goes on with whatever the lists hold.
            e.printStackTrace();
        }
    }

    /**
     * Serialises the config with Gson and stores the JSON under the key "alarmClockConfig" in the
     * "Alarm_Setting" preferences file, opened in mode 0, which is MODE_PRIVATE. Each save
     * replaces the earlier value, and commit writes synchronously.
     */
    private void SaveAlarmSetting(AlarmClockConfig alarmClockConfig) {
        final String PREFS_NAME = "Alarm_Setting";
        SharedPreferences sharedPreferences = getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(alarmClockConfig);
        prefsEditor.putString("alarmClockConfig", json);
        prefsEditor.commit();
    }

    /**
     * Reads back the JSON that SaveAlarmSetting stored. Gson returns null for a missing string,
     * and reading Repeat_alarm from that null result throws, so nothing stored leads to null.
     * Malformed JSON and any other exception also lead to null, which onCreate takes as the signal
     * to load defaults.
     */
    private AlarmClockConfig LoadAlarmSetting() {
        AlarmClockConfig alarmClockConfig;
        try {
            final String PREFS_NAME = "Alarm_Setting";
            SharedPreferences sharedPreferences = getSharedPreferences(PREFS_NAME, 0);
            Gson gson = new Gson();
            String json = sharedPreferences.getString("alarmClockConfig", null);
            alarmClockConfig = gson.fromJson(json, AlarmClockConfig.class);
            Log.i("AlarmConfig",alarmClockConfig.Repeat_alarm);
        }catch (Exception e){
            alarmClockConfig=null;
        }
        return alarmClockConfig;
    }
}
