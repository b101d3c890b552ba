/*
 * Pairs a tab's display title with a type string. Both have setters, so a tab can be built in code
 * as well as read.
 */
package com.galridex.models.healthstore;

/**
 * One tab of the health store page.
 */
public class Tabs {

    private String title;
    private String type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
