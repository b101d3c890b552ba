/*
 * Fills a blood glucose card in the home card list. createView inflates the layout, and bindView
 * must then get that inflated view as parent, since every lookup goes through parent.findViewById.
 * Colors, gradient, header text and tap target come from the card's first data entry, while date,
 * value and unit come from the latest glucose record in the local database. With no record, a
 * start prompt replaces the header and the other fields are blanked. A tap opens the screen named
 * by onTap and logs an analytics event.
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
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CardVitalBloodGlucose(
        @JvmField val mActivity: Activity,
        @JvmField val screen: String,
        @JvmField val analyticsPrefix: String,
        @JvmField val listener: GenericFoodStoreCardAdapter.GenericFoodStoreListener
) : BaseCardViewInterface() {

    companion object {
        fun createView(activity: Activity, viewGroup: ViewGroup): View {
            return LayoutInflater.from(activity).inflate(R.layout.card_vital_blood_glucose, viewGroup, false)
        }
    }

    fun bindView(parent: ViewGroup, mCard: Card, position: Int) {
        val ivType = parent.findViewById<ImageView>(R.id.ivType)
        val tvHeader = parent.findViewById<TextView>(R.id.tvHeader)
        val tvDate = parent.findViewById<TextView>(R.id.tvDate)
        val tvStatus = parent.findViewById<TextView>(R.id.tvStatus)
        val tvValue = parent.findViewById<TextView>(R.id.tvValue)
        val tvUnit = parent.findViewById<TextView>(R.id.tvUnit)

        // The card must have at least one cardData entry whose data is an InfoGradientCardModel;
        // otherwise this throws outside the try block below, before any text is set.
        val card = mCard.cardData[0].data as InfoGradientCardModel

        // Color.parseColor accepts hex such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException otherwise; nothing here catches it.
        tvHeader.setTextColor(Color.parseColor(card.textColor.uppercase(Locale.getDefault())))
        tvDate.setTextColor(Color.parseColor(card.textColor.uppercase(Locale.getDefault())))
        tvStatus.setTextColor(Color.parseColor(card.textColor.uppercase(Locale.getDefault())))
        tvValue.setTextColor(Color.parseColor(card.textColor.uppercase(Locale.getDefault())))
        tvUnit.setTextColor(Color.parseColor(card.textColor.uppercase(Locale.getDefault())))

        ivType.setImageResource(R.drawable.ic_glucose_meter)
        // to set the gradient color
        if (!TextUtils.isEmpty(card.startGradientcolor) && !TextUtils.isEmpty(card.endGradientcolor)) {
            // The gradient is set only when both ends are non-empty; otherwise the row keeps its
            // current background.
            val mGradientColors = IntArray(2)
            mGradientColors[0] = Color.parseColor(card.startGradientcolor)
            mGradientColors[1] = Color.parseColor(card.endGradientcolor)

            val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, mGradientColors)

            val llGradient = parent.findViewById<View>(R.id.rlRow)
            llGradient.background = gradientDrawable
        }

        // Failures in the database read or in date handling are logged and swallowed, leaving
        // whatever texts were already set, and the click listeners below are still attached.
        try {
            val databaseHandler = DatabaseHandler.getInstance(mActivity)
            var latestBloodGlucoseRecord = databaseHandler.getLatestBloodGlucoseRecord(null, null)

            if (latestBloodGlucoseRecord != null) {
                latestBloodGlucoseRecord = DatabaseHandler.getInstance(mActivity).getLatestBloodGlucoseRecord(null, null)

                tvHeader.text = card.text

                val input = latestBloodGlucoseRecord.logDate
                // The pattern is picked from the stored string itself, so logDate values saved in
                // different formats each parse with their own pattern.
                val dateFormat = UnitDateTime.checkDateFormat(input)
                val sdf = SimpleDateFormat(dateFormat, Locale.ENGLISH)
                var date: Date? = null
                try {
                    date = sdf.parse(latestBloodGlucoseRecord.logDate)
                } catch (e: Exception) {
                    CommonMethods.printStackTrace(e)
                }

                if (date == null) {
                    date = sdf.parse(latestBloodGlucoseRecord.logDate)
                }

                // The parsed date is reformatted to year-month-day-hour-minute-second so the
                // display helper always receives one layout of string.
                val currentDate = CustomDateFormat.getDateYyyyMmDdHhMmss().format(date?.time)

                tvDate.text = UnitDateTime.getDisplayDateTimeAppointment(mActivity, currentDate)

                tvStatus.text = ""
                // toInt truncates toward zero, so a level of 98.7 shows as "98".
                tvValue.text = "" + latestBloodGlucoseRecord.level.toInt()
                // Only metric 1 gets a unit label; any other metric shows the bare number.
                tvUnit.text = if (latestBloodGlucoseRecord.metric == 1) "mg/dl" else ""
            } else {
                tvHeader.text = mActivity.resources.getString(R.string.blood_glucose_level_start)
                tvDate.text = ""
                tvStatus.text = ""
                tvValue.text = ""
                tvUnit.text = ""
            }

        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }

        // The listener is replaced on every bind, so a reused view only acts on the current card's
        // onTap.
        val llHsCardItem = parent.findViewById<LinearLayout>(R.id.rlRow)
        val onTap = card.onTap
        llHsCardItem.setOnClickListener {
            // With no onTap a tap does nothing; fsn and fssn must be numeric strings, since
            // Integer.parseInt throws NumberFormatException on anything else, and fai goes through
            // as JSON.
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
