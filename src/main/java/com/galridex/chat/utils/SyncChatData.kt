/*
 * Keeps the local chat store and the server in step, running as an IntentService. A notification
 * intent pulls messages newer than the last stored one and saves them as "old". Any other intent
 * pushes locally queued "new" messages. Answer taps go out one request per card, while other
 * messages are batched as JSON. Cards with local images are compressed and uploaded first, and
 * local audio goes through presigned URLs; then the card is saved again with its hosted URL and
 * sent back through sendAllNewChatDataToServer. The field lists hold cards waiting for upload
 * between those steps, ChatFragmentNew's upload-running flag is set before a push and cleared by
 * many failure branches and by sendBroadcast, and broadcasts tell the chat screen to reload after
 * successful steps.
 */
package com.galridex.chat.utils

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.branoza.GalriDex.database.DatabaseHandler
import com.google.gson.Gson
import com.galridex.chat.fragment.ChatFragmentNew
import com.galridex.chat.models.ChatDataModel
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonSharedPreferences
import com.galridex.constants.FilesPreSignedUrl
import com.galridex.models.PublicGeneratePreSignedUrlResponse
import com.galridex.models.ServerResponse
import com.galridex.models.UrlData
import com.galridex.models.healthstore.Card
import com.galridex.models.healthstore.FetchHealthStoreComponentsResponse
import com.galridex.models.healthstore.SendUserConversationResponse
import com.network.NetworkManager
import com.network.REQUEST

import id.zelory.compressor.Compressor

import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.ConnectionSpec
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Response

/**
 * Each intent is handled on the IntentService worker thread. The MainScope the class delegates to
 * is not used to launch anything; uploadAd creates its own MainScope instead.
 */
class SyncChatData : IntentService("SyncChatData"), CoroutineScope by MainScope() {

    /**
     * Cards with a local image path waiting for upload. It is emptied at the start of every
     * sendAllNewChatDataToServer call, so the batch callback works on a copy rather than on this
     * list.
     */
    var imageCardListToSendServer = ArrayList<Card>()
    /**
     * Audio cards waiting for a presigned upload. Unlike the image list, it is emptied only after
     * a copy is handed to generatePreSigned_url, so cards collected while a JSON batch is being
     * sent stay here for a later call.
     */
    var audioCardListToSendServer = ArrayList<Card>()
    /**
     * Only ever reset to an empty string, in get.
     */
    var localImageUrl: String = ""
    /**
     * Public URLs collected during the latest get call; each get call with network replaces it
     * with a fresh list.
     */
    var tmpImgArray: ArrayList<String>? = null
    /**
     * Comma-joined form of tmpImgArray, rebuilt after each successful PUT; two uploads give "a,b".
     * The callback in uploadImage declares a local of the same name, so it does not write to this
     * field.
     */
    var multipleImageUrl: String = ""

    /**
     * A "from" extra equal to "notification" selects the pull direction; every other intent,
     * including a null one, pushes queued messages.
     */
    override fun onHandleIntent(intent: Intent?) {
        if (intent != null && intent.hasExtra("from") && (intent.getStringExtra("from") == "notification")) {
            fetchChatData()
        } else {
            val db = DatabaseHandler.getInstance(application)
            val cardList = db.getChatSyncingMessages()
            // With messages queued but no network, nothing is sent and the upload flag is left as
            // it was.
            if (cardList.size > 0) {
                if (CommonMethods.isNetworkAvailable(application)) {
                    // Set before the push starts; the push's callbacks and sendBroadcast are what
                    // reset it.
                    ChatFragmentNew.setUploadRunning(true)
                    sendChatData(cardList)
                }
            } else {
                ChatFragmentNew.setUploadRunning(false)
            }
        }
    }


