package com.mukesh;

/* Stands in for OtpView (com.github.mukeshsolanki:android-otpview-pinview, not served): told when the code is full. */
public interface OnOtpCompletionListener {
    void onOtpCompleted(String otp);
}
