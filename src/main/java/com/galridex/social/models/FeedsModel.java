/*
 * Holds one social feed entry as a large set of mostly String fields, each with a plain getter and
 * setter. The fields cover the poster and friend, likes and comments, logged activities, meals,
 * sleep, body measurements, vitals such as blood pressure, heart rate, SpO2, ECG and glucose,
 * articles, videos and navigation targets. Entries can nest, because activities and vitalFeeds are
 * lists of this same type. Gson can map the JSON key "description" onto actDescription. For
 * Android Parcel transport, the Parcel constructor and writeToParcel move the parent's state first
 * and then these fields in one shared sequence, and CREATOR rebuilds instances, including nested
 * list entries.
 */
package com.galridex.social.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galridex.models.healthstore.AbstractFoodStoreCardModel;
import com.galridex.models.healthstore.Card;

import java.util.ArrayList;
import java.util.Date;

/**
 * Overrides the parent's child id accessors, getType, writeToParcel and describeContents. Every
 * other member stores or returns a field unchanged. No method here validates, converts or parses a
 * value, so readings such as weight, bmi, calorie or distance stay exactly the strings they were
 * set with, and a caller must parse them.
 */
public class FeedsModel extends AbstractFoodStoreCardModel {

    private String userImage;
    private String feedImage;
    private String feedActivity;
    private String friendId;
    private String friendName;
    private String friendShipStatus;
    private String feedId;
    private String feedLike;
    /**
     * Starts as "N" on an instance made with the no-arg constructor. The Parcel constructor
     * replaces it with whatever string the sender held, which is null if the sender set it to
     * null.
     */
    private String isLikedByMe = "N";
    private String feedComment;
    private String feedDate;
    private String activityId;
    /**
     * activityType, Name, source, logFrom and the heart, GPS, analysis, distance and steps strings
     * start as "" rather than null on a no-arg instance. Reading one of them before any setter is
     * called therefore gives an empty string, not a null.
     */
    private String activityType = "";
    private String Name = "";
    private String source = "";
    private String logFrom = "";
    /**
     * Backs the overridden getChildId and setChildId. It is parceled with writeLong/readLong, so
     * the full 64-bit value survives the round trip, and it is 0 until set.
     */
    private long childID = 0;
    private String mealType;
    private String heartData = "";
    private String gpsData = "";
    private String analysisData = "";
    private String distance = "";
    private String steps = "";
    /**
     * temperature and durationSec are floats and travel as writeFloat/readFloat at separate points
     * in the sequence. Both read as 0.0f until set.
     */
    private float temperature;
    private float durationSec = 0;
    private String intensity;
    private String l_activityId;
    private String startTime;
    private String endTime;
    private String duration;
    private String amount;
    private String unit;
    private String sleptTime;
    private String awakeTime;
    private String weight;
    private String weightUnit;
    private String waist;
    private String waistUnit;
    private String hip;
    private String hipUnit;
    private String targetTotal;
    private String feedType;
    private String serverCreatedTime;
    private String privacy;
    private String tableName;
    private String privacyUpdateColumn;
    private String commentByMe;
    private String donationText;
    @Expose
    @SerializedName("description")
    private String actDescription = "";

    /**
     * hrv and stress are declared further down, and Java allows accessors to come before their
     * fields. Both are ints and are the first two values written after the parent's state.
     */
    public int getHrv() {
        return hrv;
    }

    public void setHrv(int hrv) {
        this.hrv = hrv;
    }

    public int getStress() {
        return stress;
    }

    public void setStress(int stress) {
        this.stress = stress;
    }

