/*
 * Lists the support subcategories carried in the "fai" intent extra, a JSON string parsed with
 * Gson into FAI and handed to SupportCategoryAdapter. Without that extra no adapter is attached
 * and the list stays empty.
 */
package com.galridex.support;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.ToolbarActivityNew;
import com.galridex.adapters.SupportCategoryAdapter;
import com.galridex.models.healthstore.FAI;
import com.galridex.models.support.SubCategory;

import java.util.ArrayList;

public class SupportCategory extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_support_category);
        setToolbar(NAVTYPE.BACK, getString(R.string.support_live_chat));

        setNavigationListener(this);

        RecyclerView rvList = findViewById(R.id.rvList);

        // Both the extras bundle and the key are checked, so a launch without a payload shows only
        // the toolbar.
        if (getIntent().getExtras()!=null && getIntent().getExtras().containsKey("fai")) {
            FAI fai = new Gson().fromJson(getIntent().getExtras().getString("fai"), FAI.class);

            // The adapter receives the parsed list as it is; what an empty or null list shows is
            // up to SupportCategoryAdapter.
            ArrayList<SubCategory> subCategories = fai.getSubCategories();

            SupportCategoryAdapter supportCategoryAdapter = new SupportCategoryAdapter(this, subCategories);
            rvList.setLayoutManager(new LinearLayoutManager(this));
            rvList.setAdapter(supportCategoryAdapter);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onUpNavigation() {
        onBackPressed();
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
}
