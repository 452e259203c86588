/*
 * Screen that controls an Equalizer and a Visualizer attached to audio session 0, with a waveform
 * view and one seek bar per band. onCreate inflates the layout into the base activity's container
 * and builds each bar with a view id equal to its band index. It then fills the preset spinner
 * with the device presets plus a final "Custom" entry, and restores the saved on/off state and
 * preset position. Moving a bar sets that band's level, saves every level through TinyDB under
 * "equi_val", and switches the spinner to Custom. Picking Custom reapplies the saved levels.
 * Picking a preset applies it and redraws the bars with their listeners detached. The on/off flag
 * and the preset position live in the "EquiState1" preferences.
 */
package com.JaltaVik.cloudradioPro;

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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;

import com.JaltaVik.cloudradioPro.util.TinyDB;
import com.JaltaVik.cloudradioPro.util.VisualizerView;

public class MyEqualizer extends BaseActivity {

    /**
     * Static, so the same equalizer outlives this activity and is reused when the screen opens
     * again.
     */
    public static Equalizer mEqualizer;
    /**
     * Released and replaced on every setupVisualizerFxAndUI call.
     */
    public static Visualizer mVisualizer;
    VisualizerView mVisualizerView;
    private LinearLayout LinearLayout_EQ; // equi ui
    private Switch switch_enabled;
    /**
     * With this default, the equalizer shows as disabled on the first run.
     */
    private final String DefaultEquiState = "0";
    private Spinner equiSpinner;
    ArrayList<String> equiPresetNames;
    /**
     * One listener per band, indexed by band, kept so that code which sets progress can detach and
     * reattach it; sized for ten bands.
     */
    SeekBar.OnSeekBarChangeListener[] onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener[10];
    TinyDB tinydb;
    /**
     * Absolute band levels in millibels, where index i is band i. They are filled in band order by
     * onCreate and saved whole on every bar move.
     */
    ArrayList<Integer> LValue = new ArrayList<Integer>(10);


