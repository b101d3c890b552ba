package com.galridex.dashboard;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.galridex.ToolbarActivityNew;

/**
 * ToolbarActivityNew for screens without a toolbar menu; setupToolbar gives them a back arrow
 * that leaves the screen.
 */
public class BaseActivity extends ToolbarActivityNew {

    /**
     * Shows the title with a back arrow. The arrow leaves the screen instead of going to a
     * navigation listener.
     */
    public void setupToolbar(Toolbar toolbar, String title) {
        if (toolbar == null)
            return;
        setToolbar(NAVTYPE.BACK, title);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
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
