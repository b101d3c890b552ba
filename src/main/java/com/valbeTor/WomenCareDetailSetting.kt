/*
 * Hosts one settings fragment, chosen by the "from" extra, which holds a card type sent by the
 * settings list. onCreate turns that string into a fragment, places it in fragmentLay and keeps it
 * in a field so onBackPressed can read it later. When setUpdated(true) has been called, going back
 * pulls JSON from the current fragment and sends it with CommonApiCalls.sendWomenSettings. The
 * exception is ReminderListFragment, which stores its own data through saveData. The activity
 * finishes in every case.
 */
package com.valbeTor

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.branoza.GalriDex.R
import com.galridex.ToolbarActivityNew
import com.galridex.constants.CommonApiCalls
import com.valbeTor.fragments.AccessCodeFragment
import com.valbeTor.fragments.CyclePeriodFragment
import com.valbeTor.fragments.OvulationFertileFragment
import com.valbeTor.fragments.PregnancyModeFragment
import com.valbeTor.fragments.ReminderListFragment
import com.valbeTor.fragments.WomenCareProfileFragment

class WomenCareDetailSetting : ToolbarActivityNew(), ToolbarActivityNew.OnToolbarNavigation {

    var fragment: Fragment? = null
    /**
     * Starts false, so leaving without a call to setUpdated(true) sends nothing.
     */
    private var isUpdated = false
    fun setUpdated(updated: Boolean) {
        isUpdated = updated
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_women_care_detail_setting)
        setToolbar(NAVTYPE.BACK, "Settings")
        setNavigationListener(this)
        // Each value must match a cardType string exactly, including case and spaces, for example
        // "cycle and period Length".
        val from = getIntent().getStringExtra("from")
        if (from != null) {
            when (from) {
                "pregnancymode" -> {
                    fragment = PregnancyModeFragment.newInstance()
                }
                "cycle and period Length" -> {
                    fragment = CyclePeriodFragment.newInstance()
                }
                "ovulation & fertile" -> {
                    fragment = OvulationFertileFragment.newInstance()
                }
                "accesscode" -> {
                    fragment = AccessCodeFragment.newInstance()
                }
                "profile" -> {
                    fragment = WomenCareProfileFragment.newInstance()
                }
                "reminders" -> {
                    fragment = ReminderListFragment.newInstance()
                }
            }
        }
        // The transaction is not added to the back stack, so the back key comes straight to
        // onBackPressed and does not pop the fragment.
        supportFragmentManager.beginTransaction().replace(R.id.fragmentLay, fragment!!).commit()
    }

    override fun onUpNavigation() {
        onBackPressed()
    }

    override fun onTitleClick() {
        TODO("Not yet implemented")
    }

    override fun onImageClick() {
        TODO("Not yet implemented")
    }

    /**
     * super is not called; finish() closes the activity after any save has been started.
     */
    override fun onBackPressed() {
        if (isUpdated) {
            // The type of the fragment decides where the data comes from. Three fragments expose
            // jsonData, and the profile fragment builds its JSON on request. Any other fragment
            // gives an empty string.
            val data: String? = when (fragment) {
                is CyclePeriodFragment -> {
                    (fragment as CyclePeriodFragment).jsonData
                }
                is OvulationFertileFragment -> {
                    (fragment as OvulationFertileFragment).jsonData
                }
                is PregnancyModeFragment -> {
                    (fragment as PregnancyModeFragment).jsonData
                }
                is WomenCareProfileFragment -> {
                    (fragment as WomenCareProfileFragment).createProfileJsonData()
                }
                else -> {
                    // The reminder fragment saves itself here. Its empty string is never sent,
                    // because of the check below.
                    if (fragment is ReminderListFragment) {
                        (fragment as ReminderListFragment).saveData()
                    }
                    ""
                }
            }

            if(fragment !is ReminderListFragment)
                CommonApiCalls.sendWomenSettings(this@WomenCareDetailSetting, data)
        }
        finish()
    }

    override fun onCreateToolbarMenu(menu: Menu): Boolean {
        return true
    }

    override fun onToolbarMenuAction(item: MenuItem): Boolean {
        return true
    }
}
