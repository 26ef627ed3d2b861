package com.elrora.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Wrapper for an authentication reply: the token and the user object under "user".
 */
public class User {

    @Expose
    @SerializedName("token")
    public String token;

    @Expose
    @SerializedName("user")
    public UserDetails userDetails;

    public String getToken() {
        return token;
    }

    public UserDetails getUserDetails() {
        return userDetails;
    }
}
