/*
 * Hosts a family card fragment that is told to load its data, and on back press may reset the task
 * to the home tabs screen instead of simply closing.
 */
package com.galridex.family;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.branoza.GalriDex.R;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.home.fragment.FamilyGenericCardFragment;
import com.galridex.models.ProfileData;

public class FamilyActivity extends AppCompatActivity {

    public FamilyGenericCardFragment fragment;

    /**
     * Empty unless the launching intent carries a "screen" extra; only the value "112" changes
     * what back does.
     */
    public String screen = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family);
        if (getIntent().hasExtra("screen")){
            screen = getIntent().getStringExtra("screen");
        }

        fragment = new FamilyGenericCardFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("loadData",true);
        fragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction().replace(R.id.container,fragment).commit();

    }

    @Override
    public void onBackPressed() {
        boolean active = ProfileData.isUserActive(this);
        boolean isHomeVisited = ProfileData.isHomeVisited(this);
        // Back starts the home tabs only for screen "112" with an active user or a visited home
        // screen. The combined flags clear the existing task, so back from home cannot return
        // here; in every other case back behaves as normal.
        if (screen.equalsIgnoreCase("112")){
            if (active || isHomeVisited){
                Intent intent = new Intent(this,HomeBaseTabActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }else{
                super.onBackPressed();
            }
        }else{
            super.onBackPressed();
        }
    }
}
