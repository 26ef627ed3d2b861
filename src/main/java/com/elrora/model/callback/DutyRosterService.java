package com.elrora.model.callback;

import com.elrora.model.DeviceAwakeResponse;
import com.elrora.model.RosterResponseModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface DutyRosterService {
    @GET("/api/hospital/roster")
    Call<com.elrora.model.Roster> getRoster(
            @Query("month") String month,
            @Query("year") String year
    );
    @GET
    Call<RosterResponseModel> getDutyRoster(@Url String url);

    /**
     * Sends a POST with no body to whatever full URL the caller passes.
     */
    @POST
    Call<DeviceAwakeResponse> deviceAwake(@Url String url);

}
