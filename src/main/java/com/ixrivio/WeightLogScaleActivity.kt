/*
 * Shows one weight log's body composition values as swipeable tabs. It reads a FeedsModel and a
 * starting tab index from the intent extras and passes the model to SectionsPagerAdapter. The
 * adapter is attached to the ViewPager, the TabLayout is linked to the pager, and then the
 * requested tab is selected. Toolbar up navigation behaves like the back button, and the other
 * toolbar callbacks do nothing.
 */
package com.ixrivio

import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem

import androidx.viewpager.widget.ViewPager

import com.branoza.GalriDex.R
import com.google.android.material.tabs.TabLayout
import com.galridex.ToolbarActivityNew
import com.galridex.constants.CommonMethods
import com.galridex.social.models.FeedsModel
import com.ixrivio.adapter.SectionsPagerAdapter

class WeightLogScaleActivity : ToolbarActivityNew(), ToolbarActivityNew.OnToolbarNavigation {

    private val TAB_COUNT = 3


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_weight_log_scale)
        // Both reads use `!!`, so the activity crashes if it is started with no extras at all. A
        // missing model arrives as null, and the adapter turns that into empty values.
        val feedsModel = intent.extras!!.getParcelable<FeedsModel>("extra_weight_model")
        val selectedTab = intent.extras!!.getInt("selectedTab", 0)

        val sectionsPagerAdapter = SectionsPagerAdapter(this, supportFragmentManager, feedsModel)

        val viewPager = findViewById<ViewPager>(R.id.viewpager_scale)
        val title = "Body Composition"
        if (!TextUtils.isEmpty(title)) {
            setToolbar(ToolbarActivityNew.NAVTYPE.BACK, CommonMethods.toCamelCase(title))
        }
        viewPager.adapter = sectionsPagerAdapter
        // Each page's fragment then stays alive while up to three pages on either side of it are
        // showing.
        viewPager.offscreenPageLimit = TAB_COUNT

        val tabs = findViewById<TabLayout>(R.id.tab_scale)
        // The tabs are built from the adapter's count and page titles, so the adapter must already
        // be set on the pager.
        tabs.setupWithViewPager(viewPager)

        // For an index outside the tab range, getTabAt returns null and the selection is skipped,
        // which leaves the first tab showing.
        val tab = tabs.getTabAt(selectedTab)
        tab?.select()
        setNavigationListener(this)
    }

    override fun onUpNavigation() {
        onBackPressed()
    }

    override fun onImageClick() {

    }

    override fun onTitleClick() {

    }

    override fun onCreateToolbarMenu(menu: Menu): Boolean {
        return false
    }

    override fun onToolbarMenuAction(item: MenuItem): Boolean {
        return false
    }
}
