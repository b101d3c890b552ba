/*
 * Hosts the package search screen and hands the result of the details screen, which is started
 * with request code 1001, back to the activity that opened this one.
 */
package com.galridex.doctor.activity;

import android.content.Intent;
import android.os.Bundle;

import com.branoza.GalriDex.R;
import com.galridex.dashboard.BaseActivityNew;

public class SearchAllPackageAndTestActivity extends BaseActivityNew {
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_all_package_and_test);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK is forwarded and closes this screen; a cancel only sets RESULT_CANCELED and
        // keeps the search open.
        if(requestCode==1001){
            if (resultCode == RESULT_OK) {
               setResult(RESULT_OK);
               finish();
            } else if (resultCode == RESULT_CANCELED) {
                setResult(RESULT_CANCELED);
            }
        }
    }
}
