/*
 * Holds a quiz reminder card and parcels it so the card can be passed between Android components.
 * The card has titles, an image, a profile id, whether a reminder is set, times and host text.
 * writeToParcel and the Parcel constructor walk the same sequence after the superclass part, and
 * CREATOR routes incoming parcels to that constructor. Accessors store and return values
 * unchanged.
 */
package com.galridex.models.genericcomponents;

import android.os.Parcel;
import android.os.Parcelable;

import com.galridex.models.healthstore.AbstractFoodStoreCardModel;

public class QuizRemindMe extends AbstractFoodStoreCardModel {

    private String headerTitle;
    private String title;
    private String imageUrl;
    private String profileId;
    /**
     * Parcelled as one byte, 1 for true and 0 for false.
     */
    private boolean reminderSet;
    private String time;

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public boolean isReminderSet() {
        return reminderSet;
    }

    public void setReminderSet(boolean reminderSet) {
        this.reminderSet = reminderSet;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getActionText() {
        return actionText;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public String getIsVideoLive() {
        return isVideoLive;
    }

    public void setIsVideoLive(String isVideoLive) {
        this.isVideoLive = isVideoLive;
    }

    public String getHostedBy() {
        return hostedBy;
    }

    public void setHostedBy(String hostedBy) {
        this.hostedBy = hostedBy;
    }

    public String getTitleLabel() {
        return titleLabel;
    }

    public void setTitleLabel(String titleLabel) {
        this.titleLabel = titleLabel;
    }

    public int getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }

    public int getWatingTime() {
        return watingTime;
    }

    public void setWatingTime(int watingTime) {
        this.watingTime = watingTime;
    }

    public int getTimeLeft() {
        return timeLeft;
    }

    public void setTimeLeft(int timeLeft) {
        this.timeLeft = timeLeft;
    }

    private String actionText;
    private String isVideoLive;
    private String hostedBy;
    private String titleLabel;
    /**
     * The three ints are written last, in the order currentTime, watingTime, timeLeft. An int that
     * was never set parcels as 0.
     */
    private int currentTime;
    private int watingTime;
    private int timeLeft;

    /**
     * Reads headerTitle through profileId as strings, then the reminderSet byte fifth, then the
     * remaining strings through titleLabel, then the three ints. Each read must match the
     * writeToParcel slot at the same position, or every later value shifts.
     */
    public QuizRemindMe(Parcel in) {
        super(in);
        headerTitle = in.readString();
        title = in.readString();
        imageUrl = in.readString();
        profileId = in.readString();
        // Any nonzero byte reads as true. writeToParcel writes only 1 or 0, so the value comes
        // back unchanged.
        reminderSet = in.readByte() != 0;
        time = in.readString();
        actionText = in.readString();
        isVideoLive= in.readString();
        hostedBy= in.readString();
        titleLabel= in.readString();
        currentTime= in.readInt();
        watingTime= in.readInt();
        timeLeft= in.readInt();

    }

    /**
     * The platform finds this field by name; newArray gives an array of nulls.
     */
    public static final Parcelable.Creator<QuizRemindMe> CREATOR = new Parcelable.Creator<QuizRemindMe>() {
        @Override
        public QuizRemindMe createFromParcel(Parcel in) {
            return new QuizRemindMe(in);
        }

        @Override
        public QuizRemindMe[] newArray(int size) {
            return new QuizRemindMe[size];
        }
    };



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(headerTitle);
        parcel.writeString(title);
        parcel.writeString(imageUrl);
        parcel.writeString(profileId);
        // This ternary is the encoding that the readByte() != 0 test in the constructor undoes.
        parcel.writeByte((byte) (reminderSet ? 1 : 0));
        parcel.writeString(time);
        parcel.writeString(actionText);
        parcel.writeString(isVideoLive);
        parcel.writeString(hostedBy);
        parcel.writeString(titleLabel);
        parcel.writeInt(currentTime);
        parcel.writeInt(watingTime);
        parcel.writeInt(timeLeft);


    }


}
