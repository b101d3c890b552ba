/*
 * Inflates and binds a card that shows an invite code and lets the user share it. The constructor
 * stores the activity, screen and analytics prefix, which the button's click handler reads later.
 * createView inflates the layout unattached. bindView then reads the first ShareInviteCode from
 * the Card, shows its code and wires the invite button.
 */
package com.galridex.genericcomponents

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.branoza.GalriDex.R
import com.galridex.analytics.models.AnalyticsConstants
import com.galridex.constants.CommonMethods
import com.galridex.models.genericcomponents.ShareInviteCode
import com.galridex.models.healthstore.Card
import com.galridex.utils.CardCommon

class ShareInviteCodeCardBuilder(activity: Activity, screen: String, analyticsPrefix: String) {
    @JvmField
    val mActivity: Activity = activity
    @JvmField
    val mScreen: String = screen
    @JvmField
    val mAnalyticsPrefix: String = analyticsPrefix

    companion object {
        fun createView(mActivity: Activity, cardBodySection: LinearLayout): View {
            val inflater = LayoutInflater.from(mActivity)
            return inflater.inflate(R.layout.lyt_share_invite_code, cardBodySection, false)
        }
    }

    /**
     * Precondition: card.cardData[0].data is a ShareInviteCode, or the cast throws. position is
     * only recorded in the analytics event.
     */
    fun bindView(cardBodySection: LinearLayout, card: Card, position: Int) {
        val inviteCode: ShareInviteCode = card.cardData[0].data as ShareInviteCode
        val btnInvite = cardBodySection.findViewById<TextView>(R.id.btnInvite)
        val tvInviteCode = cardBodySection.findViewById<TextView>(R.id.tvInviteCode)
        tvInviteCode.text = inviteCode.inviteCode
        // On each tap, the share is started first and the InviteTap event is sent afterwards. The
        // event carries mAnalyticsPrefix, mScreen, the card keyword, its position and the invite
        // code's analytics items.
        btnInvite.setOnClickListener {
            CardCommon.share(mActivity, inviteCode.sharingImage, "", inviteCode.inviteSharingText, "all_apps")
            CommonMethods.sendStoreClevertapEvent(mActivity,
                mAnalyticsPrefix,mScreen,0,card.keyword,"","","",position,
                card.cardType.toInt(),card.itemType,card.itemType,AnalyticsConstants.InviteTap,-1,inviteCode.analyticsItems,null)
        }

    }
}
