/*
 * Records scheduled radio broadcasts in the background. One worker thread wakes about once a
 * minute and refreshes the stored schedules. When a schedule's time window holds the current
 * moment, it resolves the station address, copies the HTTP stream into an .mp3 file until the
 * window closes, the stream ends or a stop is requested, and then stores the outcome. Public
 * static flags such as Recording, ManualStop, SomeErrorsWithRecording and HasRecordingStarted are
 * shared with the progress thread and with code outside the class, and the loop resets them before
 * each recording. A failed attempt calls the recording method again after five seconds. A weekday
 * number kept in shared preferences decides when repeating schedules become active again.
 */
package com.JaltaVik.cloudradioPro;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import androidx.core.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.spoledge.aacdecoder.IcyURLStreamHandler;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.Interval;

import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.Broadcast.MyWakeUpReceiver;

/**
 * A started service only: onStartCommand launches the loop and returns START_STICKY, and binding
 * throws.
 */
public class MyScheduleRecordingService extends Service {

    /**
     * Static so that a later start command, even on a recreated instance, can see whether the
     * earlier loop thread is still alive.
     */
    static Thread MyScheduleThread;
    /**
     * Loop condition for TheMainScheduleAlgorithm; onStartCommand sets it, and it is cleared when
     * no work remains, which ends the loop at its next check.
     */
    static boolean IsScheduleServiceActive;
    private static final String TAG = "MyScheduleRecordingService:";
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;
    private Notification notification;
    /**
     * Filled in on the main thread by WakeMeUp; each call replaces wl with a new timed lock, so
     * only the latest lock is referenced.
     */
    PowerManager pm;
    PowerManager.WakeLock wl;
    /**
     * Output of the current attempt; Renamer also assigns file while it probes for a free name,
     * and TheRecordingScheduled then assigns both fields again.
     */
    File file;
    FileOutputStream fileOutputStream;
    /**
     * True while an attempt is copying data; the loop starts nothing new while it is set, and the
     * progress thread in ShowNotification stops once it turns false.
     */
    static boolean Recording = false;
    /**
     * Read by finalNotification: HasRecordingStarted turns true once ShowNotification puts the
     * service in the foreground, and SomeErrorsWithRecording marks a failed attempt or a manual
     * stop.
     */
    public static boolean SomeErrorsWithRecording = false, HasRecordingStarted = false;
    /**
     * Sets the next-schedule and midnight alarms and cancels alarm 0 when the service is
     * destroyed.
     */
    MyWakeUpReceiver alarm = new MyWakeUpReceiver();
    /**
     * Schedules loaded with argument 1 on each loop pass; the candidate search and the recording
     * both read from this list.
     */
    List<ScheduleRecords> scheduleRecords;
    /**
     * ManualStop is checked after each written chunk and ends the copy;
     * IsNotifFiredForNextSchedule limits the next-schedule notice and its alarm to one per reset.
     */
    public static boolean ManualStop = false, IsNotifFiredForNextSchedule = false;
    /**
     * Set by finalNotification so that, when retries nest, the outer attempts' finally blocks skip
     * a second final notification.
     */
    private static boolean ExecuteOnce = false;

    /**
     * Releases only the lock from the latest WakeMeUp call, because earlier locks are no longer
     * referenced.
     */
    private void BackToSleep() {
        // The timed wake lock may already have expired or never been acquired
        if (wl != null && wl.isHeld()) {
            wl.release();
        }
    }

    /**
     * Holds a partial wake lock for the given number of minutes. The work is posted to the main
     * looper, so wl is assigned some time after this method returns, not right away.
     */
    private void WakeMeUp(final int timed) {

        Handler h = new Handler(getBaseContext().getMainLooper());

        h.post(new Runnable() {
            @Override
            public void run() {
                pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TAG");
                // Worked number: timed 5 gives 5 * 60 * 1000 = 300000 ms, after which the lock
                // releases itself if nothing else has released it.
                wl.acquire(timed * 60 * 1000); // timed is in minutes

            }
        });

    }

