/*
 * Holds a streamer's session settings and figures: whether questions are allowed and a question
 * limit, base, current and surge prices, earnings, unanswered count, profile id, name, creation
 * time and a limit flag. Unlike the other card models it implements Parcelable directly, so its
 * parcel layout contains only its own fields. The parcel constructor and writeToParcel walk the
 * fields in the same fixed order, from allowQuestions to limitEnd. Instances can also be built
 * empty and filled through setters.
 */
package com.galridex.goqiiplay.models;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoStreamerDetailsModel implements Parcelable {
    /**
     * The two boolean fields, allowQuestions and limitEnd, are each parcelled as one byte: 1 for
     * true, 0 for false.
     */
    private boolean allowQuestions;
    private int basePrice;
    /**
     * createdTime is kept as a string and never parsed here.
     */
    private String createdTime;
    private int currentBasePrice;
    private int currentSessionEarned;
    private int maxQuestions;
    private int notAnswered;
    private int profileId;
    private String streamerName;
    private int surgePrice;
    /**
     * surgeType is stored as a free string alongside the integer surgePrice. No computation
     * combines the prices in this class.
     */
    private String surgeType;
    private boolean limitEnd;

    /**
     * Leaves every field at its Java default (false, 0 or null) until setters run.
     */
    public VideoStreamerDetailsModel() {
    }

    public boolean isAllowQuestions() {
        return allowQuestions;
    }

    public void setAllowQuestions(boolean allowQuestions) {
        this.allowQuestions = allowQuestions;
    }

    public int getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(int basePrice) {
        this.basePrice = basePrice;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public int getCurrentBasePrice() {
        return currentBasePrice;
    }

    public void setCurrentBasePrice(int currentBasePrice) {
        this.currentBasePrice = currentBasePrice;
    }

    public int getCurrentSessionEarned() {
        return currentSessionEarned;
    }

    public void setCurrentSessionEarned(int currentSessionEarned) {
        this.currentSessionEarned = currentSessionEarned;
    }

    public int getMaxQuestions() {
        return maxQuestions;
    }

    public void setMaxQuestions(int maxQuestions) {
        this.maxQuestions = maxQuestions;
    }

    public boolean isLimitEnd() {
        return limitEnd;
    }

    public void setLimitEnd(boolean limitEnd) {
        this.limitEnd = limitEnd;
    }

    public int getNotAnswered() {
        return notAnswered;
    }

    public void setNotAnswered(int notAnswered) {
        this.notAnswered = notAnswered;
    }

    public int getProfileId() {
        return profileId;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    public String getStreamerName() {
        return streamerName;
    }

    public void setStreamerName(String streamerName) {
        this.streamerName = streamerName;
    }

    public int getSurgePrice() {
        return surgePrice;
    }

    public void setSurgePrice(int surgePrice) {
        this.surgePrice = surgePrice;
    }

    public String getSurgeType() {
        return surgeType;
    }

    public void setSurgeType(String surgeType) {
        this.surgeType = surgeType;
    }


    /**
     * Delegates to the Parcel constructor and sizes typed arrays when the framework unparcels this
     * model.
     */
    public static final Creator<VideoStreamerDetailsModel> CREATOR = new Creator<VideoStreamerDetailsModel>() {
        @Override
        public VideoStreamerDetailsModel createFromParcel(Parcel source) {
            return new VideoStreamerDetailsModel(source);
        }

        @Override
        public VideoStreamerDetailsModel[] newArray(int size) {
            return new VideoStreamerDetailsModel[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them. There is no superclass part to
     * read first. Changing the order or a field's type on either side would shift every later
     * value.
     */
    public VideoStreamerDetailsModel(Parcel in) {
        this.allowQuestions = in.readByte() != 0;
        this.basePrice = in.readInt();
        this.createdTime = in.readString();
        this.currentBasePrice = in.readInt();
        this.currentSessionEarned = in.readInt();
        this.maxQuestions = in.readInt();
        this.notAnswered = in.readInt();
        this.profileId = in.readInt();
        this.streamerName = in.readString();
        this.surgePrice = in.readInt();
        this.surgeType = in.readString();
        // limitEnd is read last even though it is declared after surgeType, because writeToParcel
        // writes it last too.
        this.limitEnd = in.readByte() != 0;
    }


    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each value is written with the method matching its type: writeByte for the booleans,
     * writeInt for the counts and prices, and writeString for the text fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (allowQuestions ? 1 : 0));
        dest.writeInt(basePrice);
        dest.writeString(createdTime);
        dest.writeInt(currentBasePrice);
        dest.writeInt(currentSessionEarned);
        dest.writeInt(maxQuestions);
        dest.writeInt(notAnswered);
        dest.writeInt(profileId);
        dest.writeString(streamerName);
        dest.writeInt(surgePrice);
        dest.writeString(surgeType);
        dest.writeByte((byte) (limitEnd ? 1 : 0));
    }


}
