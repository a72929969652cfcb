/*
 * Retrofit interface that POSTs an UpdateAdMobRequest as a JSON body to admob and emits the raw
 * JSON reply.
 */
package com.vd.fashion.api.service;

import com.google.gson.JsonElement;
import com.vd.fashion.api.request.UpdateAdMobRequest;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AdApiServices {

    @POST("admob")
    Observable<JsonElement> updateAdMob(@Body UpdateAdMobRequest request);

}
