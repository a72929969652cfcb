/*
 * Retrofit interface that fetches one raw JSON object from tables/{table_name}/{id}, where the
 * caller supplies both path parts.
 */
package com.vd.fashion.api.service;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface FashionService {

    @GET("tables/{table_name}/{id}")
    Observable<JsonObject> getFashion(@Path("table_name") String tableName, @Path("id") String id);
}
