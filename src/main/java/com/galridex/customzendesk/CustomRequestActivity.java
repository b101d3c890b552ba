/*
 * Zendesk's ticket request screen, with its options menu reported as created without inflating any
 * items.
 */
package com.galridex.customzendesk;

import android.view.Menu;

import com.zendesk.sdk.requests.RequestActivity;

public class CustomRequestActivity extends RequestActivity {

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
