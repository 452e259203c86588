/*
 * Records a scheduled radio stream into an MP3 file on a background thread and reports progress
 * and outcome to the rest of the app. The constructor starts a thread running run(). That thread
 * waits for a usable connection, checks that the current time lies inside the schedule window
 * (today's date for repeating schedules), resolves the stream URL, and copies response bytes into
 * a file under getRecordDir. Copying stops when the window closes, the retry budget runs out, or
 * status leaves DOWNLOADING. Status changes reach Observable observers through stateChanged, and
 * ShowNotification starts a second thread that posts progress to EventBus and the ongoing
 * notification while status is DOWNLOADING. finalNotification runs from run's finally block,
 * guarded by finalNotified, to post the outcome, set final_state and update the schedule in
 * Database.
 */
package com.JaltaVik.cloudradioPro.ScheduledDownloader;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.JaltaVik.cloudradioPro.Activities.FragmentLoader;
import com.JaltaVik.cloudradioPro.TabSchedule;
import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.ScheduleRecords;
import com.JaltaVik.cloudradioPro.util.ConnectivityChecker;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.ScheduleEvent;
import com.JaltaVik.cloudradioPro.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Observable;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.Interval;
import org.joda.time.LocalDate;

public class Download extends Observable implements Runnable {

    /**
     * Thrown inside the copy loop when the connection is metered and the schedule has connectivity
     * == 1. It is caught apart from other failures so that the periodic warning uses message 2
     * instead of message 1.
     */
    class LimitedDataException extends Exception {
        public LimitedDataException(String message) {
            super(message);
        }
    }

    private static final String TAG = "DOWNLOAD";

    /**
     * Fallback values for preference strings that have never been saved: "1" turns scheduled
     * notifications on and "0" leaves SD card saving off.
     */
    public static final String DefaultNotificationScheduledEnabled = "1";
    public static final String DefaultSaveSDCard = "0";

    // Status codes.
    public static final int CONNECTING = 0;
    public static final int DOWNLOADING = 1;
    public static final int PAUSED = 2;
    public static final int COMPLETE = 3;
    public static final int CANCELLED = 4;
    /**
     * These values double as indexes into STATUSES, so the two must stay in the same order.
     */
    public static final int ERROR = 5;

    private final Context context;
    /**
     * Counts one-second waits in checkingInternetConnection. It is a field, not a local, so its
     * count survives into a later run() started by resume().
     */
    private int Attemps = 0;
    /**
     * Budget of failed attempts in the copy loop. It starts at 60, is restored to
     * SavedRetryScheduledRecording after every buffer written, and drops by one per failed
     * attempt, so it counts consecutive failures only. It is also passed to Utils.ParseStreamUrl.
     */
    private int Retry = 60;
    /**
     * Set just before the copy loop starts. Together with SomeErrorsWithRecording it selects
     * final_state 1, 2 or 3 in finalNotification.
     */
    private boolean HasRecordingStarted;
    private boolean SomeErrorsWithRecording = false;

    private final DownloadSchedulerService service;

    // Max size of download buffer.
    private static final int MAX_BUFFER_SIZE = 1024;

    // These are the status names.
    public static final String STATUSES[] = {"Connecting", "Downloading", "Paused", "Complete", "Cancelled", "Error"};

    private URL url;

    /**
     * Read for its times, duration (minutes, kept as a string), URL and flags. A Repeat_record of
     * "." is handled as a one-off schedule throughout this class.
     */
    private final ScheduleRecords scheduleRecords;

    // Download size.
    private final int size;

    // Number of bytes downloaded.
    private final int downloaded;

    // Current status of download.
    private int status;

    /**
     * Loaded once in the constructor. The progress thread holds back updates whenever Retry
     * differs from this value, that is, while failed attempts are being spent.
     */
    private final int SavedRetryScheduledRecording;

    /**
     * Written by setProgress on the progress thread and forced to 100 in finalNotification; read
     * by getProgress for EventBus events.
     */
    private int Progress = 0;
    /**
     * Becomes true after the first buffer is written; the progress thread sleeps until then or
     * until status leaves DOWNLOADING.
     */
    private boolean startNotification = false;
    /**
     * Guards finalNotification so the outcome is posted at most once, and stops the progress
     * thread from replacing the outcome notification afterwards.
     */
    private boolean finalNotified = false;
    private final String ACTION_STOP = "ACTION_STOP";

