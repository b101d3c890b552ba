/*
 * Shows one club's post feed in a RecyclerView, pages in more posts as the user scrolls near the
 * end, and lets the user like, delete or edit posts and start a new photo post. onCreateView and
 * onViewCreated read the club arguments, build the toolbar, wire the add button, scroll listener
 * and reload receiver, and onActivityCreated binds the adapter to listFeeds before the first
 * fetchFeeds call. fetchFeeds fills the shared listFeeds and the desc/asc cursors, and the
 * companion flag isApiCalled together with lastApiTime keeps the scroll listener from sending
 * overlapping or repeated page requests. Likes and deletes change listFeeds on screen first and
 * then send a server request whose result is only logged. A new post goes from the add button to
 * the permission check, then the gallery (request 255), then PostStoriesActivity.
 */
package com.galridex.activities

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.branoza.GalriDex.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.galridex.GalleryAlbumActivity
import com.galridex.ToolbarFragment
import com.galridex.adapters.GenericFoodStoreCardAdapter
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.appnavigation.AppNavigation
import com.galridex.chat.fragment.ChatFragmentNewViewModel
import com.galridex.chat.fragment.ClickListener
import com.galridex.chat.fragment.RecyclerTouchListener
import com.galridex.constants.CommonMethods
import com.galridex.constants.PermissionConstant
import com.galridex.constants.PermissionDataModel
import com.galridex.interfaces.IPermissionCheck
import com.galridex.models.healthstore.Card
import com.galridex.models.healthstore.GenericFoodStoreContentTextItem
import com.galridex.models.social.ClanImage
import com.galridex.models.social.ClanPostData
import com.galridex.models.social.ClubChat
import com.galridex.models.social.GetFriendsFeedResponse
import com.galridex.social.WriteAPostActivity
import com.galridex.userprofile.NewProfileActivity
import com.network.NetworkManager
import com.network.REQUEST
import retrofit2.Response

/**
 * Acts as toolbar navigation listener, generic click listener, adapter item callback and
 * permission callback, so each of those interfaces routes back into the same listFeeds and club
 * fields.
 */
