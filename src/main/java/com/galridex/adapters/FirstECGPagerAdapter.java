/*
 * Pager that shows one text string per page, taken from an array, in each page's tvNote view. Each
 * page view is its own key, so isViewFromObject is a reference check and destroyItem removes that
 * view. A null array gives zero pages.
 */
package com.galridex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.branoza.GalriDex.R;

import org.jetbrains.annotations.NotNull;

public class FirstECGPagerAdapter extends PagerAdapter {
    public final Context mContext;
    public final String[] list;

    public FirstECGPagerAdapter(Context mContext, String[] list) {
        this.list = list;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return list != null ? list.length : 0;
    }

    @NotNull
    @Override
    public Object instantiateItem(@NotNull ViewGroup container, int position) {
        // Inflated without attaching, then added to the container explicitly below.
        ViewGroup mainLayout = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.layout_autoscroll_ecg, container, false);
        TextView tvBody = mainLayout.findViewById(R.id.tvNote);

        tvBody.setText(list[position]);
        container.addView(mainLayout);
        return mainLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // The page title is the same text as the page body.
        return list[position];
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
