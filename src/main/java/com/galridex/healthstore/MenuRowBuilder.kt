/*
 * Fills one menu row of a card list from the first entry of a Card, read as InsightData. The
 * static createView inflates the row layout for a card body section, and bindView then sets the
 * title, the optional icons, the colours and the divider, and sends taps to the listener with the
 * item, card and position. The item's selected flag switches the icon tint and picks highlight
 * colours over the normal ones.
 */
package com.galridex.healthstore

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.branoza.GalriDex.R
import com.galridex.adapters.GenericFoodStoreCardAdapter
import com.galridex.challenges.model.InsightData
import com.galridex.models.healthstore.AbstractFoodStoreCardModel
import com.galridex.models.healthstore.Card
import com.galridex.utils.ImagesUtils

class MenuRowBuilder(val activity: Activity, val screen: String, val analyticsPrefix: String) :
    BaseCardViewInterface() {
    fun bindView(
        view: ViewGroup,
        card: Card,
        position: Int,
        listener: GenericFoodStoreCardAdapter.GenericFoodStoreListener
    ) {
        val text = view.findViewById<TextView>(R.id.rowTitle)
        val icon = view.findViewById<ImageView>(R.id.rowIcon)
        val imgArrow = view.findViewById<ImageView>(R.id.imgArrow)
        val divider = view.findViewById<View>(R.id.divider)
        val imgRight = view.findViewById<ImageView>(R.id.imgRight)
        // Only the first cardData entry is read: an empty list throws, and data of any other type
        // fails the cast.
        val cardData: AbstractFoodStoreCardModel = card.cardData[0].data
        val menuItemModel = cardData as InsightData
        text.text = menuItemModel.itemName
        if (!TextUtils.isEmpty(menuItemModel.rightIcon)) {
            imgRight.visibility = View.VISIBLE
            ImagesUtils.getImage(activity, menuItemModel.rightIcon, imgRight)
        } else {
            imgRight.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(menuItemModel.imageUrl)) {
            icon.visibility = View.VISIBLE
            ImagesUtils.getImage(activity.applicationContext, menuItemModel.imageUrl, icon)
            // Selected rows get their icon tinted opaque black. For unselected rows, clearing
            // removes any tint left by a previous bind of the same view.
            if (!menuItemModel.isSelected) {
                icon.clearColorFilter()
            } else {
                icon.setColorFilter(Color.argb(255, 0, 0, 0))
            }
        } else {
            icon.visibility = View.GONE
        }
        // The arrow marks an item with at least one subcategory; a null or empty list hides it.
        if (menuItemModel.subCategories != null && menuItemModel.subCategories.size() > 0) {
            imgArrow.visibility = View.VISIBLE
        } else {
            imgArrow.visibility = View.GONE
        }
        view.setOnClickListener { listener.menuClicked(menuItemModel, card, position) }
        // Colour strings go through Color.parseColor, which throws IllegalArgumentException on an
        // unrecognised value such as "#12". An empty value leaves the current background
        // unchanged, so a reused view may keep its old colour.
        if (!menuItemModel.isSelected) {
            if (!TextUtils.isEmpty(menuItemModel.backgroundColor)) {
                view.setBackgroundColor(Color.parseColor(menuItemModel.backgroundColor))
            }
        } else {
            if (!TextUtils.isEmpty(menuItemModel.highlightBackgroundColor)) {
                view.setBackgroundColor(Color.parseColor(menuItemModel.highlightBackgroundColor))
            }
        }
        if (!menuItemModel.isSelected) {
            if (!TextUtils.isEmpty(menuItemModel.textColor)) {
                text.setTextColor(Color.parseColor(menuItemModel.textColor))
            }
        } else {
            if (!TextUtils.isEmpty(menuItemModel.highlightTextColor)) {
                text.setTextColor(Color.parseColor(menuItemModel.highlightTextColor))
            }
        }
        if (menuItemModel.isShowDivider) {
            divider.visibility = View.VISIBLE
        } else {
            divider.visibility = View.GONE
        }
    }

    companion object {
        /**
         * The section is passed for layout parameters with attachToRoot false, so the caller must
         * add the returned view itself before calling bindView.
         */
        fun createView(mActivity: Activity, cardBodySection: ViewGroup): View {
            return LayoutInflater.from(mActivity)
                .inflate(R.layout.card_menu_row, cardBodySection, false)
        }
    }
}
