/*
 * Shows a paged list of cards for the tab passed in the arguments and loads further pages as the
 * user scrolls. onViewCreated reads the tab, sets up the list and adapter around homeItems,
 * attaches the scroll listener and requests page 1. apiCall increments pageLoaded, sends it as
 * pageId and passes the response to handelResponse, which adds cards to homeItems and refreshes
 * the adapter. isLoadingStore and shouldLoadMore control when the scroll listener may request
 * another page. mTab must be set by initBundleData before any apiCall.
 */
package com.galridex.home.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.branoza.GalriDex.R
import com.galridex.adapters.GenericFoodStoreCardAdapter
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.challenges.model.homenew.HomeTabs
import com.galridex.constants.CommonMethods
import com.galridex.models.healthstore.FetchHealthStoreComponentsData
import com.galridex.models.healthstore.FetchHealthStoreComponentsResponse
import com.network.NetworkManager
import com.network.REQUEST

import retrofit2.Response

class HomeTabFragment : Fragment() {
    lateinit var mTab: HomeTabs
    lateinit var rvChallengesGeneric: RecyclerView
    /**
     * Becomes false once a page comes back with an empty, non-null card list, which stops further
     * paging.
     */
    var shouldLoadMore: Boolean = true
    lateinit var rootView: View
    lateinit var layoutManager: LinearLayoutManager
    /**
     * Set true before a request and cleared in both callbacks, so scrolling during a pending
     * request starts no second one.
     */
    var isLoadingStore = false
    /**
     * Number of the last page requested. It is incremented before each request, so the first
     * request sends pageId 1.
     */
    var pageLoaded = 0
    var homeItems:ArrayList<Any> = ArrayList<Any>()
   lateinit var challengesListAdapter: GenericFoodStoreCardAdapter

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment HomeTabFragment.
         */
        fun newInstance(args: Bundle): HomeTabFragment {
            val fragment = HomeTabFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initBundleData()
        // Reset here so a recreated view starts again from page 1. This must happen before the
        // adapter is built, because the adapter gets this list instance and later changes go into
        // it.
        homeItems = ArrayList<Any>()
        pageLoaded = 0
        rvChallengesGeneric = view.findViewById(R.id.rvChallengesGeneric)
        layoutManager = LinearLayoutManager(context)
        rvChallengesGeneric.layoutManager = layoutManager
        challengesListAdapter = GenericFoodStoreCardAdapter(
            activity, homeItems, "Social_Challenges_List", null, childFragmentManager,
            null, "opensans_regular", "Challenges", false, ""
        )
        rvChallengesGeneric.adapter = challengesListAdapter
        rvChallengesGeneric.addOnScrollListener(onScrollListener)
        apiCall(activity)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_home_generic, container, false);

        return rootView
    }

    // Loads the next page once the last item becomes visible
    val onScrollListener: RecyclerView.OnScrollListener =
            object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (!isLoadingStore && shouldLoadMore) {
                val visibleItemCount = layoutManager!!.childCount
                val totalItemCount = layoutManager!!.itemCount
                val firstVisibleItemPosition = layoutManager!!.findFirstVisibleItemPosition()
                // With 5 children shown, the first at position 15 and 20 items in total, 5 + 15 >=
                // 20 loads the next page. A first position of -1 means no item is visible, and
                // then nothing loads.
                if (visibleItemCount + firstVisibleItemPosition >= totalItemCount
                    && firstVisibleItemPosition >= 0
                ) {
                    apiCall(activity)
                }
            }
        }
    }



    fun initBundleData() {
        if (arguments != null) {
            mTab = requireArguments().getParcelable("tab")!!
        }
    }

    fun apiCall(activity: Context?) {
        if (CommonMethods.isNetworkAvailable(activity)) {
            isLoadingStore = true
            // The footer is only added to a list that already has items, so the first page shows
            // none.
            if (homeItems.size > 0) {
                challengesListAdapter.addLoadingFooter()
            }
            pageLoaded++
            val networkManager = NetworkManager.getInstance()
            val params = networkManager.requestQueryMap

            // The endpoint comes from the tap action of the tab read in initBundleData.
            val url: String = mTab.getOnTap().getFAI().apiName
            params["pageId"] = pageLoaded

            networkManager.request(activity!!.applicationContext, url, params, REQUEST.FETCH_HABIT_CARDS, object : NetworkManager.RequestCallback {
                override fun onSuccess(type: REQUEST, response: Response<*>) {
                    challengesListAdapter.removeLoadingFooter()
                    val resp = response.body() as FetchHealthStoreComponentsResponse?
                    if (resp!!.code == 200) {
                        val data: FetchHealthStoreComponentsData? = resp.getData()
                        if (data!= null) {
                            // Screen analytics are only sent for the first page.
                            if (pageLoaded == 1) {
                                ClevertapFirebaseAnalyticsUtils.pageScreenVisited(
                                    activity, 0,
                                    ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(
                                        data.analyticsScreen, "",
                                        data.analyticsPrefix
                                    )
                                )
                            }
                            handelResponse(data)
                        }


                    }
                    // Cleared whatever the response code, so a non-200 reply still allows later
                    // requests.
                    isLoadingStore = false
                }

                override fun onFailure(type: REQUEST, response: Response<*>) {
                    isLoadingStore = false
                    challengesListAdapter.removeLoadingFooter()
                }
            })
        } else {
            CommonMethods.showNoInternet(activity)
        }
    }

    fun handelResponse(data: FetchHealthStoreComponentsData){
        // An empty list gives false, while null or a list of 3 cards gives true.
        shouldLoadMore =
            data.cards == null || data.cards.size != 0
        // Page 1 replaces the contents, and any later page is appended.
        if (pageLoaded == 1) {
            homeItems.clear()
        }
        data.cards?.let { homeItems.addAll(it) }
        challengesListAdapter.setAnalyticsScreen(
            data.analyticsScreen, data.analyticsPrefix
        )
        // Called after homeItems is changed so the adapter shows the new items.
        challengesListAdapter.checkSupportAndNotifyDatasetChanged()
    }
}
