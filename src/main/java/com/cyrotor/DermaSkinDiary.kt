/*
 * Hosts a tabbed ViewPager of skin diary pages from SkinDiaryPagerAdapter, with an add button that
 * opens SkinDiaryAddPhotosActivity. onCreate reads the optional extras "subScreen", "url" and
 * "url1", gives both URLs to the adapter, and then moves to the requested tab. When the photo
 * activity returns RESULT_OK with a "type" extra, that type goes to the adapter's openSkinDiary.
 * Up navigation acts as back, and the other toolbar and list callbacks do nothing.
 */
package com.cyrotor

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.branoza.GalriDex.R
import com.cyrotor.ui.main.SkinDiaryPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.galridex.ToolbarActivityNew
import com.galridex.widgets.NonSwipableViewPager
import com.galridex.doctor.fragment.HealthVaultDocumentTypeFragment
import com.galridex.doctor.model.HealthRecordModel
import com.galridex.widgets.GalriDexButton

class DermaSkinDiary : ToolbarActivityNew(), HealthVaultDocumentTypeFragment.OnListFragmentInteractionListener,
    ToolbarActivityNew.OnToolbarNavigation {

    lateinit var skinDiaryPagerAdapter: SkinDiaryPagerAdapter
    lateinit var viewPager: NonSwipableViewPager
    lateinit var tabs: TabLayout

    lateinit var fab: GalriDexButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_derma_skin_diary)
        setToolbar(NAVTYPE.BACK, getString(R.string.skin_diary))

        setNavigationListener(this)
        // These defaults stand when no extras arrive: the first tab opens and the adapter gets
        // empty URLs.
        var subscreen: Int = 0
        var url = ""
        var frontUrl = ""
        if (intent != null && intent.extras != null) {
            val b = intent.extras
            if (b != null && b.containsKey("subScreen"))
                subscreen = b.getInt("subScreen", 0)
            if (b != null && b.containsKey("url"))
                url = b.getString("url", "")
            if (b != null && b.containsKey("url1"))
                frontUrl = b.getString("url1", "")
        }

        // The adapter must be built after the extras are read, because it takes both URLs at
        // construction.
        skinDiaryPagerAdapter = SkinDiaryPagerAdapter(this, supportFragmentManager, url, frontUrl)
        viewPager = findViewById(R.id.viewPager)
        tabs = findViewById(R.id.tabs)
        fab = findViewById(R.id.fab)
        viewPager.adapter = skinDiaryPagerAdapter
        // ViewPager keeps up to this many pages alive on each side of the current one, so pages
        // are not rebuilt when the user moves between tabs.
        viewPager.offscreenPageLimit = 10
        tabs.setupWithViewPager(viewPager)

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // The add button shows only on the first tab and is hidden on every other tab.
            override fun onPageSelected(position: Int) {
                if (position != 0) {
                    fab.visibility = View.GONE
                } else {
                    fab.visibility = View.VISIBLE
                }
            }
        })

        // Clamp the requested tab to the last available one
        subscreen = if (subscreen >= skinDiaryPagerAdapter.count)
            // For example, with 4 pages a requested tab of 7 becomes 3, and a request of 2 stays
            // 2.
            skinDiaryPagerAdapter.count - 1
        else subscreen
        // The listener above is registered before this call, so starting on a tab other than 0
        // hides the button.
        viewPager.setCurrentItem(subscreen, true)
        fab.setOnClickListener {
            val intent = Intent(this, SkinDiaryAddPhotosActivity::class.java)
            // onActivityResult does not check this request code; it relies only on RESULT_OK and
            // the "type" extra.
            startActivityForResult(intent, 123)
        }
    }

    override fun onImageClick() {
    }

    override fun onTitleClick() {
    }

    override fun onCreateToolbarMenu(toolbarMenu: Menu): Boolean {
        return false
    }

    override fun onToolbarMenuAction(item: MenuItem): Boolean {
        return false
    }


    override fun onUpNavigation() {
        onBackPressed()
        return
    }

    override fun onListFragmentInteraction(item: HealthRecordModel.HealthRecordItem?) {
    }

    override fun onItemRemoved(item: HealthRecordModel.HealthRecordItem?) {
    }

    /**
     * A cancelled result, or a result without a "type" extra, leaves the pager unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (data != null && data.extras != null) {
                val extras = data.extras
                if (extras != null && extras.containsKey("type")) {
                    val type = extras.getString("type", "")
                    skinDiaryPagerAdapter.openSkinDiary(type)
                }


            }


        }
    }
}
