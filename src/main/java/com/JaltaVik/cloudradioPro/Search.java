/*
 * Runs a radio-station search screen. The typed words and the stored filter settings are packed
 * into a JSON request, encrypted, and sent on a background thread, and the returned station array
 * is expanded into one Station per listen link, which is shown in a list. performSearch resets the
 * paging state and starts the first-page download. Scrolling to the end of the list, or pressing
 * retry, starts a later-page download that appends to the same Stations list. Both downloads share
 * the Cancel flag, Page, dialog and jsonObject, and they post widget changes through
 * runOnUiThread. Screen orientation is locked during a download and released by SenSorDetection.
 */
package com.JaltaVik.cloudradioPro;

import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.services.MediaService;
import com.JaltaVik.cloudradioPro.util.Security;
import com.JaltaVik.cloudradioPro.util.TinyDB;

/**
 * Implements the scroll listener so that onScroll can request the next page when the last row
 * becomes visible.
 */
public class Search extends BaseActivity implements AbsListView.OnScrollListener {

	private  JSONObject jsonObject ;
	/**
	 * Set to the activity in onCreate. Background threads, the tap handler and the adapters read
	 * it through the class.
	 */
	static Context context;
	ProgressDialog dialog = null;
	/**
	 * Raised by the dialog's cancel button and by unexpected exceptions, and checked between
	 * download steps and in the parse loop. CancelOperation and CancelOperation2 lower it again,
	 * so the next download is not aborted at once.
	 */
	static boolean Cancel = false;
	static int Switcher = 0;
	/**
	 * Holds the results of every page loaded so far and backs listViewStation2. A row's list
	 * position is its index here, which the item-click handler relies on.
	 */
	ArrayList<Station> Stations;
	JSONObject jObj = null;
	private TinyDB tinyDB ; 

	/**
	 * Trimmed search text. It is saved with the instance state, so later pages can still be
	 * requested after the activity is recreated.
	 */
	String Words = null;

	Intent intent;

	EditText editText_words;
	Button button_search;
	ImageView ImageView_Filter;

	ListView listView_search_result;
	SingleListViewStation2 listViewStation2;
	ProgressBar progressBar_Loader;

	Button button_retry_loading;
	TextView textView_Error;

	String Message_Downloading;
	String Message_stations;
	/**
	 * Page index sent with each request. It is 0 for a new search, and onScroll increments it each
	 * time the list grows.
	 */
	int Page = 0;

	private Handler ProgressHandler = new Handler();

	// OnScroll
	private int previousTotal = 0; 
	private int visibleThreshold = 10;
	/**
	 * True while onScroll waits for the list to grow past previousTotal. False means the next
	 * scroll to the bottom may start a page download.
	 */
	private boolean loading = true;

	Handler handler;

	/**
	 * Runs the cache trim with the static context when the screen is destroyed. A failure is only
	 * logged, so shutdown continues.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		try {
			// clean cache
			Database.trimCache(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resets Page, loading, previousTotal and Cancel before anything else, so the scroll logic
	 * treats the coming results as the first page. Blank input stops with the Error06 toast and
	 * sends no request.
	 */
	private void performSearch(){

		Log.e("CURRENT SWITCHER",""+Database.ServiceUrlSwitcher);
		Log.e("CURRENT StationsSearch2",""+Database.StationsSearch2);
		Page = 0;
		loading = true;
		Cancel = false;
		previousTotal = 0;
		Stations.clear();


		button_retry_loading.setVisibility(View.GONE);
		textView_Error.setVisibility(View.GONE);
		// Detaches the previous adapter so old rows vanish at once, before the new results arrive.
		listView_search_result.setAdapter(null);
		Words = editText_words.getText().toString();
		Words = Words.trim();
		if (Words.equals("")) {
			Toast.makeText(context, Database.Error06, Toast.LENGTH_SHORT)
			.show();
		} else {
			Stations.clear();
			listView_search_result.setAdapter(null);
			Log.i("onClick", "dddddddddddd:" + Words);
			// A new dialog is built for each search, and StartUpDialog configures and shows it
			// before the worker thread starts.
			dialog = new ProgressDialog(context,R.style.DialogBoxStyle);
			// Hides the soft keyboard so the progress dialog and results are not covered.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText_words.getWindowToken(), 0);
			StartUpDialog();

			// The request runs off the UI thread. The worker posts every widget change back
			// through runOnUiThread.
			new Thread(new Runnable() {
				public void run() {
					DownloadStations_Thread();
				}
			}).start();

			// Shows a notice when the stored filter will narrow this search.
			if(tinyDB.getBoolean("filter_enabled")){
				Toast.makeText(context, R.string.filter_enabled_message, Toast.LENGTH_SHORT).show();
			}

		}

	}

