package com.galridex.social

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.google.gson.Gson
import com.galridex.GalleryAlbumActivity
import com.galridex.ToolbarActivityNew
import com.galridex.chat.fragment.ClickListener
import com.galridex.chat.models.ReferenceMessage
import com.galridex.constants.CommonMethods
import com.galridex.constants.PermissionDataModel
import com.galridex.interfaces.IPermissionCheck
import com.galridex.models.EditDeleteChat
import com.galridex.models.ProfileData
import com.galridex.models.Reactions
import com.galridex.models.SocialChatModelNew
import com.galridex.social.viewmodel.FriendChatViewModel
import com.galridex.social.viewmodel.ResentInterface
import com.galridex.social.viewmodel.SocialChatAdapterNew
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttMessage

class FriendChatDetailActivityNew : ToolbarActivityNew(), ToolbarActivityNew.OnToolbarNavigation, IPermissionCheck, ResentInterface, ClickListener {

    companion object {
        var islongPress: Boolean = false
            private set
        var selectedIndex: Int = 0
            private set
    }

    var mActivity: Activity? = null
    val OPEN_CAMERA_OR_GALLARY_INTENT = 0
    lateinit var viewModel: FriendChatViewModel
    var userId: String? = null
    var friendId: String? = null
    var PUBLISH_TOPIC: String? = null
    var socialChatList: ArrayList<Any> = ArrayList()
    var friendsChatAdapterNew: SocialChatAdapterNew? = null
    var intentMain: Intent? = null
    var isMQTTConnected: Boolean = false
    var referenceMessageModel: ReferenceMessage? = null
    var onMQTT: Boolean = false
    var itemNeMsgCounter = 0
    var lastVisibleItem = 0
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

    inner class MQTTListener : MqttCallbackExtended {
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

        override fun connectionLost(throwable: Throwable?) {
            isMQTTConnected = false
            if (CommonMethods.isNetworkAvailable(this@FriendChatDetailActivityNew)) {
                startAPI()
            }
            println("log : disconnected")
        }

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
                        (socialChatList[reactionPostion] as SocialChatModelNew).reactions =
                                reactionsArrayList
                        friendsChatAdapterNew!!.notifyItemChanged(reactionPostion)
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
                        socialChatModel.fromServer = true
                        socialChatModel.status = "old"
                        if (socialChatModel.senderId != userId && !TextUtils.isEmpty(socialChatModel.id.toString())) {  //if new message arrived
                            var isChatSeen = false
                            var i = socialChatList.size - 1
                            while (i >= 0) {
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
                                    if (totalItemCount - lastVisibleItem > 6) {
                                        showNewMsgCount(++itemNeMsgCounter)
                                    } else {
                                        itemNeMsgCounter = 0
                                        scrollMyListViewToBottomAgain()
                                    }
                                }

                            }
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
                        socialChatModel.fromServer = true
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
        override fun onReceive(context: Context, intent: Intent) {
            when (intentMain!!.action) {
                "RELOAD_SOCIAL_CHAT_DETAILS" -> if (intentMain!!.hasExtra("serverId") && intentMain!!.hasExtra("userId")) {
                    if (intentMain!!.getStringExtra("userId") == friendId) {
                        getDataFromDB(intentMain!!.getLongExtra("serverId", 0L))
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
