/*
 * Connects a video screen to Firebase Realtime Database nodes for a video, its streamer details
 * and its comments, and exposes each as LiveData for the UI to observe. Comments come from a
 * Firebase child listener for live or quiz videos, and from a REST API for archived videos or
 * after the Firebase listener is cancelled. The API path can repeat itself through a Handler that
 * the owner must assign to mFetchCommentHandler. The two sources share isFirebaseConnected,
 * lastCommentId and commentsPollInterval, which decide whether a fetch runs and what it asks for.
 * removeFirebaseListeners, also called from onCleared, detaches every listener that was attached.
 */
package com.galridex.goqiiplaykotlin.viewmodel

import android.app.Application
import android.os.Handler
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import com.branoza.GalriDex.R
import com.google.firebase.FirebaseApp
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.galridex.constants.CommonMethods
import com.galridex.goqiiplay.helpers.VideosHelper
import com.galridex.goqiiplay.models.VideoChatModel
import com.galridex.goqiiplay.models.VideoDataModel
import com.galridex.goqiiplay.models.VideoStreamerDetailsModel
import com.galridex.goqiiplay.models.response.FetchVideoCommentsResponse
import com.galridex.models.ProfileData
import com.network.NetworkManager
import com.network.REQUEST
import retrofit2.Response

/**
 * Each listen method keeps its reference and listener in fields, because Firebase removal needs
 * the exact listener instance that was added.
 */
