/*
 * Holds one activity record as Gson maps it from JSON: each field takes the value of the JSON key
 * named in its @SerializedName annotation, and plain getters and setters expose it. Most values
 * are kept as text, including numeric-looking ones such as distance, calories, steps and
 * durationSec. Only imageWidth and durationinMin are int, heightAspectRatio is double and
 * commentByMe is boolean. No field is validated or converted after parsing, so anything reading
 * these values must handle null text and parse numbers itself.
 */
package com.galridex.models.restoreData;

import com.google.gson.annotations.SerializedName;

/**
 * Gson can build instances through the implicit no-argument constructor, so every String field
 * starts as null and every primitive as 0, 0.0 or false, and a key missing from the JSON leaves
 * that default in place.
 */
public class ActivityItem {

    /**
     * Declared as String, so this class keeps the value as unparsed text; Gson's String handling
     * expects a JSON string, number or boolean under this key, not a nested object.
     */
    @SerializedName("imageJson")
    private String imageJson;

    @SerializedName("date")
    private String date;

    /**
     * Distance is text, not a number, so arithmetic needs an explicit parse, for example
     * Double.parseDouble("3.2") giving 3.2, and the caller has to deal with a null or non-numeric
     * value.
     */
    @SerializedName("distance")
    private String distance;

    @SerializedName("activityImage")
    private String activityImage;

    @SerializedName("shareLink")
    private String shareLink;

    @SerializedName("activityText")
    private String activityText;

    @SerializedName("privacy")
    private String privacy;

    /**
     * Like imageJson, the GPS payload stays a raw String, and this class does not check that it is
     * well-formed.
     */
    @SerializedName("gpsJson")
    private String gpsJson;

    @SerializedName("source")
    private String source;

    @SerializedName("duration")
    private String duration;

    /**
     * The key is all lower case after "updated", and JSON keys are matched exactly, so a payload
     * sending "updatedTime" (the spelling FoodItem uses) would leave this field null.
     */
    @SerializedName("updatedtime")
    private String updatedtime;

    @SerializedName("feedId")
    private String feedId;

    /**
     * A primitive boolean, so a missing key and an explicit false both read as false; likeByMe, by
     * contrast, is a String and stays null when absent.
     */
    @SerializedName("commentByMe")
    private boolean commentByMe;

    @SerializedName("logFrom")
    private String logFrom;

    @SerializedName("createdTime")
    private String createdTime;

    @SerializedName("startTime")
    private String startTime;

    /**
     * Duration appears three times with different types: duration and durationSec as text and
     * durationinMin as int, and nothing here keeps them consistent with one another.
     */
    @SerializedName("durationSec")
    private String durationSec;

    /**
     * An absent key leaves 0 here, which callers cannot tell apart from a real width of 0.
     */
    @SerializedName("imageWidth")
    private int imageWidth;

    @SerializedName("derivedJson")
    private String derivedJson;

    @SerializedName("like")
    private String like;

    @SerializedName("activityName")
    private String activityName;

    /**
     * Gives 0.0 when the key is absent; the value is stored as sent, with no range check.
     */
    @SerializedName("heightAspectRatio")
    private double heightAspectRatio;

    @SerializedName("calories")
    private String calories;

    @SerializedName("steps")
    private String steps;

    @SerializedName("intensity")
    private String intensity;

    @SerializedName("unit")
    private String unit;

    /**
     * The JSON key is spelled exactly durationinMin with a lower-case "in"; a payload using
     * durationInMin would not match and this field would stay 0.
     */
    @SerializedName("durationinMin")
    private int durationinMin;

    @SerializedName("likeByMe")
    private String likeByMe;

    @SerializedName("serverActivityId")
    private String serverActivityId;

    @SerializedName("comment")
    private String comment;

    @SerializedName("heartData")
    private String heartData;

    @SerializedName("endTime")
    private String endTime;

    /**
     * Deletion status is kept as text, so callers compare the string rather than test a boolean.
     */
    @SerializedName("isDeleted")
    private String isDeleted;

    public void setImageJson(String imageJson){
        this.imageJson = imageJson;
    }

    public String getImageJson(){
        return imageJson;
    }

    public void setDate(String date){
        this.date = date;
    }

    public String getDate(){
        return date;
    }

    public void setDistance(String distance){
        this.distance = distance;
    }

    public String getDistance(){
        return distance;
    }

    public void setActivityImage(String activityImage){
        this.activityImage = activityImage;
    }

    public String getActivityImage(){
        return activityImage;
    }

    public void setShareLink(String shareLink){
        this.shareLink = shareLink;
    }

    public String getShareLink(){
        return shareLink;
    }

    public void setActivityText(String activityText){
        this.activityText = activityText;
    }

    public String getActivityText(){
        return activityText;
    }

    public void setPrivacy(String privacy){
        this.privacy = privacy;
    }

    public String getPrivacy(){
        return privacy;
    }

    public void setGpsJson(String gpsJson){
        this.gpsJson = gpsJson;
    }

    public String getGpsJson(){
        return gpsJson;
    }

    public void setSource(String source){
        this.source = source;
    }

    public String getSource(){
        return source;
    }

    public void setDuration(String duration){
        this.duration = duration;
    }

    public String getDuration(){
        return duration;
    }

    public void setUpdatedtime(String updatedtime){
        this.updatedtime = updatedtime;
    }

    public String getUpdatedtime(){
        return updatedtime;
    }

