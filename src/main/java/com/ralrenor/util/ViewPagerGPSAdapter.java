/*
 * Supplies two pages to a ViewPager. Page 0 is a WaterMarkMultiImageFragment built from the image
 * path and given the selection listener; page 1 is a StickerFragment; their titles are "Stat" and
 * "Sticker". FragmentPagerAdapter calls getItem only when a page has no existing fragment, so the
 * listener is attached only when that page is first created.
 */
package com.ralrenor.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ralrenor.view.fragments.StickerFragment;
import com.ralrenor.view.fragments.WaterMarkMultiImageFragment;

public class ViewPagerGPSAdapter extends FragmentPagerAdapter {
    /**
     * A mutable static shared by all instances; getCount returns it, so raising it above 2 sends
     * the extra positions to the default branch, which builds a watermark fragment without the
     * listener.
     */
    public static int NUM_ITEMS = 2;
    public ItemSelectedListener listener;
    public String bitmap;

    public ViewPagerGPSAdapter(FragmentManager fragmentManager, String imgPath, ItemSelectedListener listener) {
        super(fragmentManager);
        this.listener = listener;
        this.bitmap = imgPath;
    }

    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                WaterMarkMultiImageFragment fragment = WaterMarkMultiImageFragment.newInstance(bitmap);
                fragment.setListener(listener);
                return fragment;
            case 1:
                return StickerFragment.newInstance();
            default:
                return WaterMarkMultiImageFragment.newInstance(bitmap);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "Stat";
            case 1:
                return "Sticker";
            default:
                return "";
        }
    }

}
