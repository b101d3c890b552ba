package com.galridex.doctor.activity;

import android.os.Bundle;

import com.branoza.GalriDex.R;
import com.galridex.dashboard.BaseActivityNew;

/**
 * Shows one Thyrocare test or package. The layout holds ThyrocareTestPakageDetailsActivityFragment,
 * which reads "PACKAGE_NAME" from this screen's intent.
 */
public class ThyrocareTestPakageDetailsActivity extends BaseActivityNew {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thyrocare_test_pakage_details);
    }
}
