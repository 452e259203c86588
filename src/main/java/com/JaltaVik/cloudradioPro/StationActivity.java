/*
 * Shows a list of radio stations fetched from the server for the country code or genre passed in
 * the launching intent, and starts playback of a tapped entry. onCreate runs
 * DownloadStations_Thread on a worker thread behind a blocking progress dialog; it fills Stations
 * and then builds the adapter on the UI thread. Later pages come from DownloadStations_Thread2,
 * started by onScroll or the retry button, which appends its rows on the UI thread and notifies
 * the existing adapter. So the first load must have created singleListViewStation2 before any page
 * fetch. The static Cancel flag, Page, jObj and the Stations list are shared by the dialog, the
 * worker threads and the scroll logic.
 */
package com.JaltaVik.cloudradioPro;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONObject;

import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.services.MediaService;
import com.JaltaVik.cloudradioPro.util.Security;

/**
 * Each Station in the list stands for one listen link, not one station, so the row position from
 * onItemClick indexes Stations directly.
 */
public class StationActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	/**
	 * Static so the anonymous listeners and runnables can reach the activity. It is reassigned in
	 * every onCreate, so it always points at the newest instance.
	 */
	static Context context;

	ListView listview_station;
	ArrayList<Station> Stations;

	Intent intent;
	ProgressDialog dialog = null;
	JSONObject jObj = null;

	/**
	 * Static and shared by every instance. It is set by the dialog's Cancel button and by parse
	 * failures, read by the download loops, and reset only in CancelOperation and
	 * CancelOperation2.
	 */
	static boolean Cancel = false;
	SingleListViewStation2 singleListViewStation2;

	String CountryCode;
	String Genre;
	private Thread T;
	static int Swither = 0;
	private Handler ProgressHandler = new Handler();
	ProgressBar progressBar_Loader;
	Button button_retry_loading;
	TextView textView_Error;

	/**
	 * This is the page number sent to the server. onScroll increments it each time the list grows.
	 * A failed fetch leaves it unchanged, so retrying requests the same page again.
	 */
	int Page = 0;
	String Continent;
	String Message_Downloading, Message_stations;

	/**
	 * Dismissing here keeps the progress dialog from outliving its window when the activity goes
	 * away during a load.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dialog != null)
			dialog.dismiss();
		try {
			Database.trimCache(context);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onBackPressed() {
		this.finish();
		super.onBackPressed();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Save UI state changes to the savedInstanceState.
		// This bundle will be passed to onCreate if the process is
		// killed and restarted.
		super.onSaveInstanceState(outState);

		// Saves the loaded rows so that a recreated activity rebuilds the adapter from them in
		// onCreate instead of downloading again. This requires Station to be Parcelable.
		outState.putParcelableArrayList("listview_state", Stations);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Database.trimCache(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("StationActivty", "StationActivty");
		StationActivity.context = this;

		Message_Downloading = getResources().getString(
				R.string.Message_Downloading);
		Message_stations = getResources().getString(R.string.Message_stations);

		LinearLayout item = (LinearLayout) findViewById(R.id.Container);
		LinearLayout itemfooter = (LinearLayout) findViewById(R.id.footerLinearLayout);
		if (itemfooter != null)
			itemfooter.setVisibility(View.GONE);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		// The station layout is inflated into the base activity's Container, and its views are
		// looked up through this returned root.
		View view = inflater.inflate(R.layout.station_layout, item);

		// Init View elements
		navigationDrawerFragment.mDrawerToggle
				.setDrawerIndicatorEnabled(false);
		// Turns the drawer toggle into a back arrow that closes this screen.
		navigationDrawerFragment.mDrawerToggle
				.setToolbarNavigationClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						StationActivity.this.finish();
					}
				});

		// This starts empty and is replaced by the saved list when restoring, which decides below
		// between downloading and reusing rows.
		Stations = new ArrayList<Station>();

		StationActivity.context = this;// to use context into other intent from
										// inner class
		if (savedInstanceState != null) {
			// Restore value of members from saved state
			Stations = savedInstanceState
					.getParcelableArrayList("listview_state");

		}
		dialog = new ProgressDialog(StationActivity.context,
				R.style.DialogBoxStyle);

		// The launching intent must carry extras, or getExtras() returns null here. A missing key
		// becomes "", which the download methods treat as "not filtered by this".
		CountryCode = getIntent().getExtras().getString("countryname") == null ? ""
				: getIntent().getExtras().getString("countryname");
		Genre = getIntent().getExtras().getString("genre") == null ? ""
				: getIntent().getExtras().getString("genre");

		listview_station = (ListView) view.findViewById(R.id.listView_station);
		progressBar_Loader = (ProgressBar) view
				.findViewById(R.id.progressBar_Loader);
		textView_Error = (TextView) view.findViewById(R.id.textView_Error);
		button_retry_loading = (Button) view
				.findViewById(R.id.button_retry_loading);
		// Retry reruns the page fetch for the current Page after a CancelOperation2 failure. The
		// loader and the button are switched back before the worker starts.
		button_retry_loading.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				textView_Error.setVisibility(View.GONE);
				progressBar_Loader.setVisibility(View.VISIBLE);
				button_retry_loading.setVisibility(View.GONE);
				Thread t = new Thread(new Runnable() {
					public void run() {
						DownloadStations_Thread2();
					}
				});
				t.start();
			}
		});
		listview_station.setOnItemClickListener(this);

		// An empty list means a fresh start, or a saved state with no rows, so the first page is
		// downloaded. Otherwise the restored rows are shown at once, and paging continues through
		// onScroll.
		if (Stations.size() == 0) {

			// Lock the current orientation while loading
			// Make request to the server
			setRequestedOrientation(14);
			StartUpDialog();
			T = new Thread(new Runnable() {
				public void run() {
					DownloadStations_Thread();
				}
			});

			if (T != null && (!(T.isAlive()))) {
				T.start();
			}
		} else {
			singleListViewStation2 = new SingleListViewStation2(context,
					Stations);
			listview_station.setAdapter(singleListViewStation2);
		}
		// The listener is registered on both paths. onScroll waits in its loading state until the
		// list first reports more items than previousTotal.
		listview_station.setOnScrollListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * The dialog starts indeterminate. The download thread later switches it to determinate with a
	 * station count and per-station progress.
	 */
	private void StartUpDialog() {
		// ---------step progress dialog
		if (this.dialog != null) {
			this.dialog.setTitle(getResources().getString(
					R.string.StationActivity_loading));
			this.dialog.setMessage(getResources().getString(
					R.string.StationActivity_please_wait));
			this.dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			this.dialog.setIndeterminate(true);
			this.dialog.setMax(100);
			this.dialog.setCancelable(false);
			this.dialog.setProgress(0);
			this.dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					getResources().getString(R.string.StationActivity_Cancel),
					new DialogInterface.OnClickListener() {
						// Inside this listener, dialog is the DialogInterface parameter, not the
						// activity field. Setting Cancel makes a running download stop at its next
						// check.
						public void onClick(DialogInterface dialog, int which) {
							Toast.makeText(
									context,
									getResources()
											.getString(
													R.string.StationActivity_please_wait),
									Toast.LENGTH_LONG).show();
							Cancel = true;
							if (dialog != null) {
								dialog.dismiss();
							}
							StationActivity.this.finish();

						}
					});

			if (this.dialog != null)
				this.dialog.show();

		}

	}

	/**
	 * This handles failures of the first load. The UI work is posted because callers run on worker
	 * threads; it shows the message and closes the screen.
	 */
	private void CancelOperation(final String Message) {
		if (dialog != null) {
			dialog.dismiss();
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Database.ServerSwitcher(context);
					progressBar_Loader.setVisibility(View.GONE);
					Toast.makeText(context, Message, Toast.LENGTH_LONG).show();

					StationActivity.this.finish();
				} catch (Exception e) {
				}

			}
		});
		// Cancel is reset so that a later load in any instance does not see a stale cancellation.
		// The orientation lock is released as well.
		Cancel = false;
		SenSorDetection();

	}

	/**
	 * This handles page-fetch failures. Unlike CancelOperation, it keeps the activity and the rows
	 * already loaded, and it shows the message with the retry button.
	 */
	private void CancelOperation2(final String Message) {
		if (dialog != null) {
			dialog.dismiss();
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Database.ServerSwitcher(context);
					button_retry_loading.setVisibility(View.VISIBLE);
					progressBar_Loader.setVisibility(View.GONE);
					Toast.makeText(context, Message, Toast.LENGTH_LONG).show();
					textView_Error.setVisibility(View.VISIBLE);
					textView_Error.setText(Message);

				} catch (Exception e) {
				}

			}
		});
		Cancel = false;

	}

	/**
	 * This fetches one further page and appends it. It is synchronized on the activity, so a retry
	 * and a scroll-triggered fetch, or the first load, run one at a time.
	 */
	private synchronized void DownloadStations_Thread2() {
		boolean ErrorParsing = false;
		Log.i("DownloadStations_Thread ", "WAIT.......");

		try {

			// If both filters are set, the genre request runs second and its response overwrites
			// jObj. If both are empty, jObj keeps the previous page's response.
			if (!CountryCode.isEmpty()) {
				jObj = Database.getJson(Database.StationsURL2, "countryCode",
						CountryCode, Page);
				Log.e("Switcher 2", Database.StationsSearch);
				if (jObj == null) {
					ErrorParsing = true;
					CancelOperation2(Database.Error16);
					return;
				}
			}

			if (!Genre.isEmpty()) {
				jObj = Database.getJson(Database.StationsURL_byGenre2, "genre",
						Genre, Page);
				Log.e("Switcher 2", Database.StationsURL_byGenre);
				if (jObj == null) {
					ErrorParsing = true;
					CancelOperation2(Database.Error16);
					return;
				}
			}

			// The response must hold a "Station" array. A missing key throws, which lands in the
			// generic catch below with Error17.
			JSONArray Station_array = jObj.getJSONArray("Station");

			final int TotalStation = Station_array.length();
			Log.i("Genre", "coooooooooool" + Station_array.length());

			runOnUiThread(new Runnable() {
				public void run() {
					// Do UI work here
					try {
						if (dialog != null) {
							dialog.setIndeterminate(false);
							dialog.setMessage(Message_Downloading
									+ TotalStation 
									+ " " 
									+ Message_stations);
						}

					} catch (Exception e) {

					}
				}
			});

			// This checks for a cancel made while the dialog was still being updated. Cancelling
			// at this point uses CancelOperation, so the screen closes.
			if (Cancel) {
				CancelOperation(Database.Error08);
				return;
			}
			// Rows are collected locally and handed to the UI thread in one addAll. This way the
			// list behind the adapter only changes on the UI thread.
			final ArrayList<Station> pageRows = new ArrayList<Station>();
			for (int i = 0; i < TotalStation; i++) {
				if (Cancel) {
					break;
				}
				// For example, i = 5 of TotalStation = 20 gives (5 / 20) * 100 = 25. The last pass
				// gives 95, so the bar never shows 100 before dismissal.
				final int progress = (int) (((double) i / TotalStation) * 100);

				runOnUiThread(new Runnable() {
					public void run() {
						try {
							if (dialog != null) {
								dialog.setProgress(progress);
							}

						} catch (Exception e) {

						}

					}
				});

				// getString and getInt throw when a key is missing. One incomplete record ends the
				// whole page in the generic catch with Error17; rows of earlier pages stay in
				// Stations and none of this page is added.
				JSONObject jsonCountry = Station_array.getJSONObject(i);
				Log.e("jsonCountry", "" + jsonCountry);
				int StationId = jsonCountry.getInt("id");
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
				String content_classification = jsonCountry
						.getString("content_classification");

				// A station with three listen links yields three Station rows that share every
				// station field and differ only in the link fields.
				JSONArray Station_listen_array = jsonCountry.getJSONArray("listen");

				for (int j = 0; j < Station_listen_array.length(); j++) {
					JSONObject listen_links = Station_listen_array
							.getJSONObject(j);
					int link_id = listen_links.getInt("link_id");
					String listen_url = listen_links.getString("listen_url");

					// Decryption
					listen_url = Security.decrypt(listen_url,
							"KEY_PLACEHOLDER_");

					String bitrate = listen_links.getString("bitrate");
					String media_type = listen_links.getString("media_type");
					String is_direct = listen_links.getString("is_direct");

					Log.i("listen_url", "" + listen_url);

					// The final constructor argument is always null for rows built here.
					Station S = new Station(StationId, station_code, name,
							slogan, frequency, band, url, twitter_id, logo,
							location, countryCode, description, email, phone,
							mailing_address, language, language_id, genre_id,
							genre_name, region_id, region_name, tz, tz_offset,
							content_classification, link_id, listen_url,
							bitrate, media_type, is_direct, null);

					pageRows.add(S);
				}
			}
			// A cancel that broke out of the loop still lets the rows gathered so far be appended
			// here, before the Cancel check after the try block.
			runOnUiThread(new Runnable() {
				public void run() {
					Stations.addAll(pageRows);
					singleListViewStation2.notifyDataSetChanged();
				}
			});

			if (dialog != null) {
				dialog.dismiss();

			}
			SenSorDetection();

		} catch (ClientProtocolException e) {
			CancelOperation2(Database.Error14);
			Log.i("ClientProtocolException", "Exception");
			return;
		} catch (IOException e) {
			Log.i("IOException", "Exception");
			CancelOperation2(Database.Error14);
			return;
		} catch (Exception e) {
			Log.i("GetStations", "Exception");
			Cancel = true;
			CancelOperation2(Database.Error17);
			return;
		}

		// Reaching this point means the try block finished without returning, so only a cancel or
		// the post-load checks remain to handle.
		if (Cancel) {
			CancelOperation2(Database.Error08);
		} else {
			try {

				Log.i("onPostExecute station", "Done:" + Stations.size());
				// The list is cumulative across pages, so this only fires when no page has
				// produced any rows. It closes the screen through CancelOperation.
				if (Stations.size() == 0) {
					CancelOperation(Database.Error15);
				}

				// Network is not availble
				if (!Database.isNetworkAvailable((ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE))) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								CancelOperation2(Database.Error01);
							} catch (Exception e) {
							}

						}
					});

				} else if (ErrorParsing) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								CancelOperation2(Database.Error02);
							} catch (Exception e) {
							}

						}
					});
				}
