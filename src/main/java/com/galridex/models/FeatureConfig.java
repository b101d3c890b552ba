/*
 * Models a feature-configuration response: a numeric code plus a Config object read from the data
 * key. Config holds navigation targets (screen and sub-screen numbers, an extra parameter, an
 * Android URL, a uuid and a GenericScreen) together with switches for like, comment, share, the
 * tab banner, navigation blocking, a buy option and a daily bonus. Gson fills both classes by
 * field, using @SerializedName where a JSON key differs from the field name. The getters and
 * setters only store and return values.
 */
package com.galridex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeatureConfig {

    /**
     * Read from the code key; it is 0 when the key is absent.
     */
    private int code;

    @SerializedName("data")
    @Expose
    private Config config;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    /**
     * Static nested class: instances hold no reference to an enclosing FeatureConfig.
     */
    public static class Config {

        private boolean showBuyNutri;

        public boolean isShowBuyNutri() {
            return showBuyNutri;
        }

        public void setShowBuyNutri(boolean showBuyNutri) {
            this.showBuyNutri = showBuyNutri;
        }

        /**
         * Pins the JSON key to isDailyBonusAvailable, so a Gson field-naming policy cannot rename
         * it. The getter shares the field's name, and the setter drops the is prefix.
         */
        @SerializedName("isDailyBonusAvailable")
        private boolean isDailyBonusAvailable;

        public boolean isDailyBonusAvailable() {
            return isDailyBonusAvailable;
        }

        public void setDailyBonusAvailable(boolean dailyBonusAvailable) {
            isDailyBonusAvailable = dailyBonusAvailable;
        }

        /**
         * This is 0 when the key is absent.
         */
        private int featureIncluded;
        /**
         * The payload uses the short keys FSN, FSSN, FAI and FUA, and these annotations map them
         * onto readable field names. Renaming any of these fields therefore does not change the
         * JSON key it reads.
         */
        @SerializedName("FSN")
        private String screenNumber;
        @SerializedName("FSSN")
        private String subScreenNumber;
        @SerializedName("FAI")
        private String additionalParameter;
        @SerializedName("FUA")
        private String urlAndroid;
        private String uuid;
        private boolean showTabBanner;
        private GenericScreen genericScreen;

        public int getFeatureIncluded() {
            return featureIncluded;
        }

        public void setFeatureIncluded(int featureIncluded) {
            this.featureIncluded = featureIncluded;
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

        public String getAdditionalParameter() {
            return additionalParameter;
        }

        public void setAdditionalParameter(String additionalParameter) {
            this.additionalParameter = additionalParameter;
        }

        public String getUrlAndroid() {
            return urlAndroid;
        }

        public void setUrlAndroid(String urlAndroid) {
            this.urlAndroid = urlAndroid;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public boolean isShowTabBanner() {
            return showTabBanner;
        }

        public void setShowTabBanner(boolean showTabBanner) {
            this.showTabBanner = showTabBanner;
        }

        public GenericScreen getGenericScreen() {
            return genericScreen;
        }

        public void setGenericScreen(GenericScreen genericScreen) {
            this.genericScreen = genericScreen;
        }

        /**
         * These initial values hold whenever the implicit no-argument constructor runs, so a
         * payload that omits a key keeps them. For example, with no likeEnable key isLikeEnable()
         * returns true, and with no isNavigationBlocker key isNavigationBlocker() returns false.
         */
        private boolean isNavigationBlocker = false;
        private boolean likeEnable = true;
        private boolean commentEnable = true;
        private boolean shareEnable = true;

        public boolean isNavigationBlocker() {
            return isNavigationBlocker;
        }

        public void setNavigationBlocker(boolean navigationBlocker) {
            isNavigationBlocker = navigationBlocker;
        }

        public boolean isLikeEnable() {
            return likeEnable;
        }

        public void setLikeEnable(boolean likeEnable) {
            this.likeEnable = likeEnable;
        }

        public boolean isCommentEnable() {
            return commentEnable;
        }

        public void setCommentEnable(boolean commentEnable) {
            this.commentEnable = commentEnable;
        }

        public boolean isShareEnable() {
            return shareEnable;
        }

        public void setShareEnable(boolean shareEnable) {
            this.shareEnable = shareEnable;
        }
    }


}
