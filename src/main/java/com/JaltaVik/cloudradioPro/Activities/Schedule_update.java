/*
 * Lets the user edit one stored scheduled radio recording: onCreate rebuilds a ScheduleRecords
 * from the intent extras, loads every station from the SQLite "station" table into a spinner, and
 * FirstLoad copies the record into the form. The start time, duration and repeat days are picked
 * in dialogs that write shared fields (ChosenStartTime, ChosenEndTime, DurationTotalMinutes,
 * TabDays, SelecedDays, ChosenRepeatDays), and the save button reads those fields back.
 * GetNewScheduleData builds the new record under the old id and asks CheckInterfere whether it
 * clashes with the stored schedules. If there is no clash it updates the database, sets an alarm
 * and closes the screen. Times travel as "year-MM-dd HH:mm" strings that the Database helpers
 * split into Joda-Time DateTime values.
 */
package com.JaltaVik.cloudradioPro.Activities;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.JaltaVik.cloudradioPro.Broadcast.MyWakeUpReceiver;
import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.ScheduleRecords;
import com.JaltaVik.cloudradioPro.Station;
import com.JaltaVik.cloudradioPro.MyScheduleRecordingService;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.NextScheduleRecording;
import com.JaltaVik.cloudradioPro.util.StationSqlHelper;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Interval;

import com.JaltaVik.cloudradioPro.BaseActivity;

/**
 * Edit screen for one schedule row. It relies on BaseActivity for the Container layout, the
 * optional footer and navigationDrawerFragment, which onCreate uses.
 */
public class Schedule_update extends BaseActivity {
	

	/**
	 * Created afresh on every GetDataStations call and used only there.
	 */
	StationSqlHelper stationSqlHelper;
	/**
	 * Opened and closed inside GetDataStations for a single query.
	 */
	SQLiteDatabase sqLiteDatabase;
	
	//To Get and Add new schedule record to the list
	TextView textViewStartTime, textviewStartManually, textView_chosen_start_time, textView_chosen_duration, textView_chosen_repeatation;
	/**
	 * Record built by GetNewScheduleData from the form. It is then checked for clashes and written
	 * back.
	 */
	ScheduleRecords scheduleRecords;
	Spinner spinner_station_choose;
	/**
	 * Filled by GetDataStations in the same order as Station_names, so a spinner position is also
	 * an index into this list.
	 */
	List<Station> Stations;
	CheckBox checkBox_vibrate, checkBox_noify, checkBox_connectivity;
	EditText editText_recordingname;
	
	//To Add new schedule to the  list
	Button Add_new_Schedule_to_my_list, Detele_all;
	 LinearLayout StartRecording, Duration, Repetation;
	 
	 
	//To set Start Time
	TimePicker timePicker;
	DatePicker  datePicker;	
	/**
	 * End of the recording as "year-MM-dd HH:mm". UpdateEndTime, SetDuration and FirstLoad set it.
	 */
	String ChosenEndTime;
	/**
	 * Start of the recording in the same string form. The Database.Get* helpers parse it wherever
	 * a DateTime is needed.
	 */
	String ChosenStartTime;
	
	
	 //To set the Duration times
	 int DurationTotalMinutes;
	
		
	// To Set days of the repeatation
	CheckBox checkBox1,checkBox2, checkBox3, checkBox4, checkBox5, checkBox6,checkBox7;
	/**
	 * One flag per weekday, index 0 for Sunday through 6 for Saturday, where 1 means the day is
	 * chosen. FirstLoad and the repeat dialog keep it in step with SelecedDays and
	 * ChosenRepeatDays.
	 */
	private int[] TabDays = { 0, 0, 0, 0, 0, 0 ,0};
    /**
     * Localised day names filled in onCreate in the same Sunday-first order. Only the first three
     * characters are shown, so each name must have at least three characters or substring throws.
     */
    private String[] TabDaysName = new String[7];
    LinearLayout Sunday,Monday,Tuesday,Wednesday,Thursday,Friday,Saturday;
    Context context;
    Station ChosenStation;
    /**
     * Comma-joined day abbreviations such as "Mon,Wed". A non-empty value makes the save button
     * and the start picker treat the schedule as repeating.
     */
    String SelecedDays = new String("");
    /**
     * Backing list of the spinner adapter. It is cleared and refilled in place so the adapter
     * keeps the same list object.
     */
    List<String> Station_names = new ArrayList<String>();
    
    
    FragmentManager fragmentManager2;
    /**
     * Comma-joined weekday indices such as "1,3" in ascending order. An empty value means a
     * one-off recording and is stored as "." on save.
     */
    String ChosenRepeatDays ="";
    MyWakeUpReceiver alarm = new MyWakeUpReceiver();

    /**
     * Pads to two digits for the time strings: 7 gives "07" and 12 stays "12".
     */
    private String AddZero(int value)
    {
    	return (value < 10 ?  "0" +   value: "" + value);
    }
    
    /**
     * Resets the end to ten minutes after the given start and the duration to 10. A new start
     * therefore always discards the earlier duration. For example, a start at 23:55 gives an end
     * of 00:05 on the next day, because plusMinutes rolls the date over.
     */
    private void UpdateEndTime(String Start_time)
    {
   	 	int YearTmp = Database.GetYear(Start_time);
        int MonthTmp = Database.GetMonth(Start_time);
        int DayTmp = Database.GetDay(Start_time);
        int HoursTmp = Database.GetHours(Start_time);
        int MinutesTmp = Database.GetMinutes(Start_time);
        
        // Joda-Time months run from 1 to 12, while DatePicker months run from 0 to 11. That is why
        // the picker code adds or subtracts one wherever the two meet.
        DateTime eventtime = new DateTime(YearTmp, MonthTmp, DayTmp, HoursTmp, MinutesTmp);
        eventtime = eventtime.plusMinutes(10);
        
        // Rebuilds the stored string format, with every field except the year padded by AddZero.
        ChosenEndTime = eventtime.getYear() + "-" + AddZero(eventtime.getMonthOfYear()) + "-" + AddZero(eventtime.getDayOfMonth()) + " " + AddZero(eventtime.getHourOfDay()) + ":"  + AddZero(eventtime.getMinuteOfHour());
    	 
        textView_chosen_duration.setText(ChosenEndTime);
    	
        // Keeps DurationTotalMinutes equal to the gap between ChosenStartTime and ChosenEndTime.
        // SetDuration opens on this value the next time.
        DurationTotalMinutes = 10;
    }
    
