/*
 * Holds one recent or frequent food log entry as plain string fields plus a HealthAnalysis, with
 * getter and setter pairs and no logic or validation. SuggestionListAdapter reads localImage,
 * foodImage, foodText and mealType from it to pick a row's thumbnail and title.
 */
package com.galridex.logfood.models;

import com.galridex.models.HealthAnalysis;

public class RecentLogModel {
    /**
     * Kept as a string like the other fields; nothing here parses it into a number.
     */
    private String frequentCount;
    private String frequentDate;
    private String foodImage;
    private String foodText;
    /**
     * Shown as the suggestion title only when foodText is null or empty.
     */
    private String mealType;
    /**
     * Path that SuggestionListAdapter checks first; when the file exists it is shown in preference
     * to foodImage.
     */
    private String localImage;

    public String getLocalFrequentId() {
        return localFrequentId;
    }

    public void setLocalFrequentId(String localFrequentId) {
        this.localFrequentId = localFrequentId;
    }

    private String localFrequentId;

    public HealthAnalysis getHealthAnalysis() {
        return healthAnalysis;
    }

    public void setHealthAnalysis(HealthAnalysis healthAnalysis) {
        this.healthAnalysis = healthAnalysis;
    }

    private HealthAnalysis healthAnalysis;

    public String getLocalImage() {
        return localImage;
    }

    public void setLocalImage(String localImage) {
        this.localImage = localImage;
    }

    public String getFrequentCount() {
        return frequentCount;
    }

    public void setFrequentCount(String frequentCount) {
        this.frequentCount = frequentCount;
    }

    public String getFrequentDate() {
        return frequentDate;
    }

    public void setFrequentDate(String frequentDate) {
        this.frequentDate = frequentDate;
    }

    public String getFoodImage() {
        return foodImage;
    }

    public void setFoodImage(String foodImage) {
        this.foodImage = foodImage;
    }

    public String getFoodText() {
        return foodText;
    }

    public void setFoodText(String foodText) {
        this.foodText = foodText;
    }

    public String getMealType() {
        return mealType;
    }

    public void setMealType(String mealType) {
        this.mealType = mealType;
    }
    /**
     * Stored in imageWidth, which is read back through getWidth rather than a getter named after
     * the field.
     */
    public void setImageWidth(String width){
        imageWidth = width;
    }
    public void setHeightAspectRatio(String heightAspectRatio){
        this.heightAspectRatio = heightAspectRatio;
    }

    private String imageWidth;
    private String heightAspectRatio;

    public String getWidth(){
        return imageWidth;
    }
    public String getHeightAspectRatio(){
        return heightAspectRatio;
    }
}
