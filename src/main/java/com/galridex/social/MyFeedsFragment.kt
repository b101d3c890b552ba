/*
 * Shows a friends activity feed in a RecyclerView, with autoplay of the most visible video row,
 * and keeps that list in step with network responses and app broadcasts. Everything lives in one
 * list, arr_social_feeds, which the adapter shares: header cards come first (stories
 * "genericcard", shorts "genericcardShort", the friend-request card with view type 5 and the
 * suggestion card with view type 6), followed by feed posts. loadData runs setAdapterAndListener,
 * initListeners and initialDataLoad in that order, and then several requests go out at once. Each
 * callback puts its own card at an index worked out from the header cards already in the list. The
 * scroll listener pages in older posts through loadDataFromServer and moves the single shared
 * ExoPlayerCardUtility between rows, while timertask updates the countdown label. onCreateView
 * registers the receivers and onDestroyView unregisters them.
 */
package com.galridex.social

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Context.RECEIVER_NOT_EXPORTED
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION_CODES.TIRAMISU
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.VideoView

import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.branoza.GalriDex.R
import com.branoza.GalriDex.database.DatabaseHandler
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.galridex.GalleryAlbumActivity
import com.galridex.activities.AddStoriesActivity
import com.galridex.activities.PostStoriesActivity
import com.galridex.activities.RatingFeedbackActivity
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent
import com.galridex.constants.CommonEnviornment
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonMethods.getFriendsFeedsModelFromJson
import com.galridex.constants.CommonMethods.isNetworkAvailable
import com.galridex.constants.CommonMethods.printStackTrace
import com.galridex.constants.CommonMethods.shortToast
import com.galridex.constants.CommonMethods.showImageMoments
import com.galridex.constants.CommonMethods.timeToast
import com.galridex.constants.CommonSharedPreferences
import com.galridex.constants.FilesPreSignedUrl
import com.galridex.constants.PermissionDataModel
import com.galridex.goqiiplay.helpers.StoriesDownloadService
import com.galridex.home.fragment.SocialFragment
import com.galridex.interfaces.IPermissionCheck
import com.galridex.models.GeneratedFeedData
import com.galridex.models.ProfileData
import com.galridex.models.genericcomponents.ArenaShots
import com.galridex.models.genericcomponents.StoriesBuilderModel
import com.galridex.models.healthstore.Card
import com.galridex.models.healthstore.CardData
import com.galridex.models.healthstore.FetchHealthStoreComponentsResponse
import com.galridex.models.social.FriendsFeedModel
import com.galridex.models.social.GetFriendsFeedResponse
import com.galridex.social.discover.DiscoverActivity
import com.galridex.social.models.FeedsModel
import com.galridex.social.models.FetchFriendDataResponse
import com.galridex.social.models.FriendsModel
import com.galridex.social.models.SuggestedFriends
import com.galridex.userprofile.NewProfileActivity
import com.galridex.userprofile.ProfileActivity
import com.galridex.utils.CustomLinearLayoutManager
import com.galridex.utils.DemoConfiguration
import com.galridex.utils.ExoPlayerCardUtility
import com.galridex.utils.ImagesUtils
import com.network.NetworkManager
import com.network.REQUEST

import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.math.min

import org.json.JSONObject

import retrofit2.Response

class MyFeedsFragment : Fragment(), View.OnClickListener, IPermissionCheck, MyFeedsAdapter.Listener, View.OnAttachStateChangeListener {
    /**
     * Read from the "Page" argument in onAttach, then passed to the adapter and into every
     * analytics map this fragment builds.
     */
    var page: String? = ""
    /**
     * Local-broadcast receiver that raises acceptReject; created and registered in onCreateView
     * and unregistered in onDestroyView.
     */
    private var acceptReceptBroadcast: AcceptReceptBroadcast? = null
    /**
     * Local-broadcast receiver that refetches friend data at once when online; it has the same
     * registration lifetime as acceptReceptBroadcast.
     */
    private var refresacceptReceptBroadcast: RefreshAcceptReceptBroadcast? = null
    private val TAG = MyFeedsFragment::class.java.simpleName
    /**
     * Set by ReloadHomeReceiver while the page is hidden; setUserVisibleHint clears it and
     * refetches stories once the page becomes visible again.
     */
    private var isdataFromBoradCast = false
    private var viewNoInternetConnection: View? = null
    /**
     * Load type for the first page: loadDataFromServer sends only direction DESC, with no feedId
     * cursor, so the newest feeds come back.
     */
    private val IDLE_FEED_REFRESH = 2
    /**
     * Stays false until the first MERGE_FRIENDS_FEEDS response, success or failure, arrives, so
     * the scroll listener cannot ask for a next page before the first one has loaded.
     */
    private var isSocialFeedsLoads = false
    /**
     * Set by the scroll listener when it starts a page request and cleared in both callbacks of
     * loadDataFromServer, so only one scroll-triggered page request is in flight at a time.
     */
    private var isDoInBackGroundRunning = false
    /**
     * Paging cursor sent as feedId on SCROLL_DOWN_REFRESH; it is replaced only by a response that
     * holds at least one feed, so an empty page leaves the cursor where it was.
     */
    private var friendMinFeedId: String? = null
    /**
     * Handles "broadcast_add_shorts" by prepending the uploaded short to the shorts card at index
     * 1.
     */
    private var shortUploadedBroadcast: ShortUploadedBroadcast? = null
    private var list_socialfeeds: RecyclerView? = null
    private var mLayoutManager: LinearLayoutManager? = null

    /**
     * Backing list of every row. The adapter receives this same reference, so each add or remove
     * here must be followed by a matching notify call. setAdapterAndListener replaces it with a
     * new empty list, and callbacks use it with !!, so no request may finish before that method
     * has run.
     */
    private var arr_social_feeds: ArrayList<FeedsModel>? = null
    private var adapter: MyFeedsAdapter? = null
    /**
     * Filter for "broadcast_add_local_feed"; it is built in onCreateView before
     * registerAddModelReceiver uses it.
     */
    private var mAddModelIntentFilter: IntentFilter? = null
    private var mAddLocalFeedReceiver: AddLocalFeedReceiver? = null

    /**
     * Offset for the next GET_FRIENDS_SUGGESTIONS request; each successful response overwrites it
     * with the pagination value sent by the server.
     */
    private var paginationOffset = 0

    /**
     * Becomes true as soon as saveFeedResponse iterates any feed item, even one that is later
     * filtered out. The no-feed view reads it.
     */
    private var isFeedsAvailable = false
    private var noFeedViewLayout: LinearLayout? = null
    /**
     * Filter for "broadcast_reload_feeds_stories", used by registerReloadHomeReceiver.
     */
    private var mReloadHomeReceiverFilter: IntentFilter? = null
    private var mReloadHomeReceiver: ReloadHomeReceiver? = null
    private var isDataLoadedShots = false
    /**
     * True once a stories card or a locally added feed has been put in the list. onResume
     * refetches stories only when this is set.
     */
    private var isDataLoaded = false
    private var mLoadingView: LinearLayout? = null
    private var retry: TextView? = null
    private var information: TextView? = null
    /**
     * Last value passed to setUserVisibleHint. fetchStories inserts the stories card only while
     * this is true.
     */
    private var mIsVisibleToUser = false
    private var mContext: Context? = null
    /**
     * Set in onViewCreated. loadData, setUserVisibleHint and AddLocalFeedReceiver do nothing with
     * the list until it is true.
     */
    private var isOnViewCreated = false
    /**
     * Host activity cast in onAttach; told once the view exists through
     * myFeedsFragmentViewCreated.
     */
    private var feedsFragmentListener: MyFeedsFragmentListener? = null
    private var mBtnDiscover: TextView? = null
    private var layoutRoot: RelativeLayout? = null
    /**
     * Load type for paging: loadDataFromServer adds friendMinFeedId as feedId, so older feeds are
     * fetched.
     */
    private val SCROLL_DOWN_REFRESH = 1
    /**
     * Stories page sent to FETCH_STORIES. Since it stays "1", each successful stories response is
     * also saved to preferences.
     */
    private val pagination = "1"
    /**
     * Mirrors the last setMenuVisibility value and is read in onPause.
     */
    private var isMyFeedVisible = false
    /**
     * Set when a friend-request card has been built from invitations; it is never reset here.
     */
    private var friendReqAdded = false

    companion object {
        @JvmStatic
        fun newInstance(serverActivityId: String?, page: String?): MyFeedsFragment {
            val fragment = MyFeedsFragment()
            val bundle = Bundle()
            bundle.putString("SERVER_ACTIVITY_ID", serverActivityId)
            bundle.putString("Page", page)
            fragment.arguments = bundle
            return fragment
        }

        @JvmField
        var currentPostitionOfVideo: Int = 0
        @JvmField
        var getVisibility: Boolean = false

        @JvmField
        var isDicoverFriendClicked: Boolean = false
    }

