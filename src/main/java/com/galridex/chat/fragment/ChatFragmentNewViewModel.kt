/*
 * Loads chat cards from the local database or the server, publishes them through LiveData, and
 * writes server results and new outgoing messages back to the database. fetchChatData posts cached
 * messages when there are any and asks the server only when the cache is empty or isBackCalling is
 * true; server cards are posted and then saved. Coach info and bookmark pages follow the same
 * request pattern but write preferences or a separate LiveData. chatFragment must be assigned
 * before a server chat page arrives, because that callback dereferences it with !!.
 * registerNetworkConnectivityReceiver pairs with onCleared, which unregisters the stored receiver.
 */
package com.galridex.chat.fragment

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import com.branoza.GalriDex.database.DatabaseHandler
import com.google.gson.Gson
import com.galridex.chat.models.ChatDataModel
import com.galridex.chat.utils.SyncChatData
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonSharedPreferences
import com.galridex.models.ProfileData
import com.galridex.models.ServerResponse
import com.galridex.models.healthstore.Card
import com.galridex.models.healthstore.CardData
import com.galridex.models.healthstore.CardMetadata
import com.galridex.models.healthstore.FetchHealthStoreComponentsResponse
import com.network.NetworkManager
import com.network.REQUEST
import java.util.Calendar
import retrofit2.Response

/**
 * Keeps the Application as mContext, so the database, the broadcast and the receiver use the
 * application context rather than the fragment's.
 */
class ChatFragmentNewViewModel(application: Application): AndroidViewModel(application), LifecycleObserver {

    /**
     * Main conversation list. It is fed by fetchChatData and fetchLastAddedChatDataFromDb, and on
     * most empty or failing server paths it receives an empty list, so observers still get a
     * value.
     */
    private var mCardList = MutableLiveData<ArrayList<Card>>()
    /**
     * Results of getSearchChat; this list is posted even when it is empty.
     */
    private var mSearchCardList = MutableLiveData<ArrayList<Card>>()
    /**
     * Bookmark page from fetchChatBookmarkData; once a request is sent, every outcome posts a
     * list.
     */
    private var mBookmarkCardList = MutableLiveData<ArrayList<Card>>()
    var chatFragment: ChatFragmentNew? = null

    /**
     * Posted 1 only after a successful coach info response has been written to preferences.
     */
    private var mDataRecived = MutableLiveData<Int>()
    fun dataRecived() = mDataRecived

    val searchResponseData: MutableLiveData<ArrayList<Card>>
        get() = mSearchCardList

    val responseData: MutableLiveData<ArrayList<Card>>
        get() = mCardList

    val bookmarkResponseData: MutableLiveData<ArrayList<Card>>
        get() = mBookmarkCardList

    private var imageCardListToSendServer = ArrayList<Card>()

    /**
     * Copied from the last 200 chat page; when it is true, updateMessageReadStatus runs.
     */
    var messageRead = false
    private lateinit var mNetworkInfoReceiver: BroadcastReceiver
    private var mContext: Context = getApplication<Application>()
    /**
     * Each post is a one-element list holding the active network, which can be null when no
     * network is active.
     */
    private val mActiveNetwork = MutableLiveData<List<NetworkInfo?>>()
    /**
     * mScreen and analyticsPrefix stay empty until a 200 chat page carries both values.
     */
    var mScreen: String = ""
    var analyticsPrefix: String = ""

