/*
 * Builds an equalizer screen that drives a shared Equalizer on audio session 0, with a waveform
 * Visualizer feeding the VisualizerView. onCreate inflates the layout into the base activity's
 * container and builds one seek bar per band, with seek bar ids equal to band indexes so later
 * code can find them with findViewById. It then fills the preset spinner, whose last entry is a
 * "Custom" choice. Moving a bar stores absolute levels through TinyDB and switches the spinner to
 * Custom. Choosing a preset applies it and moves the bars without firing their listeners. The
 * on/off switch and the chosen preset position persist in the "EquiState1" preferences.
 */
package com.JaltaVik.cloudradioPro.Activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.util.TinyDB;
import com.JaltaVik.cloudradioPro.util.VisualizerView;

import java.util.ArrayList;

public class MyEqualizer extends BaseActivity{

    /**
     * Stored value meaning "disabled"; LoadEquiState uses it when nothing has been saved yet.
     */
    private final String DefaultEquiState = "0";
    /**
     * Indexed by band, so listeners can be detached and put back around setProgress calls made by
     * code.
     */
    SeekBar.OnSeekBarChangeListener[] onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener[10];
    VisualizerView mVisualizerView;
    private Spinner equiSpinner;

    private LinearLayout LinearLayout_EQ;

    private Switch switch_enabled;

    /**
     * Static, so one Equalizer is created and then reused by later instances of this activity; the
     * Visualizer below is released and rebuilt on every onCreate.
     */
    public static Equalizer mEqualizer;
    public static Visualizer mVisualizer;
    ArrayList<String> equiPresetNames;
    TinyDB tinydb;
    /**
     * Absolute band level for each band, in millibels, at the band's index; written to TinyDB as
     * the Custom setting.
     */
    ArrayList<Integer> LValue = new ArrayList<>(10);

    /**
     * Only one Visualizer is kept: any earlier one is released before a new capture on session 0
     * is set up.
     */
    private void setupVisualizerFxAndUI() {


        if (mVisualizer != null) {
            mVisualizer.release();
        }
        mVisualizer = new Visualizer(0);

        // Uses the largest capture size the device allows, so each waveform callback gets the most
        // bytes.
        mVisualizer.setCaptureSize(
                Visualizer.getCaptureSizeRange()[1]);
        // Captures waveform only (true, false) at half the maximum rate; each waveform buffer is
        // handed straight to the view, and the FFT callback is left empty.
        mVisualizer.setDataCaptureListener(
                new Visualizer.OnDataCaptureListener() {
                    public void onWaveFormDataCapture(Visualizer visualizer,
                                                      byte[] bytes, int samplingRate) {
                        mVisualizerView.updateVisualizer(bytes);
                    }

                    public void onFftDataCapture(Visualizer visualizer,
                                                 byte[] bytes, int samplingRate) {
                    }
                }, Visualizer.getMaxCaptureRate() / 2, true, false);

    }

    /**
     * Persists the switch state as "1" or "0"; apply() writes in the background without blocking.
     */
    private void SaveEquiState(String n) {
        SharedPreferences prefs = getSharedPreferences("EquiState1", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Log.i("Load equi save", n);
        editor.putString("IsEquiEnabled1", n);
        editor.apply();
    }

    /**
     * Stores the spinner position, where -1 stands for Custom.
     */
    private void SaveEquiPreset(int n) {
        SharedPreferences prefs = getSharedPreferences("EquiState1", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Log.i("Preset Position", n + "");
        editor.putInt("PresetPosition", n);
        editor.apply();
    }

    /**
     * Returns 0, the first preset, when no position has been saved.
     */
    private int LoadEquiPreset() {
        SharedPreferences prefs = getSharedPreferences("EquiState1", MODE_PRIVATE);
        int restoredState = prefs.getInt("PresetPosition", 0);
        Log.i("Preset Position loaded", restoredState + "");
        return restoredState;
    }


    /**
     * Any saved value other than "0" or "1" leaves the controls as they are. setChecked also fires
     * the switch listener when the state changes, which saves the same value again.
     */
    private void LoadEquiState() {
        SharedPreferences prefs = getSharedPreferences("EquiState1", MODE_PRIVATE);
        String restoredState = prefs.getString("IsEquiEnabled1", DefaultEquiState);
        Log.i("Load equi", restoredState);
        if (restoredState.equals("0")) {
            EnabledDisabled(false);
            switch_enabled.setChecked(false);
        } else if (restoredState.equals("1")) {
            EnabledDisabled(true);
            switch_enabled.setChecked(true);
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TinyDB holds the Custom band levels under the key "equi_val".
        tinydb = new TinyDB(this.context);

        LinearLayout container = (LinearLayout) findViewById(R.id.Container);

        LinearLayout footer = (LinearLayout) findViewById(R.id.footerLinearLayout);
        if (footer != null) {
            footer.setVisibility(View.GONE);
        }

        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates straight into the base activity's container, so the returned view is searched
        // for this screen's widgets.
        View contentView = inflater.inflate(R.layout.activity_my_equalizer, container);
        // With the drawer indicator off, the toolbar's navigation button finishes the activity
        // instead of opening the drawer.
        navigationDrawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);

        navigationDrawerFragment.mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mVisualizerView = (VisualizerView) contentView.findViewById(R.id.myvisualizerview);
        switch_enabled = (Switch) contentView.findViewById(R.id.switch_enabled);
        switch_enabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggles both effects together, then syncs the controls and saves the choice.
                if (isChecked) {
                    mVisualizer.setEnabled(true);
                    mEqualizer.setEnabled(true);
                    EnabledDisabled(true);
                    SaveEquiState("1");
                } else {
                    mVisualizer.setEnabled(false);
                    mEqualizer.setEnabled(false);
                    EnabledDisabled(false);
                    SaveEquiState("0");
                }
            }
        });

