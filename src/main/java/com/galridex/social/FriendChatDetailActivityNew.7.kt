package com.galridex.social

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.IntentFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.branoza.GalriDex.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.galridex.ToolbarActivityNew
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.chat.fragment.ClickListener
import com.galridex.chat.models.ReferenceMessage
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonSharedPreferences
import com.galridex.customview.EditMessage
import com.galridex.interfaces.IPermissionCheck
import com.galridex.models.ProfileData
import com.galridex.models.SocialChatModelNew
import com.galridex.models.social.Club
import com.galridex.social.models.FriendsModel
import com.galridex.social.viewmodel.ResentInterface
import com.galridex.social.viewmodel.SocialChatAdapterNew
import com.galridex.utils.ImagesUtils
import com.vanniktech.emoji.EmojiPopup
import org.json.JSONObject
import org.jsoup.Jsoup

class FriendChatDetailActivityNew : ToolbarActivityNew(), ToolbarActivityNew.OnToolbarNavigation, IPermissionCheck, ResentInterface, ClickListener {
    var imvEmoji: ImageView? = null
    var mEditEmojicon: EditMessage? = null
    var rootView: RelativeLayout? = null
    lateinit var editEmojicon: EditMessage
    var socialChatList: ArrayList<SocialChatModelNew> = ArrayList()
    var friendsModel: FriendsModel? = null
    var chatType: String? = null
    var friendId: String? = null
    var isFromPush = false
    var isEdit = false

    private var emojiPopup: EmojiPopup? = null

    @JvmField
    var editMessage: SocialChatModelNew? = null
    var isMuted = false

    lateinit var camera_button: ImageView
    var referenceDescription: TextView? = null
    var replyLayoutKeypad: RelativeLayout? = null
    var closeReply: ImageView? = null
    var replyImage: ImageView? = null
    var icon: ImageView? = null
    var referenceMessageModel: ReferenceMessage? = null
    var referenceMessageJSONObject: JSONObject? = null
    private var mActivity: Activity? = null
    private var mMenu: Menu? = null
    private var title: TextView? = null
    private var isAdmin = false
    private var club: Club? = null
    var friendsChatAdapterNew: SocialChatAdapterNew? = null
    /**
     * Fills the reply bar above the keypad from the message at selectedIndex.
     * referenceDescription, icon, replyImage and replyLayoutKeypad must already be bound, since
     * they are dereferenced with !!.
     */
    fun openReplyKeyboard() {
        val socialChatModelNew = socialChatList[selectedIndex]
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager

        // "<br>" becomes a newline before parsing, so line breaks survive Jsoup's text extraction.
        // For example, "Hi<br><b>there</b>" shows as "Hi", a newline, then "there".
        var copyText = socialChatModelNew.message.replace("<br>", "\n")
        // If the markup holds no text at all, the raw string with its tags is kept rather than
        // showing an empty preview.
        if (!Jsoup.parse(copyText).wholeText().toString().isEmpty()) {
            copyText = Jsoup.parse(copyText).wholeText()
        }
        CommonMethods.showSoftKeyboard(mActivity, mEditEmojicon)
        CommonMethods.printLog("e", "setCoachImageAndCoachName : ", " copy")
        // Any type other than "txt" is previewed as "Photo" with a thumbnail, not as its text.
        if ("txt" != socialChatModelNew.type) {
            referenceDescription!!.text = "Photo"
            icon!!.visibility = View.VISIBLE
            replyImage!!.visibility = View.VISIBLE
            ImagesUtils.getImage(mActivity, socialChatModelNew.image, replyImage)
        } else {
            referenceDescription!!.text = copyText
            replyImage!!.visibility = View.GONE
            icon!!.visibility = View.GONE
        }
        icon?.setImageResource(R.drawable.picker_icon_gallery)
        if (socialChatModelNew.senderId == ProfileData.getUserId(mActivity)) {
            title?.text = "You"
            title?.setTextColor(ContextCompat.getColor(applicationContext, R.color.sky_blue))
        } else {
            // Clan replies name the sender, falling back to firstName when senderName is empty.
            // Friend chats use friendsModel, which must then be non-null.
            if (chatType != null && chatType.equals("clan", ignoreCase = true)) {
                if (!TextUtils.isEmpty(socialChatModelNew.senderName)) title?.text = socialChatModelNew.senderName else title?.text = socialChatModelNew.firstName
            } else title?.text = friendsModel!!.friendName
            title?.setTextColor(ContextCompat.getColor(applicationContext, R.color.axisProgressColor))
        }
        replyLayoutKeypad!!.visibility = View.VISIBLE
        // Closing the bar hides it and clears both reference fields together.
        closeReply?.setOnClickListener {
            replyLayoutKeypad!!.visibility = View.GONE
            referenceMessageModel = null
            referenceMessageJSONObject = null
        }
    }

