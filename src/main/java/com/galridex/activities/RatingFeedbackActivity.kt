/*
 * Collects a one-to-five rating with optional reason checkboxes and free text for coach, call,
 * consultation and video contexts, and for workout videos can show a summary that logs the
 * session. onCreate runs initViews, initListeners and initData in order, and initData reads the
 * intent extras, draws charts and loads cached and then fetched rating options. A star tap fills
 * the per-star reason arrays and checkboxes, submit posts the rating, and onSuccess picks the next
 * screen by ratingType. On the summary, the UploadBannerImage receiver shares the uploaded image
 * or calls sendActivityToServer, which stores the activity locally and then posts it.
 */
package com.galridex.activities

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.TextViewCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.branoza.GalriDex.R
import com.branoza.GalriDex.database.DatabaseHandler
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.galridex.ToolbarActivityNew
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.constants.CommonEnviornment
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonSharedPreferences
import com.galridex.constants.FilesPreSignedUrl
import com.galridex.constants.PreSignedUrl
import com.galridex.cropping.CropActivity
import com.galridex.dialog.PleaseWaitDialog
import com.galridex.doctor.activity.models.AppointmentHistoryModel
import com.galridex.goqiiplay.models.VideoDataModel
import com.galridex.goqiiplaykotlin.model.HRCalModel
import com.galridex.goqiiplaykotlin.model.PointCalModel
import com.galridex.graph.hChartUtils.HChartGraphs
import com.galridex.graph.hChartUtils.HChartGraphsHelper
import com.galridex.graph.hChartUtils.model.BarKeyMap
import com.galridex.graph.hChartUtils.model.HChartGraphModel
import com.galridex.home.activity.HomeBaseTabActivity
import com.galridex.models.AddEditLogResponse
import com.galridex.models.ProfileData
import com.galridex.models.RatingFeedbackResponse
import com.galridex.models.healthstore.AbstractFoodStoreCardModel
import com.galridex.models.healthstore.GenericFoodStoreDeserializer
import com.galridex.models.ratings.FetchRatingResponse
import com.galridex.onboarding.CameraAndGalleryActivity
import com.galridex.utils.CardCommon
import com.galridex.utils.ImagesUtils
import com.galridex.widgets.GalriDexButton
import com.galridex.widgets.GalriDexTextView
import com.highsoft.highcharts.core.HIChartView
import com.network.NetworkManager
import com.network.REQUEST
import id.zelory.compressor.Compressor
import java.io.File
import java.net.URLEncoder
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Response

/**
 * The activity registers itself as the click handler of the five rating rows and the submit row,
 * as the checkbox listener, as the spinner listener and as the request callback for the three
 * rating submissions. onClick, onCheckedChanged, onItemSelected, onSuccess and onFailure below
 * serve those roles. The rating-options fetch and the activity upload use their own callback
 * objects instead.
 */
