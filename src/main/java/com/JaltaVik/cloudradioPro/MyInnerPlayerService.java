/*
 * Plays local audio files in a started Android service and reports to the rest of the app through
 * broadcasts with the action MyInnerPlayer, each carrying one keyed extra. Each start command that
 * carries a file path rebuilds the shared static MediaPlayer and loads the file asynchronously. It
 * also reads the file's ID3 tags for the broadcasts and the ongoing notification, and loads cover
 * art on a separate thread. A clock thread broadcasts the playback position once a second while
 * the player exists, and rebroadcasts track data when MyInnerPlayer.Restored is set. On completion
 * the repeat setting picks the next, first or same file, which plays through a new start command
 * to this same service, while phone calls pause and resume playback.
 */
package com.JaltaVik.cloudradioPro;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import androidx.core.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.cmc.music.metadata.MusicMetadataSet;
import org.cmc.music.myid3.MyID3;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.exceptions.CannotReadException;
import org.jaudiotagger.audio.exceptions.InvalidAudioFrameException;
import org.jaudiotagger.audio.exceptions.ReadOnlyFileException;
import org.jaudiotagger.audio.mp3.MP3File;
import org.jaudiotagger.tag.TagException;
import org.jaudiotagger.tag.id3.AbstractID3v2Tag;
import org.jaudiotagger.tag.images.Artwork;

import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.services.MediaService;
import com.JaltaVik.cloudradioPro.data.MyPlayListClass;

public class MyInnerPlayerService extends Service
{	
	/**
	 * Static and shared with other classes: onPrepared sets playing, onCompletion sets paused, and
	 * PlayNext, PlayAll and PlaySameFile clear both before restarting.
	 */
	public static boolean IsPLaying = false;
	public static boolean IsPaused = false;
	/**
	 * Replaced by each start command and set to null in onDestroy; the clock thread loops only
	 * while this is non-null.
	 */
	public static MediaPlayer mp = null;
	public static String CurrentSongPath = "";
	/**
	 * Set to "1" by every start command and to "2" when a track completes, and then broadcast
	 * under the key FilePlayingComplete.
	 */
	public static String FilePlayingComplete = "-1";
	static final String MY_ACTION = "MyInnerPlayer";
	static Thread MyThreadPlayer = null;
	/**
	 * Created once by lockOn and reused for every later acquire.
	 */
	private static PowerManager.WakeLock wl = null;
	/**
	 * Written by SendArtCover; the ArtCover broadcast carries no image, so receivers read this
	 * field instead.
	 */
	public static Bitmap ArtCover = null;
	private NotificationManager mNotificationManager;
	private NotificationCompat.Builder mBuilder;
    private PhoneStateListener phoneStateListener;
    private Notification notification;
    /**
     * Set only when a call pauses a playing track, so an idle call state resumes playback only if
     * the call interrupted it.
     */
    private boolean IWasPlaying = false;
	public static final String DEFAULT_REPEAT="0";
	
	/**
	 * Binding is refused by throwing, so the service is driven only by start intents.
	 */
	@Override
	public IBinder onBind(Intent arg0)
	{
		throw new UnsupportedOperationException("Not yet implemented");
	}
	
	/**
	 * Each broadcast carries exactly one string extra, and receivers tell messages apart by the
	 * key, such as "getCurrentPosition" or "SongTitle".
	 */
	private void SendBroadCastData(String data, String Key)
	{
		Intent intent_braodcast = new Intent();
		intent_braodcast.setAction(MY_ACTION);
		intent_braodcast.putExtra(Key, data);
		sendBroadcast(intent_braodcast);
	}
	
