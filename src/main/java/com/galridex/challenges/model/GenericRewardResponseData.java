/*
 * Gson model for a reward screen's response: a list of cards, step counts with their labels,
 * invite-sharing text, friends who joined, analytics names, a font name and a referral tap action.
 * It implements Serializable rather than Parcelable, so passing it in an Intent or Bundle goes
 * through Java serialization. Every field value, including the nested Joiners and the imported
 * Card and OnTap, must then be serializable too, or writing fails at runtime with
 * NotSerializableException.
 */
package com.galridex.challenges.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.OnTap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GenericRewardResponseData implements Serializable {

    /**
     * The explicit null is kept when the JSON has no cards key, so callers must check before
     * iterating. The list's runtime type decides whether it serializes.
     */
    @Expose
    @SerializedName("cards")
    private List<Card> cards = null;

    /**
     * Step counts are kept as Strings, exactly as sent, and nothing here parses them. A caller
     * doing arithmetic must parse them and handle non-numeric text.
     */
    @Expose
    @SerializedName("totalSteps")
    private String totalSteps;
    @Expose
    @SerializedName("mySteps")
    private String mySteps;
    @Expose
    @SerializedName("myStepsLabel")
    private String myStepsLabel;
    @Expose
    @SerializedName("totalStepsLabel")
    private String totalStepsLabel;
    @Expose
    @SerializedName("stepsRedeemed")
    private String stepsRedeemed;
    @Expose
    @SerializedName("stepsRedeemedLabel")
    private String stepsRedeemedLabel;
    @Expose
    @SerializedName("inviteSharingIcon")
    private String inviteSharingIcon;
    @Expose
    @SerializedName("inviteCodeSharingMessage")
    private String inviteCodeSharingMessage;
    /**
     * Declared as ArrayList, which is Serializable. By contrast, the List interface on cards
     * leaves that to the runtime type.
     */
    @Expose
    @SerializedName("joinedFriends")
    private ArrayList<Joiners> joinedFriends = null;
    @Expose
    @SerializedName("analyticsScreen")
    private String analyticsScreen;
    @Expose
    @SerializedName("analyticsPrefix")
    private String analyticsPrefix;
    /**
     * A public field that also has a getter and setter. Gson reads and writes it like the private
     * ones.
     */
    @Expose
    @SerializedName("fontName")
    public String fontName;
    @Expose
    @SerializedName("onTapReferral")
    public OnTap onTapReferral;
    /**
     * Boxed Boolean, so it is null when the key is missing, which is distinct from false. Unboxing
     * it directly in a condition would then throw NullPointerException.
     */
    @Expose
    @SerializedName("showInviteFriendCard")
    private Boolean showInviteFriendCard;
    /**
     * Primitive int, so a missing key reads as 0. It is separate from joinedFriends, and nothing
     * here keeps the count and the list in step.
     */
    @Expose
    @SerializedName("joinedFriendsCnt")
    private int joinedFriendsCnt;

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public OnTap getOnTapReferral() {
        return onTapReferral;
    }

    public void setOnTapReferral(OnTap onTapReferral) {
        this.onTapReferral = onTapReferral;
    }

    public Boolean getShowInviteFriendCard() {
        return showInviteFriendCard;
    }

    public void setShowInviteFriendCard(Boolean showInviteFriendCard) {
        this.showInviteFriendCard = showInviteFriendCard;
    }

    public int getJoinedFriendsCnt() {
        return joinedFriendsCnt;
    }

    public void setJoinedFriendsCnt(int joinedFriendsCnt) {
        this.joinedFriendsCnt = joinedFriendsCnt;
    }

    public String getInviteSharingIcon() {
        return inviteSharingIcon;
    }

    public void setInviteSharingIcon(String inviteSharingIcon) {
        this.inviteSharingIcon = inviteSharingIcon;
    }

    public String getInviteCodeSharingMessage() {
        return inviteCodeSharingMessage;
    }

    public void setInviteCodeSharingMessage(String inviteCodeSharingMessage) {
        this.inviteCodeSharingMessage = inviteCodeSharingMessage;
    }

    public ArrayList<Joiners> getJoinedFriends() {
        return joinedFriends;
    }

    public void setJoinedFriends(ArrayList<Joiners> joinedFriends) {
        this.joinedFriends = joinedFriends;
    }

    public String getMySteps() {
        return mySteps;
    }

    public void setMySteps(String mySteps) {
        this.mySteps = mySteps;
    }

    public String getTotalSteps() {
        return totalSteps;
    }

    public void setTotalSteps(String totalSteps) {
        this.totalSteps = totalSteps;
    }

    public String getStepsRedeemed() {
        return stepsRedeemed;
    }

    public void setStepsRedeemed(String stepsRedeemed) {
        this.stepsRedeemed = stepsRedeemed;
    }

    public List<Card> getCards() {
        return cards;
    }

    public void setCards(List<Card> cards) {
        this.cards = cards;
    }

    public String getMyStepsLabel() {
        return myStepsLabel;
    }

    public void setMyStepsLabel(String myStepsLabel) {
        this.myStepsLabel = myStepsLabel;
    }

    public String getTotalStepsLabel() {
        return totalStepsLabel;
    }

    public void setTotalStepsLabel(String totalStepsLabel) {
        this.totalStepsLabel = totalStepsLabel;
    }

    public String getStepsRedeemedLabel() {
        return stepsRedeemedLabel;
    }

    public void setStepsRedeemedLabel(String stepsRedeemedLabel) {
        this.stepsRedeemedLabel = stepsRedeemedLabel;
    }

    public String getAnalyticsScreen() {
        return analyticsScreen;
    }

    public void setAnalyticsScreen(String analyticsScreen) {
        this.analyticsScreen = analyticsScreen;
    }

    public String getAnalyticsPrefix() {
        return analyticsPrefix;
    }

    public void setAnalyticsPrefix(String analyticsPrefix) {
        this.analyticsPrefix = analyticsPrefix;
    }

    /**
     * Serializable entry for one joined friend. Being static, it holds no reference to an
     * enclosing response object.
     */
    public static class Joiners implements Serializable {

        @Expose
        @SerializedName("userImage")
        private String userImage;
        @Expose
        @SerializedName("userName")
        private String userName;
        /**
         * Boxed Integer, so an absent userId is null rather than 0. Comparing it with == tests
         * object identity, not value.
         */
        @Expose
        @SerializedName("userId")
        private Integer userId;

        public String getUserImage() {
            return userImage;
        }

        public void setUserImage(String userImage) {
            this.userImage = userImage;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public Integer getUserId() {
            return userId;
        }

        public void setUserId(Integer userId) {
            this.userId = userId;
        }

        /**
         * getImage and setImage are aliases for userImage. Both pairs read and write the same
         * field, so a change made through either pair is seen by the other.
         */
        public String getImage() {
            return userImage;
        }

        public void setImage(String image) {
            this.userImage = image;
        }
    }

}
