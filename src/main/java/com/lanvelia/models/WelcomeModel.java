package com.lanvelia.models;

/**
 * One slide of the get-started pager: a drawable resource with its heading and text.
 */
public class WelcomeModel {

    private final int resourse;
    private final String title;
    private final String subTitle;

    public WelcomeModel(int resourse, String title, String subTitle) {
        this.resourse = resourse;
        this.title = title;
        this.subTitle = subTitle;
    }

    public int getResourse() {
        return resourse;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
