/*
 * Shows a fast-scrolling list of languages, taken from local storage when one is stored and
 * otherwise downloaded on a background thread. onCreateView wires the views and refresh gestures,
 * then either shows the stored list or calls downData. downData starts DownloadLanguages_Thread
 * unless a download is still running, and builds an adapter over the shared Languages list. The
 * worker checks the network and a maintenance message, parses the server's "languages" array into
 * Langs objects, then posts to the UI thread to save the list and show it. Every early exit goes
 * through CancelOperation, which switches to the empty-state layout.
 */
package com.JaltaVik.cloudradioPro.fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.adapters.DividerItemDecoration;
import com.JaltaVik.cloudradioPro.adapters.LanguagesAdapter;
import com.JaltaVik.cloudradioPro.data.Langs;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.Utils;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LanguageFragment extends Fragment {
    /**
     * Set to the hosting activity in onCreateView; the worker thread uses it for toasts, storage
     * and the connectivity service, and Error14ToastRunnable reads it directly.
     */
    Context context;
    private RecyclerView.LayoutManager mLayoutManager;
    private LanguagesAdapter mAdapter;
    private IndexFastScrollRecyclerView fast_scroller_recycler;
    /**
     * Shared by the UI and worker threads: onCreateView may replace it with the stored list,
     * downData replaces it with an empty one, and DownloadLanguages_Thread fills it while the
     * adapter already wraps it.
     */
    private ArrayList<Langs> Languages;
    private SwipeRefreshLayout swipe_refresh_layout_grid_genre,swipe_refresh_layout_no_genre;
    private ProgressBar progressbar_loading;
    private LinearLayout LinearLayout_noGenre;
    JSONObject jObj = null;
    /**
     * The current download thread, kept so that downData starts a new one only when none exists or
     * the previous one has ended.
     */
    private Thread threadLangs;
    public LanguageFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        context =getActivity();
        Languages=new ArrayList<>();
        View view = inflater.inflate(R.layout.fragment_language, container, false);
        fast_scroller_recycler =  view.findViewById(R.id.fast_scroller_recycler);
        swipe_refresh_layout_grid_genre =  view.findViewById(R.id.swipe_refresh_layout_grid_genre);
        swipe_refresh_layout_no_genre =  view.findViewById(R.id.swipe_refresh_layout_no_genre);
        progressbar_loading = view.findViewById(R.id.progressbar_loading);
        LinearLayout_noGenre =  view.findViewById(R.id.LinearLayout_noGenre);
        mLayoutManager = new LinearLayoutManager(getActivity());
        fast_scroller_recycler.setLayoutManager(mLayoutManager);
        fast_scroller_recycler.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        // Both refresh layouts restart the download. The spinner is cleared at once because
        // downData only starts the thread and returns, and progress is shown by
        // progressbar_loading instead.
        swipe_refresh_layout_no_genre.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        downData();
                        swipe_refresh_layout_no_genre.setRefreshing(false);
                    }
                }
        );
        swipe_refresh_layout_grid_genre.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        downData();
                        swipe_refresh_layout_grid_genre.setRefreshing(false);
                    }
                }
        );
        // A null result means nothing is stored yet, so the list is downloaded. A non-null list,
        // even an empty one, is shown as it is without contacting the server.
        Languages = Utils.loadAllLanguage(context);
        if(Languages!=null)
        {  mAdapter = new LanguagesAdapter(getActivity(), context,Languages);
            fast_scroller_recycler.setAdapter(mAdapter);
            fast_scroller_recycler.setVisibility(View.VISIBLE);}
        else
        { downData();}
        return view;
    }
    private void downData()
    {
        // Each new download starts over with a new list. The adapter built below wraps this same list.
        progressbar_loading.setVisibility(View.VISIBLE);
        // If a download is still running, the list is not replaced, and the adapter built below
        // wraps the list that thread is filling.
        if(threadLangs==null||(threadLangs!=null&&!threadLangs.isAlive()))
        {
            Languages=new ArrayList<>();
            threadLangs = new Thread(new Runnable() {
                public void run() {
                    DownloadLanguages_Thread();
                }
            });
            threadLangs.start();
        }
        // The adapter is attached to the recycler only later, on the UI thread, once the download
        // succeeds.
        mAdapter = new LanguagesAdapter(getActivity(), context,Languages);
    }
    /**
     * Switches to the empty-state layout and hides the progress bar on the UI thread. The outer
     * catch absorbs the exception raised when the fragment no longer has an activity, because
     * getActivity() then returns null.
     */
    private void CancelOperation(String errorMessage1) {
        try{
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        LinearLayout_noGenre.setVisibility(View.VISIBLE);
                        progressbar_loading.setVisibility(View.GONE);
                    } catch (Exception er) {
                    }
                }
            });
        } catch (Exception er) {}

    }
    /**
     * Runs on threadLangs and is synchronized on the fragment, so two runs cannot fill Languages
     * at once. The steps go in order: network check, maintenance check, fetch and parse, then a
     * second network check before the UI is updated. Any failing step returns early through
     * CancelOperation.
     */
    private synchronized void DownloadLanguages_Thread()
    {
        Languages.clear();
        try
        {
            ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            boolean isNetwork = Database.isNetworkAvailable(cm);
            if (!isNetwork) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            Toast.makeText(context, Database.Error01, Toast.LENGTH_LONG).show();
                        } catch (Exception er) {
                        }
                    }
                });
                CancelOperation(Database.Error16);
                return;
            }
            String Message = Database.CheckMaintenance(Database.StationsSearch2);
            Log.i("Message ",Message);
            // A non-empty maintenance message stops the download and is shown to the user as a
            // long toast.
            if (Message.length() > 0) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            Toast.makeText(context, Message, Toast.LENGTH_LONG).show();
                        } catch (Exception er) {
                        }
                    }
                });
                CancelOperation(Database.Error16);
                return;
            }
            jObj = Database.getJson(Database.AllLangs,"AllLangs","",1);
            if (jObj == null) {
                CancelOperation(Database.Error16);
                return;
            }
            // The response must hold a "languages" array whose objects each have the string fields
            // "language_id" and "lang". A missing field throws a JSONException, which the generic
            // catch below sends down the Error17 path.
            JSONArray itemsArray = jObj.getJSONArray("languages");
            int NItem = itemsArray.length();
            Log.i("languages","coooooooooool "+itemsArray.length());
            getActivity().runOnUiThread(new Runnable() {
                public void run () {
                }
            });
            for (int i = 0; i < NItem; i++) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run () {
                    }
                });
                JSONObject e = itemsArray.getJSONObject(i);
                String language_id = e.getString("language_id");
                String lang = e.getString("lang");
                Log.i("languagesFragment ",language_id+" lang "+lang);
                Langs Language = new Langs(language_id, lang);
                // Items keep the server's order. The list is only shown once the UI post below
                // attaches the adapter.
                Languages.add(Language);

            }


        } catch (IOException i) {
            Log.i("IOException", "Exception");
            CancelOperation(Database.Error14);
            return;
        } catch (final Exception e) {
            Log.i("GetStations", "Exception:" + e.getMessage());
            CancelOperation(Database.Error17);
            return;
        }
        try {
            Log.i("onPostExecute station", "Done:" + Languages.size());
            // An empty array from the server ends in the empty state instead of a blank list.
            if (Languages.size() == 0) {
                CancelOperation(Database.Error15);
                return;
            }
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            boolean isNetwork = Database.isNetworkAvailable(cm);
            // If the network dropped during parsing, the user gets a short Error01 toast and the
            // hosting activity is closed instead of the list being shown.
            if (!isNetwork) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            Toast.makeText(context, Database.Error01, Toast.LENGTH_SHORT).show();
                        } catch (Exception er) {
                        }
                    }
                });
                getActivity().finish();
            } else {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        try {

                            // The size is checked again on the UI thread before the list is saved
                            // with Utils.saveAllLang and the view swaps from the progress bar to
                            // the list.
                            if (Languages.size() > 0) {
                                Utils.saveAllLang(context, Languages);
                                fast_scroller_recycler.setAdapter(mAdapter);
                                fast_scroller_recycler.setVisibility(View.VISIBLE);
                                LinearLayout_noGenre.setVisibility(View.GONE);
                              progressbar_loading.setVisibility(View.GONE);

                            } else {
                                fast_scroller_recycler.setVisibility(View.GONE);
                                Toast.makeText(context, Database.Error15, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception er) {
                        }
                    }
                });

            }
        } catch (Exception er) {
            er.printStackTrace();
        }
    }

}
