package com.blikoon.qrcodescanner;

import android.app.Activity;
import android.os.Bundle;

/*
 * Stands in for the Blikoon QR scanner (com.blikoon:qrcodescanner, not served): there is no camera
 * to scan with, so the screen closes with RESULT_CANCELED and no scan result.
 */
public class QrCodeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
