package com.galridex.foodlogrevamp.fatsecretapi.interfaces;

import com.galridex.foodlogrevamp.fatsecretapi.searchmodel.SearchV2Response;

/**
 * Interface for fat secret search response
 */
public interface FatSecretSearchResponse {
    /**
     * Receives the parsed search result; only the success case passes through here.
     */
    void onResponseSuccess(SearchV2Response searchV2Response);
}
