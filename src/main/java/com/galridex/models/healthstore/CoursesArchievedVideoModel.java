/*
 * Holds the data for one video card: text and image fields, raw counts alongside their ready-made
 * display strings, playback values and on/off flags. Gson can fill it from JSON, and it can be
 * passed around through Java serialization. Every method only reads or writes its own field. No
 * method derives one field from another, so whoever fills the model must keep related fields in
 * step.
 */
package com.galridex.models.healthstore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding, removing or
 * retyping a field changes it, and instances serialized before the change will no longer
 * deserialize.
 */
public class CoursesArchievedVideoModel extends AbstractFoodStoreCardModel implements Serializable {

    private String displayDate;
    private String category;
    private String description;
    private int lastWatchedTime;
    /**
     * These are primitive booleans, so each starts false. A boolean key missing from the JSON
     * leaves it false. The getters for isEnrolled and isVideoViewed reuse the field name as the
     * method name.
     */
    private boolean isVideoViewed,isSubsCribed,quizEnable,isEnrolled,showSuggestions,videostarrating,videoearlyexitrating;
    private String pointsEarned_display;
    private String doesReminderExist;
    private String streamUrl;
    /**
     * This flag is a String, not a boolean, and starts as an empty string rather than null.
     * Nothing in this class parses it, so callers decide how its text maps to on or off.
     */
    private String isMenuOptionEnabled = "";
    /**
     * Maps the JSON key "isBookmarked" onto this capitalised field. The field is public, so it can
     * be changed directly as well as through setIsBookmarked.
     */
    @com.google.gson.annotations.SerializedName("isBookmarked")
    public String IsBookmarked = "";
    /**
     * Starts true, so downloading stays allowed unless the JSON sends false or
     * setIsdownloadallow(false) is called.
     */
    private boolean isdownloadallow=true;
    private String duration;
    private String thumbnail;
    private String title;
    private String status;
    private int scheduledTime;
    private String streamerImageUrl;
    private String streamerName;
    /**
     * Each raw count has a separate *_display String. Setting a count never updates its display
     * text, so both must be set together to stay consistent.
     */
    private int comment_count;
    private int like_count;
    private int view_count;
    private int live_view_count;
    private int profileId;
    private int videoId;
    /**
     * skipDuration is an int, while duration and duration_display are Strings. None of the three
     * is computed from the others.
     */
    private int skipDuration;
    private String duration_display;
    private String comment_count_display;
    private String like_count_display;
    private String live_view_count_display;
    private String view_count_display;
    /**
     * Starts as an empty string, so a response without a download URL gives "" instead of null.
     */
    private String downloadurl="";
    @Expose
    @SerializedName("onTapLeft")
    public OnTap onTapLeft;
    private String shareArena="";
    /**
     * Both start at zero, which is also the value left when the JSON omits them. A caller scaling
     * an image by them therefore gets zero until they are set.
     */
    private float heightAspectRatio=0f;
    private int imageWidth=0;
    private String shareOutside="";
    /**
     * Starts false, so this flag is off unless the JSON or setEnableHR turns it on.
     */
    private boolean enableHR=false;

    public boolean isEnableHR() {
        return enableHR;
    }

    public void setEnableHR(boolean enableHR) {
        this.enableHR = enableHR;
    }

    public boolean isQuizEnable() {
        return quizEnable;
    }

    public void setQuizEnable(boolean quizEnable) {
        this.quizEnable = quizEnable;
    }
    public boolean isEnrolled() {
        return isEnrolled;
    }

    public void setEnrolled(boolean enrolled) {
        this.isEnrolled = enrolled;
    }
    public String getPointsEarned_display() {
        return pointsEarned_display;
    }

    public void setPointsEarned_display(String pointsEarned_display) {
        this.pointsEarned_display = pointsEarned_display;
    }


    public boolean isVideoViewed() {
        return isVideoViewed;
    }

    public void setVideoViewed(boolean videoViewed) {
        isVideoViewed = videoViewed;
    }
    public int getLastWatchedTime() {
        return lastWatchedTime;
    }

