/*
 * Shows a two-slide tutorial in a ViewPager and, on its last slide, opens a device settings screen
 * for power or auto-start options. onCreate reads two flags from the launching intent, builds the
 * slide models with setUpSlides, wires the views in initializeControls and then attaches the pager
 * adapter. That order matters because the adapter needs the filled list and the pager view. A
 * page-change listener keeps currentPage and the button caption in step with the pager. onClick
 * uses currentPage either to advance or to open settings and return a result to the caller.
 */
package com.galridex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.welcome.WelcomeScreenModel;

import java.util.ArrayList;

public class PhoneSensorSettingsTutorial extends FragmentActivity implements View.OnClickListener {

    public final ArrayList arrayList = new ArrayList();
    public ViewPager viewPager;
    public int currentPage = 0;
    public TextView tvNext;
    public ImageView ivClose;
    public WelcomeScreenPagerAdapter welcomeScreenPagerAdapter;
    /**
     * Copied from the launching intent's extras; both flags stay false if the intent carries no
     * extras or lacks the keys.
     */
    public boolean isBatteryOptimizeIntentFound = false;
    public boolean isAutoStartIntentFound = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // Window features must be requested before setContentView, which is why this call
            // comes first.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);

            setContentView(R.layout.activity_phone_sensor_settings_tutorial);
            Bundle mBundle = getIntent().getExtras();
            if (mBundle != null) {

                isBatteryOptimizeIntentFound = mBundle.getBoolean("isBatteryOptimizeIntentFound");
                isAutoStartIntentFound = mBundle.getBoolean("isAutoStartIntentFound");
            }

            setUpSlides();
            initializeControls();
            welcomeScreenPagerAdapter = new WelcomeScreenPagerAdapter(this, getSupportFragmentManager(), arrayList);
            viewPager.setAdapter(welcomeScreenPagerAdapter);


        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public final void initializeControls() {
        tvNext = (TextView) findViewById(R.id.tvNext);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        viewPager = findViewById(R.id.pager_welcome);
        ivClose.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // ViewPager reports the leftmost visible page while scrolling. During a swipe from
                // slide 0 to slide 1, currentPage stays 0 until slide 1 fills the screen, and the
                // caption follows that slide's title.
                currentPage = position;
                tvNext.setText(((WelcomeScreenModel) arrayList.get(position)).getTitle());
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public final void setUpSlides() {
        // Both arrays are read with the same index up to images.length, so they must have the same
        // length. Slide 0 gets "NEXT" and slide 1 gets "GO TO SET".
        int[] images = {R.drawable.phone_sensor_settings_01,R.drawable.phone_sensor_settings_02};
        String[] strNextTitle = {"NEXT","GO TO SET"};

        for (int i = 0; i < images.length; i++) {
            WelcomeScreenModel screenModel =new WelcomeScreenModel();
            screenModel.setImage(images[i]);
            screenModel.setTitle(strNextTitle[i]);
            screenModel.setPhoneSensorTutorial(true);
            arrayList.add(screenModel);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose:
                finish();
                break;
            case R.id.tvNext:

                // On the first slide the button only advances the pager; on any later slide it
                // opens settings and ends the activity.
                if (currentPage == 0) {
                    viewPager.setCurrentItem(1, true);
                } else {

                    boolean isBatteryOptimizeClick = false;
                    boolean isAutoStartClick = false;
                    // Battery settings win when both intents were found, and in that case both
                    // result flags are set true. If only auto-start was found, it opens auto-start
                    // and returns false, true. If neither was found, it opens the general system
                    // settings and returns false, false.
                    if (isBatteryOptimizeIntentFound || isAutoStartIntentFound) {
                        if (isBatteryOptimizeIntentFound) {
                            openBatteryPerformanceSettings();
                            isBatteryOptimizeClick = true;
                            isAutoStartClick = true;
                        }

                        if (!isBatteryOptimizeClick) {
                            if (isAutoStartIntentFound) {
                                openAutoStartSetting();
                                isAutoStartClick = true;
                            }
                        }
                    } else {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        startActivityForResult(intent, 0);
                    }

                    // The result is RESULT_OK in every case. The battery flag is sent under the
                    // key isBatteryOptimizeIntentFound, while the auto-start flag uses
                    // isAutoStartClick.
                    Intent intent = new Intent();
                    intent.putExtra("isBatteryOptimizeIntentFound", isBatteryOptimizeClick);
                    intent.putExtra("isAutoStartClick", isAutoStartClick);
                    setResult(RESULT_OK, intent);
                    finish();

                }

                break;
        }
    }

    public final void openBatteryPerformanceSettings() {
        Intent intentSetting = null;
        // Takes the first intent from PhoneSensorSettingPopupActivity's list that isCallable
        // accepts; if none does, nothing is started.
        for (Intent intent : PhoneSensorSettingPopupActivity.BATTERY_MANAGEMENT_INTENTS) {
            if (PhoneSensorSettingPopupActivity.isCallable(this, intent)) {
                intentSetting = intent;
                break;
            }
        }
        try {
            if (intentSetting != null)
                startActivity(intentSetting);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    public final void openAutoStartSetting() {
        Intent intentSetting = null;
        try {
            // Same first-match search over the auto-start intents. A failure while checking is
            // logged and leaves intentSetting null, so nothing opens.
            for (Intent intent : PhoneSensorSettingPopupActivity.AUTO_START_INTENTS) {
                if (PhoneSensorSettingPopupActivity.isCallable(this, intent)) {
                    intentSetting = intent;
                    break;
                }
            }
        } catch (Exception e) {

            CommonMethods.printStackTrace(e);
        }

        try {
            // Launch errors are caught and logged here, so onClick still goes on to set the result
            // and finish.
            if (intentSetting != null)
                startActivity(intentSetting);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }
}
