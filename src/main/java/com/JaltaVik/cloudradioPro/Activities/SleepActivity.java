package com.JaltaVik.cloudradioPro.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.JaltaVik.cloudradioPro.SleepSetting;

/**
 * The sleep timer as a screen: shows the SleepSetting dialog and closes with it (the dialog goes
 * on the back stack, which dismissing it pops).
 */
public class SleepActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentManager().addOnBackStackChangedListener(() -> {
            if (getFragmentManager().getBackStackEntryCount() == 0) finish();
        });
        if (savedInstanceState == null) {
            SleepSetting sleepDialog = new SleepSetting();
            sleepDialog.setCancelable(false);
            sleepDialog.show(getFragmentManager().beginTransaction().addToBackStack(null), "Sleep");
        }
    }
}
