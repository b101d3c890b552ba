/*
 * Backs a chat screen for one friend or one clan. It loads messages from the local social database
 * or the chat-by-id endpoint, sends text and image messages, fetches edited or deleted messages,
 * and files abuse reports. Loads, sends and uploads report their outcomes through MutableLiveData
 * fields, each returned by a getter, so an observer has to subscribe to those before calling the
 * fetch or send methods. Server messages are mapped into SocialChatModelNew, stored through
 * SocialDatabaseHandler and then posted, and the small methods near the end pass single-row
 * updates to that same handler. A connectivity broadcast receiver feeds a network-state LiveData
 * and is unregistered in onCleared.
 */
package com.galridex.social.viewmodel

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.text.TextUtils

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.chat.models.ReferenceMessage
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonSharedPreferences
import com.galridex.models.BaseResponseAddChat
import com.galridex.models.BaseResponseChatById
import com.galridex.models.EditDeleteChatResponse
import com.galridex.models.ProfileData
import com.galridex.models.ServerResponse
import com.galridex.models.SocialChatModelNew
import com.galridex.social.SocialDatabaseHandler
import com.galridex.social.models.ChatDataUploadResult
import com.network.NetworkManager
import com.network.REQUEST

import java.io.File
import java.util.Calendar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import retrofit2.Response

/**
 * Extends AndroidViewModel so every database and network call can use the application context from
 * getApplication instead of an activity.
 */
