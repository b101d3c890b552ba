/*
 * Fills a gradient card whose heading, date line, status, value, unit and icon all come straight
 * from the card model, with no database lookup. createView inflates the card_vital_blood_glucose
 * layout, and bindView fills it from the first InfoGradientCardModel in the card. A tap runs the
 * same navigation and analytics steps as the HbA1c card.
 */
package com.galridex.vital

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.branoza.GalriDex.R
import com.google.gson.Gson
import com.galridex.adapters.GenericFoodStoreCardAdapter
import com.galridex.appnavigation.AppNavigation
import com.galridex.constants.CommonMethods
import com.galridex.healthstore.BaseCardViewInterface
import com.galridex.models.genericcomponents.InfoGradientCardModel
import com.galridex.models.healthstore.Card
import com.galridex.utils.ImagesUtils

class CardVitalHRV(val mActivity: Activity, val screen: String, val analyticsPrefix: String, val listener: GenericFoodStoreCardAdapter.GenericFoodStoreListener) : BaseCardViewInterface() {

    companion object {
        /**
         * bindView looks up ivType, tvHeader, tvDate, tvStatus, tvValue, tvUnit and rlRow, so this
         * layout must contain all of them.
         */
        fun createView(activity: Activity?, parent: ViewGroup?): View {
            return LayoutInflater.from(activity).inflate(R.layout.card_vital_blood_glucose, parent, false)
        }
    }

    fun bindView(view: ViewGroup, mCard: Card, AdapterPosition: Int) {
        val ivType = view.findViewById<ImageView>(R.id.ivType)
        val tvHeader = view.findViewById<TextView>(R.id.tvHeader)
        val tvDate = view.findViewById<TextView>(R.id.tvDate)
        val tvStatus = view.findViewById<TextView>(R.id.tvStatus)
        val tvValue = view.findViewById<TextView>(R.id.tvValue)
        val tvUnit = view.findViewById<TextView>(R.id.tvUnit)
        // The first cardData entry must be an InfoGradientCardModel, or the cast throws
        // ClassCastException.
        val cardData = mCard.cardData[0].data
        val cardModel = cardData as InfoGradientCardModel

        // An invalid textColor makes Color.parseColor throw before any text is set.
        val colorOnPrimary = cardModel.textColor.uppercase()

        tvHeader.setTextColor(Color.parseColor(colorOnPrimary))
        tvDate.setTextColor(Color.parseColor(colorOnPrimary))
        tvStatus.setTextColor(Color.parseColor(colorOnPrimary))
        tvValue.setTextColor(Color.parseColor(colorOnPrimary))
        tvUnit.setTextColor(Color.parseColor(colorOnPrimary))

        // The icon is loaded from imageUrl by ImagesUtils instead of a fixed drawable.
        ImagesUtils.getImage(mActivity, cardModel.imageUrl, ivType)

        // Both gradient colours must be non-empty for the layout background to be replaced.
        if (!TextUtils.isEmpty(cardModel.startGradientcolor) && !TextUtils.isEmpty(cardModel.endGradientcolor)){
            view.findViewById<View>(R.id.rlRow).background = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(Color.parseColor(cardModel.startGradientcolor), Color.parseColor(cardModel.endGradientcolor))
            )
        }

        // Each text is copied directly from the model, so blank model fields show as blank text.
        tvHeader.text = cardModel.text
        tvDate.text = cardModel.subTitle
        tvStatus.text = cardModel.status
        tvValue.text = cardModel.value
        tvUnit.text = cardModel.unit


        val rlRow = view.findViewById<LinearLayout>(R.id.rlRow)
        val onTap = cardModel.onTap
        rlRow.setOnClickListener {
            // A tap with no onTap in the model does nothing.
            onTap?.let { tap ->
                val fsn = tap.fsn
                val fssn = tap.fssn
                val fai = tap.fai
                val faiStr = if (fai != null) Gson().toJson(fai) else ""

                // Non-numeric fsn or fssn make Integer.parseInt throw inside the click handler.
                AppNavigation.getAppNavigationScreen(mActivity, true, 0,
                        Integer.parseInt(fsn), Integer.parseInt(fssn),
                        "", faiStr, false, faiStr
                )

                // The analytics event follows navigation and records this card's adapter position
                // and type.
                CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, screen, 0, mCard.keyword, "", "", "",
                        AdapterPosition, mCard.cardType.toInt(), mCard.itemType, "", "Tap", 1, cardModel.analyticsItems, null)
                return@setOnClickListener
            }
        }
        // Long presses are consumed here, so they take no further action.
        rlRow.setOnLongClickListener { true }
    }
}
