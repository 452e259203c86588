package com.JaltaVik.cloudradioPro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.SharedPreferences;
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

import org.json.JSONException;
import org.json.JSONObject;

import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.URLSpanNoUnderline;

public class LyricsViewer extends DialogFragment {	
	TextView Lyrics_artist, Lyrics_song, Lyrics_data;
	ImageView closeLyrics, copyright, facebook, googleplay;
	RelativeLayout RelativeLayout_lyrics_viewer;
	SendLyricsToCloud sendLyricsToCloud;
	/**
	 * The server reply, written by the background task.
	 */
	JSONObject jObj = null;
	/**
	 * The payload sent by the task. It must be filled in before execute() is called, because
	 * doInBackground reads it.
	 */
	JSONObject jsonObject;
	/**
	 * Stored value assumed for "isScreenEnabled" when none has been saved, which keeps the screen
	 * on.
	 */
	public static final String DefaultScreen = "1";
	
	/**
	 * Swaps each URLSpan in the text for a URLSpanNoUnderline with the same URL over the same
	 * range. The Spannable is changed in place and returned.
	 */
	public static Spannable removeUnderlines(Spannable p_Text) {
	  URLSpan[] spans = p_Text.getSpans(0, p_Text.length(), URLSpan.class);		  
	  for(URLSpan span:spans) {
	    // The range is read before removeSpan, because a span that has been removed no longer
	    // reports a position.
	    int start = p_Text.getSpanStart(span);
	    int end = p_Text.getSpanEnd(span);
	    p_Text.removeSpan(span);
	    span = new URLSpanNoUnderline(span.getURL());
	    p_Text.setSpan(span, start, end, 0);
	  }
	  return p_Text;
	}	  
	   
	/**
	 * Background upload of the lyrics payload. Its fields record whether the server answered, any
	 * maintenance message and whether the reply came back null.
	 */
	final private class SendLyricsToCloud extends AsyncTask<Void, Void, Void> {
		boolean ErrorParsing = false;
		boolean TestConnection = true;		
		String Message="";

        @Override
        protected void onPreExecute() {
    		Log.i("preexecute","WAIT.......");
        }