class FriendChatViewModel(application: Application) :
    AndroidViewModel(application), LifecycleObserver {

    /**
     * Carries the message list for the open conversation, an ArrayList of SocialChatModelNew taken
     * from the cache or the server; fetchChatById posts to it on each of its paths.
     */
    private var mSocialChatModelList: MutableLiveData<Any?> =
        MutableLiveData()

    /**
     * Receives edit and delete records from fetchModifiedChats. An empty list here means the
     * request failed, while a successful reply with no changes posts nothing.
     */
    private var mSocialModifiedChatList: MutableLiveData<Any?> =
        MutableLiveData()

    /**
     * Holds the club object from a chat-by-id reply and is posted only when that reply has
     * isShowClub set.
     */
    private var mClubChatModelList: MutableLiveData<Any?> =
        MutableLiveData()

    var mSocialChatApiModelList: MutableLiveData<Any?> =
        MutableLiveData()

    /**
     * Receives one ChatDataUploadResult per sendSocialChat reply, carrying the local message id
     * and the list position so the screen can mark the matching row as sent or failed.
     */
    var mAddChatApi: MutableLiveData<Any?> =
        MutableLiveData()

    /**
     * Receives one ChatDataUploadResult per uploadImage call, with the temporary id and the
     * position, plus the uploaded image URL when result is true.
     */
    var mImageUrl: MutableLiveData<Any?> =
        MutableLiveData()

    /**
     * Application context, used to register and unregister the connectivity receiver so it is not
     * tied to an activity's lifetime.
     */
    var mContext: Context = getApplication()

    /**
     * Holds a one-element list with the active NetworkInfo, replaced on each connectivity
     * broadcast.
     */
    private val mActiveNetwork: MutableLiveData<Any?> = MutableLiveData()

    /**
     * Kept so onCleared can unregister the same receiver instance. It stays null until
     * registerNetworkConnectivityReceiver runs.
     */
    private var mNetworkInfoReceiver: BroadcastReceiver? = null

    /**
     * Set to a fresh object when a chat or modified-chat request fails, and read by the screen
     * through setBackPress.
     */
    private var backPress: MutableLiveData<Any?> = MutableLiveData()

    /**
     * Reads cached chats first unless is_refresh is set, and calls the network only when a refresh
     * was asked for or the cache was empty. The request carries timeStamp and direction, plus
     * clanId for clan chats or friendId otherwise. Example: with is_refresh false and 40 cached
     * rows, those 40 are posted and no request is sent. With is_refresh false, nothing cached and
     * a network present, the request is sent and its mapped rows are posted.
     */
    fun fetchChatById(
        url: String,
        friendId: String,
        direction: String,
        is_refresh: Boolean,
        loaded: Int,
        chatType: String,
        timeStamp: String
    ) {
        // The network callback appends to this same list. The list is empty whenever the request
        // goes out, because the request is sent only after a refresh (no cache read) or after an
        // empty cache read.
        var socialChatList = ArrayList<SocialChatModelNew>()
        // Set when the local database has no cached chats for this conversation
        var iLocal = false
        if (!is_refresh) {
            // runBlocking holds the caller until the database read on the IO dispatcher finishes,
            // so iLocal is settled before the network decision below.
            runBlocking(Dispatchers.IO) {
                // The second argument scales with loaded; for example, loaded 3 passes 300.
                socialChatList = SocialDatabaseHandler.getInstance(getApplication())
                    .getAllChats(friendId, loaded * 100)
                if (socialChatList.size > 0) {
                    // A single row is posted as it is. Longer lists are reversed only for the new
                    // direction; for example, rows 5,4,3 become 3,4,5.
                    if (socialChatList.size == 1) {
                        mSocialChatModelList.postValue(socialChatList)
                    } else {
                        if ("new" == direction) {
                            socialChatList = ArrayList(socialChatList.reversed())
                        }
                        mSocialChatModelList.postValue(socialChatList)
                    }
                } else {
                    iLocal = true
                }

            }
        }
        // A refresh with no network skips the request and falls through to the else branch at the
        // end.
        if (CommonMethods.isNetworkAvailable(getApplication()) && (iLocal || is_refresh)) {
            val queryMap = NetworkManager.getInstance().requestQueryMap
            queryMap["timeStamp"] = timeStamp
            queryMap["direction"] = direction
            // chatType is compared ignoring case, so Clan and CLAN also key the request by clanId.
            if (chatType.equals("clan", true)) {
                queryMap["clanId"] = friendId
            } else {
                queryMap["friendId"] = friendId
            }
            val mNetworkManager = NetworkManager.getInstance()
            mNetworkManager.request(
                getApplication(), url,
                queryMap, REQUEST.CHAT_BY_ID,
                object : NetworkManager.RequestCallback {
                    override fun onSuccess(request: REQUEST?, o: Response<*>?) {
                        // The body is cast to BaseResponseChatById. A null body takes the branch
                        // that posts the still-empty list.
                        val response = o!!.body() as BaseResponseChatById?
                        try {
                            if (response != null) {
                                // A non-200 code, an empty data array or a null response each
                                // still post the list, so the observer gets a value after every
                                // reply.
                                if (response.code != null && response.code == 200) {
                                    if (response.data.isNotEmpty()) {
                                        for (responseData in response.data) {
                                            val socialChatModelNew = SocialChatModelNew()
                                            socialChatModelNew.firstName = responseData.firstName
                                            socialChatModelNew.senderName = responseData.firstName
                                            // A non-empty img is preferred over image; the
                                            // single-chat saveSocialChat applies the same
                                            // preference.
                                            if (TextUtils.isEmpty(responseData.img)) {
                                                socialChatModelNew.image = responseData.image
                                            } else {
                                                socialChatModelNew.image = responseData.img
                                            }
                                            // The text comes from messsage and falls back to txt
                                            // when that is null or empty.
                                            socialChatModelNew.message = responseData.messsage
                                            if (TextUtils.isEmpty(socialChatModelNew.message)) {
                                                socialChatModelNew.message = responseData.txt
                                            }
                                            socialChatModelNew.isLiked = responseData.isLiked
                                            socialChatModelNew.senderId = responseData.userId
                                            // The server's mqttId is used as both the local id and
                                            // serverId; the mqttId filter and the id sort below
                                            // depend on this.
                                            socialChatModelNew.id = responseData.mqttId
                                            socialChatModelNew.serverId = responseData.mqttId
                                            socialChatModelNew.type = responseData.msgType
                                            socialChatModelNew.status = "old"
                                            socialChatModelNew.isFromServer = true
                                            // When the reply has no reference object, the reply
                                            // preview is parsed with Gson from the clipData JSON
                                            // string.
                                            if (responseData.referenceMessage != null) {
                                                socialChatModelNew.referenceMessage =
                                                    responseData.referenceMessage
                                            } else {
                                                socialChatModelNew.referenceMessage = Gson().fromJson(
                                                    responseData.clipData,
                                                    ReferenceMessage::class.java
                                                )
                                            }
                                            socialChatModelNew.reactions = responseData.reactions
                                            socialChatModelNew.userAction =
                                                responseData.userAction
                                            // A deleted message is forced to type txt and given
                                            // the deleted placeholder unless its text already
                                            // contains was deleted, so an existing deleted notice
                                            // stays unchanged.
                                            if ("delete" == socialChatModelNew.userAction) {
                                                socialChatModelNew.type = "txt"
                                                if (TextUtils.isEmpty(socialChatModelNew.message) ||
                                                    socialChatModelNew.message?.contains("was deleted") != true
                                                ) {
                                                    socialChatModelNew.message = "This message was deleted"
                                                }
                                            }
                                            socialChatModelNew.actionIdentifier =
                                                responseData.actionIdentifier
                                            // Rows whose mqttId is zero or negative are dropped
                                            // and are neither stored nor shown.
                                            if (responseData.mqttId > 0) {
                                                socialChatList.add(socialChatModelNew)
                                            }
                                        }
                                        // The batch is written to the database before sorting, so
                                        // storage follows the server's order.
                                        saveSocialChat(socialChatList, friendId)


                                        // Sorting ascending by id and refilling the same list
                                        // keeps a single instance; for example, ids 9,7,8 are
                                        // posted as 7,8,9.
                                        val sorted =
                                            socialChatList.sortedWith(compareBy { it.id })
                                        socialChatList.clear()
                                        for (chat in sorted) {
                                            socialChatList.add(chat)
                                        }
                                        mSocialChatModelList.postValue(socialChatList)

                                    } else {
                                        mSocialChatModelList.postValue(socialChatList)
                                    }
                                } else {
                                    mSocialChatModelList.postValue(socialChatList)
                                }
                            } else {
                                mSocialChatModelList.postValue(socialChatList)
                            }
                            // Club data is posted apart from the chat list, and only when
                            // isShowClub is true.
                            if (response != null && response.isShowClub) {
                                mClubChatModelList.postValue(response.club)
                            }
                        } catch (e: Exception) {
                            mSocialChatModelList.postValue(socialChatList)
                            CommonMethods.printStackTrace(e)
                        }
                    }

                    // On failure backPress fires and the empty list is posted, so observers still
                    // receive a result.
                    override fun onFailure(request: REQUEST?, o: Response<*>?) {
                        backPress.value = Any()
                        mSocialChatModelList.postValue(socialChatList)
                    }
                })
        } else {
            // Reached when offline, or when cached rows were already posted. Only the offline case
            // with an empty list posts here, and it uses setValue, which must run on the main
            // thread.
            if (!CommonMethods.isNetworkAvailable(getApplication()) && socialChatList.size == 0) {
                mSocialChatModelList.value = socialChatList
            }
        }
    }

    /**
     * Sends the newest stored edit id as actionIdentifier, together with friendId or clanId
     * (matched without regard to case), and posts the returned records to mSocialModifiedChatList.
     * Nothing is sent or posted while offline.
     */
    fun fetchModifiedChats(
        friendId: String?,
        chatType: String?,
    ) {
        if (CommonMethods.isNetworkAvailable(getApplication())) {
            // Read from the database on the calling thread.
            val latestActionId =
                SocialDatabaseHandler.getInstance(getApplication()).latestEditId

            val queryMap = NetworkManager.getInstance().requestQueryMap

            if (chatType.equals("clan", true)) {
                queryMap["clanId"] = friendId
            } else {
                queryMap["friendId"] = friendId
            }
            queryMap["actionIdentifier"] = latestActionId
            val mNetworkManager = NetworkManager.getInstance()
            mNetworkManager.request(
                getApplication(),
                queryMap, REQUEST.FETCH_MODIFIED_MESSAGES,
                object : NetworkManager.RequestCallback {
                    override fun onSuccess(request: REQUEST?, o: Response<*>?) {
                        val response = o!!.body() as EditDeleteChatResponse?
                        try {
                            if (response != null) {
                                // Only a 200 reply with a non-empty data list is posted; any other
                                // reply posts nothing.
                                if (response.code == 200 && response.data != null && response.data.size > 0) {
                                    mSocialModifiedChatList.postValue(response.data)
                                }
                            }
                        } catch (e: Exception) {
                            CommonMethods.printStackTrace(e)
                        }
                    }

                    override fun onFailure(request: REQUEST?, o: Response<*>?) {
                        backPress.value = Any()
                        mSocialModifiedChatList.postValue(ArrayList<Any?>())
                    }
                })
        }
    }


    /**
     * Sends one message, using its id as localConversationId, and reports the outcome on
     * mAddChatApi. For type img, userMessage carries chatMessage.image instead of the text. When
     * offline the method returns without a request or any posted result.
     */
    fun sendSocialChat(
        url: String,
        position: Int,
        chatMessage: SocialChatModelNew,
        friendId: String,
        chatType: String
    ) {
        if (CommonMethods.isNetworkAvailable(getApplication())) {
            val queryMap = NetworkManager.getInstance().requestQueryMap
            queryMap["localConversationId"] = chatMessage.id
            if (chatMessage.type == "img") {
                queryMap["userMessage"] = chatMessage.image
            } else {
                queryMap["userMessage"] = chatMessage.message
            }
            if (chatType.equals("clan", true)) {
                queryMap["clanId"] = friendId
            } else {
                queryMap["friendId"] = friendId
            }
            val mNetworkManager = NetworkManager.getInstance()
            mNetworkManager.request(
                getApplication(), url,
                queryMap, REQUEST.ADD_CHAT,
                object : NetworkManager.RequestCallback {
                    override fun onSuccess(request: REQUEST, o: Response<*>) {
                        // A null body posts nothing, so the observer gets no result for that send.
                        val response = o.body() as BaseResponseAddChat?
                        if (response != null) {
                            val addChatResponse = ChatDataUploadResult()
                            if (response.code != null && response.code == 200) {
                                val localConversationId = response.data.localConversationId
                                addChatResponse.id = chatMessage.id
                                addChatResponse.pos = position
                                addChatResponse.result = true
                                // The echoed localConversationId is parsed with toLong into
                                // serverTimestamp, so it must be numeric text.
                                addChatResponse.serverTimestamp = localConversationId.toLong()
                                // setValue is used here, so this callback must run on the main
                                // thread.
                                mAddChatApi.value = addChatResponse

                            } else {
                                addChatResponse.result = false
                                addChatResponse.pos = position
                                addChatResponse.id = chatMessage.id
                                mAddChatApi.value = addChatResponse
                                mAddChatApi.value = addChatResponse
                            }
                        }
                    }

                    // A network failure posts result false with the same id and position as a
                    // rejected send.
                    override fun onFailure(request: REQUEST, o: Response<*>?) {
                        val addChatResponse = ChatDataUploadResult()
                        addChatResponse.result = false
                        addChatResponse.pos = position
                        addChatResponse.id = chatMessage.id
                        mAddChatApi.value = addChatResponse

                        CommonMethods.printLog(
                            "e",
                            "FrindChatDetailActivity",
                            "App Rating onFailure"
                        )
                    }
                })
        }
    }

    /**
     * Files an abuse report on the chat partner with callingFrom set to chat and an empty feedId.
     * Unlike the other requests it does not check connectivity first, and its failure callback
     * does nothing.
     */
    fun sendReportData(friendId: String, reason: String) {

        val queryMap = NetworkManager.getInstance().requestQueryMap
        queryMap["reportedUser"] = friendId
        queryMap["callingFrom"] = "chat"
        queryMap["feedId"] = ""
        queryMap["reason"] = reason

        val mNetworkManager = NetworkManager.getInstance()
        mNetworkManager.request(
            getApplication(), queryMap,
            REQUEST.REPORT_ABUSE,
            object : NetworkManager.RequestCallback {
                override fun onSuccess(request: REQUEST?, o: Response<*>?) {
                    // The confirmation toast is shown only when the callback is for REPORT_ABUSE.
                    if (request === REQUEST.REPORT_ABUSE) {
                        CommonMethods.timeToast(
                            getApplication(),
                            "Your request has been submitted and will be reviewed by our team. Thank you."
                        )
                    }
                }

                override fun onFailure(request: REQUEST?, o: Response<*>?) {

                }
            })
    }

    /**
     * This getter and the ones below return the LiveData objects themselves, so callers share the
     * same instances this class posts into.
     */
    fun fetchSocialChatData(): MutableLiveData<Any?> {
        return mSocialChatModelList
    }

    fun fetchUpdatedChats(): MutableLiveData<Any?> {
        return mSocialModifiedChatList
    }

    fun getClub(): MutableLiveData<Any?> {
        return mClubChatModelList
    }

    fun addChatApi(): MutableLiveData<Any?> {
        return mAddChatApi
    }

    fun fetchUplodedImageFile(): MutableLiveData<Any?> {
        return mImageUrl
    }

    /**
     * Stores a whole batch under friendId for the signed-in user id from ProfileData.
     */
    fun saveSocialChat(
        listOfSocialChat: ArrayList<SocialChatModelNew>, friendId: String
    ) {
        SocialDatabaseHandler.getInstance(getApplication())
            .insertSocialChatArray(listOfSocialChat, friendId, ProfileData.getUserId(getApplication() as Context))
    }

    /**
     * Stores one message. socialChat.id must be a Long because it is cast with as. friendId is
     * passed twice to insertSocialChat, and dataRepo defaults to false. A non-null clipData is
     * parsed into the ReferenceMessage and takes the place of referenceMessage.
     */
    fun saveSocialChat(
        socialChat: SocialChatModelNew, friendId: String, dataRepo: Boolean = false
    ) {
        SocialDatabaseHandler.getInstance(getApplication())
            .insertSocialChat(
                socialChat.id as Long,
                socialChat.message,
                ProfileData.getUserId(getApplication() as Context),
                friendId,
                socialChat.isDelivered,
                socialChat.senderId,
                socialChat.topic,
                socialChat.type,
                if (TextUtils.isEmpty(socialChat.img)) socialChat.image else socialChat.img,
                socialChat.isLiked,
                socialChat.firstName,
                socialChat.senderName,
                socialChat.status,
                socialChat.serverId,
                socialChat.localImg,
                friendId,
                dataRepo,
                if (socialChat.clipData != null) Gson().fromJson(
                    socialChat.clipData,
                    ReferenceMessage::class.java
                ) else socialChat.referenceMessage,
                socialChat.userAction,
                socialChat.actionIdentifier
            )
    }

    /**
     * Returns whatever checkExistActivity reports for this id.
     */
    fun checkExistChat(id: Long): Boolean {
        return SocialDatabaseHandler.getInstance(getApplication())
            .checkExistActivity(id)
    }

    /**
     * ismqtt chooses between the MQTT delivery update and the plain delivery update for the same
     * id.
     */
    fun updateChat(id: Long, ismqtt: Boolean) {
        if (ismqtt) {
            SocialDatabaseHandler.getInstance(getApplication())
                .updateIsDeliveredMQTT(id)
        } else {
            SocialDatabaseHandler.getInstance(getApplication())
                .updateIsDelivered(id)
        }
    }

    fun updateIsFromServerMqtt(id: Long) {
        SocialDatabaseHandler.getInstance(getApplication())
            .updateMQTTIsFromServer(id)
    }

    fun deleteRowSocialChat() {
        SocialDatabaseHandler.getInstance(getApplication())
            .deleteRowSocialChat()
    }

    fun updateChatFromServer(id: Long, b: Boolean) {
        SocialDatabaseHandler.getInstance(getApplication())
            .updateIsFromServer(id, b)
    }

    fun updateReactions(chat: SocialChatModelNew, reactions: ArrayList<*>?) {
        SocialDatabaseHandler.getInstance(getApplication())
            .updateReactions(chat, reactions)
    }

    /**
     * This overload stores the given status string instead of the MQTT-or-plain choice made by the
     * Boolean overload.
     */
    fun updateChat(id: Long, status: String) {
        SocialDatabaseHandler.getInstance(getApplication())
            .updateIsDelivered(id, status)
    }

    /**
     * The handler takes the URL first and the id second, the reverse of this method's parameter
     * order.
     */
    fun updateImageData(id: Long, imgURl: String) {
        SocialDatabaseHandler.getInstance(getApplication())
            .updateImageData(imgURl, id)
    }

    /**
     * The handler takes serverId first and localId second, the reverse of this method's parameter
     * order.
     */
    fun updateServerIdWithLocalId(localId: Long, serverId: Long) {
        SocialDatabaseHandler.getInstance(getApplication())
            .updateServerWithLocalId(serverId, localId)
    }

    /**
     * Returns the stored row for this id through getImageChat.
     */
    fun getImageChatDB(id: Long): SocialChatModelNew {
        return SocialDatabaseHandler.getInstance(getApplication()).getImageChat(id)
    }

    /**
     * Current epoch time in milliseconds from the default Calendar.
     */
    fun getCurrentTimeMilli(): Long {
        return Calendar.getInstance().timeInMillis
    }

    /**
     * Sends the file at path img as a one-file multipart request and posts a ChatDataUploadResult,
     * keyed by tempId and position, to mImageUrl. On success url is set to the returned image
     * address. A non-200 code, the failure callback or an exception thrown while sending each post
     * result false with the same keys.
     */
    fun uploadImage(img: String, tempId: Long, position: Int) {
        var file = File(img)

        val tempFile = File(file.absolutePath)
        val mFiles = ArrayList<File>()
        mFiles.add(tempFile)
        val mChatDataUploadResult = ChatDataUploadResult()
        try {
            val mNetworkManager = NetworkManager.getInstance()
            mNetworkManager.requestMultipart(
                getApplication(),
                null,
                null,
                mFiles, REQUEST.UPLOAD_ENDODED_IMAGE,
                object : NetworkManager.RequestCallback {
                    override fun onSuccess(request: REQUEST, o: Response<*>) {
                        val response = o.body() as ServerResponse?
                        val chatDataUploadResult = ChatDataUploadResult()
                        chatDataUploadResult.id = tempId
                        chatDataUploadResult.pos = position
                        if (response!!.code != null && response.code == 200) {
                            val imageUrl = response.data.image
                            chatDataUploadResult.url = imageUrl
                            chatDataUploadResult.result = true
                            mImageUrl.value = chatDataUploadResult
                        } else {
                            chatDataUploadResult.result = false
                            mImageUrl.value = chatDataUploadResult
                        }
                    }

                    override fun onFailure(request: REQUEST, o: Response<*>?) {
                        val chatDataUploadResult = ChatDataUploadResult()
                        chatDataUploadResult.id = tempId
                        chatDataUploadResult.pos = position
                        chatDataUploadResult.result = false
                        mImageUrl.value = chatDataUploadResult
                        CommonMethods.printLog("e", "NetworkManager", "onFailure")
                    }
                })
        } catch (e: Exception) {
            mChatDataUploadResult.id = tempId
            mChatDataUploadResult.pos = position
            mChatDataUploadResult.result = false
            mImageUrl.value = mChatDataUploadResult
            CommonMethods.printLog("e", "UploadMultipartResponse", "Exception")
        }
    }

    /**
     * Each connectivity broadcast posts a one-element list holding the active NetworkInfo, which
     * is null when no network is active. From TIRAMISU onward the receiver is registered with
     * RECEIVER_NOT_EXPORTED, so other apps cannot send broadcasts to it.
     */
    fun registerNetworkConnectivityReceiver() {
        mNetworkInfoReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val mConnectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                val list: MutableList<NetworkInfo?> = ArrayList()
                list.add(mConnectivityManager!!.activeNetworkInfo)
                mActiveNetwork.postValue(list)
            }
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(
                mNetworkInfoReceiver,
                intentFilter,
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            mContext.registerReceiver(mNetworkInfoReceiver, intentFilter)
        }
    }

    /**
     * Unregisters the connectivity receiver when the view model is destroyed. The try catches the
     * exception that unregisterReceiver throws for a receiver that is not registered.
     */
    public override fun onCleared() {
        super.onCleared()
        try {
            if (mNetworkInfoReceiver != null) {
                mContext.unregisterReceiver(mNetworkInfoReceiver)
            }
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
    }


    fun getNetworkState(): MutableLiveData<Any?> {
        return mActiveNetwork
    }

    /**
     * Sends a MessageSent event under ArenaChat with the stored app_start_from value and
     * categoryType. The only difference between the branches is the label: GroupChat for clan
     * chats (matched without regard to case) and Chat otherwise.
     */
    fun sendChatEvent(categoryType: String, chatType: String, addLatency: Boolean) {
        if (chatType.equals("clan", true)) {
            val properties =
                ClevertapFirebaseAnalyticsUtils.getArenaChatHashMap(
                    "GroupChat",
                    0,
                    "MessageSent",
                    CommonSharedPreferences.getAppStartFromValue(
                        getApplication(),
                        "app_start_from"
                    ),
                    categoryType
                )

            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                getApplication(),
                0,
                "ArenaChat",
                properties
            )
        } else {
            val properties =
                ClevertapFirebaseAnalyticsUtils.getArenaChatHashMap(
                    "Chat",
                    0,
                    "MessageSent",
                    CommonSharedPreferences.getAppStartFromValue(
                        getApplication(),
                        "app_start_from"
                    ),
                    categoryType
                )

            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                getApplication(),
                0,
                "ArenaChat",
                properties
            )
        }

    }


    /**
     * Returns the backPress LiveData, which the failure callbacks of fetchChatById and
     * fetchModifiedChats set.
     */
    fun setBackPress(): MutableLiveData<Any?> {
        return backPress
    }

}
