/*
 * Top-level Gson model that maps the "foods_search" key to a FoodsSearch, read only through its
 * getter.
 */
package com.galridex.foodlogrevamp.fatsecretapi.models;

import com.google.gson.annotations.SerializedName;

public class FatSecretResponse {

    @SerializedName("foods_search")
    private FoodsSearch foodsSearch;

    public FatSecretResponse() {
    }

    public FoodsSearch getFoodsSearch() {
        return foodsSearch;
    }
}
