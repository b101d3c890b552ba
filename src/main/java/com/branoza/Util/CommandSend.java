package com.branoza.Util;

import android.content.Intent;

/**
 * Carries a band command intent (action "bleResponse" and its extras) to RxBus subscribers.
 */
public class CommandSend {

    private Intent intent;

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
