/*
 * Binds a coach call card, showing an icon, status text, call time and message timestamp, plus an
 * optional call button and info icon. The button and icon appear only when the first CardData
 * entry has an onTap whose navigationType is not "0" and a non-empty btnTitle. A tap either opens
 * a notification permission dialog, after storing the onTap and a type string in static fields of
 * ChatActivityNew, or navigates straight through AppNavigation. Every button tap also sends an
 * analytics event.
 */
package com.galridex.chat.views

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.branoza.GalriDex.R
import com.galridex.adapters.GenericFoodStoreCardAdapter
import com.galridex.appnavigation.AppNavigation
import com.galridex.chat.activities.ChatActivityNew
import com.galridex.chat.models.ChatDataModel
import com.galridex.constants.CommonMethods
import com.galridex.models.healthstore.Card
import com.galridex.models.healthstore.CardData
import com.galridex.utils.ImagesUtils
import com.galridex.utils.UnitDateTime
import com.galridex.widgets.GalriDexButton
import java.util.Calendar

class CoachCallCardBuilder(
    val mActivity: Activity,
    val screen: String,
    val analyticsPrefix: String,
    val listener: GenericFoodStoreCardAdapter.GenericFoodStoreListener,
    val listner2: ChatCardbuttonBuilder.ChatCardButtonOperations
) {

    companion object {
        fun createView(mActivity: Activity, cardBodySection: ViewGroup): View =
            LayoutInflater.from(mActivity).inflate(R.layout.coach_call_card, cardBodySection, false)
    }

    /**
     * Only the first CardData entry is read, so the list must not be empty; hideInfo hides the
     * info icon and also makes the call button navigate directly.
     */
    fun bindView(view: ViewGroup, mCard: Card, position: Int,hideInfo:Boolean) {
        val cardData: CardData = mCard.cardData[0]
        val mchatDataModel: ChatDataModel = cardData.data as ChatDataModel
        val callIcon: ImageView = view.findViewById(R.id.icCall)
        val callTitle: TextView = view.findViewById(R.id.tvCallStatus)
        val callTime: TextView = view.findViewById(R.id.tvCallTime)
        val callBtn: GalriDexButton = view.findViewById(R.id.btnCall)
        val infoIcon: ImageView = view.findViewById(R.id.info)
        val timeOfMessage: TextView = view.findViewById(R.id.time_of_message)

        if (mchatDataModel.onTap!=null && mchatDataModel.onTap.navigationType!="0"
                && !TextUtils.isEmpty(mchatDataModel.btnTitle)){
            if(hideInfo) {
                infoIcon.visibility = View.GONE
            }
            else {
                infoIcon.visibility = View.VISIBLE
                infoIcon.setOnClickListener {
                    // The type is stored statically before the dialog is shown, as "info" here and
                    // as "call" on the button path below.
                    ChatActivityNew.notificationType = "info"
                        CommonMethods.showNotificationPermissionDialog(mActivity)
                }
            }
            callBtn.visibility = View.VISIBLE
            callBtn.text=mchatDataModel.btnTitle
            callBtn.setOnClickListener {
                // A call status of "incomplete" in any case goes through the permission dialog
                // unless hideInfo is set; for example, "Incomplete" with hideInfo false opens the
                // dialog, while "completed", or hideInfo true, navigates right away.
                if("incomplete".equals(mchatDataModel.callStatus,ignoreCase = true) && !hideInfo){
                    ChatActivityNew.onTap = mchatDataModel.onTap;
                    ChatActivityNew.notificationType = "call"
                    CommonMethods.showNotificationPermissionDialog(mActivity)
                }
                else
                    AppNavigation.navigate(mchatDataModel.onTap, mActivity, 0)
                // The event is sent on both branches, with a fixed "VideoCall" item type rather
                // than the card's own.
                CommonMethods.sendStoreClevertapEvent(mActivity,
                        analyticsPrefix,
                        screen,
                        0,
                        mCard.keyword,
                        "",
                        "",
                        "",
                        position,
                        mCard.cardType.toInt(),
                        "VideoCall",
                        "",
                        "Tap", -1, mchatDataModel.analyticsItems, null)

            }

        }
        else {
            // Hiding both controls here also clears any visibility left over from a recycled view.
            callBtn.visibility = View.GONE
            infoIcon.visibility = View.GONE
        }

        ImagesUtils.getImage(mActivity,mchatDataModel.imageUrl,callIcon)
        callTitle.text=mchatDataModel.text
        callTime.text=mchatDataModel.time
        val cal: Calendar = Calendar.getInstance()
        // Same rule as the chat buttons: a non-null, non-zero localTimestamp is shown, otherwise
        // messageTimestamp.
        cal.timeInMillis = if (mCard.localTimestamp == null || mCard.localTimestamp == 0L) mCard.messageTimestamp else mCard.localTimestamp
        timeOfMessage.text = CommonMethods.fromHtml(UnitDateTime.getTime(mActivity, cal.time))
    }

}
