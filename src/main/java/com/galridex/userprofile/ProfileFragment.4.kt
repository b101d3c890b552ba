package com.galridex.userprofile

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.branoza.GalriDex.R
import com.galridex.ToolbarFragment
import com.galridex.constants.CommonMethods
import com.galridex.fragments.ReportDescriptionsSheetDialogFragment
import com.galridex.fragments.ReportDialogFragment
import com.galridex.interfaces.IPermissionCheck
import com.galridex.models.FriendProfileResponse
import com.galridex.models.ProfileData
import com.galridex.social.DetailsfFeedsAdapter
import com.galridex.social.MyActivityFeedsAdapter
import com.galridex.widgets.GalriDexTextView
import com.network.NetworkManager
import com.network.REQUEST
import retrofit2.Response

/**
 * This fragment is used to show profile
 */
class ProfileFragment : ToolbarFragment(), ToolbarFragment.OnToolbarNavigation, View.OnClickListener,
    ReportDialogFragment.ReportListener, IPermissionCheck,
    ReportDescriptionsSheetDialogFragment.ReportDescriptionsListener {

    private lateinit var activity : Activity
    lateinit var progressBar : ProgressBar
    lateinit var rvFeeds : RecyclerView
    lateinit var rlStories : RelativeLayout
    lateinit var viewNoInternetConnection : View
    lateinit var tvRetry : GalriDexTextView

    lateinit var mMyActivityFeedsAdapter : MyActivityFeedsAdapter
    lateinit var mDetailsfFeedsAdapter : DetailsfFeedsAdapter
    lateinit var clParent : androidx.coordinatorlayout.widget.CoordinatorLayout
    lateinit var profileType : String
    /*data*/
    var responseData : FriendProfileResponse? = null
    var getReportMenu : Array<String> = arrayOf()
    var listFeeds : ArrayList<Any> = ArrayList()
    var friendId: String = "0"
    var listStoriesBuilderModel: MutableList<Any> = ArrayList()

    fun fetchProfileData() {
        // The stories list is replaced with a fresh empty list on every fetch, whether or not the
        // fetch goes ahead.
        listStoriesBuilderModel = ArrayList()
        // Offline on the user's own profile only shows a toast and keeps the current views; on a
        // friend's profile the content is swapped for the no-internet view and retry button. Both
        // paths return before any request is sent.
        if (!CommonMethods.isNetworkAvailable(activity)) {
            /*Show no internet view and retry button*/
            if (ProfileData.getUserId(activity) == friendId) {
                Toast.makeText(activity, resources.getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show()
            } else {
                viewNoInternetConnection.visibility = View.VISIBLE
                tvRetry.visibility = View.VISIBLE
                clParent.visibility = View.GONE
                rlStories.visibility = View.GONE
            }
            return
        }
        viewNoInternetConnection.visibility = View.GONE
        tvRetry.visibility = View.GONE
        clParent.visibility = View.VISIBLE
        rlStories.visibility = View.VISIBLE
        progressBar.visibility = View.VISIBLE /*Show Progress Bar*/
        val networkManager = NetworkManager.getInstance()
        // The query map comes from the shared NetworkManager instance, and friendId is added to it
        // for this request.
        val map = networkManager.requestQueryMap!!
        map["friendId"] = friendId

        networkManager.request(activity, map, REQUEST.FETCH_FRIEND_PROFILE_DATA, object: NetworkManager.RequestCallback{

            override fun onSuccess(type: REQUEST, response: Response<*>) {
                if (type == REQUEST.FETCH_FRIEND_PROFILE_DATA) {
                    // The body is cast as nullable, but the next line's !! throws if it is null.
                    responseData = response.body() as FriendProfileResponse?
                    if (responseData!!.code == 200) {
                        setUserData(responseData!!.data)
                        try {

                            // When the response has no report menu, getReportMenu keeps its
                            // previous value, which starts as an empty array.
                            if (responseData!!.data.reportMenu != null)
                                getReportMenu = responseData!!.data.reportMenu
                        }
                        catch (e : Exception){
                            CommonMethods.printStackTrace(e)
                        }

                        /*Update preferences when the profile is the user's own*/
                        if (ProfileData.getUserId(activity) == friendId) {
                            // Preferences are written only when friendId matches the signed-in
                            // user's id.
                            updatePreferences(responseData!!.data)
                        }
                        /*Initialize adapter based on the friend id*/
                        if (friendId == ProfileData.getUserId(activity)) {
                            mMyActivityFeedsAdapter = MyActivityFeedsAdapter(activity, listFeeds,profileType)
                            rvFeeds.adapter = (mMyActivityFeedsAdapter )
                        } else {
                            mDetailsfFeedsAdapter = DetailsfFeedsAdapter(activity, listFeeds,profileType)
                            rvFeeds.adapter = (mDetailsfFeedsAdapter)
                        }
                    }
                }
            }

            override fun onFailure(type: REQUEST, response: Response<*>) {
                Log.d("NewProfile", "API response failed because of $response")
            }
        })
    }
}
