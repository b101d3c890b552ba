/*
 * Gson maps a calorie-budget JSON payload onto this holder and keeps every value as a String,
 * including the numbers and the two URLs. Each @SerializedName repeats its field's own name, so
 * the keys are camelCase or lowercase exactly as written, and renaming a Java field does not
 * change its key. The values come in families: overall calories, macros in three forms and meals
 * in two forms. The class only stores them; no total or split is computed or checked here.
 */
package com.galridex.foodlogrevamp.models;

import com.google.gson.annotations.SerializedName;

public class FetchCaloriesData {

    /**
     * activityFactor and bmr are plain text, so any arithmetic on them needs parsing first, and a
     * missing key leaves the field null.
     */
    @SerializedName("activityFactor")
    private String activityFactor;

    @SerializedName("bmr")
    private String bmr;

    /**
     * The four plain meal keys are distinct from the Cal-suffixed meal keys further down, and
     * nothing here keeps the two sets in step.
     */
    @SerializedName("breakfast")
    private String breakfast;

    @SerializedName("lunch")
    private String lunch;

    @SerializedName("snacks")
    private String snacks;

    @SerializedName("dinner")
    private String dinner;

    /**
     * calories and usercalories are independent keys; neither getter falls back to the other when
     * one of them is null.
     */
    @SerializedName("calories")
    private String calories;

    @SerializedName("usercalories")
    private String usercalories;

    @SerializedName("carbs")
    private String carbs;

    @SerializedName("protein")
    private String protein;

    @SerializedName("fat")
    private String fat;

    /**
     * The calorie forms of the macros use the keys carbsincal, proteincal and fatincal. The
     * protein key lacks the "in" of the other two, so the JSON must use that exact spelling.
     */
    @SerializedName("carbsincal")
    private String carbsincal;

    @SerializedName("proteincal")
    private String proteincal;

    @SerializedName("fatincal")
    private String fatincal;

    @SerializedName("type")
    private String type;

    @SerializedName("breakfastCal")
    private String breakfastCal;

    @SerializedName("lunchCal")
    private String lunchCal;

    @SerializedName("dinnerCal")
    private String dinnerCal;

    @SerializedName("snacksCal")
    private String snacksCal;

    /**
     * deduction is kept as raw text; its sign and unit are whatever the JSON holds.
     */
    @SerializedName("deduction")
    private String deduction;

    /**
     * These are the gram forms of the macros, the third representation next to the plain keys and
     * the calorie keys.
     */
    @SerializedName("carbsgm")
    private String carbsgm;

    @SerializedName("proteingm")
    private String proteingm;

    @SerializedName("fatgm")
    private String fatgm;

    /**
     * Both URL fields hold plain strings; no URL parsing or validation happens on set or get.
     */
    @SerializedName("mealSplitBudgetUrl")
    private String mealSplitBudgetUrl;

    @SerializedName("microBudgetUrl")
    private String microBudgetUrl;

    public String getMicroBudgetUrl() {
        return microBudgetUrl;
    }

    public void setMicroBudgetUrl(String microBudgetUrl) {
        this.microBudgetUrl = microBudgetUrl;
    }

    public String getMealSplitBudgetUrl() {
        return mealSplitBudgetUrl;
    }

    public void setMealSplitBudgetUrl(String mealSplitBudgetUrl) {
        this.mealSplitBudgetUrl = mealSplitBudgetUrl;
    }

    public String getBmr() {
        return bmr;
    }

    public void setBmr(String bmr) {
        this.bmr = bmr;
    }

    public String getProteincal() {
        return proteincal;
    }

    public void setProteincal(String proteincal) {
        this.proteincal = proteincal;
    }

    public String getFatincal() {
        return fatincal;
    }

    public void setFatincal(String fatincal) {
        this.fatincal = fatincal;
    }

    public String getCarbsincal() {
        return carbsincal;
    }

    public void setCarbsincal(String carbsincal) {
        this.carbsincal = carbsincal;
    }

    /**
     * getCalories and setCalories sit on either side of the usercalories accessors, but they act
     * only on the calories field.
     */
    public String getCalories() {
        return calories;
    }

    public String getUsercalories() {
        return usercalories;
    }

    public void setUsercalories(String usercalories) {
        this.usercalories = usercalories;
    }

    public void setCalories(String calories) {
        this.calories = calories;
    }

    public String getCarbs() {
        return carbs;
    }

    public void setCarbs(String carbs) {
        this.carbs = carbs;
    }

    public String getProtein() {
        return protein;
    }

    public void setProtein(String protein) {
        this.protein = protein;
    }

    public String getFat() {
        return fat;
    }

    public void setFat(String fat) {
        this.fat = fat;
    }

    public String getBreakfast() {
        return breakfast;
    }

    public void setBreakfast(String breakfast) {
        this.breakfast = breakfast;
    }

    public String getLunch() {
        return lunch;
    }

    public void setLunch(String lunch) {
        this.lunch = lunch;
    }

    public String getSnacks() {
        return snacks;
    }

    public void setSnacks(String snacks) {
        this.snacks = snacks;
    }

    public String getDinner() {
        return dinner;
    }

    public void setDinner(String dinner) {
        this.dinner = dinner;
    }

    public String getActivityFactor() {
        return activityFactor;
    }

    public void setActivityFactor(String activityFactor) {
        this.activityFactor = activityFactor;
    }

    public String getDeduction() {
        return deduction;
    }

    public void setDeduction(String deduction) {
        this.deduction = deduction;
    }

    /**
     * type is free text; no set of allowed values is enforced here.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBreakfastCal() {
        return breakfastCal;
    }

    public void setBreakfastCal(String breakfastCal) {
        this.breakfastCal = breakfastCal;
    }

    public String getLunchCal() {
        return lunchCal;
    }

    public void setLunchCal(String lunchCal) {
        this.lunchCal = lunchCal;
    }

    public String getDinnerCal() {
        return dinnerCal;
    }

    public void setDinnerCal(String dinnerCal) {
        this.dinnerCal = dinnerCal;
    }

    public String getSnacksCal() {
        return snacksCal;
    }

    public void setSnacksCal(String snacksCal) {
        this.snacksCal = snacksCal;
    }

    public String getCarbsgm() {
        return carbsgm;
    }

    public void setCarbsgm(String carbsgm) {
        this.carbsgm = carbsgm;
    }

    public String getProteingm() {
        return proteingm;
    }

    public void setProteingm(String proteingm) {
        this.proteingm = proteingm;
    }

    public String getFatgm() {
        return fatgm;
    }

    public void setFatgm(String fatgm) {
        this.fatgm = fatgm;
    }
}
