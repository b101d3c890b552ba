/*
 * Shows a horizontal list of workout video cards and handles each card's play, reminder, share,
 * bookmark and download actions. onCreateViewHolder inflates the card layout, and onBindViewHolder
 * fills it from the CardData at that row, whose data must be a VideoDataModel. The same method
 * attaches click listeners that open the player, open the reminder editor through
 * moveToAddReminder, or build a popup menu that leads to shareVideo, addToBookmarkOrRemove or the
 * offline download and delete flow. Reminder state comes from the reminder Database, and offline
 * state comes from DatabaseHandler. Most actions also log an analytics event through
 * CommonMethods.sendStoreClevertapEvent, using the screen, keyword and card values passed to the
 * constructor.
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
import androidx.constraintlayout.widget.ConstraintLayout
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
import com.galridex.goqiiplay.models.VideoDataModel
import com.galridex.models.AppNavigationModel
import com.galridex.models.ProfileData
import com.galridex.models.healthstore.CardData
import com.galridex.remindernew.CreateOrUpdateReminder
import com.galridex.remindernew.Database
import com.galridex.remindernew.Reminder
import com.network.NetworkManager
import com.network.REQUEST
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response
import java.io.File

/**
 * Adapter for the cards of one row; the constructor values other than the list are passed
 * unchanged into analytics events and the download option list.
 */
