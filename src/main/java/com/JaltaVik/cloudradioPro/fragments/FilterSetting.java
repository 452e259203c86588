/*
 * Shows a dialog where the user turns a search filter on or off and picks a country, language and
 * genre, then stores the choice through TinyDB under filter_enabled, filter_country,
 * filter_language and filter_genre. onCreateDialog finds the views, calls Init to fill three pairs
 * of parallel lists (display names and codes) and their spinner adapters, wires the switch and the
 * Save and Cancel buttons, and only then calls LoadFilterData to restore saved state. A spinner
 * position is used directly as an index into the matching code list, so each name list and its
 * code list must keep the same length and order.
 */
package com.JaltaVik.cloudradioPro.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.JaltaVik.cloudradioPro.Activities.Search;
import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.util.TinyDB;

import java.util.ArrayList;
import java.util.List;

public class FilterSetting extends DialogFragment {

    private Switch switch_enabled_filter;
    private TextView textView_enabled;
    private Spinner spinner_country_choose, spinner_language_choose, spinner_genre_choose;
    private LinearLayout LinearLayout_filter_content;
    /**
     * Mirrors the switch; it is set by the listener and by LoadFilterData, and only written to
     * storage by SaveData.
     */
    private boolean filter_enabled;
    /**
     * Each name list pairs with the code list after it by index, starting with an "all" entry at
     * index 0.
     */
    private List<String> MyCountry;
    private List<String> MyCountryIso;
    private List<String> MyGenre;
    private List<String> MyGenreCode;
    private List<String> MyLanguage;
    private List<String> MyLanguageCode;
    private TinyDB tinyDB;
    private Handler handler;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View rootView = getActivity().getLayoutInflater().inflate( R.layout.activity_filter_setting, null);

        tinyDB=new TinyDB(getActivity());

        MyCountry=new ArrayList<>(); MyCountryIso=new ArrayList<>(); MyGenre=new ArrayList<>(); MyGenreCode=new ArrayList<>(); MyLanguage=new ArrayList<>(); MyLanguageCode=new ArrayList<>();

        textView_enabled=rootView.findViewById(R.id.textView_enabled);
        switch_enabled_filter=rootView.findViewById(R.id.switch_enabled_filter);
        spinner_country_choose=rootView.findViewById(R.id.spinner_country_choose);
        spinner_language_choose=rootView.findViewById(R.id.spinner_language_choose);
        spinner_genre_choose=rootView.findViewById(R.id.spinner_genre_choose);
        LinearLayout_filter_content=rootView.findViewById(R.id.LinearLayout_filter_content);

        // Must run before LoadFilterData, which looks up saved codes in these lists and selects
        // spinner rows that only exist once the adapters are set.
        Init();

