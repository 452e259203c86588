package com.JaltaVik.cloudradioPro.adapters;

import android.content.Context;

import com.JaltaVik.cloudradioPro.data.StationV2;

import java.util.List;

/**
 * The trending stations strip of the explore screen: the same round logo, name, stream label and
 * favourite star as the recent stations, a tap plays the station.
 */
public class TrendingAdapter extends LastStationAdapter {

    public TrendingAdapter(Context context, List<StationV2> stations) {
        super(context, stations);
    }
}
