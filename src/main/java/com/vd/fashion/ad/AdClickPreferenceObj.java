/*
 * Holds the IP and click count that Gson writes to and reads from preferences under the JSON names
 * "ip" and "count"; each with-method returns this so calls can chain.
 */
package com.vd.fashion.ad;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Ad clicks of the day, stored as JSON in preferences
 */
public class AdClickPreferenceObj {

    @SerializedName("ip")
    @Expose
    private String ip;
    @SerializedName("count")
    @Expose
    private int count;

    public AdClickPreferenceObj withIp(String ip) {
        this.ip = ip;
        return this;
    }

    public AdClickPreferenceObj withCount(int count) {
        this.count = count;
        return this;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
