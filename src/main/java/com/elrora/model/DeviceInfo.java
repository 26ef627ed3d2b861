/*
 * Carries one device's details as a Gson-mapped record. Each field is public and annotated with
 * @SerializedName, which gives its snake_case JSON key, and with @Expose, so a Gson that keeps
 * only exposed fields still maps them all. Each field also has a getter and setter that neither
 * checks nor converts values. The empty constructor leaves everything for Gson or the setters to
 * fill. The other constructor fills thirteen fields and leaves id, active, hospitalId,
 * deviceLocation and the three timestamps at their defaults.
 */
package com.elrora.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceInfo {

    /**
     * This is a primitive int, so Gson leaves it at 0 when the key is absent or null, rather than
     * null as for the other fields.
     */
    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("android_version")
    @Expose
    public String androidVersion;
    @SerializedName("application_version")
    @Expose
    public String applicationVersion;
    @SerializedName("device_serial_number")
    @Expose
    public String deviceSerialNumber;
    @SerializedName("imei")
    @Expose
    public String imei;
    @SerializedName("imsi")
    @Expose
    public String imsi;
    /**
     * Kept as text rather than a boolean: Gson's String handling turns a JSON number or true/false
     * into its text form, so any check on it must compare strings.
     */
    @SerializedName("active")
    @Expose
    public String active;
    @SerializedName("finger_print_serialno")
    @Expose
    public String fingerPrintSerialno;
    @SerializedName("cell_site_id")
    @Expose
    public String cellSiteId;
    /**
     * A separate key from application_version. The full constructor takes both as distinct
     * arguments, so filling one does not fill the other.
     */
    @SerializedName("app_version")
    @Expose
    public String appVersion;
    @SerializedName("any_exception")
    @Expose
    public String anyException;
    @SerializedName("exception_details")
    @Expose
    public String exceptionDetails;
    /**
     * Coordinates stay as Strings with no parsing or range check. The constructor takes longitude
     * before latitude, matching the field order.
     */
    @SerializedName("longitude")
    @Expose
    public String longitude;
    @SerializedName("latitude")
    @Expose
    public String latitude;
    @SerializedName("information_to_Server")
    @Expose
    public String informationToServer;
    /**
     * Its key, hospital_id, is the same text as ELRORAConstants.HEALTH_FACILITY_ID. It is a
     * String, although id is an int.
     */
    @SerializedName("hospital_id")
    @Expose
    public String hospitalId;
    @SerializedName("device_location")
    @Expose
    public String deviceLocation;
    /**
     * Both timestamps are stored as raw strings and are never parsed here.
     */
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("updated_at")
    @Expose
    public String updatedAt;
    /**
     * Typed as Object, so Gson fills it with whatever the JSON holds: null stays null, text
     * becomes a String, a number becomes a Double, and an object becomes a map.
     */
    @SerializedName("deleted_at")
    @Expose
    public Object deletedAt;

    /**
     * Each accessor reads or writes its public field directly, with no validation, so direct field
     * access and accessor calls see the same state.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public String getApplicationVersion() {
        return applicationVersion;
    }

    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    public String getDeviceSerialNumber() {
        return deviceSerialNumber;
    }

    public void setDeviceSerialNumber(String deviceSerialNumber) {
        this.deviceSerialNumber = deviceSerialNumber;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getFingerPrintSerialno() {
        return fingerPrintSerialno;
    }

    public void setFingerPrintSerialno(String fingerPrintSerialno) {
        this.fingerPrintSerialno = fingerPrintSerialno;
    }

    public String getCellSiteId() {
        return cellSiteId;
    }

    public void setCellSiteId(String cellSiteId) {
        this.cellSiteId = cellSiteId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAnyException() {
        return anyException;
    }

    public void setAnyException(String anyException) {
        this.anyException = anyException;
    }

    public String getExceptionDetails() {
        return exceptionDetails;
    }

    public void setExceptionDetails(String exceptionDetails) {
        this.exceptionDetails = exceptionDetails;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getInformationToServer() {
        return informationToServer;
    }

    public void setInformationToServer(String informationToServer) {
        this.informationToServer = informationToServer;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getDeviceLocation() {
        return deviceLocation;
    }

    public void setDeviceLocation(String deviceLocation) {
        this.deviceLocation = deviceLocation;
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

    public Object getDeletedAt() {
        return deletedAt;
    }

    public void setDeletedAt(Object deletedAt) {
        this.deletedAt = deletedAt;
    }

    /**
     * Leaves every reference field null and id at 0.
     */
    public DeviceInfo() {
    }

    /**
     * The arguments follow field order, except that active is skipped between imsi and
     * fingerPrintSerialno. All thirteen are Strings, so a call with two arguments swapped still
     * compiles.
     */
    public DeviceInfo(String androidVersion, String applicationVersion, String deviceSerialNumber, String imei,
                      String imsi, String fingerPrintSerialno, String cellSiteId, String appVersion,
                      String anyException, String exceptionDetails, String longitude, String latitude,
                      String informationToServer) {
        this.androidVersion = androidVersion;
        this.applicationVersion = applicationVersion;
        this.deviceSerialNumber = deviceSerialNumber;
        this.imei = imei;
        this.imsi = imsi;
        this.fingerPrintSerialno = fingerPrintSerialno;
        this.cellSiteId = cellSiteId;
        this.appVersion = appVersion;
        this.anyException = anyException;
        this.exceptionDetails = exceptionDetails;
        this.longitude = longitude;
        this.latitude = latitude;
        this.informationToServer = informationToServer;
    }
}
