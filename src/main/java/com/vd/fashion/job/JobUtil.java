/*
 * Registers one persisted periodic job, id 111, that runs FashionUpdateJobService about every 12
 * hours when any network is available and the device is charging.
 */
package com.vd.fashion.job;

import android.content.ComponentName;
import android.content.Context;

import java.util.concurrent.TimeUnit;

import me.tatarka.support.job.JobInfo;
import me.tatarka.support.job.JobScheduler;

/**
 * Utility to schedule job
 */
public class JobUtil {
    public static void scheduleJob(Context context) {
        JobScheduler jobScheduler = JobScheduler.getInstance(context);
        JobInfo jobInfo = new JobInfo.Builder(111, new ComponentName(context, FashionUpdateJobService.class))
                .setPeriodic(TimeUnit.HOURS.toMillis(12))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setRequiresCharging(true)
                .setPersisted(true)
                .build();
        // Schedules only when no pending job equals this JobInfo, so repeated calls do not
        // register it again; the match relies on JobInfo equality.
        if (!jobScheduler.getAllPendingJobs().contains(jobInfo))
            jobScheduler.schedule(jobInfo);
    }
}
