/*
 * Backs a video play screen. It turns raw point and heart-rate samples into labelled chart
 * buckets, sends video requests through the NetworkManager singleton, and publishes results
 * through LiveData. fetchVideoObject must run first: its response is stored in mVideoDataModel
 * and, when it carries data, preparePlayerPlaylist builds the Uri list posted to videoUrls.
 * fetchAwardedGalriDexCash and fetchVideoSuggestions later read that stored response. Comment,
 * like and cash replies all share one LiveData and are told apart by their type tag. The
 * connectivity receiver is registered only on request and is unregistered in onCleared.
 */
package com.galridex.goqiiplaykotlin.viewmodel

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.text.TextUtils

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData

import com.branoza.GalriDex.R
import com.branoza.GalriDex.database.DatabaseHandler
import com.galridex.constants.CommonMethods
import com.galridex.goqiiplay.models.VideoDataModel
import com.galridex.goqiiplay.models.response.AddVideoCommentResponse
import com.galridex.goqiiplay.models.response.FetchVideoObjectResponse
import com.galridex.goqiiplaykotlin.model.HRCalModel
import com.galridex.goqiiplaykotlin.model.PointCalModel
import com.galridex.models.ProfileData
import com.galridex.models.healthstore.Card
import com.galridex.models.healthstore.CardData
import com.galridex.models.healthstore.StoreCardResponse
import com.galridex.utils.ImageStore
import com.network.NetworkManager
import com.network.NetworkManager.RequestCallback
import com.network.REQUEST

import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

import retrofit2.Response

/**
 * An AndroidViewModel, so it outlives configuration changes and holds the Application rather than
 * an Activity. Every result is delivered with postValue, so network callbacks may fire on any
 * thread.
 */
class PlayViewModel(application: Application) : AndroidViewModel(application), LifecycleObserver {
    /**
     * Bucketing mode chosen by the last calPointToGraph call: 0 means raw samples, 1 means pairs,
     * 2 means groups of four. calHRPointToGraph neither reads nor changes it.
     */
    var stepCounter = 0
    /**
     * Set only by registerNetworkConnectivityReceiver; onCleared unregisters it only when it is
     * non-null.
     */
    var mNetworkInfoReceiver: BroadcastReceiver? = null
    private val mUrls: MutableLiveData<ArrayList<Uri>> = MutableLiveData()
    private val mVideoDataModel: MutableLiveData<FetchVideoObjectResponse?> = MutableLiveData()
    /**
     * Shared by postComment, sendVideoLike and fetchAwardedGalriDexCash; observers must check the
     * response's type (COMMENT, LIKE or CASH) to know which request answered.
     */
    private val mCommentLikeCashResponse: MutableLiveData<AddVideoCommentResponse> = MutableLiveData()
    private val mSuggetionCardDataArrayList: MutableLiveData<ArrayList<CardData>> = MutableLiveData()
    /**
     * Cache of the wallet balance, overwritten on every read of availableGalriDexCash.
     */
    private var mCurrentAvailableGalridexCash: Long = 0
    /**
     * Always the Application, assigned in init, so toasts and receiver registration never hold an
     * Activity.
     */
    private val mContext: Context
    private val mActiveNetwork: MutableLiveData<List<NetworkInfo?>> = MutableLiveData()
    /**
     * Both intro flags are computed once in init, so an intro file that appears later is not seen
     * by this instance.
     */
    private val introVideoExists: Boolean
    private val landscapIntroVideoExists: Boolean

