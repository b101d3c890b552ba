/*
 * Holds one response made of a status code and a list of feed entries. Each entry is a
 * GeneratedFeed that keeps its values in plain fields behind getters and setters. No method
 * transforms or checks anything: values go in through the setters and come back out unchanged.
 * Parsing text that holds numbers, flags or embedded payloads is left to whoever reads them.
 * GeneratedFeed is an inner, non-static class, so each instance belongs to an enclosing
 * FetchGeneratedFeedResponse.
 */
package com.galridex.models;

import java.util.List;

public class FetchGeneratedFeedResponse {

    /**
     * Stays null until set. getData returns this same list object, so changes a caller makes to it
     * show up here.
     */
    private List<GeneratedFeed> data;
    /**
     * Defaults to 0 when never set; nothing in this class gives meaning to any value.
     */
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<GeneratedFeed> getData() {
        return data;
    }

    public void setData(List<GeneratedFeed> data) {
        this.data = data;
    }

    /**
     * Because it is a non-static inner class, code can only create it through an enclosing
     * instance, for example response.new GeneratedFeed(). Each entry keeps a hidden reference to
     * that outer object.
     */
    public class GeneratedFeed {
        /**
         * All ten of these are text, including ones that look numeric or boolean such as
         * imageWidth, heightAspectRatio, isDeleted and likeByMe. Converting them is the reader's
         * job, and a value never set stays null.
         */
        private String feedId, date, name, createdTime, isDeleted, activityName, likeByMe, source,
                heightAspectRatio, imageWidth;
        /**
         * These counts are ints, unlike the text fields above, and both default to 0 when not
         * supplied.
         */
        private int like, comment;
        private String navigationType;
        /**
         * Primitive, so it is false when not supplied. Both getCommentByMe and isCommentByMe read
         * it.
         */
        private boolean commentByMe;
        private String feedImage;
        private String localImage;
        /**
         * Kept as a raw string; any structure inside it must be parsed by the caller.
         */
        private String jsonData;
        private String privacy;
        /**
         * FSN, FSSN, FAI and FUA are four separate text fields, each with a getter and setter
         * using the same upper-case name.
         */
        private String FSN;
        private String FSSN;
        private String FAI;
        private String FUA;
        private String activityText;
        private String logId;
        /**
         * videoList, feedImages and genericData are also raw strings that this class never parses.
         */
        private String videoList;
        private String feedImages;
        private String genericData;
        private String subType;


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
        public String getGenericData() {
            return genericData;
        }

        public void setGenericData(String genericData) {
            this.genericData = genericData;
        }
        public String getLogId() {
            return logId;
        }
        public void setLogId(String logId) {
            this.logId = logId;
        }

        public String getFeedImage() {
            return feedImage;
        }

        public void setFeedImage(String feedImage) {
            this.feedImage = feedImage;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public String getIsDeleted() {
            return isDeleted;
        }

        public void setIsDeleted(String isDeleted) {
            this.isDeleted = isDeleted;
        }

        public String getActivityName() {
            return activityName;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        public int getLike() {
            return like;
        }

        public void setLike(int like) {
            this.like = like;
        }

        public int getComment() {
            return comment;
        }

        public void setComment(int comment) {
            this.comment = comment;
        }

        public String getPrivacy() {
            return privacy;
        }

        public void setPrivacy(String privacy) {
            this.privacy = privacy;
        }

        public String getLikeByMe() {
            return likeByMe;
        }

        public void setLikeByMe(String likeByMe) {
            this.likeByMe = likeByMe;
        }

        /**
         * Returns the same field as isCommentByMe further down, so the two are interchangeable.
         */
        public boolean getCommentByMe() {
            return commentByMe;
        }

        public void setCommentByMe(boolean commentByMe) {
            this.commentByMe = commentByMe;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getLocalImage() {
            return localImage;
        }

        public void setLocalImage(String localImage) {
            this.localImage = localImage;
        }

        public String getHeightAspectRatio() {
            return heightAspectRatio;
        }

        public void setHeightAspectRatio(String heightAspectRatio) {
            this.heightAspectRatio = heightAspectRatio;
        }

        public String getImageWidth() {
            return imageWidth;
        }

        public void setImageWidth(String imageWidth) {
            this.imageWidth = imageWidth;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public boolean isCommentByMe() {
            return commentByMe;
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

        public String getFAI() {
            return FAI;
        }

        public void setFAI(String FAI) {
            this.FAI = FAI;
        }

        public String getFUA() {
            return FUA;
        }

        public void setFUA(String FUA) {
            this.FUA = FUA;
        }

        public String getFeedId() {
            return feedId;
        }

        public void setFeedId(String feedId) {
            this.feedId = feedId;
        }

        public String getActivityText() {
            return activityText;
        }

        public void setActivityText(String activityText) {
            this.activityText = activityText;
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

    }
}
