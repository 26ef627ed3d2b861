/*
 * Gson target for a response with keys getAppDetail, Err and getAppStatus. With no setters, these
 * fields are filled only by reflection, and the detail list's entries stay untyped objects.
 */
package com.elrora.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppVersionModel {

    @SerializedName("getAppDetail")
    private List<Object> getAppDetail;
    @SerializedName("Err")
    private String err;
    @SerializedName("getAppStatus")
    private GetAppStatus getAppStatus;

    public List<Object> getGetAppDetail() {
        return getAppDetail;
    }

    public String getErr() {
        return err;
    }

    public GetAppStatus getGetAppStatus() {
        return getAppStatus;
    }


}
