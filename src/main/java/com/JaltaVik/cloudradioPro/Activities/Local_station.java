/*
 * Shows radio stations for the user's country as a scrolling list and starts playback of a tapped
 * station. On creation it takes the country, city and country code from CountryChecker, shows them
 * beside a flag image, and runs DownloadStations, which sends the code and city as a JSON query.
 * Tapping the flag runs DownloadStationsCountry instead, a query by country code only, and sets
 * isCountryLoading so that reaching the end of the list fetches more pages with
 * DownloadStationsCountry2. The three download tasks share the static Page counter, the jObj
 * response field, the Stations list behind the adapter and one ProgressDialog, and each is paired
 * with a Handler check that cancels it if it is still running after 30 seconds. GetCountryInfo,
 * started from performSearch, asks a service for the country and lets the user confirm it.
 */
package com.JaltaVik.cloudradioPro.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.adapters.SingleListViewStation2;
import com.JaltaVik.cloudradioPro.data.Station;
import com.JaltaVik.cloudradioPro.services.PlayerService;
import com.JaltaVik.cloudradioPro.util.CountryChecker;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.Security;
import com.JaltaVik.cloudradioPro.util.StartPlayerThread;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity registers itself as the list's scroll listener in onCreate, so onScroll below is
 * what triggers paging.
 */
public class Local_station extends BaseActivity implements AbsListView.OnScrollListener {
    ListView listView_search_local;
    Intent intent;
    TextView textView_country_name;
    ImageView imageView_local_country;
    /**
     * One ProgressDialog serves every task: each onPreExecute sets its title, message and cancel
     * button again before showing it, and onCreate and performSearch each replace it with a new
     * instance.
     */
    ProgressDialog dialog = null;
    /**
     * Holds the last parsed response, written in a task's background thread and read a few lines
     * later by that same task.
     */
    JSONObject jObj = null;
    /**
     * Set to this activity in onCreate and used for toasts, dialogs, resource lookups and the
     * adapter; being static, it points at the most recently created instance.
     */
    static Context context;
    String Words = null;
    /**
     * The three location strings start empty, are filled in onCreate from CountryChecker, and
     * GetCountryInfo may later overwrite the country and code.
     */
    String GetCountry = "";
    String GetCountryCode = "";
    String GetCity = "";
    /**
     * Rows in display order; the item click listener indexes this list by row position, so it must
     * match what the adapter shows.
     */
    List<Station> Stations;
    DownloadStations downloadStations;
    DownloadStationsCountry downloadStationsCountry;
    DownloadStationsCountry2 downloadStationsCountry2;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it from
     * doInBackground run on the UI thread.
     */
    private Handler ProgressHandler = new Handler();
    /**
     * The item count onScroll last saw grow; a larger count is how onScroll notices that a new
     * page has arrived.
     */
    private int previousTotal = 0;
    /**
     * True while onScroll considers a page request pending; the first branch of onScroll clears it
     * and the second sets it.
     */
    private boolean loading = true;
    /**
     * Page index sent with every station request. It is reset to 0 before a fresh search and
     * raised by onScroll, and since it is static it also keeps its value across instances until
     * onCreate resets it.
     */
    static int Page;
    private SingleListViewStation2 singleListViewStation2;
    /**
     * True only after the flag image was tapped; it selects whether scrolling to the end fetches
     * another country page.
     */
    private boolean isCountryLoading;

