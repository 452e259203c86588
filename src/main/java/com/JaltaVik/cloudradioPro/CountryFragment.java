/*
 * Loads the countries of the continent named in the host activity's Intent into a grid and, on a
 * tap, checks Database.StationsURL before opening Regions_activity for that country. onCreateView
 * shows the loading dialog and starts DownloadCountries, which parses the JSON and appends each
 * usable country straight into the countries field. onPostExecute then binds the grid or closes
 * the host activity. Unlike the activity version, it keeps no saved state, sets no timeouts and
 * does not lock the orientation.
 */
package com.JaltaVik.cloudradioPro;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

import junit.framework.Assert;

import org.json.JSONArray;
import org.json.JSONObject;

import com.JaltaVik.cloudradioPro.util.Database;

public class CountryFragment extends Fragment implements
		AdapterView.OnItemClickListener {
	ProgressDialog dialog = null;
	JSONObject jObj = null;
	GridView MyFragmentGridContinent;
	/**
	 * Set in onCreateView and needed by the static getDrawable, which asserts it is not null.
	 */
	static Context context;
	CountriesJSONSerializer countriesJSONSerializer;
	ArrayList<Country> countries;
	static int Page = 1;
	ProgressDialog dialog_wait;
	String Country_id;
	String Continent;
	String Country_iso;
	String CountryName;
	boolean TestConnection=false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment returns the view for the framework to attach.
		View V = inflater.inflate(R.layout.countryfragment, container, false);
		MyFragmentGridContinent = (GridView) V
				.findViewById(R.id.gridView_country2);
		dialog_wait = new ProgressDialog(getActivity(),R.style.DialogBoxStyle);
		context = getActivity();
		dialog = new ProgressDialog(context,R.style.DialogBoxStyle);

		countries = new ArrayList<Country>();
		// The host activity's Intent must carry a "continent" extra, or this line throws before
		// the download starts.
		Continent = getActivity().getIntent().getExtras().getString(
				"continent");
		Log.i("onCreateView", "Done");
		Log.i("countriesJSONSerializer", "Created");

		try {
			// The dialog is shown before execute, so it is already visible when loading begins.
			// Its cancel button dismisses it, cancels the download and finishes the host activity.
			dialog.setTitle("Loading Countries ");
			dialog.setMessage("Please Wait...");
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setIndeterminate(true);
			dialog.setMax(100);
			dialog.setProgress(0);
			final DownloadCountries download = new DownloadCountries();
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(
					R.string.btnCancel), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (dialog != null) {
						if (dialog != null)
							dialog.dismiss();
					}
					// The download's result is not shown on a closed screen.
					download.cancel(false);
					getActivity().finish();
				}
			});
			dialog.show();
			download.execute();
		}

		catch (Exception ex) {
		}
		MyFragmentGridContinent.setOnItemClickListener(this);
		return V;
	}

	@Override
	public void onStart() {

		Log.i("onstart", "Done");

		super.onStart();

	}

	public static int getDrawable(String name) {
		Assert.assertNotNull(context);
		Assert.assertNotNull(name);
		return context.getResources().getIdentifier(name, "drawable",
				context.getPackageName()); // 0 if not found.
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Country_id = countries.get(position).country_id;
		Country_iso = countries.get(position).Iso;
		CountryName = countries.get(position).CountryName;
		// Unlike the activity, no Handler timeout is posted, so the check runs until the task
		// returns.
		new WebpageTask().execute(Database.StationsURL);
	}

	private class WebpageTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... urls) {
			// Any exception switches the server right away and reports false.
			Boolean b = false;
			try {

				Log.i("doInBackground",urls[0]);
				TestConnection = Database.OnLineStatus(urls[0]);
				b =  TestConnection;
			} catch (Exception e) {
				Database.ServerSwitcher(context);
				Log.i("",
						"Unable to retrieve web page. URL may be invalid.");
				b = false;
			}
			return b;
		}

		@Override
		protected void onPreExecute() {

			Log.i("onPreExecute", "Processing");
			dialog_wait.setMessage(getResources().getString(
					R.string.ContinentFragment_Processing));
			// This cancel only hides the dialog. The check keeps running, and its onPostExecute
			// can still open Regions_activity.
			dialog_wait.setButton(DialogInterface.BUTTON_NEGATIVE,
					getResources().getString(R.string.btnCancel), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog_wait.dismiss();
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
				// A false result always toasts Error14, whatever the exception text, then switches
				// the server. Otherwise Regions_activity opens with the tapped country.
				if (!TestConnection) {
					throw new Exception(Database.Error14);
				}

				else {
					Log.i("onPostExecute....", Country_id + "");
					Intent intent = new Intent(context, Regions_activity.class);
					intent.putExtra("Country_id", Country_id);
					intent.putExtra("Country_iso", Country_iso);
					intent.putExtra("CountryName", CountryName);

					startActivity(intent);

				}
			}

			catch (Exception ex) {

				Log.i("Result+++", ex.getMessage() + "");
				Toast.makeText(context, Database.Error14, Toast.LENGTH_SHORT).show();
				dialog_wait.dismiss();
				Database.ServerSwitcher(context);
			}

			dialog_wait.dismiss();

		}

	}

	private class DownloadCountries extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {

			Log.i("preexecute", "WAIT.......");
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {

				String Message=Database.CheckMaintenance(Database.StationsSearch2);
				Log.i("Message ",Message);

				// On maintenance the message is toasted on the UI thread and the host activity is
				// finished. cancel(false) then keeps onPostExecute from running on the closed
				// screen.
				if(Message.length()>0){
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							try{
								Toast.makeText(context,Message, Toast.LENGTH_LONG).show();
							}
							catch (Exception ex){
							}
						}
					});
					if (dialog != null) {
						if (dialog != null)
							dialog.dismiss();
					}
					getActivity().finish();
					// No download for a closed screen; onPostExecute is skipped.
					cancel(false);
					return null;
				}
				Log.i("SERVER CONTiNENT", Database.CountriesURL);
				jObj = Database.getJson(Database.CountriesURL, "continent", Continent,
						Page);
				// A null response throws Error22 into the catch, which leaves countries as filled
				// so far, empty in this case.
				if (jObj == null){
					throw new Exception(Database.Error22);
				}

					JSONArray Country_array = jObj.getJSONArray("Countries");
					String GetLanguage=Database.GetCurrentAvailableLanguage();
					for (int i = 0; i < Country_array.length(); i++) {
						JSONObject jsonCountry = Country_array.getJSONObject(i);
						String GetCountryName = jsonCountry.getString(GetLanguage);
						String GetCountryIso = jsonCountry.getString("iso");

                        String GetCountry_id = jsonCountry
                                .getString("country_id");
                        // Same 15-character cut as the activity: longer names keep their first 15
                        // characters plus "...".
                        if(GetCountryName.length()>15){
                            GetCountryName=GetCountryName.substring(0,15);
                            GetCountryName=GetCountryName+"...";
                        }
						// Countries without a drawable named after their lowercased ISO code are
						// logged and left out.
						if (getDrawable(GetCountryIso.toString().toLowerCase(Locale.ROOT)) != 0) {

							Country c = new Country(

									GetCountryName,
									getDrawable(GetCountryIso.toString()
											.toLowerCase(Locale.ROOT)), GetCountryIso,
									GetCountry_id);

							// Appended directly to the field that onItemClick indexes.
							countries.add(c);


						} else {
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

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			Log.i("onPostExecute", "Done");

				// An empty list finishes the host activity without any toast.
				if (countries.size() > 0) {
					MyFragmentGridContinent.setAdapter(new SingleViewCountry(
							context, countries));
				} else {
					getActivity().finish();

					if (dialog != null) {
						if (dialog != null)
							dialog.dismiss();
					}

				}
		}

	}

}
