/*
 * Gson model of the foods_search object: paging values kept as strings and the Results holder that
 * carries the food list.
 */
package com.galridex.foodlogrevamp.fatsecretapi.models;

import com.google.gson.annotations.SerializedName;

public class FoodsSearch {

    @SerializedName("max_results")
    private String maxResults;
    @SerializedName("page_number")
    private String pageNumber;
    /**
     * Has no annotation, so it binds to the key matching the field name, which is "results" under
     * Gson's default naming.
     */
    private Results results;
    @SerializedName("total_results")
    private String totalResults;

    public FoodsSearch() {
    }

    /**
     * @return The pageNumber
     */
    public String getPageNumber() {
        return pageNumber;
    }

    /**
     * @return The maxResults
     */
    public String getMaxResults() {
        return maxResults;
    }

    public Results getResults() {
        return results;
    }

    public String getTotalResults() {
        return totalResults;
    }
}
