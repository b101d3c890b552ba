package com.ralrenor.view.squarecrop.callback;

/** What every crop-view callback is told on failure. */
public interface Callback {
    void onError(Throwable e);
}
