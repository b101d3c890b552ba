/*
 * Runs the pre-onboarding pager. setUpColors fills arrayList with page models before
 * initializeControls builds the adapter over that same list, so that order in onCreate must hold.
 * Swiping blends the pager background between neighbouring page colors and logs each selected
 * page. Both buttons open NewLoginActivity when the network is up, log a different action and
 * close this screen. Users whose stored country is "United Kingdom" get one page and no tab
 * indicator; everyone else gets five.
 */
package com.galridex.activities;

import android.animation.ArgbEvaluator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.branoza.GalriDex.R;
import com.google.android.material.tabs.TabLayout;
import com.galridex.adapters.WelcomeScreenAdapter;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.login.NewLoginActivity;
import com.galridex.models.ProfileData;
import com.galridex.welcome.WelcomeScreenModel;
import com.galridex.widgets.GalriDexButton;

import java.util.ArrayList;

public class WelcomeScreen extends FragmentActivity implements View.OnClickListener {
    public WelcomeScreenAdapter welcomeScreenAdapter;
    public ViewPager viewPager;

    public ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Raw list of WelcomeScreenModel entries shared by the adapter and the page listener, hence
     * the casts where it is read.
     */
    public final ArrayList arrayList = new ArrayList();
    public final ArgbEvaluator argbEvaluator = new ArgbEvaluator();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_welcome);
        setUpColors();
        initializeControls();
        // The visit event fires once per creation, while the current-screen call in onResume
        // repeats on every return.
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(WelcomeScreen.this, 0,
                ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("OB_Join",
                        "", "PreOnboarding"));
    }

    @Override
    public void onResume() {
        super.onResume();
        ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(WelcomeScreen.this,
                "OB_Join", "PreOnboarding");
    }

    /*Initializing the controls*/
    public final void initializeControls() {
        GalriDexButton getStarted = (GalriDexButton) findViewById(R.id.getStarted);
        TextView signIn = (TextView) findViewById(R.id.signIn);

        getStarted.setOnClickListener(this);
        signIn.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.pager_welcome);
        initPager();
    }

    public final void initPager() {
        welcomeScreenAdapter = new WelcomeScreenAdapter(getSupportFragmentManager(), arrayList);
        viewPager.setAdapter(welcomeScreenAdapter);
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Blend the background color between the current and the next page
                if (position < (welcomeScreenAdapter.getCount() - 1) && position < (arrayList.size() - 1)) {
                    viewPager.setBackgroundColor((Integer) argbEvaluator.evaluate(positionOffset, ((WelcomeScreenModel) arrayList.get(position)).getColor(), ((WelcomeScreenModel) arrayList.get(position + 1)).getColor()));
                } else {
                    // setUpColors always adds one or five models, so the list is never empty here.
                    viewPager.setBackgroundColor(((WelcomeScreenModel) arrayList.get(arrayList.size() - 1)).getColor());
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The selected page's title becomes the source of a "Swipe" event.
                sendCleverTapOnboarding("Swipe",((WelcomeScreenModel) arrayList.get(position)).getTitle());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.indicator);
        // The country test matches the one in setUpColors, so the indicator is hidden exactly when
        // there is one page.
        if (ProfileData.getUserCountry(WelcomeScreen.this).equalsIgnoreCase("United Kingdom")) {
            tabLayout.setVisibility(View.GONE);
        } else {
            // Passing true makes the tabs rebuild whenever the adapter's data changes.
            tabLayout.setupWithViewPager(viewPager, true);
        }

    }

    public final void setUpColors() {
        if (ProfileData.getUserCountry(WelcomeScreen.this).equalsIgnoreCase("United Kingdom")) {
            Integer[] colors = {getResources().getColor(R.color.snow)};
            int[] image = {R.drawable.banner11};
            String[] title = {"GalriDex Care Team"};
            String[] subTitle = {"Get guidance from health professionals to achieve your goals"};

            // Loop bounds must match the array lengths, one here and five below, or indexing
            // throws.
            for (int i = 0; i < 1; i++) {
                WelcomeScreenModel welcomeScreenModel = new WelcomeScreenModel();
                welcomeScreenModel.setColor(colors[i]);
                welcomeScreenModel.setImage(image[i]);
                welcomeScreenModel.setTitle(title[i]);
                welcomeScreenModel.setSubTitle(subTitle[i]);
                arrayList.add(welcomeScreenModel);
            }
        } else {
            // All five pages use the same color resource, so the swipe blend produces a constant
            // background.
            Integer[] colors = {getResources().getColor(R.color.snow), getResources().getColor(R.color.snow),
                    getResources().getColor(R.color.snow), getResources().getColor(R.color.snow), getResources().getColor(R.color.snow)};
            int[] image = {R.drawable.banner1, R.drawable.banner2, R.drawable.banner3, R.drawable.banner4, R.drawable.banner5};
            String[] title = {"GalriDex Care Team", "Live Classes", "Fitness Tracker", "Achieve Your Health Goals", "GalriDex Health Store"};
            String[] subTitle = {"Get guidance from health and lifestyle professionals to achieve your goals."
                    , "Join live classes led by your preferred coaches.", "Sync up your fitness tracker to follow up on your daily activities."
                    , "Complete your daily habits to keep you motivated for a healthier lifestyle."
                    , "Earn GalriDex Cash by completing your habits and use it in the health store."};

            for (int i = 0; i < 5; i++) {
                WelcomeScreenModel welcomeScreenModel = new WelcomeScreenModel();
                welcomeScreenModel.setColor(colors[i]);
                welcomeScreenModel.setImage(image[i]);
                welcomeScreenModel.setTitle(title[i]);
                welcomeScreenModel.setSubTitle(subTitle[i]);
                arrayList.add(welcomeScreenModel);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The else branch serves signIn, the only other view registered here; both branches open
        // the same login activity and differ only in the logged action.
        if (view.getId() == R.id.getStarted) {
            if (CommonMethods.isNetworkAvailable(WelcomeScreen.this)) {
                Intent intent = new Intent(this, NewLoginActivity.class);
                startActivity(intent);
                sendCleverTapOnboarding("SignUp","");
                // Finishing removes the welcome screen, so back from login does not return to it.
                finish();
            } else {
                // Offline, the user stays here with a toast.
                CommonMethods.shortToast(this, this.getString(R.string.no_Internet_connection));
            }
        } else {
            if (CommonMethods.isNetworkAvailable(WelcomeScreen.this)) {
                Intent intent = new Intent(this, NewLoginActivity.class);
                startActivity(intent);
                sendCleverTapOnboarding("SignIn","");
                finish();
            } else {
                CommonMethods.shortToast(this, this.getString(R.string.no_Internet_connection));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks to exit through a dialog rather than closing this screen directly.
        CommonMethods.showExitAlertDialog(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the listener added in initPager, which holds this activity's list and pager.
        viewPager.removeOnPageChangeListener(pageChangeListener);
    }

    /**
     * Sends an event under category "PreOnboarding" whose map holds screen "OB_Join", the given
     * action and source, and the stored "app_start_from" preference value.
     */
    public final void sendCleverTapOnboarding(String action,String source) {
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(WelcomeScreen.this, 0, "PreOnboarding",
                ClevertapFirebaseAnalyticsUtils.getOnboardingMap("OB_Join",
                        action,source, CommonSharedPreferences.getAppStartFromValue(WelcomeScreen.this, "app_start_from")));
    }
}
