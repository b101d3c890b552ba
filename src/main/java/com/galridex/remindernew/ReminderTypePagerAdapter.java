/*
 * Feeds the reminder type pager with one page per type plus an invisible padding page at each end.
 * Each adapter position p maps to type p-1. Each page is 0.85 of the pager's width, so part of the
 * next page stays visible.
 */
package com.galridex.remindernew;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

class ReminderTypePagerAdapter extends FragmentStatePagerAdapter {


    private final Context context;
    private final ReminderTypeModel[] reminderTypes;

    public ReminderTypePagerAdapter(Context context, FragmentManager fragmentManager, ReminderTypeModel[] reminderTypes) {
        super(fragmentManager);
        this.context = context;
        this.reminderTypes = reminderTypes;
    }

    @Override
    public Fragment getItem(int position) {
        // With three types the count is 5. Position 2 shows reminderTypes[1] with page position 1,
        // while end points 0 and 4 get an empty model with positions -1 and 3.
        return new ReminderTypePageFragment(isEndPoint(position) ? new ReminderTypeModel() : reminderTypes[position - 1],
                context, position - 1, isEndPoint(position));
    }

    private boolean isEndPoint(int position) {
        return position == 0 || position == getCount() - 1;
    }

    @Override
    public int getCount() {
        // The two extra pages are the end-point padding pages.
        return reminderTypes.length + 2;
    }

    @Override
    public float getPageWidth(int position) {
        return (0.85f);
    }
}
