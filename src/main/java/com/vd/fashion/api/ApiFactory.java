/*
 * Builds Retrofit service proxies that exchange JSON with a fixed base URL. They use an OkHttp
 * client from OkClientFactory and RxJava 2 call adapters, so service methods return Observables.
 * Each providesService call builds a new Retrofit instance from the stored context.
 */
package com.vd.fashion.api;

import android.content.Context;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiFactory {

    private Context context;

    private ApiFactory(Context context) {
        this.context = context;
    }

    public static ApiFactory newInstance(Context context) {
        return new ApiFactory(context);
    }

    private Retrofit provideRestAdapter() {
        return new Retrofit.Builder()
                .baseUrl("http://api.backend.example:10010/v1/")
                .client(OkClientFactory.provideOkHttpClient(context)) // Define client
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public <S> S providesService(Class<S> serviceCls) {
        return provideRestAdapter().create(serviceCls);
    }
}
