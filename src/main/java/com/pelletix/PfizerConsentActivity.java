/*
 * Shows a consent text that the user must scroll through before the agree button works, then sends
 * the two tab choices to the server. On a successful response it closes with RESULT_OK. A profile
 * flag decides which texts and choice tabs appear; users without the flag first see a splash layer
 * for one second. The agree button starts disabled and is enabled when scrolling reaches the
 * bottom or when a layout pass finds nothing left to scroll. Back presses are ignored, and the
 * code finishes the activity only after a successful response.
 */
package com.pelletix;

import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.branoza.GalriDex.R;
import com.google.android.material.tabs.TabLayout;
import com.galridex.ToolbarActivityNew;
import com.galridex.constants.CommonMethods;
import com.galridex.models.BaseResponse;
import com.galridex.models.ProfileData;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * Pfizer consent activity
 *
 */
public class PfizerConsentActivity extends ToolbarActivityNew {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pfizer_consent);

        TextView consentPart1Tv = findViewById(R.id.pfizerConsentPart1);
        TextView consentPart2Tv = findViewById(R.id.pfizerConsentPart2);
        TextView consentPart3Tv = findViewById(R.id.pfizerConsentPart3);

        View btnAgree = findViewById(R.id.btnAgree);
        View lytSplash = findViewById(R.id.lytSplash);
        TabLayout tabLayout1 = findViewById(R.id.consentButton1);
        TabLayout tabLayout2 = findViewById(R.id.consentButton2);

        ScrollView scrollView = findViewById(R.id.scrollView1);
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The last child is the scrolled content, and diff is how far its bottom lies
                // below the visible area: a content bottom of 2400 with a height of 1600 and a
                // scrollY of 800 gives 0, meaning the end is reached.
                View view = scrollView.getChildAt(scrollView.getChildCount() - 1);

                int diff = (view.getBottom() - (scrollView.getHeight() + scrollView
                        .getScrollY()));

                // Only an exact 0 counts as the bottom, and scrolling back up never disables the
                // button again.
                if (diff == 0) {
                    btnAgree.setEnabled(true);
                    CommonMethods.printLog("d", "Scrollview", "" + "bottom");
                }
            }
        });

        if (!ProfileData.isPfizerUser(this)) {
            // Swallow taps on the splash while it is shown
            lytSplash.setOnClickListener(v -> {
            });
            // The toolbar is set only after the 1000 ms splash is hidden.
            new Handler().postDelayed(() -> {
                lytSplash.setVisibility(View.GONE);
                setToolbar(ToolbarActivityNew.NAVTYPE.NONE, getString(R.string.patient_consent));
            }, 1000);
        } else {
            lytSplash.setVisibility(View.GONE);
            setToolbar(ToolbarActivityNew.NAVTYPE.NONE, getString(R.string.patient_consent));
        }

        if (ProfileData.isPfizerUser(this)) {
            consentPart1Tv.setText(CommonMethods.fromHtml(getString(R.string.pfizer_consent_part1)));
            consentPart3Tv.setText(CommonMethods.fromHtml(getString(R.string.pfizer_consent_part3)));
            consentPart2Tv.setText(CommonMethods.fromHtml(getString(R.string.pfizer_consent_part2)));
        } else {
            consentPart1Tv.setText(CommonMethods.fromHtml(getString(R.string.galridex_derma_consent_part1)));
            // This variant shows its part-3 string in the second view and hides the third view and
            // both choice tabs.
            consentPart2Tv.setText(CommonMethods.fromHtml(getString(R.string.galridex_derma_consent_part3)));
            consentPart3Tv.setVisibility(View.GONE);
            tabLayout1.setVisibility(View.GONE);
            tabLayout2.setVisibility(View.GONE);
        }
        btnAgree.setEnabled(false);
        // Runs on every layout pass, so the button is enabled whenever the content fits without
        // scrolling or is already scrolled to the end.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (!scrollView.canScrollVertically(1)) {
                btnAgree.setEnabled(true);
            }
        });
        // Tab position 1 (the second tab) is sent as YES; any other position is sent as NO.
        btnAgree.setOnClickListener(view ->
                updateConsent(
                        tabLayout1.getSelectedTabPosition()==1,
                        tabLayout2.getSelectedTabPosition()==1
                )
        );
    }

    /**
     * Update agree or disagree of consent
     *
     * @param optionOne
     * @param optionTwo
     */
    public final void updateConsent(final boolean optionOne, final boolean optionTwo) {
        // The choices go into the query map twice: once as a JSON string under "data" and once as
        // the separate optionOne and optionTwo entries.
        Map map = NetworkManager.getInstance().getRequestQueryMap();
        try {
            JSONObject object = new JSONObject();
            object.put("optionOne", optionOne ? "YES" : "NO");
            object.put("optionTwo", optionTwo ? "YES" : "NO");
            // If building the JSON fails, the request still goes out with only the separate
            // entries.
            map.put("data", object.toString());
        } catch (Exception ex) {
            CommonMethods.printStackTrace(ex);
        }
        map.put("optionOne", optionOne ? "YES" : "NO");
        map.put("optionTwo", optionTwo ? "YES" : "NO");

        NetworkManager.getInstance().request(getApplicationContext(), map, REQUEST.PFIZER_PLAYER_CONSENT, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                // Only a body code of 200 counts as success; any other code shows a toast and
                // keeps the screen open.
                if (((BaseResponse) response.body()).getCode() == 200) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    CommonMethods.shortToast(PfizerConsentActivity.this, "Something went wrong");
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                CommonMethods.shortToast(PfizerConsentActivity.this, "Something went wrong");
            }
        });
    }

    /**
     * Empty, so the back key does not close the screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }
}
