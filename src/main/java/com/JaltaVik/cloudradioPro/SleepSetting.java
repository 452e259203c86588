/*
 * Dialog fragment for setting or cancelling a sleep timer run by MySleepService, with state kept
 * in the "Sleep_Setting" preferences. onCreateDialog first clears a stale enabled flag when the
 * service is not running. It then registers a receiver for the service's countdown broadcasts and
 * builds one of two views. When the timer is on, the view shows a live countdown with a checkbox
 * to disable it; otherwise it shows a 24-hour picker whose OK button stores the duration and
 * starts the service. After either change the options menu is invalidated, and onDestroy
 * unregisters the receiver registered in onCreateDialog.
 */
package com.JaltaVik.cloudradioPro;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Constructor;

public class SleepSetting extends DialogFragment {
	Activity mActivity;
	MySleepReceiver mySleepReceiver;
	Dialog dialog;
	TimePicker picker;
	TextView textView_timer;
	CheckBox checkBox_elapsed;
	/**
	 * Initial hour and minute of the picker, so it opens at 00:00.
	 */
	public static final int DEFAULT_TIME = 0;
	/**
	 * Broadcast action the receiver listens for.
	 */
	static final String MY_SlEEP_ACTION = "Sleep_Timer";

	/**
	 * Matches services by fully qualified class name against the system's running-service list.
	 */
	private boolean isMyServiceRunning(Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) getActivity()
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(
					service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreateDialog, so the receiver lives as long as the
		// fragment.
		getActivity().unregisterReceiver(mySleepReceiver);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// If the preferences say the timer is on but the service is not running, the flag and
		// duration are reset so the set-timer view is shown.
		if (isMyServiceRunning(MySleepService.class) == false) {
			SharedPreferences sharedPreferences = getActivity()
					.getSharedPreferences("Sleep_Setting", 0);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			String IsSleepEnabled = "0";
			editor.putString("IsSleepEnabled", IsSleepEnabled);
			editor.putInt("Sleep_when", 0);
			editor.commit();
		}
		mySleepReceiver = new MySleepReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(MY_SlEEP_ACTION);
		// MySleepService sends the countdown to this package only.
		ContextCompat.registerReceiver(getActivity(), mySleepReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater
				.inflate(R.layout.fragment_sleep_setting, null, false);

		picker = (TimePicker) view.findViewById(R.id.timePicker1);
		textView_timer = (TextView) view.findViewById(R.id.textView_timer);
		checkBox_elapsed = (CheckBox) view.findViewById(R.id.checkBox_elapsedtime);

		picker.setIs24HourView(true);

		picker.setCurrentHour(DEFAULT_TIME);
		picker.setCurrentMinute(DEFAULT_TIME);

		builder.setView(view);
		builder.setTitle(getResources().getString(R.string.BaseMenu_Sleep));

		// "1" means a timer is running, so the picker is hidden and the countdown text, updated by
		// MySleepReceiver, is shown instead.
		if (IsSleepSettingEnabled().equals("1")) {
			checkBox_elapsed.setText(getResources().getString(R.string.Disable_Timer));
			checkBox_elapsed.setChecked(false);
			picker.setVisibility(View.GONE);
			textView_timer.setVisibility(View.VISIBLE);
			// Add action buttons
			builder.setNegativeButton(getResources().getString(R.string.btnCancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only a checked box disables the timer; pressing OK unchecked leaves the
					// service and preferences untouched.
					if (checkBox_elapsed.isChecked()) {
						SharedPreferences sharedPreferences = getActivity()
								.getSharedPreferences("Sleep_Setting", 0);
						SharedPreferences.Editor editor = sharedPreferences
								.edit();
						String IsSleepEnabled = "0";
						editor.putString("IsSleepEnabled", IsSleepEnabled);
						editor.putInt("Sleep_when", 0);
						editor.commit();
						Toast.makeText(getActivity(),
								getResources().getString(R.string.Sleep_Setting_disabled),
								Toast.LENGTH_SHORT).show();
						// Inflates the base menu into a separately built menu object, then
						// invalidateOptionsMenu makes the activity rebuild its own options menu
						// from the new state.
						Menu menu = newMenuInstance(getActivity());
						if (menu != null)
							getActivity().getMenuInflater().inflate(
									R.menu.base_menu, menu);
						getActivity().invalidateOptionsMenu();
					}
				}
			});
		} else {

			checkBox_elapsed.setEnabled(false);
			picker.setEnabled(true);
			// When changing the value of the checkbox
			checkBox_elapsed
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {

							// The picker is enabled only while the box is checked.
							if (checkBox_elapsed.isChecked()) {
								picker.setEnabled(true);
							} else {
								picker.setEnabled(false);
							}

						}
					});
			// Add action buttons
			builder.setNegativeButton(getResources().getString(R.string.btnCancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			builder.setPositiveButton(getResources().getString(R.string.ArtistInfo_OK),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							SharedPreferences sharedPreferences = getActivity()
									.getSharedPreferences("Sleep_Setting", 0);
							SharedPreferences.Editor editor = sharedPreferences
									.edit();

							int GetHours = picker.getCurrentHour();
							int GetMinutes = picker.getCurrentMinute();

							// Converts the picked duration to seconds, for example, 1 h 30 min
							// gives 5400.
							int GetSeconds = GetHours * 3600 + GetMinutes * 60;

							// A zero duration or an unchecked box starts nothing; the commit below
							// then writes an empty edit.
							if (checkBox_elapsed.isChecked() && GetSeconds > 0) {
								String IsSleepEnabled = "1";
								editor.putString("IsSleepEnabled",
										IsSleepEnabled);
								editor.putInt("Sleep_when", GetSeconds);

								Intent intentSleep = new Intent(getActivity(),
										MySleepService.class);
								intentSleep.putExtra("IsSleepEnabled",
										IsSleepEnabled);
								intentSleep.putExtra("Sleep_when", GetSeconds);
								getActivity().getApplicationContext()
										.startService(intentSleep);

								Menu menu = newMenuInstance(getActivity());
								if (menu != null)
									getActivity().getMenuInflater().inflate(
											R.menu.base_menu, menu);
								getActivity().invalidateOptionsMenu();
								Log.i("onClick", "Starting SERVICE");

							}
							editor.commit();
						}
					});

		}
		dialog = builder.create();
		return dialog;
	}

	/**
	 * Builds an instance of the platform's internal MenuBuilder through reflection; any failure is
	 * logged and null is returned, which callers check.
	 */
	protected Menu newMenuInstance(Context context) {
		Menu m = null;
		try {
			Class<?> menuBuilderClass = Class
					.forName("com.android.internal.view.menu.MenuBuilder");
			Constructor<?> constructor = menuBuilderClass
					.getDeclaredConstructor(Context.class);
			m = (Menu) constructor.newInstance(context);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return m;
	}

	private class MySleepReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without the extra yields -1; 0 means the countdown has ended and closes
			// the dialog.
			int Time2Sleep = intent.getIntExtra("SLEEPTIME", -1);
			Log.i("onReceive", Time2Sleep + "");
			if (Time2Sleep == 0) {
				if (dialog != null)
					dialog.dismiss();
			}
			// Splits the remaining seconds into zero-padded fields, for example, 3725 gives
			// "01:02:05".
			int GetHours = Time2Sleep / 3600;
			int GetMinute = ((Time2Sleep % 3600) / 60);
			int GetSeonds = (Time2Sleep % 3600) % 60;

			String Hours = "";
			if (GetHours < 10)
				Hours = "0" + GetHours;
			else
				Hours = GetHours + "";

			String Minutes = "";
			if (GetMinute < 10)
				Minutes = "0" + GetMinute;
			else
				Minutes = GetMinute + "";

			String Timer="";
			if (GetSeonds < 10)
				Timer = Hours + ":" + Minutes + ":0" + GetSeonds;
			else
				Timer = Hours + ":" + Minutes + ":" + GetSeonds;
			
			
			textView_timer.setText(Timer + "");

		}

	}

	/**
	 * Reads the enabled flag, defaulting to "0" when nothing is stored.
	 */
	private String IsSleepSettingEnabled() {
		SharedPreferences settings = getActivity().getSharedPreferences(
				"Sleep_Setting", 0);
		String IsSleepEnabled = settings.getString("IsSleepEnabled", "0");
		Log.i("IsSleepSettingEnabled", "" + IsSleepEnabled);
		return IsSleepEnabled;
	}

	public static final String DEFAULT_SETTING = "0";
}
