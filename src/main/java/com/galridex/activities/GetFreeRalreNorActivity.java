/*
 * Shows a tracker offer screen whose layout depends on two intent extras, and reports the user's
 * choice back to the caller through the activity result. The "country_shiping" extra picks between
 * the free-offer views and the checkbox-plus-charges views. The "trackerDetail" float picks the
 * battery text, the image and whether measureLayout shows. Submit returns RESULT_OK or
 * RESULT_CANCELED, while the back press and the back view both return the custom code 2.
 */
package com.galridex.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.branoza.GalriDex.R;

public class GetFreeRalreNorActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_free_galridex_tracker);
        // Only an exact "Y", in any letter case, takes the free path; any other string shows the
        // checkbox and the shipping-charges label instead.
        if (getIntent().getStringExtra("country_shiping").equalsIgnoreCase("Y")) {
            findViewById(R.id.getFreeTracker).setVisibility(View.VISIBLE);
            findViewById(R.id.lblIndianFreeCondition).setVisibility(View.VISIBLE);
            findViewById(R.id.cbSelectTracker).setVisibility(View.GONE);
            findViewById(R.id.lblShipingChargesCondition).setVisibility(View.GONE);
        }else{
            findViewById(R.id.cbSelectTracker).setVisibility(View.VISIBLE);
            findViewById(R.id.lblShipingChargesCondition).setVisibility(View.VISIBLE);
            findViewById(R.id.getFreeTracker).setVisibility(View.GONE);
            findViewById(R.id.lblIndianFreeCondition).setVisibility(View.GONE);
        }
        ImageView band = (ImageView) findViewById(R.id.bandImageView);
        TextView tab_title = (TextView) findViewById(R.id.batteryTextView);

        LinearLayout measureLayout = (LinearLayout) findViewById(R.id.measureLayout);


        // The default 2.0f lands in the second branch below, and a float such as 2.5f widens to
        // exactly 2.5, so the == tests match; any other value leaves the layout's own text, image
        // and visibility in place.
        double device = getIntent().getFloatExtra("trackerDetail", 2.0f);
        if (device == 2.5) {
            tab_title.setText("Battery life upto 7 days");
            band.setImageResource(R.drawable.heartrate);
            measureLayout.setVisibility(View.VISIBLE);
        } else if (device == 2.0) {
            tab_title.setText("Battery life of 7-10 days");
            band.setImageResource(R.drawable.band_offer);
            measureLayout.setVisibility(View.GONE);
        }


        findViewById(R.id.submitRequest).setOnClickListener(submitClicklistener);
        findViewById(R.id.back).setOnClickListener(backtClicklistener);
        ((AppCompatCheckBox) findViewById(R.id.cbSelectTracker)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Unchecking uses INVISIBLE rather than GONE, so the label keeps its space and the
                // layout does not shift when the box is toggled.
                findViewById(R.id.lblShipingChargesCondition).setVisibility(b ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    public final View.OnClickListener backtClicklistener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    };

    public final View.OnClickListener submitClicklistener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (getIntent().getStringExtra("country_shiping").equalsIgnoreCase("Y")) {
                setResult(Activity.RESULT_OK);
            } else {
                // Outside the free path the result follows the checkbox: checked gives RESULT_OK,
                // unchecked gives RESULT_CANCELED.
                setResult(((CheckBox) findViewById(R.id.cbSelectTracker)).isChecked() ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
            }
            finish();
        }
    };

    @Override
    public void onBackPressed() {
        // Code 2 lets the caller tell a back press apart from RESULT_OK (-1) and RESULT_CANCELED
        // (0); it has to be set before super.onBackPressed finishes the activity.
        setResult(2);
        super.onBackPressed();
    }

}