    /**
     * Asks the server for messages after the newest stored one: that message supplies clanId, and
     * its messageId is sent as serverId, with direction "new". The failure callback does nothing.
     */
    fun fetchChatData() {
        val databaseHandler = DatabaseHandler.getInstance(application)
        val lastTimeStamp = databaseHandler.lastChatMessageinDB
        if (CommonMethods.isNetworkAvailable(application)) {
            val map = NetworkManager.getInstance().requestQueryMap
            map["clanId"] = lastTimeStamp.clanId
            map["serverId"] = lastTimeStamp.messageId
            map["direction"] = "new"
            Log.d("serverId", "serverId " + lastTimeStamp.messageId.toString())
            val url = CommonMethods.getBaseUrl(application) + "userchatconversation/fetch_chat"
            NetworkManager.getInstance().request(application, url,
                    map, REQUEST.CHAT_DATA, object : NetworkManager.RequestCallback {
                override fun onSuccess(requestId: REQUEST, response: Response<*>) {
                    val fetchChatList = response.body() as FetchHealthStoreComponentsResponse?
                    if (fetchChatList != null && fetchChatList.code == 200) {
                        if (fetchChatList.data.cards.size > 0) {
                            // Only a 200 code with at least one card saves anything;
                            // setFromDbServer(1) is called before the save and the reload
                            // broadcast.
                            ChatFragmentNew.setFromDbServer(1)
                            saveDataIntoDatabase(fetchChatList.data.cards as ArrayList<Card>)
                            // The open chat reads the saved messages again.
                            application.sendBroadcast(Intent("RELOAD_CHAT_FOR_PUSH").setPackage(packageName))
                        }
                    }
                }

                override fun onFailure(requestId: REQUEST, response: Response<*>) {

                }
            })
        }
    }

    /**
     * Stores each pulled card with status "old" and the whole card as JSON, using messageTimestamp
     * for both timestamp columns and "" when clanId is null. The referenceMessage cast runs for
     * every card, not only type 71, so each card's first cardData entry must hold a ChatDataModel
     * or the cast throws.
     */
    fun saveDataIntoDatabase(listOfCards: ArrayList<Card>) {
        for (card in listOfCards) {
            var cardText: String? = ""
            if (card.cardType != null) {
                // card type 71 carries chat text
                if (card.cardType == 71) {
                    val chatDataModel: ChatDataModel = card.cardData[0].data as ChatDataModel
                    cardText = chatDataModel.text
                }
            }
            val database = DatabaseHandler.getInstance(application)
            database.insertChatMessagingData(card.messageId?.toString(), card.userID, cardText, card.messageTimestamp.toLong(),
                    card.messageTimestamp.toLong(), if (card.clanId != null) card.clanId.toString() else "", Gson().toJson(card), card.expireTime.toLong(), "old",
                    card.isBookmark, card.isLike, 0, 0, card.isMessageRead, (card.cardData[0].data as ChatDataModel).referenceMessage)
        }
    }

    /**
     * Pushes each card whose status is "new", with a separate request per card; cards with any
     * other status are skipped. A card with a chatDataSendingModel goes to save_chat_answer, and
     * only when its onTap is set. A card without one is wrapped in a single-item list, so three
     * plain cards make three separate batch calls.
     */
    fun sendChatData(cardList: ArrayList<Card>) {
        if (cardList.size > 0) {
            for (card in cardList) {
                if (card.status == "new") {
                    val params = NetworkManager.getInstance().requestQueryMap
                    if (card.chatDataSendingModel != null) {
                        if (card.chatDataSendingModel.onTap != null) {
                            val onTapForSendingData = card.chatDataSendingModel.onTap
                            val jsonObject1 = onTapForSendingData?.fai
                            // The fai object is passed through Gson and then JSONObject, so it is
                            // sent as a JSON string.
                            params["fai"] = JSONObject(Gson().toJson(jsonObject1)).toString()
                            params["messageTimestamp"] = card.localTimestamp
                            val url = CommonMethods.getBaseUrl(application) + "userchatconversation/save_chat_answer"
                            NetworkManager.getInstance().request(application, url, params, REQUEST.CHAT_ANSWER, object : NetworkManager.RequestCallback {
                                override fun onSuccess(requestId: REQUEST, response: Response<*>) {
                                    if (requestId == REQUEST.CHAT_ANSWER) {
                                        val fetchChatList = response.body() as FetchHealthStoreComponentsResponse?
                                        if (fetchChatList != null && fetchChatList.code == 200) {
                                            if (fetchChatList.data.cards.size > 0) {
                                                val db = DatabaseHandler.getInstance(application)
                                                // The first returned card's oldMessageTimestamp
                                                // selects the stored row to flip to "old"; this path
                                                // returns without clearing the upload flag.
                                                db.updateChatStatus(fetchChatList.data.cards[0].oldMessageTimestamp, "old")
                                                val i = Intent("RELOAD_ALL_CHAT")
                                                i.setPackage(packageName)
                                                application.sendBroadcast(i)
                                                return
                                            }
                                        }
                                        // Reached on a non-200 code, a null body or an empty card
                                        // list.
                                        ChatFragmentNew.setUploadRunning(false)
                                    } else {
                                        ChatFragmentNew.setUploadRunning(false)
                                    }
                                }

                                override fun onFailure(requestId: REQUEST, response: Response<*>) {
                                    Log.d("Chat", "Failed")
                                    ChatFragmentNew.setUploadRunning(false)
                                }
                            })
                        }
                    } else {
                        val cardSendingList = ArrayList<Card>()
                        cardSendingList.add(card)
                        sendAllNewChatDataToServer(cardSendingList)
                    }
                }
            }
        } else {
            // An empty list ends the push at once.
            ChatFragmentNew.setUploadRunning(false)
        }

    }

