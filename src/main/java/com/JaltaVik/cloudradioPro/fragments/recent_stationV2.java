/*
 * Shows the stations saved in the local "recent" table, newest first, and lets the user play one,
 * mark or unmark it as a favourite, or clear the whole history. onResume, and
 * setMenuVisibility(true) once the adapter exists, call GetDataStations. It reloads the favourite
 * id pairs into StationsIds, then ThreadLoader refills the shared itemsList from the database and
 * refreshes the adapter on the UI thread. The adapter holds that same list instance, so the screen
 * updates by changing itemsList in place and calling notifyDataSetChanged. Row clicks reach the
 * ClickListener built in onCreateView: a star click toggles the row in the "station" table and
 * reloads StationsIds, and a card click starts playback unless MediaService reports recording.
 * String playback-status events, received between onStart and onStop, rebind all rows so the
 * playing indicator follows the current stream.
 */
package com.JaltaVik.cloudradioPro.fragments;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.adapters.DividerItemDecoration;
import com.JaltaVik.cloudradioPro.BothId;
import com.JaltaVik.cloudradioPro.Station;
import com.JaltaVik.cloudradioPro.services.MediaService;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.Interfaces.ItemTouchHelperViewHolder;
import com.JaltaVik.cloudradioPro.StartPlayerThread;
import com.JaltaVik.cloudradioPro.util.StationSqlHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.ByteArrayOutputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.shts.android.library.TriangleLabelView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class recent_stationV2 extends Fragment {

    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView recyclerView;
    private FavRecentAdapter mAdapter;
    RelativeLayout no_favourites;
    /**
     * Static, so every instance shares it; it is set in onCreateView, and the clear-history dialog
     * reads it through the class name.
     */
    static Context context;
    StationSqlHelper stationSqlHelper;
    SQLiteDatabase sqLiteDatabase;
    /**
     * The adapter receives this exact instance in onCreateView, so it must only be cleared and
     * refilled, never reassigned, or the adapter would keep showing the old list.
     */
    private List<Station> itemsList;
    private Thread tLoader;
    /**
     * Favourite (station id, link id) pairs. They are reloaded on each GetDataStations and after
     * each star click, and AlreadyFavStation reads them while rows are bound.
     */
    List<BothId> StationsIds;
    FloatingActionButton delete_recent;
    private ProgressBar progressBar;

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so stations played while the user was elsewhere show up when
        // the fragment returns.
        GetDataStations();
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            // setMenuVisibility can arrive before onCreateView has built the adapter and views;
            // the null check skips the reload until they exist.
            if (mAdapter != null) {
                GetDataStations();
            }
            Log.i("Step1", "VISBLE");
        } else Log.i("Step1", "NOOOOOOOOT VISBLE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_recent_station_v2, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        no_favourites = (RelativeLayout) rootView.findViewById(R.id.no_favourites);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
        delete_recent = (FloatingActionButton) rootView.findViewById(R.id.delete_recent);
        // Must be set before the next line and before any dialog or database helper below, all of
        // which use this static field.
        context = getContext();
        // An initial load so that AlreadyFavStation has data if rows are bound before the first
        // GetDataStations finishes.
        StationsIds = Database.LoadIDFavouriteStation(context);
        itemsList = new ArrayList<>();
        delete_recent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(recent_stationV2.context, R.style.DialogBoxStyle)
                        .setTitle(getResources().getString(R.string.MySleepService_Delete_recent))
                        .setMessage(getResources().getString(R.string.MySleepService_Are_you_Sure))
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Empties the stored history first and then the in-memory list;
                                // loadView then shows the empty placeholder and rebinds the now
                                // empty adapter.
                                Database.ClearDatabaseTable_recent(context);
                                itemsList.clear();
                                loadView();
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (dialog != null && dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert).show();
            }
        });
        // isItemViewClick is true when the view holder has already handled a star click itself,
        // and false for a click on the card, which should start playback.
        mAdapter = new FavRecentAdapter(getActivity(), itemsList, new ClickListener() {
            @Override
            public void onPositionClicked(int position, boolean isItemViewClick) {
                if (isItemViewClick) {
                    Log.i("FavRecentAdapter", "onPositionClicked:" + position + " item");
                } else {
                    Log.i("FavRecentAdapter", "onPositionClicked:" + position + " row");
                    try {
                        // getAdapterPosition can return -1 while a row is being removed; get then
                        // throws, and the empty catch below drops the click.
                        Station station = itemsList.get(position);
                        // While the player service reports a recording in progress,
                        // Database.AlertifRecord receives the station instead of playback starting
                        // directly.
                        if (MediaService.radioPlayer != null && MediaService.radioPlayer.isRecording()) {
                            Database.AlertifRecord(getActivity(), station);
                        } else {
                            // StartPlayerThread is started on a new thread, so the work it does
                            // for the station runs off the UI thread.
                            StartPlayerThread runnable = new StartPlayerThread(context, station);
                            (new Thread(runnable)).start();
                        }
                    } catch (Exception ignored) {
                    }
                }
            }

            @Override
            public void onLongClicked(int position) {

            }
        });
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration((new DividerItemDecoration(getActivity(), 1)));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        recyclerView.canScrollVertically(1);
        return rootView;
    }

    /**
     * Does the same UI step that ThreadLoader performs at its end; it is used after the history is
     * cleared, when no database read is needed.
     */
    private void loadView() {
        if (itemsList.size() == 0) {
            no_favourites.setVisibility(View.VISIBLE);
        } else {
            no_favourites.setVisibility(View.GONE);
        }
        progressBar.setVisibility(View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    ////////////////////////////////
    boolean AlreadyFavStation(int StationId, int link_ID) {
        boolean inFav = false;
        for (int i = 0; i < StationsIds.size(); i++) {
            if (StationsIds.get(i).Station_id == StationId) {
                if (StationsIds.get(i).Link_id == link_ID) {
                    inFav = true;
                    break;
                }
            }
        }
        return inFav;
    }

    /**
     * Removes the rows in the "station" table matching both ids, with the ints turned into strings
     * for the selection arguments, and returns the number of rows deleted.
     */
    private int DeleteStationFromLocalDatabase(SQLiteDatabase db, int id, int link) {
        return db.delete("station", "id=? AND link_id=?", new String[]{id + "", link + ""});
    }

    /**
     * Copies every station field into a new "station" row under the column of the same meaning,
     * stamping it with the current time in milliseconds. Any exception is logged, not rethrown.
     */
    private void InsertDataIntoLocalDataBase(SQLiteDatabase sqLiteDatabase, Station station) {
        try {
            ContentValues InsertValues;
            Date date = new Date();
            Timestamp ts = new Timestamp(date.getTime());
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int id = station.StationId;
            String station_code = station.station_code;
            String name = station.name;
            String slogan = station.slogan;
            String frequency = station.frequency;
            String band = station.band;
            String url = station.url;
            String twitter_id = station.twitter_id;
            String logo = station.logo;
            String location = station.location;
            String description = station.description;
            String countryCode = station.countryCode;
            String email = station.email;
            String phone = station.phone;
            String mailing_address = station.mailing_address;
            String language = station.language;
            String language_id = station.language_id;
            String genre_id = station.genre_id;
            String genre_name = station.genre_name;
            String region_id = station.region_id;
            String region_name = station.region_name;
            String tz = station.tz;
            String tz_offset = station.tz_offset;
            String content_classification = station.content_classification;
            int link_id = station.link_id;
            String listen_url = station.listen_url;
            String bitrate = station.bitrate;
            String media_type = station.media_type;
            String isDirect = station.is_direct;
            byte[] imageInByte = null;
            Bitmap StationLogo = station.StationLogo;
            // A null StationLogo makes compress throw; the exception is caught, imageInByte stays
            // null, and the column is then stored as NULL. PNG is lossless, so the quality
            // argument of 100 does not change the output.
            try {
                StationLogo.compress(Bitmap.CompressFormat.PNG, 100, bos);
                imageInByte = bos.toByteArray();
            } catch (Exception ignored) {
            }
            InsertValues = new ContentValues();
            InsertValues.put("id", id);
            InsertValues.put("station_code", station_code);
            InsertValues.put("name", name);
            InsertValues.put("slogan", slogan);
            InsertValues.put("frequency", frequency);
            InsertValues.put("band", band);
            InsertValues.put("url", url);
            InsertValues.put("twitter_id", twitter_id);
            InsertValues.put("logo", logo);
            InsertValues.put("location", location);
            InsertValues.put("countryCode", countryCode);
            InsertValues.put("description", description);
            InsertValues.put("email", email);
            InsertValues.put("phone", phone);
            InsertValues.put("mailing_address", mailing_address);
            InsertValues.put("language", language);
            InsertValues.put("language_id", language_id);
            InsertValues.put("genre_id", genre_id);
            InsertValues.put("genre_name", genre_name);
            InsertValues.put("region_id", region_id);
            InsertValues.put("region_name", region_name);
            InsertValues.put("tz", tz);
            InsertValues.put("tz_offset", tz_offset);
            InsertValues.put("content_classification", content_classification);
            InsertValues.put("link_id", link_id);
            InsertValues.put("listen_url", listen_url);
            InsertValues.put("bitrate", bitrate);
            InsertValues.put("media_type", media_type);
            InsertValues.put("is_direct", isDirect);
            InsertValues.put("inserted_at", ts.getTime());
            if (imageInByte == null) {
                InsertValues.putNull("StationLogo");
            } else {
                InsertValues.put("StationLogo", imageInByte);
            }
            // "description" is the null-column hack for an otherwise empty row.
            // SQLiteDatabase.insert returns -1 on a constraint failure rather than throwing.
            sqLiteDatabase.insert("station", "description", InsertValues);
        } catch (Exception e) {
            Log.i("Exception:InsertData", e.getMessage());
        }
    }

    /**
     * Favourite ids are reloaded before the list so that the star icons drawn during the rebind
     * match the current favourites.
     */
    public void GetDataStations() {
        StationsIds = Database.LoadIDFavouriteStation(context);
        ThreadLoader();
    }

    /////////////////////////////////////////
    class FavRecentAdapter extends RecyclerView.Adapter< FavRecentAdapter.MyViewHolder>{

        DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
        private final ClickListener listener;
        private final Context context;
        private final List<Station> StationList;
        public FavRecentAdapter(Context context, List<Station> staionList, ClickListener listener) {
            this.context=context;
            this.StationList = staionList;

            this.listener=listener;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recent_station_row_list_v2, parent, false);

            return new MyViewHolder(itemView,listener);
        }

        /**
         * Builds the square bitrate and media-type badge. Old children are removed first because
         * holders are recycled, so badges would otherwise pile up. The side is 35dp: at density
         * 2.0 that is 70px.
         */
        private void addStreamsDetails(MyViewHolder holder,Station stationObject){
            float scale = context.getResources().getDisplayMetrics().density;
            int dpAsPixels = (int) (35 * scale);

            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                holder.linearLayoutStreamDetails.removeAllViews();
                View v = vi.inflate(R.layout.stream_details, null);
                LinearLayout isActiveLayout = (LinearLayout) v.findViewById(R.id.isActiveLayout);
                isActiveLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.border_rect_active));

                TextView textBitRate = (TextView) v.findViewById(R.id.textBitRate);
                TextView textMediaType = (TextView) v.findViewById(R.id.textMediaType);

                textBitRate.setText(stationObject.bitrate + "K");
                textMediaType.setText(stationObject.media_type.toUpperCase());
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(dpAsPixels, dpAsPixels);
                v.setLayoutParams(param);
                holder.linearLayoutStreamDetails.addView(v);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Reads from StationList, which is the fragment's itemsList, so positions match what
            // ThreadLoader loaded.
            Station station = StationList.get(position);
            addStreamsDetails(holder,station);
            holder.name.setText(station.name);

            holder.TriangleLabelViewList.setPrimaryText(station.bitrate);
            holder.TriangleLabelViewList.setSecondaryText(station.media_type);
            // Builds a line such as "Oslo(East) - Jazz - Norwegian" from location, region, genre
            // and language. Each null or empty part is left out with its separator.
            String StationDescription = station.location;

            if (station.region_name!=null && !station.region_name.isEmpty())
                StationDescription += "(" + station.region_name + ")";

            if (station.genre_name!=null && !station.genre_name.isEmpty())
                StationDescription += " - " + station.genre_name;

            if (station.language!=null && !station.language.isEmpty())
                StationDescription += " - " + station.language;

            holder.StationDiscrption.setText(StationDescription);
            // For example, media_type "mp3" and bitrate "128" give "mp3 (128)". With frequency
            // "101.1" and band "FM" it becomes "mp3 (128) | 101.1 FM". The suffix is added only
            // when frequency is non-null and both frequency and band are non-empty.
            String StationFreq = station.media_type + " (" + station.bitrate + ")";
            if (station.frequency != null && !station.frequency.equals("") && !station.band.equals("")) {
                StationFreq += " | " + station.frequency + " " + station.band;
                holder.StationFreq.setText(StationFreq);
            } else holder.StationFreq.setText(StationFreq);

            // Hidden first because the holder may have shown the indicator for another station. It
            // is shown again only when the service status is playing and its current URL equals
            // this row's listen_url.
            holder.ImageView_play.setVisibility(View.GONE);
            if (MediaService.status != null && MediaService.status.equals("PlaybackStatus_PLAYING")) {
                if (MediaService.CurrentstreamUrl.equals(station.listen_url)) {
                    holder.ImageView_play.setVisibility(View.VISIBLE);
                    // Integer.MIN_VALUE is Glide's original-size marker, so the equaliser GIF
                    // loads at its own size.
                    Glide.with(context)
                            .asGif()
                            .apply(new RequestOptions().override(Integer.MIN_VALUE, Integer.MIN_VALUE))
                            .load(R.raw.equilizer)
                            .into(holder.ImageView_play);
                }
            }
            // A filled star when the (StationId, link_id) pair is in StationsIds, otherwise the
            // plain star.
            if (recent_stationV2.this.AlreadyFavStation(StationList.get(position).StationId, StationList.get(position).link_id))
                holder.ImageView_favourites.setImageResource(R.drawable.ic_star_fav_24dp);
            else holder.ImageView_favourites.setImageResource(R.drawable.ic_star_black_24dp);

            // The tag remembers which logo URL this holder already shows, so rebinding the same
            // station skips a new Glide load and the placeholder flash.
            if (holder.thumbnail.getTag() == null || !holder.thumbnail.getTag().equals(station.logo)) {
                Glide.with(context)
                        .load(station.logo)
                        .placeholder(R.drawable.logo)
                        .into(holder.thumbnail);
                holder.thumbnail.setTag(station.logo);
            }
        }

        @Override
        public int getItemCount() {
            return StationList.size();
        }
        /**
         * Reads the outer itemsList, which is the same list as StationList.
         */
        public Station getItem(int pos) {
            Log.i("getItem", "" + pos);
            return itemsList.get(pos);
        }
        /**
         * Card and star clicks both reach onClick below, which tells them apart by view id and
         * then reports to the listener passed in from the fragment.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder,View.OnClickListener {
            public TextView name,StationDiscrption,StationFreq;
            public ImageView thumbnail, ImageView_play, ImageView_favourites;
            public LinearLayout linearLayoutStreamDetails;
            public CardView card_view;
            public TriangleLabelView TriangleLabelViewList;
            private final ClickListener listenerRef;

            public MyViewHolder(View view,ClickListener listener) {
                super(view);
                listenerRef = listener;
                name = (TextView) view.findViewById(R.id.title);
                StationDiscrption = (TextView) view.findViewById(R.id.StationDiscrption);
                StationFreq = (TextView) view.findViewById(R.id.StationFreq);
                ImageView_play = (ImageView) view.findViewById(R.id.ImageView_is_playing);
                ImageView_favourites = (ImageView) view.findViewById(R.id.ImageView_favourites);
                linearLayoutStreamDetails=(LinearLayout)view.findViewById(R.id.linearLayoutStreamDetails);
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                card_view = (CardView) view.findViewById(R.id.card_view);
                TriangleLabelViewList = (TriangleLabelView) view.findViewById(R.id.TriangleLabelViewList);
                card_view.setOnClickListener(this);
                ImageView_favourites.setOnClickListener(this);
                // context here is the adapter's own field, the activity passed in onCreateView.
                Database.FontSize(context, name);
            }

            @Override
            public void onItemSelected() {
                // Called through ItemTouchHelperViewHolder to mark the row red while it is
                // selected; onItemClear resets it to transparent (color 0).
                itemView.setBackgroundColor(Color.RED);
            }

            @Override
            public void onItemClear() {
                itemView.setBackgroundColor(0);
            }

            @Override
            public void onClick(View view) {
                boolean isItemViewClick=false;
                // A star click toggles the favourite state right away in the "station" table,
                // using a writable database opened just for this click.
                if(view.getId() == ImageView_favourites.getId()){
                    int mPosition = getAdapterPosition();
                    stationSqlHelper = new StationSqlHelper(context);
                    SQLiteDatabase writableDatabase = stationSqlHelper.getWritableDatabase();
                    int StationId =StationList.get(mPosition).StationId;
                    int link_id = StationList.get(mPosition).link_id;
                    // Database.setLastUpdate runs before either branch, so it is recorded even
                    // when the add is refused below.
                    Database.setLastUpdate(context);
                    // An already-favourite row is deleted and its icon reset. Otherwise
                    // Database.checkMaxFavStation is consulted, and a true result closes the
                    // database and returns, so the listener is not told about a refused add.
                    if (recent_stationV2.this.AlreadyFavStation(StationId, link_id)) {
                        ((ImageView) view).setImageResource(R.drawable.ic_star_black_24dp);
                        recent_stationV2.this.DeleteStationFromLocalDatabase(writableDatabase, StationList.get(mPosition).StationId, StationList.get(mPosition).link_id);
                    } else {
                        if (Database.checkMaxFavStation(context)) {
                            writableDatabase.close();
                            return;
                        }
                        ImageView_favourites.setImageResource(R.drawable.ic_star_fav_24dp);
                        recent_stationV2.this.InsertDataIntoLocalDataBase(writableDatabase, StationList.get(mPosition));
                    }
                    writableDatabase.close();
                    // Refreshes the favourite pairs so that later binds of any row, including this
                    // one, draw the new star state.
                    StationsIds = Database.LoadIDFavouriteStation(context);
                    isItemViewClick=true;
                }
                // Every click reaches here except a refused add, with the flag showing whether the
                // star or the card was pressed.
                listenerRef.onPositionClicked(getAdapterPosition(), isItemViewClick);


            }


        }

    }
    /**
     * Callback from the view holders to the fragment; only onPositionClicked is given a body in
     * this fragment.
     */
    public interface ClickListener {
        void onPositionClicked(int position, boolean isItemViewClick);
        void onLongClicked(int position);
    }

    /**
     * Runs on whatever thread calls it; from onResume that is the UI thread, where runOnUiThread
     * runs the runnable at once rather than posting it. It shows the progress bar, rebuilds
     * itemsList from every "recent" row ordered by inserted_at descending, and then updates the
     * views.
     */
    public void ThreadLoader() {

        try {
            Log.i("recent", "CALLED");

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.VISIBLE);
                }
            });
            // The list is cleared before reading, so repeated reloads do not duplicate rows.
            itemsList.clear();
            stationSqlHelper = new StationSqlHelper(context);
            sqLiteDatabase = stationSqlHelper.getWritableDatabase();
             // A null column list returns every column. The reads below go by index 0 to 29, so
             // they depend on the table keeping this exact column order.
             Cursor cursor= sqLiteDatabase.query("recent",
                        null, null, null, null, null,
                        "inserted_at DESC");
             while(cursor.moveToNext()){
                 // Columns 0 and 24 are read as ints for the station id and link id, column 29 as
                 // a long, and the rest as strings.
                 int new_id = cursor.getInt(0);
                 String new_station_code = cursor.getString(1);
                 String new_name = cursor.getString(2);
                 String new_slogan = cursor.getString(3);
                 String new_frequency = cursor.getString(4);
                 String new_band = cursor.getString(5);
                 String new_url = cursor.getString(6);
                 String new_twitter_id = cursor.getString(7);
                 String new_logo = cursor.getString(8);
                 String new_location = cursor.getString(9);
                 String new_countryCode = cursor.getString(10);
                 String new_description = cursor.getString(11);
                 String new_email = cursor.getString(12);
                 String new_phone = cursor.getString(13);
                 String new_mailing_address = cursor.getString(14);
                 String new_language = cursor.getString(15);
                 String new_language_id = cursor.getString(16);
                 String new_genre_id = cursor.getString(17);
                 String new_genre_name = cursor.getString(18);
                 String new_region_id = cursor.getString(19);
                 String new_region_name = cursor.getString(20);
                 String new_tz = cursor.getString(21);
                 String new_tz_offset = cursor.getString(22);
                 String new_content_classification = cursor.getString(23);
                 int new_link_id = cursor.getInt(24);
                 String new_listen_url = cursor.getString(25);
                 String new_bitrate = cursor.getString(26);
                 String new_media_type = cursor.getString(27);
                 String new_is_direct = cursor.getString(28);
                 long new_inserted_at = cursor.getLong(29);
                 /**
                  * inserted_at
                  * */
                 Station station = new Station(new_id, new_station_code
                         , new_name
                         , new_slogan
                         , new_frequency
                         , new_band
                         , new_url
                         , new_twitter_id
                         , new_logo
                         , new_location
                         , new_countryCode
                         , new_description
                         , new_email
                         , new_phone
                         , new_mailing_address
                         , new_language
                         , new_language_id
                         , new_genre_id
                         , new_genre_name
                         , new_region_id
                         , new_region_name
                         , new_tz
                         , new_tz_offset
                         , new_content_classification
                         , new_link_id
                         , new_listen_url
                         , new_bitrate
                         , new_media_type
                         , new_is_direct, null);
                 // The station is built with null as its last argument, so rows from this table
                 // carry no logo bitmap and the row image comes from the logo URL through Glide.
                 itemsList.add(station);

             }
             cursor.close();
             sqLiteDatabase.close();


        } catch (OutOfMemoryError | Exception e) {
            e.printStackTrace();
        }
        // Runs whether or not the read succeeded: it shows the placeholder for an empty list,
        // hides the progress bar and rebinds all rows.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (itemsList.size() == 0) {
                    no_favourites.setVisibility(View.VISIBLE);
                } else {
                    no_favourites.setVisibility(View.GONE);
                }
                progressBar.setVisibility(View.GONE);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Converts dp to pixels and rounds. For example, 8dp at density 2.625 is 21.0, giving 21.
     */
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started and unregistered in onStop, so status events never reach a
        // stopped fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onEvent(String status) {
        switch (status) {
            case "PlaybackStatus_PAUSED":
                mAdapter.notifyDataSetChanged();
                break;
            case "PlaybackStatus_LOADING":
                mAdapter.notifyDataSetChanged();
                break;
            case "PlaybackStatus_ERROR":
                mAdapter.notifyDataSetChanged();
                break;
            case "PlaybackStatus_IDLE":
                mAdapter.notifyDataSetChanged();
                break;
            case "PlaybackStatus_STOPPED":
                mAdapter.notifyDataSetChanged();
                break;
            case "PlaybackStatus_PLAYING":
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Spreads a fixed spacing across a grid so every column ends up the same width.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private final int spanCount;
        private final int spacing;
        private final boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With spanCount 3 and spacing 30, columns 0, 1 and 2 get left/right 30/10, 20/20
                // and 10/30. Each inner gap is then 10 + 20 = 30, the same as the outer edges.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // With edges included, only the first row gets top spacing, and every row gets
                // bottom spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, the same example gives left/right 0/20, 10/10 and 20/0. The inner
                // gaps are still 30, the outer edges are 0, and every row but the first gets top
                // spacing.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}
