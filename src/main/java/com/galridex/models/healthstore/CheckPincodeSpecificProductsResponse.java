/*
 * A status code plus a nested Data block that holds the products returned by a pin code check and
 * a message. Inside this file, the nested Data shadows the package's Parcelable Data class, which
 * is a different type.
 */
package com.galridex.models.healthstore;

import java.util.ArrayList;

public class CheckPincodeSpecificProductsResponse {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private ArrayList<PinCodeProduct> products;
        private String message;

        public ArrayList<PinCodeProduct> getProducts() {
            return products;
        }

        public String getMessage() {
            return message;
        }
    }
}