    /**
     * One channel id serves the error, progress and outcome notifications, which are all posted
     * under scheduleRecords.id and so replace one another.
     */
    private final String PRIMARY_CHANNEL = "CHANNEL_SCHEDUELE";
    private final String PRIMARY_CHANNEL_NAME = "SCHEDUELE";

    /**
     * Reassigned by each notification method and shared by the recording thread and the progress
     * thread.
     */
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;
    private Notification notification;

    // Constructor for Download.
    public Download(Context context, ScheduleRecords scheduleRecords, DownloadSchedulerService service) {
        this.context = context;
        this.service = service;
        this.scheduleRecords = scheduleRecords;

        // Neither size nor downloaded changes after this, so getSize always returns -1.
        this.size = -1;

        this.downloaded = 0;
        status = CONNECTING;

        SavedRetryScheduledRecording = Utils.LoadRetryScheduledTime(context);
        SomeErrorsWithRecording = false;
        HasRecordingStarted = false;
        // The recording thread starts here, before the constructor returns, so observers
        // registered afterwards receive only later status changes.
        download();
    }

    /**
     * Returns -1 only when no schedule record was given.
     */
    public int getDownloadId() {
        if (scheduleRecords != null)
            return scheduleRecords.id;

        return -1;
    }

    public ScheduleRecords getScheduleRecording() {
        return scheduleRecords;
    }

    // Get this download's URL.
    public String getUrl() {
        // This is the stored URL; when is_direct is "0", run() requests the URL produced by
        // Utils.ParseStreamUrl instead.
        return scheduleRecords.listen_url;
    }

    // Get this download's size.
    public int getSize() {
        return size;
    }

    // Get this download's progress.
    public int getProgress() {
        return Progress;
    }

    // Get this download's status.
    public int getStatus() {
        return status;
    }

    // Pause this download.
    public void pause() {
        // Only the status changes here: the read loop in run() writes only while status is
        // DOWNLOADING, and the progress thread leaves its loop once status changes.
        status = PAUSED;
        stateChanged();
    }

    // Resume this download.
    public void resume() {
        status = DOWNLOADING;
        stateChanged();
        // Cleared before the new thread starts so that its finalNotification is not skipped.
        // Attemps, Retry and the error flags keep their values from the earlier run.
        finalNotified = false;
        download();
    }

    // Cancel this download.
    public void cancel() {
        // run() sees CANCELLED after each attempt in the copy loop, sets SomeErrorsWithRecording
        // and leaves; the outcome then becomes final_state 2 if copying had begun.
        status = CANCELLED;
        stateChanged();
    }

    // Mark this download as having an error.
    private void error() {
        status = ERROR;
        stateChanged();
    }

    // Start or resume downloading.
    private void download() {
        Thread thread = new Thread(this);
        thread.start();
    }

    // Get file name portion of URL.
    private String getFileName(URL url) {
        String fileName = url.getFile();
        return fileName.substring(fileName.lastIndexOf('/') + 1);
    }

    // Waits up to 60 seconds for a usable connection, notifying every 10 attempts.
    private void checkingInternetConnection() {
        // 1 selects the no-connection message and 2 selects the unmetered-only message in
        // ErrorRecordingNotif.
        int which_notif = 1;
        // The loop returns as soon as a connection is neither absent (-1) nor metered against a
        // schedule with connectivity == 1. Otherwise it ends only when Attemps reaches 60.
        while (Attemps < 60) {
            Log.i("MYDOWNLAOD", "Error found Sleeping for a second a retrying...." + which_notif + " " + Attemps + "|" + Utils.CheckConnectivity(context));
            if (Utils.CheckConnectivity(context) == -1) {
                which_notif = 1;
                Attemps++;
            } else if (DownloadSchedulerService.getConnectionType == ConnectivityChecker.ConnectionType.METERED && scheduleRecords.connectivity == 1) {
                which_notif = 2;
                Attemps++;
            } else {
                return;
            }
            // Attempts 10, 20 up to 60 each post a warning, so at most six warnings are shown
            // before run() gives up.
            if (Attemps % 10 == 0) {
                ErrorRecordingNotif(context, scheduleRecords, which_notif);
            }
            try {
                Log.i(TAG, "Error found Sleeping for a second a retrying...." + Attemps);
                Thread.sleep(1000);
            } catch (InterruptedException ignored) {
            }
        }
    }

