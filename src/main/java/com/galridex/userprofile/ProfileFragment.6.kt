package com.galridex.userprofile

import android.app.Activity
import android.content.Intent
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.branoza.GalriDex.R
import com.bumptech.glide.Glide
import com.galridex.ToolbarFragment
import com.galridex.constants.CommonEnviornment
import com.galridex.fragments.ReportDescriptionsSheetDialogFragment
import com.galridex.fragments.ReportDialogFragment
import com.galridex.interfaces.IPermissionCheck
import com.galridex.models.ProfileData
import com.galridex.models.genericcomponents.StoriesBuilderModel
import com.galridex.onboarding.UpdateProfilePic
import com.galridex.social.FriendChatDetailActivityNew
import com.galridex.utils.CustomLinearLayoutManager
import com.galridex.widgets.CircleImageView

/**
 * Handles the result of the cover and avatar picker, opens the chat screen, and shows
 * or hides the profile actions and story ring according to the friendship status.
 */
class ProfileFragment : ToolbarFragment(), ToolbarFragment.OnToolbarNavigation,
        View.OnClickListener, ReportDialogFragment.ReportListener,
        IPermissionCheck, ReportDescriptionsSheetDialogFragment.ReportDescriptionsListener {

    lateinit var serverImagePath: String

    var isCoverImage = false
    var isAvatarAvail = false
    /**
     * "0" is the default until a real id is set. It is compared against the signed-in user id to
     * decide own versus other profile.
     */
    var friendId: String = "0"
    lateinit var civProfilePicture: ImageView
    lateinit var civAddStory: CircleImageView
    lateinit var btnSendRequest: Button
    lateinit var btnChat: Button
    lateinit var btnAcceptRequest: Button
    lateinit var btnRejectRequest: Button
    lateinit var btnCancelRequest: Button
    lateinit var btnResendRequest: Button

    lateinit var ivCoverPicture: ImageView

    @JvmField
    var activity: Activity? = null
    lateinit var friendshipStatus: String
    lateinit var userName: String
    lateinit var userImage: String
    var avatarURL = ""


    lateinit var menuItemReport: MenuItem

    var isReportAvailable: Boolean = false
    lateinit var menuItemRemoveFriend: MenuItem
    var isFromPush = 0
    /**
     * Only matters when viewing someone else's stories: true gives a grey border, false a green
     * one.
     */
    var readAllStories: kotlin.Boolean = false
    var listStoriesBuilderModel = mutableListOf<StoriesBuilderModel>()


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {

                // 9090 is the first step of a two-step flow. Its result opens UpdateProfilePic
                // with isCoverImage, whose own result comes back as 700.
                9090 -> {
                    startActivityForResult(
                        Intent(activity, UpdateProfilePic::class.java)
                            .putExtra("isCoverImage", isCoverImage), 700
                    )
                }

                700 -> {

                    // getStringExtra returns null when the extra is absent, and null never equals
                    // the tag, so a missing flag is handled as an avatar update.
                    if (data?.getStringExtra("isCoverImage").equals("isCoverImage")) {
                        serverImagePath = ProfileData.getCoverImage(activity)
                        Glide.with(activity).load(serverImagePath)
                            .placeholder(R.drawable.placeholder_video_preview)
                            .error(R.drawable.placeholder_video_preview)
                            .fallback(R.drawable.placeholder_video_preview)
                            .into(ivCoverPicture)
                    } else {
                        // Once an avatar exists, the add-story button shows the plus icon.
                        isAvatarAvail = true
                        civAddStory.setImageDrawable(
                            activity?.let {
                                ContextCompat.getDrawable(
                                    it,
                                    R.drawable.plus_stories
                                )
                            }
                        )
                        if (data != null) {
                            // The picker must return outputImagePath; if the key is absent, the !!
                            // throws.
                            avatarURL = data.getStringExtra("outputImagePath")!!
                        }

                    }
                }
            }

        }
    }

    fun openChatActivity() {
        // Any friend screen still held in CommonEnviornment is finished before the chat opens.
        CommonEnviornment.FriendmActivity?.finish()
        val intent = Intent(activity, FriendChatDetailActivityNew::class.java)
        intent.putExtra("clanId", "")
        intent.putExtra("chatType", "friendChat")
        intent.putExtra("friendId", friendId)
        intent.putExtra("friendImage", userImage)
        intent.putExtra("isFromPush", false)
        intent.putExtra("friendName", userName)
        startActivity(intent)
        // The host activity also finishes, so back from the chat does not return to this profile.
        activity?.finish()
    }


    /**
     * Method showAppropriateActions hides show actions button in profile based on
     * status of friendship and user
     */
    fun showAppropriateActions(visibilityCivAddStory: Int) {

        // On your own profile only the add-story button is changed. The friend action buttons and
        // menu items are left untouched.
        if (ProfileData.getUserId(activity) == friendId) {
            civAddStory.visibility = visibilityCivAddStory
        } else {
            try {
                // menuItemReport and menuItemRemoveFriend are lateinit; before the menu sets them,
                // access throws and the catch keeps this method running. The caught case only
                // stores the passed visibility in isFromPush.
                menuItemReport.setVisible(isReportAvailable)
            } catch (e: Exception) {
                isFromPush = visibilityCivAddStory
            }
            // friendshipStatus may not be set yet. Any status outside the four handled strings
            // leaves the buttons as they were.
            if (this::friendshipStatus.isInitialized) {
                when (friendshipStatus) {
                    "accept" -> {
                        btnChat.visibility = View.VISIBLE
                        btnSendRequest.visibility = View.GONE
                        btnAcceptRequest.visibility = View.GONE
                        btnRejectRequest.visibility = View.GONE
                        btnCancelRequest.visibility = View.GONE
                        btnResendRequest.visibility = View.GONE
                        try {
                            menuItemRemoveFriend.setVisible(true)
                        } catch (e: Exception) {
                            isFromPush = visibilityCivAddStory
                        }
                    }


                    "pending" -> {
                        btnCancelRequest.visibility = View.VISIBLE
                        btnResendRequest.visibility = View.VISIBLE
                        btnSendRequest.visibility = View.GONE
                        btnChat.visibility = View.GONE
                        btnAcceptRequest.visibility = View.GONE
                        btnRejectRequest.visibility = View.GONE
                        try {
                            menuItemRemoveFriend.setVisible(false)
                        } catch (e: Exception) {
                            isFromPush = visibilityCivAddStory
                        }
                    }

                    "notfriend" -> {
                        btnSendRequest.visibility = View.VISIBLE
                        btnChat.visibility = View.GONE
                        btnAcceptRequest.visibility = View.GONE
                        btnRejectRequest.visibility = View.GONE
                        btnCancelRequest.visibility = View.GONE
                        btnResendRequest.visibility = View.GONE
                        try {
                            menuItemRemoveFriend.setVisible(false)
                        } catch (e: Exception) {
                            isFromPush = visibilityCivAddStory
                        }
                    }

                    "unaccepted" -> {
                        btnAcceptRequest.visibility = View.VISIBLE
                        btnRejectRequest.visibility = View.VISIBLE
                        btnSendRequest.visibility = View.GONE
                        btnChat.visibility = View.GONE
                        btnCancelRequest.visibility = View.GONE
                        btnResendRequest.visibility = View.GONE
                        try {
                            menuItemRemoveFriend.setVisible(false)
                        } catch (e: Exception) {
                            isFromPush = visibilityCivAddStory
                        }
                    }
                }
            }

        }

        // This runs after the friendship switch, so for these users chat and send-request stay
        // hidden whatever the status was.
        if (ProfileData.isADHDUser(getActivity())) {
            btnChat.visibility = View.GONE
            btnSendRequest.visibility = View.GONE
        }

        // Only the first story model is checked: its onTap.getFAI().stories list must be non-null
        // and non-empty to count as having stories. Border colour is then green for your own
        // profile or unread stories, grey once all are read, and white with no stories.
        if (listStoriesBuilderModel.isNotEmpty() && listStoriesBuilderModel.get(0).onTap.getFAI().stories != null && listStoriesBuilderModel.get(
                0
            ).onTap.getFAI().stories.size > 0
        ) {
            //a: stories available
            if (friendId == ProfileData.getUserId(activity) && !ProfileData.isADHDUser(activity)) {
                //a1:viewing own stories
                civAddStory.visibility = View.VISIBLE
                civProfilePicture.setBackgroundResource(R.drawable.drawable_profile_border_green)
            } else {
                //a2:viewing other's stories
                civAddStory.visibility = View.GONE
                if (readAllStories) {
                    civProfilePicture.setBackgroundResource(R.drawable.drawable_profile_border_grey)
                } else {
                    civProfilePicture.setBackgroundResource(R.drawable.drawable_profile_border_green)
                }
            }
        } else {
            //b:stories not available
            civProfilePicture.setBackgroundResource(R.drawable.drawable_profile_border_white)
        }
    }

    lateinit var manager: CustomLinearLayoutManager

}
