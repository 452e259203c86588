/*
 * Shows lyrics for a track whose text arrives in the "trackName" intent extra. onCreate fills
 * artist and title right away, then a background thread asks a lyrics server for JSON and posts
 * either the cleaned text or an error toast that closes the window to the UI thread. A second
 * lookup path scrapes a search page with Jsoup and then the first result's page. The static fields
 * let other code see whether a window exists and is in front. Bitmap helpers draw the logo and app
 * name over a display-sized image, and an AsyncTask posts a JSON object to a lyric endpoint after
 * server checks.
 */
package com.JaltaVik.cloudradioPro;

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

import java.io.IOException;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.URLSpanNoUnderline;

public class FloatingLyrics extends Activity {

    /**
     * Static so other classes can reach the running window and see whether it is in front:
     * myDialog is set in onCreate and cleared in onDestroy, active is true only between onResume
     * and onPause.
     */
    public static Activity myDialog;
    public static boolean active = false;
    String ArtCoverUrl;
    Context context;
    ImageView closeLyrics, facebook, copyright, googleplay;
    TextView Lyrics_song, Lyrics_artist, Lyrics_data;
    SendLyricsToCloud sendLyricsToCloud;
    ProgressBar progressBar_lyrics;
    RelativeLayout RelativeLayout_lyrics_viewer;
    JSONObject jsonObject;
    /**
     * Shared by the lookup thread and the UI runnables it posts; the runnables clean it again
     * before display.
     */
    private String LyricsText = "";
    JSONObject jObj = null;

    //hide what is not needed before share image
    private void HideMeBeforeShare() {
        googleplay.setVisibility(View.VISIBLE);
        closeLyrics.setVisibility(View.GONE);
        copyright.setVisibility(View.GONE);
    }

    //show after share
    private void ShowMeAfterShare() {
        // The badge becomes INVISIBLE rather than GONE, so it keeps its space and the layout does
        // not shift back.
        googleplay.setVisibility(View.INVISIBLE);
        closeLyrics.setVisibility(View.VISIBLE);
        copyright.setVisibility(View.VISIBLE);
    }

    /**
     * Draws onto a new ARGB bitmap the size of the display. The background is stretched to fill it
     * and the logo is scaled to 50x50 at (200, 13), so it spans x 200–250 and y 13–63. The title
     * is drawn at x 250, right where the logo ends, with baseline 60 and size 50 to match the logo
     * height.
     */
    public Bitmap AddLogoImages(Bitmap background, Bitmap foreground) {
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight();
        Bitmap cs_back = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas comboImage = new Canvas(cs_back);
        background = Bitmap.createScaledBitmap(background, width, height, true);
        foreground = Bitmap.createScaledBitmap(foreground, 50, 50, true);
        comboImage.drawBitmap(background, 0f, 0f, null);
        comboImage.drawBitmap(foreground, 200f, 13f, null);
        Typeface myTypeface = Database.GetFont(this);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(myTypeface);
        paint.setTextSize(50);
        //the logo is in the left side, the text is drawn to its right
        comboImage.drawText("Cloud Radio Pro (Record & Lyrics)", 250, 60, paint);
        return cs_back;
    }

    /**
     * Relies on the player service's static art cover being set, since createScaledBitmap cannot
     * scale a null bitmap.
     */
    private Bitmap PrepareArtCover() {
        Bitmap ArtCover = MyMediaPlayerService.ArtCover;
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
        return AddLogoImages(ArtCover, icon);
    }

