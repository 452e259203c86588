/*
 * Shows the lyrics of one track in a dialog-like screen and can compose a shareable image of them.
 * onCreate binds the views, fills artist and title from the intent's "trackName" extra, and starts
 * a worker thread running SearchForLyricsV2. That method, like the page-scraping pair
 * SearchForLyrics and getLyricsText, writes the shared LyricsText field off the main thread. Each
 * then posts a runnable that either shows the text or shows an error toast and finishes the
 * activity. The static active flag and myDialog let other code see whether an instance is in the
 * foreground and reach the live one.
 */
package com.JaltaVik.cloudradioPro.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.URLSpanNoUnderline;

import java.io.IOException;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class FloatingLyrics extends Activity {

    SendLyricsToCloud sendLyricsToCloud;
   /**
    * True only between onResume and onPause; onDestroy also resets it.
    */
   static public boolean active;
    /**
     * Holds the most recently created instance until it is destroyed; onCreate assigns it once the
     * views are bound.
     */
    static public Activity myDialog;
    JSONObject jsonObject;
    ImageView closeLyrics, copyright;
    TextView Lyrics_song, Lyrics_artist,Lyrics_data;
    RelativeLayout RelativeLayout_lyrics_viewer;
    /**
     * Written by the worker thread and read again inside the UI-thread runnables those methods
     * post.
     */
    private String LyricsText = "";
    ProgressBar progressBar_lyrics;
    String ArtCoverUrl;
    Context context;
    ImageView facebook,googleplay;
    /**
     * Response of the cloud upload; stays null when Database.SendJsonObject returns null, which
     * also sets ErrorParsing.
     */
    JSONObject jObj = null;
    /**
     * Set in onCreate when the intent carries an "innerOpen" extra, whatever its value.
     */
    private boolean innerOpen =false;

    private void HideMeBeforeShare() {
        googleplay.setVisibility(View.VISIBLE);
        closeLyrics.setVisibility(View.GONE);
        copyright.setVisibility(View.GONE);
    }

    /**
     * Reverses HideMeBeforeShare, but leaves the badge INVISIBLE rather than GONE, so it keeps its
     * layout space.
     */
    private void ShowMeAfterShare() {
        googleplay.setVisibility(View.INVISIBLE);
        closeLyrics.setVisibility(View.VISIBLE);
        copyright.setVisibility(View.VISIBLE);
    }

    /**
     * Stretches the captured lyrics to the full display size, ignoring aspect ratio, then draws a
     * 50x50 logo at (200,13) and a white caption whose baseline starts at (250,60). On a 1080x1920
     * display, every capture comes out 1080x1920.
     */
    public Bitmap AddLogoImages(Bitmap Lyrics, Bitmap logoBitmap) {
        int width = this.getWindowManager().getDefaultDisplay().getWidth();
        int height = this.getWindowManager().getDefaultDisplay().getHeight();
        Bitmap OverlayPic = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(OverlayPic);


        // Reassigns the parameter to the scaled copy, so the caller's bitmap is never drawn
        // directly.
        Lyrics = Bitmap.createScaledBitmap(Lyrics, width, height, true);
        logoBitmap = Bitmap.createScaledBitmap(logoBitmap, 50, 50, true);

        canvas.drawBitmap(Lyrics, 0, 0, null);
        canvas.drawBitmap(logoBitmap, 200, 13, null);

        Typeface typeface = Database.GetFont(this);
        Paint pt = new Paint();
        pt.setColor(Color.WHITE);
        pt.setStyle(Paint.Style.FILL);
        pt.setTypeface(typeface);
        pt.setTextSize(50);
        canvas.drawText("Cloud Radio Pro (Record & Lyrics)", 250, 60, pt);
        return OverlayPic;
    }

    /**
     * Captures the lyrics container through its drawing cache and passes a bitmap made from that
     * cache to AddLogoImages. The result depends on the view having been laid out.
     */
    private Bitmap PreparePicForShare() {
        int h = RelativeLayout_lyrics_viewer.getHeight();
        int w = RelativeLayout_lyrics_viewer.getWidth();
        RelativeLayout_lyrics_viewer.setDrawingCacheEnabled(true);
        RelativeLayout_lyrics_viewer.buildDrawingCache();
        Bitmap Lyrics = RelativeLayout_lyrics_viewer.getDrawingCache();
        Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
        Lyrics = Bitmap.createBitmap(Lyrics);
        Lyrics = AddLogoImages(Lyrics, logoBitmap);
        return Lyrics;
    }

    /**
     * Looking up the package's info either succeeds or throws NameNotFoundException, which is read
     * as "not installed".
     */
    private boolean IsFacebookInstalled() {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo("com.facebook.katana", PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, otherwise the framework throws, so
        // this order has to stay.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This base context is the one every toast in the class uses, including those posted from
        // the worker thread.
        context = getBaseContext();
        setContentView(R.layout.activity_floating_lyrics);

        closeLyrics = (ImageView) findViewById(R.id.closeLyrics);
        copyright = (ImageView) findViewById(R.id.copyright);
        Lyrics_song = (TextView) findViewById(R.id.Lyrics_song);
        Lyrics_artist = (TextView) findViewById(R.id.Lyrics_artist);
        Lyrics_data = (TextView) findViewById(R.id.Lyrics_data);
        facebook = (ImageView) findViewById(R.id.facebook);
        googleplay = (ImageView) findViewById(R.id.googleplay);
        RelativeLayout_lyrics_viewer = (RelativeLayout) findViewById(R.id.RelativeLayout_lyrics_viewer);
        progressBar_lyrics = (ProgressBar) findViewById(R.id.progressBar_lyrics);
        // Published only after all views are bound, so holders of myDialog never see an instance
        // with null view fields.
        myDialog=this;
        copyright.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Toast.makeText(context, "All lyrics are property and copyright of their owners. All lyrics provided for educational purposes and personal use only.", Toast.LENGTH_LONG).show();

            }
        });

        facebook.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });

        closeLyrics.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                FloatingLyrics.this.finish();
            }
        });


        if (getIntent().hasExtra("innerOpen"))
            innerOpen=true;

        // Without a "trackName" extra, no lookup starts and the progress bar keeps spinning until
        // the user closes the screen.
        if (getIntent().hasExtra("trackName")) {
            final String TrackInfo = getIntent().getStringExtra("trackName");

            if (getIntent().hasExtra("ArtCoverUrl"))
             ArtCoverUrl = getIntent().getStringExtra("ArtCoverUrl");

            // Network calls cannot run on the main thread, so the lookup runs here, and all view
            // updates go back through runOnUiThread.
            Thread t = new Thread(new Runnable() {
                public void run() {
                    SearchForLyricsV2(TrackInfo);
                }
            });

            t.start();// only start the thread

            // A failure to split the track string only skips the two labels; the lyrics lookup
            // already started regardless.
            try {
                Lyrics_artist.setText(Database.getArtist(TrackInfo));
                Lyrics_song.setText(Database.getTitle(TrackInfo));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses LyricsText as HTML, restyles its links, and hands the result to the UI thread, which
     * hides the progress bar.
     */
    private void DialogLyrics(final String Title) {
        Spannable s = Spannable.Factory.getInstance().newSpannable(Html.fromHtml(LyricsText));
        final Spannable processedText = removeUnderlines(s);
        runOnUiThread(new Runnable() {
            public void run() {
                progressBar_lyrics.setVisibility(View.GONE);
                Lyrics_data.setText(processedText);
            }
        });
    }

    /**
     * Each URLSpan is removed and replaced, over the same start and end, by a URLSpanNoUnderline
     * with the same URL. The span array is taken before the loop, so the new spans are not visited
     * again. The passed Spannable is changed in place, and that same object is returned.
     */
    public static Spannable removeUnderlines(Spannable p_Text) {
        URLSpan[] spans = p_Text.getSpans(0, p_Text.length(), URLSpan.class);

        for (URLSpan span : spans) {
            int start = p_Text.getSpanStart(span);
            int end = p_Text.getSpanEnd(span);
            p_Text.removeSpan(span);
            span = new URLSpanNoUnderline(span.getURL());
            p_Text.setSpan(span, start, end, 0);
        }
        return p_Text;
    }

    /**
     * synchronized makes overlapping calls on the same activity run one after another, so they do
     * not interleave writes to LyricsText.
     */
    private synchronized void SearchForLyricsV2(String searchWords) {
        try {
            Log.i("SearchForLyricsV2", "SearchForLyricsV2:START");

            // Holds the current orientation so that rotating the device does not recreate the
            // activity while this thread still posts to it.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

            // A response without a "Tracks" object makes getJSONObject throw, which the generic
            // catch below turns into Error10 and finish().
            JSONObject jObju = Database.getJson("http://lyrics.example/Android_Search_For_CloudRadio.php", "search_words", searchWords, 0);
            JSONObject Tracks = jObju.getJSONObject("Tracks");
            if (Tracks != null && Tracks.toString() != "null") {
                LyricsText =Tracks.getString("lyrics");
                // Converts line-break tags to newlines and unescapes ampersands before the length
                // test.
                LyricsText = Database.br2nl(LyricsText).replace("&amp;", "&");
                
                // Texts of at most 10 characters count as missing lyrics: a 10-character result
                // gives Error11 and closes the screen, while 11 characters are shown.
                if (LyricsText.isEmpty() || LyricsText.length()<=10)
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(context, Database.Error11, Toast.LENGTH_SHORT).show();
                        FloatingLyrics.this.finish();
                    }
                });
                else
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressBar_lyrics.setVisibility(View.GONE);
                    
                            LyricsText = Database.br2nl(LyricsText).replace("&amp;", "&");
                            Lyrics_data.setText(LyricsText);
                        }
                    });

                Log.i("Tracks", "" + Tracks);

                Log.i("Lyrics", Tracks.getString("lyrics"));

            }

        } catch (IOException e) {
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(context, Database.Error10, Toast.LENGTH_SHORT).show();
                        FloatingLyrics.this.finish();
                }
            });
            e.printStackTrace();
        }
        catch (Exception e) {
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(context, Database.Error10, Toast.LENGTH_SHORT).show();
                    FloatingLyrics.this.finish();
                }
            });
            e.printStackTrace();
        }
    }

    /**
     * Loads the result page with Jsoup, sending a desktop browser user agent and a search-engine
     * referrer built from the track info. It then takes the combined inner HTML of every ".lyrics"
     * element.
     */
    private void getLyricsText(String TrackInfo, String urlFirstLyrics) {
        Log.i("LyricsLinks", "getLyricsText:START2" + " - " + TrackInfo);

        try {
            Document doc = Jsoup.connect(urlFirstLyrics)
                    .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                    .referrer("http://www.google.com/search?q=lyrics+" + TrackInfo)
                    .get();

            Log.i("LyricsLinks", "getLyricsText:html" + "-" + doc.html());
            Elements div = doc.select(".lyrics");
            LyricsText = div.html();
            
            Log.i("LyricsLinks", "getLyricsText:lyrics" + "-" + LyricsText);
            
            // Uses the same 10-character threshold as SearchForLyricsV2; here the break and entity
            // conversion happens only inside the UI runnable.
            if (LyricsText.isEmpty() || LyricsText.length()<=10 )
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(context, Database.Error11, Toast.LENGTH_SHORT).show();
                    FloatingLyrics.this.finish();
                }
            });
            else

                runOnUiThread(new Runnable() {
                    public void run() {
                        progressBar_lyrics.setVisibility(View.GONE);
                        LyricsText = Database.br2nl(LyricsText).replace("&amp;", "&");
                        Lyrics_data.setText(LyricsText);
                    }
                });

            Log.i("LyricsLinks", "getLyricsText:" + LyricsText);

        }
        catch (IOException e) {
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(context, Database.Error10, Toast.LENGTH_SHORT).show();
                    FloatingLyrics.this.finish();
                }
            });
            e.printStackTrace();
        }
        catch (Exception e) {
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(context, Database.Error10, Toast.LENGTH_SHORT).show();
                    FloatingLyrics.this.finish();
                }
            });
            e.printStackTrace();
        }
    }

    /**
     * Runs two requests on the same thread: a search page whose first "a.song_link" result is
     * followed, then getLyricsText on that page.
     */
    private synchronized void SearchForLyrics(String TrackInfo) {
        try {
            Log.i("LyricsLinks", "Lyrics:START");
            String searchWords = Database.Cleanup(TrackInfo);
            String url = "http://genius.com/search?q=" + searchWords;
            Log.i("LyricsLinks", "Lyrics:" + url);
            Document doc = Jsoup.connect(url)
                    .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                    .referrer("http://www.google.com/search?q=lyrics+" + searchWords)
                    .get();
            Elements links = doc.select("a.song_link");

            if (links.isEmpty()) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(context, Database.Error11, Toast.LENGTH_SHORT).show();
                        FloatingLyrics.this.finish();
                    }
                });

                return;
            }
            Log.i("LyricsLinks", "Lyrics:" + links.text());
            // The "abs:" prefix resolves the href against the page's URL; Jsoup returns an empty
            // string when it cannot, which leads to the Error11 branch.
            String urlFirstLyrics = links.first().attr("abs:href");
            Log.i("urlFirstLyrics", "urlFirstLyrics:" + urlFirstLyrics);
            if (!urlFirstLyrics.isEmpty()) {
                getLyricsText(TrackInfo, urlFirstLyrics);
            }
            else
            {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(context, Database.Error11, Toast.LENGTH_SHORT).show();
                        FloatingLyrics.this.finish();
                    }
                });
            }
            Log.i("LyricsLinks", "Lyrics:" + urlFirstLyrics);
        } catch (IOException e) {
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(context, Database.Error10, Toast.LENGTH_SHORT).show();
                    FloatingLyrics.this.finish();
                }
            });
            e.printStackTrace();
        }
        catch (Exception e) {
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(context, Database.Error10, Toast.LENGTH_SHORT).show();
                    FloatingLyrics.this.finish();
                }
            });
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        active = true;
    }
    @Override
    protected void onPause() {
        super.onPause();
        active = false;
    }
    @Override
    protected void onDestroy() {
        // Compares before clearing, so an older instance being destroyed after a newer one was
        // created does not null out the newer reference.
        super.onDestroy();
        active=false;
        if (myDialog == this)
            myDialog = null;
    }

    /**
     * Uploads jsonObject to the lyrics endpoint. The connection check, the maintenance check and
     * the upload all run in doInBackground, and onPostExecute adds nothing to the base behaviour.
     */
    private class SendLyricsToCloud extends AsyncTask<Void, Void, Void> {
        /**
         * Set only when the upload returned no parsable JSON.
         */
        boolean ErrorParsing = false;
        /**
         * Becomes false when the server is unreachable, in which case no upload is attempted.
         */
        boolean TestConnection = true;
        /**
         * Any non-empty maintenance text stops the task before the upload.
         */
        String Message = "";

        @Override
        protected void onPreExecute() {
            Log.i("preexecute", "WAIT.......");
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // stop early when the server is unreachable or in maintenance mode
                TestConnection = Database.IsServerAlive(Database.StationsFavouriteUrl, Database.PORT);

                if (!TestConnection)
                    return null;
                Message = Database.CheckMaintenance(Database.StationsSearch2);
                if (Message.length() > 0)
                    return null;
                jObj = Database.SendJsonObject(Database.StationsLyric, "lyric", jsonObject);
                Log.i("doInBackground--->", "" + jObj);
                if (jObj == null) {
                    Log.i("doInBackground", "" + jObj);
                    ErrorParsing = true;
                }
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }
}
