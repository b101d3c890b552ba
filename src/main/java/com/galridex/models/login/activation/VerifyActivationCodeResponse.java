/*
 * Wraps an activation-code check reply as a String code and a VerifyActivationCodeData payload;
 * the code must be compared with equals, not ==.
 */
package com.galridex.models.login.activation;

public class VerifyActivationCodeResponse {
    private String code;
    private VerifyActivationCodeData data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public VerifyActivationCodeData getData() {
        return data;
    }

    public void setData(VerifyActivationCodeData data) {
        this.data = data;
    }
}
