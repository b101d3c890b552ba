/*
 * Routes page navigations in an authentication WebView through one method that loads the URL
 * itself and reports it to a UrlChangeHandler, which also receives load and certificate errors.
 * Both shouldOverrideUrlLoading overloads funnel into loadUrl, so the handler sees each URL passed
 * to either one. The older onReceivedError overload reports the error code and description.
 * onReceivedSslError cancels and reports the listed certificate problems and lets the load go on
 * for any other primary error.
 */
package com.beltafen.authentication;

import android.app.Activity;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AuthenticationWebviewClient extends WebViewClient {
    public final UrlChangeHandler urlChangeHandler;

    public AuthenticationWebviewClient(Activity activity, UrlChangeHandler urlChangeHandler) {
        this.activity = activity;
        this.urlChangeHandler = urlChangeHandler;
    }

    public final Activity activity;

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return loadUrl(webView, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest url) {
        return loadUrl(webView, url.getUrl().toString());
    }

    /**
     * Loads the URL, reports it to the handler, then returns true so the WebView does not load
     * it a second time.
     */
    public final boolean loadUrl(WebView webView, String url) {
        webView.loadUrl(url);
        urlChangeHandler.onUrlChanged(url);
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        urlChangeHandler.onLoadError(errorCode, description);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        boolean shouldFail = false;

        // The cases fall through, so any of the six listed primary errors sets shouldFail; any
        // other code leaves it false.
        switch (error.getPrimaryError()) {
            case SslError.SSL_NOTYETVALID:
            case SslError.SSL_EXPIRED:
            case SslError.SSL_IDMISMATCH:
            case SslError.SSL_UNTRUSTED:
            case SslError.SSL_DATE_INVALID:
            case SslError.SSL_INVALID:
                shouldFail = true;
        }
        // Checked after the switch, so a string form equal to this literal also fails the load
        // even when the code was not listed.
        shouldFail = shouldFail || error.toString().equals("SSLError");

        if (shouldFail) {
            handler.cancel();
            // The handler gets the primary error code where a load error code goes, and the
            // failing URL where the description goes.
            urlChangeHandler.onLoadError(error.getPrimaryError(), error.getUrl());
        } else {
            handler.proceed();
        }
    }
}
