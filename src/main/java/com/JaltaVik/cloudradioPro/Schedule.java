/*
 * Lets the user set up a timed recording of a stored radio station and saves it as a schedule
 * record with an alarm. onCreate loads the rows of the station table into two parallel lists that
 * feed the spinner, fills default start and end times, and wires three rows to dialogs for start
 * time, duration and repeat days. Those dialogs share state through fields: the start and end
 * strings in "yyyy-MM-dd HH:mm" form, the duration in minutes, and the weekday indexes in TabDays
 * and ChosenRepeatDays. The add button builds a ScheduleRecords from that state, rejects it if
 * CheckInterfere finds a clash with a stored schedule, and otherwise inserts it, sets its alarm
 * and closes the screen. Picking a start time resets the end to ten minutes later, so a duration
 * must be chosen after the start.
 */
package com.JaltaVik.cloudradioPro;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Interval;

import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.Broadcast.MyWakeUpReceiver;
import com.JaltaVik.cloudradioPro.util.StationSqlHelper;

/**
 * Relies on BaseActivity for the Container layout and the navigationDrawerFragment that onCreate
 * uses.
 */
public class Schedule extends BaseActivity {

	MyWakeUpReceiver alarm = new MyWakeUpReceiver();
	// -------Start Time---------------
	LinearLayout StartRecording;
	// -------Duration---------------
	LinearLayout Duration;
	// - Repetation--------------------------
	TextView textView_chosen_repeatation;
	// - Start Time--------------------------
	String ChosenStartTime;
	TextView textViewStartTime;
	// - End time--------------------------
	String ChosenEndTime;
	/**
	 * Shows the end time as text, not a duration; FirstLoad, UpdateEndTime and SetDuration each
	 * write it.
	 */
	TextView textView_chosen_duration;
	// - Duration--------------------------
	int DurationTotalMinutes;
	// - Start time--------------------------
	TextView textView_chosen_start_time;
	// -------Repetation---------------

	Context context;
	StationSqlHelper stationSqlHelper;
	SQLiteDatabase sqLiteDatabase;
	LinearLayout Repetation;

	// -------Checkbox---------------
	CheckBox checkBox1;
	CheckBox checkBox2;
	CheckBox checkBox3;
	CheckBox checkBox4;
	CheckBox checkBox5;
	CheckBox checkBox6;
	CheckBox checkBox7;

	LinearLayout Sunday;
	LinearLayout Monday;
	LinearLayout Tuesday;
	LinearLayout Wednesday;
	LinearLayout Thursday;
	LinearLayout Friday;
	LinearLayout Saturday;

	// - schedule reccord name----------------------------
	EditText editText_recordingname;
	// - schedule reccord options----------------------------
	CheckBox checkBox_noify;
	CheckBox checkBox_vibrate;
	CheckBox checkBox_connectivity;

	Button Add_new_Schedule_to_my_list;
	Button Detele_all;

	// - BasTime picker----------------------------
	FragmentManager fragmentManager2;
	/**
	 * Shared by ShowDateTimePicker, which replaces both with freshly inflated pickers on every
	 * call, and AddMinutes, which reads whichever pickers were built last.
	 */
	DatePicker datePicker;
	TimePicker timePicker;

	// -------Actual radio station---------------
	List<Station> Stations;
	/**
	 * Set only by the spinner listener; while it is null, GetNewScheduleData returns without
	 * saving anything.
	 */
	Station ChosenStation;
	Spinner spinner_station_choose;

	/**
	 * One flag per weekday, 1 when selected, indexed Sunday 0 through Saturday 6 to match
	 * TabDaysName and checkBox1 to checkBox7; only the repeat dialog's OK button writes it.
	 */
	private int TabDays[] = { 0, 0, 0, 0, 0, 0, 0 };
	private String TabDaysName[] = new String[7];

	/**
	 * Display form of the chosen days, built from the first three letters of each day name.
	 */
	String SelecedDays = new String("");
	ScheduleRecords scheduleRecords;

	/**
	 * Parallel to Stations: index i in both lists is the same station, which is how a spinner
	 * position maps back to a Station.
	 */
	List<String> Station_names = new ArrayList<String>();
	/**
	 * Comma-separated weekday indexes such as "1,3", or empty for a one-time recording;
	 * GetNewScheduleData turns empty into "." before saving, and CheckInterfere reads "." as
	 * one-time.
	 */
	String ChosenRepeatDays = "";
	
	
	/**
	 * Pads a value to two digits for the date strings, e.g. 7 gives "07" and 12 stays "12".
	 */
	private String AddZero(int value) {
		return (value < 10) ? "0" + value : "" + value;
	}
	/**
	 * Parses the start text back into fields, adds ten minutes and writes the result as the new
	 * end, both on screen and in ChosenEndTime. Joda carries the day, month and year over, so a
	 * start of 23:55 yields an end of 00:05 on the next day. DurationTotalMinutes is reset to 10
	 * to match, which discards any duration picked earlier.
	 */
	private void UpdateEndTime(String GetStartTime) {
		int EndYear = Database.GetYear(GetStartTime);
		int EndMonth = Database.GetMonth(GetStartTime);
		int EndDay = Database.GetDay(GetStartTime);
		int EndHour = Database.GetHours(GetStartTime);
		int EndMinut = Database.GetMinutes(GetStartTime);

		DateTime EndTimeDate = new DateTime(EndYear, EndMonth, EndDay, EndHour, EndMinut);
		EndTimeDate=EndTimeDate.plusMinutes(10);

		String EndUpDate = EndTimeDate.getYear() + "-" + AddZero(EndTimeDate.getMonthOfYear()) + "-" + AddZero(EndTimeDate.getDayOfMonth()) + " "
				+ AddZero(EndTimeDate.getHourOfDay()) + ":" + AddZero(EndTimeDate.getMinuteOfHour());
		
		textView_chosen_duration.setText(EndUpDate);
		ChosenEndTime=EndUpDate;
		DurationTotalMinutes=10;
	}

