/*
 * Renders a store-credit ledger screen: a balance header with earned and used totals, a list of
 * credit events, and optional navigation targets for the header rows, a view-all button and a
 * toolbar info icon. onCreate binds the views and a StoreCreditAdapter over the creditEvents list,
 * then feeds loadResponse first from the cached page and then from the network. loadResponse is
 * the single render path, and it refills creditEvents in place, so the adapter and the activity
 * share one list. The optional type extra selects a mode: empty enables caching, "uhtToken"
 * switches labels, icon and number format, and any non-empty value is sent as a query parameter.
 * infoTap, stored by each render, drives both toolbar menu callbacks.
 */
package com.galridex.healthstore

import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branoza.GalriDex.R
import com.google.gson.Gson
import com.galridex.ToolbarActivityNew
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.analytics.models.AnalyticsConstants
import com.galridex.appnavigation.AppNavigation
import com.galridex.constants.CommonMethods
import com.galridex.models.healthstore.CreditEvents
import com.galridex.models.healthstore.FetchStoreCreditPage
import com.galridex.models.healthstore.OnTap
import com.galridex.models.healthstore.StoreCreditViewAll
import com.galridex.widgets.GalriDexButton
import com.galridex.widgets.GalriDexTextView
import com.network.NetworkManager
import com.network.REQUEST
import com.network.caching.CacheAPI
import com.network.caching.CacheUtil
import retrofit2.Response

