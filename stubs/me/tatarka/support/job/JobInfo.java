/*
 * Replacement for JobSchedulerCompat (me.tatarka.support.job, not served): a job's description,
 * handed on to the platform's android.app.job.JobInfo.
 */
package me.tatarka.support.job;

import android.content.ComponentName;

public class JobInfo {

    public static final int NETWORK_TYPE_ANY = android.app.job.JobInfo.NETWORK_TYPE_ANY;

    final android.app.job.JobInfo mJobInfo;

    JobInfo(android.app.job.JobInfo jobInfo) {
        mJobInfo = jobInfo;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof JobInfo && mJobInfo.equals(((JobInfo) o).mJobInfo);
    }

    @Override
    public int hashCode() {
        return mJobInfo.hashCode();
    }

    public static class Builder {

        private final android.app.job.JobInfo.Builder mBuilder;

        public Builder(int jobId, ComponentName jobService) {
            // Needs the API 21 platform JobInfo.Builder, unlike the library, which also builds and
            // schedules jobs on older Android versions.
            mBuilder = new android.app.job.JobInfo.Builder(jobId, jobService);
        }

        public Builder setPeriodic(long intervalMillis) {
            mBuilder.setPeriodic(intervalMillis);
            return this;
        }

        public Builder setRequiredNetworkType(int networkType) {
            mBuilder.setRequiredNetworkType(networkType);
            return this;
        }

        public Builder setRequiresCharging(boolean requiresCharging) {
            mBuilder.setRequiresCharging(requiresCharging);
            return this;
        }

        public Builder setPersisted(boolean isPersisted) {
            mBuilder.setPersisted(isPersisted);
            return this;
        }

        public JobInfo build() {
            return new JobInfo(mBuilder.build());
        }
    }
}
