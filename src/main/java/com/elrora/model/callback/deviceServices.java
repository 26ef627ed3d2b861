/*
 * Declares Retrofit calls for device management: reading and updating a device record by IMEI,
 * changing a password, reading the server time, and the forced-update handshake. checkForceOta
 * asks whether an update is required for an IMEI, and forceOtaDone reports that it was applied.
 * checkAppVersion takes a full URL from the caller instead of a fixed path.
 */
package com.elrora.model.callback;

import com.elrora.model.AppVersionModel;
import com.elrora.model.Device;
import com.elrora.model.ForceOTADetails;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface deviceServices {
    /**
     * Retrofit sends imei from the argument as the one imei query parameter.
     */
    @GET("/api/device")
    Call<Device> getDeviceinfo(
            @Query("imei") String imei

    );

    /**
     * Sends all eleven device values as form fields in one POST to the same path the GET reads.
     */
    @FormUrlEncoded
    @POST("/api/device")
    Call<Device> updateDeviceInfo(
            @Field("imei") String imei,
            @Field("android_version") String android_version,
            @Field("application_version") String application_version,
            @Field("device_serial_number") String device_serial_number,
            @Field("imsi") String imsi,
            @Field("finger_print_serialno") String fp_serial_no,
            @Field("app_version") String app_version,
            @Field("any_exception") String any_exception,
            @Field("exception_details") String exception_details,
            @Field("longitude") String longitude,
            @Field("latitude") String latitude
            );

    @FormUrlEncoded
    @POST("/api/change/password")
    Call<Device> changePassword(
            @Field("old_password") String old_password,
            @Field("new_password") String new_password
    );

    /**
     * Unlike the other paths, this one has no leading slash, so Retrofit resolves it against the
     * base URL's path rather than the host root.
     */
    @GET("api/getCurrentDateTime")
    Call<ForceOTADetails> getCurrentDateTime();

    @GET("/api/isOtaRequired")
    Call<ForceOTADetails> checkForceOta(
            @Query("imei") String imei

    );

    @GET("/api/otaDone")
    Call<ForceOTADetails> forceOtaDone(
            @Query("imei") String imei

    );

    /**
     * The caller supplies the complete URL, so the base URL does not apply.
     */
    @GET
    Call<AppVersionModel> checkAppVersion(@Url String url);

}