    /**
     * Halves the heart-rate series by merging neighbours (0,1), (2,3) and so on. A zero reading
     * counts as missing, so the other value is used as it stands instead of being averaged. For
     * example, 0 and 80 give 80, while 70 and 81 give 75 by integer division. With an odd count,
     * the last sample is added as the same object, and its time is then overwritten below.
     */
    fun calHRPointToGraph(offset: Long, pointLt: ArrayList<HRCalModel>): ArrayList<HRCalModel> {
        val dataArrayList: ArrayList<HRCalModel>
        var point: Int
        var timestamp : Long
        dataArrayList = ArrayList()
        val ltSize = pointLt.size - 1
        for (i in 0..ltSize step 2) {
            if (i + 1 <= ltSize) {
                point =
                    if (pointLt[i].hrPoint == 0) {

                        pointLt[i + 1].hrPoint
                    } else if (pointLt[i + 1].hrPoint == 0) {
                        pointLt[i].hrPoint
                    } else {
                        (pointLt[i].hrPoint + pointLt[i + 1].hrPoint) / 2
                    }
                // Each bucket takes the timestamp of its later sample.
                timestamp = pointLt[i + 1].timestamp
                val model = HRCalModel()
                // The index records the position of the pair's first element in the input, so it
                // runs 0, 2, 4 and so on.
                model.index = i
                model.hrPoint = point
                model.timestamp = timestamp
                dataArrayList.add(model)
            } else {
                dataArrayList.add(pointLt[i])
            }
        }

        // Labels bucket i as hour i+1, padded to two digits: bucket 0 is "01:00" and bucket 9 is
        // "10:00".
        for (i in dataArrayList.indices) {
            var time: String
            time = (i + 1).toString() + ":00"
            if (time.split(":".toRegex()).toTypedArray()[0].length == 1) {
                val hours: String = "0" + time.split(":".toRegex()).toTypedArray()[0]
                val min: String = time.split(":".toRegex()).toTypedArray()[1]
                time = "$hours:$min"
            }
            dataArrayList[i].time = time
        }
        return dataArrayList
    }

    /**
     * Chooses the bucket size from offset. Below 300000 the input list itself is returned, and its
     * items' time fields are changed. Strictly between 300000 and 900000, neighbouring pairs are
     * summed. Any other offset, including exactly 300000, sums groups of four. Point values are
     * summed here, not averaged as in calHRPointToGraph.
     */
    fun calPointToGraph(offset: Long, list: ArrayList<PointCalModel>): ArrayList<PointCalModel> {
        var point: Int
        var timestamp: Long
        var dataArrayList: ArrayList<PointCalModel> = ArrayList()
        if (offset < 300000) {
            dataArrayList = list
            stepCounter = 0
        } else if (300000 < offset && offset < 900000) {
            val ltSize = list.size - 1
            stepCounter = 1
            // Pair mode: 10, 5, 7 becomes 15 (with the timestamp of the second item) followed by
            // the untouched 7.
            for (i in 0..ltSize step 2) {
                if (i + 1 <= ltSize) {
                    point = list[i].point + list[i + 1].point
                    timestamp = list[i + 1].timestamp
                    val model = PointCalModel()
                    model.index = i
                    model.point = point
                    model.timestamp = timestamp
                    dataArrayList.add(model)
                } else {
                    dataArrayList.add(list[i])
                }
            }
        } else {
            val ltSize = list.size - 1
            stepCounter = 2
            var counter = 0
            // The condition reduces to i+1 <= ltSize, so any group of at least two items is
            // summed. A lone last item is added unchanged.
            for (i in 0..ltSize step 4) {
                if (i + 3 <= ltSize || i + 1 <= ltSize) {
                    val index: Int
                    // Only full groups of four use the running counter as their index; partial
                    // groups use the input position i. For 6 items the indices are 0 and 4.
                    point = if (i + 3 <= ltSize) {
                        index = counter
                        // Each group takes the timestamp of its last member.
                        timestamp = list[i + 3].timestamp
                        list[i].point + list[i + 1].point + list[i + 2].point + list[i + 3].point
                    } else if (i + 2 <= ltSize) {
                        index = i
                        timestamp = list[i + 2].timestamp
                        list[i].point + list[i + 1].point + list[i + 2].point
                    } else {
                        index = i
                        timestamp = list[i + 1].timestamp
                        list[i].point + list[i + 1].point
                    }
                    val model = PointCalModel()
                    model.index = index
                    model.point = point
                    model.timestamp = timestamp
                    dataArrayList.add(model)
                } else {
                    dataArrayList.add(list[i])
                }
                counter++
            }
        }

        // Minute counter for the alternating ":30" / ":00" labels of step 0
        var minutes = 0
        // Labels use the stepCounter that was just set above, so the bucketing mode and the label
        // scale always match.
        for (i in dataArrayList.indices) {
            var time: String
            if (stepCounter == 0) {
                // Mode 0 gives half-hour steps. Even slots are padded and odd slots are not: slots
                // 0 to 5 give "00:30", "1:00", "01:30", "2:00", "02:30", "3:00".
                if (i % 2 == 0) {
                    time = if (i != 0) (i - minutes).toString() + ":30" else "$i:30"
                    if (time.split(":".toRegex()).toTypedArray()[0].length == 1) {
                        val hours: String = "0" + time.split(":".toRegex()).toTypedArray()[0]
                        val min: String = time.split(":".toRegex()).toTypedArray()[1]
                        time = "$hours:$min"
                    }
                } else {
                    // Tracks the hour shown at the last odd slot, which the next even slot reads
                    // back as i - minutes to build its ":30" label.
                    minutes = i - minutes
                    time = "$minutes:00"
                }
                dataArrayList[i].time = time
            } else if (stepCounter == 1) {
                // Mode 1 shows one hour per bucket: "01:00", "02:00" and so on.
                time = (i + 1).toString() + ":00"
                if (time.split(":".toRegex()).toTypedArray()[0].length == 1) {
                    val hours: String = "0" + time.split(":".toRegex()).toTypedArray()[0]
                    val min: String = time.split(":".toRegex()).toTypedArray()[1]
                    time = "$hours:$min"
                }
                dataArrayList[i].time = time
            } else if (stepCounter == 2) {
                // Mode 2 shows two hours per bucket. Slot 0 is fixed at "02:00", slot 1 gives
                // "04:00", and slot 4 gives "10:00".
                if (i == 0) {
                    time = "02:00"
                } else {
                    time = (2 * (i + 1)).toString() + ":00"
                    if (time.split(":".toRegex()).toTypedArray()[0].length == 1) {
                        val hours: String = "0" + time.split(":".toRegex()).toTypedArray()[0]
                        val min: String = time.split(":".toRegex()).toTypedArray()[1]
                        time = "$hours:$min"
                    }
                }
                dataArrayList[i].time = time
            }
        }
        return dataArrayList
    }

