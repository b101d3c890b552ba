/*
 * Shows a vertically paged feed of short videos in a ViewPager2 and keeps one player running for
 * the selected page. Pages come either from a serialized Card passed in the launch intent or from
 * a push payload that starts with only the trailing card and then fetches from
 * ShortPlayVideoViewModel. Fetched pages flow back through the fetchNextShorts observer, which
 * appends them or replaces them into carddataList and rebuilds or updates ViewPager2AdapterShorts.
 * Moving between pages or leaving the screen sends a view record through
 * ShortsLikeCommentViewModel, an analytics event and a local watch-count broadcast, all timed from
 * startTimePlayer and the adapter's playTime. The state shared by these paths is previousPosition,
 * pageId and isLoading, which tell the callbacks which page is playing, which page to request next
 * and whether a request is still in flight.
 */
package com.galridex.activities.shorts

import android.content.Intent
import android.graphics.Color
import android.net.NetworkInfo
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.get
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import androidx.work.WorkManager
import androidx.work.WorkRequest
import com.branoza.GalriDex.R
import com.google.android.exoplayer2.ui.PlayerView
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.galridex.activities.TransparentActivity
import com.galridex.activities.shorts.viewModel.ShortPlayVideoViewModel
import com.galridex.activities.shorts.viewModel.ShortsLikeCommentViewModel
import com.galridex.activities.shorts.viewModel.VideoPreloadWorker
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.appnavigation.AppNavigation
import com.galridex.constants.CommonEnviornment
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonSharedPreferences
import com.galridex.constants.CommonUtilsNew
import com.galridex.home.activity.HomeBaseTabActivity
import com.galridex.models.AppNavigationModel
import com.galridex.models.ProfileData
import com.galridex.models.genericcomponents.ArenaShots
import com.galridex.models.healthstore.AbstractFoodStoreCardModel
import com.galridex.models.healthstore.Card
import com.galridex.models.healthstore.CardData
import com.galridex.models.healthstore.GenericFoodStoreDeserializer
import com.galridex.models.healthstore.OnTap
import com.galridex.social.LikesCommentsListActivity
import org.json.JSONObject

/**
 * The screen also acts as the adapter's callback: notifyDatasetChangedAdapter and callOnBackPress
 * come from ViewPager2AdapterShorts.VideoStateClisks, and onClick handles the back arrow.
 */
class ShortPlayVideo : AppCompatActivity(), ViewPager2AdapterShorts.VideoStateClisks, View.OnClickListener {

    /**
     * A threshold in seconds, compared with the computed watch time when choosing the "early" or
     * "mid" end type.
     */
    private val MINIMUM_TIME_FOR_EARLY_RATING = 5L
    private  var mFetchShortsModel: ShortPlayVideoViewModel? = null
    lateinit var viewPager2: ViewPager2
    lateinit var adapter: ViewPager2AdapterShorts
    lateinit var backArrow: ImageView
    /**
     * Holds the id requested by fetchNewShorts(shortsId), so the first fetched page of a push
     * launch can be checked against it.
     */
    private var fetchShortId: String = ""
    private var friendId: String = ""
    private var mIsInternetConnected = true
    /**
     * While true, fetchNewShorts skips its isLoading guard, and the observer replaces the whole
     * list instead of appending to it.
     */
    private var isFromPullToRefresh = false
    lateinit var txt_offline: TextView
    /**
     * The list of pages shown. In every flow it ends with the card built by getDataModel, which
     * fetched pages are inserted in front of.
     */
    var carddataList: ArrayList<CardData>? = null
        private set
    /**
     * The index of the page whose player was last started; -1 means no page has been played yet.
     * The watch-time code reads the short it is leaving from this index.
     */
    private var previousPosition = -1
    private var ownUserId = ""
    /**
     * Set when a fetch starts and cleared at the end of every observer emission. It stops page
     * swipes from firing duplicate requests.
     */
    private var isLoading = false
    private var callingFrom = ""
    /**
     * Stays false through the first onResume, which follows onCreate, so playback is resumed only
     * when the user comes back to the screen.
     */
    private var firstResume = false
    /**
     * Wall-clock start of the current playback in milliseconds. Watch seconds are computed as (now
     * - (startTimePlayer + adapter.playTime)) / 1000.
     */
    var startTimePlayer: Long = 0
    private var mngAudio: AudioFocusManager? = null
    private var mFetchShortsLikeComModel: ShortsLikeCommentViewModel? = null
    /**
     * Set only when the launch intent carries "additionId". It selects the home-navigation branch
     * of onBackPressed and the "not available" toasts in the observer.
     */
    private var isFromPush = false
    /**
     * The page to open first, read from the "index" extra. It is applied only when greater than 0.
     */
    private var index = 0
    /**
     * The page number sent to fetchShots. It goes up by one before each load-more request and is
     * reset to 0 for push launches and pull-to-refresh.
     */
    var pageId = 0
    private var loadMore = true
    private var swipeRefreshLayout: SwipeRefreshLayout? = null


    companion object {
        /**
         * A JvmField on the companion object, so one value is shared by all instances and is
         * visible from Java. onCreate sets it from the "friendId" extra or from the first card's
         * onTap.fai.friendId, and onBackPressed then just finishes.
         */
        @JvmField var FromProfile = false
    }
    /**
     * Set only by onNewIntent from the "friendId" extra. When true, back navigates to the screen
     * described by the first card's user onTap instead of finishing.
     */
    var FromProfileOnNew = false


