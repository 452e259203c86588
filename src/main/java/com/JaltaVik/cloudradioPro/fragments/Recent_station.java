/*
 * Shows the stations stored in the "recent" SQLite table, newest first, and lets the user play one
 * or clear the whole table. Loader reads every row into Stations through GetDataStations on the
 * calling thread, then posts a message to handler, whose handleMessage rebuilds the adapter and
 * switches between the list and the empty view. Loader runs on view creation, on each resume, on
 * menu visibility after the first load, from the refresh button and after each confirmed clear.
 * Between onStart and onStop the fragment listens on the default EventBus so playback status
 * strings redraw the rows.
 */
package com.JaltaVik.cloudradioPro.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.adapters.SingleListViewStation_recent;
import com.JaltaVik.cloudradioPro.data.Station;
import com.JaltaVik.cloudradioPro.services.PlayerService;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.StartPlayerThread;
import com.JaltaVik.cloudradioPro.util.StationSqlHelper;
import com.github.clans.fab.FloatingActionButton;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Recent_station extends Fragment {



    ListView listView_recent_station;
    /**
     * Rows of the recent table in query order. The adapter and the item click handler both index
     * into this same list, so a position in the list view is a position here. GetDataStations
     * clears and refills it in place rather than replacing it.
     */
    List<Station> Stations;
    /**
     * Static, so one value is shared by every instance. onCreateView sets it to the hosting
     * activity, and the database calls, dialogs and adapter here all use it.
     */
    static Context context;
    SingleListViewStation_recent singleListViewStation_recent;
    Button button_clear_recent, btn_refresh_recent;
    SQLiteDatabase sqLiteDatabase;
    StationSqlHelper stationSqlHelper;
    Thread LoaderThread;
    android.content.Intent intent;
    ProgressBar progressBar_loader_recent;
    RelativeLayout no_favourites;
    FloatingActionButton menu_item_synchro;

    private SwipeRefreshLayout swipeRefreshLayout;


    /**
     * Built with the no-argument constructor, so it delivers on the looper of the thread that
     * creates the fragment. Loader posts one message per load, with "Done" set to 1 on success and
     * 0 when loading threw.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int stateFinish = msg.getData().getInt("Done");
            try {


                if (stateFinish == 1) {

                    // Detaches the old adapter before the list is rebuilt below.
                    listView_recent_station.setAdapter(null);

                    progressBar_loader_recent.setVisibility(View.VISIBLE);


                    // Both are hidden first and shown again only by the branches below, so the
                    // empty view and the list controls are never visible together. With 0 rows,
                    // the empty view is visible and the swipe layout and clear button are gone.
                    // With 3 rows, the empty view stays gone and both controls are visible.
                    no_favourites.setVisibility(View.GONE);
                    menu_item_synchro.setVisibility(View.GONE);

                    if (Stations.size()==0){

                        no_favourites.setVisibility(View.VISIBLE);
                    }


                    if (Stations.size() > 0) {

                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        menu_item_synchro.setVisibility(View.VISIBLE);
                    } else {
                        swipeRefreshLayout.setVisibility(View.GONE);
                        menu_item_synchro.setVisibility(View.GONE);
                    }
















                    // A new adapter is built over the same Stations list on each load. This also
                    // makes the field non-null, so setMenuVisibility and onEvent start acting on
                    // it.
                    singleListViewStation_recent = new SingleListViewStation_recent(context, Stations);
                    listView_recent_station.setAdapter(singleListViewStation_recent);

                    progressBar_loader_recent.setVisibility(View.GONE);


                } else {


                    // Reached only when the message carries a "Done" value other than 1, which
                    // Loader sends from its catch branch.
                    Toast.makeText(getActivity(), getResources().getString(R.string.Bookmark_fragment_Please_refresh), Toast.LENGTH_LONG).show();

                }
            } catch (Exception e) {

            }
        }
    };

    @Override
    public void onLowMemory() {
        Log.e("onLowMemory", "onLowMemory CALLED");
        super.onLowMemory();
    }

    /**
     * Clears Stations, then appends one Station per row of the recent table, ordered by
     * inserted_at descending so the most recently inserted station comes first. Columns are read
     * by position 0 to 29, so this must follow the table's column order. A helper and a writable
     * database are opened on each call and closed at the end. Any exception or OutOfMemoryError is
     * caught here, so Stations keeps the rows added before the failure, and Loader still posts
     * Done as 1.
     */
    public void GetDataStations() {
        try {
            Log.i("GetDataStations", "CALLED");
            Stations.clear();
            stationSqlHelper = new StationSqlHelper(context);
            sqLiteDatabase = stationSqlHelper.getWritableDatabase();
            Cursor starter = sqLiteDatabase.query("recent", null, null, null, null, null, "inserted_at DESC");
            while (starter.moveToNext()) {

                int StationId = starter.getInt(0);
                String Station_code = starter.getString(1);
                String Station_Name = starter.getString(2);
                String Station_Url = starter.getString(3);
                String Station_Logo = starter.getString(4);
                String Stream_type = starter.getString(5);
                String playing_status = starter.getString(6);
                String platform = starter.getString(7);
                String link_id = starter.getString(8);
                String language = starter.getString(9);
                String category = starter.getString(10);
                String city = starter.getString(11);
                String province = starter.getString(12);
                String country = starter.getString(13);
                String countryCode = starter.getString(14);
                String data_1 = starter.getString(15);
                String data_2 = starter.getString(16);
                String data_3 = starter.getString(17);
                String data_4 = starter.getString(18);
                String data_5 = starter.getString(19);
                String data_6 = starter.getString(20);
                String data_7 = starter.getString(21);
                String data_8 = starter.getString(22);
                String data_9 = starter.getString(23);
                int data_10 = starter.getInt(24);
                String lat = starter.getString(25);
                String lon = starter.getString(26);
                String inserted_at = starter.getString(27);
                String updated_at = starter.getString(28);
                // Column 29 is read and its value discarded. The Station below is built from
                // columns 0 to 28, with null as its last argument.
                starter.getLong(29);

                Station myStation = new Station(StationId, Station_code, Station_Name, Station_Url, Station_Logo, Stream_type, playing_status, platform,
                        link_id, language, category, city, province, country, countryCode, data_1, data_2, data_3, data_4, data_5, data_6,
                        data_7, data_8, data_9, data_10, lat, lon, inserted_at, updated_at, null);







                Stations.add(myStation);
            }


            starter.close();
            sqLiteDatabase.close();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();

        } catch (Exception ignored) {

        }
    }

    /**
     * Reloads on every resume, so the list matches the table each time the fragment returns to the
     * foreground.
     */
    @Override
    public void onResume() {
        Loader();
        super.onResume();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            if (singleListViewStation_recent != null) {
                Loader();
            }
            Log.i("Step1", "VISBLE");
        } else {
            Log.i("Step1", "NOOOOOOOOT VISBLE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        Stations = new ArrayList<>();
        View view = inflater.inflate(R.layout.fragment_recent_station, container, false);

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        menu_item_synchro = view.findViewById(R.id.menu_item_synchro);
        // The floating button and the swipe gesture open the same confirm dialog. On yes, the
        // recent table is emptied and Loader reruns, which with no rows hides the list and shows
        // the empty view.
        menu_item_synchro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getResources().getString(R.string.MySleepService_Delete_recent))
                        .setContentText(getResources().getString(R.string.MySleepService_Are_you_Sure))
                        .setConfirmText(getResources().getString(android.R.string.yes))
                        .setCancelText(getResources().getString(android.R.string.no))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                Database.ClearDatabaseTable_recent(context);//<--- Delete recent table
                                Loader();
                                sDialog.dismissWithAnimation();
                            }
                        }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                })
                        .show();


            }
        });


        // Swiping asks whether to clear the recent list
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(getResources().getString(R.string.MySleepService_Delete_recent))
                                .setContentText(getResources().getString(R.string.MySleepService_Are_you_Sure))
                                .setConfirmText(getResources().getString(android.R.string.yes))
                                .setCancelText(getResources().getString(android.R.string.no))
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        Database.ClearDatabaseTable_recent(context);//<--- Delete recent table
                                        Loader();
                                        sDialog.dismissWithAnimation();
                                    }
                                }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                                .show();
                        // Stops the spinner at once while the dialog stays open; the table is
                        // cleared only if the user confirms.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
        );


        button_clear_recent = view.findViewById(R.id.button_clear_recent);
        btn_refresh_recent = view.findViewById(R.id.btn_refresh_recent);
        // Reloads without touching the table.
        btn_refresh_recent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Loader();
            }
        });


        // Same clear-and-reload as the floating button, but through a platform AlertDialog styled
        // with DialogBoxStyle.
        button_clear_recent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new AlertDialog.Builder(context, R.style.DialogBoxStyle)
                        .setTitle(getResources().getString(R.string.MySleepService_Delete_recent))
                        .setMessage(getResources().getString(R.string.MySleepService_Are_you_Sure))
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Database.ClearDatabaseTable_recent(context);//<--- Delete recent table

                                Loader();
                                if (dialog != null) {
                                    dialog.dismiss();
                                }

                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // Close dialog
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();


            }
        });
        listView_recent_station = view.findViewById(R.id.listView_recent_station);
        progressBar_loader_recent = view.findViewById(R.id.progressBar_loader_recent);
        no_favourites = view.findViewById(R.id.no_favourites);
        no_favourites.setVisibility(View.GONE);

        // poss indexes Stations directly, which holds because the adapter was built from this
        // list. While PlayerService.radioPlayer reports an active recording, the station goes to
        // Database.AlertifRecord instead. Otherwise StartPlayerThread runs on a new thread, so the
        // click returns at once.
        listView_recent_station.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int poss, long id) {
                final Station station = Stations.get(poss);


                if (PlayerService.radioPlayer != null && PlayerService.radioPlayer.isRecording()) {

                    Database.AlertifRecord(context, station);

                } else {


                    StartPlayerThread startPlayerThread = new StartPlayerThread(context, station);
                    Thread thread = new Thread(startPlayerThread);
                    thread.start();


                }

            }
        });


        Loader();

        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so each registration with the default
        // EventBus is matched and no events arrive while the fragment is stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();


    }


    /**
     * Each of the six PlaybackStatus strings listed only makes the adapter redraw its rows, and
     * any other string is ignored. Nothing happens before the first load has created the adapter.
     */
    @Subscribe
    public void onEvent(String event) {

        if (singleListViewStation_recent == null) {
            return;
        }

        switch (event) {
            case "PlaybackStatus_LOADING":
                singleListViewStation_recent.notifyDataSetChanged();
                break;
            case "PlaybackStatus_PLAYING":
                singleListViewStation_recent.notifyDataSetChanged();
                break;
            case "PlaybackStatus_PAUSED":
                singleListViewStation_recent.notifyDataSetChanged();
                break;
            case "PlaybackStatus_IDLE":
                singleListViewStation_recent.notifyDataSetChanged();
                break;
            case "PlaybackStatus_ERROR":
                singleListViewStation_recent.notifyDataSetChanged();
                break;
            case "PlaybackStatus_STOPPED":
                singleListViewStation_recent.notifyDataSetChanged();
                break;
        }

    }

    private void Refresher() {
        GetDataStations();
    }

    /**
     * Synchronized on this fragment, so two loads cannot interleave their clear and refill of
     * Stations. The reload runs on the caller's thread, and the UI update waits for the handler to
     * process the posted message.
     */
    private synchronized void Loader() {
        try {
            Refresher();
            Bundle bundle = new Bundle();
            Message message = handler.obtainMessage();
            bundle.putInt("Done", 1);
            message.setData(bundle);
            handler.sendMessage(message);
        } catch (Exception e) {
            Bundle bundle = new Bundle();
            Message message = handler.obtainMessage();
            bundle.putInt("Done", 0);
            message.setData(bundle);
            handler.sendMessage(message);

        }


    }

    /**
     * Collects the StationId of each loaded station in list order, logging each one.
     */
    private java.util.List<Integer> GetStationsId() {
        java.util.List<Integer> ids = new java.util.ArrayList<>();
        for (Station station : Stations) {
            android.util.Log.i("Stations IDS", station.StationId + "");
            ids.add(station.StationId);
        }
        return ids;
    }


}
