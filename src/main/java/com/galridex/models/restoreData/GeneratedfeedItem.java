/*
 * Holds one generated feed record as Gson maps it from JSON, each field bound to the key in its
 * @SerializedName annotation and exposed by plain getters and setters. Several keys are upper-case
 * abbreviations (FSSN, FUA, FUI, FSN, FAI) that map onto lower-first fields such as fSSN, while
 * their accessors keep the upper-case form, as in getFSSN. Only imageWidth, heightAspectRatio and
 * commentByMe are primitives; all the rest, including jsonData and genericData, stays raw text
 * that this class never parses.
 */
package com.galridex.models.restoreData;

import com.google.gson.annotations.SerializedName;

/**
 * Built through the implicit no-argument constructor, so keys missing from the JSON leave Strings
 * null and primitives at 0, 0.0 or false.
 */
public class GeneratedfeedItem {

    @SerializedName("date")
    private String date;

    /**
     * The Java field name differs in case from the JSON key, so renaming the field leaves mapping
     * unchanged, but changing the annotation value changes which key is read.
     */
    @SerializedName("FSSN")
    private String fSSN;

    @SerializedName("activityText")
    private String activityText;

    @SerializedName("privacy")
    private String privacy;

    @SerializedName("source")
    private String source;

    /**
     * feedImage and feedImages, declared further down, are separate keys and both are single
     * Strings; this class neither splits nor combines them.
     */
    @SerializedName("feedImage")
    private String feedImage;

    /**
     * Same pattern as fSSN: the key FUA must match exactly, case included, or the field stays
     * null.
     */
    @SerializedName("FUA")
    private String fUA;

    @SerializedName("isDeleted")
    private String isDeleted;

    @SerializedName("feedId")
    private String feedId;

    /**
     * Primitive, so an absent key reads as false, the same as an explicit false.
     */
    @SerializedName("commentByMe")
    private boolean commentByMe;

    @SerializedName("createdTime")
    private String createdTime;

    /**
     * logId, like feedId above, is kept as text and is not checked for presence.
     */
    @SerializedName("logId")
    private String logId;

    @SerializedName("FUI")
    private String fUI;

    /**
     * navigationType and subType are free text; no set of allowed values is enforced here.
     */
    @SerializedName("navigationType")
    private String navigationType;

    @SerializedName("FSN")
    private String fSN;

    @SerializedName("imageWidth")
    private int imageWidth;

    @SerializedName("genericData")
    private String genericData;

    @SerializedName("like")
    private String like;

    @SerializedName("activityName")
    private String activityName;

    /**
     * Gives 0.0 when the key is absent, and is stored without any range check.
     */
    @SerializedName("heightAspectRatio")
    private double heightAspectRatio;

    @SerializedName("FAI")
    private String fAI;

    /**
     * jsonData and genericData are both plain Strings, so the JSON must carry them as string
     * values, and any structure inside is left to the caller.
     */
    @SerializedName("jsonData")
    private String jsonData;

    @SerializedName("likeByMe")
    private String likeByMe;

    @SerializedName("name")
    private String name;

    @SerializedName("comment")
    private String comment;

    @SerializedName("subType")
    private String subType;

    @SerializedName("feedImages")
    private String feedImages;

    public void setDate(String date){
        this.date = date;
    }

    public String getDate(){
        return date;
    }

    /**
     * Accessor names follow the upper-case key, getFSSN and setFSSN, rather than the field name
     * fSSN; Gson does not use accessors, so these names have no effect on mapping.
     */
    public void setFSSN(String fSSN){
        this.fSSN = fSSN;
    }

    public String getFSSN(){
        return fSSN;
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

    public void setSource(String source){
        this.source = source;
    }

    public String getSource(){
        return source;
    }

    public void setFeedImage(String feedImage){
        this.feedImage = feedImage;
    }

    public String getFeedImage(){
        return feedImage;
    }

    public void setFUA(String fUA){
        this.fUA = fUA;
    }

    public String getFUA(){
        return fUA;
    }

    public void setIsDeleted(String isDeleted){
        this.isDeleted = isDeleted;
    }

    public String getIsDeleted(){
        return isDeleted;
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

    public void setCreatedTime(String createdTime){
        this.createdTime = createdTime;
    }

    public String getCreatedTime(){
        return createdTime;
    }

    public void setLogId(String logId){
        this.logId = logId;
    }

    public String getLogId(){
        return logId;
    }

    public void setFUI(String fUI){
        this.fUI = fUI;
    }

    public String getFUI(){
        return fUI;
    }

    public void setNavigationType(String navigationType){
        this.navigationType = navigationType;
    }

    public String getNavigationType(){
        return navigationType;
    }

    public void setFSN(String fSN){
        this.fSN = fSN;
    }

    public String getFSN(){
        return fSN;
    }

    public void setImageWidth(int imageWidth){
        this.imageWidth = imageWidth;
    }

    public int getImageWidth(){
        return imageWidth;
    }

    public void setGenericData(String genericData){
        this.genericData = genericData;
    }

    public String getGenericData(){
        return genericData;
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

    public void setFAI(String fAI){
        this.fAI = fAI;
    }

    public String getFAI(){
        return fAI;
    }

    public void setJsonData(String jsonData){
        this.jsonData = jsonData;
    }

    public String getJsonData(){
        return jsonData;
    }

    public void setLikeByMe(String likeByMe){
        this.likeByMe = likeByMe;
    }

    public String getLikeByMe(){
        return likeByMe;
    }

    public void setName(String name){
        this.name = name;
    }

    public String getName(){
        return name;
    }

    public void setComment(String comment){
        this.comment = comment;
    }

    public String getComment(){
        return comment;
    }

    public void setSubType(String subType){
        this.subType = subType;
    }

    public String getSubType(){
        return subType;
    }

    public String getFeedImages(){
        return feedImages;
    }

    public void setFeedImages(String feedImages){
        this.feedImages = feedImages;
    }

    /**
     * Every value is printed in single quotes with field names in their lower-first form, so a
     * fresh item prints fSSN = 'null', imageWidth = '0' and commentByMe = 'false'.
     */
    @Override
    public String toString(){
        return
                "GeneratedfeedItem{" +
                        "date = '" + date + '\'' +
                        ",fSSN = '" + fSSN + '\'' +
                        ",activityText = '" + activityText + '\'' +
                        ",privacy = '" + privacy + '\'' +
                        ",source = '" + source + '\'' +
                        ",feedImage = '" + feedImage + '\'' +
                        ",fUA = '" + fUA + '\'' +
                        ",isDeleted = '" + isDeleted + '\'' +
                        ",feedId = '" + feedId + '\'' +
                        ",commentByMe = '" + commentByMe + '\'' +
                        ",createdTime = '" + createdTime + '\'' +
                        ",logId = '" + logId + '\'' +
                        ",fUI = '" + fUI + '\'' +
                        ",navigationType = '" + navigationType + '\'' +
                        ",fSN = '" + fSN + '\'' +
                        ",imageWidth = '" + imageWidth + '\'' +
                        ",genericData = '" + genericData + '\'' +
                        ",like = '" + like + '\'' +
                        ",activityName = '" + activityName + '\'' +
                        ",heightAspectRatio = '" + heightAspectRatio + '\'' +
                        ",fAI = '" + fAI + '\'' +
                        ",jsonData = '" + jsonData + '\'' +
                        ",likeByMe = '" + likeByMe + '\'' +
                        ",name = '" + name + '\'' +
                        ",comment = '" + comment + '\'' +
                        ",subType = '" + subType + '\'' +
                        ",feedImages = '" + feedImages + '\'' +
                        "}";
    }
}
