/*
 * Lists radio stations for one filter taken from the intent extras (country ISO, region, city or
 * genre), above a horizontal strip of the country's regions. onCreate builds the views and
 * restores any saved list and page; when nothing was restored, it starts DownloadStations_Thread
 * on a new thread behind a progress dialog. Scrolling to the end raises Page and runs
 * DownloadStations_Thread2, which appends the next page. Both download methods are synchronized on
 * the activity, fetch JSON through Database.getJson, build StationV2 objects with their Stream
 * lists and post view changes with runOnUiThread. Failures go to CancelOperation (full no-data
 * panel with a refresh button) or to CancelOperation2 (inline error that keeps the loaded list),
 * and the static Cancel flag set by the dialog stops the parse loops.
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
import com.JaltaVik.cloudradioPro.adapters.RegionsAdapter;
import com.JaltaVik.cloudradioPro.adapters.SingleListViewStation2;
import com.JaltaVik.cloudradioPro.data.StationV2;
import com.JaltaVik.cloudradioPro.data.Stream;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.Region;
import com.JaltaVik.cloudradioPro.util.Utils;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class StationActivity2 extends BaseActivity {
    /**
     * Filter values read from the intent extras; an empty string means that filter is not used by
     * the download methods. savedCountryIso keeps the original country ISO so that choosing the
     * "all stations" region can bring it back after Country_iso was cleared.
     */
    String Genre, Country_iso, Country_id, CityCode, regionCode, Continent, bar_title,savedCountryIso;
    /**
     * Last parsed response, shared by both download methods. Each non-empty filter overwrites it
     * in the order country, region, city, genre, so the last non-empty filter decides what is
     * parsed.
     */
    JSONObject jObj = null;
    Button button_retry_loading;
    private final Handler ProgressHandler = new Handler();
    /**
     * Static, so it holds the most recently created instance; onCreate assigns it and the worker
     * threads and Toasts read it.
     */
    static Context context;
    ProgressDialog dialog = null;
    String Message_Downloading, Message_stations;
    /**
     * Static stop flag: the dialog's Cancel button and the generic exception branches set it to
     * true, the parse loops in both download methods and in taskRegions check it between items,
     * and CancelOperation/CancelOperation2 set it back to false.
     */
    static boolean Cancel;
    static SingleListViewStation2 singleListViewStation2;
    RecyclerView recyclerView, recycler_view_list;
    /**
     * Zero-based page index passed to getJson. It is reset to 0 when the region changes, raised by
     * one on each scroll-triggered request, and saved in onSaveInstanceState.
     */
    int Page = 0;
    /**
     * Single-thread executor used for region requests, so region loads run one at a time in
     * submission order; being static, it is shared by every instance of this activity.
     */
    private static final Executor mExectuor = Executors.newSingleThreadExecutor();
    /**
     * Backing list of the station adapter; the region click replaces it with a new list, and
     * DownloadStations_Thread2 appends pages to it on the UI thread.
     */
    ArrayList<StationV2> Stations;
    /**
     * Index 0 always holds the "all stations" entry added in onCreate; taskRegions clears
     * everything after it and appends the fetched regions, so adapter positions match this list.
     */
    ArrayList<Region> Regions;
    static ItemViewStationV2 itemViewStation;
    TextView textView_Error;
    ProgressBar progressBar_Loader;
    static int Swicther;
    LinearLayoutManager mLayoutManager;
    private final int previousTotal = 0;
    private boolean loading = true; // True while another page may still be requested.
    private final int visibleThreshold = 10;
    /**
     * Scroll metrics recomputed on each downward scroll to decide whether the last row is on
     * screen.
     */
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    private LinearLayout LinearLayout_noData;
    private Button btn_refresh;
    Intent intent;
    private WeakReference<StationActivity2> openActivityWeakRef;

    /**
     * Dismisses the progress dialog so its window does not outlive the activity, then trims the
     * cache; a trimming failure is only logged, so teardown still completes.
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
        finish();
        super.onBackPressed();
    }

    /**
     * Saves the station list (StationV2 is stored as a Parcelable), the current page and the
     * static selected row of RegionsAdapter, so that onCreate can rebuild the list without a new
     * download.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("listview_state", Stations);
        outState.putInt("Page", Page);
        outState.putInt("row_index", RegionsAdapter.row_index);
    }

    /**
     * Dismisses the progress dialog when the activity leaves the foreground, so a running download
     * leaves no dialog on screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * Static hook that redraws the current station adapter; it does nothing until an adapter has
     * been created by a download or by restore.
     */
    public static void NotifyListView() {
        if (itemViewStation != null)
            itemViewStation.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Runs before context is assigned below, so it receives whatever the static field already
        // holds; any exception is only logged.
        try {
            Database.trimCache(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        context = this;
        Regions = new ArrayList<>();
        // Synthetic first region with NBCities "0", so clicking it takes the in-place reload
        // branch instead of opening StationActivity3, and position 0 there resets the filter to
        // the whole country.
        Region region = new Region("0", "0", getString(R.string.all_stations), "0");
        Regions.add(0, region);
        openActivityWeakRef = new WeakReference<>(this);
        Message_Downloading = getResources().getString(R.string.Message_Downloading);
        Message_stations = getResources().getString(R.string.Message_stations);
        LinearLayout containerLayout = findViewById(R.id.Container);
        View child;
        LinearLayout footer = findViewById(R.id.footerLinearLayout);
        if (footer != null)
            footer.setVisibility(View.GONE);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Because a root is passed, inflate attaches the layout to Container and returns that
        // root, so the findViewById calls on child search the whole container.
        child = inflater.inflate(R.layout.station_layout2, containerLayout);


        // Replaces the drawer icon with a navigation button that simply finishes the activity.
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
        // getExtras() must be non-null here. Any missing extra becomes an empty string, which the
        // download methods treat as "filter not used".
        CityCode = getIntent().getExtras().getString("city_id") == null ? "" : getIntent().getExtras().getString("city_id");
        Country_iso = getIntent().getExtras().getString("Country_iso") == null ? "" : getIntent().getExtras().getString("Country_iso");
        savedCountryIso= Country_iso;
        Country_id = getIntent().getExtras().getString("Country_id") == null ? "" : getIntent().getExtras().getString("Country_id");
        regionCode = getIntent().getExtras().getString("region_id") == null ? "" : getIntent().getExtras().getString("region_id");
        Genre = getIntent().getExtras().getString("genre") == null ? "" : getIntent().getExtras().getString("genre");

        // The title is the country name (or "Stations" when no name was passed) for a country
        // listing, otherwise the genre name; with neither, the title is left unchanged.
        if (!Country_iso.isEmpty()) {
            bar_title = getIntent().getExtras().getString("CountryName") == null ? "Stations" : getIntent().getExtras().getString("CountryName");
            setTitle(bar_title);
        } else if (!Genre.isEmpty()) {
            bar_title = Genre;
            setTitle(bar_title);
        }
        recyclerView = child.findViewById(R.id.recyclerview);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recycler_view_list = child.findViewById(R.id.recycler_view_list);
        recycler_view_list.setLayoutManager(horizontalLayoutManager);
        progressBar_Loader = child.findViewById(R.id.progressBar_Loader);
        textView_Error = child.findViewById(R.id.textView_Error);
        button_retry_loading = child.findViewById(R.id.button_retry_loading);
        LinearLayout_noData = child.findViewById(R.id.LinearLayout_noData);
        btn_refresh = child.findViewById(R.id.btn_refresh);


        // Restore from savedInstanceState
        if (savedInstanceState != null) {
            // The saved list is assigned to Stations inside the condition; when present, a new
            // adapter is built over it, so the size check further down skips the first download.
            if ((Stations = savedInstanceState.getParcelableArrayList("listview_state")) != null) {
                Log.i("STATIONS", Stations.size() + "");
                itemViewStation = new ItemViewStationV2(this, context, Stations);
                recyclerView.setAdapter(itemViewStation);
            } else
                Log.i("STATIONS", "NUUUUUUUUUUL");
            // Restoring Page lets scroll paging continue after the last page that was already
            // loaded.
            Page = savedInstanceState.getInt("Page");
            // row_index is a static field of RegionsAdapter that marks the highlighted region; a
            // fresh start resets it to 0, the "all stations" entry.
            RegionsAdapter.row_index = savedInstanceState.getInt("row_index");
        } else {
            RegionsAdapter.row_index = 0;
        }

        // The listener is registered statically on RegionsAdapter, so each new instance of this
        // activity replaces the previous one's listener.
        RegionsAdapter.setClickListener(new RegionsAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Region region=Regions.get(position);
                // NBCities is compared as a string: a region whose value is "12" opens
                // StationActivity3 with its id and name, while a region with "0" reloads the list
                // here.
                if(!region.NBCities.equals("0")) {
                    intent = new Intent(context, StationActivity3.class);
                    intent.putExtra("region_id",region.region_id);
                    intent.putExtra("region_name",region.RegionName);
                    startActivity(intent);
                }
                else{
                    // region code at current position
                    regionCode = Regions.get(position).region_id;
                    Page = 0; // if the region are changed start from page 0
                    if(position==0){// "all stations" entry: back to the whole country
                        regionCode="";
                        Country_iso=savedCountryIso;
                    }
                    else
                        Country_iso="";
                    StartUpDialog(); // start process dialog
                    // The block locks the same monitor as the synchronized DownloadStations_Thread
                    // (the lock is reentrant), so swapping in the new list and downloading into it
                    // cannot interleave with another download on this activity.
                    new Thread(new Runnable() {
                        public void run() {
                            synchronized (StationActivity2.this) {
                                Stations = new ArrayList<>();
                                DownloadStations_Thread(); // Download stations by regionCode
                            }
                        }
                    }).start();

                }
            }
        });

        // Retry keeps the loaded list, hides the error and shows the bottom loader. Page is not
        // changed, so the same page that failed is requested again.
        button_retry_loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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


        // The first download runs only when restore supplied no stations.
        if (Stations.size() == 0) {
            StartUpDialog();
            // loader task
            new Thread(new Runnable() {
                public void run() {
                    DownloadStations_Thread();
                }
            }).start();
        }


        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);

        // Scroll-driven paging: when the last row becomes visible while scrolling down, the next
        // page is loaded in the background and appended.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.e("loading", loading + "");
                if (dy > 0) {//check for scroll down
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    // loading is cleared before the request so further scroll events cannot start
                    // a duplicate request for the same page. It is set again from whether the page
                    // had any stations. Example: 8 visible rows, first visible index 42, 50 items
                    // in total gives 8 + 42 >= 50, so Page 0 becomes 1 when 0 < MAXPAGETOLOAD. If
                    // the request fails before the response is parsed, loading stays false and
                    // only the retry button fetches again.
                    if (loading)
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount && Page < Utils.MAXPAGETOLOAD) {
                            loading = false;
                            Page = Page + 1;
                            Log.e("onScroll COND1 -> page", Page + "");
                            Log.v("...", "Last Item Wow !");
                            progressBar_Loader.setVisibility(View.VISIBLE); // show a progress bar on the bottom
                            new Thread(new Runnable() {
                                public void run() {
                                    DownloadStations_Thread2();
                                }
                            }).start();
                        }
                }
            }
        });
        // Requests the region strip separately from the station download.
        regionsLoader();
    }

    /**
     * Reconfigures the one shared dialog. It stays indeterminate until the download knows the
     * station count, and it cannot be dismissed with back or an outside tap. Its Cancel button
     * only sets the static Cancel flag, which the worker sees between stations.
     */
    private void StartUpDialog() {
        dialog.setTitle(getResources().getString(R.string.StationActivity_loading));
        dialog.setMessage(getResources().getString(R.string.StationActivity_please_wait));
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setIndeterminate(true);
        dialog.setMax(100);
        dialog.setCancelable(false);
        dialog.setProgress(0);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                getResources().getString(R.string.StationActivity_Cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(context,
                                getResources().getString(R.string.StationActivity_please_wait), Toast.LENGTH_LONG)
                                .show();
                        Cancel = true;
                        if (dialog != null)
                            dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * Shows a full failure state: the dialog is dismissed, then on the UI thread the bottom loader
     * is hidden, the message is toasted and the no-data panel is shown. messageKind 0 labels the
     * button "unable to connect, try again" and 1 labels it "no stations found"; any other value
     * keeps the current label.
     */
    final void CancelOperation(final String Message, final int messageKind) {
        if (dialog != null)
            dialog.dismiss();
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
                    // The listener is set again on every call. A refresh restarts the full
                    // download and then reloads the region strip on a new thread.
                    btn_refresh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            StartUpDialog();
                            new Thread(new Runnable() {
                                public void run() {
                                    DownloadStations_Thread();
                                    // update regions recyclerView
                                    regionsLoader();

                                }
                            }).start();
                        }
                    });
                } catch (Exception ignored) {

                }
            }
        });

        // Cancel is reset on the calling thread right away, before the posted runnable runs.
        Cancel = false;
    }

    /**
     * Inline failure used while stations may already be listed: the list is left as it is, and the
     * retry button and error text are shown under it.
     */
    final void CancelOperation2(final String Message) {
        if (dialog != null)
            dialog.dismiss();
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    Database.ServerSwitcher(context);
                    button_retry_loading.setVisibility(View.VISIBLE);
                    progressBar_Loader.setVisibility(View.GONE);
                    Toast.makeText(context, Message, Toast.LENGTH_LONG).show();
                    textView_Error.setVisibility(View.VISIBLE);
                    textView_Error.setText(Message);
                } catch (Exception ignored) {

                }
            }
        });
        Cancel = false;
    }

    /**
     * Full load on a worker thread. It builds StationV2 objects into Stations and, on success,
     * installs a new adapter over that list. The synchronized modifier serializes it with
     * DownloadStations_Thread2 on this activity.
     */
    private synchronized void DownloadStations_Thread() {

        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    LinearLayout_noData.setVisibility(View.GONE);
                } catch (Exception ignored) {
                }
            }
        });


        try {
            String Message = Database.CheckMaintenance(Database.StationsSearch2);
            // A non-empty maintenance message is only toasted and ends the load without going
            // through CancelOperation, so the no-data panel stays hidden and Cancel keeps its
            // value.
            if (Message.length() > 0) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            Toast.makeText(context, Message, Toast.LENGTH_LONG).show();
                        } catch (Exception ignored) {

                        }
                    }
                });
                if (dialog != null)
                    dialog.dismiss();
                return;
            }
            // All four filters are checked in turn; a null response for any of them ends the load.
            // The city branch uses the inline CancelOperation2, while the others use the full
            // panel.
            if (!Country_iso.isEmpty()) {
                jObj = Database.getJson(Database.StationsURL2, "Country_iso", Country_iso, Page);
                if (jObj == null) {
                    CancelOperation(Database.Error16, 0);
                    return;
                }
            }
            //Get list of stations by region
            if (!regionCode.isEmpty()) {
                Log.e("regionCode[SWITCHER 2]", regionCode);
                jObj = Database.getJson(Database.StationURLByRegion2, "regionCode", regionCode, Page);
                if (jObj == null) {
                    CancelOperation(Database.Error16, 0);
                    return;
                }
            }

            if (!CityCode.isEmpty()) {
                Log.e("regionCode[SWITCHER 2]", regionCode);
                jObj = Database.getJson(Database.StationURLByCity2, "CityCode", CityCode, Page);
                if (jObj == null) {
                    CancelOperation2(Database.Error16);
                    return;
                }
            }
            if (!Genre.isEmpty()) {
                Log.e("GENRE[SWITCHER 2]", Genre);
                jObj = Database.getJson(Database.StationsURL_byGenre2, "genre", Genre, Page);
                if (jObj == null) {
                    CancelOperation(Database.Error16, 0);
                    return;
                }
            }

            // A missing "Station" key, or a jObj still null because every filter was empty, throws
            // here and ends in the Error17 branch below.
            final JSONArray jsonArray = jObj.getJSONArray("Station");
            final int TotalStation = jsonArray.length();
            // An empty page turns off scroll paging; a non-empty page allows the next request.
            loading = TotalStation != 0;
            Log.i("Genre", "coooooooooool" + jsonArray.length());
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        // The dialog switches to determinate once the count is known, with a
                        // message made from the two string resources around the count.
                        dialog.setIndeterminate(false);
                        dialog.setMessage(Message_Downloading + TotalStation
                                + " " + Message_stations);
                    } catch (Exception ignored) {

                    }
                }
            });

            // A cancel pressed while the request was running stops here before any parsing.
            if (Cancel) {
                CancelOperation(Database.Error08, 0);
                return;
            }
            for (int i = 0; i < TotalStation && !Cancel; i++) {

                // Progress is the share of stations done before this one. For example, with 12
                // stations, i = 3 gives 3/12 × 100 = 25. The last report is (n-1)/n × 100, and
                // with 0 stations the loop does not run.
                final int progress = (int) (((double) (i) / (double) TotalStation) * 100);
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            dialog.setProgress(progress);
                        } catch (Exception ignored) {

                        }
                    }
                });
                final JSONObject c = jsonArray.getJSONObject(i);

                // Storing each json item in variable
                final int id = c.getInt("id");
                final String station_code = c.getString("station_code");
                final String name = c.getString("name");
                final String slogan = c.getString("slogan");
                final String frequency = c.getString("frequency");
                final String band = c.getString("band");
                final String url = c.getString("url");
                final String twitter_id = c.getString("twitter_id");
                final String logo = c.getString("logo");
                final String location = c.getString("location");
                final String countryCode = c.getString("countryCode");
                final String description = c.getString("description");
                final String email = c.getString("email");
                final String phone = c.getString("phone");
                final String mailing_address = c.getString("mailing_address");
                final String language = c.getString("language");
                final String language_id = c.getString("language_id");
                final String genre_id = c.getString("genre_id");
                final String genre_name = c.getString("genre_name");
                final String region_id = c.getString("region_id");
                final String region_name = c.getString("region_name");
                final String tz = c.getString("tz");
                final String tz_offset = c.getString("tz_offset");
                final String content_classification = c.getString("content_classification");
                final JSONArray listenerArray = c.getJSONArray("listen");
                final ArrayList<Stream> londs = new ArrayList<>();
                for (int j = 0; j < listenerArray.length(); j++) {
                    final JSONObject listenObject = listenerArray.getJSONObject(j);
                    final int link_id = listenObject.getInt("link_id");
                    final String listen_url = listenObject.getString("listen_url");
                    final String bitrate = listenObject.getString("bitrate");
                    final String media_type = listenObject.getString("media_type");
                    final String is_direct = listenObject.getString("is_direct");
                    boolean STATION_ADDED_TO_FAV_LIST = false;
                    // Each stream's favourite state is looked up by station code and link id, so
                    // the list can show favourites without another lookup.
                    STATION_ADDED_TO_FAV_LIST = Database.isStationInFavList(context, station_code, link_id);

                    Stream stream = new Stream(link_id, listen_url, bitrate, media_type, is_direct, STATION_ADDED_TO_FAV_LIST);
                    londs.add(stream);
                }


                StationV2 s1 = new StationV2(id, station_code, name, slogan, frequency, band, url, twitter_id, logo, location, countryCode, description, email, phone,
                        mailing_address, language, language_id, genre_id, genre_name, region_id, region_name, tz, tz_offset, content_classification, londs, null);
                // Stations without any stream are dropped, so the list can be shorter than
                // TotalStation.
                if (londs.size() > 0)
                    Stations.add(s1);
            }
            if (dialog != null)
                dialog.dismiss();
        } catch (IOException e) {
            Log.i("IOException", "Exception");
            CancelOperation(Database.Error14, 0);
            return;
        } catch (Exception e) {
            Log.i("GetStations", "Exception");
            // Cancel is set here but cleared again inside CancelOperation.
            Cancel = true;
            CancelOperation(Database.Error17, 0);
            return;

        }

        // The loop stopped early because of the Cancel button. The stations already added to
        // Stations are not given to a new adapter.
        if (Cancel) {
            CancelOperation(Database.Error08, 0);
            return;
        }

        try {
            Log.i("onPostExecute station  ", "Done:" + Stations.size());
            // An empty result shows "no stations found" (kind 1), but execution continues, so an
            // adapter over the empty list is still installed below.
            if (Stations.size() == 0) {
                progressBar_Loader.setVisibility(View.GONE);
                CancelOperation(Database.Error15, 1);
            }
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Network state is checked only after the download. With no network, Error01 is shown
            // in the full panel even if stations were parsed.
            if (!Database.isNetworkAvailable(cm)) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            CancelOperation(Database.Error01, 0);
                        } catch (Exception ignored) {

                        }
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            // The adapter wraps the Stations list itself, so the pages that
                            // DownloadStations_Thread2 appends become visible after
                            // notifyDataSetChanged.
                            itemViewStation = new ItemViewStationV2(StationActivity2.this, context, Stations);
                            recyclerView.setAdapter(itemViewStation);
                        } catch (Exception ignored) {
                        }
                    }
                });

            }

            if (dialog != null)
                dialog.dismiss();

        } catch (Exception ignored) {

        }
    }

    /**
     * Appends the page named by Page to Stations (on the UI thread, before the notify) without
     * replacing the adapter. Failures go through CancelOperation2 so the loaded stations stay
     * visible.
     */
    private synchronized void DownloadStations_Thread2() {
        // The page is collected in a local list so that the shared Stations list, which the
        // adapter reads, is changed only on the UI thread at the end.
        final ArrayList<StationV2> pageStations = new ArrayList<>();

        try {

            String Message = Database.CheckMaintenance(Database.StationsSearch2);
            // The maintenance message goes to the inline error, posted to the UI thread, so the
            // loaded list stays visible.
            if (Message.length() > 0) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            CancelOperation2(Message);
                        } catch (Exception ignored) {

                        }
                    }
                });
                if (dialog != null)
                    dialog.dismiss();
                return;
            }

            // The same filter chain as DownloadStations_Thread, but every failure uses
            // CancelOperation2 so earlier pages remain.
            if (!Country_iso.isEmpty()) {
                jObj = Database.getJson(Database.StationsURL2, "Country_iso", Country_iso, Page);
                if (jObj == null) {
                    CancelOperation2(Database.Error16);
                    return;
                }
            }
            //Get list of stations by region
            if (!regionCode.isEmpty()) {
                Log.e("regionCode[SWITCHER 2]", regionCode);
                jObj = Database.getJson(Database.StationURLByRegion2, "regionCode", regionCode, Page);
                if (jObj == null) {
                    CancelOperation2(Database.Error16);
                    return;
                }
            }

            // GET LIST OF STATIONS BY CITY ..
            if (!CityCode.isEmpty()) {
                Log.e("regionCode[SWITCHER 2]", regionCode);
                jObj = Database.getJson(Database.StationURLByCity2, "CityCode", CityCode, Page);
                if (jObj == null) {
                    CancelOperation2(Database.Error16);
                    return;
                }
            }
            // GET LIST OF STATIONS BY Genre ..
            if (!Genre.isEmpty()) {
                Log.e("GENRE[SWITCHER 2]", Genre);
                jObj = Database.getJson(Database.StationsURL_byGenre2, "genre", Genre, Page);
                if (jObj == null) {
                    CancelOperation2(Database.Error16);
                    return;
                }
            }

            final JSONArray jsonArray = jObj.getJSONArray("Station");
            final int TotalStation = jsonArray.length();
            // An empty page sets loading to false, which stops further scroll-triggered requests.
            loading = TotalStation != 0;
            Log.i("Genre", "coooooooooool" + jsonArray.length());
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        dialog.setIndeterminate(false);
                        dialog.setMessage(Message_Downloading + TotalStation
                                + " " + Message_stations);
                    } catch (Exception ignored) {

                    }
                }
            });

            // Unlike the full load, there is no Cancel check before this loop; a set flag simply
            // skips the loop and is handled after it.
            for (int i = 0; i < TotalStation && !Cancel; i++) {

                final int progress = (int) (((double) (i) / (double) TotalStation) * 100);
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            dialog.setProgress(progress);
                        } catch (Exception ignored) {

                        }
                    }
                });
                final JSONObject c = jsonArray.getJSONObject(i);

                // Storing each json item in variable
                final int id = c.getInt("id");
                final String station_code = c.getString("station_code");
                final String name = c.getString("name");
                final String slogan = c.getString("slogan");
                final String frequency = c.getString("frequency");
                final String band = c.getString("band");
                final String url = c.getString("url");
                final String twitter_id = c.getString("twitter_id");
                final String logo = c.getString("logo");
                final String location = c.getString("location");
                final String countryCode = c.getString("countryCode");
                final String description = c.getString("description");
                final String email = c.getString("email");
                final String phone = c.getString("phone");
                final String mailing_address = c.getString("mailing_address");
                final String language = c.getString("language");
                final String language_id = c.getString("language_id");
                final String genre_id = c.getString("genre_id");
                final String genre_name = c.getString("genre_name");
                final String region_id = c.getString("region_id");
                final String region_name = c.getString("region_name");
                final String tz = c.getString("tz");
                final String tz_offset = c.getString("tz_offset");
                final String content_classification = c.getString("content_classification");
                final JSONArray listenerArray = c.getJSONArray("listen");
                final ArrayList<Stream> londs = new ArrayList<>();
                for (int j = 0; j < listenerArray.length(); j++) {
                    final JSONObject listenObject = listenerArray.getJSONObject(j);
                    final int link_id = listenObject.getInt("link_id");
                    final String listen_url = listenObject.getString("listen_url");
                    final String bitrate = listenObject.getString("bitrate");
                    final String media_type = listenObject.getString("media_type");
                    final String is_direct = listenObject.getString("is_direct");
                    final boolean STATION_ADDED_TO_FAV_LIST = Database.isStationInFavList(context, station_code, link_id);
                    final Stream stream = new Stream(link_id, listen_url, bitrate, media_type, is_direct, STATION_ADDED_TO_FAV_LIST);
                    londs.add(stream);
                }

                final StationV2 s1 = new StationV2(id, station_code, name, slogan, frequency, band, url, twitter_id, logo, location, countryCode, description, email, phone,
                        mailing_address, language, language_id, genre_id, genre_name, region_id, region_name, tz, tz_offset, content_classification, londs, null);
                if (londs.size() > 0)
                    pageStations.add(s1);
            }
            if (dialog != null)
                dialog.dismiss();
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

        // A cancelled page discards pageStations, so nothing is appended.
        if (Cancel) {
            CancelOperation2(Database.Error08);
            return;
        }
        try {
            Log.i("onPostExecute station  ", "Done:" + Stations.size());
            // Error15 is shown only when nothing was loaded at all. An empty later page after
            // earlier ones ends paging without any message.
            if (Stations.size() == 0 && pageStations.isEmpty()) {

                CancelOperation2(Database.Error15);
            }
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (!Database.isNetworkAvailable(cm)) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            CancelOperation2(Database.Error01);
                        } catch (Exception ignored) {

                        }
                    }
                });
            } else {
                // Appending and notifying happen together on the UI thread. This relies on
                // itemViewStation already having been created by the first download or by restore.
                // Example: 20 listed stations plus a page of 20 with 2 streamless entries gives
                // 38.
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {

                            progressBar_Loader.setVisibility(View.GONE);
                            Stations.addAll(pageStations);
                            itemViewStation.notifyDataSetChanged();
                        } catch (Exception ignored) {

                        }
                    }
                });
            }

            if (dialog != null)
                dialog.dismiss();

        } catch (Exception ignored) {

        }
    }

    /**
     * Loads the regions into the horizontal list.
     */
    private void regionsLoader() {
        taskRegions()
                .addOnSuccessListener(new OnSuccessListener<ArrayList<Region>>() {
                    @Override
                    public void onSuccess(ArrayList<Region> regions) {
                        // The adapter is given the list returned by taskRegions, which is the
                        // Regions field, so click positions index the same list.
                        RegionsAdapter adapter = new RegionsAdapter(context, regions);
                        recycler_view_list.setAdapter(adapter);


                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    /**
     * Runs on the single-thread executor and always requests page 0 of the regions for Country_id.
     * A null response or missing "regions" array throws, which fails the task. One region that
     * fails to parse is logged and skipped, and the loop also stops when Cancel is true.
     */
    private Task<ArrayList<Region>> taskRegions() {
        return Tasks.call(mExectuor, () -> {
            // Regions are requested by Country_id, always from the first page.
            final JSONObject jObj = Database.getJson(Database.RegionsURL2, "Country_id", Country_id, 0);
            final JSONArray jsonArray = jObj.getJSONArray("regions");
            final int totalRegion = jsonArray.length();
            Log.e("taskRegions", Database.GetCurrentAvailableLanguage() + " " + totalRegion);
            Region region;

            // Regions always holds at least the "all stations" entry, so subList(1, size) is
            // valid. With 6 entries, indices 1 to 5 are removed and index 0 is kept.
            Regions.subList(1, Regions.size()).clear();
            for (int i = 0; i < totalRegion && !Cancel; i++) {

                final JSONObject c;


                try {
                    Log.e("taskRegions2", "here");
                    c = jsonArray.getJSONObject(i);
                    String region_id = c.getString("region_id");
                    String country_id = c.getString("country_id");
                    String nb_city = c.getString("NBCities");
                    String region_name = c.getString("region");
                    Log.i("Region ", region_name + " Country " + country_id + " Region " + region_id + " NBCities :" + nb_city);
                    region = new Region(region_id, country_id, region_name, nb_city);
                    Regions.add(region);


                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
            // Returns the shared list rather than a copy, so the adapter and the click listener
            // see the same entries.
            return Regions;
        });
    }


}
