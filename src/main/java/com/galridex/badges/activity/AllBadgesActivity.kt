/*
 * Shows a list of badges for a profile. onCreate wires the views and reads the optional profileId
 * extra into friendId. It then requests REQUEST.ALL_BADGES through NetworkManager and, on a 200
 * code, renders the returned cards with GenericFoodStoreCardAdapter. A broadcast receiver, created
 * at the end of onCreate, is registered in onResume and unregistered in onDestroy. A
 * RELOAD_PROFILE_BADGES broadcast reruns the same fetch, as the Retry button does. Opening the
 * screen also logs a page visit and stores a what's-new flag.
 */
package com.galridex.badges.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branoza.GalriDex.R
import com.galridex.ToolbarActivityNew
import com.galridex.adapters.GenericFoodStoreCardAdapter
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.constants.CommonMethods
import com.galridex.models.healthstore.Card
import com.galridex.models.healthstore.FetchHealthStoreComponentsResponse
import com.galridex.widgets.GalriDexTextView
import com.network.NetworkManager
import com.network.REQUEST
import retrofit2.Response

class AllBadgesActivity : ToolbarActivityNew(), ToolbarActivityNew.OnToolbarNavigation {


    /**
     * Stays empty when no profileId extra is given, and is sent as the friendId query value in
     * every fetch.
     */
    var friendId: String = ""
    lateinit var toolbar: Toolbar
    lateinit var rvBadges: RecyclerView
    lateinit var progressBar: ProgressBar
    lateinit var viewNoInternetConnection: View
    lateinit var tvRetry: GalriDexTextView
    /**
     * Assigned by initBroadcastReceiver. That must run before onResume registers the receiver and
     * before onDestroy unregisters it, or the lateinit access throws.
     */
    lateinit var broadcastReceiver: BroadcastReceiver


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_badge_details)
        initViews()
        initListeners()
        initData()
        // Runs after initViews and initData because it touches the views and sends friendId.
        fetchBadgeData()
        firePageVisitedEvent()
        hideWhatsNewDialog()
        // Called last in onCreate, which still comes before onResume, so the receiver exists when
        // it is registered.
        initBroadcastReceiver()
    }

    override fun onResume() {
        super.onResume()
        val intentFilter = IntentFilter()
        intentFilter.addAction("RELOAD_PROFILE_BADGES")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On Android 13 and later the receiver is registered as not exported, so broadcasts
            // from other apps do not reach it.
            registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(broadcastReceiver, intentFilter)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(broadcastReceiver)
    }

    fun initViews() {
        toolbar = findViewById(R.id.toolbar)
        rvBadges = findViewById(R.id.badge_details_rv_badges)
        progressBar = findViewById(R.id.badge_details_pb_loading)
        viewNoInternetConnection = findViewById(R.id.badge_details_no_internet_connection)
        tvRetry = findViewById(R.id.retry)
    }

    fun initListeners() {
        setNavigationListener(this)
        tvRetry.setOnClickListener { fetchBadgeData() }
    }

    fun initData() {
        setToolbar(ToolbarActivityNew.NAVTYPE.BACK, getString(R.string.all_badges))
        if (intent.hasExtra("profileId")) {
            val profileId = intent.getStringExtra("profileId")
            friendId = profileId!!
        }
    }

    fun fetchBadgeData() {
        val isNetworkAvailable = CommonMethods.isNetworkAvailable(this)
        // When offline, only the no-connection view is shown and no request is sent. The Retry
        // button calls this method again.
        if (!isNetworkAvailable) {
            viewNoInternetConnection.visibility = View.VISIBLE
            return
        }
        viewNoInternetConnection.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        val networkManager = NetworkManager.getInstance()
        var hashMap = networkManager.requestQueryMap
        hashMap.put("friendId",friendId)
        networkManager.request(this, hashMap, REQUEST.ALL_BADGES, object : NetworkManager.RequestCallback {
                override fun onSuccess(type: REQUEST, response: Response<*>) {
                    when (type) {
                        REQUEST.ALL_BADGES -> {
                            progressBar.visibility = View.GONE
                            val data = response.body() as FetchHealthStoreComponentsResponse
                            // A response with any other code leaves the current list unchanged,
                            // with only the spinner hidden.
                            if (data.code == 200) {
                                progressBar.visibility = View.GONE
                                handleResponse(
                                    data.data.cards as ArrayList<Card>,
                                    data.data.analyticsPrefix
                                )
                            }
                        }
                        else -> {

                        }
                    }
                }

                override fun onFailure(type: REQUEST, response: Response<*>) {
                    // A failure only hides the spinner. The no-connection view stays hidden and
                    // the list keeps its last content.
                    progressBar.visibility = View.GONE
                }

            })
    }

    fun handleResponse(cards: ArrayList<Card>, analyticsPrefix: String) {
        // A new adapter and layout manager are set on each successful fetch, so a reload replaces
        // the whole list. The analytics prefix from the response is passed through to the adapter.
        val adapter = GenericFoodStoreCardAdapter(
            this,
            cards,
            "All_Badges",
            null,
            null, REQUEST.ALL_BADGES, "opensans_regular", analyticsPrefix, false, ""
        )
        rvBadges.layoutManager = LinearLayoutManager(this)
        rvBadges.adapter = adapter
    }

    fun firePageVisitedEvent() {
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(
            this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(
                "All_Badges",
                "",
                "Arena"
            )
        )
    }

    fun hideWhatsNewDialog() {
        // Nothing is hidden directly; the method only saves key_whats_new_viewed as true in
        // preferences.
        CommonMethods.saveBooleanPreferences(this, "key_whats_new_viewed", true)
    }

    override fun onUpNavigation() {
        // The toolbar's back arrow behaves like the system back button.
        onBackPressed()
    }

    override fun onCreateToolbarMenu(menu: Menu?): Boolean {
        return false
    }

    override fun onToolbarMenuAction(item: MenuItem?): Boolean {
        return false
    }

    override fun onTitleClick() {

    }

    override fun onImageClick() {

    }

    fun initBroadcastReceiver() {
        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // A null context skips the reload. Only the RELOAD_PROFILE_BADGES action starts a
                // new fetch, which hides the offline view, or shows it again if the network is
                // gone.
                if (context != null) {
                    when (intent?.action) {
                        "RELOAD_PROFILE_BADGES" -> {
                            fetchBadgeData()
                        }
                    }
                }
            }

        }
    }

}
