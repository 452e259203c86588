/*
 * Shows a dialog explaining how to recover forgotten credentials, and on OK opens a mail app with
 * a message to support already addressed and given its subject.
 */
package com.JaltaVik.cloudradioPro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * "Forgot credentials": offers to write to support, who send the user name and a new password to
 * the account's e-mail address.
 */
public class ForgotFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // DialogBoxStyle themes the dialog; Cancel passes a null listener, so it only dismisses.
        return new AlertDialog.Builder(getActivity(), R.style.DialogBoxStyle)
                .setTitle("Forgot credentials")
                .setMessage("Write to support from the e-mail address of your account; you will get your user name and a new password there.")
                .setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_SENDTO with a mailto address limits the choice to e-mail apps.
                        Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@app.example"));
                        email.putExtra(Intent.EXTRA_SUBJECT, "Forgot credentials");
                        // With no app to handle the intent nothing opens, instead of startActivity
                        // throwing ActivityNotFoundException.
                        if (email.resolveActivity(getActivity().getPackageManager()) != null) {
                            startActivity(email);
                        }
                    }
                })
                .setNegativeButton(getResources().getString(R.string.dialog_cancel), null)
                .create();
    }
}
