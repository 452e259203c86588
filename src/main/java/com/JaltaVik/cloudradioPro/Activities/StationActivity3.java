/*
 * Lists radio stations for a region or a city from a paged JSON service, with a horizontal city
 * filter above the list. onCreate reads the region and city extras and builds the views. It then
 * starts DownloadStations_Thread on a new thread for the first page, and loads the cities through
 * a Task on the shared single-thread executor. The first-page loader installs a new adapter over
 * Stations, while scrolling and the retry button run DownloadStations_Thread2, which appends one
 * page. Both loaders share Page, loading, jObj and the static Cancel flag, and report failures
 * through CancelOperation or CancelOperation2.
 */
package com.JaltaVik.cloudradioPro.Activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.adapters.CitiesAdapter;
import com.JaltaVik.cloudradioPro.adapters.DividerItemDecoration;
import com.JaltaVik.cloudradioPro.adapters.ItemViewStationV2;
import com.JaltaVik.cloudradioPro.SingleListViewStation2;
import com.JaltaVik.cloudradioPro.City;
import com.JaltaVik.cloudradioPro.data.StationV2;
import com.JaltaVik.cloudradioPro.data.Stream;
import com.JaltaVik.cloudradioPro.util.Database;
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

import com.JaltaVik.cloudradioPro.BaseActivity;

/**
 * Besides the RecyclerView scroll listener built in onCreate, the class implements
 * AbsListView.OnScrollListener, whose onScroll keeps a second paging scheme based on
 * previousTotal.
 */
public class StationActivity3 extends BaseActivity implements AbsListView.OnScrollListener {
    RecyclerView recyclerView;
    ProgressBar progressBar_Loader;
    String Message_Downloading, Message_stations;
    /**
     * A single worker thread, static and so shared by every instance of this activity;
     * city-loading tasks queue on it one after another.
     */
    private static final Executor mExectuor = Executors.newSingleThreadExecutor();
    /**
     * Static so that NotifyListView can reach it without an instance; it is replaced whenever a
     * first page loads or saved state is restored.
     */
    static ItemViewStationV2 itemViewStation;
    static SingleListViewStation2 singleListViewStation2;
    String Genre;
    Button button_retry_loading;
    TextView textView_Error;
    /**
     * Stations collected across pages. It is replaced by a new list on city selection, appended to
     * from the worker thread by DownloadStations_Thread, and appended to on the UI thread by
     * DownloadStations_Thread2.
     */
    ArrayList<StationV2> Stations;
    /**
     * Created once in onCreate and reused for every full reload; it is dismissed in onPause, in
     * onDestroy and at the end or failure of a download.
     */
    ProgressDialog dialog = null;
    /**
     * Last fetched page response. When both region_id and CityCode are non-empty, both requests
     * run and the city response overwrites the region one.
     */
    JSONObject jObj = null;
    private final Handler ProgressHandler = new Handler();
    /**
     * Zero-based page index sent with each station request. It is reset to 0 on city selection,
     * incremented before each scroll-triggered fetch, and saved across recreation.
     */
    int Page = 0;
    static Context context;
    private LinearLayout LinearLayout_noData;
    private Button btn_refresh;
    private int previousTotal = 0;
    private final int visibleThreshold = 10;
    /**
     * Gate for scroll paging. It is cleared when a scroll fetch starts, and each loader sets it to
     * whether the page it received had any stations, so an empty page stops further scroll
     * fetches.
     */
    private boolean loading = true;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Query keys: a non-empty region_id fetches by region and a non-empty CityCode by city.
     * Picking a city clears region_id; picking entry 0 clears CityCode and restores
     * savedRegionCode.
     */
    String region_id, CityCode;
    String bar_title, savedRegionCode;
    LinearLayoutManager mLayoutManager;
    RecyclerView recycler_view_list;
    /**
     * Starts with a synthetic all-stations entry at index 0; taskCities appends the fetched cities
     * to this same list.
     */
    ArrayList<City> Cities;
    /**
     * Static stop flag checked between items by both loaders and by taskCities. The dialog's
     * cancel button and the generic parse-failure branches set it; onCreate, CancelOperation and
     * CancelOperation2 clear it.
     */
    static boolean Cancel;
    private WeakReference<StationActivity3> openActivityWeakRef;

    @Override
    protected void onDestroy() {
        // The dialog belongs to this activity's window, so it is dismissed during teardown; a
        // cache-trimming failure is only logged.
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }

