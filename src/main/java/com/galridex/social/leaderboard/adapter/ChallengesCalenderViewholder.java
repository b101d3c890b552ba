/*
 * Holds a RecyclerView row whose only cached child is the MaterialCalendarView found under
 * R.id.cal_week, looked up once when the holder is created.
 */
package com.galridex.social.leaderboard.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class ChallengesCalenderViewholder extends RecyclerView.ViewHolder {

    public MaterialCalendarView mCalendarView;

    public ChallengesCalenderViewholder(View v) {
        super(v);
        mCalendarView=(MaterialCalendarView)v.findViewById(R.id.cal_week);
    }
}
