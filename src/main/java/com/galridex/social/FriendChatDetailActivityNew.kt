/*
 * Shows one conversation, either a one-to-one chat or a group ("clan") chat, and keeps its
 * messages in socialChatList and a local database through FriendChatViewModel. Messages go out and
 * come in over MQTT when the "friendToFriendChatType" preference says "mqtt". Otherwise, or when
 * MQTT has not connected within five seconds or drops, startAPI switches to polling the HTTP API
 * every ten seconds. Startup runs mainInit, setAdapter and then getDataFromServer, whose
 * view-model observers pass fetched pages to onChatListReceived, which merges them by serverId.
 * State shared between these paths includes the companion fields and the flags onMQTT,
 * isPollingOn, uploadRunning and savedDirection. Long-press, swipe and popup actions create
 * replies, edits, deletes and reactions, which go out as NetworkManager requests and MQTT
 * publishes.
 */
package com.galridex.social

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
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
import android.os.Bundle
import android.widget.Toast
import com.branoza.GalriDex.R
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.analytics.models.AnalyticsConstants
import com.galridex.constants.CommonEnviornment
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonSharedPreferences
import com.galridex.models.ProfileData
import com.galridex.userprofile.NewProfileActivity
import android.text.TextUtils
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.ViewModelProvider
import com.jalnelin.GCMIntentService
import com.network.NetworkManager
import com.network.REQUEST
import retrofit2.Response
import java.util.Collections
import com.galridex.constants.PermissionConstant
import com.galridex.models.Reactions
import android.app.AlertDialog
import com.galridex.models.AddReationResponse
import com.galridex.models.EditDeleteChat
import com.galridex.social.models.ChatDataUploadResult
import org.json.JSONException
import android.graphics.Canvas
import android.net.NetworkInfo
import android.util.Log
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import com.galridex.chat.fragment.RecyclerTouchListener
import com.galridex.models.healthstore.FAI
import com.galridex.models.healthstore.OnTap
import java.util.Timer
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.galridex.utils.ImagesUtils
import org.jsoup.Jsoup
import android.view.MenuItem
import com.google.gson.Gson
import com.galridex.appnavigation.AppNavigation
import com.galridex.constants.LambdaEndPoint
import com.galridex.utils.ChatConstant
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import android.graphics.Color
import android.net.Uri
import com.galridex.GalleryAlbumActivity
import com.galridex.constants.CommonMethods.isNetworkAvailable
import com.galridex.constants.CommonMethods.printStackTrace
import com.galridex.cropping.CropActivity
import com.galridex.utils.ImageCompressionUtils
import org.eclipse.paho.client.mqttv3.MqttMessage
import android.view.Gravity
import com.galridex.models.FetchReactionData
import com.galridex.utils.GalriDexAppEvents
import android.content.BroadcastReceiver
import com.galridex.constants.PermissionDataModel
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended

