/*
 * Callback contract signalled when loading starts and again on completion, when it receives the
 * loaded DriveFiles list.
 */
package com.JaltaVik.cloudradioPro.util.Interfaces;

import com.JaltaVik.cloudradioPro.GDrive.DriveFiles;

import java.util.ArrayList;

public interface DriveFileListener {

    void onStartLoadingDriveFiles();
    void onCompleteDriveLoading(ArrayList<DriveFiles> filesArrayList);

}
