/*
 * Builds and fills the heart-rate card shown in a card list. The companion createView inflates the
 * layout without attaching it, and bindView must then be called on that view to apply text
 * colours, the gradient and tap handling from the card's first CardData, whose data must be an
 * InfoGradientCardModel. The newest heart-rate record from DatabaseHandler supplies the date and
 * the bpm value. When no record exists, the header shows a prompt label instead. A tap opens the
 * screen named by the model's OnTap and then logs an analytics event.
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

class CardVitalHeartRate(
    private val mActivity: Activity,
    private val screen: String,
    private val analyticsPrefix: String,
    private val listener: GenericFoodStoreCardAdapter.GenericFoodStoreListener,
) : BaseCardViewInterface() {

    companion object {
        /**
         * Inflates with attachToRoot false, so the returned view is not yet inside container and
         * the caller must add it.
         */
        fun createView(activity: Activity?, container: ViewGroup?): View {
            return LayoutInflater.from(activity)
                .inflate(R.layout.card_vital_heart_rate, container, false)
        }
    }

    /**
     * Throws ParseException when the record's createdTime does not match the pattern UnitDateTime
     * picks for it. An empty cardData list, or data of another type, fails at the cast before
     * anything is drawn.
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

        // Color.parseColor throws IllegalArgumentException for a textColor it cannot read, so all
        // five text views depend on the model carrying a valid colour string.
        tvHeader.setTextColor(Color.parseColor(data.textColor.uppercase()))
        tvDate.setTextColor(Color.parseColor(data.textColor.uppercase()))
        tvStatus.setTextColor(Color.parseColor(data.textColor.uppercase()))
        tvValue.setTextColor(Color.parseColor(data.textColor.uppercase()))
        tvUnit.setTextColor(Color.parseColor(data.textColor.uppercase()))

        val normalImageId = R.drawable.heart_care_white
        ivType.setImageResource(normalImageId)

        // The left-to-right gradient replaces the row background only when both end colours are
        // given. Otherwise the row keeps whatever background it already has.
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


        // The latest record is queried once to test that it exists and again to read it, so the
        // database is hit twice.
        if (DatabaseHandler.getInstance(mActivity)
                .getLatestHeartRateRecord(null, null) != null
        ) {
            val heartRate = DatabaseHandler.getInstance(mActivity)
                .getLatestHeartRateRecord(null, null)
            tvHeader.text = data.text

            var originalDateJson: Date? = null
            val reqDataFormat: DateFormat = SimpleDateFormat(
                UnitDateTime.checkDateFormat(heartRate.createdTime), Locale.ENGLISH
            )
            try {
                originalDateJson = reqDataFormat.parse(heartRate.createdTime)
            } catch (e: Exception) {
                CommonMethods.printStackTrace(e)
            }
            // Repeats the same parse outside the try. A createdTime that the first attempt
            // rejected now throws ParseException out of bindView instead of only being logged.
            if (originalDateJson == null) {
                originalDateJson = reqDataFormat.parse(heartRate.createdTime)
            }


            // The parsed Date's epoch milliseconds are formatted through
            // CustomDateFormat.getDateYyyyMmDdHhMmss(), and that string is what
            // getDisplayDateTimeAppointment turns into the shown date.
            val inputRecordTime = CustomDateFormat.getDateYyyyMmDdHhMmss()
                .format(if (originalDateJson != null) originalDateJson.time else null)

            tvDate.setText(UnitDateTime.getDisplayDateTimeAppointment(mActivity, inputRecordTime))
            // Heart rate gets no status classification here, so the status line is cleared.
            tvStatus.text = ""

            tvValue.text = heartRate.heartRate.toString() + ""
            tvUnit.text = "bpm"

        } else {
            tvHeader.text =
                mActivity.resources.getString(R.string.label_track_your_heart_rate)
        }


        val rlRow = view.findViewById<LinearLayout>(R.id.rlRow)
        // onTap is captured at bind time, so the listener acts on the model bound now. With a null
        // OnTap a tap does nothing.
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

                // fsn and fssn must be numeric strings, or Integer.parseInt throws
                // NumberFormatException inside the click handler. fai is the Gson JSON of the
                // OnTap fai object, or an empty string when that object is absent.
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

                // The "Tap" analytics event is sent after navigation is started and carries the
                // adapter index plus the card's keyword, type and item type.
                CommonMethods.sendStoreClevertapEvent(
                    mActivity, analyticsPrefix, screen,
                    0, mCard.keyword, "", "", "",
                    index, mCard.cardType.toInt(), mCard.itemType, "",
                    "Tap",
                    1, data.analyticsItems, null
                )
            }
        }
        // Returning true marks the long press as consumed, so no click is performed after it.
        rlRow.setOnLongClickListener(View.OnLongClickListener {

            return@OnLongClickListener true
        })
    }
}
