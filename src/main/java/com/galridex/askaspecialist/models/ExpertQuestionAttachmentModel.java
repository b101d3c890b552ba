package com.galridex.askaspecialist.models;

import java.io.Serializable;

public class ExpertQuestionAttachmentModel implements Serializable {
    private String imageUrl;
    private String attachmentId;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAttachmentId() {
        return attachmentId;
    }
}
