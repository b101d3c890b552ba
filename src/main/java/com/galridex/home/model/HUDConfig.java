/*
 * Gson model of a HUD settings response: a top-level code plus a "data" object mapped to Config.
 * Config holds a sync date string, HUD type and title, three display flags, a tracker position and
 * two lists of HudProperty entries. Each HudProperty carries display settings, info text, a tap
 * action with its screen, sub-screen, extra info and URL targets, and a raw analytics JSON object.
 * Nothing here validates or interprets values; it only holds what deserialization sets or callers
 * assign.
 */
package com.galridex.home.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HUDConfig {

    /**
     * Raw status number from the response; this class attaches no meaning to it.
     */
    @SerializedName("code")
    @Expose
    private int code;
    /**
     * The JSON key is "data" even though the field and its accessors use the name config.
     */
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

    public static class Config {

        /**
         * Kept as the raw string from the response; no date parsing happens here.
         */
        @SerializedName("dataSyncDate")
        @Expose
        private String dataSyncDate;
        @SerializedName("hudType")
        @Expose
        private int hudType;


        /**
         * Gson matches this key exactly, so the response must spell it "HudTitle" with capitals
         * for the field to be filled.
         */
        @SerializedName("HudTitle")
        @Expose
        private String hudTitle;

        /**
         * Like the other boolean flags, this stays false when the key is missing from the
         * response.
         */
        @SerializedName("showdeveloperOptions")
        @Expose
        private boolean showdeveloperOptions;

        public boolean isShowdeveloperOptions() {
            return showdeveloperOptions;
        }

        public void setShowdeveloperOptions(boolean showdeveloperOptions) {
            this.showdeveloperOptions = showdeveloperOptions;
        }

        @SerializedName("showDateChangePopup")
        @Expose
        private boolean showDateChangePopup;

        public boolean isShowRootOptions() {
            return showRootOptions;
        }

        public void setShowRootOptions(boolean showRootOptions) {
            this.showRootOptions = showRootOptions;
        }

        @SerializedName("showRootOptions")
        @Expose
        private boolean showRootOptions;

        public String getDataSyncDate() {
            return dataSyncDate;
        }

        public boolean isShowDateChangePopup() {
            return showDateChangePopup;
        }

        public void setShowDateChangePopup(boolean showDateChangePopup) {
            this.showDateChangePopup = showDateChangePopup;
        }

        public void setDataSyncDate(String dataSyncDate) {
            this.dataSyncDate = dataSyncDate;
        }

        /**
         * Gson fills fields after the default constructor runs, so a response without this key
         * keeps "right".
         */
        @SerializedName("trackerPosition")
        @Expose
        private String trackerPosition="right";
        /**
         * Both lists stay null when their key is absent, so callers must null-check before
         * iterating; hudProperty and rewardProperty share the same element type.
         */
        @SerializedName("HudProperty")
        @Expose
        private List<HudProperty> hudProperty = null;

        @SerializedName("RewardProperty")
        @Expose
        private List<HudProperty> rewardProperty = null;

        public int getHudType() {
            return hudType;
        }

        public void setHudType(int hudType) {
            this.hudType = hudType;
        }

        public String getHudTitle() {
            return hudTitle;
        }

        public void setHudTitle(String hudTitle) {
            this.hudTitle = hudTitle;
        }

        public List<HudProperty> getHudProperty() {
            return hudProperty;
        }

        public void setHudProperty(List<HudProperty> hudProperty) {
            this.hudProperty = hudProperty;
        }

        public String getTrackerPosition() {
            return trackerPosition;
        }

        public void setTrackerPosition(String trackerPosition) {
            this.trackerPosition = trackerPosition;
        }

        public List<HudProperty> getRewardProperty() {
            return rewardProperty;
        }

        public void setRewardProperty(List<HudProperty> rewardProperty) {
            this.rewardProperty = rewardProperty;
        }
    }

    public static class HudProperty {

        private String aspectRatio;
        public String getAspectRatio() {
            return aspectRatio;
        }

        public void setAspectRatio(String aspectRatio) {
            this.aspectRatio = aspectRatio;
        }

        private boolean hasRoundedCorner;

        public boolean isHasRoundedCorner() {
            return hasRoundedCorner;
        }

        public void setHasRoundedCorner(boolean hasRoundedCorner) {
            this.hasRoundedCorner = hasRoundedCorner;
        }

        private String type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }


        @SerializedName("displayType")
        @Expose
        private int displayType;
        @SerializedName("iconUrl")
        @Expose
        private String iconUrl;
        @SerializedName("text")
        @Expose
        private String text;
        @Expose
        private String infoText;
        @SerializedName("infoVisible")
        @Expose
        private boolean infoVisible;
        /**
         * Read as an int from "OnTapAction"; this class does not define which values exist, only
         * stores the number beside the target fields below.
         */
        @SerializedName("OnTapAction")
        @Expose
        private int onTapAction;
        /**
         * The short keys FSN, FSSN, FAI and FUA map to screenID, subScreenID, additionalInfo and
         * url respectively.
         */
        @SerializedName("FSN")
        @Expose
        private String screenID;
        @SerializedName("FSSN")
        @Expose
        private String subScreenID;
        @SerializedName("FAI")
        @Expose
        private String additionalInfo;
        @SerializedName("FUA")
        @Expose
        private String url;

        /**
         * Kept as an unparsed JsonObject so any set of analytics keys passes through without a
         * matching Java class.
         */
        @SerializedName("analyticsItems")
        @Expose
        private JsonObject analyticsItems;

        public int getDisplayType() {
            return displayType;
        }

        public void setDisplayType(int displayType) {
            this.displayType = displayType;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public boolean isInfoVisible() {
            return infoVisible;
        }

        public void setInfoVisible(boolean infoVisible) {
            this.infoVisible = infoVisible;
        }

        public int getOnTapAction() {
            return onTapAction;
        }

        public void setOnTapAction(int onTapAction) {
            this.onTapAction = onTapAction;
        }

        public String getScreenID() {
            return screenID;
        }

        public void setScreenID(String screenID) {
            this.screenID = screenID;
        }

        public String getSubScreenID() {
            return subScreenID;
        }

        public void setSubScreenID(String subScreenID) {
            this.subScreenID = subScreenID;
        }

        public String getAdditionalInfo() {
            return additionalInfo;
        }

        public void setAdditionalInfo(String additionalInfo) {
            this.additionalInfo = additionalInfo;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getInfoText() {
            return infoText;
        }

        public void setInfoText(String infoText) {
            this.infoText = infoText;
        }

        public JsonObject getAnalyticsItems() {
            return analyticsItems;
        }

        public void setAnalyticsItems(JsonObject analyticsItems) {
            this.analyticsItems = analyticsItems;
        }
    }

}
