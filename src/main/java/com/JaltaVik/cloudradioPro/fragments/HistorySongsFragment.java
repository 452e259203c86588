/*
 * Shows the songs stored in the "history" SQLite table, newest first, as a list. LoadSongHistory
 * refills the shared AllSongs list, and Refresher reloads it, switches between the list views and
 * the empty-state layout, and attaches a new SingleSong adapter. Three controls ask for
 * confirmation before calling Database.ClearDatabaseTable_History and then Refresher: the floating
 * button, a pull-to-refresh and the clear button. onCreateView must run before onResume or any
 * listener, because it sets the context, the list and every view those methods use.
 */
package com.JaltaVik.cloudradioPro.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.adapters.SingleSong;
import com.JaltaVik.cloudradioPro.data.Song;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.StationSqlHelper;
import com.github.clans.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class HistorySongsFragment extends Fragment {
    public HistorySongsFragment() {
        // Required empty public constructor
    }

    /**
     * These two are replaced on every load, and the database is closed again once each query has
     * been read.
     */
    StationSqlHelper stationSqlHelper;
    SQLiteDatabase sqLiteDatabase;
    ListView listView_songs;
    Context context;
    /**
     * Created once in onCreateView and shared by every adapter built here; LoadSongHistory clears
     * and refills this same instance.
     */
    List<Song> AllSongs;
    Button btn_clear_history, btn_refresh_history;

    RelativeLayout no_favourites;
    private SwipeRefreshLayout swipeRefreshLayout;
    FloatingActionButton menu_item_synchro;

    /**
     * Reloads on every resume so that songs added to the table while the fragment was hidden
     * appear; onCreateView must already have set context, AllSongs and the views.
     */
    @Override
    public void onResume() {
        Refresher();
        super.onResume();
    }

    /**
     * Reloads the table into AllSongs, then shows either the list with its swipe layout and
     * button, or the no_favourites layout when the list is empty.
     */
    private void Refresher()
    {
        LoadSongHistory(context);
        // With one or more rows the list is shown; with zero rows the button is hidden as well, so
        // an empty history cannot be cleared from it.
        if(AllSongs.size()>0)
        {
            menu_item_synchro.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            listView_songs.setVisibility(View.VISIBLE);
            no_favourites.setVisibility(RelativeLayout.GONE);
        }
        else
        {
            swipeRefreshLayout.setVisibility(View.GONE);
            listView_songs.setVisibility(View.GONE);
            menu_item_synchro.setVisibility(View.GONE);
            no_favourites.setVisibility(View.VISIBLE);
        }
        // Drops the previous adapter before attaching a new one built over the freshly reloaded
        // AllSongs.
        listView_songs.setAdapter(null);
        listView_songs.setAdapter(new SingleSong(context,AllSongs));
    }

        @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_songs_history, container, false);
        listView_songs = (ListView)rootView.findViewById(R.id.listView_songs_history);

        // Stored for later loads, adapters and dialogs, which all use this activity context.
        context = getActivity();
        AllSongs = new ArrayList<>();
        // The first load calls LoadSongHistory directly rather than Refresher, because the views
        // Refresher toggles are not looked up until the next lines.
        LoadSongHistory(context);

            swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
            no_favourites = (RelativeLayout) rootView.findViewById(R.id.no_favourites);
            menu_item_synchro = (FloatingActionButton) rootView.findViewById(R.id.menu_item_synchro);

            // The floating button asks for confirmation; only the positive choice clears the
            // table.
            menu_item_synchro.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        new android.app.AlertDialog.Builder(context, R.style.DialogBoxStyle)
                                .setTitle(getResources().getString(R.string.HistorySongsFragment_Delete))
                                .setMessage(getResources().getString(R.string.HistorySongsFragment_are_sure))
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Clears first and then refreshes, so the list reloads as
                                        // empty and the empty-state layout replaces it.
                                        Database.ClearDatabaseTable_History(context);
                                        Refresher();
                                            if(dialogInterface != null){
                                                if(dialogInterface!=null){
                                                    dialogInterface.dismiss();
                                                }
                                            }
                                        }
                                })
                                .setNegativeButton(getResources().getString(R.string.Recording_fragment_refresch_message_no_analyse), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        if(dialogInterface != null){
                                            if(dialogInterface!=null){
                                                dialogInterface.dismiss();
                                            }
                                        }
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();

                    }
                });

            // A pull-down shows the same confirmation as the button; here the negative choice also
            // calls Refresher, so declining still reloads the list.
            swipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            new android.app.AlertDialog.Builder(context, R.style.DialogBoxStyle)
                                    .setTitle(getResources().getString(R.string.HistorySongsFragment_Delete))
                                    .setMessage(getResources().getString(R.string.HistorySongsFragment_are_sure))
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            Database.ClearDatabaseTable_History(context);
                                            Refresher();
                                                if(dialogInterface != null) {
                                                    if (dialogInterface != null) {
                                                        dialogInterface.dismiss();
                                                    }
                                                }
                                                }
                                    })
                                    .setNegativeButton(getResources().getString(R.string.Recording_fragment_refresch_message_no_analyse), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            Refresher();
                                                if(dialogInterface != null){
                                                    if(dialogInterface!=null){
                                                        dialogInterface.dismiss();
                                                    }
                                                }
                                            }
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .show();
                            // Runs as soon as the dialog is shown, not after a choice, so the
                            // spinner stops while the dialog is still open.
                            swipeRefreshLayout.setRefreshing(false);
                    }
                    }
            );


            // The clear button repeats the floating button's dialog, but its negative label is the
            // platform's standard "no" string.
            btn_clear_history = (Button) rootView.findViewById(R.id.btn_clear_history);
        btn_refresh_history = (Button) rootView.findViewById(R.id.btn_refresh_history);
        btn_clear_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new android.app.AlertDialog.Builder(context, R.style.DialogBoxStyle)
                        .setTitle(getResources().getString(R.string.HistorySongsFragment_Delete))
                        .setMessage(getResources().getString(R.string.HistorySongsFragment_are_sure))
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Database.ClearDatabaseTable_History(context);
                                Refresher();
                                if(dialogInterface != null){
                                    if(dialogInterface!=null){
                                        dialogInterface.dismiss();
                                    }
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if(dialogInterface != null){
                                    if(dialogInterface!=null){
                                        dialogInterface.dismiss();
                                    }
                                }
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();

            }
        });

        // Reloads through Refresher, then attaches one more adapter over the same reloaded list.
        btn_refresh_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Refresher();
                listView_songs.setAdapter(new SingleSong(context,AllSongs));
            }
        });
        // Initial adapter over the rows loaded above; onResume replaces it when Refresher runs.
        listView_songs.setAdapter(new SingleSong(context,AllSongs));
        return  rootView;
    }

    /**
     * Opens the helper's database, queries every column of "history" sorted by "date" descending,
     * and builds one Song per row from columns 1 to 4. An empty table leaves AllSongs empty.
     */
    private void LoadSongHistory(Context _context){
        Log.i("LoadIDFavouriteStation","CALLED");
        // Clearing first stops repeated calls from appending the same rows again.
        AllSongs.clear();
        stationSqlHelper = new StationSqlHelper(_context);
        sqLiteDatabase = stationSqlHelper.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.query("history",null,null,null,null,null,"date DESC");
        while (cursor.moveToNext()){

            // Columns are read by position, so column 0 is skipped and the order artist, title,
            // cover, album depends on the table's column layout.
            String artist = cursor.getString(1);
            String title = cursor.getString(2);
            String cover = cursor.getString(3);
            String album = cursor.getString(4);

            Song song = new Song(artist,title,cover,album);
            Log.i("LoadSongHistory", "" + artist);
            AllSongs.add(song);
        }
        // Both the cursor and the database are closed after each load, so nothing stays open
        // between calls.
        cursor.close();
        sqLiteDatabase.close();
    }
}
