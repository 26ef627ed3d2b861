/*
 * Holds a login response's access token, user name and the "user" value as a raw string. It also
 * holds an isToken flag that has no JSON mapping.
 */
package com.elrora.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserModel {



    @SerializedName("access_token")
    @Expose
    public String token;
    @SerializedName("user")
    @Expose
    public String userDetails;
    @SerializedName("userName")
    @Expose
    public String userName;
    public boolean isToken;

    public boolean isToken() {
        return isToken;
    }

    /**
     * Overloads setToken: this version sets the isToken flag, while the String version sets the
     * token itself.
     */
    public void setToken(boolean token) {
        isToken = token;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
