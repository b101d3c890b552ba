/*
 * Turns one chat card into a text message bubble. createView inflates the bubble layout, and
 * bindView fills it in. bindView sets the width, alignment and colours, decodes the message text,
 * picks the time and delivery-status label, and wires the tap action. It also handles the like and
 * bookmark toggles and the quoted reply preview. The like and bookmark handlers change the Card's
 * flags in place, broadcast the new state inside the app package, call the view model, and then
 * redraw the icon through setLike or setBookmark. bindView must run before the lateinit fields are
 * read.
 */
package com.galridex.chat.views

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.branoza.GalriDex.R
import com.bumptech.glide.Glide
import com.galridex.adapters.GenericFoodStoreCardAdapter
import com.galridex.chat.fragment.ChatFragmentNewViewModel
import com.galridex.chat.models.ChatDataModel
import com.galridex.chat.utils.ChatNavigationLogic
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonSharedPreferences
import com.galridex.models.healthstore.Card
import com.galridex.models.healthstore.CardData
import com.galridex.utils.ChatUtils
import com.galridex.utils.ImagesUtils
import com.galridex.utils.UnitDateTime
import com.galridex.widgets.GalriDexTextView

import java.net.URLDecoder
import java.util.Calendar

/**
 * The activity, screen, analytics prefix and both listeners are only passed on to
 * ChatNavigationLogic.callActions and the analytics call.
 */
