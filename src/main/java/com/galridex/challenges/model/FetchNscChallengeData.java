/*
 * Holds the fetched challenge screen data: a title, a tab index string, a free-option-disabled
 * flag, a floating button, and lists of QuizKeysData, ChallengesInfo and NscChallengeTabs. It
 * implements Parcelable. writeToParcel writes title, flag, floatingButton, key_lives, tabIndex,
 * info and tabs, and the Parcel constructor reads them back in that same order. Each nested list
 * is rebuilt through its element type's CREATOR, so ChallengesInfo and the other element types
 * must stay Parcelable with matching read and write orders of their own.
 */
package com.galridex.challenges.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FetchNscChallengeData implements Parcelable {
    private String title;
    private String tabIndex;

    public boolean isFreeOptionDisabled() {
        return isFreeOptionDisabled;
    }

    public void setFreeOptionDisabled(boolean freeOptionDisabled) {
        isFreeOptionDisabled = freeOptionDisabled;
    }

    /**
     * Stored as a boolean but written to the parcel as one byte.
     */
    private boolean isFreeOptionDisabled;
    private FloatingButton floatingButton;
    private ArrayList<QuizKeysData> key_lives;
    private ArrayList<ChallengesInfo> info;
    private ArrayList<NscChallengeTabs> tabs;

    public String getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(String tabIndex) {
        this.tabIndex = tabIndex;
    }

    public FloatingButton getFloatingButton() {
        return floatingButton;
    }

    public void setFloatingButton(FloatingButton floatingButton) {
        this.floatingButton = floatingButton;
    }

    public ArrayList<QuizKeysData> getKey_lives() {
        return key_lives;
    }

    public void setKey_lives(ArrayList<QuizKeysData> key_lives) {
        this.key_lives = key_lives;
    }

    public ArrayList<ChallengesInfo> getInfo() {
        return info;
    }

    public void setInfo(ArrayList<ChallengesInfo> info) {
        this.info = info;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<NscChallengeTabs> getTabs() {
        return tabs;
    }

    public void setTabs(ArrayList<NscChallengeTabs> tabs) {
        this.tabs = tabs;
    }

    public FetchNscChallengeData(Parcel in) {
        title = in.readString();
        // Any non-zero byte reads as true; writeToParcel only writes 1 or 0, so a true flag
        // round-trips as 1 and reads back true.
        isFreeOptionDisabled = in.readByte() != 0;
        floatingButton = in.readParcelable(FloatingButton.class.getClassLoader());
        // Pairs with writeTypedList for key_lives; a null list reads back as null, and an empty
        // list reads back as empty.
        key_lives = in.createTypedArrayList(QuizKeysData.CREATOR);
        tabIndex = in.readString();
        // Each element is rebuilt by ChallengesInfo's own Parcel constructor, so that class's read
        // order must match its write order too.
        info = in.createTypedArrayList(ChallengesInfo.CREATOR);
        tabs = in.createTypedArrayList(NscChallengeTabs.CREATOR);
    }

    public static final Creator<FetchNscChallengeData> CREATOR = new Creator<FetchNscChallengeData>() {
        @Override
        public FetchNscChallengeData createFromParcel(Parcel in) {
            return new FetchNscChallengeData(in);
        }

        @Override
        public FetchNscChallengeData[] newArray(int size) {
            return new FetchNscChallengeData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        // Parcel has no boolean write here, so the flag is packed as 1 for true and 0 for false.
        dest.writeByte((byte) (isFreeOptionDisabled ? 1 : 0));
        dest.writeParcelable(floatingButton, flags);
        dest.writeTypedList(key_lives);
        dest.writeString(tabIndex);
        dest.writeTypedList(info);
        dest.writeTypedList(tabs);
    }
}