	/**
	 * Overwrites the same five keys of the shared jsonObject on each call, so repeated searches
	 * replace earlier values rather than adding to them. filter_enabled is stored as the text
	 * "true" or "false". Both download methods call this before encrypting jsonObject. A
	 * JSONException is only logged, and the request is still sent.
	 */
	private void PrepeareSearch(){

		boolean filter_enabled = tinyDB.getBoolean("filter_enabled");
		String GetCountry = tinyDB.getString("filter_country");
		String GetCodeLang = tinyDB.getString("filter_language");
		String GetCodeGenre =  tinyDB.getString("filter_genre");

		try {
			jsonObject.put("Words", Words);
			jsonObject.put("filter_enabled", ""+filter_enabled);
			jsonObject.put("GetCountry", GetCountry);
			jsonObject.put("GetCodeLang", GetCodeLang);
			jsonObject.put("GetCodeGenre", GetCodeGenre);

			Log.i("search_filter", ""+jsonObject);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The cache is trimmed on start as well as in onDestroy. Errors are only printed.
		try {
			// clean cache
			Database.trimCache(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		

		tinyDB = new TinyDB(this);
		jsonObject = new JSONObject() ;

		// Assigned before the dialog and the inflater are created, because both use this static
		// reference.
		context = this;
		dialog = new ProgressDialog(context,R.style.DialogBoxStyle);
		// Turns the drawer indicator into an up button whose click finishes the activity.
		navigationDrawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);
		navigationDrawerFragment.mDrawerToggle.setToolbarNavigationClickListener(
				new View.OnClickListener() { 
					@Override 
					public void onClick(View v) {
						finish(); 
					}
				}); 

		
		
		Message_Downloading = getResources().getString(R.string.Message_Downloading);
		Message_stations = getResources().getString(R.string.Message_stations);

		LinearLayout item = (LinearLayout) findViewById(R.id.Container);
		LinearLayout itemfooter = (LinearLayout) findViewById(R.id.footerLinearLayout);
		// Hides the footer of the base layout on this screen, if that footer exists.
		if(itemfooter!=null){itemfooter.setVisibility(View.GONE);}
		
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflates the search layout into the base activity's Container, so the child views are
		// looked up through the returned view.
		View view = mInflater.inflate(R.layout.activity_search, item);
		
		editText_words = (EditText) view.findViewById(R.id.editText_words);
		button_search = (Button) view.findViewById(R.id.button_search);
		listView_search_result = (ListView) view
				.findViewById(R.id.listView_search_result);
		progressBar_Loader = (ProgressBar) view
				.findViewById(R.id.progressBar_Loader);
		textView_Error = (TextView) view.findViewById(R.id.textView_Error);
		button_retry_loading = (Button) view
				.findViewById(R.id.button_retry_loading);

		ImageView_Filter = (ImageView) view
				.findViewById(R.id.ImageView_Filter);

		Stations = new ArrayList<Station>();

		// After recreation, restores the saved result list and the words, and rebuilds the adapter
		// only when a list was saved.
		if (savedInstanceState != null) {
			Stations = savedInstanceState.getParcelableArrayList("listview_state");
			// The words of the search, for the next pages.
			Words = savedInstanceState.getString("Words");
			if (Stations != null) {
				Log.i("STATIONS", ""+Stations.size());
				listViewStation2 = new SingleListViewStation2(Search.this, Stations);
				listView_search_result.setAdapter(listViewStation2); // refresh listview
			} else {
				Log.i("STATIONS", "NUUUUUUUUUUL");
			}
		}

		

		
		// Opens the filter settings dialog, which cannot be dismissed by tapping outside it or by
		// pressing back.
		ImageView_Filter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentManager fragmentManager = getFragmentManager();
				FilterSetting filterSetting = new FilterSetting();    // new dialog 

				filterSetting.setCancelable(false);
				filterSetting.show(fragmentManager, "Filter");
			}});



