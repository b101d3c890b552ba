package com.galridex.social

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.jalnelin.GCMIntentService
import com.galridex.ToolbarActivityNew
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.chat.fragment.ClickListener
import com.galridex.constants.CommonMethods
import com.galridex.interfaces.IPermissionCheck
import com.galridex.models.ProfileData
import com.galridex.models.SocialChatModelNew
import com.galridex.social.viewmodel.FriendChatViewModel
import com.galridex.social.viewmodel.ResentInterface
import com.galridex.social.viewmodel.SocialChatAdapterNew
import com.network.NetworkManager
import com.network.REQUEST
import retrofit2.Response
import java.util.Calendar
import java.util.Collections

class FriendChatDetailActivityNew : ToolbarActivityNew(), ToolbarActivityNew.OnToolbarNavigation, IPermissionCheck, ResentInterface, ClickListener {
    var PUBLISH_TOPIC: String? = null
    var flagMQTT_API = false
    var mReloadHomeFeedReceiverFilter: IntentFilter? = null
    var mReloadHomeFeedReceiver: ReloadHomeFeedReceiver? = null
    var dbInstance: SocialDatabaseHandler? = null
    var friendsChatAdapterNew: SocialChatAdapterNew? = null
    val socialChatList = ArrayList<SocialChatModelNew>()
    var recyclerView: RecyclerView? = null
    var progressBar: ProgressBar? = null
    var newMsgCount: TextView? = null
    var editorLayout: RelativeLayout? = null
    var intentMain: Intent? = null
    var userId: String? = null
    var savedDirection: String? = null
    var friendId: String? = null
    var chatType: String? = null
    var isFirstTimeNotification = false
    var onMQTT = false
    var isFromPush = false
    var isPollingOn = false
    var isFromPushSyncFlag = false
    var syncData = false
    var itemNeMsgCounter = 0
    var totalItemCount = 0
    var lastVisibleItem = 0
    var userImage: String? = null
    var isMuted = false
    var isAdmin = false

    lateinit var viewModel: FriendChatViewModel

    fun fetch_total_reaction(mActivity: Activity) {
        val requestQueryMap = NetworkManager.getInstance().requestQueryMap
        val reactionIdentifier = CommonMethods.getPreferences(mActivity, "reactionIdentifier", 2) as String
        // An empty stored identifier falls back to "1".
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

    fun getChatList() {
        val mainList = ArrayList<SocialChatModelNew>()
        // Reads socialChatList while building a separate list, which replaces it only after the
        // loop.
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
        // Keeps the first occurrence of each entry as judged by equals, in the original order.
        val date = mainList.distinct()
        socialChatList.clear()
        socialChatList.addAll(date)
        friendsChatAdapterNew?.notifyDataSetChanged()
    }

    /**
     * Returns false when a date header is needed before this position and true otherwise. Ids are
     * read as epoch milliseconds.
     */
    fun setChatDate(position: Int): Boolean {
        if (chatType.equals("clan", ignoreCase = true)) {
            // In clan chats index 1 is the first message that gets a header, and index 0 never
            // gets one, because previouspos stays 0 for it.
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
        // A zero id on either side cannot be dated, so no header is added.
        if (previouspos == 0L || socialChatList[position].id == 0L) {
            return true
        }

        val cal = Calendar.getInstance()
        val cal2 = Calendar.getInstance()
        cal.timeInMillis = socialChatList[position].id
        cal2.timeInMillis = previouspos
        // Compares calendar days in the device time zone: a message at 23:59 followed by one at
        // 00:01 the next day returns false and gets a header.
        return (cal[Calendar.YEAR] == cal2[Calendar.YEAR] && cal[Calendar.DAY_OF_YEAR] == cal2[Calendar.DAY_OF_YEAR])
    }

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
        // chatType is read again and then normalised to a trimmed, non-null value, so later
        // comparisons never see null.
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
        // MQTT is used only when the preference is exactly "mqtt".
        flagMQTT_API = (!TextUtils.isEmpty(mqttAPI)) && mqttAPI == "mqtt"

        onMQTT = flagMQTT_API

        if (intentMain!!.hasExtra("isFromPush")) isFromPush = intentMain!!.getBooleanExtra("isFromPush", false)
        // "clanChat" is folded into "clan", so the checks below only need to test for "clan".
        if (chatType.equals("clanChat", ignoreCase = true)) chatType = "clan"
        if (chatType != null && chatType.equals("clan", ignoreCase = true)) {
            friendId = intentMain!!.getStringExtra("clanId")
            // Records which chat is open, using the clan id or the friend id.
            GCMIntentService.FriendChatOpenId = friendId
            val d = ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Arena", "", "Social_Group_Chat")
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this,0,d)
            // Clan topics take the form "clan/<id>/".
            PUBLISH_TOPIC = "clan/" + friendId + "/"
        } else {
            friendId = intentMain!!.getStringExtra("friendId")
            GCMIntentService.FriendChatOpenId = friendId
            val d = ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Arena", "", "Social_Friend_Chat")
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this,0,d)
            // Both sides of a friend chat must build the same topic, so the smaller numeric id
            // always comes first: user 42 and friend 17 give "17_42". A null or non-numeric
            // friendId throws here.
            if ((friendId?.toInt())!! > ProfileData.getUserId(this).toInt()) PUBLISH_TOPIC = ProfileData.getUserId(this) + "_" + friendId else PUBLISH_TOPIC = friendId + "_" + ProfileData.getUserId(this)
        }

