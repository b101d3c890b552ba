package com.galridex.models.healthstore;

import com.google.gson.annotations.SerializedName;

public class CourseInformatinModel extends AbstractFoodStoreCardModel {
    private int courseId;
    private String category;
    private String title;
    @SerializedName("isEnrolled")
    private boolean enrolled;
    private String subTitle;
    private String description;
    private String progressText;
    private String bannerImage;
    private String profileImage;

    public int getCourseId() {
        return courseId;
    }

    public String getCategory() {
        return category;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnrolled() {
        return enrolled;
    }

    public void setEnrolled(boolean enrolled) {
        this.enrolled = enrolled;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getDescription() {
        return description;
    }

    public String getProgressText() {
        return progressText;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public String getProfileImage() {
        return profileImage;
    }
}
