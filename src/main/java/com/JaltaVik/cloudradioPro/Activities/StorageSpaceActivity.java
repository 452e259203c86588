/*
 * Shows, as one plain text view, how much of the storage holding the recordings folder is used and
 * how large it is.
 */
package com.JaltaVik.cloudradioPro.Activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.players.recording.RecordingsManager;
import com.JaltaVik.cloudradioPro.util.Utils;

import java.io.File;

/**
 * The used and total space of the storage that holds the recordings.
 */
public class StorageSpaceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File folder = new File(RecordingsManager.getRecordDir(this));
        long total = folder.getTotalSpace();
        TextView text = new TextView(this);
        // Used is total minus free: 64 GB total with 20 GB free shows 44 GB; a path naming no
        // partition gives 0 for both.
        text.setText(getString(R.string.used_space_s, Utils.getReadableBytes(total - folder.getFreeSpace())) + "\n"
                + getString(R.string.total_space_s, Utils.getReadableBytes(total)));
        setContentView(text);
    }
}
