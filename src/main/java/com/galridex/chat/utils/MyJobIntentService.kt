/*
 * Synchronises chat messages between the local database and the server as background work. A
 * "from" extra equal to "notification" triggers a fetch of messages newer than the last stored
 * one, which are then written to the database. Any other start uploads the pending messages from
 * the database: answer cards go to the save_chat_answer endpoint, and other cards go one at a time
 * through sendAllNewChatDataToServer. That method posts text messages and already hosted images as
 * a JSON batch, and parks cards with local image paths in imageCardListToSendServer until
 * uploadImage has replaced the path with the server's URL and sent the card again. Each path ends
 * by calling ChatFragmentNew.setUploadRunning(false), either directly or through sendBroadcast
 * once the messages and images have been sent.
 */
package com.galridex.chat.utils

import android.content.Intent
import android.util.Log
import androidx.core.app.JobIntentService
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.branoza.GalriDex.database.DatabaseHandler
import com.google.gson.Gson
import com.galridex.chat.fragment.ChatFragmentNew
import com.galridex.chat.models.ChatDataModel
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonSharedPreferences
import com.galridex.models.ServerResponse
import com.galridex.models.healthstore.Card
import com.galridex.models.healthstore.FetchHealthStoreComponentsResponse
import com.galridex.models.healthstore.SendUserConversationResponse
import com.network.NetworkManager
import com.network.REQUEST
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Response
import java.io.File

class MyJobIntentService : JobIntentService() {
    val TAG = "MyJobIntentService"
    /**
     * Cards whose imageUrl is not a hosted URL, collected during one call of
     * sendAllNewChatDataToServer. That method clears the list at its start, so the list is only
     * valid until the next call.
     */
    var imageCardListToSendServer = ArrayList<Card>()

    /**
     * Decides between downloading new messages and uploading pending ones. An upload starts only
     * if the database has pending messages and the network is available. With nothing pending, the
     * upload flag is cleared straight away.
     */
    override fun onHandleWork(intent: Intent) {
        Log.d("Tag", "Started ...............")
        // getStringExtra can return null, and Kotlin's nullable equals then gives false, so a
        // missing value counts as an upload start.
        if (intent.hasExtra("from") && intent.getStringExtra("from").equals("notification")) {
            fetchChatData()
        } else {
            val chatSyncingMessages: ArrayList<Card> = DatabaseHandler.getInstance(application).chatSyncingMessages
            if (chatSyncingMessages.size > 0) {
                if (CommonMethods.isNetworkAvailable(application)) {
                    sendChatData(chatSyncingMessages)
                    ChatFragmentNew.setUploadRunning(false)
                }
            } else {
                ChatFragmentNew.setUploadRunning(false)
            }
        }
    }

    /**
     * Uses the newest stored message as the anchor: its clanId and messageId are sent with
     * direction "new", so the server is asked only for later messages. Nothing happens without a
     * network, and a failed request is ignored.
     */
    fun fetchChatData() {
        val lastChatMessageinDB: Card = DatabaseHandler.getInstance(application).lastChatMessageinDB
        if (CommonMethods.isNetworkAvailable(application)) {
            val params = NetworkManager.getInstance().requestQueryMap
            params["clanId"] = lastChatMessageinDB.clanId
            params["serverId"] = lastChatMessageinDB.messageId
            params["direction"] = "new"
            Log.d("serverId", "serverId " + lastChatMessageinDB.messageId)
            val url: String = CommonMethods.getBaseUrl(application) + "userchatconversation/fetch_chat"
            NetworkManager.getInstance().request(application, url, params, REQUEST.CHAT_DATA, object : NetworkManager.RequestCallback {
                override fun onSuccess(requestId: REQUEST, response: Response<Any>) {
                    val objModel: FetchHealthStoreComponentsResponse? = response.body() as FetchHealthStoreComponentsResponse?
                    if (objModel != null) {
                        if (objModel.code == 200) {
                            if (objModel.data.cards.size > 0) {
                                // Runs only when at least one card came back, right before the
                                // cards are stored.
                                ChatFragmentNew.setFromDbServer(1)
                                saveDataIntoDatabase(objModel.data.cards as ArrayList<Card>)
                            }
                        }
                    }
                }

                override fun onFailure(requestId: REQUEST, response: Response<Any>) {}
            })
        }
    }


