package com.galridex.userprofile

import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.Toast
import com.branoza.GalriDex.CleverTap
import com.branoza.GalriDex.R
import com.branoza.bluetoothplugin.BLEUtil
import com.galridex.ToolbarFragment
import com.galridex.activities.AddStoriesActivity
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.constants.CommonEnviornment
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonSharedPreferences
import com.galridex.dialog.PleaseWaitDialog
import com.galridex.fragments.ReportDescriptionsSheetDialogFragment
import com.galridex.fragments.ReportDialogFragment
import com.galridex.interfaces.IPermissionCheck
import com.galridex.models.BaseResponse
import com.galridex.models.BaseResponseAddFriend
import com.galridex.models.FriendProfileResponse
import com.galridex.models.ProfileData
import com.galridex.models.genericcomponents.StoriesBuilderModel
import com.galridex.models.social.RemoveFriendResponse
import com.galridex.social.SocialDatabaseHandler
import com.galridex.social.WriteAPostActivity
import com.network.NetworkManager
import com.network.REQUEST
import retrofit2.Response

// Handles the friend actions (add, accept, reject, remove), follow and unfollow, the remove-friend
// dialog, back press handling, the broadcast receiver, and adding stories and posts.
class ProfileFragment : ToolbarFragment(), ToolbarFragment.OnToolbarNavigation, View.OnClickListener, ReportDialogFragment.ReportListener, IPermissionCheck, ReportDescriptionsSheetDialogFragment.ReportDescriptionsListener {
    private var activity: Activity? = null
    lateinit var socialDbHandler: SocialDatabaseHandler
    var handler: Handler? = null
    /**
     * 0 means not following, so the next tap sends "follow"; 1 sends "unfollow".
     */
    var followStatus = 0
    lateinit var progressDialog: PleaseWaitDialog

    var friendshipStatus: String? = null
    /**
     * Set by every friend action except follow and unfollow, and read on back press to choose the
     * activity result.
     */
    var isDataChanged: Boolean = false

    lateinit var profileType: String

    var broadcastReceiver: BroadcastReceiver? = null
    var responseData: FriendProfileResponse? = null
    /**
     * Sent as galridexFriendId or followingId in every request here, and used as the key in
     * FollowArray and the local database.
     */
    var friendId: String = "0"
    var listStoriesBuilderModel: List<StoriesBuilderModel> = ArrayList()