    /**
     * Does nothing offline. On a 200 with coachPlanInfo, it stores each coach field in
     * preferences, with onTap and menus kept as Gson JSON. Other responses and failures write and
     * post nothing.
     */
    fun fetchCoachInfo(apiUrl: String, type: String) {

        if (CommonMethods.isNetworkAvailable(getApplication())) {
            // The shared query map from NetworkManager is filled in place, and !! throws if it is
            // null.
            val queryMap = NetworkManager.getInstance().requestQueryMap!!
            queryMap["type"] = type
            val baseUrl = CommonMethods.getBaseUrl(getApplication()) + apiUrl

            NetworkManager.getInstance().request(getApplication(), baseUrl, queryMap, REQUEST.CHAT_DATA, object : NetworkManager.RequestCallback {
                override fun onSuccess(type: REQUEST, response: Response<*>) {

                    // The nullable cast lets an empty body skip every save instead of throwing.
                    val serverResponse = response.body() as FetchHealthStoreComponentsResponse?
                    serverResponse?.let {serverResponse->
                        if (serverResponse.code == 200 && serverResponse.data.coachPlanInfo != null) {
                            CommonMethods.saveBooleanPreferences(getApplication(), "inputAvailable", serverResponse.data.coachPlanInfo.inputAvailable)
                            CommonSharedPreferences.setCoachId(getApplication(), serverResponse.data.coachPlanInfo.coachId.toString())
                            CommonSharedPreferences.setCoachImage(getApplication(), serverResponse.data.coachPlanInfo.coachImage)
                            CommonSharedPreferences.setCoachName(getApplication(), serverResponse.data.coachPlanInfo.coachName)
                            CommonMethods.saveStringPreferences(getApplication(), "coachStatus", serverResponse.data.coachPlanInfo.coachStatus)
                            CommonMethods.saveStringPreferences(getApplication(), "expertImage", serverResponse.data.coachPlanInfo.expertImage)
                            CommonMethods.saveStringPreferences(getApplication(), "expertName", serverResponse.data.coachPlanInfo.expertName)
                            CommonMethods.saveBooleanPreferences(getApplication(), "coachCallAvailable", serverResponse.data.coachPlanInfo.coachCallAvailable)
                            CommonMethods.saveBooleanPreferences(getApplication(), "doctorCallAvailable", serverResponse.data.coachPlanInfo.doctorCallAvailable)
                            CommonMethods.saveBooleanPreferences(getApplication(), "insightAvailable", serverResponse.data.coachPlanInfo.insightsAvailable)
                            CommonMethods.saveStringPreferences(getApplication(), "onTapNavigation", Gson().toJson(serverResponse.data.coachPlanInfo.onTap))
                            CommonMethods.saveStringPreferences(getApplication(),"menus", Gson().toJson(serverResponse.data.menus))
                            // Posted after all the preference writes, so observers can read them.
                            mDataRecived.postValue(1)
                        }
                    }
                }

                override fun onFailure(type: REQUEST, response: Response<*>) {

                }
            })
        }
    }

    /**
     * Offline, nothing is posted. Online, a non-empty card list is posted as it came; an empty
     * list, a null body, a non-200 code or a failure each post an empty list.
     */
    fun fetchChatBookmarkData(apiUrl: String, messageId: Long, clanId: String, direction: String) {

        if (CommonMethods.isNetworkAvailable(getApplication())) {
            val queryMap = NetworkManager.getInstance().requestQueryMap!!
            queryMap["clanId"] = clanId
            queryMap["messageId"] = messageId
            queryMap["direction"] = direction

            Log.d("messageId", "localTimestamp $messageId")

            val baseUrl = CommonMethods.getBaseUrl(getApplication()) + apiUrl

            NetworkManager.getInstance().request(getApplication(), baseUrl, queryMap, REQUEST.CHAT_DATA, object : NetworkManager.RequestCallback {
                override fun onSuccess(type: REQUEST, response: Response<*>) {

                    val serverResponse = response.body() as FetchHealthStoreComponentsResponse?
                    if (serverResponse != null && serverResponse.code == 200) {
                        val listOfCards = serverResponse.data.cards
                        if (listOfCards.size > 0) {

                            // The bookmark analytics keys change only when both names are
                            // non-empty; otherwise the earlier stored values stay.
                            if (serverResponse.data.analyticsScreen != "" && serverResponse.data.analyticsPrefix != "") {
                                CommonMethods.saveStringPreferences(getApplication(), "analyticsScreenChatBookmark", serverResponse.data.analyticsScreen)
                                CommonMethods.saveStringPreferences(getApplication(), "analyticsPrefixChatBookmark", serverResponse.data.analyticsPrefix)
                            }

                            mBookmarkCardList.postValue(serverResponse.data.cards as ArrayList<Card>)
                        } else {
                            mBookmarkCardList.postValue(ArrayList())
                        }
                    } else {
                        mBookmarkCardList.postValue(ArrayList())
                    }
                }

                override fun onFailure(type: REQUEST, response: Response<*>) {
                    mBookmarkCardList.postValue(ArrayList())
                }
            })
        }
    }

