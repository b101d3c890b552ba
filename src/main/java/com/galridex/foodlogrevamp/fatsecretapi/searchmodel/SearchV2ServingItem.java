/*
 * Gson model of one serving of a food: its identifier, unit and description text, amount and
 * nutrient values, each kept as the string the JSON holds. Gson fills the fields from the
 * snake_case keys named in the annotations. The getters and setters expose each field without
 * parsing or checking. The copy constructor builds an independent item field by field, and
 * SearchV2Servings relies on it to deep-copy its list, so edits to one item's values never reach
 * the source. Callers must parse the strings before doing arithmetic.
 */
package com.galridex.foodlogrevamp.fatsecretapi.searchmodel;

import com.google.gson.annotations.SerializedName;

public class SearchV2ServingItem {

    /**
     * Every field is a String, numeric ones included; a key missing from the JSON leaves its field
     * null, so any getter may return null. For example, "calories": "95" makes getCalories()
     * return the text "95", not a number.
     */
    @SerializedName("serving_id")
    private String servingId;
    @SerializedName("fiber")
    private String fiber;
    @SerializedName("calcium")
    private String calcium;
    @SerializedName("potassium")
    private String potassium;
    @SerializedName("measurement_description")
    private String measurementDescription;
    @SerializedName("vitamin_a")
    private String vitaminA;
    @SerializedName("vitamin_c")
    private String vitaminC;
    @SerializedName("metric_serving_unit")
    private String metricServingUnit;
    @SerializedName("calories")
    private String calories;
    /**
     * Kept as the raw string from the is_default key rather than as a boolean, so callers must
     * compare the text themselves.
     */
    @SerializedName("is_default")
    private String isDefault;
    @SerializedName("saturated_fat")
    private String saturatedFat;
    @SerializedName("carbohydrate")
    private String carbohydrate;
    @SerializedName("metric_serving_amount")
    private String metricServingAmount;
    @SerializedName("sodium")
    private String sodium;
    @SerializedName("monounsaturated_fat")
    private String monounsaturatedFat;
    @SerializedName("polyunsaturated_fat")
    private String polyunsaturatedFat;
    @SerializedName("serving_description")
    private String servingDescription;
    @SerializedName("protein")
    private String protein;
    @SerializedName("fat")
    private String fat;
    @SerializedName("cholesterol")
    private String cholesterol;
    @SerializedName("iron")
    private String iron;
    @SerializedName("sugar")
    private String sugar;
    @SerializedName("number_of_units")
    private String numberOfUnits;
    /**
     * Also copied by the copy constructor and set through setVitaminD, like every other field.
     */
    @SerializedName("vitamin_d")
    private String vitaminD;

    /**
     * @return The servingId
     */
    public String getServingId() {
        return servingId;
    }

    /**
     * @return The fiber
     */
    public String getFiber() {
        return fiber;
    }

    /**
     * @return The calcium
     */
    public String getCalcium() {
        return calcium;
    }

    /**
     * @return The potassium
     */
    public String getPotassium() {
        return potassium;
    }

    /**
     * @return The measurementDescription
     */
    public String getMeasurementDescription() {
        return measurementDescription;
    }

    /**
     * @return The vitaminA
     */
    public String getVitaminA() {
        return vitaminA;
    }

    /**
     * @return The vitaminC
     */
    public String getVitaminC() {
        return vitaminC;
    }

    /**
     * @return The metricServingUnit
     */
    public String getMetricServingUnit() {
        return metricServingUnit;
    }

    /**
     * @return The calories
     */
    public String getCalories() {
        return calories;
    }

    /**
     * @return The is_default
     */
    public String getIsDefault() {
        return isDefault;
    }

    /**
     * @return The saturatedFat
     */
    public String getSaturatedFat() {
        return saturatedFat;
    }

    /**
     * @return The carbohydrate
     */
    public String getCarbohydrate() {
        return carbohydrate;
    }

    /**
     * @return The metricServingAmount
     */
    public String getMetricServingAmount() {
        return metricServingAmount;
    }

    /**
     * @return The sodium
     */
    public String getSodium() {
        return sodium;
    }

    /**
     * @return The monounsaturatedFat
     */
    public String getMonounsaturatedFat() {
        return monounsaturatedFat;
    }

    /**
     * @return The polyunsaturatedFat
     */
    public String getPolyunsaturatedFat() {
        return polyunsaturatedFat;
    }

    /**
     * @return The servingDescription
     */
    public String getServingDescription() {
        return servingDescription;
    }

