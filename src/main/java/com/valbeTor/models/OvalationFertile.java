/*
 * Carries fertility-related flags and a LutelPhase number, which Gson maps from the JSON keys in
 * each @SerializedName. The three boolean fields read false when their keys are missing, while
 * LutelPhase stays null.
 */
package com.valbeTor.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OvalationFertile {


    @SerializedName("isBirthControlCardShow")
    @Expose
    private boolean isBirthControlCardShow;
    @SerializedName("isBirthControlTracking")
    @Expose
    private boolean isBirthControlTracking;
    @SerializedName("LutelPhase")
    @Expose
    private Integer LutelPhase;
    @SerializedName("isPragnant")
    @Expose
    private boolean isPragnant;

    public boolean isBirthControlCardShow() {
        return isBirthControlCardShow;
    }

    public void setBirthControlCardShow(boolean birthControlCardShow) {
        isBirthControlCardShow = birthControlCardShow;
    }

    public boolean isBirthControlTracking() {
        return isBirthControlTracking;
    }

    public void setBirthControlTracking(boolean birthControlTracking) {
        isBirthControlTracking = birthControlTracking;
    }

    /**
     * Returns an Integer that is null when the key was absent or never set. Unboxing it into an
     * int then throws NullPointerException, so check for null first.
     */
    public Integer getLutelPhase() {
        return LutelPhase;
    }

    public void setLutelPhase(Integer lutelPhase) {
        LutelPhase = lutelPhase;
    }

    public boolean getIsPragnant() {
        return isPragnant;
    }

    public void setIsPragnant(boolean pragnant) {
        isPragnant = pragnant;
    }
}
