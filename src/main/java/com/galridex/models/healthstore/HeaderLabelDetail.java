/*
 * Gson model for one header label, holding an image, label text and url read from lowercase JSON
 * keys.
 */
package com.galridex.models.healthstore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Declared without public, so only code in this package, such as HealthStoreData, can name this
 * type.
 */
class HeaderLabelDetail {
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("labelText")
    @Expose
    private String labelText;
    @SerializedName("url")
    @Expose
    private String url;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLabelText() {
        return labelText;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
