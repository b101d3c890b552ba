/*
 * Holds a reward product's id, description, image URL and product URL, each with a getter and
 * setter.
 */
package com.galridex.models;

/**
 * Package-private, so only classes in com.galridex.models can name it.
 */
class Offer {

    private String rewardProductId;
    /**
     * Field-based JSON mapping uses the name rewardProductDiscription exactly as it is written
     * here.
     */
    private String rewardProductDiscription;
    private String rewardProductImageUrl;
    /**
     * Read through getRewardProductUrl and written through setRewardProductUrll, so the accessor
     * names differ from the field. Field-based mapping uses "productUrl".
     */
    private String productUrl;

    public String getRewardProductId() {
        return rewardProductId;
    }

    public void setRewardProductId(String rewardProductId) {
        this.rewardProductId = rewardProductId;
    }

    public String getRewardProductDiscription() {
        return rewardProductDiscription;
    }

    public void setRewardProductDiscription(String rewardProductDiscription) {
        this.rewardProductDiscription = rewardProductDiscription;
    }

    public String getRewardProductImageUrl() {
        return rewardProductImageUrl;
    }

    public void setRewardProductImageUrl(String rewardProductImageUrl) {
        this.rewardProductImageUrl = rewardProductImageUrl;
    }

    public String getRewardProductUrl() {
        return productUrl;
    }

    public void setRewardProductUrll(String productUrll) {
        this.productUrl = productUrll;
    }

    /**
     * Leaves all four fields null until their setters are called.
     */
    public Offer() {
    }

}
