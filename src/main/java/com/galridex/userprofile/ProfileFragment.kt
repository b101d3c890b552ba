/*
 * Shows one user's profile: a header with avatar, cover, name, counts and friend or follow
 * buttons, a feed list and story entry points. It treats the profile as the signed-in user's own
 * when friendId equals ProfileData's user id. onCreateView wires the views, reads the arguments
 * and calls loadData, which starts up to three loads: the profile header, badge cards inserted at
 * the front of listFeeds, and the feed rows. Another user's feed pages come from the server by
 * lastFeedId, while the own feed is built on a worker thread from the local database in eight-day
 * windows walked back from latestFeedDate. listFeeds is shared by both adapters, the loaders and
 * the scroll listener, which also pages, collapses the app bar and auto-plays the most visible
 * video row while timertask updates its countdown.
 */
package com.galridex.userprofile

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.branoza.GalriDex.R
import com.branoza.GalriDex.database.DatabaseHandler
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.galridex.ToolbarFragment
import com.galridex.constants.CommonEnviornment
import com.galridex.constants.CommonMethods
import com.galridex.dialog.PleaseWaitDialog
import com.galridex.fragments.ReportDescriptionsSheetDialogFragment
import com.galridex.fragments.ReportDialogFragment
import com.galridex.interfaces.IPermissionCheck
import com.galridex.models.FriendProfileResponse
import com.galridex.models.ProfileData
import com.galridex.social.DetailsfFeedsAdapter
import com.galridex.social.MyActivityFeedsAdapter
import com.galridex.social.SocialDatabaseHandler
import com.galridex.utils.CustomLinearLayoutManager
import com.galridex.utils.ExoPlayerCardUtility
import com.galridex.widgets.CircleImageView
import com.galridex.widgets.GalriDexTextView
import java.util.Locale
import java.util.concurrent.TimeUnit
import android.graphics.Rect
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.exoplayer2.ui.PlayerView
import com.galridex.social.models.FeedsModel
import java.util.ArrayList
import kotlin.concurrent.thread
import android.content.IntentFilter
import android.os.Build
import com.galridex.home.activity.HomeBaseTabActivity
import com.galridex.models.PlayerProfileModel
import com.network.NetworkManager
import com.network.REQUEST
import retrofit2.Response
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.galridex.constants.PermissionConstant
import com.galridex.models.FriendProfileResponseModel
import com.galridex.models.genericcomponents.StoriesBuilderModel
import android.content.Intent
import com.galridex.onboarding.UpdateProfilePic
import com.galridex.social.FriendChatDetailActivityNew
import android.app.AlertDialog
import com.branoza.GalriDex.CleverTap
import com.branoza.bluetoothplugin.BLEUtil
import com.galridex.activities.AddStoriesActivity
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.constants.CommonSharedPreferences
import com.galridex.models.BaseResponse
import com.galridex.models.BaseResponseAddFriend
import com.galridex.models.social.RemoveFriendResponse
import com.galridex.social.WriteAPostActivity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils.getPageVisitedDto
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils.getPopupHashMap
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils.pageScreenVisited
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent
import com.galridex.constants.CommonMethods.getFriendsFeedsModelFromJson
import com.galridex.constants.CommonMethods.getPreferences
import com.galridex.constants.CommonMethods.isValidGeneratedSubFeedType
import com.galridex.constants.CommonMethods.printStackTrace
import com.galridex.constants.CommonMethods.saveBooleanPreferences
import com.galridex.constants.CommonMethods.saveStringPreferences
import com.galridex.models.ProfileData.getCoverImage
import com.galridex.models.ProfileData.getFirstName
import com.galridex.models.ProfileData.getJoinedSince
import com.galridex.models.ProfileData.getLastName
import com.galridex.models.ProfileData.getUserBio
import com.galridex.models.ProfileData.getUserId
import com.galridex.models.ProfileData.getUserImage
import com.galridex.models.ProfileData.isADHDUser
import com.galridex.models.ProfileData.isNhsUser
import com.galridex.models.ProfileData.isPfizerUser
import com.galridex.models.ProfileData.saveCoverImage
import com.galridex.models.ProfileData.saveJoinedSince
import com.galridex.models.ProfileData.saveUserBio
import com.galridex.models.ProfileData.saveUserImage
import com.galridex.models.social.GetFriendsFeedResponse
import com.galridex.utils.DateTimeUtils.convertStringToDate
import com.galridex.utils.DateTimeUtils.formatDate
import java.util.Calendar
import com.galridex.utils.UnitWeight
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONArray
import org.json.JSONObject
import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.view.Menu
import android.view.MenuInflater
import androidx.core.app.ActivityCompat
import com.google.gson.Gson
import com.galridex.activities.PersonalInfoActivity
import com.galridex.analytics.models.AnalyticsConstants
import com.galridex.appnavigation.AppNavigation
import com.galridex.social.ImageDetailActivity
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.galridex.constants.PermissionDataModel

// Profile screen. Among other things it wires the click listeners for the
// profile actions, handles scroll-driven playback of feed videos, and measures
// how much of each feed row is on screen.
// Handles the friend actions (add, accept, reject, remove), follow and unfollow, the remove-friend
// dialog, back press handling, the broadcast receiver, and adding stories and posts.
/**
 * This fragment is used to show profile
 *
 * Handles the result of the cover and avatar picker, opens the chat screen, and shows
 * or hides the profile actions and story ring according to the friendship status.
 *
 * Profile screen that lists a user's feed posts and stories and offers friend, follow, report and
 * story actions. It works on the user's own profile and on others', chosen by comparing friendId
 * with the signed-in user id.
 *
 * Profile screen that handles the photo and story dialog options, the two-step report flow, the
 * permission result for the picture editor, and feed video playback.
 */
