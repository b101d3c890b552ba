/*
 * Holds the text for a quiz subscription view: a title, sub-title, header title, description
 * title, an array of description lines and an on/off toggle. Each value is stored and returned
 * without checks.
 */
package com.galridex.models;

import java.io.Serializable;

public class FetchQuizSubscriberData implements Serializable{
    private String title,subTitle,descriptionTitle,headerTitle;
    private boolean toggle;
    /**
     * The array is stored and returned as is, not copied, so changing an element obtained from
     * getDescriptions changes this object too. It is null until set.
     */
    private String []descriptions;

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getDescriptionTitle() {
        return descriptionTitle;
    }

    public void setDescriptionTitle(String descriptionTitle) {
        this.descriptionTitle = descriptionTitle;
    }

    public boolean isToggle() {
        return toggle;
    }

    public void setToggle(boolean toggle) {
        this.toggle = toggle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String[] getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(String[] descriptions) {
        this.descriptions = descriptions;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }
}
