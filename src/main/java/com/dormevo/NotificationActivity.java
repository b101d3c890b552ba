/*
 * Finishes immediately on creation without setting any content, so launching it shows no screen.
 */
package com.dormevo;

import android.app.Activity;
import android.os.Bundle;

public class NotificationActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isTaskRoot();

        finish();
    }
}
