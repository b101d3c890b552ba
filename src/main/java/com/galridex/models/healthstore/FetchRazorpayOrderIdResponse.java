/*
 * Wraps the reply carrying a Razorpay order: an int code and the RazorpayOrderIdData payload.
 */
package com.galridex.models.healthstore;

public class FetchRazorpayOrderIdResponse {

    private int code;

    private RazorpayOrderIdData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public RazorpayOrderIdData getData() {
        return data;
    }

    public void setData(RazorpayOrderIdData data) {
        this.data = data;
    }
}
