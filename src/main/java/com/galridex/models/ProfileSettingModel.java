package com.galridex.models;

/**
 * One row of the profile settings list: its id, text, icon resource, an unread count shown when
 * above 0, and whether the row animates.
 */
public class ProfileSettingModel {

    private String id;
    private String text;
    private int images;
    private int count;
    private boolean animate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getImages() {
        return images;
    }

    public void setImages(int images) {
        this.images = images;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isAnimate() {
        return animate;
    }

    public void setAnimate(boolean animate) {
        this.animate = animate;
    }
}
