/*
 * Shows the cities of one region, whose id, name and country code arrive as intent extras, either
 * rebuilt from saved state or downloaded on a background thread behind a progress dialog. The
 * download thread fills the shared Cities list and hands it to the list adapter through
 * runOnUiThread. The static Cancel flag, set by the dialog's cancel button, is polled by that
 * thread and cleared again by CancelOperation. Tapping a city or the region name runs an AsyncTask
 * that checks for a maintenance message and online status, then opens StationActivity2 with either
 * city_id or region_id. Screen orientation is locked while work runs and released by
 * SenSorDetection.
 */
package com.JaltaVik.cloudradioPro;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONObject;

import com.JaltaVik.cloudradioPro.util.Database;

public class CityActivity extends BaseActivity implements OnItemClickListener {
	/**
	 * Filled from the intent extras in onCreate; each missing extra becomes an empty string.
	 */
	String region_id, RegionName, Country_iso;
	ProgressDialog dialog = null;
	/**
	 * Passed as the page argument of Database.getJson; it stays 0 in this class.
	 */
	int Page = 0;
	/**
	 * Static, so it is shared by every instance: the cancel button sets it, the download loop
	 * reads it, and CancelOperation and CancelOperation2 reset it to false.
	 */
	static boolean Cancel = false;
	/**
	 * Written by the download thread, shown by SingleViewCity and saved as a parcelable list
	 * across recreation.
	 */
	ArrayList<City> Cities;
	/**
	 * The city last tapped; onItemClick sets it before WebpageTask reads its city_id.
	 */
	City CityInfo;
	ListView listView_cities;

	ImageView imageView_Help;
	TextView textView_region_name;
	ImageView imageView_flag_country;
	/**
	 * Holds the OnLineStatus result; both tasks write it in doInBackground and again in
	 * onPostExecute.
	 */
	boolean TestConnection = false;
	/**
	 * Separate from dialog, so the short check before opening stations does not reuse the download
	 * progress dialog.
	 */
	ProgressDialog dialog_wait;

