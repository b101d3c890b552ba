package com.galridex.models;

import com.galridex.social.models.FeedsModel;

/**
 * Data part of BaseResponse and BaseResponse2: the server's message and, after a post, the feed
 * it generated.
 */
public class BaseResponseData {

    private String message;

    private FeedsModel mergeFeed;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public FeedsModel getMergeFeed() {
        return mergeFeed;
    }

    public void setMergeFeed(FeedsModel mergeFeed) {
        this.mergeFeed = mergeFeed;
    }
}
