/*
 * Holds a flat set of string settings, one general message plus eight fields named for email and
 * eight named for push or alerts, each with a plain getter and setter and no other logic. Nothing
 * is checked or converted, so whatever string a caller sets is returned unchanged. No constructor
 * is declared, so every field starts as null until its setter runs. FetchUserSettingsResponse
 * carries one instance of this class beside an integer code.
 */
package com.galridex.models;

public class FetchUserSettingsData {
    /**
     * Kept apart from the per-channel settings below; like them it is null until set.
     */
    private String message;
    /**
     * Email-channel settings are Strings, not booleans, so any textual encoding passes through
     * untouched and a caller that compares values must match the exact text it stored.
     */
    private String friendRequestEmail;
    private String friendCommentsOnYourActivityEmail;
    private String friendActivityEmail;
    private String coachMessageEmail;
    private String youAreAddedToGroupEmail;
    private String causeGoalAchivedEmail;
    private String subscriptionRenewalEmail;
    private String coachFeedbackEmail;

    /**
     * Push-channel settings, plus lowBatteryAlert, which has no channel suffix but shares this
     * block; all are Strings with the same pass-through behaviour as the email group.
     */
    private String friendRequestPush;
    private String friendCommentsOnYourActivityPush;
    private String friendActivityPush;
    private String friendLikesYourActivityPush;
    private String groupChatMessagePush;
    private String youAreAddedToGroupPush;
    private String lowBatteryPush;
    private String lowBatteryAlert;

    /**
     * Each getter here returns its field directly, with no default substituted, so a setting that
     * was never set reads back as null.
     */
    public String getFriendRequestPush() {
        return friendRequestPush;
    }

    public void setFriendRequestPush(String friendRequestPush) {
        this.friendRequestPush = friendRequestPush;
    }

    public String getFriendCommentsOnYourActivityPush() {
        return friendCommentsOnYourActivityPush;
    }

    public void setFriendCommentsOnYourActivityPush(String friendCommentsOnYourActivityPush) {
        this.friendCommentsOnYourActivityPush = friendCommentsOnYourActivityPush;
    }

    public String getFriendActivityPush() {
        return friendActivityPush;
    }

    /**
     * These lowBatteryAlert accessors sit between the friendActivityPush getter and setter; member
     * order has no effect on behaviour.
     */
    public String getLowBatteryAlert() {
        return lowBatteryAlert;
    }

    public void setLowBatteryAlert(String lowBatteryAlert) {
        this.lowBatteryAlert = lowBatteryAlert;
    }

    public void setFriendActivityPush(String friendActivityPush) {
        this.friendActivityPush = friendActivityPush;
    }

    public String getYouAreAddedToGroupPush() {
        return youAreAddedToGroupPush;
    }

    public void setYouAreAddedToGroupPush(String youAreAddedToGroupPush) {
        this.youAreAddedToGroupPush = youAreAddedToGroupPush;
    }

    public String getFriendLikesYourActivityPush() {
        return friendLikesYourActivityPush;
    }

    public void setFriendLikesYourActivityPush(String friendLikesYourActivityPush) {
        this.friendLikesYourActivityPush = friendLikesYourActivityPush;
    }

    public String getGroupChatMessagePush() {
        return groupChatMessagePush;
    }

    public void setGroupChatMessagePush(String groupChatMessagePush) {
        this.groupChatMessagePush = groupChatMessagePush;
    }

    public String getLowBatteryPush() {
        return lowBatteryPush;
    }

    public void setLowBatteryPush(String lowBatteryPush) {
        this.lowBatteryPush = lowBatteryPush;
    }

    /**
     * The message accessors are independent of every setting field; setting one never changes
     * another.
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getFriendRequestEmail() {
        return friendRequestEmail;
    }

    public void setFriendRequestEmail(String friendRequestEmail) {
        this.friendRequestEmail = friendRequestEmail;
    }

    public String getFriendCommentsOnYourActivityEmail() {
        return friendCommentsOnYourActivityEmail;
    }

    public void setFriendCommentsOnYourActivityEmail(String friendCommentsOnYourActivityEmail) {
        this.friendCommentsOnYourActivityEmail = friendCommentsOnYourActivityEmail;
    }

    public String getFriendActivityEmail() {
        return friendActivityEmail;
    }

    public void setFriendActivityEmail(String friendActivityEmail) {
        this.friendActivityEmail = friendActivityEmail;
    }

    public String getCoachMessageEmail() {
        return coachMessageEmail;
    }

    public void setCoachMessageEmail(String coachMessageEmail) {
        this.coachMessageEmail = coachMessageEmail;
    }

    public String getYouAreAddedToGroupEmail() {
        return youAreAddedToGroupEmail;
    }

    public void setYouAreAddedToGroupEmail(String youAreAddedToGroupEmail) {
        this.youAreAddedToGroupEmail = youAreAddedToGroupEmail;
    }

    public String getCauseGoalAchivedEmail() {
        return causeGoalAchivedEmail;
    }

    public void setCauseGoalAchivedEmail(String causeGoalAchivedEmail) {
        this.causeGoalAchivedEmail = causeGoalAchivedEmail;
    }

    public String getSubscriptionRenewalEmail() {
        return subscriptionRenewalEmail;
    }

    public void setSubscriptionRenewalEmail(String subscriptionRenewalEmail) {
        this.subscriptionRenewalEmail = subscriptionRenewalEmail;
    }

    public String getCoachFeedbackEmail() {
        return coachFeedbackEmail;
    }

    public void setCoachFeedbackEmail(String coachFeedbackEmail) {
        this.coachFeedbackEmail = coachFeedbackEmail;
    }
}
