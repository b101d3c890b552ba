/*
 * Hosts one GenericGalridexPlayFragment in R.id.container, built from the launching intent's
 * extras. With no extras, bundle stays null and callingFrom stays "subScreen"; extras without a
 * callingFrom key give "seeAll". Activity results are passed on to whatever fragment is in the
 * container, and leaving by back resets the fragment's static isstreamerpage flag.
 */
package com.galridex.goqiiplay.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;
import com.galridex.goqiiplay.fragments.GenericGalridexPlayFragment;

public class GalridexPlayHomeActivity extends AppCompatActivity {
    public GenericGalridexPlayFragment genericGalridexPlayFragmnet;

    public Bundle bundle = null;
    public String callingFrom = "subScreen";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_galridex_play_home);

        if (getIntent().getExtras() != null) {
            bundle = getIntent().getExtras();
            callingFrom = bundle.getString("callingFrom", "seeAll");
        }


        genericGalridexPlayFragmnet = GenericGalridexPlayFragment.newInstance(callingFrom, bundle);
        // OnPageVisible runs before the replace transaction is even built, so the fragment is not
        // yet added or attached when it is called.
        genericGalridexPlayFragmnet.OnPageVisible();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, genericGalridexPlayFragmnet, "GenGalridexPlayFrag").commit();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        // Forwards the result to the container's current fragment, found by view id rather than by
        // the field, so it reaches whichever fragment the container now holds.
        fragment.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onBackPressed() {
        // standard operations
        setResult(RESULT_OK);
        super.onBackPressed();
        GenericGalridexPlayFragment.isstreamerpage = false;
    }
}
