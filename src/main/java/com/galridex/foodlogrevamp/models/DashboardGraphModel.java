/*
 * A plain holder for the numbers behind the nutrition graph, with a getter and a setter for each
 * double. Setters store values as given: nothing checks that the three percentages add up to 100,
 * or that each total agrees with its gram value. Any field that is never set reads as 0.0.
 */
package com.galridex.foodlogrevamp.models;

/**
 * The day's calories and the protein, fat and carbs totals (calories), grams and percentages shown in the nutrition graph.
 */
public class DashboardGraphModel {

    /**
     * Calories for the whole day, kept apart from the three per-nutrient totals.
     */
    private double calories;
    /**
     * Protein's share of the graph. Together with fatPercentage and carbsPercentage it is set by
     * the caller, not derived here.
     */
    private double proteinPercentage;
    private double fatPercentage;
    private double carbsPercentage;
    /**
     * Calories from protein. It sits next to proteinGram, which holds the same nutrient in grams.
     */
    private double totalProtein;
    private double totalFat;
    private double totalCarbs;
    /**
     * Protein in grams. Each of the three nutrients has both a calorie total and a gram value.
     */
    private double proteinGram;
    private double fatGram;
    private double carbsGram;

    public double getCalories() {
        return calories;
    }

    public void setCalories(double calories) {
        this.calories = calories;
    }

    public double getProteinPercentage() {
        return proteinPercentage;
    }

    /**
     * Stores any double, including values below 0 or above 100.
     */
    public void setProteinPercentage(double proteinPercentage) {
        this.proteinPercentage = proteinPercentage;
    }

    public double getFatPercentage() {
        return fatPercentage;
    }

    public void setFatPercentage(double fatPercentage) {
        this.fatPercentage = fatPercentage;
    }

    public double getCarbsPercentage() {
        return carbsPercentage;
    }

    public void setCarbsPercentage(double carbsPercentage) {
        this.carbsPercentage = carbsPercentage;
    }

    public double getTotalProtein() {
        return totalProtein;
    }

    public void setTotalProtein(double totalProtein) {
        this.totalProtein = totalProtein;
    }

    public double getTotalFat() {
        return totalFat;
    }

    public void setTotalFat(double totalFat) {
        this.totalFat = totalFat;
    }

    public double getTotalCarbs() {
        return totalCarbs;
    }

    public void setTotalCarbs(double totalCarbs) {
        this.totalCarbs = totalCarbs;
    }

    public double getProteinGram() {
        return proteinGram;
    }

    public void setProteinGram(double proteinGram) {
        this.proteinGram = proteinGram;
    }

    public double getFatGram() {
        return fatGram;
    }

    public void setFatGram(double fatGram) {
        this.fatGram = fatGram;
    }

    public double getCarbsGram() {
        return carbsGram;
    }

    public void setCarbsGram(double carbsGram) {
        this.carbsGram = carbsGram;
    }
}