    fun addFriend() {
        // Each network action checks connectivity first and only shows a toast when offline, so
        // nothing local changes without a connection.
        if (CommonMethods.isNetworkAvailable(activity)) {
            progressDialog.show()
            isDataChanged = true
            // The local status and the feed reload happen before the server answers, so the feed
            // shows the request as pending right away.
            socialDbHandler.updateFriendStatus("pending", friendId)
            val intent = Intent("RELOAD_GLOBAL_FEEDS")
            // setPackage limits this broadcast to receivers in this app.
            intent.setPackage(context?.packageName)
            activity?.sendBroadcast(intent)
            val requestQueryMap = NetworkManager.getInstance().requestQueryMap!!
            requestQueryMap["galridexFriendId"] = friendId
            NetworkManager.getInstance().request(activity, requestQueryMap, REQUEST.ADD_FRIEND, object : NetworkManager.RequestCallback {
                override fun onSuccess(type: REQUEST, response: Response<*>) {
                    progressDialog.dismiss()
                    val friend = response.body() as BaseResponseAddFriend?
                    try {
                        CleverTap.addAFriend(activity)
                        if (friend!!.code == 200) {
                            friendshipStatus = friend.data.friendShipStatus
                            Toast.makeText(activity, R.string.friend_request_sent, Toast.LENGTH_LONG).show()
                            showAppropriateActions(0)
                            var intent = Intent("RELOAD_SOCIAL_FRIEND")
                            intent.setPackage(context?.packageName)
                            activity!!.sendBroadcast(intent)

                            intent = Intent("RELOAD_SUGGESTIONS")
                            intent.setPackage(context?.packageName)
                            activity!!.sendBroadcast(intent)
                        } else if (friend.code == 304 && friend.data.getMessage() == "already friend") {
                            Toast.makeText(activity, R.string.friend_request_sent, Toast.LENGTH_LONG).show()
                        }
                    } catch (e: Exception) {
                        CommonMethods.printStackTrace(e)
                    }
                }

                override fun onFailure(type: REQUEST, response: Response<*>?) {
                    progressDialog.dismiss()
                }
            })
        } else  Toast.makeText(activity, resources.getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show()
    }

    fun acceptFriendRequest() {
        if (CommonMethods.isNetworkAvailable(activity)) {
            progressDialog.show()
            isDataChanged = true

            // The local status is set to "accept" before the request, and the feed reload
            // broadcast goes out at once.
            socialDbHandler.updateFriendStatus("accept", friendId)
            val intent = Intent("RELOAD_GLOBAL_FEEDS")
            intent.setPackage(context?.packageName)
            activity?.sendBroadcast(intent)
            val requestQueryMap = NetworkManager.getInstance().getRequestQueryMap()!!

            requestQueryMap["galridexFriendId"] = friendId
            requestQueryMap["friendShipStatus"] = "accept"
            NetworkManager.getInstance().request(context, requestQueryMap, REQUEST.ACCEPT_REJECT_FRIEND_REQUEST, object : NetworkManager.RequestCallback {
                override fun onSuccess(type: REQUEST, response: Response<*>) {
                    progressDialog.dismiss()
                    val response1 = response.body() as BaseResponse?
                    if (response1 != null && response1.code == 200) {
                        friendshipStatus = "accept"
                        showAppropriateActions(0)
                    }
                }

                override fun onFailure(type: REQUEST, response: Response<*>?) {
                    progressDialog.dismiss()
                }
            })
        } else Toast.makeText(activity, resources.getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show()
    }

    fun userFollowUnfollow() {
        if (CommonMethods.isNetworkAvailable(activity)) {
            progressDialog.show()
            val intent = Intent("RELOAD_GLOBAL_FEEDS")
            intent.setPackage(context?.packageName)
            activity?.sendBroadcast(intent)

            val requestQueryMap = NetworkManager.getInstance().getRequestQueryMap()
            if (followStatus == 0) {
                requestQueryMap!!["type"] = "follow"


                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0,
                    "ArenaFriends",
                    ClevertapFirebaseAnalyticsUtils.getArenaFriendsEventHashMap (profileType, "Follow",
                        CommonSharedPreferences.getAppStartFromValue(activity, "app_start_from")))

                // FollowArray is set before the request is sent, while followStatus and
                // followCount change only after a 200 reply.
                CommonEnviornment.FollowArray.put(friendId, 1)
            } else {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0,
                    "ArenaFriends",
                    ClevertapFirebaseAnalyticsUtils.getArenaFriendsEventHashMap (profileType, "UnFollow",
                        CommonSharedPreferences.getAppStartFromValue(activity, "app_start_from")))

                CommonEnviornment.FollowArray.put(friendId, 0)
                requestQueryMap!!["type"] = "unfollow"
            }
            requestQueryMap["followingId"] = friendId
            requestQueryMap["galridexUserId"] = ProfileData.getUserId(context)

            NetworkManager.getInstance().request(context, requestQueryMap, REQUEST.USER_FOLLOW_UNFOLLOW, object : NetworkManager.RequestCallback {
                override fun onSuccess(type: REQUEST, response: Response<*>) {
                    progressDialog.dismiss()
                    val response1 = response.body() as BaseResponse?
                    if (response1 != null && response1.code == 200) {
                        // followStatus still holds the value from before the request, so 0 here
                        // means a follow just succeeded and the count goes up by one.
                        if (followStatus == 0) {
                            followStatus = 1
                            responseData!!.data.followCount = responseData!!.data.followCount + 1
                        } else {
                            followStatus = 0
                            responseData!!.data.followCount = responseData!!.data.followCount - 1
                        }
                        updateFollowStatus()
                    }
                }

                override fun onFailure(type: REQUEST, response: Response<*>?) {
                    progressDialog.dismiss()
                }
            })
        } else Toast.makeText(activity, resources.getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show()
    }

    fun rejectFriendRequest() {
        if (CommonMethods.isNetworkAvailable(activity)) {
            progressDialog.show()
            isDataChanged = true
            val requestQueryMap = NetworkManager.getInstance().getRequestQueryMap()!!

            requestQueryMap["galridexFriendId"] = friendId
            // The server is sent "decline", while the local field becomes "notfriend". The local
            // database and feeds are left as they are.
            requestQueryMap["friendShipStatus"] = "decline"
            NetworkManager.getInstance().request(context, requestQueryMap,
                REQUEST.ACCEPT_REJECT_FRIEND_REQUEST, object : NetworkManager.RequestCallback {
                    override fun onSuccess(type: REQUEST, response: Response<*>) {
                        progressDialog.dismiss()
                        val response1 = response.body() as BaseResponse?
                        if (response1 != null && response1.code == 200) {
                            friendshipStatus = "notfriend"
                            showAppropriateActions(0)
                        }
                    }

                    override fun onFailure(type: REQUEST, response: Response<*>?) {
                        progressDialog.dismiss()
                    }
                })
        } else Toast.makeText(activity, resources.getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show()
    }

    fun showRemoveFriendDialog() {
        AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_alert).setMessage(R.string.are_sur_unfrnd)
            .setPositiveButton(R.string.yes) { dialog, _ ->
                dialog.dismiss()
                // The friend is removed only after the user confirms with Yes.
                removeFriend()
            }.setNegativeButton(R.string.no) { dialog, _ -> dialog.dismiss() }.create().show()
    }

    fun removeFriend() {
        if (CommonMethods.isNetworkAvailable(activity)) {
            progressDialog.show()
            isDataChanged = true
            val requestQueryMap = NetworkManager.getInstance().getRequestQueryMap()!!

            requestQueryMap["galridexFriendId"] = friendId
            NetworkManager.getInstance().request(context, requestQueryMap, REQUEST.REMOVE_FRIEND, object : NetworkManager.RequestCallback {
                override fun onSuccess(type: REQUEST, response: Response<*>) {
                    progressDialog.dismiss()
                    val response1 = response.body() as RemoveFriendResponse?
                    if (response1!!.code == 200) {
                        friendshipStatus = "notfriend"
                        showAppropriateActions(0)
                        // Remove the stored feeds of this friend
                        socialDbHandler.deleteFriendFeeds(friendId)
                        CommonMethods.shortToast(activity, getString(R.string.frnd_rmved_succ))
                        val intent = Intent("BROADCAST_RELOAD_SOCIAL_CHAT_LIST")
                        intent.setPackage(context?.packageName)

                        intent.putExtra("friendId", friendId)
                        activity?.sendBroadcast(intent)
                    }
                }

                override fun onFailure(type: REQUEST, response: Response<*>?) {
                    progressDialog.dismiss()
                }
            })
        } else {
            Toast.makeText(activity, resources.getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show()
        }
    }



    fun onBackPressed() {
        BLEUtil.dateChanged(activity)
        // RESULT_OK is set only when a friend action ran, so the calling screen can tell whether
        // to reload.
        if (isDataChanged) {
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        } else activity?.finish()
    }



    fun initBroadcastReceiver() {
        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Broadcasts with a null context are ignored; every handled action reloads the
                // whole profile.
                if (context != null) {
                    when (intent?.action) {
                        "BROADCAST_UPDATE_PROFILE_DATA", "RELOAD_PROFILE_FRIEND" -> loadData()
                        "RELOAD_PROFILE_BADGES", "RELOAD_POSTS" -> loadData()
                    }
                }
            }
        }
    }