    var mReloadHomeFeedReceiver: ReloadHomeFeedReceiver? = null
    var mReloadHomeFeedReceiverFilter: IntentFilter? = null
    fun registerReloadHomeFeedReceiver() {
        // RECEIVER_NOT_EXPORTED exists from API 33 and stops other apps from delivering to this
        // receiver. Older versions only have the two-argument overload. The receiver and filter
        // must be assigned before this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReloadHomeFeedReceiver, mReloadHomeFeedReceiverFilter, RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(mReloadHomeFeedReceiver, mReloadHomeFeedReceiverFilter)
        }
    }

    override fun onCreateToolbarMenu(menu: Menu): Boolean {
        // The menu is rebuilt on every invalidateOptionsMenu call, so clearing first avoids
        // duplicate items.
        menu.clear()
        menuInflater.inflate(R.menu.menu_friend_chat, menu)
        menu.findItem(R.id.menuReport).isVisible = true
        menu.findItem(R.id.reply).isVisible = false
        menu.findItem(R.id.copy).isVisible = false
        menu.findItem(R.id.action).isVisible = false
        menu.findItem(R.id.actionFilter).isVisible = false
        // Mute/Unmute is offered only in clan chats, and its title shows the action that isMuted
        // would switch to.
        if ("clan".equals(chatType, ignoreCase = true)) {
            menu.findItem(R.id.menuMuteUnmute).isVisible = true
            if (isMuted) {
                menu.findItem(R.id.menuMuteUnmute).title = "Unmute"
            } else {
                menu.findItem(R.id.menuMuteUnmute).title = "Mute"
            }
        } else {
            menu.findItem(R.id.menuMuteUnmute).isVisible = false
        }
        // actionClub may be absent from the inflated menu, and it is shown only when a club is
        // set.
        if (menu.findItem(R.id.actionClub) != null && club != null) {
            menu.findItem(R.id.actionClub).isVisible = true
            if (mActivity != null && !mActivity!!.isDestroyed) {
                if (mActivity != null && !mActivity!!.isFinishing)
                    Glide.with(this).load(club?.icon).listener(object : RequestListener<Drawable>{
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            CommonMethods.printLog("TAG", "Club", "onResourceReady")
                            if (CommonMethods.isDarkModeOn(mActivity) && resource is BitmapDrawable) {
                                val newResource = CommonMethods.getNightModeFilteredDrawable(resource)
                                menu.findItem(R.id.actionClub).icon = newResource
                            } else {
                                menu.findItem(R.id.actionClub).icon = resource
                            }
                            return false
                        }

                    })
            }
        }
        // Kept so the menu can be reached after this callback returns.
        mMenu = menu
        return true
    }

    /**
     * The emoji button swaps between the text and emoji icons as the popup opens and closes.
     * Closing the soft keyboard also dismisses the popup. rootView, mEditEmojicon and imvEmoji
     * must be bound first.
     */
    fun setUpEmojiPopup() {
        emojiPopup = EmojiPopup.Builder.fromRootView(rootView)
                .setOnEmojiBackspaceClickListener { }
                .setOnEmojiClickedListener { }
                .setOnEmojiPopupShownListener { imvEmoji!!.setImageResource(R.drawable.text_icon_friend) }
                .setOnSoftKeyboardOpenListener { keyBoardHeight -> CommonMethods.printLog("FriendChatDetailActivity", "keyboard : ", "keyBoard open$keyBoardHeight") }
                .setOnEmojiPopupDismissListener { imvEmoji!!.setImageResource(R.drawable.emoji_friend) }
                .setOnSoftKeyboardCloseListener { emojiPopup?.dismiss() }
                .build(mEditEmojicon)
    }

    /**
     * Creates the adapter on first use, then appends the message before getChatList and the
     * refresh.
     */
    fun onlyNotify(scmn: SocialChatModelNew) {
        if (friendsChatAdapterNew == null) {
            setAdapter()
        }
        socialChatList.add(scmn)
        val len = socialChatList.size
        getChatList()
        if (friendsChatAdapterNew != null) friendsChatAdapterNew!!.notifyDataSetChanged()
    }

    private var popupwindow_obj: PopupWindow? = null
    var isChangesDone = false

    @SuppressLint("MissingSuperCall", "OnBackPressedDeprecated")
    override fun onBackPressed() {
        // A long-press selection is unwound before anything else, so Back first cancels the popup
        // and any edit instead of leaving the screen. The input is cleared only when editing, so
        // an ordinary draft is kept.
        if (islongPress) {
            camera_button.setImageResource(R.drawable.camera_friend)
            popupwindow_obj?.dismiss()
            islongPress = false
            if (isEdit) editEmojicon.setText("")
            isEdit = false
            editMessage = null
            if (friendsChatAdapterNew != null) friendsChatAdapterNew!!.notifyDataSetChanged()
            invalidateOptionsMenu()
        } else if (isFromPush) {
            CommonMethods.openHomeScreen(this)
        } else {
            // RESULT_OK is set only when something changed, so the caller can decide whether to
            // reload.
            if (isChangesDone) {
                setResult(Activity.RESULT_OK)
            }
            super.onBackPressed()
        }
    }

    /**
     * Builds the long-press menu for one message. It is not focusable and closes on an outside
     * touch. Reactions show only when withReaction is true.
     */
    fun popupDisplay(activity: Context, position: Int, view: View?, withReaction: Boolean): PopupWindow {
        val popupWindow = PopupWindow(activity)

        val inflater = activity.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popupView = inflater.inflate(R.layout.my_layout, null)
        popupWindow.isFocusable = false
        popupWindow.isOverlapAnchor = true
        popupWindow.width = LinearLayout.LayoutParams.WRAP_CONTENT
        popupWindow.height = LinearLayout.LayoutParams.WRAP_CONTENT
        popupWindow.isOutsideTouchable = true
        popupWindow.contentView = popupView
        val icon_like = popupView.findViewById<ImageView>(R.id.icon_like)
        val copyLayout = popupView.findViewById<LinearLayout>(R.id.copyLayout)
        val editLayout = popupView.findViewById<LinearLayout>(R.id.editLayout)
        val deleteLayout = popupView.findViewById<LinearLayout>(R.id.deleteLayout)
        val emojiView = popupView.findViewById<View>(R.id.lytReactions)
        val divider: View = popupView.findViewById<View>(R.id.reactionDivider)
        if (withReaction) {
            emojiView.visibility = View.VISIBLE
            divider.visibility = View.VISIBLE
        } else {
            emojiView.visibility = View.GONE
            divider.visibility = View.GONE
        }

        if ((!"storylike".equals(
                        socialChatList[selectedIndex].type, ignoreCase = true
                ) || !"storycomment".equals(
                        socialChatList[selectedIndex].type,
                        ignoreCase = true
                )
                        ) &&
                (isAdmin || !ProfileData.getUserId(mActivity).equals(socialChatList[selectedIndex].senderId))
        ) deleteLayout.visibility = View.VISIBLE
        // Reaction ids run from 1 (like) to 7. Only the like reaction dismisses the popup and logs
        // an analytics event here.
        icon_like.setOnClickListener { v: View? ->
            popupwindow_obj?.dismiss()
            islongPress = false
            if (friendsChatAdapterNew != null) friendsChatAdapterNew!!.notifyDataSetChanged()
            invalidateOptionsMenu()
            sendReaction(socialChatList[selectedIndex], 1, position)
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this@FriendChatDetailActivityNew, 0,
                    "ArenaChat", ClevertapFirebaseAnalyticsUtils.getArenaChatHashMap(
                    if ("clan" == chatType) "GroupChat" else "FriendChat",
                    0,
                    "Reaction",
                    CommonSharedPreferences.getAppStartFromValue(this, "app_start_from"))
            )
        }
        if (!"delete".equals(socialChatList[selectedIndex].userAction, ignoreCase = true) && socialChatList[position].type == "txt") copyLayout.visibility = View.VISIBLE else copyLayout.visibility = View.GONE
        // Deleted messages get neither edit nor delete. In a clan, an admin or the sender may
        // delete. In a friend chat, only the sender may. Editing is further limited to the
        // sender's own messages that are not clipshare, story or image types.
        if (!"delete".equals(socialChatList[selectedIndex].userAction, ignoreCase = true) &&
                (chatType.equals("clan") && (isAdmin || socialChatList[selectedIndex].senderId == ProfileData.getUserId(this)) || !chatType.equals(
                        "clan"
                ) && socialChatList[selectedIndex].senderId == ProfileData.getUserId(this))
        ) {
            if ((socialChatList[selectedIndex].senderId == ProfileData.getUserId(this)) &&
                    socialChatList[position].type != ("clipshare") &&
                    socialChatList[position].type != ("storylike") &&
                    socialChatList[position].type != ("storycomment") &&
                    socialChatList[position].type != ("img")
            ) {
                editLayout.visibility = View.VISIBLE
            } else {
                editLayout.visibility = View.GONE
            }
            deleteLayout.visibility = View.VISIBLE
        } else {
            editLayout.visibility = View.GONE
            deleteLayout.visibility = View.GONE
        }
        copyLayout.setOnClickListener {
            popupwindow_obj?.dismiss()
            islongPress = false
            invalidateOptionsMenu()
            // Gets a handle to the clipboard service.
            val clipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager

            // This copies the stored message as it is, markup included, unlike the reply preview,
            // which strips it.
            val clip = ClipData.newPlainText("note_copy",
                    socialChatList[selectedIndex].message)
            clipboardManager.setPrimaryClip(clip)
            CommonMethods.timeToast(activity, "Message Copied")
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this@FriendChatDetailActivityNew, 0,
                    "ArenaChat", ClevertapFirebaseAnalyticsUtils.getArenaChatHashMap(
                    if ("clan" == chatType) "GroupChat" else "FriendChat",
                    0,
                    "MessageCopy",
                    CommonSharedPreferences.getAppStartFromValue(this, "app_start_from")))
        }
        deleteLayout.setOnClickListener {
            popupwindow_obj?.dismiss()
            islongPress = false
            invalidateOptionsMenu()
            if (CommonMethods.isNetworkAvailable(this)) {
                // For a clan, friendId is sent as the group id and the sender as the target. For a
                // friend chat the group id is empty and friendId is the target.
                editDeleteMessage(
                        "delete",
                        socialChatList[selectedIndex].id,
                        if ("clan".equals(chatType, ignoreCase = true)) friendId else "",
                        isAdmin,
                        if ("clan".equals(chatType, ignoreCase = true)) socialChatList[selectedIndex].senderId else friendId,
                        socialChatList[selectedIndex].message,
                        "",
                        socialChatList[selectedIndex]
                )
            } else {
                CommonMethods.shortToast(this, getString(R.string.no_Internet_connection))
            }
            // The analytics event is sent whether or not the delete request went out.
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this@FriendChatDetailActivityNew, 0,
                    "ArenaChat", ClevertapFirebaseAnalyticsUtils.getArenaChatHashMap(
                    if ("clan" == chatType) "GroupChat" else "FriendChat",
                    0,
                    "MessageDelete",
                    CommonSharedPreferences.getAppStartFromValue(this, "app_start_from"))
            )
        }
        // Editing leaves the popup open. isEdit makes a later Back press clear the loaded text.
        editLayout.setOnClickListener { v: View? ->
            isEdit = true
            editMessage = socialChatList[selectedIndex]
            editEmojicon.setText(editMessage?.message)
        }
        popupView.findViewById<ImageView>(R.id.icon_heart).setOnClickListener { v: View ->
            sendReaction(
                    socialChatList[selectedIndex], 2,
                    position
            )
        }
        popupView.findViewById<ImageView>(R.id.icon_smile).setOnClickListener { v: View ->
            sendReaction(
                    socialChatList[selectedIndex], 3,
                    position
            )
        }
        popupView.findViewById<ImageView>(R.id.icon_excited).setOnClickListener { v: View ->
            sendReaction(
                    socialChatList[selectedIndex], 4,
                    position
            )
        }
        popupView.findViewById<ImageView>(R.id.icon_cry).setOnClickListener { v: View ->
            sendReaction(
                    socialChatList[selectedIndex], 5,
                    position
            )
        }
        popupView.findViewById<ImageView>(R.id.icon_welcome).setOnClickListener { v: View ->
            sendReaction(
                    socialChatList[selectedIndex], 6,
                    position
            )
        }
        popupView.findViewById<ImageView>(R.id.icon_clap).setOnClickListener { v: View ->
            sendReaction(
                    socialChatList[selectedIndex],
                    7, position
            )
        }
        popupWindow.setBackgroundDrawable(getDrawable(R.drawable.rounded_corner_reaction_white))
        // Every dismissal resets the long-press state and refreshes only the row at position.
        popupWindow.setOnDismissListener {
            islongPress = false
            invalidateOptionsMenu()
            if (friendsChatAdapterNew != null) friendsChatAdapterNew!!.notifyItemChanged(position)
        }
        return popupWindow
    }

    companion object {
        /**
         * These live in the companion, so every instance of this activity shares them. Set
         * selectedIndex to a valid index in socialChatList before calling openReplyKeyboard or
         * popupDisplay, because both read socialChatList[selectedIndex] without a bounds check.
         */
        var islongPress = false
        var selectedIndex = 0
    }
}
