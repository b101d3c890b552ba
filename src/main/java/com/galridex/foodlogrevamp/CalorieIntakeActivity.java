/*
 * Hosts the calorie-budget editing flow in the frmCalorie container, starting with
 * FoodTargetCalorieIntake, and sends every back and toolbar-up press through the fragment
 * currently shown so it can prompt before leaving. For FoodTargetCalorieIntake an open learn-more
 * dialog is closed first; otherwise the fragment's exit callback finishes the activity. For
 * CalorieBudgetFragment the default back action runs only once its isSuperBackPressCall flag is
 * set, and the toolbar title is reset because that fragment changes it.
 */
package com.galridex.foodlogrevamp;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;

public class CalorieIntakeActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calorie_intake);
        setToolBarWithName("Edit Nutritional Budgets");
        setNavigationListener(this);
        allInit();
        // After recreation the fragment manager restores the fragments itself, so adding only on
        // first creation avoids a second copy in the container.
        if (savedInstanceState == null)
        {
            setUpFragment(new FoodTargetCalorieIntake(), false);
        }
    }

    public void setToolBarWithName(String name) {
        setToolbar(NAVTYPE.BACK, name);
    }

    public final void allInit()
    {

    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu)
    {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item)
    {
        return false;
    }

    @Override
    public void onTitleClick()
    {

    }

    @Override
    public void onImageClick()
    {

    }

    @Override
    public void onBackPressed()
    {
        // Decides by the fragment currently in frmCalorie, not by back stack depth.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frmCalorie);
        if (fragment instanceof FoodTargetCalorieIntake)
        {
            FoodTargetCalorieIntake ob = ((FoodTargetCalorieIntake) fragment);

            if (ob.foodLearnMoreDialog != null && ob.foodLearnMoreDialog.isShowing())
            {
                ob.foodLearnMoreDialog.dismiss();
            } else
            {
                ob.callBackPressDialog(new FoodTargetCalorieIntake.ICalorieIntakeExitCalBack() {
                    @Override
                    public void onCallBack() {
                        finish();
                    }
                });
            }
        } else if (fragment instanceof CalorieBudgetFragment)
        {
            CalorieBudgetFragment calorieBudgetFragment = ((CalorieBudgetFragment) fragment);

            // The fragment sets this flag right before it presses back, so this second pass pops
            // it and restores the title it replaced.
            if (calorieBudgetFragment.isSuperBackPressCall) {
                setToolBarWithName("Edit Nutritional Budgets");
                super.onBackPressed();
            } else {
                calorieBudgetFragment.callorieBudgetBackPress();
            }
        } else {
            // Any other fragment is popped directly with the default title.
            setToolBarWithName("Edit Nutritional Budgets");
            super.onBackPressed();
        }

    }

    @Override
    public void onUpNavigation() {
        // The toolbar's up arrow follows the same prompting rules as the back key.
        onBackPressed();
    }

    public void setUpFragment(Fragment fragment, boolean isAddedToBackStack) {

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.frmCalorie, fragment, fragment.getTag());
        // Only a recorded transaction can be reversed by the default back press.
        if (isAddedToBackStack) {
            fragmentTransaction.addToBackStack("");
        }
        // Commits even after the activity's state is saved, accepting that the change may be lost
        // if the activity is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }
}
