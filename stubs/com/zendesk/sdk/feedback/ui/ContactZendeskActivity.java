package com.zendesk.sdk.feedback.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zendesk.sdk.feedback.BaseZendeskFeedbackConfiguration;

/* Stands in for the Zendesk SDK 1.x (com.zendesk:sdk, not served): no Zendesk account is set up, so no help-centre content or tickets. */
public class ContactZendeskActivity extends Activity {

    public static void startActivity(Context context, BaseZendeskFeedbackConfiguration configuration) {
        context.startActivity(new Intent(context, ContactZendeskActivity.class));
    }

    /** With no Zendesk account there is nowhere to send a request: the screen closes. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
