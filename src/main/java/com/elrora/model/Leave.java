/*
 * Wraps one LeaveDetails object taken from the JSON key "leaf".
 */
package com.elrora.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Leave {
         /**
          * Gson matches the key "leaf"; the field name plays no part in parsing.
          */
         @Expose
         @SerializedName("leaf")
    private LeaveDetails leaveDetails;

    public LeaveDetails getLeaveDetails() {
        return leaveDetails;
    }

    public void setLeaveDetails(LeaveDetails leaveDetails) {
        this.leaveDetails = leaveDetails;
    }

    /**
     * Nests the inner object's own toString, or prints leaveDetails=null when nothing was parsed.
     */
    @Override
    public String toString() {
        return "Leave{" +
                "leaveDetails=" + leaveDetails +
                '}';
    }
}
