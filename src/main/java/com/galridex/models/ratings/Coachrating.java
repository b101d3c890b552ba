/*
 * Maps a coach rating entry with JSON keys "5" and "4" onto a Rating5 list and a Rating4 list;
 * either stays null when its key is missing.
 */
package com.galridex.models.ratings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

class Coachrating {

    @SerializedName("5")
    @Expose
    private List<Rating5> _5 = null;
    @SerializedName("4")
    @Expose
    private List<Rating4> _4 = null;

    public Coachrating() {
    }

    public List<Rating5> get5() {
        return _5;
    }

    public void set5(List<Rating5> _5) {
        this._5 = _5;
    }

    public List<Rating4> get4() {
        return _4;
    }

    public void set4(List<Rating4> _4) {
        this._4 = _4;
    }

}
