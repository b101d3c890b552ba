/*
 * Shows an upgrade offer whose done button serializes an FAI typed "subscription" to JSON and
 * starts the screen that AppNavigation builds from it, for result under request code 1001. The
 * back button simply backs out. When the launching intent's "idKnowMore" extra is true, init
 * triggers the done click itself, so the next screen opens at once.
 */
package com.galridex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.dashboard.BaseActivityNew;
import com.galridex.models.healthstore.FAI;
import com.galridex.utils.CardCommon;

public class UpgradeOfferDetailsActivity extends BaseActivityNew {

    public boolean isFromKnowMore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_offer_details);
        init();
    }

    public final void init() {
        TextView btnDone = (TextView) findViewById(R.id.btnDone);
        btnDone.setOnClickListener(this);
        ImageView btnback = (ImageView) findViewById(R.id.btnback);
        btnback.setOnClickListener(this);
        // Bundle.getBoolean yields false when the key is absent, but the intent must carry some
        // extras for getExtras() to be non-null.
        isFromKnowMore = getIntent().getExtras().getBoolean("idKnowMore");
        if (isFromKnowMore) {
            // Opened via "know more": go straight to the subscription screen
            onClick(btnDone);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnDone) {
            FAI fai = new FAI();
            fai.setType("subscription");
            String input = new Gson().toJson(fai);
            Intent intent = AppNavigation.getAppNavigationScreen(this, false, 140, 0, "", "", false, input);
            startActivityForResult(intent, 1001);
            CardCommon.setLogFlag(this, 33554432);
        } else if (id == R.id.btnback) {
            onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // On the know-more path this screen closes on any result, cancel included; otherwise it
        // stays open unless the launched screen returned RESULT_OK.
        if (requestCode == 1001) {
            if (isFromKnowMore) {
                finish();
            } else if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }
}
