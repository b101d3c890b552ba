/*
 * Shows one social feed post on its own screen. It reads a post id and category from the launching
 * intent, fetches that post by id, and binds it into a single feed card. The request callback maps
 * each category's response into a FeedsModel through a set*Data mapper. For the viewer's own posts
 * it first writes the server data into a local table through a handleSync* method and maps the
 * re-read local row, whose keys differ. inflateData then binds the card, wires separate click
 * handlers for own and other people's posts, and starts inline ExoPlayer playback with a countdown
 * for single-video posts.
 */
package com.galridex.activities

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.branoza.GalriDex.R
import com.branoza.GalriDex.database.DatabaseHandler
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.gson.Gson
import com.galridex.ToolbarActivityNew
import com.galridex.adapters.StoreImageDetailAdapter
import com.galridex.appnavigation.AppNavigation
import com.galridex.buildingblocks.ServerDatabaseHandler
import com.galridex.constants.CommonEnviornment
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonSharedPreferences
import com.galridex.dialog.ImageDetailDialog
import com.galridex.dialog.ImagePagerDetailDialog
import com.galridex.dialog.PleaseWaitDialog
import com.galridex.models.AccomplishmentData
import com.galridex.models.AccomplishmentModel
import com.galridex.models.ActivityData
import com.galridex.models.ActivityModel
import com.galridex.models.FoodData
import com.galridex.models.FoodModel
import com.galridex.models.GeneratedFeedData
import com.galridex.models.GeneratedFeedModel
import com.galridex.models.ProfileData
import com.galridex.models.SupportData
import com.galridex.models.SupportModel
import com.galridex.social.FriendProfileActivity
import com.galridex.social.ImageDetailActivity
import com.galridex.social.models.FeedsModel
import com.galridex.social.models.FriendsModel
import com.galridex.userprofile.NewProfileActivity
import com.galridex.userprofile.ProfileActivity
import com.galridex.utils.CardCommon
import com.galridex.utils.CardUtility
import com.galridex.utils.ExoPlayerCardUtility
import com.galridex.utils.ImagesUtils
import com.galridex.widgets.ImageDetailView
import com.galridex.widgets.TouchImageView
import com.network.NetworkManager
import com.network.REQUEST

import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.TimeUnit

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Response

/**
 * Implements the listener interfaces of the image detail dialogs, the image pager dialog and the
 * toolbar, so those dialogs call back into this activity's like, comment, image and close
 * handlers. Several of these callbacks are left empty because the card's own click listeners in
 * inflateData handle the same actions.
 */