class SingleCardSmartWorkoutVideoAdapter(
    val context: Activity, val screen: String,
    val galridexArchievedVideoData: MutableList<CardData>,
    val cardtype: Int,
    val keyword: String, val analyticsPrefix: String, val cardTypeId: String, val cardPosition: Int
) : RecyclerView.Adapter<SingleCardSmartWorkoutVideoAdapter.ViewHolder>() {

    /**
     * Holds the most recently built popup; every click on the menu icon replaces it with a new
     * instance.
     */
    var popupMenu: androidx.appcompat.widget.PopupMenu? = null
    /**
     * Shared by onBindViewHolder and moveToAddReminder; each of them overwrites it with a fresh
     * database lookup before reading it, so it only holds the last row looked up.
     */
    var reminder:Reminder?=null

    /**
     * A ViewHolder describes an item view and metadata about its place within the RecyclerView.
     */
    class ViewHolder(val myView: View) : RecyclerView.ViewHolder(myView) {
        /**
         * The view ids come from galridex_play_smartworkout_video_card; a missing id would throw
         * when the holder is built in onCreateViewHolder.
         */
        internal var videoTitleTXT: TextView = myView.findViewById(R.id.txt_desc)
        internal var item_layout:ConstraintLayout = myView.findViewById(R.id.item_layout)
        internal var myViewV: ImageView = myView.findViewById(R.id.img_video_bg)
        internal var tv_level: TextView = myView.findViewById(R.id.tv_level)
        internal var iv_energy: TextView = myView.findViewById(R.id.iv_energy)
        internal var videoDurationTXT: TextView = myView.findViewById(R.id.txt_duration)
        internal var iv_reminder: ImageView = myView.findViewById(R.id.iv_reminder)
        internal var iv_right: ImageView = myView.findViewById(R.id.iv_right)
    }

    /**
     * Reads the card at holder.adapterPosition rather than the position argument, then sets text,
     * the bell icon, the thumbnail and the menu icon visibility, and attaches all click listeners
     * for this row.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val card:CardData = galridexArchievedVideoData[holder.adapterPosition]

        // Every cast here assumes card.data is a VideoDataModel; any other type throws
        // ClassCastException during binding.
        holder.videoTitleTXT.text = (card.data as VideoDataModel).title
        holder.tv_level.text = (card.data as VideoDataModel).level_display
        holder.iv_energy.text = (card.data as VideoDataModel).buttonTitle_display
        holder.videoDurationTXT.text=(card.data as VideoDataModel).duration_display.toString()
        //Alaram Reminder
        reminder=Database.getPlayVideoReminder(context,(card.data as VideoDataModel).videoId.toString())
        if (reminder!=null)
        {
            // A stored reminder with alarmActive set to null throws here because of the non-null
            // assertion.
            if ((reminder as Reminder).alarmActive!!)
            {
                holder.iv_reminder.setImageDrawable(context.resources.getDrawable(R.drawable.notification_bell_onclick))  // Reminder ON
            }
            else
            {
                holder.iv_reminder.setImageDrawable(context.resources.getDrawable(R.drawable.notification_bell))  // Reminder OFF
            }
        }
        else
        {
            holder.iv_reminder.setImageDrawable(context.resources.getDrawable(R.drawable.notification_bell))    // Reminder OFF
        }

        // Glide shows the placeholder while loading and the same drawable on error, so a failed or
        // empty thumbnail URL still leaves a sized preview.
        Glide.with(context)
            .load((card.data as VideoDataModel).thumbnail)
            .centerCrop()
            .error(R.drawable.placeholder_video_preview)
            .placeholder(R.drawable.placeholder_video_preview)
            .into(holder.myViewV)

        // Any case of "Y" shows the overflow icon; every other value, including an empty string,
        // hides it.
        if ((card.data as VideoDataModel).isMenuOptionEnabled.equals("Y", true))
        {
            holder.iv_right.setVisibility(View.VISIBLE)
        } else
        {
            holder.iv_right.setVisibility(View.GONE)
        }

        //Open options menu
        holder.iv_right.setOnClickListener(View.OnClickListener { view ->
            popupMenu = androidx.appcompat.widget.PopupMenu(context, view)

            // Menu ids 1001 (bookmark), 1002 (share) and 1003 (download) are matched again in the
            // click listener below, so both places must change together.
            val menuOpts: Menu = popupMenu!!.getMenu()
            // Share is the only option added in every case.
            menuOpts.add(0, 1002, 1, R.string.label_share)

            // The bookmark entry is not added for NHS users; for the others its label depends on
            // the current bookmark flag, "Y" meaning already bookmarked.
            if ((card.data as VideoDataModel).isBookmarked.equals("Y", true))
            {
                if (!ProfileData.isNhsUser(context)) {
                    popupMenu!!.getMenu().add(0, 1001, 1, R.string.remove_bookmark)
                }
            } else
            {
                if (!ProfileData.isNhsUser(context)) {
                    popupMenu!!.getMenu().add(0, 1001, 1, R.string.add_to_bookmark)
                }
            }

            // A count above zero for this video id in the offline table means it is already
            // stored, so the entry offers deletion instead of download.
            if ((card.data as VideoDataModel).isdownloadallow)
            {
                val handler = DatabaseHandler.getInstance(context)
                if (handler.getOfflineVideoIDCount((card.data as VideoDataModel).videoId.toString()) > 0)
                {
                    popupMenu!!.getMenu().add(0, 1003, 1, R.string.delete_from_download)
                } else
                {
                    popupMenu!!.getMenu().add(0, 1003, 1, R.string.download)
                }
            }

            popupMenu!!.setOnMenuItemClickListener(androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener { item ->
                when (item.itemId) {
                    // The position captured at bind time is passed on, so a list that changed
                    // without a rebind can give a stale row index.
                    1001 ->  addToBookmarkOrRemove(card.data as VideoDataModel, position)
                    1002 ->  shareVideo(card.data as VideoDataModel)
                    1003 ->  {
                        val handler = DatabaseHandler.getInstance(context)
                        // The offline state is checked again at click time, because a download
                        // could start or end between showing the menu and choosing the item.
                        if (handler.getOfflineVideoIDCount((card.data as VideoDataModel).videoId.toString()) > 0)
                        {
                            val handler = DatabaseHandler.getInstance(context)
                            // Loads the stored offline record, whose streamUrl is treated as a
                            // file URI pointing at the local copy.
                            val videoobj: OfflineVideoDataModel = handler.getSingleOfflineVideos(0L, (card.data as VideoDataModel).videoId)
                            val uri = videoobj.streamUrl
                            val file = File(Uri.parse(uri).path)
                            // Cancels any download notification for this video; the notification
                            // id is the video id converted to Int.
                            if (DownloadNotificationManager.mNotifyManager != null) {
                                DownloadNotificationManager.mNotifyManager.cancel((card.data as VideoDataModel).videoId.toInt())
                            }
                            // The local file is removed before the database row, and the boolean
                            // result of delete is not checked.
                            file.delete()
                            //notify service to delete single video
                            if (videoobj.downloadStatus!!.toInt() != 8)//8 video Already Download.
                            {
                                // The broadcast is limited to this app's package and carries the
                                // download id so that the download service can stop that single
                                // transfer.
                                val intent = Intent()
                                intent.setPackage(context.packageName)
                                intent.putExtra("downloadId", videoobj.downloadId)
                                intent.setAction("DeleteSingleVideo")
                                context.sendBroadcast(intent)
                            }
                            // Once the offline row is gone, notifyDataSetChanged rebinds every
                            // card, and the next menu opened for this video offers Download again.
                            DatabaseHandler.getInstance(context).deleteSingleOfflineVideos(videoobj.downloadId.toString())
                            notifyDataSetChanged()
                            // Logged with position -1, unlike the play button event, which sends
                            // the holder's adapter position.
                            CommonMethods.sendStoreClevertapEvent(context, analyticsPrefix, screen, (card.data as VideoDataModel).profileId, keyword, (card.data as VideoDataModel).title, (card.data as VideoDataModel).category, (card.data as VideoDataModel).streamerName, cardPosition, cardtype, cardTypeId, (card.data as VideoDataModel).status, "DownloadRemove", -1, (card.data as VideoDataModel).analyticsItems, null)
                        }
                        else
                        {
                            // When the blocker check passes, a blocker screen is shown instead of
                            // the download options, and the video's ids travel inside the
                            // navigation model.
                            if (CommonMethods.checkIsBlockerAction(context, "12"))
                            {
                                // A JSONException only gets its stack trace printed, so obj may be
                                // incomplete but the blocker screen still opens.
                                val obj = JSONObject()
                                try {
                                    obj.put("profileId", (card.data as VideoDataModel).profileId.toString())
                                    obj.put("videoId", (card.data as VideoDataModel).videoId.toString())
                                } catch (e: JSONException) {
                                    CommonMethods.printStackTrace(e)
                                }

                                // The navigation model carries the profile and video ids as a JSON
                                // string in fai, for use after the blocker screen.
                                val model = AppNavigationModel()
                                model.isStartActivityNeeded = true
                                model.reqCode = 0
                                model.position = 123
                                model.subPosition = 0
                                model.url = ""
                                model.setAdditionId("")
                                model.setShareButtonshow(false)
                                model.setRestartApp(false)
                                model.fai = obj.toString()

                                CommonMethods.showUserBlockerScreen(context, true, "10", model)
                            }
                            else
                            {
                                // The download options are built from the video id and model
                                // together with this adapter's analytics values.
                                CommonMethods.createDownlodOptionList(context, (card.data as VideoDataModel).videoId.toString(), card.data as VideoDataModel, null, screen, cardtype, keyword, analyticsPrefix, cardTypeId, cardPosition)
                            }
                        }
                    }
                }
                true
            })
            popupMenu!!.show()
        })



        //Play Video-smartWorkout video
        holder.iv_energy.setOnClickListener(View.OnClickListener { view ->

            if (card.data != null)
            {
                // Navigation happens only with a network connection; offline, the user sees a
                // short toast.
                if (CommonMethods.isNetworkAvailable(context)) {
                    // The full model is serialized and passed twice to the navigation call, and
                    // the target screen is taken from the onTap values, which must parse as Int.
                    val json = Gson().toJson(card.data)
                    val appType = (card.data as VideoDataModel).onTap.getFSN()
                    val id = (card.data as VideoDataModel).onTap.getFSSN()
                    (card.data as VideoDataModel).isVideoViewed = true
                    AppNavigation.getAppNavigationScreen(
                        context,
                        true,
                        1111,
                        appType.toInt(),
                        id.toInt(),
                        "",
                        json,
                        false,
                        json
                    )
                    // A static flag on the play fragment is set after navigation starts, so it is
                    // visible to that fragment's class.
                    GenericGalridexPlayFragment.moveToNextScreen = true
                }
                else
                {
                    CommonMethods.shortToast(context, context.getString(R.string.no_Internet_connection))
                }
            }

            // This event is sent whether or not the network check passed, and it records the
            // holder's current adapter position.
            CommonMethods.sendStoreClevertapEvent(context,analyticsPrefix,screen,(card.data as VideoDataModel).profileId,keyword,(card.data as VideoDataModel).title,(card.data as VideoDataModel).category,(card.data as VideoDataModel).streamerName,cardPosition,cardtype,cardTypeId,(card.data as VideoDataModel).status,"PlayVideo",holder.adapterPosition,(card.data as VideoDataModel).analyticsItems,null)
        })


        //Play Video-smartWorkout video
        holder.item_layout.setOnClickListener(View.OnClickListener { view ->
            if (card.data != null)
            {
                // Same flow as the play button above; the only difference is the position sent
                // with the analytics event.
                if (CommonMethods.isNetworkAvailable(context))
                {
                    val json = Gson().toJson(card.data)
                    val appType = (card.data as VideoDataModel).onTap.getFSN()
                    val id = (card.data as VideoDataModel).onTap.getFSSN()
                    (card.data as VideoDataModel).isVideoViewed = true
                    AppNavigation.getAppNavigationScreen(
                        context,
                        true,
                        1111,
                        appType.toInt(),
                        id.toInt(),
                        "",
                        json,
                        false,
                        json
                    )
                    GenericGalridexPlayFragment.moveToNextScreen = true
                }
                else
                {
                    CommonMethods.shortToast(context, context.getString(R.string.no_Internet_connection))
                }
            }

            // Unlike the play button, this tap logs position -1.
            CommonMethods.sendStoreClevertapEvent(context,analyticsPrefix,screen,(card.data as VideoDataModel).profileId,keyword,(card.data as VideoDataModel).title,(card.data as VideoDataModel).category,(card.data as VideoDataModel).streamerName,cardPosition,cardtype,cardTypeId,(card.data as VideoDataModel).status,"PlayVideo",-1,card.data.analyticsItems,null)
        })


        //Reminder ON
        holder.iv_reminder.setOnClickListener(View.OnClickListener { view ->
            val json = Gson().toJson(card.data)
            // The serialized model is passed as the reminder's additional id, so the reminder
            // screen receives the full video data.
            moveToAddReminder((card.data as VideoDataModel).videoId, json, (card.data as VideoDataModel).title)

            //CleverTap Reminder.
            CommonMethods.sendStoreClevertapEvent(context,analyticsPrefix,screen,(card.data as VideoDataModel).profileId,keyword,(card.data as VideoDataModel).title,(card.data as VideoDataModel).category,(card.data as VideoDataModel).streamerName,cardPosition,cardtype,cardTypeId,(card.data as VideoDataModel).status,"Reminder",-1,card.data.analyticsItems,null)
        })
    }

    /**
     * Every row inflates the same card layout; viewType is not used.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // create a new view
        val layout = LayoutInflater.from(parent.context)
            .inflate(R.layout.galridex_play_smartworkout_video_card, parent, false)
        return ViewHolder(layout)
    }

    //Enter Alaram Reminder
    fun moveToAddReminder(videoId: Long, additionalId: String, videoTitle: String?)
    {
        // Re-reads the reminder for this video, so an edit made after the last bind is still
        // picked up as an update.
        val createReminder = Intent(context, CreateOrUpdateReminder::class.java)
        reminder=Database.getPlayVideoReminder(context,videoId.toString())
        if (reminder !=null)
        {
            // An existing reminder is passed in update mode, and its absence switches the screen
            // to create mode.
            createReminder.putExtra("for", "update")
            createReminder.putExtra("alarm", reminder as Reminder)
        } else
        {
            createReminder.putExtra("for", "create")
        }

        createReminder.putExtra("from", "play")
        createReminder.putExtra("videoId", videoId.toString())
        createReminder.putExtra("additionalid", additionalId)
        createReminder.putExtra("videoTitle", videoTitle)
        // Request code 2 returns the result to the hosting activity's onActivityResult, not to
        // this adapter.
        context.startActivityForResult(createReminder, 2)
    }

    fun shareVideo(model: VideoDataModel) {
        // The no-argument Handler posts to the looper of the calling thread, which is the main
        // thread for a menu click, and opens the share popup 500 ms later.
        Handler().postDelayed({
            val i = Intent(context, DynamicPopupActivity::class.java)
            // The share popup gets the video as JSON, and its boolean extra selects the share
            // mode.
            i.putExtra("key_video_obj", Gson().toJson(model))
            i.putExtra("key_is_share_popup", true)
            context.startActivity(i)
        }, 500)
    }

    /**
     * Sends an add or remove request depending on the current flag and flips the flag only after
     * the server reports success.
     */
    fun addToBookmarkOrRemove(
        itemmodel: VideoDataModel,
        position: Int
    ) {
        CommonMethods.getPlayEndpoint(context, "key_play_fetch_video_object")
        // The query map comes from the shared NetworkManager instance and carries only the video
        // id, plus a type key on removal.
        val networkManager: NetworkManager = NetworkManager.getInstance()
        val requestQueryMap: MutableMap<String?, Any?> =
            networkManager.getRequestQueryMap()

        requestQueryMap["videoId"] = itemmodel.videoId

        // Only "N", in any case, triggers an add; every other value, including an empty one, is
        // treated as bookmarked and sends a removal.
        if (itemmodel.isBookmarked
                .equals("N", ignoreCase = true)
        ) {
            networkManager.request(
                context, requestQueryMap, REQUEST.ADD_BOOKMARK,
                object : NetworkManager.RequestCallback {
                    override fun onSuccess(reqType: REQUEST, response: Response<*>) {
                        // Setting the flag on the shared model changes the label shown the next
                        // time the menu opens for this card.
                        itemmodel.isBookmarked = "Y"
                        Toast.makeText(
                            context,
                            context.resources.getString(R.string.added_to_favourite),
                            Toast.LENGTH_LONG
                        ).show()
                    }

                    override fun onFailure(requestType: REQUEST, error1: Response<*>) {
                    }
                })
        } else {
            requestQueryMap["type"] = ""
            networkManager.request(
                context,
                requestQueryMap,
                REQUEST.REMOVE_BOOKMARK,
                object : NetworkManager.RequestCallback {
                    override fun onSuccess(reqType: REQUEST, response: Response<*>) {
                        itemmodel.isBookmarked = "N"
                        // After a removal, the package-limited broadcast lets other screens in the
                        // app refresh their play lists.
                        val refreshPlay = Intent()
                        refreshPlay.setPackage(context.packageName)
                        refreshPlay.action = "broadcast_action_refresh_play"
                        context.sendBroadcast(refreshPlay)
                        Toast.makeText(
                            context,
                            context.resources.getString(R.string.removed_from_favourite),
                            Toast.LENGTH_LONG
                        ).show()
                    }

                    override fun onFailure(requestType: REQUEST, error1: Response<*>) {
                    }
                })
        }
        // Runs right after the request is sent, not inside a callback, and passes the model as the
        // change payload for that row.
        notifyItemChanged(position, itemmodel)
    }

    /**
     * The row count follows the list passed in, which the adapter reads directly rather than
     * copying.
     */
    override fun getItemCount() = galridexArchievedVideoData.size
}
