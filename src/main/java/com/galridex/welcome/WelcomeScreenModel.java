package com.galridex.welcome;

import java.io.Serializable;

/**
 * One page of the welcome pager (and of the phone-sensor tutorial): background colour, drawable
 * resource id, title and subtitle. Serializable because WelcomeFragmemt keeps it in its arguments.
 */
public class WelcomeScreenModel implements Serializable {

    private int color;
    private int image;
    private String title;
    private String subTitle;
    private boolean phoneSensorTutorial;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public boolean isPhoneSensorTutorial() {
        return phoneSensorTutorial;
    }

    public void setPhoneSensorTutorial(boolean phoneSensorTutorial) {
        this.phoneSensorTutorial = phoneSensorTutorial;
    }
}
