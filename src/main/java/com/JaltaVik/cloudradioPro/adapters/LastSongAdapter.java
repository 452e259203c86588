/*
 * Shows a list of songs, each row with the song name, the server name and artwork loaded by Glide,
 * and hands the tapped song's name to Utils.openYoutube. The list given to the constructor is kept
 * by reference and read on every bind and every click, so a caller that changes it must also
 * notify the adapter.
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
import com.JaltaVik.cloudradioPro.data.LastSong;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import java.util.List;

public class LastSongAdapter extends RecyclerView.Adapter<LastSongAdapter.CustomViewHolder> {    private final List<LastSong> item_list;
    DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
    private final Context context;

    public LastSongAdapter(Context context, List<LastSong> item_list) {
        this.context = context;
        this.item_list = item_list;
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        // Rows are inflated with no parent, so layout parameters set on the root of
        // last_song_single_item are not applied to the row.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.last_song_single_item, null);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder customViewHolder, int i) {
        LastSong itemList = item_list.get(i);

        customViewHolder.textView_single_item.setText(itemList.Song_name);
        customViewHolder.StationDiscrption.setText(itemList.Server_name);
        // An exception thrown while the Glide request is being set up is ignored and the row keeps
        // its text. While a load runs, the image shows the placeholder drawable.
        try {
            Glide.with(context)
                    .load(itemList.artwork_link)
                    .placeholder(R.drawable.adele)

                    .into(customViewHolder.ImageView_single_item);
        } catch (Exception ignored) {
        }

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the adapter can be attached before any data is ready.
        return (null != item_list ? item_list.size() : 0);
    }

    class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected ImageView ImageView_single_item;
        protected TextView textView_single_item;
        protected TextView StationDiscrption;
        protected LinearLayout linearLayout_single_item;

        CustomViewHolder(View v) {
            super(v);
            this.ImageView_single_item = v.findViewById(R.id.ImageView_single_item);
            this.textView_single_item = v.findViewById(R.id.textView_single_item);
            this.StationDiscrption = v.findViewById(R.id.StationDiscrption);
            this.linearLayout_single_item = v.findViewById(R.id.linearLayout_single_item);

            // The whole row is clickable, and this holder is the listener. Font sizing runs once
            // when the holder is created, not on each bind.
            linearLayout_single_item.setOnClickListener(this);
            Database.FontSize(context, this.textView_single_item);
            Database.FontSize(context, this.StationDiscrption);

        }

        @Override
        public void onClick(View view) {
            // The holder has no position while it is detached or its item is pending removal.
            // Without this guard, item_list.get would be called with -1 and throw.
            int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            LastSong itemdata = item_list.get(pos);
            Utils.openYoutube(context,itemdata.Song_name);


        }
    }
}
