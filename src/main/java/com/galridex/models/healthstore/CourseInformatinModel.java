package com.galridex.models.healthstore;

import com.google.gson.annotations.SerializedName;

public class CourseInformatinModel extends AbstractFoodStoreCardModel {
    private String courseId;
    private String category;
    private String title;
    @SerializedName("isEnrolled")
    private boolean enrolled;

    public String getCourseId() {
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
}
