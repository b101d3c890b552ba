/*
 * A mutable holder with a getter and a setter for every field, and no checks in any setter. Every
 * field is null until it is set.
 */
package com.galridex.foodlogrevamp.models;

import java.util.ArrayList;

/**
 * One food of a logged meal: its id, name and brand, the nutrition of each serving and the serving chosen.
 */
public class DashboardFoodDetailsModel {

    private String foodId;
    private String foodName;
    private String brandName;
    /**
     * The list stays null until setLstNutrition is called, so reading it before then gives null,
     * not an empty list.
     */
    private ArrayList<DashboardNutritionModel> lstNutrition;
    /**
     * The setter does not check that this entry belongs to lstNutrition, so the caller must keep
     * the two in step.
     */
    private DashboardNutritionModel selectedNutrition;

    public String getFoodId() {
        return foodId;
    }

    public void setFoodId(String foodId) {
        this.foodId = foodId;
    }

    public String getFoodName() {
        return foodName;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public ArrayList<DashboardNutritionModel> getLstNutrition() {
        return lstNutrition;
    }

    public void setLstNutrition(ArrayList<DashboardNutritionModel> lstNutrition) {
        this.lstNutrition = lstNutrition;
    }

    public DashboardNutritionModel getSelectedNutrition() {
        return selectedNutrition;
    }

    public void setSelectedNutrition(DashboardNutritionModel selectedNutrition) {
        this.selectedNutrition = selectedNutrition;
    }
}
