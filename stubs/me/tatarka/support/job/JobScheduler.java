/*
 * Replacement for JobSchedulerCompat (me.tatarka.support.job, not served): hands on to the
 * platform's android.app.job.JobScheduler, which schedules and runs the jobs.
 */
package me.tatarka.support.job;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class JobScheduler {

    private final android.app.job.JobScheduler mJobScheduler;

    private JobScheduler(Context context) {
        // Needs the API 21 platform service, unlike the library, which also runs on older
        // versions.
        mJobScheduler = (android.app.job.JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    public static JobScheduler getInstance(Context context) {
        return new JobScheduler(context);
    }

    public int schedule(JobInfo job) {
        return mJobScheduler.schedule(job.mJobInfo);
    }

    public List<JobInfo> getAllPendingJobs() {
        List<JobInfo> jobs = new ArrayList<>();
        for (android.app.job.JobInfo jobInfo : mJobScheduler.getAllPendingJobs()) {
            jobs.add(new JobInfo(jobInfo));
        }
        return jobs;
    }
}
