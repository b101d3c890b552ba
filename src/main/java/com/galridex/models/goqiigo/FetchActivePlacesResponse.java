/*
 * Wraps a response code string with one ActivePlacesData, and that data stays null until setData
 * runs.
 */
package com.galridex.models.goqiigo;

public class FetchActivePlacesResponse {
    private String code;
    private ActivePlacesData data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ActivePlacesData getData() {
        return data;
    }

    public void setData(ActivePlacesData data) {
        this.data = data;
    }
}