    /**
     * Single player wrapper shared by all video rows; setupExoplayer re-initialises it for the
     * chosen URL, the scroll listener stops it when switching rows, and onDestroyView kills it.
     */
    private var exoplayer: ExoPlayerCardUtility? = ExoPlayerCardUtility()
    /**
     * Reset to 0 by setupExoplayer and by the player's READY state; setCounterPlayingVideo can
     * also set it from outside.
     */
    private var counterPlayingVideo = 0
    /**
     * Raised by AcceptReceptBroadcast. The next successful fetchStories then calls fetchFriendData
     * and refreshes only the suggestion card, and fetchFriendData lowers it again.
     */
    private var acceptReject = false
    /**
     * Set just before the onResume stories refetch; while true, initialDataLoad skips fetchShots.
     */
    private var fromOnResume: Boolean = false
    /**
     * Row refreshed by playVideoNotify; no code here changes it, so that row is position 0.
     */
    private var tabSwitchNotify: Int = 0
    /**
     * Raised when the shared player is paused because the page was hidden or paused; it is not
     * read in this class.
     */
    var onstopcalled: Boolean = false

    /**
     * Pauses the VideoView in the row at currentPostitionOfVideo. If that row is not laid out, or
     * its videoview is not a VideoView, findViewByPosition/cast throws and the catch skips the
     * pause. One second later the global play flag is cleared and the position reset.
     */
    override fun onStop() {
        super.onStop()
        try {
            val view = mLayoutManager!!.findViewByPosition(currentPostitionOfVideo)!!.findViewById<View>(R.id.videoview) as VideoView
            val view_thm = mLayoutManager!!.findViewByPosition(currentPostitionOfVideo)!!.findViewById<View>(R.id.videoThumbnail) as ImageView

            view.pause()
            Handler().postDelayed({
                CommonEnviornment.playVideo = false
                currentPostitionOfVideo = 0
            }, 1000)
        } catch (e: Exception) {

        }
    }

    /**
     * Rebinds the row at tabSwitchNotify and sets the global play flag, so the adapter can start
     * playback when it binds that row again.
     */
    fun playVideoNotify() {
        if (adapter != null) {
            adapter!!.notifyItemChanged(tabSwitchNotify)

            CommonEnviornment.playVideo = true
            currentPostitionOfVideo = 0
        }
    }

    /**
     * Visibility callback from the pager. Becoming visible after a reload broadcast refetches
     * stories after a 500 ms delay, and also rebinds the current video row with playing allowed.
     * Becoming hidden pauses the row's VideoView, stops the shared CommonEnviornment.mediaPlayer
     * and rebinds every row. Each failure inside the hide path is swallowed on its own, so a
     * missing row does not stop the media player step.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Log.d("isVisible", "" + isVisibleToUser)
        mIsVisibleToUser = isVisibleToUser
        if (isOnViewCreated && isVisibleToUser == true && isdataFromBoradCast == true) {
            isdataFromBoradCast = false
            Handler().postDelayed({ fetchStories() }, 500)
        }
        if (isVisibleToUser) {
            if (adapter != null) {

                adapter!!.notifyItemChanged(currentPostitionOfVideo)

                CommonEnviornment.playVideo = true
                currentPostitionOfVideo = 0
            }
        } else {

            try {
                val view = mLayoutManager!!.findViewByPosition(currentPostitionOfVideo)!!.findViewById<View>(R.id.videoview) as VideoView
                val view_thm = mLayoutManager!!.findViewByPosition(currentPostitionOfVideo)!!.findViewById<View>(R.id.videoThumbnail) as ImageView

                view.pause()

            } catch (e: Exception) {

            }

            try {
                if (CommonEnviornment.mediaPlayer != null) {
                    CommonEnviornment.mediaPlayer.pause()
                    CommonEnviornment.mediaPlayer.stop()
                }
            } catch (e: Exception) {

            }

            if (adapter != null) {
                if (adapter != null) {
                    adapter!!.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * The host must implement MyFeedsFragmentListener; if it doesn't, this cast throws
     * ClassCastException while the fragment attaches.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        feedsFragmentListener = context as MyFeedsFragmentListener
        val b = getArguments()
        if (b != null) {
            page = b.getString("Page")
        }
    }

    /**
     * Finds the views, sets up the list and registers all four receivers. The receiver objects are
     * created before the register calls because those calls pass them with !! or straight to
     * registerReceiver. The list uses CustomLinearLayoutManager; DemoConfiguration only adds its
     * item decoration, if it has one.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val view = inflater.inflate(R.layout.fragment_my_feeds, container, false)
        information = view.findViewById<View>(R.id.information) as TextView?
        if (ProfileData.isNhsUser(mContext)) {
            information?.let { it.text = "Connect with the players" }
        }
        retry = view.findViewById<View>(R.id.retry) as TextView?
        viewNoInternetConnection = view.findViewById(R.id.viewNoInternetConnection)
        layoutRoot = view.findViewById<View>(R.id.layout_root) as RelativeLayout?
        mLoadingView = view.findViewById<View>(R.id.view_loading) as LinearLayout?
        retry = view.findViewById<View>(R.id.retry) as TextView?
        mLayoutManager = CustomLinearLayoutManager(getActivity())
        val configuration = DemoConfiguration()
        configuration.setLayoutManager(LinearLayoutManager(getActivity()))
        list_socialfeeds = view.findViewById(R.id.list_socialfeeds)
        list_socialfeeds?.addOnAttachStateChangeListener(this)
        viewNoInternetConnection = view.findViewById(R.id.viewNoInternetConnection)
        if (configuration.getItemDecoration() != null) list_socialfeeds?.addItemDecoration(configuration.getItemDecoration()!!)
        mBtnDiscover = view.findViewById<View>(R.id.btn_discover) as TextView?
        CommonEnviornment.FRIEND_LATEST_REFRESH = false
        CommonEnviornment.GLOBAL_LATEST_REFRESH = false
        // With nested scrolling off, the list does not take part in a parent's nested scroll, so
        // the list itself does the scrolling that the paging and autoplay listener watch.
        list_socialfeeds?.setNestedScrollingEnabled(false)
        mAddModelIntentFilter = IntentFilter()
        mAddModelIntentFilter!!.addAction("broadcast_add_local_feed")
        mAddLocalFeedReceiver = AddLocalFeedReceiver()
        shortUploadedBroadcast = ShortUploadedBroadcast()
        acceptReceptBroadcast = AcceptReceptBroadcast()
        refresacceptReceptBroadcast = RefreshAcceptReceptBroadcast()
        // Short uploads and local feeds are registered on the activity, while accept/reject
        // changes go through LocalBroadcastManager; onDestroyView must unregister each receiver in
        // the same way.
        registerShortUploadReceiver()
        registerAddModelReceiver()
        registerAcceptRejectUploadReceiver()
        registerRefreshAcceptRejectUploadReceiver()
        noFeedViewLayout = view.findViewById(R.id.view_no_feed_friend)
        mReloadHomeReceiverFilter = IntentFilter()
        mReloadHomeReceiverFilter!!.addAction("broadcast_reload_feeds_stories")
        mReloadHomeReceiver = ReloadHomeReceiver()
        registerReloadHomeReceiver()
        return view
    }

    /**
     * Undoes the registrations made in onCreateView, each through the same mechanism used to
     * register it, then releases the shared player. The getActivity checks skip unregistering if
     * the fragment has already lost its host.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (mReloadHomeReceiver != null && getActivity() != null) {
            requireActivity().unregisterReceiver(mReloadHomeReceiver)
        }
        if (shortUploadedBroadcast != null && getActivity() != null) {
            requireActivity().unregisterReceiver(shortUploadedBroadcast)
        }
        if (mAddLocalFeedReceiver != null && getActivity() != null) {
            requireActivity().unregisterReceiver(mAddLocalFeedReceiver)
        }

        if (acceptReceptBroadcast != null && getActivity() != null) {
            LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(acceptReceptBroadcast!!)
        }

        if (refresacceptReceptBroadcast != null && getActivity() != null) {
            LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(refresacceptReceptBroadcast!!)
        }
        if (exoplayer != null) {
            exoplayer?.let { it.killPlayer() }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * On TIRAMISU and later the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts
     * from other apps are not delivered to it; older versions use the two-argument call.
     */
    fun registerReloadHomeReceiver() {
        if (getActivity() != null) {
            if (Build.VERSION.SDK_INT >= TIRAMISU) {
                requireActivity().registerReceiver(
                    mReloadHomeReceiver,
                    mReloadHomeReceiverFilter,
                    RECEIVER_NOT_EXPORTED
                )
            } else {
                requireActivity().registerReceiver(mReloadHomeReceiver, mReloadHomeReceiverFilter)
            }
        }
    }

    /**
     * Tells the host the view is ready. The retry button is wired to loadData here; initListeners
     * later replaces that handler with onClick, which also sends retry to loadData.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isOnViewCreated = true
        feedsFragmentListener!!.myFeedsFragmentViewCreated()
        val retry = retry
        retry!!.setOnClickListener { loadData() }
    }

    /**
     * Hiding the page pauses the shared player at once.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        Log.d("MyFeedFragment", "setMenuVisibility" + menuVisible)
        if (!menuVisible) {
            isMyFeedVisible = false
            try {
                if (exoplayer != null) {
                    exoplayer?.let { it.pauseExoplayer() }
                    onstopcalled = true
                }
            } catch (e: Exception) {

            }
        } else {
            isMyFeedVisible = true
        }
    }

    /**
     * Three outcomes. Online: the adapter is rebuilt with a fresh list and every request is fired,
     * but only once the view exists and the activity is not finishing. Offline with rows already
     * loaded: the current rows stay. Offline and empty: the no-internet view is shown. Because
     * setAdapterAndListener creates a new list each time, a retry while online throws away the
     * rows already on screen and loads them again.
     */
    fun loadData() {
        if (isNetworkAvailable(getContext())) {
            viewNoInternetConnection?.let { it.visibility = GONE }
            if (isOnViewCreated && getActivity() != null && requireActivity().isFinishing == false) {
                // Switches mContext to the current activity before the adapter is built with it.
                mContext = getActivity()

                setAdapterAndListener()
                initListeners()
                initialDataLoad()
            }
        } else if (arr_social_feeds != null && arr_social_feeds!!.size > 0) {
            viewNoInternetConnection!!.visibility = GONE

            showLoading(false)
            return
        } else {
            viewNoInternetConnection!!.visibility = VISIBLE
            if (isFeedsAvailable == false && isNetworkAvailable(mContext)) {
                noFeedViewLayout!!.visibility = VISIBLE
            } else {
                noFeedViewLayout!!.visibility = GONE
            }
        }
        showLoading(false)
    }

