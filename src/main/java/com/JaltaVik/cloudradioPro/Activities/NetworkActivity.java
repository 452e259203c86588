/*
 * Shows a grid of radio networks fetched from the server, falling back to a locally cached list,
 * with a name filter and swipe-to-refresh. onCreate builds the views and calls downData, which
 * starts a DownloadNetworks task and a 20-second watchdog. The task parses the JSON into the
 * shared networks list on a background thread, then onPostExecute caches and displays it or shows
 * the empty view. Typing in the search field runs filter, which hands matches to the static
 * FilterListener, so addFilterListener must be called before any text is entered. WebpageTask
 * checks maintenance and connectivity, then opens StationActivity2 with the country fields.
 */
package com.JaltaVik.cloudradioPro.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.adapters.NetworkAdapter;
import com.JaltaVik.cloudradioPro.data.RadioNetwork;
import com.JaltaVik.cloudradioPro.CountriesJSONSerializer;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.Interfaces.FilterListener;
import com.JaltaVik.cloudradioPro.util.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.JaltaVik.cloudradioPro.BaseActivity;
import com.JaltaVik.cloudradioPro.StationActivity2;

public class NetworkActivity extends BaseActivity {
	
	static int Page = 1;
	static int Switcher = 0;
    private EditText searchField;
    private ImageView ImageView_clear_text;
	static Context context;
	/**
	 * Static, so one listener is shared by every instance of this activity; filter calls it
	 * without a null check.
	 */
	private static FilterListener filterListener;
    	
	/**
	 * The task currently started by downData; it is kept so downData can refuse to start a second
	 * download while this one is pending or running.
	 */
	DownloadNetworks downloads;
	
    /**
     * Full, unfiltered list. downData replaces it and DownloadNetworks fills it from the
     * background thread, so it is only complete after onPostExecute.
     */
    ArrayList<RadioNetwork> networks;
	String Country_iso;
	String Country_id;
	String Continent;
	String CountryName;
	ProgressDialog dialog_wait;
	// JSON parser class
	CountriesJSONSerializer countriesJSONSerializer;
	
	/**
	 * Progress dialog for the network download, shared by DownloadNetworks and the watchdog in
	 * downData.
	 */
	ProgressDialog dialog = null;
	
	JSONObject jObj = null;

