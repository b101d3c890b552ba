package com.galridex.utils;

/**
 * Called when the user has typed a description for a feed item and it should be sent.
 */
public interface UploadDescription {

    void uploadDescription(String description);
}
