/*
 * Declares one form-encoded POST to the attendance path, sending the whole payload as a single
 * "data" field string.
 */
package com.elrora.model.callback;

import com.elrora.model.Attendance;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface attendanceService {
    @FormUrlEncoded
    @POST("/api/attendance")
    Call<Attendance> markAttandance(
            @Field("data") String data
    );

}
