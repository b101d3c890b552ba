/*
 * Groups the sections of one parameters payload, each mapped by Gson from the key in its
 * @SerializedName into its own model type: cycle, pregnancy, reminders, profile and onboarding,
 * plus OvalationFertile, Length and AccessCode. The class only stores references and does no
 * validation. Any section whose key is missing stays null, so callers must check it before
 * reaching into it. Instances are reached through WomenParamsResponse.getData.
 */
package com.valbeTor.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WomenParamsData {
    @SerializedName("ovalationFertile")
    @Expose
    private OvalationFertile ovalationFertile;
    /**
     * The field has the same name as its type. Java reads Length as the type in declarations and
     * as the field in expressions, and the annotation keeps the JSON key as length.
     */
    @SerializedName("length")
    @Expose
    private Length Length;
    @SerializedName("accessCode")
    @Expose
    private AccessCode accessCode;

    @SerializedName("cycle")
    @Expose
    private Cycle cycle;

    @SerializedName("pregnancy")
    @Expose
    private Pregnancy pregnancy;
    @SerializedName("reminders")
    @Expose
    private Reminders reminders;
    @SerializedName("profile")
    @Expose
    private WomenCareProfile profile;
    @SerializedName("wcONB")
    @Expose
    private WomenCareOnBoarding wcONB;

    public WomenCareOnBoarding getWcONB() {
        return wcONB;
    }

    public void setWcONB(WomenCareOnBoarding wcONB) {
        this.wcONB = wcONB;
    }

    public WomenCareProfile getProfile() {
        return profile;
    }

    public void setProfile(WomenCareProfile profile) {
        this.profile = profile;
    }

    public Length getLength() {
        return Length;
    }

    public void setLength(Length length) {
        this.Length = length;
    }

    public OvalationFertile getOvalationFertile() {
        return ovalationFertile;
    }

    public void setOvalationFertile(OvalationFertile ovalationFertile) {
        this.ovalationFertile = ovalationFertile;
    }


    public Reminders getReminders() {
        return reminders;
    }

    public void setReminders(Reminders reminders) {
        this.reminders = reminders;
    }

    public AccessCode getAccessCode() {
        return accessCode;
    }

    public void setAccessCode(AccessCode accessCode) {
        this.accessCode = accessCode;
    }

    public Pregnancy getPregnancy() {
        return pregnancy;
    }

    public void setPregnancy(Pregnancy pregnancy) {
        this.pregnancy = pregnancy;
    }

    public Cycle getCycle() {
        return cycle;
    }

    public void setCycle(Cycle cycle) {
        this.cycle = cycle;
    }
}
