/*
 * Shows the refer-and-earn screen in R.id.container. The "subScreen" extra chooses the fragment: 0
 * shows ReferAndEarnOldFragment and any other value shows the tabs fragment with that value in its
 * arguments. Two static flags are shared across instances: one tracks whether the screen is
 * resumed, the other asks for the tabs to reload.
 */
package com.galridex.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.branoza.GalriDex.R;
import com.galridex.fragments.ReferAndEarnBaseTabsFragment;

public class ReferAndEarnActivity extends AppCompatActivity {

    public static boolean isActivityResumed;
    public static boolean isClaimClick;
    public int subScreen;
    public Bundle bundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_and_earn);

        if(getIntent() != null && getIntent().getExtras() != null)
        {
            if(getIntent().getExtras().containsKey("subScreen")) {
                // When the extra is missing, subScreen keeps its default of 0, so the old fragment
                // is shown.
                subScreen = getIntent().getIntExtra("subScreen", 1);
            }
        }

        bundle = new Bundle();
        bundle.putInt("subScreen", subScreen);

        if(subScreen == 0) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, ReferAndEarnOldFragment.newInstance(), ReferAndEarnOldFragment.TAG).commit();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, ReferAndEarnBaseTabsFragment.newInstance(bundle), ReferAndEarnBaseTabsFragment.TAG).commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isActivityResumed = true;

        // A set flag replaces the tabs fragment with a new instance on resume. The flag is then
        // cleared so the reload happens once.
        if(isClaimClick) {
            // After a claim click, reload the tabs fragment
            getSupportFragmentManager().beginTransaction().replace(R.id.container, ReferAndEarnBaseTabsFragment.newInstance(bundle), ReferAndEarnBaseTabsFragment.TAG).commit();
            isClaimClick = false;
        }
    }

    @Override
    public void onPause() {
        isActivityResumed = false;
        super.onPause();
    }
}
