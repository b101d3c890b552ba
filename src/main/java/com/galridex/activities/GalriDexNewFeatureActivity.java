package com.galridex.activities;

import android.os.Bundle;

import com.branoza.GalriDex.R;
import com.galridex.dashboard.BaseActivityNew;
import com.galridex.fragments.GalriDexNewFeatureFragment;

/**
 * Hosts GalriDexNewFeatureFragment and passes all intent extras through as its arguments. replace()
 * keeps a single fragment in the container.
 */
public class GalriDexNewFeatureActivity extends BaseActivityNew {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggested_friends);

        Bundle bundle = getIntent().getExtras();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, GalriDexNewFeatureFragment.newInstance(bundle),GalriDexNewFeatureFragment.TAG ).commit();

    }
    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }
}
