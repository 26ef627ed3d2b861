/*
 * Describes one employee record that Gson reads from and writes to JSON, and that ORMLite stores
 * as a row of the EmployeeDetails table. Most fields carry both a @SerializedName and a
 * @DatabaseField, so one object can be parsed from a response and saved without conversion. A few
 * fields exist only locally and have no @Expose or JSON name: the generated row key, the synced
 * flag, the pin date and the binary fingerImpression2. The COULMN_ constants repeat column names
 * that query code needs, and the accessors only read or write the public fields.
 */
package com.elrora.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Arrays;

/**
 * The table name is fixed explicitly, so renaming the class does not move the rows to a different
 * table.
 */
@DatabaseTable(tableName = "EmployeeDetails")
public class EmployeeDetails {

    /**
     * Local primary key that the database assigns on insert. It has no JSON name, so it stays 0 on
     * objects that were only constructed or parsed until ORMLite creates the row.
     */
    @DatabaseField(generatedId = true)
    public int id_local;
    /**
     * Column names for query builders. Each equals the columnName in the matching annotation
     * below, and COULMN_PIN_DATE equals the literal "pinDate" used on generatedPinDate. Changing
     * one side without the other makes lookups target a column that does not exist.
     */
    public static final String COULMN_CNIC = "cnic";
    public static final String COULMN_EMPLOYEE_ID = "employeeIdServer";
    public static final String COULMN_HOSPITAL_ID = "hospitalId";
    public static final String COULMN_PIN_DATE = "pinDate";

    /**
     * Column of the pin field; the annotation on pin refers to this constant directly, so the two
     * cannot drift apart.
     */
    public static final String COULMN_EMPLOYEE_PIN = "pin";

    /**
     * Uppercase keys that no annotation or method in this class refers to, so they affect neither
     * the JSON names nor the column names.
     */
    public static final String CNIC = "CNIC";
    public static final String NAME = "NAME";
    public static final String DESIGNATION = "DESIGNATION";
    public static final String EMPLOYEE_CADRE = "EMPLOYEE_CADRE";

    /**
     * Starts as an empty string, so a record parsed without a "pin" key, or made with the no-arg
     * constructor, holds "" rather than null. The full constructor overwrites it with whatever is
     * passed, including null.
     */
    @Expose
    @SerializedName("pin")
    @DatabaseField(columnName = COULMN_EMPLOYEE_PIN)
    public String pin = "";

    /**
     * HfmisCode and ProfilePhoto start with a capital letter and double as their column names,
     * because ORMLite uses the field name when no columnName is given. The full constructor sets
     * neither of them.
     */
    @Expose
    @SerializedName("HfmisCode")
    @DatabaseField
    public String HfmisCode;

    @Expose
    @SerializedName("ProfilePhoto")
    @DatabaseField
    public String ProfilePhoto;

    /**
     * Local flag with no JSON mapping, false on every new or parsed object. It changes only
     * through setSynced or direct assignment before the row is saved.
     */
    @DatabaseField
    public boolean synced = false;

    /**
     * Stored in the pinDate column under a different field name. It is empty by default and is not
     * part of the JSON.
     */
    @DatabaseField(columnName = "pinDate")
    public String generatedPinDate = "";

    @Expose
    @SerializedName("cnic")
    @DatabaseField(columnName = COULMN_CNIC)
    public String cnic;

    @Expose
    @SerializedName("imei")
    @DatabaseField
    public String imei;

    /**
     * Holds the "employee_id" key. It is distinct from employeeIdServer, which holds the server's
     * "id" key, so the two must not be swapped when matching records.
     */
    @Expose
    @SerializedName("employee_id")
    @DatabaseField
    public String employeeId;

    @Expose
    @SerializedName("first_name")
    @DatabaseField
    public String firstName;

    @Expose
    @SerializedName("last_name")
    @DatabaseField
    public String lastName;

    @Expose
    @SerializedName("designation")
    @DatabaseField
    public String designation;

    @Expose
    @SerializedName("gender")
    @DatabaseField
    public String gender;

    @Expose
    @SerializedName("phone_number")
    @DatabaseField
    public String phoneNumber;

    @Expose
    @SerializedName("cadre")
    @DatabaseField
    public String cadre;

    @Expose
    @SerializedName("roaster_id")
    @DatabaseField
    public String roasterId;

    @Expose
    @SerializedName("shift")
    @DatabaseField
    public String shift;

