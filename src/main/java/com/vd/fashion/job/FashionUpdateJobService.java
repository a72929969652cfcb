/*
 * Runs as a scheduled background job that asks the fashion API for items newer than the highest id
 * in the local fashion table. When the response succeeds, has items and notifications are enabled,
 * it posts a count notification, updates favorite data, inserts the items and records the id it
 * sent. onStartJob hands off to callGetFashionApi. Every path through it (no network, a failed
 * call or any parsed response) ends with jobFinished(params, false), which releases the job
 * without asking for a retry.
 */
package com.vd.fashion.job;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.vd.fashion.R;
import com.vd.fashion.activity.MainActivity;
import com.vd.fashion.api.ApiFactory;
import com.vd.fashion.api.RxApiCallHelper;
import com.vd.fashion.api.RxApiCallback;
import com.vd.fashion.api.response.FashionResponse;
import com.vd.fashion.api.response.ModelFashion;
import com.vd.fashion.api.service.FashionService;
import com.vd.fashion.constant.Constants;
import com.vd.fashion.database.FavoriteDataHelper;
import com.vd.fashion.database.TableFashion;
import com.vd.fashion.utils.NetworkUtils;
import com.vd.fashion.utils.PreferenceHelper;

import java.util.ArrayList;

import me.tatarka.support.job.JobParameters;
import me.tatarka.support.job.JobService;

/**
 * Job service to call fashion API
 */
public class FashionUpdateJobService extends JobService {
    private static final String TAG = FashionUpdateJobService.class.getSimpleName();

    @Override
    public boolean onStartJob(JobParameters params) {

        // Returning true tells the scheduler the work continues asynchronously, so the job stays
        // active until jobFinished is called from the API callback or from the offline branch.
        callGetFashionApi(params);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning true asks the scheduler to reschedule the job if it is stopped before
        // jobFinished is called.
        return true;
    }

    private void callGetFashionApi(final JobParameters params) {

        // check if internet available or not
        if (NetworkUtils.isInternetAvailable(FashionUpdateJobService.this)) {
            // Create the api service
            FashionService service = ApiFactory.newInstance(FashionUpdateJobService.this).providesService(FashionService.class);

            // call api
            final int id = TableFashion.getInstance(FashionUpdateJobService.this).getLastId();
            // The last stored id goes out as a string parameter; for example, a last id of 40 is
            // sent as "40". The same captured id is what gets saved after a successful insert.
            RxApiCallHelper.call(service.getFashion("new_girl_shoes_collection", String.valueOf(id)), new RxApiCallback<JsonObject>() {
                @Override
                public void onSuccess(JsonObject jsonObject) {
                    Gson gson = new Gson();

                    // parse response
                    FashionResponse fashionResponse = gson.fromJson(jsonObject, FashionResponse.class);
                    // Only a status of the string "1" is handled; any other status falls through
                    // to jobFinished below with nothing saved.
                    if (fashionResponse != null && fashionResponse.getStatus().equals("1")) {
                        ArrayList<ModelFashion> fashionArrayList = new ArrayList<>(fashionResponse.getData());
                        // The size of the returned list is used directly as the number of new
                        // entries, so 5 items give "5 new fashion available."
                        int diff = fashionArrayList.size();

                        // if there are new entries and notifications are enabled then notify
                        if (diff > 0 && PreferenceHelper.getInstance(getApplicationContext()).getBoolanValue(Constants.KEY_ENABLE_NOTIFICATION, false)) {
                            // The notification is posted before the writes, and the favorites
                            // update, table insert and stored id all sit inside this branch, so
                            // with notifications disabled nothing from the response is saved.
                            showNotification(diff);

                            // update favorite data and db
                            FavoriteDataHelper.setFavoriteData(FashionUpdateJobService.this, fashionArrayList);
                            TableFashion.getInstance(FashionUpdateJobService.this).insert(fashionArrayList);
                            // The value stored under KEY_LAST_UPDATE_TIME is the id that was sent
                            // in the request, not a clock time and not the id of the newest
                            // inserted item.
                            PreferenceHelper.getInstance(getApplicationContext()).setValue(Constants.KEY_LAST_UPDATE_TIME, id);
                        }
                    }
                    // Reached for both handled and ignored responses; false means the job is not
                    // retried.
                    jobFinished(params, false);
                }

                @Override
                public void onFailed(Throwable throwable) {
                    jobFinished(params, false);
                }
            });
        } else {
            jobFinished(params, false);
        }
    }

    // Create and show a notification
    private void showNotification(int count) {
        // Builds a notification whose tap opens MainActivity; the fixed id 100 makes each new post
        // replace the previous one rather than stack.
        Notification.Builder builder = new Notification.Builder(this);

        builder.setContentTitle(getString(R.string.app_name));
        builder.setContentText(count + " new fashion available.");
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        builder.setSmallIcon(R.drawable.notification_icon);
        // setColor exists only from Lollipop on, so older versions skip the accent colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            builder.setColor(ContextCompat.getColor(this, R.color.colorPrimary));
        Intent intent = new Intent(this, MainActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras on each post.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(100, builder.build());
    }
}