class PlayFirebaseViewModel(private val application: Application) : AndroidViewModel(application),
    LifecycleObserver {

    /**
     * Uses a named FirebaseApp rather than the default one; getInstance throws
     * IllegalStateException if no app with that name was initialized before this view model is
     * created.
     */
    private val mFirebaseDatabase = FirebaseDatabase.getInstance(FirebaseApp.getInstance("coachexpertattendence"))
    private var mVideoReference: DatabaseReference? = null
    private var mPriorityQuestionReference: DatabaseReference? = null
    private var mCommentsReference: DatabaseReference? = null
    private var mVideoEventListener: ValueEventListener? = null
    private var mPriorityQuestionEventListener: ValueEventListener? = null
    private var mCommentsEventListener: ChildEventListener? = null

    /**
     * Backing LiveData for the public getters below; listener callbacks write to them with
     * postValue or value.
     */
    private val mVideoData = MutableLiveData<VideoDataModel>()
    private val mPriorityQuestionData = MutableLiveData<VideoStreamerDetailsModel>()
    private val mCommentsData = MutableLiveData<VideoChatModel>()
    private val mChatRoomEventsData = MutableLiveData<ArrayList<VideoChatModel>>()

    private var mChatRoomEventsReference: DatabaseReference? = null
    private var mChatRoomEventListener: ChildEventListener? = null
    /**
     * Collects every chat-room child in arrival order and is reset by listenCommentsEvents; the
     * same list instance is posted each time, so observers see a list that keeps growing.
     */
    private var mChatRoomEventList: ArrayList<VideoChatModel>? = null

    val aPIComments: MutableLiveData<FetchVideoCommentsResponse>
        get() {
            return mAPICommentsData
        }
    /**
     * Set true once Firebase delivers a comment or an archived fetch is made; while false,
     * fetchCommentsFromAPI runs and polling can start.
     */
    private var isFirebaseConnected: Boolean = false
    private val mAPICommentsData = MutableLiveData<FetchVideoCommentsResponse>()
    var isQuiz: Boolean = false
    /**
     * Id of the newest comment seen, from either source; sent as the commentId query value on each
     * API fetch.
     */
    var lastCommentId: Int = 0
    /**
     * Poll delay in milliseconds, 30000 at first, then replaced by the server's nextApiCallTime
     * after each successful fetch.
     */
    var commentsPollInterval: Int = 30000
    var videoId: String=""
    var videoStatus: String=""
    /**
     * While this is null, starting or stopping the poll does nothing and the runnable does not
     * reschedule itself.
     */
    var mFetchCommentHandler: Handler? = null

    val videoData: MutableLiveData<VideoDataModel>
        get() {
            return mVideoData
        }

    val priorityQuestionData: MutableLiveData<VideoStreamerDetailsModel>
        get() {
            return mPriorityQuestionData
        }

    val comments: MutableLiveData<VideoChatModel>
        get() {
            return mCommentsData
        }

    val chatRoomEvents: MutableLiveData<ArrayList<VideoChatModel>>
        get() {
            return mChatRoomEventsData
        }

     fun listenVideoEvents(profilId: String, videoId: String) {
        // For example, profile 12 and video 34 give the endpoint followed by "vedio/12/34";
        // getReferenceFromUrl needs a URL on this database's host.
        val videoNode = (CommonMethods.getPlayEndpoint(application, "key_play_video_live")
                + "vedio/" + profilId + "/" + videoId)
        mVideoReference = mFirebaseDatabase.getReferenceFromUrl(videoNode)
        mVideoEventListener = object : ValueEventListener {

            override fun onDataChange(p0: DataSnapshot) {
                // getValue returns null when the node does not exist, and that null is posted as
                // it is.
                val video = p0.getValue(VideoDataModel::class.java)
                mVideoData.postValue(video)
            }

            override fun onCancelled(p0: DatabaseError) {
                VideosHelper.logFirebaseError(
                    application,
                    application.getResources().getString(R.string.firebase_error_videoObjectEventListener_videobj),
                    p0,
                    videoNode
                )

            }
        }
        if (mVideoReference != null && mVideoEventListener != null) {
            mVideoReference?.addValueEventListener(
                (mVideoEventListener as ValueEventListener)
            )
        }
    }

     fun listenPriorityQuestionEvents(profilId: String, videoId: String) {
        // Same URL scheme as the video node, under "streamerDetails/" instead of "vedio/".
        val priorityQuestionNode = (CommonMethods.getPlayEndpoint(application, "key_play_video_live")
                + "streamerDetails/" + profilId + "/" + videoId)
        mPriorityQuestionReference = mFirebaseDatabase.getReferenceFromUrl(priorityQuestionNode)
        mPriorityQuestionEventListener = object : ValueEventListener {

            override fun onDataChange(p0: DataSnapshot) {
                val priorityQuestion = p0.getValue(VideoStreamerDetailsModel::class.java)
                mPriorityQuestionData.postValue(priorityQuestion)
            }

            override fun onCancelled(p0: DatabaseError) {
                VideosHelper.logFirebaseError(
                    application,
                    application.getResources().getString(R.string.firebase_error_valueEventListenerStreamerDetails),
                    p0,
                    priorityQuestionNode
                )
            }
        }
        if (mPriorityQuestionReference != null && mPriorityQuestionEventListener != null) {
            mPriorityQuestionReference?.addValueEventListener(
                (mPriorityQuestionEventListener as ValueEventListener)
            )
        }
    }

    /**
     * Stores the arguments so the poll runnable can reuse them, then picks Firebase, a one-time
     * API fetch or nothing, based on the API key and the status.
     */
    fun listenCommentsEvents(vedioId: String, status: String, isQuiz: Boolean) {
        this.videoId = vedioId
        this.videoStatus = status
        this.isQuiz = isQuiz
        mChatRoomEventList = ArrayList()

        // With an empty key no Firebase listener is attached; only an archived status then gets
        // comments, through one API fetch.
        if (!TextUtils.isEmpty(ProfileData.getFireBaseApiKey(application))) {
            if (status.equals("live", ignoreCase = true) || isQuiz) {
                val commentUrl = (CommonMethods.getPlayEndpoint(application, "key_play_video_live")
                        + "comment/" + vedioId)
                CommonMethods.getPlayEndpoint(application, "key_play_video_live")
                mCommentsReference = mFirebaseDatabase.getReferenceFromUrl(commentUrl)
                mCommentsEventListener = object : ChildEventListener {
                    // Firebase calls this for each existing child when the listener is attached
                    // and then for each new one, so lastCommentId ends at the id of the last child
                    // delivered.
                    override fun onChildAdded(p0: DataSnapshot, p1: String?) {
                        val comment = p0.getValue(VideoChatModel::class.java)
                        isFirebaseConnected = true
                        mCommentsData.value = comment?.apply {
                            isRemoved = false
                        }
                        lastCommentId = comment!!.vedioCommentId.toInt()
                    }

                    override fun onChildChanged(p0: DataSnapshot, p1: String?) {

                    }

                    // Removals go through the same LiveData, with isRemoved set to true so the
                    // observer can tell them from additions.
                    override fun onChildRemoved(p0: DataSnapshot) {
                        val comment = p0.getValue(VideoChatModel::class.java)
                        mCommentsData.value = comment?.apply {
                            isRemoved = true
                        }
                    }

                    override fun onChildMoved(p0: DataSnapshot, p1: String?) {

                    }

                    // Falls back to the API; clearing the flag first lets fetchCommentsFromAPI
                    // run, and that call then detaches this listener.
                    override fun onCancelled(error: DatabaseError) {
                        isFirebaseConnected = false
                        fetchCommentsFromAPI(lastCommentId, vedioId, status)
                    }
                }
                mChatRoomEventListener = object : ChildEventListener {
                    override fun onChildAdded(p0: DataSnapshot, p1: String?) {
                        // Each child is appended and the whole list is posted again, so observers
                        // always get the full history.
                        val comment = p0.getValue(VideoChatModel::class.java)!!
                        mChatRoomEventList?.add(comment)
                        mChatRoomEventsData.postValue(mChatRoomEventList!!)
                    }

                    override fun onChildChanged(p0: DataSnapshot, p1: String?) {
                    }

                    override fun onChildRemoved(p0: DataSnapshot) {
                    }

                    override fun onChildMoved(p0: DataSnapshot, p1: String?) {
                    }

                    override fun onCancelled(p0: DatabaseError) {
                    }

                }
                if (mCommentsReference != null && mCommentsEventListener != null) {
                    mCommentsReference?.addChildEventListener((mCommentsEventListener as ChildEventListener))
                }
                // Attaches only when a chat-room reference has been set in a field.
                if (mChatRoomEventsReference != null && mChatRoomEventListener != null) {
                    mChatRoomEventsReference?.addChildEventListener((mChatRoomEventListener as ChildEventListener))
                }
            } else if (status.equals("archived", ignoreCase = true)) {
                // The fetch runs before the flag is set, so its own isFirebaseConnected check can
                // pass; setting the flag afterwards keeps the poll below from starting.
                fetchCommentsFromAPI(lastCommentId, vedioId, status)
                isFirebaseConnected = true
            }
            // Child callbacks arrive later on the main thread, so this check sees only the flag
            // left by earlier events.
            if (!isFirebaseConnected) {
                startCommentAPIPoll()
            }
        } else {
            if (status.equals("archived", ignoreCase = true)) {
                fetchCommentsFromAPI(lastCommentId, vedioId, status)
                isFirebaseConnected = true
            }
        }

    }

    /*Calls the comment API again every commentsPollInterval milliseconds, to fetch new comments*/
    val mPollCommentsRunnable: Runnable = object : Runnable {
        // Fetches, then reschedules with the interval as it stands now; a response that arrives
        // later changes only the delay after that.
        override fun run() {
            fetchCommentsFromAPI(lastCommentId, videoId, videoStatus)
            mFetchCommentHandler?.postDelayed(this, commentsPollInterval.toLong())
        }
    }

    /**
     * mFetchCommentHandler must be set first; the first run comes one full interval after this
     * call, not at once.
     */
    fun startCommentAPIPoll() {
        if (!isFirebaseConnected) {
            mFetchCommentHandler?.postDelayed(mPollCommentsRunnable, commentsPollInterval.toLong())
        }
    }

    /**
     * Cancels pending runs only; a request already in flight still posts its response.
     */
    fun stopCommentAPIPoll() {
        mFetchCommentHandler?.removeCallbacks(mPollCommentsRunnable)
    }

    /**
     * Does nothing without network or while Firebase is delivering comments.
     */
    fun fetchCommentsFromAPI(lastCommentId: Int, vedioId: String, videoStatus: String) {
        if (!CommonMethods.isNetworkAvailable(application)) {
            return
        }
        if (!isFirebaseConnected) {
            // Detaches the Firebase comment listener so both sources do not deliver comments at
            // once.
            removeCommentsEventListener(videoStatus)
            val networkManager = NetworkManager.getInstance()
            val queryMap = networkManager.requestQueryMap
            queryMap.put("typeId", vedioId)
            queryMap.put("commentId", lastCommentId)
            networkManager.request(
                application, queryMap,
                REQUEST.FETCH_VIDEO_COMMENTS, object : NetworkManager.RequestCallback {
                    override fun onSuccess(type: REQUEST, response: Response<*>?) {
                        // The whole response is posted, even when the code is not 200, so
                        // observers can react to failures reported by the server.
                        val commentsAPIResponse = response!!.body() as FetchVideoCommentsResponse
                        mAPICommentsData.postValue(commentsAPIResponse)
                        if (commentsAPIResponse.code == 200 && commentsAPIResponse.data != null && commentsAPIResponse.data.comments != null) {
                            // Used directly as the postDelayed delay in milliseconds; 10000 means
                            // the next poll runs about 10 seconds after the current run ends.
                            commentsPollInterval = commentsAPIResponse.data.nextApiCallTime
                            if (commentsAPIResponse.data.comments.isNotEmpty()) {
                                // Takes the id of the last element, not the largest one; comments
                                // with ids 41, 42 and 45 give 45.
                                this@PlayFirebaseViewModel.lastCommentId = commentsAPIResponse.data.comments.get(commentsAPIResponse.data.comments.size - 1).vedioCommentId.toInt()
                            }
                        }
                    }

                    // A failed request changes nothing, so the next poll repeats it with the same
                    // comment id and interval.
                    override fun onFailure(type: REQUEST, response: Response<*>?) {
                    }
                })
        }
    }

    fun removeCommentsEventListener(videoStatus: String){
        // Only live or quiz videos ever get this listener, so the same status test guards its
        // removal.
        if (mCommentsReference != null && mCommentsEventListener != null && (videoStatus.equals("live", ignoreCase = true) || isQuiz)) {
            mCommentsReference?.removeEventListener(mCommentsEventListener as ChildEventListener)
        }
    }

    /**
     * Each removal checks its own fields, so this can be called before or after any of the listen
     * methods.
     */
    fun removeFirebaseListeners() {
        if (mVideoReference != null && mVideoEventListener != null) {
            mVideoReference?.removeEventListener(mVideoEventListener as ValueEventListener)
        }
        if (mPriorityQuestionReference != null && mPriorityQuestionEventListener != null) {
            mPriorityQuestionReference?.removeEventListener(mPriorityQuestionEventListener as ValueEventListener)
        }
        if (mCommentsReference != null && mCommentsEventListener != null) {
            mCommentsReference?.removeEventListener(mCommentsEventListener as ChildEventListener)
        }
        if (mChatRoomEventsReference != null && mChatRoomEventListener != null) {
            mChatRoomEventsReference?.removeEventListener(mChatRoomEventListener as ChildEventListener)
        }
    }

    /**
     * Detaches Firebase listeners when the view model is cleared; the comment poll is stopped only
     * through stopCommentAPIPoll.
     */
    override fun onCleared() {
        super.onCleared()
        removeFirebaseListeners()
    }
}
