/*
 * Plays one local audio file at a time through a shared static MediaPlayer, first telling the
 * radio stream service to release its player. Each start command builds a fresh player, hooks
 * call-state, prepare, error and completion callbacks, and starts a background thread that
 * broadcasts the play position every second. ID3 tags and embedded artwork are read and broadcast,
 * and drive an ongoing notification. When a track ends, the stored repeat mode picks the next
 * playlist file, and the service restarts itself with that path through startService. The player
 * screen reads the public static fields and receives every update as a MY_ACTION broadcast that
 * carries one extra key.
 */
package com.JaltaVik.cloudradioPro.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.JaltaVik.cloudradioPro.Activities.MyInnerPlayer;
import com.JaltaVik.cloudradioPro.Activities.TabStationsActivity;
import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.data.MyPlayListClass;
import com.JaltaVik.cloudradioPro.util.Database;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.cmc.music.metadata.MusicMetadataSet;
import org.cmc.music.myid3.MyID3;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.mp3.MP3File;

public class MyInnerPlayerService extends Service {

    /**
     * Set to "1" when each start command arrives and to "2" on completion; nothing in this class
     * writes "-1" after the initial value.
     */
    public static String FilePlayingComplete = "-1";   // 1 - playing
    // 2 - finished
    // -1 - stoped
    public static final String MY_ACTION = "MyInnerPlayer";
    /**
     * Set true in onPrepared and false on completion; PlayNext, PlayAll and PlaySameFile restart
     * only while this or IsPaused is true.
     */
    public static boolean IsPLaying = false;
    /**
     * Set true on completion, which also sends the position thread into its paused polling loop
     * until the next track is prepared.
     */
    public static boolean IsPaused = false;
    /**
     * Created and registered on the first start command only, and unregistered in onDestroy.
     */
    private PhoneStateListener phoneStateListener;
    /**
     * Marks that a call paused a playing track, so only that track is resumed when the call ends;
     * a track paused by other means stays paused.
     */
    private boolean IWasPlaying = false;
    private Notification notification;           // Create notification for Mp3 files
    private NotificationCompat.Builder mBuilder; // Create notification for Mp3 files
    private NotificationManager mNotificationManager;    // Create notification for Mp3 files
    /**
     * PlayNext looks up the playlist index from this path, and tag and artwork reads use it.
     */
    public static String CurrentSongPath = "";
    /**
     * Holds the last decoded embedded picture, or null; the broadcast carries only a marker, so
     * receivers read the bitmap from here.
     */
    public static Bitmap ArtCover = null;
    /**
     * Repeat mode used when none is stored: "0" plays the next file.
     */
    public static final String DEFAULT_REPEAT = "0";

    /**
     * A finished thread cannot be started again, so onStartCommand replaces it once it has
     * terminated.
     */
    static Thread MyThreadPlayer;

    /**
     * Null means nothing is loaded; it also ends the position thread's loop.
     */
    public static MediaPlayer mp = null;

