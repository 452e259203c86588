/*
 * Shows city names in a RecyclerView and highlights the last tapped row with a purple background
 * and white text. A tap first goes to the listener set through the static setClickListener, then
 * its position is stored in the static row_index and every row is redrawn. Because the listener
 * and row_index are static, every CitiesAdapter instance shares them.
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
import com.JaltaVik.cloudradioPro.City;

import java.util.List;

public class CitiesAdapter extends RecyclerView.Adapter<CitiesAdapter.ViewHolder> {

    private static ItemClickListener mClickListener;

    /**
     * Holds the position, not the city, of the highlighted row; as a static int it starts at 0, so
     * the first row is highlighted before any tap, and it keeps its value when the list changes.
     */
    public static int row_index;
    private final List<City> mCities;
    private final Context context;
    private final LayoutInflater mInflater;

    public CitiesAdapter(Context context, List<City> data) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mCities = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.single_region_hz, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        City current = mCities.get(position);
        // Rows with a blank city name are shown empty and unhighlighted.
        if (!current.CityName.trim().equals("")) {
            holder.myTextView.setText(current.CityName);
            if (row_index == position) {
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
        return mCities.size();
    }

    // stores and recycles views as they are scrolled off screen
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

            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // The listener gets the position before row_index changes; notifyDataSetChanged then
            // rebinds every row, which clears the old highlight.
            if (mClickListener != null)
                mClickListener.onItemClick(view, getAdapterPosition());

            row_index = getAdapterPosition();
            notifyDataSetChanged();
        }

    }

    // convenience method for getting data at click position
    public String getItem(int id) {
        // id is a list position, the same value onItemClick receives.
        return mCities.get(id).CityName;
    }

    public static void setClickListener(ItemClickListener itemClickListener) {
        // Static, so setting it replaces the listener for every instance, and it can be set before
        // any adapter exists.
        mClickListener = itemClickListener;
    }

    // implemented to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

}
