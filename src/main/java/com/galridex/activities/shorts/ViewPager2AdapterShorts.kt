/*
 * Binds a vertical feed of short videos to RecyclerView pages and wires each page's like, comment,
 * share, follow, menu and mute controls to their analytics events and network requests. Cards
 * whose ArenaShots cardType is "113" get the full layout and ViewHolder, and every other card gets
 * an empty ViewDummyHolder. All pages share one ExoPlayerHelper, the adapter-wide flags
 * muteUnmuteFlag, pauseHandled and clickFlag, and the global CommonEnviornment caches for comment
 * counts and follow states, so a tap on one page affects what a page bound later shows. Playback
 * starts only when setupExoplayer is called with a page's PlayerView; the listeners here only
 * pause, resume, mute or unmute it. Delete and report remove the card from mCardList first and
 * then ask the host, through VideoStateClisks, to refresh.
 */
package com.galridex.activities.shorts

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import android.text.method.BaseMovementMethod
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branoza.GalriDex.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.galridex.adapters.GenericFoodStoreCardAdapter
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.analytics.models.AnalyticsConstants
import com.galridex.appnavigation.AppNavigation
import com.galridex.constants.CommonEnviornment
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonSharedPreferences
import com.galridex.constants.CommonUtilsNew
import com.galridex.constants.LambdaEndPoint
import com.galridex.doctor.activity.FriendLatestMessageActivity
import com.galridex.models.ProfileData
import com.galridex.models.genericcomponents.ArenaShots
import com.galridex.models.healthstore.CardData
import com.galridex.models.healthstore.FetchHealthStoreComponentsResponse
import com.galridex.social.LikesCommentsListActivity
import com.galridex.social.models.FeedsModel
import com.galridex.utils.CardCommon
import com.galridex.utils.ExoPlayerHelper
import com.galridex.utils.UnitDateTime
import com.network.NetworkManager
import com.network.REQUEST
import retrofit2.Response
import kotlin.jvm.internal.Ref

/**
 * mCardList is the live backing list: delete and report change it in place, setItemInserted
 * replaces it, and every index here is read from it. friendId is compared with each short's owner,
 * so a tap on that owner's name or photo calls back into listener instead of navigating to the
 * profile screen.
 */