	/**
	 * Fills the defaults shown when the screen opens: start five minutes from now, end ten minutes
	 * after that, and a one-time repeat label. Example: at 14:53 the start is 14:58 and the end
	 * 15:08, with DurationTotalMinutes matching at 10.
	 */
	private void FirstLoad() {

		DateTime currDate = new DateTime().plusMinutes(5);
		String StartupDate = currDate.getYear() + "-" + AddZero(currDate.getMonthOfYear()) + "-" + AddZero(currDate.getDayOfMonth()) + " "
				+ AddZero(currDate.getHourOfDay()) + ":" + AddZero(currDate.getMinuteOfHour());

		textView_chosen_start_time.setText(StartupDate);

		// currDate is reassigned because Joda DateTime is immutable and plusMinutes returns a new
		// value.
		currDate=currDate.plusMinutes(10);
		String EndUpDate = currDate.getYear() + "-" + AddZero(currDate.getMonthOfYear()) + "-" + AddZero(currDate.getDayOfMonth()) + " "
				+ AddZero(currDate.getHourOfDay()) + ":" + AddZero(currDate.getMinuteOfHour());

		textView_chosen_duration.setText(EndUpDate);
		textView_chosen_repeatation.setText(context.getResources().getString(R.string.schedule_once));
		
		ChosenStartTime=StartupDate;
		ChosenEndTime=EndUpDate;
		DurationTotalMinutes=10;
	}
	private void InitTimersPicker() {
		DateTime currDate = new DateTime().plusMinutes(5);
		datePicker.updateDate(currDate.getYear(), currDate.getMonthOfYear(),  currDate.getDayOfMonth());
		timePicker.setCurrentHour(currDate.getHourOfDay());
		timePicker.setCurrentMinute(currDate.getMinuteOfDay());
	}
	/**
	 * Reads the date and time held by the pickers and returns it moved forward by the given
	 * minutes. DatePicker months count from zero, hence the +1 before building the Joda value.
	 * When either picker is still null, fresh ones are inflated from the same layout just so there
	 * is something to read, and five extra minutes are added on top.
	 */
	private DateTime AddMinutes(int Minutes) {
		int addM=0;
		if(timePicker==null || datePicker==null){
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.datetimepick, null, false);
			datePicker = (DatePicker) view.findViewById(R.id.datePicker);
			timePicker = (TimePicker) view.findViewById(R.id.timePicker);
			addM=5;
		}
		
