package com.galridex.chat.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.NetworkInfo
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.branoza.GalriDex.R
import com.galridex.ToolbarFragment
import com.galridex.adapters.GenericFoodStoreCardAdapter
import com.galridex.chat.activities.ChatBookmarkActivityNew
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonSharedPreferences
import com.galridex.models.healthstore.Card
import com.galridex.models.healthstore.GenericFoodStoreContentTextItem
import com.network.REQUEST
import java.util.Collections
import java.util.Timer

/**
 * The coach chat: cards from the local chat table first, then the server, shown oldest first.
 * Typed messages become cards through ChatFragmentNewViewModel.createMsgCard, which stores them
 * with status "new" and starts SyncChatData to deliver them.
 */
class ChatFragmentNew : ToolbarFragment(), ToolbarFragment.OnToolbarNavigation, View.OnClickListener,
    ClickListener {

    private var mView: View? = null
    private var viewModel: ChatFragmentNewViewModel? = null
    var chatRecyclerView: RecyclerView? = null
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    var progressBar: ProgressBar? = null
    var txtOffline: TextView? = null
    var messageInput: EditText? = null
    var btnSend: ImageView? = null
    var galridexPlayCardAdapter: GenericFoodStoreCardAdapter? = null
    var cardList = ArrayList<Card>()
    private lateinit var layoutManager: LinearLayoutManager
    private var mScreen = ""
    private var analyticsPrefix = ""
    private var isVisibleToUser = false
    private var savedDirection = "new"
    private var isSwipeOn = false
    private var mChatDataObserver: Observer<ArrayList<Card>>? = null
    private var mReloadChatReceiver: ReloadChatReceiver? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        mView = inflater.inflate(R.layout.chat_fragment_new_fragment, container, false)
        chatRecyclerView = mView!!.findViewById(R.id.chatrecyclerView)
        swipeRefreshLayout = mView!!.findViewById(R.id.swipeRefreshLayout)
        progressBar = mView!!.findViewById(R.id.progressBar)
        txtOffline = mView!!.findViewById(R.id.txt_offline)
        messageInput = mView!!.findViewById(R.id.messageInput)
        btnSend = mView!!.findViewById(R.id.btn_send)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbar(ToolbarFragment.NAVTYPE.BACK, CommonMethods.toCamelCase(CommonSharedPreferences.getCoachName(activity)))
        setNavigationListener(this)
        updateToolbarViews()
        layoutManager = LinearLayoutManager(activity)
        layoutManager.stackFromEnd = true
        chatRecyclerView!!.layoutManager = layoutManager
        messageInput!!.addTextChangedListener(InputTextWatcher())
        btnSend!!.setOnClickListener(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(ChatFragmentNewViewModel::class.java)
        // fetchChatData reports the direction back through setSavedDirection.
        viewModel!!.chatFragment = this
        viewModel!!.registerNetworkConnectivityReceiver()
        viewModel!!.getNetworkState().observe(viewLifecycleOwner, Observer { list -> onNetworkInfoChanged(list) })
        mChatDataObserver = Observer { cards -> onChatCardsReceived(cards) }
        viewModel!!.responseData.observeForever(mChatDataObserver!!)
        progressBar!!.visibility = View.VISIBLE
        refreshAllData()
        // A pull asks the server for the page before the oldest card shown.
        swipeRefreshLayout!!.setOnRefreshListener {
            if (CommonMethods.isNetworkAvailable(activity) && cardList.size > 0) {
                isSwipeOn = true
                pageLoaded++
                viewModel!!.fetchChatData(
                    "userchatconversation/fetch_chat", cardList[0].messageId, "1", "old",
                    true, pageLoaded, cardList[0].messageTimestamp
                )
                Timer().schedule(SwipeResetTask(this), 3000)
            } else if (!CommonMethods.isNetworkAvailable(activity)) {
                CommonMethods.timeToast(activity, getString(R.string.no_Internet_connection))
            }
            swipeRefreshLayout!!.isRefreshing = false
        }
    }

    /**
     * Reloads from the first page: the local table first, the server when it holds nothing.
     */
    fun refreshAllData() {
        pageLoaded = 0
        cardList.clear()
        galridexPlayCardAdapter?.notifyDataSetChanged()
        loadFromDatabase()
    }

    private fun loadFromDatabase() {
        savedDirection = "new"
        viewModel?.fetchChatData("userchatconversation/fetch_chat", 0, "1", "new", false, 1, 0)
    }

    private fun onChatCardsReceived(cards: ArrayList<Card>) {
        progressBar?.visibility = View.GONE
        // A page from the local table replaces what is shown; a server page adds the cards not
        // shown yet.
        if (fromDbServer == 0) {
            cardList.clear()
            cardList.addAll(cards)
        } else {
            for (card in cards) {
                if (cardList.none { it.messageId == card.messageId && it.messageTimestamp == card.messageTimestamp }) cardList.add(card)
            }
        }
        Collections.sort(cardList, CardTimestampComparator())
        mScreen = CommonMethods.getPreferences(activity, "analyticsScreenChat", 2) as String
        analyticsPrefix = CommonMethods.getPreferences(activity, "analyticsPrefixChat", 2) as String
        if (galridexPlayCardAdapter == null) {
            setAdapterData()
        } else {
            galridexPlayCardAdapter!!.notifyDataSetChanged()
        }
        // Older pages keep the reading position; new messages scroll to the end.
        if (savedDirection == "new" && cardList.size > 0) {
            chatRecyclerView?.scrollToPosition(cardList.size - 1)
        }
    }

    private fun onNetworkInfoChanged(list: List<NetworkInfo?>) {
        val info = list[0]
        txtOffline?.visibility = if (info != null && info.isConnected) View.GONE else View.VISIBLE
    }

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
        chatRecyclerView!!.adapter = galridexPlayCardAdapter
        chatRecyclerView!!.addOnItemTouchListener(RecyclerTouchListener(activity, chatRecyclerView, this))
    }

    private val adapterListener: GenericFoodStoreCardAdapter.GenericFoodStoreListener =
        object : GenericFoodStoreCardAdapter.GenericFoodStoreListener {
            override fun updateCardList(action: Int, card: Card) {}
            override fun addStringToHistory(genericFoodStoreContentTextItem: GenericFoodStoreContentTextItem) {}
            override fun refreshHistory() {}
            override fun dismissCard(card: Card?) {
                cardList.remove(card)
                galridexPlayCardAdapter?.notifyDataSetChanged()
            }

            override fun clearCartCard(card: Card) {}
            override fun clearCard(parentCardId: Int, cartItemsNumber: Int, txtMEs: String, card: Card) {}
            override fun removeLiveVideoCard(card: Card) {}
            override fun chatOptionSuccess(card: Card) {}
            override fun chatOptionFailed(card: Card) {}
        }

    /**
     * The send button: a non-blank message is stored as a new card and shown at once.
     */
    override fun onClick(v: View?) {
        if (v != null && v.id == R.id.btn_send) {
            val text = messageInput!!.text.toString().trim()
            if (text.isNotEmpty()) {
                viewModel!!.createMsgCard(text, "")
                messageInput!!.setText("")
                loadFromDatabase()
            }
        }
    }

    override fun onClick(view: View?, position: Int) {}
    override fun onLongClick(view: View?, position: Int) {}

    override fun onCreateToolbarMenu(menu: Menu?, inflater: MenuInflater?) {
        if (activity != null) {
            menu?.clear()
            requireActivity().menuInflater.inflate(R.menu.chatnew_menu, menu)
        }
    }

    override fun onToolbarMenuAction(item: MenuItem?): Boolean {
        if (item != null && item.itemId == R.id.bookmark) {
            startActivity(Intent(activity, ChatBookmarkActivityNew::class.java))
            return true
        }
        return false
    }

    fun misVisibleToUserGet(visible: Boolean) {
        isVisibleToUser = visible
    }

    fun setSavedDirection(direction: String) {
        savedDirection = direction
    }

    fun setSwipeOn(swipeOn: Boolean) {
        isSwipeOn = swipeOn
    }

    override fun onTitleClick() {}
    override fun onImageClick() {}
    override fun onUpNavigation() {
        activity?.finish()
    }

    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        onUpNavigation()
        return true
    }

    override fun onStart() {
        super.onStart()
        val filter = IntentFilter("RELOAD_CHAT_FOR_PUSH")
        mReloadChatReceiver = ReloadChatReceiver()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireContext().registerReceiver(mReloadChatReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            requireContext().registerReceiver(mReloadChatReceiver, filter)
        }
    }

    override fun onStop() {
        super.onStop()
        requireContext().unregisterReceiver(mReloadChatReceiver)
    }

    override fun onDestroy() {
        super.onDestroy()
        mChatDataObserver?.let { viewModel?.responseData?.removeObserver(it) }
    }

    inner class ReloadChatReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Synced cards are in the local table; it is read again from the newest page.
            loadFromDatabase()
        }
    }

    companion object {
        /**
         * Shared by every instance: SyncChatData and MyJobIntentService set them from the
         * background.
         */
        var isUploadRunning: Boolean = false
        var fromDbServer: Int = 0
        var pageLoaded: Int = 0

        fun setUploadRunning(running: Boolean) {
            isUploadRunning = running
        }

        fun setFromDbServer(from: Int) {
            fromDbServer = from
        }

        /**
         * A null bundle is replaced with an empty one, so arguments are never null.
         */
        fun newInstance(b: Bundle?): ChatFragmentNew {
            val chatFragment = ChatFragmentNew()
            chatFragment.arguments = b ?: Bundle()
            return chatFragment
        }
    }
}
