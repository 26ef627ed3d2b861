package com.elrora.model;

import com.google.gson.annotations.SerializedName;

/**
 * The app status part of an app version response: the version the server holds.
 */
public class GetAppStatus {

    @SerializedName("AppVersion")
    private String appVersion;

    public String getAppVersion() {
        return appVersion;
    }
}
