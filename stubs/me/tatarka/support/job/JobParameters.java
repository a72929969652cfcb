/*
 * Replacement for JobSchedulerCompat (me.tatarka.support.job, not served): the parameters of a
 * running job, handed to the library's onStartJob / onStopJob by JobService.
 */
package me.tatarka.support.job;

public class JobParameters {
}
