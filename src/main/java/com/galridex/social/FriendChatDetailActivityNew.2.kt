package com.galridex.social

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.branoza.GalriDex.R
import com.galridex.ToolbarActivityNew
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.analytics.models.AnalyticsConstants
import com.galridex.chat.fragment.ClickListener
import com.galridex.chat.models.ReferenceMessage
import com.galridex.constants.CommonEnviornment
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonSharedPreferences
import com.galridex.customview.EditMessage
import com.galridex.interfaces.IPermissionCheck
import com.galridex.models.ProfileData
import com.galridex.models.SocialChatModelNew
import com.galridex.social.models.FriendsModel
import com.galridex.social.viewmodel.FriendChatViewModel
import com.galridex.social.viewmodel.ResentInterface
import com.galridex.social.viewmodel.SocialChatAdapterNew
import com.galridex.userprofile.NewProfileActivity
import java.util.ArrayList
import org.eclipse.paho.android.service.MqttAndroidClient

class FriendChatDetailActivityNew : ToolbarActivityNew(), ToolbarActivityNew.OnToolbarNavigation, IPermissionCheck, ResentInterface, ClickListener {
    var  editMessage: com.galridex.models.SocialChatModelNew? = null
    private var intentMain: Intent? = null
    private var userId: String? = null
    private var friendId: String? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var progressBar: ProgressBar? = null
    private var mEditEmojicon: EditMessage? = null
    var chatType: String? = null
    private var camera_button: ImageView? = null
    private var editEmojicon: EditMessage? = null
    private var mActivity: Activity? = null
    private var referenceMessageModel: ReferenceMessage? = null
    private var replyLayoutKeypad: RelativeLayout? = null
    var isEdit = false
    private var mqttAndroidClient: MqttAndroidClient? = null
    private lateinit var viewModel: FriendChatViewModel
    private var friendsModel: FriendsModel? = null
    private var isChangesDone = false
    var onMQTT = false
    var socialChatList: ArrayList<Any> = ArrayList()
    private var friendsChatAdapterNew: SocialChatAdapterNew? = null
    var isAdmin = false
    var isMQTTConnected = false
    private val REQUEST_CODE = 0
    var PUBLISH_TOPIC: String? = null
    var isPollingOn :Boolean = false


