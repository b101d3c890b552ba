/*
 * Hosts the package-and-test listing layout and passes on the results of screens started from it
 * with request codes 1001 or 1002.
 */
package com.galridex.doctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.branoza.GalriDex.R;
import com.galridex.dashboard.BaseActivityNew;

public class ViewAllPackageAndTestActivity extends BaseActivityNew{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all_package_and_test);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With either code, RESULT_OK records OK and closes this screen too, so a completed
        // booking also closes this screen. RESULT_CANCELED only records the cancel and stays open.
        // Other codes are ignored.
        if(requestCode == 1001 || requestCode == 1002){
            switch (resultCode){
                case Activity.RESULT_OK:
                    setResult(RESULT_OK);
                    finish();
                    break;
                case Activity.RESULT_CANCELED:
                    setResult(RESULT_CANCELED);
                    break;

            }
        }

    }

}
