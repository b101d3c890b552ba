/*
 * Binds a vital-sign card that shows the latest ECG report from the local database on a gradient
 * row. The flow is createView, then bindView on the same view. bindView takes its colours, header
 * text and tap target from the first CardData entry's InfoGradientCardModel. With a stored report,
 * the card shows the log time re-formatted for display, the ECG status and the ventricular rate in
 * bpm; without one, it shows only a fixed header. A tap on the row navigates to the model's onTap
 * target and records an analytics event.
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
import com.galridex.ecg.models.ECGReport
import com.galridex.healthstore.BaseCardViewInterface
import com.galridex.logfood.CustomDateFormat
import com.galridex.models.genericcomponents.InfoGradientCardModel
import com.galridex.models.healthstore.Card
import com.galridex.models.healthstore.CardData
import com.galridex.utils.UnitDateTime
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CardVitalECG(
        private val mActivity: Activity,
        private val screen: String,
        private val analyticsPrefix: String,
        private val listener: GenericFoodStoreCardAdapter.GenericFoodStoreListener
) : BaseCardViewInterface() {
    companion object {
        /**
         * Inflates unattached (attachToRoot false); the caller is responsible for adding the
         * returned view.
         */
        fun createView(activity: Activity, viewGroup: ViewGroup): View =
            LayoutInflater.from(activity).inflate(R.layout.card_vital_ecg, viewGroup, false)
    }

    fun bindView(cardView: ViewGroup, mCard: Card, position: Int) {
        val ivType = cardView.findViewById<ImageView>(R.id.ivType)
        val tvHeader = cardView.findViewById<TextView>(R.id.tvHeader)
        val tvDate = cardView.findViewById<TextView>(R.id.tvDate)
        val tvStatus = cardView.findViewById<TextView>(R.id.tvStatus)
        val tvValue = cardView.findViewById<TextView>(R.id.tvValue)
        val tvUnit = cardView.findViewById<TextView>(R.id.tvUnit)

        // Reads only the first cardData entry; an empty list or a non-InfoGradientCardModel
        // payload throws here.
        val cardData = mCard.cardData[0] as CardData
        val model: InfoGradientCardModel = cardData.data as InfoGradientCardModel

        // Any textColor that Color.parseColor can't read throws IllegalArgumentException and
        // aborts the bind.
        tvHeader.setTextColor(Color.parseColor(model.textColor.uppercase(Locale.getDefault())))
        tvDate.setTextColor(Color.parseColor(model.textColor.uppercase(Locale.getDefault())))
        tvStatus.setTextColor(Color.parseColor(model.textColor.uppercase(Locale.getDefault())))
        tvValue.setTextColor(Color.parseColor(model.textColor.uppercase(Locale.getDefault())))
        tvUnit.setTextColor(Color.parseColor(model.textColor.uppercase(Locale.getDefault())))

        ivType.setImageResource(R.drawable.ecg_white)
        // The row keeps its layout background unless both gradient colours are non-empty.
        if (!TextUtils.isEmpty(model.startGradientcolor) && !TextUtils.isEmpty(model.endGradientcolor)) {
            val colors = intArrayOf(
                    Color.parseColor(model.startGradientcolor),
                    Color.parseColor(model.endGradientcolor)
            )
            val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
            val rlRow = cardView.findViewById<View>(R.id.rlRow)
            rlRow.background = gradientDrawable
        }

        // A null report means nothing has been logged yet, which leads to the fixed "ECG" header
        // branch.
        if (DatabaseHandler.getInstance(mActivity).getLatestECGRecord(null, null) != null) {
            val latestECGRecord: ECGReport = DatabaseHandler.getInstance(mActivity).getLatestECGRecord(null, null)

            tvHeader.text = model.text
            // The parse pattern comes from checkDateFormat applied to logDateTime itself; a failed
            // parse is logged and leaves the date blank.
            val simpleDateFormatThreads = SimpleDateFormat(UnitDateTime.checkDateFormat(latestECGRecord.logDateTime), Locale.ENGLISH)
            var dateThreads: Date? = null
            try {
                dateThreads = simpleDateFormatThreads.parse(latestECGRecord.logDateTime)
            } catch (e: Exception) {
                CommonMethods.printStackTrace(e)
            }

            if (dateThreads == null) {
                try {
                    dateThreads = simpleDateFormatThreads.parse(latestECGRecord.logDateTime)
                } catch (e: Exception) {
                    CommonMethods.printStackTrace(e)
                }
            }
            val dateDatabase = if (dateThreads != null) CustomDateFormat.getDateYyyyMmDdHhMmss().format(dateThreads.time) else null
            tvDate.setText(if (dateDatabase != null) UnitDateTime.getDisplayDateTimeAppointment(mActivity, dateDatabase) else "")
            // The status text is shown exactly as stored in the report.
            tvStatus.text = latestECGRecord.ecgStatus
            // A ventricularRate of 0 leaves the value empty while the unit still reads bpm; a rate
            // of 72 shows "72".
            tvValue.text = if (latestECGRecord.ventricularRate == 0) "" else "" + latestECGRecord.ventricularRate
            tvUnit.text = "bpm"
        } else {
            // This header is a fixed string, not the model's text, and the other text views are
            // left untouched.
            tvHeader.text = "ECG"
        }

        val v = cardView.findViewById<LinearLayout>(R.id.rlRow)
        // onTap is read once per bind and captured by the click listener.
        val onTap = model.onTap
        v.setOnClickListener {
            // Taps do nothing without onTap. Otherwise fsn and fssn are converted with toInt, and
            // fai, if present, is sent as JSON in both extras arguments.
            if (onTap != null) {
                val fsn = onTap.fsn
                val fssn = onTap.fssn

                val fai = onTap.fai
                val extrasJSON = if (fai != null) Gson().toJson(fai) else ""

                AppNavigation.getAppNavigationScreen(mActivity, true, 0, fsn.toInt(), fssn.toInt(), "", extrasJSON, false, extrasJSON)
                CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, screen, 0, mCard.keyword, "", "", "", position, mCard.cardType.toInt(), mCard.itemType, "", "Tap", 1, model.analyticsItems, null)

            }
        }
        // Long presses are consumed and ignored, which also keeps them from triggering the click.
        v.setOnLongClickListener { true }
    }
}