    /**
     * After a 200, updates the local row for the card's bookmark, like or delete flag, chosen by
     * apiUrl. The card's current flag is written, so the caller sets it before calling.
     */
    fun addChatBookmarkOrLike(apiUrl: String, messageId: Long, clanId: String, card: Card) {

        if (CommonMethods.isNetworkAvailable(getApplication())) {
            val queryMap = NetworkManager.getInstance().requestQueryMap!!
            queryMap["clanId"] = clanId

            // -1 is the messageId that createMsgCard gives new cards; the id is then looked up in
            // the database by the card's localTimestamp.
            if (messageId == -1L) {
                val msgId = DatabaseHandler.getInstance(getApplication()).getChatMessageId(card.localTimestamp)
                queryMap["messageId"] = msgId
            } else {
                queryMap["messageId"] = messageId
            }

            Log.d("addChatBookmarkOrLike", "messageId " + queryMap["messageId"])

            val baseUrl = CommonMethods.getBaseUrl(getApplication()) + apiUrl
            NetworkManager.getInstance().request(getApplication(), baseUrl, queryMap, REQUEST.CHAT_BOOKMARK_OR_LIKE, object : NetworkManager.RequestCallback {
                override fun onSuccess(type: REQUEST, response: Response<*>) {

                    // A non-null cast, so a missing body throws here instead of being skipped.
                    val serverResponse = response.body() as ServerResponse
                    if (serverResponse.code == 200) {

                        Log.d("addChatBookmarkOrLike", serverResponse.data.message)

                        // Local rows are keyed by localTimestamp, with messageTimestamp used when
                        // it is 0; for example localTimestamp 0 and messageTimestamp 1234 update
                        // row 1234.
                        var msgId = card.localTimestamp
                        if (msgId != null && msgId == 0L) {
                            msgId = card.messageTimestamp
                        }

                        // Only these three exact URLs touch the database; any other apiUrl changes
                        // nothing locally. Delete passes the Long key and an Int flag, while the
                        // other two pass the key as a String.
                        if (apiUrl == "userchatconversation/add_bookmark") {
                            DatabaseHandler.getInstance(getApplication()).updateBookmarkStatus(msgId?.toString(), card.isBookmark)
                        } else if (apiUrl == "userchatconversation/add_like") {
                            DatabaseHandler.getInstance(getApplication()).updateLikeStatus(msgId?.toString(), card.isLike)
                        } else if (apiUrl == "userchatconversation/chat_delete") {
                            DatabaseHandler.getInstance(getApplication()).updateDeleteStatus(msgId, card.isDeleted.toInt())
                        }
                    }
                }

                override fun onFailure(type: REQUEST, response: Response<*>) {

                }
            })
        }
    }

    /**
     * Reads synced messages with argument 1 and posts them in reverse of the database order;
     * nothing is posted when the result is empty.
     */
    fun fetchLastAddedChatDataFromDb() {
        val listOfCards = DatabaseHandler.getInstance(getApplication()).getChatSyncMessages(1)!!
        if (listOfCards.size > 0) {

            // A single element is posted directly because Kotlin's reversed() returns a
            // non-ArrayList for one element, and the ArrayList cast below would fail on it.
            if (listOfCards.size == 1) {
                mCardList.postValue(listOfCards)
            } else {
                mCardList.postValue(listOfCards.reversed() as ArrayList<Card>)
            }
        }
    }
    /**
     * Queries the database with 50 and searchStr. An empty result is still posted, so the search
     * view can clear its old results.
     */
    fun getSearchChat(searchStr: String) {

        val listOfCards = DatabaseHandler.getInstance(getApplication())
            .getChatMessages(50, searchStr)
        if (listOfCards.size > 0) {

            if (listOfCards.size == 1) {
                mSearchCardList.postValue(listOfCards)
            } else {
                mSearchCardList.postValue(listOfCards.reversed() as ArrayList<Card>)
            }
        } else {
            mSearchCardList.postValue(listOfCards)
        }
    }

