package com.galridex.social

import android.app.Activity
import android.app.AlertDialog
import android.text.TextUtils
import android.view.Menu
import androidx.lifecycle.Observer
import com.galridex.ToolbarActivityNew
import com.galridex.chat.fragment.ClickListener
import com.galridex.constants.CommonMethods
import com.galridex.interfaces.IPermissionCheck
import com.galridex.models.AddReationResponse
import com.galridex.models.EditDeleteChat
import com.galridex.models.ProfileData
import com.galridex.models.SocialChatModelNew
import com.galridex.models.social.Club
import com.galridex.social.models.ChatDataUploadResult
import com.galridex.social.viewmodel.FriendChatViewModel
import com.galridex.social.viewmodel.ResentInterface
import com.galridex.social.viewmodel.SocialChatAdapterNew
import com.network.NetworkManager
import com.network.REQUEST
import org.json.JSONException
import retrofit2.Response

// This file shows part 5 of 12 of the class FriendChatDetailActivityNew. This part sets up
// the chat observers and loads the chat list, and it holds the handlers those observers call.
// Members used here but declared in other parts:
//   fun initListenerLambda10(fcdan: FriendChatDetailActivityNew, list: ArrayList<*>)
//   fun initListenerLambda16(activity: FriendChatDetailActivityNew, it: ChatDataUploadResult)
//   fun initListenerLambda17(activity: FriendChatDetailActivityNew, list: List<*>)
//   fun onCreateToolbarMenu(mMenu: Menu): Boolean
//   fun onBackPressed()
//   fun getUrl(): String
//   fun getMessageTimestampId(i: Int): Long
//   fun updateModifiedMessage(socialChat: SocialChatModelNew)
class FriendChatDetailActivityNew : ToolbarActivityNew(), ToolbarActivityNew.OnToolbarNavigation, IPermissionCheck, ResentInterface, ClickListener {
    private var mActivity: Activity? = null
    private lateinit var viewModel: FriendChatViewModel
    private var socialChatList: ArrayList<Any>? = null
    private var mSocialChatDataObserver: Observer<Any>? = null
    private var mSocialUpdatedChatsObserver: Observer<Any>? = null
    private var mAddChatApiObserver: Observer<Any>? = null
    private var friendsChatAdapterNew: SocialChatAdapterNew? = null
    private var savedDirection: String? = null
    private var friendId: String? = null
    private var PUBLISH_TOPIC: String? = null
    private var isPollingOn = false
    private var chatType: String? = null
    private var club: Club? = null
    var mMenu: Menu? = null
    private var mChatImageDataUploadObserver: Observer<Any>? = null
    private var mClubObserver: Observer<Any>? = null
    private var backPress: Observer<Any>? = null

    companion object {
        @JvmField
        var pageLoaded = 0
    }

