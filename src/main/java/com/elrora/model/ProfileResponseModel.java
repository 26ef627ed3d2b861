/*
 * Receives a reply whose "List" key holds EmployeeDetailModel entries; getList returns null when
 * that key is absent.
 */
package com.elrora.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProfileResponseModel {
    @SerializedName("List")
    private List<EmployeeDetailModel> list;

    public List<EmployeeDetailModel> getList() {
        return list;
    }

    public void setList(List<EmployeeDetailModel> list) {
        this.list = list;
    }
}
