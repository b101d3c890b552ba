/*
 * Reply envelope read by Gson: the integer under code and a StoreThankYou object under data. Both
 * come back through getters and setters with no checks.
 */
package com.galridex.models.healthstore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentResponse {

    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("data")
    @Expose
    private StoreThankYou data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public StoreThankYou getData() {
        return data;
    }

    public void setData(StoreThankYou data) {
        this.data = data;
    }

}
