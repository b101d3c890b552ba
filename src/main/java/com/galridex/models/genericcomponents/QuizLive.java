/*
 * Holds the data for one live quiz card and lets it pass between Android components as a Parcel.
 * The Parcel constructor and writeToParcel must mirror each other. The superclass part goes first
 * through super, then this class's fields follow in one fixed order. CREATOR is how the platform
 * rebuilds an instance, by calling that constructor. Getters and setters only read and replace
 * fields with no checks, so any String may be null and each int defaults to 0.
 */
package com.galridex.models.genericcomponents;

import android.os.Parcel;
import android.os.Parcelable;

import com.galridex.models.healthstore.AbstractFoodStoreCardModel;

public class QuizLive extends AbstractFoodStoreCardModel {

    /**
     * Plain int written with writeInt, and 0 when never set; the class gives it no unit or range.
     */
    private int currentTime;
    private String actionText;
    private String imageUrl;

    public int getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }

    public String getActionText() {
        return actionText;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public String getQuizTime() {
        return quizTime;
    }

    public void setQuizTime(String quizTime) {
        this.quizTime = quizTime;
    }

    public String getIsVideoLive() {
        return isVideoLive;
    }

    public void setIsVideoLive(String isVideoLive) {
        this.isVideoLive = isVideoLive;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNumUserJoins() {
        return numUserJoins;
    }

    public void setNumUserJoins(String numUserJoins) {
        this.numUserJoins = numUserJoins;
    }

    public int getTimeLeft() {
        return timeLeft;
    }

    public void setTimeLeft(int timeLeft) {
        this.timeLeft = timeLeft;
    }

    public int getWaitingTime() {
        return waitingTime;
    }

    public void setWaitingTime(int waitingTime) {
        this.waitingTime = waitingTime;
    }

    private String title;

    public String getBannerImage() {
        return bannerImage;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    private String bannerImage;
    private String titleText;

    private String quizTime;
    private String isVideoLive;
    private String description;
    private int waitingTime;
    private String numUserJoins;
    private int timeLeft;

    /**
     * Reads in exactly the order writeToParcel writes: super first, then currentTime, then the
     * strings from actionText through numUserJoins, then timeLeft before waitingTime, then
     * bannerImage. Adding or moving a field in only one of the two methods shifts every later
     * value, so for example an int could be read from bytes where a string was written.
     */
    public QuizLive(Parcel in) {
        super(in);
        currentTime = in.readInt();
        actionText = in.readString();
        imageUrl = in.readString();
        title = in.readString();
        titleText = in.readString();
        quizTime = in.readString();
        isVideoLive = in.readString();
        description = in.readString();
        numUserJoins = in.readString();
        timeLeft = in.readInt();
        waitingTime = in.readInt();
        // bannerImage is last on both sides, so a new field is simplest to append after it in both
        // methods.
        bannerImage = in.readString();

    }

    /**
     * The platform finds this field by name when unparcelling. newArray returns an array of nulls
     * of the requested size.
     */
    public static final Parcelable.Creator<QuizLive> CREATOR = new Parcelable.Creator<QuizLive>() {
        @Override
        public QuizLive createFromParcel(Parcel in) {
            return new QuizLive(in);
        }

        @Override
        public QuizLive[] newArray(int size) {
            return new QuizLive[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(currentTime);
        parcel.writeString(actionText);
        parcel.writeString(imageUrl);
        parcel.writeString(title);
        parcel.writeString(titleText);
        parcel.writeString(quizTime);
        parcel.writeString(isVideoLive);
        parcel.writeString(description);
        parcel.writeString(numUserJoins);
        parcel.writeInt(timeLeft);
        parcel.writeInt(waitingTime);
        parcel.writeString(bannerImage);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
