/*
 * Carries one link string returned for sharing an activity.
 */
package com.galridex.models;

public class ShareActivityData {
    private String link;

    public String getLink() {
        return link;
    }
}
