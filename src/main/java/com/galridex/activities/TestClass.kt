/*
 * Shows a screen with a back-navigation toolbar titled with the healthy reads label in camel case.
 * All toolbar callbacks do nothing and add no menu.
 */
package com.galridex.activities

import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import com.branoza.GalriDex.R
import com.galridex.ToolbarActivityNew
import com.galridex.constants.CommonMethods

class TestClass : ToolbarActivityNew(), ToolbarActivityNew.OnToolbarNavigation {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar(NAVTYPE.BACK, CommonMethods.toCamelCase(getString(R.string.label_healthy_reads)))
        setNavigationListener(this)
        val strBlogHeader =
            CommonMethods.getPreferences(this, "KEY_BLOG_HEADER", 2) as String
        // A stored KEY_BLOG_HEADER that is not empty replaces the default title set just above.
        if (!TextUtils.isEmpty(strBlogHeader)) {
            setToolbar(NAVTYPE.BACK, CommonMethods.toCamelCase(strBlogHeader))
        }
    }

    override fun onUpNavigation() {}
    override fun onTitleClick() {}
    override fun onImageClick() {}
    override fun onCreateToolbarMenu(menu: Menu) = false
    override fun onToolbarMenuAction(item: MenuItem): Boolean {
        return false
    }
}
