/*
 * Hosts three tabbed pages of health score details for last month, this month and the year, each a
 * HealthScoreDetailsPagerFragment built with period code 1, 0 or -1. onCreateView inflates the
 * layout, and initViews sets up the pager and tab strip. initViews then builds the adapter through
 * setupFragmentPager and only after that links the tabs to the pager, so the tab titles come from
 * the adapter's page titles. The pager opens on the middle tab, "This Month".
 */
package com.galridex.healthscore.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.branoza.GalriDex.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class GalriDexHealthScoreDetailsFragment extends Fragment {

    public ViewPager viewPager;

    public GalriDexHealthScoreDetailsFragment() {
        // Required empty public constructor
    }


    /**
     * A null bundle leaves the fragment without arguments instead of setting an empty one.
     */
    public static GalriDexHealthScoreDetailsFragment newInstance(Bundle data) {
        GalriDexHealthScoreDetailsFragment fragment = new GalriDexHealthScoreDetailsFragment();
        if(data != null){
            fragment.setArguments(data);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_max_bupa_health_score_details, container, false);
        initViews(view);
        initListeners();
        return view;
    }

    public final void initViews(View view) {
        ResourcesCompat.getFont(getActivity(), R.font.opensans_regular);
        ResourcesCompat.getFont(getActivity(), R.font.opensans_medium);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);

        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.layout_tabs);
        // A limit of 3 on each side covers all three pages, so the pager keeps every page it has
        // created instead of destroying and rebuilding it, and each page's data load is not
        // repeated when tabs switch.
        viewPager.setOffscreenPageLimit(3);
        ViewCompat.setElevation(tabLayout, 10f);
        setupFragmentPager();
        // This has to follow setupFragmentPager, because setupWithViewPager builds its tabs from
        // the adapter set at that moment.
        tabLayout.setupWithViewPager(viewPager);

    }

    public final void setupFragmentPager() {
        // The adapter needs the child fragment manager, which belongs to an attached fragment.
        // When the fragment is detached, the pager gets no adapter and the tab strip stays empty.
        if (getActivity() == null || !isAdded()) {
            return;
        }

        //Viewpager Adapter with fragments
        HealthScoreDetailsFragmentAdapter adapter = new HealthScoreDetailsFragmentAdapter(getChildFragmentManager());
        // Position 0 gets period 1 (last month), position 1 gets period 0 (this month) and
        // position 2 gets period -1 (year). setCurrentItem(1) below therefore selects "This
        // Month".
        adapter.addFragment(HealthScoreDetailsPagerFragment.newInstance(1), "Last Month");
        adapter.addFragment(HealthScoreDetailsPagerFragment.newInstance(0), "This Month");
        adapter.addFragment(HealthScoreDetailsPagerFragment.newInstance(-1), "Year");
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(1);

    }

    /**
     * Keeps two parallel raw lists indexed by page position. addFragment appends to both, so
     * getItem(i) and getPageTitle(i) stay paired. The page fragments are created up front and
     * handed out by position.
     */
    public class HealthScoreDetailsFragmentAdapter extends FragmentStatePagerAdapter {
        public final List mFragmentList = new ArrayList();
        public final List mFragmentTitleList = new ArrayList();

        public HealthScoreDetailsFragmentAdapter(FragmentManager fm) {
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
