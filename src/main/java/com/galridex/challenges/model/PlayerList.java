/*
 * Holds one leaderboard row for a player, with rank, score, clap data, image settings and three
 * optional nested parcelables, and carries it between Android components. The Parcel constructor
 * and writeToParcel share one fixed order. It runs profileBadge through image as strings, with
 * clapByMe as a single byte, then type and userClapCount as ints, then imageShape, and last
 * metadata, claimDetails and tipsData. Every field is written, so a parcel round trip keeps the
 * whole row. RankList parcels a list of these rows through CREATOR.
 */
package com.galridex.challenges.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayerList implements Parcelable {

    /**
     * clapCount is a string here, unlike the int userClapCount, so a caller has to parse it before
     * doing arithmetic with it.
     */
    private String             rank, clapCount, name,  corporateName;
    private boolean            clapByMe;
    private String             userId, score, image;
    /**
     * The circle default holds for instances made with the no-arg constructor; the Parcel
     * constructor replaces it with the written value, including null.
     */
    private String imageShape = "circle";
    private int                type , userClapCount;
    private ChallengesCardDetail claimDetails;
    private String rankImage;
    private String profileBadge;

    private ChallengesMetadata metadata;
    private ChallengesTipsData tipsData;

    /**
     * Leaves every field at its default: null strings and nested objects, zero ints, false for
     * clapByMe and circle for imageShape.
     */
    public PlayerList() {
    }

    /**
     * Reads the sixteen fields in the exact order writeToParcel writes them. The three nested
     * objects come last, each read with its own class loader so that its CREATOR resolves, and a
     * null written for any of them reads back as null.
     */
    public PlayerList(Parcel in) {
        profileBadge    = in.readString();
        rankImage = in.readString();
        rank = in.readString();
        clapCount = in.readString();
        name = in.readString();
        corporateName = in.readString();
        // A single byte in which any nonzero value restores true.
        clapByMe = in.readByte() != 0;
        userId = in.readString();
        score = in.readString();
        image = in.readString();
        type = in.readInt();
        userClapCount = in.readInt();
        imageShape = in.readString();
        metadata = in.readParcelable(ChallengesMetadata.class.getClassLoader());
        claimDetails = in.readParcelable(ChallengesCardDetail.class.getClassLoader());
        tipsData = in.readParcelable(ChallengesTipsData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(profileBadge);
        dest.writeString(rankImage);
        dest.writeString(rank);
        dest.writeString(clapCount);
        dest.writeString(name);
        dest.writeString(corporateName);
        dest.writeByte((byte) (clapByMe ? 1 : 0));
        dest.writeString(userId);
        dest.writeString(score);
        dest.writeString(image);
        dest.writeInt(type);
        dest.writeInt(userClapCount);
        dest.writeString(imageShape);
        // The nested objects are written after every primitive and string, matching the
        // constructor's last three reads.
        dest.writeParcelable(metadata, flags);
        dest.writeParcelable(claimDetails, flags);
        dest.writeParcelable(tipsData, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PlayerList> CREATOR = new Creator<PlayerList>() {
        @Override
        public PlayerList createFromParcel(Parcel in) {
            return new PlayerList(in);
        }

        @Override
        public PlayerList[] newArray(int size) {
            return new PlayerList[size];
        }
    };

    public String getProfileBadge() {
        return profileBadge;
    }

    public void setProfileBadge(String profileBadge) {
        this.profileBadge = profileBadge;
    }

    public int getUserClapCount() {
        return userClapCount;
    }

    public void setUserClapCount(int userClapCount) {
        this.userClapCount = userClapCount;
    }

    /**
     * Returns corporateName despite the accessor's spelling; the setter below writes the same
     * field.
     */
    public String getCorpoprateName() {
        return corporateName;
    }

    public void setCorpoprateName(String corpoprateName) {
        this.corporateName = corpoprateName;
    }

    public ChallengesMetadata getMetadata() {
        return metadata;
    }

    public void setMetadata(ChallengesMetadata metadata) {
        this.metadata = metadata;
    }

    public ChallengesTipsData getTipsData() {
        return tipsData;
    }

    public void setTipsData(ChallengesTipsData tipsData) {
        this.tipsData = tipsData;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getClapCount() {
        return clapCount;
    }

    public void setClapCount(String clapCount) {
        this.clapCount = clapCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Reads the same field as isClapByMe at the end of the class.
     */
    public boolean getClapByMe() {
        return clapByMe;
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

    public String getImageShape() {
        return imageShape;
    }

    public void setImageShape(String imageShape) {
        this.imageShape = imageShape;
    }

    public ChallengesCardDetail getClaimDetails() {
        return claimDetails;
    }

    public void setClaimDetails(ChallengesCardDetail claimDetails) {
        this.claimDetails = claimDetails;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRankImage() {
        return rankImage;
    }

    public void setRankImage(String rankImage) {
        this.rankImage = rankImage;
    }

    public boolean isClapByMe() {
        return clapByMe;
    }
}
