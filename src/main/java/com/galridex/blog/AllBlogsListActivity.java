/*
 * Shows the blog section in a swipeable pager under a back-arrow toolbar. Normally it has three
 * tabs (categories, all posts, bookmarked posts). When the title passed in is "healthy recipe", it
 * shows a single list and hides the tab strip. onCreate reads the "blogTitle" and "goTo" extras
 * first, because the title chooses the adapter, the toolbar text and the menu, and goTo chooses
 * the opening tab. Both inner adapters read blogTitle from the activity when they build their
 * fragments.
 */
package com.galridex.blog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.branoza.GalriDex.R;
import com.google.android.material.tabs.TabLayout;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.models.ProfileData;

public class AllBlogsListActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {

    public ViewPager mViewPager;
    /**
     * Default title, replaced by the "blogTitle" extra when present; its value decides recipe mode
     * here and in the menu, and it is passed to every BlogListFragment.
     */
    public String blogTitle = "Healthy Reads";
    /**
     * Tab opened first; 1 is the all-posts tab in AllBlogsPagerAdapter's order (0 categories, 1
     * all posts, 2 bookmarks).
     */
    public int selectedTab = 1;
    /**
     * Page count of the three-tab adapter, also used as the offscreen limit so no tab page is
     * dropped while swiping.
     */
    public final int TAB_COUNT = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_blogs_list);
        if (getIntent().hasExtra("blogTitle"))
            blogTitle = getIntent().getStringExtra("blogTitle");

        String goTo = getIntent().getStringExtra("goTo");
        // goTo must be a decimal tab index, and with three tabs only 0, 1 or 2 name a tab; for
        // example "2" opens bookmarks.
        if (!TextUtils.isEmpty(goTo))
            selectedTab = Integer.parseInt(goTo);

        mViewPager = (ViewPager) findViewById(R.id.container);
        TabLayout tabs = findViewById(R.id.tab_layout);

        // A non-empty stored header replaces the toolbar title set just below from blogTitle;
        // blogTitle itself is unchanged, so recipe mode still follows the extra.
        String toolbarHead = (String) CommonMethods.getPreferences(this, "KEY_BLOG_HEADER", 2);
        setToolbar(NAVTYPE.BACK, CommonMethods.toCamelCase(blogTitle));
        setNavigationListener(this);

        if (!TextUtils.isEmpty(toolbarHead)) {
            setToolbar(NAVTYPE.BACK, CommonMethods.toCamelCase(toolbarHead));
        }

        if (ProfileData.isAllianzUser(this))
            setToolbarCentred(true);

        // Matched ignoring case, so "Healthy Recipe" also selects the single-list layout;
        // onCreateToolbarMenu repeats the same test to drop the menu.
        if (blogTitle.equalsIgnoreCase("healthy recipe")) {

            // Recipes show a single list, so the tab strip is hidden
            AllBlogsPagerAdapter2 mAdapter = new AllBlogsPagerAdapter2(getSupportFragmentManager());
            mViewPager.setAdapter(mAdapter);
            // The pager has only one page, and 1 is the smallest offscreen limit ViewPager
            // accepts.
            mViewPager.setOffscreenPageLimit(1);
            tabs.setupWithViewPager(mViewPager);
            tabs.setVisibility(View.GONE);

        } else {

            AllBlogsPagerAdapter mAdapter = new AllBlogsPagerAdapter(getSupportFragmentManager());
            mViewPager.setAdapter(mAdapter);
            mViewPager.setOffscreenPageLimit(TAB_COUNT);
            tabs.setupWithViewPager(mViewPager);
            tabs.getTabAt(selectedTab).select();
        }

        // Keeps the pager page in step with a tapped tab; unselect and reselect need no action.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Logs the list-page visit once per creation, while onResume records the current screen on
        // every return.
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("BlogListPage", "", "Blog"));
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        // Recipe mode gets no toolbar menu, so it has no search item.
        if (blogTitle.equalsIgnoreCase("healthy recipe"))
            return false;

        getMenuInflater().inflate(R.menu.menu_all_blog_list_activity, menu);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(this, "BlogListPage", "Blog");
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        int id = item.getItemId();

        // Search needs the network: without it a toast is shown instead of opening
        // BlogSearchActivity, and the tap counts as handled either way.
        if (id == R.id.menuSearch) {
            if (CommonMethods.isNetworkAvailable(this))
                startActivity(new Intent(this, BlogSearchActivity.class));
            else
                CommonMethods.shortToast(this, getResources().getString(R.string.no_Internet_connection));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onUpNavigation() {
        // The toolbar back arrow behaves like the system back key.
        onBackPressed();
    }

    @Override
    public void onImageClick() {

    }


    @Override
    public void onTitleClick() {

    }

    /**
     * Positions here and in getPageTitle must stay in the same order, because selectedTab and the
     * goTo extra index into it.
     */
    public class AllBlogsPagerAdapter extends FragmentStatePagerAdapter {

        public AllBlogsPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return BlogCategoriesFragment.newInstance();

                // Both list pages share blogTitle; the boolean picks the all-posts list (false) or
                // the bookmarked list (true).
                case 1:
                    return BlogListFragment.newInstance(false, blogTitle);

                case 2:
                    return BlogListFragment.newInstance(true, blogTitle);

                default:
                    // Not reached by the pager, which asks only for positions below getCount.
                    return null;
            }
        }

        @Override
        public int getCount() {
            return TAB_COUNT;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.categories);

                case 1:
                    return getString(R.string.all_tips);

                case 2:
                    return getString(R.string.bookmarks);

                default:
                    return null;
            }
        }
    }

    /**
     * Recipe-mode adapter: one all-posts page, titled like the middle tab of the three-tab
     * adapter.
     */
    public class AllBlogsPagerAdapter2 extends FragmentStatePagerAdapter {

        public AllBlogsPagerAdapter2(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return BlogListFragment.newInstance(false, blogTitle);
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(R.string.all_tips);
        }
    }

}
