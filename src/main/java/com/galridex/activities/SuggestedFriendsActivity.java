/*
 * Hosts the suggested-friends list in a single fragment and sets how the back key behaves from two
 * launch flags. onCreate reads disableBack and isExitPopup from the intent extras and forwards
 * isExitPopup to the fragment through its newInstance bundle. onBackPressed consults both flags
 * later, and onDestroy clears a static instance held by the discover fragment.
 */
package com.galridex.activities;

import android.os.Bundle;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.dashboard.BaseActivityNew;
import com.galridex.fragments.SuggestedFriendsFragment;
import com.galridex.social.discover.GalriDexDiscoverFragment;

public class SuggestedFriendsActivity extends BaseActivityNew {
    public boolean disableBack;
    public boolean isExitPopup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggested_friends);
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null && bundle.containsKey("disableBack")){
            disableBack=getIntent().getBooleanExtra("disableBack",false);
        }
        if(bundle!=null && bundle.containsKey("isExitPopup")){
            isExitPopup=getIntent().getBooleanExtra("isExitPopup",false);
        }
        else {
            // When the extras lack isExitPopup, they are replaced by a fresh bundle, so the
            // fragment receives only isExitPopup=false and none of the other extras.
            bundle=new Bundle();
        }
        bundle.putBoolean("isExitPopup", isExitPopup);
        SuggestedFriendsFragment suggestedFriendsFragment=(SuggestedFriendsFragment) SuggestedFriendsFragment.newInstance(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container,suggestedFriendsFragment,SuggestedFriendsFragment.TAG)
                .commit();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        GalriDexDiscoverFragment.nullifyInstance();
    }

    @Override
    public void onBackPressed() {
        // disableBack is checked first, so when both flags are set the default back behavior wins
        // over the exit dialog.
        if(disableBack) {
            super.onBackPressed();
        }else if(isExitPopup){
            // Instead of closing, the activity stays open and shows the exit dialog, with
            // RESULT_CANCELED already set for its caller.
            setResult(RESULT_CANCELED);
            CommonMethods.showExitAlertDialog(this);
        }
        else
            super.onBackPressed();
    }
}
