/*
 * Each StationV2 is turned into the older Station type with Utils.convertToStationV1, and that
 * Station feeds the text, the favourites and playback. Play state is read from MediaService's
 * static isPlaying and CurrentstreamUrl at bind time, so the equalizer mark changes only when rows
 * bind again. Favourites go through Database by station_code. A tap starts a StartPlayerThread on
 * a new thread or, while a recording runs, hands the station to Database.AlertifRecord.
 */
package com.JaltaVik.cloudradioPro.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.StartPlayerThread;
import com.JaltaVik.cloudradioPro.Station;
import com.JaltaVik.cloudradioPro.data.StationV2;
import com.JaltaVik.cloudradioPro.services.MediaService;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.Utils;
import com.bumptech.glide.Glide;

import java.util.List;

import jp.shts.android.library.TriangleLabelView;

/**
 * The station rows of the catalog lists: logo, name, place and genre, frequency, the bitrate and
 * type of the stream that plays, a "new" mark and the favourite star. A tap plays the station.
 */
public class ItemViewStationV2 extends RecyclerView.Adapter<ItemViewStationV2.StationViewHolder> {

    private final Activity activity;
    private final Context context;
    /**
     * May be null: getItemCount then reports 0.
     */
    private List<StationV2> Stations;

    public ItemViewStationV2(Activity activity, Context context, List<StationV2> Stations) {
        this.activity = activity;
        this.context = context;
        this.Stations = Stations;
    }

    /**
     * Shows another list, e.g. the filtered one.
     */
    public void updateList(List<StationV2> Stations) {
        // The reference is replaced and all rows bind again.
        this.Stations = Stations;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public StationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StationViewHolder(LayoutInflater.from(activity).inflate(R.layout.single_station_layout_v2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StationViewHolder holder, int position) {
        StationV2 stationV2 = Stations.get(position);
        final Station station = Utils.convertToStationV1(stationV2);
        holder.title.setText(station.name);
        String data = station.location;
        // A location "Paris" with region "IDF" and genre "Jazz" shows "Paris(IDF)-Jazz"; a null or
        // empty part is left out.
        if (station.region_name != null && !station.region_name.isEmpty()) {
            data = data + "(" + station.region_name + ")";
        }
        if (station.genre_name != null && !station.genre_name.isEmpty()) {
            data = data + "-" + station.genre_name;
        }
        holder.StationDiscrption.setText(data);
        holder.StationFreq.setText(station.frequency);
        holder.TriangleLabelViewList.setPrimaryText(station.bitrate);
        holder.TriangleLabelViewList.setSecondaryText(station.media_type);
        // Only the exact string "1" shows the "new" mark.
        holder.TriangleLabelView_newStation.setVisibility("1".equals(stationV2.new_station) ? View.VISIBLE : View.GONE);
        Glide.with(context).load(station.logo).placeholder(R.drawable.logo).into(holder.thumbnail);
        // The playing row is found by matching the current stream URL against this station's
        // listen_url.
        if (MediaService.isPlaying && MediaService.CurrentstreamUrl.equals(station.listen_url)) {
            holder.ImageView_is_playing.setVisibility(View.VISIBLE);
            Glide.with(context).asGif().load(R.raw.equilizer).into(holder.ImageView_is_playing);
        } else {
            holder.ImageView_is_playing.setVisibility(View.GONE);
        }
        // The star reflects the database at bind time.
        holder.ImageView_favourites.setImageResource(Database.isStationCodeInFavList(context, station.station_code)
                ? R.drawable.ic_star_fav_24dp : R.drawable.ic_star_black_24dp);
        // A new listener is made on each bind with this row's station, so a recycled row never
        // acts on the station it showed before.
        holder.ImageView_favourites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last-update mark is set before any change, even when the limit below stops
                // the add.
                Database.setLastUpdate(context);
                // The database is checked again at click time rather than trusting the icon.
                if (Database.isStationCodeInFavList(context, station.station_code)) {
                    ((ImageView) v).setImageResource(R.drawable.ic_star_black_24dp);
                    Database.deleteStationByStationCode(context, station.station_code);
                } else if (!Database.checkMaxFavStation(context)) {
                    ((ImageView) v).setImageResource(R.drawable.ic_star_fav_24dp);
                    Database.InsertDataIntoLocalDataBase(context, station);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the player is recording, playback is not started directly; the station
                // goes to AlertifRecord instead.
                if (MediaService.radioPlayer != null && MediaService.radioPlayer.isRecording()) {
                    Database.AlertifRecord(context, station);
                } else {
                    // Each tap starts its own thread.
                    new Thread(new StartPlayerThread(context, station)).start();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return Stations == null ? 0 : Stations.size();
    }

    static class StationViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail, ImageView_favourites, ImageView_is_playing;
        TextView title, StationDiscrption, StationFreq;
        TriangleLabelView TriangleLabelViewList, TriangleLabelView_newStation;

        StationViewHolder(View v) {
            super(v);
            thumbnail = v.findViewById(R.id.thumbnail);
            ImageView_favourites = v.findViewById(R.id.ImageView_favourites);
            ImageView_is_playing = v.findViewById(R.id.ImageView_is_playing);
            title = v.findViewById(R.id.title);
            StationDiscrption = v.findViewById(R.id.StationDiscrption);
            StationFreq = v.findViewById(R.id.StationFreq);
            TriangleLabelViewList = v.findViewById(R.id.TriangleLabelViewList);
            TriangleLabelView_newStation = v.findViewById(R.id.TriangleLabelView_newStation);
            // Stream details are hidden on every row.
            v.findViewById(R.id.linearLayoutStreamDetails).setVisibility(View.GONE);
        }
    }
}
