/*
 * Shows a badge's detail cards, fetched from the network for the profile id passed in the intent.
 * When that profile is the signed-in user, it also enables sharing and may open an achievement
 * popup. onCreate reads views and intent extras before fetchBadgeDetails, which needs friendId and
 * badgeId. The success callback hands the data to handleResponse, which fills the list and stores
 * the share fields that shareBadgeDetails later reads. menuItemShare is assigned only in
 * onCreateToolbarMenu for the user's own profile, and handleResponse touches it only in that same
 * case.
 */
package com.galridex.badges.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branoza.GalriDex.R
import com.google.gson.Gson
import com.galridex.ToolbarActivityNew
import com.galridex.adapters.GenericFoodStoreCardAdapter
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonSharedPreferences
import com.galridex.goqiiplay.activities.DynamicPopupActivity
import com.galridex.goqiiplay.models.VideoDataModel
import com.galridex.models.ProfileData
import com.galridex.models.healthstore.Card
import com.galridex.models.healthstore.FetchHealthStoreComponentsData
import com.galridex.models.healthstore.FetchHealthStoreComponentsResponse
import com.galridex.widgets.GalriDexTextView
import com.network.NetworkManager
import com.network.REQUEST
import retrofit2.Response
import java.net.HttpURLConnection

class BadgeDetailActivity : ToolbarActivityNew(), ToolbarActivityNew.OnToolbarNavigation {
    /**
     * Comes from the "profileId" extra and is compared with the signed-in user's id to switch the
     * own-profile behaviour on or off.
     */
    lateinit var friendId: String
    lateinit var badgeId: String
    lateinit var badgeName: String
    lateinit var progressBar: ProgressBar
    lateinit var viewNoInternetConnection: View
    lateinit var tvRetry: GalriDexTextView
    lateinit var rvBadges: RecyclerView

    lateinit var menuItemShare: MenuItem

