package com.galridex.social

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branoza.GalriDex.R
import com.galridex.GalleryAlbumActivity
import com.galridex.ToolbarActivityNew
import com.galridex.chat.fragment.ClickListener
import com.galridex.chat.models.ReferenceMessage
import com.galridex.constants.CommonEnviornment
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonMethods.isNetworkAvailable
import com.galridex.constants.CommonMethods.printStackTrace
import com.galridex.cropping.CropActivity
import com.galridex.fragments.REactionsBottomDialogFragment
import com.galridex.interfaces.IPermissionCheck
import com.galridex.models.SocialChatModelNew
import com.galridex.social.viewmodel.FriendChatViewModel
import com.galridex.social.viewmodel.ResentInterface
import com.galridex.social.viewmodel.SocialChatAdapterNew
import com.galridex.utils.ImageCompressionUtils
import java.util.ArrayList
import org.eclipse.paho.android.service.MqttAndroidClient
import org.eclipse.paho.client.mqttv3.MqttMessage

// This excerpt shows one part of FriendChatDetailActivityNew: handling of results
// returned to the screen, resending of messages, scrolling to a message, reactions,
// and the no-network indicator. Members declared in other parts that this part uses:
//   fun setTopic()
//   fun onlyNotify(scmn: SocialChatModelNew)
//   fun scrollMyListViewToBottomAgain(z: Boolean = false)
//   fun connectMqtt()
//   fun getMessageTimestampId(i: Int): Long
//   fun getMQTTRequest(model: SocialChatModelNew): String
class FriendChatDetailActivityNew : ToolbarActivityNew(), ToolbarActivityNew.OnToolbarNavigation,
    IPermissionCheck, ResentInterface, ClickListener {
    companion object {
        // true while the message scrolled to is highlighted
        @JvmField
        var islongPress: Boolean = false

        @JvmField
        var pageLoaded: Int = 0

        @JvmField
        var selectedIndex: Int = 0
    }

    var isPollingOn: Boolean = false
    var isTopicSubscribed: Boolean = false


    val REQUEST_CODE: Int
    val OPEN_CAMERA_OR_GALLARY_INTENT: Int

    var PUBLISH_TOPIC: String? = null
    var mqttAndroidClient: MqttAndroidClient? = null
    var socialChatList: ArrayList<SocialChatModelNew> = ArrayList()
    var friendsChatAdapterNew: SocialChatAdapterNew? = null
    var recyclerView: RecyclerView? = null
    var layoutManager: LinearLayoutManager? = null
    var replyLayoutKeypad: RelativeLayout? = null
    lateinit var viewModel: FriendChatViewModel

    var friendId: String? = null
    var chatType: String? = null
    var uploadRunning = false
    var userId: String? = null
    lateinit var savedDirection: String
    var referenceMessageModel: ReferenceMessage? = null

    var onMQTT = false
    var mActivity: Activity? = null

    override fun scrollList(position: Int) {
        var flag = false
        val socialmodel = this.socialChatList[position] as SocialChatModelNew
        var index = 0
        for (i in socialChatList) {
            val socialMm = this.socialChatList[index] as SocialChatModelNew
            val ids = socialmodel.referenceMessage
            val ids2 = ids?.onTap?.fai?.messageId
            // The target is the message whose id equals the referenced message's
            // onTap.fai.messageId. Only messages already in socialChatList are searched, so an
            // older, unloaded message falls through to the "Message not loaded" toast.
            if (socialMm.id == ids2!!.toLong()) {
                val foundPosition = index
                recyclerView?.layoutManager!!.scrollToPosition(foundPosition)
                CommonEnviornment.animationPosition = foundPosition
                CommonMethods.printLog("e", "BROADCAST_SCROLL_TO", foundPosition.toString() + "")
                selectedIndex = foundPosition
                flag = true
                // The row is highlighted for 1000 ms. The flag is set before the first
                // notifyItemChanged and cleared before the second, so the row is redrawn once
                // highlighted and once plain.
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

    fun publishMessage(message: String?) {
        try {
            val mqttMessage = MqttMessage()
            // Clan chats publish to PUBLISH_TOPIC with "message" appended. Other chat types use
            // PUBLISH_TOPIC as is.
            val topic2 =
                if (chatType.equals("clan", ignoreCase = true)) PUBLISH_TOPIC + "message" else PUBLISH_TOPIC
            mqttMessage.payload = message!!.toByteArray()
            // Nothing is published unless the client exists and reports connected. The payload is
            // still logged either way.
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
                // The flags are cleared before the client calls. Because of the finally block,
                // mqttAndroidClient ends up null even if one of those calls throws, and
                // hideNoNetworkIndicator reconnects only when it is null.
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results are handled. A cancelled or failed result leaves the screen
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                val reloadClubList = Intent("BROADCAST_RELOAD_CLUB_LIST")
                // Limiting the broadcast to this app's package keeps other apps from receiving it.
                reloadClubList.setPackage(packageName)
                sendBroadcast(reloadClubList)
                setResult(Activity.RESULT_OK)
                finish()
            } else if (requestCode == 1212) {
                var imageListNew: List<String>
                if (data != null) {
                    // Only the first returned path is used, even if the list holds more.
                    imageListNew = data.extras!!["result"] as List<String>
                    if (imageListNew.size > 0) {
                        val mGalleryUri = imageListNew[0]
                        val scmn = SocialChatModelNew()
                        scmn.setStatus("new")
                        replyLayoutKeypad!!.visibility = View.GONE
                        scmn.message = ""
                        scmn.setSenderId(userId!!)
                        scmn.image = mGalleryUri.toString()
                        scmn.localImg = mGalleryUri
                        scmn.id = viewModel.getCurrentTimeMilli()
                        scmn.type = "img"
                        scmn.topic = PUBLISH_TOPIC
                        scmn.serverId = scmn.id

                        if (isNetworkAvailable(this)) {
                            uploadRunning = true
                            // The list size is read here, before onlyNotify is called with the new
                            // message.
                            viewModel.uploadImage(mGalleryUri, scmn.id, socialChatList.size)
                        }

                        onlyNotify(scmn)
                        scrollMyListViewToBottomAgain()
                    }
                }
            } else if (requestCode == OPEN_CAMERA_OR_GALLARY_INTENT) {
                val uris = data?.getParcelableArrayListExtra<Uri>("GalleryList")
                var imagePath: String? = null
                if (uris != null && uris.size > 0) {
                    imagePath = CommonMethods.getPath(this, uris[0])
                }

                // The crop screen is started with request code 1. Its result is handled by the
                // requestCode == 1 branch below.
                if (imagePath != null) {
                    val intent = Intent(this@FriendChatDetailActivityNew, CropActivity::class.java)
                    intent.putExtra("imageUri", imagePath)
                    intent.putExtra("fromWhere", "CoachChat")
                    startActivityForResult(intent, 1)
                }
            } else if (requestCode == 9090) {
                //image click message
                val gallaryIntent = Intent(this, GalleryAlbumActivity::class.java)
                // This allows a single image with the camera option. The pick comes back under
                // OPEN_CAMERA_OR_GALLARY_INTENT and then goes on to cropping.
                gallaryIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
                gallaryIntent.putExtra("isLimitedCount", true)
                gallaryIntent.putExtra("maxLimitCount", 1)
                gallaryIntent.putExtra("viewType", "imageOnly")
                gallaryIntent.putExtra("showCamera", true)
                startActivityForResult(gallaryIntent, OPEN_CAMERA_OR_GALLARY_INTENT)
            } else if (requestCode == 1) {
                //photo
                replyLayoutKeypad!!.visibility = View.GONE
                // The crop screen returns the image as a URI string under "URI". The compressed
                // file path is used for both the displayed and the uploaded image.
                val selectedImageUri = data!!.extras!!.getString("URI")
                val uri = Uri.parse(selectedImageUri)
                val path = ImageCompressionUtils.compressImage(uri.path)
                val scmn = SocialChatModelNew()
                scmn.setStatus("new")
                scmn.message = ""
                scmn.setSenderId(userId!!)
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
                    viewModel.uploadImage(path!!, scmn.id, socialChatList.size)
                    // The status is "old" once an upload has started and stays "new" when offline.
                    scmn.setStatus("old")
                } else {
                    scmn.setStatus("new")
                }

                onlyNotify(scmn)
                // The pending reply reference is attached after onlyNotify but before saving. It
                // is then cleared so the next message does not carry it.
                if (referenceMessageModel != null) {
                    scmn.referenceMessage = referenceMessageModel
                    referenceMessageModel = null
                }
                viewModel.saveSocialChat(scmn, friendId!!)
                scrollMyListViewToBottomAgain()
            }
        }
    }

    override fun resendData(position: Int) {
        try {
            if (isNetworkAvailable(this)) {
                val chatModel = socialChatList[position] as SocialChatModelNew

                if ("img" == chatModel.type) {
                    // "https" contains "http", so this test passes exactly when the image path
                    // contains "https". Such images skip the upload and are resent like text
                    // below.
                    if (chatModel.image!!.contains("https") && chatModel.image!!.contains("http")) {
                    } else {
                        // Local images are uploaded again and the method returns, so they are
                        // never published or sent by HTTP here.
                        uploadRunning = true
                        isPollingOn = false
                        chatModel.setStatus("old")
                        viewModel.uploadImage(chatModel.image!!, chatModel.id, position)
                        friendsChatAdapterNew!!.notifyItemChanged(position)
                        println("notify item $position")
                        val size = socialChatList.size
                        return
                    }
                }
                // MQTT is used only when onMQTT is set and the client is connected. Otherwise the
                // message goes through the HTTP route from getSendChatUrl.
                if (onMQTT && mqttAndroidClient != null && mqttAndroidClient!!.isConnected) {
                    chatModel.setStatus("old")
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

    var isMQTTConnected: Boolean = false

    var txt_offline: TextView? = null
    var netGone = false
    var currentReactionPos: Int = 0
    var storiesSeenBottomDialogFragment: REactionsBottomDialogFragment? = null
    val dialogOnClickListener: REactionsBottomDialogFragment.DialogOnClickListener

    override fun reactions(pPostion: Int,pReac : Int) {
        // setTopic runs even when there is no network.
        setTopic()
        if (isNetworkAvailable(this)) {
            // The position is remembered for dialogOnClickListener. The dialog itself only
            // receives the message id as a string.
            currentReactionPos = pPostion
            storiesSeenBottomDialogFragment = REactionsBottomDialogFragment.newInstance(dialogOnClickListener, (this.socialChatList[pPostion] as SocialChatModelNew).id.toString())
            storiesSeenBottomDialogFragment!!.show(supportFragmentManager, "REactionsBottomDialogFragment")
        } else {
            CommonMethods.timeToast(this, getString(R.string.no_Internet_connection))
        }
    }

    fun showNoNetworkIndicator() {
        txt_offline?.visibility = View.VISIBLE
        netGone = true
        // After 2000 ms the label is hidden and its background is reset to grey, ready for the
        // next offline display.
        Handler().postDelayed({
            txt_offline?.visibility = View.GONE
            txt_offline?.setBackgroundColor(Color.parseColor("#808080"))
        }, 2000)
    }

    fun hideNoNetworkIndicator() {
        try {
            // This does nothing unless the label is currently visible.
            if (txt_offline != null && txt_offline!!.visibility == View.VISIBLE) {
                netGone = false
                savedDirection = "new"
                isPollingOn = false

                // Messages newer than the one from getMessageTimestampId(1) are fetched with
                // direction "new".
                viewModel.fetchChatById(getUrl(), friendId!!, savedDirection, true, pageLoaded, chatType!!, "" + getMessageTimestampId(1))

                txt_offline?.visibility = View.VISIBLE
                txt_offline?.text = "Online"
                // A new MQTT connection is made only when disConnectClient has cleared the client.
                if (mqttAndroidClient == null) {
                    connectMqtt()
                }

                // "Online" is shown in green for 1000 ms. The colour is set right after scheduling
                // the hide, so it is in place before the label disappears.
                Handler().postDelayed({ txt_offline?.visibility = View.GONE }, 1000)
                txt_offline?.setBackgroundColor(Color.parseColor("#39b54a"))
            }
        } catch (e: Exception) {
            printStackTrace(e)
        }
    }

    //API routes
    public fun getUrl(): String {
        // A null chatType does not match "clan", so it uses the friend route.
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

}
