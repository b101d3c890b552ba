package com.galridex.userprofile

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.branoza.GalriDex.R
import com.branoza.GalriDex.database.DatabaseHandler
import com.bumptech.glide.Glide
import com.galridex.ToolbarFragment
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils.getPageVisitedDto
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils.getPopupHashMap
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils.pageScreenVisited
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonMethods.getFriendsFeedsModelFromJson
import com.galridex.constants.CommonMethods.getPreferences
import com.galridex.constants.CommonMethods.isValidGeneratedSubFeedType
import com.galridex.constants.CommonMethods.printStackTrace
import com.galridex.constants.CommonMethods.saveBooleanPreferences
import com.galridex.constants.CommonMethods.saveStringPreferences
import com.galridex.fragments.ReportDescriptionsSheetDialogFragment
import com.galridex.fragments.ReportDialogFragment
import com.galridex.interfaces.IPermissionCheck
import com.galridex.models.FriendProfileResponseModel
import com.galridex.models.ProfileData
import com.galridex.models.ProfileData.getCoverImage
import com.galridex.models.ProfileData.getFirstName
import com.galridex.models.ProfileData.getJoinedSince
import com.galridex.models.ProfileData.getLastName
import com.galridex.models.ProfileData.getUserBio
import com.galridex.models.ProfileData.getUserId
import com.galridex.models.ProfileData.getUserImage
import com.galridex.models.ProfileData.isADHDUser
import com.galridex.models.ProfileData.isNhsUser
import com.galridex.models.ProfileData.isPfizerUser
import com.galridex.models.ProfileData.saveCoverImage
import com.galridex.models.ProfileData.saveJoinedSince
import com.galridex.models.ProfileData.saveUserBio
import com.galridex.models.ProfileData.saveUserImage
import com.galridex.models.social.GetFriendsFeedResponse
import com.galridex.social.SocialDatabaseHandler
import com.galridex.social.models.FeedsModel
import com.galridex.utils.DateTimeUtils.convertStringToDate
import com.galridex.utils.DateTimeUtils.formatDate
import com.galridex.widgets.GalriDexTextView
import com.network.NetworkManager
import com.network.REQUEST
import java.util.Calendar
import java.util.Locale
import retrofit2.Response