    /**
     * Fires the stories, shots, friend data, suggestions and first feed page requests together,
     * without waiting for any of them. Each callback puts its card at an index counted from the
     * header cards already present.
     */
    fun initialDataLoad() {
        showLoading(true)
        fetchStories()
        if (!fromOnResume)
            // Shots are fetched only when the "is_short_or_video" preference is true, and never on
            // the onResume path.
            if (CommonMethods.getPreferences(getActivity(), "is_short_or_video", 0) as Boolean
            ) {
                fetchShots()
            }
        fetchFriendData()
        getFriendsSuggestions()
        loadDataFromServer(IDLE_FEED_REFRESH)
    }


    /**
     * Builds the feeds query from the shared query map. IDLE_FEED_REFRESH sends direction DESC
     * alone; SCROLL_DOWN_REFRESH adds friendMinFeedId as feedId. A non-empty response moves the
     * cursor and appends rows through saveFeedResponse. The no-feed view is then shown when the
     * list has one row or fewer, or when no feed was ever saved. Example: stories card plus three
     * posts gives size 4 and isFeedsAvailable true, so the view is hidden. Both callbacks re-arm
     * the scroll paging flags.
     */
    fun loadDataFromServer(loadType: Int) {
        var mapQuery: MutableMap<String, Any?>?
        showLoading(false)
        mapQuery = NetworkManager.getInstance().getRequestQueryMap()
        if (loadType == IDLE_FEED_REFRESH) {
            mapQuery!!["direction"] = "DESC"
        } else if (loadType == SCROLL_DOWN_REFRESH) {
            mapQuery!!["feedId"] = friendMinFeedId
            mapQuery["direction"] = "DESC"
        }

        NetworkManager.getInstance().request(getActivity(), mapQuery, REQUEST.MERGE_FRIENDS_FEEDS, object : NetworkManager.RequestCallback {
            override fun onSuccess(type: REQUEST, response: Response<*>) {
                val feedsResponse = response.body() as GetFriendsFeedResponse?
                if (feedsResponse != null && feedsResponse.getData() != null && feedsResponse.getData().getActivityFeed() != null) {
                    val feedData = feedsResponse.getData()
                    val arrayListFeed = feedData.getActivityFeed()
                    if (arrayListFeed!!.size > 0) {
                        friendMinFeedId = feedData.getMinFeedId()
                        saveFeedResponse(arrayListFeed, loadType)
                    }
                }
                if (arr_social_feeds!!.size > 1) {
                    if (isFeedsAvailable == false) {
                        noFeedViewLayout!!.visibility = VISIBLE
                    } else {
                        noFeedViewLayout!!.visibility = GONE
                    }
                } else {
                    noFeedViewLayout!!.visibility = VISIBLE
                }

                isSocialFeedsLoads = true
                isDoInBackGroundRunning = false
            }

            override fun onFailure(type: REQUEST, response: Response<*>) {
                isDoInBackGroundRunning = false
                isSocialFeedsLoads = true
            }
        })
    }

    /**
     * Requests the shorts at pagination 0 and turns the first returned card into a
     * "genericcardShort" row, but only when that card has at least one item. The row is meant to
     * sit at index 1, just below the stories card. If index 1 already holds a shorts card it is
     * replaced, so a repeated fetch does not duplicate it. The adapter is refreshed in full even
     * when no row was added.
     */
    fun fetchShots() {
        val mapQuery = NetworkManager.getInstance().getRequestQueryMap()

        mapQuery["pagination"] = 0

        NetworkManager.getInstance().request(mContext, mapQuery, REQUEST.FETCH_SHOTS, object : NetworkManager.RequestCallback {
            override fun onSuccess(type: REQUEST, response: Response<*>) {
                val componentsResponse = response.body() as FetchHealthStoreComponentsResponse?

                if (componentsResponse != null) {


                    if (componentsResponse.getData() != null) {

                        if (componentsResponse.getData().getCards() != null && componentsResponse.getData().getCards().size > 0 &&
                                componentsResponse.getData().getCards()[0].getCardData() != null && componentsResponse.getData().getCards()[0].getCardData().size > 0) {

                            // Replaces the global comment-count map with a new empty one each time
                            // a shorts card is built.
                            CommonEnviornment.CommentCountArray = java.util.HashMap<Any, Any>(1)
                            val mObject = FeedsModel()
                            mObject.setActivityType("genericcardShort")
                            mObject.genericCardData = componentsResponse.getData().getCards()[0]

                            pagination.equals("0", ignoreCase = true)
                            // The shorts card goes right below the stories card
                            when {
                                // Example: with [stories, post] the shorts card goes to index 1,
                                // giving [stories, shorts, post]. With [stories] alone, size 1
                                // takes the else branch and appends, which also lands at index 1.
                                // With an empty list it lands at index 0.
                                arr_social_feeds!!.size > 1 -> {
                                    if ("genericcardShort"
                                                    .equals(arr_social_feeds!![1].getActivityType(), ignoreCase = true)) {
                                        arr_social_feeds!!.removeAt(1)
                                    }
                                    mObject.setGenericCardData(mObject.getGenericCardData())
                                    arr_social_feeds!!.add(1, mObject)
                                }
                                else -> {
                                    mObject.setGenericCardData(mObject.getGenericCardData())
                                    arr_social_feeds!!.add(mObject)
                                }
                            }

                            isDataLoadedShots = true

                        }
                    }


                }
                adapter!!.notifyDataSetChanged()
            }

            override fun onFailure(type: REQUEST, response: Response<*>) {
                Log.d("onFailure", "onFailure")
            }
        })
    }

    /**
     * Skipped entirely for the user type that ProfileData.isADHDUser reports. On success, and only
     * while the page is visible, the first returned card becomes a view type 1 "genericcard" row.
     * That row replaces any stories row at index 0 and is inserted there, and its stories are then
     * prefetched. After a full rebind, a pending accept/reject refetches friend data and refreshes
     * the first suggestion card; otherwise every request and suggestion row is refreshed.
     */
    fun fetchStories() {
        if (!ProfileData.isADHDUser(getActivity())) {
            val mapQuery = NetworkManager.getInstance().getRequestQueryMap()

            mapQuery["pagination"] = pagination
            mapQuery["type"] = "friends"

            NetworkManager.getInstance().request(mContext, mapQuery, REQUEST.FETCH_STORIES, object : NetworkManager.RequestCallback {
                override fun onSuccess(type: REQUEST, response: Response<*>) {
                    val componentsResponse = response.body() as FetchHealthStoreComponentsResponse?
                    if (componentsResponse != null) {

                        if (componentsResponse.getData() != null) {
                            if (componentsResponse.getData().getCards() != null && componentsResponse.getData().getCards().size > 0 &&
                                    componentsResponse.getData().getCards()[0].getCardData() != null && mIsVisibleToUser) {
                                val mObject = FeedsModel()
                                mObject.setActivityType("genericcard")
                                mObject.setViewType(1)
                                mObject.genericCardData = componentsResponse.getData().getCards()[0]

                                // Saves the stories list as JSON under "FRIENDS_STORIES". Each
                                // item's data is cast to StoriesBuilderModel, so an item of
                                // another type throws ClassCastException inside this callback.
                                if (pagination.equals("1", ignoreCase = true)) {
                                    val list = ArrayList<StoriesBuilderModel>()
                                    for (i in componentsResponse.getData().getCards()[0].getCardData().indices) {
                                        list.add(( componentsResponse.getData().getCards()[0].getCardData().get(i) as CardData).getData() as StoriesBuilderModel)
                                    }
                                    CommonMethods.saveStringPreferences(mContext, "FRIENDS_STORIES", Gson().toJson(list))
                                }

                                if (arr_social_feeds!!.size > 0) {
                                    if ("genericcard"
                                                    .equals(arr_social_feeds!![0].getActivityType(), ignoreCase = true)) {
                                        arr_social_feeds!!.removeAt(0)
                                    }
                                }

                                arr_social_feeds!!.add(0, mObject)
                                isDataLoaded = true
                                preloadStories(componentsResponse.getData().getCards()[0])
                            }
                        }
                    }
                    adapter?.let { it.notifyDataSetChanged() }
                    // After an accept or reject, the friend data is refetched so the request card
                    // shows the new state; only the first suggestion card is refreshed before
                    // that.
                    if (acceptReject) {
                        fetchFriendData()
                        for (i in arr_social_feeds!!.indices) {
                            if (arr_social_feeds!![i].getViewType() == 6) {
                                adapter!!.notifyItemChanged(i)
                                break
                            }
                        }
                    } else {
                        for (i in arr_social_feeds!!.indices) {
                            if (arr_social_feeds!![i].getViewType() == 5) {
                                adapter!!.notifyItemChanged(i)
                            } else if (arr_social_feeds!![i].getViewType() == 6) {
                                adapter!!.notifyItemChanged(i)
                            }
                        }
                    }
                }

                override fun onFailure(type: REQUEST, response: Response<*>) {}
            })
        }
    }

