/*
 * Shows a badge-achievement popup built from a parcelable "data" extra and an optional "badgeName"
 * extra, and lets the user share the badge or close the popup. onCreate binds the views, then
 * attaches the listeners, then fills the views from the intent, and then sends a broadcast scoped
 * to this package. The share and close buttons both log a "Popup" analytics event tagged with
 * badgeName and then finish the activity. Share first starts DynamicPopupActivity with a
 * VideoDataModel built from the same dialog data and serialized to JSON.
 */
package com.galridex.badges.activity

import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import com.branoza.GalriDex.R
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.galridex.ToolbarActivityNew
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.goqiiplay.activities.DynamicPopupActivity
import com.galridex.goqiiplay.models.VideoDataModel
import com.galridex.models.healthstore.BadgeDetailDialogModel
import com.galridex.widgets.CircleImageView
import com.galridex.widgets.GalriDexButton
import com.galridex.widgets.GalriDexTextView

class BadgeAchievementActivity : ToolbarActivityNew(), ToolbarActivityNew.OnToolbarNavigation {
    lateinit var ivBadge: ImageView
    lateinit var ivClose: CircleImageView
    lateinit var tvTitle: GalriDexTextView
    lateinit var tvMessage: GalriDexTextView
    lateinit var btnShare: GalriDexButton

    /**
     * Assigned only in initData, and shareBadgeDetails reads it, so the share button relies on
     * initData having run in onCreate.
     */
    lateinit var dialogData: BadgeDetailDialogModel
    /**
     * Stays empty when the intent has no "badgeName" extra, and is still passed to analytics and
     * to the share intent.
     */
    var badgeName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_badge_achievement)
        setToolbar(ToolbarActivityNew.NAVTYPE.NONE, getString(R.string.label_about))
        setNavigationListener(this)
        // This order matters because initListeners and initData use the lateinit views, and
        // touching them earlier throws UninitializedPropertyAccessException.
        initViews()
        initListeners()
        initData()
        sendBadgeRefreshBroadcast()
    }

    fun initViews() {
        ivBadge = findViewById(R.id.badge_achievement_iv_badge)
        ivClose = findViewById(R.id.badge_achievement_iv_close)
        tvTitle = findViewById(R.id.badge_achievement_tv_title)
        tvMessage = findViewById(R.id.badge_achievement_tv_message)
        btnShare = findViewById(R.id.badge_achievement_btn_share)
    }

    fun initListeners() {
        btnShare.setOnClickListener {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                this,
                0,
                "Popup",
                ClevertapFirebaseAnalyticsUtils.getPopupHashMap(
                    "BadgeShare",
                    "Share",
                    badgeName
                )
            )
            shareBadgeDetails()
            // The share popup has already been started, so finishing here leaves that popup in
            // front once this screen closes.
            finish()
        }
        ivClose.setOnClickListener {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                this,
                0,
                "Popup",
                ClevertapFirebaseAnalyticsUtils.getPopupHashMap(
                    "BadgeShare",
                    "Close",
                    badgeName
                )
            )
            finish()
        }
    }

    fun initData() {
        // The !! throws a NullPointerException, and onCreate crashes, when the "data" extra is
        // missing.
        dialogData = intent.getParcelableExtra("data")!!
        if (intent.hasExtra("badgeName")) {
            // The hasExtra check skips an absent key, but the !! still throws if the key is
            // present with a null value.
            badgeName = intent.getStringExtra("badgeName")!!
        }
        // The same drawable is used while loading, on a load error, and when badgeImage is null.
        Glide.with(this).load(dialogData.badgeImage)
            .placeholder(R.drawable.default_placeholder_copy_2)
            .error(R.drawable.default_placeholder_copy_2)
            .fallback(R.drawable.default_placeholder_copy_2)
            .into(ivBadge)
        tvTitle.text = dialogData.title
        tvMessage.text = dialogData.sharingText
    }

    fun shareBadgeDetails() {
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // The full display width in pixels, passed on as imageWidth.
        val width = displayMetrics.widthPixels
        val videoDataModel = VideoDataModel()
        videoDataModel.thumbnail = dialogData.imageUrl
        videoDataModel.title = dialogData.title
        videoDataModel.shareText = dialogData.sharingText
        videoDataModel.shareArena = dialogData.sharingText
        // The text shared outside the app is the sharing text plus the hashtag and handle, then
        // the sharing link on a new line.
        videoDataModel.shareOutside = "${dialogData.sharingText} #BeTheForce @GalriDex\n${dialogData.sharingLink}"
        videoDataModel.imageWidth = width
        videoDataModel.heightAspectRatio = 0.64f
        val intent = Intent(this, DynamicPopupActivity::class.java).apply {
            putExtra("key_video_obj", Gson().toJson(videoDataModel))
            putExtra("key_is_share_popup", true)
            putExtra("sharingFrom", "badges")
            putExtra("addWatermark", dialogData.showBrandLogo)
            putExtra("badgeName", badgeName)
        }
        startActivity(intent)
    }

    // Tells the profile screen to reload its badges
    fun sendBadgeRefreshBroadcast() {
        val intent = Intent("RELOAD_PROFILE_BADGES")
        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(packageName)
        sendBroadcast(intent)
    }

    /**
     * Returns false, so no toolbar menu is added; the navigation callbacks below are intentionally
     * empty.
     */
    override fun onCreateToolbarMenu(menu: Menu?): Boolean = false

    override fun onUpNavigation() {
    }

    override fun onToolbarMenuAction(item: MenuItem?): Boolean = false

    override fun onImageClick() {
    }

    override fun onTitleClick() {
    }
}
