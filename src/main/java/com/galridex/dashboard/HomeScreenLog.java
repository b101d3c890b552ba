/*
 * A plain holder for one quick-log entry in which every field is a String with a getter. Most
 * fields also have setters, but localID, serverID, startTime and date have getters only, so an
 * instance built only through setters returns null for those four.
 */
package com.galridex.dashboard;

/**
 * One frequent log offered for a quick log from home: a food (name, text, image and its size,
 * meal type, nutrition and health analysis JSON), a water amount (quantity and unit) or an
 * activity (name, calories, duration in minutes, intensity, time).
 */
public class HomeScreenLog {

    /**
     * The kind of log is kept as free text, and nothing here checks it against a set of values.
     */
    private String type;
    private String displayText;
    private String foodName;
    private String text;
    private String image;
    private String localImage;
    /**
     * Width and height aspect ratio are strings, so whoever needs numbers must parse them and
     * handle text that does not parse.
     */
    private String width;
    private String heightAspectRatio;
    private String mealType;
    /**
     * The nutrition and health analysis are held as raw text and are never parsed or checked for
     * valid JSON here.
     */
    private String nutritionData;
    private String healthAnalysis;
    private String activityName;
    /**
     * Calories, duration and intensity are strings too, so no unit conversion or range check
     * happens in this class.
     */
    private String caloriesBurnt;
    private String duration;
    private String intensity;
    private String amount;
    private String quantity;
    private String unit;
    private String time;
    /**
     * localID, serverID, startTime and date have no setter in this class, so the only way shown to
     * read them is through their getters.
     */
    private String localID;
    private String serverID;
    private String startTime;
    private String date;

    /**
     * Each getter returns the stored reference as it is, or null for a field never set.
     */
    public String getType() {
        return type;
    }

    /**
     * Setters store the value without any check, and null or empty strings are accepted.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public String getFoodName() {
        return foodName;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLocalImage() {
        return localImage;
    }

    public void setLocalImage(String localImage) {
        this.localImage = localImage;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeightAspectRatio() {
        return heightAspectRatio;
    }

    public void setHeightAspectRatio(String heightAspectRatio) {
        this.heightAspectRatio = heightAspectRatio;
    }

    public String getMealType() {
        return mealType;
    }

    public void setMealType(String mealType) {
        this.mealType = mealType;
    }

    public String getNutritionData() {
        return nutritionData;
    }

    public void setNutritionData(String nutritionData) {
        this.nutritionData = nutritionData;
    }

    public String getHealthAnalysis() {
        return healthAnalysis;
    }

    public void setHealthAnalysis(String healthAnalysis) {
        this.healthAnalysis = healthAnalysis;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getCaloriesBurnt() {
        return caloriesBurnt;
    }

    public void setCaloriesBurnt(String caloriesBurnt) {
        this.caloriesBurnt = caloriesBurnt;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getIntensity() {
        return intensity;
    }

    public void setIntensity(String intensity) {
        this.intensity = intensity;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLocalID() {
        return localID;
    }

    public String getServerID() {
        return serverID;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getDate() {
        return date;
    }
}
