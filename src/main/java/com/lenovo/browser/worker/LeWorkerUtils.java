/*
 * Builds one periodic JobInfo for LeWidgetHotUpdateJobService, submits it unless one is already
 * pending, and logs whether JobScheduler accepted it.
 */
package com.lenovo.browser.worker;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import com.lenovo.browser.core.LeLog;

/**
 * Background work of the browser, run by the system's JobScheduler so it goes on while the app is
 * closed. The hot words widget refresh runs hourly whenever a network is up; scheduling it again
 * keeps the one pending job.
 */
public class LeWorkerUtils {

    /**
     * The pending check and schedule both key on this id, so it must stay unique among the app's
     * jobs.
     */
    static final int JOB_WIDGET_HOT_UPDATE = 7001;
    private static final long WIDGET_HOT_PERIOD_MS = 60 * 60 * 1000L;

    public static void startWidgetHotUpdateWorker(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null) {
            return;
        }
        // Returning early keeps the already pending job and its timer instead of restarting the
        // period. getPendingJob needs API 24.
        if (scheduler.getPendingJob(JOB_WIDGET_HOT_UPDATE) != null) {
            return;
        }
        // Not persisted, so after a reboot no job exists until this method runs again.
        JobInfo job = new JobInfo.Builder(JOB_WIDGET_HOT_UPDATE,
                new ComponentName(context, LeWidgetHotUpdateJobService.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPeriodic(WIDGET_HOT_PERIOD_MS)
                .setPersisted(false)
                .build();
        int result = scheduler.schedule(job);
        LeLog.i("LeWorkerUtils", "widget hot worker scheduled: " + (result == JobScheduler.RESULT_SUCCESS));
    }
}