    /**
     * Copies a stored record into the form and the shared fields. It has to run after
     * GetDataStations has filled Stations, or the station lookup finds nothing.
     */
    private void FirstLoad(ScheduleRecords scheduleRecords)
    {
    	
    		// Creates pickers that are not attached to any window when none exist yet. Later code,
    		// such as AddMinutes, can then read them before the user has opened the start dialog.
    		if(timePicker == null || datePicker == null)
    		{
	    		LayoutInflater layoutInflaterAndroid = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            View VieW = layoutInflaterAndroid.inflate(R.layout.datetimepick, null, false);
	            
	            datePicker = (DatePicker) VieW.findViewById(R.id.datePicker);
	            timePicker = (TimePicker) VieW.findViewById(R.id.timePicker);
	    	}
    		
    		// Splits the record's start string into its parts to seed the pickers.
    		int YearTmp = Database.GetYear(scheduleRecords.Start_time);
            int MonthTmp = Database.GetMonth(scheduleRecords.Start_time);
            int DayTmp = Database.GetDay(scheduleRecords.Start_time);
            int HoursTmp = Database.GetHours(scheduleRecords.Start_time);
            int MinutesTmp = Database.GetMinutes(scheduleRecords.Start_time);
          
            datePicker.updateDate(YearTmp, MonthTmp, DayTmp);
            timePicker.setCurrentHour(HoursTmp);
        	timePicker.setCurrentMinute(MinutesTmp);
    		
        	
        	// Linear search for the station whose link_id, turned into a string, equals the
        	// record's Link_id. A later match overwrites an earlier one, and with no match the
        	// position stays 0, which selects the first station.
        	int cnt = 0;
        	int position = 0;
        	for(Station station : Stations)
        	{
        		if(scheduleRecords.Link_id.equals(station.link_id + ""))
        		{
        			position = cnt;

        		}
        		cnt++;
        		Log.i("POS Spinner", cnt + " " + station.link_id + " " + scheduleRecords.Link_id);
        	}
        	
        	Log.i("POS Spinner", position + "");
        	// The item-selected listener registered in onCreate sets ChosenStation from this
        	// position. The save code depends on ChosenStation being set.
        	spinner_station_choose.setSelection(position);
        	
        	
        	textView_chosen_start_time.setText(scheduleRecords.Start_time);
        	textView_chosen_duration.setText(scheduleRecords.End_time);
        	// Seeding the shared fields means saving without opening any dialog writes back the
        	// original times.
        	ChosenStartTime = scheduleRecords.Start_time;
        	ChosenEndTime = scheduleRecords.End_time;
        	// The stored duration is a decimal string of minutes. Integer.valueOf throws
        	// NumberFormatException if it is not numeric.
        	DurationTotalMinutes = Integer.valueOf(scheduleRecords.duration);
        	editText_recordingname.setText(scheduleRecords.Record_name);
        	
        	String SplittedRepeatRecord = scheduleRecords.Repeat_record;
        	// "." marks a one-off recording. Any other value is a comma list of weekday indices,
        	// for example "1,3" for Monday and Wednesday.
        	if(SplittedRepeatRecord.equals("."))
        	{
        		textView_chosen_repeatation.setText(R.string.schedule_once);
        	}else
        	{
        		// Each token from "0" to "6" sets its TabDays flag and adds its three-letter name.
        		// Any other token is skipped by the switch.
        		String[] copy_repeat_record = SplittedRepeatRecord.split(",");
        		Log.i("days", "" + copy_repeat_record.length);
        		String chosen_days = "";
  			   	for(int i = 0; i < copy_repeat_record.length; i++)
  			   	{
  			   		
  			   		switch(copy_repeat_record[i])
  			   		{
  			   		
  			   			case "0":
  			   				chosen_days += TabDaysName[0].substring(0, 3) + ",";
  			   				TabDays[0] = 1;
  			   			break;
  			   			
  			   			case "1":
  			   				chosen_days += TabDaysName[1].substring(0, 3) + ",";
  			   				TabDays[1] = 1;
  			   			break;
  			   			
  			   			case "2":
  			   				chosen_days += TabDaysName[2].substring(0, 3) + ",";
	  			   			TabDays[2] = 1;
	  			   		break;
	  			   		
  			   			case "3":
  			   				chosen_days += TabDaysName[3].substring(0, 3) + ",";
	  			   			TabDays[3] = 1;
  			   			break;
  			   			
  			   			case "4":
  			   				chosen_days += TabDaysName[4].substring(0, 3) + ",";
	  			   			TabDays[4] = 1;
  			   			break;
  			   		
  			   			case "5":
  			   				chosen_days += TabDaysName[5].substring(0, 3) + ",";
	  			   			TabDays[5] = 1;
  			   			break;
  			   			
  			   			case "6":
  			   				chosen_days += TabDaysName[6].substring(0, 3) + ",";
	  			   			TabDays[6] = 1;
  			   			break;
  			   		}
  			   		
  			   	}
  			   	
  			   	// Rebuilds both day strings from the flags in Sunday-to-Saturday order. For
  			   	// example, a stored "3,1" becomes ChosenRepeatDays "1,3".
  			   	SelecedDays = "";
  			   	ChosenRepeatDays = "";
  			   	for(int i = 0; i < 7; i++)
   			   	{
   			   		if(TabDays[i] == 1)
   			   		{
   			   			SelecedDays += TabDaysName[i].substring(0, 3) + ",";
   			   		    ChosenRepeatDays += i + ",";
   			   		}	
   			   		
   			   	}
  			   	
  			   	
  			   	if(SelecedDays.length() > 0)
 			   	{
 			   			
 			   			// Drops the trailing comma that the loop leaves after the last day.
 			   			SelecedDays = SelecedDays.substring(0,SelecedDays.length() - 1);
 			   			ChosenRepeatDays = ChosenRepeatDays.substring(0,ChosenRepeatDays.length() - 1);
 			   			textView_chosen_repeatation.setText(context.getResources().getString(R.string.schedule_repeat) +  SelecedDays);
 			   						   		
 			   	}else
 			   	{
 			   		textView_chosen_repeatation.setText(context.getResources().getString(R.string.schedule_repeat) +  R.string.schedule_once);
 			   	}
  			   				
  			    // Removes the trailing comma from the label built in the record's own order.
  			    chosen_days= chosen_days.substring(0, chosen_days.length() - 1);
  			    // The label shown last lists the days in the order they were stored in the record.
  			    textView_chosen_repeatation.setText(context.getResources().getString(R.string.schedule_repeat) +  chosen_days);
        	}
        	
        	// The three options are stored as shorts. Only the value 1 ticks the box, and any
        	// other value leaves it unticked.
        	if(scheduleRecords.connectivity == 1)
        	{
        		checkBox_connectivity.setChecked(true);
        	}else
        	{
        		checkBox_connectivity.setChecked(false);
        	}
        	if(scheduleRecords.notify == 1)
        	{
        		checkBox_noify.setChecked(true);
        	}else
        	{
        		checkBox_noify.setChecked(false);
        	}
        	if(scheduleRecords.vibrate == 1)
        	{
        		checkBox_vibrate.setChecked(true);
        	}else
        	{
        		checkBox_vibrate.setChecked(false);
        	}
        	
        	
        	
    }
    
   
     private void InitTimersPicker()
     {
	    	//create an instance of the DateTime
            DateTime datetime = new DateTime();
          
            //add 5 minutes to the datetime
            datetime = datetime.plusMinutes(5);
          
            datePicker.updateDate(datetime.getYear(), datetime.getMonthOfYear(), datetime.getDayOfMonth() );	
	    	timePicker.setCurrentHour(datetime.getHourOfDay());
	    	timePicker.setCurrentMinute(datetime.getMinuteOfDay());
     }
    
     /**
      * Returns ChosenStartTime plus Units minutes as a DateTime. If the pickers did not exist yet,
      * it creates them and adds five extra minutes. For example, a start at 10:00 with Units 30
      * gives 10:30, or 10:35 on that path. FirstLoad has already created the pickers by the time
      * the duration dialog can be opened.
      */
     private DateTime AddMinutes(int Units)
     {
    
    	    int minus = 0;
    	    if(timePicker == null || datePicker == null)
    	    {
    	    	LayoutInflater layoutInflaterAndroid = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View VieW = layoutInflaterAndroid.inflate(R.layout.datetimepick, null, false);
                
                datePicker = (DatePicker) VieW.findViewById(R.id.datePicker);
                timePicker = (TimePicker) VieW.findViewById(R.id.timePicker);
                
                minus = 5;
    	    }
    	    
    	    // The end is always measured from the chosen start, not from the time now.
    	    int YearTmp = Database.GetYear(ChosenStartTime);
            int MonthTmp = Database.GetMonth(ChosenStartTime);
            int DayTmp = Database.GetDay(ChosenStartTime);
            int HoursTmp = Database.GetHours(ChosenStartTime);
            int MinutesTmp = Database.GetMinutes(ChosenStartTime);
            
            
            DateTime eventtime = new DateTime(YearTmp, MonthTmp, DayTmp, HoursTmp, MinutesTmp);
            eventtime = eventtime.plusMinutes(Units + minus);
            
            
            
            return eventtime;
     }
    