class StoreCreditActivity : ToolbarActivityNew(), ToolbarActivityNew.OnToolbarNavigation {
    lateinit var lytHeader: RelativeLayout
    lateinit var lytCreditEarned: RelativeLayout
    lateinit var lytCreditUsed: RelativeLayout
    lateinit var column1TextView: GalriDexTextView
    lateinit var column2TextView: GalriDexTextView
    lateinit var tvNoTransactions: GalriDexTextView
    lateinit var tvCreditTitle: GalriDexTextView
    lateinit var tvCreditUsed: GalriDexTextView
    lateinit var tvLblUsed: GalriDexTextView
    lateinit var tvLblEarned: GalriDexTextView
    lateinit var rvRecentActivities: RecyclerView
    lateinit var btnAllTransactions: GalriDexButton
    lateinit var tvStoreCreditBal: GalriDexTextView
    lateinit var tvTotalCredits: GalriDexTextView
    /**
     * Created once in onCreate and handed to the adapter; loadResponse clears and refills this
     * same instance, so reassigning it would leave the adapter showing a stale list.
     */
    lateinit var creditEvents: ArrayList<CreditEvents>
    lateinit var adapter: StoreCreditAdapter
    lateinit var imgStoreCreditIcon: ImageView
    /**
     * Navigation target of the toolbar info icon, taken from the latest rendered page; while null,
     * the icon stays hidden and its action does nothing.
     */
    var infoTap: OnTap? = null
    /**
     * Empty selects the plain store-credit page, which is the only mode that reads and writes the
     * cache; otherwise the value is sent as the "type" query parameter, and "uhtToken" also
     * changes how loadResponse formats the page.
     */
    var type = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_credit)
        // Default title; replaced below when a type extra is present, and set again by
        // loadResponse on every render.
        setToolbar(NAVTYPE.BACK, "GalriDex Store Credit")
        initViews()
        setNavigationListener(this)
        // Any type extra switches the title to Digital Passport and logs a ledger page visit;
        // loadResponse later keeps that title only when type is "uhtToken".
        if (intent.hasExtra("type")) {
            setToolbar(NAVTYPE.BACK, "Digital Passport")
            type = intent.getStringExtra("type").toString()
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(
                this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(
                    AnalyticsConstants.DIGITAL_PASSPORT_LEDGER, "", "UHT"
                )
            )
        }
        // The adapter must exist before loadCache runs, because loadResponse calls
        // adapter.setCurrencySymbol.
        creditEvents = ArrayList()
        adapter = StoreCreditAdapter(this, creditEvents, type)
        rvRecentActivities.layoutManager = LinearLayoutManager(this)
        rvRecentActivities.adapter = adapter
        // For the plain store-credit screen, cached data is drawn first so the screen is filled
        // before the network answers. A successful fetch then re-renders over it.
        loadCache()
        fetchStoreCreditScreen()
    }

    /**
     * Binds every lateinit view; must run before loadCache or any network callback, since
     * loadResponse and onFailure touch these views.
     */
    fun initViews() {
        lytHeader = findViewById(R.id.lytHeader)
        lytCreditEarned = findViewById(R.id.lytCreditEarned)
        lytCreditUsed = findViewById(R.id.lytCreditUsed)
        column1TextView = findViewById(R.id.column1TextView)
        column2TextView = findViewById(R.id.column2TextView)
        tvNoTransactions = findViewById(R.id.tvNoTransactions)
        tvCreditTitle = findViewById(R.id.tvCreditTitle)
        tvCreditUsed = findViewById(R.id.tvCreditUsed)
        tvLblUsed = findViewById(R.id.tvLblUsed)
        rvRecentActivities = findViewById(R.id.rvRecentActivities)
        btnAllTransactions = findViewById(R.id.btnAllTransactions)
        tvStoreCreditBal = findViewById(R.id.tvStoreCreditBal)
        tvTotalCredits = findViewById(R.id.tvTotalCredits)
        imgStoreCreditIcon = findViewById(R.id.imgStoreCreditIcon)
        tvLblEarned = findViewById(R.id.tvLblEarned)
    }

    fun loadCache() {
        // Typed pages are never cached, so a cached plain page is not shown in their place.
        if (!TextUtils.isEmpty(type)) return
        val cache = CacheUtil.retrieve(REQUEST.FETCH_STORE_CREDIT_PAGE)
        if (!TextUtils.isEmpty(cache)) {
            // A cache entry that fails to parse is logged and skipped; the screen then waits for
            // the network response.
            try {
                val fetchStoreCreditPage = Gson().fromJson(cache, FetchStoreCreditPage::class.java)
                if (fetchStoreCreditPage != null) {
                    // Guards against rendering into an activity that is already closing.
                    if (isFinishing || isDestroyed) return
                    loadResponse(fetchStoreCreditPage)
                }
            } catch (e: Exception) {
                CommonMethods.printStackTrace(e)
            }
        }
    }


    /**
     * Renders one page, from cache or network, and may run twice per launch; each call resets the
     * title, header, totals and list, so the second call overwrites the first.
     */
    fun loadResponse(item: FetchStoreCreditPage) {
        infoTap = item.data.infoTap

        if (type == "uhtToken") {
            setToolbar(NAVTYPE.BACK, "Digital Passport")
        } else {
            setToolbar(NAVTYPE.BACK, "GalriDex Store Credit")
        }

        lytHeader.visibility = View.VISIBLE
        val onTapEarned = item.data.creditsEarned.onTap
        val onTapUsed = item.data.creditUsed.onTap
        val viewAll = item.data.viewAll
        // Only navigation type "3" installs a click listener; for any other value no listener is
        // set here. When tapped, fsn and fssn are parsed as screen and sub-screen ids and fai is
        // passed as JSON.
        if (onTapEarned != null) {
            if ("3" == onTapEarned.navigationType) {
                lytCreditEarned.setOnClickListener {
                    val screenId = onTapEarned.fsn.toInt()
                    val subScreenId = onTapEarned.fssn.toInt()
                    AppNavigation.getAppNavigationScreen(
                        this,
                        true,
                        screenId,
                        subScreenId,
                        onTapEarned.fua,
                        Gson().toJson(onTapEarned.fai),
                        false,
                        Gson().toJson(onTapEarned.fai)
                    )
                }
            }
        }
        if (onTapUsed != null) {
            if ("3" == onTapUsed.navigationType) {
                lytCreditUsed.setOnClickListener {
                    val screenId = onTapUsed.fsn.toInt()
                    val subScreenId = onTapUsed.fssn.toInt()
                    AppNavigation.getAppNavigationScreen(
                        this,
                        true,
                        screenId,
                        subScreenId,
                        onTapUsed.fua,
                        Gson().toJson(onTapUsed.fai),
                        false,
                        Gson().toJson(onTapUsed.fai)
                    )
                }
            }
        }

        // The view-all button is shown only when the page has a viewAll entry whose onTap uses
        // navigation type "3"; every other case hides it.
        if (viewAll != null && viewAll.onTap != null) {
            if ("3" == viewAll.onTap?.navigationType) {
                btnAllTransactions.visibility = View.VISIBLE
                btnAllTransactions.setOnClickListener {
                    val screenId = viewAll.onTap.fsn.toInt()
                    val subScreenId = viewAll.onTap.fssn.toInt()
                    AppNavigation.getAppNavigationScreen(
                        this,
                        true,
                        screenId,
                        subScreenId,
                        viewAll.onTap.fua,
                        Gson().toJson(viewAll.onTap.fai),
                        false,
                        Gson().toJson(viewAll.onTap.fai)
                    )
                }
            } else {
                btnAllTransactions.visibility = View.GONE
            }
        } else {
            btnAllTransactions.visibility = View.GONE
        }
        val currencySymbol =item.data.currencySymbol
        // The adapter gets the symbol as sent, while the plain-mode header below URL-decodes it.
        adapter.setCurrencySymbol(currencySymbol)
        tvLblEarned.text = item.data.creditsEarned.text
        tvLblUsed.text = item.data.creditUsed.text
        tvCreditTitle.text = item.data.balanceText

        // In uhtToken mode the totals are bare numbers and the balance is symbol, space, number,
        // e.g. symbol X with balance 40 gives "X 40". In plain mode the symbol is URL-decoded and
        // prefixed with no space, e.g. "%24" with totalEarned 120 gives "$120".
        if (type == "uhtToken") {
            tvTotalCredits.text = "${item.data.creditsEarned.totalEarned}"
            imgStoreCreditIcon.setImageResource(R.drawable.uht)
            tvCreditUsed.text = "${item.data.creditUsed.totalUsed}"
            tvStoreCreditBal.text = "${item.data.currencySymbol} ${item.data.creditBalance}"
        } else {
            tvTotalCredits.text = "${java.net.URLDecoder.decode(item.data.currencySymbol, "UTF-8")}${item.data.creditsEarned.totalEarned}"
            tvCreditUsed.text = "${java.net.URLDecoder.decode(item.data.currencySymbol, "UTF-8")}${item.data.creditUsed.totalUsed}"
            tvStoreCreditBal.text = "${java.net.URLDecoder.decode(item.data.currencySymbol, "UTF-8")}${item.data.creditBalance}"
        }
        // Clearing first keeps a network render from appending to rows already drawn from cache; a
        // null or empty event list leaves it empty.
        creditEvents.clear()
        if (item.data.creditEvents != null && item.data.creditEvents.isNotEmpty()) {
            creditEvents.addAll(item.data.creditEvents)
        }

        // With no events the column headers are hidden and the empty message is shown; otherwise
        // the column titles come from the page only in uhtToken mode, and the layout's own titles
        // stay for the plain page.
        if (creditEvents.isEmpty()) {
            column1TextView.visibility = View.GONE
            column2TextView.visibility = View.GONE
            tvNoTransactions.visibility = View.VISIBLE
        } else {
            column1TextView.visibility = View.VISIBLE
            column2TextView.visibility = View.VISIBLE
            tvNoTransactions.visibility = View.GONE
            if (type == "uhtToken") {
                column1TextView.text = item.data.columnTitle1
                column2TextView.text = item.data.columnTitle2
            }
        }

        // One full refresh is needed because the list was cleared and refilled in place.
        adapter.notifyDataSetChanged()
    }

    override fun onImageClick() {
    }

    override fun onTitleClick() {
    }

    /**
     * Handles only the info icon, and only when infoTap exists with navigation type "3"; returns
     * true after navigating and false for everything else.
     */
    override fun onToolbarMenuAction(item: MenuItem?): Boolean {
        if (infoTap != null) {
            if ("3" == infoTap!!.navigationType) {
                if (item != null) {
                    if (item.itemId == R.id.icInfo) {
                        val def = Gson()
                        val screenId = infoTap!!.fsn.toInt()
                        val subScreenId = infoTap!!.fssn.toInt()
                        AppNavigation.getAppNavigationScreen(
                            this,
                            true,
                            screenId,
                            subScreenId,
                            infoTap?.fua,
                            def.toJson(infoTap?.fai),
                            false,
                            def.toJson(infoTap?.fai)
                        )
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * The info icon is visible under the same condition that onToolbarMenuAction needs to act on
     * it, so a visible icon always has a target.
     */
    override fun onCreateToolbarMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.store_credit_menu, menu)
        if (menu != null) {
            val infoItem = menu.findItem(R.id.icInfo)
            if (infoItem != null) {
                if (infoTap == null) {
                    infoItem.isVisible = false
                } else {
                    infoItem.isVisible = "3".equals(infoTap!!.navigationType)
                }
            }
        }
        return true
    }

    /**
     * Up navigation behaves like the back button.
     */
    override fun onUpNavigation() {
        onBackPressed()
    }

    fun fetchStoreCreditScreen() {
        val networkManager = NetworkManager.getInstance()
        val params = networkManager.requestQueryMap
        // The type is sent only when set, so the plain page request carries no type parameter.
        if (!TextUtils.isEmpty(type)) {
            params["type"] = type
        }
        networkManager.request(this, params, REQUEST.FETCH_STORE_CREDIT_PAGE,
            object : NetworkManager.RequestCallback {
                override fun onSuccess(requestType: REQUEST, response: Response<*>) {
                    // Callbacks can arrive after the activity closes; returning early avoids
                    // touching its views then.
                    if (isDestroyed || isFinishing) return
                    val item = response.body() as FetchStoreCreditPage
                    // The plain store-credit response is stored under the same request key that
                    // loadCache reads, so the next launch starts from this response.
                    if (TextUtils.isEmpty(type)) CacheUtil.cache(CacheAPI(requestType, CacheUtil.TYPE.DYNAMIC, item))
                    loadResponse(item)
                }

                override fun onFailure(requestType: REQUEST, response: Response<*>?) {
                    // On failure the header from a cached render, if any, is left as is; only the
                    // list area switches to the empty message.
                    if (isFinishing || isDestroyed) return
                    CommonMethods.shortToast(this@StoreCreditActivity, "Something went wrong")
                    column1TextView.visibility = View.GONE
                    column2TextView.visibility = View.GONE
                    tvNoTransactions.visibility = View.VISIBLE
                }
            })
    }
}
