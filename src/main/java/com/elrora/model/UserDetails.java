/*
 * Describes the device user returned as JSON and stores it as a row of the UserDetails table
 * through ORMLite. It covers identity fields, hospital links and a set of can_* permission flags.
 * The three COLUMN_ constants name the columns that lookups can filter on: cnic, hospital id and
 * hfmis code. Each constant is reused in its field's annotation, so the query and the schema share
 * one string. All values, including the permission flags and the active status, are kept as the
 * strings received, so callers compare text rather than booleans.
 */
package com.elrora.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "UserDetails")
public class UserDetails {

    /**
     * Changing any of these values renames the column, and tables already created under the old
     * name would no longer match queries built from the constant.
     */
    public static final String COLUMN_CNIC = "cnic";
    public static final String COLUMN_HOSPITAL_ID = "hospital_id";
    public static final String COLUMN_HOSPITAL_HFMIS = "hfmiscode";

    @SerializedName("type")
    @Expose
    @DatabaseField
    public String type;
    @SerializedName("name")
    @Expose
    @DatabaseField
    public String name;
    @SerializedName("email")
    @Expose
    @DatabaseField
    public String email;
    @SerializedName("imei")
    @Expose
    @DatabaseField
    public String imei;
    @SerializedName("cnic")
    @Expose
    @DatabaseField(columnName = COLUMN_CNIC)
    public String cnic;
    /**
     * The hospital id arrives and is stored as text, so queries on COLUMN_HOSPITAL_ID should pass
     * a string value.
     */
    @SerializedName("hospital_id")
    @Expose
    @DatabaseField(columnName = COLUMN_HOSPITAL_ID)
    public String hospitalId;
    /**
     * The JSON key "active" lands in a field named deviceStatus, so trace this value by the JSON
     * name, not the field name.
     */
    @SerializedName("active")
    @Expose
    @DatabaseField
    public String deviceStatus;

    /**
     * Generated local key with no JSON mapping or accessor. ORMLite assigns it on insert, and a
     * fresh object parsed from JSON holds 0.
     */
    @DatabaseField(generatedId = true)
    public int id;
    @SerializedName("created_at")
    @Expose
    @DatabaseField
    public String createdAt;
    @SerializedName("updated_at")
    @Expose
    @DatabaseField
    public String updatedAt;
    /**
     * Each can_* flag is a raw string as received, and nothing here converts it. A missing key
     * leaves the field null, so callers need a null check before comparing.
     */
    @SerializedName("can_manage_reports")
    @Expose
    @DatabaseField
    public String canManageReports;
    @SerializedName("can_manage_leave")
    @Expose
    @DatabaseField
    public String canManageLeave;
    @SerializedName("can_manage_roster")
    @Expose
    @DatabaseField
    public String canManageRoster;
    @SerializedName("can_manage_out_of_office")
    @Expose
    @DatabaseField
    public String canManageOutOfOffice;

    /**
     * Unlike the other lower-case keys, this one is read from the capitalised "HfmisCode" key; a
     * response spelled differently leaves hfmisCode null.
     */
    @SerializedName("HfmisCode")
    @Expose
    @DatabaseField(columnName = COLUMN_HOSPITAL_HFMIS)
    public String hfmisCode;

    @SerializedName("can_enrollment")
    @Expose
    @DatabaseField
    public String canEnroll;

    @SerializedName("can_sync")
    @Expose
    @DatabaseField
    public String canSync;

    @SerializedName("can_change_password")
    @Expose
    @DatabaseField
    public String canChangePassword;

    @SerializedName("can_manage_time")
    @Expose
    @DatabaseField
    public String canManageTime;

    @SerializedName("can_manage_general_duty")
    @Expose
    @DatabaseField
    public String canManageGeneralDuty;

    @SerializedName("can_update_employee")
    @Expose
    @DatabaseField
    public String canUpdateEmployee;

    /**
     * The accessors cover most fields but not id, so code that needs the local key reads the
     * public field directly.
     */
    public String getHfmisCode() {
        return hfmisCode;
    }

    public void setHfmisCode(String hfmisCode) {
        this.hfmisCode = hfmisCode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCnic() {
        return cnic;
    }

    public void setCnic(String cnic) {
        this.cnic = cnic;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(String deviceStatus) {
        this.deviceStatus = deviceStatus;
    }


    public String getCanEnroll() {
        return canEnroll;
    }

    public void setCanEnroll(String canEnroll) {
        this.canEnroll = canEnroll;
    }

    public String getCanManageTime() {
        return canManageTime;
    }

    public void setCanManageTime(String canManageTime) {
        this.canManageTime = canManageTime;
    }

    public String getCanSync() {
        return canSync;
    }

    public void setCanSync(String canSync) {
        this.canSync = canSync;
    }

    public String getCanChangePassword() {
        return canChangePassword;
    }

    public void setCanChangePassword(String canChangePassword) {
        this.canChangePassword = canChangePassword;
    }

    public String getCanManageReports() {
        return canManageReports;
    }

    public void setCanManageReports(String canManageReports) {
        this.canManageReports = canManageReports;
    }

    public String getCanManageLeave() {
        return canManageLeave;
    }

    public void setCanManageLeave(String canManageLeave) {
        this.canManageLeave = canManageLeave;
    }

    public String getCanManageRoster() {
        return canManageRoster;
    }

    public void setCanManageRoster(String canManageRoster) {
        this.canManageRoster = canManageRoster;
    }

    public String getCanManageOutOfOffice() {
        return canManageOutOfOffice;
    }

    public void setCanManageOutOfOffice(String canManageOutOfOffice) {
        this.canManageOutOfOffice = canManageOutOfOffice;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getCanManageGeneralDuty() {
        return canManageGeneralDuty;
    }

    public void setCanManageGeneralDuty(String canManageGeneralDuty) {
        this.canManageGeneralDuty = canManageGeneralDuty;
    }

    public String getCanUpdateEmployee() {
        return canUpdateEmployee;
    }

    public void setCanUpdateEmployee(String canUpdateEmployee) {
        this.canUpdateEmployee = canUpdateEmployee;
    }
}
