package com.razorpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/* Stands in for Razorpay Checkout (com.razorpay:checkout, left out of the build): every payment answers unpaid. */
public class Checkout {

    public static final int PAYMENT_CANCELED = 0;

    private String keyId;
    private int image;

    public static void preload(Context context) {
    }

    public void setKeyID(String keyId) {
        this.keyId = keyId;
    }

    public void setImage(int image) {
        this.image = image;
    }

    /** Tells the activity, if it listens, that the payment was not made. */
    public void open(Activity activity, JSONObject options) {
        if (activity instanceof PaymentResultListener) {
            final PaymentResultListener listener = (PaymentResultListener) activity;
            new Handler(Looper.getMainLooper()).post(() -> listener.onPaymentError(PAYMENT_CANCELED, "Payment is not available"));
        }
    }
}
