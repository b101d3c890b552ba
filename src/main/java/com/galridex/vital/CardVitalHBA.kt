/*
 * Builds and fills a gradient card that shows the newest HbA1c reading stored in the local
 * database. createView inflates the card_vital_hba layout, and bindView then fills that view from
 * the card's first InfoGradientCardModel. bindView applies the model's text colour and gradient,
 * and shows the latest record's date, level and unit. If there is no record, it shows a
 * placeholder heading instead. A tap opens the screen the model's onTap describes and then sends
 * an analytics event.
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
import com.galridex.utils.UnitDateTime

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CardVitalHBA(val mActivity: Activity, val screen: String, val analyticsPrefix: String, val listener: GenericFoodStoreCardAdapter.GenericFoodStoreListener) : BaseCardViewInterface() {

    companion object {
        /**
         * The view is inflated against the parent for layout params but not attached, so the
         * caller adds it.
         */
        fun createView(activity: Activity?, parent: ViewGroup?): View {
            return LayoutInflater.from(activity).inflate(R.layout.card_vital_hba, parent, false)
        }
    }

    /**
     * A ParseException can only come from the second parse attempt, which has no catch.
     */
    @Throws(ParseException::class)
    fun bindView(view: ViewGroup, mCard: Card, AdapterPosition: Int) {
        val ivType = view.findViewById<ImageView>(R.id.ivType)
        val tvHeader = view.findViewById<TextView>(R.id.tvHeader)
        val tvDate = view.findViewById<TextView>(R.id.tvDate)
        val tvStatus = view.findViewById<TextView>(R.id.tvStatus)
        val tvValue = view.findViewById<TextView>(R.id.tvValue)
        val tvUnit = view.findViewById<TextView>(R.id.tvUnit)

        val cardData = mCard.cardData[0].data
        // Only the first cardData entry is read, and it must be an InfoGradientCardModel or the
        // cast throws.
        val cardModel = cardData as InfoGradientCardModel

        // Color.parseColor throws IllegalArgumentException on an unrecognised string, so textColor
        // must be a valid colour for bindView to finish.
        val colorOnPrimary = cardModel.textColor.uppercase()

        tvHeader.setTextColor(Color.parseColor(colorOnPrimary))
        tvDate.setTextColor(Color.parseColor(colorOnPrimary))
        tvStatus.setTextColor(Color.parseColor(colorOnPrimary))
        tvValue.setTextColor(Color.parseColor(colorOnPrimary))
        tvUnit.setTextColor(Color.parseColor(colorOnPrimary))

        ivType.setImageResource(R.drawable.ic_hba1c)

        // The gradient replaces the layout background only when both colours are present;
        // otherwise the existing background is kept.
        if (!TextUtils.isEmpty(cardModel.startGradientcolor) && !TextUtils.isEmpty(cardModel.endGradientcolor)) {
            view.findViewById<View>(R.id.rlRow).background = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(Color.parseColor(cardModel.startGradientcolor), Color.parseColor(cardModel.endGradientcolor))
            )
        }

        // A null result means there is no HbA1c record, and the placeholder branch runs.
        val dataLast = DatabaseHandler.getInstance(mActivity).getLatestHbA1cRecord( null, null)
        if (dataLast != null) {
            // All displayed fields come from this second lookup; the first lookup is used only for
            // the null check.
            val data = DatabaseHandler.getInstance(mActivity).getLatestHbA1cRecord( null, null)
            tvHeader.text = cardModel.text
            val dateFormat: DateFormat
            var hbDate: Date? = null

            // checkDateFormat picks a pattern to match logDate, and parsing uses Locale.ENGLISH so
            // the result does not change with the device language.
            dateFormat = with(UnitDateTime.checkDateFormat(data.logDate)){
                SimpleDateFormat(this, Locale.ENGLISH)
            }

            try {
                hbDate = dateFormat.parse(data.logDate)
            } catch (e: Exception) {
                CommonMethods.printStackTrace(e)
            }

            // This retry is not inside a try, so a date that still fails to parse leaves bindView
            // as a ParseException.
            if(hbDate == null){
                hbDate = dateFormat.parse(data.logDate)//try again
            }

            // The parsed date is rewritten in the CustomDateFormat pattern before
            // getDisplayDateTimeAppointment turns it into display text.
            val dtStart = CustomDateFormat.getDateYyyyMmDdHhMmss().format(hbDate?.time)
            val dataTime = UnitDateTime.getDisplayDateTimeAppointment(mActivity, dtStart)
            tvDate.text = dataTime

            tvStatus.text = ""
            // For example, a level of 6.5 with metric 3 shows "6.5" with unit "%", while any other
            // metric leaves the unit blank.
            tvValue.text = data.level.toString()
            val hbValue = if(data.metric == 3) "%" else "" //3 = %
            tvUnit.text = hbValue
        }else{
            // The other fields are blanked so no values from an earlier binding of this view
            // remain.
            tvHeader.text = mActivity.resources.getString(R.string.hba1c_level_title_start)
            tvDate.text = ""
            tvStatus.text = ""
            tvValue.text = ""
            tvUnit.text = ""
        }

        val rlRow = view.findViewById<LinearLayout>(R.id.rlRow)
        val onTap = cardModel.onTap
        rlRow.setOnClickListener {
            // With no onTap in the model, a tap does nothing.
            onTap?.let { tap ->
                val fsn = tap.fsn
                val fssn = tap.fssn
                val fai = tap.fai
                val faiStr = if (fai != null) Gson().toJson(fai) else ""

                // fsn and fssn must be numeric strings or Integer.parseInt throws
                // NumberFormatException; the serialised fai JSON is passed in two argument
                // positions.
                AppNavigation.getAppNavigationScreen(mActivity, true, 0,
                        Integer.parseInt(fsn), Integer.parseInt(fssn),
                        "", faiStr, false, faiStr
                )

                // The event is sent after navigation starts, and it records the adapter position,
                // card type and item type for this tap.
                CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, screen, 0, mCard.keyword, "", "", "",
                        AdapterPosition, mCard.cardType.toInt(), mCard.itemType, "", "Tap", 1, cardModel.analyticsItems, null)
                return@setOnClickListener
            }
        }
        // Returning true marks every long press as handled, so it does nothing further.
        rlRow.setOnLongClickListener { true }
    }
}