    /**
     * Unless isBackCalling is true, it first reads itemCountLastSaved * 20 cached messages (for
     * example 3 gives 60) and posts them when any exist. The server is called only when that read
     * was empty or isBackCalling is true, and only when the network is available.
     */
    fun fetchChatData(apiUrl: String, messageId: Long, clanId: String, direction: String, isBackCalling: Boolean, itemCountLastSaved: Int, noOfMessage2Fetch: Long) {

        var getDataFromServer = false
        if (!isBackCalling) {
            val listOfCards = DatabaseHandler.getInstance(getApplication())
                .getChatMessages(itemCountLastSaved * 20, "")
            if (listOfCards.size > 0) {
                // Expired messages are deleted only after the list has been read, and
                // setFromDbServer(0) marks this page as coming from the database.
                DatabaseHandler.getInstance(getApplication()).deleteExpireMsgFromDatabase()
                ChatFragmentNew.setFromDbServer(0)

                if (listOfCards.size == 1) {
                    mCardList.postValue(listOfCards)
                } else {
                    mCardList.postValue(listOfCards.reversed() as ArrayList<Card>)
                }
            } else {
                getDataFromServer = true
                // An empty cache while offline posts an empty list, so the screen is not left
                // waiting with no data.
                if (!CommonMethods.isNetworkAvailable(getApplication())) {
                    mCardList.postValue(ArrayList())
                }
            }
        }

        if (CommonMethods.isNetworkAvailable(getApplication()) && (getDataFromServer || isBackCalling)) {
            val queryMap = NetworkManager.getInstance().requestQueryMap!!
            queryMap["clanId"] = clanId
            // noOfMessage2Fetch is sent under the serverId key.
            queryMap["serverId"] = noOfMessage2Fetch
            queryMap["direction"] = direction

            Log.d("serverId", "serverId $noOfMessage2Fetch")

            val baseUrl = CommonMethods.getBaseUrl(getApplication()) + apiUrl
            NetworkManager.getInstance()
                .request(getApplication(), baseUrl, queryMap, REQUEST.CHAT_DATA, object : NetworkManager.RequestCallback {
                        override fun onSuccess(type: REQUEST, response: Response<*>) {

                            val serverResponse = response.body() as FetchHealthStoreComponentsResponse?
                            if (serverResponse != null && serverResponse.code == 200) {

                                // Marks this page as coming from the server; the cache path above
                                // sets 0.
                                ChatFragmentNew.setFromDbServer(1)
                                messageRead = serverResponse.data.messageRead

                                if (messageRead) {
                                    updateMessageReadStatus()
                                }

                                // Unlike the bookmark handler, this checks for null rather than
                                // empty, and stores the values under chat-specific keys.
                                if (serverResponse.data.analyticsScreen != null && serverResponse.data.analyticsPrefix != null) {

                                    mScreen = serverResponse.data.analyticsScreen
                                    analyticsPrefix = serverResponse.data.analyticsPrefix

                                    CommonMethods.saveStringPreferences(getApplication(),"analyticsScreenChat", mScreen)
                                    CommonMethods.saveStringPreferences(getApplication(),"analyticsPrefixChat", analyticsPrefix)
                                }

                                val listOfCards = serverResponse.data.cards
                                if (listOfCards.size > 0) {

                                    // The direction is saved on the fragment on every onSuccess
                                    // path, but not in onFailure.
                                    chatFragment!!.setSavedDirection(direction)

                                    mCardList.postValue(serverResponse.data.cards as ArrayList<Card>)

                                    // Saved with isLocalToSync 0, so saving sends no reload
                                    // broadcast; the cards were already posted above.
                                    saveDataIntoDatabase(serverResponse.data.cards as ArrayList<Card>, 0)
                                } else {
                                    chatFragment!!.setSavedDirection(direction)
                                    mCardList.postValue(ArrayList())
                                }
                            } else {
                                chatFragment!!.setSavedDirection(direction)
                                mCardList.postValue(ArrayList())
                            }
                        }

                        override fun onFailure(type: REQUEST, response: Response<*>) {
                            mCardList.postValue(ArrayList())
                        }
                    })
        }
    }

    /**
     * Stores each card as an 'old' row, using messageTimestamp for both timestamps and the whole
     * card as Gson JSON. Each card needs a first cardData whose data is a ChatDataModel, because
     * referenceMessage is read from it for every card type.
     */
    fun saveDataIntoDatabase(listOfCards: ArrayList<Card>, isLocalToSync: Int) {

        for (card in listOfCards) {

            var text = ""
            // Plain text is pulled out only for cardType 71; other types store an empty text.
            if (card.cardType != null && card.cardType == 71) {
                text = (card.cardData[0].data as ChatDataModel).text
            }

            DatabaseHandler.getInstance(getApplication()).insertChatMessagingData(card.messageId?.toString(), card.userID, text, card.messageTimestamp.toLong(), card.messageTimestamp.toLong(), if (card.clanId != null) card.clanId.toString() else "", Gson().toJson(card), card.expireTime.toLong(), "old", card.isBookmark, card.isLike
                , 0, isLocalToSync, card.isMessageRead, (card.cardData[0].data as ChatDataModel).referenceMessage)
        }

        // With isLocalToSync 1, a RELOAD_CHAT_FOR_PUSH broadcast limited to this app's package
        // follows the inserts, so listeners reload after the rows exist.
        if (isLocalToSync == 1) {
            val broadCastIntent = Intent("RELOAD_CHAT_FOR_PUSH")
            broadCastIntent.setPackage(mContext.packageName)
            mContext.sendBroadcast(broadCastIntent)
        }
    }

