/*
 * An Activity that exists only to show a dialog about the floating icon. Both buttons dismiss the
 * dialog, finish the activity, send FloatingViewService a "stop" extra of "1", and save a choice
 * in the "Setting_floating_icon" preferences. The positive button stores "1" and the negative
 * button stores "0".
 */
package com.JaltaVik.cloudradioPro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

public class MyAlertDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Cloud Radio");
        alertDialog.setMessage(getString(R.string.floating_icon_message));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.floating_icon_this), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // finish only schedules the activity's end, so the statements after it still run.
                finish();
                Intent serviceIntent = new Intent(getApplicationContext(), FloatingViewService.class);
                serviceIntent.putExtra("stop", "1");
                startService(serviceIntent);
                // Stores "1" under isFloatingEnabled; the negative button stores "0" instead.
                SharedPrefUpdate("1");
            }
        });

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, (CharSequence) getString(R.string.floating_icon_always), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
                Intent serviceIntent = new Intent(getApplicationContext(), FloatingViewService.class);
                serviceIntent.putExtra("stop", "1");
                startService(serviceIntent);
                SharedPrefUpdate("0");
            }
        });

        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
        alertDialog.show();

    }

    /**
     * commit writes synchronously, so the value is saved before the click handler returns.
     */
    private void SharedPrefUpdate(String isFloatingEnabled) {
        SharedPreferences sharedPref = MyAlertDialog.this.getSharedPreferences("Setting_floating_icon", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("isFloatingEnabled", isFloatingEnabled);
        editor.commit();

    }
}
