package com.elrora.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The general duty entry the server accepted; its cnic names the employee.
 */
public class GeneralDutyDetails {

    @Expose
    @SerializedName("cnic")
    public String cnic;

    public String getCnic() {
        return cnic;
    }
}
