package com.galridex.payment;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the pay-later provider's page from the "url" extra. Nothing here completes a payment or a
 * linking: leaving the page always returns RESULT_CANCELED, so the caller treats the account as
 * not linked and the order as unpaid.
 */
public class SimplPaymentWebView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
        setResult(RESULT_CANCELED);
    }
}
