/*
 * Models a video or stream card with text, counters, timing values, flags and a nested streamer
 * profile, on top of AbstractFoodStoreCardModel. An instance is filled either through the
 * no-argument constructor and the setters, or from a Parcel through CREATOR and the parcel
 * constructor. The parcel constructor must read, type for type, exactly what writeToParcel writes:
 * the superclass part, twenty-four scalar fields, the nested streamer, then the subscription flag.
 * equals identifies two models by videoId alone, so list lookups treat entries with the same
 * videoId as the same video.
 */
package com.galridex.goqiiplay.models;

import android.os.Parcel;

import com.galridex.models.healthstore.AbstractFoodStoreCardModel;

public class FirebaseVideoDataModel extends AbstractFoodStoreCardModel {

    private String category, description, streamUrl, thumbnail, title, videoStreamType, status, streamerName, videoStreamId, streamerImageUrl,
            displayDate, screenImage, smartCardImage;
    /**
     * videoId and vedioId are separate fields, each parcelled in its own slot. Only videoId takes
     * part in equals.
     */
    private int videoId, comment_count, like_count, view_count, live_view_count, profileId, vedioId;
    private long scheduledTime, duration, eventId;
    /**
     * Both flags travel through the parcel as a single byte each rather than as booleans.
     */
    private boolean doesReminderExist, isSubsCribed;
    /**
     * Nested Parcelable written with writeParcelable and restored with readParcelable, so it takes
     * its own slot in the parcel stream.
     */
    private FetchStreamerProfileData streamer;


    /**
     * Rebuilds instances by delegating to the Parcel constructor, and sizes typed arrays for the
     * framework.
     */
    public static final Creator<FirebaseVideoDataModel> CREATOR = new Creator<FirebaseVideoDataModel>() {
        @Override
        public FirebaseVideoDataModel createFromParcel(Parcel source) {
            return new FirebaseVideoDataModel(source);
        }

        @Override
        public FirebaseVideoDataModel[] newArray(int size) {
            return new FirebaseVideoDataModel[size];
        }
    };

    /**
     * Reads the superclass part first, then every field with the same type and in the same
     * position as writeToParcel writes it. Reading an int where a long was written, for example,
     * would misalign every later value.
     */
    public FirebaseVideoDataModel(Parcel in) {
        super(in);
        category = in.readString();
        description = in.readString();
        scheduledTime = in.readLong();
        streamUrl = in.readString();
        thumbnail = in.readString();
        title = in.readString();
        videoId = in.readInt();
        videoStreamType = in.readString();
        status = in.readString();
        comment_count = in.readInt();
        like_count = in.readInt();
        view_count = in.readInt();
        streamerName = in.readString();
        // Any non-zero byte reads as true. Since writeToParcel writes only 1 or 0, a flag set to
        // true comes back true.
        doesReminderExist = in.readByte() != 0;
        eventId = in.readLong();
        duration = in.readLong();
        live_view_count = in.readInt();
        videoStreamId = in.readString();
        streamerImageUrl = in.readString();
        displayDate = in.readString();
        profileId = in.readInt();
        vedioId = in.readInt();
        screenImage = in.readString();
        smartCardImage = in.readString();
        // Passing FetchStreamerProfileData's class loader lets the nested object's CREATOR be
        // found when it is read back.
        streamer = in.readParcelable(FetchStreamerProfileData.class.getClassLoader());
        // Read last because writeToParcel writes it after the streamer.
        isSubsCribed = in.readByte() != 0;
    }

    /**
     * Leaves every field at its Java default (null strings, zero numbers, false flags, no
     * streamer) for callers that populate the model through setters.
     */
    public FirebaseVideoDataModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass part goes first so that super(in) in the Parcel constructor consumes it
        // before this class's fields.
        super.writeToParcel(dest, flags);
        dest.writeString(category);
        dest.writeString(description);
        dest.writeLong(scheduledTime);
        dest.writeString(streamUrl);
        dest.writeString(thumbnail);
        dest.writeString(title);
        dest.writeInt(videoId);
        dest.writeString(videoStreamType);
        dest.writeString(status);
        dest.writeInt(comment_count);
        dest.writeInt(like_count);
        dest.writeInt(view_count);
        dest.writeString(streamerName);
        // Encodes the flag as byte 1 for true and 0 for false, matching the non-zero test on the
        // read side.
        dest.writeByte((byte) (doesReminderExist ? 1 : 0));
        dest.writeLong(eventId);
        dest.writeLong(duration);
        dest.writeInt(live_view_count);
        dest.writeString(videoStreamId);
        dest.writeString(streamerImageUrl);
        dest.writeString(displayDate);
        dest.writeInt(profileId);
        dest.writeInt(vedioId);
        dest.writeString(screenImage);
        dest.writeString(smartCardImage);
        // Forwards the same flags to the nested streamer's own parcel writing.
        dest.writeParcelable(streamer, flags);
        dest.writeByte((byte) (isSubsCribed ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getScheduledTime() {
        return scheduledTime;
    }

    public void setScheduledTime(long scheduledTime) {
        this.scheduledTime = scheduledTime;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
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

    public String getVideoStreamType() {
        return videoStreamType;
    }

    public void setVideoStreamType(String videoStreamType) {
        this.videoStreamType = videoStreamType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public int getView_count() {
        return view_count;
    }

    public void setView_count(int view_count) {
        this.view_count = view_count;
    }

    public String getStreamerName() {
        return streamerName;
    }

    public void setStreamerName(String streamerName) {
        this.streamerName = streamerName;
    }

    public boolean isDoesReminderExist() {
        return doesReminderExist;
    }

    public void setDoesReminderExist(boolean doesReminderExist) {
        this.doesReminderExist = doesReminderExist;
    }

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getLive_view_count() {
        return live_view_count;
    }

    public void setLive_view_count(int live_view_count) {
        this.live_view_count = live_view_count;
    }

    public String getVideoStreamId() {
        return videoStreamId;
    }

    public void setVideoStreamId(String videoStreamId) {
        this.videoStreamId = videoStreamId;
    }

    public String getStreamerImageUrl() {
        return streamerImageUrl;
    }

    public void setStreamerImageUrl(String streamerImageUrl) {
        this.streamerImageUrl = streamerImageUrl;
    }

    public String getDisplayDate() {
        return displayDate;
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    public int getProfileId() {
        return profileId;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    /**
     * Returns vedioId, which is held apart from videoId and ignored by equals.
     */
    public int getVedioId() {
        return vedioId;
    }

    public void setVedioId(int vedioId) {
        this.vedioId = vedioId;
    }

    public String getScreenImage() {
        return screenImage;
    }

    public void setScreenImage(String screenImage) {
        this.screenImage = screenImage;
    }

    public String getSmartCardImage() {
        return smartCardImage;
    }

    public void setSmartCardImage(String smartCardImage) {
        this.smartCardImage = smartCardImage;
    }

    public FetchStreamerProfileData getStreamer() {
        return streamer;
    }

    public void setStreamer(FetchStreamerProfileData streamer) {
        this.streamer = streamer;
    }

    public boolean isSubsCribed() {
        return isSubsCribed;
    }

    public void setSubsCribed(boolean subsCribed) {
        isSubsCribed = subsCribed;
    }

    /**
     * Compares only videoId and disregards every other field. For example, two models that both
     * have videoId 42 but different titles or counts are equal. Methods such as contains or
     * indexOf on a list of these models therefore match on videoId alone.
     */
    @Override
    public boolean equals(Object v) {
        return this.videoId == ((FirebaseVideoDataModel) v).videoId;
    }
}
