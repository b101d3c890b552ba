package com.galridex.models.social;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The Class GetFriendsListResponse.
 */
public class GetFriendsListResponse {

    /**
     * Gets the code.
     *
     * @return the code
     */
    public int getCode() {
        // A primitive int, so it reads 0 when never set.
        return code;
    }

    /**
     * Sets the code.
     *
     * @param code the new code
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Gets the friends list models.
     *
     * @return the friends list models
     */
    public ArrayList<GetFriendsListModel> getFriendsListModels() {
        // This list is read from the JSON key "data" through @SerializedName. Keep that string if
        // the field is renamed.
        return friendsListModels;
    }

    /**
     * Sets the friends list models.
     *
     * @param friendsListModels the new friends list models
     */
    public void setFriendsListModels(ArrayList<GetFriendsListModel> friendsListModels) {
        this.friendsListModels = friendsListModels;
    }

    /** The code. */
    private int code;

    /** The friends list models. */
    @SerializedName("data")
    private ArrayList<GetFriendsListModel> friendsListModels;
}
