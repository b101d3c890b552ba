/*
 * Plain getter and setter pairs over four strings with no checks. A null or empty value passes
 * through unchanged, and each field stays null until something sets it.
 */
package com.galridex.models.healthprogram;

/**
 * The details page of a health program: header, title, HTML details and banner image.
 */
public class FetchHealthProgramDetailsData {

    private String headerTitle;
    private String title;
    private String details;
    /**
     * Kept as a plain string; nothing here checks that it holds a URL or points to an image.
     */
    private String bannerImage;

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }
}
