/*
 * Shows a dialog where the user turns station filtering on or off and picks a country, language
 * and genre. Each choice is backed by a pair of index-aligned lists, display names and codes,
 * built from string-array resources with an "all" entry first. Stored values are then read back
 * from TinyDB to set the switch and the spinners. Pressing Save writes the flag and the code at
 * each spinner's position back to TinyDB and asks the hosting Search activity to refresh its
 * filter image.
 */
package com.JaltaVik.cloudradioPro;

import android.app.AlertDialog;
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

import java.util.ArrayList;
import java.util.List;

import com.JaltaVik.cloudradioPro.util.TinyDB;

public class FilterSetting extends DialogFragment {
    /**
     * The six lists form three name/code pairs kept index-aligned: spinner row i shows
     * MyCountry.get(i) and saves MyCountryIso.get(i), and the same holds for genre and language.
     * Index 0 of every pair is the "all" entry with code "0".
     */
    private List<String> MyCountry;
    private List<String> MyCountryIso;
    private List<String> MyGenre;
    private List<String> MyGenreCode;
    private List<String> MyLanguage;
    private List<String> MyLanguageCode;
    private TextView textView_enabled;
    private Switch switch_enabled_filter;
    private Spinner spinner_country_choose;
    private Spinner spinner_language_choose;
    private Spinner spinner_genre_choose;
    private LinearLayout LinearLayout_filter_content;
    private TinyDB tinyDB;
    /**
     * Mirrors the switch state; set by the switch listener and by LoadFilterData, and read by
     * SaveData.
     */
    private boolean filter_enabled;
    private Handler handler;

    /**
     * Builds the view, fills the lists and adapters, wires the switch and buttons, then restores
     * stored values before creating the dialog.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        View view = getActivity().getLayoutInflater().inflate(R.layout.activity_filter_setting, null);
        tinyDB = new TinyDB(getActivity());
        //Filter Arrays
        MyCountry = new ArrayList<String>();
        MyCountryIso = new ArrayList<String>();
        MyGenre = new ArrayList<String>();
        MyGenreCode = new ArrayList<String>();
        MyLanguage = new ArrayList<String>();
        MyLanguageCode = new ArrayList<String>();
        //view components
        textView_enabled = (TextView) view.findViewById(R.id.textView_enabled);
        switch_enabled_filter = (Switch) view.findViewById(R.id.switch_enabled_filter);
        spinner_country_choose = (Spinner) view.findViewById(R.id.spinner_country_choose);
        spinner_language_choose = (Spinner) view.findViewById(R.id.spinner_language_choose);
        spinner_genre_choose = (Spinner) view.findViewById(R.id.spinner_genre_choose);
        LinearLayout_filter_content = (LinearLayout) view.findViewById(R.id.LinearLayout_filter_content);
        //init filter countries, genres and languages
        Init();
        //switch enable filter on/off
        switch_enabled_filter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener is attached before LoadFilterData runs, so a setChecked call there
                // that changes the state also passes through here.
                if (isChecked) {
                    filter_enabled = true;
                    LinearLayout_filter_content.setVisibility(View.VISIBLE);
                } else {
                    filter_enabled = false;
                    LinearLayout_filter_content.setVisibility(View.GONE);
                }
                // The enabled and disabled labels are reused from string resources named for
                // alarms.
                textView_enabled.setText(filter_enabled ? R.string.alarm_enabled : R.string.alarm_disabled);
            }
        });
        //view settings
        builder.setPositiveButton(getResources().getString(R.string.btnSave), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                SaveData();
            }
        });
        //view settings
        builder.setNegativeButton(getResources().getString(R.string.btnCancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (dialog != null) {
                    if (dialog != null)
                        dialog.dismiss();
                }
            }
        });
        // Set the layout for the dialog
        builder.setView(view);
        //load stored data
        LoadFilterData();
        Dialog dialog = builder.create();
        return dialog;
    }

    /**
     * Stores the flag plus the code at each spinner's current position; a spinner left on row 0
     * stores "0". The cast means this dialog must be shown from a Search activity.
     */
    private void SaveData() {
        //save
        if (filter_enabled) {
            // Both branches write the boolean explicitly, so a false value overwrites an earlier
            // true.
            tinyDB.putBoolean("filter_enabled", true);
        } else {
            tinyDB.putBoolean("filter_enabled", false);
        }
        tinyDB.putString("filter_country", MyCountryIso.get(spinner_country_choose.getSelectedItemPosition()));
        tinyDB.putString("filter_language", MyLanguageCode.get(spinner_language_choose.getSelectedItemPosition()));
        tinyDB.putString("filter_genre", MyGenreCode.get(spinner_genre_choose.getSelectedItemPosition()));
        //refresh main
        ((Search) getActivity()).UpdateFilterImg();
    }