        @Override
        protected Void doInBackground(Void... arg0) {   
        	try {       		
        		// Nothing is sent unless the server answers on this URL and port.
        		TestConnection=Database.IsServerAlive(Database.StationsFavouriteUrl,Database.PORT);
        		if (TestConnection) {
					Message = Database.CheckMaintenance(Database.StationsSearch2);				
	                // A non-empty maintenance message skips the upload.
	                if (Message.length()>0) {
	                	return null;
	                }
	                // Sends the payload under the name "lyric" and keeps the reply in the
	                // fragment's jObj. A null reply sets ErrorParsing.
	                jObj = Database.SendJsonObject(Database.StationsLyric,"lyric",jsonObject);	                
	                Log.i("doInBackground--->",""+jObj);
	                if (jObj==null) {	                	
	                	Log.i("doInBackground",""+jObj);	                		
	                	ErrorParsing=true;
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
    }//end async task	
	   
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {		
		
		// The translucent fullscreen theme makes the dialog cover the whole screen.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// Keeps the screen on while the lyrics are shown. The close button and onDismiss may clear
		// it again.
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		jsonObject = new JSONObject();
		
		String Artist = getArguments().getString("Artist");
		String Track = getArguments().getString("Track");
		String LyricsText = getArguments().getString("LyricsText");	
		String ArtCoverUrl = "";
		// ArtCoverUrl defaults to "" when the argument is missing.
		if (getArguments().getString("ArtCoverUrl")!=null) {
			ArtCoverUrl = getArguments().getString("ArtCoverUrl");
		}
		try {
			jsonObject.put("Artist", Artist);
			jsonObject.put("Track", Track);
			jsonObject.put("LyricsText", LyricsText);
			jsonObject.put("ArtCoverUrl", ArtCoverUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The upload starts before the view is built and runs alongside the rest of the setup.
		sendLyricsToCloud = new SendLyricsToCloud();
		sendLyricsToCloud.execute();
		
		View view = inflater.inflate(R.layout.fragment_lyrics_viewer,null);
		Lyrics_artist = (TextView) view.findViewById(R.id.Lyrics_artist);
		Lyrics_song = (TextView) view.findViewById(R.id.Lyrics_song);
		Lyrics_data = (TextView) view.findViewById(R.id.Lyrics_data);
		closeLyrics = (ImageView) view.findViewById(R.id.closeLyrics);
		copyright = (ImageView) view.findViewById(R.id.copyright);
		facebook = (ImageView) view.findViewById(R.id.facebook);
		googleplay = (ImageView) view.findViewById(R.id.googleplay);
		RelativeLayout_lyrics_viewer = (RelativeLayout) view.findViewById(R.id.RelativeLayout_lyrics_viewer);		
				
		builder.setView(view);	
		Lyrics_artist.setText(Artist);
		Lyrics_song.setText(Track);		
		// Html.fromHtml parses the markup, and the result is wrapped in a mutable Spannable so
		// that removeUnderlines can replace its spans.
		Spannable spannedText = Spannable.Factory.getInstance().newSpannable(Html.fromHtml(LyricsText));
		// Strip the underline from each link span
		removeUnderlines(spannedText);
		Lyrics_data.setText(LyricsText);
		
		// Declared final so that the close listener below can dismiss it.
		final Dialog dialog = builder.create();
				
		facebook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}			
		});
		
		closeLyrics.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// LoadScreenSetting() returns false only when the stored setting is "0", so the
				// keep-on flag is cleared only in that case.
				if (!LoadScreenSetting()) {
		    	    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
    			if(dialog != null) {
    				dialog.dismiss();
    			}				
			}
		});
		
		copyright.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Toast.makeText(getActivity().getBaseContext(), 
						"All lyrics are property and copyright of their owners. All lyrics provided for educational purposes and personal use only.", 
						Toast.LENGTH_LONG).show();
			}
		});
		
		// Retaining the instance, together with onDestroyView, keeps the dialog open across
		// configuration changes.
		setRetainInstance(true);
		return dialog;
	}
	
	private void HideMeBeforeShare() {
		googleplay.setVisibility(View.VISIBLE);
		closeLyrics.setVisibility(View.GONE);
		copyright.setVisibility(View.GONE);
	}

	private void ShowMeAfterShare() {
		// INVISIBLE keeps the badge's space in the layout, so the layout does not reflow after
		// sharing.
		googleplay.setVisibility(View.INVISIBLE);
		closeLyrics.setVisibility(View.VISIBLE);
		copyright.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds a bitmap the size of the display. The background is stretched to fill it, a 50x50
	 * copy of the foreground is drawn at (200, 13), and white 50 px title text is drawn with its
	 * baseline at (250, 60).
	 */
	public Bitmap AddLogoImages(Bitmap background, Bitmap foreground) {
		int cs_w = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		int cs_h = getActivity().getWindowManager().getDefaultDisplay().getHeight();		
		Bitmap cs_back = Bitmap.createBitmap(cs_w, cs_h,Bitmap.Config.ARGB_8888);
		Canvas comboImage = new Canvas(cs_back);
		// The background is stretched without keeping its aspect ratio; for example, a 500x500
		// cover becomes 1080x1920 on a display of that size.
		Bitmap bg = Bitmap.createScaledBitmap(background, cs_w,cs_h, true);
		Bitmap fg = Bitmap.createScaledBitmap(foreground, 50,50, true);
		comboImage.drawBitmap(bg, 0, 0, null);
		comboImage.drawBitmap(fg, 200, 13, null);	
		Typeface bold = Database.GetFont(getActivity());
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);
		paint.setTypeface(bold);					  
		paint.setTextSize(50);    	    
		comboImage.drawText("Cloud Radio Pro (Record & Lyrics)",250,60,paint);
		return cs_back;
	}

	/**
	 * Uses the cover bitmap held in a static field of the player service as the background.
	 */
	private Bitmap PrepareArtCover() {
		Bitmap ArtCover = MyMediaPlayerService.ArtCover;	
		Bitmap icon = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.logo);
		return AddLogoImages(ArtCover,icon);             
	}
	
	private Bitmap PreparePicForShare() {
		int h = RelativeLayout_lyrics_viewer.getHeight();
		int w = RelativeLayout_lyrics_viewer.getWidth();
		// The drawing cache must be enabled and built before getDrawingCache() returns the
		// layout's current pixels; the result is then copied into a new bitmap.
		RelativeLayout_lyrics_viewer.setDrawingCacheEnabled(true);
		RelativeLayout_lyrics_viewer.buildDrawingCache();		
		Bitmap litho0 = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.logo);
		Bitmap bm = Bitmap.createBitmap(RelativeLayout_lyrics_viewer.getDrawingCache());
		return AddLogoImages(bm,litho0);
	}
	
	/**
	 * Returns true only when the package manager finds the named package; NameNotFoundException
	 * leaves it false.
	 */
	private boolean IsFacebookInstalled() {
		PackageManager pm = getActivity().getPackageManager();
		boolean isInstalled = false;
		try {
		   pm.getPackageInfo("com.facebook.katana", PackageManager.GET_META_DATA);
		   isInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return isInstalled;
	}

	@Override
    public void onDismiss(DialogInterface dialog) {
	    // Applies the same rule as the close button, so a dismissal by any route clears the
	    // keep-on flag unless the setting keeps it.
	    if (!LoadScreenSetting()) {
	    	getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    }
        super.onDismiss(dialog);
    }	

	@Override
	public void onDestroyView() {
	    Dialog dialog = getDialog();
	    // Keep a retained dialog from being dismissed when the view is destroyed
	    if (dialog != null && getRetainInstance()) {
	      dialog.setDismissMessage(null);
	    }
	    super.onDestroyView();
	}
	
	/**
	 * Returns false only when "isScreenEnabled" is stored as "0". Any other value, including the
	 * default "1" used when nothing is stored, returns true.
	 */
	private boolean LoadScreenSetting() {		
		SharedPreferences Screen_Setting = getActivity().getSharedPreferences("Screen_Setting", 0);
		String ScreenTag = Screen_Setting.getString("isScreenEnabled", DefaultScreen);
		Log.i("GetScreenTag",ScreenTag);
		if (ScreenTag.equals("0")) {
			return false;
		} else {
			return true;
		}				
	}	
}