	@Override
	protected void onPause() {
		super.onPause();
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Saving the list once it is shown lets onCreate rebuild the screen without downloading again.
		if (listView_cities.getAdapter() != null)
			savedInstanceState.putParcelableArrayList("listview_cities", Cities);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		Cities = new ArrayList<City>();
		dialog = new ProgressDialog(context, R.style.DialogBoxStyle);
		dialog_wait = new ProgressDialog(context, R.style.DialogBoxStyle);
		// getExtras() is used without a null check, so the activity expects to be started with
		// extras.
		region_id = getIntent().getExtras().getString("region_id") == null ? ""
				: getIntent().getExtras().getString("region_id");
		RegionName = getIntent().getExtras().getString("RegionName") == null ? ""
				: getIntent().getExtras().getString("RegionName");
		Country_iso = getIntent().getExtras().getString("Country_iso") == null ? ""
				: getIntent().getExtras().getString("Country_iso");
		// <!--INITIALIZATION-->

		LinearLayout item = (LinearLayout) findViewById(R.id.Container);
		LinearLayout footerLinearLayout = (LinearLayout) findViewById(R.id.footerLinearLayout);
		// The base layout's footer is hidden on this screen.
		footerLinearLayout.setVisibility(View.GONE);

		// activity_city is inflated straight into the base layout's Container, so the views below
		// are looked up on the returned view.
		View view = ((LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.activity_city, item);
		// With the drawer indicator off, the toolbar navigation button only closes this activity.
		navigationDrawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);
		navigationDrawerFragment.mDrawerToggle
				.setToolbarNavigationClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		textView_region_name = (TextView) view
				.findViewById(R.id.textView_region_name);
		imageView_flag_country = (ImageView) view
				.findViewById(R.id.imageView_flag_country);
		listView_cities = (ListView) view.findViewById(R.id.listView_cities);
		imageView_Help = (ImageView) view.findViewById(R.id.imageView_Help);
		textView_region_name.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new WebpageTask2().execute(Database.RegionsURL2);

			}

		});
		imageView_Help.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Toast.makeText(context, getResources().getString(R.string.City_Help),
						Toast.LENGTH_LONG).show();
			}
		});

		textView_region_name.setText(RegionName);
		textView_region_name.setPaintFlags(textView_region_name.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);
		textView_region_name.setText(RegionName);
		// The lowercased ISO code is used as a drawable name, for example "FR" looks up drawable
		// "fr"; getIdentifier gives 0 when no such drawable exists.
		imageView_flag_country.setImageResource(getDrawable(Country_iso
				.toString().toLowerCase()));
		listView_cities.setOnItemClickListener(this);
		Log.i("REGION FOR CITIES", "" + RegionName + " " + region_id);
		// A saved list skips the download; otherwise the dialog is shown first and the thread
		// fills Cities.
		if (savedInstanceState != null && savedInstanceState.containsKey("listview_cities")) {
			Cities = savedInstanceState.getParcelableArrayList("listview_cities");
			if (Cities != null) {
				Log.i("STATIONS", "" + Cities.size());
				listView_cities.setAdapter(new SingleViewCity(context, Cities));

			} else
				Log.i("STATIONS", "NUUUUUUUUUUL");

		} else {
			StartUpDialog();
			new Thread(new Runnable() {
				public void run() {
					DownloadCities_Thread();
				}
			}).start();

		}

	}

	/**
	 * Resolves a drawable by its resource name at run time, returning 0 when the name is unknown.
	 */
	public int getDrawable(String name) {
		return context.getResources().getIdentifier(name, "drawable",
				context.getPackageName());
	}

	/**
	 * The bar stays indeterminate until the number of cities is known; with setCancelable(false)
	 * the back key cannot close it, only the cancel button.
	 */
	private void StartUpDialog() {
		dialog.setTitle(getResources().getString(
				R.string.Regions_activity_Loading_stations));
		dialog.setMessage(getResources().getString(
				R.string.Regions_activity_Please_wait));
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setIndeterminate(true);
		dialog.setMax(100);
		dialog.setCancelable(false);
		dialog.setProgress(0);

		dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				getResources()
						.getString(R.string.Regions_activity_Cancel),
				new DialogInterface.OnClickListener() {
					// Here dialog is the DialogInterface parameter, not the field; setting Cancel
					// lets the download thread stop at its next check while the activity finishes.
					public void onClick(DialogInterface dialog, int which) {
						Toast.makeText(
								context,
								getResources().getString(
										R.string.Regions_activity_Please_wait_while),
								Toast.LENGTH_LONG).show();
						Cancel = true;

						if (dialog != null && dialog != null)
							dialog.dismiss();

						finish();
					}
				});

		dialog.show();
	}

	/**
	 * Called from the download thread: the toast and the Database.ServerSwitcher call are posted
	 * to the UI thread, then Cancel is reset and the orientation lock released.
	 */
	private void CancelOperation(final String Message) {
		if (dialog != null && dialog != null)
			dialog.dismiss();
		runOnUiThread(new Runnable() {
			public void run() {
				try {
					Database.ServerSwitcher(context);
					Toast.makeText(context, Message, Toast.LENGTH_LONG).show();

				} catch (Exception objEx) {

				}
			}
		});

		Cancel = false;
		SenSorDetection();
	}

	private void SenSorDetection() {
		// Requesting SENSOR and then UNSPECIFIED undoes the SCREEN_ORIENTATION_LOCKED request made
		// before work starts.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

	}

	/**
	 * Locking orientation first keeps a rotation from recreating the activity while this thread
	 * fills Cities.
	 */
	private synchronized void DownloadCities_Thread() {

		boolean ErrorParsing = false;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
		Log.i("DownloadRegions_Thread   ", "WAIT.......");

		try {
			// With an empty region_id no request is made and jObj is read as it already stands.
			if (!region_id.isEmpty()) {

				jObj = Database.getJson(Database.CitiesURL, "region_id",
						region_id, Page);

				// A null reply ends the download with Error16.
				if (jObj == null) {
					ErrorParsing = true;
					CancelOperation(Database.Error16);
					return;
				}
			}

			// The reply must hold a "cities" array; any JSON error falls to the last catch and
			// reports Error17.
			final JSONArray Station_array = jObj.getJSONArray("cities");
			final int TotalStation = Station_array.length();
			Log.i("Genre", "coooooooooool " + Station_array.length());
			runOnUiThread(new Runnable() {
				public void run() {
					try {
						dialog.setIndeterminate(false);
						dialog.setMessage("Downloading :" + TotalStation
								+ " cities(s)");

					} catch (Exception objEx) {

					}
				}
			});

			// Checked once the count is known, so a cancel pressed during the request ends here
			// with Error08.
			if (Cancel) {
				// REFRESH SERVER FIRST
				CancelOperation(Database.Error08);
				return;
			}

			// WE GET THE SUPPORTED LANGUAGE HERE
			String GetLanguage = Database.GetCurrentAvailableLanguage();
			Log.e("GetLanguage", GetLanguage);
			for (int i = 0; i < TotalStation; i++) {
				// Breaking leaves a partial list; the Cancel check after the try then reports
				// Error08 instead of showing it.
				if (Cancel)
					break;

				// Percent of items handled so far: with 20 cities, i = 5 gives 25 and the last
				// item gives 95; with 0 cities the loop never runs.
				final int progress = (int) (((double) i / TotalStation) * 100);
				runOnUiThread(new Runnable() {
					public void run() {
						try {
							dialog.setProgress(progress);

						} catch (Exception objEx) {

						}
					}
				});

				JSONObject jsonCity = Station_array.getJSONObject(i);
				String GetCity_id = jsonCity.getString("city_id");
				String GetRegion_id = jsonCity.getString("region_id");
				String GetCityName = jsonCity.getString(GetLanguage);
				Log.i("City ", "" + GetCityName + " Regio_id " + GetRegion_id
						+ " City_id " + GetCity_id);
				City C = new City(GetCity_id, GetRegion_id, GetCityName);
				Cities.add(C);

			}
			if (dialog != null && dialog != null)
				dialog.dismiss();

		} catch (ClientProtocolException objEx) {

			CancelOperation(Database.Error14);
			Log.i("ClientProtocolException", "Exception");
			return;

		} catch (IOException objEx) {
			Log.i("IOException", "Exception");
			CancelOperation(Database.Error14);
			return;
		} catch (Exception ex) {

			Log.i("GetStations", "Exception:");
			ex.printStackTrace();
			Cancel = true;
			CancelOperation(Database.Error17);
			return;

		}
		if (Cancel) {
			// REFRESH SERVER FIRST
			CancelOperation(Database.Error08);
		} else {
			try {
				Log.i("onPostExecute station", "Done:" + Cities.size());
				// An empty result only adds a toast; the empty list is still given to the adapter
				// below.
				if (Cities.size() == 0) {
					runOnUiThread(new Runnable() {
						public void run() {
							try {
								Toast.makeText(context, "NO RESULT", Toast.LENGTH_LONG)
										.show();
							} catch (Exception objEx) {

							}
						}
					});
				}

				// CHECK INTERNET
				if (!Database
						.isNetworkAvailable((ConnectivityManager) context
								.getSystemService(Context.CONNECTIVITY_SERVICE))) {
					runOnUiThread(new Runnable() {
						public void run() {
							try {
								Toast.makeText(context, Database.Error01,
										Toast.LENGTH_SHORT).show();

							} catch (Exception objEx) {

							}
						}
					});

					SenSorDetection();
					finish();

				} else {

					if (ErrorParsing) {

						runOnUiThread(new Runnable() {
							public void run() {
								try {
									CancelOperation(Database.Error14);

								} catch (Exception objEx) {

								}
							}
						});

					} else {

						// The adapter must be set on the UI thread because this method runs on the
						// background thread.
						runOnUiThread(new Runnable() {
							public void run() {
								try {
									listView_cities.setAdapter(new SingleViewCity(
											context, Cities));

								} catch (Exception objEx) {

								}
							}
						});
					}

				}

				if (dialog != null && dialog != null)
					dialog.dismiss();
				SenSorDetection();

			} catch (Exception e) {
				e.printStackTrace();
				if (dialog != null && dialog != null)
					dialog.dismiss();
				Log.i("onPostExecute stationss errorrrr", "ERRRRRRROR");
			}

			SenSorDetection();
		}
	}

	/**
	 * Same steps as CancelOperation; the AsyncTasks call it from onPostExecute.
	 */
	private void CancelOperation2(final String Message) {
		if (dialog != null && dialog != null)
			dialog.dismiss();

		runOnUiThread(new Runnable() {
			public void run() {
				try {
					Database.ServerSwitcher(context);
					Toast.makeText(context, Message, Toast.LENGTH_LONG).show();

				} catch (Exception objEx) {

				}
			}
		});

		Cancel = false;
		SenSorDetection();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes Cities directly, matching the order in which the adapter was given the
		// list.
		CityInfo = Cities.get(position);
		new WebpageTask().execute(Database.RegionsURL2);
	}

	/**
	 * Started from the region name; on success it opens StationActivity2 with the whole region's
	 * region_id.
	 */
	private class WebpageTask2 extends AsyncTask<String, Void, Boolean> {
		String Message = "";

		@Override
		protected Boolean doInBackground(String... urls) {
			try {
				Message = Database.CheckMaintenance(Database.StationsSearch2);
				if (Message.length() > 0) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
					return true;
				} else {
					Log.i("doInBackground", urls[0]);
					TestConnection = Database.OnLineStatus(urls[0]);
				}
			} catch (Exception e) {
				Log.i("", "Unable to retrieve web page. URL may be invalid.");
				return false;
			}
			return TestConnection;
		}

		@Override
		protected void onPreExecute() {
			Log.i("onPreExecute", "Processing");
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
			dialog_wait.setMessage(getResources().getString(
					R.string.Regions_activity_Processing));
			dialog_wait.setCancelable(false);
			dialog_wait.setButton(DialogInterface.BUTTON_NEGATIVE,
					getResources().getString(R.string.Regions_activity_Cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog_wait.dismiss();
						}
					});
			dialog_wait.show();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Boolean result) {

			// Three outcomes: false reports Error14, true with a maintenance message reports that
			// message, and true without one opens the stations screen.
			TestConnection = result;

			Log.i("onPostExecute", "" + TestConnection);
			try {
				if (!TestConnection) {
					// Both failure paths throw into the single catch, which shows the maintenance
					// text when there is one and Error14 otherwise.
					throw new Exception(Database.Error14);
				} else {
					if (Message.length() > 0) {
						if (dialog != null && dialog != null)
							dialog.dismiss();

						throw new Exception(Message);
					} else {
						Intent intent = new Intent(context, StationActivity2.class);
						intent.putExtra("region_id", region_id);
						SenSorDetection();
						startActivity(intent);
					}

				}
			} catch (Exception ex) {
				Log.i("Result+++", "" + ex.getMessage());
				CancelOperation2(Message.length() > 0 ? Message : Database.Error14);

			}
			// dialog_wait is closed and the orientation released on every path, including after a
			// failure.
			dialog_wait.dismiss();
			SenSorDetection();
		}
	}

	/**
	 * Same check as WebpageTask2, but started from a tapped city; it passes CityInfo's city_id and
	 * releases the orientation in doInBackground when a maintenance message is found.
	 */
	private class WebpageTask extends AsyncTask<String, Void, Boolean> {
		String Message = "";

		@Override
		protected Boolean doInBackground(String... urls) {
			try {
				Message = Database.CheckMaintenance(Database.StationsSearch2);
				if (Message.length() > 0) {
					SenSorDetection();
					return true;
				} else {
					Log.i("doInBackground", urls[0]);
					TestConnection = Database.OnLineStatus(urls[0]);
				}
			} catch (Exception e) {
				Log.i("", "Unable to retrieve web page. URL may be invalid.");
				return false;
			}
			return TestConnection;
		}

		@Override
		protected void onPreExecute() {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
			Log.i("onPreExecute", "Processing");
			dialog_wait.setMessage(getResources().getString(
					R.string.Regions_activity_Processing));
			dialog_wait.setCancelable(false);
			dialog_wait.setButton(DialogInterface.BUTTON_NEGATIVE,
					getResources().getString(R.string.Regions_activity_Cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog_wait.dismiss();
						}
					});
			dialog_wait.show();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Boolean result) {

			TestConnection = result;

			Log.i("onPostExecute", "" + TestConnection);
			try {
				if (!TestConnection) {
					throw new Exception(Database.Error14);
				} else {
					if (Message.length() > 0) {
						if (dialog != null && dialog != null)
							dialog.dismiss();

						throw new Exception(Message);
					} else {
						Intent intent = new Intent(context, StationActivity2.class);
						// CityInfo was set by onItemClick just before this task was executed.
						intent.putExtra("city_id", CityInfo.city_id);
						SenSorDetection();
						startActivity(intent);
					}

				}
			} catch (Exception ex) {
				Log.i("Result+++", "" + ex.getMessage());
				CancelOperation2(Message.length() > 0 ? Message : Database.Error14);

			}
			dialog_wait.dismiss();
			SenSorDetection();
		}
	}

}