class ProfileFragment : ToolbarFragment(), ToolbarFragment.OnToolbarNavigation, View.OnClickListener, ReportDialogFragment.ReportListener,
    IPermissionCheck, ReportDescriptionsSheetDialogFragment.ReportDescriptionsListener {
    private lateinit var toolbar: Toolbar
    lateinit var ivCoverPicture: ImageView
    lateinit var civProfilePicture: ImageView
    private lateinit var badges: ImageView
    lateinit var ivChangeCover: ImageView
    /**
     * Overlay on the profile picture. setUserData always gives it the plus-stories drawable, and
     * showAppropriateActions decides whether it shows. A tap opens the photo and story options
     * dialog, but only on the own profile.
     */
    lateinit var civAddStory: CircleImageView
    lateinit var tvNoPosts: GalriDexTextView
    lateinit var tvPlayerName: GalriDexTextView
    private lateinit var galridex_verified_icon: ImageView
    private lateinit var tvPlayerBio: GalriDexTextView
    private lateinit var tvPlayerJoining: GalriDexTextView
    private lateinit var tvStepsValue: GalriDexTextView
    private lateinit var tvFriendsValue: GalriDexTextView
    private lateinit var tvKarmaValue: GalriDexTextView
    private lateinit var player_profile_tv_karma: GalriDexTextView
    private lateinit var tvKarma: GalriDexTextView
    private lateinit var tvSteps: GalriDexTextView
    private lateinit var tvFriends: GalriDexTextView
    /**
     * Feed list backed by listFeeds through whichever adapter was set last. Its scroll listener
     * drives paging, app bar collapse and video autoplay, and getVisiblePercentage measures rows
     * against its on-screen rectangle.
     */
    lateinit var rvFeeds: RecyclerView
    lateinit var fabSocial: FloatingActionButton
    private lateinit var rlSocial: RelativeLayout
    lateinit var tvSocial: GalriDexTextView
    lateinit var rlStories: RelativeLayout
    /**
     * Hidden together with the stories row when another user's profile is opened offline, and
     * shown again by the next fetchProfileData call that finds a network.
     */
    lateinit var clParent : androidx.coordinatorlayout.widget.CoordinatorLayout
    /**
     * Collapsed when the feed scrolls down and expanded again when row 0 is fully visible.
     * initData sets it to GONE when showFeedsOnly is true.
     */
    lateinit var appBarLayout: AppBarLayout
    lateinit var fabStories: FloatingActionButton
    lateinit var btnChat: Button
    lateinit var btnAcceptRequest: Button
    lateinit var btnRejectRequest: Button
    lateinit var btnCancelRequest: Button
    lateinit var btnResendRequest: Button
    lateinit var btnSendRequest: Button
    lateinit var player_profile_btn_follow: Button
    lateinit var progressBar: ProgressBar
    /**
     * No-connection panel paired with tvRetry. It is shown only for another user's profile when
     * fetchProfileData finds no network, and a tap on tvRetry runs loadData again.
     */
    lateinit var viewNoInternetConnection : View
    lateinit var tvRetry: GalriDexTextView
    /**
     * Assigned in setFeedsAdapter during initData, before loadData runs, because getFeeds reads
     * the latest feed date from it on a worker thread and fetchLocalFeeds queries it there.
     */
    lateinit var databaseHandler: DatabaseHandler
    /**
     * Assigned only in onCreateToolbarMenu. showAppropriateActions can run before that, so every
     * access to it and to menuItemReport sits in a try whose catch stores the argument in
     * isFromPush.
     */
    lateinit var menuItemRemoveFriend: MenuItem
    lateinit var menuItemReport: MenuItem
    var isProfileVisibleOneTime: Boolean = false
    @JvmField
    var isLoading = false

    /**
     * Server paging cursor for another user's feed. setFeedsAdapter starts it at "0", and
     * fetchFeeds sends it as feedId with direction DESC, then moves it to the id of the last model
     * it accepted.
     */
    private lateinit var lastFeedId: String
    /**
     * Upper end, as yyyy-MM-dd, of the next local date window for the own profile. getFeeds seeds
     * it from the database and changeLatestFeedDate moves it back eight days after each window; a
     * blank value means nothing is stored locally.
     */
    lateinit var latestFeedDate: String
    /**
     * Created in onCreateView and attached to rvFeeds in setFeedsAdapter; timertask uses it to
     * find the playing row's view by position.
     */
    lateinit var manager: CustomLinearLayoutManager
    lateinit var mDetailsfFeedsAdapter: DetailsfFeedsAdapter
    lateinit var mMyActivityFeedsAdapter: MyActivityFeedsAdapter
    /**
     * Created in initData. Each network action shows it before its request and both callbacks
     * dismiss it, so it must exist before any button can be tapped.
     */
    lateinit var progressDialog: PleaseWaitDialog
    /**
     * Filled from reportMenu of a successful profile response when that is not null; it stays
     * empty otherwise.
     */
    var getReportMenu : Array<String> = arrayOf()
    @JvmField
    var onstopcalled: Boolean = false
    /*data*/
    lateinit var responseData: FriendProfileResponse
    @JvmField
    var listFeeds: ArrayList<FeedsModel> = ArrayList()

    @JvmField
    var isFromPush: Int = 0
    /**
     * Whether the own profile's local date walk may go on. getFeeds sets it to true, and
     * getFeedDateRange sets it to false on the UI thread once a window would start before the join
     * date. changeLatestFeedDate and getFeedDateRange do nothing while it is false. It shares its
     * name with the fetchFeeds() method; Kotlin tells them apart by call syntax.
     */
    var fetchFeeds: Boolean = true
    /**
     * Copied from the profile response by setUserData; showAppropriateActions uses it to show the
     * report menu item on another user's profile.
     */
    var isReportAvailable: Boolean = false
    /* Whether only the feeds are shown; when true the app bar is hidden. */
    var showFeedsOnly = false

    @JvmField
    var coverPictureUrl: String = ""
    /**
     * "0" is the default until a real id is set. It is compared against the signed-in user id to
     * decide own versus other profile.
     *
     * Sent as galridexFriendId or followingId in every request here, and used as the key in
     * FollowArray and the local database.
     *
     * Compared against ProfileData.getUserId; a match means this is the signed-in user's own
     * profile.
     */
    @JvmField
    var friendId: String = "0"
    var source: String = ""
    /**
     * Default title. getIntentParams replaces it with the own name or the fullName argument; if it
     * still holds this exact text when setUserData runs, the toolbar title is taken from the
     * server name.
     */
    var friendName: String = "GalriDex Player"
    @JvmField
    var isAvatarAvail: Boolean = false
    @JvmField
    var listStoriesBuilderModel: MutableList<StoriesBuilderModel> = ArrayList()
    lateinit var serverImagePath: String

    @JvmField
    var isCoverImage: Boolean = false
    var avatarURL = ""


    var isRotate = true
    /**
     * userName and userImage are set by showLocalData for the own profile and by setUserData from
     * the server. openChatActivity and the photo taps read them, so one of those must have run
     * first.
     */
    lateinit var userName: String
    lateinit var userImage: String
    var showBackButton = false
    /**
     * Taken from isReadAll of the first story entry. On another user's profile it turns the story
     * ring grey instead of green.
     */
    var readAllStories: kotlin.Boolean = false
    /**
     * Server friendship state. showAppropriateActions handles "accept", "pending", "notfriend" and
     * "unaccepted" and leaves the buttons unchanged for any other value; the friend actions
     * overwrite it after a 200 answer.
     */
    lateinit var friendshipStatus: String
    /**
     * 1 means the signed-in user follows this profile and 0 means not. userFollowUnfollow sends
     * follow when it is 0 and unfollow otherwise, and flips it only after a 200 answer.
     */
    var followStatus: Int = 0
    /**
     * "Profile" or "Friend_Profile", set by firePageVisitedEvent. It is passed to both adapters
     * and to all analytics maps, so onCreateView calls firePageVisitedEvent before initData and
     * loadData.
     */
    lateinit var profileType: String

    private var mView: View? = null
    /**
     * Host activity, set in onAttach. Inside this class the name activity means this field, not
     * Fragment.getActivity(); code that needs the fragment's own accessor calls getActivity()
     * explicitly.
     */
    private lateinit var activity: Activity
    lateinit var socialDbHandler: SocialDatabaseHandler
    @JvmField
    var counter = 0
    @JvmField
    var counterPlayingVideo = 0

    /**
     * Created by initBroadcastReceiver and registered in onViewCreated only for the own profile.
     * onDestroyView unregisters it and sets it to null.
     */
    var broadcastReceiver: BroadcastReceiver? = null
    /**
     * Set by the add, accept, reject and remove friend actions, after which onBackPressed returns
     * RESULT_OK to the caller. Follow and unfollow do not set it.
     */
    var isDataChanged: Boolean = false

    /**
     * Keeps badge cards from being inserted twice in one load. loadData clears it, and a
     * PLAYER_PROFILE answer inserts cards only while it is false.
     */
    var badgesLoaded: Boolean = false

    private val page = ""
    private val STEPS_POST_LIST = 1001
    private val USER_POST_ACTIVITY = 1002
    @JvmField
    var exoplayer: ExoPlayerCardUtility? = null


    /**
     * Created on the thread that builds the fragment, the main thread, so timertask runs where it
     * can update views; onDestroyView removes its callbacks.
     */
    val handler = Handler()
    /**
     * Percent of a row's area that must lie inside the list for the row to start or keep a video.
     * getMostVisibleItem ignores rows below it, and the scroll listener stops a playing row that
     * falls below it.
     */
    val MIN_LIMIT_VISIBILITY = 50
    /**
     * Adapter position of the row whose video is playing, or -1 when none is; timertask writes its
     * countdown into this row.
     */
    var currentPlayingVideoItemPos = -1
    var callingFrom: String? = null
    // Updates the remaining time label of the playing video card once per second
    private val timertask: Runnable = object : Runnable {
        override fun run() {
            try {
                Log.d("currentPosition", "${exoplayer?.exoPlayer?.duration}  ${exoplayer?.exoPlayer?.currentPosition}")
                if (exoplayer != null && exoplayer?.exoPlayer != null && exoplayer?.exoPlayer?.duration != null) {
                    // A negative duration means the player does not know the length yet, so the
                    // task only reschedules itself and tries again a second later.
                    if (exoplayer?.exoPlayer?.duration!! < 0L) {
                        handler.postDelayed(this, 1000L)
                        return
                    }
                    // Whole seconds left, with each value truncated before subtracting. A duration
                    // of 95000 ms and a position of 30500 ms give 95 - 30 = 65, shown as "01 :
                    // 05".
                    val remaining = exoplayer?.exoPlayer?.duration!! / 1000 - exoplayer?.exoPlayer?.currentPosition!! / 1000
                    val time = String.format(
                        Locale.getDefault(), "%02d : %02d",
                        TimeUnit.SECONDS.toMinutes(remaining) % 60,
                        TimeUnit.SECONDS.toSeconds(remaining) % 60
                    )
                    // If the playing row has left the layout, the lookup yields null and no text
                    // is set, but the task still reschedules.
                    val tvDuration = manager.findViewByPosition(currentPlayingVideoItemPos)
                        ?.findViewById<View>(R.id.videoDuration) as TextView?
                    tvDuration?.text = time
                    Log.d("currentPosition", "" + time)
                    // The task reschedules only inside this branch, so it stops by itself once
                    // exoplayer or its player is null.
                    handler.postDelayed(this, 1000L)
                }
            } catch (e: Exception) {
                CommonMethods.printStackTrace(e)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The context must be an Activity; any other context makes this cast throw.
        this.activity = context as Activity
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Order matters below. Views and listeners come first, then the arguments so friendId is
        // known, then profileType via firePageVisitedEvent. initData follows; it decides own
        // versus other profile and creates the dialog and database handlers that loadData needs.
        mView = inflater.inflate(R.layout.activity_player_profile, container, false)
        manager = CustomLinearLayoutManager(activity)
        initViews(mView!!)
        initListeners()
        // Only creates the receiver object; onViewCreated registers it.
        initBroadcastReceiver()
        if (arguments != null) {
            getIntentParams(arguments!!)
        }

        firePageVisitedEvent()
        initData()
        loadData()
        // Each new view starts with an empty global comment-count map.
        CommonEnviornment.CommentCountArray = HashMap<Any?, Any?>(1)
        return mView
    }

    fun loadData() {
        // Reload entry point, used at start, by retry and by the broadcast receiver. Clearing
        // listFeeds and badgesLoaded first lets badge cards and feeds be rebuilt from scratch; the
        // profile header is skipped when only feeds are shown.
        badgesLoaded = false
        listFeeds.clear()
        if (!showFeedsOnly)
            fetchProfileData()
        fetchBadges()
        getFeeds()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the player and stops timertask before the views go away, since the task looks
        // up rows through manager.
        exoplayer?.killPlayer()
        handler.removeCallbacks(timertask)
        try {
            // Unregistering throws when the receiver was never registered, as on another user's
            // profile, so the call sits in a try. Clearing the field afterwards keeps onDestroy
            // from trying again.
            broadcastReceiver?.let { activity.unregisterReceiver(it) }
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
        broadcastReceiver = null
    }

    fun initViews(v: View) {
        toolbar = v.findViewById(R.id.toolbar)
        ivCoverPicture = v.findViewById(R.id.player_profile_iv_cover_pic)
        ivChangeCover = v.findViewById(R.id.player_profile_iv_change_cover)
        civProfilePicture = v.findViewById(R.id.player_profile_iv_profile_pic)
        badges = v.findViewById(R.id.badges)
        civAddStory = v.findViewById(R.id.player_profile_iv_add_story)
        tvNoPosts = v.findViewById(R.id.player_profile_tv_no_posts)
        tvPlayerName = v.findViewById(R.id.player_profile_tv_player_name)
        galridex_verified_icon = v.findViewById(R.id.galridex_verified_icon)
        tvPlayerBio = v.findViewById(R.id.player_profile_tv_player_bio)
        tvPlayerJoining = v.findViewById(R.id.player_profile_tv_player_joining)
        tvStepsValue = v.findViewById(R.id.player_profile_tv_steps_value)
        tvFriendsValue = v.findViewById(R.id.player_profile_tv_friends_value)
        tvKarmaValue = v.findViewById(R.id.player_profile_tv_karma_value)
        player_profile_tv_karma = v.findViewById(R.id.player_profile_tv_karma)
        tvSteps = v.findViewById(R.id.player_profile_tv_steps)
        tvFriends = v.findViewById(R.id.player_profile_tv_friends)
        btnChat = v.findViewById(R.id.player_profile_btn_chat)
        btnAcceptRequest = v.findViewById(R.id.player_profile_btn_accept)
        player_profile_btn_follow = v.findViewById(R.id.player_profile_btn_follow)
        btnRejectRequest = v.findViewById(R.id.player_profile_btn_reject)
        btnCancelRequest = v.findViewById(R.id.player_profile_btn_cancel)
        btnResendRequest = v.findViewById(R.id.player_profile_btn_resend)
        btnSendRequest = v.findViewById(R.id.player_profile_btn_add_friend)
        tvKarma = v.findViewById(R.id.player_profile_tv_karma)
        rvFeeds = v.findViewById(R.id.player_profile_rv_feeds)
        fabSocial = v.findViewById(R.id.player_profile_fab_social)
        fabStories = v.findViewById(R.id.player_profile_fab_add_stories)
        rlSocial = v.findViewById(R.id.player_profile_rl_social)
        rlStories = v.findViewById(R.id.player_profile_rl_add_stories)
        tvSocial = v.findViewById(R.id.player_profile_tv_social)
        clParent = v.findViewById(R.id.player_profile_cl_parent)
        appBarLayout = v.findViewById<View>(R.id.player_profile_appbar_layout) as AppBarLayout
        progressBar = v.findViewById(R.id.player_profile_pb_loading)
        viewNoInternetConnection = v.findViewById(R.id.player_profile_no_internet_connection)
        tvRetry = v.findViewById(R.id.retry)
        // For users matched by either ProfileData group check, the steps, friends and karma counts
        // and their labels are hidden.
        if (ProfileData.isPfizerUser(context) || ProfileData.isADHDUser(context)) {
            tvStepsValue.visibility = View.GONE
            tvFriendsValue.visibility = View.GONE
            tvKarmaValue.visibility = View.GONE
            tvSteps.visibility = View.GONE
            tvFriends.visibility = View.GONE
            player_profile_tv_karma.visibility = View.GONE
        }
    }

    companion object {
        fun newInstance(bundle: Bundle?): ProfileFragment {
            val fragment = ProfileFragment()
            // A null bundle becomes an empty one, so arguments is never null for instances created
            // here.
            // A null bundle is replaced by an empty one, so arguments are never null after this.
            fragment.arguments = bundle ?: Bundle()

            return fragment
        }

        @JvmField
        var currentPostitionOfVideo = 0
    }
    fun initListeners() {
        // All buttons and images share onClick, which dispatches on the view id.
        setNavigationListener(this)
        btnChat.setOnClickListener(this)
        btnSendRequest.setOnClickListener(this)
        btnAcceptRequest.setOnClickListener(this)
        player_profile_btn_follow.setOnClickListener(this)
        btnRejectRequest.setOnClickListener(this)
        btnCancelRequest.setOnClickListener(this)
        btnResendRequest.setOnClickListener(this)
        fabSocial.setOnClickListener(this)
        fabStories.setOnClickListener(this)
        ivChangeCover.setOnClickListener(this)
        ivCoverPicture.setOnClickListener(this)
        civProfilePicture.setOnClickListener(this)
        civAddStory.setOnClickListener(this)
        tvRetry.setOnClickListener(this)
        rvFeeds.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                try {
                    // A positive dy means the content moved up, that is, the user scrolled down.
                    if (dy > 0) {
                        appBarLayout.setExpanded(false, true)
                        if (!isLoading) {
                            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                            val totalItemCount = layoutManager.itemCount
                            val lastVisible = layoutManager.findFirstVisibleItemPosition()
                            // Loads the next page when the attached rows reach the end of the
                            // adapter. For example, 20 items with the first visible at 15 and 5
                            // children attached gives 5 + 15 >= 20. Despite its name, lastVisible
                            // holds the first visible position.
                            if (layoutManager.childCount + lastVisible >= totalItemCount) {
                                // Set before the request so the scroll events that follow do not
                                // start a second load.
                                isLoading = true
                                // Another user's profile pages from the server; the own profile
                                // steps the local date window back on a worker thread.
                                if (friendId != ProfileData.getUserId(
                                        activity
                                    )
                                ) fetchFeeds() else {
                                    // Assigned on the new thread under the fragment's lock, so
                                    // fetchLocalFeeds sees the new date.
                                    // Runs fetchLocalFeeds on a new thread, off the UI thread.
                                    thread(start = true) {
                                        // Uses the same monitor as the @Synchronized
                                        // fetchLocalFeeds, so the date change and the local query
                                        // do not interleave with a walk already running from
                                        // getFeeds.
                                        synchronized(this@ProfileFragment) {
                                            try {
                                                latestFeedDate = changeLatestFeedDate()
                                                fetchLocalFeeds()
                                            } catch (e: Exception) {
                                                CommonMethods.printStackTrace(e)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // When scrolling up or not moving vertically, the app bar opens again only
                        // when row 0 is fully visible.
                        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                        if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                            appBarLayout.setExpanded(true, true)
                        }
                    }
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val lastVisibleItem =
                        layoutManager.findLastCompletelyVisibleItemPosition()
                    val firstVisibleItem =
                        layoutManager.findFirstCompletelyVisibleItemPosition()
                    // -1 means no row is fully visible, for example when one row is taller than
                    // the list; playback is then left as it is.
                    if (firstVisibleItem == -1) {
                        Log.d("currentVisibility", "firstVisible")
                        return
                    }
                    // Returns -1 when no fully visible row reaches MIN_LIMIT_VISIBILITY.
                    // findViewByPosition(-1) then yields null, so control goes to the branch that
                    // may stop playback.
                    val nextVisibleItem =
                        getMostVisibleItem(firstVisibleItem, lastVisibleItem)
                    Log.d("currentVisibility most", "" + nextVisibleItem)
                    val videoView = layoutManager.findViewByPosition(nextVisibleItem)
                        ?.findViewById<View>(R.id.videoview) as PlayerView?
                    val imagethumView = layoutManager.findViewByPosition(nextVisibleItem)
                        ?.findViewById<View>(R.id.videoThumbnail) as ImageView?
                    if (videoView != null) {
                        // Nothing is playing, so the most visible video row starts at once, with
                        // its thumbnail hidden and its player shown.
                        if (currentPlayingVideoItemPos == -1) {
                            videoView.visibility = View.VISIBLE
                            if (imagethumView != null) {
                                imagethumView.visibility = View.GONE
                            }
                            if (listFeeds[nextVisibleItem].videoList != null) {
                                setupExoplayer(
                                    videoView,
                                    listFeeds[nextVisibleItem].videoList,
                                    nextVisibleItem,
                                    true,
                                    imagethumView
                                )
                                try {
                                    // mShortVideoPlaying is a global sound flag: true shows the
                                    // unmute icon and means sound is on. The click toggles the
                                    // flag, the icon and the player together, so the choice
                                    // carries over to the next video row.
                                    val mute = layoutManager.findViewByPosition(nextVisibleItem)
                                        ?.findViewById<View>(R.id.muteUnMute) as ImageView?
                                    if (CommonEnviornment.mShortVideoPlaying) {
                                        mute?.setImageResource(R.drawable.ic_unmute)
                                    } else {
                                        mute?.setImageResource(R.drawable.ic_mute)
                                    }
                                    mute?.setOnClickListener {
                                        if (CommonEnviornment.mShortVideoPlaying) {
                                            mute.setImageResource(R.drawable.ic_mute)

                                            CommonEnviornment.mShortVideoPlaying = false
                                            if (exoplayer != null) {
                                                exoplayer!!.muteExoplayer()
                                            }
                                        } else {
                                            mute.setImageResource(R.drawable.ic_unmute)
                                            CommonEnviornment.mShortVideoPlaying = true
                                            if (exoplayer != null) {
                                                exoplayer!!.unMuteExoplayer()
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                    CommonMethods.printStackTrace(e)
                                }
                                // The countdown starts 100 ms after playback is set up and then
                                // ticks every second.
                                val delayMillis: Long = 100
                                handler.postDelayed(timertask, delayMillis)
                                currentPlayingVideoItemPos = nextVisibleItem
                            }
                        } else if (currentPlayingVideoItemPos != nextVisibleItem) {
                            // A different video row is now most visible, so the old one is stopped
                            // and the new one started.
                            try {
                                // The old row's visibility is computed only for the log. If that
                                // row is no longer bound, the !! throws and the local catch just
                                // logs.
                                val viewHolder =
                                    recyclerView.findViewHolderForAdapterPosition(
                                        currentPlayingVideoItemPos
                                    )
                                val currentVisiblility = getVisiblePercentage(
                                    viewHolder!!
                                )
                                Log.d("currentVisibility", "" + currentVisiblility)
                            } catch (e: Exception) {
                                CommonMethods.printStackTrace(e)
                            }
                            if (exoplayer != null) {
                                exoplayer!!.stopPlayer()
                            }
                            // Reset before starting the new row, so it stays -1 when the new row
                            // has no URL to play.
                            currentPlayingVideoItemPos = -1
                            handler.removeCallbacks(timertask)

                            if (currentPlayingVideoItemPos == -1) {
                                videoView.visibility = View.VISIBLE
                                if (imagethumView != null) {
                                    imagethumView.visibility = View.GONE
                                }
                                // A null or empty URL leaves the row showing its player view
                                // without starting anything.
                                if (!TextUtils.isEmpty(listFeeds[nextVisibleItem].videoList)) {
                                    setupExoplayer(
                                        videoView,
                                        listFeeds[nextVisibleItem].videoList,
                                        nextVisibleItem,
                                        true,
                                        imagethumView
                                    )
                                    try {
                                        val mute = layoutManager.findViewByPosition(
                                            nextVisibleItem
                                        )?.findViewById<View>(
                                            R.id.muteUnMute
                                        ) as ImageView?
                                        if (CommonEnviornment.mShortVideoPlaying) {
                                            mute?.setImageResource(R.drawable.ic_unmute)
                                        } else {
                                            mute?.setImageResource(R.drawable.ic_mute)
                                        }
                                        mute?.setOnClickListener {
                                            if (CommonEnviornment.mShortVideoPlaying) {
                                                mute.setImageResource(R.drawable.ic_mute)
                                                CommonEnviornment.mShortVideoPlaying = false
                                                if (exoplayer != null) {
                                                    exoplayer!!.muteExoplayer()
                                                }
                                            } else {
                                                mute.setImageResource(R.drawable.ic_unmute)
                                                CommonEnviornment.mShortVideoPlaying = true
                                                if (exoplayer != null) {
                                                    exoplayer!!.unMuteExoplayer()
                                                }
                                            }
                                        }
                                    } catch (e: Exception) {
                                        CommonMethods.printStackTrace(e)
                                    }
                                    val delayMillis: Long = 100
                                    handler.postDelayed(timertask, delayMillis)
                                    currentPlayingVideoItemPos = nextVisibleItem
                                }
                            }
                        }
                    } else {
                        // Here the most visible row has no video, or no row reached the threshold.
                        // A playing row is stopped only once less than half of it is visible, so
                        // at 40 percent it stops while at 60 percent it keeps playing.
                        if (currentPlayingVideoItemPos != -1) {
                            val viewHolder =
                                recyclerView.findViewHolderForAdapterPosition(
                                    currentPlayingVideoItemPos
                                )
                            val currentVisiblility = getVisiblePercentage(
                                viewHolder!!
                            )
                            Log.d("currentVisibility", "" + currentVisiblility)
                            if (currentVisiblility < MIN_LIMIT_VISIBILITY) {
                                handler.removeCallbacks(timertask)
                                if (exoplayer != null) {
                                    exoplayer!!.stopPlayer()
                                }
                                try {
                                    // Puts the thumbnail back over the stopped row. Failed lookups
                                    // are ignored, since the row may already be recycled.
                                    val thumbnail = layoutManager.findViewByPosition(
                                        currentPlayingVideoItemPos
                                    )?.findViewById<View>(R.id.videoThumbnail) as ImageView?
                                    val vv = layoutManager.findViewByPosition(
                                        currentPlayingVideoItemPos
                                    )?.findViewById<View>(R.id.videoview) as PlayerView?
                                    if (vv != null) {
                                        vv.visibility = View.GONE
                                    }
                                    if (thumbnail != null) {
                                        thumbnail.visibility = View.VISIBLE
                                    }
                                } catch (ignored: Exception) {
                                }
                                // Marks nothing as playing so the next scroll can start a new row.
                                currentPlayingVideoItemPos = -1
                            }
                        }
                    }
                } catch (e: Exception) {
                    CommonMethods.printStackTrace(e)
                }
            }
        })
    }

    // Position of the most visible row in the given range, or -1 if none
    // reaches MIN_LIMIT_VISIBILITY percent.
    fun getMostVisibleItem(
        firstVisibleItemPosition: Int,
        lastVisibleItemPosition: Int
    ): Int {
        // Worked example: rows 3, 4 and 5 at 30, 80 and 60 percent return 4; if all were below 50,
        // the result is -1. Ties keep the earlier row because only a strictly larger share wins,
        // and the share is truncated to a whole percent, so 79.9 counts as 79. The !! holds
        // because callers pass the fully visible range, whose rows are all bound.
        var maxPercentage = -1
        var posVisible = 0
        for (i in firstVisibleItemPosition..lastVisibleItemPosition) {
            val holder = rvFeeds.findViewHolderForAdapterPosition(i)
            val currentPercentage = getVisiblePercentage(holder!!)
            if (currentPercentage > maxPercentage) {
                maxPercentage = currentPercentage.toInt()
                posVisible = i
            }
        }
        return if (maxPercentage == -1 || maxPercentage < MIN_LIMIT_VISIBILITY) {
            -1
        } else posVisible
    }

    // Share of the row's area that lies inside the feed list, in percent.
    fun getVisiblePercentage(holder: RecyclerView.ViewHolder): Float {
        // Both rectangles are in screen coordinates: getGlobalVisibleRect gives the visible part
        // of the list and getLocationOnScreen gives the row's top-left corner.
        val recyclerViewRect = Rect()
        rvFeeds.getGlobalVisibleRect(recyclerViewRect)
        val viewArray = IntArray(2)
        holder.itemView.getLocationOnScreen(viewArray)
        val viewRect = Rect(
            viewArray[0],
            viewArray[1],
            viewArray[0] + holder.itemView.width,
            viewArray[1] + holder.itemView.height
        )
        val viewArea = (viewRect.right - viewRect.left) * (viewRect.bottom - viewRect.top)
        // Overlap along each axis, clamped to 0 when the row lies outside the list. For example, a
        // 1000 x 400 row whose top is at 900, in a list visible from 0 to 1200, overlaps by 1000 x
        // 300, which gives 75 percent.
        val visibleWidth = Math.max(
            0,
            Math.min(viewRect.right, recyclerViewRect.right) - Math.max(
                viewRect.left,
                recyclerViewRect.left
            )
        )
        val visibleHeight = Math.max(
            0,
            Math.min(viewRect.bottom, recyclerViewRect.bottom) - Math.max(
                viewRect.top,
                recyclerViewRect.top
            )
        )
        val visibleArea = (visibleWidth * visibleHeight).toFloat()
        // A row with zero width or height gives 0f / 0, which is NaN. NaN compares false, so such
        // a row never wins in getMostVisibleItem.
        return visibleArea / viewArea * 100
    }
    fun initData() {
        // Must run before loadData, which reads showFeedsOnly to decide whether to fetch the
        // header.
        showFeedsOnly = arguments?.getBoolean("showFeedsOnly") ?: false

        progressDialog = PleaseWaitDialog(activity, getString(R.string.pleasE_wait_msg))
        if(showFeedsOnly) appBarLayout.setVisibility(View.GONE) else appBarLayout.setVisibility(View.VISIBLE)
        // Creates the database handlers and resets the paging cursor before any load starts.
        setFeedsAdapter()

        // On the own profile the story row, cover change and post button are shown; another user's
        // profile hides them all.
        if (friendId == ProfileData.getUserId(activity)) {
            rlStories.setVisibility(View.VISIBLE)
            ivChangeCover.setVisibility(View.VISIBLE)
            fabSocial.setVisibility(View.VISIBLE)
            fabStories.setVisibility(View.GONE)
			// For users the ProfileData check matches, the reward label is hidden. Otherwise it
			// shows a plus sign followed by whatever value the database returns for the given key.
			if(ProfileData.isNhsUser(activity)) tvSocial.setVisibility(View.GONE) else{
				tvSocial.setVisibility(View.VISIBLE)
				tvSocial.text = "+"+ DatabaseHandler.getInstance(activity).getRewards("17179869184")
			}
            // Fills the header at once from saved preferences, so the own profile shows data
            // before the network answers.
            showLocalData()
        } else {
            rlStories.setVisibility(View.GONE)
            fabSocial.setVisibility(View.GONE)
            fabStories.setVisibility(View.GONE)
            tvSocial.setVisibility(View.GONE)
            ivChangeCover.setVisibility(View.GONE)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Each time the page becomes visible, video is allowed again, the shared video position
        // resets to 0 and the one-time badges dialog may appear.
        if (isVisibleToUser) {
            CommonEnviornment.playVideo = true
            currentPostitionOfVideo = 0
            isProfileVisibleOneTime = true

            checkIfWhatsNewViewed()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Inside the home tab activity the toolbar has no navigation icon; elsewhere it has a back
        // arrow.
        if (getActivity() is HomeBaseTabActivity) setToolbar(ToolbarFragment.NAVTYPE.NONE, friendName) else setToolbar(ToolbarFragment.NAVTYPE.BACK, friendName)
        // Only the own profile listens for reload broadcasts. From API 33 a receiver flag is
        // required, and RECEIVER_NOT_EXPORTED limits delivery to this app; the senders in this
        // class also set the package on their intents.
        if (friendId == ProfileData.getUserId(activity)){
            var filter = IntentFilter()
            filter.addAction("RELOAD_PROFILE_FRIEND")
            filter.addAction("BROADCAST_UPDATE_PROFILE_DATA")
            filter.addAction("RELOAD_POSTS")
            filter.addAction("RELOAD_PROFILE_BADGES")
            activity?.let{
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) it.registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED) else it.registerReceiver(broadcastReceiver, filter)
            }
        }

    }

    fun showReportUserDialog() {
        // First step of reporting. The dialog calls back reportType, which opens the description
        // sheet, and that sheet's reportReason finally calls reportUser.
        ReportDialogFragment.newInstance(this)
            .show(childFragmentManager, "my_dialog")
    }

    fun reportUser(reason : String?){
        // On success the host activity finishes after the toast; on failure only the dialog is
        // dismissed and the user stays on the profile.
        progressDialog.show()
        val formBodyBuilder = NetworkManager.getInstance().requestQueryMap
        formBodyBuilder.put("reportedUser", friendId)
        formBodyBuilder.put("callingFrom", "profile")
        formBodyBuilder.put("reason", reason)
        NetworkManager.getInstance().request(
            activity,
            formBodyBuilder,
            REQUEST.REPORT_ABUSE,
            object : NetworkManager.RequestCallback {
                override fun onSuccess(requestType: REQUEST, response: Response<*>?) {
                    progressDialog.dismiss()
                    CommonMethods.timeToast(activity, "Your request has been submitted and will be reviewed by our team. Thank you.")
                    activity?.finish()
                }

                override fun onFailure(requestType: REQUEST, response: Response<*>?) {
                    progressDialog.dismiss()
                }
            }
        )
    }

    fun fetchBadges() {

        // Offline the request is skipped entirely and the progress bar is left as it was.
        if (!CommonMethods.isNetworkAvailable(activity)) return

        val requestQueryMap = NetworkManager.getInstance().requestQueryMap
        requestQueryMap["friendId"] = friendId
        requestQueryMap["showFeedsOnly"] = showFeedsOnly
        NetworkManager.getInstance().request(activity,
                requestQueryMap, REQUEST.PLAYER_PROFILE,
                object : NetworkManager.RequestCallback {
                    override fun onSuccess(requestType: REQUEST, response: Response<*>) {
                        progressBar.visibility = View.GONE
                        // Inserts the cards only once per load even if answers repeat, because
                        // only loadData clears badgesLoaded.
                        if(requestType == REQUEST.PLAYER_PROFILE && !badgesLoaded){
                            val modelProfile = response.body() as PlayerProfileModel?
                            if (modelProfile!!.code == 200) {
                                modelProfile.data.cards?.let { cardData ->
                                    // Badge cards are placed at the top of the feed list
                                    var i = 0
                                    // Cards go to indices 0, 1, 2 and so on, so they keep their
                                    // order and stay ahead of feed rows already in the list. Cards
                                    // A and B with feeds f1 and f2 give A, B, f1, f2.
                                    cardData.forEach { card ->
                                        val model = FeedsModel()
                                        model.viewType = 0
                                        model.activityType = "genericcard"
                                        model.genericCardData = card
                                        listFeeds.add(i, model)
                                        i++
                                    }
                                    badgesLoaded = true
                                    rvFeeds.adapter!!.notifyDataSetChanged()
                                }
                            }
                        }
                    }
                    override fun onFailure(requestType: REQUEST, response: Response<*>) {
                        progressBar.visibility = View.GONE
                    }
                })
    }

    fun getFeeds() {

        // The own profile gets MyActivityFeedsAdapter, built here with callingFrom, and reads its
        // feeds from the local database. Another user's profile gets DetailsfFeedsAdapter and
        // pages from the server.
        if (friendId == ProfileData.getUserId(activity)) {

            mMyActivityFeedsAdapter = MyActivityFeedsAdapter(activity, listFeeds, profileType, callingFrom)
            rvFeeds.adapter = mMyActivityFeedsAdapter
            mMyActivityFeedsAdapter.notifyDataSetChanged()

            // Read the cached feed state off the main thread
            thread {
                fetchFeeds = true
                // A blank date means nothing is stored locally. The UI thread then shows a single
                // placeholder row of viewType 2 when CommonMethods reports incomplete data, and
                // otherwise only refreshes the list state.
                latestFeedDate = databaseHandler.latestFeedDate
                if (latestFeedDate.isNotBlank()) {
                    fetchLocalFeeds()
                } else {
                    activity?.runOnUiThread {
                        if (!CommonMethods.isAllDataAvailable(activity)) {
                            val model = FeedsModel()
                            model.viewType = 2
                            val feedList = ArrayList<FeedsModel>()
                            feedList.add(model)
                            handleUIChanges(feedList)
                        }else{
                            handleFeedsUIChanges()
                        }

                    }
                }
            }
        } else {
            mDetailsfFeedsAdapter = DetailsfFeedsAdapter(activity, listFeeds, profileType)
            rvFeeds.adapter = mDetailsfFeedsAdapter
            fetchFeeds()
        }
    }

    fun fetchProfileData() {
        // Story data comes only from a successful answer; the list is emptied first so stale
        // stories are not shown.
        listStoriesBuilderModel = ArrayList()
        // Offline on the own profile only a toast appears, and the header keeps its values from
        // preferences. On another user's profile the content is replaced by the no-connection
        // panel.
        if (!CommonMethods.isNetworkAvailable(activity)) {
            /*Show no internet view and retry button*/
            if (ProfileData.getUserId(activity) == friendId) {
                Toast.makeText(activity, resources.getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show()
            } else {
                viewNoInternetConnection.visibility = View.VISIBLE
                tvRetry.visibility = View.VISIBLE
                clParent.visibility = View.GONE
                rlStories.visibility = View.GONE
            }
            return
        }
        // Once online, the no-connection panel is hidden and the content restored before the
        // request, which also covers a retry after an earlier offline attempt.
        viewNoInternetConnection.visibility = View.GONE
        tvRetry.visibility = View.GONE
        clParent.visibility = View.VISIBLE
        rlStories.visibility = View.VISIBLE
        progressBar.visibility = View.VISIBLE /*Show Progress Bar*/
        val networkManager = NetworkManager.getInstance()
        val map = networkManager.requestQueryMap!!
        map["friendId"] = friendId

        networkManager.request(activity, map, REQUEST.FETCH_FRIEND_PROFILE_DATA, object: NetworkManager.RequestCallback{

            override fun onSuccess(type: REQUEST, response: Response<*>) {
                // A non-200 code leaves the header and adapters as they were, with no message.
                if (type == REQUEST.FETCH_FRIEND_PROFILE_DATA) {
                    // A null body throws at this cast.
                    responseData = response.body() as FriendProfileResponse
                    if (responseData!!.code == 200) {
                        // setUserData needs responseData already assigned, since its follow branch
                        // can call updateFollowStatus, which reads it.
                        setUserData(responseData!!.data)
                        try {

                            if (responseData!!.data.reportMenu != null)
                                getReportMenu = responseData!!.data.reportMenu
                        }
                        catch (e : Exception){
                            CommonMethods.printStackTrace(e)
                        }

                        /*Update preferences when the profile is the user's own*/
                        if (ProfileData.getUserId(activity) == friendId) {
                            // Stored so that showLocalData shows these values the next time the
                            // own profile opens.
                            updatePreferences(responseData!!.data)
                        }
                        /*Initialize adapter based on the friend id*/
                        if (friendId == ProfileData.getUserId(activity)) {
                            // The adapter is replaced over the same listFeeds, so rows already
                            // loaded stay; the own-profile adapter here is built without
                            // callingFrom.
                            mMyActivityFeedsAdapter = MyActivityFeedsAdapter(activity, listFeeds,profileType)
                            rvFeeds.adapter = (mMyActivityFeedsAdapter )
                        } else {
                            mDetailsfFeedsAdapter = DetailsfFeedsAdapter(activity, listFeeds,profileType)
                            rvFeeds.adapter = (mDetailsfFeedsAdapter)
                        }
                    }
                }
            }

            override fun onFailure(type: REQUEST, response: Response<*>) {
                Log.d("NewProfile", "API response failed because of $response")
            }
        })
    }
    fun setUserData(userData: FriendProfileResponseModel) {
        val profileDefaultImage = userData.userImage
        // Both branches set the same drawable. They differ only in isAvatarAvail, which is false
        // when the path contains the fixed default-avatar path.
        if (profileDefaultImage.contains("user/user/l_1437644704.png")) {
            isAvatarAvail = false
            civAddStory.setImageDrawable(activity?.let { ContextCompat.getDrawable(it, R.drawable.plus_stories) })
        } else {
            civAddStory.setImageDrawable(activity?.let { ContextCompat.getDrawable(it, R.drawable.plus_stories) })
            isAvatarAvail = true
        }
        // The server image is loaded when it is non-empty and matches neither of the two
        // default-avatar addresses, when no dummy image is stored, or when this is another user's
        // profile. Only the own profile with a default avatar and a stored dummy image shows the
        // dummy image instead.
        if ((!TextUtils.isEmpty(userData.userImage) && "http://galridex-app.s3.amazonaws.com/user/user/l_1437644704.png" != userData.userImage && "https://appcdn.galridex.com/user/user/l_1437644704.png" != userData.userImage) || TextUtils.isEmpty(
                ProfileData.getDummyProfileImage(
                    activity
                )
            ) || !ProfileData.getUserId(
                activity
            ).equals(friendId)
        ) {
            Glide.with(activity).load(userData.userImage)
                .placeholder(R.drawable.placeholder_video_preview)
                .error(R.drawable.placeholder_video_preview)
                .fallback(R.drawable.placeholder_video_preview).dontAnimate().into(
                    civProfilePicture
                )
        } else {
            Glide.with(activity).load(ProfileData.getDummyProfileImage(activity))
                .placeholder(R.drawable.default_user)
                .error(R.drawable.default_user)
                .fallback(R.drawable.default_user).dontAnimate().into(
                    civProfilePicture
                )
        }
        Glide.with(activity).load(userData.profileBadge).dontAnimate().into(badges)
        Glide.with(activity).load(userData.userCoverImage)
            .placeholder(R.drawable.placeholder_video_preview)
            .error(R.drawable.placeholder_video_preview)
            .fallback(R.drawable.placeholder_video_preview).dontAnimate()
            .into(ivCoverPicture)
        // The server's follow flag is taken first; the global FollowArray may override it below.
        followStatus = userData.followStatus
        // On another user's profile with showFollow 1, a cached FollowArray entry wins over the
        // server flag: 1 means following and any other value means not following.
        if (!ProfileData.getUserId(context).equals(friendId) && userData.showFollow == 1
            && friendId != null && CommonEnviornment.FollowArray.containsKey(friendId)
        ) {
            player_profile_btn_follow.visibility = View.VISIBLE
            val state = CommonEnviornment.FollowArray.get(friendId)
            if (state != 1) {
                player_profile_btn_follow.text = "Follow"
                player_profile_btn_follow.setBackgroundResource(R.drawable.rounded_corner_parrot_green)
                player_profile_btn_follow.setTextColor(resources.getColor(R.color.snow))
                followStatus = 0
            } else {
                player_profile_btn_follow.text = "Unfollow"
                player_profile_btn_follow.setBackgroundResource(R.drawable.profile_white_solid_rounded_background)
                player_profile_btn_follow.setTextColor(resources.getColor(R.color.light_fog))
                followStatus = 1
            }
        } else if (userData.showFollow == 1 || (followStatus == 1 && !ProfileData.getUserId(context).equals(friendId))) {
            // Without a cached entry, the button shows when the server allows it or when the user
            // already follows someone else's profile, and updateFollowStatus sets its text from
            // followStatus.
            player_profile_btn_follow.visibility = View.VISIBLE
            updateFollowStatus()
        } else {
            player_profile_btn_follow.visibility = View.GONE
        }
        listStoriesBuilderModel = userData.profileStory
        tvPlayerName.text = userData.fullName

        // Profile types "2" and "6" show the verified icon and set the global showBlueTick flag;
        // any other or empty type clears both.
        if (!TextUtils.isEmpty(userData.profileType) && (userData.profileType.equals("2", true) || userData.profileType.equals("6", true))) {
            CommonEnviornment.showBlueTick = true
            galridex_verified_icon.visibility = View.VISIBLE
        } else {
            CommonEnviornment.showBlueTick = false
            galridex_verified_icon.visibility = View.GONE
        }
        tvPlayerBio.text = userData.userBio
        tvPlayerJoining.text = userData.joinedSince
        userImage = userData.userImage
        userName = userData.fullName
        friendshipStatus = userData.friendshipStatus
        isReportAvailable = userData.isReportAvailable
        coverPictureUrl = userData.userCoverImage
        tvStepsValue.text = userData.stepCovered
        // The counter slot shows followers when there are any and karma donated otherwise. For
        // users the ProfileData check matches, it is hidden when there are no followers.
        if (userData.followCount > 0) {
            tvKarmaValue.text = userData.followCount.toString()
            player_profile_tv_karma.text = "Followers"
        } else if (!ProfileData.isNhsUser(getActivity())) {
            tvKarmaValue.text = userData.karmaDonated
            player_profile_tv_karma.text = "Karma Donated"
        } else {
            tvKarmaValue.visibility = View.GONE
            player_profile_tv_karma.visibility = View.GONE
        }
        tvFriendsValue.text = userData.friendCount
        // An empty profileStory leaves readAllStories false.
        readAllStories = userData.profileStory.firstOrNull()?.isReadAll ?: false
        // 0 equals View.VISIBLE, so on the own profile the add-story overlay shows unless the
        // story check in showAppropriateActions hides it.
        showAppropriateActions(0)
        // The title is set from the server only when no name came from the arguments; both
        // branches set a back arrow.
        if (friendName == "GalriDex Player") {
            if (showBackButton) {
                setToolbar(NAVTYPE.BACK, userName)
            } else
                setToolbar(NAVTYPE.BACK, userName)
        }
    }

    fun updateFollowStatus() {
        // Assumes fetchProfileData has succeeded. A count of 1 reads "Follower", 3 reads
        // "Followers", and 0 switches the slot to karma donated.
        if (responseData!!.data.followCount > 0) {
            tvKarmaValue.text = responseData!!.data.followCount.toString()
            // Show Follower/Followers as per count
            if (responseData!!.data.followCount == 1) {
                player_profile_tv_karma.text = "Follower"
            } else {
                player_profile_tv_karma.text = "Followers"
            }
        } else {
            tvKarmaValue.text = responseData!!.data.karmaDonated
            player_profile_tv_karma.text = "Karma Donated"
        }
        // The button reflects followStatus: 1 shows Unfollow on a white background, and any other
        // value shows Follow on green.
        if (followStatus == 1) {
            player_profile_btn_follow.text = "Unfollow"
            player_profile_btn_follow.setBackgroundResource(R.drawable.profile_white_solid_rounded_background)
            player_profile_btn_follow.setTextColor(resources.getColor(R.color.light_fog))
        } else {
            player_profile_btn_follow.text = "Follow"
            player_profile_btn_follow.setBackgroundResource(R.drawable.rounded_corner_parrot_green)
            player_profile_btn_follow.setTextColor(resources.getColor(R.color.snow))
        }
    }

    fun uploadCoverImage() {
        if (CommonMethods.isNetworkAvailable(activity)) {
            // Marks the flow as a cover change, then asks for camera and media permissions under
            // code 9090. isPermissionGranted receives the answer and opens the editor.
            isCoverImage = true
            // Ask for camera and media permissions before picking the cover image
            PermissionConstant.callPermissionActivityWithRequestCode(
                requireContext(),
                9090,
                PermissionConstant.CAMERA_AND_READ_MEDIA_IMAGES_PERMISSION,
                this@ProfileFragment
            )
        } else {
            Toast.makeText(activity, R.string.no_Internet_connection, Toast.LENGTH_LONG).show()
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results that are not OK are ignored. Code 9090 opens the picture editor, whose own
        // result comes back under 700.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {

                9090 -> {
                    startActivityForResult(
                        Intent(activity, UpdateProfilePic::class.java)
                            .putExtra("isCoverImage", isCoverImage), 700
                    )
                }

                700 -> {

                    // The editor's result carries the string "isCoverImage" for a cover change;
                    // the cover is then reloaded from the path ProfileData now stores.
                    if (data?.getStringExtra("isCoverImage").equals("isCoverImage")) {
                        serverImagePath = ProfileData.getCoverImage(activity)
                        Glide.with(activity).load(serverImagePath)
                            .placeholder(R.drawable.placeholder_video_preview)
                            .error(R.drawable.placeholder_video_preview)
                            .fallback(R.drawable.placeholder_video_preview)
                            .into(ivCoverPicture)
                    } else {
                        // For an avatar change, isAvatarAvail becomes true so a tap offers View
                        // Profile Photo, and the new path from outputImagePath is kept in
                        // avatarURL.
                        isAvatarAvail = true
                        civAddStory.setImageDrawable(
                            activity?.let {
                                ContextCompat.getDrawable(
                                    it,
                                    R.drawable.plus_stories
                                )
                            }
                        )
                        if (data != null) {
                            avatarURL = data.getStringExtra("outputImagePath")!!
                        }

                    }
                }
            }

        }
    }

    fun openChatActivity() {
        // Any earlier chat screen kept in the global slot is finished first. The host activity
        // finishes after the new chat starts, so going back from the chat does not return here.
        CommonEnviornment.FriendmActivity?.finish()
        val intent = Intent(activity, FriendChatDetailActivityNew::class.java)
        intent.putExtra("clanId", "")
        intent.putExtra("chatType", "friendChat")
        intent.putExtra("friendId", friendId)
        // userImage and userName are lateinit. The chat button becomes visible only through
        // showAppropriateActions after setUserData has set them.
        intent.putExtra("friendImage", userImage)
        intent.putExtra("isFromPush", false)
        intent.putExtra("friendName", userName)
        startActivity(intent)
        activity?.finish()
    }


    /**
     * Method showAppropriateActions hides show actions button in profile based on
     * status of friendship and user
     */
    fun showAppropriateActions(visibilityCivAddStory: Int) {

        // On the own profile the argument goes straight to civAddStory: 0 is View.VISIBLE and 8 is
        // View.GONE, the two values callers pass.
        if (ProfileData.getUserId(activity) == friendId) {
            civAddStory.visibility = visibilityCivAddStory
        } else {
            try {
                // The menu may not exist yet. The catch stores the argument so that
                // onCreateToolbarMenu can rerun this method once the menu items are assigned.
                menuItemReport.setVisible(isReportAvailable)
            } catch (e: Exception) {
                isFromPush = visibilityCivAddStory
            }
            // friendshipStatus is set only by the server answer or the friend actions; until then
            // the buttons keep their layout state.
            if (this::friendshipStatus.isInitialized) {
                when (friendshipStatus) {
                    "accept" -> {
                        // Friends: only chat stays, and the remove-friend menu item appears.
                        btnChat.visibility = View.VISIBLE
                        btnSendRequest.visibility = View.GONE
                        btnAcceptRequest.visibility = View.GONE
                        btnRejectRequest.visibility = View.GONE
                        btnCancelRequest.visibility = View.GONE
                        btnResendRequest.visibility = View.GONE
                        try {
                            menuItemRemoveFriend.setVisible(true)
                        } catch (e: Exception) {
                            isFromPush = visibilityCivAddStory
                        }
                    }


                    "pending" -> {
                        // Request sent by the signed-in user: cancel and resend are offered.
                        btnCancelRequest.visibility = View.VISIBLE
                        btnResendRequest.visibility = View.VISIBLE
                        btnSendRequest.visibility = View.GONE
                        btnChat.visibility = View.GONE
                        btnAcceptRequest.visibility = View.GONE
                        btnRejectRequest.visibility = View.GONE
                        try {
                            menuItemRemoveFriend.setVisible(false)
                        } catch (e: Exception) {
                            isFromPush = visibilityCivAddStory
                        }
                    }

                    "notfriend" -> {
                        // Not friends: only the add-friend button shows.
                        btnSendRequest.visibility = View.VISIBLE
                        btnChat.visibility = View.GONE
                        btnAcceptRequest.visibility = View.GONE
                        btnRejectRequest.visibility = View.GONE
                        btnCancelRequest.visibility = View.GONE
                        btnResendRequest.visibility = View.GONE
                        try {
                            menuItemRemoveFriend.setVisible(false)
                        } catch (e: Exception) {
                            isFromPush = visibilityCivAddStory
                        }
                    }

                    "unaccepted" -> {
                        // Request received: accept and reject are offered.
                        btnAcceptRequest.visibility = View.VISIBLE
                        btnRejectRequest.visibility = View.VISIBLE
                        btnSendRequest.visibility = View.GONE
                        btnChat.visibility = View.GONE
                        btnCancelRequest.visibility = View.GONE
                        btnResendRequest.visibility = View.GONE
                        try {
                            menuItemRemoveFriend.setVisible(false)
                        } catch (e: Exception) {
                            isFromPush = visibilityCivAddStory
                        }
                    }
                }
            }

        }

        if (ProfileData.isADHDUser(getActivity())) {
            // Users the isADHDUser check matches never see chat or add-friend, whatever the
            // friendship state.
            btnChat.visibility = View.GONE
            btnSendRequest.visibility = View.GONE
        }

        // Story ring: stories exist when the first entry's onTap list is non-empty. The own
        // profile shows the add-story overlay and a green border; another user's profile hides the
        // overlay and shows green while stories are unread and grey once all are read. No stories
        // gives a white border. This overrides the civAddStory visibility set above.
        if (listStoriesBuilderModel.isNotEmpty() && listStoriesBuilderModel.get(0).onTap.getFAI().stories != null && listStoriesBuilderModel.get(
                0
            ).onTap.getFAI().stories.size > 0
        ) {
            //a: stories available
            if (friendId == ProfileData.getUserId(activity) && !ProfileData.isADHDUser(activity)) {
                //a1:viewing own stories
                civAddStory.visibility = View.VISIBLE
                civProfilePicture.setBackgroundResource(R.drawable.drawable_profile_border_green)
            } else {
                //a2:viewing other's stories
                civAddStory.visibility = View.GONE
                if (readAllStories) {
                    civProfilePicture.setBackgroundResource(R.drawable.drawable_profile_border_grey)
                } else {
                    civProfilePicture.setBackgroundResource(R.drawable.drawable_profile_border_green)
                }
            }
        } else {
            //b:stories not available
            civProfilePicture.setBackgroundResource(R.drawable.drawable_profile_border_white)
        }
    }

    fun addFriend() {
        if (CommonMethods.isNetworkAvailable(activity)) {
            progressDialog.show()
            // The local status is set to pending and other feed screens reload before the server
            // answers, so the change shows at once.
            isDataChanged = true
            socialDbHandler.updateFriendStatus("pending", friendId)
            val intent = Intent("RELOAD_GLOBAL_FEEDS")
            intent.setPackage(context?.packageName)
            activity?.sendBroadcast(intent)
            val requestQueryMap = NetworkManager.getInstance().requestQueryMap!!
            requestQueryMap["galridexFriendId"] = friendId
            NetworkManager.getInstance().request(activity, requestQueryMap, REQUEST.ADD_FRIEND, object : NetworkManager.RequestCallback {
                override fun onSuccess(type: REQUEST, response: Response<*>) {
                    progressDialog.dismiss()
                    val friend = response.body() as BaseResponseAddFriend?
                    try {
                        CleverTap.addAFriend(activity)
                        // A 200 answer takes the status the server reports and tells the social
                        // friend and suggestion screens to reload. A 304 with the message "already
                        // friend" shows the same toast without changing the buttons. A null body
                        // throws at !! and is only logged.
                        if (friend!!.code == 200) {
                            friendshipStatus = friend.data.friendShipStatus
                            Toast.makeText(activity, R.string.friend_request_sent, Toast.LENGTH_LONG).show()
                            showAppropriateActions(0)
                            var intent = Intent("RELOAD_SOCIAL_FRIEND")
                            intent.setPackage(context?.packageName)
                            activity!!.sendBroadcast(intent)

                            intent = Intent("RELOAD_SUGGESTIONS")
                            intent.setPackage(context?.packageName)
                            activity!!.sendBroadcast(intent)
                        } else if (friend.code == 304 && friend.data.getMessage() == "already friend") {
                            Toast.makeText(activity, R.string.friend_request_sent, Toast.LENGTH_LONG).show()
                        }
                    } catch (e: Exception) {
                        CommonMethods.printStackTrace(e)
                    }
                }

                override fun onFailure(type: REQUEST, response: Response<*>?) {
                    progressDialog.dismiss()
                }
            })
        } else  Toast.makeText(activity, resources.getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show()
    }

    fun acceptFriendRequest() {
        if (CommonMethods.isNetworkAvailable(activity)) {
            progressDialog.show()
            isDataChanged = true

            // As in addFriend, the local status and the global feeds are updated before the
            // request; the buttons switch to chat only after a 200 answer.
            socialDbHandler.updateFriendStatus("accept", friendId)
            val intent = Intent("RELOAD_GLOBAL_FEEDS")
            intent.setPackage(context?.packageName)
            activity?.sendBroadcast(intent)
            val requestQueryMap = NetworkManager.getInstance().getRequestQueryMap()!!

            requestQueryMap["galridexFriendId"] = friendId
            requestQueryMap["friendShipStatus"] = "accept"
            NetworkManager.getInstance().request(context, requestQueryMap, REQUEST.ACCEPT_REJECT_FRIEND_REQUEST, object : NetworkManager.RequestCallback {
                override fun onSuccess(type: REQUEST, response: Response<*>) {
                    progressDialog.dismiss()
                    val response1 = response.body() as BaseResponse?
                    if (response1 != null && response1.code == 200) {
                        friendshipStatus = "accept"
                        showAppropriateActions(0)
                    }
                }

                override fun onFailure(type: REQUEST, response: Response<*>?) {
                    progressDialog.dismiss()
                }
            })
        } else Toast.makeText(activity, resources.getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show()
    }

    fun userFollowUnfollow() {
        if (CommonMethods.isNetworkAvailable(activity)) {
            progressDialog.show()
            // RELOAD_GLOBAL_FEEDS is sent and FollowArray is updated before the request, so other
            // screens see the new follow state at once; followStatus and the count change only
            // after a 200 answer.
            val intent = Intent("RELOAD_GLOBAL_FEEDS")
            intent.setPackage(context?.packageName)
            activity?.sendBroadcast(intent)

            val requestQueryMap = NetworkManager.getInstance().getRequestQueryMap()
            if (followStatus == 0) {
                requestQueryMap!!["type"] = "follow"


                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0,
                    "ArenaFriends",
                    ClevertapFirebaseAnalyticsUtils.getArenaFriendsEventHashMap (profileType, "Follow",
                        CommonSharedPreferences.getAppStartFromValue(activity, "app_start_from")))

                CommonEnviornment.FollowArray.put(friendId, 1)
            } else {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0,
                    "ArenaFriends",
                    ClevertapFirebaseAnalyticsUtils.getArenaFriendsEventHashMap (profileType, "UnFollow",
                        CommonSharedPreferences.getAppStartFromValue(activity, "app_start_from")))

                CommonEnviornment.FollowArray.put(friendId, 0)
                requestQueryMap!!["type"] = "unfollow"
            }
            requestQueryMap["followingId"] = friendId
            requestQueryMap["galridexUserId"] = ProfileData.getUserId(context)

            NetworkManager.getInstance().request(context, requestQueryMap, REQUEST.USER_FOLLOW_UNFOLLOW, object : NetworkManager.RequestCallback {
                override fun onSuccess(type: REQUEST, response: Response<*>) {
                    progressDialog.dismiss()
                    val response1 = response.body() as BaseResponse?
                    if (response1 != null && response1.code == 200) {
                        // Example: following with followCount 4 gives 5 and the label "Followers";
                        // unfollowing from 1 gives 0 and switches the slot to karma donated.
                        if (followStatus == 0) {
                            followStatus = 1
                            responseData!!.data.followCount = responseData!!.data.followCount + 1
                        } else {
                            followStatus = 0
                            responseData!!.data.followCount = responseData!!.data.followCount - 1
                        }
                        updateFollowStatus()
                    }
                }

                override fun onFailure(type: REQUEST, response: Response<*>?) {
                    progressDialog.dismiss()
                }
            })
        } else Toast.makeText(activity, resources.getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show()
    }

    fun rejectFriendRequest() {
        if (CommonMethods.isNetworkAvailable(activity)) {
            progressDialog.show()
            // Serves both reject and cancel, since onClick sends both here, with friendShipStatus
            // "decline". A 200 answer leaves the profile as not a friend. Unlike accept, no local
            // database row changes.
            isDataChanged = true
            val requestQueryMap = NetworkManager.getInstance().getRequestQueryMap()!!

            requestQueryMap["galridexFriendId"] = friendId
            requestQueryMap["friendShipStatus"] = "decline"
            NetworkManager.getInstance().request(context, requestQueryMap,
                REQUEST.ACCEPT_REJECT_FRIEND_REQUEST, object : NetworkManager.RequestCallback {
                    override fun onSuccess(type: REQUEST, response: Response<*>) {
                        progressDialog.dismiss()
                        val response1 = response.body() as BaseResponse?
                        if (response1 != null && response1.code == 200) {
                            friendshipStatus = "notfriend"
                            showAppropriateActions(0)
                        }
                    }

                    override fun onFailure(type: REQUEST, response: Response<*>?) {
                        progressDialog.dismiss()
                    }
                })
        } else Toast.makeText(activity, resources.getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show()
    }

    fun showRemoveFriendDialog() {
        // Only Yes calls removeFriend; No just closes the dialog.
        AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_alert).setMessage(R.string.are_sur_unfrnd)
            .setPositiveButton(R.string.yes) { dialog, _ ->
                dialog.dismiss()
                removeFriend()
            }.setNegativeButton(R.string.no) { dialog, _ -> dialog.dismiss() }.create().show()
    }

    fun removeFriend() {
        if (CommonMethods.isNetworkAvailable(activity)) {
            progressDialog.show()
            isDataChanged = true
            val requestQueryMap = NetworkManager.getInstance().getRequestQueryMap()!!

            requestQueryMap["galridexFriendId"] = friendId
            NetworkManager.getInstance().request(context, requestQueryMap, REQUEST.REMOVE_FRIEND, object : NetworkManager.RequestCallback {
                override fun onSuccess(type: REQUEST, response: Response<*>) {
                    progressDialog.dismiss()
                    // This response compares its code as the string "200". On success the buttons
                    // reset to not-a-friend, the friend's stored feeds are deleted, and the chat
                    // list is told which friendId to drop.
                    val response1 = response.body() as RemoveFriendResponse?
                    if (response1!!.code == "200") {
                        friendshipStatus = "notfriend"
                        showAppropriateActions(0)
                        // Remove the stored feeds of this friend
                        socialDbHandler.deleteFriendFeeds(friendId)
                        CommonMethods.shortToast(activity, getString(R.string.frnd_rmved_succ))
                        val intent = Intent("BROADCAST_RELOAD_SOCIAL_CHAT_LIST")
                        intent.setPackage(context?.packageName)

                        intent.putExtra("friendId", friendId)
                        activity?.sendBroadcast(intent)
                    }
                }

                override fun onFailure(type: REQUEST, response: Response<*>?) {
                    progressDialog.dismiss()
                }
            })
        } else {
            Toast.makeText(activity, resources.getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show()
        }
    }



    fun onBackPressed() {
        // BLEUtil.dateChanged runs before leaving. RESULT_OK tells the caller that a friend action
        // changed data, and the host activity finishes in both cases.
        BLEUtil.dateChanged(activity)
        if (isDataChanged) {
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        } else activity?.finish()
    }



    fun initBroadcastReceiver() {
        // All four registered actions reload the whole screen through loadData. The receiver runs
        // on the main thread, since it is registered without a handler.
        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (context != null) {
                    when (intent?.action) {
                        "BROADCAST_UPDATE_PROFILE_DATA", "RELOAD_PROFILE_FRIEND" -> loadData()
                        "RELOAD_PROFILE_BADGES", "RELOAD_POSTS" -> loadData()
                    }
                }
            }
        }
    }


    fun addStories(from: String, type: String) {
        if (CommonMethods.isNetworkAvailable(activity)) {
            // A stored limit below 1 means 20. For example, a limit of 20 with 18 existing stories
            // allows 2 more; with 20 existing stories it shows "Maximum 20 Stories can be added".
            var maxlimit: Int = CommonMethods.getPreferences(activity, "key_stories_limit", 1) as Int
            if (maxlimit < 1) maxlimit = 20
            if (listStoriesBuilderModel.isNotEmpty() ) {
                // STORIES_COUNT is global and is refreshed only when this profile has stories;
                // with none, the previous value stays.
                if (listStoriesBuilderModel[0].onTap.getFAI().stories != null && listStoriesBuilderModel[0].onTap.getFAI().stories.isNotEmpty())
                    CommonEnviornment.STORIES_COUNT = listStoriesBuilderModel[0].onTap.getFAI().stories.size
            }
            var todayAllow: Int
            // From momentPostPro the limit is a flat 10 and the check always passes.
            if (from.equals("momentPostPro", ignoreCase = true)) {
                todayAllow = 10
                maxlimit = 10
            } else {
                todayAllow = maxlimit - CommonEnviornment.STORIES_COUNT
            }

            if (todayAllow > 0) {
                val intent = Intent(activity, AddStoriesActivity::class.java)
                intent.putExtra("from", from)
                intent.putExtra("type", type)
                startActivity(intent)
            } else {
                CommonMethods.timeToast(activity, "Maximum $maxlimit Stories can be added")
            }
        } else {
            Toast.makeText(activity, R.string.no_Internet_connection, Toast.LENGTH_LONG).show()
        }
    }

    fun writePost() {
        val writePostIntent = Intent(activity, WriteAPostActivity::class.java)
        // Opens the post composer with request code 4000.
        startActivityForResult(writePostIntent, 4000)
    }

    fun setFeedsAdapter() {
        databaseHandler = DatabaseHandler.getInstance(activity)
        socialDbHandler = SocialDatabaseHandler.getInstance(activity)
        // Each time initData runs, server paging restarts at "0" and the list starts empty.
        lastFeedId = "0"
        listFeeds.clear()
        rvFeeds.layoutManager = manager
        // Item animations are turned off; the list is refreshed through notifyDataSetChanged.
        rvFeeds.itemAnimator = null
    }

    fun fetchFeeds() {
        // Offline, no request is made.
        if (!CommonMethods.isNetworkAvailable(activity)) return
        val manager: NetworkManager = NetworkManager.getInstance()
        val params = manager.requestQueryMap!!
        params["friendId"] = friendId
        params["feedId"] = lastFeedId
        params["direction"] = "DESC"
        params["showFeedsOnly"] = showFeedsOnly
        manager.request(activity, params, REQUEST.GET_FRIEND_FEEDS, object : NetworkManager.RequestCallback {
            override fun onSuccess(type: REQUEST, response: Response<*>) {
                isLoading = false
                val feedbackResponse = response.body() as GetFriendsFeedResponse
                val responseData = feedbackResponse.data
                // A non-200 code or null data returns without any UI change.
                if (feedbackResponse.code == 200 && responseData != null) {
                    progressBar.visibility = View.GONE
                    try {
                        val feeds = responseData.activityFeed
                        if (feeds != null && feeds.size > 0) {
                            for (i in 0 until feeds.size) {
                                val jsonObject = feeds[i]
                                if (jsonObject != null) {
                                    val feedsModel: FeedsModel? =
                                        getFriendsFeedsModelFromJson(
                                            jsonObject
                                        )
                                    // A row is kept when it parses, its type is valid and its
                                    // feedId is not already listed. A generatedfeed row also needs
                                    // a valid sub-type, read from mealType; other types are added
                                    // directly.
                                    if (feedsModel != null && CommonMethods.isValidFeedType(
                                            feedsModel.activityType
                                        ) && !isExist(feedsModel)
                                    ) {
                                        listFeeds.run {
                                            if (feedsModel.activityType.lowercase(Locale.getDefault())
                                                    .equals(
                                                        "generatedfeed",
                                                        ignoreCase = true
                                                    ) && isValidGeneratedSubFeedType(feedsModel.mealType)
                                            ) {
                                                add(feedsModel)
                                            } else if (!feedsModel.activityType.lowercase(
                                                    Locale.getDefault()
                                                ).equals("generatedfeed", ignoreCase = true)
                                            ) add(feedsModel)
                                        }
                                        // The cursor moves for every row that passed the first
                                        // check, including a generatedfeed row that the sub-type
                                        // check dropped, so the next page starts after it.
                                        lastFeedId = feedsModel.feedId
                                    }
                                }
                            }
                            rvFeeds.adapter!!.notifyDataSetChanged()
                        }
                    } catch (e: Exception) {
                        printStackTrace(e)
                    } finally {
                        // Runs after success or a parse error, so the list state is refreshed
                        // either way.
                        handleFeedsUIChanges()
                    }
                }
            }

            override fun onFailure(type: REQUEST, response: Response<*>?) {
                // On failure paging is allowed again, so the next scroll to the end retries.
                isLoading = false
                progressBar.visibility = View.GONE
                handleFeedsUIChanges()
                Log.d("Feeds", "Friends feed fetching failed because: $response")
            }
        })
    }

    fun isExist(feedsModel: FeedsModel?): Boolean {
        // Matches ids without regard to case; a row without a feedId never counts as a duplicate.
        // Each call scans the whole list.
        if (feedsModel != null && listFeeds.size > 0) {
            for (model in listFeeds) {
                if (feedsModel.feedId != null && model.feedId.equals(
                        feedsModel.feedId,
                        ignoreCase = true
                    )
                ) return true
            }
        }
        return false
    }

    fun isExistLocal(feedsModel: FeedsModel?, feedsModels: ArrayList<FeedsModel>?): Boolean {
        // Same check as isExist, but against the list passed in; it is used while a local window
        // is built off the UI thread.
        if (feedsModel != null && feedsModels != null && feedsModels.size > 0) {
            for (model in feedsModels) {
                if (feedsModel.feedId != null && model.feedId.equals(
                        feedsModel.feedId,
                        ignoreCase = true
                    )
                ) return true
            }
        }
        return false
    }

    fun showLocalData() {
        // Fills the own header from the values updatePreferences saved earlier, with default
        // images when none exist.
        userImage = getUserImage(activity)
        userName = getFirstName(activity) + " " + getLastName(activity)
        coverPictureUrl = getCoverImage(activity)
        Glide.with(activity)
            .load(userImage)
            .centerCrop()
            .placeholder(R.drawable.default_user)
            .error(R.drawable.default_user)
            .fallback(R.drawable.default_user)
            .into(civProfilePicture)
        Glide.with(activity)
            .load(coverPictureUrl)
            .placeholder(R.drawable.placeholder_video_preview)
            .error(R.drawable.placeholder_video_preview)
            .fallback(R.drawable.placeholder_video_preview)
            .into(ivCoverPicture)
        tvPlayerName.text = userName
        tvPlayerBio.text = getUserBio(activity)
        tvPlayerJoining.text = getJoinedSince(activity)
        // Counts are read as strings, matching saveStringPreferences in updatePreferences.
        val friendsCount =
            getPreferences(activity, "friend_count", 2) as String
        val karmaDonated =
            getPreferences(
                activity,
                "donatekarma",
                2
            ) as String
        val stepsCount =
            getPreferences(activity, "total_steps", 2) as String
        tvStepsValue.text = stepsCount
        tvKarmaValue.text = karmaDonated
        tvFriendsValue.text = friendsCount
        // 8 is View.GONE, so the add-story overlay stays hidden until the server answer decides.
        showAppropriateActions(8)
    }

    fun updatePreferences(model: FriendProfileResponseModel) {
        // Writes the values showLocalData reads back, so the next time the own profile opens it
        // starts from them.
        saveUserImage(activity, model.userImage)
        saveCoverImage(activity, model.userCoverImage)
        saveUserBio(activity, model.userBio)
        saveJoinedSince(activity, model.joinedSince)
        saveStringPreferences(activity, "friend_count", model.friendCount)
        saveStringPreferences(activity, "total_steps", model.stepCovered)
        saveStringPreferences(
            activity,
            "donatekarma",
            model.karmaDonated.toString()
        )
    }

    fun getIntentParams(bundle: Bundle?) {
        if (bundle != null) {
            // A missing or empty friendId argument falls back to the signed-in user's id, so the
            // screen then shows the own profile.
            friendId = if (bundle.containsKey("friendId")) if (bundle.getString("friendId")!!
                    .length > 0
            ) bundle.getString("friendId")!! else ProfileData.userId!! else ProfileData.userId!!
            callingFrom = bundle.getString("calling_from", "")
            if (bundle.containsKey("source") && bundle.getString(
                    "source")!!.length > 0
            ) {
                source = bundle.getString("source")!!
            }
            // showBackButton changes only when the argument is present and true.
            if (bundle.containsKey("key_show_back_button") && bundle.getBoolean(
                    "key_show_back_button")
            ) {
                showBackButton = bundle.getBoolean("key_show_back_button")
            }
        }
        // The own profile is titled with the saved first and last name. Another user's profile
        // takes fullName when given and otherwise keeps the default, so setUserData can fill it
        // later.
        if (getUserId(activity) == friendId) friendName =
            getFirstName(activity) + " " + getLastName(activity) else {
            val name = bundle?.getString("fullName")
            if (name != null) friendName = name
        }
    }

    fun firePageVisitedEvent() {
        // Relies on friendId from getIntentParams, which onCreateView calls first.
        profileType = if (getUserId(
                activity
            ) == friendId
        ) "Profile" else "Friend_Profile"
        pageScreenVisited(
            activity,
            0,
            getPageVisitedDto(profileType, "", "Arena")
        )
    }

    fun checkIfWhatsNewViewed() {
        // The flag is saved before any other check, so the dialog is offered at most once, even
        // for users who never see it.
        val viewed =
            getPreferences(activity, "key_whats_new_viewed", 0) as Boolean
        // shows the what's new badges dialog only once
        if (!viewed) {
            saveBooleanPreferences(activity, "key_whats_new_viewed", true)

            if (!isNhsUser(getActivity())) {
                // Shown only to users that no ProfileData group check matches.
                if (!isPfizerUser(getActivity()) && !isADHDUser(getActivity())) {
                    val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_badges,null)
                    val builder = AlertDialog.Builder(activity)
                    builder.setView(dialogView)
                    // Not cancelable: it closes only through the close image or the content image,
                    // and each sends its own analytics event.
                    builder.setCancelable(false)
                    val dialog = builder.create()
                    dialog.window!!
                        .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    dialog.show()
                    val ivClose = dialogView.findViewById<ImageView>(R.id.dialog_badges_iv_close)
                    val ivContent = dialogView.findViewById<ImageView>(R.id.dialog_badges_iv_content)
                    ivClose.setOnClickListener {
                        sendCleverTapEvent(
                            activity,
                            0,
                            "Popup",
                            getPopupHashMap("WhatsNewBadges", "Close")
                        )
                        dialog.dismiss()
                    }
                    ivContent.setOnClickListener {
                        sendCleverTapEvent(
                            activity,
                            0,
                            "Popup",
                            getPopupHashMap("WhatsNewBadges", "Tap")
                        )
                        dialog.dismiss()
                    }
                }
            }
        }
    }

    fun changeLatestFeedDate(): String {
        var latestDate = latestFeedDate

        // while feeds are still being fetched, moves the latest feed date back by eight days
        if (!latestDate.isBlank() && fetchFeeds) {
            // From a date D, the next window ends at D - 8. getFeedDateRange covers D - 7 through
            // D, so an 8-day step makes consecutive windows meet without overlap: D - 7 to D, then
            // D - 15 to D - 8.
            val txnCal = Calendar.getInstance()
            txnCal.time = convertStringToDate(latestDate, "yyyy-MM-dd")
            txnCal.add(Calendar.DATE, -8)
            latestDate = formatDate(txnCal.time, "yyyy-MM-dd")
        }
        return latestDate
    }

    // builds a seven-day logDate range ending at logDate; once logDate is before the join date,
    // fetching stops and an empty range is returned
    fun getFeedDateRange(logDate: String): String {
        // Both bounds are inclusive, so each window spans eight calendar days.
        if (logDate.isNotBlank() && fetchFeeds) {
            val txnCal = Calendar.getInstance()
            txnCal.time = convertStringToDate(logDate, "yyyy-MM-dd")
            // The join date is saved as a yyyy-MM-dd string; a window whose end falls on or after
            // it is still read.
            val joinedDateStr =
                getPreferences(activity, "joinedSinceNew", 2) as String
            val joinedDate = convertStringToDate(joinedDateStr, "yyyy-MM-dd")
            txnCal.apply {
                return if (time >= joinedDate) {
                    add(Calendar.DATE, -7)
                    "logDate <= \'$logDate\' AND logDate >= \'${
                        formatDate(
                            time,
                            "yyyy-MM-dd"
                        )
                    }\'"
                } else {
                    // The flag changes later on the UI thread, but the current call returns the
                    // empty string at once, which makes fetchLocalFeeds stop.
                    activity?.runOnUiThread {
                        fetchFeeds = false
                    }
                    ""
                }
            }
        } else {
            return ""
        }
    }
    // Gathers the locally stored feeds for the current date range, orders them and posts them;
    // moves on to the next range while there are too few feeds to show.
    @Synchronized
    fun fetchLocalFeeds() {

        // A blank range means either there is no date or the walk has passed the join date;
        // nothing is read.
        var range = getFeedDateRange(latestFeedDate)
        val listFeedsLocal =
            arrayListOf<FeedsModel>()

        if (range.isBlank()) {


            return
        }
        try {
            // Generated and target-completed feeds come back as models and are added without
            // duplicate checks. The other five sources come as JSON strings, and each of their
            // rows is checked with isExistLocal.
            var generatedFeedData =
                databaseHandler.getGeneratedFeedsByDateRange(range)

            var targetFeedData =
                databaseHandler.getTargetCompletedFeedsByDateRange(range)


            listFeedsLocal.addAll(generatedFeedData)
            listFeedsLocal.addAll(targetFeedData)

            val supportFeedData: String =
                databaseHandler.getActivityFeedsByDateRange(range)


            // getString throws when a key is missing, which abandons the whole window through the
            // outer catch; optString returns an empty string instead.
            var jsonArr: JSONArray = JSONArray(supportFeedData)

            for (i in 0 until jsonArr.length()) {

                val jsonObject: JSONObject = jsonArr.getJSONObject(i)
                val model = FeedsModel()


                model.setFeedActivity(jsonObject.getString("activityText"))
                model.setFeedComment(jsonObject.getString("commentsCount"))
                model.setFeedLike(jsonObject.getString("likesCount"))
                model.setFeedDate(jsonObject.getString("createdTime"))
                model.setActivityId(jsonObject.getString("activityId"))
                model.setL_activityId(jsonObject.getString("l_activityId"))
                model.setPrivacyUpdateColumn("l_activityId")
                model.setPrivacy(jsonObject.optString("privacy"))
                model.setSource(jsonObject.optString("source"))
                model.setTableName(jsonObject.optString("tableName"))
                model.setDonationText(jsonObject.optString("donationText"))
                model.setLikedByMe(jsonObject.optString("likeByMe"))
                model.setCommentByMe(jsonObject.optString("commentByMe"))
                model.setFeedImage(jsonObject.optString("imageUrl"))
                model.setActivityType("support")
                model.setServerCreatedTime(jsonObject.optString("createdTime"))

                if (!isExistLocal(model, listFeedsLocal)) {
                    listFeedsLocal.add(model)
                }

            }


            val loggedActivitiesData: String =
                databaseHandler.getLoggedActivitiesByDateRange(range)


            jsonArr = JSONArray(loggedActivitiesData)

            for (i in 0 until jsonArr.length()) {

                val jsonObject: JSONObject = jsonArr.getJSONObject(i)
                val model = FeedsModel()

                model.setLogFrom(jsonObject.optString("logFrom"))
                model.setHeartData(jsonObject.optString("heartData"))
                model.setAnalysisData(jsonObject.optString("derivedData"))

                model.setFeedImage(jsonObject.getString("activityImage"))
                model.setFeedActivity(jsonObject.getString("displayText"))
                model.setFeedComment(jsonObject.getString("commentsCount"))
                model.setFeedLike(jsonObject.getString("likesCount"))
                model.setFeedDate(jsonObject.getString("createdTime"))
                model.setActivityId(jsonObject.getString("activityId"))
                model.setL_activityId(jsonObject.getString("l_activityId"))
                model.setPrivacyUpdateColumn("l_activityId")
                model.setName(jsonObject.getString("activityName"))

                model.setIntensity(jsonObject.getString("intensity"))
                model.setStartTime(jsonObject.getString("startTime"))
                model.setEndTime(jsonObject.getString("endTime"))
                model.setDuration(jsonObject.getString("duration"))
                model.setDurationSec(jsonObject.getLong("durationSec").toFloat())
                model.setDistance(jsonObject.getString("distance"))
                model.setUnit(jsonObject.optString("unit"))
                model.setCalorie(jsonObject.getString("caloriesBurnt"))
                model.setPrivacy(jsonObject.optString("privacy"))
                model.setSource(jsonObject.optString("source"))
                model.setTableName(jsonObject.optString("tableName"))
                model.setLikedByMe(jsonObject.optString("likeByMe"))
                model.setCommentByMe(jsonObject.optString("commentByMe"))
                model.setActivityType("activity")
                model.setShareLink(jsonObject.optString("shareLink"))

                val actImagePath: String? = jsonObject.optString("activityImage")
                model.setServerCreatedTime(jsonObject.optString("createdTime"))

                model.setFeedImage(actImagePath)

                var activityName = model.getFeedActivity()

                // Meditation text gets a prefix: "Meditation 10 min" becomes "You did Meditation
                // 10 min". Text that already contains "you did", in any case, is kept as it is.
                if ((activityName.contains("Meditation"))
                    || (activityName.contains("meditation"))
                ) {
                    if (!activityName.lowercase(Locale.getDefault()).contains("you did")) {
                        model.setFeedActivity("You did " + model.getFeedActivity())
                    }
                }



                // Missing navigation fields default to an empty additionalId and to "0" for the
                // three screen values.
                var additionalId =
                    jsonObject.takeIf { it.has("additionalId") }
                        ?.getString("additionalId") ?: ""
                model.setAdditionalId(additionalId)

                var screenNumber =
                    jsonObject.takeIf { it.has("screenNumber") }
                        ?.getString("screenNumber") ?: "0"
                model.setScreenNumber(screenNumber)

                var subScreenNumber =
                    jsonObject.takeIf { it.has("subScreenNumber") }
                        ?.getString("subScreenNumber") ?: "0"
                model.setSubScreenNumber(subScreenNumber)

                var navigationType =
                    jsonObject.takeIf { it.has("navigationType") }
                        ?.getString("navigationType") ?: "0"
                model.setNavigationType(navigationType)

                model.setActDescription(jsonObject.optString("description"))
                model.setPointData(jsonObject.getString("pointData"))

                try {
                    // Smart workout rows hold their video URL inside additionalId, first as
                    // videoURL and otherwise inside the nested additionalValue object. Any parse
                    // failure leaves the row without a video.
                    if (model.getLogFrom() != null && model.getLogFrom()
                            .equals("smartworkout") && model.getAdditionalId() != null
                    ) {
                        val jsonObj = JSONObject(model.getAdditionalId())

                        try {
                            model.setVideoList(jsonObj.getString("videoURL"))
                        } catch (e: Exception) {
                            val jsonObjAdditional = JSONObject(
                                jsonObj.getString("additionalValue")
                            )
                            model.setVideoList(jsonObjAdditional.getString("videoURL"))
                        }
                    }
                } catch (e: Exception) {
                    CommonMethods.printStackTrace(e)
                }

                if (!isExistLocal(model, listFeedsLocal)) {
                    listFeedsLocal.add(model)
                }

            }

            val loggedFoodData: String =
                databaseHandler.getLoggedFoodByDateRange(range)


            jsonArr = JSONArray(loggedFoodData)

            for (i in 0 until jsonArr.length()) {

                val jsonObject: JSONObject = jsonArr.getJSONObject(i)
                val model = FeedsModel()

                model.setFeedImage(jsonObject.optString("foodImage"))
                model.setFeedActivity(jsonObject.getString("displayText"))
                model.setFeedComment(jsonObject.getString("commentsCount"))
                model.setFeedLike(jsonObject.getString("likesCount"))
                model.setFeedDate(jsonObject.getString("createdTime"))
                model.setActivityId(jsonObject.getString("foodLogId"))
                model.setL_activityId(jsonObject.getString("l_foodLogId"))
                model.setPrivacyUpdateColumn("l_foodLogId")
                model.setName(jsonObject.getString("foodDesc"))
                model.setMealType(jsonObject.getString("mealType"))

                model.setPrivacy(jsonObject.optString("privacy"))
                model.setSource(jsonObject.optString("source"))
                model.setTableName(jsonObject.optString("tableName"))
                model.setLikedByMe(jsonObject.optString("likeByMe"))
                model.setCommentByMe(jsonObject.optString("commentByMe"))
                model.setHealthAnalysis(jsonObject.optString("healthAnalysis"))
                model.setActivityType("food")


                val foodLocalImagePath: String? = jsonObject.optString("localFoodImage")
                val foodImagePath: String? = jsonObject.optString("foodImage")
                model.setServerCreatedTime(jsonObject.optString("createdTime"))

                // A local food photo is kept only while its file still exists.
                if(CommonMethods.isFilePresent(foodLocalImagePath)){
                    model.setLocalImage(foodLocalImagePath)
                }else{
                    model.setLocalImage("")
                }

                if (foodImagePath!!.isNotEmpty()) {
                    model.setFeedImage(foodImagePath)
                } else {
                    model.setFeedImage("")
                }

                if (!isExistLocal(model, listFeedsLocal)) {
                    listFeedsLocal.add(model)
                }

            }

            val loggedSleepData: String =
                databaseHandler.getLoggedSleepByDateRange(range)


            jsonArr = JSONArray(loggedSleepData)

            for (i in 0 until jsonArr.length()) {

                val jsonObject: JSONObject = jsonArr.getJSONObject(i)
                val model = FeedsModel()


                model.setFeedActivity(jsonObject.getString("displayText"))
                model.setFeedComment(jsonObject.getString("commentsCount"))
                model.setFeedLike(jsonObject.getString("likesCount"))
                model.setFeedDate(jsonObject.getString("createdTime"))
                model.setActivityId(jsonObject.getString("sleepLogId"))
                model.setL_activityId(jsonObject.getString("l_sleepLogId"))
                model.setPrivacyUpdateColumn("l_sleepLogId")
                model.setSleptTime(jsonObject.getString("sleptTime"))
                model.setAwakeTime(jsonObject.getString("awakeTime"))
                model.setDuration(jsonObject.getString("duration"))


                model.setPrivacy(jsonObject.optString("privacy"))
                model.setSource(jsonObject.optString("source"))
                model.setTableName(jsonObject.optString("tableName"))
                model.setLikedByMe(jsonObject.optString("likeByMe"))
                model.setCommentByMe(jsonObject.optString("commentByMe"))
                model.setServerCreatedTime(jsonObject.optString("createdTime"))
                model.setActivityType("sleep")

                if (!isExistLocal(model, listFeedsLocal)) {
                    listFeedsLocal.add(model)
                }

            }

            val loggedWeightData: String =
                databaseHandler.getLoggedWeightByDateRange(range)


            jsonArr = JSONArray(loggedWeightData)

            for (i in 0 until jsonArr.length()) {

                val jsonObject: JSONObject = jsonArr.getJSONObject(i)
                val model = FeedsModel()


                model.setFeedActivity(jsonObject.getString("displayText"))
                model.setFeedComment(jsonObject.getString("commentsCount"))
                model.setFeedLike(jsonObject.getString("likesCount"))
                model.setFeedDate(jsonObject.getString("createdTime"))
                model.setActivityId(jsonObject.getString("weightLogId"))
                model.setL_activityId(jsonObject.getString("l_weightLogId"))
                model.setPrivacyUpdateColumn("l_weightLogId")
                model.setWeight(jsonObject.getString("weight"))
                model.setWeightUnit(jsonObject.getString("weightUnit"))

                model.setPrivacy(jsonObject.optString("privacy"))
                model.setSource(jsonObject.optString("source"))
                model.setTableName(jsonObject.optString("tableName"))
                model.setLikedByMe(jsonObject.optString("likeByMe"))
                model.setCommentByMe(jsonObject.optString("commentByMe"))

                model.setServerCreatedTime(jsonObject.optString("createdTime"))


                model.setActivityType("weight")

                // The stored weight is converted to the user's display unit and replaces the
                // stored text.
                val actName =
                    UnitWeight.getDisplayWeight(activity, jsonObject.getString("weight").toFloat())
                model.setFeedActivity("You Weighed " + actName)
                if (!isExistLocal(model, listFeedsLocal)) {
                    listFeedsLocal.add(model)
                }

            }

            var len = listFeedsLocal.size
            CommonMethods.printLog("e", "ProfileActivity", "ProfileActivity :::len::::" + len)

            for (i in 0 until len) {
                var strInputDate: String = listFeedsLocal[i].getFeedDate()

//Create object of simple date format
                val dfInput: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH)

                //Parse the input date value
                try {
                    // Dates are parsed as yyyy-MM-dd HH:mm. A row that fails keeps no date and
                    // skips the user name and image lookup.
                    val inputDate: Date = dfInput.parse(strInputDate)
                    listFeedsLocal[i].setDate(inputDate)
                    listFeedsLocal[i] = CommonMethods.setAndGetUserNameAndImageInModel(
                        activity,
                        listFeedsLocal[i]
                    )

                } catch (e: Exception) {
                    CommonMethods.printStackTrace(e)
                }

            }

            // With fewer than 5 rows on screen, this window is posted newest first and the walk
            // continues with the previous window. It recurses until the screen has 5 rows or the
            // range comes back blank. listFeeds grows on the UI thread, so this count may lag
            // behind rows already posted.
            if (listFeeds.size < 5) {
                // Sorts oldest first; the reverse that follows gives newest first.
                listFeedsLocal.sortWith { o1, o2 ->
                    if (o1.getDate() > o2.getDate()) {
                        1
                    } else {
                        if (o1.getDate() < o2.getDate()) -1 else 0
                    }
                }

                listFeedsLocal.reverse()
                activity?.runOnUiThread {
                    handleUIChanges(listFeedsLocal)
                    isLoading = false
                }


                latestFeedDate = changeLatestFeedDate()
                //Load next page
                fetchLocalFeeds()

            } else {
                // With enough rows already shown, a non-empty window is posted; an empty one makes
                // the walk step back and try the previous window.
                if (listFeedsLocal.size > 0) {
                    listFeedsLocal.sortWith { o1, o2 ->
                        if (o1.getDate() > o2.getDate()) {
                            1
                        } else {
                            if (o1.getDate() < o2.getDate()) -1 else 0
                        }
                    }

                    listFeedsLocal.reverse()
                    activity?.runOnUiThread {
                        handleUIChanges(listFeedsLocal)
                    }
                } else {
                    latestFeedDate = changeLatestFeedDate()
                    fetchLocalFeeds()
                }
            }
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        } finally {
            // Paging is allowed again after each window, whether or not it failed.
            isLoading = false
        }


    }

    fun handleFeedsUIChanges() {
        // Both branches leave the list visible and the no-posts label hidden.
        if (listFeeds == null || listFeeds.isEmpty()) {
            tvNoPosts.visibility = View.GONE
            rvFeeds.visibility = View.VISIBLE
        } else {
            tvNoPosts.visibility = View.GONE
            rvFeeds.visibility = View.VISIBLE
        }
    }

    fun handleUIChanges(listFeeds: ArrayList<FeedsModel>) {
        // Appends and refreshes. Callers on worker threads post it with runOnUiThread, because it
        // touches views.
        progressBar.visibility = View.GONE
        counter++
        if (this.listFeeds.size > 0) {
        }
        this.listFeeds.addAll(listFeeds)
        rvFeeds.adapter!!.notifyDataSetChanged()
        handleFeedsUIChanges()
    }


    override fun onDestroy() {
        super.onDestroy()

        // Calls BLEUtil.dateChanged as onBackPressed does, then repeats the receiver and player
        // cleanup; the receiver branch is skipped when onDestroyView has already cleared the
        // field.
        BLEUtil.dateChanged(activity)

        try {
            if (broadcastReceiver != null && activity != null) {
                activity!!.unregisterReceiver(broadcastReceiver)
            }
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }


        try {
            if (exoplayer != null&&exoplayer!=null) {
                exoplayer!!.killPlayer()
            }
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
    }

    override fun onToolbarMenuAction(item: MenuItem): Boolean {
        // Edit profile needs a connection, remove friend goes through a confirmation dialog, and
        // report starts the two-step report flow. Each first sends an analytics event, and every
        // item returns true.
        if (item.itemId == R.id.edit_profile) {
            val intent: Intent
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0,"ArenaFeeds", ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(profileType, "Profile", 0, "EditProfile", CommonSharedPreferences.getAppStartFromValue(activity, "app_start_from"), -1))

            if (CommonMethods.isNetworkAvailable(activity)) {
                intent = Intent(activity, PersonalInfoActivity::class.java)
                startActivity(intent)
            } else {
                Toast.makeText(activity, R.string.no_Internet_connection, Toast.LENGTH_LONG).show()
            }
        }
        else if(item.itemId==R.id.remove_friend){
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0,"ArenaFeeds", ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(profileType, "Profile", 0, "RemoveFriend", CommonSharedPreferences.getAppStartFromValue(activity, "app_start_from"), -1))
            showRemoveFriendDialog()
        }
        else if(item.itemId==R.id.report_profile){
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0,"ArenaFeeds", ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(profileType, "Profile", 0, "ReportProfile", CommonSharedPreferences.getAppStartFromValue(activity, "app_start_from"), -1))
            showReportUserDialog()

        }

        return true
    }

    override fun onCreateToolbarMenu(menu: Menu?, menuInflater: MenuInflater?) {
        if (activity != null && activity!!.menuInflater != null) {
            // Inflates with the host activity's inflater, not the one passed in.
            activity!!.menuInflater.inflate(R.menu.menu_player_profile, menu)
        }
        // Item 0 is hidden on another user's profile. Items 1 and 2 are taken by position as
        // remove-friend and report, so the menu must keep that order.
        if (friendId != ProfileData.getUserId(activity)) {
            menu!!.getItem(0).isVisible=false
        }
        menuItemRemoveFriend=menu!!.getItem(1)
        menuItemRemoveFriend.isVisible=false
        menuItemReport=menu.getItem(2)
        menuItemReport.isVisible=false
        // Now that the menu items exist, the button and menu state is applied again, unless an
        // earlier failed attempt stored a nonzero argument.
        if(isFromPush==0) {
            try {
                showAppropriateActions(isFromPush)
            }catch (e:Exception){
                CommonMethods.printStackTrace(e)
            }
        }
    }


    override fun onUpNavigation() {
        onBackPressed()
    }

    override fun onClick(v: View) {

        when {

            v.id == R.id.player_profile_btn_chat -> openChatActivity()

            // Resend and add both call addFriend and differ only in the analytics label.
            v.id == R.id.player_profile_btn_resend -> {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0,"ArenaFriends", ClevertapFirebaseAnalyticsUtils.getArenaFriendsEventHashMap(profileType, AnalyticsConstants.Resend, CommonSharedPreferences.getAppStartFromValue(activity, "app_start_from")))

                addFriend()
            }

            v.id == R.id.player_profile_btn_add_friend -> {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0,"ArenaFriends", ClevertapFirebaseAnalyticsUtils.getArenaFriendsEventHashMap(profileType, AnalyticsConstants.Request, CommonSharedPreferences.getAppStartFromValue(activity, "app_start_from")))
                addFriend()
            }

            v.id == R.id.player_profile_btn_accept -> {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0,"ArenaFriends", ClevertapFirebaseAnalyticsUtils.getArenaFriendsEventHashMap(profileType, "Accept", CommonSharedPreferences.getAppStartFromValue(activity, "app_start_from")))
                acceptFriendRequest()
            }

            v.id == R.id.player_profile_btn_follow -> {
                userFollowUnfollow()
            }

            v.id == R.id.player_profile_btn_reject -> {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0,"ArenaFriends", ClevertapFirebaseAnalyticsUtils.getArenaFriendsEventHashMap(profileType, "Reject", CommonSharedPreferences.getAppStartFromValue(activity, "app_start_from")))
                rejectFriendRequest()
            }

            // Cancel sends the same decline request as reject.
            v.id == R.id.player_profile_btn_cancel -> {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0,"ArenaFriends", ClevertapFirebaseAnalyticsUtils.getArenaFriendsEventHashMap(profileType, "Cancel", CommonSharedPreferences.getAppStartFromValue(activity, "app_start_from")))
                rejectFriendRequest()
            }

            // Only sends an analytics event.
            v.id == R.id.player_profile_fab_add_stories -> {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0,"ArenaFeeds", ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(profileType, "Profile", 0, "AddStory", CommonSharedPreferences.getAppStartFromValue(activity, "app_start_from"), -1))
            }

            v.id == R.id.player_profile_fab_social -> {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0,"ArenaFeeds", ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(profileType, "Profile", 0, "AddPost", CommonSharedPreferences.getAppStartFromValue(activity, "app_start_from"), -1))
                writePost()
            }

            v.id == R.id.player_profile_iv_change_cover -> {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0,"ArenaFeeds", ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(profileType, "Profile", 0, "AddCoverPhoto", CommonSharedPreferences.getAppStartFromValue(activity, "app_start_from"), -1))
                uploadCoverImage()
            }

            v.id == R.id.player_profile_iv_cover_pic -> {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0,"ArenaFeeds", ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(profileType, "Profile", 0, "ViewCoverPhoto", CommonSharedPreferences.getAppStartFromValue(activity, "app_start_from"), -1))
                CommonMethods.showImageDetailDialog(activity, coverPictureUrl, v)
            }

            v.id == R.id.retry -> loadData()

            v.id == R.id.player_profile_iv_add_story -> {
                // Works on the own profile only; a tap on another user's overlay does nothing.
                if (!CommonMethods.isNetworkAvailable(activity)) {
                    Toast.makeText(activity, R.string.no_Internet_connection, Toast.LENGTH_LONG).show()
                    return
                }
                if(friendId == ProfileData.getUserId(activity)) {
                    var selectedTypes = arrayOf<CharSequence>("Update Profile Photo", "Add Story")
                    // Users the isADHDUser check matches get only the photo option.
                    if (ProfileData.isADHDUser(activity))
                        selectedTypes = arrayOf("Update Profile Photo")
                    val alertDialog = AlertDialog.Builder(activity)
                    alertDialog.setTitle("Select Options")
                    alertDialog.setNegativeButton("Cancel") { dialogInterface: DialogInterface, i: Int -> dialogInterface.dismiss() }
                    alertDialog.setItems(selectedTypes) { _: DialogInterface?, which: Int ->
                        if (which == 0) {
                            // Before Android 10 the editor needs write access to storage; from
                            // Android 10 on it opens directly. Permissions are requested through
                            // the activity, so the result is delivered to the activity rather than
                            // to this fragment.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0,"ArenaFeeds", ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap("", "Feeds", 0, "UpdateProfilePic", CommonSharedPreferences.getAppStartFromValue(activity, "app_start_from"), -1))

                                startActivityForResult(Intent(activity, UpdateProfilePic::class.java).putExtra("isCoverImage", false), 700)
                            } else {
                                ActivityCompat.requestPermissions(activity!!, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 999)
                            }
                        } else {
                            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0,"ArenaFeeds", ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(profileType, "Profile", 0, "AddStory", CommonSharedPreferences.getAppStartFromValue(activity, "app_start_from"), -1))
                            // Story capture needs camera, and storage before Android 10; if either
                            // is missing, both are requested under code 612.
                            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)&&ContextCompat.checkSelfPermission(activity!!, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

                                addStories("storyPost", "")
                            } else {
                                ActivityCompat.requestPermissions(activity!!, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA), 612)
                            }
                        }
                    }
                    alertDialog.show()
                }
            }


            v.id == R.id.player_profile_iv_profile_pic-> {
                if (!CommonMethods.isNetworkAvailable(activity)) {
                    return
                }
                // With an avatar and stories, the user picks between the photo and the stories.
                // With an avatar only, the photo opens; without an avatar, only the stories open,
                // and a tap does nothing when neither exists. Offline the tap is ignored silently.
                if (isAvatarAvail) {
                    if (listStoriesBuilderModel!=null&&listStoriesBuilderModel.isNotEmpty()&&listStoriesBuilderModel[0].onTap.fai.stories!=null&&listStoriesBuilderModel[0].onTap.fai.stories.size>0){
                        val selectedTypes = arrayOf<CharSequence>("View Profile Photo", "View Story")
                        val alertDialog = AlertDialog.Builder(activity)
                        alertDialog.setTitle("Select Options")
                        alertDialog.setNegativeButton("Cancel") { _, _ ->  }
                       alertDialog.setItems(selectedTypes) { _: DialogInterface?, which: Int ->
                           if (which == 0) {
                               // A local file path is never opened in the image viewer.
                               if (!userImage.contains("/storage/emulated")) {
                                   val profileFullViewIntent = Intent(context, ImageDetailActivity::class.java)
                                   profileFullViewIntent.putExtra("picURL", userImage)
                                   activity?.startActivity(profileFullViewIntent)
                               }
                            } else {
                               ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0,"ArenaFeeds", ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(profileType, "Profile", 0, "ViewStory", CommonSharedPreferences.getAppStartFromValue(activity, "app_start_from"), -1))
                               val index =listStoriesBuilderModel[0].onTap.fsn
                               val inStoryIndex =listStoriesBuilderModel[0].onTap.fssn
                               // fsn and fssn are parsed to Int, so a non-numeric value throws
                               // here; the story list is passed twice as JSON.
                               AppNavigation.getAppNavigationScreen(activity, true, 0, index.toInt(),inStoryIndex.toInt(),"",Gson().toJson(listStoriesBuilderModel),false,Gson().toJson(listStoriesBuilderModel))
                           }
                     }
                     alertDialog.show()
                    }else if(!userImage.contains("/storage/emulated")){
                            val profileFullViewIntent = Intent(context, ImageDetailActivity::class.java)
                            profileFullViewIntent.putExtra("picURL", userImage)
                            activity?.startActivity(profileFullViewIntent)
                       }

                }else{
                    if (listStoriesBuilderModel!=null&&listStoriesBuilderModel.isNotEmpty()&&listStoriesBuilderModel[0].onTap.fai.stories!=null&&listStoriesBuilderModel[0].onTap.fai.stories.size>0){
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0,"ArenaFeeds", ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(profileType, "Profile", 0, "ViewStory", CommonSharedPreferences.getAppStartFromValue(activity, "app_start_from"), -1))
                        val index =listStoriesBuilderModel[0].onTap.fsn
                        val inStoryIndex =listStoriesBuilderModel[0].onTap.fssn
                        AppNavigation.getAppNavigationScreen(activity, true, 0, index.toInt(),inStoryIndex.toInt(),"",Gson().toJson(listStoriesBuilderModel),false,Gson().toJson(listStoriesBuilderModel))
                    }
                }
            }
        }


    }
    // Option 0 opens the profile picture editor on the own profile, option 1 adds a story within the stories limit.
    fun onEditPhotoOptionSelected(dialog: DialogInterface, which: Int) {
        // Has the DialogInterface.OnClickListener shape (dialog, which), so it can be passed as a
        // method reference. Example for option 1: a stored limit of 0 becomes 20, and with
        // STORIES_COUNT at 20 the result is 0, which shows the limit toast.
        if (which == 0) {
            if (friendId == ProfileData.getUserId(activity)) {
                val intent = Intent(activity, UpdateProfilePic::class.java)
                intent.putExtra("isCoverImage", false)
                startActivityForResult(intent, 700)
            }
        } else if (which == 1) {
            var storiesLimit = CommonMethods.getPreferences(getActivity(), "key_stories_limit", 1) as Int
            if (storiesLimit < 1) {
                storiesLimit = 20
            }
            if (storiesLimit - CommonEnviornment.STORIES_COUNT > 0) {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                    activity, 0, "ArenaFeeds",
                    ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(
                        profileType, "Profile", 0, "AddStory",
                        CommonSharedPreferences.getAppStartFromValue(activity, "app_start_from"), 0
                    )
                )
                addStories("storyPost", "")
            } else {
                CommonMethods.timeToast(getActivity(), "Maximum $storiesLimit Stories can be added")
            }
        }
    }

    fun dismissDialog(dialog: DialogInterface, which: Int) {
        // Same shape as the option handlers; used as a Cancel handler.
        dialog.dismiss()
    }

    // Option 0 shows the profile picture unless it is a local file, option 1 opens the stories.
    fun onViewPhotoOptionSelected(dialog: DialogInterface, which: Int) {
        if (which == 0) {
            if (!userImage.contains("/storage/emulated")) {
                val intent = Intent(context, ImageDetailActivity::class.java)
                intent.putExtra("picURL", userImage)
                activity?.startActivity(intent)
            }
        } else if (which == 1) {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                activity, 0, "ArenaFeeds",
                ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(
                    profileType, "Profile", 0, "ViewStory",
                    CommonSharedPreferences.getAppStartFromValue(activity, "app_start_from"), -1
                )
            )
            // Option 1 needs at least one entry in listStoriesBuilderModel.
            val fsn = listStoriesBuilderModel[0].onTap.getFSN()
            val fssn = listStoriesBuilderModel[0].onTap.getFSSN()
            AppNavigation.getAppNavigationScreen(
                activity, true, 0, fsn.toInt(), fssn.toInt(), "",
                Gson().toJson(listStoriesBuilderModel), false, Gson().toJson(listStoriesBuilderModel)
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Resumes only when onstopcalled was set and a player exists, then clears the flag.
        if (onstopcalled && exoplayer != null) {
            exoplayer!!.playExoplayer()
            onstopcalled = false
        }
    }

    fun setCounterPlayingVideo(videoIndex: Int) {
        counterPlayingVideo = videoIndex
    }

    fun setupExoplayer(videoPlayer: PlayerView, url: String, position: Int, autoPlayEnabled: Boolean, image: ImageView?) {
        // Fails if the feed list has not been set up yet
        rvFeeds
        // The counter restarts with each new video and again when the player becomes ready.
        counterPlayingVideo = 0

        exoplayer?.initializePlayer(url, object : Player.EventListener {
            override fun onPlayerError(error: ExoPlaybackException) {
                super.onPlayerError(error)
                error.printStackTrace()
                Log.d("onPlayerError", Unit.toString())
            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                super.onPlayerStateChanged(playWhenReady, playbackState)
                // 2 is Player.STATE_BUFFERING. Only the ready state changes anything; the other
                // states are only logged.
                if (2 == playbackState) {
                    Log.d("STATE_BUFFERING", "STATE_BUFFERING")
                } else if (Player.STATE_ENDED == playbackState) {
                    Log.d("STATE_ENDED", "STATE_ENDED")
                } else if (Player.STATE_IDLE == playbackState) {
                    Log.d("STATE_IDLE", "STATE_IDLE")
                } else if (Player.STATE_READY == playbackState) {
                    Log.d("STATE_READY", "STATE_READY")
                    Log.d("ShortListBuilder", "STATE_READY")
                    setCounterPlayingVideo(0)
                }

            }
        }, true, false, videoPlayer, false)

    }
    override fun reportType(reportType: String) {
        // Called by ReportDialogFragment with the chosen type; opens the description sheet with
        // the player name currently shown.
        val dialog = ReportDescriptionsSheetDialogFragment.newInstance(this, reportType, tvPlayerName.text.toString())
        dialog.show(childFragmentManager, "my_dialog")
    }

    override fun reportReason(reportLabel: String) {
        // Called by the description sheet with the chosen label; sends the report.
        reportUser(reportLabel)
    }

    override fun isPermissionGranted(permissionDataModel: PermissionDataModel?) {
        // Only a granted answer for request 9090 opens the editor, passing isCoverImage to tell a
        // cover change from an avatar change; other codes and denials do nothing.
        if (permissionDataModel != null && permissionDataModel.isGranted && permissionDataModel.requestCode == 9090) {
            if (isCoverImage) {
                val intent = Intent(activity, UpdateProfilePic::class.java)
                intent.putExtra("isCoverImage", true)
                startActivityForResult(intent, 700)
            } else {
                val intent = Intent(activity, UpdateProfilePic::class.java)
                intent.putExtra("isCoverImage", false)
                startActivityForResult(intent, 700)
            }

        }
    }

    override fun onImageClick() {}

    override fun onTitleClick() {}
}
