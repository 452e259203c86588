/*
 * Both buttons call Sync with an upload flag and dismiss the dialog at once, leaving the work to
 * Sync's own thread. Sync checks for a saved user id on the calling thread, then on a background
 * thread builds one JSON request with the user id and the local favourites and posts it to one of
 * two Database URLs. Upload counts as done only when the reply's Code is "1"; download hands the
 * reply's Station array to InsertStations, which writes the new favourites into the local
 * database. The outcome goes back to the UI thread as a toast.
 */
package com.JaltaVik.cloudradioPro;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.Security;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Favourites sync with the user's cloud copy (login needed): upload sends the link ids of the
 * local favourites ("synchro", kept with what the server has), download adds the server's
 * favourites to the local ones ("synchroDownload"). Refreshing the favourites list shows them.
 */
public class SynchroDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_synchro_fragment, container, false);
        getDialog().setTitle(getResources().getString(R.string.synchro_option));
        v.findViewById(R.id.button_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sync keeps the Activity from getActivity, so its thread can still toast after
                // the dialog is dismissed.
                Sync(getActivity(), true);
                dismiss();
            }
        });
        v.findViewById(R.id.button_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sync(getActivity(), false);
                dismiss();
            }
        });
        return v;
    }

    /**
     * Runs off the main thread and tells the outcome in a toast.
     */
    private static void Sync(final Activity activity, final boolean upload) {
        // A user id of -1 ends the sync with the login toast before any thread starts. This check
        // runs on the calling thread, so that toast needs no runOnUiThread.
        final long user_id = Database.GetSavedUserId(activity);
        if (user_id == -1) {
            Toast.makeText(activity, activity.getResources().getString(R.string.SynchroDialog_synchro_failed_login), Toast.LENGTH_SHORT).show();
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                // done stays false unless a branch reaches its success test. Any exception while
                // building, sending or parsing is caught and leaves it false, which gives the
                // failure toast.
                boolean done = false;
                try {
                    JSONObject request = new JSONObject();
                    request.put("user_id", user_id);
                    // Both directions send the local favourites; only the URL, the action name and
                    // the handling of the reply differ.
                    request.put("StationsId", Database.GetDataStations_synchro(activity));
                    if (upload) {
                        request.put("clear", 0);
                        JSONObject answer = Database.SendJsonObject(Database.StationsSynchroUrl, "synchro", request);
                        // A null reply, or any Code other than "1", counts as a failure.
                        done = answer != null && "1".equals(answer.optString("Code"));
                    } else {
                        JSONObject answer = Database.SendJsonObject(Database.StationsFavouriteUrl, "synchroDownload", request);
                        if (answer != null) {
                            // Download counts as done once InsertStations returns. If it throws
                            // partway, the stations already inserted stay and the failure toast is
                            // shown.
                            InsertStations(activity, answer.getJSONArray("Station"));
                            done = true;
                        }
                    }
                } catch (Exception e) {
                }
                // done is reassigned above, so a final copy is needed for the anonymous Runnable
                // to capture it.
                final boolean success = done;
                // The toast is shown on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(activity, activity.getResources().getString(success
                                ? R.string.SynchroDialog_synchro_success : R.string.Synchro_dialog_failed), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    /**
     * Adds one favourite per listen link of each station that is not a favourite yet.
     */
    private static void InsertStations(Activity activity, JSONArray stations) throws Exception {
        // Each station in the reply can add one favourite per entry of its listen array.
        for (int i = 0; i < stations.length(); i++) {
            JSONObject s = stations.getJSONObject(i);
            JSONArray links = s.getJSONArray("listen");
            for (int j = 0; j < links.length(); j++) {
                JSONObject link = links.getJSONObject(j);
                // Duplicates are found by station_code together with link_id, so running download
                // twice adds nothing the second time. A new station with three links becomes three
                // favourites.
                if (Database.isStationInFavList(activity, s.getString("station_code"), link.getInt("link_id"))) {
                    continue;
                }
                // Each field is read with getString or getInt, which throw JSONException when a
                // key is missing; that ends the download with the failure toast. The listen URL is
                // passed through Security.decrypt before it is stored.
                Database.InsertDataIntoLocalDataBase(activity, new Station(s.getInt("id"), s.getString("station_code"),
                        s.getString("name"), s.getString("slogan"), s.getString("frequency"), s.getString("band"),
                        s.getString("url"), s.getString("twitter_id"), s.getString("logo"), s.getString("location"),
                        s.getString("countryCode"), s.getString("description"), s.getString("email"), s.getString("phone"),
                        s.getString("mailing_address"), s.getString("language"), s.getString("language_id"),
                        s.getString("genre_id"), s.getString("genre_name"), s.getString("region_id"),
                        s.getString("region_name"), s.getString("tz"), s.getString("tz_offset"),
                        s.getString("content_classification"), link.getInt("link_id"),
                        Security.decrypt(link.getString("listen_url"), "REPLACE_WITH_KEY"), link.getString("bitrate"),
                        link.getString("media_type"), link.getString("is_direct"), null));
            }
        }
    }
}
