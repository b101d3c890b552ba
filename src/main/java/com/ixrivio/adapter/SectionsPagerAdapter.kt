/*
 * Supplies ten pages for the body composition pager. Each page is a PlaceholderFragment built from
 * its position and one FeedsModel value picked by getPercentData. Its tab title comes from the
 * weight_scale_info string array at the same index. A null model or a null field gives an empty
 * string rather than null.
 */
package com.ixrivio.adapter

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.branoza.GalriDex.R
import com.galridex.social.models.FeedsModel
import com.ixrivio.fragment.PlaceholderFragment

/**
 * A FragmentPagerAdapter that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
class SectionsPagerAdapter(private val context: Context, fm: FragmentManager, private val feedsModel: FeedsModel?) :
    FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return PlaceholderFragment.newInstance(position, getPercentData(position))
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // The string array needs at least ten entries, or higher positions throw an index error.
        return context.resources.getStringArray(R.array.weight_scale_info)[position]
    }

    override fun getCount(): Int {
        // Show 10 total pages.
        return 10
    }

    // Value for the tab at this position, empty when missing.
    private fun getPercentData(position: Int): String {
        // The position selects the field, so position 2 gives bmi and position 9 gives bone. Any
        // position outside 0 to 9 falls through to an empty string.
        return when (position) {
            0 -> feedsModel?.weight ?: ""
            1 -> feedsModel?.boneFat ?: ""
            2 -> feedsModel?.bmi ?: ""
            3 -> feedsModel?.visceralfat ?: ""
            4 -> feedsModel?.protien ?: ""
            5 -> feedsModel?.moisture ?: ""
            6 -> feedsModel?.bmr ?: ""
            7 -> feedsModel?.bonemuscle ?: ""
            8 -> feedsModel?.skeletalmuscle ?: ""
            9 -> feedsModel?.bone ?: ""
            else -> ""
        }
    }
}