    /**
     * Builds the first list and adapter from the intent and registers the page callback that
     * drives playback and load-more. If there are no extras, it shows a toast and finishes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // to keep screen on while playing video
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_short_play_video)
        initView()
        mngAudio = AudioFocusManager(this)
        mFetchShortsModel = ViewModelProvider(this)[ShortPlayVideoViewModel::class.java]
        mFetchShortsLikeComModel = ViewModelProvider(this)[ShortsLikeCommentViewModel::class.java]
        ownUserId = ProfileData.getUserId(this)
        // The observers are registered before any fetchNewShorts call below, so the first result
        // is delivered to them.
        initObserver()
        // check if calling intent is not null
        if (intent != null && intent.extras != null) {
            // check which type of data is its from intent
            // if addition id is coming from intent that means its coming from push
            val hasData = intent.hasExtra("additionId")
            // A push launch: "additionId" holds a JSON string with feedId, an optional shortUserId
            // and callingFrom.
            if (hasData) {
                isFromPush = true
                // The static fromTransparent flag only picks the "Share" source for the page-visit
                // event. It is cleared right away so later launches report an empty source.
                if (TransparentActivity.fromTransparent) {
                    val cleverTapDTO = ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("ShortVideoDetail", "Share", "Arena")
                    ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, cleverTapDTO)
                    TransparentActivity.fromTransparent = false
                } else {
                    val cleverTapDTO = ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("ShortVideoDetail", "", "Arena")
                    ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, cleverTapDTO)
                }
                val data = JSONObject(java.lang.String.valueOf(intent.extras?.get("additionId")))
                var feedId = ""
                try {
                    feedId = data.get("feedId").toString()
                    data.optString("shortUserId", "").let {
                        if (!TextUtils.isEmpty(it)) {
                            friendId = it
                        }
                    }
                    callingFrom = data.optString("callingFrom", "")
                    // The list starts with only the getDataModel card. Real pages arrive when the
                    // fetch result appends them in front of it.
                    carddataList = ArrayList()
                    carddataList!!.add(getDataModel())

                    adapter = ViewPager2AdapterShorts(carddataList!!, this, this, friendId)
                    // The stored mute preference is applied both as the adapter's mute flag and as
                    // its play/pause flag before the adapter is attached.
                    val isSoundEnable = ProfileData.isShortsMute(this)
                    adapter!!.muteUnmuteFlag = isSoundEnable
                    adapter!!.setPlayPauseFlag(isSoundEnable)
                    startTimePlayer = System.currentTimeMillis()
                    viewPager2.adapter = adapter
                    // A new push feed is counted from page 0, and isLoading is cleared so the
                    // guard in fetchNewShorts lets this request through.
                    pageId = 0
                    isLoading = false
                    // A non-empty feedId asks for that specific short and records it in
                    // fetchShortId. Otherwise the next page for friendId is fetched.
                    if (!TextUtils.isEmpty(feedId)) {
                        fetchNewShorts(feedId)
                    } else {
                        fetchNewShorts()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // A "friendId" extra fixes whose shorts are paged. fetchShots receives it on every
                // load-more request.
                if (intent.hasExtra("friendId")) {
                    friendId = intent.getStringExtra("friendId")!!
                    FromProfile=true
                }else{
                    FromProfile=false;
                }
                val builder = GsonBuilder()
                // The custom deserializer is registered for AbstractFoodStoreCardModel so each
                // CardData's data field is built as a concrete model. The code below casts that
                // field to ArenaShots.
                builder.registerTypeAdapter(AbstractFoodStoreCardModel::class.java, GenericFoodStoreDeserializer())
                val gson = builder.create()
                val shortsData = gson.fromJson(intent.getStringExtra("shortsdata")!!, Card::class.java)
                index = intent.getIntExtra("index", 0)
                // The deserialized list is used as is. When it is empty or its first card has no
                // onTap.fai.friendId, FromProfile is set to false.
                carddataList = shortsData.cardData as ArrayList<CardData>?
                if (carddataList?.size ?: 0 > 0) {
                    if (carddataList?.get(0)?.data?.onTap?.fai != null && !TextUtils.isEmpty(carddataList?.get(0)?.data?.onTap?.fai?.friendId)) {
                        friendId = carddataList?.get(0)?.data?.onTap?.fai?.friendId.toString()
                        FromProfile = true
                    }else {
                        FromProfile = false
                    }
                } else {
                    FromProfile = false
                }
                // Any explore-more card from the caller's list is dropped, and then the
                // getDataModel card is appended, so the list ends with exactly that card.
                removeExploreMoreCard()
                carddataList?.add(getDataModel())
                adapter = ViewPager2AdapterShorts(carddataList!!, this, this, friendId)
                val isSoundEnable = ProfileData.isShortsMute(this)
                adapter!!.muteUnmuteFlag = isSoundEnable
                adapter!!.setPlayPauseFlag(isSoundEnable)
                viewPager2.adapter = adapter
                startTimePlayer = System.currentTimeMillis()
                // For index 0 nothing is scheduled here. For a later page, the pager jumps without
                // animation and change starts its player after 500 ms.
                if (index > 0) {
                    viewPager2.setCurrentItem(index, false)
                    change(index)
                }
                val cleverTapDTO = ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("ShortVideoDetail", "", "Arena")
                ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, cleverTapDTO)
            }
            viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    Log.d("onPageScrolled ", position.toString())
                }

                // Chooses between playing the newly selected page and asking for more. It records
                // the view of the page being left and emits analytics on background threads.
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)

                    try {
                        if (isFinishing) return
                        val stopTime = System.currentTimeMillis()
                        // Example: startTimePlayer 10000, playTime 2000 and now 25000 give (25000
                        // - 12000) / 1000 = 13 seconds.
                        var watchedSeconds = (((stopTime - (startTimePlayer + adapter!!.playTime))) / 1000).toInt()
                        val shortObj: ArenaShots = carddataList!![position].data as ArenaShots
                        // A list holding only the getDataModel card, as in a push launch before
                        // the fetch returns, has nothing to play or record.
                        if (carddataList!!.size == 1) return

                        // a video card that is not five from the end is played; otherwise more shorts are fetched
                        if (shortObj.cardType == "113" && position != carddataList!!.size - 5) {
                            // The adapter's playTime is divided by 1000 and passed to the
                            // analytics event as its watched-percent argument.
                            val watchedPercent = adapter!!.playTime / 1000.0f
                            var endType = ""
                            var viewThread: Thread? = null
                            // The view record is skipped only when nothing has been played yet,
                            // that is, when previousPosition is -1.
                            if (previousPosition != -1) {
                                adapter.exoPlayerHelper?.let { helper ->
                                    helper.exoPlayer?.currentPosition?.let {
                                        Log.d("exoPlayer duration", adapter.exoPlayerHelper?.exoPlayer?.currentPosition.toString())
                                        try {
                                            var pos = 0
                                            // The short being left is the one at previousPosition.
                                            pos = previousPosition
                                            val timeWatchedShort: ArenaShots = carddataList!![pos].data as ArenaShots
                                            val shortId = timeWatchedShort.shortId
                                            // Marks the short being left as watched and broadcasts
                                            // a count of 1 for its id on
                                            // "shorts_watch_count_broadcast".
                                            timeWatchedShort.isWatchByMe = true
                                            sendBroadcast(1, shortId!!)
                                            // The view record is computed and sent off the main
                                            // thread. It writes the captured endType and
                                            // watchedSeconds variables, which the analytics thread
                                            // below reads.
                                            val thread = Thread {
                                                val videoDuration: Int = timeWatchedShort.videoDuration

                                                // Example with videoDuration 30: 31 seconds gives
                                                // "end" and is clamped to 30; 12 seconds gives
                                                // "mid"; 4 seconds gives "early", because 4 / 30
                                                // with Int operands is 0, which is below 20.
                                                if ((watchedSeconds - 1) >= videoDuration || watchedSeconds >= videoDuration) {
                                                    watchedSeconds = videoDuration
                                                    endType = "end"
                                                } else endType = if (watchedSeconds <= MINIMUM_TIME_FOR_EARLY_RATING) {
                                                    val percentage = ((watchedSeconds / videoDuration) * 100)
                                                    (if (percentage < 20) "early" else "mid").toString()
                                                } else "mid"
                                                if (watchedSeconds > videoDuration) watchedSeconds = videoDuration
                                                mFetchShortsLikeComModel?.sendShortView(shortId, watchedSeconds,timeWatchedShort.videoDuration, endType)
                                            }

                                            thread.start()
                                            viewThread = thread
                                        } catch (e: Exception) {
                                            CommonMethods.printStackTrace(e)
                                        }
                                    }
                                }

                                // The player is stopped even if the view record threw, so the old
                                // page does not keep playing under the new one.
                                adapter.exoPlayerHelper?.stopExoplayer()
                            }
                            // Joining viewThread makes the analytics event see the endType written
                            // by the view-record thread. When no view thread ran, endType stays
                            // "".
                            val thread = Thread {
                                viewThread?.join()
                                // No event is sent when arriving at page 0. Otherwise the event is
                                // reported with index position - 1.
                                if (position > 0) {
                                    sendClevertapEventShort(shortObj, "ArenaShortWatch", watchedSeconds, position - 1, "", endType, watchedPercent, if (adapter!!.shortStarted) "True" else "False")
                                }
                            }

                            thread.start()
                            // Updated before the delayed setup, so the next page change records
                            // this page.
                            previousPosition = position
                            val handler = Handler()
                            // The page view is looked up through ViewPager2's inner RecyclerView.
                            // If it is not laid out after the 250 ms delay, or the card has no
                            // image URL, nothing is started.
                            handler.postDelayed({
                                val childView = (viewPager2[0] as RecyclerView).layoutManager?.findViewByPosition(position)
                                if (childView != null && !TextUtils.isEmpty(shortObj.image)) {
                                    val exoPlayerView = childView.findViewById<PlayerView>(R.id.shortvideoPlayer)
                                    if (exoPlayerView != null) {
                                        val placeHolder = childView.findViewById<ImageView>(R.id.placeHoldershots)
                                        startTimePlayer = System.currentTimeMillis()
                                        // The card's image field is what is handed to the player
                                        // as the media to play, and the clock is restarted just
                                        // before playback.
                                        adapter.setupExoplayer(exoPlayerView, shortObj.image, position, true, placeHolder)
                                    }
                                }
                            }, 250)
                            return
                        }
                        // Landing on a card that is not "113", such as the trailing card, stops
                        // the current player.
                        if (shortObj.cardType != "113") {
                            adapter.exoPlayerHelper?.stopExoplayer()
                        }
                        // With a connection, the next page is requested. Offline, a landing on a
                        // non-"113" card is undone by moving back one page.
                        if (CommonMethods.isNetworkAvailable(this@ShortPlayVideo)) {
                            pageId++
                            fetchNewShorts()
                        } else {
                            if (shortObj.cardType != "113") {
                                setCurrentPage(position - 1)
                            }
                        }
                    } catch (e: Exception) {
                        CommonMethods.printStackTrace(e)
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    Log.d("PageScrollStateChan ", state.toString())
                }
            })
        } else {
            CommonMethods.timeToast(this, "Something went wrong.")
            finish()
        }
    }



    /**
     * The exit depends on how the screen was opened: from chat it simply finishes; from a push it
     * opens HomeBaseTabActivity; from a profile (via onNewIntent or onCreate) it navigates or
     * finishes; otherwise the player is killed and the default back runs.
     */
    override fun onBackPressed() {
        if ("chat".equals(callingFrom, ignoreCase = true)) {
            finish()
        } else if (isFromPush) {
            try {
                val intent = Intent(this, HomeBaseTabActivity::class.java)
                finish()
                val appNavigationModel = AppNavigationModel()
                // The home activity receives an AppNavigationModel with these fixed position and
                // subPosition values under "navigation_data", with "from_where" set to
                // "navigation".
                appNavigationModel.position = 56
                appNavigationModel.subPosition = 0
                intent.putExtra("from_where", "navigation")
                intent.putExtra("navigation_data", appNavigationModel)
                // CLEAR_TOP with SINGLE_TOP reuses a running HomeBaseTabActivity instead of
                // stacking a new one on top of this screen.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                intent.action = "gcm_notification"
                startActivity(intent)
            } catch (e: Exception) {
                CommonMethods.printStackTrace(e)
            }
        } else if (FromProfileOnNew){
            val saleSlots: ArenaShots = carddataList?.get(0)?.data as ArenaShots
            val onTap: OnTap = saleSlots.user.onTap
            // Navigates to the screen named by the first card's user onTap, passing its fsn and
            // fssn as integers and its fai serialized to JSON.
            AppNavigation.getAppNavigationScreen(this, true, onTap.fsn.toInt(), onTap.fssn.toInt(), "", "Shorts", false, Gson().toJson(onTap.fai))
            finish()
        } else if (FromProfile) {
            finish()
        } else {
            try {
                // Only this last branch kills the player explicitly. The other branches rely on
                // onDestroy, which also kills it.
                if (adapter.exoPlayerHelper != null) {
                    adapter.exoPlayerHelper?.killPlayer()
                }
            } catch (e: Exception) {
                CommonMethods.printStackTrace(e)
            }
            super.onBackPressed()
        }
    }

