/*
 * Describes one leave entry that Gson parses from JSON and ORMLite stores in the LeaveDetails
 * table. Each JSON field is also a column named after the field. The cnic column, named by
 * COLUMN_CNIC, is the one exposed for queries. localId is the local row key, id keeps the server's
 * identifier as text, and dates and the leave type are strings exactly as received.
 */
package com.elrora.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "LeaveDetails")

public class LeaveDetails {

    public static final String COLUMN_CNIC = "cnic";

    /**
     * Generated by the database on insert. It has no JSON key and stays 0 on parsed or constructed
     * objects until the row is created.
     */
    @DatabaseField(generatedId = true)
    private int localId;

    @Expose
    @SerializedName("cnic")
    @DatabaseField(columnName = COLUMN_CNIC)
    private String cnic;

    /**
     * Start and end of the leave as text; nothing here checks that either one is a date or that
     * from comes before to.
     */
    @Expose
    @SerializedName("from")
    @DatabaseField
    private String from;

    @Expose
    @SerializedName("to")
    @DatabaseField
    private String to;

    /**
     * leaveType holds the JSON key "type" and reasonComment holds "comment"; their columns take
     * the field names, not the keys.
     */
    @Expose
    @SerializedName("type")
    @DatabaseField
    private String leaveType;

    @Expose
    @SerializedName("comment")
    @DatabaseField
    private String reasonComment;

    @Expose
    @SerializedName("updated_at")
    @DatabaseField
    private String updatedAt;

    @Expose
    @SerializedName("created_at")
    @DatabaseField
    private String createdAt;

    @Expose
    @SerializedName("imei")
    @DatabaseField
    private String imei;

    /**
     * Server identifier from the JSON "id" key, kept apart from the local localId.
     */
    @Expose
    @SerializedName("id")
    @DatabaseField
    private String id;

    /**
     * No-arg constructor that ORMLite needs to rebuild rows and that Gson uses when parsing.
     */
    public LeaveDetails() {
    }

    public String getCnic() {
        return cnic;
    }

    public void setCnic(String cnic) {
        this.cnic = cnic;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getLeaveType() {
        return leaveType;
    }

    public void setLeaveType(String leaveType) {
        this.leaveType = leaveType;
    }

    public String getReasonComment() {
        return reasonComment;
    }

    public void setReasonComment(String reasonComment) {
        this.reasonComment = reasonComment;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Sets every mapped field except localId, so a leave built here has localId 0 until it is
     * saved.
     */
    public LeaveDetails(String cnic, String from, String to, String leaveType, String reasonComment, String updatedAt, String createdAt, String imei, String id) {
        this.cnic = cnic;
        this.from = from;
        this.to = to;
        this.leaveType = leaveType;
        this.reasonComment = reasonComment;
        this.updatedAt = updatedAt;
        this.createdAt = createdAt;
        this.imei = imei;
        this.id = id;
    }

    /**
     * Lists localId first, then every other field as quoted text; null fields print as 'null'.
     */
    @Override
    public String toString() {
        return "LeaveDetails{" +
                "localId=" + localId +
                ", cnic='" + cnic + '\'' +
                ", from='" + from + '\'' +
                ", to='" + to + '\'' +
                ", leaveType='" + leaveType + '\'' +
                ", reasonComment='" + reasonComment + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", imei='" + imei + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
