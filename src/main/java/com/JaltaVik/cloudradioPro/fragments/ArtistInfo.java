/*
 * Shows a dialog with an artist name, a track title and an HTML-formatted text taken from the
 * fragment's arguments, and keeps the hosting screen on while it is open. When the dialog is
 * dismissed, the keep-screen-on flag is cleared only if the "Screen_Setting" preference says the
 * screen should not stay on.
 */
package com.JaltaVik.cloudradioPro.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.JaltaVik.cloudradioPro.R;

public class ArtistInfo extends DialogFragment {
    /**
     * Fallback for the "isScreenEnabled" preference when it has never been saved; any stored value
     * other than "0" counts as enabled.
     */
    public static final String DefaultScreen = "1";
    TextView textView_wiki_artist, textView_wiki_track, textView_wiki_info;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The caller must set the "Artist", "Track" and "WikiContent" arguments before showing the
        // dialog, since getArguments() returns null when no arguments were set.
        String artist = getArguments().getString("Artist");
        String track = getArguments().getString("Track");
        String WikiContent = getArguments().getString("WikiContent");
        Log.e("WikiInfo",WikiContent);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View view = inflater.inflate(R.layout.fragment_artist_info, null);
        // The flag goes on the hosting activity's window, not on the dialog's, so it stays in
        // force after the dialog closes until onDismiss decides whether to clear it.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        textView_wiki_artist = (TextView) view.findViewById(R.id.textView_wiki_artist);
        textView_wiki_track = (TextView) view.findViewById(R.id.textView_wiki_track);
        textView_wiki_info = (TextView) view.findViewById(R.id.textView_wiki_info);

        builder.setView(view);
        builder.setTitle(getResources().getString(R.string.ArtistInfo_information));
        // The button has no action of its own; tapping it only closes the dialog, which still runs
        // onDismiss.
        builder.setNegativeButton(getResources().getString(R.string.ArtistInfo_OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        textView_wiki_artist.setText(artist);
        textView_wiki_track.setText(track);
        // Html.fromHtml renders the tags in the text as styling instead of showing them literally.
        textView_wiki_info.setText(Html.fromHtml(WikiContent));

        return builder.create();
    }

    /**
     * Returns false only when the stored value is exactly "0"; a missing key falls back to
     * DefaultScreen "1" and yields true.
     */
    private boolean LoadScreenSetting() {
        SharedPreferences MySharedPref = getActivity().getSharedPreferences(
                "Screen_Setting", 0);
        String text = MySharedPref.getString("isScreenEnabled", DefaultScreen);
        Log.i("GetScreenTag", text);
        if (text.equals("0"))
            return false;
        else
            return true;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // The flag is cleared only when the setting is off, so closing the dialog does not undo a
        // screen-on preference.
        if (LoadScreenSetting() == false)
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
