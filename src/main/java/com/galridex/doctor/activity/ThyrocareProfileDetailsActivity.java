package com.galridex.doctor.activity;

import android.os.Bundle;

import com.branoza.GalriDex.R;
import com.galridex.dashboard.BaseActivityNew;

/**
 * Takes the details of the person a Thyrocare test is booked for. The layout holds
 * ThyrocareProfileDetailsActivityFragment, which reads "PACKAGE_NAME", "OFFERCODE", "CART_COST",
 * "CART_HC" and "profile_type" from this screen's intent.
 */
public class ThyrocareProfileDetailsActivity extends BaseActivityNew {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thyrocare_profile_details);
    }
}
