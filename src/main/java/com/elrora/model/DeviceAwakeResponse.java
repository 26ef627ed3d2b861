/*
 * Gson target for the keys Succeeded and message; it has no accessors.
 */
package com.elrora.model;

import com.google.gson.annotations.SerializedName;

public class DeviceAwakeResponse {
    @SerializedName("Succeeded")
    private boolean succeeded;

    @SerializedName("message")
    private String message;
}