    /**
     * Opens the start-time dialog, seeded from the start string passed in. Each call inflates new
     * pickers and stores them in the fields, so any later read sees the pickers of the latest
     * dialog.
     */
    private void ShowDateTimePicker(final String DateTime)
    {
        int YearTmp = Database.GetYear(DateTime);
        int MonthTmp = Database.GetMonth(DateTime);
        int DayTmp = Database.GetDay(DateTime);
        int HoursTmp = Database.GetHours(DateTime);
        int MinutesTmp = Database.GetMinutes(DateTime);
        
        
        // A new view is inflated on every call because a view can belong to only one dialog.
        LayoutInflater layoutInflaterAndroid = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View VieW = layoutInflaterAndroid.inflate(R.layout.datetimepick, null, false);
        
        datePicker = (DatePicker) VieW.findViewById(R.id.datePicker);
        timePicker = (TimePicker) VieW.findViewById(R.id.timePicker);
        timePicker.setIs24HourView(true);
        // Setting the minimum one second before now keeps today selectable while blocking earlier
        // dates. A time earlier today can still be picked, and the OK handler deals with that
        // case.
        long now = System.currentTimeMillis() - 1000;
        datePicker.setMinDate(now);
        	
        // Converts the 1-based parsed month to the 0-based month that DatePicker expects.
        datePicker.updateDate(YearTmp, MonthTmp - 1, DayTmp);
    	timePicker.setCurrentHour(HoursTmp);
    	timePicker.setCurrentMinute(MinutesTmp);
    	
    	
        
        
	    // The positive button is given a null listener here and wired up in onShow. This lets the
	    // OK handler decide itself whether the dialog closes.
	    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.DialogBoxStyle);
	    alertDialogBuilder.setView(VieW);
	    
	    
	    
	    
	    
