/*
 * Declares POSTs that record leave, out-of-office time and general duty, all sending their values
 * as query parameters. markLeave and markOutOfOffice take the same five parameters and differ only
 * in path. markGeneralDuty declares the same request as generalDutyService.updateDuty, so either
 * interface can send it.
 */
package com.elrora.model.callback;

import com.elrora.model.GeneralDuty;
import com.elrora.model.Leave;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface leaveService {
    @POST("/api/leave")
    Call<Leave> markLeave(
            @Query("cnic") String cnic,
            @Query("from") String from,
            @Query("to") String to,
            @Query("type") String type,
            @Query("comment") String comment

    );

    @POST("/api/outofoffice")
    Call<Leave> markOutOfOffice(
            @Query("cnic") String cnic,
            @Query("from") String from,
            @Query("to") String to,
            @Query("type") String type,
            @Query("comment") String comment
    );

    @POST("/api/generalDuty ")
    Call<GeneralDuty> markGeneralDuty(
            @Query("cnic") String cnic,
            @Query("reason") String reason,
            @Query("from_date") String from_date,
            @Query("to_date") String to_date
    );

}
