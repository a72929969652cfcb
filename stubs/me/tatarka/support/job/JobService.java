/*
 * Replacement for JobSchedulerCompat (me.tatarka.support.job, not served): a platform
 * android.app.job.JobService whose start and stop are handed to the library's methods.
 */
package me.tatarka.support.job;

public abstract class JobService extends android.app.job.JobService {

    public abstract boolean onStartJob(JobParameters params);

    public abstract boolean onStopJob(JobParameters params);

    @Override
    public final boolean onStartJob(android.app.job.JobParameters params) {
        return onStartJob(new JobParameters());
    }

    @Override
    public final boolean onStopJob(android.app.job.JobParameters params) {
        return onStopJob(new JobParameters());
    }
}