    /**
     * Copies the lyrics layout's drawing cache with createBitmap so the result survives later
     * rebuilds of the cache, then adds the logo and title.
     */
    private Bitmap PreparePicForShare() {
        RelativeLayout_lyrics_viewer.getHeight();
        RelativeLayout_lyrics_viewer.getWidth();
        RelativeLayout_lyrics_viewer.setDrawingCacheEnabled(true);
        RelativeLayout_lyrics_viewer.buildDrawingCache();
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
        Bitmap bm = Bitmap.createBitmap(RelativeLayout_lyrics_viewer.getDrawingCache());
        return AddLogoImages(bm, icon);
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, which is turned into
     * false.
     */
    private boolean IsFacebookInstalled() {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo("com.facebook.katana", PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException nnfe) {
            return false;
        }
        return true;
    }

    /**
     * requestWindowFeature must come before setContentView, or the platform rejects the request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = getBaseContext();
        setContentView(R.layout.activity_floating_lyrics);
        //Layout stuff
        closeLyrics = (ImageView) findViewById(R.id.closeLyrics);
        copyright = (ImageView) findViewById(R.id.copyright);
        Lyrics_song = (TextView) findViewById(R.id.Lyrics_song);
        Lyrics_artist = (TextView) findViewById(R.id.Lyrics_artist);
        Lyrics_data = (TextView) findViewById(R.id.Lyrics_data);
        facebook = (ImageView) findViewById(R.id.facebook);
        googleplay = (ImageView) findViewById(R.id.googleplay);
        RelativeLayout_lyrics_viewer = (RelativeLayout) findViewById(R.id.RelativeLayout_lyrics_viewer);
        progressBar_lyrics = (ProgressBar) this.findViewById(R.id.progressBar_lyrics);
        // Published before any lookup starts, so other code can reach this window while lyrics
        // load.
        myDialog = this;
        copyright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "All lyrics are property and copyright of their owners. All lyrics provided for educational purposes and personal use only.", Toast.LENGTH_LONG).show();
            }
        });

        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        closeLyrics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatingLyrics.this.finish();
            }
        });
        // Without a "trackName" extra no lookup starts and the text views keep their layout
        // defaults.
        if (getIntent().hasExtra("trackName")) {
            final String TrackInfo = getIntent().getStringExtra("trackName");
            if (getIntent().hasExtra("ArtCoverUrl")) {
                ArtCoverUrl = getIntent().getStringExtra("ArtCoverUrl");
            }
            //Lookup for track
            new Thread(new Runnable() {
                public void run() {
                    SearchForLyricsV2(TrackInfo);
                }
            }).start();
            // Artist and title come from the same track string on the UI thread while the lyrics
            // request is still running.
            try {
                Lyrics_artist.setText(Database.getArtist(TrackInfo));
                Lyrics_song.setText(Database.getTitle(TrackInfo));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Swaps each URLSpan for a URLSpanNoUnderline over the same range and keeps its URL. The
     * Spannable passed in is changed in place and also returned.
     */
    public static Spannable removeUnderlines(Spannable p_Text) {
        URLSpan[] spans = p_Text.getSpans(0, p_Text.length(), URLSpan.class);
        for (URLSpan span : spans)
        {
            int start = p_Text.getSpanStart(span);
            int end = p_Text.getSpanEnd(span);
            p_Text.removeSpan(span);
            span = new URLSpanNoUnderline(span.getURL());
            p_Text.setSpan(span, start, end, 0);
        }

        return p_Text;
    }

    /**
     * Renders LyricsText as HTML, replaces link spans so they lose their underline, and posts the
     * result to the UI thread, hiding the progress bar.
     */
    private void DialogLyrics(final String Title) {
        Spannable spannedText = Spannable.Factory.getInstance().newSpannable(Html.fromHtml(LyricsText));
        final Spannable processedText = removeUnderlines(spannedText);
        runOnUiThread(new Runnable() {
            public void run() {
                progressBar_lyrics.setVisibility(View.GONE);
                Lyrics_data.setText(processedText);
            }
        });

    }

    /**
     * Synchronized so two lookups on one instance cannot interleave writes to LyricsText. Every
     * path ends with text shown or with a toast followed by finish().
     */
    private synchronized void SearchForLyricsV2(final String SongArtistText) {
        Log.i("SearchForLyricsV2", "SearchForLyricsV2:START");
        final int previousOrientation = getRequestedOrientation();
        // Locking orientation during the request keeps a rotation from recreating the activity
        // while the background thread still refers to this instance.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        try {
            JSONObject GetInfo = Database.getJson("http://songtext.example/Android_Search_For_CloudRadio.php", "search_words", SongArtistText, 0).getJSONObject("Tracks");
            if ((GetInfo != null) && (GetInfo.toString() != "null")) {
                LyricsText = (GetInfo.getString("lyrics"));
                LyricsText = Database.br2nl(LyricsText).replace("&amp;", "&");
                // Text of 10 characters or fewer counts as not found: Error11 is shown and the
                // window closes.
                if (!LyricsText.isEmpty() && LyricsText.length() > 10) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressBar_lyrics.setVisibility(View.GONE);
                            LyricsText = Database.br2nl(LyricsText).replace("&amp;", "&");
                            Lyrics_data.setText(LyricsText);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(context, Database.Error11, Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                }
                Log.i("Tracks", "" + GetInfo);
                Log.i("Lyrics", GetInfo.getString("lyrics"));
            }
        } catch (final IOException e) {
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(context, Database.Error10, Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
            e.printStackTrace();
        } catch (final Exception e) {
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(context, Database.Error10, Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
            e.printStackTrace();
        }
        // Reached after success and after both catch blocks, so the earlier orientation is always
        // restored.
        setRequestedOrientation(previousOrientation);
    }

    /**
     * Loads the page with a desktop browser user agent and a search-style referrer built from the
     * title, then takes the inner HTML of elements with class "lyrics". It applies the same rule
     * as SearchForLyricsV2: more than 10 characters are shown, otherwise Error11, and exceptions
     * give Error10.
     */
    private void getLyricsText(final String Title, String LyricsPageUrl) {
        Log.i("LyricsLinks", "getLyricsText:START2 - " + Title);
        String LyricsUrl = LyricsPageUrl;
        try {
            Document doc = Jsoup.connect(LyricsUrl)
                    .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                    .referrer("http://www.google.com/search?q=lyrics+" + Title).get();
            Log.i("LyricsLinks", "getLyricsText:html-" + doc.html());
            Elements textLyrics = doc.select(".lyrics");
            LyricsText = textLyrics.html();
            Log.i("LyricsLinks", "getLyricsText:lyrics-" + LyricsText);
            if (!LyricsText.isEmpty() && LyricsText.length() > 10) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        progressBar_lyrics.setVisibility(View.GONE);
                        LyricsText = Database.br2nl(LyricsText).replace("&amp;", "&");
                        Lyrics_data.setText(LyricsText);
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(context, Database.Error11, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }
            Log.i("LyricsLinks", "getLyricsText:" + LyricsText);
        } catch (final IOException e) {
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(context, Database.Error10, Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
            e.printStackTrace();
        } catch (final Exception e) {
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(context, Database.Error10, Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
            e.printStackTrace();
        }
    }

    /**
     * Runs Database.Cleanup on the track text, fetches the search results page and takes the first
     * "a.song_link" anchor. Its page is then loaded by getLyricsText with the uncleaned title. An
     * empty result list or empty link shows Error11 and closes.
     */
    private synchronized void SearchForLyrics(final String SongArtistText) {
        Log.i("LyricsLinks", "Lyrics:START");
        try {
            String OrignalTitle = SongArtistText;
            String searchText = Database.Cleanup(SongArtistText);
            String LyricsUrl = "http://genius.com/search?q=" + searchText;
            Log.i("LyricsLinks", "Lyrics:" + LyricsUrl);
            Elements links = Jsoup.connect(LyricsUrl)
                    .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                    .referrer("http://www.google.com/search?q=lyrics+" + searchText).get().select("a.song_link");
            if (!links.isEmpty()) {
                Log.i("LyricsLinks", "Lyrics:" + links.text());
                // The "abs:href" attribute key makes Jsoup resolve the link against the page's
                // base URI, so a relative href still yields a full URL.
                final String urlFirstLyrics = links.first().attr("abs:href");
                Log.i("urlFirstLyrics", "urlFirstLyrics:" + urlFirstLyrics);
                if (!urlFirstLyrics.isEmpty()) {
                    getLyricsText(OrignalTitle, urlFirstLyrics);
                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(context, Database.Error11, Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                }
                Log.i("LyricsLinks", "Lyrics:" + urlFirstLyrics);
            } else {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(context, Database.Error11, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }
        } catch (final IOException e) {
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(context, Database.Error10, Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
            e.printStackTrace();
        } catch (final Exception e) {
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(context, Database.Error10, Toast.LENGTH_SHORT).show();
                    finish();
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

    /**
     * The static reference is cleared only if it still points at this instance, so a newer window
     * created before this one is destroyed stays reachable.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        active = false;
        if (myDialog == this) {
            myDialog = null;
        }
    }

    //SendLyricsToCloud Async Task
    private class SendLyricsToCloud extends AsyncTask<Void, Void, Void> {
        boolean ErrorParsing = false;
        boolean TestConnection = true;
        String Message = "";

        @Override
        protected void onPreExecute() {
            Log.i("preexecute", "WAIT.......");
        }

        /**
         * First checks the server is reachable, then stops early if a maintenance message comes
         * back. Otherwise it sends jsonObject to the lyric endpoint and stores the reply in the
         * outer jObj, with a null reply setting ErrorParsing. Any exception ends the task with the
         * flags at their current values.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {
                TestConnection = Database.IsServerAlive(Database.StationsFavouriteUrl, Database.PORT);
                if (TestConnection) {
                    Message = Database.CheckMaintenance(Database.StationsSearch2);
                    if (Message.length() > 0) {
                        return null;
                    }
                    jObj = Database.SendJsonObject(Database.StationsLyric, "lyric", jsonObject);
                    Log.i("doInBackground--->", "" + jObj);
                    if (jObj == null) {
                        Log.i("doInBackground", "" + jObj);
                        ErrorParsing = true;
                        return null;
                    }
                }
            } catch (Exception ex) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }
}
