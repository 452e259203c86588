/*
 * Binds each Station of one section list into a trending_single_item card and wires two taps per
 * card: the star adds the station to or removes it from the local favourites store, and the card
 * itself starts playback. Each bind reads the favourite state from Database so a recycled card
 * shows the right star, and installs fresh click listeners that capture that bind's station.
 * Playback goes through a new thread running StartPlayerThread, unless MediaService.radioPlayer
 * exists and is recording, in which case Database.AlertifRecord is called with the station
 * instead.
 */
package com.JaltaVik.cloudradioPro.adapters;

import android.app.Activity;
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
import com.JaltaVik.cloudradioPro.services.MediaService;
import com.JaltaVik.cloudradioPro.util.Database;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import jp.shts.android.library.TriangleLabelView;

/**
 * The stations of one genre section, side by side: round logo, name, stream label and favourite
 * star. A tap plays the station.
 */
public class SectionListDataAdapter extends RecyclerView.Adapter<SectionListDataAdapter.StationViewHolder> {

    /**
     * The adapter reads this list but never changes it.
     */
    private final ArrayList<Station> Stations;
    private final Activity mContext;

    public SectionListDataAdapter(ArrayList<Station> Stations, Activity mContext) {
        this.Stations = Stations;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public StationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StationViewHolder(LayoutInflater.from(mContext).inflate(R.layout.trending_single_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StationViewHolder holder, int position) {
        final Station station = Stations.get(position);
        holder.textView_single_item.setText(station.name);
        // circleCrop gives the round logo, and the placeholder shows until the picture loads.
        Glide.with(mContext).load(station.logo).circleCrop().placeholder(R.drawable.logo).into(holder.ImageView_single_item);
        holder.TriangleLabelViewList.setPrimaryText(station.bitrate);
        holder.TriangleLabelViewList.setSecondaryText(station.media_type);
        // The star is drawn from the store on every bind, not kept in the holder, so it follows
        // changes made elsewhere once the row is rebound.
        holder.ImageView_favourites.setImageResource(Database.isStationCodeInFavList(mContext, station.station_code)
                ? R.drawable.ic_star_fav_24dp : R.drawable.ic_star_black_24dp);
        holder.ImageView_favourites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called before either branch, so a tap that changes nothing, because the list is
                // full, still records an update.
                Database.setLastUpdate(mContext);
                // The favourite state is read again at tap time rather than taken from the bind,
                // so the toggle follows the store.
                if (Database.isStationCodeInFavList(mContext, station.station_code)) {
                    ((ImageView) v).setImageResource(R.drawable.ic_star_black_24dp);
                    Database.deleteStationByStationCode(mContext, station.station_code);
                } else if (!Database.checkMaxFavStation(mContext)) {
                    ((ImageView) v).setImageResource(R.drawable.ic_star_fav_24dp);
                    // Adding happens only when checkMaxFavStation returns false; otherwise the tap
                    // leaves both the star and the store as they are.
                    Database.InsertDataIntoLocalDataBase(mContext, station);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check covers the case where no player has been made yet; only a live
                // recording sends the tap to the alert.
                if (MediaService.radioPlayer != null && MediaService.radioPlayer.isRecording()) {
                    Database.AlertifRecord(mContext, station);
                } else {
                    // Each tap starts its own thread, which keeps player start-up off the UI
                    // thread.
                    new Thread(new StartPlayerThread(mContext, station)).start();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return Stations == null ? 0 : Stations.size();
    }

    /**
     * Static because it needs nothing from the adapter; its click listeners are set in
     * onBindViewHolder instead.
     */
    static class StationViewHolder extends RecyclerView.ViewHolder {
        ImageView ImageView_single_item, ImageView_favourites;
        TextView textView_single_item;
        TriangleLabelView TriangleLabelViewList;

        StationViewHolder(View v) {
            super(v);
            ImageView_single_item = v.findViewById(R.id.ImageView_single_item);
            ImageView_favourites = v.findViewById(R.id.ImageView_favourites);
            textView_single_item = v.findViewById(R.id.textView_single_item);
            TriangleLabelViewList = v.findViewById(R.id.TriangleLabelViewList);
        }
    }
}
