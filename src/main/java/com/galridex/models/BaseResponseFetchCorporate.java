/*
 * Reply wrapper with an int code and one BaseResponseFetchCorporateData, both only readable
 * through getters.
 */
package com.galridex.models;

public class BaseResponseFetchCorporate {
    private int code;
    private BaseResponseFetchCorporateData data;

    public int getCode() {
        return code;
    }

    public BaseResponseFetchCorporateData getData() {
        return data;
    }
}