    /**
     * Stores every fetched card with status "old" and the whole card serialised by Gson. The
     * card's messageTimestamp fills both timestamp columns. The notification text is set only for
     * cardType 71 and is empty otherwise. Each card must have a ChatDataModel as its first
     * cardData entry, because the referenceMessage argument is read with an unconditional cast.
     */
    fun saveDataIntoDatabase(listOfCards: ArrayList<Card>) {
        for (cards in listOfCards) {
            var textForNotification = ""
            val cardType = cards.cardType
            if (cardType != null && cardType == 71) {
                textForNotification = (cards.cardData[0].getData() as ChatDataModel).text
            }
            val databaseHandler: DatabaseHandler = DatabaseHandler.getInstance(application)
            databaseHandler.insertChatMessagingData(cards.messageId?.toString(), cards.userID, textForNotification, cards.messageTimestamp.toLong(), cards.messageTimestamp.toLong(), if (cards.clanId != null) cards.clanId.toString() else "", Gson().toJson(cards), cards.expireTime.toLong(), "old", cards.isBookmark, cards.isLike, 0, 0, cards.isMessageRead, (cards.cardData[0].getData() as ChatDataModel).referenceMessage)
        }
    }

    /**
     * Only cards with status "new" are sent. A card with a chatDataSendingModel is an answer and
     * is sent only when it has an onTap. Every other card is sent alone as a one-element list.
     */
    fun sendChatData(cardList: ArrayList<Card>) {
        if (cardList.size > 0) {
            for (card: Card in cardList) {
                if (card.status == "new") {
                    val networkManager = NetworkManager.getInstance()
                    val params = networkManager.requestQueryMap
                    if (card.chatDataSendingModel != null) {
                        if (card.chatDataSendingModel.onTap != null) {
                            // The fai object is turned into JSON text by Gson and then parsed and
                            // printed by JSONObject.
                            val faiStr = JSONObject(Gson().toJson(card.chatDataSendingModel.onTap?.fai)).toString()
                            params["fai"] = faiStr
                            // The server returns this value as oldMessageTimestamp, and that value
                            // is used to find the local row again.
                            params["messageTimestamp"] = card.localTimestamp
                            val url: String = CommonMethods.getBaseUrl(application) + "userchatconversation/save_chat_answer"
                            networkManager.request(application, url, params, REQUEST.CHAT_ANSWER, object : NetworkManager.RequestCallback {
                                override fun onSuccess(requestId: REQUEST, response: Response<Any>) {
                                    if (requestId == REQUEST.CHAT_ANSWER) {
                                        val objModel: FetchHealthStoreComponentsResponse? = response.body() as FetchHealthStoreComponentsResponse?
                                        if (objModel != null) {
                                            if (objModel.code == 200) {
                                                if (objModel.data.cards.size > 0) {
                                                    // Only the first returned card is looked at, and its
                                                    // row is set to "old" so it no longer carries status
                                                    // "new".
                                                    DatabaseHandler.getInstance(application).updateChatStatus(objModel.data.cards[0].oldMessageTimestamp, "old")
                                                }
                                            }
                                        }
                                    } else {
                                        ChatFragmentNew.setUploadRunning(false)
                                    }
                                }

                                override fun onFailure(requestId: REQUEST, response: Response<Any>) {
                                    Log.d("Chat", "Failed")
                                    ChatFragmentNew.setUploadRunning(false)
                                }
                            })
                        }
                    } else {
                        // A separate request for each card keeps imageCardListToSendServer limited
                        // to this one card's image.
                        val tempChatList: ArrayList<Card> = ArrayList()
                        tempChatList.add(card)
                        sendAllNewChatDataToServer(tempChatList)
                    }
                }
            }
        } else {
            ChatFragmentNew.setUploadRunning(false)
        }
    }


