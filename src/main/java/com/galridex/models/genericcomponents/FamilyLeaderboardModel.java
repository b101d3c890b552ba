/*
 * Card model for a family leaderboard that adds a subtitle, a title, a member list and a
 * canAddMember string to the fields AbstractFoodStoreCardModel parcels. The Parcel constructor and
 * writeToParcel walk the same sequence: base fields first through super, then subTitle, members,
 * title and canAddMember. CREATOR uses the constructor to rebuild cards when a parcel is unpacked.
 */
package com.galridex.models.genericcomponents;

import android.os.Parcel;
import android.os.Parcelable;

import com.galridex.models.healthstore.AbstractFoodStoreCardModel;

import java.util.ArrayList;

public class FamilyLeaderboardModel extends AbstractFoodStoreCardModel {

    private String subTitle;
    private ArrayList<MembersLeaderBoard> members;
    private String title;
    /**
     * Kept as a String rather than a boolean, so callers compare its text and do not test a flag.
     */
    private String canAddMember;

    public FamilyLeaderboardModel(Parcel in) {
        // Runs before any subclass read so the cursor sits past the base class's fields, matching
        // the super.writeToParcel call in writeToParcel.
        super(in);
        subTitle = in.readString();
        // Rebuilds each MembersLeaderBoard through its CREATOR, from the position where
        // writeTypedList wrote the list.
        members = in.createTypedArrayList(MembersLeaderBoard.CREATOR);
        title = in.readString();
        canAddMember = in.readString();
    }

    public static final Parcelable.Creator<FamilyLeaderboardModel> CREATOR = new Parcelable.Creator<FamilyLeaderboardModel>() {

        @Override
        public FamilyLeaderboardModel createFromParcel(Parcel source) {
            return new FamilyLeaderboardModel(source);
        }

        @Override
        public FamilyLeaderboardModel[] newArray(int size) {
            return new FamilyLeaderboardModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.subTitle);
        dest.writeTypedList(this.members);
        dest.writeString(this.title);
        dest.writeString(this.canAddMember);
    }

    public int describeContents() {
        return 0;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public ArrayList<MembersLeaderBoard> getMembers() {
        return members;
    }

    public void setMembers(ArrayList<MembersLeaderBoard> members) {
        this.members = members;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCanAddMember() {
        return canAddMember;
    }

    public void setCanAddMember(String canAddMember) {
        this.canAddMember = canAddMember;
    }
}