    /**
     * The setters store the given string as is, with no parsing or validation. Null or non-numeric
     * text is accepted and later comes back through the matching getter.
     */
    public void setServingId(String servingId) {
        this.servingId = servingId;
    }

    public void setFiber(String fiber) {
        this.fiber = fiber;
    }

    public void setCalcium(String calcium) {
        this.calcium = calcium;
    }

    public void setPotassium(String potassium) {
        this.potassium = potassium;
    }

    public void setMeasurementDescription(String measurementDescription) {
        this.measurementDescription = measurementDescription;
    }

    public void setVitaminA(String vitaminA) {
        this.vitaminA = vitaminA;
    }

    public void setVitaminC(String vitaminC) {
        this.vitaminC = vitaminC;
    }

    public void setMetricServingUnit(String metricServingUnit) {
        this.metricServingUnit = metricServingUnit;
    }

    public void setCalories(String calories) {
        this.calories = calories;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public void setSaturatedFat(String saturatedFat) {
        this.saturatedFat = saturatedFat;
    }

    public void setCarbohydrate(String carbohydrate) {
        this.carbohydrate = carbohydrate;
    }

    public void setMetricServingAmount(String metricServingAmount) {
        this.metricServingAmount = metricServingAmount;
    }

    public void setSodium(String sodium) {
        this.sodium = sodium;
    }

    public void setMonounsaturatedFat(String monounsaturatedFat) {
        this.monounsaturatedFat = monounsaturatedFat;
    }

    public void setPolyunsaturatedFat(String polyunsaturatedFat) {
        this.polyunsaturatedFat = polyunsaturatedFat;
    }

    public void setServingDescription(String servingDescription) {
        this.servingDescription = servingDescription;
    }

    public void setProtein(String protein) {
        this.protein = protein;
    }

    public void setFat(String fat) {
        this.fat = fat;
    }

    public void setCholesterol(String cholesterol) {
        this.cholesterol = cholesterol;
    }

    public void setIron(String iron) {
        this.iron = iron;
    }

    public void setSugar(String sugar) {
        this.sugar = sugar;
    }

    public void setNumberOfUnits(String numberOfUnits) {
        this.numberOfUnits = numberOfUnits;
    }

    public void setVitaminD(String vitaminD) {
        this.vitaminD = vitaminD;
    }

    /**
     * These getters cover the remaining nutrients; like the others, they return the stored string
     * or null.
     */
    public String getProtein() {
        return protein;
    }

    public String getFat() {
        return fat;
    }

    public String getCholesterol() {
        return cholesterol;
    }

    public String getIron() {
        return iron;
    }

    public String getSugar() {
        return sugar;
    }

    public String getNumberOfUnits() {
        return numberOfUnits;
    }

    public String getVitaminD() {
        return vitaminD;
    }

    /**
     * Copies all 24 fields one by one; the source must be non-null. Strings are immutable, so
     * sharing them makes the copy independent, and a later setter call on either item changes only
     * that item. A field added to the class must also be added here, or copies will lose it.
     */
    public SearchV2ServingItem(SearchV2ServingItem servingItem) {
        this.servingId = servingItem.servingId;
        this.fiber = servingItem.fiber;
        this.calcium = servingItem.calcium;
        this.potassium = servingItem.potassium;
        this.measurementDescription = servingItem.measurementDescription;
        this.vitaminA = servingItem.vitaminA;
        this.vitaminC = servingItem.vitaminC;
        this.metricServingUnit = servingItem.metricServingUnit;
        this.calories = servingItem.calories;
        this.isDefault = servingItem.isDefault;
        this.saturatedFat = servingItem.saturatedFat;
        this.carbohydrate = servingItem.carbohydrate;
        this.metricServingAmount = servingItem.metricServingAmount;
        this.sodium = servingItem.sodium;
        this.monounsaturatedFat = servingItem.monounsaturatedFat;
        this.polyunsaturatedFat = servingItem.polyunsaturatedFat;
        this.servingDescription = servingItem.servingDescription;
        this.protein = servingItem.protein;
        this.fat = servingItem.fat;
        this.cholesterol = servingItem.cholesterol;
        this.iron = servingItem.iron;
        this.sugar = servingItem.sugar;
        this.numberOfUnits = servingItem.numberOfUnits;
        this.vitaminD = servingItem.vitaminD;
    }

    /**
     * Needed because declaring the copy constructor removes the implicit default one; Gson calls
     * this constructor to create instances when parsing.
     */
    public SearchV2ServingItem() {
    }

}
