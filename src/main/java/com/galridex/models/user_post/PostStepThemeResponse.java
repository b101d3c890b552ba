/*
 * Models a response that Gson maps from JSON: a numeric code plus a data object carrying a list of
 * themes. Each Theme holds a text color and several image URLs read from the JSON, alongside three
 * boolean flags that carry no Gson annotations and start false. The outer class, the data class
 * and each theme are all Serializable, so a parsed response can be passed whole wherever Java
 * serialization is used.
 */
package com.galridex.models.user_post;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PostStepThemeResponse implements Serializable {

    /**
     * Integer rather than int, so it stays null when the JSON has no code key instead of
     * defaulting to 0.
     */
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("data")
    @Expose
    private PostStepThemeData data;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public PostStepThemeData getData() {
        return data;
    }

    public void setData(PostStepThemeData data) {
        this.data = data;
    }

    /**
     * Static nested, so Gson can create it without an enclosing PostStepThemeResponse instance.
     */
    public static class PostStepThemeData implements Serializable {

        /**
         * Starts null and stays null when the JSON has no themes key, so a response without themes
         * yields null, not an empty list.
         */
        @SerializedName("themes")
        @Expose
        private List<Theme> themes = null;

        public List<Theme> getThemes() {
            return themes;
        }

        public void setThemes(List<Theme> themes) {
            this.themes = themes;
        }

        /**
         * One theme entry; its URL fields give a background, its thumbnail, and separate images
         * for steps, active time and distance.
         */
        public static class Theme implements Serializable {

            /**
             * These flags have no JSON key declared and are changed only through the setters
             * below.
             */
            private boolean isSelected = false;
            private boolean isCamera = false;
            private boolean isCameraTwiceClicked = false;

            /**
             * Kept as the raw string from the JSON; nothing here parses it into a color.
             */
            @SerializedName("textColor")
            @Expose
            private String textColor;

            @SerializedName("bgImageUrl")
            @Expose
            private String bgImageUrl;

            @SerializedName("bgThumbImageUrl")
            @Expose
            private String bgThumbImageUrl;

            @SerializedName("stepImageUrl")
            @Expose
            private String stepImageUrl;

            @SerializedName("activeTimeImageUrl")
            @Expose
            private String activeTimeImageUrl;

            @SerializedName("distanceImageUrl")
            @Expose
            private String distanceImageUrl;

            public boolean isSelected() {
                return isSelected;
            }

            public void setSelected(boolean selected) {
                isSelected = selected;
            }

            public boolean isCamera() {
                return isCamera;
            }

            public void setCamera(boolean camera) {
                isCamera = camera;
            }

            public boolean isCameraTwiceClicked() {
                return isCameraTwiceClicked;
            }

            public void setCameraTwiceClicked(boolean cameraTwiceClicked) {
                isCameraTwiceClicked = cameraTwiceClicked;
            }

            public String getTextColor() {
                return textColor;
            }

            public void setTextColor(String textColor) {
                this.textColor = textColor;
            }

            public String getBgImageUrl() {
                return bgImageUrl;
            }

            public void setBgImageUrl(String bgImageUrl) {
                this.bgImageUrl = bgImageUrl;
            }

            public String getBgThumbImageUrl() {
                return bgThumbImageUrl;
            }

            public void setBgThumbImageUrl(String bgThumbImageUrl) {
                this.bgThumbImageUrl = bgThumbImageUrl;
            }

            public String getStepImageUrl() {
                return stepImageUrl;
            }

            public void setStepImageUrl(String stepImageUrl) {
                this.stepImageUrl = stepImageUrl;
            }

            public String getActiveTimeImageUrl() {
                return activeTimeImageUrl;
            }

            public void setActiveTimeImageUrl(String activeTimeImageUrl) {
                this.activeTimeImageUrl = activeTimeImageUrl;
            }

            public String getDistanceImageUrl() {
                return distanceImageUrl;
            }

            public void setDistanceImageUrl(String distanceImageUrl) {
                this.distanceImageUrl = distanceImageUrl;
            }
        }
    }
}