class ProfileFragment : ToolbarFragment(), ToolbarFragment.OnToolbarNavigation, View.OnClickListener,
    ReportDialogFragment.ReportListener, IPermissionCheck,
    ReportDescriptionsSheetDialogFragment.ReportDescriptionsListener {
    private var activity: Activity? = null
    private var friendId = "0"
    private var source = ""
    var friendName = "GalriDex Player"
    private lateinit var progressBar: ProgressBar
    private var callingFrom: String? = null
    private lateinit var civProfilePicture: ImageView
    private lateinit var tvFriendsValue: GalriDexTextView
    private lateinit var tvKarmaValue: GalriDexTextView
    private lateinit var tvStepsValue: GalriDexTextView
    private lateinit var tvPlayerName: GalriDexTextView
    private lateinit var tvPlayerBio: GalriDexTextView
    private lateinit var tvPlayerJoining: GalriDexTextView
    private lateinit var ivCoverPicture: ImageView
    private lateinit var rvFeeds: RecyclerView
    private var listFeeds = ArrayList<FeedsModel>()
    private lateinit var lastFeedId: String
    private var isLoading = false
    private lateinit var userImage: String
    private lateinit var userName: String
    private var fetchFeeds = true
    private var coverPictureUrl = ""
    private var profileType: String? = null
    private var showBackButton = false
    private lateinit var latestFeedDate: String
    private var showFeedsOnly = false
    private lateinit var databaseHandler: DatabaseHandler
    private lateinit var socialDbHandler: SocialDatabaseHandler
    /**
     * Must run before fetchFeeds, because lastFeedId is lateinit and read there. Setting it to "0"
     * and clearing the list restarts paging from the newest feed.
     */
    fun setFeedsAdapter() {
        databaseHandler = DatabaseHandler.getInstance(activity)
        socialDbHandler = SocialDatabaseHandler.getInstance(activity)
        lastFeedId = "0"
        listFeeds.clear()
        rvFeeds.layoutManager = getManager()
        rvFeeds.itemAnimator = null
    }

    fun fetchFeeds() {
        if (!CommonMethods.isNetworkAvailable(activity)) return
        val manager: NetworkManager = NetworkManager.getInstance()
        val params = manager.requestQueryMap!!
        params["friendId"] = friendId
        // lastFeedId is the paging cursor. Each request asks, in descending order, for feeds after
        // the last one already handled.
        params["feedId"] = lastFeedId
        params["direction"] = "DESC"
        params["showFeedsOnly"] = showFeedsOnly
        manager.request(activity, params, REQUEST.GET_FRIEND_FEEDS, object : NetworkManager.RequestCallback {
            override fun onSuccess(type: REQUEST, response: Response<*>) {
                // Reset on both success and failure so that the next page can be requested.
                isLoading = false
                val feedbackResponse = response.body() as GetFriendsFeedResponse
                val responseData = feedbackResponse.data
                if (feedbackResponse.code == 200 && responseData != null) {
                    progressBar.visibility = View.GONE
                    try {
                        val feeds = responseData.activityFeed
                        if (feeds != null && feeds.size > 0) {
                            for (i in 0 until feeds.size) {
                                val jsonObject = feeds[i]
                                if (jsonObject != null) {
                                    val feedsModel: FeedsModel? =
                                        getFriendsFeedsModelFromJson(
                                            jsonObject
                                        )
                                    if (feedsModel != null && CommonMethods.isValidFeedType(
                                            feedsModel.activityType
                                        ) && !isExist(feedsModel)
                                    ) {
                                        listFeeds.run {
                                            // A generatedfeed is shown only when its mealType is a
                                            // valid sub-type. Every other valid type is added as
                                            // is.
                                            if (feedsModel.activityType.lowercase(Locale.getDefault())
                                                    .equals(
                                                        "generatedfeed",
                                                        ignoreCase = true
                                                    ) && isValidGeneratedSubFeedType(feedsModel.mealType)
                                            ) {
                                                add(feedsModel)
                                            } else if (!feedsModel.activityType.lowercase(
                                                    Locale.getDefault()
                                                ).equals("generatedfeed", ignoreCase = true)
                                            ) add(feedsModel)
                                        }
                                        // The cursor advances for every feed that passed the
                                        // checks above, even a generatedfeed that was not added,
                                        // so skipped feeds are not requested again.
                                        lastFeedId = feedsModel.feedId
                                    }
                                }
                            }
                            // The adapter must be attached before a response arrives. Otherwise
                            // this throws, the catch below logs it, and the UI update in finally
                            // still runs.
                            rvFeeds.adapter!!.notifyDataSetChanged()
                        }
                    } catch (e: Exception) {
                        printStackTrace(e)
                    } finally {
                        // Runs even when parsing a feed throws, so the feed UI is updated for any
                        // code-200 response with data.
                        handleFeedsUIChanges()
                    }
                }
            }

            override fun onFailure(type: REQUEST, response: Response<*>?) {
                isLoading = false
                progressBar.visibility = View.GONE
                handleFeedsUIChanges()
                Log.d("Feeds", "Friends feed fetching failed because: $response")
            }
        })
    }

    fun isExist(feedsModel: FeedsModel?): Boolean {
        if (feedsModel != null && listFeeds.size > 0) {
            for (model in listFeeds) {
                // A feed with a null id never counts as a duplicate, and ids are compared ignoring
                // case.
                if (feedsModel.feedId != null && model.feedId.equals(
                        feedsModel.feedId,
                        ignoreCase = true
                    )
                ) return true
            }
        }
        return false
    }

    fun isExistLocal(feedsModel: FeedsModel?, feedsModels: ArrayList<FeedsModel>?): Boolean {
        if (feedsModel != null && feedsModels != null && feedsModels.size > 0) {
            for (model in feedsModels) {
                if (feedsModel.feedId != null && model.feedId.equals(
                        feedsModel.feedId,
                        ignoreCase = true
                    )
                ) return true
            }
        }
        return false
    }

    fun showLocalData() {
        userImage = getUserImage(activity)
        userName = getFirstName(activity) + " " + getLastName(activity)
        coverPictureUrl = getCoverImage(activity)
        Glide.with(activity)
            .load(userImage)
            .centerCrop()
            .placeholder(R.drawable.default_user)
            .error(R.drawable.default_user)
            .fallback(R.drawable.default_user)
            .into(civProfilePicture)
        Glide.with(activity)
            .load(coverPictureUrl)
            .placeholder(R.drawable.placeholder_video_preview)
            .error(R.drawable.placeholder_video_preview)
            .fallback(R.drawable.placeholder_video_preview)
            .into(ivCoverPicture)
        tvPlayerName.text = userName
        tvPlayerBio.text = getUserBio(activity)
        tvPlayerJoining.text = getJoinedSince(activity)
        // Each value is cast to String and throws ClassCastException if the stored preference has
        // another type. These keys are written as strings by updatePreferences.
        val friendsCount =
            getPreferences(activity, "friend_count", 2) as String
        val karmaDonated =
            getPreferences(
                activity,
                "donatekarma",
                2
            ) as String
        val stepsCount =
            getPreferences(activity, "total_steps", 2) as String
        tvStepsValue.text = stepsCount
        tvKarmaValue.text = karmaDonated
        tvFriendsValue.text = friendsCount
        showAppropriateActions(8)
    }

    fun updatePreferences(model: FriendProfileResponseModel) {
        saveUserImage(activity, model.userImage)
        saveCoverImage(activity, model.userCoverImage)
        saveUserBio(activity, model.userBio)
        saveJoinedSince(activity, model.joinedSince)
        saveStringPreferences(activity, "friend_count", model.friendCount)
        saveStringPreferences(activity, "total_steps", model.stepCovered)
        saveStringPreferences(
            activity,
            "donatekarma",
            model.karmaDonated.toString()
        )
    }

    fun getIntentParams(bundle: Bundle?) {
        if (bundle != null) {
            // An absent or empty friendId falls back to the signed-in user's id, which then shows
            // the user's own profile.
            friendId = if (bundle.containsKey("friendId")) if (bundle.getString("friendId")!!
                    .length > 0
            ) bundle.getString("friendId")!! else ProfileData.userId!! else ProfileData.userId!!
            callingFrom = bundle.getString("calling_from", "")
            if (bundle.containsKey("source") && bundle.getString(
                    "source")!!.length > 0
            ) {
                source = bundle.getString("source")!!
            }
            // showBackButton only ever changes to true here, so a false in the bundle leaves the
            // current value.
            if (bundle.containsKey("key_show_back_button") && bundle.getBoolean(
                    "key_show_back_button")
            ) {
                showBackButton = bundle.getBoolean("key_show_back_button")
            }
        }
        // On a friend's profile with no fullName in the bundle, friendName keeps its default.
        if (getUserId(activity) == friendId) friendName =
            getFirstName(activity) + " " + getLastName(activity) else {
            val name = bundle?.getString("fullName")
            if (name != null) friendName = name
        }
    }

    fun firePageVisitedEvent() {
        // Relies on friendId already being set by getIntentParams; otherwise "0" is compared and
        // the page counts as a friend profile.
        profileType = if (getUserId(
                activity
            ) == friendId
        ) "Profile" else "Friend_Profile"
        pageScreenVisited(
            activity,
            0,
            getPageVisitedDto(profileType, "", "Arena")
        )
    }

    fun checkIfWhatsNewViewed() {
        val viewed =
            getPreferences(activity, "key_whats_new_viewed", 0) as Boolean
        // shows the what's new badges dialog only once
        if (!viewed) {
            // Saved before the user checks, so NHS, Pfizer and ADHD users are marked as having
            // viewed it too and never see the dialog later.
            saveBooleanPreferences(activity, "key_whats_new_viewed", true)

            if (!isNhsUser(getActivity())) {
                if (!isPfizerUser(getActivity()) && !isADHDUser(getActivity())) {
                    val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_badges,null)
                    val builder = AlertDialog.Builder(activity)
                    builder.setView(dialogView)
                    // Not cancelable, so the dialog closes only through the two taps below, and
                    // each of those sends a popup event first.
                    builder.setCancelable(false)
                    val dialog = builder.create()
                    // The transparent window background lets the dialog layout's own edges show
                    // instead of the default frame.
                    dialog.window!!
                        .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    dialog.show()
                    val ivClose = dialogView.findViewById<ImageView>(R.id.dialog_badges_iv_close)
                    val ivContent = dialogView.findViewById<ImageView>(R.id.dialog_badges_iv_content)
                    ivClose.setOnClickListener {
                        sendCleverTapEvent(
                            activity,
                            0,
                            "Popup",
                            getPopupHashMap("WhatsNewBadges", "Close")
                        )
                        dialog.dismiss()
                    }
                    ivContent.setOnClickListener {
                        sendCleverTapEvent(
                            activity,
                            0,
                            "Popup",
                            getPopupHashMap("WhatsNewBadges", "Tap")
                        )
                        dialog.dismiss()
                    }
                }
            }
        }
    }

    fun changeLatestFeedDate(): String {
        var latestDate = latestFeedDate

        // while feeds are still being fetched, moves the latest feed date back by eight days
        if (!latestDate.isBlank() && fetchFeeds) {
            val txnCal = Calendar.getInstance()
            txnCal.time = convertStringToDate(latestDate, "yyyy-MM-dd")
            txnCal.add(Calendar.DATE, -8)
            latestDate = formatDate(txnCal.time, "yyyy-MM-dd")
        }
        return latestDate
    }

    // builds a seven-day logDate range ending at logDate; once logDate is before the join date,
    // fetching stops and an empty range is returned
    fun getFeedDateRange(logDate: String): String {
        if (logDate.isNotBlank() && fetchFeeds) {
            val txnCal = Calendar.getInstance()
            txnCal.time = convertStringToDate(logDate, "yyyy-MM-dd")
            // The stored join date must parse as yyyy-MM-dd, like logDate, for the comparison
            // below to hold.
            val joinedDateStr =
                getPreferences(activity, "joinedSinceNew", 2) as String
            val joinedDate = convertStringToDate(joinedDateStr, "yyyy-MM-dd")
            txnCal.apply {
                // A logDate on the join date itself still builds a range; only a logDate strictly
                // earlier than it stops fetching.
                return if (time >= joinedDate) {
                    add(Calendar.DATE, -7)
                    "logDate <= \'$logDate\' AND logDate >= \'${
                        formatDate(
                            time,
                            "yyyy-MM-dd"
                        )
                    }\'"
                } else {
                    // The flag is flipped on the UI thread, so this call returns the empty range
                    // whether or not the flag has changed yet.
                    activity?.runOnUiThread {
                        fetchFeeds = false
                    }
                    ""
                }
            }
        } else {
            return ""
        }
    }
}
