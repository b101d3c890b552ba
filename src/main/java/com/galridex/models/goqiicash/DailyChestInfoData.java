/*
 * Wraps the Goqiicash balance block that sits under the "goqiicash" key of a daily chest info
 * reply.
 */
package com.galridex.models.goqiicash;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DailyChestInfoData {
    @SerializedName("goqiicash")
    @Expose
    private Goqiicash goqiicash;

    public Goqiicash getGoqiicash() {
        return goqiicash;
    }

    public void setGoqiicash(Goqiicash goqiicash) {
        this.goqiicash = goqiicash;
    }
}