    /**
     * Warms the cache for at most the first three story groups; for example, 5 groups gives
     * indices 0 to 2. Entries without ".mp4" are preloaded as images. Videos that DatabaseHandler
     * has no stored story for are collected and handed to StoriesDownloadService in a single
     * intent with type "stories". The service is not started when nothing needs downloading.
     */
    fun preloadStories(cards: Card?) {
        if (cards != null) {
            if (cards.getCardData() != null && cards.getCardData().size > 0) {
                val filesPreSignedUrl = ArrayList<FilesPreSignedUrl>()
                // Only the first three stories are prefetched
                for (i in 0 until min(cards.getCardData().size, 3)) {
                    val model = (cards.getCardData()[i] as CardData).getData() as StoriesBuilderModel
                    if (model.onTap != null && model.onTap.getFAI() != null && model.onTap.getFAI().getStories() != null) {
                        for (stories in model.onTap.getFAI().getStories()) {
                            if (!stories.image.contains(".mp4")) {
                                ImagesUtils.preloadImage(getContext(), stories.image)
                            } else {
                                val story = DatabaseHandler.getInstance(getActivity()).getStories(getActivity(), stories.image)
                                if (story == null) {
                                    val url = FilesPreSignedUrl()
                                    url.publicUrl = stories.image
                                    filesPreSignedUrl.add(url)
                                }
                            }
                        }
                    }
                }
                if (filesPreSignedUrl.size > 0) {
                    val intent = Intent(getContext(), StoriesDownloadService::class.java)
                    intent.putExtra("url", filesPreSignedUrl)
                    intent.putExtra("type", "stories")
                    requireContext().startService(intent)
                }
            }
        }
    }


    /**
     * Converts each server item into a FeedsModel and keeps only valid activity types whose feedId
     * is not already in the list. "generatedfeed" items are kept only when their sub type is
     * valid, and they are forced to view type 0. Every other valid type is appended as it is. Rows
     * are only ever appended at the end, so header cards keep their places.
     */
    fun saveFeedResponse(arrayListFeed: ArrayList<FriendsFeedModel>, loadType: Int) {
        for (i in arrayListFeed.indices) {
            isFeedsAvailable = true
            val eachFeed = arrayListFeed[i]
            val feedsModel: FeedsModel = getFriendsFeedsModelFromJson(eachFeed)
            if (CommonMethods.isValidFeedType(feedsModel.getActivityType())) {
                if (!isExist(feedsModel)) {
                    if ("generatedfeed".equals(feedsModel.getActivityType(), ignoreCase = true) && CommonMethods.isValidGeneratedSubFeedType(feedsModel.getMealType())) {
                        feedsModel.setViewType(0)
                        arr_social_feeds!!.add(feedsModel)
                    } else if (!(feedsModel.getActivityType().equals("generatedfeed", ignoreCase = true))) {
                        arr_social_feeds!!.add(feedsModel)
                    }
                }
            }

        }
        // Refreshes from the list size minus the response size. The start shifts when items were
        // filtered out, because fewer rows were appended than the response held.
        adapter!!.notifyItemRangeChanged(arr_social_feeds!!.size - arrayListFeed.size, arr_social_feeds!!.size)
    }

