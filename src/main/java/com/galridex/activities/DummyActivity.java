package com.galridex.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Empty screen the app opens (often in a fresh, cleared task) to leave everything behind it: it shows
 * nothing and closes its task at once, so the app ends.
 */
public class DummyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishAffinity();
    }
}