    fun sendAllNewChatDataToServer(cardList: ArrayList<Card>) {
        if (imageCardListToSendServer.size > 0) {
            imageCardListToSendServer.clear()
        }
        val networkManager = NetworkManager.getInstance()
        val mapOfStrings = networkManager.requestQueryMap
        mapOfStrings["galridexCoachId"] = CommonSharedPreferences.getCoachId(application)

        // Each entry holds message, imageUrl, messageTimestamp and an optional referenceMessage.
        // The array is sent as one string parameter named chatData.
        val chatDataObj = JSONArray()
        for (card in cardList) {
            if (card.status == "new") {
                val imageUrl = (card.cardData[0].getData() as ChatDataModel).imageUrl
                val msgText = (card.cardData[0].getData() as ChatDataModel).text
                // Text-only messages and already uploaded images are sent now; local images are uploaded first
                if (imageUrl.contains("http") || (imageUrl == "" && msgText != "")) {
                    val messageObj = JSONObject()
                    messageObj.put("message", (card.cardData[0].getData() as ChatDataModel).text)
                    messageObj.put("imageUrl", (card.cardData[0].getData() as ChatDataModel).imageUrl)
                    messageObj.put("messageTimestamp", card.localTimestamp.toLong())

                    // A quoted message is rebuilt as a nested object. The quoted message's FAI
                    // messageId and type are placed under OnTap, next to the fixed values FSSN and
                    // FSN "0" and NavigationType "36".
                    if ((card.cardData[0].getData() as ChatDataModel).referenceMessage != null) {
                        val refrenceMessage = (card.cardData[0].getData() as ChatDataModel).referenceMessage

                        val faiObj = JSONObject()
                        faiObj.put("messageId", refrenceMessage!!.onTap.fai.messageId)
                        faiObj.put("type", refrenceMessage.onTap.fai.type)

                        val onTap = JSONObject()
                        onTap.put("FAI", faiObj)
                        onTap.put("FSSN", "0")
                        onTap.put("FSN", "0")
                        onTap.put("NavigationType", "36")

                        val referenceMessageObj = JSONObject()
                        referenceMessageObj.put("text", refrenceMessage.text)
                        referenceMessageObj.put("image", refrenceMessage.image)
                        referenceMessageObj.put("OnTap", onTap)

                        messageObj.put("referenceMessage", referenceMessageObj)
                    }

                    chatDataObj.put(messageObj)

                } else {
                    // A card with a local image path waits here until its image has been
                    // uploaded.
                    imageCardListToSendServer.add(card)
                }
            }
        }

        mapOfStrings["chatData"] = chatDataObj.toString()
        // The callback needs the image cards found by this call. It works on a copy, because later
        // calls of this method clear the shared field.
        val imageCards = ArrayList(imageCardListToSendServer)
        if (chatDataObj.length() > 0) {
            val url: String = CommonMethods.getBaseUrl(application) + "userchatconversation/send_user_conversation"
            networkManager.request(application, url, mapOfStrings, REQUEST.CHAT_CONVERSATION, object : NetworkManager.RequestCallback {
                override fun onSuccess(requestId: REQUEST, response: Response<Any>) {
                    if (requestId == REQUEST.CHAT_CONVERSATION) {
                        val objModel: SendUserConversationResponse? = response.body() as SendUserConversationResponse?
                        if (objModel != null) {
                            if (objModel.code == 200) {
                                if (objModel.data.size > 0) {
                                    Log.d("Chat", "SEND_USER_CONVERSATION_API API ")
                                    // The database is updated from the server's reply before any
                                    // image work starts.
                                    DatabaseHandler.getInstance(application).updateInputMsgChatStatus(objModel)
                                    // Images are uploaded only after the text batch succeeds.
                                    // Without images, the broadcast ends the run.
                                    if (imageCards.size > 0) {
                                        sendImageCardToServer(imageCards)
                                    } else {
                                        sendBroadcast()
                                    }
                                } else ChatFragmentNew.setUploadRunning(false)
                            } else ChatFragmentNew.setUploadRunning(false)
                        } else ChatFragmentNew.setUploadRunning(false)
                    }
                }

                override fun onFailure(requestId: REQUEST, response: Response<Any>) {
                    ChatFragmentNew.setUploadRunning(false)
                    Log.d("Chat", "sendAllNewChatDataToServer API Failed")
                }
            })
        } else {
            // Every card in this call had a local image, so nothing is posted until the uploads
            // have finished.
            if (imageCardListToSendServer.size > 0) {
                sendImageCardToServer(imageCardListToSendServer)
            }
        }
    }

