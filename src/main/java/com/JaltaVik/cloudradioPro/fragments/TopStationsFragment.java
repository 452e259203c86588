/*
 * Shows trending radio stations fetched as paged JSON, plus a horizontal strip of city filters
 * built from the stations' city fields. onCreateView wires the views and, if nothing was restored,
 * starts DownloadStations_Thread on a background thread for the current page; scrolling to the end
 * or pressing retry starts DownloadStations_Thread2 for further pages. Both loaders parse each
 * station and its streams, keep stations that have at least one stream, and post view changes
 * through runOnUiThread. Stations, Page, loading and the static Cancel flag are shared between the
 * UI thread and those workers, and failures go through CancelOperation or CancelOperation2.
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


/**
 * Besides the RecyclerView scroll listener set up in onCreateView, the class carries its own
 * AbsListView.OnScrollListener paging logic in onScroll, which is gated by selectedFirst.
 */
public class TopStationsFragment extends Fragment implements AbsListView.OnScrollListener {

    TextView TextView_empty_trending;
    private LinearLayout LinearLayoutTrending;
    ProgressDialog dialog = null;
    Intent intent;
    SwipeRefreshLayout swipeRefreshLayout_no_internet;
    SwipeRefreshLayout swipeRefreshLayout;
    String network;
    String CountryCode;

    /**
     * Holds the last JSON response parsed by either loader; each download overwrites it, so it
     * only reflects the most recent page.
     */
    JSONObject jObj = null;
    JSONObject jsonObjectDownload;
    /**
     * Master list of every loaded station. The first loader appends to it directly on its worker
     * thread, later pages are appended on the UI thread, and it is written to the saved-state
     * Bundle under "listview_state".
     */
    ArrayList<StationV2> Stations;
    String Message_Downloading;
    String Message_stations;
    RecyclerView recyclerView;
    /**
     * Static fields outlive the fragment instance; itemViewStation is what NotifyListView
     * refreshes, and it is replaced whenever a new station adapter is built.
     */
    static SingleListViewStation2 singleListViewStation2;
    static ItemViewStationV2 itemViewStation;
    /**
     * Set from getActivity() in onCreateView and read by the worker threads for database lookups
     * and the connectivity service.
     */
    static Context context;
    ProgressBar progressBar_Loader;
    TextView textView_Error;
    Button button_retry_loading;
    private final Handler ProgressHandler = new Handler();
    /**
     * Static abort flag checked before and inside both parse loops; an unexpected parse error sets
     * it to true, and both CancelOperation methods reset it to false at their end.
     */
    static boolean Cancel;
    String Genre;

    String Continent;
    String last_stations;
    private Thread T;
    static int Swither;

    private RecyclerViewRegionAdapter adapter;
    /**
     * Points at whatever list is currently shown: the full Stations list, or the subset produced
     * by filter().
     */
    private List<StationV2> StationList;

