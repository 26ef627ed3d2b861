/*
 * Holds an update-check reply parsed by Gson: the server time, an ota value, a version code and a
 * URL, all kept as strings.
 */
package com.elrora.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForceOTADetails {
    @Expose
    @SerializedName("current_date_time")
    public String current_date_time;

    public String getCurrent_date_time() {
        return current_date_time;
    }

    public void setCurrent_date_time(String current_date_time) {
        this.current_date_time = current_date_time;
    }

    public String getAmsURL() {
        return amsURL;
    }

    public void setAmsURL(String amsURL) {
        this.amsURL = amsURL;
    }

    @Expose
    @SerializedName("ota")
    public String ota;

    public String getOta() {
        return ota;
    }

    public void setOta(String ota) {
        this.ota = ota;
    }

    @Expose
    @SerializedName("versionCode")
    public String versionCode;

    /**
     * The field name differs from its JSON key "pitb_ams_url". Gson matches by the key, so
     * renaming the field keeps parsing intact, while changing the key breaks it.
     */
    @Expose
    @SerializedName("pitb_ams_url")
    public String amsURL;

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * The only constructor sets three of the four values and leaves current_date_time null. Since
     * there is no no-arg constructor, Gson builds parsed instances without calling this one.
     */
    public ForceOTADetails(String versionCode, String ota, String amsURL) {
        this.versionCode = versionCode;
        this.ota = ota;
        this.amsURL = amsURL;
    }
}
