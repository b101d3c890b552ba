package com.lanvelia.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvelia.fragments.home.HomeFragment;

import java.util.Calendar;

/**
 * The home screen of Allianz users: today's HomeFragment, full screen.
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, HomeFragment.newInstance(Calendar.getInstance()), HomeFragment.TAG)
                    .commit();
        }
    }
}
