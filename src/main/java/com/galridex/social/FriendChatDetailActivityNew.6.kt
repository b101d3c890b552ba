package com.galridex.social

import android.app.Activity
import android.graphics.Canvas
import android.net.NetworkInfo
import android.text.TextUtils
import android.util.Log
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branoza.GalriDex.R
import com.galridex.ToolbarActivityNew
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.chat.fragment.ClickListener
import com.galridex.chat.fragment.RecyclerTouchListener
import com.galridex.chat.models.ReferenceMessage
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonSharedPreferences
import com.galridex.interfaces.IPermissionCheck
import com.galridex.models.ProfileData
import com.galridex.models.SocialChatModelNew
import com.galridex.models.healthstore.FAI
import com.galridex.models.healthstore.OnTap
import com.galridex.social.models.ChatDataUploadResult
import com.galridex.social.viewmodel.FriendChatViewModel
import com.galridex.social.viewmodel.ResentInterface
import com.galridex.social.viewmodel.SocialChatAdapterNew
import java.util.ArrayList
import java.util.Timer
import org.eclipse.paho.android.service.MqttAndroidClient
import org.json.JSONObject

class FriendChatDetailActivityNew : ToolbarActivityNew(),
    ToolbarActivityNew.OnToolbarNavigation, IPermissionCheck, ResentInterface,
    ClickListener {

    /**
     * Shared by every instance of this screen, and exposed to Java as plain static fields.
     */
    companion object {
        @JvmField
        var pageLoaded = 0

        @JvmField
        var selectedIndex = 0
    }

    var chatType: String? = null
    var friendId: String? = null
    var friendsChatAdapterNew: SocialChatAdapterNew? = null
    var isPollingOn = false
    var isSwipeOn = false
    lateinit var layoutManager: LinearLayoutManager
    var mActivity: Activity? = null
    var mqttAndroidClient: MqttAndroidClient? = null // For MQTT
    var onMQTT = false // we are on MQTT
    var recyclerView: RecyclerView? = null
    var referenceMessageJSONObject: JSONObject? = null
    var referenceMessageModel: ReferenceMessage? = null
    var uploadRunning = false
    lateinit var viewModel: FriendChatViewModel

    var friendName = ""
    var socialChatList: ArrayList<SocialChatModelNew>
    var savedDirection: String? = null
    var mIsInternetConnected = false
    val onScrollListener: RecyclerView.OnScrollListener

    // Handles the result of an image upload: sends the chat over MQTT or the API, or marks it as pending
    private fun onChatImageUploaded(uploadResult: ChatDataUploadResult) {
        var imageChatDB = SocialChatModelNew()
        if (uploadResult.result) {
            imageChatDB = viewModel.getImageChatDB(uploadResult.id)
            imageChatDB.image = uploadResult.url
            if (onMQTT) {
                if (CommonMethods.isNetworkAvailable(this) && mqttAndroidClient != null && mqttAndroidClient?.isConnected!!) {
                    // The MQTT request is built while localImg is null, and the local path is
                    // restored right after so the stored record keeps it.
                    val localImg = imageChatDB.localImg
                    imageChatDB.localImg = null
                    imageChatDB.status = "old"
                    publishMessage(getMQTTRequest(imageChatDB))
                    imageChatDB.localImg = localImg
                    viewModel.updateIsFromServerMqtt(uploadResult.id)
                    // Resets paging so the refetch starts again from page 0.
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
                // Polling is turned off while the chat goes out through the API; a failed upload
                // turns it back on.
                isPollingOn = false
                viewModel.sendSocialChat(getSendChatUrl(), uploadResult.pos, imageChatDB, friendId!!, chatType!!)
            } else {
                viewModel.updateChat(uploadResult.id, "new")
                socialChatList[uploadResult.pos].status = "new"
                friendsChatAdapterNew!!.notifyItemChanged(uploadResult.pos)
            }
            // Runs for every successful upload, whichever send path was taken above.
            viewModel.updateImageData(imageChatDB.id, imageChatDB.image!!)
        } else {
            viewModel.updateChat(uploadResult.id, "new")
            socialChatList[uploadResult.pos].status = "new"
            friendsChatAdapterNew!!.notifyItemChanged(uploadResult.pos)
            isPollingOn = true
        }
        // Cleared on both success and failure so the next upload is not blocked.
        uploadRunning = false
    }

    private fun onNetworkInfoChanged(list: List<NetworkInfo?>) {
        // Only the first entry decides the state, so the list must not be empty.
        val info = list[0]
        if (info != null && info.isConnected) {
            mIsInternetConnected = true
            hideNoNetworkIndicator()
        } else {
            mIsInternetConnected = false
            showNoNetworkIndicator()
        }
    }

    fun setAdapter() {
        layoutManager = LinearLayoutManager(this)
        // Rows anchor to the bottom only past 10 messages: 11 messages stack from the end, 10 or
        // fewer fill from the top.
        layoutManager.stackFromEnd = socialChatList.size > 10
        recyclerView?.layoutManager = layoutManager
        recyclerView?.isNestedScrollingEnabled = false
        recyclerView?.setItemViewCacheSize(20)
        recyclerView?.addOnScrollListener(onScrollListener)
        recyclerView?.itemAnimator = DefaultItemAnimator()
        // Runs before the adapter is created over socialChatList.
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
                    val pos = viewHolder.adapterPosition
                    if (CommonMethods.isNetworkAvailable(mActivity)) {
                        val scmn = socialChatList[pos]
                        if (scmn.type == "txt" || scmn.type == "img") {
                            // Deleted messages can't be replied to. The row is redrawn because
                            // ItemTouchHelper leaves a swiped view off-screen until the adapter is
                            // notified.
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

                override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, f: Float, f1: Float, i: Int, z: Boolean) {
                    val pos = viewHolder.adapterPosition
                    val scmn = socialChatList[pos]
                    if (!"delete".equals(scmn.userAction, ignoreCase = true)) {
                        // The row follows the finger at half speed, so dX 200 draws it 100 px
                        // over. Deleted rows and types other than txt or img are not moved at all.
                        if (scmn.type == "txt" || scmn.type == "img") super.onChildDraw(c, recyclerView, viewHolder, f / 2, f1, i, z)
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
                            val timer = Timer()
                            // A one-shot task runs one second after any swipe or drag ends.
                            timer.schedule(ItemTouchHelperScheduleTask(this@FriendChatDetailActivityNew), 1000)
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


    fun onSwipeRight(selectedIndex: Int) {
        val scmn = socialChatList[selectedIndex]
        Log.d("onSwipeRight", "status = " + scmn.status)
        // Replaced on every swipe, so only the latest swiped message is referenced.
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
        // FSN and FSSN are always sent as "0".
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
        // Builds the typed counterpart of the JSON above for the same message.
        createReferenceModel(scmn)
        // The class name is needed because the parameter hides the companion field of the same
        // name.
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

    /**
     * Only txt keeps the message text. Every other type sends an empty text and the image instead.
     */
    fun createReferenceModel(scmn: SocialChatModelNew) {
        referenceMessageModel = ReferenceMessage()
        val tapObject = OnTap()
        val fAI = FAI()
        // The model keeps the id as a string, while the JSON stores the raw id value.
        fAI.messageId = scmn.id.toString()
        fAI.userId = scmn.senderId
        if (chatType != null && chatType.equals("clan", true)) {
            if (!TextUtils.isEmpty(scmn.senderName)) {
                fAI.name = scmn.senderName
            } else {
                fAI.name = scmn.firstName
            }
        } else {
            // In non-clan chats, the user's own messages get the profile's full name and every
            // other message gets friendName.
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


}