    /**
     * Splits "new" cards into one JSON batch for send_user_conversation and two upload queues.
     * After a successful batch, queued image cards are uploaded; each finished upload rewrites the
     * card with its hosted URL and calls this method again with that single card. Audio cards
     * leave only through the else branch below, via presigned URLs and uploadAudioFile, which also
     * calls back here.
     */
    fun sendAllNewChatDataToServer(cardList: ArrayList<Card>) {
        if (imageCardListToSendServer.size > 0) {
            imageCardListToSendServer.clear()
        }
        var map = NetworkManager.getInstance().requestQueryMap
        map["galridexCoachId"] = CommonSharedPreferences.getCoachId(application!!)
        val jsonArray = JSONArray()
        for (card in cardList) {
            if (card.status == "new") {

                // Every read of cardData[0] in this loop casts to ChatDataModel, so a new card
                // without that model throws here.
                val image = (card.cardData[0].data as ChatDataModel).imageUrl
                val messageText = (card.cardData[0].data as ChatDataModel).text
                val messageType = (card.cardData[0].data as ChatDataModel).messageType
                // An entry goes into the JSON batch only when it is a hosted image (an imageUrl
                // containing "http"), with or without text, or plain text with no image. A card
                // with a local path such as "/storage/x.jpg" is routed to the audio or image list
                // instead, and so is a card whose image and text are both empty. imageUrl must be
                // non-null, since the !! throws otherwise.
                if (image!!.contains("http") || (image == "" && messageText != "")) {
                    val jsonObject = JSONObject()
                    jsonObject.put("message", (card.cardData[0].data as ChatDataModel).text)
                    // A quoted message is rebuilt as a nested object with its text, image, type
                    // and audio path. It also gets an OnTap block holding its FAI messageId and
                    // type, plus fixed FSSN, FSN and NavigationType values.
                    if ((card.cardData[0].data as ChatDataModel).referenceMessage != null) {
                        val referenceMessage = (card.cardData[0].data as ChatDataModel).referenceMessage!!
                        val onTapUndo: JSONObject = JSONObject()
                        val fai: JSONObject = JSONObject()
                        fai.put("messageId", referenceMessage.onTap?.fai?.messageId)
                        fai.put("type", referenceMessage.onTap?.fai?.type)

                        onTapUndo.put("FAI", fai)
                        onTapUndo.put("FSSN", "0")
                        onTapUndo.put("FSN", "0")
                        onTapUndo.put("NavigationType", "36")

                        val referenceMessageJson = JSONObject()
                        referenceMessageJson.put("text", referenceMessage.text)
                        referenceMessageJson.put("image", referenceMessage.image)
                        referenceMessageJson.put("messageType", referenceMessage.messageType)
                        referenceMessageJson.put("audioLocalUrl", referenceMessage.audioLocalUrl)
                        referenceMessageJson.put("OnTap", onTapUndo)
                        jsonObject.put("referenceMessage", referenceMessageJson)
                    }
                    // imageUrl is sent even when empty, so a text-only entry carries imageUrl "".
                    jsonObject.put("imageUrl", (card.cardData[0].data as ChatDataModel).imageUrl)
                    // localTimestamp must be non-null and convertible by toLong.
                    jsonObject.put("messageTimestamp", card.localTimestamp!!.toLong())
                    // messageType and the audio fields are added only for "audio_record"; other
                    // entries carry no messageType at all. An audio card whose imageUrl was filled
                    // in by uploadAudioFile reaches this branch when that URL contains "http".
                    if ((card.cardData[0].data as ChatDataModel).messageType != null && !TextUtils.isEmpty((card.cardData[0].data as ChatDataModel).messageType)) {
                        val messgaeType: String = (card.cardData[0].data as ChatDataModel).messageType
                        if (messgaeType == "audio_record") {
                            jsonObject.put("messageType", (card.cardData[0].data as ChatDataModel).messageType)
                            jsonObject.put("audioLocalUrl", (card.cardData[0].data as ChatDataModel).audioLocalUrl)
                            jsonObject.put("size", (card.cardData[0].data as ChatDataModel).size)
                            jsonObject.put("duration", (card.cardData[0].data as ChatDataModel).duration)
                        }
                    }
                    jsonObject.put("aspect", (card.cardData[0].data as ChatDataModel).aspect)
                    jsonArray.put(jsonObject)
                } else if (messageType == "audio_record") {
                    audioCardListToSendServer.add(card)
                } else {
                    imageCardListToSendServer.add(card)
                }

            }
        }
        // chatData is set even when the array is empty, but the request below is made only for a
        // non-empty array.
        map["chatData"] = jsonArray.toString()
        // Copied because the field is cleared at the start of every call, and sendChatData makes
        // one call per card, so the field can be emptied again before this callback runs.
        val imageCards = ArrayList(imageCardListToSendServer)
        if (jsonArray.length() > 0) {
            val url = CommonMethods.getBaseUrl(application) + "userchatconversation/send_user_conversation"
            NetworkManager.getInstance().request(application, url,
                    map, REQUEST.CHAT_CONVERSATION, object : NetworkManager.RequestCallback {
                override fun onSuccess(requestId: REQUEST, response: Response<*>) {
                    if (requestId == REQUEST.CHAT_CONVERSATION) {
                        val sendUserConversation: SendUserConversationResponse? = response.body() as SendUserConversationResponse?
                        if (sendUserConversation != null && sendUserConversation.code!! == 200) {
                            if (sendUserConversation.data.size > 0) {
                                Log.d("Chat", "SEND_USER_CONVERSATION_API API ")
                                // Rows are updated from the response data, and the chat screen is
                                // told to reload before any image upload starts.
                                DatabaseHandler.getInstance(application).updateInputMsgChatStatus(sendUserConversation)
                                val i = Intent("RELOAD_ALL_CHAT")
                                i.setPackage(packageName)
                                application.sendBroadcast(i)

                                // Image uploads for this batch start only after the text batch
                                // succeeds. With no images, the push ends through sendBroadcast,
                                // which clears the flag.
                                if (imageCards.size > 0) {
                                    sendImageCardToServer(imageCards)
                                } else {
                                    sendBroadcast()
                                }
                                return
                            }
                        }
                        // Reached on a non-200 code, a null body or empty data; the copied image
                        // cards are then not uploaded.
                        ChatFragmentNew.setUploadRunning(false)
                    }
                }

                override fun onFailure(requestId: REQUEST, response: Response<*>) {
                    ChatFragmentNew.setUploadRunning(false)
                    Log.d("Chat", "sendAllNewChatDataToServer API Failed")
                }

            })
        } else {
            // With nothing to batch, images take precedence: audio cards are sent only when no
            // image card was queued.
            if (imageCardListToSendServer.size > 0) {
                sendImageCardToServer(imageCardListToSendServer)
            } else if(audioCardListToSendServer.size > 0) {
                // Each audio card's audioLocalUrl becomes a file entry in the same order as the
                // cards; uploadAudioFile later relies on that order to pair returned URLs with
                // cards.
                val file_info_list: ArrayList<FilesPreSignedUrl> = java.util.ArrayList()
                for(i in audioCardListToSendServer){
                    val imageUrl = (i.cardData[0].data as ChatDataModel).audioLocalUrl
                    var files = FilesPreSignedUrl()
                    files.file = File(imageUrl)
                    file_info_list.add(files)
                }
                generatePreSigned_url(applicationContext, file_info_list, "Chat", ArrayList(audioCardListToSendServer))
                // Cleared after handing over a copy, because the presign callback and the
                // coroutine use that copy later.
                audioCardListToSendServer.clear()

            }
        }

    }

