/*
 * Shows one day's logged activities or food entries, chosen by the "type" extra, as a feed list
 * whose video cards autoplay. The day comes from launch extras and later from a date-changed
 * broadcast. LoadData and DateBroadcastReceiver both rebuild the shared mFeeds list from database
 * JSON through getActivityes or getFoodList, then switch between the list and an empty-state view.
 * A scroll listener measures each card's visible percentage, starts the single shared
 * ExoPlayerCardUtility on the most visible video card, and stops it when that card drops below
 * MIN_LIMIT_VISIBILITY. While a video plays, timertask rewrites that card's remaining-time label
 * every second on the shared handler.
 */
package com.galridex.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanvelia.helpers.HomeHelper
import com.branoza.GalriDex.MyApplication
import com.branoza.GalriDex.R
import com.branoza.GalriDex.database.DatabaseHandler
import com.branoza.bluetoothplugin.BLEUtil
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.google.gson.Gson
import com.galridex.ToolbarActivityNew
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.appnavigation.AppNavigation
import com.galridex.constants.CommonEnviornment
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonSharedPreferences
import com.galridex.logfood.LogNewFoodActivity
import com.galridex.models.ProfileData
import com.galridex.models.healthstore.FAI
import com.galridex.models.healthstore.OnTap
import com.galridex.social.MyActivityFeedsAdapter
import com.galridex.social.models.FeedsModel
import com.galridex.utils.DateTimeUtils
import com.galridex.utils.ExoPlayerCardUtility
import com.galridex.widgets.datepicker.ScrollableDatePicker
import org.json.JSONArray
import org.json.JSONObject
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Implements the toolbar navigation callbacks, of which only up navigation does anything. It also
 * implements the adapter's item-changed callback, which keeps the empty view in step with the
 * remaining item count.
 */
