package com.galridex.social

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.view.Menu
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.galridex.ToolbarActivityNew
import com.galridex.chat.fragment.ClickListener
import com.galridex.chat.models.ReferenceMessage
import com.galridex.customview.EditMessage
import com.galridex.fragments.REactionsBottomDialogFragment
import com.galridex.interfaces.IPermissionCheck
import com.galridex.models.SocialChatModelNew
import com.galridex.models.social.Club
import com.galridex.social.models.FriendsModel
import com.galridex.social.viewmodel.FriendChatViewModel
import com.galridex.social.viewmodel.ResentInterface
import com.galridex.social.viewmodel.SocialChatAdapterNew
import com.galridex.utils.UnitDateTime
import com.vanniktech.emoji.EmojiPopup
import java.util.ArrayList
import java.util.Calendar
import org.eclipse.paho.android.service.MqttAndroidClient
import org.json.JSONObject

class FriendChatDetailActivityNew : ToolbarActivityNew(), ToolbarActivityNew.OnToolbarNavigation,
    IPermissionCheck, ResentInterface, ClickListener {

    companion object {
        var pageLoaded = 0
        var selectedIndex = 0
        var islongPress = false
        var sContext: Context? = null
    }


    var mHandler: Handler? = null
    var mRunnable: Runnable? = null
    var syncData = false
    var mHandler2: Handler? = null
    var mRunnable2: Runnable? = null
    var friendName: String = ""
    var backPress: Observer<Any>? = null

    /**
     * Must be assigned before onScrollListener is attached, because onScrolled reads it on every
     * scroll.
     */
    lateinit var layoutManager: LinearLayoutManager

    private val REQUEST_CODE = 300

    /**
     * onScrolled indexes this list with layout-manager positions, so it must stay in the same
     * order as the adapter's rows.
     */
    var socialChatList: ArrayList<Any?> = ArrayList()

    var savedDirection: String = "new"

    var friendsChatAdapterNew: SocialChatAdapterNew? = null

    var mReloadHomeFeedReceiver: ReloadHomeFeedReceiver? = null

    var mSocialChatDataObserver: Observer<Any>? = null

    var mAddChatApiObserver: Observer<Any>? = null

    var mChatImageDataUploadObserver: Observer<Any>? = null

    var mClubObserver: Observer<Any>? = null

    var mSocialUpdatedChatsObserver: Observer<Any>? = null

    private val OPEN_CAMERA_OR_GALLARY_INTENT = 255

    var friendId: String? = null
    var friendImage: String? = null
    var userId: String? = null
    var userImage: String? = null
    var isFromPush = false

    var mReloadHomeFeedReceiverFilter: IntentFilter? = null
    var mActivity: Activity? = null

    var emojiPopup: EmojiPopup? = null

    var icon: ImageView? = null
    var title: TextView? = null

    private var txt_offline: TextView? = null
    private var timeOfMessage: TextView? = null
    private var referenceDescription: TextView? = null
    private var closeReply: ImageView? = null

    var totalItemCount: Int = 0
    private var lastVisibleItem: Int = 0

    var recyclerView: RecyclerView? = null

    var loadLastMsg: ImageView? = null
    var editorLayout: RelativeLayout? = null

    var rootView: RelativeLayout? = null

    var imvEmoji: ImageView? = null
    var replyImage: ImageView? = null
    var camera_button: ImageView? = null
    var editEmojicon: EditMessage? = null
    var newMsgCount: TextView? = null
    var itemNeMsgCounter = 0

    var dbInstance: SocialDatabaseHandler? = null

    var isTopicSubscribed = false
    var uploadRunning = false
    var isMuted = false
    var timerStarted = false
    var netGone = false
    var isAdmin = false

    var mMenu: Menu? = null
    var isPollingOn = false

    var isSelected = false
    var isSwipeOn = false
    var isEdit = false
    var editMessage: SocialChatModelNew? = null
    var viewSelected: View? = null

    private var replyLayoutKeypad: RelativeLayout? = null
    private var isChangesDone = false
    var position = 0

    var mqttAndroidClient: MqttAndroidClient? = null
    var friendsModel: FriendsModel? = null
    var mIsInternetConnected = true

    var referenceMessageModel: ReferenceMessage? = null
    /**
     * Ignores every click from the reactions dialog.
     */
    val dialogOnClickListener = REactionsBottomDialogFragment.DialogOnClickListener { _, _, _ -> }
    var isMQTTConnected = false

    var club: Club? = null
    var referenceMessageJSONObject: JSONObject?=null
    private var isFromPushSyncFlag = false

    private var mEditEmojicon: EditMessage? = null

    var mqttTopic: String = ""
    var PUBLISH_TOPIC: String? = null
    var flagMQTT_API: Boolean = false

    var isFirstTimeNotification = false

    var chatType: String? = null

    var storiesSeenBottomDialogFragment: REactionsBottomDialogFragment? = null
    var onMQTT = false
    var viewModel: FriendChatViewModel? = null
    var popupwindow_obj: PopupWindow? = null
    var intentMain: Intent? = null
    var progressBar: ProgressBar? = null
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    var currentReactionPos = 0

    // Shows the date of the top visible message and toggles the jump-to-latest button while scrolling
    val onScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            try {
                layoutManager.childCount
                totalItemCount = layoutManager.itemCount
                val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                // Skips the first two rows, and shows no date once the last row is fully reached
                // (lastVisibleItem + 1 == totalItemCount).
                if (firstVisibleItem > 1 && totalItemCount != lastVisibleItem + 1) {
                    (socialChatList[firstVisibleItem] as SocialChatModelNew).id
                    // Only a positive id is read as a time. The id is used directly as epoch
                    // milliseconds for the date label.
                    if ((socialChatList[firstVisibleItem] as SocialChatModelNew).id > 0L) {
                        val calendar = Calendar.getInstance()
                        calendar.timeInMillis = (socialChatList[firstVisibleItem] as SocialChatModelNew).id
                        timeOfMessage?.text = UnitDateTime.getDisplayDate(calendar.time)
                        timeOfMessage?.visibility = View.VISIBLE
                    }
                }
                // With five items or fewer the jump button's visibility is left as it is, and only
                // the new-message count is hidden.
                if (totalItemCount > 5) {
                    // The button shows while more than five rows remain below the last visible
                    // one. For example, with 20 items it shows at lastVisibleItem 14 (14 < 15) and
                    // hides from 15 onward.
                    if (lastVisibleItem < totalItemCount - 5) {
                        loadLastMsg?.visibility = View.VISIBLE
                    } else {
                        // Reaching the last five rows counts as having seen the new messages, so
                        // the counter restarts from zero.
                        itemNeMsgCounter = 0
                        loadLastMsg?.visibility = View.GONE
                        hideNewMsgCount()
                    }
                } else {
                    hideNewMsgCount()
                }
            } catch (e: Exception) {
            }
        }
    }
}
