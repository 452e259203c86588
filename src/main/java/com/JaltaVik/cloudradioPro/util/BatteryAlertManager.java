/*
 * Shows a one-time warning about battery restriction with a "don't show again" checkbox, whose
 * state is kept as "dontShowBatteryAlert" in the private "AppPrefs" preferences. The flag is
 * checked before anything is built. The dialog itself is posted to the main looper, so callers on
 * any thread can use it. Either button saves the checkbox state, and Settings first opens the
 * battery-optimization settings screen.
 */
package com.JaltaVik.cloudradioPro.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.JaltaVik.cloudradioPro.R;

public class BatteryAlertManager {
    public static void showBatteryRestrictionAlert(final Context context) {
        SharedPreferences prefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
        boolean dontShowAgain = prefs.getBoolean("dontShowBatteryAlert", false);
        if (dontShowAgain)
            return;
        // The context must still be able to host a dialog when the posted runnable runs, not just
        // when this method is called.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_battery_alert, null);
                final CheckBox checkBox = dialogView.findViewById(R.id.checkBoxDontShowAgain);
                new AlertDialog.Builder(context)
                        .setTitle("Battery Restriction")
                        .setView(dialogView)
                        .setMessage("Battery restriction is active. The app may not work properly in the background. Would you like to change this setting?")
                        .setPositiveButton("Settings", (dialog, which) -> {
                            openBatteryOptimizationSettings(context);
                            // Leaving the checkbox clear saves false, so the alert shows again
                            // next time; closing the dialog without pressing a button saves
                            // nothing.
                            saveDontShowPreference(context, checkBox.isChecked());
                        })
                        .setNegativeButton("Cancel", (dialog, which) -> {
                            saveDontShowPreference(context, checkBox.isChecked());
                        })
                        .show();
            }
        });
    }

    public static boolean getDontShowPreference(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
        // Reads the same key that showBatteryRestrictionAlert checks, and gives false when it was
        // never saved.
        return sharedPreferences.getBoolean("dontShowBatteryAlert", false);
    }

    public static void saveDontShowPreference(Context context, boolean dontShowAgain) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("dontShowBatteryAlert", dontShowAgain).apply();
    }

    public static void openBatteryOptimizationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        context.startActivity(intent);
    }
}
