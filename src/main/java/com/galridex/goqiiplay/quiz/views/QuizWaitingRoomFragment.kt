/*
 * Runs the quiz waiting room: shows a splash image for 2.5 seconds, asks the server to join the
 * waiting room, and then either offers a key-use dialog or joins the quiz directly. The endpoint
 * and the join method are picked from isPracticeQuiz plus the global QuizConstants flags
 * IS_OFFLINE_QUIZ and QUIZ_TYPE. Each join callback hands its response to the host
 * PlayVideoActivityV2 through initPubNubQuiz, initOnlineQuiz or initPracticeQuiz, or finishes the
 * activity when the server marks the quiz invalid. The dialog and the join methods share
 * useKeyDialog: a join dismisses it on success and re-enables its use-key button on failure.
 * onCreate must read the arguments before onViewCreated binds the views and starts the join, and
 * the visibility helpers do nothing unless viewCreated is true.
 */
package com.galridex.goqiiplay.quiz.views

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.branoza.GalriDex.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.tabs.TabLayout
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonSharedPreferences
import com.galridex.dialog.QuizLivesDialog
import com.galridex.goqiiplay.models.VideoDataModel
import com.galridex.goqiiplay.quiz.QuizConstants
import com.galridex.goqiiplay.quiz.model.OfflineQuiz
import com.galridex.goqiiplay.quiz.model.QuizJoinResponse
import com.galridex.goqiiplay.quiz.model.QuizJoinWaitingRoomResponse
import com.galridex.goqiiplaykotlin.activities.PlayVideoActivityV2
import com.galridex.models.genericcomponents.QuizPopup
import com.galridex.utils.ImageStore
import com.galridex.utils.ImagesUtils
import com.network.NetworkManager
import com.network.REQUEST

import java.io.File
import java.util.Timer
import java.util.TimerTask

/**
 * Must be hosted by PlayVideoActivityV2, because onViewCreated casts the activity to that type and
 * every join result is passed to its methods.
 */
class QuizWaitingRoomFragment : Fragment() {

    /**
     * Set in onViewCreated with a cast to a nullable type, so it is null only when there is no
     * activity; a host of another type throws ClassCastException there.
     */
    var mQuizActivity: PlayVideoActivityV2? = null

    lateinit var bg_screen: ConstraintLayout
    lateinit var view_splash: RelativeLayout
    lateinit var view_no_internet: ConstraintLayout
    lateinit var view_loading: RelativeLayout
    lateinit var iv_splash: ImageView
    lateinit var viewpager: ViewPager

    /**
     * Starts at -1 so that the first timer tick, which fires at once, moves it to 0 and shows the
     * first image.
     */
    var currentPage = -1
    var rootView: View? = null

    var mVideoId: String? = null