		DateTime dateTime = new DateTime(datePicker.getYear(),datePicker.getMonth()+1,  datePicker.getDayOfMonth(), timePicker.getCurrentHour(),timePicker.getCurrentMinute());
		Log.i("Datetime", datePicker.getYear()+" "+datePicker.getMonth()+" "+datePicker.getDayOfMonth()+" "+timePicker.getCurrentHour()+" "+timePicker.getCurrentMinute());
		return(dateTime.plusMinutes(Minutes+addM));
	}

	/**
	 * Opens a dialog with date and time pickers preset from the given start text and, on OK,
	 * stores the chosen start if it lies in the future. The pickers stay in fields, so later calls
	 * to AddMinutes read this dialog's values.
	 */
	private void ShowDateTimePicker(String StartUpDate) {

		///////////////////////Date time picker /////////////

		int StartYear = Database.GetYear(StartUpDate);
		// The text holds a 1-based month while DatePicker counts months from zero, so one is taken
		// off here and added back when the pickers are read.
		int StartMonth = Database.GetMonth(StartUpDate) - 1;
		int StartDay = Database.GetDay(StartUpDate);
		int StartHour = Database.GetHours(StartUpDate);
		int StartMinut = Database.GetMinutes(StartUpDate);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.datetimepick, null, false);

		datePicker = (DatePicker) view.findViewById(R.id.datePicker);
		timePicker = (TimePicker) view.findViewById(R.id.timePicker);
		timePicker.setIs24HourView(true);
		// The minimum sits one second in the past so today's date stays selectable while earlier
		// days are blocked.
		datePicker.setMinDate(System.currentTimeMillis() - 1000);
		datePicker.updateDate(StartYear, StartMonth, StartDay);
		timePicker.setCurrentHour(StartHour);
		timePicker.setCurrentMinute(StartMinut);

		AlertDialog.Builder alert;
		alert = new AlertDialog.Builder(context, R.style.DialogBoxStyle);

		alert.setView(view);
		alert.setTitle(R.string.schedule_choose);

		alert.setPositiveButton(R.string.schedule_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				// Rebuilds the chosen moment, with zero seconds, to compare it against the clock.
				// Example: at 10:15:30, picking 10:15 gives 10:15:00, which is not after now, so
				// the else branch runs.
				DateTime CheckDate = new DateTime(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
						timePicker.getCurrentMinute());
				if (CheckDate.isAfterNow()) {
					ChosenStartTime = datePicker.getYear() + "-" + AddZero(datePicker.getMonth() + 1) + "-" + AddZero(datePicker.getDayOfMonth()) + " ";

					ChosenStartTime += (timePicker.getCurrentHour() < 10) ? "0" + timePicker.getCurrentHour() : "" + timePicker.getCurrentHour();
					ChosenStartTime += ":";
					ChosenStartTime += (timePicker.getCurrentMinute() < 10) ? "0" + timePicker.getCurrentMinute() : "" + timePicker.getCurrentMinute();
					textView_chosen_start_time.setText(ChosenStartTime);
					
					// A new start always resets the end to ten minutes later, so a duration picked
					// before this is lost.
					UpdateEndTime(ChosenStartTime);
					Log.i("TIME_DATE:", "" + datePicker.getYear());
					Log.i("TIME_DATE:", "" + timePicker.getCurrentHour());
					if (dialog != null) {
						dialog.dismiss();
					}
				} else {
					// A past or present choice is replaced by one minute from now and the user is
					// warned; the start label and the end are updated the same way as for a valid
					// choice.
					DateTime currDate = new DateTime().plusMinutes(1);
					ChosenStartTime = currDate.getYear() + "-" + AddZero(currDate.getMonthOfYear()) + "-" + AddZero(currDate.getDayOfMonth()) + " ";
					ChosenStartTime += AddZero(currDate.getHourOfDay());
					ChosenStartTime += ":" + AddZero(currDate.getMinuteOfHour());
					textView_chosen_start_time.setText(ChosenStartTime);
					UpdateEndTime(ChosenStartTime);

					Toast.makeText(context, R.string.schedule_should_greater, Toast.LENGTH_LONG).show();
				}
			}
		});
		alert.setNegativeButton(R.string.schedule_cancel3, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		alert.show();

		
	}

	/*---------------------Get Data from sqleborad -----------------------*/
	public void GetDataStations() {

		// Reloads Stations and Station_names from the station table, sorted by name. Stations must
		// already be assigned; onCreate creates it just before the first call.
		int StationId;
		String name;
		String station_code;
		String frequency;
		String location;
		String slogan;
		String band;
		String url;
		String telephone;
		String email;

		String logo;
		String countryCode;
		String description;

		String mailing_address;

		String language;
		String language_id;

		String genre_id;
		String genre_name;
		String region_id;
		String region_name;

		String tz;
		String tz_offset;
		String content_classification;

		int link_id;
		String listen_url;
		String bitrate;
		String media_type;
		String is_direct;

		String twitter_id;

		// maping station details
		Cursor cursor = null;
		try {
			Log.i("GetDataStations", "CALLED");
			// Both lists are cleared first so a later call replaces the spinner's items rather
			// than appending to them.
			Stations.clear();
			Station_names.clear();
			stationSqlHelper = new StationSqlHelper(context);
			sqLiteDatabase = stationSqlHelper.getWritableDatabase();

			// All columns are requested, so the indexes read below follow the table's column
			// order; a change to that order would shift every field.
			cursor = sqLiteDatabase.query("station", null, null, null, null, null, "name ASC");

			while (cursor.moveToNext()) {
				StationId = cursor.getInt(0);
				station_code = cursor.getString(1);
				name = cursor.getString(2);
				slogan = cursor.getString(3);
				frequency = cursor.getString(4);
				band = cursor.getString(5);

				url = cursor.getString(6);
				twitter_id = cursor.getString(7);
				logo = cursor.getString(8);
				location = cursor.getString(9);
				countryCode = cursor.getString(10);
				description = cursor.getString(11);

				email = cursor.getString(12);
				telephone = cursor.getString(13);

				mailing_address = cursor.getString(14);

				language = cursor.getString(15);
				language_id = cursor.getString(16);

				genre_id = cursor.getString(17);
				genre_name = cursor.getString(18);

				region_id = cursor.getString(19);
				region_name = cursor.getString(20);

				tz = cursor.getString(21);
				tz_offset = cursor.getString(22);

				content_classification = cursor.getString(23);

				link_id = cursor.getInt(24);
				listen_url = cursor.getString(25);

				bitrate = cursor.getString(26);
				media_type = cursor.getString(27);
				is_direct = cursor.getString(28);

				cursor.getLong(29);

				Station DetailsStation = new Station(StationId, station_code, name, slogan, frequency, band, url, twitter_id, logo, location, countryCode,
						description, email, telephone, mailing_address, language, language_id, genre_id, genre_name, region_id, region_name, tz, tz_offset,
						content_classification, link_id, listen_url, bitrate, media_type, is_direct, null);

				// Added in the same pass as its name so both lists keep the same order.
				Stations.add(DetailsStation);
				Station_names.add(name);
			}
		} catch (OutOfMemoryError e) {
			// Handle the error
			e.printStackTrace();
		} catch (Exception e2) {
		} finally {
			// Runs after success or failure. Any exception other than OutOfMemoryError is caught
			// with no action, leaving the lists holding whatever rows were read before it.
			if (cursor != null)
				cursor.close();
			if (stationSqlHelper != null)
				stationSqlHelper.close();
		}

	}

	/*---------------------------------------------------------------------*/
	private void Repetation() {

		// The dialog is rebuilt from the layout on each call, so its checkboxes start from TabDays
		// and any changes made before Cancel are dropped.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.repeat_record, null, false);
		checkBox1 = (CheckBox) view.findViewById(R.id.checkBox1);
		checkBox2 = (CheckBox) view.findViewById(R.id.checkBox2);
		checkBox3 = (CheckBox) view.findViewById(R.id.checkBox3);
		checkBox4 = (CheckBox) view.findViewById(R.id.checkBox4);
		checkBox5 = (CheckBox) view.findViewById(R.id.checkBox5);
		checkBox6 = (CheckBox) view.findViewById(R.id.checkBox6);
		checkBox7 = (CheckBox) view.findViewById(R.id.checkBox7);

		checkBox1.setChecked((TabDays[0] == 1));
		checkBox2.setChecked((TabDays[1] == 1));
		checkBox3.setChecked((TabDays[2] == 1));
		checkBox4.setChecked((TabDays[3] == 1));
		checkBox5.setChecked((TabDays[4] == 1));
		checkBox6.setChecked((TabDays[5] == 1));
		checkBox7.setChecked((TabDays[6] == 1));

		Sunday = (LinearLayout) view.findViewById(R.id.Sunday);
		Monday = (LinearLayout) view.findViewById(R.id.Monday);
		Tuesday = (LinearLayout) view.findViewById(R.id.Tuesday);
		Wednesday = (LinearLayout) view.findViewById(R.id.Wednesday);
		Thursday = (LinearLayout) view.findViewById(R.id.Thursday);
		Friday = (LinearLayout) view.findViewById(R.id.Friday);
		Saturday = (LinearLayout) view.findViewById(R.id.Saturday);

		// Tapping anywhere on a day's row flips that day's checkbox; the seven rows follow the
		// same Sunday-to-Saturday order as the checkboxes.
		Sunday.setOnClickListener(new LinearLayout.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkBox1.isChecked())
					checkBox1.setChecked(false);
				else
					checkBox1.setChecked(true);

			}
		});
		Monday.setOnClickListener(new LinearLayout.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkBox2.isChecked())
					checkBox2.setChecked(false);
				else
					checkBox2.setChecked(true);

			}
		});
		Tuesday.setOnClickListener(new LinearLayout.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkBox3.isChecked())
					checkBox3.setChecked(false);
				else
					checkBox3.setChecked(true);

			}
		});
		Wednesday.setOnClickListener(new LinearLayout.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkBox4.isChecked())
					checkBox4.setChecked(false);
				else
					checkBox4.setChecked(true);

			}
		});
		Thursday.setOnClickListener(new LinearLayout.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkBox5.isChecked())
					checkBox5.setChecked(false);
				else
					checkBox5.setChecked(true);

			}
		});
		Friday.setOnClickListener(new LinearLayout.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkBox6.isChecked())
					checkBox6.setChecked(false);
				else
					checkBox6.setChecked(true);

			}
		});
		Saturday.setOnClickListener(new LinearLayout.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkBox7.isChecked())
					checkBox7.setChecked(false);
				else
					checkBox7.setChecked(true);

			}
		});
		///////////////////////////alert///////////////////////
		AlertDialog.Builder alert;
		alert = new AlertDialog.Builder(context);

		alert.setView(view);

		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				if (dialog != null) {
					dialog.dismiss();
				}

				// TabDays is written only here, on OK, so it always reflects the last confirmed
				// choice.
				TabDays[0] = (checkBox1.isChecked()) ? 1 : 0;
				TabDays[1] = (checkBox2.isChecked()) ? 1 : 0;
				TabDays[2] = (checkBox3.isChecked()) ? 1 : 0;
				TabDays[3] = (checkBox4.isChecked()) ? 1 : 0;
				TabDays[4] = (checkBox5.isChecked()) ? 1 : 0;
				TabDays[5] = (checkBox6.isChecked()) ? 1 : 0;
				TabDays[6] = (checkBox7.isChecked()) ? 1 : 0;

				SelecedDays = "";
				ChosenRepeatDays = "";
				// Example: with Monday and Wednesday checked and English day names, the loop
				// yields "Mon,Wed," and "1,3,", and the trailing commas are cut below to give
				// "Mon,Wed" and "1,3".
				for (int i = 0; i < 7; i++) {
					if (TabDays[i] == 1) {
						SelecedDays += TabDaysName[i].substring(0, 3) + ",";
						ChosenRepeatDays += i + ",";
					}
				}
				// No day checked leaves both strings empty, which later means a one-time
				// recording.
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
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				if (dialog != null) {
					dialog.dismiss();
				}

			}
		});
		alert.show();
	}

	/*---------------------------------------------*/
	private void SetDuration() {

		// Uses a 24-hour TimePicker as an hours-and-minutes duration, preset to 0:10 to match the
		// default ten-minute span.
		AlertDialog.Builder alert;
		alert = new AlertDialog.Builder(context, R.style.DialogBoxStyle);

		final TimePicker DurationPicker = new TimePicker(context);
		DurationPicker.setCurrentHour(0);
		DurationPicker.setCurrentMinute(10);
		DurationPicker.setIs24HourView(true);
		alert.setView(DurationPicker);

		alert.setTitle(R.string.schedule_duration);
		alert.setPositiveButton(R.string.schedule_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				if (dialog != null) {
					dialog.dismiss();
				}
				// Example: 1:30 gives 90 minutes. The end is measured from ChosenStartTime, the start
				// kept (a past start in the pickers was moved to one minute from now).
				DurationTotalMinutes = DurationPicker.getCurrentHour() * 60 + DurationPicker.getCurrentMinute();
				// Because the end is built from ChosenStartTime, 0:00 gives an end equal to the
				// start, and 2:15 from a 22:00 start gives 00:15 on the next day.
				DateTime EndDateTime = new DateTime(Database.GetYear(ChosenStartTime), Database.GetMonth(ChosenStartTime), Database.GetDay(ChosenStartTime),
						Database.GetHours(ChosenStartTime), Database.GetMinutes(ChosenStartTime)).plusMinutes(DurationTotalMinutes);
				ChosenEndTime= EndDateTime.getYear() + "-" + AddZero(EndDateTime.getMonthOfYear()) + "-" + AddZero(EndDateTime.getDayOfMonth()) + " "
						+ AddZero(EndDateTime.getHourOfDay()) + ":" + AddZero(EndDateTime.getMinuteOfHour());
				textView_chosen_duration.setText(ChosenEndTime);
			}
		});
		alert.setNegativeButton(R.string.schedule_cancel_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		alert.show();
	}


	/**
	 * Collects the screen's state into a ScheduleRecords, then saves it and sets its alarm only if
	 * CheckInterfere finds no clash; on a clash the screen stays open with a warning.
	 */
	private void GetNewScheduleData() {
		short Active;

		if (ChosenStation == null)
			return;

		// An empty repeat list is stored as ".", which marks a one-time recording everywhere
		// below.
		ChosenRepeatDays = ChosenRepeatDays.equals("") ? "." : ChosenRepeatDays;

		Log.i("scheduleRecords-ChosenStation.name", ChosenStation.name);
		Log.i("scheduleRecords-ChosenStation.station_code", ChosenStation.station_code);
		Log.i("scheduleRecords-ChosenStation.link_id", "" + ChosenStation.link_id);
		Log.i("scheduleRecords-ChosenStation.listen_url", ChosenStation.listen_url);
		Log.i("scheduleRecords-ChosenStation.is_direct", ChosenStation.is_direct);
		Log.i("scheduleRecords-ChosenStation.logo", ChosenStation.logo);
		Log.i("scheduleRecords-ChosenStartTime", ChosenStartTime);
		Log.i("scheduleRecords-ChosenEndTime", ChosenEndTime);
		Log.i("scheduleRecords-DurationTotalMinutes", DurationTotalMinutes + "");
		Log.i("scheduleRecords-ChosenRepeatDays", ChosenRepeatDays);

		// A one-time record is always active; a repeating one is active only when today's weekday
		// is among its days.
		Active = 1;
		if (!ChosenRepeatDays.equals(".")) {
			DateTime dateTime = new DateTime();
			int GetDayOfTheWeek = dateTime.getDayOfWeek();
			// Joda numbers Monday 1 to Sunday 7; turning 7 into 0 gives the same Sunday-0 indexes
			// that TabDays uses. Example: repeat "1,3" on a Wednesday gives 3, which is contained,
			// so Active is 1; on a Sunday it gives 0 and Active is 0.
			GetDayOfTheWeek = (GetDayOfTheWeek == 7) ? 0 : GetDayOfTheWeek;

			Active = (short) (CheckifToDayIsTheDay(ChosenRepeatDays, GetDayOfTheWeek + "") ? 1 : 0);
		}

		String GetRecName;
		// Names shorter than three characters, empty ones included, fall back to the station name.
		if (editText_recordingname.getText().equals("") || editText_recordingname.getText().toString().length() < 3)
			GetRecName = ChosenStation.name;
		else
			GetRecName = editText_recordingname.getText().toString();

		short Notify;
		if (checkBox_noify.isChecked())
			Notify = 1;
		else
			Notify = 0;
		short Vibrate;
		if (checkBox_vibrate.isChecked())
			Vibrate = 1;
		else
			Vibrate = 0;
		short connectivity;
		if (checkBox_connectivity.isChecked())
			connectivity = 1;
		else
			connectivity = 0;

		// Times, duration and repeat days are passed as strings; the Notify, Vibrate and
		// connectivity shorts are 0 or 1 from the three checkboxes.
		scheduleRecords = new ScheduleRecords(ChosenStation.name, ChosenStation.station_code, ChosenStation.link_id + "", ChosenStation.listen_url,
				ChosenStation.is_direct, ChosenStation.logo, ChosenStartTime, ChosenEndTime, DurationTotalMinutes + "", ChosenRepeatDays + "", Active,
				GetRecName, Notify, Vibrate, (short) (0),connectivity);

		// Check for interference
		boolean InterfereBool = CheckInterfere(scheduleRecords);
		if (!InterfereBool) {

			// The insert comes before the alarm, which is set from the start's hour and minute and
			// the record's id.
			Database.InsertNewScheduleRecording(Schedule.this, scheduleRecords);
			Database.SetAlarm(context, Database.GetHours(scheduleRecords.Start_time),Database.GetMinutes(scheduleRecords.Start_time), scheduleRecords.id);
			// finish only closes the screen once this method has returned, so the click handler's
			// service start still runs afterwards.
			finish();
		} else
			Toast.makeText(Schedule.this, R.string.schedule_interfere, Toast.LENGTH_LONG).show();
	}

	/**
	 * A plain substring test, which matches whole days because each index is a single digit
	 * between commas.
	 */
	private boolean CheckifToDayIsTheDay(String RepeatDays, String Today) {
		return RepeatDays.contains(Today) ? true : false;
	}

	/**
	 * Returns true when the new record would overlap any stored schedule, comparing real dated
	 * spans for one-time records and clock times placed on today's date for repeating ones. An
	 * empty stored list returns false. Joda intervals include their start and exclude their end,
	 * which decides the edge cases below.
	 */
	private boolean CheckInterfere(ScheduleRecords SinglescheduleRecords) {

		int StartYear;
		int StartMonth;
		int StartDay;
		int StartHour;
		int StartMinut;
		int EndYear;
		int EndMonth;
		int EndDay;
		int EndHour;
		int EndMinut;

		Interval interval;// stored record
		Interval interval_REPEAT;// stored record's times placed on today's date

		// Actual start and end of the new record, dates included.
		DateTime getCurrentStartDate = new DateTime(Database.GetYear(SinglescheduleRecords.Start_time), Database.GetMonth(SinglescheduleRecords.Start_time),
				Database.GetDay(SinglescheduleRecords.Start_time), Database.GetHours(SinglescheduleRecords.Start_time),
				Database.GetMinutes(SinglescheduleRecords.Start_time));
		DateTime getCurrentEndDate = new DateTime(Database.GetYear(SinglescheduleRecords.End_time), Database.GetMonth(SinglescheduleRecords.End_time),
				Database.GetDay(SinglescheduleRecords.End_time), Database.GetHours(SinglescheduleRecords.End_time),
				Database.GetMinutes(SinglescheduleRecords.End_time));

		// The stored schedules are checked in turn, and the first clash found ends the search.
		List<ScheduleRecords> scheduleRecordses = Database.LoadSchedulesList(Schedule.this, 0);

		DateTime dateTime = new DateTime();
		// The new record's clock times moved onto today's date, so repeating schedules are
		// compared by time alone, whatever day they were first set for.
		DateTime getCurrentStartDateREPEAT = new DateTime(dateTime.getYear(), dateTime.getMonthOfYear(), dateTime.getDayOfMonth(),
				Database.GetHours(SinglescheduleRecords.Start_time), Database.GetMinutes(SinglescheduleRecords.Start_time));
		DateTime getCurrentEndDateREPEAT = new DateTime(dateTime.getYear(), dateTime.getMonthOfYear(), dateTime.getDayOfMonth(),
				Database.GetHours(SinglescheduleRecords.End_time), Database.GetMinutes(SinglescheduleRecords.End_time));

		// Today's weekday index, Sunday 0, matching the stored repeat strings.
		int GetDayOfTheWeek = dateTime.getDayOfWeek();
		GetDayOfTheWeek = (GetDayOfTheWeek == 7) ? 0 : GetDayOfTheWeek;

		for (int i = 0; i < scheduleRecordses.size(); i++) {

			StartYear = Database.GetYear(scheduleRecordses.get(i).Start_time);
			StartMonth = Database.GetMonth(scheduleRecordses.get(i).Start_time);
			StartDay = Database.GetDay(scheduleRecordses.get(i).Start_time);
			StartHour = Database.GetHours(scheduleRecordses.get(i).Start_time);
			StartMinut = Database.GetMinutes(scheduleRecordses.get(i).Start_time);

			EndYear = Database.GetYear(scheduleRecordses.get(i).End_time);
			EndMonth = Database.GetMonth(scheduleRecordses.get(i).End_time);
			EndDay = Database.GetDay(scheduleRecordses.get(i).End_time);
			EndHour = Database.GetHours(scheduleRecordses.get(i).End_time);
			EndMinut = Database.GetMinutes(scheduleRecordses.get(i).End_time);
			// Repeat Dates
			DateTime getscheduleRecordsesStartDateREPEAT = new DateTime(dateTime.getYear(), dateTime.getMonthOfYear(), dateTime.getDayOfMonth(), Database.GetHours(scheduleRecordses.get(i).Start_time), Database.GetMinutes(scheduleRecordses.get(i).Start_time));
			
			DateTime getscheduleRecordsesEndDateREPEAT = new DateTime(dateTime.getYear(), dateTime.getMonthOfYear(), dateTime.getDayOfMonth(),Database.GetHours(scheduleRecordses.get(i).End_time), Database.GetMinutes(scheduleRecordses.get(i).End_time));

			Log.i("INTERVAL",getscheduleRecordsesStartDateREPEAT+" "+getscheduleRecordsesEndDateREPEAT);
			// Builds the stored record's times on today's date. For an overnight record such as
			// 23:30 to 00:30 the end lands before the start and Interval throws
			// IllegalArgumentException, so the catch moves the end one day on, giving 23:30 today
			// to 00:30 tomorrow.
			try
			{
				
				interval_REPEAT = new Interval(getscheduleRecordsesStartDateREPEAT, getscheduleRecordsesEndDateREPEAT);
			}
			catch(IllegalArgumentException e)
			{
				// if end date is in the next day then we need this for overnight recording
				getscheduleRecordsesEndDateREPEAT=getscheduleRecordsesEndDateREPEAT.plusDays(1);
				Log.i("INTERVAL 2",getscheduleRecordsesStartDateREPEAT+" "+getscheduleRecordsesEndDateREPEAT);
				interval_REPEAT = new Interval(getscheduleRecordsesStartDateREPEAT, getscheduleRecordsesEndDateREPEAT);
			}

			// The stored record's real span with its dates.
			interval = new Interval(new DateTime(StartYear, StartMonth, StartDay, StartHour, StartMinut), new DateTime(EndYear, EndMonth, EndDay, EndHour, EndMinut));

			DateTime storedDateDeb = new DateTime(StartYear, StartMonth, StartDay, StartHour, StartMinut);
			DateTime storedDateFin = new DateTime(EndYear, EndMonth, EndDay, EndHour, EndMinut);

			// Weekday indexes of the stored start and end, Sunday 0, used when a single-day repeat
			// is compared with a one-time stored record.
			int GetDayInWeekStrt = (storedDateDeb.getDayOfWeek() == 7) ? 0 : storedDateDeb.getDayOfWeek();
			int GetDayInWeekEnd = (storedDateFin.getDayOfWeek() == 7) ? 0 : storedDateFin.getDayOfWeek();

			// Example for the first case below: against a stored 10:00 to 10:10, a new 09:50 to
			// 10:00 clashes because its end equals the included stored start, 10:10 to 10:20 does
			// not because the stored end is excluded, and 09:50 to 10:30 clashes by covering the
			// whole stored span.
			Log.i("INTERFERE",SinglescheduleRecords.Repeat_record+"");
			
			// A new one-time record whose span overlaps the stored span clashes if the
			// stored record is also one-time, or if it repeats on today's weekday index.
			if ((interval.contains(getCurrentStartDate) || interval.contains(getCurrentEndDate)
					|| (getCurrentStartDate.isBefore(interval.getStart()) && !getCurrentEndDate.isBefore(interval.getEnd())))
					&& (SinglescheduleRecords.Repeat_record.equals("."))) {

				String GetrepDays = scheduleRecordses.get(i).Repeat_record;// repeat days of the stored record

				Log.i("INTERFERE",GetrepDays+" "+GetDayOfTheWeek+" "+GetrepDays.contains(GetDayOfTheWeek+""));
				
				if (GetrepDays.equals(".")) {
					return true;
				} else if (GetrepDays.contains(GetDayOfTheWeek + "")) {
					return true;
				}

			}

			// Second case: the real spans overlap and the new record repeats. Only a new start or
			// end inside the stored span counts here, not a new span covering the stored one.
			if ((interval.contains(getCurrentStartDate) || interval.contains(getCurrentEndDate)) && !(SinglescheduleRecords.Repeat_record.equals("."))) {
				String GetrepDays = scheduleRecordses.get(i).Repeat_record;

				Log.i("INTERFERE 2(length) ",SinglescheduleRecords.Repeat_record.length()+"");
				
				// A repeat string of length 1 is a single day such as "3"; a longer one holds
				// commas, such as "1,3", and is split into days.
				if (SinglescheduleRecords.Repeat_record.length() != 1) {
					String[] R = SinglescheduleRecords.Repeat_record.split(",");

					// A stored one-time record stands in as today's weekday index, so it clashes
					// when the new days include today.
					GetrepDays = GetrepDays.equals(".") ? GetDayOfTheWeek + "" : GetrepDays;

					for (int j = 0; j < R.length; j++) {
						String GetTheDay = R[j];
						Log.i("INTERFERE 3 ",GetrepDays+" "+GetTheDay);
						if (GetrepDays.contains(GetTheDay)) {

							return true;
						}

					}

				} else {
					// Single new day: against a one-time stored record it clashes when it equals
					// the weekday of the stored start or end; against a repeating one, when that
					// day is in the stored list.
					String TheRepDayIs = SinglescheduleRecords.Repeat_record;

					if (GetrepDays.equals(".")) {
						if (TheRepDayIs.equals(GetDayInWeekStrt + "") || TheRepDayIs.equals(GetDayInWeekEnd + "")) {

							return true;
						}
					} else if (GetrepDays.contains(TheRepDayIs)) {// includes, e.g. [..,1,..]

						return true;
					}

				}

			}

			// Third case: the real spans don't overlap and the new record repeats, so times are
			// compared on today's date instead. Example: new repeat "1,3" from 08:00 to 08:30
			// against a stored repeat "1" from 08:15 to 09:00; day 1 matches and the new end 08:30
			// falls inside 08:15 to 09:00, so it clashes.
			if ((!interval.contains(getCurrentStartDate) && !interval.contains(getCurrentEndDate)) && !(SinglescheduleRecords.Repeat_record.equals("."))) {
				String GetrepDays = scheduleRecordses.get(i).Repeat_record;

				String[] R = SinglescheduleRecords.Repeat_record.split(",");// days in string array
				GetrepDays = (GetrepDays.equals(".")) ? GetDayOfTheWeek + "" : GetrepDays;
				for (int j = 0; j < R.length; j++) {
					String GetTheDay = R[j];
					
					Log.i("INTERFERE 4 ",GetrepDays+" "+GetTheDay);
					
					if (GetrepDays.contains(GetTheDay) && (interval_REPEAT.contains(getCurrentStartDateREPEAT)||interval_REPEAT.contains(getCurrentEndDateREPEAT))) {
						return true;
					}
				}

			}

			// Fourth case: a one-time new record against a repeating stored one, matched on the
			// weekday of the new start with times on today's date. A stored "." holds no digit, so
			// one-time stored records never match here and are left to the first case.
			if (SinglescheduleRecords.Repeat_record.equals(".")) {

				String GetrepDays = scheduleRecordses.get(i).Repeat_record;

				String[] R = SinglescheduleRecords.Repeat_record.split(",");
				int ToDay = getCurrentStartDate.getDayOfWeek();
				ToDay = ToDay == 7 ? ToDay = 0 : ToDay;

				if (SinglescheduleRecords.Repeat_record.equals(".")) {

					
					if (GetrepDays.contains(""+ToDay) && (interval_REPEAT.contains(getCurrentStartDateREPEAT)||interval_REPEAT.contains(getCurrentEndDateREPEAT))) {
						return true;
					}
				}

			}

		}

		// Reached only when no stored record matched any case.
		return false;
	}

	/**
	 * Builds the screen inside the base layout's Container, loads stations, sets the defaults and
	 * wires every control. The order matters: GetDataStations needs Stations created, and
	 * FirstLoad needs the text views found above it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		context = this;

		LinearLayout item = (LinearLayout) findViewById(R.id.Container);
	 	LinearLayout itemfooter = (LinearLayout) findViewById(R.id.footerLinearLayout);
		// The footer is hidden only when the base layout has one.
		if(itemfooter!=null)itemfooter.setVisibility(View.GONE);

		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a non-null root, inflate attaches the layout to Container and returns Container, so
		// the lookups below search within it.
		View view = mInflater.inflate(R.layout.activity_schedule, item);
		// The drawer indicator is turned off so the toolbar's navigation button acts as back and
		// closes the screen.
		navigationDrawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);
		navigationDrawerFragment.mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		/*-----------------------------------------------------------------------*/

		Stations = new ArrayList<Station>();

		// Filled Sunday first so index i names the same day as TabDays[i]; the repeat dialog shows
		// the first three letters of each.
		TabDaysName[0] = getResources().getString(R.string.Sunday);
		TabDaysName[1] = getResources().getString(R.string.Monday);
		TabDaysName[2] = getResources().getString(R.string.Tuesday);
		TabDaysName[3] = getResources().getString(R.string.Wednesday);
		TabDaysName[4] = getResources().getString(R.string.Thursday);
		TabDaysName[5] = getResources().getString(R.string.Friday);
		TabDaysName[6] = getResources().getString(R.string.Saturday);

		Add_new_Schedule_to_my_list = (Button) view.findViewById(R.id.Add_new_Schedule_to_my_list);
		Detele_all = (Button) view.findViewById(R.id.Detele_all);

		StartRecording = (LinearLayout) view.findViewById(R.id.StartRecording);
		Duration = (LinearLayout) view.findViewById(R.id.Duration);
		Repetation = (LinearLayout) view.findViewById(R.id.Repetation);

		textViewStartTime = (TextView) view.findViewById(R.id.textViewStartTime);
		textView_chosen_start_time = (TextView) view.findViewById(R.id.textView_chosen_start_time);
		textView_chosen_duration = (TextView) view.findViewById(R.id.textView_chosen_duration);
		textView_chosen_repeatation = (TextView) view.findViewById(R.id.textView_chosen_repeatation);

		spinner_station_choose = (Spinner) view.findViewById(R.id.spinner_station_choose);

		checkBox_vibrate = (CheckBox) view.findViewById(R.id.checkBox_vibrate);
		checkBox_noify = (CheckBox) view.findViewById(R.id.checkBox_noify);
		checkBox_connectivity = (CheckBox) view.findViewById(R.id.checkBox_connectivity);
		editText_recordingname = (EditText) view.findViewById(R.id.editText_recordingname);

		/*-----------------------Get Data from sqlitedatabase-------------------------------------------------*/

		GetDataStations();

		// The adapter shows Station_names in the same order as Stations, so a spinner position
		// indexes Stations directly.
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_row, Station_names);
		spinner_station_choose.setAdapter(dataAdapter);
		spinner_station_choose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				parent.getItemAtPosition(position).toString();
				// With no stations loaded nothing can be selected, so ChosenStation stays null and
				// the add button saves nothing.
				ChosenStation = Stations.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		FirstLoad();
		Add_new_Schedule_to_my_list.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The notification flag is cleared and the wake lock taken before the record is
				// built, so both happen even when the record is rejected as a clash.
				MyScheduleRecordingService.IsNotifFiredForNextSchedule = false;
				StaticWakeLock.lockOn(context);
				GetNewScheduleData();
				// Start the schedule service if it isn't running
				if (!MyScheduleRecordingService.IsScheduleServiceActive) {
					// Service Create
					Intent i = new Intent(getApplicationContext(), MyScheduleRecordingService.class);
					startService(i);
				}

			}
		});
		Detele_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the screen without saving anything.
				finish();
			}
		});

		StartRecording.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The dialog is preset from the start currently on screen, so reopening it shows
				// the last accepted value.
				ShowDateTimePicker(textView_chosen_start_time.getText().toString());

			}
		});

		Duration.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				SetDuration();

			}
		});
		Repetation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Repetation();

			}
		});

		// Start the schedule service if it isn't running
		if (!MyScheduleRecordingService.IsScheduleServiceActive) {
			// Service Create
			Intent i = new Intent(getApplicationContext(), MyScheduleRecordingService.class);
			// The schedule service is also started when the screen opens, whenever its flag says
			// it isn't running, whether or not anything gets saved.
			startService(i);
		}

	}

}
