/*
 * Shows one song's lyrics in a full-screen dialog built from the arguments Artist, Track,
 * LyricsText and ArtCoverUrl, and keeps the screen on while it is open. The same arguments are
 * packed into jsonObject, the payload that SendLyricsToCloud posts to the server in the
 * background. The lyrics HTML is rendered with link underlines removed. The screen-on flag is
 * cleared on close only when the "isScreenEnabled" preference is "0". Helper methods can capture
 * the dialog's layout as an image with a logo and caption drawn on it.
 */
package com.JaltaVik.cloudradioPro.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.JaltaVik.cloudradioPro.Activities.NetWebView;
import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.URLSpanNoUnderline;

import org.json.JSONException;
import org.json.JSONObject;

public class LyricsViewer extends DialogFragment {
    TextView Lyrics_artist, Lyrics_song, Lyrics_data;
    ImageView closeLyrics, copyright,facebook,googleplay,google_lyrics;
    RelativeLayout RelativeLayout_lyrics_viewer;
    /**
     * jsonObject is the upload payload filled in onCreateDialog; jObj receives the server's reply
     * from SendLyricsToCloud.
     */
    JSONObject jObj = null,jsonObject;
    /**
     * Used when the preference has never been set, so LoadScreenSetting returns true by default.
     */
    public static final String DefaultScreen = "1";
    SendLyricsToCloud sendLyricsToCloud;
    /**
     * Returns false only when the stored value is exactly "0"; any other value, including the
     * default "1", keeps the screen-on flag after closing.
     */
    private boolean LoadScreenSetting(){
        String getScreenTag = getActivity().getSharedPreferences("Screen_Setting", 0).getString("isScreenEnabled", DefaultScreen);
        Log.i("GetScreenTag", getScreenTag);
        return (!getScreenTag.equals("0")) ? true : false;
    }

    /**
     * Because the instance is retained, clearing the dismiss message keeps the dialog from being
     * dismissed when its view is torn down, such as on rotation.
     */
    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        if ((dialog != null) && getRetainInstance())
            dialog.setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The translucent full-screen theme makes the dialog cover the whole window without a
        // title bar.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Set on the host activity's window, so it outlives the dialog unless the close button or
        // onDismiss clears it.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        jsonObject = new JSONObject();
        String Artist = getArguments().getString("Artist");
        String Track = getArguments().getString("Track");
        String LyricsText = getArguments().getString("LyricsText");
        // Only ArtCoverUrl falls back to an empty string; the other three arguments may be null.
        String ArtCoverUrl = getArguments().getString("ArtCoverUrl") != null ? getArguments().getString("ArtCoverUrl") : "";

