package com.JaltaVik.cloudradioPro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The regions of a country as list rows: the name, and an arrow on the regions that have cities
 * to pick from.
 */
public class SingleViewRegion extends BaseAdapter {

    private final Context context;
    private final ArrayList<Region> regions;

    public SingleViewRegion(Context context, ArrayList<Region> regions) {
        this.context = context;
        this.regions = regions;
    }

    @Override
    public int getCount() {
        return regions.size();
    }

    @Override
    public Object getItem(int position) {
        return regions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.singleview_region, parent, false);
        }
        Region region = regions.get(position);
        ((TextView) convertView.findViewById(R.id.textView_region_name)).setText(region.RegionName);
        // A tap on a region with "0" cities goes straight to its stations.
        convertView.findViewById(R.id.btn_number).setVisibility("0".equals(region.NBCities) ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }
}