        /*Init UI*/
        syncData = true
        inItUI()
    }

    fun getDataFromServer() {
        initListener()
        if (CommonMethods.isNetworkAvailable(this)) {
            // With no network, neither MQTT nor the API is started.
            if (onMQTT) connectMqtt() else startAPI()
        }
    }

    private fun onChatListReceived(chatList: ArrayList<SocialChatModelNew>?) {
        if (chatList != null) {
            // On the first load the whole batch is taken as is, and the list scrolls to the
            // bottom.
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
                            // Scans from the newest end, so duplicates, which are usually recent,
                            // are found early.
                            for (j in socialChatList.size - 1 downTo 0) {
                                if (socialChatList[j].serverId == chatList[i].serverId) {
                                    isContains = true
                                    isModified = true
                                    // A message already on screen is only marked as synced and is
                                    // not added again.
                                    viewModel.updateChatFromServer(chatList[i].serverId, true)
                                    break
                                }
                            }
                            if (!isContains) {
                                socialChatList.add(chatList[i])
                                // More than 6 rows below the last visible one means the user has
                                // scrolled up, so a badge counts new messages instead of
                                // scrolling. For example, 40 rows with row 30 visible gives 10, so
                                // the badge shows.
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
                        // scrollPos equals the number of rows added above, so the row that was at
                        // the top stays in view.
                        recyclerView!!.scrollToPosition(scrollPos)
                    }
                }
            }

            // Newer messages are refetched when a sync is pending, when the intent reports a
            // message newer than the one at index 1, or once after opening from a push.
            if (syncData || (intentMain!!.hasExtra("lastMessageTime")
                    && intentMain!!.getLongExtra("lastMessageTime", 0L) > getMessageTimestampId(1))
                || ((isFromPush && !isFromPushSyncFlag))
            ) {
                savedDirection = "new"
                isPollingOn = false
                // Keeps a push-opened chat from triggering this refetch more than once.
                isFromPushSyncFlag = true
                viewModel.fetchChatById(getUrl(), friendId!!, savedDirection, true, pageLoaded, chatType!!, getMessageTimestampId(1).toString())
                syncData = false
                if (progressBar != null && progressBar!!.isShown) progressBar!!.visibility = View.VISIBLE
            }

            startHandler2()

            viewModel.fetchModifiedChats(friendId, chatType)
        }
        // The editor is shown after any result, even a null list.
        if (editorLayout!!.visibility != View.VISIBLE) {
            editorLayout?.visibility = View.VISIBLE
        }
        isPollingOn = true

        // A visible progress bar means the first load just finished, so it is hidden and polling
        // starts when MQTT is off.
        progressBar?.let {
            if (it.visibility == View.VISIBLE) {
                it.visibility = View.GONE
                if (!onMQTT) startAPI()
            }
        }
    }

    companion object {
        @JvmField
        var sContext: Context? = null
        @JvmField
        var pageLoaded = 0
    }
}
