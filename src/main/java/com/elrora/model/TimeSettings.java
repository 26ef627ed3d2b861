/*
 * Wraps the "setting" object of a JSON response so that Gson parses it into one
 * TimeSettingsDetails held in timeSettingDetails, with no logic beyond the accessor pair.
 */
package com.elrora.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TimeSettings {
    @SerializedName("setting")
    @Expose
    public TimeSettingsDetails timeSettingDetails;

    public TimeSettingsDetails getTimeSettingDetails() {
        return timeSettingDetails;
    }

    public void setTimeSettingDetails(TimeSettingsDetails timeSettingDetails) {
        this.timeSettingDetails = timeSettingDetails;
    }
}