class RatingFeedbackActivity : ToolbarActivityNew(), CompoundButton.OnCheckedChangeListener,
    NetworkManager.RequestCallback, ToolbarActivityNew.OnToolbarNavigation, AdapterView.OnItemSelectedListener {
    private var ivProfile: ImageView? = null
    private var tvMessage1: TextView? = null
    private var tvMessage2: TextView? = null
    private var tvMessage3: TextView? = null
    private var etUserMessage: EditText? = null
    private var llRating1: LinearLayout? = null
    private var llRating2: LinearLayout? = null
    private var llRating3: LinearLayout? = null
    private var llRating4: LinearLayout? = null
    private var llRating5: LinearLayout? = null
    private var ivRating1: ImageView? = null
    private var ivRating2: ImageView? = null
    private var ivRating3: ImageView? = null
    private var ivRating4: ImageView? = null
    private var ivRating5: ImageView? = null
    private var tvRating1: TextView? = null
    private var tRating2: TextView? = null
    private var tvRating3: TextView? = null
    private var tvRating4: TextView? = null
    private var tvRating5: TextView? = null
    private var llSubmit: LinearLayout? = null
    /**
     * Values 1 to 6 pick the flow in setRatingDefaultData, sendRatingToSerever,
     * setOptionsForRatingClicked and onSuccess. It stays -1 when no extras arrive and becomes 0
     * when the extra is missing, and for those values every one of those methods falls into an
     * empty branch.
     */
    private var ratingType = -1
    /**
     * JSON text of the rating options. It starts as the copy cached under key_rating_option and is
     * replaced by the fetched data; setRatingDefaultData parses it each time it runs and skips all
     * option handling while it is empty.
     */
    private var ratingOptionsData = ""
    /**
     * The ratings object parsed from ratingOptionsData. It is set to an empty object when parsing
     * fails or the key is absent, so the per-type setters find no keys and leave the options as
     * they were.
     */
    private var jsonRating: JSONObject? = null
    /**
     * Reason options for each star, filled by filterAndSetRatingOptions from the entry keyed by
     * that star's number and read by setRatingTextAndIdInArray when a star is tapped.
     */
    private var jsonArrayRating1Options: JSONArray? = null
    private var jsonArrayRating2Options: JSONArray? = null
    private var jsonArrayRating3Options: JSONArray? = null
    private var jsonArrayRating4Options: JSONArray? = null
    private var jsonArrayRating5Options: JSONArray? = null
    /**
     * Parallel arrays for the star being shown: index k holds the id and text of the k-th checkbox
     * added to llUserRatingOptions. sendRatingToSerever relies on that matching order to turn
     * ticked boxes into ids.
     */
    private var arrRatingId: Array<String>? = null
    private var arrRatingDescription: Array<String>? = null
    private var llUserRatingOptions: LinearLayout? = null
    /**
     * The chosen star from 1 to 5; 0 means nothing has been chosen yet, and sendRating ignores the
     * submit row until a star is tapped.
     */
    private var userGivenRating = 0
    /**
     * Used as a flag rather than as data: filterAndSetRatingOptions adds one fixed marker when any
     * star entry has options, and setRatingTextAndIdInArray does nothing while the list is empty.
     */
    private var listHavingRatingOptions: ArrayList<String>? = null
    /**
     * Comma-joined ids and descriptions of the ticked reasons, built in sendRatingToSerever; the
     * ids go to the server and the descriptions to the analytics event.
     */
    private var feedbackOptionReasons = ""
    private var feedbackOptionReasonsDesc = ""
    /**
     * Cancelable progress dialog shown in initData while the rating options are fetched, and
     * dismissed by either fetch callback.
     */
    var pd: ProgressDialog? = null
        private set
    private var appointmentHistoryModel: AppointmentHistoryModel? = null
    private var videoId: Long = 0
    /**
     * Milliseconds of video watched, from the videoTime extra. It is compared with
     * MINIMUM_TIME_FOR_EARLY_RATING to decide whether the workout summary is offered, and divided
     * down to seconds and minutes for logging and charts.
     */
    var videoViewTime: Long = 0
    private var videoStreamerImg: String? = null
    private var feedImg: String? = null
    /**
     * Banner height as a fraction of screen width. The 0.67 default is replaced by the
     * videoheightaspectmg extra, whose 0 is mapped to 0.5625; on a 1080-pixel-wide screen that
     * gives a 607-pixel banner.
     */
    private var heightAspectRation = 0.67f
    private var videoStreamerName: String? = ""
    /**
     * Makes the scroll-to-options animation in setOptionsForRatingClicked run once, on the first
     * star tap.
     */
    private var isRatingClicked = false
    /**
     * For pose-detection videos, whether a pose was detected; without it those videos skip the
     * workout summary.
     */
    private var isWorkoutPoseDetected = false
    private var pleaseWaitDialog: PleaseWaitDialog? = null
    private var scrollView: ScrollView? = null
    private var spnIntensity: Spinner? = null
    /**
     * Start of playback in epoch milliseconds. The summary's start calendar and the heart-rate
     * chart's start time come from it, while their end times are taken from the clock when they
     * are built.
     */
    private var videoStartTime: Long = 0
    private var videoEndTime: Long = 0
    private var layout_logactivity_play: RelativeLayout? = null
    private var iv_selectedbanner: ImageView? = null
    private var iv_cancel: ImageView? = null
    private var streamer_img: ImageView? = null
    private var tv_workout_duration: TextView? = null
    private var banner_camera: ImageView? = null
    private var bt_logactivity: GalriDexButton? = null
    private var chkpostonarena: CheckBox? = null
    private var tv_cal_burn: TextView? = null
    private var tv_time: TextView? = null
    /**
     * Start and end of the logged workout, set in setLogActivityAcreen; the back and up handlers
     * dereference both with !! when logging, so they must be set before those handlers reach that
     * point.
     */
    var calendar: Calendar? = null
    var calendar1: Calendar? = null
    private var videoTitleTxt: TextView? = null
    /**
     * The isworkOut extra; the value Y, compared ignoring case, is what enables the workout
     * summary and activity logging in the back, up and success handlers.
     */
    private var isWorkout: String? = null
    var workoutType: String? = null
    private var videoType: String? = null
    /**
     * For ordinary workouts, the spinner's chosen intensity text; for pose-detection videos
     * setLogActivityAcreen puts the rank here instead. Either form is logged and sent as the
     * activity intensity.
     */
    var intensity: String? = ""
        private set
    private var myScore: String? = null
    private var myRank: String? = null
    /**
     * Chooses what the upload receiver does with the uploaded image: true after the share button,
     * meaning share it outside the app; false for posting, meaning log the activity with the image
     * and close. claverTapEventCall also reads it to label the event Share or Log.
     */
    private var isShareOther = false
    /**
     * Guard against handling the toolbar up action twice: onUpNavigation clears it on entry, and
     * setLogActivityAcreen and the upload receiver set it again.
     */
    private var isEnambleBackButton = true
    private var progress_loader: ProgressBar? = null
    /**
     * Request code for CameraAndGalleryActivity; onActivityResult sends its result on to
     * CropActivity.
     */
    private val OPEN_CAMERA_OR_GALLARY_INTENT = 255
    private lateinit var tvShowMap: GalriDexTextView
    private lateinit var tvShowMapList: GalriDexTextView
    private var focus_score: GalriDexTextView? = null
    private var hChartGraph: HIChartView? = null
    private var hChartGraphHR: HIChartView? = null
    private var graphCardView: CardView? = null
    private var graphHRCardView: CardView? = null
    private var hiChartFocusZone: HIChartView? = null
    private var hiChartViewZone: HIChartView? = null
    private var cardview_hrzonesgraph: CardView? = null
    private var cardview_hrfocus: CardView? = null
    /**
     * Workout points and heart-rate samples from the intent. They start as empty lists so the size
     * checks in sendActivityToServer work when the extras are absent, and a heart-rate list with
     * no positive sample is cleared so no heart data is logged.
     */
    private var pointList: ArrayList<PointCalModel>? = ArrayList()
    private var hrPointList: ArrayList<HRCalModel>? = ArrayList()
    /**
     * Set by setHrData for meditation when the average equals the minimum or maximum; initData
     * then hides the heart-rate line chart.
     */
    private var sameMinMax = false
    /**
     * Assigned each time setLogActivityAcreen runs and unregistered in onDestroy.
     */
    private var broadcastReceiver: BroadcastReceiver? = null

    private var coachName: String? = null

    /**
     * 1 × 60 × 1000 = 60,000 ms, so at least one minute of watching is needed before the summary
     * and activity logging apply.
     */
    private val MINIMUM_TIME_FOR_EARLY_RATING = (1 * 60 * 1000).toLong()

    private var context: Context? = null
    /**
     * Request code handled in onActivityResult for a camera or gallery result that is then passed
     * on to cropping.
     */
    private val CAMERA_REQUEST = 5004
    var serverImage = ""
    private var imageUrl = ""
    /**
     * True once the user picked their own banner in setImage and false after the cancel icon. When
     * true, the back and up handlers upload a screenshot of the banner instead of logging with the
     * video thumbnail.
     */
    private var setCameraPicture = false
    private var isFromCamera = false
    private var isCameraImage = false
    private var outputFileUri: Uri? = null
    var finalFoodBitmap: Bitmap? = null
    private var calorieBurnt: String? = ""
    private var db: DatabaseHandler? = null
    /**
     * The from_where extra; the value coach_profile makes back navigation reopen CoachProfile
     * instead of returning.
     */
    private var coach_profile: String? = null
    var mVideoDataModel: VideoDataModel? = null


    companion object {
        @JvmField
        var CALL_CAMERA_REQUEST_CODE = 1212
    }

    /**
     * Back has three outcomes. A qualifying workout whose summary is not shown yet opens the
     * summary, unless it is a pose-detection video without a detected pose, which leaves. With the
     * summary shown and posting checked, the activity is logged, directly or after a banner
     * upload, and the screen closes. Otherwise the screen closes or returns to CoachProfile.
     */
    override fun onBackPressed() {
        if (exitBackPress) super.onBackPressed()
        // rating type 1: coach rating
        if (ratingType == 1) {
            // Records the current date under feedback_date on each back press in the coach flow,
            // whether or not a rating was sent; onSuccess stores the same key after a successful
            // coach rating.
            CommonMethods.saveStringPreferences(context, "feedback_date", CommonMethods.getCurrentDate())
        }
        // The summary layout starts hidden, so GONE here means the user is still on the rating
        // view. Example: a workout watched for 90,000 ms passes the 60,000 ms threshold and is
        // offered the summary.
        if (layout_logactivity_play!!.visibility == View.GONE && isWorkout.equals("Y", ignoreCase = true) && videoViewTime >= MINIMUM_TIME_FOR_EARLY_RATING) {
            if (videoType.equals("landscapePoseDetection", ignoreCase = true) && !isWorkoutPoseDetected) {
                super.onBackPressed()
            } else setLogActivityAcreen()
        } else if (isWorkout.equals("Y", ignoreCase = true) && chkpostonarena!!.isChecked && videoViewTime >= MINIMUM_TIME_FOR_EARLY_RATING) {
            if (CommonMethods.isNetworkAvailable(context)) {
                isShareOther = false
                // A banner the user picked is captured from the view's drawing cache and passed to
                // updateList. With isShareOther false, the upload receiver logs the activity with
                // the uploaded image and then closes, so nothing closes here.
                if (iv_selectedbanner!!.visibility == View.VISIBLE && setCameraPicture) {
                    progress_loader!!.visibility = View.VISIBLE
                    val v1 = findViewById<View>(R.id.iv_selectedbanner)
                    v1.isDrawingCacheEnabled = true
                    val b = v1.drawingCache
                    val b1 = Bitmap.createBitmap(b!!)
                    updateList(b1, "sharearenaimage")
                } else {
                    // Without a custom banner the video thumbnail is logged instead. The coroutine
                    // is dispatched to the main thread and starts after this handler returns, so
                    // closeActiivty runs before sendActivityToServer begins.
                    findViewById<View>(R.id.iv_selectedbanner).isDrawingCacheEnabled = true
                    GlobalScope.launch(Dispatchers.Main) {
                        sendActivityToServer(
                            CommonMethods.getTimeFromSelecteddate(calendar!!.time),
                            CommonMethods.getTimeFromSelecteddate(calendar1!!.time),
                            workoutType,
                            intensity,
                            mVideoDataModel!!.thumbnail,
                            videoViewTime,
                            mVideoDataModel
                        )
                    }
                    closeActiivty()
                }
            } else {
                // Offline, the activity is still logged: sendActivityToServer writes the local
                // database row and skips the server post when no network is found, and the toast
                // tells the user.
                GlobalScope.launch(Dispatchers.Main) {
                    closeActiivty()
                    sendActivityToServer(
                        CommonMethods.getTimeFromSelecteddate(calendar!!.time),
                        CommonMethods.getTimeFromSelecteddate(calendar1!!.time),
                        workoutType,
                        intensity,
                        mVideoDataModel!!.thumbnail,
                        videoViewTime,
                        mVideoDataModel
                    )
                }
                CommonMethods.shortToast(context, resources.getString(R.string.no_Internet_connection))
            }
            // Sends the analytics event; online, isShareOther was just cleared, so the event is
            // labelled Log.
            claverTapEventCall()
        } else {
            // Opened from the coach profile, back reopens CoachProfile and finishes this screen
            // rather than returning to whatever lies beneath.
            if (coach_profile != null && coach_profile == "coach_profile") {
                startActivity(Intent(this, CoachProfile::class.java))
                finish()
            } else super.onBackPressed()
        }
    }

    /**
     * initViews must run before initListeners and initData because both dereference the views it
     * finds; exitBackPress is reset after setup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rating_feedback)
        setToolbar(ToolbarActivityNew.NAVTYPE.CLOSE, getString(R.string.label_ratings_and_feedback))
        setNavigationListener(this)
        context = this
        coachName = CommonSharedPreferences.getCoachName(this)
        initViews()
        initListeners()
        initData()
        exitBackPress = false
    }

    fun initViews() {
        scrollView = findViewById(R.id.scrollView)
        ivProfile = findViewById(R.id.ivProfile)
        tvMessage1 = findViewById(R.id.tvMessage1)
        tvMessage2 = findViewById(R.id.tvMessage2)
        tvMessage3 = findViewById(R.id.tvMessage3)
        llRating1 = findViewById(R.id.llRating1)
        llRating2 = findViewById(R.id.llRating2)
        llRating3 = findViewById(R.id.llRating3)
        llRating4 = findViewById(R.id.llRating4)
        llRating5 = findViewById(R.id.llRating5)
        tvRating1 = findViewById(R.id.tvRating1)
        tRating2 = findViewById(R.id.tvRating2)
        tvRating3 = findViewById(R.id.tvRating3)
        tvRating4 = findViewById(R.id.tvRating4)
        tvRating5 = findViewById(R.id.tvRating5)
        ivRating1 = findViewById(R.id.ivRating1)
        ivRating2 = findViewById(R.id.ivRating2)
        ivRating3 = findViewById(R.id.ivRating3)
        ivRating4 = findViewById(R.id.ivRating4)
        ivRating5 = findViewById(R.id.ivRating5)
        llUserRatingOptions = findViewById(R.id.llUserRatingOptions)
        etUserMessage = findViewById(R.id.etUserMessage)
        llSubmit = findViewById(R.id.llSubmit)
        // The submit row's background must be a GradientDrawable or this cast throws. It is tinted
        // grey here and turned green by setOptionsForRatingClicked once a star is picked.
        val background = llSubmit?.background as GradientDrawable
        background.setColor(ContextCompat.getColor(this, R.color.warm_grey_four))
        spnIntensity = findViewById(R.id.spnIntensity)
        layout_logactivity_play = findViewById(R.id.layout_logactivity_play)
        streamer_img = findViewById(R.id.streamer_img)
        tv_workout_duration = findViewById(R.id.tv_workout_duration)
        bt_logactivity = findViewById(R.id.bt_logactivity)
        chkpostonarena = findViewById(R.id.chkpostonarena)
        tv_cal_burn = findViewById(R.id.tv_cal_burn)
        tv_time = findViewById(R.id.tv_time)
        videoTitleTxt = findViewById(R.id.videoTitleTxt)
        tvShowMap = findViewById(R.id.tvShowMap)
        tvShowMapList = findViewById(R.id.tvShowMapList)
        focus_score = findViewById(R.id.focus_score)
        hiChartFocusZone = findViewById(R.id.focus_area)
        cardview_hrfocus = findViewById(R.id.cardview_hrfocus)
    }

    /**
     * Only the five rating rows and the submit row get click listeners here; the summary's buttons
     * get theirs in setLogActivityAcreen.
     */
    fun initListeners() {
        llSubmit!!.setOnClickListener(this)
        llRating1!!.setOnClickListener(this)

        llRating2!!.setOnClickListener(this)

        llRating3!!.setOnClickListener(this)

        llRating4!!.setOnClickListener(this)

        llRating5!!.setOnClickListener(this)
    }

    /**
     * Runs once from onCreate. Without extras only the options part at the end runs, and
     * ratingType stays -1, so no rating texts or options are drawn.
     */
    fun initData() {
        val intentFrom = intent
        val extras = intentFrom.extras
        if (extras != null) {
            videoId = extras.getLong("videoId", 0)
            videoViewTime = extras.getLong("videoTime", 0)
            videoStreamerImg = extras.getString("videoStreamerImg", "")
            feedImg = extras.getString("videoFeedImg", "")
            heightAspectRation = extras.getFloat("videoheightaspectmg")
            // getFloat returns 0 when the extra is missing, which falls back to 0.5625, a 16:9
            // height over width.
            if (heightAspectRation.toDouble() == 0.0) {
                heightAspectRation = 0.5625f
            }
            // A missing key gives 0, which matches none of the rating flows.
            ratingType = extras.getInt("key_rating_type", 0)
            videoStreamerName = extras.getString("videoStreamerName", "")
            videoStartTime = extras.getLong("videoStartTime", 0)
            videoEndTime = extras.getLong("videoStartEndTime", 0)
            isWorkout = extras.getString("isworkOut", "")
            workoutType = extras.getString("workoutType", "")
            videoType = extras.getString("videType", "")
            myRank = extras.getString("workoutRank", "")
            myScore = extras.getString("workoutScore", "0")
            isWorkoutPoseDetected = extras.getBoolean("isWorkoutPoseDetected", false)
            // The point chart is shown only when some point is above zero; a null list or all
            // zeros hides the card. The bundle hands the list, the graph type and the Step value
            // to HChartGraphsHelper.
            if (extras.containsKey("workutpoints")) {
                graphCardView = findViewById(R.id.cardview_hgraph)
                pointList = extras.getParcelableArrayList("workutpoints")
                val hMap = Bundle()
                hMap.putParcelableArrayList("key_graph_play_point", pointList)
                hMap.putString("key_graph_type", "key_graph_play_point")
                hMap.putInt("Step", extras.getInt("Step"))
                val isData = pointList != null && pointList!!.any { it.point > 0 }

                if (isData) {
                    graphCardView?.visibility = View.VISIBLE
                    hChartGraph = findViewById(R.id.area_hchart_play)
                    val hChartGraphHelper = HChartGraphsHelper(
                        hMap, "key_graph_play_point", context!!, null
                    )
                    hChartGraph?.options = hChartGraphHelper.initData()
                    hChartGraph?.reload()
                } else {
                    graphCardView?.visibility = View.GONE
                }
            }
            if (extras.containsKey("workuthrpoints")) {
                graphHRCardView = findViewById(R.id.cardview_hrgraph)
                val ll_hrIcon = findViewById<LinearLayout>(R.id.hr_logo)
                ll_hrIcon.visibility = View.VISIBLE
                hrPointList = extras.getParcelableArrayList("workuthrpoints")
                // Heart-rate charts need at least one positive sample. Otherwise the list is
                // cleared so sendActivityToServer sends no heart data for it.
                val isData = hrPointList != null && hrPointList!!.any { it.hrPoint > 0 }
                if (isData) {
                    graphHRCardView?.visibility = View.VISIBLE
                    tvShowMap.visibility = View.GONE
                    tvShowMapList.visibility = View.GONE
                    val hMap = Bundle()
                    hMap.putString("logDate", extras.getString("logDate"))
                    if (workoutType.equals("Meditation", ignoreCase = true)) hMap.putBoolean("isMeditation", true)
                    // Seconds watched as a float, taken after whole-second integer division:
                    // 125,500 ms becomes 125.0.
                    val duration = (videoViewTime / 1000).toFloat()
                    val sCalendar = Calendar.getInstance()
                    sCalendar.timeInMillis = videoStartTime
                    val eCalendar = Calendar.getInstance()
                    // The chart's end time is the current clock, not the videoStartEndTime extra.
                    eCalendar.timeInMillis = System.currentTimeMillis()
                    val startTime = CommonMethods.getTimeFromSelecteddate(sCalendar.time)
                    val endTime = CommonMethods.getTimeFromSelecteddate(eCalendar.time)
                    hMap.putString("startTime", startTime)
                    hMap.putString("endTime", endTime)
                    hMap.putFloat("duration", duration)
                    hChartGraphHR = findViewById(R.id.hr_area)
                    hChartGraphHR?.visibility = View.VISIBLE
                    hMap.putParcelableArrayList("key_graph_play_hr_point", hrPointList)
                    // setHrData must run before the check below because it is what sets
                    // sameMinMax.
                    setHrData(hrPointList!!)
                    if (!sameMinMax) {
                        val hChartGraphHelper1 = HChartGraphsHelper(
                            hMap, "key_graph_play_hr_point", context!!, null
                        )
                        hChartGraphHR?.options = hChartGraphHelper1.initData()
                        hChartGraphHR?.reload()
                    } else graphHRCardView?.visibility = View.GONE
                    // The zone bar chart is drawn for every workout type except meditation.
                    if (!workoutType.equals("Meditation", ignoreCase = true)) hrZoneHChart(hrPointList, extras.getString("logDate"))
                } else {
                    if (hrPointList != null) {
                        hrPointList!!.clear()
                    }
                    graphHRCardView?.visibility = View.GONE
                }
            }
            val isOnlyLogActivity = extras.getBoolean("onlyLogActivity", false)
            // Whenever extras are present, the streamer name replaces the coach name read from
            // preferences in onCreate, even when the extra is empty.
            coachName = videoStreamerName
            if (extras.containsKey("key_video_obj")) {
                // A lenient Gson with the custom deserializer registered for
                // AbstractFoodStoreCardModel, so the JSON in key_video_obj can be mapped to
                // VideoDataModel, including any fields of that abstract type.
                val gson = GsonBuilder()
                    .setLenient()
                    .registerTypeAdapter(AbstractFoodStoreCardModel::class.java, GenericFoodStoreDeserializer())
                    .create()
                mVideoDataModel = gson.fromJson(getIntent().extras!!.getString("key_video_obj"), VideoDataModel::class.java)
            }
            if (extras.containsKey("from_where")) {
                coach_profile = extras.getString("from_where")
            }
            // Opens the summary at once when onlyLogActivity is set and at least a minute of a
            // workout or pose-detection video was watched. A pose-detection video without a
            // detected pose stays on the rating view and sends no page-visit event.
            if (isOnlyLogActivity && videoViewTime >= MINIMUM_TIME_FOR_EARLY_RATING && (isWorkout.equals(
                    "Y", ignoreCase = true
                ) || videoType.equals("landscapePoseDetection", ignoreCase = true))
            ) {
                if (!videoType.equals(
                        "landscapePoseDetection", ignoreCase = true
                    ) || isWorkoutPoseDetected
                ) setLogActivityAcreen()
            } else {
                ClevertapFirebaseAnalyticsUtils.pageScreenVisited(
                    this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(
                        "RatingFeedback", "", "Features"
                    )
                )
            }
            // Appointment details are read only for flows other than 1, 4 and 5; a failed cast is
            // ignored and leaves appointmentHistoryModel null.
            if (ratingType != 1 && ratingType != 4 && ratingType != 5 && extras.containsKey("DATA")) {
                try {
                    val saveData = intent.getSerializableExtra("DATA")
                    appointmentHistoryModel = saveData as AppointmentHistoryModel
                } catch (e: Exception) {
                }
            }
        }
        listHavingRatingOptions = ArrayList<String>()
        // Cached options are drawn after a 100 ms delay on the main looper, so the screen shows
        // options even offline; a successful fetch redraws them.
        ratingOptionsData = CommonMethods.getPreferences(this, "key_rating_option", 2) as String
        if (!TextUtils.isEmpty(ratingOptionsData)) {
            Handler().postDelayed({ setRatingDefaultData() }, 100)
        }
        // Online, a cancelable dialog covers the fetch; offline, a toast is shown and the cached
        // options remain.
        if (CommonMethods.isNetworkAvailable(this)) {
            pd = ProgressDialog(this)
            pd!!.setMessage("Please wait...")
            pd?.setCancelable(true)
            pd?.show()
            fetchRatingOptions(context)
        } else CommonMethods.timeToast(context, context!!.resources.getString(R.string.no_Internet_connection))
    }

    /// for fat-burn zone
    fun setHrData(hrPointList: ArrayList<HRCalModel>) {
        // minHR starts at 1000 and maxHR at 0 so the first valid sample replaces both, and samples
        // under 40 bpm are skipped. Example: 35, 80, 100, 120 gives min 80, max 120 and average
        // 300 / 3 = 100. With no valid sample the values stay at 1000, 0 and 0.
        var minHR = 1000
        var avgHr = 0
        var maxHR = 0
        var count = 0
        for (hr in hrPointList) {
            if (hr.hrPoint < 40) continue
            val point = hr.hrPoint
            if (point < minHR) minHR = point
            if (point > maxHR) maxHR = point
            if (point != 0) {
                avgHr += point
                count++
            }
        }
        if (count > 0) avgHr /= count
        val ll_hr_12 = findViewById<LinearLayout>(R.id.hr_logo)
        ll_hr_12.visibility = View.VISIBLE
        // For meditation the same views show the minimum instead of the maximum, and sameMinMax is
        // set when the average matches either end, for example when every sample is 70.
        if (workoutType.equals("Meditation", ignoreCase = true)) {
            val tv_min = findViewById<TextView>(R.id.GalriDexTextView)
            tv_min.text = "Min HR"
            val tv_minCal = findViewById<TextView>(R.id.tv_max)
            tv_minCal.text = "$minHR bpm"
            if (avgHr == minHR || avgHr == maxHR) sameMinMax = true
        } else {
            val tv_max = findViewById<TextView>(R.id.tv_max)
            tv_max.text = "$maxHR bpm"
        }
        val tv_avg_hr = findViewById<TextView>(R.id.tv_avg_hr)
        tv_avg_hr.text = "$avgHr bpm"
    }

    /**
     * Fetches the rating options. On a 200 response it caches the JSON and its lastUpdatedTime in
     * preferences and redraws through setRatingDefaultData; other codes and failures only dismiss
     * the dialog, leaving the cached options in place.
     */
    fun fetchRatingOptions(context: Context?) {
        NetworkManager.getInstance().request(context, REQUEST.FETCH_RATING_OPTIONS, object : NetworkManager.RequestCallback {
            override fun onSuccess(type: REQUEST, response: Response<*>) {
                if (pd != null && pd!!.isShowing) pd!!.dismiss()
                val fetchRatingResponse = response.body() as FetchRatingResponse?
                if (fetchRatingResponse != null && fetchRatingResponse.code == 200) {
                    val gson = Gson()
                    val data = fetchRatingResponse.getData()
                    val lastUpdatedTime = data.lastUpdatedTime
                    ratingOptionsData = gson.toJson(data)
                    CommonMethods.saveStringPreferences(context, "key_rating_option", ratingOptionsData)
                    CommonMethods.saveStringPreferences(context, "key_rating_option_updated_time", lastUpdatedTime)
                    CommonMethods.printLog("v", "rating option response=", "" + response)
                    setRatingDefaultData()
                }
            }

            override fun onFailure(type: REQUEST, response: Response<*>?) {
                if (pd != null && pd!!.isShowing) pd!!.dismiss()
            }
        })
    }

    /**
     * Resets the stars, parses ratingOptionsData and fills the reason options for the current
     * ratingType; the keyboard is hidden in every case, including when no options data exists.
     */
    fun setRatingDefaultData() {
        resetAllRatingButtons()
        if (ratingOptionsData.isNotEmpty()) {
            try {
                jsonRating = JSONObject(ratingOptionsData).optJSONObject("ratings")
            } catch (e: Exception) {
                CommonMethods.printStackTrace(e)
            }
            // An empty object keeps the has() checks in the per-type setters usable after a parse
            // failure or a missing ratings key.
            if (jsonRating == null) jsonRating = JSONObject()
            // 1 coach, 2 coach call, 3 doctor call, 4 video star rating, 5 early video exit, 6 video
            when (ratingType) {
                1 -> setCoachRatingDefault()
                2 -> setCoachCallRatingDefault()
                3 -> setDoctorCallRatingDefault()
                4 -> setVideoStarRating()
                5 -> setEarlyVideoExitRating()
                6 -> setVideoRating()
                else -> {
                }
            }
        }
        CommonMethods.hideKeyboard(this, etUserMessage)
    }

    /**
     * Shows the coach photo and prompt and installs the coachrating options. Each s_ and m_
     * substring in the image URL is replaced with l_, so a/s_1.jpg becomes a/l_1.jpg; an empty URL
     * shows the default circular drawable.
     */
    fun setCoachRatingDefault() {
        val imageUrl = CommonSharedPreferences.getCoachImage(context).replace("s_", "l_")
        if (!TextUtils.isEmpty(imageUrl)) ImagesUtils.getCircularImage(
            applicationContext, imageUrl.replace("s_", "l_").replace("m_", "l_"), ivProfile
        ) else ivProfile!!.setImageResource(R.drawable.profile_bg_circular)
        // Without a coach name the first message keeps whatever text it already had.
        if (!TextUtils.isEmpty(coachName)) tvMessage1!!.text = "How was your experience with Coach $coachName ?"
        tvMessage2!!.text = "Your Feedback will not be shared with your coach"
        if (jsonRating!!.has("coachrating")) {
            filterAndSetRatingOptions(jsonRating!!.optJSONArray("coachrating"))
        }
    }

    /**
     * Shows the streamer image and installs the videocallrating options; the first message is set
     * only when coachName is non-empty, and the second is cleared.
     */
    fun setVideoRating() {
        ImagesUtils.getCircularImage(applicationContext, videoStreamerImg, ivProfile)
        if (!TextUtils.isEmpty(coachName)) tvMessage1!!.text = "How was you experience?"
        tvMessage2!!.text = ""
        if (jsonRating!!.has("videocallrating")) {
            filterAndSetRatingOptions(jsonRating!!.optJSONArray("videocallrating"))
        }
    }

    fun setCoachCallRatingDefault() {
        val imageUrl = CommonSharedPreferences.getCoachImage(context).replace("s_", "l_")
        if (!TextUtils.isEmpty(imageUrl)) ImagesUtils.getCircularImage(
            applicationContext, imageUrl.replace("s_", "l_").replace("m_", "l_"), ivProfile
        ) else ivProfile!!.setImageResource(R.drawable.profile_bg_circular)
        if (!TextUtils.isEmpty(coachName)) tvMessage1!!.text = "Please rate your recent call with Coach $coachName."
        tvMessage2!!.text = "Your Feedback will not be shared with your coach"
        if (jsonRating!!.has("coachcallrating")) {
            filterAndSetRatingOptions(jsonRating!!.optJSONArray("coachcallrating"))
        }
    }

    /**
     * The doctor's name and image come from the appointment passed in DATA; when it is missing or
     * has no name, only the options are installed.
     */
    fun setDoctorCallRatingDefault() {
        if (appointmentHistoryModel != null) {
            if (!TextUtils.isEmpty(appointmentHistoryModel!!.drName)) {
                tvMessage1!!.text = "Please rate your recent consultation with Dr. " + appointmentHistoryModel!!.drName + "."
                ImagesUtils.getCircularImage(applicationContext, appointmentHistoryModel!!.drImage, ivProfile)
            }
        }
        if (jsonRating!!.has("doctorcallrating")) {
            filterAndSetRatingOptions(jsonRating!!.optJSONArray("doctorcallrating"))
        }
    }

    /**
     * Pose-detection videos use workoutvideostarrating when the data has it, and return so
     * videostarrating cannot overwrite it; otherwise, or when that key is missing, videostarrating
     * is used.
     */
    fun setVideoStarRating() {
        if (!TextUtils.isEmpty(videoStreamerImg)) {
            videoStreamerImg = videoStreamerImg!!.replace("s_", "l_")
            videoStreamerImg = videoStreamerImg!!.replace("m_", "l_")
            ImagesUtils.getCircularImage(applicationContext, videoStreamerImg, ivProfile)
        } else ivProfile!!.setImageResource(R.drawable.profile_bg_circular)
        tvMessage1!!.text = "Did you Enjoy the Class?"
        tvMessage2!!.visibility = View.GONE
        if (videoType.equals("landscapePoseDetection", ignoreCase = true)) {
            if (jsonRating!!.has("workoutvideostarrating")) {
                filterAndSetRatingOptions(jsonRating!!.optJSONArray("workoutvideostarrating"))
                return
            }
        }
        if (jsonRating!!.has("videostarrating")) {
            filterAndSetRatingOptions(jsonRating!!.optJSONArray("videostarrating"))
        }
    }

    /**
     * Turns the rating screen into the workout summary: sizes and fills the banner, shows either
     * the pose-detection rank and score or the intensity spinner with calories, shows start time
     * and duration, then registers the upload receiver and wires the cancel, camera and share
     * buttons. It is reached from initData, the back and up handlers and a successful video star
     * rating.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setLogActivityAcreen() {
        isEnambleBackButton = true
        val tv_label1 = findViewById<TextView>(R.id.tv_label1)
        val tv_label2 = findViewById<TextView>(R.id.tv_label2)
        val tv_label3 = findViewById<TextView>(R.id.tv_label3)
        val tv_points = findViewById<TextView>(R.id.tv_points)
        val iv_feedImage = findViewById<ImageView>(R.id.iv_feedImage)
        val tv_intensity = findViewById<RelativeLayout>(R.id.tv_intensity)
        val rl_distance = findViewById<RelativeLayout>(R.id.rl_distance)
        val rl_intensity = findViewById<RelativeLayout>(R.id.rl_intensity)
        iv_selectedbanner = findViewById(R.id.iv_selectedbanner)
        progress_loader = findViewById(R.id.progress_loader)
        iv_cancel = findViewById(R.id.iv_cancel)
        banner_camera = findViewById(R.id.banner_camera)

        // The spaced name is rewritten so the calorie lookup, the logged type and the Cross_train
        // check in sendActivityToServer all see Cross_train.
        if (workoutType.equals("Cross train", ignoreCase = true)) workoutType = "Cross_train"
        // The share button needs an upload, so it is hidden when the device is offline at the
        // moment the summary opens.
        if (!CommonMethods.isNetworkAvailable(this)) bt_logactivity!!.visibility = View.GONE
        val displayMetrics = resources.displayMetrics
        val width = displayMetrics.widthPixels
        // Banner height follows heightAspectRation of the screen width; with 0.5625, a 1440-pixel
        // width gives 810 pixels.
        val height = width * heightAspectRation
        val layoutParameters = iv_selectedbanner?.layoutParams
        layoutParameters!!.height = height.toInt()
        layoutParameters.width = width
        iv_selectedbanner?.requestLayout()
        iv_selectedbanner!!.visibility = View.VISIBLE
        ImagesUtils.getImageWithPlaceHolder(this, feedImg, iv_selectedbanner, R.drawable.placeholder_video_preview)
        // Pose-detection videos reuse the summary fields: the labels become Rank and Points, the
        // score is stored in calorieBurnt and the rank in intensity, and those values are what
        // gets logged. A missing rank shows a dash.
        if (videoType.equals("landscapePoseDetection", ignoreCase = true)) {
            tv_label2.text = "Rank"
            tv_label3.text = "Points"
            tv_points.visibility = View.VISIBLE
            spnIntensity!!.visibility = View.GONE
            tv_intensity.setBackgroundResource(0)
            calorieBurnt = myScore
            intensity = myRank
            if (!TextUtils.isEmpty(intensity)) tv_points.text = intensity else tv_points.text = "-"
            tv_cal_burn!!.text = calorieBurnt
        } else {
            tv_points.visibility = View.GONE
            spnIntensity!!.visibility = View.VISIBLE
            spnIntensity!!.onItemSelectedListener = this
            // The intensity choices come from the arrIntensity resource. The selected item is read
            // right away so calories show before any selection callback, and onItemSelected
            // recalculates them when the user changes it.
            val adapter = ArrayAdapter.createFromResource(this, R.array.arrIntensity, R.layout.spinner_item)
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spnIntensity!!.adapter = adapter

            // Returning false leaves the touch unconsumed, so the spinner still opens normally.
            spnIntensity!!.setOnTouchListener { _, _ -> false }
            intensity = spnIntensity!!.selectedItem.toString()
            calculateCalorieBurnt(this, workoutType, intensity)
            tv_cal_burn!!.text = calorieBurnt
        }

        // Meditation hides the distance and intensity rows.
        if (workoutType.equals("Meditation", ignoreCase = true)) {
            rl_distance.visibility = View.GONE
            rl_intensity.visibility = View.GONE
        }
        setToolbar(ToolbarActivityNew.NAVTYPE.CLOSE, "Workout Summary")
        layout_logactivity_play!!.visibility = View.VISIBLE
        // Start is playback start and end is the moment the summary is built; both are formatted
        // when the activity is logged.
        calendar = Calendar.getInstance()
        calendar?.timeInMillis = videoStartTime
        calendar1 = Calendar.getInstance()
        calendar1?.timeInMillis = System.currentTimeMillis()
        tv_time!!.text = CommonMethods.getDateNTimeFromSelecteddate(calendar?.time)
        ImagesUtils.getCircularImage(applicationContext, videoStreamerImg, streamer_img)
        val image: String = ProfileData.getUserImage(this).replace("s_", "l_")

        val format = DecimalFormat("00")
        videoTitleTxt!!.text = mVideoDataModel!!.title
        // Duration as MM:SS with zero padding: 125,000 ms gives 2 minutes and 5 seconds, shown as
        // 02:05. Minutes are not wrapped into hours, so 3,725,000 ms shows 62:05.
        val mins = videoViewTime / 1000 / 60
        val sec = videoViewTime / 1000 % 60
        tv_workout_duration!!.text = format.format(mins) + ":" + format.format(sec)
        // Handles the UploadBannerImage broadcast, reading the publicUrl list and using its first
        // entry. It hides the loader, re-enables up navigation, then shares or logs according to
        // isShareOther.
        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                var filesPreSignedUrlList = ArrayList<FilesPreSignedUrl>()
                filesPreSignedUrlList = intent.getSerializableExtra("publicUrl") as ArrayList<FilesPreSignedUrl>
                val shareContent = mVideoDataModel!!.shareOutside
                progress_loader?.visibility = View.GONE
                isEnambleBackButton = true
                if (isShareOther) {
                    // A value that does not start with http is treated as a local file path and
                    // shared through this app's FileProvider with read permission granted; an
                    // empty value shares the text only. A web URL is handed to
                    // CardCommon.shareViaPicasso.
                    if (!filesPreSignedUrlList[0].publicUrl.startsWith("http")) {
                        val uri: Uri? =
                            if (TextUtils.isEmpty(filesPreSignedUrlList[0].publicUrl)) null else FileProvider.getUriForFile(
                                this@RatingFeedbackActivity,
                                packageName + ".fileprovider",
                                File(filesPreSignedUrlList[0].publicUrl)
                            )
                        val shareIntent = Intent()
                        shareIntent.action = Intent.ACTION_SEND
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "")
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent)
                        if (uri != null) {
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                            shareIntent.type = "image/*"
                            CommonMethods.grantUriReadWrirePermission(context, shareIntent, uri)
                        } else shareIntent.type = "text/plain"
                        context.startActivity(Intent.createChooser(shareIntent, "Share Via"))
                    } else CardCommon.shareViaPicasso(this@RatingFeedbackActivity, filesPreSignedUrlList[0].publicUrl, "", shareContent)
                    isShareOther = false
                } else {
                    // Acts only when the post checkbox is ticked; the logging call and the close
                    // then run in sequence on the main thread after this callback returns.
                    if (chkpostonarena!!.isChecked && !isShareOther) {
                        // logs the activity with the uploaded banner image and closes the screen
                        GlobalScope.launch(Dispatchers.Main) {
                            sendActivityToServer(
                                CommonMethods.getTimeFromSelecteddate(calendar!!.time),
                                CommonMethods.getTimeFromSelecteddate(calendar1!!.time),
                                workoutType,
                                intensity,
                                filesPreSignedUrlList[0].publicUrl,
                                videoViewTime,
                                mVideoDataModel
                            )
                            closeActiivty()
                        }
                    }
                }
            }
        }
        // The receiver listens only for UploadBannerImage. From API 33 the flagged overload is
        // used with RECEIVER_NOT_EXPORTED so other apps cannot deliver to it; older versions use
        // the plain overload.
        val filter = IntentFilter()
        filter.addAction("UploadBannerImage")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, filter, RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(broadcastReceiver, filter)
        }
        // Cancel discards the picked banner: clearing setCameraPicture makes back and up log with
        // the thumbnail again, and the banner is resized and reloaded from the video's feed image.
        iv_cancel?.setOnClickListener {
            setCameraPicture = false
            val displayMetrics1 = resources.displayMetrics
            val width1 = displayMetrics1.widthPixels
            val height1 = width1 * heightAspectRation
            val layoutParameters1 = iv_selectedbanner?.layoutParams
            layoutParameters1!!.height = height1.toInt()
            iv_selectedbanner?.layoutParams!!.width = width1
            iv_selectedbanner?.requestLayout()
            iv_selectedbanner!!.visibility = View.VISIBLE
            ImagesUtils.getImageWithPlaceHolder(this, feedImg, iv_selectedbanner, R.drawable.placeholder_video_preview)
            iv_cancel?.visibility = View.GONE
            banner_camera?.visibility = View.VISIBLE
        }
        // Opens the camera-or-gallery picker; its image goes through CropActivity before setImage
        // shows it.
        banner_camera?.setOnClickListener {
            val intent = Intent(this, CameraAndGalleryActivity::class.java)
            startActivityForResult(intent, OPEN_CAMERA_OR_GALLARY_INTENT)
        }
        // Share button: captures the whole summary layout as a bitmap and passes it to updateList
        // with isShareOther true, so the upload receiver shares it. The button stays disabled for
        // 5,000 ms against repeated taps, and the analytics event is sent even offline.
        bt_logactivity!!.setOnClickListener {
            if (CommonMethods.isNetworkAvailable(context)) {
                progress_loader?.visibility = View.VISIBLE
                isShareOther = true
                bt_logactivity!!.isEnabled = false
                iv_cancel?.visibility = View.GONE
                val v = findViewById<View>(R.id.layout_root_swipable)
                v.isDrawingCacheEnabled = true
                val b = Bitmap.createBitmap(v.drawingCache)
                v.isDrawingCacheEnabled = false
                updateList(b, "shareotherimage")
                Handler().postDelayed({ bt_logactivity!!.isEnabled = true }, 5000)
            } else CommonMethods.shortToast(context, resources.getString(R.string.no_Internet_connection))
            claverTapEventCall()
        }
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(
            this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(
                "PlayLogActivity", "", "Log"
            )
        )
    }



    /**
     * Writes the screenshot to filesDir/screenbanner/<imageName>.jpg, recompresses it as JPEG at
     * quality 75 into the cache directory, and hands it to CommonMethods.genratePresignedUrl with
     * the PLAYWORKOUT target. If compression throws, the uncompressed file is used. The caller's
     * loader and isShareOther setting stay in effect until the upload receiver resets them.
     */
    fun updateList(screenshot: Bitmap, imageName: String) {
        val filesPreSignedUrlList = ArrayList<FilesPreSignedUrl>()
        val folder = File(context!!.filesDir, "screenbanner")
        if (!folder.exists()) folder.mkdirs()
        val filePath = File(context!!.filesDir, "screenbanner").toString() + "/" + imageName + ".jpg"
        CommonMethods.savePic(screenshot, filePath)
        var file = File(filePath)
        try {
            file = Compressor(this)
                .setQuality(75)
                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                .setDestinationDirectoryPath(cacheDir.absolutePath)
                .compressToFile(file)
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
        val filesPreSignedUrl = FilesPreSignedUrl()
        filesPreSignedUrl.setFile(file)
        filesPreSignedUrlList.add(filesPreSignedUrl)
        val url: String? = PreSignedUrl.PLAYWORKOUT
        if (filesPreSignedUrlList.size > 0 && url != null) {
            CommonMethods.genratePresignedUrl(this, filesPreSignedUrlList, PreSignedUrl.PLAYWORKOUT)
        }
    }

    /**
     * Buckets whole seconds watched into labels using integer minutes: 15 s gives 20Sec, 45 s and
     * 179 s give 2Min, 180 s gives 5Min, 400 s gives 10Min, and above 60 minutes the label is
     * UnKnown with the score reset to 0.
     */
    fun claverTapEventCall() {
        var whatCategory = ""
        var score: Long
        score = videoViewTime / 1000
        whatCategory =
            if (score <= 20) "20Sec" else if (score > 20 && score / 60 <= 2) "2Min" else if (score / 60 > 2 && score / 60 <= 5) "5Min" else if (score / 60 > 5 && score / 60 <= 10) "10Min" else if (score / 60 > 10 && score / 60 <= 15) "15Min" else if (score / 60 > 15 && score / 60 <= 25) "25Min" else if (score / 60 > 25 && score / 60 <= 30) "30Min" else if (score / 60 > 30 && score / 60 <= 40) "40Min" else if (score / 60 > 40 && score / 60 <= 60) "60Min" else if (score / 60 > 60) {
                score = 0
                "UnKnown"
            } else ""
        // Video kind for the event: repeat-quiz when it is both a repeated live and a quiz, then
        // quiz, then repeat, otherwise the model's status.
        val typeOfVideo: String
        typeOfVideo =
            if (mVideoDataModel!!.isRepeatLive.equals("Y", ignoreCase = true) && mVideoDataModel!!.isQuiz) "repeat-quiz" else if (mVideoDataModel!!.isQuiz) "quiz" else if (mVideoDataModel!!.isRepeatLive.equals(
                    "Y", ignoreCase = true
                )
            ) "repeat" else mVideoDataModel!!.status
        // isShareOther labels the event Share, otherwise Log. Pose-detection events send the rank
        // held in intensity as an integer and the score as calories; other Share events send the
        // intensity text, and other Log events send calories as a float plus the meditation focus
        // score from HChartGraphsHelper.
        if (isShareOther) {
            if (videoType.equals("landscapePoseDetection", ignoreCase = true)) ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                applicationContext,
                0,
                "Logs",
                ClevertapFirebaseAnalyticsUtils.getLogHashMap(
                    "Activity",
                    "Share",
                    workoutType,
                    CommonSharedPreferences.getAppStartFromValue(this, "app_start_from"),
                    "",
                    0f,
                    mVideoDataModel!!.vedioId,
                    score,
                    "",
                    whatCategory,
                    mVideoDataModel!!.category,
                    typeOfVideo,
                    "Play",
                    if (intensity == "") 0 else intensity!!.toInt(),
                    if (calorieBurnt.equals("", ignoreCase = true)) 0 else calorieBurnt!!.toInt()
                )
            ) else ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                applicationContext,
                0,
                "Logs",
                ClevertapFirebaseAnalyticsUtils.getLogHashMap(
                    "Activity",
                    "Share",
                    workoutType,
                    CommonSharedPreferences.getAppStartFromValue(this, "app_start_from"),
                    "",
                    0f,
                    mVideoDataModel!!.vedioId,
                    score,
                    intensity,
                    whatCategory,
                    mVideoDataModel!!.category,
                    typeOfVideo,
                    "Play",
                    0,
                    if (calorieBurnt.equals("", ignoreCase = true)) 0 else calorieBurnt!!.toInt()

                )
            )
        } else {
            if (videoType.equals("landscapePoseDetection", ignoreCase = true)) ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                applicationContext,
                0,
                "Logs",
                ClevertapFirebaseAnalyticsUtils.getLogHashMap(
                    "Activity",
                    "Log",
                    workoutType,
                    CommonSharedPreferences.getAppStartFromValue(this, "app_start_from"),
                    "",
                    0f,
                    mVideoDataModel!!.vedioId,
                    score,
                    "",
                    whatCategory,
                    mVideoDataModel!!.category,
                    typeOfVideo,
                    "Play",
                    if (intensity == "") 0 else intensity!!.toInt(),
                    if (calorieBurnt.equals("", ignoreCase = true)) 0 else calorieBurnt!!.toInt()
                )
            ) else ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                applicationContext,
                0,
                "Logs",
                ClevertapFirebaseAnalyticsUtils.getLogHashMap(
                    "Activity",
                    "Log",
                    workoutType,
                    CommonSharedPreferences.getAppStartFromValue(this, "app_start_from"),
                    "",
                    if (calorieBurnt.equals("", ignoreCase = true)) 0f else calorieBurnt!!.toFloat(),
                    mVideoDataModel!!.vedioId,
                    score,
                    intensity,
                    whatCategory,
                    mVideoDataModel!!.category,
                    typeOfVideo,
                    "Play",
                    0,
                    if (workoutType.equals("Meditation", ignoreCase = true)) HChartGraphsHelper.focusScoreValue else 0
                )
            )
        }
    }

    /**
     * Looks up a calorie figure for the workout type and intensity and scales it as an hourly rate
     * by the seconds watched, in whole-number arithmetic: 600 with 1,800 s gives 600 × 1800 / 3600
     * = 300, and 600 with 50 s gives 8. An empty lookup leaves calorieBurnt as it was.
     */
    fun calculateCalorieBurnt(context: Context?, workoutType: String?, mapKey: String?){
        var mcv = CommonMethods.getSelectedActivityCalorieData(context, workoutType, mapKey)
        if(mcv != ""){
            calorieBurnt = (mcv.toInt() * getSelectedDuration() / 3600).toString()
        }
    }

    /**
     * Seconds watched, truncated: 59,999 ms gives 59.
     */
    fun getSelectedDuration(): Long {
        return try {
            videoViewTime / 1000
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
            0
        }
    }


    /**
     * Early-exit flow with the same image handling as setVideoStarRating but no messages set;
     * pose-detection videos prefer workoutvideoearlyexitrating, and otherwise videoearlyexitrating
     * is used.
     */
    fun setEarlyVideoExitRating() {
        if (!TextUtils.isEmpty(videoStreamerImg)) {
            videoStreamerImg = videoStreamerImg!!.replace("s_", "l_")
            videoStreamerImg = videoStreamerImg!!.replace("m_", "l_")
            ImagesUtils.getCircularImage(applicationContext, videoStreamerImg, ivProfile)
        } else ivProfile!!.setImageResource(R.drawable.profile_bg_circular)
        if (videoType.equals("landscapePoseDetection", ignoreCase = true)) {
            if (jsonRating!!.has("workoutvideoearlyexitrating")) {
                filterAndSetRatingOptions(jsonRating!!.optJSONArray("workoutvideoearlyexitrating"))
                return
            }
        }
        if (jsonRating!!.has("videoearlyexitrating")) {
            filterAndSetRatingOptions(jsonRating!!.optJSONArray("videoearlyexitrating"))
        }
    }

    /**
     * Reads only the first element of the given array, which must itself be an array of objects
     * each keyed by a star number. Only each object's first key is used, keys other than 1 to 5
     * set no star, and an array-valued entry overwrites that star's options. Example:
     * [[{"1":[...]},{"5":[]}]] sets star 1 and an empty star 5, and the marker is added because
     * star 1 has options.
     */
    fun filterAndSetRatingOptions(jsonArray: JSONArray?) {
        listHavingRatingOptions!!.clear()
        if (jsonArray != null && jsonArray.length() > 0) {
            val ratingsArray = jsonArray.optJSONArray(0)
            if (ratingsArray != null && ratingsArray.length() > 0) {
                val count = ratingsArray.length()
                for (i in 0 until count) {
                    val jsonObject = ratingsArray.optJSONObject(i)
                    if (jsonObject != null) {
                        val keys = jsonObject.keys()
                        val ratingId = if (keys.hasNext()) keys.next() else null
                        var jsonArrayOptions: JSONArray? = null
                        if (ratingId != null && ratingId.isNotEmpty()) {
                            jsonArrayOptions = jsonObject.optJSONArray(ratingId)
                            if (jsonArrayOptions != null) {
                                when (ratingId) {
                                    "1" -> jsonArrayRating1Options = jsonArrayOptions
                                    "2" -> jsonArrayRating2Options = jsonArrayOptions
                                    "3" -> jsonArrayRating3Options = jsonArrayOptions
                                    "4" -> jsonArrayRating4Options = jsonArrayOptions
                                    "5" -> jsonArrayRating5Options = jsonArrayOptions
                                }
                            }
                        }
                        if (jsonArrayOptions != null && jsonArrayOptions.length() > 0) {
                            // A single fixed marker is kept no matter how many entries have
                            // options; only the list's emptiness is read elsewhere.
                            if (!listHavingRatingOptions!!.contains("16843240")) {
                                listHavingRatingOptions!!.add("16843240")
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A receiver exists only after setLogActivityAcreen has run; without the summary there is
     * nothing to unregister.
     */
    public override fun onDestroy() {
        super.onDestroy()
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver)
        }
    }

    /**
     * All five rating rows share one handler, which tells them apart by id.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.llRating1, R.id.llRating2, R.id.llRating3, R.id.llRating4, R.id.llRating5 -> hanldeRatingClick(v, v.id)
            R.id.llSubmit -> sendRating()
            else -> {
            }
        }
    }

    /**
     * Ticked state is not tracked as it changes; sendRatingToSerever reads every checkbox at
     * submit time.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {}

    /**
     * Submit does nothing until a star is chosen and only toasts when offline. Video ratings 4 and
     * 5 post straight away; the other flows post directly for 4 or 5 stars and ask for
     * confirmation at 1 to 3 stars.
     */
    fun sendRating() {
        feedbackOptionReasons = ""
        try {
            if (userGivenRating > 0) {
                if (CommonMethods.isNetworkAvailable(context)) {
                    if (ratingType == 5 || ratingType == 4) {
                        sendRatingToSerever()
                    } else {
                        if (userGivenRating > 3) sendRatingToSerever() else submitFeedbackConfirmAlert()
                    }
                } else {
                    CommonMethods.timeToast(context, context!!.resources.getString(R.string.no_Internet_connection))
                }
            }
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
    }

    /**
     * Builds and posts the request for the current ratingType, showing the wait dialog until
     * onSuccess or onFailure; any exception is caught and printed, leaving the screen as it is.
     */
    fun sendRatingToSerever() {
        feedbackOptionReasons = ""
        try {
            // URLEncoder turns the free text into form-encoded text, so spaces become + before it
            // is sent and logged.
            val feedback = URLEncoder.encode(etUserMessage!!.text.toString())
            // Checkbox i corresponds to arrRatingId[i] and arrRatingDescription[i]; ticking the
            // first and third boxes with ids 11 and 13 gives 11,13.
            for (i in 0 until llUserRatingOptions!!.childCount) {
                val cb = llUserRatingOptions!!.getChildAt(i).findViewById<CheckBox>(R.id.cbxRating)
                if (cb.isChecked) {
                    if (feedbackOptionReasons.isEmpty()) {
                        feedbackOptionReasons = arrRatingId!![i]
                        feedbackOptionReasonsDesc = arrRatingDescription!![i]
                    } else {
                        feedbackOptionReasons += "," + arrRatingId!![i]
                        feedbackOptionReasonsDesc += "," + arrRatingDescription!![i]
                    }
                }
            }
            // A five-star rating also sends the local APP_RATING broadcast within this app.
            if (userGivenRating == 5) {
                val intent = Intent("APP_RATING")
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
            }
            val requestMap = NetworkManager.getInstance().getRequestQueryMap()
            when (ratingType) {
                // Coach rating: the coach feedback fields are filled and the app fields left
                // blank, sent as FEEDBACK_RATING with this activity as callback. A coach id that
                // does not parse as an integer is reported to analytics as 0.
                1 -> {
                    requestMap["coachFeedBackText"] = feedback
                    requestMap["coachFeedBackRating"] = "" + userGivenRating
                    requestMap["appFeedBackText"] = ""
                    requestMap["appFeedBackRating"] = ""
                    requestMap["galridexCoachId"] = CommonSharedPreferences.getCoachId(this)
                    requestMap["feedbackReasons"] = feedbackOptionReasons
                    pleaseWaitDialog = pleaseWaitDialogObject
                    pleaseWaitDialog!!.show()
                    NetworkManager.getInstance().request(applicationContext, requestMap, REQUEST.FEEDBACK_RATING, this)
                    var coachId = 0
                    try {
                        coachId = CommonSharedPreferences.getCoachId(this).toInt()
                    } catch (e: Exception) {
                    }
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                        this,
                        0,
                        "Rating",
                        ClevertapFirebaseAnalyticsUtils.getRatingHashMap(
                            "Coach",
                            coachId,
                            CommonSharedPreferences.getCoachName(this),
                            userGivenRating,
                            feedbackOptionReasonsDesc,
                            feedback,
                            CommonSharedPreferences.getAppStartFromValue(this, "app_start_from")
                        )
                    )
                }
                // Coach call: rated as a session against the appointment id from the DATA extra,
                // sent as RATE_SESSION.
                2 -> {
                    requestMap["galridexCoachId"] = CommonSharedPreferences.getCoachId(context)
                    requestMap["appointmentId"] = appointmentHistoryModel!!.appointmentId
                    requestMap["sessionRating"] = "" + userGivenRating
                    requestMap["sessionFeedback"] = feedback
                    requestMap["feedbackReasons"] = feedbackOptionReasons
                    pleaseWaitDialog = pleaseWaitDialogObject
                    pleaseWaitDialog!!.show()
                    NetworkManager.getInstance().request(applicationContext, requestMap, REQUEST.RATE_SESSION, this)
                    var coachId = 0
                    try {
                        coachId = CommonSharedPreferences.getCoachId(this).toInt()
                    } catch (e: Exception) {
                    }
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                        this,
                        0,
                        "Rating",
                        ClevertapFirebaseAnalyticsUtils.getRatingHashMap(
                            "CoachCall",
                            coachId,
                            CommonSharedPreferences.getCoachName(this),
                            userGivenRating,
                            feedbackOptionReasonsDesc,
                            feedback,
                            CommonSharedPreferences.getAppStartFromValue(this, "app_start_from")
                        )
                    )
                }
                // Doctor call uses the same RATE_SESSION fields as a coach call; the analytics id
                // is still taken from the stored coach id.
                3 -> {
                    requestMap["galridexCoachId"] = CommonSharedPreferences.getCoachId(context)
                    requestMap["appointmentId"] = appointmentHistoryModel!!.appointmentId
                    requestMap["sessionRating"] = "" + userGivenRating
                    requestMap["sessionFeedback"] = feedback
                    requestMap["feedbackReasons"] = feedbackOptionReasons
                    pleaseWaitDialog = pleaseWaitDialogObject
                    pleaseWaitDialog!!.show()
                    NetworkManager.getInstance().request(applicationContext, requestMap, REQUEST.RATE_SESSION, this)
                    var doctorId = 0
                    try {
                        doctorId = CommonSharedPreferences.getCoachId(this).toInt()
                    } catch (e: Exception) {
                    }
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                        this,
                        0,
                        "Rating",
                        ClevertapFirebaseAnalyticsUtils.getRatingHashMap(
                            "DoctorCall",
                            doctorId,
                            CommonSharedPreferences.getCoachName(this),
                            userGivenRating,
                            feedbackOptionReasonsDesc,
                            feedback,
                            CommonSharedPreferences.getAppStartFromValue(this, "app_start_from")
                        )
                    )
                }
                4 -> {
                    if (userGivenRating == 0) {
                        CommonMethods.shortToast(context, "Select your rating")
                        return
                    }
                    // Video star ratings send the video id, watch time in milliseconds and the
                    // ticked reason ids as ratingId, tagged videostarrating, as VIDEO_RATING.
                    requestMap["videoId"] = videoId
                    requestMap["ratingType"] = "videostarrating"
                    requestMap["ratingstar"] = userGivenRating
                    requestMap["ratingId"] = feedbackOptionReasons
                    requestMap["videoTime"] = videoViewTime
                    requestMap["ratingFeedback"] = feedback
                    pleaseWaitDialog = pleaseWaitDialogObject
                    pleaseWaitDialog!!.show()
                    NetworkManager.getInstance().request(applicationContext, requestMap, REQUEST.VIDEO_RATING, this)
                    var videoIdNew = 0
                    try {
                        videoIdNew = videoId.toInt()
                    } catch (e: Exception) {
                    }
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                        this,
                        0,
                        "Rating",
                        ClevertapFirebaseAnalyticsUtils.getRatingHashMap(
                            "Video",
                            videoIdNew,
                            videoStreamerName,
                            userGivenRating,
                            feedbackOptionReasonsDesc,
                            feedback,
                            CommonSharedPreferences.getAppStartFromValue(this, "app_start_from")
                        )
                    )
                }
                5 -> {
                    // Early exit sends the same fields as the star rating but tagged
                    // videoearlyexitrating.
                    requestMap["videoId"] = videoId
                    requestMap["ratingType"] = "videoearlyexitrating"
                    requestMap["ratingstar"] = userGivenRating
                    requestMap["ratingId"] = feedbackOptionReasons
                    requestMap["videoTime"] = videoViewTime
                    requestMap["ratingFeedback"] = feedback
                    pleaseWaitDialog = pleaseWaitDialogObject
                    pleaseWaitDialog!!.show()
                    NetworkManager.getInstance().request(applicationContext, requestMap, REQUEST.VIDEO_RATING, this)
                    var videoIdNew = 0
                    try {
                        videoIdNew = videoId.toInt()
                    } catch (e: Exception) {
                    }
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                        this,
                        0,
                        "Rating",
                        ClevertapFirebaseAnalyticsUtils.getRatingHashMap(
                            "Video",
                            videoIdNew,
                            videoStreamerName,
                            userGivenRating,
                            feedbackOptionReasonsDesc,
                            feedback,
                            CommonSharedPreferences.getAppStartFromValue(this, "app_start_from")
                        )
                    )
                }
                6 -> {
                    // The video flow posts as a session rating whose appointment id comes from a
                    // shared CommonEnviornment field; no analytics event is sent for it.
                    requestMap["galridexCoachId"] = CommonSharedPreferences.getCoachId(context)
                    requestMap["appointmentId"] = CommonEnviornment.TWILIO_ACCESS_ID
                    requestMap["sessionRating"] = "" + userGivenRating
                    requestMap["sessionFeedback"] = feedback
                    requestMap["feedbackReasons"] = feedbackOptionReasons
                    pleaseWaitDialog = pleaseWaitDialogObject
                    pleaseWaitDialog!!.show()
                    NetworkManager.getInstance().request(applicationContext, requestMap, REQUEST.RATE_SESSION, this)
                    var coachId = 0
                    try {
                        coachId = CommonSharedPreferences.getCoachId(this).toInt()
                    } catch (e: Exception) {
                    }
                }
                else -> {
                }
            }
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
    }

    /**
     * Each read builds a new cancelable dialog with the submitting message and stores it in
     * pleaseWaitDialog, so onSuccess and onFailure dismiss the latest one.
     */
    val pleaseWaitDialogObject: PleaseWaitDialog
        get() {
            pleaseWaitDialog = PleaseWaitDialog(this, "Submitting Feedback...")
            pleaseWaitDialog!!.setCancelable(true)
            return pleaseWaitDialog!!
        }

    /**
     * Resets all stars, records the tapped star as userGivenRating, swaps in its selected drawable
     * and black label, then loads that star's reasons and rebuilds the checkboxes. The image and
     * label are looked up inside the tapped row.
     */
    fun hanldeRatingClick(view: View, viewId: Int) {
        resetAllRatingButtons()
        var selectedRating = -1
        var ivRating: ImageView? = null
        var tvRating: TextView? = null
        if (viewId == R.id.llRating1) {
            selectedRating = R.drawable.selected_rating1
            userGivenRating = 1
            ivRating = view.findViewById(R.id.ivRating1)
            tvRating = view.findViewById(R.id.tvRating1)
        } else if (viewId == R.id.llRating2) {
            userGivenRating = 2
            selectedRating = R.drawable.selected_rating2
            ivRating = view.findViewById(R.id.ivRating2)
            tvRating = view.findViewById(R.id.tvRating2)
        } else if (viewId == R.id.llRating3) {
            userGivenRating = 3
            selectedRating = R.drawable.selected_rating3
            ivRating = view.findViewById(R.id.ivRating3)
            tvRating = view.findViewById(R.id.tvRating3)
        } else if (viewId == R.id.llRating4) {
            userGivenRating = 4
            selectedRating = R.drawable.selected_rating4
            ivRating = view.findViewById(R.id.ivRating4)
            tvRating = view.findViewById(R.id.tvRating4)
        } else if (viewId == R.id.llRating5) {
            userGivenRating = 5
            selectedRating = R.drawable.selected_rating5
            ivRating = view.findViewById(R.id.ivRating5)
            tvRating = view.findViewById(R.id.tvRating5)
        }
        setRatingTextAndIdInArray(userGivenRating)
        ivRating!!.setImageResource(selectedRating)
        tvRating!!.setTextColor(Color.BLACK)
        setOptionsForRatingClicked()
    }

    /**
     * Fills the id and description arrays from the given star's options. If that star has none it
     * recurses to a neighbour: downward with wrap-around for a five-star choice, otherwise upward
     * with wrap-around. Tapping 3 with stars 3 and 4 empty ends at 5; tapping 4 with 4 and 5 empty
     * wraps to 1.
     */
    fun setRatingTextAndIdInArray(rating: Int) {
        if (listHavingRatingOptions != null && listHavingRatingOptions!!.size > 0) {
            var jsonArray: JSONArray? = JSONArray()
            when (rating) {
                1 -> jsonArray = jsonArrayRating1Options
                2 -> jsonArray = jsonArrayRating2Options
                3 -> jsonArray = jsonArrayRating3Options
                4 -> jsonArray = jsonArrayRating4Options
                5 -> jsonArray = jsonArrayRating5Options
            }
            if (jsonArray != null && jsonArray.length() != 0) {
                arrRatingDescription = Array(jsonArray.length()) { "" }
                arrRatingId = Array(jsonArray.length()) { "" }
                for (k in 0 until jsonArray.length()) {
                    val temp = jsonArray.optJSONObject(k)
                    arrRatingId!![k] = temp.optString("ratingId")
                    arrRatingDescription!![k] = temp.optString("description")
                }
            } else {
                // no options for this rating: fall back to the neighbouring rating
                var newRating = 5
                if (userGivenRating == 5) {
                    newRating = rating - 1
                    if (newRating < 1) {
                        newRating = 5
                    }
                } else {
                    newRating = rating + 1
                    if (newRating > 5) {
                        newRating = 1
                    }
                }
                setRatingTextAndIdInArray(newRating)
            }
        }
    }

    /**
     * Shows the message box, turns submit green, and rebuilds one checkbox per description in
     * array order so the indexes match arrRatingId. Prompt and hint depend on five stars versus
     * fewer and on ratingType; for fewer stars in flow 5 the hint is left unchanged.
     */
    fun setOptionsForRatingClicked() {
        etUserMessage!!.visibility = View.VISIBLE
        val background = llSubmit!!.background as GradientDrawable
        background.setColor(ContextCompat.getColor(this, R.color.green_rating))
        llUserRatingOptions!!.removeAllViews()
        if (arrRatingDescription != null && arrRatingDescription!!.isNotEmpty()) {
            for (s in arrRatingDescription!!) {
                val v = layoutInflater.inflate(R.layout.row_item_rating, null)
                val cbxRating = v.findViewById<CheckBox>(R.id.cbxRating)
                cbxRating.text = s
                cbxRating.setTextColor(resources.getColor(R.color.title_fontColor_one))
                cbxRating.setOnCheckedChangeListener(this)
                cbxRating.isChecked = false
                llUserRatingOptions!!.addView(v)
            }
        }
        if (userGivenRating == 5) {
            tvMessage3!!.text = "What did you like the most?"
            when (ratingType) {
                // The coach flows show a different compliment hint to users for whom
                // ProfileData.isADHDUser returns true.
                1, 2 -> if (ProfileData.isADHDUser(this)) etUserMessage!!.hint = "Give compliments to your digital companion (optional)" else etUserMessage!!.hint = "Give compliments to your coach (optional)"
                3 -> etUserMessage!!.hint = "Give compliments to your doctor (optional)"
                4 -> {
                    tvMessage3!!.text = "What went well?"
                    etUserMessage!!.hint = "Give compliments to video class (optional)"
                }
                5 -> etUserMessage!!.hint = "Give compliments to video class (optional)"
                6 -> etUserMessage!!.hint = "Share your feedback (optional)"
            }
        } else {
            tvMessage3!!.text = "What went wrong?"
            if (ratingType == 1 || ratingType == 2 || ratingType == 3 || ratingType == 4 || ratingType == 6) {
                etUserMessage!!.hint = "Share your feedback (optional)"
            }
        }
        // On the first tap only, after 100 ms, scrollY is animated over 700 ms to the profile
        // image's bottom coordinate, bringing the options into view.
        if (!isRatingClicked) {
            scrollView!!.postDelayed({
                isRatingClicked = true
                val objectAnimator = ObjectAnimator.ofInt(scrollView, "scrollY", ivProfile!!.bottom)
                objectAnimator.duration = 700
                objectAnimator.start()
            }, 100)
        }
    }


    /**
     * Logs a finished workout: unless type is none, it writes one row into the local database,
     * marks it inProgress and posts it when online. The row carries start and end times, type,
     * intensity, calories, image, share text, minutes and seconds watched, navigation data, and
     * point and heart-rate JSON when those lists are non-empty. Exceptions are caught and printed.
     */
    fun sendActivityToServer(
        startTime: String,
        endTime: String,
        type: String?,
        intensity: String?,
        feedImg: String?,
        videoViewTime: Long,
        mVideoDataModel: VideoDataModel?
    ) {
        try {
            val activityAccess = CommonMethods.getPreferences(this, "privacy_activity", 2) as String
            val userId = ProfileData.getUserId(this)
            val serverToAPPCalendar = Calendar.getInstance()
            // Creation time and date come from the device clock in fixed English yyyy-MM-dd
            // HH:mm:ss and yyyy-MM-dd patterns, so the values do not vary with the device locale.
            val serverDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
            val createdTime = serverDateFormat.format(serverToAPPCalendar.time)
            val createdDate = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(serverToAPPCalendar.time)
            var localActivityIndex: Long = -1
            db = DatabaseHandler.getInstance(this)
            val jsonArray = JSONArray()
            if (!type.equals("none", ignoreCase = true)) {
                CommonMethods.showAcheivementToast(this, "GalriDex Cash", "4")
                // Empty profile and video ids in the navigation payload are filled from the model
                // before the payload is serialized into the row and the request.
                if (mVideoDataModel!!.onTap.fai.profileId.isNullOrEmpty()) {
                    mVideoDataModel.onTap.fai.profileId = mVideoDataModel.profileId.toString()
                }
                if (mVideoDataModel.onTap.fai.videoId.isNullOrEmpty()) {
                    mVideoDataModel.onTap.fai.videoId = mVideoDataModel.videoId.toString()
                }
                // logFrom tells pose-detection logs apart from ordinary play logs in both the row
                // and the request.
                val logFrom =
                    if (videoType.equals("landscapePoseDetection", ignoreCase = true)) "playposedetection" else "play"
                if (type.equals("Cross_train", ignoreCase = true)
                    || type.equals("Jump_rope", ignoreCase = true)
                ) {
                } else if (type.equals("Other", ignoreCase = true)) {
                } else {
                }
                val shareText = mVideoDataModel.shareText
                mVideoDataModel.onTap.fai.activityText = shareText
                var jsObject: JSONObject? = null
                // Navigation data sent as jsonData; missing screen numbers default to 0 and other
                // missing values to empty strings.
                jsObject = JSONObject()
                jsObject.put("screenNumber", mVideoDataModel.onTap.fsn ?: "0")
                jsObject.put("subScreenNumber", mVideoDataModel.onTap.fssn ?: "0")
                jsObject.put("additionalValue", Gson().toJson(mVideoDataModel.onTap.fai) ?: "")
                jsObject.put("navigationType", mVideoDataModel.onTap.navigationType ?: "")
                var jsArray: JSONArray? = null
                jsArray = JSONArray()
                var hrJsArray: JSONArray? = null
                hrJsArray = JSONArray()
                // Four insert variants differ only in the heart-rate JSON argument and the
                // trailing point JSON: both lists, points only, heart rate only, or neither.
                // Points become point and time entries, and heart-rate samples become heartRate,
                // createdTime and logDate entries, with logDate set to the creation date.
                if (pointList!!.size > 0 && hrPointList!!.size > 0) {
                    for (i in pointList!!.indices) {
                        val jObject = JSONObject()
                        jObject.put("point", pointList!![i].point)
                        jObject.put("time", pointList!![i].time)
                        jsArray.put(jObject)
                    }
                    for (i in hrPointList!!.indices) {
                        val jObject = JSONObject()
                        jObject.put("heartRate", hrPointList!![i].hrPoint)
                        jObject.put("createdTime", CommonMethods.getDateFromTimestamp(hrPointList!![i].timestamp))
                        jObject.put("logDate", createdDate)
                        hrJsArray.put(jObject)
                    }
                    // Minutes and seconds are whole numbers: 754,000 ms is stored as 12 minutes
                    // and 754 seconds.
                    localActivityIndex = db!!.insertLogNewActivityData(
                        activityAccess,
                        userId,
                        createdTime,
                        createdDate,
                        calorieBurnt,
                        type,
                        startTime,
                        endTime,
                        "" + videoViewTime / 1000 / 60,
                        intensity,
                        feedImg,
                        shareText,
                        "0",
                        "0",
                        true,
                        logFrom,
                        hrJsArray.toString(),
                        "",
                        "",
                        "",
                        "",
                        "0",
                        videoViewTime / 1000,
                        "km",
                        Gson().toJson(mVideoDataModel.onTap.fai) ?: "",
                        mVideoDataModel.onTap.fsn ?: "0",
                        mVideoDataModel.onTap.fssn ?: "0",
                        mVideoDataModel.onTap.navigationType ?: "",
                        jsArray.toString()
                    )
                } else if (pointList!!.size > 0) {
                    for (i in pointList!!.indices) {
                        val jObject = JSONObject()
                        jObject.put("point", pointList!![i].point)
                        jObject.put("time", pointList!![i].time)
                        jsArray.put(jObject)
                    }
                    localActivityIndex = db!!.insertLogNewActivityData(
                        activityAccess,
                        userId,
                        createdTime,
                        createdDate,
                        calorieBurnt,
                        type,
                        startTime,
                        endTime,
                        "" + videoViewTime / 1000 / 60,
                        intensity,
                        feedImg,
                        shareText,
                        "0",
                        "0",
                        true,
                        logFrom,
                        "",
                        "",
                        "",
                        "",
                        "",
                        "0",
                        videoViewTime / 1000,
                        "km",
                        Gson().toJson(mVideoDataModel.onTap.fai) ?: "",
                        mVideoDataModel.onTap.fsn ?: "0",
                        mVideoDataModel.onTap.fssn ?: "0",
                        mVideoDataModel.onTap.navigationType ?: "",
                        jsArray.toString()
                    )
                } else if (hrPointList!!.size > 0) {
                    for (i in hrPointList!!.indices) {
                        val jObject = JSONObject()
                        jObject.put("heartRate", hrPointList!![i].hrPoint)
                        jObject.put("createdTime", CommonMethods.getDateFromTimestamp(hrPointList!![i].timestamp))
                        jObject.put("logDate", createdDate)
                        hrJsArray.put(jObject)
                    }
                    localActivityIndex = db!!.insertLogNewActivityData(
                        activityAccess,
                        userId,
                        createdTime,
                        createdDate,
                        calorieBurnt,
                        type,
                        startTime,
                        endTime,
                        "" + videoViewTime / 1000 / 60,
                        intensity,
                        feedImg,
                        shareText,
                        "0",
                        "0",
                        true,
                        logFrom,
                        hrJsArray.toString(),
                        "",
                        "",
                        "",
                        "",
                        "0",
                        videoViewTime / 1000,
                        "km",
                        Gson().toJson(mVideoDataModel.onTap.fai) ?: "",
                        mVideoDataModel.onTap.fsn ?: "0",
                        mVideoDataModel.onTap.fssn ?: "0",
                        mVideoDataModel.onTap.navigationType ?: "",
                        ""
                    )
                } else {
                    localActivityIndex = db!!.insertLogNewActivityData(
                        activityAccess,
                        userId,
                        createdTime,
                        createdDate,
                        calorieBurnt,
                        type,
                        startTime,
                        endTime,
                        "" + videoViewTime / 1000 / 60,
                        intensity,
                        feedImg,
                        shareText,
                        "0",
                        "0",
                        true,
                        logFrom,
                        "",
                        "",
                        "",
                        "",
                        "",
                        "0",
                        videoViewTime / 1000,
                        "km",
                        Gson().toJson(mVideoDataModel.onTap.fai) ?: "",
                        mVideoDataModel.onTap.fsn ?: "0",
                        mVideoDataModel.onTap.fssn ?: "0",
                        mVideoDataModel.onTap.navigationType ?: ""
                    )
                }
                // -1 from the insert means no row was written, and then nothing is posted.
                // Otherwise the request entry is built with status new, CardCommon.setLogFlag is
                // called, and the row is updated to inProgress.
                if (localActivityIndex != -1L) {
                    val jObject = JSONObject()
                    jObject.put("localActivityId", localActivityIndex)
                    jObject.put("activityTypeName", type)
                    jObject.put("date", createdDate)
                    // The image URL is sent only when non-empty.
                    if (!TextUtils.isEmpty(feedImg)) jObject.put("activityImageUrl", feedImg)
                    jObject.put("createdTime", createdTime)
                    jObject.put("startTime", startTime)
                    jObject.put("endTime", endTime)
                    jObject.put("duration", videoViewTime / 1000 / 60)
                    jObject.put("durationSec", videoViewTime / 1000)
                    jObject.put("intensity", intensity)
                    jObject.put("calories", calorieBurnt)
                    jObject.put("status", "new")
                    jObject.put("logFrom", logFrom)
                    jObject.put("jsonData", jsObject.toString())
                    if (pointList!!.size > 0 && hrPointList!!.size > 0) {
                        jObject.put("pointData", jsArray.toString())
                        jObject.put("heartData", hrJsArray.toString())
                    } else if (pointList!!.size > 0) {
                        jObject.put("pointData", jsArray.toString())
                    } else if (hrPointList!!.size > 0) {
                        jObject.put("heartData", hrJsArray.toString())
                    }
                    jsonArray.put(jObject)
                    CardCommon.setLogFlag(this, 4)
                    val values = ContentValues()
                    values.put("status", "inProgress")
                    db!!.updateLoggedActivity(values, localActivityIndex.toString())
                }
                // Offline, the row stays inProgress in the database and the user sees a toast; no
                // retry happens here.
                if (CommonMethods.isNetworkAvailable(context)) {
                    if (jsonArray.length() > 0) {
                        sendManualActivityToServerTaskA(jsonArray.toString())
                    }
                } else CommonMethods.shortToast(context, resources.getString(R.string.no_Internet_connection))
            }
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
    }

    /**
     * Posts the activity JSON under the data key. On a 200 response each returned item marks its
     * local row, matched by localActivityId, as old, with the server activity id and the image URL
     * with s_ and m_ replaced by l_. Each item overwrites currentActivityLogServerId, so the last
     * item's id remains. Failures are ignored and the row keeps its inProgress status.
     */
    fun sendManualActivityToServerTaskA(activityData: String) {
        val networkManager = NetworkManager.getInstance()
        val map = networkManager.getRequestQueryMap()
        map["data"] = activityData
        networkManager.request(this, map, REQUEST.ADD_MULTIPLE_ACTIVITY, object : NetworkManager.RequestCallback {
            override fun onSuccess(type: REQUEST, response: Response<*>) {
                val addEditLogResponse = response.body() as AddEditLogResponse?
                if (addEditLogResponse != null && addEditLogResponse.code == 200) {
                    val cList = addEditLogResponse.data
                    for (i in cList.indices) {
                        val model = cList[i]
                        val imgUrl = model.activityImage
                        val values = ContentValues()
                        values.put("status", "old")
                        values.put("activityId", model.serverActivityId)
                        CommonMethods.saveIntPreferences(this@RatingFeedbackActivity, "currentActivityLogServerId", model.serverActivityId.toInt())
                        values.put("activityImage", imgUrl.replace("s_", "l_").replace("m_", "l_"))
                        db!!.updateLoggedActivity(values, model.localActivityId)
                    }
                }
            }

            override fun onFailure(type: REQUEST, response: Response<*>?) {}
        })
    }

    /**
     * Restores every star to its default drawable and label colour; run before marking a new
     * selection and before redrawing options.
     */
    fun resetAllRatingButtons() {
        tvRating1!!.setTextColor(resources.getColor(R.color.title_fontColor_one))
        ivRating1!!.setImageResource(R.drawable.default_rating1)
        tRating2!!.setTextColor(resources.getColor(R.color.title_fontColor_one))
        ivRating2!!.setImageResource(R.drawable.default_rating2)
        tvRating3!!.setTextColor(resources.getColor(R.color.title_fontColor_one))
        ivRating3!!.setImageResource(R.drawable.default_rating3)
        tvRating4!!.setTextColor(resources.getColor(R.color.title_fontColor_one))
        ivRating4!!.setImageResource(R.drawable.default_rating4)
        tvRating5!!.setTextColor(resources.getColor(R.color.title_fontColor_one))
        ivRating5!!.setImageResource(R.drawable.default_rating5)
    }

    /**
     * After a five-star rating, shows the app-rating or referral popup when either preference flag
     * is set; otherwise closes with RESULT_OK.
     */
    fun checkRatingCondition() {
        var isReferral = false
        var isAppRating = false
        isReferral = CommonMethods.getPreferences(context, "key_referral_popup", 0) as Boolean
        isAppRating = CommonMethods.getPreferences(context, "key_app_rating_popup", 0) as Boolean
        if (isAppRating || isReferral) {
            CommonMethods.showPopup(context, isAppRating, isReferral, this)
        } else closeActiivty()
    }

    /**
     * Sets RESULT_OK before finishing so the caller receives a completed result.
     */
    fun closeActiivty() {
        setResult(RESULT_OK)
        finish()
    }

    private var exitBackPress = false
    /**
     * When the activity is finishing, the bottom_down animation is applied to the exit transition.
     */
    override fun onPause() {
        super.onPause()
        if (isFinishing) overridePendingTransition(R.anim.bottom_down, R.anim.bottom_down)
    }

    /**
     * Confirmation for low ratings: YES posts through sendRatingToSerever, NO only dismisses and
     * keeps the selection.
     */
    fun submitFeedbackConfirmAlert() {
        try {
            val alertDialog = AlertDialog.Builder(context)
            alertDialog.setMessage("Are you sure you want to rate with $userGivenRating star?")
            alertDialog.setPositiveButton(
                "YES"
            ) { dialog, _ ->
                dialog.dismiss()
                sendRatingToSerever()
            }
            alertDialog.setNegativeButton(
                "NO"
            ) { dialog, _ -> dialog.dismiss() }
            alertDialog.show()
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
    }

    /**
     * Handles the FEEDBACK_RATING, RATE_SESSION and VIDEO_RATING responses, all read as
     * RatingFeedbackResponse. A null or non-200 code shows the server message or a generic toast
     * and keeps the screen open; a 200 sets RESULT_OK and continues by ratingType.
     */
    override fun onSuccess(type: REQUEST, response: Response<*>) {
        try {
            if (context != null && !isFinishing) pleaseWaitDialog!!.dismiss()
            val ratingFeedbackResponse = response.body() as RatingFeedbackResponse?
            if (ratingFeedbackResponse != null) {
                val code = ratingFeedbackResponse.code
                if (code == null || code.toInt() != 200) {
                    if (ratingFeedbackResponse.getData() != null && !TextUtils.isEmpty(
                            ratingFeedbackResponse.getData().message
                        )
                    ) {
                        val message = ratingFeedbackResponse.getData().message
                        CommonMethods.timeToast(context, message)
                    } else CommonMethods.timeToast(context, "Something went wrong!")
                } else {
                    setResult(RESULT_OK)
                    when (ratingType) {
                        1 -> {
                            CommonMethods.saveStringPreferences(context, "feedback_date", CommonMethods.getCurrentDate())
                            // Coach rating: five stars thanks the user and checks the popups;
                            // three or fewer with the coach-change popup flag set shows that popup
                            // and leaves the screen open; otherwise it thanks and closes, which is
                            // also where four stars go.
                            val isCoachPopupEnabled = CommonMethods.getPreferences(context, "key_coach_change_popup", 0) as Boolean
                            if (userGivenRating == 5) {
                                CommonMethods.timeToast(this, "Thank you for your feedback")
                                checkRatingCondition()
                            } else if (userGivenRating <= 3 && isCoachPopupEnabled) {
                                CommonMethods.showCoachChangePopup(context as Activity?, true)
                            } else {
                                CommonMethods.timeToast(this, "Thank you for your feedback")
                                closeActiivty()
                            }
                        }
                        2 -> if (userGivenRating == 5) checkRatingCondition() else closeActiivty()
                        3 -> {
                            // A doctor-call rating calls CardCommon.setLogFlag with 8192 before
                            // the same close-or-popup choice as a coach call.
                            CardCommon.setLogFlag(context, 8192)
                            if (userGivenRating == 5) checkRatingCondition() else closeActiivty()
                        }
                        4 -> {
                            CommonMethods.timeToast(this, "Thank you for your feedback")
                            // A video star rating on a workout watched for at least a minute
                            // continues into the summary, except a pose-detection video without a
                            // detected pose, which closes.
                            if (isWorkout.equals("Y", ignoreCase = true) && videoViewTime >= MINIMUM_TIME_FOR_EARLY_RATING) {
                                if (videoType.equals(
                                        "landscapePoseDetection", ignoreCase = true
                                    ) && !isWorkoutPoseDetected
                                ) closeActiivty() else setLogActivityAcreen()
                            } else closeActiivty()
                        }
                        5, 6 -> {
                            CommonMethods.timeToast(this, "Thank you for your feedback")
                            // Without a home screen context, a new task is started at
                            // HomeBaseTabActivity with the gcm_notification action, clearing the
                            // old task; otherwise the screen just closes.
                            if (CommonEnviornment.homeContext == null) {
                                val i = Intent(context, HomeBaseTabActivity::class.java)
                                i.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                i.action = "gcm_notification"
                                startActivity(i)
                                finish()
                            } else closeActiivty()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
    }

    /**
     * Failure only dismisses the wait dialog, leaving the selection in place so submit can be
     * tried again.
     */
    override fun onFailure(type: REQUEST, response: Response<*>?) {
        if (context != null && !isFinishing) pleaseWaitDialog!!.dismiss()
    }

    override fun onImageClick() {}
    /**
     * Up follows the same branches as back, guarded by isEnambleBackButton; with posting checked
     * but offline it logs after closing, and the final branch delegates to onBackPressed.
     */
    override fun onUpNavigation() {
        try {
            if (isEnambleBackButton) {
                isEnambleBackButton = false
                if (layout_logactivity_play!!.visibility == View.GONE && isWorkout.equals(
                        "Y", ignoreCase = true
                    ) && videoViewTime >= MINIMUM_TIME_FOR_EARLY_RATING
                ) {
                    if (videoType.equals(
                            "landscapePoseDetection", ignoreCase = true
                        ) && !isWorkoutPoseDetected
                    ) onBackPressed() else setLogActivityAcreen()
                } else if (isWorkout.equals("Y", ignoreCase = true) && chkpostonarena!!.isChecked && videoViewTime >= MINIMUM_TIME_FOR_EARLY_RATING) {
                    if (CommonMethods.isNetworkAvailable(context)) {
                        isShareOther = false
                        if (iv_selectedbanner!!.visibility == View.VISIBLE && setCameraPicture) {
                            progress_loader!!.visibility = View.VISIBLE
                            val v = findViewById<View>(R.id.iv_selectedbanner)
                            v.isDrawingCacheEnabled = true
                            val b = Bitmap.createBitmap(v.drawingCache)
                            updateList(b, "sharearenaimage")
                        } else {
                            findViewById<View>(R.id.iv_selectedbanner).isDrawingCacheEnabled = true
                            GlobalScope.launch(Dispatchers.Main) {
                                sendActivityToServer(
                                    CommonMethods.getTimeFromSelecteddate(calendar!!.time),
                                    CommonMethods.getTimeFromSelecteddate(calendar1!!.time),
                                    workoutType,
                                    intensity,
                                    mVideoDataModel!!.thumbnail,
                                    videoViewTime,
                                    mVideoDataModel
                                )
                            }
                            closeActiivty()
                        }
                    } else if (chkpostonarena!!.isChecked) {
                        GlobalScope.launch(Dispatchers.Main) {
                            closeActiivty()
                            sendActivityToServer(
                                CommonMethods.getTimeFromSelecteddate(calendar!!.time),
                                CommonMethods.getTimeFromSelecteddate(calendar1!!.time),
                                workoutType,
                                intensity,
                                mVideoDataModel!!.thumbnail,
                                videoViewTime,
                                mVideoDataModel
                            )
                        }
                    }
                    claverTapEventCall()
                } else onBackPressed()
            }
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
    }

    override fun onTitleClick() {}
    /**
     * Stores the chosen intensity, styles the spinner's displayed text bold in the regular font
     * and a fixed grey, and recomputes the calories shown in the summary.
     */
    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        try {
            intensity = spnIntensity?.getItemAtPosition(position).toString()
            val text_view = parent.getChildAt(0) as TextView
            val font = ResourcesCompat.getFont(context!!, R.font.opensans_regular)
            TextViewCompat.setTextAppearance(text_view, R.style.CardViewDescription)
            text_view.setTypeface(font, Typeface.BOLD)
            text_view.setTextColor(Color.parseColor("#4f5a6a"))
            try {
                if (TextUtils.isEmpty(intensity)) intensity = ""
                calculateCalorieBurnt(this, workoutType, intensity)
                tv_cal_burn!!.text = calorieBurnt
            } catch (e: Exception) {
                CommonMethods.printStackTrace(e)
            }
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
    }

    override fun onNothingSelected(arg0: AdapterView<*>?) {}

    /**
     * Returning false means this screen adds no toolbar menu and handles no menu action.
     */
    override fun onCreateToolbarMenu(menu: Menu): Boolean {
        return false
    }

    override fun onToolbarMenuAction(item: MenuItem): Boolean {
        return false
    }

    /**
     * Marks a user-picked banner: shows the cancel icon, hides the camera icon, keeps the bitmap
     * in finalFoodBitmap and loads the cropped file into the banner with centre crop and the video
     * placeholder. setCameraPicture true makes back and up upload this banner.
     */
    fun setImage(bitmap: Bitmap?, i: Int, fileuri: Uri) {
        serverImage = ""
        iv_cancel!!.visibility = View.VISIBLE
        banner_camera!!.visibility = View.GONE
        isFromCamera = false
        setCameraPicture = true
        finalFoodBitmap = bitmap
        CommonEnviornment.flagEnable = true
        Glide.with(context).load(File(fileuri.path)).centerCrop().error(R.drawable.placeholder_video_preview)
            .placeholder(R.drawable.placeholder_video_preview)
            .into(this.iv_selectedbanner!!)
    }

    /**
     * Non-OK results are ignored. The picker result carries imageUrl and goes to CropActivity with
     * request code 1. A CAMERA_REQUEST result counts as a camera photo at outputFileUri when data
     * or its uri is missing or the action is IMAGE_CAPTURE, otherwise as a gallery uri, and is
     * cropped as well. The crop result's file is decoded, processed and shown by setImage.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            serverImage = ""
            try {
                var isCamera = true
                val windowHeight = context!!.resources.displayMetrics.heightPixels
                if (requestCode == CAMERA_REQUEST) {
                    imageUrl = ""
                    isCamera =
                        if (data == null || data.data == null) true else data.action != null && data.action == MediaStore.ACTION_IMAGE_CAPTURE
                    if (isCamera) {
                        isCameraImage = true
                        val cropIntent = Intent(this, CropActivity::class.java)
                        cropIntent.putExtra("imageUri", outputFileUri.toString())
                        cropIntent.putExtra("fromWhere", "workoutSummary")
                        startActivityForResult(cropIntent, 1)
                    } else {
                        isCameraImage = false
                        outputFileUri = data?.data
                        val cropIntent = Intent(this, CropActivity::class.java)
                        cropIntent.putExtra("imageUri", outputFileUri.toString())
                        startActivityForResult(cropIntent, 1)
                    }
                } else if (requestCode == 1) {
                    imageUrl = ""
                    isCameraImage = false
                    val bundle = data!!.extras
                    val fileuri = Uri.parse(bundle!!.getString("URI"))
                    var bitmapFood = BitmapFactory.decodeFile(fileuri.path)
                    bitmapFood = ImagesUtils.createFoodBitmap(bitmapFood)
                    ImagesUtils.convertBitmapRGB_565(bitmapFood, Bitmap.Config.RGB_565)
                    setImage(bitmapFood!!, 1, fileuri!!)
                } else if (requestCode == OPEN_CAMERA_OR_GALLARY_INTENT) {
                    // The picker must return the imageUrl extra; without it the !! throws into the
                    // catch and nothing is cropped.
                    imageUrl = data!!.getStringExtra("imageUrl")!!
                    val intent = Intent(this, CropActivity::class.java)
                    intent.putExtra("imageUri", imageUrl)
                    startActivityForResult(intent, 1)
                }
            } catch (e: Exception) {
                CommonMethods.printStackTrace(e)
            }
        }
    }

    /**
     * Draws the heart-rate zone bars. Maximum rate is 220 minus the age on the log date; for age
     * 30 it is 190, giving cut-offs 171, 152, 133, 114 and 95. Each sample lands in the first
     * bucket whose cut-off it exceeds, so 175 is maximal, 160 high, 140 moderate, 120 light and
     * 100 very light, while 95 or below counts in the total but in no zone.
     */
    fun hrZoneHChart(pointList: ArrayList<HRCalModel>?, date: String?) {
        val minValue = ArrayList<Int>()
        val aerobicValue = ArrayList<Int>()
        val anaerobicValue = ArrayList<Int>()
        val moderateValue = ArrayList<Int>()
        val maximalValue = ArrayList<Int>()
        val colorLabel = ArrayList<String>()
        val colorValue = ArrayList<Float>()
        val color = ArrayList<String>()
        try {
            cardview_hrzonesgraph = findViewById(R.id.cardview_hrzonesgraph)
            hiChartViewZone = findViewById(R.id.zone_area)
            if (pointList!!.size > 0) {
                // A null or unparsable date throws, which the catch prints, leaving the zone card
                // as it was.
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                val currentDate = sdf.parse(date)
                val maxHr = (220 - CommonMethods.getAgeAsOnDate(this, currentDate)).toDouble()
                // heart-rate zone thresholds: 90%, 80%, 70%, 60% and 50% of max heart rate
                val maximalMaxRange = (0.9 * maxHr).toInt()
                val maximalMinRange = (0.8 * maxHr).toInt()
                val anaerobicMaxRange = (0.7 * maxHr).toInt()
                val anaerobicMinRange = (0.6 * maxHr).toInt()
                val aerobicMaxRange = (maxHr * 0.5).toInt()

                for (pt in pointList) {
                    val hr = pt.hrPoint
                    when {
                        hr > maximalMaxRange -> maximalValue.add(hr)
                        hr > maximalMinRange -> moderateValue.add(hr)
                        hr > anaerobicMaxRange -> anaerobicValue.add(hr)
                        hr > anaerobicMinRange -> aerobicValue.add(hr)
                        hr > aerobicMaxRange -> minValue.add(hr)
                    }
                }
                val barChart = ArrayList<BarKeyMap>()
                // Zone minutes are the zone's share of all samples times the whole minutes
                // watched, rounded to one decimal: 15 of 60 samples over 30 minutes gives 7.5.
                // Watching under a minute gives 0 for every zone, so no bar is added.
                val durationTime = (videoViewTime / 1000 / 60).toFloat()
                if (maximalValue.size > 0 || moderateValue.size > 0 || anaerobicValue.size > 0 || aerobicValue.size > 0 || minValue.size > 0) {
                    val total = pointList.size.toFloat()
                    val nTime = BarKeyMap()
                    // Bars are added from highest intensity down and only for non-zero zones, each
                    // with its formatted time, a colour and a label with the bpm range; the top
                    // zone lists only its lower bound, such as 172 bpm for a 171 cut-off.
                    val value = CommonMethods.round(maximalValue.size / total * durationTime, 1)
                    if (value != 0f) {
                        nTime.y = value
                        val time = CommonMethods.getTimeFromDecimalMInHour(value, "zone")
                        nTime.data = "$time  <br> Maximum Intensity"
                        barChart.add(nTime)
                        colorValue.add(value)
                        val range = (maximalMaxRange + 1).toString() + " bpm"
                        colorLabel.add("Maximal State---$range")
                        color.add("rgb(218, 0, 20)")
                    }

                    val nTime1 = BarKeyMap()
                    val value1 = CommonMethods.round(moderateValue.size / total * durationTime, 1)
                    if (value1 != 0f) {
                        nTime1.y = value1
                        val time = CommonMethods.getTimeFromDecimalMInHour(value1, "zone")
                        nTime1.data = "$time  <br> High Intensity"
                        barChart.add(nTime1)
                        colorValue.add(value1)
                        val range = (maximalMinRange + 1).toString() + " - " + maximalMaxRange + " bpm"
                        colorLabel.add("Anaerobic State---$range")
                        color.add("rgb(225, 143, 0)")
                    }
                    val nTime2 = BarKeyMap()
                    val value2 = CommonMethods.round(anaerobicValue.size / total * durationTime, 1)
                    if (value2 != 0f) {
                        nTime2.y = value2
                        val time = CommonMethods.getTimeFromDecimalMInHour(value2, "zone")
                        nTime2.data = "$time  <br> Moderate Intensity"
                        barChart.add(nTime2)
                        colorValue.add(value2)
                        val range = (anaerobicMaxRange + 1).toString() + " - " + maximalMinRange + " bpm"
                        colorLabel.add("Steady State---$range")
                        color.add("rgb(251, 197, 37)")
                    }
                    val nTime3 = BarKeyMap()
                    val value3 = CommonMethods.round(aerobicValue.size / total * durationTime, 1)
                    if (value3 != 0f) {
                        nTime3.y = value3
                        val time = CommonMethods.getTimeFromDecimalMInHour(value3, "zone")
                        nTime3.data = "$time  <br> Light Intensity"
                        barChart.add(nTime3)
                        colorValue.add(value3)
                        val range = (anaerobicMinRange + 1).toString() + " - " + anaerobicMaxRange + " bpm"
                        colorLabel.add("Aerobic State---$range")
                        color.add("rgb(59, 169, 71)")
                    }
                    val nTime4 = BarKeyMap()
                    val value4 = CommonMethods.round(minValue.size / total * durationTime, 1)
                    if (value4 != 0f) {
                        nTime4.y = value4
                        val time = CommonMethods.getTimeFromDecimalMInHour(value4, "zone")
                        nTime4.data = "$time  <br> Very Light Intensity"
                        nTime4.y = value4
                        barChart.add(nTime4)
                        colorValue.add(value4)
                        val range = aerobicMaxRange.toString() + " - " + anaerobicMinRange + " bpm"
                        colorLabel.add("Fat Burning State---$range")
                        color.add("rgb(82, 116, 171)")
                    }
                    // chart height grows with the highest zone that has data
                    var height = if (value4 != 0f) 80 else 0
                    // Later checks win, so the top zone with data sets the height: light plus very
                    // light data gives 120 dp, and any maximal data gives 246 dp.
                    if (value3 != 0f) height = 120
                    if (value2 != 0f) height = 160
                    if (value1 != 0f) height = 200
                    if (value != 0f) height = 246
                    val chartModel = HChartGraphModel()
                    chartModel.xaxisModel.showxAxisLabel = true
                    chartModel.yaxisModel.showyAxisLabel = false
                    chartModel.chartMarginRight = 2
                    chartModel.dataLables.useDatalabel = true
                    chartModel.dataLables.useDatalabelFormatter = true
                    // Each bar's label is the data text set on it in the zone blocks above.
                    chartModel.dataLables.dataLabelFormatter = "function() { return this.point.data }"
                    val layoutParams = hiChartViewZone?.layoutParams
                    layoutParams?.height = CommonMethods.dpToPx(height, this)
                    hiChartViewZone?.options = HChartGraphs.barGraph(colorLabel, colorValue, chartModel, color, barChart)
                    hiChartViewZone?.reload()
                    cardview_hrzonesgraph?.visibility = View.VISIBLE
                }
            }
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
    }
}
