package com.paytm.pgsdk;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/* Stands in for the Paytm payment SDK (com.paytm:pgplussdk / appinvokesdk, not served): every payment answers unpaid. */
public class PaytmOrder {

    private final Map<String, String> params;

    public PaytmOrder(Map<String, String> params) {
        this.params = params;
    }

    public PaytmOrder(String orderId, String mid, String txnToken, String amount, String callbackUrl) {
        params = new HashMap<>();
        params.put("ORDER_ID", orderId);
        params.put("MID", mid);
        params.put("TXN_TOKEN", txnToken);
        params.put("TXN_AMOUNT", amount);
        params.put("CALLBACK_URL", callbackUrl);
    }

    String getOrderId() {
        return params.get("ORDER_ID");
    }

    /** The answer to every payment: TXN_FAILURE, nothing paid. */
    Bundle unpaid() {
        Bundle bundle = new Bundle();
        bundle.putString("STATUS", "TXN_FAILURE");
        bundle.putString("ORDERID", getOrderId());
        bundle.putString("RESPMSG", "Payment is not available");
        return bundle;
    }
}
