/*
 * Request body with two strings that Gson writes under the keys bundle and appname. Expose matters
 * only to a Gson set up to require that annotation. The with-methods return this, so a request can
 * be filled in one chained expression.
 */
package com.vd.fashion.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateAdMobRequest {

    @SerializedName("bundle")
    @Expose
    private String bundle;
    @SerializedName("appname")
    @Expose
    private String appname;

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public UpdateAdMobRequest withAppname(String appname) {
        this.appname = appname;
        return this;
    }

    public String getBundle() {
        return bundle;
    }

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }

    public UpdateAdMobRequest withBundle(String bundle) {
        this.bundle = bundle;
        return this;
    }

}
