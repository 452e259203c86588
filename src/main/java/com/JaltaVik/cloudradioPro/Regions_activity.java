/*
 * Shows the regions of one country, named by intent extras, and opens the next screen for a chosen
 * region. onCreate reads the extras, builds the views, then either starts DownloadRegions_Thread
 * under a locked orientation with a progress dialog, or restores the list from the saved bundle.
 * The thread parses the JSON into Regions, reports progress through runOnUiThread and sets the
 * SingleViewRegion adapter on success; its failures end in CancelOperation with an error text from
 * Database. Taps on a row or on the country name run one of three AsyncTasks that check
 * maintenance and online status before starting CityActivity or StationActivity2.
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
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONObject;

import com.JaltaVik.cloudradioPro.util.Database;

public class Regions_activity extends BaseActivity implements AdapterView.OnItemClickListener {
	Context context;
	/**
	 * Set by the download dialog's Cancel button and by the thread's catch-all, checked before
	 * parsing and once per row, and reset to false by both CancelOperation methods; being static,
	 * it is shared by every instance of this activity.
	 */
	static boolean Cancel = false;
	/**
	 * Only assigned when Country_id is non-empty; with an empty Country_id it stays null,
	 * getJSONArray throws, and the generic catch ends the download with Error17.
	 */
	JSONObject jObj = null;
	private Handler ProgressHandler = new Handler();
	/**
	 * Written by whichever of the three tasks ran last, in doInBackground and again in
	 * onPostExecute.
	 */
	boolean TestConnection = false;
	/**
	 * Stays 0 here and is passed to Database.getJson as the page.
	 */
	int Page = 0;
	TextView textView_region_name;
	ListView listview_region;
	ImageView imageView_flag_country, imageView_Help;
	/**
	 * Progress dialog of the region download; also dismissed by the tasks when they show a
	 * maintenance message.
	 */
	ProgressDialog dialog = null;
	
	/**
	 * Wait dialog shared by the three AsyncTasks; each onPreExecute reconfigures and shows it,
	 * each onPostExecute dismisses it.
	 */
	ProgressDialog dialog_wait;
	/**
	 * Row tapped last; WebpageTask and WebpageTask3 read it only in onPostExecute, so a second tap
	 * before the check finishes changes which region is sent.
	 */
	Region RegionInfo;
	Intent intent;
	ArrayList<Region> Regions;
	private static Thread DownloadRegions;
	String CountryName, regionCode, Country_id, Country_iso;
	static int Switcher = 0;
	/**
	 * Loaded once in onCreate and shown by the download thread when no rows come back.
	 */
	String Regions_activity_Processing_no_result = "";

	/**
	 * Looks up a drawable by name in this app's package; Resources.getIdentifier returns 0 when no
	 * drawable of that name exists.
	 */
	public int getDrawable(String name) {
		int resourceId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		return resourceId;
	}

	@Override
	protected void onPause() {
		// Dismissing here keeps the progress dialog window from outliving the screen; the download
		// thread may still call dismiss later.
		super.onPause();
		if (dialog != null) {
			dialog.dismiss();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Region must be Parcelable for this call. The list is saved only once it is shown;
		// onCreate reads it back under the same key.
		if (listview_region.getAdapter() != null)
			outState.putParcelableArrayList("listview_regions", Regions);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		Page = 0;
		Regions_activity_Processing_no_result = getResources().getString(R.string.Regions_activity_Processing_no_result);
		// The screen layout is inflated into the Container view of the current content, and the
		// shared footer is hidden for this screen.
		LinearLayout item = (LinearLayout) findViewById(R.id.Container);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout footerLayout = (LinearLayout) findViewById(R.id.footerLinearLayout);
		footerLayout.setVisibility(LinearLayout.GONE);
		View view = inflater.inflate(R.layout.activity_regions, item);
		// With the drawer icon disabled, the toolbar navigation button acts as a back button and
		// finishes this activity.
		navigationDrawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);

		navigationDrawerFragment.mDrawerToggle.setToolbarNavigationClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Both dialogs are created once per instance and reused by the download and by every task.
		dialog = new ProgressDialog(context, R.style.DialogBoxStyle);
		dialog_wait = new ProgressDialog(context, R.style.DialogBoxStyle);
		Regions = new ArrayList<Region>();

		// getExtras() must be non-null, so the starting Intent has to carry extras; each missing
		// key falls back to an empty string.
		Country_id = getIntent().getExtras().getString("Country_id") == null ? "" : getIntent().getExtras().getString("Country_id");
		Country_iso = getIntent().getExtras().getString("Country_iso") == null ? "" : getIntent().getExtras().getString("Country_iso");
		CountryName = getIntent().getExtras().getString("CountryName") == null ? "" : getIntent().getExtras().getString("CountryName");

		Log.i("INFO", CountryName + " " + Country_iso);

		imageView_flag_country = (ImageView) view.findViewById(R.id.imageView_flag_country);
		textView_region_name = (TextView) view.findViewById(R.id.textView_country_name2);
		listview_region = (ListView) view.findViewById(R.id.listView_regions);
		imageView_Help = (ImageView) view.findViewById(R.id.imageView_Help);
		imageView_Help.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Toast.makeText(context, getResources().getString(R.string.region_help), Toast.LENGTH_LONG).show();
			}
		});

		textView_region_name.setPaintFlags(textView_region_name.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		textView_region_name.setText(CountryName);

		// Locale.ROOT makes the lowercase mapping independent of the device language, so a code
		// such as "FR" always looks up the drawable "fr".
		imageView_flag_country.setImageResource(getDrawable(Country_iso.toString().toLowerCase(Locale.ROOT)));

		listview_region.setOnItemClickListener(this);

		// Tapping the country name checks availability and then opens StationActivity2 for the
		// whole country, passing only Country_iso.
		textView_region_name.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.e("country_id", Country_iso);
				new WebpageTask2().execute(Database.RegionsURL);
			}

		
		});

		// A download starts on a fresh launch, or after recreation when no shown list was saved.
		// Otherwise the list comes back from the saved bundle, so rotating after a load does not
		// fetch again.
		if (savedInstanceState == null || !savedInstanceState.containsKey("listview_regions")) {
			// DownloadRegions is static, so it outlives this activity instance. A new download
			// starts on every fresh launch. An earlier thread that is still alive only fills the
			// list of the activity that started it.
			Cancel = false;
			// Both branches do the same work and together cover a null, a running and a finished
			// thread, so one of them always starts a new download.
			if (DownloadRegions == null || DownloadRegions.isAlive()) {
				StartUpDialog();
				DownloadRegions = new Thread(new Runnable() {
					public void run() {
						DownloadRegions_Thread();
					}
				});
				DownloadRegions.start();

			} else if (DownloadRegions != null && !DownloadRegions.isAlive()) {
				StartUpDialog();
				DownloadRegions = new Thread(new Runnable() {
					public void run() {
						DownloadRegions_Thread();
					}
				});
				DownloadRegions.start();
			}

		} else {
			// The list saved once it was shown comes back here.
			Regions = savedInstanceState.getParcelableArrayList("listview_regions");

			// getParcelableArrayList can return null, in which case the list stays without an
			// adapter.
			if (Regions != null) {
				Log.i("countries", "" + Regions.size());
				listview_region.setAdapter(new SingleViewRegion(context, Regions));
			} else {
				Log.i("STATIONS", "NUUUUUUUUUUL");
			}
		}
	}

	// Releases the orientation lock set while loading
	private void SenSorDetection() {

		// The last request is UNSPECIFIED, which hands orientation back to the system and the
		// user's settings; each finishing path of the download and the tasks calls this.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	private void StartUpDialog() {
		// Locking the orientation keeps a rotation from recreating the activity while the thread
		// writes into this instance's Regions and dialog.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
		dialog.setTitle(getResources().getString(R.string.Regions_activity_Loading_stations));
		dialog.setMessage(getResources().getString(R.string.Regions_activity_Please_wait));
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Starts indeterminate because the row count is unknown; the thread switches it to
		// determinate once it has parsed the array, and max 100 matches the percentage it posts.
		dialog.setIndeterminate(true);
		dialog.setMax(100);
		dialog.setCancelable(false);
		dialog.setProgress(0);
		// The button sets the static Cancel and finishes at once; the thread only notices at its
		// next check of Cancel.
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Regions_activity_Cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Toast.makeText(context, getResources().getString(R.string.Regions_activity_Please_wait_while), Toast.LENGTH_LONG).show();
				Cancel = true;
				if (dialog != null) {
					dialog.dismiss();
				}
				finish();
			}
		});
		dialog.show();
	}

	/**
	 * Called from the download thread: dismisses the dialog directly, posts the server switch and
	 * the toast to the UI thread, swallowing any exception there, then clears Cancel so the next
	 * download is not aborted and releases the orientation lock.
	 */
	private void CancelOperation(final String Message) {

		if (dialog != null) {
			dialog.dismiss();
		}

		runOnUiThread(new Runnable() {
			public void run() {
				try {
					Database.ServerSwitcher(context);
					Toast.makeText(context, Message, Toast.LENGTH_LONG).show();

				} catch (Exception e) {
				}
			}
		});

		Cancel = false;
		SenSorDetection();
	}

	/**
	 * Same steps as CancelOperation, used from the tasks' onPostExecute; there runOnUiThread runs
	 * the block immediately since the caller is already on the UI thread.
	 */
	private void CancelOperation2(final String Message) {

		if (dialog != null) {
			dialog.dismiss();
		}

		runOnUiThread(new Runnable() {
			public void run() {
				try {
					Database.ServerSwitcher(context);
					Toast.makeText(context, Message, Toast.LENGTH_LONG).show();

				} catch (Exception e) {
				}
			}
		});

		Cancel = false;
		SenSorDetection();
	}

	/**
	 * Runs on DownloadRegions; synchronized on this activity, so two downloads of the same
	 * instance cannot interleave their appends to Regions.
	 */
	synchronized private void DownloadRegions_Thread() {
		boolean ErrorParsing = false;
		Log.i("DownloadRegions_Thread   ", "WAIT.......");
		try {
			if (!Country_id.isEmpty()) {
				jObj = Database.getJson(Database.RegionsURL2, "Country_id", Country_id, Page);
				// A null response ends the download at once with Error16.
				if (jObj == null) {
					ErrorParsing = true;
					CancelOperation(Database.Error16);
					return;
				}
			}

			JSONArray Station_array = jObj.getJSONArray("regions");
			// Kept final so the posted runnable can read the count.
			final int TotalStation = Station_array.length();
			Log.i("Genre", "coooooooooool " + Station_array.length());

			runOnUiThread(new Runnable() {
				public void run() {
					try {
						dialog.setIndeterminate(false);
						dialog.setMessage("Downloading :" + TotalStation + " region(s)");
					} catch (Exception e) {
					}
				}
			});

			if (Cancel) {
				CancelOperation(Database.Error08);
				return;
			}

			// Region names are read from the JSON field whose key this returns, so every row must
			// carry that key or getString throws and the download ends with Error17.
			String GetLanguage = Database.GetCurrentAvailableLanguage();
			Log.e("GetLanguage", GetLanguage);

			for (int i = 0; i < TotalStation; i++) {
				// break instead of return, so the check after the try reports Error08 through
				// CancelOperation.
				if (Cancel) {
					break;
				}
				// Example with 12 rows: i = 3 gives 3/12*100 = 25, and the last row i = 11 gives
				// 91, so 100 is never posted before the dialog closes.
				final int progress = (int) (((double) i / TotalStation) * 100);

				runOnUiThread(new Runnable() {
					public void run() {
						try {
							dialog.setProgress(progress);
						} catch (Exception e) {
						}
					}
				});

				// Each row must carry region_id, country_id and NBCities; NBCities stays a string
				// and is compared with "0" in onItemClick.
				JSONObject jsonCountry = Station_array.getJSONObject(i);
				String GetRegion_id = jsonCountry.getString("region_id");
				String GetCountry_id = jsonCountry.getString("country_id");
				String GetNBCities = jsonCountry.getString("NBCities");
				String GetRegionName = jsonCountry.getString(GetLanguage);
				Log.i("Region ", "" + GetRegionName + " Country " + GetCountry_id + " Region " + GetRegion_id + "" + " NBCities :" + GetNBCities);
				Region R = new Region(GetRegion_id, GetCountry_id, GetRegionName, GetNBCities);
				Regions.add(R);

			}
			// The dialog closes and the orientation lock is released as soon as parsing ends,
			// before the result checks below.
			if (dialog != null) {
				dialog.dismiss();
			}
			SenSorDetection();
		} catch (ClientProtocolException e) {
			CancelOperation(Database.Error14);
			Log.i("ClientProtocolException", "Exception");
			return;
		} catch (IOException e) {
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
			CancelOperation(Database.Error08);
		} else {

			try {
				Log.i("onPostExecute station", "Done:" + Regions.size());

				// An empty result only shows a toast; execution goes on and an empty adapter is
				// still set.
				if (Regions.size() == 0) {
					runOnUiThread(new Runnable() {
						public void run() {
							try {
								Toast.makeText(context, Regions_activity_Processing_no_result, Toast.LENGTH_LONG).show();
							} catch (Exception e) {
							}
						}
					});

				}

				// Without network the activity finishes and no adapter is set.
				if (!Database.isNetworkAvailable((ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE))) {
					runOnUiThread(new Runnable() {
						public void run() {
							try {
								Toast.makeText(context, Database.Error01, Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
							}
						}
					});
					finish();
				} else {
					if (ErrorParsing) {
						runOnUiThread(new Runnable() {
							public void run() {
								try {
									CancelOperation(Database.Error14);
								} catch (Exception e) {
								}
							}
						});
					} else {
						// Once the adapter is set, onSaveInstanceState saves Regions, so a later
						// recreation restores the list instead of downloading.
						runOnUiThread(new Runnable() {
							public void run() {
								try {
									listview_region.setAdapter(new SingleViewRegion(context, Regions));
								} catch (Exception e) {
								}
							}
						});
					}
				}

				if (dialog != null) {
					dialog.dismiss();
				}
				SenSorDetection();
			} catch (Exception e) {

				e.printStackTrace();

				Log.i("onPostExecute stationss errorrrr", "ERRRRRRROR");
			}

			SenSorDetection();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 is the tapped position and indexes Regions, the same list the adapter shows.
		RegionInfo = Regions.get(arg2);

		// Exact string match: "0" goes to stations for the region through WebpageTask, while "5"
		// or even "00" goes to the city list through WebpageTask3.
		if (RegionInfo.NBCities.equals("0")) {

			new WebpageTask().execute(Database.RegionsURL2);

			Log.i("RegionInfo", RegionInfo.region_id + " " + RegionInfo.country_id + " " + RegionInfo.RegionName);

		} else {

			new WebpageTask3().execute(Database.RegionsURL2);
		}

	}

	/**
	 * Checks maintenance and online status off the UI thread, then opens CityActivity for
	 * RegionInfo.
	 */
	private class WebpageTask3 extends AsyncTask<String, Void, Boolean> {
		String Message = "";

		// Do the long-running work in here
		@Override
		protected Boolean doInBackground(String... urls) {

			try {
				// Maintenance is always checked against Database.StationsSearch2; urls[0] is used
				// only for the online test.
				Message = Database.CheckMaintenance(Database.StationsSearch2);
				if (Message.length() > 0) {
					// Returning true with a message lets onPostExecute reach the message branch
					// and show it instead of Error14.
					return true;
				} else {
					Log.i("doInBackground", urls[0]);
					TestConnection = Database.OnLineStatus(urls[0]);
					return TestConnection;
				}
			} catch (Exception ex) {
				Log.i("", "Unable to retrieve web page. URL may be invalid.");
				return false;
			}
		}

		// Called before the background work starts
		@Override
		protected void onPreExecute() {
			// Locked here and released by SenSorDetection in onPostExecute on every path.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
			Log.i("onPreExecute", "Processing");
			dialog_wait.setMessage(getResources().getString(R.string.Regions_activity_Processing));
			dialog_wait.setCancelable(false);
			// Cancel only hides the wait dialog; the task keeps running and onPostExecute still
			// starts the next screen if the checks pass.
			dialog_wait.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Regions_activity_Cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog_wait.dismiss();
				}
			});
			dialog_wait.show();
			super.onPreExecute();
		}

		// Called once the background activity has completed
		@Override
		protected void onPostExecute(Boolean result) {
			TestConnection = result;
			Log.i("onPostExecute", "" + TestConnection);

			try {
				// Both failure cases become an exception whose message CancelOperation2 shows,
				// together with a server switch.
				if (!TestConnection) {
					throw new Exception(Database.Error14);
				} else {

					if (Message.length() > 0) {
						if (dialog != null) {
							dialog.dismiss();
						}
						throw new Exception(Message);
					}

					Log.i("onPostExecute....", "" + Country_id);

					Intent intent = new Intent(context, CityActivity.class);

					intent.putExtra("region_id", RegionInfo.region_id);
					intent.putExtra("RegionName", RegionInfo.RegionName);
					intent.putExtra("Country_iso", Country_iso);
					SenSorDetection();
					startActivity(intent);

				}
			} catch (Exception ex) {

				Log.i("Result+++", "" + ex.getMessage());
				CancelOperation2(ex.getMessage());

			}
			// Reached on every path, after the try and its catch.
			dialog_wait.dismiss();

			SenSorDetection();
		}

	}

	/**
	 * Same checks as WebpageTask3, then opens StationActivity2 for the whole country with only
	 * Country_iso.
	 */
	private class WebpageTask2 extends AsyncTask<String, Void, Boolean> {
		String Message = "";

		// Do the long-running work in here
		@Override
		protected Boolean doInBackground(String... urls) {

			try {
				Message = Database.CheckMaintenance(Database.StationsSearch2);
				if (Message.length() > 0) {
					return true;
				} else {
					Log.i("doInBackground", urls[0]);
					TestConnection = Database.OnLineStatus(urls[0]);
					return TestConnection;
				}
			} catch (Exception ex) {
				Log.i("", "Unable to retrieve web page. URL may be invalid.");
				return false;
			}
		}

		// Called before the background work starts
		@Override
		protected void onPreExecute() {
			Log.i("onPreExecute", "Processing");
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
			dialog_wait.setMessage(getResources().getString(R.string.Regions_activity_Processing));
			dialog_wait.setCancelable(false);
			dialog_wait.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Regions_activity_Cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog_wait.dismiss();
				}
			});
			dialog_wait.show();
			super.onPreExecute();
		}

		// Called once the background activity has completed
		@Override
		protected void onPostExecute(Boolean result) {
			TestConnection = result;
			Log.i("onPostExecute", "" + TestConnection);

			try {
				if (!TestConnection) {
					throw new Exception(Database.Error14);
				} else {

					if (Message.length() > 0) {
						if (dialog != null) {
							dialog.dismiss();
						}
						throw new Exception(Message);
					}

					Log.i("onPostExecute....", "" + Country_id);

					Intent intent = new Intent(context, StationActivity2.class);
					intent.putExtra("Country_iso", Country_iso);
					SenSorDetection();
					startActivity(intent);

				}
			} catch (final Exception ex) {

				Log.i("Result+++", "" + ex.getMessage());
				runOnUiThread(new Runnable() {
					public void run() {
						try {
							Database.ServerSwitcher(context);
							Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();

						} catch (Exception ex) {
						}
					}
				});

			}
			dialog_wait.dismiss();

			SenSorDetection();
		}
	}

	/**
	 * Same checks as WebpageTask3, but opens StationActivity2 for the tapped region, used when it
	 * has no cities.
	 */
	private class WebpageTask extends AsyncTask<String, Void, Boolean> {
		String Message = "";

		// Do the long-running work in here
		@Override
		protected Boolean doInBackground(String... urls) {

			try {
				Message = Database.CheckMaintenance(Database.StationsSearch2);
				if (Message.length() > 0) {
					return true;
				} else {
					Log.i("doInBackground", urls[0]);
					TestConnection = Database.OnLineStatus(urls[0]);
					return TestConnection;
				}
			} catch (Exception ex) {
				Log.i("", "Unable to retrieve web page. URL may be invalid.");
				return false;
			}
		}

		// Called before the background work starts
		@Override
		protected void onPreExecute() {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
			Log.i("onPreExecute", "Processing");
			dialog_wait.setMessage(getResources().getString(R.string.Regions_activity_Processing));
			dialog_wait.setCancelable(false);
			dialog_wait.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Regions_activity_Cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog_wait.dismiss();
				}
			});
			dialog_wait.show();

			super.onPreExecute();
		}

		// Called once the background activity has completed
		@Override
		protected void onPostExecute(Boolean result) {
			TestConnection = result;
			Log.i("onPostExecute", "" + TestConnection);

			try {
				if (!TestConnection) {
					throw new Exception(Database.Error14);
				} else {

					if (Message.length() > 0) {
						if (dialog != null) {
							dialog.dismiss();
						}
						throw new Exception(Message);
					}

					Log.i("onPostExecute....", "" + Country_id);

					Intent intent = new Intent(context, StationActivity2.class);

					// RegionInfo is read now, after the background check, so it holds the last row
					// tapped.
					intent.putExtra("region_id", RegionInfo.region_id);
					intent.putExtra("RegionName", RegionInfo.RegionName);
					intent.putExtra("Country_iso", Country_iso);
					SenSorDetection();
					startActivity(intent);

				}
			} catch (Exception ex) {

				Log.i("Result+++", "" + ex.getMessage());
				CancelOperation2(ex.getMessage());
			}
			dialog_wait.dismiss();

			SenSorDetection();
		}
	}
}
