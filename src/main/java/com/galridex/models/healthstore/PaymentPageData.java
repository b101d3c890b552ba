/*
 * Wraps the list of PaymentOptionStatus entries that Gson reads from the JSON key paymentOptions.
 */
package com.galridex.models.healthstore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PaymentPageData {

    @SerializedName("paymentOptions")
    @Expose
    private ArrayList<PaymentOptionStatus> paymentOptions = null;

    public ArrayList<PaymentOptionStatus> getPaymentOptions() {
        return paymentOptions;
    }

    public void setPaymentOptions(ArrayList<PaymentOptionStatus> paymentOptions) {
        this.paymentOptions = paymentOptions;
    }

}
