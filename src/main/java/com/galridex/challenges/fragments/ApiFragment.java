/*
 * Hosts one child fragment for a challenge tab and picks it by the tab's on-tap FSN code.
 * onCreateView reads the tab from the "tab" argument, then places the matching child into
 * apiFragmentContainer and hands it the same argument bundle. setUserVisibleHint logs analytics
 * for the screen only after onViewCreated has set isViewCreated, so visibility changes that arrive
 * before the view exists are not logged.
 */
package com.galridex.challenges.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.challenges.model.NscChallengeTabs;
import com.galridex.challenges.view.ChallengesInsightsFragment;
import com.galridex.fragments.GalriDexGenericComponentsFragmnet;
import com.galridex.goqiiplay.fragments.GenericGalridexPlayFragment;

public class ApiFragment extends Fragment {

    /**
     * Guards analytics in setUserVisibleHint; it stays false until onViewCreated runs.
     */
    public boolean isViewCreated;

    public View rootLayout;
    public NscChallengeTabs mTab;
    public Fragment rewardsFragment;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // mTab is dereferenced without a null check, so a fragment created without a "tab"
        // argument throws here once the other conditions pass.
        if (isVisibleToUser && getActivity() != null && isViewCreated && !TextUtils.isEmpty(mTab.getAnalyticsScreen())) {
            ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(getActivity(), mTab.getAnalyticsScreen(), "Generic");
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(mTab.getAnalyticsScreen(),"","Generic"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_api, container, false);

        if (getArguments() != null) {
            // The tab is the only argument read directly; the rest of the bundle is forwarded
            // unchanged to the child.
            mTab = getArguments().getParcelable("tab");
        }

        Bundle bundle = getArguments();
        // The FSN is matched case-insensitively against four fixed codes; any other value leaves
        // the container empty.
        if ("137".equalsIgnoreCase(mTab.getOnTap().getFSN())) {
            getChildFragmentManager().beginTransaction().replace(R.id.apiFragmentContainer,
                    ChallengesInsightsFragment.newInstance(bundle),ChallengesInsightsFragment.TAG).commit();
        } else if ("141".equalsIgnoreCase(mTab.getOnTap().getFSN())) {
            // This child is also kept in rewardsFragment, the only child the host holds a
            // reference to.
            rewardsFragment = RewardsFragment.newInstance(bundle);
            getChildFragmentManager().beginTransaction().replace(R.id.apiFragmentContainer,
                    rewardsFragment,"RewardsFragment").commit();
        } else if ("152".equalsIgnoreCase(mTab.getOnTap().getFSN())) {
            getChildFragmentManager().beginTransaction().replace(R.id.apiFragmentContainer,
                    GalriDexGenericComponentsFragmnet.newInstance("generic", bundle),
                    "GalriDexGenericComponentsFragmnet").commit();
        } else if ("139".equalsIgnoreCase(mTab.getOnTap().getFSN())) {
            Fragment galridexPlayFragment = GenericGalridexPlayFragment.newInstance("subScreen",bundle);
            // The whole bundle is set again after newInstance, replacing whatever arguments
            // newInstance attached.
            galridexPlayFragment.setArguments(bundle);
            // Uses the same tag as the "152" branch, so a lookup by that tag finds whichever of
            // the two was added.
            getChildFragmentManager().beginTransaction().replace(R.id.apiFragmentContainer, galridexPlayFragment,
                    "GalriDexGenericComponentsFragmnet").commit();
        }

        // Looked up after the child transaction is queued; commit runs later, so the child is not
        // attached yet at this point.
        rootLayout = view.findViewById(R.id.rootLayout);

        return view;
    }

}
