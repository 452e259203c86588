/*
 * Search screen: the user enters words, and a worker thread sends them with the saved filter
 * settings as an encrypted JSON request. The worker parses the returned stations into StationV2
 * objects with their Stream lists and shows them in a RecyclerView. performSearch resets paging
 * state and starts DownloadStations_Thread for the first page, behind a progress dialog with the
 * screen orientation locked. Scrolling to the end bumps Page and runs DownloadStations_Thread2,
 * which appends the next page. Both workers must call PrepeareSearch before encrypting, share the
 * static Cancel flag, Page, loading and the Stations list, and report failures through
 * CancelOperation or CancelOperation2, which also clear Cancel.
 */
package com.JaltaVik.cloudradioPro.Activities;

import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.adapters.DividerItemDecoration;
import com.JaltaVik.cloudradioPro.adapters.ItemViewStationV2;
import com.JaltaVik.cloudradioPro.data.StationV2;
import com.JaltaVik.cloudradioPro.data.Stream;
import com.JaltaVik.cloudradioPro.fragments.FilterSetting;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.Security;
import com.JaltaVik.cloudradioPro.util.TinyDB;
import com.JaltaVik.cloudradioPro.util.Utils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Several fields are static so that helper runnables and NotifyListView can reach the current
 * screen's state; each new Search instance overwrites them in onCreate, and the adapter field
 * again when a first page is shown.
 */
public class Search extends BaseActivity {
    RecyclerView recyclerView;
    static int Switcher;
    /**
     * Set to the activity in onCreate and read from worker threads, the error runnables and dialog
     * callbacks for Toasts and system services.
     */
    static Context context;
    /**
     * Adapter for the current results; replaced when the first page is shown or a saved list is
     * restored, and notified by DownloadStations_Thread2 after it appends a page. Until one of
     * those happens it is null and NotifyListView does nothing.
     */
    static com.JaltaVik.cloudradioPro.adapters.ItemViewStationV2 itemViewStation;
    /**
     * Cancel request written by the progress dialog's cancel button on the UI thread and polled by
     * the worker between steps and before each station; performSearch and both CancelOperation
     * methods clear it so a later search is not aborted.
     */
    static boolean Cancel;
    Button button_retry_loading;
    ImageView button_search_image;
    String Message_Downloading;
    String Message_stations;
    Button button_search;

    LinearLayoutManager mLayoutManager;
    /**
     * Read from the layout manager on each downward scroll to decide whether the last item is on
     * screen.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Backing list for the adapter. performSearch clears it, DownloadStations_Thread fills it from
     * the worker thread before the adapter is built, and DownloadStations_Thread2 appends to it on
     * the UI thread. It is saved and restored across recreation.
     */
    ArrayList<StationV2> Stations;
    Intent intent;
    AutoCompleteTextView editText_words;
    ProgressDialog dialog = null;
    /**
     * Parsed response of the last request; both workers read its Station array.
     */
    JSONObject jObj = null;
    ImageView ImageView_Filter;
    /**
     * Trimmed search text from performSearch or the saved state; PrepeareSearch puts it into the
     * request body.
     */
    String Words = null;
    TextView textView_Error;
    private Thread downThread2;
    private WeakReference<Search> openActivityWeakRef;

    Handler handler;
    private final Handler ProgressHandler = new Handler();
    ProgressBar progressBar_Loader;
    /**
     * Zero-based page passed to Database.getJson. A new search resets it to 0, the scroll listener
     * increments it before each next-page fetch, and the retry button leaves it unchanged, so a
     * retry asks again for the page that failed.
     */
    int Page = 0;
    private int previousTotal = 0;
    private final int visibleThreshold = 10;
    /**
     * Gate for pagination. The scroll listener sets it false when it starts a fetch, so further
     * scrolling starts no second thread. A worker sets it true again only when the page it
     * received held at least one station, so an empty page ends paging for this search.
     */
    private boolean loading = true;
    /**
     * Request body reused for every fetch; PrepeareSearch overwrites the same five keys each time,
     * so no value from an earlier search survives.
     */
    private JSONObject jsonObject;
    private TinyDB tinyDB;

