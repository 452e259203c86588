/*
 * Adapts an ArrayList of City to rows built from the region list's singleview_region layout, and
 * puts only CityName into textView_region_name; a recycled row is reused and only its text is
 * reset.
 */
package com.JaltaVik.cloudradioPro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The cities of a region as list rows, in the region list's row layout.
 */
public class SingleViewCity extends BaseAdapter {

    private final Context context;
    private final ArrayList<City> cities;

    public SingleViewCity(Context context, ArrayList<City> cities) {
        this.context = context;
        this.cities = cities;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, not a key of the city.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when the list offers none to recycle; it is not attached to
            // parent, because the AdapterView adds it.
            convertView = LayoutInflater.from(context).inflate(R.layout.singleview_region, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.textView_region_name)).setText(cities.get(position).CityName);
        return convertView;
    }
}
