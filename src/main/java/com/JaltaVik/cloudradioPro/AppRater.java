/*
 * Decides when to ask the user to rate the app and shows that prompt. app_launched is called on
 * each launch: it counts launches and stores the first launch time in the "apprater" preferences.
 * Once there have been at least three launches and three days have passed, it shows the dialog on
 * every launch until the user picks No, which sets dontshowagain. The dialog strings are static
 * fields resolved when the class loads, so BaseActivity.getContext() must already return a context
 * by then.
 */
package com.JaltaVik.cloudradioPro;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

public class AppRater {

	private final static int DAYS_UNTIL_PROMPT = 3;

	private final static int LAUNCHES_UNTIL_PROMPT = 3;

	private final static String APP_TITLE = "Cloud Radio Pro";

	private final static String APP_PNAME = "com.JaltaVik.cloudradioPro";
	
	static String Message00 =  BaseActivity.getContext().getResources().getString(R.string.App_rater_rate);
	static String Message01 = BaseActivity.getContext().getResources().getString(R.string.App_rater_enjoy_using) + " ";
	static String Message02 = " " + BaseActivity.getContext().getResources().getString(R.string.App_rater_plese_moment);
	static String Message03 = BaseActivity.getContext().getResources().getString(R.string.App_rater_remind_later);
	static String Message04 = BaseActivity.getContext().getResources().getString(R.string.App_rater_no);
	static String Message05 = BaseActivity.getContext().getResources().getString(R.string.App_rater_rate);
	/**
	 * Example: the prompt can first appear on the third launch, and only if 3 × 24 × 60 × 60 ×
	 * 1000 = 259,200,000 ms have passed since the first launch; that product is computed in int
	 * and fits.
	 */
	public static void app_launched(Context mContext) {
		Log.e("app_launched","DONE");
		SharedPreferences prefs = mContext.getSharedPreferences("apprater", 0);
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}

		SharedPreferences.Editor editor = prefs.edit();

		// Increment launch counter
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);

		// Get date of first launch
		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// 0 marks "not recorded yet", so the first launch time is written once and then kept.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}

		// Wait at least n days before opening
		if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
			if (System.currentTimeMillis() >= date_firstLaunch
					+ (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
				showRateDialog(mContext, editor);
			}
		}

		// Committed even when the dialog is shown; show() does not block, so this runs before any
		// button is pressed.
		editor.commit();
	}

	/**
	 * editor is the one app_launched uses, and only the No button writes through it. Rate and
	 * Remind later store nothing, so the prompt returns on the next launch that qualifies.
	 */
	public static void showRateDialog(final Context mContext,
			final SharedPreferences.Editor editor) {
		  AlertDialog.Builder builder = new AlertDialog.Builder(mContext,R.style.DialogBoxStyle);
		  builder.setTitle(Message00 + APP_TITLE)
		  .setMessage(Message01 + APP_TITLE + Message02)
		  .setPositiveButton(Message05, 
				  new DialogInterface.OnClickListener(){
			  @Override
			  public void onClick(DialogInterface dialog, int which) {
				  try {
				  mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
				  + APP_PNAME)));
				  } catch (ActivityNotFoundException e) {
					  Log.e("message", "No app to open the store page", e);
				  }
					if(dialog != null)
					      dialog.dismiss();
				  Log.e("message","Rate now !");
			  }		   
		  })
		  .setNegativeButton(Message03, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(dialog != null)
					      dialog.dismiss();
					Log.e("message","Remind me later");
				}		   
			  })
		  .setNeutralButton(Message04, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (editor != null) {
						editor.putBoolean("dontshowagain", true);
						editor.commit();
					}
					if(dialog != null)
					      dialog.dismiss();
					Log.e("message","No, thanks");
				}		   
			  })
		  .setIcon(android.R.drawable.ic_dialog_alert)
		  .show();
		
	}
}