    /**
     * These getters expose the mutable LiveData objects themselves, so anything holding a
     * reference can also post to them.
     */
    val videoUrls: MutableLiveData<ArrayList<Uri>>
        get() = mUrls
    val videoData: MutableLiveData<FetchVideoObjectResponse?>
        get() = mVideoDataModel
    val suggestedVideosList: MutableLiveData<ArrayList<CardData>>
        get() = mSuggetionCardDataArrayList
    val commentLikeCashResponse: MutableLiveData<AddVideoCommentResponse>
        get() = mCommentLikeCashResponse
    val networkState: MutableLiveData<List<NetworkInfo?>>
        get() = mActiveNetwork

    /**
     * The comment text is trimmed of control characters and spaces, then URL-encoded as UTF-8. If
     * UTF-8 is reported unsupported, an empty comment is sent instead. The duration l is sent as
     * given, even when it is null.
     */
    fun postComment(
        videoId: String,
        userId: String,
        userImage: String,
        firstName: String,
        lastName: String,
        commentTxt: String,
        l: Long?,
        questionType: String
    ) {
        val infoQueryMap = NetworkManager.getInstance().requestQueryMap!!
        infoQueryMap["videoId"] = videoId
        infoQueryMap["userId"] = userId
        infoQueryMap["userImage"] = userImage
        // The name is joined with two spaces here, while the like and cash requests use one.
        infoQueryMap["userName"] = firstName + "  " + lastName
        infoQueryMap["duration"] = l
        infoQueryMap["commentType"] = questionType
        try {
            infoQueryMap["commentText"] = URLEncoder.encode(
                commentTxt.trim { it <= ' ' },
                "UTF-8"
            )
        } catch (e: UnsupportedEncodingException) {
            infoQueryMap["commentText"] = ""
            CommonMethods.printStackTrace(e)
        }
        NetworkManager.getInstance().request(
            getApplication(),
            infoQueryMap,
            REQUEST.ADD_VIDEO_COMMENT,
            object : RequestCallback {
                override fun onSuccess(request: REQUEST, response: Response<*>) {
                    val reesponseModel = response.body() as AddVideoCommentResponse
                    // This tag is how observers of commentLikeCashResponse recognise a comment
                    // reply. Failures post nothing.
                    reesponseModel.type = AddVideoCommentResponse.TYPE.COMMENT
                    mCommentLikeCashResponse.postValue(reesponseModel)
                }

                override fun onFailure(request: REQUEST, response: Response<*>) {}
            }
        )
    }