    /**
     * Case-insensitive linear scan by feedId. An incoming model with a null feedId never counts as
     * a duplicate, so it is always added.
     */
    fun isExist(castModel: FeedsModel): Boolean {
        if (arr_social_feeds != null && arr_social_feeds!!.size > 0) {
            for (fm in arr_social_feeds!!) {
                if (castModel.getFeedId() != null) {
                    if (fm.getFeedId().equals(castModel.getFeedId(), ignoreCase = true)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Requests pending invitations with the application context, and only while the fragment has
     * an activity. When the first data group has an empty list, the first request card (view type
     * 5) is removed. Each "invitation" group updates the global request count and adds its users
     * as type 1 rows. The rows are serialised into a view type 5 card, placed right after the
     * stories and shorts cards. The code assumes the data array is not empty, because it reads
     * index 0.
     */
    fun fetchFriendData() {
        val mapQuery = NetworkManager.getInstance().getRequestQueryMap()
        if (activity != null) {
            NetworkManager.getInstance().request(requireActivity().applicationContext, mapQuery, REQUEST.FETCH_FRIEND_DATA, object : NetworkManager.RequestCallback {
                override fun onSuccess(type: REQUEST, response: Response<*>) {
                    viewNoInternetConnection?.visibility = GONE
                    // The adapter's first-time flag is cleared before the data is handled, so the
                    // request and suggestion rows bind as a refresh.
                    if (REQUEST.FETCH_FRIEND_DATA === type) {
                        MyFeedsAdapter.isNotFirstTime = false
                        val mArrayList = ArrayList<SuggestedFriends.Group.User>()
                        val fetchFriendDataResponse = response.body() as FetchFriendDataResponse?
                        if (fetchFriendDataResponse!!.code == 200) {
                            val fetchFriendDataData = fetchFriendDataResponse.data
                            // No pending invitations: drop the friend request card
                            if (fetchFriendDataData[0].getList().size < 1) {
                                for (i in arr_social_feeds!!.indices) {
                                    val feedsModel = arr_social_feeds!![i]
                                    if (5 == feedsModel.getViewType()) {
                                        arr_social_feeds!!.removeAt(i)
                                        adapter!!.notifyDataSetChanged()
                                        break
                                    }
                                }
                            }

                            for (i in 0 until fetchFriendDataData.size) {
                                val generic = fetchFriendDataData[i]
                                if (generic.getType().equals("invitation", ignoreCase = true)) {
                                    CommonEnviornment.requestCount = generic.getCount()
                                    val mList = generic.getList()
                                    for (userpos in mList.indices) {
                                        val user = mList[userpos]
                                        val friendsModel = FriendsModel()
                                        friendsModel.setFriendName(user.getFriendName())
                                        // Switches the image URL to its "l_" form by replacing
                                        // every "s_" and "m_" with "l_". For example, "m_pic.jpg"
                                        // becomes "l_pic.jpg".
                                        friendsModel.setFriendImage(user.getImage()!!.replace("s_", "l_").replace("m_", "l_"))
                                        friendsModel.setFriendUserId(user.getUserId())
                                        // An empty status from the server is treated as "pending".
                                        if (user.getStatus().equals("", ignoreCase = true)) {
                                            friendsModel.setFriendStatus("pending")
                                        } else {
                                            friendsModel.setFriendStatus(user.getStatus())
                                        }
                                        friendsModel.setReason(user.getReason())
                                        friendsModel.setProfileType(user.getProfileType())
                                        val cv = ContentValues()
                                        cv.put("imageUrl", friendsModel.getFriendImage())
                                        cv.put("userId", friendsModel.getFriendUserId())
                                        cv.put("friendName", friendsModel.getFriendName())
                                        cv.put("status", friendsModel.getFriendStatus())
                                        cv.put("reason", friendsModel.getReason())
                                        cv.put("profileType", friendsModel.getProfileType())
                                        mArrayList.add(addInvitationList(1, user.getUserId()!!, user.getFriendName()!!, user.getReason()!!, user.getImage()!!, false, ""))
                                    }
                                }
                            }
                            if (mArrayList.size > 0) {
                                friendReqAdded = true
                                val obj = FeedsModel()
                                obj.setViewType(5)
                                obj.setRequestList(Gson().toJson(mArrayList))
                                Log.e("myfeedfragment", "" + arr_social_feeds!!.size)
                                // The request card goes after the stories and shorts cards
                                var x = 0
                                for (i in arr_social_feeds!!.indices) {
                                    if (!"genericcard"
                                                    .equals(arr_social_feeds!![i].getActivityType(), ignoreCase = true)) {
                                        if ("genericcardShort"
                                                        .equals(arr_social_feeds!![i].getActivityType(), ignoreCase = true)) {
                                            x++
                                        }
                                    } else {
                                        x++
                                    }
                                }
                                val sizeBefore = arr_social_feeds!!.size
                                if (x < arr_social_feeds!!.size) {
                                    if (5 == arr_social_feeds!![x].getViewType()) {
                                        arr_social_feeds!!.removeAt(x)
                                    }
                                }
                                arr_social_feeds!!.add(x, obj)
                                if (arr_social_feeds!!.size > sizeBefore) adapter!!.notifyItemInserted(x) else adapter!!.notifyItemChanged(x)
                            }
                        }
                        // This lowers the accept/reject flag that fetchStories checked, so later
                        // stories refreshes go back to refreshing every header card.
                        if (acceptReject) acceptReject = false
                    }
                }

                override fun onFailure(type: REQUEST, response: Response<*>) {
                    if (viewNoInternetConnection != null) {
                        viewNoInternetConnection!!.visibility = VISIBLE
                    }
                }
            })
        }
    }

    /**
     * Asks for suggestions at paginationOffset and saves the next offset from the reply. A
     * non-empty user list becomes a view type 6 card. The card is placed after every stories,
     * shorts and request card, and an old suggestion card at that index is replaced. Example:
     * [stories, shorts, request, post] gives x = 3. A missing group leaves both the offset and the
     * list unchanged.
     */
    fun getFriendsSuggestions() {
        val querymap = NetworkManager.getInstance().getRequestQueryMap()
        querymap["pagination"] = paginationOffset
        if (activity != null) {
            NetworkManager.getInstance().request(requireActivity().applicationContext, querymap, REQUEST.GET_FRIENDS_SUGGESTIONS, object : NetworkManager.RequestCallback {
                override fun onSuccess(type: REQUEST, response: Response<*>) {
                    val suggestedFriends = response.body() as SuggestedFriends?
                    if (suggestedFriends!!.getGroup() != null) {
                        paginationOffset = suggestedFriends.getGroup().getPagination()
                        if (suggestedFriends.getGroup().getUsers() != null && suggestedFriends.getGroup().getUsers().size > 0) {
                            val mArrayList = ArrayList<SuggestedFriends.Group.User>()
                            mArrayList.addAll(suggestedFriends.getGroup().getUsers())
                            val obj = FeedsModel()
                            obj.setViewType(6)
                            obj.setRequestList(Gson().toJson(mArrayList))
                            Log.e("myfeedfragment", "" + arr_social_feeds!!.size)
                            // The suggestions card goes after the stories, shorts and request cards
                            var x = 0
                            for (i in arr_social_feeds!!.indices) {
                                if (!"genericcard"
                                                .equals(arr_social_feeds!![i].getActivityType(), ignoreCase = true) &&
                                        !"genericcardShort"
                                                .equals(arr_social_feeds!![i].getActivityType(), ignoreCase = true) &&
                                        arr_social_feeds!![i].getViewType() != 5) {
                                    continue
                                }
                                x++
                            }
                            val sizeBefore = arr_social_feeds!!.size
                            if (x < arr_social_feeds!!.size) {
                                if (6 == arr_social_feeds!![x].getViewType()) {
                                    arr_social_feeds!!.removeAt(x)
                                }
                            }
                            arr_social_feeds!!.add(x, obj)
                            if (arr_social_feeds!!.size > sizeBefore) adapter!!.notifyItemInserted(x) else adapter!!.notifyItemChanged(x)
                            if (arr_social_feeds!!.size == 0) arr_social_feeds!!.add(0, obj) else adapter!!.notifyItemChanged(arr_social_feeds!!.size)
                        }
                    }
                }

                override fun onFailure(type: REQUEST, response: Response<*>) {}
            })
        }
    }

    /**
     * Removes the first suggestion card, if any, and rebinds everything; the adapter calls this
     * through emptySuggestions once it has no suggestions left.
     */
    fun removeFriendSuggestionCard() {
        if (arr_social_feeds != null && arr_social_feeds!!.size > 0) {
            for (i in arr_social_feeds!!.indices) {
                val feedsModel = arr_social_feeds!![i]
                if (6 == feedsModel.getViewType()) {
                    arr_social_feeds!!.removeAt(i)
                    adapter!!.notifyDataSetChanged()
                    break
                }
            }
        }
    }

    /**
     * Builds one invitation row for the request card; fetchFriendData passes type 1, false and an
     * empty header type.
     */
    fun addInvitationList(
            type: Int, userId: String,
            userName: String, reason: String, userImage: String, viewAllTrue: Boolean, headerType: String?
    ): SuggestedFriends.Group.User {
        val mContactsModel = SuggestedFriends.Group.User()
        mContactsModel.setType(type)
        mContactsModel.setUserId(userId)
        mContactsModel.setUserImage(userImage)
        mContactsModel.setHeaderType(headerType)
        mContactsModel.setUserName(userName)
        mContactsModel.setReason(reason)
        mContactsModel.setViewAllTrue(viewAllTrue)
        return mContactsModel
    }


    /**
     * Both buttons go through onClick, which uses the view id to choose the action.
     */
    fun initListeners() {
        retry!!.setOnClickListener(this)
        mBtnDiscover!!.setOnClickListener(this)
    }

    /**
     * Creates an empty list, gives the same reference to a new adapter, and attaches it with the
     * saved layout manager. The scroll listener then drives two things: loading the next page when
     * the end is reached, and switching the shared player to the most visible video row.
     */
    fun setAdapterAndListener() {
        arr_social_feeds = ArrayList()

        adapter = MyFeedsAdapter(mContext, arr_social_feeds!!, this, this, page)
        list_socialfeeds!!.setLayoutManager(mLayoutManager)
        list_socialfeeds!!.setItemAnimator(DefaultItemAnimator())
        list_socialfeeds!!.setAdapter(adapter)

        list_socialfeeds!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                if (isDoInBackGroundRunning) {
                    return
                }
                // The next page loads when the last row comes into view. Example: first visible 7,
                // 3 children and 10 items give 7 + 3 = 10 ≥ 10, so a SCROLL_DOWN_REFRESH starts
                // and further scrolls return early until it finishes.
                val visibleItemCount = mLayoutManager!!.getChildCount()
                val totalItemCount = mLayoutManager!!.getItemCount()
                val pastVisibleItems = mLayoutManager!!.findFirstVisibleItemPosition()
                if (isSocialFeedsLoads && pastVisibleItems + visibleItemCount >= totalItemCount) {
                    Log.v(TAG, "/merge_ reach last")
                    isDoInBackGroundRunning = true
                    loadDataFromServer(SCROLL_DOWN_REFRESH)
                }
                if (mLayoutManager!!.findFirstVisibleItemPosition() > -1) {
                    mLayoutManager!!.findFirstCompletelyVisibleItemPosition()
                } else if (mLayoutManager!!.findLastVisibleItemPosition() > -1) {
                    mLayoutManager!!.findFirstCompletelyVisibleItemPosition()
                }
                try {
                    // Only completely visible rows are considered. When none is, the method
                    // returns and the current video keeps its state.
                    val layoutManager: LinearLayoutManager = recyclerView.getLayoutManager() as LinearLayoutManager
                    val pos2 = (layoutManager).findLastCompletelyVisibleItemPosition()
                    val pos1 = layoutManager.findFirstCompletelyVisibleItemPosition()
                    if (pos1 == RecyclerView.NO_POSITION) {

                        Log.d("currentVisibility", "firstVisible")
                        return
                    }
                    // A result of NO_POSITION (no row at least 50% visible) makes
                    // findViewByPosition return null, so that case takes the "no player" branch
                    // below.
                    val pos = getMostVisibleItem(pos1, pos2)
                    Log.d("currentVisibility most", "" + pos)
                    val mVideoPlayer: PlayerView? = (layoutManager.findViewByPosition(pos))?.findViewById(R.id.videoview)
                    val mImageThumb: ImageView? = (layoutManager.findViewByPosition(pos))?.findViewById(R.id.videoThumbnail)
                    // A row without a PlayerView is most visible. The playing video is stopped
                    // only once its row is under 50% visible; a recycled row counts as 0%. Its
                    // thumbnail is shown again, and the position is cleared so another row can
                    // start.
                    if (mVideoPlayer == null) {
                        // The playing video scrolled mostly out of view: stop it
                        if (currentPlayingVideoItemPos != RecyclerView.NO_POSITION) {
                            val holder = recyclerView.findViewHolderForAdapterPosition(currentPlayingVideoItemPos)
                            val visiblePercentage = if (holder == null) 0F else getVisiblePercentage(holder)
                            Log.d("currentVisibility", "" + visiblePercentage)
                            if (visiblePercentage < MIN_LIMIT_VISIBILITY) {
                                val views = (layoutManager.findViewByPosition(currentPlayingVideoItemPos))?.findViewById<ImageView>(R.id.videoThumbnail)
                                val video = (layoutManager.findViewByPosition(currentPlayingVideoItemPos))?.findViewById<PlayerView>(R.id.videoview)
                                video?.let { video.visibility = GONE }
                                views?.let { views.setVisibility(View.VISIBLE) }
                                exoplayer?.let {
                                    it.stopPlayer()
                                }
                                currentPlayingVideoItemPos = RecyclerView.NO_POSITION
                            }
                        }
                    } else if (currentPlayingVideoItemPos == RecyclerView.NO_POSITION) {
                        try {
                            exoplayer?.let { it.stopPlayer() }
                            handler.removeCallbacks(timertask)
                        } catch (ex: Exception) {
                            printStackTrace(ex)
                        }
                        mVideoPlayer.visibility = VISIBLE
                        mImageThumb?.let { it.visibility = GONE }
                        val model = arr_social_feeds!![pos]
                        if (!TextUtils.isEmpty(model.getVideoList())) {
                            setupExoplayer(mVideoPlayer, arr_social_feeds!![pos].getVideoList()!!, pos, true, mImageThumb)
                            try {
                                val imgMute = (layoutManager.findViewByPosition(pos))?.findViewById<ImageView>(R.id.muteUnMute)
                                if (CommonEnviornment.mShortVideoPlaying) {
                                    imgMute?.setImageResource(R.drawable.ic_unmute)
                                } else {
                                    imgMute?.setImageResource(R.drawable.ic_mute)
                                }
                                imgMute?.setOnClickListener {
                                    if (CommonEnviornment.mShortVideoPlaying) {
                                        imgMute?.setImageResource(R.drawable.ic_mute)
                                        CommonEnviornment.mShortVideoPlaying = false
                                        exoplayer?.let { it.muteExoplayer() }
                                    } else {
                                        imgMute?.setImageResource(R.drawable.ic_unmute)
                                        CommonEnviornment.mShortVideoPlaying = true
                                        exoplayer?.let { it.unMuteExoplayer() }
                                    }
                                }
                            } catch (e: Exception) {
                                printStackTrace(e)
                            }
                            // The countdown starts 100 ms after setup and then re-posts itself
                            // once a second.
                            handler.postDelayed(timertask, 100)
                            currentPlayingVideoItemPos = pos
                        } else {
                            exoplayer?.let { it.stopPlayer() }
                            currentPlayingVideoItemPos = RecyclerView.NO_POSITION
                            handler.removeCallbacks(timertask)
                        }
                    } else if (currentPlayingVideoItemPos != pos) {

                        try {
                            val holder = recyclerView.findViewHolderForAdapterPosition(currentPlayingVideoItemPos)
                            val visiblePercentage = getVisiblePercentage(holder!!)
                            Log.d("currentVisibility", visiblePercentage.toString() + " " + currentPlayingVideoItemPos)
                        } catch (ep: Exception) {
                            printStackTrace(ep)
                        }

                        exoplayer?.let { it.stopPlayer() }
                        currentPlayingVideoItemPos = RecyclerView.NO_POSITION
                        handler.removeCallbacks(timertask)
                        if (currentPlayingVideoItemPos == RecyclerView.NO_POSITION) {
                            mVideoPlayer.visibility = VISIBLE
                            mImageThumb?.let { it.visibility = GONE }
                            val model = arr_social_feeds!![pos]
                            if (model.getVideoList() != null) {
                                setupExoplayer(mVideoPlayer, arr_social_feeds!![pos].getVideoList()!!, pos, true, mImageThumb)
                                try {
                                    val imgMute = (layoutManager.findViewByPosition(pos))?.findViewById<ImageView>(R.id.muteUnMute)
                                    if (CommonEnviornment.mShortVideoPlaying) {
                                        imgMute?.setImageResource(R.drawable.ic_unmute)
                                    } else {
                                        imgMute?.setImageResource(R.drawable.ic_mute)
                                    }
                                    imgMute?.setOnClickListener {
                                        if (CommonEnviornment.mShortVideoPlaying) {
                                            imgMute?.setImageResource(R.drawable.ic_mute)
                                            CommonEnviornment.mShortVideoPlaying = false
                                            exoplayer?.let { it.muteExoplayer() }
                                        } else {
                                            imgMute?.setImageResource(R.drawable.ic_unmute)
                                            CommonEnviornment.mShortVideoPlaying = true
                                            exoplayer?.let { it.unMuteExoplayer() }
                                        }
                                    }
                                } catch (e: Exception) {
                                    printStackTrace(e)
                                }
                                handler.postDelayed(timertask, 100)
                                currentPlayingVideoItemPos = pos
                            }
                        }
                    }
                } catch (e: Exception) {
                    printStackTrace(e)
                }
            }
        })
    }

    /**
     * Adapter position of the row the shared player is bound to, or NO_POSITION when none. The
     * scroll listener compares each new most-visible row against it.
     */
    var currentPlayingVideoItemPos: Int = RecyclerView.NO_POSITION
    /**
     * Handler created without a looper argument, so it runs on the looper of the thread that
     * builds the fragment; both the countdown runnable and its cancellations go through it.
     */
    val handler = android.os.Handler()
    /**
     * Percentage a row must be visible to become, or stay, the playing row.
     */
    val MIN_LIMIT_VISIBILITY = 50

    // Updates the remaining-time label of the playing video once a second
    private val timertask: Runnable = object : Runnable {
        // While the player reports a negative duration (not known yet) it only reschedules itself.
        // Once the duration is known it shows the remaining whole seconds as "mm : ss". Example:
        // duration 95,400 ms and position 20,900 ms give 95 - 20 = 75 s, shown as "01 : 15". It
        // stops rescheduling when the player or its duration is missing or anything throws.
        override fun run() {
            try {
                val currentPosition = exoplayer?.exoPlayer?.duration
                val durrationlong = exoplayer?.exoPlayer?.currentPosition
                Log.d("currentPosition", "" + currentPosition + "  " + durrationlong)
                if (exoplayer != null && exoplayer?.exoPlayer != null && exoplayer?.exoPlayer?.duration != null) {
                    if (exoplayer?.exoPlayer?.duration!! < 0) {
                        handler.postDelayed(this, 1000)
                        return
                    }
                    val duration: Long = exoplayer?.exoPlayer?.duration!!
                    val durationSeconds: Long = duration / 1000
                    val position: Long = exoplayer?.exoPlayer?.currentPosition!!
                    val positionSeconds: Long = position / 1000
                    val currentPosition = durationSeconds - positionSeconds
                    val remainingTime = String.format(Locale.getDefault(), "%02d : %02d",
                            TimeUnit.SECONDS.toMinutes(currentPosition) % 60,
                            TimeUnit.SECONDS.toSeconds(currentPosition) % 60)

                    var mVideoDuration: TextView? = null
                    if (mLayoutManager != null) {
                        mVideoDuration = (mLayoutManager!!.findViewByPosition(currentPlayingVideoItemPos))?.findViewById(R.id.videoDuration)
                    }

                    mVideoDuration?.let {
                        mVideoDuration.text = remainingTime
                    }
                    Log.d("currentPosition", "" + remainingTime)
                    handler.postDelayed(this, 1000)
                    return
                }

            } catch (e: Exception) {
                printStackTrace(e)
            }
        }
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * The discover button also sets the static isDicoverFriendClicked flag before opening
     * DiscoverActivity; retry reloads through loadData.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.btn_discover) {
            isDicoverFriendClicked = true
            startActivity(Intent(getActivity(), DiscoverActivity::class.java))
        } else if(id == R.id.llWriteAPost){
            moveToStepsPosting()
        } else if (id == R.id.retry) {
            loadData()
        }
    }

    /**
     * Hides the root layout until onResume shows it again, and pauses the shared player; errors
     * are logged rather than thrown.
     */
    override fun onPause() {
        super.onPause()
        if (layoutRoot != null) {
            layoutRoot!!.visibility = GONE
        }
        try {
            if (exoplayer != null) {
                exoplayer?.let { it.pauseExoplayer() }
                if (SocialFragment.SocialVisibility && isMyFeedVisible == true){
                    if (exoplayer?.exoPlayer!!.isPlaying) {
                        onstopcalled = true
                    }
                }


            }
        } catch (e: Exception) {
            printStackTrace(e)
        }
    }

    /**
     * Refetches stories after 500 ms, but only when online, stories were already loaded and the
     * page is the visible one. fromOnResume is set first, so a later initialDataLoad skips the
     * shots request.
     */
    override fun onResume() {
        super.onResume()
        if (layoutRoot != null) {
            layoutRoot!!.visibility = VISIBLE
        }
        val isnetworkAvail = isNetworkAvailable(getContext())
        if (isnetworkAvail && isDataLoaded && userVisibleHint) {
            Handler().postDelayed({
                fromOnResume = true
                fetchStories()
            }, 500)
        }
    }

    /**
     * Adapter callback for tapping a friend row.
     */
    override fun onReceivedClick(receivedArrayList: FriendsModel) {
        callFriendProfile(receivedArrayList)
    }

    override fun emptySuggestions() {
        removeFriendSuggestionCard()
    }

    /**
     * Adapter callback after a user is blocked: clears the rows, then reloads. loadData builds a
     * new list and adapter when online.
     */
    override fun reLoadDataFromBlockerUser() {
        arr_social_feeds!!.clear()
        loadData()
    }

    /**
     * For the user type that ProfileData identifies here, the user's own id opens ProfileActivity
     * and any other id opens FriendProfileActivity. Both go through request code 3000, so
     * onActivityResult can broadcast a friend reload. Every other user gets NewProfileActivity,
     * started without a result.
     */
    fun callFriendProfile(friendsModel: FriendsModel) {
        if(ProfileData.isAllianzUser(mContext)){
            val intent: Intent
            intent = if (friendsModel.getFriendUserId().equals(ProfileData.getUserId(mContext), ignoreCase = true)) Intent(mContext, ProfileActivity::class.java) else Intent(mContext, FriendProfileActivity::class.java)
            startActivityForResult(CommonMethods.setFriendProfileArguments(intent, friendsModel.getFriendUserId(), friendsModel.getFriendName(), friendsModel.getFriendImage(),
                friendsModel.getFriendStatus(), "friends",friendsModel.getProfileType()), 3000)
        }else{
            val intent = Intent(mContext, NewProfileActivity::class.java)
                intent.putExtra("friendId", friendsModel.getFriendUserId())
                intent.putExtra("fullName", friendsModel.getFriendName())
                intent.putExtra("source", "friends")
                mContext!!.startActivity(intent)
        }
    }

    /**
     * Handles only RESULT_OK results, and only while attached. Code 3000 broadcasts
     * "RELOAD_SOCIAL_FRIEND" limited to this app's package. Code 255 is the gallery pick from
     * onAddStoriesClick: its Uris are turned into paths and sent on to PostStoriesActivity, and a
     * null data intent would throw.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && getActivity() != null) {
            when (requestCode) {
                9090 ->
                    showImageMoments(getActivity(), 5)
                3000 ->
                    requireActivity().sendBroadcast(Intent("RELOAD_SOCIAL_FRIEND").setPackage(if (getActivity() != null) getActivity()!!.packageName else null))
                255 -> {
                    val mSelected = data!!.getParcelableArrayListExtra<Uri>("GalleryList")
                    val mArrayList = ArrayList<String>()
                    for (i in mSelected!!.indices) {
                        mArrayList.add(CommonMethods.getPath(getContext(), mSelected[i]))
                    }
                    val intent = Intent(getActivity(), PostStoriesActivity::class.java)
                    intent.putStringArrayListExtra("imageUrl", mArrayList)
                    intent.putExtra("source", "Camera")
                    intent.putExtra("from_where", "momentPost")
                    startActivityForResult(intent, RatingFeedbackActivity.CALL_CAMERA_REQUEST_CODE)
                }
            }
        }
    }

    /**
     * Implemented by the host activity; onAttach requires it.
     */
    interface MyFeedsFragmentListener {
        fun myFeedsFragmentViewCreated()
    }

    /**
     * When offline the loading view is left as it is and a toast is shown instead, so a loading
     * indicator that is already visible stays visible.
     */
    fun showLoading(loading: Boolean) {
        if (getActivity() != null) {

            if (isNetworkAvailable(getActivity())) {
                mLoadingView!!.visibility = if (loading) VISIBLE else GONE
            } else {
                shortToast(getActivity(), getString(R.string.no_Internet_connection))
            }

        }
    }

    /**
     * Adapter callback when no requests are left; nothing is done here.
     */
    override fun emptyRequests() {
    }

    /**
     * Logs an analytics event, then opens WriteAPostActivity through the activity's
     * startActivityForResult with 4000. The result is delivered to the activity, not to this
     * fragment's onActivityResult.
     */
    fun moveToStepsPosting() {
        if(getActivity()!=null){
            sendCleverTapEvent(getActivity(), 0, "ArenaFeeds", getArenaFeedsHashMap(page,"Story",0,"AddPost",CommonSharedPreferences.getAppStartFromValue(getActivity(),"app_start_from"),1))
            val intent = Intent(getActivity(), WriteAPostActivity::class.java)
            requireActivity().startActivityForResult(intent, 4000)
        }
    }

    fun onFobClick() {
        moveToStepsPosting()
    }

    /**
     * Sources "momentPost", "videoPost", "shortPost" and "momentPostPro" count as posts; anything
     * else is a story. For stories the allowance is the "key_stories_limit" preference (20 when
     * below 1) minus CommonEnviornment.STORIES_COUNT. Example: a limit of 15 with 15 stories gives
     * 0, so the toast "Maximum 15 Stories can be added" appears. Posts are capped at 10, and video
     * or short posts get a count of 1, which is always above zero.
     */
    fun onAddStoriesClick(source: String,type :String) {
        if (source.equals("momentPost", ignoreCase = true) ||source.equals("videoPost", ignoreCase = true) ||source.equals("shortPost", ignoreCase = true) ||source.equals("momentPostPro", ignoreCase = true)){
            if (type.equals("Videos",ignoreCase = true) ) {
                sendCleverTapEvent(getActivity(), 0, "ArenaFeeds", getArenaFeedsHashMap(page,"Post",0,"AddVideo",CommonSharedPreferences.getAppStartFromValue(getActivity(),"app_start_from"),-1))
            }
            else if (type.equals("Shorts",ignoreCase = true) ) {
                sendCleverTapEvent(getActivity(), 0, "ArenaFeeds", getArenaFeedsHashMap(page,"Post",0,"AddShort",CommonSharedPreferences.getAppStartFromValue(getActivity(),"app_start_from"),-1))
            }
            else{
                sendCleverTapEvent(getActivity(), 0, "ArenaFeeds", getArenaFeedsHashMap(page,"Post",0,"AddPost",CommonSharedPreferences.getAppStartFromValue(getActivity(),"app_start_from"),-1))
            }
        }else{
            sendCleverTapEvent(getActivity(), 0, "ArenaFeeds", getArenaFeedsHashMap(page,"Story",0,"AddStoryCamera",CommonSharedPreferences.getAppStartFromValue(getActivity(),"app_start_from"),-1))
        }
        val value = CommonMethods.getPreferences(getActivity(), "key_stories_limit", 1) as Int

        var tempValue = if (value < 1) 20 else value

        // Posts allow a single video or short, otherwise up to 10 items
        val count = if(source.equals("momentPost", ignoreCase = true) ||source.equals("videoPost", ignoreCase = true) ||source.equals("shortPost", ignoreCase = true) ||source.equals("momentPostPro", ignoreCase = true)){
            tempValue = 10
            if(type.equals("Videos",ignoreCase = true)|| type.equals("Shorts",ignoreCase = true)){
                1
            }else{
                10
            }

        } else {
            tempValue - CommonEnviornment.STORIES_COUNT
        }
        // "momentPostPro" is not in this check, so for that source even photo posts go to
        // AddStoriesActivity rather than the gallery. The gallery allows multiple picks, up to 5,
        // and its result comes back as request 255.
        if(source.equals("momentPost", ignoreCase = true) ||source.equals("videoPost", ignoreCase = true) ||source.equals("shortPost", ignoreCase = true)) {
            if (!type.equals("Videos",ignoreCase = true) && !type.equals("Shorts",ignoreCase = true)){
                val intent = Intent(getContext(),GalleryAlbumActivity::class.java)
                intent.putExtra("android.intent.extra.ALLOW_MULTIPLE",true)
                intent.putExtra("isLimitedCount", true)
                intent.putExtra("maxLimitCount", 5)
                intent.putExtra("showCamera",true)
                startActivityForResult(intent, 255)
            }else{
                if (count > 0) {
                    val intent = Intent(getActivity(), AddStoriesActivity::class.java)
                    if(getActivity()!=null) {
                        intent.putExtra("from", source)
                        intent.putExtra("type",type)
                        requireActivity().startActivity(intent)
                    }
                } else {
                    timeToast(getActivity(),  "Maximum " + tempValue + " Stories can be added")
                }
            }

        }else{
            if (count > 0) {
                val intent = Intent(getActivity(), AddStoriesActivity::class.java)
                if(getActivity()!=null) {
                    intent.putExtra("from", source)
                    intent.putExtra("type",type)
                    requireActivity().startActivity(intent)
                }
            } else {
                timeToast(getActivity(),  "Maximum " + tempValue + " Stories can be added")
            }
        }

    }

    /**
     * Turns a locally created feed into a row. The "feedData" extra gives a database id, and its
     * JSON row is copied field by field. JSONObject.getString throws on a missing key, so mapping
     * stops at the first absent field and the remaining fields keep their defaults. The row is
     * still inserted.
     */
    inner class AddLocalFeedReceiver : BroadcastReceiver() {
        private var currentId = 0
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action != null) {
                val mModel: GeneratedFeedData?
                when (intent.action) {
                    "broadcast_add_local_feed" -> {
                        mModel = intent.getParcelableExtra("feedData")
                        var obj: JSONObject
                        obj = DatabaseHandler.getInstance(context).getGeneratedFeedById(mModel!!.id)
                        Log.d("newModel", "mModel")
                        val newModel = FeedsModel()
                        try {
                            newModel.setName("")
                            newModel.setVideoList(obj.getString("videoList"))
                            newModel.feedImages = obj.getString("urlImage")
                            newModel.setFeedImage(obj.getString("urlImage"))
                            newModel.setActivityId(obj.getString("activityId"))
                            newModel.setSubType(obj.getString("subType"))
                            newModel.setFriendName(ProfileData.getFirstName(context))
                            newModel.setFriendId("")
                            newModel.setActivityType(obj.getString("activityType"))
                            newModel.setUserImage(ProfileData.getUserImage(context))
                            val feedDate = obj.getString("createdTime")
                            newModel.setServerCreatedTime(CommonMethods.convertDateToAmPMDateFormat(feedDate))
                            newModel.setFeedDate(feedDate)
                            newModel.setProfileType("")
                            newModel.setPrivacy(obj.getString("privacy"))
                            newModel.setNavigationType(obj.getString("navigationType"))
                            newModel.setCommentByMe(obj.getString("commentByMe"))
                            newModel.setFeedComment("")
                            newModel.setFeedLike("")
                            newModel.heightAspectRatio = obj.getString("heightAspectRatio")
                            newModel.jsonData = obj.getString("jsonData")
                            newModel.setSource(obj.getString("source"))
                            newModel.setFeedActivity(obj.getString("displayText"))
                        } catch (e: Exception) {
                        }

                        // Rows are added only after the view exists and the list is built. The new
                        // feed goes right after every header card: stories, shorts, request and
                        // suggestion. Example: [stories, shorts, request, suggestions, post] gives
                        // x = 4. An empty list just receives the row.
                        if (isOnViewCreated && arr_social_feeds != null) {
                            if (arr_social_feeds!!.size > 0) {
                                var x = 0
                                currentId = 1
                                // The new feed goes after all header cards
                                for (i in arr_social_feeds!!.indices) {
                                    if (!"genericcard"
                                                    .equals(arr_social_feeds!![i].getActivityType(), ignoreCase = true) &&
                                            !"genericcardShort"
                                                    .equals(arr_social_feeds!![i].getActivityType(), ignoreCase = true) &&
                                            arr_social_feeds!![i].getViewType() != 5) {
                                        if (arr_social_feeds!![i].getViewType() == 6) {
                                            x++
                                        }
                                    } else {
                                        x++
                                    }
                                }
                                arr_social_feeds!!.add(x, newModel)
                                adapter!!.notifyItemInserted(x)
                            } else {
                                arr_social_feeds!!.add(newModel)
                                adapter!!.notifyDataSetChanged()
                            }
                            isDataLoaded = true
                            // Clears the global play flag and resets the video position after the
                            // insert.
                            CommonEnviornment.playVideo = false
                            currentPostitionOfVideo = 0
                            CommonMethods.printLog("e", "arr_social_feeds", "getVisibility$getVisibility")
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the moments picker with argument 5 only when the permission was granted.
     */
    override fun isPermissionGranted(dataModel: PermissionDataModel?) {
        if (dataModel?.isGranted == true) {
            showImageMoments(getActivity(), 5)
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
    }

    /**
     * Must run after onCreateView has created the filter and the receiver, since both are used
     * here; the action is added to the same filter again before registering.
     */
    fun registerAddModelReceiver() {
        mAddModelIntentFilter!!.addAction("broadcast_add_local_feed")
        if (Build.VERSION.SDK_INT >= TIRAMISU) requireActivity().registerReceiver(mAddLocalFeedReceiver, mAddModelIntentFilter, RECEIVER_NOT_EXPORTED) else requireActivity().registerReceiver(mAddLocalFeedReceiver, mAddModelIntentFilter)
    }

    fun registerShortUploadReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("broadcast_add_shorts")

        if (Build.VERSION.SDK_INT >= TIRAMISU) requireActivity().registerReceiver(shortUploadedBroadcast, intentFilter, RECEIVER_NOT_EXPORTED) else requireActivity().registerReceiver(shortUploadedBroadcast, intentFilter)
    }

    /**
     * Goes through LocalBroadcastManager, so only broadcasts sent inside this process reach the
     * receiver.
     */
    fun registerAcceptRejectUploadReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("broadcast_accept_reject_change")
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(acceptReceptBroadcast!!, intentFilter)
    }

    fun registerRefreshAcceptRejectUploadReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("refresh_broadcast_accept_reject_change")
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(refresacceptReceptBroadcast!!, intentFilter)
    }

    /**
     * Does not refetch anything itself: it only raises acceptReject, and the next successful
     * fetchStories (for example from onResume) refreshes the friend data.
     */
    inner class AcceptReceptBroadcast : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action != null) {
                val strAction = intent.action
                if (strAction != null && strAction.equals("broadcast_accept_reject_change", ignoreCase = true)) {
                    MyFeedsAdapter.isNotFirstTime = false
                    acceptReject = true
                }
            }
        }
    }

