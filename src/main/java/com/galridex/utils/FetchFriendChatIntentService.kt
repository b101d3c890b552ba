/*
 * A background JobIntentService that fetches a friend's or clan's chat messages newer than the
 * last stored timestamp, saves them to the local social database and broadcasts a reload for each
 * message. onHandleWork reads the extras, checks the network and builds the query. The request
 * callback maps each returned item to a SocialChatModelNew and passes the list to saveSocialChat,
 * which inserts the rows and sends the broadcasts. The work is dropped without notice when extras
 * are missing, the network is down, the request fails or the response code is not 200. JOB_ID is
 * the job id used to enqueue this service.
 */
package com.galridex.utils

import android.content.Intent
import android.text.TextUtils
import androidx.core.app.JobIntentService
import com.google.gson.Gson
import com.galridex.chat.models.ReferenceMessage
import com.galridex.constants.CommonMethods
import com.galridex.models.BaseResponseChatById
import com.galridex.models.ProfileData
import com.galridex.models.SocialChatModelNew
import com.galridex.social.SocialDatabaseHandler
import com.network.NetworkManager
import com.network.REQUEST
import retrofit2.Response

class FetchFriendChatIntentService : JobIntentService() {
    override fun onHandleWork(intent: Intent) {
        var chatType = ""
        var friendId = ""
        // Both extras must be present, or nothing happens. hasExtra checks only the key, so a
        // missing string value makes the !! throw.
        if (intent.hasExtra("chatType") && intent.hasExtra("friendId")) {
            chatType = intent.getStringExtra("chatType")!!
            friendId = intent.getStringExtra("friendId")!!
            if (CommonMethods.isNetworkAvailable(applicationContext)) {
                val listOfSocialChat = ArrayList<SocialChatModelNew>()
                var url = ""
                val requestQueryMap = NetworkManager.getInstance().requestQueryMap!!
                // The starting point is the newest stored chat time for this id. Together with
                // direction "new", the request asks for messages after that point.
                requestQueryMap["timeStamp"] = SocialDatabaseHandler.getInstance(applicationContext).getLastChatTimestamp(friendId).toString()
                requestQueryMap["direction"] = "new"
                if (chatType.equals("clan", ignoreCase = true)) {
                    requestQueryMap["clanId"] = friendId
                } else {
                    requestQueryMap["friendId"] = friendId
                }
                // "clan" is matched ignoring case and selects the clanId key and the clan
                // endpoint. For example, "Clan" goes to fetch_clan_chat_by_id. Any other value is
                // treated as a friend chat.
                if (chatType.equals("clan", ignoreCase = true)) {
                    requestQueryMap["clanId"] = friendId
                    url = "goqiisocial/fetch_clan_chat_by_id"
                } else {
                    requestQueryMap["friendId"] = friendId
                    url = "goqiisocial/fetch_social_chat_by_id"
                }

                NetworkManager.getInstance().request(application, url, requestQueryMap, REQUEST.CHAT_BY_ID, object : NetworkManager.RequestCallback {
                    override fun onSuccess(request: REQUEST?, response: Response<*>?) {
                        // A null body skips all processing. A null response makes the !! throw
                        // inside the callback.
                        val baseResponse = response!!.body() as BaseResponseChatById?
                        if (baseResponse != null) {
                            try {
                                // Only code 200 is handled. Any other code discards the data.
                                if (baseResponse.code != null && baseResponse.code == 200) {
                                    val chatList = baseResponse.data
                                    if (chatList.isNotEmpty()) {
                                        for (chat in baseResponse.data) {
                                            val scmn = SocialChatModelNew()
                                            scmn.firstName = chat.getFirstName()
                                            scmn.image =  chat.getImg()
                                            scmn.message = chat.getMesssage()
                                            // The txt field is the fallback when the message field
                                            // is null or empty.
                                            if (TextUtils.isEmpty(scmn.message)) {
                                                scmn.message = chat.getTxt()
                                            }
                                            scmn.isLiked = chat.isLiked()
                                            scmn.senderId = chat.getUserId()
                                            // The MQTT id serves as both the local id and the
                                            // server id, and serverId is what the reload broadcast
                                            // carries.
                                            scmn.id = chat.getMqttId()
                                            scmn.serverId = scmn.id
                                            scmn.type = chat.getMsgType()
                                            scmn.status = "old"
                                            scmn.isFromServer =false
                                            listOfSocialChat.add(scmn)
                                        }
                                        // Nothing is saved or broadcast when the list is empty.
                                        saveSocialChat(listOfSocialChat,friendId)
                                    }

                                }
                            } catch (e: Exception) {
                                CommonMethods.printStackTrace(e)
                            }
                        }
                    }

                    // Failures are ignored, and the service does not retry.
                    override fun onFailure(request: REQUEST?, response: Response<*>?) {
                    }
                })
            }
        }
    }

    /**
     * Each message is inserted and then announced by its own broadcast, so a batch of N messages
     * sends N broadcasts. friendId is passed in two argument positions.
     */
    fun saveSocialChat(listOfSocialChat: ArrayList<SocialChatModelNew>, friendId: String) {
        for (scmn in listOfSocialChat) {
            // img is used when it is non-empty, and image otherwise. A reference message is parsed
            // from clipData JSON when clipData is set; otherwise the existing referenceMessage is
            // used.
            SocialDatabaseHandler.getInstance(application).insertSocialChat(scmn.id, scmn.message, ProfileData.getUserId(application), friendId,
                scmn.isDelivered, scmn.senderId, scmn.topic, scmn.type, if (TextUtils.isEmpty(scmn.img)) scmn.image else scmn.img,
                scmn.isLiked, scmn.firstName, scmn.senderName, scmn.status, scmn.id, scmn.localImg, friendId,
                scmn.isFromServer, if(scmn.clipData != null) Gson().fromJson(scmn.clipData, ReferenceMessage::class.java) else scmn.referenceMessage,
                scmn.userAction, scmn.actionIdentifier)
            val intent = Intent("RELOAD_SOCIAL_CHAT_DETAILS")
            // setPackage limits the broadcast to receivers inside this app.
            intent.setPackage(packageName)
            intent.putExtra("serverId", scmn.serverId)
            sendBroadcast(intent)
        }
    }

    companion object {
        /**
         * JobIntentService.enqueueWork needs this id to identify the job for this service.
         */
        const val JOB_ID = 2227
    }
}
