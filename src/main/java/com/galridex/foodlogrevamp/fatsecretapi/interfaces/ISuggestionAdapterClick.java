package com.galridex.foodlogrevamp.fatsecretapi.interfaces;

/**
 * Suggestion adapter click call back
 */
public interface ISuggestionAdapterClick {
    /**
     * Gets the clicked suggestion value and its position in the adapter.
     */
    void onSuggestionClick(String value, int position);
}
