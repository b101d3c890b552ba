package com.galridex.models;

/**
 * Class representing the response for the wallet forgot PIN API
 */
public class WalletForgotPinResponse {

    /**
     * Stays 0 when the response has no code.
     */
    private int code;
    private WalletForgotPinData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public WalletForgotPinData getData() {
        return data;
    }

    public void setData(WalletForgotPinData data) {
        this.data = data;
    }
}
