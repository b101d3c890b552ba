package com.galridex.userprofile

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.branoza.GalriDex.R
import com.branoza.bluetoothplugin.BLEUtil
import com.google.gson.Gson
import com.galridex.ToolbarFragment
import com.galridex.activities.PersonalInfoActivity
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.analytics.models.AnalyticsConstants
import com.galridex.appnavigation.AppNavigation
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonSharedPreferences
import com.galridex.fragments.ReportDescriptionsSheetDialogFragment
import com.galridex.fragments.ReportDialogFragment
import com.galridex.interfaces.IPermissionCheck
import com.galridex.models.ProfileData
import com.galridex.models.genericcomponents.StoriesBuilderModel
import com.galridex.social.ImageDetailActivity
import com.galridex.social.models.FeedsModel
import com.galridex.utils.ExoPlayerCardUtility
import com.galridex.widgets.GalriDexTextView

/**
 * Profile screen that lists a user's feed posts and stories and offers friend, follow, report and
 * story actions. It works on the user's own profile and on others', chosen by comparing friendId
 * with the signed-in user id.
 */
class ProfileFragment : ToolbarFragment(), ToolbarFragment.OnToolbarNavigation, View.OnClickListener,ReportDialogFragment.ReportListener,IPermissionCheck,ReportDescriptionsSheetDialogFragment.ReportDescriptionsListener {

    @JvmField
    var listFeeds = ArrayList<FeedsModel>()

    @JvmField
    var coverPictureUrl: String = ""
    /**
     * Read when the profile picture is tapped, so it must be assigned before then; reading it
     * unassigned throws UninitializedPropertyAccessException.
     */
    lateinit var userImage:String
    @JvmField
    var counter = 0
    lateinit var progressBar: ProgressBar
    lateinit var rvFeeds: RecyclerView
    lateinit var tvNoPosts: GalriDexTextView
    lateinit var broadcastReceiver: BroadcastReceiver
    lateinit var player_profile_btn_follow: Button
    /**
     * Compared against ProfileData.getUserId; a match means this is the signed-in user's own
     * profile.
     */
    @JvmField
    var friendId = "0"
    /**
     * This nullable field, not the fragment's own activity, is what every call here passes as
     * context.
     */
    @JvmField
    var activity: Activity? = null
    @JvmField
    var isAvatarAvail: Boolean = false
    @JvmField
    var listStoriesBuilderModel: MutableList<StoriesBuilderModel> = ArrayList()
    lateinit var menuItemReport:MenuItem
    lateinit var menuItemRemoveFriend:MenuItem


    /**
     * Only 0 lets onCreateToolbarMenu call showAppropriateActions; any other value leaves remove
     * friend and report hidden there.
     */
    @JvmField
    var isFromPush: Int = 0
    lateinit var profileType:String

    @JvmField
    var exoplayer: ExoPlayerCardUtility? = null


    fun handleFeedsUIChanges() {
        if (listFeeds == null || listFeeds.isEmpty()) {
            tvNoPosts.visibility = View.GONE
            rvFeeds.visibility = View.VISIBLE
        } else {
            tvNoPosts.visibility = View.GONE
            rvFeeds.visibility = View.VISIBLE
        }
    }

    /**
     * Appends the new batch to the existing list rather than replacing it, so repeated calls
     * accumulate posts.
     */
    fun handleUIChanges(listFeeds: ArrayList<FeedsModel>) {
        progressBar.visibility = View.GONE
        // Counts delivered batches, including empty ones.
        counter++
        if (this.listFeeds.size > 0) {
        }
        this.listFeeds.addAll(listFeeds)
        // The adapter must be attached before the first batch arrives, or this throws.
        rvFeeds.adapter!!.notifyDataSetChanged()
        handleFeedsUIChanges()
    }