    /**
     * Kept so the join callbacks can dismiss the dialog or re-enable it; stays null when the quiz
     * is joined without the dialog, and the ?. calls then do nothing.
     */
    var useKeyDialog: QuizLivesDialog? = null
    var isPracticeQuiz = false
    var mVideoDataModel: VideoDataModel? = null
    var itemName = ""
    var itemBy = ""
    var itemCategory = ""
    /**
     * True only between onViewCreated and onDestroyView; the lateinit views are read only while it
     * is true, because reading a lateinit field before initViews assigns it throws.
     */
    var viewCreated: Boolean = false
    /**
     * Repeating timer that drives the image pager; cancelled and cleared in onDestroyView.
     */
    private var pagerTimer: Timer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Defaults to "" when the key is missing; an empty or null id later becomes 0 in the
        // analytics events.
        mVideoId = arguments?.getString("videoId", "")
        isPracticeQuiz = arguments?.getBoolean("isPracticeQuiz", false)!!
        initArgs()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_quiz_waiting_room, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true
        mQuizActivity = activity as PlayVideoActivityV2?
        initViews()
        joinWaitingRoom()
    }

    /**
     * Copies title, streamerName and category from the parcelable model into itemName, itemBy and
     * itemCategory, leaving "" for any null field; these strings are used only as analytics
     * attributes.
     */
    fun initArgs() {
        mVideoDataModel = arguments?.getParcelable("videoDataModel")
        mVideoDataModel?.let {
            if (mVideoDataModel!!.title != null)
                itemName = mVideoDataModel!!.title!!
            if (mVideoDataModel!!.streamerName != null)
                itemBy = mVideoDataModel!!.streamerName!!
            if (mVideoDataModel!!.category != null)
                itemCategory = mVideoDataModel!!.category!!
        }
    }

    fun initViews() {
        bg_screen = rootView!!.findViewById(R.id.bg_screen)
        view_splash = rootView!!.findViewById(R.id.view_splash)
        view_no_internet = rootView!!.findViewById(R.id.view_no_internet)
        view_loading = rootView!!.findViewById(R.id.view_loading)
        iv_splash = rootView!!.findViewById(R.id.iv_splash)
        viewpager = rootView!!.findViewById(R.id.viewpager)

        // Needs an attached context, which holds here because initViews is called only from
        // onViewCreated.
        bg_screen.background = ContextCompat.getDrawable(context!!, R.drawable.bg_quiz_2)
        ViewCompat.setElevation(iv_splash, 10f)
        view_splash.visibility = View.VISIBLE
        // Loads the splash from a local file path with both caches skipped, so each showing reads
        // the file instead of reusing a cached copy from the same path.
        try {
            val drawableUri = Uri.fromFile(File(ImageStore.getImgSplash(activity)))
            Glide.with(activity).load(drawableUri)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(iv_splash)
        } catch (e: Exception) {
            // A load failure is only logged; the splash container still hides on schedule below.
            CommonMethods.printStackTrace(e)
        }
        // Hides the splash 2500 ms after the views are bound, whatever the state of the join
        // request.
        view_splash.postDelayed({
            view_splash.visibility = View.GONE
        }, 2500)
    }

    /**
     * The caller can choose an initial visibility change through the "extra_waiting_room"
     * argument; this runs after onViewCreated, so viewCreated is already true. A missing or
     * unmatched value changes nothing.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        when (arguments?.getString("extra_waiting_room", "")) {
            "call_waiting_room_hide_components" -> hideWaitingRoomComponents()
            "call_waiting_room_show_no_internet" -> showNoInternet()
            "call_waiting_room_hide_no_internet" -> hideNoInternet()
        }
    }

    fun showNoInternet() {
        if (viewCreated)
            view_no_internet.visibility = View.VISIBLE
    }

    fun hideNoInternet() {
        if (viewCreated)
            view_no_internet.visibility = View.GONE
    }

    /**
     * Hides the background, pager, splash and no-internet views but leaves view_loading as it is.
     */
    fun hideWaitingRoomComponents() {
        if (viewCreated) {
            bg_screen.visibility = View.GONE
            viewpager.visibility = View.GONE
            view_splash.visibility = View.GONE
            view_no_internet.visibility = View.GONE
        }
    }

    /**
     * Checks viewCreated first so bg_screen is never read before initViews has assigned it.
     */
    fun isFragVisible(): Boolean = viewCreated && (bg_screen.visibility == View.VISIBLE)

    /**
     * Chooses the endpoint, for example: live quiz with IS_OFFLINE_QUIZ false uses
     * join_waitingroom with the stored uniqueKey; with IS_OFFLINE_QUIZ true it uses
     * join_waitingroom_online with the device id; a practice quiz of type course, tabquiz or
     * reward (any case) uses playcoursesquiz/join_waitingroom_play, and any other practice type
     * uses join_waitingroom_offline, both with the device id.
     */
    fun joinWaitingRoom() {
        val requestQueryMap = NetworkManager.getInstance().requestQueryMap!!
        requestQueryMap.put("quizId", QuizConstants.QUIZ_ID)
        requestQueryMap.put("quizType", QuizConstants.QUIZ_TYPE)

        var url = ""
        if (!isPracticeQuiz) {
            if (!QuizConstants.IS_OFFLINE_QUIZ) {
                url =
                        CommonMethods.getBaseUrl(context) + "quizcontroler/join_waitingroom"
                // Sends "" when the stored key belongs to a different quiz id; see
                // getQuizUniqueKey.
                requestQueryMap.put("uniqueKey", getQuizUniqueKey(QuizConstants.QUIZ_ID))
            } else {
                url =
                        CommonMethods.getBaseUrl(context) + "quizcontroler/join_waitingroom_online"
                requestQueryMap.put("deviceId", getDeviceId())
            }
        } else {
            if (QuizConstants.QUIZ_TYPE.equals("course", true)
                    || QuizConstants.QUIZ_TYPE.equals("tabquiz", true) || QuizConstants.QUIZ_TYPE.equals("reward", true)) {
                url =
                        CommonMethods.getBaseUrl(context) + "playcoursesquiz/join_waitingroom_play"
            } else {
                url =
                        CommonMethods.getBaseUrl(context) + "quizcontroler/join_waitingroom_offline"
            }
            requestQueryMap.put("deviceId", getDeviceId())
        }
        CommonMethods.printLog("d", "GALRIDEX_QUIZ_DEBUG", "joinWaitingRoom: $isPracticeQuiz ${QuizConstants.QUIZ_ID} ${QuizConstants.QUIZ_TYPE}")

        // The request is sent only while the fragment is attached, and it uses the application
        // context.
        activity?.let {
            NetworkManager.getInstance().request(it.applicationContext, url, requestQueryMap, REQUEST.QUIZ_JOIN_WAITING_ROOM,
                    object : NetworkManager.RequestCallback {
                        override fun onSuccess(request: REQUEST?, response: retrofit2.Response<*>?) {
                            val quizData = response?.body() as QuizJoinWaitingRoomResponse
                            // Only code 200 moves on; any other code, or a null code, shows a
                            // retry toast and finishes the activity. A 200 with null data does
                            // nothing.
                            if (quizData.code != null && quizData.code == 200) {
                                val data = quizData.data
                                if (data != null) {
                                    // An ended quiz is only continued for course, tab, reward and practice quizzes
                                    if (data.status.equals("ended", false) && !QuizConstants.QUIZ_TYPE.equals("course", true) && !QuizConstants.QUIZ_TYPE.equals("tabquiz", true) && !QuizConstants.QUIZ_TYPE.equals("reward", true) && !QuizConstants.QUIZ_TYPE.equals("practice", true))
                                        // Leaves the waiting room as it is without joining. The
                                        // status check is case-sensitive, while the quiz type
                                        // checks ignore case.
                                        return
                                    // Skips all handling once the host is finishing or destroyed,
                                    // so nothing is shown or started on a dead activity.
                                    if (mQuizActivity != null && !mQuizActivity!!.isFinishing && !mQuizActivity!!.isDestroyed) {
                                        if (quizData.code != null && quizData.code == 200 && data != null) {
                                            // Stores the join data on the activity so it can read
                                            // it later.
                                            mQuizActivity?.mQuizJoinData = data
                                            val waitingRoomImages: List<String>? = data.waitingRoomImages
                                            // The loading overlay is removed only when there is at
                                            // least one waiting room image; with an empty list it
                                            // stays visible here.
                                            if (waitingRoomImages!!.size > 0) {
                                                initPager(waitingRoomImages)
                                                view_loading.visibility = View.GONE
                                            }
                                            // An invalid join reloads quiz data, shows the
                                            // server's reason and closes the activity; the
                                            // analytics block below is skipped in that case.
                                            if (!data.isValid!!) {
                                                CommonMethods.loadQuizData(mQuizActivity)
                                                CommonMethods.shortToast(mQuizActivity, data.reason)
                                                mQuizActivity?.finish()
                                            } else {
                                                // A missing status is reported as a feature-issue
                                                // analytics event before the activity closes; the
                                                // analytics block below still runs and catches its
                                                // own errors.
                                                if (data.status == null) {
                                                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0, "FeatureIssue", ClevertapFirebaseAnalyticsUtils.getFeatureIssueMap("quiz", "waiting-room", "status null"))
                                                    mQuizActivity?.finish()
                                                } else {
                                                    // The key dialog appears only when the quiz is
                                                    // practice or its status is "waitingroom" (any
                                                    // case), the server asks for the popup, and the user
                                                    // has not already taken part. For example, a live
                                                    // quiz with status "started", or isParticipated "Y",
                                                    // goes straight to the join below.
                                                    if ((isPracticeQuiz || data.status.equals("waitingroom", true)) && data.showUseKeyPopup!! && !data.isParticipated.equals("y", true)) {
                                                        showUseKeyDialog(data)
                                                    } else {
                                                        // Same routing as onUseKeyClick; here QUIZ_TYPE must
                                                        // match "course", "tabquiz" or "reward" exactly in
                                                        // lower case to use joinQuizCourses.
                                                        if (isPracticeQuiz) {
                                                            if (QuizConstants.QUIZ_TYPE == "course" || QuizConstants.QUIZ_TYPE == "tabquiz" || QuizConstants.QUIZ_TYPE == "reward")
                                                                joinQuizCourses()
                                                            else joinQuizOffline()
                                                        } else {
                                                            if (!QuizConstants.IS_OFFLINE_QUIZ) joinQuizPubnub()
                                                            else joinQuizOnline()
                                                        }
                                                    }
                                                }
                                                try {
                                                    // Formats timeLeft seconds as minutes:seconds
                                                    // without zero padding, for example 125 becomes
                                                    // "2:5".
                                                    val time = (data.timeLeft!! / 60).toString() + ":" + data.timeLeft!! % 60
                                                    // Analytics label: practice quizzes map to course,
                                                    // tabquiz, reward or offline by type; other quizzes
                                                    // map to live, or online when IS_OFFLINE_QUIZ is
                                                    // set.
                                                    val type = if (isPracticeQuiz) {
                                                        when {
                                                            QuizConstants.QUIZ_TYPE.equals("course", true) -> "course"
                                                            QuizConstants.QUIZ_TYPE.equals("tabquiz", true) -> "tabquiz"
                                                            QuizConstants.QUIZ_TYPE.equals("reward", true) -> "reward"
                                                            else -> "offline"
                                                        }
                                                    } else {
                                                        if (!QuizConstants.IS_OFFLINE_QUIZ) "live" else "online"
                                                    }
                                                    // A null or empty id gives 0; a non-numeric id
                                                    // throws, the catch below logs it, and the event is
                                                    // not sent.
                                                    val vId = if (!TextUtils.isEmpty(mVideoId)) mVideoId!!.toInt() else 0
                                                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mQuizActivity, 0,
                                                            "QuizWaitingroom", ClevertapFirebaseAnalyticsUtils.getQuizWaitingRoomMap(CommonSharedPreferences.getAppStartFromValue(mQuizActivity, "app_start_from"), vId, itemName, itemCategory, itemBy, QuizConstants.QUIZ_ID, "", data.boosterPack, data.status,
                                                                    data.quizType, data.quizCategory, time, data.keyAvailable!!, data.lifeAvailable!!, data.totalChallengePoints!!, type))
                                                } catch (e: Exception) {
                                                    CommonMethods.printStackTrace(e)
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Reached for a non-200 or null code.
                                CommonMethods.shortToast(mQuizActivity, "Please try again")
                                mQuizActivity?.finish()
                            }
                        }

                        // A failed waiting room request only shows a toast; unlike the join
                        // methods it is not retried, and the screen stays as it is.
                        override fun onFailure(request: REQUEST?, response: retrofit2.Response<*>?) {
                            Log.d("GALRIDEX_QUIZ", "joinWaitingRoom: onFailure")
                            CommonMethods.shortToast(mQuizActivity, "Please try again")
                        }

                    })
        }
    }

    /**
     * Fills the pager with one page per image URL, links the tab indicator to it and starts a
     * timer that advances it.
     */
    fun initPager(images: List<String>) {
        val viewPager = rootView!!.findViewById<ViewPager>(R.id.viewpager)
        val adapter = CustomAdapter(images)
        viewPager.adapter = adapter
        rootView!!.findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(viewPager, true)
        // Bound to the looper of the thread that calls initPager; the TimerTask runs on the
        // timer's own thread and only posts update here.
        val handler = Handler()
        val update = Runnable {
            // Wraps to the first page after the last one, for example with 3 images the ticks show
            // pages 0, 1, 2, 0, 1 and so on; notifyDataSetChanged is called only on the wrap.
            if (currentPage == adapter.count - 1) {
                currentPage = 0
                adapter.notifyDataSetChanged()
            } else {
                currentPage++
            }
            viewPager.setCurrentItem(currentPage, true)
        }

        // Advance the waiting room images every 10 seconds on the main thread
        pagerTimer?.cancel()
        // A new timer fires at once and then every 10000 ms until onDestroyView cancels it.
        pagerTimer = Timer()
        pagerTimer?.schedule(object : TimerTask() {
            override fun run() {
                handler.post(update)
            }
        }, 0, 10000)
    }

    /**
     * Builds the popup text from the key count. For example, 3 keys on a live quiz gives "PLAY
     * LIVE QUIZ" and "Total Keys Earned" with count "3", while 0 keys gives "OUT OF KEYS!" and
     * "Total Keys Remaining".
     */
    fun showUseKeyDialog(data: QuizJoinWaitingRoomResponse.QuizJoinData) {
        val noOfKeys = data.keyAvailable!!
        val quizPopup = QuizPopup()
        if (noOfKeys > 0) {
            if (isPracticeQuiz)
                quizPopup.header = "PLAY QUIZ"
            else
                quizPopup.header = "PLAY LIVE QUIZ"
            quizPopup.title = "Total Keys Earned"
        } else {
            quizPopup.header = "OUT OF KEYS!"
            quizPopup.title = "Total Keys Remaining"
        }
        quizPopup.count = noOfKeys.toString()
        quizPopup.thresholdValue = "5"

        val bundle = Bundle()
        // The dialog receives the seconds left, and for practice quizzes hideTimer is true;
        // onTimerEnd below handles the countdown ending.
        bundle.putLong("timeLeft", data.timeLeft!!.toLong())
        bundle.putBoolean("hideTimer", isPracticeQuiz)
        useKeyDialog = QuizLivesDialog(mQuizActivity, quizPopup, "useKey")
        useKeyDialog?.arguments = bundle
        useKeyDialog?.setActionListener(object : QuizLivesDialog.QuizDialogActionListener {
            // Set once the user taps use-key, so that onDialogDismiss and onTimerEnd leave the
            // activity open after a join has started. It is never reset, because a failed join
            // retries by itself.
            var joiningQuiz = false

            // Uses the same join routing as the direct path in joinWaitingRoom. It then disables
            // the button until a failure callback calls enableUseKey, and announces a used key
            // only when at least one was available.
            override fun onUseKeyClick() {
                try {
                    joiningQuiz = true
                    if (isPracticeQuiz) {
                        if (QuizConstants.QUIZ_TYPE == "course" || QuizConstants.QUIZ_TYPE == "tabquiz" || QuizConstants.QUIZ_TYPE == "reward")
                            joinQuizCourses()
                        else joinQuizOffline()
                    } else {
                        if (!QuizConstants.IS_OFFLINE_QUIZ) joinQuizPubnub()
                        else joinQuizOnline()
                    }

                    useKeyDialog?.disableUseKey()
                    if (noOfKeys > 0)
                        CommonMethods.shortToast(mQuizActivity, "One key has been used")
                } catch (e: Exception) {
                    CommonMethods.printStackTrace(e)
                }
            }

            // Closing the dialog without joining reloads quiz data and closes the activity.
            override fun onDialogDismiss() {
                try {
                    if (!joiningQuiz) {
                        CommonMethods.loadQuizData(mQuizActivity)
                        mQuizActivity!!.finish()
                    }
                } catch (e: Exception) {
                    CommonMethods.printStackTrace(e)
                }
            }

            // When the countdown runs out before a join starts, it reloads quiz data and closes
            // the activity, the same as a dismiss.
            override fun onTimerEnd() {
                try {
                    if (!joiningQuiz) {
                        CommonMethods.loadQuizData(mQuizActivity)
                        mQuizActivity!!.finish()
                    }
                } catch (e: Exception) {
                    CommonMethods.printStackTrace(e)
                }
            }
        })
        try {
            // Shown only while the host is alive; an IllegalStateException from showing is logged,
            // and the dialog is then not shown.
            if (mQuizActivity != null && !mQuizActivity!!.isFinishing && !mQuizActivity!!.isDestroyed) {
                useKeyDialog?.show(childFragmentManager, "fragment_alert")
            }
        } catch (e: IllegalStateException) {
            CommonMethods.printStackTrace(e)
        }
    }

    /**
     * Joins a live quiz when IS_OFFLINE_QUIZ is false. It sends the stored uniqueKey and a device
     * name of the form MANUFACTURER_MODEL, and passes the result to initPubNubQuiz.
     */
    fun joinQuizPubnub() {
        val url = CommonMethods.getPlayEndpoint(mQuizActivity, "key_quiz_join_quiz_pubnub")
        val requestQueryMap = NetworkManager.getInstance().requestQueryMap!!
        requestQueryMap.put("quizId", QuizConstants.QUIZ_ID)
        requestQueryMap.put("uniqueKey", getQuizUniqueKey(QuizConstants.QUIZ_ID))
        requestQueryMap.put("deviceName", Build.MANUFACTURER + "_" + Build.MODEL)
        requestQueryMap.put("quizType", QuizConstants.QUIZ_TYPE)
        NetworkManager.getInstance().request(activity, url, requestQueryMap, REQUEST.QUIZ_JOIN_PUBNUB,
                object : NetworkManager.RequestCallback {
                    override fun onSuccess(request: REQUEST?, response: retrofit2.Response<*>?) {
                        // Dismisses the dialog before the response is checked, so it closes even
                        // when the join turns out to be invalid.
                        useKeyDialog?.dismissAllowingStateLoss()
                        val quizData = response?.body() as QuizJoinResponse
                        val data = quizData.data
                        if (mQuizActivity != null && !mQuizActivity!!.isFinishing && !mQuizActivity!!.isDestroyed) {
                            // A response code other than 200 is ignored here, with no toast and no
                            // retry.
                            if (quizData.code == 200) {
                                if (!data!!.isValid!!) {
                                    CommonMethods.loadQuizData(mQuizActivity)
                                    CommonMethods.shortToast(mQuizActivity, data.reason)
                                    mQuizActivity?.finish()
                                } else {
                                    if (data.uniqueKey != null)
                                        // Saved as "<quizId>_<uniqueKey>", for example quiz 42
                                        // with key "abc" gives "42_abc"; getQuizUniqueKey reads it
                                        // back for the next join of that quiz.
                                        CommonMethods.saveStringPreferences(mQuizActivity, "key_quiz_unique_id", QuizConstants.QUIZ_ID.toString() + "_" + data.uniqueKey)
                                    mQuizActivity?.initPubNubQuiz(data)
                                    try {
                                        val time = (data.timeLeft!! / 60).toString() + ":" + data.timeLeft!! % 60
                                        // Unlike the other joins, a null or empty mVideoId throws
                                        // here; the catch logs it and the event is not sent.
                                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mQuizActivity, 0, "QuizJoin",
                                                ClevertapFirebaseAnalyticsUtils.getQuizWaitingRoomMap(CommonSharedPreferences.getAppStartFromValue(mQuizActivity, "app_start_from"), mVideoId!!.toInt(), itemName, itemCategory, itemBy, QuizConstants.QUIZ_ID, "", data.isHintAvailable, data.status,
                                                        data.quizType, data.quizCategory, time, data.availableKeys!!, data.availableLives!!, data.totalChallengePoints!!, "live"))
                                    } catch (e: Exception) {
                                        CommonMethods.printStackTrace(e)
                                    }
                                }
                            }
                        }
                    }

                    override fun onFailure(request: REQUEST?, response: retrofit2.Response<*>?) {
                        Log.d("GALRIDEX_QUIZ", "joinQuizPubnub: onFailure")
                        // Lets the user press use-key again while the request below is re-sent.
                        useKeyDialog?.enableUseKey()
                        // Retry joining until the request succeeds
                        joinQuizPubnub()
                    }
                })
    }

    /**
     * Joins a live quiz when IS_OFFLINE_QUIZ is true. It identifies the player by device id
     * instead of uniqueKey and passes the result to initOnlineQuiz. It does not check the response
     * code or whether the activity is finishing.
     */
    fun joinQuizOnline() {
        val url = CommonMethods.getPlayEndpoint(mQuizActivity, "key_quiz_join_quiz_online")
        val requestQueryMap = NetworkManager.getInstance().requestQueryMap!!
        requestQueryMap.put("quizId", QuizConstants.QUIZ_ID)
        requestQueryMap.put("deviceId", getDeviceId())
        requestQueryMap.put("deviceName", Build.MANUFACTURER + "_" + Build.MODEL)
        requestQueryMap.put("quizType", QuizConstants.QUIZ_TYPE)
        CommonMethods.printLog("d", "GALRIDEX_QUIZ_DEBUG", "joinQuizOnline: ${QuizConstants.QUIZ_ID} ${QuizConstants.QUIZ_TYPE}")
        activity?.let {
            NetworkManager.getInstance().request(it.applicationContext, url, requestQueryMap, REQUEST.QUIZ_JOIN_ONLINE,
                    object : NetworkManager.RequestCallback {
                        override fun onSuccess(request: REQUEST?, response: retrofit2.Response<*>?) {
                            useKeyDialog?.dismissAllowingStateLoss()
                            val quizData = response?.body() as OfflineQuiz
                            val data = quizData.data
                            if (!data!!.isValid!!) {
                                CommonMethods.loadQuizData(mQuizActivity)
                                CommonMethods.shortToast(mQuizActivity, data.reason)
                                mQuizActivity?.finish()
                            } else {
                                mQuizActivity?.initOnlineQuiz(data)
                                try {
                                    // The online join sends a fixed "0:0" time and 0 challenge
                                    // points in its analytics event.
                                    val time = (0).toString() + ":" + 0.toString()
                                    val vId = if (!TextUtils.isEmpty(mVideoId)) mVideoId!!.toInt() else 0
                                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mQuizActivity, 0, "QuizJoin",
                                            ClevertapFirebaseAnalyticsUtils.getQuizWaitingRoomMap(CommonSharedPreferences.getAppStartFromValue(mQuizActivity, "app_start_from"), vId, itemName, itemCategory, itemBy, QuizConstants.QUIZ_ID, "", data.boosterAvailable, "started",
                                                    data.quizType, data.quizCategory, time, data.availableKeys!!, data.availableLives!!, 0, "online"))
                                } catch (e: Exception) {
                                    CommonMethods.printStackTrace(e)
                                }
                            }
                        }

                        override fun onFailure(request: REQUEST?, response: retrofit2.Response<*>?) {
                            Log.d("GALRIDEX_QUIZ", "joinQuizOnline: onFailure")
                            useKeyDialog?.enableUseKey()
                            // As in joinQuizPubnub, a failed request is re-sent at once with no
                            // delay or limit.
                            joinQuizOnline()
                        }
                    })
        }
    }

    /**
     * Joins a practice quiz whose type is not course, tabquiz or reward, and passes the result to
     * initPracticeQuiz. Its analytics event reports 0 keys, lives and points and uses the label
     * "offline".
     */
    fun joinQuizOffline() {
        val url = CommonMethods.getPlayEndpoint(mQuizActivity, "key_quiz_join_quiz_offline")
        val requestQueryMap = NetworkManager.getInstance().requestQueryMap!!
        requestQueryMap.put("quizId", QuizConstants.QUIZ_ID)
        requestQueryMap.put("deviceId", getDeviceId())
        requestQueryMap.put("deviceName", Build.MANUFACTURER + "_" + Build.MODEL)
        requestQueryMap.put("quizType", QuizConstants.QUIZ_TYPE)
        CommonMethods.printLog("d", "GALRIDEX_QUIZ_DEBUG", "joinQuizOffline: ${QuizConstants.QUIZ_ID} ${QuizConstants.QUIZ_TYPE}")
        activity?.let {
            NetworkManager.getInstance().request(it.applicationContext, url, requestQueryMap, REQUEST.QUIZ_JOIN_OFFLINE,
                    object : NetworkManager.RequestCallback {
                        override fun onSuccess(request: REQUEST?, response: retrofit2.Response<*>?) {
                            useKeyDialog?.dismissAllowingStateLoss()
                            val quizData = response?.body() as OfflineQuiz
                            val data = quizData.data
                            if (!data!!.isValid!!) {
                                CommonMethods.loadQuizData(mQuizActivity)
                                CommonMethods.shortToast(mQuizActivity, data.reason)
                                mQuizActivity?.finish()
                            } else {
                                mQuizActivity?.initPracticeQuiz(data)
                                try {
                                    val time = (0).toString() + ":" + 0.toString()
                                    val vId = if (!TextUtils.isEmpty(mVideoId)) mVideoId!!.toInt() else 0
                                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mQuizActivity, 0, "QuizJoin",
                                            ClevertapFirebaseAnalyticsUtils.getQuizWaitingRoomMap(CommonSharedPreferences.getAppStartFromValue(mQuizActivity, "app_start_from"), vId, itemName, itemCategory, itemBy, QuizConstants.QUIZ_ID, "", data.boosterAvailable, "started",
                                                    data.quizType, data.quizCategory, time, 0, 0, 0, "offline"))
                                } catch (e: Exception) {
                                    CommonMethods.printStackTrace(e)
                                }
                            }
                        }

                        override fun onFailure(request: REQUEST?, response: retrofit2.Response<*>?) {
                            Log.d("GALRIDEX_QUIZ", "joinQuizOffline: onFailure")
                            useKeyDialog?.enableUseKey()
                            joinQuizOffline()
                        }
                    })
        }
    }

    /**
     * Same flow as joinQuizOffline but with the courses endpoint and request type, used for
     * course, tabquiz and reward practice quizzes; its analytics label is "course".
     */
    fun joinQuizCourses() {
        val url = CommonMethods.getPlayEndpoint(mQuizActivity, "key_quiz_join_quiz_courses")
        val requestQueryMap = NetworkManager.getInstance().requestQueryMap!!
        requestQueryMap.put("quizId", QuizConstants.QUIZ_ID)
        requestQueryMap.put("deviceId", getDeviceId())
        requestQueryMap.put("deviceName", Build.MANUFACTURER + "_" + Build.MODEL)
        requestQueryMap.put("quizType", QuizConstants.QUIZ_TYPE)
        CommonMethods.printLog("d", "GALRIDEX_QUIZ_DEBUG", "joinQuizOffline: ${QuizConstants.QUIZ_ID} ${QuizConstants.QUIZ_TYPE}")
        activity?.let {
            NetworkManager.getInstance().request(it.applicationContext, url, requestQueryMap, REQUEST.QUIZ_JOIN_COURSES,
                    object : NetworkManager.RequestCallback {
                        override fun onSuccess(request: REQUEST?, response: retrofit2.Response<*>?) {
                            useKeyDialog?.dismissAllowingStateLoss()
                            val quizData = response?.body() as OfflineQuiz
                            val data = quizData.data
                            if (!data!!.isValid!!) {
                                CommonMethods.loadQuizData(mQuizActivity)
                                CommonMethods.shortToast(mQuizActivity, data.reason)
                                mQuizActivity?.finish()
                            } else {
                                mQuizActivity?.initPracticeQuiz(data)
                                try {
                                    val time = (0).toString() + ":" + 0.toString()
                                    val vId = if (!TextUtils.isEmpty(mVideoId)) mVideoId!!.toInt() else 0
                                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mQuizActivity, 0, "QuizJoin",
                                            ClevertapFirebaseAnalyticsUtils.getQuizWaitingRoomMap(CommonSharedPreferences.getAppStartFromValue(mQuizActivity, "app_start_from"), vId, itemName, itemCategory, itemBy, QuizConstants.QUIZ_ID, "", data.boosterAvailable, "started",
                                                    data.quizType, data.quizCategory, time, 0, 0, 0, "course"))
                                } catch (e: Exception) {
                                    CommonMethods.printStackTrace(e)
                                }
                            }
                        }

                        override fun onFailure(request: REQUEST?, response: retrofit2.Response<*>?) {
                            Log.d("GALRIDEX_QUIZ", "joinQuizOffline: onFailure")
                            useKeyDialog?.enableUseKey()
                            // Re-sends the courses join on failure, the same way the other join
                            // methods do.
                            joinQuizCourses()
                        }
                    })
        }
    }

    /**
     * Returns the platform ANDROID_ID, which the waiting room and the online, offline and course
     * joins send as deviceId.
     */
    fun getDeviceId(): String {
        return Settings.Secure.getString(activity?.contentResolver, Settings.Secure.ANDROID_ID)
    }

    /**
     * Reads the saved "<quizId>_<uniqueKey>" string and returns only the key part when it belongs
     * to this quiz. For example, "42_abc" gives "abc" for quiz 42 but "" for quiz 4, because the
     * prefix "4_" does not match; the underscore stops one id from matching another that starts
     * with the same digits.
     */
    fun getQuizUniqueKey(quizId: Int): String {
        var quizUniId = CommonMethods.getPreferences(mQuizActivity, "key_quiz_unique_id", 2) as String
        // Stored as "<quizId>_<uniqueKey>"
        val id = quizId.toString() + "_"
        return if (quizUniId.startsWith(id)) {
            quizUniId = quizUniId.substring(id.length, quizUniId.length)
            quizUniId
        } else {
            ""
        }
    }

    /**
     * Makes the visibility helpers do nothing and stops the pager timer, so it no longer posts
     * page changes to a view that is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewCreated = false
        pagerTimer?.cancel()
        pagerTimer = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
    }

    inner class QuizCompleteListener : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

        }
    }

    /**
     * Pager adapter with one page per image URL. Each page view is created in instantiateItem and
     * removed in destroyItem, and isViewFromObject compares by identity because the page key is
     * the view itself.
     */
    inner class CustomAdapter(val infos: List<String>) : PagerAdapter() {

        override fun getCount(): Int {
            return infos.size
        }

        override fun instantiateItem(collection: ViewGroup, position: Int): Any {
            // Inflates a waiting_room_item page and hands the URL at this position to
            // ImagesUtils.getImage, together with the page's image view.
            val moveLayout = LayoutInflater.from(mQuizActivity).inflate(R.layout.waiting_room_item, collection, false)
            ImagesUtils.getImage(mQuizActivity?.applicationContext, infos[position], moveLayout.findViewById<View>(R.id.img) as ImageView)
            // The page must be added to the container here, because the pager shows only the views
            // its adapter adds.
            collection.addView(moveLayout)
            return moveLayout
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Removes exactly the view that instantiateItem returned for this position.
            container.removeView(`object` as View)

        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }
    }
}