class ClubsFeedListFragment : ToolbarFragment(), ToolbarFragment.OnToolbarNavigation,
    View.OnClickListener, ClickListener, ClubFeedsAdapter.ClubOnItemClicked,
    IPermissionCheck {
    var mScreen = ""
    /**
     * Replaced from every successful feed response; together with showChat it decides whether the
     * toolbar shows the chat action and which icon and tap target it uses.
     */
    var chat: ClubChat? = null
    lateinit var viewModel: ChatFragmentNewViewModel
    var analyticsPrefix = ""
    var showChat = false
    var galridexPlayCardAdapter: GenericFoodStoreCardAdapter? = null
    var actionMode: ActionMode? = null
    var clubId = ""
    var friendImage = ""
    var friendName = ""
    var targetType = ""
    var clubDescription = ""
    var isMute = ""
    /**
     * The same list instance is handed to ClubFeedsAdapter in setAdapterData, so every change here
     * must be followed by notifyDataSetChanged to reach the screen; a first-page fetch replaces
     * its contents and a paged fetch appends to them.
     */
    var listFeeds = ArrayList<ClanPostData>()
    var lastFeedId = "0"
    /**
     * Pagination cursors copied from the response's paginationData; they stay "0" until a response
     * that has posts carries pagination data.
     */
    var asc_lastActivityTime = "0"
    /**
     * The scroll listener passes this value with order "desc" to request the next page.
     */
    var desc_lastActivityTime = "0"
    var ll_No_feed: LinearLayout? = null
    lateinit var clubrecyclerView: RecyclerView
    lateinit var progressBar: ProgressBar
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    var arrow: ImageView? = null
    /**
     * Created and registered in onViewCreated, unregistered in onDestroy.
     */
    var mReloadClubReceiver: ReloadHomeFeedReceiver? = null
    var mReloadClubFilter: IntentFilter? = null
    lateinit var fabAdd: FloatingActionButton

    /**
     * The chat action is shown only when a chat object arrived and showChat is true; the filter
     * action is always hidden.
     */
    override fun onCreateToolbarMenu(menu: Menu?, inflater: MenuInflater?) {
        if (activity == null) return
        activity!!.menuInflater?.inflate(R.menu.chatnew_menumenu_club, menu)
        menu?.findItem(R.id.actionFilter)?.isVisible = false
        if (chat != null && showChat) {
            menu?.findItem(R.id.actionChat)?.isVisible = true

            // The Glide listener puts the loaded drawable onto the chat menu item itself.
            Glide.with(activity!!)
                .load(chat?.icon)
                .listener(object : RequestListener<String, GlideDrawable> {
                    override fun onException(
                        e: Exception?,
                        model: String?,
                        target: Target<GlideDrawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false on failure lets Glide handle the error normally, and the
                        // menu item keeps its inflated icon.
                        return false
                    }

                    override fun onResourceReady(
                        resource: GlideDrawable?,
                        model: String?,
                        target: Target<GlideDrawable>?,
                        isFromMemoryCache: Boolean,
                        isFirstResource: Boolean
                    ): Boolean {
                        menu?.findItem(R.id.actionChat)?.icon = resource
                        // Returning true tells Glide the listener has already used the resource.
                        return true
                    }

                })
        }
    }


    /**
     * The chat action hands chat?.onTap to AppNavigation with request code 12345; any other item
     * returns false so it can be handled elsewhere.
     */
    override fun onToolbarMenuAction(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.actionChat) {
            AppNavigation.navigate(chat?.onTap, context, 12345)
            return true
        }

        return false
    }

    /**
     * Title and image taps both open the club details screen.
     */
    override fun onTitleClick() {
        moveToolbarImageOrTitleNavigation()
    }

    override fun onImageClick() {
        moveToolbarImageOrTitleNavigation()
    }


    var mView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.club_feed_list_fragment, container, false)
        clubrecyclerView = mView!!.findViewById(R.id.clubrecyclerView)
        progressBar = mView!!.findViewById(R.id.progressBar)
        swipeRefreshLayout = mView!!.findViewById(R.id.swipeRefreshLayout)
        if (activity != null) {
            // Records the screen visit for analytics only while a host activity is attached.
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(
                activity,
                0,
                ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Club_Detail", "", "Arena")
            )
        }
        return mView
    }

    /**
     * Request 300 is the code used when ClubsDetailsActivity is opened, so returning from it
     * reloads the first page whatever the result code; request 255 is the gallery started in
     * isPermissionGranted.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 300) {
            fetchFeeds("list", clubId, "", "")
        } else {
            if (resultCode == Activity.RESULT_OK && activity != null) {
                if (requestCode == 255) {
                    val mImagesList =
                        data!!.getParcelableArrayListExtra<Uri>("GalleryList")
                    val mArrayList = ArrayList<String?>()
                    for (i in mImagesList!!.indices) {
                        mArrayList.add(
                            CommonMethods.getPath(
                                context,
                                mImagesList[i]
                            )
                        )
                    }
                    val mIntent = Intent(activity, PostStoriesActivity::class.java)
                    mIntent.putStringArrayListExtra("imageUrl", mArrayList)
                    mIntent.putExtra("source", "Camera")
                    mIntent.putExtra("from_where", "clubPost")
                    // Started from the host activity, so its result goes to the activity and not
                    // to this fragment's onActivityResult.
                    activity?.startActivityForResult(
                        mIntent,
                        RatingFeedbackActivity.CALL_CAMERA_REQUEST_CODE
                    )
                }
            }
        }
    }

    /**
     * Members of the companion object belong to the class, so isApiCalled is shared by every
     * instance of this fragment.
     */
    companion object{
       var isApiCalled = false
        /**
         * Always gives the fragment a non-null arguments bundle, using an empty one when none is
         * passed.
         */
        fun newInstance(bundleData: Bundle?):ClubsFeedListFragment{
           var fragment = ClubsFeedListFragment()
            if (bundleData == null)
                fragment.arguments = Bundle()
            else
                fragment.arguments = bundleData
            return fragment
        }
    }
    /**
     * Kept in step with menu visibility by setMenuVisibility.
     */
    var isToolbarShown = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each field is overwritten only when its key is present; getString(...).toString() turns
        // a stored null into the text "null".
        if (arguments != null) {
            if (arguments!!.containsKey("clubId")) clubId =
                arguments!!.getString("clubId").toString()
            if (arguments!!.containsKey("friendImage")) friendImage =
                arguments!!.getString("friendImage").toString()
            if (arguments!!.containsKey("friendName")) friendName =
                arguments!!.getString("friendName").toString()
            if (arguments!!.containsKey("targetType")) targetType =
                arguments!!.getString("targetType").toString()
            if (arguments!!.containsKey("clubDescription")) clubDescription =
                arguments!!.getString("clubDescription").toString()
            if (arguments!!.containsKey("isMute")) isMute =
                arguments!!.getString("isMute").toString()
        }
        // Called after friendName is read so the toolbar title is the club name.
        setToolbar()

        fabAdd = view.findViewById(R.id.fabAdd)
        fabAdd.setOnClickListener {
            // The club id and name are kept in CommonMethods fields before the permission flow,
            // because the post screens are reached later through other activities.
            CommonMethods.clubId = clubId
            CommonMethods.clubName = friendName
            val mFragmentActivity = activity
            if (null != mFragmentActivity) {
                // The permission result arrives through isPermissionGranted, which opens the
                // gallery only when granted.
                PermissionConstant.callPermissionActivity(
                    mFragmentActivity,
                    PermissionConstant.CAMERA_AND_READ_MEDIA_IMAGES_PERMISSION,
                    this
                )
            }

        }
        // layoutManager is lateinit and the scroll listener reads it, so it must be set before the
        // listener can fire.
        layoutManager =
            LinearLayoutManager(activity)
        layoutManager.stackFromEnd = false
        clubrecyclerView.layoutManager = layoutManager
        clubrecyclerView.addOnScrollListener(onScrollListener)
        ll_No_feed = view.findViewById(R.id.ll_No_feed)
        arrow = view.findViewById(R.id.arrow)

        mReloadClubFilter = IntentFilter()
        mReloadClubFilter!!.addAction("RELOAD_CLUB")
        mReloadClubFilter!!.addAction("BROADCAST_BACK_CLUB_LIST")
        mReloadClubReceiver = ReloadHomeFeedReceiver()
        // From API 33 registerReceiver takes a flag, and RECEIVER_NOT_EXPORTED keeps broadcasts
        // from other apps out of this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context?.registerReceiver(
                mReloadClubReceiver,
                mReloadClubFilter,
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            context?.registerReceiver(
                mReloadClubReceiver,
                mReloadClubFilter
            )
        }
    }

    /**
     * Run again after each successful fetch so a changed chat or showChat shows up in the toolbar.
     */
    fun setToolbar() {
        setToolbar(
            ToolbarFragment.NAVTYPE.BACK,
            friendName,
            "Tap here for club info"
        )
        setNavigationListener(this)
        updateToolbarViews()
    }

    /**
     * Opens club details only when the network is up, otherwise shows a toast; request code 300
     * makes the return trigger a feed reload.
     */
    fun moveToolbarImageOrTitleNavigation() {
        if (CommonMethods.isNetworkAvailable(activity)) {
            val mintent =
                Intent(
                    activity,
                    ClubsDetailsActivity::class.java
                )
            mintent.putExtra("chatType", "clan")
            mintent.putExtra("friendId", "")
            mintent.putExtra("clanId", clubId)
            mintent.putExtra("friendImage", friendImage)
            mintent.putExtra("friendName", friendName)
            // The details screen receives the same name and image under both the friend and clan
            // keys.
            mintent.putExtra("clanName", friendName)
            mintent.putExtra("clanImage", friendImage)
            mintent.putExtra("targetType", targetType)
            mintent.putExtra("clubDescription", clubDescription)
            mintent.putExtra("isMute", isMute)
            startActivityForResult(mintent, 300)
        } else CommonMethods.timeToast(
            activity,
            getString(R.string.no_Internet_connection)
        )
    }

    override fun onClick(view: View?) {}

    /**
     * Tracks whether this fragment's menu is visible and refreshes the toolbar views when it
     * becomes visible.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible) {
            isToolbarShown = true
            updateToolbarViews()
        } else {
            isToolbarShown = false
        }
    }

    override fun onClick(view: View, position: Int) {
        // A tap on a row ends any open action mode.
        if (actionMode != null) {
            actionMode!!.finish()
        }
    }


    override fun onLongClick(view: View, position: Int) {
    }

    /**
     * The adapter is bound before the first fetch so the fetched posts land in the list the
     * adapter already holds; the progress bar stays visible until a successful response hides it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(
            ChatFragmentNewViewModel::class.java
        )
        viewModel.registerNetworkConnectivityReceiver()
        setAdapterData()
        fetchFeeds("list", clubId, "", "")
        progressBar.visibility = ProgressBar.VISIBLE
        // Pull to refresh shows a toast when offline and then only stops the spinner; it does not
        // call fetchFeeds.
        swipeRefreshLayout.setOnRefreshListener {
            if (!CommonMethods.isNetworkAvailable(activity)) {
                CommonMethods.timeToast(
                    activity,
                    getString(R.string.no_Internet_connection)
                )
            }
            swipeRefreshLayout.isRefreshing = false
        }
    }

    override fun onUpNavigation() {
        navigationBack()
    }

    /**
     * Tells the club list screen to reload, limited to this app's package, then finishes the host
     * activity.
     */
    fun navigationBack() {
        // This action differs from the BROADCAST_BACK_CLUB_LIST action the receiver listens for,
        // so it does not trigger this fragment again.
        val intent = Intent("BROADCAST_RELOAD_CLUB_LIST")
        intent.setPackage(activity?.packageName)
        activity?.application?.sendBroadcast(intent)
        activity?.finish()
    }

    lateinit var layoutManager: LinearLayoutManager
    var selectedIndex = -1
    var savedDirection = "new"


    /**
     * Asks for the next page when the list has more than 5 items and the last visible index is
     * within the last four; with 20 items, index 16 triggers (16 > 15) and index 15 does not.
     */
    val onScrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val totalItemCount = layoutManager.itemCount
                val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                if (totalItemCount > 5 && lastVisibleItem > totalItemCount - 5) {
                    if (!isApiCalled) {
                        // only proceed if the previous call time differs from the current one
                        if (lastApiTime != desc_lastActivityTime && CommonMethods.isNetworkAvailable(activity)) {
                            // Set here before fetchFeeds so scroll events that follow at once are
                            // ignored; fetchFeeds clears it when the response or failure comes
                            // back.
                            isApiCalled = true
                            lastApiTime = desc_lastActivityTime
                            fetchFeeds("list", clubId, desc_lastActivityTime, "desc")
                        }
                    }
                }
            }
        }


    /**
     * The adapter reports header, like and menu taps to this fragment, and RecyclerTouchListener
     * reports row taps through onClick and onLongClick.
     */
    fun setAdapterData() {
        clubrecyclerView.adapter = ClubFeedsAdapter(
            activity,
            listFeeds,
            "Club_Feed", clubId, friendName
        )
        clubrecyclerView.scrollToPosition(0)
        (clubrecyclerView.adapter as ClubFeedsAdapter).setOnClick(this)
        clubrecyclerView.addOnItemTouchListener(
            RecyclerTouchListener(
                activity, clubrecyclerView, this
            )
        )
    }

    /**
     * Reloads from the first page; used by the RELOAD_CLUB broadcast.
     */
    fun refreshAllData() {
        fetchFeeds("list", clubId, "", "")
    }

    /**
     * Of all the callbacks, only dismissCard does any work, refreshing galridexPlayCardAdapter
     * when one is set.
     */
    val adapterListener: GenericFoodStoreCardAdapter.GenericFoodStoreListener =
        object : GenericFoodStoreCardAdapter.GenericFoodStoreListener {
            override fun clearCartCard(card: Card?) {}
            override fun clearCard(
                position: Int,
                notify: Int,
                tag: String,
                addedCard: Card
            ) {

            }

            override fun refreshHistory() {

            }

            override fun updateCardList(position: Int, card: Card?) {

            }

            override fun dismissCard(card: Card?) {
                galridexPlayCardAdapter?.notifyDataSetChanged()
            }

            override fun removeLiveVideoCard(card: Card?) {

            }

            override fun chatOptionFailed(card: Card?) {
            }

            override fun chatOptionSuccess(card: Card?) {
            }

            override fun addStringToHistory(item: GenericFoodStoreContentTextItem) {
            }
        }


    /**
     * Cursor of the last page request the scroll listener sent; starts as "0", the same as
     * desc_lastActivityTime.
     */
    var lastApiTime = "0"
    /**
     * Empty lastActivityTime and order are left out of the query, which marks a first-page
     * request; the scroll listener passes the desc cursor and "desc" for later pages.
     */
    fun fetchFeeds(action: String, galridexClubId: String, lastActivityTime: String, order: String) {
        if (!CommonMethods.isNetworkAvailable(activity)) return
        val mNetworkManager = NetworkManager.getInstance()
        val reqParams =
            NetworkManager.getInstance().requestQueryMap
        reqParams.put("galridexClubId", galridexClubId)
        reqParams.put("action", action)
        if (lastActivityTime != "") {
            reqParams.put("lastActivityTime", lastActivityTime)
        }
        if (order != "") {
            reqParams.put("order", order)
        }
        Log.d("fetchClubFeedData", "galridexClubId = $galridexClubId action = $action" +
                " lastActivityTime = $lastActivityTime order = $order")
        // isApiCalled is cleared on failure and after any success response, including responses
        // whose code is not 200.
        isApiCalled = true
        mNetworkManager.request(
            activity,
            reqParams,
            REQUEST.GET_CLUB_FEEDS, object : NetworkManager.RequestCallback {
                override fun onSuccess(type: REQUEST, data: Response<*>) {
                    val mFeedsResponse = data.body() as GetFriendsFeedResponse
                    val feedResults =
                        mFeedsResponse.data
                    if (mFeedsResponse.code == 200 && feedResults != null
                    ) {
                        progressBar.visibility = ProgressBar.GONE
                        try {
                            val mFeedList = feedResults.posts
                            if (mFeedList != null && mFeedList.size > 0) {
                                // The list is cleared only when a first-page request returns
                                // posts, so a refresh replaces the feed, while an empty first-page
                                // response leaves the old posts in place.
                                if (listFeeds.size > 0 && lastActivityTime == "" && order == "")
                                    listFeeds.clear()
                                listFeeds.addAll(mFeedList)

                                // last API timestamp data
                                if (feedResults.paginationData != null) {
                                    desc_lastActivityTime =
                                        feedResults.paginationData.desc_lastActivityTime
                                    asc_lastActivityTime =
                                        feedResults.paginationData.asc_lastActivityTime
                                }

                                clubrecyclerView.adapter!!.notifyDataSetChanged()
                                ll_No_feed?.visibility =
                                    LinearLayout.GONE
                                arrow?.visibility =
                                    ImageView.GONE
                            } else if (listFeeds.size == 0) {
                                ll_No_feed?.visibility =
                                    LinearLayout.VISIBLE
                                arrow?.visibility =
                                    ImageView.VISIBLE
                            }
                            // Chat data is applied after the post handling, and setToolbar redraws
                            // the toolbar with it.
                            showChat = feedResults.isShowChat
                            chat = feedResults.chat

                            setToolbar()

                        } catch (e: Exception) {
                            CommonMethods.printStackTrace(e)
                        } finally {
                            handleFeedsUIChanges()
                        }
                    }
                    isApiCalled = false
                }

                override fun onFailure(type: REQUEST, response: Response<*>?) {
                    isApiCalled = false
                    Log.d("Feeds", "Friends feed fetching failed because: $response")
                }
            })
    }

    fun handleFeedsUIChanges() {
    }

    // call back
    override fun onHeaderClick(friendId: String?, fullName: String?, position: Int) {
        Log.d(
            "onHeaderClick",
            "onHeaderClick : $position"
        )
        val mIntent = Intent(activity, NewProfileActivity::class.java)
        mIntent.putExtra("friendId", friendId)
        mIntent.putExtra("fullName", fullName)
        mIntent.putExtra("source", "")
        mIntent.putExtra("key_show_back_button", true)
        activity?.startActivity(mIntent)
    }

    /**
     * Updates the row on screen before the server call: "unlike" sets likeByMe "0" and lowers the
     * count, any other action sets "1" and raises it, so "4" becomes "3" or "5".
     */
    override fun onLikeClick(clubId: String?, action: String?, postId: String?, position: Int) {
        Log.d(
            "onLikeClick",
            "clubId : $clubId action : $action postId : $postId position : $position"
        )
        if (listFeeds[position].like != null) {
            if (action == "unlike") {
                listFeeds[position].like!!.likeByMe = "0"
                var likeCount = listFeeds[position].like!!.likes
                // likes is a numeric string; toInt throws NumberFormatException if it is not a
                // number.
                likeCount = (likeCount.toInt() - 1).toString()
                listFeeds[position].like!!.likes = likeCount

            } else {
                listFeeds[position].like!!.likeByMe = "1"
                var likeCount = listFeeds[position].like!!.likes
                likeCount = (likeCount.toInt() + 1).toString()
                listFeeds[position].like!!.likes = likeCount
            }
        }
        clubrecyclerView.adapter!!.notifyDataSetChanged()
        // The request is sent even when the post has no like object, and its result is only
        // logged.
        updateFeedLikeOrUnlike(clubId, action, postId, position)
    }

    /**
     * "delete" removes the post from listFeeds before the server request, and a failed request is
     * only logged; any other action opens the editor.
     */
    override fun onMenuClick(
        clubId: String?,
        action: String?,
        postId: String?,
        position: Int,
        model: ClanPostData
    ) {
        if (action == "delete") {
            // position comes from the adapter and must still index listFeeds.
            listFeeds.removeAt(position)
            clubrecyclerView.adapter!!.notifyDataSetChanged()
            clubFeedDelete(clubId, action, postId, position)
        } else {
            val mIntent = Intent(activity, WriteAPostActivity::class.java)
            mIntent.putExtra("from", "clubPostEdit")
            mIntent.putExtra("serverIDString", postId)
            mIntent.putExtra("clubId", clubId)
            mIntent.putExtra("editFrom", "clubPost")
            // contentId is passed only when the text has a non-empty one.
            if (model.text != null && model.text!!.contentId != null && model.text!!.contentId != "") {
                mIntent.putExtra("contentId", model.text!!.contentId)
            }
            CommonMethods.clubId = clubId
            mIntent.putExtra("editText", model.text?.content)
            val clanImages = ArrayList<ClanImage?>()
            if (model.image != null) {
                clanImages.addAll(model.image!!)
                if (clanImages.size > 0) {
                    // Image contents are joined with commas, so contents "a" and "b" are sent as
                    // "a,b".
                    var urls = ""
                    for (clanImage in clanImages) {
                        if (urls == "") {
                            urls = clanImage!!.content
                        } else {
                            urls += "," + clanImage!!.content
                        }
                    }
                    mIntent.putExtra("localImageUrls", urls)
                }
            }
            activity?.startActivity(mIntent)
        }
    }

    /**
     * Sends the delete through the GET_CLUB_FEEDS request type, with action and postId added to
     * the query.
     */
    fun clubFeedDelete(
        galridexClubId: String?,
        action: String?,
        postId: String?,
        position: Int
    ) {
        if (!CommonMethods.isNetworkAvailable(activity)) return
        val mNetworkManager = NetworkManager.getInstance()
        val reqParams =
            NetworkManager.getInstance().requestQueryMap
        reqParams.put("galridexClubId", galridexClubId)
        reqParams.put("action", action)
        reqParams.put("postId", postId)
        Log.d("fetchClubFeedData", "galridexClubId = $galridexClubId action = $action" +
                " postId = $postId")
        mNetworkManager.request(
            activity,
            reqParams,
            REQUEST.GET_CLUB_FEEDS, object : NetworkManager.RequestCallback {
                override fun onSuccess(type: REQUEST, data: Response<*>) {
                    Log.d("Feeds", "clubFeedDelete onSuccess: $data")
                }

                override fun onFailure(type: REQUEST, response: Response<*>?) {
                    Log.d("Feeds", "clubFeedDelete failed because: $response")
                }
            })
    }

    /**
     * Sends the like or unlike action through the FETCH_CLUB_COMMENTS request type; the local
     * change in onLikeClick stays whether or not the request succeeds.
     */
    fun updateFeedLikeOrUnlike(
        galridexClubId: String?,
        action: String?,
        postId: String?,
        position: Int
    ) {
        if (!CommonMethods.isNetworkAvailable(activity)) return
        val mNetworkManager = NetworkManager.getInstance()
        val reqParams =
            NetworkManager.getInstance().requestQueryMap
        reqParams.put("galridexClubId", galridexClubId)
        reqParams.put("action", action)
        reqParams.put("postId", postId)
        Log.d("fetchClubFeedData", "galridexClubId = $galridexClubId action = $action" +
                " postId = $postId")
        mNetworkManager.request(
            activity,
            reqParams,
            REQUEST.FETCH_CLUB_COMMENTS, object : NetworkManager.RequestCallback {
                override fun onSuccess(type: REQUEST, data: Response<*>) {
                    Log.d("Feeds", "updateFeedLikeOrUnlike onSuccess: $data")
                }

                override fun onFailure(type: REQUEST, response: Response<*>?) {
                    Log.d("Feeds", "updateFeedLikeOrUnlike failed because: $response")
                }
            })

    }

    /**
     * When granted, opens the album picker for up to 5 images with a camera option; the result
     * comes back as request 255. When denied, nothing happens.
     */
    override fun isPermissionGranted(bean: PermissionDataModel?) {
        if (null != bean && bean.isGranted) {
            //open gallery
            val galleryIntent = Intent(context, GalleryAlbumActivity::class.java)
            galleryIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            galleryIntent.putExtra("isLimitedCount", true)
            galleryIntent.putExtra("maxLimitCount", 5)
            galleryIntent.putExtra("viewType", "imageOnly")
            galleryIntent.putExtra("showCamera", true)
            startActivityForResult(galleryIntent, 255)
        }
    }

    /**
     * "RELOAD_CLUB" reloads the first page; "BROADCAST_BACK_CLUB_LIST" sends the reload broadcast
     * and closes the screen as Up navigation does.
     */
    inner class ReloadHomeFeedReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "RELOAD_CLUB" -> {
                    refreshAllData()
                }
                "BROADCAST_BACK_CLUB_LIST" -> {
                    navigationBack()
                }
            }
        }
    }

    /**
     * Unregisters the receiver that onViewCreated registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        requireContext().unregisterReceiver(mReloadClubReceiver)
    }

    /**
     * onCreateActionMode returns true so the mode can start, onPrepareActionMode returns false to
     * report no menu change, and onDestroyActionMode clears actionMode so onClick does not try to
     * finish it again.
     */
    val actionModeCallback: ActionMode.Callback =
        object : ActionMode.Callback {
            override fun onCreateActionMode(
                mode: ActionMode,
                menu: Menu
            ): Boolean {
                return true
            }

            override fun onPrepareActionMode(
                mode: ActionMode,
                menu: Menu
            ): Boolean {
                return false
            }

            override fun onActionItemClicked(
                mode: ActionMode,
                item: MenuItem
            ): Boolean {
                val position = mode.tag as Int
                return true
            }

            override fun onDestroyActionMode(mode: ActionMode) {
                actionMode = null
            }
        }
}
