/*
 * Holds one language entry, which is only its title.
 */
package com.galridex.onboarding.model;

public class Languages {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
