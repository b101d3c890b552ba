/*
 * Groups the PinCodeProduct entries of one lookup with a foundNotServiceable marker and a message.
 * foundNotServiceable is a string, not a boolean. products may be null when no list was set, so
 * callers check before iterating.
 */
package com.galridex.models.healthstore;

import java.util.ArrayList;

public class PincodeSpecificProductsData {

    private ArrayList<PinCodeProduct> products;
    private String foundNotServiceable;
    private String message;

    public ArrayList<PinCodeProduct> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<PinCodeProduct> products) {
        this.products = products;
    }

    public String getFoundNotServiceable() {
        return foundNotServiceable;
    }

    public void setFoundNotServiceable(String foundNotServiceable) {
        this.foundNotServiceable = foundNotServiceable;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
