/*
 * A plain holder for one recent food search: the search text, its meal type and when it was made,
 * each a String with a getter and a setter.
 */
package com.galridex.foodlogrevamp.models;

/**
 * A food search of a meal type, kept to offer it again.
 */
public class FoodRecentSearchModel {

    private String searchText;
    private String mealType;
    /**
     * The time is kept as text with no format enforced, so anything that sorts or compares by it
     * must parse it itself.
     */
    private String createdTime;

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public String getMealType() {
        return mealType;
    }

    public void setMealType(String mealType) {
        this.mealType = mealType;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }
}
