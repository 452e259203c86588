/*
 * Lists stations, each row with a circular logo, a name, a triangle label showing bitrate and
 * media type, and a favourite star. Each StationV2 is turned into a Station by
 * getCurrentStationAndStream, which joins the station fields with one chosen stream. That Station
 * feeds the label, the favourite insert and playback. Favourite state is read from and written to
 * Database by station code. Tapping a row starts StartPlayerThread on a new thread, unless
 * MediaService's player is recording, in which case the station goes to Database.AlertifRecord.
 */
package com.JaltaVik.cloudradioPro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.Station;
import com.JaltaVik.cloudradioPro.data.StationV2;
import com.JaltaVik.cloudradioPro.data.Stream;
import com.JaltaVik.cloudradioPro.services.MediaService;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.StartPlayerThread;
import com.JaltaVik.cloudradioPro.util.StationSqlHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import java.util.ArrayList;
import java.util.List;

import jp.shts.android.library.TriangleLabelView;

public class LastStationAdapter extends RecyclerView.Adapter<LastStationAdapter.CustomViewHolder> {    private final List<StationV2> item_list;
    DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
    /**
     * A new helper is assigned here on every star click. It is opened and closed within that
     * click.
     */
    StationSqlHelper stationSqlHelper;
    private final Context context;

    public LastStationAdapter(Context context, List<StationV2> item_list) {
        this.context = context;
        this.item_list = item_list;
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        // The row is inflated with no parent, so layout parameters from the root of
        // trending_single_item are not applied.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.trending_single_item, null);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder customViewHolder, int i) {
        StationV2 itemList = item_list.get(i);

        customViewHolder.textView_single_item.setText(itemList.name);

        Glide.with(context).load(itemList.logo).circleCrop()
                .placeholder(R.drawable.logo).into(customViewHolder.ImageView_single_item);
        // The Station is rebuilt on every bind from the current stream selection. This throws if
        // the station's stream list is empty, because getCurrentStationAndStream reads index 0.
        Station station = getCurrentStationAndStream(i);
        customViewHolder.TriangleLabelViewList.setPrimaryText(station.bitrate);
        customViewHolder.TriangleLabelViewList.setSecondaryText(station.media_type);

        // The icon is set on every bind in both branches so that a recycled row never keeps the
        // previous station's star.
        if (Database.isStationCodeInFavList(context, itemList.station_code)) {
            customViewHolder.ImageView_favourites.setImageResource(R.drawable.ic_star_fav_24dp);
        } else {
            customViewHolder.ImageView_favourites.setImageResource(R.drawable.ic_star_black_24dp);
        }

        // A new listener is attached on every bind, and it uses the bind-time position i, not the
        // holder's current adapter position.
        customViewHolder.ImageView_favourites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These steps run before the favourite lookup: the last-update mark is set, then a
                // writable database is opened through a new helper and closed at once.
                Database.setLastUpdate(context);
                stationSqlHelper = new StationSqlHelper(context);
                stationSqlHelper.getWritableDatabase();
                stationSqlHelper.close();


                String station_code = item_list.get(i).station_code;
                // The star toggles. An existing favourite loses its filled icon and is deleted by
                // station code. Otherwise a new favourite row is inserted from the station and its
                // chosen stream.
                if (Database.isStationCodeInFavList(context, station_code)) {
                    ((ImageView) v).setImageResource(R.drawable.ic_star_black_24dp);
                    Database.deleteStationByStationCode(context, station_code);
                } else {
                    // When checkMaxFavStation returns true, the click does nothing: the icon stays
                    // the plain star and nothing is inserted.
                    if (Database.checkMaxFavStation(context)) {
                        return;
                    }
                    ((ImageView) v).setImageResource(R.drawable.ic_star_fav_24dp);

                    Database.InsertDataIntoLocalDataBase(context, getCurrentStationAndStream(i));
                }


            }
        });


    }

    /**
     * Picks the first stream flagged active. Example: for streams [A off, B on, C on] it returns
     * B. If none is active, it falls back to the first stream and sets that stream's active flag
     * to true on the object held in item_list, so for [A off, B off] it returns A and later calls
     * find A already active. The returned Station copies the station fields plus that stream's
     * link id, url, bitrate, media type and is_direct flag, with null as its last argument.
     */
    private Station getCurrentStationAndStream(int position) {

        StationV2 station = item_list.get(position);
        ArrayList<Stream> streamList = item_list.get(position).streams;
        Stream stream = streamList.get(0);
        boolean foundActiveStream = false;
        for (Stream item : streamList
        ) {
            if (item.active) {
                foundActiveStream = true;
                stream = item;
                break;
            }

        }
        if (!foundActiveStream)
            stream.active = true;

        //Create Station
        return new Station(station.StationId,  station.station_code,  station.name,  station.slogan,  station.frequency, station.band, station.url, 
                 station.twitter_id,
          station.logo,  station.location, station.countryCode,  station.description,  station.email,  station.phone,  station.mailing_address, station.language, 
                 station.language_id,
          station.genre_id,  station.genre_name, station.region_id,  station.region_name, station.tz, station.tz_offset, station.content_classification, stream.link_id, stream.listen_url, 
                 stream.bitrate, stream.media_type, stream.is_direct, null);

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return (null != item_list ? item_list.size() : 0);
    }

    class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected ImageView ImageView_single_item;
        protected TriangleLabelView TriangleLabelViewList;
        protected ImageView ImageView_favourites;
        protected TextView textView_single_item;
        protected LinearLayout linearLayout_single_item;

        CustomViewHolder(View v) {
            super(v);
            this.ImageView_single_item = v.findViewById(R.id.ImageView_single_item);
            this.TriangleLabelViewList = v.findViewById(R.id.TriangleLabelViewList);
            this.ImageView_favourites = v.findViewById(R.id.ImageView_favourites);
            this.textView_single_item = v.findViewById(R.id.textView_single_item);
            this.linearLayout_single_item = v.findViewById(R.id.linearLayout_single_item);

            // Only the inner linear layout takes row clicks. The star has its own listener, set in
            // onBindViewHolder.
            linearLayout_single_item.setOnClickListener(this);
            Database.FontSize(context, this.textView_single_item);

        }

        @Override
        public void onClick(View view) {

            int pos = getAdapterPosition();
            // Without this guard a detached holder would index the list with -1.
            if (pos == RecyclerView.NO_POSITION) return;
            Station station = getCurrentStationAndStream(pos);
            startPlayer(station);

        }
    }


    private void startPlayer(Station station) {
        // While MediaService's static player is recording, the station is handed to
        // Database.AlertifRecord instead of being played.
        if (MediaService.radioPlayer != null && MediaService.radioPlayer.isRecording()) {
            Database.AlertifRecord(context, station);
        } else {//start the player in a new thread
            // Each tap starts a fresh thread, so player start-up runs off the UI thread.
            StartPlayerThread startPlayerThread = new StartPlayerThread(context, station);
            Thread mythread = new Thread(startPlayerThread);
            mythread.start();
        }

    }
}
