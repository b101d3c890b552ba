/*
 * Presents a What's New pager of images with a title, description and Next button, driven by the
 * parallel arrays titles, descriptions and resources. With one title, as set here, the indicator
 * is hidden and Next shows at once. With more titles, a page listener swaps the texts and shows
 * Next only on the last page. Next opens the Play home screen, while the image and the action
 * button open the badges list, each only when a network is available. Back presses are swallowed,
 * so the user leaves only through these buttons.
 */
package com.galridex.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.branoza.GalriDex.R;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.badges.activity.AllBadgesActivity;
import com.viewpagerindicator.CirclePageIndicator;
import com.galridex.constants.CommonMethods;
import com.galridex.goqiiplay.activities.GalridexPlayHomeActivity;
import com.galridex.models.ProfileData;
import com.galridex.onboarding.WhatsNewAdapter;

public class WhatsNew extends Activity {
    /**
     * The three arrays must have equal length, because onPageSelected indexes all of them with the
     * same page position.
     */
    public final String[] titles = new String[]{"GalriDex Play"};
    public final String[] descriptions = {"Get face to face with \n your coaches"};
    public final int[] resources = {R.drawable.whats_new_1};
    public TextView btnNext;

    @Override
    public void onBackPressed() {
        // Back navigation is blocked on this screen
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.whats_new);
        ViewPager viewPager = findViewById(R.id.pager_welcome);
        CirclePageIndicator circleIndicator = findViewById(R.id.indicator);
        final TextView tvTitle = findViewById(R.id.bandMoreTitle);
        final TextView tvDescription = findViewById(R.id.welcomeTextView);
        btnNext = findViewById(R.id.buttonNext);
        final View imageView = findViewById(R.id.image);
        final View btnActiion = findViewById(R.id.btn_action);
        findViewById(R.id.pb_loading);

        viewPager.setAdapter(new WhatsNewAdapter(this, resources));
        circleIndicator.setViewPager(viewPager);

        tvTitle.setText(titles[0]);
        tvDescription.setText(descriptions[0]);

        if (titles.length <= 1) {
            circleIndicator.setVisibility(View.INVISIBLE);
            tvTitle.setText(titles[0]);
            tvDescription.setText(descriptions[0]);
            btnNext.setVisibility(View.VISIBLE);
        } else {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    tvTitle.setText(titles[position]);
                    tvDescription.setText(descriptions[position]);
                    // Next shows only on the final page; with two pages it is visible at position
                    // 1 and hidden at position 0.
                    btnNext.setVisibility(position == resources.length - 1 ? View.VISIBLE : View.INVISIBLE);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while the button is visible, matching the last-page rule above.
                if (v.getVisibility() == View.VISIBLE) {
                    if (CommonMethods.isNetworkAvailable(WhatsNew.this)) {
                        Intent intent = new Intent(WhatsNew.this, GalridexPlayHomeActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        CommonMethods.showNoInternet(WhatsNew.this);
                    }
                }
            }
        });
        btnActiion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAllBadges();
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAllBadges();
            }
        });
    }

    /**
     * The analytics tap is sent before the network check, so it is recorded even offline, when
     * only the no-internet message appears.
     */
    public final void openAllBadges(){
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap("WhatsNew", "Tap"));
        if (CommonMethods.isNetworkAvailable(this)) {
            Intent intent = new Intent(this, AllBadgesActivity.class);
            // Opens the badges screen for the signed-in user's own id from ProfileData.
            intent.putExtra("profileId", ProfileData.getUserId(this));
            startActivity(intent);
            finish();
        } else {
            CommonMethods.showNoInternet(this);
        }
    }

}
