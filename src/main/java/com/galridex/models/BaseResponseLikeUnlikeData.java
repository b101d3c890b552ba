/*
 * Holds the "feedLikes" array as a list of LikeUnlikesData; the list is null when the key is
 * missing and empty when the array has no items.
 */
package com.galridex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BaseResponseLikeUnlikeData {

    @SerializedName("feedLikes")
    @Expose
    private List<LikeUnlikesData> feedLikes = null;

    public List<LikeUnlikesData> getFeedLikes() {
        return feedLikes;
    }

    public void setFeedLikes(List<LikeUnlikesData> feedLikes) {
        this.feedLikes = feedLikes;
    }



}