    fun addStories(from: String, type: String) {
        if (CommonMethods.isNetworkAvailable(activity)) {
            var maxlimit: Int = CommonMethods.getPreferences(activity, "key_stories_limit", 1) as Int
            // The stored limit defaults to 1; a stored value below 1 is replaced by 20.
            if (maxlimit < 1) maxlimit = 20
            if (listStoriesBuilderModel.isNotEmpty() ) {
                // STORIES_COUNT is refreshed only when the first model has stories; otherwise the
                // earlier global value is kept.
                if (listStoriesBuilderModel[0].onTap.getFAI().stories != null && listStoriesBuilderModel[0].onTap.getFAI().stories.isNotEmpty())
                    CommonEnviornment.STORIES_COUNT = listStoriesBuilderModel[0].onTap.getFAI().stories.size
            }
            var todayAllow: Int
            if (from.equals("momentPostPro", ignoreCase = true)) {
                todayAllow = 10
                maxlimit = 10
            } else {
                // Example: a limit of 5 with 3 stories gives 2, so the story screen opens; with 5
                // stories it gives 0 and the toast reads "Maximum 5 Stories can be added". The
                // "momentPostPro" route skips the count and always allows 10.
                todayAllow = maxlimit - CommonEnviornment.STORIES_COUNT
            }

            if (todayAllow > 0) {
                val intent = Intent(activity, AddStoriesActivity::class.java)
                intent.putExtra("from", from)
                intent.putExtra("type", type)
                startActivity(intent)
            } else {
                CommonMethods.timeToast(activity, "Maximum $maxlimit Stories can be added")
            }
        } else {
            Toast.makeText(activity, R.string.no_Internet_connection, Toast.LENGTH_LONG).show()
        }
    }

    fun writePost() {
        val writePostIntent = Intent(activity, WriteAPostActivity::class.java)
        // 4000 is the request code the result of the post screen comes back with.
        startActivityForResult(writePostIntent, 4000)
    }

}
