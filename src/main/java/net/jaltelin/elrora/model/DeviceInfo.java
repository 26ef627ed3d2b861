/*
 * Describes one device as a JSON object for Gson, with every field public and also reachable
 * through plain getters and setters. The thirteen-argument constructor fills the values a device
 * can report about itself, from versions and identifiers to location and error text. id, active,
 * hospitalId, deviceLocation and the three timestamps stay at 0 or null until they are set or
 * deserialized. The no-argument constructor gives Gson and callers an empty instance.
 */
package net.jaltelin.elrora.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceInfo {
    /**
     * An int, so a response without id deserializes to 0 rather than null.
     */
    @SerializedName("id")
    @Expose
    public int id;

    /**
     * The three version fields, androidVersion, applicationVersion and appVersion, use three
     * different JSON keys. The constructor takes the last two as distinct arguments, so each must
     * be passed in its own position.
     */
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
     * Kept as text, so whatever the JSON carries must be checked by string comparison, not as a
     * boolean.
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
     * The constructor takes longitude before latitude; both are Strings, so reversing them still
     * compiles.
     */
    @SerializedName("longitude")
    @Expose
    public String longitude;
    @SerializedName("latitude")
    @Expose
    public String latitude;
    /**
     * Gson matches keys case-sensitively, so the capital S in this key must be kept.
     */
    @SerializedName("information_to_Server")
    @Expose
    public String informationToServer;
    @SerializedName("hospital_id")
    @Expose
    public String hospitalId;
    @SerializedName("device_location")
    @Expose
    public String deviceLocation;
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("updated_at")
    @Expose
    public String updatedAt;
    /**
     * Declared Object, so Gson reads a JSON string, number or object here into a String, Double or
     * map, and a null stays null. As with any null field, Gson by default omits it when writing.
     */
    @SerializedName("deleted_at")
    @Expose
    public Object deletedAt;

    /**
     * These accessors read and write the public fields directly with no checks, so both routes
     * change the same state.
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
     * Leaves id at 0 and active, hospitalId, deviceLocation, createdAt, updatedAt and deletedAt
     * null.
     */
    public DeviceInfo(String androidVersion, String applicationVersion, String deviceSerialNumber, String imei, String imsi,
                      String fingerPrintSerialno, String cellSiteId, String appVersion, String anyException,
                      String exceptionDetails, String longitude, String latitude, String informationToServer) {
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

    /**
     * Declaring the constructor above removes Java's implicit default constructor, so this one
     * restores new DeviceInfo() with every field at its default.
     */
    public DeviceInfo() {

    }
}