    /**
     * Each card gets its own multipart upload, and from there its own follow-up post.
     */
    fun sendImageCardToServer(cardList: ArrayList<Card>) {
        for (card in cardList) {
            val imagePath = (card.cardData[0].getData() as ChatDataModel).imageUrl
            uploadImage(imagePath, card)
        }
    }

    /**
     * Uploads the file at imagePath. On code 200 the card's imageUrl is replaced by the server's
     * image URL and the database row is rewritten with the card's current status and an empty
     * notification text. The card is then sent again through sendAllNewChatDataToServer. If the
     * returned URL contains "http", that second pass posts it as a hosted image, so a path such as
     * "/storage/…/a.jpg" ends up posted as the server's link.
     */
    fun uploadImage(imagePath: String?, card: Card) {
        val actualImage = File(imagePath)
        val actualFile = File(actualImage.absolutePath)
        val list = ArrayList<File>()
        list.add(actualFile)
        try {
            NetworkManager.getInstance().requestMultipart(application, null, null, list, REQUEST.UPLOAD_ENDODED_IMAGE, object : NetworkManager.RequestCallback {
                override fun onSuccess(requestId: REQUEST, response: Response<Any>) {
                    val objModel: ServerResponse? = response.body() as ServerResponse?
                    if (objModel!!.code == 200) {
                        val finalImageUrl = objModel.data.image
                        (card.cardData[0].getData() as ChatDataModel).imageUrl = finalImageUrl
                        val newCardList = ArrayList<Card>()
                        newCardList.add(card)
                        DatabaseHandler.getInstance(application).insertChatMessagingData(card.messageId?.toString(), card.userID, "", card.messageTimestamp.toLong(), card.messageTimestamp.toLong(), if (card.clanId != null) card.clanId.toString() else "", Gson().toJson(card), card.expireTime.toLong(), card.status, card.isBookmark, card.isLike, 0, 0, card.isMessageRead, (card.cardData[0].getData() as ChatDataModel).referenceMessage)
                        sendAllNewChatDataToServer(newCardList)
                    } else {
                        ChatFragmentNew.setUploadRunning(false)
                    }
                }

                override fun onFailure(requestId: REQUEST, response: Response<Any>) {
                    CommonMethods.printLog("e", "NetworkManager", "onFailure")
                    ChatFragmentNew.setUploadRunning(false)
                }
            })
        } catch (e: Exception) {
            CommonMethods.printLog("e", "UploadMultipartResponse", "Exception")
            ChatFragmentNew.setUploadRunning(false)
        }
    }

    /**
     * Marks the upload as finished, then sends a broadcast through LocalBroadcastManager. Only
     * receivers registered with LocalBroadcastManager in this process and matching this action
     * receive it.
     */
    fun sendBroadcast() {
        ChatFragmentNew.setUploadRunning(false)
        val intent = Intent("ccom.branoza.GalriDex.BROADCAST")
        //send broadcast
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    companion object {
        const val JOB_ID = 2
    }
}