    /**
     * Uploads each card separately; imageUrl must hold a non-null local path here, since the
     * upload replaces it with the hosted URL.
     */
    fun sendImageCardToServer(imageCardListToSendServer: ArrayList<Card>) {
        for (i in imageCardListToSendServer) {
            val imageUrl = (i.cardData[0].data as ChatDataModel).imageUrl!!
            uploadImage(imageUrl, i)
        }
    }

    /**
     * Compresses the file to a JPEG at quality 75 in the cache directory, then sends it as a
     * multipart upload. On a 200 reply, the card's imageUrl becomes the returned image URL, the
     * card is saved again with empty text, and it is resent through sendAllNewChatDataToServer. A
     * non-200 code, the failure callback or an exception while making the request clears the
     * upload flag.
     */
    fun uploadImage(f: String, card: Card) {
        val file = File(f)
        // Starts as the original path, so if compression throws, the uncompressed file is uploaded
        // instead.
        var newFile = File(file.absolutePath)
        try {
            newFile = Compressor(application)
                    .setQuality(75)                                          // 75% compression
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)            // It will be JPEG format
                    .setDestinationDirectoryPath(application.cacheDir.absolutePath)
                    .compressToFile(newFile)                             // save to cache directory
        } catch (exception: Exception) {
            CommonMethods.printStackTrace(exception)
        }

