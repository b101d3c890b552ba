/*
 * Shows bookmarked video cards in a RecyclerView, each with a thumbnail, title, streamer name and
 * an optional overflow menu. Binding sets up two click paths. Tapping the thumbnail opens the
 * video through AppNavigation when the network is up. The overflow menu offers share, add or
 * remove bookmark, and download or delete download. Bookmark changes go through NetworkManager
 * and, on success, broadcast a refresh and show a toast; download state is read and removed
 * through DatabaseHandler. Each user action also sends an analytics event built from the
 * constructor's screen, keyword, prefix and card fields.
 */
package com.galridex.adapters

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.view.LayoutInflater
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
import com.galridex.analytics.models.AnalyticsConstants
import com.galridex.appnavigation.AppNavigation
import com.galridex.constants.CommonMethods
import com.galridex.constants.DownloadNotificationManager
import com.galridex.goqiiplay.activities.DynamicPopupActivity
import com.galridex.goqiiplay.fragments.GenericGalridexPlayFragment
import com.galridex.goqiiplay.models.VideoDataModel
import com.galridex.models.AppNavigationModel
import com.galridex.models.healthstore.CardData
import com.network.NetworkManager
import com.network.REQUEST

import java.io.File

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Response

/**
 * galridexArchievedVideoData is read by position, and its size is the item count. The other
 * constructor values are passed unchanged into every analytics event and into the download option
 * list.
 */
