/*
 * Builds one GPSEditImageFragmemt for each path in the given list up front, passing each its
 * index, the source string and the shared bundle, and hands them out by position. getCount reads
 * the source list while getItem reads the built fragments, so removeFragnem keeps the pager
 * consistent only if the caller also removes the same index from the source list.
 */
package com.ralrenor.view.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ralrenor.view.fragments.GPSEditImageFragmemt;

import java.util.ArrayList;

public class GPSPagerAdapter extends FragmentPagerAdapter {

    public ArrayList strings;
    public ArrayList pagesInPager = new ArrayList();
    public String mSource;

    public GPSPagerAdapter(FragmentManager supportFragmentManager, ArrayList data,String source,Bundle bundle) {
        super(supportFragmentManager);
        strings = data;
        mSource = source;
        for (int i = 0; i < strings.size(); i++) {
            pagesInPager.add(GPSEditImageFragmemt.newInstance((String) strings.get(i), i,mSource,bundle));
        }
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) pagesInPager.get(position);
    }

    @Override
    public int getCount() {
        return strings.size();
    }

    /**
     * Removing index 1 from three pages shifts the old page 2 down to index 1; the source list
     * must shrink too, or getCount still reports three.
     */
    public void removeFragnem(int index) {
        pagesInPager.remove(index);
        this.notifyDataSetChanged();
    }
}
