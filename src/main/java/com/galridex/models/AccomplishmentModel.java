/*
 * Reply wrapper with an int status code and one AccomplishmentData, both only readable.
 */
package com.galridex.models;

public class AccomplishmentModel {
    private int code;
    private AccomplishmentData data;

    public int getCode() {
        return code;
    }

    public AccomplishmentData getData() {
        return data;
    }
}
