/*
 * Shows one logged activity as a tabbed pager with a Summary page and, when the data supports it,
 * an Analysis page. initData loads the feed model from the local database by id or from a
 * parcelable extra. It then derives distance and duration, sets the toolbar, and parses the
 * analysis JSON into the pace and speed fields through setGPSSummaryDetail before
 * setupFragmentPager builds the tabs. setupFragmentPager checks the GPS, heart-rate, pace-per-km
 * and step arrays to decide whether the Analysis tab is added; otherwise the tab strip is hidden.
 * The static flagEditClick lets onResume rebuild the whole screen, and closing by up or back
 * reports RESULT_OK only when isDeleted is set.
 */
package com.galridex.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.branoza.models.SummaryData;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.galridex.ToolbarActivityNew;
import com.galridex.constants.CommonMethods;
import com.galridex.fragments.GPSAnalysisFragment;
import com.galridex.fragments.GPSSummaryFragment;
import com.galridex.social.models.FeedsModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GPSSummaryAndAnalysisActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation
{
    public final String TAG = getClass().getSimpleName();
    public TabLayout tabLayout;
    public Typeface regularTypeface;
    public Typeface mediumTypeface;
    public ViewPager viewPager;
    public TabLayoutPagerAdapter adapter;
    public FeedsModel mFeedsModel;
    public boolean isGPSJsonDataAvailable;
    public boolean isAnalysisAvailable;
    public boolean isDeleted;
    /**
     * Pace and speed statistics filled by setGPSSummaryDetail and handed out in a fixed order by
     * getAnalysisData; a value of 0 means no reading has been taken yet.
     */
    public float totalDistance = 0f;
    public String totalDuration;
    public float avgPace = 0f;
    public float avgSpeed = 0f;
    public float maxPace = 0f;
    public float maxSpeed = 0f;
    public float minSpeed = 0f;
    public float minPace = 0f;
    /**
     * Set when the positive heart-rate readings of a meditation average exactly to their minimum
     * or maximum, which also suppresses the Analysis tab.
     */
    public boolean meditationSameHr = false;
    public float totalDurationSec = 0f;
    /**
     * Static, so it is shared by every instance; when it is true, the next onResume reloads all
     * data.
     */
    static public boolean flagEditClick;
    /**
     * Replaced by the pacePerKm array, or by the step array, when setupFragmentPager finds them in
     * the analysis JSON.
     */
    public JSONArray jsonPacePerKM = new JSONArray();
    public JSONArray jsonStep = new JSONArray();
    public boolean openShareView = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps_summary_and_analysis);
        setNavigationListener(this);
        initViews();
        initListeners();
        initData();
        // Cleared after the first load so that a flag left set earlier does not cause a second
        // load in the onResume that follows onCreate.
        flagEditClick = false;
    }


    /**
     * Method to initialise views
     */
    public final void initViews() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    /**
     * Method for adding tab selection listeners
     */
    public final void initListeners() {
        // Selected tabs get the medium font and unselected tabs the regular one; both fonts are
        // loaded in initData before the pager creates any tabs.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    TextView tabTextView = (TextView) tab.getCustomView();
                    tabTextView.setTypeface(mediumTypeface);
                }
                CommonMethods.hideKeyboard(GPSSummaryAndAnalysisActivity.this, tabLayout);
                if (tab.getPosition() == 0) {
                } else if (tab.getPosition() == 1) {
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    TextView tabTextView = (TextView) tab.getCustomView();
                    tabTextView.setTypeface(regularTypeface);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Method initialise data
     **/
    public final void initData() {
        // Any failure in this block is logged and ends the load early. For example, a missing
        // activity id makes Integer.parseInt throw, so the pager is never set up.
        try {

            String activityId = getIntent().getStringExtra("activityModel");
            if (getIntent().hasExtra("openShareView"))
                openShareView = getIntent().getBooleanExtra("openShareView", false);
            // Unless usemodeldata is true, the model is read from the database using the numeric
            // id in the activityModel extra.
            if(!getIntent().getBooleanExtra("usemodeldata", false)) {
                mFeedsModel = DatabaseHandler.getInstance(getApplicationContext()).getLoggedActivitiesAgainstFeedId(Integer.parseInt(activityId), this);

            }else{
                mFeedsModel = getIntent().getParcelableExtra("feedModel");
            }
            // An empty distance leaves totalDistance at its previous value, which is 0 on the
            // first load.
            if(!TextUtils.isEmpty(mFeedsModel.getDistance()))
                totalDistance = Float.parseFloat(mFeedsModel.getDistance());

            totalDuration = mFeedsModel.getDuration();
            // Only the model gets the fallback minutes, derived from seconds by integer division;
            // for example, 150 s becomes "2". The totalDuration field keeps the original empty
            // text.
            if(TextUtils.isEmpty(totalDuration)) {
                mFeedsModel.setDuration(""+ (int) mFeedsModel.getDurationSec()/60);
            }
            totalDurationSec = mFeedsModel.getDurationSec();
            // Play-type logs get the fixed summary title; every other log uses the activity name
            // as its title.
            if (mFeedsModel.getLogFrom().equalsIgnoreCase("playposedetection") || mFeedsModel.getLogFrom().equalsIgnoreCase("play"))
                setToolbar(NAVTYPE.CLOSE, CommonMethods.getActivityText(getResources().getString(R.string.sw_summary_title)));
            else
                setToolbar(NAVTYPE.CLOSE, CommonMethods.getActivityText(mFeedsModel.getName()));
            setToolbarElevation(0);

            // A fresh adapter is made on each load, so a reload from onResume builds new pages
            // instead of adding to the old ones.
            adapter = new TabLayoutPagerAdapter(getSupportFragmentManager());
            regularTypeface = ResourcesCompat.getFont(this, R.font.opensans_regular);
            mediumTypeface = ResourcesCompat.getFont(this, R.font.opensans_medium);
            isGPSJsonDataAvailable = CommonMethods.isGPSJsonDataAvailable(mFeedsModel.getAnalysisData());
            // Runs before setupFragmentPager so the statistics are already computed when the
            // fragments are created.
            setGPSSummaryDetail(mFeedsModel.getAnalysisData());
            setupFragmentPager();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(flagEditClick) {
            initData();
            flagEditClick = false;
        }
    }

    public final void setupFragmentPager() {

        // Both fragments receive the same empty bundle; their real data arrives through setData.
        Bundle bundle = new Bundle();
        GPSSummaryFragment mGPSSummaryFragment = (GPSSummaryFragment) GPSSummaryFragment.newInstance(bundle);
        String showDescription = getIntent().getStringExtra("showDescription");
        mGPSSummaryFragment.setData(mFeedsModel, isGPSJsonDataAvailable,openShareView,showDescription);

        GPSAnalysisFragment mGPSAnalysisFragment = (GPSAnalysisFragment) GPSAnalysisFragment.newInstance(bundle);
        mGPSAnalysisFragment.setData(mFeedsModel, isGPSJsonDataAvailable);

        // Summary is always the first page, at position 0.
        adapter.addFragment(mGPSSummaryFragment, "Summary");

        try {
            // Each check runs on its own so that jsonPacePerKM and jsonStep are always filled
            if (isGPSJsonDataAvailable && new JSONArray(mFeedsModel.getAnalysisData()).getJSONObject(0).getJSONArray("gps").length() > 0) {
                isAnalysisAvailable = true;
            }
            if (!TextUtils.isEmpty(mFeedsModel.getHeartData()) && new JSONArray(mFeedsModel.getHeartData()).length() > 0) {
                isAnalysisAvailable = true;
            }
            // The assignment inside the condition keeps the pacePerKm array in the field for later
            // use.
            if (isGPSJsonDataAvailable && (jsonPacePerKM = new JSONArray(mFeedsModel.getAnalysisData()).getJSONObject(0).getJSONArray("pacePerKm")).length() > 0) {
                isAnalysisAvailable = true;
            }
            // The has("step") check comes first, so analysis data without a step key does not
            // throw here.
            if (!TextUtils.isEmpty(mFeedsModel.getAnalysisData()) && new JSONArray(mFeedsModel.getAnalysisData()).getJSONObject(0).has("step") && ((jsonStep = new JSONArray(mFeedsModel.getAnalysisData()).getJSONObject(0).getJSONArray("step")).length() > 0)) {
                isAnalysisAvailable = true;
            }


            // Because && binds tighter than ||, each side is null-checked on its own. Either the
            // name or the meal type containing "meditation", in any case, is enough to run the
            // check.
            if(mFeedsModel.getName() !=null && mFeedsModel.getName().toLowerCase().contains("meditation") || (mFeedsModel.getMealType()!=null && mFeedsModel.getMealType().toLowerCase().contains("meditation"))){
                JSONArray jsonArray = null;
                try {
                    if(!TextUtils.isEmpty(mFeedsModel.getHeartData())) {
                        jsonArray = new JSONArray(mFeedsModel.getHeartData());
                    }
                    if(jsonArray!=null && jsonArray.length()>0){
                        // The minimum starts at 1000, above any real reading, and only positive
                        // readings count. With 70 and 71 bpm, integer division gives an average of
                        // 141/2 = 70, which equals the minimum, so the reading is treated as flat.
                        // If there are no positive readings, the division by zero throws
                        // ArithmeticException, which the catch below logs without changing any
                        // flag.
                        int minBPM =1000;
                        int maxBpm =0;
                        int arraySize = 0;
                        int arraySum = 0;
                        int avg=0;
                        for(int i=0;i<jsonArray.length();i++){
                            int currRate = Integer.parseInt(jsonArray.getJSONObject(i).getString("heartRate"));
                            if(currRate>0) {
                                if (currRate < minBPM)
                                    minBPM = currRate;
                                if (currRate > maxBpm)
                                    maxBpm = currRate;
                                arraySum+=currRate;
                                arraySize+=1;
                            }
                        }
                        avg = arraySum/arraySize;
                        // A flat heart rate during meditation carries no analysis
                        if(avg==minBPM || avg == maxBpm){
                            isAnalysisAvailable = false;
                            meditationSameHr = true;
                        }

                    }
                }catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
            }
            // The Analysis tab needs analysis data and a logFrom other than the one excluded here.
            if(isAnalysisAvailable && !mFeedsModel.getLogFrom().equalsIgnoreCase("goqiiskip")) {
                adapter.addFragment(mGPSAnalysisFragment, "Analysis");
            }else{
                // With the strip hidden, the pager shows only the Summary page.
                hideTab();
            }
        }catch (JSONException e) {
            CommonMethods.printStackTrace(e);
        }
        viewPager.setAdapter(adapter);
        // A limit of 2 keeps both pages alive while the user swipes between them.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        CommonMethods.applyFontedTab(this, viewPager, tabLayout);
    }

    @Override
    public void onUpNavigation() {
        // Both outcomes send the RELOAD_HOME_FEED intent; only the result code tells the caller
        // whether the activity was deleted.
        if(isDeleted)
            setResult(RESULT_OK, new Intent("RELOAD_HOME_FEED"));
        else

            setResult(RESULT_CANCELED, new Intent("RELOAD_HOME_FEED"));
        finish();
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public void onTitleClick()
    {
    }

    @Override
    public void onImageClick()
    {
    }

    public void hideTab() {
        tabLayout.setVisibility(View.GONE);
    }

    /**
     * Pages and titles are held in two parallel lists indexed by pager position, and addFragment
     * keeps them the same length.
     */
    public class TabLayoutPagerAdapter extends FragmentStatePagerAdapter {
        public final List mFragmentList = new ArrayList();
        public final List mFragmentTitleList = new ArrayList();

        public TabLayoutPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return (CharSequence) mFragmentTitleList.get(position);
        }

        /**
         * Returning null saves no page state, so after recreation the pages come only from the
         * lists filled by setupFragmentPager.
         */
        @Nullable
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    @Override
    public void onBackPressed() {
       // Back behaves exactly like up navigation, so the caller always gets a result.
       onUpNavigation();
    }

    /**
     * maxPace keeps the smallest pace seen and minPace the largest pace below 120, with 0 treated
     * as unset. For paces 6, 5 and 8, maxPace ends at 5 and minPace at 8. Speeds are tracked the
     * other way round, with maxSpeed the largest and minSpeed the smallest.
     */
    public final void setGPSSummaryDetail(String gpsdata) {
        if (!TextUtils.isEmpty(gpsdata)) {
            try {
                JSONArray jsonArray = new JSONArray(gpsdata);
                if (jsonArray.length() > 0) {
                    JSONArray jsonGPSArray;
                    jsonGPSArray = jsonArray.getJSONObject(0).getJSONArray("gps");
                    for (int i = 0; i < jsonGPSArray.length(); i++) {
                        JSONObject json = jsonGPSArray.getJSONObject(i);
                        if (maxPace == 0 || json.optDouble("pace") <= maxPace)
                            maxPace = (float) json.optDouble("pace");
                        if ((minPace == 0 || json.optDouble("pace") > minPace) && json.optDouble("pace") < 120)
                            minPace = (float) json.optDouble("pace");
                        if (json.optDouble("speed") > maxSpeed)
                            maxSpeed = (float) json.optDouble("speed");
                        if (minSpeed == 0 || json.optDouble("speed") <= minSpeed) {
                            minSpeed = (float) json.optDouble("speed");
                        }
                    }
                    // The averages come from the total distance, rounded to two decimals, divided
                    // by hours. For example, 5.004 over 1800 s gives 5.00 / 0.5 = 10.0 speed and 1
                    // / 10.0 = 0.1 pace. When no seconds are stored, the minutes text times 60 is
                    // used instead.
                    if (jsonGPSArray.length() > 0) {
                        if(totalDurationSec==0){
                            totalDurationSec = Integer.parseInt(totalDuration)*60;
                        }
                        avgSpeed = Float.parseFloat(String.format(Locale.US, "%.2f", totalDistance)) / (totalDurationSec / 3600);
                        avgPace = 1 / avgSpeed;
                    } else {
                        // Reached only when the gps array is empty. The averages and maxima then
                        // come from the summaryData object, while minSpeed and minPace keep their
                        // current values.
                        JSONObject obj = (JSONObject) jsonArray.get(0);
                        if (obj.has("summaryData")) {
                            JSONObject summaryData = obj.getJSONObject("summaryData");
                            Gson gson = new Gson();
                            SummaryData summaryData1 = gson.fromJson(summaryData.toString(), SummaryData.class);
                            avgPace = summaryData1.getAvgPace();
                            avgSpeed = summaryData1.getAvgSpeed();
                            maxSpeed = summaryData1.getMaxSpeed();
                            maxPace = summaryData1.getMaxPace();
                        }
                    }

                }
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }
    }

    /**
     * The index order is fixed: distance, average pace, average speed, maximum pace, maximum
     * speed, minimum speed, minimum pace.
     */
    public  float[] getAnalysisData(){
        float[] data = new float[7];
        data[0] = totalDistance;
        data[1] = avgPace;
        data[2] = avgSpeed;
        data[3] = maxPace;
        data[4] = maxSpeed;
        data[5] = minSpeed;
        data[6] = minPace;
        return data;
    }

}
