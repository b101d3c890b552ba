/*
 * Maps a store-product rating entry whose JSON keys "1" to "5" each hold a list of Rating4, with
 * one field per key.
 */
package com.galridex.models.ratings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StoreProductRating {

    /**
     * Fields are declared in the order 5, 1, 4, 3, 2; Gson matches by key name, so this order does
     * not affect parsing.
     */
    @SerializedName("5")
    @Expose
    private List<Rating4> _5 = null;
    @SerializedName("1")
    @Expose
    private List<Rating4> _1 = null;
    @SerializedName("4")
    @Expose
    private List<Rating4> _4 = null;
    @SerializedName("3")
    @Expose
    private List<Rating4> _3 = null;
    @SerializedName("2")
    @Expose
    private List<Rating4> _2 = null;

    /**
     * get5 and get_5 both return _5, and get1 and get_1 both return _1, so the two naming styles
     * read the same fields.
     */
    public List<Rating4> get5() {
        return _5;
    }

    public void set5(List<Rating4> _5) {
        this._5 = _5;
    }

    public List<Rating4> get1() {
        return _1;
    }

    public void set4(List<Rating4> _1) {
        this._4 = _1;
    }

    public List<Rating4> get_5() {
        return _5;
    }

    public void set_5(List<Rating4> _5) {
        this._5 = _5;
    }

    public List<Rating4> get_1() {
        return _1;
    }

    public void set_1(List<Rating4> _1) {
        this._1 = _1;
    }

    public List<Rating4> get_4() {
        return _4;
    }

    public void set_4(List<Rating4> _4) {
        this._4 = _4;
    }

    public List<Rating4> get_3() {
        return _3;
    }

    public void set_3(List<Rating4> _3) {
        this._3 = _3;
    }

    public List<Rating4> get_2() {
        return _2;
    }

    public void set_2(List<Rating4> _2) {
        this._2 = _2;
    }

}
