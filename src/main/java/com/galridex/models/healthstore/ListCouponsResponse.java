/*
 * Pairs a String code with a ListCouponsData payload; with no Gson annotations, any Gson parse
 * would match the JSON keys code and data by field name.
 */
package com.galridex.models.healthstore;

public class ListCouponsResponse {

    private String code;
    private ListCouponsData data;


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ListCouponsData getData() {
        return data;
    }

    public void setData(ListCouponsData data) {
        this.data = data;
    }
}