    /**
     * Reuses the running screen for a new push or a new list. Each path stops the old player and
     * replaces the adapter, so the new list starts from a fresh adapter.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        if (intent.hasExtra("additionId")) {
            try {
                // A dialog held by the current adapter is handled before the adapter is replaced.
                // This call is skipped if no adapter was ever set.
                if (::adapter.isInitialized) {
                    adapter.checkDialogInitialized()
                }
            } catch (e: Exception) {
                CommonMethods.printStackTrace(e)
            }
            try {
                var data: JSONObject? = null
                var feedId = ""
                data = JSONObject(java.lang.String.valueOf(intent.extras?.get("additionId")))
                feedId = data.get("feedId").toString()
                data.optString("shortUserId", "").let {
                    if (!TextUtils.isEmpty(it)) {
                        friendId = it
                    }
                }
                callingFrom = data.optString("callingFrom", "")
                // As in onCreate, the list is reset to the getDataModel card alone, and pageId and
                // isLoading are reset before fetching.
                carddataList = ArrayList()
                carddataList!!.add(getDataModel())
                // The old player is stopped only when it reports a current position, that is, when
                // a player exists.
                if (adapter!!.exoPlayerHelper?.exoPlayer?.currentPosition != null) {
                    adapter!!.exoPlayerHelper?.stopExoplayer()
                }
                adapter = ViewPager2AdapterShorts(carddataList!!, this, this, friendId)
                val isSoundEnable = ProfileData.isShortsMute(this)
                adapter!!.muteUnmuteFlag = isSoundEnable
                adapter!!.setPlayPauseFlag(isSoundEnable)
                startTimePlayer = System.currentTimeMillis()
                viewPager2.adapter = adapter
                pageId = 0
                isLoading = false
                if (!TextUtils.isEmpty(feedId)) {
                    fetchNewShorts(feedId)
                } else {
                    fetchNewShorts()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (intent.hasExtra("shortsdata")) {
            // The same list setup as onCreate, except that the "friendId" extra sets
            // FromProfileOnNew rather than FromProfile.
            if (intent.hasExtra("friendId")) {
                friendId = intent.getStringExtra("friendId")!!
                FromProfileOnNew = true;
            }else{
                FromProfileOnNew = false;
            }
            val builder = GsonBuilder()
            builder.registerTypeAdapter(AbstractFoodStoreCardModel::class.java, GenericFoodStoreDeserializer())
            val gson = builder.create()
            val shortsData = gson.fromJson(intent.getStringExtra("shortsdata")!!, Card::class.java)
            index = intent.getIntExtra("index", 0)
            carddataList = shortsData.cardData as ArrayList<CardData>?
            removeExploreMoreCard()
            carddataList?.add(getDataModel())
            // Stops the previous adapter's player before that adapter is discarded.
            adapter.exoPlayerHelper?.stopExoplayer()
            adapter = ViewPager2AdapterShorts(carddataList!!, this, this, friendId)
            val isSoundEnable = ProfileData.isShortsMute(this)
            adapter!!.muteUnmuteFlag = isSoundEnable
            adapter!!.setPlayPauseFlag(isSoundEnable)
            viewPager2.adapter = adapter
            startTimePlayer = System.currentTimeMillis()
            if (index > 0) {
                viewPager2.setCurrentItem(index, false)
                change(index)
            }
        }
    }


    fun removeExploreMoreCard() { //this method removed the explore more card if it was added in the list
        // Only the first card with exploreMore == true is removed. Breaking right after removeAt
        // also avoids reading the indices that shifted. Every card must hold ArenaShots or the
        // cast throws.
        for (i in 0 until carddataList!!.size) {
            val shortObj: ArenaShots = carddataList!![i].data as ArenaShots
            if (shortObj.exploreMore == true) {
                carddataList!!.removeAt(i)
                break
            }
        }
    }

    /**
     * Starts playback on a page after 500 ms, stopping whatever played before. If the lookup
     * throws, it schedules itself again one page earlier.
     */
    fun change(item: Int) {
        var position = item
        // An index equal to the list size is pulled back to the last entry. For example, with size
        // 10, item 10 becomes 9.
        if(carddataList?.size==position)
        {
            position--;
        }
        val handler = Handler()
        val finalItem: Int = position
        handler.postDelayed({
            try {
                if (previousPosition != -1) {
                    adapter.exoPlayerHelper?.stopExoplayer()
                }
                // previousPosition is updated even when the page view cannot be found. Later
                // watch-time code therefore attributes time to this index.
                previousPosition = finalItem
                val childView = (viewPager2[0] as RecyclerView).layoutManager?.findViewByPosition(finalItem)
                if (childView != null) {
                    val exoPlayerView = childView.findViewById<PlayerView>(R.id.shortvideoPlayer)
                    if (exoPlayerView != null) {
                        val placeHolder = childView.findViewById<ImageView>(R.id.placeHoldershots)
                        val shortObj: ArenaShots = carddataList!![finalItem].data as ArenaShots
                        adapter.setupExoplayer(exoPlayerView, shortObj.image, finalItem, true, placeHolder)
                    }
                }
            } catch (e: Exception) {
                change(item - 1)
                e.printStackTrace()
            }
        }, 500)
    }

