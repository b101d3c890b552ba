/*
 * Full-screen band help pager. For the band_data value battery, in any letter case, it shows one
 * page of USB charging steps; any other value leaves the pager without an adapter. Tapping the
 * root layout closes the screen.
 */
package com.galridex.onboarding;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.branoza.GalriDex.R;

public class BandMoreActivity extends Activity{
    /**
     * The three battery arrays are parallel: index i of each forms page i, so they must keep
     * matching lengths.
     */
    private String[] stringSubTitleBattery = {"CHARGE USING USB PORT"};
    private String[] stringDataBattery = {
            "1. Remove GalriDex Core from Band\n\n" +
            "2. Plug GalriDex Tracker into any USB port of PC or Adaptor\n\n" +
            "3. You will see GalriDex Logo and then the battery icon. Charge until you see at least 3 bars filled (60% charged)."};
    private int[] resBattery = {
            R.drawable.tracker_charging_help
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_band_more);
        String type = getIntent().getStringExtra("band_data");
        RelativeLayout bandMore = findViewById(R.id.bandMore);
        // Tapping anywhere on the root layout dismisses the help.
        bandMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewPager viewPager = findViewById(R.id.pager_welcome);
        if("battery".equalsIgnoreCase(type)){
            BandMoreAdapter viewPagerAdapter = new BandMoreAdapter(this, stringSubTitleBattery, stringDataBattery, resBattery,"Charging GalriDex Tracker");
            viewPager.setAdapter(viewPagerAdapter);
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
