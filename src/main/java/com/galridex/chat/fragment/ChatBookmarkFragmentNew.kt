/*
 * Shows the user's bookmarked chat message cards in a list, loading a first page once the activity
 * is created and further pages of older items as the user scrolls near the end, all through
 * ChatFragmentNewViewModel, whose bookmarkResponseData LiveData feeds one observer that either
 * fills or appends to cardList. A long press on a qualifying card opens a contextual action mode
 * on the toolbar, whose menu likes, unbookmarks, deletes or copies that card, updates cardList and
 * the adapter at once and then sends the change through the view model. Broadcasts received
 * between onStart and onStop keep like and bookmark state in step with changes made on other
 * screens. cardList is the one list read by the adapter, the action mode, the scroll listener and
 * the receiver, so changes to it are followed by notifyDataSetChanged.
 */
package com.galridex.chat.fragment

import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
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
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.branoza.GalriDex.R
import com.branoza.GalriDex.database.DatabaseHandler
import com.galridex.ToolbarFragment
import com.galridex.adapters.GenericFoodStoreCardAdapter
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.analytics.models.AnalyticsConstants
import com.galridex.chat.models.ChatDataModel
import com.galridex.constants.CommonMethods
import com.galridex.models.healthstore.Card
import com.galridex.models.healthstore.CardData
import com.galridex.models.healthstore.GenericFoodStoreContentTextItem
import com.galridex.widgets.GalriDexTextView
import com.network.REQUEST
import org.jsoup.Jsoup

/**
 * Besides the toolbar callbacks, it implements ClickListener, whose onClick(view, position) and
 * onLongClick(view, position) receive row taps from the RecyclerTouchListener that setAdapterData
 * registers with this fragment.
 */
