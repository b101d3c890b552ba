/*
 * When created, shows an empty centred layout and sends a local "RELOAD_CALL_STATUS" broadcast
 * with isLive set to true, which reaches only receivers registered in the same app; the activity
 * does not close itself.
 */
package com.galridex.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class CallBroadcastActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setGravity(Gravity.CENTER);

        linearLayout.setOrientation(LinearLayout.VERTICAL);

        setContentView(linearLayout);
// Reloading call status.
        Intent intent = new Intent("RELOAD_CALL_STATUS");
        intent.putExtra("isLive", true);
        LocalBroadcastManager.getInstance(CallBroadcastActivity.this).sendBroadcast(intent);

    }
}
