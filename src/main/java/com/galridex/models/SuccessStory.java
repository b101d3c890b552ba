package com.galridex.models;

/**
 * A member's success story on the payment intro: its thumbnail (image or GIF), description and
 * video link.
 */
public class SuccessStory {

    private String thumbnail;
    private String description;
    private String videoLink;

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public void setVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }
}
