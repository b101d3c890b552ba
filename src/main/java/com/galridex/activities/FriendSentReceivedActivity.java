/*
 * Shows friend requests in two tabs, Received (InvitationFragment) and Sent (SentFragment), paged
 * by a ViewPager through an inner FragmentStatePagerAdapter with the TabLayout linked to it. The
 * Sent fragment's data is loaded only the first time tab 1 is selected. Closing the screen goes
 * through onBackPressed, which returns RESULT_OK only when the static isChangesDone flag is set.
 */
package com.galridex.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.branoza.GalriDex.R;
import com.google.android.material.tabs.TabLayout;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;

import java.util.ArrayList;
import java.util.List;

public class FriendSentReceivedActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {

    /**
     * Static, so its value outlives this activity instance; this class only reads it.
     */
    public static boolean isChangesDone = false;
    public SentFragment sentFragment;
    public InvitationFragment invitationFragment;
    /**
     * Makes sure sentFragment.loadData runs at most once per activity instance.
     */
    public boolean isSentFragmentLoaded;

    @Override
    public void onBackPressed() {
        if (isChangesDone) {
            // Without the flag the caller gets the default RESULT_CANCELED.
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_sent_received);
        setToolbar(NAVTYPE.CLOSE, getString(R.string.label_friend_requests));
        setNavigationListener(this);
        // Both fragments must exist before initViews, which adds them to the pager and refers to
        // sentFragment in the tab listener.
        sentFragment = SentFragment.newInstance();
        invitationFragment = InvitationFragment.newInstance();
        initViews();
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(FriendSentReceivedActivity.this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Friend_Request", "", "Arena"));

    }


    /**
     * Initialise view
     */
    public final void initViews() {

        TabLayout tabLayout = (TabLayout) findViewById(R.id.layout_tabs);
        // setupWithViewPager below rebuilds the tabs from the adapter, so the titles shown come
        // from getPageTitle.
        tabLayout.addTab(tabLayout.newTab().setText("Received"));
        tabLayout.addTab(tabLayout.newTab().setText("Sent"));

        ViewPager viewPagerMyActivities = (ViewPager) findViewById(R.id.pager_frags);
        FriendSentReceivedAdapter adapter = new FriendSentReceivedAdapter(getSupportFragmentManager());
        // Order sets page positions: Received is 0 and Sent is 1, which the tab listener's
        // position check depends on.
        adapter.addFragment(invitationFragment, "Received");
        adapter.addFragment(sentFragment, "Sent");
        viewPagerMyActivities.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPagerMyActivities);


        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs are linked to the pager, so swiping to the Sent page also lands here.
                if (tab.getPosition() == 1) {
                    // sent fragment is loaded lazily on first selection
                    if (!isSentFragmentLoaded) {
                        isSentFragmentLoaded = true;
                        sentFragment.loadData();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }

    @Override
    public void onImageClick() {

    }


    @Override
    public void onUpNavigation() {
        // The close icon goes through onBackPressed so the result logic runs.
        onBackPressed();
    }


    @Override
    public void onTitleClick() {

    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        // Returning false leaves the toolbar without a menu.
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    public class FriendSentReceivedAdapter extends FragmentStatePagerAdapter {
        /**
         * Parallel lists: index i holds a fragment and its title, and addFragment keeps them in
         * step.
         */
        public final List mFragmentList = new ArrayList();
        public final List mFragmentTitleList = new ArrayList();


        public FriendSentReceivedAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(final int position) {
            // Returns the stored instance, so the pager shows the activity's own fragment objects.
            return (Fragment) mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(final Fragment fragment, final String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            return (CharSequence) mFragmentTitleList.get(position);
        }
    }

}