        try {
            Database.trimCache(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save list state
        outState.putParcelableArrayList("listview_state", Stations);
        outState.putInt("Page", Page);
        outState.putInt(" row_index", CitiesAdapter.row_index);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Static hook that refreshes the current station adapter; it does nothing until an adapter has
     * been created.
     */
    public static void NotifyListView() {
        if (itemViewStation != null) {
            itemViewStation.notifyDataSetChanged();
        }
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            Database.trimCache(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // context is static and set by each new instance. The worker threads use it for toasts,
        // favourites lookups and connectivity checks.
        context = this;
        Cancel = false;
        Cities = new ArrayList<>();

        // Index 0 is the all-stations choice; the city click listener treats position 0 as a
        // return to the original region.
        City cityItem = new City("0", "0", getString(R.string.all_stations));
        Cities.add(0, cityItem);
        openActivityWeakRef = new WeakReference<>(this);

        // These two strings bracket the station count in the dialog message, for example
        // Message_Downloading + 25 + " " + Message_stations.
        Message_Downloading = getResources().getString(R.string.Message_Downloading);
        Message_stations = getResources().getString(R.string.Message_stations);

        LinearLayout layout = findViewById(R.id.Container);
        LinearLayout footerLinearLayout = findViewById(R.id.footerLinearLayout);
        if (footerLinearLayout != null) {
            footerLinearLayout.setVisibility(View.GONE);
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The station layout is inflated into the BaseActivity container, and its views are looked
        // up from layout2 below.
        View layout2 = inflater.inflate(R.layout.station_layout2, layout);

        // Replaces the drawer indicator with a navigation click that closes this activity.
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

        // Missing extras fall back to empty keys and the title "Stations". getExtras() itself is
        // used directly, so the intent has to carry an extras bundle.
        CityCode = getIntent().getExtras().getString("city_id") == null ? "" : getIntent().getExtras().getString("city_id");
        region_id = getIntent().getExtras().getString("region_id") == null ? "" : getIntent().getExtras().getString("region_id");
        bar_title = getIntent().getExtras().getString("region_name") == null ? "Stations" : getIntent().getExtras().getString("region_name");
        setTitle(bar_title);

        // Kept so that choosing entry 0 in the city list can return to region-wide results.
        savedRegionCode = region_id;

        recyclerView = layout2.findViewById(R.id.recyclerview);
        // Horizontal manager for the city row; the station list gets a vertical manager further
        // down.
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recycler_view_list = layout2.findViewById(R.id.recycler_view_list);
        recycler_view_list.setLayoutManager(manager);

        progressBar_Loader = layout2.findViewById(R.id.progressBar_Loader);
        textView_Error = layout2.findViewById(R.id.textView_Error);
        button_retry_loading = layout2.findViewById(R.id.button_retry_loading);
        LinearLayout_noData = layout2.findViewById(R.id.LinearLayout_noData);
        btn_refresh = layout2.findViewById(R.id.btn_refresh);

        // On recreation the restored list replaces the empty one, and the Stations.size() check
        // below then skips the first fetch.
        if (savedInstanceState != null) {
            // Retrieve list state and list/item positions
            Stations = savedInstanceState.getParcelableArrayList("listview_state");

            if (Stations != null) {
                Log.i("STATIONS", "" + Stations.size());

                itemViewStation = new ItemViewStationV2(this, context, Stations);
                recyclerView.setAdapter(itemViewStation);
            } else {
                Log.i("STATIONS", "NUUUUUUUUUUL");
            }

            Page = savedInstanceState.getInt("Page");
            CitiesAdapter.row_index = savedInstanceState.getInt(" row_index");
        } else {
            // A fresh start marks the first city row, the all-stations entry, as selected.
            CitiesAdapter.row_index = 0;
        }

        // The listener is registered through a static setter on CitiesAdapter. A tap restarts from
        // page 0 with a fresh list and the blocking dialog. For example, tapping position 3 sets
        // CityCode to that city's id and clears region_id, so only the city query runs.
        CitiesAdapter.setClickListener(new CitiesAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CityCode = Cities.get(position).city_id;
                Page = 0;
                Stations = new ArrayList<>();

                if (position == 0) {
                    CityCode = "";
                    region_id = savedRegionCode;
                } else {
                    region_id = "";
                }

                StartUpDialog();

                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DownloadStations_Thread();
                    }
                });

                thread.start();

            }
        });

