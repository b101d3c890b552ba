/*
 * Holds one weight entry with its body-composition readings such as BMI, BMR, body fat, bone,
 * muscle and moisture, body measures like hip and waist, the target weight, and its post state
 * such as privacy, likes and comments. All values are Strings returned unparsed, so numeric
 * readings need parsing by the caller, and any of them may be null where it was never set. There
 * are getters only and no setters or constructor, so an instance is read, not edited.
 */
package com.galridex.models;

public class FetchWeightByRangeData {
    /**
     * bodyLogId and serverWeightId are two separate id fields kept side by side; neither is
     * derived from the other here.
     */
    private String bodyLogId;
    private String firstName;
    private String weight;
    private String bmi;
    private String bmr;
    private String bodyfat;
    private String bone;
    private String bonemuscle;
    private String moisture;
    private String protien;
    private String skeletalmuscle;
    private String visceralfat;
    private String activityText;
    private String comment;
    private String commentByMe;
    /**
     * createdTime and logCreatedTime are separate fields; nothing in this class links them or
     * fills one from the other.
     */
    private String createdTime;
    private String date;
    private String hip;
    private String isDeleted;
    private String like;
    private String likeByMe;
    private String privacy;
    private String resistance;
    private String serverWeightId;
    private String source;
    /**
     * targetWeight is stored next to weight as its own String; no difference or progress between
     * the two is computed here.
     */
    private String targetWeight;
    private String waist;
    private String logCreatedTime;

    public String getBodyLogId() {
        return bodyLogId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getWeight() {
        return weight;
    }

    public String getBmi() {
        return bmi;
    }

    public String getBmr() {
        return bmr;
    }

    public String getBodyfat() {
        return bodyfat;
    }

    public String getBone() {
        return bone;
    }

    public String getBonemuscle() {
        return bonemuscle;
    }

    public String getMoisture() {
        return moisture;
    }

    public String getProtien() {
        return protien;
    }

    public String getSkeletalmuscle() {
        return skeletalmuscle;
    }

    public String getVisceralfat() {
        return visceralfat;
    }

    public String getActivityText() {
        return activityText;
    }

    public String getComment() {
        return comment;
    }

    public String getCommentByMe() {
        return commentByMe;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getDate() {
        return date;
    }

    public String getHip() {
        return hip;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public String getLike() {
        return like;
    }

    public String getLikeByMe() {
        return likeByMe;
    }

    public String getPrivacy() {
        return privacy;
    }

    public String getResistance() {
        return resistance;
    }

    public String getServerWeightId() {
        return serverWeightId;
    }

    public String getSource() {
        return source;
    }

    public String getTargetWeight() {
        return targetWeight;
    }

    public String getWaist() {
        return waist;
    }

    public String getLogCreatedTime() {
        return logCreatedTime;
    }
}
