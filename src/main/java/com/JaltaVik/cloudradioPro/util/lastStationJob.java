/*
 * JobCreator that ignores the requested tag and builds a new checkLastStationJob with the stored
 * context on every call.
 */
package com.JaltaVik.cloudradioPro.util;

import android.content.Context;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class lastStationJob implements JobCreator {

    Context context;
    public lastStationJob(Context context) {
        this.context=context;
    }

    @Override
    public Job create(String tag) {
        return new checkLastStationJob(context);
    }
}
