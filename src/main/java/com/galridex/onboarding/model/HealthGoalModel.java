package com.galridex.onboarding.model;

/**
 * One health goal tile: its name, image and whether the user picked it.
 */
public class HealthGoalModel {
    private String name;
    private int images;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImages() {
        return images;
    }

    public void setImages(int images) {
        this.images = images;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
