/*
 * Shows the app's settings as one dialog. It loads every option from several named
 * SharedPreferences files into switches, radio buttons and text fields, and writes them back when
 * Save is pressed. Each switch listener only mirrors its state into a matching "1"/"0" String
 * field; nothing is persisted until the positive button runs, so Cancel leaves the stored values
 * as they were. The Load methods run after all views are found and all listeners are attached, so
 * any setChecked that changes a view's state also runs its listener, including the login check for
 * sync, the overlay check for the floating icon and the storage path listing for SD saving. Saving
 * then schedules or cancels the periodic new-station job, starts the floating view service when
 * overlay permission exists, and recreates the host activity.
 */
package com.JaltaVik.cloudradioPro.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.JaltaVik.cloudradioPro.Activities.Login;
import com.JaltaVik.cloudradioPro.MyApplication;
import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.services.FloatingViewService;
import com.JaltaVik.cloudradioPro.services.PlayerService;
import com.JaltaVik.cloudradioPro.util.Database;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Keeps one view field and one String flag per option. The flags, not the views, are what the save
 * handler writes, so an option is persisted with whatever value its flag last received from a
 * loader or a listener.
 */
public class SettingDialog extends DialogFragment {

    /**
     * Fallbacks passed to getString when a key has never been written. Every on/off option is
     * stored as the text "1" for on or "0" for off, and the Load methods compare against those two
     * strings.
     */
    public static final String DefaultFilter = "1";
    public static final String DefaultNotifyNewStationEnabled = "1";
    public static final String DefaultAutoSync = "0";
    public static final String DefaultScreen = "1";
    public static final String DefaultAnimation = "1";
    public static final String DefaultSortStations = "0";
    public static final String DefaultSortSongs = "0";
    public static final String DefaultAutoScroll = "1";
    public static final String DefaultUseHdArtCover = "0";
    public static final String DefaultDeepAlbumCoverSearch="0";
    public static final String DefaultPhoneCall="1";
    public static final String DefaultHeadPhone="1";


    public static final String DefaultArtWork = "1";
    public static final String DefaultZombie="0";
    public static final String DefaultMP3Loader="1";
    public static final String DefaultAutoPlay="0";

    public static final String DefaultSaveSDCard="0";

    public static final String DefaultFloatingIcon="0";
    public static final String DefaultAutoUpdate= "0";
    public static final String DefaultWifiEnabled="0";

    public static final String DefaultAutoStopPlaying="1";

    public static final String DefaultMP3Tag= "1";

    /**
     * Fallback record mode. LoadSetting checks RadioMode2 for "2", RadioMode1 for "1", and
     * RadioMode0 for any other stored text, so one of the three is checked whenever the dialog is
     * built.
     */
    public static final String DEFAULT="2";

    /**
     * Has no listener: its state is read directly in the save handler and turned into
     * IsWiFiOnlyEnabled there.
     */
    CheckBox checkBox_connectivity;
    Switch switch_new_station_notify;
    Switch switch_filter;

    private ScrollView ScrollViewEvent;

    private TextView TextViewClearSearchHistory;
    private EditText EditTextRetryConnection;
    private EditText EditTextRetryConnectionScheduledRecording;
    private EditText EditTextNotify;
    Switch switch_sync;

    Switch switch_uses_deep_search_artcover;
    Switch switch_phone_call;
    Switch switch_headphone;
    Switch switch_uses_hdartcover;

    Switch switch_auto_stop_play;
    Switch switch_auto_play;
    Switch switch_screen_floating;
    Switch switch_auto_update;
    Switch switch_scroll_option;
    Switch switch_sort_option_songs;

    Switch switch_sort_option;

    RadioButton RadioMode;
    RadioButton RadioMode0;
    RadioButton RadioMode1;
    RadioButton RadioMode2;
    /**
     * Working copies of each option as "1" or "0". The Load methods replace these initial values
     * before the dialog shows; where a loader has only "0" and "1" branches, any other stored text
     * leaves the initial value here in place. Some start differently from the matching Default
     * constant, e.g. IsHeadPhoneEnabled starts at "0" while DefaultHeadPhone is "1".
     */
    String IsNotifyNewStation="1";
    String IsSlideFilter="1";
    String IsAutoSync="0";
    String IsDeepAlbumSearch="0";
    String IsPhoneCall="1";
    String IsUseHdArtCover="0";
    String IsAutoStopPlaying="0";
    String IsHeadPhoneEnabled="0";
    String IsAutoPlayEnabled="0";

    Switch switch_screen;
    Switch switch_animation;
    String isScreenEnabled="1";
    String isAnimationdEnabled="1";
    String isSortEnabled="0";
    String isSortSongsEnabled="0";
    String isScorollEnabled="1";

    String isFloatingEnabled="1";
    String IsAutoUpdateActive="0";
    String IsWiFiOnlyEnabled="0";



    /**
     * Fallbacks for the two retry fields when Setting_connectivity has no stored int. The save
     * handler also substitutes 60 for an empty or zero entry.
     */
    int DefaultConnectivityStream = 60;
    int DefaultConnectivityScheduled = 60;

    String IsArtWorkEnabled ="1";
    String isMp3TagEnabled="1";

    String isZombieEnabled="0";
    String isMp3AutoLoaderEnabled="0";


    String isSaveSDCardEnabled="0";

    Switch switch_artWork;
    Switch switch_mp3_tag;
    Switch switch_Zombie_mode;
    Switch switch_mp3_tag_auto_loader;
    LinearLayout LinearLayout_MySdPath;
    LinearLayout LinearLayout_notify_duration;
    Switch switch_Saveto;


    //SD Card
    RadioButton radioButtonPath0;
    /**
     * Slots for the first four entries of getExternalFilesDirs: slot n shows entry n, counting
     * from 1. The checked slot's tag is saved as SDCardTagPath, and LoadCurrentSdPath later
     * compares that tag with "1" to "4".
     */
    RadioButton radioButtonPath1;
    RadioButton radioButtonPath2;
    RadioButton radioButtonPath3;
    RadioButton radioButtonPath4;
    RadioGroup radioGroup_paths;
    /**
     * Set on save from the checked path button's text; it is the same value written under the
     * SdCardPath key.
     */
    public String SdCardPath = "";
    EditText editText_SDcardPath;
    /**
     * Groups RadioMode0 to RadioMode2; on save the checked button's tag is written as
     * Record_setting.
     */
    RadioGroup radioGroup_record;

