/*
 * Builds the two-page overlay shown over a video: page 0 is a plain overlay where tapping the
 * comment area asks the host to hide like and comment controls, and page 1 holds a live comment
 * list, a skip-intro button, rotating timed notes and a banner that cycles through new-comment
 * events. Comments arrive through refreshCommentListFromAPI, refreshCommentListFromFireBase and
 * addComment, which mutate the list shared with VideoCommentsAdapter and then decide whether to
 * jump to the bottom. Notes rotate on a java.util.Timer whose task switches to the UI thread and
 * reschedules itself with the next delay from rtMsgTime, started by startNotTimer. Most page 1
 * methods need that page to have been instantiated first, since its views and comment list are
 * created there. Touches on the pager container and the comment list go through a GestureDetector
 * that reports single and double taps to Clickable.
 */
package com.galridex.goqiiplay.adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.PagerAdapter

import com.branoza.GalriDex.R
import com.galridex.constants.CommonMethods
import com.galridex.customview.CustomRecycleView
import com.galridex.goqiiplay.models.VideoChatModel
import com.galridex.goqiiplay.models.VideoDataModel
import com.galridex.models.ProfileData
import com.galridex.social.FriendProfileActivity
import com.galridex.userprofile.NewProfileActivity
import com.galridex.userprofile.ProfileActivity
import com.galridex.utils.ImagesUtils
import com.galridex.widgets.GalriDexTextView

import java.util.Timer
import java.util.TimerTask

