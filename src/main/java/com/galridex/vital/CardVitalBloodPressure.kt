/*
 * Fills a blood pressure card in the home card list. createView inflates the layout, and bindView
 * must then get that inflated view as parent, since every lookup goes through parent.findViewById.
 * Colors, gradient, header text and tap target come from the card's first data entry, while date
 * and the systolic/diastolic pair come from the latest blood pressure record in the local
 * database. With no record, a start prompt replaces the header and the other fields are blanked.
 * Unlike a caught path, database and date errors here leave bindView and reach the caller. A tap
 * opens the screen named by onTap and logs an analytics event.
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
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CardVitalBloodPressure(
        @JvmField val mActivity: Activity,
        @JvmField val screen: String,
        @JvmField val analyticsPrefix: String,
        @JvmField val listener: GenericFoodStoreCardAdapter.GenericFoodStoreListener
) : BaseCardViewInterface() {

    companion object {
        fun createView(activity: Activity, viewGroup: ViewGroup): View {
            return LayoutInflater.from(activity).inflate(R.layout.card_vital_blood_pressure, viewGroup, false)
        }
    }
    
    /**
     * Each prehypertension lower limit is one more than the matching normal upper limit (120 then
     * 121, 80 then 81), so for whole-number readings the bands share no value and leave no gap.
     */
    @JvmField val SYSTOLIC_NORMAL_LOWER_LIMIT = 90 
    @JvmField val SYSTOLIC_NORMAL_UPPER_LIMIT = 120

    @JvmField val DIASTOLIC_NORMAL_LOWER_LIMIT = 60
    @JvmField val DIASTOLIC_NORMAL_UPPER_LIMIT = 80

    @JvmField val SYSTOLIC_PREHYPERTENSION_LOWER_LIMIT = 121 
    @JvmField val SYSTOLIC_PREHYPERTENSION_UPPER_LIMIT = 140

    @JvmField val DIASTOLIC_PREHYPERTENSION_LOWER_LIMIT = 81
    @JvmField val DIASTOLIC_PREHYPERTENSION_UPPER_LIMIT = 90

    /** BLOOD PRESSURE STATUS MESSAGE CONSTANTS */
    @JvmField val BLOOD_PRESSURE_STATUS_HYPOTENSION = "Hypotension"
    /**
     * These labels are fixed English literals rather than string resources, so they stay the same
     * in every locale.
     */
    @JvmField val BLOOD_PRESSURE_STATUS_NORMAL = "Normal"
    @JvmField val BLOOD_PRESSURE_STATUS_PREHYPERTENSION = "Prehypertension"
    @JvmField val BLOOD_PRESSURE_STATUS_HYPERTENSION = "Hypertension"
    
    /** HEART RATE STATUS MESSAGE CONSTANTS */
    @JvmField val HEART_RATE_STATUS_SLOW = "Slow"
    @JvmField val HEART_RATE_STATUS_FAST = "Fast"

    /**
     * Declared so Java callers see that the date parse inside can throw ParseException out of this
     * method.
     */
    @Throws(ParseException::class)
    fun bindView(parent: ViewGroup, mCard: Card, position: Int) {
        val ivType = parent.findViewById<ImageView>(R.id.ivType)
        val tvHeader = parent.findViewById<TextView>(R.id.tvHeader)
        val tvDate = parent.findViewById<TextView>(R.id.tvDate)
        val tvStatus = parent.findViewById<TextView>(R.id.tvStatus)
        val tvValue = parent.findViewById<TextView>(R.id.tvValue)
        val tvUnit = parent.findViewById<TextView>(R.id.tvUnit)

        // The card must have at least one cardData entry whose data is an InfoGradientCardModel,
        // or this throws before any view is filled.
        val card = mCard.cardData[0].data as InfoGradientCardModel

        // Color.parseColor accepts hex such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException on anything else.
        tvHeader.setTextColor(Color.parseColor(card.textColor.uppercase(Locale.getDefault())))
        tvDate.setTextColor(Color.parseColor(card.textColor.uppercase(Locale.getDefault())))
        tvStatus.setTextColor(Color.parseColor(card.textColor.uppercase(Locale.getDefault())))
        tvValue.setTextColor(Color.parseColor(card.textColor.uppercase(Locale.getDefault())))
        tvUnit.setTextColor(Color.parseColor(card.textColor.uppercase(Locale.getDefault())))

        ivType.setImageResource(R.drawable.blood_pressure_white)
        // to set the gradient color
        if (!TextUtils.isEmpty(card.startGradientcolor) && !TextUtils.isEmpty(card.endGradientcolor)) {
            val mGradientColors = IntArray(2)
            // Only reached when both ends are non-empty; otherwise the row keeps its current
            // background.
            mGradientColors[0] = Color.parseColor(card.startGradientcolor)
            mGradientColors[1] = Color.parseColor(card.endGradientcolor)

            val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, mGradientColors)

            val llGradient = parent.findViewById<View>(R.id.rlRow)
            llGradient.background = gradientDrawable
        }

        // This read has no surrounding try, so a database failure propagates out of bindView.
        val databaseHandler = DatabaseHandler.getInstance(mActivity)
        val latestBloodPressureRecord = databaseHandler.getLatestBloodPressureRecord(null, null)

        if (latestBloodPressureRecord != null) {
            val latestBloodPressureRecord = DatabaseHandler.getInstance(mActivity).getLatestBloodPressureRecord(null, null)

            tvHeader.text = card.text

            val input = latestBloodPressureRecord.createdTime
            // The pattern is chosen from createdTime itself, so records saved in different formats
            // each parse with their own pattern.
            val dateFormat = UnitDateTime.checkDateFormat(input)
            val sdf = SimpleDateFormat(dateFormat, Locale.ENGLISH)
            var date: Date? = null
            try {
                date = sdf.parse(latestBloodPressureRecord.createdTime)
            } catch (e: Exception) {
                CommonMethods.printStackTrace(e)
            }

            if (date == null) {
                // If the first attempt failed and was logged, this parses the same string with the
                // same pattern and lets the ParseException leave the method.
                date = sdf.parse(latestBloodPressureRecord.createdTime)
            }

            // The parsed date is reformatted to year-month-day-hour-minute-second so the display
            // helper always receives one layout of string.
            val currentDate = CustomDateFormat.getDateYyyyMmDdHhMmss().format(date?.time)

            tvDate.text = UnitDateTime.getDisplayDateTimeAppointment(mActivity, currentDate)

            tvStatus.text = ""
            // Shows the two readings joined by a slash, e.g. systolic 118 and diastolic 76 give
            // "118/76"; the unit is always mmHg.
            tvValue.text = latestBloodPressureRecord.systolic.toString() + "/" + latestBloodPressureRecord.diastolic.toString()
            tvUnit.text = "mmHg"
        } else {
            // Without a record only the prompt shows; blanking the other fields clears values a
            // reused view may still hold.
            tvHeader.text = mActivity.resources.getString(R.string.label_start_tracking_blood_pressure)
            tvDate.text = ""
            tvStatus.text = ""
            tvValue.text = ""
            tvUnit.text = ""
        }

        // The listener is replaced on every bind, so a reused view only acts on the current card's
        // onTap.
        val llHsCardItem = parent.findViewById<LinearLayout>(R.id.rlRow)
        val onTap = card.onTap
        llHsCardItem.setOnClickListener {
            // With no onTap a tap does nothing; fsn and fssn must be numeric strings or
            // Integer.parseInt throws NumberFormatException, and fai is passed on as JSON.
            if (onTap != null) {
                val FSN = onTap.fsn
                val FSSN = onTap.fssn
                val FAI = onTap.fai
                val FAIStr = if (FAI != null) Gson().toJson(FAI) else ""
                AppNavigation.getAppNavigationScreen(mActivity, true, 0, Integer.parseInt(FSN), Integer.parseInt(FSSN), "", FAIStr, false, FAIStr)
                CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, screen, 0, mCard.keyword, "", "", "", position, mCard.cardType.toInt(), mCard.itemType, "", "Tap", 1, card.analyticsItems, null)
            }
        }
        // Returning true consumes the long press so it ends here.
        llHsCardItem.setOnLongClickListener { true }
    }
}