    /**
     * On success, the outcome depends on the body's code. Code 200 with data posts the response
     * and builds the playlist. Code 200 without data posts the response only. Any other code posts
     * null, so observers must handle a null value. A transport failure shows a toast and leaves
     * the LiveData unchanged.
     */
    fun fetchVideoObject(videoId: String) {
        val endPoint =
            CommonMethods.getPlayEndpoint(getApplication(), "key_play_fetch_video_object")
        val infoQueryMap = NetworkManager.getInstance().requestQueryMap!!
        infoQueryMap["videoId"] = videoId
        NetworkManager.getInstance().request(
            getApplication(),
            endPoint,
            infoQueryMap,
            REQUEST.FETCH_VIDEO_OBJECT,
            object : RequestCallback {
                override fun onSuccess(request: REQUEST?, response: Response<*>?) {
                    val response1 = (response?.body() as FetchVideoObjectResponse)
                    val model = response1.data
                    if (response1.code == 200 && model != null) {
                        mVideoDataModel.postValue(response1)
                        preparePlayerPlaylist(model)
                    } else if (response1.code == 200) {
                        mVideoDataModel.postValue(response1)
                    } else {
                        mVideoDataModel.postValue(null)
                    }
                }

                override fun onFailure(request: REQUEST?, response: Response<*>?) {
                    CommonMethods.shortToast(mContext, mContext.getString(R.string.something_went_wrong))
                }
            }
        )
    }

    /**
     * Sent without a callback, so nothing is observed or retried here.
     */
    fun sendVideoViewed(videoId: String, userId: String) {
        val infoQueryMap = NetworkManager.getInstance().requestQueryMap!!
        infoQueryMap["videoId"] = videoId
        infoQueryMap["userId"] = userId
        NetworkManager.getInstance().request(
            getApplication(),
            infoQueryMap,
            REQUEST.ADD_VIDEO_VIEW_COUNT,
            null as RequestCallback?
        )
    }

    /**
     * Reads the status from whatever fetchVideoObject last stored. If nothing is stored yet, the
     * status is sent as null. Replies are tagged CASH on the shared LiveData.
     */
    fun fetchAwardedGalriDexCash(
        typeval: String,
        videoId: String,
        userId: String,
        userImage: String,
        firstName: String,
        lastName: String,
        l: Long?,
        energyScore: String
    ) {
        val infoQueryMap = NetworkManager.getInstance().requestQueryMap!!
        infoQueryMap["videoId"] = videoId
        infoQueryMap["type"] = typeval
        val fetchVideoObjectResponse = mVideoDataModel.value
        infoQueryMap["status"] = fetchVideoObjectResponse?.data?.status
        infoQueryMap["userId"] = userId
        infoQueryMap["userImage"] = userImage
        infoQueryMap["userName"] = firstName + " " + lastName
        infoQueryMap["duration"] = l
        infoQueryMap["energyScore"] = energyScore
        NetworkManager.getInstance()
            .request(getApplication(), infoQueryMap, REQUEST.UPDATE_LIVE_VIEW_COUNT, object : RequestCallback {
                override fun onSuccess(request: REQUEST?, response: Response<*>?) {
                    val reesponseModel = response?.body() as AddVideoCommentResponse
                    reesponseModel.type = AddVideoCommentResponse.TYPE.CASH
                    mCommentLikeCashResponse.postValue(reesponseModel)
                }

                override fun onFailure(request: REQUEST?, response: Response<*>?) {}
            })
    }

    /**
     * Always asks for page "1". It needs a stored video response that has data, because the !!
     * throws a NullPointerException otherwise. So call it only after fetchVideoObject has
     * delivered.
     */
    fun fetchVideoSuggestions() {
        val endPoint =
            CommonMethods.getPlayEndpoint(
                getApplication(),
                "key_play_fetch_video_suggestion"
            )
        val infoQueryMap = NetworkManager.getInstance().requestQueryMap!!
        infoQueryMap["pageId"] = "1"
        val fetchVideoObjectResponse = mVideoDataModel.value
        infoQueryMap["videoId"] = fetchVideoObjectResponse?.data?.vedioId!!.toString()
        NetworkManager.getInstance()
            .request(getApplication(), endPoint, infoQueryMap, REQUEST.FETCH_VIDEO_SUGGESTION, object : RequestCallback {
                override fun onSuccess(type: REQUEST, response: Response<*>) {
                    val model = response.body()
                            as StoreCardResponse?
                    if (model != null && model.data != null && model.data.getCards().size > 0) {
                        if (model != null && model.data.getCards().size > 0 && (model.data.getCards()[0] as Card).getCardData() != null) {
                            mSuggetionCardDataArrayList.postValue((model.data.getCards()[0] as Card).getCardData() as ArrayList<CardData>)
                        }
                    }
                }

                override fun onFailure(type: REQUEST, response: Response<*>) {}
            })
    }

