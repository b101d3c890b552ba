/*
 * Holds one page of recommended HealthProduct items with a message, a page title and separator
 * settings. Each value is set and read through plain accessors with no checks.
 */
package com.galridex.models.healthstore;

import java.util.ArrayList;

public class RecommendationData {

    private String message;
    /**
     * An int, so it reads as 0 until set. What that value means for paging is left to the callers.
     */
    private int pagination;
    private ArrayList<HealthProduct> products;
    private String pageTitle;
    private String separatorText;
    /**
     * Primitive, so it is false until set. It is stored apart from separatorText, and nothing in
     * this class keeps the two consistent.
     */
    private boolean showSeparator;

    public boolean isShowSeparator() {
        return showSeparator;
    }

    public void setShowSeparator(boolean showSeparator) {
        this.showSeparator = showSeparator;
    }
    public int getPagination() {
        return pagination;
    }

    public void setPagination(int pagination) {
        this.pagination = pagination;
    }

    public ArrayList<HealthProduct> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<HealthProduct> products) {
        this.products = products;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public String getSeparatorText() {
        return separatorText;
    }

    public void setSeparatorText(String separatorText) {
        this.separatorText = separatorText;
    }
}