    public void setFeedId(String feedId){
        this.feedId = feedId;
    }

    public String getFeedId(){
        return feedId;
    }

    public void setCommentByMe(boolean commentByMe){
        this.commentByMe = commentByMe;
    }

    public boolean isCommentByMe(){
        return commentByMe;
    }

    public void setLogFrom(String logFrom){
        this.logFrom = logFrom;
    }

    public String getLogFrom(){
        return logFrom;
    }

    public void setCreatedTime(String createdTime){
        this.createdTime = createdTime;
    }

    public String getCreatedTime(){
        return createdTime;
    }

    public void setStartTime(String startTime){
        this.startTime = startTime;
    }

    public String getStartTime(){
        return startTime;
    }

    public void setDurationSec(String durationSec){
        this.durationSec = durationSec;
    }

    public String getDurationSec(){
        return durationSec;
    }

    public void setImageWidth(int imageWidth){
        this.imageWidth = imageWidth;
    }

    public int getImageWidth(){
        return imageWidth;
    }

    public void setDerivedJson(String derivedJson){
        this.derivedJson = derivedJson;
    }

    public String getDerivedJson(){
        return derivedJson;
    }

    public void setLike(String like){
        this.like = like;
    }

    public String getLike(){
        return like;
    }

    public void setActivityName(String activityName){
        this.activityName = activityName;
    }

    public String getActivityName(){
        return activityName;
    }

    public void setHeightAspectRatio(double heightAspectRatio){
        this.heightAspectRatio = heightAspectRatio;
    }

    public double getHeightAspectRatio(){
        return heightAspectRatio;
    }

    public void setCalories(String calories){
        this.calories = calories;
    }

    public String getCalories(){
        return calories;
    }

    public void setSteps(String steps){
        this.steps = steps;
    }

    public String getSteps(){
        return steps;
    }

    public void setIntensity(String intensity){
        this.intensity = intensity;
    }

    public String getIntensity(){
        return intensity;
    }

    public void setUnit(String unit){
        this.unit = unit;
    }

    public String getUnit(){
        return unit;
    }

    public void setDurationinMin(int durationinMin){
        this.durationinMin = durationinMin;
    }

    public int getDurationinMin(){
        return durationinMin;
    }

    public void setLikeByMe(String likeByMe){
        this.likeByMe = likeByMe;
    }

    public String getLikeByMe(){
        return likeByMe;
    }

    public void setServerActivityId(String serverActivityId){
        this.serverActivityId = serverActivityId;
    }

    public String getServerActivityId(){
        return serverActivityId;
    }

    public void setComment(String comment){
        this.comment = comment;
    }

    public String getComment(){
        return comment;
    }

    public void setHeartData(String heartData){
        this.heartData = heartData;
    }

    public String getHeartData(){
        return heartData;
    }

    public void setEndTime(String endTime){
        this.endTime = endTime;
    }

    public String getEndTime(){
        return endTime;
    }

    /**
     * The getter is getIsDeleted while the setter below is setDeleted; Gson reads and writes the
     * field directly, so neither name affects which JSON key is used.
     */
    public String getIsDeleted(){
        return isDeleted;
    }

    public void setDeleted(String isDeleted){
        this.isDeleted = isDeleted;
    }

    /**
     * Every value is wrapped in single quotes whatever its type, so an unset item prints
     * imageWidth = '0', commentByMe = 'false' and date = 'null', and a null field cannot be told
     * apart from the text "null".
     */
    @Override
    public String toString(){
        return
                "ActivityItem{" +
                        "imageJson = '" + imageJson + '\'' +
                        ",date = '" + date + '\'' +
                        ",distance = '" + distance + '\'' +
                        ",activityImage = '" + activityImage + '\'' +
                        ",shareLink = '" + shareLink + '\'' +
                        ",activityText = '" + activityText + '\'' +
                        ",privacy = '" + privacy + '\'' +
                        ",gpsJson = '" + gpsJson + '\'' +
                        ",source = '" + source + '\'' +
                        ",duration = '" + duration + '\'' +
                        ",updatedtime = '" + updatedtime + '\'' +
                        ",feedId = '" + feedId + '\'' +
                        ",commentByMe = '" + commentByMe + '\'' +
                        ",logFrom = '" + logFrom + '\'' +
                        ",createdTime = '" + createdTime + '\'' +
                        ",startTime = '" + startTime + '\'' +
                        ",durationSec = '" + durationSec + '\'' +
                        ",imageWidth = '" + imageWidth + '\'' +
                        ",derivedJson = '" + derivedJson + '\'' +
                        ",like = '" + like + '\'' +
                        ",activityName = '" + activityName + '\'' +
                        ",heightAspectRatio = '" + heightAspectRatio + '\'' +
                        ",calories = '" + calories + '\'' +
                        ",steps = '" + steps + '\'' +
                        ",intensity = '" + intensity + '\'' +
                        ",unit = '" + unit + '\'' +
                        ",durationinMin = '" + durationinMin + '\'' +
                        ",likeByMe = '" + likeByMe + '\'' +
                        ",serverActivityId = '" + serverActivityId + '\'' +
                        ",comment = '" + comment + '\'' +
                        ",heartData = '" + heartData + '\'' +
                        ",endTime = '" + endTime + '\'' +
                        ",isDeleted = '" + isDeleted + '\'' +
                        "}";
    }
}
