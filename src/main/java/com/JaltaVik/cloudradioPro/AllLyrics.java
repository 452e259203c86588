/*
 * Holds the dialog and cancellation plumbing for fetching a single lyric from the chartlyrics
 * GetLyric endpoint and handing it to Fulllyric. Two volatile flags connect the UI thread with
 * worker threads. The Cancel buttons of the two progress dialogs set them, and the worker polls
 * them through Cancelling and Cancelling2. Those methods clear the flag, toast Database.Error08
 * and report the cancel once. GetLyric calls Cancelling2 between each network, parse and launch
 * step, so a cancel stops the flow at the next step.
 */
package com.JaltaVik.cloudradioPro;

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

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import com.JaltaVik.cloudradioPro.util.Database;

public class AllLyrics extends BaseActivity implements
		AdapterView.OnItemClickListener {

	Context context; 
	List<Lyrics> Lyrics;
	List<LyricsV2> ResultLyrics = new ArrayList<LyricsV2>(); 
	ProgressDialog dialog;
	TextView textView_track;
	ListView listView_all_lyrics;
	String TrackInfo;
	OneLyric oneLyric = null;

	/**
	 * Empty: a tap on a list row does nothing in this activity.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		context = this;
	}
	
	/**
	 * Set on the UI thread by the dialog buttons and read on worker threads, hence volatile;
	 * Cancelled belongs to the search dialog, Cancelled2 to the download dialog.
	 */
	volatile boolean Cancelled = false;
	volatile boolean Cancelled2 = false;
	Thread GetLyric = null;
	
	/**
	 * Reconfigures the shared dialog for one download. Its Cancel only raises Cancelled2 and
	 * closes the dialog, leaving the activity open so another result can be picked.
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
	 * Cancel here ends the whole screen: it raises Cancelled and calls finish() at once, so a
	 * later Cancelling() call mostly adds the toast and a second finish().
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
	 * Consumes the flag: it is reset to false before returning true, so one button press is
	 * reported to one check and later checks return false.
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

	
	 /**
	  * Fixed 5000 ms pause between retries; an interrupt is logged and cuts the pause short, but
	  * it does not cancel the retry loop.
	  */
	 private void Sleep()
	 {
		 try {
			  Thread.sleep(5000);
			 } catch (InterruptedException e) { 
				 e.printStackTrace();
			}
	 }
	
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
	 * synchronized on the activity, so two calls run one after another. Example: if the first
	 * fetch returns "-1", the loop below sleeps 5 s and refetches up to five times, about 25 s of
	 * sleeping at worst, and returns early if a cancel is seen.
	 */
	public synchronized void GetLyric(final String lyricId,final String lyricCheckSum) {
		if (!Cancelling2()) {
		final String LyricUrl = "http://api.chartlyrics.com/apiv1.asmx/GetLyric?lyricId="
				+ lyricId + "&lyricCheckSum=" + lyricCheckSum;
		 int Counter = 0;
		Log.e("GetLyric", "LYRIC : " + LyricUrl);
		 
		
		try {
		 String fXmlFile = Database.LyricsFileParser(LyricUrl);
		 
		if (!Cancelling2()) { 
			// Retry up to 5 times while the download failed or came back empty
			while (Counter < 5 && ("-1".equals(fXmlFile) || "".equals(fXmlFile)))
		   {  
			 Counter++;
			  Sleep();
			 Log.e("GetLyric", "Retrying");
			 // Retries go through LyricsFileParser2, while the first attempt used
			 // LyricsFileParser.
			 fXmlFile = Database.LyricsFileParser2(LyricUrl);
			 if (Cancelling2())
				 return;
		     }
		    
		     if (!Cancelling2())
			  {
				  Document doc = Database.loadXMLFromString(fXmlFile); 
				if (!Cancelling2()) {
					NodeList nLyricSong = doc
							.getElementsByTagName("LyricSong");
					// NodeList.item(0) is null when the tag is absent, so getTextContent throws
					// and the catch below shows Database.Error20; the same holds for the three
					// lookups after it.
					String LyricSong = nLyricSong.item(0).getTextContent();

					NodeList nLyricArtist = doc
							.getElementsByTagName("LyricArtist");
					String LyricArtist = nLyricArtist.item(0).getTextContent();
					NodeList nLyricCovertArtUrl = doc
							.getElementsByTagName("LyricCovertArtUrl");
					String LyricCovertArtUrl = nLyricCovertArtUrl.item(0)
							.getTextContent();
					NodeList nLyric = doc.getElementsByTagName("Lyric");
					String Lyric = nLyric.item(0).getTextContent();
					if (!Cancelling2()) {
						// Only the four values read above from the response feed the intent built
						// next.
						oneLyric = new OneLyric(null, null, null,
								LyricSong, LyricArtist,null,
								LyricCovertArtUrl, Lyric);

						Log.e("GetLyric", Lyric);
                        

						Log.e("GetLyric", "CLCKED");
						if (!Cancelling2()) {

							// Fulllyric receives the lyric as four string extras under these keys,
							// so a renamed key here must match where Fulllyric reads it.
							Intent LyricIntent = new Intent(context,
									Fulllyric.class);
							LyricIntent.putExtra("LyricSong",
									oneLyric.LyricSong);
							LyricIntent.putExtra("LyricArtist",
									oneLyric.LyricArtist);
							LyricIntent.putExtra("LyricCovertArtUrl",
									oneLyric.LyricCovertArtUrl);
							LyricIntent.putExtra("Lyric", oneLyric.Lyric);
							startActivity(LyricIntent);
				            }
						else
							return;
			        }	
					else
						    return;  
					  }
					else
						return;  
			    }
			 else
				 return; 
		}
		 else
			 return;
			} catch (Exception e) {  
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try {
						Toast.makeText(context,
								Database.Error20,
								Toast.LENGTH_SHORT).show();
					} catch (Exception e) {

					}
				}
			});
		}

		// Reached after a launch or after the catch. The early returns on a cancel skip it, but in
		// those cases the dialog's own Cancel button already closed it.
		if (dialog != null) {
			dialog.dismiss();
		}
	}
	}

}
