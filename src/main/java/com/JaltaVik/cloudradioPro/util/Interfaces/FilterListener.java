/*
 * Callback contract delivering filter selections for countries, radio networks and genres. The
 * network method takes an ArrayList, while the country and genre methods take any List.
 */
package com.JaltaVik.cloudradioPro.util.Interfaces;

import com.JaltaVik.cloudradioPro.Country;
import com.JaltaVik.cloudradioPro.data.Genre;
import com.JaltaVik.cloudradioPro.data.RadioNetwork;

import java.util.ArrayList;
import java.util.List;

public interface FilterListener {

    void onFilterCountry(List<Country> countryList);
    void onFilterNetwork(ArrayList<RadioNetwork> radioNetworkList);
    void onFilterGenre(List<Genre> genreList);
}