    /**
     * Builds the card every list ends with: an empty ArenaShots whose cardType is "-113", so the
     * page callbacks treat it as a non-"113" card.
     */
    fun getDataModel(): CardData {
        val cardData = CardData()
        val arenaShots = ArenaShots()
        arenaShots.cardType = "-113"
        cardData.data = arenaShots
        return cardData
    }

    /**
     * Moves the pager to pos with the default smooth scroll after 100 ms, then starts that page's
     * player when its view is found.
     */
    fun setCurrentPage(pos: Int) {
        val handler = Handler()
        handler.postDelayed({
            if (previousPosition != -1) {
                adapter.exoPlayerHelper?.stopExoplayer()
            }
            viewPager2!!.setCurrentItem(pos)
            previousPosition = pos
            val childView = (viewPager2[0] as RecyclerView).layoutManager?.findViewByPosition(pos)
            if (childView != null) {
                val exoPlayerView = childView.findViewById<PlayerView>(R.id.shortvideoPlayer)
                if (exoPlayerView != null) {
                    val placeHolder = childView.findViewById<ImageView>(R.id.placeHoldershots)
                    val shortObj: ArenaShots = carddataList!![pos].data as ArenaShots
                    adapter.setupExoplayer(exoPlayerView, shortObj.image, pos, true, placeHolder)
                }
            }
        }, 100)
    }

