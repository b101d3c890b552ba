/*
 * Gson model holding paging values as strings and a food list. No field has an annotation, so the
 * JSON keys follow the field names under the Gson naming policy.
 */
package com.galridex.foodlogrevamp.fatsecretapi.models;

import java.util.List;

public class Response {

    private String pageNumber;
    private String maxResults;

    private String totalResults;

    private List<FoodItem> food = null;

    public Response() {
    }

    public String getPageNumber() {
        return pageNumber;
    }

    public String getMaxResults() {
        return maxResults;
    }

    public List<FoodItem> getFood() {
        return food;
    }

    public String getTotalResults() {
        return totalResults;
    }
}