else{
	runOnUiThread(new Runnable() {
		@Override
		public void run() {
			try {
				progressBar_Loader.setVisibility(View.GONE);
			} catch (Exception e) {
			}

		}
	});
}
				// Dismissing and releasing orientation again here covers the case where the
				// branches above did not.
				if (dialog != null) {
					dialog.dismiss();

				}
				SenSorDetection();

			} catch (Exception e) {
				Log.i("onPostExecute stationss errorrrr", e.getMessage());
			}

			SenSorDetection();

		}

	}

	// Give orientation control back to the sensor after it was locked
	private void SenSorDetection() {
		setRequestedOrientation(4);
		setRequestedOrientation(-1);
	}

	/**
	 * This is the first-page load run from onCreate. It is synchronized with
	 * DownloadStations_Thread2, so a page fetch cannot interleave with it.
	 */
	private synchronized void DownloadStations_Thread() {
		setRequestedOrientation(14);

		boolean ErrorParsing = false;
		Log.i("DownloadStations_Thread ", "WAIT.......");

		try {

			// With both extras empty, jObj is still null here and the getJSONArray call throws
			// into the generic catch, ending with Error17 and closing the screen.
			if (!CountryCode.isEmpty()) {
				jObj = Database.getJson(Database.StationsURL2, "countryCode",
						CountryCode, Page);
				if (jObj == null) {
					ErrorParsing = true;
					CancelOperation(Database.Error16);
					return;
				}
			}

			if (!Genre.isEmpty()) {
				jObj = Database.getJson(Database.StationsURL_byGenre2, "genre",
						Genre, Page);
				if (jObj == null) {
					ErrorParsing = true;
					CancelOperation(Database.Error16);
					return;
				}
			}

			JSONArray Station_array = jObj.getJSONArray("Station");

			final int TotalStation = Station_array.length();
			Log.i("Genre", "coooooooooool" + Station_array.length());

			runOnUiThread(new Runnable() {
				public void run() {
					// Do UI work here
					try {
						if (dialog != null) {
							dialog.setIndeterminate(false);
							dialog.setMessage(Message_Downloading
									+ TotalStation 
									+ " " 
									+ Message_stations);
						}

					} catch (Exception e) {

					}
				}
			});

			if (Cancel) {
				CancelOperation(Database.Error08);
				return;
			}
			// The loop runs the same way as in DownloadStations_Thread2. Here rows go straight
			// into Stations on this worker thread, which is only safe because no adapter is
			// attached to the list yet.
			for (int i = 0; i < TotalStation; i++) {
				if (Cancel) {
					break;
				}
				final int progress = (int) (((double) i / TotalStation) * 100);

				runOnUiThread(new Runnable() {
					public void run() {
						try {
							if (dialog != null) {
								dialog.setProgress(progress);
							}

						} catch (Exception e) {

						}

					}
				});

				// A missing key throws partway through. Rows added before the failure stay in
				// Stations, but CancelOperation then closes the screen.
				JSONObject jsonCountry = Station_array.getJSONObject(i);
				Log.e("jsonCountry", "" + jsonCountry);
				int StationId = jsonCountry.getInt("id");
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
				String content_classification = jsonCountry
						.getString("content_classification");

				JSONArray Station_listen_array = jsonCountry.getJSONArray("listen");

				for (int j = 0; j < Station_listen_array.length(); j++) {
					JSONObject listen_links = Station_listen_array
							.getJSONObject(j);
					int link_id = listen_links.getInt("link_id");
					String listen_url = listen_links.getString("listen_url");

					// Decryption
					listen_url = Security.decrypt(listen_url,
							"KEY_PLACEHOLDER_");

					String bitrate = listen_links.getString("bitrate");
					String media_type = listen_links.getString("media_type");
					String is_direct = listen_links.getString("is_direct");

					Log.i("listen_url", "" + listen_url);

					Station S = new Station(StationId, station_code, name,
							slogan, frequency, band, url, twitter_id, logo,
							location, countryCode, description, email, phone,
							mailing_address, language, language_id, genre_id,
							genre_name, region_id, region_name, tz, tz_offset,
							content_classification, link_id, listen_url,
							bitrate, media_type, is_direct, null);

					Stations.add(S);
				}
			}

			if (dialog != null) {
				dialog.dismiss();

			}

		} catch (ClientProtocolException e) {
			CancelOperation(Database.Error14);
			Log.i("ClientProtocolException", "Exception");
			return;
		} catch (IOException e) {
			Log.i("IOException", "Exception");
			CancelOperation(Database.Error14);
			return;
		} catch (Exception e) {
			Log.i("GetStations", "Exception");
			Cancel = true;
			CancelOperation(Database.Error17);
			return;
		}

		// A cancel that broke the loop ends here. CancelOperation dismisses the dialog and
		// finishes the activity.
		if (Cancel) {
			CancelOperation(Database.Error08);
		} else {
			try {

				Log.i("onPostExecute station", "Done:" + Stations.size());
				// The loader is hidden before CancelOperation runs. CancelOperation finishes the
				// activity when the server returns no rows.
				if (Stations.size() == 0) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							progressBar_Loader.setVisibility(View.GONE);
						}
					});
					CancelOperation(Database.Error15);
				}

				// Network is not availble
				if (!Database.isNetworkAvailable((ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE))) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								CancelOperation(Database.Error01);
							} catch (Exception e) {
							}

						}
					});
					SenSorDetection();
					this.finish();
				} else if (ErrorParsing) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								CancelOperation(Database.Error02);
							} catch (Exception e) {
							}

						}
					});
				} else {

					// The adapter is created only after all rows are in Stations. From then on,
					// DownloadStations_Thread2 can call notifyDataSetChanged on it.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								singleListViewStation2 = new SingleListViewStation2(
										context, Stations);
								listview_station
										.setAdapter(singleListViewStation2);
							} catch (Exception e) {
							}

						}
					});

				}

				if (dialog != null) {
					dialog.dismiss();
				}
				SenSorDetection();

			} catch (Exception e) {
				Log.i("onPostExecute stationss errorrrr", e.getMessage());
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The position maps one to one onto Stations because the adapter was built on this same
		// list object.
		Station StationListenInfo = Stations.get(arg2);

		// A running player is stopped through the service's stop action before the new station
		// starts.
		if (MediaService.player != null) {
			// Stop current player
			Intent stopIntent = new Intent(context, MediaService.class);
			stopIntent.setAction("com.msoft.cloudradio.player.ACTION_STOP");
			startService(stopIntent);
		}

		// Playback is started off the UI thread with the base activity's shared context rather
		// than this activity.
		Runnable startPlayerThread = new StartPlayerThread(
				BaseActivity.mContext, StationListenInfo);
		new Thread(startPlayerThread).start();
	}

	/**
	 * previousTotal is the item count seen when the last page arrived. loading is true while a
	 * page is awaited or before the first rows appear.
	 */
	private int previousTotal = 0;
	private boolean loading = true;
	private int visibleThreshold = 10;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		Log.e("loading", "" + loading);

		// For example, the first page arrives with 20 items, and 20 > 0 holds. loading becomes
		// false, previousTotal becomes 20 and Page becomes 1. A fetch that adds no rows leaves the
		// count unchanged, so loading stays true and paging stops.
		if (loading) {
			if (totalItemCount > previousTotal) {
				loading = false;
				previousTotal = totalItemCount;
				this.Page++;

				Log.e("onScroll COND1 -> page", "" + this.Page);
			}
		}
		// This fires when the last item is visible. For example, with 20 items, 8 visible and the
		// first visible at 12, 20 - 8 = 12 <= 12, so the page in Page is fetched. Setting loading
		// back to true prevents a second fetch until the list grows.
		if (!loading
				&& (totalItemCount - visibleItemCount) <= (firstVisibleItem)) {
			Log.e("onScroll COND2 -> page", "" + this.Page);
			loading = true;
			progressBar_Loader.setVisibility(View.VISIBLE);
			Thread t = new Thread(new Runnable() {
				public void run() {
					DownloadStations_Thread2();
				}
			});
			t.start();
		}

	}

	/**
	 * Paging is driven only by onScroll, so scroll state changes need no handling.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
}
