/*
 * Feeds the tutorial pager one TutorialFragment per entry of a raw list, building each fragment on
 * demand from the entry at the requested position. The page count is the list's size.
 */
package com.galridex.challenges.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.galridex.challenges.model.TutorialList;

import java.util.ArrayList;

public class TutorialAdapter extends FragmentPagerAdapter {

    public ArrayList tutorialLists;

    public TutorialAdapter(FragmentManager fm, ArrayList tutorialLists) {
        super(fm);
        this.tutorialLists = tutorialLists;
    }

    @Override
    public int getCount() {
        return (tutorialLists.size());
    }

    @Override
    public Fragment getItem(int position) {
        return TutorialFragment.newInstance((TutorialList) tutorialLists.get(position));
    }
}
