/*
 * Shows a paged list of cards in a RecyclerView, fed by the view model's vitalCardResponseData
 * LiveData. When the activity is created, the fragment gets the view model and registers its
 * connectivity receiver. It then shows any cached JSON response for REQUEST.VITAL_DATA at once and
 * requests page 1. The scroll listener asks for the next page when the list end is reached.
 * isApiCalled is set before each request and cleared by the observer, so only one request is
 * pending at a time. The observer either replaces the list and builds a new adapter, or appends to
 * the current list and notifies the adapter.
 */
package com.galridex.fragments

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.branoza.GalriDex.R
import com.branoza.GalriDex.database.DatabaseHandler
import com.google.gson.GsonBuilder
import com.galridex.ToolbarFragment
import com.galridex.adapters.GenericFoodStoreCardAdapter
import com.galridex.chat.fragment.ClickListener
import com.galridex.chat.fragment.RecyclerTouchListener
import com.galridex.constants.CommonEnviornment
import com.galridex.constants.CommonMethods
import com.galridex.models.VitalFragmentNewViewModel
import com.galridex.models.healthstore.AbstractFoodStoreCardModel
import com.galridex.models.healthstore.Card
import com.galridex.models.healthstore.FetchHealthStoreComponentsResponse
import com.galridex.models.healthstore.GenericFoodStoreContentTextItem
import com.galridex.models.healthstore.GenericFoodStoreDeserializer
import com.galridex.widgets.GalriDexTextView
import com.network.REQUEST
import com.network.caching.CacheUtil

