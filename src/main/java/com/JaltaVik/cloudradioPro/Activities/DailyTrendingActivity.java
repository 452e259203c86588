/*
 * Lists the trending stations of one chosen country, with a row of city labels above that filters
 * the list. Stations are fetched a page at a time through Database.getJson on worker threads and
 * turned into StationV2 objects with their streams. onCreate either opens a country chooser or
 * calls loadTrending, which runs DownloadStations_Thread on a fresh list; scrolling to the end
 * raises Page and runs DownloadStations_Thread2, which appends. Stations, FiltredRegions, Page,
 * loading and Cancel are shared by the UI thread and these workers, and most view updates are
 * posted with runOnUiThread. Failures end in CancelOperation or CancelOperation2.
 */
package com.JaltaVik.cloudradioPro.Activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.adapters.DividerItemDecoration;
import com.JaltaVik.cloudradioPro.adapters.ItemViewStationV2;
import com.JaltaVik.cloudradioPro.adapters.RecyclerViewRegionAdapter;
import com.JaltaVik.cloudradioPro.SingleListViewStation2;
import com.JaltaVik.cloudradioPro.data.StationV2;
import com.JaltaVik.cloudradioPro.data.Stream;
import com.JaltaVik.cloudradioPro.util.CountryChecker;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.TinyDB;
import com.JaltaVik.cloudradioPro.util.Utils;
import com.bumptech.glide.Glide;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.JaltaVik.cloudradioPro.BaseActivity;

public class DailyTrendingActivity extends BaseActivity implements AbsListView.OnScrollListener {
    /**
     * Set to true by SaveData each time a country is saved; nothing in this class sets it back to
     * false.
     */
    public static boolean countryTrendingHasChanged;
    /**
     * Static so the static NotifyListView can reach the adapter currently bound to recyclerView;
     * every rebind in this class replaces it.
     */
    static ItemViewStationV2 itemViewStation;
    static SingleListViewStation2 singleListViewStation2;
    static int Swither;
    /**
     * Set to this activity in onCreate and used by the worker threads, dialogs and adapters
     * created here.
     */
    static Context context;
    SwipeRefreshLayout swipeRefreshLayout;
    SwipeRefreshLayout swipeRefreshLayout_no_internet;
    String isoTrending;
    /**
     * Progress dialog whose message and progress the download threads update; every access is
     * null-checked and wrapped so a failure there does not stop parsing.
     */
    ProgressDialog dialog = null;
    RecyclerView recyclerView;
    RecyclerView recycler_view_list;
    JSONObject jObj = null;
    /**
     * Checked by both download loops to stop early; the generic exception paths set it, and both
     * CancelOperation methods set it back to false before returning.
     */
    static boolean Cancel;
    private final Handler ProgressHandler = new Handler();

    String Message_Downloading;
    String Message_stations;
    JSONObject jsonObjectDownload;

    TextView TextView_empty_trending;

    Intent intent;

    LinearLayoutManager mLayoutManager;
    int pastVisiblesItems, visibleItemCount, totalItemCount;

    private Spinner spinner_country_choose;
    private TinyDB tinyDB;
    List<String> MyCountry;
    List<String> MyCountryIso;
    /**
     * Zero-based page index sent with every request; SaveData resets it to 0 and the scroll
     * listeners raise it before each appending download.
     */
    int Page = 0;

    private final int visibleThreshold = 10;

    /**
     * Item count recorded at the last page step in onScroll; a larger count means the requested
     * page has arrived.
     */
    private int previousTotal = 0;
    /**
     * In the RecyclerView listener true means another page may be requested; each download sets it
     * to whether its page held any stations, so an empty page stops paging. onScroll reads it the
     * other way round, as a load in flight.
     */
    private boolean loading = true;

    /**
     * The full, unfiltered station list; the first download fills it in place and later pages are
     * appended to it on the UI thread.
     */
    ArrayList<StationV2> Stations;
    String Genre;
    String Continent;

    String network;
    String CountryCode;
    private WeakReference<DailyTrendingActivity> openActivityWeakRef;
    /**
     * The list currently on screen: either Stations itself or the subset chosen by filter.
     */
    private ArrayList<StationV2> StationList;
    /**
     * Labels for the city row. Index 0 holds the all-regions label, which the click handlers treat
     * as "show every station".
     */
    ArrayList<String> FiltredRegions;
    ProgressBar progressBar_Loader, progressbar;
    TextView textView_Error;
    Button button_retry_loading;
    String last_stations;
    Long last_time_stamp = 0L;

    private RecyclerViewRegionAdapter adapter;
    /**
     * True while all regions are shown; filter clears it, the position-0 click sets it again, and
     * onScroll only pages while it is set.
     */
    private boolean selectedFirst;
    /**
     * Thread of the first-page download, kept so a tap on the status area can see whether it is
     * still running.
     */
    private Thread T;
    private LinearLayout LinearLayoutTrending, LinearLayoutMore;
    ImageView imageView_change, imageView_flag_country;
    TextView textView_region_name;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The weak reference lets showAlertDialog check whether this activity is finishing before
        // it builds a dialog.
        context = DailyTrendingActivity.this;
        openActivityWeakRef = new WeakReference<>(this);

