/*
 * Holds the texts, coach image, date and slot, list of appointment slots and two display flags for
 * a coach intro call screen, and passes them between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must stay in step field by field, because the parcel
 * carries no field names.
 */
package com.galridex.onboarding.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galridex.models.doctor.AppointmentSlot;

import java.util.ArrayList;

public class CoachIntroCallModel implements Parcelable{
    private String callTitle;
    private String screenTitle;
    private String infoText;
    private String coachImageUrl;
    private String description;
    private boolean showLater;
    private boolean showScreen;
    private String date;
    private String slot;
    private ArrayList<AppointmentSlot> slots;

    /**
     * Read order differs from the field declarations but matches writeToParcel exactly: callTitle,
     * infoText, coachImageUrl, showLater, description, screenTitle, slot, date, slots, showScreen.
     */
    public CoachIntroCallModel(Parcel in) {
        callTitle = in.readString();
        infoText = in.readString();
        coachImageUrl = in.readString();
        // Booleans travel as one byte; any nonzero byte reads back as true.
        showLater = in.readByte() != 0;
        description = in.readString();
        screenTitle = in.readString();
        slot = in.readString();
        date = in.readString();
        // The slots list is rebuilt element by element with AppointmentSlot's CREATOR; a list
        // written as null reads back as null.
        slots = in.createTypedArrayList(AppointmentSlot.CREATOR);
        showScreen = in.readByte() != 0;
    }

    /**
     * Used by the platform to rebuild instances through the Parcel constructor, which is the only
     * constructor this class has.
     */
    public static final Creator<CoachIntroCallModel> CREATOR = new Creator<CoachIntroCallModel>() {
        @Override
        public CoachIntroCallModel createFromParcel(Parcel in) {
            return new CoachIntroCallModel(in);
        }

        @Override
        public CoachIntroCallModel[] newArray(int size) {
            return new CoachIntroCallModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(callTitle);
        dest.writeString(infoText);
        dest.writeString(coachImageUrl);
        // Writes 1 for true and 0 for false, matching the nonzero test on read.
        dest.writeByte((byte) (showLater ? 1 : 0));
        dest.writeString(description);
        dest.writeString(screenTitle);
        dest.writeString(slot);
        dest.writeString(date);
        dest.writeTypedList(slots);
        dest.writeByte((byte) (showScreen ? 1 : 0));
    }

    public ArrayList<AppointmentSlot> getSlots() {
        return slots;
    }

    public void setSlots(ArrayList<AppointmentSlot> slots) {
        this.slots = slots;
    }

    public String getCallTitle() {
        return callTitle;
    }

    public void setCallTitle(String callTitle) {
        this.callTitle = callTitle;
    }

    public String getInfoText() {
        return infoText;
    }

    public void setInfoText(String infoText) {
        this.infoText = infoText;
    }

    public String getCoachImageUrl() {
        return coachImageUrl;
    }

    public void setCoachImageUrl(String coachImageUrl) {
        this.coachImageUrl = coachImageUrl;
    }

    public boolean getShowLater() {
        return showLater;
    }

    public void setShowLater(boolean show_later) {
        this.showLater = show_later;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getScreenTitle() {
        return screenTitle;
    }

    public void setScreenTitle(String screenTitle) {
        this.screenTitle = screenTitle;
    }

    public String getSlot() {
        return slot;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean getShowScreen() {
        return showScreen;
    }

    public void setShowScreen(boolean showScreen) {
        this.showScreen = showScreen;
    }
}
