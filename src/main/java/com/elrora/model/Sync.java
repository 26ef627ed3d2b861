/*
 * Wraps the "sync" object of a JSON response so that Gson parses it into the SyncDetails instance
 * held in syncDetails.
 */
package com.elrora.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Sync {
    @SerializedName("sync")
    @Expose
    public SyncDetails syncDetails;

    public SyncDetails getSyncDetails() {
        return syncDetails;
    }

    public void setSyncDetails(SyncDetails syncDetails) {
        this.syncDetails = syncDetails;
    }
}
