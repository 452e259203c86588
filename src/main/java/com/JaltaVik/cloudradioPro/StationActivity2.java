/*
 * Lists the radio stations that match one filter taken from the launching intent (country, region,
 * city or genre). Stations are downloaded a page at a time on background threads and shown in a
 * ListView. onCreate either restores the saved rows or starts DownloadStations_Thread, which fills
 * Stations behind a progress dialog and then attaches the adapter. After that, onScroll advances
 * Page whenever the list grows and calls DownloadStations_Thread2 when the last row is visible;
 * that method appends the next page to the same list. Failures go through CancelOperation, which
 * closes the screen, or CancelOperation2, which shows a retry button.
 */
package com.JaltaVik.cloudradioPro;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
 * Acts as its own item-click and scroll listener, so the list's callbacks read and change the
 * paging fields below directly.
 */
public class StationActivity2  extends BaseActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener{

	/**
	 * Shared between threads: DownloadStations_Thread adds to it on a worker thread before any
	 * adapter exists, while later pages are added only on the UI thread. The adapter and
	 * onItemClick index this same list, so row positions match list indexes.
	 */
	ArrayList<Station> Stations;
	Context context;
	ProgressDialog dialog = null;
	/**
	 * Holds the last parsed server response; each filter branch overwrites it, so when several
	 * extras are set the last non-empty one (genre, then city, region, country) decides which page
	 * is read.
	 */
	JSONObject jObj = null;
	private Handler ProgressHandler = new Handler();
	/**
	 * Static, so it is shared by every instance; the dialog's Cancel button sets it, the parsing
	 * loops stop on it, and CancelOperation/CancelOperation2 reset it to false.
	 */
	static boolean Cancel = false;
	static int Swicther = 0;
	String CityCode;
	String Continent;
	String Country_iso;
	String regionCode ;
	String Genre;

	Button button_retry_loading;
	TextView textView_Error;

	//Page

	int Page=0;
	/**
	 * Prefix and suffix around the station count in the dialog, e.g. a page of 25 stations shows
	 * Message_Downloading + "25 " + Message_stations.
	 */
	String Message_Downloading,Message_stations;
	SingleListViewStation2 singleListViewStation2;
	Intent intent;

	/**
	 * onScroll compares the list's current row count with previousTotal; only growth past it
	 * counts as a finished load and advances Page.
	 */
	private int
	previousTotal = 0, // The total number of items in the dataset after the last load 
	visibleThreshold = 10;
	private boolean 
	loading = true;// True if we are still waiting for the last set of data to load.

	
	ListView listview_station;
	ProgressBar progressBar_Loader;