class ChatBookmarkFragmentNew : ToolbarFragment(), ToolbarFragment.OnToolbarNavigation, View.OnClickListener,
    ClickListener {


    private var mToolbar: Toolbar? = null
    /**
     * Root view inflated in onCreateView, from which the other views are looked up.
     */
    private var mView: View? = null
    private var isToolbarShown = false
    private var mReloadHomeFeedReceiver: ReloadHomeFeedReceiver? = null
    private var mReloadHomeFeedReceiverFilter: IntentFilter? = null
    /**
     * Filled by the copy action each time it runs.
     */
    var myClipboard: ClipboardManager? = null
    var myClip: ClipData? = null
    private var viewModel: ChatFragmentNewViewModel? = null
    var progressBarBookmark: ProgressBar? = null
    var swipeRefreshBookmarkLayout: SwipeRefreshLayout? = null
    var chatbookmarkrecyclerView: RecyclerView? = null
    var galridexPlayCardAdapter: GenericFoodStoreCardAdapter? = null
    private lateinit var txt_no_bookmark: GalriDexTextView
    /**
     * Non-null only while a contextual action mode is open, so onLongClick can refuse to start a
     * second one.
     */
    var actionMode: ActionMode? = null
    /**
     * Row view highlighted by the last long press, reset to white when the mode ends or a row is
     * tapped.
     */
    var viewSelected: View? = null
    /**
     * Position of the long-pressed card, set before the action mode starts, because
     * onCreateActionMode reads it before the mode's tag is set.
     */
    var selectedIndex = -1
    /**
     * Backing list for the adapter; the first page replaces it and later pages are appended to it.
     */
    var cardList = ArrayList<Card>()
    /**
     * mScreen and analyticsPrefix are filled from preferences by setAnalyticsData and handed to
     * the adapter.
     */
    private var mScreen = ""
    private var analyticsPrefix = ""
    /**
     * Reuses the chat screen's menu and hides the seven listed entries; the activity check keeps
     * requireActivity from throwing when the fragment is detached, and menu!! throws if no menu is
     * passed.
     */
    override fun onCreateToolbarMenu(menu: Menu?, inflater: MenuInflater?) {
        if (activity != null) {
            menu?.clear()
            requireActivity().menuInflater.inflate(R.menu.chatnew_menu, menu)
            menu!!.findItem(R.id.actionCall).isVisible = false
            menu.findItem(R.id.coachProfile).isVisible = false
            menu.findItem(R.id.expertProfile).isVisible = false
            menu.findItem(R.id.bookmark).isVisible = false
            menu.findItem(R.id.coachCall).isVisible = false
            menu.findItem(R.id.coachingIntensity).isVisible = false
            menu.findItem(R.id.weightInsight).isVisible = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        mView = inflater.inflate(R.layout.chat_bookmark_fragment_new_fragment, container, false)
        // txt_no_bookmark is lateinit, so showNoBookmark must not run before this line, or it
        // throws UninitializedPropertyAccessException.
        txt_no_bookmark = mView!!.findViewById(R.id.txt_no_bookmark)
        chatbookmarkrecyclerView = mView!!.findViewById(R.id.chatbookmarkrecyclerView)
        progressBarBookmark = mView!!.findViewById(R.id.progressBarBookmark)
        swipeRefreshBookmarkLayout = mView!!.findViewById(R.id.swipeRefreshBookmarkLayout)
        mToolbar = mView!!.findViewById(R.id.toolbar)
        return mView
    }

    /**
     * Called when the first load comes back empty while cardList is empty, and after the last card
     * on screen is unbookmarked.
     */
    fun showNoBookmark() {
        txt_no_bookmark.visibility = View.VISIBLE
        txt_no_bookmark.text = "No Bookmark Available"
        txt_no_bookmark.setBackgroundColor(Color.parseColor("#808080"))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbar()
        // Builds the page-visit record first, then logs it for the Bookmark screen under CareTeam.
        val dto = ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(
            "Bookmark", "",
            "CareTeam"
        )
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(
            activity,
            0,
            dto
        )

        // layoutManager must be assigned before the scroll listener is added, since
        // onScrollListener reads it on every scroll; with stackFromEnd false the list fills from
        // the top, which matches scrollToPosition(0) in setAdapterData.
        layoutManager = LinearLayoutManager(activity)
        layoutManager.stackFromEnd = false
        chatbookmarkrecyclerView!!.layoutManager = layoutManager
        chatbookmarkrecyclerView!!.addOnScrollListener(onScrollListener)

    }

    fun setToolbar() {
        // The back navigation type routes the up arrow to onUpNavigation through the listener set
        // on the next line.
        setToolbar(ToolbarFragment.NAVTYPE.BACK, CommonMethods.toCamelCase("Bookmark"))
        setNavigationListener(this)
        updateToolbarViews()
    }

    /**
     * Drives the contextual menu for one long-pressed card; each action branch finishes the mode
     * first, which triggers onDestroyActionMode.
     */
    private val actionModeCallback: ActionMode.Callback = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            val menuInflater = mode.menuInflater
            menuInflater.inflate(R.menu.contextbookmark, menu)
            menu.findItem(R.id.action).isVisible = false
            // Uses selectedIndex because this runs inside startActionMode, before onLongClick has
            // stored the position in mode.tag.
            val tempCard = cardList[selectedIndex]
            // Copy is offered for every item type except "image_text".
            menu.findItem(R.id.copy1).isVisible =
                tempCard.itemType != "image_text"
            // The like and bookmark icons show the card's current state, where "Y" means set and
            // any other value means not set.
            if (tempCard.isLike == "Y") {
                menu.findItem(R.id.like).setIcon(R.drawable.thumb_new_ii)
            } else {
                menu.findItem(R.id.like).setIcon(R.drawable.thumb_new_i)
            }
            if (tempCard.isBookmark == "Y") {
                menu.findItem(R.id.bookmark).setIcon(R.drawable.bookmark_new_ii)
            } else {
                menu.findItem(R.id.bookmark).setIcon(R.drawable.bookmark_new_i)
            }
            return true
        }

        override fun onActionItemClicked(
            mode: ActionMode,
            item: MenuItem,
        ): Boolean {
            val model: ChatDataModel
            // mode.tag is the position stored by onLongClick, so pos and selectedIndex name the
            // same card while the mode is open.
            val pos = mode.tag as Int
            val tempCard = cardList[pos]
            // Clears the row highlight before acting, because the row may move or vanish once the
            // list changes below.
            if (viewSelected != null) {
                viewSelected?.setBackgroundColor(Color.parseColor("#FFFFFF"))
                viewSelected?.setSelected(false)
            }
            when (item.itemId) {
                R.id.action -> {
                    mode.finish()
                    CommonMethods.sendStoreClevertapEvent(
                        activity,
                        viewModel!!.analyticsPrefix,
                        viewModel!!.mScreen,
                        0,
                        tempCard.keyword, "", "", "", selectedIndex, tempCard.cardType.toInt(),
                        tempCard.itemType, "", "Delete", -1, null, null
                    )
                    // Cards whose status is "new" are marked deleted in the local database by
                    // localTimestamp; any other card goes to the chat_delete endpoint. The card
                    // then leaves the list either way.
                    tempCard.isDeleted = 1
                    if (tempCard.status != "new") {
                        viewModel!!.addChatBookmarkOrLike(
                            "userchatconversation/chat_delete", tempCard.messageId.toLong(), "1", tempCard
                        )
                    } else {
                        DatabaseHandler.getInstance(activity)
                            .updateDeleteStatus(tempCard.localTimestamp, tempCard.isDeleted.toInt())
                    }
                    cardList.removeAt(pos)
                    if (galridexPlayCardAdapter != null) {
                        galridexPlayCardAdapter!!.notifyDataSetChanged()
                    }
                    true
                }
                // Flips isLike between "Y" and "N" and logs the matching event, keeping the card
                // in the list; the add_like request then carries the card with its new state.
                R.id.like -> {
                    mode.finish()
                    if (tempCard.isLike == "Y") {
                        tempCard.isLike = "N"
                        CommonMethods.sendStoreClevertapEvent(
                            activity,
                            viewModel!!.analyticsPrefix,
                            viewModel!!.mScreen,
                            0,
                            tempCard.keyword, "", "", "", selectedIndex, tempCard.cardType.toInt(),
                            tempCard.itemType, "", "UnLike", -1, null, null
                        )

                    } else {
                        tempCard.isLike = "Y"
                        CommonMethods.sendStoreClevertapEvent(
                            activity,
                            viewModel!!.analyticsPrefix,
                            viewModel!!.mScreen,
                            0,
                            tempCard.keyword, "", "", "", selectedIndex, tempCard.cardType.toInt(),
                            tempCard.itemType, "", "Like", -1, null, null
                        )
                    }
                    cardList[pos] = tempCard
                    if (galridexPlayCardAdapter != null) {
                        galridexPlayCardAdapter!!.notifyDataSetChanged()
                    }
                    viewModel!!.addChatBookmarkOrLike(
                        "userchatconversation/add_like", tempCard.messageId.toLong(), "1", tempCard
                    )
                }
                // On this screen the card is removed whichever way the flag flips. For example,
                // with one card left, removeAt(0) leaves size 0, so the empty label is shown
                // before the adapter refreshes.
                R.id.bookmark -> {
                    mode.finish()
                    setAnalyticsData()
                    if (tempCard.isBookmark == "Y") {
                        tempCard.isBookmark = "N"
                        CommonMethods.sendStoreClevertapEvent(
                            activity,
                            viewModel!!.analyticsPrefix,
                            viewModel!!.mScreen,
                            0,
                            tempCard.keyword, "", "", "", selectedIndex, tempCard.cardType.toInt(),
                            tempCard.itemType, "", "UnBookmark", -1, null, null
                        )
                    } else {
                        tempCard.isBookmark = "Y"
                        CommonMethods.sendStoreClevertapEvent(
                            activity,
                            viewModel!!.analyticsPrefix,
                            viewModel!!.mScreen,
                            0,
                            tempCard.keyword, "", "", "", selectedIndex, tempCard.cardType.toInt(),
                            tempCard.itemType, "", "Bookmark", -1, null, null
                        )
                    }
                    cardList.removeAt(pos)
                    if (cardList.size == 0) {
                        showNoBookmark()
                    }
                    if (galridexPlayCardAdapter != null) {
                        galridexPlayCardAdapter!!.notifyDataSetChanged()
                    }
                    viewModel!!.addChatBookmarkOrLike(
                        "userchatconversation/add_bookmark",
                        tempCard.messageId.toLong(),
                        "1",
                        tempCard,
                    )
                }
                // Assumes the first cardData entry holds a ChatDataModel; either cast throws if it
                // does not.
                R.id.copy1 -> {
                    mode.finish()
                    CommonMethods.sendStoreClevertapEvent(
                        activity,
                        viewModel!!.analyticsPrefix,
                        viewModel!!.mScreen,
                        0,
                        tempCard.keyword, "", "", "", selectedIndex,
                        tempCard.cardType.toInt(),
                        tempCard.itemType,
                        "",
                        AnalyticsConstants.Copy, -1, null, null
                    )
                    val tempCardData = tempCard.cardData[0] as CardData
                    model = tempCardData.data as ChatDataModel
                    myClipboard =
                        context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // "<br>" becomes a newline before parsing, because Jsoup drops tags. For
                    // example, "Hi<br><b>there</b>" becomes "Hi\n<b>there</b>", and wholeText
                    // gives "Hi\nthere".
                    val stringToCopy =
                        Jsoup.parse(model.text.replace("<br>", "\n")).wholeText()
                    myClip = ClipData.newPlainText("note_copy", stringToCopy)
                    if (myClipboard != null) {
                        myClipboard!!.setPrimaryClip(myClip!!)
                    }
                    CommonMethods.timeToast(activity, "message Copied")
                }
                else -> return false
            }
            return true
        }

        // Runs after every mode.finish() above and when the user dismisses the mode; clearing
        // actionMode lets the next long press open a new mode.
        override fun onDestroyActionMode(mode: ActionMode) {
            if (viewSelected != null) {
                viewSelected?.setBackgroundColor(Color.parseColor("#FFFFFF"))
                viewSelected?.setSelected(false)
            }
            actionMode = null
        }

        // Returning false reports that the menu was not changed, so the state set in
        // onCreateActionMode stays as it is.
        override fun onPrepareActionMode(
            mode: ActionMode,
            menu: Menu,
        ): Boolean {
            return false
        }
    }

    /**
     * No plain view clicks are handled here.
     */
    override fun onClick(v: View?) {}
    /**
     * A tap on any row clears the highlight and closes an open action mode, which in turn resets
     * actionMode through onDestroyActionMode.
     */
    override fun onClick(view: View?, position: Int) {
        if (viewSelected != null) {
            viewSelected?.setBackgroundColor(Color.parseColor("#FFFFFF"))
            viewSelected?.setSelected(false)
        }
        if (actionMode != null) {
            actionMode!!.finish()
        }
    }

    /**
     * Ignored while a mode is already open, so only one card can be acted on at a time.
     */
    override fun onLongClick(view: View?, position: Int) {
        if (actionMode == null) {
            val tempMId = cardList[position]
            // Only chat message cards (type 71) open the contextual action mode
            if (tempMId.cardType != null && tempMId.cardType.toInt() == 71) {
                // selectedIndex is set before startActionMode because onCreateActionMode reads it
                // during that call; the mode's tag can only be set afterwards.
                view?.tag = position
                selectedIndex = position
                actionMode = mToolbar!!.startActionMode(actionModeCallback)
                actionMode?.tag = position
                view?.isSelected = true
                viewSelected = view
                viewSelected?.setBackgroundColor(Color.parseColor("#52999999"))
            }
        }
    }

    /**
     * Refreshes the toolbar each time the fragment becomes visible and records visibility in
     * isToolbarShown.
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

    private var mChatbDataObserver: Observer<ArrayList<Card>>? = null
    /**
     * The view model is created here, so anything that dereferences viewModel!!, such as the
     * analytics calls in the action mode and the receiver, must run after this point.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(ChatFragmentNewViewModel::class.java)
        viewModel!!.registerNetworkConnectivityReceiver()
        // Hides the spinner and clears isApiCalled so the scroll listener may request the next
        // page, then picks one of three cases. For example, if the first load returns 10 cards,
        // cardList is replaced and the adapter is built; if a scroll load then returns 10 more,
        // they are appended for 20 in all; an empty first result shows the label.
        mChatbDataObserver =
            Observer { aBoolean ->
                if (progressBarBookmark!!.isShown) {
                    progressBarBookmark!!.visibility = View.GONE
                }
                isApiCalled = false
                when {
                    cardList.size == 0 && aBoolean.size == 0 ->
                        showNoBookmark()
                    cardList.size == 0 -> {
                        // cardList becomes the emitted list object itself, not a copy, and
                        // setAnalyticsData runs before setAdapterData so the adapter gets the
                        // stored screen and prefix.
                        cardList = aBoolean
                        setAnalyticsData()
                        setAdapterData()
                    }
                    else -> {
                        cardList.addAll(aBoolean)
                        if (galridexPlayCardAdapter != null) {
                            galridexPlayCardAdapter!!.notifyDataSetChanged()
                        }
                    }
                }
            }
        // Delivery is tied to the view lifecycle and stops when the view is destroyed.
        viewModel!!.bookmarkResponseData.observe(viewLifecycleOwner, mChatbDataObserver!!)
        // The spinner stays visible until the observer receives the first emission.
        progressBarBookmark!!.visibility = View.VISIBLE
        // The first page is requested with timestamp 0 and direction "new"; later pages use the
        // last card's timestamp with "old".
        viewModel!!.fetchChatBookmarkData(
            "userchatconversation/fetch_bookmarked_chat", 0, "1", "new"
        )
        // Pull-to-refresh makes no request here; it only warns when offline and stops the spinner
        // straight away.
        swipeRefreshBookmarkLayout!!.setOnRefreshListener {
            if (!CommonMethods.isNetworkAvailable(activity)) {
                CommonMethods.timeToast(activity, getString(R.string.no_Internet_connection))
            }
            swipeRefreshBookmarkLayout!!.isRefreshing = false
        }
    }

    /**
     * Reads both analytics strings from preferences; each cast to String throws if the stored
     * value is not a String.
     */
    fun setAnalyticsData() {
        mScreen =
            CommonMethods.getPreferences(
                activity, "analyticsScreenChatBookmark", 2
            ) as String
        analyticsPrefix =
            CommonMethods.getPreferences(
                activity, "analyticsPrefixChatBookmark", 2
            ) as String
    }

    override fun onTitleClick() {}
    override fun onImageClick() {}
    /**
     * Up navigation finishes the whole host activity rather than popping a fragment.
     */
    override fun onUpNavigation() {
        navigationBack()
    }

    fun navigationBack() {
        if (activity != null) {
            activity!!.finish()
        }
    }

    /**
     * Called from the observer's first-page branch; it builds the adapter over cardList, scrolls
     * to the top, and registers a RecyclerTouchListener that reports taps and long presses to this
     * fragment as its ClickListener.
     */
    fun setAdapterData() {
        galridexPlayCardAdapter = GenericFoodStoreCardAdapter(
            activity,
            cardList,
            mScreen,
            adapterListener,
            childFragmentManager,
            REQUEST.CHAT_DATA,
            "opensans_regular",
            analyticsPrefix,
            true, ""
        )
        chatbookmarkrecyclerView!!.setAdapter(galridexPlayCardAdapter)
        chatbookmarkrecyclerView!!.scrollToPosition(0)
        chatbookmarkrecyclerView!!.addOnItemTouchListener(
            RecyclerTouchListener(
                activity,
                chatbookmarkrecyclerView, this
            )
        )
    }

    /**
     * Of these callbacks, only dismissCard changes anything: it removes the given card from
     * cardList by equality and refreshes the list.
     */
    private val adapterListener: GenericFoodStoreCardAdapter.GenericFoodStoreListener =
        object : GenericFoodStoreCardAdapter.GenericFoodStoreListener {
            override fun updateCardList(
                action: Int,
                card: Card,
            ) {
            }

            override fun addStringToHistory(genericFoodStoreContentTextItem: GenericFoodStoreContentTextItem) {}
            override fun refreshHistory() {}
            override fun dismissCard(card: Card?) {
                cardList.remove(card)
                if (galridexPlayCardAdapter != null) {
                    galridexPlayCardAdapter!!.notifyDataSetChanged()
                }
            }

            override fun clearCartCard(card: Card) {}
            override fun clearCard(
                parentCardId: Int, cartItemsNumber: Int, txtMEs: String,
                card: Card,
            ) {
            }

            override fun removeLiveVideoCard(card: Card) {}
            override fun chatOptionSuccess(card: Card) {}
            override fun chatOptionFailed(card: Card) {}
        }
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Requests the next, older page once the last visible row is within five of the end. For
     * example, with 20 items a last visible position of 16 passes 16 > 15 and fetches items older
     * than the last card's messageTimestamp. isApiCalled blocks repeat requests until the observer
     * clears it.
     */
    private val onScrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(
                recyclerView: RecyclerView, dx: Int,
                dy: Int,
            ) {
                val totalItemCount: Int
                val lastVisibleItemPosition: Int
                totalItemCount = layoutManager.itemCount
                lastVisibleItemPosition =
                    layoutManager.findLastVisibleItemPosition()

                // Load older bookmarks when the list is scrolled near its end
                if (totalItemCount > 5) {
                    if (lastVisibleItemPosition > totalItemCount - 5) {
                        if (!isApiCalled) {
                            isApiCalled = true
                            pageLoaded++
                            viewModel!!.fetchChatBookmarkData(
                                "userchatconversation/fetch_bookmarked_chat",
                                cardList[cardList.size - 1].messageTimestamp.toLong(),
                                "1",
                                "old"
                            )
                        }
                    }
                }
            }
        }

    /**
     * Pairs with the registration in onStart, so broadcasts are only handled while the fragment is
     * started.
     */
    override fun onStop() {
        super.onStop()
        requireActivity().unregisterReceiver(mReloadHomeFeedReceiver)
    }

    /**
     * A new filter and receiver are built on each start; on Android 13 and later
     * RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out, and older versions use the
     * two-argument form.
     */
    override fun onStart() {
        super.onStart()
        mReloadHomeFeedReceiverFilter = IntentFilter()
        mReloadHomeFeedReceiverFilter!!.addAction("BROADCAST_CHAT_FOR_LIKE_OR_UNLIKE")
        mReloadHomeFeedReceiverFilter?.addAction("BROADCAST_CHAT_FOR_BOOKMARK_OR_UNBOOKMARK")
        mReloadHomeFeedReceiver = ReloadHomeFeedReceiver()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireContext().registerReceiver(
                mReloadHomeFeedReceiver,
                mReloadHomeFeedReceiverFilter,
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            requireContext().registerReceiver(mReloadHomeFeedReceiver, mReloadHomeFeedReceiverFilter)
        }
    }

    /**
     * Finds the card by messageTimestamp rather than by the sent cardPosition; messageId and
     * cardPosition are only logged. Each extra is cast with as, so a missing or differently typed
     * extra throws.
     */
    inner class ReloadHomeFeedReceiver : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent,
        ) {
            val action = intent.action
            if (action != null) {
                when (action) {
                    "BROADCAST_CHAT_FOR_LIKE_OR_UNLIKE" -> {
                        // Updates the first card whose timestamp matches and logs Like or UnLike
                        // with its index; if nothing matches, only the log line runs.
                        val value = intent.extras?.get("messageId") as Long
                        val likeOrNot = intent.extras!!["like"] as String
                        val tempMessageTimestamp = intent.extras!!["messageTimestamp"] as Long
                        val position = intent.extras!!["cardPosition"] as Int
                        var i = 0
                        for (temp in cardList) {
                            if (temp.messageTimestamp != null && temp.messageTimestamp == tempMessageTimestamp) {
                                temp.isLike = likeOrNot
                                if (galridexPlayCardAdapter != null) {
                                    galridexPlayCardAdapter!!.notifyDataSetChanged()
                                }
                                sendStoreClevertapEventLike(temp, i)
                                break
                            }
                            i++
                        }
                        CommonMethods.printLog(
                            "e",
                            "BROADCAST_CHAT_FOR_LIKE_OR_UNLIKE tempMessageTimestamp $tempMessageTimestamp",
                            " value = $position$value"
                        )
                        return
                    }
                    "BROADCAST_CHAT_FOR_BOOKMARK_OR_UNBOOKMARK" -> {
                        // A matching card is always removed from this list, whatever value the
                        // bookmark extra carries.
                        val valuex = intent.extras?.get("messageId") as Long
                        val bookmarkxOrNot = intent.extras!!["bookmark"] as String
                        val tempMessageTimestampx = intent.extras!!["messageTimestamp"] as Long
                        val positionx = intent.extras!!["cardPosition"] as Int
                        var i = 0
                        for (temp in cardList) {
                            if (temp.messageTimestamp != null && temp.messageTimestamp == tempMessageTimestampx) {
                                temp.isBookmark = bookmarkxOrNot
                                // The loop breaks right after removeAt, so its iterator is not
                                // used again after the list has changed; temp still refers to the
                                // removed card for the analytics call.
                                cardList.removeAt(i)
                                if (galridexPlayCardAdapter != null) {
                                    galridexPlayCardAdapter!!.notifyDataSetChanged()
                                }
                                sendStoreClevertapEventBookmark(temp, i)
                                break
                            }
                            i++
                        }
                        CommonMethods.printLog(
                            "e",
                            "BROADCAST_CHAT_FOR_BOOKMARK_OR_UNBOOKMARK tempMessageTimestamp $tempMessageTimestampx",
                            " value = $positionx$valuex"
                        )
                        return
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        Log.d("Tag", "On pause called")
    }

    /**
     * Chooses Like or UnLike from the state the caller has already set, with i as the card's index
     * in cardList.
     */
    fun sendStoreClevertapEventLike(
        tempCard: Card,
        i: Int,
    ) {
        if (tempCard.isLike == "Y") {
            CommonMethods.sendStoreClevertapEvent(
                activity,
                viewModel!!.analyticsPrefix,
                viewModel!!.mScreen,
                0,
                tempCard.keyword,
                "",
                "",
                "",
                i,
                tempCard.cardType.toInt(),
                tempCard.itemType,
                "",
                "Like",
                -1,
                null,
                null
            )
        } else {
            CommonMethods.sendStoreClevertapEvent(
                activity,
                viewModel!!.analyticsPrefix,
                viewModel!!.mScreen,
                0,
                tempCard.keyword,
                "",
                "",
                "",
                i,
                tempCard.cardType.toInt(),
                tempCard.itemType,
                "",
                "UnLike",
                -1,
                null,
                null
            )
        }
    }

    /**
     * Chooses Bookmark or UnBookmark from the card's current isBookmark value, with i as the index
     * the card had before it was removed.
     */
    fun sendStoreClevertapEventBookmark(
        tempCard: Card,
        i: Int,
    ) {
        if (tempCard.isBookmark == "Y") {
            CommonMethods.sendStoreClevertapEvent(
                activity,
                viewModel!!.analyticsPrefix,
                viewModel!!.mScreen,
                0,
                tempCard.keyword,
                "",
                "",
                "",
                i,
                tempCard.cardType.toInt(),
                tempCard.itemType,
                "",
                "Bookmark",
                -1, null, null
            )
        } else {
            CommonMethods.sendStoreClevertapEvent(
                activity,
                viewModel!!.analyticsPrefix,
                viewModel!!.mScreen,
                0,
                tempCard.keyword,
                "",
                "",
                "",
                i,
                tempCard.cardType.toInt(),
                tempCard.itemType,
                "",
                "UnBookmark",
                -1,
                null, null
            )
        }
    }

    /**
     * Toolbar menu items are not handled here; returning false leaves them to other handlers.
     */
    override fun onToolbarMenuAction(item: MenuItem?): Boolean {
        return false
    }

    /**
     * As companion properties, isApiCalled and pageLoaded are shared by every instance of this
     * fragment, not kept per screen.
     */
    companion object {
        var isApiCalled: Boolean = false
        var pageLoaded: Int = 0

        /**
         * A null bundle is replaced by an empty one, so the fragment's arguments are never null.
         */
        fun newInstance(b: Bundle?): ChatBookmarkFragmentNew {
            val myChatFragment = ChatBookmarkFragmentNew()
            val bundle = b ?: Bundle()
            myChatFragment.arguments = bundle
            return myChatFragment
        }
    }
}
