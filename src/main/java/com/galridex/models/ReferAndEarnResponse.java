/*
 * Maps a refer-and-earn JSON reply through Gson: the outer object carries a status code, a message
 * and a Data object, and Data carries the referral code, sharing texts, offer texts, progress
 * counts, claim state and nested detail objects. Each field's JSON key comes from its
 * @SerializedName value, not its Java name, so keys and names may differ. Both classes are
 * Serializable, and nothing here checks values after parsing.
 */
package com.galridex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReferAndEarnResponse implements Serializable {
    /**
     * Boxed Integer, so a reply without a code key leaves null here rather than 0, and unboxing
     * getCode() into an int then throws NullPointerException.
     */
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Stays null when the reply has no data key or sends it as null, so callers check it before
     * reading into it.
     */
    @SerializedName("data")
    @Expose
    private Data data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
    /**
     * Data is an inner, not static nested, class, so each instance holds a hidden reference to an
     * enclosing ReferAndEarnResponse, and Java serialization of a Data also writes that enclosing
     * object.
     */
    public class Data implements Serializable{
        /**
         * The JSON key is spelled totalFriendsDetais while the accessors say TotalFriendsDetails;
         * only the annotation value has to match the reply, so renaming the Java field alone
         * leaves parsing unchanged.
         */
        @SerializedName("totalFriendsDetais")
        @Expose
        private TotalFriendsDetails totalFriendsDetais;
        @SerializedName("howItWorksDetails")
        @Expose
        private HowItWorksDetails howItWorksDetails;
        /**
         * Boxed Boolean: an absent key means null, so if (data.getIsRefererCodegenerated()) throws
         * NullPointerException, while Boolean.TRUE.equals(...) treats null as false.
         */
        @SerializedName("isRefererCodegenerated")
        @Expose
        private Boolean isRefererCodegenerated;
        @SerializedName("refererCode")
        @Expose
        private String refererCode;
        @SerializedName("refererOffer")
        @Expose
        private String refererOffer;
        @SerializedName("refererOfferDetail")
        @Expose
        private String refererOfferDetail;
        /**
         * These keys start with an upper-case letter, and WhatsappReferrerCodeSharingMsg differs
         * in case from its field whatsAppReferrerCodeSharingMsg; Gson matches the annotation value
         * exactly, case included.
         */
        @SerializedName("ReferrerCodeSharingMsg")
        @Expose
        private String referrerCodeSharingMsg;
        @SerializedName("WhatsappReferrerCodeSharingMsg")
        @Expose
        private String whatsAppReferrerCodeSharingMsg;
        /**
         * Same null rule as isRefererCodegenerated: a missing key gives null, not false.
         */
        @SerializedName("isReferInviteSms")
        @Expose
        private Boolean isReferInviteSms;
        /**
         * Separate from the outer message field: this one reads the message key inside the data
         * object, so the two can hold different texts.
         */
        @SerializedName("message")
        @Expose
        private String message;
        @SerializedName("claimDetails")
        @Expose
        private ClaimDetails claimDetails;
        @SerializedName("referralTitle")
        @Expose
        private String referralTitle;
        /**
         * Primitive ints for denominator, numerator and claimStatus: a missing key leaves 0, which
         * cannot be told apart from a sent 0, and dividing numerator by a denominator of 0, as in
         * 3 / 0, throws ArithmeticException.
         */
        @SerializedName("denominator")
        @Expose
        private int denominator;
        @SerializedName("numerator")
        @Expose
        private int numerator;
        @SerializedName("claimStatus")
        @Expose
        private int claimStatus;
        /**
         * Kept as text; code that needs a number must parse it and handle a null or non-numeric
         * value.
         */
        @SerializedName("blockCount")
        @Expose
        private String blockCount;
        @SerializedName("chestTitle")
        @Expose
        private String chestTitle;

        @SerializedName("progressLevelText")
        @Expose
        private String progressLevelText;

        @SerializedName("progressText")
        @Expose
        private String progressText;

        @SerializedName("chestIcon")
        @Expose
        private String chestIcon;

        @SerializedName("shareIcon")
        @Expose
        private String shareIcon;

        /**
         * Getters return the stored references as they are and setters overwrite them without
         * checks, so a setter can put null into any reference field.
         */
        public String getWhatsAppReferrerCodeSharingMsg() {
            return whatsAppReferrerCodeSharingMsg;
        }

        public void setWhatsAppReferrerCodeSharingMsg(String whatsAppReferrerCodeSharingMsg) {
            this.whatsAppReferrerCodeSharingMsg = whatsAppReferrerCodeSharingMsg;
        }

        public String getShareIcon() {
            return shareIcon;
        }

        public void setShareIcon(String shareIcon) {
            this.shareIcon = shareIcon;
        }

        public String getChestIcon() {
            return chestIcon;
        }

        public void setChestIcon(String chestIcon) {
            this.chestIcon = chestIcon;
        }

        public String getProgressText() {
            return progressText;
        }

        public void setProgressText(String progressText) {
            this.progressText = progressText;
        }

        public String getProgressLevelText() {
            return progressLevelText;
        }

        public void setProgressLevelText(String progressLevelText) {
            this.progressLevelText = progressLevelText;
        }

        public String getChestTitle() {
            return chestTitle;
        }

        public void setChestTitle(String chestTitle) {
            this.chestTitle = chestTitle;
        }

        public String getBlockCount() {
            return blockCount;
        }

        public void setBlockCount(String blockCount) {
            this.blockCount = blockCount;
        }

        public int getClaimStatus() {
            return claimStatus;
        }

        public void setClaimStatus(int claimStatus) {
            this.claimStatus = claimStatus;
        }

        public int getNumerator() {
            return numerator;
        }

        public void setNumerator(int numerator) {
            this.numerator = numerator;
        }

        public int getDenominator() {
            return denominator;
        }

        public void setDenominator(int denominator) {
            this.denominator = denominator;
        }

        public String getReferralTitle() {
            return referralTitle;
        }

        public void setReferralTitle(String referralTitle) {
            this.referralTitle = referralTitle;
        }

        public ClaimDetails getClaimDetails() {
            return claimDetails;
        }

        public void setClaimDetails(ClaimDetails claimDetails) {
            this.claimDetails = claimDetails;
        }

        public HowItWorksDetails getHowItWorksDetails() {
            return howItWorksDetails;
        }

        public void setHowItWorksDetails(HowItWorksDetails howItWorksDetails) {
            this.howItWorksDetails = howItWorksDetails;
        }

        public TotalFriendsDetails getTotalFriendsDetails() {
            return totalFriendsDetais;
        }

        public void setTotalFriendsDetails(TotalFriendsDetails totalFriendsDetails) {
            this.totalFriendsDetais = totalFriendsDetails;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        /**
         * Returns the raw Boolean, null included, so each caller decides how a missing flag is
         * treated.
         */
        public Boolean getIsRefererCodegenerated() {
            return isRefererCodegenerated;
        }

        public void setIsRefererCodegenerated(Boolean isRefererCodegenerated) {
            this.isRefererCodegenerated = isRefererCodegenerated;
        }

        public String getRefererCode() {
            return refererCode;
        }

        public void setRefererCode(String refererCode) {
            this.refererCode = refererCode;
        }

        public String getRefererOffer() {
            return refererOffer;
        }

        public void setRefererOffer(String refererOffer) {
            this.refererOffer = refererOffer;
        }

        public String getRefererOfferDetail() {
            return refererOfferDetail;
        }

        public void setRefererOfferDetail(String refererOfferDetail) {
            this.refererOfferDetail = refererOfferDetail;
        }

        public String getReferrerCodeSharingMsg() {
            return referrerCodeSharingMsg;
        }

        public void setReferrerCodeSharingMsg(String referrerCodeSharingMsg) {
            this.referrerCodeSharingMsg = referrerCodeSharingMsg;
        }

        public Boolean getIsReferInviteSms() {
            return isReferInviteSms;
        }

        public void setIsReferInviteSms(Boolean isReferInviteSms) {
            this.isReferInviteSms = isReferInviteSms;
        }

    }
}
