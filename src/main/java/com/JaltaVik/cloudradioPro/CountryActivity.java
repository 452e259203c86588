/*
 * Shows the countries of one continent in a grid and, when one is tapped, checks the server before
 * opening Regions_activity for it. onCreate either starts DownloadCountries, which fetches and
 * parses the country JSON off the UI thread behind a progress dialog, or restores the list that
 * onSaveInstanceState saved. Both background tasks lock the screen orientation while they run and
 * release it through SenSorDetection. Each task is paired with a 20-second Handler timeout that
 * cancels it if it is still running and calls Database.ServerSwitcher. The countries list feeds
 * both the grid adapter and onItemClick, so a tap reads the entry at the same position.
 */
package com.JaltaVik.cloudradioPro;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

import junit.framework.Assert;

import org.json.JSONArray;
import org.json.JSONObject;

import com.JaltaVik.cloudradioPro.util.Database;

public class CountryActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Loading dialog used by DownloadCountries; it is also dismissed in onPause and onDestroy so
	 * it does not stay on screen once the activity leaves the foreground.
	 */
	ProgressDialog dialog = null;
	JSONObject jObj = null;
	GridView MyFragmentGridContinent;
	/**
	 * Set in onCreate and read by the static getDrawable, so getDrawable can only be used after
	 * onCreate has run.
	 */
	static Context context;
	CountriesJSONSerializer countriesJSONSerializer;
	ArrayList<Country> countries;
	static int Switcher = 0;
	DownloadCountries downloadCountries;
	/**
	 * Sent to Database.getJson as the page argument of the countries request.
	 */
	static int Page = 1;
    /**
     * Shown by WebpageTask while the server check for a tapped country runs.
     */
    ProgressDialog dialog_wait;
	/**
	 * Country_id, Country_iso and CountryName hold the tapped country until
	 * WebpageTask.onPostExecute copies them into the Intent.
	 */
	String Country_id;
	String Continent;
	String Country_iso;
	String CountryName;
	boolean TestConnection=false;
	/**
	 * Kept in a field so the dialog's cancel button and the timeout reach the task started by the
	 * latest tap.
	 */
	WebpageTask webpageTask;
	@Override
	protected void onPause() {
		super.onPause();
		if (dialog != null)
			dialog.dismiss();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dialog != null)
			dialog.dismiss();
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The list is saved only when no download is in progress. If rotation happens
		// mid-download, no key is written and the recreated activity downloads again instead of
		// restoring a partial list.
		if (downloadCountries == null
				|| downloadCountries.getStatus() == AsyncTask.Status.FINISHED)
			outState.putParcelableArrayList("listview_countries", countries);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
        // Container and footer are looked up in the view tree present after super.onCreate. The
        // country layout is inflated into Container and the footer is hidden.
        LinearLayout item=(LinearLayout)findViewById(R.id.Container);
        LinearLayout itemfooter=(LinearLayout)findViewById(R.id.footerLinearLayout);
        if (itemfooter != null)
            itemfooter.setVisibility(View.GONE);
        LayoutInflater inflater= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view =inflater.inflate(R.layout.countryactivity_layout, item);
        // The drawer indicator is turned off, so the toolbar's navigation button just closes this
        // screen.
        navigationDrawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);

        navigationDrawerFragment.mDrawerToggle
                .setToolbarNavigationClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
		MyFragmentGridContinent = (GridView) view
				.findViewById(R.id.gridView_country2);
		dialog_wait = new ProgressDialog(this,R.style.DialogBoxStyle);

		dialog = new ProgressDialog(context,R.style.DialogBoxStyle);

		countries = new ArrayList<Country>();
		// The launching Intent must carry extras with a "continent" string, which selects the
		// countries to request.
		Continent = getIntent().getExtras().getString("continent");
		Log.i("onCreateView", "Done");
		Log.i("countriesJSONSerializer", "Created");
		// A download starts on a first launch, or when the previous instance saved no list because
		// its download was still running.
		if(savedInstanceState==null || !savedInstanceState.containsKey("listview_countries")){
            try {
                // Locking the orientation keeps a rotation from recreating the activity
                // mid-download; SenSorDetection releases it.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                final Handler handler = new Handler();
                downloadCountries = new DownloadCountries();
                downloadCountries.execute();
                // After 20000 ms a download still RUNNING counts as a stalled server: the server
                // is switched, Error04 is shown, the task is cancelled and the activity closes.
                handler.postDelayed(new Runnable() {
                    @Override
                    public synchronized void run() {
                        if (downloadCountries.getStatus() == AsyncTask.Status.RUNNING) {
                            Database.ServerSwitcher(context);
                            Toast.makeText(context, Database.Error04, Toast.LENGTH_LONG)
                                    .show();
                            downloadCountries.cancel(true);
                            if (dialog != null) {
                                if (dialog != null)
                                    dialog.dismiss();
                            }
                            finish();
                        }
                    }
                }, 20000);
            }
            catch (Exception ex){}

		}
		else{
			// If a null list was saved under this key the grid stays empty.
			countries = savedInstanceState.getParcelableArrayList("listview_countries");
			if (countries != null) {
				Log.i("countries", countries.size() + "");
				MyFragmentGridContinent.setAdapter(new SingleViewCountry(
						context, countries));
				} else
			Log.i("STATIONS", "NUUUUUUUUUUL");
		}
		// Registered on both paths, so taps work on a restored grid as well as a freshly loaded
		// one.
		MyFragmentGridContinent.setOnItemClickListener(this);
	}
	/**
	 * Gives orientation control back to the sensor. Every completion, cancel and timeout path of
	 * both tasks ends here.
	 */
	private void SenSorDetection() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}
	@Override
	public void onStart() {

		Log.i("onstart", "Done");

		super.onStart();

	}

	/**
	 * Looks up a drawable resource id by name, e.g. "fr" gives the id of a drawable named fr if
	 * one exists, else 0. DownloadCountries uses the 0 result to drop countries that have no
	 * matching image.
	 */
	public static int getDrawable(String name) {
		Assert.assertNotNull(context);
		Assert.assertNotNull(name);
		return context.getResources().getIdentifier(name, "drawable",
				context.getPackageName()); // 0 if not found.
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The grid adapter is built from this same list, so the tapped position indexes the right
		// country.
		Country_id = countries.get(position).country_id;
		Country_iso = countries.get(position).Iso;
		CountryName = countries.get(position).CountryName;
		webpageTask = new WebpageTask();
		webpageTask.execute(Database.StationsURL2);
        final Handler handler = new Handler();
        // Same 20 s timeout for the check, unless it was already cancelled. On timeout the
        // dialogs are dismissed, the orientation released and the server switched, but the
        // activity stays open.
        handler.postDelayed(new Runnable() {
            @Override
            public synchronized void run() {
                if (webpageTask.getStatus() == AsyncTask.Status.RUNNING && !webpageTask.isCancelled()) {
                    Toast.makeText(context, Database.Error04, Toast.LENGTH_LONG)
                            .show();
                    Database.ServerSwitcher(context);
                    webpageTask.cancel(true);
                    dialog_wait.dismiss();
                    SenSorDetection();
                    if (dialog != null) {
                        if (dialog != null)
                            dialog.dismiss();
                    }
                }
            }
        }, 20000);
	}

	/**
	 * Decides whether stations can be opened. A maintenance message is checked first; only without
	 * one is the online status of the given URL tested.
	 */
	private class WebpageTask extends AsyncTask<String, Void, Boolean> {
        String Message="";
		@Override
		protected Boolean doInBackground(String... urls) {
			Boolean b = false;
			try {
                Message=Database.CheckMaintenance(Database.StationsSearch2);
                // A maintenance message forces true, so onPostExecute gets past the offline check
                // and reaches the branch that shows the message instead.
                if(Message.length()>0){
                    b=true;
                }else{
                    Log.i("doInBackground",urls[0]);
                    TestConnection = Database.OnLineStatus(urls[0]);
                    b =  TestConnection;
                }
			} catch (Exception e) {
				Log.i("",
						"Unable to retrieve web page. URL may be invalid.");
				b = false;
			}
			return b;
		}

		@Override
		protected void onPreExecute() {
			// Stays locked until onPostExecute, a cancel or the timeout calls SenSorDetection.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
			dialog_wait.setMessage(getResources().getString(
					R.string.Regions_activity_Processing));
			dialog_wait.setCancelable(false);
			// Cancel stops the check, releases the orientation and switches the server. After
			// cancel(true) AsyncTask skips onPostExecute, so this handler does its own cleanup.
			dialog_wait.setButton(DialogInterface.BUTTON_NEGATIVE,
                    getResources().getString(R.string.Recording_fragment_cancel), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							webpageTask.cancel(true);
							dialog_wait.dismiss();
                            Database.ServerSwitcher(context);
                            SenSorDetection();
						}
					});
			dialog_wait.show();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			TestConnection=result;
			Log.i("onPostExecute", "" + TestConnection);
			
			try {
				// Checks run in order: offline shows Error14, a maintenance message shows that
				// text, and otherwise Regions_activity opens with the tapped country's id, ISO
				// code and name. Each thrown message becomes a toast and also switches the server.
				if (!TestConnection) {
					if (dialog != null)
						dialog.dismiss();
					throw new Exception(Database.Error14);
				}
                else if(Message.length()>0){
                    if (dialog != null)
                        dialog.dismiss();
                    throw new Exception(Message);
                }

                Log.i("onPostExecute....", Country_id + "");
                Intent intent = new Intent(context, Regions_activity.class);
                intent.putExtra("Country_id", Country_id);
                intent.putExtra("Country_iso", Country_iso);
                intent.putExtra("CountryName", CountryName);

                startActivity(intent);
                SenSorDetection();
			}
			catch (Exception ex) {
				Toast.makeText(context, ex.getMessage() + "", Toast.LENGTH_SHORT)
						.show();
                Database.ServerSwitcher(context);
			}
			// dialog_wait is dismissed and the orientation released on every path, whether or not
			// navigation happened.
			if(dialog_wait!=null)
				dialog_wait.dismiss();
			SenSorDetection();
		}
	}

	/**
	 * Parses into its own loaded list, which replaces countries only in onPostExecute on the UI
	 * thread. An empty result there means a failure and closes the activity.
	 */
	private class DownloadCountries extends AsyncTask<Void, Void, Void> {
		String Message = "";
		ArrayList<Country> loaded = new ArrayList<Country>();
		@Override
		protected void onPreExecute() {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
			dialog.setTitle(getResources().getString(
					R.string.CountryActivity_loading));
			dialog.setMessage(getResources().getString(R.string.CountryActivity_wait));
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setIndeterminate(true);
			dialog.setMax(100);
			dialog.setCancelable(false);
			dialog.setProgress(0);
			// Inside this listener dialog is the clicked DialogInterface parameter, not the field.
			// Cancelling stops the download and closes the activity.
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(
					R.string.CountryActivity_Cancel), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					downloadCountries.cancel(true);
					if (dialog != null) {
						if (dialog != null)
							dialog.dismiss();
					}
					finish();
				}
			});
			if (dialog != null)
				dialog.show();
			Log.i("preexecute", "WAIT.......");
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Log.i("SERVER CONTiNENT", Database.CountriesURL);
                Message=Database.CheckMaintenance(Database.StationsSearch2);
				// On maintenance the loop is skipped and loaded stays empty, so onPostExecute
				// shows Message and closes the screen.
				if(Message.length()>0){
					SenSorDetection();
					return null;
				}
				jObj = Database.getJson(Database.CountriesURL2, "continent", Continent,
						Page);
				// A null response is thrown into the catch below, leaving loaded empty, which
				// leads to Error14 in onPostExecute.
				if (jObj == null){
					throw new Exception("Server is not responding please retry later");
				}

					JSONArray Country_array = jObj.getJSONArray("Countries");
					// Each country's name is read under the key given by the current language
					// code. A missing key throws, which ends the loop but keeps the countries
					// added before it.
					String GetLanguage=Database.GetCurrentAvailableLanguage();
					for (int i = 0; i < Country_array.length(); i++) {
                        JSONObject jsonCountry = Country_array.getJSONObject(i);
                        String GetCountryName = jsonCountry.getString(GetLanguage);
                        String GetCountryIso = jsonCountry.getString("iso");
                        String GetCountry_id = jsonCountry.getString("country_id");
                        // Names longer than 15 characters are cut and marked, e.g. "Bosnia and
                        // Herzegovina" (22 chars) becomes "Bosnia and Herz...".
                        if(GetCountryName.length()>15){
                            GetCountryName=GetCountryName.substring(0,15);
                            GetCountryName=GetCountryName+"...";
                        }
                        // Only countries whose lowercased ISO code names an existing drawable are
                        // kept; the rest are logged and skipped.
                        if (getDrawable(GetCountryIso.toString().toLowerCase(Locale.ROOT)) != 0) {
                            Country c = new Country(
                                    GetCountryName,
                                    getDrawable(GetCountryIso.toString()
                                            .toLowerCase(Locale.ROOT)), GetCountryIso, GetCountry_id);

                            loaded.add(c);
                        } else {
                            Log.i("NotFound GetCountryISO", GetCountryIso + "");
                            Log.i("NotFound GetCountryName", GetCountryName + "");
                        }
					}

				if (dialog != null) {
					if (dialog != null)
						dialog.dismiss();
				}
			}
			catch (Exception ex) {

				if (dialog != null) {
					if (dialog != null)
						dialog.dismiss();
				}
			}
			SenSorDetection();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			countries = loaded;

			Log.i("onPostExecute", "Done");
				// A non-empty list fills the grid. An empty one shows the maintenance message if
				// there was one, or Error14 otherwise, then switches the server and finishes.
				if (countries.size() > 0) {
					MyFragmentGridContinent.setAdapter(new SingleViewCountry(
							context, countries));
				} else {
                    if(Message.length()>0){
                        Toast.makeText(context, Message, Toast.LENGTH_LONG)
                                .show();
                        Database.ServerSwitcher(context);
                        SenSorDetection();
                        finish();
                    }
                    else {
                        Toast.makeText(context, Database.Error14, Toast.LENGTH_LONG)
                                .show();
                        Database.ServerSwitcher(context);
                        SenSorDetection();
                        finish();
                    }
					if (dialog != null)
						dialog.dismiss();
				}

			SenSorDetection();
		}
	}
}