class ActivitiesListScreen : ToolbarActivityNew(), ToolbarActivityNew.OnToolbarNavigation,
    MyActivityFeedsAdapter.OnItemChangedListener {

    private var adapter: MyActivityFeedsAdapter? = null
    private lateinit var btnLog: TextView
    private lateinit var no_feed_view: FrameLayout
    private var db: DatabaseHandler? = null
    private lateinit var rvActivities: androidx.recyclerview.widget.RecyclerView
    private lateinit var no_food: TextView
    lateinit var layoutManager: LinearLayoutManager
    private lateinit var tvNoFoodDesc: TextView
    private lateinit var imgvNofood: ImageView
    /**
     * Registered only between onResume and onPause, so date changes broadcast while the screen is
     * paused are not received.
     */
    private val broadcastReceiver = DateBroadcastReceiver()

    private val intentFilter = IntentFilter("BROADCAST_DATE_CHANGED")

    /**
     * Day whose entries are listed. LoadData, the log button and the date picker all read it, and
     * DateBroadcastReceiver overwrites its time in place.
     */
    private var calendar: Calendar = Calendar.getInstance()
    private var calendarPrev: Calendar = Calendar.getInstance()
    /**
     * Backing list handed to the adapter in onCreate. Every reload clears and refills this same
     * instance instead of replacing it, and the scroll code indexes it by adapter position.
     */
    private var mFeeds: ArrayList<FeedsModel> = ArrayList()
    private var userImage = ""
    private var fullName = ""
    private var userID = ""
    /**
     * Read from the "type" extra and compared against the companion VIEW_TYPE constants. Any value
     * other than VIEW_TYPE_FOOD is handled as the activity view.
     */
    var type = 1 // 1 for activity, 2 for food
        private set

    private lateinit var scrollableDatePicker: ScrollableDatePicker

    /**
     * Set in onPause so that the next onResume reloads the list. The first onResume after onCreate
     * skips the reload because onCreate already started one.
     */
    private var onPauseCalled = false

    /**
     * Percentage of a card's area that must be on screen. getMostVisibleItem ignores candidates
     * below it, and the scroll listener stops a playing video whose card falls under it.
     */
    val MIN_LIMIT_VISIBILITY = 50

    /**
     * One player shared by all video cards. Starting a video on another card first stops it
     * through stopPlayer.
     */
    private var exoplayer: ExoPlayerCardUtility? = ExoPlayerCardUtility()
    /**
     * Carries timertask. removeCallbacks must use this same instance to cancel the countdown loop.
     */
    val handler = Handler()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_activities_list_screen)
        rvActivities = findViewById(R.id.rvActivities)
        no_feed_view = findViewById(R.id.no_feed_view)
        no_food = findViewById(R.id.no_food)
        imgvNofood = findViewById(R.id.imgvNofood)
        btnLog = findViewById(R.id.btnLog)
        tvNoFoodDesc = findViewById(R.id.tvNoFoodDesc)

        // Extras choose the view type and the day. A "stringCalendar" text date in the yyyy_MM_dd
        // pattern takes precedence; otherwise a serialized "calendar" is read.
        if (intent.extras != null) {
            type = intent.extras!!.getInt("type", 1)
            if (intent.extras!!.containsKey("stringCalendar")) {
                val strDate = intent.extras!!.getString("stringCalendar")

                // Both fields get the same Calendar object here, so later changes to calendar also
                // show up in calendarPrev. If parsing fails, both keep the current time.
                try {
                    val date = MyApplication.date_format_yyyy_MM_dd.parse(strDate)
                    val cal = Calendar.getInstance()
                    cal.time = date
                    calendar = cal
                    calendarPrev = cal
                } catch (ex: Exception) {
                }

            } else {
                // Each field gets its own clone, so the two Calendars are independent on this
                // path.
                calendar =
                    (intent.extras!!.getSerializable("calendar") as Calendar).clone() as Calendar
                calendarPrev =
                    (intent.extras!!.getSerializable("calendar") as Calendar).clone() as Calendar
            }
        }

        layoutManager = LinearLayoutManager(this)
        rvActivities.layoutManager = layoutManager
        adapter = MyActivityFeedsAdapter(this, mFeeds, this, true)
        adapter?.setData(mFeeds)

        rvActivities.adapter = adapter
        // Only the food view reads the KEY_NEW_FOOD_LOG preference: when it is true the log button
        // is hidden. The activity view leaves the button as laid out.
        if (type == VIEW_TYPE_FOOD) {
            val foodAdded = CommonMethods.getPreferences(this, "KEY_NEW_FOOD_LOG", 0) as Boolean
            if (foodAdded) {
                btnLog.visibility = View.GONE
            } else {
                btnLog.visibility = View.VISIBLE
            }
        }

        // Decides on every scroll which video card plays. The most visible fully visible item is
        // chosen; playback starts when nothing plays, or switches when a different video card
        // wins. A non-video winner stops the current video only once its card is under
        // MIN_LIMIT_VISIBILITY. Any exception is logged and ends this pass.
        rvActivities.addOnScrollListener(object :  androidx.recyclerview.widget.RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                try {
                    val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager?
                    val lastVisiblePosition =
                        linearLayoutManager!!.findLastCompletelyVisibleItemPosition()
                    val firstVisiblePosition =
                        linearLayoutManager.findFirstCompletelyVisibleItemPosition()
                    Log.d(
                        "currentVisibility",
                        "firstVisible" + firstVisiblePosition + " " + lastVisiblePosition
                                + linearLayoutManager.findFirstVisibleItemPosition() + " " + linearLayoutManager.findLastVisibleItemPosition()
                    )
                    var startPosition = firstVisiblePosition
                    var lastPosition = lastVisiblePosition

                    // No item is fully visible, for example when one tall card fills the list. If
                    // exactly one item is partly visible, it becomes the candidate unless it is
                    // already the playing item. With two or more partial items, the pass returns
                    // without changes.
                    if (firstVisiblePosition == -1) {
                        if (linearLayoutManager.findFirstVisibleItemPosition() == linearLayoutManager.findLastVisibleItemPosition()) {
                            if (currentPlayingVideoItemPos == linearLayoutManager.findFirstVisibleItemPosition()) {
                                return
                            }
                            startPosition = linearLayoutManager.findFirstVisibleItemPosition()
                            lastPosition = linearLayoutManager.findLastVisibleItemPosition()
                        } else {
                            return
                        }
                    }

                    // Returns -1 when no candidate reaches MIN_LIMIT_VISIBILITY percent.
                    val mostVisibleItemPosition = getMostVisibleItem(startPosition, lastPosition)

                    Log.d("currentVisibility most", "" + mostVisibleItemPosition)

                    // Both views come from the candidate's card. videoView is null for cards
                    // without a PlayerView, which routes this pass to the stop logic further down.
                    val videoView =
                        linearLayoutManager.findViewByPosition(mostVisibleItemPosition)
                            ?.findViewById<PlayerView>(R.id.videoview)
                    val imgvVideo =
                        linearLayoutManager.findViewByPosition(mostVisibleItemPosition)
                            ?.findViewById<ImageView>(R.id.videoThumbnail)

                    if (videoView != null) {

                        // Nothing is playing, so the player is shown over the thumbnail, and this
                        // card's video starts if it has a non-empty URL.
                        if (currentPlayingVideoItemPos == -1) {
                            videoView.visibility = View.VISIBLE
                            imgvVideo?.visibility = View.GONE

                            if (!TextUtils.isEmpty(mFeeds[mostVisibleItemPosition].getVideoList())) {
                                setupExoplayer(
                                    videoView,
                                    mFeeds[mostVisibleItemPosition].getVideoList(),
                                    mostVisibleItemPosition,
                                    true,
                                    imgvVideo
                                )
                                try {

                                    // The mute icon mirrors the shared
                                    // CommonEnviornment.mShortVideoPlaying flag, where true means
                                    // sound on and shows ic_unmute. Tapping flips the flag, the
                                    // icon and the player's mute state together, so the choice
                                    // carries over to the next video that starts.
                                    val imgveMute =
                                        ((linearLayoutManager.findViewByPosition(mostVisibleItemPosition)))
                                            ?.findViewById<ImageView>(R.id.muteUnMute)

                                    if (CommonEnviornment.mShortVideoPlaying) {
                                        imgveMute?.setImageResource(R.drawable.ic_unmute)
                                    } else {
                                        imgveMute?.setImageResource(R.drawable.ic_mute)
                                    }

                                    imgveMute?.setOnClickListener {
                                        if (CommonEnviornment.mShortVideoPlaying) {
                                            imgveMute.setImageResource(R.drawable.ic_mute)
                                            CommonEnviornment.mShortVideoPlaying = false
                                            if (exoplayer != null)
                                                exoplayer!!.muteExoplayer()
                                        } else {
                                            imgveMute.setImageResource(R.drawable.ic_unmute)
                                            CommonEnviornment.mShortVideoPlaying = true
                                            if (exoplayer != null)
                                                exoplayer!!.unMuteExoplayer()
                                        }
                                    }

                                } catch (ex: Exception) {
                                    CommonMethods.printStackTrace(ex)
                                }
                                // Starts the countdown loop 100 ms later. Recording the position
                                // afterwards lets later scrolls recognise this card as the one
                                // playing.
                                handler.postDelayed(timertask, 100)
                                currentPlayingVideoItemPos = mostVisibleItemPosition

                            }
                        } else {
                            // A different video card is now the most visible. The current one is
                            // stopped, its countdown is cancelled, and the new card is started
                            // with the same steps as the first-start path.
                            if (currentPlayingVideoItemPos != mostVisibleItemPosition) {

                                // Only logs the outgoing card's visibility. A missing view holder
                                // throws here and is caught, so the switch still goes ahead.
                                try {
                                    val vh =
                                        recyclerView.findViewHolderForAdapterPosition(
                                            currentPlayingVideoItemPos
                                        )
                                    val vis = getVisiblePercentage((vh)!!)
                                    Log.d("currentVisibility", "" + vis)
                                } catch (ex: Exception) {
                                    CommonMethods.printStackTrace(ex)

                                }

                                // The position is reset before the new video is set up, so the
                                // check below passes and the new card is handled like a fresh
                                // start.
                                exoplayer?.stopPlayer()
                                currentPlayingVideoItemPos = -1

                                handler.removeCallbacks(timertask)

                                if (currentPlayingVideoItemPos == -1) {
                                    videoView.visibility = View.VISIBLE
                                    imgvVideo?.visibility = View.GONE
                                    // This path checks the URL only for null, not for an empty
                                    // string.
                                    if (mFeeds[mostVisibleItemPosition].getVideoList() != null) {
                                        setupExoplayer(
                                            videoView,
                                            mFeeds[mostVisibleItemPosition].getVideoList(),
                                            mostVisibleItemPosition,
                                            true,
                                            imgvVideo
                                        )
                                        try {

                                            val imgveMute =
                                                ((linearLayoutManager.findViewByPosition(
                                                    mostVisibleItemPosition
                                                )))
                                                    ?.findViewById<ImageView>(R.id.muteUnMute)
                                            if (CommonEnviornment.mShortVideoPlaying) {
                                                imgveMute?.setImageResource(R.drawable.ic_unmute)
                                            } else {
                                                imgveMute?.setImageResource(R.drawable.ic_mute)
                                            }

                                            imgveMute?.setOnClickListener {
                                                if (CommonEnviornment.mShortVideoPlaying) {
                                                    imgveMute.setImageResource(R.drawable.ic_mute)
                                                    CommonEnviornment.mShortVideoPlaying = false
                                                    if (exoplayer != null)
                                                        exoplayer!!.muteExoplayer()
                                                } else {
                                                    imgveMute.setImageResource(R.drawable.ic_unmute)
                                                    CommonEnviornment.mShortVideoPlaying = true
                                                    if (exoplayer != null)
                                                        exoplayer!!.unMuteExoplayer()
                                                }
                                            }
                                        } catch (ex: Exception) {
                                            CommonMethods.printStackTrace(ex)
                                        }

                                        handler.postDelayed(timertask, 100)
                                        currentPlayingVideoItemPos = mostVisibleItemPosition
                                    }
                                }
                            }
                        }

                    } else {

                        // Video is in background

                        if (currentPlayingVideoItemPos != -1) {
                            // The candidate is not a video card, so the playing card keeps going
                            // until its own visibility drops under MIN_LIMIT_VISIBILITY. For
                            // example, 40 percent stops it, while 60 percent lets it continue.
                            val vh = recyclerView.findViewHolderForAdapterPosition(
                                currentPlayingVideoItemPos
                            )
                            val vis = getVisiblePercentage((vh)!!)
                            Log.d("currentVisibility", "" + vis)
                            if (vis < MIN_LIMIT_VISIBILITY) {
                                // Stopping also swaps the card back to its thumbnail and cancels
                                // the countdown, so no label is updated for that card afterwards.
                                exoplayer?.stopPlayer()
                                try {
                                    val thumbNail = linearLayoutManager.findViewByPosition(
                                        currentPlayingVideoItemPos
                                    )?.findViewById<ImageView>(R.id.videoThumbnail)

                                    val videoView =
                                        linearLayoutManager.findViewByPosition(
                                            currentPlayingVideoItemPos
                                        )?.findViewById<PlayerView>(R.id.videoview)

                                    videoView?.visibility = View.GONE
                                    thumbNail?.visibility = View.VISIBLE
                                } catch (ex: Exception) {

                                }
                                currentPlayingVideoItemPos = -1

                                handler.removeCallbacks(timertask)
                            }
                        }
                    }
                } catch (ex: java.lang.Exception) {
                    CommonMethods.printStackTrace(ex)
                }
            }
        })


        // Both branches open a logging screen with request code 800. onActivityResult then reloads
        // the list whatever the result.
        btnLog.setOnClickListener(
            View.OnClickListener {
                // The shown day is passed on, so the new entry is logged against the date
                // currently on screen.
                val currentDateTime = HomeHelper.getFormattedDateString(calendar)
                if (type == VIEW_TYPE_FOOD) {
                    CommonSharedPreferences.setFoodConversion(
                        applicationContext,
                        "Tiles"
                    )
                    moveToFood(
                        this@ActivitiesListScreen,
                        currentDateTime,
                        DatabaseHandler.getInstance(this@ActivitiesListScreen).getRewards("1")
                    )
                } else
                    moveToActivity()
            }
        )

        // pageTitle holds the same string as the toolbar title and is sent with the screen-visit
        // analytics event below.
        val pageTitle: String
        if (type == VIEW_TYPE_FOOD) {
            btnLog.text = getString(R.string.log_new_food)
            setToolbar(ToolbarActivityNew.NAVTYPE.BACK, getString(R.string.my_food_diary))
            pageTitle = getString(R.string.my_food_diary)
            tvNoFoodDesc.text = getString(R.string.no_food_logs_desc)
            no_food.text = getString(R.string.log_your_food)
            imgvNofood.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.no_food_icon))
        } else {
            btnLog.text = getString(R.string.log_new_activity)
            setToolbar(ToolbarActivityNew.NAVTYPE.BACK, getString(R.string.my_activities))
            tvNoFoodDesc.text = getString(R.string.no_activity_logs_desc)
            no_food.text = getString(R.string.no_recent_activity)
            imgvNofood.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.no_activity_icon))
            pageTitle = getString(R.string.my_activities)
        }

        // initDatePicker runs 20 ms later on the main thread, after onCreate has returned.
        // scrollableDatePicker stays unassigned until then.
        Handler().postDelayed({ initDatePicker() }, 20)
        // db must be assigned before initData, because getActivityes and getFoodList query it.
        db = DatabaseHandler.getInstance(applicationContext)
        setNavigationListener(this)

        getProfileData()
        initData()
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(
            this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(
                "HabitActivityList",
                pageTitle,
                "Habit"
            )
        )
    }

    /**
     * Inflates the date strip, attaches it to date_picker_container and selects the shown day.
     * Each call adds another picker view to the container.
     */
    fun initDatePicker() {
        val inflater = layoutInflater
        scrollableDatePicker = inflater.inflate(R.layout.layout_date_picker_activities, null) as ScrollableDatePicker
        val dateLayout = findViewById<LinearLayout>(R.id.date_picker_container)
        dateLayout.addView(scrollableDatePicker)
        scrollableDatePicker.setSelectedDate(calendar.time, false);
    }

    /**
     * On API 26 and later the receiver is registered with RECEIVER_NOT_EXPORTED, so it takes
     * broadcasts from this app only. Older versions use the two-argument form.
     */
    public override fun onResume() {
        super.onResume()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(broadcastReceiver, intentFilter)
        }
        if (onPauseCalled) {
            onPauseCalled = false
            initData()
        }
    }

    /**
     * Unregisters the receiver registered in onResume, so the two calls must stay paired. The
     * shared player is paused here rather than stopped.
     */
    public override fun onPause() {
        super.onPause()
        unregisterReceiver(broadcastReceiver)
        onPauseCalled = true
        if (exoplayer != null) {
            exoplayer!!.pauseExoplayer()
            onstopcalled = true
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        System.gc()

        if (exoplayer != null) {
            exoplayer!!.killPlayer();
        }
    }

    /**
     * Caches the user's name, id and image, which become the author fields of every feed item, so
     * this must run before initData. In a non-empty image URL each "s_" becomes "l_", e.g.
     * "pic/s_7.png" becomes "pic/l_7.png". Without a URL, the temporary image path is used if that
     * file exists; otherwise userImage stays empty.
     */
    fun getProfileData() {
        fullName = ProfileData.getFirstName(this) + " " + ProfileData.getLastName(this)
        userImage = ProfileData.getUserImage(this)
        userID = ProfileData.getUserId(this)
        val tmpProfileImg = CommonMethods.getPreferences(this, "tmpProfileImg", 2) as String
        if (!TextUtils.isEmpty(userImage)) {
            val profileImgUrl = userImage.replace("s_", "l_")
            userImage = profileImgUrl.replace("s_", "l_")
        } else if (CommonMethods.isFilePresent(tmpProfileImg))
            userImage = tmpProfileImg
    }

    /**
     * Reloads the shown day by starting a new LoadData task on each call.
     */
    fun initData() {
        LoadData().execute()
    }

    /**
     * Opens LogNewFoodActivity for the given day with request code 800. The reward string may be
     * null and is passed through unchanged. Launch failures are logged, not rethrown.
     */
    fun moveToFood(context: Context, currentDateTime: String, foodReward: String?) {
        try {
            CommonMethods.printLog("e", "HomeHelper", "Food nav for $currentDateTime")
            val intent = Intent(context, LogNewFoodActivity::class.java)
            intent.putExtra("edit8", currentDateTime)
            intent.putExtra("foodReward", foodReward)
            startActivityForResult(intent, 800)
        } catch (ex: Exception) {
            CommonMethods.printStackTrace(ex)
        }

    }

    /**
     * Builds a fixed navigation target and hands it to AppNavigation with request code 800. fsn
     * and fssn are set as strings and converted with toInt, and the FAI payload is serialized to
     * JSON for two of the arguments.
     */
    fun moveToActivity() {
        try {
            val model = OnTap()
            model.navigationType = "3"
            model.fsn = "152"
            model.fssn = "0"
            val fai = FAI()
            fai.type = "activity"
            fai.title = "Activity"
            model.fai = fai
            AppNavigation.getAppNavigationScreen(
                this,
                true,
                800,
                (model.fsn)!!.toInt(),
                (model.fssn)!!.toInt(),
                "",
                Gson().toJson(model.fai),
                false,
                Gson().toJson(model.fai)
            )
        } catch (ex: Exception) {
            CommonMethods.printStackTrace(ex)
        }

    }

    /**
     * Any returned result, including a cancelled one, reloads the list and asks BLEUtil to reload
     * the home feed.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        initData()
        BLEUtil.reloadHomeFeed(this)
    }

    /**
     * Reads the day's logged activities, with strDate in the yyyy_MM_dd pattern, and maps each
     * JSON object to a FeedsModel authored by the current user. Keys read with getString are
     * required, and a missing one throws JSONException, which aborts the whole list. Keys read
     * with optString default to an empty string.
     */
    fun getActivityes(strDate: String): ArrayList<FeedsModel> {
        val modelList = ArrayList<FeedsModel>()
        val loggedActivities = db?.getLoggedActivitiesAgainstLogDate1(strDate)

        // Requires db to be set and the query to return an array.
        for (i in 0 until loggedActivities!!.length()) {
            val userInfo = loggedActivities.getJSONObject(i)
            val model = FeedsModel()
            model.logFrom = userInfo.optString("logFrom")
            model.heartData = userInfo.optString("heartData")
            model.analysisData = userInfo.optString("derivedData")

            model.feedImage = userInfo.getString("activityImage")
            model.feedActivity = userInfo.getString("displayText")
            model.feedComment = userInfo.getString("commentsCount")
            model.feedLike = userInfo.getString("likesCount")
            model.feedDate = userInfo.getString("createdTime")
            model.activityId = userInfo.getString("activityId")
            model.l_activityId = userInfo.getString("l_activityId")
            model.privacyUpdateColumn = "l_activityId"
            model.name = userInfo.getString("activityName")
            model.intensity = userInfo.getString("intensity")
            model.startTime = userInfo.getString("startTime")
            model.endTime = userInfo.getString("endTime")
            model.duration = userInfo.getString("duration")
            // durationSec must be numeric. It is read as a long and stored as a float.
            model.durationSec = userInfo.getLong("durationSec").toFloat()
            model.distance = userInfo.getString("distance")
            model.unit = userInfo.optString("unit")
            model.calorie = userInfo.getString("caloriesBurnt")
            model.privacy = userInfo.optString("privacy")
            model.source = userInfo.optString("source")
            model.tableName = userInfo.optString("tableName")
            model.likedByMe = userInfo.optString("likeByMe")
            model.commentByMe = userInfo.optString("commentByMe")
            model.activityType = "activity"
            model.shareLink = userInfo.optString("shareLink")
            model.pointData = userInfo.optString("pointData")
            model.actDescription = userInfo.optString("description")
            model.friendId = userID
            model.feedImage = userInfo.optString("activityImage")
            model.serverCreatedTime = userInfo.optString("createdTime")
            model.userImage = userImage
            model.friendName = fullName
            // Meditation entries get a "You did " prefix unless the text already contains "you
            // did" in any case. For example, "Meditation 10 min" becomes "You did Meditation 10
            // min". The first check matches only "Meditation" or "meditation".
            if (model.feedActivity.contains("Meditation") || model.feedActivity.contains("meditation")
            ) {
                if (!model.feedActivity.lowercase(Locale.getDefault()).contains("you did")) {
                    model.feedActivity = "You did " + model.feedActivity
                }
            }
            val strDate = model.feedDate
            try {
                // An unparsable createdTime is logged and leaves the model's date unset, while
                // feedDate still keeps the raw text.
                model.setDate(MyApplication.date_format_yyyy_MM_dd_HH_mm.parse(strDate))
            } catch (ex: Exception) {
                CommonMethods.printStackTrace(ex)
            }

            // Missing navigation fields default to an empty additionalId and to "0" for the
            // screen, sub-screen and navigation type.
            model.additionalId =
                if (userInfo.has("additionalId")) userInfo.getString("additionalId") else ""
            model.screenNumber =
                if (userInfo.has("screenNumber")) userInfo.getString("screenNumber") else "0"
            model.subScreenNumber =
                if (userInfo.has("subScreenNumber")) userInfo.getString("subScreenNumber") else "0"
            model.navigationType =
                if (userInfo.has("navigationType")) userInfo.getString("navigationType") else "0"

            model.setShowAsSocialFeed(true)
            try {
                // For smartworkout logs, additionalId holds JSON. videoURL is taken from its top
                // level or, failing that, from the JSON string stored under additionalValue. An
                // empty or invalid additionalId fails to parse and is logged, which leaves
                // videoList unset, so the card has nothing to autoplay.
                if (model.logFrom != null && model.logFrom.equals(
                        "smartworkout"
                    ) && model.additionalId != null
                ) {
                    val jsonObject = JSONObject(model.additionalId)
                    try {
                        model.videoList = jsonObject.getString("videoURL")
                    } catch (ex: Exception) {
                        val additonalValue = JSONObject(jsonObject.getString("additionalValue"))
                        model.videoList = additonalValue.getString("videoURL")
                    }
                }
            } catch (ex: Exception) {
                CommonMethods.printStackTrace(ex)
            }

            // Entries named ecg or Blood Glucose, in any letter case, are left out of the list.
            if (!model.name.equals("ecg", ignoreCase = true) &&
                !model.name.equals("Blood Glucose", ignoreCase = true)
            )
                modelList.add(model)
        }
        return modelList
    }


    /**
     * Builds food feed items in the same way from the day's food log, which the database returns
     * as JSON text that is parsed here into an array. Unlike getActivityes, no entry is filtered
     * out, mealType is required, and heightAspectRatio defaults to "1".
     */
    fun getFoodList(strDate: String): ArrayList<FeedsModel> {
        val modelList = ArrayList<FeedsModel>()
        val loggedFoodJson = db?.getLoggedFoodAgainstLogDate(strDate)
        val arrayResponse = JSONArray(loggedFoodJson)
        for (i in 0 until arrayResponse.length()) {
            val userInfo = arrayResponse.getJSONObject(i)
            val model = FeedsModel()
            model.feedImage = userInfo.optString("foodImage")
            model.setFeedImages(userInfo.optString("foodImage"))
            model.feedActivity = userInfo.getString("displayText")
            model.feedComment = userInfo.getString("commentsCount")
            model.feedLike = userInfo.getString("likesCount")
            model.feedDate = userInfo.getString("createdTime")
            model.activityId = userInfo.getString("foodLogId")
            model.l_activityId = userInfo.getString("l_foodLogId")
            model.privacyUpdateColumn = "l_foodLogId"
            model.name = userInfo.getString("foodDesc")
            model.mealType = userInfo.getString("mealType")
            model.privacy = userInfo.optString("privacy")
            model.source = userInfo.optString("source")
            model.tableName = userInfo.optString("tableName")
            model.likedByMe = userInfo.optString("likeByMe")
            model.commentByMe = userInfo.optString("commentByMe")
            model.activityType = "food"
            model.serverCreatedTime = userInfo.optString("createdTime")
            model.heightAspectRatio = userInfo.optString("heightAspectRatio","1")
            model.friendId = userID
            model.userImage = userImage
            model.friendName = fullName
            model.healthAnalysis = userInfo.optString("healthAnalysis")
            val strDate = model.feedDate
            try {
                model.setDate(MyApplication.date_format_yyyy_MM_dd_HH_mm.parse(strDate))
            } catch (ex: Exception) {
                CommonMethods.printStackTrace(ex)
            }

            // The image fields are written last, so feedImage and the image list both end up as
            // foodImage or as an empty string.
            val feedImage = userInfo.optString("foodImage")
            if (!TextUtils.isEmpty(feedImage)) {
                model.feedImage = feedImage
                model.setFeedImages(feedImage)
            } else {
                model.feedImage = ""
                model.setFeedImages("")
            }
            model.setShowAsSocialFeed(true)
            modelList.add(model)
        }
        return modelList
    }

    override fun onUpNavigation() {
        onBackPressed()
    }

    /**
     * No toolbar menu is created, and menu actions are reported as not handled.
     */
    override fun onCreateToolbarMenu(menu: Menu?): Boolean {
        return false
    }

    override fun onImageClick() {

    }

    override fun onToolbarMenuAction(item: MenuItem?): Boolean {
        return false
    }

    override fun onTitleClick() {

    }

    /**
     * Receives the remaining item count after a delete. It first broadcasts BROADCAST_NEW_FOOD,
     * limited to this app's package, whatever the view type. It then shows the empty view only
     * when the count is zero.
     */
    override fun onItemDelete(size: Int) {
        val broadcastIntent = Intent(CommonEnviornment.BROADCAST_NEW_FOOD)
        broadcastIntent.setPackage(packageName)
        sendBroadcast(broadcastIntent)
        if (size == 0) {
            no_feed_view.visibility = View.VISIBLE
            rvActivities.visibility = View.GONE
        } else {
            no_feed_view.visibility = View.GONE
            rvActivities.visibility = View.VISIBLE
        }
    }

    /**
     * Values that type is compared against. The setters are private, so only this class can change
     * them.
     */
    companion object {

        var VIEW_TYPE_ACTIVITY = 1
            private set
        var VIEW_TYPE_FOOD = 2
            private set
    }

    /**
     * Reloads the list for a newly picked day when BROADCAST_DATE_CHANGED arrives with a
     * "date_changed" extra in the date_format_dd_mm_yyyy pattern. Unlike LoadData, it queries the
     * database synchronously in onReceive, which runs on the main thread for this registration.
     * Any failure, such as an unparsable date or a missing JSON key, is logged.
     */
    inner class DateBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (intent.action == "BROADCAST_DATE_CHANGED" && intent.hasExtra("date_changed")) {
                    mFeeds.clear()
                    if (intent.hasExtra("screen"))
                        intent.getStringExtra("screen")
                    val datevalue = intent.getStringExtra("date_changed")
                    val newDate = DateTimeUtils.convertStringToDate(
                        datevalue,
                        MyApplication.date_format_dd_mm_yyyy
                    )
                    // calendar is updated in place, so a later LoadData reloads this new day. On
                    // the stringCalendar path, calendarPrev changes as well.
                    calendar.time = newDate
                    mFeeds.clear()
                    adapter?.notifyDataSetChanged()
                    Handler().postDelayed(
                        { rvActivities.scrollToPosition(0) },
                        1000
                    )
                    if (type != VIEW_TYPE_FOOD) {
                        // The date is reformatted to the yyyy_MM_dd pattern that the database
                        // queries take.
                        val dateString = DateTimeUtils.formatDate(
                            newDate,
                            MyApplication.date_format_yyyy_MM_dd
                        )
                        mFeeds.addAll(getActivityes(dateString))

                    } else {
                        val date = DateTimeUtils.formatDate(
                            newDate,
                            MyApplication.date_format_yyyy_MM_dd
                        )
                        mFeeds.addAll(getFoodList(date))
                    }
                    adapter?.setData(mFeeds)
                    if (mFeeds.size == 0) {
                        no_feed_view.visibility = View.VISIBLE
                        rvActivities.visibility = View.GONE
                    } else {
                        no_feed_view.visibility = View.GONE
                        rvActivities.visibility = View.VISIBLE
                        adapter?.notifyDataSetChanged()
                        Handler().postDelayed(
                            { rvActivities.scrollToPosition(0) },
                            1000
                        )
                    }
                }
            } catch (e: Exception) {
                CommonMethods.printStackTrace(e)
            }

        }
    }

    /**
     * Loads the shown day's items off the main thread and swaps them into mFeeds when it finishes.
     */
    inner class LoadData : AsyncTask<String, Void, ArrayList<FeedsModel>>() {


        override fun doInBackground(vararg p0: String?):
                ArrayList<FeedsModel> {
            // The day is captured when the task starts, so a date change during the load is not
            // reflected in this result.
            val date = MyApplication.date_format_yyyy_MM_dd.format(calendar.time)

            // Clearing is posted to the UI thread because mFeeds and the adapter are changed
            // there. The query below runs on the worker thread.
            runOnUiThread {
                mFeeds.clear()
                adapter?.notifyDataSetChanged()
            }

            if (type != VIEW_TYPE_FOOD)
                return getActivityes(date)
            else
                return getFoodList(date)
        }

        /**
         * Runs on the main thread. It replaces the contents of mFeeds with the result, refreshes
         * the adapter, scrolls to the top one second later, and chooses the list or the empty view
         * by the new size.
         */
        override fun onPostExecute(result: ArrayList<FeedsModel>) {
            super.onPostExecute(result)
            mFeeds.clear()
            mFeeds.addAll(result)
            adapter?.notifyDataSetChanged()
            Handler().postDelayed({ rvActivities.scrollToPosition(0) }, 1000)
            if (mFeeds.size == 0) {
                no_feed_view.visibility = View.VISIBLE
                rvActivities.visibility = View.GONE
            } else {
                no_feed_view.visibility = View.GONE
                rvActivities.visibility = View.VISIBLE
            }
        }
    }


    /**
     * Adapter position of the card whose video is playing, or -1 when none is. The scroll listener
     * and timertask both read it.
     */
    var currentPlayingVideoItemPos = -1
    private var onstopcalled = false


    // Updates the remaining-time label of the playing video every second
    private val timertask = object : Runnable {
        // Each run reschedules itself on handler one second later until exoplayer, its player or
        // the duration is null. The scroll listener's removeCallbacks also ends the loop. A
        // negative duration, which ExoPlayer reports while the length is unknown, reschedules the
        // run without touching the label.
        override fun run() {
            try {
                Log.d(
                    "currentPosition",
                    exoplayer?.exoPlayer?.duration.toString() + "  " + exoplayer?.exoPlayer?.currentPosition
                )
                if (exoplayer != null) {
                    if (exoplayer!!.exoPlayer != null) {
                        val totalSecond = exoplayer!!.exoPlayer?.duration
                        if (totalSecond != null) {
                            if (totalSecond < 0) {
                                handler.postDelayed(this, 1000)
                                return
                            }
                            // Remaining whole seconds. A 95,400 ms duration at position 30,200 ms
                            // gives 95 - 30 = 65, which is shown as "01 : 05". Minutes wrap at 60,
                            // so hours are not shown.
                            val currentSecond =
                                totalSecond / 1000 - exoplayer!!.exoPlayer?.currentPosition!! / 1000

                            val timeLeft: String
                            timeLeft = java.lang.String.format(
                                Locale.getDefault(),
                                "%02d : %02d",
                                TimeUnit.SECONDS.toMinutes(currentSecond) % 60,
                                TimeUnit.SECONDS.toSeconds(currentSecond) % 60
                            )
                            // The label is looked up by position on every run, so nothing is
                            // written while that card's view is not laid out.
                            val txtvDuration =
                                layoutManager.findViewByPosition(currentPlayingVideoItemPos)
                                    ?.findViewById<TextView>(R.id.videoDuration)
                            txtvDuration?.text = timeLeft
                            Log.d("currentPosition", "" + timeLeft)
                            handler.postDelayed(this, 1000)
                        } else
                            return
                    } else {
                        return
                    }
                } else {
                    return
                }
            } catch (ex: Exception) {
                CommonMethods.printStackTrace(ex)
            }
        }
    }

    /**
     * Returns the position in from..to with the largest visible percentage, or -1 when even the
     * best is under MIN_LIMIT_VISIBILITY or the range is empty. Each candidate is compared with
     * the best so far truncated to an integer, so for 30, 80.0 and 80.0 the second position wins.
     * Every position needs a bound view holder.
     */
    fun getMostVisibleItem(from: Int, to: Int): Int {
        var max = -1
        var maxVis = -1

        var from = from

        while (from <= to) {
            val vh = rvActivities.findViewHolderForAdapterPosition(from)
            val currentItemVis = getVisiblePercentage(vh!!)
            if (currentItemVis > max) {
                max = currentItemVis.toInt()
                maxVis = from
            }
            from++


        }
        return if (max == -1 || max < MIN_LIMIT_VISIBILITY) {
            -1
        } else maxVis

    }

    /**
     * Intersects the item's on-screen rectangle with the RecyclerView's visible rectangle and
     * returns the overlap as a percentage of the item's area. For example, a 1000 x 400 px card
     * with 1000 x 200 px inside the list gives 50. The max(0, ...) terms turn sides that do not
     * overlap into zero width or height, giving 0.
     */
    fun getVisiblePercentage(vh: RecyclerView.ViewHolder): Float {
        val recyclerViewRect = Rect()
        rvActivities.getGlobalVisibleRect(recyclerViewRect)

        val viewLoc = IntArray(2)

        val holderView = vh.itemView

        holderView.getLocationOnScreen(viewLoc)
        val holderRect = Rect(
            viewLoc[0], viewLoc[1], viewLoc[0] + holderView.width,
            viewLoc[1] + holderView.height
        )

        val visibleWidth = Math.max(0, Math.min(holderRect.right, recyclerViewRect.right) - Math.max(holderRect.left, recyclerViewRect.left))
        val visibleHeight = Math.max(0, Math.min(holderRect.bottom, recyclerViewRect.bottom) - Math.max(holderRect.top, recyclerViewRect.top))
        return ((visibleHeight * visibleWidth).toFloat() / (((holderRect.right - holderRect.left) * (holderRect.bottom - holderRect.top)).toFloat())) * 100
    }

    /**
     * Sets the counter that setupExoplayer and the ready state both reset to 0.
     */
    fun setCounterPlayingVideo(counterPlayingVideo: Int) {
        this.counterPlayingVideo = counterPlayingVideo
    }

    private var counterPlayingVideo = 0

    /**
     * Starts the shared player on url with a listener that only logs errors and state changes.
     * States 1 to 4 are ExoPlayer's idle, buffering, ready and ended, and reaching ready resets
     * counterPlayingVideo. Nothing happens when exoplayer is null.
     */
    fun setupExoplayer(
        videoPlayer: PlayerView,
        url: String,
        position: Int,
        keepMuted: Boolean,
        thumbnailImage: ImageView?
    ) {
        counterPlayingVideo = 0

        if(exoplayer!=null)
        exoplayer?.initializePlayer(
            (url),
            object : Player.EventListener {

                override fun onPlayerError(error: ExoPlaybackException) {
                    super.onPlayerError(error)
                    error.printStackTrace()
                    Log.d("onPlayerError", error.toString())
                }

                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    super.onPlayerStateChanged(playWhenReady, playbackState)
                    if (2 == playbackState) {
                        Log.d("STATE_BUFFERING", "STATE_BUFFERING")

                    } else if (4 == playbackState) {
                        Log.d("STATE_ENDED", "STATE_ENDED")
                    } else if (1 == playbackState) {
                        Log.d("STATE_IDLE", "STATE_IDLE")

                    } else if (3 == playbackState) {
                        Log.d("STATE_READY", "STATE_READY")
                        Log.d("ShortListBuilder", "STATE_READY")
                        counterPlayingVideo = 0

                    }
                }
            }, true, false, videoPlayer, false
        )
    }

    override fun onStop() {
        super.onStop()
    }


}
