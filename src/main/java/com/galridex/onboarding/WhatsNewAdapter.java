/*
 * Feeds a ViewPager one page per drawable id, inflating the page when the pager asks for it and
 * removing it when the pager discards it; each page's key object is the inflated view itself.
 */
package com.galridex.onboarding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.branoza.GalriDex.R;

//Pager adapter showing one image resource per page
public class WhatsNewAdapter extends PagerAdapter {

    public final int[] mResources;
    public final LayoutInflater mInflater;

    public WhatsNewAdapter(Context context, int[] resId) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The array is kept as given; getCount reports its length, so an empty array yields no
        // pages.
        mResources = resId;
    }

    @Override
    public int getCount() {
        return mResources.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent and then added to the container explicitly, which destroyItem
        // undoes.
        View itemView = mInflater.inflate(R.layout.whats_new_adapter, null);

        ImageView imageView = (ImageView) itemView.findViewById(R.id.welcomeImageView);
        imageView.setImageResource(mResources[position]);

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
