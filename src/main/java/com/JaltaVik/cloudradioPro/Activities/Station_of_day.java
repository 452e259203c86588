/*
 * Downloads the station of the day on a background AsyncTask, shows its details, and opens
 * StationListenActivity for it when the play button is tapped. DownloadStations shows a progress
 * dialog, checks for a maintenance message, fetches JSON through Database.getJson, and adds one
 * Station to Stations for each listen link of each returned station. onPostExecute then fills the
 * text views from the first entry, or shows an error and finishes the activity. The play button
 * and the view update both read only Stations.get(0).
 */
package com.JaltaVik.cloudradioPro.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.data.Station;
import com.JaltaVik.cloudradioPro.services.PlayerService;
import com.JaltaVik.cloudradioPro.util.Database;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Station_of_day extends BaseActivity {

	/**
	 * Created in onCreate and shared with DownloadStations, which sets it up, shows it and
	 * dismisses it.
	 */
	ProgressDialog dialog = null;


	ImageView imageView_logo_day;
	TextView textView_name_day;
	TextView textView_slogan_day;
	TextView textView_lang_genre_day;
	TextView textView_location_stream_bitrate_day;
	TextView textView_freq_band_day;
	TextView textView_description_day;
	TextView textView_email_day;
	TextView textView_address_day;
	TextView textView_phone_day;
	Button button_play_station_day;

	List<Station> Stations;

	Station StationListenInfo;
	Intent intent;
	/**
	 * Passed to Database.getJson as the page argument; nothing here changes it from 1.
	 */
	static int Page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_station_of_day);
		context = this;
		dialog = new ProgressDialog(context, R.style.DialogBoxStyle);
		Stations = new ArrayList<Station>();

		imageView_logo_day = (ImageView) findViewById(R.id.imageView_logo_day);
		textView_name_day = (TextView) findViewById(R.id.textView_name_day);
		textView_slogan_day = (TextView) findViewById(R.id.textView_slogan_day);
		textView_lang_genre_day = (TextView) findViewById(R.id.textView_lang_genre_day);
		textView_location_stream_bitrate_day = (TextView) findViewById(R.id.textView_location_stream_bitrate_day);
		textView_freq_band_day = (TextView) findViewById(R.id.textView_freq_band_day);
		textView_description_day = (TextView) findViewById(R.id.textView_description_day);
		textView_email_day = (TextView) findViewById(R.id.textView_email_day);
		textView_address_day = (TextView) findViewById(R.id.textView_address_day);
		textView_phone_day = (TextView) findViewById(R.id.textView_phone_day);
		button_play_station_day = (Button) findViewById(R.id.button_play_station_day);
		button_play_station_day.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps do nothing until the download has added at least one entry.
				if (Stations.isEmpty()) {
					return;
				}
				StationListenInfo = Stations.get(0);
				// If this stream is already the one PlayerService is playing, the service keeps
				// running and the listen screen opens. Otherwise the service is stopped first; a
				// null streamUrl also takes that branch. In both branches the current-station
				// table is cleared.
				if(StationListenInfo.listen_url.equals(PlayerService.streamUrl)){
					intent = new Intent(context,StationListenActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("StationListenInfo", StationListenInfo);
					Database.ClearDatabaseCrrentStation(getApplicationContext());
					startActivity(intent);
				}else{
					Intent jj = new Intent(context,PlayerService.class);
					Database.ClearDatabaseCrrentStation(getApplicationContext());
					stopService(jj);

					intent = new Intent(context,StationListenActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("StationListenInfo", StationListenInfo);
					startActivity(intent);
				}


			}
		});

		DownloadStations download = new DownloadStations();
		download.execute();

	}

	/**
	 * Needs at least one entry in Stations. It is called inside onPostExecute's try block, so an
	 * empty list throws there and is only logged.
	 */
	private void UpdateStationOfTheDay() {
		textView_name_day.setText(Stations.get(0).name);
		textView_slogan_day.setText(Stations.get(0).slogan);
		// For example, location "Paris" and genre "Jazz" show as "Paris-Jazz"; on the next line
		// media type "MP3" with bitrate "128" shows as "MP3(128)".
		textView_lang_genre_day.setText(Stations.get(0).location + "-" + Stations.get(0).genre_name);
		textView_location_stream_bitrate_day.setText(Stations.get(0).media_type + "(" + Stations.get(0).bitrate + ")");
		textView_freq_band_day.setText(Stations.get(0).band + " " + Stations.get(0).frequency);
		textView_description_day.setText(Stations.get(0).description);
		textView_email_day.setText(Stations.get(0).email);
		textView_address_day.setText(Stations.get(0).mailing_address);
		textView_phone_day.setText(Stations.get(0).phone);
	}

	private class DownloadStations extends AsyncTask<Void, Integer, Void> {
		/**
		 * Set during the background work and read in onPostExecute. Cancel is set from the
		 * dialog's button and polled by the download loop.
		 */
		boolean ErrorParsing = false;
		boolean Cancel = false;
		String Message = "";

		@Override
		protected void onPreExecute() {

			dialog.setTitle("Searching  " + "Stations");
			dialog.setMessage("Please Wait...");
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setIndeterminate(true);
			dialog.setMax(100);
			// The dialog can't be closed by back or an outside tap; only its Cancel button stops
			// the loop, by setting Cancel.
			dialog.setCancelable(false);
			dialog.setProgress(0);
			dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getResources().getString(R.string.btnCancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Cancel = true;
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			});

			dialog.show();
			Log.i("preexecute Stations", "WAIT.......");

		};

		@Override
		protected Void doInBackground(Void... param) {

			try {
				// A non-empty maintenance message stops the task before any download;
				// onPostExecute shows it and finishes the activity.
				Message = Database.CheckMaintenance(Database.AllGenre);
				if (Message.length() > 0) {
					return null;
				}

				jObj = Database.getJson(Database.StationOfTheDay, "words", "", Page);

				// No response is treated the same as a parse error.
				if (jObj == null) {
					ErrorParsing = true;
					return null;
				}
				JSONArray jArr = jObj.getJSONArray("Station");

				int lengthJsonArr = jArr.length();
				Log.i("Genre", "coooooooooool" + jArr.length());
				for (int i = 0; i < lengthJsonArr; i++) {
					// Cancel is checked once per station, so the loop stops at the next station,
					// and entries already added stay in Stations.
					if (Cancel == true) {
						break;
					}

					JSONObject jsonCountry = jArr.getJSONObject(i);
					Log.e("jsonCountry", "" + jsonCountry);
					// getInt and getString throw JSONException when a key is missing, which jumps
					// to the catch and sets ErrorParsing; entries added before that remain.
					int id = jsonCountry.getInt("id");
					String station_code = jsonCountry.getString("station_code");
					String name = jsonCountry.getString("name");
					String slogan = jsonCountry.getString("slogan");
					String frequency = jsonCountry.getString("frequency");
					String band = jsonCountry.getString("band");
					String url = jsonCountry.getString("url");
					String twitter_id = jsonCountry.getString("twitter_id");
					String logo = jsonCountry.getString("logo");
					String location = jsonCountry.getString("location");
					String countryCode = jsonCountry.getString("countryCode");
					String description = jsonCountry.getString("description");
					String email = jsonCountry.getString("email");
					String phone = jsonCountry.getString("phone");
					String mailing_address = jsonCountry.getString("mailing_address");
					String language = jsonCountry.getString("language");
					String language_id = jsonCountry.getString("language_id");
					String genre_id = jsonCountry.getString("genre_id");
					String genre_name = jsonCountry.getString("genre_name");
					String region_id = jsonCountry.getString("region_id");
					String region_name = jsonCountry.getString("region_name");
					String tz = jsonCountry.getString("tz");
					String tz_offset = jsonCountry.getString("tz_offset");
					String content_classification = jsonCountry.getString("content_classification");

					JSONArray jArrlisten = jsonCountry.getJSONArray("listen");

					// Each listen link becomes its own Station carrying all the station's fields,
					// so a station with three links adds three entries, and Stations.get(0) is the
					// first link of the first station.
					for (int j = 0; j < jArrlisten.length(); j++) {
						JSONObject jsonlisten = jArrlisten.getJSONObject(j);
						int link_id = jsonlisten.getInt("link_id");
						String listen_url = jsonlisten.getString("listen_url");
						String bitrate = jsonlisten.getString("bitrate");
						String media_type = jsonlisten.getString("media_type");
						String is_direct = jsonlisten.getString("is_direct");
						Log.i("listen_url", "" + listen_url);
						Station u = new Station(id, station_code, name, slogan, frequency, band, url, twitter_id, logo, location, countryCode, description, email, phone, mailing_address, language, language_id, genre_id, genre_name, region_id, region_name, tz, tz_offset, content_classification, link_id, listen_url, bitrate, media_type, is_direct, null);
						Stations.add(u);
					}
				}

				if (dialog != null) {
					dialog.dismiss();
				}

			} catch (Exception e) {
				e.printStackTrace();
				ErrorParsing = true;

				if (dialog != null) {
					dialog.dismiss();
				}

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				super.onPostExecute(result);
				Log.i("onPostExecute station", "Done:" + Stations.size());
				// The network is checked only after the download. No network gives Error01,
				// otherwise a parse error gives Error02; finish() does not return from this
				// method, so the code goes on to the Message check below.
				if (!Database.isNetworkAvailable(((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)))) {
					Toast.makeText(context, Database.Error01, Toast.LENGTH_SHORT).show();
					finish();
				} else if (ErrorParsing == true) {
					Toast.makeText(context, Database.Error02, Toast.LENGTH_SHORT).show();
					finish();
				}
				// A maintenance message is shown and the activity finishes; otherwise the views
				// are filled from the first entry.
				if (Message.length() > 0) {
					if (dialog != null) {
						dialog.dismiss();
					}
					Toast.makeText(context, Message, Toast.LENGTH_SHORT).show();
					finish();
				} else {
					UpdateStationOfTheDay();
				}

				// Dismisses the dialog on every path that reaches this point without an exception.
				if (dialog != null) {
					dialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

}