    /**
     * Each cleanup step is wrapped on its own so a failure in one does not skip the next.
     */
    override fun onDestroy() {
        super.onDestroy()

        BLEUtil.dateChanged(activity)

        // Unregistering a receiver that was never registered throws, and so does reading
        // broadcastReceiver if it was never assigned; both land in the catch.
        try {
            if (broadcastReceiver != null && activity != null) {
                activity!!.unregisterReceiver(broadcastReceiver)
            }
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }


        try {
            if (exoplayer != null&&exoplayer!=null) {
                exoplayer!!.killPlayer()
            }
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
    }

    /**
     * Every branch logs its analytics event before acting. Returning true marks any item as
     * handled, including unmatched ones.
     */
    override fun onToolbarMenuAction(item: MenuItem): Boolean {
        if (item.itemId == R.id.edit_profile) {
            val intent: Intent
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0,"ArenaFeeds", ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(profileType, "Profile", 0, "EditProfile", CommonSharedPreferences.getAppStartFromValue(activity, "app_start_from"), -1))

            // Editing is blocked offline with a toast instead of opening the edit screen.
            if (CommonMethods.isNetworkAvailable(activity)) {
                intent = Intent(activity, PersonalInfoActivity::class.java)
                startActivity(intent)
            } else {
                Toast.makeText(activity, R.string.no_Internet_connection, Toast.LENGTH_LONG).show()
            }
        }
        else if(item.itemId==R.id.remove_friend){
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0,"ArenaFeeds", ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(profileType, "Profile", 0, "RemoveFriend", CommonSharedPreferences.getAppStartFromValue(activity, "app_start_from"), -1))
            showRemoveFriendDialog()
        }
        else if(item.itemId==R.id.report_profile){
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0,"ArenaFeeds", ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(profileType, "Profile", 0, "ReportProfile", CommonSharedPreferences.getAppStartFromValue(activity, "app_start_from"), -1))
            showReportUserDialog()

        }

        return true
    }

    /**
     * Items are looked up by position, so menu_player_profile must keep edit at 0, remove friend
     * at 1 and report at 2. Reordering it shows or hides the wrong actions.
     */
    override fun onCreateToolbarMenu(menu: Menu?, menuInflater: MenuInflater?) {
        if (activity != null && activity!!.menuInflater != null) {
            activity!!.menuInflater.inflate(R.menu.menu_player_profile, menu)
        }
        if (friendId != ProfileData.getUserId(activity)) {
            // Edit profile stays visible only on the user's own profile.
            menu!!.getItem(0).isVisible=false
        }
        // Remove friend and report start hidden; showAppropriateActions may reveal them.
        menuItemRemoveFriend=menu!!.getItem(1)
        menuItemRemoveFriend.isVisible=false
        menuItemReport=menu.getItem(2)
        menuItemReport.isVisible=false
        if(isFromPush==0) {
            // A failure while deciding the actions is logged so the menu is still built.
            try {
                showAppropriateActions(isFromPush)
            }catch (e:Exception){
                CommonMethods.printStackTrace(e)
            }
        }
    }


    override fun onUpNavigation() {
        onBackPressed()
    }

    override fun onClick(v: View) {

        when {

            v.id == R.id.player_profile_btn_chat -> openChatActivity()

            // Resend and add friend run the same request and differ only in the analytics label;
            // reject and cancel likewise share rejectFriendRequest.
            v.id == R.id.player_profile_btn_resend -> {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0,"ArenaFriends", ClevertapFirebaseAnalyticsUtils.getArenaFriendsEventHashMap(profileType, AnalyticsConstants.Resend, CommonSharedPreferences.getAppStartFromValue(activity, "app_start_from")))

                addFriend()
            }

            v.id == R.id.player_profile_btn_add_friend -> {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0,"ArenaFriends", ClevertapFirebaseAnalyticsUtils.getArenaFriendsEventHashMap(profileType, AnalyticsConstants.Request, CommonSharedPreferences.getAppStartFromValue(activity, "app_start_from")))
                addFriend()
            }

            v.id == R.id.player_profile_btn_accept -> {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0,"ArenaFriends", ClevertapFirebaseAnalyticsUtils.getArenaFriendsEventHashMap(profileType, "Accept", CommonSharedPreferences.getAppStartFromValue(activity, "app_start_from")))
                acceptFriendRequest()
            }

            v.id == R.id.player_profile_btn_follow -> {
                userFollowUnfollow()
            }

            v.id == R.id.player_profile_btn_reject -> {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0,"ArenaFriends", ClevertapFirebaseAnalyticsUtils.getArenaFriendsEventHashMap(profileType, "Reject", CommonSharedPreferences.getAppStartFromValue(activity, "app_start_from")))
                rejectFriendRequest()
            }

            v.id == R.id.player_profile_btn_cancel -> {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0,"ArenaFriends", ClevertapFirebaseAnalyticsUtils.getArenaFriendsEventHashMap(profileType, "Cancel", CommonSharedPreferences.getAppStartFromValue(activity, "app_start_from")))
                rejectFriendRequest()
            }

            // This tap only logs the event and starts no action.
            v.id == R.id.player_profile_fab_add_stories -> {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0,"ArenaFeeds", ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(profileType, "Profile", 0, "AddStory", CommonSharedPreferences.getAppStartFromValue(activity, "app_start_from"), -1))
            }

            v.id == R.id.player_profile_fab_social -> {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0,"ArenaFeeds", ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(profileType, "Profile", 0, "AddPost", CommonSharedPreferences.getAppStartFromValue(activity, "app_start_from"), -1))
                writePost()
            }

            v.id == R.id.player_profile_iv_change_cover -> {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0,"ArenaFeeds", ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(profileType, "Profile", 0, "AddCoverPhoto", CommonSharedPreferences.getAppStartFromValue(activity, "app_start_from"), -1))
                uploadCoverImage()
            }

            v.id == R.id.player_profile_iv_cover_pic -> {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0,"ArenaFeeds", ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(profileType, "Profile", 0, "ViewCoverPhoto", CommonSharedPreferences.getAppStartFromValue(activity, "app_start_from"), -1))
                CommonMethods.showImageDetailDialog(activity, coverPictureUrl, v)
            }

            v.id == R.id.retry -> loadData()

            // Offline shows a toast and stops. Online, the chooser only appears on the user's own
            // profile; on others' profiles the tap does nothing.
            v.id == R.id.player_profile_iv_add_story -> {
                if (!CommonMethods.isNetworkAvailable(activity)) {
                    Toast.makeText(activity, R.string.no_Internet_connection, Toast.LENGTH_LONG).show()
                    return
                }
                if(friendId == ProfileData.getUserId(activity)) {
                    var selectedTypes = arrayOf<CharSequence>("Update Profile Photo", "Add Story")
                    // ADHD users get only the photo option, so index 0 always means update photo
                    // and the else branch only runs for Add Story.
                    if (ProfileData.isADHDUser(activity))
                        selectedTypes = arrayOf("Update Profile Photo")
                    val alertDialog = AlertDialog.Builder(activity)
                    alertDialog.setTitle("Select Options")
                    alertDialog.setNegativeButton("Cancel") { dialogInterface: DialogInterface, i: Int -> dialogInterface.dismiss() }
                    alertDialog.setItems(selectedTypes) { _: DialogInterface?, which: Int ->
                        if (which == 0) {
                            if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0,"ArenaFeeds", ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap("", "Feeds", 0, "UpdateProfilePic", CommonSharedPreferences.getAppStartFromValue(activity, "app_start_from"), -1))

                                pickImageFromGallery()
                            } else {
                                // The permission result must be matched on request code 999 to
                                // continue to the gallery pick.
                                ActivityCompat.requestPermissions(activity!!, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 999)
                            }
                        } else {
                            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0,"ArenaFeeds", ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(profileType, "Profile", 0, "AddStory", CommonSharedPreferences.getAppStartFromValue(activity, "app_start_from"), -1))
                            // Story capture needs both storage and camera; if either is missing,
                            // both are requested under code 612.
                            if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED&&ContextCompat.checkSelfPermission(activity!!, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

                                captureImageForStories()
                            } else {
                                ActivityCompat.requestPermissions(activity!!, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA), 612)
                            }
                        }
                    }
                    alertDialog.show()
                }
            }


            // Offline taps are ignored without a message.
            v.id == R.id.player_profile_iv_profile_pic-> {
                if (!CommonMethods.isNetworkAvailable(activity)) {
                    return
                }
                if (isAvatarAvail) {
                    // Stories count as present only when the first model's onTap.fai.stories is
                    // non-empty; only then is the two-option chooser shown.
                    if (listStoriesBuilderModel!=null&&listStoriesBuilderModel.isNotEmpty()&&listStoriesBuilderModel[0].onTap.fai.stories!=null&&listStoriesBuilderModel[0].onTap.fai.stories.size>0){
                        val selectedTypes = arrayOf<CharSequence>("View Profile Photo", "View Story")
                        val alertDialog = AlertDialog.Builder(activity)
                        alertDialog.setTitle("Select Options")
                        alertDialog.setNegativeButton("Cancel") { _, _ ->  }
                       alertDialog.setItems(selectedTypes) { _: DialogInterface?, which: Int ->
                           if (which == 0) {
                               // Paths under /storage/emulated are not opened in full view; only
                               // other values are passed to ImageDetailActivity.
                               if (!userImage.contains("/storage/emulated")) {
                                   val profileFullViewIntent = Intent(context, ImageDetailActivity::class.java)
                                   profileFullViewIntent.putExtra("picURL", userImage)
                                   activity?.startActivity(profileFullViewIntent)
                               }
                            } else {
                               ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0,"ArenaFeeds", ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(profileType, "Profile", 0, "ViewStory", CommonSharedPreferences.getAppStartFromValue(activity, "app_start_from"), -1))
                               // fsn and fssn give the starting story and the position inside it.
                               // The full model list is serialized and passed twice to the
                               // navigation call.
                               val index =listStoriesBuilderModel[0].onTap.fsn
                               val inStoryIndex =listStoriesBuilderModel[0].onTap.fssn
                               AppNavigation.getAppNavigationScreen(activity, true, 0, index.toInt(),inStoryIndex.toInt(),"",Gson().toJson(listStoriesBuilderModel),false,Gson().toJson(listStoriesBuilderModel))
                           }
                     }
                     alertDialog.show()
                    }else if(!userImage.contains("/storage/emulated")){
                            val profileFullViewIntent = Intent(context, ImageDetailActivity::class.java)
                            profileFullViewIntent.putExtra("picURL", userImage)
                            activity?.startActivity(profileFullViewIntent)
                       }

                }else{
                    // Without an avatar, the tap opens stories when present and otherwise does
                    // nothing.
                    if (listStoriesBuilderModel!=null&&listStoriesBuilderModel.isNotEmpty()&&listStoriesBuilderModel[0].onTap.fai.stories!=null&&listStoriesBuilderModel[0].onTap.fai.stories.size>0){
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0,"ArenaFeeds", ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(profileType, "Profile", 0, "ViewStory", CommonSharedPreferences.getAppStartFromValue(activity, "app_start_from"), -1))
                        val index =listStoriesBuilderModel[0].onTap.fsn
                        val inStoryIndex =listStoriesBuilderModel[0].onTap.fssn
                        AppNavigation.getAppNavigationScreen(activity, true, 0, index.toInt(),inStoryIndex.toInt(),"",Gson().toJson(listStoriesBuilderModel),false,Gson().toJson(listStoriesBuilderModel))
                    }
                }
            }
        }


    }
}