class ChatCardTextBuilder(
    val mActivity: Activity,
    val screen: String,
    val analyticsPrefix: String,
    val listener: GenericFoodStoreCardAdapter.GenericFoodStoreListener,
    val listner2: ChatCardbuttonBuilder.ChatCardButtonOperations
) {

    companion object {
        /**
         * Inflates without attaching to cardBodySection, so the caller must add the returned view
         * itself.
         */
        fun createView(mActivity: Activity, cardBodySection: ViewGroup): View {
            val inflater: LayoutInflater = LayoutInflater.from(mActivity);
            return inflater.inflate(R.layout.chat_reply_text_layout, cardBodySection, false)
        }
    }

    /**
     * These fields are assigned by each bindView call, so one builder holds the views of the last
     * card it bound. Reading them before the first bindView throws
     * UninitializedPropertyAccessException.
     */
    lateinit var replyLayoutKeypad : RelativeLayout
    lateinit var icon : ImageView
    var replyImage : ImageView? = null

    fun bindView(view: ViewGroup, mCard: Card, position: Int, itemCount : Int) {
        // Only the first CardData entry is used. An empty list throws, and data that is not a
        // ChatDataModel fails the cast.
        val chatDataModel : CardData = mCard.cardData.get(0)
        val model = chatDataModel.data as ChatDataModel
        replyLayoutKeypad = view.findViewById(R.id.replyLayoutKeypad)
        icon = view.findViewById(R.id.icon)
        replyImage = view.findViewById(R.id.replyImage)

        // The icon is hidden in both branches; the reference-message block at the end decides
        // whether it shows.
        if (model.referenceMessage == null) {
            replyLayoutKeypad.visibility = View.GONE
            icon.visibility = View.GONE
        } else {
            replyLayoutKeypad.visibility = View.VISIBLE
            icon.visibility = View.GONE
        }
        val backgroundLayout = view.findViewById<LinearLayout>(R.id.chat_text_layout_holder)
        val replyLayout = view.findViewById<RelativeLayout>(R.id.replyLayoutKeypad)
        val rlParent = view.findViewById<TextView>(R.id.chat_message2)
        val displaymetrics = DisplayMetrics()
        mActivity.windowManager.defaultDisplay.getMetrics(displaymetrics)
        val screenWidth = displaymetrics.widthPixels
        val lp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Integer maths sets the bubble width to 75% of the screen, for example 1080 px gives 1080
        // * 75 / 100 = 810 px.
        lp.width = screenWidth * 75 /100
        // Only the exact sender type "user" aligns the bubble to the end; every other value aligns
        // it to the start.
        if (mCard.senderType == "user") {
            backgroundLayout.gravity = Gravity.END
            lp.gravity = Gravity.END
        } else {
            backgroundLayout.gravity = Gravity.START
            lp.gravity = Gravity.START
        }
        backgroundLayout.setLayoutParams(lp)
        val backgroundShape = GradientDrawable()
        backgroundShape.cornerRadius = 20f
        val backgroundColor: String = mCard.cardMetaData.backgroundColor
        // Color.parseColor throws IllegalArgumentException if the card's background colour is not
        // a valid colour string.
        backgroundShape.setColor(Color.parseColor(backgroundColor))
        val layoutParent = view.findViewById<LinearLayout>(R.id.parent_layout)
        layoutParent.background = backgroundShape

        var messageTextColor: String =
            mCard.cardMetaData.titleTextColor
        // Any value shorter than the nine characters of "#AARRGGBB" is replaced with opaque black.
        // For example "#333333" (7 chars) becomes "#FF000000", while "#80FF0000" is kept and
        // upper-cased.
        if (messageTextColor.length < 9) {
            messageTextColor = "#FF000000"
        }
        messageTextColor = messageTextColor.uppercase()
        rlParent.setTextColor(Color.parseColor(messageTextColor))

        if (!TextUtils.isEmpty(model.text)) {
            val url: String
            try {
                // URL-decodes as UTF-8, so "+" becomes a space and "%0A" a newline. Then each
                // exact lowercase "<br>" becomes a line break. A malformed escape such as "%G1"
                // throws and falls back to the raw text.
                url = URLDecoder.decode(model.text, "UTF-8")
                val addLineBreakHere = url.replace("<br>", "\n")
                rlParent.text = addLineBreakHere
            } catch (e: Exception) {
                rlParent.text = model.text
            }
        } else {
            // Null or empty text is set as it is, with no decoding.
            rlParent.text = model.text
        }

        // Makes any link spans in the text respond to taps.
        rlParent.setMovementMethod(LinkMovementMethod.getInstance());
        // Text that ChatUtils.containsIllegalCharacters flags is drawn at 30 instead of 16.
        if (ChatUtils.containsIllegalCharacters(rlParent.text.toString())) {
            rlParent.textSize = 30f
        } else {
            rlParent.textSize = 16f
        }
        rlParent.invalidate()


        // Chat message status
        val timeOfMessage = view.findViewById<TextView>(R.id.time_of_message)
        val messageTime = Calendar.getInstance()
        // The local timestamp is preferred when it is present and non-zero; otherwise the server
        // timestamp is used.
        if (mCard.localTimestamp != null && mCard.localTimestamp.toLong() != 0L) {
            messageTime.setTimeInMillis(mCard.localTimestamp)
        } else {
            messageTime.setTimeInMillis(mCard.messageTimestamp)
        }

        val msgStatus = view.findViewById<ImageView>(R.id.msg_satus)

        // The branches are checked in order. An old user message that has been read gets the blue
        // tick, and its time goes through fromHtml. An old unread user message gets the grey tick.
        // The read check must stay first because both cases share the old and user conditions.
        if ((mCard.status.lowercase() == "old") && (mCard.senderType == "user") && mCard.isMessageRead) {
            msgStatus.visibility = View.VISIBLE
            Glide.with(mActivity).load(R.drawable.blue_tick_message_read).error(
                R.drawable.blue_tick_message_read
            ).placeholder(R.drawable.blue_tick_message_read).into(msgStatus)
            timeOfMessage.text = CommonMethods.fromHtml(UnitDateTime.getTime(mActivity, messageTime.getTime()))
        } else if ((mCard.status.lowercase() == "old") && (mCard.senderType == "user")) {
            msgStatus.visibility = View.VISIBLE
            Glide.with(mActivity).load(R.drawable.grey_tick_message_send).error(
                R.drawable.grey_tick_message_send
            ).placeholder(R.drawable.grey_tick_message_send).into(msgStatus)
            timeOfMessage.text =
                UnitDateTime.getTime(mActivity, messageTime.getTime())
        } else if ((mCard.status.lowercase() == "new") || (mCard.messageId != null && mCard.messageId.toLong() == -1L)) {
            // Pending message: show a stopwatch after the time
            msgStatus.visibility = View.GONE
            timeOfMessage.text = UnitDateTime.getTime(
                mActivity,
                messageTime.getTime()
            ) + " \u23F1"
        } else {
            msgStatus.visibility = View.GONE
            timeOfMessage.text =
                UnitDateTime.getTime(
                    mActivity,
                    messageTime.getTime()
                )
        }

        if (position == itemCount - 1) {
            rlParent.visibility = View.VISIBLE
            timeOfMessage.visibility = View.VISIBLE
        } else {
            rlParent.visibility = View.VISIBLE
            timeOfMessage.visibility = View.VISIBLE
        }

        // A tap does nothing unless the message has an onTap action. When it does, the action runs
        // first and a "Tap" analytics event is logged after it.
        rlParent.setOnClickListener {
            model.onTap?.let {
                ChatNavigationLogic.callActions(
                    mActivity, screen, analyticsPrefix, listener, listner2,
                    it, position, model.itemId, model.text, mCard
                )
                CommonMethods.sendStoreClevertapEvent(
                    mActivity, analyticsPrefix, screen, 0, mCard.keyword,
                    "", "",
                    "", position, mCard.cardType.toInt(), mCard.itemType, "", "Tap",
                    1, model.analyticsItems, null
                )
            }
        }

        // A new view model is created on every bindView call and shared by the like and bookmark
        // listeners below.
        val chatViewModel = ChatFragmentNewViewModel(mActivity.application)
        val msgLike = view.findViewById<ImageView>(R.id.msg_like)
        // Like and bookmark icons show only for messages not sent by the user, but the click
        // listeners are attached in either case.
        if (mCard.senderType == "user") {
            msgLike.visibility = View.GONE
        } else {
            msgLike.visibility = View.VISIBLE
            setLike(mCard, msgLike)
        }
        msgLike.setOnClickListener {
            val intent = Intent("BROADCAST_CHAT_FOR_LIKE_OR_UNLIKE")
            intent.setPackage(mActivity.packageName)
            // The toggle treats any value other than "Y", null included, as not liked, so the
            // first tap sets "Y". The card is changed in place, so a later rebind shows the new
            // state.
            if (mCard.isLike == "Y") {
                mCard.isLike = "N"
                intent.putExtra("like", "N")
            } else {
                mCard.isLike = "Y"
                intent.putExtra("like", "Y")
            }
            intent.putExtra("messageId", mCard.messageId.toLong())
            intent.putExtra("messageTimestamp", mCard.messageTimestamp.toLong())
            intent.putExtra("cardPosition", position)
            // setPackage limits the broadcast to this app. It carries the new flag, message id,
            // timestamp and card position so a receiver can update its copy of the card.
            mActivity.application.sendBroadcast(intent)
            chatViewModel.addChatBookmarkOrLike(
                "userchatconversation/add_like",
                mCard.messageId.toLong(), "1", mCard
            )
            // The icon is redrawn from the flag changed above, not from any server reply.
            setLike(mCard, msgLike)
        }

        val msgBookmark = view.findViewById<ImageView>(R.id.msg_bookmark)
        if (mCard.senderType == "user") {
            msgBookmark.visibility = View.GONE
        } else {
            msgBookmark.visibility = View.VISIBLE
            setBookmark(mCard, msgBookmark)
        }
        msgBookmark.setOnClickListener {
            val intent = Intent("BROADCAST_CHAT_FOR_BOOKMARK_OR_UNBOOKMARK")
            intent.setPackage(mActivity.packageName)
            if (mCard.isBookmark == "Y") {
                mCard.isBookmark = "N"
                intent.putExtra("bookmark", "N")
            } else {
                mCard.isBookmark = "Y"
                intent.putExtra("bookmark", "Y")
            }
            intent.putExtra("messageId", mCard.messageId.toLong())
            intent.putExtra(
                "messageTimestamp",
                mCard.messageTimestamp.toLong()
            )
            intent.putExtra("cardPosition", position)
            mActivity.application.sendBroadcast(intent)
            chatViewModel.addChatBookmarkOrLike(
                "userchatconversation/add_bookmark",
                mCard.messageId.toLong(), "1", mCard
            )
            // The bookmark toggle mirrors the like toggle: flag flip, scoped broadcast, view model
            // call, then an icon redraw.
            setBookmark(mCard, msgBookmark)
        }

        // replyModel is the same first CardData entry as model. The tap broadcasts a scroll
        // request when the quoted message carries a non-empty target messageId; otherwise it runs
        // the quoted onTap action only when its navigationType is "3".
        replyLayout.setOnClickListener {
            if (model.referenceMessage != null) {
                val replyCardData = mCard.cardData.get(0)
                val replyModel = replyCardData.data as ChatDataModel
                if (replyModel.referenceMessage!!.onTap != null && replyModel.referenceMessage!!.onTap.fai != null && !TextUtils.isEmpty(replyModel.referenceMessage!!.onTap.fai.messageId)) {
                    val intent = Intent("BROADCAST_SCROLL_TO")
                    intent.setPackage(mActivity.packageName)
                    intent.putExtra("messageId", replyModel.referenceMessage!!.onTap.fai.messageId)
                    // This broadcast goes through the activity rather than the application, still
                    // limited to this package.
                    mActivity.sendBroadcast(intent)
                } else if (model.referenceMessage!!.onTap?.navigationType == "3") {
                    ChatNavigationLogic.callActions(
                        mActivity, screen, analyticsPrefix, listener, listner2,
                        replyModel.referenceMessage!!.onTap, position, replyModel.itemId, replyModel.text, mCard
                    )
                }
            }
        }

        if (model.referenceMessage != null) {
            val referenceDescription =
                view.findViewById<GalriDexTextView>(R.id.referenceDescription)
            // Only the exact text "Audio" gets the microphone icon; any other quoted text gets the
            // gallery icon.
            if (model.referenceMessage!!.text == "Audio") {
                referenceDescription.text = "Audio"
                icon.setImageResource(R.drawable.mic)
            } else {
                // The one-argument URLDecoder.decode uses the platform default charset. A
                // malformed escape falls back to the raw quoted text.
                val description: String =
                    try { URLDecoder.decode(model.referenceMessage!!.text) } catch (e: IllegalArgumentException) { model.referenceMessage!!.text }
                if (description.length == 0) {
                    referenceDescription.text = description
                } else {
                    referenceDescription.text = description
                }
                icon.setImageResource(R.drawable.picker_icon_gallery)

            }
            val referenceTitle = view.findViewById<GalriDexTextView>(R.id.title)
            // The quoted author is labelled "You" only when the reference target type is "user";
            // otherwise the coach name saved in shared preferences is shown.
            if (!TextUtils.isEmpty(model.referenceMessage!!.onTap?.fai?.getType()) && model.referenceMessage!!.onTap?.fai?.getType() == "user") {
                referenceTitle.text = "You"
                referenceTitle.setTextColor(ContextCompat.getColor(mActivity, R.color.sky_blue))
            } else {
                referenceTitle.text = CommonSharedPreferences.getCoachName(mActivity)
                referenceTitle.setTextColor(
                    ContextCompat.getColor(
                        mActivity,
                        R.color.axisProgressColor
                    )
                )
            }
            // A quoted image with a non-empty address shows both the icon and the thumbnail. The
            // "Photo" label replaces the description only when this message's own text is exactly
            // empty.
            if (model.referenceMessage!!.image != null && model.referenceMessage!!.image != "") {
                if (model.text == "") referenceDescription.text = "Photo"
                icon.visibility = View.VISIBLE
                replyImage!!.visibility = View.VISIBLE
                ImagesUtils.getImage(
                    mActivity,
                    model.referenceMessage!!.image, replyImage
                )
            } else {
                icon.visibility = View.GONE
                replyImage!!.visibility = View.GONE
            }
        } else {
            // With no quoted message, the icon and reply thumbnail stay hidden.
            icon.visibility = View.GONE
            replyImage!!.visibility = View.GONE
        }
    }


    /**
     * "Y" shows the filled thumb, and any other value shows the outline. The same drawable serves
     * as placeholder and error image, so the icon never flashes another picture while Glide loads.
     */
    fun setLike(mCard: Card, msgLike: ImageView) {
        if (mCard.isLike == "Y") {
            Glide.with(mActivity).load(R.drawable.thumb_new_ii).error(R.drawable.thumb_new_ii)
                .placeholder(R.drawable.thumb_new_ii).into(msgLike)
        } else {
            Glide.with(mActivity).load(R.drawable.thumb_new_i).error(R.drawable.thumb_new_i)
                .placeholder(R.drawable.thumb_new_i).into(msgLike)
        }
    }

    /**
     * "Y" shows the filled bookmark, and any other value, null included, shows the outline, with
     * the same placeholder and error handling as setLike.
     */
    fun setBookmark(mCard: Card, msgBookmark: ImageView) {
        if (mCard.isBookmark == "Y") {
            Glide.with(mActivity).load(R.drawable.bookmark_new_ii).error(R.drawable.bookmark_new_ii)
                .placeholder(R.drawable.bookmark_new_ii).into(msgBookmark)
        } else {
            Glide.with(mActivity).load(R.drawable.bookmark_new_i).error(R.drawable.bookmark_new_i)
                .placeholder(R.drawable.bookmark_new_i).into(msgBookmark)
        }
    }

}
