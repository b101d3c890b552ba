package com.lanvelia.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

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
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(container.getId(), HomeFragment.newInstance(Calendar.getInstance()), HomeFragment.TAG)
                    .commit();
        }
    }
}