	    alertDialogBuilder.setTitle(R.string.schedule_choose);
	    // set positive button; its click is handled in the show listener
	    alertDialogBuilder.setPositiveButton(R.string.schedule_ok,null);
	    // set negative button: Cancel
	    alertDialogBuilder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() 
	    {
	    		@Override
	        	public void onClick(DialogInterface dialog, int which)
	        	{
	        		if (dialog != null)
	        		{
	                    dialog.dismiss();
	                }
	        		
	        	}
	    	});
	    // create alert dialog
	    AlertDialog alertDialog = alertDialogBuilder.create();
	    
	    //Implement the ok button click
	    alertDialog.setOnShowListener(new DialogInterface.OnShowListener() 
	    {
	            @Override
	             public void onShow(DialogInterface dialog) 
	    		{
	             	// The button exists only once the dialog is shown, which is why it is fetched
	             	// in onShow.
	             	Button b = ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_POSITIVE);
	             	b.setOnClickListener(new View.OnClickListener() 
	             	{
	                
                	 	@Override
                    	public void onClick(View view) 
                    	{
                	 		
                		 		// A pick is accepted if it lies in the future, or if repeat days
                		 		// are chosen, because then only the time of day matters. For
                		 		// example, 08:00 today is refused at 09:00 for a one-off recording
                		 		// but accepted for a weekly one.
                		 		if(new DateTime(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth(), timePicker.getCurrentHour(), timePicker.getCurrentMinute()).isAfterNow() || SelecedDays.length() > 0)
                		 		{
                		 			// DatePicker's month is 0-based, so one is added before
                		 			// padding.
                		 			ChosenStartTime = "" + datePicker.getYear() + "-" + AddZero(datePicker.getMonth() + 1) + "-" + AddZero(datePicker.getDayOfMonth()) + " ";
                				 
			                        
			                        ChosenStartTime += (timePicker.getCurrentHour() < 10 ? "0" + timePicker.getCurrentHour() : "" + timePicker.getCurrentHour());
			                        ChosenStartTime += ":";
			                        ChosenStartTime += (timePicker.getCurrentMinute() < 10 ? "0" + timePicker.getCurrentMinute() : "" + timePicker.getCurrentMinute());
			
			                        
			                        textView_chosen_start_time.setText(ChosenStartTime);
			                        // Changing the start also resets the end to ten minutes later
			                        // and the duration to 10.
			                        UpdateEndTime(ChosenStartTime);
			                        
			                        Log.i("TIME_DATE:", "" + datePicker.getYear());
			                        Log.i("TIME_DATE:", "" + timePicker.getCurrentHour());
			                        if (dialog != null)
			                        {
				                        
			                            // The dialog closes only on an accepted pick.
			                            dialog.dismiss();
			                        }
                		 		}else
                		 		{
                		 			// A rejected one-off pick replaces the start with one minute
                		 			// from now and shows a message. The dialog stays open so the
                		 			// user can choose again.
                		 			DateTime temp_now = new DateTime();
        	                   		temp_now = temp_now.plusMinutes(1);
        	                   		
        	                   		ChosenStartTime = "" + temp_now.getYear() + "-" + AddZero(temp_now.getMonthOfYear()) + "-" + AddZero(temp_now.getDayOfMonth()) + " ";
        	                   		ChosenStartTime += AddZero(temp_now.getHourOfDay());
        	                   		ChosenStartTime +=":";
        	                   		ChosenStartTime += AddZero(temp_now.getMinuteOfHour());
        					 
        	                 		
        	                 		
        	                 		textView_chosen_start_time.setText(ChosenStartTime);
        	                 		UpdateEndTime(ChosenStartTime);
        	                 		
        	                 		
        	  				 	 	Toast.makeText(context, R.string.schedule_should_greater, Toast.LENGTH_LONG).show();
        	  				 	 
        	                 	
        	                 	
                		 		}
				                	
                    }
	            });
	           }
	     });
	    // show alert dialog
	    alertDialog.show();
	    alertDialog.show();
    }
    
    /**
     * Reloads the station lists from the "station" table, ordered by name. Stations and
     * Station_names are cleared first, so repeated calls do not duplicate entries. If any
     * exception occurs, the lists keep the rows that were read before it.
     */
    public void GetDataStations() 
    {
        // Reads all rows of the station table ordered by name.
		try
		{
			Log.i("GetDataStations", "CALLED");
			
			
			// Stations must already exist, which onCreate ensures before the first call.
			Stations.clear();
			Station_names.clear();
			
			
			stationSqlHelper =  new StationSqlHelper(context);
	    	// The comment's claim is that opening the database for writing lets the helper create
	    	// the tables on first use.
	    	sqLiteDatabase = stationSqlHelper.getWritableDatabase(); //called to create database the first time 
			
	        // A null column list returns every column, and the reads below rely on their fixed
	        // positions, with the name at index 2.
	        Cursor cursor = sqLiteDatabase.query("station", null, null, null, null, null, "name ASC");
	        
	        Station station;
	        // moveToNext returns false after the last row, or at once when the table is empty, and
	        // that ends the loop.
	        while (cursor.moveToNext()) 
	        {
	        	
	        	// Moves to next row in the cursor that is returned. It also controls the loop since if there are no more rows, then this call will return false.
	        	
	        	int _id = cursor.getInt(0);
	        	String column1 = cursor.getString(1);
	        	String name = cursor.getString(2);
	        	String column3 = cursor.getString(3);
	        	String column4 = cursor.getString(4);
	        	String column5 = cursor.getString(5);
	        	String column6 = cursor.getString(6);
	        	String column7 = cursor.getString(7);
	        	String column8 = cursor.getString(8);
	        	String column9 = cursor.getString(9);
	        	String column10 = cursor.getString(10);
	        	String column11 = cursor.getString(11);
	        	String column12 = cursor.getString(12);
	        	String column13 = cursor.getString(13);
	        	String column14 = cursor.getString(14);
	        	String column15 = cursor.getString(15);
	        	String column16 = cursor.getString(16);
	        	String column17 = cursor.getString(17);
	        	String column18 = cursor.getString(18);
	        	String column19 = cursor.getString(19);
	        	String column20 = cursor.getString(20);
	        	String column21 = cursor.getString(21);
	        	String column22 = cursor.getString(22);
	        	String column23 = cursor.getString(23);
	        	// Column 24 is the only one read as an int, matching the int parameter at that
	        	// place in the Station constructor.
	        	int column24 = cursor.getInt(24);
	        	String column25 = cursor.getString(25);
	        	String column26 = cursor.getString(26);
	        	String column27 = cursor.getString(27);
	        	String column28 = cursor.getString(28);
	        	cursor.getLong(29);
	    
	        	// Columns 0 to 28 are passed in table order, and null is given for the last
	        	// parameter.
	        	station = new Station(_id, column1, name, column3, column4, column5, column6, column7, column8, column9, column10, column11, column12, column13, column14, column15, column16, column17, column18, column19, column20, column21, column22, column23, column24, column25, column26, column27, column28, null);
	            Stations.add(station);
	            // Adding the name together with the station keeps both lists the same length and
	            // order, which the spinner mapping relies on.
	            Station_names.add(name);
	        }
	        // The cursor is closed before the database so that the query's resources are released
	        // first.
	        cursor.close();
	   	 	sqLiteDatabase.close();
		}catch(OutOfMemoryError e)
		{
			e.printStackTrace();
		}catch(Exception e)
		{
				
		}
    }
    
    /**
     * Shows the weekday dialog. Its boxes start from TabDays, and only OK writes the boxes back to
     * TabDays and rebuilds SelecedDays and ChosenRepeatDays. Cancel leaves all three unchanged.
     */
    private void Repetation()
    {
    	LayoutInflater layoutInflaterAndroid = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View VieW = layoutInflaterAndroid.inflate(R.layout.repeat_record, null, false);
        
        
         // checkBox1 to checkBox7 stand for Sunday to Saturday, matching TabDays indices 0 to 6.
         checkBox1 = (CheckBox) VieW.findViewById(R.id.checkBox1);
         checkBox2 = (CheckBox) VieW.findViewById(R.id.checkBox2);
         checkBox3 = (CheckBox) VieW.findViewById(R.id.checkBox3);
         checkBox4 = (CheckBox) VieW.findViewById(R.id.checkBox4);
         checkBox5 = (CheckBox) VieW.findViewById(R.id.checkBox5);
         checkBox6 = (CheckBox) VieW.findViewById(R.id.checkBox6);
         checkBox7 = (CheckBox) VieW.findViewById(R.id.checkBox7);
         
         // Seeding from TabDays means reopening the dialog shows the last confirmed choice.
         checkBox1.setChecked(TabDays[0] == 1);
         checkBox2.setChecked(TabDays[1] == 1);
         checkBox3.setChecked(TabDays[2] == 1);
         checkBox4.setChecked(TabDays[3] == 1);
         checkBox5.setChecked(TabDays[4] == 1);
         checkBox6.setChecked(TabDays[5] == 1);
         checkBox7.setChecked(TabDays[6] == 1);
        
         
         Sunday = (LinearLayout) VieW.findViewById(R.id.Sunday);
         Monday = (LinearLayout) VieW.findViewById(R.id.Monday);
         Tuesday = (LinearLayout)VieW. findViewById(R.id.Tuesday);
         Wednesday = (LinearLayout)VieW. findViewById(R.id.Wednesday);
         Thursday = (LinearLayout) VieW.findViewById(R.id.Thursday);
         Friday = (LinearLayout) VieW.findViewById(R.id.Friday);
         Saturday = (LinearLayout) VieW.findViewById(R.id.Saturday);
         
         // Tapping anywhere on a day's row toggles that day's box, so the whole row acts as the
         // target.
         Sunday.setOnClickListener(new View.OnClickListener() {
 			
 			@Override
 			public void onClick(View v) {

 			     if(checkBox1.isChecked())
 			     {
 			       checkBox1.setChecked(false);
 			     }else
 			     {
 			    	checkBox1.setChecked(true); 
 			     }
 			
 			}
         });
         
         Monday.setOnClickListener(new View.OnClickListener() {
  			
  			@Override
  			public void onClick(View v) {

  			     if(checkBox2.isChecked())
  			     {
  			       checkBox2.setChecked(false);
  			     }else
  			     {
  			    	checkBox2.setChecked(true); 
  			     }
  			
  			}
         });
         
         Tuesday.setOnClickListener(new View.OnClickListener() {
   			
   			@Override
   			public void onClick(View v) {

   			     if(checkBox3.isChecked())
   			     {
   			       checkBox3.setChecked(false);
   			     }else
   			     {
   			    	checkBox3.setChecked(true); 
   			     }
   			
   			}
          });
         
         
         Wednesday.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {

    			     if(checkBox4.isChecked())
    			     {
    			       checkBox4.setChecked(false);
    			     }else
    			     {
    			    	checkBox4.setChecked(true); 
    			     }
    			
    			}
           });
         
         Thursday.setOnClickListener(new View.OnClickListener() {
     			
     			@Override
     			public void onClick(View v) {

     			     if(checkBox5.isChecked())
     			     {
     			       checkBox5.setChecked(false);
     			     }else
     			     {
     			    	checkBox5.setChecked(true); 
     			     }
     			
     			}
            });
         
         Friday.setOnClickListener(new View.OnClickListener() {
     			
     			@Override
     			public void onClick(View v) {

     			     if(checkBox6.isChecked())
     			     {
     			       checkBox6.setChecked(false);
     			     }else
     			     {
     			    	checkBox6.setChecked(true); 
     			     }
     			
     			}
            });
         
         Saturday.setOnClickListener(new View.OnClickListener() {
     			
     			@Override
     			public void onClick(View v) {

     			     if(checkBox7.isChecked())
     			     {
     			       checkBox7.setChecked(false);
     			     }else
     			     {
     			    	checkBox7.setChecked(true); 
     			     }
     			
     			}
            });
         
         
         
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(VieW);
        
        //Setting the positive button
        alertDialogBuilder.setPositiveButton(R.string.schedule_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) 
            {
                 if (dialog != null)
                 {
                    dialog.dismiss();
                  }

                  // Copies each box into its TabDays slot in the same Sunday-first order.
                  TabDays[0] = (checkBox1.isChecked() ? 1 : 0);
                  TabDays[1] = (checkBox2.isChecked() ? 1 : 0);
                  TabDays[2] = (checkBox3.isChecked() ? 1 : 0);
                  TabDays[3] = (checkBox4.isChecked() ? 1 : 0);
                  TabDays[4] = (checkBox5.isChecked() ? 1 : 0);
                  TabDays[5] = (checkBox6.isChecked() ? 1 : 0);
                  TabDays[6] = (checkBox7.isChecked() ? 1 : 0);

                  SelecedDays = "";
                  ChosenRepeatDays = "";
                  // For example, with Monday and Friday ticked and English names, the flags are
                  // {0,1,0,0,0,1,0}, which gives SelecedDays "Mon,Fri" and ChosenRepeatDays "1,5".
                  for (int i = 0; i < 7; i++) 
                  {
                        if (TabDays[i] == 1) 
                        {
                             SelecedDays += TabDaysName[i].substring(0, 3) + ",";
                             ChosenRepeatDays += i + ",";
                         }
                     }

                  if (SelecedDays.length() > 0)
             	 {
             			
             			// Both strings end with a comma only when at least one day was added, so
             			// trimming is done only in this branch.
             			SelecedDays = SelecedDays.substring(0,SelecedDays.length() - 1);
             			ChosenRepeatDays = ChosenRepeatDays.substring(0,ChosenRepeatDays.length() - 1);
             			textView_chosen_repeatation.setText(context.getResources().getString(R.string.schedule_repeat) +  SelecedDays);
             						   		
             	 }else
             	 {
             		// With no day ticked, ChosenRepeatDays stays empty, and GetNewScheduleData
             		// later stores that as "." for a one-off recording.
             		textView_chosen_repeatation.setText(context.getResources().getString(R.string.schedule_repeat) +  context.getResources().getString(R.string.schedule_once));
             	 }
          }
          });
        
        //Setting the negative button !!
        alertDialogBuilder.setNegativeButton(R.string.schedule_cancel_cancel, new DialogInterface.OnClickListener() 
        {
               public void onClick(DialogInterface dialog, int which) 
               {
                     if (dialog != null) 
                     {
                         dialog.dismiss();
                      }
               
               }
          });
        
        // Showing Alert Message
        alertDialogBuilder.show();
    	 
    }
    
	/**
	 * Opens a duration dialog that uses a 24-hour TimePicker as an hours-and-minutes field, so
	 * durations reach at most 23:59. DurationMin is the duration that came with the intent. If it
	 * is 0, the dialog starts at ten minutes. Otherwise the current DurationTotalMinutes wins, and
	 * DurationMin is used only when that is 0.
	 */
	private void SetDuration(int DurationMin)
    {
    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.DialogBoxStyle);
    	
    	final TimePicker DurationPicker = new TimePicker(context);
    
    	
    	
    	if(DurationMin ==  0)
    	{
    		DurationPicker.setCurrentHour(0);
        	DurationPicker.setCurrentMinute(10);
  
    	}else
    	{
    		if(DurationTotalMinutes != 0)
    		{
    			// Splits minutes into hours and minutes. For example, 95 minutes shows as 1:35.
    			DurationPicker.setCurrentHour(DurationTotalMinutes / 60);
            	DurationPicker.setCurrentMinute(DurationTotalMinutes % 60);
    		}else
    		{
    			DurationPicker.setCurrentHour(DurationMin / 60);
	        	DurationPicker.setCurrentMinute(DurationMin % 60);
    		}
    	}
    	DurationPicker.setIs24HourView(true);
    	alertDialogBuilder.setView(DurationPicker);
    	alertDialogBuilder.setTitle(R.string.schedule_duration);
    	
    	

	    alertDialogBuilder.setPositiveButton(R.string.schedule_ok,new DialogInterface.OnClickListener()
	 	{ 
	 			 @Override
	 	         public void onClick(DialogInterface dialog,int which) 
	 			 { 
	 				 if (dialog != null)
	                 {
	                     dialog.dismiss();
	                 }
	 				 // Converts the picker back to minutes, so 1:30 becomes 90. A pick of 0:00
	 				 // gives 0 and makes the end equal to the start.
	 				 DurationTotalMinutes = DurationPicker.getCurrentHour() * 60 + DurationPicker.getCurrentMinute(); 
	 				 
	 				 // The end is measured from ChosenStartTime, so changing the start afterwards
	 				 // resets it again through UpdateEndTime.
	 				 DateTime eventtime = AddMinutes(DurationTotalMinutes);
	                 
	                 ChosenEndTime = eventtime.getYear() + "-" + AddZero(eventtime.getMonthOfYear()) + "-" + AddZero(eventtime.getDayOfMonth()) + " " + AddZero(eventtime.getHourOfDay()) + ":"  + AddZero(eventtime.getMinuteOfHour());
	              	
	                 textView_chosen_duration.setText(ChosenEndTime);
	 		     }
	 	        });
	         
	         alertDialogBuilder.setNegativeButton(R.string.schedule_cancel_cancel,new DialogInterface.OnClickListener()
			 {
				    @Override
			        public void onClick(DialogInterface dialog, int which) 
				    {
				    			if (dialog != null)
				                {	
				                     dialog.dismiss();
				                }
			 		}
	         });
	 
	         alertDialogBuilder.show();
		 
    }
    
    //builds the updated schedule from the chosen values, keeping the old record's id
    private void GetNewScheduleData(ScheduleRecords OldscheduledRecord)
    {
    	// An exception at any step stops the remaining steps, and the screen stays open.
    	try
        {
           boolean is_active = true;
           
	   		    
			   // An empty day list means the recording runs once. It is stored with the "." marker
			   // that FirstLoad and CheckInterfere test for.
			   if(ChosenRepeatDays.equals(""))
			   {
				   ChosenRepeatDays = ".";
			   }
			   
			   if(!ChosenRepeatDays.equals("."))
			   {
				   DateTime dateTime = new DateTime();
				   // Joda-Time numbers the days from Monday as 1 to Sunday as 7. Sunday is mapped
				   // to 0 to match the TabDays indices, so the days run 0 to 6 with Sunday first.
				   int DayIndeX = dateTime.getDayOfWeek();
				   
				   if(DayIndeX == 7)
				   {
					   DayIndeX = 0; 
				   }
				   
				   // A repeating record is marked active only if today is one of its days. A
				   // one-off record keeps is_active true.
				   is_active = CheckifToDayIsTheDay(ChosenRepeatDays, DayIndeX + "");
				   
				   
			   }
			   
			   short actives = (is_active ? (short)1 : (short)0);
			   
			   
	           // A typed name is used only if it has at least three characters. Otherwise the
	           // chosen station's name becomes the record name.
	           String Record_name = !editText_recordingname.getText().equals("") && editText_recordingname.getText().toString().length() >= 3 ? editText_recordingname.getText().toString() : ChosenStation.name;
	           
	           short NotiFy = (checkBox_noify.isChecked() ? (short)1 : (short)0);
	           short Vibrate = (checkBox_vibrate.isChecked() ? (short)1 : (short)0);
	           short Connectivity = (checkBox_connectivity.isChecked() ? (short)1 : (short)0);
	           // The final state always starts at 0 for the edited record.
	           short Final_State = 0;
	           
	           
	           // Reusing the old id makes the update overwrite the same row. The station fields
	           // come from the spinner's current choice, not from the intent.
	           scheduleRecords = new ScheduleRecords(OldscheduledRecord.id, ChosenStation.name,ChosenStation.station_code, ChosenStation.link_id + "", ChosenStation.listen_url, ChosenStation.is_direct, ChosenStation.logo, ChosenStartTime, ChosenEndTime, DurationTotalMinutes + "", ChosenRepeatDays + "", actives, Record_name, NotiFy, Vibrate, Final_State, Connectivity);
	           
        
	     	   // On a clash nothing is saved, and the user sees a message and stays on the screen.
	     	   if(CheckInterfere(scheduleRecords) == false)
	     	   {
	     		   Database.UpdateAllDataScheduledRecording(this, scheduleRecords);
			       int hours = Database.GetHours(scheduleRecords.Start_time);
		           int min = Database.GetMinutes(scheduleRecords.Start_time);
		           
		           // The alarm gets only the start's hour and minute together with the record id.
		           Database.SetAlarm(context, hours, min, scheduleRecords.id);
		           finish();
	     	   }else
	     	   {
	     		  Toast.makeText(this, R.string.schedule_interfere, Toast.LENGTH_LONG).show();
	     	   }
	     	   
        }catch(Exception e)
        {
     	   
     	    
        }
    }
    
    /**
     * Substring test on the comma list. It works because every index is one digit: "1,3" contains
     * "3" but not "2".
     */
    private boolean CheckifToDayIsTheDay(String ChosenRepeatDays, String ToDay)
    {
    	return ChosenRepeatDays.contains(ToDay);
    }
    
    /**
     * Returns true at the first stored schedule that clashes with the given record, skipping the
     * row with the same id so a record never clashes with itself. It returns false when none
     * clash, including when nothing is stored. It uses both real dated spans and times of day
     * projected onto today's date.
     */
    private boolean CheckInterfere(ScheduleRecords ScheduledRecord)
	{
		DateTime TempDateTime1;
		DateTime TempDateTime2;
		
			
		   int YearTmp = Database.GetYear(ScheduledRecord.Start_time);
		   int MonthTmp = Database.GetMonth(ScheduledRecord.Start_time);
		   int DayTmp = Database.GetDay(ScheduledRecord.Start_time);
		   int HoursTmp = Database.GetHours(ScheduledRecord.Start_time);
		   int MinutesTmp = Database.GetMinutes(ScheduledRecord.Start_time);
		
		   int YearTmp2 = Database.GetYear(ScheduledRecord.End_time);
		   int MonthTmp2 = Database.GetMonth(ScheduledRecord.End_time);
		   int DayTmp2 = Database.GetDay(ScheduledRecord.End_time);
		   int HoursTmp2 = Database.GetHours(ScheduledRecord.End_time);
		   int MinutesTmp2 = Database.GetMinutes(ScheduledRecord.End_time);
		
		   // These two hold the record's real start and end, including their dates.
		   TempDateTime1 = new DateTime(YearTmp, MonthTmp, DayTmp, HoursTmp, MinutesTmp);
		   TempDateTime2 = new DateTime(YearTmp2, MonthTmp2, DayTmp2, HoursTmp2, MinutesTmp2);
		   
		   List<ScheduleRecords> scheduleRecords  = Database.LoadSchedulesList(this, 0);
		   
		   DateTime current_time = new DateTime();
		   // These two hold the record's start and end times placed on today's date. For example,
		   // a record from 21:00 to 22:00 on any date becomes 21:00 to 22:00 today.
		   DateTime EventTime1 = new DateTime(current_time.getYear(), current_time.getMonthOfYear(), current_time.getDayOfMonth(), Database.GetHours(ScheduledRecord.Start_time), Database.GetMinutes(ScheduledRecord.Start_time));
		   DateTime EventTime2 = new DateTime(current_time.getYear(), current_time.getMonthOfYear(), current_time.getDayOfMonth(), Database.GetHours(ScheduledRecord.End_time), Database.GetMinutes(ScheduledRecord.End_time));
		
		   int DayofWeeks = current_time.getDayOfWeek();
		   // Today's weekday, mapped so that Sunday is 0 like the stored day lists.
		   DayofWeeks = (DayofWeeks == 7 ? 0 : DayofWeeks);
		   
		   
		   for(int i = 0; i < scheduleRecords.size(); i++)
		   {
				int CurrentID = scheduleRecords.get(i).id;
	
				   int CurrentYearTmp = Database.GetYear(scheduleRecords.get(i).Start_time);
				   int CurrentMonthTmp = Database.GetMonth(scheduleRecords.get(i).Start_time);
				   int CurrentDayTmp = Database.GetDay(scheduleRecords.get(i).Start_time);
				   int CurrentHoursTmp = Database.GetHours(scheduleRecords.get(i).Start_time);
				   int CurrentMinutesTmp = Database.GetMinutes(scheduleRecords.get(i).Start_time);
				
				   int CurrentYearTmp2 = Database.GetYear(scheduleRecords.get(i).End_time);
				   int CurrentMonthTmp2 =  Database.GetMonth(scheduleRecords.get(i).End_time);
				   int CurrentDayTmp2 =  Database.GetDay(scheduleRecords.get(i).End_time);
				   int CurrentHoursTmp2 = Database.GetHours(scheduleRecords.get(i).End_time);
				   int CurrentMinutesTmp2 = Database.GetMinutes(scheduleRecords.get(i).End_time);
				
                    // Projects the other record's start and end times onto today, for the
                    // time-of-day checks below.
                    DateTime TempEventTime1 = new DateTime(current_time.getYear(), current_time.getMonthOfYear(), current_time.getDayOfMonth(), Database.GetHours(scheduleRecords.get(i).Start_time), Database.GetMinutes(scheduleRecords.get(i).Start_time));
                    DateTime TempEventTime2 = new DateTime(current_time.getYear(), current_time.getMonthOfYear(), current_time.getDayOfMonth(), Database.GetHours(scheduleRecords.get(i).End_time), Database.GetMinutes(scheduleRecords.get(i).End_time));
                   
                    if(!TempEventTime2.toLocalDate().equals(TempEventTime1.toLocalDate()))
                    {
	               		 TempEventTime2 = TempEventTime2.plusDays(1);
                    }
                    
                    
                    Interval interval;
                    Interval LookOutSideInterval;
              	    
                    Log.i("INTERVAL", TempEventTime1 + " " +  TempEventTime2);
                    
				    // Joda-Time's Interval throws IllegalArgumentException when the end comes
				    // before the start. For example, a 23:00 to 01:00 record projects to an end at
				    // 01:00 today, which is moved to 01:00 tomorrow so the span crosses midnight.
				    try
                   {
              	 	 interval = new Interval(TempEventTime1, TempEventTime2);
                   }catch (IllegalArgumentException e)
                   {
                     //if the end time is bellow the start
              	 		TempEventTime2 = TempEventTime2.plusDays(1);
              				 
              			
              	 		Log.i("INTERVAL 2", TempEventTime1 + " " +  TempEventTime2);
                      
              	 		interval = new Interval(TempEventTime1, TempEventTime2);
                   }
				   
                    // This is the other record's real dated span. Joda-Time intervals include
                    // their start but not their end, so with another record from 10:00 to 11:00, a
                    // start at exactly 11:00 is not inside it.
                    LookOutSideInterval = new Interval(new DateTime(CurrentYearTmp, CurrentMonthTmp, CurrentDayTmp, CurrentHoursTmp, CurrentMinutesTmp), new DateTime(CurrentYearTmp2, CurrentMonthTmp2, CurrentDayTmp2, CurrentHoursTmp2, CurrentMinutesTmp2));
				   
				    DateTime TempCurrentEventTime1 = new DateTime(CurrentYearTmp, CurrentMonthTmp, CurrentDayTmp, CurrentHoursTmp, CurrentMinutesTmp);
               	 	DateTime TempCurrentEventTime2 = new DateTime(CurrentYearTmp2, CurrentMonthTmp2, CurrentDayTmp2, CurrentHoursTmp2, CurrentMinutesTmp2);
               	 	
               	 	// These are the weekdays, with Sunday as 0, of the other record's real start
               	 	// date and real end date.
               	 	int CurrentDayofWeeks = TempCurrentEventTime1.getDayOfWeek();
               	 	CurrentDayofWeeks = (CurrentDayofWeeks == 7 ? 0 : CurrentDayofWeeks);
               	 	
               	 	int CurrentDayofWeeks2 = TempCurrentEventTime2.getDayOfWeek();
               	 	CurrentDayofWeeks2 = (CurrentDayofWeeks2 == 7 ? 0 : CurrentDayofWeeks2);
				
               	 	
               	 Log.i("INTERFERE", ScheduledRecord.Repeat_record+"");
               	 	
               	 // First check: this record runs once and overlaps the other record's real span
               	 // (an endpoint inside it, or enclosing its start). It clashes if the other also runs once, or if the
               	 // other repeats on today's weekday.
               	 if(ScheduledRecord.id != CurrentID && (LookOutSideInterval.contains(TempDateTime1) || LookOutSideInterval.contains(TempDateTime2) || (TempDateTime1.isBefore(TempCurrentEventTime1) && TempDateTime2.isAfter(TempCurrentEventTime1))) && ScheduledRecord.Repeat_record.equals("."))
               	 {
               		   // The other record's stored day list, or "." if it runs once.
               		   String CurrentChosenRepeatDays =  scheduleRecords.get(i).Repeat_record;
               		   
               		   Log.i("INTERFERE", CurrentChosenRepeatDays + " " + DayofWeeks + " " + CurrentChosenRepeatDays.contains(DayofWeeks + ""));
        				
        				 if(CurrentChosenRepeatDays.equals(".")){
        					 return true;
        				}else
        				{
        					if(CurrentChosenRepeatDays.contains(DayofWeeks + ""))
        					{
        						return true;
        					}
        					
        					 
        				}
				  }
               	
               	
               	
               	// the other schedule's time span contains the start or end of this record
               	if(ScheduledRecord.id != CurrentID && (LookOutSideInterval.contains(TempDateTime1) || LookOutSideInterval.contains(TempDateTime2)) && !ScheduledRecord.Repeat_record.equals("."))
          		{
          			String CurrentChosenRepeatDays =  scheduleRecords.get(i).Repeat_record;
         				 
         				     
         			Log.i("INTERFERE 2(length) " , ScheduledRecord.Repeat_record.length() + "");
         				    	
         			// A length of 1 means a single day index such as "4". A one-off other record
         			// clashes when that day is the weekday of its start or end date. A repeating
         			// one clashes when its list contains the day.
         			if(ScheduledRecord.Repeat_record.length() == 1)
         			{
         				String TempChosenRepeatDays = ScheduledRecord.Repeat_record;
         				
         				if(CurrentChosenRepeatDays.equals("."))
         				{
         					if(TempChosenRepeatDays.equals(CurrentDayofWeeks + "") ||  TempChosenRepeatDays.equals(CurrentDayofWeeks2 + ""))
         					{
         						return true;
         					}
         				}else
         				{
         					if(CurrentChosenRepeatDays.contains(TempChosenRepeatDays))
         					{
         						return true;
         					}
         				}
         						
         					
         						 
         						
         			}else
         			{
         				// For several days, a one-off other record stands for today's weekday. For
         				// example, if this record repeats on "1,3", the other is ".", and today is
         				// Wednesday, then "3" matches and a clash is reported.
         				String[] CurrentDays =  ScheduledRecord.Repeat_record.split(",");
	    					  
	    				if(CurrentChosenRepeatDays.equals("."))
	    				{
	        			     CurrentChosenRepeatDays = DayofWeeks + "";
	    				}
	    					    	 
	    					 for(int k = 0; k < CurrentDays.length; k++)
	    					 {
	    					 
	    					     Log.i("INTERFERE 3", CurrentChosenRepeatDays + " " + CurrentDays[k]);
	    						
	    					     if(CurrentChosenRepeatDays.contains(CurrentDays[k]))
	    					     {
	    						       return true;
	    					     }  
	    					 } 
	    					  
         			     } 
         			  } 
				
				
				
				
				
              	 	
 			   	// Daily time-of-day test for a repeating record. On each shared day, it clashes if
 			   	// this start falls inside the other's span for today, or if this end projected
 			   	// onto today falls inside the other's span for today.
 			   	if(ScheduledRecord.id != CurrentID && !ScheduledRecord.Repeat_record.equals("."))
 			   	{
 			   		
 			   		 // A one-off other record is treated as happening today for the day comparison
 			   		 // below.
 			   		 String CurrentChosenRepeatDays = scheduleRecords.get(i).Repeat_record;
					 String[] ChosenRepeat = ScheduledRecord.Repeat_record.split(",");
					  
					 if(CurrentChosenRepeatDays.equals("."))
	    				{
	        			     CurrentChosenRepeatDays = DayofWeeks + "";
	    				}
					  
					 for(int k = 0; k < ChosenRepeat.length; k++)
					 {
	    					
					     Log.i("INTERFERE 4 ", CurrentChosenRepeatDays + " " + ChosenRepeat[k]);
					  
					     
					     
					     if(CurrentChosenRepeatDays.contains(ChosenRepeat[k]))
						 {
	    				   		// Both intervals here are projected onto today. For example, if
	    				   		// the other record runs 22:00 to 23:30 and this one runs 23:00 to
	    				   		// 00:30, the projected start 23:00 lies inside and a clash is
	    				   		// reported.
	    				   		if(interval.contains(EventTime1) || interval.contains(EventTime2))
	    				   		{
	    				   			
	    				   			return true;
	    				   		}
						  }  
					  } 
					  
 			   	
 			   	}else
				if(ScheduledRecord.id != CurrentID && ScheduledRecord.Repeat_record.equals("."))
      		 	{
      				 // This branch covers a one-off record compared with the other record's day
      				 // list.
      				 String CurrentChosenRepeatDays = scheduleRecords.get(i).Repeat_record;
      				 String[] ChosenRepeat = ScheduledRecord.Repeat_record.split(",");
      				
      				 // day of week of this record's start
      				 int StartDay = TempDateTime1.getDayOfWeek() ;
    				if(StartDay == 7)
      				{
    					StartDay = 0;
    				}

    				 // Compares the weekday of this record's own start date with the other's days.
    				 // A one-off other record has ".", which contains no digit, so only repeating
    				 // records can clash here.
    				 if(CurrentChosenRepeatDays.contains(StartDay + ""))
    				 {
  					   	if(interval.contains(EventTime1) || interval.contains(EventTime2))
  					   	{
  					   		return true;
  					   	}
  					   	   						
  				}
  			   }
			   
		    }
		   // Reached only when every stored schedule passed all the checks.
		   return false;
		}

    @Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// context is set first because the helpers and dialogs below all use it.
		context = this;
		
		//To remvoe the footer of the layout
		LinearLayout contenui = (LinearLayout)findViewById( R.id.Container);
		
		
		// The footer is hidden only if the inherited layout has one.
		LinearLayout footerLayout = (LinearLayout)findViewById( R.id.footerLinearLayout);
		
		if(footerLayout != null)
		{
			footerLayout.setVisibility(View.GONE);
		}
		
		
		LayoutInflater layoutInflaterAndroid = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The screen's layout is inflated into the inherited Container, so its views are looked up
        // through the returned view.
        View VieW = layoutInflaterAndroid.inflate(R.layout.activity_schedule, contenui);
        
        // Hide the drawer indicator; the toolbar navigation button closes this screen
        navigationDrawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);
        navigationDrawerFragment.mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) {
            	 finish();
            }
        });
		
		// Stations must exist before GetDataStations clears and fills it.
		Stations = new ArrayList<Station>();
		
		// Names are stored Sunday first, matching TabDays and the mapping of Sunday to 0 used in
		// the date logic.
		TabDaysName[0] = getResources().getString(R.string.Sunday);
		TabDaysName[1] = getResources().getString(R.string.Monday);
		TabDaysName[2] = getResources().getString(R.string.Tuesday);
		TabDaysName[3] = getResources().getString(R.string.Wednesday);
		TabDaysName[4] = getResources().getString(R.string.Thursday);
		TabDaysName[5] = getResources().getString(R.string.Friday);
		TabDaysName[6] = getResources().getString(R.string.Saturday);
		
		Add_new_Schedule_to_my_list = (Button) VieW.findViewById(R.id.Add_new_Schedule_to_my_list);
		Detele_all = (Button) VieW.findViewById(R.id.Detele_all);
		StartRecording = (LinearLayout) VieW.findViewById(R.id.StartRecording);
		Duration = (LinearLayout) VieW.findViewById(R.id.Duration);
		Repetation = (LinearLayout) VieW.findViewById(R.id.Repetation);
		
		textViewStartTime = (TextView) VieW.findViewById(R.id.textViewStartTime);
		textviewStartManually = (TextView) VieW.findViewById(R.id.textviewStartManually);
		textView_chosen_start_time = (TextView) VieW.findViewById(R.id.textView_chosen_start_time);
		textView_chosen_duration = (TextView) VieW.findViewById(R.id.textView_chosen_duration);
		textView_chosen_repeatation = (TextView) VieW.findViewById(R.id.textView_chosen_repeatation);
		spinner_station_choose = (Spinner) VieW.findViewById(R.id.spinner_station_choose);
		checkBox_vibrate = (CheckBox) VieW.findViewById(R.id.checkBox_vibrate);
		checkBox_noify = (CheckBox) VieW.findViewById(R.id.checkBox_noify);
		checkBox_connectivity = (CheckBox) VieW.findViewById(R.id.checkBox_connectivity);
		editText_recordingname = (EditText) VieW.findViewById(R.id.editText_recordingname);
		
		
		 // Stations are loaded before the adapter is built and before FirstLoad searches them.
		 GetDataStations();
        
        // The adapter shows Station_names, whose positions line up with Stations.
        ArrayAdapter<String> adapter_station = new ArrayAdapter<String>(Schedule_update.this,  R.layout.spinner_row, Station_names);
        spinner_station_choose.setAdapter(adapter_station);
        
        spinner_station_choose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		
		@Override
		
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		String selectedItems = parent.getItemAtPosition(position).toString();
		
		// The selected position indexes Stations directly. An "hls" media type, compared without
		// case or surrounding spaces, shows the notice about starting manually.
		ChosenStation = Stations.get(position);
		if(ChosenStation.media_type.toLowerCase().trim().equals("hls"))
		{
			textviewStartManually.setVisibility(View.VISIBLE);
		}else
		{
			textviewStartManually.setVisibility(View.GONE);
		}
		
		}
		
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		
		}
		});
        

		
		
		 // The extras must be present, because getExtras() is used without a check. "id" is the
		 // row id that the update overwrites.
		 int Mypos = getIntent().getExtras().getInt("id");
	     
		 String Station_name = getIntent().getExtras().getString("Station_name");
	     String Station_code = getIntent().getExtras().getString("Station_code");
	     String Link_id = getIntent().getExtras().getString("Link_id");
	     String listen_url = getIntent().getExtras().getString("listen_url");
	     String is_direct =  getIntent().getExtras().getString("is_direct");
	     String logo_url = getIntent().getExtras().getString("logo_url");
	     
	     
	     String Start_time = getIntent().getExtras().getString("Start_time");
	     String End_time = getIntent().getExtras().getString("End_time");
	     String duration = getIntent().getExtras().getString("duration");
	     String Repeat_record = getIntent().getExtras().getString("Repeat_record");
	     // Bundle.getShort returns 0 for a missing key, so any missing flag loads as off.
	     short active = getIntent().getExtras().getShort("active");
	     String Record_name = getIntent().getExtras().getString("Record_name");
	     short notify = getIntent().getExtras().getShort("notify");
	     short vibrate = getIntent().getExtras().getShort("vibrate");
	     short final_state = getIntent().getExtras().getShort("final_state");
	     short connectivity = getIntent().getExtras().getShort("connectivity");
	     
	     
	     // Declared final so the save listener below can pass it to GetNewScheduleData as the
	     // source of the old id.
	     final ScheduleRecords scheduleRecords = new ScheduleRecords(Mypos, Station_name, Station_code, Link_id, listen_url, is_direct, logo_url, Start_time, End_time, duration, Repeat_record, active, Record_name, notify, vibrate, final_state, connectivity);
         
          
	     // FirstLoad runs after the adapter and listener are set, so its spinner selection goes
	     // through the listener that sets ChosenStation.
	     FirstLoad(scheduleRecords); 
         
	      
         
         //Set actions
         Add_new_Schedule_to_my_list.setOnClickListener(new View.OnClickListener() 
         {
            
        	@Override
            public void onClick(View v) 
        	{
        		
        		
        		   // Recordings of HLS stations cannot be scheduled, so saving is refused with a
        		   // message.
        		   if(ChosenStation.media_type.toLowerCase().trim().equals("hls") )
        		   { 
        				
        			   Toast.makeText(context, R.string.hls_not_scheduled_rec, Toast.LENGTH_LONG).show();
        			   
        		   }else
        		   {
        			   
        		   
		               //if SELECTED OBJECT IS ONCE RECORD
		               if(SelecedDays.length() == 0)
		               {
		                                      
		                    // Only a false result from Database.checkOnceRecNotRepeating lets a
		                    // one-off save go ahead. A true result shows the same message as a
		                    // start in the past.
		                    if(Database.checkOnceRecNotRepeating(ChosenStartTime) == false)
		                    {
		                             // The service flag is cleared before saving.
		                             // NextCandidateScheduleRecording then runs even when
		                             // GetNewScheduleData has called finish(), because finish()
		                             // does not return from the listener.
		                             MyScheduleRecordingService.IsNotifFiredForNextSchedule = false;
		                             GetNewScheduleData(scheduleRecords);
		                             
		                             NextScheduleRecording.NextCandidateScheduleRecording(context, false);
		                             
		        			 }else
		        			 {
		  	        			 Toast.makeText(context, R.string.schedule_should_greater, Toast.LENGTH_LONG).show();
		                     }
		               
		               }else
		               {  
			            //if SELECTED OBJECT IS REPEATING DAYS
			            
		                   MyScheduleRecordingService.IsNotifFiredForNextSchedule = false;
		                   // A repeating schedule skips the one-off check, because its date
		                   // matters less than its weekdays.
		                   GetNewScheduleData(scheduleRecords);
		                   
		                   NextScheduleRecording.NextCandidateScheduleRecording(context, false);
		               }
                   }
        	 }
         });
         
         Detele_all.setOnClickListener(new View.OnClickListener() {
            
        	@Override
            public void onClick(View v) {
          
        		// This button closes the screen without saving anything.
        		finish();
        	}
         });
        
    
         StartRecording.setOnClickListener(new View.OnClickListener() {
            
        	@Override
            public void onClick(View v) {
     
        		// The dialog is seeded from the label, which FirstLoad or the previous dialog set
        		// to the current start.
        		ShowDateTimePicker(textView_chosen_start_time.getText().toString());
        	}
         });
     
         // Parsed once from the extras and captured as the fallback that SetDuration uses when
         // DurationTotalMinutes is 0. Integer.valueOf throws if the extra is not a number.
         final int DurationMinut = Integer.valueOf(duration);
         Duration.setOnClickListener(new View.OnClickListener() {
            
        	@Override
            public void onClick(View v) {
     
        		SetDuration(DurationMinut);
        	}
         });
         
         
         Repetation.setOnClickListener(new View.OnClickListener() {
            
        	@Override
            public void onClick(View v) {
     
        		// Each click builds a new weekday dialog seeded from TabDays.
        		Repetation();
        		
        		 
        	}
         });
         
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.

		getMenuInflater().inflate(R.menu.main, menu);

		// Returning true makes the menu appear.
		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.

		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// The settings item is consumed here without any further action.
			return true;

		}

		return super.onOptionsItemSelected(item);

	}

}
