/*
 * Binds a vital-sign card that shows the most recent body temperature reading from the local
 * database on a gradient row. Call createView first and then bindView on the inflated view.
 * bindView reads colours, header text and the tap target from the first CardData entry's
 * InfoGradientCardModel. If a record exists, it parses the stored creation time, reformats it and
 * shows it with a status, value and unit; if not, it only sets a prompt header. Tapping the row
 * navigates to the model's onTap target and sends an analytics event.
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
import com.galridex.temprature.models.TempratureModel
import com.galridex.utils.UnitDateTime
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * screen and analyticsPrefix are used only in the tap analytics event; mActivity serves the
 * database, preferences, resources and navigation.
 */
class CardVitalBodyTemperature(
        private val mActivity: Activity,
        private val screen: String,
        private val analyticsPrefix: String,
        private val listener: GenericFoodStoreCardAdapter.GenericFoodStoreListener
) : BaseCardViewInterface() {
    companion object {
        /**
         * Inflates with attachToRoot false, so viewGroup only supplies layout params and the
         * caller adds the view itself.
         */
        fun createView(activity: Activity, viewGroup: ViewGroup): View =
            LayoutInflater.from(activity).inflate(R.layout.card_vital_body_temperature, viewGroup, false)
    }

    fun bindView(cardView: ViewGroup, mCard: Card, position: Int) {
        val ivType = cardView.findViewById<ImageView>(R.id.ivType)
        val tvHeader = cardView.findViewById<TextView>(R.id.tvHeader)
        val tvDate = cardView.findViewById<TextView>(R.id.tvDate)
        val tvStatus = cardView.findViewById<TextView>(R.id.tvStatus)
        val tvValue = cardView.findViewById<TextView>(R.id.tvValue)
        val tvUnit = cardView.findViewById<TextView>(R.id.tvUnit)

        // Only the first cardData entry is read; an empty list throws, and data of any other type
        // fails the cast.
        val cardData = mCard.cardData[0] as CardData
        val model: InfoGradientCardModel = cardData.data as InfoGradientCardModel

        // Color.parseColor throws IllegalArgumentException on an unknown colour string, so a bad
        // textColor in the model stops the bind here.
        tvHeader.setTextColor(Color.parseColor(model.textColor.uppercase(Locale.getDefault())))
        tvDate.setTextColor(Color.parseColor(model.textColor.uppercase(Locale.getDefault())))
        tvStatus.setTextColor(Color.parseColor(model.textColor.uppercase(Locale.getDefault())))
        tvValue.setTextColor(Color.parseColor(model.textColor.uppercase(Locale.getDefault())))
        tvUnit.setTextColor(Color.parseColor(model.textColor.uppercase(Locale.getDefault())))

        ivType.setImageResource(R.drawable.temperature)
        // The gradient replaces the row background only when both colours are non-empty; otherwise
        // the layout's own background stays.
        if (!TextUtils.isEmpty(model.startGradientcolor) && !TextUtils.isEmpty(model.endGradientcolor)) {
            val colors = intArrayOf(
                    Color.parseColor(model.startGradientcolor),
                    Color.parseColor(model.endGradientcolor)
            )
            val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
            val rlRow = cardView.findViewById<View>(R.id.rlRow)
            rlRow.background = gradientDrawable
        }

        // A null latest record means no temperature has been logged, which selects the
        // prompt-header branch below.
        if (DatabaseHandler.getInstance(mActivity).getLatestTemperatureRecord(null, null) != null) {
            val latestTemperatureRecord: TempratureModel = DatabaseHandler.getInstance(mActivity).getLatestTemperatureRecord(null, null)

            tvHeader.text = model.text
            // checkDateFormat picks the pattern used to read createdTime; a parse failure is
            // logged and leaves dateThreads null.
            val simpleDateFormatThreads = SimpleDateFormat(UnitDateTime.checkDateFormat(latestTemperatureRecord.createdTime), Locale.ENGLISH)
            var dateThreads: Date? = null
            try {
                dateThreads = simpleDateFormatThreads.parse(latestTemperatureRecord.createdTime)
            } catch (e: Exception) {
                CommonMethods.printStackTrace(e)
            }

            if (dateThreads == null) {
                try {
                    dateThreads = simpleDateFormatThreads.parse(latestTemperatureRecord.createdTime)
                } catch (e: Exception) {
                    CommonMethods.printStackTrace(e)
                }
            }
            // Re-formats the parsed instant with CustomDateFormat.getDateYyyyMmDdHhMmss, the
            // string form handed to getDisplayDateTimeAppointment; with no parsed date the date
            // text is blanked.
            val dateDatabase = if (dateThreads != null) CustomDateFormat.getDateYyyyMmDdHhMmss().format(dateThreads.time) else null
            tvDate.setText(if (dateDatabase != null) UnitDateTime.getDisplayDateTimeAppointment(mActivity, dateDatabase) else "")
            // The status is worked out from the raw stored temperature, before any unit conversion
            // below.
            tvStatus.text = CommonMethods.getTemperatureResult(mActivity, latestTemperatureRecord.temperature)
            // The unit defaults to °F. The value goes through fahrenheitToCelsius and the unit
            // becomes °C when the key_temperature_unit preference equals 1, which is also its
            // default. For example, a stored 98.6 is shown as about 37 °C when the preference is
            // unset.
            var unit = "\u00b0F"
            if (!TextUtils.isEmpty(latestTemperatureRecord.temperature.toString())) {
                var temp = latestTemperatureRecord.temperature.toString()
                if ((CommonMethods.getPreferences(mActivity, "key_temperature_unit", 1) as Int) == 1) {
                    temp = CommonMethods.fahrenheitToCelsius(temp.toFloat()).toString()
                    unit = "\u00b0C"
                }
                tvValue.text = temp
            }

            // The unit text is set in this branch whether or not a value was written.
            tvUnit.text = CommonMethods.fromHtml(unit)

        } else {
            // Only the header changes here; the date, status, value and unit views keep whatever
            // the layout or an earlier bind left in them.
            tvHeader.text = mActivity.resources.getString(R.string.label_track_your_temprature)
        }

        val v = cardView.findViewById<LinearLayout>(R.id.rlRow)
        // onTap is captured at bind time, so the click uses the model from this bind.
        val onTap = model.onTap
        v.setOnClickListener {
            // A model without onTap makes taps do nothing. fsn and fssn go through toInt. fai,
            // when present, is serialized to JSON and passed as both extras arguments; otherwise
            // an empty string is sent.
            if (onTap != null) {
                val fsn = onTap.fsn
                val fssn = onTap.fssn

                val fai = onTap.fai
                val extrasJSON = if (fai != null) Gson().toJson(fai) else ""

                AppNavigation.getAppNavigationScreen(mActivity, true, 0, fsn.toInt(), fssn.toInt(), "", extrasJSON, false, extrasJSON)
                // The tap event carries the card's keyword, adapter position, card type, item type
                // and the model's analyticsItems.
                CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, screen, 0, mCard.keyword, "", "", "", position, mCard.cardType.toInt(), mCard.itemType, "", "Tap", 1, model.analyticsItems, null)

            }
        }
        // Returning true consumes long presses, so they do nothing and don't fall through to the
        // click handler.
        v.setOnLongClickListener { true }
    }
}
