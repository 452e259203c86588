/*
 * Shows region names from Region objects and highlights the selected row in purple with white
 * text. A tap reports the position to the listener, then stores it in row_index and rebinds. Both
 * row_index and the click listener are static, so they are shared by all RegionsAdapter instances
 * and outlive any one of them. A new adapter highlights whatever row was last selected or set from
 * outside, and setClickListener replaces the listener for every instance.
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
import com.JaltaVik.cloudradioPro.Region;

import java.util.List;

public class RegionsAdapter extends RecyclerView.Adapter<RegionsAdapter.ViewHolder> {
    /**
     * The selection is static and public, so other code can preset it before binding. It starts at
     * 0, which highlights the first row.
     */
    public static int row_index;
    private final Context context;
    private final LayoutInflater mInflater;
    private final List<Region> mRegions;
    /**
     * The listener is static, so only one is held, whichever was set last for any adapter.
     */
    private static ItemClickListener mClickListener;


    public RegionsAdapter(Context context, List<Region> regiones) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mRegions = regiones;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.single_region_hz, parent, false);
        return new ViewHolder(view);
    }

    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Region regione = mRegions.get(position);
        // RegionName must not be null. Blank names show an empty row in the default colours.
        if (!regione.RegionName.trim().equals("")) {
            holder.myTextView.setText(regione.RegionName);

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
        return mRegions.size();
    }

    /**
     * Returns only the region's name, so an out-of-range id throws.
     */
    public String getItem(int id) {
        return mRegions.get(id).RegionName;
    }

    /**
     * This is static and replaces the listener for every RegionsAdapter.
     */
    public static void setClickListener(ItemClickListener itemClickListener) {
        mClickListener = itemClickListener;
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
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // The listener runs before row_index changes, so it can still read the previous
            // selection from row_index.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
            row_index = getAdapterPosition();
            // Only this adapter is refreshed. Other instances see the new shared row_index only
            // when they next rebind.
            notifyDataSetChanged();
        }

    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }


}
