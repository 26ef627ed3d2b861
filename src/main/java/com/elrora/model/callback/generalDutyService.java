/*
 * Declares a GET that reads general-duty info for a CNIC and a POST that records a duty with a
 * reason and a date range. Both send their values as query parameters;
 * leaveService.markGeneralDuty declares the same POST.
 */
package com.elrora.model.callback;

import com.elrora.model.GeneralDuty;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface generalDutyService {
    @GET("/api/generalDuty ")
    Call<GeneralDuty> getGeneralDutyInfo(
            @Query("cnic") String cnic
    );

    @POST("/api/generalDuty ")
    Call<GeneralDuty> updateDuty(
            @Query("cnic") String cnic,
            @Query("reason") String reason,
            @Query("from_date") String from_date,
            @Query("to_date") String to_date
    );

}
