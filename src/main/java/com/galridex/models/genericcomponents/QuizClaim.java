/*
 * Model for a quiz claim card: action text, three int counters (time left, daily values, current
 * time) and a claimed flag, layered on AbstractFoodStoreCardModel's Parcel fields. Both sides
 * handle the superclass first. Then come timeLeft, currentTime, dailyValues, actionText and
 * claimed, in that order.
 */
package com.galridex.models.genericcomponents;

import android.os.Parcel;
import android.os.Parcelable;

import com.galridex.models.healthstore.AbstractFoodStoreCardModel;

public class QuizClaim extends AbstractFoodStoreCardModel {

    private String actionText;
    /**
     * The three counters are primitive ints, so they default to 0 when not set.
     */
    private int timeLeft;
    private int dailyValues;
    private int currentTime;
    private boolean claimed;

    public int getDailyValues() {
        return dailyValues;
    }

    public void setDailyValues(int dailyValues) {
        this.dailyValues = dailyValues;
    }

    /**
     * Private, so only CREATOR builds instances. The read order follows writeToParcel, not the
     * order the fields are declared in.
     */
    private QuizClaim(Parcel in) {
        super(in);
        timeLeft = in.readInt();
        currentTime = in.readInt();
        dailyValues = in.readInt();
        actionText = in.readString();
        // A byte of 1 from a true claimed flag reads back as true, and 0 reads back as false.
        claimed = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields go first to match super(in) in the constructor.
        super.writeToParcel(dest, flags);
        dest.writeInt(timeLeft);
        dest.writeInt(currentTime);
        dest.writeInt(dailyValues);
        dest.writeString(actionText);
        dest.writeByte((byte) (claimed ? 1 : 0));
    }

    public static final Parcelable.Creator<QuizClaim> CREATOR = new Parcelable.Creator<QuizClaim>() {
        @Override
        public QuizClaim createFromParcel(Parcel in) {
            return new QuizClaim(in);
        }

        @Override
        public QuizClaim[] newArray(int size) {
            return new QuizClaim[size];
        }
    };

    public String getActionText() {
        return actionText;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public boolean isClaimed() {
        return claimed;
    }

    public void setClaimed(boolean claimed) {
        this.claimed = claimed;
    }

    public int getTimeLeft() {
        return timeLeft;
    }

    public void setTimeLeft(int timeLeft) {
        this.timeLeft = timeLeft;
    }

    public int getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
