/*
 * Holds the data payload that SendLocationResponse wraps: a set of show flags, several texts, a
 * user type list, an ActivationScreenModel, a raw JsonObject and a nested WelcomeModel. The outer
 * class is a plain holder with getters and setters, while WelcomeModel implements Parcelable so it
 * can pass through a Parcel on its own. Only welcomeModel is annotated, which maps the JSON key
 * welcome onto a field with a different name. Under Gson's default naming, every other field is
 * matched by its own Java name.
 */
package com.galridex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvelia.models.ActivationScreenModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SendLocationData {
    private String puk;
    /**
     * Despite its name, this field holds a whole ActivationScreenModel object rather than a code
     * string.
     */
    private ActivationScreenModel activationCode;
    /**
     * This list is null, not empty, when the payload omits it, so callers that iterate it should
     * check for null.
     */
    private ArrayList<UserType> userType;
    private String supportType;
    /**
     * These primitive flags default to false, so any flag absent from the JSON reads as false
     * through its is-getter.
     */
    private boolean showCities;
    private boolean showSkip;
    private boolean showSignInWithEmail;
    private boolean showUpgrade;
    private boolean showFreeTrial;
    private boolean showReferral;
    private String message;
    private String referralText;
    /** Full URLs of the endpoints the app reads with CommonMethods.getPlayEndpoint, by preference key. */
    private com.google.gson.JsonObject play;
    @SerializedName("welcome")
    @Expose
    private WelcomeModel welcomeModel;

    public String getPuk() {
        return puk;
    }

    public void setPuk(String puk) {
        this.puk = puk;
    }

    public ActivationScreenModel getActivationCode() {
        return activationCode;
    }

    public void setActivationCode(ActivationScreenModel activationCode) {
        this.activationCode = activationCode;
    }

    public ArrayList<UserType> getUserType() {
        return userType;
    }

    public void setUserType(ArrayList<UserType> userType) {
        this.userType = userType;
    }

    public String getSupportType() {
        return supportType;
    }

    public void setSupportType(String supportType) {
        this.supportType = supportType;
    }

    public boolean isShowCities() {
        return showCities;
    }

    public void setShowCities(boolean showCities) {
        this.showCities = showCities;
    }

    public WelcomeModel getWelcomeModel() {
        return welcomeModel;
    }

    public void setWelcomeModel(WelcomeModel welcomeModel) {
        this.welcomeModel = welcomeModel;
    }

    public boolean isShowSkip() {
        return showSkip;
    }

    public void setShowSkip(boolean showSkip) {
        this.showSkip = showSkip;
    }

    public boolean isShowSignInWithEmail() {
        return showSignInWithEmail;
    }

    public void setShowSignInWithEmail(boolean showSignInWithEmail) {
        this.showSignInWithEmail = showSignInWithEmail;
    }

    public boolean isShowUpgrade() {
        return showUpgrade;
    }

    public void setShowUpgrade(boolean showUpgrade) {
        this.showUpgrade = showUpgrade;
    }

    public boolean isShowFreeTrial() {
        return showFreeTrial;
    }

    public void setShowFreeTrial(boolean showFreeTrial) {
        this.showFreeTrial = showFreeTrial;
    }

    public boolean isShowReferral() {
        return showReferral;
    }

    public void setShowReferral(boolean showReferral) {
        this.showReferral = showReferral;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getReferralText() {
        return referralText;
    }

    public void setReferralText(String referralText) {
        this.referralText = referralText;
    }

    /**
     * Returns the stored JsonObject itself, so edits by a caller change this object. No setter
     * exists for this field, and it is null when the key is absent.
     */
    public com.google.gson.JsonObject getPlay() {
        return play;
    }

    public static class WelcomeModel implements Parcelable {
        @SerializedName("showChallenge")
        @Expose
        private boolean showChallenge;
        @SerializedName("googleFitAllow")
        @Expose
        private boolean googleFitAllow;
        @SerializedName("subTitle")
        @Expose
        private String subTitle;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("challengePrice")
        @Expose
        private String challengePrice;
        @SerializedName("challengeDuration")
        @Expose
        private String challengeDuration;
        @SerializedName("googleFitAllowTitle")
        @Expose
        private String googleFitAllowTitle;

        public boolean isShowChallenge() {
            return showChallenge;
        }

        public void setShowChallenge(boolean showChallenge) {
            this.showChallenge = showChallenge;
        }

        public boolean isGoogleFitAllow() {
            return googleFitAllow;
        }

        public void setGoogleFitAllow(boolean googleFitAllow) {
            this.googleFitAllow = googleFitAllow;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getChallengePrice() {
            return challengePrice;
        }

        public void setChallengePrice(String challengePrice) {
            this.challengePrice = challengePrice;
        }

        public String getChallengeDuration() {
            return challengeDuration;
        }

        public void setChallengeDuration(String challengeDuration) {
            this.challengeDuration = challengeDuration;
        }

        public String getGoogleFitAllowTitle() {
            return googleFitAllowTitle;
        }

        public void setGoogleFitAllowTitle(String googleFitAllowTitle) {
            this.googleFitAllowTitle = googleFitAllowTitle;
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them: two flag bytes, then
         * five strings. Swapping subTitle and description on one side only, for example, would
         * read each value into the other field.
         */
        public WelcomeModel(Parcel in) {
            // Any nonzero byte reads as true. writeToParcel writes only 1 or 0, so true goes out
            // as 1 and reads back as true.
            showChallenge = in.readByte() != 0;
            googleFitAllow = in.readByte() != 0;
            subTitle = in.readString();
            description = in.readString();
            challengePrice = in.readString();
            challengeDuration = in.readString();
            googleFitAllowTitle = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each flag goes out as a byte, 1 for true and 0 for false, which matches the != 0
            // test in the constructor.
            dest.writeByte((byte) (showChallenge ? 1 : 0));
            dest.writeByte((byte) (googleFitAllow ? 1 : 0));
            // writeString accepts null and readString returns it as null, so absent text survives
            // a round trip as null.
            dest.writeString(subTitle);
            dest.writeString(description);
            dest.writeString(challengePrice);
            dest.writeString(challengeDuration);
            dest.writeString(googleFitAllowTitle);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android uses CREATOR to rebuild WelcomeModel objects and arrays from a Parcel, so it
         * must stay public static final and keep the name CREATOR.
         */
        public static final Creator<WelcomeModel> CREATOR = new Creator<WelcomeModel>() {
            @Override
            public WelcomeModel createFromParcel(Parcel in) {
                return new WelcomeModel(in);
            }

            @Override
            public WelcomeModel[] newArray(int size) {
                return new WelcomeModel[size];
            }
        };
    }
}
