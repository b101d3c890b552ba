/*
 * Pairs a subscription log text with its creation time, both strings stored exactly as set and
 * null until their setters run.
 */
package com.galridex.models;

public class ExtensionModel {

    private String subscriptionLogText;
    private String createdTime;

    public String getSubscriptionLogText() {
        return subscriptionLogText;
    }

    public void setSubscriptionLogText(String subscriptionLogText) {
        this.subscriptionLogText = subscriptionLogText;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }
}
