/*
 * Schedules the periodic fashion update job whenever this receiver gets a broadcast, whatever its
 * action.
 */
package com.vd.fashion.job;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyStartServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        JobUtil.scheduleJob(context);
    }
}