    LinearLayoutManager mLayoutManager;
    /**
     * Scratch values refreshed by the RecyclerView scroll listener each time it checks whether the
     * last row is visible.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_daily_trending, container, false);

        // Stored in the static field so the background loaders, which have no view of their own,
        // can still reach a Context.
        context = getActivity();
        jsonObjectDownload = new JSONObject();
        Message_Downloading = getResources().getString(R.string.Message_Downloading);
        Message_stations = getResources().getString(R.string.Message_stations);
        Stations = new ArrayList<>();
        StationList = new ArrayList<>();

        // After a configuration change the saved stations come back from the Bundle, so the size
        // check further down skips the network fetch and the list adapter is built at once.
        if (savedInstanceState != null) {
            Stations = savedInstanceState.getParcelableArrayList("listview_state");
        }

        // The loaders only update this dialog's message and percentage, and every finishing or
        // failing path dismisses it when it is not null.
        dialog = new ProgressDialog(context,
                R.style.DialogBoxStyle);
        recyclerView = view.findViewById(R.id.recyclerview);

        progressBar_Loader = view.findViewById(R.id.progressBar_Loader);
        progressbar = view.findViewById(R.id.progressbar);
        textView_Error = view.findViewById(R.id.textView_Error);
        TextView_empty_trending = view.findViewById(R.id.TextView_empty_trending);
        LinearLayoutTrending = view.findViewById(R.id.LinearLayoutTrending);


        // Index 0 of the region list is always the "all regions" entry. Selecting it restores the
        // full list, and both loaders keep cities after it: the first loader appends them, later
        // loads insert them at index 1.
        FiltredRegions = new ArrayList<>();
        FiltredRegions.add(0, getString(R.string.all_regions));
        selectedFirst = true;
        // The city filter strip scrolls horizontally, separate from the vertical station list.
        LinearLayoutManager regionLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recycler_view_list = view.findViewById(R.id.recycler_view_list);
        recycler_view_list.setLayoutManager(regionLayoutManager);

        button_retry_loading = view.findViewById(R.id.button_retry_loading);
        // Retry hides the error text and button, shows the bottom loader and fetches the current
        // Page again through DownloadStations_Thread2. Because Page was already advanced before
        // the failed request, this repeats that same page rather than moving on.
        button_retry_loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView_Error.setVisibility(View.GONE);
                progressBar_Loader.setVisibility(View.VISIBLE);
                button_retry_loading.setVisibility(View.GONE);


                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DownloadStations_Thread2();
                    }
                }).start();


            }
        });


        // Only fetch when nothing was restored; StartUpDialog first makes the full-screen loading
        // panel visible.
        if (Stations.size() == 0) {
            StartUpDialog();


            // T is newly constructed here, so isAlive is false and the start call below always
            // runs.
            T = new Thread(new Runnable() {
                @Override
                public void run() {
                    DownloadStations_Thread();
                }
            });
            if (!T.isAlive()) {
                T.start();
            }

        }


        // The layout manager is kept in a field because the scroll listener reads its child count,
        // item count and first visible position.
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(divider);

        // Restored data is shown immediately with a fresh adapter, and StationList is pointed at
        // it so the shown list matches.
        if (Stations.size() > 0) {
            StationList = Stations;
            itemViewStation = new ItemViewStationV2(getActivity(), context, Stations);
            recyclerView.setAdapter(itemViewStation);
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.e("loading", loading + "");

                // Only downward scrolls (positive dy) can trigger a page load.
                if (dy > 0) //check for scroll down
                {

                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    // loading acts as a gate: it is cleared before a request starts, and the
                    // loader sets it again only if the page it fetched was non-empty. An empty
                    // page therefore stops all further scroll loads.
                    if (loading) {
                        // The end is reached when the visible rows reach the last item. Example:
                        // 10 rows visible starting at position 40 of 50 items gives 10 + 40 >= 50,
                        // so a load starts.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {


                            // Page stops advancing once it reaches Utils.MAXPAGETOLOAD, so
                            // scrolling past that limit fetches nothing more.
                            if (Page < Utils.MAXPAGETOLOAD) {
                                loading = false;
                                Page++;
                                Log.e("onScroll COND1 -> page", "" + Page);
                                Log.v("...", "Last Item Wow !");
                                // The bottom loader stays visible until the page load's success
                                // path or CancelOperation2 hides it.
                                progressBar_Loader.setVisibility(View.VISIBLE);


                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DownloadStations_Thread2();
                                    }
                                }).start();

                            }

                        }
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            Log.i("Step1", "VISBLE");




        } else {
            Log.i("Step1", "NOOOOOOOOT VISBLE");


        }
    }

    /**
     * Shows the full-screen panel whose text the first loader sets to the loading message, and
     * which it hides once parsing ends.
     */
    private void StartUpDialog() {
        LinearLayoutTrending.setVisibility(View.VISIBLE);


    }

    /**
     * Static so code without a fragment reference can refresh the current station adapter; it does
     * nothing before any adapter exists.
     */
    public static void NotifyListView() {
        if (itemViewStation != null) {
            itemViewStation.notifyDataSetChanged();
        }
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The key here must match the one read back in onCreateView.
        savedInstanceState.putParcelableArrayList("listview_state", Stations);

    }


