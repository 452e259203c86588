/*
 * Lists the files in the user's Google Drive. onCreate inflates the list layout into the base
 * container, registers this activity as the DriveFileListener and, when an account is signed in,
 * starts DriveServiceHelper.search. The results arrive later in onCompleteDriveLoading, which
 * builds a DriveFileAdapter and attaches it on the UI thread. Without a signed-in account no
 * search runs and the list stays empty.
 */
package com.JaltaVik.cloudradioPro.Activities;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JaltaVik.cloudradioPro.GDrive.DriveFiles;
import com.JaltaVik.cloudradioPro.GDrive.DriveServiceHelper;
import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.adapters.DividerItemDecoration;
import com.JaltaVik.cloudradioPro.adapters.DriveFileAdapter;
import com.JaltaVik.cloudradioPro.util.Interfaces.DriveFileListener;

import java.io.IOException;
import java.util.ArrayList;

import com.JaltaVik.cloudradioPro.BaseActivity;

public class DriveFilesActivity extends BaseActivity implements DriveFileListener {
     Context context;
    private static final String TAG = "DriveFilesActivity";

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    DriveFileAdapter driveFileAdapter;
    /**
     * Last list delivered by onCompleteDriveLoading. It stays null until the first delivery.
     */
    ArrayList<DriveFiles>   alldriveFiles   ;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;



        LinearLayout baseView = findViewById(R.id.Container);

        // Hide Bottom Bar navigator
        LinearLayout footerLinearLayout = findViewById(R.id.footerLinearLayout);
        if(footerLinearLayout!=null) {
            footerLinearLayout.setVisibility(View.GONE);
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.activity_drive_files, baseView);

        navigationDrawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);
        navigationDrawerFragment.mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // The listener is registered before the search starts, so the completion callback can
        // always reach this activity.
        DriveServiceHelper.setDriveFilesListener(this);

        if(DriveServiceHelper.isSignedIn(context)){
            Log.i(TAG, "connected to drive");
            // An IOException from starting the search is only printed, and the list then stays
            // empty.
            try {
                DriveServiceHelper.search(context);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The layout manager can be set up after the search starts, because the adapter is
        // attached only later in onCompleteDriveLoading.
        mLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

    }


    @Override
    public void onStartLoadingDriveFiles() {
        Log.i(TAG,"onStartLoadingDriveFiles");
    }

    @Override
    public void onCompleteDriveLoading(ArrayList<DriveFiles> allDriveFiles) {
        this.alldriveFiles  = allDriveFiles;

        Log.i(TAG,"onCompleteDriveLoading" + allDriveFiles.size());

        driveFileAdapter = new DriveFileAdapter(mContext, allDriveFiles   );

        // The callback may arrive off the main thread. runOnUiThread ensures setAdapter runs on
        // the UI thread, immediately if the callback is already there.
        this.runOnUiThread(new Runnable() {
            public void run() {
                recyclerView.setAdapter(driveFileAdapter) ;
            }
        });
    }



}
