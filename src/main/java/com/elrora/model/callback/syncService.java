/*
 * Declares two parameterless GETs: one asks what needs syncing, the other reports the device
 * synced.
 */
package com.elrora.model.callback;

import com.elrora.model.Sync;

import retrofit2.Call;
import retrofit2.http.GET;

public interface syncService {
    @GET("/api/needSync")
    Call<Sync> getSyncItems();

    @GET("/api/deviceSynced")
    Call<Sync> setSynced();

}
