/*
 * Runs as a WorkManager job that uploads to Google Drive through DriveServiceHelper, signing in
 * silently first if needed. It takes a wake lock and ends with a failure result while
 * MediaService's radio player is recording. Otherwise it starts the upload, either directly when
 * already signed in or from the silent sign-in callback.
 */
package com.JaltaVik.cloudradioPro.GDrive;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.JaltaVik.cloudradioPro.services.MediaService;
import com.JaltaVik.cloudradioPro.util.Interfaces.DriveSilentSignListener;
import com.JaltaVik.cloudradioPro.StaticWakeLock;

public class DriveJobService extends Worker {

    public static final String DriveJobTAG = "DriveJobService";
    private DriveServiceHelper driveServiceHelper;

    public DriveJobService(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        StaticWakeLock.lockOn(getApplicationContext());
        // Recording has priority: when a player exists and is recording, the job ends as failed
        // and no upload starts.
        if(MediaService.radioPlayer!=null){
            if(MediaService.radioPlayer.isRecording()){
                Log.i(DriveJobTAG, "Uploading stopped because recording");
                return  Result.failure();
            }
        }

        Log.i(DriveJobTAG, "Uploading STARTED");
        if (!DriveServiceHelper.isSignedIn(getApplicationContext()))
            DriveServiceHelper.signInSilently(getApplicationContext(), new DriveSilentSignListener() {
                @Override
                public void silentSignSuccess() {
                    driveServiceHelper = new DriveServiceHelper(DriveServiceHelper.getmDriveService());
                    driveServiceHelper.uploadingToDriveProcess(getApplicationContext());
                }

                @Override
                public void silentSignFailed() {
                    Log.i(DriveJobTAG, "Uploading FAILED ,SIGN IN FAILED");
                }
            });
        else {
            Log.i(DriveJobTAG, "ALREADY SIGNED");
            driveServiceHelper = new DriveServiceHelper(DriveServiceHelper.getmDriveService());
            driveServiceHelper.uploadingToDriveProcess(getApplicationContext());
        }
        // Success is returned as soon as the upload is started or sign-in is requested; it does
        // not reflect the callback outcome or the upload result.
        return Result.success();
    }

    @Override
    public void onStopped() {
        super.onStopped();
        Log.i(DriveJobTAG, "onStopped");
    }
}
