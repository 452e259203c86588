/*
 * Shows a list of countries in a RecyclerView, each row with its name and a flag image loaded over
 * the network by Glide. Each holder puts a click listener on its row layout that opens
 * StationActivity2 for that country, passing its ISO code, id and name as extras. The adapter
 * reads the same list object it was given, so later changes to that list show up once the adapter
 * is notified.
 */
package com.JaltaVik.cloudradioPro.adapters;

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

import com.JaltaVik.cloudradioPro.StationActivity2;
import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.Country;
import com.JaltaVik.cloudradioPro.util.Database;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import java.util.ArrayList;
import java.util.Locale;

public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CustomViewHolder> {

    private final Context context ;
    ArrayList<Country> countries ;

    DrawableCrossFadeFactory factory =
            new DrawableCrossFadeFactory.Builder()
                    .setCrossFadeEnabled(true)
                    .build();
    /**
     * Keeps the caller's list by reference, not a copy. ctx is used both for Glide loads and for
     * starting the station screen.
     */
    public CountryAdapter(Context ctx, ArrayList<Country> countries) {
        this.context = ctx;
        this.countries = countries;
    }
    @NonNull
    @Override
    public CountryAdapter.CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.country_single_item, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull CountryAdapter.CustomViewHolder holder, int position) {

        Country country = countries.get(position);
        holder.textView_single_item.setText(country.CountryName);
        // The ISO code is lowercased with Locale.ROOT, so the file name does not depend on the
        // device language; for example "DE" always becomes "de.png".
        String imagePath = "http://radio-host.example/flags/"+   country.Iso.toLowerCase(Locale.ROOT)+".png";

        // The default flag is shown in the row until the requested image has loaded.
        Glide
                .with(context)
                .load(imagePath)
                .placeholder(R.drawable.defaut_flag)
                .into(holder.ImageView_single_item)
        ;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return countries != null ? countries.size() : 0;
    }

    class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView ImageView_single_item;

        TextView textView_single_item;
        LinearLayout linearLayout_single_item;

        CustomViewHolder(View itemView) {
            super(itemView);

            ImageView_single_item = (ImageView) itemView.findViewById(R.id.ImageView_single_item);
            textView_single_item = (TextView) itemView.findViewById(R.id.textView_single_item);
            linearLayout_single_item = (LinearLayout) itemView.findViewById(R.id.linearLayout_single_item);
            linearLayout_single_item.setOnClickListener(this);
            // Applied once, when the holder is built and not on each bind, so recycled rows keep
            // the text size set here.
            Database.FontSize(context,textView_single_item);

        }

        @Override
        public void onClick(final View v) {
            // The position is NO_POSITION when the row has been removed or the data has changed
            // and is not yet laid out again; returning here avoids calling get(-1).
            int mPosition = getAdapterPosition();
            if (mPosition == RecyclerView.NO_POSITION) return;
            Intent intent = new Intent(context, StationActivity2.class);
            intent.putExtra("Country_iso", countries.get(mPosition).Iso);

            intent.putExtra("Country_id", countries.get(mPosition).country_id);
            intent.putExtra("CountryName", countries.get(mPosition).CountryName);
            context.startActivity(intent);
        }
    }
}