    /**
     * Binding is not supported, so clients can use this service only through start commands.
     */
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        // On first creation this stores the weekday and registers the icy URL handler, so that
        // java.net.URL can open icy addresses.
        Log.i(TAG, "Service onCreate");
        // Only a first start stores the day; a start on a later day leaves the new-day check to run.
        if (!getSharedPreferences("Day_of_week", MODE_PRIVATE).contains("NDay")) {
            SaveDayNumber();
        }
        // URL.setURLStreamHandlerFactory may be set only once per process and throws an Error on a
        // second call, which the Throwable catch absorbs when the service is created again.
        try {
            URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
                @Override
                public URLStreamHandler createURLStreamHandler(final String protocol) {
                    Log.d("Register", "Asking for stream handler for protocol: '" + protocol + "'");
                    // Only the icy scheme gets the custom handler; returning null makes URL fall
                    // back to its built-in handlers for http and the other schemes.
                    return "icy".equals(protocol) ? new IcyURLStreamHandler() : null;
                }
            });
        } catch (Throwable t) {
            Log.w("Register", "Cannot set the ICY URLStreamHandler - maybe already set ? - " + t);
        }

    }


    /**
     * The Get* helpers read fixed positions from a schedule time string: year at 0-4, month 5-7,
     * day 8-10, hour 11-13 and minute 14-16, with one separator between fields. For example, an
     * hour field of 07 gives 7. A shorter string throws StringIndexOutOfBoundsException, and
     * non-digits throw NumberFormatException.
     */
    private static int GetYear(String CompleteDate) {
        String year = CompleteDate.substring(0, 4);
        return Integer.valueOf(year);
    }

    private static int GetMonth(String CompleteDate) {
        String Month = CompleteDate.substring(5, 7);
        return Integer.valueOf(Month);
    }


    private static int GetDay(String CompleteDate) {
        String Day = CompleteDate.substring(8, 10);
        return Integer.valueOf(Day);
    }


    private static int GetHours(String CompleteDate) {
        String Hours = CompleteDate.substring(11, 13);
        return Integer.valueOf(Hours);
    }


    private static int GetMinutes(String CompleteDate) {
        String Minutes = CompleteDate.substring(14, 16);
        return Integer.valueOf(Minutes);
    }

    /**
     * Makes a title usable as a file name that is free in the Scheduled Recording folder. Each of
     * : / \ < > | ? * " ' , becomes an underscore, then (1), (2) and so on is appended until no
     * .mp3 of that name exists. It returns the name without its extension and leaves the last
     * probed File in the file field. If something throws, it returns the title as replaced so far.
     */
    private String Renamer(String LocalCurrentSongTitle) {
        try {

            LocalCurrentSongTitle = LocalCurrentSongTitle.replace(":", "_");

            LocalCurrentSongTitle = LocalCurrentSongTitle.replace("/", "_");

            LocalCurrentSongTitle = LocalCurrentSongTitle.replace("\\", "_");

            LocalCurrentSongTitle = LocalCurrentSongTitle.replace("<", "_");

            LocalCurrentSongTitle = LocalCurrentSongTitle.replace(">", "_");

            LocalCurrentSongTitle = LocalCurrentSongTitle.replace("|", "_");

            LocalCurrentSongTitle = LocalCurrentSongTitle.replace("?", "_");

            LocalCurrentSongTitle = LocalCurrentSongTitle.replace("*", "_");

            LocalCurrentSongTitle = LocalCurrentSongTitle.replace("\"", "_");

            LocalCurrentSongTitle = LocalCurrentSongTitle.replace("'", "_");

            LocalCurrentSongTitle = LocalCurrentSongTitle.replace(",", "_");

            // Kept so that each counter is appended to the cleaned base name and not to the
            // previous try, giving Name(2) rather than Name(1)(2).
            String OriginalFileName = LocalCurrentSongTitle;

            String outputSource = LocalCurrentSongTitle + ".mp3";

            File SDCardRoot = Environment.getExternalStorageDirectory();

            // find a file name that does not exist yet
            file = new File(SDCardRoot + "/Cloud Radio/Scheduled Recording", outputSource);
            int Counter = 0;
            // Example: with Live_ A_B.mp3 and Live_ A_B(1).mp3 already present, the loop runs
            // twice and returns Live_ A_B(2).
            while (file.exists()) {

                Counter++;

                LocalCurrentSongTitle = OriginalFileName + "(" + Counter + ")";

                outputSource = LocalCurrentSongTitle + ".mp3";

                file = new File(SDCardRoot + "/Cloud Radio/Scheduled Recording", outputSource);

            }

        } catch (Exception ex) {


        }

        return LocalCurrentSongTitle;
    }

    /**
     * Returns 0 when Wi-Fi is connected, 1 when only mobile data is, and -1 when neither is or the
     * lookup throws. Wi-Fi is tested first, so with both connected the result is 0.
     */
    private int CheckConnectivity() {
        int ConnectionType = 0;
        try {

            ConnectivityManager connMgr = (ConnectivityManager)
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkinfoWifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo networkinfoMobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if ((networkinfoWifi != null)
                    && networkinfoWifi.isAvailable() && (networkinfoWifi.getDetailedState() == NetworkInfo.DetailedState.CONNECTED)) {
                ConnectionType = 0;
            } else if ((networkinfoMobile != null) && networkinfoMobile.isAvailable() &&
                    (networkinfoMobile.getDetailedState() == NetworkInfo.DetailedState.CONNECTED)) {
                ConnectionType = 1;
            } else {
                ConnectionType = -1;
            }

        } catch (Exception ex) {

            ConnectionType = -1;

        }

        return ConnectionType;

    }

    /**
     * Records one schedule, with one attempt per call. It checks the network, resolves the
     * address, opens the HTTP stream and the output file, then copies chunks while the window
     * holds the time of the last write. On failure it sleeps five seconds and calls itself with
     * Attemps + 1, so retries nest on the stack and each outer frame finishes only after the
     * nested attempt returns.
     */
    private void TheRecordingScheduled(ScheduleRecords scheduleRecords, int Attemps) {
        InputStream inputStream = null;
        try {

            // Cleared at the start of each attempt; a nested retry clears it and then sets it
            // through finalNotification before the outer finally block reads it.
            ExecuteOnce = false;
            // Keeps the CPU awake for five minutes while this attempt starts.
            WakeMeUp(5);
            // Cleared so that after this recording the loop announces the next schedule again.
            IsNotifFiredForNextSchedule = false;

            // With no network at all, the attempt goes straight to the retry path.
            if (CheckConnectivity() == -1) {
                throw new Exception();
            }

            // A schedule with connectivity 1 accepts only Wi-Fi; a mobile-only connection (result
            // 1) counts as a failure and is retried.
            if (scheduleRecords.connectivity == 1 && CheckConnectivity() != 0) {

                throw new Exception();
            }

            Recording = true;
            String url;
            // When is_direct is "0", the stored address first goes through ParseStreamUrl; any
            // other value uses the address as it is.
            if (scheduleRecords.is_direct.equals("0")) {

                url = ParseStreamUrl(scheduleRecords.listen_url);
            } else {
                url = scheduleRecords.listen_url;
            }

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy' 'HH:mm:ss");
            Date date = new Date();
            Timestamp timestamp = new Timestamp(date.getTime());
            String CurrentTime = simpleDateFormat.format(timestamp);
            CurrentTime = CurrentTime.replace(":", "_");
            CurrentTime = CurrentTime.replace("-", "_");
            CurrentTime.replace("/", "_");
            OkHttpClient client = new OkHttpClient();
            // With a ten-second read timeout, a stream that stalls that long makes read throw an
            // IOException, which the general catch retries.
            client.setConnectTimeout(10, TimeUnit.SECONDS); // connect timeout
            client.setReadTimeout(10, TimeUnit.SECONDS);    // socket timeout
            Log.e("RECORDING", "" + url);
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Response response = client.newCall(request).execute();
            inputStream = response.body().byteStream();
            // An error status carries no audio, so it takes the retry path like a network error.
            if (!response.isSuccessful()) {
                throw new Exception();
            }
            File SDCardRoot = Environment.getExternalStorageDirectory();
            File Dir = new File(SDCardRoot + "/Cloud Radio/Scheduled Recording");
            // Creates the folder tree if it is missing. If the folder cannot be made, opening the
            // file below throws FileNotFoundException, which takes the shorter retry path.
            Dir.mkdirs();
            // The base name is Record_name[Station_name], or only the record name when both are
            // equal, so a schedule named after its station does not become X[X].
            String LocalCurrentSongTitle = scheduleRecords.Record_name + "[" + scheduleRecords.Station_name + "]";
            LocalCurrentSongTitle = Renamer(LocalCurrentSongTitle);
            if (scheduleRecords.Station_name.equals(scheduleRecords.Record_name)) {

                LocalCurrentSongTitle = Renamer(scheduleRecords.Record_name);
            }
            String outputSource = LocalCurrentSongTitle + ".mp3";
            file = new File(SDCardRoot + "/Cloud Radio/Scheduled Recording/", outputSource);
            // Opened after Renamer has found a free name, so an earlier recording with the same
            // name is kept.
            fileOutputStream = new FileOutputStream(file);
            Log.e("SaveMP3", "FileOutputStream: " + outputSource);
            byte[] buffer = new byte[1024];
            Log.e("STARTING RECORDing", "" + url);
            long TotalDownloaded = 0;
            // One-off schedules use the full start and end dates stored on the record.
            int StartYear = GetYear(scheduleRecords.Start_time);
            int StartMonth = GetMonth(scheduleRecords.Start_time);
            int StartDay = GetDay(scheduleRecords.Start_time);
            int StartHour = GetHours(scheduleRecords.Start_time);
            int StartMinut = GetMinutes(scheduleRecords.Start_time);
            int EndYear = GetYear(scheduleRecords.End_time);
            int EndMonth = GetMonth(scheduleRecords.End_time);
            int EndDay = GetDay(scheduleRecords.End_time);
            int EndHour = GetHours(scheduleRecords.End_time);
            int EndMinut = GetMinutes(scheduleRecords.End_time);
            DateTime getStartUpDate;
            // A Repeat_record other than "." marks a repeating schedule, and its window is rebuilt
            // for today from the start hour and minute plus duration minutes. Example: a start of
            // 22:30 with duration 90 gives 22:30 to 00:00, because plusMinutes rolls the date over
            // into the next day.
            if (!scheduleRecords.Repeat_record.equals(".")) {
                DateTime getCurrentDate = new DateTime();
                StartYear = getCurrentDate.getYear();
                StartMonth = getCurrentDate.getMonthOfYear();
                StartDay = getCurrentDate.getDayOfMonth();
                StartHour = GetHours(scheduleRecords.Start_time);
                StartMinut = GetMinutes(scheduleRecords.Start_time);
                getStartUpDate = new DateTime(StartYear, StartMonth, StartDay, StartHour, StartMinut);
                Log.i(TAG, "VALUE DURATION : " + Integer.valueOf(scheduleRecords.duration));
                getStartUpDate = getStartUpDate.plusMinutes(Integer.valueOf(scheduleRecords.duration));
                EndYear = getStartUpDate.getYear();
                EndMonth = getStartUpDate.getMonthOfYear();
                EndDay = getStartUpDate.getDayOfMonth();
                EndHour = getStartUpDate.getHourOfDay();
                EndMinut = getStartUpDate.getMinuteOfHour();
            }

            Log.e("STARTING RECORDing2", "" + url);
            DateTime getCurrentDate = new DateTime();
            // A Joda Interval includes its start and excludes its end. Its constructor throws
            // IllegalArgumentException when the end is before the start, which lands in the retry
            // path here.
            Interval interval = new Interval(new DateTime(StartYear, StartMonth, StartDay, StartHour, StartMinut), new DateTime(EndYear, EndMonth, EndDay, EndHour, EndMinut));
            Log.e("STARTING RECORDing interval", "" + interval.contains(getCurrentDate));
            Log.e("STARTING RECORDing start", "" + StartYear + " " + StartMonth + " " + StartDay + " " + StartHour + " " + StartMinut);
            Log.e("STARTING RECORDing end", "" + EndYear + " " + EndMonth + " " + EndDay + " " + EndHour + " " + EndMinut);
            Log.e("STARTING RECORDing interval", "" + getCurrentDate.toString());
            // Runs only once the stream and file are open, so a failure before this point ends
            // with final_state 3.
            ShowNotification(getBaseContext(), scheduleRecords);
            // The copy stops at end of stream, when Recording turns false, when the time of the
            // previous write falls outside the window, or on ManualStop. Because the window test
            // uses the previous write time, one chunk read just after the end can still be
            // written.
            while (true) {
                int bufferLength = inputStream.read(buffer);
                if (!(bufferLength > 0)) {
                    break;
                }
                if (Recording && interval.contains(getCurrentDate)) {

                    fileOutputStream.write(buffer, 0, bufferLength);

                    TotalDownloaded += bufferLength;
                    Log.i(TAG, "TotalDownloaded:" + TotalDownloaded);
                    getCurrentDate = new DateTime();
                    // A manual stop is counted as an error, so finalNotification reports it as
                    // started with errors (state 2).
                    if (ManualStop) {
                        SomeErrorsWithRecording = true;
                        break;
                    }
                } else {

                    break;
                }
            }
            // On a normal exit, clearing the flag also ends the progress thread in
            // ShowNotification at its next tick.
            Recording = false;
        } catch (FileNotFoundException ex) {
            Recording = false;
            try { if (fileOutputStream != null) fileOutputStream.close(); } catch (IOException ignored) { }
            try { if (inputStream != null) inputStream.close(); } catch (IOException ignored) { }

            SomeErrorsWithRecording = true;
            // A missing file or folder retries while Attemps is below 10, so at most 11 calls,
            // counted from 0. Within this branch, only attempt 0 passes the Attemps % 10 == 0
            // test.
            if (Attemps < 10) {
                if (Attemps % 10 == 0) {
                    ErrorRecordingNotif(scheduleRecords);

                }

                try {
                    Log.i(TAG, "Error found Sleeping for a second a retrying...." + Attemps);
                    Thread.sleep(5000);
                } catch (InterruptedException e) {

                }

                // Each retry adds one stack frame; this frame's finally block runs only after the
                // nested call returns.
                TheRecordingScheduled(scheduleRecords, Attemps + 1);

            }

        } catch (Exception ex) {
            Recording = false;
            try { if (fileOutputStream != null) fileOutputStream.close(); } catch (IOException ignored) { }
            try { if (inputStream != null) inputStream.close(); } catch (IOException ignored) { }
            SomeErrorsWithRecording = true;
            // Other failures, such as no network, HTTP errors, timeouts or parse errors, retry
            // while Attemps is below 20, and the warning fires at attempts 0 and 10. Twenty waits
            // of 5000 ms add up to about 100 seconds of sleeping before the chain gives up.
            if (Attemps < 20) {
                if (Attemps % 10 == 0) {
                    ErrorRecordingNotif(scheduleRecords);

                }
                try {
                    Log.i(TAG, "Error found Sleeping for a second a retrying...." + Attemps);
                    Thread.sleep(5000);
                } catch (InterruptedException e) {

                }

                TheRecordingScheduled(scheduleRecords, Attemps + 1);

            }

        }

        finally {
            // Each attempt closes its file and its stream; a retry opens new ones.
            try { if (fileOutputStream != null) fileOutputStream.close(); } catch (IOException ignored) { }
            try { if (inputStream != null) inputStream.close(); } catch (IOException ignored) { }

            // The first finally block to run belongs to the innermost attempt, and it posts the
            // result; finalNotification then sets ExecuteOnce, so the outer frames skip this step.
            if(!ExecuteOnce) {
                finalNotification(scheduleRecords);
            }
        }

        Log.i(TAG, "END RECORD");

    }

    /**
     * Turns the shared flags into final_state: 1 when the recording started without errors, 2 when
     * it started but an attempt failed or it was stopped by hand, and 3 when it never reached the
     * foreground notification. It then posts the result, leaves the foreground, saves the record,
     * can vibrate with a toast, and takes a fresh five-minute wake lock.
     */
    private void finalNotification(ScheduleRecords scheduleRecords) {
        String ContentText, ContentTitle, Sticker;
        ExecuteOnce = true;
        DateTime getCurrentDate = new DateTime();
        if (!SomeErrorsWithRecording && HasRecordingStarted) {
            scheduleRecords.final_state = 1; //FINAL_SUCCESS
            Sticker = scheduleRecords.Station_name + getString(R.string.schedule_success);
            ContentTitle = scheduleRecords.Station_name;
            ContentText = getString(R.string.schedule_success2);
        } else if (SomeErrorsWithRecording && HasRecordingStarted) {
            scheduleRecords.final_state = 2; //FINAL_SUCCESS WITH ERRORS
            Sticker = scheduleRecords.Station_name + getString(R.string.schedule_success_errors);
            ContentTitle = scheduleRecords.Station_name;
            ContentText = getString(R.string.schedule_success_errors2);
        } else { //FINAL_ERROR
            scheduleRecords.final_state = 3;
            Sticker = scheduleRecords.Station_name + getString(R.string.schedule_cancel);
            ContentTitle = scheduleRecords.Station_name;
            ContentText = getString(R.string.schedule_cancel2);
        }

        // Tapping the result opens TabSchedule. Request code 0 is also used by the other
        // TabSchedule intents in this service.
        Intent intent = new Intent(getBaseContext(), TabSchedule.class);
        PendingIntent pi = PendingIntent.getActivity(getBaseContext(), 0,
                intent, Intent.FLAG_ACTIVITY_NEW_TASK | PendingIntent.FLAG_IMMUTABLE);

        mBuilder = new NotificationCompat.Builder(
                getApplicationContext())
                .setSmallIcon(R.drawable.ic_notification)
                .setTicker(Sticker)
                .setContentTitle(ContentTitle)
                .setContentText(ContentText)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(ContentText))
                .setOnlyAlertOnce(true)
                .setContentIntent(pi);

        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notification = mBuilder.build();
        // Green LED blinking 1000 ms on and 300 ms off, on devices that honour the legacy LED
        // fields.
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.ledARGB = 0xff00ff00;
        notification.ledOnMS = 1000; //Set led blink
        notification.ledOffMS = 300; //Set led blink

        // Id 3 is the next-schedule notice. Id 2 is shared by the recording, error and result
        // notifications, so each one replaces the last.
        mNotificationManager.cancel(3);
        mNotificationManager.notify(2, notification);
        // Passing false keeps the finished notification visible after the service leaves the
        // foreground.
        stopForeground(false);
        Log.i(TAG, "RESUlT " + SomeErrorsWithRecording + " " + HasRecordingStarted);
        // The record reaches Database.UpdateScheduledRecording with final_state already set above.
        Database.UpdateScheduledRecording(getBaseContext(), scheduleRecords);
        // Cleared so that the loop's next NextSchedule call announces the following schedule.
        IsNotifFiredForNextSchedule = false;
        Handler h = new Handler(getBaseContext().getMainLooper());
        final String FinalMessage = ContentTitle + " " + ContentText;
        if (scheduleRecords.vibrate == 1) {

            // Posted to the main looper because the worker thread has no looper for showing a
            // toast.
            h.post(new Runnable() {
                @Override
                public void run() {
                    Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(500);
                    Toast.makeText(getApplicationContext(), FinalMessage, Toast.LENGTH_SHORT).show();
                }
            });

        }
        WakeMeUp(5);
    }

    /**
     * Warns about a failed attempt: a vibration and toast when vibrate is 1, and a notification
     * under id 2 when notify is 1. The two settings work independently of each other.
     */
    private void ErrorRecordingNotif(final ScheduleRecords scheduleRecords) {

        Handler h = new Handler(getBaseContext().getMainLooper());

        if (scheduleRecords.vibrate == 1) {

            h.post(new Runnable() {
                @Override
                public void run() {
                    Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(500);
                    Toast.makeText(getApplicationContext(), R.string.schedule_please_check_notif, Toast.LENGTH_SHORT).show();

                }
            });
        }

        if (scheduleRecords.notify == 1) {
            //Open TabView Intent
            Intent intent = new Intent(getBaseContext(), TabSchedule.class);
            PendingIntent pi = PendingIntent.getActivity(getBaseContext(), 0,
                    intent, Intent.FLAG_ACTIVITY_NEW_TASK | PendingIntent.FLAG_IMMUTABLE);

            mBuilder = new NotificationCompat.Builder(
                    getApplicationContext())
                    .setSmallIcon(R.drawable.ic_notification)
                    .setTicker(scheduleRecords.Station_name + " " + getString(R.string.schedule_record_should_start))
                    .setContentTitle(getString(R.string.schedule_internet_problem))
                    .setContentText(scheduleRecords.Station_name + getString(R.string.schedule_record_should_start))
                    .setOnlyAlertOnce(true)
                    .setContentIntent(pi);

            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            notification = mBuilder.build();
            mNotificationManager.notify(2, notification);
        }

    }

    //FILE PARSER
    private String ParseStreamUrl(String listen_url) {
        // Resolves a station address. It reads the reply text, stopping after the first line that
        // takes it past 3000 characters. Text that starts with <asx, in any case, goes to
        // Database.GetAsxLinks. An address containing .pls or .m3u, in any case, goes to
        // Database.GetHttpLinks. Any other address is returned unchanged after an OnLineStatus
        // check, and so is the result of any exception.
        String url = listen_url;
        try {

            Log.i("Starting ", "File PArser");
            OkHttpClient client2 = new OkHttpClient();
            client2.setConnectTimeout(15, TimeUnit.SECONDS); // connect timeout
            client2.setReadTimeout(15, TimeUnit.SECONDS);    // socket timeout
            Request request2 = new Request.Builder()
                    .url(url)
                    .build();
            Response response2 = client2.newCall(request2).execute();
            InputStream is = response2.body().byteStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            Log.w("reader", reader.toString());
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");

                Log.i("FROM PARSER LINE", line + "\n");

                // Bounds the read, so that a reply which keeps sending data, such as a live audio
                // stream, stops after about 3000 characters.
                if (sb.length() > 3000) {
                    break;
                }
            }

            String Result = sb.toString().trim();
            Log.i("RESULT", Result);
            // subSequence(0, 4) throws on a reply shorter than four characters, and the catch then
            // returns the original address.
            String AsxFile = (String) Result.toLowerCase().subSequence(0, 4);
            String PLS = ".pls";
            String M3U = ".m3u";
            if (AsxFile.equals("<asx")) {
                url = Database.GetAsxLinks(Result);
            } else if (url.toLowerCase().contains(PLS.toLowerCase()) || url.toLowerCase().contains(M3U.toLowerCase())) {
                url = Database.GetHttpLinks(Result);
            } else {
                if (Database.OnLineStatus(url) == false) { //THE STREAM IS OFFLINE
                    url = listen_url;
                }
                //IF ONLINE USE THE SAME INPUT URL
            }

        } catch (Exception e) {
            Log.e("Exception", "Cancled");
            url = listen_url;
        }

        return url;
    }

    //ALGORITHM
    private boolean CheckifWeStartTheRecording(ScheduleRecords scheduleRecords) {
        // Dispatches on Repeat_record: repeating schedules use today's rebuilt window, and one-off
        // schedules use their stored start and end dates. It is true when now lies in [start,
        // end).
        boolean Donating = false;
        if (!scheduleRecords.Repeat_record.equals(".")) {
            Donating = CheckifWeStartTheRecording_REPEAT(scheduleRecords);

        } else {
            int StartYear = GetYear(scheduleRecords.Start_time);
            int StartMonth = GetMonth(scheduleRecords.Start_time);
            int StartDay = GetDay(scheduleRecords.Start_time);
            int StartHour = GetHours(scheduleRecords.Start_time);
            int StartMinut = GetMinutes(scheduleRecords.Start_time);
            int EndYear = GetYear(scheduleRecords.End_time);
            int EndMonth = GetMonth(scheduleRecords.End_time);
            int EndDay = GetDay(scheduleRecords.End_time);
            int EndHour = GetHours(scheduleRecords.End_time);
            int EndMinut = GetMinutes(scheduleRecords.End_time);
            DateTime getCurrentDate = new DateTime();
            Interval interval = new Interval(new DateTime(StartYear, StartMonth, StartDay, StartHour, StartMinut), new DateTime(EndYear, EndMonth, EndDay, EndHour, EndMinut));
            Log.i("CheckifWeStartTheRecording 2", "" + interval.contains(getCurrentDate));
            Donating = interval.contains(getCurrentDate);
        }
        return Donating;

    }

    /**
     * Builds the window for a repeating schedule: today's date at the stored start hour and
     * minute, ending duration minutes later. Example: a start of 07:45 with duration 30 covers
     * 07:45 up to but not including 08:15, so at 08:15 it returns false. A record with "." always
     * gets false.
     */
    private boolean CheckifWeStartTheRecording_REPEAT(ScheduleRecords scheduleRecords) {
        boolean Donating = false;
        if (scheduleRecords.Repeat_record.equals(".")) {
            Donating = false;
        } else {

            DateTime getCurrentDate = new DateTime();
            int StartYear = getCurrentDate.getYear();
            int StartMonth = getCurrentDate.getMonthOfYear();
            int StartDay = getCurrentDate.getDayOfMonth();

            int StartHour = GetHours(scheduleRecords.Start_time);
            int StartMinut = GetMinutes(scheduleRecords.Start_time);

            DateTime getStartUpDate = new DateTime(StartYear, StartMonth, StartDay, StartHour, StartMinut);
            Log.i(TAG, "VALUE DURATION : " + Integer.valueOf(scheduleRecords.duration));
            // A non-numeric duration throws NumberFormatException out of this method.
            getStartUpDate = getStartUpDate.plusMinutes(Integer.valueOf(scheduleRecords.duration));

            int EndYear = getStartUpDate.getYear();
            int EndMonth = getStartUpDate.getMonthOfYear();
            int EndDay = getStartUpDate.getDayOfMonth();
            int EndHour = getStartUpDate.getHourOfDay();
            int EndMinut = getStartUpDate.getMinuteOfHour();

            Log.i("CheckifWeStartTheRecording", "" + StartYear + " " + StartMonth + " " + StartDay + " " + StartHour + " " + StartMinut);
            Log.i("CheckifWeStartTheRecording", "" + EndYear + " " + EndMonth + " " + EndDay + " " + EndHour + " " + EndMinut);

            Interval interval = new Interval(new DateTime(StartYear, StartMonth, StartDay, StartHour, StartMinut), new DateTime(EndYear, EndMonth, EndDay, EndHour, EndMinut));
            Log.i("CheckifWeStartTheRecording repeat", "" + interval.contains(getCurrentDate));
            Donating = interval.contains(getCurrentDate);

        }
        return Donating;


    }

    /**
     * Returns the index of the first schedule whose window holds the current time, or -1, so list
     * order decides between overlapping schedules. One-off records get false from the second
     * check, and repeating records are checked twice.
     */
    private int CheckIfThereIsACandidatetoSchedule(List<ScheduleRecords> scheduleRecords) {

        int Count = 0;
        for (ScheduleRecords SingleSchedule : scheduleRecords) {

            if (CheckifWeStartTheRecording(SingleSchedule) || CheckifWeStartTheRecording_REPEAT(SingleSchedule)) {
                return Count;
            }


            Count++;
        }


        return -1;


    }

    /**
     * True when any schedule in the list loaded with 0 has a repeat pattern; this keeps the
     * service alive while the list loaded with 1 is empty.
     */
    private boolean CheckIfThereIsRepeatSchedule() {
        boolean CheckForRepeat = false;
        List<ScheduleRecords> scheduleRecords = Database.LoadSchedulesList(getApplicationContext(), 0);
        for (ScheduleRecords singleSchedule : scheduleRecords) {
            if (!singleSchedule.Repeat_record.equals(".")) {
                CheckForRepeat = true;
                break;
            }

        }
        return CheckForRepeat;

    }

    /**
     * The worker loop wakes once a minute, refreshes schedule states, and starts at most one
     * recording per pass, which blocks this thread until that recording finishes. It then
     * announces the next schedule, and it ends itself and the service when no active or repeating
     * schedule remains.
     */
    private void TheMainScheduleAlgorithm() {


        while (IsScheduleServiceActive) {

            DateTime dateTime = new DateTime();
            int getSecondOfMinute = dateTime.getSecondOfMinute();
            // Sleeps to one second past the next minute boundary. At second 15 it sleeps 61 - 15 =
            // 46 s and wakes at second 1; at second 0 it sleeps 61 s.
            int SecondToTheNextMinut = 61 - getSecondOfMinute;
            try {
                Log.i(TAG, "Will Sleep:" + SecondToTheNextMinut);
                Thread.sleep(SecondToTheNextMinut * 1000);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Passed schedules and new-day repeats are updated before the active list is read, so
            // the list matches the current minute.
            UpdateScheduleList();
            scheduleRecords = Database.LoadSchedulesList(getApplicationContext(), 1);
            Log.i(TAG, "Checking if there is Schedule recording on the table :" + scheduleRecords.size());

            if (scheduleRecords.size() > 0 && !Recording) {
                //IF THERE IS ANY SCHEDULE RECORDING CHECK IF WE NEED TO START
                int IshThereaScheduleNow = CheckIfThereIsACandidatetoSchedule(scheduleRecords);
                if (IshThereaScheduleNow > -1) {
                    // The outcome flags are reset before each recording, so finalNotification
                    // reports only this run.
                    ManualStop = false;
                    SomeErrorsWithRecording = false;
                    HasRecordingStarted = false;
                    TheRecordingScheduled(scheduleRecords.get(IshThereaScheduleNow), 0);
                }

                // The next-schedule lookup runs on every pass that has schedules, after any
                // recording has returned; NotificationNextSchedule shows it only once per reset of
                // its flag.
                List<ScheduleRecords> scheduleRecords2 = Database.LoadSchedulesListOfTheDay(getApplicationContext(), 1);
                NextSchedule(scheduleRecords2);
            } else if (scheduleRecords.size() == 0 && (!CheckIfThereIsRepeatSchedule())) {//we won t close the service if there is a repeat
                // stopSelf ends the service, and the cleared flag ends this loop once the current
                // pass finishes.
                IsScheduleServiceActive = false;//Stop the Algorithm
                HasRecordingStarted = false;
                stopSelf();
                Log.i(TAG, "there is no schedule recording and no repeat as well :");

            } else {
                Log.i(TAG, "THERE IS AT LEAST ONE repeat ");
            }
        }
    }

    /**
     * Announces the next schedule once: it sets the wake-up alarm for the schedule's start hour
     * and minute and posts id 3 with a time padded by Database.AddZero. After that,
     * IsNotifFiredForNextSchedule blocks repeats until something clears it.
     */
    private void NotificationNextSchedule(ScheduleRecords NextSchedule) {
        Log.i(TAG, "IsNotifFiredForNextSchedule " + IsNotifFiredForNextSchedule);
        if (!IsNotifFiredForNextSchedule) {
            SetNextAlarmToWakeUpThePhone(Database.GetHours(NextSchedule.Start_time), Database.GetMinutes(NextSchedule.Start_time));
            mBuilder = new NotificationCompat.Builder(
                    getApplicationContext())
                    .setSmallIcon(R.drawable.ic_notification)
                    .setTicker(getString(R.string.schedule_next))
                    .setContentTitle(getString(R.string.schedule_next))
                    .setContentText(NextSchedule.Station_name + " @ " + Database.AddZero(Database.GetHours(NextSchedule.Start_time)) + ":" + Database.AddZero(Database.GetMinutes(NextSchedule.Start_time)))
                    .setOnlyAlertOnce(true);

            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            notification = mBuilder.build();
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            // Orange LED (255, 165, 0) blinking 1000 ms on and 500 ms off.
            notification.ledARGB = Color.argb(0, 255, 165, 0);
            notification.ledOnMS = 1000; //Set led blink
            notification.ledOffMS = 500; //Set led blink

            mNotificationManager.notify(3, notification);
            IsNotifFiredForNextSchedule = true;
        }

    }

    /**
     * Picks the schedule of the day that starts soonest after now, skips any whose window holds
     * now, and announces the one it picks.
     */
    private void NextSchedule(List<ScheduleRecords> scheduleRecords) {

        DateTime now = new DateTime();
        // The starting bound of 1500 minutes (60 * 24 + 60) is larger than any gap within one day
        // (at most 1439), so any later start today can win; on a tie, the earlier list entry is
        // kept.
        int Minut = 60 * 24 + 60;
        ScheduleRecords NextSchedule = null;
        for (ScheduleRecords singleSchedule : scheduleRecords) {
            Log.i(TAG, "NEXT SCHEDULE START " + singleSchedule.Record_name + " ");
            int StartHour = GetHours(singleSchedule.Start_time);
            int StartMinut = GetMinutes(singleSchedule.Start_time);
            int EndHour = GetHours(singleSchedule.End_time);
            int EndMinut = GetMinutes(singleSchedule.End_time);
            DateTime Start = new DateTime(now.getYear(), now.getMonthOfYear(), now.getDayOfMonth(), StartHour, StartMinut);
            DateTime End = new DateTime(now.getYear(), now.getMonthOfYear(), now.getDayOfMonth(), EndHour, EndMinut);
            Interval interval;
            // Interval rejects an end before its start, which means the schedule crosses midnight,
            // so its end is moved to the next day. Example: 23:00 to 01:00 becomes 23:00 today to
            // 01:00 tomorrow.
            try {
                interval = new Interval(Start, End);
            } catch (java.lang.IllegalArgumentException e) {
                End = End.plusDays(1);
                interval = new Interval(Start, End);
            }
            if (!interval.contains(now)) {
                // Only starts later today are counted; a start that has already passed is not
                // rolled forward to tomorrow.
                if (Start.isAfterNow()) {
                    // Whole minutes to the start, truncated: a start at 09:00 seen at 08:58:30
                    // gives 1.
                    int MinutToNextSchedule = (int) new Duration(now, Start).getStandardMinutes();
                    Log.i(TAG, "NEXT SCHEDULE MINUT : " + MinutToNextSchedule + " " + singleSchedule.Record_name);
                    if (MinutToNextSchedule < Minut) {
                        Minut = MinutToNextSchedule;
                        NextSchedule = singleSchedule;
                    }

                }

            }

        }

        if (NextSchedule != null) {
            Log.i(TAG, "NEXT SCHEDULE" + NextSchedule.Record_name);
            NotificationNextSchedule(NextSchedule);
        }

    }

    //UPDATE SCHEDULE
    private boolean IsSchedulePassed(ScheduleRecords scheduleRecords) {

        // True once now is after the full stored end date; a repeating record uses its stored date
        // here, not today's.
        DateTime dateTime = new DateTime();

        int EndYear = GetYear(scheduleRecords.End_time);
        int EndMonth = GetMonth(scheduleRecords.End_time);
        int EndDay = GetDay(scheduleRecords.End_time);
        int EndHour = GetHours(scheduleRecords.End_time);
        int EndMinut = GetMinutes(scheduleRecords.End_time);
        DateTime EndDate = new DateTime(EndYear, EndMonth, EndDay, EndHour, EndMinut);
        return dateTime.isAfter(EndDate);

    }

    /**
     * Uses today's date at the stored end hour and minute; it is true once that moment is no
     * longer in the future, including at the exact end instant.
     */
    private boolean IsSchedulePassed_REPETEAD(ScheduleRecords scheduleRecords) {

        DateTime dateTime = new DateTime();


        int EndYear = dateTime.getYear();
        int EndMonth = dateTime.getMonthOfYear();
        int EndDay = dateTime.getDayOfMonth();

        int EndHour = GetHours(scheduleRecords.End_time);
        int EndMinut = GetMinutes(scheduleRecords.End_time);
        DateTime EndDate = new DateTime(EndYear, EndMonth, EndDay, EndHour, EndMinut);
        Log.i("AFTERNOW", scheduleRecords.Record_name + " " + EndDate.isAfterNow());
        Log.i("AFTERNOW", EndDate.toString() + " " + dateTime.toString());
        return !EndDate.isAfterNow();

    }

    //NOTIFICATION
    private void ShowNotification(Context context, final ScheduleRecords scheduleRecords) {

        //STOP RECORDING BROADCAST INTENT
        Intent switchIntent_Record = new Intent("com.cloudPro.test.STOP_SCHEDULED_RECORD").setPackage(getPackageName());
        // Enters the foreground under id 2 with a Stop action that sends a broadcast limited to
        // this package (request code 100). It then starts a thread that advances a progress bar
        // once per second based on the schedule's duration, so the bar follows elapsed time and
        // not bytes written.
        PendingIntent pendingSwitchIntent_Record = PendingIntent.getBroadcast(
                getApplicationContext(), 100, switchIntent_Record,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent intent = new Intent(getBaseContext(), TabSchedule.class);
        PendingIntent pi = PendingIntent.getActivity(getBaseContext(), 0,
                intent, Intent.FLAG_ACTIVITY_NEW_TASK | PendingIntent.FLAG_IMMUTABLE);

        mBuilder = new NotificationCompat.Builder(
                context)
                .setSmallIcon(R.drawable.ic_notification)
                .setTicker("Starting schedule Recording :" + scheduleRecords.Station_name)
                .setContentTitle(scheduleRecords.Station_name)
                .setContentText("Recording ")
                .setWhen(0)
                .setOnlyAlertOnce(true)
                .setContentIntent(pi)

                .addAction(R.drawable.pause_black, getResources().getString(R.string.MyMediaPlayerService_Stop),
                        pendingSwitchIntent_Record);


        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        notification = mBuilder.build();

        // This assignment replaces all flags with FLAG_NO_CLEAR, so the notification stays after a
        // clear-all while recording.
        notification.flags = Notification.FLAG_NO_CLEAR;

        startForeground(2, notification);
        // finalNotification reads this to tell a recording that began from one that never did.
        HasRecordingStarted = true;
        new Thread(new Runnable() {
            @Override
            public void run() {

                int GetMinut = Integer.valueOf(scheduleRecords.duration);

                Log.i(TAG, "NOTIF:" + GetMinut);

                int TotalSecond = GetMinut * 60;

                // Runs TotalSecond + 1 ticks. Example: duration 30 gives 1800 s, and at second 450
                // Percent = 450 / 1800 * 100 = 25. A duration of 0 gives 0 / 0, a NaN that the int
                // cast turns into 0, and a single tick.
                for (int SecondPassed = 0; SecondPassed <= TotalSecond; SecondPassed++) {

                    if (Recording) {
                        Log.i(TAG, "NOTIF:" + SecondPassed);
                        int Percent = (int) (((float) SecondPassed / (float) TotalSecond) * 100);

                        mBuilder.setProgress(100, Percent, false);
                        mBuilder.setContentText("Recording:" + Percent + "%");
                        notification = mBuilder.build();
                        // Posting again through startForeground with the same id updates the
                        // notification in place.
                        startForeground(2, notification);
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else break;

                }
                // When Recording clears or the time runs out, the bar is removed and the service
                // leaves the foreground but keeps the notification.
                mBuilder.setProgress(0, 0, false);
                notification = mBuilder.build();
                mNotificationManager.notify(2, notification);
                stopForeground(false);

            }
        }).start();

    }

    //AUXILIRY FUNCTIONS
    private void UpdateScheduleList() {

        // Brings stored states up to date each minute. One-off schedules past their end date, and
        // repeating ones past their end date on a day outside their pattern, go to
        // Database.UpdateScheduledRecording. Repeating ones whose pattern holds today's number are
        // reactivated on a new day.
        List<ScheduleRecords> scheduleRecords2 = Database.LoadSchedulesList(getApplicationContext(), 0);
        // Read once for the whole list: ItsNewDay stores today's number, so a second call says no.
        boolean NewDay = ItsNewDay();

        for (ScheduleRecords singleSchedule : scheduleRecords2) {
            if (singleSchedule.Repeat_record.equals(".")) {
                if (IsSchedulePassed(singleSchedule)) {
                    Database.UpdateScheduledRecording(getApplicationContext(), singleSchedule);
                }

            } else {

                DateTime dateTime = new DateTime();
                // Joda numbers Monday as 1 through Sunday as 7; Sunday is mapped to 0, giving 0 to
                // 6, and the pattern is matched by contains on that digit. Example: on a Sunday, a
                // pattern containing 0 matches.
                int GetDayOfTheWeek = dateTime.getDayOfWeek();
                if (GetDayOfTheWeek == 7) {
                    GetDayOfTheWeek = 0;
                }


                if (IsSchedulePassed(singleSchedule)) {
                    if (!singleSchedule.Repeat_record.contains("" + GetDayOfTheWeek))
                        Database.UpdateScheduledRecording(getApplicationContext(), singleSchedule);
                }

                if ((singleSchedule.Repeat_record.contains("" + GetDayOfTheWeek))) {

                    if (NewDay) {

                        Database.UpdateScheduledRecording_BackToActive(getApplicationContext(), singleSchedule);
                    }
                }


            }

        }

    }

    //NEW DAY ALARAM for the repeat
    private void SaveDayNumber() {

        // Stores today's weekday number (0 to 6) under NDay in the Day_of_week preferences; commit
        // finishes the write before returning.
        DateTime dateTime = new DateTime();
        int GetDayOfTheWeek = dateTime.getDayOfWeek();
        if (GetDayOfTheWeek == 7) {
            GetDayOfTheWeek = 0;
        }
        SharedPreferences sharedPreferences = getSharedPreferences("Day_of_week", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Log.e(TAG, "NDay" + GetDayOfTheWeek);
        editor.putInt("NDay", GetDayOfTheWeek);
        editor.commit();
    }

    private int LoadTheNDay() {
        DateTime dateTime = new DateTime();
        int GetDayOfTheWeek = dateTime.getDayOfWeek();
        if (GetDayOfTheWeek == 7) {
            GetDayOfTheWeek = 0;
        }

        SharedPreferences prefs = getSharedPreferences("Day_of_week",
                MODE_PRIVATE);

        // A missing NDay defaults to today's number, so ItsNewDay then reports no new day.
        int Day_of_week = prefs.getInt("NDay", GetDayOfTheWeek);
        Log.i(TAG, "NDay" + Day_of_week);
        return Day_of_week;
    }

    /**
     * Reports a new day when the stored weekday differs from today's. As side effects it stores
     * today's number and clears the next-schedule flag, so on a new day only the first call
     * returns true.
     */
    private boolean ItsNewDay() {
        boolean NewDay = false;
        DateTime dateTime = new DateTime();
        int GetDayOfTheWeek = dateTime.getDayOfWeek();
        if (GetDayOfTheWeek == 7) {
            GetDayOfTheWeek = 0;
        }


        if (LoadTheNDay() != GetDayOfTheWeek) {
            Log.i(TAG, "ItsNewDay UPDATE REPEAT SCHEDULED");
            SaveDayNumber();
            IsNotifFiredForNextSchedule = false;
            NewDay = true;
        }
        return NewDay;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Alarm 0 is the id that SetNextAlarmToWakeUpThePhone passes to SetAlarm; both wake locks
        // are released after it.
        alarm.CancelAlarm(getApplicationContext(), 0);
        IsNotifFiredForNextSchedule = false;
        StaticWakeLock.lockOff(getApplicationContext());
        BackToSleep();
    }

    private void SetNextAlarmToWakeUpThePhone(int Hour, int Minute) {

        // Uses alarm id 0, the same id that onDestroy cancels.
        alarm.SetAlarm(getApplicationContext(), Hour, Minute, 0);

        Log.i("ALARAM", "SetNextAlarmToWakeUpThePhone launched");

    }

    private void CreateMidNightAlaram() {
        // Builds today's 00:00 with seconds and milliseconds left unchanged, then registers an
        // inexact broadcast to MyWakeUpReceiver that repeats every 1000 * 60 * 60 * 24 =
        // 86,400,000 ms with the ELAPSED_REALTIME_WAKEUP type.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);

        Intent myIntent = new Intent(MyScheduleRecordingService.this, MyWakeUpReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(MyScheduleRecordingService.this, 0, myIntent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, calendar.getTimeInMillis(), 1000 * 60 * 60 * 24, pendingIntent);
        Log.i("ALARAM", "CreateMidNightAlaram launched");
    }

    //ON START
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Each start takes a two-minute wake lock, stores the weekday if it is missing, sets the
        // midnight alarm again and turns the loop back on.
        WakeMeUp(2);
        if (!getSharedPreferences("Day_of_week", MODE_PRIVATE).contains("NDay")) {
            SaveDayNumber();
        }
        IsNotifFiredForNextSchedule = false;

        alarm.SetMidNightAlarm(getApplicationContext());
        CheckConnectivity();
        IsScheduleServiceActive = true;
        // A loop that still runs is kept, so a second start command does not start another.
        if (MyScheduleThread == null || !MyScheduleThread.isAlive()) {
            MyScheduleThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    TheMainScheduleAlgorithm();

                }
            });
        }

        // A newly created thread is started here, and a live one is left running.
        if (!MyScheduleThread.isAlive()) {
            MyScheduleThread.start();
        }


        // START_STICKY asks the system to recreate the service after it has been killed;
        // onStartCommand is then called with a null intent, which this method does not read.
        return Service.START_STICKY;
    }

}