    /**
     * Wraps the uploaded ArenaShots in a CardData, attaching analytics item properties. It then
     * adds it to the shorts card, which it expects at index 1 of the list, as fetchShots places
     * it. A missing index 1 or a different data type throws, and the outer catch logs it.
     */
    inner class ShortUploadedBroadcast : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action != null) {
                val strAction = intent.action

                try {
                    if (strAction != null && strAction.equals("broadcast_add_shorts", ignoreCase = true)) {

                        val artcService = CardData()
                        val arenaShots = intent.getParcelableExtra<ArenaShots>("data")

                        try {
                            val obj = JsonObject()
                            obj.addProperty("ItemId", arenaShots!!.shortId)
                            obj.addProperty("ItemName", arenaShots!!.description)
                            obj.addProperty("ItemCategory", "arena_shorts")
                            obj.addProperty("ItemModule", "arena")
                            obj.addProperty("ItemExperiment", "arena_shorts")
                            arenaShots?.let { it.setAnalyticsItems(obj) }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        if(arenaShots!=null) {

                            artcService.data = arenaShots

                            val cardsDataList = arr_social_feeds!![1].genericCardData.cardData as ArrayList<CardData>

                            // Moves each "explore more" card one slot up
                            for (i in cardsDataList.indices) {
                                val obj  = cardsDataList[i].data as ArenaShots
                                if (obj.exploreMore == true) {
                                    var model : CardData = cardsDataList[i-1]
                                    cardsDataList[i-1] = cardsDataList[i]
                                    cardsDataList[i] = model
                                }
                            }

                            arr_social_feeds!![1].genericCardData.cardData.add(0, artcService)

                        }

                    }
                } catch (ex: Exception) {
                    printStackTrace(ex)
                }
            }
        }
    }

    fun setCounterPlayingVideo(counterPlayingVideo: Int) {
        this.counterPlayingVideo = counterPlayingVideo
    }

    /**
     * Does nothing when the list view is gone. Otherwise it re-initialises the one shared player
     * with the given URL and PlayerView; the player's READY state resets counterPlayingVideo.
     */
    fun setupExoplayer(videoPlayer: PlayerView, url: String, position: Int, flag: Boolean, thumbnailView: ImageView?) {
        if (list_socialfeeds == null) {
            Log.e("ShortListBuilder ", "null recycle view")
            return
        }
        counterPlayingVideo = 0

        exoplayer?.let {
            it.initializePlayer(url, object : Player.EventListener {
                override fun onPlayerError(error: ExoPlaybackException) {
                    super.onPlayerError(error)
                    error.printStackTrace()
                    Log.d("onPlayerError", Unit.toString())

                }

                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    super.onPlayerStateChanged(playWhenReady, playbackState)
                    if (Player.STATE_BUFFERING == playbackState) {
                        Log.d("STATE_BUFFERING", "STATE_BUFFERING")
                        return
                    } else if (Player.STATE_ENDED == playbackState) {
                        Log.d("STATE_ENDED", "STATE_ENDED")
                        return
                    } else if (Player.STATE_IDLE == playbackState) {
                        Log.d("STATE_IDLE", "STATE_IDLE")
                        return

                    }
                    else if (Player.STATE_READY == playbackState) {
                        Log.d("STATE_READY", "STATE_READY")
                        Log.d("ShortListBuilder", "STATE_READY")
                        counterPlayingVideo = 0
                    }

                }
            }, true, false, videoPlayer, false)
        }
    }

    /**
     * Returns the row with the largest visible percentage in the given range; on a tie the earlier
     * row wins. The result is NO_POSITION when even the best row is under MIN_LIMIT_VISIBILITY.
     * Example: rows at 40% and 80% give the second row, and rows at 30% and 30% give NO_POSITION.
     * A position without a view holder throws, and the caller's catch handles it.
     */
    fun getMostVisibleItem(firstVisibleItemPos: Int, lastVisibleItemPos: Int): Int {
        var mostVisibleItemPosition = 0
        var maxVisibleSize = -1
        for (i in firstVisibleItemPos..lastVisibleItemPos) {
            val visiblePercentage = getVisiblePercentage(list_socialfeeds?.findViewHolderForAdapterPosition(i)!!)
            if (visiblePercentage > maxVisibleSize) {
                maxVisibleSize = visiblePercentage.toInt()
                mostVisibleItemPosition = i
            }
        }
        return if (maxVisibleSize == -1 || maxVisibleSize < MIN_LIMIT_VISIBILITY) {
            RecyclerView.NO_POSITION

        } else {
            mostVisibleItemPosition
        }
    }

    // Share of the item's area that lies inside the list's visible bounds, in percent
    fun getVisiblePercentage(holder: RecyclerView.ViewHolder): Float {
        // Intersects the item's rectangle with the list's global visible rectangle and divides the
        // overlap area by the item's area. Example: an item 1080×600 whose top 300 px lie outside
        // the list has 1080×300 visible, which is 50%.
        var percent = 100F

        val r = Rect()
        val childRect = Rect()

        list_socialfeeds?.getGlobalVisibleRect(r)
        val location = IntArray(2)
        holder.itemView.getLocationOnScreen(location)
        childRect.left = location[0]
        childRect.top = location[1]
        childRect.right = location[0] + holder.itemView.width
        childRect.bottom = location[1] + holder.itemView.height

        val allArea = (childRect.right - childRect.left) * (childRect.bottom - childRect.top)
        val visibleArea = maxOf(0, minOf(childRect.right, r.right) - maxOf(childRect.left, r.left)) * maxOf(0, minOf(childRect.bottom, r.bottom) - maxOf(childRect.top, r.top))

        percent = visibleArea / allArea.toFloat() * 100

        return percent

    }

    /**
     * Registered on the RecyclerView in onCreateView; both attach callbacks only log.
     */
    override fun onViewAttachedToWindow(v: View) {
        Log.e("MyFeedFragment", "onViewAttachedToWindow")
    }

    override fun onViewDetachedFromWindow(v: View) {
        Log.e("MyFeedFragment", "onViewDetachedFromWindow")

    }

    /**
     * Unlike AcceptReceptBroadcast, this one refetches friend data at once, but only when the
     * network is available; errors are logged.
     */
    inner class RefreshAcceptReceptBroadcast
        : BroadcastReceiver() {
        public override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == null) return
            try {
                if (intent.action!!.equals("refresh_broadcast_accept_reject_change", ignoreCase = true)) {
                    MyFeedsAdapter.isNotFirstTime = false
                    if (isNetworkAvailable(getActivity())) fetchFriendData()
                }
            } catch (e: Exception) {
                printStackTrace(e)
            }
        }
    }


    /**
     * Acts only while the page is hidden: it marks that a reload is owed, and setUserVisibleHint
     * refetches stories when the page is shown. When the broadcast arrives while the page is
     * visible, nothing is done.
     */
    inner class ReloadHomeReceiver
        : BroadcastReceiver() {
        public override fun onReceive(context: Context, intent: Intent) {
            if (intent.action != null && "broadcast_reload_feeds_stories" == intent.action) {
                if (!getUserVisibleHint()) {
                    isdataFromBoradCast = true
                }
            }
        }
    }
}
