package io.verloop.sdk;

import android.content.Context;

/* Stands in for the Verloop chat SDK (io.verloop:sdk, not served): no chat service is reachable, so no chat opens. */
public class Verloop {

    private final VerloopConfig config;

    public Verloop(Context context, VerloopConfig config) {
        this.config = config;
    }

    public void showChat() {
    }
}
