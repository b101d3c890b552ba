/*
 * Top-level Gson model whose "suggestions" key maps to Suggestions, which holds the strings under
 * "suggestion"; the setter lets callers build one by hand.
 */
package com.galridex.foodlogrevamp.fatsecretapi.models;

import com.google.gson.annotations.SerializedName;

public class SearchSuggestionsResponse {

    @SerializedName("suggestions")
    Suggestions suggestions;

    public SearchSuggestionsResponse() {

    }

    public Suggestions getSuggestions() {
        return suggestions;
    }

    public void setSuggestions(Suggestions suggestions) {
        this.suggestions = suggestions;
    }
}
