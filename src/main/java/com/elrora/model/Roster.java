/*
 * Wraps the "roster" JSON array of RosterResponseModelItem entries.
 */
package com.elrora.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Roster {

    /**
     * Starts as an empty list, so a reply without the key yields no entries instead of null. An
     * explicit JSON null, or setRosterDetails(null), still replaces the list with null.
     */
    @Expose
    @SerializedName("roster")
    public List<RosterResponseModelItem> rosterDetails = new ArrayList<>();

    public List<RosterResponseModelItem> getRosterDetails() {
        return rosterDetails;
    }

    public void setRosterDetails(List<RosterResponseModelItem> rosterDetails) {
        this.rosterDetails = rosterDetails;
    }
}
