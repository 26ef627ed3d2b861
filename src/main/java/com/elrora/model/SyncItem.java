/*
 * Maps one sync entry from JSON through Gson only. It has no database annotations or accessors, so
 * callers read the public fields directly, and the update flag and both timestamps stay strings.
 */
package com.elrora.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SyncItem {

    @SerializedName("r_id")
    @Expose
    public String rId;
    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("hospital_id")
    @Expose
    public String hospitalId;
    @SerializedName("api")
    @Expose
    public String api;
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("updated_at")
    @Expose
    public String updatedAt;
    @SerializedName("need_update")
    @Expose
    public String needUpdate;


}
