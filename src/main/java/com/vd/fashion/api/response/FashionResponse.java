/*
 * Gson model of the list response: a status string and the fashion items under "data", exposed
 * through getters only.
 */
package com.vd.fashion.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FashionResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private List<ModelFashion> data;

    public String getStatus() {
        return status;
    }

    public List<ModelFashion> getData() {
        return data;
    }
}
