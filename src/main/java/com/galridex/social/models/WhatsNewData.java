/*
 * Read-only holder of one what's-new entry: its title, an image string and the text of its action.
 */
package com.galridex.social.models;

public class WhatsNewData {
    private String actionText;
    private String image;
    private String title;

    public String getActionText() {
        return actionText;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }
}