        // Retry re-fetches the current Page through the append loader, because CancelOperation2 is
        // what revealed this button after a failed page.
        button_retry_loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                textView_Error.setVisibility(View.GONE);
                progressBar_Loader.setVisibility(View.VISIBLE);
                button_retry_loading.setVisibility(View.GONE);

                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DownloadStations_Thread2();
                    }
                });

                thread.start();
            }
        });

        // The first page is fetched only when nothing was restored. The dialog is shown first so
        // the loader can switch it to a progress bar and update it.
        if (Stations.size() == 0) {
            StartUpDialog();

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    DownloadStations_Thread();
                }
            });

            thread.start();
        }

        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                Log.e("loading", "" + loading);

                // Only downward scrolls (dy > 0) can trigger paging.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // Fires when the last item is visible and fewer than Utils.MAXPAGETOLOAD
                        // pages have been requested. For example, with 20 items and 8 visible
                        // starting at position 12, 8 + 12 = 20 >= 20, so page Page+1 is fetched.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount && Page < Utils.MAXPAGETOLOAD) {
                            // Cleared before the fetch so that further scroll events do not start
                            // duplicate requests; the loader sets it true again only if the page
                            // had stations.
                            loading = false;

                            Page++;
                            Log.e("onScroll COND1 -> page", "" + Page);

                            Log.v("...", "Last Item Wow !");
                            //Do pagination.. i.e. fetch new data
                            progressBar_Loader.setVisibility(View.VISIBLE);
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    DownloadStations_Thread2();
                                }
                            });

                            thread.start();
                        }
                    }
                }
            }
        });

        // Cities load independently of the stations, on the shared executor.
        regionsLoader();
    }

    /**
     * Configures and shows the blocking dialog for a full reload. It starts indeterminate, and
     * DownloadStations_Thread switches it to a 0–100 bar once the station count is known.
     */
    private void StartUpDialog() {
        dialog.setTitle(getResources().getString(R.string.StationActivity_loading));
        dialog.setMessage(getResources().getString(R.string.StationActivity_please_wait));
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setIndeterminate(true);
        dialog.setMax(100);
        dialog.setCancelable(false);
        dialog.setProgress(0);
        // Cancel sets the static flag that the loaders and taskCities check between items, then
        // closes the activity.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                getResources().getString(
                        R.string.StationActivity_Cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        Toast.makeText(
                                context,
                                getResources()
                                        .getString(
                                                R.string.StationActivity_please_wait),
                                Toast.LENGTH_LONG).show();
                        Cancel = true;

                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        finish();
                    }
                });
        dialog.show();
    }

    /**
     * Error path for full reloads, callable from any thread. The dialog is dismissed directly, the
     * view changes are posted to the main thread, and Cancel is reset so later loads are not
     * stopped. messageKind 0 labels the refresh button as a connection failure and 1 as no
     * stations found; any other value leaves the label unchanged.
     */
    final void CancelOperation(String Message, int messageKind) {
        if (dialog != null) {
            dialog.dismiss();
        }

        runOnUiThread(new Runnable() {
            @Override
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
                } catch (Exception ignored) {
                }
            }
        });

        // Runs at once on the calling thread, before the posted UI work has executed.
        Cancel = false;
    }

    /**
     * Error path for page appends. Instead of the empty-state layout, it shows the retry button
     * and puts the message in textView_Error, which the retry click hides again.
     */
    final void CancelOperation2(String Message) {
        if (dialog != null) {
            dialog.dismiss();
        }
        runOnUiThread(new Runnable() {
            @Override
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
     * Fetches the current Page and adds its stations to Stations, then installs a new adapter over
     * the whole list; it serves the first page and each city change. It runs on a worker thread
     * and is synchronized on the activity, so it and DownloadStations_Thread2 never run at the
     * same time for one instance.
     */
    synchronized private void DownloadStations_Thread() {

        // Hides any empty-state view left from a previous failed load.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    LinearLayout_noData.setVisibility(View.GONE);
                } catch (Exception ignored) {
                }
            }
        });
        int id;
        String station_code, name, slogan, frequency, band, url, twitter_id, logo;
        String location, countryCode, description, email, phone, mailing_address;
        String language, language_id, genre_id, genre_name, station_region_id, region_name, tz, tz_offset, content_classification;

        try {
            String Message = Database
                    .CheckMaintenance(Database.StationsSearch2);

            // A non-empty maintenance message aborts the load after a toast. The dialog is
            // dismissed, but no empty state or error label is shown.
            if (Message.length() > 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            Toast.makeText(context, Message,
                                    Toast.LENGTH_LONG).show();
                        } catch (Exception ignored) {
                        }
                    }
                });

                if (dialog != null) {
                    dialog.dismiss();
                }

                return;
            }

            // Region and city are checked separately. If neither key is set, jObj keeps the
            // earlier response it held, and it is still null on the very first call, so
            // getJSONArray fails into the generic Exception branch.
            if (!region_id.isEmpty()) {
                jObj = Database
                        .getJson(Database.StationURLByRegion2, "regionCode", region_id, Page);

                if (jObj == null) {
                    CancelOperation(Database.Error16, 0);
                    return;
                }
            }
            if (!CityCode.isEmpty()) {
                jObj = Database
                        .getJson(Database.StationURLByCity2, "CityCode", CityCode, Page);

                if (jObj == null) {
                    CancelOperation(Database.Error16, 0);
                    return;
                }
            }

            JSONArray jsonArray = jObj.getJSONArray("Station");

            final int TotalStation = jsonArray.length();

            // An empty page leaves loading false, which stops scroll paging.
            loading = TotalStation != 0;

            Log.i("Genre", "coooooooooool" + jsonArray.length());

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        dialog.setIndeterminate(false);
                        dialog.setMessage(Message_Downloading + TotalStation + " "
                                + Message_stations);
                    } catch (Exception ignored) {
                    }
                }
            });

            for (int i = 0; i < TotalStation; i++) {

                // Checked once per station, so a cancel stops within one item; stations already
                // parsed stay in the list.
                if (Cancel) {
                    break;
                }
                // Percent done before this item, for example i = 5 of 20 gives (5/20)*100 = 25.
                // The value never reaches 100 inside the loop.
                final int progress = (int) (((double) i / TotalStation) * 100);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dialog.setProgress(progress);
                        } catch (Exception ignored) {
                        }
                    }
                });

                // Every field below is required. A missing key throws JSONException, which lands
                // in the generic catch as Error17 and ends the whole page.
                JSONObject Content = jsonArray.getJSONObject(i);

                id = Content.getInt("id");

                station_code = Content.getString("station_code");
                name = Content.getString("name");
                slogan = Content.getString("slogan");
                frequency = Content.getString("frequency");
                band = Content.getString("band");
                url = Content.getString("url");
                twitter_id = Content.getString("twitter_id");
                logo = Content.getString("logo");
                location = Content.getString("location");
                countryCode = Content.getString("countryCode");
                description = Content.getString("description");
                email = Content.getString("email");
                phone = Content.getString("phone");
                mailing_address = Content.getString("mailing_address");
                language = Content.getString("language");
                language_id = Content.getString("language_id");
                genre_id = Content.getString("genre_id");
                genre_name = Content.getString("genre_name");

                station_region_id = Content.getString("region_id");
                region_name = Content.getString("region_name");

                tz = Content.getString("tz");
                tz_offset = Content.getString("tz_offset");
                content_classification = Content.getString("content_classification");

                JSONArray listen = Content.getJSONArray("listen");

                //Listen Section
                ArrayList<Stream> Listen = new ArrayList<>();

                for (int j = 0; j < listen.length(); j++) {
                    JSONObject element = listen.getJSONObject(j);

                    int link_id = element.getInt("link_id");
                    String listen_url = element.getString("listen_url");
                    String bitrate = element.getString("bitrate");
                    String media_type = element.getString("media_type");
                    String is_direct = element.getString("is_direct");

                    // Favourite state is looked up per stream, keyed by the station code and
                    // link_id.
                    boolean Favorite2 = Database.isStationInFavList(context, station_code, link_id);

                    Stream listenX = new Stream(link_id, listen_url, bitrate, media_type, is_direct, Favorite2);
                    Listen.add(listenX);
                }

                StationV2 StationX = new StationV2(id, station_code, name, slogan, frequency, band, url, twitter_id, logo,
                        location, countryCode, description, email, phone, mailing_address, language, language_id, genre_id, genre_name,
                        station_region_id, region_name, tz, tz_offset, content_classification, Listen, null);

                // Stations without any stream are not added.
                if (Listen.size() > 0) {
                    Stations.add(StationX);
                }
            }

            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (IOException ex) {
            Log.i("IOException", "Exception");
            CancelOperation(Database.Error14, 0);
            return;
        } catch (Exception e) {
            Log.i("GetStations", "Exception");
            StationActivity3.Cancel = true;
            CancelOperation(Database.Error17, 0);
            return;

        }

        try {

            Log.i("onPostExecute station  ", "Done:" + Stations.size());
            // An empty result shows the no-stations state (kind 1), then still continues to the
            // network check and the adapter swap below.
            if (Stations.size() == 0) {

                runOnUiThread(() -> progressBar_Loader.setVisibility(View.GONE));

                CancelOperation(Database.Error15, 1);

            }
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Without a network the connection error is shown instead of the list.
            if (!Database.isNetworkAvailable(cm)) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            CancelOperation(Database.Error01, 0);
                        } catch (Exception ignored) {
                        }
                    }
                });

            } else {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A new adapter over the whole Stations list replaces any previous
                            // one, and the static field lets NotifyListView reach it.
                            itemViewStation = new ItemViewStationV2(StationActivity3.this, context, Stations);
                            recyclerView.setAdapter(itemViewStation);
                        } catch (Exception ignored) {
                        }
                    }
                });

            }

            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Append loader used by scrolling and retry. It parses the current Page into the local
     * pageStations list, adds that list to Stations on the UI thread, and notifies the existing
     * adapter. Errors go through CancelOperation2, so the retry button can re-run this same page.
     */
    synchronized private void DownloadStations_Thread2() {

        int id;
        String station_code, name, slogan, frequency, band, url, twitter_id, logo;
        String location, countryCode, description, email, phone, mailing_address;
        String language, language_id, genre_id, genre_name, station_region_id, region_name, tz, tz_offset, content_classification;
        final ArrayList<StationV2> pageStations = new ArrayList<>();

        try {
            String Message = Database
                    .CheckMaintenance(Database.StationsSearch2);

            // A maintenance message goes to the retry error view, so it stays visible next to the
            // retry button.
            if (Message.length() > 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            CancelOperation2(Message);
                        } catch (Exception ignored) {

                        }
                    }
                });

                if (dialog != null) {
                    dialog.dismiss();
                }

                return;
            }

            if (!region_id.isEmpty()) {
                jObj = Database
                        .getJson(Database.StationURLByRegion2, "regionCode", region_id, Page);

                if (jObj == null) {
                    CancelOperation2(Database.Error16);
                    return;
                }
            }
            if (!CityCode.isEmpty()) {
                jObj = Database
                        .getJson(Database.StationURLByCity2, "CityCode", CityCode, Page);

                if (jObj == null) {
                    CancelOperation2(Database.Error16);
                    return;
                }
            }

            JSONArray jsonArray = jObj.getJSONArray("Station");

            final int TotalStation = jsonArray.length();

            // An empty page leaves loading false, so scrolling stops requesting further pages.
            loading = TotalStation != 0;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        dialog.setIndeterminate(false);
                        dialog.setMessage(Message_Downloading + TotalStation + " "
                                + Message_stations);
                    } catch (Exception ignored) {
                    }
                }
            });

            for (int i = 0; i < TotalStation; i++) {

                if (Cancel) {
                    break;
                }
                final int progress = (int) (((double) i / TotalStation) * 100);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dialog.setProgress(progress);
                        } catch (Exception ignored) {
                        }
                    }
                });

                JSONObject Content = jsonArray.getJSONObject(i);

                id = Content.getInt("id");

                station_code = Content.getString("station_code");
                name = Content.getString("name");
                slogan = Content.getString("slogan");
                frequency = Content.getString("frequency");
                band = Content.getString("band");
                url = Content.getString("url");
                twitter_id = Content.getString("twitter_id");
                logo = Content.getString("logo");
                location = Content.getString("location");
                countryCode = Content.getString("countryCode");
                description = Content.getString("description");
                email = Content.getString("email");
                phone = Content.getString("phone");
                mailing_address = Content.getString("mailing_address");
                language = Content.getString("language");
                language_id = Content.getString("language_id");
                genre_id = Content.getString("genre_id");
                genre_name = Content.getString("genre_name");

                station_region_id = Content.getString("region_id");
                region_name = Content.getString("region_name");

                tz = Content.getString("tz");
                tz_offset = Content.getString("tz_offset");
                content_classification = Content.getString("content_classification");

                JSONArray listen = Content.getJSONArray("listen");

                //Listen Section
                ArrayList<Stream> Listen = new ArrayList<>();

                for (int j = 0; j < listen.length(); j++) {
                    JSONObject element = listen.getJSONObject(j);

                    int link_id = element.getInt("link_id");
                    String listen_url = element.getString("listen_url");
                    String bitrate = element.getString("bitrate");
                    String media_type = element.getString("media_type");
                    String is_direct = element.getString("is_direct");

                    boolean Favorite2 = Database.isStationInFavList(context, station_code, link_id);

                    Stream listenX = new Stream(link_id, listen_url, bitrate, media_type, is_direct, Favorite2);
                    Listen.add(listenX);
                }

                StationV2 StationX = new StationV2(id, station_code, name, slogan, frequency, band, url, twitter_id, logo,
                        location, countryCode, description, email, phone, mailing_address, language, language_id, genre_id, genre_name,
                        station_region_id, region_name, tz, tz_offset, content_classification, Listen, null);

                // Stations without streams are skipped, as in the first-page loader.
                if (Listen.size() > 0) {
                    pageStations.add(StationX);
                }
            }

            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (IOException ex) {
            Log.i("IOException", "Exception");
            CancelOperation2(Database.Error14);
            return;
        } catch (Exception e) {
            Log.i("GetStations", "Exception");
            StationActivity3.Cancel = true;
            CancelOperation2(Database.Error17);
            return;

        }

        try {

            Log.i("onPostExecute station  ", "Done:" + Stations.size());
            // Error15 is reported only when neither earlier pages nor this one produced anything.
            // An empty later page just stops paging through loading.
            if (Stations.size() == 0 && pageStations.isEmpty()) {

                CancelOperation2(Database.Error15);

            }
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (!Database.isNetworkAvailable(cm)) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            CancelOperation2(Database.Error01);
                        } catch (Exception ignored) {
                        }
                    }
                });

            } else {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            progressBar_Loader.setVisibility(View.GONE);
                            // The append happens on the main thread, where the adapter reads the
                            // list. It relies on itemViewStation from an earlier first-page load;
                            // if that is null, the notify throws into the ignored catch after the
                            // items were added.
                            Stations.addAll(pageStations);
                            itemViewStation.notifyDataSetChanged();
                        } catch (Exception ignored) {
                        }
                    }
                });
            }

            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * AbsListView paging: a grown item count means the previous fetch finished, so Page advances
     * and previousTotal records the new size. Near the end, a fetch starts. For example,
     * previousTotal 20 and totalItemCount 40 give Page++ and previousTotal 40; then with 10
     * visible and the first at 30, 40 - 10 <= 30 starts DownloadStations_Thread2.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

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

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    DownloadStations_Thread2();
                }
            });

            thread.start();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * On success, builds the city adapter from the returned list. Task listeners added without an
     * executor run on the main thread, so the RecyclerView is touched there. Failures are dropped,
     * leaving the city row without an adapter.
     */
    private void regionsLoader() {
        taskCities().addOnSuccessListener(new OnSuccessListener<ArrayList<City>>() {
            @Override
            public void onSuccess(ArrayList<City> data) {
                CitiesAdapter citiesAdapter = new CitiesAdapter(context, data);
                recycler_view_list.setAdapter(citiesAdapter);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
            }
        });
    }

    private Task<ArrayList<City>> taskCities() {
        // Runs on the shared single-thread executor. Cities are not paged; the query always asks
        // for page 0.
        return Tasks.call(mExectuor, () -> {

            String city_region_id, city_id, city_name;

            // Uses region_id as it stands when the task runs. A null response throws here and
            // fails the Task, which reaches the empty failure listener.
            JSONObject cityJson = Database
                    .getJson(Database.CitiesURL, "region_id", region_id, 0);

            JSONArray jsonArray = cityJson.getJSONArray("cities");

            int TotalCity = jsonArray.length();

            Database.GetCurrentAvailableLanguage();

            for (int j = 0; j < TotalCity; j++) {

                // Honours the cancel flag between cities; the cities added so far are still
                // returned.
                if (Cancel) {
                    break;
                }

                JSONObject Content = jsonArray.getJSONObject(j);

                city_id = Content.getString("city_id");
                city_region_id = Content.getString("region_id");
                city_name = Content.getString("city");

                Log.i("City ", "" + city_name + " Regio_id " + city_region_id + " City_id " + city_id);

                City cityItem = new City(city_id, city_region_id, city_name);

                // Appends to the activity's own Cities list behind the all-stations entry and
                // returns that same list, so the click listener's Cities.get(position) matches the
                // adapter's rows.
                Cities.add(cityItem);
            }

            return Cities;
        });
    }

}