    /**
     * Logs the first permission's result when it is granted. No field or view in this class is
     * changed here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.v("SettingDialog", grantResults + " " + permissions + " " + requestCode);

        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v("SettingDialog", "Permission: " + permissions[0] + "was " + grantResults[0]);
        }
    }

    /**
     * Check used by the floating switch listener. On API 23 and above without overlay permission,
     * it turns the switch back off, opens the system overlay settings with request code 2 and
     * shows a toast, then returns false. Unchecking the switch runs its listener again, which
     * re-enters this method.
     */
    public boolean isFoatingPermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (Settings.canDrawOverlays(getActivity())) {
                Log.v("SettingDialog", "Permission is granted");
                return true;
            } else {
                switch_screen_floating.setChecked(false);
                Log.v("SettingDialog", "Permission is revoked");
                Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                startActivityForResult(myIntent, 2);
                Toast.makeText(getActivity(), R.string.floating_permissions, Toast.LENGTH_LONG).show();
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("SettingDialog", "Permission is granted");
            return true;
        }
    }

    /**
     * Same permission test without side effects. It is used from the save path and from
     * CheckFloatingIconSetting, where the switch must not change.
     */
    private boolean isFoatingPermissionGranted(Context curActivity) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (Settings.canDrawOverlays(curActivity)) {
                Log.v("SettingDialog", "Permission is granted");
                return true;
            } else {
                Log.v("SettingDialog", "Permission is revoked");
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("SettingDialog", "Permission is granted");
            return true;
        }
    }

    /**
     * Forces the floating option off in both the field and the Setting_floating_icon file when
     * overlay permission is missing. The save handler calls it right after writing the user's
     * choice, so a "1" saved without permission is overwritten with "0" before the service step
     * runs.
     */
    private void CheckFloatingIconSetting(Context context) {
        if(!isFoatingPermissionGranted(context)){
            String IsFloatingEnabled = "0";
            SharedPreferences settings = context.getSharedPreferences("Setting_floating_icon", 0);
            SharedPreferences.Editor editor = settings.edit();
            isFloatingEnabled = IsFloatingEnabled;
            editor.putString("isFloatingEnabled", isFloatingEnabled);
            editor.apply();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),4);


        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Pass null as the parent view because its going in the dialog layout
        final View view = inflater.inflate(R.layout.fragment_setting_dialog, null);

        // Every view must be found before the Load calls at the end of this method. Those calls
        // fire listeners that touch other fields, such as radioButtonPath1 to radioButtonPath4 and
        // LinearLayout_MySdPath.
        LinearLayout_MySdPath = view.findViewById(R.id.LinearLayout_MySdPath);
        EditTextRetryConnection = (EditText) view.findViewById(R.id.EditTextRetryConnection);
        EditTextRetryConnectionScheduledRecording = (EditText) view.findViewById(R.id.EditTextRetryConnectionScheduledRecording);

        LinearLayout_notify_duration = view.findViewById(R.id.LinearLayout_notify_duration);

        EditTextNotify = view.findViewById(R.id.EditTextNotify);

        ScrollViewEvent = view.findViewById(R.id.ScrollViewEvent);

        TextViewClearSearchHistory = view.findViewById(R.id.TextViewClearSearchHistory);

        // Clears search history at once, whether the dialog is later saved or cancelled.
        TextViewClearSearchHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Database.ClearDatabaseSearchHistory(getActivity());
            }
        });

        EditTextNotify.clearFocus();
        EditTextNotify.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Validates the hour only when the field loses focus, which also happens when a
                // scroll clears its focus. Trace: 3 becomes 6 and 30 becomes 24, each with a
                // notice. 12 is left alone. Exactly 6 passes the outer test but neither inner one,
                // so it also stays. Non-numeric or empty text throws in valueOf and is ignored.
                if (!hasFocus) {
                        try {
                            String text = new String(EditTextNotify.getText().toString());
                            int NotifyHour = Integer.valueOf(text);
                            Log.i("NotifyHour", "" + NotifyHour);


                            if (NotifyHour <= 6 || NotifyHour > 24) {

                                if (NotifyHour < 6)
                                    AlertNofiyNewStation(getActivity(), 6);
                                else if (NotifyHour > 24)
                                    AlertNofiyNewStation(getActivity(), 24);
                            }

                        }catch (Exception ex){}
                }
            }
        });

        // Any scroll hides the keyboard for the three numeric fields and clears their focus.
        // Clearing EditTextNotify's focus is what triggers the hour check above. Any exception
        // here, for example from a null getActivity(), is swallowed.
        ScrollViewEvent.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                try {

                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(EditTextNotify.getWindowToken(), 0);
                    inputMethodManager.hideSoftInputFromWindow(EditTextRetryConnection.getWindowToken(), 0);
                    inputMethodManager.hideSoftInputFromWindow(EditTextRetryConnectionScheduledRecording.getWindowToken(), 0);

                    EditTextNotify.clearFocus();
                    EditTextRetryConnection.clearFocus();
                    EditTextRetryConnectionScheduledRecording.clearFocus();

                }catch (Exception ex){}

            }
        });


        checkBox_connectivity = view.findViewById(R.id.checkBox_connectivity);

        switch_new_station_notify = (Switch) view.findViewById(R.id.switch_new_station_notify);
        switch_new_station_notify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Besides the flag, shows or hides the notify-hour row, so the hour field can only
                // be reached while notifications are on.
                if (isChecked) {
                    IsNotifyNewStation = "1";
                    LinearLayout_notify_duration.setVisibility(LinearLayout.VISIBLE);
                    Log.e("IsSlideFilter", IsSlideFilter);
                } else {
                    IsNotifyNewStation = "0";
                    Log.e("IsSlideFilter", IsSlideFilter);
                    LinearLayout_notify_duration.setVisibility(LinearLayout.GONE);
                }
            }
        });

        switch_filter = (Switch) view.findViewById(R.id.switch_filter);
        switch_filter .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    IsSlideFilter = "1";
                    Log.e("IsSlideFilter", IsSlideFilter);
                } else {
                    IsSlideFilter = "0";
                    Log.e("IsSlideFilter", IsSlideFilter);
                }
            }
        });



        switch_sync = (Switch) view.findViewById(R.id.switch_sync);
        switch_sync .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
               // Sync needs a signed-in user. A saved user id below 1 shows the login prompt,
               // forces the switch off and returns before the flag is touched. This also runs
               // during LoadSetting, so a stored "1" with no signed-in user brings up the prompt
               // while the dialog is being built.
               long ISLOGGED_IN = Database.GetSavedUserId(getActivity());

                if (ISLOGGED_IN<1){
                    AlertMessageLogin(getActivity());
                    switch_sync.setChecked(false);
                    return;
                }

                if (isChecked) {
                    IsAutoSync = "1";

                    Log.e("IsAutoSync", IsAutoSync);
                } else {
                    IsAutoSync = "0";
                    Log.e("IsAutoSync", IsAutoSync);
                }
            }
        });

        switch_uses_deep_search_artcover=(Switch) view.findViewById(R.id.switch_uses_deep_search_artcover);
        switch_uses_deep_search_artcover .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    IsDeepAlbumSearch = "1";
                    Log.e("IsDeepAlbumSearch", IsDeepAlbumSearch);
                } else {
                    IsDeepAlbumSearch = "0";
                    Log.e("IsDeepAlbumSearch", IsDeepAlbumSearch);
                }
            }
        });

        // The phone call, headphone, HD cover, auto-stop, deep search, sync, filter and notify
        // flags set by these listeners are all saved together in Setting_auto_play_stops.
        switch_phone_call=(Switch) view.findViewById(R.id.switch_phone_call);
        switch_phone_call.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    IsPhoneCall = "1";
                    Log.e("IsPhoneCall", IsPhoneCall);
                } else {
                    IsPhoneCall = "0";
                    Log.e("IsPhoneCall", IsPhoneCall);
                }
            }
        });

        switch_headphone =(Switch) view.findViewById(R.id.switch_headphone);
        switch_headphone .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    IsHeadPhoneEnabled = "1";
                    Log.e("IsAutoPlayEnabled", IsAutoPlayEnabled);
                } else {
                    IsHeadPhoneEnabled = "0";
                    Log.e("IsAutoPlayEnabled", IsAutoPlayEnabled);
                }
            }
        });

        switch_uses_hdartcover = (Switch) view.findViewById(R.id.switch_uses_hdartcover);
        switch_uses_hdartcover.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    IsUseHdArtCover = "1";
                    Log.e("IsAutoPlayEnabled", IsAutoPlayEnabled);
                } else {
                    IsUseHdArtCover = "0";
                    Log.e("IsAutoPlayEnabled", IsAutoPlayEnabled);
                }
            }
        });

        switch_auto_stop_play = (Switch) view.findViewById(R.id.switch_auto_stop_play);
        switch_auto_stop_play.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    IsAutoStopPlaying = "1";
                    Log.e("IsAutoPlayEnabled", IsAutoPlayEnabled);
                } else {
                    IsAutoStopPlaying = "0";
                    Log.e("IsAutoPlayEnabled", IsAutoPlayEnabled);
                }
            }
        });

        switch_auto_play = view.findViewById(R.id.switch_auto_play);
        switch_auto_play.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    IsAutoPlayEnabled = "1";
                    Log.e("IsAutoPlayEnabled", IsAutoPlayEnabled);
                } else {
                    IsAutoPlayEnabled = "0";
                    Log.e("IsAutoPlayEnabled", IsAutoPlayEnabled);
                }
            }
        });

        switch_screen_floating = (Switch) view.findViewById(R.id.switch_screen_floating);
        switch_screen_floating.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The flag changes only when the public permission check passes. Otherwise that
                // check has already turned the switch off and opened the overlay settings, and
                // isFloatingEnabled keeps its previous value until CheckFloatingIconSetting runs
                // on save.
                if(isFoatingPermissionGranted()) {
                    if (isChecked) {
                        isFloatingEnabled = "1";
                        Log.e("isFloatingEnabled", isFloatingEnabled);
                    } else {
                        isFloatingEnabled = "0";
                        Log.e("isFloatingEnabled", isFloatingEnabled);
                    }
                }
            }
        });

        switch_auto_update = (Switch) view.findViewById(R.id.switch_auto_update);
        switch_auto_update .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    IsAutoUpdateActive = "1";
                    Log.e("IsAutoUpdateActive", IsAutoUpdateActive);
                } else {
                    IsAutoUpdateActive = "0";
                    Log.e("IsAutoUpdateActive", IsAutoUpdateActive);
                }
            }
        });





        switch_scroll_option = (Switch) view.findViewById(R.id.switch_scroll_option);
        switch_scroll_option .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isScorollEnabled = "1";
                    Log.e("isScorollEnabled", isScorollEnabled);
                } else {
                    isScorollEnabled = "0";
                    Log.e("isScorollEnabled", isScorollEnabled);
                }
            }
        });
        switch_sort_option_songs = (Switch) view.findViewById(R.id.switch_sort_option_songs);
        switch_sort_option_songs .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isSortSongsEnabled = "1";
                    Log.e("isSortSongsEnabled", isSortSongsEnabled);

                } else {
                    isSortSongsEnabled = "0";
                    Log.e("isSortEnabled", isSortSongsEnabled);
                }
            }
        });


        switch_sort_option = (Switch) view.findViewById(R.id.switch_sort_option);
        switch_sort_option .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isSortEnabled = "1";
                    Log.e("isSortEnabled", isSortEnabled);

                } else {
                    isSortEnabled = "0";
                    Log.e("isSortEnabled", isSortEnabled);
                }
            }
        });

        switch_screen = (Switch) view.findViewById(R.id.switch_screen);
        switch_screen  .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isScreenEnabled = "1";
                    Log.e("isScreenEnabled", isScreenEnabled);

                } else {
                    isScreenEnabled = "0";
                    Log.e("isScreenEnabled", isScreenEnabled);
                }
            }
        });
        switch_animation = (Switch) view.findViewById(R.id.switch_animation);
        switch_animation  .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isAnimationdEnabled = "1";
                    Log.e("isAnimationdEnabled", isAnimationdEnabled);

                } else {
                    isAnimationdEnabled = "0";
                    Log.e("isAnimationdEnabled", isAnimationdEnabled);
                }
            }
        });
        switch_mp3_tag = view.findViewById(R.id.switch_mp3_tag);
        switch_mp3_tag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isMp3TagEnabled = "1";
                    Log.e("isMp3TagEnabled", isMp3TagEnabled);

                } else {
                    isMp3TagEnabled = "0";
                    Log.e("isMp3TagEnabled", isMp3TagEnabled);
                }
            }
        });

        switch_artWork = (Switch) view.findViewById(R.id.switch_artWork) ;
        switch_artWork .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    IsArtWorkEnabled = "1";
                    Log.e("IsArtWorkEnabled", IsArtWorkEnabled);
                } else {
                    IsArtWorkEnabled = "0";
                    Log.e("IsArtWorkEnabled", IsArtWorkEnabled);
                }
            }
        });

        switch_Zombie_mode = (Switch) view.findViewById(R.id.switch_Zombie_mode);
        switch_Zombie_mode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isZombieEnabled = "1";
                    Log.e("isZombieEnabled", isZombieEnabled);

                } else {
                   isZombieEnabled = "0";
                    Log.e("isZombieEnabled", isZombieEnabled);
                }
            }
        });

        switch_mp3_tag_auto_loader = (Switch) view.findViewById(R.id.switch_mp3_tag_auto_loader);
        switch_mp3_tag_auto_loader.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isMp3AutoLoaderEnabled = "1";
                    Log.e("isMp3AutoLoaderEnabled", isMp3AutoLoaderEnabled);

                } else {
                    isMp3AutoLoaderEnabled = "0";
                    Log.e("isMp3AutoLoaderEnabled", isMp3AutoLoaderEnabled);
                }
            }
        });

        switch_Saveto = view.findViewById(R.id.switch_Saveto);
        switch_Saveto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SuppressLint("NewApi")
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Turning the option on passes two gates: Database.checkAndroidVersion, then
                // CheckSdCardExist. Only after both does it show the path row, set the flag to "1"
                // and label the path slots. Each failure ends in NoSdCard, which switches the
                // option back off.
                if (isChecked) {
                    if (Database.checkAndroidVersion()) {


                        // CheckSdCardExist only tests that getExternalFilesDirs returned a
                        // non-empty array. The first entry is the primary shared storage, so
                        // passing this test does not by itself show that a removable card is
                        // present.
                        if (CheckSdCardExist()) {
                        LinearLayout_MySdPath.setVisibility(LinearLayout.VISIBLE);


                        isSaveSDCardEnabled = "1";
                            Log.e("isSaveSDCardEnabled", isSaveSDCardEnabled);

                            // i counts every entry, null ones included, so slot numbers stay
                            // aligned with array positions. LoadCurrentSdPath uses the same
                            // counting when it matches the saved tag. Example: if entry 2 is null,
                            // slot 2 stays hidden and entry 3 still goes to radioButtonPath3.
                            // Entries past the fourth are ignored.
                            int i = 0;
                            // storage paths
                            File[] files = getActivity().getExternalFilesDirs(null);
                            for (File file : files) {
                                i++;
                                try {
                                    if (file != null && i==1) {
                                        radioButtonPath1.setVisibility(LinearLayout.VISIBLE);
                                        radioButtonPath1.setText(file.getAbsolutePath());
                                    }
                                    if (file != null && i==2) {
                                        radioButtonPath2.setVisibility(LinearLayout.VISIBLE);
                                        radioButtonPath2.setText(file.getAbsolutePath());
                                    }
                                    if (file != null && i==3) {
                                        radioButtonPath3.setVisibility(LinearLayout.VISIBLE);
                                        radioButtonPath3.setText(file.getAbsolutePath());
                                    }
                                    if (file != null && i==4) {
                                        radioButtonPath4.setVisibility(LinearLayout.VISIBLE);
                                        radioButtonPath4.setText(file.getAbsolutePath());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                    } else {
                            // Storage list empty or missing: NoSdCard(1) switches the option off
                            // and shows the Message1 toast.
                            NoSdCard(1);
                        }

                    } else  {
                        // Version gate failed: NoSdCard(0) switches the option off without its own
                        // toast, and Message2 is shown instead.
                        NoSdCard(0);
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.setting_dialog_Message2), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Turning the switch off lands here. The setChecked(false) inside NoSdCard
                    // does not fire the listener again, because the switch is already off.
                    NoSdCard(0);
                    Log.e("isSaveSDCardEnabled", isSaveSDCardEnabled);
                }
            }
        });

       // These lookups come after the Saveto listener is attached but before any Load call. The
       // listener therefore finds the path buttons set when LoadSDCardSetting checks the switch.
       radioGroup_record = (RadioGroup) view.findViewById(R.id.radioGroup_record);
       RadioMode0 = (RadioButton) view.findViewById(R.id.radioButton_0);
       RadioMode1 = (RadioButton) view.findViewById(R.id.radioButton_1);
       RadioMode2 = (RadioButton) view.findViewById(R.id.radioButton_2);

       //SDCARD and path
        radioGroup_paths = (RadioGroup) view.findViewById(R.id.radioGroup_paths);
        radioButtonPath1 = (RadioButton) view.findViewById(R.id.radioButtonPath1);
        radioButtonPath2 = (RadioButton) view.findViewById(R.id.radioButtonPath2);
        radioButtonPath3 = (RadioButton) view.findViewById(R.id.radioButtonPath3);
        radioButtonPath4 = (RadioButton) view.findViewById(R.id.radioButtonPath4);

        // Runs on gaining and on losing focus alike, because the flag is ignored. Each time it
        // checks this button and calls mkdirs on the folder named by its text. mkdirs simply
        // returns false when the folder already exists.
        radioButtonPath1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                radioButtonPath1.setChecked(true);

                File DeepReceiverfile = null;
                try {
                     DeepReceiverfile = new File(radioButtonPath1.getText().toString());
                    DeepReceiverfile.mkdirs();
                }catch (Exception exception){

                }

                Log.e("radioButtonPath1", "ischecked " + radioButtonPath1.getText().toString() + " " + DeepReceiverfile.exists());
            }
        });
        // Same handling as the slot 1 handler, applied to slot 2's path.
        radioButtonPath2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                radioButtonPath2.setChecked(true);
                Log.e("radioButtonPath1","ischecked");

                File DeepReceiverfile = null;
                try {
                    DeepReceiverfile = new File(radioButtonPath2.getText().toString());
                    DeepReceiverfile.mkdirs();
                }catch (Exception exception){

                    }

                Log.e("radioButtonPath1","ischecked "+ radioButtonPath2.getText().toString()+" "+ DeepReceiverfile.exists());
            }
        });

        // Same handling as the slot 1 handler, applied to slot 3's path.
        radioButtonPath3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                radioButtonPath3.setChecked(true);
                Log.e("radioButtonPath1","ischecked");

                File DeepReceiverfile = null;
                try {
                    DeepReceiverfile = new File(radioButtonPath3.getText().toString());
                    DeepReceiverfile.mkdirs();
                }catch (Exception exception){

                }

                Log.e("radioButtonPath1","ischecked "+ radioButtonPath3.getText().toString()+" "+ DeepReceiverfile.exists());
            }
        });

        // Same handling as the slot 1 handler, applied to slot 4's path.
        radioButtonPath4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                radioButtonPath4.setChecked(true);
                Log.e("radioButtonPath1","ischecked");

                File DeepReceiverfile = null;
                try {
                    DeepReceiverfile = new File(radioButtonPath4.getText().toString());
                    DeepReceiverfile.mkdirs();
                }catch (Exception exception){

                }

                Log.e("radioButtonPath1","ischecked "+ radioButtonPath4.getText().toString()+" "+ DeepReceiverfile.exists());
            }
        });




        // Each loader sets its flags and then its views, and any setChecked that changes a view's
        // state runs its listener immediately. LoadSetting always checks one record-mode button,
        // so radioGroup_record has a selection when Save reads it. LoadSDCardSetting depends on
        // the path-button lookups above.
        LoadSetting();
        LoadAutoPlaySetting();
        LoadArtWorkSetting();
        LoadMp3TagSetting();
        LoadMp3LoaderSetting();
        LoadZombieSetting();
        LoadSDCardSetting();
        LoadScreenSetting();
        // Set the layout for the dialog
        builder.setView(view);

        builder.setTitle(getResources().getString(R.string.BaseMenu_Setting));
        // Cancel writes nothing. The flags changed by listeners go away with the dialog, while a
        // history clear or an overlay settings visit has already taken effect.
        builder.setNegativeButton(getResources().getString(R.string.btnCancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });



        // Add action buttons
        builder.setPositiveButton(getResources().getString(R.string.btnSave), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {

                SharedPreferences settings = getActivity().getSharedPreferences("Setting", 0);
                SharedPreferences.Editor editor = settings.edit();

                // Record mode is saved as the tag of the checked radio button, looked up in the
                // inflated view. LoadSetting maps it back to one of the three buttons.
                int radioButtonID = radioGroup_record.getCheckedRadioButtonId();
                RadioMode = view.findViewById(radioButtonID);

                String TAG = (String) RadioMode.getTag();

                Log.i("onCreateDialog", "TAG=" + RadioMode.getTag());

                editor.putString("Record_setting", TAG);
                editor.apply();

                // Each option lives in its own preferences file under its own key, and the Load
                // methods read the same file and key pairs. Renaming either side means the next
                // load sees only the default.
                SharedPreferences settings3 = getActivity().getSharedPreferences("ArtWork_Setting", 0);
                SharedPreferences.Editor editor3 = settings3.edit();
                Log.e("IsArtWorkEnabled", IsArtWorkEnabled);
                editor3.putString("IsArtWorkEnabled", IsArtWorkEnabled);
                editor3.apply();

                SharedPreferences settings4 = getActivity().getSharedPreferences("Mp3Tag_Setting", 0);
                SharedPreferences.Editor editor4 = settings4.edit();
                Log.e("Mp3Tag_Setting", isMp3TagEnabled);
                editor4.putString("isMp3TagEnabled", isMp3TagEnabled);
                editor4.apply();

                //Zombie_Setting
                SharedPreferences settings5 = getActivity().getSharedPreferences("Zombie_Setting", 0);
                SharedPreferences.Editor editor5 = settings5.edit();
                Log.e("Zombie_Setting", isZombieEnabled);
                editor5.putString("isZombieEnabled", isZombieEnabled);
                editor5.apply();

                SharedPreferences settings6 = getActivity().getSharedPreferences("Mp3_loader_Setting", 0);
                SharedPreferences.Editor editor6 = settings6.edit();
                Log.e("Mp3_loader_Setting", isMp3AutoLoaderEnabled);
                editor6.putString("isMp3AutoLoaderEnabled", isMp3AutoLoaderEnabled);
                editor6.apply();

                Toast.makeText(getActivity(), getResources().getString(R.string.SettingDialog_Saved), Toast.LENGTH_SHORT).show();


                //SDCard and path
                int radioButtonID2 = radioGroup_paths.getCheckedRadioButtonId();
                radioButtonPath0 = view.findViewById(radioButtonID2);

                String SD = radioButtonPath0.getText()+"";

                Log.i("SDCard Path", "Path="+radioButtonPath0.getText());


                SharedPreferences settings7 = getActivity().getSharedPreferences("SDCard_Setting", 0);
                SharedPreferences.Editor editor7 = settings7.edit();
                Log.e("isSaveSDCardEnabled", isSaveSDCardEnabled);
                editor7.putString("isSaveSDCardEnabled", isSaveSDCardEnabled);

                SdCardPath = SD;
                editor7.putString("SdCardPath", SdCardPath);
                editor7.putString("SDCardTagPath", radioButtonPath0.getTag()+"");
                editor7.apply();
                Log.e("SdCardPath", SdCardPath);

                ///SCRREN
                SharedPreferences settings8 = getActivity().getSharedPreferences("Screen_Setting", 0);
                SharedPreferences.Editor editor8 = settings8.edit();
                Log.e("isScreenEnabled", isScreenEnabled);
                editor8.putString("isScreenEnabled", isScreenEnabled);
                editor8.apply();

                SharedPreferences settings9 = getActivity().getSharedPreferences("Animation_Setting", 0);
                SharedPreferences.Editor editor9 = settings9.edit();
                Log.e("isAnimationdEnabled", isAnimationdEnabled);
                editor9.putString("isAnimationdEnabled", isAnimationdEnabled);
                editor9.apply();

                SharedPreferences settings10 = getActivity().getSharedPreferences("Sort_station_Setting", 0);
                SharedPreferences.Editor editor10 = settings10.edit();
                Log.e("isSortEnabled", isSortEnabled);
                editor10.putString("isSortEnabled", isSortEnabled);
                editor10.apply();


                SharedPreferences settings11 = getActivity().getSharedPreferences("Sort_songs_Setting", 0);
                SharedPreferences.Editor editor11 = settings11.edit();
                Log.e("isSortSongsEnabled", isSortSongsEnabled);
                editor11.putString("isSortSongsEnabled", isSortSongsEnabled);
                editor11.apply();

                SharedPreferences settings12 = getActivity().getSharedPreferences("scroll_Setting", 0);
                SharedPreferences.Editor editor12 = settings12.edit();
                Log.e("isScorollEnabled", isScorollEnabled);
                editor12.putString("isScorollEnabled", isScorollEnabled);
                editor12.apply();


                // The user's floating choice is written first; the permission check just below may
                // then overwrite it.
                SharedPreferences settings13 = getActivity().getSharedPreferences("Setting_floating_icon", 0);
                SharedPreferences.Editor editor13 = settings13.edit();
                Log.e("isFloatingEnabled", isFloatingEnabled);
                editor13.putString("isFloatingEnabled", isFloatingEnabled);
                editor13.apply();


                // CheckFloatingIconSetting may reset the flag and file to "0" when overlay
                // permission is missing. The service is only touched when permission exists, so
                // without it neither branch runs.
                CheckFloatingIconSetting(getActivity());
                if(isFoatingPermissionGranted(getActivity())) {
                    if (isFloatingEnabled.equals("0")) {

                        // Off: the service is started with a "stop" extra rather than stopped
                        // directly. From API 26 startForegroundService is used in place of
                        // startService.
                        Intent serviceIntent = new Intent(getActivity(), FloatingViewService.class);
                        serviceIntent.putExtra("stop", "1");

                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            getActivity().startForegroundService(serviceIntent);
                        } else {
                            getActivity().startService(serviceIntent);
                        }
                    } else {
                        // On: the floating view is launched only while the player is playing,
                        // carrying the current station info, the track name (empty when FTrack is
                        // null) and the cover URL. When nothing is playing, no service is started
                        // here.
                        if (PlayerService.isPlaying) {
                            Intent serviceIntent = new Intent(getActivity(), FloatingViewService.class);

                            serviceIntent.putExtra("StationListenInfo", PlayerService.StationListenInfo);
                            serviceIntent.putExtra("trackname", ((PlayerService.FTrack == null) ? "" : PlayerService.FTrack));
                            serviceIntent.putExtra("ArtCoverUrl", PlayerService.ArtCoverUrl);


                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                getActivity().startForegroundService(serviceIntent);
                            } else {
                                getActivity().startService(serviceIntent);
                            }

                        }
                    }
                }



                SharedPreferences settings14 = getActivity().getSharedPreferences("Setting_auto_update", 0);
                SharedPreferences.Editor editor14 = settings14.edit();
                Log.e("IsAutoUpdateActive", IsAutoUpdateActive);
                editor14.putString("IsAutoUpdateActive", IsAutoUpdateActive);
                editor14.apply();


                //Setting_auto_play
                SharedPreferences settings15 = getActivity().getSharedPreferences("Setting_auto_play", 0);
                SharedPreferences.Editor editor15 = settings15.edit();
                Log.e("IsAutoPlayEnabled", IsAutoPlayEnabled);
                editor15.putString("IsAutoPlayEnabled", IsAutoPlayEnabled);
                editor15.apply();

                //Setting_wifi_only
                IsWiFiOnlyEnabled = checkBox_connectivity.isChecked() ? "1" : "0";
                SharedPreferences settings16 = getActivity().getSharedPreferences("Setting_wifi_only", 0);
                SharedPreferences.Editor editor16 = settings16.edit();
                Log.e("IsWiFiOnlyEnabled", IsWiFiOnlyEnabled);
                editor16.putString("IsWiFiOnlyEnabled", IsWiFiOnlyEnabled);
                editor16.apply();


                //Setting_connectivity
                SharedPreferences settings17 = getActivity().getSharedPreferences("Setting_connectivity", 0);
                SharedPreferences.Editor editor17 = settings17.edit();
                Log.e("IsWiFiOnlyEnabled", IsWiFiOnlyEnabled);

                // Retry values: empty text becomes "60", and a parsed 0 becomes 60. Trace: ""
                // gives 60, "0" gives 60, and "45" gives 45.
                String RetryConnectionStream = EditTextRetryConnection.getText().toString().isEmpty() ? "60" : EditTextRetryConnection.getText().toString();
                String RetryConnectionSchedule = EditTextRetryConnectionScheduledRecording.getText().toString().isEmpty() ? "60" : EditTextRetryConnectionScheduledRecording.getText().toString();

                int ConnectivityStream = Integer.valueOf (RetryConnectionStream);
                int ConnectivityScheduled = Integer.valueOf (RetryConnectionSchedule);

                ConnectivityStream = ConnectivityStream == 0 ? 60 : ConnectivityStream;
                ConnectivityScheduled = ConnectivityScheduled == 0 ? 60 : ConnectivityScheduled;

                editor17.putInt("ConnectivityStream", ConnectivityStream);
                editor17.putInt("ConnectivityScheduled", ConnectivityScheduled);
                editor17.apply();


                //Setting_auto_play_stops
                SharedPreferences settings18 = getActivity().getSharedPreferences("Setting_auto_play_stops", 0);
                SharedPreferences.Editor editor18 = settings18.edit();

                // One file, Setting_auto_play_stops, carries eight of the flags plus NotifyHour,
                // and LoadSetting reads them back from the same file.
                editor18.putString("IsUseHdArtCover", IsUseHdArtCover);
                editor18.putString("IsAutoStopPlaying", IsAutoStopPlaying);
                editor18.putString("IsHeadPhoneEnabled", IsHeadPhoneEnabled);
                editor18.putString("IsPhoneCall", IsPhoneCall);
                editor18.putString("IsDeepAlbumSearch", IsDeepAlbumSearch);
                editor18.putString("IsAutoSync", IsAutoSync);
                editor18.putString("IsSlideFilter", IsSlideFilter);
                editor18.putString("IsNotifyNewStation", IsNotifyNewStation);


                // Starts at 6 and keeps it when the text does not parse, e.g. for an empty field.
                // The focus check may already have clamped the text to 6 or 24.
                int NotifyHour=6;
                try {
                    String text = new String(EditTextNotify.getText().toString());
                    NotifyHour = Integer.valueOf(text);
                }catch (Exception ex){}

                editor18.putInt("NotifyHour", NotifyHour);

                Log.e("NotifyHour", ""+NotifyHour);
                editor18.apply();

                try{
                    Log.i("JobId", ""+Database.getJobId(getActivity()));

                    // Turning notifications off cancels the job whose id is stored and stores 0.
                    // That 0 is what lets a later save schedule a new job.
                    if (IsNotifyNewStation.equals("0")) {
                        JobManager.instance().cancel(Database.getJobId(getActivity()));
                        Database.saveJobId(getActivity(), 0);
                    } else {
                        // A new periodic job is built only when the stored id is 0. When an id is
                        // already stored, nothing is scheduled here and the existing job keeps the
                        // period it was built with. Example: NotifyHour 12 gives 12 × 3,600,000 =
                        // 43,200,000 ms between runs, and each run needs a connected network.
                        // Exceptions from the job calls are swallowed, and the preferences above
                        // stay written.
                        if (Database.getJobId(getActivity()) == 0){
                            MyApplication.JobId = new JobRequest.Builder("Last_station")
                                    .setPeriodic(TimeUnit.HOURS.toMillis(NotifyHour))

                                    .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                                    .setUpdateCurrent(true)
                                    .setRequirementsEnforced(true)
                                    .build()
                                    .schedule();
                            Database.saveJobId(getActivity(), MyApplication.JobId);
                        }
                    }
                } catch (Exception ignored) {}

                // The dialog is dismissed first, then the host activity is recreated after all the
                // preferences above have been written.
                dialog.dismiss();
                getActivity().recreate();

                Toast.makeText(getActivity(), getResources().getString(R.string.SettingDialog_Saved), Toast.LENGTH_SHORT).show();

            }
        });


        return builder.create();
    }

    /**
     * Writes the clamped hour back into the field and shows the allowed-period notice; the focus
     * listener passes 6 or 24.
     */
    private void AlertNofiyNewStation(final Context context, int hour) {

         EditTextNotify.setText(""+hour);
        new AlertDialog.Builder(context, R.style.DialogBoxStyle)
                .setMessage(R.string.notif_period)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }



    /**
     * Yes closes this prompt and the settings dialog, dropping any unsaved changes, and opens
     * Login. No only closes the prompt; the sync switch has already been reset by its listener.
     */
    private void AlertMessageLogin(final Context context) {
        new AlertDialog.Builder(context, R.style.DialogBoxStyle)
                .setMessage(R.string.login_before)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        getDialog().dismiss();
                        Intent intent = new Intent(context, Login.class);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).setIcon(android.R.drawable.ic_dialog_alert)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();

    }



    /**
     * Turns SD saving off in the switch, the flag and the path row. watchToast 1 adds the Message1
     * toast, and 0 stays quiet. If the switch was on, setChecked(false) runs the listener's off
     * branch, which calls this again with 0; that second pass finds everything already off.
     */
    private void NoSdCard(int watchToast) {
        switch_Saveto.setChecked(false);
        isSaveSDCardEnabled = "0";
        LinearLayout_MySdPath.setVisibility(LinearLayout.GONE);

        if(watchToast==1)
          Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.setting_dialog_Message1), Toast.LENGTH_LONG).show();
    }

    /**
     * Returns false for a null array and otherwise reports whether any entry was returned, null
     * entries included.
     */
    @SuppressLint("NewApi")
    boolean CheckSdCardExist() {
        File[] files = getActivity().getExternalFilesDirs(null);
        if (files == null) {
            return false;
        }
        return files.length > 0;
    }

    /**
     * Sets the checked and enabled states of the MP3 tag and artwork switches to the same value,
     * and enables or disables the three record-mode buttons. A change in checked state also runs
     * those switches' listeners, updating isMp3TagEnabled and IsArtWorkEnabled.
     */
    private void EnableDisable(boolean enable){
        switch_mp3_tag.setChecked(enable);
        switch_artWork.setChecked(enable);

        switch_mp3_tag.setEnabled(enable);
        switch_artWork.setEnabled(enable);

        RadioMode0.setEnabled(enable);
        RadioMode1.setEnabled(enable);
        RadioMode2.setEnabled(enable);

    }



    /**
     * Loader pattern shared by several methods below: read the string, and only for "0" or "1" set
     * the flag and the view. Any other stored text leaves both as they were.
     */
    private void LoadMp3LoaderSetting() {
        SharedPreferences preferences = getActivity().getSharedPreferences("Mp3_loader_Setting", 0);
        String LoadSetting = preferences.getString("isMp3AutoLoaderEnabled", DefaultMP3Loader);

        Log.i("Load", LoadSetting);

        if (LoadSetting.equals("0")) {

            isMp3AutoLoaderEnabled = "0";
            switch_mp3_tag_auto_loader.setChecked(false);

        } else if (LoadSetting.equals("1")) {

            isMp3AutoLoaderEnabled = "1";
            switch_mp3_tag_auto_loader.setChecked(true);

        }

    }

    /**
     * A stored "1" checks the switch, which runs its listener and labels the path slots from the
     * storage list. LoadCurrentSdPath then selects the saved slot. If a gate in the listener
     * fails, NoSdCard sets the flag to "0", and LoadCurrentSdPath's own flag test skips the
     * selection.
     */
    private void LoadSDCardSetting() {
        SharedPreferences preferences = getActivity().getSharedPreferences("SDCard_Setting", 0);
        String SdCardSetting = preferences.getString("isSaveSDCardEnabled", DefaultSaveSDCard);

        Log.i("Load", SdCardSetting);

        if (SdCardSetting.equals("0")) {

            isSaveSDCardEnabled = "0";
            switch_Saveto.setChecked(false);

        } else if (SdCardSetting.equals("1")) {

            isSaveSDCardEnabled="1";
            switch_Saveto.setChecked(true);

            LoadCurrentSdPath(preferences);

        }

    }

    /**
     * Checks, labels and shows only the button whose slot number equals the saved tag; for
     * example, tag "3" selects the third array entry. The default "0" matches no slot, so no path
     * button is checked by this method.
     */
    @SuppressLint("NewApi")
    private void LoadCurrentSdPath(SharedPreferences preferences) {

        if(isSaveSDCardEnabled.equals("1")){

            String SD = preferences.getString("SDCardTagPath", "0");
            Log.i("GetSDCardTag", SD);

            // i starts at 0 and is incremented before the tests, giving slot numbers 1 to 4 as in
            // the Saveto listener.
            int i = 0;
            File[] files = getActivity().getExternalFilesDirs(null);
            for (File file : files) {
                i++;
                try {
                    if (i == 1 && SD.equals("1")){
                        radioButtonPath1.setText(file.getAbsolutePath());
                        radioButtonPath1.setChecked(true);
                        radioButtonPath1.setVisibility(LinearLayout.VISIBLE);
                    }

                    if (i == 2 && SD.equals("2")){
                        radioButtonPath2.setText(file.getAbsolutePath());
                        radioButtonPath2.setChecked(true);
                        radioButtonPath2.setVisibility(LinearLayout.VISIBLE);
                    }

                    if (i == 3 && SD.equals("3")){
                        radioButtonPath3.setText(file.getAbsolutePath());
                        radioButtonPath3.setChecked(true);
                        radioButtonPath3.setVisibility(LinearLayout.VISIBLE);
                    }
                    if (i == 4 && SD.equals("4")){
                        radioButtonPath4.setText(file.getAbsolutePath());
                        radioButtonPath4.setChecked(true);
                        radioButtonPath4.setVisibility(LinearLayout.VISIBLE);
                    }

                    // A null entry for the saved slot throws in its slot branch. The
                    // catch then calls NoSdCard(0), which turns SD saving off.
                    if (file != null)
                        Log.e("EXTERNALSD", file.getAbsolutePath());
                } catch (Exception ex) {
                    NoSdCard(0);
                    ex.printStackTrace();
                }
            }
        }

    }

    private void LoadZombieSetting() {

        SharedPreferences preferences = getActivity().getSharedPreferences("Zombie_Setting", 0);
        String ZombieSetting = preferences.getString("isZombieEnabled", DefaultZombie);

        Log.i("Load", ZombieSetting);

        if (ZombieSetting.equals("0")) {

            isZombieEnabled = "0";
            switch_Zombie_mode.setChecked(false);

        } else if (ZombieSetting.equals("1")) {

             isZombieEnabled = "1";
            switch_Zombie_mode.setChecked(true);
        }

    }

    private void LoadMp3TagSetting() {

        SharedPreferences preferences = getActivity().getSharedPreferences("Mp3Tag_Setting", 0);
        String Mp3TagSetting = preferences.getString("isMp3TagEnabled", DefaultMP3Tag);

        Log.i("Load", Mp3TagSetting);

        if (Mp3TagSetting.equals("0")) {

             isMp3TagEnabled = "0";
            switch_mp3_tag.setChecked(false);

        } else if (Mp3TagSetting.equals("1")) {

            isMp3TagEnabled = "1";
            switch_mp3_tag.setChecked(true);

        }

    }

    private void LoadAutoPlaySetting() {

        SharedPreferences preferences = getActivity().getSharedPreferences("Setting_auto_play", 0);
        String AutoPlaySetting = preferences.getString("IsAutoPlayEnabled", DefaultAutoPlay);

        Log.i("Load", AutoPlaySetting);

        if (AutoPlaySetting.equals("0")) {

            IsAutoPlayEnabled = "0";
            switch_auto_play.setChecked(false);

        } else if (AutoPlaySetting.equals("1")) {

            IsAutoPlayEnabled = "1";
            switch_auto_play.setChecked(true);


        }

    }

    private void LoadArtWorkSetting() {

        SharedPreferences preferences = getActivity().getSharedPreferences("ArtWork_Setting", 0);
        String ArtWorkSetting = preferences.getString("IsArtWorkEnabled", DefaultArtWork);

        Log.i("Load", ArtWorkSetting);

        if (ArtWorkSetting.equals("0")) {

            IsArtWorkEnabled = "0";
            switch_artWork.setChecked(false);

        } else if (ArtWorkSetting.equals("1")) {

            IsArtWorkEnabled = "1";
            switch_artWork.setChecked(true);
        }

    }

    /**
     * Besides the record mode, reads the Wi-Fi only option, both retry ints and the eight flags in
     * Setting_auto_play_stops. Unlike the other loaders, these use if/else, so any stored text
     * other than "1" counts as off.
     */
    private void LoadSetting() {

        SharedPreferences preferences = getActivity().getSharedPreferences("Setting", 0);
        String LoadSetting = preferences.getString("Record_setting", DEFAULT);

        Log.i("Load", LoadSetting);

        // Any value besides "2" and "1", including an unexpected string, selects RadioMode0.
        if (LoadSetting.equals("2")) {

            RadioMode2.setChecked(true);

        } else if (LoadSetting.equals("1")) {

            RadioMode1.setChecked(true);
        } else {
            RadioMode0.setChecked(true);

        }

        String WiFiOnlySetting = getActivity().getSharedPreferences("Setting_wifi_only", 0).getString("IsWiFiOnlyEnabled", DefaultWifiEnabled);

        Log.i("GetWifiMode", WiFiOnlySetting);
        // The checkbox has no listener, so setting it here has no side effects.
        if (WiFiOnlySetting.equals("1")) {

            IsWiFiOnlyEnabled = "1";
            checkBox_connectivity.setChecked(true);
        } else {

            IsWiFiOnlyEnabled = "0";
            checkBox_connectivity.setChecked(false);

        }

        //  Setting_connectivity
        SharedPreferences preferences3 = getActivity().getSharedPreferences("Setting_connectivity", 0);
        // The ints are shown as text; the save handler parses that text back into ints.
        int ConnectivityStream = preferences3.getInt("ConnectivityStream", DefaultConnectivityStream);
        int ConnectivityScheduled = preferences3.getInt("ConnectivityScheduled", DefaultConnectivityScheduled);

        EditTextRetryConnection.setText(""+ConnectivityStream);
        EditTextRetryConnectionScheduledRecording.setText(""+ConnectivityScheduled);

        //  Setting_auto_play_stops
        SharedPreferences preferences4 = getActivity().getSharedPreferences("Setting_auto_play_stops", 0);

        // Every flag from this file is set in its field before its switch, so a listener run by
        // setChecked sees the loaded value already in place.
        String UseHdArtCover = preferences4.getString("IsUseHdArtCover", DefaultUseHdArtCover);
        Log.i("GetHdCover", UseHdArtCover);

        if (UseHdArtCover.equals("1")) {

            IsUseHdArtCover = "1";
            switch_uses_hdartcover .setChecked(true);

        } else {

            IsUseHdArtCover = "0";
            switch_uses_hdartcover.setChecked(false);

        }



        String AutoStopsPlay = preferences4.getString("IsAutoStopPlaying", DefaultAutoStopPlaying);
        Log.i("GetAutoStops", AutoStopsPlay);

        if (AutoStopsPlay.equals("1")) {

            IsAutoStopPlaying = "1";
            switch_auto_stop_play .setChecked(true);

        } else {

            IsAutoStopPlaying = "0";
            switch_auto_stop_play .setChecked(false);

        }



        String isHeadPhoneSetting = preferences4.getString("IsHeadPhoneEnabled", DefaultHeadPhone);

        Log.i("Getheadphone", isHeadPhoneSetting);

        if (isHeadPhoneSetting.equals("1")) {

            IsHeadPhoneEnabled = "1";
            switch_headphone .setChecked(true);

        } else {

            IsHeadPhoneEnabled = "0";
            switch_headphone.setChecked(false);

        }

        String isPhoneCallEnabledSetting = preferences4.getString("IsPhoneCall", DefaultPhoneCall);

        Log.i("Getphonecall", isPhoneCallEnabledSetting);

        if (isPhoneCallEnabledSetting.equals("1")) {

            IsPhoneCall = "1";
            switch_phone_call .setChecked(true);

        } else {

            IsPhoneCall = "0";
            switch_phone_call.setChecked(false);

        }

        String DeepDeepAlbumSearch = preferences4.getString("IsDeepAlbumSearch", DefaultDeepAlbumCoverSearch);
        Log.i("GetdeepSearchAlbum", DeepDeepAlbumSearch);

        if (DeepDeepAlbumSearch.equals("1")) {

            IsDeepAlbumSearch = "1";
            switch_uses_deep_search_artcover.setChecked(true);

        } else {

            IsDeepAlbumSearch = "0";
            switch_uses_deep_search_artcover.setChecked(false);

        }

        // Checking the sync switch here runs its listener. A stored "1" without a signed-in user
        // therefore brings up the login prompt and ends with the switch off.
        String IsSync = preferences4.getString("IsAutoSync", DefaultAutoSync);

        if (IsSync.equals("1")) {

            IsAutoSync = "1";
            switch_sync.setChecked(true);

        } else {

            IsAutoSync = "0";
            switch_sync.setChecked(false);

        }

        String SlideFilter = preferences4.getString("IsSlideFilter", DefaultFilter);

        if (SlideFilter.equals("1")) {

            IsSlideFilter  = "1";
            switch_filter  .setChecked(true);

        } else {

            IsSlideFilter = "0";
            switch_filter .setChecked(false);

        }

        // The hour goes into the field only when notifications are on. Otherwise the field keeps
        // its layout text, and Save falls back to 6 if that text does not parse.
        String NotifyNewStation = preferences4.getString("IsNotifyNewStation", DefaultNotifyNewStationEnabled);
        int NotifyHour = preferences4.getInt("NotifyHour", 6);

        if (NotifyNewStation.equals("1")) {

            IsNotifyNewStation= "1";
            switch_new_station_notify.setChecked(true);
            LinearLayout_notify_duration.setVisibility(LinearLayout.VISIBLE);
            EditTextNotify.setText(""+NotifyHour);

        } else {

            LinearLayout_notify_duration.setVisibility(LinearLayout.GONE);

            IsNotifyNewStation = "0";
            switch_new_station_notify.setChecked(false);

        }
    }

    /**
     * Reads the screen, animation, station and song sorting, scrolling, floating icon and auto
     * update options, each from its own file, using the two-branch "0"/"1" pattern.
     */
    private void LoadScreenSetting() {

        SharedPreferences preferences = getActivity().getSharedPreferences("Screen_Setting", 0);
        String ScreenSetting = preferences.getString("isScreenEnabled", DefaultScreen);

        Log.i("GetScreenTag", ScreenSetting);

        if (ScreenSetting.equals("0")) {

            isScreenEnabled = "0";
            switch_screen .setChecked(false);

        } else if (ScreenSetting.equals("1")) {

            isScreenEnabled = "1";
            switch_screen .setChecked(true);

        }


        String AnimatiouisScreenEnabled = getActivity().getSharedPreferences("Animation_Setting", 0).getString("isAnimationdEnabled", DefaultAnimation);

        Log.i("GetScreenTag_anim", AnimatiouisScreenEnabled);

        if (AnimatiouisScreenEnabled.equals("0")) {

            isAnimationdEnabled = "0";
            switch_animation.setChecked(false);

        } else if (AnimatiouisScreenEnabled.equals("1")) {

            isAnimationdEnabled = "1";
            switch_animation.setChecked(true);

        }

        String SortSetting = getActivity().getSharedPreferences("Sort_station_Setting", 0).getString("isSortEnabled", DefaultSortStations);

        Log.i("GetScreenSort_station", SortSetting);

        if (SortSetting.equals("0")) {

            isSortEnabled = "0";
            switch_sort_option .setChecked(false);


        } else if (SortSetting.equals("1")) {

            isSortEnabled = "1";
            switch_sort_option .setChecked(true);
        }


        String SortSongsSetting = getActivity().getSharedPreferences("Sort_songs_Setting", 0).getString("isSortSongsEnabled", DefaultSortSongs);

        Log.i("GetScreenSort_songs", SortSongsSetting);

        if (SortSongsSetting.equals("0")) {

            isSortSongsEnabled = "0";
            switch_sort_option_songs .setChecked(false);

        } else if (SortSongsSetting.equals("1")) {

            isSortSongsEnabled = "1";
            switch_sort_option_songs .setChecked(true);

        }

        String ScrollSetting = getActivity().getSharedPreferences("scroll_Setting", 0).getString("isScorollEnabled", DefaultAutoScroll );

        Log.i("GetScreenSort_scroll", ScrollSetting);

        if (ScrollSetting.equals("0")) {

            isScorollEnabled = "0";
            switch_scroll_option  .setChecked(false);

        } else if (ScrollSetting.equals("1")) {

            isScorollEnabled = "1";
            switch_scroll_option  .setChecked(true);

        }
        

        //Setting_floating_icon
        String FloatingSetting = getActivity().getSharedPreferences("Setting_floating_icon", 0).getString("isFloatingEnabled", DefaultFloatingIcon );

        Log.i("isFloatingEnabled", FloatingSetting);

        // A stored "1" checks the floating switch and so runs the permission check. Without
        // overlay permission the switch ends up off and the settings screen opens while the dialog
        // is built, while isFloatingEnabled stays "1" until Save resets it.
        if (FloatingSetting.equals("0")) {

            isFloatingEnabled = "0";
            switch_screen_floating  .setChecked(false);

        } else if (FloatingSetting.equals("1")) {

            isFloatingEnabled = "1";
            switch_screen_floating .setChecked(true);

        }

        // Last loader step. The auto update option is only stored here; nothing in this class acts
        // on it beyond saving the flag.
        String AutoUpdateSetting = getActivity().getSharedPreferences("Setting_auto_update", 0).getString("IsAutoUpdateActive", DefaultAutoUpdate);

        Log.i("GetAutoUpdate", AutoUpdateSetting);

        if (AutoUpdateSetting.equals("0")) {
            IsAutoUpdateActive = "0";
            switch_auto_update  .setChecked(false);

        } else if (AutoUpdateSetting.equals("1")) {
            IsAutoUpdateActive = "1";
            switch_auto_update  .setChecked(true);
        }


    }


}
