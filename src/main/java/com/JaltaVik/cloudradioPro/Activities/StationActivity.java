/*
 * Shows a paged list of radio stations chosen by one filter passed in the launching intent:
 * country, genre, network, best network, recently changed stations or language. onCreate reads the
 * filter and starts DownloadStations_Thread on a worker thread for the first page, which fills
 * Stations and then binds a new adapter on the UI thread. Scrolling to the end raises Page and
 * runs DownloadStations_Thread2, which appends the next page. The first-load worker reports
 * failures through CancelOperation, a full-screen panel with a refresh button, or through
 * CancelOperation2, an inline error with retry; the paging worker only uses CancelOperation2. The
 * static Cancel flag, set from the progress dialog, stops either parsing loop early.
 */
package com.JaltaVik.cloudradioPro.Activities;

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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.adapters.DividerItemDecoration;
import com.JaltaVik.cloudradioPro.adapters.ItemViewStationV2;
import com.JaltaVik.cloudradioPro.data.StationV2;
import com.JaltaVik.cloudradioPro.data.Stream;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.LastStationChecker;
import com.JaltaVik.cloudradioPro.util.Security;
import com.JaltaVik.cloudradioPro.util.Utils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StationActivity extends BaseActivity {
    /**
     * Backing list of the adapter; it is saved and restored with the instance state, and onCreate
     * only starts a download when it is empty, so a restored list is shown without fetching it
     * again.
     */
    ArrayList<StationV2> Stations;
    /**
     * Progress dialog for the first load; the workers update its message and percentage through
     * runOnUiThread and dismiss it when they finish or fail.
     */
    ProgressDialog dialog = null;
    /**
     * Response of the most recent request; each non-empty filter overwrites it, so when several
     * filters are set the last one checked decides what gets parsed.
     */
    JSONObject jObj = null;
    /**
     * Set to the activity in onCreate; the worker threads use it for toasts, database lookups and
     * system services.
     */
    static Context context = null;
    /**
     * Static so NotifyListView can refresh the list without an activity reference; a new adapter
     * replaces it after each first load or state restore.
     */
    static ItemViewStationV2 itemViewStation;
    /**
     * Filter values from the intent extras, each defaulting to an empty string; an empty value
     * means that filter is not requested.
     */
    String CountryCode, Genre, network, best_network;
    private final Handler ProgressHandler = new Handler();
    /**
     * Shared between the dialog's Cancel button, which sets it, and the parsing loops, which break
     * on it; CancelOperation and CancelOperation2 clear it again.
     */
    static boolean Cancel = false;
    /**
     * Page number sent with each request; the scroll listener increments it before fetching the
     * next page, and it survives recreation through the saved state.
     */
    int Page = 0;
    String lang_id;
    private LinearLayout LinearLayout_noData;
    private Button btn_refresh;
    LinearLayoutManager mLayoutManager;
    RecyclerView recyclerView;
    static int Swither = 0;
    ProgressBar progressBar_Loader;
    TextView textView_Error;
    Button button_retry_loading;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    private final int previousTotal = 0;
    /**
     * Gate for infinite scrolling: cleared when a page fetch starts so further scrolling cannot
     * start another, and set again by the workers only when the fetched page held at least one
     * station.
     */
    private boolean loading = true;
    private final int visibleThreshold = 10;
    /**
     * Message_Downloading and Message_stations are joined around the station count to form the
     * dialog text.
     */
    String Message_Downloading, Message_stations, last_stations, Continent;
    /**
     * Request body for the last-stations mode; its timestamp key is overwritten on each call, and
     * the JSON text is then encrypted and sent as the last_station_check parameter.
     */
    JSONObject jsonObjectDownload;
    /**
     * Server time returned by the last-stations request; zero means none was received, and onPause
     * and onDestroy only persist it when it is positive.
     */
    Long last_time_stamp = 0L;
    private WeakReference<StationActivity> openActivityWeakRef;
    Intent intent;


    /**
     * Saves the list and the page number so a recreated activity keeps its stations and continues
     * paging from the same point instead of downloading again.
     */
    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);

        state.putParcelableArrayList("listview_state", Stations);
        state.putInt("Page", Page);
    }

    /**
     * Refreshes the shared adapter if one has been created; does nothing before the first list is
     * bound.
     */
    public static void NotifyListView(){
        if (itemViewStation != null){
                itemViewStation.notifyDataSetChanged();
        }
    }

    /**
     * Dismisses the dialog so its window does not outlive the activity, trims the cache (failures
     * are only logged) and persists the last-stations timestamp when one was received.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
        try {
            Database.trimCache(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (last_time_stamp > 0)
            LastStationChecker.saveLastCheck(context,last_time_stamp);

    }

    /**
     * Closes the activity; the toolbar navigation button set up in onCreate does the same through
     * finish().
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * Builds the view, reads the filter extras, restores any saved list and page, starts the first
     * download when the list is empty and installs the infinite-scroll listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Database.trimCache(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Log.e("StationActivty", "StationActivty");

        // Stored in the static field before any worker thread starts, since the workers reach the
        // context through it.
        context = this;
        openActivityWeakRef = new WeakReference<>(this);
        jsonObjectDownload = new JSONObject();
        Message_Downloading = getResources().getString(R.string.Message_Downloading);
        Message_stations = getResources().getString(R.string.Message_stations);
        // The station layout is inflated into the base activity's Container, and the footer is
        // hidden for this screen.
        LinearLayout layout = findViewById(R.id.Container);
        LinearLayout footerLayout = findViewById(R.id.footerLinearLayout);
        if (footerLayout != null)
            footerLayout.setVisibility(View.GONE);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View mView = mInflater.inflate(R.layout.station_layout, layout);
        // Turns off the drawer indicator and makes the toolbar navigation click finish the
        // activity instead of opening the drawer.
        navigationDrawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);
        navigationDrawerFragment.mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();
            }
        });
        Stations = new ArrayList<>();
        context = this;
        dialog = new ProgressDialog(context, R.style.DialogBoxStyle);
        // Each extra is replaced by an empty string when missing; getExtras() itself is
        // dereferenced directly, so the activity has to be launched with an extras bundle.
        CountryCode = getIntent().getExtras().getString("countryname") == null ? "" : getIntent().getExtras().getString("countryname");
        Genre = getIntent().getExtras().getString("genre") == null ? "" : getIntent().getExtras().getString("genre");
        network = getIntent().getExtras().getString("network") == null ? "" : getIntent().getExtras().getString("network");
        best_network = getIntent().getExtras().getString("best_network") == null ? "" : getIntent().getExtras().getString("best_network");
        last_stations = getIntent().getExtras().getString("last_stations") == null ? "" : getIntent().getExtras().getString("last_stations");
        lang_id = getIntent().getExtras().getString("lang_id") == null ? "" : getIntent().getExtras().getString("lang_id");


        recyclerView = mView.findViewById(R.id.recyclerview);
        progressBar_Loader = mView.findViewById(R.id.progressBar_Loader);
        textView_Error = mView.findViewById(R.id.textView_Error);
        button_retry_loading = mView.findViewById(R.id.button_retry_loading);
        LinearLayout_noData = (LinearLayout) mView.findViewById(R.id.LinearLayout_noData);
        btn_refresh = (Button) mView.findViewById(R.id.btn_refresh);
        // When both a genre and a language are given, the language title is set last and wins; a
        // missing name falls back to "Stations".
        if (!Genre.isEmpty()) {
            setTitle(getIntent().getExtras().getString("genre_name") == null ? "Stations" : getIntent().getExtras().getString("genre_name"));
        }
        if (!lang_id.isEmpty()) {
            setTitle(getIntent().getExtras().getString("lang_name") == null ? "Stations" : getIntent().getExtras().getString("lang_name"));
        }
        // Retry after an inline error: hides the message, shows the bottom loader and fetches the
        // current Page again on a new thread, appending to the existing list.
        button_retry_loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // On recreation the saved list is bound to a fresh adapter at once, and Page is restored
        // so paging resumes where it stopped.
        if (savedInstanceState != null) {
            Stations = savedInstanceState.getParcelableArrayList("listview_state");
            if (Stations != null) {
                Log.i("STATIONS", "" + Stations.size());
                itemViewStation = new ItemViewStationV2(StationActivity.this, context, Stations);
                recyclerView.setAdapter(itemViewStation);
            } else
                Log.i("STATIONS", "NUUUUUUUUUUL");
            Page = savedInstanceState.getInt("Page");

        }

        // Only an empty list triggers the first download, behind the blocking progress dialog.
        if (Stations.size() == 0) {
            StartUpDialog();
            downloadThread = new Thread(new Runnable() {
                public void run() {
                    DownloadStations_Thread();
                }
            });
            if (!downloadThread.isAlive()) {
                downloadThread.start();
            }
        }
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.e("loading", "" + loading);

                // Only downward scrolls are checked. The end is reached when the first visible
                // position plus the visible count covers the item count, e.g. first 40 plus 10
                // visible gives 50 >= 50 items; Page must also be below Utils.MAXPAGETOLOAD.
                if (dy > 0) {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();


                    if (loading) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount && Page < Utils.MAXPAGETOLOAD) {

                            // Cleared before the thread starts so further scroll events cannot
                            // launch a second fetch for the same page; the worker sets it again
                            // from the size of the page it receives.
                            loading = false;
                            Page++;
                            Log.e("onScroll COND1 -> page", "" + Page);
                            Log.v("...", "Last Item Wow !");
                            progressBar_Loader.setVisibility(View.VISIBLE);

                            new Thread(new Runnable() {
                                public void run() {
                                    DownloadStations_Thread2();
                                }
                            }).start();
                            // Do pagination.. i.e. fetch new data
                        }
                    }
                }
            }
        });

    }

    /**
     * Redraws all rows of the shared adapter each time the activity returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (itemViewStation != null){
            itemViewStation.notifyDataSetChanged();
        }
    }

    /**
     * Saves the timestamp here as well as in onDestroy, because onDestroy is not guaranteed to run
     * after the activity is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (dialog != null) {
            dialog.dismiss();
        }
        if (last_time_stamp > 0)
            LastStationChecker.saveLastCheck(context,last_time_stamp);
    }

    /**
     * Configures and shows the first-load dialog: indeterminate until the worker knows the station
     * count, then a 0 to 100 bar fed with percentages. It cannot be dismissed by back or outside
     * taps; only its Cancel button closes it, setting the Cancel flag so the worker's loop stops
     * before its next station.
     */
    private void StartUpDialog() {
        if (dialog != null) {

            dialog.setTitle(getResources().getString(R.string.StationActivity_loading));
            dialog.setMessage(getResources().getString(R.string.StationActivity_please_wait));
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setIndeterminate(true);
            dialog.setMax(100);

            dialog.setCancelable(false);
            dialog.setProgress(0);

            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.StationActivity_Cancel), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int whatDialog) {
                    Toast.makeText(context, getResources().getString(R.string.StationActivity_please_wait), Toast.LENGTH_LONG).show();

                    Cancel = true;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });

            if (dialog != null) {
                dialog.show();
            }
        }

    }

    /**
     * Full-screen failure report: dismisses the dialog, then on the UI thread calls
     * Database.ServerSwitcher, hides the loader, toasts Message and shows the no-data panel.
     * messageKind 0 labels the button as a connection problem and 1 as no stations found; any
     * other value leaves the label unchanged.
     */
    final void CancelOperation(final String Message, final int messageKind) {
        if (dialog != null) {
            dialog.dismiss();
        }
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    Database.ServerSwitcher(context);
                    progressBar_Loader.setVisibility(View.GONE);
                    Toast.makeText(context, Message, Toast.LENGTH_LONG).show();
                    LinearLayout_noData.setVisibility(View.VISIBLE);
                    switch (messageKind) {
                        case 0:
                            btn_refresh.setText(R.string.unable_connect_try_again);

                            break;
                        case 1:
                            btn_refresh.setText(R.string.no_stations_found);

                            break;
                    }


                    // Refresh reopens the progress dialog and reruns DownloadStations_Thread with
                    // the current filters and Page; that worker hides this panel as its first
                    // step.
                    btn_refresh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StartUpDialog();
                            new Thread(new Runnable() {
                                public void run() {
                                    DownloadStations_Thread();
                                }
                            }).start();
                        }
                    });

                } catch (Exception ex) {
                }

            }
        });
        // Cleared on the calling thread as soon as the UI work is posted, so the next download
        // starts without a pending cancel.
        Cancel = false;
    }

    /**
     * Inline failure report: keeps the current list, calls Database.ServerSwitcher, hides the
     * bottom loader and shows Message with the retry button, which fetches the current Page again.
     */
    final void CancelOperation2(final String Message) {
        if (dialog != null) {
            dialog.dismiss();
        }
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    Database.ServerSwitcher(context);
                    button_retry_loading.setVisibility(View.VISIBLE);
                    progressBar_Loader.setVisibility(View.GONE);
                    Toast.makeText(context, Message, Toast.LENGTH_LONG).show();
                    textView_Error.setVisibility(View.VISIBLE);
                    textView_Error.setText(Message);
                } catch (Exception ex) {
                }

            }
        });
        Cancel = false;
    }

    /**
     * Fetches page Page for the active filter and appends it. It is synchronized on the activity,
     * so it never overlaps DownloadStations_Thread or another page fetch; stations are gathered in
     * a local list and added to Stations on the UI thread.
     */
    private synchronized void DownloadStations_Thread2() {
        final ArrayList<StationV2> pageStations = new ArrayList<>();
        try {


            int TotalStation;
            // Each non-empty filter sends its own request, checked in the order country, genre,
            // network, best network, last stations, language; any null response ends the call with
            // Error16. With no filter set, jObj keeps whatever the previous request left in it,
            // and a null jObj fails into the generic catch below.
            if (!CountryCode.isEmpty()) {
                jObj = Database.getJson(Database.StationsURL2, "countryCode", CountryCode, Page);
                Log.e("Switcher 2", Database.StationsSearch);
                if (jObj == null) {
                    CancelOperation2(Database.Error16);
                    return;
                }
            }
            if (!Genre.isEmpty()) {
                jObj = Database.getJson(Database.StationsURL_byGenre2, "genre", Genre, Page);
                Log.e("Switcher 2", Database.StationsURL_byGenre);
                if (jObj == null) {
                    CancelOperation2(Database.Error16);
                    return;
                }
            }
            if (!network.isEmpty()) {
                Log.e("Switcher 1", network);
                jObj = Database.getJson(Database.StationsURL_Network, "network", network, Page);
                Log.e("Switcher 2", network);
                if (jObj == null) {
                    CancelOperation2(Database.Error16);
                    return;
                }
            }
            if (!best_network.isEmpty()) {
                Log.e("Switcher 1", best_network);
                jObj = Database.getJson(Database.StationsURL_best_Network, "network", best_network, Page);
                Log.e("Switcher 2", best_network);
                if (jObj == null) {
                    CancelOperation2(Database.Error16);
                    return;
                }
            }

            if (!last_stations.isEmpty()) {
                // The last check time stored by LastStationChecker goes into the request body,
                // which is encrypted with Security.encrypt before being sent.
                jsonObjectDownload.put("timestamp", LastStationChecker.getLastStationCheck(context));

                Log.e("Switcher 2", jsonObjectDownload.toString());
                jObj = Database.getJson(Database.LastStationGrabber, "last_station_check", Security.encrypt(jsonObjectDownload.toString(), "YOUR_16_CHAR_KEY"), Page);
                Log.e("Switcher 2", Database.LastStationGrabber);
                if (jObj == null) {
                    CancelOperation2(Database.Error16);
                    return;
                }
            }

            if (!lang_id.isEmpty()) {
                jObj = Database.getJson(Database.StationByLang, "lang_id", lang_id, Page);
                Log.e("Switcher 2", Database.StationByLang);
                if (jObj == null) {
                    CancelOperation2(Database.Error16);
                    return;
                }
            }




            // A response without a Station array throws here and is reported as Error17 by the
            // generic catch.
            JSONArray jsonStation = jObj.getJSONArray("Station");

            TotalStation = jsonStation.length();
            // An empty page turns infinite scrolling off until a later fetch returns stations; a
            // non-empty one re-arms the scroll listener.
            loading = TotalStation != 0;
            Log.i("Genre", "coooooooooool" + jsonStation.length());
            // now looping through all station and adding
            // them to the list view

            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        // Switches the dialog from indeterminate to a percentage bar and shows the
                        // station count between the two message strings.
                        if (dialog != null) {
                            dialog.setIndeterminate(false);
                            dialog.setMessage(Message_Downloading + TotalStation + " " + Message_stations);
                        }
                    } catch (Exception ex) {
                    }

                }
            });
            for (int i = 0; i < TotalStation; i++) {

                // Checked before each station, so a cancel keeps the stations parsed so far in
                // pageStations, and the check after the loop then reports Error08.
                if (Cancel)
                    break;
                // Share of stations handled before this one, as a whole percent: i = 3 of 12 gives
                // 3/12*100 = 25, and the last of 12 gives 91.
                final int progress = (int) (((double) i / (double) TotalStation) * 100.0);
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            if (dialog != null) {
                                dialog.setProgress(progress);
                            }
                        } catch (Exception ex) {
                        }

                    }
                });

                // Every field read below is required; a missing key makes getString or getInt
                // throw, which abandons the whole page through the generic catch before anything
                // is appended.
                JSONObject jsonc = jsonStation.getJSONObject(i);
                Log.e("jsonCountry", "" + jsonc);
                // Storing each json item in variable

                int id = jsonc.getInt("id");
                String station_code = jsonc.getString("station_code");
                String name = jsonc.getString("name");
                String slogan = jsonc.getString("slogan");
                String frequency = jsonc.getString("frequency");
                String band = jsonc.getString("band");
                String url = jsonc.getString("url");
                String twitter_id = jsonc.getString("twitter_id");
                String logo = jsonc.getString("logo");
                String location = jsonc.getString("location");
                String countryCode = jsonc.getString("countryCode");
                String description = jsonc.getString("description");
                String email = jsonc.getString("email");
                String phone = jsonc.getString("phone");
                String mailing_address = jsonc.getString("mailing_address");
                String language = jsonc.getString("language");
                String language_id = jsonc.getString("language_id");
                String genre_id = jsonc.getString("genre_id");
                String genre_name = jsonc.getString("genre_name");
                String region_id = jsonc.getString("region_id");
                String region_name = jsonc.getString("region_name");
                String tz = jsonc.getString("tz");
                String tz_offset = jsonc.getString("tz_offset");
                String content_classification = jsonc.getString("content_classification");
                JSONArray listen = jsonc.getJSONArray("listen");
                String new_station = "",insert_or_update= "";
                // new_station and insert_or_update are only read in last-stations mode; otherwise
                // they stay empty strings.
                if (!last_stations.isEmpty()){
                    new_station = jsonc.getString("new_station");
                     insert_or_update = jsonc.getString("insert_or_update");
                    Log.i("new_station2", new_station);
                }else
                    Log.i("new_station3", "" + last_stations.isEmpty());
                ArrayList<Stream> listenList = new ArrayList<Stream>();
                // Each stream is flagged with whether this station code and link id are already in
                // the favourites database.
                for (int r = 0; r < listen.length(); r++) {
                    JSONObject jsoStream = listen.getJSONObject(r);
                    int link_id = jsoStream.getInt("link_id");
                    String listen_url = jsoStream.getString("listen_url");
                    String bitrate = jsoStream.getString("bitrate");
                    String media_type = jsoStream.getString("media_type");
                    String is_direct = jsoStream.getString("is_direct");
                    final boolean favExist = Database.isStationInFavList(
                            context, station_code, link_id);
                    listenList.add(new Stream(link_id, listen_url, bitrate, media_type, is_direct, favExist));

                }
                StationV2 station = new StationV2(id, station_code, name,
                        slogan, frequency, band,
                        url, twitter_id, logo, location, countryCode,
                        description, email, phone, mailing_address,
                        language, language_id, genre_id, genre_name, region_id, region_name, tz, tz_offset, content_classification, listenList, null);

                // In last-stations mode the station is rebuilt with the longer constructor that
                // also keeps the two change fields.
                if (!last_stations.isEmpty())
                    station = new StationV2(id, station_code, name,
                            slogan, frequency, band,
                            url, twitter_id, logo, location, countryCode,
                            description, email, phone, mailing_address,
                            language, language_id, genre_id, genre_name, region_id, region_name, tz, tz_offset, content_classification, listenList, null,new_station,insert_or_update);



                // only stations with at least one stream are listed
                if (listenList.size() > 0)
                    pageStations.add(station);
            }
            // Appending on the UI thread keeps the list the adapter reads from changing off the
            // main thread; NotifyListView then refreshes the rows.
            runOnUiThread(new Runnable() {
                public void run() {
                    Stations.addAll(pageStations);
                    NotifyListView();
                }
            });
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (IOException e) {
            // I/O failures map to Error14; any other exception also sets Cancel before reporting
            // Error17.
            Log.i("IOException", "Exception");
            CancelOperation2(Database.Error14);
            return;
        } catch (Exception e) {
            Log.i("GetStations", "Exception");
            Cancel = true;
            CancelOperation2(Database.Error17);
            return;
        }
        // A user cancel during the loop is reported only after the partial page has been posted.
        if (Cancel) {
            CancelOperation2(Database.Error08);
            return;
        }
        try {
            Log.i("onPostExecute station", "Done:" + Stations.size());

            // Both lists are checked because the addAll posted above may not have run yet, so
            // Stations alone can still be empty when this page found stations.
            if (Stations.size() == 0 && pageStations.size() == 0) {
                CancelOperation2(Database.Error15);
            }
            // Connectivity is checked only after parsing; with no network the inline Error01 is
            // shown, otherwise the bottom loader is hidden.
            if (!Database.isNetworkAvailable(
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            CancelOperation2(Database.Error01);
                        } catch (Exception ex) {
                        }

                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            progressBar_Loader.setVisibility(View.GONE);

                        } catch (Exception ex) {
                        }

                    }
                });
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception ex) {
        }
    }
    /**
     * Thread of the first download started from onCreate; the refresh button starts its own
     * threads.
     */
    private Thread downloadThread;
    /**
     * First-load worker: hides the no-data panel, requests page Page for the active filter, adds
     * stations directly to Stations and then binds a new adapter on the UI thread. It is
     * synchronized on the activity like the paging worker, so the two never run at once.
     */
    private synchronized void DownloadStations_Thread() {

        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    LinearLayout_noData.setVisibility(View.GONE);

                } catch (Exception ex) {
                }

            }
        });
        try {


            int TotalStation;
            // Filters are checked here in the order country, genre, last stations, language,
            // network, best network, so with several set the last non-empty one in this order is
            // parsed. Null responses for country, genre and network go to the full-screen
            // CancelOperation, the others to the inline CancelOperation2.
            if (!CountryCode.isEmpty()) {
                jObj = Database.getJson(Database.StationsURL2, "countryCode", CountryCode, Page);

                if (jObj == null) {
                    CancelOperation(Database.Error16,0);
                    return;
                }
            }
            if (!Genre.isEmpty()) {
                jObj = Database.getJson(Database.StationsURL_byGenre2, "genre", Genre, Page);
                if (jObj == null) {
                    CancelOperation(Database.Error16,0);
                    return;
                }
            }

            if (!last_stations.isEmpty()) {
                jsonObjectDownload.put("timestamp", LastStationChecker.getLastStationCheck(context));

                jObj = Database.getJson(Database.LastStationGrabber, "last_station_check", Security.encrypt(jsonObjectDownload.toString(), "YOUR_16_CHAR_KEY"), Page);
                Log.e("Switcher 2", Database.LastStationGrabber);
                if (jObj == null) {
                    CancelOperation2(Database.Error16);
                    return;
                }
                // Only the first load records the server's last_time_stamp, which onPause and
                // onDestroy later persist; a missing or non-numeric value throws and ends as
                // Error17.
                last_time_stamp = Long.valueOf(jObj.getString("last_time_stamp"));
            }
            if (!lang_id.isEmpty()) {
                jObj = Database.getJson(Database.StationByLang, "lang_id", lang_id, Page);
                Log.e("Switcher 2", Database.StationByLang);
                if (jObj == null) {
                    CancelOperation2(Database.Error16);
                    return;
                }
            }

            if (!network.isEmpty()) {
                Log.e("Switcher 2", network);
                jObj = Database.getJson(Database.StationsURL_Network, "network", network, Page);

                if (jObj == null) {
                    CancelOperation(Database.Error16,0);
                    return;
                }
            }
            if (!best_network.isEmpty()) {
                Log.e("Switcher 1", best_network);
                jObj = Database.getJson(Database.StationsURL_best_Network, "network", best_network, Page);
                Log.e("Switcher 2", best_network);
                if (jObj == null) {
                    CancelOperation2(Database.Error16);
                    return;
                }
            }


            JSONArray jsonStation = jObj.getJSONArray("Station");

            TotalStation = jsonStation.length();
             // Sets the paging gate from the first page's size, so an empty first page never arms
             // the scroll listener.
             loading = TotalStation != 0;
            Log.i("Genre", "coooooooooool" + jsonStation.length());
            // now looping through all station and adding
            // them to the list view

            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        if (dialog != null) {
                            dialog.setIndeterminate(false);
                            dialog.setMessage(Message_Downloading + TotalStation + " " + Message_stations);
                        }
                    } catch (Exception ex) {
                    }

                }
            });
            // Same loop, progress and field rules as in DownloadStations_Thread2, except that
            // stations with at least one stream go straight into Stations.
            for (int i = 0; i < TotalStation; i++) {

                if (Cancel)
                    break;
                final int progress = (int) (((double) i / (double) TotalStation) * 100.0);
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            if (dialog != null) {
                                dialog.setProgress(progress);
                            }
                        } catch (Exception ex) {
                        }

                    }
                });

                JSONObject jsonc = jsonStation.getJSONObject(i);
                Log.e("jsonCountry", "" + jsonc);
                // Storing each json item in variable

                int id = jsonc.getInt("id");
                String station_code = jsonc.getString("station_code");
                String name = jsonc.getString("name");
                String slogan = jsonc.getString("slogan");
                String frequency = jsonc.getString("frequency");
                String band = jsonc.getString("band");
                String url = jsonc.getString("url");
                String twitter_id = jsonc.getString("twitter_id");
                String logo = jsonc.getString("logo");
                String location = jsonc.getString("location");
                String countryCode = jsonc.getString("countryCode");
                String description = jsonc.getString("description");
                String email = jsonc.getString("email");
                String phone = jsonc.getString("phone");
                String mailing_address = jsonc.getString("mailing_address");
                String language = jsonc.getString("language");
                String language_id = jsonc.getString("language_id");
                String genre_id = jsonc.getString("genre_id");
                String genre_name = jsonc.getString("genre_name");
                String region_id = jsonc.getString("region_id");
                String region_name = jsonc.getString("region_name");
                String tz = jsonc.getString("tz");
                String tz_offset = jsonc.getString("tz_offset");
                String content_classification = jsonc.getString("content_classification");
                JSONArray listen = jsonc.getJSONArray("listen");
                String new_station = "",insert_or_update= "";
                if (!last_stations.isEmpty()){
                    new_station = jsonc.getString("new_station");
                    insert_or_update = jsonc.getString("insert_or_update");
                    Log.i("new_station2", new_station);
                }else
                    Log.i("new_station3", "" + last_stations.isEmpty());
                ArrayList<Stream> listenList = new ArrayList<Stream>();
                for (int r = 0; r < listen.length(); r++) {
                    JSONObject jsoStream = listen.getJSONObject(r);
                    int link_id = jsoStream.getInt("link_id");
                    String listen_url = jsoStream.getString("listen_url");
                    String bitrate = jsoStream.getString("bitrate");
                    String media_type = jsoStream.getString("media_type");
                    String is_direct = jsoStream.getString("is_direct");
                    final boolean favExist = Database.isStationInFavList(
                            context, station_code, link_id);
                    listenList.add(new Stream(link_id, listen_url, bitrate, media_type, is_direct, favExist));

                }
                StationV2 station = new StationV2(id, station_code, name,
                        slogan, frequency, band,
                        url, twitter_id, logo, location, countryCode,
                        description, email, phone, mailing_address,
                        language, language_id, genre_id, genre_name, region_id, region_name, tz, tz_offset, content_classification, listenList, null);

                if (!last_stations.isEmpty())
                    station = new StationV2(id, station_code, name,
                            slogan, frequency, band,
                            url, twitter_id, logo, location, countryCode,
                            description, email, phone, mailing_address,
                            language, language_id, genre_id, genre_name, region_id, region_name, tz, tz_offset, content_classification, listenList, null,new_station,insert_or_update);


                // only stations with at least one stream are listed
                if (listenList.size() > 0)
                    Stations.add(station);
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (IOException e) {
            // Failures here use the full-screen panel: Error14 for I/O, Error17 for anything else,
            // with Cancel set first.
            Log.i("IOException", "Exception");
            CancelOperation(Database.Error14,0);

            return;
        } catch (Exception e) {
            Log.i("GetStations", "Exception");
            Cancel = true;
            CancelOperation(Database.Error17,0);
            return;
        }
        // A cancel is not reported here: the flag is just cleared and whatever was parsed before
        // the break is shown.
        Cancel = false;

        try {
            Log.i("onPostExecute station", "Done:" + Stations.size());

            // An empty result hides the loader and shows the panel with the no-stations label
            // (messageKind 1); the checks below still run afterwards, so with a network an empty
            // adapter is also bound.
            if (Stations.size() == 0){
                runOnUiThread(new Runnable() {
                    public void run() {
                        progressBar_Loader.setVisibility(View.GONE);
                    }
                });
                CancelOperation(Database.Error15,1);

            }

            // No connectivity after parsing shows the panel with the connection label; otherwise a
            // new adapter is created over Stations and bound, replacing any earlier one.
            if (!Database.isNetworkAvailable(
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            CancelOperation(Database.Error01,0);
                        } catch (Exception ex) {
                        }

                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            itemViewStation = new ItemViewStationV2(StationActivity.this, context, Stations);
                            recyclerView.setAdapter(itemViewStation);
                        } catch (Exception ex) {
                        }

                    }
                });
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception ex) {
        }
    }
}