        // Kept across instances; created only the first time, with priority 0 on session 0.
        if (mEqualizer == null) {
            mEqualizer = new Equalizer(0, 0);
        }

        setupVisualizerFxAndUI();

        mVisualizer.setEnabled(true);
        mEqualizer.setEnabled(true);
        /**
         * Linear Layout in which all elements of the equalizer are added
         */

        LinearLayout_EQ = (LinearLayout) contentView.findViewById(R.id.LinearLayout_EQ);

        /**
         * Creating the heading of the EQUALIZER
         */
        TextView equalizerTextView = new TextView(this);
        equalizerTextView.setText("Equalizer");
        equalizerTextView.setTextSize(20);
        equalizerTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout_EQ.addView(equalizerTextView);

        // Band levels are in millibels, so dividing by 100 gives the dB labels. For a range of
        // -1500..1500 the labels read -15 dB and 15 dB.
        final short numberFrequencyBands = mEqualizer.getNumberOfBands();
        final short lowerEqualizerBandLevel = mEqualizer.getBandLevelRange()[0];
        final short upperEqualizerBandLevel = mEqualizer.getBandLevelRange()[1];

        Log.i("numberFreqBand", "" + numberFrequencyBands);

        for (short ii = 0; ii < numberFrequencyBands; ii++) {

            final int equiBandIndex = ii;

            TextView freqTextView = new TextView(this);
            freqTextView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            freqTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            // getCenterFreq reports milliHertz, so dividing by 1000 gives Hz; 60000 shows as "60
            // Hz".
            freqTextView.setText((mEqualizer.getCenterFreq(ii) / 1000) + " Hz");
            LinearLayout_EQ.addView(freqTextView);

            LinearLayout tmpLayout = new LinearLayout(this);
            tmpLayout.setOrientation(LinearLayout.HORIZONTAL);

            TextView minDbTextView = new TextView(this);
            minDbTextView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            minDbTextView.setText((lowerEqualizerBandLevel / 100) + " dB");

            TextView maxDbTextView = new TextView(this);
            maxDbTextView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            maxDbTextView.setText((upperEqualizerBandLevel / 100) + " dB");

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;

            SeekBar bar = new SeekBar(this);
            // The band index doubles as the view id; the preset listener, LoadData and
            // EnabledDisabled look up bars by this id.
            bar.setId(equiBandIndex);
            bar.setLayoutParams(layoutParams);
            // Progress is offset from the lowest level. With -1500..1500 the bar runs 0..3000, and
            // a level of 0 maps to progress 1500.
            bar.setMax(upperEqualizerBandLevel - lowerEqualizerBandLevel);
            bar.setProgress(mEqualizer.getBandLevel(ii) - lowerEqualizerBandLevel);


            // Seeds the list in band order, so LValue.set(index, ...) works later.
            LValue.add((int) mEqualizer.getBandLevel(ii));


            onSeekBarChangeListener[ii] = new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Converts progress back to an absolute level: progress 2000 with lower -1500
                    // gives 500 mB.
                    mEqualizer.setBandLevel((short) equiBandIndex, (short) (lowerEqualizerBandLevel + progress));
                    LValue.set(equiBandIndex, (progress + lowerEqualizerBandLevel));
                    Log.i("LValue", equiBandIndex + " " + LValue);
                    tinydb.putListInt("equi_val", LValue);

                    // "Custom" is always the last spinner entry; selecting it runs LoadData and
                    // saves position -1.
                    int customPosition = equiPresetNames.size() - 1;
                    equiSpinner.setSelection(customPosition);

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {


                }

            };
            bar.setOnSeekBarChangeListener(onSeekBarChangeListener[ii]);
            tmpLayout.addView(minDbTextView);
            tmpLayout.addView(bar);
            tmpLayout.addView(maxDbTextView);

