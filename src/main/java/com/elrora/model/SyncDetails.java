/*
 * Holds the integer values of the "sync" JSON object for settings, user, roster, employee and
 * hospital. Gson maps them, and ORMLite annotations mark the fields for storage. With no
 * @DatabaseTable, the class relies on ORMLite's defaults for its table.
 */
package com.elrora.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

public class SyncDetails {

    /**
     * Local key generated by ORMLite on insert; it carries no JSON mapping.
     */
    @DatabaseField(generatedId = true)
    public int id_local;

    @SerializedName("settings")
    @Expose
    @DatabaseField
    public int settings;
    @SerializedName("user")
    @Expose
    @DatabaseField
    public int user;
    @SerializedName("roster")
    @Expose
    public int roster;
    @SerializedName("employee")
    @Expose
    @DatabaseField
    public int employee;
    @SerializedName("hospital")
    @Expose
    @DatabaseField
    public int hospital;

    public int getId_local() {
        return id_local;
    }

    public void setId_local(int id_local) {
        this.id_local = id_local;
    }

    public int getSettings() {
        return settings;
    }

    public void setSettings(int settings) {
        this.settings = settings;
    }

    public int getUser() {
        return user;
    }

    public void setUser(int user) {
        this.user = user;
    }

    public int getRoster() {
        return roster;
    }

    public void setRoster(int roster) {
        this.roster = roster;
    }

    public int getEmployee() {
        return employee;
    }

    public void setEmployee(int employee) {
        this.employee = employee;
    }

    public int getHospital() {
        return hospital;
    }

    public void setHospital(int hospital) {
        this.hospital = hospital;
    }
}
