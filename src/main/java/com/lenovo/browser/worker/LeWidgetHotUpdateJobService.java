/*
 * Runs on the main thread when JobScheduler fires. Returning false from onStartJob reports the job
 * finished as soon as refresh returns, and returning false from onStopJob asks for no retry.
 */
package com.lenovo.browser.worker;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.lenovo.browser.system.hot.WidgetHotManager;

/** Job of LeWorkerUtils: fetches the hot words again and redraws the placed hot widgets. */
public class LeWidgetHotUpdateJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        WidgetHotManager.getInstance().refresh(getApplicationContext());
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
