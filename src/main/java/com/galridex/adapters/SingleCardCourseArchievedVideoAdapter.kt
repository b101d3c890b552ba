/*
 * Shows course archive videos as cards in a RecyclerView and wires each card's taps to navigation,
 * sharing, bookmarking, offline download and analytics. onBindViewHolder fills the views from the
 * item's CoursesArchievedVideoModel and attaches every click listener; those listeners capture
 * that model and change it in place, so later taps and later binds see the change. The overflow
 * menu hands work to shareVideo, addToBookmarkOrRemove and the offline-download logic. Offline
 * state is not kept in the adapter: each menu open and each download action asks DatabaseHandler
 * whether the videoId is stored.
 */
package com.galridex.adapters

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView

import com.branoza.GalriDex.R
import com.branoza.GalriDex.database.DatabaseHandler
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.galridex.appnavigation.AppNavigation
import com.galridex.constants.CommonMethods
import com.galridex.constants.DownloadNotificationManager
import com.galridex.goqiiplay.activities.DynamicPopupActivity
import com.galridex.goqiiplay.fragments.GenericGalridexPlayFragment
import com.galridex.goqiiplay.models.OfflineVideoDataModel
import com.galridex.models.AppNavigationModel
import com.galridex.models.healthstore.CardData
import com.galridex.models.healthstore.CoursesArchievedVideoModel
import com.galridex.models.healthstore.FAI
import com.galridex.utils.ImagesUtils
import com.network.NetworkManager
import com.network.REQUEST

import java.io.File

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Response

/**
 * Binds course archive video cards. Every item in galridexArchievedVideoData must be a CardData whose
 * data is a CoursesArchievedVideoModel, because every bind and click handler casts to these types.
 */