    fun updateMessageReadStatus() {
        DatabaseHandler.getInstance(getApplication()).updateMessageStatusAsRead()
    }

    /**
     * Each connectivity broadcast posts the current active network to mActiveNetwork. The receiver
     * is kept in a field so onCleared can unregister it.
     */
    fun registerNetworkConnectivityReceiver() {
        val networkFilter = IntentFilter()
        val broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                mActiveNetwork.postValue(listOf(cm.activeNetworkInfo))
            }
        }
        mNetworkInfoReceiver = broadcastReceiver

        networkFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        networkFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        mContext.registerReceiver(mNetworkInfoReceiver, networkFilter)
    }

    /**
     * The isInitialized check covers a view model whose receiver was never registered; unregister
     * errors are logged and not rethrown.
     */
    public override fun onCleared() {
        super.onCleared()
        try {
            if (::mNetworkInfoReceiver.isInitialized)
                mContext.unregisterReceiver(mNetworkInfoReceiver)
        }catch (ex:Exception){
            CommonMethods.printStackTrace(ex)
        }
    }

    fun getNetworkState():MutableLiveData<List<NetworkInfo?>> = mActiveNetwork

    /**
     * Builds an outgoing user card of type 71 with messageId -1 and expireTime -1, stores it with
     * status 'new' and isLocalToSync 0, then starts the SyncChatData service.
     */
    fun createMsgCard(text: String, imageUrl:String) {

        val newMessageCard = Card()
        // An empty imageUrl gives basic_text; any other value gives image_text, and the item type
        // is copied into the card data.
        if (imageUrl != "") {

            newMessageCard.itemType = "image_text"
        } else {
            newMessageCard.itemType = "basic_text"
        }

        newMessageCard.cardType = 71
        newMessageCard.clanId = "1"
        newMessageCard.messageId = -1L
        newMessageCard.isInput = true
        newMessageCard.userID = ProfileData.getUserId(mContext)
        newMessageCard.senderType = "user"
        newMessageCard.expireTime = -1L
        val timeInMillis = Calendar.getInstance().timeInMillis
        // Both timestamps get the same milliseconds. localTimestamp is the key that
        // addChatBookmarkOrLike uses to find the server id for messageId -1.
        newMessageCard.localTimestamp = timeInMillis
        newMessageCard.messageTimestamp = timeInMillis

        val newCardMetadata = CardMetadata()
        newCardMetadata.selectedTitleTextColor = "#FF000000"
        newCardMetadata.selectedBackgroundColor = "#FFE6E6E6"

        newMessageCard.cardMetaData = newCardMetadata
        newMessageCard.status = "new"

        val cardData = CardData()
        cardData.data = ChatDataModel().apply {
            itemId = -1
            itemType = newMessageCard.itemType
            // Newlines become <br> only in the card JSON, so 'a\nb' is stored there as 'a<br>b',
            // while the database text column receives the raw text.
            this.text = text.replace("\n", "<br>")
            actionable = 0
            this.imageUrl = imageUrl
        }

        val cardDataList = ArrayList<CardData>()
        cardDataList.add(cardData)

        newMessageCard.cardData = cardDataList
        // These set the plain colours on the same metadata object that already holds the selected
        // colours.
        newMessageCard.cardMetaData.backgroundColor = "#FFE6E6E6"
        newMessageCard.cardMetaData.titleTextColor = "#FF000000"

        newMessageCard.isMessageRead = false

        DatabaseHandler.getInstance(mContext).insertChatMessagingData(newMessageCard.messageId?.toString(), newMessageCard.userID, text, newMessageCard.messageTimestamp.toLong(), newMessageCard.messageTimestamp.toLong(),
            if (newMessageCard.clanId != null) newMessageCard.clanId.toString() else "", Gson().toJson(newMessageCard),
            newMessageCard.expireTime.toLong(), newMessageCard.status, newMessageCard.isBookmark, newMessageCard.isLike, 0, 0
            , newMessageCard.isMessageRead, newMessageCard.referenceMessage)

        ArrayList<Card>().add(newMessageCard)

        val intent = Intent(mContext, SyncChatData::class.java)
        mContext.startService(intent)
    }
}
