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

class ProfileFragment : ToolbarFragment(), ToolbarFragment.OnToolbarNavigation, View.OnClickListener, ReportDialogFragment.ReportListener,
    IPermissionCheck, ReportDescriptionsSheetDialogFragment.ReportDescriptionsListener {

    private lateinit var toolbar: Toolbar
    private lateinit var ivCoverPicture: ImageView
    private lateinit var civProfilePicture: ImageView
    private lateinit var badges: ImageView
    private lateinit var ivChangeCover: ImageView
    private lateinit var civAddStory: CircleImageView
    private lateinit var tvNoPosts: GalriDexTextView
    private lateinit var tvPlayerName: GalriDexTextView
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
    private lateinit var rvFeeds: RecyclerView
    private lateinit var fabSocial: FloatingActionButton
    private lateinit var rlSocial: RelativeLayout
    private lateinit var tvSocial: GalriDexTextView
    private lateinit var rlStories: RelativeLayout
    private lateinit var clParent: CoordinatorLayout
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var fabStories: FloatingActionButton
    private lateinit var btnChat: Button
    private lateinit var btnAcceptRequest: Button
    private lateinit var btnRejectRequest: Button
    private lateinit var btnCancelRequest: Button
    private lateinit var btnResendRequest: Button
    private lateinit var btnSendRequest: Button
    private lateinit var player_profile_btn_follow: Button
    private lateinit var progressBar: ProgressBar
    private lateinit var viewNoInternetConnection: View
    private lateinit var tvRetry: GalriDexTextView
    lateinit var databaseHandler: DatabaseHandler
    lateinit var menuItemRemoveFriend: MenuItem
    lateinit var menuItemReport: MenuItem
    var isProfileVisibleOneTime = false
    private var isLoading = false
    private var lastFeedId: String? = null
    private var latestFeedDate: String? = null
    lateinit var manager: CustomLinearLayoutManager
    lateinit var mDetailsfFeedsAdapter: DetailsfFeedsAdapter
    private lateinit var mMyActivityFeedsAdapter: MyActivityFeedsAdapter
    private lateinit var progressDialog: PleaseWaitDialog
    var getReportMenu = emptyArray<String>()
    var onstopcalled = false
    lateinit var responseData: FriendProfileResponse
    private var listFeeds: java.util.ArrayList<Any> = ArrayList()
    var isFromPush: Int = 0
    var fetchFeeds = true
    var isReportAvailable = false
    var showFeedsOnly = false
    var coverPictureUrl: String = ""
    var friendId: String = "0"
    var source: String = ""
    var friendName: String = "GalriDex Player"
    var isAvatarAvail = false
    private var listStoriesBuilderModel: List<Any?> = ArrayList()
    private var serverImagePath: String? = null
    private var isCoverImage = false
    private var avatarURL = ""
    var isRotate = true
    var userName: String? = null
    var userImage: String? = null
    var showBackButton = false
    var readAllStories: Boolean = false
    var friendshipStatus: String? = null
    var followStatus: Int = 0
    var profileType: String? = null
    private var mView: View? = null
    private lateinit var activity: Activity
    lateinit var socialDbHandler: SocialDatabaseHandler
    var counter: Int = 0
    var counterPlayingVideo: Int = 0

    lateinit var broadcastReceiver: BroadcastReceiver
    var isDataChanged: Boolean = false
    var badgesLoaded: Boolean = false

    private val page = ""
    private val STEPS_POST_LIST = 1001
    private val USER_POST_ACTIVITY = 1002
    private var exoplayer: ExoPlayerCardUtility? = ExoPlayerCardUtility()
    val handler = Handler()
    val MIN_LIMIT_VISIBILITY = 50
    var currentPlayingVideoItemPos = -1
    private var callingFrom = ""

    // Updates the remaining time label of the playing video card once per second
    private val timertask: Runnable = object : Runnable {
        // Runs on the main looper through handler and reposts itself every 1000 ms until the view
        // is destroyed or a check below fails.
        override fun run() {
            try {
                Log.d("currentPosition", "${exoplayer?.exoPlayer?.duration}  ${exoplayer?.exoPlayer?.currentPosition}")
                // If the player, its inner player or the duration is null, nothing is reposted, so
                // the countdown stops until timertask is posted again.
                if (exoplayer != null && exoplayer?.exoPlayer != null && exoplayer?.exoPlayer?.duration != null) {
                    // A negative duration means the length is not known yet; it polls again a
                    // second later without touching the label.
                    if (exoplayer?.exoPlayer?.duration!! < 0L) {
                        handler.postDelayed(this, 1000L)
                        return
                    }
                    // Each value is truncated to whole seconds before subtracting. For duration
                    // 125400 ms and position 3900 ms, 125 - 3 = 122 s, shown as "02 : 02".
                    val remaining = exoplayer?.exoPlayer?.duration!! / 1000 - exoplayer?.exoPlayer?.currentPosition!! / 1000
                    // Minutes wrap at 60 and hours are never shown, so 3725 s remaining displays
                    // as "02 : 05".
                    val time = String.format(
                        Locale.getDefault(), "%02d : %02d",
                        TimeUnit.SECONDS.toMinutes(remaining) % 60,
                        TimeUnit.SECONDS.toSeconds(remaining) % 60
                    )
                    // The label is found by adapter position. When that row is scrolled off screen
                    // the lookup yields null, the text is skipped and polling continues.
                    val tvDuration = manager.findViewByPosition(currentPlayingVideoItemPos)
                        ?.findViewById<View>(R.id.videoDuration) as TextView?
                    tvDuration?.text = time
                    Log.d("currentPosition", "" + time)
                    handler.postDelayed(this, 1000L)
                }
            } catch (e: Exception) {
                CommonMethods.printStackTrace(e)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be an Activity or this cast throws. It is stored here because onCreateView
        // builds the layout manager from it.
        this.activity = context as Activity
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Order matters: views are bound before listeners and the receiver use them, and arguments
        // are read before initData and loadData so those see friendId and showFeedsOnly.
        mView = inflater.inflate(R.layout.activity_player_profile, container, false)
        manager = CustomLinearLayoutManager(activity)
        initViews(mView!!)
        initListeners()
        initBroadcastReceiver()
        if (arguments != null) {
            getIntentParams(arguments!!)
        }

        firePageVisitedEvent()
        initData()
        loadData()
        // The shared comment-count map is replaced with a fresh empty one each time this view is
        // created, dropping counts from any earlier screen.
        CommonEnviornment.CommentCountArray = HashMap(1)
        return mView
    }

    /**
     * Also used for reloads. The feed list is cleared first so refetched feeds replace the old
     * ones instead of appending.
     */
    fun loadData() {
        badgesLoaded = false
        listFeeds.clear()
        // The profile header is skipped in feeds-only mode; badges and feeds are always fetched.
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
        // Releases the player and removes any pending timertask so the countdown cannot run
        // against views of the destroyed layout.
        exoplayer?.killPlayer()
        handler.removeCallbacks(timertask)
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
        // For these user types the steps, friends and karma counters and their labels are hidden.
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
            fragment.arguments = bundle ?: Bundle()

            return fragment
        }

        /**
         * Lives in the companion, so one value is shared by every ProfileFragment instance.
         */
        @JvmField
        var currentPostitionOfVideo = 0
    }
}
