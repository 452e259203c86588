/*
 * Callback interface that delivers the selected Genre list or the selected Country list to
 * implementers, with one method for each kind of filter.
 */
package com.JaltaVik.cloudradioPro.util;

import com.JaltaVik.cloudradioPro.data.Country;
import com.JaltaVik.cloudradioPro.data.Genre;

import java.util.List;

public interface FilterListener {
    void onFilterGenre(List<Genre> mSelectedGenres);
    void onFilterCountry(List<Country> mSelectedCountries);
}
