/*
 * Gson reply holder; Success is a String, so test it with equals rather than as a boolean.
 */
package net.jaltelin.elrora.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AttandanceResponse {
    @SerializedName("Message")
    @Expose
    public String Message;
    @SerializedName("Success")
    @Expose
    public String Success;
}
