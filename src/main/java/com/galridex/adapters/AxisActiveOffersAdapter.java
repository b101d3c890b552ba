/*
 * A pager adapter that shows offers as a carousel which appears endless. It reports 1000 times the
 * number of offers as its page count and maps each page to an offer by modulo. Each page is a new
 * AxisOfferFragment given the offer and a starting scale. While the pager scrolls, the current and
 * next pages' CarouselLinearLayout roots are found through the FragmentManager tags that
 * FragmentPagerAdapter assigns, and their scale is interpolated. Scaling only happens while this
 * adapter is also registered as the pager's page change listener.
 */
package com.galridex.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.branoza.GalriDex.R;
import com.galridex.activities.AxisRewardsRedeemActivity;
import com.galridex.constants.CommonMethods;
import com.galridex.customview.CarouselLinearLayout;
import com.galridex.fragments.AxisOfferFragment;

import java.io.Serializable;
import java.util.ArrayList;

public class AxisActiveOffersAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

    public final FragmentManager fragmentManager;
    public final AxisRewardsRedeemActivity context;
    public final ArrayList offersList;
    public float scale;

    public AxisActiveOffersAdapter(AxisRewardsRedeemActivity context, FragmentManager fm, ArrayList offersList, String rewardPoints) {
        super(fm);
        fragmentManager = fm;
        this.context = context;
        this.offersList = offersList;
    }

    @Override
    public Fragment getItem(int position) {
        try {
            if (position == AxisRewardsRedeemActivity.FIRST_PAGE) {
                // FIRST_PAGE starts at full size; every other page starts shrunk to 0.6.
                scale = 1.0f;
            } else {
                scale = 0.6f;
            }
            // Wraps the page onto the list; for example, with 3 offers, page 7 maps to offer 1.
            position = position % offersList.size();
        }catch (Exception e){
            CommonMethods.printStackTrace(e);
        }

        Bundle args = new Bundle();
        args.putSerializable("offer", (Serializable) offersList.get(position));
        args.putFloat("scale", scale);
        Fragment fragment = new AxisOfferFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        int count = 0;
        try {
            // For example, 3 offers give 3000 pages. A null list gives 0 pages because the
            // exception is caught.
            count = offersList.size() * 1000;
        }catch (Exception e){
            CommonMethods.printStackTrace(e);
        }
        return count;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // At an offset of 0.5, both pages are scaled to 0.8; 0.39999998 is the float gap between
        // 1.0 and 0.6.
        if (positionOffset >= 0f && positionOffset <= 1f) {
            try {
                CarouselLinearLayout cur = getRootView(position);
                // The next page's fragment may not exist yet. The resulting exception is caught
                // and that scroll frame is simply left unscaled.
                CarouselLinearLayout next = getRootView(position + 1);

                // shrink the current page and grow the next one between 1.0 and 0.6
                cur.setScaleBoth(1.0f
                        - 0.39999998f * positionOffset);
                next.setScaleBoth(0.6f
                        + 0.39999998f * positionOffset);
            }catch (Exception e){
                CommonMethods.printStackTrace(e);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public final CarouselLinearLayout getRootView(int position) {
        return (CarouselLinearLayout) fragmentManager
                .findFragmentByTag(this.getFragmentTag(position)).getView()
                .findViewById(R.id.root_container);
    }

    public final String getFragmentTag(int position) {
        // This matches FragmentPagerAdapter's tag format "android:switcher:<pager id>:<item id>".
        // getItemId is not overridden, so the item id equals the position.
        return "android:switcher:" + context.offersPager.getId() + ":" + position;
    }
}
