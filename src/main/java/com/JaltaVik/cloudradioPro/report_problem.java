/*
 * Shows the problem sentences as a list dialog. Tapping one passes it with the station code to
 * Send, which posts the report on a worker thread and shows the outcome in a toast on the UI
 * thread. The dialog closes on a pick or on cancel.
 */
package com.JaltaVik.cloudradioPro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import com.JaltaVik.cloudradioPro.util.Database;

import org.json.JSONObject;

/**
 * Reports a problem with the station named by the "station_id" argument (its station code) to the
 * catalog: the user picks what is wrong and the report is sent as
 * "report" {station_id, problem}.
 */
public class report_problem extends DialogFragment {

    /**
     * The server receives the chosen sentence itself as problem, not its index.
     */
    private static final String[] PROBLEMS = {
            "The station does not play",
            "The sound is bad or cuts out",
            "Wrong name or logo",
            "Wrong country, genre or language",
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // An empty code when the fragment was made without arguments.
        final String station_id = getArguments() == null ? "" : getArguments().getString("station_id", "");
        return new AlertDialog.Builder(getActivity(), R.style.DialogBoxStyle)
                .setTitle(getResources().getString(R.string.Tap_report))
                .setItems(PROBLEMS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Send keeps the activity taken at tap time for the toast, since the
                        // answer arrives after the dialog has closed.
                        Send(getActivity(), station_id, PROBLEMS[which]);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.dialog_cancel), null)
                .create();
    }

    /**
     * Sends off the main thread and tells the outcome in a toast.
     */
    private static void Send(final Activity activity, final String station_id, final String problem) {
        new Thread(new Runnable() {
            public void run() {
                JSONObject answer = null;
                try {
                    JSONObject report = new JSONObject();
                    report.put("station_id", station_id);
                    report.put("problem", problem);
                    answer = Database.SendJsonObject(Database.GetReportUrl, "report", report);
                } catch (Exception e) {
                }
                // Any JSON answer counts as sent; a failed post, a status other than 200 or a body
                // that is not JSON all give null and the error toast.
                final boolean sent = answer != null;
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(activity, sent ? "Thank you, the report was sent" : Database.Error02, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }
}