	@Override
	protected void onPause() {
		super.onPause();
		// Dismissed whenever the activity leaves the foreground so the dialog does not outlive the
		// visible screen.
		if(dialog != null)
		dialog.dismiss();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dialog !=null)
			dialog.dismiss();

	}

    @Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putParcelableArrayList("listview_countries", networks);
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = NetworkActivity.this;
		
		LinearLayout Container = findViewById(R.id.Container);
		LinearLayout footerLinearLayout = findViewById(R.id.footerLinearLayout);
		if(footerLinearLayout != null)
		footerLinearLayout.setVisibility(View.GONE);
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing Container as the root attaches the inflated layout into the BaseActivity
		// container.
		View rootView = li.inflate(R.layout.activity_network, Container);
		
		// With the drawer indicator off, the toolbar navigation button acts as back and closes
		// this activity.
		navigationDrawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);
		navigationDrawerFragment.mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view){
				finish();
			}
		});
		
		swipe_refresh_layout_grid_genre = rootView.findViewById(R.id.swipe_refresh_layout_grid_genre);
		swipe_refresh_layout_no_genre = rootView.findViewById(R.id.swipe_refresh_layout_no_genre);
		
		MyFragmentGridContinent = rootView.findViewById(R.id.gridView_country2);
		LinearLayout_noGenre = rootView.findViewById(R.id.LinearLayout_noGenre);
		FrameLayoutFilter = rootView.findViewById(R.id.FrameLayoutFilter);
		searchField = rootView.findViewById(R.id.searchField);
		ImageView_clear_text = rootView.findViewById(R.id.ImageView_clear_text);
		
		dialog_wait = new ProgressDialog(this, R.style.DialogBoxStyle);
		
		
		final int width = getResources().getDisplayMetrics().widthPixels;
		final float density = getContext().getResources().getDisplayMetrics().density;
		// grow the column count until each column is at most 250dp wide
		int cols = 2;
		// Because cols is incremented before the test, the grid always has at least three columns.
		// For example, 1080 px at density 3 gives 1080/3 = 360 ≤ 750, so 3 columns. At 2560 px and
		// density 1 the loop runs to 11, where 2560/11 = 232 ≤ 250.
		do {
			cols++;
			
		} while (width / cols > (250L * density));
		
		MyFragmentGridContinent.setLayoutManager(new GridLayoutManager(getContext(), cols));
		
		
		ImageView_clear_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires afterTextChanged with "", which filters with an empty
				// string that matches every network.
				FilterEnabled = false;
				searchField.setText("");
			}
		});
		
		searchField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus turns filtering off and hides the soft keyboard; gaining focus
				// turns it on.
				if(!hasFocus) {
					
					FilterEnabled = false;
					InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
					
				}else
					
					FilterEnabled = true;
			}
		});
		
		
		searchField.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every edit; the flag is set only for non-empty text, so clearing the
				// field leaves it as the clear button or focus handler set it.
				filter(s.toString());
				if (!s.toString().isEmpty())
				FilterEnabled = true;
			}
		});
		

		
		swipe_refresh_layout_no_genre.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The spinner is stopped at once because download progress is shown by the dialog
				// instead.
				downData();
				swipe_refresh_layout_no_genre.setRefreshing(false);
			}
		});
		
		swipe_refresh_layout_grid_genre.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				downData();
				swipe_refresh_layout_grid_genre.setRefreshing(false);
			}
		});
		
		
		dialog = new ProgressDialog(context, R.style.DialogBoxStyle);
		
		
		networks = new ArrayList<RadioNetwork>();
		Continent = "";
		Log.i("onCreateView", "Done");
		
		Log.i("countriesJSONSerializer", "Created");
		
		try 
		{
			downData();
		} 
		catch (Exception Error_msg) 
		{
			// If starting the download throws, the cached list is shown instead; a null cache
			// leaves the grid without an adapter.
			networks = Utils.loadAllnetworks(context);
			if (networks != null)
				MyFragmentGridContinent.setAdapter(new NetworkAdapter(context,networks));
		}
		
		if(Utils.isDark(context)) {
			// In a dark theme the clear icon is tinted white with SRC_ATOP so it stays visible.
			PorterDuffColorFilter colorFilter=new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_ATOP);
			Drawable drawable = ContextCompat.getDrawable(context, R.drawable.close_filter);
			drawable.setColorFilter(colorFilter);
			ImageView_clear_text.setImageDrawable(drawable);
		}
		
	}
	
	
	
	@Override
	public void onStart() {
		Log.i("onstart", "Done");
		super.onStart();
	}
	
	
	/**
	 * Case-insensitive substring match on each network name, collected into a new list each time;
	 * for example, "rock" matches "Classic Rock FM".
	 */
	void filter(String text) {
		temp = new ArrayList();
		for (RadioNetwork d : networks) {
			if (d.name.toLowerCase().contains(text.toLowerCase())) {
				temp.add(d);
				
			}
		}
		Log.i("filter", "" + temp.size());
		filterListener.onFilterNetwork(temp);
	}
	
	
	
	private void downData() 
	{
		// A task that is PENDING or RUNNING makes this a no-op, so repeated refreshes never
		// overlap.
		if (downloads != null && downloads.getStatus() != AsyncTask.Status.FINISHED)
			return;
		// A fresh list is created before the task starts, so the background parse never appends to
		// the previous result.
		networks = new ArrayList<RadioNetwork>();
		final Handler handler = new Handler();
		final DownloadNetworks task = new DownloadNetworks();
		downloads = task;
		downloads.execute();
		// give up on the download after 20 seconds and switch server
		handler.postDelayed(new Runnable() {
			@Override
			public synchronized void run() {
				
				if (task.getStatus() == AsyncTask.Status.RUNNING) 
				{
					Database.ServerSwitcher(context);
					Toast.makeText(context, Database.Error04,Toast.LENGTH_LONG).show();
					task.cancel(true);
					if (dialog != null) 
						dialog.dismiss();
				}
			}
		}, 20000);
	}
	
	
	
	/**
	 * Setting SENSOR and then UNSPECIFIED releases the SCREEN_ORIENTATION_LOCKED set in the tasks'
	 * onPreExecute; any exception is ignored.
	 */
	private void SenSorDetection() 
	{
		try 
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			
		} catch (Exception ex) {}
	}
	
	
	RecyclerView MyFragmentGridContinent;
	private SwipeRefreshLayout swipe_refresh_layout_grid_genre, swipe_refresh_layout_no_genre;
	private FrameLayout FrameLayoutFilter;
	private LinearLayout LinearLayout_noGenre;
	private ArrayList<RadioNetwork> temp;
	
	WebpageTask webpageTask;
	boolean TestConnection = false;
	private boolean FilterEnabled = false;
	
	/**
	 * doInBackground returns true when a maintenance message exists, so onPostExecute must check
	 * Message even when the result is true.
	 */
	private class WebpageTask extends AsyncTask<String, Void, Boolean> 
	{
		String Message ="";
		@Override
		protected Boolean doInBackground(String... urls) 
		{
			try 
			{
				Message = Database.CheckMaintenance(Database.StationsSearch2);
				if(Message.length()>0)
					return true;
				else 
				{
					Log.i("doInBackground", urls[0]);
					// Only reached when there is no maintenance message; urls[0] is the address
					// whose online status is tested.
					TestConnection = Database.OnLineStatus(urls[0]);
					return TestConnection;
				}
				
			} 
			catch (Exception e) 
			{
				Log.i("", "Unable to retrieve web page. URL may be invalid.");
				return false;
			}
		}
		
		@Override
		protected void onPreExecute() 
		{
			// Orientation stays locked while the wait dialog is shown; SenSorDetection unlocks it
			// in onPostExecute.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
			
			dialog_wait.setMessage(NetworkActivity.
					this.getResources().getString(R.string.Regions_activity_Processing));
			dialog_wait.setCancelable(false);
			dialog_wait.setButton(
					DialogInterface.BUTTON_NEGATIVE, 
					NetworkActivity.this.getResources().getString(R.string.Recording_fragment_cancel), 
					new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					// Cancelling also switches to the other server for the next attempt.
					webpageTask.cancel(true);
					dialog_wait.dismiss();
					Database.ServerSwitcher(context);
				}
			});
			dialog_wait.show();
			super.onPreExecute();
		}
		
		
		@Override
		protected void onPostExecute(Boolean Connected) 
		{
			
			TestConnection = Connected;
			Log.i("onPostExecute","" + TestConnection);
			
			// Both failure paths throw an Exception carrying the message to display, so the catch
			// below handles the toast and server switch in one place.
			try{    
				if (!TestConnection) 
				{
					if (dialog != null) 
						dialog.dismiss();
					throw new Exception(Database.Error14);
				}
				else 
				{
					if(Message.length()>0)
					{
						if (dialog != null) 
							dialog.dismiss();
						throw new Exception(Message);
					}
					else
					{
						
						Log.i("onPostExecute....",""+Country_id);
						
						// On success the stored country fields are passed to StationActivity2 as
						// extras.
						Intent intent = new Intent(context, StationActivity2.class);
						
						intent.putExtra("Country_iso", Country_iso);
						intent.putExtra("Country_id", Country_id);
						intent.putExtra("CountryName", CountryName);
						startActivity(intent);
						
						SenSorDetection();
					}
				} 
				
				
			} 
			catch (Exception Error_msg) 
			{
				Toast.makeText(context,Error_msg.getMessage()+"",Toast.LENGTH_SHORT).show();
				Database.ServerSwitcher(context);
			}
			
			// Reached on every path, so the wait dialog is always closed and the orientation
			// released.
			if (dialog_wait != null) 
				dialog_wait.dismiss();
			SenSorDetection();
			
		}
	}
	
	

	
	/**
	 * Replaces any previously registered listener.
	 */
	public static void addFilterListener(FilterListener listener) {
		filterListener = listener;
	}
	
	
	/**
	 * Downloads the network list, retrying nothing itself; the watchdog in downData cancels it
	 * after 20 seconds.
	 */
	private class DownloadNetworks extends AsyncTask<Void, Void, Void> 
	{
		
		String Message = "";
		@Override
		protected void onPreExecute() 
		{
			
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
			dialog.setTitle(NetworkActivity.
					this.getResources().getString(R.string.loading_networks));
			dialog.setMessage(NetworkActivity.
					this.getResources().getString(R.string.CountryActivity_wait));
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// Indeterminate, so the max and progress values are never advanced.
			dialog.setIndeterminate(true);
			dialog.setMax(100);
			dialog.setCancelable(false);
			dialog.setProgress(0);
			
			dialog.setButton(
					DialogInterface.BUTTON_NEGATIVE, 
					NetworkActivity.this.getResources().getString(R.string.CountryActivity_Cancel), 
					new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					// Cancels the task held in the field, which is this one while the dialog is
					// showing.
					downloads.cancel(true);
					if (dialog != null) 
						dialog.dismiss();
				}
			});
			
			if (dialog != null)
				dialog.show();
			Log.i("preexecute", "WAIT.......");
		}
		
		@Override
		protected Void doInBackground(Void... arg0) 
		{
			try 
			{
				Log.i("SERVER CONTiNENT", Database.CountriesURL2);
				
				// A non-empty maintenance message skips the download; onPostExecute then shows the
				// message only if the cache is also empty.
				Message = Database.CheckMaintenance(Database.StationsSearch2);
				if(Message.length()>0)
				{
					SenSorDetection();
					return null;
				}
				else 
				{
					// Getting JSON from URL
					
					JSONObject json = Database.getJson(Database.AllNetworks, "networks", "", 1);
					
					JSONArray jsonArray = json.getJSONArray("networks");
					
					int items = jsonArray.length();
					Log.i("Total", ""+items);
					// A malformed item stops the loop, keeping earlier items; for example, if item
					// 5 lacks "logo", items 0 to 4 are kept.
					for (int i = 0; i < items; i++) 
					{
						try 
						{
							JSONObject c = jsonArray.getJSONObject(i);
							
							// Storing JSON item in a Variable
							
							int id = c.getInt("id");
							String network_id = c.getString("network_id");
							String name = c.getString("name");
							String country = c.getString("country");
							String url = c.getString("url");
							int counting = c.getInt("counting");
							String logo = c.getString("logo");
							int android = c.getInt("android");
							int ios = c.getInt("ios");
							
							Log.i("Network", ""+name);
							RadioNetwork network = new RadioNetwork(id,
							network_id,
							name,
							url,
							country,
							counting,
							logo,
							android,
							ios);
							networks.add(network);
							
						} 
						catch (Exception Error_msg) 
						{
							Error_msg.printStackTrace();
							break;
						}
					}
					
					
					if (dialog != null) 
						dialog.dismiss();
				}
			} 
			catch (Exception Error_msg) 
			{
				Error_msg.printStackTrace();
				if (dialog != null) 
					dialog.dismiss();
			}
			
			
			SenSorDetection();
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Log.i("onPostExecute", "Done");
			
			// An empty download falls back to the cache, which may return null; the next check
			// handles that.
			if(networks.size()==0)
				networks = Utils.loadAllnetworks(context);
			
			// Any non-empty list is written back to the cache, including one that was just loaded
			// from it.
			if (networks != null && networks.size() > 0) {
				// add to cache
				Utils.saveAllNetwork(context,networks);
				
				MyFragmentGridContinent.setAdapter(new NetworkAdapter(context, networks));
				
			} else {
				// Nothing to show, so the empty view appears with the maintenance message if there
				// is one, otherwise Error14.
				LinearLayout_noGenre.setVisibility(View.VISIBLE);
				if(Message.length()>0)
				{
					Toast.makeText(context, Message,Toast.LENGTH_LONG).show();
					SenSorDetection();
				}
				else
				{
					Toast.makeText(context, Database.Error14,Toast.LENGTH_LONG).show();
					SenSorDetection();
				}
				
				if (dialog != null) 
					dialog.dismiss();
			}
			
			SenSorDetection();
		}
		
	}
	
}