    private void ErrorRecordingNotif(final Context context, final ScheduleRecords scheduleRecords, final int whichError) {
        // Toasts need a thread with a Looper, so vibration and toast are posted to the main thread
        // instead of running on the recording thread.
        Handler handler = new Handler(context.getMainLooper());
        // A whichError other than 1 or 2 still vibrates but shows no toast.
        if (scheduleRecords.vibrate == 1) {
            handler.post(new Runnable() {
                @Override
                public void run() {

                    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(500);

                    switch (whichError) {
                        case 1:
                            Toast.makeText(context, R.string.schedule_please_check_notif, Toast.LENGTH_SHORT).show();
                            break;
                        case 2:
                            Toast.makeText(context, R.string.use_only_unlimited, Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            });
        }

        // The notification part is independent of vibrate and depends only on notify == 1.
        if (scheduleRecords.notify == 1) {
            Intent notificationIntent = new Intent(context, FragmentLoader.class);
            notificationIntent.putExtra("position", 8);
            PendingIntent intent2 = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

            // Notification channels exist only from Android O on, so older versions build the
            // notification without creating one.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                int importance = NotificationManager.IMPORTANCE_LOW;
                NotificationChannel notificationChannel = new NotificationChannel(PRIMARY_CHANNEL, PRIMARY_CHANNEL_NAME, importance);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            String Error_msg = context.getString(R.string.schedule_internet_problem);
            if (whichError == 2) {
                Error_msg = context.getString(R.string.use_only_unlimited);
            }
            mBuilder = new NotificationCompat.Builder(context, PRIMARY_CHANNEL)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setTicker(scheduleRecords.Station_name + " " + context.getString(R.string.schedule_record_should_start))
                    .setContentTitle(Error_msg)
                    .setContentText(scheduleRecords.Station_name + " " + context.getString(R.string.schedule_record_should_start))
                    .setOnlyAlertOnce(true)
                    .setContentIntent(intent2);

            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notification = mBuilder.build();

            // Posting under the schedule id replaces any progress or earlier error notification
            // for the same schedule.
            mNotificationManager.notify(scheduleRecords.id, notification);
        }
    }


    // Download file.
    public void run() {
        FileOutputStream stream = null;
        try {
            // Blocks for up to about 60 seconds while no usable connection exists.
            checkingInternetConnection();

            // Attemps reaches 60 only when checkingInternetConnection found no usable connection.
            // A connection found earlier leaves Attemps below 60 and recording goes on.
            if (Attemps >= 60) {

                status = ERROR;
                stateChanged();

                Log.i("Download", "Scheduled recording ERROR NETWORK !!!!");
                // Leaving through the generic catch sets ERROR again and reaches finally, where
                // HasRecordingStarted is still false, so the outcome is final_state 3.
                throw new Exception("Scheduled recording has ended / has passed");
            }

            // Date and time parts come from Utils parsing the stored Start_time and End_time
            // strings.
            int start_hours = Utils.GetHours(scheduleRecords.Start_time);
            int start_minutes = Utils.GetMinutes(scheduleRecords.Start_time);

            int start_year = Utils.GetYear(scheduleRecords.Start_time);
            int start_month = Utils.GetMonth(scheduleRecords.Start_time);
            int start_day = Utils.GetDay(scheduleRecords.Start_time);

            int end_hours = Utils.GetHours(scheduleRecords.End_time);
            int end_minutes = Utils.GetMinutes(scheduleRecords.End_time);

            int end_year = Utils.GetYear(scheduleRecords.End_time);
            int end_month = Utils.GetMonth(scheduleRecords.End_time);
            int end_day = Utils.GetDay(scheduleRecords.End_time);


            // For repeating schedules the stored dates are replaced: the start is today at
            // Start_time and the end is start plus duration minutes. For example, 22:30 with
            // duration "90" gives today 22:30 to tomorrow 00:00, because plusMinutes rolls the
            // date over.
            if (!scheduleRecords.Repeat_record.equals(".")) {
                DateTime nowDate = new DateTime();
                start_year = nowDate.getYear();
                start_month = nowDate.getMonthOfYear();
                start_day = nowDate.getDayOfMonth();

                start_hours = Utils.GetHours(scheduleRecords.Start_time);
                start_minutes = Utils.GetMinutes(scheduleRecords.Start_time);

                DateTime duration_endTime = new DateTime(start_year, start_month, start_day, start_hours, start_minutes);
                // A non-numeric duration makes Integer.valueOf throw NumberFormatException, which
                // the outer catch turns into ERROR.
                DateTime newDateTime = duration_endTime.plusMinutes(Integer.valueOf(scheduleRecords.duration));

                end_year = newDateTime.getYear();
                end_month = newDateTime.getMonthOfYear();
                end_day = newDateTime.getDayOfMonth();

                end_hours = newDateTime.getHourOfDay();
                end_minutes = newDateTime.getMinuteOfHour();
            }

            DateTime nowTime = new DateTime();


            // A Joda Interval includes its start and excludes its end, and its constructor throws
            // if the end is before the start, which again ends in ERROR.
            Interval interval = new Interval(
                    new DateTime(start_year, start_month, start_day, start_hours, start_minutes),
                    new DateTime(end_year, end_month, end_day, end_hours, end_minutes));

            // Starting before the window opens or after it closes fails the same way: ERROR, then
            // a final_state 3 notification.
            if (!interval.contains(nowTime)) {
                Log.i("Download", "Scheduled recording ENDED !!!!");
                throw new Exception("Scheduled recording has ended / has passed");
            }


            String listenUrl;
            // When is_direct is "0", the stored address is resolved through Utils.ParseStreamUrl
            // with the retry settings; any other value uses the address as is.
            if (scheduleRecords.is_direct.equals("0")) {
                listenUrl = Utils.ParseStreamUrl(scheduleRecords.listen_url, Retry, SavedRetryScheduledRecording);
            } else {
                listenUrl = scheduleRecords.listen_url;
            }

            SimpleDateFormat formatter2 = new SimpleDateFormat("dd/MM/yyyy' 'HH:mm:ss");
            Date nowDate = new Date();
            Timestamp timestamp2 = new Timestamp(nowDate.getTime());
            // The start time becomes part of the file name; sanitizeDateTime is needed because the
            // pattern produces '/' and ':' characters.
            String SaveTime = Utils.sanitizeDateTime(formatter2.format(timestamp2));

            // Prepare the HTTP client and request.
            OkHttpClient httpClient = Utils.newHttpClient(30, 30);
            httpClient.newBuilder().connectTimeout(5, TimeUnit.SECONDS);
            httpClient.newBuilder().readTimeout(5, TimeUnit.SECONDS);

            Log.e("RECORDING", listenUrl + "");
            Request httpRequest = new Request.Builder().url(listenUrl).build();

            File extStore = Environment.getExternalStorageDirectory();
            // mkdirs creates every missing level, including any per-station folder that the single
            // mkdir in getRecordDir may not have created.
            File file2 = new File(getRecordDir(context, scheduleRecords.Station_name));
            file2.mkdirs();
            // For example, Record_name "News" and Station_name "FM1" give "News[FM1]". When both
            // names are equal the bracket part is dropped. Renamer sanitizes the name and adds
            // "(n)" while the name plus ".mp3" already exists.
            String fileName = scheduleRecords.Record_name + "[" + scheduleRecords.Station_name + "]";
            fileName = Renamer(fileName, scheduleRecords.Station_name);
            if (scheduleRecords.Station_name.equals(scheduleRecords.Record_name)) {
                fileName = Renamer(scheduleRecords.Record_name, scheduleRecords.Station_name);
            }

            LocalDate current_date = new LocalDate();
            // The final name adds "_" and the sanitized start time, for example "News[FM1]_"
            // followed by that time and ".mp3".
            String filename = fileName + "_" + SaveTime + ".mp3";
            File file3 = new File(getRecordDir(context, scheduleRecords.Station_name), filename);

            // Creates or truncates the file. A failure throws FileNotFoundException and ends in
            // ERROR with final_state 3.
            stream = new FileOutputStream(file3);

            Log.e(TAG, "SaveMP3->FileOutputStream: " + file3.getAbsolutePath());
            byte buffer[];
            buffer = new byte[MAX_BUFFER_SIZE];
            Integer duration = Integer.valueOf(scheduleRecords.duration);

            // Must be set before ShowNotification, because the progress thread it starts runs only
            // while status is DOWNLOADING.
            status = DOWNLOADING;

            ShowNotification(scheduleRecords);
            HasRecordingStarted = true;
            // The outer loop runs a single pass because of the break at its end.
            boolean keepRecording = true;
            int read;
            while (keepRecording) {
                // Each pass sends a new HTTP request and appends to the same file, so a dropped
                // stream reconnects until the window closes or Retry reaches 0.
                while (keepRecording && (Retry > 0) && interval.contains(nowTime)) {
                    Log.i("contain", interval.contains(nowTime) + "");
                    Response response = null;
                    try {
                        int connection_type;
                        connection_type = Utils.CheckConnectivity(context);
                        // Connectivity is checked again before every request; both failures go to
                        // the catch blocks, which sleep and spend one retry.
                        if (connection_type == -1) {
                            Log.i("ConnectionType", "No connection");
                            throw new Exception("No internet connection");
                        } else if (DownloadSchedulerService.getConnectionType == ConnectivityChecker.ConnectionType.METERED && scheduleRecords.connectivity == 1) {
                            Log.i("ConnectionType", "Connection is set to only WIFI");
                            throw new LimitedDataException("Limited data has been detected");
                        }

                        if (DownloadSchedulerService.getConnectionType == ConnectivityChecker.ConnectionType.METERED) {
                            Log.i("ConnectionType", "METERED");

                        }
                        if (DownloadSchedulerService.getConnectionType == ConnectivityChecker.ConnectionType.NOT_METERED) {
                            Log.i("ConnectionType", "NOT_METERED");
                        }
                        // nowTime is refreshed only here and after each buffer, so the window
                        // checks use the time of the last read or request.
                        nowTime = new DateTime();
                        response = httpClient.newCall(httpRequest).execute();
                        InputStream inputStream = response.body().byteStream();
                        // Copying stops when the stream ends, status leaves DOWNLOADING or the
                        // window closes. The time check uses the nowTime taken after the previous
                        // buffer.
                        while ((read = inputStream.read(buffer)) > 0 && status == DOWNLOADING && interval.contains(nowTime)) {
                            stream.write(buffer, 0, read);
                            nowTime = new DateTime();

                            if (status == CANCELLED) {
                                keepRecording = false;
                                SomeErrorsWithRecording = true;
                                break;
                            }
                            startNotification = true;
                            // Each successful buffer restores the full budget. With a saved value
                            // of 60, recording gives up only after 60 consecutive failures of
                            // about a second each.
                            Retry = SavedRetryScheduledRecording;
                        }
                    } catch (LimitedDataException d) {
                        try {
                            Thread.sleep(1000);
                        } catch (IllegalThreadStateException ignored) {
                        }
                        // From 60, warnings post at 50, 40 and so on down to 0, and the loop then
                        // stops because Retry is no longer above 0.
                        Retry--;
                        if (Retry % 10 == 0) {
                            ErrorRecordingNotif(context, scheduleRecords, 2);
                        }

                        // Any failure, even one later recovered from, marks the recording as
                        // having errors, which leads to CANCELLED status and final_state 2.
                        SomeErrorsWithRecording = true;
                    } catch (Exception e) {
                        try {
                            Thread.sleep(1000);
                        } catch (IllegalThreadStateException ignored) {
                        }
                        Retry--;
                        if (Retry % 10 == 0) {
                            ErrorRecordingNotif(context, scheduleRecords, 1);
                        }

                        SomeErrorsWithRecording = true;
                        Log.i(TAG, "IOException:" + e + " " + Retry);
                    } finally {
                        // Closing each response releases its connection before the next attempt.
                        if (response != null) {
                            response.close();
                        }
                    }

                    if (status == CANCELLED) {
                        SomeErrorsWithRecording = true;
                        break;
                    }
                }


                // The error check comes first, so a recording with errors ends as CANCELLED. Only
                // an error-free run still in DOWNLOADING becomes COMPLETE, and a PAUSED status is
                // left as it is.
                if (SomeErrorsWithRecording) {
                    // Recording had errors: mark it as cancelled.
                    status = CANCELLED;
                    stateChanged();
                }
                if (status == DOWNLOADING) {
                    status = COMPLETE;
                    stateChanged();
                }
                break;
            }
        } catch (FileNotFoundException e) {
            // Change status to error.
            status = ERROR;
            stateChanged();
        } catch (Exception e) {
            // Change status to error.
            status = ERROR;
            stateChanged();
        } finally {
            // Close file.
            finalNotification(context, scheduleRecords);
            Log.i(TAG, "status=" + getStatus());
            // The stream is closed after the outcome notification; a close failure is ignored,
            // since the status is already set.
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private boolean getNotificationEnabled(Context context) {
        // Only a stored "1" enables progress notifications; a missing key falls back to "1".
        SharedPreferences sharedPreferences = context.getSharedPreferences("Setting_auto_play_stops", Context.MODE_PRIVATE);
        String SaveValue = sharedPreferences.getString("IsNotificationSchedule", DefaultNotificationScheduledEnabled);

        return SaveValue.equals("1");
    }

    /**
     * Percent of the scheduled duration that has passed since startTime. For example, 900 seconds
     * elapsed of 3600 gives 0.25, which becomes 25. The result is not clamped, so a time past the
     * end exceeds 100.
     */
    private int setProgress(DateTime startTime, DateTime nowTime, int duration) {
        Duration duration3 = new Duration(startTime, nowTime);
        float SavedTime = duration3.getStandardSeconds();

        // Float division: a duration of 0 yields Infinity or NaN, which the int cast turns into
        // Integer.MAX_VALUE or 0.
        float methana = SavedTime / duration;

        int Progress_percent = (int) (methana * 100);
        Log.i("setProgress", Progress_percent + " " + SavedTime + " " + duration);
        Progress = Progress_percent;
        return Progress_percent;
    }

    // Returns a sanitized file name that does not clash with an existing recording.
    private String Renamer(String fileName, String Station_name) {
        int duplicateNumber = 0;
        String fileNameFinal = fileName;
        try {

            Date date = new Date();
            Timestamp timestamp = new Timestamp(date.getTime());
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

            String Totaltime = Utils.sanitizeDate(formatter.format(timestamp));
            // Each of \ / : * ? " < > | becomes '_', so "AC/DC: Live" becomes "AC_DC_ Live".
            fileName = fileName.replaceAll("[\\\\/:*?\"<>|]", "_");
            fileNameFinal = fileName;
            String filename = fileNameFinal + ".mp3";
            File extStore = Environment.getExternalStorageDirectory();
            File file = new File(getRecordDir(context, Station_name), filename);
            // Probes suffixes in order: if "News[FM1].mp3" exists it tries "News[FM1](1).mp3",
            // then "(2)", until a name is free.
            while (file.exists()) {

                duplicateNumber++;
                fileNameFinal = fileName + "(" + duplicateNumber + ")";


                filename = fileNameFinal + ".mp3";

                file = new File(getRecordDir(context, Station_name), filename);
            }

            return fileNameFinal;
        } catch (Exception e) {

            // On an exception it returns the name built so far, which is the unsanitized input if
            // the failure came before the replacement.
            return fileNameFinal;
        }

    }

    /**
     * Returns the external storage path plus "/Cloud Radio/Scheduled Recording/", with a sanitized
     * station subfolder when Utils.isFolderRecEnabled is on. The result always ends with "/".
     */
    public static String getRecordDir(Context context, String stationName) {
        String folder_name = "/Scheduled Recording/";
        if (Utils.isFolderRecEnabled(context)) {
            folder_name += Utils.sanitizeName(stationName) + "/";
        } else {
            folder_name = "/Scheduled Recording";
        }

        // the recordings folder, whose "Scheduled Recording" folder the recorded-files tab lists
        String basePath2 = Environment.getExternalStorageDirectory() + "/Cloud Radio";
        String path = basePath2 + folder_name;
        File file = new File(path);

        // mkdir creates only the last path level, so it fails when the parent is missing; run()
        // follows up with mkdirs on the returned path.
        if (!file.exists()) {
            if (!file.mkdir()) {
                Log.e(TAG, "could not create dir:" + path);
            } else {
                if (LoadSaveSDcard(context) && LoadExternalSdCardPath(context) != null) {
                    if (!file.mkdir()) {
                        Log.e(TAG, "could not create dir:" + path);
                    }
                }
            }
        }
        Log.e(TAG, "PATH:" + path);

        String RecordPath = path;
        RecordPath += "/";

        return RecordPath;
    }

    private static boolean LoadSaveSDcard(Context context) {
        SharedPreferences currentSharedPreferences;
        String name = "SDCard_Setting";
        currentSharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);

        String SaveValue = currentSharedPreferences.getString("isSaveSDCardEnabled", DefaultSaveSDCard);
        Log.i("Load", SaveValue);
        // Any stored value other than "0" turns SD card saving on; with no stored value this
        // returns false.
        return !SaveValue.equals("0");
    }

    private static String LoadExternalSdCardPath(Context context) {
        SharedPreferences currentSharedPreferences;
        String name = "SDCard_Setting";
        currentSharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // Returns null when no path has been saved.
        return currentSharedPreferences.getString("SdCardPath", null);
    }

    // Notify observers that this download's status has changed.
    private void stateChanged() {
        // java.util.Observable ignores notifyObservers unless setChanged was called first.
        // Observers run on the calling thread, which is the recording thread or whoever called
        // pause, resume or cancel.
        setChanged();
        notifyObservers();
    }

    private void ShowNotification(ScheduleRecords scheduleRecords) {
        final String ACTION_CANCEL = "ACTION_CANCEL";

        Intent intent = new Intent(context, DownloadSchedulerService.class);
        intent.putExtra("schedule_id", scheduleRecords.id);
        intent.setAction(ACTION_CANCEL);
        // Using the schedule id as request code keeps the Stop action of each schedule separate;
        // it sends ACTION_CANCEL with schedule_id to DownloadSchedulerService.
        PendingIntent stopPendingIntent = PendingIntent.getService(context, scheduleRecords.id, intent, PendingIntent.FLAG_IMMUTABLE);

        Intent notificationIntent = new Intent(context, TabSchedule.class);
        PendingIntent intent2 = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel = new NotificationChannel(PRIMARY_CHANNEL, PRIMARY_CHANNEL_NAME, importance);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        mBuilder = new NotificationCompat.Builder(context, PRIMARY_CHANNEL)
                .setSmallIcon(R.drawable.ic_notification)
                .setTicker(context.getString(R.string.MyMediaPlayerService_Recording) + ":" + scheduleRecords.Station_name)
                .setContentTitle(scheduleRecords.Station_name)
                .setContentText(context.getString(R.string.MyMediaPlayerService_Recording))
                .setWhen(0)
                .setOnlyAlertOnce(true)
                .setContentIntent(intent2)
                .addAction(R.drawable.pause_black, context.getString(R.string.MyMediaPlayerService_Stop), stopPendingIntent);


        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notification = mBuilder.build();
        // FLAG_NO_CLEAR keeps the notification from being swiped away. It is not posted here; the
        // progress thread posts it after the first data arrives.
        notification.flags = Notification.FLAG_NO_CLEAR;
        // These hold year, month, day, hour and minute of Start_time in that order, as the
        // DateTime constructor expects, whatever the names say. A repeating schedule uses today's
        // date.
        int finish_year = Utils.GetYear(scheduleRecords.Start_time);
        int finish_hours = Utils.GetMonth(scheduleRecords.Start_time);
        int finish_minutes = Utils.GetDay(scheduleRecords.Start_time);

        int finish_newdate_year = Utils.GetHours(scheduleRecords.Start_time);
        int finish_newdate_month = Utils.GetMinutes(scheduleRecords.Start_time);
        if (!scheduleRecords.Repeat_record.equals(".")) {
            DateTime today = new DateTime();
            finish_year = today.getYear();
            finish_hours = today.getMonthOfYear();
            finish_minutes = today.getDayOfMonth();
        }

        // Progress is measured from the scheduled start, not from when copying began, so a
        // recording started late begins above 0%.
        DateTime duration_startTime = new DateTime(finish_year, finish_hours, finish_minutes, finish_newdate_year, finish_newdate_month);
        Integer duration = Integer.valueOf(scheduleRecords.duration);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // duration is in minutes and setProgress expects seconds, so 90 becomes 5400.
                int seconds_duration = duration * 60;
                // Polls every second until the first buffer has been written or the status
                // changes, so no 0% notification appears before data flows.
                while (!startNotification && status == DOWNLOADING) {
                    Log.i("startNotification", "wait until the recording start");
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                while (status == DOWNLOADING) {
                    // While Retry is below its saved value, attempts are failing; updates wait
                    // until a successful write restores it or the status changes.
                    while (Retry != SavedRetryScheduledRecording && status == DOWNLOADING) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    DateTime nowTime2 = new DateTime();
                    int Progress_percent = setProgress(duration_startTime, nowTime2, seconds_duration);

                    // The last argument is 0 during recording; finalNotification sends the real
                    // final_state in the same position.
                    EventBus.getDefault().post(new ScheduleEvent(getScheduleRecording().id, getStatus(), getProgress(), 0));

                    // The preference is read on every tick, so turning it off stops updates
                    // mid-recording.
                    if (getNotificationEnabled(context)) {
                        // This check and the flag set in finalNotification share one lock. After
                        // the outcome is decided, no later progress update can replace the outcome
                        // notification under the same id.
                        synchronized (Download.this) {
                            if (!finalNotified) {
                                mBuilder.setProgress(100, Progress_percent, false);
                                mBuilder.setContentText(context.getString(R.string.MyMediaPlayerService_Recording) + ":" + Progress_percent + "%");
                                mBuilder.setContentTitle(scheduleRecords.Station_name);
                                notification = mBuilder.build();
                                notification.flags |= Notification.FLAG_NO_CLEAR;
                                mNotificationManager.notify(scheduleRecords.id, notification);
                            }
                        }
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                Log.i(TAG, "status2=" + status);
            }
        });
        t.start();
    }

    private void finalNotification(final Context context, final ScheduleRecords scheduleRecords) {
        synchronized (this) {
            // Only the first caller continues; the flag is tested and set under the lock so two
            // threads cannot both post an outcome.
            if (finalNotified) {
                return;
            }
            finalNotified = true;
        }
        Log.i("ScheduleRecording", "finalNotification");
        DateTime finalThisDate = new DateTime();

        String Station_name;
        String Success_msg;
        String Error_msg;
        // Outcome rules: copying started without errors gives 1, started with errors or
        // cancellation gives 2, and never started gives 3.
        if (!SomeErrorsWithRecording && HasRecordingStarted) {
            scheduleRecords.final_state = 1;

            Station_name = scheduleRecords.Station_name + " " + context.getString(R.string.schedule_success);
            Error_msg = scheduleRecords.Station_name;
            Success_msg =  context.getString(R.string.schedule_success2);
        } else if (SomeErrorsWithRecording && HasRecordingStarted) {
            scheduleRecords.final_state = 2;
            Station_name = scheduleRecords.Station_name + " " + context.getString(R.string.schedule_success_errors);
            Error_msg = scheduleRecords.Station_name;
            Success_msg = context.getString(R.string.schedule_success_errors2);
        } else {
            // Reached when copying never began, for example no connection, a time outside the
            // window or a file that could not be opened.
            scheduleRecords.final_state = 3;
            Station_name = scheduleRecords.Station_name + " " + context.getString(R.string.schedule_cancel);
            Error_msg = scheduleRecords.Station_name;
            Success_msg = context.getString(R.string.schedule_cancel2);
        }
        Intent notificationIntent = new Intent(context, FragmentLoader.class);
        notificationIntent.putExtra("position", 8);
        PendingIntent intent2 = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel = new NotificationChannel(PRIMARY_CHANNEL, PRIMARY_CHANNEL_NAME, importance);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        mBuilder = new NotificationCompat.Builder(context, PRIMARY_CHANNEL)
                .setSmallIcon(R.drawable.ic_notification)
                .setTicker(Station_name)
                .setContentTitle(Error_msg)
                .setContentText(Success_msg)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(Success_msg))
                .setOnlyAlertOnce(true)
                .setContentIntent(intent2);
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        notification = mBuilder.build();

        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.ledARGB = Color.GREEN;
        notification.ledOnMS = 1000;
        notification.ledOffMS = 1000;
        // Posted under the schedule id, so it replaces the ongoing progress notification; it lacks
        // FLAG_NO_CLEAR and can be dismissed.
        mNotificationManager.notify(scheduleRecords.id, notification);

        Handler handler = new Handler(context.getMainLooper());
        final String FinalMessage = Error_msg + " " + Success_msg;
        // Vibration and the toast go through the main-thread Handler, as in ErrorRecordingNotif.
        if (scheduleRecords.vibrate == 1) {
            handler.post(new Runnable() {
                @Override
                public void run() {


                    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(500);

                    Toast.makeText(context, FinalMessage, Toast.LENGTH_SHORT).show();
                }
            });
        }
        // A one-off schedule is marked inactive and saved; a repeating one is passed to
        // Database.setSavedAlarmForSchedule instead.
        if (scheduleRecords.Repeat_record.equals(".")) {
            scheduleRecords.active = 0;
            Database.UpdateScheduledRecording(context, scheduleRecords);
        } else {
            Database.setSavedAlarmForSchedule(context, scheduleRecords);
        }
        // Progress is forced to 100 whatever the outcome; listeners tell success from failure by
        // the final_state in the event.
        Progress = 100;
        EventBus.getDefault().post(new ScheduleEvent(getScheduleRecording().id, getStatus(), getProgress(), scheduleRecords.final_state));
    }
}
