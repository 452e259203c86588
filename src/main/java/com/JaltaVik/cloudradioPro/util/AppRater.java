/*
 * Asks the user to rate the app once enough use has passed. Each app_launched call counts a launch
 * in the "apprater" preferences and stamps the first-launch time; after three launches and a day
 * it opens the dialog, handing over its own editor. The buttons either set "dontshowagain", which
 * makes app_launched return at once, or reset the stamp through RemindMeLater so the day's wait
 * starts over.
 */
package com.JaltaVik.cloudradioPro.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.JaltaVik.cloudradioPro.Activities.BaseActivity;
import com.JaltaVik.cloudradioPro.R;

public class AppRater {
	private final static int DAYS_UNTIL_PROMPT = 1;
	private final static int LAUNCHES_UNTIL_PROMPT = 3;
	
	private final static String APP_TITLE = "Cloud Radio Pro";
	private final static String APP_PNAME = "com.JaltaVik.cloudradioPro";

	/**
	 * These labels are read once, at class initialization, through BaseActivity.getContext(), so
	 * that context must be usable before any AppRater member is first touched.
	 */
	static String Message00 = BaseActivity.getContext().getResources().getString(R.string.App_rater_rate) + " ";
	static String Message01 = BaseActivity.getContext().getResources().getString(R.string.App_rater_enjoy_using) + " ";
	static String Message02 = " " + BaseActivity.getContext().getResources().getString(R.string.App_rater_plese_moment);
	static String Message03 = BaseActivity.getContext().getResources().getString(R.string.App_rater_remind_later);
	static String Message04 = BaseActivity.getContext().getResources().getString(R.string.App_rater_no);
	static String Message05 = BaseActivity.getContext().getResources().getString(R.string.App_rater_rate);

	private static void RemindMeLater(Context mContext) {
		SharedPreferences prefs = mContext.getSharedPreferences("apprater", 0);

		SharedPreferences.Editor editor = prefs.edit();
		// Zeroing makes the next app_launched store the current time as a new first launch;
		// launch_count is kept, so only the day has to pass again.
		editor.putLong("date_firstlaunch", 0);
		editor.apply();

		Long xx = prefs.getLong("date_firstlaunch", 0);

		Log.i("appRater", "first_launch init:" + xx);
	}

	public static void app_launched(Context mContext) {
		Log.e("app_launched","DONE");

		SharedPreferences prefs = mContext.getSharedPreferences("apprater", 0);
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}

		SharedPreferences.Editor editor = prefs.edit();

		// Increment launch counter
		Long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);

		// Get date of first launch
		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);

		Log.i("appRater", "first_launch " + date_firstLaunch);

		// Zero means no stamp yet: either the first launch ever or the first one after
		// RemindMeLater.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
			editor.apply();
		}

		// Wait at least n days and n launches before prompting
		if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
			// With one day the wait is 1 * 24 * 60 * 60 * 1000 = 86,400,000 ms, so a stamp at T
			// allows the prompt from T + 86,400,000 onward.
			Log.i("appRater", System.currentTimeMillis() + " " + date_firstLaunch);

			// show the dialog once DAYS_UNTIL_PROMPT days have passed since the first launch
			if (System.currentTimeMillis() >= date_firstLaunch
					+ (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
				// The buttons later commit their flag on this same editor, after the apply below
				// has already run.
				showRateDialog(mContext, editor);
			}
		}

		editor.apply();
	}

	public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
		new AlertDialog.Builder(mContext, R.style.DialogBoxStyle)
				.setTitle(Message00 + APP_TITLE)
				.setMessage(Message01 + APP_TITLE + Message02)
				.setPositiveButton(Message05, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The flag is set before the store launch, so a device without a store app
						// still stops future prompts.
						if (editor != null) {
							editor.putBoolean("dontshowagain", true);
							editor.commit();
						}
						try {
							mContext.startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id="
											+ APP_PNAME)));
						} catch (ActivityNotFoundException e) {
							Log.e("appRater", "No activity for store link", e);
						}
						if (dialog != null) {
							dialog.dismiss();
						}
						Log.e("message","Rate now !");
					}
				})
				.setNegativeButton(Message03, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (dialog != null) {
							dialog.dismiss();
						}
						Log.e("message","Remind me later");
						// "dontshowagain" stays unset on this path, so launches keep being counted
						// and the prompt comes back.
						RemindMeLater(mContext);
					}
				})
				.setNeutralButton(Message04, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (editor != null) {
							editor.putBoolean("dontshowagain", true);
							editor.commit();
						}
						if (dialog != null) {
							dialog.dismiss();
						}
						Log.e("message","No, thanks");
					}
				}).setIcon(android.R.drawable.ic_dialog_alert).show();
	}


}
