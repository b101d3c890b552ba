/*
 * Node of a tree of display items: each carries text, style, colour, image, navigation and
 * analytics strings plus a numeric size and value, and may hold child nodes of the same type in
 * views. Most fields have only getters; just isVertical and views can be set here.
 */
package com.galridex.generic.model;

import java.util.List;

public class GenericView {
    /**
     * The setter for this flag is named setIsVertical, while its getter is isVertical.
     */
    private boolean isVertical;
    private String alignment;
    private String analyticsEventName;
    private String bgColor;
    private String feedType;
    private String image;
    private String info;
    private String navigationType;
    private String onClickMessage;
    private String pageRetain;
    private String property;
    private String screenNo;
    private String subScreenNo;
    private String text;
    private String textColor;
    /**
     * textSize is an int and value a float; every other scalar field here is a string.
     */
    private int textSize;
    private String textStyle;
    private String url;
    private float value;
    /**
     * Child nodes, nesting to any depth; the field is null until set, so readers of getViews must
     * allow for null.
     */
    private List<GenericView> views;

    public boolean isVertical() {
        return isVertical;
    }

    public void setIsVertical(boolean isVertical) {
        this.isVertical = isVertical;
    }

    public String getAlignment() {
        return alignment;
    }

    public String getAnalyticsEventName() {
        return analyticsEventName;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getFeedType() {
        return feedType;
    }

    public String getImage() {
        return image;
    }

    public String getInfo() {
        return info;
    }

    public String getNavigationType() {
        return navigationType;
    }

    public String getOnClickMessage() {
        return onClickMessage;
    }

    public String getPageRetain() {
        return pageRetain;
    }

    public String getProperty() {
        return property;
    }

    public String getScreenNo() {
        return screenNo;
    }

    public String getSubScreenNo() {
        return subScreenNo;
    }

    public String getText() {
        return text;
    }

    public String getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public String getTextStyle() {
        return textStyle;
    }

    public String getUrl() {
        return url;
    }

    public float getValue() {
        return value;
    }

    public List<GenericView> getViews() {
        return views;
    }

    /**
     * Keeps the given list itself, so later changes to that list show through getViews.
     */
    public void setViews(List<GenericView> views) {
        this.views = views;
    }
}
