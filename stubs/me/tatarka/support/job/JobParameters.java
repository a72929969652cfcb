/*
 * Replacement for JobSchedulerCompat (me.tatarka.support.job, not served): the parameters of a
 * running job, from the platform's android.app.job.JobParameters.
 */
package me.tatarka.support.job;

public class JobParameters {

    final android.app.job.JobParameters mParameters;

    JobParameters(android.app.job.JobParameters parameters) {
        mParameters = parameters;
    }
}
