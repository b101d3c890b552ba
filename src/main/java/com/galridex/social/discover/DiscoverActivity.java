/*
 * Hosts the discover screen: a ViewPager whose adapter holds only the search page, plus a tab
 * strip that is wired to the pager and then hidden. onCreate reads the launch extras into index
 * and searchPlayer and hands the search text to the shared SearchDiscoverFragment instance. Only
 * then does initViews build the pager, because setupFragmentPager adds that same instance. The
 * fragments report back through public members: showLoading toggles the loading view, and
 * wasActionPerformed decides the back result. A RESULT_OK for request code 3000 reloads the search
 * page, and onDestroy clears the static fragment references.
 */
package com.galridex.social.discover;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.branoza.GalriDex.R;
import com.google.android.material.tabs.TabLayout;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;

import java.util.ArrayList;
import java.util.List;

public class DiscoverActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation
{
    /**
     * Page to select on start, taken from the "subScreen" extra with default 0 and passed to
     * getTabAt in initViews, so it must be a tab position that exists.
     */
    public int index;
    /**
     * Search text from the "search_player_text" extra, passed on to the search page; it stays null
     * when the extra is absent.
     */
    public String searchPlayer;
    public View mLoadingView;
    public TabLayout mTabLayout;
    public boolean wasActionPerformed = false;
    /**
     * Obtained from SearchDiscoverFragment.getInstance() in onCreate; the same object is paged by
     * the adapter and reloaded in onActivityResult.
     */
    public SearchDiscoverFragment mSearchDiscoverFragment;

    @Override
    public void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_discover);
        setToolbar(ToolbarActivityNew.NAVTYPE.CLOSE, getString(R.string.header_discover));
        setNavigationListener(this);

        index = getIntent().getIntExtra("subScreen",0);

        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            if(bundle.containsKey("search_player_text")){
                searchPlayer = bundle.getString("search_player_text");
                if(!TextUtils.isEmpty(searchPlayer)){
                    // Non-empty search text overrides the "subScreen" extra and selects the Search page at index 0.
                    index = 0;
                }
            }
        }

        // Must run before initViews, since setupFragmentPager adds this field's fragment to the
        // adapter.
        mSearchDiscoverFragment = (SearchDiscoverFragment) SearchDiscoverFragment.getInstance();
        mSearchDiscoverFragment.setSearchPlayer(searchPlayer);

        // Swaps the translucent status bar for a solid charcoal one;
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.charcoal));
        initViews();
        //clevertap
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("DiscoverFriend", "", "Arena"));
    }


    @Override
    public void onBackPressed () {
        // Set by GalriDexDiscoverFragment after a friend request. Only then does the caller get
        // RESULT_OK and suggestion lists receive the "RELOAD_SUGGESTIONS" broadcast.
        if (wasActionPerformed) {
            setResult(Activity.RESULT_OK);
            sendBroadcast(new Intent("RELOAD_SUGGESTIONS"));
        }
        super.onBackPressed();
    }
    /**
     * The order matters here. The adapter is set before setupWithViewPager creates tabs from its
     * page titles, and the listener is added before select() so the first tab gets the medium
     * font. The listener casts each tab's custom view to TextView, so every tab needs a TextView
     * custom view before select runs.
     */
    public final void initViews()
    {
        mLoadingView = findViewById(R.id.view_loading);
        ViewPager viewPager = findViewById(R.id.pager_frags);
        mTabLayout = findViewById(R.id.layout_tabs);
        setupFragmentPager(viewPager);

        mTabLayout.setupWithViewPager(viewPager);

        CommonMethods.applyFontedTab(this, viewPager, mTabLayout);

        initListeners();
        // Only position 0 exists because setupFragmentPager adds a single page, so index must be 0
        // here.
        mTabLayout.getTabAt(index).select();
        // The strip is hidden after selection; the pager still shows the selected page.
        mTabLayout.setVisibility(View.GONE);
    }

    public final void initListeners()
    {
        // Sets the medium font on the selected or reselected tab's label and the regular font on
        // the one left behind; both fonts are loaded once, when the listener is created.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            public final Typeface regularTypeface = ResourcesCompat.getFont(DiscoverActivity.this, R.font.opensans_regular);
            public final Typeface mediumTypeface = ResourcesCompat.getFont(DiscoverActivity.this, R.font.opensans_medium);
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                ((TextView)tab.getCustomView()).setTypeface(mediumTypeface);
                // Positions 0 and 1 both hide the soft keyboard; any other position leaves it as
                // is.
                switch(tab.getPosition())
                {
                    case 0:
                        CommonMethods.hideKeyboard(DiscoverActivity.this,mTabLayout);
                        break;
                    case 1:
                        CommonMethods.hideKeyboard(DiscoverActivity.this, mTabLayout);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {
                ((TextView)tab.getCustomView()).setTypeface(regularTypeface);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {
                ((TextView)tab.getCustomView()).setTypeface(mediumTypeface);
            }
        });
    }

    public final void setupFragmentPager(ViewPager viewPager)
    {
        DiscoverFragmentAdapter adapter = new DiscoverFragmentAdapter(getSupportFragmentManager());
        adapter.addFragment(mSearchDiscoverFragment, "Search");
        viewPager.setAdapter(adapter);

        // ViewPager keeps up to three pages on each side of the current one instead of recreating
        // them on swipe.
        viewPager.setOffscreenPageLimit(3);
    }

    /**
     * Neither toolbar callback adds a menu or consumes an action.
     */
    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    @Override
    public void onDestroy()
    {
        // Drops the static fragment references so they are not kept past this activity.
        destroyListeners();
        GalriDexDiscoverFragment.nullifyInstance();
        SearchDiscoverFragment.nullifyInstance();
        super.onDestroy();
    }

    @Override
    public void onImageClick() {}

    @Override
    public void onTitleClick() {}

    public final void destroyListeners()
    {

    }

    /**
     * Pages live in two parallel lists filled only by addFragment, so position i gives both the
     * fragment and its tab title; both lists must grow together.
     */
    public class DiscoverFragmentAdapter extends FragmentStatePagerAdapter
    {
        public final List mFragmentList = new ArrayList<>();
        public final List mFragmentTitleList = new ArrayList<>();

        public DiscoverFragmentAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            return (Fragment) mFragmentList.get(position);
        }

        @Override
        public int getCount()
        {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title)
        {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return (CharSequence) mFragmentTitleList.get(position);
        }
    }


    public void showLoading(boolean isLoading)
    {
        // When offline, a request to show the loading view only shows a toast; hiding always applies.
        if(!isLoading || CommonMethods.isNetworkAvailable(this))
            mLoadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        else
            CommonMethods.shortToast(this, getString(R.string.no_Internet_connection));
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3000 matches the request code that FriendRequestAdapter passes to startActivityForResult
        // when it opens FriendProfileActivity.
        if (requestCode == 3000 && resultCode == Activity.RESULT_OK) {
            mSearchDiscoverFragment.reloadAPI();
        }
    }
}
