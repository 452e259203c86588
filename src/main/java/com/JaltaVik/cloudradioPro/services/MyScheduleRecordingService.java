/*
 * Records internet radio streams to MP3 files on a schedule kept in the app database. Each start
 * command takes a short wake lock and runs one scheduling pass on a background thread. The pass
 * refreshes which schedules apply today, sets or cancels the midnight alarm, and picks the first
 * schedule whose time window contains now. It streams that schedule to a file until the window
 * closes, the user stops it or reconnects run out, then posts a result notification and a "next
 * schedule" notification with its wake-up alarm. Static flags (Recording, ManualStop,
 * SomeErrorsWithRecording, HasRecordingStarted, Retry's budget) are shared by the recording loop,
 * the progress-notification thread and the stop action that arrives through onStartCommand.
 */
package com.JaltaVik.cloudradioPro.services;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.JaltaVik.cloudradioPro.Activities.TabSchedule;
import com.JaltaVik.cloudradioPro.Broadcast.MyWakeUpReceiver;
import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.data.ScheduleRecords;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.StaticWakeLock;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.Interval;

public class MyScheduleRecordingService extends Service
{
    private final String PRIMARY_CHANNEL = "PRIMARY_CHANNEL_ID_SCHEDUELE";
    private final String PRIMARY_CHANNEL_NAME = "PRIMARY_SCHEDUELE";
    /**
     * Action carried by the notification's Stop button back to this service; onStartCommand turns
     * it into ManualStop.
     */
    private final String ACTION_STOP = "ACTION_STOP";
    /**
     * Set by ShowNotification; finalNotification combines it with SomeErrorsWithRecording to
     * choose final_state 1, 2 or 3.
     */
    public static boolean HasRecordingStarted = false;
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotificationManager;
    private Notification notification;
    /**
     * List loaded from Database with the argument 1; indexes from
     * CheckIfThereIsACandidatetoSchedule are only valid against this list.
     */
    List<ScheduleRecords> scheduleRecords;
    /**
     * Static so that the liveness check in onStartCommand sees the loop thread of an earlier start
     * command.
     */
    static Thread MyScheduleThread;
    /**
     * Set by any failed read, failed attempt or manual stop; a started recording with this set
     * ends as final_state 2 instead of 1.
     */
    public static boolean SomeErrorsWithRecording = false;
    /**
     * Remaining consecutive reconnect attempts in the recording loop; the progress thread in
     * ShowNotification pauses while this is below the saved budget.
     */
    int Retry = 60;
    MyWakeUpReceiver alarm = new MyWakeUpReceiver();
    /**
     * Kept as a field so that every catch branch of TheRecordingScheduled can close the file that
     * was open when it failed.
     */
    FileOutputStream fileOutputStream;
    private static final String TAG = "MyScheduleRecordingService:";
    /**
     * Cleared when a recording attempt begins and set when its final notification is built.
     */
    private static boolean ExecuteOnce;
    /**
     * Action of the extra-less broadcast sent whenever recording state changes.
     */
    public final static String ACTION_EVENT = "ACTION_EVENT";
    /**
     * True only while TheRecordingScheduled is streaming to a file; clearing it ends both the copy
     * loop and the progress thread.
     */
    public static boolean Recording = false;
    /**
     * Set by the Stop action; the recording loop reads it after each written buffer and after each
     * failed reconnect.
     */
    public static boolean ManualStop = false;


    /**
     * Preference value that means SD-card saving is off; any other stored string counts as on.
     */
    final public static String DefaultSaveSDCard = "0";


    /**
     * Returns false when "isSaveSDCardEnabled" holds "0" or is missing, since "0" is also the
     * default; any other value returns true.
     */
    private  static  boolean   LoadSaveSDcard(Context context) {
        SharedPreferences pref =     context.getSharedPreferences("SDCard_Setting", 0);
       String result = pref.getString("isSaveSDCardEnabled", MyScheduleRecordingService.DefaultSaveSDCard);
        Log.i("Load",result);
        if(result.equals(MyScheduleRecordingService.DefaultSaveSDCard))
            return false;
        else
            return true;
    }

    /**
     * Returns the stored "SdCardPath", or null when none has been saved.
     */
    private static String  LoadExternalSdCardPath(Context context) {

        SharedPreferences pref =     context.getSharedPreferences("SDCard_Setting", 0);
      String   result = pref.getString("SdCardPath", null);
        Log.i("Load",result+"");
        if(result!=null)
            return result;
        else
            return null;

    }

    /**
     * Builds "<base>/Cloud Radio/Scheduled Recording/" with a trailing slash, where base is
     * primary external storage unless SD-card saving is on and a path is stored. For example, with
     * base "/storage/emulated/0" the result is "/storage/emulated/0/Cloud Radio/Scheduled
     * Recording/". Each call reads the preferences again and may create folders.
     */
    public  static  String  getRecordDir(Context context)
    {
        String myDirectory= Environment.getExternalStorageDirectory().toString();
        String app_path="Cloud Radio";

        // Both preferences must agree: saving enabled and a stored path; otherwise the primary
        // external storage path from above is kept.
        if(LoadSaveSDcard(context)&&LoadExternalSdCardPath(context)!=null)
        {
            myDirectory=LoadExternalSdCardPath(context);
            File  ourDir=new File(myDirectory);
            Log.i("Mkdir",ourDir.mkdirs()+" "+ourDir.mkdirs());
            // A stored SD path that still does not exist after mkdirs falls back to primary
            // external storage.
            if(ourDir.exists())
            {
                File ff=new File(myDirectory);
                ff.mkdirs();
                File folder = new File(myDirectory);
                myDirectory=folder.getAbsolutePath();
            }
            else
            {
                myDirectory=Environment.getExternalStorageDirectory().toString();
                File ff=new File(myDirectory);
                ff.mkdirs();
            }
        }
        String path =myDirectory+"/"+app_path+"/"+"Scheduled Recording";
        File Dir = new File(path);
        // mkdir creates only the last folder, so it succeeds only when "Cloud Radio" already
        // exists; TheRecordingScheduled calls mkdirs on the returned path to create the whole
        // chain.
        if (!Dir.exists())
            if (!Dir.mkdir())
                Log.e(TAG, "could not create dir:"+ path);
            else if(MyScheduleRecordingService.LoadSaveSDcard(context)&&MyScheduleRecordingService.LoadExternalSdCardPath(context)!=null)
            {
                if (!Dir.mkdir())
                    Log.e(TAG, "could not create dir:"+ path);
            }
        Log.e(TAG, "PATH:"+ path);
        return  path+"/";
    }


    public MyScheduleRecordingService() {
    }


