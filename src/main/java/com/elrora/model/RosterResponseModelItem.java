/*
 * Describes one roster entry. Gson maps a JSON object's capitalised keys onto the fields, and
 * ORMLite persists the same fields as a row of the RosterDetails table. A single instance is
 * therefore both the parsed response item and the stored record. Renaming a field changes its
 * database column, while the JSON key stays fixed by @SerializedName. Shift times, the scheduler
 * date and the day are kept as the raw strings received, and nothing here parses them.
 */
package com.elrora.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "RosterDetails")
public class RosterResponseModelItem {
    @DatabaseField(generatedId = true)
    public int id_local;

    @SerializedName("Designation")
    @Expose
    @DatabaseField
    public String designation;
    @SerializedName("ShiftName")
    @Expose
    @DatabaseField
    public String shiftName;
    @SerializedName("ShiftId")
    @Expose
    @DatabaseField
    public int shiftId;
    @SerializedName("ModeName")
    @Expose
    @DatabaseField
    public String modeName;
    @SerializedName("WorkingHfmiscode")
    @Expose
    @DatabaseField
    public String workingHfmiscode;
    @SerializedName("ShiftStart")
    @Expose
    @DatabaseField
    public String shiftStart;
    @SerializedName("SchedularDate")
    @Expose
    @DatabaseField
    public String schedularDate;
    @SerializedName("ShiftEnd")
    @Expose
    @DatabaseField
    public String shiftEnd;
    @SerializedName("HftypeCode")
    @Expose
    @DatabaseField
    public String hftypeCode;
    /**
     * Private fields such as this one are still stored, since ORMLite reads and writes fields
     * directly. Gson likewise fills them without going through the setters.
     */
    @SerializedName("Isduty")
    @Expose
    @DatabaseField
    private boolean isduty;
    @SerializedName("FullName")
    @Expose
    @DatabaseField
    private String fullName;
    @SerializedName("JoiningGradeBps")
    @Expose
    @DatabaseField
    private int joiningGradeBps;
    /**
     * Server-side identifier from the "Id" key. Unlike id_local it is not the table key and has no
     * unique constraint, so nothing here stops two local rows from sharing one value.
     */
    @SerializedName("Id")
    @Expose
    @DatabaseField
    public int id;
    @SerializedName("EmployeeName")
    @Expose
    @DatabaseField
    private String employeeName;
    @SerializedName("Day")
    @Expose
    @DatabaseField
    private String day;

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getDesignation() {
        return designation;
    }

    public void setShiftName(String shiftName) {
        this.shiftName = shiftName;
    }

    public String getShiftName() {
        return shiftName;
    }

    public void setShiftId(int shiftId) {
        this.shiftId = shiftId;
    }

    public int getShiftId() {
        return shiftId;
    }

    public void setModeName(String modeName) {
        this.modeName = modeName;
    }

    public String getModeName() {
        return modeName;
    }

    public void setWorkingHfmiscode(String workingHfmiscode) {
        this.workingHfmiscode = workingHfmiscode;
    }

    public String getWorkingHfmiscode() {
        return workingHfmiscode;
    }

    public void setShiftStart(String shiftStart) {
        this.shiftStart = shiftStart;
    }

    public String getShiftStart() {
        return shiftStart;
    }

    public void setSchedularDate(String schedularDate) {
        this.schedularDate = schedularDate;
    }

    public String getSchedularDate() {
        return schedularDate;
    }

    public void setShiftEnd(String shiftEnd) {
        this.shiftEnd = shiftEnd;
    }

    public String getShiftEnd() {
        return shiftEnd;
    }

    public void setHftypeCode(String hftypeCode) {
        this.hftypeCode = hftypeCode;
    }

    public String getHftypeCode() {
        return hftypeCode;
    }

    public void setIsduty(boolean isduty) {
        this.isduty = isduty;
    }

    /**
     * This getter puts an "is" prefix on top of the field name, so bean-style tools see the
     * property as "isduty".
     */
    public boolean isIsduty() {
        return isduty;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setJoiningGradeBps(int joiningGradeBps) {
        this.joiningGradeBps = joiningGradeBps;
    }

    public int getJoiningGradeBps() {
        return joiningGradeBps;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDay() {
        return day;
    }
}
