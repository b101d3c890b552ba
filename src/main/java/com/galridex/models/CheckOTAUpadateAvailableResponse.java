/*
 * Top-level reply: a String code plus a data wrapper; reaching the info takes getData().getInfo(),
 * and either step can return null.
 */
package com.galridex.models;

public class CheckOTAUpadateAvailableResponse {

    private String code;

    private CheckOTAUpadateAvailableData data;


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public CheckOTAUpadateAvailableData getData() {
        return data;
    }

    public void setData(CheckOTAUpadateAvailableData data) {
        this.data = data;
    }
}
