/*
 * Finds the user's country from a web service, asks whether to search stations from it, and then
 * lists those stations. onCreate calls performSearch, which starts GetCountryInfo with a 20 s
 * watchdog. GetCountryInfo's onPostExecute shows a yes/no dialog, and its yes button fills in the
 * country name and flag and starts DownloadStations with a 30 s watchdog. DownloadStations parses
 * the JSON into Stations and binds them to the list through SingleListViewStation2. The two tasks
 * share dialog, jObj, Stations and the country fields, and the second task reads the code the
 * first one wrote, so they must run in this order.
 */
package com.JaltaVik.cloudradioPro;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import com.JaltaVik.cloudradioPro.util.Database;

public class Local_station extends BaseActivity {

    /**
     * One progress dialog is shared by both tasks. performSearch replaces it, and each task's
     * onPreExecute resets its title, message and Cancel button.
     */
    ProgressDialog dialog = null;
    /**
     * Holds the last parsed response: GetCountryInfo writes the country lookup here, and
     * DownloadStations overwrites it with the station list.
     */
    JSONObject jObj = null;
    List<Station> Stations;
    /**
     * Field, set to this activity in onCreate and used by both tasks and by getDrawable.
     */
    Context context;

    /**
     * Static, so the value is shared by every instance of this activity; it is sent as the page
     * number of the station search and stays 1 in this class.
     */
    static int Page = 1;
    /**
     * Set to "Tunisia" in onCreate. DownloadStations only checks that it is not empty before
     * fetching; the request itself uses GetCountryCode.
     */
    String Words = null;
    Intent intent;
    /**
     * Both are filled from the "country" and "countryCode" keys of the lookup response and read by
     * the confirmation dialog and DownloadStations.
     */
    String GetCountry="";
    String GetCountryCode="";
    ImageView imageView_local_country;
    TextView textView_country_name;
    ListView listView_search_local;
    /**
     * Created with the activity on the main thread, so Runnables posted from the background thread
     * run on the UI thread.
     */
    private Handler ProgressHandler = new Handler();
    /**
     * Looks up a drawable by its resource name in this package; getIdentifier returns 0 when no
     * drawable has that name.
     */
    public int getDrawable(String  id){
        return context.getResources().getIdentifier(id,"drawable",
                context.getPackageName());
    }

    /**
     * Empties the list and its adapter before starting, so a repeated search never shows stations
     * from an earlier run. A fresh dialog is created for the lookup task.
     */
    private void performSearch() {

        Stations.clear();
        listView_search_local.setAdapter(null);
        dialog = new ProgressDialog(context, R.style.DialogBoxStyle);


        final GetCountryInfo countryInfo = new GetCountryInfo();
        countryInfo.execute();
        Handler handler = new Handler();
        // If the lookup is still running and not yet cancelled after 20000 ms, it is cancelled
        // with interruption. AsyncTask then skips onPostExecute, so no confirmation appears. The
        // Handler was created on the main thread, so this runs there.
        handler.postDelayed(new Runnable() {
            public synchronized void run() {
                if(countryInfo.getStatus()==AsyncTask.Status.RUNNING && !countryInfo.isCancelled()) {
                    Toast.makeText(context, Database.Error04, Toast.LENGTH_LONG).show();
                    countryInfo.cancel(true);
                    if (dialog != null && dialog != null) {
                        dialog.dismiss();
                    }
                }
            }

        }, 20000);
    }

    @Override
    protected
    void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is set here before performSearch, because performSearch and both tasks build
        // dialogs, toasts and resources from it.
        setContentView(R.layout.activity_local_station);

        context = this;
        Words="Tunisia";

        textView_country_name=(TextView)findViewById(R.id.textView_country_name);
        imageView_local_country=(ImageView)findViewById(R.id.imageView_local_country);

        listView_search_local=(ListView)findViewById(R.id.listView_search_local);

        Stations = new ArrayList<>();

        dialog = new ProgressDialog(context, R.style.DialogBoxStyle);