class ViewPager2AdapterShorts(
    var mCardList: ArrayList<CardData>,
    val mActivity: Activity,
    private val listener: VideoStateClisks,
    private val friendId: String,
) : RecyclerView.Adapter<ViewPager2AdapterShorts.BaseViewHolder>() {
    /**
     * Seconds value that the share and follow analytics events report, instead of the player's
     * current duration used by the other events.
     */
    private var dur = 0
    /**
     * Set to true when a name or photo tap pauses playback before navigating away.
     */
    private var pauseHandledUserProfile: Boolean = false
    /**
     * Last delete and report dialogs. They are kept so the menu is not reopened while one is
     * showing and so checkDialogInitialized can dismiss them. Each stays uninitialized until the
     * first dialog of its kind is built, which is why every use is guarded by isInitialized.
     */
    lateinit var builDelete: AlertDialog
    lateinit var builReport: AlertDialog
    /**
     * Set by the video touch listener when a press lasted long enough to pause; the click that
     * follows the release then skips the mute toggle.
     */
    private var clickLongPressFlag = false
    /**
     * Player view of the page most recently passed to setupExoplayer.
     */
    lateinit var videoPlayer: PlayerView
    /**
     * shortStarted and playTime are reset by setupExoplayer and filled in when the player reports
     * STATE_READY; playTime then holds the delay from setup to ready, in milliseconds.
     */
    var shortStarted = false
    var playTime: Long = 0L
    /**
     * Wall-clock time in milliseconds at which setupExoplayer began loading the current short;
     * only the adapter can change it.
     */
    var playTimeStart: Long = 0L
        private set
    /**
     * Thumbnail of the page currently playing; setupExoplayer makes the previous one visible again
     * before replacing it.
     */
    lateinit var placeHolderImage: ImageView
    /**
     * True while playback has been paused by a tap, dialog, menu action or long press; the
     * STATE_READY handler in setupExoplayer then leaves the player paused and the thumbnail
     * visible. Dialog cancel buttons, a completed delete or report, and the end of a long press
     * set it back to false.
     */
    var pauseHandled: Boolean = false
    /**
     * Tracks a long press on any view that uses speakHoldListener and speakTouchListener.
     */
    private var isSpeakButtonLongPressed = false
    lateinit var likesCommentsListActivity: LikesCommentsListActivity
    /**
     * Id of the signed-in user, filled in by init; compared with each short's owner to choose
     * between the Report and Delete menus and to decide whether a Follow button may appear.
     */
    private var ownUserId: String =
        ""
    private var MAX_CLICK_DISTANCE = 10
    /**
     * One helper drives playback for every page; each listener that pauses, resumes, mutes or
     * reads the duration goes through it.
     */
    var exoPlayerHelper: ExoPlayerHelper? = ExoPlayerHelper()
        private set
    /**
     * Current mute toggle state. When it is true, the next tap mutes the player, stores false
     * under "isShortsMute" and clears it; when it is false, the tap unmutes, stores true and sets
     * it. setupExoplayer also passes its value to the player.
     */
    var muteUnmuteFlag = true
    /**
     * Debounce shared by all pages: it is cleared when a mute toggle starts and set again 500 ms
     * later, so taps inside that half second are dropped.
     */
    private var clickFlag = true
   /**
    * Reads the user id once, at construction; later changes to the signed-in user are not picked
    * up by this adapter.
    */
   init {
       ownUserId = ProfileData.getUserId(mActivity)
   }

    /**
     * Lets the host overwrite the shared mute toggle state that the next tap and setupExoplayer
     * read.
     */
    fun setPlayPauseFlag(muteUnmuteFlag: Boolean) {
        this.muteUnmuteFlag = muteUnmuteFlag
    }

    /**
     * View type 0 means a playable short (cardType "113") and 1 means a placeholder page. The cast
     * assumes every card's data is an ArenaShots and throws ClassCastException otherwise.
     */
    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        return if ((mCardList[position].data as ArenaShots).cardType == "113") 0 else 1
    }

    /**
     * Inflates the full short layout for type 0 and an empty dummy layout for type 1, matching
     * getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == 0) {
            val view =
                LayoutInflater.from(mActivity).inflate(R.layout.shortsitemviewnew, parent, false)
            ViewHolder(view, mActivity)
        } else {
            val view =
                LayoutInflater.from(mActivity).inflate(R.layout.shortitemviewdummy, parent, false)
            ViewDummyHolder(view)
        }
    }

    /**
     * Binds a playable page: text, thumbnail, counts, follow button and every click and touch
     * listener. Listeners are reattached on each bind and capture this bind's shots and position,
     * so each one acts on the card that was at that index when the page was bound. Dummy holders
     * are left as inflated.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, positionD: Int) {
        if (holder is ViewHolder) {
            Log.e("mCardList", "${mCardList.size} ${holder.adapterPosition}")
            // The index comes from holder.adapterPosition rather than positionD; every listener
            // below captures it for analytics and for removing the card on delete or report.
            val position=holder.adapterPosition
            val shots = mCardList[position].data as ArenaShots
            try {
                CommonMethods.printLog(
                    "e",
                    "CommentCountArray",
                    "" + CommonEnviornment.CommentCountArray[shots.shortId])
                // A count stored for this shortId in the global CommentCountArray overrides the
                // card's own value, so a later rebind shows the cached number rather than the one
                // from the feed.
                if (CommonEnviornment.CommentCountArray.containsKey(shots.shortId)) {
                    shots.comment = CommonEnviornment.CommentCountArray[shots.shortId] as Int
                }
                // The video is fitted inside its frame without cropping, and the thumbnail keeps
                // its aspect ratio through adjustViewBounds.
                holder.playerView.resizeMode=AspectRatioFrameLayout.RESIZE_MODE_FIT
                holder.placeHolder.adjustViewBounds = true
                UnitDateTime.getDisplayDate(shots.createdTime)
                // Thumbnail shown until the player is ready; setupExoplayer or a profile tap hides
                // it.
                Glide.with(mActivity).load(shots.imageThumbnail).diskCacheStrategy(
                    DiskCacheStrategy.SOURCE
                ).dontAnimate().into(holder.placeHolder)
                var imagePath = shots.user.userImage
                // Every "l_" in the image path becomes "s_" before loading; a failed load shows
                // the profile placeholder.
                imagePath = imagePath.replace("l_", "s_")
                Glide.with(mActivity).load(imagePath)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .dontAnimate().error(R.drawable.profile_placeholder)
                    .into(holder.shortsUser)
            }catch (e:Exception){
                // Any failure in the cache and image steps above, including a failed Int cast of
                // the cached count, is logged and binding continues with the remaining views.
                CommonMethods.printStackTrace(e)
            }
            // The video frame's bottom is anchored to the deal bar with a 20 px margin when a deal
            // is shown, and to com_lay otherwise; the constraint is written in every branch
            // because a recycled holder keeps the constraint set for its previous card.
            if (shots.grabDeal !=null){
               if (shots.grabDeal.isShowDeal){
                   val lp = holder.aspRatio.layoutParams as ConstraintLayout.LayoutParams
                   lp.bottomToTop=R.id.grab_deal_layout
                   lp.bottomMargin=20
                   holder.aspRatio.layoutParams=lp
               } else{
                   val lp = holder.aspRatio.layoutParams as ConstraintLayout.LayoutParams
                   lp.bottomToTop=R.id.com_lay
                   holder.aspRatio.layoutParams=lp
               }
            }else{
                val lp = holder.aspRatio.layoutParams as ConstraintLayout.LayoutParams
                lp.bottomToTop=R.id.com_lay
                holder.aspRatio.layoutParams=lp
            }

            Log.e("Aspect Ratio","${holder.aspRatio.width} ${holder.aspRatio.height}")

            if (!TextUtils.isEmpty(shots.user.userName)) {
                holder.shortsUsernm.text = shots.user.userName
            }
            holder.shortsTitle.text = shots.description
            // Titles start collapsed to one line on every bind, undoing any expansion left on a
            // recycled view.
            holder.shortsTitle.maxLines = 1
            holder.shortsTitle.isSingleLine = true
            // Stops the pager and other parents from taking the gesture, so an expanded title can
            // scroll by itself; returning false lets the normal click still fire.
            holder.shortsTitle.setOnTouchListener { _, _ ->
                holder.shortsTitle.parent
                    .requestDisallowInterceptTouchEvent(true) // Disallow TouchEvent
                false
            }
            // Tapping toggles the title: one line expands to at most 8 scrollable lines, and any
            // other state collapses back to one line and scrolls to the top.
            holder.shortsTitle.setOnClickListener {
                Log.e("maxline ", holder.shortsTitle.maxLines.toString())
                if (holder.shortsTitle.maxLines == 1) {
                    holder.shortsTitle.isVerticalScrollBarEnabled = true
                    holder.shortsTitle.movementMethod = ScrollingMovementMethod()
                    holder.shortsTitle.isSingleLine = false
                    holder.shortsTitle.maxLines = 8
                } else {
                    holder.shortsTitle.movementMethod = BaseMovementMethod()
                    holder.shortsTitle.maxLines = 1;
                    holder.shortsTitle.isSingleLine = true;
                    holder.shortsTitle.scrollTo(0, 0);
                }

            }
            // Counts are formatted by getLikeCountConverted; the comment count may already have
            // been replaced by the cached value above.
            holder.likeCount.text = CommonMethods.getLikeCountConverted(shots.like)
            holder.commentCount.text = CommonMethods.getLikeCountConverted(shots.comment)

            // Tapping the owner's name: if that owner is friendId, the host's callOnBackPress
            // runs. Otherwise the thumbnail is hidden, playback is paused with pauseHandled set so
            // a later STATE_READY does not restart it, and AppNavigation opens the screen
            // described by the owner's onTap data, titled with the user name. fsn and fssn must
            // parse as Int; a NumberFormatException or any other error is caught and logged.
            holder.shortsUsernm.setOnClickListener {
                if (friendId == shots.userId) {
                    listener?.callOnBackPress()
                } else {
                    try {
                        if (holder.placeHolder.visibility == View.VISIBLE) {
                            holder.placeHolder.visibility = View.GONE
                        }
                        pauseHandledUserProfile = true
                        if (exoPlayerHelper != null) {
                            pauseHandled = true
                            Log.d("ExoPlayerHelper ", "holder.shortsUser pause Exoplayer")
                            exoPlayerHelper?.pauseExoplayer()
                        }
                        val onTap = shots.user.onTap
                        onTap.fai.title = shots.user.userName
                        AppNavigation.getAppNavigationScreen(
                            mActivity,
                            true,
                            onTap.fsn.toInt(),
                            onTap.fssn.toInt(), "", "Shorts",
                            false, Gson().toJson(onTap.fai)
                        )
                        // Duration is the player's duration divided by 1000, so 45000 ms reports
                        // 45. If the helper or player is null, the !! throws, the empty catch
                        // swallows it and 0 is sent.
                        var duration = 0
                        try {
                            duration = (exoPlayerHelper?.exoPlayer?.duration?.div(1000))!!.toInt()
                        } catch (e: Exception) {
                        }
                        sendClevertapEventShort(
                            shots.shortId,
                            shots.itemCategory,
                            "",
                            shots.itemType,
                            position,
                            "ProfileNameTap",
                            CommonSharedPreferences.getAppStartFromValue(mActivity, "app_start_from"),
                            CommonUtilsNew.getShortsDurationBucket(
                                duration
                            ),
                            duration,
                            shots.analyticsItems,
                            ""
                        )
                    } catch (e: java.lang.Exception) {
                        CommonMethods.printStackTrace(e)
                    }
                }
            }

            // Same flow as the name tap, including the back-press case, but the analytics action
            // is "ProfileTap".
            holder.shortsUser.setOnClickListener {
                if (friendId == shots.userId) {
                    listener?.callOnBackPress()
                } else {
                    try {
                        if (holder.placeHolder.visibility == View.VISIBLE) {
                            holder.placeHolder.visibility = View.GONE
                        }
                        pauseHandledUserProfile = true
                        if (exoPlayerHelper != null) {
                            pauseHandled = true
                            Log.d("ExoPlayerHelper ", "holder.shortsUser pause Exoplayer")
                            exoPlayerHelper?.pauseExoplayer()
                        }
                        val onTap = shots.user.onTap
                        onTap.fai.title = shots.user.userName
                        AppNavigation.getAppNavigationScreen(
                            mActivity,
                            true,
                            onTap.fsn.toInt(),
                            onTap.fssn.toInt(), "", "Shorts",
                            false, Gson().toJson(onTap.fai)
                        )
                        var duration = 0
                        try {
                            duration = (exoPlayerHelper?.exoPlayer?.duration?.div(1000))!!.toInt()
                        } catch (e: Exception) {
                        }
                        sendClevertapEventShort(
                            shots.shortId,
                            shots.itemCategory,
                            "",
                            shots.itemType,
                            position,
                            "ProfileTap",
                            CommonSharedPreferences.getAppStartFromValue(mActivity, "app_start_from"),
                            CommonUtilsNew.getShortsDurationBucket(
                                duration
                            ),
                            duration,
                            shots.analyticsItems,
                            ""
                        )
                    } catch (e: java.lang.Exception) {
                        CommonMethods.printStackTrace(e)
                    }
                }
            }
            // Overflow menu: a FeedsModel describing the short is built, then addContextMenu
            // offers Share plus Report for other users' shorts, or Share plus Delete for the
            // user's own. If the matching dialog is already on screen no menu is built, menu stays
            // null and the show and listener calls below do nothing.
            holder.shorts_menu.setOnClickListener { view: View ->
                val feedModel = FeedsModel()
                feedModel.activityId = shots.shortId
                feedModel.feedId = shots.shortId
                feedModel.actDescription = shots.title
                feedModel.userImage = shots.userImage
                feedModel.activityType = "arena_shorts"
                feedModel.friendId = shots.userId

                if (shots.isLikeByMe)
                    feedModel.likedByMe = "Y"
                else
                    feedModel.likedByMe = "N"

                var menu: PopupMenu? = null

                if (ownUserId != shots.userId) {
                    if (!this@ViewPager2AdapterShorts::builReport.isInitialized)
                        menu = addContextMenu(mActivity, view, feedModel, true)
                    else if (!builReport.isShowing)
                        menu = addContextMenu(mActivity, view, feedModel, true)
                } else {
                    if (!this@ViewPager2AdapterShorts::builDelete.isInitialized)
                        menu = addContextMenu(mActivity, view, feedModel, false)
                    else if (!builDelete.isShowing)
                        menu = addContextMenu(mActivity, view, feedModel, false)
                }
                menu?.show()
                var act: String = ""
                menu?.setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        // Delete (1003): the confirmation dialog is shown first, then playback is
                        // paused and pauseHandled set so the video stays paused behind it; the
                        // dialog's buttons decide what happens next.
                        1003 -> {
                            act = "Delete"
                            showDeleteAlertDialog(feedModel, position)

                            if (exoPlayerHelper != null) {
                                pauseHandled = true
                                Log.d("ExoPlayerHelper ", "showReportDialog pause Exoplayer")
                                exoPlayerHelper?.pauseExoplayer()
                            }

                            var duration = 0L
                            try {
                                duration = (exoPlayerHelper?.exoPlayer?.duration?.div(1000))!!
                            } catch (e: Exception) {
                            }
                            try {
                                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                                    mActivity,
                                    0,
                                    "Popup",
                                    ClevertapFirebaseAnalyticsUtils.getPopupHashMap(
                                        "ArenaShortForward",
                                        "Delete",
                                        shots.shortId
                                    )
                                )
                            } catch (e: java.lang.Exception) {
                                CommonMethods.printStackTrace(e)
                            }
                            true
                        }
                        // Report (1001): the popup event is sent first, then the reason dialog
                        // opens, then the same pause as Delete is applied.
                        1001 -> {
                            try {
                                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                                    mActivity,
                                    0,
                                    "Popup",
                                    ClevertapFirebaseAnalyticsUtils.getPopupHashMap(
                                        "ArenaShortForward",
                                        "Report",
                                        shots.shortId
                                    )
                                )
                            } catch (e: java.lang.Exception) {
                                CommonMethods.printStackTrace(e)
                            }
                            showReportDialog(feedModel, position)
                            act = "Report"
                            if (exoPlayerHelper != null) {
                                pauseHandled = true
                                Log.d("ExoPlayerHelper ", "showReportDialog pause Exoplayer")
                                exoPlayerHelper?.pauseExoplayer()
                            }

                            var duration = 0L
                            try {
                                duration = (exoPlayerHelper?.exoPlayer?.duration?.div(1000))!!
                            } catch (e: Exception) {
                            }
                            true
                        }
                        // Share (1004): the popup event is always sent, but the share sheet
                        // starts, and the video pauses, only when shareOutside text is present.
                        1004 -> {
                            try {
                                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                                    mActivity,
                                    0,
                                    "Popup",
                                    ClevertapFirebaseAnalyticsUtils.getPopupHashMap(
                                        "ArenaShortForward",
                                        "Share",
                                        shots.shortId
                                    )
                                )
                            } catch (e: java.lang.Exception) {
                                CommonMethods.printStackTrace(e)
                            }
                            if (!TextUtils.isEmpty(shots.shareOutside)) {
                                CardCommon.shareViaPicasso(
                                    mActivity,
                                    shots.imageThumbnail,
                                    "",
                                    shots.shareOutside
                                )
                                if (exoPlayerHelper != null) {
                                    pauseHandled = true
                                    Log.d("ExoPlayerHelper ", "showReportDialog pause Exoplayer")
                                    exoPlayerHelper?.pauseExoplayer()
                                }
                                var duration = 0L
                                try {
                                    duration = (exoPlayerHelper?.exoPlayer?.duration?.div(1000))!!
                                } catch (e: Exception) {
                                }
                            }
                            true
                        }
                        else -> {
                            // Any other item id is consumed without action.
                            true
                        }
                    }
                }
            }

            // The add-comment bar forwards to the comment icon, so both paths run the same network
            // check and event.
            holder.cmt_view.setOnClickListener {
                holder.commentIcon.performClick()
            }

            // Opens the comments popup when online; offline only a toast is shown. The shot is
            // wrapped in a Ref.ObjectRef and passed, together with this holder and adapter, to
            // ShortCommentCounterListener. The returned popup is stored so checkDialogInitialized
            // can dismiss it.
            holder.commentIcon.setOnClickListener {
                if (CommonMethods.isNetworkAvailable(mActivity)) {
                    var duration = 0
                    try {
                        duration = (exoPlayerHelper?.exoPlayer?.duration?.div(1000))!!.toInt()
                    } catch (e: Exception) {
                    }

                    try {
                        sendClevertapEventShort(
                            shots.shortId,
                            shots.itemCategory,
                            "",
                            shots.itemType,
                            position,
                            "Comment",
                            "",
                            CommonUtilsNew.getShortsDurationBucket(
                                duration
                            ),
                            duration,
                            shots.analyticsItems,
                            "Icon"
                        )

                        val feedModel = FeedsModel()
                        feedModel.activityId = shots.shortId
                        feedModel.feedId = shots.shortId
                        feedModel.actDescription = shots.title
                        feedModel.userImage = shots.userImage
                        feedModel.friendId = shots.userId
                        feedModel.activityType = "arena_shorts"

                        if (shots.isLikeByMe)
                            feedModel.likedByMe = "Y"
                        else
                            feedModel.likedByMe = "N"

                        likesCommentsListActivity =
                            CommonMethods.showCommentsLikePopUpShorts(
                                mActivity, feedModel, 17, mActivity, true, ShortCommentCounterListener(
                                    Ref.ObjectRef<ArenaShots>().apply { element = shots }, holder, this
                                )
                            );

                    } catch (e: Exception) {
                        CommonMethods.printStackTrace(e)
                    }
                } else
                    CommonMethods.shortToast(mActivity, mActivity.resources.getString(R.string.no_Internet_connection))
            }

            // Forwarding inside the app: the event reports dur as its duration, then
            // FriendLatestMessageActivity opens with clipForward set and the shot as the "clip"
            // extra; request code 600 identifies the result when it comes back to mActivity.
            holder.shareIcon.setOnClickListener { view: View? ->
                try {
                    sendClevertapEventShort(
                        shots.shortId,
                        shots.itemCategory,
                        "",
                        shots.itemType,
                        position,
                        "Forward",
                        CommonSharedPreferences.getAppStartFromValue(mActivity, "app_start_from"),
                        CommonUtilsNew.getShortsDurationBucket(
                            dur
                        ),
                        dur,
                        shots.analyticsItems,
                        ""
                    )

                } catch (e: Exception) {
                    CommonMethods.printStackTrace(e)
                }
                val intennt =
                    Intent(mActivity, FriendLatestMessageActivity::class.java)
                intennt.putExtra("clipForward", true)
                intennt.putExtra("clip", shots)
                mActivity.startActivityForResult(intennt, 600)

            }

            CommonMethods.printLog("e", "CommonEnviornment.FollowArray", CommonEnviornment.FollowArray.toString())

            // Follow button, shown in the short_time view. First case: another user's short with
            // showFollow 1 and a follow state already cached in FollowArray. The cache wins over
            // the card's followStatus, and only a cached value of 1 hides the button; for example,
            // a cached 0 with card followStatus 1 still shows Follow.
            if (ProfileData.getUserId(mActivity)!=shots.userId && shots.showFollow==1 && shots.userId!=null && CommonEnviornment.FollowArray.containsKey(shots.userId)) {
                    val b = CommonEnviornment.FollowArray.getValue(shots.userId)
                    if (b != 1) {
                        holder.shortsTime.visibility = View.VISIBLE
                        holder.shortsTime.text = "Follow"
                        holder.shortsTime.setOnClickListener {
                            holder.shortsTime.visibility=View.GONE
                            shots.followStatus=1
                            CommonEnviornment.FollowArray[shots.userId]=1
                            userFollowUnfollow(shots, position)
                        }
                    } else {
                        holder.shortsTime.visibility = View.GONE
                    }
            } else if (shots.showFollow==1 && shots.followStatus==0 && ProfileData.getUserId(mActivity)!=shots.userId) {
                // Second case, reached when no cached state applies: the card decides, and Follow
                // shows only for showFollow 1, followStatus 0 and another user's short.
                holder.shortsTime.visibility = View.VISIBLE
                if (shots.followStatus == 1) {
                    holder.shortsTime.text = "Unfollow"
                    holder.shortsTime.visibility=View.GONE
                } else {
                    holder.shortsTime.text = "Follow"
                }
                // Follow tap: the button hides at once and both the card and FollowArray record 1,
                // so this page and any other short by the same user bound later hide the button
                // without waiting for the request.
                holder.shortsTime.setOnClickListener {
                    holder.shortsTime.visibility=View.GONE
                    shots.followStatus=1
                    CommonEnviornment.FollowArray[shots.userId]=1
                    userFollowUnfollow(shots, position)
                }
            }else{
                // All other cases hide the button, clearing any state left from the previous card
                // on a recycled view.
                holder.shortsTime.visibility = View.GONE
            }

            // A short tap on the video toggles mute, but only when the touch listener below did
            // not mark the press as long and clickFlag allows it. The matching icon is flashed,
            // and the event action is "Mute" or "UnMute".
            holder.aspectRactio.setOnClickListener {
                if (!clickLongPressFlag) {
                    if (clickFlag) {
                        clickFlag=false
                        var from = ""
                        if(muteUnmuteFlag) {
                            CommonMethods.saveBooleanPreferences(mActivity, "isShortsMute", false)
                            muteUnmuteFlag=false
                            holder.muteVideo.setImageDrawable(
                                ResourcesCompat.getDrawable(
                                    mActivity.resources,
                                    R.drawable.muteshorts,
                                    null
                                )
                            )
                            holder.muteVideo.visibility = View.VISIBLE
                            exoPlayerHelper?.muteExoplayer()
                            from = "Mute"
                        } else{
                            CommonMethods.saveBooleanPreferences(mActivity, "isShortsMute", true)
                            muteUnmuteFlag=true
                            holder.muteVideo.setImageDrawable(
                                ResourcesCompat.getDrawable(
                                    mActivity.resources,
                                    R.drawable.unmute,
                                    null
                                )
                            )
                            holder.muteVideo.visibility = View.VISIBLE
                            exoPlayerHelper?.unMuteExoplayer()
                            from = "UnMute"
                        }
                        var duration = 0
                        try {
                            duration = (exoPlayerHelper?.exoPlayer?.duration?.div(1000))!!.toInt()
                        } catch (e: Exception) {
                        }

                        sendClevertapEventShort(
                            shots.shortId,
                            shots.itemCategory,
                            "",
                            shots.itemType,
                            position,
                            from,
                            "",
                            CommonUtilsNew.getShortsDurationBucket(
                                duration
                            ),
                            duration,
                            shots.analyticsItems,
                            ""
                        )
                        // After 500 ms the debounce reopens and the icon hides again; the
                        // no-argument Handler posts to the looper of the thread that ran the
                        // click, the main thread.
                        Handler().postDelayed({
                            clickFlag=true
                            holder.muteVideo.visibility = View.GONE
                        }, 500)
                    }
                }
            }

            // Long-press detection for the video. ACTION_DOWN schedules runn 500 ms later; if it
            // fires, it counts once and pauses. On UP or CANCEL, a zero count means a short tap,
            // so the click listener may toggle mute; a nonzero count resumes playback and sets
            // clickLongPressFlag so the click after the release is ignored. Example: holding for
            // 700 ms pauses, then resumes on release; a 200 ms tap cancels runn and mutes or
            // unmutes.
            var countListener = 0
            val handler = Handler()
            val runn = Runnable {
                try {
                    countListener++
                    if (exoPlayerHelper != null) {
                        pauseHandled = true
                        Log.d("ExoPlayerHelper ", "showReportDialog pause Exoplayer")
                        exoPlayerHelper?.pauseExoplayer()
                    }
                } catch (e: Exception) {
                    CommonMethods.printStackTrace(e)
                }

            }

            // Returning false keeps the event flowing, so the view's own click handling, and with
            // it the click listener above, still runs after the release.
            holder.aspectRactio.setOnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                    if (countListener < 1) {
                        clickLongPressFlag = false
                    } else {
                        if (exoPlayerHelper != null) {
                            pauseHandled = false
                            Log.d("ExoPlayerHelper ", "showReportDialog pause Exoplayer")
                            exoPlayerHelper?.playExoplayer()
                            clickLongPressFlag = true
                        }

                    }
                    // Each release cancels any pending pause and resets the counter for the next
                    // press.
                    handler.removeCallbacks(runn)
                    countListener = 0
                } else if (event.action == MotionEvent.ACTION_DOWN) {
                    clickLongPressFlag = false
                    countListener = 0
                    handler.postDelayed(runn, 500)
                }
                false
            }

            // The mute icon toggles the same shared state as a video tap and uses the same
            // clickFlag debounce, but sends no analytics event.
            holder.muteVideo.setOnClickListener {
                if (clickFlag) {
                    clickFlag = false
                    if (muteUnmuteFlag) {
                        CommonMethods.saveBooleanPreferences(mActivity, "isShortsMute", false);
                        muteUnmuteFlag = false
                        holder.muteVideo.setImageDrawable(
                            ResourcesCompat.getDrawable(
                                mActivity.resources,
                                R.drawable.muteshorts,
                                null
                            )
                        )
                        holder.muteVideo.visibility = View.VISIBLE
                        exoPlayerHelper?.muteExoplayer()
                    } else {
                        CommonMethods.saveBooleanPreferences(mActivity, "isShortsMute", true)
                        muteUnmuteFlag = true
                        holder.muteVideo.setImageDrawable(
                            ResourcesCompat.getDrawable(
                                mActivity.resources,
                                R.drawable.unmute,
                                null
                            )
                        )
                        holder.muteVideo.visibility = View.VISIBLE
                        exoPlayerHelper?.unMuteExoplayer()
                    }
                    Handler().postDelayed({
                        clickFlag = true
                        holder.muteVideo.visibility = View.GONE
                    }, 500)
                }
            }

            // The like icon follows isLikeByMe on every bind.
            if (shots.isLikeByMe) holder.likeIcon.setImageDrawable(
                ResourcesCompat.getDrawable(mActivity.resources, R.drawable.shorts_like, null)
            ) else holder.likeIcon.setImageDrawable(
                ResourcesCompat.getDrawable(mActivity.resources, R.drawable.shorts_unlike_icon, null)
            )

            // Like toggle when online, updated optimistically: the flag, count, icon and a local
            // broadcast change before the request's result is known, and SendLikeCallback leaves
            // them as set. Example: like is 41 and not liked; a tap shows 42, calls
            // activity/new_like and broadcasts count 1, and a second tap shows 41, calls
            // activity/unlike and broadcasts -1.
            holder.likeIcon.setOnClickListener {
                if (CommonMethods.isNetworkAvailable(mActivity)) {
                    var from = ""
                    if (shots.isLikeByMe) {
                        shots.isLikeByMe = false
                        sendLike(shots.shortId, false)
                        holder.likeCount.text =
                            CommonMethods.getLikeCountConverted(shots.like - 1)
                        shots.like = shots.like - 1;

                        holder.likeIcon.setImageDrawable(
                            ResourcesCompat.getDrawable(
                                mActivity.resources,
                                R.drawable.shorts_unlike_icon,
                                null
                            )
                        )
                        sendBroadcast(true, true, -1, shots.shortId)
                        from = "UnLike"
                    } else {
                        sendLike(shots.shortId, true)
                        holder.likeCount.text =
                            CommonMethods.getLikeCountConverted(shots.like + 1)
                        shots.isLikeByMe = true;
                        shots.like = shots.like + 1;

                        sendBroadcast(true, true, 1, shots.shortId)

                        holder.likeIcon.setImageDrawable(
                            ResourcesCompat.getDrawable(
                                mActivity.resources,
                                R.drawable.shorts_like,
                                null
                            )
                        )
                        from = "Like"
                    }
                    var duration = 0
                    try {
                        duration = (exoPlayerHelper?.exoPlayer?.duration?.div(1000))!!.toInt()
                    } catch (e: Exception) {
                    }

                    sendClevertapEventShort(
                        shots.shortId,
                        shots.itemCategory,
                        "",
                        shots.itemType,
                        position,
                        from,
                        "",
                        CommonUtilsNew.getShortsDurationBucket(
                            duration
                        ),
                        duration,
                        shots.analyticsItems,
                        ""
                    )
                } else
                    CommonMethods.shortToast(mActivity, mActivity.resources.getString(R.string.no_Internet_connection))
            }

            // The comment icon is reset to the not-commented drawable on every bind.
            holder.commentIcon.setImageDrawable(
                ResourcesCompat.getDrawable(
                    mActivity.resources,
                    R.drawable.shorts_not_comment,
                    null
                )
            )

            // Product cards appear only when the deal is shown; they are then fetched for this
            // shortId, and the list stays hidden otherwise.
            if (shots.grabDeal!=null && shots.grabDeal.isShowDeal){
                holder.rvCards.adapter
                holder.fetchCards(shots.shortId)

            }else{
                holder.rvCards.visibility=View.GONE
            }

            Log.d("habitViewHolder ", position.toString())

        }
    }

    /**
     * Dismisses whichever of the delete dialog, the report dialog and the comments popup exist and
     * are on screen; the isInitialized checks avoid UninitializedPropertyAccessException for a
     * kind that was never opened.
     */
    fun checkDialogInitialized() {
        if (this::builDelete.isInitialized && builDelete.isShowing) {
            builDelete.dismiss()
        }
        if (this::builReport.isInitialized && builReport.isShowing) {
            builReport.dismiss()
        }
        if (this::likesCommentsListActivity.isInitialized && likesCommentsListActivity.isVisible) {
            likesCommentsListActivity.dismiss()
        }
    }


    /**
     * Non-cancelable confirmation dialog. Delete, when online, sends the delete request, removes
     * the card at position from mCardList and asks the host to refresh; pauseHandled is cleared
     * but the player is not resumed here. Offline it only shows a toast. Cancel clears
     * pauseHandled and resumes playback. The dialog is stored in builDelete for the menu check and
     * checkDialogInitialized.
     */
    fun showDeleteAlertDialog(feedsModel: FeedsModel, position: Int) {
        val builder = AlertDialog.Builder(
            mActivity
        )

        builder.setMessage("Delete Clip?")
        builder.setCancelable(false)
        builder.setPositiveButton("Delete") { dialog, which ->
            dialog.dismiss()
            if (CommonMethods.isNetworkAvailable(mActivity)) {
                sendPopupEvent(AnalyticsConstants.ShortDeleteConfirmation, "Delete", "")
                sendShortDelete(feedsModel.feedId)
                // The list is changed before the host is told, so the host already sees the
                // shorter list when notifyDatasetChangedAdapter runs.
                mCardList.removeAt(position)
                Log.e("mCardList", "${mCardList.size} $position")
                if (listener!=null)
                    listener?.notifyDatasetChangedAdapter(position, feedsModel.feedId)
                pauseHandled = false
            } else {
                Toast.makeText(
                    mActivity,
                    mActivity.resources.getString(R.string.no_Internet_connection),
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        builder.setNegativeButton("Cancel") { dialog, which ->
            if (exoPlayerHelper != null) {
                pauseHandled = false
                exoPlayerHelper?.playExoplayer()
            }
            dialog.dismiss()
            sendPopupEvent(AnalyticsConstants.ShortDeleteConfirmation, "Cancel", "")
        }

        builDelete = builder.create()
        builDelete.show()
    }

    /**
     * Replaces the backing list, stops the shared player and notifies an inserted range that
     * starts at position and counts the new size minus one; with 10 cards and position 5, that
     * reports 9 items from index 5.
     */
    fun setItemInserted(mcardList: ArrayList<CardData>, position: Int) {
        mCardList = mcardList
        if (exoPlayerHelper != null)
            exoPlayerHelper?.stopExoplayer()
        notifyItemRangeInserted(position, mCardList.size - 1)
    }

    /**
     * Local broadcasts for other screens. With shouldSend true, action
     * "shorts_like_comment_broadcast" carries the short id under "likeId" when isCommentOrLike is
     * true, or under "commentId" otherwise, plus "count" as the change, +1 or -1 from the like
     * toggle. With shouldSend false only "shorts_like_comment_unregister" is sent, and the
     * remaining arguments are ignored.
     */
    fun sendBroadcast(
        shouldSend: Boolean,
        isCommentOrLike: Boolean,
        flag: Int,
        shortId: String
    ) {
        val lbm =
            LocalBroadcastManager.getInstance(mActivity)
        if (shouldSend) {
            val intent =  Intent("shorts_like_comment_broadcast")
            // If isCommentOrLike is true then Broadcast for likes else broadcast for comment.
            if (isCommentOrLike) {
                intent.putExtra("likeId", shortId)
                intent.putExtra("count", flag)
            } else {
                intent.putExtra("commentId", shortId)
                intent.putExtra("count", flag)
            }
            lbm.sendBroadcast(intent)
        } else {
            val intent =  Intent("shorts_like_comment_unregister")
            lbm.sendBroadcast(intent)
        }
    }

    /**
     * Posts a like or unlike for the short: callingFrom fills both the callingFrom and
     * activityType keys, the query map comes from the shared NetworkManager instance, and isLike
     * chooses the endpoint.
     */
    private fun sendLike(serverActivityId: String, isLike: Boolean,
                         callingFrom: String = "arena_shorts"
    ) {
            val queryMap = NetworkManager.getInstance().requestQueryMap
            queryMap["serverActivityId"] = serverActivityId
            queryMap["callingFrom"] = callingFrom
            queryMap["activityType"] = callingFrom
            val url:String
            if (isLike) url= LambdaEndPoint.getLamdaUrls(mActivity,"activity/new_like") else url= LambdaEndPoint.getLamdaUrls(mActivity,"activity/unlike")
            NetworkManager.getInstance().request(mActivity, url, queryMap, REQUEST.CURRENT_LIKE_UNLIKE, SendLikeCallback())
    }

    /**
     * Results of like requests are dropped on both success and failure.
     */
    class SendLikeCallback : NetworkManager.RequestCallback {
        override fun onSuccess(type: REQUEST, response: Response<*>) {
        }

        override fun onFailure(type: REQUEST?, response: Response<*>) {
        }
    }

    /**
     * Non-cancelable reason picker built from R.array.report_array. Report with a reason while
     * online sends an event, removes the card at position, tells the host, then sends the report
     * with the chosen text. Without a reason, or offline, the dialog closes and a fresh copy is
     * shown with a toast, so the selection starts empty again. Cancel clears pauseHandled and
     * resumes playback.
     */
    private fun showReportDialog(feedsModel: FeedsModel, position: Int) {
        val builder = AlertDialog.Builder(mActivity)
        var selectedItem = 0
        var isItemSelected = false
        builder.setTitle("Please select a problem")
        builder.setCancelable(false)
        val datas = mActivity.resources.getStringArray(R.array.report_array)
        // which is an index into datas, the same array the list displays; -1 starts with nothing
        // checked.
        builder.setSingleChoiceItems(R.array.report_array, -1) { dialog, which ->
            isItemSelected = true
            selectedItem = which
        }
        Log.e("mCardList", "${mCardList.size} $position")
        builder.setPositiveButton("Report") { dialog, which ->
            if (isItemSelected) {
                dialog.dismiss()
                if (CommonMethods.isNetworkAvailable(mActivity)) {
                    sendPopupEvent(
                        AnalyticsConstants.ShortReportConfirmation, "Report",
                        datas[selectedItem]
                    )
                    mCardList.removeAt(position)
                    Log.e("mCardList", "${mCardList.size} $position")
                    if (listener!=null)
                        listener?.notifyDatasetChangedAdapter(position, feedsModel.feedId)
                    sendShortsRepostData(feedsModel, datas[selectedItem])
                    Log.e("mCardList", "${mCardList.size} $position")
                    pauseHandled = false
                } else {
                    showReportDialog(feedsModel, position)
                    Toast.makeText(
                        mActivity,
                        mActivity.resources.getString(R.string.no_Internet_connection),
                        Toast.LENGTH_LONG
                    ).show()
                }
            } else {
                showReportDialog(feedsModel, position)
                Toast.makeText(mActivity, "Please select reason", Toast.LENGTH_LONG).show()
            }
        }
        builder.setNegativeButton("Cancel") { dialog, which ->
            sendPopupEvent(AnalyticsConstants.ShortReportConfirmation, "Cancel", "")
            if (exoPlayerHelper != null) {
                pauseHandled = false
                exoPlayerHelper?.playExoplayer()
            }
            dialog.dismiss()

        }
        builReport = builder.create()
        builReport.show()

    }

    private fun sendPopupEvent(name: String, action: String, detail: String) {
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
            mActivity, 0,
            "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap(name, action, detail)
        )
    }

    /**
     * Sends the report with the short's owner as reportedUser, the feed id and the chosen reason
     * text.
     */
    private fun sendShortsRepostData(feedsModel: FeedsModel, s: String) {
            val queryMap = NetworkManager.getInstance().requestQueryMap
            queryMap["reportedUser"] = feedsModel.friendId
            queryMap["callingFrom"] = "arena_shorts"
            queryMap["feedId"] = feedsModel.feedId
            queryMap["reason"] = s
            NetworkManager.getInstance().request(mActivity, queryMap, REQUEST.REPORT_ABUSE, SendShortsRepostDataCallback(),
            )
    }

    /**
     * Report results are dropped on both success and failure.
     */
    class SendShortsRepostDataCallback : NetworkManager.RequestCallback {
        override fun onSuccess(type: REQUEST, response: Response<*>) {
        }

        override fun onFailure(type: REQUEST?, response: Response<*>) {
        }
    }

    /**
     * Requests deletion through the WATCH_HISTORY request type, with type "delete" and the short
     * id.
     */
    fun sendShortDelete(
        shortId: String, actType: String = "arena_shorts"
    ) {
            val queryMap = NetworkManager.getInstance().requestQueryMap
            queryMap.put("shortId", shortId)
            queryMap.put("activityType", actType)
            queryMap.put("type", "delete")
            NetworkManager.getInstance().request(mActivity, queryMap, REQUEST.WATCH_HISTORY, SendShortDeleteCallback(),
                    )
    }

    /**
     * Delete results are dropped on both success and failure.
     */
    class SendShortDeleteCallback : NetworkManager.RequestCallback {
        override fun onSuccess(type: REQUEST, response: Response<*>) {
        }

        override fun onFailure(type: REQUEST?, response: Response<*>) {
        }
    }

    /**
     * Sends only the unregister broadcast; the id and count arguments play no part in that case.
     */
    fun onStopCalled() {
        sendBroadcast(false, false, -1, "")
    }

    /**
     * Sends one "ArenaShortWatch" event built by getArenaShortHashMap, with the app-start value
     * read from preferences under "app_start_from"; value defaults to -1. Any exception is logged
     * rather than thrown, so click handlers can call it without their own guard.
     */
    fun sendClevertapEventShort(
        shortd: String,
        itemCategory: String,
        itemBy: String,
        itemType: String,
        position: Int,
        action: String,
        source: String,
        bucket: String,
        duration: Int,
        analyticsItems: JsonObject,
        itemSource: String,
        value: Float = -1.0f
    ) {
        try {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                mActivity, 0, "ArenaShortWatch",
                ClevertapFirebaseAnalyticsUtils.getArenaShortHashMap(
                    shortd, itemCategory, itemBy, itemType, position, action,
                    CommonSharedPreferences.getAppStartFromValue(mActivity, "app_start_from"),
                    bucket, duration, analyticsItems, itemSource, "", value, -1, -1, ""
                )
            )
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
    }

    /**
     * Host callbacks: callOnBackPress for taps on friendId's own shorts, and
     * notifyDatasetChangedAdapter after delete or report has already removed the card at position.
     */
    interface VideoStateClisks {
        fun callOnBackPress()
        fun notifyDatasetChangedAdapter(position: Int, feedId: String)
    }

    override fun getItemCount(): Int {
        return mCardList.size
    }

    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    /**
     * Holds the views of a playable page and a nested list of product cards backed by
     * genericCards.
     */
    class ViewHolder(itemView: View, val mActivity: Activity) : BaseViewHolder(itemView) {
        val aspectRactio: AspectRatioFrameLayout
        val placeHolder: ImageView
        val likeIcon: ImageView
        val muteVideo: ImageView
        val commentIcon: ImageView
        val shareIcon: ImageView
        val shortsUser: ImageView
        val shortsTitle: TextView
        val shortsUsernm: TextView
        val shortsTime: TextView
        val likeCount: TextView
        val commentCount: TextView
        val shorts_menu: ImageView
        val like_layout: LinearLayout
        val user_layout: LinearLayout
        val rvCards:RecyclerView
        val grab_deal_layout:LinearLayout
        val deal_title:TextView
        val grab_btn:Button
        var genericCardsAdapter: GenericFoodStoreCardAdapter
        var genericCards= ArrayList<Any>()
        val playerView:PlayerView
        val cmt_view:LinearLayout
        val add_cmt:TextView
        val aspRatio:AspectRatioFrameLayout

        init {
            cmt_view = itemView.findViewById(R.id.add_comment)
            add_cmt = itemView.findViewById(R.id.add_cmt)
            // aspectRactio and aspRatio both look up R.id.aspRatio, so they refer to the same
            // view.
            aspectRactio = itemView.findViewById(R.id.aspRatio)
            playerView = itemView.findViewById(R.id.shortvideoPlayer)
            placeHolder = itemView.findViewById(R.id.placeHoldershots)
            likeIcon = itemView.findViewById(R.id.shorts_like)
            grab_deal_layout = itemView.findViewById(R.id.grab_deal_layout)
            grab_btn = itemView.findViewById(R.id.grab_btn)
            deal_title = itemView.findViewById(R.id.deal_title)
            muteVideo = itemView.findViewById(R.id.pauseVideo)
            commentIcon = itemView.findViewById(R.id.shorts_comment)
            likeCount = itemView.findViewById(R.id.like_count)
            commentCount = itemView.findViewById(R.id.shorts_comment_count)
            shareIcon = itemView.findViewById(R.id.shorts_share)
            shortsUser = itemView.findViewById(R.id.shorts_user_img)
            shortsTime = itemView.findViewById(R.id.short_time)
            shortsTitle = itemView.findViewById(R.id.shorts_title)
            aspRatio= itemView.findViewById(R.id.aspRatio)
            shortsUsernm = itemView.findViewById(R.id.short_user_nm)
            shorts_menu = itemView.findViewById(R.id.shorts_menu)
            like_layout = itemView.findViewById(R.id.like_layout)
            user_layout = itemView.findViewById(R.id.menu_layout)
            rvCards=itemView.findViewById(R.id.rvCards)
            // The nested adapter keeps a reference to genericCards, so fetchCards only needs to
            // refill that list and notify; card clicks go to ViewHolderCardListener.
            rvCards.layoutManager=LinearLayoutManager(mActivity)
            genericCardsAdapter=GenericFoodStoreCardAdapter(mActivity,genericCards,"",ViewHolderCardListener(),null,null,"","", false, "")
            rvCards.adapter=genericCardsAdapter

            // For users flagged by this ProfileData check, the like row and the add-comment bar
            // are hidden.
            if (ProfileData.isPfizerUser(mActivity)){
                like_layout.visibility=View.GONE
                cmt_view.visibility=View.GONE
            }

        }

        /**
         * Loads the first page (pagination 0) of cards for one short, only when online. The list
         * is refilled and shown only if the body has code 200, data, at least one card and the
         * activity is not destroyed; every other outcome, failure included, hides it.
         */
        fun fetchCards(shortId: String){
            if(CommonMethods.isNetworkAvailable(mActivity)){
                val networkManager = NetworkManager.getInstance()
                val queryMap = networkManager.requestQueryMap
                queryMap["shortId"] = shortId
                queryMap["pagination"] = 0
                networkManager.request(mActivity.applicationContext, queryMap, REQUEST.FETCH_SHORT_CARDS,  object  : NetworkManager.RequestCallback{
                    override fun onSuccess(type: REQUEST, response: Response<*>) {
                        val fetchIncentiveResponse = response.body() as FetchHealthStoreComponentsResponse?
                        if (fetchIncentiveResponse != null && fetchIncentiveResponse.code == 200 && fetchIncentiveResponse.data != null && !mActivity.isDestroyed) {
                            if (fetchIncentiveResponse.data.cards.size>0){
                                genericCards.clear()
                                genericCards.addAll(fetchIncentiveResponse.data.cards)
                                rvCards.visibility=View.VISIBLE
                                genericCardsAdapter.setAnalyticsScreen(fetchIncentiveResponse.data.analyticsScreen,fetchIncentiveResponse.data.analyticsPrefix)
                                genericCardsAdapter.checkSupportAndNotifyDatasetChanged()
                            }else{
                                rvCards.visibility=View.GONE
                            }
                        }else{
                            rvCards.visibility=View.GONE
                        }
                    }
                    override fun onFailure(type: REQUEST, response: Response<*>) {
                        rvCards.visibility=View.GONE
                    }
                })
            }
        }
    }

    /**
     * Bound to nothing; used for cards whose cardType is not "113".
     */
    class ViewDummyHolder(itemView: View) : BaseViewHolder(itemView)

    /**
     * The !! makes a null itemView throw NullPointerException at construction.
     */
    abstract class BaseViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!)

    /**
     * Builds the overflow menu without showing it: Share (1004) always, then Report (1001) when
     * isReportAbuse, else Delete (1003). These ids match the cases in the bind's menu listener.
     * context and view must not be null.
     */
    fun addContextMenu(
        context: Context?,
        view: View?,
        feedsModel: FeedsModel?,
        isReportAbuse: Boolean
    ): PopupMenu {
        val menu = PopupMenu(context!!, view!!)
        menu.menu.add(0, 1004, 1, R.string.share);
        if (isReportAbuse) {
            menu.menu.add(0, 1001, 1, R.string.label_report)
        } else {
            menu.menu.add(0, 1003, 1, R.string.delete_post)
        }
        return menu
    }

    /**
     * Sends a follow request for the short's owner with the signed-in user's id, after a "Follow"
     * analytics event that reports dur; the type is always "follow". Offline only a toast is
     * shown, while the caller has already hidden the button and set the caches.
     */
    private fun userFollowUnfollow(shots: ArenaShots, position: Int) {
        if (CommonMethods.isNetworkAvailable(mActivity)) {
            val networkManager = NetworkManager.getInstance()
            val queryMap = networkManager.requestQueryMap
            queryMap["type"] = "follow"
            sendClevertapEventShort(
                shots.shortId,
                shots.itemCategory,
                "",
                shots.itemType,
                position,
                "Follow",
                "",
                CommonUtilsNew.getShortsDurationBucket(dur),
                dur,
                shots.analyticsItems,
                "Icon"
            )
            queryMap["followingId"] = shots.userId
            queryMap["galridexUserId"] = ProfileData.getUserId(mActivity)
            networkManager.request(mActivity, queryMap, REQUEST.USER_FOLLOW_UNFOLLOW, UserFollowUnfollowCallback())
        } else {
            Toast.makeText(mActivity, mActivity.resources.getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Follow results are dropped on both success and failure.
     */
    class UserFollowUnfollowCallback : NetworkManager.RequestCallback {
        override fun onSuccess(type: REQUEST, response: Response<*>) {
        }

        override fun onFailure(type: REQUEST?, response: Response<*>) {
        }
    }

    /**
     * Starts loading url into videoPlayer through the shared helper and resets the startup timing.
     * Each time the player reports STATE_READY, playTime becomes the delay since this call; for
     * example, a call at 10000 ms and ready at 10350 ms gives 350. If nothing has paused playback,
     * the thumbnail hides and playWhenReady takes playVideo. A playback error kills the helper's
     * player.
     */
    fun setupExoplayer(
        videoPlayer: PlayerView,
        url: String,
        position: Int,
        playVideo: Boolean,
        placeHolder: ImageView
    ) {
        this.videoPlayer = videoPlayer
        playTimeStart = System.currentTimeMillis()
        playTime = 0
        shortStarted = false
        exoPlayerHelper?.initializePlayer(url, object : Player.EventListener {
            override fun onPlayerError(error: ExoPlaybackException) {
                super.onPlayerError(error)
                error.printStackTrace()
                exoPlayerHelper?.killPlayer()
                CommonMethods.printStackTrace(error)
            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                super.onPlayerStateChanged(playWhenReady, playbackState)
                if (Player.STATE_READY == playbackState) {
                    playTime = System.currentTimeMillis() - playTimeStart
                    shortStarted = true;
                    Log.e("playTime", playTime.toString())
                    if (!pauseHandled) {
                        pauseHandled = false;
                        placeHolder.visibility = View.GONE
                        videoPlayer.player?.playWhenReady = playVideo
                    }
                }
            }
        }, false, false,
            videoPlayer, muteUnmuteFlag, null, null)
        // The previous page's thumbnail is made visible again before this page's is stored, so a
        // page that stops being the current one shows its cover image again.
        if (this::placeHolderImage.isInitialized)
            placeHolderImage.visibility= View.VISIBLE
        placeHolderImage=placeHolder
    }

    /**
     * Card clicks in the nested list are received and dropped.
     */
    class ViewHolderCardListener: OnCardListener {
        override fun onListItemClicked(
            position: Int,
            card: Any,
            type: String,
            cardsDetails: FetchHealthStoreComponentsResponse.CardsDetails?
        ) {

        }
    }

    /**
     * Marks a long press and consumes it, so no click follows it.
     */
    val speakHoldListener = View.OnLongClickListener {
        isSpeakButtonLongPressed = true
        Log.e("speakHoldListener", "speakHoldListener Touch long")
        true
    }

    /**
     * Passes each event to the view's own handling, then clears the long-press mark on release;
     * returning false leaves the event unconsumed.
     */
    val speakTouchListener = View.OnTouchListener { v, event ->
        v.onTouchEvent(event)
        if (event.action == MotionEvent.ACTION_UP) {
            if (isSpeakButtonLongPressed) {
                Log.e("speakHoldListener", "speakHoldListener Removed")
                isSpeakButtonLongPressed = false
            }
        }
        false
    }


}
