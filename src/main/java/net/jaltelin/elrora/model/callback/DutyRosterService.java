/*
 * Retrofit interface for roster calls. One GET sends month and year as query parameters to a fixed
 * path, while the POST and the second GET take their full URL from the caller through @Url.
 */
package net.jaltelin.elrora.model.callback;

import net.jaltelin.elrora.model.DeviceAwakeResponse;
import com.elrora.model.RosterResponseModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface DutyRosterService {

    @GET("/api/hospital/roster")
    Call<com.elrora.model.Roster> getRoster(@Query("month") String month, @Query("year") String year);

    @POST
    Call<DeviceAwakeResponse> deviceAwake(@Url String url);

    @GET
    Call<RosterResponseModel> getDutyRoster(@Url String url);
}
