package com.galridex.userprofile

import android.app.Activity
import android.graphics.Rect
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branoza.GalriDex.R
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.galridex.ToolbarFragment
import com.galridex.constants.CommonEnviornment
import com.galridex.constants.CommonMethods
import com.galridex.fragments.ReportDescriptionsSheetDialogFragment
import com.galridex.fragments.ReportDialogFragment
import com.galridex.interfaces.IPermissionCheck
import com.galridex.models.ProfileData
import com.galridex.social.models.FeedsModel
import com.galridex.utils.CustomLinearLayoutManager
import com.galridex.utils.ExoPlayerCardUtility
import com.galridex.widgets.CircleImageView
import com.galridex.widgets.GalriDexTextView
import java.util.ArrayList
import kotlin.concurrent.thread

// Profile screen. Among other things it wires the click listeners for the
// profile actions, handles scroll-driven playback of feed videos, and measures
// how much of each feed row is on screen.
class ProfileFragment : ToolbarFragment(), ToolbarFragment.OnToolbarNavigation, View.OnClickListener,
    ReportDialogFragment.ReportListener, IPermissionCheck,
    ReportDescriptionsSheetDialogFragment.ReportDescriptionsListener {
    lateinit var appBarLayout: AppBarLayout
    var listFeeds: ArrayList<FeedsModel> = ArrayList()
    lateinit var civProfilePicture: ImageView
    lateinit var ivCoverPicture: ImageView
    lateinit var rvFeeds: RecyclerView
    lateinit var tvRetry: GalriDexTextView
    @JvmField
    var activity: Activity? = null
    lateinit var civAddStory: CircleImageView
    var isLoading = false
    var latestFeedDate: String? = null
    var manager: CustomLinearLayoutManager? = null
    var fetchFeeds = true
    var friendId = "0"
    lateinit var ivChangeCover: ImageView
    lateinit var fabStories: FloatingActionButton
    lateinit var fabSocial: FloatingActionButton
    lateinit var btnChat: Button
    lateinit var btnSendRequest: Button
    lateinit var btnAcceptRequest: Button
    lateinit var player_profile_btn_follow: Button
    lateinit var btnRejectRequest: Button
    lateinit var btnCancelRequest: Button
    lateinit var btnResendRequest: Button
    var exoplayer: ExoPlayerCardUtility? = null
    /**
     * A percentage threshold, compared against getVisiblePercentage results.
     */
    val MIN_LIMIT_VISIBILITY: Int
    val timertask: Runnable

    /**
     * Every button and image below routes its click to this fragment's onClick.
     */
    fun initListeners() {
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
        // On each scroll, this listener pages in more feeds near the end, toggles the app bar, and
        // moves video playback to the most visible row.
        rvFeeds.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                try {
                    // A positive dy collapses the app bar. Scrolling the other way expands it only
                    // once the first row is fully visible.
                    if (dy > 0) {
                        appBarLayout.setExpanded(false, true)
                        if (!isLoading) {
                            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                            val totalItemCount = layoutManager.itemCount
                            val lastVisible = layoutManager.findFirstVisibleItemPosition()
                            // The end of the list is reached when the first visible position plus
                            // the visible row count covers every item. For example, first visible
                            // 15 with 5 rows shown and 20 items gives 20 >= 20, so the next page
                            // loads.
                            if (layoutManager.childCount + lastVisible >= totalItemCount) {
                                // Set before the load starts so that later scroll events skip
                                // paging while a load is still pending.
                                isLoading = true
                                // Another user's profile pages through fetchFeeds(). The signed-in
                                // user's own profile moves latestFeedDate and then reads local
                                // feeds on a new thread.
                                if (friendId != ProfileData.getUserId(
                                        activity
                                    )
                                ) fetchFeeds() else {
                                    // Assigned before the thread starts, so fetchLocalFeeds sees
                                    // the new date.
                                    latestFeedDate = changeLatestFeedDate()
                                    // Runs fetchLocalFeeds on a new thread, off the UI thread.
                                    thread(start = true) { fetchLocalFeeds() }
                                }
                            }
                        }
                    } else {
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
                    // -1 means no row is fully on screen, for example when one row is taller than
                    // the list. Playback is then left as it is for this event.
                    if (firstVisibleItem == -1) {
                        Log.d("currentVisibility", "firstVisible")
                        return
                    }
                    // -1 when no row reaches MIN_LIMIT_VISIBILITY. No view exists at -1, so
                    // videoView is null and the else branch handles it.
                    val nextVisibleItem =
                        getMostVisibleItem(firstVisibleItem, lastVisibleItem)
                    Log.d("currentVisibility most", "" + nextVisibleItem)
                    val videoView = layoutManager.findViewByPosition(nextVisibleItem)
                        ?.findViewById<View>(R.id.videoview) as PlayerView?
                    val imagethumView = layoutManager.findViewByPosition(nextVisibleItem)
                        ?.findViewById<View>(R.id.videoThumbnail) as ImageView?
                    if (videoView != null) {
                        // -1 means no video is playing.
                        if (currentPlayingVideoItemPos == -1) {
                            videoView.visibility = View.VISIBLE
                            if (imagethumView != null) {
                                imagethumView.visibility = View.GONE
                            }
                            // A row without a video list starts nothing, and the position stays -1
                            // so the next scroll event tries again.
                            if (listFeeds[nextVisibleItem].videoList != null) {
                                setupExoplayer(
                                    videoView,
                                    listFeeds[nextVisibleItem].videoList,
                                    nextVisibleItem,
                                    true,
                                    imagethumView
                                )
                                try {
                                    val mute = layoutManager.findViewByPosition(nextVisibleItem)
                                        ?.findViewById<View>(R.id.muteUnMute) as ImageView?
                                    if (CommonEnviornment.mShortVideoPlaying) {
                                        mute?.setImageResource(R.drawable.ic_unmute)
                                    } else {
                                        mute?.setImageResource(R.drawable.ic_mute)
                                    }
                                    // The mute state lives in the shared
                                    // CommonEnviornment.mShortVideoPlaying flag. The icon shows
                                    // ic_unmute while the flag is true.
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
                                // timertask first runs 100 ms after playback starts. Every stop
                                // path removes it so it does not run for a stopped video.
                                val delayMillis: Long = 100
                                handler.postDelayed(timertask, delayMillis)
                                // Recorded only after setup, so later events treat this row as
                                // playing.
                                currentPlayingVideoItemPos = nextVisibleItem
                            }
                        } else if (currentPlayingVideoItemPos != nextVisibleItem) {
                            try {
                                val viewHolder =
                                    recyclerView.findViewHolderForAdapterPosition(
                                        currentPlayingVideoItemPos
                                    )
                                // Only logged. If the old row's holder is gone, the !! throws and
                                // is caught here, and the stop below still runs.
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
                            currentPlayingVideoItemPos = -1
                            handler.removeCallbacks(timertask)

                            // The position was reset just above, so this branch always runs. It
                            // repeats the start steps from the first case.
                            if (currentPlayingVideoItemPos == -1) {
                                videoView.visibility = View.VISIBLE
                                if (imagethumView != null) {
                                    imagethumView.visibility = View.GONE
                                }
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
                        // No video is found in the most visible row, so the playing video stops
                        // only once its own row falls below MIN_LIMIT_VISIBILITY. If its holder is
                        // gone, the !! throws and the outer catch leaves playback unchanged.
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
                                    // Restores the thumbnail in place of the player, mirroring the
                                    // swap done when playback starts.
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
        // Starting at -1 lets the first row always replace it. posVisible 0 is only a placeholder
        // until then.
        var maxPercentage = -1
        var posVisible = 0
        for (i in firstVisibleItemPosition..lastVisibleItemPosition) {
            val holder = rvFeeds.findViewHolderForAdapterPosition(i)
            // Throws if a position in range has no holder. Callers catch it.
            val currentPercentage = getVisiblePercentage(holder!!)
            // The comparison is strict, so on a tie the earlier row wins.
            if (currentPercentage > maxPercentage) {
                // Truncated, so 59.9 is stored as 59.
                maxPercentage = currentPercentage.toInt()
                posVisible = i
            }
        }
        // Example: with rows at 40 and 55 percent and MIN_LIMIT_VISIBILITY of 60, the result is
        // -1.
        return if (maxPercentage == -1 || maxPercentage < MIN_LIMIT_VISIBILITY) {
            -1
        } else posVisible
    }

    // Share of the row's area that lies inside the feed list, in percent.
    fun getVisiblePercentage(holder: RecyclerView.ViewHolder): Float {
        val recyclerViewRect = Rect()
        // The visible part of the list on screen. The row's rectangle is intersected with it.
        rvFeeds.getGlobalVisibleRect(recyclerViewRect)
        val viewArray = IntArray(2)
        holder.itemView.getLocationOnScreen(viewArray)
        // Example: a 1080x600 row starting at y=1500, in a list whose visible bottom is 1800,
        // shows 300 rows of pixels. That gives 1080*300 / (1080*600) * 100 = 50.
        val viewRect = Rect(
            viewArray[0],
            viewArray[1],
            viewArray[0] + holder.itemView.width,
            viewArray[1] + holder.itemView.height
        )
        val viewArea = (viewRect.right - viewRect.left) * (viewRect.bottom - viewRect.top)
        // Clamped at 0 so that a row outside the list gives zero overlap, not a negative width or
        // height.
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
        // A zero-width or zero-height row makes this 0/0 in float, which is NaN. NaN fails every
        // comparison, so such a row never becomes the most visible, and the threshold check in the
        // scroll listener never stops it.
        return visibleArea / viewArea * 100
    }
}