        performSearch();


    }

  
    /**
     * ErrorParsing is written in doInBackground and read in onPostExecute; Cancel is set only by
     * the dialog's Cancel button.
     */
    private class GetCountryInfo extends AsyncTask<Void, Integer, Void> {
        boolean ErrorParsing=false;
        boolean Cancel=false;
        @Override
        protected void onPreExecute() {
            dialog.setTitle("Checking Your Country ....");
            dialog.setMessage("Please Wait...");
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setIndeterminate(true);
            dialog.setMax(100);
            // Not cancelable, so Back does not close the progress; only the Cancel button or a
            // finished task does.
            dialog.setCancelable(false);
            dialog.setProgress(0);
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.btnCancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The dialog parameter here is the clicked DialogInterface, which shadows the
                    // field. cancel(true) makes AsyncTask skip onPostExecute, so no confirmation
                    // follows and the empty list stays.
                    Cancel = true;
                    GetCountryInfo.this.cancel(true);

                    if (dialog != null && dialog != null) {
                        dialog.dismiss();
                    }

                }
            });
            dialog.show();
            Log.i("preexecute Stations", "WAIT.......");

        }

        @Override
        protected void onProgressUpdate(Integer... values) {

            dialog.setProgress(values[0]);
        }


        @Override
        protected Void doInBackground(Void... params) {
            try {
                    jObj = Database.getJsonCountry(Database.CountryInfo);
                    // A null result from the lookup counts as a failure, and onPostExecute then
                    // closes the activity.
                    if (jObj == null) {
                        ErrorParsing=true;
                     return null;
                    }
                    else  {
                        GetCountry = jObj.getString("country");
                        GetCountryCode = jObj.getString("countryCode");
                        Log.i("Country", GetCountry);
                        if(dialog !=null && dialog !=null)
                            dialog.dismiss();
                    }


            } catch (Exception e) {
                ErrorParsing=true;
                Log.i("GetStations", e.getMessage());
                if(dialog !=null && dialog !=null)
                    dialog.dismiss();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                super.onPostExecute(result);

                Log.i("onPostExecute station", "Done:" + Stations.size());
                ConnectivityManager cm = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                // Connectivity is checked first. Offline gives Error01 and closes the activity
                // even when parsing also failed; otherwise ErrorParsing gives Error02 and closes
                // it too.
                if (!Database.isNetworkAvailable(cm)) {
                    Toast.makeText(context,Database.Error01, Toast.LENGTH_SHORT).show();
                    finish();
                }
                else {
                        if (ErrorParsing) {
                            Toast.makeText(context,Database.Error02, Toast.LENGTH_SHORT).show();
                            finish();
                        }  else {

                            new AlertDialog.Builder(context, R.style.DialogBoxStyle)
                                    .setTitle("Country Information")
                                    .setMessage("Cloud Radio has detected that you are connected from :"+GetCountry + "\n Search for station from this country ?")
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            textView_country_name.setText(GetCountry);
                                            // Lowercasing with Locale.ROOT keeps the result
                                            // independent of the device locale. Example: "TN"
                                            // becomes "tn", and getDrawable returns that
                                            // drawable's id or 0.
                                            imageView_local_country.setImageResource(getDrawable(GetCountryCode.toString().toLowerCase(Locale.ROOT)));


                                            final DownloadStations downloadStations = new DownloadStations();
                                            downloadStations.execute();
                                            Handler handler = new Handler();
                                            // After 30000 ms, a download still running is
                                            // cancelled with interruption, and AsyncTask then
                                            // skips its onPostExecute.
                                            handler.postDelayed(new Runnable() {
                                                public synchronized void run() {
                                                    if(downloadStations.getStatus()==AsyncTask.Status.RUNNING) {

                                                        Toast.makeText(context, Database.Error04, Toast.LENGTH_LONG).show();
                                                        downloadStations.cancel(true);

                                                    }
                                                }

                                            }, 30000);
                                        }
                                    })
                                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Answering no closes the activity without searching.
                                            finish();
                                        }
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .show();


                                  }

                    }
                if(dialog !=null && dialog !=null)
                    dialog.dismiss();
            } catch (Exception e) {

                Log.i("onPostExecute stationss errorrrr", e.getMessage());

            }
        }
    }

