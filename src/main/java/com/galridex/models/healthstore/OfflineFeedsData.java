/*
 * Bundles feed lists, standard habits, step, sleep and water percentages and totals, a date string
 * and two flags so they can pass between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel walk the fields in one fixed order, and that order is the parcel
 * layout. Adding or moving a field means changing both methods together. Most fields are public
 * and also have getters and setters, so both routes reach the same state.
 */
package com.galridex.models.healthstore;

import android.os.Parcel;
import android.os.Parcelable;

import com.galridex.goalsHabits.models.Habits;
import com.galridex.social.models.FeedsModel;

import java.util.ArrayList;

public class OfflineFeedsData implements Parcelable {
    private ArrayList<FeedsModel> feeds;
    public ArrayList<Habits.Data.Habit> stdHabits;

    public int stepPercent;
    public int sleepPercent;
    public int waterPercent;

    public int stepsCount;
    /**
     * sleepTime and waterLitre are longs and travel through writeLong and readLong. Changing
     * either type on one side only would misalign every field read after it.
     */
    public long sleepTime;
    public long waterLitre;

    public String date;
    public ArrayList<FeedsModel> vitalFeeds;

    // just keep track of feeds refreshed is empty or not
    private boolean isEmptyFeed = false;
    /**
     * Like isEmptyFeed, this defaults to false and travels as a single byte.
     */
    private boolean showStarOnWeight = false;

    /**
     * Leaves every list and the date null and all numbers at zero.
     */
    public OfflineFeedsData() {
    }

    public OfflineFeedsData(Parcel in) {
        // createTypedArrayList returns null when a null list was written, so a missing feeds list
        // stays null after the round trip instead of becoming empty.
        feeds = in.createTypedArrayList(FeedsModel.CREATOR);
        stdHabits = in.createTypedArrayList(Habits.Data.Habit.CREATOR);
        stepPercent = in.readInt();
        sleepPercent = in.readInt();
        waterPercent = in.readInt();
        stepsCount = in.readInt();
        sleepTime = in.readLong();
        waterLitre = in.readLong();
        date = in.readString();
        vitalFeeds = in.createTypedArrayList(FeedsModel.CREATOR);
        // Each boolean is stored as one byte, 1 for true and 0 for false. Any non-zero byte reads
        // back as true.
        isEmptyFeed = in.readByte() != 0;
        showStarOnWeight = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(feeds);
        dest.writeTypedList(stdHabits);
        dest.writeInt(stepPercent);
        dest.writeInt(sleepPercent);
        dest.writeInt(waterPercent);
        dest.writeInt(stepsCount);
        dest.writeLong(sleepTime);
        dest.writeLong(waterLitre);
        dest.writeString(date);
        dest.writeTypedList(vitalFeeds);
        dest.writeByte((byte) (isEmptyFeed ? 1 : 0));
        dest.writeByte((byte) (showStarOnWeight ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework finds this static field by name when rebuilding an instance and passes the
     * Parcel to the constructor above. newArray supplies typed arrays for bulk reads.
     */
    public static final Creator<OfflineFeedsData> CREATOR = new Creator<OfflineFeedsData>() {
        @Override
        public OfflineFeedsData createFromParcel(Parcel in) {
            return new OfflineFeedsData(in);
        }

        @Override
        public OfflineFeedsData[] newArray(int size) {
            return new OfflineFeedsData[size];
        }
    };

    public ArrayList<FeedsModel> getFeeds() {
        return feeds;
    }

    public void setFeeds(ArrayList<FeedsModel> feeds) {
        this.feeds = feeds;
    }

    public ArrayList<Habits.Data.Habit> getStdHabits() {
        return stdHabits;
    }

    public void setStdHabits(ArrayList<Habits.Data.Habit> stdHabits) {
        this.stdHabits = stdHabits;
    }

    public int getStepPercent() {
        return stepPercent;
    }

    public void setStepPercent(int stepPercent) {
        this.stepPercent = stepPercent;
    }

    public int getSleepPercent() {
        return sleepPercent;
    }

    public void setSleepPercent(int sleepPercent) {
        this.sleepPercent = sleepPercent;
    }

    public int getWaterPercent() {
        return waterPercent;
    }

    public void setWaterPercent(int waterPercent) {
        this.waterPercent = waterPercent;
    }

    public int getStepsCount() {
        return stepsCount;
    }

    public void setStepsCount(int stepsCount) {
        this.stepsCount = stepsCount;
    }

    public long getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(long sleepTime) {
        this.sleepTime = sleepTime;
    }

    public long getWaterLitre() {
        return waterLitre;
    }

    public void setWaterLitre(long waterLitre) {
        this.waterLitre = waterLitre;
    }

    public ArrayList<FeedsModel> getVitalFeeds() {
        return vitalFeeds;
    }

    public void setVitalFeeds(ArrayList<FeedsModel> vitalFeeds) {
        this.vitalFeeds = vitalFeeds;
    }

    public boolean isEmptyFeed() {
        return isEmptyFeed;
    }

    public void setEmptyFeed(boolean emptyFeed) {
        isEmptyFeed = emptyFeed;
    }

    public boolean isShowStarOnWeight() {
        return showStarOnWeight;
    }

    public void setShowStarOnWeight(boolean showStarOnWeight) {
        this.showStarOnWeight = showStarOnWeight;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
