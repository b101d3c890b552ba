package com.galridex.social

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.branoza.GalriDex.R
import com.galridex.ToolbarActivityNew
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.analytics.models.AnalyticsConstants
import com.galridex.chat.fragment.ClickListener
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonSharedPreferences
import com.galridex.constants.PermissionConstant
import com.galridex.customview.EditMessage
import com.galridex.interfaces.IPermissionCheck
import com.galridex.models.ProfileData
import com.galridex.models.Reactions
import com.galridex.models.SocialChatModelNew
import com.galridex.social.models.FriendsModel
import com.galridex.social.viewmodel.FriendChatViewModel
import com.galridex.social.viewmodel.ResentInterface
import com.galridex.social.viewmodel.SocialChatAdapterNew
import com.vanniktech.emoji.EmojiPopup
import org.eclipse.paho.android.service.MqttAndroidClient

class FriendChatDetailActivityNew : ToolbarActivityNew(), ToolbarActivityNew.OnToolbarNavigation, IPermissionCheck,
    ResentInterface, ClickListener {
    var mActivity: Activity? = null
    var friendId: String? = null
    lateinit var camera_button: ImageView
    var closeReply: ImageView? = null
    var timeOfMessage: TextView? = null
    var editorLayout: RelativeLayout? = null
    var mEditEmojicon: EditMessage? = null
    private var txt_offline: TextView? = null
    lateinit var editEmojicon: EditMessage
    var replyLayoutKeypad: RelativeLayout? = null
    var friendImage: String? = null
    var chatType: String? = null
    private var intentMain: Intent? = null
    private lateinit var viewModel: FriendChatViewModel
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private var isEdit = false
    private var isPollingOn = false
    private var isMQTTConnected = false
    private var onMQTT = false
    private var referenceDescription: TextView? = null
    private var replyImage: ImageView? = null
    private var icon: ImageView? = null
    private var title: TextView? = null
    private var friendName = ""
    var friendsModel: FriendsModel? = null
    var editMessage: SocialChatModelNew? = null
    private var recyclerView: RecyclerView? = null
    var loadLastMsg: ImageView? = null
    var newMsgCount: TextView? = null
    private lateinit var rootView: RelativeLayout
    private lateinit var progressBar: ProgressBar
    var imvEmoji: ImageView? = null
    var socialChatList: ArrayList<Any?>? = null
    var mqttAndroidClient: MqttAndroidClient? = null
    var emojiPopup: EmojiPopup? = null
    var friendsChatAdapterNew: SocialChatAdapterNew? = null
    private var savedDirection: String? = null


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
        // intentMain must be assigned before inItUI runs, or this throws.
        friendImage = intentMain!!.getStringExtra("friendImage")
        // A missing "friendName" extra becomes the text "null", because toString() on a null
        // String? returns "null".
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
        // Every "s_" anywhere in the URL becomes "l_", not just a leading one; for example
        // ".../s_42.jpg" becomes ".../l_42.jpg".
        friendImage = friendImage?.replace("s_", "l_")
        setToolbar()
        setNavigationListener(this)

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
        camera_button.setOnClickListener {
            // While a message is being edited, the camera button cancels the edit. It clears the
            // text and the long-press flag and restores the camera icon.
            if (editMessage != null && isEdit) {
                isEdit = false
                editMessage = null
                islongPress = false
                editEmojicon.setText("")
                camera_button.setImageResource(R.drawable.camera_friend)
                // This redraws the whole list so rows reflect the cleared long-press state.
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
                // A null adapter or list throws here, and the exception is ignored.
                recyclerView!!.scrollToPosition(friendsChatAdapterNew!!.itemCount - 1)
            } catch (ex: Exception) {
            }
        }
        mEditEmojicon?.setOnClickListener {
            emojiPopup!!.openKeyboard()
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
        mEditEmojicon?.setOnFocusChangeListener { v, hasFocus ->
            inItUILambda3(
                v,
                hasFocus
            )
        }
        mEditEmojicon?.setOnClickListener { view ->
            inItUILambda4(
                view
            )
        }
        // emojiPopup is created by setUpEmojiPopup() above, which must run before any tap can
        // reach this.
        imvEmoji?.setOnClickListener { emojiPopup!!.toggle() }

        btn_send.setOnClickListener { view -> inItUILambda7(this, view) }
        swipeRefreshLayout.setOnRefreshListener {
            val isNetworkAvailable: Boolean = CommonMethods.isNetworkAvailable(this@FriendChatDetailActivityNew)
            if (isNetworkAvailable) {
                savedDirection = "old"
                // Polling is switched off while an older page is requested.
                isPollingOn = false
                // pageLoaded lives in the companion object, so it is shared by every instance and
                // keeps counting across openings of this screen in the same process. The first
                // pull after start sends page 1.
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
            // The spinner is cleared right away, without waiting for the fetch to finish.
            swipeRefreshLayout.isRefreshing = false
        }
    }


    fun setToolbar() {
        // This first call sets a drawable avatar, and the branches below always replace it.
        if (chatType.equals("clan", true)) {
            setToolbar(NAVTYPE.BACK, friendName, "", "", R.drawable.blue_group_avatar)
        } else {
            setToolbar(NAVTYPE.BACK, friendName, "", "", R.drawable.default_user)
        }

        // When friendImage is empty or equals this fixed URL, the code falls through to a drawable
        // avatar instead of loading the URL.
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
     * The reaction is applied only when onMQTT, isMQTTConnected and a connected client all hold.
     * Otherwise nothing changes, but the analytics event below is still sent.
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
                            reaction.messageId = scmn.getServerId().toString()
                            reaction.reactionId = reactionId
                            reaction.senderId = ProfileData.getUserId(mActivity)
                            reaction.userName =
                                ProfileData.getFirstName(mActivity) + " " + ProfileData.getLastName(mActivity)
                            // A message with no reactions gets a fresh list, which is attached to
                            // scmn below.
                            val reactionsList =
                                if (scmn.getReactions() != null) scmn.getReactions() else ArrayList()
                            // Replace this user's earlier reaction, if any
                            if (scmn.getReactions() != null) {
                                for (i in 0 until scmn.getReactions()!!.size) {
                                    if (scmn.getReactions()!![i].senderId == ProfileData.getUserId(
                                            mActivity
                                        )
                                    ) {
                                        reactionFound = i
                                        scmn.getReactions()!![i] = reaction
                                        break
                                    }
                                }
                            }
                            if (reactionFound == -1) {
                                reactionsList!!.add(reaction)
                            }
                            scmn.setReactions(reactionsList)

                            viewModel.updateReactions(scmn, reactionsList!!)
                            // The updated model is written back to the same slot so the list and
                            // the adapter stay in step.
                            socialChatList!![position] = scmn
                            fetchList(scmn, reactionId)
                            // The adapter is created here only if none exists yet.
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
        // The event is sent whether or not the reaction was applied. A null chatType is reported
        // as "FriendChat".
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
     * These values belong to the class, not to one screen, and they outlive any single activity
     * instance.
     */
    companion object {
        var islongPress = false

        private var pageLoaded = 0
    }
}
