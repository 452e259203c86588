/*
 * Shows music genres in a grid, taking them from Database.LoadAllGenres on creation. When none are
 * stored, or the user confirms a refresh, a worker thread downloads the list, refills GenreMusic,
 * rewrites the stored genres and finally rebuilds the grid adapter on the UI thread. A static
 * Cancel flag, set by the progress dialog's Cancel button, is polled during that download. Typing
 * in the search field filters genres into temp and hands them to the static FilterListener, and a
 * grid click reads from temp while filtering is on. Tapping a genre runs WebpageTask to check the
 * server before StationActivity opens, with a 20-second timeout.
 */
package com.JaltaVik.cloudradioPro.fragments;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.JaltaVik.cloudradioPro.Activities.StationActivity;
import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.adapters.SingleViewGenre;
import com.JaltaVik.cloudradioPro.data.Genre;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.Interfaces.FilterListener;
import com.JaltaVik.cloudradioPro.util.StationSqlHelper;
import com.JaltaVik.cloudradioPro.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class GenreFragment extends Fragment implements GridView.OnItemClickListener {

    /**
     * Host activity, used for toasts, dialogs and system services, including inside runnables
     * posted from the download thread.
     */
    Context context;
    GridView gridView;
    /**
     * Page number passed to Database.getJson; reset to 1 before each download.
     */
    static int Page = 1;
    /**
     * Genres behind the grid and the search; the download thread clears and refills this same list
     * in place.
     */
    List<Genre> GenreMusic;
    /**
     * Result of the last WebpageTask run, written by doInBackground and again by onPostExecute.
     */
    boolean TestConnection = false;
    JSONObject jObj = null;
    SQLiteDatabase sqLiteDatabase;
    StationSqlHelper stationSqlHelper;
    /**
     * dialog tracks the genre download; dialog_process is the spinner shown while a clicked genre
     * is checked.
     */
    ProgressDialog dialog, dialog_process;
    SingleViewGenre singleViewGenre;
    Button btn_refresh;
    private LinearLayout LinearLayout_noGenre;
    /**
     * Static, so shared by every instance: set true by the download dialog's Cancel button or on
     * an unexpected error, polled by DownloadGenre_Thread, and reset to false by CancelOperation.
     */
    static boolean Cancel;
    /**
     * Latest connection check started by onItemClick; both the spinner's Cancel button and the
     * 20-second timeout cancel this instance.
     */
    WebpageTask webpageTask;
    String[] Genres;
    int images[];
    private SwipeRefreshLayout swipe_refresh_layout_grid_genre, swipe_refresh_layout_no_genre;

    public GenreFragment() {
        // Required empty public constructor
    }

    /**
     * Opens a writable database through StationSqlHelper and inserts one row into the genres
     * table; any failure is printed and swallowed.
     */
    private void InsertIntoGenreTable(String genre_id, String lang) {
        try {
            stationSqlHelper = new StationSqlHelper(context);
            sqLiteDatabase = stationSqlHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();


            contentValues.put(" genre_id", genre_id);
            contentValues.put("genre_name", lang);

            sqLiteDatabase.insert("genres", "description", contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires up views and listeners, then either shows stored genres or, when none are stored,
     * starts a download at once; every later refresh path asks for confirmation first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        context = getActivity();
        View view = inflater.inflate(R.layout.genre_layout, container, false);

        // Get a reference to the GridView in the layout
        gridView = (GridView) view.findViewById(R.id.gridView_genre);
        btn_refresh = (Button) view.findViewById(R.id.btn_refresh);
        LinearLayout_noGenre = (LinearLayout) view.findViewById(R.id.LinearLayout_noGenre);

        swipe_refresh_layout_grid_genre = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout_grid_genre);
        swipe_refresh_layout_no_genre = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout_no_genre);
        FrameLayoutFilter = (FrameLayout) view.findViewById(R.id.FrameLayoutFilter);
        searchField = (EditText) view.findViewById(R.id.searchField);

        ImageView_clear_text = (ImageView) view.findViewById(R.id.ImageView_clear_text);

        GenreMusic = new ArrayList<>();
        context = getActivity();
        dialog = new ProgressDialog(getActivity(), R.style.DialogBoxStyle);
        dialog_process = new ProgressDialog(getActivity(), R.style.DialogBoxStyle);

        // Focus decides whether grid clicks index the filtered list: losing focus turns filtering
        // off and hides the keyboard.
        searchField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    FilterEnabled = false;
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);

                } else {
                    FilterEnabled = true;
                }
            }
        });

        // Clearing the text also fires afterTextChanged with an empty string, so filter runs again
        // and matches every genre while FilterEnabled stays false.
        ImageView_clear_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterEnabled = false;
                searchField.setText("");
            }
        });


        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, deletions included; empty text does not switch filtering off
                // here, only the focus and clear handlers do.
                filter(s.toString());
                if (!s.toString().isEmpty()) {
                    FilterEnabled = true;
                }
            }
        });

        // An empty result means nothing is stored yet: the empty-state layout is shown and the
        // download starts without asking, on a new thread because DownloadGenre_Thread does
        // network I/O.
        GenreMusic = Database.LoadAllGenres(context);
        if (GenreMusic.size() == 0) {
            LinearLayout_noGenre.setVisibility(View.VISIBLE);
            Toast.makeText(context, getResources().getString((R.string.genre_slide_download)), Toast.LENGTH_LONG).show();
            // StartUpDialog runs here on the UI thread before the worker starts, because the
            // worker updates and dismisses this same dialog.
            StartUpDialog();
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {

                    DownloadGenre_Thread();
                }
            });
            t.start();
        } else {
            swipe_refresh_layout_no_genre.setVisibility(View.GONE);
            gridView.setAdapter(new SingleViewGenre(context, GenreMusic));
        }

        // This button and the two swipe layouts all show the same confirmation and, on yes, the
        // same dialog-then-thread sequence.
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context, R.style.DialogBoxStyle)
                        .setTitle(getResources().getString(R.string.GenreFragment_tite_dilaog))
                        .setMessage(getResources().getString(R.string.GenreFragment_tite_dilaog_are_sure))
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                StartUpDialog();
                                Thread t = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DownloadGenre_Thread();
                                    }
                                });
                                t.start();
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                if (dialog != null) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }

                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert).show();

            }
        });

        swipe_refresh_layout_no_genre.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                new AlertDialog.Builder(context, R.style.DialogBoxStyle)
                        .setTitle(getResources().getString(R.string.GenreFragment_tite_dilaog))
                        .setMessage(getResources().getString(R.string.GenreFragment_tite_dilaog_are_sure))
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                StartUpDialog();
                                Thread t = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DownloadGenre_Thread();
                                    }
                                });
                                t.start();
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                if (dialog != null) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }

                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert).show();
                // Stops the swipe spinner as soon as the confirmation is shown; download progress
                // appears in the progress dialog instead.
                swipe_refresh_layout_no_genre.setRefreshing(false);
            }
        });

        swipe_refresh_layout_grid_genre.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new AlertDialog.Builder(context, R.style.DialogBoxStyle)
                        .setTitle(getResources().getString(R.string.GenreFragment_tite_dilaog))
                        .setMessage(getResources().getString(R.string.GenreFragment_tite_dilaog_are_sure))
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                StartUpDialog();
                                Thread t = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DownloadGenre_Thread();
                                    }
                                });
                                t.start();
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                if (dialog != null) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }

                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert).show();
                swipe_refresh_layout_grid_genre.setRefreshing(false);
            }
        });

        gridView.setOnItemClickListener(this);

        // In the dark theme the clear icon is tinted white with SRC_ATOP, which keeps the
        // drawable's alpha and replaces its colour.
        if (Utils.isDark(context)) {
            PorterDuffColorFilter filter = new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_ATOP);

            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.close_filter);
            drawable.setColorFilter(filter);
            ImageView_clear_text.setImageDrawable(drawable);
        }

        return view;
    }


    /**
     * Ends a download early: resets Cancel so the next download starts clean, dismisses the
     * progress dialog, then on the UI thread calls Database.ServerSwitcher and toasts Message, and
     * finally releases the orientation lock. Called from the worker thread, hence runOnUiThread
     * for the toast; any exception is swallowed.
     */
    private void CancelOperation(final String Message) {
        try {
            Cancel = false;

            if (dialog != null) {
                dialog.dismiss();
            }

            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        Database.ServerSwitcher(context);
                        Toast.makeText(context, Message, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }

                }
            });

            SenSorDetection();
        } catch (Exception e) {

        }
    }

    /**
     * Prepares the download dialog: indeterminate until the worker knows the item count, max 100
     * to match the percentage the loop computes, and not closable by back or outside touch. Its
     * Cancel button sets the static Cancel flag for the worker to see, then finishes the host
     * activity.
     */
    private void StartUpDialog() {

        dialog.setTitle(getResources().getString(R.string.GenreFragment_loading));
        dialog.setMessage(getResources().getString(R.string.GenreFragment_Wait));
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setIndeterminate(true);
        dialog.setMax(100);
        dialog.setCancelable(false);
        dialog.setProgress(0);

        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.btnCancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                Toast.makeText(context, Database.Error23, Toast.LENGTH_LONG).show();

                Cancel = true;
                if (dialog != null) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
                getActivity().finish();
            }
        });


        dialog.show();

    }

    /**
     * Releases the orientation lock taken by DownloadGenre_Thread and WebpageTask.onPreExecute,
     * ending with SCREEN_ORIENTATION_UNSPECIFIED; exceptions, such as from a null getActivity()
     * after detaching, are ignored.
     */
    private void SenSorDetection() {
        try {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } catch (Exception e) {
        }
    }

    /**
     * Runs on a worker thread and is synchronized on the fragment, so two refreshes confirmed in
     * quick succession run one after another instead of interleaving on GenreMusic and the stored
     * genres. Orientation is locked first, and every exit path ends in SenSorDetection or
     * CancelOperation to release it.
     */
    private synchronized void DownloadGenre_Thread() {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

        try {
            // No network: toast Database.Error01 and stop before any stored genre is touched.
            if (!Database.isNetworkAvailable((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE))) {

                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            Toast.makeText(context, Database.Error01, Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                        }
                    }
                });
                if (dialog != null) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
                SenSorDetection();
                return;
            }

            // A non-empty string from CheckMaintenance aborts the download and is shown to the
            // user as is; an empty string means continue.
            String Message = Database.CheckMaintenance(Database.StationsSearch2);
            Log.i("Message ", Message);
            if (Message.length() > 0) {
                final String Message2 = Message;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Toast.makeText(context, Message2, Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                        }
                    }
                });
                if (dialog != null) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }

                SenSorDetection();
                return;
            }

            String URL = Database.AllGenre;
            Page = 1;

            // A null result ends the download through CancelOperation with Database.Error16,
            // leaving the stored genres untouched.
            jObj = Database.getJson(URL, "genre", "", Page);

            if (jObj == null) {
                CancelOperation(Database.Error16);
                return;
            }

            // The response must hold a "genres" array; if the key is missing, the JSONException
            // falls to the generic catch and ends with Database.Error17.
            JSONArray Station_Array = jObj.getJSONArray("genres");
            final int TotalStation = Station_Array.length();
            Log.i("Genre", "coooooooooool " + Station_Array.length());

            // With the count known, the dialog switches from indeterminate to a percentage bar.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        dialog.setIndeterminate(false);
                        dialog.setMessage(getResources().getString(R.string.GenreFragment_Downloading) + " " + TotalStation + " genres(s)");
                    } catch (Exception e) {
                    }
                }
            });


            // Last cancel check before anything destructive: past this point the in-memory list,
            // the grid adapter and the stored genres are all cleared.
            if (Cancel) {
                CancelOperation(Database.Error08);
                return;
            }

            int progress = 0;

            // Cleared in place on this thread, and the grid's adapter is removed on the UI thread
            // right after.
            GenreMusic.clear();

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        gridView.setAdapter(null);

                    } catch (Exception e) {

                    }
                }
            });

            // Stored genres are wiped before the loop, so a cancel or error mid-loop leaves only
            // the items inserted so far.
            Database.ClearDatabaseGenres(context);
            for (int i = 0; i < TotalStation; i++) {

                // A break here is reported as Database.Error08 by the Cancel check after the try.
                if (Cancel) {
                    break;
                }

                // Percentage of items started, e.g. item 5 of 20 gives (5 / 20) * 100 = 25; the
                // last item, 19 of 20, gives 95, so the bar never shows 100 before the dialog
                // closes.
                progress = (int) (((double) i / TotalStation) * 100);
                final int Temp_progress = progress;
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            dialog.setProgress(Temp_progress);
                        } catch (Exception e) {
                        }
                    }
                });

                JSONObject c = Station_Array.getJSONObject(i);


                // Each entry needs string fields genre_id and lang; org.json's getString throws on
                // a missing key, ending the run with Database.Error17.
                String genre_id = c.getString("genre_id");

                String lang = c.getString("lang");
                Log.i("genre_id ", genre_id + " lang " + lang);
                // Each genre is stored and added to the list in response order.
                Database.InsertIntoGenreTable(context, genre_id, lang);
                Genre genre = new Genre(genre_id, lang);
                GenreMusic.add(genre);
            }


            if (dialog != null) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

        } catch (final IOException e) {
            // I/O failures report Database.Error14; any other exception, JSON errors included,
            // reports Database.Error17.
            Log.i("IOException", "Exception");
            CancelOperation(Database.Error14);

            return;
        } catch (Exception e) {
            Log.i("GetStations", "Exception");
            // Cancel is set here, but CancelOperation resets it to false straight away.
            Cancel = true;
            CancelOperation(Database.Error17);

            return;

        }


        // Reached after a normal loop end or a break; a break caused by Cancel is reported here.
        if (Cancel) {

            CancelOperation(Database.Error08);

            return;
        }

        try {
            Log.i("onPostExecute station", "Done:" + GenreMusic.size());

            // An empty list shows the empty-state layout and a Database.Error15 toast; the method
            // carries on, so the network check and adapter rebuild below still run.
            if (GenreMusic.size() == 0) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            LinearLayout_noGenre.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                        }
                    }
                });
                CancelOperation(Database.Error15);

            }

            // Network is checked again after the download; if it has dropped, the activity is
            // finished even though the genres were stored.
            if (!Database.isNetworkAvailable((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            Toast.makeText(context, Database.Error01, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                    }
                });

                SenSorDetection();
                getActivity().finish();
            } else {
                // On success the empty-state views are hidden and a new SingleViewGenre over
                // GenreMusic is set on the grid.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            LinearLayout_noGenre.setVisibility(View.GONE);
                            swipe_refresh_layout_no_genre.setVisibility(View.GONE);
                            gridView.setVisibility(View.VISIBLE);

                            singleViewGenre = new SingleViewGenre(context, GenreMusic);
                            singleViewGenre.notifyDataSetChanged();
                            gridView.setAdapter(singleViewGenre);


                        } catch (Exception e) {

                        }
                    }
                });
            }


            if (dialog != null) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


        // Reached after every path through the second try block, so rotation is released even when
        // an exception was caught there.
        SenSorDetection();
    }


    /**
     * Static, so the listener from addFilterListener is shared by all instances; it has to be set
     * before the first text change, because filter calls it directly.
     */
    static FilterListener filterListener;
    private FrameLayout FrameLayoutFilter;
    private EditText searchField;
    private ImageView ImageView_clear_text;
    /**
     * Last filter result; onItemClick reads positions from it while FilterEnabled is true.
     */
    List<Genre> temp;

    /**
     * Keeps genres whose lang contains text, ignoring case, e.g. "RO" matches "Rock" through
     * "rock".contains("ro"); empty text keeps every genre. The result replaces temp and is passed
     * to filterListener.
     */
    void filter(String text) {
        temp = new ArrayList();
        for (Genre d : GenreMusic) {
            if (d.lang.toLowerCase().contains(text.toLowerCase())) {
                temp.add(d);
                Log.i("filter", d.lang);
            }
        }
        Log.i("filter", "" + temp.size());
        filterListener.onFilterGenre(temp);
    }

    /**
     * Id and name of the last clicked genre, read by WebpageTask.onPostExecute as the
     * StationActivity extras.
     */
    String Genre;
    String genre_name;

    /**
     * True while the search field has focus or after non-empty text is typed; decides whether
     * clicks index temp or GenreMusic.
     */
    private boolean FilterEnabled = false;

    /**
     * Resolves the clicked genre, shows a non-cancelable spinner and starts WebpageTask against
     * Database.StationsURL; StationActivity opens from onPostExecute only if its checks pass.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        try {


            // When filtering is on, position is then taken as an index into temp instead, so
            // position 0 means the first genre that matched the search text.
            Genre = GenreMusic.get(position).genre_id;
            genre_name = GenreMusic.get(position).lang;
            Log.i("FilterEnabled", "" + FilterEnabled);
            if (FilterEnabled) {
                if (temp != null) {
                    Genre = temp.get(position).genre_id;
                    genre_name = temp.get(position).lang;

                }
            }

            dialog_process.setCancelable(false);
            dialog_process.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog_process.setMessage(getResources().getString(R.string.ContinentFragment_Processing));
            dialog_process.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.btnCancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {


                    // Cancelling the task makes AsyncTask call onCancelled instead of
                    // onPostExecute, which releases the orientation lock.
                    webpageTask.cancel(true);

                    if (dialog != null) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }


                }
            });
            dialog_process.show();
            // Created on the UI thread, so it is bound to that thread's Looper and the timeout
            // runnable may touch dialogs and toasts.
            final Handler Handler = new Handler();


            webpageTask = new WebpageTask();
            webpageTask.execute(Database.StationsURL);


            // Give up on the connection check after 20 seconds
            Handler.postDelayed(new Runnable() {
                @Override
                public synchronized void run() {


                    // Only a task still running after 20000 ms counts as timed out: the server is
                    // switched through Database.ServerSwitcher, Database.Error04 is shown and the
                    // task is cancelled. A finished or already cancelled task is left alone.
                    if (webpageTask.getStatus() == AsyncTask.Status.RUNNING) {


                        Database.ServerSwitcher(context);

                        Toast.makeText(context, Database.Error04, Toast.LENGTH_LONG).show();


                        webpageTask.cancel(true);


                        dialog_process.dismiss();

                    }

                }
            }, 20000);


        } catch (Exception e) {
            // Any failure while starting the check shows the Database_Error17 string resource and
            // closes the activity.
            Toast.makeText(context, getResources().getString(R.string.Database_Error17), Toast.LENGTH_LONG).show();
            getActivity().finish();
        }


    }


    /**
     * A later call replaces the earlier listener for every instance.
     */
    public static void addFilterListener(FilterListener activity) {
        filterListener = activity;
    }

    /**
     * Checks server state off the UI thread, then on the UI thread turns the result into either a
     * StationActivity launch or an error toast.
     */
    private class WebpageTask extends AsyncTask<String, Void, Boolean> {
        String Message = "";

        @Override
        protected Boolean doInBackground(String... urls) {

            try {

                // A maintenance message makes this return true, so onPostExecute gets past the
                // connection check and shows the message; otherwise the result is
                // Database.OnLineStatus for the given URL.
                Message = Database.CheckMaintenance(Database.StationsSearch2);
                Log.i("Message ", Message);
                if (Message.length() > 0) {
                    return true;
                }

                Log.i("doInBackground", urls[0]);
                TestConnection = Database.OnLineStatus(urls[0]);
                return TestConnection;
            } catch (Exception e) {
                // Any exception counts as offline, which onPostExecute reports as
                // Database.Error14.
                Log.i("", "Unable to retrieve web page. URL may be invalid.");
                return false;
            }
        }


        @Override
        protected void onPreExecute() {
            // Locks rotation for the task's lifetime; onPostExecute or onCancelled releases it.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            super.onPreExecute();
        }

        @Override
        protected void onCancelled() {
            // Only releases the orientation lock; the spinner is dismissed by whatever cancelled
            // the task.
            SenSorDetection();
        }

        /**
         * Checks run in order: device network (Database.Error01), server reachability
         * (Database.Error14), then the maintenance message. The first failure is thrown as an
         * Exception whose message becomes the toast; only when all pass is StationActivity started
         * with the clicked genre's id and name.
         */
        protected void onPostExecute(Boolean result) {

            TestConnection = result;

            Log.i("onPostExecute", "" + TestConnection);

            try {


                if (!Database.isNetworkAvailable((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE))) {
                    throw new Exception((Database.Error01));
                }
                if (!TestConnection) {

                    throw new Exception(Database.Error14);
                }

                if (Message.length() > 0) {
                    throw new Exception(Message);
                }





                Log.i("onPostExecute....", "" + Genre);
                Intent intent = new Intent(context, StationActivity.class);
                intent.putExtra("genre", Genre);
                intent.putExtra("genre_name", genre_name);
                startActivity(intent);


            } catch (Exception e) {
                Toast.makeText(getActivity().getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            }

            // Dismissed, and rotation released, on both success and failure.
            if (dialog_process != null)
                dialog_process.dismiss();

            SenSorDetection();
        }

    }
}
