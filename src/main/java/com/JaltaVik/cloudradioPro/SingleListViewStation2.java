package com.JaltaVik.cloudradioPro;

import android.content.Context;

import com.JaltaVik.cloudradioPro.adapters.SingleListViewStation;

import java.util.List;

/**
 * The station rows of the catalog lists (country, region, genre, search, local): the same row as
 * the favourites list, with the star that adds or removes the station.
 */
public class SingleListViewStation2 extends SingleListViewStation {

    public SingleListViewStation2(Context context, List<Station> Stations) {
        super(context, Stations);
    }
}