    /**
     * date and fastingId are the only fields that writeToParcel does not write. An instance
     * rebuilt from a Parcel therefore has both set to null, whatever the sender held.
     */
    private Date date;
    private String updatedTime;
    private String imageWidth;
    private String heightAspectRatio;
    private String calorie;
    private String isSocialLog;
    private boolean isShowAsSocialFeed;
    private String profileType;
    private String causeId;
    private String screenNumber;
    private String subScreenNumber;
    private String additionalId;
    private String navigationType;
    private String jsonData;
    private String subType;
    private String genericData;
    /**
     * viewType is a caller-set int that is stored and parceled as given. It is independent of
     * getType, which never reads it.
     */
    private int viewType;
    private String urlAndroid;
    private int minsToRead;
    private int blogRead;
    private String bookmarkedByMe;
    private String localImage;
    /**
     * genericCardData is a nested Card moved with writeParcelable/readParcelable, so Card has to
     * implement Parcelable. A null value is written as a null marker and comes back as null.
     */
    private Card genericCardData;
    private String shareLink;
    private String bmi;
    private String skeletalmuscle;
    private String moisture;
    private String bone;
    private String bmr;
    private String protien;
    private String resistance;
    private String bonemuscle;
    private String visceralfat;
    private String bonefat;
    private String ventricularRate;
    private String ecgStatus;
    private String thumbnailImage;
    private String healthAnalysis;
    private String bloodGlucoseLevel;
    /**
     * activities and vitalFeeds hold further FeedsModel entries. Each child is parceled with its
     * own complete field sequence, including its own two lists, so every nesting level adds a full
     * record per child to the Parcel.
     */
    private ArrayList<FeedsModel> activities;
    private ArrayList<FeedsModel> vitalFeeds;
    private int systolic;
    private int diastolic;
    private int heartRate;
    /**
     * isEmptyFeed starts false. Like the other booleans, it travels as a single byte.
     */
    private boolean isEmptyFeed = false;
    /**
     * feedVersionUpdate is written with writeParcelable and read back using the class loader of
     * feedsVersionUpdateModel. A null value stays null across the round trip.
     */
    private feedsVersionUpdateModel feedVersionUpdate;
    private String requestList;
    private String feedImages;
    private String id;
    private String spo2Status;
    private int spo2Value;
    private String pointData;
    /**
     * moveToVideo starts false. It is parceled as one byte, directly before isShowDescription.
     */
    private boolean moveToVideo = false;
    private String avgpace;
    private String videoList;
    private String videoLocalPath;
    private int hrv;
    private int stress;
    private int fastingHours;
    private String profileBadge;
    private String tagDescription;

    public String getFastingId() {
        return fastingId;
    }

    public void setFastingId(String fastingId) {
        this.fastingId = fastingId;
    }

    private String fastingId;

    /**
     * activitySetting is parceled between jsonData and subType, not next to any related field, so
     * its position has to be kept in step in both methods.
     */
    public String getActivitySetting() {
        return activitySetting;
    }

    public void setActivitySetting(String activitySetting) {
        this.activitySetting = activitySetting;
    }

    private String activitySetting;

    /**
     * Reads isShowDescription, which is declared further down. That field has no initializer, so
     * it starts false and is parceled as one byte right after moveToVideo.
     */
    public boolean isShowDescription() {
        return isShowDescription;
    }

    public String getVideoList() {
        return videoList;
    }

    public void setVideoList(String videoList) {
        this.videoList = videoList;
    }

    public String getSpo2Status() {
        return spo2Status;
    }

    public String getPointData() {
        return pointData;
    }

    public void setPointData(String pointData) {
        this.pointData = pointData;
    }

    public boolean isMoveToVideo() {
        return moveToVideo;
    }

    public void setMoveToVideo(boolean moveToVideo) {
        this.moveToVideo = moveToVideo;
    }

    public void setSpo2Status(String spo2Status) {
        this.spo2Status = spo2Status;
    }

    public int getSpo2Value() {
        return spo2Value;
    }

    public void setSpo2Value(int spo2Value) {
        this.spo2Value = spo2Value;
    }

    private boolean isShowDescription;

    public void setShowDescription(boolean showDescription) {
        isShowDescription = showDescription;
    }


    public String getAvgpace() {
        return avgpace;
    }

    public void setAvgpace(String avgpace) {
        this.avgpace = avgpace;
    }

    public String getActDescription() {
        return actDescription;
    }

    public void setActDescription(String actDescription) {
        this.actDescription = actDescription;
    }