    private void LoadFilterData() {
        //get data load filter
        if (tinyDB.getBoolean("filter_enabled")) {
            filter_enabled = tinyDB.getBoolean("filter_enabled");
            switch_enabled_filter.setChecked(filter_enabled);
            textView_enabled.setText(filter_enabled ? R.string.alarm_enabled : R.string.alarm_disabled);
            LinearLayout_filter_content.setVisibility(View.VISIBLE);
        } else {
            filter_enabled = false;
            switch_enabled_filter.setChecked(filter_enabled);
            textView_enabled.setText(filter_enabled ? R.string.alarm_enabled : R.string.alarm_disabled);
            LinearLayout_filter_content.setVisibility(View.GONE);
        }

        //filter spinner country
        if (!tinyDB.getString("filter_country").equals("")) {
            String GetCountry = tinyDB.getString("filter_country");
            int Pos = MyCountryIso.indexOf(GetCountry);
            spinner_country_choose.setSelection(Pos);
        }//filter spinner language
        if (!tinyDB.getString("filter_language").equals("")) {
            String GetCode = tinyDB.getString("filter_language");
            int Pos = MyLanguageCode.indexOf(GetCode);
            spinner_language_choose.setSelection(Pos);
        }//filter spinner genre
        if (!tinyDB.getString("filter_genre").equals("")) {
            String GetCode = tinyDB.getString("filter_genre");
            int Pos = MyGenreCode.indexOf(GetCode);
            spinner_genre_choose.setSelection(Pos);
        }
    }


    /**
     * The "all" entries are added first so they sit at index 0 in both lists of each pair, ahead
     * of the resource entries appended by the populate methods.
     */
    private void Init() {
        MyCountry.add(getActivity().getString(R.string.all_countries));
        MyGenre.add(getActivity().getString(R.string.all_genres));
        MyLanguage.add(getActivity().getString(R.string.all_lang));
        MyCountryIso.add("0");
        MyGenreCode.add("0");
        MyLanguageCode.add("0");
        //populate
        PopulateCountries();
        PopulateGenres();
        PopulateLanguages();
    }

    /**
     * Each entry is split at its first '-': the text before it becomes the trimmed display name
     * and the text after it the trimmed, lower-cased code, so "Germany - DE" gives "Germany" and
     * "de". An entry without '-' makes substring(0, -1) throw.
     */
    private void PopulateCountries() {
        String[] myResArray = getResources().getStringArray(R.array.country_arrays);
        for (String string : myResArray) {
            int start_id = string.indexOf("-") + 1;
            int end_id = string.length();
            String Key = string.substring(start_id, end_id);
            String Country = string.substring(0, string.indexOf("-"));
            Log.i("Value", Key + " " + Country);
            MyCountry.add(Country.trim());
            MyCountryIso.add(Key.trim().toLowerCase());
        }
        // The adapter wraps MyCountry itself, so spinner positions line up directly with
        // MyCountryIso.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, MyCountry);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_country_choose.setAdapter(dataAdapter);
    }

    /**
     * Uses the same split as PopulateCountries; the local named Country holds the genre's display
     * name.
     */
    private void PopulateGenres() {
        String[] myResArray = getResources().getStringArray(R.array.genre_arrays);
        for (String string : myResArray) {
            int start_id = string.indexOf("-") + 1;
            int end_id = string.length();
            String Key = string.substring(start_id, end_id);
            String Country = string.substring(0, string.indexOf("-"));
            MyGenre.add(Country.trim());
            MyGenreCode.add(Key.trim().toLowerCase());
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, MyGenre);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_genre_choose.setAdapter(dataAdapter);
    }

    /**
     * Uses the same split as PopulateCountries, filling the language name and code lists and the
     * language spinner.
     */
    private void PopulateLanguages() {
        String[] myResArray = getResources().getStringArray(R.array.language_arrays);
        for (String string : myResArray) {
            int start_id = string.indexOf("-") + 1;
            int end_id = string.length();
            String Key = string.substring(start_id, end_id);
            String Country = string.substring(0, string.indexOf("-"));
            MyLanguage.add(Country.trim());
            MyLanguageCode.add(Key.trim().toLowerCase());
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, MyLanguage);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_language_choose.setAdapter(dataAdapter);
    }
}
