/*
 * Ignores the activity, request code and both flags. It posts a TXN_FAILURE answer on the main
 * looper instead of opening a payment.
 */
package com.paytm.pgsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/* Stands in for the Paytm payment SDK (com.paytm:pgplussdk / appinvokesdk, not served): every payment answers unpaid. */
public class TransactionManager {

    private final PaytmOrder order;
    private final PaytmPaymentTransactionCallback callback;
    private boolean appInvokeEnabled;
    private boolean emiSubventionEnabled;

    public TransactionManager(PaytmOrder order, PaytmPaymentTransactionCallback callback) {
        this.order = order;
        this.callback = callback;
    }

    public void setAppInvokeEnabled(boolean appInvokeEnabled) {
        this.appInvokeEnabled = appInvokeEnabled;
    }

    public void setEmiSubventionEnabled(boolean emiSubventionEnabled) {
        this.emiSubventionEnabled = emiSubventionEnabled;
    }

    public void startTransaction(Activity activity, int requestCode) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onTransactionResponse(order.unpaid()));
    }
}