    @Override
    public IBinder onBind(Intent intent) {
        // The service works only through startService; any bind attempt throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Each broadcast carries one extra, e.g. ("12345", "getCurrentPosition") gives the position in
     * milliseconds under that key.
     */
    private void SendBroadCastData(String data, String KeyVar) {

        // Send signal to the inner player
        Intent i = new Intent();
        i.setAction(MY_ACTION);
        i.putExtra(KeyVar, data);
        sendBroadcast(i);
    }

    /**
     * Runs until mp becomes null, as onDestroy sets it: once a second it sends the position, while
     * paused it polls every 500 ms without sending. The Restored flag is cleared before
     * RestoreData, so one request from the screen triggers one resend of duration and tags.
     */
    private void MyThreadInnerPayer() {
        Log.i("MyThreadInnerPayer", "START");
        // Start Service post
        while (mp != null) {

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Restore requests are still served while paused, so a reopened screen gets duration
            // and tags for a finished or paused track.
            while (mp != null && IsPaused == true) {
                if (MyInnerPlayer.Restored == true) {
                    MyInnerPlayer.Restored = false;

                    //Restore all data
                    RestoreData();
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            if (MyInnerPlayer.Restored == true) {
                MyInnerPlayer.Restored = false;

                //Restore all data
                RestoreData();
            }


            // getCurrentPosition throws IllegalStateException when the player is released or idle,
            // e.g. between InitPlayer and prepare; the tick is skipped and the next one tries
            // again.
            try {
                if (mp != null) {
                    try {
                        SendBroadCastData(mp.getCurrentPosition() + "", "getCurrentPosition");
                    } catch (IllegalStateException e) {
                    }

                }
            } catch (Exception e) {
            }

        }
        Log.i("MyThreadInnerPayer", "STOP");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Only created here; onStartCommand starts it after mp exists, because with mp still
            // null the loop would end at once.
            MyThreadPlayer = new Thread(new Runnable() {
                @Override
                public void run() {
                    MyThreadInnerPayer();
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Call-state callbacks are stopped before mp is released and nulled, since the listener
        // calls mp directly.
        if (phoneStateListener != null) {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null)
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        mp.release();
        mp = null;
    }

    /**
     * Resends duration, then tags, notification and artwork for CurrentSongPath; any exception,
     * such as mp being null, is swallowed.
     */
    private void RestoreData() {
        try {

            // Send Duration
            SendBroadCastData(mp.getDuration() + "", "getDuration");
            // Send all MP3 Tags
            ThreadId2Mp3Tag(new File(CurrentSongPath));
        } catch (Exception e) {
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The radio player is told to release through PlayerService so only this player produces
        // sound.
        if (PlayerService.radioPlayer != null) {
            Intent intent1 = new Intent(getApplicationContext(), PlayerService.class);
            intent1.setAction("com.msoft.cloudradio.player.ACTION_RELESE");
            startService(intent1);
            PlayerService.isPlaying = false;
        }
        // The screen gets loading "0" now and "1" from onPrepared once the track has started.
        FilePlayingComplete = "1";
        SendBroadCastData("0", "loading");
        // Every command replaces the player, so a command without a path still drops the current
        // track and leaves a new idle player.
        try {
            // Create MP3 player
            InitPlayer();


            if (phoneStateListener == null) {
                phoneStateListener = new PhoneStateListener() {
                    @Override
                    public void onCallStateChanged(int state, String incomingNumber) {
                        // States follow TelephonyManager: 1 ringing and 2 off-hook pause a playing
                        // track, 0 idle resumes it only if a call paused it.
                        if (state == 1) {
                            Log.i("PHONE STATE", "Incoming call: Pause music");

                            if (mp.isPlaying()) {
                                IWasPlaying = true;
                                mp.pause();
                            }

                        } else if (state == 0) {
                            if (IWasPlaying) {
                                IWasPlaying = false;
                                mp.start();
                            }
                        } else if (state == 2) {
                            if (mp.isPlaying()) {
                                IWasPlaying = true;
                                mp.pause();
                            }
                            Log.i("PHONE STATE", "A call is dialing, active or on hold");
                        }
                        super.onCallStateChanged(state, incomingNumber);
                    }
                };

                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null)
                    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }

            // Not alive covers a new thread from onCreate, started directly, and a terminated one,
            // replaced first; a live thread keeps running because it always reads the static mp.
            if (MyThreadPlayer != null && MyThreadPlayer.isAlive() == false) {
                if (MyThreadPlayer.getState() == Thread.State.TERMINATED) {
                    MyThreadPlayer = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            MyThreadInnerPayer();
                        }
                    });
                }
                MyThreadPlayer.start();
            }

            if (intent != null && intent.hasExtra("MyAudioFilePath")) {
                String path = intent.getStringExtra("MyAudioFilePath");
                CurrentSongPath = path;


                // Tags are read before prepare so the screen and notification show the title at
                // once; with IsPLaying still false, as PlayNext and the others leave it, the
                // notification offers the play action.
                ThreadId2Mp3Tag(new File(CurrentSongPath));

                // After prepareAsync finishes, this starts playback, sets the flags and sends
                // duration and loading "1"; the tags are read again on a new thread so the
                // notification is rebuilt with the stop action now that IsPLaying is true.
                mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mPlayer)
                    {
                        mPlayer.start();
                        IsPLaying = true;
                        IsPaused = false;
                        Log.i("setOnPreparedListener", "done");
                        // Send Duration
                        SendBroadCastData(mPlayer.getDuration() + "", "getDuration");
                        // Loading finished
                        SendBroadCastData("1", "loading");
                        // Rebuild the notification now that the track is playing
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                ThreadId2Mp3Tag(new File(CurrentSongPath));
                            }
                        }).start();

                    }
                });
                // Returning true marks the error handled, so MediaPlayer does not call the
                // completion listener and no next track is chosen after an error.
                mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        Log.i("setOnErrorListener", "done");
                        return true;
                    }
                });

                // Send signal when playing finished
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mPlayer)
                    {
                        // Marking the track paused idles the position thread; the 5-second wake
                        // lock keeps the CPU running while WhatToPlayNext picks and starts the
                        // next file.
                        Log.i("setOnCompletionListener", "done");
                        IsPLaying = false;
                        IsPaused = true;
                        FilePlayingComplete = "2";
                        SendBroadCastData(FilePlayingComplete, "FilePlayingComplete");
                        lockOn(getApplicationContext());
                        WhatToPlayNext();
                    }
                });

                // The data source must be set on the fresh idle player before prepareAsync;
                // failures are only logged, leaving the player unprepared and loading never
                // reaching "1".
                try {
                    mp.setDataSource(path);
                    mp.prepareAsync(); // prepare async to not block main thread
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
        } catch (Exception e) {
        }
        // After the system kills and recreates the service it may deliver a null intent, which
        // then only resets the player.
        return START_STICKY;
    }

    //-----------------------------------------------------------
    private void PlayNext() {
        // Takes the current file's playlist index plus one, e.g. index 3 asks for entry 4, and
        // restarts the service with that path; a file missing on disk makes WhatToPlayNext run
        // again from that entry, so it is skipped.
        MyPlayListClass mplc;
        try {
            int index = Database.GetIndexFilePlayListMemory(getApplicationContext(), TabStationsActivity.myPlayListClassList, CurrentSongPath);
            index++;
            mplc = Database.GetFileByIndex(getApplicationContext(), TabStationsActivity.myPlayListClassList, index);
            if (mplc != null) {
                MyInnerPlayer.MyAudioFilePath = mplc.path;
                CurrentSongPath = mplc.path;
                File f = new File(MyInnerPlayer.MyAudioFilePath);
                if (f.exists()) {
                    // Clearing both flags first means a second call before the new track is
                    // prepared restarts nothing.
                    if (IsPLaying == true || IsPaused == true) {
                        IsPLaying = false;
                        IsPaused = false;
                        Intent intent = new Intent(getApplicationContext(), MyInnerPlayerService.class);
                        intent.putExtra("MyAudioFilePath", mplc.path);
                        startService(intent);
                    }
                } else {
                    WhatToPlayNext();
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Same restart as PlayNext but from playlist entry 0, used in repeat mode 1 once the list has
     * ended.
     */
    private void PlayAll() {
        MyPlayListClass mplc;
        try {
            mplc = Database.GetFileByIndex(getApplicationContext(), TabStationsActivity.myPlayListClassList, 0);
            if (mplc != null) {
                MyInnerPlayer.MyAudioFilePath = mplc.path;
                CurrentSongPath = mplc.path;
                File f = new File(MyInnerPlayer.MyAudioFilePath);
                if (f.exists()) {
                    if (IsPLaying == true || IsPaused == true) {
                        IsPLaying = false;
                        IsPaused = false;
                        Intent intent = new Intent(getApplicationContext(), MyInnerPlayerService.class);
                        intent.putExtra("MyAudioFilePath", mplc.path);
                        startService(intent);
                    }
                } else {
                    WhatToPlayNext();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Restarts MyInnerPlayer.MyAudioFilePath, the path last set by PlayNext, PlayAll or the
     * screen, rather than CurrentSongPath.
     */
    private void PlaySameFile() {
        try {
            if (IsPLaying == true || IsPaused == true) {
                IsPLaying = false;
                IsPaused = false;
                Intent intent = new Intent(getApplicationContext(), MyInnerPlayerService.class);
                intent.putExtra("MyAudioFilePath", MyInnerPlayer.MyAudioFilePath);
                startService(intent);
            }
        } catch (Exception e) {
        }
    }

    private void WhatToPlayNext() {
        // Get type of repeat from SharedPref
        // repeat = 0 - no rep, play next
        // repeat = 1 - while in list
        // repeat = 2 - infinite rep
        String repeat = LoadRepeatSetting();
        // A stored value other than 0, 1 or 2 matches no branch, so playback stops after the
        // current track.
        int _repeat = Integer.valueOf(repeat);
        if (_repeat == 0) {
            // play next
            PlayNext();
        }
        else if (_repeat == 1) {
            // Check end of list
            // if end play all
            if (Database.CheckEndList(getApplicationContext(), TabStationsActivity.myPlayListClassList, MyInnerPlayer.MyAudioFilePath)) {
                PlayAll();
            } else {
                PlayNext();
            }
        }
        else if (_repeat == 2) {
            // play same file
            PlaySameFile();
        }
    }

    private String LoadRepeatSetting() {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPref = this.getSharedPreferences("repeat_Setting", 0);
        String repeat = sharedPref.getString("repeat", DEFAULT_REPEAT);
        return repeat;
    }
    //-----------------------------------------------------------


    // WAKE LOCK (On)     wakelock
    private static PowerManager.WakeLock wl;

    /**
     * The lock is created once and reused; each call acquires it with a 5000 ms timeout, so it
     * releases itself without an explicit release.
     */
    public static void lockOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(POWER_SERVICE);

        if (wl == null) {
            wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "inner:MATH_ALARM");
        }
        wl.acquire(5000);
    }

    //Init Mediaplayer
    private void InitPlayer() {
        // Init media player on MP3
        if (mp != null) {
            // The previous native player is freed before replacement; the position thread may
            // still hold it briefly, and its exception there is swallowed.
            mp.release();
            mp = null;

        }
        mp = new MediaPlayer();

        mp.reset();
        // The stream type must be set before prepare to take effect.
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }


    //*****************************************************************************************************************************

    // Get the Mp3 Tag info
    private synchronized void ThreadId2Mp3Tag(File mp3File) {
        // synchronized with this pause serializes the tag reads started from onStartCommand,
        // onPrepared's thread and RestoreData on the position thread.
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        try {
            MusicMetadataSet src_set = null;
            // Check Mp3 Tags
            try {
                // On IOException src_set stays null, so the next block throws and falls back to
                // the file name.
                src_set = new MyID3().read(mp3File);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Any exception in this block, including one from building the notification, leads to
            // the fallback below.
            try {
                String Artist = src_set.id3v2Clean.getArtist();
                String Album = src_set.id3v2Clean.getAlbum();
                String SongTitle = src_set.id3v2Clean.getSongTitle();


                // Send Artist Name
                SendBroadCastData(Artist, "Artist");
                // Send Album
                SendBroadCastData(Album, "Album");
                // Send Song Title
                SendBroadCastData(SongTitle, "SongTitle");

                ShowNotification(getBaseContext(), Artist, Album, SongTitle);
            } catch (Exception e) {
                // Title comes from the file name with every ".mp3" removed, e.g. "song.mp3"
                // becomes "song", and artist and album are sent empty.
                String tmp = mp3File.getName().replace(".mp3", "");

                // Send Artist Name
                SendBroadCastData("", "Artist");
                // Send Album
                SendBroadCastData("", "Album");
                // Send Song Title
                SendBroadCastData(tmp, "SongTitle");
                ShowNotification(getBaseContext(), "", "", tmp);
            }
            // Artwork is read after the notification, whether or not tags were found.
            SendArtCover(mp3File);

        } catch (Exception e) {
        }
    }

    // create Notification
    private void SwitchNotification(Context cnt, String path, String album, String song, boolean PlayPause) {

        // Play/Stop notification action
        Intent stopActivity = new Intent("com.cloudPro.test.STOP_PLAYER");
        // The path parameter holds the artist text; the stop broadcast carries artist, album and
        // track to its receiver.
        stopActivity.putExtra("Artist", path);
        stopActivity.putExtra("Album", album);
        stopActivity.putExtra("Track", song);
        //Create Exit intent
        Intent broadcastIntentExitServices = new Intent("com.cloudPro.test.EXIT_PLAYER");
        // Create pending intents to attach
        PendingIntent stopActivityPendingIntent = PendingIntent.getBroadcast(cnt, 0, stopActivity, PendingIntent.FLAG_UPDATE_CURRENT);
        // Create pending intents to attach
        PendingIntent EXIT_PlayerPendingIntent = PendingIntent.getBroadcast(cnt, 0, broadcastIntentExitServices, PendingIntent.FLAG_UPDATE_CURRENT);
        // Intent to return to current Activity
        Intent ReturnToActivity = new Intent(cnt, MyInnerPlayer.class);
        // Create pending intents to attach
        PendingIntent ReturnActivityPendingIntent = PendingIntent.getActivity(cnt, 0, ReturnToActivity, PendingIntent.FLAG_UPDATE_CURRENT);

        // PlayPause true means the track is not playing, so the first action shows the play icon;
        // false shows the pause icon with the stop label. With both artist and album non-empty the
        // title is "artist - song" with the album below, otherwise the song alone.
        if (PlayPause == true) {
            if (!path.equals("") && !album.equals(""))
                mBuilder = new NotificationCompat.Builder(cnt)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setTicker(path + " - " + song)
                        .setContentTitle(path + " - " + song)
                        .setContentText(album)
                        .setWhen(0)
                        .setOnlyAlertOnce(true)
                        .setContentIntent(ReturnActivityPendingIntent)
                        .addAction(R.drawable.play_black, cnt.getResources().getString(R.string.MyMediaPlayerService_Play),
                                stopActivityPendingIntent)
                        .addAction(R.drawable.exit, cnt.getResources().getString(R.string.MyMediaPlayerService_Exit),
                                EXIT_PlayerPendingIntent);
            else
                mBuilder = new NotificationCompat.Builder(cnt)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setTicker(song)
                        .setContentTitle(song)
                        .setContentText("Cloud Radio")
                        .setWhen(0)
                        .setOnlyAlertOnce(true)
                        .setContentIntent(ReturnActivityPendingIntent)
                        .addAction(R.drawable.play_black, cnt.getResources().getString(R.string.MyMediaPlayerService_Play),
                                stopActivityPendingIntent)
                        .addAction(R.drawable.exit, cnt.getResources().getString(R.string.MyMediaPlayerService_Exit),
                                EXIT_PlayerPendingIntent);
        } else {

            if (!path.equals("") && !album.equals(""))
                mBuilder = new NotificationCompat.Builder(cnt)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setTicker(path + " - " + song)
                        .setContentTitle(path + " - " + song)
                        .setContentText(album)
                        .setWhen(0)
                        .setOnlyAlertOnce(true)
                        .setContentIntent(ReturnActivityPendingIntent)
                        .addAction(R.drawable.pause_black, cnt.getResources().getString(R.string.MyMediaPlayerService_Stop),
                                stopActivityPendingIntent)
                        .addAction(R.drawable.exit, cnt.getResources().getString(R.string.MyMediaPlayerService_Exit),
                                EXIT_PlayerPendingIntent);
            else
                mBuilder = new NotificationCompat.Builder(cnt)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setTicker(song)
                        .setContentTitle(song)
                        .setContentText("Cloud Radio")
                        .setWhen(0)
                        .setOnlyAlertOnce(true)
                        .setContentIntent(ReturnActivityPendingIntent)
                        .addAction(R.drawable.pause_black, cnt.getResources().getString(R.string.MyMediaPlayerService_Stop),
                                stopActivityPendingIntent)
                        .addAction(R.drawable.exit, cnt.getResources().getString(R.string.MyMediaPlayerService_Exit),
                                EXIT_PlayerPendingIntent);
        }

        // Id 1 makes each rebuild replace the previous notification; FLAG_NO_CLEAR keeps clear-all
        // from removing it.
        mNotificationManager = (NotificationManager) cnt.getSystemService(Context.NOTIFICATION_SERVICE);
        notification = mBuilder.build();
        //Make this notification not clearable by the user
        notification.flags |= Notification.FLAG_NO_CLEAR;
        // The id allows you to update the notification later on.
        mNotificationManager.notify(1, notification);
    }

    // Show notification
    private void ShowNotification(Context context, String Artist, String Album, String Song) {

        // Only a track that is playing and not paused gets the stop action; any other state gets
        // the play action.
        if (IsPLaying == true && IsPaused == false)
            SwitchNotification(context, Artist, Album, Song, false);
        else
            SwitchNotification(context, Artist, Album, Song, true);

    }

    // Send ArtCover Bitmap
    private synchronized void SendArtCover(File mp3File) {
        // Overwritten on every read, so a track without a picture leaves null rather than the
        // previous cover; the marker is broadcast only when a picture exists.
        ArtCover = GetArtWork(mp3File);

        if (ArtCover != null) {
            // Send signal to the inner player
            Intent i = new Intent();
            i.setAction(MY_ACTION);
            i.putExtra("ArtCover", "ArtCover");
            sendBroadcast(i);
        }
    }

    /**
     * Decodes the embedded picture through MediaMetadataRetriever, which is released in finally on
     * every path; an OutOfMemoryError from a large picture and any other failure return null.
     */
    private Bitmap GetArtWork(File mp3File) {

        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {

                mmr.setDataSource(mp3File.getAbsolutePath());

                byte[] art = mmr.getEmbeddedPicture();
                if (art != null) {
                    return BitmapFactory.decodeByteArray(art, 0, art.length);
                } else {
                    return null;
                }
            } finally {
                mmr.release();
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Reads the first ID3v2 artwork through jaudiotagger; a non-MP3 file, a missing tag or missing
     * artwork throws and returns null. The decoded bitmap is returned, not the PNG bytes written
     * to blob.
     */
    private Bitmap GetArtWork2(File mp3File) {

        try {
            Log.i("GetArtWork", "" + mp3File.getAbsolutePath());
            MP3File f = (MP3File) AudioFileIO.read(mp3File);
            f.getID3v1Tag();
            byte[] imageData = f.getID3v2Tag().getFirstArtwork().getBinaryData();
            Bitmap bmp = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
            ByteArrayOutputStream blob = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, blob);
            return bmp;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        return null;
    }
}
