/*
 * Lists the song history rows stored in the local "history" table, newest first, and lets the user
 * wipe that table after a confirmation dialog. onCreateView finds the views, fills the shared
 * AllSongs list and attaches the listeners. onResume and every action then go through Refresher,
 * which reloads AllSongs from the database, switches between the list and the empty-state panel,
 * and binds a new SingleSong adapter. AllSongs is a single list that each load clears and refills
 * in place, so every adapter built over it sees the newest rows. context is set in onCreateView,
 * so the database calls and dialogs rely on that method having run first.
 */
package com.JaltaVik.cloudradioPro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.github.clans.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.StationSqlHelper;

public class HistorySongsFragment extends Fragment {

    Button btn_clear_history, btn_refresh_history;

    ListView listView_songs;

    Context context;
    StationSqlHelper stationSqlHelper;
    SQLiteDatabase sqLiteDatabase;
    private SwipeRefreshLayout swipeRefreshLayout;
    RelativeLayout no_favourites;
    /**
     * Filled only by LoadSongHistory, and read by every SingleSong adapter this fragment creates.
     */
    List<Song> AllSongs;
    FloatingActionButton menu_item_synchro;

    @Override
    public void onResume() {
        // Runs on every return to the foreground, so rows added while the fragment was hidden
        // appear. It depends on the views and context that onCreateView assigned, which the
        // fragment lifecycle sets before onResume.
        Refresher();
        super.onResume();
    }

    /**
     * Reloads AllSongs, then shows either the list with the clear button or only the empty-state
     * panel, and rebinds the list so it reflects the reloaded rows.
     */
    private void Refresher() {
        LoadSongHistory(context);

        // With zero rows the clear button is hidden as well, since there is nothing left to
        // delete.
        if (AllSongs.size() > 0) {
            menu_item_synchro.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            listView_songs.setVisibility(View.VISIBLE);
            no_favourites.setVisibility(View.GONE);
        } else {
            swipeRefreshLayout.setVisibility(View.GONE);
            listView_songs.setVisibility(View.GONE);
            menu_item_synchro.setVisibility(View.GONE);
            no_favourites.setVisibility(View.VISIBLE);
        }
        // The old adapter is detached before a fresh one is bound over the refilled list.
        listView_songs.setAdapter(null);
        listView_songs.setAdapter(new SingleSong(context, AllSongs));
    }

    public HistorySongsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_songs_history, container, false);

        listView_songs = (ListView) view.findViewById(R.id.listView_songs_history);
        // The host activity serves as the Context for the database helper, the dialogs and the
        // adapters. It is null until the fragment is attached.
        context = getActivity();
        // Must exist before LoadSongHistory runs, because that method calls clear() on it first.
        AllSongs = new ArrayList<>();
        LoadSongHistory(context);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        no_favourites = (RelativeLayout) view.findViewById(R.id.no_favourites);
        menu_item_synchro = (FloatingActionButton) view.findViewById(R.id.menu_item_synchro);

        // The floating button asks for confirmation before deleting. Only the "yes" path touches
        // the database.
        menu_item_synchro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                new AlertDialog.Builder(context, R.style.DialogBoxStyle).setTitle(getResources().getString(R.string.HistorySongsFragment_Delete))
                        .setMessage(getResources().getString(R.string.HistorySongsFragment_are_sure))
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                // The table is emptied first and Refresher runs second, so the
                                // reload finds zero rows and shows the empty-state panel.
                                Database.ClearDatabaseTable_History(context);

                                Refresher();

                                if (dialog != null && dialog != null) {
                                    //Close the dialog
                                    dialog.dismiss();
                                }
                            }

                        })
                        .setNegativeButton(getResources().getString(R.string.Recording_fragment_refresch_message_no_analyse), new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                if (dialog != null && dialog != null) {
                                    //close the dialog
                                    dialog.dismiss();
                                }
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        });

        // Pulling down opens the same delete prompt instead of plainly reloading. Declining
        // reloads the list, so the gesture still acts as a refresh.
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {


                        new AlertDialog.Builder(context, R.style.DialogBoxStyle).setTitle(getResources().getString(R.string.HistorySongsFragment_Delete))
                                .setMessage(getResources().getString(R.string.HistorySongsFragment_are_sure))
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {

                                        Database.ClearDatabaseTable_History(context);

                                        Refresher();

                                        if (dialog != null && dialog != null) {
                                            //Close the dialog
                                            dialog.dismiss();
                                        }
                                    }

                                })
                                .setNegativeButton(getResources().getString(R.string.Recording_fragment_refresch_message_no_analyse), new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {

                                        // Unlike the other two "no" handlers, this one reloads the
                                        // list, because the user started a refresh gesture.
                                        Refresher();
                                        if (dialog != null && dialog != null) {
                                            //close the dialog
                                            dialog.dismiss();
                                        }
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                        // show() returns at once, so the spinner stops as soon as the dialog
                        // appears, without waiting for the user's answer.
                        swipeRefreshLayout.setRefreshing(false);

                    }
                }
        );

        btn_clear_history = (Button) view.findViewById(R.id.btn_clear_history);
        btn_refresh_history = (Button) view.findViewById(R.id.btn_refresh_history);

        // Same confirm-then-clear flow as the floating button, but with the platform's standard
        // "no" label.
        btn_clear_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                new AlertDialog.Builder(context, R.style.DialogBoxStyle).setTitle(getResources().getString(R.string.HistorySongsFragment_Delete))
                        .setMessage(getResources().getString(R.string.HistorySongsFragment_are_sure))
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                Database.ClearDatabaseTable_History(context);

                                Refresher();

                                if (dialog != null && dialog != null) {
                                    //Close the dialog
                                    dialog.dismiss();
                                }
                            }

                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                if (dialog != null && dialog != null) {
                                    //close the dialog
                                    dialog.dismiss();
                                }
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();

            }
        });
        // Reloads from the database through Refresher, which already rebinds the list.
        btn_refresh_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Refresher();

                listView_songs.setAdapter(new SingleSong(context, AllSongs));

            }
        });

        // Binds the rows loaded above. Visibility of the list and the empty panel is only set
        // later, when onResume calls Refresher.
        listView_songs.setAdapter(new SingleSong(context, AllSongs));


        return view;
    }

    /**
     * Clears AllSongs, reads every row of "history" sorted descending by its date column, and
     * builds one Song per row. The previous contents are dropped even if the query returns
     * nothing.
     */
    private void LoadSongHistory(Context context) {
        Log.i("LoadIDFavouriteStation", "CALLED");

        AllSongs.clear();

        // Each call opens its own helper and database, and closes the database at the end, so no
        // connection stays open between loads.
        stationSqlHelper = new StationSqlHelper(context);
        sqLiteDatabase = stationSqlHelper.getWritableDatabase();

        Cursor cursor;
        cursor = sqLiteDatabase.query("history", null, null, null, null, null, "date DESC");
        while (cursor.moveToNext()) {
            // Columns are read by position, so this depends on the table's column order. Column 0
            // is not read.
            String Song_name = cursor.getString(1);
            String Server_name = cursor.getString(2);
            String Station_code = cursor.getString(3);
            String Date = cursor.getString(4);

            Song song = new Song(Song_name, Server_name, Station_code, Date);

            Log.i("LoadSongHistory", "" + Song_name);

            AllSongs.add(song);

        }
        cursor.close();
        sqLiteDatabase.close();
    }

}
