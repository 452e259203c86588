/*
 * Lets the user pick which stream of a favourite station to keep. newInstance puts the station
 * code, name and logo into the arguments. onCreateView shows the name and logo and starts
 * LoadStreams, which fetches the stream list on a worker thread and hands it to ShowStreams on the
 * UI thread. ShowStreams keeps the list in links and adds one radio button per entry. Both the
 * update and play buttons call SaveChoice, which maps the checked button back into links and
 * writes that stream over the favourite's row; the static listener hears of it only when that
 * succeeds, and every button dismisses the dialog.
 */
package com.JaltaVik.cloudradioPro.fragments;

import android.app.DialogFragment;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.Station;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.Interfaces.StreamChangedListener;
import com.JaltaVik.cloudradioPro.util.Security;
import com.JaltaVik.cloudradioPro.util.StationSqlHelper;
import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Picks the stream of a favourite station: lists the station's streams from the catalog (bitrate
 * and type), and stores the chosen one in place of the favourite's stream. "Update" only stores
 * it, "play" also plays it; the listener set with setStreamChanged hears of both.
 */
public class StreamQ extends DialogFragment {

    /**
     * Static, so one listener is shared by every StreamQ instance; it stays set across dialogs
     * until setStreamChanged replaces it.
     */
    private static StreamChangedListener streamChangedListener;

    public static void setStreamChanged(StreamChangedListener listener) {
        streamChangedListener = listener;
    }

    /**
     * The values travel in the arguments Bundle and onCreateView reads them back; station_code is
     * the key both for loading the favourite and for updating its row.
     */
    public static StreamQ newInstance(String station_code, String name, String logo) {
        StreamQ streamQ = new StreamQ();
        Bundle args = new Bundle();
        args.putString("station_code", station_code);
        args.putString("name", name);
        args.putString("logo", logo);
        streamQ.setArguments(args);
        return streamQ;
    }

    private RadioGroup radioGroupStreams;
    private View LinearViewLoading;
    private TextView loadingTextView;
    /**
     * The catalog's stream entries as last received; null until ShowStreams runs or when the fetch
     * failed, which makes SaveChoice return false. Button ids index into it off by one.
     */
    private JSONArray links;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_stream_q, container, false);
        // final so the click listeners below can capture it.
        final String station_code = getArguments().getString("station_code");
        ((TextView) v.findViewById(R.id.radioName)).setText(getArguments().getString("name"));
        Glide.with(getActivity()).load(getArguments().getString("logo")).placeholder(R.drawable.logo)
                .into((ImageView) v.findViewById(R.id.logo));
        radioGroupStreams = v.findViewById(R.id.radioGroupStreams);
        LinearViewLoading = v.findViewById(R.id.LinearViewLoading);
        loadingTextView = v.findViewById(R.id.loadingTextView);
        v.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        v.findViewById(R.id.update_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is told only when a stream was stored; with nothing checked or a
                // failed decrypt the dialog just closes.
                if (SaveChoice(station_code) && streamChangedListener != null) {
                    streamChangedListener.onStreamChangedNotify(station_code);
                }
                dismiss();
            }
        });
        v.findViewById(R.id.play_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SaveChoice(station_code) && streamChangedListener != null) {
                    // As update, but the listener gets onStreamChanged instead of
                    // onStreamChangedNotify.
                    streamChangedListener.onStreamChanged(station_code);
                }
                dismiss();
            }
        });
        // The favourite's stored row supplies the link_id that is sent to the catalog and later
        // compared to mark the current stream.
        LoadStreams(Database.loadStationByStationCode(getActivity(), station_code));
        return v;
    }

    /**
     * Asks the catalog for the station (by its current stream) off the main thread, then lists its
     * streams with the current one checked.
     */
    private void LoadStreams(final Station station) {
        LinearViewLoading.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            public void run() {
                // Stays null on any failure (no answer, no Station or listen key, empty array),
                // and ShowStreams treats null as the error case.
                JSONArray found = null;
                try {
                    JSONObject request = new JSONObject();
                    request.put("user_id", Database.GetSavedUserId(getActivity()));
                    request.put("StationsId", new JSONArray().put(station.link_id));
                    JSONObject answer = Database.SendJsonObject(Database.UpGradeFavStationUrl, "synchroDownload", request);
                    found = answer.getJSONArray("Station").getJSONObject(0).getJSONArray("listen");
                } catch (Exception e) {
                }
                final JSONArray result = found;
                // The fragment may have been detached while the request ran; without an activity
                // there is no UI thread to post to, so the result is dropped.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        ShowStreams(result, station.link_id);
                    }
                });
            }
        }).start();
    }

    private void ShowStreams(JSONArray result, int current_link_id) {
        links = result;
        // On failure the loading view stays visible and shows the error text, and no buttons are
        // added.
        if (links == null) {
            loadingTextView.setText(Database.Error02);
            return;
        }
        LinearViewLoading.setVisibility(View.GONE);
        for (int i = 0; i < links.length(); i++) {
            JSONObject link = links.optJSONObject(i);
            RadioButton button = new RadioButton(getActivity());
            // Ids start at 1 because RadioGroup reports -1 when nothing is checked; SaveChoice
            // subtracts 1 to get the index back, e.g. the third stream gets id 3 and maps to links
            // index 2.
            button.setId(i + 1);
            // E.g. bitrate "128" and media_type "mp3" give the label "128K MP3".
            button.setText(link.optString("bitrate") + "K " + link.optString("media_type").toUpperCase());
            radioGroupStreams.addView(button);
            // Pre-checks the stream whose link_id equals the favourite's stored one, so pressing
            // update without a new choice rewrites the same stream.
            if (link.optInt("link_id") == current_link_id) {
                button.setChecked(true);
            }
        }
    }

    /**
     * Stores the checked stream as the favourite's stream; false when none is checked.
     */
    private boolean SaveChoice(String station_code) {
        int checked = radioGroupStreams.getCheckedRadioButtonId();
        // getCheckedRadioButtonId gives -1 with nothing checked, so checked < 1 covers that case.
        if (links == null || checked < 1) {
            return false;
        }
        JSONObject link = links.optJSONObject(checked - 1);
        String listen_url;
        try {
            // The catalog's listen_url goes through Security.decrypt before it is stored; any
            // failure leaves the row untouched and returns false.
            listen_url = Security.decrypt(link.optString("listen_url"), "REPLACE_WITH_KEY");
        } catch (Exception e) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("link_id", link.optInt("link_id"));
        values.put("listen_url", listen_url);
        values.put("bitrate", link.optString("bitrate"));
        values.put("media_type", link.optString("media_type"));
        values.put("is_direct", link.optString("is_direct"));
        SQLiteDatabase db = new StationSqlHelper(getActivity()).getWritableDatabase();
        // Updates every favourite row with this station_code and changes only the five stream
        // columns; the other station columns keep their values.
        db.update("station", values, "station_code=?", new String[]{station_code});
        db.close();
        return true;
    }
}
