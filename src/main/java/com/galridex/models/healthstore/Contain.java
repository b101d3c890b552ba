/*
 * Gson model for one item inside a page response. Each field is filled from the JSON key named in
 * its @SerializedName, so renaming a Java field or accessor does not affect parsing, but changing
 * a key string does. GenericResponse holds lists of these under Buttons and Contains. Every field
 * is plain data with a matching getter and setter and no validation.
 */
package com.galridex.models.healthstore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Contain {
    /**
     * String fields stay null when their key is absent from the JSON.
     */
    @SerializedName("FeedType")
    @Expose
    private String feedType;
    @SerializedName("Image")
    @Expose
    private String image;
    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("Text")
    @Expose
    private String text;
    /**
     * JSON key BGColor maps to bGColor, exposed as getBGColor and setBGColor, and is kept as the
     * raw string from the server.
     */
    @SerializedName("BGColor")
    @Expose
    private String bGColor;
    @SerializedName("Property")
    @Expose
    private String property;
    @SerializedName("NavigationType")
    @Expose
    private String navigationType;
    @SerializedName("FSN")
    @Expose
    private String fSN;
    @SerializedName("FSSN")
    @Expose
    private String fSSN;
    @SerializedName("FAI")
    @Expose
    private String fAI;
    @SerializedName("FUI")
    @Expose
    private String fUI;
    @SerializedName("FUA")
    @Expose
    private String fUA;
    /**
     * Primitive float, so a missing or null Value key leaves it at 0.0 rather than null.
     */
    @SerializedName("Value")
    @Expose
    private float value;
    @SerializedName("Alignment")
    @Expose
    private String alignment;
    /**
     * Primitive int: an absent TextSize reads as 0, which callers cannot tell apart from an
     * explicit zero.
     */
    @SerializedName("TextSize")
    @Expose
    private int textSize;
    @SerializedName("TextColor")
    @Expose
    private String textColor;
    @SerializedName("TextStyle")
    @Expose
    private String textStyle;

    public String getFeedType() {
        return feedType;
    }

    public void setFeedType(String feedType) {
        this.feedType = feedType;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getBGColor() {
        return bGColor;
    }

    public void setBGColor(String bGColor) {
        this.bGColor = bGColor;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getNavigationType() {
        return navigationType;
    }

    public void setNavigationType(String navigationType) {
        this.navigationType = navigationType;
    }

    public String getFSN() {
        return fSN;
    }

    public void setFSN(String fSN) {
        this.fSN = fSN;
    }

    public String getFSSN() {
        return fSSN;
    }

    public void setFSSN(String fSSN) {
        this.fSSN = fSSN;
    }

    public String getFAI() {
        return fAI;
    }

    public void setFAI(String fAI) {
        this.fAI = fAI;
    }

    public String getFUI() {
        return fUI;
    }

    public void setFUI(String fUI) {
        this.fUI = fUI;
    }

    public String getFUA() {
        return fUA;
    }

    public void setFUA(String fUA) {
        this.fUA = fUA;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }


    public String getAlignment() {
        return alignment;
    }

    public void setAlignment(String alignment) {
        this.alignment = alignment;
    }

    public String getTextStyle() {
        return textStyle;
    }

    public void setTextStyle(String textStyle) {
        this.textStyle = textStyle;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }
}
