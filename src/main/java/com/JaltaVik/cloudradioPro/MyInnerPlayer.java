/*
 * Full-screen player for local audio files. It drives MyInnerPlayerService through intents and its
 * static fields (mp, IsPLaying, IsPaused, FilePlayingComplete, CurrentSongPath, ArtCover), and
 * redraws itself from broadcasts with action "MyInnerPlayer". Those broadcasts carry position and
 * duration as millisecond strings, which are turned into whole seconds for the labels and the seek
 * bar. Next and previous look up the neighbouring entry of the in-memory playlist held by
 * TabStationsActivity. The receiver is registered in onResume and unregistered in onPause. The
 * repeat mode is stored in preferences and cycles through three values.
 */
package com.JaltaVik.cloudradioPro;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.Activities.MyPlayList;
import com.JaltaVik.cloudradioPro.data.MyPlayListClass;
import androidx.core.content.ContextCompat;

public class MyInnerPlayer extends BaseActivity{
	Context context;
	ImageView btn_close;
	MyPlayerReceiver myPlayerReceiver;
	TextView TextView_currentPosition,TextView_TitleSong,TextView_album,TextView_artist,TextViewDuration;
	SeekBar SeekBar_playing;
	ImageView imgView_CoverAlbum,btnForward,btnBackward,btnPlay,imgView_show_list,ImageView_repeat;
	LinearLayout LinearLayoutPlayerBackground;
	RelativeLayout RelativeLayout_artcover;
	private AudioManager am;
	SeekBar SeekBar_volume;
	/**
	 * Track length in whole seconds, set by TotalTime() from the duration broadcast and used for
	 * both seeking and progress; it stays 0 until the first duration arrives.
	 */
	int TotalTime;
	ObjectAnimator anim_flipping;
	/**
	 * Path of the track this screen last asked the service to play; sent again when play is
	 * pressed after a track has completed.
	 */
	public static String MyAudioFilePath;
	/**
	 * Set to true in onResume and on every play or pause click.
	 */
	public static boolean Restored=false;

	/**
	 * Repeat mode used when none is stored; 0 shows the repeat-off icon in LoadRepeatPic.
	 */
	public static final String DEFAULT_REPEAT = "0";
	ProgressDialog dialog;
	Thread threadBlur=null;
	Animation animation;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
	// The title feature must be requested before setContentView, and the full-screen flag hides
	// the status bar.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	WindowManager.LayoutParams.FLAG_FULLSCREEN);

	super.onCreate(savedInstanceState);

	setContentView(R.layout.fragment_my_inner_player);
	context=this;
	// One dialog instance, configured and shown again by StartUpDialog for each track change.
	dialog = new ProgressDialog(context,R.style.DialogBoxStyle);
	TextView_currentPosition=(TextView)findViewById(R.id.TextView_currentPosition);
	TextView_TitleSong=(TextView)findViewById(R.id.TextView_TitleSong);
	TextView_artist=(TextView)findViewById(R.id.TextView_artist);
	TextView_album=(TextView)findViewById(R.id.TextView_album);
	TextViewDuration=(TextView)findViewById(R.id.TextViewDuration);
	SeekBar_playing=(SeekBar)findViewById(R.id.SeekBar_playing);
	btnPlay=(ImageView)findViewById(R.id.btnPlay);	
	btnForward=(ImageView)findViewById(R.id.btnForward);
	btnBackward=(ImageView)findViewById(R.id.btnBackward);
	imgView_show_list=(ImageView)findViewById(R.id.imgView_show_list);
	imgView_CoverAlbum=(ImageView)findViewById(R.id.imgView_CoverAlbum);
	ImageView_repeat=(ImageView)findViewById(R.id.ImageView_repeat);
	btn_close=(ImageView)findViewById(R.id.btn_close);
	LinearLayoutPlayerBackground=(LinearLayout)findViewById(R.id.LinearLayoutPlayerBackground);
	RelativeLayout_artcover=(RelativeLayout)findViewById(R.id.RelativeLayout_artcover);
	SeekBar_volume=(SeekBar)findViewById(R.id.SeekBar_volume);
	// Provisional icon; the last step of onCreate replaces it to match the service's paused state.
	btnPlay.setImageResource(R.drawable.btn_pause);
	am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	
	// The stored mode is a string; Integer.valueOf throws if it is not numeric.
	LoadRepeatPic(Integer.valueOf(LoadRepeatSetting()));
	