class LikeCommentActivity : ToolbarActivityNew(),
    ImageDetailView.ImageDetailDialogActionListener,
    ToolbarActivityNew.OnToolbarNavigation,
    ImageDetailView.ImageClickActionListener,
    ImagePagerDetailDialog.ImagePagerDetailDialogActionListener {

    val TAG = LikeCommentActivity::class.java.simpleName
    /**
     * Server id of the post to show, read from the SERVER_ACTIVITY_ID extra. It is sent as feedId
     * in the request. For the viewer's own posts it is also the key used to read back the local
     * row that a handleSync method has just written.
     */
    var ls_serverActivityId: String? = null
    lateinit var pleaseWaitDialog: PleaseWaitDialog
    lateinit var mContext: Context
    /**
     * Built fresh in each successful response and filled field by field by the set*Data mappers.
     * It stays null until the request returns, which is why onStart only re-binds once it is set.
     * The like handler for other people's posts replaces it with the model returned by
     * CommonMethods.updateLike.
     */
    var feedsModel: FeedsModel? = null
    /**
     * Wraps the header view found in onCreate. It is created before any request is sent, so
     * inflateData can reset and refill the same holder every time it runs, including repeated
     * calls from onStart and the bookmark handler.
     */
    lateinit var feedViewHolder: CardUtility.FeedViewHolder
    var header: View? = null
    /**
     * Paused by the comment handlers, onCommentClick and the lifecycle methods whenever it is
     * non-null. Inline video on the card is played through exoplayer, not through this player.
     */
    var mMediaPlayer: MediaPlayer? = null

    // when opened from a push notification, back goes to the home screen
    var isFromPush: Boolean = false

    // true when the feed was created by the current user
    var isUserFeed: Boolean = false
    /**
     * Creator id copied from each response branch. The header click writes it back into the tagged
     * model before building the friend profile arguments, so the profile opened is the creator's.
     */
    var creatorId: String? = null
    /**
     * Feed category from the intent, matched case-insensitively. It selects both the request type
     * in onCreate and, in onSuccess, which model class the response body is cast to and which
     * mapper runs.
     */
    var category: String? = null
    /**
     * Set by onStop after pausing the player and cleared by onResume after restarting it. This way
     * onResume resumes playback only when an onStop came before it, and the first resume after
     * onCreate does not call playExoplayer.
     */
    var onstopcalled: Boolean = false
    /**
     * Tells onCloseClick which dialog is open: true for the single ImageDetailDialog, false for
     * the ImagePagerDetailDialog shown for multi-image posts. Every path that shows a dialog or
     * the video screen sets it.
     */
    var imageDialog: Boolean = true
    /**
     * Request type chosen from category in onCreate. It stays null for any category outside the
     * five handled ones, and then no request is sent.
     */
    var type: REQUEST? = null
    /**
     * Assigned a new instance each time a dialog is shown, so onCommentClick, onLikeClick and
     * onCloseClick talk to the most recently shown dialog.
     */
    lateinit var feedImageDetailDialog: ImageDetailDialog
    lateinit var feedImagePagerDetailDialog: ImagePagerDetailDialog
    /**
     * Owns the inline ExoPlayer instance. setupExoplayer initializes it, the mute button and
     * lifecycle methods drive it, and timertask reads its duration and position to show the
     * remaining time.
     */
    var exoplayer = ExoPlayerCardUtility()
    /**
     * Reset to zero when a player is set up and again whenever playback reaches STATE_READY.
     */
    var counterPlayingVideo: Int = 0
    /**
     * Created with the no-argument constructor while the activity is being built, so it posts to
     * that thread's looper. timertask runs there and can update the duration view directly.
     */
    private var handler = Handler()
    /**
     * Exposes the same Handler that timertask posts to, so other code can post to or remove
     * callbacks from that queue.
     */
    fun getHandler(): Handler {
        return handler
    }

    /**
     * Sets the global playVideo flag on every resume. The player is restarted only if onStop
     * paused it, because onstopcalled is the only trigger for playExoplayer here.
     */
    override fun onResume() {
        super.onResume()
        CommonEnviornment.playVideo = true
        if (onstopcalled) {
            exoplayer.playExoplayer()
            onstopcalled = false
        }
    }

    /**
     * Reads the intent extras, builds the query map, hides the header and shows a wait dialog. It
     * then picks a request type from category and sends one request; the callback fills feedsModel
     * and binds the card. Nothing is drawn until that callback runs.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_like_comment)

        // The default toolbar title depends on isADHDUser. A non-empty TITLE extra, checked below,
        // replaces whichever title is set here.
        if (ProfileData.isADHDUser(this)) {
            setToolbar(ToolbarActivityNew.NAVTYPE.BACK, getString(R.string.community))
        } else {
            setToolbar(ToolbarActivityNew.NAVTYPE.BACK, "Arena")
        }
        setNavigationListener(this)
        mContext = this
        // Each extra is read only when present, so missing extras keep the defaults: null for the
        // id and category, false for isFromPush.
        if (intent.hasExtra("SERVER_ACTIVITY_ID")) {
            ls_serverActivityId = intent.getStringExtra("SERVER_ACTIVITY_ID")
        }
        if (intent.hasExtra("isFromPush")) {
            isFromPush = intent.getBooleanExtra("isFromPush", false)
        }
        if (intent.hasExtra("category")) {
            category = intent.getStringExtra("category")
        }
        if (intent.hasExtra("TITLE") && !TextUtils.isEmpty(intent.getStringExtra("TITLE"))) {
            setToolbar(ToolbarActivityNew.NAVTYPE.BACK, intent.getStringExtra("TITLE"))
        }

        header = findViewById(R.id.header)
        feedViewHolder = CardUtility.FeedViewHolder(header)

        // The request sends the post id and the raw category string as feedId and feedType. Either
        // may be null if its extra was missing.
        val map = NetworkManager.getInstance().requestQueryMap
        map.put("feedId", ls_serverActivityId)
        map.put("feedType", category)
        // The header is hidden here and shown again only in onSuccess, so the card appears only
        // after the request has returned.
        if (header != null) {
            header!!.visibility = View.GONE
        }
        pleaseWaitDialog = PleaseWaitDialog(mContext, "Please Wait...")
        pleaseWaitDialog.show()
        // Example: category "Activity" matches "activity" ignoring case and selects
        // FETCH_ACTIVITY_DETAILS_BY_ID. The same string later selects the ActivityModel cast and
        // setActivityData in onSuccess, so the two mappings must stay in step.
        if (category != null) {
            if (category.equals("food", ignoreCase = true)) {
                type = REQUEST.FETCH_FOOD_DETAILS_BY_ID
            } else if (category.equals("activity", ignoreCase = true)) {
                type = REQUEST.FETCH_ACTIVITY_DETAILS_BY_ID

            } else if (category.equals("support", ignoreCase = true)) {
                type = REQUEST.FETCH_SUPPORT_DETAILS_BY_ID

            } else if (category.equals("accomplishment", ignoreCase = true)) {
                type = REQUEST.FETCH_ACCOMPLISHMENT_DETAILS_BY_ID

            } else if (category.equals("generatedfeed", ignoreCase = true)) {
                type = REQUEST.FETCH_GENERATED_FEED_DETAILS_BY_ID
            }
        }

        if (type != null) {
            NetworkManager.getInstance().request(applicationContext, map, type, object : NetworkManager.RequestCallback {
                // Runs on a successful response. It shows the header, dismisses the wait dialog if
                // the activity is still alive, then branches on category to map the body into a
                // new feedsModel, and finally binds the card.
                override fun onSuccess(type: REQUEST, response: Response<*>) {
                    if (header != null) {
                        header!!.visibility = View.VISIBLE
                    }
                    // The dismiss is skipped when the activity is finishing or destroyed, since
                    // the callback can arrive after the user has left the screen.
                    if (mContext != null && !this@LikeCommentActivity.isFinishing && !this@LikeCommentActivity.isDestroyed) {
                        pleaseWaitDialog.dismiss()
                    }
                    // Any exception in the mapping below ends in postRemovedMessage, which shows a
                    // toast and closes the screen. This includes a response body that does not
                    // match the expected model class and a durationSec that does not parse.
                    try {
                        feedsModel = FeedsModel()
                        // Used only for the viewer's own posts, to read back as JSON the local row
                        // that the matching handleSync method has just written.
                        val databaseHandler: DatabaseHandler = DatabaseHandler.getInstance(applicationContext)
                        if (category.equals("food", ignoreCase = true)) {
                            val model: FoodModel = response.body() as FoodModel
                            // A body code other than 200 is treated as a removed post.
                            if (model.code == 200) {
                                val data: FoodData = model.data
                                // The Gson-serialized data feeds both paths. It is parsed directly
                                // as JSON for other people's posts. For the viewer's own post it
                                // is passed to handleSyncFoodServerResponse to update the local
                                // food row, and setFoodData reads its time field.
                                val s: String = Gson().toJson(data)
                                // Ownership is a case-insensitive match of createdBy against the
                                // stored user id. It must be decided before the JSON is chosen,
                                // because the mappers read different keys for own and other posts.
                                if (data.createdBy.equals(ProfileData.getUserId(mContext), true)) {
                                    isUserFeed = true
                                }
                                // For the viewer's own food post, the object mapped below is the
                                // local row from getLoggedFoodAgainstLogId, which uses local
                                // column names such as likesCount and foodLogId. If that lookup
                                // returns null, no mapping happens in this branch.
                                val jsonObject: JSONObject? = if (!isUserFeed) {
                                    try {
                                        JSONObject(s)
                                    } catch (e: JSONException) {
                                        CommonMethods.printStackTrace(e)
                                        null
                                    }
                                } else {
                                    handleSyncFoodServerResponse(s)
                                    databaseHandler.getLoggedFoodAgainstLogId(ls_serverActivityId)
                                }
                                // The creator fields are copied only when there is JSON to map.
                                // The header click and profile navigation read them from the
                                // model.
                                if (jsonObject != null) {
                                    feedsModel!!.userImage = data.userImage
                                    feedsModel!!.friendName = data.userName
                                    feedsModel!!.friendId = data.createdBy
                                    creatorId = data.createdBy
                                    setFoodData(jsonObject, s)
                                }
                                if (data.createdBy.equals(ProfileData.getUserId(mContext), true)) {
                                    isUserFeed = true
                                }
                            } else {
                                postRemovedMessage()
                            }
                        } else if (category.equals("activity", ignoreCase = true)) {
                            val model: ActivityModel = response.body() as ActivityModel
                            if (model.code == 200) {
                                val data: ActivityData = model.data
                                val s: String = Gson().toJson(data)
                                if (data.createdBy.equals(ProfileData.getUserId(mContext), true)) {
                                    isUserFeed = true
                                }
                                val jsonObject: JSONObject? = if (!isUserFeed) {
                                    try {
                                        JSONObject(s)
                                    } catch (e: JSONException) {
                                        CommonMethods.printStackTrace(e)
                                        null
                                    }
                                } else {
                                    handleSyncActivityServerResponse(s)
                                    databaseHandler.getLoggedActivitiesAgainstLogId(ls_serverActivityId)
                                }
                                if (jsonObject != null) {
                                    feedsModel!!.userImage = data.userImage
                                    feedsModel!!.friendName = data.userName
                                    feedsModel!!.friendId = data.createdBy
                                    creatorId = data.createdBy
                                    // For smartworkout activity logs, additionalId holds a JSON
                                    // string whose videoURL becomes the card's videoList. A
                                    // missing videoURL makes getString throw, and the outer catch
                                    // then closes the screen through postRemovedMessage.
                                    if (data.additionalId != null && data.logFrom.equals("smartworkout", ignoreCase = true)) {
                                        val js = JSONObject(data.additionalId!!)
                                        val videoUrl: String = js.getString("videoURL")
                                        feedsModel!!.videoList = videoUrl
                                    }
                                    setActivityData(jsonObject, s)
                                }
                                if (data.createdBy.equals(ProfileData.getUserId(mContext), true)) {
                                    isUserFeed = true
                                    // Own activity posts are also flagged to be shown as a social
                                    // feed card.
                                    feedsModel!!.setShowAsSocialFeed(true)
                                }
                            } else {
                                postRemovedMessage()
                            }
                            // Smartworkout posts with a video are bound here and then bound again
                            // by the common inflateData call after the branches. Each call starts
                            // by resetting the holder, so the second binding replaces the first.
                            if (feedsModel != null) {
                                if (feedsModel!!.logFrom.equals("smartworkout", ignoreCase = true)) {
                                    if (!TextUtils.isEmpty(feedsModel!!.videoList)) {
                                        inflateData(this@LikeCommentActivity, feedsModel!!)
                                    }
                                }
                            }
                        } else if (category.equals("support", ignoreCase = true)) {
                            // For the viewer's own support post, the local row is read back with
                            // getActivityFeedsLogId after handleSyncKarmaServerResponse has
                            // written it.
                            val model: SupportModel = response.body() as SupportModel
                            if (model.code == 200) {
                                val data: SupportData = model.data
                                val s: String = Gson().toJson(data)
                                if (data.createdBy.equals(ProfileData.getUserId(mContext), true)) {
                                    isUserFeed = true
                                }
                                val jsonObject: JSONObject? = if (!isUserFeed) {
                                    try {
                                        JSONObject(s)
                                    } catch (e: JSONException) {
                                        CommonMethods.printStackTrace(e)
                                        null
                                    }
                                } else {
                                    handleSyncKarmaServerResponse(s)
                                    databaseHandler.getActivityFeedsLogId(ls_serverActivityId)
                                }
                                if (jsonObject != null) {
                                    feedsModel!!.userImage = data.userImage
                                    feedsModel!!.friendName = data.userName
                                    feedsModel!!.friendId = data.createdBy
                                    creatorId = data.createdBy
                                    setSupportData(jsonObject, s)
                                }
                                if (data.createdBy.equals(ProfileData.getUserId(mContext), true)) {
                                    isUserFeed = true
                                }
                            } else {
                                postRemovedMessage()
                            }

                        } else if (category.equals("accomplishment", ignoreCase = true)) {
                            val model: AccomplishmentModel = response.body() as AccomplishmentModel
                            if (model.code == 200) {
                                val data: AccomplishmentData = model.data
                                val s: String = Gson().toJson(data)

                                if (data.createdBy.equals(ProfileData.getUserId(mContext), true)) {
                                    isUserFeed = true
                                }
                                // Unlike the food, activity and support branches, this branch and
                                // the generated feed branch copy the creator fields before
                                // mapping. When the local row is unusable they also fall back to
                                // the server JSON.
                                var jsonObject: JSONObject? = if (!isUserFeed) {
                                    try {
                                        JSONObject(s)
                                    } catch (e: JSONException) {
                                        CommonMethods.printStackTrace(e)
                                        null
                                    }
                                } else {
                                    handleSyncAccomplishmentServerResponse(s)
                                    databaseHandler.getTargetCompletedFeedById(ls_serverActivityId)
                                }
                                feedsModel!!.userImage = data.userImage
                                feedsModel!!.friendName = data.userName
                                feedsModel!!.friendId = data.createdBy
                                creatorId = data.createdBy
                                // If the local row is null or serializes to the empty object "{}",
                                // isUserFeed is cleared and the server JSON is used instead.
                                // setAccomplishmentData then reads the server key names like and
                                // comment rather than likesCount and commentsCount. Example: an
                                // own post whose local lookup returns {} is mapped exactly like
                                // someone else's post.
                                if (jsonObject == null || jsonObject.toString().equals("{}", ignoreCase = true)) {
                                    isUserFeed = false
                                    try {
                                        jsonObject = JSONObject(s)
                                    } catch (e: JSONException) {
                                        CommonMethods.printStackTrace(e)
                                    }
                                }
                                if (jsonObject != null) {
                                    setAccomplishmentData(jsonObject, s)
                                }
                                // The flag is restored after mapping, so inflateData still wires
                                // the own-post handlers even when the fallback above mapped server
                                // keys.
                                if (data.createdBy.equals(ProfileData.getUserId(mContext), true)) {
                                    isUserFeed = true
                                }
                            } else {
                                postRemovedMessage()
                            }
                        } else if (category.equals("generatedfeed", ignoreCase = true)) {
                            val model: GeneratedFeedModel = response.body() as GeneratedFeedModel
                            if (model.code == 200) {
                                val data: GeneratedFeedData = model.data
                                val s: String = Gson().toJson(data)
                                // This branch checks createdBy for null before comparing. With no
                                // creator, the post is treated as someone else's.
                                if (data.createdBy != null && data.createdBy.equals(ProfileData.getUserId(mContext), true)) {
                                    isUserFeed = true
                                }
                                var jsonObject: JSONObject? = if (!isUserFeed) {
                                    try {
                                        JSONObject(s)
                                    } catch (e: JSONException) {
                                        CommonMethods.printStackTrace(e)
                                        null
                                    }
                                } else {
                                    handleSyncGeneratedFeedServerResponse(s)
                                    databaseHandler.getGeneratedFeedById(ls_serverActivityId)
                                }
                                // The image, multi-image list and videoList are copied from the
                                // response before mapping. setGeneratedFeedData then overwrites
                                // some of them: from the server keys for other people's posts, or
                                // from the local row for own posts.
                                feedsModel!!.userImage = data.userImage
                                feedsModel!!.friendName = data.userName
                                feedsModel!!.friendId = data.createdBy
                                feedsModel!!.feedImage = data.image
                                feedsModel!!.videoList = data.videoList
                                feedsModel!!.feedImages = data.feedImages
                                creatorId = data.createdBy
                                // The same fallback as the accomplishment branch: an empty or
                                // missing local row switches to the server JSON with isUserFeed
                                // cleared, and the flag is set again after mapping.
                                if (jsonObject == null || jsonObject.toString().equals("{}", ignoreCase = true)) {
                                    isUserFeed = false
                                    try {
                                        jsonObject = JSONObject(s)
                                    } catch (e: JSONException) {
                                        CommonMethods.printStackTrace(e)
                                    }
                                }
                                if (jsonObject != null) {
                                    setGeneratedFeedData(jsonObject, s)
                                }
                                if (data.createdBy != null && data.createdBy.equals(ProfileData.getUserId(mContext), true)) {
                                    isUserFeed = true
                                }
                            } else {
                                postRemovedMessage()
                            }
                        }

                        // Binds the filled model into the header card and installs the click
                        // handlers.
                        if (feedsModel != null) {
                            inflateData(this@LikeCommentActivity, feedsModel!!)
                        }

                    } catch (e: Exception) {
                        postRemovedMessage()
                    }
                }

                // On failure only the wait dialog is dismissed. The header stays hidden and the
                // screen stays open with no card.
                override fun onFailure(type: REQUEST, response: Response<*>?) {
                    CommonMethods.printLog("e", "NetworkManager", "onFailure")
                    if (!this@LikeCommentActivity.isFinishing && !this@LikeCommentActivity.isDestroyed) {
                        pleaseWaitDialog.dismiss()
                    }
                }
            })
        }
    }

    /**
     * isFromFirstTime is a companion flag exposed to Java as a plain static field. While it is
     * true, onStart skips re-binding the card.
     */
    companion object {
        @JvmField
        var isFromFirstTime = false
    }

    /**
     * Rebinds the whole card from model. It resets the holder, lets CardUtility fill the shared
     * card fields, sets up inline video for single-video posts, then installs the click handlers.
     * Each target's tag is set to model so most handlers read the model they were bound with; some
     * handlers for other people's posts read the feedsModel field instead. Calling it again
     * replaces all listeners, which is how the bookmark handler refreshes the card.
     */
    fun inflateData(context: Context, model: FeedsModel) {
        CardUtility.FeedViewHolder.resetViewsOfFeedViewHolder(feedViewHolder)

        CardUtility.FeedViewHolder.setFeedCardData(context, model, feedViewHolder, 0, 4)
        // Single-video posts hide the image and JSON views and show the video layout. The
        // thumbnail is loaded, then the view is swapped straight to the PlayerView, and ExoPlayer
        // starts with videoList as the URL.
        if (CommonMethods.isSingleVideo(model.videoList, model.feedImages)) {
            feedViewHolder.flJsonViews.visibility = View.GONE
            feedViewHolder.feedImageLayout.visibility = View.GONE
            feedViewHolder.videoLayout.visibility = View.VISIBLE

            feedViewHolder.videoThumbnail.visibility = View.VISIBLE
            feedViewHolder.videoview.visibility = View.GONE
            ImagesUtils.getImage(mContext, model.feedImage, feedViewHolder.videoThumbnail)
            feedViewHolder.videoview.requestFocus()
            feedViewHolder.videoThumbnail.visibility = View.GONE
            feedViewHolder.videoview.visibility = View.VISIBLE
            setupExoplayer(
                feedViewHolder.videoview,
                model.videoList,
                0,
                true,
                feedViewHolder.videoThumbnail
            )
            // The first countdown update runs 100 ms after setup, and timertask then reposts
            // itself every second.
            handler.postDelayed(timertask, 100)
        }
        feedViewHolder.rl_header.tag = model
        feedViewHolder.videoDuration.tag = model
        feedViewHolder.videoThumbnail.tag = model
        // Which profile screen opens depends on a ProfileData user-type check. When that check
        // passes, the viewer's own post opens ProfileActivity and another user's post opens
        // FriendProfileActivity, both started with request code 3000. Otherwise NewProfileActivity
        // opens with friendId and fullName extras and an empty source.
        feedViewHolder.rl_header.setOnClickListener {
            val model = it.tag as FeedsModel
            if (ProfileData.isAllianzUser(mContext)) {
                val intent = if (isUserFeed) {
                    Intent(mContext, ProfileActivity::class.java)
                } else {
                    // For another user's post, the value of this else block, and so the intent
                    // that is started, is whatever setFriendProfileArguments returns. The
                    // FriendsModel carries the creator id, image, name and an "accept" status.
                    val intent1 = Intent(mContext, FriendProfileActivity::class.java)
                    val model1 = FriendsModel()
                    model.friendId = creatorId
                    model1.friendUserId = model.friendId
                    model1.friendImage = model.userImage
                    model1.friendName = model.friendName
                    model1.friendStatus = "accept"
                    CommonMethods.setFriendProfileArguments(
                        intent1,
                        model1.friendUserId,
                        model1.friendName,
                        model1.friendImage,
                        model1.friendStatus,
                        "",
                        ""
                    )
                }
                startActivityForResult(intent, 3000)
            } else {
                mContext.startActivity(
                    Intent(
                        mContext,
                        NewProfileActivity::class.java
                    ).putExtra("friendId", model.friendId).putExtra("fullName", model.friendName).putExtra("source", "")
                )
            }
        }

        feedViewHolder.videoInner.tag = model
        // Tapping the video opens ImageDetailActivity in video mode with the videoList URL.
        // imageDialog is set to true, so a later close callback targets the single-image dialog.
        feedViewHolder.videoInner.setOnClickListener {
            var model = it.tag as FeedsModel
            val intent = Intent(mContext, ImageDetailActivity::class.java)
            intent.putExtra("isVideo", true)
            intent.putExtra("videoUrl", model.videoList)
            mContext.startActivity(intent)
            imageDialog = true
        }

        // CommonEnviornment.mShortVideoPlaying is a shared flag where true means sound is on, and
        // the icon shows that state. Each tap flips the flag, swaps the icon and mutes or unmutes
        // the player. Because the flag lives outside this activity, the setting outlives the
        // screen.
        if (CommonEnviornment.mShortVideoPlaying) {
            feedViewHolder.muteUnMute.setImageResource(R.drawable.ic_unmute)
        } else {
            feedViewHolder.muteUnMute.setImageResource(R.drawable.ic_mute)
        }

        feedViewHolder.muteUnMute.tag = model
        feedViewHolder.muteUnMute.setOnClickListener {
            if (CommonEnviornment.mShortVideoPlaying) {
                feedViewHolder.muteUnMute.setImageResource(R.drawable.ic_mute)
                CommonEnviornment.mShortVideoPlaying = false
                exoplayer.muteExoplayer()
            } else {
                feedViewHolder.muteUnMute.setImageResource(R.drawable.ic_unmute)
                CommonEnviornment.mShortVideoPlaying = true
                exoplayer.unMuteExoplayer()
            }
        }

        // Posts by other users get contribute, navigation, likes, comments and bookmark handlers.
        // The viewer's own posts get the else branch, which hides iv_right, opens workout detail
        // screens and adds sharing.
        if (!isUserFeed) {
            feedViewHolder.llContribute.tag = model
            // Contribute navigates with the causeId that setSupportData filled in. An offline tap
            // only shows a toast.
            feedViewHolder.llContribute.setOnClickListener {
                if (CommonMethods.isNetworkAvailable(mContext)) {
                    AppNavigation.getAppNavigationScreen(mContext, true, 63, 0, null, feedsModel!!.causeId, false, "")
                } else {
                    Toast.makeText(
                        mContext,
                        mContext.resources.getString(R.string.no_Internet_connection),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            feedViewHolder.feedImageLayout.tag = model
            // The model is read from the parent RelativeLayout's tag. Navigation happens only when
            // navigationType is "3" and screenNumber is neither empty nor "0". Screen and
            // sub-screen are parsed with toInt, so a non-numeric value throws
            // NumberFormatException. Otherwise a non-empty feedImage opens the image dialog.
            feedViewHolder.iv_feedImage.setOnClickListener {
                val model = (it.parent as RelativeLayout).tag as FeedsModel
                val screeVal: String? = model.screenNumber
                val subScreen: String? = model.subScreenNumber
                val additionalId: String? = model.additionalId
                val url: String? = model.urlAndroid
                if (!TextUtils.isEmpty(model.navigationType) && model.navigationType.equals("3")
                    && !TextUtils.isEmpty(screeVal) && !screeVal.equals("0")
                ) {
                    AppNavigation.getAppNavigationScreen(
                        mContext,
                        true,
                        screeVal!!.toInt(),
                        subScreen!!.toInt(),
                        url,
                        additionalId,
                        false,
                        ""
                    )
                } else {
                    val feedImage = model.feedImage
                    if (feedImage != null && feedImage.length > 0) {
                        showImageDetailDialog(model, it as ImageView, feedImage)
                    }
                }
            }
            feedViewHolder.flJsonViews.tag = model
            // Uses the same navigation rule as the image, but checks the network first. Without
            // navigation it prefers localImage when that file exists on disk and falls back to
            // feedImage. The dialog anchors on the child view tagged parent_image_view.
            feedViewHolder.flJsonViews.setOnClickListener {
                val model = it.tag as FeedsModel
                val screeVal: String? = model.screenNumber
                val subScreen: String? = model.subScreenNumber
                val additionalId: String? = model.additionalId
                val url: String? = model.urlAndroid
                if (!TextUtils.isEmpty(model.navigationType) && model.navigationType.equals("3")
                    && !TextUtils.isEmpty(screeVal) && !screeVal.equals("0")
                ) {
                    if (CommonMethods.isNetworkAvailable(mContext)) {
                        AppNavigation.getAppNavigationScreen(
                            mContext,
                            true,
                            screeVal!!.toInt(),
                            subScreen!!.toInt(),
                            url,
                            additionalId,
                            false,
                            ""
                        )
                    } else {
                        CommonMethods.shortToast(
                            mContext,
                            mContext.resources.getString(R.string.no_Internet_connection)
                        )
                    }
                } else {
                    var src: String? = model.localImage
                    if (TextUtils.isEmpty(src) || !CommonMethods.isFilePresent(src)) {
                        src = model.feedImage
                    }
                    if (!TextUtils.isEmpty(src)) {
                        val iv = it.findViewWithTag("parent_image_view") as ImageView
                        showImageDetailDialog(model, iv, src!!)
                    }
                }
            }

            feedViewHolder.ll_gotLikesComments.tag = model
            // Opens the likes and comments popup with the activity's feedsModel rather than the
            // tagged model. The comment button below passes true as the last argument, and this
            // one passes false.
            feedViewHolder.ll_gotLikesComments.setOnClickListener { view ->
                if (mContext != null) {
                    if (CommonMethods.isNetworkAvailable(mContext)) {
                        try {
                            CommonMethods.showCommentsLikePopUp(
                                mContext,
                                feedsModel,
                                7,
                                this,
                                false
                            )
                        } catch (e: Exception) {
                            CommonMethods.printStackTrace(e)
                        }

                    } else {
                        CommonMethods.shortToast(
                            mContext,
                            mContext.resources.getString(R.string.no_Internet_connection)
                        )
                    }
                }
            }

            feedViewHolder.llLike.tag = model
            // CommonMethods.updateLike returns the updated model, which replaces feedsModel. The
            // icon and count are then redrawn, and the model is passed to
            // updateLikesClickGAStatus.
            feedViewHolder.llLike.setOnClickListener { view ->
                feedsModel = CommonMethods.updateLike(mContext, feedsModel, 7)
                updateLikeStatus(feedsModel)
                CommonMethods.updateLikesClickGAStatus(7, feedsModel)
            }

            feedViewHolder.llComment.tag = model
            // Pauses mMediaPlayer before opening the comment popup. Both steps swallow their
            // exceptions, and updateCommentClickGAStatus runs even when the device is offline.
            feedViewHolder.llComment.setOnClickListener { view ->
                if (CommonMethods.isNetworkAvailable(mContext)) {
                    try {
                        if (mMediaPlayer != null) {
                            mMediaPlayer!!.pause()
                        }
                    } catch (e: Exception) {
                        CommonMethods.printStackTrace(e)
                    }
                    try {
                        CommonMethods.showCommentsLikePopUp(mContext, feedsModel, 7, this, true)
                    } catch (e: Exception) {
                        CommonMethods.printStackTrace(e)
                    }

                } else {
                    CommonMethods.shortToast(
                        mContext,
                        mContext.resources.getString(R.string.no_Internet_connection)
                    )
                }
                CommonMethods.updateCommentClickGAStatus(7, feedsModel)
            }

            feedViewHolder.ivBookmark.tag = model
            // Only posts with a non-empty additionalId other than "0" can be bookmarked, and that
            // id is sent as blogId. The stored flag is toggled: an empty value or "N" sends
            // bookmark=Y and stores "Y"; anything else sends "N" and stores "N". Example:
            // bookmarkedByMe "Y" sends N and stores N. The request result is ignored, and
            // inflateData redraws the card from the toggled model.
            feedViewHolder.ivBookmark.setOnClickListener(View.OnClickListener { v ->
                val model = v.tag as FeedsModel
                if (!TextUtils.isEmpty(model.additionalId) && !model.additionalId.equals("0", ignoreCase = true)) {
                    val map = NetworkManager.getInstance().requestQueryMap
                    map.put("blogId", model.additionalId)
                    var bookmark: String? = "N"
                    if (!TextUtils.isEmpty(model.bookmarkedByMe) && !model.bookmarkedByMe.equals("N", ignoreCase = true)) {
                        bookmark = "Y"
                    }
                    model.bookmarkedByMe = bookmark
                    if (bookmark.equals("N", ignoreCase = true)) {
                        map.put("bookmark", "Y")
                        model.bookmarkedByMe = "Y"
                    } else {
                        map.put("bookmark", "N")
                        model.bookmarkedByMe = "N"
                    }
                    map.put("galridexCoachId", CommonSharedPreferences.getCoachId(mContext))
                    NetworkManager.getInstance().request(applicationContext, map, REQUEST.BOOKMARK_BLOG, BookmarkBlogCallback())
                    inflateData(context, model)
                }
            })
        } else {
            // Handlers for the viewer's own post read the tagged model rather than feedsModel, and
            // iv_right is hidden.
            feedViewHolder.rl_header.tag = model
            feedViewHolder.iv_right.visibility = View.GONE
            feedViewHolder.feedImageLayout.tag = model
            feedViewHolder.iv_feedImage.setOnClickListener {
                val model = (it.parent as RelativeLayout).tag as FeedsModel
                val screeVal: String? = model.screenNumber
                val subScreen: String? = model.subScreenNumber
                val additionalId: String? = model.additionalId
                val url: String? = model.urlAndroid
                if (!TextUtils.isEmpty(model.navigationType) && model.navigationType.equals("3")
                    && !TextUtils.isEmpty(screeVal) && !screeVal.equals("0")
                ) {
                    if (CommonMethods.isNetworkAvailable(mContext)) {
                        // For screen number "124" there are three cases. With no heartData but
                        // some pointData, and isMoveToVideo false, SmartWorkoutDetailActivity
                        // opens for result 11 with the model. With heartData present and
                        // isMoveToVideo false, GPSSummaryAndAnalysisActivity opens with
                        // l_activityId. Every other screen navigates generically, passing
                        // additionalId also as the last argument.
                        if (screeVal.equals(
                                "124",
                                true
                            ) && TextUtils.isEmpty(model.heartData) && !TextUtils.isEmpty(
                                model.pointData
                            ) && !model.isMoveToVideo
                        ) {
                            val intent = Intent(mContext, SmartWorkoutDetailActivity::class.java)
                            intent.putExtra("feedModel", model)
                            intent.putExtra("showDescription", feedsModel!!.friendId)
                            (mContext as Activity).startActivityForResult(intent, 11)
                        } else if (screeVal
                                .equals(
                                    "124",
                                    true
                                ) && !TextUtils.isEmpty(model.heartData) && !model.isMoveToVideo
                        ) {
                            val intent = Intent(mContext, GPSSummaryAndAnalysisActivity::class.java)
                            intent.putExtra("activityModel", model.l_activityId)
                            intent.putExtra("showDescription", feedsModel!!.friendId)
                            mContext.startActivity(intent)
                        } else {
                            AppNavigation.getAppNavigationScreen(
                                mContext,
                                true,
                                screeVal!!.toInt(),
                                subScreen!!.toInt(),
                                url,
                                additionalId,
                                false,
                                additionalId
                            )
                        }
                    } else {
                        CommonMethods.shortToast(
                            mContext,
                            mContext.resources.getString(R.string.no_Internet_connection)
                        )
                    }
                } else {
                    // Without navigation, a non-empty feedImage opens the single-image dialog on
                    // the tapped view.
                    val feedSrc = (it.parent as RelativeLayout).tag as FeedsModel
                    if (feedSrc.feedImage != null && feedSrc.feedImage.length > 0) {
                        val feedImageSrc = (it.parent as RelativeLayout).tag as FeedsModel
                        showImageDetailDialog(feedImageSrc, it as ImageView, feedSrc.feedImage)
                    }
                }
            }
            feedViewHolder.flJsonViews.tag = model
            feedViewHolder.flJsonViews.setOnClickListener {
                val model = it.tag as FeedsModel
                val screeVal: String? = model.screenNumber
                val subScreen: String? = model.subScreenNumber
                val additionalId: String? = model.additionalId
                val url: String? = model.urlAndroid
                if (!TextUtils.isEmpty(model.navigationType) && model.navigationType.equals("3")
                    && !TextUtils.isEmpty(screeVal) && !screeVal.equals("0")
                ) {
                    if (CommonMethods.isNetworkAvailable(mContext)) {
                        AppNavigation.getAppNavigationScreen(
                            mContext,
                            true,
                            screeVal!!.toInt(),
                            subScreen!!.toInt(),
                            url,
                            additionalId,
                            false,
                            ""
                        )
                    } else {
                        CommonMethods.shortToast(
                            mContext,
                            mContext.resources.getString(R.string.no_Internet_connection)
                        )
                    }
                } else {
                    var src: String? = model.localImage
                    if (TextUtils.isEmpty(src) || !CommonMethods.isFilePresent(src)) {
                        src = model.feedImage
                    }
                    if (!TextUtils.isEmpty(src)) {
                        val iv = it.findViewWithTag("parent_image_view") as ImageView
                        showImageDetailDialog(model, iv, src!!)
                    }
                }
            }
            feedViewHolder.ll_gotLikesComments.tag = model
            // The popup gets the tagged model, and context here is inflateData's own parameter
            // rather than mContext.
            feedViewHolder.ll_gotLikesComments.setOnClickListener {
                val context = context
                if (CommonMethods.isNetworkAvailable(context)) {
                    try {
                        if (mMediaPlayer != null) {
                            mMediaPlayer!!.pause()
                        }
                    } catch (e: Exception) {
                        CommonMethods.printStackTrace(e)
                    }
                    try {
                        val model = it.tag as FeedsModel
                        CommonMethods.showCommentsLikePopUp(
                            context,
                            model,
                            7,
                            this,
                            false
                        )
                    } catch (e: Exception) {
                        CommonMethods.printStackTrace(e)
                    }

                } else {
                    CommonMethods.shortToast(
                        context,
                        context.resources.getString(R.string.no_Internet_connection)
                    )
                }
            }
            feedViewHolder.llLike.tag = model
            // The updated model from updateLike drives the redraw and the click report here, but
            // it is not stored back into feedsModel.
            feedViewHolder.llLike.setOnClickListener {
                val updateLikeModel = CommonMethods.updateLike(
                    context, it.tag as FeedsModel,
                    7
                )
                updateLikeStatus(updateLikeModel)
                CommonMethods.updateLikesClickGAStatus(
                    7,
                    updateLikeModel
                )
            }
            feedViewHolder.llComment.tag = model
            feedViewHolder.llComment.setOnClickListener {
                val context = context
                val model = it.tag as FeedsModel
                if (CommonMethods.isNetworkAvailable(context)) {
                    try {
                        if (mMediaPlayer != null) {
                            mMediaPlayer!!.pause()
                        }
                    } catch (e: Exception) {
                        CommonMethods.printStackTrace(e)
                    }
                    try {
                        CommonMethods.showCommentsLikePopUp(
                            context,
                            model,
                            7,
                            this,
                            true
                        )
                    } catch (e: Exception) {
                        CommonMethods.printStackTrace(e)
                    }

                } else {
                    CommonMethods.shortToast(
                        context,
                        context.resources.getString(R.string.no_Internet_connection)
                    )
                }
                CommonMethods.updateCommentClickGAStatus(
                    7,
                    model
                )

            }
            feedViewHolder.llShare.tag = model
            // Share chooses between a dynamic-link share of the post and a plain
            // CommonMethods.shareData. If feedImages is non-null: an empty value with an .mp4
            // videoList uses the dynamic link, an empty value without one uses the plain share,
            // and a non-empty value uses the dynamic link. If feedImages is null: smartworkout
            // posts with .mp4 use the dynamic link, and all other cases use the plain share.
            feedViewHolder.llShare.setOnClickListener { v ->

                var model = v.tag as FeedsModel
                if ((v.tag as FeedsModel).feedImages != null) {
                    if ((v.tag as FeedsModel).feedImages.equals("", true)) {
                        if ((v.tag as FeedsModel).videoList != null && (v.tag as FeedsModel).videoList.contains(".mp4")) {
                            shareMultipleActionCliked(v.tag as FeedsModel)
                        } else {
                            // Phone-logged posts get avgpace before sharing. durationSec/60 gives
                            // minutes, distance divided by minutes gives distance per minute, and
                            // its inverse is minutes per unit. Example: distance "5" and
                            // durationSec 1500 give 25 min, then 0.2, then "5.00min/km", or min/mi
                            // when unit is "mi". String.format uses the default locale for the
                            // decimal separator, and an empty distance leaves avgpace unchanged.
                            if (model.logFrom.equals("phone", true)) {
                                val distanceKm = model.distance
                                val mTotalDurationInMilliSecond: Float =
                                    (model.durationSec / 60)
                                val averagePace = if (TextUtils.isEmpty(distanceKm)) 0f else distanceKm.toFloat() / mTotalDurationInMilliSecond
                                var averageSpeed = 0f
                                if (averagePace > 0) {
                                    averageSpeed = 1 / averagePace
                                }
                                val formattedPace = String.format("%.2f", averageSpeed)
                                if (!TextUtils.isEmpty(distanceKm)) {
                                    if (model.unit.equals("mi", true)) {
                                        model.avgpace = "${formattedPace}min/mi"

                                    } else {
                                        model.avgpace = "${formattedPace}min/km"
                                    }
                                }
                            }
                            CommonMethods.shareData(mContext, model)
                            CommonMethods.updateShareClickGAStatus(mContext, 1, model)
                        }
                    } else {
                        shareMultipleActionCliked(v.tag as FeedsModel)
                    }
                } else {
                    if (model.logFrom.equals("smartworkout", true)) {
                        if ((v.tag as FeedsModel).videoList.contains(".mp4")) {
                            shareMultipleActionCliked(v.tag as FeedsModel)
                        } else {
                            CommonMethods.shareData(mContext, model)
                            CommonMethods.updateShareClickGAStatus(mContext, 1, model)
                        }
                    } else {
                        // Same pace calculation as above, for posts with a null feedImages whose
                        // logFrom is "phone".
                        if (model.logFrom.equals("phone", true)) {
                            val distanceKm: String = model.distance

                            val mTotalDurationInMilliSecond: Float =
                                (model.durationSec / 60)
                            val averagePace = if (TextUtils.isEmpty(distanceKm)) 0f else distanceKm.toFloat() / mTotalDurationInMilliSecond
                            var averageSpeed = 0f
                            if (averagePace > 0) {
                                averageSpeed = 1 / averagePace
                            }
                            val formattedPace = String.format("%.2f", averageSpeed)
                            if (!TextUtils.isEmpty(distanceKm)) {
                                if (model.unit.equals("mi", true)) {
                                    model.avgpace = "${formattedPace}min/mi"

                                } else {
                                    model.avgpace = "${formattedPace}min/km"
                                }
                            }
                        }
                        CommonMethods.shareData(mContext, model)
                        CommonMethods.updateShareClickGAStatus(mContext, 1, model)
                    }
                }
            }
        }
        // The hashtag row opens the hashtag screen for the tagged model, with "userprofile" as the
        // source.
        feedViewHolder.llHashtag.tag = model
        feedViewHolder.llHashtag.setOnClickListener {
            CommonMethods.openHashtagActivity(mContext, it.tag as FeedsModel, "userprofile")
        }
        // feedImages is a comma-separated list, and the pager gets one page per entry. The
        // indicator shows only for two or more entries, and offscreenPageLimit is size−1 so every
        // page stays loaded. Example: "a,b,c" gives 3 pages, the indicator on and a limit of 2.
        // Splitting a non-empty string yields at least one entry.
        if (!TextUtils.isEmpty(model.feedImages)) {
            val feedImages: String = model.feedImages
            val strs: Array<String> = feedImages.split(",").toTypedArray()
            var list: List<String> = listOf(*strs)
            var arrayList: ArrayList<String> = ArrayList(list)
            feedViewHolder.pagerIndicator.visibility = View.GONE
            if (arrayList.size > 0) {
                var storeImagePagerAdapter: StoreImageDetailAdapter = StoreImageDetailAdapter(mContext, model, arrayList, this)
                feedViewHolder.feed_viewPager.adapter = storeImagePagerAdapter
                feedViewHolder.feed_viewPager.currentItem = 0
                if (arrayList.size > 1) {
                    feedViewHolder.pagerIndicator.visibility = View.VISIBLE
                    feedViewHolder.pagerIndicator.setViewPager(feedViewHolder.feed_viewPager)
                    feedViewHolder.feed_viewPager.offscreenPageLimit = (arrayList.size - 1)
                } else {
                    feedViewHolder.pagerIndicator.visibility = View.GONE
                }
            }
        } else {
            feedViewHolder.pagerIndicator.visibility = View.GONE
        }
    }

    /**
     * Left empty; sharing from the card goes through the llShare listener.
     */
    override fun onShareClick(obj: Any) {

    }

    /**
     * Called by the pager adapter or dialog when an image is tapped. A non-empty feedImages opens
     * the pager dialog at the tapped image's index and sets imageDialog false. Otherwise the
     * single-image dialog opens for imgUrl and imageDialog is set true, so onCloseClick dismisses
     * the matching dialog.
     */
    override fun onImageClick(imgUrl: String, mModel: FeedsModel, imageView: TouchImageView) {
        val feedImages: String = mModel.feedImages
        if (feedImages.isNotEmpty()) {
            val strs: Array<String> = feedImages.split(",").toTypedArray()
            var list: List<String> = listOf(*strs)
            var arrayList: ArrayList<String> = ArrayList(list)
            var position: Int = 0
            // The last case-insensitive match wins, and the index stays 0 if nothing matches.
            // Example: "a.jpg,b.jpg,c.jpg" with imgUrl "B.JPG" opens at position 1.
            for (i in 0 until arrayList.size) {
                if (imgUrl.equals(arrayList[i], true)) {
                    position = i
                }
            }
            feedImagePagerDetailDialog = ImagePagerDetailDialog()
            feedImagePagerDetailDialog.setActionListeners(this, mModel, mModel.feedImages, position)
            feedImagePagerDetailDialog.show(
                (mContext as AppCompatActivity).supportFragmentManager,
                ImagePagerDetailDialog::class.java.name
            )
            imageDialog = false
        } else {
            val bundle = Bundle()
            bundle.putString("imagePath", imgUrl)
            feedImageDetailDialog = ImageDetailDialog()
            feedImageDetailDialog.arguments = bundle
            feedImageDetailDialog.setActionListeners(
                this,
                mModel,
                9,
                imageView
            )
            feedImageDetailDialog.show(
                (mContext as AppCompatActivity).supportFragmentManager,
                ImageDetailDialog::class.java.name
            )
            imageDialog = true
        }
    }

    /**
     * Builds a Firebase dynamic link that points back to this post, shortens it asynchronously and
     * hands the share text to CardCommon.share. It is used for multi-image and video posts.
     */
    fun shareMultipleActionCliked(model: FeedsModel) {
        // The post reference is a small JSON object holding the post's activityId, a feed type and
        // the current user's id as friendId. feedType is generatedfeed unless activityType is
        // exactly "food". The object is URL-encoded into the long link next to fixed screen
        // parameters.
        val params = "{\"feedId\":\"%s\",\"feedType\":\"generatedfeed\",\"friendId\":\"%s\"}"
        var json =
            String.format(params, model.activityId, ProfileData.getUserId(mContext))
        val activityType = model.activityType
        if (activityType != null) {
            if (activityType == "food") {
                json =
                    String.format(
                        "{\"feedId\":\"%s\",\"feedType\":\"food\",\"friendId\":\"%s\"}",
                        model.activityId,
                        ProfileData.getUserId(mContext)
                    )
            }
        }
        var encoded = ""
        try {
            encoded = ("https://app.example/app/?fsn=" + "68" + "&fssn=" + "0"
                    + "&fai=" + URLEncoder.encode(json, "utf-8"))
            Log.d("dvzsd", encoded)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        // The preview image starts as feedImage. A multi-image list containing a comma switches it
        // to the first entry. A videoList containing "mp4" first takes the first feedImages entry,
        // then returns to feedImage when the list contains ".mp4". Example: videoList "clip.mp4"
        // always ends with feedImage as the preview.
        var imagePath = model.feedImage
        if (!TextUtils.isEmpty(model.feedImages)) {
            imagePath = if (model.feedImages.contains(",")) {
                model.feedImages.split(",").toTypedArray()[0]
            } else {
                model.feedImage
            }
        }

        if (model.videoList != null && model.videoList.contains("mp4")) {
            if (model.videoList.contains("mp4")) {
                if (model.feedImages != null) imagePath = model.feedImages.split(",").toTypedArray()[0]
                if (model.videoList.contains(".mp4")) {
                    imagePath = model.feedImage
                }
            }
        }
        // The long link carries the encoded deep link, Android and iOS app parameters, campaign
        // parameters and social preview tags. The preview takes its description from feedActivity
        // and its image from imagePath.
        val dynamicLink = FirebaseDynamicLinks.getInstance()
            .createDynamicLink()
            .setLink(Uri.parse(encoded))
            .setDomainUriPrefix("https://share.example")
            .setAndroidParameters(DynamicLink.AndroidParameters.Builder("com.branoza.GalriDex").setMinimumVersion(1395).build())
            .setIosParameters(
                DynamicLink.IosParameters.Builder("com.galridex.goqiiplayerapp")
                    .setAppStoreId("APP_STORE_ID")
                    .setMinimumVersion("2.1.2").build()
            )
            .setGoogleAnalyticsParameters(
                DynamicLink.GoogleAnalyticsParameters.Builder()
                    .setSource("App")
                    .setMedium("social")
                    .setCampaign("Post share").build()
            )
            .setSocialMetaTagParameters(
                DynamicLink.SocialMetaTagParameters.Builder()
                    .setTitle("")
                    .setDescription(model.feedActivity)
                    .setImageUrl(Uri.parse(imagePath)).build()
            )
            .buildDynamicLink()
        val dynamicLinkUri: Uri = dynamicLink.uri
        val shortLinkTask = FirebaseDynamicLinks.getInstance().createDynamicLink()
            .setLongLink(Uri.parse(dynamicLinkUri.toString()))
            .buildShortDynamicLink()
            .addOnCompleteListener(mContext as Activity) { task ->
                if (task.isSuccessful) {
                    val shortLink: Uri? = task.result.shortLink
                    task.result.previewLink
                    var msg: String = if (model.donationText != null) {
                        model.donationText
                    } else {
                        model.feedActivity
                    }
                    CardCommon.share(mContext, "", "", "$msg #BeTheForce @ExampleBrand $shortLink", 0, 0)
                } else {
                    CardCommon.share(
                        mContext,
                        "",
                        "",
                        model.donationText + " #BeTheForce @ExampleBrand https://share.example/gafs",
                        0,
                        0
                    )
                    // Error
                }
            }

    }

    /**
     * Redraws the like state from model. A likedByMe that contains "y" after lowercasing gets the
     * filled icon and parrot colour; anything else gets the outline icon and coal colour. The
     * count label appears only for a non-null value other than "0": "1" gives "1 Like" and "12"
     * gives "12 Likes". A "0" leaves the label as it was.
     */
    fun updateLikeStatus(model: FeedsModel?) {
        if (model!!.likedByMe != null && model.likedByMe!!.lowercase(Locale.getDefault()).contains("y")) {
            feedViewHolder.ivLike.setImageResource(R.drawable.likeblackfill)
            feedViewHolder.tvLike.setTextColor(ContextCompat.getColor(mContext, R.color.parrot))
        } else {
            feedViewHolder.ivLike.setImageResource(R.drawable.likeblack)
            feedViewHolder.tvLike.setTextColor(ContextCompat.getColor(mContext, R.color.coal))
        }
        val value: String? = model.feedLike
        if (value != null) {
            if (!value.equals("0", ignoreCase = true)) {
                val likeValue = value + if (value.equals("0", ignoreCase = true) || value.equals("1", ignoreCase = true)) {
                    " Like"
                } else {
                    " Likes"
                }
                feedViewHolder.tv_feedLikeCount.visibility = View.VISIBLE
                feedViewHolder.tv_feedLikeCount.text = likeValue
            }
        }
    }

    /**
     * Same rule as the like count for comments: "1" gives "1 Comment", "3" gives "3 Comments", and
     * null or "0" leaves the label untouched.
     */
    fun updateCommentStatus(model: FeedsModel) {
        val value: String? = model.feedComment
        if (value != null) {
            if (!value.equals("0", ignoreCase = true)) {
                val commentValue = value + if (value.equals("0", ignoreCase = true) || value.equals(
                        "1",
                        ignoreCase = true
                    )
                ) {
                    " Comment"
                } else {
                    " Comments"
                }
                feedViewHolder.tv_feedCommentCount.visibility = View.VISIBLE
                feedViewHolder.tv_feedCommentCount.text = commentValue
            }
        }
    }

    override fun onTitleClick() {

    }

    override fun onImageClick() {

    }

    /**
     * Comment callback from the image detail dialog. It pauses mMediaPlayer, opens the comment
     * popup, pushes the model into the dialog, and then updates the card's comment count even when
     * offline. The click is reported with 6 rather than the 7 used by the card buttons.
     */
    override fun onCommentClick(obj: Any) {
        if (obj is FeedsModel) {
            if (CommonMethods.isNetworkAvailable(mContext)) {
                try {
                    if (mMediaPlayer != null) {
                        mMediaPlayer!!.pause()
                    }
                } catch (e: Exception) {
                    CommonMethods.printStackTrace(e)
                }
                CommonMethods.showCommentsLikePopUp(
                    mContext,
                    obj,
                    7,
                    this,
                    true
                )
                feedImageDetailDialog.updateComments(obj)
            } else {
                CommonMethods.shortToast(
                    mContext,
                    mContext.resources.getString(R.string.no_Internet_connection)
                )
            }
            updateCommentStatus(obj)
            CommonMethods.updateCommentClickGAStatus(
                6,
                obj
            )
        }
    }

    /**
     * Like callback from the image detail dialog. The updated model from updateLike redraws the
     * card and is passed to the open dialog, so both show the same like state.
     */
    override fun onLikeClick(obj: Any) {
        if (obj is FeedsModel) {
            val model = CommonMethods.updateLike(
                mContext, obj, 7
            )
            updateLikeStatus(model)
            feedImageDetailDialog.updateLikes(model)
            CommonMethods.updateLikesClickGAStatus(
                6,
                model
            )
        }
    }

    /**
     * Dismisses whichever dialog imageDialog says was shown last. The pager dialog is used only
     * when an image is opened from a multi-image post.
     */
    override fun onCloseClick() {
        if (imageDialog) {
            feedImageDetailDialog.dismiss()
            feedImageDetailDialog.dismiss()
        } else {

            feedImagePagerDetailDialog.dismiss()
        }
    }

    override fun onUpNavigation() {
        finish()
    }

    /**
     * When opened from a push, back goes to the home screen through CommonMethods.openHomeScreen
     * instead of the default back behaviour.
     */
    override fun onBackPressed() {
        if (isFromPush) {
            CommonMethods.openHomeScreen(this)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreateToolbarMenu(menu: Menu): Boolean {
        return false
    }

    override fun onToolbarMenuAction(item: MenuItem): Boolean {
        return false
    }


    /**
     * Re-binds the card on every start once feedsModel has been loaded, unless isFromFirstTime is
     * set. On the first start feedsModel is normally still null, because it is only assigned in
     * the request callback.
     */
    override fun onStart() {
        super.onStart()
        if (isFromFirstTime) {
        } else {
            if (feedsModel != null) {
                if (mContext != null)
                    inflateData(mContext, feedsModel!!)
            }
        }
    }

    /**
     * Pauses only mMediaPlayer; the inline ExoPlayer is paused in onStop.
     */
    override fun onPause() {
        super.onPause()
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer!!.pause()
            }
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }

    }

    /**
     * onstopcalled is set inside the try, after pausing. If pausing throws, the flag stays false
     * and onResume will not restart playback.
     */
    override fun onStop() {
        super.onStop()
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer!!.pause()
            }
            exoplayer.pauseExoplayer()
            onstopcalled = true
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
    }

    /**
     * Releases the ExoPlayer when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        exoplayer.killPlayer()
    }

    /**
     * Used for a non-200 response code and for any mapping exception. It shows a fixed toast and
     * finishes the activity.
     */
    fun postRemovedMessage() {
        CommonMethods.shortToast(mContext, "This post has been removed")
        finish()
    }

    /**
     * Maps a support post into feedsModel. Other users' posts read the server keys comment, like,
     * causeId, image and karmaId. Own posts read the local columns commentsCount, likesCount and
     * imageUrl, copy activityId into both causeId and activityId, and take the date from the
     * server JSON's time field.
     */
    fun setSupportData(jsonObject: JSONObject, s: String) {
        feedsModel!!.feedActivity = jsonObject.optString("activityText")
        feedsModel!!.feedDate = jsonObject.optString("createdTime")

        if (!isUserFeed) {
            feedsModel!!.feedComment = jsonObject.optString("comment")
            feedsModel!!.feedLike = jsonObject.optString("like")
            feedsModel!!.causeId = jsonObject.optString("causeId")
            feedsModel!!.feedImage = jsonObject.optString("image")

            feedsModel!!.activityId = jsonObject.optString("karmaId")

        } else {
            try {
                val serverFeed = JSONObject(s)
                feedsModel!!.feedDate = serverFeed.optString("time")
            } catch (e: JSONException) {
                CommonMethods.printStackTrace(e)
            }
            feedsModel!!.feedComment = jsonObject.optString("commentsCount")
            feedsModel!!.feedLike = jsonObject.optString("likesCount")
            feedsModel!!.causeId = jsonObject.optString("activityId")
            feedsModel!!.activityId = jsonObject.optString("activityId")
            feedsModel!!.feedImage = jsonObject.optString("imageUrl")
        }
        // The remaining fields use the same keys in both cases. optString returns an empty string
        // for any key the object lacks, so missing fields become "" rather than null.
        feedsModel!!.serverCreatedTime = jsonObject.optString("createdTime")
        feedsModel!!.l_activityId = jsonObject.optString("l_activityId")
        feedsModel!!.privacyUpdateColumn = "l_activityId"

        feedsModel!!.privacy = jsonObject.optString("privacy")
        feedsModel!!.source = jsonObject.optString("source")
        feedsModel!!.tableName = jsonObject.optString("tableName")
        feedsModel!!.donationText = jsonObject.optString("donationText")
        feedsModel!!.likedByMe = jsonObject.optString("likeByMe")
        feedsModel!!.commentByMe = jsonObject.optString("commentByMe")
        feedsModel!!.privacyUpdateColumn = "l_activityId"
        feedsModel!!.activityType = "support"
        feedsModel!!.setImageWidth(jsonObject.optString("imageWidth"))
        feedsModel!!.heightAspectRatio = jsonObject.optString("heightAspectRatio")
    }

    /**
     * Maps an accomplishment post. Other users' posts take the text from name, the image from
     * image and the counts from comment and like. Own posts take displayText, urlImage and the
     * count columns, and the date from the server JSON's time field.
     */
    fun setAccomplishmentData(jsonObject: JSONObject, s: String) {

        feedsModel!!.feedDate = jsonObject.optString("createdTime")

        if (!isUserFeed) {
            feedsModel!!.feedActivity = jsonObject.optString("name")
            feedsModel!!.feedImage = jsonObject.optString("image")
            feedsModel!!.feedComment = jsonObject.optString("comment")
            feedsModel!!.feedLike = jsonObject.optString("like")
            feedsModel!!.activityId = jsonObject.optString("id")
            feedsModel!!.mealType = jsonObject.optString("activityName")
        } else {
            try {
                val serverFeed = JSONObject(s)
                feedsModel!!.feedDate = serverFeed.optString("time")
            } catch (e: JSONException) {
                CommonMethods.printStackTrace(e)
            }
            feedsModel!!.feedImage = jsonObject.optString("urlImage")
            feedsModel!!.feedComment = jsonObject.optString("commentsCount")
            feedsModel!!.feedLike = jsonObject.optString("likesCount")
            feedsModel!!.activityId = jsonObject.optString("activityId")
            feedsModel!!.feedActivity = jsonObject.optString("displayText")
        }
        feedsModel!!.serverCreatedTime = jsonObject.optString("createdTime")
        feedsModel!!.l_activityId = jsonObject.optString("l_activityId")
        feedsModel!!.privacyUpdateColumn = "l_activityId"

        feedsModel!!.name = jsonObject.optString("activityName")
        feedsModel!!.intensity = jsonObject.optString("intensity")
        feedsModel!!.startTime = jsonObject.optString("startTime")
        feedsModel!!.duration = jsonObject.optString("duration")
        feedsModel!!.calorie = jsonObject.optString("caloriesBurnt")

        feedsModel!!.privacy = jsonObject.optString("privacy")
        feedsModel!!.source = jsonObject.optString("source")
        feedsModel!!.tableName = jsonObject.optString("tableName")
        feedsModel!!.likedByMe = jsonObject.optString("likeByMe")
        feedsModel!!.commentByMe = jsonObject.optString("commentByMe")
        feedsModel!!.activityType = "accomplishment"
        feedsModel!!.setImageWidth(jsonObject.optString("imageWidth"))
        feedsModel!!.heightAspectRatio = jsonObject.optString("heightAspectRatio")
        feedsModel!!.privacyUpdateColumn = "l_activityId"
        // FSN, FSSN, FAI and FUA fill the navigation fields that the image and JSON-view click
        // handlers test. optInt gives 0 for a missing minsToRead or blogRead.
        feedsModel!!.screenNumber = jsonObject.optString("FSN")
        feedsModel!!.subScreenNumber = jsonObject.optString("FSSN")
        feedsModel!!.additionalId = jsonObject.optString("FAI")
        feedsModel!!.urlAndroid = jsonObject.optString("FUA")
        feedsModel!!.minsToRead = jsonObject.optInt("minsToRead")
        feedsModel!!.blogRead = jsonObject.optInt("blogRead")
        feedsModel!!.bookmarkedByMe = (jsonObject.optString("bookmarkedByMe"))
        feedsModel!!.profileType = jsonObject.optString("profileType")
        feedsModel!!.navigationType = (jsonObject.optString("navigationType"))


    }

    /**
     * Maps a generated feed post the same way as an accomplishment post. It also sets videoList
     * for other users' posts and jsonData and subType for every post. For own posts, a non-empty
     * feedImages list takes the place of urlImage.
     */
    fun setGeneratedFeedData(jsonObject: JSONObject, s: String) {

        feedsModel!!.feedDate = jsonObject.optString("createdTime")

        if (!isUserFeed) {
            feedsModel!!.feedActivity = jsonObject.optString("name")
            feedsModel!!.feedImage = jsonObject.optString("image")
            feedsModel!!.feedComment = jsonObject.optString("comment")
            feedsModel!!.feedLike = jsonObject.optString("like")
            feedsModel!!.videoList = jsonObject.optString("videoList")
            feedsModel!!.activityId = jsonObject.optString("id")
            feedsModel!!.mealType = jsonObject.optString("activityName")
        } else {
            try {
                val serverFeed = JSONObject(s)
                feedsModel!!.feedDate = serverFeed.optString("time")
            } catch (e: JSONException) {
                CommonMethods.printStackTrace(e)
            }
            val feedImages: String = jsonObject.optString("feedImages")
            if (feedImages.isNotEmpty()) {
                feedsModel!!.feedImages = jsonObject.optString("feedImages")
            } else {
                feedsModel!!.feedImage = jsonObject.optString("urlImage")
            }
            feedsModel!!.feedComment = jsonObject.optString("commentsCount")
            feedsModel!!.feedLike = jsonObject.optString("likesCount")
            feedsModel!!.activityId = jsonObject.optString("activityId")
            feedsModel!!.feedActivity = jsonObject.optString("displayText")
            // A local row without l_activityId but with an activityName is read with the server
            // key names instead, overwriting the text, image, counts and id just set.
            if (!jsonObject.has("l_activityId")) {
                if (!TextUtils.isEmpty(jsonObject.optString("activityName"))) {
                    feedsModel!!.feedActivity = jsonObject.optString("name")
                    feedsModel!!.feedImage = jsonObject.optString("image")
                    feedsModel!!.feedComment = jsonObject.optString("comment")
                    feedsModel!!.feedLike = jsonObject.optString("like")
                    feedsModel!!.activityId = jsonObject.optString("id")
                    feedsModel!!.mealType = jsonObject.optString("activityName")
                }
            }
        }
        feedsModel!!.serverCreatedTime = jsonObject.optString("createdTime")
        feedsModel!!.l_activityId = jsonObject.optString("l_activityId")
        feedsModel!!.privacyUpdateColumn = "l_activityId"

        feedsModel!!.name = jsonObject.optString("activityName")
        feedsModel!!.intensity = jsonObject.optString("intensity")
        feedsModel!!.startTime = jsonObject.optString("startTime")
        feedsModel!!.duration = jsonObject.optString("duration")
        feedsModel!!.calorie = jsonObject.optString("caloriesBurnt")

        feedsModel!!.privacy = jsonObject.optString("privacy")
        feedsModel!!.source = jsonObject.optString("source")
        feedsModel!!.tableName = jsonObject.optString("tableName")
        feedsModel!!.likedByMe = jsonObject.optString("likeByMe")
        feedsModel!!.commentByMe = jsonObject.optString("commentByMe")
        feedsModel!!.activityType = "generatedfeed"
        feedsModel!!.setImageWidth(jsonObject.optString("imageWidth"))
        feedsModel!!.heightAspectRatio = jsonObject.optString("heightAspectRatio")
        feedsModel!!.privacyUpdateColumn = "l_activityId"
        feedsModel!!.screenNumber = jsonObject.optString("FSN")
        feedsModel!!.subScreenNumber = jsonObject.optString("FSSN")
        feedsModel!!.additionalId = jsonObject.optString("FAI")
        feedsModel!!.urlAndroid = jsonObject.optString("FUA")
        feedsModel!!.minsToRead = jsonObject.optInt("minsToRead")
        feedsModel!!.blogRead = jsonObject.optInt("blogRead")
        feedsModel!!.bookmarkedByMe = (jsonObject.optString("bookmarkedByMe"))
        feedsModel!!.profileType = jsonObject.optString("profileType")
        feedsModel!!.navigationType = (jsonObject.optString("navigationType"))
        feedsModel!!.jsonData = jsonObject.optString("jsonData")
        feedsModel!!.subType = jsonObject.optString("subType")

    }

    /**
     * Maps an activity post. Image, display text and date are read first for both cases; the
     * counts and id come from server or local keys depending on isUserFeed. logFrom, pointData and
     * heartData set here decide the smartworkout video handling and the screen "124" branches in
     * inflateData.
     */
    fun setActivityData(jsonObject: JSONObject, s: String) {

        feedsModel!!.feedImage = jsonObject.optString("activityImage")
        feedsModel!!.feedActivity = jsonObject.optString("displayText")
        feedsModel!!.feedDate = jsonObject.optString("createdTime")
        if (!isUserFeed) {
            feedsModel!!.feedComment = jsonObject.optString("comment")
            feedsModel!!.feedLike = jsonObject.optString("like")
            feedsModel!!.activityId = jsonObject.optString("serverActivityId")
            feedsModel!!.mealType = jsonObject.optString("activityName")
        } else {
            try {
                val serverFeed = JSONObject(s)
                feedsModel!!.feedDate = serverFeed.optString("time")
            } catch (e: JSONException) {
                CommonMethods.printStackTrace(e)
            }
            feedsModel!!.feedComment = jsonObject.optString("commentsCount")
            feedsModel!!.feedLike = jsonObject.optString("likesCount")
            feedsModel!!.activityId = jsonObject.optString("activityId")
        }

        feedsModel!!.serverCreatedTime = jsonObject.optString("createdTime")

        feedsModel!!.l_activityId = jsonObject.optString("l_activityId")
        feedsModel!!.privacyUpdateColumn = "l_activityId"

        feedsModel!!.name = jsonObject.optString("activityName")
        feedsModel!!.intensity = jsonObject.optString("intensity")
        feedsModel!!.startTime = jsonObject.optString("startTime")
        feedsModel!!.duration = jsonObject.optString("duration")
        feedsModel!!.calorie = jsonObject.optString("caloriesBurnt")

        feedsModel!!.privacy = jsonObject.optString("privacy")
        feedsModel!!.source = jsonObject.optString("source")
        feedsModel!!.tableName = jsonObject.optString("tableName")
        feedsModel!!.likedByMe = jsonObject.optString("likeByMe")
        feedsModel!!.commentByMe = jsonObject.optString("commentByMe")
        feedsModel!!.activityType = "activity"
        feedsModel!!.setImageWidth(jsonObject.optString("imageWidth"))
        feedsModel!!.heightAspectRatio = jsonObject.optString("heightAspectRatio")
        feedsModel!!.privacyUpdateColumn = "l_activityId"
        // Meditation entries get a "You did " prefix unless one is already there. Example:
        // "Meditation 10 min" becomes "You did Meditation 10 min", and "you did meditation" is
        // left as it is. Only the exact spellings "Meditation" and "meditation" trigger the
        // prefix.
        if (feedsModel!!.feedActivity.contains("Meditation") || feedsModel!!.feedActivity.contains("meditation")) {
            if (feedsModel!!.feedActivity.lowercase(Locale.getDefault()).contains("you did")) {

            } else {
                feedsModel!!.feedActivity = "You did " + feedsModel!!.feedActivity
            }
        }
        feedsModel!!.additionalId = jsonObject.optString("additionalId")
        feedsModel!!.screenNumber = jsonObject.optString("screenNumber")
        feedsModel!!.subScreenNumber = jsonObject.optString("subScreenNumber")
        feedsModel!!.navigationType = jsonObject.optString("navigationType")
        feedsModel!!.logFrom = jsonObject.optString("logFrom")
        feedsModel!!.pointData = jsonObject.optString("pointData")
        feedsModel!!.heartData = jsonObject.optString("heartData")
        feedsModel!!.actDescription = jsonObject.optString("description")

        // durationSec is parsed only when present. A non-numeric value throws
        // NumberFormatException, which onSuccess turns into postRemovedMessage.
        if (!TextUtils.isEmpty(jsonObject.optString("durationSec"))) {
            feedsModel!!.durationSec = jsonObject.optString("durationSec").toFloat()
        }


    }

    /**
     * Maps a food post. foodImage fills both the single image and the image list. For other users'
     * posts the text becomes foodName, replacing displayText. Own posts use foodDesc and take the
     * date from the server JSON's time field. The privacy column is l_foodLogId rather than
     * l_activityId.
     */
    fun setFoodData(jsonObject: JSONObject, s: String) {
        feedsModel!!.feedImage = jsonObject.optString("foodImage")
        feedsModel!!.feedImages = jsonObject.optString("foodImage")
        feedsModel!!.feedActivity = jsonObject.optString("displayText")
        feedsModel!!.feedDate = jsonObject.optString("createdTime")

        if (!isUserFeed) {
            feedsModel!!.feedComment = jsonObject.optString("comment")
            feedsModel!!.feedLike = jsonObject.optString("like")
            feedsModel!!.activityId = jsonObject.optString("serverFoodId")
            feedsModel!!.feedActivity = jsonObject.optString("foodName")
        } else {

            feedsModel!!.feedComment = jsonObject.optString("commentsCount")
            feedsModel!!.feedLike = jsonObject.optString("likesCount")
            feedsModel!!.activityId = jsonObject.optString("foodLogId")
            feedsModel!!.name = jsonObject.optString("foodDesc")
            feedsModel!!.feedActivity = jsonObject.optString("foodDesc")
            try {
                val serverFeed = JSONObject(s)
                feedsModel!!.feedDate = serverFeed.optString("time")
            } catch (e: JSONException) {
                CommonMethods.printStackTrace(e)
            }
        }
        feedsModel!!.serverCreatedTime = jsonObject.optString("createdTime")
        feedsModel!!.l_activityId = jsonObject.optString("l_foodLogId")
        feedsModel!!.mealType = jsonObject.optString("mealType")
        feedsModel!!.privacy = jsonObject.optString("privacy")
        feedsModel!!.source = jsonObject.optString("source")
        feedsModel!!.tableName = jsonObject.optString("tableName")
        feedsModel!!.likedByMe = jsonObject.optString("likeByMe")
        feedsModel!!.commentByMe = jsonObject.optString("commentByMe")
        feedsModel!!.setImageWidth(jsonObject.optString("imageWidth"))
        feedsModel!!.heightAspectRatio = jsonObject.optString("heightAspectRatio")
        feedsModel!!.privacyUpdateColumn = "l_foodLogId"
        feedsModel!!.activityType = "food"
    }

    /**
     * Copies a food response into ContentValues keyed by local column names and updates the
     * viewer's own food row keyed by serverFoodId. Unit, amount and calories are written as empty
     * strings. A JSONException while parsing skips the write.
     */
    fun handleSyncFoodServerResponse(s: String) {
        try {
            val jsonObject = JSONObject(s)
            val sCV = ContentValues()
            val imageOfFeed = jsonObject.optString("feedImages")
            val foodImageOfFeed = jsonObject.optString("foodImage")
            sCV.put("foodLogId", jsonObject.optString("serverFoodId"))
            sCV.put("unit", "")
            sCV.put("amount", "")
            sCV.put("mealType", jsonObject.optString("mealType"))
            sCV.put("createdTime", jsonObject.optString("createdTime"))
            // With KEY_NEW_FOOD_LOG set, a name containing "Skipped" but not "I Skipped" is
            // rewritten. Example: "Skipped Lunch" becomes "I Skipped Lunch", while "I Skipped
            // Lunch" is kept unchanged.
            if (CommonMethods.getPreferences(this, "KEY_NEW_FOOD_LOG", 0) as Boolean) {
                if (jsonObject.optString("foodName").contains("I Skipped")) {
                    sCV.put("name", jsonObject.optString("foodName"))
                } else if (jsonObject.optString("foodName").contains("Skipped")) {
                    sCV.put("name", jsonObject.optString("foodName").replace("Skipped", "I Skipped"))
                } else {
                    sCV.put("name", jsonObject.optString("foodName"))
                }


            } else {
                sCV.put("name", jsonObject.optString("foodName"))
            }
            sCV.put("logDate", jsonObject.optString("date"))
            sCV.put("calories", "")
            sCV.put("status", "old")
            sCV.put("userId", ProfileData.getUserId(mContext))

            sCV.put("displayText", jsonObject.optString("activityText"))
            sCV.put("heightAspectRatio", jsonObject.optString("heightAspectRatio"))
            sCV.put("imageWidth", jsonObject.optString("imageWidth"))
            sCV.put("likesCount", jsonObject.optString("like"))
            sCV.put("commentsCount", jsonObject.optString("comment"))
            sCV.put("source", jsonObject.optString("source"))
            sCV.put("privacy", jsonObject.optString("privacy"))
            sCV.put("commentByMe", jsonObject.optString("commentByMe"))
            sCV.put("likeByMe", jsonObject.optString("likeByMe"))

            // feedImages is preferred over foodImage, and every "s_" in the chosen string is
            // replaced with "l_". Example: "s_1.jpg" becomes "l_1.jpg". If both are empty, an
            // empty string is stored.
            if (imageOfFeed.isNotEmpty()) {
                if (!TextUtils.isEmpty(imageOfFeed)) {
                    sCV.put("foodImage", imageOfFeed.replace("s_", "l_"))
                } else {
                    sCV.put("foodImage", "")
                }
            } else if (!TextUtils.isEmpty(foodImageOfFeed)) {
                sCV.put("foodImage", foodImageOfFeed.replace("s_", "l_"))
            } else {
                sCV.put("foodImage", "")
            }

            if (isUserFeed) {
                val serverDatabaseHandler: ServerDatabaseHandler = ServerDatabaseHandler.getInstance(mContext)
                serverDatabaseHandler.updateFoodTable(sCV, jsonObject.optString("serverFoodId"))
            }
        } catch (e: JSONException) {
            CommonMethods.printStackTrace(e)
        }
    }

    /**
     * Copies an activity response into ContentValues and updates the local manual row keyed by
     * serverActivityId. Most keys are read with getString, so any missing required key throws and
     * the catch skips the whole update.
     */
    fun handleSyncActivityServerResponse(s: String) {
        try {
            val jsonObject = JSONObject(s)
            val sCV = ContentValues()
            val feedImageUrl = jsonObject.getString("activityImage")
            sCV.put("activityId", jsonObject.getString("serverActivityId"))
            sCV.put("activityName", jsonObject.getString("activityName"))
            sCV.put("createdTime", jsonObject.getString("createdTime"))
            sCV.put("startTime", jsonObject.getString("startTime"))
            sCV.put("endTime", jsonObject.getString("endTime"))
            sCV.put("duration", jsonObject.getString("duration"))
            sCV.put("heightAspectRatio", jsonObject.optString("heightAspectRatio"))
            sCV.put("imageWidth", jsonObject.optString("imageWidth"))
            sCV.put("logDate", jsonObject.getString("date"))
            sCV.put("caloriesBurnt", jsonObject.getString("calories"))
            sCV.put("intensity", jsonObject.getString("intensity"))
            sCV.put("status", "old")
            sCV.put("userId", ProfileData.getUserId(mContext))

            sCV.put("displayText", jsonObject.getString("activityText"))
            sCV.put("likesCount", jsonObject.getString("like"))
            sCV.put("commentsCount", jsonObject.getString("comment"))
            sCV.put("source", jsonObject.optString("source"))
            sCV.put("privacy", jsonObject.optString("privacy"))
            sCV.put("commentByMe", jsonObject.optString("commentByMe"))
            sCV.put("likeByMe", jsonObject.optString("likeByMe"))
            sCV.put("description", jsonObject.optString("description"))
            // A non-empty image URL is stored as it is, and an empty one is stored as an empty
            // string.
            if (feedImageUrl != "") {
                if (feedImageUrl.length > 0) {
                    sCV.put("activityImage", feedImageUrl)
                }
            } else {
                sCV.put("activityImage", "")
            }

            if (isUserFeed) {
                val serverDatabaseHandler: ServerDatabaseHandler = ServerDatabaseHandler.getInstance(mContext)
                serverDatabaseHandler.updateManualTable(sCV, jsonObject.getString("serverActivityId"))
            }
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
    }

    /**
     * Copies a support response into the local activity table keyed by karmaId. The response's
     * feedId becomes the l_activityId column, and feedType is fixed to "support". A missing
     * required key skips the update.
     */
    fun handleSyncKarmaServerResponse(s: String) {
        try {
            val jsonObject = JSONObject(s)
            val sCV = ContentValues()
            sCV.put("activityId", jsonObject.getString("karmaId"))
            sCV.put("l_activityId", jsonObject.getString("feedId"))
            sCV.put("activityText", jsonObject.getString("activityText"))
            sCV.put("likesCount", jsonObject.getString("like"))
            sCV.put("commentsCount", jsonObject.getString("comment"))
            sCV.put("heightAspectRatio", jsonObject.optString("heightAspectRatio"))
            sCV.put("imageWidth", jsonObject.optString("imageWidth"))
            sCV.put("createdTime", jsonObject.getString("createdTime"))
            sCV.put("logDate", jsonObject.getString("date"))
            sCV.put("feedType", "support")
            sCV.put("source", jsonObject.optString("source"))
            sCV.put("privacy", jsonObject.optString("privacy"))
            sCV.put("imageUrl", jsonObject.getString("image"))
            sCV.put("donationText", jsonObject.optString("donationText"))
            sCV.put("commentByMe", jsonObject.optString("commentByMe"))
            sCV.put("likeByMe", jsonObject.optString("likeByMe"))

            if (isUserFeed) {
                val serverDatabaseHandler: ServerDatabaseHandler = ServerDatabaseHandler.getInstance(mContext)
                serverDatabaseHandler.updateActivityTable(sCV, jsonObject.getString("karmaId"))
            }
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
    }

    /**
     * Copies an accomplishment response into the local accomplishment table keyed by id. The image
     * is read with getString, so a missing image key throws and skips the write.
     */
    fun handleSyncAccomplishmentServerResponse(s: String) {
        try {
            val jsonObject = JSONObject(s)
            val sCV = ContentValues()
            sCV.put("activityId", jsonObject.optString("id"))
            sCV.put("displayText", jsonObject.optString("name"))
            sCV.put("likesCount", jsonObject.optString("like"))
            sCV.put("commentsCount", jsonObject.optString("comment"))
            sCV.put("heightAspectRatio", jsonObject.optString("heightAspectRatio"))
            sCV.put("imageWidth", jsonObject.optString("imageWidth"))
            // createdTime is left out of the values when the server sends none.
            if (!TextUtils.isEmpty(jsonObject.optString("createdTime"))) {
                sCV.put("createdTime", jsonObject.optString("createdTime"))
            }
            sCV.put("source", jsonObject.optString("source"))
            sCV.put("privacy", jsonObject.optString("privacy"))
            sCV.put("urlImage", jsonObject.getString("image"))
            sCV.put("commentByMe", jsonObject.optString("commentByMe"))
            sCV.put("likeByMe", jsonObject.optString("likeByMe"))

            if (isUserFeed) {
                val serverDatabaseHandler: ServerDatabaseHandler = ServerDatabaseHandler.getInstance(mContext)
                serverDatabaseHandler.updateAccomplishmentTable(sCV, jsonObject.getString("id"))
            }
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
    }

    /**
     * Same mapping as the accomplishment sync, plus videoList, written to the generated feed table
     * keyed by id.
     */
    fun handleSyncGeneratedFeedServerResponse(s: String) {
        try {
            val jsonObject = JSONObject(s)
            val sCV = ContentValues()
            sCV.put("activityId", jsonObject.optString("id"))
            sCV.put("videoList", jsonObject.optString("videoList"))
            sCV.put("displayText", jsonObject.optString("name"))
            sCV.put("likesCount", jsonObject.optString("like"))
            sCV.put("commentsCount", jsonObject.optString("comment"))
            sCV.put("heightAspectRatio", jsonObject.optString("heightAspectRatio"))
            sCV.put("imageWidth", jsonObject.optString("imageWidth"))
            if (!TextUtils.isEmpty(jsonObject.optString("createdTime"))) {
                sCV.put("createdTime", jsonObject.optString("createdTime"))
            }
            sCV.put("source", jsonObject.optString("source"))
            sCV.put("privacy", jsonObject.optString("privacy"))
            sCV.put("urlImage", jsonObject.getString("image"))
            sCV.put("commentByMe", jsonObject.optString("commentByMe"))
            sCV.put("likeByMe", jsonObject.optString("likeByMe"))

            if (isUserFeed) {
                val serverDatabaseHandler: ServerDatabaseHandler = ServerDatabaseHandler.getInstance(mContext)
                serverDatabaseHandler.updateGeneratedFeedTable(sCV, jsonObject.getString("id"))
            }
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
    }

    /**
     * Ignores both outcomes of the bookmark request; the model has already been toggled and
     * redrawn locally.
     */
    private class BookmarkBlogCallback : NetworkManager.RequestCallback {
        override fun onSuccess(type: REQUEST, response: Response<*>) {}
        override fun onFailure(type: REQUEST, response: Response<*>?) {}
    }

    /**
     * Opens the single-image dialog for src, anchored on iv, and sets imageDialog first so
     * onCloseClick dismisses this dialog.
     */
    fun showImageDetailDialog(model: FeedsModel, iv: ImageView, src: String) {
        val bundle = Bundle()
        bundle.putString("imagePath", src)
        imageDialog = true
        feedImageDetailDialog = ImageDetailDialog()
        feedImageDetailDialog.arguments = bundle
        feedImageDetailDialog.setActionListeners(
            this,
            model,
            7,
            iv
        )
        feedImageDetailDialog.show(
            (mContext as AppCompatActivity).supportFragmentManager,
            ImageDetailDialog::class.java.name
        )
    }


    // updates the remaining video time every second while the player reports a duration
    val timertask: Runnable = object : Runnable {
        // Shows the remaining playback time and reposts itself every second. If exoPlayer is null
        // the duration is null, nothing is reposted, and polling stops until inflateData posts the
        // task again.
        override fun run() {
            try {
                var longval: Long? = null
                if (exoplayer != null) {
                    val currentPosition: Long? = exoplayer.exoPlayer?.duration
                    val current_position: Long? = exoplayer.exoPlayer?.currentPosition
                    Log.d("currentPosition", currentPosition.toString() + "  " + current_position)
                    // If exoPlayer is null, the duration is null and nothing is reposted.
                    // That ends the polling loop until inflateData posts the task again.
                    if (exoplayer.exoPlayer?.duration != null) {
                        // A negative duration, which ExoPlayer reports while the length is still
                        // unknown, only schedules another check one second later.
                        if (exoplayer.exoPlayer?.duration!! < 0) {
                            handler.postDelayed(this, 1000)
                            return
                        }
                        // Remaining whole seconds are computed as duration/1000 − position/1000
                        // and shown as minutes and seconds, each modulo 60. Example: duration
                        // 95,500 ms and position 20,200 ms give 95 − 20 = 75 s, shown as "01 :
                        // 15".
                        longval = ((((exoplayer.exoPlayer?.duration)?.div(1000)) as Long)
                                - (((exoplayer.exoPlayer?.currentPosition)?.div(1000)) as Long))
                        longval?.let {
                            val hms: String = String.format(
                                Locale.getDefault(), "%02d : %02d",
                                TimeUnit.SECONDS.toMinutes(it) % 60,
                                TimeUnit.SECONDS.toSeconds(it) % 60
                            )
                            feedViewHolder?.videoDuration?.setText(hms)
                            Log.d("currentPosition", "" + hms)
                        }
                        handler.postDelayed(this, 1000)
                    }
                }
            } catch (e: Exception) {
                CommonMethods.printStackTrace(e)
            }
        }
    }

    /**
     * Resets counterPlayingVideo and initializes the shared ExoPlayer wrapper with url and the
     * given PlayerView. The listener only logs errors and state changes and clears the counter on
     * STATE_READY.
     */
    fun setupExoplayer(
        videoPlayer: PlayerView,
        url: String,
        max: Int,
        flag: Boolean,
        imageView: ImageView?
    ) {
        counterPlayingVideo = 0
        exoplayer.initializePlayer(
            url,
            object : Player.EventListener {
                override fun onPlayerError(error: ExoPlaybackException) {
                    super.onPlayerError(error)
                    error.printStackTrace()
                    Log.d("onPlayerError", Unit.toString())
                }

                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    super.onPlayerStateChanged(playWhenReady, playbackState)
                    if (Player.STATE_BUFFERING == playbackState) {
                        Log.d("STATE_BUFFERING", "STATE_BUFFERING")
                    } else if (Player.STATE_ENDED == playbackState) {
                        Log.d("STATE_ENDED", "STATE_ENDED")
                    } else if (Player.STATE_IDLE == playbackState) {
                        Log.d("STATE_IDLE", "STATE_IDLE")
                    } else if (Player.STATE_READY == playbackState) {
                        Log.d("STATE_READY", "STATE_READY")
                        Log.d("ShortListBuilder", "STATE_READY")
                        counterPlayingVideo = 0
                    }
                }
            },
            true,
            false,
            videoPlayer,
            false
        )
    }
}
