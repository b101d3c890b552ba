package com.galridex.social

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.util.Log
import android.view.MenuItem
import android.widget.PopupWindow
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.branoza.GalriDex.R
import com.google.gson.Gson
import com.galridex.ToolbarActivityNew
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.appnavigation.AppNavigation
import com.galridex.chat.fragment.ClickListener
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonSharedPreferences
import com.galridex.constants.LambdaEndPoint
import com.galridex.interfaces.IPermissionCheck
import com.galridex.models.SocialChatModelNew
import com.galridex.models.social.Club
import com.galridex.social.viewmodel.FriendChatViewModel
import com.galridex.social.viewmodel.ResentInterface
import com.galridex.social.viewmodel.SocialChatAdapterNew
import com.galridex.utils.ChatConstant
import com.network.NetworkManager
import com.network.REQUEST
import java.util.ArrayList
import org.eclipse.paho.android.service.MqttAndroidClient
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.jsoup.Jsoup

class FriendChatDetailActivityNew :
    ToolbarActivityNew(),
    ToolbarActivityNew.OnToolbarNavigation,
    IPermissionCheck, ResentInterface, ClickListener {

    lateinit var viewModel: FriendChatViewModel
    var friendsChatAdapterNew: SocialChatAdapterNew? = null
    var friendId: String? = null
    var userId: String? = null
    var chatType: String? = null
    var club : Club? = null
    var onMQTT = false
    var mqttAndroidClient: MqttAndroidClient? = null
    var mqttTopic: String? = null
    var PUBLISH_TOPIC: String? = null
    var isTopicSubscribed = false
    var popupwindow_obj: PopupWindow? = null
    var recyclerView: RecyclerView? = null
    var socialChatList: ArrayList<Any> = ArrayList()

    var isSelected: Boolean = false
    var position: Int = 0
    var isMuted: Boolean = false
    var mActivity: Activity? = null
    companion object{
        /**
         * Companion fields are shared by every instance of this activity and live as long as the
         * process.
         */
        var islongPress:Boolean = false
        var selectedIndex:Int = 0

    }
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
            // Removes the entry only from the local list at selectedIndex.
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
            // <br> tags become newlines before parsing, because HTML parsing would otherwise drop
            // them. wholeText keeps that whitespace.
            val clipData = ClipData.newPlainText("note_copy",
                Jsoup.parse(scmn.message.replace("<br>", "\n")).wholeText()
            )
            clipboardManager.setPrimaryClip(clipData!!)
            CommonMethods.timeToast(mActivity, "Message Copied")
            return true
        }
        else if (item.itemId == R.id.menuReport) {
            // Matching is case-insensitive, and a null chatType is reported as a friend chat.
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
            // Both fields must be non-null numeric strings. Otherwise !! or toInt throws.
            val actionId = club!!.onTap!!.fSN!!.toInt()
            val subActionId = club!!.onTap!!.fSSN!!.toInt()
            val eventAttribute =Gson().toJson(club?.onTap?.fAI)
            val navigationIntent = AppNavigation.getAppNavigationScreen(this,false,actionId,subActionId,"", eventAttribute,false,Gson().toJson(club?.onTap?.fAI))
            // An existing instance of the target screen is brought forward instead of stacking a
            // new one.
            navigationIntent.flags =
                Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            startActivity(navigationIntent)
            setResult(Activity.RESULT_CANCELED)
            finish()
            return true
        }
        else if (item.itemId == R.id.menuMuteUnmute) {
            // Sends the opposite of the current mute state. isMuted itself is not changed here.
            updateGroup(if (isMuted) "unMuteNotification" else "muteNotification")
            return true
        }
        return false
    }

    fun updateGroup(type: String?) {
        val map = NetworkManager.getInstance().getRequestQueryMap()!!
        map["type"] = type
        // For group chats, friendId carries the clan id.
        map["clanId"] = friendId
        NetworkManager.getInstance().request(
            applicationContext, map,
            REQUEST.UPDATE_CLAN,
            UpdateGroupListener(type, this)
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

    fun showPrivacyDialog(mContext: Context) {
        // Resets any choice left over from an earlier report.
        isSelected = false
        val alertadd = AlertDialog.Builder(mContext)

        alertadd.setTitle("Please select a problem")
        val list = mContext.getResources().getStringArray(R.array.report_array)

        // Passing -1 leaves no item checked, so isSelected stays false until the user picks one.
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

    fun scrollMyListViewToBottomAgain(isSmooth: Boolean = true) {
        if (friendsChatAdapterNew != null) {
            // Scrolling happens only with more than two items. The 100 ms post runs after pending
            // layout, and itemCount is read when the runnable runs. For example, with 10 items it
            // targets position 9.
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
                // With a clean session the broker keeps no subscriptions between connections,
                // which is why subscribing happens in the connect onSuccess callback.
                options.isCleanSession = true
                // Caps how many QoS>0 messages can be awaiting acknowledgement at once.
                options.maxInflight = 25


                // Any URI containing "ssl" gets a TLS socket factory built from the bundled BKS
                // keystore.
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
                            // A null or non-MqttException value makes this cast throw, and the
                            // catch below still falls back to startAPI. Only reason codes accepted
                            // by checkMQTTException cause the fallback.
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
                // This is null when building the client threw. The check runs even if onFailure
                // already called startAPI, so startAPI can run more than once.
                if (mqttAndroidClient == null || !mqttAndroidClient!!.isConnected) {
                    startAPI()
                }
            }, 5000)
        }
    }

    fun subscribeToTopic() {
        try {

            val topic: String?
            if (chatType.equals("clan", true)) {
                // For clans, '#' is the MQTT multi-level wildcard, so one subscription receives
                // PUBLISH_TOPIC and every level below it. For example, "a/b/" becomes the filter
                // "a/b/#", and mqttTopic keeps "a/b".
                topic = "$PUBLISH_TOPIC#"
                mqttTopic = topic.replace("/#", "")
                Log.d("TTTOOOPPIICC :", PUBLISH_TOPIC!!)
            }else{
                // Other chats subscribe to exactly PUBLISH_TOPIC with no wildcard, so mqttTopic
                // equals the subscribed filter.
                topic = PUBLISH_TOPIC
                mqttTopic = topic
            }

            mqttAndroidClient?.subscribe(topic, 0, null, object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken) {
                    // uploadAutoData runs only after a successful subscription.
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


}
