/*
 * Runs Chromecast playback bookkeeping: started with a station parcelable and a stream URL, it
 * copies the station into MediaService's static fields, sends the station JSON through
 * BaseActivity.sendMessage, and starts a Timer that reads ICY metadata from the stream every 5
 * seconds. When a new title appears, it clears the old album state, records the song locally,
 * looks up artwork from the JSON returned by Database.getJsonItunes, and loads that image
 * asynchronously. Titles, album names and cover URLs are broadcast under both actions. Each tick
 * rebuilds an ongoing notification, and once MediaService.isPlaying is false the tick tears down
 * the notification, the timer and the floating icon. The timer thread and the image-loader
 * callback share the static CurrentTrack, AlbumCover and timer fields and the instance fields
 * FTrack, AlbumName and UrlForMobile.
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
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import androidx.core.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.cast.framework.CastContext;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.IOException;
import java.net.MalformedURLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.services.MediaService;
import com.JaltaVik.cloudradioPro.util.StationSqlHelper;

public class ChromeCastService extends Service {
    private static final String TAG = "ChromeCastService";
    /**
     * Every broadcast from this service is sent twice, once with this action and once with
     * MY_ACTION2, with identical extras except for the cover bitmap sent on restore.
     */
    static final String MY_ACTION = "IcyData";
    static final String MY_ACTION2 = "FooterIcyData";
    public static final String DefaultFloatingIcon = "0";
    /**
     * Last non-empty title seen by the poll; comparing it with FTrack is how a track change is
     * detected, and it is reset to "" on each start.
     */
    public static String CurrentTrack = "";
    /**
     * Set only when a cover download completes while FTrack is non-blank, cleared on every track
     * change, and re-broadcast when a restoring activity asks for state.
     */
    public static Bitmap AlbumCover = null;
    /**
     * Read by the notification builder and by InsertRecentSongs from the timer thread, so it must
     * be set in onStartCommand before getMeta runs.
     */
    private static Station StationListenInfo;
    static private String url;
    /**
     * Static so that a new start can cancel the previous polling loop before getMeta replaces it.
     */
    public static Timer timer;
    JSONObject jObj = null;
    private String AlbumName = "";
    ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * FTrack holds the latest polled title, with "" meaning none; UrlForMobile is the 300x300
     * cover URL derived in DownloadCoverFromItunes.
     */
    String FTrack,UrlForMobile;
    /**
     * Counts consecutive polls that returned an empty title; see the resend after four of them.
     */
    int CounterTrackChecker=0;
    public static NotificationManager mNotificationManager;
    NotificationCompat.Builder mBuilder;
    Notification notification;
    IcyStreamMetaData icyStreamMetaData;

    /**
     * The service is only started, never bound; binding throws.
     */
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");

    }

    /**
     * Builds the station message sent to BaseActivity, using the given streamUrl rather than
     * s.listen_url; returns null if any put throws JSONException.
     */
    public JSONObject writeJSON(Station s,String streamUrl) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("name", s.name);
            obj.put("slogan", s.slogan);
            obj.put("logo", s.logo);
            obj.put("location", s.location);
            obj.put("listen_url", streamUrl);
            obj.put("media_type", s.media_type);
            obj.put("bitrate", s.bitrate);
        } catch (JSONException e) {
            e.printStackTrace();
            obj=null;
        }
        return obj;
    }

    /**
     * streamTitle may be null; the track-change path uses that to tell receivers to drop the old
     * "ArtCover".
     */
    private void SendBroadCastData(String streamTitle, String Key) {
        Intent intent_braodcast = new Intent();
        intent_braodcast.setAction(MY_ACTION);
        intent_braodcast.putExtra(Key, streamTitle);
        sendBroadcast(intent_braodcast);

        Intent intent_braodcast2 = new Intent();
        intent_braodcast2.setAction(MY_ACTION2);
        intent_braodcast2.putExtra(Key, streamTitle);
        sendBroadcast(intent_braodcast2);

    }

    /**
     * Runs synchronously on the timer thread for each new title. If the lookup throws, jObj stays
     * null and getJSONArray below throws, so the second catch just logs ERROR 2 and no cover is
     * loaded.
     */
    synchronized private void DownloadCoverFromItunes(String TrackName) {
        String[] GetCoverImageUrl;
        String CoverImageItunes,ArtistUrl;

        GetCoverImageUrl = new String[5];
        CoverImageItunes = ArtistUrl = "";
        try {
            // The title is cleaned by Database.RemoveSomeText, then "&", "'" and "*" become spaces
            // before the lookup; e.g. "Tom & Jerry's" becomes "Tom   Jerry s" if RemoveSomeText
            // leaves it intact.
            String CleanSongInfo = Database.RemoveSomeText(TrackName);
            CleanSongInfo = CleanSongInfo.replace("&", " ");
            CleanSongInfo = CleanSongInfo.replace("'", " ");
            CleanSongInfo = CleanSongInfo.replace("*", " ");
            Log.e("DownloadCoverFromItunes++", "DownloadCoverFromItunes:" + TrackName);
            jObj = Database.getJsonItunes(CleanSongInfo);
            Log.i("GetCoverImageUrl",""+jObj);
        } catch (Exception ex) {
            jObj = null;
            Log.e("DownloadCoverFromItunes", "ERROR 1");
        }

        try {
            JSONArray Images_array = jObj.getJSONArray("results");
            int ImageCount = 0;
            // only the first result is used
            int i = 0;
            // Only index 0 is examined, so ImageCount ends at 0 or 1. A missing "artworkUrl100" or
            // "collectionName" key throws into the catch before any download starts.
            if (i < Images_array.length()) {
                JSONObject jsonSingleImage = Images_array.getJSONObject(i);
                CoverImageItunes = jsonSingleImage.getString("artworkUrl100");
                AlbumName = jsonSingleImage.getString("collectionName");
                Log.e("GetCoverImageUrl", "GetCoverImageUrl:CoverImage:" + CoverImageItunes + "\n" + AlbumName + "\n" + ArtistUrl + "\n");
                GetCoverImageUrl[ImageCount] = CoverImageItunes;
                ImageCount++;
            }
            // AlbumName was reset to "" on the track change, so it is non-empty here only when the
            // first result had a collection name; the blank FTrack check skips publishing if the
            // title has meanwhile disappeared.
            if (!AlbumName.isEmpty()) {
                if (!FTrack.trim().equals("")) {
                    BaseActivity.sendMessage("AlbumName=" + AlbumName);
                    SendBroadCastData(AlbumName, "AlbumName");
                }
            }

            Log.e("GetCoverImageUrl", "GetCoverImageUrl:ITINES:" + GetCoverImageUrl[0]);
            if (ImageCount > 0) {
                // The size segment of the artwork URL is rewritten: a URL containing "100x100"
                // yields a "300x300" variant for the local download and a "500x500" variant for
                // the BaseActivity message.
                UrlForMobile=GetCoverImageUrl[0].replace("100x100", "300x300");
                GetCoverImageUrl[0] = GetCoverImageUrl[0].replace("100x100", "500x500");
                Log.e("GetCoverImageUrl", "GetCoverImageUrl:ITINES(up):" + GetCoverImageUrl[0]);
                BaseActivity.sendMessage("AlbumCover=" + GetCoverImageUrl[0]);
                DownLoadAlbumCover(UrlForMobile);
            }
        } catch (Exception ex) {
            Log.e("DownloadCoverFromItunes", "ERROR 2" + ex.getMessage());
        }

    }

    /**
     * True only when a current cast session exists and it has a remote media client.
     */
    public boolean CheckChromeCastConnected(){
        return (CastContext.getSharedInstance(getBaseContext()).getSessionManager().getCurrentCastSession()!=null)&&(CastContext.getSharedInstance(getBaseContext()).getSessionManager().getCurrentCastSession().getRemoteMediaClient()!=null);
    }

    /**
     * Expects extras "StationListenInfo" (a parcelable Station) and "url"; a null intent or
     * missing extras throws, is caught and printed, and no polling starts.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {

            Toast.makeText(getApplicationContext(),R.string.play_on_chromecast,Toast.LENGTH_SHORT).show();
            FTrack="";
            Bundle b = intent.getExtras();
            StationListenInfo = b.getParcelable("StationListenInfo");
            url=b.getString("url");

            // Mirrors the cast station into MediaService's statics and clears track, cover and
            // bookmark state so other screens start from a blank track for this station.
            MediaService.StationListenInfo=ChromeCastService.StationListenInfo;
            MediaService.BitmapLogo = ChromeCastService.StationListenInfo.StationLogo;
            MediaService.FTrack="";
            AlbumName="";
            CurrentTrack="";
            Database.ClearDatabaseCrrentStation(getApplicationContext());
            MediaService.ArtCover=null;
            MediaService.CurrentstreamUrl = ChromeCastService.StationListenInfo.listen_url;
            MediaService.current_station_name = ChromeCastService.StationListenInfo.name;
            MediaService.streamUrl = url;
            MediaService.isPlaying = true;

            StationListenActivity.SongBookMark = "";
            StationListenActivity.bitmapArtCover = null;

            icyStreamMetaData = new IcyStreamMetaData();

            url=b.getString("url");
            Log.i(TAG,"URL = "+url);

            // writeJSON returns null on failure, which makes toString throw into the catch below
            // before polling starts.
            BaseActivity.sendMessage(writeJSON(StationListenInfo,url).toString());

            // Stops the loop from an earlier start; without this two timers would poll and post
            // notifications at once.
            if(timer!=null) timer.cancel();

            getMeta(url);

        } catch (Exception ex){
            ex.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }



    /**
     * The wake lock is created once and then re-acquired on every tick with a 5000 ms timeout,
     * matching the 5 s poll period, so each hold expires on its own around the next tick.
     */
    public void lockOn(Context context){
        PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        if(wl==null) wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK  |PowerManager.ACQUIRE_CAUSES_WAKEUP, "MATH_ALARM");
        wl.acquire(5000);
    }
    private PowerManager.WakeLock wl=null;
    StationSqlHelper stationSqlHelper;
    /**
     * Called on every poll that returns a title, not only on a change, so the same title reaches
     * Database.InsertDataIntoLocalDatabaseSongs every 5 s while it plays; the row carries station
     * name, station_code and the current Timestamp as text.
     */
    private void InsertRecentSongs(String CurrentSongTitle){
        stationSqlHelper = new StationSqlHelper(getBaseContext());
        SQLiteDatabase database = stationSqlHelper.getWritableDatabase();
        Date date = new Date();
        Timestamp ts = new Timestamp(date.getTime());
        Song song = new Song(
                CurrentSongTitle,
                this.StationListenInfo.name,
                this.StationListenInfo.station_code,
                ts + "");
        Database.InsertDataIntoLocalDatabaseSongs(database, song);
    }

    /**
     * Schedules the poll with no delay and a 5000 ms period on a new Timer thread. The counter
     * starts at 0 so the retry reset below counts from this start.
     */
    private void getMeta(final String url) {

        icyStreamMetaData.setCounter(0);

        System.out.println("Starting...");
        timer = new java.util.Timer();

        TimerTask task = new java.util.TimerTask() {
            public void run() {
                //here we do all the work
                try {
                    lockOn(getApplicationContext());
                    BaseActivity.sendMessage("StillAlive");
                    // Ticks count up while no title has been found; on the third failing tick
                    // (counter 3 > 2) the counter and both error flags are reset so
                    // IcyStreamMetaData retries from a clean state.
                    icyStreamMetaData.setCounter(icyStreamMetaData.getCounter() + 1);
                    if (!icyStreamMetaData.isFound() && icyStreamMetaData.getCounter() > 2) {
                        icyStreamMetaData.setCounter(0);
                        icyStreamMetaData.setError(false);
                        icyStreamMetaData.setError2(false);
                    }
                    // May throw MalformedURLException or IOException, which mark the metadata as
                    // not found and end only this tick.
                    FTrack = icyStreamMetaData.TrackName(url);
                    // One-shot replay for a restoring activity: the flag is cleared first, then
                    // the current title and album name are sent, plus the cover URL and bitmap if
                    // a cover is already loaded.
                    if (StationListenActivity.Restoring) {
                        StationListenActivity.Restoring = false;
                        if (!FTrack.isEmpty()) {

                            SendBroadCastData(FTrack, "DATAPASSED_songTitle");
                            SendBroadCastData(AlbumName, "AlbumName");
                            if (AlbumCover != null) {
                                Intent intent_braodcast = new Intent();
                                intent_braodcast.setAction(MY_ACTION);
                                intent_braodcast.putExtra("ArtCoverUrl", UrlForMobile);
                                sendBroadcast(intent_braodcast);

                                Intent intent_braodcast2 = new Intent();
                                intent_braodcast2.setAction(MY_ACTION2);
                                intent_braodcast2.putExtra("ArtCover", AlbumCover);
                                sendBroadcast(intent_braodcast2);
                            }
                        }else{
                            SendBroadCastData(FTrack, "DATAPASSED_songTitle");
                            SendBroadCastData(AlbumName, "AlbumName");
                        }
                    }


                    Log.e("recording", "" + FTrack + " " + CurrentTrack + " " + CurrentTrack.equals(FTrack));
                    // A non-empty title is recorded, resets the empty-poll counter and is re-sent
                    // as "StreamTitle=" on every tick.
                    if (!FTrack.equals("")) {
                        InsertRecentSongs(FTrack);
                        CounterTrackChecker = 0;

                        BaseActivity.sendMessage("StreamTitle=" +FTrack);

                        // On a new title the previous cover, album name and cover URL are cleared
                        // and broadcast as empty before the lookup, so receivers never show the
                        // old track's art beside the new title.
                        if (!CurrentTrack.equals(FTrack)) {
                            AlbumCover = null;
                            CurrentTrack = FTrack;
                            AlbumName = "";
                            UrlForMobile="";
                            MediaService.ArtCover = null;
                            SendBroadCastData(null, "ArtCover");
                            BaseActivity.sendMessage("AlbumName=" + AlbumName);
                            SendBroadCastData(AlbumName, "AlbumName");
                            if (MediaService.FTrack!=null) MediaService.FTrack = CurrentTrack;
                            if (!CurrentTrack.isEmpty()) {
                                SendBroadCastData(FTrack, "DATAPASSED_songTitle");
                                DownloadCoverFromItunes(CurrentTrack);
                            }
                            // The floating icon gets the new title only when the preference
                            // enables it and StationListenActivity.WakeUpPlayer is false.
                            if (LoadFloatIcon() && !StationListenActivity.WakeUpPlayer) {
                                Intent i = new Intent(getApplicationContext(), FloatingViewService.class);
                                i.putExtra("trackname", CurrentTrack);
                                startService(i);
                            }
                        }

                    }else {
                        // resend the empty title when the track name seems to have disappeared
                        CounterTrackChecker++;
                        Log.i("CounterTrackChecker", "" + CounterTrackChecker);
                        // After four consecutive empty polls (about 20 s at 5 s per tick) an empty
                        // "StreamTitle=" is sent once, and the count restarts.
                        if(CounterTrackChecker>=4){

                            BaseActivity.sendMessage("StreamTitle=" + FTrack);

                            CounterTrackChecker = 0;
                        }
                    }

                    Log.i(TAG, FTrack);
                    // Marking found and zeroing the counter keeps the third-tick retry reset above
                    // from firing while titles keep arriving.
                    if (!FTrack.equals("")) {
                        icyStreamMetaData.setFound(true);
                        icyStreamMetaData.setCounter(0);
                    }
                    // The notification is rebuilt every tick so its text follows
                    // MediaService.FTrack.
                    Notification();

                    Log.i(TAG,""+MediaService.isPlaying);
                    // This is where the loop ends besides a restart; mNotificationManager is
                    // non-null here because Notification() has just assigned it.
                    if(!MediaService.isPlaying){
                        mNotificationManager.cancel(1);
                        timer.cancel();
                        StopFloatingIcon();
                    }

                } catch (MalformedURLException e) {
                    icyStreamMetaData.setFound(false);

                    e.printStackTrace();
                } catch (IOException e) {
                    icyStreamMetaData.setFound(false);
                    e.printStackTrace();

                } catch (RuntimeException e) {
                    // Catching RuntimeException keeps the Timer alive, since an exception escaping
                    // a TimerTask terminates the Timer's thread and all later ticks.
                    e.printStackTrace();
                }

            }
        };
        long delay = 0;
        // Poll period in milliseconds: 5 s.
        long intevalPeriod = 1 * 5000;
        // schedules the task to be run in an interval
        timer.schedule(task, delay, intevalPeriod);
    }
    /**
     * Sends the "stop" extra to FloatingViewService only when the floating icon preference is
     * enabled.
     */
    private void StopFloatingIcon(){
        if (LoadFloatIcon()) {
            Intent i = new Intent(getApplicationContext(), FloatingViewService.class);
            i.putExtra("stop", "1");
            startService(i);
        }
    }
    /**
     * Starts an asynchronous load of the 300x300 URL; the result is published only from
     * onLoadingComplete, while cancellation or failure just logs.
     */
    private void DownLoadAlbumCover(final String AlbumCoverUrl2) {
        Log.e("DownLoadAlbumCover", "" + AlbumCoverUrl2);
         options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.logo)
                .showImageForEmptyUri(R.drawable.logo)
                .showImageOnFail(R.drawable.logo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(20))
                .build();
         ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(getApplicationContext());
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(50 * 1024 * 1024); // 50 Mb
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();
        ImageLoader.getInstance().init(config.build());

        imageLoader = ImageLoader.getInstance();
        final String AlbumCoverUrl = AlbumCoverUrl2;
        Log.e("DownLoadAlbumCover2", "" + AlbumCoverUrl);
        imageLoader.loadImage(AlbumCoverUrl2, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                super.onLoadingCancelled(imageUri, view);
                Log.e("DownLoadAlbumCover onLoadingCancelled", "" + AlbumCoverUrl);

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                Log.e("DownLoadAlbumCover onLoadingFailed", "" + AlbumCoverUrl);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Log.e("DownLoadAlbumCover onLoadingComplete", "" + AlbumCoverUrl);
                if (loadedImage != null) {

                    // A cover arriving after the title went blank is dropped, so a stale image is
                    // not shown with no title.
                    if (!FTrack.trim().isEmpty()) {
                        AlbumCover = loadedImage;
                        MediaService.ArtCover = loadedImage;

                        Intent intent_braodcast = new Intent();
                        intent_braodcast.setAction(MY_ACTION);
                        intent_braodcast.putExtra("ArtCoverUrl", AlbumCoverUrl);
                        sendBroadcast(intent_braodcast);

                        Intent intent_braodcast2 = new Intent();
                        intent_braodcast2.setAction(MY_ACTION2);
                        intent_braodcast2.putExtra("ArtCoverUrl", AlbumCoverUrl);
                        sendBroadcast(intent_braodcast2);
                        Log.e("DownLoadAlbumCover   senddddd", "" + AlbumCoverUrl);

                        if (LoadFloatIcon() && !StationListenActivity.WakeUpPlayer) {
                            Intent i = new Intent(getApplicationContext(), FloatingViewService.class);
                            i.putExtra("ArtCoverUrl", AlbumCoverUrl);
                            startService(i);

                        }
                    }
                }
            }
        });
    }
    /**
     * Reads "isFloatingEnabled" from the "Setting_floating_icon" preferences; any value other than
     * "0" counts as enabled, e.g. "1" gives true, and an absent key gives false.
     */
    private boolean LoadFloatIcon() {
        SharedPreferences getPref = getSharedPreferences("Setting_floating_icon", MODE_PRIVATE);
        String s = getPref.getString("isFloatingEnabled", DefaultFloatingIcon);
        Log.i("GetFloatIconEnabled", s);
        return !s.equals(DefaultFloatingIcon);
    }
    /**
     * Rebuilt on every tick. Tapping reopens StationListenActivity with the same url and station.
     * The stop action broadcasts the ACTION_EXIT intent with START_PLAY set to true.
     * FLAG_CANCEL_CURRENT replaces the earlier content PendingIntent each time.
     */
    private void Notification(){
        // Creates an Intent for the Activity
        Intent notifyIntent = new Intent(getBaseContext(), StationListenActivity.class);
        notifyIntent.putExtra("url", url);

        notifyIntent.putExtra("StationListenInfo", ChromeCastService.StationListenInfo);
        // Creates the PendingIntent
        PendingIntent notifyPendingIntent =
                PendingIntent.getActivity(
                        getBaseContext(), 0, notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE
                );

        // action
        final String ACTION_EXIT = "com.cloudPro.test.ACTION_EXIT";

        // action intent
        Intent switchIntent = new Intent(ACTION_EXIT).setPackage(getPackageName());
        // transfer data
        switchIntent.putExtra(MyMediaPlayerService.START_PLAY, true);
        switchIntent.putExtra("url",url);
        switchIntent.putExtra("StationListenInfo", ChromeCastService.StationListenInfo);

        PendingIntent pendingSwitchIntent = PendingIntent.getBroadcast(getBaseContext(), 100, switchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // setOnlyAlertOnce keeps the notify every 5 s from re-alerting, and setWhen(0) pins the
        // shown time.
        mBuilder = new NotificationCompat.Builder(getBaseContext())
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(ChromeCastService.StationListenInfo.name)
                .setContentText(MediaService.FTrack.isEmpty() ? getResources().getString(R.string.MyMediaPlayerService_Playing) : MediaService.FTrack)
                .setContentInfo("[ChromeCast]")
                .setContentIntent(notifyPendingIntent)
                .addAction(R.drawable.exit, getResources().getString(R.string.MyMediaPlayerService_Stop), pendingSwitchIntent)
                .setWhen(0)
                .setOnlyAlertOnce(true);

        mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O a channel is required; creating "cast_player" again on each tick keeps
        // the single existing channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(new NotificationChannel("cast_player", "Cloud Radio", NotificationManager.IMPORTANCE_LOW));
            mBuilder.setChannelId("cast_player");
        }
        notification = mBuilder.build();
            // FLAG_NO_CLEAR stops the user from swiping it away, so it disappears only through
            // cancel(1) in the poll once MediaService.isPlaying is false; id 1 must match that
            // cancel.
            notification.flags |= Notification.FLAG_NO_CLEAR; //Do not clear the notification

        // Builds an anonymous Notification object from the builder, and
        // passes it to the NotificationManager
        mNotificationManager.notify(1,notification);
    }
}
