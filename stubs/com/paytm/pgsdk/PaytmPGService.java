package com.paytm.pgsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/* Stands in for the Paytm payment SDK (com.paytm:pgplussdk / appinvokesdk, not served): every payment answers unpaid. */
public class PaytmPGService {

    private PaytmOrder order;

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    public void initialize(PaytmOrder order, Object certificate) {
        this.order = order;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                        PaytmPaymentTransactionCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onTransactionResponse(order.unpaid()));
    }
}
