/*
 * Gson maps the JSON key data to a list of JoinedFriends; when the key is absent, getData returns
 * null.
 */
package com.galridex.social.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class JoinedFriendsResponse {
    @SerializedName("data")
    @Expose
    private ArrayList<JoinedFriends> data;

    public ArrayList<JoinedFriends> getData() {
        return data;
    }
}