            LinearLayout_EQ.addView(tmpLayout);
        }


        // Must run before LoadEquiState, because EnabledDisabled uses equiSpinner and the bars
        // built above.
        equilisSound(contentView);

        LoadEquiState();
        int savedPresetPosition = LoadEquiPreset();
        // -1 marks Custom, which is mapped to the last spinner index.
        if (savedPresetPosition == -1) {
            equiSpinner.setSelection(equiPresetNames.size() - 1);
        } else {
            equiSpinner.setSelection(savedPresetPosition);
        }

    }

    private void equilisSound(View contentView) {

        //getting the preset spinner
        equiPresetNames = new ArrayList<String>();              //Creating a new ArrayList for the preset names

        ArrayAdapter<String> equiAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, equiPresetNames);
        equiAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        equiSpinner = (Spinner) contentView.findViewById(R.id.spinner);

        // Preset names are listed in device order, so each spinner position equals its preset
        // index; Custom is appended after them.
        for (short i = 0; i < mEqualizer.getNumberOfPresets(); i++) {
            equiPresetNames.add(mEqualizer.getPresetName(i));
        }
        equiPresetNames.add("Custom");
        equiSpinner.setAdapter(equiAdapter);

        equiSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int clickedPosition, long id) {
                // Matches on the label, so Custom is told apart from device presets by its text,
                // not by its position.
                if (equiSpinner.getSelectedItem().toString().equals("Custom")) {
                    LoadData();
                    SaveEquiPreset(-1); //-1: custom index
                } else {
                    SaveEquiPreset(clickedPosition);
                    // Applies the preset first, then reads back the levels the device set for each
                    // band.
                    mEqualizer.usePreset((short) clickedPosition);
                    short numberFrequencyBands = mEqualizer.getNumberOfBands();
                    short lowerEqualizerBandLevel = mEqualizer.getBandLevelRange()[0];

                    for (short j = 0; j < numberFrequencyBands; j++) {

                        SeekBar seekBar = (SeekBar) findViewById(j);
                        // Detaching the listener keeps setProgress from calling onProgressChanged.
                        // Otherwise that call would set the spinner back to Custom and overwrite
                        // the stored custom levels.
                        seekBar.setOnSeekBarChangeListener(null);
                        Log.i("seekBar", seekBar.getId() + " " + mEqualizer.getBandLevel(j) + " " + mEqualizer.getPresetName((short) clickedPosition) + " " + lowerEqualizerBandLevel);
                        int sk = mEqualizer.getBandLevel(j) - lowerEqualizerBandLevel;
                        seekBar.setProgress(sk);
                        seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener[j]);
                        // Keeps LValue in step with the preset, so a later bar move saves the
                        // preset's other bands along with it.
                        LValue.set(j, (int) mEqualizer.getBandLevel(j));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Restores the stored custom levels to the bars and the equalizer. The loop runs over the
     * stored list's length, so each stored index must have a bar with that id; an empty list
     * changes nothing.
     */
    private void LoadData() {

        ArrayList<Integer> contactTableInfo = tinydb.getListInt("equi_val");
        Log.i("seekBar", "" + contactTableInfo);
        short lowerEqualizerBandLevel = mEqualizer.getBandLevelRange()[0];

        for (short j = 0; j < contactTableInfo.size(); j++) {

            SeekBar seekBar = (SeekBar) findViewById(j);
            seekBar.setOnSeekBarChangeListener(null);
            // Stored values are absolute, so the lower bound is subtracted to get progress, as in
            // onCreate.
            int sk = contactTableInfo.get(j) - lowerEqualizerBandLevel;
            seekBar.setProgress(sk);
            seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener[j]);
            // stored values are absolute band levels
            mEqualizer.setBandLevel((short) j, (short) (int) contactTableInfo.get(j));
        }
    }

    /**
     * Greys out the spinner and every band bar, and also switches the equalizer itself.
     */
    private void EnabledDisabled(boolean val) {
        equiSpinner.setEnabled(val);
        short numberFrequencyBands = mEqualizer.getNumberOfBands();
        mEqualizer.setEnabled(val);
        for (short ii = 0; ii < numberFrequencyBands; ii++) {
            SeekBar seekBar = (SeekBar) findViewById(ii);
            seekBar.setEnabled(val);
        }
    }

    /**
     * Restarts waveform capture when the screen comes back to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mEqualizer != null) {
            mVisualizer.setEnabled(true);
        }
    }

    /**
     * Stops capture while the screen is not visible.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mEqualizer != null) {
            mVisualizer.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops capture only when the activity is finishing, not when it is destroyed for a
        // configuration change. The static effects themselves are left alive.
        if (isFinishing() && mEqualizer != null) {
            mVisualizer.setEnabled(false);
        }
        super.onDestroy();
    }
}