class VitalFragmentNew : ToolbarFragment(), ToolbarFragment.OnToolbarNavigation, View.OnClickListener,
    ClickListener {
    /**
     * Holds the inflated layout; onCreateView must run before any of the lateinit views below are
     * read.
     */
    var mView: View? = null
    lateinit var vitalrecyclerView: RecyclerView
    lateinit var layoutManager: LinearLayoutManager
    lateinit var viewModel: VitalFragmentNewViewModel
    lateinit var txt_no_data: GalriDexTextView
    lateinit var progressBarBookmark: View

    var galridexPlayCardAdapter: GenericFoodStoreCardAdapter? = null
    /**
     * The list handed to the adapter; the observer either swaps in a new list with a new adapter,
     * or appends to this one in place.
     */
    var cardList: ArrayList<Card> = ArrayList()
    var mScreen = ""
    var analyticsPrefix = ""
    var mVitalDataObserver: Observer<ArrayList<Card>>? = null
    private var cacheResponse: FetchHealthStoreComponentsResponse? = null

    /**
     * Every callback is empty, so adapter events sent through this listener have no effect in this
     * fragment.
     */
    val adapterListener: GenericFoodStoreCardAdapter.GenericFoodStoreListener =
        object : GenericFoodStoreCardAdapter.GenericFoodStoreListener {
            override fun addStringToHistory(genericFoodStoreContentTextItem: GenericFoodStoreContentTextItem) {

            }

            override fun clearCartCard(card: Card) {

            }

            override fun chatOptionSuccess(card: Card) {

            }

            override fun updateCardList(listPosition: Int, card: Card) {

            }

            override fun clearCard(
                position: Int,
                cardMePosition: Int,
                txtMEs: String,
                card: Card
            ) {

            }

            override fun refreshHistory() {

            }

            override fun removeLiveVideoCard(card: Card) {

            }

            override fun chatOptionFailed(card: Card) {

            }
        }

    /**
     * True from the moment a page is requested until the observer receives its result; while true,
     * scrolling requests nothing.
     */
    var isApiCalled = false
    /**
     * Number of the last page requested; starts at 1 and the scroll listener adds 1 before each
     * further request.
     */
    var pageLoaded : Int = 1

    companion object {
        /**
         * @param bundle arguments for the fragment, may be null
         * @return fragment
         */
        fun newInstance(bundle: Bundle?): VitalFragmentNew {
            // A null bundle still gives the fragment an empty argument Bundle, so arguments is
            // never null after this.
            val testElementFragment = VitalFragmentNew()
            testElementFragment.setArguments(bundle ?: Bundle())
            return testElementFragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.vital_fragment_new, container, false)
        vitalrecyclerView = mView!!.findViewById(R.id.vitalrecyclerView)
        txt_no_data = mView!!.findViewById(R.id.txt_no_data)
        progressBarBookmark = mView!!.findViewById(R.id.progressBarBookmark)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The scroll listener reads this layoutManager, so it must be set before the listener is
        // attached on the next lines.
        layoutManager = LinearLayoutManager(activity)
        vitalrecyclerView.layoutManager = layoutManager
        vitalrecyclerView.addOnScrollListener(onScrollListener)
        setToolbar(NAVTYPE.BACK, "Vital")
        setNavigationListener(this)
        updateToolbarViews()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setHasOptionsMenu(true)
    }

    override fun onCreateToolbarMenu(menu: Menu, inflater: MenuInflater) {
    }

    override fun onToolbarMenuAction(item: MenuItem): Boolean {

        return true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel = ViewModelProviders.of(this).get(VitalFragmentNewViewModel::class.java)
        viewModel.registerNetworkConnectivityReceiver()

        val SPO2String: String = CommonMethods.getPreferences(
            activity,
            CommonEnviornment.SPO2_Status, 2
        ) as String

        if (DatabaseHandler.getInstance(activity).getLatestHrvRecord(null, null) != null) {
            DatabaseHandler.getInstance(activity).getLatestHrvRecord(null, null)
        }

        // Example: with 10 cards shown and pageLoaded 2, a 10-card response is appended, giving
        // 20, and the adapter is notified. On page 1 the response replaces the list, even cached
        // cards. If both the list and the response are empty, the no-data text is shown.
        mVitalDataObserver = Observer { vitalCardResponseData ->

            if (progressBarBookmark.isShown) {
                progressBarBookmark.visibility = android.view.View.GONE
            }

            if (cardList.size == 0 && vitalCardResponseData.size == 0) {
                showNoData()
            } else {
                if (cardList.size != 0 && pageLoaded != 1) {
                    cardList.addAll(vitalCardResponseData)
                    galridexPlayCardAdapter?.notifyDataSetChanged()
                } else {
                    cardList = vitalCardResponseData
                    setAnalyticsData()
                    setAdapterData()
                }
            }
            // Cleared for every result, empty or not, so the next scroll to the end can request
            // another page.
            isApiCalled = false
        }
        // The observer is bound to the view's lifecycle and is removed when the view is destroyed.
        viewModel.vitalCardResponseData.observe(viewLifecycleOwner, mVitalDataObserver as Observer<ArrayList<Card>?>)


        // Cached cards are shown before the network call. They are parsed leniently, with
        // GenericFoodStoreDeserializer building the AbstractFoodStoreCardModel subtypes. Because
        // pageLoaded is still 1, the page-1 result replaces them.
        val cache = CacheUtil.retrieve(REQUEST.VITAL_DATA)
        if (!TextUtils.isEmpty(cache)) {
            val gson = GsonBuilder().setLenient()
                .registerTypeAdapter(
                    AbstractFoodStoreCardModel::class.java,
                    GenericFoodStoreDeserializer()
                )
                .create()
            cacheResponse = gson.fromJson(
                cache,
                FetchHealthStoreComponentsResponse::class.java
            )
            if (cacheResponse != null && cacheResponse!!.data != null) {
                cardList = cacheResponse!!.data.cards as ArrayList<Card>
                setAnalyticsData()
                setAdapterData()
            }
        }
        // Set before the request so scroll events during the first load do not also ask for page
        // 2.
        isApiCalled = true
        viewModel.fetchVitalCardData( "generic/fetch_page_by_features", "vital", pageLoaded)
    }


    fun showNoData() {
        txt_no_data.visibility = android.view.View.VISIBLE
        txt_no_data.setText("No Data Available")
        txt_no_data.setBackgroundColor(Color.parseColor("#808080"))
    }

    fun setAnalyticsData() {

        // Both values are cast to String, so a missing or non-String preference throws
        // ClassCastException.
        mScreen = CommonMethods.getPreferences(
            activity, "analyticsScreenChatBookmark",
            2
        ) as String
        analyticsPrefix = CommonMethods.getPreferences(
            activity, "analyticsPrefixChatBookmark",
            2
        ) as String
    }

    fun setAdapterData() {
        // A new adapter is built over the current cardList each time; the screen name and prefix
        // passed come from the view model.
        galridexPlayCardAdapter = GenericFoodStoreCardAdapter(
            activity,
            cardList,
            viewModel.mScreen,
            adapterListener,
            childFragmentManager,
            REQUEST.CHAT_DATA,
            "opensans_regular",
            viewModel.analyticsPrefix,
            true,
            ""
        )

        vitalrecyclerView.setAdapter(galridexPlayCardAdapter)

        // Passes this fragment as the ClickListener; its onClick(view, position) and onLongClick
        // bodies are empty.
        vitalrecyclerView.addOnItemTouchListener(
            RecyclerTouchListener(
                activity,
                vitalrecyclerView,
                this
            )
        )
    }

    /**
     * Any key finishes the host activity; false is returned whatever the key.
     */
    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NavigationBack()
        return false
    }

    fun NavigationBack() {
        activity?.finish()
    }

    override fun onClick(v: View?) {}

    override fun onLongClick(view: View?, position: Int) {}

    override fun onClick(view: View?, position: Int) {}
    override fun onUpNavigation() {
        NavigationBack()
    }

    override fun onTitleClick() {
    }

    override fun onImageClick() {
    }

    // Requests the next page once the list has been scrolled to its end.
    val onScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        // Example: with 20 items, the first visible at 15 and 5 children, 5 + 15 >= 20 triggers
        // the next page. The firstVisibleItem >= 0 check skips the case where no item is visible
        // and -1 is returned.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val totalItemCount: Int = layoutManager.getItemCount()
            val firstVisibleItem: Int =
                layoutManager.findFirstVisibleItemPosition()
            val lastVisibleItem: Int = layoutManager.findLastVisibleItemPosition()
            if (layoutManager.getChildCount() + firstVisibleItem >= totalItemCount && firstVisibleItem >= 0) {
                if (!isApiCalled) {
                    isApiCalled = true
                    pageLoaded = pageLoaded+1
                    viewModel.fetchVitalCardData( "generic/fetch_page_by_features", "vital", pageLoaded)
                }
            }
        }
    }
}
