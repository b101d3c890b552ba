/*
 * Serializable holder for three independent Strings (text, image and feed type), each null until
 * its setter runs.
 */
package com.galridex.models;

import java.io.Serializable;

public class GenericPage implements Serializable {
    /**
     * Fields use capitalised names; the accessors still follow normal getText/setText casing.
     */
    private String Text;
    private String Image;
    private String FeedType;

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getFeedType() {
        return FeedType;
    }

    public void setFeedType(String feedType) {
        FeedType = feedType;
    }
}
