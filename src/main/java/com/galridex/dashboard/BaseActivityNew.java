package com.galridex.dashboard;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.branoza.GalriDex.R;

/**
 * Plain screen with an optional back-arrow title bar. Subclasses that register themselves for
 * clicks override onClick.
 */
public class BaseActivityNew extends AppCompatActivity implements View.OnClickListener {

    /**
     * Makes the toolbar the action bar with a back arrow that leaves the screen. The title goes to
     * R.id.toolBarTitle when the toolbar has one, else to the action bar.
     */
    public void CustomTitleBarInit(Toolbar toolbar, String title) {
        if (toolbar == null)
            return;
        setSupportActionBar(toolbar);
        TextView tvTitle = toolbar.findViewById(R.id.toolBarTitle);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(tvTitle == null);
            actionBar.setTitle(title);
        }
        if (tvTitle != null) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    @Override
    public void onClick(View view) {

    }
}
