/*
 * Shows the discounts fragment under a toolbar with a back arrow and no menu. The only logic is
 * the fragment setup done in onCreate.
 */
package com.galridex.healthscore.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.healthscore.fragments.DiscountFragment;

public class MaxbupaDiscountActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_maxbupa_discount);
        // The title is a fixed English literal, not a string resource, so it is not translated.
        setToolbar(ToolbarActivityNew.NAVTYPE.BACK, "Discounts");
        setNavigationListener(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Tagging with DiscountFragment.TAG lets the fragment be found again through the fragment
        // manager.
        transaction.replace(R.id.container, DiscountFragment.newInstance(), DiscountFragment.TAG).commit();
    }



    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(@NonNull MenuItem item) {
        return false;
    }
}
