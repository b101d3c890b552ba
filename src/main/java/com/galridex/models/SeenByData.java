/*
 * Holds a list of SeenUsers together with a pagination value and two counts, which are kept as
 * Strings. SeenByResponse moves this object through a Parcel with writeSerializable and
 * readSerializable, so Java serialization of these fields carries it there.
 */
package com.galridex.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class SeenByData implements Parcelable, Serializable {
    private String pagination;
    /**
     * The counts stay as text, so any arithmetic on them needs parsing by the caller, and the
     * caller must handle null or non-numeric values.
     */
    private String seenUsersCount;
    private String likeUsersCount;
    private ArrayList<SeenUsers> seenUsers;

    public String getPagination() {
        return pagination;
    }

    public void setPagination(String pagination) {
        this.pagination = pagination;
    }

    public String getSeenUsersCount() {
        return seenUsersCount;
    }

    public void setSeenUsersCount(String seenUsersCount) {
        this.seenUsersCount = seenUsersCount;
    }

    public String getLikeUsersCount() {
        return likeUsersCount;
    }

    public void setLikeUsersCount(String likeUsersCount) {
        this.likeUsersCount = likeUsersCount;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public ArrayList<SeenUsers> getSeenUsers() {
        return seenUsers;
    }

    public void setSeenUsers(ArrayList<SeenUsers> seenUsers) {
        this.seenUsers = seenUsers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
