/*
 * Wraps a HospitalDetails object under the "hospital" JSON key; the field is null when that key is
 * missing.
 */
package com.elrora.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Hospital {

    @Expose
    @SerializedName("hospital")
    public HospitalDetails hospital;

    public HospitalDetails getHospital() {
        return hospital;
    }

    public void setHospital(HospitalDetails hospital) {
        this.hospital = hospital;
    }
}
