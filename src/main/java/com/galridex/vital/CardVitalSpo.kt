/*
 * Builds and fills the SpO2 vital card for a card list. createView inflates the card layout
 * detached from its parent, and bindView then styles it from the first CardData's
 * InfoGradientCardModel. It also shows the newest stored SpO2 reading with its date, a status text
 * and a percent unit. If no reading is stored, the header falls back to a tracking prompt. Tapping
 * the row navigates to the target described by OnTap and reports a "Tap" analytics event, while
 * long presses are swallowed.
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
import com.branoza.GalriDex.database.DatabaseHandler
import com.google.gson.Gson
import com.galridex.adapters.GenericFoodStoreCardAdapter
import com.galridex.appnavigation.AppNavigation
import com.galridex.constants.CommonMethods
import com.galridex.healthstore.BaseCardViewInterface
import com.galridex.logfood.CustomDateFormat
import com.galridex.models.genericcomponents.InfoGradientCardModel
import com.galridex.models.healthstore.Card
import com.galridex.models.healthstore.CardData
import com.galridex.models.healthstore.OnTap
import com.galridex.utils.UnitDateTime
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CardVitalSpo(
    private val mActivity: Activity,
    private val screen: String,
    private val analyticsPrefix: String,
    private val listener: GenericFoodStoreCardAdapter.GenericFoodStoreListener,
) : BaseCardViewInterface() {

    companion object {
        /**
         * The view comes back unattached because attachToRoot is false, and it is empty until
         * bindView fills it.
         */
        fun createView(activity: Activity?, container: ViewGroup?): View {
            return LayoutInflater.from(activity)
                .inflate(R.layout.card_vital_spo, container, false)
        }
    }

    /**
     * ParseException can escape from the second parse of spO2Model.createdTime. The unchecked
     * casts of cardData[0] and its data fail first when the card holds something else or nothing.
     */
    @Throws(ParseException::class)
    fun bindView(view: ViewGroup, mCard: Card, index: Int) {
        val ivType = view.findViewById<ImageView>(R.id.ivType)
        val tvHeader = view.findViewById<TextView>(R.id.tvHeader)
        val tvDate = view.findViewById<TextView>(R.id.tvDate)
        val tvStatus = view.findViewById<TextView>(R.id.tvStatus)
        val tvValue = view.findViewById<TextView>(R.id.tvValue)
        val tvUnit = view.findViewById<TextView>(R.id.tvUnit)

        val data: InfoGradientCardModel =
            (mCard.cardData[0] as CardData).data as InfoGradientCardModel

        // The same uppercased textColor is parsed for every label. Any unreadable value makes
        // Color.parseColor throw, and binding stops there.
        tvHeader.setTextColor(Color.parseColor(data.textColor.uppercase()))
        tvDate.setTextColor(Color.parseColor(data.textColor.uppercase()))
        tvStatus.setTextColor(Color.parseColor(data.textColor.uppercase()))
        tvValue.setTextColor(Color.parseColor(data.textColor.uppercase()))
        tvUnit.setTextColor(Color.parseColor(data.textColor.uppercase()))

        val normalImageId = R.drawable.sp_02
        ivType.setImageResource(normalImageId)

        // Without both gradient colours the row background is left untouched, so a reused view
        // keeps its earlier gradient.
        if (!TextUtils.isEmpty(data.startGradientcolor) && !TextUtils.isEmpty(data.endGradientcolor)) {
            val gd = GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(
                    Color.parseColor(data.startGradientcolor),
                    Color.parseColor(data.endGradientcolor)
                )
            )
            view.findViewById<View>(R.id.rlRow).background = gd
        }

        // The header is set from the model first and is overwritten with the tracking prompt only
        // when no SpO2 record is found.
        tvHeader.text = data.text

        // getLatestSpo2Record is called once for the null check and again for the value, so two
        // queries run per bind.
        if (DatabaseHandler.getInstance(mActivity)
                .getLatestSpo2Record(null, null) != null
        ) {

            val spO2Model = DatabaseHandler.getInstance(mActivity)
                .getLatestSpo2Record(null, null)

            var originalDateJson: Date? = null
            val reqDataFormat: DateFormat = SimpleDateFormat(
                UnitDateTime.checkDateFormat(spO2Model.createdTime), Locale.ENGLISH
            )
            try {
                originalDateJson = reqDataFormat.parse(spO2Model.createdTime)
            } catch (e: Exception) {
                CommonMethods.printStackTrace(e)
            }
            // The first, caught attempt only logs a failure. This second attempt is outside the
            // try, so an unparsable timestamp propagates as the declared ParseException.
            if (originalDateJson == null) {
                originalDateJson = reqDataFormat.parse(spO2Model.createdTime)
            }
            // The Date is rewritten as a string by CustomDateFormat.getDateYyyyMmDdHhMmss(),
            // because getDisplayDateTimeAppointment takes that string rather than a Date.
            val inputRecordTime = CustomDateFormat.getDateYyyyMmDdHhMmss()
                .format(if (originalDateJson != null) originalDateJson.time else null)
            tvDate.text =
                UnitDateTime.getDisplayDateTimeAppointment(mActivity, inputRecordTime)

            // Status text comes from CommonMethods.getSpO2Result for the stored value. The value
            // is shown through its default string form, followed by a "%" unit.
            val spoResult = CommonMethods.getSpO2Result(spO2Model.spO2Value)
            tvStatus.text = spoResult
            tvValue.text = "${spO2Model.spO2Value}"
            tvUnit.text = "%"

        } else {
            tvHeader.text =
                mActivity.resources.getString(R.string.label_track_your_spo2)
        }


        val rlRow = view.findViewById<LinearLayout>(R.id.rlRow)
        // Captured when bindView runs; a card whose model has no OnTap ignores taps entirely.
        val onTap: OnTap? = data.onTap
        rlRow.setOnClickListener {
            if (onTap != null) {
                val fsn = onTap.fsn
                val fssn = onTap.fssn
                val faiModel = onTap.fai
                var fai: String? = ""
                if (faiModel != null) {
                    fai = Gson().toJson(faiModel)
                }

                // Both screen numbers go through Integer.parseInt on each tap and throw
                // NumberFormatException if not numeric. fai is passed as the JSON of the OnTap fai
                // object, or as an empty string.
                AppNavigation.getAppNavigationScreen(
                    mActivity,
                    true,
                    0,
                    Integer.parseInt(fsn),
                    Integer.parseInt(fssn),
                    "",
                    "$fai",
                    false,
                    fai
                )

                // Runs only after the navigation call returns, logging the card's position,
                // keyword, type and item type.
                CommonMethods.sendStoreClevertapEvent(
                    mActivity, analyticsPrefix, screen,
                    0, mCard.keyword, "", "", "",
                    index, mCard.cardType.toInt(), mCard.itemType, "",
                    "Tap",
                    1, data.analyticsItems, null
                )
            }
        }

        // Consuming the long press keeps it from also triggering the click navigation.
        rlRow.setOnLongClickListener(View.OnLongClickListener {

            return@OnLongClickListener true
        })
    }
}
