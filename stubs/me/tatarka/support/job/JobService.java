/*
 * Replacement for JobSchedulerCompat (me.tatarka.support.job, not served): a platform
 * android.app.job.JobService whose start, stop and finish are handed to and from the library's methods.
 */
package me.tatarka.support.job;

/**
 * Built on the platform JobService, unlike the library's one, which extends Service.
 */
public abstract class JobService extends android.app.job.JobService {

    public abstract boolean onStartJob(JobParameters params);

    public abstract boolean onStopJob(JobParameters params);

    public final void jobFinished(JobParameters params, boolean needsReschedule) {
        jobFinished(params.mParameters, needsReschedule);
    }

    @Override
    public final boolean onStartJob(android.app.job.JobParameters params) {
        return onStartJob(new JobParameters(params));
    }

    @Override
    public final boolean onStopJob(android.app.job.JobParameters params) {
        return onStopJob(new JobParameters(params));
    }
}
