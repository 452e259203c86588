/*
 * Syncs the app's recordings with Google Drive's app-data space: it signs in silently, builds the
 * shared static Drive client, uploads the local recording tree, lists, downloads and deletes Drive
 * files, reads the storage quota and posts progress notifications. An upload starts in
 * uploadingToDriveProcess, which rebuilds a database table of local files and folders. It then
 * walks the rows not yet uploaded on a background thread, starting one folder creation or file
 * upload at a time and polling uploadDone until that item's Task listener sets it. Most Drive
 * calls go through one single-thread executor, so they run one after another in the order they
 * were queued. Every Drive call reads the static mDriveService, so a silent sign-in or the
 * constructor must have set it first. successUpDown counts successful file uploads and finished
 * downloads for the completion notification.
 */
package com.JaltaVik.cloudradioPro.GDrive;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.JaltaVik.cloudradioPro.Activities.DriveFilesActivity;
import com.JaltaVik.cloudradioPro.Activities.TabStationsActivityV2;
import com.JaltaVik.cloudradioPro.data.DriveModel;
import com.JaltaVik.cloudradioPro.data.DriveStorageModel;
import com.JaltaVik.cloudradioPro.players.recording.RecordingsManager;
import com.JaltaVik.cloudradioPro.services.MediaService;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.Interfaces.DidSignInListener;
import com.JaltaVik.cloudradioPro.util.Interfaces.DriveDeleteListener;
import com.JaltaVik.cloudradioPro.util.Interfaces.DriveDownloadListener;
import com.JaltaVik.cloudradioPro.util.Interfaces.DriveFileListener;
import com.JaltaVik.cloudradioPro.util.Interfaces.DriveSilentSignListener;
import com.JaltaVik.cloudradioPro.StaticWakeLock;
import com.JaltaVik.cloudradioPro.util.Utils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.media.MediaHttpDownloader;
import com.google.api.client.googleapis.media.MediaHttpDownloaderProgressListener;
import com.google.api.client.googleapis.media.MediaHttpUploader;
import com.google.api.client.googleapis.media.MediaHttpUploaderProgressListener;
import com.google.api.client.http.FileContent;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.About;
import com.google.api.services.drive.model.FileList;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class DriveServiceHelper {
    public static final String PRIMARY_CHANNEL = "CHANNEL_GDRIVE";
    public static final String PRIMARY_CHANNEL_NAME = "GOOGLE_DRIVE";
    public static final String GMIME_TYPE_AUDIO = "application/vnd.google-apps.audio";
    public static final String MIME_TYPE_AUDIO_TS = "video/mp2t";
    public static final String MIME_TYPE_AUDIO_MP3 = "audio/mpeg";
    public static final String GMIME_TYPE_FOLDER = "application/vnd.google-apps.folder";
    /**
     * Shared by every Tasks.call and execute in this class, so a long upload holds back a later
     * search, lookup or storage query until it ends.
     */
    final private static Executor mExectuor = Executors.newSingleThreadExecutor();
    /**
     * Null until the constructor or a successful silent sign-in sets it, and shared by all
     * instances and static methods.
     */
    private static Drive mDriveService;
    public static DriveDownloadListener driveDownloadListener;
    public static DriveFileListener driveFileListener;
    /**
     * Built only by signInSilently; while it is still null, signOut does nothing.
     */
    static GoogleSignInClient client;
    private static DidSignInListener didSignInListener;
    /**
     * search fills this list on the executor thread and hands this same object to
     * driveFileListener, so a listener that keeps it sees it cleared and refilled by the next
     * search.
     */
    private static final ArrayList<DriveFiles> allDriveFiles = new ArrayList<>();
    /**
     * Every file id that search sees is appended here and the list is never cleared, so repeated
     * searches add the same ids again.
     */
    private static final ArrayList<String> driveFileIds = new ArrayList<>();
    /**
     * Defaults for the settings loaders: Wi-Fi only is true and auto upload is false. Field
     * initializers run in order, so isChargingActive copies true and isIdleActive copies false.
     */
    private final Boolean IsWiFiOnlyEnabled = true;
    private final Boolean isAutoUploadActive = false;
    private final Boolean isChargingActive = IsWiFiOnlyEnabled;
    private final Boolean isIdleActive = isAutoUploadActive;
    private final int DefaultUploadPeriod = 6;
    /**
     * Holds the rows still marked NOT_YET_UPLODED. It is filled on the caller's thread before the
     * upload thread starts iterating it.
     */
    private ArrayList<DriveModel> driveModelArrayList;
    private DidSignInListener changeFolderListener;
    DidSignInListener didSignIn;
    /**
     * Reset to 0 at the start of each upload run and shown as the count in showNotificationDone.
     */
    public static int successUpDown = 0;
    /**
     * Links the upload loop to the Task listeners: the loop clears it before each item and sleeps
     * until a success or failure listener sets it. Being volatile lets the polling thread see a
     * write made on another thread.
     */
    private volatile boolean uploadDone = false;

    public static Drive getmDriveService() {
        return mDriveService;
    }

    /**
     * Replaces the static client for every instance and static method, not only for this object.
     */
    public DriveServiceHelper(Drive driveService) {
        mDriveService = driveService;
    }

    public static void setDiveDownloadListener(DriveDownloadListener listener) {
        driveDownloadListener = listener;
    }


    public static void setSignInListener(DidSignInListener listener) {
        didSignInListener = listener;
    }


    public static void setDriveFilesListener(DriveFileListener listener) {
        driveFileListener = listener;
    }




    /**
     * These loaders read the private "drive_setting" preferences. Each one falls back to the
     * matching field default when its key is missing.
     */
    private int loadUploadPeriod(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "drive_setting", Context.MODE_PRIVATE);
        return prefs.getInt("uploadPeriod", DefaultUploadPeriod);
    }

    private Boolean loadAutoUploadSetting(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "drive_setting", Context.MODE_PRIVATE);
        return prefs.getBoolean("isAutoUploadActive", isAutoUploadActive);
    }

    private Boolean loadIsChargingSetting(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "drive_setting", Context.MODE_PRIVATE);
        return prefs.getBoolean("isChargingActive", isChargingActive);
    }

    private Boolean loadIdleSetting(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "drive_setting", Context.MODE_PRIVATE);
        return prefs.getBoolean("isIdleActive", isIdleActive);
    }

    private Boolean loadConnectivtyMode(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "drive_setting", Context.MODE_PRIVATE);
        return prefs.getBoolean("IsWiFiOnlyEnabled", IsWiFiOnlyEnabled);
    }

    /**
     * Reads the same preference keys, with defaults written inline here (Wi-Fi only true, charging
     * true, idle false), and always requires a battery that is not low. The work is enqueued as
     * unique periodic work with REPLACE, so calling this again swaps out the existing schedule.
     */
    public static void scheduleDriveJob(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("drive_setting", Context.MODE_PRIVATE);
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(prefs.getBoolean("IsWiFiOnlyEnabled", true) ? NetworkType.UNMETERED : NetworkType.CONNECTED)
                .setRequiresBatteryNotLow(true)
                .setRequiresCharging(prefs.getBoolean("isChargingActive", true))
                .setRequiresDeviceIdle(prefs.getBoolean("isIdleActive", false))
                .build();
        // A 15-minute repeat is WorkManager's minimum interval. With a one-minute flex, each run
        // may start only in the last minute of its period, and the first period begins after a
        // one-minute delay.
        PeriodicWorkRequest myWork = new PeriodicWorkRequest.Builder(DriveJobService.class, 15, TimeUnit.MINUTES, 1, TimeUnit.MINUTES)
                .setConstraints(constraints)
                .setInitialDelay(1, TimeUnit.MINUTES)
                .build();
        WorkManager
                .getInstance(context)
                .enqueueUniquePeriodicWork("DriveJobService", ExistingPeriodicWorkPolicy.REPLACE,myWork);
        ListenableFuture<List<WorkInfo>> listenableFuture = WorkManager.getInstance(context).getWorkInfosByTag("DriveJobService");
        try {
            // get() blocks the calling thread until WorkManager answers; the states it returns are
            // only logged.
            List<WorkInfo> workInfoList = listenableFuture.get();
            Log.i("jobScheduler", "workInfoList:" + workInfoList.size());
            for (Iterator<WorkInfo> iterator = workInfoList.iterator(); iterator.hasNext(); ) {
                WorkInfo workInfo = iterator.next();
                WorkInfo.State state = workInfo.getState();
                // Logs true when the work is RUNNING or ENQUEUED.
                Log.i("jobScheduler", "running:" + (state == WorkInfo.State.RUNNING || state == WorkInfo.State.ENQUEUED));
            }
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels by the same unique name used in scheduleDriveJob.
     */
    public static void cancelDriveJob(Context context) {
        WorkManager.getInstance(context).cancelUniqueWork("DriveJobService");
    }

    public static void signOut(Context context) {
        if (client != null)
            client.signOut();
    }

    /**
     * Checks only the account cached by Google Sign-In, without a network call. It does not tell
     * whether mDriveService has been built.
     */
    public static boolean isSignedIn(Context context) {
        return GoogleSignIn.getLastSignedInAccount(context) != null;
    }

    /**
     * Requests the DRIVE_APPDATA and DRIVE_FILE scopes plus email, then tries a silent sign-in. On
     * success it builds mDriveService before calling either listener, so the listeners can use the
     * client at once. On failure both listeners are told after the user-facing toast and
     * notification.
     */
    public static void signInSilently(final Context context, final DriveSilentSignListener driveSilentSignCallBack) {
        client = GoogleSignIn.getClient(context, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope(DriveScopes.DRIVE_APPDATA))
                .requestScopes(new Scope(DriveScopes.DRIVE_FILE))
                .requestEmail()
                .build());

        Task<GoogleSignInAccount> task = client.silentSignIn();
        task.addOnSuccessListener(new OnSuccessListener<GoogleSignInAccount>() {
            public void onSuccess(GoogleSignInAccount googleSignInAccount) {
                // First we create credentials for google Drive
                GoogleAccountCredential credential =
                        GoogleAccountCredential.usingOAuth2(context,
                                Collections.singleton(DriveScopes.DRIVE_FILE));

                // Binds the credential to the account the silent sign-in returned; the credential
                // itself was built with the DRIVE_FILE scope alone.
                credential.setSelectedAccount(googleSignInAccount.getAccount());
                // Replaces the shared client; every Drive call reads this field when it runs, so
                // later calls use the new account.
                mDriveService =
                        new Drive.Builder(
                                AndroidHttp.newCompatibleTransport(), new JacksonFactory(), credential)
                                .setApplicationName("Cloud Radio")
                                .build();
                // The global sign-in listener runs before the per-call callback, on both success
                // and failure.
                if (didSignInListener != null)
                    didSignInListener.onSignInEnded();
                if (driveSilentSignCallBack != null)
                    driveSilentSignCallBack.silentSignSuccess();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Toast.makeText(context, "failed signed in ", Toast.LENGTH_LONG).show();
                // Reuses the upload progress notification, so the title reads " Uploading:You need
                // to sign in" with an empty progress bar.
                showNotification(context, "You need to sign in", 0, true);
                Log.i("onFailure", e.getMessage());
                if (didSignInListener != null)
                    didSignInListener.onSignInFailed();
                if (driveSilentSignCallBack != null)
                    driveSilentSignCallBack.silentSignFailed();
            }
        });
    }



    /**
     * Refuses to start while the player is recording and shows a Toast, so it must be called on a
     * thread with a Looper. It first clears and refills the Drive table from the recording
     * directory, then loads the rows still to upload on the caller's thread. Only after that does
     * a new thread upload them one at a time.
     */
    public void uploadingToDriveProcess(final Context context) {
        if (MediaService.radioPlayer != null && MediaService.radioPlayer.isRecording()) {
            Toast.makeText(context, "Please stop recording before uploading to Google Drive", Toast.LENGTH_LONG).show();
            return;
        }
        // STEP1:clean up table
        Utils.cleanUpGDriveTable(context);
        // STEP2:insert all files & folders into table
        Utils.loadAllFilesAndFolders(context, new File(RecordingsManager.getRecordDir(context)));
        // STEP3:OPEN NEW THREAD AND UPLOAD
        driveModelArrayList = Database.loadAllDriveTableByStatus(context, DriveModel.GDriveStatus.NOT_YET_UPLODED.toString());
        // Each item starts its Drive call and then waits for a listener, so only one request is in
        // flight at a time. A file's or subfolder's parent id is read from the database when the
        // item starts, so its folder's row must already hold a drive id from an earlier item in
        // this loop; if not, the parent id is empty.
        new Thread(new Runnable() {
            @Override
            public synchronized void run() {
                successUpDown = 0;
                for (DriveModel drivModel : driveModelArrayList) {
                    // Cleared before each item so that a flag left set by the previous item cannot
                    // end this item's wait early.
                    uploadDone = false;
                    // Shows the item's name at 0% until the uploader reports progress.
                    showNotification(context, drivModel.getName(), 0, true);
                    if (drivModel.getType() == DriveModel.FileType.FOLDER) {
                        //UPLOAD FOLDER FIRST
                        Log.i("uploading1", drivModel.getPath() + " | " + RecordingsManager.getRecordDir(context));
                        // The recording root is created with hasParent false, so it lands in
                        // appDataFolder under its directory name. Every other folder looks up its
                        // parent's drive id. For example, "<recordDir>/Station" looks up the row
                        // for "<recordDir>" and is placed under that folder's drive id.
                        if (drivModel.getPath().equals(RecordingsManager.getRecordDir(context))) {
                            File file = new File(drivModel.getPath());
                            createFolder(context, drivModel.getPath(), file.getName(), false);
                            Log.i("uploading0", file + " | " + "WAIT");
                        } else
                            createFolder(context, drivModel.getPath(), drivModel.getName(), true);
                        // Polls once a second and moves to the next item only after one of the two
                        // listeners sets uploadDone. An interrupt is printed and polling goes on.
                        while (!uploadDone) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        //UPLOAD MEDIA FILE
                        createMediaFile(context, drivModel.getPath(), drivModel.getName(), MIME_TYPE_AUDIO_MP3);
                        while (!uploadDone) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Uses the same notification id as the progress notification, so the summary
                // replaces it and shows this run's successUpDown.
                showNotificationDone(context, true);
                StaticWakeLock.lockOn(context);
            }
        }).start();
    }


    /**
     * rootPath is the file's own full local path, so parentFolderPath holds the file, and its
     * getParent() is the folder looked up in the database. When that folder has no row, the parent
     * id is the empty string.
     */
    private void createMediaFile(final Context context, final String rootPath, final String fileName, String MIME) {
        final File parentFolderPath = new File(rootPath);
        Log.i("uploading-MP3", "PARENT = " + parentFolderPath.getParent() + " | START");
        Log.i("uploading-MP3", "NAME = " + parentFolderPath.getName() + " | START");
        final String finalParent_id;
        DriveModel searchParentModel = Database.getDriveModelByPath(context, parentFolderPath.getParent());
        if (searchParentModel == null)
            finalParent_id = "";
        else
            finalParent_id = searchParentModel.getDrive_id();
        // uploadDone is set before the toast, the database writes and the count. The upload loop
        // may therefore start the next item while these writes are still running.
        createAudioFile(context, rootPath, fileName, finalParent_id, MIME).addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String driveId) {
                uploadDone = true;
                // Posts the toast to the main looper, so it shows whatever thread delivers the
                // callback.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "uplaoded file SUCCESS " + fileName, Toast.LENGTH_LONG).show();
                    }
                });
                // Stores the new drive id and the parent id against the row whose path is this
                // file's path.
                Database.updateDriveId(context, rootPath, driveId);
                Database.updateParentId(context, rootPath, finalParent_id);
                Log.i("uploading-MP3", "NAME = " + parentFolderPath.getName() + " | SUCEESS");
                Log.e("uploading-MP3", driveId);
                successUpDown++;
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // A failure still releases the upload loop. The row keeps no drive id and
                // successUpDown stays unchanged.
                uploadDone = true;
                Log.e("uploading-MP3", "NAME = " + parentFolderPath.getName() + " | FAILED:" + e.getMessage());
            }
        });
    }

    /**
     * rootPath is the local folder path and rootFolder the name it gets on Drive. With hasParent,
     * the parent's drive id comes from the database row for the local parent directory. The method
     * is synchronized on this helper only while it schedules the call; the Drive request itself
     * runs later on the executor.
     */
    private synchronized void createFolder(final Context context, final String rootPath, final String rootFolder, final boolean hasParent) {
        String parent_id = "";
        if (hasParent) {
            File file = new File(rootPath);
            Log.i("uploading", "PARENT = " + file.getParent() + " | DONE");
            DriveModel searchParentModel = Database.getDriveModelByPath(context, file.getParent());
            if (searchParentModel == null)
                parent_id = "";
            else
                parent_id = searchParentModel.getDrive_id();
        }
        final String finalParent_id = parent_id;
        // hasParent is passed as isSimple, so a root folder, or a folder whose parent id is empty,
        // goes into appDataFolder.
        createRootFolder(rootFolder, hasParent, parent_id)
                .addOnSuccessListener(new OnSuccessListener<String>() {
                    @Override
                    public void onSuccess(String driveId) {
                        Log.i("uploading", rootFolder + " | " + "DONE");
                        Toast.makeText(context, "uplaoded file SUCCESS " + rootFolder, Toast.LENGTH_LONG).show();
                        // The drive id is stored before uploadDone is set, so by the time the loop
                        // starts the next item, this folder's children can find its id through
                        // getDriveModelByPath.
                        Database.updateDriveId(context, rootPath, driveId);
                        Database.updateParentId(context, rootPath, finalParent_id);
                        uploadDone = true;
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // On failure this row keeps no drive id, so subfolders under it fall back
                        // to appDataFolder and files under it get the empty parent id.
                        uploadDone = true;
                        Log.e("uploadFile", "Failed to uplaod file check API GOOGLE");
                    }
                });
    }

    /**
     * Runs on the executor and returns the new file's Drive id. The metadata takes the caller's
     * MIME type, a single parent id and share and copy limits, while the file content is sent
     * labelled GMIME_TYPE_AUDIO. The Task fails if the request could not be built or if execute
     * throws.
     */
    public Task<String> createAudioFile(Context context, String rootPath, String fileName, String parent_id, String MIME) {

        return Tasks.call(mExectuor, () -> {
            Drive.Files.Create creatData = null;
            com.google.api.services.drive.model.File metadata = new com.google.api.services.drive.model.File();
            metadata.setWritersCanShare(false);
            metadata.setViewersCanCopyContent(false);
            metadata.setName(fileName);
            metadata.setMimeType(MIME);
            File localFileDirectory = new File(rootPath);

            metadata.setParents(Collections.singletonList(parent_id));


            FileContent mediaContent = new FileContent(GMIME_TYPE_AUDIO, localFileDirectory);
            try {
                creatData = mDriveService.files().create(metadata, mediaContent);
                MediaHttpUploader uploader = creatData.getMediaHttpUploader();
                // MediaHttpUploader needs chunk sizes in multiples of 256 KB (262,144 bytes). A 10
                // MB file therefore goes up in 40 chunks, with a progress callback after each one.
                int mMediaChunkSize = 256 * 1024;          // 256 KB
                uploader.setChunkSize(mMediaChunkSize);
                uploader.setDirectUploadEnabled(false);           // resumable upload in chunks
                uploader.setProgressListener(new FileUploadProgressListener(context, fileName));

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (creatData == null) {
                throw new IOException("null when requesting file");
            }


            // execute runs the whole chunked upload on the executor thread, and the progress
            // listener fires from this call.
            String id = creatData.execute().getId();

            return id;
        });
    }

    /**
     * Places the folder under parentId only when isSimple is true and the id is not empty;
     * otherwise it goes into appDataFolder. Only the id field is requested back.
     */
    public synchronized Task<String> createRootFolder(final String rootFolder, final boolean isSimple, final String parentId) {
        return Tasks.call(mExectuor, () -> {
            com.google.api.services.drive.model.File metadata = new com.google.api.services.drive.model.File();
            metadata.setName(rootFolder);
            metadata.setMimeType("application/vnd.google-apps.folder");
            if (isSimple && !parentId.equals(""))
                metadata.setParents(Collections.singletonList(parentId));
            else
                metadata.setParents(Collections.singletonList("appDataFolder"));

            String id = mDriveService.files().create(metadata).setFields("id").execute().getId();
            return id;
        });
    }

    /**
     * Places the folder directly under Folder_id, with no appDataFolder fallback, and returns the
     * new id through the Task.
     */
    public Task<String> createFolder(String folderName, String Folder_id) {

        return Tasks.call(mExectuor, () -> {
            com.google.api.services.drive.model.File metadata = new com.google.api.services.drive.model.File();
            metadata.setName(folderName);
            metadata.setMimeType("application/vnd.google-apps.folder");
            metadata.setParents(Collections.singletonList(Folder_id));


            String id = mDriveService.files().create(metadata).setFields("id").execute().getId();
            return id;
        });
    }


    /**
     * Turns upload states into log lines. During MEDIA_IN_PROGRESS it also refreshes the upload
     * notification for this file.
     */
    class FileUploadProgressListener implements MediaHttpUploaderProgressListener {
        Context context;
        String file_name;

        FileUploadProgressListener(Context context, String file_name) {
            this.context = context;
            this.file_name = file_name;
        }

        @Override
        public void progressChanged(com.google.api.client.googleapis.media.MediaHttpUploader uploader) throws IOException {
            Log.i("progressChanged", uploader.getUploadState() + "");
            switch (uploader.getUploadState()) {
                case INITIATION_STARTED:
                    Log.i("FileUploadProgress", "Upload Initiation has started.");
                    break;
                case INITIATION_COMPLETE:
                    Log.i("FileUploadProgress", "Upload Initiation is Complete.");
                    break;
                case MEDIA_IN_PROGRESS:
                    // getProgress is a fraction from 0.0 to 1.0 and the cast truncates it: 0.375
                    // gives 37 and 0.999 gives 99.
                    int percentage = (int) (uploader.getProgress() * 100);
                    showNotification(context, file_name, percentage, true);
                    Log.i("FileUploadProgress",
                            "Upload is In Progress: " + "| " + uploader.getProgress() + " | " + (int) uploader.getProgress() + " | " + NumberFormat.getPercentInstance().format(uploader.getProgress()));
                    break;
                case MEDIA_COMPLETE:
                    Log.i("FileUploadProgress", "Upload is Complete!");
                    break;
            }
        }
    }


    /**
     * driveFileListener must be set first, because it is called without a null check: once on the
     * caller's thread and then on the executor. The executor lists non-trashed appDataFolder files
     * page by page with all fields. After each page it calls onCompleteDriveLoading with the
     * growing list, so a multi-page result reaches the listener several times.
     */
    public static void search(final Context context) throws IOException {
        driveFileListener.onStartLoadingDriveFiles();
        mExectuor.execute(new Runnable() {
            @Override
            public void run() {
                // Cleared on the executor thread when this search's page loop starts, so each
                // search starts from an empty list.
                allDriveFiles.clear();
                String pageToken = null;
                do {
                    FileList result = null;
                    try {
                        result = mDriveService.files().list()
                                .setSpaces("appDataFolder")
                                .setQ("trashed = false")
                                .setFields("nextPageToken, files")
                                .setPageToken(pageToken)
                                .execute();

                        for (com.google.api.services.drive.model.File file1 : result.getFiles()) {
                            System.out.printf("Found file: %s (%s) (%s) | (%s) |  (%s) | (%s)\n",
                                    file1.getName(), file1.getId(), file1.getSize(), file1.getMimeType(), file1.getParents(), file1.getWebContentLink());

                            DriveFiles driveFile;

                            // A file with no size, such as a folder, is stored as 0, and only its
                            // first parent id is kept.
                            driveFile = new DriveFiles(file1.getId(), file1.getName(), file1.getMimeType(), file1.getSize() == null ? 0 : file1.getSize(), file1.getParents().get(0));
                            driveFileIds.add(file1.getId());

                            allDriveFiles.add(driveFile);
                        }
                        // Resolves each gathered file's local path under defaultFolder only to log
                        // whether it exists, and does so over the whole accumulated list on every
                        // page. For example, "a.mp3" inside "Station" inside "Recordings" resolves
                        // to defaultFolder + "/Recordings/Station/a.mp3".
                        for (DriveFiles driveFiles : allDriveFiles) {
                            String downloadLoc = RecordingsManager.defaultFolder(context) + "/" + getPath(driveFiles, allDriveFiles);
                            if (new File(downloadLoc).exists())
                                Log.i("fullPath", "Exist:" + RecordingsManager.defaultFolder(context) + "/" + getPath(driveFiles, allDriveFiles));
                            else
                                Log.i("fullPath", "NOT Exist:" + RecordingsManager.defaultFolder(context) + "/" + getPath(driveFiles, allDriveFiles));
                        }

                        // A null token after the last page ends the loop.
                        pageToken = result.getNextPageToken();
                        driveFileListener.onCompleteDriveLoading(allDriveFiles);
                    } catch (Exception e) {
                        // A failed page ends the loop, and the listener gets the files gathered
                        // so far.
                        e.printStackTrace();
                        driveFileListener.onCompleteDriveLoading(allDriveFiles);
                        break;
                    }
                } while (pageToken != null);
            }
        });
    }

    /**
     * Collects every descendant of parent_id from driveFiles, depth first. Each folder is added
     * before its own contents: a folder A holding B, which holds x, yields [B, x] for parent A.
     */
    public static void getSubContent(final ArrayList<DriveFiles> result, DriveFiles parent_id, final ArrayList<DriveFiles> driveFiles) {
        for (DriveFiles driveFile : driveFiles) {
            if (driveFile.getParentId().equals(parent_id.getId())) {
                Log.i("getSubContent", driveFile.getName());
                if (driveFile.getMimeType().equals("application/vnd.google-apps.folder")) {
                    result.add(driveFile);
                    getSubContent(result, driveFile, driveFiles);
                } else {
                    result.add(driveFile);
                }
            }
        }
    }

    /**
     * Walks up through parent ids while a folder with that id is in the list, joining names with
     * "/". It stops at an item whose parent is absent and returns just that item's name. The id
     * check stops a folder from counting as its own parent.
     */
    public static String getPath(DriveFiles file, ArrayList<DriveFiles> driveFiles) {
        String parent_id = file.getParentId();
        for (DriveFiles driveFile : driveFiles) {
            if (!driveFile.getId().equals(file.getId()))
                if (driveFile.getMimeType().equals("application/vnd.google-apps.folder")) {
                    if (parent_id.equals(driveFile.getId())) {
                        return getPath(driveFile, driveFiles) + "/" + file.getName();
                    }
                }
        }

        return file.getName();
    }

    /**
     * Forwards download states to the static driveDownloadListener, which must be set before any
     * download. A finished download adds to successUpDown, and a NOT_STARTED state is reported as
     * a failure.
     */
    static class CustomProgressListener implements MediaHttpDownloaderProgressListener {
        public void progressChanged(MediaHttpDownloader downloader) {
            switch (downloader.getDownloadState()) {
                case MEDIA_IN_PROGRESS:
                    driveDownloadListener.downloading(downloader.getProgress());
                    System.out.println(downloader.getProgress());
                    break;
                case MEDIA_COMPLETE:
                    successUpDown++;
                    driveDownloadListener.success();
                    System.out.println("DownloadMEDIA is complete!");
                    break;
                case NOT_STARTED:
                    System.out.println("DownloadMEDIA FAILED");
                    driveDownloadListener.failed();
                    break;
            }
        }
    }

    /**
     * Runs on the caller's thread and blocks it for the whole download into getGDriveDir(context,
     * FolderName)/fileName. It must run off the main thread, since Android rejects network calls
     * there with a runtime exception that the IOException handler does not catch.
     */
    public static void downloadGDrvide(Context context, String FolderName, String fileName, String drive_id) {
        try {
            String rootPath = RecordingsManager.getGDriveDir(context, FolderName);
            Log.i("rootPath", rootPath);
            // try-with-resources closes the stream on success and on failure; a failed download
            // leaves the partly written file in place.
            try (OutputStream outputStream = new FileOutputStream(rootPath + "/" + fileName + "")) {
                Drive.Files.Get get = mDriveService.files().get(drive_id);
                MediaHttpDownloader downloader = get.getMediaHttpDownloader();
                CustomProgressListener progressListener = new CustomProgressListener();
                // The file is fetched in ranged requests of 1,000,000 bytes, so a 2.5 MB file
                // takes 3 requests, each followed by a progress callback.
                downloader.setProgressListener(progressListener).setChunkSize(1000000);
                get.executeMediaAndDownloadTo(outputStream);
            }
        } catch (IOException e) {
            e.printStackTrace();
            driveDownloadListener.failed();
        }

    }


    /**
     * onStartDeleting runs on the caller's thread. The success and failure callbacks run on a new
     * plain thread, so any UI work in them has to be posted to the main thread.
     */
    public static void deleteFile(final String fileId, final DriveDeleteListener deleteCallBack) {
        deleteCallBack.onStartDeleting();
        new Thread(new Runnable() {
            public void run() {
                try {
                    mDriveService.files().delete(fileId).execute();
                    System.out.println("SUCCESSSSSS");
                    deleteCallBack.onDeleteSuccess();
                } catch (IOException e) {
                    System.out.println("An error occurred: " + e);
                    deleteCallBack.onDeleteFailed();
                }
            }
        }).start();
    }

    /**
     * Pages through the appDataFolder listing on the executor and only prints a file whose id
     * matches; nothing is returned to the caller.
     */
    public void findbyId(final String id) throws IOException {
        mExectuor.execute(new Runnable() {
            @Override
            public void run() {
                String pageToken = null;
                do {
                    FileList result = null;
                    try {
                        result = mDriveService.files().list()
                                .setSpaces("appDataFolder").setPageToken(pageToken).execute();
                        for (com.google.api.services.drive.model.File file : result.getFiles()) {
                            if (file.getId().equals(id))
                                System.out.printf("Found file: %s (%s)\n",
                                        file.getName(), file.getId());
                        }
                        pageToken = result.getNextPageToken();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (pageToken != null);
            }
        });
    }


    /**
     * Fetches the user and storageQuota fields, turns the quota into JSON with toPrettyString and
     * parses it with Gson. DriveStorageModel's field names must match the quota's JSON keys for
     * its fields to be filled.
     */
    public static Task<DriveStorageModel> getStorageData() {


        return Tasks.call(mExectuor, () -> {
            Log.i("getStorageData", "runing");
            About about = mDriveService.about().get().setFields("user, storageQuota").execute();
            Log.i("getStorageData", about.getStorageQuota().toPrettyString());
            String jsonData = about.getStorageQuota().toPrettyString();
            DriveStorageModel model = new Gson().fromJson(jsonData, DriveStorageModel.class);
            return model;
        });
    }

    /**
     * Fixed ids, 987654321 for uploads and 987654320 for downloads, make each call replace the
     * previous notification of the same kind. The title is the prefix plus the name, for example "
     * Uploading:song.mp3", with a progress bar out of 100. Tapping it opens DriveFilesActivity.
     */
    public static void showNotification(Context context, String fileName, int percentage, boolean isUpload) {
        Intent intent = new Intent(context, DriveFilesActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        String prefix = isUpload ? " Uploading:" : "Downloading:";
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        // Channels exist only from API 26. Creating an existing channel again does not change its
        // importance, so calling this on every update is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The user-visible name of the channel.
            CharSequence name = PRIMARY_CHANNEL_NAME;
            int importance = NotificationManager.IMPORTANCE_LOW;
            String mChannel = PRIMARY_CHANNEL;
            NotificationChannel notificationChannel = new NotificationChannel(mChannel, name, importance);

            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(notificationChannel);

        }

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, PRIMARY_CHANNEL)
                        .setAutoCancel(true)
                        .setContentText("Google Drive")
                        .setContentTitle(prefix + fileName)
                        .setSmallIcon(isUpload ? android.R.drawable.stat_sys_upload : android.R.drawable.stat_sys_download)
                        .setProgress(100, percentage, false)
                        .setContentIntent(pendingIntent);

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(isUpload ? 987654321 : 987654320, builder.build());
    }

    /**
     * Uses the same ids as showNotification, so it replaces the progress notification with a plain
     * summary: with successUpDown at 3, the text reads "3 files has been uploaded". Tapping it
     * opens TabStationsActivityV2.
     */
    public static void showNotificationDone(Context context, boolean isUpload) {
        Intent intent = new Intent(context, TabStationsActivityV2.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        String msg = isUpload ? "Uploading complete" : "Downloading complete";
        String reason = isUpload ? "files has been uploaded" : "files has been downloaded";
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The user-visible name of the channel.
            CharSequence name = PRIMARY_CHANNEL_NAME;
            int importance = NotificationManager.IMPORTANCE_LOW;
            String mChannel = PRIMARY_CHANNEL;
            NotificationChannel notificationChannel = new NotificationChannel(mChannel, name, importance);

            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(notificationChannel);

        }

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, PRIMARY_CHANNEL)
                        .setAutoCancel(true)
                        .setContentTitle(msg)
                        .setContentText(successUpDown + " " + reason)
                        .setSmallIcon(isUpload ? android.R.drawable.stat_sys_upload_done : android.R.drawable.stat_sys_download_done)
                        .setContentIntent(pendingIntent);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(isUpload ? 987654321 : 987654320, builder.build());
    }

}
