package com.elrora.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Wrapper for the JSON object under "employee". The field is null when the key is absent.
 */
public class Employee {

    @Expose
    @SerializedName("employee")
    public EmployeeDetails employee;

    public EmployeeDetails getEmployee() {
        return employee;
    }
}
