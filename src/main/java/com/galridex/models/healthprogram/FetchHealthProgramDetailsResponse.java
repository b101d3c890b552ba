package com.galridex.models.healthprogram;

public class FetchHealthProgramDetailsResponse {
    private int code;
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
