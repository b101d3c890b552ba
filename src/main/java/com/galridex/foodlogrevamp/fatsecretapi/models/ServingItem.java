package com.galridex.foodlogrevamp.fatsecretapi.models;

public class ServingItem {

    /**
     * Fields are private, with no setters and no constructor taking values, so they are filled
     * only through reflection such as Gson's.
     */
    private String servingId;
    private String fiber;
    private String calcium;
    private String potassium;
    private String measurementDescription;
    private String vitaminA;
    private String vitaminC;
    private String metricServingUnit;
    /**
     * servingUrl and transFat have no counterpart in SearchV2ServingItem, so moving data from here
     * into that type drops them.
     */
    private String servingUrl;
    private String calories;
    private String saturatedFat;
    private String carbohydrate;
    private String metricServingAmount;
    private String sodium;
    private String monounsaturatedFat;
    private String polyunsaturatedFat;
    private String servingDescription;
    private String protein;
    private String fat;
    private String cholesterol;
    private String iron;
    private String sugar;
    private String numberOfUnits;
    private String transFat;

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
     * @return The servingUrl
     */
    public String getServingUrl() {
        return servingUrl;
    }

    /**
     * @return The calories
     */
    public String getCalories() {
        return calories;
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
     * @return The protein
     */
    public String getProtein() {
        return protein;
    }

    /**
     * @return The fat
     */
    public String getFat() {
        return fat;
    }

    /**
     * @return The cholesterol
     */
    public String getCholesterol() {
        return cholesterol;
    }

    /**
     * @return The iron
     */
    public String getIron() {
        return iron;
    }

    /**
     * @return The sugar
     */
    public String getSugar() {
        return sugar;
    }

    /**
     * @return The numberOfUnits
     */
    public String getNumberOfUnits() {
        return numberOfUnits;
    }

    /**
     * @return The transFat
     */
    public String getTransFat() {
        return transFat;
    }
}
