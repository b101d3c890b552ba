/*
 * Pairs an int code with a CancelOrderData payload; the code is 0 and the data null until they are
 * set.
 */
package com.galridex.models.healthstore;

public class CancelOrderResponse {

    private int code;

    private CancelOrderData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public CancelOrderData getData() {
        return data;
    }

    public void setData(CancelOrderData data) {
        this.data = data;
    }
}