    private fun initListener() {
        // Chat pages from the view model go to initListenerLambda10, which works on the raw list.
        mSocialChatDataObserver = Observer { list -> initListenerLambda10(this@FriendChatDetailActivityNew, list as java.util.ArrayList<*>?) }
        // Merges edit and delete events into the loaded list by matching each event's messageId
        // against a row's serverId. socialChatList must be non-null here.
        mSocialUpdatedChatsObserver = Observer { list ->
            val deleteChats = list as ArrayList<EditDeleteChat>
            for (chat in deleteChats) {
                var isMatched = false
                for (`object` in socialChatList!!) {
                    val scmn = `object` as SocialChatModelNew
                    if (chat.messageId == scmn.serverId) {
                        isMatched = true
                        // An empty message in the event keeps the current text, so a bare action
                        // update does not blank the row.
                        if (!TextUtils.isEmpty(chat.message)) scmn.message = chat.message
                        scmn.userAction = chat.action
                        scmn.id = chat.messageId
                        scmn.serverId = chat.messageId
                        scmn.actionIdentifier = chat.actionIdentifier
                        // A deleted message becomes a text row with a placeholder, unless its text
                        // already contains "was deleted" (a case-sensitive check here).
                        if ("delete" == scmn.userAction) {
                            scmn.type = "txt"
                            if (TextUtils.isEmpty(scmn.message) || !scmn.message.contains("was deleted")) scmn.message = "This message was deleted"
                        }
                        viewModel.saveSocialChat(scmn, friendId!!, true)
                    }
                }
                // An event for a row that is not loaded is applied only if checkExistChat reports
                // the message as stored.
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
                            if (TextUtils.isEmpty(scmn.message) || !scmn.message.toLowerCase().contains("was deleted")) scmn.message = "This message was deleted"
                        }
                        updateModifiedMessage(scmn)
                    }
                }
            }
            // One full refresh after all events are applied, since several rows may have changed.
            friendsChatAdapterNew?.notifyDataSetChanged()
        }
        // The toolbar menu is rebuilt only once it exists, so club-specific items match the new
        // club.
        mClubObserver = Observer { o ->
            club = o as Club
            if (mMenu != null) {
                onCreateToolbarMenu(mMenu!!)
            }
        }
        mAddChatApiObserver = Observer { o ->
            try {
                val scmn = SocialChatModelNew()
                val responseObj = o as ChatDataUploadResult
                // The local id is swapped for the server id first, so the stored record read below
                // already carries it.
                viewModel.updateServerIdWithLocalId(responseObj.id, responseObj.serverTimestamp)
                // On success the row is marked "old" and the update flag is cleared. On failure it
                // is marked "new", which keeps it pending.
                if (responseObj.result) {
                    val imageChatDB = viewModel.getImageChatDB(responseObj.id)
                    imageChatDB.status = "old"
                    // A pos outside the list throws here, and the catch below then skips the
                    // refetch.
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
                // Reloads from the first page in the saved direction and turns polling on.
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
                // The dialog cannot be cancelled, so the user must press OK, which leaves the
                // screen.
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
        // These observers are registered before the first fetch. observeForever ties them to no
        // lifecycle, so they stay active until removed.
        viewModel.addChatApi().observeForever(mAddChatApiObserver!!)
        viewModel.club.observeForever(mClubObserver!!)
        viewModel.fetchSocialChatData().observeForever(mSocialChatDataObserver!!)
        viewModel.fetchUpdatedChats().observeForever(mSocialUpdatedChatsObserver!!)
        viewModel.setBackPress().observeForever(backPress!!)
        savedDirection = "new"
        pageLoaded = 0
        isPollingOn = false
        // A zero timestamp means nothing is stored yet, so the fetch runs with its first-load flag
        // set. chatType must be non-null on every branch.
        if (0L == getMessageTimestampId(1)) {
            if (chatType != null && "clan".equals(chatType!!, ignoreCase = true)) {
                // Clan chats with no history load older messages back from the current time in
                // milliseconds.
                savedDirection = "old"
                viewModel.fetchChatById(getUrl(), friendId!!, savedDirection, true, pageLoaded, chatType!!, System.currentTimeMillis().toString())
            } else {
                viewModel.fetchChatById(getUrl(), friendId!!, savedDirection, true, pageLoaded, chatType!!, "0")
            }
        } else viewModel.fetchChatById(getUrl(), friendId!!, savedDirection, false, pageLoaded, chatType!!, "0")
        mChatImageDataUploadObserver = Observer { o -> initListenerLambda16(this@FriendChatDetailActivityNew, o as ChatDataUploadResult) }
        viewModel.fetchUplodedImageFile().observeForever(mChatImageDataUploadObserver!!)
        // Unlike the observers above, this one is bound to the activity lifecycle.
        viewModel.getNetworkState().observe(this@FriendChatDetailActivityNew, { list -> initListenerLambda17(this@FriendChatDetailActivityNew, list as List<String>?) })
        viewModel.registerNetworkConnectivityReceiver()
    }

    fun fetchList(scmn: SocialChatModelNew, reactionid: Int) {
        val params = NetworkManager.getInstance().requestQueryMap
        // Clan reactions publish to the topic plus "message" and carry clanId. Friend chats use
        // the plain topic with friendId.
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
                // The returned reactionIdentifier is kept in preferences. A failure is ignored and
                // leaves the stored value as it was.
                CommonMethods.saveStringPreferences(mActivity, "reactionIdentifier", res.reactionIdentifier)
            }

            override fun onFailure(request: REQUEST, response: Response<Any>): Unit {}
        })
    }
}
