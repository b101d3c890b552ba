/*
 * Shows a horizontally scrolling row of entry points, filled first from a cached first page and
 * then from paged network requests. bindView must run first, since it creates the list, adapter
 * and layout manager that the fetch and response code dereference. A scroll listener requests the
 * next page when the last item becomes visible, and isLoadingEntryPoints stops overlapping
 * requests. The global CommonEnviornment.entryPointsFetched flag and the companion
 * isHealthScoreFetched flag are shared by every instance. After the first successful fetch, if an
 * entry of card type 14 is present, the builder fetches a health score and then refreshes that
 * entry.
 */
package com.galridex.genericcomponents

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.branoza.GalriDex.R
import com.google.gson.Gson
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.analytics.models.AnalyticsConstants
import com.galridex.constants.CommonEnviornment
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonSharedPreferences
import com.galridex.home.adapter.EntryPointsAdapter
import com.galridex.models.entrypoints.EntryPoint
import com.galridex.models.entrypoints.EntryPointsResponse
import com.galridex.models.healthstore.Card
import com.galridex.models.maxbupa.GetHealthScoreResponse
import com.network.NetworkManager
import com.network.REQUEST
import com.network.caching.CacheAPI
import com.network.caching.CacheUtil

import retrofit2.Response

class EntryPointsBuilder(
    private var mActivity: Context,
    private var screen: String?,
    private var analyticsPrefix: String?,
    private var keyword: String?
) {

    private var rvEntryPoints: RecyclerView? = null
    private var entryPointsLayoutMgr: LinearLayoutManager? = null

    /**
     * Backing list shared with the adapter. handleEntryPointsResponse changes it in place, then
     * notifies the adapter.
     */
    private var entryPoints: ArrayList<EntryPoint>? = null
    private var entryPointsAdapter: EntryPointsAdapter? = null
    /**
     * Page number sent with the next request. handleEntryPointsResponse replaces it with the
     * server's pagination value after a paged response.
     */
    private var entryPointPagination = 1
    private var isLoadingEntryPoints = false
    /**
     * Becomes false when the server returns an empty page. After that, no further loading footer
     * is added.
     */
    private var shouldLoadMoreEntryPoints = true
    /**
     * downX, downY and moved track one touch gesture, so a swipe can be reported to analytics when
     * the finger lifts.
     */
    private var downX = 0f
    private var downY = 0f
    private var moved = false

    companion object {
        fun createView(mActivity: Context, cardBodySection: ViewGroup): View {
            return LayoutInflater.from(mActivity).inflate(
                R.layout.card_entrypoints,
                cardBodySection, false
            )
        }

        /**
         * Lives in the companion object, so its value is shared by every EntryPointsBuilder in the
         * process.
         */
        var isHealthScoreFetched = false
    }

    fun bindView(view: ViewGroup, card: Card, position: Int) {

        rvEntryPoints = view.findViewById<RecyclerView>(R.id.rvGenericEntryPoints)
        // Horizontal list that never scrolls vertically, so vertical drags pass to the enclosing
        // view.
        entryPointsLayoutMgr = object : LinearLayoutManager(
            mActivity,
            LinearLayoutManager.HORIZONTAL,
            false
        ) {
            override fun canScrollHorizontally(): Boolean {
                return true
            }

            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        // Fires a fetch when the first visible position plus the visible count reaches the item
        // count. For example, with first visible 7, 3 visible and 10 items, 10 >= 10 requests page
        // entryPointPagination. The >= 0 check skips the case where no item is laid out and the
        // position is -1.
        val endless = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!isLoadingEntryPoints) {
                    if (shouldLoadMoreEntryPoints) {
                        val visibleItemCount: Int =  entryPointsLayoutMgr!!.childCount
                        val totalItemCount: Int =  entryPointsLayoutMgr!!.itemCount
                        val pastVisiblesItems: Int =  entryPointsLayoutMgr!!.findFirstVisibleItemPosition()
                        if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                            if (pastVisiblesItems >= 0) {
                                fetchEntryPoints(true, entryPointPagination)
                            }
                        }
                    }
                }
            }
        }
        if(rvEntryPoints!=null) rvEntryPoints!!.layoutManager = entryPointsLayoutMgr
        // Each bind starts a new empty list and a new adapter over it.
        entryPoints = ArrayList<EntryPoint>()
        entryPointsAdapter =
            EntryPointsAdapter(mActivity as Activity, entryPoints)
        if(rvEntryPoints!=null) rvEntryPoints!!.adapter = entryPointsAdapter
        // Old listeners are cleared first, so binding the same RecyclerView again does not stack
        // several endless listeners.
        if(rvEntryPoints!=null) rvEntryPoints!!.clearOnScrollListeners()
        if(rvEntryPoints!=null) rvEntryPoints!!.addOnScrollListener(endless)
        rvEntryPoints?.apply {
            // The listener always returns false, so touches still reach the RecyclerView's own
            // scrolling.
            this.setOnTouchListener { v, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        downX = event.x
                        downY = event.y
                        moved = false
                    }
                    MotionEvent.ACTION_UP -> {
                        if (moved) {
                            val deltaX = downX - event.x
                            // A positive delta means the finger ended left of where it went down.
                            // For example, down at 300 and up at 120 gives 180, which sends the
                            // HorizontalScroll event.
                            if (deltaX > 0) { // RTL
                                val hasmappedToArrow = ClevertapFirebaseAnalyticsUtils.getHomeHashMap(
                                    "EntryPoint",
                                    "",
                                    AnalyticsConstants.HorizontalScroll,
                                    CommonSharedPreferences.getAppStartFromValue(
                                        mActivity,
                                        "app_start_from"
                                    ),
                                    "EntryPoint",
                                    "",
                                    "",
                                    "Home",
                                    "EntryPoint","Default")

                                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                                    mActivity,
                                    0,
                                    "Home",
                                    hasmappedToArrow
                                )
                            }

                        }
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // If no down position was recorded (downX is still 0f), the first move
                        // point is used as the start of the swipe.
                        if (!moved && downX == 0f) {
                            downX = event.x
                            downY = event.y

                        }
                        moved = true
                    }
                }
                return@setOnTouchListener false
            }
        }

        // A cached first page is shown at once, before any network result. isPagination is false
        // here, so the page number is not advanced from cached data.
        var json = CacheUtil.retrieve(REQUEST.FETCH_ENTRY_POINT_DATA)
        if (!TextUtils.isEmpty(json)) {
            var entryPointsResponse = Gson().fromJson(json, EntryPointsResponse::class.java)
            handleEntryPointsResponse(entryPointsResponse, false)
        }
        // The network load runs only while the global flag is unset. Any successful response sets
        // the flag, so later binds rely on the cache alone.
        if (!CommonEnviornment.entryPointsFetched) {
            fetchEntryPoints(false, 1)
        }
    }

    fun fetchEntryPoints(
        isPagination: Boolean,
        paginationNumber: Int,
    ) {
        // The requested page is stored before the network and loading checks. A skipped call still
        // changes entryPointPagination.
        entryPointPagination = paginationNumber
        if (CommonMethods.isNetworkAvailable(mActivity) && !isLoadingEntryPoints) {
            if (shouldLoadMoreEntryPoints) {
                val size = entryPoints?.size
                // Needs entryPoints to be non-null, which only bindView guarantees. The footer is
                // shown only when items are already on screen.
                if (size!! > 0) {
                    if (entryPointsAdapter != null)
                        if (entryPointsAdapter != null) {
                            entryPointsAdapter!!.addLoadingFooter()
                        }
                }
            }
            isLoadingEntryPoints = true
            var networkManager = NetworkManager.getInstance()
            val map = networkManager.requestQueryMap
            // The page number goes to the server as the "pagination" query parameter.
            map.put("pagination", entryPointPagination)
            if (mActivity != null) {
                networkManager.request(
                    mActivity!!.applicationContext,
                    map,
                    REQUEST.FETCH_ENTRY_POINT_DATA,
                    object : NetworkManager.RequestCallback {
                        override fun onSuccess(type: REQUEST, response: Response<*>) {
                            if (mActivity != null) {
                                var e: EntryPointsResponse? = response.body() as EntryPointsResponse?
                                if (e != null) {
                                    if (e.code != null) {
                                        if (e.code != null) {
                                            if (e.code == 200) {
                                                // Only page 1 is cached, and it is cached under the
                                                // request type, which is the same key bindView reads
                                                // on the next bind.
                                                if (entryPointPagination == 1) {
                                                    CacheUtil.cache(
                                                        CacheAPI(
                                                            type,
                                                            CacheUtil.TYPE.DYNAMIC,
                                                            e
                                                        )
                                                    )
                                                }
                                                // An empty page stops scroll-triggered loading. A
                                                // non-empty page is appended, and the next page
                                                // number is taken from the response.
                                                if (e.data.entryData.size == 0) {
                                                    shouldLoadMoreEntryPoints = false
                                                } else {
                                                    handleEntryPointsResponse(e, true)
                                                }
                                                if (!CommonEnviornment.entryPointsFetched) {
                                                    // This check runs only before entryPointsFetched is
                                                    // first set, and only when an entry of card type 14
                                                    // is in the list.
                                                    if (hasEntryPoint(14) && !isHealthScoreFetched) {
                                                        fetchHealthScore()
                                                    }
                                                }
                                                // Set after any 200 response, whether or not a
                                                // health-score request was made. Later responses
                                                // therefore never start one.
                                                isHealthScoreFetched = true
                                            }
                                        }
                                    }
                                }
                            }
                            // Runs for every success callback, including a null body or a non-200
                            // code, so loading is always released.
                            isLoadingEntryPoints = false
                            if (entryPointsAdapter != null) {
                                entryPointsAdapter!!.removeLoadingFooter()
                            }
                            // Set even when the body was null or not 200. Only onFailure leaves
                            // the flag unset, which lets a later bind retry.
                            CommonEnviornment.entryPointsFetched = true
                        }

                        override fun onFailure(type: REQUEST, response: Response<*>?) {
                            isLoadingEntryPoints = false
                            if (entryPointsAdapter != null) {
                                entryPointsAdapter!!.removeLoadingFooter()
                            }
                        }
                    })
            }
        }
    }

    /**
     * Processes only code 200. It filters out entries this app version cannot show, replaces the
     * list when on page 1, and otherwise appends. For example, after requesting page 1 with a
     * server pagination of 2, the next scroll requests page 2. The footer is always removed and
     * the loading flag cleared, even for a null or failed response.
     */
    private fun handleEntryPointsResponse(
        response: EntryPointsResponse?,
        isPagination: Boolean,
    ) {
        if (response != null) {
            if (response.code != null) {
                if (response.code != null) {
                    if (response.code == 200) {
                        val list: ArrayList<EntryPoint>? = response.data.entryData
                        if (list != null && list.size > 0) {
                            removeUnSupportedEntryPoints(list)
                            if (entryPointPagination == 1) {
                                entryPoints!!.clear()
                            }
                            entryPoints!!.addAll(list)
                            if (isPagination) {
                                entryPointPagination = response.data.pagination
                            }
                        }
                        // Analytics values and the full refresh apply to any 200 response,
                        // including one whose entry list is null or empty.
                        entryPointsAdapter!!.setanlytics(
                            response.data.analyticsPrefix,
                            response.data.analyticsScreen
                        )
                        rvEntryPoints!!.adapter!!.notifyDataSetChanged()
                    }
                }
            }
        }
        entryPointsAdapter!!.removeLoadingFooter()
        isLoadingEntryPoints = false
    }

    /**
     * Removes, in place, each entry whose minAppVersion compares higher than the installed version
     * name.
     */
    private fun removeUnSupportedEntryPoints(entryPoints: ArrayList<EntryPoint>) {
        val appVersionToCompare =
            CommonMethods.getVersionToCompare(CommonMethods.getVersionName(mActivity))
        var i = 0
        while (i < entryPoints.size) {
            val entryPoint = entryPoints[i]
            val entryPointMinAppVersionToCompare =
                CommonMethods.getVersionToCompare(entryPoint.minAppVersion)
            if (appVersionToCompare < entryPointMinAppVersionToCompare) {
                entryPoints.removeAt(i)
                // Stepping back one undoes the ++i below, so the element that shifted into slot i
                // is checked next. In [A, B, C], removing B at i=1 leaves i at 1, which now holds
                // C.
                --i
            }
            ++i
        }
    }

    /**
     * Linear search that stops at the first entry with a matching card type. It needs entryPoints
     * to be non-null.
     */
    private fun hasEntryPoint(cardType: Int): Boolean {
        for (entryPoint in entryPoints!!) {
            if (cardType == entryPoint.cardType) {
                return true
            }
        }
        return false
    }

    /**
     * On a 200 response, saves the scored and out-of values as string preferences, then refreshes
     * the card-type-14 entry. A failed request changes nothing.
     */
    fun fetchHealthScore() {
        if (CommonMethods.isNetworkAvailable(mActivity)) {
            var networkManager = NetworkManager.getInstance()
            val map = networkManager.requestQueryMap
            networkManager.request(
                mActivity.applicationContext,
                map,
                REQUEST.GET_HEALTH_SCORE,
                object : NetworkManager.RequestCallback {
                    override fun onSuccess(type: REQUEST, response: Response<*>) {
                        var e: GetHealthScoreResponse? =
                            response.body() as GetHealthScoreResponse?
                        if (e != null) {
                            if (e.code != null) {
                                if (e.code == 200) {
                                    CommonMethods.saveStringPreferences(
                                        mActivity,
                                        "key_health_score_earned",
                                        e.data.scored
                                    )
                                    CommonMethods.saveStringPreferences(
                                        mActivity,
                                        "key_health_score_out_of",
                                        e.data.outOf
                                    )
                                    reloadEntryPoints(14)
                                    isHealthScoreFetched = true
                                }
                            }
                        }
                    }

                    override fun onFailure(type: REQUEST, response: Response<*>?) {
                    }
                })
        }
    }

    /**
     * Refreshes only the first entry with the given card type, and does nothing if there is no
     * match. A cardType of 0 or less, or a null list, refreshes the whole adapter.
     */
    private fun reloadEntryPoints(cardType: Int) {
        when {
            cardType > 0 && entryPoints != null -> {
                var index = 0
                for (entryPoint in entryPoints!!) {
                    if (cardType == entryPoint.cardType) {
                        entryPointsAdapter?.notifyItemChanged(index)
                        break
                    }
                    ++index
                }
            }
            else -> {
                entryPointsAdapter?.notifyDataSetChanged()
            }
        }
    }

}
