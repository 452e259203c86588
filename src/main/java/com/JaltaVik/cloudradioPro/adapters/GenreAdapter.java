/*
 * Shows a list of genres. Each row uses the genre's lang text as its label and shows a circular
 * image that Glide loads from a URL built from the genre_id. Tapping a row's layout starts
 * StationActivity with the genre id and display name as extras. The adapter keeps the caller's
 * list itself, so row positions index straight into it.
 */
package com.JaltaVik.cloudradioPro.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.JaltaVik.cloudradioPro.StationActivity;
import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.data.Genre;
import com.JaltaVik.cloudradioPro.util.Database;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import java.util.ArrayList;
import java.util.Locale;

public class GenreAdapter extends RecyclerView.Adapter<GenreAdapter.CustomViewHolder> {
    Context context;
    /**
     * This is the caller's list, not a copy. A null list makes getItemCount return 0 instead of
     * failing.
     */
    ArrayList<Genre> genres;
    DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();

    public GenreAdapter(Context context,  ArrayList<Genre> genres) {
        this.context = context;
        this.genres = genres;
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent,int viewType) {
        // Inflated with a null root, so the layout_ attributes on the row layout's root are not
        // resolved against the parent.
        View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.genre_single_item, null);
        return new CustomViewHolder(view1);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final CustomViewHolder holder, int position) {
        final Genre genre=genres.get(position);
        holder.textView_single_item.setText(genre.lang);

        // The id is lowercased with Locale.ROOT so the file name does not depend on the device
        // language. For example, an id of "Jazz" becomes jazz.png.
        String url="http://radio-images.example/genres/"+genre.genre_id.toLowerCase(Locale.ROOT)+".png";
        // default_genre shows until the image arrives, and circleCrop makes the image round.
        Glide.with(context).load(url).circleCrop().placeholder(R.drawable.default_genre).into(holder.ImageView_single_item);
    }
    @Override
    public int getItemCount() {
       return (null != genres ? genres.size() : 0);
    }

    class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ImageView_single_item ;
        TextView textView_single_item;
        LinearLayout linearLayout_single_item;

        CustomViewHolder(View view) {
            super(view);
            this.ImageView_single_item =  view.findViewById(R.id.ImageView_single_item);
            this.textView_single_item = view.findViewById(R.id.textView_single_item);
            linearLayout_single_item=view.findViewById(R.id.linearLayout_single_item);
            // Only the inner layout listens for taps, not the whole item view.
            linearLayout_single_item.setOnClickListener(this);
            // Runs once per holder at creation, not on each bind.
            Database.FontSize(context,textView_single_item);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // NO_POSITION occurs when the holder is no longer tied to an adapter row, for example
            // while it is being removed, and the tap is then ignored.
            if (position == RecyclerView.NO_POSITION) return;
            Intent intent = new Intent(context, StationActivity.class);
            // Both extras are read from the same list entry at the tapped position.
            intent.putExtra("genre", genres.get(position).genre_id);
            intent.putExtra("genre_name", genres.get(position).lang);
            context.startActivity(intent);
        }
    }
}
