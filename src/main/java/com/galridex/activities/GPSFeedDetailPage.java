/*
 * Running detail screen: onCreate sets the layout, a close-style toolbar titled "Running", then
 * calls initViews, whose body is empty; both toolbar menu hooks return false, so the toolbar
 * handles no menu.
 */
package com.galridex.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;

public class GPSFeedDetailPage extends ToolbarActivityNew {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gpsfeed_detail_page);
        setToolbar(ToolbarActivityNew.NAVTYPE.CLOSE, "Running");
        initViews();
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    public final void initViews() {

    }

}
