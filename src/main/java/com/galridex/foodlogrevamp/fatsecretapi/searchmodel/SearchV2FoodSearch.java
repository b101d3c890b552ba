/*
 * Gson model of the foods_search object: paging values kept as strings, and the results holder
 * whose food list carries the items. Parse the strings before doing arithmetic on them.
 */
package com.galridex.foodlogrevamp.fatsecretapi.searchmodel;

import com.google.gson.annotations.SerializedName;

public class SearchV2FoodSearch {
    @SerializedName("max_results")
    private String maxResults;
    @SerializedName("page_number")
    private String pageNumber;
    /**
     * Public and also returned by getResults; both give the same object, which is null when the
     * "results" key is absent.
     */
    @SerializedName("results")
    public SearchV2Results searchV2Results;
    @SerializedName("total_results")
    private String totalResults;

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
    public SearchV2Results getResults() {
        return searchV2Results;
    }

    public String getTotalResults() {
        return totalResults;
    }
}
