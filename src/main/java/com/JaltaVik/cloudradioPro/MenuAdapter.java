/*
 * Feeds a RecyclerView from a list of MenuData: each row is inflated from custom_row, and binding
 * sets the entry's Id as the row's image resource and its Title as its text. The adapter keeps the
 * list it was given, so that list's size at each getItemCount call decides how many rows show.
 */
package com.JaltaVik.cloudradioPro;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The drawer's entries: icon and title. Taps are handled by the drawer's touch listener.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    private final Activity activity;
    private final List<MenuData> menuDatas;

    public MenuAdapter(Activity activity, List<MenuData> menuDatas) {
        this.activity = activity;
        this.menuDatas = menuDatas;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the RecyclerView's layout params
        // without adding it to the parent; the RecyclerView attaches it itself.
        return new MenuViewHolder(LayoutInflater.from(activity).inflate(R.layout.custom_row, parent, false));
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        MenuData menuData = menuDatas.get(position);
        // Id holds the entry's icon drawable.
        holder.iconViewList.setImageResource(menuData.Id);
        holder.textviewList.setText(menuData.Title);
    }

    @Override
    public int getItemCount() {
        return menuDatas.size();
    }

    /**
     * Caches the row's two views so binding does not search the row's view tree again for each
     * position.
     */
    static class MenuViewHolder extends RecyclerView.ViewHolder {
        ImageView iconViewList;
        TextView textviewList;

        MenuViewHolder(View itemView) {
            super(itemView);
            iconViewList = itemView.findViewById(R.id.iconViewList);
            textviewList = itemView.findViewById(R.id.textviewList);
        }
    }
}