		// Retry asks for the current Page again through the next-page path. It does not restart
		// the search from page 0.
		button_retry_loading.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				textView_Error.setVisibility(View.GONE);
				progressBar_Loader.setVisibility(View.VISIBLE);
				button_retry_loading.setVisibility(View.GONE);
				new Thread(new Runnable() {
					public void run() {
						DownloadStations_Thread2();
					}
				}).start();

			}
		});



		// The keyboard's search action runs the same path as the search button. Other editor
		// actions return false, so default handling applies.
		editText_words.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView arg0, int actionId, KeyEvent arg2) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					performSearch();
					handled = true;
				}
				return handled;
			}
		});


		button_search.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				performSearch();
			}
		});

		listView_search_result
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				// Because each listen link is its own Station, a station with several links
				// appears on several rows, and each row plays its own stream.
				Station StationListenInfo = Stations.get(arg2);

				// Stops the current playback through the media service before the new player
				// thread starts.
				if (MediaService.player != null) {
					Intent stopIntent = new Intent(Search.context,MediaService.class);
					stopIntent.setAction("com.msoft.cloudradio.player.ACTION_STOP");
					startService(stopIntent);
				}


				// Player start-up runs on its own thread, using the base activity's shared
				// context.
				Runnable myRunnable = new StartPlayerThread(BaseActivity.mContext, StationListenInfo);
				new Thread(myRunnable).start();

			}
		});

		listView_search_result.setOnScrollListener(this);


	}

	@Override
	protected void onResume() {
		super.onResume();

		// Refreshes the filter icon on each resume, because the filter may have changed while the
		// screen was away.
		if(tinyDB.getBoolean("filter_enabled")){ 
			ImageView_Filter.setImageResource(R.drawable.filter_active);
		}else{
			ImageView_Filter.setImageResource(R.drawable.filter_inactive);
		}
	}

	/**
	 * Same icon logic as onResume, made public for callers outside this activity.
	 */
	public void UpdateFilterImg (){

		if(tinyDB.getBoolean("filter_enabled")){ 
			ImageView_Filter.setImageResource(R.drawable.filter_active);
		}else{
			ImageView_Filter.setImageResource(R.drawable.filter_inactive);
		}
	}

	/**
	 * The dialog stays indeterminate until the worker knows the station count. Cancel shows a
	 * toast, raises Cancel, dismisses the dialog and finishes the activity. The worker notices the
	 * flag at its next check.
	 */
	private void StartUpDialog() {

		// execute this when the downloader must be fired
		dialog.setTitle(getResources().getString(R.string.Search_Searching_Station));
		dialog.setMessage(getResources().getString(R.string.Search_Searching_Wait));
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setIndeterminate(true);
		dialog.setMax(100);
		dialog.setCancelable(false);
		dialog.setProgress(0);
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Search_Searching_Cancel), new DialogInterface.OnClickListener() 
		{ public void onClick(DialogInterface dialog, int which) 
		{ 
			Toast.makeText(context,getResources().getString(R.string.Search_Searching_Wait_Cancel), Toast.LENGTH_LONG).show();
			Cancel = true;

			if(dialog!=null){	dialog.dismiss(); }

			finish();
		} });

		dialog.show();
	}

	/**
	 * Requesting SENSOR and then UNSPECIFIED releases the SCREEN_ORIENTATION_LOCKED that each
	 * download sets at its start.
	 */
	private void SenSorDetection() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

	}

	/**
	 * Saves the loaded stations and the words, which onCreate reads back under the same keys.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelableArrayList("listview_state", Stations);
		outState.putString("Words", Words);
	}

	/**
	 * First-page download. It is synchronized so that two searches cannot interleave on the shared
	 * fields. Order: lock orientation, build the request, check the network, check for a
	 * maintenance message, fetch page Page, then parse. Fetch and parse failures go to
	 * CancelOperation, which shows the error text.
	 */
	private synchronized void DownloadStations_Thread() {

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
		boolean ErrorParsing = false;

		PrepeareSearch();
		Log.i("DownloadStations_Thread ", "WAIT.......");
		try {

			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			// With no network, it shows the Error01 toast, dismisses the dialog, unlocks
			// orientation and returns without setting the error text.
			if (!Database.isNetworkAvailable(connectivityManager)) {
				runOnUiThread(new Runnable() {
					public void run() {

						try {
							Toast.makeText(context, Database.Error01,
									Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
						}

					}
				});

				if (dialog != null) {
					if (dialog != null) {
						dialog.dismiss();
					}
				}

				SenSorDetection();

				return;
			}

			// A non-empty string from the maintenance check aborts the search and shows that
			// string to the user.
			final String Message = Database
					.CheckMaintenance(Database.StationsSearch3);
			Log.e("DownloadStations_Thread-->Message ",
					Message + " " + Message.length());
			if (Message.length() > 0) {
				final String ResMessage = Message;

				runOnUiThread(new Runnable() {
					public void run() {

						try {
							Toast.makeText(context, ResMessage,Toast.LENGTH_LONG).show();
						} catch (Exception e) {
						}

					}
				});


				if (dialog != null) {
					if (dialog != null) {
						dialog.dismiss();
					}
				}

				SenSorDetection();

				return;
			}

			if (!Words.isEmpty()) {

				// The shared jsonObject is encrypted as one string and sent together with the page
				// number. A null reply is reported as Error08.
				jObj = Database.getJson(Database.StationsSearch3, "searchData", Security.encrypt(jsonObject.toString(),"ENCRYPT_KEY_HERE"), Page);

				Log.e("Switcher 2 ", Database.StationsSearch3);
				if (jObj == null) {
					ErrorParsing = true;
					CancelOperation(Database.Error08);
					return;
				}
			}

			if (Cancel) {
				CancelOperation(Database.Error08);
				return;
			}

			// getJSONArray throws when the "Station" key is missing. That exception reaches the
			// generic catch and shows Error17.
			final JSONArray Station_array = jObj.getJSONArray("Station");

			final int TotalStation = Station_array.length();

			Log.i("Genre", "coooooooooool" + Station_array.length());
			runOnUiThread(new Runnable() {
				public void run() {

					try {
						dialog.setIndeterminate(false);
						dialog.setMessage(Message_Downloading + TotalStation
								+ " " + Message_stations);
					} catch (Exception e) {
					}

				}
			});

			if (Cancel) {
				CancelOperation(Database.Error08);
				return;
			}

			for (int i = 0; i < TotalStation && !Cancel; i++) {

				// Fraction of stations parsed so far. For example, with 12 stations, i=3 gives 25
				// and the last step gives 91, so the bar never reaches 100 before the dialog
				// closes.
				final int progress = (int) (((double) i / (double) TotalStation) * 100);
				runOnUiThread(new Runnable() {
					public void run() {

						try {
							dialog.setProgress(progress);
						} catch (Exception e) {
						}

					}
				});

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
				String countryCode =  jsonCountry.getString("countryCode");
				String description = jsonCountry.getString("description");
				String email = jsonCountry.getString("email");
				String phone = jsonCountry.getString("phone");
				String mailing_address = jsonCountry
						.getString("mailing_address");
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

				// Each entry in "listen" yields its own Station, repeating the station's fields. A
				// station with three links adds three rows, and one with no links adds none.
				JSONArray Station_listen_array = jsonCountry.getJSONArray("listen");

				for (int j = 0; j < Station_listen_array.length(); j++) {

					JSONObject listen_links = Station_listen_array.getJSONObject(j);
					int link_id = listen_links.getInt("link_id");
					String listen_url = listen_links.getString("listen_url");
					// Stored listen URLs arrive encrypted and are decrypted before the Station is
					// built, so the player receives the usable address.
					listen_url = Security.decrypt(listen_url,"DECRYPT_KEY_HERE");
					String bitrate = listen_links.getString("bitrate");
					String media_type = listen_links.getString("media_type");
					String is_direct = listen_links.getString("is_direct");
					Log.i("listen_url", ""+listen_url);

					Station S = new Station(StationId, station_code, name,
							slogan, frequency, band, url, twitter_id, logo,
							location, countryCode, description, email, phone, mailing_address,
							language, language_id, genre_id, genre_name,
							region_id, region_name, tz, tz_offset,
							content_classification, link_id, listen_url,
							bitrate, media_type, is_direct, null);

					// Filled on the worker thread. The adapter over this list is only created
					// later, inside runOnUiThread.
					Stations.add(S);
				}
			}
			if (dialog != null) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}


		} catch (ClientProtocolException e) {
			// ClientProtocolException extends IOException, so it must be caught first. Both show
			// Error14.
			CancelOperation(Database.Error14);
			Log.i("ClientProtocolException", "Exception");
			return;
		} catch (IOException e) {
			Log.i("IOException", "Exception");
			CancelOperation(Database.Error14);
			return;
		} catch (Exception e) {
			// Also catches a JSONException from any missing station field. Cancel is raised here,
			// and CancelOperation lowers it again before returning.
			Log.i("GetStations", "Exception");
			Cancel = true;
			CancelOperation(Database.Error17);
			return;
		}

		// Cancel can still be set if the cancel button was pressed while the parse loop was
		// running.
		if (Cancel) {
			CancelOperation(Database.Error08);
		}

		else {

			try {
				Log.i("onPostExecute station", "Done:" + Stations.size());

				// The network is checked again after parsing. If it has been lost, the activity
				// finishes.
				ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

				if (!Database.isNetworkAvailable(connectivityManager)) {
					runOnUiThread(new Runnable() {
						public void run() {
							try {
								Toast.makeText(context, Database.Error01,Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
							}
						}
					});

					finish();
					SenSorDetection();
				} else if (ErrorParsing) {
					runOnUiThread(new Runnable() {
						public void run() {
							try {
								Toast.makeText(context, Database.Error02,Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
							}
						}
					});

					SenSorDetection();
				} else {
					// An empty result goes through CancelOperation, so Error15 appears as both a
					// toast and the error text.
					if (Stations.size() == 0) {
						CancelOperation(Database.Error15);
					} else {
						runOnUiThread(new Runnable() {
							public void run() {
								try {
									// A new adapter is built over Stations on the UI thread. Later
									// pages reuse this adapter through notifyDataSetChanged.
									listViewStation2 = new SingleListViewStation2(Search.context, Stations);
									listView_search_result.setAdapter(listViewStation2);
								} catch (Exception e) {
								}
							}
						});

					}

				}
				if (dialog != null) {
					if (dialog != null) {
						dialog.dismiss();
					}
				}


				SenSorDetection();

			} catch (Exception e) {
				Log.i("onPostExecute stationss errorrrr", e.getMessage());
			}
		}

	}

	/**
	 * Next-page download, called from onScroll and from retry. It uses a different endpoint than
	 * the first page. It collects rows into a local list, so the adapter's list only changes on
	 * the UI thread. Failures go to CancelOperation2, which also shows the retry button. The
	 * network is checked only after parsing.
	 */
	private synchronized void DownloadStations_Thread2() {

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
		boolean ErrorParsing = false;
		final ArrayList<Station> pageStations = new ArrayList<Station>();
		PrepeareSearch();
		Log.d("DownloadStations_Thread2   -> page", "" + Page);
		Log.i("DownloadStations_Thread ", "WAIT.......");

		try {
			final String Message = Database
					.CheckMaintenance(Database.StationsSearch2);
			Log.e("DownloadStations_Thread-->Message ",
					Message + " " + Message.length());
			if (Message.length() > 0) {
				final String ResMessage = Message;

				runOnUiThread(new Runnable() {
					public void run() {

						try {

							Toast.makeText(context, ResMessage,Toast.LENGTH_LONG).show();
							// Besides the toast, it hides the loader and shows retry, so the user
							// can request the same page again.
							progressBar_Loader.setVisibility(View.GONE);
							button_retry_loading.setVisibility(View.VISIBLE);

						} catch (Exception e) {
						}

					}
				});

				if (dialog != null) {
					if (dialog != null) {
						dialog.dismiss();
					}
				}

				SenSorDetection();

				return;
			}
			if (!Words.isEmpty()) {

				jObj = Database.getJson(Database.StationsSearch2, "searchData", Security.encrypt(jsonObject.toString(),"ENCRYPT_KEY_HERE"), Page);

				Log.e("Switcher 2 ", Database.StationsSearch2);
				if (jObj == null) {
					ErrorParsing = true;
					CancelOperation2(Database.Error08);
					return;
				}
			}

			if (Cancel) {
				CancelOperation2(Database.Error08);
				return;
			}

			final JSONArray Station_array = jObj.getJSONArray("Station");

			final int TotalStation = Station_array.length();

			Log.i("Genre", "coooooooooool" + Station_array.length());
			runOnUiThread(new Runnable() {
				public void run() {

					try {
						dialog.setIndeterminate(false);
						dialog.setMessage(Message_Downloading + TotalStation
								+ " " + Message_stations);
					} catch (Exception e) {
					}

				}
			});

			if (Cancel) {
				CancelOperation2(Database.Error08);
				return;
			}

			for (int i = 0; i < TotalStation && !Cancel; i++) {

				final int progress = (int) (((double) i / (double) TotalStation) * 100);
				runOnUiThread(new Runnable() {
					public void run() {

						try {
							dialog.setProgress(progress);
						} catch (Exception e) {
						}

					}
				});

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

				String countryCode =  jsonCountry.getString("countryCode");


				String description = jsonCountry.getString("description");
				String email = jsonCountry.getString("email");
				String phone = jsonCountry.getString("phone");
				String mailing_address = jsonCountry
						.getString("mailing_address");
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

				JSONArray Station_listen_array = jsonCountry
						.getJSONArray("listen");
				for (int j = 0; j < Station_listen_array.length(); j++) {

					JSONObject listen_links = Station_listen_array
							.getJSONObject(j);
					int link_id = listen_links.getInt("link_id");
					String listen_url = listen_links.getString("listen_url");

					listen_url = Security.decrypt(listen_url,"DECRYPT_KEY_HERE");
					String bitrate = listen_links.getString("bitrate");
					String media_type = listen_links.getString("media_type");
					String is_direct = listen_links.getString("is_direct");

					Log.i("listen_url", ""+listen_url);
					Station S = new Station(StationId, station_code, name,
							slogan, frequency, band, url, twitter_id, logo,
							location, countryCode,description, email, phone, mailing_address,
							language, language_id, genre_id, genre_name,
							region_id, region_name, tz, tz_offset,
							content_classification, link_id, listen_url,
							bitrate, media_type, is_direct, null);

					pageStations.add(S);
				}
			}
			if (dialog != null) {
				if (dialog != null) {
					dialog.dismiss();
				}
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

		if (Cancel) {
			CancelOperation2(Database.Error08);
		}

		else {

			try {
				Log.i("onPostExecute station", "Done:" + Stations.size());


				// Reports Error15 when neither earlier pages nor this page produced a row. The
				// code then carries on with the remaining checks.
				if (Stations.size() == 0 && pageStations.isEmpty()) {
					CancelOperation2(Database.Error15);
				}

				ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

				// Losing the network here reports Error01 through CancelOperation2 and then
				// finishes the activity.
				if (!Database.isNetworkAvailable(connectivityManager)) {
					runOnUiThread(new Runnable() {
						public void run() {
							try {
								CancelOperation2(Database.Error01);
								progressBar_Loader.setVisibility(View.GONE);
							} catch (Exception e) {
							}
						}
					});

					SenSorDetection();
					finish();



				} else if (ErrorParsing) {
					runOnUiThread(new Runnable() {
						public void run() {
							try {
								CancelOperation2(Database.Error02);
							} catch (Exception e) {
							}
						}
					});

				} else {
					runOnUiThread(new Runnable() {
						public void run() {
							try {

								// Appends the page and refreshes the existing adapter. If no
								// first-page adapter exists yet, the exception is swallowed and
								// the loader stays visible.
								Stations.addAll(pageStations);
								listViewStation2.notifyDataSetChanged();
								progressBar_Loader.setVisibility(View.GONE);


							} catch (Exception e) {
							}
						}
					});

				}

				if (dialog != null) {
					if (dialog != null) {
						dialog.dismiss();
					}
				}

				SenSorDetection();

			} catch (Exception e) {
				Log.i("onPostExecute stationss errorrrr", e.getMessage());

			}
		}

	}


	/**
	 * Shared failure path for the first page. It dismisses the dialog, calls
	 * Database.ServerSwitcher on the UI thread, shows the message as a toast and as the error
	 * text, unlocks orientation, and lowers Cancel so the next search can run.
	 */
	private void CancelOperation(final String Message) {
		
		if (dialog != null) {
			if (dialog != null) {
				dialog.dismiss();
			}
		}

		runOnUiThread(new Runnable() {
			public void run() {

				try {
					Database.ServerSwitcher(context);
					progressBar_Loader.setVisibility(View.GONE);
					Toast.makeText(context, Message, Toast.LENGTH_SHORT)
					.show();
					textView_Error.setVisibility(View.VISIBLE);
					textView_Error.setText(Message);
				} catch (Exception e) {
				}

			}
		});

		

		SenSorDetection();
		Cancel = false;
	}

	/**
	 * Failure path for later pages. It is the same as CancelOperation but also shows the retry
	 * button, so the failed Page can be requested again.
	 */
	private void CancelOperation2(final String Message) {
		if (dialog != null) {
			dialog.dismiss();
		}
		runOnUiThread(new Runnable() {
			public void run() {

				try {
					Database.ServerSwitcher(context);
					button_retry_loading.setVisibility(View.VISIBLE);
					progressBar_Loader.setVisibility(View.GONE);
					Toast.makeText(context, Message, Toast.LENGTH_SHORT)
					.show();
					textView_Error.setVisibility(View.VISIBLE);
					textView_Error.setText(Message);
				} catch (Exception e) {
				}

			}
		});

		

		SenSorDetection();
		Cancel = false;
	}

	/**
	 * Two phases. While loading, a growth of totalItemCount past previousTotal records the new
	 * total and advances Page. For example, when 20 first-page rows appear, previousTotal becomes
	 * 20 and Page becomes 1. When not loading and the last row is visible (20 total, 8 visible,
	 * first 12, so 12 <= 12), it sets loading and fetches that page. A page that adds nothing
	 * leaves loading true, so scrolling starts no further requests.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		Log.e("loading", "" + loading);
		if (loading) {
			if (totalItemCount > previousTotal) {
				loading = false;
				previousTotal = totalItemCount;
				Page++;

				Log.e("onScroll COND1 -> page", "" + Page);

			}
		}
		if (!loading
				&& (totalItemCount - visibleItemCount) <= (firstVisibleItem)) {

			Log.e("onScroll COND2 -> page", "" + Page);
			loading = true;
			progressBar_Loader.setVisibility(View.VISIBLE);

			new Thread(new Runnable() {
				public void run() {
					DownloadStations_Thread2();
				}
			}).start();
		}

	}

	/**
	 * No action is needed when the scroll state changes. The method exists because the listener
	 * interface requires it.
	 */
	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
	}

}
