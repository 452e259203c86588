/*
 * Shows a list of region name strings and highlights one selected row with a purple background and
 * white text. A tap first reports the position to an optional ItemClickListener, then stores it in
 * row_index and rebinds every row so the highlight moves. row_index starts at 0, so the first row
 * is highlighted before any tap.
 */
package com.JaltaVik.cloudradioPro.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.JaltaVik.cloudradioPro.R;

import java.util.List;

public class RecyclerViewRegionAdapter extends RecyclerView.Adapter<RecyclerViewRegionAdapter.ViewHolder> {
    private final LayoutInflater mInflater;
    private final List<String> mRegions;
    private ItemClickListener mClickListener;
    /**
     * The selection belongs to this adapter instance only. Its default of 0 selects the first row.
     */
    private int row_index;


    public RecyclerViewRegionAdapter(Context context, List<String> regiones) {
        this.mInflater = LayoutInflater.from(context);
        this.mRegions = regiones;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.single_region_hz, parent, false);
        return new ViewHolder(view);
    }

    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Entries must not be null, because trim() is called on each one.
        String regione = mRegions.get(position);
        // Blank region names are shown as an empty, unhighlighted row.
        if (!regione.trim().equals("")) {
            holder.myTextView.setText(regione);

            if ((row_index == position)) {
                holder.myTextView.setBackgroundColor(Color.parseColor("#9575CD"));
                holder.myTextView.setTextColor(Color.parseColor("#ffffff"));

            } else {
                holder.myTextView.setBackgroundColor(Color.parseColor("#ffffff"));
                holder.myTextView.setTextColor(Color.parseColor("#000000"));
            }
        } else {
            holder.myTextView.setText("");
            holder.myTextView.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.myTextView.setTextColor(Color.parseColor("#000000"));
        }
    }

    @Override
    public int getItemCount() {
        // There is no null guard here, so the list passed to the constructor must be non-null.
        return mRegions.size();
    }

    /**
     * Returns the raw string at a list index, so an out-of-range id throws.
     */
    public String getItem(int id) {
        return mRegions.get(id);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
         View myView;
         TextView myTextView;

        ViewHolder(View itemView) {
            super(itemView);
            myTextView = itemView.findViewById(R.id.textView_region_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The guard stops a detached holder from reporting or selecting position -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // The listener runs before row_index changes, so during onItemClick row_index still
            // holds the previous selection.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
            row_index = getAdapterPosition();
            // Every row is rebound because both the old and the new selected row must change
            // colour.
            notifyDataSetChanged();
        }

    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }


}