    /**
     * Loads the first page from trendingTopURL, parses it and builds both adapters. It is
     * synchronized on the fragment, as is DownloadStations_Thread2, so the two loaders never run
     * at the same time. Errors end it early through CancelOperation with a specific message:
     * Error16 for no response, Error14 for I/O, Error17 for anything else, Error08 for a cancel,
     * Error01 for no network.
     */
    private synchronized void DownloadStations_Thread() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                TextView_empty_trending.setText(R.string.loading_daily_trending);

            }
        });

        try {

            CountryCode = Database.getSavedCountryTrending(context);


            // The request carries the saved country code and the current Page; a null result is
            // treated as a failure and reported as Error16.
            jObj = Database.getJson(Database.trendingTopURL, "CountryCode", CountryCode, Page);

            if (jObj == null) {
                CancelOperation(Database.Error16);
                return;
            }
            JSONArray jsonStationsList = jObj.getJSONArray("Station");
            int TotalStation = jsonStationsList.length();
            // Paging is switched on only when this page returned stations; zero stations leaves
            // loading false, so scrolling will not request more.
            loading = TotalStation != 0;

            Log.i("Genre", "coooooooooool" + jsonStationsList.length());

            getActivity().runOnUiThread(new Runnable() {
                public void run() {


                    try {
                        if (dialog != null) {
                            dialog.setIndeterminate(false);
                            // The message shows the number of stations in the page, between the
                            // downloading and stations strings.
                            dialog.setMessage(Message_Downloading + TotalStation + " " + Message_stations);

                        }

                    } catch (Exception ignored) {
                    }
                }
            });


            // A cancel raised before parsing starts aborts with Error08.
            if (Cancel) {
                CancelOperation(Database.Error08);
                return;
            }

            // The loop also stops as soon as Cancel becomes true, and the check after the try
            // block then reports Error08.
            for (int i = 0; i < TotalStation && !Cancel; i++) {

                // Progress is the share of stations already handled. Example: i = 5 of 20 gives (5
                // / 20) * 100 = 25, and the last iteration reports 95.
                int URLProgress = (int) (((double) i / (double) TotalStation) * 100);
                final int URLProgressFinal = URLProgress;
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            if (dialog != null)
                                dialog.setProgress(URLProgressFinal);
                        } catch (Exception ignored) {
                        }
                    }
                });


                JSONObject jsonCountry = jsonStationsList.getJSONObject(i);

                Log.e("jsonCountry", "" + jsonCountry);


                // Each getInt, getString or getJSONArray throws JSONException when a key is
                // missing, which ends the whole load through the generic catch with Error17.
                int id = jsonCountry.getInt("id");
                String station_code = jsonCountry.getString("station_code");
                String name = jsonCountry.getString("name");
                String slogan = jsonCountry.getString("slogan");
                String frequency = jsonCountry.getString("frequency");
                String band = jsonCountry.getString("band");
                String url = jsonCountry.getString("url");
                String twitter_id = jsonCountry.getString("twitter_id");
                String logo = jsonCountry.getString("logo");
                String location = jsonCountry.getString("location");
                String countryCode = jsonCountry.getString("countryCode");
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
                JSONArray jsonListenList = jsonCountry.getJSONArray("listen");


                // Collects distinct, non-blank cities into the filter list, appending them after
                // the "all regions" entry.
                if (city != null && !city.trim().isEmpty() && !FiltredRegions.contains(city)) {
                    FiltredRegions.add(city);
                }

                ArrayList<Stream> Streams = new ArrayList<>();

                for (int j = 0; j < jsonListenList.length(); j++) {
                    JSONObject jsonListen = jsonListenList.getJSONObject(j);


                    int link_id = jsonListen.getInt("link_id");
                    String listen_url = jsonListen.getString("listen_url");
                    String bitrate = jsonListen.getString("bitrate");
                    String media_type = jsonListen.getString("media_type");
                    String is_direct = jsonListen.getString("is_direct");

                    // Each stream is flagged by whether this station code and link id are already
                    // in the favourites list.
                    boolean is_selected = Database.isStationInFavList(context, station_code, link_id);


                    Stream stream = new Stream(link_id, listen_url, bitrate, media_type, is_direct, is_selected);
                    Streams.add(stream);
                }


                StationV2 StationV = new StationV2(id, station_code, name, slogan, frequency,
                        band, url, twitter_id, logo, location, countryCode, description, email, phone,
                        mailing_address, language, language_id, genre_id, genre_name,
                        region_id, region_name, tz, tz_offset, content_classification, Streams, null, city, null);

                // Stations with no stream are dropped, so an empty "listen" array leaves a station
                // out of the list.
                if (Streams.size() > 0) {
                    Stations.add(StationV);
                }
            }

            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    LinearLayoutTrending.setVisibility(View.GONE);

                }
            });


            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (IOException e) {
            // Network I/O failures are reported as Error14.
            Log.i("IOException", "Exception");

            CancelOperation(Database.Error14);
            return;

        } catch (Exception e) {
            // Any other failure, including a missing JSON key, sets Cancel before reporting
            // Error17. CancelOperation clears it again at its end, so later loads are not blocked.
            Log.i("GetStations", "Exception:" + e.getMessage());
            Cancel = true;
            CancelOperation(Database.Error17);

            return;
        }

        // Reached when the parse loop exited early because Cancel was set.
        if (Cancel) {
            CancelOperation(Database.Error08);
            return;
        }

        try {
            Log.i("onPostExecute station", "Done:" + Stations.size());
            // With no usable station the region strip and bottom loader are hidden and the panel
            // text switches to the insufficient-data message.
            if (Stations.size() == 0) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        recycler_view_list.setVisibility(View.GONE);
                        progressBar_Loader.setVisibility(View.GONE);
                        TextView_empty_trending.setText(R.string.Insufficient_data);

                    }
                });

            }


            // Even with parsed data, when Database.isNetworkAvailable reports no connection the
            // adapters are not built and Error01 is shown instead.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (!Database.isNetworkAvailable(cm)) {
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

                            // StationList and the new adapter share the same Stations list, so
                            // later appends followed by NotifyListView show up without rebuilding.
                            StationList = Stations;

                            itemViewStation = new ItemViewStationV2(getActivity(), context, Stations);

                            // set adapter
                            recyclerView.setAdapter(itemViewStation);

                            // In the region strip, position 0 brings back the full list and
                            // re-enables onScroll paging through selectedFirst; any other position
                            // filters by that city's name.
                            adapter = new RecyclerViewRegionAdapter(context, FiltredRegions);
                            adapter.setClickListener(new RecyclerViewRegionAdapter.ItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    if (position == 0) {
                                        selectedFirst = true;
                                        StationList = Stations;
                                        itemViewStation = new ItemViewStationV2(getActivity(), context, Stations);
                                        recyclerView.setAdapter(itemViewStation);
                                    } else {
                                        String item = adapter.getItem(position);
                                        filter(item);
                                    }



                                }
                            });
                            recycler_view_list.setAdapter(adapter);


                        } catch (Exception ignored) {
                        }
                    }
                });
            }

            // The panel is hidden first and then shown again below when the list is empty. Both
            // posts run in order on the UI thread, so the empty case ends with the red
            // insufficient-data message visible.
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

    /**
     * Horizontal strip listing "all regions" followed by the city names collected from loaded
     * stations.
     */
    RecyclerView recycler_view_list;
    List<String> FiltredRegions;
    /**
     * True while the full list is shown; filter() clears it, which also disables the paging in
     * onScroll.
     */
    private boolean selectedFirst;
