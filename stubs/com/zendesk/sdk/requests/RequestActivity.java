package com.zendesk.sdk.requests;

import android.app.Activity;
import android.os.Bundle;

/* Stands in for the Zendesk SDK 1.x (com.zendesk:sdk, not served): no Zendesk account is set up, so no help-centre content or tickets. */
public class RequestActivity extends Activity {

    /** With no Zendesk account there are no tickets to list: the screen closes. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
