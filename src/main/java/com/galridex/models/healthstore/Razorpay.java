/*
 * Holds the values a checkout payment needs: amount, contact, currency, email and an order id, all
 * strings and read-only here.
 */
package com.galridex.models.healthstore;

public class Razorpay {
    private String amount;
    private String contact;
    private String currency;
    private String email;
    /**
     * Named in snake_case, unlike the other fields, and its getter keeps the underscore.
     */
    private String order_id;

    public String getAmount() {
        return amount;
    }

    public String getContact() {
        return contact;
    }

    public String getCurrency() {
        return currency;
    }

    public String getEmail() {
        return email;
    }

    public String getOrder_id() {
        return order_id;
    }
}