	@Override
	protected void onDestroy() {
		// Dismisses the dialog so its window does not outlive the activity; the cache trim is best
		// effort and any failure is only printed.
		super.onDestroy();
		if(dialog != null){dialog.dismiss();}
		try {
			Database.trimCache(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Finishing before calling super makes sure the activity is closed and not just moved to
		// the back.
		finish();
		super.onBackPressed();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the loaded rows and the page so a recreated activity can restore them instead of
		// downloading again.
		outState.putParcelableArrayList("listview_state",Stations);
		outState.putInt("Page", Page);
	}


	@Override
	protected void onPause() {
		super.onPause();
		// The dialog is dismissed on pause; the download threads keep running and later only touch
		// it inside try blocks.
		if(dialog != null){dialog.dismiss();}
	}

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		try {
			// Cache trimming runs before any view setup, and an exception from it never stops the
			// screen from opening.
			Database.trimCache(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		context = this;
		Page=0;

		// Loading resource
		Message_Downloading = this.getResources().getString(R.string.Message_Downloading);
		Message_stations = this.getResources().getString(R.string.Message_stations);
		// The station layout is inflated into the base activity's Container, and the base footer
		// is hidden when it exists; all views below are looked up in the inflated view, not in the
		// activity root.
		LinearLayout item = (LinearLayout)findViewById(R.id.Container);
		LinearLayout itemfooter = (LinearLayout)findViewById(R.id.footerLinearLayout);
		if(itemfooter != null){itemfooter.setVisibility(View.GONE);}
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View view = layoutInflater.inflate(R.layout.station_layout2, item);

		// With the drawer indicator off, the toolbar's navigation button only finishes this
		// activity and works as an up/back button.
		navigationDrawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);
		navigationDrawerFragment.mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});

		Stations = new ArrayList<>();
		context = this;
		// Built here but only shown by StartUpDialog; the dismiss calls elsewhere are harmless
		// when it was never shown, e.g. after a restore.
		dialog = new ProgressDialog(context, R.style.DialogBoxStyle);

		// GET CITY CODE
		CityCode = getIntent().getExtras().getString("city_id") == null ? "" : getIntent().getExtras().getString("city_id");
		// 2 -> Country_iso
		Country_iso = getIntent().getExtras().getString("Country_iso") == null ? "" : getIntent().getExtras().getString("Country_iso");

		// 3 -> regionCode
		regionCode= getIntent().getExtras().getString("region_id") == null ? "" : getIntent().getExtras().getString("region_id");

		// 4 -> genre
		Genre = getIntent().getExtras().getString("genre") == null ? "" : getIntent().getExtras().getString("genre");

		listview_station  = (ListView)view.findViewById(R.id.listView_station2);
		progressBar_Loader = (ProgressBar)view.findViewById(R.id.progressBar_Loader);
		textView_Error  = (TextView)view.findViewById(R.id.textView_Error);
		// The retry button and error text become visible only through CancelOperation2.
		button_retry_loading= (Button)view.findViewById(R.id.button_retry_loading);

		// Saved instance 
		if(savedInstanceState!=null)
		{
			Stations=savedInstanceState.getParcelableArrayList("listview_state");
			// The restored rows count as the last page's arrival: the first onScroll moves Page on
			// to the page after them.
			Page = Math.max(0, savedInstanceState.getInt("Page") - 1);
			if(Stations != null){
				Log.i("STATIONS", ""+Stations.size());
				singleListViewStation2  = new SingleListViewStation2(context, Stations);
				listview_station.setAdapter(singleListViewStation2);
			}
			else
			{
				Log.i("STATIONS", "NUUUUUUUUUUL");
			}
		}


		button_retry_loading.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Retry reuses DownloadStations_Thread2, which asks again for the current Page and
				// appends to the existing list rather than rebuilding it.
				textView_Error.setVisibility(View.GONE);
				progressBar_Loader.setVisibility(View.VISIBLE);
				button_retry_loading.setVisibility(View.GONE);
				new Thread(new Runnable(){
					public void run(){
						DownloadStations_Thread2();
					}
				}).start();
			}
		});
		if(savedInstanceState!=null)
		{
			Stations=savedInstanceState.getParcelableArrayList("listview_state");
			if(Stations != null){
				Log.i("STATIONS", ""+Stations.size());
				singleListViewStation2  = new SingleListViewStation2(context, Stations);
				listview_station.setAdapter(singleListViewStation2);
			}
			else
			{
				Log.i("STATIONS", "NUUUUUUUUUUL");
			}
		}

		listview_station.setOnItemClickListener(this);
		// An empty or restored-but-empty list triggers a fresh first-page download with the
		// blocking dialog; a restored non-empty list skips the network entirely.
		if(Stations.size() ==0){ // No instance saved
			StartUpDialog();
			// Downloading
			new Thread(new Runnable(){
				public void run(){
					DownloadStations_Thread();
				}
			}).start();
		}
		// The scroll listener is attached last, after any restored adapter, so the first onScroll
		// already sees the restored row count.
		listview_station.setOnScrollListener(this);


	}

	private void StartUpDialog()
	{
		dialog.setTitle(context.getResources().getString(R.string.StationActivity_loading));
		dialog.setMessage(context.getResources().getString(R.string.StationActivity_please_wait));
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Indeterminate until the station count is known; DownloadStations_Thread then switches it
		// to a 0–100 bar.
		dialog.setIndeterminate(true);
		dialog.setMax(100);
		// Not cancelable, so the back key cannot close it; the only way out is the Cancel button
		// below.
		dialog.setCancelable(false);
		dialog.setProgress(0);

		dialog.setButton(DialogInterface.BUTTON_NEGATIVE,context.getResources().getString(R.string.StationActivity_Cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Toast.makeText(context,context.getResources().getString(R.string.StationActivity_please_wait), Toast.LENGTH_LONG).show();
				// Sets the shared flag so the running download loop stops at its next station,
				// then leaves the screen at once.
				Cancel = true;
				if(dialog != null){dialog.dismiss();}
				finish();	
			}
		});

		dialog.show();

	}

	/**
	 * Ends the screen after a failure: the dialog is dismissed from the calling thread, while the
	 * toast, Database.ServerSwitcher, hiding the loader and finish() are posted to the UI thread.
	 * Cancel is reset and the orientation released before that posted work runs.
	 */
	private void CancelOperation(final String Message){
		if(dialog != null){dialog.dismiss();}
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Database.ServerSwitcher(context);
					progressBar_Loader.setVisibility(View.GONE);
					Toast.makeText(context, Message, Toast.LENGTH_LONG).show();
					finish();

				} catch (Exception e) {

				}
			}
		});
		Cancel = false;
		SenSorDetection();
	}

	/**
	 * Same as CancelOperation but keeps the activity open, shows the message both as a toast and
	 * in textView_Error, and reveals the retry button. It is used where the user already has a
	 * list or can try the request again.
	 */
	private void CancelOperation2(final String Message){
		if(dialog != null){dialog.dismiss();}
		this.runOnUiThread(new Runnable() {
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
		SenSorDetection();
	}

	/**
	 * Releases the lock set by DownloadStations_Thread; the last call wins, leaving the
	 * orientation unspecified so the device rotates freely again.
	 */
	private void SenSorDetection(){
		setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED );
	}

	/**
	 * Loads the first page into Stations with progress shown in the dialog, then attaches a new
	 * adapter on the UI thread. It is synchronized with DownloadStations_Thread2, so a first load
	 * and a page load never run at the same time on one instance.
	 */
	private synchronized void DownloadStations_Thread()
	{
		boolean ErrorParsing = false;
		// Locks the orientation so a rotation does not recreate the activity while this download
		// is still filling Stations; every exit path calls SenSorDetection to release it.
		setRequestedOrientation(  ActivityInfo.SCREEN_ORIENTATION_LOCKED ); 
		

		try {
			Log.i("DownloadStations_Thread ", "WAIT.......ha karim "+regionCode);

			// Check server maintenance
			String Message = Database.CheckMaintenance(Database.StationsSearch2);
			Log.e("DownloadStations_Thread-->Message ", Message + " "+Message.length());

			// A non-empty message means the server reported maintenance: it is shown as a toast,
			// the dialog closes and nothing is downloaded, but the activity stays open with an
			// empty list.
			if(Message.length() > 0)
			{
				StationActivity2.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							Toast.makeText(context, Message, Toast.LENGTH_LONG).show();    					
						} catch (Exception e) {

						}
					}
				});
				if(dialog != null){dialog.dismiss();}
				SenSorDetection();
				return;
			}

			// Use Country iso searching
			if(!Country_iso.isEmpty())
			{
				Log.e("countryIsoChose[SWITCHER 2]", Country_iso);
				jObj = Database.getJson(Database.StationsURL2, "Country_iso", Country_iso,Page);
				// A null response counts as failure; the method returns at once, so the
				// ErrorParsing handling further down is not reached from here.
				if(jObj == null)
				{
					ErrorParsing = true;
					CancelOperation(Database.Error16);
					return;
				}
			}

			// Use RegionCode searching
			if(!regionCode.isEmpty())
			{
				Log.e("regionCode[SWITCHER 2]", regionCode);

				jObj = Database.getJson(Database.StationURLByRegion2, "regionCode", regionCode,Page);
				if(jObj == null)
				{
					ErrorParsing = true;
					CancelOperation(Database.Error16);
					return;
				}
			}

			// Use City searching
			if(!CityCode.isEmpty())
			{
				Log.e("regionCode[SWITCHER 2]", regionCode);

				jObj = Database.getJson(Database.StationURLByCity2, "CityCode", CityCode,Page);
				if(jObj == null)
				{
					ErrorParsing = true;
					// Unlike the other filters, a failed city request keeps the screen open with a
					// retry button instead of closing it.
					CancelOperation2(Database.Error16);
					return;
				}
			}

			// Use Genre searching
			if(!Genre.isEmpty())
			{

				Log.e("GENRE[SWITCHER 2]", Genre);

				jObj = Database.getJson(Database.StationsURL_byGenre2, "genre", Genre,Page);
				if(jObj == null)
				{
					ErrorParsing = true;
					CancelOperation(Database.Error16);
					return;
				}
			}

			// If no filter extra was set, jObj is still null here; the resulting exception is
			// caught by the general handler and reported as Error17.
			final JSONArray Station_array = jObj.getJSONArray("Station");  
			final int TotalStation = Station_array.length();

			Log.i("Genre", "coooooooooool"+Station_array.length());
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						dialog.setIndeterminate(false);
						dialog.setMessage( Message_Downloading+TotalStation +" "+Message_stations);        			    
					} catch (Exception e) {

					}
				}
			});

			// Catches a cancel pressed while the request itself was running, before any parsing
			// starts.
			if(Cancel)
			{
				CancelOperation(Database.Error08); 
				return;
			}

			for(int i=0 ; i< TotalStation && Cancel == false; i++)
			{
				// Percentage of stations parsed so far, e.g. i = 5 of 20 gives 25; it never
				// reaches 100 because the dialog is dismissed after the loop.
				final int progress = (int)(((double)i/(double)TotalStation)*100);
				this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							dialog.setProgress(progress); 									    
						} catch (Exception e) {

						}
					}
				});
				JSONObject jsonCountry = Station_array.getJSONObject(i);
				// Each getInt/getString throws if a key is missing, so one incomplete station
				// sends the whole page to the general handler (Error17) and no rows are kept for
				// display.
				int StationId  = jsonCountry.getInt("id");
				String station_code 		= jsonCountry.getString("station_code");
				String name 		= jsonCountry.getString("name");
				String slogan		= jsonCountry.getString("slogan");
				String frequency 	= jsonCountry.getString("frequency");
				String band 	= jsonCountry.getString("band");
				String url 	= jsonCountry.getString("url");

				String twitter_id 	= jsonCountry.getString("twitter_id");

				// String logo,String location,String countryCode, String description, String email, String phone, String mailing_address, String language,
				String logo 		= jsonCountry.getString("logo");
				String location 		= jsonCountry.getString("location");
				String countryCode		= jsonCountry.getString("countryCode");
				String description 	= jsonCountry.getString("description");
				String email		= jsonCountry.getString("email");
				String phone		= jsonCountry.getString("phone");
				String mailing_address 	= jsonCountry.getString("mailing_address");
				String language= jsonCountry.getString("language");

				String language_id= jsonCountry.getString("language_id");
				String genre_id = jsonCountry.getString("genre_id");
				String genre_name = jsonCountry.getString("genre_name");
				String region_id = jsonCountry.getString("region_id");
				String region_name = jsonCountry.getString("region_name");
				String tz = jsonCountry.getString("tz");
				String tz_offset= jsonCountry.getString("tz_offset");
				String content_classification= jsonCountry.getString("content_classification");


				// Listen Array
				JSONArray Station_listen_array  = jsonCountry.getJSONArray("listen");  

				// Each listen link becomes its own Station row with the station's shared details,
				// so a station with three links appears three times in the list.
				for(int j=0;j< Station_listen_array.length(); j++)
				{
					JSONObject listen_links = Station_listen_array.getJSONObject(j);

					// int link_id, String listen_url, String bitrate, String media_type, String is_direct
					int link_id =listen_links.getInt("link_id");		
					String listen_url =  listen_links.getString("listen_url");
					// Decrypt url
					listen_url = Security.decrypt(listen_url, "YOUR_16_CHAR_KEY");

					String bitrate= listen_links.getString("bitrate");
					String media_type= listen_links.getString("media_type");
					String is_direct  = listen_links.getString("is_direct");

					Station S = new Station(StationId, station_code, name,  slogan,  frequency,  band,  url,
							twitter_id, logo, location, countryCode,  description,  email,
							phone, mailing_address,  language,  language_id,  genre_id,genre_name, region_id,
							region_name,  tz,  tz_offset,  content_classification,
							link_id,  listen_url,  bitrate,  media_type,  is_direct, null);
					// Rows are added straight to the shared list from this worker thread; no
					// adapter exists yet, so the ListView is not watching it.
					Stations.add(S);
				}	

			}
			if(dialog != null){dialog.dismiss();}
			SenSorDetection();

		} catch (ClientProtocolException e) {
			CancelOperation(Database.Error14);
			Log.i("ClientProtocolException", "Exception");
			return;
		} catch (IOException e) {
			Log.i("IOException","Exception");
			CancelOperation(Database.Error14);
			return;
		} catch(Exception e){
			Log.i("GetStations","Exception");
			// CancelOperation sets Cancel back to false at its end.
			Cancel=true;
			CancelOperation(Database.Error17);
			return;
		}

		// Covers a cancel that stopped the loop part way; the partial rows stay in Stations but no
		// adapter is created.
		if(Cancel)
		{
			CancelOperation(Database.Error08);
		}
		else
		{
			try {

				Log.i("onPostExecute station  ","Done:"+Stations.size());

				// An empty result closes the screen with Error15, but control still continues
				// through the network check below.
				if(Stations.size()==0)
				{
					CancelOperation(Database.Error15);
					finish();
				}


				// A lost connection is checked only after parsing; it reports Error01 and closes
				// the screen even though rows were parsed.
				if(!Database.isNetworkAvailable( (ConnectivityManager) context.getSystemService( Context.CONNECTIVITY_SERVICE ) ))
				{
					this.runOnUiThread(new Runnable(){
						public void run(){
							try {
								CancelOperation(Database.Error01);
							} catch (Exception e) {

							}
						}
					});
					SenSorDetection();
					finish();
				}
				else if(ErrorParsing)
				{
					this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								CancelOperation(Database.Error02);      
							} catch (Exception e) {

							}


						}
					});
				}
				else
				{
					this.runOnUiThread(new Runnable() {
						@Override
						public void run() {


							try {
								// Creates the adapter that DownloadStations_Thread2 later notifies
								// when it appends pages; setting it makes the list grow, which
								// lets onScroll advance Page for the first time.
								singleListViewStation2  = new SingleListViewStation2(context, Stations);
								listview_station.setAdapter(singleListViewStation2);
							} catch (Exception e) {
							}


						}
					}); 
				}

				if(dialog != null){dialog.dismiss();}
				SenSorDetection();
			} catch (Exception e) {

			}	        
			SenSorDetection();
		}
	}

	/**
	 * Loads the page given by Page into a local list, so the worker thread never changes Stations
	 * while the ListView shows it. The rows are appended on the UI thread and the existing adapter
	 * is notified. Failures keep the screen open via CancelOperation2, except the cancel and
	 * empty-result cases, which go through CancelOperation.
	 */
	private synchronized void DownloadStations_Thread2()
	{
		boolean ErrorParsing = false;
		final ArrayList<Station> pageStations = new ArrayList<Station>();


		try {
			Log.i("DownloadStations_Thread ", "WAIT.......ha karim "+regionCode);

			// Check server maintenance
			String Message = Database.CheckMaintenance(Database.StationsSearch2);
			Log.e("DownloadStations_Thread-->Message ", Message + " "+Message.length());

			// Unlike the first load, the maintenance message is shown with the retry button and
			// error text instead of only a toast.
			if(Message.length() > 0)
			{
				final String finalMessage = Message;
				StationActivity2.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							CancelOperation2(finalMessage);
						} catch (Exception e) {

						}
					}
				});
				if(dialog != null){dialog.dismiss();}
				return;
			}

			// Use Country iso searching
			if(!Country_iso.isEmpty())
			{
				Log.e("countryIsoChose[SWITCHER 2]", Country_iso);
				jObj = Database.getJson(Database.StationsURL2, "Country_iso", Country_iso,Page);
				if(jObj == null)
				{
					ErrorParsing = true;
					CancelOperation2(Database.Error16);
					return;
				}
			}

			// Use RegionCode searching
			if(!regionCode.isEmpty())
			{
				Log.e("regionCode[SWITCHER 2]", regionCode);

				jObj = Database.getJson(Database.StationURLByRegion2, "regionCode", regionCode,Page);
				if(jObj == null)
				{
					ErrorParsing = true;
					CancelOperation2(Database.Error16);
					return;
				}
			}

			// Use City searching
			if(!CityCode.isEmpty())
			{
				Log.e("regionCode[SWITCHER 2]", regionCode);

				jObj = Database.getJson(Database.StationURLByCity2, "CityCode", CityCode,Page);
				if(jObj == null)
				{
					ErrorParsing = true;
					CancelOperation2(Database.Error16);
					return;
				}
			}

			// Use Genre searching
			if(!Genre.isEmpty())
			{

				Log.e("GENRE[SWITCHER 2]", Genre);

				jObj = Database.getJson(Database.StationsURL_byGenre2, "genre", Genre,Page);
				if(jObj == null)
				{
					ErrorParsing = true;
					CancelOperation2(Database.Error16);
					return;
				}
			}

			final JSONArray Station_array = jObj.getJSONArray("Station");  
			final int TotalStation = Station_array.length();

			Log.i("Genre", "coooooooooool"+Station_array.length());
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						dialog.setIndeterminate(false);
						dialog.setMessage( Message_Downloading+TotalStation +" "+Message_stations);        			    
					} catch (Exception e) {

					}
				}
			});

			// A cancel detected here still closes the screen, because it goes through
			// CancelOperation.
			if(Cancel)
			{
				CancelOperation(Database.Error08); 
				return;
			}

			for(int i=0 ; i< TotalStation && Cancel == false; i++)
			{
				final int progress = (int)(((double)i/(double)TotalStation)*100);
				this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							dialog.setProgress(progress); 									    
						} catch (Exception e) {

						}
					}
				});
				JSONObject jsonCountry = Station_array.getJSONObject(i);
				int StationId  = jsonCountry.getInt("id");
				String station_code 		= jsonCountry.getString("station_code");
				String name 		= jsonCountry.getString("name");
				String slogan		= jsonCountry.getString("slogan");
				String frequency 	= jsonCountry.getString("frequency");
				String band 	= jsonCountry.getString("band");
				String url 	= jsonCountry.getString("url");

				String twitter_id 	= jsonCountry.getString("twitter_id");

				// String logo,String location,String countryCode, String description, String email, String phone, String mailing_address, String language,
				String logo 		= jsonCountry.getString("logo");
				String location 		= jsonCountry.getString("location");
				String countryCode		= jsonCountry.getString("countryCode");
				String description 	= jsonCountry.getString("description");
				String email		= jsonCountry.getString("email");
				String phone		= jsonCountry.getString("phone");
				String mailing_address 	= jsonCountry.getString("mailing_address");
				String language= jsonCountry.getString("language");

				String language_id= jsonCountry.getString("language_id");
				String genre_id = jsonCountry.getString("genre_id");
				String genre_name = jsonCountry.getString("genre_name");
				String region_id = jsonCountry.getString("region_id");
				String region_name = jsonCountry.getString("region_name");
				String tz = jsonCountry.getString("tz");
				String tz_offset= jsonCountry.getString("tz_offset");
				String content_classification= jsonCountry.getString("content_classification");


				// Listen Array
				JSONArray Station_listen_array  = jsonCountry.getJSONArray("listen");  

				for(int j=0;j< Station_listen_array.length(); j++)
				{
					JSONObject listen_links = Station_listen_array.getJSONObject(j);

					// int link_id, String listen_url, String bitrate, String media_type, String is_direct
					int link_id =listen_links.getInt("link_id");		
					String listen_url =  listen_links.getString("listen_url");
					// Decrypt url
					listen_url = Security.decrypt(listen_url, "YOUR_16_CHAR_KEY");

					String bitrate= listen_links.getString("bitrate");
					String media_type= listen_links.getString("media_type");
					String is_direct  = listen_links.getString("is_direct");

					Station S = new Station(StationId, station_code, name,  slogan,  frequency,  band,  url,
							twitter_id, logo, location, countryCode,  description,  email,
							phone, mailing_address,  language,  language_id,  genre_id,genre_name, region_id,
							region_name,  tz,  tz_offset,  content_classification,
							link_id,  listen_url,  bitrate,  media_type,  is_direct, null);
					// Collected locally; nothing becomes visible until the UI-thread block below
					// merges these rows.
					pageStations.add(S);
				}	

			}
			if(dialog != null){dialog.dismiss();}

		} catch (ClientProtocolException e) {
			CancelOperation2(Database.Error14);
			Log.i("ClientProtocolException", "Exception");
			return;
		} catch (IOException e) {
			Log.i("IOException","Exception");
			CancelOperation2(Database.Error14);
			return;
		} catch(Exception e){
			Log.i("GetStations","Exception");
			Cancel=true;
			CancelOperation2(Database.Error17);
			return;
		}

		if(Cancel)
		{
			CancelOperation2(Database.Error08);
		}
		else
		{
			try {

				Log.i("onPostExecute station  ","Done:"+Stations.size());

				// Only a completely empty result closes the screen; an empty later page adds
				// nothing, the row count stays the same and loading stays true, so onScroll starts
				// no further page loads.
				if(Stations.size()==0 && pageStations.isEmpty())
				{
					CancelOperation(Database.Error15);
				}


				// A lost connection shows Error01 with the retry controls, but the following
				// finish() closes the activity anyway.
				if(!Database.isNetworkAvailable( (ConnectivityManager) context.getSystemService( Context.CONNECTIVITY_SERVICE ) ))
				{
					this.runOnUiThread(new Runnable(){
						public void run(){
							try {
								CancelOperation2(Database.Error01);
							} catch (Exception e) {

							}
						}
					});

					finish();
				}
				else if(ErrorParsing)
				{
					this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								CancelOperation2(Database.Error02);

							} catch (Exception e) {

							}


						}
					});
				}
				else
				{
					this.runOnUiThread(new Runnable() {
						@Override
						public void run() {


							try {
								progressBar_Loader.setVisibility(View.GONE);
								// Relies on the adapter created by the first load or by a restore.
								// It already holds Stations, so the page's rows added here appear
								// after this notify.
								Stations.addAll(pageStations);
								// If no adapter was ever created (for example the first load
								// failed), this throws and the posted exception is silently
								// ignored, so the merged rows stay unseen.
								singleListViewStation2.notifyDataSetChanged();

							} catch (Exception e) {
							}


						}
					}); 
				}

				if(dialog != null){dialog.dismiss();}

			} catch (Exception e) {
				// e.getMessage() can be null, and Log.i then throws from inside this catch block.
				Log.i("onPostExecute stationss errorrrr", e.getMessage());
			}	        

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// get value from the listview
		final Station  StationListenInfo =  Stations.get(position); 


		// Any existing player is stopped through an ACTION_STOP intent to MediaService before the
		// new station starts; the start itself runs on a separate thread with
		// BaseActivity.mContext.
		if(MediaService.player != null)
		{
			Intent stopIntent = new Intent(context, MediaService.class);
			stopIntent.setAction( "com.msoft.cloudradio.player.ACTION_STOP" );
			startService(stopIntent);
		}


		Runnable StartPlayerThread = new StartPlayerThread(BaseActivity.mContext,StationListenInfo);
		new Thread(StartPlayerThread).start();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		Log.e("loading", ""+loading);

		// Example: the first page of 40 rows arrives while loading is true and previousTotal is 0,
		// so loading becomes false, previousTotal becomes 40 and Page goes from 0 to 1.
		if (loading) {
			if ( totalItemCount > previousTotal) { 
				loading = false;
				previousTotal = totalItemCount;
				Page=Page+1;
				Log.e("onScroll COND1 -> page", ""+Page);
			}
		}
		// Fires when the last row is visible, e.g. 40 rows with 10 visible starting at row 30
		// gives 30 <= 30. Setting loading back to true blocks further triggers until the row count
		// grows again.
		if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem)) {

			Log.e("onScroll COND2 -> page", ""+Page);
			loading=true;
			// Run Thread
			progressBar_Loader.setVisibility(View.VISIBLE);
			new Thread(new Runnable(){
				public void run(){
					DownloadStations_Thread2();
				}
			}).start();

		}
	}

	/**
	 * Required by AbsListView.OnScrollListener; paging depends only on onScroll positions, not on
	 * scroll state.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

}