    @Expose
    @SerializedName("manager_id")
    @DatabaseField
    public String managerId;

    @Expose
    @SerializedName("hospital_id")
    @DatabaseField(columnName = COULMN_HOSPITAL_ID)
    public String hospitalId;

    @Expose
    @SerializedName("current_grade_bps")
    @DatabaseField
    public String currentGradeBps;

    @Expose
    @SerializedName("email_address")
    @DatabaseField
    public String emailAddress;

    /**
     * Kept as text exactly as received; nothing here turns it into a boolean.
     */
    @Expose
    @SerializedName("active")
    @DatabaseField
    public String active;

    @Expose
    @SerializedName("notes")
    @DatabaseField
    public String notes;

    @Expose
    @SerializedName("f_p_enrolled")
    @DatabaseField
    public String fPEnrolled;

    @Expose
    @SerializedName("f_p_type")
    @DatabaseField
    public String fPType;

    @Expose
    @SerializedName("finger_index")
    @DatabaseField
    public String fingerIndex;

    /**
     * Text form from JSON; the binary copy lives in fingerImpression2, and this class never
     * converts one into the other.
     */
    @Expose
    @SerializedName("finger_impression")
    @DatabaseField
    public String fingerImpression;

    /**
     * Binary field with no JSON mapping, so it is filled only locally. ORMLite needs the explicit
     * BYTE_ARRAY type to store a byte[] as raw bytes.
     */
    @DatabaseField(dataType = DataType.BYTE_ARRAY)
    public byte[] fingerImpression2;

    @Expose
    @SerializedName("created_at")
    @DatabaseField
    public String createdAt;

    @Expose
    @SerializedName("updated_at")
    @DatabaseField
    public String updatedAt;

    @Expose
    @SerializedName("deleted_at")
    @DatabaseField
    public String deletedAt;


    /**
     * Server identifier: the JSON "id" key is stored in the column named by COULMN_EMPLOYEE_ID. It
     * is separate from both the generated id_local and employeeId.
     */
    @Expose
    @SerializedName("id")
    @DatabaseField(columnName = COULMN_EMPLOYEE_ID)
    public String employeeIdServer; // col_name employeeIdServer

    @Expose
    @SerializedName("scale")
    @DatabaseField
    public String scale;

    @Expose
    @SerializedName("empMode")
    @DatabaseField
    public String empMode;

    /**
     * No-arg constructor that ORMLite uses to rebuild rows and Gson uses to create instances.
     * Because it runs, the field defaults ("" for pin and generatedPinDate, false for synced)
     * survive for any value the source does not supply.
     */
    public EmployeeDetails() {
    }


