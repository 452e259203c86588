/*
 * Lyrics screen that shares one ProgressDialog between a searching phase and a downloading phase,
 * each with its own cancel flag. GetLyric fetches one lyric by id and checksum from a lyrics web
 * API, retrying on an empty or failed reply, parses the XML reply and opens Fulllyric with the
 * song, artist, cover URL and text. It checks the download cancel flag between steps so a cancel
 * stops it before the next network, parse or launch step. The dialog field is not created in
 * onCreate here, so it must exist before StartindDialog, DownloadingLyric or GetLyric use it.
 */
package com.JaltaVik.cloudradioPro.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.data.Lyrics;
import com.JaltaVik.cloudradioPro.data.LyricsV2;
import com.JaltaVik.cloudradioPro.data.OneLyric;
import com.JaltaVik.cloudradioPro.util.Database;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

public class AllLyrics extends BaseActivity implements AdapterView.OnItemClickListener {
    ListView listView_all_lyrics;
    List<Lyrics> Lyrics;
    List<LyricsV2> ResultLyrics = new ArrayList<>();
    TextView textView_track;
    Context context;
    /**
     * One dialog object reused for both phases; StartindDialog and DownloadingLyric each rewrite
     * its title, message and negative button before showing it.
     */
    ProgressDialog dialog;
    String TrackInfo;
    OneLyric oneLyric = null;
    /**
     * Written by the search dialog's cancel button on the UI thread and read by worker code
     * through Cancelling; volatile so the worker sees the write without locking.
     */
    volatile boolean Cancelled = false;
    /**
     * Written by the download dialog's cancel button and read by GetLyric through Cancelling2;
     * volatile for the same cross-thread visibility.
     */
    volatile boolean Cancelled2 = false;
    Thread GetLyric = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    /**
     * The cancel button here closes the whole activity at once; work already running only notices
     * later, when it calls Cancelling.
     */
    private void StartindDialog() {
        dialog.setTitle(getResources().getString(R.string.AllLyrics_Searching_lyrics) + TrackInfo);
        dialog.setMessage(getResources().getString(R.string.AllLyrics_Searching_Wait));
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        dialog.setIndeterminate(true);
        dialog.setCancelable(false);

        // button for cancel operation(optional)
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE,  getResources().getString(R.string.AllLyrics_Searching_Cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.d("filePArser", "Conclling");
                if (dialog != null) {
                    dialog.dismiss();
                }
                Cancelled = true;
                finish();
                Log.e("filePArser", "Cancled:" + Cancelled);
            }
        });
        dialog.show();


    }

    /**
     * Unlike the search dialog, cancel here only raises Cancelled2 and dismisses, so the activity
     * stays open.
     */
    private void DownloadingLyric() {
        dialog.setTitle(getResources().getString(R.string.AllLyrics_downloading_lyrics) + " " + TrackInfo);
        dialog.setMessage(getResources().getString(R.string.AllLyrics_Searching_Wait));
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.btnCancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.d("filePArser", "Conclling");
                Cancelled2 = true;
                if (dialog != null) {
                    dialog.dismiss();
                }
                Log.e("filePArser", "Cancled:" + Cancelled);
            }
        });
        dialog.show();


    }

    /**
     * Consumes the flag: it is reset to false so only the first check after a cancel returns true.
     * The toast is posted to the UI thread because callers run on worker threads, then the
     * activity is finished.
     */
    private boolean Cancelling() {
        if (Cancelled) {
            Log.e("Block cancelled TRUE", "Cancled");
            Cancelled = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, Database.Error08, Toast.LENGTH_SHORT).show();
                }
            });
            finish();
            return true;
        }
        return false;
    }

    /**
     * Fixed 5000 ms pause between retries; an interrupt ends the wait early and is only logged.
     */
    private void Sleep() {
        try {
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as Cancelling but leaves the activity open, so the user can still see the screen after
     * stopping a download.
     */
    private boolean Cancelling2() {
        if (Cancelled2) {
            Log.e("Block cancelled TRUE", "Cancled");
            Cancelled2 = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, Database.Error08, Toast.LENGTH_SHORT).show();
                }
            });

            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Synchronized, so two calls on the same activity run one after the other. Returns quietly on
     * a cancel; any other failure ends in the Error20 toast.
     */
    public synchronized void GetLyric(String LyricId, String LyricCheckSum) {
        if (Cancelling2()) return;
        String url = "http://api.chartlyrics.com/apiv1.asmx/GetLyric?lyricId=" + LyricId + "&lyricCheckSum=" + LyricCheckSum;
        Log.e("GetLyric", "LYRIC : " + url);
        try {
            String XMLString = Database.LyricsFileParser(url);
            if (Cancelling2()) return;
            int x = 0;
            // One LyricsFileParser call plus at most 5 LyricsFileParser2 retries, each after a 5 s
            // sleep: worst case 6 fetches and 25 s of waiting. If all fail, the failed reply is
            // still passed to loadXMLFromString.
            while (x < 5 && ("-1".equals(XMLString) || "".equals(XMLString))) {
                x++;
                Sleep();
                Log.e("GetLyric", "Retrying");
                XMLString = Database.LyricsFileParser2(url);
                if (Cancelling2()) return;
            }
            if (Cancelling2()) return;
            Document xml = Database.loadXMLFromString(XMLString);
            if (Cancelling2()) return;
            // item(0) is null when a tag is missing, so getTextContent throws NullPointerException
            // and the catch shows Error20.
            String LyricSong = xml.getElementsByTagName("LyricSong").item(0).getTextContent();
            String LyricArtist = xml.getElementsByTagName("LyricArtist").item(0).getTextContent();
            String LyricCovertArtUrl = xml.getElementsByTagName("LyricCovertArtUrl").item(0).getTextContent();
            String Lyric = xml.getElementsByTagName("Lyric").item(0).getTextContent();
            if (Cancelling2()) return;
            // Only song, artist, cover URL and lyric come from the reply; the other constructor
            // arguments are null.
            oneLyric = new OneLyric(null
                    , null
                    , null,
                    LyricSong,
                    LyricArtist,
                    null, LyricCovertArtUrl,
                    Lyric);
            Log.e("GetLyric", Lyric);

            Log.e("GetLyric", "CLCKED");
            if (Cancelling2()) return;
            // Fulllyric receives the four strings as separate extras, not the OneLyric object.
            Intent intent = new Intent(context, Fulllyric.class);
            intent.putExtra("LyricSong", oneLyric.LyricSong);
            intent.putExtra("LyricArtist", oneLyric.LyricArtist);
            intent.putExtra("LyricCovertArtUrl", oneLyric.LyricCovertArtUrl);
            intent.putExtra("Lyric", oneLyric.Lyric);
            startActivity(intent);
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Guards the toast itself so a failure while showing it cannot escape the
                    // runnable.
                    try {
                        Toast.makeText(context, Database.Error20, Toast.LENGTH_SHORT).show();
                    } catch (Exception ignored) {
                    }
                }
            });

        }
        // Runs after success and after the catch; the early cancel returns skip it because the
        // cancel button already dismissed the dialog.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
