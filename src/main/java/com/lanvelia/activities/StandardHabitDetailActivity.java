/*
 * Shows a tabbed step report with day, week, month and year pages, each hosted as a fragment in a
 * ViewPager linked to a TabLayout. onCreate may switch the app locale, inflates the layout, then
 * reads the starting tab from the intent before initData loads the date, the step target and the
 * fonts and builds the pager. All four fragments get the same date and target through one shared
 * Bundle. The inner adapter keeps fragments and titles in two parallel lists, so the order of
 * addFragment calls sets each tab's position.
 */
package com.lanvelia.activities;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanvelia.fragments.DailyHabitFragment;
import com.lanvelia.fragments.MonthFragment;
import com.lanvelia.fragments.WeekFragment;
import com.lanvelia.fragments.YearFragment;
import com.branoza.GalriDex.R;
import com.google.android.material.tabs.TabLayout;
import com.galridex.ToolbarActivityNew;
import com.galridex.constants.CommonMethods;
import com.galridex.models.ProfileData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class StandardHabitDetailActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {

    /**
     * These positions match the order in which setupViewPager adds pages; the year page sits at
     * index 3 and has no constant here.
     */
    public static int TAB_POSITION_DAY              = 0;
    public static int TAB_POSITION_WEEK             = 1;
    public static int TAB_POSITION_MONTH            = 2;
    public static String KEY_TAB_POSITION           = "key_tab_position";

    /**
     * Read from preferences in initData and handed to every fragment under "stepsTarget".
     */
    public int stepsTarget;

    public String date;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public Calendar calendarToday;
    public Typeface regularTypeface,mediumTypeface;

    /**
     * Starts on the day tab; onCreate then replaces it with the intent's KEY_TAB_POSITION extra,
     * which also defaults to the day tab.
     */
    public int selectedTab;

    public StandardHabitDetailActivity() {
        this.calendarToday = Calendar.getInstance();
        this.selectedTab = TAB_POSITION_DAY;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The configuration is updated before setContentView, so strings inflated from the layout
        // come from the chosen locale.
        super.onCreate(savedInstanceState);

        // Apply the Chinese locale when the user has chosen it
        try {
            String lang = (String) CommonMethods.getPreferences(this,"USER_PREFERED_LANGUAGE", 2);
            if (lang!=null && lang.equals("zh"))
            {
                Resources res = getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                Configuration conf = res.getConfiguration();
                conf.setLocale(new Locale(lang));
                res.updateConfiguration(conf, dm);
            }
        }
        catch(Exception e)
        {
            CommonMethods.printStackTrace(e);
        }

        setContentView(R.layout.activity_habit_detail2);
        setNavigationListener(this);

        // Views must be found first, because initListeners and initData both use tabLayout and
        // viewPager.
        initViews();

        // Has to be read before initData, since setupViewPager passes selectedTab to
        // setCurrentItem.
        this.selectedTab = getIntent().getIntExtra(KEY_TAB_POSITION, TAB_POSITION_DAY);
        initListeners();
        initData();
    }

    public final void initViews() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager =  (ViewPager) findViewById(R.id.viewPager);
    }

    public final void initListeners() {
        // Only tabs with a custom view are restyled; a tab without one is left as is. The
        // typefaces are assigned in initData before setupViewPager creates the tabs.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if(tab.getCustomView()!=null) {
                    TextView tabTextView = (TextView) tab.getCustomView();
                    tabTextView.setTypeface(mediumTypeface);
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if(tab.getCustomView()!=null) {
                    TextView tabTextView = (TextView) tab.getCustomView();
                    tabTextView.setTypeface(regularTypeface);
                }

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    public final void initData() {

        // A missing extras bundle or a missing "date" key both fall back to
        // CommonMethods.getDate().
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            date = bundle.getString("date");
            if(date==null)
                date = CommonMethods.getDate();
        }
        else
            date = CommonMethods.getDate();

        // The stored preference must be a numeric string, because Integer.parseInt throws on null
        // or non-numeric text.
        stepsTarget = Integer.parseInt((String) CommonMethods.getPreferences(this,"userStepsTarget", 2));
        setToolbar(NAVTYPE.BACK,getString(R.string.step_detail_report));
        if(ProfileData.isAllianzUser(this)) {
            setToolbarCentred(true);
        }

        regularTypeface = ResourcesCompat.getFont(this, R.font.opensans_regular);
        mediumTypeface = ResourcesCompat.getFont(this, R.font.opensans_medium);
        setupViewPager();
    }

    public final void setupViewPager() {
        TabLayoutPagerAdapter adapter = new TabLayoutPagerAdapter(getSupportFragmentManager());
        // One Bundle instance is passed to all four newInstance calls.
        Bundle bundle = new Bundle();
        bundle.putString("date", date);
        bundle.putInt("stepsTarget",stepsTarget);
        Fragment fragmentDaily = DailyHabitFragment.newInstance(bundle);
        Fragment fragmentWeekly = WeekFragment.newInstance(bundle);
        Fragment fragmentMonthly = MonthFragment.newInstance(bundle);
        Fragment fragmentYearly = YearFragment.newInstance(bundle);

        // The call order sets tab positions: day 0, week 1, month 2, year 3.
        adapter.addFragment(fragmentDaily, getString(R.string.day));
        adapter.addFragment(fragmentWeekly, getString(R.string.label_this_week));
        adapter.addFragment(fragmentMonthly, getString(R.string.this_month));
        adapter.addFragment(fragmentYearly, getString(R.string.year));
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Called after setupWithViewPager, so the tab strip follows the pager to the requested
        // page.
        viewPager.setCurrentItem(selectedTab);

    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onUpNavigation() {
        // Up navigation in the toolbar acts exactly like the back button.
        onBackPressed();
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        // Returning false means no toolbar menu is shown and no menu action is handled.
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }


    /**
     * Fragments and titles are kept in two parallel lists, so getItem and getPageTitle read the
     * same index.
     */
    public class TabLayoutPagerAdapter extends FragmentStatePagerAdapter {
        public final List mFragmentList = new ArrayList();
        public final List mFragmentTitleList = new ArrayList();

        public TabLayoutPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Both lists grow together, which keeps each title at the same index as its fragment.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return (CharSequence) mFragmentTitleList.get(position);
        }

        // Fragment state is not saved by the adapter
        @Override
        public Parcelable saveState() {
            return null;
        }
    }



}