    /**
     * Unlike a comment, no userId is put in the query; replies are tagged LIKE on the shared
     * LiveData.
     */
    fun sendVideoLike(videoId: String, userImage: String, firstName: String, lastName: String, l: Long?) {
        val infoQueryMap = NetworkManager.getInstance().requestQueryMap!!
        infoQueryMap["videoId"] = videoId
        infoQueryMap["userImage"] = userImage
        infoQueryMap["userName"] = firstName + " " + lastName
        infoQueryMap["duration"] = l
        NetworkManager.getInstance().request(
            getApplication(), infoQueryMap, REQUEST.ADD_VIDEO_LIKE,
            object : RequestCallback {
                override fun onSuccess(type: REQUEST, response: Response<*>) {
                    val reesponseModel = response.body() as AddVideoCommentResponse
                    reesponseModel.type = AddVideoCommentResponse.TYPE.LIKE
                    mCommentLikeCashResponse.postValue(reesponseModel)
                }

                override fun onFailure(type: REQUEST, response: Response<*>) {}
            }
        )
    }

    /**
     * An empty id becomes "0", which the > 0 check then blocks. A non-numeric id would make toInt
     * throw a NumberFormatException. The request is sent only while a network is available, and
     * each send fires the rating and then sendNetworkDetails, both without callbacks.
     */
    fun sendOneStarRating(
        videoId: String,
        l: Long,
        bandwidthStatefull: String,
        carrierName: String,
        networktype: String,
        downloadKBitsPerSecond: String
    ) {
        var videoId = videoId
        videoId = if (TextUtils.isEmpty(videoId)) "0" else videoId

        //send early exit rating
        if (CommonMethods.isNetworkAvailable(getApplication()) && videoId.toInt() > 0) {
            val infoQueryMap = NetworkManager.getInstance().requestQueryMap!!
            infoQueryMap["videoId"] = videoId
            infoQueryMap["ratingType"] = "videoearlyexitrating"
            infoQueryMap["ratingstar"] = 1
            infoQueryMap["ratingId"] = 22
            infoQueryMap["videoTime"] = l
            infoQueryMap["ratingFeedback"] = ""
            NetworkManager.getInstance()
                .request(getApplication(), infoQueryMap, REQUEST.VIDEO_RATING, null as RequestCallback?)
            sendNetworkDetails(videoId, bandwidthStatefull, carrierName, networktype, downloadKBitsPerSecond)
        }
    }

    /**
     * Each network field goes through CommonMethods.removeLastComma before sending. The user id
     * comes from ProfileData rather than from a caller argument.
     */
    fun sendNetworkDetails(videoId: String, bandwidth: String, networkOperator: String, networkType: String, networkSpeed: String) {
        val endPoint =
            CommonMethods.getPlayEndpoint(getApplication(), "key_video_user_network_details")
        val infoQueryMap = NetworkManager.getInstance().requestQueryMap!!
        infoQueryMap["galridexUserId"] = ProfileData.getUserId(getApplication())
        infoQueryMap["videoId"] = videoId
        infoQueryMap["bandwidth"] = CommonMethods.removeLastComma(bandwidth)
        infoQueryMap["networkType"] = CommonMethods.removeLastComma(networkType)
        infoQueryMap["networkOperator"] = CommonMethods.removeLastComma(networkOperator)
        infoQueryMap["networkSpeed"] = CommonMethods.removeLastComma(networkSpeed)
        infoQueryMap["deviceType"] = CommonMethods.getDeviceName()
        NetworkManager.getInstance().request(
            getApplication(),
            endPoint,
            infoQueryMap,
            REQUEST.VIDEO_USER_NETWORK_DETAILS,
            null as RequestCallback?
        )
    }

    /**
     * Reads the balance fresh on each call, so a wallet update saved to preferences is seen at
     * once.
     */
    fun hasEnoughGalriDexCash(i: Int): Boolean {
        return availableGalriDexCash >= i
    }