class SingleCardCourseArchievedVideoAdapter(
    private val context: Activity,
    private val screen: String,
    private val galridexArchievedVideoData: List<*>,
    private val cardtype: Int,
    private val keyword: String,
    private val analyticsPrefix: String,
    private val cardTypeId: String,
    private val cardPosition: Int
) :
    RecyclerView.Adapter<SingleCardCourseArchievedVideoAdapter.ViewHolder>() {

    /**
     * Every row uses the same course video card layout, so the view type argument is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.galridex_play_courses_video_card, parent, false)
        return ViewHolder(
            v
        )
    }

    /**
     * Reads the item at holder.adapterPosition rather than i. The same CardData instance is
     * captured by every listener below, so those listeners act on the model as it is when tapped,
     * not as it was when bound.
     */
    override fun onBindViewHolder(holder: ViewHolder, i: Int) {
        val model = galridexArchievedVideoData[holder.adapterPosition] as CardData
        // Shared by the overflow listener and its menu callback, and replaced by a fresh menu on
        // every tap of iv_right.
        var popupMenu: PopupMenu? = null
        holder.videoTitleTXT.text = (model.data as CoursesArchievedVideoModel).title
        holder.viewCountTXT.text = (model.data as CoursesArchievedVideoModel).view_count_display
        holder.likeCountTXT.text =
            (model.data as CoursesArchievedVideoModel).like_count_display.toString()
        holder.commentsCountTXT.text =
            (model.data as CoursesArchievedVideoModel).comment_count_display.toString()
        holder.videoDurationTXT.text =
            (model.data as CoursesArchievedVideoModel).duration_display.toString()
        holder.streamerNameTXT.text =
            (model.data as CoursesArchievedVideoModel).streamerName.toString()
        Glide.with(context).load((model.data as CoursesArchievedVideoModel).thumbnail)
            .centerCrop()
            .error(R.drawable.placeholder_video_preview)
            .placeholder(R.drawable.placeholder_video_preview)
            .into(holder.videoBgImg)
        ImagesUtils.getCircularImage(
            context.applicationContext,
            (model.data as CoursesArchievedVideoModel).streamerImageUrl,
            holder.imgStreamerIMG
        )

        // A quiz-enabled video shows the quiz label and the earned points and hides the lock icon.
        // Any other video shows only the lock icon, whose tap just logs analytics and shows a
        // toast.
        if ((model.data as CoursesArchievedVideoModel).isQuizEnable) {
            holder.playQuizTXT.text = context.getString(R.string.quiz_course)
            holder.playQuizTXT.visibility = View.VISIBLE
            holder.quizUnockIMG.visibility = View.GONE
            holder.pointsEarnedTXT.visibility = View.VISIBLE
            holder.pointsEarnedTXT.text =
                (model.data as CoursesArchievedVideoModel).pointsEarned_display
        } else {
            holder.quizUnockIMG.visibility = View.VISIBLE
            holder.playQuizTXT.visibility = View.GONE
            holder.pointsEarnedTXT.visibility = View.GONE
        }

        // The overflow icon is shown only when isMenuOptionEnabled is "Y" in any case, for example
        // "y"; null or any other value hides it.
        if ((model.data as CoursesArchievedVideoModel).isMenuOptionEnabled.equals(
                "Y",
                ignoreCase = true
            )
        ) {
            holder.iv_right.visibility = View.VISIBLE
        } else {
            holder.iv_right.visibility = View.GONE
        }

        // The menu is rebuilt on each tap, so its labels follow the model's isBookmarked flag and
        // the offline database as they are at that moment. All three items use order 1, and the
        // IDs 1001, 1002 and 1003 are matched in the click callback below.
        holder.iv_right.setOnClickListener { v ->
            popupMenu = PopupMenu(context, v)
            popupMenu?.menu?.add(Menu.NONE, 1002, 1, R.string.label_share)
            // For example, isBookmarked "Y" gives item 1001 the remove_bookmark label. Choosing it
            // calls addToBookmarkOrRemove, which takes the remove branch because the value is not
            // "N".
            if ((model.data as CoursesArchievedVideoModel).isBookmarked.equals(
                    "Y",
                    ignoreCase = true
                )
            ) {
                popupMenu?.menu?.add(Menu.NONE, 1001, 1, R.string.remove_bookmark)
            } else {
                popupMenu?.menu?.add(Menu.NONE, 1001, 1, R.string.add_to_bookmark)
            }
            // The download item is added only when the model allows downloads. Its label reads
            // delete_from_download when at least one offline row exists for this videoId, and
            // download otherwise.
            if ((model.data as CoursesArchievedVideoModel).isIsdownloadallow) {
                val db = DatabaseHandler.getInstance(context)
                if (db.getOfflineVideoIDCount((model.data as CoursesArchievedVideoModel).videoId.toString()) > 0) {
                    popupMenu!!.menu.add(Menu.NONE, 1003, 1, R.string.delete_from_download)
                } else {
                    popupMenu!!.menu.add(Menu.NONE, 1003, 1, R.string.download)
                }
            }
            // Every branch, including IDs with no handler, ends by returning true.
            popupMenu?.setOnMenuItemClickListener { item ->
                val itemId = item.itemId

                if (itemId == 1001) {
                    // Passes the bind-time index i, so the refresh in addToBookmarkOrRemove
                    // targets the position this row had when it was bound.
                    addToBookmarkOrRemove(model.data as CoursesArchievedVideoModel, i)
                } else if (itemId == 1002) {

                    shareVideo(model.data as CoursesArchievedVideoModel)

                } else if (itemId == 1003) {

                    val db = DatabaseHandler.getInstance(context)

                    // This check runs again at click time, so the action follows the database and
                    // not the label shown. A stored video is deleted; a missing one goes to the
                    // blocker check and then the download options.
                    if (db.getOfflineVideoIDCount((model.data as CoursesArchievedVideoModel).videoId.toString()) > 0) {
                        val mHandler32 = DatabaseHandler.getInstance(context)
                        // Loads the stored record to get its streamUrl, downloadId and
                        // downloadStatus. The 0L first argument is passed as it stands.
                        val singleOffline: OfflineVideoDataModel =
                            mHandler32.getSingleOfflineVideos(0L, (model.data as CoursesArchievedVideoModel).videoId)
                        // The stream URL is parsed as a URI and only its path is used as the file.
                        // The result of delete() is ignored, so the database row is removed even
                        // when no file was deleted.
                        val file = File(Uri.parse(singleOffline.streamUrl).path)
                        // Cancels the notification whose ID is this videoId, if the notification
                        // manager exists.
                        DownloadNotificationManager.mNotifyManager?.cancel(
                            (model.data as CoursesArchievedVideoModel).videoId
                        )
                        file.delete()

                        // The broadcast is sent only when the stored status is anything other than
                        // 8. downloadStatus must parse as an integer, or parseInt throws here
                        // before the row is deleted.
                        if (Integer.parseInt(singleOffline.downloadStatus) != 8) {
                            val deleteIntent = Intent()
                            // Setting the package limits delivery of the DeleteSingleVideo
                            // broadcast to receivers in this app, and downloadId tells them which
                            // download to act on.
                            deleteIntent.`package` = context.packageName
                            deleteIntent.putExtra("downloadId", singleOffline.downloadId)
                            deleteIntent.action = "DeleteSingleVideo"
                            context.sendBroadcast(deleteIntent)
                        }

                        val mHandler = DatabaseHandler.getInstance(context)
                        mHandler.deleteSingleOfflineVideos(singleOffline.downloadId.toString())
                        // Rebinds every row, so the next menu opened for this card finds no
                        // offline row and offers download again.
                        notifyDataSetChanged()
                        CommonMethods.sendStoreClevertapEvent(context,
                            analyticsPrefix,
                            screen,
                            (model.data as CoursesArchievedVideoModel).profileId,
                            keyword,
                            (model.data as CoursesArchievedVideoModel).title,
                            (model.data as CoursesArchievedVideoModel).category,
                            (model.data as CoursesArchievedVideoModel).streamerName,
                            cardPosition,
                            cardtype,
                            cardTypeId,
                            (model.data as CoursesArchievedVideoModel).status,
                            "DownloadRemove", -1, (model.data as CoursesArchievedVideoModel).analyticsItems, null
                        )
                        return@setOnMenuItemClickListener true
                    }

                    // When checkIsBlockerAction returns true for "12", no download starts. A
                    // blocker screen is shown instead, carrying a navigation model whose fai JSON
                    // holds this profileId and videoId.
                    if (CommonMethods.checkIsBlockerAction(context, "12")) {
                        val fai = JSONObject()
                        // A JSONException from put is only logged, and the possibly partial fai
                        // object is still used.
                        try {
                            fai.put("profileId", (model.data as CoursesArchievedVideoModel).profileId.toString())
                            fai.put("videoId", (model.data as CoursesArchievedVideoModel).videoId.toString())
                        } catch (e: JSONException) {
                            CommonMethods.printStackTrace(e)
                        }

                        val navModel = AppNavigationModel().apply {
                            isStartActivityNeeded = true
                            reqCode = 0
                            position = 123
                            subPosition = 0
                            url = ""
                            additionId = ""
                            isShareButtonshow = false
                            isRestartApp = false
                            setFai(fai.toString())
                        }

                        CommonMethods.showUserBlockerScreen(context,
                            true,
                            "10",
                            navModel)
                        return@setOnMenuItemClickListener true
                    }

                    // Reached only when the video is not stored offline and no blocker applies;
                    // the download options themselves are handled by CommonMethods.
                    CommonMethods.createDownlodOptionList(
                        context,
                        (model.data as CoursesArchievedVideoModel).videoId.toString(),
                        null,
                        model.data as CoursesArchievedVideoModel
                        , screen, cardtype, keyword, analyticsPrefix, cardTypeId, cardPosition
                    )

                }; true;
            }
            // show() runs after all items and the click callback are set, so the menu always
            // appears with its full set of items.
            popupMenu?.show()
        }

        // The tap listener is on myViewV, which is the same thumbnail view as videoBgImg.
        // Navigation happens only with a network connection, but the PlayVideo analytics event
        // below is sent in either case.
        holder.myViewV.setOnClickListener { v ->
            if (model.data != null) {
                if (CommonMethods.isNetworkAvailable(context)) {
                    // The whole model is serialized once and passed as both data arguments. fsn
                    // and fssn come from onTap and are converted with toInt() to pick the target
                    // screen.
                    val data = Gson().toJson(model.data)
                    val fsn = (model.data as CoursesArchievedVideoModel).onTap.fsn
                    val fssn = (model.data as CoursesArchievedVideoModel).onTap.fssn
                    (model.data as CoursesArchievedVideoModel).isVideoViewed = true

                    AppNavigation.getAppNavigationScreen(
                        context,
                        true,
                        1111,
                        fsn.toInt(),
                        fssn.toInt(),
                        "",
                        data,
                        false,
                        data
                    )
                    // A static flag on GenericGalridexPlayFragment, set after navigation has been
                    // requested.
                    GenericGalridexPlayFragment.moveToNextScreen = true
                } else {
                    CommonMethods.shortToast(
                        context,
                        context.getString(R.string.no_Internet_connection)
                    )
                }
            }

            // Logs the position at tap time, which can differ from the bind-time i if rows have
            // moved since binding.
            CommonMethods.sendStoreClevertapEvent(
                context,
                analyticsPrefix,
                screen,
                (model.data as CoursesArchievedVideoModel).profileId,
                keyword,
                (model.data as CoursesArchievedVideoModel).title,
                (model.data as CoursesArchievedVideoModel).category,
                (model.data as CoursesArchievedVideoModel).streamerName,
                cardPosition,
                cardtype,
                cardTypeId,
                (model.data as CoursesArchievedVideoModel).status,
                "PlayVideo", holder.adapterPosition, (model.data as CoursesArchievedVideoModel).analyticsItems, null
            )
        }


        // A locked quiz does not navigate. It sends a CourseQuizTap event tagged "Lock" with the
        // earned points display, then tells the user to watch the video first.
        holder.quizUnockIMG.setOnClickListener { v ->
            CommonMethods.sendStoreClevertapEvent2(
                context,
                analyticsPrefix,
                screen,
                (model.data as CoursesArchievedVideoModel).profileId,
                keyword,
                (model.data as CoursesArchievedVideoModel).title,
                (model.data as CoursesArchievedVideoModel).category,
                (model.data as CoursesArchievedVideoModel).streamerName,
                cardPosition,
                cardtype,
                cardTypeId,
                (model.data as CoursesArchievedVideoModel).status,
                "CourseQuizTap", (model.data as CoursesArchievedVideoModel).pointsEarned_display, "Lock"
            )
            Toast.makeText(context, context.resources.getString(R.string.watch_quiz), Toast.LENGTH_SHORT)
                .show()

        }

        // The quiz uses onTapLeft, not onTap. Only its fai object is serialized and passed as
        // data, and the CourseQuizTap event is tagged "Quiz". The event is sent only when a
        // network connection is available.
        holder.playQuizTXT.setOnClickListener { v ->

            if (CommonMethods.isNetworkAvailable(context)) {
                val fsn = (model.data as CoursesArchievedVideoModel).onTapLeft.fsn
                val fssn = (model.data as CoursesArchievedVideoModel).onTapLeft.fssn
                var fai = (model.data as CoursesArchievedVideoModel).onTapLeft.fai
                val data = Gson().toJson(fai)
                AppNavigation.getAppNavigationScreen(
                    context,
                    true,
                    1111,
                    fsn.toInt(),
                    fssn.toInt(),
                    "",
                    data,
                    false,
                    data
                )
                GenericGalridexPlayFragment.moveToNextScreen = true
                CommonMethods.sendStoreClevertapEvent2(
                    context,
                    analyticsPrefix,
                    screen,
                    (model.data as CoursesArchievedVideoModel).profileId,
                    keyword,
                    (model.data as CoursesArchievedVideoModel).title,
                    (model.data as CoursesArchievedVideoModel).category,
                    (model.data as CoursesArchievedVideoModel).streamerName,
                    cardPosition,
                    cardtype,
                    cardTypeId,
                    (model.data as CoursesArchievedVideoModel).status,
                    "CourseQuizTap", (model.data as CoursesArchievedVideoModel).pointsEarned_display, "Quiz"
                )
            } else {
                CommonMethods.shortToast(
                    context,
                    context.getString(R.string.no_Internet_connection)
                )
            }

        }

        // The avatar and the streamer name run the same logic. Each builds an FAI holding this
        // profileId, sets isstreamerpage before navigating to screen 139, and sends a ProfileTap
        // event whether or not a network connection is available.
        holder.imgStreamerIMG.setOnClickListener { v ->
            if (model.data != null) {
                if (CommonMethods.isNetworkAvailable(context)) {
                    val fai = FAI(
                        "0",
                        "",
                        "13",
                        (model.data as CoursesArchievedVideoModel).profileId.toString(),
                        ""
                    )
                    GenericGalridexPlayFragment.isstreamerpage = true
                    AppNavigation.getAppNavigationScreen(
                        context,
                        true,
                        0,
                        139,
                        0,
                        "",
                        Gson().toJson(fai),
                        false,
                        Gson().toJson(fai)
                    )

                } else {
                    CommonMethods.shortToast(
                        context,
                        context.getString(R.string.no_Internet_connection)
                    )
                }

                CommonMethods.sendStoreClevertapEvent(
                    context,
                    analyticsPrefix,
                    screen,
                    (model.data as CoursesArchievedVideoModel).profileId,
                    keyword,
                    (model.data as CoursesArchievedVideoModel).title,
                    (model.data as CoursesArchievedVideoModel).category,
                    (model.data as CoursesArchievedVideoModel).streamerName,
                    cardPosition,
                    cardtype,
                    cardTypeId,
                    (model.data as CoursesArchievedVideoModel).status,
                    "ProfileTap", holder.adapterPosition, (model.data as CoursesArchievedVideoModel).analyticsItems, null
                )
            }


        }

        // Same logic as the avatar tap above, so any change must be made in both listeners.
        holder.streamerNameTXT.setOnClickListener { v ->
            if (model.data != null) {
                if (CommonMethods.isNetworkAvailable(context)) {
                    val fai = FAI(
                        "0",
                        "",
                        "13",
                        (model.data as CoursesArchievedVideoModel).profileId.toString(),
                        ""
                    )

                    GenericGalridexPlayFragment.isstreamerpage = true
                    AppNavigation.getAppNavigationScreen(
                        context,
                        true,
                        0,
                        139,
                        0,
                        "",
                        Gson().toJson(fai),
                        false,
                        Gson().toJson(fai)
                    )

                } else {
                    CommonMethods.shortToast(
                        context,
                        context.getString(R.string.no_Internet_connection)
                    )
                }

                CommonMethods.sendStoreClevertapEvent(context,
                    analyticsPrefix,
                    screen,
                    (model.data as CoursesArchievedVideoModel).profileId,
                    keyword,
                    (model.data as CoursesArchievedVideoModel).title,
                    (model.data as CoursesArchievedVideoModel).category,
                    (model.data as CoursesArchievedVideoModel).streamerName,
                    cardPosition,
                    cardtype,
                    cardTypeId,
                    (model.data as CoursesArchievedVideoModel).status,
                    "ProfileTap", holder.adapterPosition, (model.data as CoursesArchievedVideoModel).analyticsItems, null
                )
            }


        }

    }

    /**
     * The no-argument Handler posts to the looper of the thread that calls this method. Here that
     * is the UI thread, because the call comes from a menu click.
     */
    fun shareVideo(videoDataModel: CoursesArchievedVideoModel) {
        val handler = Handler()
        handler.postDelayed({
            // Opens the share popup after a short delay
            val interestedIntent = Intent(context, DynamicPopupActivity::class.java)
            // The popup activity receives the full model as JSON under key_video_obj, with
            // key_is_share_popup telling it to open in share mode.
            interestedIntent.putExtra("key_video_obj", Gson().toJson(videoDataModel))
            interestedIntent.putExtra("key_is_share_popup", true)
            context.startActivity(interestedIntent)
        }, 500)
    }

    /**
     * Chooses the action from the model's current flag. "N" in any case sends ADD_BOOKMARK; any
     * other value, including empty, sends REMOVE_BOOKMARK with an empty type. The flag changes
     * only in onSuccess, and onFailure leaves it unchanged with no message.
     */
    fun addToBookmarkOrRemove(videoData: CoursesArchievedVideoModel, position: Int) {
        // Called before the query map is fetched and filled, with the key for the play video
        // object.
        CommonMethods.getPlayEndpoint(context, "key_play_fetch_video_object")
        val params = NetworkManager.getInstance().requestQueryMap
        params["videoId"] = videoData.videoId
        if (videoData.isBookmarked.equals("N", ignoreCase = true)) {
            NetworkManager.getInstance().request(context, params, REQUEST.ADD_BOOKMARK, object :
                NetworkManager.RequestCallback {
                override fun onSuccess(type: REQUEST, response: Response<*>?) {
                    videoData.isBookmarked = "Y"
                    Toast.makeText(
                        context,
                        context.resources.getString(R.string.added_to_favourite),
                        Toast.LENGTH_LONG
                    ).show()
                }

                override fun onFailure(type: REQUEST, response: Response<*>?) {

                }
            })

        } else {

            // Only the remove request carries this empty type parameter.
            params.put("type", "")
            NetworkManager.getInstance().request(context, params, REQUEST.REMOVE_BOOKMARK, object :
                NetworkManager.RequestCallback {
                override fun onSuccess(type: REQUEST, response: Response<*>?) {
                    videoData.isBookmarked = "N"
                    Toast.makeText(
                        context,
                        context.resources.getString(R.string.removed_from_favourite),
                        Toast.LENGTH_LONG
                    ).show()
                }

                override fun onFailure(type: REQUEST, response: Response<*>?) {

                }
            })

        }

        // Runs right after the request call, not from a callback. The payload is the model itself,
        // and position is the index passed by the caller.
        notifyItemChanged(position, videoData)

    }

    /**
     * The count is the size of the list passed to the constructor; the adapter never adds or
     * removes items.
     */
    override fun getItemCount(): Int {
        return galridexArchievedVideoData.size
    }

    /**
     * Looks up each child view once at construction so binds do not search the view tree again.
     * myViewV and videoBgImg both hold img_video_bg.
     */
    class ViewHolder(val myView: View) : RecyclerView.ViewHolder(myView) {

        internal var videoTitleTXT: TextView = myView.findViewById(R.id.txt_desc)
        internal var videoBgImg: ImageView = myView.findViewById(R.id.img_video_bg)
        internal var myViewV: ImageView = myView.findViewById(R.id.img_video_bg)
        internal var viewCountTXT: TextView = myView.findViewById(R.id.txt_viewcount)
        internal var likeCountTXT: TextView = myView.findViewById(R.id.txt_likecount)
        internal var commentsCountTXT: TextView = myView.findViewById(R.id.txt_comments_count)
        internal var pointsEarnedTXT: TextView = myView.findViewById(R.id.points)
        internal var playQuizTXT: TextView = myView.findViewById(R.id.enroll_quiz)
        internal var quizUnockIMG: ImageView = myView.findViewById(R.id.quiz_lock)
        internal var videoDurationTXT: TextView = myView.findViewById(R.id.txt_duration)
        internal var imgStreamerIMG: ImageView = myView.findViewById(R.id.img_streamer)
        internal var streamerNameTXT: TextView = myView.findViewById(R.id.txt_streamer)
        internal var iv_right: ImageView =
            myView.findViewById(R.id.iv_right)
    }

}