    /**
     * Binds the views and sets up pull-to-refresh. A refresh that starts resets pageId to 0 and
     * forces a fetch past the isLoading guard.
     */
    fun initView() {
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)
        swipeRefreshLayout?.setOnRefreshListener { // This method performs the actual data-refresh operation.
            // A second pull while a refresh is pending, or a pull with no network, just stops the
            // spinner and shows the no-connection toast.
            if (CommonMethods.isNetworkAvailable(this) && !isFromPullToRefresh) {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                        this,
                        0,
                        "ArenaShortWatch",
                        ClevertapFirebaseAnalyticsUtils.getArenaShortHashMap(
                                "",
                                "",
                                "",
                                "arena_shorts",
                                0,
                                "PullToRefresh",
                                CommonSharedPreferences.getAppStartFromValue(this, "app_start_from"),
                                "",
                                0,
                                null,
                                "",
                                "",
                                -1f,
                                -1,-1,""
                        )
                )
                isFromPullToRefresh = true
                pageId = 0
                fetchNewShorts()
            } else {
                swipeRefreshLayout?.isRefreshing = false
                CommonMethods.timeToast(this, getString(R.string.no_Internet_connection))
            }
        }

        viewPager2 = findViewById(R.id.viewpager)
        backArrow = findViewById(R.id.back_arrow)
        backArrow.setOnClickListener(this)
        txt_offline = findViewById(R.id.txt_offline)
    }

    /**
     * Subscribes to fetch results and network state, then registers the view model's connectivity
     * receiver. A null result means the fetch failed or the list ended; an empty list means no new
     * shorts.
     */
    fun initObserver() {
        mFetchShortsModel?.fetchNextShorts()
                ?.observe(this) { cardDataList: ArrayList<CardData>? ->
                    if (cardDataList != null) {
                        loadMore = true
                        // Refresh path: a non-empty result replaces the list, gets the trailing
                        // card again and gets a new adapter. An empty result only ends the refresh
                        // and leaves the old list.
                        if (isFromPullToRefresh) {
                            if (cardDataList.size > 0) {
                                Log.d("carddataList", "" + carddataList?.size)
                                carddataList?.clear()
                                carddataList = ArrayList()
                                Log.e("carddataList", "" + carddataList?.size)
                                carddataList?.addAll(cardDataList)
                                Log.e("carddataList", "" + carddataList?.size)
                                preloadVideos(cardDataList)
                                // removeExploreMoreCard runs before the trailing card is appended,
                                // so it can only remove an explore-more card from the fetched
                                // data.
                                removeExploreMoreCard()
                                val cardData = CardData()
                                val arenaShots = ArenaShots()
                                val cardDataArrayList = ArrayList<CardData>()
                                arenaShots.cardType = "-113"
                                cardData.data = arenaShots
                                cardDataArrayList.add(cardData)
                                carddataList?.add(cardData)
                                this@ShortPlayVideo.runOnUiThread(Runnable {
                                    if (adapter != null) {
                                        adapter.exoPlayerHelper?.stopExoplayer()
                                    }
                                    adapter = ViewPager2AdapterShorts(carddataList!!, this@ShortPlayVideo, this@ShortPlayVideo, friendId)
                                    val isSoundEnable = ProfileData.isShortsMute(this@ShortPlayVideo)
                                    adapter.muteUnmuteFlag = isSoundEnable
                                    adapter.setPlayPauseFlag(isSoundEnable)
                                    viewPager2!!.adapter = adapter
                                    startTimePlayer = System.currentTimeMillis() // setting start time to current
                                    val handler = Handler()
                                    // The refresh flag is cleared 500 ms later rather than at
                                    // once. Until then, further fetchNewShorts calls are not
                                    // blocked by isLoading.
                                    handler.postDelayed({
                                        try {
                                            isFromPullToRefresh = false
                                            swipeRefreshLayout?.isRefreshing = false
                                        } catch (e: Exception) {
                                            CommonMethods.printStackTrace(e)
                                        }
                                    }, 500)
                                })
                            } else {
                                isFromPullToRefresh = false
                                swipeRefreshLayout?.isRefreshing = false
                            }

                        } else {
                            // Preloading is queued for every non-null result, before the UI update
                            // below.
                            preloadVideos(cardDataList)
                            CommonMethods.printLog("d", "downloadPercentage", "preloadStart")
                            this@ShortPlayVideo.runOnUiThread(Runnable {
                                try {
                                    // previousSize counts the old trailing card. Example: 5 shorts
                                    // plus the trailing card is 6; removing the last entry, adding
                                    // 10 and re-adding the trailing card gives 16, and
                                    // setItemInserted is called with 6.
                                    val previousSize: Int = carddataList!!.size
                                    if (cardDataList.size > 0) {
                                        // On the first page of a push launch, a toast tells the
                                        // user the requested short was not returned first.
                                        if (isFromPush && pageId == 0) {
                                            val savedObj: ArenaShots = cardDataList[0].data as ArenaShots
                                            if (fetchShortId != savedObj.shortId) {
                                                CommonMethods.shortToast(this@ShortPlayVideo, resources.getString(R.string.not_short_availabel))
                                            }
                                        }

                                        // make sure last explore more card is removed before adding new card
                                        if (carddataList!!.size > 0) carddataList?.removeLast()
                                        // New pages are added after the existing shorts. The
                                        // trailing card was removed just before, so it ends up
                                        // last again below.
                                        carddataList?.addAll(cardDataList)

                                        removeExploreMoreCard()
                                        val cardData = CardData()
                                        val arenaShots = ArenaShots()
                                        val cardDataArrayList = ArrayList<CardData>()
                                        arenaShots.cardType = "-113"
                                        cardData.data = arenaShots
                                        cardDataArrayList.add(cardData)
                                        carddataList?.add(cardData)
                                        adapter.setItemInserted(carddataList!!, previousSize)
                                        // The player is restarted on the current page after
                                        // insertion, which also covers a load-more landing that
                                        // skipped playback.
                                        change(viewPager2.currentItem)
                                    } else {

                                        // No new shorts. If only the trailing card exists while
                                        // previousPosition is 0, the screen closes.
                                        if (previousPosition == 0) {
                                            if (carddataList!!.size == 1) {
                                                finish()
                                                return@Runnable
                                            }
                                        }
                                        // When the last played card is not "113", the player is
                                        // stopped and the pager steps back one page. Otherwise the
                                        // pager returns to previousPosition, or replays the
                                        // current item when that is a "113" card.
                                        val shortObj: ArenaShots = carddataList!![previousPosition].data as ArenaShots
                                        if (shortObj.cardType != "113") {
                                            adapter.exoPlayerHelper?.stopExoplayer()
                                            if (carddataList!!.size > 1 && previousPosition > 0) {
                                                setCurrentPage(previousPosition - 1)
                                            }
                                        } else {
                                            val currentShortObj: ArenaShots = carddataList!![viewPager2.currentItem].data as ArenaShots
                                            if (currentShortObj.cardType != "113") {
                                                setCurrentPage(previousPosition)
                                            } else setCurrentPage(viewPager2.currentItem)
                                        }
                                    }
                                } catch (e: Exception) {
                                    CommonMethods.printStackTrace(e)
                                }
                            })
                        }
                    } else {
                        // A null result turns off loadMore, ends any refresh and, for the first
                        // page of a push, shows a toast and leaves the screen when nothing was
                        // loaded.
                        loadMore = false
                        isFromPullToRefresh = false
                        swipeRefreshLayout?.isRefreshing = false
                        if (isFromPush && pageId == 0) {
                            CommonMethods.shortToast(this, resources.getString(R.string.not_short_availabel))
                            if (carddataList!!.size == 1) onBackPressed()
                        }
                    }
                    // Cleared after every emission, so the next page swipe or refresh can request
                    // again.
                    isLoading = false
                }
        mFetchShortsModel?.getNetworkState()
                ?.observe(this) { networkStateList: List<NetworkInfo?> ->
                    val networkInfo = networkStateList[0]
                    if (networkInfo?.isConnected == true) {
                        mIsInternetConnected = true
                        hideNoNetworkIndicator(); // Hide the network error indicator
                    } else {
                        mIsInternetConnected = false
                        showNoNetworkIndicator()
                    }
                }

        mFetchShortsModel?.registerNetworkConnectivityReceiver()
    }


    /**
     * Collects each card's image field, which is the source later handed to the player, and queues
     * one VideoPreloadWorker request for all of them with WorkManager.
     */
    fun preloadVideos(cardDataList: ArrayList<CardData>) {
        val shotsUrls = arrayOfNulls<String>(cardDataList.size)
        for (i in cardDataList.indices) {
            val shortsObj: ArenaShots = cardDataList[i].data as ArenaShots
            shotsUrls[i] = shortsObj.image
        }
        // An empty input still builds and enqueues a request, holding an empty array.
        val downloadWorkRequest: WorkRequest = VideoPreloadWorker.buildWorkRequest(shotsUrls)
        WorkManager.getInstance(applicationContext).enqueue(downloadWorkRequest)
    }



    fun fetchNewShorts() {
        // A request goes out only when none is pending, unless a pull-to-refresh is in progress,
        // which may overlap one.
        if (!isLoading || isFromPullToRefresh) {
            isLoading = true
            mFetchShortsModel?.fetchShots(pageId, friendId)
        }
    }

    fun fetchNewShorts(shortsId: String) {
        if (!isLoading) {
            isLoading = true
            // Recorded so the first-page result of a push launch can be compared with the
            // requested id.
            fetchShortId = shortsId
            mFetchShortsModel?.fetchShots(pageId, friendId, shortsId)
        }
    }

    /**
     * show no network indicator
     */
    fun showNoNetworkIndicator() {
        txt_offline.setVisibility(View.VISIBLE)
        txt_offline.setText("No Connection")
        txt_offline.setBackgroundColor(Color.parseColor("#808080"))
    }

    /**
     * hide no network indicator
     */
    fun hideNoNetworkIndicator() {
        try {
            // Acts only when the offline indicator is showing: it shows "Online" in green,
            // restarts the last page's player if it is neither loading nor playing, and hides the
            // label after one second.
            if (txt_offline.getVisibility() == View.VISIBLE) {
                txt_offline.setVisibility(View.VISIBLE)
                txt_offline.setText("Online")
                if (!adapter!!.exoPlayerHelper!!.exoPlayer!!.isLoading && !adapter!!.exoPlayerHelper!!.exoPlayer!!.isPlaying) {
                    val childView = (viewPager2[0] as RecyclerView).layoutManager?.findViewByPosition(previousPosition)
                    if (childView != null) {
                        val exoPlayerView = childView.findViewById<PlayerView>(R.id.shortvideoPlayer)
                        if (exoPlayerView != null) {
                            val placeHolder = childView.findViewById<ImageView>(R.id.placeHoldershots)
                            startTimePlayer = System.currentTimeMillis()
                            val shortObj: ArenaShots = carddataList!![previousPosition].data as ArenaShots
                            adapter!!.setupExoplayer(exoPlayerView, shortObj.image, previousPosition, true, placeHolder)
                        }
                    }
                }
                val handler = Handler()
                handler.postDelayed({ this@ShortPlayVideo.txt_offline.visibility = View.GONE }, 1000)
                txt_offline?.setBackgroundColor(Color.parseColor("#39b54a"))
            }
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
    }


    /**
     * Sends a local broadcast named "shorts_watch_count_broadcast" with the short id as "watchId"
     * and the given count.
     */
    fun sendBroadcast(count: Int,shortId : String) {
        val intent = Intent("shorts_watch_count_broadcast")
        intent.putExtra("watchId", shortId)
        intent.putExtra("count", count)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    /**
     * Sends a local broadcast named "shorts_removed" with the removed short's id.
     */
    fun sendBroadcastRemoveItem(shortId: String) {
        val intent = Intent("shorts_removed")
        intent.putExtra("shortId",shortId)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    /**
     * Records the last view, releases audio focus, kills the player and sends the final analytics.
     * All of it runs in one try, so an exception skips the remaining steps, but super.onDestroy
     * still runs.
     */
    override fun onDestroy() {
        try {
            sendViewCount()
            stopMusic(false)
            adapter.exoPlayerHelper?.killPlayer()
            sendClevertapEvent()
            adapter.onStopCalled()
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
        super.onDestroy()
    }

    /**
     * Called by the adapter when a short is removed at position. After notifying removal, it reads
     * the card now at that index and either plays it or, for a non-"113" card, fetches more or
     * moves back.
     */
    override fun notifyDatasetChangedAdapter(position: Int, shortId: String) {
        if(!this::adapter.isInitialized || carddataList == null) return

        try {
            sendBroadcastRemoveItem(shortId)

            adapter.notifyItemRemoved(position)
            adapter.notifyItemRangeChanged(position, carddataList!!.size)
            val shortObj: ArenaShots = carddataList!![position].data as ArenaShots
            if (shortObj.cardType != "113") {
                adapter.exoPlayerHelper?.stopExoplayer()
                // When the card now at the index is not "113", such as the trailing card, and the
                // list has more than 5 entries, the next page is requested while online. With 5 or
                // fewer entries, the pager moves back one page if there is a page to move back to.
                if (carddataList!!.size > 5) {
                    if (CommonMethods.isNetworkAvailable(this)) {
                        pageId++
                        fetchNewShorts()
                    }
                } else {
                    if (carddataList!!.size > 1) {
                        setCurrentPage(position - 1)
                    }
                }
                // With only the trailing card left, the screen is exited through onBackPressed.
                if (carddataList!!.size == 1) onBackPressed()
                return
            }
            val handler = Handler()
            val finalPosition = position
            handler.postDelayed({
                try {
                    if (previousPosition != -1) {
                        adapter.exoPlayerHelper?.stopExoplayer()
                    }
                    previousPosition = finalPosition
                    val childView = (viewPager2[0] as RecyclerView).layoutManager?.findViewByPosition(finalPosition)
                    if (childView != null) {
                        val exoPlayerView = childView.findViewById<PlayerView>(R.id.shortvideoPlayer)
                        if (exoPlayerView != null) {
                            val placeHolder = childView.findViewById<ImageView>(R.id.placeHoldershots)
                            val shortObj: ArenaShots = carddataList!![finalPosition].data as ArenaShots
                            adapter.setupExoplayer(exoPlayerView, shortObj.image, finalPosition, true, placeHolder)
                        }
                    }
                } catch (e: Exception) {
                    CommonMethods.printStackTrace(e)
                }
            }, 300)
        } catch (e: Exception) {
            // A failure falls back to playing the page before the removed one. Nothing is retried
            // at position 0.
            if (position != 0) change(position - 1)
            e.printStackTrace()
        }
    }

    override fun callOnBackPress() {
        onBackPressed()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.back_arrow -> onBackPressed()
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onPause() {
        super.onPause()
        // The player is not paused while LikesCommentsListActivity.profileClick is set.
        // pauseHandled marks the pause so the adapter knows it came from the activity.
        if (::adapter.isInitialized && adapter.exoPlayerHelper != null && !LikesCommentsListActivity.profileClick) {
        adapter.pauseHandled = true
            adapter.exoPlayerHelper?.pauseExoplayer()
        }
    }

    override fun onResume() {
       super.onResume()
        try {
            stopMusic(true)
            Log.e("exoPlayerHelper", "" + LikesCommentsListActivity.profileClick)
            // Resumes playback 500 ms after returning, but not on the first onResume and not while
            // profileClick is set. The adapter is redrawn when CommonEnviornment.FollowArray holds
            // the current card's userId.
            if (::adapter.isInitialized && (adapter.exoPlayerHelper != null && !LikesCommentsListActivity.profileClick && firstResume)) {
                val followerArray = CommonEnviornment.FollowArray
                val followingObj: ArenaShots = carddataList!![viewPager2.currentItem].data as ArenaShots
                if (followerArray.containsKey(followingObj.userId)) {
                    adapter.notifyDataSetChanged()
                    Log.e("exoPlayerHelper", "adapter")
                }
                val handler = Handler()
                handler.postDelayed({
                    Log.e("exoPlayerHelper", "postDelayed")
                    adapter.pauseHandled = false
                    adapter.exoPlayerHelper?.playExoplayer()
                }, 500)
            }
            // Set in both the normal and the exception path, so only the very first onResume is
            // skipped.
            if (!firstResume) firstResume = true
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
            if (!firstResume) firstResume = true
        }
    }

    /**
     * Requests audio focus when the argument is true and releases it when it is false. onResume
     * passes true and onDestroy passes false.
     */
    fun stopMusic(isRequestAudioFocus: Boolean) {
        if (mngAudio != null) {
            if (isRequestAudioFocus) mngAudio?.requestAudioFocus() else mngAudio?.releaseAudioFocus()
        }
    }

    /**
     * The on-exit form of the view record: the short at previousPosition is broadcast as watched
     * and sent to sendShortView with a clamped watch time and an end type chosen by the same rule
     * as in onPageSelected.
     */
    fun sendViewCount() {
        try {
            try {
                val stopTime = System.currentTimeMillis()
                var myWatchTime = (((stopTime - (startTimePlayer + adapter.playTime))) / 1000).toInt()
                var endType = ""
                // If previousPosition is still -1, indexing throws and the inner catch swallows
                // it, so no view is sent.
                val shortId = (carddataList!![previousPosition].data as ArenaShots).shortId
                sendBroadcast(1, shortId!!)
                val timeWatchedShort: ArenaShots = carddataList!![previousPosition].data as ArenaShots
                val videoDuration: Int = timeWatchedShort.videoDuration
                if ((myWatchTime - 1) >= videoDuration || myWatchTime >= videoDuration) {
                    myWatchTime = videoDuration
                    endType = "end"
                } else endType = if (myWatchTime <= MINIMUM_TIME_FOR_EARLY_RATING) {
                    val percentage = ((myWatchTime / videoDuration) * 100)
                    (if (percentage < 20) "early" else "mid").toString()
                } else "mid"
                if (myWatchTime > videoDuration) myWatchTime = videoDuration
                mFetchShortsLikeComModel?.sendShortView(shortId, myWatchTime,timeWatchedShort.videoDuration, endType)
            } catch (e: Exception) {
                CommonMethods.printStackTrace(e)
            }
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
    }

    /**
     * Clamps the watch time to the video duration and turns it into a watch percentage, bucketed
     * by CommonUtilsNew. Example: 15 of 30 seconds gives 50f, and 45 of 30 gives 100f with the
     * time clamped to 30.
     */
    fun sendClevertapEventShort(cardSel: ArenaShots, action: String, myWatchTime:Int, position: Int, itemSource: String, endType: String, watchedPercent: Float, isShortStarted : String) {

        try {
            var myWatchTime = myWatchTime
            val perWatch: Float
            if (myWatchTime > cardSel.videoDuration) {
                perWatch = 100f
                myWatchTime = cardSel.videoDuration
            } else {
                perWatch = ((myWatchTime.toFloat() / cardSel.videoDuration) * 100)
            }
            Log.d("perWatch", "$myWatchTime $perWatch")

            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "ArenaShortWatch", ClevertapFirebaseAnalyticsUtils.getArenaShortHashMap(cardSel.shortId, cardSel.itemCategory, "",
                    cardSel.itemType, position, action, CommonSharedPreferences.getAppStartFromValue(this, "app_start_from"), CommonUtilsNew.getShortsDurationBucket(myWatchTime),
                    myWatchTime, cardSel.analyticsItems, itemSource, endType, watchedPercent, CommonUtilsNew.getShortWatchPercentage(perWatch),cardSel.videoDuration,isShortStarted))
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
    }

    fun sendClevertapEvent() {

        try {
            // The final event is skipped when the list holds only one entry or when
            // previousPosition is past its end.
            if (carddataList != null && carddataList!!.size != 1 && carddataList!!.size > previousPosition) {
                val timeWatchedShort: ArenaShots = carddataList?.get(previousPosition)?.data as ArenaShots
                val watchedPercent = adapter.playTime / 1000.0f
                val stopTime = System.currentTimeMillis()
                var watchedSeconds = (((stopTime - (startTimePlayer + adapter.playTime))) / 1000).toInt()
                val scrollPercentage: ArenaShots = carddataList!![previousPosition].data as ArenaShots
                val videoDuration: Int = scrollPercentage.videoDuration
                // Here the five-second check comes first. For example, 5 seconds on a 4-second
                // video gives "early", not "end".
                val endType = if (watchedSeconds <= MINIMUM_TIME_FOR_EARLY_RATING) "early" else if ((watchedSeconds - 1) >= videoDuration) "end" else "mid"
                if (watchedSeconds > videoDuration) watchedSeconds = videoDuration
                // Resets the player clock once the final watch time has been computed.
                startTimePlayer = 0
                sendClevertapEventShort(timeWatchedShort, "ArenaShortWatch", watchedSeconds, previousPosition,
                        "",  endType,watchedPercent, if (adapter.shortStarted) "True" else "False")
            }
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
    }
}
