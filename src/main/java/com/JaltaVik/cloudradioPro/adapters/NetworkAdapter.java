/*
 * Shows radio networks with a name and a circular logo. Tapping a row opens StationActivity with
 * the network's url and name as the extras "best_network" and "network_name". The adapter
 * registers itself with NetworkActivity as a FilterListener when it is built. Only network
 * filtering acts: it swaps in the given list and redraws. Country and genre filter callbacks do
 * nothing.
 */
package com.JaltaVik.cloudradioPro.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.JaltaVik.cloudradioPro.Activities.NetworkActivity;
import com.JaltaVik.cloudradioPro.StationActivity;
import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.Country;
import com.JaltaVik.cloudradioPro.data.Genre;
import com.JaltaVik.cloudradioPro.data.RadioNetwork;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.Interfaces.FilterListener;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class NetworkAdapter extends RecyclerView.Adapter<NetworkAdapter.CustomViewHolder> implements FilterListener {
    Context context;
    ArrayList<RadioNetwork> networks;

    public NetworkAdapter(Context context, ArrayList<RadioNetwork> networks) {
        this.context = context;
        this.networks = networks;
        // Registration happens in the constructor, so every adapter instance created is added to
        // NetworkActivity's listeners.
        NetworkActivity.addFilterListener(this);

    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.network_single_item, null);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder customViewHolder, int i) {
        RadioNetwork itemList = networks.get(i);

        customViewHolder.textView_single_item.setText(itemList.name);
        String imageURL=itemList.logo;
        // The logo is cropped to a circle. The placeholder shows until the load finishes, or stays
        // if the load fails.
        Glide.with(context).load(imageURL).circleCrop().placeholder(R.drawable.adele).into(customViewHolder.ImageView_single_item);

    }

    @Override
    public int getItemCount() {
        // A null list, whether passed in or set by a filter, gives zero rows.
        return (null != networks ? networks.size() : 0);
    }

    @Override
    public void onFilterCountry(List<Country> selectedCountry) {

    }

    @Override
    public void onFilterGenre(List<Genre> selectedGenre) {

    }

    @Override
    public void onFilterNetwork(ArrayList<RadioNetwork> selectedNetwork) {
        // The adapter keeps the passed list itself, not a copy. A null argument throws at the log
        // line, where size() is called.
        networks = selectedNetwork;
        Log.i("itemList", networks.size() + "");
        // A full refresh is used because the whole list was replaced, so per-item change events
        // would not apply.
        this.notifyDataSetChanged();
    }

    class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected ImageView ImageView_single_item;
        protected TextView textView_single_item;
        protected LinearLayout linearLayout_single_item;

        CustomViewHolder(View v) {
            super(v);
            this.ImageView_single_item = v.findViewById(R.id.ImageView_single_item);
            this.textView_single_item = v.findViewById(R.id.textView_single_item);
            this.linearLayout_single_item = v.findViewById(R.id.linearLayout_single_item);

            linearLayout_single_item.setOnClickListener(this);
            Database.FontSize(context, this.textView_single_item);
        }

        @Override
        public void onClick(View view) {
            // The url and name are read from the current, possibly filtered, list at the holder's
            // position, so a tap after filtering opens the network shown in that row.
            int pos = getAdapterPosition();
            Intent intent = new Intent(context, StationActivity.class);
            intent.putExtra("best_network", networks.get(pos).url);
            intent.putExtra("network_name", networks.get(pos).name);

            // The intent has no NEW_TASK flag, so on Android the context must be an Activity for
            // this start to succeed.
            context.startActivity(intent);

        }
    }
}
