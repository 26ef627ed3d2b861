/*
 * Carries the time settings received as JSON and stores them as rows of the TimeSettingsDetails
 * table through ORMLite. The settings are three shift start/end pairs, the late and absent
 * margins, minimum working hours and allowed leaves. Every setting is kept as the string it
 * arrived as, so any numeric or time arithmetic happens in callers that read these fields.
 */
package com.elrora.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "TimeSettingsDetails")
public class TimeSettingsDetails {

    /**
     * Column name of the server id, exposed so query builders can filter on it without hard-coding
     * the string. Changing it also renames the column.
     */
    public static final String COLUMN_SETTINGS_ID = "id";

    /**
     * Generated local key, private with no accessor, so only ORMLite sets and reads it through
     * reflection. It stays 0 on a new object until ORMLite inserts it.
     */
    @DatabaseField(generatedId = true)
    private int id_local;

    /**
     * Server identifier, kept apart from id_local. Nothing here makes the column unique, so
     * storing the same settings twice creates a second row rather than replacing the first.
     */
    @SerializedName("id")
    @Expose
    @DatabaseField(columnName = COLUMN_SETTINGS_ID)
    public int id;
    @SerializedName("m_shift_start")
    @Expose
    @DatabaseField
    public String mShiftStart;
    @SerializedName("m_shift_end")
    @Expose
    @DatabaseField
    public String mShiftEnd;
    @SerializedName("e_shift_start")
    @Expose
    @DatabaseField
    public String eShiftStart;
    @SerializedName("e_shift_end")
    @Expose
    @DatabaseField
    public String eShiftEnd;
    @SerializedName("n_shift_start")
    @Expose
    @DatabaseField
    public String nShiftStart;
    @SerializedName("n_shift_end")
    @Expose
    @DatabaseField
    public String nShiftEnd;
    /**
     * The margins, minimum hours and leave count are strings too, so a missing or non-numeric
     * value only surfaces where a caller converts it.
     */
    @SerializedName("margin_to_late")
    @Expose
    @DatabaseField
    public String marginToLate;
    @SerializedName("margin_to_absent")
    @Expose
    @DatabaseField
    public String marginToAbsent;
    @SerializedName("min_working_hrs")
    @Expose
    @DatabaseField
    public String minWorkingHrs;
    @SerializedName("allowed_leaves")
    @Expose
    @DatabaseField
    public String allowedLeaves;
    @SerializedName("created_at")
    @Expose
    @DatabaseField
    public String createdAt;
    @SerializedName("updated_at")
    @Expose
    @DatabaseField
    public String updatedAt;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Accessors put a lower-case prefix letter straight after get and set, matching the field
     * names rather than standard bean capitalisation.
     */
    public String getmShiftStart() {
        return mShiftStart;
    }

    public void setmShiftStart(String mShiftStart) {
        this.mShiftStart = mShiftStart;
    }

    public String getmShiftEnd() {
        return mShiftEnd;
    }

    public void setmShiftEnd(String mShiftEnd) {
        this.mShiftEnd = mShiftEnd;
    }

    public String geteShiftStart() {
        return eShiftStart;
    }

    public void seteShiftStart(String eShiftStart) {
        this.eShiftStart = eShiftStart;
    }

    public String geteShiftEnd() {
        return eShiftEnd;
    }

    public void seteShiftEnd(String eShiftEnd) {
        this.eShiftEnd = eShiftEnd;
    }

    public String getnShiftStart() {
        return nShiftStart;
    }

    public void setnShiftStart(String nShiftStart) {
        this.nShiftStart = nShiftStart;
    }

    public String getnShiftEnd() {
        return nShiftEnd;
    }

    public void setnShiftEnd(String nShiftEnd) {
        this.nShiftEnd = nShiftEnd;
    }

    public String getMarginToLate() {
        return marginToLate;
    }

    public void setMarginToLate(String marginToLate) {
        this.marginToLate = marginToLate;
    }

    public String getMarginToAbsent() {
        return marginToAbsent;
    }

    public void setMarginToAbsent(String marginToAbsent) {
        this.marginToAbsent = marginToAbsent;
    }

    public String getMinWorkingHrs() {
        return minWorkingHrs;
    }

    public void setMinWorkingHrs(String minWorkingHrs) {
        this.minWorkingHrs = minWorkingHrs;
    }

    public String getAllowedLeaves() {
        return allowedLeaves;
    }

    public void setAllowedLeaves(String allowedLeaves) {
        this.allowedLeaves = allowedLeaves;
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
}
