/*
 * Shows an artist, a track and HTML-formatted wiki text in an alert dialog built from the
 * fragment's arguments, under the keys Artist, Track and WikiContent. Creating the dialog turns on
 * keep-screen-on for the host window. Dismissing it clears that flag again only when the saved
 * "isScreenEnabled" setting is "0", so the app-wide screen preference decides the state left
 * behind.
 */
package com.JaltaVik.cloudradioPro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class ArtistInfo extends DialogFragment {
	TextView textView_wiki_artist;
	TextView textView_wiki_track;
	TextView textView_wiki_info;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction

		String Artist = getArguments().getString("Artist");
		String Track = getArguments().getString("Track");
		String WikiInfo = getArguments().getString("WikiContent"); 
		Log.e("WikiInfo",WikiInfo);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_artist_info, null);
		// Keep the screen on
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  
		textView_wiki_artist = (TextView) view.findViewById(R.id.textView_wiki_artist);
		textView_wiki_track = (TextView) view.findViewById(R.id.textView_wiki_track);
		textView_wiki_info = (TextView) view.findViewById(R.id.textView_wiki_info);
		
		builder.setView(view);
		builder.setTitle(getResources().getString(R.string.ArtistInfo_information));
		// Empty listener: AlertDialog closes itself after a button click, which then triggers
		// onDismiss below.
		builder.setNegativeButton(getResources().getString(R.string.ArtistInfo_OK), new DialogInterface.OnClickListener() {
    	   @Override
    	   public void onClick(DialogInterface arg0, int arg1) { 
    	   }
		});
		
		textView_wiki_artist.setText(Artist);
		textView_wiki_track.setText(Track);
		// Html.fromHtml renders the tags in the wiki text instead of showing them as raw markup.
		textView_wiki_info.setText(Html.fromHtml(WikiInfo));
		Dialog dialog = builder.create();
		return dialog;
	}
	
	/**
	 * The value used when nothing is saved; "1" leaves the keep-screen-on setting enabled.
	 */
	public static final String DefaultScreen = "1";
	/**
	 * Only the exact string "0" yields false. A missing key falls back to DefaultScreen, and any
	 * other value yields true.
	 */
	private boolean LoadScreenSetting() {

		// Load saved settings
		SharedPreferences sharedPreferences = getActivity()
				.getSharedPreferences("Screen_Setting", 0);
		String ScreenSetting = "isScreenEnabled";
		// Retrieve the value
		String GetScreenTag = sharedPreferences.getString(ScreenSetting,
				DefaultScreen);
		Log.i("GetScreenTag", GetScreenTag);
		boolean IsScreeenEnabled = true;
		if (GetScreenTag.equals("0"))
			IsScreeenEnabled = false;
		else
			IsScreeenEnabled = true;

		return IsScreeenEnabled;
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
	    // Runs after the dialog closes; with the setting enabled, the flag set in onCreateDialog
	    // stays on.
	    super.onDismiss(dialog);
	    boolean IsScreeenEnabled = LoadScreenSetting();
		if (!IsScreeenEnabled) {
			// Let the screen turn off again
			getActivity().getWindow().clearFlags(
			 WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}
}