    public void setLastWatchedTime(int lastWatchedTime) {
        this.lastWatchedTime = lastWatchedTime;
    }
    public boolean isVideoearlyexitrating() {
        return videoearlyexitrating;
    }

    public void setVideoearlyexitrating(boolean videoearlyexitrating) {
        this.videoearlyexitrating = videoearlyexitrating;
    }
    public boolean isVideostarrating() {
        return videostarrating;
    }

    public void setVideostarrating(boolean videostarrating) {
        this.videostarrating = videostarrating;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDisplayDate() {
        return displayDate;
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    public String getDoesReminderExist() {
        return doesReminderExist;
    }

    public void setDoesReminderExist(String doesReminderExist) {
        this.doesReminderExist = doesReminderExist;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getSkipDuration() {
        return skipDuration;
    }

    public void setSkipDuration(int skipDuration) {
        this.skipDuration = skipDuration;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public int getLive_view_count() {
        return live_view_count;
    }

    public void setLive_view_count(int live_view_count) {
        this.live_view_count = live_view_count;
    }

    public int getProfileId() {
        return profileId;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    public int getScheduledTime() {
        return scheduledTime;
    }

    public void setScheduledTime(int scheduledTime) {
        this.scheduledTime = scheduledTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isSubsCribed() {
        return isSubsCribed;
    }

    public void setSubsCribed(boolean subsCribed) {
        isSubsCribed = subsCribed;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public String getStreamerImageUrl() {
        return streamerImageUrl;
    }

    public void setStreamerImageUrl(String streamerImageUrl) {
        this.streamerImageUrl = streamerImageUrl;
    }

    public String getStreamerName() {
        return streamerName;
    }

    public void setStreamerName(String streamerName) {
        this.streamerName = streamerName;
    }

    public boolean isShowSuggestions() {
        return showSuggestions;
    }

    public void setShowSuggestions(boolean showSuggestions) {
        this.showSuggestions = showSuggestions;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public int getView_count() {
        return view_count;
    }

    public void setView_count(int view_count) {
        this.view_count = view_count;
    }

    public String getComment_count_display() {
        return comment_count_display;
    }

    public void setComment_count_display(String comment_count_display) {
        this.comment_count_display = comment_count_display;
    }

    public String getLike_count_display() {
        return like_count_display;
    }

    public void setLike_count_display(String like_count_display) {
        this.like_count_display = like_count_display;
    }

    public String getLive_view_count_display() {
        return live_view_count_display;
    }

    public void setLive_view_count_display(String live_view_count_display) {
        this.live_view_count_display = live_view_count_display;
    }

    public String getView_count_display() {
        return view_count_display;
    }

    public void setView_count_display(String view_count_display) {
        this.view_count_display = view_count_display;
    }

    public String getDuration_display() {
        return duration_display;
    }

    public void setDuration_display(String duration_display) {
        this.duration_display = duration_display;
    }

    public OnTap getOnTapLeft() {
        return onTapLeft;
    }

    public void setOnTapLeft(OnTap onTapLeft) {
        this.onTapLeft = onTapLeft;
    }

    public String getIsMenuOptionEnabled() {
        return isMenuOptionEnabled;
    }

    public void setIsMenuOptionEnabled(String isMenuOptionEnabled) {
        this.isMenuOptionEnabled = isMenuOptionEnabled;
    }

    public String getIsBookmarked() {
        return IsBookmarked;
    }

    public void setIsBookmarked(String isBookmarked) {
        this.IsBookmarked = isBookmarked;
    }

    public boolean isIsdownloadallow() {
        return isdownloadallow;
    }

    public void setIsdownloadallow(boolean isdownloadallow) {
        this.isdownloadallow = isdownloadallow;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public String getShareArena() {
        return shareArena;
    }

    public void setShareArena(String shareArena) {
        this.shareArena = shareArena;
    }


    public float getHeightAspectRatio() {
        return heightAspectRatio;
    }

    public void setHeightAspectRatio(float heightAspectRatio) {
        this.heightAspectRatio = heightAspectRatio;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }


    @Override
    public int describeContents() {
        return 0;
    }

}
