/*
 * Lyrics screen that searches a lyrics website for the current track and lets the user open one
 * result. onCreate inflates the list layout, reads TrackInfo and ArtCoverUrl, shows the searching
 * dialog and starts a thread that cleans the track and runs SearchForLyricsAllResults, which
 * scrapes result rows into ResultLyrics and binds them to the ListView on the UI thread. A row tap
 * starts the GetLyric thread, which scrapes that song page's lyrics block and shows it in a
 * LyricsViewer dialog fragment. Cancelled belongs to the search and closes the activity;
 * Cancelled2 belongs to a download and keeps the list open.
 */
package com.JaltaVik.cloudradioPro.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.adapters.SingleLyric;
import com.JaltaVik.cloudradioPro.data.LyricsV2;
import com.JaltaVik.cloudradioPro.data.OneLyric;
import com.JaltaVik.cloudradioPro.fragments.LyricsViewer;
import com.JaltaVik.cloudradioPro.util.Database;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class AllLyricsV2 extends BaseActivity implements AdapterView.OnItemClickListener {
    ListView listView_all_lyrics;
    List<LyricsV2> Lyrics;
    /**
     * Filled by the search thread in page order; list rows are built from this same list, so a row
     * position is an index into it.
     */
    List<LyricsV2> ResultLyrics = new ArrayList<>();
    TextView textView_track;
    Context context;
    ProgressDialog dialog;
    String TrackInfo;
    OneLyric oneLyric = null;
    boolean Cancelled = false;
    boolean Cancelled2 = false;
    String ArtCoverUrl;
    /**
     * Holds the current download thread; onItemClick refuses a new pick while it is alive, so at
     * most one download runs at a time.
     */
    Thread GetLyric = null;

    /**
     * Kept so a second show is skipped while the viewer is still on screen.
     */
    LyricsViewer lyricsViewer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        LinearLayout layout = (LinearLayout) findViewById(R.id.Container);

        /** INFLATING THE MAIN ALL THE DATA  IN THE CONTENT VIEW (MAIN_CONTAINER) LAYOUT **/
        LinearLayout footerLinearLayout = (LinearLayout) findViewById(R.id.footerLinearLayout);
        // The footer is hidden and activity_all_lyrics is inflated into the base Container; the
        // list and title views are then looked up in that inflated tree.
        footerLinearLayout.setVisibility(View.GONE);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout2 = inflater.inflate(R.layout.activity_all_lyrics, layout);

        Lyrics = new ArrayList<>();
        listView_all_lyrics = (ListView) layout2.findViewById(R.id.listView_all_lyrics);
        textView_track = (TextView) layout2.findViewById(R.id.textView_track);
        context = this;

        dialog = new ProgressDialog(context, R.style.DialogBoxStyle);
        // Requires the launching intent to carry extras; TrackInfo is shown raw in the title and
        // only cleaned later on the worker thread.
        TrackInfo = getIntent().getExtras().getString("TrackInfo");
        ArtCoverUrl = getIntent().getExtras().getString("ArtCoverUrl");

        textView_track.setText(TrackInfo);

        listView_all_lyrics.setOnItemClickListener(this);

        // The dialog is shown before the thread starts so its cancel button is available for the
        // whole search.
        StartindDialog();
        Thread searchForLyrics = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //Start searching
                    Lyrics.clear();
                    // TrackInfo is overwritten with the cleaned form, which the downloading
                    // dialog's title later shows.
                    TrackInfo = Database.CleanUpTrack(TrackInfo);
                    SearchForLyricsAllResults(TrackInfo);

                } catch (Exception e) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    finish();
                    Log.e("imageView_lyrics", "errrrrrrror");
                }
                Log.e("ENDDDDD", "STOPPED LYTICS");

            }
        });
        searchForLyrics.start();
    }

    private void DialogLyrics(String lyricsText,String SearchQuery) {
        try {

            // fragmentManager is a field inherited from the base activity.
            fragmentManager = getFragmentManager();

            // skip if the viewer is already visible
            if (lyricsViewer != null && lyricsViewer.isVisible()) {
                return;
            }
            lyricsViewer = new LyricsViewer();

            // pass the lyrics data to the dialog
            Bundle bundle = new Bundle();
            try {


                // SearchQuery has the form "Artist - Song" built in onItemClick. If either helper
                // throws, only the keys put before the failure are in the bundle, and the viewer
                // is still shown.
                String artistname = Database.getArtist(SearchQuery);
                String trackname = Database.getTitle(SearchQuery);

                bundle.putString("Artist", artistname);
                bundle.putString("Track", trackname);
                bundle.putString("LyricsText", lyricsText);
                bundle.putString("ArtCoverUrl", ArtCoverUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }

            lyricsViewer.setArguments(bundle);

            // The viewer receives the lyrics as the HTML string collected by getLyricsText.
            lyricsViewer.show(fragmentManager, "Arist Info");


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * url is the song page, query only shapes the referrer header, and SearchQuery is forwarded to
     * DialogLyrics for the artist and title.
     */
    private void getLyricsText(String url, String query,String SearchQuery){

        Log.i("LyricsLinks", "getLyricsText:START");
        try {
            // Sends a fixed desktop browser user agent and a search-engine referrer built from
            // query.
            Document doc = Jsoup.connect(url)
                    .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                    .referrer("http://www.google.com/search?q=lyrics+" + query).get();
            Log.i("LyricsLinks", "getLyricsText:" +
                    "" + doc.html());


            // html() joins the inner HTML of every element with class lyrics, so markup such as
            // line breaks is kept.
            Elements SearchResults = doc.select(".lyrics");

            String Html = SearchResults.html();
            // Because of the &&, Cancelling2 only runs when some HTML was found; an empty result
            // shows nothing and the caller thread dismisses the dialog.
            if (!Html.isEmpty() && !Cancelling2()){
                DialogLyrics(Html,SearchQuery);
            }


            Log.i("LyricsLinks", "getLyricsText:" +Html);

        }
        catch (IOException e) {
            if (dialog != null) {
                dialog.dismiss();
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, Database.Error10, Toast.LENGTH_SHORT).show();
                }
            });
            finish();

            e.printStackTrace();
        }catch (Exception e) {
            if (dialog != null) {
                dialog.dismiss();
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, Database.Error10, Toast.LENGTH_SHORT).show();
                }
            });
            finish();
            e.printStackTrace();
        }
    }

    /**
     * Cancel during the search closes the activity at once; the search thread sees Cancelled only
     * when it reaches Cancelling.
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
     * Cancel during a download only raises Cancelled2 and dismisses, leaving the result list
     * usable.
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
     * Runs on the search thread; synchronized so overlapping calls on this activity cannot fill
     * ResultLyrics at the same time.
     */
    private synchronized void SearchForLyricsAllResults(final String query) {


        Log.i("LyricsLinks", "Lyrics:START:" + query);
        try {


            String clean_query = Database.Cleanup(query);
            // The cleaned query is appended to the URL exactly as Database.Cleanup returns it.
            String url = "http://genius.com/search?q="+clean_query;

            Log.i("LyricsLinks", "Lyrics:" + url);
            Document doc = Jsoup.connect(url)
                    .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                    .referrer("http://www.google.com/search?q=lyrics+" + clean_query).get();

            // Each result block yields its song title, artist name and link; abs:href resolves a
            // relative link against the page URL and gives an empty string when there is no link.
            Elements SearchResults = doc.select(".search_result");
            for (Element search_result : SearchResults){

                String SongResult = search_result.select(".song_title").text();
                String Artist = search_result.select(".artist_name").text();
                String Lyric_URL = search_result.select("a.song_link").attr("abs:href");
                LyricsV2 Elem = new LyricsV2(Artist,SongResult,Lyric_URL);
                ResultLyrics.add(Elem);
                Log.i("InfoTrack_title", "Lyrics:" + SongResult +" | "+Artist+" | "+Lyric_URL);

            }

            // With no results it shows Error11 and finishes, but finish does not end this method,
            // so the cancel check and adapter binding below still run on the empty list.
            if (ResultLyrics.size() == 0){
                if (dialog != null) {
                    dialog.dismiss();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, Database.Error11, Toast.LENGTH_SHORT).show();
                    }
                });
                finish();
            }



            // A search cancelled while the page was loading stops here, before any list is shown.
            if (Cancelling()) return;
            Log.e("SingleLyri", "Running");
            if (dialog != null) {
                dialog.dismiss();
            }
            // The adapter is set inside runOnUiThread because views may only be changed on the UI
            // thread; any failure while binding is dropped.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    try {
                        SingleLyric oneInfo = new SingleLyric(AllLyricsV2.this.context, ResultLyrics);

                        AllLyricsV2.this.listView_all_lyrics.setAdapter(oneInfo);

                    } catch (Exception ignore) {
                    }

                }
            });
        }catch (IOException e) {
            if (dialog != null) {
                dialog.dismiss();
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, Database.Error10, Toast.LENGTH_SHORT).show();
                }
            });
            finish();

            e.printStackTrace();
        }catch (Exception e) {
            if (dialog != null) {
                dialog.dismiss();
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, Database.Error10, Toast.LENGTH_SHORT).show();
                }
            });
            finish();
            e.printStackTrace();
        }

    }

    /**
     * Consumes the search flag: reset to false, Error08 toast posted to the UI thread, activity
     * finished, true returned so the caller stops.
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
     * Fixed 5000 ms pause; an interrupt ends it early and is only logged.
     */
    private void Sleep() {
        try {
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Consumes the download flag like Cancelling but keeps the activity open.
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

        DownloadingLyric();

        // The row position indexes ResultLyrics directly because the adapter was built from that
        // list.
        final LyricsV2 lyrics = ResultLyrics.get(position);
        // The running thread is neither stopped nor interrupted; this pick is ignored.
        if (GetLyric != null && GetLyric.isAlive()) {
            Toast.makeText(context, "Please wait while stopping the current lyric's thread", Toast.LENGTH_LONG).show();
            return;
        }
        // Cleared so a cancel from an earlier download cannot stop this one.
        Cancelled2 = false;
        GetLyric = new Thread(new Runnable() {
            @Override
            public void run() {

                // For artist "A" and song "B" this passes query "A+B" for the referrer and
                // SearchQuery "A - B" for the viewer.
                getLyricsText(lyrics.LyricUrl, lyrics.Artist +"+"+lyrics.Song,lyrics.Artist+" - "+lyrics.Song);

                // Dismissed after getLyricsText returns, whatever its outcome.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        // GetLyric was just assigned a new, unstarted thread, so this start always runs on this
        // path.
        if (GetLyric != null && !GetLyric.isAlive()) {
            GetLyric.start();
        }
    }

}