    val availableGalriDexCash: Long
        get() {
            // The preference must hold a numeric string; the cast and toLong throw if it does not.
            mCurrentAvailableGalridexCash = (CommonMethods.getPreferences(
                getApplication(),
                "key_galridex_wallet_balance",
                2
            ) as String).toLong()
            return mCurrentAvailableGalridexCash
        }

    /**
     * Runs after the property initialisers. The intro flags depend on files existing at
     * construction time.
     */
    init {
        mContext = getApplication()
        introVideoExists = CommonMethods.getFileLength(ImageStore.getVideoPath("introVideo"))
        landscapIntroVideoExists = CommonMethods.getFileLength(ImageStore.getVideoPath("introVideoLandscape"))
    }

    /**
     * Builds the player queue. An unseen video first gets the portrait intro when its videoType is
     * none of the three landscape types, or the landscape intro when it is one of them. Each intro
     * also needs its path to be non-empty and its existence flag set. Then exactly one main item
     * is added: the stream URL when it is non-empty and no download is recorded, otherwise the
     * downloaded local path. An unseen portrait video with no download yields [intro file Uri,
     * stream Uri].
     */
    fun preparePlayerPlaylist(VideoDataModel: VideoDataModel) {
        val playerItems: ArrayList<Uri> = ArrayList()
        var url = VideoDataModel.streamUrl
        val handler = DatabaseHandler.getInstance(mContext)
        var introVideoUrl = ""
        val isVideoViewed = VideoDataModel.isVideoViewed
        if (!isVideoViewed) {
            if (!ImageStore.getVideoPath("introVideo").isNullOrEmpty()
                && introVideoExists
                && !VideoDataModel.getOnTap().getFAI().videoType
                    .equals("landscapePoseDetection", ignoreCase = true)
                && !VideoDataModel.getOnTap().getFAI().videoType
                    .equals("landscapeWithoutPoseDetection", ignoreCase = true)
                && !VideoDataModel.getOnTap().getFAI().videoType
                    .equals("landscape", ignoreCase = true))
            {
                introVideoUrl = ImageStore.getVideoPath("introVideo")
                val introVideoUri = Uri.fromFile(File(introVideoUrl))
                playerItems.add(introVideoUri)
            } else if (!ImageStore.getVideoPath("introVideoLandscape")
                    .isNullOrEmpty() && landscapIntroVideoExists
                && (VideoDataModel.getOnTap().getFAI().videoType
                    .equals("landscapePoseDetection", ignoreCase = true)
                        || VideoDataModel.getOnTap().getFAI().videoType.equals(
                    "landscapeWithoutPoseDetection", ignoreCase = true
                )
                        || VideoDataModel.getOnTap().getFAI().videoType
                    .equals("landscape", ignoreCase = true))
            )
            {
                introVideoUrl =
                    ImageStore.getVideoPath("introVideoLandscape")
                val introVideoUri: Uri = Uri.fromFile(File(introVideoUrl))
                playerItems.add(introVideoUri)
            }
        }
        if (url.isNotEmpty() && TextUtils.isEmpty(
                handler.getDownloadedLocalVideo(
                    VideoDataModel.videoId.toString()
                )
            )
        ) {
            playerItems.add(Uri.parse(url))
        } else {
            // This branch also runs when streamUrl is empty, so the local lookup is parsed even if
            // it returns nothing.
            playerItems.add(Uri.parse(handler.getDownloadedLocalVideo(VideoDataModel.videoId.toString())))
        }
        if (playerItems.size > 0) {
            mUrls.postValue(playerItems)
        }
    }

    /**
     * Unregistering throws if the receiver was never registered or was already removed; the catch
     * logs this instead of crashing during teardown.
     */
    override fun onCleared() {
        super.onCleared()
        try {
            if (mNetworkInfoReceiver != null) {
                mContext.unregisterReceiver(mNetworkInfoReceiver)
            }
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
    }

    /**
     * Each call makes a new receiver and replaces the field, so only the newest one is
     * unregistered in onCleared. Call it once per ViewModel.
     */
    fun registerNetworkConnectivityReceiver() {
        mNetworkInfoReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // activeNetworkInfo is null while offline, so observers can get a one-element list
                // that holds null.
                mActiveNetwork.postValue(listOf<NetworkInfo?>(cm.activeNetworkInfo))
            }
        }
        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        mContext.registerReceiver(mNetworkInfoReceiver, filter)
    }
}