	// Aligns the volume slider with the current system music volume before any touch.
	getCurrentVolume();

	btn_close.setOnClickListener(new View.OnClickListener() {
    @Override
	public void onClick(View v) {
    finish();
	}
	});	


	SeekBar_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	// The 0–100 slider maps onto the stream's steps only when the touch is released. For example,
	// progress 50 with max 15 gives 7.5, which the cast truncates to 7.
	int MaxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	float DefaultV = (float) (((double)seekBar.getProgress()/100)*MaxVolume);
	
	Log.i("volume" , ""+seekBar.getProgress()+" "+DefaultV+" "+MaxVolume);
	
	am.setStreamVolume(AudioManager.STREAM_MUSIC, 
	(int)DefaultV, 0 /* flags */);
	
	
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {	

	}
	});
	ImageView_repeat.setOnClickListener(new View.OnClickListener() {
    @Override
	public void onClick(View v) {
    	int RepeatValue = Integer.valueOf(LoadRepeatSetting()) ;
    	// Cycles 0 (off) → 1 (all) → 2 (one) → 0.
    	RepeatValue = (RepeatValue+1) % 3;
    	LoadRepeatPic(RepeatValue);
    	SaveRepeatMode(""+RepeatValue);
    	Log.i("RepeatValue",""+RepeatValue);
    }
	});
	imgView_show_list.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, MyPlayList.class);
			startActivity(intent);
		}
		});
	btnForward.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		try
		{
			// Position of the current track in the shared playlist, plus one. Failures here, or on
			// an end-of-list lookup, are swallowed by the catch at the end.
			int CurrentFilePosInPlayList = Database.GetIndexFilePlayListMemory(context, TabStationsActivity.myPlayListClassList, MyInnerPlayerService.CurrentSongPath);
			CurrentFilePosInPlayList++;
			MyPlayListClass NextPlayingFile = Database.GetFileByIndex(context, TabStationsActivity.myPlayListClassList, CurrentFilePosInPlayList);
			// A missing file shows a toast and leaves current playback untouched.
			File mfile = new File(NextPlayingFile.path);
            if(!mfile.exists())
            {
            Toast.makeText(context,R.string.file_not_found, Toast.LENGTH_SHORT).show();
            return;
            }
		
			if(NextPlayingFile!=null)
			{
				// The spinner stays up until the service broadcasts loading "1" or "2".
				StartUpDialog();			
				// Shows the default background and cover until the new track's art is broadcast.
				InitValue();
				MyAudioFilePath = NextPlayingFile.path;
				// When the service is idle a plain start is enough. Otherwise the current player
				// is stopped and both flags cleared first, so the service sees an idle state for
				// the new path.
				if((!MyInnerPlayerService.IsPLaying)&&(!MyInnerPlayerService.IsPaused))
				{
				Intent i = new Intent(context, MyInnerPlayerService.class);
				i.putExtra("MyAudioFilePath", NextPlayingFile.path);
				context.startService(i);
				}
				else {
				MyInnerPlayerService.mp.stop();
				MyInnerPlayerService.IsPLaying=false;
				MyInnerPlayerService.IsPaused=false;
				Intent in = new Intent(context, MyInnerPlayerService.class);
				in.putExtra("MyAudioFilePath", NextPlayingFile.path);
				context.startService(in);
				}
			}
		}
		catch (Exception e) {
			
		}
		}
		});
	btnBackward.setOnClickListener(new View.OnClickListener() {
	@Override
	public void onClick(View v) {
	try
		{
			int CurrentFilePosInPlayList = Database.GetIndexFilePlayListMemory(context, TabStationsActivity.myPlayListClassList, MyInnerPlayerService.CurrentSongPath);
			// Same flow as forward, stepping one entry back in the playlist.
			CurrentFilePosInPlayList--;
			MyPlayListClass PredPlayingFile = Database.GetFileByIndex(context, TabStationsActivity.myPlayListClassList, CurrentFilePosInPlayList);
			File mfile = new File(PredPlayingFile.path);
            if(!mfile.exists())
            {
            Toast.makeText(context,R.string.file_not_found, Toast.LENGTH_SHORT).show();
            return;
            }
			if(PredPlayingFile!=null)
			{
			StartUpDialog();			
			InitValue();
			MyAudioFilePath = PredPlayingFile.path;
			if((!MyInnerPlayerService.IsPLaying)&&(!MyInnerPlayerService.IsPaused))
			{				
				Intent i = new Intent(context, MyInnerPlayerService.class);
				i.putExtra("MyAudioFilePath", PredPlayingFile.path);
				context.startService(i);
			}
			else {
				MyInnerPlayerService.mp.stop();
				MyInnerPlayerService.IsPLaying=false;
				MyInnerPlayerService.IsPaused=false;
				Intent in = new Intent(context, MyInnerPlayerService.class);
				in.putExtra("MyAudioFilePath", PredPlayingFile.path);
				context.startService(in);
			}
			}
		}
		catch (Exception e) {
			
		}
		
	}
	});

	// When opened with a "file" extra, playback of that file starts at once.
	if(getIntent().hasExtra("file"))
	{
		MyAudioFilePath = getIntent().getExtras().getString("file");
		
		Intent i = new Intent(context, MyInnerPlayerService.class);
		i.putExtra("MyAudioFilePath", MyAudioFilePath);
		context.startService(i);				
	}	
							
	SeekBar_playing.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
    @Override
	public void onStopTrackingTouch(SeekBar seekBar) {
    // TotalTime is in seconds, the player seeks in milliseconds
    float MoveTo	= ((seekBar.getProgress()/100.0f)*TotalTime);
    // The seconds value is truncated before scaling. For example, progress 25 of a 200 s track
    // gives 50.0, which becomes 50000 ms.
    int SeekTo		= ((int)MoveTo)*1000;

	MyInnerPlayerService.mp.seekTo(SeekTo);
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {	}
	});
		
	btnPlay.setOnClickListener(new View.OnClickListener() {
	@Override
	public void onClick(View v) {
	Log.i("PLAY_PAUSE",""+MyInnerPlayerService.IsPLaying+" "+MyInnerPlayerService.IsPaused);	
	
	// Only an active, unpaused track is paused; every other state resumes or restarts.
	if((MyInnerPlayerService.IsPLaying)&&(!MyInnerPlayerService.IsPaused))
	{
		btnPlay.setImageResource(R.drawable.btn_play);
		MyInnerPlayerService.mp.pause();
		MyInnerPlayerService.IsPaused=true;
		Restored = true;
				
	}
	else {
		btnPlay.setImageResource(R.drawable.btn_pause);
		Restored = true;
		// "2" is treated here as a finished track, and the player is not just resumed. The service
		// is started again with the last path to replay it.
		if(MyInnerPlayerService.FilePlayingComplete.equals("2"))
		{
		Intent i = new Intent(context, MyInnerPlayerService.class);
		i.putExtra("MyAudioFilePath", MyAudioFilePath);
		context.startService(i);

		}
		else {
		MyInnerPlayerService.mp.start();
		MyInnerPlayerService.IsPaused=false;
		}
	}
	
	}
	});
	// Resets the art, then matches the play/pause icon to the service state.
	InitValue();
	if(MyInnerPlayerService.IsPaused)
	btnPlay.setImageResource(R.drawable.btn_play);
	else btnPlay.setImageResource(R.drawable.btn_pause);
	
	
	
	}
	
	
	/************************** SETTINGS REPEAT PLAY ******************************** */
	private String LoadRepeatSetting()
	{
		// Mode 0 keeps the file private to the app; both loading and saving use the same file and
		// key.
		SharedPreferences settings = getSharedPreferences("repeat_Setting", 0);
		String getRepeat = settings.getString("repeat",DEFAULT_REPEAT);
		return getRepeat;
	}
	private void SaveRepeatMode(String Repeat)
	{
		SharedPreferences settings = getSharedPreferences("repeat_Setting", 0);
		SharedPreferences.Editor editSettings = settings.edit();
		editSettings.putString("repeat",Repeat);
		// commit writes synchronously, so the next LoadRepeatSetting sees the new value.
		editSettings.commit(); 
		
		
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
	// Volume keys are consumed (true) on both down and up, so only this activity's AdjustVolume
	// changes the level. Other keys go to the default dispatch.
	boolean result = true;
	    int action = event.getAction();
	    int keyCode = event.getKeyCode();
	    switch (keyCode) {
	    case KeyEvent.KEYCODE_VOLUME_UP:
	        if (action == KeyEvent.ACTION_DOWN) {
	        	AdjustVolume(1);
	        }
	        break;
	    case KeyEvent.KEYCODE_VOLUME_DOWN:
	        if (action == KeyEvent.ACTION_DOWN) {
	        	AdjustVolume(-1);
	        }
	        break;
	    default:
	    	result = super.dispatchKeyEvent(event);
	        break;
	    }
	    return result;
	}
	private void AdjustVolume(int UpOrDown)	
	{
	// Moves the music stream one step and mirrors it on the slider. With max 15, a current 7
	// becomes 8 and progress 53. A current 15 would become 16, fail the range check and be
	// ignored, as would going below 0.
	float MaxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	float DefaultV = am.getStreamVolume(AudioManager.STREAM_MUSIC);
	Log.i("volume1",DefaultV+"");
	
	DefaultV = DefaultV + UpOrDown;
	
	if((DefaultV<=MaxVolume)&&(DefaultV>-1))
	{
	int progress= (int) ((DefaultV/MaxVolume)*100);
	Log.i("volume",progress+" "+DefaultV+" "+MaxVolume);
	am.setStreamVolume(AudioManager.STREAM_MUSIC, (int)DefaultV, 0 /* flags */);
	SeekBar_volume.setProgress(progress);
	Log.i("volume2",DefaultV+"");
	}
	
	}
	private void getCurrentVolume()
	{
	float MaxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	float DefaultV = am.getStreamVolume(AudioManager.STREAM_MUSIC);
	// Integer percentage for the slider, truncated; for example, 7 of 15 gives 46.
	int progress= (int) ((DefaultV/MaxVolume)*100);
	Log.i("volume",progress+" "+DefaultV+" "+MaxVolume);
	SeekBar_volume.setProgress(progress);

	}
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	@SuppressLint("NewApi")
	private Bitmap Blurr(Bitmap LogoRadio)
	{
	// Output bitmap matches the input size. The RenderScript intrinsic blurs at radius 25, and
	// every RenderScript object is destroyed before returning.
	Bitmap outputLogoRadio = Bitmap.createBitmap(LogoRadio.getWidth(), LogoRadio.getHeight(), Bitmap.Config.ARGB_8888);
	RenderScript rs = RenderScript.create(context);
	Allocation input = Allocation.createFromBitmap(rs, LogoRadio);
	Allocation output = Allocation.createTyped(rs, input.getType());
	ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
	script.setRadius(25.0f);
	script.setInput(input);
	script.forEach(output);
	output.copyTo(outputLogoRadio);
	script.destroy();
	input.destroy();
	output.destroy();
	rs.destroy();

	return outputLogoRadio;
	}
	/**
	 * Blurs the cover three times in a row on a worker thread, so the strength adds up past a
	 * single pass. Only the final bitmap is posted to the UI thread as the background. Exceptions
	 * skip the update, and OutOfMemoryError is caught and logged.
	 */
	private synchronized void LoadBlur(final Bitmap Image) {
			  threadBlur = new Thread(new Runnable()  {
			    public void run() {
			      
			    	try {
			    		Bitmap outputLogoRadio = null;
						Bitmap outputLogoRadio2 = null;
						Bitmap outputLogoRadio3 = null;
						boolean test = true;
						try {
							 outputLogoRadio = Blurr(Image);
							 outputLogoRadio2 = Blurr(outputLogoRadio);
							 outputLogoRadio3 = Blurr(outputLogoRadio2);
						} catch(Exception e) {
							test=false;
						} 
						try {
							Log.i("BLURRED","HEY:"+test);
							// Background is set only when the blur passes threw nothing.
							if(test&&outputLogoRadio2!=null){
								final Bitmap finalOutputLogoRadio = outputLogoRadio3;
								runOnUiThread(new Runnable() {
									@SuppressWarnings("deprecation")
									public void run() {
										LinearLayoutPlayerBackground.setBackground(new BitmapDrawable(MyInnerPlayer.this.getResources(), finalOutputLogoRadio));
									}
								});
								Log.i("BLURRED","HEY:BACKGROUND UPDATED");
							}
						} catch(Exception e) {
							e.printStackTrace(); }
					} catch(OutOfMemoryError e) { e.printStackTrace(); }
			    }
			  });
			  // A new thread object is created on each call, so this check refers to that fresh
			  // thread.
			  if(threadBlur!=null&&!threadBlur.isAlive()){
				  Log.i("BLURRED","HEY:thread start");
				  threadBlur.start();
			  }else Log.i("BLURRED","HEY:thread working");
			}
	private void InitValue()
	{
		// Default background and cover, later replaced by the art from the service.
		LinearLayoutPlayerBackground.setBackgroundResource(R.drawable.back);
		imgView_CoverAlbum.setImageResource(R.drawable.adele);
	}
	/**
	 * Both arguments arrive in seconds from TotalElapsedTime, so the ratio is unit-free; for
	 * example, 30 of 200 gives 15.
	 */
	private void SetCurrentProgress(int CurrentPos,int TTime)
	{		
		int TT = TTime;
		// TimeConvert is computed from TTime divided by 1000.
		TT/=1000;
		String TimeConvert=(Database.AddZero(TT / 60) + ":"+ Database.AddZero(TT % 60));
		float Progress = (float) CurrentPos / TTime * 100.0f;
		Log.i("Progress",CurrentPos+" "+TTime+" "+Progress);
		SeekBar_playing.setProgress((int) Progress);	
	
	
	}
	/**
	 * Converts the millisecond duration string to seconds and stores it; for example, "215000"
	 * becomes 215, shown from 3 and 35 through Database.AddZero.
	 */
	private void TotalTime(String TTime)
	{
		int TT = Integer.valueOf(TTime);
		TT/=1000;
		TotalTime = TT;
		String TimeConvert=(Database.AddZero(TT / 60) + ":"+ Database.AddZero(TT % 60));
		TextViewDuration.setText(TimeConvert);	
		
	}
	private void TotalElapsedTime(String TTime)
	{
		// Integer.valueOf throws NumberFormatException on a non-numeric extra.
		int TT = Integer.valueOf(TTime);
		TT/=1000;
		
		String TimeConvert=(Database.AddZero(TT / 60) + ":"+ Database.AddZero(TT % 60));
		TextView_currentPosition.setText(TimeConvert);
		// Passes seconds against the stored total in seconds.
		SetCurrentProgress(TT,TotalTime);
	}
	private void StartUpDialog()	
	{
	// Indeterminate spinner; it cannot be dismissed with back, only with the button below or a
	// loading broadcast.
	dialog.setTitle(getResources().getString(R.string.StationListenActivity_Loading)); 
	dialog.setMessage(getResources().getString(R.string.GenreFragment_Wait));
	dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	dialog.setIndeterminate(true);
	dialog.setMax(100);
	dialog.setCancelable(false);
	dialog.setProgress(0);


	dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getResources().getString(R.string.btnCancel),
	new DialogInterface.OnClickListener() {

	@Override
	public void onClick(DialogInterface dialog, int which) {
	// Cancel only hides the spinner; the service keeps loading the track.
	if (dialog != null) {
	dialog.dismiss();
	}

	}
	});
	dialog.show();		
	}
	private void LoadRepeatPic(int val)
	{
		// Values outside 0–2 leave the icon as it was.
		switch(val) {
    	case 0:
		ImageView_repeat.setImageResource(R.drawable.repeat_off);		
		break;
		case 1:
		ImageView_repeat.setImageResource(R.drawable.repeat_all);		
		break;
		case 2:
		ImageView_repeat.setImageResource(R.drawable.repeat_one);	
		break;
		}
	}
	
	
	
	@Override
	public void onResume() {
	// Shows the default art on every resume until the next ArtCover broadcast.
	InitValue();
	Restored=true;
	super.onResume();
	try
	{
	myPlayerReceiver = new MyPlayerReceiver();
	IntentFilter intentFilter = new IntentFilter();
	intentFilter.addAction("MyInnerPlayer");
	// Not exported, so only broadcasts from this app reach the receiver.
	ContextCompat.registerReceiver(context, myPlayerReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
	}
	catch (Exception e) {
		
	}
	// A track that completed while the screen was hidden shows the play icon and a zero elapsed
	// time.
	if(MyInnerPlayerService.FilePlayingComplete.equals("2"))
	{
		btnPlay.setImageResource(R.drawable.btn_play);
		TotalElapsedTime("0");
	}	
	if(MyInnerPlayerService.IsPaused)
		btnPlay.setImageResource(R.drawable.btn_play);
		else btnPlay.setImageResource(R.drawable.btn_pause);
	}	
	
	@Override
	public void onPause() {
	try
	{
		// Stops UI updates while hidden; an unregistered receiver throws, and the catch ignores
		// it.
		context.unregisterReceiver(myPlayerReceiver);
	}
	catch (Exception e) {
	
	}
	super.onPause();
	}
	@Override
	public void onDestroy() {
	try
	{
		// Usually already unregistered in onPause, so this call throws and the catch absorbs it.
		context.unregisterReceiver(myPlayerReceiver);
	}
	catch (Exception e) {
	
	}	
	super.onDestroy();
	}
	/**
	 * Each extra is handled independently, so one broadcast may update several fields at once.
	 */
	private class MyPlayerReceiver extends BroadcastReceiver {
	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context arg0, Intent arg1) {
	
	// Position is a millisecond string, shown as elapsed time and seek progress.
	if(arg1.hasExtra("getCurrentPosition"))
	{
	String getCurrentPosition = arg1.getStringExtra("getCurrentPosition"); 
	Log.e("getCurrentPosition ", ""+ getCurrentPosition); 
	TotalElapsedTime(getCurrentPosition);
	}
	if(arg1.hasExtra("getDuration"))
	{
	String getDuration = arg1.getStringExtra("getDuration"); 
	Log.e("getDuration ", ""+ getDuration); 
	TotalTime(getDuration);
	}		
	if(arg1.hasExtra("SongTitle"))
	{
	String SongTitle = arg1.getStringExtra("SongTitle"); 
	Log.e("getDuration ", ""+ SongTitle); 
	TextView_TitleSong.setText(SongTitle);
	}	
	if(arg1.hasExtra("Artist"))
	{
	String Artist = arg1.getStringExtra("Artist"); 
	Log.e("Artist ", ""+ Artist); 
	TextView_artist.setText(Artist);
	}	
	if(arg1.hasExtra("Album"))
	{
	String Album = arg1.getStringExtra("Album"); 
	Log.e("Album ", ""+ Album); 
	TextView_album.setText(Album);	
	}
	if(arg1.hasExtra("ArtCover"))
	{
	// The extra only signals that art is ready; the bitmap itself is read from the service's
	// static field.
	Bitmap ArtCover = MyInnerPlayerService.ArtCover;
	if(ArtCover!=null) {
		imgView_CoverAlbum.setImageBitmap(ArtCover);
	}
	// Blur runs only on API levels above 17; older devices keep the default background.
	if(Build.VERSION.SDK_INT>17) {
		if(ArtCover!=null)
		LoadBlur(ArtCover);	
	}
	}
	if(arg1.hasExtra("FilePlayingComplete"))
	{
	String FilePlayingComplete = arg1.getStringExtra("FilePlayingComplete"); 
	Log.e("FilePlayingComplete ", ""+ FilePlayingComplete); 
	// Completion resets the button to play and the elapsed display to zero.
	if(FilePlayingComplete.equals("2"))
	{
		btnPlay.setImageResource(R.drawable.btn_play);
		TotalElapsedTime("0");
	}	
	}
	if(arg1.hasExtra("loading"))
	{
	String loading = arg1.getStringExtra("loading"); 
	Log.e("loading ", ""+ loading);
	// "1" and "2" both end loading and close the spinner. "1" shows the pause icon, meaning
	// playback runs, and "2" shows the play icon.
	if(loading.equals("1"))
	{
		btnPlay.setImageResource(R.drawable.btn_pause);
		if(dialog!=null)
		dialog.dismiss();
	}
	if(loading.equals("2"))
	{
		btnPlay.setImageResource(R.drawable.btn_play);	
		if(dialog!=null)
		dialog.dismiss();
	}	
	}
	
	}
	}
}
