package com.galridex.social

import android.app.Activity
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.lifecycle.Observer
import com.branoza.GalriDex.R
import com.jalnelin.GCMIntentService
import com.galridex.ToolbarActivityNew
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.chat.fragment.ClickListener
import com.galridex.constants.CommonSharedPreferences
import com.galridex.customview.EditMessage
import com.galridex.interfaces.IPermissionCheck
import com.galridex.models.SocialChatModelNew
import com.galridex.models.social.Club
import com.galridex.social.viewmodel.FriendChatViewModel
import com.galridex.social.viewmodel.ResentInterface
import com.galridex.social.viewmodel.SocialChatAdapterNew
import com.network.NetworkManager
import com.network.REQUEST
import java.util.ArrayList

class FriendChatDetailActivityNew : ToolbarActivityNew(),
    ToolbarActivityNew.OnToolbarNavigation, IPermissionCheck, ResentInterface, ClickListener {

    // popup window object
    var popupwindow_obj: PopupWindow? = null

    var mEditEmojicon: EditMessage? = null

    var socialChatList: ArrayList<SocialChatModelNew> = ArrayList()
    var friendsChatAdapterNew: SocialChatAdapterNew? = null

    lateinit var camera_button: ImageView

    var chatType: String? = null
    var club: Club? = null

    var mHandler: Handler? = null
    var mHandler2: Handler? = null
    var mRunnable: Runnable? = null
    var mRunnable2: Runnable? = null

    var mActivity: Activity? = null

    var mqttTopic: String? = null

    lateinit var viewModel: FriendChatViewModel

    var mAddChatApiObserver: Observer<Any>? = null
    var mSocialUpdatedChatsObserver: Observer<Any>? = null
    var mChatImageDataUploadObserver: Observer<Any>? = null
    var mSocialChatDataObserver: Observer<Any>? = null
    var mClubObserver: Observer<Any>? = null
    var mReloadHomeFeedReceiver: ReloadHomeFeedReceiver? = null

    var editMessage: SocialChatModelNew? = null
    var isEdit = false

    // Popup "edit" action: puts the selected message into the input field for editing
    private fun onPopupEditClick(view: View?) {
        friendsChatAdapterNew!!.notifyItemChanged(selectedIndex)
        camera_button.setImageResource(R.drawable.wallet_close)
        editMessage = socialChatList[selectedIndex]
        isEdit = true
        mEditEmojicon?.setText(socialChatList[selectedIndex].message)
        val length = mEditEmojicon?.text?.length
        // Puts the cursor after the last character, e.g. a 5-character message gives selection 5.
        mEditEmojicon?.setSelection(length!!)
        popupwindow_obj?.dismiss()
        // A "clan" chatType is reported as GroupChat, any other as FriendChat.
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
            this, 0, "ArenaChat",
            ClevertapFirebaseAnalyticsUtils.getArenaChatHashMap(
                if ("clan" == chatType) "GroupChat" else "FriendChat", 0, "MessageEdit",
                CommonSharedPreferences.getAppStartFromValue(this, "app_start_from")
            )
        )
    }

    // Popup reaction action: sends the given reaction type for the selected message
    private fun onPopupReactionClick(i: Int, reaction: Int) {
        popupwindow_obj?.dismiss()
        islongPress = false
        friendsChatAdapterNew!!.notifyItemChanged(i)
        invalidateOptionsMenu()
        // The message always comes from selectedIndex; i is only the row refreshed and handed on.
        sendReaction(socialChatList[selectedIndex], reaction, i)
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
            this, 0, "ArenaChat",
            ClevertapFirebaseAnalyticsUtils.getArenaChatHashMap(
                if ("clan" == chatType) "GroupChat" else "FriendChat", 0, "Reaction",
                CommonSharedPreferences.getAppStartFromValue(this, "app_start_from")
            )
        )
    }

    private fun onPopupDismiss(i: Int) {
        popupwindow_obj?.dismiss()
        // During an edit the long-press state and row are left as they are; only a non-edit
        // dismissal clears them.
        if (!isEdit) {
            islongPress = false
            friendsChatAdapterNew!!.notifyItemChanged(i)
            friendsChatAdapterNew!!.notifyItemChanged(i)
        }
        invalidateOptionsMenu()
    }

    fun editDeleteMessage(
        type: String?,
        messageId: Long,
        clanId: String?,
        bAdmin: Boolean,
        senderId: String?,
        oldMessage: String?,
        newMessage: String?,
        chatModel: SocialChatModelNew?
    ) {
        val params = NetworkManager.getInstance().requestQueryMap
        params["type"] = type
        params["messageId"] = messageId
        params["clanId"] = clanId
        // mqttId carries the same value as messageId.
        params["mqttId"] = messageId
        // The admin flag is sent as "Y" or "N", not as a boolean.
        params["isAdmin"] = if (bAdmin) "Y" else "N"
        params["senderId"] = senderId
        params["oldMessage"] = oldMessage
        // The key is left out when newMessage is null or empty, so a request without new text
        // sends no newMessage.
        if (!TextUtils.isEmpty(newMessage)) params["newMessage"] = newMessage
        params["topic"] = mqttTopic

        NetworkManager.getInstance().request(
            mActivity,
            params,
            REQUEST.MODIFY_MESSAGE,
            EditDeleteMessageCallback(chatModel, type, newMessage, this)
        )
    }

    override fun onResume() {
        super.onResume()
        // The flag is true only while this screen sits between onResume and onStop.
        GCMIntentService.FriendChatOpened = true
    }

    override fun onStop() {
        super.onStop()
        GCMIntentService.FriendChatOpened = false
    }

    override fun onDestroy() {
        super.onDestroy()
        disConnectClient()

        mReloadHomeFeedReceiver?.let { unregisterReceiver(it) }

        // A null observer means it was never registered, so there is nothing to remove.
        mSocialChatDataObserver?.let { viewModel.fetchSocialChatData().removeObserver(it) }

        mSocialUpdatedChatsObserver?.let { viewModel.fetchUpdatedChats().removeObserver(it) }

        mAddChatApiObserver?.let { viewModel.addChatApi().removeObserver(it) }

        mClubObserver?.let { viewModel.getClub().removeObserver(it) }

        mChatImageDataUploadObserver?.let { viewModel.fetchUplodedImageFile().removeObserver(it) }

        // Drops pending runnables so they do not run after the screen is destroyed.
        mHandler?.removeCallbacks(mRunnable!!)
        mHandler2?.removeCallbacks(mRunnable2!!)
    }

    companion object {
        @JvmField
        var islongPress = false

        @JvmField
        var selectedIndex = 0
    }
}
