/*
 * Maps a doctor-call rating entry with JSON keys "5" and "4" onto a Rating5 list and a Rating4
 * list, each null until parsed or set.
 */
package com.galridex.models.ratings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

class Doctorcallrating {

    @SerializedName("5")
    @Expose
    private List<Rating5> rating5 = null;
    @SerializedName("4")
    @Expose
    private List<Rating4> rating4 = null;

    public Doctorcallrating() {
    }

    public List<Rating5> getRating5() {
        return rating5;
    }

    public void setRating5(List<Rating5> rating5) {
        this.rating5 = rating5;
    }

    public List<Rating4> getRating4() {
        return rating4;
    }

    public void setRating4(List<Rating4> rating4) {
        this.rating4 = rating4;
    }

}