    /**
     * Releases the wake lock from WakeMeUp; exceptions are dropped, which covers wl still being
     * null because the posted acquire has not run yet.
     */
    private void BackToSleep()
    {
        try {
            wl.release();
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Assigned on the main thread by the runnable that WakeMeUp posts.
     */
    PowerManager pm;
    PowerManager.WakeLock wl;

    /**
     * Acquires a partial wake lock for timed minutes, e.g. 2 becomes 120000 ms; the timeout lets
     * the lock end by itself if BackToSleep never runs. The lock is taken asynchronously, after
     * the main looper runs the posted runnable.
     */
    private void WakeMeUp(final int timed) {
        Handler mHandler = new Handler(getBaseContext().getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "schedule:TAG");
                wl.acquire(timed * 60 * 1000);

            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound; any bind attempt throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        // Only a first start stores the day; a start on a later day leaves the new-day check to run.
        if (!getSharedPreferences("Day_of_week", 0).contains("NDay"))
            SaveDayNumber();

        // On Android O and later a schedule already inside its window is shown in the foreground
        // at once. The progress thread this starts stops immediately while Recording is still
        // false, and TheRecordingScheduled shows the notification again once streaming starts.
        // UpdateScheduleList here already consumes the new-day check, so the later pass in
        // TheMainScheduleAlgorithm sees newDay false after the reactivation has happened.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            UpdateScheduleList();
            scheduleRecords = Database.LoadSchedulesList(getApplicationContext(), 1);
            int index=  CheckIfThereIsACandidatetoSchedule(scheduleRecords);
            if(index>-1)
            {
                MyScheduleRecordingService.ManualStop = false;
                MyScheduleRecordingService.SomeErrorsWithRecording = false;
                MyScheduleRecordingService.HasRecordingStarted = false;
                ShowNotification(getApplicationContext(), scheduleRecords.get(index));
            }
        }
    }

    /**
     * Schedule times are strings laid out like "2015-08-14 11:30": year at 0-3, month at 5-6, day
     * at 8-9, hours at 11-12, minutes at 14-15. A shorter or non-numeric string throws
     * StringIndexOutOfBoundsException or NumberFormatException.
     */
    private static  int GetYear(String date_time)
    {
        int    de = Integer.valueOf(date_time.substring(0, 0+4));
        return  de;


    }

    /**
     * "2015-08-14 11:30" gives substring(5, 7) = "08", so 8.
     */
    private static  int GetMonth(String date_time)
    {
        int  de = Integer.valueOf(date_time.substring(5, 5+2));
        return  de;


    }

    private static  int GetDay(String date_time)
    {
        int  de = Integer.valueOf(date_time.substring(8, 8+2));
        return  de;


    }

    /**
     * "2015-08-14 11:30" gives substring(11, 13) = "11".
     */
    private static  int GetHours(String date_time)
    {
        int  de = Integer.valueOf(date_time.substring(11, 11+2));
        return  de;


    }

    private static  int GetMinutes(String date_time)
    {
        int  de = Integer.valueOf(date_time.substring(14, 14+2));
        return  de;


    }

    File file;

    /**
     * Returns a file name without extension that is not yet taken in the record folder. It probes
     * "<name>.mp3", "<name>(1).mp3", "<name>(2).mp3" and so on. If "News[Jazz].mp3" exists and
     * "News[Jazz](1).mp3" does not, the result is "News[Jazz](1)". As a side effect, the field
     * file is left pointing at the last probed path.
     */
    private String Renamer(String fixed_name)
    {
        String new_name;
        int i;
        String MP3_Ext = ".mp3";
        try {

            // Replaces \ / : * ? " < > | with underscores, so a station name like "A/B" becomes
            // "A_B".
            fixed_name = fixed_name.replaceAll("[\\\\/:*?\"<>|]", "_");
            String filer_name = fixed_name + MP3_Ext;
            Environment.getExternalStorageDirectory();
            file = new File(getRecordDir(getApplicationContext()), filer_name);
            new_name = fixed_name;
            i = 0;
        }
        catch (Exception e){
            // If building the first path fails, the already cleaned name is returned without any
            // existence check.
            return fixed_name;
        }
        try {
            // append "(n)" until the file name is free
            while (file.exists()) {
                i++;
                new_name = fixed_name + "(" + i + ")";
                String filer_name = new_name + MP3_Ext;
                file = new File(getRecordDir(getApplicationContext()), filer_name);
            }
        }
        catch (Exception e){}
        return  new_name;

    }

    /**
     * Returns 0 for a connected Wi-Fi network, 1 for a connected mobile network and -1 for neither
     * or on error. Wi-Fi is checked first, so 0 is returned when both are up.
     */
    private int  CheckConnectivity()
    {
        try {

            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo cell = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if (wifi != null && wifi.isAvailable() && wifi.getDetailedState()== NetworkInfo.DetailedState.CONNECTED)
            {
                return  0;
            }
            if (cell != null && cell.isAvailable() && cell.getDetailedState()== NetworkInfo.DetailedState.CONNECTED)
            {
                return  1;
            }

        }
        catch (Exception s)
        {

        }
        return  -1;


    }


    /**
     * Fallback used when the "ConnectivityScheduled" preference is missing.
     */
    int   DefaultConnectivityScheduled = 60;

    /**
     * One value drives two limits: the in-loop reconnect budget (Retry) and the highest index for
     * the recursive restarts of TheRecordingScheduled.
     */
    private  int LoadRetryScheduledTime()
    {
        int   defaultValue=DefaultConnectivityScheduled;

        try
        {
            SharedPreferences pref = getSharedPreferences("Setting_connectivity", 0);

            int result = pref.getInt("ConnectivityScheduled", DefaultConnectivityScheduled);
            return result;
        }
        catch (Exception e1)
        {
            return defaultValue;
        }

    }



    /**
     * Records one schedule: checks the network, rebuilds the time window, resolves the stream URL,
     * opens a fresh MP3 file and copies the stream until the window ends, the user stops it or
     * reconnects run out. Any exception during setup or outside the copy loop makes the method
     * wait a second and call itself with index + 1 while index is below the saved budget. With the
     * default 60, that means up to 61 attempts on a growing stack. Database.CancelAlarm runs at
     * the end of every attempt, once per nested call as they return.
     */
    private void  TheRecordingScheduled(ScheduleRecords Rec,int index)
    {
        // index counts the recursive retries
        int SavedRetryScheduledRecording=LoadRetryScheduledTime();
        Retry =SavedRetryScheduledRecording;
        try
        {

            // Id 3 is the "next schedule" notification posted by NotificationNextSchedule; it is
            // removed because that schedule is starting now.
            if (mNotificationManager != null)
                mNotificationManager.cancel(3);


            MyScheduleRecordingService.ExecuteOnce = false;
            MyScheduleRecordingService.IsNotifFiredForNextSchedule = false;

            // No network at all throws into the generic catch and counts as a failed attempt. When
            // Rec.connectivity is 1, only Wi-Fi is accepted, so a mobile-only connection (result
            // 1) also throws.
            if(this.CheckConnectivity()==-1)  throw new Exception();
            if(Rec.connectivity==1)
            {
                if(this.CheckConnectivity()!=0)  throw new Exception();

            }


            int year_start=GetYear(Rec.Start_time);
            int month_start=GetMonth(Rec.Start_time);
            int day_start=GetDay(Rec.Start_time);
            int hours_start=GetHours(Rec.Start_time);
            int minutes_start=GetMinutes(Rec.Start_time);

            int year_end=GetYear(Rec.End_time);
            int month_end=GetMonth(Rec.End_time);
            int day_end=GetDay(Rec.End_time);
            int hours_end=GetHours(Rec.End_time);
            int minutes_end=GetMinutes(Rec.End_time);

            // For repeating schedules only the hours and minutes of Start_time are used. The
            // window is today at that time plus duration minutes, so a 22:30 start with duration
            // "120" runs from 22:30 today to 00:30 tomorrow, because plusMinutes carries into the
            // next day.
            if(!Rec.Repeat_record.equals("."))
            {
                DateTime DT=new DateTime();
                year_start=DT.getYear();
                month_start=DT.getMonthOfYear();
                day_start=DT.getDayOfMonth();
                hours_start=GetHours(Rec.Start_time);
                minutes_start=GetMinutes(Rec.Start_time);
                DateTime now=new DateTime(year_start,month_start,day_start,hours_start,minutes_start);
                DateTime endT=now.plusMinutes(Integer.valueOf(Rec.duration));
                year_end=endT.getYear();
                month_end=endT.getMonthOfYear();
                day_end=endT.getDayOfMonth();
                hours_end= endT.getHourOfDay();
                minutes_end=endT.getMinuteOfHour();

            }

            DateTime today = new DateTime();
            DateTime StartDate_time=new DateTime(year_start,month_start,day_start,hours_start,minutes_start); // starting date
            DateTime FinalAndEndDate_time=new DateTime(year_end,month_end,day_end,hours_end,minutes_end); // ending date
            Interval interval = new Interval(StartDate_time, FinalAndEndDate_time);

            // Joda intervals include the start and exclude the end, so a call made exactly at the
            // end minute returns here without recording; CancelAlarm still runs below.
            if (!interval.contains(today))
            {
                Log.i(TAG,"Scheduled recording ENDED !!!!");
                return;

            }

            InputStream inputStream = null;

            String url1;

            // When is_direct is "0", listen_url is fetched and parsed by ParseStreamUrl; any other
            // value is requested as is.
            if( Rec.is_direct.equals("0") )
                url1=ParseStreamUrl(Rec.listen_url );
            else
                url1=Rec.listen_url;

            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy' 'HH:mm:ss");

            Date date =     new Date();
            String sfd = format.format(new Timestamp(date.getTime()));

            sfd=sfd.replace(":","_");
            sfd=sfd.replace("-","_");
            sfd=sfd.replace("/","_");


            OkHttpClient client = new OkHttpClient(); ;
            client.newBuilder()
                    .connectTimeout(10, TimeUnit.SECONDS);
            client.newBuilder()
                    .readTimeout(10, TimeUnit.SECONDS);

            Log.e("RECORDING",""+url1);


            Request request = new Request.Builder()
                    .url(url1)
                    .build();
            // The first response only proves the URL answers before the file is created; a failure
            // here reaches the generic catch and restarts the attempt. The loop below closes this
            // body and requests again.
            Response response = client.newCall(request).execute();

            inputStream=  response.body().byteStream();


            byte[] buffer = new byte[1024];

            int bufferLength = 0;

            Environment.getExternalStorageDirectory();
            final     String  le ;

            // mkdirs creates the whole folder chain that getRecordDir's single mkdir may not have
            // created.
            File ddirr=  new File(getRecordDir(getApplicationContext()));
            ddirr.mkdirs();

            // For record "Morning" on station "Jazz FM" the file is "Morning[Jazz FM].mp3", or
            // "Morning[Jazz FM](1).mp3" when that name is taken. When record and station names are
            // equal, just the record name is used.
            String nameRenamer=Rec.Record_name+"["+Rec.Station_name+"]";
            String fixed_name=  Renamer(nameRenamer);

            le= ((Rec.Station_name).equals(Rec.Record_name))?(Renamer(Rec.Record_name)+".mp3"):(fixed_name+".mp3");

            file = new File(getRecordDir(getApplicationContext()),le);

            // Renamer picked a name not present on disk, so this creates a new file. An unwritable
            // folder throws FileNotFoundException, which goes to the dedicated catch below.
            fileOutputStream = new FileOutputStream(file);

            Log.e("SaveMP3","FileOutputStream: " +file.getAbsolutePath());

            Log.e("STARTING RECORDing",""+url1);

            // ShowNotification moves the service to the foreground and sets HasRecordingStarted,
            // which makes finalNotification report success or success with errors instead of a
            // cancel.
            ShowNotification(getBaseContext(), Rec);

            Recording = true;
            SendBroadCastData(getApplicationContext());
            boolean manualExit=true;
            // Each pass opens a new connection, so a stream that ends normally is reopened without
            // using a retry. The loop ends on a manual stop, after Retry consecutive failures, or
            // once the refreshed time leaves the window.
            while (manualExit && (Retry > 0)&&(interval.contains(today))) {
                try {
                    today = new DateTime();
                    // The stream opened before the loop, or the one that ended, is closed first.
                    response.body().close();
                    response = client.newCall(request).execute();
                    inputStream=  response.body().byteStream();
                    // An error status carries no audio: it is counted and retried like a failed read.
                    if (!response.isSuccessful())
                        throw new IOException("HTTP " + response.code());

                    // The copy stops when read returns -1 or 0, when Recording is cleared, or when
                    // the window closes; today is refreshed after every buffer.
                    while ((bufferLength = inputStream.read(buffer)) > 0 && Recording &&(interval.contains(today))  ) {
                        fileOutputStream.write(buffer, 0, bufferLength);
                        today = new DateTime();
                        if(ManualStop)
                        {
                            SomeErrorsWithRecording=true;
                            manualExit=false;
                            break;

                        }

                        // Every written buffer restores the full budget, so only consecutive
                        // failures count: with 60, fifty-nine failures followed by one good buffer
                        // leave Retry back at 60.
                        Retry=SavedRetryScheduledRecording;

                    }

                }catch (IOException e2)
                {
                    // An InterruptedException from this sleep is not caught here; it reaches the
                    // method's outer Exception handler, which treats it as a failed attempt.
                    try {
                        Thread.sleep(1000);
                    } catch (IllegalThreadStateException e) {

                    }
                    // While Retry is below the budget, the progress thread in ShowNotification
                    // holds its counter, so the shown percentage tracks recorded time rather than
                    // wall time.
                    Retry=Retry-1;
                    SomeErrorsWithRecording=true;

                }

                // Also catches a stop that arrives during a failed reconnect, when the inner loop
                // never ran.
                if(ManualStop)
                {
                    SomeErrorsWithRecording=true;
                    break;

                }

            }
            Recording=false;
            try { if (fileOutputStream != null) fileOutputStream.close(); } catch (IOException ignored) { }
            response.body().close();

        }
        catch (FileNotFoundException link) {
            Recording=false;
            try { if (fileOutputStream != null) fileOutputStream.close(); } catch (IOException ignored) { }
            MyScheduleRecordingService.SomeErrorsWithRecording=true;
            if(index<SavedRetryScheduledRecording)
            {
                // Index values 0, 10, 20, 30, 40 and 50 notify with a 60 budget, so the first
                // failure is reported at once and later ones about every ten seconds.
                if(index%10==0) //every 10 times
                    ErrorRecordingNotif(Rec);
                try {
                    Thread.sleep(1000);

                } catch (InterruptedException e) {

                }


                TheRecordingScheduled(Rec,index+1);
            }

        }

        catch (Exception e) {

            Recording=false;
            try { if (fileOutputStream != null) fileOutputStream.close(); } catch (IOException ignored) { }
            MyScheduleRecordingService.SomeErrorsWithRecording=true;

            if(index<SavedRetryScheduledRecording)
            {
                if(index%10==0)  //every 10 times
                    ErrorRecordingNotif(Rec);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {

                }

                TheRecordingScheduled(Rec,index+1);
            }

        }

        // Runs after the recording, after an early return and after each nested retry, clearing
        // the wake-up alarm stored for this schedule id.
        Database.CancelAlarm(getApplicationContext(),Rec.id);




    }

    /**
     * Chooses final_state: 1 when the recording started without errors, 2 when it started with
     * errors (a manual stop counts, since it sets SomeErrorsWithRecording), 3 when it never
     * started. It stores that state through Database.UpdateScheduledRecording and posts the result
     * under the schedule id, the same id ShowNotification used for startForeground. That way the
     * ongoing notification is replaced rather than duplicated.
     */
    private   void finalNotification  (ScheduleRecords scheduleRecords)
    {
        Log.i("ScheduleRecording", "finalNotification");

        MyScheduleRecordingService.ExecuteOnce = true;
        String Ticker="";
        String ContentTitle="";
        String ContextText="";
        DateTime dt=new DateTime();
        final String FinalMessage;


        if(!MyScheduleRecordingService.SomeErrorsWithRecording &&MyScheduleRecordingService.HasRecordingStarted)
        {
            scheduleRecords.final_state=1;
            Ticker=scheduleRecords.Station_name + getString(R.string.schedule_success);
            ContentTitle=scheduleRecords.Station_name + "";
            ContextText=getString(R.string.schedule_success2);
        }
        else  if(MyScheduleRecordingService.SomeErrorsWithRecording&&MyScheduleRecordingService.HasRecordingStarted)
        {

            scheduleRecords.final_state=2;
            Ticker=scheduleRecords.Station_name + getString(R.string.schedule_success_errors);
            ContentTitle=scheduleRecords.Station_name + "";
            ContextText=getString(R.string.schedule_success_errors2);

        }
        else {
            scheduleRecords.final_state=3;
            Ticker=scheduleRecords.Station_name + getString(R.string.schedule_cancel);
            ContentTitle=scheduleRecords.Station_name + "";
            ContextText=getString(R.string.schedule_cancel2);

        }

        Intent intent = new Intent(getBaseContext(), TabSchedule.class);
        PendingIntent resultPendingIntent = PendingIntent.getActivity( getBaseContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Creating a channel whose id already exists only updates its name, so every notifier in
        // this service can run this block.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel = new NotificationChannel(PRIMARY_CHANNEL,
                    PRIMARY_CHANNEL_NAME, importance);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        mBuilder = new NotificationCompat.Builder(getApplicationContext(), PRIMARY_CHANNEL)
                .setSmallIcon(R.drawable.ic_notification) // notification icon
                .setTicker(Ticker)
                .setContentTitle(ContentTitle) // title for notification
                .setContentText(ContextText)// message for notification
                .setStyle(new NotificationCompat.BigTextStyle().bigText(ContextText)).setOnlyAlertOnce(true)
                .setContentIntent(resultPendingIntent);
        mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        this.notification= mBuilder.build();
        // Green LED blinking one second on and one second off, used on devices that honour these
        // fields.
        this.notification.flags|= Notification.FLAG_SHOW_LIGHTS;// enables the LED set below
        this.notification.ledARGB = 0xFF00FF00;
        this.notification.ledOnMS = 1000;
        this.notification.ledOffMS = 1000;


        // Clears the "next schedule" notification (3) and the progress notification (2) before the
        // result is shown.
        mNotificationManager.cancel(3);
        mNotificationManager.cancel(2);

        mNotificationManager.notify(scheduleRecords.id,this.notification);
        // false keeps the result notification on screen after the service leaves the foreground.
        stopForeground(false);
        Database.UpdateScheduledRecording(getBaseContext(),scheduleRecords);
        // Cleared so that the next NotificationNextSchedule call is reflected again.
        IsNotifFiredForNextSchedule=false;
        android.os.Handler mHandler = new android.os.Handler(getBaseContext().getMainLooper());
        FinalMessage=ContentTitle+" "+ ContextText;
        // Toasts need a looper thread, and this runs on MyScheduleThread, so vibration and toast
        // are posted to the main looper.
        if(scheduleRecords.vibrate==1)
        {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Vibrator v = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                    v.vibrate(500);
                    Toast.makeText(getApplicationContext(), FinalMessage, Toast.LENGTH_SHORT).show();

                }
            });
        }
        SendBroadCastData(getApplicationContext());

    }


    /**
     * Sends an implicit broadcast with ACTION_EVENT and no extras; receivers must read the static
     * flags or the database for the new state.
     */
    private void SendBroadCastData(Context context) {
        Intent i = new Intent();
        i.setAction(ACTION_EVENT);
        context.sendBroadcast(i);
    }


    /**
     * Reports a failed attempt: vibration and a toast when vibrate is 1, and a notification under
     * the schedule id when notify is 1. The notification replaces the recording notification that
     * shares that id.
     */
    private   void  ErrorRecordingNotif(final ScheduleRecords recods)
    {
        android.os.Handler mHandler = new android.os.Handler(getBaseContext().getMainLooper());

        if(recods.vibrate==1)
        {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Vibrator v = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                    v.vibrate(500);
                    Toast.makeText(getApplicationContext(), R.string.schedule_please_check_notif, Toast.LENGTH_SHORT).show();

                }
            });
        }
        if (recods.notify == 1) {
            Intent intent = new Intent(getBaseContext(), TabSchedule.class);
            PendingIntent resultPendingIntent = PendingIntent.getActivity(getBaseContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                int importance = NotificationManager.IMPORTANCE_LOW;
                NotificationChannel notificationChannel = new NotificationChannel(PRIMARY_CHANNEL,
                        PRIMARY_CHANNEL_NAME, importance);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            mBuilder = new NotificationCompat.Builder(getApplicationContext(), PRIMARY_CHANNEL)
                    .setSmallIcon(R.drawable.ic_notification) // notification icon
                    .setTicker(recods.Station_name + " " + getString(R.string.schedule_record_should_start))
                    .setContentTitle(getString(R.string.schedule_internet_problem)) // title for notification
                    .setContentText(recods.Station_name + " " + getString(R.string.schedule_record_should_start))// message for notification
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(recods.Station_name + " " + getString(R.string.schedule_record_should_start))).setOnlyAlertOnce(true)
                    .setContentIntent(resultPendingIntent);
            mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notification = mBuilder.build();

            mNotificationManager.notify(recods.id, notification);

        }

    }



    /**
     * Downloads the playlist behind urlToParse and returns the stream link inside it. Reading
     * stops after the line that pushes the text past 3000 characters. Content starting with "<asx"
     * goes to GetAsxLinks; a URL containing ".pls" or ".m3u" goes to GetHttpLinks. Otherwise the
     * URL is returned unchanged. A "-1" from the link extractors becomes a SocketTimeoutException,
     * which TheRecordingScheduled treats as a failed attempt.
     */
    private String ParseStreamUrl(String urlToParse )
            throws IOException {

        Log.i( "Starting ", "File PArser");
        InputStream inputStream ;
        BufferedReader reader=null;
        String Result="";

        OkHttpClient client = new OkHttpClient(); ;
        client.newBuilder()
                .connectTimeout(15, TimeUnit.SECONDS);
        client.newBuilder()
                .readTimeout(15, TimeUnit.SECONDS);

        Request request = new Request.Builder()
                .url(urlToParse)
                .build();
        Response response = client.newCall(request).execute();

        inputStream=  response.body().byteStream();



        reader=new BufferedReader(new InputStreamReader(inputStream));

        Log.w("reader",reader.toString());
        String line;
        StringBuilder sb = new StringBuilder();
        whileloop:
        while((line = reader.readLine()) != null)
        {
            sb.append(line + "\n");
            Log.i("FROM PARSER LINE", line + "\n");

            if(sb.length()>3000)
                break whileloop;
        }

        Result=sb.toString().trim();

        Log.i("RESULT", Result);

        // A body shorter than four characters makes subSequence throw
        // StringIndexOutOfBoundsException, which also ends up as a failed attempt in
        // TheRecordingScheduled.
        String prefix=(String)Result.toLowerCase().subSequence(0,4);
        if(prefix.equals("<asx"))
        {
            urlToParse=Database.GetAsxLinks(Result);
        }

        else if (urlToParse.toLowerCase().contains(".pls".toLowerCase())||urlToParse.toLowerCase().contains(".m3u".toLowerCase()))
        {
            urlToParse=Database.GetHttpLinks(Result);
        }
        else if(!Database.OnLineStatus(urlToParse))
        {
            return urlToParse;
        }

        if(urlToParse.trim().equals("-1"))
        {
            throw new SocketTimeoutException();
        }

        return urlToParse ;
    }



    /**
     * One-off schedules use the full dates of Start_time and End_time, e.g. "2015-08-14 11:30" to
     * "2015-08-14 12:00" matches from 11:30 up to, but not including, 12:00. Repeating schedules
     * are handed to the _REPEAT variant. An End_time earlier than Start_time makes the Interval
     * constructor throw IllegalArgumentException.
     */
    private   boolean CheckifWeStartTheRecording(ScheduleRecords Rec1)
    {

        if(      !Rec1.Repeat_record.equals("."))
        {
            boolean resutl=  CheckifWeStartTheRecording_REPEAT(Rec1);
            return resutl;


        }


        int year_start=GetYear(Rec1.Start_time);
        int month_start=GetMonth(Rec1.Start_time);
        int day_start=GetDay(Rec1.Start_time);
        int hours_start=GetHours(Rec1.Start_time);
        int minutes_start=GetMinutes(Rec1.Start_time);

        int year_end=GetYear(Rec1.End_time);
        int month_end=GetMonth(Rec1.End_time);
        int day_end=GetDay(Rec1.End_time);
        int hours_end=GetHours(Rec1.End_time);
        int minutes_end=GetMinutes(Rec1.End_time);

        DateTime dateTime = new DateTime();
        DateTime StartDate_time=new DateTime(year_start,month_start,day_start,hours_start,minutes_start); // starting date
        DateTime FinalAndEndDate_time=new DateTime(year_end,month_end,day_end,hours_end,minutes_end); // ending date
        Interval interval = new Interval(StartDate_time, FinalAndEndDate_time);


        if(     interval.contains(dateTime)  )
        {
            return true;

        }
        return false;


    }
    //"2015-08-14 11:30"


    //Support replay
    private boolean CheckifWeStartTheRecording_REPEAT(ScheduleRecords Rec)
    {

        if(Rec.Repeat_record.equals("."))
        {
            return false;
        }


        //we are in repeating mode
        int year_end=0;

        DateTime today = new DateTime();
        int  year_start=today.getYear();
        int  month_start=today.getMonthOfYear();
        int  day_start=today.getDayOfMonth();

        int   hours_start = GetHours(Rec.Start_time);
        int   minutes_start =GetMinutes(Rec.Start_time);

        DateTime now=new DateTime(year_start,month_start,day_start,hours_start,minutes_start);
        DateTime endT=now.plusMinutes(Integer.valueOf(Rec.duration));
        year_end=endT.getYear();
        int month_end=endT.getMonthOfYear();
        int day_end=endT.getDayOfMonth();
        int hours_end= endT.getHourOfDay();
        int minutes_end=endT.getMinuteOfHour();


        DateTime StartDate_time=new DateTime(year_start,month_start,day_start,hours_start,minutes_start); // starting date
        DateTime FinalAndEndDate_time=new DateTime(year_end,month_end,day_end,hours_end,minutes_end); // ending date
        Interval interval = new Interval(StartDate_time, FinalAndEndDate_time);


        if( (interval.contains(today))   )
        {
            return true;

        }
        return false;

    }

    /**
     * Returns the index of the first schedule in list order whose window contains now, or -1 for
     * none or an empty list. The second test adds nothing for one-off schedules, since it returns
     * false for ".".
     */
    private  int   CheckIfThereIsACandidatetoSchedule(List<ScheduleRecords> scheduleRecordsss)
    {
        int index__=0;
        for(  ScheduleRecords  dd :scheduleRecordsss)
        {
            if(     CheckifWeStartTheRecording(dd)||     CheckifWeStartTheRecording_REPEAT(dd)) return index__;
            index__++;
        }
        return -1;

    }


    /**
     * Returns true as soon as one one-off schedule in the list loaded with 0 has an End_time still
     * in the future, whether today or on a later day.
     */
    private boolean checkIfNonRepeatingScheduleButNotToday() {
        List<ScheduleRecords> schedulesList = Database.LoadSchedulesList(getApplicationContext(), 0);

        for (ScheduleRecords schedules : schedulesList) {
            if (schedules.Repeat_record.equals("."))
            {
                boolean result = IsSchedulePassed(schedules);
                if (!result)
                {
                    return true;
                }
            }
        }
        return false;


    }

    private boolean CheckIfThereIsRepeatSchedule() {
        // Returns true if there is at least one repeating schedule
        List<ScheduleRecords> schedulesList = Database.LoadSchedulesList(getApplicationContext(), 0);

        for (ScheduleRecords schedules : schedulesList) {
            if (!schedules.Repeat_record.equals(".")) {
                return true;

            }
        }
        return false;


    }




    /**
     * Runs on MyScheduleThread. UpdateScheduleList comes first so that the list loaded with 1
     * reflects today's activations. When a candidate exists and nothing is recording,
     * TheRecordingScheduled blocks this thread for the whole recording, then finalNotification
     * reports it. The midnight alarm is decided again afterwards because the recording changes
     * stored schedule states.
     */
    private void TheMainScheduleAlgorithm()
    {
        UpdateScheduleList();

        scheduleRecords=Database.LoadSchedulesList(getApplicationContext(),1);

        // if repeating schedules or not-today schedules exist they need to run later
        if( CheckIfThereIsRepeatSchedule()|| checkIfNonRepeatingScheduleButNotToday()) {
            Database.SetMidNightAlarm(getApplicationContext());
            Log.i("MyScheduleRecordingService", "There are some scheduled reocrding (Repeat or not to day) ");

        }
        else {
            Log.i("MyScheduleRecordingService","No scheduled recording left ");
            Database.CancelMidNightAlarm(getApplicationContext(), 0);
        }


        // The static Recording flag keeps a second pass from starting another recording while one
        // is running.
        if(scheduleRecords.size()>0&& !MyScheduleRecordingService.Recording)
        {

            int index = CheckIfThereIsACandidatetoSchedule(scheduleRecords);
            if (index>-1)
            {
                MyScheduleRecordingService.ManualStop = false;
                MyScheduleRecordingService.SomeErrorsWithRecording = false;
                MyScheduleRecordingService.HasRecordingStarted=false;
                this.SendBroadCastData(getApplicationContext());
                this.TheRecordingScheduled(scheduleRecords.get(index),0);
                // Runs even when TheRecordingScheduled returned without recording; with
                // HasRecordingStarted still false the schedule is stored as final_state 3.
                this.finalNotification(scheduleRecords.get(index));
            }


            // Today's schedules are scanned for the nearest future start to arm its alarm and show
            // it.
            List<ScheduleRecords> scheduleRecordsTODAY = Database.LoadSchedulesListOfTheDay(getApplicationContext(), 1);
            NextSchedule(scheduleRecordsTODAY);
            SendBroadCastData(getApplicationContext());
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
            {
                // On O and later the service leaves the foreground but keeps its notification;
                // older versions stop the service instead.
                stopForeground(false);

            }
            else stopSelf();


           //every midnight this value will be checked again, by SetMidNightAlarm
            if( CheckIfThereIsRepeatSchedule()|| checkIfNonRepeatingScheduleButNotToday()) {
                Database.SetMidNightAlarm(getApplicationContext());
                Log.i("MyScheduleRecordingService", "There are some scheduled reocrding (Repeat or not to day) ");

            }
            else {
                Log.i("MyScheduleRecordingService","No scheduled recording left ");
                Database.CancelMidNightAlarm(getApplicationContext(), 0);
            }

        }
    else if(scheduleRecords.size()==0&& !CheckIfThereIsRepeatSchedule()&& !checkIfNonRepeatingScheduleButNotToday())
        {
            MyScheduleRecordingService.HasRecordingStarted = false;
            Database.CancelMidNightAlarm(getApplicationContext(),0);


            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
            {
                stopForeground(true);

            }
            else stopSelf();

            Log.i(TAG,"there is no schedule recording and no repeat as well :");



        }
    else
        {
            Database.SetMidNightAlarm(getApplicationContext());
            Log.i(TAG,"THERE IS AT LEAST ONE repeat ");
        }

    }


    /**
     * Arms the wake-up alarm for the schedule's start time through Database.SetAlarm and posts it
     * as notification id 3. TheRecordingScheduled and finalNotification later cancel that id.
     */
    private void NotificationNextSchedule(  ScheduleRecords scc)
    {

        final   int   hours_start = Database.GetHours(scc.Start_time);
        final  int   minutes_start =Database.GetMinutes(scc.Start_time);
        this.SetNextAlarmToWakeUpThePhone(hours_start,minutes_start,scc.id);


        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel = new NotificationChannel(PRIMARY_CHANNEL,
                    PRIMARY_CHANNEL_NAME, importance);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(notificationChannel);
        }



        mBuilder = new NotificationCompat.Builder(getApplicationContext(), PRIMARY_CHANNEL)
                .setSmallIcon(R.drawable.ic_notification) // notification icon
                .setTicker(getString(R.string.schedule_next)) // replace new message
                .setContentTitle(getString(R.string.schedule_next)) // title for notification
                .setContentText(scc.Station_name+" @ "+Database.AddZero((Database.GetHours(scc.Start_time)))+":"+Database.AddZero(Database.GetMinutes(scc.Start_time)))
                .setOnlyAlertOnce(true);


        mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        this.notification= mBuilder.build();

        this.notification.flags|= Notification.FLAG_SHOW_LIGHTS;// enables the LED set below
        this.notification.ledARGB = Color.argb(0,255,165,0);
        this.notification.ledOnMS = 1000;
        // Blinks one second on and five seconds off.
        this.notification.ledOffMS = 5000;

        mNotificationManager.notify(3,notification);
        IsNotifFiredForNextSchedule=true;

    }

    /**
     * Picks, among today's schedules, the one not yet running whose start is the fewest minutes
     * ahead. The starting limit of 24*60+60 = 1500 minutes exceeds any same-day gap, so every
     * future start qualifies. For example, at 10:00 with starts at 11:30 and 14:00, 90 beats 240
     * and 11:30 is chosen. Ties keep the earlier list entry; with no future start nothing is
     * posted or armed.
     */
    private  void  NextSchedule(List<ScheduleRecords> ListOfTheDay)
    {
        ScheduleRecords scheduleRecord=null;
        int  minute=24*60+60;
        DateTime now=new DateTime();
        for( ScheduleRecords scc:ListOfTheDay)
        {


            int H_S=GetHours(scc.Start_time);
            int M_S= GetMinutes(scc.Start_time);
            int H_E=GetHours(scc.End_time);
            int M_E=GetMinutes(scc.End_time);

            // Only hours and minutes are taken from the stored times; both are placed on today's
            // date.
            DateTime sdt=new DateTime(now.getYear(),now.getMonthOfYear(),now.getDayOfMonth(),H_S,M_S); // starting date
            DateTime edt=new DateTime(now.getYear(),now.getMonthOfYear(),now.getDayOfMonth(),H_E,M_E); // ending date

            Interval interval;

            try {
                interval = new Interval(sdt, edt);
            }
            //the end is before the start, so the schedule ends tomorrow
            catch (IllegalArgumentException e) {
                DateTime newEdt = edt.plusDays(1); //plus one more day

                interval = new Interval(sdt, newEdt);
            }
            // A schedule already in progress is skipped, and one whose start has passed is skipped
            // by isAfterNow.
            if(!interval.contains(now))
            {
                if(sdt.isAfterNow())
                {
                    Duration   dur=new Duration(now, sdt);
                    int  initialMins=(int)dur.getStandardMinutes();
                    if(initialMins<minute)
                    {
                        minute=initialMins;
                        scheduleRecord=scc;
                    }
                }

            }



        }
        if(scheduleRecord!=null) this.NotificationNextSchedule(scheduleRecord);
    }

    /**
     * Uses the full date of End_time and returns true only when now is strictly after it, so the
     * end minute itself still counts as not passed.
     */
    private boolean IsSchedulePassed(ScheduleRecords scc)
    {
        DateTime now=new DateTime();
        int H_E=GetHours(scc.End_time);
        int M_E=GetMinutes(scc.End_time);
        int   year_end=GetYear(scc.End_time);
        int month_end=GetMonth(scc.End_time);
        int day_end=   GetDay(scc.End_time);

        DateTime edt=new DateTime(year_end,month_end,day_end,H_E,M_E); // ending date
        Log.i("IsSchedulePassed",now.isAfter(edt)+"");

        return now.isAfter(edt);

    }

    /**
     * Places End_time's hours and minutes on today's date and returns true when that moment is now
     * or earlier.
     */
    private boolean IsSchedulePassed_REPETEAD(ScheduleRecords scc)
    {
        DateTime now=new DateTime();
        int  year = now.getYear();
        int month = now.getMonthOfYear();
        int day = now.getDayOfMonth();

        int H_E=GetHours(scc.End_time);
        int M_E=GetMinutes(scc.End_time);
        DateTime edt=new DateTime(year,month,day,H_E,M_E); // ending date
        Log.i("AFTERNOW",scc.Record_name+" "+edt.isAfterNow());
        Log.i("AFTERNOW",edt.toString()+" "+now.toString());

        if(edt.isAfterNow()) return  false;
        else  return true;
    }

    /**
     * Puts the service in the foreground under the schedule id with a Stop action and sets
     * HasRecordingStarted. It then starts a thread that updates a progress bar once a second. For
     * duration "30", total is 1800 seconds, and at second 900 the bar shows 50%. The thread holds
     * its counter while the recording reconnects. It stops when total is passed or Recording
     * clears, then removes the progress notification.
     */
    private void  ShowNotification(Context context, ScheduleRecords scheduleRecords  )
    {

        Intent intentStop = new Intent(this, MyScheduleRecordingService.class);
        intentStop.setAction(ACTION_STOP);
        // Request code 3 with ACTION_STOP; tapping Stop delivers this intent to onStartCommand,
        // which sets ManualStop.
        PendingIntent pendingIntentStop = PendingIntent.getService(this, 3, intentStop, 0);

        Intent intent = new Intent(getBaseContext(), TabSchedule.class);
        PendingIntent resultPendingIntent = PendingIntent.getActivity( getBaseContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel = new NotificationChannel(PRIMARY_CHANNEL,
                    PRIMARY_CHANNEL_NAME, importance);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        mBuilder = new NotificationCompat.Builder(getApplicationContext(), PRIMARY_CHANNEL)
                .setSmallIcon(R.drawable.ic_notification) // notification icon
                .setTicker(getString(R.string.MyMediaPlayerService_Recording) + ":" + scheduleRecords.Station_name)
                .setContentTitle(scheduleRecords.Station_name) // title for notification
                .setContentText(getString(R.string.MyMediaPlayerService_Recording))// message for notification
                .setWhen(0)
                .setOnlyAlertOnce(true)
                .setContentIntent(resultPendingIntent).addAction(R.drawable.pause_black, getResources().getString(R.string.MyMediaPlayerService_Stop),
                        pendingIntentStop);


        mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notification = mBuilder.build();
        // Assigning replaces any flags set by the builder; FLAG_NO_CLEAR keeps the user from
        // swiping it away.
        notification.flags = Notification.FLAG_NO_CLEAR;
        startForeground(scheduleRecords.id, notification);
        HasRecordingStarted=true;

        final  int   SavedRetryScheduledRecording=   LoadRetryScheduledTime();


        // Removes the "next schedule" notification since the schedule it announced is now running.
        if(mNotificationManager!=null)
            mNotificationManager.cancel(3);

        new Thread(new Runnable() {
            @Override
            public void run() {

                int sec=0;
                int total =Integer.valueOf(scheduleRecords.duration)*60;

                while(sec<=total&&MyScheduleRecordingService.Recording)
                {
                    int percent=   (int) ((float) sec/total*100);

                    mBuilder.setProgress(100, percent, false);
                    mBuilder.setContentText(getString(R.string.MyMediaPlayerService_Recording) + ":"+percent+"%");
                    notification = mBuilder.build();
                    // The progress notification uses id 2, the id that finalNotification and the
                    // end of this thread cancel.
                    startForeground(2, notification);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    sec++;

                    while(Retry<  SavedRetryScheduledRecording)  //wait here while the recording reconnects
                    {
                        try{
                            Thread.sleep(500);
                        }
                        catch( InterruptedException e){e.printStackTrace();}
                    }

                }
                if(mNotificationManager!=null)
                    mNotificationManager.cancel(2);


                stopForeground(true);
            }
        }).start();

    }




    /**
     * Brings stored states up to date for the day. One-off schedules not dated today are written
     * back as they are, and today's unpassed ones are made active again. Repeating schedules are
     * reactivated on the first pass of a new day when their digits contain today's weekday number.
     */
    private void UpdateScheduleList()
    {
        List<ScheduleRecords> schedulesList=Database.LoadSchedulesList(getApplicationContext(),0);
        // Read once for the whole list: ItsNewDay stores today's number, so a second call says no.
        boolean newDay = ItsNewDay();

        for (  ScheduleRecords schedules:schedulesList)
        {
            if(schedules.Repeat_record.equals("."))
            {
                if(!Database.checkIfIsToday(schedules.Start_time))
                {
                    Database.UpdateScheduledRecording(getApplicationContext(),schedules);
                }
                else
                {
                    if(!this.IsSchedulePassed(schedules)) {
                        Database.UpdateScheduledRecording_BackToActive(getApplicationContext(), schedules);
                    }
                }

            }
            else
            {

                DateTime now=new DateTime();
                int day=   now.getDayOfWeek();
                // Joda numbers Monday 1 to Sunday 7; Sunday is mapped to 0 so weekdays run 0 to 6.
                if(day==7) day=0; // Sunday
                // contains tests the digit as a substring, so a Repeat_record holding "3" matches
                // Wednesday.
                if(IsSchedulePassed(schedules)&&!schedules.Repeat_record.contains(""+day))
                {
                    Database.UpdateScheduledRecording(getApplicationContext(),schedules);

                }

                else
                {
                    //repeat
                    if(schedules.Repeat_record.contains(""+day)&&  newDay)

                    {
                        Database.UpdateScheduledRecording_BackToActive(getApplicationContext(),schedules);
                    }

                }
            }

        }

    }




    /**
     * Stores today's weekday 0 to 6 under "NDay"; apply writes in the background, but later reads
     * in the same process already see the new value.
     */
    private void SaveDayNumber()
    {
        int   Nday;

        DateTime now=new DateTime();
        Nday=   now.getDayOfWeek();
        if(Nday==7) Nday=0; // Sunday
        SharedPreferences pref = getSharedPreferences("Day_of_week", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("NDay", Nday);
        editor.apply();


    }

    /**
     * Defaults to today's number, so a missing key reads as "same day".
     */
    private  int LoadTheNDay()
    {
        int   Nday;
        DateTime now=new DateTime();
        Nday=   now.getDayOfWeek();
        if(Nday==7) Nday=0; // Sunday
        SharedPreferences pref = getSharedPreferences("Day_of_week", 0);

        Nday = pref.getInt("NDay", Nday);
        return Nday;


    }

    /**
     * Returns true once per change of weekday. If "NDay" holds 6 (Saturday) and today is Sunday, 0
     * differs from 6, so it stores 0 and returns true; the next call returns false.
     */
    private boolean ItsNewDay()
    {
        int   Nday;
        DateTime now=new DateTime();
        Nday=   now.getDayOfWeek();
        if(Nday==7) Nday=0; // Sunday
        if(LoadTheNDay()!=Nday)
        {
            SaveDayNumber();
            MyScheduleRecordingService.IsNotifFiredForNextSchedule=false;
            return true;

        }
        return false;

    }

    /**
     * True after NotificationNextSchedule posts id 3; cleared on a new day, at each start command,
     * at the start of a recording, after the final notification and in onDestroy.
     */
    static public boolean IsNotifFiredForNextSchedule=false;
    /**
     * True from onStartCommand until onDestroy.
     */
    static public boolean IsScheduleServiceActive=false;

    /**
     * Releases both the shared StaticWakeLock and this service's own lock; failures are dropped so
     * teardown continues.
     */
    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            IsNotifFiredForNextSchedule = false;
            MyScheduleRecordingService.IsScheduleServiceActive=false;

            StaticWakeLock.lockOff(getApplicationContext());
            BackToSleep();
        }
        catch (Exception e)
        {

        }
    }


    /**
     * Delegates to Database.SetAlarm with the start hour, minute and schedule id.
     */
    private void SetNextAlarmToWakeUpThePhone(int hours,int minute , long Schedule_KEY_ID)
    {
        Database.SetAlarm(getApplicationContext(),hours,minute,Schedule_KEY_ID);
        Log.i("ALARAM","SetNextAlarmToWakeUpThePhone launched");

    }

    /**
     * Sets an inexact daily repeating broadcast to MyWakeUpReceiver, with request code 0 and no
     * flags, from a Calendar set to hour 0 and minute 0 of today.
     */
    private   void   CreateMidNightAlaram()
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(this,
                0,
                new Intent(this, MyWakeUpReceiver.class),
                0);

        AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP ,
                calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY,
                pendingIntent);
        Log.i("ALARAM","CreateMidNightAlaram launched");

    }




    /**
     * Each start takes a two-minute wake lock, seeds "NDay" on the first run and starts the
     * scheduling thread unless one is still running. It also turns an ACTION_STOP intent into
     * ManualStop. START_NOT_STICKY means the system does not recreate the service after killing
     * it, so later runs depend on the alarms set above.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {

        WakeMeUp(2); // 2 minutes wake lock
        if (!getSharedPreferences("Day_of_week", 0).contains("NDay"))
            this.SaveDayNumber();
        MyScheduleRecordingService.IsNotifFiredForNextSchedule=false;

        CheckConnectivity();
        MyScheduleRecordingService.IsScheduleServiceActive = true;

        // A loop that still runs is kept, so a second start command does not start another.
        if (MyScheduleThread == null || !MyScheduleThread.isAlive()) {
            MyScheduleThread = new Thread(new Runnable() {
                @Override
                public void run() {

                    TheMainScheduleAlgorithm();

                }
            });
        }


        // A Thread can be started only once; a freshly created one is started here, a running one
        // is left alone.
        if (!MyScheduleThread.isAlive()) {
            MyScheduleThread.start();

        }


        try
        {
            if (intent!= null)
            {

                String action = intent.getAction();
                // A start without an action throws NullPointerException here, which the catch
                // drops, so only ACTION_STOP has an effect.
                if(action.equalsIgnoreCase(ACTION_STOP))
                    ManualStop = true;
            }


        }
        catch (Exception e)
        {

        }


        return Service.START_NOT_STICKY;
    }
}
