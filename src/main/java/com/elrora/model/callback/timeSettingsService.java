/*
 * Declares a single parameterless GET that fetches TimeSettings from the setting path.
 */
package com.elrora.model.callback;

import com.elrora.model.TimeSettings;

import retrofit2.Call;
import retrofit2.http.GET;

public interface timeSettingsService {
    @GET("/api/setting")
    Call<TimeSettings> getTimeSettings();

}