class BookmarkVideoAdapter(val context: Activity,
                           val screen: String, var galridexArchievedVideoData: List<*>,
                           val cardtype: Int, val keyword: String, val analyticsPrefix: String,
                           val cardTypeId: String,
                           val cardPosition: Int) :
    RecyclerView.Adapter<BookmarkVideoAdapter.ViewHolder>() {

    /**
     * Holds the menu built by the latest overflow tap and is replaced on each tap; being lateinit,
     * reading it before any tap throws.
     */
    lateinit var popupMenu: PopupMenu;

    /**
     * Inflates one bookmark card per holder; attachToRoot is false because RecyclerView attaches
     * the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.galridex_play_bookmark_video_card, parent, false)
        )
    }

    /**
     * Fills the card from the item and installs both click listeners. The listeners capture
     * currentItem, so later taps act on the item bound here, while the bookmark call reads
     * holder.adapterPosition at tap time.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {


        // Every element of galridexArchievedVideoData must be a CardData whose data is a
        // VideoDataModel. The casts below throw on any other type.
        val currentItem = galridexArchievedVideoData[holder.adapterPosition] as CardData
        holder.videoTitleTXT.text =
            (currentItem.data as VideoDataModel).title

        holder.tv_coach.text =
            (currentItem.data as VideoDataModel).streamerName

        // Glide crops the thumbnail to fill the image view; the same placeholder shows while
        // loading and stays if the load fails.
        Glide.with(context).load((currentItem.data as VideoDataModel).thumbnail)
            .centerCrop()
            .error(R.drawable.placeholder_video_preview)
            .placeholder(R.drawable.placeholder_video_preview)
            .into(holder.myViewV)

        // The overflow icon shows only when isMenuOptionEnabled equals "Y" ignoring case, so "y"
        // also counts; any other value hides it with GONE so it takes no space.
        if((currentItem.data as VideoDataModel).isMenuOptionEnabled.equals("Y",ignoreCase = true)){
            holder.iv_right.visibility=View.VISIBLE
        }else{
            holder.iv_right.visibility=View.GONE
        }

        // The menu is rebuilt on each tap so its labels follow the current bookmark flag and
        // download state. All items share group 0 and order 1, so they appear in the order added:
        // share, bookmark, then download if allowed.
        holder.iv_right.setOnClickListener { it ->
            popupMenu = PopupMenu(context, it)
            popupMenu.menu?.add(0, 1002, 1, R.string.label_share)

            // Item 1001 uses one id for both labels; the click handler never checks the label, and
            // addToBookmarkOrRemove reads the same flag again to choose the request.
            if((currentItem.data as VideoDataModel).isBookmarked.equals("Y",ignoreCase = true)){
                popupMenu.menu?.add(0, 1001, 1, R.string.remove_bookmark)
            }else{
                popupMenu.menu?.add(0, 1001, 1, R.string.add_to_bookmark)
            }
            // Item 1003 is added only when downloads are allowed. Its label is delete when the
            // offline table holds a row for this videoId (count above zero), otherwise download.
            if ((currentItem.data as VideoDataModel).isdownloadallow) {
                if (DatabaseHandler.getInstance(context)
                        .getOfflineVideoIDCount((currentItem.data as VideoDataModel).videoId.toString()) > 0
                )
                    popupMenu.menu?.add(0, 1003, 1, R.string.delete_from_download) else popupMenu.menu?.add(
                    0,
                    1003,
                    1,
                    R.string.download
                )
            }

            // Returns true for every item id, so each click counts as handled.
            popupMenu.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    1001 -> {
                        addToBookmarkOrRemove(currentItem.data as VideoDataModel, holder.adapterPosition)
                    }
                    1002 -> {
                        shareVideo(currentItem.data as VideoDataModel)
                    }
                    1003 ->
                    {
                        // The count is checked again at click time rather than reused from menu
                        // build, so a download stored or removed in between selects the matching
                        // branch.
                        if (DatabaseHandler.getInstance(context).getOfflineVideoIDCount((currentItem.data as VideoDataModel).videoId.toString()) > 0) {
                            // Reads the stored row for this video; the path of its streamUrl URI
                            // gives the local file to delete.
                            val singleOfflineVideos = DatabaseHandler.getInstance(context)
                                .getSingleOfflineVideos(0, (currentItem.data as VideoDataModel).videoId)
                            val fileLocation = Uri.parse(singleOfflineVideos.streamUrl).path
                            val file = File(fileLocation)

                            // Cancels the notification whose id is the videoId as Int before
                            // deleting the file; if mNotifyManager is null, no notification is
                            // cancelled.
                            val mNotifyManager = DownloadNotificationManager.mNotifyManager
                            mNotifyManager?.cancel((currentItem.data as VideoDataModel).videoId.toInt())
                            file.delete()
                            // Status 8 means the download already finished
                            if (singleOfflineVideos.downloadStatus!!.toInt() != 8) {
                                // For an unfinished download, a broadcast limited to this app's
                                // package with action DeleteSingleVideo carries the downloadId to
                                // whichever receiver handles it.
                                val intent = Intent()
                                intent.setPackage(context.packageName)
                                intent.putExtra("downloadId", singleOfflineVideos.downloadId)
                                intent.action = "DeleteSingleVideo"
                                context.sendBroadcast(intent)
                            }
                            // Removes the database row after the file and broadcast are handled,
                            // then redraws the list so the menu label can change.
                            DatabaseHandler.getInstance(context)
                                .deleteSingleOfflineVideos(singleOfflineVideos.downloadId.toString())
                            notifyDataSetChanged()
                            val videoData = currentItem.data as VideoDataModel

                            // Records a DownloadRemove event; the return right after skips the
                            // blocker check and download options below.
                            CommonMethods.sendStoreClevertapEvent(
                                context,
                                analyticsPrefix,
                                screen,
                                videoData.profileId,
                                keyword,
                                videoData.title,
                                videoData.category,
                                videoData.streamerName,
                                cardPosition,
                                cardtype,
                                cardTypeId,
                                videoData.status,
                                "DownloadRemove",
                                -1,
                                videoData.analyticsItems,
                                null
                                )

                            return@setOnMenuItemClickListener true

                        }
                        // When checkIsBlockerAction returns true for "12", a blocker screen is
                        // shown instead of the download options and the handler returns early.
                        if (CommonMethods.checkIsBlockerAction(
                                context,
                                "12"
                            )
                        ) {
                            // fai collects profileId and videoId as strings; a JSONException is
                            // only logged, so the model still receives whatever was put before it.
                            var fai: JSONObject = JSONObject()

                            try {
                                fai.put(
                                    "profileId",
                                    (currentItem.data as VideoDataModel).profileId.toString()
                                )
                                fai.put(
                                    "videoId",
                                    (currentItem.data as VideoDataModel).videoId.toString()
                                )
                            } catch (e: JSONException) {
                                CommonMethods.printStackTrace(e)
                            }

                            // The model is handed to showUserBlockerScreen with fai serialized to
                            // a string; its fixed position and code values are passed through as
                            // they are.
                            val appNavigationModel = AppNavigationModel()
                            appNavigationModel.isStartActivityNeeded = true
                            appNavigationModel.reqCode = 0
                            appNavigationModel.position = 123
                            appNavigationModel.subPosition = 0
                            appNavigationModel.url = ""
                            appNavigationModel.additionId = ""
                            appNavigationModel.isShareButtonshow = false
                            appNavigationModel.isRestartApp = false
                            appNavigationModel.fai = fai.toString()
                            CommonMethods.showUserBlockerScreen(
                                context,
                                true,
                                "10",
                                appNavigationModel
                            )
                            return@setOnMenuItemClickListener true
                        }
                        // Reached only when no offline copy exists and no blocker applies. Shows
                        // the download choices with the video and every card analytics field; the
                        // listener still returns true below.
                        CommonMethods.createDownlodOptionList(context,
                            (currentItem.data as VideoDataModel).videoId.toString(),
                                currentItem.data as VideoDataModel,
                        null,
                        screen,
                        cardtype,
                        keyword,
                        analyticsPrefix,
                        cardTypeId,
                        cardPosition
                        )

                    }
                }
                true
            }
            popupMenu.show()
        }

        // Thumbnail tap: navigation happens only when the item has data and the network is
        // available; with no network a short toast is shown instead.
        holder.myViewV.setOnClickListener {
            if (currentItem.data != null) {

                if (CommonMethods.isNetworkAvailable(context)) {
                    // The video is serialized once and the same JSON is passed twice to the
                    // navigation call; subCategory and profileId come from onTap.fsn and
                    // onTap.fssn converted with toInt.
                    val retrievedItem = Gson().toJson(currentItem.data)

                    val subCategory =
                        (currentItem.data as VideoDataModel).onTap.fsn.toInt()
                    val profileId = (currentItem.data as VideoDataModel).onTap.fssn.toInt()

                    (currentItem.data as VideoDataModel).isVideoViewed = true
                    // isVideoViewed was set on the shared model object just before, so the flag
                    // stays on it for later binds of this item.
                    AppNavigation.getAppNavigationScreen(
                        context,
                        true,
                        1111,
                        subCategory,
                        profileId,
                        "",
                        retrievedItem,
                        false,
                        retrievedItem
                    )

                    // Sets the static moveToNextScreen flag on GenericGalridexPlayFragment after
                    // the navigation call.
                    GenericGalridexPlayFragment.moveToNextScreen = true
                } else {
                    CommonMethods.shortToast(
                        context, context.getString(R.string.no_Internet_connection)
                    )
                }
            }

            // The PlayVideo event sits outside the data and network checks, so it is sent on every
            // thumbnail tap, offline ones included.
            CommonMethods.sendStoreClevertapEvent(
                context,
                analyticsPrefix,
                screen,
                (currentItem.data as VideoDataModel).profileId,
                keyword,
                (currentItem.data as VideoDataModel).title,
                (currentItem.data as VideoDataModel).category,
                (currentItem.data as VideoDataModel).streamerName,
                cardPosition,
                cardtype,
                cardTypeId,
                (currentItem.data as VideoDataModel).status,
                "PlayVideo",
                -1,
                currentItem.data.analyticsItems,
                null
            )
        }
    }

    /**
     * Sends the Share event at once, then 500 ms later opens DynamicPopupActivity with the video
     * as JSON and the share flag set. Handler() binds to the calling thread's looper, here the
     * main thread of the click.
     */
    fun shareVideo(videoData: VideoDataModel) {

        CommonMethods.sendStoreClevertapEvent(
            context, analyticsPrefix, screen, videoData.profileId, keyword, videoData.title,
            videoData.category, videoData.streamerName, cardPosition, cardtype, cardTypeId, videoData.status,
            "Share", -1, videoData.analyticsItems, null
        )

        Handler().postDelayed(
            {
                val intent = Intent(context, DynamicPopupActivity::class.java)
                intent.putExtra("key_video_obj", Gson().toJson(videoData))
                intent.putExtra("key_is_share_popup", true)
                context.startActivity(intent)
            },
            500
        )
    }

    /**
     * Sends the bookmark request and its analytics event. The event call follows request()
     * directly instead of sitting in the callback, so it is sent whatever the server replies.
     */
    fun addToBookmarkOrRemove(videoData: VideoDataModel, position: Int) {

        CommonMethods.getPlayEndpoint(context, "key_play_fetch_video_object")
        // The shared query map gets videoId and an empty type before being sent with the chosen
        // request type.
        val map: MutableMap<String, Any> = NetworkManager.getInstance().getRequestQueryMap()
        map["videoId"] = videoData.videoId
        map["type"] = ""

        // The flag the menu read picks the request: "Y" removes the bookmark, any other value
        // adds it.
        val remove = videoData.isBookmarked.equals("Y", ignoreCase = true)
        NetworkManager.getInstance()
            .request(context, map, if (remove) REQUEST.REMOVE_BOOKMARK else REQUEST.ADD_BOOKMARK, object : NetworkManager.RequestCallback {
                // On success, broadcasts broadcast_action_refresh_play within this app's package,
                // redraws this list and shows a long toast whose text matches the action taken.
                override fun onSuccess(requestType: REQUEST, response: Response<*>) {
                    // Create an Intent to send a broadcast
                    val intent = Intent()
                    intent.setPackage(context.packageName)
                    intent.setAction("broadcast_action_refresh_play")
                    context.sendBroadcast(intent)
                    this@BookmarkVideoAdapter.notifyDataSetChanged()
                    Toast.makeText(context, context.resources.getString(if (remove) R.string.removed_from_favourite else R.string.added_to_favourite), Toast.LENGTH_LONG).show()
                }

                override fun onFailure(requestType: REQUEST, response: Response<*>) {
                }
            })


        CommonMethods.sendStoreClevertapEvent(
            context, analyticsPrefix, screen, videoData.profileId, keyword,
            videoData.title, videoData.category, videoData.streamerName,
            cardPosition, cardtype, cardTypeId, videoData.status,
            if (remove) AnalyticsConstants.RemoveBookmark else AnalyticsConstants.AddBookmark, -1, videoData.analyticsItems, null
        )
    }

    /**
     * Item count is the list size; an empty list shows no cards.
     */
    override fun getItemCount() = galridexArchievedVideoData.size

    /**
     * Looks up the four card views once per holder so each bind reuses them.
     */
    class ViewHolder(val myView: View) : RecyclerView.ViewHolder(myView) {


        val videoTitleTXT: TextView = myView.findViewById(R.id.txt_desc)

        val myViewV: ImageView = myView.findViewById(R.id.img_video_bg)
        val tv_coach: TextView = myView.findViewById(R.id.tv_coach)
        val iv_right: ImageView = myView.findViewById(R.id.iv_right)

    }
}
