package com.JaltaVik.cloudradioPro.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.JaltaVik.cloudradioPro.SettingDialog;

/**
 * The settings as a screen: shows the SettingDialog and closes with it (the dialog goes on the
 * back stack, which dismissing it pops).
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentManager().addOnBackStackChangedListener(() -> {
            if (getFragmentManager().getBackStackEntryCount() == 0) finish();
        });
        if (savedInstanceState == null) {
            SettingDialog settingDialog = new SettingDialog();
            settingDialog.setCancelable(false);
            settingDialog.show(getFragmentManager().beginTransaction().addToBackStack(null), "Setting");
        }
    }
}
