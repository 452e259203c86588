/*
 * Asks a server whether radio stations were added or updated since the last recorded check, then
 * tells the running app or shows a notification. prepareChecking reads the stored check time in
 * seconds from TinyDB, wraps it in a JSON object under "timestamp" and starts a background thread
 * that runs checkLastStations. That method encrypts the JSON with Security, posts it with OkHttp
 * to Database.last_station_checker, then decrypts the reply and reads insert, update and
 * last_update from it. A nonzero last_update leads to an EventBus post for an in-app check, or to
 * showNotification for the daily job. The static fields are shared by every caller.
 */
package com.JaltaVik.cloudradioPro.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.JaltaVik.cloudradioPro.StationActivity;
import com.JaltaVik.cloudradioPro.R;

import java.io.IOException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LastStationChecker {


    /**
     * Payload posted on the default EventBus when a check not started by the daily job gets a
     * nonzero last_update; subscribers receive this exact string.
     */
    public static final String newStations = "newStations";
    /**
     * Request body shared with the worker thread, which reads this field when it runs rather than
     * a copy taken at thread creation.
     */
    static JSONObject jsonUploadtoken;
    private static TinyDB tinyDB;
    /**
     * Last decoded server reply; it stays null until a reply has been decrypted and parsed, and
     * keeps the previous reply if a later parse throws.
     */
    public static JSONObject jObj = null;
    /**
     * Worker for the network call; it is replaced only when it is null or has finished running.
     */
    private static Thread synchroThread;
    private static final String TAG = "LastStationChecker";

    /**
     * Подготавливаем данные для отправки на сервер для проверки новых станций
     *
     * @param context
     * @param fromDailyJob идет запуск из ежедневного задания по уведомлению о новых станциях
     */
    public static void prepareChecking(final Context context, final boolean fromDailyJob) {

        jsonUploadtoken = new JSONObject();

        try {
            // Seconds since the epoch; on the very first check getLastStationCheck stores and
            // returns the current time, so the server is asked about changes since that moment.
            jsonUploadtoken.put("timestamp", getLastStationCheck(context));
            if (synchroThread == null) {
                synchroThread = new Thread(new Runnable() {
                    public synchronized void run() {
                        checkLastStations(context, jsonUploadtoken, fromDailyJob);
                    }
                });
                synchroThread.start();

            } else {
                // While an earlier check is still alive, this call only replaces jsonUploadtoken
                // and starts nothing, so its fromDailyJob value goes unused.
                if (!synchroThread.isAlive()) {
                    synchroThread = new Thread(new Runnable() {
                        public synchronized void run() {
                            checkLastStations(context, jsonUploadtoken, fromDailyJob);
                        }
                    });
                    synchroThread.start();
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //Сохраняет время последней проверки
    public static void saveLastCheck(Context _context, Long _lastcheck) {
        try {

            tinyDB = new TinyDB(_context);
            tinyDB.putLong("last_station_checker", _lastcheck);

        } catch (Exception ex) {
        }
    }

    /**
     * Returns the stored check time in seconds, first seeding it with the current time when the
     * stored value reads 0; for example, with nothing stored and a clock of 5000 s it saves 5000
     * and returns 5000. Any exception gives 0L.
     */
    public static Long getLastStationCheck(Context context) {
        try {
            Date date = new Date();
            // Dividing milliseconds by 1000 truncates to whole seconds, e.g. 1234567 ms becomes
            // 1234 s.
            Timestamp timestamp = new Timestamp(date.getTime());
            Log.i("Timestamp", "->" + timestamp.getTime() / 1000);

            tinyDB = new TinyDB(context);

            if (tinyDB.getLong("last_station_checker", 0) == 0) {
                saveLastCheck(context, timestamp.getTime() / 1000);
            }

            Log.i("getLastStationCheck", "" + tinyDB.getLong("last_station_checker", 0));


            //если еще не обновлялось отсчитываем с начала работы приложения иначе от последнего обновления
            return tinyDB.getLong("last_station_checker", timestamp.getTime() / 1000);


        } catch (Exception ex) {
        }
        return 0L;
    }


    //Метод отправляет данные на сервер
    //О результатах проверки будет сообщено другим методом
    private static void checkLastStations(final Context context, JSONObject _obj_, boolean fromDailyJob) {
        try {

            Log.i(TAG, "checkLastStations:" + _obj_);


            // The same key string is used for decrypt below, so both sides of the exchange must
            // match it.
            String encryptedText2 = Security.encrypt(_obj_.toString(), "REPLACE_WITH_KEY");
            final OkHttpClient client = new OkHttpClient();

            FormBody formBody = new FormBody.Builder()
                    .add("last_station_checker", encryptedText2)
                    .build();

            Request request = new Request.Builder()
                    .url(Database.last_station_checker)
                    .post(formBody)
                    .build();

            // Defaults kept if parsing fails; with last_update still 0 nothing is posted or shown.
            int insert = 0;
            int update = 0;
            long last_update = 0;
            try {
                Response response = client.newCall(request).execute();
                String resStr = "";
                resStr = response.body().string();
                Log.i(TAG, "" + resStr);
                String decryptedText = Security.decrypt(resStr, "REPLACE_WITH_KEY");
                jObj = new JSONObject(decryptedText);

                insert = jObj.getInt("insert");
                update = jObj.getInt("update");
                // last_update is read as a string and parsed, so a value that is not a whole
                // number throws and lands in the catch below.
                last_update = Long.valueOf(jObj.getString("last_update"));
                Log.i(TAG, "" + jObj);
                Log.i(TAG, "last_update=" + last_update);


                // A check started from the app signals subscribers, while the daily job shows a
                // system notification instead.
                if (!fromDailyJob) {

                    if (last_update != 0) {
                        EventBus.getDefault().post(newStations);
                    }

                } else {

                    if (last_update != 0) {
                        showNotification(context, last_update, insert, update);
                    }
                }
                Log.i(TAG, "" + decryptedText);
            } catch (IOException e) {
                e.printStackTrace();
                Log.i(TAG, "ERROR" + e.getMessage());
            } catch (
                    Exception e) {
                e.printStackTrace();
                Log.i(TAG, "ERROR" + e.getMessage());
            }
        } catch (
                Exception ex) {
        }


    }

    /**
     * Builds the result text and posts a low-importance notification that opens StationActivity.
     * The general template gets the date, insert and update; insert 0 switches to the template
     * without the new count, and update 0 switches to the one without the updated count. When both
     * are 0 the update check runs last and wins. For example, insert 0 and update 4 yields
     * last_stations_0_new_radio with the date and 4.
     */
    private static void showNotification(Context context, long last_update, int insert, int update) {

        String strCheckResult = "";
        // last_update arrives in seconds and Timestamp needs milliseconds, hence the factor 1000;
        // the date is formatted in the device's default time zone.
        Timestamp timestamp = new Timestamp(last_update * 1000);
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        strCheckResult = String.format(context.getResources().getString(R.string.last_stations), formatter.format(timestamp), insert, update);

        if (insert == 0) {
            strCheckResult = String.format(context.getResources().getString(R.string.last_stations_0_new_radio), formatter.format(timestamp), update);
        }
        if (update == 0) {
            strCheckResult = String.format(context.getResources().getString(R.string.last_stations_0_updated_radio), formatter.format(timestamp), insert);
        }

        Intent notificationIntent = new Intent(context, StationActivity.class);
        // StationActivity receives the flag as the string "true", not a boolean.
        notificationIntent.putExtra("last_stations", "true");

        final String CHANNEL_ID = "Last_station";

        int flags = PendingIntent.FLAG_IMMUTABLE;
        PendingIntent intent =
                PendingIntent.getActivity(context, 0, notificationIntent, flags);

        // Notification channels exist from API 26; creating an existing channel again does not
        // duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            CharSequence name = "Last stations";
            String description = "Last stations";
            // Low importance posts the notification without sound or heads-up display.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.setDescription(description);
            notificationManager.createNotificationChannel(mChannel);
        }

        Notification notify = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(context.getString(R.string.new_radio_station_notif))
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(strCheckResult))
                .setContentText(strCheckResult)
                .setAutoCancel(true)
                .setTicker(strCheckResult)
                .setSound(null)
                .setContentIntent(intent)
                .setSmallIcon(R.drawable.ic_notification)
                .setShowWhen(true)
                .setLocalOnly(true)
                .build();

        // Get an instance of the NotificationManager service
        final NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        // Issue the notification.
        int notifyId = 2147433647;

        notificationManagerCompat.notify(notifyId, notify);


    }




}