	/**
	 * Body of the clock thread; it exits once mp is found null when the outer loop condition is
	 * checked.
	 */
	private void MyThreadInnerPayer()
	{
		Log.i("MyThreadInnerPayer", "START");
		while(mp!=null)
		{
			try
			{
				Thread.sleep(1000);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			
			// While paused no position is sent, but the flag is polled every 500 ms so a restore
			// request is still answered.
			while(mp!=null && IsPaused)
			{
				if(MyInnerPlayer.Restored)
				{
					MyInnerPlayer.Restored=false;
					RestoreData();
				}
				try
				{
					Thread.sleep(500);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
			
			if(MyInnerPlayer.Restored)
			{
				MyInnerPlayer.Restored=false;
				RestoreData();
			}
			
			try
			{
				if(mp==null)
					continue;
			}
			catch(Exception e)
			{
				continue;
			}
			
			try
			{
				// Position in milliseconds; a call on a released or unprepared player throws and
				// is ignored, which skips that tick.
				int Pos=mp.getCurrentPosition();
				SendBroadCastData(Pos+"", "getCurrentPosition");
			}
			catch(IllegalStateException e)
			{
				
			}
			catch(Exception e)
			{
				
			}
		}
		Log.i("MyThreadInnerPayer", "STOP");		
	}
	
	/**
	 * The clock thread is only created here; the first start command starts it.
	 */
	@Override
	public void onCreate()
	{
		super.onCreate();
		try
		{
			MyThreadPlayer = new Thread(new Runnable() {
				public void run() {
					MyThreadInnerPayer();//CLOCK
				}
			});
			
		}
		catch(Exception e){}
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (phoneStateListener != null) {
			TelephonyManager mgr = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
			if (mgr != null) {
				mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
			}
		}
		mp.release();
		// Clearing mp makes the clock thread leave its loop at its next check.
		mp=null;
	}
	
	/**
	 * Runs on the clock thread; it rebroadcasts the duration and rereads the tags, which also
	 * rebuilds the notification for the current play state.
	 */
	private void RestoreData()
	{
		try
		{
			SendBroadCastData(mp.getDuration()+"", "getDuration");
			final File f = new File(CurrentSongPath);
			ThreadId2Mp3Tag(f);
		}
		catch(IllegalStateException e)
		{
			
		}
		catch(Exception e)
		{
			
		}
	}
	 
	/**
	 * A command with a MyAudioFilePath extra replaces the player and starts that file. A command
	 * without it, such as the null intent of a sticky restart, still rebuilds mp but loads
	 * nothing.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Radio playback in MediaService is released first, so the two players don't sound
		// together.
		if(MediaService.player!=null) {
			Intent stopIntent = new Intent(getApplicationContext(), MediaService.class);
			stopIntent.setAction("com.msoft.cloudradio.player.ACTION_RELESE");
			startService(stopIntent);
			MediaService.isPlaying = false;
		}

		FilePlayingComplete = "1";
		// loading "0" is sent now and "1" once the file is prepared.
		SendBroadCastData("0", "loading");
		try
		{
			InitPlayer();
			// pause playback during phone calls
			if (phoneStateListener == null) {
				// The listener reads mp when the call state changes, so it acts on the player from
				// the latest command; it is registered once per service instance and removed in
				// onDestroy.
				phoneStateListener = new PhoneStateListener() {
					@Override
					public void onCallStateChanged(int state, String incomingNumber) {
						if (state == TelephonyManager.CALL_STATE_RINGING) {
							Log.i("PHONE STATE", "Incoming call: Pause music");
							if (mp.isPlaying()) {
								IWasPlaying = true;
								mp.pause();
							}
						} else if (state == TelephonyManager.CALL_STATE_IDLE) {
							if (IWasPlaying) {
								IWasPlaying = false;
								mp.start();
							}
						} else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
							// Off-hook covers outgoing and answered calls; an incoming call was
							// already paused while ringing, so IWasPlaying stays true and the idle
							// state resumes it.
							if (mp.isPlaying()) {
								IWasPlaying = true;
								mp.pause();
							}
							Log.i("PHONE STATE", "A call is dialing, active or on hold");
						}
						super.onCallStateChanged(state, incomingNumber);
					}
				};

				TelephonyManager mgr = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
				if (mgr != null) {
					mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
				}
			}
			
		    // The clock thread is created in onCreate, recreated after it has ended, and started
		    // by a command that finds it not running.
		    if(MyThreadPlayer!=null&& MyThreadPlayer.getState()==Thread.State.TERMINATED)
		    {
		    	MyThreadPlayer = new Thread(new Runnable() {
		    		public void run() {
		    			MyThreadInnerPayer();//CLOCK
		    		}
		    	});
		    }
		    if(MyThreadPlayer!=null&& !MyThreadPlayer.isAlive())
		    {
		    	MyThreadPlayer.start();//START CLOCK
		    }
		    
			if(intent!=null&&intent.hasExtra("MyAudioFilePath"))
			{
				String MyAudioFilePath = intent.getStringExtra("MyAudioFilePath");
				// The playlist may have changed since it was loaded: next and previous follow the
				// table as it is now.
				TabStationsActivity.myPlayListClassList = Database.LoadMyPlayList(getApplicationContext());
			
				// set showing info
				CurrentSongPath=MyAudioFilePath;
				File f = new File(CurrentSongPath);
				ThreadId2Mp3Tag(f);

				// Listeners are set before prepareAsync, so the prepared callback cannot be
				// missed.
				mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer ffmp) {
						ffmp.start();
						IsPLaying=true;
						IsPaused=false;
						Log.i("setOnPreparedListener", "done");
						SendBroadCastData(ffmp.getDuration()+"", "getDuration");
						SendBroadCastData("1", "loading");
						// the notification was built before the track played: the clock thread builds it again
						MyInnerPlayer.Restored=true;
					}
				});
				
				// Returning true marks the error as handled, so MediaPlayer does not call the
				// completion listener and the playlist does not advance after a failed file.
				mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					public boolean onError(MediaPlayer ffmp, int what,
							int extra)
					{
						Log.i("setOnErrorListener", "done");
						//SILENCE
						return true;
					}
				});
				
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer ffmp)
					{
						Log.i("setOnCompletionListener", "done");

						IsPLaying=false;
						IsPaused=true;
						FilePlayingComplete = "2";
						SendBroadCastData(FilePlayingComplete, "FilePlayingComplete");
						// Holds a five-second wake lock so the device keeps running while the next
						// file is chosen and started.
						lockOn(getApplicationContext());
						WhatToPlayNext();
					}
				});
				
				try
				{
					mp.setDataSource(MyAudioFilePath);
					// Preparation runs in the background and playback begins in onPrepared. A path
					// that cannot be opened is only logged, which leaves the loading state at "0".
					mp.prepareAsync();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				
			}
		}
		catch(Exception e)
		{
		}
		// START_STICKY lets the system recreate the service after it is killed, calling this
		// method again with a null intent.
		return START_STICKY;
	}
	/**
	 * Finds the index of CurrentSongPath in the playlist and asks for the entry at that index plus
	 * one, so a current file at index 3 requests index 4; a null entry starts nothing.
	 */
	private void PlayNext()
	{
		try
		{        	
			int CurrentFilePosInPlayList = Database.GetIndexFilePlayListMemory(getApplicationContext(), TabStationsActivity.myPlayListClassList, CurrentSongPath);
			CurrentFilePosInPlayList++;
			MyPlayListClass NextPlayingFile = Database.GetFileByIndex(getApplicationContext(), TabStationsActivity.myPlayListClassList, CurrentFilePosInPlayList);
			
			if(NextPlayingFile!=null)
			{
				MyInnerPlayer.MyAudioFilePath=NextPlayingFile.path;
				// Set before the existence check, so for a missing file the recursive
				// WhatToPlayNext looks up the entry after this one.
				CurrentSongPath=NextPlayingFile.path;
				
	        	//FIRST CHECK AGAIN FOR FILE EXIST BEFORE PLAYING
				File f = new File(MyInnerPlayer.MyAudioFilePath);
	        	boolean Exist=f.exists();
	        	if(Exist)
	        	{
	        		// restart only if a file was playing or paused
					if(IsPLaying||IsPaused)
					{
						IsPLaying=false;
						IsPaused=false;
						
						// The restart goes through onStartCommand on this same service, which
						// releases the old player and loads the new path.
						Intent in = new Intent(getApplicationContext(),MyInnerPlayerService.class);
						in.putExtra("MyAudioFilePath", NextPlayingFile.path);
						startService(in);
					}
	        	}
	        	else
	        	{
	        		//NOT EXIST MEANS DONT PLAY SO :-)
	        		WhatToPlayNext();
	        	}
			}			
		}
		catch(Exception e)
		{
		}
	}
	/**
	 * Works like PlayNext but always takes index 0; WhatToPlayNext calls it when repeat-all
	 * reaches the end of the list.
	 */
	private void PlayAll()
	{
		try
		{
			int CurrentFilePosInPlayList = 0;
			MyPlayListClass FirstFile = Database.GetFileByIndex(getApplicationContext(), TabStationsActivity.myPlayListClassList, CurrentFilePosInPlayList);
			
			if(FirstFile!=null)
			{
				MyInnerPlayer.MyAudioFilePath=FirstFile.path;
				CurrentSongPath=FirstFile.path;
				
				//FIRST CHECK AGAIN FOR FILE EXIST BEFORE PLAYING
				File f = new File(MyInnerPlayer.MyAudioFilePath);
	        	boolean Exist=f.exists();
	        	if(Exist)
	        	{
	        		// restart only if a file was playing or paused
					if(IsPLaying||IsPaused)
					{
						IsPLaying=false;
						IsPaused=false;
						
						Intent in = new Intent(getApplicationContext(),MyInnerPlayerService.class);
						in.putExtra("MyAudioFilePath", FirstFile.path);
						startService(in);
					}
	        	}
	        	else
	        	{
	        		//NOT EXIST MEANS DONT PLAY SO :-)
	        		WhatToPlayNext();
	        	}
			}			
		}
		catch(Exception e)
		{
		}
	}
	/**
	 * Replays MyInnerPlayer.MyAudioFilePath without checking that the file still exists.
	 */
	private void PlaySameFile()
	{
		try
		{
			if(IsPLaying||IsPaused)
			{
				IsPLaying=false;
				IsPaused=false;
				
				Intent in = new Intent(getApplicationContext(),MyInnerPlayerService.class);
				in.putExtra("MyAudioFilePath", MyInnerPlayer.MyAudioFilePath);
				startService(in);
			}
		}
		catch(Exception e)
		{
		}
	}
	/**
	 * Repeat value 0 plays the next entry, 1 plays the next entry or wraps to the first at the
	 * end, and 2 replays the current file; any other value starts nothing. For example, a stored
	 * "1" with the current file last in the list calls PlayAll.
	 */
	private void WhatToPlayNext()
	{
		int repeat_val = Integer.valueOf(LoadRepeatSetting());
        if(repeat_val==0)
	       PlayNext();
	    else if(repeat_val==1)//ALL
	    {
	    	if(Database.CheckEndList(getApplicationContext(), TabStationsActivity.myPlayListClassList, MyInnerPlayer.MyAudioFilePath))
		    {
	    		PlayAll();
		    }
	    	else 
	    		PlayNext();
	    }
	    else if(repeat_val==2)
	    	PlaySameFile();
	}
	/**
	 * The mode is stored as a string in the repeat_Setting preferences and reads as "0" when it
	 * was never set.
	 */
	private String LoadRepeatSetting()
    {
        SharedPreferences myPreference=getSharedPreferences("repeat_Setting",MODE_PRIVATE);
        String GetRepeatMode=myPreference.getString("repeat", DEFAULT_REPEAT);	          
        return GetRepeatMode;
    }
	/**
	 * Static so it can be called with any Context; acquire(5000) releases the lock by itself after
	 * five seconds, so callers never release it.
	 */
	public static void lockOn(Context context)
	{
	    PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
	    if(wl == null) 
	    {
	        wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "MATH_ALARM");
	    }
	    wl.acquire(5000);
	}

	/**
	 * The previous player is released before a new one is created, so only one MediaPlayer is held
	 * at a time.
	 */
	private void InitPlayer()
	{
		if(mp!=null)
		{
			mp.release();
			mp=null;
		}
		
		mp=new MediaPlayer();
		mp.reset();
		mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
	}

	/**
	 * Synchronized because onStartCommand and the clock thread both call it; the 500 ms sleep
	 * blocks whichever thread makes the call.
	 */
	private synchronized void ThreadId2Mp3Tag(final File FilePath) 
	{
		try
		{
			Thread.sleep(500);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		try
		{
				MusicMetadataSet src_set = null;
				try
				{
					// If reading fails, src_set stays null, so the field access below throws and
					// the file-name fallback is used.
					src_set = new MyID3().read(FilePath); // read metadata		
				}
				catch (IOException e1)
				{
					e1.printStackTrace();
				}
						try
						{
							String Artist=src_set.id3v2Clean.getArtist();
							String Album=src_set.id3v2Clean.getAlbum();
							String SongTitle=src_set.id3v2Clean.getSongTitle();

							SendBroadCastData(Artist, "Artist");
							SendBroadCastData(Album, "Album");
							SendBroadCastData(SongTitle, "SongTitle");

							ShowNotification(getBaseContext(), Artist, Album, SongTitle);
						}
						catch(Exception e)
						{
							// no usable tag: fall back to the file name
							String SongTitle=FilePath.getName().replace(".mp3", "");

							SendBroadCastData("", "Artist");
							SendBroadCastData("", "Album");
							SendBroadCastData(SongTitle, "SongTitle");

							ShowNotification(getBaseContext(), "", "", SongTitle);
						}

				// Cover art is decoded off the calling thread because it parses the whole tag and
				// decodes an image.
				new Thread(new Runnable() {
					public void run()
					{
						SendArtCover(FilePath);
					}
				}).start();
		}
		catch(Exception e){}
	}
	
	/**
	 * isPlaying selects the first button: true gives Play and false gives Stop, and both fire the
	 * same STOP_PLAYER broadcast carrying the track info.
	 */
	private void SwitchNotification(Context context, String Artist, String Album, String Track, boolean isPlaying)
    {		 
		     Intent switchIntent_Stop = new Intent("com.cloudPro.test.STOP_PLAYER").setPackage(context.getPackageName());
		    //add data to this intent if needed
			 switchIntent_Stop.putExtra("Artist", Artist);
			 switchIntent_Stop.putExtra("Album", Album);
			 switchIntent_Stop.putExtra("Track", Track);
			 //Exit button
			 Intent switchIntent_Exit = new Intent("com.cloudPro.test.EXIT_PLAYER").setPackage(context.getPackageName());
			 
			 // Both PendingIntents share request code 0, but their intents have different actions,
			 // so they stay separate.
			 PendingIntent pendingSwitchIntent_Stop = PendingIntent.getBroadcast(context, 0, switchIntent_Stop, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			 PendingIntent pendingSwitchIntent_Exit = PendingIntent.getBroadcast(context, 0, switchIntent_Exit, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			//CLICK ON NOTIFICATION OPEN PLAY ACTIVITY
			 Intent intent3 = new Intent(context, MyInnerPlayer.class);	        
	        PendingIntent pi = PendingIntent.getActivity(context, 0, intent3, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);	        
			 
	        NotificationCompat.Builder mBuilder;
	        if(isPlaying)
    		{
    			// With artist and album present, the title is "Artist - Track" and the album is
    			// the text; if either is empty, the title is the track alone and the text is
    			// "Cloud Radio".
    			if(!Artist.equals("")&&!Album.equals(""))
    			{
    				 mBuilder =
    					      new NotificationCompat.Builder(context)
    					      .setSmallIcon(R.drawable.ic_notification)
    					      .setTicker(Artist+" - "+Track)
    					      .setContentTitle(Artist+" - "+Track)
    					      .setContentText(Album)
    		        	      .setWhen(0)
    					      .setOnlyAlertOnce(true)
    					      .setContentIntent(pi)
    					      .addAction(R.drawable.play_black, context.getResources().getString(R.string.MyMediaPlayerService_Play), pendingSwitchIntent_Stop)
    					      .addAction(R.drawable.exit, context.getResources().getString(R.string.MyMediaPlayerService_Exit), pendingSwitchIntent_Exit);;
    			}
    			else
    			{
    				 mBuilder =
        					      new NotificationCompat.Builder(context)
        					      .setSmallIcon(R.drawable.ic_notification)
        					      .setTicker(Track)
        					      .setContentTitle(Track)
        					      .setContentText("Cloud Radio")
        					      .setWhen(0)
        					      .setOnlyAlertOnce(true)
        					      .setContentIntent(pi)
        					      .addAction(R.drawable.play_black, context.getResources().getString(R.string.MyMediaPlayerService_Play), pendingSwitchIntent_Stop)
        					      .addAction(R.drawable.exit, context.getResources().getString(R.string.MyMediaPlayerService_Exit), pendingSwitchIntent_Exit);;
    			}
    			
    		}
    		else
    		{
    			if(!Artist.equals("")&&!Album.equals(""))
    			{
    				mBuilder =
    					      new NotificationCompat.Builder(context)
    					      .setSmallIcon(R.drawable.ic_notification)
    					      .setTicker(Artist+" - "+Track)
    					      .setContentTitle(Artist+" - "+Track)
    					      .setContentText(Album)
    		        	      .setWhen(0)
    		        	      .setOnlyAlertOnce(true)
    		        	      .setContentIntent(pi)
    					      .addAction(R.drawable.pause_black, context.getResources().getString(R.string.MyMediaPlayerService_Stop), pendingSwitchIntent_Stop)
    					      .addAction(R.drawable.exit, context.getResources().getString(R.string.MyMediaPlayerService_Exit), pendingSwitchIntent_Exit);;
    			}
    			else
    			{
    				mBuilder =
      					      new NotificationCompat.Builder(context)
      					      .setSmallIcon(R.drawable.ic_notification)
      					      .setTicker(Track)
      					      .setContentTitle(Track)
      					      .setContentText("Cloud Radio")
      		        	      .setWhen(0)
      					      .setOnlyAlertOnce(true)
      		        	      .setContentIntent(pi)
      					      .addAction(R.drawable.pause_black, context.getResources().getString(R.string.MyMediaPlayerService_Stop), pendingSwitchIntent_Stop)
      					      .addAction(R.drawable.exit, context.getResources().getString(R.string.MyMediaPlayerService_Exit), pendingSwitchIntent_Exit);
    			}
    		}
	        
		     NotificationManager mNotificationManager =
			      (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
		    	 // Creating a channel that already exists has no further effect, so this can run
		    	 // for every notification.
		    	 mNotificationManager.createNotificationChannel(new NotificationChannel("inner_player", "Cloud Radio", NotificationManager.IMPORTANCE_LOW));
		    	 mBuilder.setChannelId("inner_player");
		     }

			  // make the notification not clearable by the user
			  Notification notification = mBuilder.build();
			  notification.flags |= Notification.FLAG_NO_CLEAR;
			  // Id 1 makes each call replace the same notification instead of adding a new one.
			  mNotificationManager.notify(1, notification);
    }
	/**
	 * A track that is playing and not paused gets the Stop button; any other state gets Play.
	 */
	private void ShowNotification(Context context, String Artist, String Album, String Track) 
    {    	
        if((IsPLaying &&!IsPaused))
        {
        	SwitchNotification(context, Artist, Album, Track, false);//PAUSE
        }
        else
        {
        	SwitchNotification(context, Artist, Album, Track, true);//PLAY
        }
    }


	/**
	 * ArtCover is overwritten even with null, so a file without art clears the previous cover, but
	 * only a found cover is broadcast.
	 */
	private synchronized void SendArtCover(File FilePath)
	{
		ArtCover = GetArtWork(FilePath);
		if(ArtCover!=null)
		{
			Intent intent_braodcast = new Intent();
			intent_braodcast.setAction(MY_ACTION);
			intent_braodcast.putExtra("ArtCover", "ArtCover");
			sendBroadcast(intent_braodcast);
		}
	}
	/**
	 * Returns null on any failure: a non-MP3 file fails the cast, and a missing ID3v2 tag or
	 * artwork throws on the null value; the catches below handle all of these.
	 */
	private Bitmap GetArtWork(File file) {
		try {
			Log.i("GetArtWork", file.getAbsolutePath());
			MP3File mp3File = (MP3File) AudioFileIO.read(file);
			mp3File.getID3v1Tag();
			AbstractID3v2Tag tagv2 = mp3File.getID3v2Tag();
			Artwork cover = tagv2.getFirstArtwork();

			byte[] bb = cover.getBinaryData();
			Bitmap bitmap = BitmapFactory.decodeByteArray(bb, 0, bb.length);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			return bitmap;

		} catch (final OutOfMemoryError ex) {
			ex.printStackTrace();
		} catch (CannotReadException | IOException | TagException
				| ReadOnlyFileException | InvalidAudioFrameException e) {
		} catch (Exception e) {
		}
		return null;
	}
}
