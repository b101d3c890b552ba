package com.galridex.social

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galridex.ToolbarActivityNew
import com.galridex.chat.fragment.ClickListener
import com.galridex.constants.CommonMethods
import com.galridex.fragments.REactionsBottomDialogFragment
import com.galridex.interfaces.IPermissionCheck
import com.galridex.models.FetchReactionData
import com.galridex.models.ProfileData
import com.galridex.models.SocialChatModelNew
import com.galridex.social.viewmodel.FriendChatViewModel
import com.galridex.social.viewmodel.ResentInterface
import com.galridex.social.viewmodel.SocialChatAdapterNew
import com.galridex.utils.GalriDexAppEvents
import org.eclipse.paho.android.service.MqttAndroidClient
import org.json.JSONException
import org.json.JSONObject

@SuppressLint("MissingInflatedId")
class FriendChatDetailActivityNew : ToolbarActivityNew(),
    ToolbarActivityNew.OnToolbarNavigation, IPermissionCheck, ResentInterface, ClickListener {

    var mActivity: Activity?= null
    var lastVisibleItem = 0
    var totalItemCount = 0

    var mqttAndroidClient: MqttAndroidClient? = null
    var onMQTT: Boolean = false

    var timeOfMessage: TextView? = null
    var userId: String? = null
    var chatType: String?= null

    var mHandler: Handler?= null
    var mRunnable: Runnable?= null
    var timerStarted: Boolean = false
    var savedDirection: String?= null

    var friendId: String?= null

    var mHandler2: Handler?= null
    var mRunnable2: Runnable?= null
    var isPollingOn: Boolean = false
    var uploadRunning: Boolean = false

    var newMsgCount: TextView? = null
    var loadLastMsg: ImageView? = null
    var recyclerView: RecyclerView?= null

    lateinit var viewModel: FriendChatViewModel
    var friendsChatAdapterNew: SocialChatAdapterNew? = null
    var socialChatList: ArrayList<SocialChatModelNew>? = null

    var isSwipeOn: Boolean = false

    var viewSelected:View?= null
    var popupwindow_obj: PopupWindow? = null
    var currentReactionPos: Int =0
    var storiesSeenBottomDialogFragment: REactionsBottomDialogFragment?=null

    var referenceMessageJSONObject: JSONObject?= null

    companion object{
        @JvmField
        var islongPress : Boolean = false

        @JvmField
        var  pageLoaded : Int = 0 // to store pagination count

        @JvmField
        var selectedIndex: Int = 0 // Take the index of selected message
    }

    /**
     * With id 1 this returns the highest stored timestamp for friendId from the database; any
     * other id returns the server id of the first server-sourced message in list order. It returns
     * 0 when no such message exists.
     */
    fun getMessageTimestampId(id: Int): Long {
        if (socialChatList != null && socialChatList!!.size > 0) {
            // The loop walks a copy, so changes to the field list during the scan do not disturb
            // it.
            val socialChatList = ArrayList<SocialChatModelNew>()
            socialChatList.addAll(this.socialChatList!!)
            if (id == 1) {
                val timestamp = SocialDatabaseHandler.getInstance(this).getMaxTimestamp(friendId)
                return timestamp!!.toLong()
            } else {
                for (obj in socialChatList) {
                    if (obj.isFromServer) {
                        return obj.getServerId()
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

    fun  showNewMsgCount(count: Int){

        newMsgCount?.setText("" + count)
        newMsgCount?.setVisibility(View.VISIBLE)
        loadLastMsg?.setVisibility(View.VISIBLE)

        // Auto-scroll only when the list holds more than 6 messages and the user is already near
        // the end. For example, with 20 messages, lastVisibleItem must be 15 or more.
        if(socialChatList!!.size > 6 && lastVisibleItem >= socialChatList!!.size - 5){
            recyclerView?.scrollToPosition(socialChatList!!.size - 1)
        }

    }

    fun hideNewMsgCount(){

        newMsgCount?.visibility = View.GONE
    }

    fun uploadAutoData() {

        // Queued messages are sent only in MQTT mode. In polling mode this pass does nothing.
        if (onMQTT == false) return

        // To upload media message as per queue.
        if (socialChatList != null && socialChatList!!.size > 0) {
            // cnt mirrors the loop position, so it must advance for every item, including ones
            // that are not "new".
            var cnt = 0
            for (socialChatModelNew in socialChatList!!) {
                if (socialChatModelNew.getStatus() == "new") {
                    // Each message has its own try, so one failing send does not stop the rest of
                    // the queue.
                    try {
                        if (CommonMethods.isNetworkAvailable(this)) {
                            var handled = false
                            if (socialChatList!![cnt].getType() == "img") {
                                val imagePath = socialChatList!![cnt].image!!
                                // If image link is local then uploaded it
                                if (!(imagePath.contains("https") && imagePath.contains("http"))) {
                                    // Polling is paused while the upload runs, so a fetch does not
                                    // interleave with it.
                                    uploadRunning = true
                                    isPollingOn = false
                                    // Marking the message "old" before the call keeps the next
                                    // pass from queuing it again.
                                    socialChatList!![cnt].setStatus("old")
                                    viewModel.uploadImage(imagePath, socialChatList!![cnt].getId(), cnt)

                                    friendsChatAdapterNew!!.notifyItemChanged(cnt)
                                    println("notify item $cnt")

                                    handled = true
                                }
                            }

                            // send message by MQTT
                            if (!handled && onMQTT && mqttAndroidClient != null && mqttAndroidClient!!.isConnected) {
                                socialChatModelNew.setStatus("old")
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

    fun startHandler2() {
        // Hides the message time every 5 seconds. It keeps rescheduling itself for as long as
        // mHandler2 is set.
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


    fun startHandler() {
        mRunnable = Runnable {
            // A poll runs only when polling is enabled, no upload is active, the network is up and
            // MQTT is off. Otherwise the tick just reschedules itself after 10 seconds.
            if (isPollingOn && !uploadRunning && CommonMethods.isNetworkAvailable(this) && !onMQTT) {
                savedDirection = "new"
                // The flag is cleared before the fetch, so no further fetch runs until isPollingOn
                // is set true again.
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
        // The first tick is posted only if the timer is not already running. stopAPI resets
        // timerStarted so a later start posts again.
        if (!timerStarted) {
            mHandler!!.postDelayed(mRunnable!!, (10000).toLong())
        }
        timerStarted = true

    }

    /**
     * Call to start polling functionality
     */
    fun startAPI() {
        onMQTT = false
        startHandler()
    }

    /**
     * Call to stop polling functionality
     */
    fun stopAPI() {
        if (mHandler != null) {
            if (mHandler != null) mHandler!!.removeCallbacks(mRunnable!!)
            // onMQTT and timerStarted change only when a handler exists.
            onMQTT = true
            timerStarted = false
        }
    }

    fun sendAppEvents(key: String, data: String) {
        GalriDexAppEvents.logAppIssue(this, key, data)
    }

    @SuppressLint("WrongThread")
    fun getDataFromDB(serverId: Long) {
        // A serverId of 0 means there is nothing to load.
        if(serverId != 0L) {
            val imageChat: SocialChatModelNew? =
                SocialDatabaseHandler.getInstance(this).getImageChat(serverId)
            if(imageChat != null){
                var isServerRcvd = false
                // Newest messages sit at the end, so the search runs from the back.
                for (i in socialChatList!!.indices.reversed()) {
                    if(socialChatList!![i].getServerId() == imageChat.getServerId()) {
                        isServerRcvd = true
                        viewModel.updateChatFromServer(imageChat.getServerId(), true)
                        break
                    }
                }

                // Only a message not yet in the list is appended and shown.
                if(!isServerRcvd){
                    socialChatList!!.add(imageChat)
                    friendsChatAdapterNew?.notifyDataSetChanged()
                    scrollMyListViewToBottomAgain()
                }
            }
        }
    }

    fun getMQTTRequest(model: SocialChatModelNew): String {
        val jsonObject = JSONObject()
        // This sets the sender name on the model itself, for every chat type.
        model.setSenderName(
            ProfileData.getFirstName(this) + " " + ProfileData.getLastName(
                this
            )
        )
        try {
            jsonObject.put("id", model.getId().toString())
            jsonObject.put("image", model.image)
            jsonObject.put("isDelivered", false)
            jsonObject.put("isLiked", false)
            jsonObject.put("message", model.message)
            jsonObject.put("receiverId", model.getReceiverId())
            // A null id or the literal text "null" falls back to friendId.
            if (model.getSenderId() != null && model.getSenderId() != "null") {
                jsonObject.put("senderId", model.getSenderId())
            } else {
                jsonObject.put("senderId", friendId)
            }
            jsonObject.put("type", model.type)
            if (chatType != null && chatType.equals("clan", ignoreCase = true)) {
                jsonObject.put("case", "clanchat")
                jsonObject.put("senderName", model.getSenderName())
                jsonObject.put("topic", model.getTopic())
            } else {
                jsonObject.put("case", "chatv2")
                jsonObject.put("topic", model.getTopic())
            }

            try {
                // With org.json, a null value leaves the key out of the object.
                jsonObject.put("referenceMessage", referenceMessageJSONObject)
            } catch (e: Exception) {
                CommonMethods.printStackTrace(e)
            }
            // The reply reference is used once and then cleared, so the next message does not
            // carry it.
            referenceMessageJSONObject = null
        } catch (e: JSONException) {
            CommonMethods.printStackTrace(e)
        }
        return jsonObject.toString()
    }

    // give the event on long click
    override fun onLongClick(view: View?, index: Int) {

        // This reads as (isSwipeOn && index < 0) || islongPress. While a long-press popup is open,
        // further long presses are ignored.
        if (isSwipeOn && index < 0 || islongPress) return

        // selectedIndex is set even when the deleted-message check below returns early.
        selectedIndex = index
        if ("delete".equals(socialChatList!![index].getUserAction(), ignoreCase = true)) return
        var isDeleteOn = false
        if (socialChatList!![index].getType() == "txt" ||
            socialChatList!![index].getType() == "img") {
            isDeleteOn = true
        }
        islongPress = true

        friendsChatAdapterNew!!.notifyItemChanged(index)

        invalidateOptionsMenu()
        if(popupwindow_obj != null && popupwindow_obj != null){
            popupwindow_obj!!.dismiss()
        }

        popupwindow_obj = popupDisplay(this,index, view, isDeleteOn)
        if(socialChatList!![index].getSenderId().equals(userId, ignoreCase = true)) {
            val loc = IntArray(2)
            view!!.getLocationOnScreen(loc)
            val viewLocation = loc[1]
            val height = mActivity!!.resources.displayMetrics.heightPixels
            CommonMethods.printLog("e", "viewlocation", "y : $viewLocation")
            CommonMethods.printLog("e", "viewlocation", "width : $height")
            // When the row starts in the bottom sixth of the screen, the popup is shifted up 500
            // px. For example, a 1920 px screen gives a threshold of 1600.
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

    fun tapToRemove(reactionData : FetchReactionData){
        if(storiesSeenBottomDialogFragment != null){
            if(storiesSeenBottomDialogFragment != null) storiesSeenBottomDialogFragment!!.dismiss()
            storiesSeenBottomDialogFragment  = null
        }

        val totalCount: Int = socialChatList!![currentReactionPos].reactions?.size ?: 0
        // The count is fixed before the loop. The break right after removeAt keeps the loop from
        // reading past the shortened list.
        for (i in 0 until totalCount) {
            if(socialChatList!![currentReactionPos].reactions?.get(i)?.getSenderId().equals(reactionData.getUserId())) {
                socialChatList!![currentReactionPos].reactions?.removeAt(i)
                SocialDatabaseHandler.getInstance(application).updateReactions(socialChatList!![currentReactionPos].getId().toString(),socialChatList!![currentReactionPos].reactions)

                break
            }
        }
        friendsChatAdapterNew!!.notifyItemChanged(currentReactionPos)

        // The dialog is rebuilt after 300 ms and shown again only if any reactions remain.
        Handler().postDelayed({
            storiesSeenBottomDialogFragment = REactionsBottomDialogFragment.newInstance(dialogOnClickListener, socialChatList!![currentReactionPos].getId().toString())

            val listReactCount = socialChatList!![currentReactionPos].reactions?.size!!
            if(listReactCount > 0) {
                storiesSeenBottomDialogFragment!!.show(supportFragmentManager, "REactionsBottomDialogFragment")
            }
        },300)

    }

    val dialogOnClickListener = object: REactionsBottomDialogFragment.DialogOnClickListener{
        override fun onRemoveReactions() {

        }
    }
}
