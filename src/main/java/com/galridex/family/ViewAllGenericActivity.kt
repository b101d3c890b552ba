/*
 * Shows a HomeTabFragment for the list named by the "apiName" extra, under a back-arrow toolbar
 * titled by the "title" extra. onCreate builds a HomeTabs with a new OnTap and FAI, copies the
 * extras into it, passes it to the fragment as the "tab" parcelable, and puts the fragment into
 * R.id.container. Without "apiName" the activity shows an error toast and finishes. All toolbar
 * callbacks do nothing, except up navigation, which acts like the back button.
 */
package com.galridex.family

import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import com.branoza.GalriDex.R
import com.galridex.ToolbarActivityNew
import com.galridex.challenges.model.homenew.HomeTabs
import com.galridex.constants.CommonMethods
import com.galridex.home.fragment.HomeTabFragment
import com.galridex.models.healthstore.FAI
import com.galridex.models.healthstore.OnTap

class ViewAllGenericActivity : ToolbarActivityNew(), ToolbarActivityNew.OnToolbarNavigation {
    private var mTab: HomeTabs? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_all)
        val bundle = intent.extras
        mTab = HomeTabs()
        mTab?.let { it.onTap = OnTap() }
        mTab?.let { it.onTap?.fai = FAI() }
        if (bundle != null && bundle.containsKey("apiName")) {
            mTab!!.onTap.fai.apiName = bundle.getString("apiName")
            // Falls back to an empty title when the extra is absent.
            mTab!!.title = bundle.getString("title", "")
            if (!TextUtils.isEmpty(mTab!!.title)) {
                setToolbar(ToolbarActivityNew.NAVTYPE.BACK, mTab!!.title)
            } else {
                setToolbar(ToolbarActivityNew.NAVTYPE.BACK, "")
            }
            setNavigationListener(this)
            val Bundle = Bundle()
            Bundle.putParcelable("tab", mTab)

            val fragment = HomeTabFragment.newInstance(Bundle)
            supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()

        } else {
            CommonMethods.shortToast(this, getString(R.string.something_went_wrong))
            finish()
        }
    }

    override fun onTitleClick() {

    }

    override fun onImageClick() {
    }

    override fun onCreateToolbarMenu(menu: Menu?): Boolean {
        return false
    }

    override fun onToolbarMenuAction(item: MenuItem?): Boolean {
        return false
    }

    /**
     * Up behaves exactly like the system back button.
     */
    override fun onUpNavigation() {
        onBackPressed()
    }
}
