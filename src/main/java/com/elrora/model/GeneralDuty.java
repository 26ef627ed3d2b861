/*
 * Wraps a GeneralDutyDetails object read from the "general_duty" JSON key; the field stays null
 * when the key is absent.
 */
package com.elrora.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GeneralDuty {
    @Expose
    @SerializedName("general_duty")
    public GeneralDutyDetails generalDuty;

    public GeneralDutyDetails getGeneralDuty() {
        return generalDuty;
    }

    public void setGeneralDuty(GeneralDutyDetails generalDuty) {
        this.generalDuty = generalDuty;
    }
}
