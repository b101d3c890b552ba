/*
 * Fills in a chat bubble that shows an image with optional caption, send time and delivery ticks,
 * a preview of the message being replied to, and like and bookmark toggles. createView inflates
 * the bubble layout, and the caller then passes it to bindView together with the Card and its list
 * position. bindView looks up the subviews, sizes them from the screen width, loads images with
 * Glide and attaches the tap handlers. Taps either go to ChatNavigationLogic.callActions or send
 * broadcasts limited to the app's own package. The view fields are reassigned on every bindView
 * call, so they always point at the most recently bound view.
 */
package com.galridex.chat.views

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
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
import com.galridex.utils.ImagesUtils
import com.galridex.utils.UnitDateTime
import com.galridex.widgets.GalriDexTextView

import java.util.Calendar
import java.util.Locale

/**
 * The activity, screen name, analytics prefix and both listeners are not used for layout; they are
 * passed on unchanged to ChatNavigationLogic.callActions and to the analytics events.
 */
class ChatCardImgTextBuilder(
    val mActivity: Activity,
    val screen: String,
    val analyticsPrefix: String,
    val listener: GenericFoodStoreCardAdapter.GenericFoodStoreListener,
    val listner2: ChatCardbuttonBuilder.ChatCardButtonOperations
) {

    /**
     * These lateinit fields are set only at the start of bindView, so reading them before the
     * first bind throws UninitializedPropertyAccessException.
     */
    lateinit var replyLayoutKeypad: RelativeLayout
    lateinit var icon: ImageView
    var replyImage: ImageView? = null
    lateinit var imgMultipleImages: GalriDexTextView

    companion object {
        /**
         * Inflating with attachToRoot false applies cardBodySection's layout params, but the
         * caller still has to add the returned view to a parent.
         */
        fun createView(mActivity: Activity, cardBodySection: ViewGroup): View {
            val inflater = LayoutInflater.from(mActivity)
            return inflater.inflate(R.layout.chat_img_txt_layout, cardBodySection, false)
        }
    }

    /**
     * Expects mCard.cardData to have at least one entry whose data is a ChatDataModel; an empty
     * list or another type throws before any view is touched. The i argument is the card position,
     * which is forwarded to navigation, analytics and the like/bookmark broadcasts.
     */
    fun bindView(view: ViewGroup, mCard: Card, i: Int) {
        val cardData = mCard.cardData[0].data as ChatDataModel

        //******* reply to messages ****************
        replyLayoutKeypad = view.findViewById(R.id.replyLayoutKeypad)
        icon = view.findViewById(R.id.icon)
        replyImage = view.findViewById(R.id.replyImage)
        imgMultipleImages = view.findViewById(R.id.imgMultipleImages)



        // The listener is cleared when there is no reference so that a reused view does not keep
        // the previous message's tap handler. The reply icon is hidden in both branches here; the
        // reply block at the end of bindView decides its final visibility.
        if (cardData.referenceMessage == null) {
            replyLayoutKeypad.visibility = View.GONE
            icon.visibility = View.GONE
            replyLayoutKeypad.setOnClickListener(null)
        } else {
            replyLayoutKeypad.visibility = View.VISIBLE
            icon.visibility = View.GONE
            replyLayoutKeypad.setOnClickListener {
                if (cardData.referenceMessage != null) {
                    val cardDataTap = mCard.cardData[0].data as ChatDataModel

                    // If the quoted message carries a non-empty fai messageId, tapping the reply
                    // strip asks the chat screen to scroll to that message. The broadcast is not
                    // passed to callActions.
                    if (cardDataTap.referenceMessage!!.onTap != null && cardDataTap.referenceMessage!!.onTap.fai != null && !TextUtils.isEmpty(
                            cardDataTap.referenceMessage!!.onTap.fai.messageId)) {

                        val intentScroll = Intent("BROADCAST_SCROLL_TO")
                        // setPackage limits delivery to receivers inside this app.
                        intentScroll.setPackage(mActivity.packageName)
                        intentScroll.putExtra("messageId", cardData.referenceMessage!!.onTap.fai.messageId)
                        mActivity.sendBroadcast(intentScroll)


                    } else {
                        // Without a messageId, only navigationType "3" triggers an action; a null
                        // onTap or any other type makes the tap do nothing.
                        if (cardData.referenceMessage!!.onTap?.navigationType == "3") {
                            ChatNavigationLogic.callActions(
                                mActivity,
                                screen,
                                analyticsPrefix,
                                listener,
                                listner2,
                                cardData.referenceMessage!!.onTap,
                                i,
                                cardData.itemId,
                                cardData.text,
                                mCard
                            )
                        }
                    }
                }
            }
        }

        val chatLayout = view.findViewById<LinearLayout>(R.id.chat_image_text_layout_holder)
        val cvImageText = view.findViewById<CardView>(R.id.cv_image_text)

        val txtDescription = view.findViewById<TextView>(R.id.txt_description)
        val imgBg = view.findViewById<ImageView>(R.id.img_bg)
        val imgBg2 = view.findViewById<ImageView>(R.id.img_bg2)
        if (cardData.text.isEmpty()) {
            txtDescription.visibility = View.GONE
        } else {
            txtDescription.visibility = View.VISIBLE
            // If the HTML rendering comes out empty, for example when the text holds only markup,
            // the raw string is shown instead so the caption is never blank while text exists.
            if (CommonMethods.fromHtml(cardData.text).isNotEmpty()) {
                txtDescription.text = CommonMethods.fromHtml(cardData.text)
            } else {
                txtDescription.text = cardData.text
            }
        }

        var textColorString = mCard.cardMetaData.titleTextColor
        // Any value shorter than 7 characters, including an empty one or the short "#FFF" form,
        // falls back to opaque black. "#RRGGBB" has exactly 7 characters and is kept.
        // Color.parseColor throws IllegalArgumentException on a malformed value of 7 or more
        // characters.
        if (textColorString.length < 7) {
            textColorString = "#FF000000"
        }
        txtDescription.setTextColor(Color.parseColor(textColorString.uppercase(Locale.getDefault())))
        val shape = GradientDrawable()
        shape.cornerRadius = 20f
        shape.setColor(Color.parseColor(mCard.cardMetaData.backgroundColor))
        view.findViewById<RelativeLayout>(R.id.layoutTest)
            .setBackground(shape)
        // The bubble is 75% of the screen width and the image is 58 px narrower. On a 1080 px wide
        // screen: 1080 * 75 / 100 = 810 for the bubble and 810 - 58 = 752 for the image. The
        // integer division drops any fraction.
        val displayMetrics = DisplayMetrics()
        mActivity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        val width = displayMetrics.widthPixels
        val parms = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        val imageWidth = width * 75 / 100
        parms.width = imageWidth
        // The user's own messages sit at the end edge and all other messages at the start edge;
        // both the container's content gravity and its own layout gravity are set.
        if (mCard.senderType == "user") {
            chatLayout.gravity = Gravity.END
            parms.gravity = Gravity.END
        } else {
            chatLayout.gravity = Gravity.START
            parms.gravity = Gravity.START
        }
        chatLayout.layoutParams = parms
        val mParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        var imageHeight = 0
        val imageViewWidth = imageWidth - 58
        // aspect is used as height divided by width. With a 752 px wide image, aspect 1.5 gives a
        // height of 1128 and aspect 0 gives a 752 x 752 square. That square case later selects
        // centerCrop.
        if (cardData.aspect != 0f) {
            imageHeight = (cardData.aspect * imageViewWidth).toInt()
        } else {
            imageHeight = imageViewWidth
        }
        mParams.width = imageViewWidth
        mParams.height = imageHeight
        val timeOfMessage = view.findViewById<TextView>(R.id.time_of_message)
        val calLastCheck = Calendar.getInstance()
        // The device-local timestamp is preferred when it is present and non-zero; otherwise the
        // server messageTimestamp is used, read as epoch milliseconds.
        calLastCheck.timeInMillis = if (mCard.localTimestamp != null && mCard.localTimestamp != 0L) mCard.localTimestamp else mCard.messageTimestamp.toLong()
        val msgStatus = view.findViewById<ImageView>(R.id.msg_satus)
        // The branch order matters: the "old" checks come first, so an old user message shows
        // ticks even if its messageId is -1. A blue tick means read and a grey tick means sent but
        // unread. Only the read branch renders the time through fromHtml.
        if (mCard.status.lowercase(Locale.getDefault()) == "old" && mCard.senderType == "user" && mCard.isMessageRead) {
            msgStatus.visibility = View.VISIBLE
            Glide.with(mActivity).load(R.drawable.blue_tick_message_read).error(R.drawable.blue_tick_message_read).placeholder(R.drawable.blue_tick_message_read).into(msgStatus)
            timeOfMessage.text = CommonMethods.fromHtml(UnitDateTime.getTime(mActivity, calLastCheck.time))
        } else if (mCard.status.lowercase(Locale.getDefault()) == "old" && mCard.senderType == "user") {
            msgStatus.visibility = View.VISIBLE
            Glide.with(mActivity).load(R.drawable.grey_tick_message_send).error(R.drawable.grey_tick_message_send).placeholder(R.drawable.grey_tick_message_send).into(msgStatus)
            timeOfMessage.text = UnitDateTime.getTime(mActivity, calLastCheck.time)
        } else if (mCard.status.lowercase(Locale.getDefault()) == "new" || if (mCard.messageId != null) mCard.messageId == -1L else false) {
            msgStatus.visibility = View.GONE
            timeOfMessage.text = UnitDateTime.getTime(mActivity, calLastCheck.time) + " " + "\u23F1"
        } else {
            msgStatus.visibility = View.GONE
            timeOfMessage.text = UnitDateTime.getTime(mActivity, calLastCheck.time)
        }

        val onTap = cardData.onTap
        // Every tap is logged as a "Tap" event first. Then the card's own action runs, or, when
        // there is no onTap, the image opens in a detail dialog using the unmodified imageUrl
        // rather than the rewritten photoUrl.
        cvImageText.setOnClickListener {
            CommonMethods.sendStoreClevertapEvent(
                mActivity,
                analyticsPrefix,
                screen,
                0,
                mCard.keyword,
                cardData.itemName,
                cardData.itemCategory,
                "",
                i,
                mCard.cardType.toInt(),
                mCard.itemType,
                "",
                "Tap",
                -1,
                cardData.analyticsItems, null
            )
            if (onTap != null) {
                ChatNavigationLogic.callActions(mActivity, screen, analyticsPrefix, listener, listner2, cardData.onTap, i, cardData.itemId, cardData.text, mCard)
            } else {
                CommonMethods.showImageDetailDialog(mActivity, cardData.imageUrl, imgBg)
            }
        }
        // Returning true consumes the long press, so it is not passed on to any parent handler.
        cvImageText.setOnLongClickListener {
            true
        }

        var photoUrl = cardData.imageUrl
        // replace swaps every "s_" in the URL for "l_", not just the first one, so ".../s_abc.jpg"
        // becomes ".../l_abc.jpg".
        if (photoUrl.contains("s_")) {
            photoUrl = photoUrl.replace("s_", "l_")
        }

        // Both image views share one params object. Only one of them is visible at a time, chosen
        // by whether the card has an action.
        imgBg2.layoutParams = mParams
        imgBg.layoutParams = mParams

        // Cards with an action use imgBg2 and fitCenter, so the whole image is shown at the
        // computed size. Other cards use imgBg and are decoded at exactly imageViewWidth x
        // imageHeight; centerCrop is added only for the square case.
        if (onTap != null) {
            imgBg2.visibility = View.VISIBLE
            imgBg.visibility = View.GONE

            Glide.with(mActivity).load(photoUrl)
                .fitCenter()
                .error(R.drawable.ic_blog_placeholder)
                .placeholder(R.drawable.ic_blog_placeholder)
                .into(imgBg2)

        } else {
            imgBg2.visibility = View.GONE
            imgBg.visibility = View.VISIBLE
            if (imageViewWidth == imageHeight) {
                Glide.with(mActivity).load(photoUrl)
                    .override(imageViewWidth, imageHeight)
                    .centerCrop()
                    .error(R.drawable.ic_blog_placeholder)
                    .placeholder(R.drawable.ic_blog_placeholder)
                    .into(imgBg)
            } else {
                Glide.with(mActivity).load(photoUrl)
                    .override(imageViewWidth, imageHeight)
                    .error(R.drawable.ic_blog_placeholder)
                    .placeholder(R.drawable.ic_blog_placeholder)
                    .into(imgBg)
            }
        }

        // The view model is built directly rather than through a ViewModelProvider, so each bind
        // creates a new instance that lives as long as the click listeners below that capture it.
        val viewModel = ChatFragmentNewViewModel(mActivity.application)

        val msgLike = view.findViewById<ImageView>(R.id.msg_like)
        // Likes are offered only on messages not sent by the user. The click listener is attached
        // in both cases, but it cannot be reached while the view is GONE.
        if (mCard.senderType == "user") {
            msgLike.visibility = View.GONE
        } else {
            msgLike.visibility = View.VISIBLE
            setLike(mCard, msgLike)
        }

        // The toggle flips mCard.isLike before anything else, so the broadcast, the analytics
        // action name, the server call and the redrawn icon all use the new value. Any value other
        // than "Y", null included, counts as not liked and becomes "Y".
        msgLike.setOnClickListener {
            val intent = Intent("BROADCAST_CHAT_FOR_LIKE_OR_UNLIKE")
            intent.setPackage(mActivity.packageName)
            if (mCard.isLike == "Y") {
                mCard.isLike = "N"
                intent.putExtra("like", "N")
                sendCleverEvent(i, mCard, cardData, "UnLike")
            } else {
                mCard.isLike = "Y"
                intent.putExtra("like", "Y")
                sendCleverEvent(i, mCard, cardData, "Like")
            }
            intent.putExtra("messageId", mCard.messageId.toLong())
            intent.putExtra("messageTimestamp", mCard.messageTimestamp.toLong())
            intent.putExtra("cardPosition", i)
            // This is sent through the application context and limited to this app's package. The
            // receiver gets the new state along with the messageId, timestamp and card position.
            mActivity.application.sendBroadcast(intent)
            viewModel.addChatBookmarkOrLike("userchatconversation/add_like", mCard.messageId.toLong(), "1", mCard)
            setLike(mCard, msgLike)
        }


        val msgBookmark = view.findViewById<ImageView>(R.id.msg_bookmark)
        if (mCard.senderType == "user") {
            msgBookmark.visibility = View.GONE
        } else {
            msgBookmark.visibility = View.VISIBLE
            setBookmark(mCard, msgBookmark)
        }

        // Works like the like toggle: isBookmark is flipped on the card first and then broadcast,
        // logged, sent to the add_bookmark endpoint and redrawn. The endpoint gets the same "1"
        // argument as the like call.
        msgBookmark.setOnClickListener {
            val intent = Intent("BROADCAST_CHAT_FOR_BOOKMARK_OR_UNBOOKMARK")
            intent.setPackage(mActivity.packageName)
            if (mCard.isBookmark == "Y") {
                mCard.isBookmark = "N"
                intent.putExtra("bookmark", "N")
                sendCleverEvent(i, mCard, cardData,"UnBookmark")
            } else {
                mCard.isBookmark = "Y"
                intent.putExtra("bookmark", "Y")
                sendCleverEvent(i, mCard, cardData,"Bookmark")
            }
            intent.putExtra("messageId", mCard.messageId.toLong())
            intent.putExtra("messageTimestamp", mCard.messageTimestamp.toLong())
            intent.putExtra("cardPosition", i)
            mActivity.application.sendBroadcast(intent)
            viewModel.addChatBookmarkOrLike("userchatconversation/add_bookmark", mCard.messageId.toLong(), "1", mCard)
            setBookmark(mCard, msgBookmark)

        }


        // feedImages is a comma-separated list, and the badge shows the count only when there is
        // more than one entry. "a.jpg,b.jpg,c.jpg" shows "3". A trailing comma as in "a.jpg,"
        // still splits into two entries and shows "2".
        if (!TextUtils.isEmpty(cardData.feedImages)) {

            val imageArray = cardData.feedImages?.split(",")
            imageArray?.let {
                if (it.size > 1) {
                    imgMultipleImages.visibility = View.VISIBLE
                    imgMultipleImages.text = "" + imageArray.size
                } else {
                    imgMultipleImages.visibility = View.GONE
                }
            } ?: apply {
                imgMultipleImages.visibility = View.GONE
            }
        } else {
            imgMultipleImages.visibility = View.GONE
        }



        //************** Reply ui handling ******************

        if (cardData.referenceMessage != null) {

            val referenceDescription = view.findViewById<GalriDexTextView>(R.id.referenceDescription)
            // The literal text "Audio" is treated as a voice message and gets the mic icon. Any
            // other text is shown as HTML, or as raw text when the HTML comes out empty, and gets
            // the gallery icon.
            if (cardData.referenceMessage!!.text == "Audio") {
                referenceDescription.text = "Audio"
                icon.setImageResource(R.drawable.mic)
            } else {
                if (CommonMethods.fromHtml(cardData.referenceMessage!!.text).isNotEmpty()) {

                    referenceDescription.text = CommonMethods.fromHtml(cardData.referenceMessage!!.text)
                } else {
                    referenceDescription.text = cardData.referenceMessage!!.text
                }
                icon.setImageResource(R.drawable.picker_icon_gallery)

            }

            val title = view.findViewById<GalriDexTextView>(R.id.title)
            // The quoted message's author is labelled "You" only when its fai type is "user". In
            // every other case, including a missing onTap or fai, the coach name stored in shared
            // preferences is shown.
            if (!TextUtils.isEmpty(cardData.referenceMessage!!.onTap?.fai?.type) && cardData.referenceMessage!!.onTap?.fai?.type == "user") {
                title.text = "You"
                title.setTextColor(ContextCompat.getColor(mActivity, R.color.sky_blue))
            } else {
                title.text = CommonSharedPreferences.getCoachName(mActivity)
                title.setTextColor(ContextCompat.getColor(mActivity, R.color.axisProgressColor))
            }
            // When the quoted message has an image, its thumbnail and the icon are shown. The
            // description becomes "Photo" only if the current message has no caption and the quote
            // is not audio; this checks the current message's text, not the quote's.
            if (cardData.referenceMessage!!.image != "") {
                if (cardData.text == "" && cardData.referenceMessage!!.text != "Audio") {
                    referenceDescription.text = "Photo"
                }
                icon.visibility = View.VISIBLE
                replyImage!!.visibility = View.VISIBLE
                ImagesUtils.getImage(mActivity, cardData.referenceMessage!!.image, replyImage)

            } else {
                icon.visibility = View.GONE
                replyImage!!.visibility = View.GONE
            }

        } else {
            icon.visibility = View.GONE
            replyImage!!.visibility = View.GONE

        }

    }








    /**
     * The icon follows isLike: "Y" shows the filled thumb and anything else shows the outline. The
     * same drawable is used for placeholder and error, so the icon still appears if loading fails.
     */
    fun setLike(mCard: Card, msgLike: ImageView) {
        if (mCard.isLike == "Y") {
            Glide.with(mActivity).load(R.drawable.thumb_new_ii).error(R.drawable.thumb_new_ii).placeholder(R.drawable.thumb_new_ii).into(msgLike)
        } else {
            Glide.with(mActivity).load(R.drawable.thumb_new_i).error(R.drawable.thumb_new_i).placeholder(R.drawable.thumb_new_i).into(msgLike)
        }
    }


    /**
     * Follows the same "Y" rule as setLike but for isBookmark. The listener calls it again after
     * each toggle to redraw the icon.
     */
    fun setBookmark(mCard: Card, msgBookmark: ImageView) {
        if (mCard.isBookmark == "Y") {
            Glide.with(mActivity).load(R.drawable.bookmark_new_ii).error(R.drawable.bookmark_new_ii).placeholder(R.drawable.bookmark_new_ii).into(msgBookmark)
        } else {
            Glide.with(mActivity).load(R.drawable.bookmark_new_i).error(R.drawable.bookmark_new_i).placeholder(R.drawable.bookmark_new_i).into(msgBookmark)
        }
    }



    /**
     * Sends the same event fields as the card tap, changing only the action string; the toggles
     * pass "Like", "UnLike", "Bookmark" or "UnBookmark". mCard.cardType must parse as an Int,
     * otherwise toInt throws NumberFormatException.
     */
    fun sendCleverEvent(i: Int, mCard: Card, cardData: ChatDataModel, action: String) {
        CommonMethods.sendStoreClevertapEvent(
            mActivity,
            analyticsPrefix,
            screen,
            0,
            mCard.keyword,
            cardData.itemName,
            cardData.itemCategory,
            "",
            i,
            mCard.cardType.toInt(),
            mCard.itemType,
            "",
            action,
            -1,
            cardData.analyticsItems, null
        )
    }
}
