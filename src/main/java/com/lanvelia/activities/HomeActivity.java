package com.lanvelia.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvelia.fragments.home.HomeFragment;

import java.util.Calendar;

/**
 * The home screen of Allianz users: today's HomeFragment, full screen.
 */
public class HomeActivity extends AppCompatActivity implements HomeFragment.HomeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, HomeFragment.newInstance(Calendar.getInstance()), HomeFragment.TAG)
                    .commit();
        }
    }

    // The fragment's cards are its own; the full-screen host has nothing to add on these events.
    @Override
    public void onHomeReady() {
    }

    @Override
    public void onDeepLinkOpened() {
    }

    @Override
    public void onDataRefreshed() {
    }
}
