/*
 * Shows one habit's title and description, or closes at once when the intent carries no habit.
 */
package com.galridex.goalsHabits.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.branoza.GalriDex.R;
import com.galridex.dashboard.BaseActivityNew;
import com.galridex.goalsHabits.models.Habits;

/**
 * Shows the title and description of the habit passed as the "habit" parcelable, the bundle that
 * HabitDetailFragmentNew fills.
 */
public class HabitDescription extends BaseActivityNew {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_habit_description);
        Bundle bundle = getIntent().getExtras();
        // Missing extras and a missing habit are both treated as no habit.
        Habits.Data.Habit habit = bundle != null ? bundle.getParcelable("habit") : null;
        if (habit == null) {
            // The return after finish stops the code below from reading a null habit.
            finish();
            return;
        }
        // The title is shown twice, in the toolbar and in tvHabitTitle.
        CustomTitleBarInit((Toolbar) findViewById(R.id.toolbar), habit.getTitle());
        ((TextView) findViewById(R.id.tvHabitTitle)).setText(habit.getTitle());
        ((TextView) findViewById(R.id.tvHabitDescription)).setText(habit.getDescription());
    }
}
