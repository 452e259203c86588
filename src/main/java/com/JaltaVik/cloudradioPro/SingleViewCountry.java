/*
 * Adapts an ArrayList of Country to cells built from singleview_country_layout, setting
 * CountryName as text and the drawable id in imageIds as the image on each bind. A recycled cell
 * has both replaced, so no earlier country's flag or name stays on it.
 */
package com.JaltaVik.cloudradioPro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The countries of a continent as grid cells: flag and name.
 */
public class SingleViewCountry extends BaseAdapter {

    private final Context context;
    private final ArrayList<Country> countries;

    public SingleViewCountry(Context context, ArrayList<Country> countries) {
        this.context = context;
        this.countries = countries;
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, not a key of the country.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A cell is inflated only when the grid offers none to recycle, and is not attached to
            // parent here, because the AdapterView adds it itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.singleview_country_layout, parent, false);
        }
        Country country = countries.get(position);
        ((TextView) convertView.findViewById(R.id.textViewCountry)).setText(country.CountryName);
        // imageIds is the flag drawable named after the country's ISO code.
        ((ImageView) convertView.findViewById(R.id.ImageViewCountry)).setImageResource(country.imageIds);
        return convertView;
    }
}