//////////////////////////////////////// ASYNC For Stations Search /////////////////////

    private class DownloadStations extends AsyncTask<Void, Integer, Void> {
        boolean ErrorParsing=false;
        boolean Cancel=false;
        @Override
        protected void onPreExecute() {
            dialog.setTitle("Searching  Stations");
            dialog.setMessage("Please Wait...");
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setIndeterminate(true);
            dialog.setMax(100);
            dialog.setCancelable(false);
            dialog.setProgress(0);
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.btnCancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Cancel = true;

                    if (dialog != null && dialog != null) {
                        dialog.dismiss();
                    }

                }
            });
            dialog.show();
            Log.i("preexecute Stations", "WAIT.......");

        }

        @Override
        protected void onProgressUpdate(Integer... values) {

            dialog.setProgress(values[0]);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The search is keyed by the country code from the lookup and the static Page.
                if (!Words.isEmpty()) {
                    jObj = Database.getJson(Database.StationsSearchCountryCode, "words", GetCountryCode, Page);
                    if (jObj == null) {
                        ErrorParsing=true;
                        return null;
                    }
                }

                // The response must hold a "Station" array; without it a JSONException goes to the
                // catch below.
                final JSONArray Station_array = jObj.getJSONArray("Station");
                final int TotalStation= Station_array.length();

                // Posted to the UI thread so the dialog switches from indeterminate to a
                // determinate bar and shows the total before the loop starts.
                ProgressHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.setIndeterminate(false);
                        dialog.setMessage("Downloading :"+TotalStation+" station(s)");
                    }
                }

                );
                    Log.i("Genre", "coooooooooool"+Station_array.length());
            for (int i1 =0;i1<TotalStation;i1++) {
                if (Cancel)
                    break;

                // The double cast avoids integer division. With 4 stations, i1 = 0, 1, 2, 3 gives
                // 0, 25, 50, 75, published as 1, 26, 51, 76.
                int progress = (int) ((double) i1 / TotalStation * 100);
                publishProgress(progress + 1);

                JSONObject jsonCountry = Station_array.getJSONObject(i1);

                int GetStationID=jsonCountry.getInt("id");
                String GetStationName=jsonCountry.getString("server_name");
                String GetStationURL=jsonCountry.getString("listen_url");

                String GetStationCountry=jsonCountry.getString("country");
                String GetStationCountryCode=jsonCountry.getString("countryCode");
                String GetStationMime=jsonCountry.getString("server_type");

                String GetStationBitrate=jsonCountry.getString("bitrate");
                String GetStationWebsite=jsonCountry.getString("genre");
                String GetStationDescriptin=jsonCountry.getString("description");
                String GetStationLogoId=jsonCountry.getString("logo_id");
                String GetStationLogoUrl=jsonCountry.getString("logo_url");


                Log.i("LOGO",GetStationLogoUrl+"");

                // Every station gets the bundled logo bitmap; the logo URL is stored with it, but
                // nothing here downloads it.
                Bitmap defaultLogo = BitmapFactory.decodeResource(getResources(), R.drawable.logo);

                // Only the fields read above go into the Station; the other constructor positions
                // get null or 0.
                Stations.add(new Station(GetStationID, null, GetStationName, null, null, null, null, null,
                        GetStationLogoUrl, GetStationCountry, GetStationCountryCode, GetStationDescriptin, null, null,
                        null, null, null, null, GetStationWebsite, null, null, null, null, null, 0, GetStationURL,
                        GetStationBitrate, GetStationMime, null, defaultLogo));

                Log.i("doInBackground station",GetStationName);
            }

                if(dialog !=null && dialog !=null)
                    dialog.dismiss();
            } catch(OutOfMemoryError ex){
                ex.printStackTrace();
            }
            catch (Exception e) {
                Log.i("GetStations", e.getMessage());
                if(dialog !=null && dialog !=null)
                dialog.dismiss();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                super.onPostExecute(result);

                Log.i("onPostExecute station", "Done:" + Stations.size());
                ConnectivityManager cm = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (!Database.isNetworkAvailable(cm)) {
                    Toast.makeText(context,Database.Error01, Toast.LENGTH_SHORT).show();
                    finish();
                }
                else {
                    // ErrorParsing is set only when the response is null. Unlike GetCountryInfo,
                    // this path shows Error02 but keeps the activity open.
                    if (ErrorParsing) {
                        Toast.makeText(context,Database.Error02, Toast.LENGTH_SHORT).show();
                    }
                    else{
                        // Binds everything collected in Stations, including a partial list after a
                        // Cancel press or an exception in the loop.
                        listView_search_local.setAdapter(new SingleListViewStation2(context,Stations));
                    }

                }
                if(dialog !=null && dialog !=null)
                    dialog.dismiss();
            } catch (Exception e) {

                Log.i("onPostExecute stationss errorrrr", e.getMessage());

            }
        }
    }

}
