/*
 * Renders a chat card as tappable reply buttons and, on a tap, turns that same card into an
 * outgoing user text message. createView inflates the empty container, and bindView fills its
 * flexbox with one button per CardData entry and shows the message time. A tap first rewrites the
 * card through createMessageCard, which hands it to ChatCardButtonOperations.updateData. It then
 * runs the ChatNavigationLogic actions and logs an analytics event.
 */
package com.galridex.chat.views

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.branoza.GalriDex.R
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.Gson
import com.galridex.adapters.GenericFoodStoreCardAdapter
import com.galridex.chat.models.ChatDataModel
import com.galridex.chat.models.ChatDataSendingModel
import com.galridex.chat.utils.ChatNavigationLogic
import com.galridex.constants.CommonMethods
import com.galridex.models.healthstore.Card
import com.galridex.models.healthstore.CardData
import com.galridex.models.healthstore.CardMetadata
import com.galridex.models.healthstore.OnTap
import com.galridex.utils.UnitDateTime
import java.util.Calendar

class ChatCardbuttonBuilder(
    val mActivity: Activity,
    val screen: String,
    val analyticsPrefix: String,
    val listener: GenericFoodStoreCardAdapter.GenericFoodStoreListener,
    val listner2: ChatCardButtonOperations
) {


    /**
     * Callback that receives the rewritten card, its status and the tap action serialized to JSON.
     */
    interface ChatCardButtonOperations {
        fun updateData(card: Card, status: String, onTapJson: String)
    }

    companion object {
        /**
         * Inflates without attaching, so the caller places the view and bindView fills it
         * afterwards.
         */
        fun createView(mActivity: Activity, cardBodySection: ViewGroup): View =
            LayoutInflater.from(mActivity).inflate(R.layout.chat_button_layout, cardBodySection, false)
    }

    fun bindView(view: ViewGroup, mCard: Card, position: Int) {
        val cardData = mCard.cardData

        val layout1 = view.findViewById<FlexboxLayout>(R.id.flexboxlayout)

        // "horizontal" in any letter case lays the buttons out in a row, and every other value
        // stacks them in a column; a null displayType leaves the direction as it was.
        mCard.displayType?.let { displayType ->
            when (displayType.lowercase()) {
                "horizontal" -> layout1.flexDirection = FlexDirection.ROW
                else -> layout1.flexDirection = FlexDirection.COLUMN
            }
        }

        // Clearing first keeps a rebound, recycled view from piling up buttons from an earlier
        // card.
        layout1.removeAllViews()

        for (data in cardData) {
            // Every entry must carry a ChatDataModel, or this cast throws.
            val mchatDataModel = data.data as ChatDataModel
            val view = LayoutInflater.from(mActivity).inflate(R.layout.chat_button_item_layout, layout1, false)
            val buttontext = view.findViewById<TextView>(R.id.but_txt)
            buttontext.text = CommonMethods.fromHtml(mchatDataModel.text)
            var titleColor = data.cardMetaData.titleTextColor

            var backgroundColor = data.cardMetaData.backgroundColor
            // A title color under 9 characters, such as "#FFFFFF", is replaced by opaque white
            // "#FFFFFFFF", so only 8-digit ARGB strings keep their own value.
            if (titleColor.length < 9) {
                titleColor = "#FFFFFFFF"
            }

            if (!TextUtils.isEmpty(titleColor)) {
                buttontext.setTextColor(Color.parseColor(titleColor.uppercase()))
            }
            if (!TextUtils.isEmpty(backgroundColor)) {
                // The background color fills a shape with a 20px corner radius and also draws its
                // 4px stroke, so the border matches the fill.
                val shape = GradientDrawable()
                shape.cornerRadius = 20f
                shape.setStroke(4, Color.parseColor(backgroundColor))
                shape.setColor(Color.parseColor(backgroundColor))
                buttontext.background = shape
            }


            // Order matters here: createMessageCard rewrites mCard in place first, so callActions
            // and the analytics event both receive the card already turned into a "basic_text"
            // user message.
            buttontext.setOnClickListener {
                val onTapJson = Gson().toJson(mchatDataModel.onTap)
                createMessageCard(mchatDataModel.text, mCard, onTapJson, mchatDataModel.onTap)
                ChatNavigationLogic.callActions(mActivity, screen, analyticsPrefix, listener, listner2, mchatDataModel.onTap, position, mchatDataModel.itemId, mchatDataModel.text, mCard)
                CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, screen, 0,
                        mCard.keyword, "", "", "", position, mCard.cardType.toInt(),
                        mCard.itemType, "", "Tap", -1, mchatDataModel.analyticsItems,null)
            }
            layout1.addView(buttontext)
        }

        val timeOfMessage = view.findViewById<TextView>(R.id.time_of_message)
        val cal = Calendar.getInstance()

        // A non-null, non-zero localTimestamp, as set after a tap, wins; for example, a
        // localTimestamp of 0 falls back to the server messageTimestamp.
        cal.timeInMillis = if (mCard.localTimestamp != null && mCard.localTimestamp != 0L) mCard.localTimestamp else mCard.messageTimestamp

        timeOfMessage.text = UnitDateTime.getTime(mActivity, cal.time)
    }

    /**
     * Reuses the tapped card as the user's outgoing message: it becomes a "basic_text" card from
     * "user" with status "new", timestamped now, and holding one text entry with the button label.
     */
    fun createMessageCard(text: String, card: Card, onTapJson: String, onTap: OnTap) {
        card.itemType = "basic_text"
        card.messageId = card.messageId
        card.senderType = "user"
        card.localTimestamp = Calendar.getInstance().timeInMillis
        val dataModel = ChatDataSendingModel()
        dataModel.onTap = onTap
        card.chatDataSendingModel = dataModel
        // Fresh metadata keeps only the selected colors, which are then copied into the normal
        // background and title colors, so the sent message is drawn in the selected style.
        val cardMetaData = CardMetadata()
        cardMetaData.selectedTitleTextColor = card.cardMetaData.selectedTitleTextColor
        cardMetaData.selectedBackgroundColor = card.cardMetaData.selectedBackgroundColor
        card.cardMetaData = cardMetaData

        card.status = "new"
        val chatDataModel = ChatDataModel()
        // The text entry gets itemId -1 and actionable 0, unlike the button entries it replaces.
        chatDataModel.itemId = -1
        chatDataModel.itemType = "basic_text"
        chatDataModel.text = text
        chatDataModel.actionable = 0

        val cardData = CardData()
        cardData.data = chatDataModel

        val cardDataList = ArrayList<CardData>()
        cardDataList.add(cardData)
        card.cardData = cardDataList
        card.cardMetaData.backgroundColor = card.cardMetaData.selectedBackgroundColor
        card.cardMetaData.titleTextColor = card.cardMetaData.selectedTitleTextColor
        listner2?.updateData(card, "new",onTapJson)
    }
}
