/*
 * Splits positions at the size of the page type list. Positions below that size are plan pages.
 * The one position after them is the contact support page, which exists only when
 * getContactSupportScreen is true. getItem, getCount and getPageTitle all use this same split. For
 * example, 3 page types plus support give 4 pages, and position 3 is the support page.
 */
package com.galridex.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.galridex.fragments.PaymentPlanFragment;
import com.galridex.onboarding.model.FetchGalridexPlansData;
import com.galridex.onboarding.model.PageType;

/**
 * One PaymentPlanFragment page per page type of the plans response, then a PaymentContactSupport
 * page when the response asks for the contact support screen.
 */
public class PaymentPlanPagerAdapter extends FragmentStatePagerAdapter {

    private final FetchGalridexPlansData plansData;

    public PaymentPlanPagerAdapter(FragmentManager fragmentManager, FetchGalridexPlansData plansData) {
        super(fragmentManager);
        this.plansData = plansData;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position at or past the page type count is the contact support page.
        if (position >= plansData.getPageType().size()) {
            return PaymentContactSupport.newInstance(plansData);
        }
        // The keys are the ones PaymentPlanFragment reads in onCreate.
        PaymentPlanFragment fragment = new PaymentPlanFragment();
        Bundle args = new Bundle();
        args.putParcelable("pageTypeData", plansData.getPageType().get(position));
        args.putInt("pageIndex", position);
        args.putParcelable("fetchGalridexPlansData", plansData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        // Two page types without support give a count of 2; with support the count is 3.
        return plansData.getPageType().size() + (plansData.getContactSupportScreen() ? 1 : 0);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position >= plansData.getPageType().size()) {
            // The contact support page has an empty title.
            return "";
        }
        PageType pageType = plansData.getPageType().get(position);
        // The title is the page header from the plan banner of that page type.
        return pageType.getPlanBanner().getPageHeader();
    }
}
