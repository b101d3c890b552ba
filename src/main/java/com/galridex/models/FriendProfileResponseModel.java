/*
 * Holds a user's profile as seen by another user: name, place, counts, images, friendship and
 * follow state, report options and profile stories, and moves it between Android components as a
 * Parcelable. writeToParcel writes every field in a fixed order and the private Parcel
 * constructor, which only CREATOR calls, reads them back in that same order, so the two must
 * always be changed together. Counts such as friends and steps are Strings while the follow values
 * are ints. Only followCount has a setter, so it is the one field that can change once the object
 * is built.
 */
package com.galridex.models;

import android.os.Parcel;
import android.os.Parcelable;
import com.galridex.models.genericcomponents.StoriesBuilderModel;
import java.util.ArrayList;

public class FriendProfileResponseModel implements Parcelable {
    private boolean canBlockPlayer;
    private String causesCount;
    private String city;
    private String country;
    private String distanceCovered;
    private String friendCount;
    private String friendshipStatus;
    private String fullName;
    private String groupCount;
    private String joinedSince;
    private String karmaDonated;
    private String message;
    private boolean reportAvailable;
    private String[] reportMenu;
    private String state;
    private String stepCovered;
    private String userImage;
    private String profileBadge;
    private String userCoverImage;
    private int followStatus;
    private int showFollow;
    private int followCount;
    private String profileType;
    private String userBio;
    private ArrayList<StoriesBuilderModel> profileStory;

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or moving a
     * field on one side only would shift every later read onto the wrong value.
     */
    private FriendProfileResponseModel(Parcel in) {
        // Booleans travel as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        canBlockPlayer = in.readByte() != 0;
        causesCount = in.readString();
        city = in.readString();
        country = in.readString();
        distanceCovered = in.readString();
        friendCount = in.readString();
        friendshipStatus = in.readString();
        fullName = in.readString();
        groupCount = in.readString();
        joinedSince = in.readString();
        karmaDonated = in.readString();
        message = in.readString();
        reportAvailable = in.readByte() != 0;
        // createStringArray pairs with writeStringArray; an array written as null comes back as
        // null.
        reportMenu = in.createStringArray();
        state = in.readString();
        stepCovered = in.readString();
        userImage = in.readString();
        profileBadge = in.readString();
        userCoverImage = in.readString();
        // followStatus, showFollow and followCount are read with readInt to match the writeInt
        // calls.
        followStatus = in.readInt();
        showFollow = in.readInt();
        followCount = in.readInt();
        profileType = in.readString();
        userBio = in.readString();
        // createTypedArrayList rebuilds each story through StoriesBuilderModel.CREATOR, mirroring
        // writeTypedList; it stays the last read because that is the last write.
        profileStory = in.createTypedArrayList(StoriesBuilderModel.CREATOR);
    }

    /**
     * CREATOR is the static field Android looks up to rebuild this class from a Parcel; newArray
     * only sizes an array whose slots start as null.
     */
    public static final Creator<FriendProfileResponseModel> CREATOR = new Creator<FriendProfileResponseModel>() {
        @Override
        public FriendProfileResponseModel createFromParcel(Parcel in) {
            return new FriendProfileResponseModel(in);
        }

        @Override
        public FriendProfileResponseModel[] newArray(int size) {
            return new FriendProfileResponseModel[size];
        }
    };

    /**
     * Writes fields in the order the constructor reads them, for example canBlockPlayer as byte 1
     * when true, then causesCount and the other Strings; flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (canBlockPlayer ? 1 : 0));
        dest.writeString(causesCount);
        dest.writeString(city);
        dest.writeString(country);
        dest.writeString(distanceCovered);
        dest.writeString(friendCount);
        dest.writeString(friendshipStatus);
        dest.writeString(fullName);
        dest.writeString(groupCount);
        dest.writeString(joinedSince);
        dest.writeString(karmaDonated);
        dest.writeString(message);
        dest.writeByte((byte) (reportAvailable ? 1 : 0));
        dest.writeStringArray(reportMenu);
        dest.writeString(state);
        dest.writeString(stepCovered);
        dest.writeString(userImage);
        dest.writeString(profileBadge);
        dest.writeString(userCoverImage);
        dest.writeInt(followStatus);
        dest.writeInt(showFollow);
        dest.writeInt(followCount);
        dest.writeString(profileType);
        dest.writeString(userBio);
        dest.writeTypedList(profileStory);
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isCanBlockPlayer() {
        return canBlockPlayer;
    }

    public String getCausesCount() {
        return causesCount;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getDistanceCovered() {
        return distanceCovered;
    }

    public String getFriendCount() {
        return friendCount;
    }

    public String getFriendshipStatus() {
        return friendshipStatus;
    }

    public String getFullName() {
        return fullName;
    }

    public String getGroupCount() {
        return groupCount;
    }

    public String getJoinedSince() {
        return joinedSince;
    }

    public String getKarmaDonated() {
        return karmaDonated;
    }

    public String getMessage() {
        return message;
    }

    public boolean isReportAvailable() {
        return reportAvailable;
    }

    /**
     * Returns the stored array itself, so a caller changing it changes this object too.
     */
    public String[] getReportMenu() {
        return reportMenu;
    }

    public String getState() {
        return state;
    }

    public String getStepCovered() {
        return stepCovered;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getProfileBadge() {
        return profileBadge;
    }

    public String getUserCoverImage() {
        return userCoverImage;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public int getShowFollow() {
        return showFollow;
    }

    public int getFollowCount() {
        return followCount;
    }

    /**
     * Only setter in the class; it stores the count as given without range checks, and the next
     * writeToParcel sends that new value.
     */
    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public String getProfileType() {
        return profileType;
    }

    public String getUserBio() {
        return userBio;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this object and the next
     * parcel written from it.
     */
    public ArrayList<StoriesBuilderModel> getProfileStory() {
        return profileStory;
    }
}
