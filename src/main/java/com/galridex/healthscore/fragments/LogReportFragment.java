/*
 * Hosts three tabs for last month, this month and the year, each a LogReportPagerFragment made
 * with period code 1, 0 or -1, and opens on the tab that matches the "type" argument. onCreate
 * reads "type", which stays 0 when absent. onCreateView inflates the layout and calls initViews,
 * which configures the pager and tab strip and builds the adapter before linking the tabs. The
 * adapter pairs each page with its title by position.
 */
package com.galridex.healthscore.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.branoza.GalriDex.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class LogReportFragment extends Fragment {
    public ViewPager viewPager;
    /**
     * Holds the period code that chooses the opening tab. The default 0 opens "This Month".
     */
    public int type = 0;

    public LogReportFragment() {
        // Required empty public constructor
    }

    public static LogReportFragment newInstance(int type) {
        LogReportFragment fragment = new LogReportFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A bundle without "type" gives 0, so the pager opens on this month.
            type = getArguments().getInt("type", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.galridex_health_score_log_report_fragment, container, false);
        initViews(view);
        initListeners();
        return view;
    }

    public final void initViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.layout_tabs);
        // A limit of 3 keeps all three pages alive, so switching tabs doesn't rebuild them.
        viewPager.setOffscreenPageLimit(3);
        ViewCompat.setElevation(tabLayout, 10f);
        setupFragmentPager();
        // This comes after the adapter is set, because the tabs are created from the adapter's
        // titles at this point.
        tabLayout.setupWithViewPager(viewPager);

    }

    public final void setupFragmentPager() {
        // Without an attached fragment there is no child fragment manager to build the adapter on,
        // so the pager and tabs are left empty.
        if (getActivity() == null || !isAdded()) {
            return;
        }

        //Viewpager Adapter with fragments
        LogReportFragmentAdapter adapter = new LogReportFragmentAdapter(getChildFragmentManager());
        adapter.addFragment(LogReportPagerFragment.newInstance(1), "Last Month");
        adapter.addFragment(LogReportPagerFragment.newInstance(0), "This Month");
        adapter.addFragment(LogReportPagerFragment.newInstance(-1), "Year");
        viewPager.setAdapter(adapter);
        // Maps a period code to the position of its tab, reversing the order in which the pages
        // were added: 0 goes to 1, 1 goes to 0 and -1 goes to 2. For example, newInstance(-1)
        // opens on "Year". Any other code leaves the pager on position 0, "Last Month".
        switch (type) {
            case 0:
                viewPager.setCurrentItem(1);
                break;
            case 1:
                viewPager.setCurrentItem(0);
                break;
            case -1:
                viewPager.setCurrentItem(2);
                break;
            default:
                break;
        }

    }

    /**
     * Two parallel raw lists indexed by page position. addFragment appends to both, so each page
     * keeps its title, and getCount is the number of pages added.
     */
    public class LogReportFragmentAdapter extends FragmentStatePagerAdapter {
        public final List mFragmentList = new ArrayList();
        public final List mFragmentTitleList = new ArrayList();

        public LogReportFragmentAdapter(FragmentManager fm) {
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
    }

    public final void initListeners() {
    }


}
