/*
 * Loads the countries of the continent given in the activity's "continent" extra and shows them as
 * a grid of flags; tapping one checks the stations server and opens the regions screen.
 * onCreateView shows a progress dialog and starts DownloadCountries, which fills the countries
 * list in the background. Its onPostExecute then binds the list to the grid, or finishes the
 * activity if nothing was loaded. A tap copies the chosen country's id, ISO code and name into
 * fields, and WebpageTask reads them after its online check to build the Regions_activity intent.
 */
package com.JaltaVik.cloudradioPro.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.JaltaVik.cloudradioPro.Activities.Regions_activity;
import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.adapters.SingleViewCountry;
import com.JaltaVik.cloudradioPro.data.Country;
import com.JaltaVik.cloudradioPro.util.CountriesJSONSerializer;
import com.JaltaVik.cloudradioPro.util.Database;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CountryFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Page number sent with every country request; it is static and nothing in this class changes
     * it, so each request asks for page 1.
     */
    static  int Page=1 ;
    /**
     * Static so that the static getDrawable can reach resources; it is set in onCreateView, so
     * getDrawable depends on a view having been created first.
     */
    static Context context;
    GridView MyFragmentGridContinent;
    ProgressDialog dialog_wait;
    /**
     * Country_id, Country_iso and CountryName are set by onItemClick and read by
     * WebpageTask.onPostExecute.
     */
    String Continent,Country_id,Country_iso,CountryName;
    CountriesJSONSerializer countriesJSONSerializer;
    /**
     * Filled on the background thread and read on the UI thread; grid positions match list
     * positions because the adapter is built from this list.
     */
    ArrayList<Country> countries;
    ProgressDialog dialog = null;
    JSONObject jObj = null;
    boolean TestConnection = false;
    @Override
    public View onCreateView(LayoutInflater inflateur, final ViewGroup conteneur, Bundle SavedInstanceState) {
        View v = inflateur.inflate(R.layout.countryfragment, conteneur, false);
        MyFragmentGridContinent = (GridView) v.findViewById(R.id.gridView_country2);

        dialog_wait = new ProgressDialog(getActivity(), R.style.DialogBoxStyle);
        context = getActivity().getApplicationContext();
        dialog = new ProgressDialog(getActivity(), R.style.DialogBoxStyle);
        countries=new ArrayList<Country>();
        // The launching intent must carry "continent"; ContinentFragment puts the continent code
        // there.
        Continent=getActivity().getIntent().getExtras().getString("continent");
        Log.i("onCreateView","Done");

        Log.i("countriesJSONSerializer","Created");
        try{
            dialog.setTitle("Loading Countries ");
            dialog.setMessage("Please Wait...");
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setIndeterminate(true);
            dialog.setMax(100);
            dialog.setProgress(0);
            // Created before the button so the Cancel handler cancels this same task.
            final DownloadCountries download = new DownloadCountries();
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.btnCancel),   new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null)
                        if (dialog != null)
                            dialog.dismiss();
                    // The download's result is not shown on a closed screen.
                    download.cancel(false);
                    // Finishing the activity leaves the screen no matter where the download is.
                    getActivity().finish();
                }
            });
            dialog.show();
            download.execute();

        }catch(Exception e){}

        MyFragmentGridContinent.setOnItemClickListener(this);
        return v;
    }

    @Override
    public void onStart(){
        Log.i("onstart","Done");
        super.onStart();

    }
    /**
     * Returns the id of the drawable with this name in the app's package, or 0 when none exists;
     * the caller uses 0 to skip countries without a flag.
     */
    public static int getDrawable(String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    private class DownloadCountries extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            Log.i("preexecute","WAIT.......");
        }

        @Override
        protected Void doInBackground(Void... params) {
            try
            {
                // A non-empty maintenance message is toasted on the UI thread, and the activity
                // finishes without loading countries.
                String Message = Database.CheckMaintenance(Database.StationsSearch2);
                Log.i("Message ", Message);
                if (Message.length() > 0) {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            try
                            {
                                Toast.makeText(context, Message, Toast.LENGTH_LONG).show();

                            }catch(Exception e)
                            {}

                        }
                    });
                    if (dialog != null)
                        if (dialog != null)
                            dialog.dismiss();
                    getActivity().finish();
                    return null;

                }

                Log.i("SERVER CONTiNENT", Database.CountriesURL);
                // Requests the countries for this continent and page; a null result becomes
                // Error22, so the catch closes the dialog, the list stays empty and onPostExecute
                // finishes the activity.
                jObj = Database.getJson(Database.CountriesURL, "continent", Continent, Page);


                if (jObj==null)
                    throw new Exception(Database.Error22);

                    JSONArray json_data = jObj.getJSONArray("Countries");
                    // Names are read from the key for the current language, so a country lacking
                    // that key makes getString throw, which ends the loop and keeps only the
                    // countries gathered so far.
                    String languageToLoad = Database.GetCurrentAvailableLanguage();
                    for (int i = 0; i < json_data.length(); i++) {
                        JSONObject jsonObject = json_data.getJSONObject(i);
                        String CountryName = jsonObject.getString(languageToLoad);
                        String Iso = jsonObject.getString("iso");
                        String country_id = jsonObject.getString("country_id");
                        String CountryNameTmp = CountryName;
                        // Names longer than 15 characters are cut to 15 plus "...", so a
                        // 20-character name becomes 18 characters.
                        if (CountryName.length() > 15) {
                            CountryNameTmp = CountryName.substring(0, 15) + "...";
                        }
                        // Flags are looked up by the lower-cased ISO code, for example "FR"
                        // becomes "fr"; countries with no matching drawable are logged and left
                        // out of the grid.
                        if (getDrawable(Iso.toString().toLowerCase()) != 0) {
                            Country c = new Country(CountryNameTmp, getDrawable(Iso.toString().toLowerCase()), Iso, country_id);
                            countries.add(c);
                        } else
                            Log.i("NotFound GetCountryName", "" + CountryNameTmp);

                    }

                if (dialog != null)
                    if (dialog != null)
                        dialog.dismiss();

            }catch(Exception e){
                if (dialog != null)
                    if (dialog != null)
                        dialog.dismiss();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Log.i("onPostExecute","Done");
            // An empty list, whether from an error, a maintenance message or no matching flags,
            // finishes the activity instead of showing an empty grid.
            if(countries.size()>0)
            {
                SingleViewCountry adpt=new SingleViewCountry(getActivity(), countries);
                MyFragmentGridContinent.setAdapter(adpt);
            }else
            {getActivity().finish();                if (dialog != null)
                if (dialog != null)
                    dialog.dismiss();
            }
        }
    }

	@Override
	public void onItemClick(AdapterView<?> l,  View view, int position, long id) {

        // position indexes countries directly because the adapter was built from this list.
        Country_id = countries.get(position).country_id;
        Country_iso = countries.get(position).Iso;
        CountryName= countries.get(position).CountryName;

        // Each tap starts a new task, and every task shares the dialog_wait dialog.
        new WebpageTask().execute(Database.StationsURL);

	}
		
    /**
     * Checks whether the stations URL answers; an exception switches server and yields false.
     */
    private class WebpageTask extends AsyncTask<String, Void, Boolean> {

    	@Override
    	protected Boolean doInBackground(String... urls) {
    		try {	
					Log.i("doInBackground",urls[0]);
					TestConnection=Database.OnLineStatus(urls[0]);
					return TestConnection;


	        } catch (Exception e) {
	        	Database.ServerSwitcher(context);
	        	Log.i("","Unable to retrieve web page. URL may be invalid.");
	        	return false;
	        }
    	}
    	    
		@Override    
    	protected void onPreExecute() {
            Log.i("onPreExecute", "Processing");
            dialog_wait.setMessage(getResources().getString(R.string.ContinentFragment_Processing));
            dialog_wait.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.btnCancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // cancel(false) lets a running probe finish but stops onPostExecute from
                    // running, so no screen opens after Cancel.
                    WebpageTask.this.cancel(false);
                    dialog_wait.dismiss();
                }
            });
            dialog_wait.show();
    	    super.onPreExecute();
    	}
    	    
        // onPostExecute displays the results of the AsyncTask.    
    	@Override
    	protected void onPostExecute(Boolean result) {
                TestConnection = result;
            Log.i("onPostExecute",""+TestConnection);
        	try{
        		// On a false result, Error14 is shown and the server is switched; otherwise the
        		// three fields from the last tap become extras for Regions_activity.
        		if(!TestConnection)
					throw new Exception(Database.Error14);
				Log.i("onPostExecute....",""+Country_id);
				Intent i = new Intent(context, Regions_activity.class);
				i.putExtra("Country_id",Country_id );
                i.putExtra("Country_iso",Country_iso );
                i.putExtra("CountryName",CountryName );
				startActivity(i);

			}catch(Exception e){
                Log.i("Result+++",""+e.getMessage());
                Toast.makeText(context,Database.Error14,Toast.LENGTH_SHORT).show();
                dialog_wait.dismiss();
				Database.ServerSwitcher(context);
        	}
	        // Closes the wait dialog on both paths; on failure the catch has already dismissed it
	        // once.
	        dialog_wait.dismiss();
        }
    }
}
