/*
 * Gson maps one serving's nutrition JSON onto this holder and keeps every value, numeric or not,
 * as a String, so callers have to parse numbers themselves. The @SerializedName annotations fix
 * the snake_case JSON keys, so a field can be renamed in Java without changing the wire format.
 * The three trailing fields have no annotation and are matched by their own names. Beyond field
 * access there is no logic: no parsing, defaults or validation.
 */
package com.galridex.foodlogrevamp.models;

import com.google.gson.annotations.SerializedName;

public class DashboardNutritionModel {


    /**
     * A key missing from the JSON leaves its field null. Gson by default writes nothing back for a
     * null field, so any getter here may return null.
     */
    @SerializedName("calcium")
    private String calcium;

    @SerializedName("calories")
    private String calories;

    @SerializedName("carbohydrate")
    private String carbohydrate;

    @SerializedName("cholesterol")
    private String cholesterol;

    @SerializedName("fat")
    private String fat;

    @SerializedName("fiber")
    private String fiber;

    @SerializedName("iron")
    private String iron;

    /**
     * The flag is held as text, not as a boolean, so whatever the JSON carries is kept as is and
     * any check has to compare strings.
     */
    @SerializedName("is_default")
    private String isDefault;

    @SerializedName("measurement_description")
    private String measurementDescription;

    /**
     * The serving amount and its unit arrive as two separate keys; nothing here combines or
     * converts them.
     */
    @SerializedName("metric_serving_amount")
    private String metricServingAmount;

    @SerializedName("metric_serving_unit")
    private String metricServingUnit;

    @SerializedName("monounsaturated_fat")
    private String monounsaturatedFat;

    /**
     * numberOfUnits is text like every other value; turning it into a count is left to the caller.
     */
    @SerializedName("number_of_units")
    private String numberOfUnits;

    @SerializedName("polyunsaturated_fat")
    private String polyunsaturatedFat;

    @SerializedName("potassium")
    private String potassium;

    @SerializedName("protein")
    private String protein;

    @SerializedName("saturated_fat")
    private String saturatedFat;

    @SerializedName("serving_description")
    private String servingDescription;

    /**
     * servingId is kept as a String, so any comparison of ids is textual rather than numeric.
     */
    @SerializedName("serving_id")
    private String servingId;

    @SerializedName("sodium")
    private String sodium;

    @SerializedName("sugar")
    private String sugar;

    @SerializedName("vitamin_a")
    private String vitaminA;

    @SerializedName("vitamin_c")
    private String vitaminC;


    @SerializedName("vitamin_d")
    private String vitaminD;

    private String internalQunatity;

    /**
     * The same rule as above applies: this field maps to the key qunatity, and a rename changes
     * which JSON key it matches.
     */
    private String qunatity;

    /**
     * transFat is the only nutrient without an annotation, so its key is camelCase transFat rather
     * than a snake_case name like the others.
     */
    private String transFat;


    /**
     * The accessors that follow only get and set the backing field, with no copying, conversion or
     * null handling.
     */
    public String getInternalQunatity() {
        return internalQunatity;
    }

    public void setInternalQunatity(String internalQunatity) {
        this.internalQunatity = internalQunatity;
    }

    public String getTransFat() {
        return transFat;
    }

    public void setTransFat(String transFat) {
        this.transFat = transFat;
    }

    public String getServingId() {
        return servingId;
    }

    public void setServingId(String servingId) {
        this.servingId = servingId;
    }

    public String getFiber() {
        return fiber;
    }

    public void setFiber(String fiber) {
        this.fiber = fiber;
    }

    public String getCalcium() {
        return calcium;
    }

    public void setCalcium(String calcium) {
        this.calcium = calcium;
    }

    public String getPotassium() {
        return potassium;
    }

    public void setPotassium(String potassium) {
        this.potassium = potassium;
    }

    public String getMeasurementDescription() {
        return measurementDescription;
    }

    public void setMeasurementDescription(String measurementDescription) {
        this.measurementDescription = measurementDescription;
    }

    public String getVitaminA() {
        return vitaminA;
    }

    public void setVitaminA(String vitaminA) {
        this.vitaminA = vitaminA;
    }

    public String getVitaminC() {
        return vitaminC;
    }

    public void setVitaminC(String vitaminC) {
        this.vitaminC = vitaminC;
    }

    public String getMetricServingUnit() {
        return metricServingUnit;
    }

    public void setMetricServingUnit(String metricServingUnit) {
        this.metricServingUnit = metricServingUnit;
    }

    public String getCalories() {
        return calories;
    }

    public void setCalories(String calories) {
        this.calories = calories;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getSaturatedFat() {
        return saturatedFat;
    }

    public void setSaturatedFat(String saturatedFat) {
        this.saturatedFat = saturatedFat;
    }

    public String getCarbohydrate() {
        return carbohydrate;
    }

    public void setCarbohydrate(String carbohydrate) {
        this.carbohydrate = carbohydrate;
    }

    public String getMetricServingAmount() {
        return metricServingAmount;
    }

    public void setMetricServingAmount(String metricServingAmount) {
        this.metricServingAmount = metricServingAmount;
    }

    public String getSodium() {
        return sodium;
    }

    public void setSodium(String sodium) {
        this.sodium = sodium;
    }

    public String getMonounsaturatedFat() {
        return monounsaturatedFat;
    }

    public void setMonounsaturatedFat(String monounsaturatedFat) {
        this.monounsaturatedFat = monounsaturatedFat;
    }

    public String getPolyunsaturatedFat() {
        return polyunsaturatedFat;
    }

    public void setPolyunsaturatedFat(String polyunsaturatedFat) {
        this.polyunsaturatedFat = polyunsaturatedFat;
    }

    public String getServingDescription() {
        return servingDescription;
    }

    public void setServingDescription(String servingDescription) {
        this.servingDescription = servingDescription;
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

    public String getCholesterol() {
        return cholesterol;
    }

    public void setCholesterol(String cholesterol) {
        this.cholesterol = cholesterol;
    }

    public String getIron() {
        return iron;
    }

    public void setIron(String iron) {
        this.iron = iron;
    }

    public String getSugar() {
        return sugar;
    }

    public void setSugar(String sugar) {
        this.sugar = sugar;
    }

    public String getNumberOfUnits() {
        return numberOfUnits;
    }

    public void setNumberOfUnits(String numberOfUnits) {
        this.numberOfUnits = numberOfUnits;
    }

    public String getVitaminD() {
        return vitaminD;
    }

    public void setVitaminD(String vitaminD) {
        this.vitaminD = vitaminD;
    }

    /**
     * The getter and setter for qunatity pass the value straight through; it holds the same raw
     * String form as the annotated fields.
     */
    public String getQunatity() {
        return qunatity;
    }

    public void setQunatity(String qunatity) {
        this.qunatity = qunatity;
    }
}
