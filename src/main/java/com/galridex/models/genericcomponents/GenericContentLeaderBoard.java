/*
 * Card model for a challenge leaderboard: player rows, clap settings, title texts, challenge id
 * and state, ChallengesMetadata, MyNode entries and a flag for whether rows respond to taps. Every
 * value beyond the base card's fields is written and read in one fixed order. Booleans travel as
 * bytes, lists go through their element CREATORs, and metadata goes as a nested parcelable, so the
 * constructor and writeToParcel must change together.
 */
package com.galridex.models.genericcomponents;

import android.os.Parcel;
import android.os.Parcelable;

import com.galridex.challenges.model.ChallengesMetadata;
import com.galridex.challenges.model.MyNode;
import com.galridex.challenges.model.PlayerList;
import com.galridex.models.healthstore.AbstractFoodStoreCardModel;

import java.util.ArrayList;

public class GenericContentLeaderBoard extends AbstractFoodStoreCardModel {

    private ArrayList<PlayerList> data;

    private boolean showClap;

    private String leaderboardType;

    private String title;


    /**
     * The only int in this class's part of the parcel. It is 0 unless set or read from a parcel.
     */
    private int clapLimit;

    private String subTitle;

    private String challengeId;

    private String actionText;

    private String challengeState;

    private ChallengesMetadata metadata;

    private ArrayList<MyNode> myNode;

    /**
     * The initializer gives true, but the Parcel constructor overwrites it with the stored byte. A
     * parcelled copy therefore keeps whatever value the sender had, including false.
     */
    private boolean isRowTapPossible = true;

    public GenericContentLeaderBoard(Parcel in) {
        super(in);
        // Reads follow writeToParcel's order: data, showClap, leaderboardType, title, clapLimit,
        // subTitle, challengeId, actionText, challengeState, metadata, myNode, isRowTapPossible.
        data = in.createTypedArrayList(PlayerList.CREATOR);
        // showClap was written as 1 or 0, and any non-zero byte means true.
        showClap = in.readByte() != 0;
        leaderboardType = in.readString();
        title = in.readString();
        // Read with readInt between title and subTitle. Reading it as a string would misalign
        // every field after it.
        clapLimit = in.readInt();
        subTitle = in.readString();
        challengeId = in.readString();
        actionText = in.readString();
        challengeState = in.readString();
        // Nested parcelable read with ChallengesMetadata's class loader. A null written by
        // writeParcelable comes back as null.
        metadata = in.readParcelable(ChallengesMetadata.class.getClassLoader());
        // Rebuilds each MyNode through MyNode.CREATOR from the list written by writeTypedList.
        myNode = in.createTypedArrayList(MyNode.CREATOR);
        isRowTapPossible = in.readByte() != 0;
    }

    public static final Parcelable.Creator<GenericContentLeaderBoard> CREATOR = new Parcelable.Creator<GenericContentLeaderBoard>() {

        @Override
        public GenericContentLeaderBoard createFromParcel(Parcel source) {
            return new GenericContentLeaderBoard(source);
        }

        @Override
        public GenericContentLeaderBoard[] newArray(int size) {
            return new GenericContentLeaderBoard[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.data);
        dest.writeByte((byte) (this.showClap ? 1 : 0));
        dest.writeString(this.leaderboardType);
        dest.writeString(this.title);
        dest.writeInt(this.clapLimit);
        dest.writeString(this.subTitle);
        dest.writeString(this.challengeId);
        dest.writeString(this.actionText);
        dest.writeString(this.challengeState);
        dest.writeParcelable(this.metadata, flags);
        dest.writeTypedList(this.myNode);
        // Written last, matching the constructor's final readByte. Values after the base fields
        // are positional, so none of these writes can be reordered alone.
        dest.writeByte((byte) (this.isRowTapPossible ? 1 : 0));
    }

    public int getClapLimit() {
        return clapLimit;
    }

    public void setClapLimit(int clapLimit) {
        this.clapLimit = clapLimit;
    }

    public String getActionText() {
        return actionText;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public ArrayList<PlayerList> getData() {
        return data;
    }

    public void setData(ArrayList<PlayerList> data) {
        this.data = data;
    }

    public boolean isShowClap() {
        return showClap;
    }

    public void setShowClap(boolean showClap) {
        this.showClap = showClap;
    }

    public String getLeaderboardType() {
        return leaderboardType;
    }

    public void setLeaderboardType(String leaderboardType) {
        this.leaderboardType = leaderboardType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getChallengeId() {
        return challengeId;
    }

    public void setChallengeId(String challengeId) {
        this.challengeId = challengeId;
    }

    public String getChallengeState() {
        return challengeState;
    }

    public void setChallengeState(String challengeState) {
        this.challengeState = challengeState;
    }

    public ChallengesMetadata getMetadata() {
        return metadata;
    }

    public void setMetadata(ChallengesMetadata metadata) {
        this.metadata = metadata;
    }

    public ArrayList<MyNode> getMyNode() {
        return myNode;
    }

    public void setMyNode(ArrayList<MyNode> myNode) {
        this.myNode = myNode;
    }

    public boolean isRowTapPossible() {
        return isRowTapPossible;
    }

    public void setRowTapPossible(boolean rowTapPossible) {
        isRowTapPossible = rowTapPossible;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