    companion object {
        var selectedIndex = 0
        var islongPress = false
       /**
        * Called as a static helper with the activity passed in. selectedIndex and islongPress live
        * in the companion, so every instance of this screen shares them.
        */
       public fun onSendClick(
            activity: FriendChatDetailActivityNew,
            v: View
        ) {
            // Perform action on click
            if (!CommonMethods.isNetworkAvailable(activity)) {
                // Having no network only shows the indicator; sending carries on, and further down
                // the message is saved locally with status "new".
                activity.showNoNetworkIndicator()
            }
            var message = activity.mEditEmojicon?.text.toString()
            // Whitespace-only input counts as empty. The stored text is trimmed too, so "  hi " is
            // saved as "hi".
            if (message.trim { it <= ' ' }.isNotEmpty()) {
                activity.replyLayoutKeypad!!.visibility = View.GONE
                activity.isChangesDone = true
                val scmn = SocialChatModelNew()
                scmn.message = activity.mEditEmojicon?.text.toString().trim()
                scmn.senderId = activity.userId!!
                scmn.image = ""
                // The local id comes from the current time in milliseconds, and serverId starts
                // out equal to it.
                scmn.id = activity.viewModel.getCurrentTimeMilli()
                scmn.serverId = scmn.id
                scmn.type = "txt"
                // Clan chats publish to PUBLISH_TOPIC with "message" appended, and other chats to
                // PUBLISH_TOPIC itself. setTopic applies the same rule to the shared topic.
                if (activity.chatType.equals("clan", true)) {
                    scmn.topic = activity.PUBLISH_TOPIC + "message"
                } else {
                    scmn.topic = activity.PUBLISH_TOPIC
                }
                scmn.receiverId = activity.friendId
                // Edit mode needs a network connection. Without one, only a toast is shown, and
                // isEdit and editMessage stay set so the user can retry.
                if (activity.isEdit && activity.editMessage != null) {
                    if (CommonMethods.isNetworkAvailable(activity)) {
                        activity.isEdit = false
                        Companion.islongPress = false
                        // Long-press mode is cleared and the selected row redrawn before the edit
                        // request is sent.
                        activity.friendsChatAdapterNew!!.notifyItemChanged(Companion.selectedIndex)
                        // For a clan, friendId is passed as the clan id and the original sender as
                        // the author. For a one-to-one chat, the clan id is empty and the friend
                        // is passed instead.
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
                    // MQTT is used only when it is enabled, flagged as connected, and the client
                    // reports a live connection. Otherwise the message goes through the HTTP API
                    // below.
                    if (activity.onMQTT && activity.isMQTTConnected && activity.mqttAndroidClient != null && activity.mqttAndroidClient!!.isConnected)
                    {
                        if (activity.referenceMessageModel != null) {
                            // The analytics event records which transport was used and whether the
                            // message replies to another one.
                            activity.viewModel.sendChatEvent(AnalyticsConstants.MQTT,  activity.chatType!!,true)
                        } else {
                            activity.viewModel.sendChatEvent(AnalyticsConstants.MQTT,  activity.chatType!!,false)
                        }
                        if (CommonMethods.isNetworkAvailable(activity) && activity.mqttAndroidClient != null && activity.mqttAndroidClient!!.isConnected) {
                            // Status "old" marks a message handed to MQTT or the API. Status "new"
                            // marks one that was only shown and saved locally.
                            scmn.status = "old"
                            scmn.setFromServer(true)
                            activity.publishMessage(activity.getMQTTRequest(scmn))
                            activity.onlyNotify(scmn)
                            activity.scrollMyListViewToBottomAgain1()
                            // The reply reference is attached to the saved copy and then cleared,
                            // so the next message is not also sent as a reply.
                            val referenceMessageModel1 = activity.referenceMessageModel
                            if (referenceMessageModel1 != null) {
                                scmn.referenceMessage = referenceMessageModel1
                                activity.referenceMessageModel = null
                            }
                            // Every branch saves the message under friendId, so a missing friendId
                            // throws here after the message is already on screen.
                            activity.viewModel.saveSocialChat(scmn, activity.friendId!!)
                            activity.mEditEmojicon?.setText("")

                        } else {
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
                            activity.isPollingOn = false
                            // The list size is read before onlyNotify runs for this message.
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
                CommonMethods.shortToast(activity, "Message cannot be empty.")
            }
        }
    }



    fun callFriendProfile() {
        // Clan chats open the group member list, with friendId passed as the clan id. Other chats
        // open the friend's profile.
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
                    // REQUEST_CODE is 0, so the result of the member screen arrives in
                    // onActivityResult under code 0.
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
                // These users get FriendProfileActivity, with its result expected under code 3000.
                // Other users get NewProfileActivity, which returns no result.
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


    public fun setTopic(){
        // This check is case-sensitive, while onSendClick compares chatType ignoring case.
        if (chatType.equals("clan")) {
            CommonEnviornment.topic = (PUBLISH_TOPIC + "message")

        } else {
            // Concatenating with "" converts PUBLISH_TOPIC to a String before it is stored in the
            // shared topic.
            CommonEnviornment.topic = ("" + PUBLISH_TOPIC)

        }
    }



    /**
     * The activity is reused for a new chat. The old list is emptied and the MQTT client is
     * dropped and reconnected before re-initialising.
     */
    override fun onNewIntent(intent1: Intent) {
        super.onNewIntent(intent1)
        socialChatList.clear()
        intentMain = intent1
        // The client is disconnected before connectMqtt, so two clients are not connected at the
        // same time.
        disConnectClient()
        connectMqtt()
        // setAdapter is not called again here, so the adapter from onCreate keeps showing the
        // cleared list.
        mainInit()
        // The spinner is made visible only if it isn't already showing.
        if (progressBar != null && progressBar != null && !progressBar!!.isShown)
            progressBar!!.visibility = View.VISIBLE
        fetch_total_reaction(this@FriendChatDetailActivityNew)
        getDataFromServer()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.social_friend_chat_activity)
        mActivity = this
        // A reference to this instance is stored in the shared CommonEnviornment, which lets code
        // outside the activity reach it.
        CommonEnviornment.FriendmActivity=this
        camera_button = findViewById<View>(R.id.camera_button) as ImageView
        editEmojicon = findViewById<View>(R.id.editEmojicon) as EditMessage
        swipeRefreshLayout = findViewById<View>(R.id.swipeRefreshLayout) as SwipeRefreshLayout
        // intentMain is set before mainInit, the same order as in onNewIntent.
        intentMain = intent
        mainInit()
        // The adapter is created once here, after mainInit.
        setAdapter()
        if (progressBar != null && progressBar != null && !progressBar!!.isShown)
            progressBar!!.visibility = View.VISIBLE
        fetch_total_reaction(this@FriendChatDetailActivityNew)
        getDataFromServer()


    }


}
