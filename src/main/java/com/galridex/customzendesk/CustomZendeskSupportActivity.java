/*
 * Host of the support home screen: after the base activity's setup, it sets
 * activity_custom_zendesk_support as its content.
 */
package com.galridex.customzendesk;

import android.os.Bundle;

import com.branoza.GalriDex.R;
import com.galridex.dashboard.BaseActivityNew;

public class CustomZendeskSupportActivity extends BaseActivityNew{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_zendesk_support);
    }
}