        // The container and the footer come from the BaseActivity layout; this screen's own layout
        // is added into the container below.
        LinearLayout container = findViewById(R.id.Container);
        //Hide the footer.
        LinearLayout f = findViewById(R.id.footerLinearLayout);
        if (f != null)
            f.setVisibility(View.GONE);

        LayoutInflater inflater2 = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        // With a non-null root, inflate attaches the layout to the container and returns the
        // container, so the later view.findViewById calls search inside it.
        View view = inflater2.inflate(R.layout.fragment_daily_trending, container);

        // The drawer indicator is swapped for a back arrow that closes this screen.
        navigationDrawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);
        navigationDrawerFragment.mDrawerToggle.setToolbarNavigationClickListener(v -> finish());

        jsonObjectDownload = new JSONObject();
        Message_Downloading = getResources().getString(R.string.Message_Downloading);
        Message_stations = getResources().getString(R.string.Message_stations);

        Stations = new ArrayList<>();
        StationList = new ArrayList<>();
        FiltredRegions = new ArrayList<>();
        FiltredRegions.add(0, getString(R.string.all_regions));

        recyclerView = view.findViewById(R.id.recyclerview);
        recycler_view_list = view.findViewById(R.id.recycler_view_list);
        LinearLayoutMore = view.findViewById(R.id.LinearLayoutMore);

        /*
         * on restore
         */
        if (savedInstanceState != null) {
            // Restores the list saved by onSaveInstanceState and binds it to a new adapter; the
            // bundle may lack the key, hence the null check.
            Stations = savedInstanceState.getParcelableArrayList("listview_state");
            if (Stations != null) {
                itemViewStation = new ItemViewStationV2(this, context, Stations);
                recyclerView.setAdapter(itemViewStation);
            }
            FiltredRegions = savedInstanceState.getStringArrayList("FiltredRegions");
            if (FiltredRegions != null) {
                adapter = new RecyclerViewRegionAdapter(context, FiltredRegions);
                recycler_view_list.setAdapter(adapter);
                // Same handler as the ones built after each download: position 0 rebinds the full
                // Stations list and re-enables paging through selectedFirst, any other position
                // filters by the tapped label.
                adapter.setClickListener(new RecyclerViewRegionAdapter.ItemClickListener() {
                    public void onItemClick(View view, int position) {
                        if (position == 0) {
                            selectedFirst = true;
                            StationList = Stations;
                            itemViewStation = new ItemViewStationV2(DailyTrendingActivity.this, context, Stations);
                            recyclerView.setAdapter(itemViewStation);
                        } else {
                            filter(adapter.getItem(position));
                        }
                    }
                });
            }
        }
        /**
         * ProgressDialog
         */
        dialog = new ProgressDialog(context, R.style.DialogBoxStyle);

        imageView_change = view.findViewById(R.id.imageView_change);
        textView_region_name = view.findViewById(R.id.textView_country_name2);
        imageView_flag_country = view.findViewById(R.id.imageView_flag_country);
        progressBar_Loader = view.findViewById(R.id.progressBar_Loader);
        progressbar = view.findViewById(R.id.progressbar);
        textView_Error = view.findViewById(R.id.textView_Error);

        TextView_empty_trending = view.findViewById(R.id.TextView_empty_trending);
        LinearLayoutTrending = view.findViewById(R.id.LinearLayoutTrending);

        imageView_change.setOnClickListener(v -> showAlertDialog());


        // Tapping the status area starts the first-page download again, for the current Page.
        LinearLayoutTrending.setOnClickListener(v -> {
            // A download still running is not started twice, so the page is not appended again.
            if (T != null && T.isAlive())
                return;
            StartUpDialog();
            /*
             *
             * DownloadStationsTask
             */

            T = new Thread(() -> DownloadStations_Thread());

            if (T != null && !T.isAlive())
                T.start();

        });


        // In the dark theme the change-country icon is tinted white; SRC_ATOP keeps the icon's
        // shape and replaces only its colour.
        if (Utils.isDark(mContext)) {
            //for dark theme
            Drawable drawable = ContextCompat.getDrawable(
                    mContext, R.drawable.ic_add_location_black_24dp);
            drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.white), PorterDuff.Mode.SRC_ATOP));
            imageView_change.setImageDrawable(drawable);
        }


        MyCountry = new ArrayList<>();
        MyCountryIso = new ArrayList<>();

        // each entry is "Country-iso"
        String[] List = getResources().getStringArray(R.array.country_arrays);
        // Each entry is split at its first hyphen, so an entry "France-FR" gives country "France"
        // and iso "fr". Every entry needs a hyphen: with none, substring(0, -1) throws. MyCountry
        // and MyCountryIso stay index-aligned.
        for (String aList : List) {
            String iso = aList.substring(aList.indexOf("-") + 1);
            String country = aList.substring(0, aList.indexOf("-"));
            Log.i("Value", iso + " " + country);
            MyCountry.add(country.trim());
            MyCountryIso.add(iso.trim().toLowerCase());
        }


        /*
         * Load the trending of the saved country, or ask for one
         */
        isoTrending = Database.getSavedCountryTrending(context);
        Log.i("isoTrending", isoTrending);

        // An empty saved code means no country has been chosen yet, so the chooser opens instead
        // of a download.
        if (isoTrending.equals("")) {
            showAlertDialog();
        } else {
            loadTrending();
        }


        // Paging through onScroll is on until a city filter is picked.
        selectedFirst = true;

        // The city filter row scrolls sideways.
        LinearLayoutManager HorizontalLayout = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recycler_view_list.setLayoutManager(HorizontalLayout);


        button_retry_loading = view.findViewById(R.id.button_retry_loading);
        // Retry after a failed page: hides the error, shows the loader and fetches the current
        // Page again through DownloadStations_Thread2, which appends rather than replacing.
        button_retry_loading.setOnClickListener(view1 -> {
            textView_Error.setVisibility(View.GONE);
            LinearLayoutMore.setVisibility(View.VISIBLE);
            progressBar_Loader.setVisibility(View.VISIBLE);
            button_retry_loading.setVisibility(View.GONE);

            Thread mThread = new Thread(() -> DownloadStations_Thread2());
            mThread.start();
        });

        Log.i("Stations", "SIZE = " + Stations.size());

        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        RecyclerView.ItemDecoration divider = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);


        recyclerView.addItemDecoration(divider);

        // Paging for the station list: when a downward scroll reaches the last item, the next page
        // is requested.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                Log.e("loading", "" + loading);

                // Only downward scrolls can reach the end, so upward ones are ignored.
                if (dy > 0) { //check for scroll down
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // The end is reached when the first visible position plus the visible row
                        // count covers every item: 8 rows shown from position 12 of 20 items gives
                        // 20 >= 20.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // Pages stop at Utils.MAXPAGETOLOAD. loading is cleared before the
                            // thread starts so further scroll events do not request the same page
                            // again; the download sets it from the size of the page it gets. After
                            // a failed page it stays false, so only the retry button asks for
                            // more.
                            if (Page < Utils.MAXPAGETOLOAD) {
                                loading = false;
                                Page++;
                                Log.e("onScroll COND1 -> page", "" + Page);
                                Log.v("...", "Last Item Wow !");
                                LinearLayoutMore.setVisibility(View.VISIBLE);
                                progressBar_Loader.setVisibility(View.VISIBLE);

                                Thread mThread = new Thread(() -> DownloadStations_Thread2());
                                mThread.start();

                                //Do pagination.. i.e. fetch new data
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Opens the country chooser: a spinner of every country, preselected by Init. Save stores the
     * choice and reloads; Cancel closes the screen when no country has been saved.
     */
    private void showAlertDialog() {
        LayoutInflater layoutInflaterAndroid = getLayoutInflater();
        @SuppressLint("InflateParams") View view = layoutInflaterAndroid.inflate(R.layout.fragment_trending_country, null);

        tinyDB = new TinyDB(context);

        // Both lists start empty because PopulateCountries appends to them; reusing the lists
        // filled in onCreate would list every country twice.
        MyCountry = new ArrayList<>();
        MyCountryIso = new ArrayList<>();

        spinner_country_choose = view.findViewById(R.id.spinner_country_choose);
        Init();

        // The dialog is only built while the activity still exists and is not finishing.
        if (openActivityWeakRef.get() != null && !openActivityWeakRef.get().isFinishing()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context,
                    R.style.DialogBoxStyle);

            alertDialogBuilder.setView(view);


            // set dialog message
            alertDialogBuilder
                    .setPositiveButton(getString(R.string.btnSave), (dialog, id) -> {

                        // SaveData runs first so the lists, adapters and Page are reset before
                        // loadTrending starts a new download.
                        SaveData();
                        loadTrending();

                        dialog.dismiss();
                    });
            alertDialogBuilder.setNegativeButton(getResources().getString(R.string.btnCancel), (dialog, id) -> {
                dialog.dismiss();

                // Backing out with no saved country leaves nothing to show, so the activity
                // closes.
                if (Database.getSavedCountryTrending(context).equals(""))
                    finish();
            });

            // create alert dialog
            final AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();
        }

    }


    /**
     * Shows the saved country's name and flag, then starts the first-page download on a worker
     * thread.
     */
    private void loadTrending() {

        isoTrending = Database.getSavedCountryTrending(context);
        Log.i("isoTrending2", isoTrending);

        // The saved code must be present in MyCountryIso: FindPos returns -1 otherwise and
        // MyCountry.get(-1) throws.
        int pos = FindPos(MyCountryIso, isoTrending);
        String CountryTrending = MyCountry.get(pos);

        // OR-ing in the underline flag keeps whatever paint flags the view already has.
        textView_region_name.setPaintFlags(textView_region_name.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textView_region_name.setText(CountryTrending);

        //download flag.
        String url = "http://radio-host.example/flags/" + isoTrending.toLowerCase() + ".png";

        // Glide loads the flag asynchronously and shows the default flag drawable until the image
        // arrives.
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.defaut_flag)
                .into(imageView_flag_country);

        // Shows the status area that holds the loading text.
        StartUpDialog();

        //DownloadStationsTask

        // The first page starts a fresh list, so a list restored after rotation is not doubled.
        Stations = new ArrayList<>();
        T = new Thread(() -> DownloadStations_Thread());
        if (!T.isAlive())
            T.start();
    }


    //Position setter
    private void Init() {
        // The spinner lists are filled before any selection is made, so the positions found below
        // exist.
        PopulateCountries();

        // Selection order: the code stored under "trending_country", else the code in
        // CountryChecker's saved info, else CountryChecker.GetCountryCode; if all are empty the
        // spinner keeps its first entry.
        if (!tinyDB.getString("trending_country").equals("")) {
            String Your_country = tinyDB.getString("trending_country");
            int pos = MyCountryIso.indexOf(Your_country);
            spinner_country_choose.setSelection(pos);
        } else {

            String TestCountry = "";

            // Any failure while reading the saved info is swallowed and leaves TestCountry empty,
            // so the next source is tried.
            try {
                // get saved Country Info
                TestCountry = CountryChecker.LoadCountryInfo(context).getCountryCode();
            } catch (Exception e) {
            }

            if (TestCountry.equals(""))
                TestCountry = CountryChecker.GetCountryCode(context);

            if (!TestCountry.trim().equals("")) {
                // Codes are compared in lower case because MyCountryIso holds them lower-cased.
                int pos = MyCountryIso.indexOf(TestCountry.toLowerCase());
                spinner_country_choose.setSelection(pos);
            }

        }
    }

    /**
     * Fills MyCountry and MyCountryIso in the same order, so spinner position i maps to
     * MyCountryIso.get(i), and shows the names in the spinner.
     */
    private void PopulateCountries() {
        // each entry is "Country-iso"
        String[] List = getResources().getStringArray(R.array.country_arrays);

        for (String aList : List) {
            String iso = aList.substring(aList.indexOf("-") + 1);
            String country = aList.substring(0, aList.indexOf("-"));
            Log.i("Value", iso + " " + country);
            MyCountry.add(country.trim());
            MyCountryIso.add(iso.trim().toLowerCase());
        }

        ArrayAdapter<String> aa1 = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, MyCountry);
        aa1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_country_choose.setAdapter(aa1);

    }

    /*
     * Save the chosen trending country and reset the lists
     */
    private void SaveData() {
        // The spinner position indexes MyCountryIso because both lists were filled together in
        // PopulateCountries.
        Log.i("trending_country", MyCountryIso.get(spinner_country_choose.getSelectedItemPosition()));
        tinyDB.putString("trending_country", MyCountryIso.get(spinner_country_choose.getSelectedItemPosition()));
        countryTrendingHasChanged = true;

        /*
         * Re-init
         */

        Stations = new ArrayList<>();
        // Fresh lists, no adapters and page 0 mean the next download starts from an empty list at
        // the first page. The region filter then holds only "all regions".
        Page = 0;
        StationList = new ArrayList<>();
        FiltredRegions = new ArrayList<>();
        FiltredRegions.add(0, getString(R.string.all_regions));

        // Detaching both adapters clears the screen until the next download binds new ones.
        recyclerView.setAdapter(null);
        recycler_view_list.setAdapter(null);


    }

    /**
     * Linear search comparing each element's toString without regard to case. It returns the first
     * match, so with duplicates the lower index wins, and -1 when nothing matches or the list is
     * empty.
     */
    private int FindPos(@NonNull List s, @NonNull String eleme) {
        int Position = -1;
        for (int i = 0; i < s.size(); i++) {
            if (s.get(i).toString().equalsIgnoreCase(eleme)) {
                Position = i;
                return Position;
            }
        }
        return Position;
    }


    /**
     * Looks up a drawable's resource id by name in this package; getIdentifier gives 0 when no
     * drawable has that name.
     */
    public int getDrawable(String name) {

        return context.getResources().getIdentifier(name,
                "drawable", context.getPackageName());
    }


    /**
     * Makes the status area visible; the download methods hide it again when they finish.
     */
    private void StartUpDialog() {

        LinearLayoutTrending.setVisibility(View.VISIBLE);

    }



    /**
     * Refreshes whichever station adapter was bound last and does nothing before one exists.
     * DownloadStations_Thread2 calls it after appending a page.
     */
    public static void NotifyListView() {

        if (itemViewStation != null)
            itemViewStation.notifyDataSetChanged();


    }

    /**
     * Keeps the full list and the city labels so onCreate can rebind both after the activity is
     * recreated; a filtered view is not kept.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // save listview state

        outState.putParcelableArrayList("listview_state", Stations);
        outState.putStringArrayList("FiltredRegions", FiltredRegions);

    }

    /**
     * Downloads the current Page for the saved country, fills Stations in place and then binds the
     * station and city adapters on the UI thread. It runs on a worker thread; being synchronized
     * on the activity, it never runs at the same time as DownloadStations_Thread2.
     */
    private synchronized void DownloadStations_Thread() {


        runOnUiThread(() -> TextView_empty_trending.setText(R.string.loading_daily_trending));

        try {
            int TotalStation = 0;

            CountryCode = Database.getSavedCountryTrending(context);
            /*
             * Get trending stations
             */

            jObj = Database.getJson(Database.trendingURL, "CountryCode", CountryCode, Page);
            // A null reply ends with Error16 before any parsing.
            if (jObj == null) {
                CancelOperation(Database.Error16);
                return;
            }

            JSONArray json_stations = jObj.getJSONArray("Station");

            int sizeLocalRadio = json_stations.length();

            // An empty page turns paging off: the scroll listener only requests more while loading
            // is true.
            loading = sizeLocalRadio != 0;

            Log.i("Genre", "coooooooooool" + json_stations.length());

            TotalStation = sizeLocalRadio;

            int finalTotalStation = TotalStation;
            runOnUiThread(() -> {
                try {
                    if (dialog != null) {
                        dialog.setIndeterminate(false);
                        dialog.setMessage(Message_Downloading + finalTotalStation + " " + Message_stations);
                    }
                } catch (Exception ignored) {
                }
            });

            // if operation is canceled
            if (Cancel) {
                CancelOperation(Database.Error08);
                return;
            }

            // looping through all Stations
            for (int i = 0; i < sizeLocalRadio; i++) {
                // if operation is canceled
                if (Cancel == true)
                    break;


                // Progress is the share of entries already parsed: entry 5 of 20 gives 25, and the
                // last of 20 gives 95, so the loop never sends 100.
                int progress = (int) (((double) i / sizeLocalRadio) * 100.0);

                runOnUiThread(() -> {
                    try {
                        if (dialog != null) {

                            dialog.setProgress(progress);

                        }
                    } catch (Exception ignored) {
                    }
                });


                JSONObject e = json_stations.getJSONObject(i);

                Log.e("jsonCountry", "" + e);

                // Every key is read with getInt or getString, which throw when a key is missing,
                // so one incomplete station ends the whole page in the generic catch with Error17.
                int id = e.getInt("id");
                String station_code = e.getString("station_code");
                String name = e.getString("name");
                String slogan = e.getString("slogan");
                String frequency = e.getString("frequency");
                String band = e.getString("band");
                String url = e.getString("url");
                String twitter_id = e.getString("twitter_id");
                String logo = e.getString("logo");
                String location = e.getString("location");
                String countryCode = e.getString("countryCode");
                String description = e.getString("description");
                String email = e.getString("email");
                String phone = e.getString("phone");
                String mailing_address = e.getString("mailing_address");
                String language = e.getString("language");
                String language_id = e.getString("language_id");
                String genre_id = e.getString("genre_id");
                String genre_name = e.getString("genre_name");
                String region_id = e.getString("region_id");
                String region_name = e.getString("region_name");
                String tz = e.getString("tz");
                String tz_offset = e.getString("tz_offset");
                String content_classification = e.getString("content_classification");
                String city = e.getString("city");


                // Listen
                JSONArray listen = e.getJSONArray("listen");

                // City labels are added as they are met, skipping blank ones and ones already
                // listed.
                if (city != null && !city.trim().isEmpty() && !FiltredRegions.contains(city)) {
                    FiltredRegions.add(city);
                }

                ArrayList<Stream> streams;

                streams = new ArrayList<>();
                for (int n = 0; n < listen.length(); n++) {
                    JSONObject J_listen = listen.getJSONObject(n);
                    int link_id = J_listen.getInt("link_id");
                    String listen_url = J_listen.getString("listen_url");
                    String bitrate = J_listen.getString("bitrate");
                    String media_type = J_listen.getString("media_type");
                    String is_direct = J_listen.getString("is_direct");
                    // Each stream records whether this station code and link id are in the
                    // favourites, looked up once per stream while parsing.
                    boolean isFav = Database.isStationInFavList(context, station_code, link_id);

                    streams.add(new Stream(
                            link_id, listen_url, bitrate, media_type, is_direct, isFav));

                }

                ArrayList<Stream> infos = streams;
                StationV2 station = new StationV2(
                        id,
                        station_code,
                        name,
                        slogan,
                        frequency,
                        band,
                        url,
                        twitter_id,
                        logo,
                        location, countryCode,
                        description,
                        email,
                        phone,
                        mailing_address,
                        language,
                        language_id,
                        genre_id,
                        genre_name,
                        region_id,
                        region_name,
                        tz,
                        tz_offset,
                        content_classification,
                        infos,
                        null,
                        city,
                        null);


                // keep only stations that have streams

                if (infos.size() > 0)
                    Stations.add(station);
            }
            /*
             * Save stations
             */
            Utils.saveTrending(context, Stations);


            // The status area is hidden first; runnables posted later may show it again, and the
            // UI thread runs posted runnables in the order they were posted.
            runOnUiThread(() -> LinearLayoutTrending.setVisibility(View.GONE));

            if (dialog != null)
                dialog.dismiss();

        } catch (IOException e) {
            Log.i("IOException", "Exception");
            // I/O failures map to Error14; anything else, including JSON errors, maps to Error17.
            CancelOperation(Database.Error14);
            return;
        } catch (Exception e) {
            Log.i("GetStations", "Exception:" + e.getMessage());
            Cancel = true;
            CancelOperation(Database.Error17);
            return;
        }

        // if operation is canceled
        if (Cancel) {
            CancelOperation(Database.Error08);
            return;
        }

        try {

            Log.i("onPostExecute station", "Done:" + Stations.size());

            // An empty result hides the city row and the loader and shows the insufficient-data
            // text.
            if (Stations.size() == 0)
                runOnUiThread(() -> {
                    recycler_view_list.setVisibility(View.GONE);
                    LinearLayoutMore.setVisibility(View.GONE);
                    progressBar_Loader.setVisibility(View.GONE);
                    TextView_empty_trending.setText(R.string.Insufficient_data);
                });
            // Network availability is checked after the download; without it Error01 is shown
            // instead of binding the new lists.
            ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            boolean isWifiConn = Database.isNetworkAvailable(connMgr);
            if (!isWifiConn) {
                runOnUiThread(() -> {
                    try {
                        CancelOperation(Database.Error01);
                    } catch (Exception ignored) {
                    }
                });

            } else {
                // show the stations and the region filter
                runOnUiThread(() -> {
                    try {
                        // StationList becomes the same object as Stations, not a copy, so pages
                        // appended to Stations also appear in StationList.
                        StationList = Stations;
                        itemViewStation = new ItemViewStationV2(DailyTrendingActivity.this, context, Stations);
                        recyclerView.setAdapter(itemViewStation);

                        // The city row adapter is rebuilt from FiltredRegions after each
                        // first-page download.
                        adapter = new RecyclerViewRegionAdapter(context, FiltredRegions);
                        adapter.setClickListener(new RecyclerViewRegionAdapter.ItemClickListener() {
                            public void onItemClick(View view, int position) {
                                if (position == 0) {
                                    selectedFirst = true;
                                    StationList = Stations;
                                    itemViewStation = new ItemViewStationV2(DailyTrendingActivity.this, context, Stations);
                                    recyclerView.setAdapter(itemViewStation);
                                } else {
                                    filter(adapter.getItem(position));
                                }
                            }
                        });
                        recycler_view_list.setAdapter(adapter);
                    } catch (Exception ignored) {
                    }
                });

            }

            runOnUiThread(() -> LinearLayoutTrending.setVisibility(View.GONE));

            // Posted after the GONE above, so for an empty result the status area ends up visible,
            // with the red insufficient-data text.
            if (Stations.size() == 0)
                runOnUiThread(() -> {

                    LinearLayoutTrending.setVisibility(View.VISIBLE);
                    recycler_view_list.setVisibility(View.GONE);
                    LinearLayoutMore.setVisibility(View.GONE);
                    progressBar_Loader.setVisibility(View.GONE);
                    progressbar.setVisibility(View.GONE);

                    TextView_empty_trending.setTextColor(getResources().getColor(R.color.red_400));
                    TextView_empty_trending.setText(R.string.Insufficient_data);
                });

            if (dialog != null)
                dialog.dismiss();
        } catch (Exception e) {

        }

    }

    /**
     * Keeps the stations whose new_station contains the tapped label, ignoring case, and hands
     * that subset to the bound adapter; a label "paris" matches "Paris Nord". Stations with a null
     * new_station never match, and clearing selectedFirst stops onScroll paging while filtered.
     */
    void filter(String text) {
        selectedFirst = false;
        ArrayList<StationV2> temp = new ArrayList<>();
        for (StationV2 d : Stations) {
            if (d.new_station != null && d.new_station.toLowerCase().contains(text.toLowerCase())) {
                temp.add(d);
                Log.i("filter", d.new_station);
            }
        }
        Log.i("filter", temp.size() + " " + Stations.size());

        //update recyclerview
        StationList = temp;
        itemViewStation.updateList(temp);
    }


    /**
     * Required by AbsListView.OnScrollListener; changes of scroll state are not acted on.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    // AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


        // Only while all regions are shown: when loading is set and the item count has grown past
        // previousTotal, the page counts as arrived and Page goes up. Once loading is clear and
        // the last row is visible, the next page is fetched. With 30 items, 10 visible and the
        // first visible at 20, 30 - 10 = 20 <= 20 starts a load.
        Log.e("selectedFirst", "" + selectedFirst);

        if (selectedFirst) {

            Log.e("loading", "" + loading);

            // check for changes in datasets, if it is changed - we update previousTotal and totalItem to last index
            if (loading && (totalItemCount > previousTotal)) {
                loading = false;
                previousTotal = totalItemCount;
                Page = Page + 1;

                Log.e("onScroll COND1 -> page", "" + Page);
            }

            // onScroll is triggered each time we scroll the list even if data is not loaded yet and doesn't even fit on the screen
            // (in this case we scroll blank list)
            // Hence we need to see if we need to load more data
            if (!loading && (totalItemCount - visibleItemCount) <= firstVisibleItem) {
                // here we load next set of data
                Log.e("onScroll COND2 -> page", "" + Page);
                loading = true;
                LinearLayoutMore.setVisibility(View.VISIBLE);
                progressBar_Loader.setVisibility(View.VISIBLE);

                Thread mThread = new Thread(() -> DownloadStations_Thread2());

                mThread.start();
            }
        }
    }

    /**
     * Fetches the current Page and appends it. Stations and cities are first collected in local
     * lists on the worker thread, then added to Stations and FiltredRegions in one UI-thread step
     * followed by NotifyListView. A null reply, a parse failure or a missing network ends in
     * CancelOperation2, which leaves the list on screen.
     */
    private synchronized void DownloadStations_Thread2() {

        try {
            int TotalStation = 0;

            CountryCode = Database.getSavedCountryTrending(context);

            /*
             * Get trending stations
             */

            jObj = Database.getJson(Database.trendingURL, "CountryCode", CountryCode, Page);

            if (jObj == null) {
                CancelOperation2(Database.Error16);
                return;
            }

            JSONArray json_stations = jObj.getJSONArray("Station");

            int sizeLocalRadio = json_stations.length();

            // As in the first-page method, an empty page stops further paging.
            loading = sizeLocalRadio != 0;

            Log.i("Genre", "coooooooooool" + json_stations.length());

            TotalStation = sizeLocalRadio;

            int finalTotalStation = TotalStation;
            runOnUiThread(() -> {
                try {
                    if (dialog != null) {
                        dialog.setIndeterminate(false);
                        dialog.setMessage(Message_Downloading + finalTotalStation + " " + Message_stations);
                    }
                } catch (Exception ignored) {
                }
            });

            // if operation is canceled
            if (Cancel) {
                CancelOperation(Database.Error08);
                return;
            }
            // Collected locally so this method changes the shared lists only inside the block it
            // posts to the UI thread.
            final List<String> newCities = new ArrayList<>();
            final List<StationV2> newStations = new ArrayList<>();
            // looping through all Stations
            for (int i = 0; i < sizeLocalRadio; i++) {

                // if operation is canceled
                if (Cancel == true)
                    break;

                int progress = (int) (((double) i / sizeLocalRadio) * 100.0);

                runOnUiThread(() -> {
                    try {
                        if (dialog != null) {

                            dialog.setProgress(progress);

                        }
                    } catch (Exception ignored) {
                    }
                });

                JSONObject e = json_stations.getJSONObject(i);

                Log.e("jsonCountry", "" + e);

                int id = e.getInt("id");
                String station_code = e.getString("station_code");
                String name = e.getString("name");
                String slogan = e.getString("slogan");
                String frequency = e.getString("frequency");
                String band = e.getString("band");
                String url = e.getString("url");
                String twitter_id = e.getString("twitter_id");
                String logo = e.getString("logo");
                String location = e.getString("location");
                String countryCode = e.getString("countryCode");
                String description = e.getString("description");
                String email = e.getString("email");
                String phone = e.getString("phone");
                String mailing_address = e.getString("mailing_address");
                String language = e.getString("language");
                String language_id = e.getString("language_id");
                String genre_id = e.getString("genre_id");
                String genre_name = e.getString("genre_name");
                String region_id = e.getString("region_id");
                String region_name = e.getString("region_name");
                String tz = e.getString("tz");
                String tz_offset = e.getString("tz_offset");
                String content_classification = e.getString("content_classification");
                String city = e.getString("city");


                // Listen
                JSONArray listen = e.getJSONArray("listen");

                // Duplicates are not filtered here; the UI step below skips labels already
                // present.
                if (city != null && !city.trim().isEmpty()) {
                    newCities.add(city);
                }

                ArrayList<Stream> streams;

                streams = new ArrayList<>();
                for (int n = 0; n < listen.length(); n++) {
                    JSONObject J_listen = listen.getJSONObject(n);
                    int link_id = J_listen.getInt("link_id");
                    String listen_url = J_listen.getString("listen_url");
                    String bitrate = J_listen.getString("bitrate");
                    String media_type = J_listen.getString("media_type");
                    String is_direct = J_listen.getString("is_direct");
                    boolean isFav = Database.isStationInFavList(context, station_code, link_id);

                    streams.add(new Stream(
                            link_id, listen_url, bitrate, media_type, is_direct, isFav));

                }

                ArrayList<Stream> infos = streams;
                StationV2 station = new StationV2(
                        id,
                        station_code,
                        name,
                        slogan,
                        frequency,
                        band,
                        url,
                        twitter_id,
                        logo,
                        location, countryCode,
                        description,
                        email,
                        phone,
                        mailing_address,
                        language,
                        language_id,
                        genre_id,
                        genre_name,
                        region_id,
                        region_name,
                        tz,
                        tz_offset,
                        content_classification,
                        infos,
                        null,
                        city,
                        null);


                // keep only stations that have streams

                if (infos.size() > 0)
                    newStations.add(station);
            }


            // New cities go in at index 1, just after all-regions, so their order flips: new
            // labels A then B end up as all-regions, B, A.
            runOnUiThread(() -> {
                LinearLayoutTrending.setVisibility(View.GONE);
                Stations.addAll(newStations);
                NotifyListView();
                for (String newCity : newCities) {
                    if (!FiltredRegions.contains(newCity)) {
                        FiltredRegions.add(1, newCity);
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            });

            if (dialog != null)
                dialog.dismiss();

        } catch (IOException e) {
            Log.i("IOException", "Exception");
            // Same mapping as the first download, Error14 for I/O and Error17 for anything else,
            // both through CancelOperation2 so the stations loaded so far stay on screen.
            CancelOperation2(Database.Error14);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("GetStations", "Exception:" + e.getMessage());
            Cancel = true;
            CancelOperation2(Database.Error17);
            return;

        }

        // if operation is canceled
        if (Cancel) {
            CancelOperation2(Database.Error08);
            return;
        }

        try {

            Log.i("onPostExecute station", "Done:" + Stations.size());

            if (Stations.size() == 0) {

            }

            ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            boolean isWifiConn = Database.isNetworkAvailable(connMgr);
            if (!isWifiConn) {
                runOnUiThread(() -> {
                    try {
                        CancelOperation2(Database.Error01);
                    } catch (Exception ignored) {
                    }
                });

            } else {

                // refresh the region filter
                runOnUiThread(() -> {
                    try {

                        // Hides the page loader and rebuilds the city row so the labels inserted
                        // above show with the usual click handling.
                        StationList = Stations;
                        LinearLayoutMore.setVisibility(View.GONE);
                        progressBar_Loader.setVisibility(View.GONE);

                        adapter = new RecyclerViewRegionAdapter(context, FiltredRegions);
                        adapter.setClickListener(new RecyclerViewRegionAdapter.ItemClickListener() {
                            public void onItemClick(View view, int position) {
                                if (position == 0) {
                                    StationList = Stations;
                                    selectedFirst = true;
                                    itemViewStation = new ItemViewStationV2(DailyTrendingActivity.this, context, Stations);
                                    recyclerView.setAdapter(itemViewStation);

                                } else {
                                    filter(adapter.getItem(position));
                                }
                            }
                        });
                        recycler_view_list.setAdapter(adapter);
                    } catch (Exception ignored) {
                    }
                });

            }


            runOnUiThread(() -> LinearLayoutTrending.setVisibility(View.GONE));

            if (dialog != null)
                dialog.dismiss();
        } catch (Exception e) {

        }

    }


    /**
     * Error path for appended pages: hides the status area and the dialog, then on the UI thread
     * calls Database.ServerSwitcher, shows the message as a toast and in textView_Error, and shows
     * the retry button where the loader was.
     */
    final void CancelOperation2(final String Message) {
        runOnUiThread(() -> LinearLayoutTrending.setVisibility(View.GONE));

        if (dialog != null)
            dialog.dismiss();

        runOnUiThread(() -> {
            try {
                Database.ServerSwitcher(context);

                LinearLayoutMore.setVisibility(View.VISIBLE);
                button_retry_loading.setVisibility(View.VISIBLE);
                progressBar_Loader.setVisibility(View.GONE);

                Toast.makeText(context, Message,
                        Toast.LENGTH_LONG).show();


                textView_Error.setVisibility(View.VISIBLE);
                textView_Error.setText(Message);

            } catch (Exception ignored) {
            }
        });

        // Cancel is cleared on the calling thread at once, before the posted UI block runs, so the
        // next download starts uncancelled.
        Cancel = false;

    }

    /**
     * Error path for the first page: besides the toast, it hides the lists and loaders and turns
     * the status area into a red message with the slide-down-restart hint added.
     */
    final void CancelOperation(final String Message) {
        runOnUiThread(() -> LinearLayoutTrending.setVisibility(View.GONE));

        if (dialog != null)
            dialog.dismiss();

        runOnUiThread(() -> {
            try {
                Database.ServerSwitcher(context);

                LinearLayoutMore.setVisibility(View.GONE);
                progressBar_Loader.setVisibility(View.GONE);

                Toast.makeText(context, Message,
                        Toast.LENGTH_LONG).show();

                TextView_empty_trending.setVisibility(View.VISIBLE);

                // Shown again after the GONE posted at the top of this method, which runs first
                // because posts run in order.
                LinearLayoutTrending.setVisibility(View.VISIBLE);
                recycler_view_list.setVisibility(View.GONE);
                LinearLayoutMore.setVisibility(View.GONE);
                progressBar_Loader.setVisibility(View.GONE);
                progressbar.setVisibility(View.GONE);

                TextView_empty_trending.setTextColor(getResources().getColor(R.color.red_400));
                TextView_empty_trending.setText(Message + " \n" + getString(R.string.slide_down_restart));

            } catch (Exception ignored) {
            }
        });


        Cancel = false;
    }

}
