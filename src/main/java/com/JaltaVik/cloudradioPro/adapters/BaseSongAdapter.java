/*
 * Base RecyclerView adapter whose defaults show nothing: it reports zero items, creates no view
 * holder, binds nothing, and removeSongAt has no effect, so subclasses must override these to
 * display and remove rows.
 */
package com.JaltaVik.cloudradioPro.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class BaseSongAdapter <V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {

    @Override
    public V onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(V holder, int position) {

    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        public ItemHolder(View itemView) {
            super(itemView);
        }
    }

    public void removeSongAt(int pos) {
    }
}
