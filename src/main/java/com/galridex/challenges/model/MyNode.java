/*
 * Carries one user's entry in a challenge view, with rank, score, image, clap figures and an
 * optional ChallengesCardDetail, and moves it between Android components as a Parcelable. The only
 * constructor takes a Parcel, and after that the setters can change every field. writeToParcel and
 * the Parcel constructor share one fixed order covering all twelve fields, so a round trip keeps
 * the whole entry.
 */
package com.galridex.challenges.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MyNode implements Parcelable {

    private int    clapCount;
    private boolean   clapByMe;
    private String    userId;
    private String    name;
    private String rank;
    private String    score, image;
    private ChallengesCardDetail claimDetails;
    private String rankImage;
    /**
     * The Parcel constructor overwrites this circle default, so a restored instance holds whatever
     * string was written, including null.
     */
    private String imageShape = "circle";
    private int userClapCount;
    private String profileBadge;

    /**
     * Reads the fields in the same order writeToParcel writes them: rank first as a string, then
     * the two clap counts as ints, then the boolean clapByMe as a single byte in which any nonzero
     * value means true. Changing only one of the two methods would misalign every field after the
     * change.
     */
    public MyNode(Parcel in) {
        rank = in.readString();
        clapCount = in.readInt();
        userClapCount = in.readInt();
        name = in.readString();
        clapByMe = in.readByte() != 0;
        userId = in.readString();
        score = in.readString();
        image = in.readString();
        profileBadge = in.readString();
        // The nested card detail is read with its own class loader so that its CREATOR can be
        // found; a null written on the other side comes back as null.
        claimDetails = in.readParcelable(ChallengesCardDetail.class.getClassLoader());
        rankImage = in.readString();
        imageShape = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rank);
        dest.writeInt(clapCount);
        dest.writeInt(userClapCount);
        dest.writeString(name);
        dest.writeByte((byte) (clapByMe ? 1 : 0));
        dest.writeString(userId);
        dest.writeString(score);
        dest.writeString(image);
        dest.writeString(profileBadge);
        // Writes the nested parcelable in the tenth slot, after profileBadge, to match the read
        // side.
        dest.writeParcelable(claimDetails, flags);
        dest.writeString(rankImage);
        dest.writeString(imageShape);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<MyNode> CREATOR = new Creator<MyNode>() {
        @Override
        public MyNode createFromParcel(Parcel in) {
            return new MyNode(in);
        }

        @Override
        public MyNode[] newArray(int size) {
            return new MyNode[size];
        }
    };

    public int getUserClapCount() {
        return userClapCount;
    }

    public void setUserClapCount(int userClapCount) {
        this.userClapCount = userClapCount;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public int getClapCount() {
        return clapCount;
    }

    public void setClapCount(int clapCount) {
        this.clapCount = clapCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getClapByMe() {
        return clapByMe;
    }

    public String getProfileBadge() {
        return profileBadge;
    }

    public void setProfileBadge(String profileBadge) {
        this.profileBadge = profileBadge;
    }

    public void setClapByMe(boolean clapByMe) {
        this.clapByMe = clapByMe;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public ChallengesCardDetail getClaimDetails() {
        return claimDetails;
    }

    public void setClaimDetails(ChallengesCardDetail claimDetails) {
        this.claimDetails = claimDetails;
    }

    public String getRankImage() {
        return rankImage;
    }

    public void setRankImage(String rankImage) {
        this.rankImage = rankImage;
    }

    public String getImageShape() {
        return imageShape;
    }

    public void setImageShape(String imageShape) {
        this.imageShape = imageShape;
    }
}