// This class sets up the chat observers and loads the chat list, and it holds the handlers those
// observers call. It also handles results returned to the screen, resending of messages,
// scrolling to a message, reactions, and the no-network indicator.
@SuppressLint("MissingInflatedId")
class FriendChatDetailActivityNew : ToolbarActivityNew(), ToolbarActivityNew.OnToolbarNavigation,
    IPermissionCheck, ResentInterface, ClickListener {
    companion object {
        @JvmField
        var  pageLoaded : Int = 0 // to store pagination count

        @JvmField
        var selectedIndex: Int = 0 // Take the index of selected message
        /**
         * These live in the companion, so every instance of this activity shares them. Set
         * selectedIndex to a valid index in socialChatList before calling openReplyKeyboard or
         * popupDisplay, because both read socialChatList[selectedIndex] without a bounds check.
         *
         * Companion fields are shared by every instance of this activity and live as long as the
         * process.
         */
        // true while the message scrolled to is highlighted
        @JvmField
        var islongPress: Boolean = false

        @JvmField
        var sContext: Context? = null
       /**
        * Sends the text in the input field. Blank input only shows a toast. A pending edit goes to
        * editDeleteMessage. Anything else becomes a new "txt" message that is shown through
        * onlyNotify, sent over MQTT or the add-chat API when possible, and saved with
        * saveSocialChat. Its status is "old" if it went out and "new" if it waits for
        * uploadAutoData or a manual resend. The reply reference is put on scmn only after the
        * publish or send call, so the MQTT payload takes its reply data from
        * referenceMessageJSONObject instead.
        */
       public fun onSendClick(
            activity: FriendChatDetailActivityNew,
            v: View
        ) {
            // Perform action on click
            if (!CommonMethods.isNetworkAvailable(activity)) {
                // Offline, the banner is shown but the message is still built below and stored
                // with status "new".
                activity.showNoNetworkIndicator()
            }
            var message = activity.mEditEmojicon?.text.toString()
            // The trim treats every character up to and including a space as blank, so input of
            // only spaces or line breaks is empty and reaches the toast at the end.
            if (message.trim { it <= ' ' }.isNotEmpty()) {
                activity.replyLayoutKeypad!!.visibility = View.GONE
                // isChangesDone makes onBackPressed return RESULT_OK to the screen that opened
                // this chat.
                activity.isChangesDone = true
                val scmn = SocialChatModelNew()
                scmn.message = activity.mEditEmojicon?.text.toString().trim()
                scmn.senderId = activity.userId!!
                scmn.image = ""
                // The local id is a millisecond timestamp. Rows use it as their time: setChatDate
                // and the scroll listener turn it into a date. serverId starts equal to it until
                // the add-chat observer calls updateServerIdWithLocalId with the server's values.
                scmn.id = activity.viewModel.getCurrentTimeMilli()
                scmn.serverId = scmn.id
                scmn.type = "txt"
                if (activity.chatType.equals("clan", true)) {
                    // Group chats publish on the topic with "message" appended. For example,
                    // PUBLISH_TOPIC "clan/42/" gives "clan/42/message". One-to-one chats use the
                    // bare pair topic.
                    scmn.topic = activity.PUBLISH_TOPIC + "message"
                } else {
                    scmn.topic = activity.PUBLISH_TOPIC
                }
                scmn.receiverId = activity.friendId
                // isEdit and editMessage are set by the popup edit actions. When offline, the edit
                // state is kept and only a toast is shown, so the same send can be tried again.
                if (activity.isEdit && activity.editMessage != null) {
                    if (CommonMethods.isNetworkAvailable(activity)) {
                        activity.isEdit = false
                        Companion.islongPress = false
                        activity.friendsChatAdapterNew!!.notifyItemChanged(Companion.selectedIndex)
                        // For group chats, the clanId argument is friendId and the sender is the
                        // original message's sender. For one-to-one chats, clanId is empty and
                        // friendId is passed as senderId.
                        activity.editDeleteMessage(
                            "edit",
                            activity.editMessage?.id!!,
                            if ("clan".equals(
                                    activity.chatType,
                                    ignoreCase = true
                                )
                            ) activity.friendId else "",
                            activity.isAdmin,
                            if ("clan".equals(
                                    activity.chatType,
                                    ignoreCase = true
                                )
                            ) activity.editMessage?.senderId else activity.friendId,
                            activity.editMessage?.message,
                            activity.mEditEmojicon?.text.toString(),activity.editMessage!!
                        )

                    } else {
                        CommonMethods.shortToast(
                            activity,
                            activity.getString(R.string.no_Internet_connection)
                        )
                    }
                } else {
                    // MQTT is used only when MQTT mode is on, connectComplete has fired and the
                    // client still reports a connection. Every other case goes to the API branch.
                    if (activity.onMQTT && activity.isMQTTConnected && activity.mqttAndroidClient != null && activity.mqttAndroidClient!!.isConnected)
                    {
                        if (activity.referenceMessageModel != null) {
                            // Records the transport used and whether the message is a reply.
                            activity.viewModel.sendChatEvent(AnalyticsConstants.MQTT,  activity.chatType!!,true)
                        } else {
                            activity.viewModel.sendChatEvent(AnalyticsConstants.MQTT,  activity.chatType!!,false)
                        }
                        // The connection is checked again. If it dropped in between, the message
                        // is shown and saved as "new", so uploadAutoData can publish it after the
                        // next subscribe.
                        if (CommonMethods.isNetworkAvailable(activity) && activity.mqttAndroidClient != null && activity.mqttAndroidClient!!.isConnected) {
                            // "old" marks the message as sent. isFromServer lets
                            // getMessageTimestampId(0) pick its serverId as the anchor for loading
                            // older pages.
                            scmn.status = "old"
                            scmn.isFromServer = true
                            // getMQTTRequest builds the payload and clears
                            // referenceMessageJSONObject, so a reply preview goes out with this
                            // message only.
                            activity.publishMessage(activity.getMQTTRequest(scmn))
                            activity.onlyNotify(scmn)
                            activity.scrollMyListViewToBottomAgain1()
                            val referenceMessageModel1 = activity.referenceMessageModel
                            if (referenceMessageModel1 != null) {
                                scmn.referenceMessage = referenceMessageModel1
                                activity.referenceMessageModel = null
                            }
                            activity.viewModel.saveSocialChat(scmn, activity.friendId!!)
                            activity.mEditEmojicon?.setText("")

                        } else {
                            // A null client means there is no connection attempt yet. connectMqtt
                            // creates one, and a successful subscribe runs uploadAutoData, which
                            // sends rows still marked "new".
                            if (activity.mqttAndroidClient == null) {
                                activity.connectMqtt()
                            }
                            scmn.status = "new"
                            activity.onlyNotify(scmn)
                            activity.scrollMyListViewToBottomAgain1()
                            val referenceMessageModel1 = activity.referenceMessageModel
                            if (referenceMessageModel1 != null) {
                                scmn.referenceMessage = referenceMessageModel1
                                activity.referenceMessageModel = null
                            }
                            activity.viewModel.saveSocialChat(scmn, activity.friendId!!)
                            activity.mEditEmojicon?.setText("")

                        }
                    } else
                    {
                        if (activity.referenceMessageModel != null) {
                            activity.viewModel.sendChatEvent(AnalyticsConstants.API,  activity.chatType!!,true)
                        } else {
                            activity.viewModel.sendChatEvent(AnalyticsConstants.API,  activity.chatType!!,false)
                        }
                        if (CommonMethods.isNetworkAvailable(activity)) {
                            scmn.status = "old"
                            scmn.serverId = scmn.id
                            // Polling is paused until onChatListReceived or the add-chat observer
                            // sets isPollingOn back to true, so a poll does not run while this
                            // send is in flight.
                            activity.isPollingOn = false
                            // The list size is read before onlyNotify appends the message. The
                            // addChatApi observer writes the server's result back into
                            // socialChatList at that position.
                            activity.viewModel.sendSocialChat(activity.getSendChatUrl(),
                                activity.socialChatList.size, scmn, activity.friendId!!, activity.chatType!!)
                            activity.onlyNotify(scmn)
                            activity.scrollMyListViewToBottomAgain1()
                            val referenceMessageModel1 = activity.referenceMessageModel
                            if (referenceMessageModel1 != null) {
                                scmn.referenceMessage = referenceMessageModel1
                                activity.referenceMessageModel = null
                            }
                            activity.viewModel.saveSocialChat(scmn, activity.friendId!!)

                            activity.mEditEmojicon?.setText("")
                        } else {
                            scmn.status = "new"
                            scmn.serverId = scmn.id
                            activity.onlyNotify(scmn)
                            activity.scrollMyListViewToBottomAgain1()
                            val referenceMessageModel1 = activity.referenceMessageModel
                            if (referenceMessageModel1 != null) {
                                scmn.referenceMessage = referenceMessageModel1
                                activity.referenceMessageModel = null
                            }
                            activity.viewModel.saveSocialChat(scmn, activity.friendId!!)
                            activity.mEditEmojicon?.setText("")


                        }
                    }
                }
            } else {
                // Reached for empty or whitespace-only input.
                CommonMethods.shortToast(activity, "Message cannot be empty.")
            }
        }
    }
    /**
     * Polling loop built by startHandler. It reposts itself every ten seconds and is removed by
     * stopAPI and onDestroy.
     */
    var mHandler: Handler? = null
    var mRunnable: Runnable? = null
    /**
     * Set by mainInit so that the first page reaching onChatListReceived also triggers one server
     * fetch for newer messages. Cleared right after that fetch.
     */
    var syncData = false
    /**
     * Loop built by startHandler2 that hides the date label every five seconds.
     */
    var mHandler2: Handler? = null
    var mRunnable2: Runnable? = null
    var friendName: String = ""
    /**
     * Observer on the view model's setBackPress. It shows a dialog saying the user left the group,
     * and closes the screen when OK is tapped.
     */
    var backPress: Observer<Any?>? = null

    lateinit var layoutManager: LinearLayoutManager

    /**
     * Request code for GroupMembers. An OK result reloads the club list and closes this chat.
     */
    private val REQUEST_CODE = 300

    /**
     * The adapter receives this same list object, so every change to it must be followed by a
     * notify call. It holds message rows plus "date" header rows inserted by getChatList, and the
     * merges sort it by ascending id.
     */
    var socialChatList: ArrayList<SocialChatModelNew> = ArrayList()
    /**
     * "new" means fetched pages are appended and deduplicated. "old" means they are inserted at
     * the top and the list is re-sorted. The value is also sent to fetchChatById.
     */
    var savedDirection: String = "new"

    var friendsChatAdapterNew: SocialChatAdapterNew? = null

    var mReloadHomeFeedReceiver: ReloadHomeFeedReceiver? = null

    /**
     * Each observer field below is registered with observeForever in initListener and removed
     * again in onDestroy.
     */
    var mSocialChatDataObserver: Observer<Any?>? = null

    var mAddChatApiObserver: Observer<Any?>? = null

    var mChatImageDataUploadObserver: Observer<Any?>? = null

    var mClubObserver: Observer<Any?>? = null

    var mSocialUpdatedChatsObserver: Observer<Any?>? = null

    /**
     * Request code for the gallery screen. Its result is passed on to CropActivity, which reports
     * back with request code 1.
     */
    val OPEN_CAMERA_OR_GALLARY_INTENT = 0
    var friendId: String? = null
    var friendImage: String? = null
    var userId: String? = null
    var userImage: String? = null
    var isFromPush = false

    /**
     * Listens for "RELOAD_SOCIAL_CHAT_DETAILS" and "BROADCAST_RELOAD_SOCIAL_CHAT_LIST", handled by
     * ReloadHomeFeedReceiver.
     */
    var mReloadHomeFeedReceiverFilter: IntentFilter? = null
    var mActivity: Activity? = null

    var emojiPopup: EmojiPopup? = null

    var icon: ImageView? = null
    var title: TextView? = null

    var txt_offline: TextView? = null
    var timeOfMessage: TextView? = null
    var referenceDescription: TextView? = null
    var closeReply: ImageView? = null
    /**
     * Updated by the scroll listener. onChatListReceived and messageArrived compare their
     * difference with 6 to choose between scrolling to the bottom and showing the new-message
     * badge.
     */
    var totalItemCount: Int = 0
    var lastVisibleItem = 0
    var recyclerView: RecyclerView? = null

    var loadLastMsg: ImageView? = null
    var editorLayout: RelativeLayout? = null

    private lateinit var rootView: RelativeLayout
    var imvEmoji: ImageView? = null
    var replyImage: ImageView? = null
    lateinit var camera_button: ImageView
    lateinit var editEmojicon: EditMessage
    var newMsgCount: TextView? = null
    /**
     * Number shown on the new-message badge. It is reset to 0 whenever the user is back near the
     * bottom.
     */
    var itemNeMsgCounter = 0

    var dbInstance: SocialDatabaseHandler? = null

    var isTopicSubscribed: Boolean = false


    /**
     * True while an image upload is running. The polling runnable skips its fetch while this is
     * set, and onChatImageUploaded clears it.
     */
    var uploadRunning: Boolean = false

    var isMuted: Boolean = false
    /**
     * Prevents startHandler from posting a second first run of the polling runnable. stopAPI
     * resets it so polling can be started again.
     */
    var timerStarted: Boolean = false
    var netGone = false
    var isAdmin = false

    /**
     * Kept so the club observer can rebuild the menu once club data arrives.
     */
    var mMenu: Menu? = null
    /**
     * Gate for the polling runnable. It is cleared before each request and set again once a page
     * has been handled, so at most one poll fetch is waiting at a time.
     */
    var isPollingOn :Boolean = false


    /**
     * Set once the user picks a problem in the report dialog. The Report button acts only when it
     * is true.
     */
    var isSelected: Boolean = false
    /**
     * Set when a swipe starts. ResetSwipeTask is scheduled one second after the gesture goes idle.
     */
    var isSwipeOn: Boolean = false

    /**
     * A pending edit, set by the popup edit actions. onSendClick sends the input as an edit while
     * both isEdit is true and editMessage is set.
     */
    var isEdit = false
    var editMessage: SocialChatModelNew? = null
    var viewSelected: View? = null

    var replyLayoutKeypad: RelativeLayout? = null
    var isChangesDone = false

    /**
     * Index picked in the report dialog's list. The toolbar actions also use it as the row to
     * redraw.
     */
    var position: Int = 0
    var mqttAndroidClient: MqttAndroidClient? = null // For MQTT
    var friendsModel: FriendsModel? = null
    var mIsInternetConnected = true

    /**
     * Reply target built by createReferenceModel. It is attached to the next outgoing message and
     * then cleared, or cleared by the reply bar's close button.
     */
    var referenceMessageModel: ReferenceMessage? = null
    val dialogOnClickListener = REactionsBottomDialogFragment.DialogOnClickListener { }
    /**
     * Set by MQTTListener.connectComplete and cleared by connectionLost and disConnectClient.
     */
    var isMQTTConnected: Boolean = false

    var club: Club? = null
    /**
     * JSON form of the reply target, added to the MQTT payload. getMQTTRequest clears it after
     * each use.
     */
    var referenceMessageJSONObject: JSONObject?=null
    /**
     * Ensures a chat opened from a push notification triggers its sync fetch only once.
     */
    var isFromPushSyncFlag = false
    var mEditEmojicon: EditMessage? = null
    /**
     * Topic without the trailing wildcard, sent as "topic" in edit and delete requests. It stays
     * null until subscribeToTopic runs.
     */
    var mqttTopic: String? = null
    /**
     * Set in mainInit. It is "clan/<id>/" for group chats and "<smaller id>_<larger id>" for
     * one-to-one chats.
     */
    var PUBLISH_TOPIC: String? = null
    var flagMQTT_API: Boolean = false

    /**
     * Lets onChatListReceived re-sort the whole list only the first time an incoming page overlaps
     * existing rows.
     */
    var isFirstTimeNotification = false

    /**
     * Normalised in mainInit: null becomes "", the value is trimmed, and "clanChat" becomes
     * "clan".
     */
    var chatType: String? = null

    var storiesSeenBottomDialogFragment: REactionsBottomDialogFragment? = null
    // we are on MQTT
    var onMQTT: Boolean = false

    lateinit var viewModel: FriendChatViewModel
    // popup window object
    var popupwindow_obj: PopupWindow? = null

    /**
     * Replaced in onNewIntent, so mainInit and inItUI read the extras of the newly opened chat.
     */
    var intentMain: Intent? = null
    var progressBar: ProgressBar? = null
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * Row whose reactions sheet is open. tapToRemove edits that row.
     */
    var currentReactionPos: Int = 0
    // Shows the date of the top visible message and toggles the jump-to-latest button while scrolling
    val onScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            try {
                // Exceptions thrown while reading positions are caught below and ignored.
                layoutManager.childCount
                totalItemCount = layoutManager.itemCount
                val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                // The date label changes only past the first two rows, and only while the last row
                // is not visible.
                if (firstVisibleItem > 1 && totalItemCount != lastVisibleItem + 1) {
                    (socialChatList[firstVisibleItem] as SocialChatModelNew).id
                    // Only rows with a positive id are shown as a date. The id is read as epoch
                    // milliseconds.
                    if ((socialChatList[firstVisibleItem] as SocialChatModelNew).id > 0L) {
                        val calendar = Calendar.getInstance()
                        calendar.timeInMillis = (socialChatList[firstVisibleItem] as SocialChatModelNew).id
                        timeOfMessage?.text = UnitDateTime.getDisplayDate(calendar.time)
                        timeOfMessage?.visibility = View.VISIBLE
                    }
                }
                // With more than 5 rows, the jump-to-latest button shows once the last visible row
                // is more than 5 from the end. For example, with 40 rows it shows at row 30 (30 <
                // 35). At row 36 it hides, and the badge counter resets.
                if (totalItemCount > 5) {
                    if (lastVisibleItem < totalItemCount - 5) {
                        loadLastMsg?.visibility = View.VISIBLE
                    } else {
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
    /**
     * Group chats open GroupMembers for a result; an OK result is handled in onActivityResult.
     * One-to-one chats open FriendProfileActivity with request code 3000 when ProfileData's user
     * check passes, and NewProfileActivity otherwise. The analytics event is sent before the
     * network check.
     */
    fun callFriendProfile() {
        if (chatType != null && chatType.toString().trim { it <= ' ' }.equals("clan", true)) {
            if (chatType != null && !chatType.equals(
                    "clan", ignoreCase = true
                )) {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this@FriendChatDetailActivityNew, 0, "ArenaChat",
                    ClevertapFirebaseAnalyticsUtils.getArenaChatHashMap(
                        "FriendChat", 0, "ReportChat",
                        CommonSharedPreferences.getAppStartFromValue(
                            this@FriendChatDetailActivityNew,
                            "app_start_from")))

            } else {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this@FriendChatDetailActivityNew, 0, "ArenaChat",
                    ClevertapFirebaseAnalyticsUtils.getArenaChatHashMap(
                        "GroupChat", 0, "ReportGroupChat",
                        CommonSharedPreferences.getAppStartFromValue(
                            this@FriendChatDetailActivityNew,
                            "app_start_from")))

            }
            if (CommonMethods.isNetworkAvailable(this)) {
                if (CommonMethods.isNetworkAvailable(this)) {
                    val groupActivity = Intent(this, GroupMembers::class.java)
                    groupActivity.putExtra("clanId", friendId.toString() + "")
                    groupActivity.putExtra("clanImage", friendsModel?.friendImage)
                    groupActivity.putExtra("clanName", friendsModel?.friendName)
                    startActivityForResult(groupActivity, REQUEST_CODE)
                } else {
                    CommonMethods.timeToast(this, getString(R.string.no_Internet_connection))
                }
            } else {
                Toast.makeText(
                    this, resources.getString(R.string.no_Internet_connection), Toast.LENGTH_LONG
                ).show()
            }
        } else {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this@FriendChatDetailActivityNew, 0, "ArenaChat",
                ClevertapFirebaseAnalyticsUtils.getArenaChatHashMap(
                    "FriendChat", 0, "Profile",
                    CommonSharedPreferences.getAppStartFromValue(
                        this@FriendChatDetailActivityNew,
                        "app_start_from")))
            if (CommonMethods.isNetworkAvailable(this)) {
                if (ProfileData.isAllianzUser(this)) {
                    startActivityForResult(
                        CommonMethods.setFriendProfileArguments(
                            Intent(
                                this, FriendProfileActivity::class.java
                            ), friendsModel?.friendUserId, friendsModel?.friendName,
                            friendsModel?.friendImage, friendsModel?.friendStatus, "friends", ""
                        ),
                        3000
                    )
                } else {
                    val intent = Intent(this, NewProfileActivity::class.java)
                    intent.putExtra(
                        "friendId", friendsModel?.friendUserId
                    )
                    intent.putExtra(
                        "fullName", friendsModel?.friendName
                    )
                    intent.putExtra("source", "")
                    startActivity(intent)
                }
            } else {
                CommonMethods.timeToast(
                    this, resources.getString(R.string.no_Internet_connection)
                )
            }
        }
    }


    /**
     * Stores the publish topic in the shared CommonEnviornment.topic field. reactions calls it
     * before the reaction sheet opens.
     */
    public fun setTopic(){
        if (chatType.equals("clan")) {
            CommonEnviornment.topic = (PUBLISH_TOPIC + "message")

        } else {
            CommonEnviornment.topic = ("" + PUBLISH_TOPIC)

        }
    }



    /**
     * Reloads the screen for the chat in the new intent. It empties the list, drops the MQTT
     * client and reconnects, rereads the extras through mainInit, and fetches again. setAdapter is
     * not called again, so the existing adapter keeps showing the same, now emptied, list object.
     */
    override fun onNewIntent(intent1: Intent) {
        super.onNewIntent(intent1)
        socialChatList.clear()
        intentMain = intent1
        disConnectClient()
        connectMqtt()
        mainInit()
        if (progressBar != null && progressBar != null && !progressBar!!.isShown)
            progressBar!!.visibility = View.VISIBLE
        fetch_total_reaction(this@FriendChatDetailActivityNew)
        getDataFromServer()

    }

    /**
     * The order matters. intentMain must be set before mainInit reads extras, mainInit must find
     * the views and chatType before setAdapter uses them, and getDataFromServer registers the
     * observers that receive the first page.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.social_friend_chat_activity)
        mActivity = this
        CommonEnviornment.FriendmActivity=this
        camera_button = findViewById<View>(R.id.camera_button) as ImageView
        editEmojicon = findViewById<View>(R.id.editEmojicon) as EditMessage
        swipeRefreshLayout = findViewById<View>(R.id.swipeRefreshLayout) as SwipeRefreshLayout
        intentMain = intent
        mainInit()
        setAdapter()
        if (progressBar != null && progressBar != null && !progressBar!!.isShown)
            progressBar!!.visibility = View.VISIBLE
        fetch_total_reaction(this@FriendChatDetailActivityNew)
        getDataFromServer()


    }


    /**
     * Sends the stored reactionIdentifier, or "1" when none is saved, with FETCH_TOTAL_REACTION.
     * Both callbacks ignore the response.
     */
    fun fetch_total_reaction(mActivity: Activity) {
        val requestQueryMap = NetworkManager.getInstance().requestQueryMap
        val reactionIdentifier = CommonMethods.getPreferences(mActivity, "reactionIdentifier", 2) as String
        val identifier = if (TextUtils.isEmpty(reactionIdentifier)) "1" else reactionIdentifier
        requestQueryMap!!["reactionIdentifier"] = identifier
        CommonMethods.printLog(
            "e", "FETCH_TOTAL_REACTION",
            "body request " + CommonMethods.getPreferences(mActivity, "reactionIdentifier", 2)
        )
        NetworkManager.getInstance().request(mActivity, requestQueryMap, REQUEST.FETCH_TOTAL_REACTION,
            object : NetworkManager.RequestCallback {
                override fun onSuccess(type: REQUEST?, response: Response<*>?) {
                }

                override fun onFailure(type: REQUEST?, response: Response<*>?) {
                }
            })
    }

    /**
     * Rebuilds socialChatList with date header rows. A header carrying the message's id is put
     * before every message for which setChatDate returns false. distinct() then drops rows that
     * are equal under SocialChatModelNew's equals. For example, a friend chat with messages on
     * Monday 10:00, Monday 11:00 and Tuesday 09:00 becomes [date, m1, m2, date, m3].
     */
    fun getChatList() {
        val mainList = ArrayList<SocialChatModelNew>()
        for (i in 0 until socialChatList.size) {
            if (!setChatDate(i)) {
                // Date header placed before the first message of a new day
                mainList.add(
                    SocialChatModelNew(
                        "", socialChatList[i].id, false, "", "", "date", "", "", false, "", "", "",
                        0L, "", "", false, null, null, null
                    )
                )
                mainList.add(socialChatList[i])
            } else {
                mainList.add(socialChatList[i])
            }
        }
        val date = mainList.distinct()
        socialChatList.clear()
        socialChatList.addAll(date)
        friendsChatAdapterNew?.notifyDataSetChanged()
    }

    /**
     * Returns false when a date header is needed before the row. Group chats treat index 1 as the
     * first row, and one-to-one chats treat index 0 as the first row. Other rows compare year and
     * day-of-year of their id with the previous row's id, in the default time zone. For example,
     * ids at 23:59 and 00:01 the next day give different days, so the result is false and a header
     * is added.
     */
    fun setChatDate(position: Int): Boolean {
        if (chatType.equals("clan", ignoreCase = true)) {
            if (position == 1) return false
        } else {
            if (position == 0) return false
        }

        var previouspos = 0L
        if (chatType.equals("clan", ignoreCase = true)) {
            if (position >= 2) previouspos = socialChatList[position - 1].id
        } else {
            if (position >= 1) previouspos = socialChatList[position - 1].id
        }
        // A zero id on either side means no header. This includes group index 0, where previouspos
        // stays 0.
        if (previouspos == 0L || socialChatList[position].id == 0L) {
            return true
        }

        val cal = Calendar.getInstance()
        val cal2 = Calendar.getInstance()
        cal.timeInMillis = socialChatList[position].id
        cal2.timeInMillis = previouspos
        return (cal[Calendar.YEAR] == cal2[Calendar.YEAR] && cal[Calendar.DAY_OF_YEAR] == cal2[Calendar.DAY_OF_YEAR])
    }

    /**
     * Prepares a chat from intentMain. It gets the view model, clears notifications, registers the
     * reload receiver, reads the chat extras, chooses MQTT or API mode, derives the publish topic
     * and then runs inItUI. onCreate and onNewIntent both call it.
     */
    fun mainInit() {
        viewModel = ViewModelProvider(this)[FriendChatViewModel::class.java]
        viewModel.deleteRowSocialChat()
        /*Set the context*/
        sContext = this

        /**
         * Retrieve a common database instance
         */
        dbInstance = SocialDatabaseHandler.getInstance(this)

        /*Clear notification if created earlier*/try {
            val notificationManager = NotificationManagerCompat.from(this)
            // cancelAll clears every notification this app has shown, not only ones for this chat.
            notificationManager.cancelAll()
        } catch (ignored: Exception) {
        }

        mReloadHomeFeedReceiverFilter = IntentFilter().apply {
            addAction("RELOAD_SOCIAL_CHAT_DETAILS")
            addAction("BROADCAST_RELOAD_SOCIAL_CHAT_LIST")
        }
        mReloadHomeFeedReceiver = ReloadHomeFeedReceiver()
        registerReloadHomeFeedReceiver()

        /*Flags related*/
        chatType = intentMain!!.getStringExtra("chatType")

        userId = ProfileData.getUserId(this)
        userImage = ProfileData.getUserImage(this)
        chatType = intentMain!!.getStringExtra("chatType")
        isMuted = intentMain!!.getBooleanExtra("isMuted", false)
        isAdmin = intentMain!!.getBooleanExtra("isAdmin", false)
        if (chatType == null) chatType = ""
        chatType = chatType!!.trim()
        val mqttAPI = CommonMethods.getPreferences(
            this,
            "friendToFriendChatType",
            2
        ) as String
        println("mqttAPI $mqttAPI")
        // MQTT mode only when the preference is exactly "mqtt". Any other value, or none, means
        // polling.
        flagMQTT_API = (!TextUtils.isEmpty(mqttAPI)) && mqttAPI == "mqtt"

        onMQTT = flagMQTT_API

        if (intentMain!!.hasExtra("isFromPush")) isFromPush = intentMain!!.getBooleanExtra("isFromPush", false)
        // Group chats may arrive as "clanChat". Later code compares against "clan".
        if (chatType.equals("clanChat", ignoreCase = true)) chatType = "clan"
        if (chatType != null && chatType.equals("clan", ignoreCase = true)) {
            friendId = intentMain!!.getStringExtra("clanId")
            GCMIntentService.FriendChatOpenId = friendId
            val d = ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Arena", "", "Social_Group_Chat")
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this,0,d)
            PUBLISH_TOPIC = "clan/" + friendId + "/"
        } else {
            friendId = intentMain!!.getStringExtra("friendId")
            GCMIntentService.FriendChatOpenId = friendId
            val d = ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Arena", "", "Social_Friend_Chat")
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this,0,d)
            // The smaller numeric user id goes first, so both people derive the same topic. Friend
            // 57 and user 12 give "12_57", and friend 5 and user 12 give "5_12". Both ids must
            // parse as Int.
            if ((friendId?.toInt())!! > ProfileData.getUserId(this).toInt()) PUBLISH_TOPIC = ProfileData.getUserId(this) + "_" + friendId else PUBLISH_TOPIC = friendId + "_" + ProfileData.getUserId(this)
        }

        /*Init UI*/
        syncData = true
        inItUI()
    }

    /**
     * initListener runs first so the observers exist before any data can arrive. When online, it
     * starts MQTT or polling according to onMQTT.
     */
    fun getDataFromServer() {
        initListener()
        if (CommonMethods.isNetworkAvailable(this)) {
            if (onMQTT) connectMqtt() else startAPI()
        }
    }

    /**
     * Merges a fetched page into socialChatList. When the list is empty, the page is taken as is
     * and the view jumps to the bottom without animation. In "new" direction, rows whose serverId
     * already exists are only marked as coming from the server, and the others are appended. In
     * "old" direction, unseen rows go to the top and the list is re-sorted by id. Afterwards it
     * may start a sync fetch, asks for edited or deleted chats, and turns polling back on.
     */
    private fun onChatListReceived(chatList: ArrayList<SocialChatModelNew>?) {
        if (chatList != null) {
            if (socialChatList.size == 0) {
                socialChatList.addAll(chatList)
                friendsChatAdapterNew?.notifyDataSetChanged()
                scrollMyListViewToBottomAgain(false)
            } else {
                if (savedDirection == "new") {
                    var isModified = false
                    if (chatList.size > 0) {
                        val size: Int = socialChatList.size
                        for (i in 0 until chatList.size) {
                            /*Remove duplicate values from old and new chats*/
                            var isContains = false
                            // Searches from the end because repeated rows are most likely among
                            // the newest.
                            for (j in socialChatList.size - 1 downTo 0) {
                                if (socialChatList[j].serverId == chatList[i].serverId) {
                                    isContains = true
                                    isModified = true
                                    viewModel.updateChatFromServer(chatList[i].serverId, true)
                                    break
                                }
                            }
                            if (!isContains) {
                                socialChatList.add(chatList[i])
                                // For example, totalItemCount 50 and lastVisibleItem 40 give 10 >
                                // 6, so the badge counts the message instead of scrolling.
                                if (totalItemCount - lastVisibleItem > 6) {
                                    itemNeMsgCounter++
                                    newMsgCount?.text = itemNeMsgCounter.toString()
                                    showNewMsgCount(itemNeMsgCounter)
                                } else {
                                    itemNeMsgCounter = 0
                                }
                            }
                        }

                        /*Sort once, the first time existing chats get updated*/
                        if (!isFirstTimeNotification && isModified) {
                            isFirstTimeNotification = true

                            val date = socialChatList.sortedWith(compareBy { it.id })
                            socialChatList.clear()
                            date.forEach {
                                socialChatList.add(it)
                            }
                        }
                        friendsChatAdapterNew?.notifyDataSetChanged()
                        if (totalItemCount - lastVisibleItem <= 6) {
                            scrollMyListViewToBottomAgain()
                        }
                    }
                } else if (savedDirection == "old") {
                    if (chatList.size > 0) {
                        var scrollPos = 0
                        for (k in chatList.indices) {
                            var isContains = false
                            for (l in socialChatList.size - 1 downTo 0) {
                                if (socialChatList[l].serverId == chatList[k].serverId) {
                                    isContains = true
                                    viewModel.updateChatFromServer(chatList[k].serverId, true)
                                    break
                                }
                            }
                            if (!isContains) {
                                // scrollPos counts the older rows inserted. Scrolling to that
                                // index keeps the row that was first on screen in view. For
                                // example, 20 inserted rows lead to a scroll to index 20.
                                scrollPos++
                                socialChatList.add(0, chatList[k]) //inserting old values
                            }
                        }
                        Collections.sort(socialChatList, object : Comparator<SocialChatModelNew> {
                            override fun compare(o1: SocialChatModelNew, o2: SocialChatModelNew): Int {
                                return o1.id.compareTo(o2.id)
                            }
                        })
                        friendsChatAdapterNew?.notifyDataSetChanged()
                        recyclerView!!.scrollToPosition(scrollPos)
                    }
                }
            }

            // A sync fetch runs in three cases: right after mainInit, when the intent's
            // lastMessageTime is newer than the database's newest timestamp, or once for a chat
            // opened from a push notification.
            if (syncData || (intentMain!!.hasExtra("lastMessageTime")
                    && intentMain!!.getLongExtra("lastMessageTime", 0L) > getMessageTimestampId(1))
                || ((isFromPush && !isFromPushSyncFlag))
            ) {
                savedDirection = "new"
                isPollingOn = false
                isFromPushSyncFlag = true
                // getMessageTimestampId(1) is the database's newest timestamp for this chat, so
                // the server is asked only for newer messages.
                viewModel.fetchChatById(getUrl(), friendId!!, savedDirection, true, pageLoaded, chatType!!, getMessageTimestampId(1).toString())
                syncData = false
                if (progressBar != null && progressBar!!.isShown) progressBar!!.visibility = View.VISIBLE
            }

            // Restarts the five-second loop that hides the date label.
            startHandler2()

            // Picks up edits and deletes, which mSocialUpdatedChatsObserver applies.
            viewModel.fetchModifiedChats(friendId, chatType)
        }
        if (editorLayout!!.visibility != View.VISIBLE) {
            editorLayout?.visibility = View.VISIBLE
        }
        isPollingOn = true

        // Only the page that finds the spinner visible hides it and, when not in MQTT mode, starts
        // polling. Later calls to startHandler do not post a second runnable while timerStarted is
        // set.
        progressBar?.let {
            if (it.visibility == View.VISIBLE) {
                it.visibility = View.GONE
                if (!onMQTT) startAPI()
            }
        }
    }

    /**
     * Finds the views, builds friendsModel from the intent extras, sets the toolbar, and wires the
     * camera, emoji, send, jump-to-latest and pull-to-refresh controls.
     */
    fun inItUI() {
        camera_button = findViewById(R.id.camera_button)
        editEmojicon = findViewById(R.id.editEmojicon)
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)
        replyLayoutKeypad = findViewById(R.id.replyLayoutKeypad1)
        referenceDescription = replyLayoutKeypad?.findViewById(R.id.referenceDescription)
        replyImage = replyLayoutKeypad?.findViewById(R.id.replyImage)
        icon = replyLayoutKeypad?.findViewById(R.id.icon)
        closeReply = replyLayoutKeypad?.findViewById(R.id.closeReply)
        title = replyLayoutKeypad?.findViewById(R.id.title)
        timeOfMessage = findViewById(R.id.time_of_message)

        editorLayout = findViewById(R.id.EditorLayout1)
        friendImage = intentMain!!.getStringExtra("friendImage")
        friendName = intentMain!!.getStringExtra("friendName").toString()
        friendsModel = FriendsModel()
        friendsModel?.friendUserId = friendId
        friendsModel?.friendName = friendName
        friendsModel?.friendImage = friendImage
        friendsModel?.friendStatus = "accept"

        newMsgCount = findViewById(R.id.new_msg_count)
        loadLastMsg = findViewById(R.id.load_last_msg)
        mEditEmojicon = findViewById(R.id.editEmojicon)
        rootView = findViewById(R.id.rootView)
        progressBar = findViewById(R.id.progressBar)
        imvEmoji = findViewById(R.id.imvSmiley)
        val btn_send = findViewById<ImageView>(R.id.btn_send)
        recyclerView = findViewById(R.id.list)
        txt_offline = findViewById(R.id.txt_offline)
        friendImage = friendImage?.replace("s_", "l_")
        setToolbar()
        setNavigationListener(this)

        // Pre-fills the input with the smart text followed by the friend's first name. For
        // example, friendName "A B" gives "<smartText> A".
        if (intentMain!!.hasExtra("smartText")) {
            val smartText = intentMain!!.getStringExtra("smartText")
            // First name of the friend, or the whole name when it has no space
            val spaceIndex = friendName.indexOf(" ")
            val f_name =
                if (spaceIndex >= 0) friendName.substring(0, spaceIndex) else friendName
            mEditEmojicon?.setText("$smartText $f_name")
            mEditEmojicon?.requestFocus()
        }
        setUpEmojiPopup()
        // While an edit is pending, this button cancels it (onPopupEditClick gives it a close
        // icon). Otherwise it asks for camera and media permissions, and isPermissionGranted then
        // opens the gallery.
        camera_button.setOnClickListener {
            if (editMessage != null && isEdit) {
                isEdit = false
                editMessage = null
                islongPress = false
                editEmojicon.setText("")
                camera_button.setImageResource(R.drawable.camera_friend)
                friendsChatAdapterNew!!.notifyDataSetChanged()
            } else {
                CommonMethods.hideKeyboard(mActivity, mEditEmojicon)
                PermissionConstant.callPermissionActivity(
                    this,
                    PermissionConstant.CAMERA_AND_READ_MEDIA_IMAGES_PERMISSION,
                    this
                )
                val chatEventType =
                    if ("clan" == this.chatType) "GroupChat" else "FriendChat"
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                    this, 0, "ArenaChat",
                    ClevertapFirebaseAnalyticsUtils.getArenaChatHashMap(
                        chatEventType,
                        -1,
                        "CameraTap",
                        CommonSharedPreferences.getAppStartFromValue(this, "app_start_from")
                    )
                )
            }
        }
        loadLastMsg?.setOnClickListener {
            try {
                recyclerView!!.scrollToPosition(friendsChatAdapterNew!!.itemCount - 1)
            } catch (ex: Exception) {
            }
        }
        mEditEmojicon?.setOnClickListener {
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(mEditEmojicon, 0)
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                this@FriendChatDetailActivityNew, 0, "ArenaChat",
                ClevertapFirebaseAnalyticsUtils.getArenaChatHashMap(
                    if ("clan" == this@FriendChatDetailActivityNew.chatType) "GroupChat" else "FriendChat",
                    -1,
                    "EmojiTap",
                    CommonSharedPreferences.getAppStartFromValue(this, "app_start_from")
                )
            )
        }
        // Scrolls to the newest message when focus changes, so the latest rows stay visible above
        // the keyboard.
        mEditEmojicon?.setOnFocusChangeListener { v, hasFocus ->
            scrollMyListViewToBottomAgain()
        }
        mEditEmojicon?.setOnClickListener { view ->
            scrollMyListViewToBottomAgain()
        }
        imvEmoji?.setOnClickListener { emojiPopup!!.toggle() }

        btn_send.setOnClickListener { view -> onSendClick(this, view) }
        // Loads the next older page. The anchor is getMessageTimestampId(0), the serverId of the
        // first row that came from the server. The spinner stops at once, and the rows arrive
        // later through the observer in "old" direction.
        swipeRefreshLayout.setOnRefreshListener {
            val isNetworkAvailable: Boolean = CommonMethods.isNetworkAvailable(this@FriendChatDetailActivityNew)
            if (isNetworkAvailable) {
                savedDirection = "old"
                isPollingOn = false
                pageLoaded++
                viewModel.fetchChatById(
                    getUrl(),
                    friendId!!,
                    savedDirection,
                    true,
                    pageLoaded,
                    chatType!!,
                    "" + getMessageTimestampId(0)
                )
            } else {
                CommonMethods.timeToast(this@FriendChatDetailActivityNew, getString(R.string.no_Internet_connection))
            }
            swipeRefreshLayout.isRefreshing = false
        }
    }


    /**
     * Starts from a default avatar and then picks the shown image. A one-to-one chat with a
     * non-empty image shows it. Otherwise, any chat type other than "friendChat" with an image
     * shows it. Image addresses equal to one fixed default address are treated as no image.
     */
    fun setToolbar() {
        if (chatType.equals("clan", true)) {
            setToolbar(NAVTYPE.BACK, friendName, "", "", R.drawable.blue_group_avatar)
        } else {
            setToolbar(NAVTYPE.BACK, friendName, "", "", R.drawable.default_user)
        }

        if (!TextUtils.isEmpty(friendImage)
            && !friendImage.equals(
                "http://galridex-app.s3.amazonaws.com/user/images/l_1396424936.jpg",
                ignoreCase = true
            )
            && !chatType.equals("clan", ignoreCase = true)
        ) {
            setToolbar(NAVTYPE.BACK, friendName, "", friendImage, 0)
        } else if (!TextUtils.isEmpty(friendImage)
            && !friendImage.equals(
                "http://galridex-app.s3.amazonaws.com/user/images/l_1396424936.jpg",
                ignoreCase = true
            )
            && !chatType.equals("friendChat", ignoreCase = true)
        ) {
            setToolbar(NAVTYPE.BACK, friendName, "", friendImage, 0)
        } else if (chatType.equals("clan", ignoreCase = true)) {
            setToolbar(NAVTYPE.BACK, friendName, "", "", R.drawable.blue_group_avatar)
        } else {
            setToolbar(NAVTYPE.BACK, friendName, "", "", R.drawable.default_user)
        }

    }

    /**
     * Applies a reaction locally and posts it, but only in MQTT mode with a connected client. The
     * user's earlier reaction on the message is replaced, or the new one is appended. The list is
     * stored through updateReactions, and fetchList sends ADD_REACTION. The analytics event is
     * sent in every case, labelled as MQTT.
     */
    fun sendReaction(scmn: SocialChatModelNew, reactionId: Int, position: Int) {

        if (onMQTT) {
            if (isMQTTConnected) {
                if (mqttAndroidClient != null && mqttAndroidClient!!.isConnected) {
                    if (!CommonMethods.isNetworkAvailable(this)) {
                        CommonMethods.timeToast(mActivity!!, mActivity!!.getString(R.string.no_Internet_connection))
                    }else {
                        if (mqttAndroidClient != null && mqttAndroidClient!!.isConnected) {
                            scmn.senderName =
                                (socialChatList!![position] as SocialChatModelNew).senderName
                            var reactionFound = -1
                            val reaction = Reactions()
                            reaction.messageId = scmn.serverId.toString()
                            reaction.reactionId = reactionId
                            reaction.senderId = ProfileData.getUserId(mActivity)
                            reaction.userName =
                                ProfileData.getFirstName(mActivity) + " " + ProfileData.getLastName(mActivity)
                            val reactionsList =
                                if (scmn.reactions != null) scmn.reactions else ArrayList()
                            // Replace this user's earlier reaction, if any
                            if (scmn.reactions != null) {
                                for (i in 0 until scmn.reactions!!.size) {
                                    if (scmn.reactions!![i].senderId == ProfileData.getUserId(
                                            mActivity
                                        )
                                    ) {
                                        reactionFound = i
                                        scmn.reactions!![i] = reaction
                                        break
                                    }
                                }
                            }
                            if (reactionFound == -1) {
                                reactionsList!!.add(reaction)
                            }
                            scmn.reactions = reactionsList

                            viewModel.updateReactions(scmn, reactionsList!!)
                            socialChatList!![position] = scmn
                            fetchList(scmn, reactionId)
                            if (friendsChatAdapterNew == null) {
                                setAdapter()
                            }
                        } else {
                            CommonMethods.timeToast(
                                mActivity!!,
                                mActivity!!.getString(R.string.no_Internet_connection)
                            )
                        }
                    }
                }
            }
        }
        if (chatType != null && chatType.equals("clan", true)) {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                this.application,
                0,
                "ArenaChat",
                ClevertapFirebaseAnalyticsUtils.getArenaChatHashMap(
                    "GroupChat",
                    0,
                    "Reaction",
                    CommonSharedPreferences.getAppStartFromValue(
                        this.application,
                        "app_start_from"
                    ),
                    AnalyticsConstants.MQTT
                )
            )
        } else {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                this.application,
                0,
                "ArenaChat",
                ClevertapFirebaseAnalyticsUtils.getArenaChatHashMap(
                    "FriendChat",
                    0,
                    "Reaction",
                    CommonSharedPreferences.getAppStartFromValue(
                        this.application,
                        "app_start_from"
                    ),
                    AnalyticsConstants.MQTT
                )
            )

        }
    }

    /**
     * Creates the view-model observers and registers them with observeForever, so onDestroy has to
     * remove them. It then starts the first fetch. With an empty database (newest timestamp 0),
     * group chats ask for "old" rows before the current time, and one-to-one chats ask for "new"
     * rows from "0". Otherwise a non-forced fetch runs. Network state is observed with the
     * activity's lifecycle.
     */
    private fun initListener() {
        // Chat pages from the view model go to onChatListReceived.
        mSocialChatDataObserver = Observer { list -> onChatListReceived(list as java.util.ArrayList<SocialChatModelNew>?) }
        // Applies server-side edits and deletes. Rows in the list matched by serverId are changed
        // and saved. Unmatched messages that still exist in the database are updated there through
        // updateModifiedMessage.
        mSocialUpdatedChatsObserver = Observer { list ->
            val deleteChats = list as ArrayList<EditDeleteChat>
            for (chat in deleteChats) {
                var isMatched = false
                for (`object` in socialChatList!!) {
                    val scmn = `object` as SocialChatModelNew
                    if (chat.messageId == scmn.serverId) {
                        isMatched = true
                        if (!TextUtils.isEmpty(chat.message)) scmn.message = chat.message
                        scmn.userAction = chat.action
                        scmn.id = chat.messageId
                        scmn.serverId = chat.messageId
                        scmn.actionIdentifier = chat.actionIdentifier
                        if ("delete" == scmn.userAction) {
                            scmn.type = "txt"
                            // A deleted message becomes a "txt" row reading "This message was
                            // deleted" unless its text already contains "was deleted".
                            if (TextUtils.isEmpty(scmn.message) || !scmn.message.contains("was deleted")) scmn.message = "This message was deleted"
                        }
                        viewModel.saveSocialChat(scmn, friendId!!, true)
                    }
                }
                if (!isMatched) {
                    if (viewModel.checkExistChat(chat.messageId)) {
                        val scmn = SocialChatModelNew()
                        if (!TextUtils.isEmpty(chat.message)) scmn.message = chat.message
                        scmn.userAction = chat.action
                        scmn.id = chat.messageId
                        scmn.serverId = chat.messageId
                        scmn.isDelivered = true
                        scmn.actionIdentifier = chat.actionIdentifier
                        if ("delete" == scmn.userAction) {
                            scmn.type = "txt"
                            if (TextUtils.isEmpty(scmn.message) || !scmn.message.lowercase().contains("was deleted")) scmn.message = "This message was deleted"
                        }
                        updateModifiedMessage(scmn)
                    }
                }
            }
            friendsChatAdapterNew?.notifyDataSetChanged()
        }
        // Stores the club, and when the menu exists, rebuilds it so the club icon appears.
        mClubObserver = Observer { o ->
            club = o as Club
            if (mMenu != null) {
                onCreateToolbarMenu(mMenu!!)
            }
        }
        // Handles an add-chat response. The server's id and timestamp replace the local ones. The
        // row at responseObj.pos is reloaded from the database as "old" on success, or "new" on
        // failure so it can be resent. Page 0 is then refetched and polling resumes.
        mAddChatApiObserver = Observer { o ->
            try {
                val scmn = SocialChatModelNew()
                val responseObj = o as ChatDataUploadResult
                viewModel.updateServerIdWithLocalId(responseObj.id, responseObj.serverTimestamp)
                if (responseObj.result) {
                    val imageChatDB = viewModel.getImageChatDB(responseObj.id)
                    imageChatDB.status = "old"
                    socialChatList!![responseObj.pos] = imageChatDB
                    println("notify item " + responseObj.pos)
                    viewModel.updateChat(responseObj.id, false)
                } else {
                    val imageChatDB = viewModel.getImageChatDB(responseObj.id)
                    imageChatDB.status = "new"
                    socialChatList!![responseObj.pos] = imageChatDB
                    println("notify item " + responseObj.pos)
                    viewModel.updateChat(responseObj.id, "new")
                }
                pageLoaded = 0
                viewModel.fetchChatById(getUrl(), friendId!!, savedDirection, false, pageLoaded, chatType!!, "0")
                isPollingOn = true
            } catch (e: Exception) {
                CommonMethods.printStackTrace(e)
            }
        }
        backPress = Observer { `object` ->
            if (!isDestroyed && !isFinishing) {
                val builder = AlertDialog.Builder(this@FriendChatDetailActivityNew)
                builder.setCancelable(false)
                builder.setMessage("You are not part of this group any longer")
                builder.setPositiveButton("OK") { dialog, which ->
                    try {
                        dialog?.dismiss()
                        onBackPressed()
                    } catch (e: Exception) {
                        CommonMethods.printStackTrace(e)
                    }
                }
                builder.show()
            }
        }
        viewModel.addChatApi().observeForever(mAddChatApiObserver!!)
        viewModel.getClub().observeForever(mClubObserver!!)
        viewModel.fetchSocialChatData().observeForever(mSocialChatDataObserver!!)
        viewModel.fetchUpdatedChats().observeForever(mSocialUpdatedChatsObserver!!)
        viewModel.setBackPress().observeForever(backPress!!)
        savedDirection = "new"
        pageLoaded = 0
        isPollingOn = false
        // A newest timestamp of 0 means nothing is stored locally for this chat yet.
        if (0L == getMessageTimestampId(1)) {
            if (chatType != null && "clan".equals(chatType!!, ignoreCase = true)) {
                savedDirection = "old"
                viewModel.fetchChatById(getUrl(), friendId!!, savedDirection, true, pageLoaded, chatType!!, System.currentTimeMillis().toString())
            } else {
                viewModel.fetchChatById(getUrl(), friendId!!, savedDirection, true, pageLoaded, chatType!!, "0")
            }
        } else viewModel.fetchChatById(getUrl(), friendId!!, savedDirection, false, pageLoaded, chatType!!, "0")
        mChatImageDataUploadObserver = Observer { o -> onChatImageUploaded(o as ChatDataUploadResult) }
        viewModel.fetchUplodedImageFile().observeForever(mChatImageDataUploadObserver!!)
        viewModel.getNetworkState().observe(this@FriendChatDetailActivityNew, { list -> onNetworkInfoChanged(list as List<NetworkInfo?>) })
        viewModel.registerNetworkConnectivityReceiver()
    }

    /**
     * Posts ADD_REACTION with the chat's topic and id. On success it saves the returned
     * reactionIdentifier, which fetch_total_reaction sends the next time.
     */
    fun fetchList(scmn: SocialChatModelNew, reactionid: Int) {
        val params = NetworkManager.getInstance().requestQueryMap
        if ("clan".equals(chatType, ignoreCase = true)) {
            params["topic"] = PUBLISH_TOPIC + "message"
            params["clanId"] = friendId
        } else {
            params["topic"] = PUBLISH_TOPIC
            params["friendId"] = friendId
        }
        try {
            params["messageId"] = scmn.serverId.toString()
            params["reactionId"] = reactionid
            params["case"] = "add_reaction"
            params["userName"] = ProfileData.getFirstName(mActivity) + " " + ProfileData.getLastName(mActivity)
            params["senderId"] = ProfileData.getUserId(mActivity)
        } catch (e: JSONException) {
            CommonMethods.printStackTrace(e)
        }
        NetworkManager.getInstance().request(mActivity, params, REQUEST.ADD_REACTION, object : NetworkManager.RequestCallback {
            override fun onSuccess(request: REQUEST, response: Response<Any>): Unit {
                val res = response.body() as AddReationResponse
                CommonMethods.saveStringPreferences(mActivity, "reactionIdentifier", res.reactionIdentifier)
            }

            override fun onFailure(request: REQUEST, response: Response<Any>): Unit {}
        })
    }
    // Handles the result of an image upload: sends the chat over MQTT or the API, or marks it as pending
    private fun onChatImageUploaded(uploadResult: ChatDataUploadResult) {
        // On success the stored row gets the uploaded address. It is then published over MQTT,
        // sent through the API, or marked "new" when it cannot go out yet. On failure it is marked
        // "new" and polling resumes.
        var imageChatDB = SocialChatModelNew()
        if (uploadResult.result) {
            imageChatDB = viewModel.getImageChatDB(uploadResult.id)
            imageChatDB.image = uploadResult.url
            if (onMQTT) {
                if (CommonMethods.isNetworkAvailable(this) && mqttAndroidClient != null && mqttAndroidClient?.isConnected!!) {
                    val localImg = imageChatDB.localImg
                    imageChatDB.localImg = null
                    imageChatDB.status = "old"
                    publishMessage(getMQTTRequest(imageChatDB))
                    imageChatDB.localImg = localImg
                    viewModel.updateIsFromServerMqtt(uploadResult.id)
                    pageLoaded = 0
                    viewModel.fetchChatById(getUrl(), friendId!!, savedDirection, false, pageLoaded, chatType!!, "0")
                } else if (mqttAndroidClient == null) {
                    connectMqtt()
                    viewModel.updateChat(uploadResult.id, "new")
                    socialChatList[uploadResult.pos].status = "new"
                    friendsChatAdapterNew!!.notifyItemChanged(uploadResult.pos)
                } else {
                    socialChatList[uploadResult.pos].status = "new"
                    viewModel.updateChat(uploadResult.id, "new")
                    friendsChatAdapterNew!!.notifyItemChanged(uploadResult.pos)
                }
            } else if (CommonMethods.isNetworkAvailable(this)) {
                isPollingOn = false
                viewModel.sendSocialChat(getSendChatUrl(), uploadResult.pos, imageChatDB, friendId!!, chatType!!)
            } else {
                viewModel.updateChat(uploadResult.id, "new")
                socialChatList[uploadResult.pos].status = "new"
                friendsChatAdapterNew!!.notifyItemChanged(uploadResult.pos)
            }
            // Stores the uploaded address. resendData and uploadAutoData treat an image address
            // containing "https" as already uploaded.
            viewModel.updateImageData(imageChatDB.id, imageChatDB.image!!)
        } else {
            viewModel.updateChat(uploadResult.id, "new")
            socialChatList[uploadResult.pos].status = "new"
            friendsChatAdapterNew!!.notifyItemChanged(uploadResult.pos)
            isPollingOn = true
        }
        // Cleared on every outcome so the polling runnable can fetch again.
        uploadRunning = false
    }

    /**
     * Reads only the first entry, so the list must not be empty. A connected network hides the
     * banner and refetches. Anything else shows the banner.
     */
    private fun onNetworkInfoChanged(list: List<NetworkInfo?>) {
        val info = list[0]
        if (info != null && info.isConnected) {
            mIsInternetConnected = true
            hideNoNetworkIndicator()
        } else {
            mIsInternetConnected = false
            showNoNetworkIndicator()
        }
    }

    /**
     * Sets up the list. stackFromEnd is on only if more than 10 rows exist at this moment. The
     * adapter wraps the same socialChatList object. A touch helper lets a right swipe on an
     * undeleted text or image row start a reply.
     */
    fun setAdapter() {
        layoutManager = LinearLayoutManager(this)
        layoutManager.stackFromEnd = socialChatList.size > 10
        recyclerView?.layoutManager = layoutManager
        recyclerView?.isNestedScrollingEnabled = false
        recyclerView?.setItemViewCacheSize(20)
        recyclerView?.addOnScrollListener(onScrollListener)
        recyclerView?.itemAnimator = DefaultItemAnimator()
        getChatList()
        friendsChatAdapterNew = SocialChatAdapterNew(socialChatList, this, chatType, this)
        recyclerView?.adapter = friendsChatAdapterNew
        scrollMyListViewToBottomAgain()

        recyclerView?.let {
            it.addOnItemTouchListener(RecyclerTouchListener(this, it, this))
        }

        val itemTouchHelper =
            ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.RIGHT, ItemTouchHelper.RIGHT) {

                override fun onMove(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder
                ): Boolean {
                    Log.d("ItemTouchHelper", "onMove")
                    return false
                }

                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, i: Int) {
                    // Swiping does not remove the row. notifyItemChanged redraws it back in place
                    // before the reply bar opens.
                    val pos = viewHolder.adapterPosition
                    if (CommonMethods.isNetworkAvailable(mActivity)) {
                        val scmn = socialChatList[pos]
                        if (scmn.type == "txt" || scmn.type == "img") {
                            if (!"delete".equals(socialChatList[pos].userAction, ignoreCase = true)) {
                                friendsChatAdapterNew!!.notifyItemChanged(pos)
                                onSwipeRight(pos)
                            }
                        }
                        Log.d("onSwiped 12345", "onSwiped 1234 $i $pos")
                    } else {
                        CommonMethods.timeToast(mActivity, mActivity!!.getString(R.string.no_Internet_connection))
                    }
                }

                override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
                    val pos = viewHolder.adapterPosition
                    val scmn = socialChatList[pos]
                    if (!"delete".equals(scmn.userAction, ignoreCase = true)) {
                        // The row moves half the finger distance. Other row types, and deleted
                        // rows, are not drawn as moving.
                        if (scmn.type == "txt" || scmn.type == "img") super.onChildDraw(c, recyclerView, viewHolder, dX / 2, dY, actionState, isCurrentlyActive)
                    }
                }

                override fun isLongPressDragEnabled(): Boolean {
                    return false// true if long press enabled
                    // false for swipe move enabled
                }

                override fun isItemViewSwipeEnabled(): Boolean {
                    return true;
                }

                override fun onChildDrawOver(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder?, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
                    super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                    if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                        Log.d("ItemTouchHelper", "ACTION_STATE_DRAG");
                    }
                    if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                        Log.d("ItemTouchHelper", "ACTION_STATE_SWIPE");
                    }
                    if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                        Log.d("ItemTouchHelper", "ACTION_STATE_IDLE");
                    }
                }
                override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                    super.onSelectedChanged(viewHolder, actionState)
                    when (actionState) {
                        ItemTouchHelper.ACTION_STATE_DRAG -> {
                            Log.d("DragTest", "Start to drag: $actionState")
                        }
                        ItemTouchHelper.ACTION_STATE_IDLE -> {
                            // Each return to idle schedules ResetSwipeTask on a new Timer one
                            // second later.
                            val timer = Timer()
                            timer.schedule(ResetSwipeTask(this@FriendChatDetailActivityNew), 1000)
                            Log.d("DragTest", "End action: $actionState")
                        }
                        ItemTouchHelper.ACTION_STATE_SWIPE -> {// Start the swipe action
                            isSwipeOn = true
                            Log.d("DragTest", "Start to swipe: $actionState")
                        }
                        else -> {}
                    }
                }
            })

        itemTouchHelper.attachToRecyclerView(recyclerView)
    }


    /**
     * Builds the reply reference in two forms: a JSON object for the MQTT payload and a
     * ReferenceMessage model saved with the next message. For one-to-one chats the JSON name is
     * the current user's full name, while the model uses the friend's name for the friend's
     * messages. It then sets selectedIndex, which openReplyKeyboard reads.
     */
    fun onSwipeRight(selectedIndex: Int) {
        val scmn = socialChatList[selectedIndex]
        Log.d("onSwipeRight", "status = " + scmn.status)
        referenceMessageJSONObject = JSONObject()
        val tapJsonObject = JSONObject()
        val fAIJsonObject = JSONObject()
        fAIJsonObject.put("messageId", scmn.id)
        fAIJsonObject.put("userId", scmn.senderId)
        if (chatType != null && chatType.equals("clan", true)) {
            if (!TextUtils.isEmpty(scmn.senderName)) {
                fAIJsonObject.put("name", scmn.senderName)
            } else {
                fAIJsonObject.put("name", scmn.firstName)
            }
        } else fAIJsonObject.put("name", ProfileData.getFirstName(this) + " " + ProfileData.getLastName(this))
        tapJsonObject.put("FAI", fAIJsonObject)
        tapJsonObject.put("FSN", "0")
        tapJsonObject.put("FSSN", "0")
        if (scmn.type == "txt") {
            referenceMessageJSONObject!!.put("text", scmn.message)
            referenceMessageJSONObject!!.put("image", "")
        } else {
            referenceMessageJSONObject!!.put("text", "")
            referenceMessageJSONObject!!.put("image", scmn.image)
        }
        referenceMessageJSONObject!!.put("OnTap", tapJsonObject)
        createReferenceModel(scmn)
        FriendChatDetailActivityNew.selectedIndex = selectedIndex
        openReplyKeyboard()
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
            this,
            0,
            "ArenaChat",
            ClevertapFirebaseAnalyticsUtils.getArenaChatHashMap(
                if ("clan" == chatType) "GroupChat" else "FriendChat",
                -1,
                "SwipeReply",
                CommonSharedPreferences.getAppStartFromValue(this, "app_start_from")
            )
        )
    }

    fun createReferenceModel(scmn: SocialChatModelNew) {
        referenceMessageModel = ReferenceMessage()
        val tapObject = OnTap()
        val fAI = FAI()
        fAI.messageId = scmn.id.toString()
        fAI.userId = scmn.senderId
        if (chatType != null && chatType.equals("clan", true)) {
            if (!TextUtils.isEmpty(scmn.senderName)) {
                fAI.name = scmn.senderName
            } else {
                fAI.name = scmn.firstName
            }
        } else {
            if (scmn.senderId == ProfileData.getUserId(mActivity)) {
                fAI.name = ProfileData.getFirstName(this) + " " + ProfileData.getLastName(this)
            } else fAI.name = friendName
        }
        tapObject.fai = fAI
        tapObject.fsn = "0"
        tapObject.fssn = "0"
        if (scmn.type == "txt") {
            referenceMessageModel!!.text = scmn.message
            referenceMessageModel!!.image = ""
        } else {
            referenceMessageModel!!.text = ""
            referenceMessageModel!!.image = scmn.image
        }
        referenceMessageModel!!.onTap = tapObject
    }


    /**
     * Fills and shows the reply bar for socialChatList[selectedIndex]. Text is turned from HTML
     * into plain text: "<br>" becomes a line break and Jsoup returns the whole text, and the raw
     * text is kept if that comes out empty. Image rows show "Photo" and a thumbnail. Own messages
     * are titled "You". The close button clears both forms of the reply reference.
     */
    fun openReplyKeyboard() {
        val socialChatModelNew = socialChatList[selectedIndex]
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager

        var copyText = socialChatModelNew.message.replace("<br>", "\n")
        if (!Jsoup.parse(copyText).wholeText().toString().isEmpty()) {
            copyText = Jsoup.parse(copyText).wholeText()
        }
        CommonMethods.showSoftKeyboard(mActivity, mEditEmojicon)
        CommonMethods.printLog("e", "setCoachImageAndCoachName : ", " copy")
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
            if (chatType != null && chatType.equals("clan", ignoreCase = true)) {
                if (!TextUtils.isEmpty(socialChatModelNew.senderName)) title?.text = socialChatModelNew.senderName else title?.text = socialChatModelNew.firstName
            } else title?.text = friendsModel!!.friendName
            title?.setTextColor(ContextCompat.getColor(applicationContext, R.color.axisProgressColor))
        }
        replyLayoutKeypad!!.visibility = View.VISIBLE
        closeReply?.setOnClickListener {
            replyLayoutKeypad!!.visibility = View.GONE
            referenceMessageModel = null
            referenceMessageJSONObject = null
        }
    }

    /**
     * On Android 13 and later the receiver is registered as not exported, so broadcasts from other
     * apps are not delivered to it.
     */
    fun registerReloadHomeFeedReceiver() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReloadHomeFeedReceiver, mReloadHomeFeedReceiverFilter, RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(mReloadHomeFeedReceiver, mReloadHomeFeedReceiverFilter)
        }
    }

    /**
     * Rebuilds the toolbar menu each time it is called. Report is shown and the selection actions
     * are hidden. Group chats get a Mute or Unmute item matching isMuted. When club data exists,
     * its icon is loaded with Glide and filtered in dark mode. The menu is kept in mMenu for the
     * club observer.
     */
    override fun onCreateToolbarMenu(menu: Menu): Boolean {
        menu.clear()
        menuInflater.inflate(R.menu.menu_friend_chat, menu)
        menu.findItem(R.id.menuReport).isVisible = true
        menu.findItem(R.id.reply).isVisible = false
        menu.findItem(R.id.copy).isVisible = false
        menu.findItem(R.id.action).isVisible = false
        menu.findItem(R.id.actionFilter).isVisible = false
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
        if (menu.findItem(R.id.actionClub) != null && club != null) {
            menu.findItem(R.id.actionClub).isVisible = true
            if (mActivity != null && !mActivity!!.isDestroyed) {
                if (mActivity != null && !mActivity!!.isFinishing)
                    Glide.with(this).load(club?.icon).listener(object : RequestListener<String, GlideDrawable>{
                        override fun onException(
                            e: Exception?,
                            model: String?,
                            target: Target<GlideDrawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }

                        override fun onResourceReady(
                            resource: GlideDrawable?,
                            model: String?,
                            target: Target<GlideDrawable>?,
                            isFromMemoryCache: Boolean,
                            isFirstResource: Boolean
                        ): Boolean {
                            CommonMethods.printLog("TAG", "Club", "onResourceReady")
                            if (CommonMethods.isDarkModeOn(mActivity) && (resource as Drawable?) is BitmapDrawable) {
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
        mMenu = menu
        return true
    }

    /**
     * The emoji button icon switches to a text icon while the emoji panel is open, and the panel
     * closes when the keyboard closes.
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
     * Appends the message and runs getChatList, which adds a date header if the message starts a
     * new day. The adapter is created first if missing.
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

    @SuppressLint("MissingSuperCall", "OnBackPressedDeprecated")
    override fun onBackPressed() {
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
            if (isChangesDone) {
                setResult(Activity.RESULT_OK)
            }
            super.onBackPressed()
        }
    }

    /**
     * Builds the long-press popup for the row at position. The reactions row appears only when
     * withReaction is true. Copy appears only for undeleted text. Edit appears only for the user's
     * own undeleted messages that are not clipshare, story or image rows. Delete appears for own
     * undeleted messages, and in group chats also for admins. The reaction icons send ids 1 to 7:
     * like, heart, smile, excited, cry, welcome and clap.
     */
    fun popupDisplay(activity: Context, position: Int, view: View?, withReaction: Boolean): PopupWindow {
        val popupWindow = PopupWindow(activity)

        val inflater = activity.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popupView = inflater.inflate(R.layout.my_layout, null)
        popupWindow.isFocusable = false
        popupWindow.overlapAnchor = true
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
        // The type is read at position and the action at selectedIndex. onLongClick sets both to
        // the same index before building the popup.
        if (!"delete".equals(socialChatList[selectedIndex].userAction, ignoreCase = true) && socialChatList[position].type == "txt") copyLayout.visibility = View.VISIBLE else copyLayout.visibility = View.GONE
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
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this@FriendChatDetailActivityNew, 0,
                    "ArenaChat", ClevertapFirebaseAnalyticsUtils.getArenaChatHashMap(
                    if ("clan" == chatType) "GroupChat" else "FriendChat",
                    0,
                    "MessageDelete",
                    CommonSharedPreferences.getAppStartFromValue(this, "app_start_from"))
            )
        }
        // Puts the message into the input field. The next send then goes through the edit branch
        // of onSendClick.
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
        // Clears the highlight and redraws the row whenever the popup closes, however it was
        // closed.
        popupWindow.setOnDismissListener {
            islongPress = false
            invalidateOptionsMenu()
            if (friendsChatAdapterNew != null) friendsChatAdapterNew!!.notifyItemChanged(position)
        }
        return popupWindow
    }

    // Popup "edit" action: puts the selected message into the input field for editing
    private fun onPopupEditClick(view: View?) {
        // The cursor is placed after the copied text, and the camera button becomes the
        // cancel-edit control.
        friendsChatAdapterNew!!.notifyItemChanged(selectedIndex)
        camera_button.setImageResource(R.drawable.wallet_close)
        editMessage = socialChatList[selectedIndex]
        isEdit = true
        mEditEmojicon?.setText(socialChatList[selectedIndex].message)
        val length = mEditEmojicon?.text?.length
        mEditEmojicon?.setSelection(length!!)
        popupwindow_obj?.dismiss()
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
        // While an edit is pending, the row stays highlighted.
        if (!isEdit) {
            islongPress = false
            friendsChatAdapterNew!!.notifyItemChanged(i)
            friendsChatAdapterNew!!.notifyItemChanged(i)
        }
        invalidateOptionsMenu()
    }

    /**
     * Posts MODIFY_MESSAGE for an edit or a delete. isAdmin is sent as "Y" or "N". newMessage is
     * included only when non-empty, so a delete, which passes "", omits it. topic is mqttTopic,
     * which stays null until subscribeToTopic has run. chatModel and type must not be null. The
     * reply goes to EditDeleteMessageCallback.
     */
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
        params["mqttId"] = messageId
        params["isAdmin"] = if (bAdmin) "Y" else "N"
        params["senderId"] = senderId
        params["oldMessage"] = oldMessage
        if (!TextUtils.isEmpty(newMessage)) params["newMessage"] = newMessage
        params["topic"] = mqttTopic

        NetworkManager.getInstance().request(
            mActivity,
            params,
            REQUEST.MODIFY_MESSAGE,
            EditDeleteMessageCallback(chatModel!!, type!!, newMessage, this)
        )
    }

    override fun onResume() {
        super.onResume()
        // The flag stays true from resume until stop.
        GCMIntentService.FriendChatOpened = true
    }

    override fun onStop() {
        super.onStop()
        GCMIntentService.FriendChatOpened = false
    }

    /**
     * Releases everything observeForever and the handlers keep alive: the MQTT client, the
     * receiver, five observers and both handler loops.
     */
    override fun onDestroy() {
        super.onDestroy()
        disConnectClient()

        mReloadHomeFeedReceiver?.let { unregisterReceiver(it) }

        mSocialChatDataObserver?.let { viewModel.fetchSocialChatData().removeObserver(it) }

        mSocialUpdatedChatsObserver?.let { viewModel.fetchUpdatedChats().removeObserver(it) }

        mAddChatApiObserver?.let { viewModel.addChatApi().removeObserver(it) }

        mClubObserver?.let { viewModel.getClub().removeObserver(it) }

        mChatImageDataUploadObserver?.let { viewModel.fetchUplodedImageFile().removeObserver(it) }

        mHandler?.removeCallbacks(mRunnable!!)
        mHandler2?.removeCallbacks(mRunnable2!!)
    }

    /**
     * reply, copy and action are hidden by onCreateToolbarMenu. When triggered, they act on
     * selectedIndex. action removes the row from the list only, without a server request. Report
     * checks the network and opens showPrivacyDialog. The club item navigates through
     * AppNavigation and closes this chat with RESULT_CANCELED. Mute sends the opposite of the
     * current state.
     */
    override fun onToolbarMenuAction(item: MenuItem): Boolean {


        if (item.itemId == R.id.reply) {
            popupwindow_obj?.dismiss()
            islongPress = false
            friendsChatAdapterNew!!.notifyItemChanged(position)
            invalidateOptionsMenu()
            openReplyKeyboard()
            return true
        } else  if (item.itemId == R.id.action) {
            popupwindow_obj?.dismiss()
            islongPress = false
            friendsChatAdapterNew!!.notifyItemChanged(position)
            invalidateOptionsMenu()
            socialChatList.removeAt(selectedIndex)
            friendsChatAdapterNew?.notifyDataSetChanged()
            CommonMethods.timeToast(mActivity, getString(R.string.message_deleted))
            return true
        } else if (item.itemId == R.id.copy) {
            popupwindow_obj?.dismiss()
            islongPress = false
            friendsChatAdapterNew!!.notifyItemChanged(position)
            invalidateOptionsMenu()
            val scmn = socialChatList.get(selectedIndex) as SocialChatModelNew
            val clipboardManager = mActivity?.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = ClipData.newPlainText("note_copy",
                Jsoup.parse(scmn.message.replace("<br>", "\n")).wholeText()
            )
            clipboardManager.setPrimaryClip(clipData!!)
            CommonMethods.timeToast(mActivity, "Message Copied")
            return true
        }
        else if (item.itemId == R.id.menuReport) {
            if (chatType != null && chatType.equals("clan", true)) {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                    this,
                    0,
                    "ArenaChat",
                    ClevertapFirebaseAnalyticsUtils.getArenaChatHashMap("GroupChat",0, "ReportGroupChat",CommonSharedPreferences.getAppStartFromValue(this,"app_start_from"))
                )
            }else
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                    this,
                    0,
                    "ArenaChat",
                    ClevertapFirebaseAnalyticsUtils.getArenaChatHashMap("FriendChat",0, "ReportChat",CommonSharedPreferences.getAppStartFromValue(this,"app_start_from"))
                )
            if (CommonMethods.isNetworkAvailable(this)) {
                showPrivacyDialog(this)
            } else Toast.makeText(
                this,
                resources.getString(R.string.no_Internet_connection),
                Toast.LENGTH_LONG
            ).show()
            return true
        }else if (item.itemId==R.id.actionClub) {
            // The club's onTap values must be present and parse as Int.
            val actionId = club!!.onTap!!.fsn!!.toInt()
            val subActionId = club!!.onTap!!.fssn!!.toInt()
            val eventAttribute =Gson().toJson(club?.onTap?.fai)
            val navigationIntent = AppNavigation.getAppNavigationScreen(this,false,actionId,subActionId,"", eventAttribute,false,Gson().toJson(club?.onTap?.fai))
            navigationIntent.flags =
                Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            startActivity(navigationIntent)
            setResult(Activity.RESULT_CANCELED)
            finish()
            return true
        }
        else if (item.itemId == R.id.menuMuteUnmute) {
            updateGroup(if (isMuted) "unMuteNotification" else "muteNotification")
            return true
        }
        return false
    }

    /**
     * Posts UPDATE_CLAN with the action type, for example "muteNotification", and the group id.
     * UpdateGroupCallback handles the reply.
     */
    fun updateGroup(type: String?) {
        val map = NetworkManager.getInstance().getRequestQueryMap()!!
        map["type"] = type
        map["clanId"] = friendId
        NetworkManager.getInstance().request(
            applicationContext, map,
            REQUEST.UPDATE_CLAN,
            UpdateGroupCallback(type!!, this)
        )
    }

    override fun onUpNavigation() {
        onBackPressed()
    }

    override fun onTitleClick() {
        callFriendProfile()
    }

    override fun onImageClick() {
        callFriendProfile()
    }

    /**
     * Lists R.array.report_array as single-choice items. The chosen index goes into the position
     * field, and Report sends that entry with friendId through sendReportData.
     */
    fun showPrivacyDialog(mContext: Context) {
        isSelected = false
        val alertadd = AlertDialog.Builder(mContext)

        alertadd.setTitle("Please select a problem")
        val list = mContext.getResources().getStringArray(R.array.report_array)

        alertadd.setSingleChoiceItems(R.array.report_array, -1) { dialogInterface, position ->
            this.position = position
            isSelected = true
        }

        // Reopens the dialog until a problem has been selected
        alertadd.setPositiveButton("Report") { dialogInterface, _ ->
            if (isSelected) {
                dialogInterface.dismiss()
                if (CommonMethods.isNetworkAvailable(mContext)) {
                    viewModel.sendReportData(friendId!!, list.get(position))
                } else Toast.makeText(
                    mContext,
                    mContext.getResources().getString(R.string.no_Internet_connection),
                    Toast.LENGTH_LONG
                ).show()
            } else {
                alertadd.show()
            }
        }
        alertadd.setNegativeButton("Cancel") { dialogInterface, _ -> dialogInterface.dismiss() }

        alertadd.show()
    }

    /**
     * Scrolls after a 100 ms delay, so rows added just before are laid out first. Nothing happens
     * with 2 or fewer items.
     */
    fun scrollMyListViewToBottomAgain(isSmooth: Boolean = true) {
        if (friendsChatAdapterNew != null) {
            if (friendsChatAdapterNew?.itemCount!! > 2) {
                recyclerView!!.postDelayed({
                    try {
                        if (isSmooth) {
                            recyclerView!!.smoothScrollToPosition(friendsChatAdapterNew!!.itemCount - 1)
                        } else {
                            recyclerView!!.scrollToPosition(friendsChatAdapterNew!!.itemCount - 1)
                        }
                    } catch (e: Exception) {
                        CommonMethods.printStackTrace(e)
                    }
                }, 100)
            }
        }
    }

    fun scrollMyListViewToBottomAgain1() {
        if (friendsChatAdapterNew != null) {
            if (friendsChatAdapterNew?.itemCount!! > 2) {
                recyclerView!!.postDelayed({
                    try {
                        recyclerView!!.scrollToPosition(friendsChatAdapterNew!!.itemCount - 1)
                    } catch (e: Exception) {
                        CommonMethods.printStackTrace(e)
                    }
                }, 100)
            }
        }
    }

    /**
     * Creates a client that uses userId as its client id and the stored auth preferences as
     * credentials. It uses automatic reconnect, a clean session and at most 25 in-flight messages.
     * A broker address containing "ssl" gets a socket factory built from the bundled keystore
     * asset. A successful connect subscribes. Failures whose reason code ChatConstant accepts
     * switch to polling. A five-second check switches to polling if the client is still not
     * connected.
     */
    fun connectMqtt() {
        if (CommonMethods.isNetworkAvailable(this)) {
            try {


                var serverUri:String? = LambdaEndPoint.getLamdaUrls(this@FriendChatDetailActivityNew,"tcp://broker.example:1883")
                mqttAndroidClient =
                    MqttAndroidClient(applicationContext, serverUri, userId, MemoryPersistence())

                val options = MqttConnectOptions()
                options.userName =
                    CommonMethods.getPreferences(this, "key_auth_id", 2) as String
                options.password =
                    (CommonMethods.getPreferences(
                        this,
                        "key_auth_pass",
                        2
                    ) as String).toCharArray()
                options.isAutomaticReconnect = true
                options.isCleanSession = true
                options.maxInflight = 25


                if (serverUri!!.contains("ssl")) {
                    val inputStream = applicationContext.assets.open("certificate.bks")
                    options.socketFactory =
                        mqttAndroidClient?.getSSLSocketFactory(inputStream, "<KEYSTORE_PASSWORD>")
                }

                mqttAndroidClient?.connect(options, null, object : IMqttActionListener {
                    override fun onSuccess(asyncActionToken: IMqttToken) {
                        subscribeToTopic()
                    }

                    override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable?) {
                        try {
                            // Only reason codes accepted by ChatConstant.checkMQTTException cause
                            // the switch to polling. An exception thrown while reading the code
                            // falls back as well.
                            if (ChatConstant.checkMQTTException((exception as MqttException).reasonCode)) {
                                if (onMQTT) {
                                    sendAppEvents("MQTT", exception.reasonCode.toString())
                                }
                                startAPI()
                            }
                        } catch (e: Exception) {
                            if (onMQTT) {
                                sendAppEvents("MQTT", "Exception")
                            }
                            startAPI()
                        }

                    }
                })

                mqttAndroidClient?.setCallback(MQTTListener())
            } catch (e: Exception) {
                CommonMethods.printStackTrace(e)
            }


            // Fall back to the API when MQTT has not connected within 5 seconds
            Handler().postDelayed({
                if (mqttAndroidClient == null || !mqttAndroidClient!!.isConnected) {
                    startAPI()
                }
            }, 5000)
        }
    }

    /**
     * Group chats subscribe to "<PUBLISH_TOPIC>#", a wildcard covering every sub-topic, including
     * "message". For example, "clan/42/" gives topic "clan/42/#" and mqttTopic "clan/42".
     * One-to-one chats subscribe to the pair topic itself. Subscription uses QoS 0. Success runs
     * uploadAutoData to send queued rows.
     */
    fun subscribeToTopic() {
        try {

            val topic: String?
            if (chatType.equals("clan", true)) {
                topic = "$PUBLISH_TOPIC#"
                mqttTopic = topic.replace("/#", "")
                Log.d("TTTOOOPPIICC :", PUBLISH_TOPIC!!)
            }else{
                topic = PUBLISH_TOPIC
                mqttTopic = topic
            }

            mqttAndroidClient?.subscribe(topic, 0, null, object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken) {
                    isTopicSubscribed = true
                    println("log : subscribeToTopic")
                    uploadAutoData()
                }

                override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable?) {
                    println("log : subscription failed")
                    try {
                        isTopicSubscribed = false
                        if (ChatConstant.checkMQTTException((exception as MqttException).reasonCode)) {
                            if (onMQTT) {
                                sendAppEvents("MQTT", exception.reasonCode.toString())
                            }
                            startAPI()
                        }
                    } catch (e: Exception) {
                        if (onMQTT) {
                            sendAppEvents("MQTT", "Exception")
                        }
                        startAPI()
                    }

                }
            })
        } catch (e: Exception) {
            System.err.println("Exception whilst subscribing")
            CommonMethods.printStackTrace(e)
        }

    }


    /**
     * Jumps to the message that the reply at position quotes. The row whose id equals the
     * reference's messageId is scrolled into view and highlighted for one second through
     * islongPress and CommonEnviornment.animationPosition. The row at position must carry a
     * reference with a numeric messageId. If the quoted message is not in the loaded pages, a
     * toast says so.
     */
    override fun scrollList(position: Int) {
        var flag = false
        val socialmodel = this.socialChatList[position] as SocialChatModelNew
        var index = 0
        for (i in socialChatList) {
            val socialMm = this.socialChatList[index] as SocialChatModelNew
            val ids = socialmodel.referenceMessage
            val ids2 = ids?.onTap?.fai?.messageId
            if (socialMm.id == ids2!!.toLong()) {
                val foundPosition = index
                recyclerView?.layoutManager!!.scrollToPosition(foundPosition)
                CommonEnviornment.animationPosition = foundPosition
                CommonMethods.printLog("e", "BROADCAST_SCROLL_TO", foundPosition.toString() + "")
                selectedIndex = foundPosition
                flag = true
                islongPress = true
                friendsChatAdapterNew!!.notifyItemChanged(foundPosition)
                Handler().postDelayed({
                    islongPress = false
                    friendsChatAdapterNew!!.notifyItemChanged(foundPosition)
                }, 1000)
                break
            }
            index++
        }

        if (!flag) {
            CommonMethods.timeToast(mActivity, "Message not loaded")
        }
    }

    /**
     * Chooses the same topic rule as onSendClick and publishes the UTF-8 bytes only while the
     * client is connected. Otherwise nothing is sent, and errors are only logged.
     */
    fun publishMessage(message: String?) {
        try {
            val mqttMessage = MqttMessage()
            val topic2 =
                if (chatType.equals("clan", ignoreCase = true)) PUBLISH_TOPIC + "message" else PUBLISH_TOPIC
            mqttMessage.payload = message!!.toByteArray()
            if (mqttAndroidClient != null && mqttAndroidClient!!.isConnected != null && mqttAndroidClient!!.isConnected!!) {
                mqttAndroidClient!!.publish(topic2!!, mqttMessage)
            }
            Log.d("MQTT_Msg", "" + message)
        } catch (e: Exception) {
            System.err.println("Error Publishing: " + e.message)
            CommonMethods.printStackTrace(e)
        }
    }

    /*
    * This method disconnects the MQTT client, releases its resources
    * and clears the client reference at the end.
    * */
    fun disConnectClient() {
        try {
            if (mqttAndroidClient != null) {
                // Flags are cleared first so other code stops treating the connection as usable.
                // The finally block nulls the client even if a step throws, so connectMqtt always
                // builds a new one.
                isTopicSubscribed = false
                isMQTTConnected = false
                mqttAndroidClient!!.unregisterResources()
                mqttAndroidClient!!.close()
                mqttAndroidClient!!.disconnect()
                mqttAndroidClient!!.setCallback(null)
            }
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        } finally {
            mqttAndroidClient = null
        }
    }

    /**
     * Handles five request codes. REQUEST_CODE reloads the club list and closes with OK. 1212
     * turns the first gallery result into an image message. OPEN_CAMERA_OR_GALLARY_INTENT sends
     * the first picked image to CropActivity. 9090 opens the gallery. 1 compresses the cropped
     * image, shows it, uploads it when online, and saves it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                val reloadClubList = Intent("BROADCAST_RELOAD_CLUB_LIST")
                reloadClubList.setPackage(packageName)
                sendBroadcast(reloadClubList)
                setResult(Activity.RESULT_OK)
                finish()
            } else if (requestCode == 1212) {
                var imageListNew: List<String>
                if (data != null) {
                    imageListNew = data.extras!!["result"] as List<String>
                    if (imageListNew.size > 0) {
                        val mGalleryUri = imageListNew[0]
                        val scmn = SocialChatModelNew()
                        scmn.status = "new"
                        replyLayoutKeypad!!.visibility = View.GONE
                        scmn.message = ""
                        scmn.senderId = userId!!
                        scmn.image = mGalleryUri.toString()
                        scmn.localImg = mGalleryUri
                        scmn.id = viewModel.getCurrentTimeMilli()
                        scmn.type = "img"
                        scmn.topic = PUBLISH_TOPIC
                        scmn.serverId = scmn.id

                        onlyNotify(scmn)
                        if (isNetworkAvailable(this)) {
                            uploadRunning = true
                            // socialChatList.size - 1 is the row onlyNotify just appended.
                            // onChatImageUploaded writes the upload status back at that index.
                            viewModel.uploadImage(mGalleryUri, scmn.id, socialChatList.size - 1)
                        }
                        scrollMyListViewToBottomAgain()
                    }
                }
            } else if (requestCode == OPEN_CAMERA_OR_GALLARY_INTENT) {
                val uris = data?.getParcelableArrayListExtra<Uri>("GalleryList")
                var imagePath: String? = null
                if (uris != null && uris.size > 0) {
                    imagePath = CommonMethods.getPath(this, uris[0])
                }

                if (imagePath != null) {
                    val intent = Intent(this@FriendChatDetailActivityNew, CropActivity::class.java)
                    intent.putExtra("imageUri", imagePath)
                    intent.putExtra("fromWhere", "CoachChat")
                    startActivityForResult(intent, 1)
                }
            } else if (requestCode == 9090) {
                //image click message
                val gallaryIntent = Intent(this, GalleryAlbumActivity::class.java)
                gallaryIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
                gallaryIntent.putExtra("isLimitedCount", true)
                gallaryIntent.putExtra("maxLimitCount", 1)
                gallaryIntent.putExtra("viewType", "imageOnly")
                gallaryIntent.putExtra("showCamera", true)
                startActivityForResult(gallaryIntent, OPEN_CAMERA_OR_GALLARY_INTENT)
            } else if (requestCode == 1) {
                //photo
                replyLayoutKeypad!!.visibility = View.GONE
                val selectedImageUri = data!!.extras!!.getString("URI")
                val uri = Uri.parse(selectedImageUri)
                val path = ImageCompressionUtils.compressImage(uri.path)
                val scmn = SocialChatModelNew()
                scmn.status = "new"
                scmn.message = ""
                scmn.senderId = userId!!
                scmn.image = path
                scmn.localImg = path
                scmn.id = viewModel.getCurrentTimeMilli()
                scmn.type = "img"
                scmn.topic = PUBLISH_TOPIC
                scmn.receiverId = friendId
                scmn.serverId = scmn.id

                if (isNetworkAvailable(this)) {
                    uploadRunning = true
                    isPollingOn = false
                    // Marked "old" so the row shows as sending. A failed upload turns it back to
                    // "new".
                    scmn.status = "old"
                    onlyNotify(scmn)
                    viewModel.uploadImage(path!!, scmn.id, socialChatList.size - 1)
                } else {
                    scmn.status = "new"
                    onlyNotify(scmn)
                }

                // The reply reference is attached after the row is shown but before it is saved,
                // so it is stored with the message.
                if (referenceMessageModel != null) {
                    scmn.referenceMessage = referenceMessageModel
                    referenceMessageModel = null
                }
                viewModel.saveSocialChat(scmn, friendId!!)
                scrollMyListViewToBottomAgain()
            }
        }
    }

    /**
     * Sends one failed row again. An image whose address has no "https" is uploaded again and the
     * method returns. Otherwise the row is published over MQTT when connected, or sent through the
     * API. All exceptions are caught and logged.
     */
    override fun resendData(position: Int) {
        try {
            if (isNetworkAvailable(this)) {
                val chatModel = socialChatList[position] as SocialChatModelNew

                if ("img" == chatModel.type) {
                    if (chatModel.image!!.contains("https") && chatModel.image!!.contains("http")) {
                    } else {
                        uploadRunning = true
                        isPollingOn = false
                        chatModel.status = "old"
                        viewModel.uploadImage(chatModel.image!!, chatModel.id, position)
                        friendsChatAdapterNew!!.notifyItemChanged(position)
                        println("notify item $position")
                        val size = socialChatList.size
                        return
                    }
                }
                if (onMQTT && mqttAndroidClient != null && mqttAndroidClient!!.isConnected) {
                    chatModel.status = "old"
                    socialChatList[position] = chatModel
                    friendsChatAdapterNew!!.notifyItemChanged(position)
                    println("notify item $position")
                    val socialModel = socialChatList[position] as SocialChatModelNew
                    publishMessage(getMQTTRequest(socialModel))
                } else {
                    isPollingOn = false

                    viewModel.sendSocialChat(
                        getSendChatUrl(),
                        position,
                        socialChatList[position] as SocialChatModelNew,
                        friendId!!,
                        chatType!!
                    )
                }
            } else {
                Toast.makeText(
                    this,
                    this.resources.getString(R.string.no_Internet_connection),
                    Toast.LENGTH_LONG
                ).show()
            }
        } catch (e: Exception) {
            try {
                CommonMethods.printStackTrace(e)
            } catch (exception: Exception) {
                CommonMethods.printStackTrace(exception)
            }
        }
    }

    /**
     * Opens the bottom sheet listing the reactions on the tapped message, and remembers the row
     * for tapToRemove.
     */
    override fun reactions(pPostion: Int,pReac : Int) {
        setTopic()
        if (isNetworkAvailable(this)) {
            currentReactionPos = pPostion
            storiesSeenBottomDialogFragment = REactionsBottomDialogFragment.newInstance(dialogOnClickListener, (this.socialChatList[pPostion] as SocialChatModelNew).id.toString())
            storiesSeenBottomDialogFragment!!.show(supportFragmentManager, "REactionsBottomDialogFragment")
        } else {
            CommonMethods.timeToast(this, getString(R.string.no_Internet_connection))
        }
    }

    /**
     * Shows the offline banner for two seconds, then hides it and sets the background back to
     * grey, since hideNoNetworkIndicator turns it green.
     */
    fun showNoNetworkIndicator() {
        txt_offline?.visibility = View.VISIBLE
        netGone = true
        Handler().postDelayed({
            txt_offline?.visibility = View.GONE
            txt_offline?.setBackgroundColor(Color.parseColor("#808080"))
        }, 2000)
    }

    /**
     * Acts only while the banner is still showing. It fetches newer messages, reconnects MQTT if
     * no client exists, and shows a green "Online" banner for one second.
     */
    fun hideNoNetworkIndicator() {
        try {
            if (txt_offline != null && txt_offline!!.visibility == View.VISIBLE) {
                netGone = false
                savedDirection = "new"
                isPollingOn = false

                viewModel.fetchChatById(getUrl(), friendId!!, savedDirection, true, pageLoaded, chatType!!, "" + getMessageTimestampId(1))

                txt_offline?.visibility = View.VISIBLE
                txt_offline?.text = "Online"
                if (mqttAndroidClient == null) {
                    connectMqtt()
                }

                Handler().postDelayed({ txt_offline?.visibility = View.GONE }, 1000)
                txt_offline?.setBackgroundColor(Color.parseColor("#39b54a"))
            }
        } catch (e: Exception) {
            printStackTrace(e)
        }
    }

    //API routes
    public fun getUrl(): String {
        // Group chats and one-to-one chats fetch from different endpoints. The same choice is made
        // in getSendChatUrl.
        return (if (chatType.equals("clan", ignoreCase = true)) {
            "goqiisocial/fetch_clan_chat_by_id"
        } else {
            "goqiisocial/fetch_social_chat_by_id"
        })
    }

    fun getSendChatUrl(): String {
        return if (chatType.equals("clan", ignoreCase = true)) {
            "goqiisocial/add_clan_chat"
        } else {
            "goqiisocial/add_friend_chat"
        }
    }

    /**
     * With id 1, returns the database's newest timestamp for this chat, whatever the list holds.
     * With any other id, returns the serverId of the first row that came from the server, which is
     * the oldest such row when the list is sorted by id. Returns 0 when no row qualifies.
     */
    fun getMessageTimestampId(id: Int): Long {
        if (socialChatList != null && socialChatList!!.size > 0) {
            val socialChatList = ArrayList<SocialChatModelNew>()
            socialChatList.addAll(this.socialChatList!!)
            if (id == 1) {
                val timestamp = SocialDatabaseHandler.getInstance(this).getMaxTimestamp(friendId)
                return timestamp!!.toLong()
            } else {
                for (obj in socialChatList) {
                    if (obj.isFromServer) {
                        return obj.serverId
                    }
                }
            }
        } else {
            if (id == 1) {
                val timestamp = SocialDatabaseHandler.getInstance(this).getMaxTimestamp(friendId)
                return timestamp.toLong()
            }
        }
        return 0
    }

    /**
     * Besides showing the badge, jumps to the last row when the list has more than 6 rows and the
     * user is within 5 of the end. For example, 20 rows with last visible 16 (16 >= 15) scroll to
     * row 19.
     */
    fun  showNewMsgCount(count: Int){

        newMsgCount?.setText("" + count)
        newMsgCount?.setVisibility(View.VISIBLE)
        loadLastMsg?.setVisibility(View.VISIBLE)

        if(socialChatList!!.size > 6 && lastVisibleItem >= socialChatList!!.size - 5){
            recyclerView?.scrollToPosition(socialChatList!!.size - 1)
        }

    }

    fun hideNewMsgCount(){

        newMsgCount?.visibility = View.GONE
    }

    /**
     * Sends queued rows after a successful subscribe, in MQTT mode only. Each row with status
     * "new" is uploaded if it is an image with a local address. Otherwise it is published when the
     * client is connected, or sent through the API. cnt tracks the index of the row being checked.
     */
    fun uploadAutoData() {

        if (onMQTT == false) return

        // To upload media message as per queue.
        if (socialChatList != null && socialChatList!!.size > 0) {
            var cnt = 0
            for (socialChatModelNew in socialChatList!!) {
                if (socialChatModelNew.status == "new") {
                    try {
                        if (CommonMethods.isNetworkAvailable(this)) {
                            var handled = false
                            if (socialChatList!![cnt].type == "img") {
                                val imagePath = socialChatList!![cnt].image!!
                                // If image link is local then uploaded it
                                if (!(imagePath.contains("https") && imagePath.contains("http"))) {
                                    uploadRunning = true
                                    isPollingOn = false
                                    socialChatList!![cnt].status = "old"
                                    viewModel.uploadImage(imagePath, socialChatList!![cnt].id, cnt)

                                    friendsChatAdapterNew!!.notifyItemChanged(cnt)
                                    println("notify item $cnt")

                                    handled = true
                                }
                            }

                            // send message by MQTT
                            if (!handled && onMQTT && mqttAndroidClient != null && mqttAndroidClient!!.isConnected) {
                                socialChatModelNew.status = "old"
                                socialChatList!![cnt] = socialChatModelNew
                                friendsChatAdapterNew!!.notifyItemChanged(cnt)
                                println("notify item $cnt")
                                val messageJson = getMQTTRequest(socialChatList!![cnt])
                                publishMessage(messageJson)
                                handled = true
                            }

                            // send message by API
                            if (!handled) {
                                isPollingOn = false
                                val url: String = getSendChatUrl()
                                viewModel.sendSocialChat(
                                    url,
                                    cnt,
                                    socialChatList!![cnt],
                                    friendId!!,
                                    chatType!!
                                )
                            }
                        }
                    } catch (ex: Exception) {
                        CommonMethods.printStackTrace(ex)
                    }
                }
                cnt++
            }
        }
    }

    /**
     * Every five seconds hides the date label and posts itself again. A new Handler is made on
     * each call.
     */
    fun startHandler2() {
        mRunnable2 = Runnable {
            timeOfMessage?.visibility = View.GONE
            if (mHandler2 != null) mHandler2!!.postDelayed(
                mRunnable2!!,
                (5000).toLong()
            )
        }

        mHandler2 = Handler()
        mHandler2!!.postDelayed(mRunnable2!!, (5000).toLong())
    }


    /**
     * Every ten seconds, fetches newer messages if polling is enabled, no upload is running, the
     * network is up and MQTT mode is off. It reposts itself whether or not it fetched.
     */
    fun startHandler() {
        mRunnable = Runnable {
            if (isPollingOn && !uploadRunning && CommonMethods.isNetworkAvailable(this) && !onMQTT) {
                savedDirection = "new"
                isPollingOn = false
                val url: String = getUrl()
                viewModel.fetchChatById(
                    url,
                    friendId!!,
                    savedDirection,
                    true,
                    pageLoaded,
                    chatType!!,
                    getMessageTimestampId(1).toString()
                )
                if (mHandler != null) mHandler!!.postDelayed(mRunnable!!, (10000).toLong())
            } else if (mHandler != null) mHandler!!.postDelayed(mRunnable!!, (10000).toLong())

        }

        mHandler = Handler()
        if (!timerStarted) {
            mHandler!!.postDelayed(mRunnable!!, (10000).toLong())
        }
        timerStarted = true

    }

    /**
     * Call to start polling functionality
     */
    fun startAPI() {
        // MQTT mode is turned off here. While it is off, messageArrived ignores chat messages and
        // sendReaction does not apply reactions.
        onMQTT = false
        startHandler()
    }

    /**
     * Call to stop polling functionality
     */
    fun stopAPI() {
        // Only after polling has been started does this remove the runnable and switch back to
        // MQTT mode. connectComplete calls it when a connection is made while polling.
        if (mHandler != null) {
            if (mHandler != null) mHandler!!.removeCallbacks(mRunnable!!)
            onMQTT = true
            timerStarted = false
        }
    }

    fun sendAppEvents(key: String, data: String) {
        GalriDexAppEvents.logAppIssue(this, key, data)
    }

    @SuppressLint("WrongThread")
    fun getDataFromDB(serverId: Long) {
        if(serverId != 0L) {
            val imageChat: SocialChatModelNew? =
                SocialDatabaseHandler.getInstance(this).getImageChat(serverId)
            if(imageChat != null){
                var isServerRcvd = false
                for (i in socialChatList!!.indices.reversed()) {
                    if(socialChatList!![i].serverId == imageChat.serverId) {
                        isServerRcvd = true
                        viewModel.updateChatFromServer(imageChat.serverId, true)
                        break
                    }
                }

                if(!isServerRcvd){
                    socialChatList!!.add(imageChat)
                    friendsChatAdapterNew?.notifyDataSetChanged()
                    scrollMyListViewToBottomAgain()
                }
            }
        }
    }

    /**
     * Builds the JSON payload for publishing. It also overwrites model.senderName with the current
     * user's full name. The "case" field is "clanchat" for group chats and "chatv2" otherwise. A
     * senderId that is null or the text "null" is replaced by friendId. The reply JSON is added
     * and then cleared, and org.json drops a key whose value is null, so messages that are not
     * replies carry no "referenceMessage".
     */
    fun getMQTTRequest(model: SocialChatModelNew): String {
        val jsonObject = JSONObject()
        model.senderName =
            ProfileData.getFirstName(this) + " " + ProfileData.getLastName(
                this
            )
        try {
            jsonObject.put("id", model.id.toString())
            jsonObject.put("image", model.image)
            jsonObject.put("isDelivered", false)
            jsonObject.put("isLiked", false)
            jsonObject.put("message", model.message)
            jsonObject.put("receiverId", model.receiverId)
            if (model.senderId != null && model.senderId != "null") {
                jsonObject.put("senderId", model.senderId)
            } else {
                jsonObject.put("senderId", friendId)
            }
            jsonObject.put("type", model.type)
            if (chatType != null && chatType.equals("clan", ignoreCase = true)) {
                jsonObject.put("case", "clanchat")
                jsonObject.put("senderName", model.senderName)
                jsonObject.put("topic", model.topic)
            } else {
                jsonObject.put("case", "chatv2")
                jsonObject.put("topic", model.topic)
            }

            try {
                jsonObject.put("referenceMessage", referenceMessageJSONObject)
            } catch (e: Exception) {
                CommonMethods.printStackTrace(e)
            }
            referenceMessageJSONObject = null
        } catch (e: JSONException) {
            CommonMethods.printStackTrace(e)
        }
        return jsonObject.toString()
    }

    // give the event on long click
    override fun onLongClick(view: View?, index: Int) {

        // Ignored while a popup is open, or while a swipe is active and the index is negative.
        if (isSwipeOn && index < 0 || islongPress) return

        selectedIndex = index
        // Deleted messages open no popup. Text and image rows get the reactions row.
        if ("delete".equals(socialChatList!![index].userAction, ignoreCase = true)) return
        var isDeleteOn = false
        if (socialChatList!![index].type == "txt" ||
            socialChatList!![index].type == "img") {
            isDeleteOn = true
        }
        islongPress = true

        friendsChatAdapterNew!!.notifyItemChanged(index)

        invalidateOptionsMenu()
        if(popupwindow_obj != null && popupwindow_obj != null){
            popupwindow_obj!!.dismiss()
        }

        popupwindow_obj = popupDisplay(this,index, view, isDeleteOn)
        if(socialChatList!![index].senderId.equals(userId, ignoreCase = true)) {
            val loc = IntArray(2)
            view!!.getLocationOnScreen(loc)
            val viewLocation = loc[1]
            val height = mActivity!!.resources.displayMetrics.heightPixels
            CommonMethods.printLog("e", "viewlocation", "y : $viewLocation")
            CommonMethods.printLog("e", "viewlocation", "width : $height")
            // A row whose top lies in the bottom sixth of the screen gets the popup 500 px higher.
            // For example, with a screen height of 2400 the threshold is 2000, so a row at y 2100
            // uses offset -500. Own messages are anchored with END gravity and others with TOP.
            if (height - height / 6 <= viewLocation) {
                popupwindow_obj!!.showAsDropDown(view, 20, -500, Gravity.END)
            } else {
                popupwindow_obj!!.showAsDropDown(view, 20, 0, Gravity.END)
            }
        } else {
            val loc = IntArray(2)
            view!!.getLocationOnScreen(loc)
            val viewLocation = loc[1]
            val height = mActivity!!.resources.displayMetrics.heightPixels
            CommonMethods.printLog("e", "viewlocation", "y : $viewLocation")
            CommonMethods.printLog("e", "viewlocation", "width : $height")
            if (height - height / 6 <= viewLocation) {
                popupwindow_obj!!.showAsDropDown(view, 20, -500, Gravity.TOP)
            } else {
                popupwindow_obj!!.showAsDropDown(view, 20, 0, Gravity.TOP)
            }
        }
    }

    /**
     * Closes the reactions sheet and removes the entry from the user in reactionData on row
     * currentReactionPos, then stores the list. After 300 ms the sheet opens again, but only if
     * reactions remain on the row.
     */
    fun tapToRemove(reactionData : FetchReactionData){
        if(storiesSeenBottomDialogFragment != null){
            if(storiesSeenBottomDialogFragment != null) storiesSeenBottomDialogFragment!!.dismiss()
            storiesSeenBottomDialogFragment  = null
        }

        val totalCount: Int = socialChatList!![currentReactionPos].reactions?.size ?: 0
        for (i in 0 until totalCount) {
            if(socialChatList!![currentReactionPos].reactions?.get(i)?.getSenderId().equals(reactionData.getUserId())) {
                socialChatList!![currentReactionPos].reactions?.removeAt(i)
                SocialDatabaseHandler.getInstance(application).updateReactions(socialChatList!![currentReactionPos].id.toString(),socialChatList!![currentReactionPos].reactions)

                break
            }
        }
        friendsChatAdapterNew!!.notifyItemChanged(currentReactionPos)

        Handler().postDelayed({
            storiesSeenBottomDialogFragment = REactionsBottomDialogFragment.newInstance(dialogOnClickListener, socialChatList!![currentReactionPos].id.toString())

            val listReactCount = socialChatList!![currentReactionPos].reactions?.size!!
            if(listReactCount > 0) {
                storiesSeenBottomDialogFragment!!.show(supportFragmentManager, "REactionsBottomDialogFragment")
            }
        },300)

    }

    /**
     * A granted permission opens the gallery for one image, with a camera option. A denied or
     * missing result does nothing.
     */
    override fun isPermissionGranted(permissionDataModel: PermissionDataModel?) {
        if (permissionDataModel != null && permissionDataModel.isGranted) {
            val intent = Intent(this, GalleryAlbumActivity::class.java)
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
            intent.putExtra("isLimitedCount", true)
            intent.putExtra("maxLimitCount", 1)
            intent.putExtra("viewType", "imageOnly")
            intent.putExtra("showCamera", true)

            startActivityForResult(
                    intent,
                    OPEN_CAMERA_OR_GALLARY_INTENT
            )
        }
    }

    override fun onClick(view: View?, position: Int) {
    }

    /**
     * Connection callbacks for the MQTT client. They move the screen between MQTT mode and
     * polling, and apply incoming messages to socialChatList and the database.
     */
    inner class MQTTListener : MqttCallbackExtended {
        /**
         * Runs on the first connect and on every automatic reconnect. With a clean session the
         * subscription has to be made again, and stopAPI ends any polling.
         */
        override fun connectComplete(reconnect: Boolean, serverURI: String) {
            try {
                isMQTTConnected = true
                subscribeToTopic()
                if (!onMQTT) {
                    stopAPI()
                }
            } catch (ignored: Exception) {
            }

        }

        /**
         * Falls back to polling when the network is still up. A later automatic reconnect calls
         * connectComplete, which stops polling again.
         */
        override fun connectionLost(throwable: Throwable?) {
            isMQTTConnected = false
            if (CommonMethods.isNetworkAvailable(this@FriendChatDetailActivityNew)) {
                startAPI()
            }
            println("log : disconnected")
        }

        /**
         * Each payload is first parsed as Reactions to read its "case". Reactions from other users
         * are added, replaced or removed on the row with a matching id and in the database. Edits
         * and deletes update the matching row. Anything else is handled as a chat message, but
         * only on this chat's topic while MQTT is active. The user's own messages come back on the
         * topic and are only marked with updateChat.
         */
        override fun messageArrived(topic: String, mqttMessage: MqttMessage) {
            CommonMethods.printLog("e", "messageArrived", " : $mqttMessage")
            try {
                val reactions = Gson().fromJson(mqttMessage.toString(), Reactions::class.java)
                var reactionPostion = -1
                var reactionsArrayList: ArrayList<Reactions>?
                if ("add_reaction" == reactions.case) {
                    if (reactions.senderId != ProfileData.getUserId(mActivity)) {
                        for (i in socialChatList.indices) {
                            if ((socialChatList[i] as SocialChatModelNew).id.toString() == reactions.messageId) {
                                reactionPostion = i
                                break
                            }
                        }
                        reactionsArrayList = ArrayList()
                        if (reactionPostion != -1) {
                            reactionsArrayList =
                                    try {
                                        (socialChatList[reactionPostion] as SocialChatModelNew).reactions!!
                                    } catch (e: Exception) {
                                        ArrayList()
                                    }

                            var addNew = true
                            try {
                                if (reactionsArrayList.size > 0) {
                                    for (i in (socialChatList[reactionPostion] as SocialChatModelNew).reactions!!.indices) {
                                        val body =
                                                (socialChatList[reactionPostion] as SocialChatModelNew).reactions!![i]
                                        if (body.senderId == reactions.senderId) {
                                            reactionsArrayList[i] = reactions
                                            addNew = false
                                            break
                                        }
                                    }
                                }
                                if (addNew) {
                                    reactionsArrayList!!.add(reactions)
                                }
                            } catch (ignored: Exception) {
                                reactionsArrayList!!.add(reactions)
                            }
                        } else {
                            reactionsArrayList!!.add(reactions)
                        }

                        SocialDatabaseHandler.getInstance(application)
                                .updateReactions(reactions.messageId, reactionsArrayList)
                        if (reactionPostion != -1) {
                            (socialChatList[reactionPostion] as SocialChatModelNew).reactions =
                                    reactionsArrayList
                            friendsChatAdapterNew!!.notifyItemChanged(reactionPostion)
                        }
                    }
                } else if ("remove_reaction" == reactions.case) {
                    if (reactions.senderId != ProfileData.getUserId(mActivity)) {
                        for (i in socialChatList.indices) {
                            if ((socialChatList[i] as SocialChatModelNew).id.toString() == reactions.messageId) {
                                reactionPostion = i
                                break
                            }
                        }
                        reactionsArrayList = ArrayList()
                        if (reactionPostion != -1) {
                            try {
                                reactionsArrayList =
                                        (socialChatList[reactionPostion] as SocialChatModelNew).reactions!!
                                if (reactionsArrayList.size > 0) {
                                    for (i in (socialChatList[reactionPostion] as SocialChatModelNew).reactions!!.indices) {
                                        val body =
                                                (socialChatList[reactionPostion] as SocialChatModelNew).reactions!![i]
                                        if (body.senderId == reactions.senderId) {
                                            reactionsArrayList.removeAt(i)
                                            SocialDatabaseHandler.getInstance(application).updateReactions(
                                                    reactions.messageId,
                                                    reactionsArrayList
                                            )
                                            (socialChatList[reactionPostion] as SocialChatModelNew).reactions = reactionsArrayList
                                            friendsChatAdapterNew!!.notifyItemChanged(reactionPostion)
                                            break
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                CommonMethods.printStackTrace(e)
                            }

                        }
                    }
                } else if ("update_edit" == reactions.case || "update_delete" == reactions.case) {//Update message on edit and delete action
                    val editDataModel = Gson().fromJson(mqttMessage.toString(), EditDeleteChat::class.java)
                    for (body in socialChatList) {
                        if ((body as SocialChatModelNew).id == editDataModel.messageId) {
                            if (!TextUtils.isEmpty(editDataModel.newMessage)) {
                                body.message = editDataModel.getNewMessage()
                            }
                            body.userAction = editDataModel.getAction()
                            body.actionIdentifier = editDataModel.actionIdentifier
                            if ("update_edit" == reactions.case) {
                                body.userAction = "edit"
                            } else {
                                body.userAction = "delete"
                                body.type = "txt"
                            }
                            viewModel.saveSocialChat(body, friendId!!, true)
                            friendsChatAdapterNew?.notifyDataSetChanged()
                        }
                    }

                } else if (topic == (if (chatType.equals("clan", ignoreCase = true)) PUBLISH_TOPIC + "message" else PUBLISH_TOPIC)
                        && onMQTT && isMQTTConnected) {
                    try {
                        val socialChatModel = Gson().fromJson(mqttMessage.toString(), SocialChatModelNew::class.java)
                        socialChatModel.serverId = socialChatModel.id
                        socialChatModel.isFromServer = true
                        socialChatModel.status = "old"
                        if (socialChatModel.senderId != userId && !TextUtils.isEmpty(socialChatModel.id.toString())) {  //if new message arrived
                            var isChatSeen = false
                            var i = socialChatList.size - 1
                            while (i >= 0) {
                                // A message already in the list is only marked as received from
                                // the server.
                                if ((socialChatList[i] as SocialChatModelNew).id == socialChatModel.id) {//message already in the list, just update its seen status
                                    viewModel.updateChatFromServer(socialChatModel.serverId, true)
                                    isChatSeen = true
                                    break
                                }
                                i--
                            }
                            //if message id is not exist in socialChatList
                            if (!isChatSeen) {
                                socialChatList.add(socialChatModel)

                                runOnUiThread {
                                    friendsChatAdapterNew?.notifyDataSetChanged()
                                    // The user is more than 6 rows from the end, so the message is
                                    // counted on the badge instead of scrolled to.
                                    if (totalItemCount - lastVisibleItem > 6) {
                                        showNewMsgCount(++itemNeMsgCounter)
                                    } else {
                                        itemNeMsgCounter = 0
                                        scrollMyListViewToBottomAgain()
                                    }
                                }

                            }
                            // For clipshare messages, the reply data is read from the same
                            // payload.
                            if ("clipshare".equals(socialChatModel.type, ignoreCase = true)) {
                                val referenceMessage = Gson().fromJson(mqttMessage.toString(), ReferenceMessage::class.java)
                                socialChatModel.referenceMessage = referenceMessage
                            }
                            viewModel.saveSocialChat(socialChatModel, friendId!!, true)

                        } else {
                            viewModel.updateChat(socialChatModel.id, true)
                        }
                    } catch (e: Exception) {
                        CommonMethods.printStackTrace(e)
                    }
                }
            } catch (e: Exception) {
                CommonMethods.printStackTrace(e)

                if (topic == (if (chatType.equals("clan", ignoreCase = true)) PUBLISH_TOPIC + "message" else PUBLISH_TOPIC)
                        && onMQTT && isMQTTConnected) {
                    try {
                        val socialChatModel = Gson().fromJson(mqttMessage.toString(), SocialChatModelNew::class.java)
                        socialChatModel.serverId = socialChatModel.id
                        socialChatModel.isFromServer = true
                        socialChatModel.status = "old"
                        if (socialChatModel.senderId != userId && !TextUtils.isEmpty(socialChatModel.id.toString())) {  //if new message arrived
                            var isChatSeen = false
                            var i = socialChatList.size - 1
                            while (i >= 0) {
                                if ((socialChatList[i] as SocialChatModelNew).serverId == socialChatModel.serverId) {//message already in the list, just update its seen status
                                    viewModel.updateChatFromServer(socialChatModel.serverId, true)
                                    isChatSeen = true
                                    break
                                }
                                i--
                            }
                            //if message id is not exist in socialChatList
                            if (!isChatSeen) {
                                socialChatList.add(socialChatModel)

                                runOnUiThread {
                                    friendsChatAdapterNew?.notifyDataSetChanged()
                                    if (totalItemCount - lastVisibleItem > 6) {
                                        showNewMsgCount(++itemNeMsgCounter)
                                    } else {
                                        itemNeMsgCounter = 0
                                        scrollMyListViewToBottomAgain()
                                    }
                                }

                            }
                            if (referenceMessageModel != null) {
                                socialChatModel.referenceMessage = referenceMessageModel
                                referenceMessageModel = null
                            }
                            viewModel.saveSocialChat(socialChatModel, friendId!!, true)

                        } else {
                            viewModel.updateChat(socialChatModel.id, true)
                        }
                    } catch (e1: Exception) {
                        CommonMethods.printStackTrace(e1)
                    }
                }

            }

        }

        /**
         * Parses the published payload back to read its id and marks that message as sent.
         * Payloads that fail to parse are ignored.
         */
        override fun deliveryComplete(iMqttDeliveryToken: IMqttDeliveryToken) {
            try {
                val socialChatModel = Gson().fromJson(iMqttDeliveryToken.message.toString(), SocialChatModelNew::class.java)
                val id = socialChatModel.id
                println("txt " + socialChatModel.message)
                viewModel.updateChat(id, true)
            } catch (ignored: Exception) {
            }

        }
    }

    /**
     * Writes the changed fields to the database. The list and adapter are left unchanged.
     */
    fun updateModifiedMessage(socialChatModelNew: SocialChatModelNew) {
        SocialDatabaseHandler.getInstance(application)
                .updateModifiedMessage(
                        socialChatModelNew.id,
                        socialChatModelNew.message,
                        socialChatModelNew.type,
                        socialChatModelNew.serverId,
                        socialChatModelNew.userAction,
                        socialChatModelNew.actionIdentifier
                )
    }

    inner class ReloadHomeFeedReceiver : BroadcastReceiver() {
        /**
         * "RELOAD_SOCIAL_CHAT_DETAILS" for the open chat loads one stored message by serverId.
         * "BROADCAST_RELOAD_SOCIAL_CHAT_LIST" for the open chat closes this screen. Broadcasts for
         * other chats are ignored.
         */
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "RELOAD_SOCIAL_CHAT_DETAILS" -> if (intent.hasExtra("serverId") && intent.hasExtra("userId")) {
                    if (intent.getStringExtra("userId") == friendId) {
                        getDataFromDB(intent.getLongExtra("serverId", 0L))
                    }
                }
                "BROADCAST_RELOAD_SOCIAL_CHAT_LIST" -> if (intent.hasExtra("friendId")) {
                    val userId = intent.getStringExtra("friendId")
                    if (userId != null && userId == friendId) {
                        finish()
                    }
                }
            }
        }
    }
}
