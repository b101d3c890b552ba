/*
 * Model for a progress card: user points and steps, level target, title, subtitle, tag, a
 * completion percentage, and optional invite and level pop-ups. It extends
 * AbstractFoodStoreCardModel and places its own Parcel fields after the superclass's. The
 * constructor calls super(in) before reading, and writeToParcel calls super.writeToParcel before
 * writing, so the base fields always come first in the stream. The ten fields after that are read
 * in the same order they are written.
 */
package com.galridex.models.genericcomponents;

import android.os.Parcel;
import android.os.Parcelable;

import com.galridex.models.healthstore.AbstractFoodStoreCardModel;

public class ProgressBarComponent extends AbstractFoodStoreCardModel {
    /**
     * Points, steps and the level target are stored as text, so any arithmetic or comparison on
     * them needs parsing first.
     */
    private String userPoints;
    private String subTitle;
    /**
     * Primitive int, so an unset value is 0, unlike the string fields, which stay null.
     */
    private int pointsAvailable;
    private String levelTargetSteps;
    private String tagName;
    private String title;
    /**
     * Primitive int with no range check here; whatever value arrives is stored and sent on
     * unchanged.
     */
    private int percentageCompletion;
    private String userSteps;
    private InvitePopUp invitePopUp;
    private LevelPopUp levelPopUp;

    public InvitePopUp getInvitePopUp() {
        return invitePopUp;
    }

    public void setInvitePopUp(InvitePopUp invitePopUp) {
        this.invitePopUp = invitePopUp;
    }

    public LevelPopUp getLevelPopUp() {
        return levelPopUp;
    }

    public void setLevelPopUp(LevelPopUp levelPopUp) {
        this.levelPopUp = levelPopUp;
    }

    public ProgressBarComponent(Parcel in) {
        // Must come first: the superclass reads its fields from the front of the stream, which
        // leaves the position at userPoints.
        super(in);
        userPoints = in.readString();
        subTitle = in.readString();
        pointsAvailable = in.readInt();
        levelTargetSteps = in.readString();
        tagName = in.readString();
        title = in.readString();
        percentageCompletion = in.readInt();
        userSteps = in.readString();
        // Each pop-up is read with its own class's loader. A pop-up written as null comes back
        // null, so both pop-up getters may return null.
        invitePopUp = in.readParcelable(InvitePopUp.class.getClassLoader());
        levelPopUp = in.readParcelable(LevelPopUp.class.getClassLoader());
    }

    public static final Parcelable.Creator<ProgressBarComponent> CREATOR = new Parcelable.Creator<ProgressBarComponent>() {
        @Override
        public ProgressBarComponent createFromParcel(Parcel in) {
            return new ProgressBarComponent(in);
        }

        @Override
        public ProgressBarComponent[] newArray(int size) {
            return new ProgressBarComponent[size];
        }
    };

    public String getUserPoints() {
        return userPoints;
    }

    public void setUserPoints(String userPoints) {
        this.userPoints = userPoints;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getPointsAvailable() {
        return pointsAvailable;
    }

    public void setPointsAvailable(int pointsAvailable) {
        this.pointsAvailable = pointsAvailable;
    }

    public String getLevelTargetSteps() {
        return levelTargetSteps;
    }

    public void setLevelTargetSteps(String levelTargetSteps) {
        this.levelTargetSteps = levelTargetSteps;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPercentageCompletion() {
        return percentageCompletion;
    }

    public void setPercentageCompletion(int percentageCompletion) {
        this.percentageCompletion = percentageCompletion;
    }

    public String getUserSteps() {
        return userSteps;
    }

    public void setUserSteps(String userSteps) {
        this.userSteps = userSteps;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the superclass fields first, mirroring super(in) in the constructor; moving this
        // call would misalign every field below it.
        super.writeToParcel(dest, flags);
        dest.writeString(userPoints);
        dest.writeString(subTitle);
        dest.writeInt(pointsAvailable);
        dest.writeString(levelTargetSteps);
        dest.writeString(tagName);
        dest.writeString(title);
        dest.writeInt(percentageCompletion);
        dest.writeString(userSteps);
        // writeParcelable records the class name before the pop-up's fields, which is what lets
        // readParcelable in the constructor rebuild it.
        dest.writeParcelable(invitePopUp, flags);
        dest.writeParcelable(levelPopUp, flags);
    }
}
