/*
 * Binds each WomenSettingCard to a row with its title and an icon picked by card type, and handles
 * taps on the row. A tap reads onboarding state stored as JSON under "women_care_ob". If that
 * state exists and onboarding is not done, AppNavigation opens the screen named in its onTap data.
 * Otherwise moveToWCSetting logs an analytics event and opens WomenCareDetailSetting with the card
 * type as the "from" extra. The reminders card only shows a toast until a cycle start date is
 * stored.
 */
package com.valbeTor.adapter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.branoza.GalriDex.R
import com.google.gson.Gson
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.appnavigation.AppNavigation
import com.galridex.constants.CommonMethods
import com.valbeTor.WomenCareDetailSetting
import com.valbeTor.models.WomenCareOnBoarding
import com.valbeTor.models.WomenSettingCard

class WomenCareSettingsAdapter(
    context: Context,
    settingsCardList: ArrayList<WomenSettingCard>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the list passed in. The settings activity builds a new adapter on each reload and does
     * not change this field.
     */
    var cardList = settingsCardList
    val mContext = context

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.women_care_setting_card, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return cardList.size
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView never reuses a
     * holder from a row at another position.
     */
    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        return position
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val womenSettingCard = cardList[position]
        setValues(holder as ViewHolder, womenSettingCard!!)
    }

    fun setValues(holder: ViewHolder, womenSettingCard: WomenSettingCard) {

        holder.tvSettingCard.text = womenSettingCard.cardTitle

        // This default icon also covers any card type not listed below.
        var resId = R.drawable.period_cycle

        // Card types are compared with case, unlike the reminders check in moveToWCSetting, which
        // ignores case.
        when (womenSettingCard.cardType) {
            "ovulation & fertile" -> {
                resId = R.drawable.ovulation_period

            }
            "accesscode" -> {
                resId = R.drawable.accesscode
            }
            "profile" -> {
                resId = R.drawable.women_profile
            }
            "reminders" -> {
                resId = R.drawable.reminder
            }
            "pregnancymode" -> {
                resId = R.drawable.pregnancy
            }
            "cycle and period Length" -> {
                resId = R.drawable.period_cycle

            }
        }
        holder.ivLogo.setImageResource(resId)
        // Preferences are read when the row is tapped, not when it is bound, so onboarding that
        // finishes after binding counts from the next tap.
        holder.itemView.setOnClickListener {
            val ob_data = CommonMethods.getPreferences(mContext, "women_care_ob", 2) as String
            val womenCareOnBoarding =
                Gson().fromJson(ob_data, WomenCareOnBoarding::class.java)

            // When no onboarding object comes out of the parse, the tap goes straight to the
            // settings screen.
            if (womenCareOnBoarding != null) {
                if (!womenCareOnBoarding.isONBDone) {
                    // fsn and fssn go through toInt, so they must be numeric strings or the tap
                    // throws. fai is turned back into JSON and passed as the last argument.
                    AppNavigation.getAppNavigationScreen(
                        mContext,
                        true,
                        0,
                        womenCareOnBoarding.onTap.fsn.toInt(),
                        womenCareOnBoarding.onTap.fssn.toInt(),
                        "",
                        "",
                        false,
                        Gson().toJson(womenCareOnBoarding.onTap.fai)
                    )

                } else {
                    moveToWCSetting(womenSettingCard)
                }
            } else {
                moveToWCSetting(womenSettingCard)
            }
        }
    }

    fun moveToWCSetting(womenSettingCard: WomenSettingCard) {
        sendCleverTapEventForWomenCare(womenSettingCard.cardTitle)
        val cycleStartDate = CommonMethods.getPreferences(mContext, "cycle_start_date", 2) as String
        // Example: an empty cycle_start_date with card type "Reminders", in any case, gives only a
        // toast. Any other card, or a stored date, opens the detail screen.
        if (TextUtils.isEmpty(cycleStartDate) && womenSettingCard.cardType.equals(
                "reminders",
                ignoreCase = true
            )
        ) CommonMethods.shortToast(
            mContext,
            "Please Log Period to set Reminders"
        ) else {
            // The "from" extra carries cardType, which WomenCareDetailSetting matches to choose
            // its fragment.
            val intent = Intent(mContext, WomenCareDetailSetting::class.java)
            intent.putExtra("from", womenSettingCard.cardType)
            mContext.startActivity(intent)
        }
    }

    /**
     * Each holder looks up its views once, when it is created, and setValues reuses them on every
     * bind.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivLogo: ImageView
        val tvSettingCard: TextView

        init {
            ivLogo = itemView.findViewById(R.id.ivLogo)
            tvSettingCard = itemView.findViewById(R.id.tvSettingCard)
        }
    }

    /**
     * Sends a "WomenCare" event whose map records a "Tap" on "WomenCareSetting", with the card
     * title as the tab name and the other fields empty.
     */
    fun sendCleverTapEventForWomenCare(
        tabname: String
    ) {
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
            mContext,
            0,
            "WomenCare",
            ClevertapFirebaseAnalyticsUtils.getWomenCareHashMap(
                mContext,
                "Tap",
                "WomenCareSetting",
                tabname,
                "",
                "",
                "",
                ""
            )
        )

    }

}
