/*
 * Shows an insurance card as a ViewPager whose pages come from InsurancePagerAdapter built on the
 * card. createView inflates the layout unattached, and bindView then finds the pager in that view.
 * bindView fixes the pager's height, sets the adapter and applies padding and a page margin.
 */
package com.galridex.healthstore

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import com.branoza.GalriDex.R
import com.galridex.constants.CommonMethods
import com.galridex.models.healthstore.Card

class InsuranceCardBuilder(
    private val mActivity: Activity,
    private val screen: String,
    private val analyticsPrefix: String
) : BaseCardViewInterface() {


    companion object {
        @JvmStatic
        fun createView(mActivity: Activity, cardBodySection: LinearLayout): View {
            val insuranceCardView =
                LayoutInflater.from(mActivity).inflate(R.layout.insurance_card, cardBodySection, false)
            return insuranceCardView
        }
    }

    fun bindView(cardBodySection: LinearLayout, card: Card, i: Int) {
        val viewPager = cardBodySection.findViewById<ViewPager>(R.id.viewpagerInsurance)
        // Width fills the parent and height is fixed at 220dp converted to pixels.
        viewPager.layoutParams = LinearLayout.LayoutParams(
            ViewPager.LayoutParams.MATCH_PARENT,
            CommonMethods.dpToPx(
                mActivity,
                220
            )
        )

        viewPager.adapter = InsurancePagerAdapter(mActivity, card)
        // Set clipToPadding to false and set padding
        viewPager.clipToPadding = false
        // With clipToPadding off, pages are drawn into the padding, so the 30dp right padding lets
        // part of the next page show.
        viewPager.setPadding(
            CommonMethods.dpToPx(mActivity, 10),
            CommonMethods.dpToPx(mActivity, 10),
            CommonMethods.dpToPx(mActivity, 30),
            CommonMethods.dpToPx(mActivity, 10)
        )
        // Leaves a 10dp gap between adjacent pages.
        viewPager.pageMargin = CommonMethods.dpToPx(mActivity, 10)
    }
}