    /**
     * Looks up a drawable by resource name in this app's package, for example a code such as FR
     * becomes the name fr; getIdentifier returns 0 when no drawable has that name.
     */
    public int getDrawable(String name) {


        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * Empties the shown list, builds a fresh dialog and runs GetCountryInfo, guarded by a
     * 20-second check.
     */
    private void performSearch() {
        Stations.clear();
        listView_search_local.setAdapter(null);
        dialog = new ProgressDialog(context, R.style.DialogBoxStyle);
        final GetCountryInfo countryInfo = new GetCountryInfo();
        countryInfo.execute();

        // After 20 seconds the check shows Error04, cancels the task with interruption and
        // dismisses the dialog, but only if the task is still running; a finished task is left
        // alone.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public synchronized void run() {
                if (countryInfo.getStatus() == AsyncTask.Status.RUNNING) {
                    Toast.makeText(context, Database.Error04, Toast.LENGTH_LONG).show();
                    countryInfo.cancel(true);
                    if (dialog != null)
                        if (dialog != null)
                            dialog.dismiss();
                }
            }
        }, 20000);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Container and footer views are looked up before this screen's layout is inflated, so
        // they come from whatever layout super.onCreate has already set up.
        super.onCreate(savedInstanceState);

        context = this;

        // Paging state is reset here because Page is static and would otherwise keep the value
        // left by an earlier instance.
        loading = false;
        previousTotal = 0;
        Page = 0;

        LinearLayout linearLayout_main = (LinearLayout) findViewById(R.id.Container);

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.footerLinearLayout);
        // The footer is hidden only when the current layout has one.
        if (linearLayout != null) {
            linearLayout.setVisibility(View.GONE);
        }

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With a non-null root, inflate attaches the layout to Container and returns Container
        // itself, so the lookups below search inside it.
        View myView = mInflater.inflate(R.layout.activity_local_station, linearLayout_main);

        // The drawer indicator is turned off and the toolbar's navigation button closes this
        // screen instead of opening the drawer.
        navigationDrawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);

        navigationDrawerFragment.mDrawerToggle
                .setToolbarNavigationClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        textView_country_name = (TextView) myView.findViewById(R.id.textView_country_name);
        imageView_local_country = (ImageView) myView.findViewById(R.id.imageView_local_country);
        listView_search_local = (ListView) myView.findViewById(R.id.listView_search_local);
        Stations = new ArrayList<>();
        dialog = new ProgressDialog(context, R.style.DialogBoxStyle);
        // Country, cleaned city and country code are read before the first download, since
        // DownloadStations builds its query from them in onPreExecute.
        GetCountry = CountryChecker.GetCountry(context);
        GetCity = Database.RemoveSomeText(CountryChecker.GetCity(context));
        GetCountryCode = CountryChecker.GetCountryCode(context);
        // The city is shown in parentheses only when it is non-empty, giving a label like "Country
        // ( City ) ".
        if (!GetCity.equals("")){
            textView_country_name.setText(GetCountry + " ( " + GetCity + " ) ");
        }else{
            textView_country_name.setText(GetCountry);
        }

        // The flag drawable is found by the lower-cased country code through getDrawable.
        imageView_local_country.setImageResource(getDrawable(GetCountryCode.toString().toLowerCase()));
        // The first page of text-search results loads straight away with Page at 0.
        downloadStations = new DownloadStations();
        downloadStations.execute();
        // If DownloadStations is still running after 30 seconds it is cancelled with interruption
        // and Error04 is shown; AsyncTask then calls onCancelled rather than onPostExecute, so no
        // adapter is set from that run.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public synchronized void run() {
                if (downloadStations.getStatus() == AsyncTask.Status.RUNNING) {
                    Toast.makeText(context, Database.Error04, Toast.LENGTH_LONG).show();
                    downloadStations.cancel(true);
                }
            }
        }, 30000);

        textView_country_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is reloaded from its first page.
                Page = 0;
                previousTotal = 0;
                // A new task object is needed on each tap because an AsyncTask instance can be
                // executed only once.
                downloadStations = new DownloadStations();
                downloadStations.execute();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public synchronized void run() {
                        // isCountryLoading goes back to false only when this check fires 30
                        // seconds after the tap, whether or not the download has ended; until
                        // then, scrolling to the end can still start a country page request.
                        isCountryLoading = false;
                        if (downloadStations.getStatus() == AsyncTask.Status.RUNNING) {
                            Toast.makeText(context, Database.Error04, Toast.LENGTH_LONG).show();
                            downloadStations.cancel(true);
                        }
                    }
                }, 30000);

            }
        });

        listView_search_local.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes Stations directly.
                Station station = Stations.get(position);


                // While PlayerService is recording, the tap goes to Database.AlertifRecord with
                // the chosen station instead of starting playback.
                if (PlayerService.radioPlayer != null && PlayerService.radioPlayer.isRecording()) {
                    Database.AlertifRecord(mContext, station);
                } else {


                    // Playback is started from a new background thread that runs StartPlayerThread
                    // with the selected station.
                    StartPlayerThread startplayerthread = new StartPlayerThread(mContext, station);
                    Thread t = new Thread(startplayerthread);
                    t.start();
                }


            }
        });
        // The screen starts in text-search mode, so scrolling fetches no country pages until the
        // flag is tapped.
        isCountryLoading = false;
        imageView_local_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the flag restarts paging from page 0 and switches to country mode before
                // the first country page is requested.
                loading = false;
                Page = 0;
                previousTotal = 0;
                isCountryLoading = true;
                // Search by country
                downloadStationsCountry = new DownloadStationsCountry();
                downloadStationsCountry.execute();
                // The same 30-second watchdog as the text search, applied to the country task.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public synchronized void run() {
                        if (downloadStationsCountry.getStatus() == AsyncTask.Status.RUNNING) {
                            Toast.makeText(context, Database.Error04, Toast.LENGTH_LONG).show();
                            downloadStationsCountry.cancel(true);
                        }
                    }
                }, 30000);

            }
        });

        // Registered last, after the adapter-producing task has been started, so paging callbacks
        // only arrive once the list exists.
        listView_search_local.setOnScrollListener(this);
    }

    /**
     * Rebuilds the jsonObject query as {"iso": code, "city": city} from the current fields;
     * DownloadStations sends its string form, and the other tasks only log it. A JSONException is
     * only printed, which would leave the object with fewer keys.
     */
    private void CreateInformation() {

        jsonObject = new JSONObject();
        try {
            jsonObject.put("iso", GetCountryCode);
            jsonObject.put("city", GetCity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is needed here; paging is decided entirely from the positions passed to onScroll.
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }

    /**
     * Implements paging with two checks on each scroll callback: one notices that the list has
     * grown, the other notices that its end is visible.
     */
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        Log.e("loading", "" + loading);
        // Once a request is pending and the total has grown past the last recorded total, the new
        // total is recorded and Page moves on by one. Example: loading true, previousTotal 0, 20
        // rows now present, so previousTotal becomes 20 and Page goes from 0 to 1.
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
            Page++;
            Log.e("onScroll COND1 -> page", "" + Page);
        }

        // The end counts as reached when the rows above the visible window are at least all rows
        // not visible. Example: 20 rows, 8 visible, first visible 12 gives 20 - 8 = 12 <= 12, so a
        // request is made; an empty list (0, 0, 0) also passes this test.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem)) {
            Log.e("onScroll COND2 -> page", "" + Page);
            loading = true;
            //Load More Items Here
            if(isCountryLoading) {
                downloadStationsCountry2 = new DownloadStationsCountry2();
                // The new page task reads Page when its background thread runs, so it uses
                // whatever value the first check has left by then.
                downloadStationsCountry2.execute();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public synchronized void run() {
                        if (downloadStationsCountry2.getStatus() == AsyncTask.Status.RUNNING) {
                            Toast.makeText(context, Database.Error04, Toast.LENGTH_LONG).show();
                            downloadStationsCountry2.cancel(true);
                        }
                    }
                }, 30000);
            }
        }
    }

    /**
     * Asks a service for the caller's country, stores it in GetCountry and GetCountryCode, then
     * asks the user whether to use it.
     */
    private class GetCountryInfo extends AsyncTask<Void, Integer, Void> {
        boolean ErrorParsing = false, Cancel = false;

        @Override
        protected void onPreExecute() {
            // The dialog starts indeterminate since this task reports no count.
            dialog.setTitle("Checking Your Country ....");
            dialog.setMessage("Please Wait...");
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setIndeterminate(true);
            dialog.setMax(100);
            dialog.setCancelable(false);
            dialog.setProgress(0);
            // The cancel button sets Cancel and dismisses the DialogInterface it receives, which
            // here is the shared dialog.
            dialog.setButton(
                    ProgressDialog.BUTTON_NEGATIVE,
                    getResources().getString(R.string.btnCancel),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // User clicked cancel
                            Cancel = true;
                            if (dialog != null)
                                if (dialog != null)
                                    dialog.dismiss();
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
                // Database.CountryInfo is fetched through Database.getJsonCountry; a null result
                // is recorded as a parse error and the task stops early.
                jObj = Database.getJsonCountry(Database.CountryInfo);
                if (jObj == null) {
                    ErrorParsing = true;
                    return null;
                }

                // getString throws when a key is absent, so a response without country or
                // countryCode leaves both fields at their old values and ends in the catch below.
                GetCountry = jObj.getString("country");
                GetCountryCode = jObj.getString("countryCode");

                Log.i("Country", GetCountry);
                if (dialog != null)
                    if (dialog != null)
                        dialog.dismiss();

            } catch (Exception e) {
                // Any failure is logged and the dialog dismissed; ErrorParsing stays false, so
                // onPostExecute still shows the confirmation with the old country.
                Log.i("GetStations", e.getMessage());
                if (dialog != null)
                    if (dialog != null)
                        dialog.dismiss();

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                super.onPostExecute(result);
                Log.i("onPostExecute station", "Done:" + Stations.size());
                ConnectivityManager connMgr = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

                // The checks run in a fixed order: no network closes the screen, then a null
                // response closes it, and only otherwise is the confirmation shown.
                if (!Database.isNetworkAvailable(connMgr)) {
                    Toast.makeText(context, Database.Error01,
                            Toast.LENGTH_SHORT).show();

                    finish();

                } else if (ErrorParsing) {
                    Toast.makeText(context, Database.Error02,
                            Toast.LENGTH_SHORT).show();

                    finish();
                } else {
                    // The message includes the country found, so the user can reject a wrong
                    // detection.
                    new AlertDialog.Builder(context, R.style.DialogBoxStyle)
                            .setTitle("Country Information")
                            .setMessage("Cloud Radio has detected that you are connected from :" + GetCountry + "\n Search for station from this country ?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Accepting only updates the label and flag; it starts no new
                                    // search.
                                    textView_country_name.setText(GetCountry);
                                    imageView_local_country.setImageResource(getDrawable(GetCountryCode.toString().toLowerCase()));
                                }

                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Declining closes the whole activity rather than keeping the
                                    // old country.
                                    finish();
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
                try {
                    // The dialog is dismissed in every outcome, and any error here is ignored.
                    if (dialog != null)
                        if (dialog != null)
                            dialog.dismiss();
                } catch (Exception e) {

                }
            } catch (Exception e) {
            }

        }

    }


    /**
     * Runs the text search for the current Page, replacing Stations with the parsed rows and
     * installing a new adapter over them.
     */
    private class DownloadStations extends AsyncTask<Void, Integer, Void> {
        boolean ErrorParsing = false, Cancel = false;

        @Override

        protected void onPreExecute() {
            // The query is rebuilt on the UI thread before doInBackground reads it, and Stations
            // is cleared so the results replace earlier ones rather than append.
            CreateInformation();
            Stations.clear();
            dialog.setTitle("Searching  Stations");
            dialog.setMessage("Please Wait...");
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setIndeterminate(true);
            dialog.setMax(100);
            dialog.setCancelable(false);
            dialog.setProgress(0);
            // Cancel is read by the parsing loop, so tapping cancel stops after the station in
            // progress and keeps what was parsed so far.
            dialog.setButton(
                    ProgressDialog.BUTTON_NEGATIVE,
                    getResources().getString(R.string.btnCancel),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // User clicked cancel
                            Cancel = true;
                            if (dialog != null)
                                if (dialog != null)
                                    dialog.dismiss();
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
                Log.i("jsonObject", jsonObject.toString());
                // With an empty country code no request is made and jObj keeps whatever an earlier
                // task stored in it.
                if (!GetCountryCode.isEmpty()) {

                    // The query string goes out under the field name data together with the page
                    // number.
                    jObj = Database.getJson(Database.StationsSearchCountryCode, "data", jsonObject.toString(), Page);
                    if (jObj == null) {
                        ErrorParsing = true;
                        return null;
                    }
                }

                // Station rows come from the Station array; a missing array throws and lands in
                // the catch below.
                JSONArray jsonarray = jObj.getJSONArray("Station");
                final int TotalStation = jsonarray.length();

                // Once the count is known the dialog switches to a determinate bar and shows how
                // many stations will be read.
                ProgressHandler.post(new Runnable() {

                    public void run() {
                        dialog.setIndeterminate(false);
                        dialog.setMessage("Downloading :" + TotalStation + " station(s)");
                    }
                });

                // The loop is checked for cancellation once per station, not per stream link.
                for (int i = 0; i < TotalStation; i++) {
                    if (Cancel)
                        break;
                    // Percent done is computed before the station is parsed. Example: 8 stations
                    // and i = 3 give 3 / 8 * 100 = 37.5, cast to 37; the last station shows 87, so
                    // the bar never reaches 100 inside the loop.
                    int per = (int) (((double) i / (double) TotalStation) * 100);

                    // setProgress is posted to the UI thread because this loop runs on the
                    // background thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                dialog.setProgress(per);
                            } catch (Exception e) {
                            }
                        }
                    });

                    JSONObject jsonCountry = jsonarray.getJSONObject(i);
                    Log.e("jsonCountry", "" + jsonCountry);
                    Station station;

                    // Every field is read with getInt or getString, so a station missing any key
                    // throws, ends the whole loop, and keeps only the rows already added.
                    int id = jsonCountry.getInt("id");
                    String station_code = jsonCountry
                            .getString("station_code");
                    String name = jsonCountry.getString("name");
                    String slogan = jsonCountry.getString("slogan");
                    String frequency = jsonCountry
                            .getString("frequency");
                    String band = jsonCountry.getString("band");
                    String url = jsonCountry.getString("url");
                    String twitter_id = jsonCountry
                            .getString("twitter_id");
                    String logo = jsonCountry.getString("logo");
                    String location = jsonCountry
                            .getString("location");
                    String country_code = jsonCountry
                            .getString("countryCode");
                    String description = jsonCountry
                            .getString("description");
                    String email = jsonCountry.getString("email");
                    String phone = jsonCountry.getString("phone");
                    String mailing_address = jsonCountry
                            .getString("mailing_address");
                    String language = jsonCountry
                            .getString("language");
                    String language_id = jsonCountry
                            .getString("language_id");
                    String genre_id = jsonCountry.getString("genre_id");
                    String genre_name = jsonCountry
                            .getString("genre_name");
                    String region_id = jsonCountry
                            .getString("region_id");
                    String region_name = jsonCountry
                            .getString("region_name");
                    String tz = jsonCountry.getString("tz");
                    String tz_offset = jsonCountry
                            .getString("tz_offset");
                    String content_classification = jsonCountry
                            .getString("content_classification");

                    // Each station carries a listen array, and one Station row is made per entry:
                    // a station with three links gives three rows, and one with none gives no row.
                    JSONArray listen = jsonCountry.getJSONArray("listen");

                    for (int j = 0; j < listen.length(); j++) {


                        JSONObject listenCountry = listen.getJSONObject(j);

                        int link_id = listenCountry.getInt("link_id");
                        String listen_url = listenCountry.getString("listen_url");
                        final String encryptionKey = "YOUR_KEY_16CHARS";
                        final String plainText = listen_url;

                        // The listen_url value is passed through Security.decrypt with the
                        // constant key above, and the returned string is what the Station stores
                        // and what is logged.
                        String encrypted_listen_url = Security.decrypt(plainText, encryptionKey);

                        String bitrate = listenCountry.getString("bitrate");
                        String media_type = listenCountry.getString("media_type");
                        String is_direct = listenCountry.getString("is_direct");

                        Log.i("listen_url", encrypted_listen_url + "");
                        // The last constructor argument is always passed as null by this task.
                        station = new Station(id, station_code, name, slogan,
                                frequency, band, url, twitter_id, logo, location,
                                country_code, description, email, phone,
                                mailing_address, language, language_id, genre_id,
                                genre_name, region_id, region_name, tz, tz_offset,
                                content_classification,
                                link_id, encrypted_listen_url, bitrate, media_type, is_direct, null
                        );
                        Stations.add(station);
                    }
                }
                if (dialog != null)
                    if (dialog != null)
                        dialog.dismiss();

            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                // Any JSON or network exception is logged and the dialog dismissed; the rows added
                // before the failure stay in Stations.
                Log.i("GetStations", e.getMessage());
                if (dialog != null)
                    if (dialog != null)
                        dialog.dismiss();

            }
            return null;
        }

        @Override

        protected void onPostExecute(Void result) {
            try {
                super.onPostExecute(result);
                Log.i("onPostExecute station", "Done:" + Stations.size());
                ConnectivityManager connMgr = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                // No network closes the activity; a parse error only shows a toast and keeps the
                // screen open.
                if (!Database.isNetworkAvailable(connMgr)) {
                    Toast.makeText(context, Database.Error01,
                            Toast.LENGTH_SHORT).show();

                    finish();

                } else if (ErrorParsing) {
                    Toast.makeText(context, Database.Error02,
                            Toast.LENGTH_SHORT).show();
                } else {
                    // A new adapter is created over Stations only on success.
                    singleListViewStation2 = new SingleListViewStation2(context, Stations);

                }
                // setAdapter runs in every branch, so after a parse error it reattaches the
                // adapter from the last successful run, or null if there has been none.
                listView_search_local.setAdapter(singleListViewStation2);

                try {
                    if (dialog != null)
                        if (dialog != null)
                            dialog.dismiss();
                } catch (Exception e) {

                }
            } catch (Exception e) {
            }

        }

    }

    /**
     * Same steps as DownloadStations, except the request asks StationsURL2 for stations by country
     * code alone, sent under Country_iso.
     */
    private class DownloadStationsCountry extends AsyncTask<Void, Integer, Void> {
        boolean ErrorParsing = false, Cancel = false;

        @Override

        protected void onPreExecute() {
            // CreateInformation still runs so the log line below has a query to print; Stations is
            // cleared so the country results replace the text-search results.
            CreateInformation();
            Stations.clear();
            dialog.setTitle("Searching  Stations");
            dialog.setMessage("Please Wait...");
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setIndeterminate(true);
            dialog.setMax(100);
            dialog.setCancelable(false);
            dialog.setProgress(0);
            // The cancel button sets this task's own Cancel flag, read by its parsing loop.
            dialog.setButton(
                    ProgressDialog.BUTTON_NEGATIVE,
                    getResources().getString(R.string.btnCancel),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // User clicked cancel
                            Cancel = true;
                            if (dialog != null)
                                if (dialog != null)
                                    dialog.dismiss();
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
                Log.i("jsonObject", jsonObject.toString());
                // As in the text search, an empty code sends no request and reuses the previous
                // jObj.
                if (!GetCountryCode.isEmpty()) {

                    // The page number is Page, which the flag tap has just reset to 0.
                    jObj = Database.getJson(Database.StationsURL2, "Country_iso", GetCountryCode, Page);
                    if (jObj == null) {
                        ErrorParsing = true;
                        return null;
                    }
                }

                JSONArray jsonarray = jObj.getJSONArray("Station");
                final int TotalStation = jsonarray.length();

                // Switches the shared dialog to a determinate bar on the UI thread once the count
                // is known.
                ProgressHandler.post(new Runnable() {

                    public void run() {
                        dialog.setIndeterminate(false);
                        dialog.setMessage("Downloading :" + TotalStation + " station(s)");
                    }
                });

                for (int i = 0; i < TotalStation; i++) {
                    if (Cancel)
                        break;
                    // Same percent formula as the text search, so progress tops out below 100.
                    int per = (int) (((double) i / (double) TotalStation) * 100);

                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                dialog.setProgress(per);
                            } catch (Exception e) {
                            }
                        }
                    });

                    JSONObject jsonCountry = jsonarray.getJSONObject(i);
                    Log.e("jsonCountry", "" + jsonCountry);
                    Station station;

                    // Any absent key throws and ends parsing, keeping only the rows already added.
                    int id = jsonCountry.getInt("id");
                    String station_code = jsonCountry
                            .getString("station_code");
                    String name = jsonCountry.getString("name");
                    String slogan = jsonCountry.getString("slogan");
                    String frequency = jsonCountry
                            .getString("frequency");
                    String band = jsonCountry.getString("band");
                    String url = jsonCountry.getString("url");
                    String twitter_id = jsonCountry
                            .getString("twitter_id");
                    String logo = jsonCountry.getString("logo");
                    String location = jsonCountry
                            .getString("location");
                    String country_code = jsonCountry
                            .getString("countryCode");
                    String description = jsonCountry
                            .getString("description");
                    String email = jsonCountry.getString("email");
                    String phone = jsonCountry.getString("phone");
                    String mailing_address = jsonCountry
                            .getString("mailing_address");
                    String language = jsonCountry
                            .getString("language");
                    String language_id = jsonCountry
                            .getString("language_id");
                    String genre_id = jsonCountry.getString("genre_id");
                    String genre_name = jsonCountry
                            .getString("genre_name");
                    String region_id = jsonCountry
                            .getString("region_id");
                    String region_name = jsonCountry
                            .getString("region_name");
                    String tz = jsonCountry.getString("tz");
                    String tz_offset = jsonCountry
                            .getString("tz_offset");
                    String content_classification = jsonCountry
                            .getString("content_classification");

                    // One row per listen entry, as in DownloadStations.
                    JSONArray listen = jsonCountry.getJSONArray("listen");

                    for (int j = 0; j < listen.length(); j++) {


                        JSONObject listenCountry = listen.getJSONObject(j);

                        int link_id = listenCountry.getInt("link_id");
                        String listen_url = listenCountry.getString("listen_url");
                        final String encryptionKey = "YOUR_KEY_16CHARS";
                        final String plainText = listen_url;

                        // Each stream address goes through Security.decrypt with the same constant
                        // key as the other tasks.
                        String encrypted_listen_url = Security.decrypt(plainText, encryptionKey);

                        String bitrate = listenCountry.getString("bitrate");
                        String media_type = listenCountry.getString("media_type");
                        String is_direct = listenCountry.getString("is_direct");

                        Log.i("listen_url", encrypted_listen_url + "");
                        station = new Station(id, station_code, name, slogan,
                                frequency, band, url, twitter_id, logo, location,
                                country_code, description, email, phone,
                                mailing_address, language, language_id, genre_id,
                                genre_name, region_id, region_name, tz, tz_offset,
                                content_classification,
                                link_id, encrypted_listen_url, bitrate, media_type, is_direct, null
                        );
                        // Rows go straight into Stations on the background thread, as in the text
                        // search.
                        Stations.add(station);
                    }
                }
                if (dialog != null)
                    if (dialog != null)
                        dialog.dismiss();

            } catch (OutOfMemoryError e) {
                // On OutOfMemoryError the dialog stays open until onPostExecute dismisses it.
                e.printStackTrace();
            } catch (Exception e) {
                Log.i("GetStations", e.getMessage());
                if (dialog != null)
                    if (dialog != null)
                        dialog.dismiss();

            }
            return null;
        }

        @Override

        protected void onPostExecute(Void result) {
            try {
                super.onPostExecute(result);
                Log.i("onPostExecute station", "Done:" + Stations.size());
                ConnectivityManager connMgr = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                // Same outcome order as the text search: no network closes, a parse error only
                // toasts.
                if (!Database.isNetworkAvailable(connMgr)) {
                    Toast.makeText(context, Database.Error01,
                            Toast.LENGTH_SHORT).show();

                    finish();

                } else if (ErrorParsing) {
                    Toast.makeText(context, Database.Error02,
                            Toast.LENGTH_SHORT).show();
                } else {
                    // A fresh adapter is made from the country results on success.
                    singleListViewStation2 = new SingleListViewStation2(context, Stations);

                }
                // Runs in every branch, so a failed country search leaves the last successful
                // adapter in place.
                listView_search_local.setAdapter(singleListViewStation2);

                try {
                    if (dialog != null)
                        if (dialog != null)
                            dialog.dismiss();
                } catch (Exception e) {

                }
            } catch (Exception e) {
            }

        }

    }

    /**
     * Fetches the next country page when onScroll reaches the end of the list, and appends it
     * instead of replacing the list.
     */
    private class DownloadStationsCountry2 extends AsyncTask<Void, Integer, Void> {
        boolean ErrorParsing = false, Cancel = false;
        // The page's rows, added to the shown list on the UI thread in onPostExecute.
        final ArrayList<Station> pageStations = new ArrayList<>();

        @Override

        protected void onPreExecute() {
            // Unlike the other tasks, Stations is not cleared here, so the rows already shown stay
            // in place.
            CreateInformation();
            dialog.setTitle("Searching  Stations");
            dialog.setMessage("Please Wait...");
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setIndeterminate(true);
            dialog.setMax(100);
            dialog.setCancelable(false);
            dialog.setProgress(0);
            // The shared dialog gets a new cancel button bound to this task's Cancel flag.
            dialog.setButton(
                    ProgressDialog.BUTTON_NEGATIVE,
                    getResources().getString(R.string.btnCancel),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // User clicked cancel
                            Cancel = true;
                            if (dialog != null)
                                if (dialog != null)
                                    dialog.dismiss();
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
                Log.i("jsonObject", jsonObject.toString());
                // An empty code sends no request, as in the other tasks.
                if (!GetCountryCode.isEmpty()) {

                    // Page has been advanced by onScroll, so this asks for a later page than the
                    // one already shown.
                    jObj = Database.getJson(Database.StationsURL2, "Country_iso", GetCountryCode, Page);
                    if (jObj == null) {
                        ErrorParsing = true;
                        return null;
                    }
                }

                JSONArray jsonarray = jObj.getJSONArray("Station");
                final int TotalStation = jsonarray.length();

                // Determinate progress on the UI thread once the count is known.
                ProgressHandler.post(new Runnable() {

                    public void run() {
                        dialog.setIndeterminate(false);
                        dialog.setMessage("Downloading :" + TotalStation + " station(s)");
                    }
                });

                for (int i = 0; i < TotalStation; i++) {
                    if (Cancel)
                        break;
                    // Same percent formula as the other tasks.
                    int per = (int) (((double) i / (double) TotalStation) * 100);

                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                dialog.setProgress(per);
                            } catch (Exception e) {
                            }
                        }
                    });

                    JSONObject jsonCountry = jsonarray.getJSONObject(i);
                    Log.e("jsonCountry", "" + jsonCountry);
                    Station station;

                    // A missing key ends the page early; the rows already in pageStations are
                    // still appended in onPostExecute.
                    int id = jsonCountry.getInt("id");
                    String station_code = jsonCountry
                            .getString("station_code");
                    String name = jsonCountry.getString("name");
                    String slogan = jsonCountry.getString("slogan");
                    String frequency = jsonCountry
                            .getString("frequency");
                    String band = jsonCountry.getString("band");
                    String url = jsonCountry.getString("url");
                    String twitter_id = jsonCountry
                            .getString("twitter_id");
                    String logo = jsonCountry.getString("logo");
                    String location = jsonCountry
                            .getString("location");
                    String country_code = jsonCountry
                            .getString("countryCode");
                    String description = jsonCountry
                            .getString("description");
                    String email = jsonCountry.getString("email");
                    String phone = jsonCountry.getString("phone");
                    String mailing_address = jsonCountry
                            .getString("mailing_address");
                    String language = jsonCountry
                            .getString("language");
                    String language_id = jsonCountry
                            .getString("language_id");
                    String genre_id = jsonCountry.getString("genre_id");
                    String genre_name = jsonCountry
                            .getString("genre_name");
                    String region_id = jsonCountry
                            .getString("region_id");
                    String region_name = jsonCountry
                            .getString("region_name");
                    String tz = jsonCountry.getString("tz");
                    String tz_offset = jsonCountry
                            .getString("tz_offset");
                    String content_classification = jsonCountry
                            .getString("content_classification");

                    // One row per listen entry, collected into pageStations.
                    JSONArray listen = jsonCountry.getJSONArray("listen");

                    for (int j = 0; j < listen.length(); j++) {


                        JSONObject listenCountry = listen.getJSONObject(j);

                        int link_id = listenCountry.getInt("link_id");
                        String listen_url = listenCountry.getString("listen_url");
                        final String encryptionKey = "YOUR_KEY_16CHARS";
                        final String plainText = listen_url;

                        // The stream address is passed through Security.decrypt with the same
                        // constant key.
                        String encrypted_listen_url = Security.decrypt(plainText, encryptionKey);

                        String bitrate = listenCountry.getString("bitrate");
                        String media_type = listenCountry.getString("media_type");
                        String is_direct = listenCountry.getString("is_direct");

                        Log.i("listen_url", encrypted_listen_url + "");
                        station = new Station(id, station_code, name, slogan,
                                frequency, band, url, twitter_id, logo, location,
                                country_code, description, email, phone,
                                mailing_address, language, language_id, genre_id,
                                genre_name, region_id, region_name, tz, tz_offset,
                                content_classification,
                                link_id, encrypted_listen_url, bitrate, media_type, is_direct, null
                        );
                        // Rows collect in pageStations instead of Stations while the adapter may
                        // be reading Stations on the UI thread.
                        pageStations.add(station);
                    }
                }
                if (dialog != null)
                    if (dialog != null)
                        dialog.dismiss();

            } catch (OutOfMemoryError e) {
                // On OutOfMemoryError, the rows gathered so far stay in pageStations and are still
                // appended.
                e.printStackTrace();
            } catch (Exception e) {
                Log.i("GetStations", e.getMessage());
                if (dialog != null)
                    if (dialog != null)
                        dialog.dismiss();

            }
            return null;
        }

        @Override

        protected void onPostExecute(Void result) {
            try {
                super.onPostExecute(result);
                // The row count logged here covers the pages shown before this one.
                Log.i("onPostExecute station", "Done:" + Stations.size());
                ConnectivityManager connMgr = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                // Same outcome order as the other tasks; a parse error leaves the shown list
                // unchanged.
                if (!Database.isNetworkAvailable(connMgr)) {
                    Toast.makeText(context, Database.Error01,
                            Toast.LENGTH_SHORT).show();

                    finish();

                } else if (ErrorParsing) {
                    Toast.makeText(context, Database.Error02,
                            Toast.LENGTH_SHORT).show();
                } else {
                    // The rows are appended to the same Stations list the current adapter wraps,
                    // so a change notification is enough. This relies on an earlier
                    // DownloadStations or DownloadStationsCountry run having created
                    // singleListViewStation2.
                    Stations.addAll(pageStations);
                    singleListViewStation2.notifyDataSetChanged();

                }

                // The dialog is dismissed whichever branch ran, and errors from dismissing are
                // ignored.
                try {
                    if (dialog != null)
                        if (dialog != null)
                            dialog.dismiss();
                } catch (Exception e) {

                }
            } catch (Exception e) {
            }

        }

    }
}