    /**
     * Static entry point for refreshing the visible list from elsewhere; does nothing before any
     * adapter has been created.
     */
    public static void NotifyListView() {
        if (itemViewStation != null) {
            itemViewStation.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears cached data on entry, and onDestroy does the same on exit; a failure is only
        // printed.
        try {
            Database.trimCache(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        tinyDB = new TinyDB(this);
        jsonObject = new JSONObject();


        // Must be assigned before the ProgressDialog and the inflater below, which are built from
        // it.
        context = this;
        // Weak reference checked by performSearch so the progress dialog is not shown on a
        // finishing activity.
        openActivityWeakRef = new WeakReference<Search>(this);
        dialog = new ProgressDialog(context, R.style.DialogBoxStyle);
        // Replaces the drawer indicator with a navigation button that closes the screen.
        navigationDrawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);
        navigationDrawerFragment.mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Message_Downloading = getResources().getString(R.string.Message_Downloading);
        Message_stations = getResources().getString(R.string.Message_stations);
        // The search layout is inflated into the base activity's Container, and the base footer is
        // hidden when present.
        LinearLayout Container = findViewById(R.id.Container);
        LinearLayout footer_ll = findViewById(R.id.footerLinearLayout);
        if (footer_ll != null)
            footer_ll.setVisibility(View.GONE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.activity_search, Container);
        editText_words = v.findViewById(R.id.editText_words);
        button_search = v.findViewById(R.id.button_search);
        recyclerView = v.findViewById(R.id.recyclerview);
        progressBar_Loader = v.findViewById(R.id.progressBar_Loader);
        textView_Error = v.findViewById(R.id.textView_Error);
        button_retry_loading = v.findViewById(R.id.button_retry_loading);
        ImageView_Filter = v.findViewById(R.id.ImageView_Filter);
        button_search_image = v.findViewById(R.id.button_search_image);
        // In dark theme the search icon and the clear icon are tinted white. setCompoundDrawables
        // uses the drawable's current bounds, so the bounds are first set to its intrinsic size;
        // the touch listener below also reads the width of these bounds.
        if (Utils.isDark(context)) {
            PorterDuffColorFilter whiteF = new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.white), PorterDuff.Mode.SRC_ATOP);
            Drawable search_image = ContextCompat.getDrawable(context, R.drawable.ic_search_black_24dp);
            search_image.setColorFilter(whiteF);
            button_search_image.setImageDrawable(search_image);

            Drawable Cross_icon = ContextCompat.getDrawable(context, R.drawable.ic_clear_black_24dp);
            Cross_icon.setColorFilter(whiteF);
            int h = Cross_icon.getIntrinsicHeight();
            int w = Cross_icon.getIntrinsicWidth();
            Cross_icon.setBounds(0, 0, w, h);
            editText_words.setCompoundDrawables(null, null, Cross_icon, null);
        }

        Stations = new ArrayList<StationV2>();

        // After recreation the saved list, words and page replace the fresh state, and an adapter
        // is attached only when a list was saved. loading keeps its initial true value, so
        // scrolling can request the page after the restored one.
        if (savedInstanceState != null) {
            Stations = savedInstanceState.getParcelableArrayList("listview_state");
            if (Stations != null) {
                Log.i("STATIONS", Stations.size()+"");
                itemViewStation = new com.JaltaVik.cloudradioPro.adapters.ItemViewStationV2(this, context, Stations);
                recyclerView.setAdapter(itemViewStation);
            } else {
                Log.i("STATIONS", "NUUUUUUUUUUL");
            }
            Words = savedInstanceState.getString("Words");
            Page = savedInstanceState.getInt("Page");
        }

        ImageView_Filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter dialog cannot be dismissed by tapping outside; PrepeareSearch reads
                // its saved settings from TinyDB at the next fetch.
                FragmentManager fm = getFragmentManager();
                FilterSetting dFragment = new FilterSetting();
                dFragment.setCancelable(false);
                // Show DialogFragment
                dFragment.show(fm, "Filter");
            }
        });
        // Retry hides the error, shows the loader and re-runs the next-page fetch for the current
        // Page on a new thread, since DownloadStations_Thread2 makes network calls.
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
        editText_words.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press counts as a tap on the clear icon when its x is at least the view's
                // right edge minus the right compound drawable's width. If there is no right
                // drawable, reading its bounds throws; the exception is swallowed and the touch is
                // passed on.
                try {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // touch on the clear icon at the right edge empties the field
                        if (event.getX() >= (editText_words.getRight() - editText_words.getCompoundDrawables()[2].getBounds().width())) {
                            editText_words.setText("");
                            return true;
                        }
                    }
                } catch (Exception e) {
                }
                return false;
            }
        });
        // The keyboard's search action runs the same search as both buttons; other editor actions
        // are left to default handling.
        editText_words.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });
        button_search_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSearch();
            }
        });

        button_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSearch();
            }
        });

        // Previously searched words feed the autocomplete list, which opens after three typed
        // characters.
        ArrayList<String> list = Database.LoadSearchWords(getContext());
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, list);
        editText_words.setThreshold(3);
        editText_words.setAdapter(adapter);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // Infinite scroll: loads the next page when the last item becomes visible during a
        // downward scroll.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.e("loading", loading + "");
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    if (loading) {
                        // Example: with 10 rows on screen, the first at position 40 and 50 items
                        // in total, 10 + 40 >= 50, so the next page is requested.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // Paging stops at Utils.MAXPAGETOLOAD. Page is incremented before the
                            // thread starts, so DownloadStations_Thread2 requests the new page.
                            if (Page < Utils.MAXPAGETOLOAD) {
                                loading = false;
                                Page++;
                                Log.e("onScroll COND1 -> page", "" + Page);
                                Log.v("...", "Last Item Wow !");
                                progressBar_Loader.setVisibility(View.VISIBLE);
                                //do pagination.. i.e. fetch new data
                                new Thread(new Runnable() {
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
    }

    /**
     * Starts a new search. Paging state, the result list and the error views are reset first, so
     * the workers begin from page 0 with loading true and Cancel false. A blank query only shows
     * the Error06 message. Otherwise the word is stored for autocomplete, the keyboard is hidden,
     * the progress dialog is shown and DownloadStations_Thread runs on a new thread.
     */
    private void performSearch() {
        Log.e("CURRENT SWITCHER", Database.ServiceUrlSwitcher + "");
        Log.e("CURRENT StationsSearch2", Database.StationsSearch2 + "");
        Page = 0;
        loading = true;
        Search.Cancel = false;
        previousTotal = 0;
        Stations.clear();
        button_retry_loading.setVisibility(View.GONE);
        textView_Error.setVisibility(View.GONE);
        // Detaching the adapter removes the old rows from view; a new adapter is attached only
        // after the first page is parsed.
        recyclerView.setAdapter(null);
        Words = editText_words.getText().toString();
        Words = Words.trim();
        // Text that is blank after trimming sends no request.
        if (Words.equals("")) {
            Toast.makeText(context, Database.Error06, Toast.LENGTH_SHORT).show();
        } else {
            // The word is recorded before the request, whatever its outcome.
            Database.InsertDataIntoSearchWords(getContext(), Words);
            Stations.clear();
            recyclerView.setAdapter(null);
            Log.i("onClick", "dddddddddddd:" + Words);
            // A fresh dialog is created for each search and configured by StartUpDialog.
            dialog = new ProgressDialog(context, R.style.DialogBoxStyle);
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(editText_words.getWindowToken(), 0);
            // StartUpDialog is skipped when the activity is gone or finishing, since a dialog
            // cannot be shown on a window that is going away.
            if (openActivityWeakRef.get() != null && !openActivityWeakRef.get().isFinishing()) {
                StartUpDialog();
            }
            //start search here
            new Thread(new Runnable() {
                public void run() {
                    DownloadStations_Thread();
                }
            }).start();
            // Reminds the user that the saved filter narrows the results, because PrepeareSearch
            // sends it with the query.
            if (tinyDB.getBoolean("filter_enabled")) {
                Toast.makeText(context, R.string.filter_enabled_message, Toast.LENGTH_SHORT).show();
            }

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            Database.trimCache(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the search words and the filter settings saved in TinyDB into jsonObject, with
     * filter_enabled sent as the string true or false. Both workers call this first, because the
     * request is encrypted from jsonObject right after. A put that fails is only printed.
     */
    private void PrepeareSearch(){
        boolean filter_enabled = tinyDB.getBoolean("filter_enabled");
        String GetCountry = tinyDB.getString("filter_country");
        String GetCodeLang = tinyDB.getString("filter_language");
        String GetCodeGenre = tinyDB.getString("filter_genre");
        try {
            jsonObject.put("Words", Words);
            jsonObject.put("filter_enabled", filter_enabled + "");
            jsonObject.put("GetCountry", GetCountry);
            jsonObject.put("GetCodeLang", GetCodeLang);
            jsonObject.put("GetCodeGenre", GetCodeGenre);
            Log.i("search_filter",jsonObject+"");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the filter icon whenever the screen returns to the foreground; UpdateFilterImg
     * applies the same rule and can be called directly.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (tinyDB.getBoolean("filter_enabled")) {
            ImageView_Filter.setImageResource(R.drawable.filter_active);
        } else {
            ImageView_Filter.setImageResource(R.drawable.filter_inactive);
        }
    }

    public void UpdateFilterImg() {
        if (tinyDB.getBoolean("filter_enabled")) {
            ImageView_Filter.setImageResource(R.drawable.filter_active);
        } else {
            ImageView_Filter.setImageResource(R.drawable.filter_inactive);
        }
    }

    /**
     * Locks the current orientation while the first page downloads, so rotation cannot recreate
     * the activity under the running worker; SenSorDetection releases the lock. The dialog starts
     * indeterminate because the station count is unknown until the response is parsed. Its cancel
     * button raises the shared Cancel flag and closes the screen.
     */
    private void StartUpDialog() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        dialog.setTitle(getResources().getString(R.string.Search_Searching_Station));
        dialog.setMessage(getResources().getString(R.string.Search_Searching_Wait));
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setIndeterminate(true);
        dialog.setMax(100);
        dialog.setCancelable(false);
        dialog.setProgress(0);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Search_Searching_Cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(context, getResources().getString(R.string.Search_Searching_Wait_Cancel), Toast.LENGTH_LONG).show();
                // Only raises the flag; the worker notices it at its next check and stops.
                Search.Cancel = true;
                if (dialog != null) {
                    dialog.dismiss();
                }
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Saves the list, words and page that onCreate restores; putParcelableArrayList requires
     * StationV2 to be Parcelable.
     */
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putParcelableArrayList("listview_state", Stations);
        savedInstanceState.putString("Words", Words);
        savedInstanceState.putInt("Page", Page);
    }

    /**
     * Releases the orientation lock set by StartUpDialog; exceptions are ignored.
     */
    private void SenSorDetection() {
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } catch (Exception se) {
        }
    }

    /**
     * First-page worker, run on a background thread. It checks the network and the maintenance
     * message, encrypts the request, then fetches and parses the Station array into Stations while
     * updating the dialog. Finally it attaches a new adapter on the UI thread. Every early exit
     * dismisses the dialog and releases the orientation lock, directly or through CancelOperation.
     * Because it is synchronized on the activity, like DownloadStations_Thread2, the two fetches
     * never run at the same time.
     */
    private synchronized void DownloadStations_Thread() {
        PrepeareSearch();
        try {
            // With no network the message is posted to the UI thread and the worker stops before
            // any request.
            if (!Database.isNetworkAvailable((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))) {
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {

                            Toast.makeText(context, Database.Error01, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                    }
                };
                runOnUiThread(myRunnable);
                if (dialog != null) {
                    dialog.dismiss();
                }
                SenSorDetection();
                return;
            } else {
                // A non-empty maintenance message is shown instead of searching.
                String ResMessage = Database.CheckMaintenance(Database.StationsSearch3);
                if (ResMessage.length() > 0) {
                    Runnable myRunnable = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Toast.makeText(context, ResMessage, Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                            }

                        }
                    };
                    runOnUiThread(myRunnable);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    SenSorDetection();
                    return;
                }
            }
            // performSearch starts this worker only for non-empty words, so the request is always
            // sent on this path.
            if (!Words.isEmpty()) {
                // The request is encrypted from jsonObject, so PrepeareSearch must already have
                // run; a null response is reported through CancelOperation.
                String encryptedString = Security.encrypt(jsonObject.toString(), "YOUR_16_CHAR_KEY");
                jObj = Database.getJson(Database.StationsSearch3, "searchData", encryptedString, Page);
                Log.e("Switcher 2 ", Database.StationsSearch3);
                if (jObj == null) {
                    CancelOperation(Database.Error08);
                    return;
                }
            }
            if (Cancel) {
                CancelOperation(Database.Error08);
                return;
            }
            // A response without a Station array throws a JSONException, which ends in the Error17
            // path below.
            final JSONArray jsonArray = jObj.getJSONArray("Station");
            final int TotalStation = jsonArray.length();
            // A page with no stations turns pagination off for this search.
            loading = (TotalStation == 0) ? false : true;
            Log.i("Genre", "coooooooooool" + jsonArray.length());
            // Once the count is known, the dialog switches to a determinate bar with the station
            // total in its message.
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        dialog.setIndeterminate(false);
                        dialog.setMessage(Message_Downloading + TotalStation + " " + Message_stations);
                    } catch (Exception e) {
                    }

                }
            };
            runOnUiThread(myRunnable);
            if (Cancel) {
                CancelOperation(Database.Error08);
                return;
            }
            for (int i = 0; i < TotalStation; i++) {
                if (Cancel) {
                    break;
                }
                // Percentage of stations already parsed, posted before station i is parsed. With
                // 20 stations, i = 5 gives 25, and the last update is 95 because the loop ends
                // before reaching 100.
                final int progress = (int) ((double) i / (double) TotalStation * (double) 100);
                myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dialog.setProgress(progress);
                        } catch (Exception e) {
                        }
                    }
                };
                runOnUiThread(myRunnable);
                // Every listed key must be present: getString and getInt throw on a missing key,
                // which aborts the whole page through the Error17 path.
                JSONObject current_station = jsonArray.getJSONObject(i);
                Log.e("jsonCountry", "" + current_station);
                int id = current_station.getInt("id");
                String station_code = current_station.getString("station_code");
                String name = current_station.getString("name");
                String slogan = current_station.getString("slogan");
                String frequency = current_station.getString("frequency");
                String band = current_station.getString("band");
                String url = current_station.getString("url");
                String twitter_id = current_station.getString("twitter_id");
                String logo = current_station.getString("logo");
                String location = current_station.getString("location");
                String countryCode = current_station.getString("countryCode");
                String description = current_station.getString("description");
                String email = current_station.getString("email");
                String phone = current_station.getString("phone");
                String mailing_address = current_station.getString("mailing_address");

                String language = current_station.getString("language");
                String language_id = current_station.getString("language_id");
                String genre_id = current_station.getString("genre_id");
                String genre_name = current_station.getString("genre_name");
                String region_id = current_station.getString("region_id");
                String region_name = current_station.getString("region_name");
                String tz = current_station.getString("tz");
                String tz_offset = current_station.getString("tz_offset");
                String content_classification = current_station.getString("content_classification");

                //Add listen
                JSONArray listen_Array = current_station.getJSONArray("listen");
                ArrayList<Stream> listenArrayList = new ArrayList<Stream>();

                for (int j = 0; j < listen_Array.length(); j++) {
                    JSONObject current_listen = listen_Array.getJSONObject(j);
                    int link_id = current_listen.getInt("link_id");
                    String listen_url = current_listen.getString("listen_url");
                    String bitrate = current_listen.getString("bitrate");
                    String mediaType = current_listen.getString("media_type");
                    String isDirect = current_listen.getString("is_direct");
                    // Each stream is flagged by looking up the station code and link id in the
                    // favourites list.
                    boolean isFavorite = Database.isStationInFavList(this.context, station_code, link_id);
                    listenArrayList.add(new Stream(link_id, listen_url, bitrate, mediaType, isDirect, isFavorite));
                }
                StationV2 curStation = new StationV2(
                        id,
                        station_code,
                        name,
                        slogan,
                        frequency,
                        band,
                        url,
                        twitter_id,
                        logo,
                        location,
                        countryCode,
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
                        listenArrayList,
                        null
                );
                // Stations with no streams are dropped, so Stations can end up shorter than
                // TotalStation, or empty even when the array was not.
                if (listenArrayList.size() > 0) {
                    Stations.add(curStation);
                }
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (IOException ex) {
            Log.i("IOException", "Exception");
            CancelOperation(Database.Error14);
            return;
        } catch (Exception e) {
            Log.i("GetStations", "Exception");
            Cancel = true;
            CancelOperation(Database.Error17);
            return;
        }

        // A cancel that arrives after the loop is reported here, even if some stations were
        // already parsed.
        if (Cancel) {
            CancelOperation(Database.Error08);
            return;
        }
        try {
            Log.i("onPostExecute station", "Done:" + Stations.size());
            // The network is checked again before results are shown; if it is gone, the Error01
            // message is shown and the screen closes.
            if (!Database.isNetworkAvailable((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))) {
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Toast.makeText(context, Database.Error01, Toast.LENGTH_SHORT).show();//NO NETWORK AVAILABLE

                        } catch (Exception e) {
                        }

                    }
                };
                runOnUiThread(myRunnable);
                finish();
            } else if (Stations.size() == 0) {
                CancelOperation(Database.Error15);//No stations found
            } else {
                // The adapter is built on the UI thread and kept in the static field that
                // NotifyListView and DownloadStations_Thread2 use.
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            itemViewStation = new com.JaltaVik.cloudradioPro.adapters.ItemViewStationV2(Search.this, context, Stations);
                            recyclerView.setAdapter(itemViewStation);
                        } catch (Exception e) {
                        }
                    }
                };
                runOnUiThread(myRunnable);
            }

            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
        // Releases the orientation lock on the paths that reach the end.
        SenSorDetection();
    }

    /**
     * Next-page worker used by the scroll listener and the retry button. It follows the same
     * request and parsing steps as DownloadStations_Thread, but targets Database.StationsSearch2
     * and skips the initial network check. Results are collected in a local list and appended to
     * Stations on the UI thread, so Stations is not touched while the page is parsed. Failures go
     * through CancelOperation2, which also reveals the retry button.
     */
    private synchronized void DownloadStations_Thread2() {
            PrepeareSearch();
        // Parsed stations are held here until the append on the UI thread.
        final ArrayList<StationV2> newStations = new ArrayList<StationV2>();
        try {
            Log.i("searchNow", "here now0 ");
            String ResMessage = Database.CheckMaintenance(Database.StationsSearch2);
            // A maintenance message hides the loader and offers the retry button instead of
            // sending a request.
            if (ResMessage.length() > 0) {
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Toast.makeText(context, ResMessage, Toast.LENGTH_LONG).show();
                            progressBar_Loader.setVisibility(View.GONE);
                            button_retry_loading.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                        }
                    }
                };
                runOnUiThread(myRunnable);
                if (dialog != null) {
                    dialog.dismiss();
                }
                SenSorDetection();
                return;
            }
            Log.i("searchNow", "here now00 " + Words);
            if (!Words.isEmpty()) {
                Log.i("searchNow", "here now00X ");
                Log.i("searchNow", "here now1 ");
                String encryptedString = Security.encrypt(jsonObject.toString(), "YOUR_16_CHAR_KEY");
                // Page was already advanced by the scroll listener, or left unchanged by a retry.
                jObj = Database.getJson(Database.StationsSearch2, "searchData", encryptedString, Page);
                Log.e("Switcher 2 ", Database.StationsSearch2);
                Log.i("searchNow", "here now000 " + (jObj == null));
                if (jObj == null) {
                    CancelOperation2(Database.Error08);
                    return;
                }


            }
            Log.i("searchNow", "here now3 ");
            if (Cancel) {
                Log.i("searchNow", "here now4 ");
                CancelOperation2(Database.Error08);
                return;
            }
            final JSONArray jsonArray = jObj.getJSONArray("Station");
            final int TotalStation = jsonArray.length();
            // An empty page sets loading false, so the scroll listener requests no further pages.
            loading = (TotalStation == 0) ? false : true;
            Log.i("Genre", "coooooooooool" + jsonArray.length());
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        dialog.setIndeterminate(false);
                        dialog.setMessage(Message_Downloading + TotalStation + " " + Message_stations);
                    } catch (Exception e) {
                    }
                }
            };
            runOnUiThread(myRunnable);
            if (Cancel) {
                CancelOperation2(Database.Error08);
                return;
            }
            for (int i = 0; i < TotalStation; i++) {
                if (Cancel) {
                    break;
                }
                // Same percentage as in DownloadStations_Thread, for example i = 3 of 12 gives 25.
                final int progress = (int) ((double) i / TotalStation * 100);
                myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dialog.setProgress(progress);
                        } catch (Exception e) {
                        }
                    }
                };
                runOnUiThread(myRunnable);
                JSONObject current_station = jsonArray.getJSONObject(i);
                Log.e("jsonCountry", "" + current_station);
                int id = current_station.getInt("id");
                String station_code = current_station.getString("station_code");
                String name = current_station.getString("name");
                String slogan = current_station.getString("slogan");
                String frequency = current_station.getString("frequency");
                String band = current_station.getString("band");
                String url = current_station.getString("url");
                String twitter_id = current_station.getString("twitter_id");
                String logo = current_station.getString("logo");
                String location = current_station.getString("location");
                String countryCode = current_station.getString("countryCode");
                String description = current_station.getString("description");
                String email = current_station.getString("email");
                String phone = current_station.getString("phone");
                String mailing_address = current_station.getString("mailing_address");

                String language = current_station.getString("language");
                String language_id = current_station.getString("language_id");
                String genre_id = current_station.getString("genre_id");
                String genre_name = current_station.getString("genre_name");
                String region_id = current_station.getString("region_id");
                String region_name = current_station.getString("region_name");
                String tz = current_station.getString("tz");
                String tz_offset = current_station.getString("tz_offset");
                String content_classification = current_station.getString("content_classification");

                //Add listen
                JSONArray listen_Array = current_station.getJSONArray("listen");
                ArrayList<Stream> listenArrayList = new ArrayList<Stream>();

                for (int j = 0; j < listen_Array.length(); j++) {
                    JSONObject current_listen = listen_Array.getJSONObject(j);
                    int link_id = current_listen.getInt("link_id");
                    String listen_url = current_listen.getString("listen_url");
                    String bitrate = current_listen.getString("bitrate");
                    String mediaType = current_listen.getString("media_type");
                    String isDirect = current_listen.getString("is_direct");
                    Log.i("listen_url", listen_url + "");
                    boolean isFavorite = Database.isStationInFavList(this.context, station_code, link_id);
                    listenArrayList.add(new Stream(link_id, listen_url, bitrate, mediaType, isDirect, isFavorite));
                }
                StationV2 curStation = new StationV2(
                        id,
                        station_code,
                        name,
                        slogan,
                        frequency,
                        band,
                        url,
                        twitter_id,
                        logo,
                        location,
                        countryCode,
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
                        listenArrayList,
                        null
                );
                // Stations without streams are skipped, as on the first page.
                if (listenArrayList.size() > 0) {
                    newStations.add(curStation);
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
            Cancel = true;
            CancelOperation2(Database.Error17);
            return;
        }
        if (Cancel) {
            CancelOperation2(Database.Error08);
            return;
        }
        try {
            Log.i("onPostExecute station", "Done:" + Stations.size());


            // Reports Error15 only when neither the existing list nor this page has stations.
            // Execution continues afterwards, so the network check and the append below still run.
            if (Stations.size() == 0 && newStations.isEmpty()) {
                CancelOperation2(Database.Error15);//No stations found
            }
            // Without network the error is shown on the UI thread and the screen closes.
            if (!Database.isNetworkAvailable((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))) {
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            CancelOperation2(Database.Error01);
                            progressBar_Loader.setVisibility(View.GONE);
                        } catch (Exception e) {
                        }

                    }
                };
                runOnUiThread(myRunnable);
                finish();
            } else {
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Appending and notifying both run on the UI thread, where the adapter
                            // reads Stations; the loader is hidden afterwards.
                            Stations.addAll(newStations);
                            itemViewStation.notifyDataSetChanged();
                            progressBar_Loader.setVisibility(View.GONE);
                        } catch (Exception e) {
                        }
                    }
                };
                runOnUiThread(myRunnable);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Error path for the first page. It dismisses the dialog, then on the UI thread calls
     * Database.ServerSwitcher, hides the loader and shows the message as a Toast and in the error
     * text. It also releases the orientation lock and clears Cancel so the next search starts
     * uncancelled.
     */
    private void CancelOperation(final String Message) {
        if (dialog != null) {
            dialog.dismiss();
        }
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    Database.ServerSwitcher(context);
                    progressBar_Loader.setVisibility(View.GONE);
                    Toast.makeText(context, Message, Toast.LENGTH_SHORT).show();
                    textView_Error.setVisibility(View.VISIBLE);
                    textView_Error.setText(Message);

                } catch (Exception e) {
                }
            }
        };
        runOnUiThread(myRunnable);
        //restore screen sensor if is uabled
        SenSorDetection();

        // This runs on the calling thread, so Cancel may be cleared before the posted runnable has
        // run.
        Cancel = false;

    }

    /**
     * Error path for next-page loads, also called by CancelWithErrorRunnable, so it is not
     * private. It does what CancelOperation does and also shows the retry button, but leaves the
     * orientation setting unchanged.
     */
    final void CancelOperation2(final String Message) {
        if (dialog != null) {
            dialog.dismiss();
        }
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    Database.ServerSwitcher(context);
                    button_retry_loading.setVisibility(View.VISIBLE);
                    progressBar_Loader.setVisibility(View.GONE);
                    Toast.makeText(context, Message, Toast.LENGTH_SHORT).show();
                    textView_Error.setVisibility(View.VISIBLE);
                    textView_Error.setText(Message);

                } catch (Exception e) {
                }
            }
        };
        runOnUiThread(myRunnable);
        // Clearing Cancel lets a retry or the next scroll proceed.
        Cancel = false;
    }

}
