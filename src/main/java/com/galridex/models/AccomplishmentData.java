/*
 * Holds one accomplishment feed post on top of the shared FeedPostData fields. Each field here is
 * a private value reached through a plain getter and setter pair, with no checks and no derived
 * values. Most values are kept as text, one is a raw JSON tree, and all start as null.
 */
package com.galridex.models;

/**
 * An accomplishment post as the server returns it: who it is from (id, name, picture), its name,
 * picture or video, the blog or screen it leads to, its privacy, and the likes and comments on it.
 */
public class AccomplishmentData extends FeedPostData {

    /**
     * Id of this post; activityId is held apart from it, and both are plain text.
     */
    private String id;
    private String activityId;
    private String startTime;
    private String name;
    private String activityName;
    private String image;
    private String urlImage;
    private String videoList;
    private String feedImages;
    /**
     * Duration, intensity, caloriesBurnt and minsToRead are stored as String rather than as
     * numbers, so any arithmetic or comparison on them needs a parse first, which fails on null or
     * non-numeric text.
     */
    private String duration;
    private String intensity;
    private String caloriesBurnt;
    private String minsToRead;
    /**
     * BlogRead and bookmarkedByMe are held as String, not boolean, so a check on them compares
     * text; null means the value was never set.
     */
    private String blogRead;
    private String bookmarkedByMe;
    private String profileType;
    private String navigationType;
    /**
     * FSN, FSSN and FUA are plain text fields, read and written only through their same-named
     * getters and setters.
     */
    private String FSN;
    private String FSSN;
    private String FUA;
    /**
     * FAI is the one field kept as a Gson JsonElement, so it can hold an object, an array, a
     * primitive or JsonNull, and a reader must check which kind it is before converting it.
     */
    private com.google.gson.JsonElement FAI;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    public String getVideoList() {
        return videoList;
    }

    public void setVideoList(String videoList) {
        this.videoList = videoList;
    }

    public String getFeedImages() {
        return feedImages;
    }

    public void setFeedImages(String feedImages) {
        this.feedImages = feedImages;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getIntensity() {
        return intensity;
    }

    public void setIntensity(String intensity) {
        this.intensity = intensity;
    }

    public String getCaloriesBurnt() {
        return caloriesBurnt;
    }

    public void setCaloriesBurnt(String caloriesBurnt) {
        this.caloriesBurnt = caloriesBurnt;
    }

    public String getMinsToRead() {
        return minsToRead;
    }

    public void setMinsToRead(String minsToRead) {
        this.minsToRead = minsToRead;
    }

    public String getBlogRead() {
        return blogRead;
    }

    public void setBlogRead(String blogRead) {
        this.blogRead = blogRead;
    }

    public String getBookmarkedByMe() {
        return bookmarkedByMe;
    }

    public void setBookmarkedByMe(String bookmarkedByMe) {
        this.bookmarkedByMe = bookmarkedByMe;
    }

    public String getProfileType() {
        return profileType;
    }

    public void setProfileType(String profileType) {
        this.profileType = profileType;
    }

    public String getNavigationType() {
        return navigationType;
    }

    public void setNavigationType(String navigationType) {
        this.navigationType = navigationType;
    }

    public String getFSN() {
        return FSN;
    }

    public void setFSN(String FSN) {
        this.FSN = FSN;
    }

    public String getFSSN() {
        return FSSN;
    }

    public void setFSSN(String FSSN) {
        this.FSSN = FSSN;
    }

    public String getFUA() {
        return FUA;
    }

    public void setFUA(String FUA) {
        this.FUA = FUA;
    }

    /**
     * Returns the stored tree itself, so changes made through this reference show up in the post.
     */
    public com.google.gson.JsonElement getFAI() {
        return FAI;
    }

    public void setFAI(com.google.gson.JsonElement FAI) {
        this.FAI = FAI;
    }

}
