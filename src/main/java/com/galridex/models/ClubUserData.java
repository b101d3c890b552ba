/*
 * Holds the two club lists that Gson reads, myClubs and availableClubs, both lists of
 * ClubObjectParam with plain getters and setters.
 */
package com.galridex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClubUserData {
    /**
     * Both lists start null, not empty, so a missing JSON key leaves null and callers must check
     * before iterating.
     */
    @SerializedName("myClubs")
    @Expose
    private List<ClubObjectParam> myClubs = null;
    @SerializedName("availableClubs")
    @Expose
    private List<ClubObjectParam> availableClubs = null;



    public List<ClubObjectParam> getMyClubs() {
        return myClubs;
    }

    public void setMyClubs(List<ClubObjectParam> myClubs) {
        this.myClubs = myClubs;
    }

    public List<ClubObjectParam> getAvailableClubs() {
        return availableClubs;
    }

    public void setAvailableClubs(List<ClubObjectParam> availableClubs) {
        this.availableClubs = availableClubs;
    }
}
