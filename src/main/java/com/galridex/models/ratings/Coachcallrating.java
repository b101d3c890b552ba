/*
 * Maps a coach-call rating entry whose JSON keys "5" and "4" each hold a list onto a Rating5 list
 * and a Rating4 list.
 */
package com.galridex.models.ratings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Package-private, so only code in the ratings package can name this type.
 */
class Coachcallrating {

    @SerializedName("5")
    @Expose
    private List<Rating5> rating5 = null;
    @SerializedName("4")
    @Expose
    private List<Rating4> rating4 = null;

    public Coachcallrating() {
    }

    public List<Rating5> getRating5() {
        return rating5;
    }

    public void set5(List<Rating5> rating5) {
        this.rating5 = rating5;
    }

    public List<Rating4> get4() {
        return rating4;
    }

    public void set4(List<Rating4> rating4) {
        this.rating4 = rating4;
    }
}
