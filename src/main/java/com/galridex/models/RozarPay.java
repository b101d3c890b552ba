/*
 * Read-only holder for payment details: amount, contact, currency, description, image, name, and
 * order or subscription id.
 */
package com.galridex.models;

public class RozarPay {
    /**
     * Amount is kept as a string, so its unit and format are whatever the response supplied.
     */
    private String amount;
    private String contact;
    private String currency;
    private String description;
    private String image;
    private String name;
    private String order_id;
    private String subscription_id;

    public String getAmount() {
        return amount;
    }

    public String getContact() {
        return contact;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getSubscription_id() {
        return subscription_id;
    }
}
