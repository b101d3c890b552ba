package com.razorpay;

/* Stands in for Razorpay Checkout (com.razorpay:checkout, left out of the build): every payment answers unpaid. */
public interface PaymentResultListener {
    void onPaymentSuccess(String razorpayPaymentId);

    void onPaymentError(int code, String response);
}