    public String getTagDescription() {
        return tagDescription;
    }

    public void setTagDescription(String tagDescription) {
        this.tagDescription = tagDescription;
    }

    public int getFastingHours() {
        return fastingHours;
    }

    public void setFastingHours(int fastingHours) {
        this.fastingHours = fastingHours;
    }

    public String getRequestList() {
        return requestList;
    }

    public void setRequestList(String requestList) {
        this.requestList = requestList;
    }

    public String getVideoLocalPath() {
        return videoLocalPath;
    }

    public void setVideoLocalPath(String videoLocalPath) {
        this.videoLocalPath = videoLocalPath;
    }


    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public String getHealthAnalysis() {
        return healthAnalysis;
    }

    public void setHealthAnalysis(String healthAnalysis) {
        this.healthAnalysis = healthAnalysis;
    }

    public String getGenericData() {
        return genericData;
    }

    public void setGenericData(String genericData) {
        this.genericData = genericData;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getFriendShipStatus() {
        return friendShipStatus;
    }

    public void setFriendShipStatus(String friendShipStatus) {
        this.friendShipStatus = friendShipStatus;
    }

    public int getMinsToRead() {
        return minsToRead;
    }

    public void setMinsToRead(int minsToRead) {
        this.minsToRead = minsToRead;
    }

    public int getBlogRead() {
        return blogRead;
    }

    public void setBlogRead(int blogRead) {
        this.blogRead = blogRead;
    }

    public String getBookmarkedByMe() {
        return bookmarkedByMe;
    }

    public void setBookmarkedByMe(String bookmarkedByMe) {
        this.bookmarkedByMe = bookmarkedByMe;
    }

    public String getWaist() {
        return waist;
    }

    public void setWaist(String waist) {
        this.waist = waist;
    }

    public String getWaistUnit() {
        return waistUnit;
    }

    public void setWaistUnit(String waistUnit) {
        this.waistUnit = waistUnit;
    }

    public String getHip() {
        return hip;
    }

    public void setHip(String hip) {
        this.hip = hip;
    }

    public String getProfileBadge() {
        return profileBadge;
    }

    public void setProfileBadge(String profileBadge) {
        this.profileBadge = profileBadge;
    }

    public String getHipUnit() {
        return hipUnit;
    }

    public void setHipUnit(String hipUnit) {
        this.hipUnit = hipUnit;
    }

    public String getTargetTotal() {
        return targetTotal;
    }

    public void setTargetTotal(String targetTotal) {
        this.targetTotal = targetTotal;
    }

    public String getFeedType() {
        return feedType;
    }

    public void setFeedType(String feedType) {
        this.feedType = feedType;
    }

    public String getLocalImage() {
        return localImage;
    }

    public void setLocalImage(String localImage) {
        this.localImage = localImage;
    }

    public String getIsSocialLog() {
        return isSocialLog;
    }

    public void setIsSocialLog(String isSocialLog) {
        this.isSocialLog = isSocialLog;
    }


    public boolean isShowAsSocialFeed() {
        return isShowAsSocialFeed;
    }

    public void setShowAsSocialFeed(boolean showAsSocialFeed) {
        isShowAsSocialFeed = showAsSocialFeed;
    }

    public String getServerCreatedTime() {
        return serverCreatedTime;
    }

    public void setServerCreatedTime(String serverCreatedTime) {
        this.serverCreatedTime = serverCreatedTime;
    }

    public String getProfileType() {
        return profileType;
    }

    public void setProfileType(String profileType) {
        this.profileType = profileType;
    }

    public String getCauseId() {
        return causeId;
    }

    public void setCauseId(String causeId) {
        this.causeId = causeId;
    }

    public String getCommentByMe() {
        return commentByMe;
    }

    public void setCommentByMe(String commentByMe) {
        this.commentByMe = commentByMe;
    }

    public String getDonationText() {
        return donationText;
    }

    public void setDonationText(String donationText) {
        this.donationText = donationText;
    }

    public String getPrivacyUpdateColumn() {
        return privacyUpdateColumn;
    }

    public void setPrivacyUpdateColumn(String privacyUpdateColumn) {
        this.privacyUpdateColumn = privacyUpdateColumn;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public String getCalorie() {
        return calorie;
    }

    public void setCalorie(String calorie) {
        this.calorie = calorie;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public String getFeedImage() {
        return feedImage;
    }

    public void setFeedImage(String feedImage) {
        this.feedImage = feedImage;
    }

    public String getFeedActivity() {
        return feedActivity;
    }

    public void setFeedActivity(String feedActivity) {
        this.feedActivity = feedActivity;
    }

    public String getFeedLike() {
        return feedLike;
    }

    public void setFeedLike(String feedLike) {
        this.feedLike = feedLike;
    }

    public String getFeedComment() {
        return feedComment;
    }

    public void setFeedComment(String feedComment) {
        this.feedComment = feedComment;
    }

    public String getFeedDate() {
        return feedDate;
    }

    public void setFeedDate(String feedDate) {
        this.feedDate = feedDate;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    /**
     * Returns the field isLikedByMe. On a no-arg instance this is "N" until setLikedByMe replaces
     * it.
     */
    public String getLikedByMe() {
        return isLikedByMe;
    }

    public void setLikedByMe(String likedByMe) {
        isLikedByMe = likedByMe;
    }

    public String getL_activityId() {
        return l_activityId;
    }

    public void setL_activityId(String l_activityId) {
        this.l_activityId = l_activityId;
    }

    /**
     * Backed by the capitalised field Name, which starts as "". This getter therefore returns an
     * empty string rather than null until setName is called.
     */
    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getIntensity() {
        return intensity;
    }

    public void setIntensity(String intensity) {
        this.intensity = intensity;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getMealType() {
        return mealType;
    }

    public void setMealType(String mealType) {
        this.mealType = mealType;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getSleptTime() {
        return sleptTime;
    }

    public void setSleptTime(String sleptTime) {
        this.sleptTime = sleptTime;
    }

    public String getAwakeTime() {
        return awakeTime;
    }

    public void setAwakeTime(String awakeTime) {
        this.awakeTime = awakeTime;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(String weightUnit) {
        this.weightUnit = weightUnit;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    /**
     * Reports the childID field, which setChildId below overwrites and which is 0 on a new no-arg
     * instance.
     */
    @Override
    public long getChildId() {
        return childID;
    }

    @Override
    public void setChildId(long childID) {
        this.childID = childID;
    }

    /**
     * Returns the constant 3 and reads no field, so every instance of this class reports the same
     * value, whatever its viewType or feedType.
     */
    @Override
    public int getType() {
        return 3;
    }

    /**
     * Fills imageWidth, which both getWidth and getImageWidth return. The two getters therefore
     * always give the same value.
     */
    public void setImageWidth(String width) {
        this.imageWidth = width;
    }

    public String getWidth() {
        return imageWidth;
    }

    public String getImageWidth() {
        return imageWidth;
    }

    public String getHeightAspectRatio() {
        return heightAspectRatio;
    }

    public void setHeightAspectRatio(String heightAspectRatio) {
        this.heightAspectRatio = heightAspectRatio;
    }

    public String getScreenNumber() {
        return screenNumber;
    }

    public void setScreenNumber(String screenNumber) {
        this.screenNumber = screenNumber;
    }

    public String getSubScreenNumber() {
        return subScreenNumber;
    }

    public void setSubScreenNumber(String subScreenNumber) {
        this.subScreenNumber = subScreenNumber;
    }

    public String getAdditionalId() {
        return additionalId;
    }

    public void setAdditionalId(String additionalId) {
        this.additionalId = additionalId;
    }

    public String getUrlAndroid() {
        return urlAndroid;
    }

    public void setUrlAndroid(String urlAndroid) {
        this.urlAndroid = urlAndroid;
    }

    public String getNavigationType() {
        return navigationType;
    }

    public void setNavigationType(String navigationType) {
        this.navigationType = navigationType;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getLogFrom() {
        return logFrom;
    }

    public void setLogFrom(String logFrom) {
        this.logFrom = logFrom;
    }

    public String getHeartData() {
        return heartData;
    }

    public void setHeartData(String heartData) {
        this.heartData = heartData;
    }

    public String getGpsData() {
        return gpsData;
    }

    public void setGpsData(String gpsData) {
        this.gpsData = gpsData;
    }

    public String getAnalysisData() {
        return analysisData;
    }

    public void setAnalysisData(String analysisData) {
        this.analysisData = analysisData;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getSteps() {
        return steps;
    }

    public void setSteps(String steps) {
        this.steps = steps;
    }

    public float getDurationSec() {
        return durationSec;
    }

    public void setDurationSec(float durationSec) {
        this.durationSec = durationSec;
    }

    public Card getGenericCardData() {
        return genericCardData;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getBmi() {
        return bmi;
    }

    public void setBmi(String bmi) {
        this.bmi = bmi;
    }

    public String getVisceralfat() {
        return visceralfat;
    }

    public void setVisceralfat(String visceralfat) {
        this.visceralfat = visceralfat;
    }

    public String getSkeletalmuscle() {
        return skeletalmuscle;
    }

    public void setSkeletalmuscle(String skeletalmuscle) {
        this.skeletalmuscle = skeletalmuscle;
    }

    public String getMoisture() {
        return moisture;
    }

    public void setMoisture(String moisture) {
        this.moisture = moisture;
    }

    public String getBone() {
        return bone;
    }

    public void setBone(String bone) {
        this.bone = bone;
    }

    public String getBmr() {
        return bmr;
    }

    public void setBmr(String bmr) {
        this.bmr = bmr;
    }

    public String getProtien() {
        return protien;
    }

    public void setProtien(String protien) {
        this.protien = protien;
    }

    public String getResistance() {
        return resistance;
    }

    public void setResistance(String resistance) {
        this.resistance = resistance;
    }

    public String getBonemuscle() {
        return bonemuscle;
    }

    public void setBonemuscle(String bonemuscle) {
        this.bonemuscle = bonemuscle;
    }

    public void setGenericCardData(Card genericCardData) {
        this.genericCardData = genericCardData;
    }

    /**
     * getBoneFat and setBoneFat use the field bonefat. That field is parceled right after bmi, not
     * next to bone or bonemuscle.
     */
    public String getBoneFat() {
        return bonefat;
    }

    public void setBoneFat(String boneFat) {
        this.bonefat = boneFat;
    }

    public String getVentricularRate() {
        return ventricularRate;
    }

    public void setVentricularRate(String ventricularRate) {
        this.ventricularRate = ventricularRate;
    }

    public String getEcgStatus() {
        return ecgStatus;
    }

    public void setEcgStatus(String ecgStatus) {
        this.ecgStatus = ecgStatus;
    }
    /**
     * getThumbnail and setThumbnail use the field thumbnailImage. That field is parceled between
     * ecgStatus and healthAnalysis.
     */
    public String getThumbnail() {
        return thumbnailImage;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnailImage = thumbnail;
    }

    /**
     * Returns the stored list itself, so changes made through it appear in this instance and in
     * its next parceling. The result is null if the list was never set or if the sender's list was
     * null.
     */
    public ArrayList<FeedsModel> getActivities() {
        return activities;
    }

    /**
     * Stores the caller's list reference directly, so later changes the caller makes to that list
     * are seen here.
     */
    public void setActivities(ArrayList<FeedsModel> activities) {
        this.activities = activities;
    }

    public int getSystolic() {
        return systolic;
    }

    public void setSystolic(int systolic) {
        this.systolic = systolic;
    }

    public int getDiastolic() {
        return diastolic;
    }

    public void setDiastolic(int diastolic) {
        this.diastolic = diastolic;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public String getBloodGlucoseLevel() {
        return bloodGlucoseLevel;
    }

    public void setBloodGlucoseLevel(String bloodGlucoseLevel) {
        this.bloodGlucoseLevel = bloodGlucoseLevel;
    }

    public ArrayList<FeedsModel> getVitalFeeds() {
        return vitalFeeds;
    }

    /**
     * Stores the given list reference without copying it, in the same way as setActivities.
     */
    public void setVitalFeeds(ArrayList<FeedsModel> vitalFeeds) {
        this.vitalFeeds = vitalFeeds;
    }

    public boolean isEmptyFeed() {
        return isEmptyFeed;
    }

    public void setEmptyFeed(boolean emptyFeed) {
        isEmptyFeed = emptyFeed;
    }

    public feedsVersionUpdateModel getFeedVersionUpdate() {
        return feedVersionUpdate;
    }

    public void setFeedVersionUpdate(feedsVersionUpdateModel feedVersionUpdate) {
        this.feedVersionUpdate = feedVersionUpdate;
    }
    public String getFeedImages() {
        return feedImages;
    }

    public void setFeedImages(String feedImages) {
        this.feedImages = feedImages;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Creates an instance with all field initializers applied: "N" for the like flag, "" for the
     * string defaults, and 0 or false for the numbers and flags. Gson uses a no-arg constructor
     * like this one when it is present.
     */
    public FeedsModel() {
    }

    // Read order must match writeToParcel exactly.
    public FeedsModel(Parcel in) {
        // The parent reads its own state first because writeToParcel calls super first. After
        // that, each read takes the next value of the expected type. Adding, removing or
        // reordering a single read without the same change in writeToParcel shifts every later
        // field; for example, a String would then be read where an int was written.
        super(in);
        hrv = in.readInt();
        stress = in.readInt();
        profileBadge = in.readString();
        fastingHours = in.readInt();
        tagDescription = in.readString();
        videoList = in.readString();
        videoLocalPath = in.readString();
        friendShipStatus = in.readString();
        userImage = in.readString();
        feedImage = in.readString();
        feedActivity = in.readString();
        feedLike = in.readString();
        feedComment = in.readString();
        feedDate = in.readString();
        activityType = in.readString();
        isLikedByMe = in.readString();
        activityId = in.readString();
        friendId = in.readString();
        feedId = in.readString();
        intensity = in.readString();
        l_activityId = in.readString();
        Name = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        duration = in.readString();
        mealType = in.readString();
        amount = in.readString();
        unit = in.readString();
        sleptTime = in.readString();
        awakeTime = in.readString();
        weight = in.readString();
        // targetTotal sits between weight and weightUnit here and in writeToParcel, unlike the
        // field declaration order. Only the Parcel order has to match, not the declaration order.
        targetTotal = in.readString();
        weightUnit = in.readString();
        waist = in.readString();
        waistUnit = in.readString();
        hip = in.readString();
        hipUnit = in.readString();
        feedType = in.readString();
        privacy = in.readString();
        source = in.readString();
        logFrom = in.readString();
        tableName = in.readString();
        privacyUpdateColumn = in.readString();
        commentByMe = in.readString();
        donationText = in.readString();
        imageWidth = in.readString();
        heightAspectRatio = in.readString();
        isSocialLog = in.readString();
        serverCreatedTime = in.readString();
        // Booleans travel as one byte: true is written as 1, and any nonzero byte reads back as
        // true. For example, true becomes 1 and then true again, and false becomes 0 and then
        // false.
        isShowAsSocialFeed = in.readByte() != 0;
        profileType = in.readString();
        causeId = in.readString();
        updatedTime = in.readString();
        calorie = in.readString();
        // Read with readLong to match the writeLong of childID, keeping all 64 bits.
        childID = in.readLong();
        temperature = in.readFloat();
        friendName = in.readString();
        screenNumber = in.readString();
        subScreenNumber = in.readString();
        additionalId = in.readString();
        navigationType =in.readString();
        heartData = in.readString();
        gpsData = in.readString();
        analysisData = in.readString();
        distance = in.readString();
        steps = in.readString();
        durationSec = in.readFloat();
        jsonData = in.readString();
        activitySetting = in.readString();
        subType = in.readString();
        genericData = in.readString();
        viewType = in.readInt();
        urlAndroid = in.readString();
        minsToRead = in.readInt();
        blogRead = in.readInt();
        bookmarkedByMe = in.readString();
        localImage = in.readString();
        // Card's class loader is passed so the nested object can be built from its own creator. A
        // null written by writeParcelable returns null here.
        genericCardData = in.readParcelable(Card.class.getClassLoader());
        shareLink = in.readString();
        bmi = in.readString();
        // bonefat follows bmi directly here and in the writer, before visceralfat.
        bonefat = in.readString();
        visceralfat = in.readString();
        skeletalmuscle = in.readString();
        moisture = in.readString();
        bone = in.readString();
        bmr = in.readString();
        protien = in.readString();
        resistance = in.readString();
        bonemuscle = in.readString();
        ventricularRate = in.readString();
        ecgStatus = in.readString();
        thumbnailImage = in.readString();
        healthAnalysis = in.readString();
        bloodGlucoseLevel = in.readString();
        systolic = in.readInt();
        diastolic = in.readInt();
        heartRate = in.readInt();
        // Each list entry is rebuilt through CREATOR, and so through this same constructor. A list
        // written as null (count -1) comes back as null, and an empty list comes back as an empty
        // ArrayList. Two activities, for example, give a count of 2 followed by two complete
        // FeedsModel records, each holding its own nested lists.
        activities = in.createTypedArrayList(CREATOR);
        vitalFeeds = in.createTypedArrayList(CREATOR);
        isEmptyFeed = in.readByte() != 0;
        // Uses the class loader of feedsVersionUpdateModel to rebuild the nested value. It is null
        // when null was written.
        feedVersionUpdate = in.readParcelable(feedsVersionUpdateModel.class.getClassLoader());
        requestList = in.readString();
        feedImages = in.readString();
        id = in.readString();
        spo2Status = in.readString();
        spo2Value = in.readInt();
        pointData = in.readString();
        // moveToVideo and then isShowDescription, one byte each, in the same order as the two
        // writeByte calls near the end of writeToParcel.
        moveToVideo = in.readByte() != 0;
        isShowDescription = in.readByte() != 0;
        avgpace = in.readString();
        // actDescription is read last. Appending any new value after it, in both methods and in
        // the same order, keeps every earlier position unchanged.
        actDescription = in.readString();
    }

    /**
     * Flattens the parent's state and then every parceled field, in exactly the order the Parcel
     * constructor reads them. date and fastingId are not part of this sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's state must be written first because the Parcel constructor calls super(in)
        // before reading any field of this class.
        super.writeToParcel(dest, flags);
        dest.writeInt(hrv);
        dest.writeInt(stress);
        dest.writeString(profileBadge);
        dest.writeInt(fastingHours);
        dest.writeString(tagDescription);
        dest.writeString(videoList);
        dest.writeString(videoLocalPath);
        dest.writeString(friendShipStatus);
        dest.writeString(userImage);
        dest.writeString(feedImage);
        dest.writeString(feedActivity);
        dest.writeString(feedLike);
        dest.writeString(feedComment);
        dest.writeString(feedDate);
        dest.writeString(activityType);
        dest.writeString(isLikedByMe);
        dest.writeString(activityId);
        dest.writeString(friendId);
        dest.writeString(feedId);
        dest.writeString(intensity);
        dest.writeString(l_activityId);
        dest.writeString(Name);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(duration);
        dest.writeString(mealType);
        dest.writeString(amount);
        dest.writeString(unit);
        dest.writeString(sleptTime);
        dest.writeString(awakeTime);
        dest.writeString(weight);
        dest.writeString(targetTotal);
        dest.writeString(weightUnit);
        dest.writeString(waist);
        dest.writeString(waistUnit);
        dest.writeString(hip);
        dest.writeString(hipUnit);
        dest.writeString(feedType);
        dest.writeString(privacy);
        dest.writeString(source);
        dest.writeString(logFrom);
        dest.writeString(tableName);
        dest.writeString(privacyUpdateColumn);
        dest.writeString(commentByMe);
        dest.writeString(donationText);
        dest.writeString(imageWidth);
        dest.writeString(heightAspectRatio);
        dest.writeString(isSocialLog);
        dest.writeString(serverCreatedTime);
        // Writes 1 for true and 0 for false. The reader treats any nonzero byte as true.
        dest.writeByte((byte) (isShowAsSocialFeed ? 1 : 0));
        dest.writeString(profileType);
        dest.writeString(causeId);
        dest.writeString(updatedTime);
        dest.writeString(calorie);
        // childID is written as a long, matching readLong in the constructor.
        dest.writeLong(childID);
        dest.writeFloat(temperature);
        dest.writeString(friendName);
        dest.writeString(screenNumber);
        dest.writeString(subScreenNumber);
        dest.writeString(additionalId);
        dest.writeString(navigationType);
        dest.writeString(heartData);
        dest.writeString(gpsData);
        dest.writeString(analysisData);
        dest.writeString(distance);
        dest.writeString(steps);
        dest.writeFloat(durationSec);
        dest.writeString(jsonData);
        dest.writeString(activitySetting);
        dest.writeString(subType);
        dest.writeString(genericData);
        dest.writeInt(viewType);
        dest.writeString(urlAndroid);
        dest.writeInt(minsToRead);
        dest.writeInt(blogRead);
        dest.writeString(bookmarkedByMe);
        dest.writeString(localImage);
        // writeParcelable records the concrete class along with the Card's content, and writes a
        // null marker when genericCardData is null. The flags are passed on unchanged.
        dest.writeParcelable(genericCardData, flags);
        dest.writeString(shareLink);
        dest.writeString(bmi);
        dest.writeString(bonefat);
        dest.writeString(visceralfat);
        dest.writeString(skeletalmuscle);
        dest.writeString(moisture);
        dest.writeString(bone);
        dest.writeString(bmr);
        dest.writeString(protien);
        dest.writeString(resistance);
        dest.writeString(bonemuscle);
        dest.writeString(ventricularRate);
        dest.writeString(ecgStatus);
        dest.writeString(thumbnailImage);
        dest.writeString(healthAnalysis);
        dest.writeString(bloodGlucoseLevel);
        dest.writeInt(systolic);
        dest.writeInt(diastolic);
        dest.writeInt(heartRate);
        // writeTypedList writes the element count and then each element's own writeToParcel
        // output. A null list is written as -1, and the reader turns that back into null.
        dest.writeTypedList(activities);
        dest.writeTypedList(vitalFeeds);
        dest.writeByte((byte) (isEmptyFeed ? 1 : 0));
        dest.writeParcelable(feedVersionUpdate, flags);
        dest.writeString(requestList);
        dest.writeString(feedImages);
        dest.writeString(id);
        dest.writeString(spo2Status);
        dest.writeInt(spo2Value);
        dest.writeString(pointData);
        // moveToVideo and isShowDescription are written as two single bytes, in the same order the
        // constructor reads them.
        dest.writeByte((byte) ( moveToVideo ? 1 : 0));
        dest.writeByte((byte) (isShowDescription ? 1 : 0));
        dest.writeString(avgpace);
        // Last value in the sequence. It must stay the final read in the constructor as well.
        dest.writeString(actDescription);
    }

    /**
     * Returns 0, declaring no special objects such as file descriptors among the flattened values.
     * This method does not consult the nested Card or feedsVersionUpdateModel.
     */
    @Override
    public int describeContents() {
        return 0;
    }



    /**
     * Android uses CREATOR to rebuild instances from a Parcel, and the constructor also uses it to
     * rebuild the entries of activities and vitalFeeds.
     */
    public static final Parcelable.Creator<FeedsModel> CREATOR = new Parcelable.Creator<FeedsModel>() {
        @Override
        public FeedsModel createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which reads the parent's state and then this
            // class's fields in writer order.
            return new FeedsModel(in);
        }

        @Override
        public FeedsModel[] newArray(int size) {
            // Allocates a typed array of the requested size with every slot null. The Parcel code
            // fills it when it reads arrays of this type.
            return new FeedsModel[size];
        }
    };
}