ProgressBar progressbar;
    /**
     * Case-insensitive substring match of text against each station's new_station field, skipping
     * stations where that field is null. The matches go to the existing adapter through updateList
     * instead of a new adapter, and StationList is pointed at the subset. Stations itself is never
     * changed, so choosing position 0 can restore everything.
     */
    void filter(String text) {

        selectedFirst = false;
        List<StationV2> temp = new ArrayList();
        for (StationV2 station : Stations) {
            if (station.new_station != null && station.new_station.toLowerCase().contains(text.toLowerCase())) {
                temp.add(station);
                Log.i("filter", station.new_station);
            }
        }
        Log.i("filter", temp.size() + " " + Stations.size());
        //update recyclerview
        StationList = temp;
        itemViewStation.updateList(temp);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * previousTotal remembers the item count at the last page advance, so onScroll can tell when
     * new rows have arrived.
     */
    private int previousTotal = 0;
    private final int visibleThreshold = 10;
    /**
     * Zero-based page index sent with every request; both scroll listeners increment it before
     * starting a load.
     */
    int Page = 0;
    /**
     * Starts true so the first scroll to the end can trigger a load; each loader later sets it
     * from whether its page was empty.
     */
    private boolean loading = true;

    /**
     * Works only while the full list is selected. The first branch notices that the item count
     * grew past previousTotal, meaning a page arrived, and then records the count, advances Page
     * and clears loading. The second branch fires when the last item is visible. Example: 50
     * items, 10 visible, first at 40 gives 50 - 10 <= 40, so loading is set and the page is
     * fetched.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {


        Log.e("selectedFirst",selectedFirst+"");
        if(selectedFirst)
        {


        Log.e("loading", loading + "");
        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
                Page++;
                Log.e("onScroll COND1 -> page", "" + Page);

            }


        }


        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem)) {

            Log.e("onScroll COND2 -> page", "" + Page);

            // Setting loading before the thread starts keeps repeated scroll callbacks from
            // launching a second request for the same page.
            loading = true;


            progressBar_Loader.setVisibility(View.VISIBLE);
            new Thread(new Runnable() {
                public void run() {
                    DownloadStations_Thread2();
                }
            }).start();


        }
        }

    }
    Long last_time_stamp = 0L;

    /**
     * Loads page Page from trendingURL and appends it. Unlike the first loader, it gathers
     * stations and cities into local lists and merges them into Stations and FiltredRegions only
     * on the UI thread. It also keeps the existing station adapter and rebuilds only the region
     * adapter. Failures go through CancelOperation2, which leaves the retry button visible.
     */
    private synchronized void DownloadStations_Thread2() {

        try {

            CountryCode = Database.getSavedCountryTrending(context);


            // Uses a different URL from the first loader but the same country code and page
            // parameters.
            jObj = Database.getJson(Database.trendingURL, "CountryCode", CountryCode, Page);

            if (jObj == null) {
                CancelOperation2(Database.Error16);
                return;
            }


            JSONArray jsonStationsList = jObj.getJSONArray("Station");
            int TotalStation = jsonStationsList.length();
            // An empty page turns paging off, the same as in the first loader.
            loading = TotalStation != 0;

            Log.i("Genre", "coooooooooool" + jsonStationsList.length());

            getActivity().runOnUiThread(new Runnable() {
                public void run() {


                    try {
                        if (dialog != null) {
                            dialog.setIndeterminate(false);
                            dialog.setMessage(Message_Downloading + TotalStation + " " + Message_stations);

                        }

                    } catch (Exception ignored) {
                    }
                }
            });


            if (Cancel) {
                CancelOperation2(Database.Error08);
                return;
            }

            // These local lists are filled here off the UI thread and read only inside the
            // runOnUiThread block further down.
            final List<String> newCities = new ArrayList<>();
            final List<StationV2> newStations = new ArrayList<>();
            for (int i = 0; i < TotalStation && !Cancel; i++) {

                int URLProgress = (int) (((double) i / (double) TotalStation) * 100);
                final int URLProgressFinal = URLProgress;
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            if (dialog != null)
                                dialog.setProgress(URLProgressFinal);
                        } catch (Exception ignored) {
                        }
                    }
                });


                JSONObject jsonCountry = jsonStationsList.getJSONObject(i);

                Log.e("jsonCountry", "" + jsonCountry);


                int id = jsonCountry.getInt("id");
                String station_code = jsonCountry.getString("station_code");
                String name = jsonCountry.getString("name");
                String slogan = jsonCountry.getString("slogan");
                String frequency = jsonCountry.getString("frequency");
                String band = jsonCountry.getString("band");
                String url = jsonCountry.getString("url");
                String twitter_id = jsonCountry.getString("twitter_id");
                String logo = jsonCountry.getString("logo");
                String location = jsonCountry.getString("location");
                String countryCode = jsonCountry.getString("countryCode");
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
                JSONArray jsonListenList = jsonCountry.getJSONArray("listen");


                // newCities may contain repeats at this point; they are removed when the cities
                // are merged.
                if (city != null && !city.trim().isEmpty()) {
                    newCities.add(city);
                }

                ArrayList<Stream> Streams = new ArrayList<>();

                for (int j = 0; j < jsonListenList.length(); j++) {
                    JSONObject jsonListen = jsonListenList.getJSONObject(j);


                    int link_id = jsonListen.getInt("link_id");
                    String listen_url = jsonListen.getString("listen_url");
                    String bitrate = jsonListen.getString("bitrate");
                    String media_type = jsonListen.getString("media_type");
                    String is_direct = jsonListen.getString("is_direct");

                    boolean is_selected = Database.isStationInFavList(context, station_code, link_id);


                    Stream stream = new Stream(link_id, listen_url, bitrate, media_type, is_direct, is_selected);
                    Streams.add(stream);
                }


                StationV2 StationV = new StationV2(id, station_code, name, slogan, frequency,
                        band, url, twitter_id, logo, location, countryCode, description, email, phone,
                        mailing_address, language, language_id, genre_id, genre_name,
                        region_id, region_name, tz, tz_offset, content_classification, Streams, null, city, null);

                // Stations without any stream are left out here too.
                if (Streams.size() > 0) {
                    newStations.add(StationV);
                }
            }

            // Merge step: the new stations are appended and the shown adapter is refreshed. Each
            // unseen city is inserted at index 1, just after "all regions", so within a page the
            // later city ends up first. Example: cities A then B give all regions, B, A. The
            // contains check also drops repeats within the same page.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    LinearLayoutTrending.setVisibility(View.GONE);
                    Stations.addAll(newStations);
                    NotifyListView();
                    for (String newCity : newCities) {
                        if (!FiltredRegions.contains(newCity)) {
                            FiltredRegions.add(1, newCity);
                        }
                    }
                    // The region adapter exists only after a successful load has built one; before
                    // that there is nothing to refresh.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                }
            });


            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (IOException e) {
            // I/O failures on a page load are reported as Error14, with the retry button shown.
            Log.i("IOException", "Exception");

            CancelOperation2(Database.Error14);
            return;

        } catch (Exception e) {
            // Other failures set Cancel and report Error17; CancelOperation2 resets Cancel to
            // false.
            e.printStackTrace();
            Log.i("GetStations", "Exception:" + e.getMessage());
            Cancel = true;
            CancelOperation2(Database.Error17);

            return;
        }

        // Reached when the parse loop stopped early because Cancel was set.
        if (Cancel) {
            CancelOperation2(Database.Error08);
            return;
        }

        try {
            Log.i("onPostExecute station", "Done:" + Stations.size());


            // Without a network connection the page's data stays merged, but Error01 is shown and
            // the region adapter is not rebuilt.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (!Database.isNetworkAvailable(cm)) {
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
                            // The station adapter is not replaced here, so a filter that is
                            // currently applied stays on screen.
                            StationList = Stations;


                            progressBar_Loader.setVisibility(View.GONE);


                            // The region strip gets a fresh adapter over the merged city list,
                            // with the same click rules as in the first loader.
                            adapter = new RecyclerViewRegionAdapter(context, FiltredRegions);
                            adapter.setClickListener(new RecyclerViewRegionAdapter.ItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    if (position == 0) {
                                        StationList = Stations;
                                        selectedFirst = true;
                                        itemViewStation = new ItemViewStationV2(getActivity(), context, Stations);
                                        recyclerView.setAdapter(itemViewStation);
                                    } else {
                                        String item = adapter.getItem(position);
                                        filter(item);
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


    /**
     * Failure path for page loads, skipped entirely when the fragment is no longer attached to an
     * activity. Otherwise it hides the panel, dismisses the dialog, and on the UI thread calls
     * Database.ServerSwitcher, shows the retry button, hides the bottom loader and shows Message
     * both as a toast and in textView_Error.
     */
    final void CancelOperation2(final String Message) {
        if (getActivity() != null) {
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
        }
        // Cleared even when the fragment is detached, so the next load does not start already
        // cancelled.
        Cancel = false;
    }

    /**
     * Failure path for the first load. It makes the same ServerSwitcher call and toast as
     * CancelOperation2, but it puts the message in red in the full-screen panel with the
     * slide-down hint and hides the region strip and both loaders. Unlike CancelOperation2, it
     * does not show the retry button.
     */
    final void CancelOperation(String Message) {
        if (getActivity() != null) {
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
                        Database.ServerSwitcher(context);
                        progressBar_Loader.setVisibility(View.GONE);
                        Toast.makeText(context, Message, Toast.LENGTH_LONG).show();
                        TextView_empty_trending.setVisibility(View.VISIBLE);
                        LinearLayoutTrending.setVisibility(View.VISIBLE);
                        recycler_view_list.setVisibility(View.GONE);
                        progressBar_Loader.setVisibility(View.GONE);
                        progressbar.setVisibility(View.GONE);
                        TextView_empty_trending.setTextColor(getResources().getColor(R.color.red_400));
                        TextView_empty_trending.setText(Message + " \n" + getString(R.string.slide_down_restart));
                    } catch (Exception ignored) {
                    }
                }
            });
        }
        // Reset regardless of attachment, so a following load starts uncancelled.
        Cancel = false;
    }


}
