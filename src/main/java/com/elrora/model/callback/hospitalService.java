package com.elrora.model.callback;

import com.elrora.model.Hospital;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface hospitalService {
    /**
     * Fetches a Hospital by device IMEI, sent as the one imei query parameter.
     */
    @GET("/api/hospital")
    Call<Hospital> getHospitalbyimei(
            @Query("imei") String imei
    );

}
