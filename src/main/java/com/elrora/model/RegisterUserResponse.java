/*
 * Holds the Message and Success keys of a registration reply. Success is a boxed Boolean, so it is
 * null when the key is missing.
 */
package com.elrora.model;

import com.google.gson.annotations.SerializedName;

public class RegisterUserResponse {
    @SerializedName("Message")
    public String Message;
    @SerializedName("Success")
    public Boolean Success;
}
