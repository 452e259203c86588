/*
 * Shows trending radio stations for the country returned by Database.getSavedCountryTrending,
 * loaded one page at a time on background threads, above a horizontal row of city labels that
 * filter the list. onCreateView either restores the station list, city list and page number from
 * saved state or starts DownloadStations_Thread for the first page. Scrolling down to the last row
 * while the all-regions label is selected increments Page and starts DownloadStations_Thread2 for
 * the next page. Both downloads turn each JSON station into a StationV2 with its streams, collect
 * distinct cities into FiltredRegions and pass the results to the UI thread with runOnUiThread. A
 * failure on the first page goes to CancelOperation and a failure on a later page goes to
 * CancelOperation2, and both clear the static Cancel flag that the parsing loops check.
 */
package com.JaltaVik.cloudradioPro.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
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
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DailyTrendingFragment extends Fragment implements AbsListView.OnScrollListener {

    /**
     * Static, so every instance shares it; onCreateView sets it to the current activity, and the
     * background threads use it for Database calls, toasts and the connectivity service.
     */
    static Context context;
    ProgressBar progressBar_Loader, progressbar;
    TextView textView_Error, TextView_empty_trending;
    /**
     * Static flag read by both parsing loops before and after each station; CancelOperation and
     * CancelOperation2 set it back to false at their end.
     */
    static boolean Cancel;
    ProgressDialog dialog = null;
    Intent intent;
    String CountryCode, Genre;
    JSONObject jObj = null;
    JSONObject jsonObjectDownload;
    String Message_stations, Message_Downloading ,last_stations,network;
    Button button_retry_loading;
    private final Handler ProgressHandler = new Handler();
    private RecyclerViewRegionAdapter adapter;
    /**
     * Page number sent to Database.getJson; it is incremented before each scroll-triggered fetch
     * and survives recreation through the "Page" key in the saved state.
     */
    int Page = 0;
    /**
     * Labels for the region row: index 0 is the all-regions entry, and every later entry is a
     * distinct, non-blank city taken from downloaded stations.
     */
    ArrayList<String> FiltredRegions;

    /**
     * True while the all-regions label is selected; both scroll listeners load more pages only in
     * that state, so a filtered list is never extended.
     */
    private boolean selectedFirst;
    LinearLayoutManager mLayoutManager;
    /**
     * Snapshot of the layout manager taken in onScrolled to decide whether the last row is on
     * screen.
     */
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * Total row count seen at the last page bump in onScroll; a page is counted as loaded only
     * when totalItemCount grows past it.
     */
    private int previousTotal = 0;
    private final int visibleThreshold = 10;
    /**
     * True when another page may be requested; onScrolled clears it before a fetch starts, and
     * each download sets it to whether the page it received had any stations.
     */
    private boolean loading = true;
    String Continent;
    static int Swither;
    /**
     * Thread for the first-page download, kept so that a tap on the trending panel cannot start a
     * second one while it is still alive.
     */
    private Thread T;
    private LinearLayout LinearLayoutTrending, LinearLayoutMore;
    /**
     * Stations holds every downloaded station in arrival order; StationList is whichever list is
     * on screen, either the full list or the result of filter.
     */
    ArrayList<StationV2> Stations ;
    private List<StationV2> StationList ;
    /**
     * Static so that the static NotifyListView can refresh the station adapter from any thread
     * callback.
     */
    static ItemViewStationV2 itemViewStation;
    RecyclerView recyclerView ;
    Long last_time_stamp = 0L;
    SwipeRefreshLayout swipeRefreshLayout_no_internet;
    RecyclerView recycler_view_list;
    static SingleListViewStation2 singleListViewStation2;
    SwipeRefreshLayout swipeRefreshLayout;

    public DailyTrendingFragment() {

    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.fragment_daily_trending, container, false);
        // Later background work reads the static context, so it has to be set before any download
        // thread starts.
        context = getActivity();
        this.jsonObjectDownload = new JSONObject();
        Message_Downloading=getResources().getString(R.string.Message_Downloading);
        Message_stations=getResources().getString(R.string.Message_stations);
        Stations = new ArrayList<>();
        StationList = new ArrayList<>();
        recyclerView= (RecyclerView) view.findViewById(R.id.recyclerview);
        recycler_view_list=(RecyclerView) view.findViewById(R.id.recycler_view_list);
        LinearLayoutMore = (LinearLayout) view.findViewById(R.id.LinearLayoutMore);

        // After recreation, the saved station list and the saved city labels rebuild both adapters
        // directly, so the Stations.size() check further down skips the network fetch.
        if(savedInstanceState!=null){
            // The key "listview_state" must match the key used in onSaveInstanceState.
            Stations = savedInstanceState.getParcelableArrayList("listview_state");
            if (Stations != null) {
                itemViewStation = new ItemViewStationV2(getActivity(),context, Stations);
                recyclerView.setAdapter(itemViewStation);
            }

            FiltredRegions = savedInstanceState.getStringArrayList("FiltredRegions");
            if (FiltredRegions != null) {
                adapter= new RecyclerViewRegionAdapter(context, FiltredRegions);
                adapter.setClickListener(new RecyclerViewRegionAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Position 0 is the all-regions label: selecting it restores the full list
                        // and turns paging back on; any other position filters by that label's
                        // text.
                        if(position == 0){
                            StationList = Stations;
                            selectedFirst = true;
                            itemViewStation = new ItemViewStationV2(getActivity(),context, Stations);
                            recyclerView.setAdapter(itemViewStation);
                        }else{
                            filter(adapter.getItem(position));
                        }

                    }
                });
                recycler_view_list.setAdapter(adapter);
            }
            // Defaults to 0 when no page number was saved, which matches a fresh start.
            Page = savedInstanceState.getInt("Page", 0);

        }
        dialog = new ProgressDialog(context, R.style.DialogBoxStyle);
        progressBar_Loader = (ProgressBar) view.findViewById(R.id.progressBar_Loader);
        progressbar = (ProgressBar) view.findViewById(R.id.progressbar);

        textView_Error = (TextView) view.findViewById(R.id.textView_Error);
        TextView_empty_trending = (TextView) view.findViewById(R.id.TextView_empty_trending);
        LinearLayoutTrending = (LinearLayout) view.findViewById(R.id.LinearLayoutTrending);
        // Tapping the trending panel, which holds the loading or error text, runs the first-page
        // download again.
        LinearLayoutTrending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores the tap while the previous download thread is still running, so two
                // loads cannot write into Stations together.
                if (T != null && T.isAlive()) {
                    return;
                }
                StartUpDialog();
                T = new Thread(new Runnable() {
                    public void run() {
                        DownloadStations_Thread();
                    }
                });
                if (T != null && !T.isAlive()) {
                    T.start();
                }
            }
        });
        // From here FiltredRegions holds the all-regions entry at index 0. The region click
        // handlers treat position 0 as "show everything".
        if (this.FiltredRegions == null) {
            this.FiltredRegions = new ArrayList<String>();
            this.FiltredRegions.add(0, getString(R.string.all_regions));
        }
        // Paging starts enabled, because the all-regions entry at index 0 is the starting
        // selection.
        this.selectedFirst = true;
        // Horizontal layout for the single row of region labels.
        LinearLayoutManager horizontalLayoutManagaer=new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recycler_view_list.setLayoutManager(horizontalLayoutManagaer);

        button_retry_loading=(Button)view.findViewById(R.id.button_retry_loading);
        // The retry button appears only through CancelOperation2, after a later page has failed;
        // it hides the error and shows the bottom loader before retrying.
        button_retry_loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView_Error.setVisibility(View.GONE);
                LinearLayoutMore.setVisibility(View.VISIBLE);
                progressBar_Loader.setVisibility(View.VISIBLE);
                button_retry_loading.setVisibility(View.GONE);
                new Thread(new Runnable() {
                    public void run() {
                        // Page is not changed here, so the page number that failed is requested
                        // again.
                        DownloadStations_Thread2();
                    }
                }).start();
            }
        });

        Log.i("Stations","SIZE = "+Stations.size());
        // An empty list means nothing was restored, so the first page is fetched; restored
        // stations are shown as they are.
        if (Stations.size() == 0 ) {
            StartUpDialog();
            T = new Thread(new Runnable() {
                public void run() {
                    DownloadStations_Thread();
                }
            });
            if (T != null && !T.isAlive()) {
                T.start();
            }
        }

        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
         recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
                 Log.e("loading", "" + loading);
                // Reacts only to downward scrolls (dy > 0) and only while the all-regions label is
                // selected.
                if(dy > 0 && selectedFirst) {
                    //Call Load More Stations
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    if (loading) {

                        // Fires once the last row is on screen: for example, 10 rows on screen
                        // starting at position 40 out of 50 gives 40 + 10 >= 50.
                        // Utils.MAXPAGETOLOAD caps how far Page can grow.
                        if (visibleItemCount + pastVisiblesItems >= totalItemCount && Page < Utils.MAXPAGETOLOAD) {
                            // Cleared before the thread starts so that further scroll events do
                            // nothing until the download sets loading again; a page with no
                            // stations leaves it false, which ends paging.
                            loading = false;
                            // Incremented before the fetch, because DownloadStations_Thread2 reads
                            // Page when it builds the request.
                            Page++;
                            Log.e("onScroll COND1 -> page", "" + Page);
                            Log.v("...", "Last Item Wow !");
                            LinearLayoutMore.setVisibility(View.VISIBLE);
                            progressBar_Loader.setVisibility(View.VISIBLE);
                            new Thread(new Runnable() {
                                public void run() {
                                    DownloadStations_Thread2();
                                }
                            }).start();
                        }
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            Log.i("Step1","VISBLE");
        } else {
            Log.i("Step1","NOOOOOOOOT VISBLE");
        }

    }


    /**
     * Shows the panel that holds the loading and error text and acts as the tap-to-reload target.
     */
    private void StartUpDialog() {
        LinearLayoutTrending.setVisibility(View.VISIBLE);
    }

    /**
     * Refreshes the shared station adapter and does nothing when no adapter has been built yet;
     * DownloadStations_Thread2 calls it on the UI thread after each added station.
     */
    public static void NotifyListView() {
        if (itemViewStation != null) {
            itemViewStation.notifyDataSetChanged();
        }

    }


    // Save the listview state (orientation change , tab swipe, etc)
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // Save the listview state (orientation change , tab swipe, etc)
        state.putParcelableArrayList("listview_state", Stations);
        // The keys here must match the keys read back in onCreateView; Page is saved so that
        // scrolling continues from the same page after recreation.
        state.putStringArrayList("FiltredRegions", FiltredRegions);
        state.putInt("Page", Page);

        // Shows the number of saved region labels, including the all-regions entry.
        Toast.makeText(context, "DataSAVED:"+FiltredRegions.size(), Toast.LENGTH_LONG).show();
    }

    /**
     * First-page download, run on a background thread. It is synchronized on the fragment, so it
     * never overlaps DownloadStations_Thread2. Parsed stations are appended to Stations from this
     * thread, and the adapters are built afterwards on the UI thread.
     */
    private synchronized void DownloadStations_Thread() {

        // View changes are posted with runOnUiThread because this method runs off the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                /*********** Display Downloading Message *********/
                TextView_empty_trending.setText(R.string.loading_daily_trending);
            }
        });

        try {
            CountryCode = Database.getSavedCountryTrending(context);
            // Requests the trending list for the saved country at the current Page; a null reply
            // is reported as Error16 without touching Stations.
            jObj = Database.getJson(Database.trendingURL, "CountryCode", CountryCode, Page);
            if (jObj == null) {
                CancelOperation(Database.Error16);
                return;
            } else {

                JSONArray json = jObj.getJSONArray("Station");
                final int TotalStation = json.length();

                // An empty page leaves loading false, so onScrolled requests no further pages.
                loading = TotalStation != 0;
                Log.i("Genre", "coooooooooool" + json.length());
                int i = 0;
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            if (dialog != null) {
                                dialog.setIndeterminate(false);
                                // The message joins the two string resources around the count, for
                                // example the downloading text, then 25, then the stations text.
                                dialog.setMessage(Message_Downloading+TotalStation+" "+Message_stations);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });

                // A Cancel set before parsing starts aborts the load with Error08 and adds no
                // stations.
                if (Cancel) {
                    CancelOperation(Database.Error08);
                    return;
                } else {

                    // Cancel is checked before each station, so a cancel that arrives mid-page
                    // keeps the stations already parsed and then reaches the Error08 branch below.
                    while ((i < TotalStation) && !Cancel) {
                        // Percentage of stations done before this one: i = 3 of 8 gives 37.5,
                        // which truncates to 37. The value stays below 100 inside the loop.
                        final int progress = (int) ((i / (double) TotalStation) * 100);
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    if (dialog != null) {
                                        dialog.setProgress(progress);
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        });
                        JSONObject jsonCountry = json.getJSONObject(i);

                        Log.e("jsonCountry","" +jsonCountry);
                        // getInt and getString throw when a key is missing, so one incomplete
                        // station ends the whole page through the generic catch as Error17.
                        int id = jsonCountry.getInt("id");
                        String station_code = jsonCountry.getString("station_code");
                        String new_station = jsonCountry.getString("name");
                        String slogan = jsonCountry.getString("slogan");
                        String frequency = jsonCountry.getString("frequency");
                        String band = jsonCountry.getString("band");
                        String url = jsonCountry.getString("url");
                        String twitter_id = jsonCountry.getString("twitter_id");
                        String logo = jsonCountry.getString("logo");
                        String location = jsonCountry.getString("location");
                        String country_code = jsonCountry.getString("countryCode");
                        String description = jsonCountry.getString("description");
                        String email = jsonCountry.getString("email");
                        String phone = jsonCountry.getString("phone");
                        String mailing_address = jsonCountry.getString("mailing_address");
                        String language = jsonCountry.getString("language");
                        String language_id = jsonCountry.getString("language_id");

                        String genre_id = jsonCountry.getString("genre_id");
                        String genre_name = jsonCountry.getString("genre_name");

                        String region_id = jsonCountry.getString("region_id");
                        String region_name = jsonCountry.getString("region_name");
                        String tz = jsonCountry.getString("tz");
                        String tz_offset = jsonCountry.getString("tz_offset");
                        String content_classification = jsonCountry.getString("content_classification");
                        String city = jsonCountry.getString("city");
                        JSONArray listenArray = jsonCountry.getJSONArray("listen");
                        // New, non-blank cities are appended to the end of the region labels;
                        // duplicates and blank or whitespace-only values are skipped.
                        if (city != null && !city.trim().isEmpty() && !FiltredRegions.contains(city)) {
                            FiltredRegions.add(city);
                        }

                        int link_id;
                        String listen_url;
                        String bit_rate;
                        String media_type;
                        String is_direct;
                        boolean is_favorited;
                        ArrayList<Stream> streamsArrayList = new ArrayList<>();

                        // Each listen entry becomes a Stream, and Database.isStationInFavList
                        // decides its favourite flag by station code and link id.
                        for (int j = 0; j < listenArray.length(); j++) {
                            JSONObject listen = listenArray.getJSONObject(j);
                            link_id = listen.getInt("link_id");
                            listen_url = listen.getString("listen_url");
                            bit_rate = listen.getString("bitrate");
                            media_type = listen.getString("media_type");
                            is_direct = listen.getString("is_direct");
                            is_favorited = Database.isStationInFavList(context, station_code, link_id);
                            Stream stream = new Stream(link_id, listen_url, bit_rate, media_type, is_direct, is_favorited);
                            streamsArrayList.add(stream);
                        }

                        ArrayList<Stream> streams = streamsArrayList;
                        StationV2 station = new StationV2(id, station_code, new_station, slogan, frequency, band, url, twitter_id, logo, location, country_code, description, email, phone, mailing_address, language, language_id, genre_id, genre_name, region_id, region_name, tz, tz_offset, content_classification, streams, null , city ,null );

                        // Stations that have no streams are dropped, so every listed station has
                        // at least one stream.
                        if (streams.size() > 0) {
                            Stations.add(station);
                        }
                        i++;

                    }
                    // Saves whatever was parsed, which can be a partial list when Cancel stopped
                    // the loop early.
                    Utils.saveTrending(context,Stations);
                        /* ------- Dismissing Downloading Message ---------*/
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                LinearLayoutTrending.setVisibility(View.GONE);
                            }
                        });
                        // The dialog is dismissed from this background thread, unlike the other
                        // view changes, which are posted.
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                }
                }

            } catch (IOException e1) {
                Log.i("IOException", "Exception");
                // Network read failures are reported as Error14.
                CancelOperation(Database.Error14);
                return;
            } catch (Exception e) {
                Log.i("GetStations", "Exception:" + e.getMessage());
                // Cancel is set here, but CancelOperation clears it again at its end, so no stale
                // cancel carries into the next load.
                Cancel = true;
                CancelOperation(Database.Error17);
                return;
            }

            // Reached when the loop exited because Cancel became true partway through.
            if (Cancel) {
                CancelOperation(Database.Error08);
            } else {
                try {
                    Log.i("onPostExecute station", "Done:"+Stations.size());
                    // The empty-page message is set here; the block further down repeats it with
                    // red text and the panel visible.
                    if(Stations.size() == 0 ){
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                recycler_view_list.setVisibility(View.GONE);
                                LinearLayoutMore.setVisibility(View.GONE);
                                progressBar_Loader.setVisibility(View.GONE);
                                TextView_empty_trending.setText(R.string.Insufficient_data);
                            }
                        });
                    }
                    final ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    // Connectivity is checked only after a successful download; if it is lost by
                    // now, the first-page failure screen with Error01 replaces the list.
                    if (!Database.isNetworkAvailable(conMgr)) {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    CancelOperation(Database.Error01);
                                } catch (Exception ignored) {
                                }
                            }
                        });
                    } else {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    // The full list becomes the shown list, and a new station
                                    // adapter is built over Stations.
                                    StationList = Stations;
                                    itemViewStation = new ItemViewStationV2(getActivity(),context, Stations);
                                    recyclerView.setAdapter(itemViewStation);

                                    // The region adapter is built only now, after every city of
                                    // the page has been collected into FiltredRegions on the
                                    // background thread.
                                    adapter=new RecyclerViewRegionAdapter(context, FiltredRegions);
                                    adapter.setClickListener(new RecyclerViewRegionAdapter.ItemClickListener() {
                                        @Override
                                        public void onItemClick(View view, int position) {
                                            if(position == 0){
                                                selectedFirst = true;
                                                StationList = Stations;
                                                itemViewStation = new ItemViewStationV2(getActivity(),context, Stations);
                                                recyclerView.setAdapter(itemViewStation);
                                            }else{
                                                filter(adapter.getItem(position));
                                            }

                                        }
                                    });

                                    recycler_view_list.setAdapter(adapter);
                                    recycler_view_list.setVisibility(View.VISIBLE);
                                } catch (Exception ignored) {
                                }
                            }
                        });
                    }

                    // Posted before the empty-list block below, and runOnUiThread runs posted work
                    // in order, so for an empty result the panel is hidden and then shown again
                    // with the red message.
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            LinearLayoutTrending.setVisibility(View.GONE);
                        }
                    });

                    if (Stations.size() == 0) {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                LinearLayoutTrending.setVisibility(View.VISIBLE);
                                recycler_view_list.setVisibility(View.GONE);
                                LinearLayoutMore.setVisibility(View.GONE);
                                progressBar_Loader.setVisibility(View.GONE);
                                progressbar.setVisibility(View.GONE);
                                TextView_empty_trending.setTextColor(getResources().getColor(R.color.red_400));
                                TextView_empty_trending.setText(R.string.Insufficient_data);
                            }
                        });
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                } catch (Exception ignored) {
                }
            }

    }

    /**
     * Keeps the stations whose city (new_station, which the downloads fill from "city") contains
     * the text, ignoring case, and skips stations with no city. It clears selectedFirst so onScroll stops paging while a filter is active. The
     * existing adapter gets the new list; no new adapter is made.
     */
    void filter(String text) {
        // Turns off paging in both scroll listeners until position 0 is selected again.
        this.selectedFirst = false;
        List<StationV2> temp = new ArrayList();
        for (StationV2 d : this.Stations) {
            if(d.new_station != null ) {
                // The match is a case-insensitive substring test, so the label "york" keeps an
                // entry "New York".
                if (d.new_station.toLowerCase().contains(text.toLowerCase())) {
                    temp.add(d);
                    Log.i("filter", d.new_station);
                }
            }
        }
        Log.i("filter", "" + temp.size() + " " + this.Stations.size());
        // Stations itself is left unchanged, so position 0 can bring back the full list.
        this.StationList = temp;
        // Updates the current station adapter in place instead of building a new one.
        itemViewStation.updateList(temp);
    }

    /**
     * AbsListView variant of the paging logic, working in two steps. First, when totalItemCount
     * has grown past previousTotal, the page is counted as arrived and Page moves on. Then, when
     * the end is reached, the next page is fetched. For example, with 20 rows in total, 8 on
     * screen and the first visible at 12, 20 - 8 <= 12 triggers the fetch.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        Log.e("selectedFirst", "" + this.selectedFirst);
        if (this.selectedFirst) {
            // Make sure the row count has incremented.
            Log.e("loading", "" + this.loading);
            // Page increases only when the row count has actually grown, so a fetch that added
            // nothing does not skip a page number.
            if (this.loading && totalItemCount > this.previousTotal) {
                this.loading = false;
                this.previousTotal = totalItemCount;
                this.Page = this.Page + 1;
                Log.e("onScroll COND1 -> page", "" + this.Page);
            }
            // Setting loading to true here means the next call that sees more rows records the new
            // total and advances Page.
            if (!this.loading && totalItemCount - visibleItemCount <= firstVisibleItem) {
                Log.e("onScroll COND2 -> page", "" + this.Page);
                //Call Load More Stations
                loading = true;
                LinearLayoutMore.setVisibility(View.VISIBLE);
                progressBar_Loader.setVisibility(View.VISIBLE);
                new Thread(new Runnable() {
                    public void run() {
                        DownloadStations_Thread2();
                    }
                }).start();

            }
        }
    }

    /**
     * Left empty; only onScroll is needed for paging.
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Loads a further page on a background thread into the existing list, synchronized with
     * DownloadStations_Thread. Unlike the first load, it adds cities and stations on the UI thread
     * one at a time, so the rows already on screen grow while parsing continues. Failures go to
     * CancelOperation2, which keeps the list and offers a retry.
     */
    private synchronized void DownloadStations_Thread2() {

        try {
            CountryCode = Database.getSavedCountryTrending(context);
            jObj = Database.getJson(Database.trendingURL, "CountryCode", CountryCode, Page);
            JSONArray json = jObj.getJSONArray("Station");
            final int TotalStation = json.length();

            // Same rule as the first load: a page with no stations stops further scroll paging.
            loading = TotalStation != 0;
            Log.i("Genre", "coooooooooool" + json.length());
            int i = 0;
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        if (dialog != null) {
                            dialog.setIndeterminate(false);
                            dialog.setMessage(Message_Downloading+TotalStation+" "+Message_stations);

                        }
                    } catch (Exception ignored) {
                    }
                }
            });
            // A Cancel set before parsing starts ends the load with Error08 through
            // CancelOperation2.
            if (Cancel) {
                CancelOperation(Database.Error08);
                return;
            } else {

                // Cancel is checked before each station; stations already posted stay in the list
                // if the loop stops early.
                for (; i < TotalStation && !Cancel; i++) {
                    final int progress = (int) ((i / (double) TotalStation) * 100);
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                if (dialog != null) {
                                    dialog.setProgress(progress);
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    });

                    JSONObject jsonCountry = json.getJSONObject(i);

                    Log.e("jsonCountry","" +jsonCountry);
                    int id = jsonCountry.getInt("id");
                    String station_code = jsonCountry.getString("station_code");
                    String new_station = jsonCountry.getString("name");
                    String slogan = jsonCountry.getString("slogan");
                    String frequency = jsonCountry.getString("frequency");
                    String band = jsonCountry.getString("band");
                    String url = jsonCountry.getString("url");
                    String twitter_id = jsonCountry.getString("twitter_id");
                    String logo = jsonCountry.getString("logo");
                    String location = jsonCountry.getString("location");
                    String country_code = jsonCountry.getString("countryCode");
                    String description = jsonCountry.getString("description");
                    String email = jsonCountry.getString("email");
                    String phone = jsonCountry.getString("phone");
                    String mailing_address = jsonCountry.getString("mailing_address");
                    String language = jsonCountry.getString("language");
                    String language_id = jsonCountry.getString("language_id");

                    String genre_id = jsonCountry.getString("genre_id");
                    String genre_name = jsonCountry.getString("genre_name");

                    String region_id = jsonCountry.getString("region_id");
                    String region_name = jsonCountry.getString("region_name");
                    String tz = jsonCountry.getString("tz");
                    String tz_offset = jsonCountry.getString("tz_offset");
                    String content_classification = jsonCountry.getString("content_classification");
                    String city = jsonCountry.getString("city");
                    JSONArray listenArray = jsonCountry.getJSONArray("listen");

                    // The contains check runs on the UI thread, where FiltredRegions is changed,
                    // so several posts for the same city add it once. Each new city goes to index
                    // 1, after the all-regions entry: for example, [All, Paris] plus Lyon gives
                    // [All, Lyon, Paris].
                    if (city != null && !city.trim().isEmpty()) {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                if (!FiltredRegions.contains(city)) {
                                    FiltredRegions.add(1, city);
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        });
                    }
                    int link_id;
                    String listen_url;
                    String bit_rate;
                    String media_type;
                    String is_direct;
                    boolean is_favorited;
                    ArrayList<Stream> streamsArrayList = new ArrayList<>();

                    for (int j = 0; j < listenArray.length(); j++) {

                        JSONObject listen = listenArray.getJSONObject(j);
                        link_id = listen.getInt("link_id");
                        listen_url = listen.getString("listen_url");
                        bit_rate = listen.getString("bitrate");
                        media_type = listen.getString("media_type");
                        is_direct = listen.getString("is_direct");
                        is_favorited = Database.isStationInFavList(context, station_code, link_id);
                        Stream stream = new Stream(link_id, listen_url, bit_rate, media_type, is_direct, is_favorited);
                        streamsArrayList.add(stream);


                    }
                    ArrayList<Stream> streams = streamsArrayList;
                    StationV2 station = new StationV2(id, station_code, new_station, slogan, frequency, band, url, twitter_id, logo, location, country_code, description, email, phone, mailing_address, language, language_id, genre_id, genre_name, region_id, region_name, tz, tz_offset, content_classification, streams,null,city, null);

                    // Adding to Stations and notifying the adapter in the same UI-thread task
                    // keeps the list and its adapter in step.
                    if (streams.size() > 0) {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                Stations.add(station);
                                NotifyListView();
                            }
                        });
                    }

                }
                /* ------- Dismissing Downloading Message ---------*/
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        LinearLayoutTrending.setVisibility(View.GONE);
                    }
                });
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

        } catch (IOException e1) {
            Log.i("IOException", "Exception");
            // Network read failures on a later page are reported as Error14, with the retry button
            // shown.
            CancelOperation2(Database.Error14);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("GetStations", "Exception:" + e.getMessage());
            // CancelOperation2 clears Cancel again at its end, so this flag does not block the
            // retry.
            Cancel = true;
            CancelOperation2(Database.Error17);
            return;
        }

        // Reached when Cancel stopped the loop partway through.
        if (Cancel) {
            CancelOperation2(Database.Error08);
        } else {
            try {
                Log.i("onPostExecute station", "Done:"+Stations.size());
                if(Stations.size() == 0 ){
                }

                final ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // If connectivity is lost after the download, Error01 is shown with the retry
                // controls.
                if (!Database.isNetworkAvailable(conMgr)) {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                CancelOperation2(Database.Error01);
                            } catch (Exception ignored) {
                            }
                        }
                    });
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                // Hides the bottom loader. The station adapter is not rebuilt
                                // because rows were already added through NotifyListView, but the
                                // region adapter is rebuilt so that cities inserted during this
                                // page appear.
                                StationList = Stations;
                                LinearLayoutMore.setVisibility(View.GONE);
                                progressBar_Loader.setVisibility(View.GONE);

                                adapter=new RecyclerViewRegionAdapter(context, FiltredRegions);
                                adapter.setClickListener(new RecyclerViewRegionAdapter.ItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        if(position == 0){
                                            StationList = Stations;
                                            selectedFirst = true;
                                            itemViewStation = new ItemViewStationV2(getActivity(),context, Stations);
                                            recyclerView.setAdapter(itemViewStation);
                                        }else{
                                            filter(adapter.getItem(position));
                                        }

                                    }
                                });

                                recycler_view_list.setAdapter(adapter);
                            } catch (Exception ignored) {
                            }
                        }
                    });
                }

                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        LinearLayoutTrending.setVisibility(View.GONE);
                    }
                });

                if (dialog != null) {
                    dialog.dismiss();
                }

            } catch (Exception ignored) {
            }
        }

    }
    /**
     * Failure handler for a later page. It keeps the loaded stations, hides the trending panel,
     * and shows the bottom strip with the retry button, the message in textView_Error and a toast.
     */
    final void CancelOperation2(String Message) {

        // With no activity attached, no UI is touched, but Cancel is still cleared below.
        if ((getActivity() != null)) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    LinearLayoutTrending.setVisibility(View.GONE);
                }
            });

            if (dialog != null) {
                dialog.dismiss();
            }

            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        // Database.ServerSwitcher is called before the message is shown, on every
                        // failure that reaches this handler.
                        Database.ServerSwitcher(context);
                        LinearLayoutMore.setVisibility(View.VISIBLE);
                        button_retry_loading.setVisibility(View.VISIBLE);
                        progressBar_Loader.setVisibility(View.GONE);
                        Toast.makeText(context, Message, Toast.LENGTH_LONG).show();

                        textView_Error.setVisibility(View.VISIBLE);
                        textView_Error.setText(Message);

                    } catch (Exception ignored) {
                    }
                }
            });
        }
        // Cleared on every path so that the next download does not stop at its first Cancel check.
        Cancel = false;
    }

    /**
     * Failure handler for the first page. It hides the region row and the bottom loaders, then
     * shows the message in red in the trending panel with the slide-down hint, and tapping that
     * panel reloads.
     */
    final void CancelOperation(String Message) {

        if ((getActivity() != null)) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    LinearLayoutTrending.setVisibility(View.GONE);
                }
            });

            if (dialog != null) {
                dialog.dismiss();
            }

            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        // Database.ServerSwitcher is called before the failure message is shown,
                        // as in CancelOperation2.
                        Database.ServerSwitcher(context);
                        LinearLayoutMore.setVisibility(View.GONE);
                        progressBar_Loader.setVisibility(View.GONE);
                        Toast.makeText(context, Message, Toast.LENGTH_LONG).show();

                        TextView_empty_trending.setVisibility(View.VISIBLE);
                        LinearLayoutTrending.setVisibility(View.VISIBLE);
                        recycler_view_list.setVisibility(View.GONE);
                        LinearLayoutMore.setVisibility(View.GONE);
                        progressBar_Loader.setVisibility(View.GONE);
                        progressbar.setVisibility(View.GONE);
                        // The red color and the added restart hint mark this as a failed first
                        // load, not an empty one.
                        TextView_empty_trending.setTextColor(getResources().getColor(R.color.red_400));
                        TextView_empty_trending.setText(Message+" \n"+getString(R.string.slide_down_restart));
                    } catch (Exception ignored) {
                    }
                }
            });
        }
        // Cleared on every path, including when no activity is attached, so the next load starts
        // uncancelled.
        Cancel = false;
    }

}
