/*
 * Lists lyric search results for a track and shows the chosen lyric in a LyricsViewer dialog.
 * onCreate reads TrackInfo and ArtCoverUrl from the intent and starts a thread. That thread cleans
 * the track name, scrapes the genius.com search page with Jsoup into ResultLyrics, and hands the
 * list to a SingleLyric adapter on the UI thread. Tapping a row starts a second thread that
 * scrapes that result's page for its .lyrics block and opens the viewer. The shared ProgressDialog
 * and the volatile Cancelled and Cancelled2 flags connect the UI and worker threads: Cancelled
 * aborts the search, and Cancelled2 aborts a single download.
 */
package com.JaltaVik.cloudradioPro;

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

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.adapters.SingleLyric;

public class AllLyricsV2 extends BaseActivity implements
		AdapterView.OnItemClickListener {

	Context context; 
	List<LyricsV2> Lyrics;
	List<LyricsV2> ResultLyrics = new ArrayList<LyricsV2>(); 
	ProgressDialog dialog;
	TextView textView_track;
	ListView listView_all_lyrics;
	String TrackInfo,ArtCoverUrl;
	OneLyric oneLyric = null;

	/**
	 * Shows the download dialog, then runs the fetch off the UI thread because Jsoup blocks on the
	 * network. Example: artist "A" and song "B" give the referrer part "A+B" and the viewer title
	 * "A - B".
	 */
	@Override					
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
		DownloadingLyric();
		final LyricsV2 lyrics = ResultLyrics.get(position);
		// Only warns. The running thread is not stopped, and this pick is ignored.
		if(GetLyric != null && GetLyric.isAlive()) {
			   Toast.makeText(context, "Please wait while stopping the current lyric's thread", Toast.LENGTH_LONG).show(); 
			   return;
		}
		// Cleared so that a cancel pressed during an earlier download does not abort this one at
		// its first check.
		Cancelled2 = false;
		GetLyric = new Thread(new Runnable() {
		    @Override
		    public void run() { 
		    getLyricsText(lyrics.LyricUrl, lyrics.Artist + "+" + lyrics.Song,lyrics.Artist + " - " + lyrics.Song);
		    // Closes the dialog whether the fetch showed lyrics, found none or was cancelled.
		    if (dialog != null) {
				dialog.dismiss();
			}
		 }

		});
		if(GetLyric != null && !GetLyric.isAlive())
		GetLyric.start();
		 
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		
		context = this;
		// The screen content is inflated into the Container view and the footer is hidden, so both
		// ids must already be present in this activity's window.
		LinearLayout item = (LinearLayout) findViewById(R.id.Container);
        LinearLayout footerLinearLayout = (LinearLayout) findViewById(R.id.footerLinearLayout);
        footerLinearLayout.setVisibility(View.GONE);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService( LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_all_lyrics,item);     
        Lyrics = new ArrayList<LyricsV2>();
		listView_all_lyrics = (ListView) view
				.findViewById(R.id.listView_all_lyrics);
		textView_track = (TextView) view
				.findViewById(R.id.textView_track);
		context = this;
		// One dialog instance is reused: StartindDialog and DownloadingLyric each reset its title,
		// message and Cancel button before showing it.
		dialog = new ProgressDialog(context,R.style.DialogBoxStyle); 
		TrackInfo = getIntent().getExtras().getString("TrackInfo"); 
		ArtCoverUrl = getIntent().getExtras().getString("ArtCoverUrl"); 
		textView_track.setText(TrackInfo);
		listView_all_lyrics.setOnItemClickListener(this);
		StartindDialog(); 
		// The search runs on a worker thread; any exception that escapes it closes the dialog and
		// the activity.
		Thread mThread = (new Thread(new Runnable() { 
			@Override
			public void run() {
				try { 
					Lyrics.clear();
					// TrackInfo is overwritten with the cleaned name, so later download dialog
					// titles show the cleaned text, not the original.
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
		}));
		mThread.start();
	}
	
	/**
	 * volatile because the dialog buttons write these on the UI thread while the worker threads
	 * read them.
	 */
	volatile boolean Cancelled = false;
	volatile boolean Cancelled2 = false;
	Thread GetLyric = null;
	
	/**
	 * Download dialog: its Cancel only raises Cancelled2, so the result list stays open for
	 * another pick.
	 */
	private void DownloadingLyric(){
		dialog
		.setTitle(getResources().getString(R.string.AllLyrics_downloading_lyrics) + " "
				+ TrackInfo);
		dialog.setMessage(getResources().getString(R.string.AllLyrics_Searching_Wait));
		dialog.setProgressStyle(0); // 0 = ProgressDialog.STYLE_SPINNER
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.btnCancel),
				new DialogInterface.OnClickListener() { 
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
	 * Search dialog: its Cancel raises Cancelled and finishes the activity immediately.
	 */
	private void StartindDialog() {
		dialog
				.setTitle(getResources().getString(R.string.AllLyrics_Searching_lyrics) + TrackInfo);
		dialog.setMessage(getResources().getString(R.string.AllLyrics_Searching_Wait));
		dialog.setProgressStyle(0); // 0 = ProgressDialog.STYLE_SPINNER
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.AllLyrics_Searching_Cancel),
				new DialogInterface.OnClickListener() {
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
	 * Consumes the search flag, toasts Error08 and finishes; each press is reported to one check
	 * only.
	 */
	private boolean Cancelling() {
		boolean isCanceled = false;
		if (Cancelled) {
			Log.e("Block cancelled TRUE", "Cancled");
			isCanceled = true;
			Cancelled = false;
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(context,
							Database.Error08,
							Toast.LENGTH_SHORT).show();
				}
			});
			finish(); 

		} else {
			isCanceled = false;
		} 
		return isCanceled;
	}

	
	 private void Sleep()
	 {
		 try {
			  Thread.sleep(5000);
			 } catch (InterruptedException e) { 
				 e.printStackTrace();
			}
	 }
	
	 /**
	  * Consumes the download flag and toasts Error08 without closing the activity, so the list
	  * remains usable.
	  */
	 private boolean Cancelling2() {
			boolean isCanceled = false;
			if (Cancelled2) {
				Log.e("Block cancelled TRUE", "Cancled");
				isCanceled = true;
				Cancelled2 = false;
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(context,
								Database.Error08,
								Toast.LENGTH_SHORT).show();
					}
				});

			} else {
				isCanceled = false;
			} 
			return isCanceled;
		}
	 
	 /**
	  * Remembers the last viewer so that another pick while it is on screen does not stack a
	  * second dialog.
	  */
	 LyricsViewer lyricsViewer = null;
	 
		/**
		 * Skipped while the previous viewer is still visible. An
		 * IOException from getArtist/getTitle leaves the bundle partly filled, and the dialog
		 * still shows.
		 */
		private void DialogLyrics(String LyricsText, String Title) {
	         
			try {
				fragmentManager = getFragmentManager();
			if(lyricsViewer == null || !lyricsViewer.isVisible())
			{
				lyricsViewer =  new LyricsViewer();
				Bundle Data2Dialog = new Bundle();
			try {
				// Title is the "artist - song" string from onItemClick; Artist and Track are both
				// derived from that one string by Database helpers.
				Data2Dialog.putString("Artist",Database.getArtist(Title));
				Data2Dialog.putString("Track",Database.getTitle(Title));
				Data2Dialog.putString("LyricsText",LyricsText);
				Data2Dialog.putString("ArtCoverUrl",ArtCoverUrl);
			} catch (IOException e1) {
				e1.printStackTrace();
			}  
			lyricsViewer.setArguments(Data2Dialog);
			
				lyricsViewer.show(fragmentManager, "Arist Info");

			}
			}
			catch (Exception Ex) {
				Ex.printStackTrace();
			}
			}

	 
	 /**
	  * Fetches the result page with the same desktop user agent as the search and a search-engine
	  * referrer built from Title, then takes the inner HTML of every .lyrics element. Text is
	  * shown only when it is non-empty and no download cancel is pending. An empty page shows
	  * nothing, and the caller then just closes the dialog.
	  */
	 private void getLyricsText(String LyricsPageUrl,String Title,final String FullTrack) {

			Log.i("LyricsLinks", "getLyricsText:START");
			
			String LyricsUrl = LyricsPageUrl;
			
			Document doc = null;
			try {
				
				doc = Jsoup
						.connect(LyricsUrl)
						.userAgent(
								"Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
						.referrer("http://www.google.com/search?q=lyrics+" + Title)
						.get();
				
				Log.i("LyricsLinks", "getLyricsText:" + doc.html());
						
				Elements textLyrics = doc.select(".lyrics");
				
				// Elements.html() joins the inner HTML of all matches with newlines; it is "" when
				// no .lyrics element exists.
				final String LyricsText = textLyrics.html();

				if(!Cancelling2() && !LyricsText.isEmpty())
				{
					// Database.br2nl, then the &amp; replacement, prepare the markup as viewer
					// text.
					DialogLyrics(Database.br2nl(LyricsText).replace("&amp;", "&"),FullTrack);
				}

				Log.i("LyricsLinks", "getLyricsText:" + LyricsText);
			} catch (IOException e) { 
				// A network failure ends the activity, not just this download, after toasting
				// Error10.
				if (dialog != null) {
					dialog.dismiss();
				}
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(context,
								Database.Error10,
								Toast.LENGTH_SHORT).show();
					}
				});
				finish(); 
				e.printStackTrace();

			} catch (Exception e) { 
				if (dialog != null) {
					dialog.dismiss();
				}
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(context,
								Database.Error10,
								Toast.LENGTH_SHORT).show();
					}
				});
				finish(); 
				e.printStackTrace();
			}

		}
	
	/**
	 * synchronized on the activity. Each .search_result block becomes one LyricsV2 holding artist,
	 * title and link; abs:href makes Jsoup resolve a relative link against the page URL and gives
	 * "" when no a.song_link is found.
	 */
	private synchronized void SearchForLyricsAllResults(String SongArtistText) {
		Log.i("LyricsLinks", "Lyrics:START:" + SongArtistText);
		
		Elements Info;
		String InfoTrack_title;
		String InfoTrack_artist;
 
		try {
			String Query =  Database.Cleanup(SongArtistText);
			String LyricsUrl = "http://genius.com/search?q=" + Query;
			
			Log.i("LyricsLinks", "Lyrics:" + LyricsUrl);
			Document doc = Jsoup.connect(LyricsUrl).userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6").referrer("http://www.google.com/search?q=lyrics+"+ Query).get();
			Info = doc.select(".search_result");

			for (Element InfoTrack : Info) {
				InfoTrack_title = InfoTrack.select(".song_title").text();
				InfoTrack_artist = InfoTrack.select(".artist_name").text();
				String urlLyric = InfoTrack.select("a.song_link").attr("abs:href");
				LyricsV2 lyrics = new LyricsV2(InfoTrack_artist, InfoTrack_title, urlLyric);
				ResultLyrics.add(lyrics);
				
				Log.i("InfoTrack_title", "Lyrics:" + InfoTrack_title + " | " + InfoTrack_artist + " | "  + urlLyric);
			}
			 
			// With no results the activity is finished, but finish() only schedules closing, so
			// the cancel check and adapter step below still run on the empty list.
			if (ResultLyrics.size() == 0) { 
				if (dialog != null) {
					dialog.dismiss();
				}
				runOnUiThread(new Runnable() {

					@Override
					public void run() { 
						Toast.makeText(context,
								Database.Error11,
								Toast.LENGTH_SHORT).show();
					}
				});
				finish(); 
			}
			// A pending search cancel stops here before the adapter is set; Cancelling also toasts
			// and finishes.
			if (!Cancelling()) {

				Log.e("SingleLyri", "Running");
				if (dialog != null) {
					dialog.dismiss();
				}

				// The adapter must be set on the UI thread. ResultLyrics is filled before this
				// runnable is posted, and onItemClick indexes the same list by row position.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							listView_all_lyrics.setAdapter(new SingleLyric(
									context, ResultLyrics));

						} catch (Exception e) {

						}
					}
				});

			}
		} catch (IOException e) {  
			// Network errors and any other exception are handled the same way: toast Error10 and
			// close the screen.
			if (dialog != null) {
				dialog.dismiss();
			}
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(context,
							Database.Error10,
							Toast.LENGTH_SHORT).show();
				}
			});
			finish(); 
			e.printStackTrace();

		} catch (Exception e) {  
			if (dialog != null) {
				dialog.dismiss();
			}
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(context,
							Database.Error10,
							Toast.LENGTH_SHORT).show();
				}
			});
			finish(); 
			e.printStackTrace();
		}
	}

}
