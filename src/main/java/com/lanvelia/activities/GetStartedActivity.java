/*
 * Shows an onboarding carousel of five slides that advances on its own and leads on to sign-in.
 * onCreate applies the language passed in the launching intent, inflates the layout, builds the
 * pager and logs screen-visit and app-launch analytics. A java.util.Timer fires every 2500 ms on
 * its own thread and posts to a Handler, so advanceSlide runs on the main thread that built the
 * pager. advanceSlide grows the shared slide list whenever the last page is reached, so scrolling
 * keeps going forward. The timer is cancelled when the user taps through to SignInActivity or when
 * the activity is destroyed.
 */
package com.lanvelia.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanvelia.models.WelcomeModel;
import com.branoza.GalriDex.R;

import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.GalridexAnalyticsHelper;
import com.galridex.constants.AppUtils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class GetStartedActivity extends AppCompatActivity {
    public ViewPager viewPager;
    /**
     * Starts at -1 so that the first timer tick, which fires with no delay, moves the pager to
     * page 0.
     */
    public int currentIndex = -1;
    /**
     * Kept as a field so onDestroy can cancel the same timer that skipToSignIn cancels.
     */
    private Timer autoScrollTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // If the intent has no extras or no selectedLanguage entry, the resulting exception is
            // caught and logged, no preference is saved and the current locale stays in effect.
            String language = getIntent().getExtras().getString("selectedLanguage");
            applyLanguage(language);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        // The locale is applied before inflating, so the layout and the slide strings read in
        // initViews resolve in the chosen language.
        setContentView(R.layout.fragment_onboarding__get_started_);
        init();
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(GetStartedActivity.this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("OB_Join_Allianz", "", "Onboarding"));
        try {
            GalridexAnalyticsHelper.getInstance(getApplicationContext()).setAppLaunchedEvent();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    public final void applyLanguage(String languageToLoad) {
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration conf = resources.getConfiguration();
        conf.setLocale(new Locale(languageToLoad));
        resources.updateConfiguration(conf, displayMetrics);
        // The language code is stored under the USER_PREFERED_LANGUAGE key, and only after the
        // configuration update has run without throwing.
        AppUtils.savePreference(GetStartedActivity.this, "USER_PREFERED_LANGUAGE", languageToLoad);
    }

    public final void init() {
        // A failure while building the views is logged instead of crashing, which can leave the
        // screen without a working pager or timer.
        try {
            initViews();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    public final void initViews() {

        viewPager = findViewById(R.id.viewPager);
        ArrayList<WelcomeModel> list = new ArrayList<>();
        list.add(new WelcomeModel(R.drawable.family_care_new, getResources().getString(R.string.preventive_health_ecosystem), getResources().getString(R.string.get_started_desc_1)));
        list.add(new WelcomeModel(R.drawable.go_qii_play, getResources().getString(R.string.geath_locker_new), getResources().getString(R.string.get_started_desc_2)));
        list.add(new WelcomeModel(R.drawable.personalised_coach, getResources().getString(R.string.header_new_3), getResources().getString(R.string.get_started_desc_3)));
        list.add(new WelcomeModel(R.drawable.fitness_tracker_new, getResources().getString(R.string.header_new_4), getResources().getString(R.string.get_started_desc_4)));
        list.add(new WelcomeModel(R.drawable.health_store, getResources().getString(R.string.header_new_5), getResources().getString(R.string.get_started_desc_5)));

        // The adapter keeps this same list object, so advanceSlide's additions to list show up in
        // getCount after notifyDataSetChanged.
        WelcomePagerAdapter welcomePagerAdapter = new WelcomePagerAdapter(list);
        viewPager.setAdapter(welcomePagerAdapter);

        // This will be used to post an event to automatically trigger viewpager scroll to next page
        final Handler handler = new Handler();
        // The Handler was created on the main thread, so autoScroller runs there even though the
        // timer fires on a background thread.
        final Runnable autoScroller = () -> advanceSlide(welcomePagerAdapter, list);

        //This is a timer used to trigger an event containing autoScroller every 2.5 seconds
        final Timer autoScrollTriggerer = new Timer();
        autoScrollTimer = autoScrollTriggerer;
        // A delay of 0 and a period of 2500 ms give the first slide change at once and then one
        // every 2.5 seconds.
        autoScrollTriggerer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(autoScroller);
            }
        }, 0, 2500);

        // Tapping next_txt stops auto-scrolling and moves on to sign-in.
        findViewById(R.id.next_txt).setOnClickListener(view -> skipToSignIn(autoScrollTriggerer, view));
    }

    private void advanceSlide(WelcomePagerAdapter welcomePagerAdapter, ArrayList<WelcomeModel> list) {
        // With 5 slides, the wrap happens when currentIndex is 4; after doubling, the next wrap
        // happens at 9, then at 19.
        if (currentIndex == welcomePagerAdapter.getCount() - 1) {
            // Adding the list to itself appends a copy of its current items, doubling it, e.g.
            // from 5 to 10 slides; index 5 then shows slide 0 again.
            list.addAll(list);
            currentIndex++;
            // This has to run before setCurrentItem so the pager knows the new count; otherwise
            // index 5 would lie past its 5 pages.
            welcomePagerAdapter.notifyDataSetChanged();
        } else
            currentIndex++;
        //Here we are enabling a smooth scroll between pages
        viewPager.setCurrentItem(currentIndex, true);
    }


    @Override
    protected void onDestroy() {
        // The timer is null if initViews failed before scheduling; cancelling it stops further
        // posts to the handler after destruction.
        if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * The timer is cancelled before SignInActivity starts, so no slide changes are posted while
     * this activity finishes, and finish removes it from the back stack.
     */
    private void skipToSignIn(Timer timer, View view) {
        try {
            timer.cancel();
            startActivity(new Intent(GetStartedActivity.this, SignInActivity.class));
            finish();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Pages are inflated on demand from the slide list and removed when the pager drops them.
     */
    public class WelcomePagerAdapter extends PagerAdapter {

        public ArrayList<WelcomeModel> models;

        public WelcomePagerAdapter(ArrayList<WelcomeModel> models) {
            this.models = models;
        }

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // The view is inflated with attachToRoot false and added explicitly below, because the
            // pager expects instantiateItem to add the page to container.
            View view = LayoutInflater.from(GetStartedActivity.this).inflate(R.layout.welcome_layout, container, false);

            // position indexes into the possibly doubled list, so it can be well above 4.
            WelcomeModel model = models.get(position);
            ImageView imageView = view.findViewById(R.id.started_img);
            imageView.setImageDrawable(ContextCompat.getDrawable(GetStartedActivity.this, model.getResourse()));
            ((TextView) view.findViewById(R.id.header_txt)).setText(model.getTitle());
            ((TextView) view.findViewById(R.id.desc_txt)).setText(model.getSubTitle());

            container.addView(view);

            return view;
        }
    }
}
