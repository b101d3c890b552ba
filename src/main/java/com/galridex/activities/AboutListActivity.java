/*
 * Shows a back-navigable screen that lists two about-page entries, rating on the store and
 * software licenses, in a vertical RecyclerView with thick dividers. onCreate builds the string
 * list from resources and gives it, with the activity, to AboutListAdapter. The activity registers
 * itself as its own toolbar navigation listener, so the back arrow reaches onUpNavigation.
 */
package com.galridex.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.adapters.AboutListAdapter;
import com.galridex.widgets.RecyclerViewDividerDecorator;

import java.util.ArrayList;

public class AboutListActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_list);
        setToolbar(ToolbarActivityNew.NAVTYPE.BACK, getString(R.string.label_about));
        setNavigationListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        getIntent().getParcelableArrayListExtra("carddata");
        // The order of these add calls sets the row order, because adapter positions follow list
        // positions.
        ArrayList<String> list = new ArrayList<>();
        list.add(getString(R.string.rate_us_on_play_store));
        list.add(getString(R.string.software_licenses));
        AboutListAdapter adapter = new AboutListAdapter(list, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerViewDividerDecorator(this, R.drawable.divider_recycler_thick));
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onUpNavigation() {
        // Sends the toolbar up arrow through the normal back handling.
        onBackPressed();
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
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }
}
