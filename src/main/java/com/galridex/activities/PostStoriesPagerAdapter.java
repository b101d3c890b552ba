/*
 * Supplies a ViewPager with one story-editing fragment per entry in the strings list. All
 * fragments are created up front in the constructor and kept in pagesInPager. getItem therefore
 * returns the same instance for a position instead of building a new one.
 */
package com.galridex.activities;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * <p>Using Fragment pager adapter for editing stories</p>
 */
public class PostStoriesPagerAdapter extends FragmentPagerAdapter {
    public ArrayList strings;
    public String mSource;
    public final int mMaxDuration;
    public String uploadType = "";
    public ArrayList pagesInPager = new ArrayList();

    /**
     * <p>Creates one edit fragment per story</p>
     */
    public PostStoriesPagerAdapter(FragmentManager fm, ArrayList strings, String source, int duration, String uploadType) {
        super(fm);
        this.strings = strings;
        this.mSource = source;
        this.mMaxDuration = duration;
        this.uploadType = uploadType;
        for (int i = 0; i < this.strings.size(); i++) {
            // Entries must be Strings. Each fragment gets its own list index i along with the
            // shared source, maximum duration and upload type.
            pagesInPager.add(EditImageFragmentNew.newInstance((String) this.strings.get(i), i, mSource, mMaxDuration, uploadType));
        }
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) pagesInPager.get(position);
    }

    @Override
    public int getCount() {
        return this.strings.size();
    }

    /**
     * <p>Remove Fragment at the given position</p>
     */
    public void removeFragnem(int position) {
        // Removes by index, so every fragment after this position shifts down one place.
        pagesInPager.remove(position);
        notifyDataSetChanged();
    }
}
