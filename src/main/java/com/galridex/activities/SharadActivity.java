/*
 * After a 300 ms delay, opens GPSPhoneActivity with the incoming "type" extra and finishes itself,
 * so it never stays on the back stack. Without that extra, activityType stays null and is
 * forwarded as null.
 */
package com.galridex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrenor.view.GPSPhoneActivity;

public class SharadActivity extends AppCompatActivity {
    public String activityType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("type"))
            activityType = getIntent().getStringExtra("type");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent gpsIntent = new Intent(SharadActivity.this, GPSPhoneActivity.class);
                gpsIntent.putExtra("type", activityType);
                startActivity(gpsIntent);
                finish();
            }
        }, 300);
    }
}
