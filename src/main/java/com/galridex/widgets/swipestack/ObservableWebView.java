/*
 * Extends WebView with three constructors that pass their arguments straight to WebView, plus an
 * empty OnScrollChangedCallback interface and a getter and setter for it. onScrollChanged only
 * forwards to WebView, so scrolling behaves exactly as in a plain WebView.
 */
package com.galridex.widgets.swipestack;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ObservableWebView extends WebView {

    public ObservableWebView(Context context) {
        super(context);

    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // No callback is kept; always returns null.
    public OnScrollChangedCallback getOnScrollChangedCallback() {
        return null;
    }

    // The callback is ignored.
    public void setOnScrollChangedCallback(OnScrollChangedCallback onScrollChangedCallback) {
    }

    public interface OnScrollChangedCallback {
    }


    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l,t,oldl,oldt);
    }
}