        val fileList = ArrayList<File>()
        fileList.add(newFile)
        try {
            NetworkManager.getInstance().requestMultipart(application, null,
                    null, fileList,
                    REQUEST.UPLOAD_ENDODED_IMAGE, object : NetworkManager.RequestCallback {
                override fun onSuccess(requestId: REQUEST, response: Response<*>) {
                    val multipartResponse = response.body() as ServerResponse
                    if (multipartResponse.code != null && multipartResponse.code == 200) {
                        val multipleImageUrl = multipartResponse.data.image
                        (card.cardData[0].data as ChatDataModel).imageUrl = multipleImageUrl
                        val cardList = ArrayList<Card>()
                        cardList.add(card)
                        val db = DatabaseHandler.getInstance(application)
                        // Saved with card.status, which is still "new" because only "new" cards
                        // are queued, so the row stays pending with the hosted URL in its JSON.
                        db.insertChatMessagingData(card.messageId?.toString(), card.userID, "", card.messageTimestamp.toLong(), card.messageTimestamp.toLong(), if (card.clanId != null) card.clanId.toString() else "", Gson().toJson(card), card.expireTime.toLong(), card.status, card.isBookmark, card.isLike, 0, 0, card.isMessageRead, (card.cardData[0].data as ChatDataModel).referenceMessage)
                        // The card now carries the returned URL, so it goes into the JSON batch
                        // when that URL contains "http".
                        sendAllNewChatDataToServer(cardList)
                    } else {
                        ChatFragmentNew.setUploadRunning(false)
                    }

                }

                override fun onFailure(requestId: REQUEST, response: Response<*>) {
                    CommonMethods.printLog("e", "NetworkManager", "onFailure")
                    ChatFragmentNew.setUploadRunning(false)
                }
            })
        } catch (e: java.lang.Exception) {
            CommonMethods.printLog("e", "UploadMultipartResponse", "Exception")
            ChatFragmentNew.setUploadRunning(false)
        }
    }

    /**
     * Ends a push: clears the flag and sends a local broadcast. Only receivers registered with
     * LocalBroadcastManager in this process get it, unlike the package-scoped global broadcasts
     * above.
     */
    fun sendBroadcast() {
        ChatFragmentNew.setUploadRunning(false)
        val intent = Intent("ccom.branoza.GalriDex.BROADCAST")
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    /**
     * Runs uploadAudioFile in a new MainScope coroutine; the PUT requests switch to the IO
     * dispatcher inside get.
     */
    fun uploadAd(context: Context, filesPreSignedUrl: java.util.ArrayList<FilesPreSignedUrl>, fileType: String, audioCardListToSendServer: ArrayList<Card>) {
        MainScope().launch {
            uploadAudioFile(context, filesPreSignedUrl, fileType, audioCardListToSendServer)
        }
    }

    /**
     * Pairs the i-th result of get with the i-th card, so the cards must be in the same order as
     * the files. The loop stops at the result length, so if an upload fails partway, only the
     * cards before it get a URL, are saved and are resent. A null result (no network) sends
     * nothing, while an empty array still calls sendAllNewChatDataToServer with an empty list.
     */
    suspend fun uploadAudioFile(context: Context, filesPreSignedUrl: java.util.ArrayList<FilesPreSignedUrl>, fileType: String, audioCardListToSendServer: ArrayList<Card>) {
        val jsonArray: JSONArray? = get(context, filesPreSignedUrl, fileType)
        Log.d("Image ", jsonArray.toString())
        if (jsonArray != null) {
            val cardListt = java.util.ArrayList<Card>()
            for (i in 0 until jsonArray.length()) {
                val card = audioCardListToSendServer[i]
                val jsonObject = jsonArray.getJSONObject(i)
                // storyUrl holds the public URL recorded by get; placing it in imageUrl lets the
                // next pass treat the card as hosted.
                val imageUrl = jsonObject.getString("storyUrl")
                (card.cardData[0].data as ChatDataModel).imageUrl = imageUrl
                cardListt.add(card)

                val db = DatabaseHandler.getInstance(application)
                db.insertChatMessagingData(card.messageId?.toString(), card.userID, "", card.messageTimestamp.toLong(), card.messageTimestamp.toLong(), if (card.clanId != null) card.clanId.toString() else "", Gson().toJson(card), card.expireTime.toLong(), card.status, card.isBookmark, card.isLike, 0, 0, card.isMessageRead, (card.cardData[0].data as ChatDataModel).referenceMessage)
            }
            sendAllNewChatDataToServer(cardListt)

        }
    }

    /**
     * Asks the server for one presigned URL per file, sending moduleType, the file count as
     * quantity, and only the first file's extension as fileType. urls must be non-empty and the
     * first path must contain a dot: "/cache/rec12.m4a" gives ".m4a", while a path without a dot
     * makes substring(-1) throw. On a 200 reply, the i-th returned URL pair is matched with
     * urls[i] and the list goes to uploadAd.
     */
    fun generatePreSigned_url(context: Context, urls: java.util.ArrayList<FilesPreSignedUrl>, moduleType: String, audioCardListToSendServer: ArrayList<Card>) {
        var dot = urls.get(0).file.absolutePath
        // file extension including the dot
        dot = dot.substring(urls.get(0).file.absolutePath.lastIndexOf("."))
        val params = NetworkManager.getInstance().requestQueryMap
        params["moduleType"] = moduleType
        params["quantity"] = urls.size
        params["fileType"] = dot
        NetworkManager.getInstance().request(context.applicationContext, params, REQUEST.GENERATE_PUBLIC_PRESIGNED_URL, object : NetworkManager.RequestCallback {
            override fun onSuccess(requestId: REQUEST, response: Response<*>) {
                if (requestId == REQUEST.GENERATE_PUBLIC_PRESIGNED_URL) {
                    val urlResponse = response.body() as PublicGeneratePreSignedUrlResponse?
                    if (urlResponse != null && urlResponse.code == 200) {
                        val file_info_list: ArrayList<FilesPreSignedUrl> = ArrayList()
                        // The length of the server's list drives this loop, so it must not exceed
                        // urls.size or urls.get(i) throws.
                        for (i in 0 until urlResponse.data.url.size) {
                            val preSignedUrl = (urlResponse.data.url.get(i) as UrlData).presignedUrl
                            val publicUrl = (urlResponse.data.url.get(i) as UrlData).publicUrl
                            var files = FilesPreSignedUrl()
                            files.file = urls.get(i).file
                            files.preSignedUrl = preSignedUrl
                            files.publicUrl = publicUrl
                            file_info_list.add(files)
                        }
                        // dot is passed on as fileType, which get does not read.
                        uploadAd(context, file_info_list, dot, audioCardListToSendServer)
                    }
                }
            }

            override fun onFailure(requestId: REQUEST, response: Response<*>) {
                if (requestId == REQUEST.OFFERS) {
                }
            }
        })
    }

    /**
     * Uploads each file with an HTTP PUT to its presigned URL on the IO dispatcher and returns a
     * JSONArray of entries holding type "image" and storyUrl set to the public URL, in file order.
     * Without network it returns null. A failed response throws an IOException that the catch
     * below swallows, so the remaining files are skipped and the array holds only the uploads done
     * before the failure.
     */
    suspend fun get(context: Context, filesPreSignedUrl: java.util.ArrayList<FilesPreSignedUrl>, fileType: String) = withContext(Dispatchers.IO) {
        var multiple_images_array: JSONArray?
        multiple_images_array = null
        if (CommonMethods.isNetworkAvailable(context)) {
            tmpImgArray = ArrayList()
            multiple_images_array = JSONArray()
            try {
                // Logs upload progress as a whole percentage: 512 of 2048 bytes gives 25. Nothing
                // is logged once the body is complete or when the length is unknown or zero, so
                // the division never runs with a zero length.
                val listener = CountingRequestBody.Listener { bytesRead, contentLength ->
                    if (bytesRead < contentLength && contentLength > 0) {
                        val currentPercentage = (bytesRead.toDouble() / contentLength * 100).toInt()
                        Log.e("uploadProgress called", "$currentPercentage ")
                    }
                }
                // A new client is built on each call, with 60-second timeouts and both modern TLS
                // and cleartext connections allowed. Its network interceptor swaps each request
                // body for a CountingRequestBody that reports to the listener.
                val client = OkHttpClient.Builder()
                        .connectionSpecs(listOf(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT))
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(60, TimeUnit.SECONDS)
                        .addNetworkInterceptor(Interceptor { chain ->
                            val originalRequest = chain.request()
                            // Requests without a body pass through unchanged, since there is
                            // nothing to count.
                            if (originalRequest.body == null) {
                                return@Interceptor chain.proceed(originalRequest)
                            }
                            val progressRequest = originalRequest.newBuilder()
                                    .method(originalRequest.method,
                                            CountingRequestBody(
                                                    originalRequest.body, listener)
                                    )
                                    .build()
                            chain.proceed(progressRequest)
                        })
                        .build()
                for (url in filesPreSignedUrl) {
                    val jsonObject = JSONObject()
                    // The MIME type comes from the file path; use closes the response whether or
                    // not the upload succeeded.
                    client.newCall(Request.Builder()
                            .url(url.preSignedUrl)
                            .put(RequestBody.create(CommonMethods.getMimeType(url.file.absolutePath).toMediaTypeOrNull(), url.file))
                            .build()).execute().use { uploadResponse ->
                        if (!uploadResponse.isSuccessful) {
                            throw IOException("Upload failed with code " + uploadResponse.code)
                        }
                    }
                    // Each entry is tagged "image" whatever the file type, and only the public URL
                    // is kept for uploadAudioFile.
                    jsonObject.put("type", "image")
                    jsonObject.put("storyUrl", url.publicUrl)
                    multiple_images_array!!.put(jsonObject)
                    tmpImgArray!!.add(url.publicUrl)
                    localImageUrl = ""
                    multipleImageUrl = TextUtils.join(",", tmpImgArray!!)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The last expression is the result: null without network, otherwise an array that may be
        // partial.
        multiple_images_array
    }
}
