/*
 * One attendance record that serves both as an ORMLite table row and as a Gson JSON object, with
 * most stored fields carrying a column name and a JSON key. The static constants supply the column
 * names, so queries can share them with the annotations, along with the value sets written into
 * the status, shift and other string fields. isSynced and id_local carry no @Expose or
 * @SerializedName, and id_local is assigned by the database on insert.
 */
package net.jaltelin.elrora.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "AttendanceDetails")
public class AttendanceDetails {

    /**
     * Changing one of these values renames a database column, so tables already on a device would
     * no longer match the annotated fields.
     */
    public static final String COLUMN_TIME_IN = "timeIn";
    public static final String COLUMN_TIME_OUT = "timeOut";
    public static final String COLUMN_CNIC = "CNIC";
    public static final String COLUMN_ATTENDANCE_DATE = "attendanceDate";
    public static final String COLUMN_ATTENDANCE_SHIFT = "shift";
    public static final String COLUMN_ATTENDANCE_STATUS = "attendance_status";
    /**
     * Statuses and shifts are stored as these exact texts, so code must compare them with equals
     * and keep the spelling and spaces unchanged.
     */
    public static final String STATUS_PRESENT = "Present";
    public static final String STATUS_ABSENT = "Absent";
    public static final String STATUS_LATE_ARRIVAL = "Late Arrival";
    public static final String STATUS_LATE_LATE_ARRIVAL = "Late Late Arrival";
    public static final String STATUS_EARLY_EXIT = "Early Exit";
    public static final String STATUS_EARLY_EARLY_EXIT = "Early Early Exit";

    public static final String SHIFT_MORNING = "Morning";
    public static final String SHIFT_EVENING = "Evening";
    public static final String SHIFT_NIGHT = "Night";
    public static final String SHIFT_NO_ROSTER = "Without Roster";
    public static final String SHIFT_ON_CALL = "On Call";

    public static final String ATTENDANCE_TYPE_BIOMETRIC = "Biometric";
    public static final String ATTENDANCE_TYPE_PIN = "Pin";

    public static final String MODE_REGISTER = "Register";
    public static final String MODE_TIME_IN = "TimeIn";
    public static final String MODE_TIME_OUT = "TimeOut";

    /**
     * Used both as this record's column name and, through the same text, as the JSON key of
     * ProfileId.
     */
    public static final String PROFILE_ID = "ProfileId";

    public static final String SHIFT_NIGHT_FIRST_HALF = "first";
    public static final String SHIFT_NIGHT_SECOND_HALF = "second";

    @SerializedName("cnic")
    @Expose
    @DatabaseField(columnName = COLUMN_CNIC)
    public String cnic;
    @SerializedName("time_in")
    @Expose
    @DatabaseField(columnName = COLUMN_TIME_IN)
    public String timeIn;
    @SerializedName("time_out")
    @Expose
    @DatabaseField(columnName = COLUMN_TIME_OUT)
    public String timeOut;
    @SerializedName("attendance_date")
    @Expose
    @DatabaseField(columnName = COLUMN_ATTENDANCE_DATE)
    public String attendanceDate;
    /**
     * A record made with the no-argument constructor starts with an empty status and shift instead
     * of null; the full constructor overwrites both with whatever it receives.
     */
    @SerializedName("attendance_status")
    @Expose
    @DatabaseField(columnName = COLUMN_ATTENDANCE_STATUS)
    public String attendanceStatus = "";
    @SerializedName("shift")
    @Expose
    @DatabaseField(columnName = COLUMN_ATTENDANCE_SHIFT)
    public String attendanceShift = "";
    /**
     * With no columnName, ORMLite names this column after the field, verificationMethod.
     */
    @SerializedName("verification_method")
    @Expose
    @DatabaseField
    public String verificationMethod;
    @SerializedName("ProfileId")
    @Expose
    @DatabaseField(columnName = PROFILE_ID)
    public String ProfileId;
    @DatabaseField
    public boolean isSynced = false;
    /**
     * ORMLite fills this on insert; it stays 0 on a record not yet created.
     */
    @DatabaseField(generatedId = true)
    public int id_local;

    public AttendanceDetails() {
    }

    /**
     * Every stored field except id_local is set here. Most parameters are Strings, and their order
     * differs from the field order, with verificationMethod before attendanceStatus, so swapped
     * arguments still compile.
     */
    public AttendanceDetails(String cnic, String timeIn, String timeOut, String attendanceDate, String verificationMethod,
                             String attendanceStatus, String attendanceShift, boolean isSynced, String profileId) {
        this.cnic = cnic;
        this.timeIn = timeIn;
        this.timeOut = timeOut;
        this.attendanceDate = attendanceDate;
        this.verificationMethod = verificationMethod;
        this.attendanceStatus = attendanceStatus;
        this.attendanceShift = attendanceShift;
        this.isSynced = isSynced;
        ProfileId = profileId;
    }

    public String getCnic() {
        return cnic;
    }

    public void setCnic(String cnic) {
        this.cnic = cnic;
    }

    public String getTimeIn() {
        return timeIn;
    }

    public void setTimeIn(String timeIn) {
        this.timeIn = timeIn;
    }

    public String getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(String timeOut) {
        this.timeOut = timeOut;
    }

    public String getAttendanceDate() {
        return attendanceDate;
    }

    public void setAttendanceDate(String attendanceDate) {
        this.attendanceDate = attendanceDate;
    }

    public String getVerificationMethod() {
        return verificationMethod;
    }

    public void setVerificationMethod(String verificationMethod) {
        this.verificationMethod = verificationMethod;
    }

    public String getAttendanceStatus() {
        return attendanceStatus;
    }

    public void setAttendanceStatus(String attendanceStatus) {
        this.attendanceStatus = attendanceStatus;
    }

    public String getProfileId() {
        return ProfileId;
    }

    public void setProfileId(String profileId) {
        ProfileId = profileId;
    }

    public boolean isSynced() {
        return isSynced;
    }

    public void setSynced(boolean synced) {
        isSynced = synced;
    }

    @Override
    public String toString() {
        // The text covers every field except id_local.
        return "AttendanceDetails{" +
                "cnic='" + cnic + '\'' +
                ", timeIn='" + timeIn + '\'' +
                ", timeOut='" + timeOut + '\'' +
                ", attendanceDate='" + attendanceDate + '\'' +
                ", attendanceStatus='" + attendanceStatus + '\'' +
                ", attendanceShift='" + attendanceShift + '\'' +
                ", verificationMethod='" + verificationMethod + '\'' +
                ", isSynced=" + isSynced +
                ", ProfileId=" + ProfileId +
                '}';
    }
}
