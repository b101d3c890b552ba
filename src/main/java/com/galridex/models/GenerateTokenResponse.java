/*
 * Holds an int status code and a GenerateTokenData payload, read and written through plain getters
 * and setters.
 */
package com.galridex.models;

public class GenerateTokenResponse {
    private int code;

    private GenerateTokenData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public GenerateTokenData getData() {
        return data;
    }

    public void setData(GenerateTokenData data) {
        this.data = data;
    }
}
