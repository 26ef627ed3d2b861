/*
 * Declares Retrofit calls for user sign-in and user details. The two authenticate calls post a
 * password and IMEI with either a CNIC or an email and return a User. The two /Token calls post
 * username, password, grant_type and IMEI and return a UserModel.
 */
package com.elrora.model.callback;

import com.elrora.model.User;
import com.elrora.model.UserModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface userService {
    /**
     * Takes no parameters, so any credentials must come from how the Retrofit client is
     * configured.
     */
    @GET("/api/user")
    Call<User> getUserDetails();

    /**
     * Posts to the same path as getUserToken, sending email instead of cnic.
     */
    @FormUrlEncoded
    @POST("/api/authenticate")
    Call<User> getUserTokenbyEmail(
            @Field("email") String email,
            @Field("password") String password,
            @Field("imei") String imei

    );

    @FormUrlEncoded
    @POST("/api/authenticate")
    Call<User> getUserToken(
            @Field("cnic") String cnic,
            @Field("password") String password,
            @Field("imei") String imei

    );

    /**
     * Despite the parameter name cnic, the value is sent as the "username" form field.
     */
    @FormUrlEncoded
    @POST("/Token")
    Call<UserModel> getUserByName(
            @Field("username") String cnic,
            @Field("password") String password,
            @Field("grant_type") String grant_type,
            @Field("imei") String imei
    );

    /**
     * Sends exactly the same fields to the same path as getUserByName, so the server cannot tell
     * the two calls apart.
     */
    @FormUrlEncoded
    @POST("/Token")
    Call<UserModel> updateDeviceStatus(
            @Field("username") String cnic,
            @Field("password") String password,
            @Field("grant_type") String grant_type,
            @Field("imei") String imei
    );


}