        // Registered before LoadFilterData so a restored state that changes the switch also runs
        // this; LoadFilterData sets the text and visibility itself as well, since setChecked only
        // calls the listener when the state changes.
        switch_enabled_filter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isChecked is true if the switch is in the On position
                if(isChecked){
                    filter_enabled=true;
                    LinearLayout_filter_content.setVisibility(LinearLayout.VISIBLE);
                }else{
                    filter_enabled=false;
                    LinearLayout_filter_content.setVisibility(LinearLayout.GONE);
                }
                textView_enabled.setText(filter_enabled ? R.string.alarm_enabled : R.string.alarm_disabled);

            }
        });


        builder.setPositiveButton(getResources().getString(R.string.btnSave), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SaveData();
            }
        }).setNegativeButton(getResources().getString(R.string.btnCancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(dialog!=null) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        });

        builder.setView(rootView);

        LoadFilterData();

        return builder.create();
    }

    private void SaveData(){

        tinyDB.putBoolean("filter_enabled", filter_enabled);
        // The selected position indexes the code list; position 0 stores "0", the code paired with
        // the "all" entry.
        tinyDB.putString("filter_country", MyCountryIso.get(spinner_country_choose.getSelectedItemPosition()));
        tinyDB.putString("filter_language", MyLanguageCode.get(spinner_language_choose.getSelectedItemPosition()));
        tinyDB.putString("filter_genre", MyGenreCode.get(spinner_genre_choose.getSelectedItemPosition()));

        ((Search) getActivity()).UpdateFilterImg();


    }


    private void LoadFilterData(){
        if(tinyDB.getBoolean("filter_enabled")) {
            filter_enabled=tinyDB.getBoolean("filter_enabled");
            switch_enabled_filter.setChecked(filter_enabled);
            textView_enabled.setText(filter_enabled ? R.string.alarm_enabled : R.string.alarm_disabled);
            LinearLayout_filter_content.setVisibility(LinearLayout.VISIBLE);
        } else {
            filter_enabled=false;
            switch_enabled_filter.setChecked(false);
            textView_enabled.setText(filter_enabled ? R.string.alarm_enabled : R.string.alarm_disabled);
            LinearLayout_filter_content.setVisibility(LinearLayout.GONE);

        }

        // An empty stored value skips restoring, leaving the spinner on its first row, the "all"
        // entry.
        if(!tinyDB.getString("filter_country").equals("")) {
            String FilterCountry=tinyDB.getString("filter_country");
            // Because names and codes share indexes, the code's position in its list is also the
            // spinner row to select.
            int indexCountry=MyCountryIso.indexOf(FilterCountry);
            spinner_country_choose.setSelection(indexCountry);
        }


        if(!tinyDB.getString("filter_language").equals("")) {
            String FilterLanguage=tinyDB.getString("filter_language");
            int indexLanguage=MyLanguageCode.indexOf(FilterLanguage);
            spinner_language_choose.setSelection(indexLanguage);
        }

        if(!tinyDB.getString("filter_genre").equals("")) {
            String FilterGenre=tinyDB.getString("filter_genre");
            int indexGenre=MyGenreCode.indexOf(FilterGenre);
            spinner_genre_choose.setSelection(indexGenre);
        }




    }


    private void Init(){
        MyCountry.add(getActivity().getString(R.string.all_countries));
        MyGenre.add(getActivity().getString(R.string.all_genres));
        MyLanguage.add(getActivity().getString(R.string.all_lang));
        // Code "0" sits at index 0 with each "all" label, so a saved "0" restores to the first
        // spinner row.
        MyCountryIso.add("0");
        MyGenreCode.add("0");   /**All genres **/
        MyLanguageCode.add("0");
        PopulateCountries();
        PopulateGenres();
        PopulateLanguages();
    }

    //Populate all countries + ISO
    private void PopulateCountries(){

        String [] Countries = getResources().getStringArray(R.array.country_arrays);

        for(String country : Countries){

            // Entries are split at their first '-': "Name - AB" gives the name "Name" and the code
            // "ab" after trimming and lower-casing, and an entry with no '-' makes substring(0,
            // -1) throw.
            String ISO = country.substring(country.indexOf("-") + 1);
            String Country = country.substring(0, country.indexOf("-"));

            Log.i("Value", ISO + " " + Country);

            MyCountry.add(Country.trim()); MyCountryIso.add(ISO.trim().toLowerCase());


        }

        // The adapter shows MyCountry, so spinner row i displays MyCountry.get(i) while SaveData
        // stores MyCountryIso.get(i).
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, MyCountry);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_country_choose.setAdapter(dataAdapter);

    }

    //Populate all Genres + encoding
    private void PopulateGenres(){

        String [] Genres = getResources().getStringArray(R.array.genre_arrays);

        for(String genre : Genres){

            // Uses the same "name-code" split at the first '-' as the country entries, with the
            // code lower-cased.
            String Code = genre.substring(genre.indexOf("-") + 1);
            String Genre = genre.substring(0, genre.indexOf("-"));

            MyGenre.add(Genre.trim()); MyGenreCode.add(Code.trim().toLowerCase());


        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, MyGenre);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_genre_choose.setAdapter(dataAdapter);

    }

    //Populate all languages + encoding
    private void PopulateLanguages(){

        String [] Languages = getResources().getStringArray(R.array.language_arrays);

        for(String lang : Languages){

            // Language entries follow the same "name-code" format, split at the first '-' and
            // lower-cased.
            String Code = lang.substring(lang.indexOf("-") + 1);
            String Languag = lang.substring(0, lang.indexOf("-"));

            MyLanguage.add(Languag.trim()); MyLanguageCode.add(Code.trim().toLowerCase());


        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, MyLanguage);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_language_choose.setAdapter(dataAdapter);

    }
}
