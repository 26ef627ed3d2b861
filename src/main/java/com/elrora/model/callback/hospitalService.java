package com.elrora.model.callback;

import com.elrora.model.Hospital;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface hospitalService {
    /**
     * Fetches a Hospital by device IMEI. The imei value is appended after the empty "imei=" in the
     * path.
     */
    @GET("/api/hospital?imei=")
    Call<Hospital> getHospitalbyimei(
            @Query("imei") String imei
    );

}
