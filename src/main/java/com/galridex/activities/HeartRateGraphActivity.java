/*
 * Hosts the heart-rate graph by passing data to HeartRateFragment. It reads a heart-rate group
 * parcelable from the intent, logs it as JSON and copies it under the same key into a new bundle,
 * together with the graph type "key_graph_type_hr". The fragment built from that bundle replaces
 * whatever is in the container.
 */
package com.galridex.activities;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.constants.AppUtils;
import com.galridex.dashboard.BaseActivity;
import com.galridex.fragments.HeartRateFragment;
import com.galridex.models.HeartRateGroupModel;

public class HeartRateGraphActivity extends BaseActivity {
    private static final String TAG = HeartRateGraphActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heart_rate_graph);
        Toolbar toolbar = findViewById(R.id.toolbar);
        super.setupToolbar(toolbar, getResources().getString(R.string.heart_rate_graph));
        Bundle extras = new Bundle();
        HeartRateGroupModel heartRateGroupModel = getIntent().getParcelableExtra("key_heart_rate_group_data");
        AppUtils.logMessage("e", TAG, "heartRateGroupModel for graph is  :" + new Gson().toJson(heartRateGroupModel));
        // The fragment reads the model back under the same "key_heart_rate_group_data" key; a
        // missing extra is passed along as null.
        extras.putParcelable("key_heart_rate_group_data", heartRateGroupModel);
        extras.putString("key_graph_type", "key_graph_type_hr");
        HeartRateFragment fragment = HeartRateFragment.newInstance(extras);
        // Because this runs in every onCreate, recreating the activity replaces the fragment again
        // under HeartRateFragment.TAG.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment, HeartRateFragment.TAG)
                .commit();
    }
}
