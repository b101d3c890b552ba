package com.galridex.userprofile

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.branoza.GalriDex.R
import com.branoza.GalriDex.database.DatabaseHandler
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.galridex.ToolbarFragment
import com.galridex.constants.CommonEnviornment
import com.galridex.constants.CommonMethods
import com.galridex.dialog.PleaseWaitDialog
import com.galridex.fragments.ReportDescriptionsSheetDialogFragment
import com.galridex.fragments.ReportDialogFragment
import com.galridex.home.activity.HomeBaseTabActivity
import com.galridex.interfaces.IPermissionCheck
import com.galridex.models.PlayerProfileModel
import com.galridex.models.ProfileData
import com.galridex.social.DetailsfFeedsAdapter
import com.galridex.social.MyActivityFeedsAdapter
import com.galridex.social.models.FeedsModel
import com.galridex.widgets.GalriDexTextView
import com.network.NetworkManager
import com.network.REQUEST
import kotlin.concurrent.thread
import retrofit2.Response

class ProfileFragment : ToolbarFragment(), ToolbarFragment.OnToolbarNavigation,
    View.OnClickListener, ReportDialogFragment.ReportListener, IPermissionCheck, ReportDescriptionsSheetDialogFragment.ReportDescriptionsListener {

    companion object {
        @JvmField
        var currentPostitionOfVideo = 0
    }

    @JvmField
    var activity: Activity? = null
    var friendId = "0"
    var friendName = "GalriDex Player"
    var callingFrom: String? = null
    var showBackButton = false
    lateinit var progressDialog: PleaseWaitDialog
    var listFeeds = ArrayList<FeedsModel>()
    var fetchFeeds: Boolean = true
    var badgesLoaded = false
    lateinit var mDetailsfFeedsAdapter: DetailsfFeedsAdapter
    lateinit var mMyActivityFeedsAdapter: MyActivityFeedsAdapter
    lateinit var appBarLayout: AppBarLayout
    lateinit var rvFeeds: RecyclerView
    lateinit var tvSocial: GalriDexTextView
    lateinit var ivChangeCover: ImageView
    lateinit var fabStories: FloatingActionButton
    lateinit var fabSocial: FloatingActionButton
    lateinit var rlStories: RelativeLayout
    var isProfileVisibleOneTime: Boolean = false
    lateinit var progressBar: ProgressBar
    lateinit var broadcastReceiver: BroadcastReceiver
    lateinit var databaseHandler: DatabaseHandler
    lateinit var latestFeedDate: String
    lateinit var profileType: String

    /* Whether only the feeds are shown; when true the app bar is hidden. */
    var showFeedsOnly = false

    fun initData() {
        // A missing argument means the full profile with the app bar.
        showFeedsOnly = arguments?.getBoolean("showFeedsOnly") ?: false

        progressDialog = PleaseWaitDialog(activity, getString(R.string.pleasE_wait_msg))
        if(showFeedsOnly) appBarLayout.setVisibility(View.GONE) else appBarLayout.setVisibility(View.VISIBLE)
        setFeedsAdapter()

        // Only the signed-in user's own profile gets stories, cover change and the social button.
        // The default friendId "0" falls through to the other-user branch.
        if (friendId == ProfileData.getUserId(activity)) {
            rlStories.setVisibility(View.VISIBLE)
            ivChangeCover.setVisibility(View.VISIBLE)
            fabSocial.setVisibility(View.VISIBLE)
            fabStories.setVisibility(View.GONE)
			if(ProfileData.isNhsUser(activity)) tvSocial.setVisibility(View.GONE) else{
				tvSocial.setVisibility(View.VISIBLE)
				tvSocial.text = "+"+ DatabaseHandler.getInstance(activity).getRewards("17179869184")
			}
            showLocalData()
        } else {
            rlStories.setVisibility(View.GONE)
            fabSocial.setVisibility(View.GONE)
            fabStories.setVisibility(View.GONE)
            tvSocial.setVisibility(View.GONE)
            ivChangeCover.setVisibility(View.GONE)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            CommonEnviornment.playVideo = true
            // The shared video position is reset each time the profile becomes visible.
            currentPostitionOfVideo = 0
            isProfileVisibleOneTime = true

            checkIfWhatsNewViewed()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Inside HomeBaseTabActivity the toolbar has no navigation icon; anywhere else it shows a
        // back button.
        if (getActivity() is HomeBaseTabActivity) setToolbar(ToolbarFragment.NAVTYPE.NONE, friendName) else setToolbar(ToolbarFragment.NAVTYPE.BACK, friendName)
        // Profile reload broadcasts are only received on the user's own profile.
        if (friendId == ProfileData.getUserId(activity)){
            var filter = IntentFilter()
            filter.addAction("RELOAD_PROFILE_FRIEND")
            filter.addAction("BROADCAST_UPDATE_PROFILE_DATA")
            filter.addAction("RELOAD_POSTS")
            filter.addAction("RELOAD_PROFILE_BADGES")
            activity?.let{
                // The export flag exists only from API 33 (TIRAMISU). RECEIVER_NOT_EXPORTED limits
                // delivery to broadcasts from this app.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) it.registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED) else it.registerReceiver(broadcastReceiver, filter)
            }
        }

    }

    fun showReportUserDialog() {
        ReportDialogFragment.newInstance(this)
            .show(childFragmentManager, "my_dialog")
    }

    fun reportUser(reason : String?){
        progressDialog.show()
        val formBodyBuilder = NetworkManager.getInstance().requestQueryMap
        formBodyBuilder.put("reportedUser", friendId)
        formBodyBuilder.put("callingFrom", "profile")
        formBodyBuilder.put("reason", reason)
        NetworkManager.getInstance().request(
            activity,
            formBodyBuilder,
            REQUEST.REPORT_ABUSE,
            object : NetworkManager.RequestCallback {
                override fun onSuccess(requestType: REQUEST, response: Response<*>?) {
                    progressDialog.dismiss()
                    CommonMethods.timeToast(activity, "Your request has been submitted and will be reviewed by our team. Thank you.")
                    // On success the whole host activity closes, not just this fragment.
                    activity?.finish()
                }

                override fun onFailure(requestType: REQUEST, response: Response<*>?) {
                    progressDialog.dismiss()
                }
            }
        )
    }

    fun fetchBadges() {

        if (!CommonMethods.isNetworkAvailable(activity)) return

        val requestQueryMap = NetworkManager.getInstance().requestQueryMap
        requestQueryMap["friendId"] = friendId
        // showFeedsOnly is sent with the request so the server sees the same mode as the screen.
        requestQueryMap["showFeedsOnly"] = showFeedsOnly
        NetworkManager.getInstance().request(activity,
                requestQueryMap, REQUEST.PLAYER_PROFILE,
                object : NetworkManager.RequestCallback {
                    override fun onSuccess(requestType: REQUEST, response: Response<*>) {
                        progressBar.visibility = View.GONE
                        // The badgesLoaded check stops a later PLAYER_PROFILE response from
                        // inserting the same cards twice. It is set only when the response has
                        // cards.
                        if(requestType == REQUEST.PLAYER_PROFILE && !badgesLoaded){
                            val modelProfile = response.body() as PlayerProfileModel?
                            if (modelProfile!!.code == 200) {
                                modelProfile.data.cards?.let { cardData ->
                                    // Badge cards are placed at the top of the feed list
                                    var i = 0
                                    cardData.forEach { card ->
                                        val model = FeedsModel()
                                        model.viewType = 0
                                        model.activityType = "genericcard"
                                        model.genericCardData = card
                                        // Inserting at a rising index keeps the cards in server
                                        // order ahead of the existing feeds; cards A, B over feeds
                                        // F1, F2 give A, B, F1, F2.
                                        listFeeds.add(i, model)
                                        i++
                                    }
                                    badgesLoaded = true
                                    // Uses whichever adapter getFeeds set. Both adapters wrap the
                                    // same listFeeds, so the new cards show either way.
                                    rvFeeds.adapter!!.notifyDataSetChanged()
                                }
                            }
                        }
                    }
                    override fun onFailure(requestType: REQUEST, response: Response<*>) {
                        progressBar.visibility = View.GONE
                    }
                })
    }

    fun getFeeds() {

        if (friendId == ProfileData.getUserId(activity)) {

            mMyActivityFeedsAdapter = MyActivityFeedsAdapter(activity, listFeeds, profileType, callingFrom)
            rvFeeds.adapter = mMyActivityFeedsAdapter
            mMyActivityFeedsAdapter.notifyDataSetChanged()

            // Read the cached feed state off the main thread
            thread {
                fetchFeeds = true
                latestFeedDate = databaseHandler.latestFeedDate
                // A blank date means no feeds are cached, so the placeholder or the regular feed
                // UI is shown instead.
                if (latestFeedDate.isNotBlank()) {
                    fetchLocalFeeds()
                } else {
                    // If the fragment has no activity by then, nothing is shown.
                    activity?.runOnUiThread {
                        if (!CommonMethods.isAllDataAvailable(activity)) {
                            // When CommonMethods.isAllDataAvailable is false, a single viewType 2
                            // item replaces the feed list.
                            val model = FeedsModel()
                            model.viewType = 2
                            val feedList = ArrayList<FeedsModel>()
                            feedList.add(model)
                            handleUIChanges(feedList)
                        }else{
                            handleFeedsUIChanges()
                        }

                    }
                }
            }
        } else {
            // Another user's feeds always come from the network, never from the local cache.
            mDetailsfFeedsAdapter = DetailsfFeedsAdapter(activity, listFeeds, profileType)
            rvFeeds.adapter = mDetailsfFeedsAdapter
            fetchFeeds()
        }
    }

}