    /**
     * Releases any previous visualizer before creating one on session 0. It uses the largest
     * capture size and asks for waveform data only, at half the maximum capture rate, and forwards
     * each waveform to mVisualizerView.
     */
    private void setupVisualizerFxAndUI() {
        if (mVisualizer != null) {
            mVisualizer.release();
        }
        mVisualizer = new Visualizer(0);
        mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
        mVisualizer.setDataCaptureListener(
                new Visualizer.OnDataCaptureListener() {
                    public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes,
                                                      int samplingRate) {
                        mVisualizerView.updateVisualizer(bytes);
                    }

                    public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                    }
                }, Visualizer.getMaxCaptureRate()/2, true, false);
    }

    /**
     * Stores "1" or "0"; LoadEquiState reads the same key.
     */
    private void SaveEquiState(String IsEquiEnabled) {
        SharedPreferences sharedPref1 = getSharedPreferences("EquiState1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = sharedPref1.edit();
        Log.i("Load equi save", IsEquiEnabled);
        editor1.putString("IsEquiEnabled1", IsEquiEnabled);
        editor1.commit();
    }

    /**
     * Position is a spinner index, or -1 to mean Custom.
     */
    private void SaveEquiPreset(int Position) {
        SharedPreferences sharedPref1 = getSharedPreferences("EquiState1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = sharedPref1.edit();
        Log.i("Preset Position", Position+"");
        editor1.putInt("PresetPosition", Position);
        editor1.commit();
    }

    /**
     * Returns 0, the first preset, when nothing was saved yet.
     */
    private int LoadEquiPreset() {
        SharedPreferences sharedPref = getSharedPreferences("EquiState1",     Context.MODE_PRIVATE);
        int PresetPosition = sharedPref.getInt("PresetPosition", 0);
        Log.i("Preset Position loaded", PresetPosition+"");
        return PresetPosition;
    }

    /**
     * Stored values other than "0" and "1" leave the controls as onCreate set them. If setChecked
     * changes the switch, its listener also runs and saves the state again.
     */
    private void LoadEquiState() {

        SharedPreferences sharedPref = getSharedPreferences("EquiState1", Context.MODE_PRIVATE);
        String IsEquiEnabled = sharedPref.getString("IsEquiEnabled1", DefaultEquiState);

        Log.i("Load equi", IsEquiEnabled);
        if (IsEquiEnabled.equals("0")) {
            EnabledDisabled(false);
            switch_enabled.setChecked(false);
        } else if (IsEquiEnabled.equals("1")) {
            EnabledDisabled(true);
            switch_enabled.setChecked(true);
        }


    }



    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        tinydb = new TinyDB(context);

        // The equalizer layout is inflated into the base activity's Container view, and the base
        // footer is hidden.
        LinearLayout item = (LinearLayout) findViewById(R.id.Container);
        LinearLayout itemfooter = (LinearLayout) findViewById(R.id.footerLinearLayout);
        if(itemfooter != null){
            itemfooter.setVisibility(View.GONE);
        }
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.activity_my_equalizer, item);

        // Swaps the drawer icon for a navigation action that closes this screen.
        navigationDrawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);
        navigationDrawerFragment.mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mVisualizerView = (VisualizerView) view.findViewById(R.id.myvisualizerview);

        switch_enabled = (Switch) view.findViewById(R.id.switch_enabled);
        switch_enabled
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // The switch turns the visualizer, the equalizer and the controls on or
                        // off together and saves "1" or "0".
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


        // Only built once, so levels set earlier persist across visits.
        if (mEqualizer == null) {
            // session 0 attaches the equalizer to the global output mix
            mEqualizer = new Equalizer(0, 0);
        }

        setupVisualizerFxAndUI();

        // Both effects start enabled; LoadEquiState below may turn them off again.
        mVisualizer.setEnabled(true);
        mEqualizer.setEnabled(true);

        LinearLayout_EQ = (LinearLayout) view.findViewById(R.id.LinearLayout_EQ);
        TextView equalizerHeading = new TextView(this);
        equalizerHeading.setText("Equalizer");
        equalizerHeading.setTextSize(20);
        equalizerHeading.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout_EQ.addView(equalizerHeading);

        // Levels are in millibels. Example: a range of -1500 to 1500 gives each bar a max of 3000;
        // level 0 becomes progress 1500, and the labels read "-15 dB" and "15 dB".
        final short numberFreqBa = mEqualizer.getNumberOfBands();
        final short lowerEqBandLevel = mEqualizer.getBandLevelRange()[0];
        final short upperEqBandLevel = mEqualizer.getBandLevelRange()[1];
        Log.i("numberFreqBand", numberFreqBa + "");

        for (short i = 0; i < numberFreqBa; i++) {
            final short equiBandIndex = i;

            TextView frequencyHeaderTextView = new TextView(this);
            frequencyHeaderTextView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            frequencyHeaderTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            // getCenterFreq returns milliHertz, so dividing by 1000 gives Hz; for example, 60000
            // shows as "60 Hz".
            frequencyHeaderTextView.setText((mEqualizer
                    .getCenterFreq(equiBandIndex) / 1000)
                    + " Hz");
            LinearLayout_EQ.addView(frequencyHeaderTextView);

            LinearLayout seekBarRowLayout = new LinearLayout(this);
            seekBarRowLayout.setOrientation(LinearLayout.HORIZONTAL);

            TextView lowerEqBandLevelTextView = new TextView(this);
            lowerEqBandLevelTextView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            lowerEqBandLevelTextView.setText((lowerEqBandLevel / 100) + " dB");

            TextView uppereqBandLevelTextView = new TextView(this);
            uppereqBandLevelTextView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            uppereqBandLevelTextView.setText((upperEqBandLevel / 100) + " dB");

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1.0f;

            SeekBar seekBar = new SeekBar(this);
            // The id equals the band index, which is how the preset, LoadData and EnabledDisabled
            // code later finds the bar for band i with findViewById(i).
            seekBar.setId(i);
            seekBar.setLayoutParams(layoutParams);
            seekBar.setMax(upperEqBandLevel - lowerEqBandLevel);
            seekBar.setProgress(mEqualizer.getBandLevel(equiBandIndex) - lowerEqBandLevel);
            // Added in band order, so LValue's indexes line up with band numbers.
            LValue.add((int) mEqualizer.getBandLevel(equiBandIndex)); //for deafult values
            final int Index = i;
            onSeekBarChangeListener[i] = new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {

                    // Progress is converted back to an absolute level: progress 1800 with a lower
                    // bound of -1500 sets 300 millibels. This also runs for programmatic
                    // setProgress unless the listener is detached first.
                    mEqualizer.setBandLevel(equiBandIndex,
                            (short) (lowerEqBandLevel + progress));
                    // Refreshes every band from the equalizer, then writes the requested level for
                    // the moved band, so the saved list matches what is applied.
                    for (short b = 0; b < numberFreqBa; b++) {
                        LValue.set(b, (int) mEqualizer.getBandLevel(b));
                    }
                    LValue.set(Index, (lowerEqBandLevel + progress));
                    Log.i("LValue", Index + " " + LValue);
                    tinydb.putListInt("equi_val", LValue);
                    // The last entry is always "Custom". Selecting it fires the spinner listener
                    // only if the selection changes, and that listener reapplies the saved list.
                    equiSpinner.setSelection(equiPresetNames.size() - 1); //set custom

                }
            };
            seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener[i]);

            seekBarRowLayout.addView(lowerEqBandLevelTextView);
            seekBarRowLayout.addView(seekBar);
            seekBarRowLayout.addView(uppereqBandLevelTextView);

            LinearLayout_EQ.addView(seekBarRowLayout);
        }

        // Must run before LoadEquiState, because EnabledDisabled uses equiSpinner.
        equilisSound(view);
        LoadEquiState();
        int PresetPos = LoadEquiPreset();
        // -1 means Custom was last chosen.
        if(PresetPos==-1)
        {
            equiSpinner.setSelection(equiPresetNames.size() - 1); //custom
        }
        else {
            equiSpinner.setSelection(PresetPos); //way back to last preset position
        }
    }

    /**
     * Presets are listed first in the equalizer's own order, so a spinner position below the
     * preset count is also that preset's index.
     */
    private void equilisSound(View view) {

        equiPresetNames = new ArrayList<String>();
        ArrayAdapter<String> equiPresetNamesSpinnerAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, equiPresetNames);


        equiPresetNamesSpinnerAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        equiSpinner = (Spinner) view.findViewById(R.id.spinner);
        for (short i = 0; i < mEqualizer.getNumberOfPresets(); i++) {
            equiPresetNames.add(mEqualizer.getPresetName(i));
        }
        // Always last, so equiPresetNames.size() - 1 is the Custom position.
        equiPresetNames.add("Custom");

        equiSpinner.setAdapter(equiPresetNamesSpinnerAdapter);
        equiSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int position, long id) {

                        // Custom is detected by its label, not by its position.
                        if (MyEqualizer.this.equiSpinner.getSelectedItem().toString().equals("Custom")) {
                            LoadData(); //for preset moving
                            SaveEquiPreset(-1); //to restore last state
                        } else {
                            SaveEquiPreset(position); //to restore last state
                            mEqualizer.usePreset((short) position);
                            final short numFreqBand = mEqualizer.getNumberOfBands();
                            final short lowerEqBandLevel = mEqualizer.getBandLevelRange()[0];
                            for (short i = 0; i < numFreqBand; i++) {
                                final short equiBandIndex = i;
                                final SeekBar seekBar = (SeekBar) findViewById(i);
                                // The listener is detached so that setProgress does not write the
                                // level back, save it, and flip the spinner to Custom.
                                seekBar.setOnSeekBarChangeListener(null);
                                Log.i("seekBar", seekBar.getId() + " " + mEqualizer.getBandLevel(equiBandIndex) + " " + mEqualizer.getPresetName((short) position) + " " + lowerEqBandLevel);
                                seekBar.setProgress(mEqualizer.getBandLevel(equiBandIndex)
                                        - lowerEqBandLevel);
                                seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener[i]);
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });

    }

    /**
     * Reads the absolute levels saved under "equi_val" and, for each stored index, moves the
     * matching bar and applies the level to the equalizer.
     */
    private void LoadData() {
        ArrayList<Integer> GetValue = tinydb.getListInt("equi_val");
        Log.i("seekBar", GetValue + "");
        final short lowerEqBandLevel = mEqualizer.getBandLevelRange()[0];
        for (short i = 0; i < GetValue.size(); i++) {
            final short equiBandIndex = i;
            final SeekBar seekBar = (SeekBar) findViewById(i);
            seekBar.setOnSeekBarChangeListener(null);
            // Example: a stored level of 300 with a lower bound of -1500 gives progress 1800.
            seekBar.setProgress(GetValue.get(i)
                    - lowerEqBandLevel);
            seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener[i]);
            // stored values are absolute band levels
            mEqualizer.setBandLevel(equiBandIndex, (short) GetValue.get(i).intValue());
        }
    }

    /**
     * Enables or disables the spinner, the equalizer and every band bar together. It needs
     * equiSpinner and the bars to exist already.
     */
    private void EnabledDisabled(boolean enable) {

        equiSpinner.setEnabled(enable);
        final short numFreqBand = mEqualizer.getNumberOfBands();
        mEqualizer.setEnabled(enable);
        for (short i = 0; i < numFreqBand; i++) {
            final short equiBandIndex = i;
            SeekBar seekBar = (SeekBar) findViewById(i);
            seekBar.setEnabled(enable);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Waveform capture runs only while the screen is in the foreground and is turned off again
        // in onPause.
        if (mEqualizer != null) {
            mVisualizer.setEnabled(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mEqualizer != null) {
            mVisualizer.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Only when the activity is finishing, the visualizer is turned off. The static equalizer
        // is neither disabled nor released here, so its setting keeps applying.
        if (this.isFinishing()) {
            if (mEqualizer != null) {

                mVisualizer.setEnabled(false);

            }
        }

        super.onDestroy();
    }




}
