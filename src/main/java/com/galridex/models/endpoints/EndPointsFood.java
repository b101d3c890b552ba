/*
 * Holds seven independent string values behind getters and setters, all null until set and
 * returned as stored.
 */
package com.galridex.models.endpoints;

public class EndPointsFood {

    /**
     * These names use camelCase or a mix such as newfoodLog_add, unlike the snake_case of the
     * other groups. The accessors still append the name with its first letter upper-cased, so
     * addRecipe becomes getAddRecipe.
     */
    private String addFoodSearch;

    private String addRecipe;

    private String addFasting;

    private String fetchRecipe;

    private String fetchFasting;

    /**
     * newfoodLog_add and newfoodLog_edit are separate values, and setting one does not touch the
     * other.
     */
    private String newfoodLog_add;

    private String newfoodLog_edit;

    public String getAddRecipe() {
        return addRecipe;
    }

    public void setAddRecipe(String addRecipe) {
        this.addRecipe = addRecipe;
    }

    public String getFetchRecipe() {
        return fetchRecipe;
    }

    public void setFetchRecipe(String fetchRecipe) {
        this.fetchRecipe = fetchRecipe;
    }

    public String getAddFasting() {
        return addFasting;
    }

    public void setAddFasting(String addFasting) {
        this.addFasting = addFasting;
    }

    public String getFetchFasting() {
        return fetchFasting;
    }

    public void setFetchFasting(String fetchFasting) {
        this.fetchFasting = fetchFasting;
    }

    public String getAddFoodSearch() {
        return addFoodSearch;
    }

    public void setAddFoodSearch(String addFoodSearch) {
        this.addFoodSearch = addFoodSearch;
    }

    public String getNewfoodLog_add() {
        return newfoodLog_add;
    }

    public void setNewfoodLog_add(String newfoodLog_add) {
        this.newfoodLog_add = newfoodLog_add;
    }

    public String getNewfoodLog_edit() {
        return newfoodLog_edit;
    }

    public void setNewfoodLog_edit(String newfoodLog_edit) {
        this.newfoodLog_edit = newfoodLog_edit;
    }
}
