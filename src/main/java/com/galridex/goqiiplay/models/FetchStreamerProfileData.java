/*
 * Holds one streamer profile and carries it across a Parcel, together with whatever
 * AbstractFoodStoreCardModel writes. The Parcel constructor and writeToParcel must stay in step:
 * each first hands the Parcel to the superclass, then reads or writes the same fourteen strings,
 * one int and one byte in the same order. CREATOR uses that constructor to rebuild objects.
 * selected and expanded are left out of the Parcel, so a copy made that way always starts with
 * both false.
 */
package com.galridex.goqiiplay.models;

import android.os.Parcel;

import com.galridex.models.healthstore.AbstractFoodStoreCardModel;

/**
 * A streamer (coach) profile card: name, image, counts and whether the user follows the
 * streamer. selected and expanded are list state kept by the adapters, not sent by the server.
 */
public class FetchStreamerProfileData extends AbstractFoodStoreCardModel {

    private String profileId;
    private String prefix;
    private String firstName;
    private String lastName;
    private String streamerName;
    private String streamerImage;
    private String description;
    private String shortDescription;
    private String categoryName;
    private String experience;
    private String rating;
    private String views;
    private String likes;
    /**
     * followers is a string and followersCount an int; both are stored and parceled separately,
     * and neither is derived from the other here.
     */
    private String followers;
    private int followersCount;
    private boolean subscribeStatus;
    /**
     * Neither flag is written to the Parcel, so a parceled copy loses both.
     */
    private boolean selected;
    private boolean expanded;

    /**
     * Leaves every field null, 0 or false until the setters fill it.
     */
    public FetchStreamerProfileData() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a new field must go in at the
     * same place in both, or every later value lands in the wrong field.
     */
    public FetchStreamerProfileData(Parcel in) {
        // The superclass reads its own fields first, matching super.writeToParcel.
        super(in);
        profileId = in.readString();
        prefix = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        streamerName = in.readString();
        streamerImage = in.readString();
        description = in.readString();
        shortDescription = in.readString();
        categoryName = in.readString();
        experience = in.readString();
        rating = in.readString();
        views = in.readString();
        likes = in.readString();
        followers = in.readString();
        followersCount = in.readInt();
        // Turns the byte back into a boolean: any non-zero byte is true.
        subscribeStatus = in.readByte() != 0;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getStreamerName() {
        return streamerName;
    }

    public void setStreamerName(String streamerName) {
        this.streamerName = streamerName;
    }

    public String getStreamerImage() {
        return streamerImage;
    }

    public void setStreamerImage(String streamerImage) {
        this.streamerImage = streamerImage;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getFollowers() {
        return followers;
    }

    public void setFollowers(String followers) {
        this.followers = followers;
    }

    public int getFollowersCount() {
        return followersCount;
    }

    public void setFollowersCount(int followersCount) {
        this.followersCount = followersCount;
    }

    public boolean isSubscribeStatus() {
        return subscribeStatus;
    }

    public void setSubscribeStatus(boolean subscribeStatus) {
        this.subscribeStatus = subscribeStatus;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields go first, so the constructor can pass the same Parcel to super(in)
        // before reading these.
        super.writeToParcel(dest, flags);
        dest.writeString(profileId);
        dest.writeString(prefix);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(streamerName);
        dest.writeString(streamerImage);
        dest.writeString(description);
        dest.writeString(shortDescription);
        dest.writeString(categoryName);
        dest.writeString(experience);
        dest.writeString(rating);
        dest.writeString(views);
        dest.writeString(likes);
        dest.writeString(followers);
        dest.writeInt(followersCount);
        // The boolean is stored as one byte, 1 or 0, since the constructor reads it back with
        // readByte.
        dest.writeByte((byte) (subscribeStatus ? 1 : 0));
    }

    /**
     * Rebuilds objects through the Parcel constructor; Android looks up this static field by the
     * name CREATOR when reading a Parcelable.
     */
    public static final Creator<FetchStreamerProfileData> CREATOR = new Creator<FetchStreamerProfileData>() {
        @Override
        public FetchStreamerProfileData createFromParcel(Parcel source) {
            return new FetchStreamerProfileData(source);
        }

        @Override
        public FetchStreamerProfileData[] newArray(int size) {
            // Only allocates the array; its slots stay null.
            return new FetchStreamerProfileData[size];
        }
    };
}
