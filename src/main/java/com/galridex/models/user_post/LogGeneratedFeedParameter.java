/*
 * Mutable holder set field by field. Image sizes and the aspect ratio are strings while the video
 * size and length are numbers, so the two kinds of media need different handling.
 */
package com.galridex.models.user_post;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The extra data of a user post: the image's size and aspect ratio, or the video's size and
 * length, the background colour and the post's data items.
 */
public class LogGeneratedFeedParameter implements Serializable {

    private String imgUrl;
    /**
     * Image width and height are strings and have to be parsed before computing a ratio or a
     * layout size.
     */
    private String imgWidth;
    private String imgHeight;
    /**
     * A string like the image sizes, with nothing here checking that it is numeric.
     */
    private String heightAspectRatio;
    private String bgColor;
    /**
     * The video fields are primitives and read 0 when unset, so a 0 cannot be told apart from a
     * missing value.
     */
    private int videoDuration;
    private int videoHeight;
    private int videoWidth;
    /**
     * A long, so sizes above Integer.MAX_VALUE (2147483647) still fit.
     */
    private long videoSize;
    /**
     * Null until setData is called, so callers that iterate it must check for null first.
     */
    private ArrayList<LogGeneratedFeedData> data;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(String imgWidth) {
        this.imgWidth = imgWidth;
    }

    public String getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(String imgHeight) {
        this.imgHeight = imgHeight;
    }

    public String getHeightAspectRatio() {
        return heightAspectRatio;
    }

    public void setHeightAspectRatio(String heightAspectRatio) {
        this.heightAspectRatio = heightAspectRatio;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public ArrayList<LogGeneratedFeedData> getData() {
        return data;
    }

    /**
     * Keeps the caller's list itself rather than a copy.
     */
    public void setData(ArrayList<LogGeneratedFeedData> data) {
        this.data = data;
    }
}
