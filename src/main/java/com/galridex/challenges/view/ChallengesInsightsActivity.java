/*
 * Hosts ChallengesInsightsFragment below a toolbar that navigates back. onCreate reads the "fai"
 * extra as a JSON string and takes challengesId and type from it. It writes those values into the
 * intent's extras, together with the raw fai string and isFromInsights set to true. That bundle
 * then goes to the fragment, which is placed in R.id.container.
 */
package com.galridex.challenges.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.constants.CommonMethods;

import org.json.JSONException;
import org.json.JSONObject;

public class ChallengesInsightsActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {
    public String challengeId;
    public String type;
    public String fai = null;
    public JSONObject faiJson = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insights);
        setNavigationListener(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // An empty or unparsable fai leaves faiJson null, so challengeId and type stay null; a
        // parse error is only logged. optString gives an empty string when a key is missing.
        if(getIntent()!= null && getIntent().hasExtra("fai")){
            fai = getIntent().getStringExtra("fai");
            if(fai != null) {
                try {
                    if(!TextUtils.isEmpty(fai)) {
                        faiJson = new JSONObject(fai);
                    }
                } catch (JSONException e) {
                    CommonMethods.printStackTrace(e);
                }
                if (faiJson != null) {
                    challengeId = faiJson.optString("challengesId");
                    type = faiJson.optString("type");
                }
            }
        }

        setSupportActionBar(toolbar);
        if (getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // The toolbar's own navigation icon also goes back, alongside onUpNavigation.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Bundle extras = getIntent().getExtras();
        // The fragment is added only when the intent has extras. An intent without them leaves the
        // container empty.
        if(extras!=null) {
            extras.putString("challengeId", challengeId);
            extras.putString("type", type);
            extras.putString("fai", fai);
            extras.putBoolean("isFromInsights", true);
            ChallengesInsightsFragment challengesInsightsFragment=ChallengesInsightsFragment.newInstance(extras);
            FragmentManager fm = getSupportFragmentManager();
            fm.beginTransaction()
                    .replace(R.id.container, challengesInsightsFragment, ChallengesInsightsFragment.TAG)
                    .commit();
        }
    }


    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    /**
     * Sets the toolbar title and keeps back navigation.
     */
    public void updateTitle(String title){
        setToolbar(NAVTYPE.BACK, title);
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }
}
