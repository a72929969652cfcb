/*
 * Counts ad clicks per day in preferences and reports each click to an ad API, posting a
 * notification that stops ads once the day's count reaches three. UpdateAdClicked starts the
 * service with the AD_CLICKED action. Each such start pushes a token onto mQueue, makes sure a
 * self-reposting AdClickUpdateTask is running on mAdClickUpdateHandler, and bumps the stored JSON
 * record. The task drains the queue one token per run, making one API call per click. On each
 * successful reply, canShowAd decides from the stored count and the day of the stored time whether
 * to broadcast DO_NOT_SHOW_AD_NOTIFICATION.
 */
package com.vd.fashion.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.vd.fashion.R;
import com.vd.fashion.ad.AdClickPreferenceObj;
import com.vd.fashion.ad.AdHelper;
import com.vd.fashion.api.ApiFactory;
import com.vd.fashion.api.RxApiCallHelper;
import com.vd.fashion.api.RxApiCallback;
import com.vd.fashion.api.request.UpdateAdMobRequest;
import com.vd.fashion.api.service.AdApiServices;
import com.vd.fashion.utils.NetworkUtils;
import com.vd.fashion.utils.NotificationCenter;
import com.vd.fashion.utils.PreferenceHelper;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class AdClickUpdateService extends Service {

    private static final String TAG = AdClickUpdateService.class.getSimpleName();
    public static final String AD_CLICKED = "AD_CLICKED";
    public static final String KEY_AD_CLICK_PREFERENCE = "KEY_AD_CLICK_PREFERENCE";
    public static final String KEY_AD_CLICK_TIME_PREFERENCE = "KEY_AD_CLICK_TIME_PREFERENCE";

    /**
     * Holds one empty-string token per pending click; capacity is 100, and add throws
     * IllegalStateException when the queue is full.
     */
    private BlockingQueue<String> mQueue = new ArrayBlockingQueue<>(100);
    /**
     * Built with the looper of the constructing thread, which for a service is the main thread, so
     * AdClickUpdateTask runs there.
     */
    private Handler mAdClickUpdateHandler = new Handler();
    private CompositeDisposable mDisposable;
    /**
     * True while a task chain is posted or reposting; it keeps startExecution from starting a
     * second chain.
     */
    private boolean isAdClickUpdating;
    private AdClickUpdateTask mAdClickUpdateTask;

    @SuppressLint("LongLogTag")
    public static void UpdateAdClicked(Context context) {
        Log.e(TAG, "UpdateAdClicked");
        Intent service = new Intent(context, AdClickUpdateService.class);
        service.setAction(AD_CLICKED);
        context.startService(service);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mDisposable = new CompositeDisposable();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @SuppressLint("LongLogTag")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                Log.e(TAG, "onStartCommand: " + action);
                switch (action) {
                    case AD_CLICKED:
                        // The token is queued before startExecution so the posted run finds it.
                        // updateAdClick runs synchronously before that run, so canShowAd in the
                        // API callback already sees this click.
                        mQueue.add("");
                        startExecution();
                        updateAdClick();
                        break;
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Stores an AdClickPreferenceObj as JSON. An existing record has its count raised by one and
     * keeps its IP and time. With none stored, a new record with the Wi-Fi IP and count 1 is
     * written along with the current time, which then dates the whole record.
     */
    private void updateAdClick() {

        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(getApplicationContext());
        String storedString = preferenceHelper.getStringValue(KEY_AD_CLICK_PREFERENCE, "");
        if (!TextUtils.isEmpty(storedString)) {
            AdClickPreferenceObj adClickPreferenceObj = new Gson().fromJson(storedString, AdClickPreferenceObj.class);
            if (adClickPreferenceObj != null) {
                adClickPreferenceObj.setCount(adClickPreferenceObj.getCount() + 1);
                String val = new Gson().toJson(adClickPreferenceObj);
                preferenceHelper.setValue(KEY_AD_CLICK_PREFERENCE, val);
            }
        } else {
            AdClickPreferenceObj adClickPreferenceObj = new AdClickPreferenceObj()
                    .withIp(getIpAddress())
                    .withCount(1);
            String val = new Gson().toJson(adClickPreferenceObj);
            preferenceHelper.setValue(KEY_AD_CLICK_PREFERENCE, val);
            preferenceHelper.setValue(KEY_AD_CLICK_TIME_PREFERENCE, System.currentTimeMillis());
        }
    }

    public String getIpAddress() {
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        // Formats the integer IP from the Wi-Fi connection info as dotted text; with no
        // WifiManager it returns an empty string.
        return wm != null ? Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress()) : "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDisposable != null && !mDisposable.isDisposed())
            mDisposable.dispose();
        // Clearing the queue and removing callbacks ends the task chain so it does not run after
        // the service is destroyed.
        cancelAdClickUpdate();
    }

    private void cancelAdClickUpdate() {
        mQueue.clear();
        if (mAdClickUpdateTask != null) {
            mAdClickUpdateHandler.removeCallbacks(mAdClickUpdateTask);
            // The flag is reset only when a task existed, so a later startExecution can post
            // again.
            isAdClickUpdating = false;
            mAdClickUpdateTask = null;
        }
    }

    private void startExecution() {
        if (mAdClickUpdateTask == null)
            mAdClickUpdateTask = new AdClickUpdateTask();
        // Posts only when no chain is running; otherwise the running task picks up the new token
        // on its next pass.
        if (!isAdClickUpdating) {
            isAdClickUpdating = true;
            mAdClickUpdateHandler.post(mAdClickUpdateTask);
        }
    }

    class AdClickUpdateTask implements Runnable {

        @Override
        public void run() {
            // An empty queue ends the chain by clearing the flag. For example, three queued clicks
            // give three runs with API calls and a fourth run that stops.
            if (mQueue.isEmpty()) {
                isAdClickUpdating = false;
            } else {
                try {
                    // take does not block here because the queue was just checked non-empty on the
                    // same thread that removes tokens.
                    mQueue.take();
                    callApiAdClickUpdate();
                    // Reposting instead of looping lets other main-thread messages run between API
                    // calls.
                    mAdClickUpdateHandler.post(this);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @SuppressLint("LongLogTag")
    private void callApiAdClickUpdate() {
        // Without internet the click is not reported, though updateAdClick has already counted it
        // in preferences.
        if (NetworkUtils.isInternetAvailable(getApplicationContext())) {
            UpdateAdMobRequest updateAdMobRequest = new UpdateAdMobRequest()
                    .withAppname(getString(R.string.app_name))
                    .withBundle("com.km.new_girl_shoes_collection");

            Observable<JsonElement> call = ApiFactory.newInstance(getApplicationContext())
                    .providesService(AdApiServices.class)
                    .updateAdMob(updateAdMobRequest);

            // Adding the subscription to mDisposable lets onDestroy cancel calls still in flight.
            mDisposable.add(RxApiCallHelper.call(call, new RxApiCallback<JsonElement>() {
                @Override
                public void onSuccess(JsonElement jsonElement) {
                    if (jsonElement != null) {
                        Log.e(TAG, "onSuccess: " + jsonElement.toString());
                        // The stop-ads notification is posted only after a non-null successful
                        // reply, and only once the stored count has reached the limit.
                        if (!canShowAd()) {
                            NotificationCenter.getInstance().postNotification(AdHelper.DO_NOT_SHOW_AD_NOTIFICATION, null);
                        }
                    }
                }

                @Override
                public void onFailed(Throwable throwable) {
                    if (throwable != null)
                        Log.e(TAG, "onFailed: " + throwable.getMessage());
                }
            }));
        }
    }

    @SuppressLint("LongLogTag")
    public boolean canShowAd() {
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(getApplicationContext());
        String storedString = preferenceHelper.getStringValue(KEY_AD_CLICK_PREFERENCE, "");
        long storedTime = preferenceHelper.getLongValue(KEY_AD_CLICK_TIME_PREFERENCE, 0);
        if (storedTime > 0) {
            final SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy", Locale.ENGLISH);
            final String dateString = sdf.format(storedTime);
            final String currentDateString = sdf.format(System.currentTimeMillis());
            if (!dateString.equals(currentDateString)) {
                storedString = "";
                preferenceHelper.setValue(KEY_AD_CLICK_PREFERENCE, storedString);
            }
        }
        if (!TextUtils.isEmpty(storedString)) {
            AdClickPreferenceObj adClickPreferenceObj = new Gson().fromJson(storedString, AdClickPreferenceObj.class);
            Log.e(TAG, "canShowAd: " + adClickPreferenceObj.getCount());
            // A count of 2 still allows ads; a count of 3 blocks them.
            if (adClickPreferenceObj != null && adClickPreferenceObj.getCount() >= 3) {
                return false;
            }
        }
        return true;
    }
}
