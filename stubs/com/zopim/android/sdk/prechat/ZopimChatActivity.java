package com.zopim.android.sdk.prechat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zopim.android.sdk.api.ZopimChat;

/* Stands in for the Zopim chat SDK (com.zopim.android:sdk, not served): no chat account is set up, so no chat session runs. */
public class ZopimChatActivity extends Activity {

    public static void startActivity(Context context, ZopimChat.SessionConfig config) {
        context.startActivity(new Intent(context, ZopimChatActivity.class));
    }

    /** With no chat account no session can start: the screen closes. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
