/*
 * Maps one health facility between a JSON object, through Gson, and a row of the HospitalDetails
 * table, through ORMLite. Every value is a String, including the active flag and the timestamps,
 * so nothing is parsed. Only hospital_id gets an explicit column name. The other columns take
 * ORMLite's default, the field name, so the JSON key edo_health is stored in a column named
 * edoHealth.
 */
package com.elrora.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Health facility record, mapped both from JSON and to the HospitalDetails table. Rows are found
 * by their hospital_id column.
 */
@DatabaseTable(tableName = "HospitalDetails")
public class HospitalDetails {

    /**
     * Also used for the mapping of hospitalId below, so a query naming the column through this
     * constant matches it.
     */
    public static final String COLUMN_HOSPITAL_ID = "hospital_id";

    @DatabaseField(generatedId = true)
    public int id;
    /**
     * The server's id, kept as text; a caller holding a number converts it first, as the device
     * info test does with String.valueOf.
     */
    @SerializedName("hospital_id")
    @Expose
    @DatabaseField(columnName = COLUMN_HOSPITAL_ID)
    public String hospitalId;
    @SerializedName("name")
    @Expose
    @DatabaseField
    public String name;
    @SerializedName("type")
    @Expose
    @DatabaseField
    public String type;
    @SerializedName("province")
    @Expose
    @DatabaseField
    public String province;
    @SerializedName("division")
    @Expose
    @DatabaseField
    public String division;
    @SerializedName("district")
    @Expose
    @DatabaseField
    public String district;
    @SerializedName("tehsil")
    @Expose
    @DatabaseField
    public String tehsil;
    @SerializedName("address")
    @Expose
    @DatabaseField
    public String address;
    @SerializedName("contact")
    @Expose
    @DatabaseField
    public String contact;
    @SerializedName("hfmiscode")
    @Expose
    @DatabaseField
    public String hfmiscode;
    @SerializedName("edo_health")
    @Expose
    @DatabaseField
    public String edoHealth;
    /**
     * Kept as the text the server sends, not as a boolean.
     */
    @SerializedName("active")
    @Expose
    @DatabaseField
    public String active;
    /**
     * Timestamps stay unparsed strings, so whatever format the server sends is stored unchanged.
     */
    @SerializedName("created_at")
    @Expose
    @DatabaseField
    public String createdAt;
    @SerializedName("updated_at")
    @Expose
    @DatabaseField
    public String updatedAt;
    /**
     * Stays null when the JSON has no deleted_at value or the value is null.
     */
    @SerializedName("deleted_at")
    @Expose
    @DatabaseField
    public String deletedAt;

    /**
     * There is no setter; the value comes from Gson, from ORMLite, or from direct assignment to
     * the public field.
     */
    public String getHospitalId() {
        return hospitalId;
    }

    public String getName() {
        return name;
    }

    /**
     * Setters change only this object; a stored row changes only when the object is saved again.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getDivision() {
        return division;
    }

    public void setDivision(String division) {
        this.division = division;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getTehsil() {
        return tehsil;
    }

    public void setTehsil(String tehsil) {
        this.tehsil = tehsil;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getHfmiscode() {
        return hfmiscode;
    }

    public void setHfmiscode(String hfmiscode) {
        this.hfmiscode = hfmiscode;
    }

    public String getEdoHealth() {
        return edoHealth;
    }

    public void setEdoHealth(String edoHealth) {
        this.edoHealth = edoHealth;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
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

    public String getDeletedAt() {
        return deletedAt;
    }

    public void setDeletedAt(String deletedAt) {
        this.deletedAt = deletedAt;
    }
}