    /**
     * The share fields are set only in handleResponse for the own profile. The share item stays
     * hidden until that same block runs, so shareBadgeDetails can only be reached after they hold
     * values.
     */
    lateinit var badgeShareImage: String
    lateinit var badgeShareTitle: String
    lateinit var badgeShareText: String
    lateinit var badgeShareLink: String
    var badgeShowWatermark: Boolean = false
    lateinit var toolbar: Toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_badge_details)

        // Order matters here: initListeners needs tvRetry from initViews, and fetchBadgeDetails
        // needs friendId and badgeId from initData.
        initViews()
        initListeners()
        initData()
        fetchBadgeDetails()
        firePageVisitedEvent()
        hideWhatsNewDialog()
    }

    override fun onCreateToolbarMenu(menu: Menu?): Boolean {
        // Returning false for another user's profile shows no menu. The share item starts hidden,
        // and handleResponse reveals it once the badge is achieved.
        return if (friendId == ProfileData.getUserId(this)) {
            menuInflater.inflate(R.menu.menu_badge_details, menu)
            menuItemShare = menu!!.getItem(0)
            menuItemShare.isVisible = false
            true
        } else {
            false
        }
    }

    override fun onToolbarMenuAction(item: MenuItem?): Boolean {
        return when (item!!.itemId) {
            R.id.share_badge_details -> {
                // The analytics event and the share both happen only while online. Offline, a
                // toast is shown instead, yet the item still counts as handled.
                if (CommonMethods.isNetworkAvailable(this)) {
                    val toObject = ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(
                        "Badge_Detail", "Badge", 0, "Share",
                        CommonSharedPreferences.getAppStartFromValue(this, "app_start_from"), -1
                    )
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "ArenaFeeds", toObject)
                    shareBadgeDetails()
                } else {
                    Toast.makeText(this, R.string.no_Internet_connection, Toast.LENGTH_LONG).show()
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onImageClick() {
        // Do Nothing
    }

    override fun onTitleClick() {
        // Do Nothing
    }

    override fun onUpNavigation() = onBackPressed()

    fun initViews() {
        toolbar = findViewById(R.id.toolbar)
        rvBadges = findViewById(R.id.badge_details_rv_badges)
        tvRetry = findViewById(R.id.retry)
        progressBar = findViewById(R.id.badge_details_pb_loading)
        viewNoInternetConnection = findViewById(R.id.badge_details_no_internet_connection)
    }

    fun initListeners() {
        setNavigationListener(this)
        tvRetry.setOnClickListener {
            fetchBadgeDetails()
        }
    }

    fun initData() {
        // The `!!` throws NullPointerException if the launching intent omits any of these three
        // extras.
        friendId = intent.getStringExtra("profileId")!!
        badgeId = intent.getStringExtra("id")!!
        badgeName = intent.getStringExtra("title")!!

        setToolbar(ToolbarActivityNew.NAVTYPE.BACK, badgeName)
    }

    fun fetchBadgeDetails() {
        // When offline, the no-internet view and retry text replace the list. Tapping retry calls
        // this method again.
        if (!CommonMethods.isNetworkAvailable(this)) {
            viewNoInternetConnection.visibility = View.VISIBLE
            tvRetry.visibility = View.VISIBLE
            rvBadges.visibility = View.GONE
            return
        }

        viewNoInternetConnection.visibility = View.GONE
        tvRetry.visibility = View.GONE
        rvBadges.visibility = View.VISIBLE

        // The spinner stays visible until one of the two callbacks below hides it.
        progressBar.visibility = View.VISIBLE

        val networkManager = NetworkManager.getInstance()
        val params = networkManager.getRequestQueryMap()!!
        params["friendId"] = friendId
        params["badgeId"] = badgeId
        networkManager.request(this, params, REQUEST.BADGE_DETAILS, object : NetworkManager.RequestCallback {
            override fun onSuccess(type: REQUEST, response: Response<*>) {
                if (type == REQUEST.BADGE_DETAILS) {
                    progressBar.visibility = View.GONE
                    val res = response.body() as FetchHealthStoreComponentsResponse
                    // Only a body code of HTTP_OK fills the list. Any other code just leaves the
                    // spinner hidden and the current list unchanged.
                    when (res.code) {
                        HttpURLConnection.HTTP_OK -> {
                            progressBar.visibility = View.GONE
                            handleResponse(res.data)
                        }
                    }
                }
            }

            override fun onFailure(type: REQUEST, response: Response<*>) {
                progressBar.visibility = View.GONE
            }
        })
    }

    fun handleResponse(data: FetchHealthStoreComponentsData) {
        // A new adapter is built on every successful fetch, so a retry replaces the list rather
        // than appending to it.
        val cards = data.cards as ArrayList<Card>
        /* Setup Adapter */
        val cardAdapter = GenericFoodStoreCardAdapter(
            this@BadgeDetailActivity, cards,
            "Badge_Detail", null,
            null, REQUEST.BADGE_DETAILS, "opensans_regular", data.analyticsPrefix, false, ""
        )
        rvBadges.layoutManager = LinearLayoutManager(this)
        rvBadges.adapter = cardAdapter

        val userId = ProfileData.getUserId(this)
        // Share data, menu visibility and the popup apply only when viewing one's own badge.
        if (userId == friendId) {
            val dialogModel = data.dialog
            badgeShareImage = dialogModel.imageUrl
            badgeShareTitle = dialogModel.title
            badgeShareText = dialogModel.sharingText
            badgeShareLink = dialogModel.sharingLink
            badgeShowWatermark = dialogModel.showBrandLogo
            menuItemShare.isVisible = dialogModel.isAchieved

            if (dialogModel.showPopup) {
                // Waits 500 ms on a Handler bound to the current thread's looper, then opens the
                // achievement screen with the dialog model and badge name.
                Handler().postDelayed({
                    val intent = Intent(this@BadgeDetailActivity, BadgeAchievementActivity::class.java)
                    intent.putExtra("data", data.dialog)
                    intent.putExtra("badgeName", badgeName)

                    startActivity(intent)
                }, 500)
            }
        }
    }

    fun firePageVisitedEvent() {
        val pageVisitedLoggingObj = ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(
            "Badge_Detail", "", "Arena")
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(
            this, 0, pageVisitedLoggingObj)
    }

    fun shareBadgeDetails() {
        // The screen width in pixels becomes the share image width, for example 1080 on a
        // 1080-pixel-wide display, paired with a fixed 0.64 height ratio.
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val screenWidth = displayMetrics.widthPixels

        val videoDataModel = VideoDataModel()
        videoDataModel.thumbnail = badgeShareImage
        videoDataModel.title = badgeShareTitle
        videoDataModel.shareText = badgeShareText
        videoDataModel.shareArena = badgeShareText
        // Shares outside the app get the text plus a hashtag line and the link on a new line,
        // while shareArena gets only the plain text.
        videoDataModel.shareOutside = "$badgeShareText #BeTheForce @GalriDex\n$badgeShareLink"
        videoDataModel.imageWidth = screenWidth
        videoDataModel.heightAspectRatio = 0.64f

        val intent = Intent(this@BadgeDetailActivity, DynamicPopupActivity::class.java)
        // The model travels as a JSON string under "key_video_obj", with flags marking it as a
        // badge share popup and passing the watermark choice.
        intent.putExtra("key_video_obj", Gson().toJson(videoDataModel))
        intent.putExtra("key_is_share_popup", true)
        intent.putExtra("sharingFrom", "badges")
        intent.putExtra("addWatermark", badgeShowWatermark)
        intent.putExtra("badgeName", badgeName)
        startActivity(intent)
    }

    /**
     * Sets "key_whats_new_viewed" to true on every open of this screen, so opening it counts as
     * seeing the what's-new content.
     */
    fun hideWhatsNewDialog() {
        CommonMethods.saveBooleanPreferences(
            this@BadgeDetailActivity,
            "key_whats_new_viewed", true
        )
    }
}
