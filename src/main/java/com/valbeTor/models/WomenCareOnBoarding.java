/*
 * Holds onboarding state that Gson maps from the keys isONBDone and onTap. Both fields are
 * objects, so each reads null when its key is missing, and getIsONBDone can return null rather
 * than false.
 */
package com.valbeTor.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galridex.models.healthstore.OnTap;

public class WomenCareOnBoarding {

    @SerializedName("isONBDone")
    @Expose
    private Boolean isONBDone;
    @SerializedName("onTap")
    @Expose
    private OnTap onTap;

    public Boolean getIsONBDone() {
        return isONBDone;
    }

    public void setIsONBDone(Boolean isONBDone) {
        this.isONBDone = isONBDone;
    }

    public OnTap getOnTap() {
        return onTap;
    }

    public void setOnTap(OnTap onTap) {
        this.onTap = onTap;
    }

}