        // If a put throws, the error is only printed, and the object keeps whatever keys were
        // added before it.
        try {
            jsonObject.put("Artist",Artist);
            jsonObject.put("Track",Track);
            jsonObject.put("LyricsText",LyricsText);
            jsonObject.put("ArtCoverUrl",ArtCoverUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        View dialogView = inflater.inflate(R.layout.fragment_lyrics_viewer, null);
        Lyrics_artist = (TextView) dialogView.findViewById(R.id.Lyrics_artist);
        Lyrics_song = (TextView) dialogView.findViewById(R.id.Lyrics_song);
        Lyrics_data = (TextView) dialogView.findViewById(R.id.Lyrics_data);
        closeLyrics = (ImageView) dialogView.findViewById(R.id.closeLyrics);
        copyright = (ImageView) dialogView.findViewById(R.id.copyright);
        facebook = (ImageView) dialogView.findViewById(R.id.facebook);
        googleplay = (ImageView) dialogView.findViewById(R.id.googleplay);
        google_lyrics = (ImageView) dialogView.findViewById(R.id.google_lyrics);
        RelativeLayout_lyrics_viewer = (RelativeLayout) dialogView.findViewById(R.id.RelativeLayout_lyrics_viewer);

        // Artist and track joined by a space, e.g. "Adele Hello", passed to NetWebView as the
        // "lyrics" extra.
        final String Title = Artist+" "+Track;

        google_lyrics.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any failure to start the activity is ignored, so the click then does
                        // nothing.
                        try {
                            Intent i = new Intent(getActivity(), NetWebView.class);
                            i.putExtra("lyrics", Title);
                            startActivity(i);
                        } catch(Exception ex) {
                        }

                    }
                });
        builder.setView(dialogView);
        Lyrics_artist.setText(Artist);
        Lyrics_song.setText(Track);
        // The result of Html.fromHtml is wrapped in a Spannable so that its link spans can be
        // removed and replaced in place.
        Spannable s = Spannable.Factory.getInstance().newSpannable(Html.fromHtml(LyricsText));
        removeUnderlines(s);
        Lyrics_data.setText(s);


        // Created before the listeners below so that the close handler can capture it and dismiss
        // it.
        final Dialog dialog = builder.create();

        facebook.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });


        closeLyrics.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is cleared only when the setting reads "0"; otherwise the
                        // screen stays on after closing.
                        if (!LoadScreenSetting()){
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        }
                        if(dialog != null){
                            if(dialog!=null){
                                dialog.dismiss();
                            }
                        }
                    }
                });

        copyright.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(getActivity().getBaseContext(), "All lyrics are property and copyright of their owners. All lyrics provided for educational purposes and personal use only.", Toast.LENGTH_LONG).show();
                    }
                });
        // Works together with onDestroyView so that the dialog survives configuration changes.
        setRetainInstance(true);
        return dialog;
    }

    /**
     * For each URLSpan, records its start and end, removes it, and sets a URLSpanNoUnderline with
     * the same URL over the same range. The Spannable passed in is changed in place and returned,
     * which is why the caller can ignore the return value.
     */
    public static Spannable removeUnderlines(Spannable p_Text) {
        Spannable s = p_Text;
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);

        for (URLSpan span : spans) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            s.removeSpan(span);
            span = new URLSpanNoUnderline(span.getURL());
            s.setSpan(span, start, end, 0);
        }
        return s;
    }

    private void HideMeBeforeShare(){
        googleplay.setVisibility(View.VISIBLE);
        closeLyrics.setVisibility(View.GONE);
        copyright.setVisibility(View.GONE);
    }

    /**
     * Reverses HideMeBeforeShare; googleplay becomes INVISIBLE rather than GONE, so it keeps its
     * space in the layout.
     */
    private void ShowMeAfterShare(){
        googleplay.setVisibility(View.INVISIBLE);
        closeLyrics.setVisibility(View.VISIBLE);
        copyright.setVisibility(View.VISIBLE);
    }

    /**
     * Returns a display-sized ARGB image: the original is stretched to the full display, the logo
     * is scaled to 50x50 and drawn at (200,13), and the caption is drawn at x 250, baseline 60,
     * size 50, in the app font. On a 1080x1920 display the result is 1080x1920 whatever the
     * original's size.
     */
    public Bitmap AddLogoImages(Bitmap original, Bitmap bmp){
        int with = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();

        Bitmap bi = Bitmap.createBitmap(with, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bi);
        Bitmap resizedOriginal = Bitmap.createScaledBitmap(original, with, height, true);
        Bitmap bmp2 = Bitmap.createScaledBitmap(bmp, 50, 50, true);
        canvas.drawBitmap(resizedOriginal, 0, 0, null);
        canvas.drawBitmap(bmp2, 200, 13, null);
        Typeface font = Database.GetFont(getActivity());
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(font);
        paint.setTextSize(50);
        canvas.drawText("Cloud Radio Pro (Record & Lyrics)",250,60, paint);
        return bi;
    }

    /**
     * Builds the layout's drawing cache, copies it into a new bitmap, and passes that copy with
     * the logo resource to AddLogoImages.
     */
    private Bitmap PreparePicForShare(){
        int height = RelativeLayout_lyrics_viewer.getHeight();
        int width = RelativeLayout_lyrics_viewer.getWidth();
        RelativeLayout_lyrics_viewer.setDrawingCacheEnabled(true);
        RelativeLayout_lyrics_viewer.buildDrawingCache();
        Bitmap bmp = BitmapFactory.decodeResource(getActivity().getResources(),
                R.drawable.logo);
        Bitmap original = Bitmap.createBitmap(RelativeLayout_lyrics_viewer.getDrawingCache());
        Bitmap bitmap = AddLogoImages(original,bmp);
        return bitmap;
    }

    /**
     * Asks PackageManager for the given package; NameNotFoundException means it is not installed,
     * so the method returns false.
     */
    private boolean IsFacebookInstalled(){
        PackageManager pm = getActivity().getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo("com.facebook.katana",
                    PackageManager.GET_META_DATA);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Also covers dismissals that bypass the close button, such as the back key, so the screen-on
     * rule is applied on every exit.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!LoadScreenSetting()){
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        super.onDismiss(dialog);
    }

    /**
     * Runs the upload in a chain of steps: it checks that the server is reachable, stops if a
     * maintenance message comes back, then sends jsonObject under the key "lyric" and stores the
     * reply in jObj. Exceptions are only logged, and onPostExecute does no further work.
     */
    private class SendLyricsToCloud extends AsyncTask<Void, Void, Void> {
        /**
         * Maintenance text from the server; a non-empty value means the upload was skipped.
         */
        String Message = "";
        /**
         * Set when the send returns null instead of a JSON reply.
         */
        boolean ErrorParsing = false;
        boolean TestConnection = true;

        @Override
        protected void onPreExecute() {
            Log.i("preexecute", "WAIT.......");
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                TestConnection = Database.IsServerAlive(Database.StationsFavouriteUrl, Database.PORT);
                if (TestConnection) {
                    Message = Database.CheckMaintenance(Database.StationsSearch2);
                    // Any maintenance message stops the task before the lyrics are sent.
                    if (Message.length() > 0) return null;

                    try {

                        jObj = Database.SendJsonObject(Database.StationsLyric, "lyric", jsonObject);

                        Log.i("doInBackground--->", "" + jObj);

                        // A null reply is recorded in ErrorParsing instead of throwing.
                        if (jObj == null) {
                            Log.i("doInBackground", "" + jObj);
                            ErrorParsing = true;
                            return null;
                        }
                    } catch (Exception ex) {
                        Log.i("errorrr", ex.getMessage());
                    }
                }
            } catch (Exception e) {
                Log.i("errorrr", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }
}
