/*
 * Gson holder for a reply's Success and Message keys, both kept as strings, including Success.
 */
package com.elrora.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AttandanceResponse {

    @Expose
    @SerializedName("Success")
    public String Success;
    @Expose
    @SerializedName("Message")
    public String Message;

}
