/*
 * Wraps one Razorpay object, set and read through a plain setter and getter.
 */
package com.galridex.models.healthstore;

public class RazorpayOrderIdData {

    private Razorpay razorpay;

    public Razorpay getRazorpay() {
        return razorpay;
    }

    public void setRazorpay(Razorpay razorpay) {
        this.razorpay = razorpay;
    }

}
