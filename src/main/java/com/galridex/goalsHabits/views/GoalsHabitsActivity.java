/*
 * Hosts GoalsFragment and HabitsFragment in one container and switches between them with two radio
 * buttons, recolouring the buttons so the selected one is mango. The starting tab comes from the
 * "from_where" extra: "newgoal" or no extra opens goals, and any other non-null value opens
 * habits. Habit clicks open HabitDetailActivity with request code 101; an OK result reloads
 * habits, shows them and sets isHabitChanged so that leaving returns RESULT_OK. Back navigation
 * with "whatsNew" opens HomeBaseTabActivity with the userId and coachId from the "bundle" extra
 * instead of simply closing.
 */
package com.galridex.goalsHabits.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.activities.HabitDetailActivity;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.goalsHabits.models.Habits;
import com.galridex.home.activity.HomeBaseTabActivity;

/**
 * Activity to show different type of goals and habits.
 */
public class GoalsHabitsActivity extends ToolbarActivityNew implements CompoundButton.OnCheckedChangeListener, ToolbarActivityNew.OnToolbarNavigation {

    /**
     * Set when a habit detail screen returns RESULT_OK; onBackPressed reads it to pass RESULT_OK
     * back to the caller.
     */
    public boolean isHabitChanged=false;
    /**
     * Stays null when the intent has no "from_where" extra, which sends onBackPressed down its
     * normal path.
     */
    public String fromWhere;
    /**
     * Both fragments are created once in onCreate and reused, so switchFragment can hide and show
     * the same instances.
     */
    public GoalsFragment mGoalsFragment;
    public HabitsFragment mHabitsFragment;
    public RadioButton mRbGoals, mRbHabits;
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goals_habits);
        setToolbar(NAVTYPE.BACK, getString(R.string.label_goals_and_habit));
        setNavigationListener(this);
        context = this;

        initViews();
        mGoalsFragment = new GoalsFragment();
        mHabitsFragment = new HabitsFragment();

        if(getIntent().hasExtra("from_where")){
            fromWhere =getIntent().getExtras().getString("from_where");
            if(fromWhere!=null) {
                if (fromWhere.equalsIgnoreCase("newgoal")) {
                    // The listeners are already attached by initViews, so setChecked(true) on an
                    // unchecked button also runs onCheckedChanged, which switches fragments too.
                    mRbGoals.setChecked(true);
                    switchFragment(mGoalsFragment, GoalsFragment.class.getSimpleName());
                    // changeViewOnClick is given the other button's id: passing rb_habits paints
                    // goals mango and habits light_gray, so the selected tab ends up mango.
                    changeViewOnClick(mRbHabits.getId());
                }else{
                    mRbHabits.setChecked(true);
                    switchFragment(mHabitsFragment, HabitsFragment.class.getSimpleName());
                    changeViewOnClick(mRbGoals.getId());
                }
            }
        } else {
            mRbGoals.setChecked(true);
            switchFragment(mGoalsFragment, GoalsFragment.class.getSimpleName());
            changeViewOnClick(mRbHabits.getId());
        }

        // Records a visit to the "GoalsAndHabit" screen with the analytics helper.
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0,
                ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("GoalsAndHabit", "", "Habit"));


    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public final void initViews() {
        mRbGoals = (RadioButton) findViewById(R.id.rb_goals);
        mRbHabits = (RadioButton) findViewById(R.id.rb_habits);

        // One listener serves both buttons; onCheckedChanged tells them apart by view id.
        mRbGoals.setOnCheckedChangeListener(this);
        mRbHabits.setOnCheckedChangeListener(this);
    }

    public final void destroyListeners() {
        mRbGoals.setOnCheckedChangeListener(null);
        mRbHabits.setOnCheckedChangeListener(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this activity from the buttons' checked-change listeners.
        destroyListeners();
    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    @Override
    public void onUpNavigation() {
        // The toolbar back arrow goes through onBackPressed, so it gets the same "whatsNew" and
        // result handling as the system back button.
        onBackPressed();
    }

    public void onItemClick(Bundle bundle) {
        if(isActionBarShown()) hideActionBar();
        Intent intent = new Intent( this,HabitDetailActivity.class);
        // The relation id is turned into a string so it can be checked and parsed below.
        String  habitID =""+((Habits.Data.Habit)bundle.getParcelable("habit")).getRelId();
        try
        {
            // An empty id string sends 0 as habitId.
            intent.putExtra("habitId", TextUtils.isEmpty(habitID) ? 0 :Integer.parseInt(habitID));

        } catch (Exception e)
        {
            // When the id does not parse as an int, the whole habit Parcelable is passed under
            // "habit" instead of "habitId".
            intent.putExtra("habit", (Parcelable) bundle.getParcelable("habit"));
        }
        // Request code 101 is the only one onActivityResult acts on.
        startActivityForResult(intent, 101);
    }

    public final boolean isActionBarShown() {
        return (getActionBar() != null && getActionBar().isShowing());
    }

    public final void hideActionBar() {
        if (getActionBar() != null) getActionBar().hide();
    }

    @Override
    public void onBackPressed() {
        // Opened from "whatsNew": back leads to the home screen and this activity finishes, rather
        // than returning to the previous screen.
        if (fromWhere!=null && fromWhere.equalsIgnoreCase("whatsNew"))
        {
            Bundle bundle=getIntent().getBundleExtra("bundle");
            Intent mIntent = new Intent(GoalsHabitsActivity.this, HomeBaseTabActivity.class);
            Bundle b1 = new Bundle();
            // Bundle.getInt returns 0 for a key the "bundle" extra lacks.
            b1.putInt( "userId", bundle.getInt("userId"));
            b1.putInt("coachId",bundle.getInt("coachId"));
            mIntent.putExtras(b1);
            startActivity(mIntent);
            finish();
        }
        else {
            // RESULT_OK is set only after a habit changed; otherwise the caller gets the default
            // result.
            if (isHabitChanged) {
                setResult(RESULT_OK, new Intent());
            }
            super.onBackPressed();
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.rb_goals:
                if (isChecked) {
                    switchFragment(mGoalsFragment, GoalsFragment.class.getSimpleName());
                }
                break;

            case R.id.rb_habits:
                if (isChecked) {
                    switchFragment(mHabitsFragment, HabitsFragment.class.getSimpleName());
                }
                break;
        }

        // Runs for the unchecked button as well as the checked one; with the unchecked button's id
        // it paints the checked one mango, matching the calls in onCreate.
        changeViewOnClick(buttonView.getId());

    }

    public final void switchFragment(Fragment fragment, String fragmentName) {
        // replace removes whatever fragment is in layout_fragment, so a tab that was switched away
        // from is added again through this branch.
        if (!fragment.isAdded()) {
            // commitAllowingStateLoss lets the transaction run even after the activity's state has
            // been saved, at the cost that the change can be lost if the activity is later
            // restored.
            getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragment, fragment, fragmentName).commitAllowingStateLoss();
        } else {
            if (fragment instanceof GoalsFragment) {
                getSupportFragmentManager().beginTransaction().hide(mHabitsFragment).commitAllowingStateLoss();
                getSupportFragmentManager().beginTransaction().show(mGoalsFragment).commitAllowingStateLoss();
            } else {
                getSupportFragmentManager().beginTransaction().hide(mGoalsFragment).commitAllowingStateLoss();
                getSupportFragmentManager().beginTransaction().show(mHabitsFragment).commitAllowingStateLoss();
            }
        }
    }



    /**
     * The id names the button to paint light_gray, and the other button gets mango; any other id
     * changes nothing.
     */
    public final void changeViewOnClick(int id) {
        if (id == R.id.rb_goals) {
            mRbGoals.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.light_gray));
            mRbHabits.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.mango));
        } else if (id == R.id.rb_habits) {
            mRbGoals.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.mango));
            mRbHabits.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.light_gray));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the habit detail screen started in onItemClick are handled here.
        if(resultCode == RESULT_OK && requestCode == 101){
            isHabitChanged = true;
            // Habits are reloaded before their fragment is shown, so the list reflects the change
            // made on the detail screen.
            mHabitsFragment.fetchHabits(true );
            switchFragment(mHabitsFragment, HabitsFragment.class.getSimpleName());
        }
    }

}
