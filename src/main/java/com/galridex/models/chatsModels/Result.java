/*
 * Holds an image string and a message returned inside a server response.
 */
package com.galridex.models.chatsModels;

public class Result {
    private String image;
    private String message;

    public String getImage() {
        return image;
    }

    public String getMessage() {
        return message;
    }
}