class VideoViewPagerAdapterV2(context: Context, private val clickableListener: Clickable, private val tapListner: VideoCommentsAdapter.Taplistner, private val mVideoDataModel: VideoDataModel) :
    PagerAdapter() {


    /**
     * Backing list given to VideoCommentsAdapter; created in setupCommentsRecyclerView, so it
     * stays null until page 1 exists, and all comment methods change it in place.
     */
    private var mVideoChatModels: ArrayList<VideoChatModel>? = null
    private var mVideoChatModelsNewComments: ArrayList<VideoChatModel>? = null
    private var mVideoCommentsAdapter: VideoCommentsAdapter? = null
    private var gestureDetector: GestureDetector? = null
    private var commentsList: CustomRecycleView? = null
    private var lyt_commetshow: LinearLayout? = null
    /**
     * Both pages assign this, so it refers to whichever page instantiateItem built last.
     */
    var itemView: View? = null
        private set
    var context: Context? = null
        private set
    var layout_root1: RelativeLayout? = null
        private set
    private var rl_comment_list: RelativeLayout? = null
    private var btn_skipintro: GalriDexTextView? = null
    var txtNote: TextView? = null
        private set
    private var arrow: ImageView? = null
    var playerImage1: ImageView? = null
        private set
    var playerName1: TextView? = null
        private set
    /**
     * Entry most recently shown in the new-comment banner; tapping playerImage1 opens this user's
     * profile.
     */
    private var videoChatModelmain: VideoChatModel? = null
    /**
     * Current note task and timer; every reschedule builds a new Timer and task, because a
     * cancelled java.util.Timer cannot schedule again and a TimerTask cannot be scheduled twice.
     */
    var timeTask: MyTimerTask
    /**
     * Index into the parallel arrays rtMsgText, rtMSgTextColor, rtMsgBgColor and rtMsgTime for the
     * note on screen; 0 matches the note shown when page 1 is built.
     */
    var counter: Int = 0
    var t: Timer
    /**
     * Stays true until the user touches the container after page 1 was built; while true, every
     * comment update scrolls to the newest item.
     */
    private var firstscroll = true

    init {
        this.context = context
        timeTask = MyTimerTask()
        t = Timer()
    }

    /**
     * Fixed page count: position 0 is the simple overlay, any other position builds the comments
     * overlay.
     */
    override fun getCount(): Int {
        return 2
    }

    /**
     * instantiateItem returns the page view itself as its key, so identity comparison is enough.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    /**
     * Inflates the layout for the position, wires its views, adds it to the container and returns
     * it as the key; each call also replaces the container's touch listener.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater =
            context!!.applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
        if (position == 0) {
            itemView = inflater!!.inflate(com.branoza.GalriDex.R.layout.fragment_video_overlay2, container, false)
            lyt_commetshow = itemView!!.findViewById(com.branoza.GalriDex.R.id.lyt_commetshow)

            lyt_commetshow?.setOnClickListener {
                clickableListener.hideLikeComment()
            }

        } else {

            itemView = inflater!!.inflate(com.branoza.GalriDex.R.layout.fragment_video_overlay1, container, false)
            commentsList = itemView!!.findViewById(com.branoza.GalriDex.R.id.commentsList)
            layout_root1 = itemView!!.findViewById(com.branoza.GalriDex.R.id.layout_root1)
            rl_comment_list = itemView!!.findViewById(com.branoza.GalriDex.R.id.rl_comment_list)
            btn_skipintro = itemView!!.findViewById(com.branoza.GalriDex.R.id.btn_skipintro)
            arrow = itemView!!.findViewById(com.branoza.GalriDex.R.id.arrow)
            playerImage1 = itemView!!.findViewById(com.branoza.GalriDex.R.id.playerImage1)
            txtNote = itemView!!.findViewById(com.branoza.GalriDex.R.id.txtNote)
            playerName1 = itemView!!.findViewById<TextView>(com.branoza.GalriDex.R.id.playerName1)
            btn_skipintro?.setOnClickListener {
                it.visibility = View.GONE
                arrow?.visibility = View.GONE
                clickableListener.skip()
            }
            // The profile opened belongs to whichever entry newCommentDisplaysetUp last put in the
            // banner.
            playerImage1?.setOnClickListener { openProfile(this.context, videoChatModelmain!!) }

            // Show the first note with its colors when notes are available
            if (mVideoDataModel.rtMsgText != null && mVideoDataModel.rtMsgText!!.size > 0) {

                txtNote?.visibility = View.VISIBLE
                // The text color, text and background color all come from index 0 of their arrays;
                // the cast below requires the note's background to be a GradientDrawable, whose
                // fill is changed in place.
                txtNote?.setTextColor(Color.parseColor(mVideoDataModel.rtMSgTextColor[0]))
                txtNote?.text = mVideoDataModel.rtMsgText[0]
                val gradientDrawable = txtNote?.background as GradientDrawable
                if (!TextUtils.isEmpty(mVideoDataModel.rtMsgBgColor[0])) {
                    gradientDrawable.setColor(Color.parseColor(mVideoDataModel.rtMsgBgColor[0]))
                }
            }
            setupCommentsRecyclerView(itemView!!)
        }
        container.addView(itemView)
        gestureDetector = GestureDetector(context, GestureListener())
        // Only a page 1 build makes a later touch clear firstscroll; onDown returns true, so the
        // detector claims the whole gesture and can recognise taps.
        container.setOnTouchListener { v, event ->
            if (position == 1) firstscroll = false
            gestureDetector!!.onTouchEvent(event)
        }
        return this.itemView!!
    }
    /**
     * Picks the profile screen: with isAllianzUser, the own-profile screen when the comment
     * author's id matches the signed-in id (case-insensitive), else the friend screen; otherwise
     * NewProfileActivity with the author id, name and an empty source.
     */
    fun openProfile(context: Context?, videoChatModel: VideoChatModel) {
        val profileIntent: Intent
        if (ProfileData.isAllianzUser(context)) {
            profileIntent = if (("" + videoChatModel.userId).equals(ProfileData.getUserId(context), true)) {
                Intent(context, ProfileActivity::class.java)
            } else {
                CommonMethods.setFriendProfileArguments(
                        Intent(context, FriendProfileActivity::class.java),
                        "" + videoChatModel.userId, videoChatModel.userName, videoChatModel.userImage, "", "",
                        ""
                )
            }
        } else {
            profileIntent = Intent(context, NewProfileActivity::class.java)
            profileIntent.putExtra("friendId", "" + videoChatModel.userId)
            profileIntent.putExtra("fullName", videoChatModel.userName)
            profileIntent.putExtra("source", "")
        }
        context!!.startActivity(profileIntent)
    }


    /**
     * This function refreshes the basic elements with newly added elements
     * @param videoChatModelsData list which need to be updated
     */
    fun refreshCommentListFromAPI(videoChatModelsData: ArrayList<VideoChatModel>) {
        // Does nothing while page 1 has not set up the list.
        mVideoChatModels?.addAll(videoChatModelsData)
        mVideoCommentsAdapter?.notifyDataSetChanged()
        // Move recycler to bottom only when the second last item is the last visible one or on the first scroll
        if (commentsList != null) {
            val layoutManager = commentsList!!.layoutManager as LinearLayoutManager?
            val lastCompletelyVisibleItemPosition = layoutManager!!.findLastVisibleItemPosition()

            val itemCount = mVideoChatModels!!.size

            // check for last visible item and if above, scroll to last of Recyclerview
            if (lastCompletelyVisibleItemPosition == itemCount - 2 || firstscroll) {
                commentsList!!.scrollToPosition(mVideoChatModels!!.size - 1)

            }

        }

    }

    /**
     * This function refreshes the basic elements with newly added elements
     * @param videoChatModelsData list which need to be updated
     */
    fun refreshCommentListFromFireBase(context: Context, videoChatModelsData: VideoChatModel) {
        if (videoChatModelsData.isRemoved) {
            // Removal matches by VideoChatModel equality, so only an entry equal to the incoming
            // one is dropped.
            mVideoChatModels?.remove(videoChatModelsData)
        } else {
            mVideoChatModels?.add(videoChatModelsData)
        }
        mVideoCommentsAdapter?.notifyDataSetChanged()
        // Move recycler to bottom when the second last item is the last visible one, on the first scroll
        // or when the last comment is the current user's

        if (commentsList != null) {
            val layoutManager = commentsList!!.layoutManager as LinearLayoutManager?
            val lastCompletelyVisibleItemPosition = layoutManager!!.findLastVisibleItemPosition()
            val itemCount = mVideoChatModels!!.size

            // check for last visible item and if above, scroll to last of Recyclerview
            if (lastCompletelyVisibleItemPosition == itemCount - 2
                    || (firstscroll) || (itemCount > 0 && ("" + mVideoChatModels!![mVideoChatModels!!.size - 1].userId).equals(ProfileData.getUserId(context), true))
            ) {
                commentsList!!.scrollToPosition(mVideoChatModels!!.size - 1)

            }
        }


    }

    /**
     * Shrinks the comments list when the keyboard is visible, otherwise expands it
     */
    fun commentsListHeight(isKeyboardVisible: Boolean) {
         // Both views exist only after page 1 is inflated, so calls before that are ignored.
         if (itemView == null || rl_comment_list == null) {
             return
         }
         if (isKeyboardVisible) {
             // Sizes are given in dp and converted to pixels: 80 dp while typing, 170 dp
             // otherwise.
             rl_comment_list!!.layoutParams.height = CommonMethods.dpToPx(context, 80)
             val params = RelativeLayout.LayoutParams(
                 ViewGroup.LayoutParams.WRAP_CONTENT,
                 CommonMethods.dpToPx(context, 80)
             )
             // A fresh LayoutParams replaces the list's previous params, so any rules or margins
             // from the layout file are not carried over.
             commentsList!!.layoutParams = params
         } else {
             rl_comment_list!!.layoutParams.height = CommonMethods.dpToPx(context, 170)
             val params = RelativeLayout.LayoutParams(
                 ViewGroup.LayoutParams.MATCH_PARENT,
                 CommonMethods.dpToPx(context, 170)
             )
             commentsList!!.layoutParams = params
         }
     }


    /**
     * this function is used to dispatch data to commentsList
     */
    fun addComment(videoChatModel: VideoChatModel) {
        // Needs page 1 set up; otherwise the comment is dropped, not queued.
        if (mVideoChatModels != null && mVideoCommentsAdapter != null) {
            mVideoChatModels?.add(videoChatModel)
            mVideoCommentsAdapter?.notifyDataSetChanged()

            val layoutManager = commentsList!!.layoutManager as LinearLayoutManager?
            val lastCompletelyVisibleItemPosition = layoutManager!!.findLastVisibleItemPosition()

            val itemCount = mVideoChatModels!!.size

            // check for last visible item and if above, scroll to last of Recyclerview
            if (lastCompletelyVisibleItemPosition == itemCount - 2 || (firstscroll)) {
                commentsList!!.scrollToPosition(mVideoChatModels!!.size - 1)

            }
        }

    }



    /**
     * Each run hides the current note, advances counter and, if another note exists, shows it and
     * schedules the next run after that note's rtMsgTime seconds; otherwise it stops. With two
     * notes, note 0 stays up rtMsgTime[0] seconds, note 1 rtMsgTime[1] seconds, then counter
     * reaches 2 and the timer is cancelled.
     */
    inner class MyTimerTask : TimerTask() {
        override fun run() {
            try {
                // The context must be an Activity for the cast below; view changes are posted to
                // its UI thread because the Timer runs on its own thread.
                if (context == null) return
                (context as Activity).runOnUiThread {
                    if (itemView != null && txtNote != null) {
                        txtNote!!.visibility = View.GONE
                        // counter advances only when the note view exists.
                        counter++
                    }
                    if (mVideoDataModel.rtMsgText!!.size > counter) {
                        txtNote!!.visibility = View.VISIBLE
                        txtNote!!.setTextColor(Color.parseColor(mVideoDataModel.rtMSgTextColor[counter]))
                        txtNote!!.text = mVideoDataModel.rtMsgText[counter]
                        val gradientDrawable = txtNote!!.background as GradientDrawable
                        if (!TextUtils.isEmpty(mVideoDataModel.rtMsgBgColor[counter])) {
                            gradientDrawable.setColor(Color.parseColor(mVideoDataModel.rtMsgBgColor[counter]))
                        }
                        try {
                            // The task's own timer is cancelled and replaced, since a cancelled
                            // Timer cannot take the next schedule.
                            t.cancel()
                            t = Timer()
                            timeTask = MyTimerTask()
                            t.schedule(timeTask, mVideoDataModel.rtMsgTime[counter].toLong() * 1000)
                        } catch (e: Exception) {
                            CommonMethods.printStackTrace(e)
                        }


                    } else {
                        try {
                            // No notes remain, so the timer thread is shut down.
                            t.cancel()
                            timeTask.cancel()
                        } catch (e: Exception) {
                        }

                    }
                }
            } catch (e: Exception) {
                CommonMethods.printStackTrace(e)
            }
        }
    }

    /**
     * Starts rotation by scheduling the first hide after rtMsgTime[counter] seconds; needs page 1
     * inflated, and a non-numeric entry throws NumberFormatException from toLong to the caller.
     */
    fun startNotTimer() {

        if (!TextUtils.isEmpty(mVideoDataModel.rtMsgTime[counter]) && txtNote != null) {
            t.cancel()
            t = Timer()
            timeTask = MyTimerTask()
            t.schedule(timeTask, mVideoDataModel.rtMsgTime[counter].toLong() * 1000)
        }
    }



    /**
     * Callbacks to the host for single tap, double tap, skip-intro and hiding like and comment
     * controls.
     */
    interface Clickable {
        fun layoutClicked()
        fun layoutDoubleClicked()
        fun skip()
        fun hideLikeComment()
    }

    inner class GestureListener : GestureDetector.SimpleOnGestureListener() {

        /**
         * Returning true keeps the detector receiving the rest of the gesture, which tap and
         * double-tap detection depend on.
         */
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {

            Log.d("Double Tap", "Tapped at: (" + e.x + "," + e.y + ")")
            clickableListener.layoutDoubleClicked()
            return true
        }

        /**
         * Fires only once the double-tap window has passed, so a double tap never also triggers
         * layoutClicked.
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            clickableListener.layoutClicked()

            return super.onSingleTapConfirmed(e)
        }
    }


    /**
     * Every 3 seconds shows the first queued entry in the banner, colored by its commentType, then
     * removes it from the caller's list; once the list is empty the banner hides and the timer
     * stops. Three entries appear at 0, 3 and 6 seconds, and at 9 seconds the banner hides. The
     * local Timer shadows the field, so note rotation is unaffected.
     */
    fun newCommentDisplaysetUp(activity: Activity, videoChatModelsData: ArrayList<VideoChatModel>) {
        val t = Timer()
        if (videoChatModelsData.size > 0) {
            t.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    activity.runOnUiThread {

                        // Hidden first; a commentType matching none of the three keeps the
                        // previous background.
                        layout_root1!!.visibility = View.GONE
                        if (videoChatModelsData.size > 0) {
                            if (videoChatModelsData[0].commentType.equals("joined", true)) {
                                layout_root1!!.setBackgroundResource(R.drawable.orange_rounded_comment)

                            }
                            if (videoChatModelsData[0].commentType.equals("subscribed", true)) {
                                layout_root1!!.setBackgroundResource(R.drawable.green_rounded_comment)
                            }
                            if (videoChatModelsData[0].commentType.equals("blocked", true)) {
                                layout_root1!!.setBackgroundResource(R.drawable.grey_rounded_comment)
                            }
                            layout_root1!!.visibility = View.VISIBLE
                            ImagesUtils.getCircularImage(
                                activity.applicationContext,
                                videoChatModelsData[0].userImage, playerImage1
                            )
                            playerName1?.text = videoChatModelsData[0].commentText
                            videoChatModelmain = videoChatModelsData[0]

                            videoChatModelsData.removeAt(0)
                        } else {
                            layout_root1!!.visibility = View.GONE
                            t.cancel()
                        }
                    }
                }
            }, 0, 3000)//Every 3 seconds


        }


    }

    /**
     * Removes the page view passed back as key; the cast requires that root view to be a
     * ConstraintLayout.
     */
    override fun destroyItem(container: ViewGroup, index: Int, object1: Any) {
        container.removeView(object1 as ConstraintLayout)
    }
    /**
     * Sets up the comments list with its layout manager, adapter and touch handling
     * @param v root of the item
     */
    fun setupCommentsRecyclerView(v: View) {
        // setHasFixedSize tells the list its own size does not depend on adapter contents.
        commentsList?.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(v.context)

        commentsList?.setLayoutManager(layoutManager)
        // New lists each time page 1 is built, so comments held by an earlier build are dropped
        // and the adapter is bound to the new list.
        mVideoChatModels = ArrayList()
        mVideoChatModelsNewComments = ArrayList()
        mVideoCommentsAdapter = VideoCommentsAdapter(context, tapListner, mVideoChatModels!!)
        commentsList?.setAdapter(mVideoCommentsAdapter)
        // Replaces the shared detector; the container listener reads the field on every touch, so
        // both surfaces use this one.
        gestureDetector = GestureDetector(context, GestureListener())
        commentsList?.setOnTouchListener { _, event ->
            gestureDetector!!.onTouchEvent(
                event
            )
        }
    }

    /**
     * Ignored until page 1 is inflated; the arrow always follows the skip button's visibility.
     */
    fun toggleSkipDurationVisibility(visibility: Int) {
        if (btn_skipintro != null) {
            btn_skipintro?.visibility = visibility
            arrow?.visibility = visibility
        }

    }

}