    /**
     * Copies each argument into the field of the same name. It leaves id_local, synced,
     * generatedPinDate, HfmisCode and ProfilePhoto untouched. For example, a record built here and
     * printed shows HfmisCode='null' and ProfilePhoto='null' until their setters run, and id_local
     * stays 0 until ORMLite inserts the row.
     */
    public EmployeeDetails(String cnic, String imei, String employeeId, String pin,
                           String firstName, String lastName, String designation,
                           String gender, String phoneNumber, String cadre, String roasterId,
                           String shift, String managerId, String hospitalId,
                           String currentGradeBps, String emailAddress, String active,
                           String notes, String fPEnrolled, String fPType, String fingerIndex,
                           String fingerImpression, byte[] fingerImpression2, String createdAt,
                           String updatedAt, String deletedAt, String employeeIdServer, String scale, String empMode) {

        this.cnic = cnic;
        this.imei = imei;
        this.employeeId = employeeId;
        this.pin = pin;
        this.firstName = firstName;
        this.lastName = lastName;
        this.designation = designation;
        this.gender = gender;
        this.phoneNumber = phoneNumber;
        this.cadre = cadre;
        this.roasterId = roasterId;
        this.shift = shift;
        this.managerId = managerId;
        this.hospitalId = hospitalId;
        this.currentGradeBps = currentGradeBps;
        this.emailAddress = emailAddress;
        this.active = active;
        this.notes = notes;
        this.fPEnrolled = fPEnrolled;
        this.fPType = fPType;
        this.fingerIndex = fingerIndex;
        this.fingerImpression = fingerImpression;
        this.fingerImpression2 = fingerImpression2;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.deletedAt = deletedAt;
        this.employeeIdServer = employeeIdServer;
        this.scale = scale;
        this.empMode = empMode;
    }


    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }


    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    /**
     * Returns the value of the server's "id" key, not employeeId.
     */
    public String getEmployeeIdServer() {
        return employeeIdServer;
    }

    public void setEmployeeIdServer(String employeeIdServer) {
        this.employeeIdServer = employeeIdServer;
    }

    public String getHfmisCode() {
        return HfmisCode;
    }

    public String getProfilePhoto() {
        return ProfilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        ProfilePhoto = profilePhoto;
    }

    public void setHfmisCode(String hfmisCode) {
        HfmisCode = hfmisCode;
    }

    public String getCnic() {
        return cnic;
    }

    public void setCnic(String cnic) {
        this.cnic = cnic;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getCadre() {
        return cadre;
    }

    public void setCadre(String cadre) {
        this.cadre = cadre;
    }

    public String getRoasterId() {
        return roasterId;
    }

    public void setRoasterId(String roasterId) {
        this.roasterId = roasterId;
    }

    public String getShift() {
        return shift;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

    public String getManagerId() {
        return managerId;
    }

    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getCurrentGradeBps() {
        return currentGradeBps;
    }

    public void setCurrentGradeBps(String currentGradeBps) {
        this.currentGradeBps = currentGradeBps;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getfPEnrolled() {
        return fPEnrolled;
    }

    public void setfPEnrolled(String fPEnrolled) {
        this.fPEnrolled = fPEnrolled;
    }

    public String getfPType() {
        return fPType;
    }

    public void setfPType(String fPType) {
        this.fPType = fPType;
    }

    public String getFingerIndex() {
        return fingerIndex;
    }

    public void setFingerIndex(String fingerIndex) {
        this.fingerIndex = fingerIndex;
    }

    public String getFingerImpression() {
        return fingerImpression;
    }

    public void setFingerImpression(String fingerImpression) {
        this.fingerImpression = fingerImpression;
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

    public byte[] getFingerImpression2() {
        return fingerImpression2;
    }

    public void setFingerImpression2(byte[] fingerImpression2) {
        this.fingerImpression2 = fingerImpression2;
    }

    /**
     * Reports the local synced flag, which is never filled from JSON.
     */
    public boolean isSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    /**
     * Date text kept in the pinDate column. It is set separately from pin, so nothing here keeps
     * the two in step.
     */
    public String getGeneratedPinDate() {
        return generatedPinDate;
    }

    public void setGeneratedPinDate(String generatedPinDate) {
        this.generatedPinDate = generatedPinDate;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public String getEmpMode() {return empMode;}

    public void setEmpMode(String empMode) {this.empMode = empMode;}

    /**
     * Builds a one-line dump of the JSON-backed fields and leaves out id_local, synced and
     * generatedPinDate. fingerImpression2 goes through Arrays.toString, which prints "null" when
     * there is no array and otherwise every byte. For example, {1, -2} becomes "[1, -2]", so a
     * large impression makes a long string.
     */
    @Override
    public String toString() {
        return "EmployeeDetails{" +
                ", cnic='" + cnic + '\'' +
                ", imei='" + imei + '\'' +
                ", ProfilePhoto='" + ProfilePhoto + '\'' +
                ",HfmisCode='" + HfmisCode + '\'' +
                ", employeeId='" + employeeId + '\'' +
                ", employeeIdServer='" + employeeIdServer + '\'' +
                ", pin='" + pin + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", designation='" + designation + '\'' +
                ", gender='" + gender + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", cadre='" + cadre + '\'' +
                ", roasterId='" + roasterId + '\'' +
                ", shift='" + shift + '\'' +
                ", managerId='" + managerId + '\'' +
                ", hospitalId='" + hospitalId + '\'' +
                ", currentGradeBps='" + currentGradeBps + '\'' +
                ", emailAddress='" + emailAddress + '\'' +
                ", active='" + active + '\'' +
                ", notes='" + notes + '\'' +
                ", fPEnrolled='" + fPEnrolled + '\'' +
                ", fPType='" + fPType + '\'' +
                ", fingerIndex='" + fingerIndex + '\'' +
                ", fingerImpression='" + fingerImpression + '\'' +
                ", fingerImpression2=" + Arrays.toString(fingerImpression2) +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                ", deletedAt='" + deletedAt + '\'' +
                ", scale='" + scale + '\'' +
                ", empMode='" + empMode + '\'' +
                '}';
    }
}
