package com.paytm.pgsdk;

import android.os.Bundle;

/* Stands in for the Paytm payment SDK (com.paytm:pgplussdk / appinvokesdk, not served): every payment answers unpaid. */
public interface PaytmPaymentTransactionCallback {
    void onTransactionResponse(Bundle response);

    void networkNotAvailable();

    void onErrorProceed(String errorMessage);

    void someUIErrorOccurred(String errorMessage);

    void onErrorLoadingWebPage(int errorCode, String errorMessage, String failingUrl);

    void onTransactionCancel(String errorMessage, Bundle response);
}
