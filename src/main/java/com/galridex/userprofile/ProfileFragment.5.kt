package com.galridex.userprofile

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.branoza.GalriDex.R
import com.bumptech.glide.Glide
import com.galridex.ToolbarFragment
import com.galridex.constants.CommonEnviornment
import com.galridex.constants.CommonMethods
import com.galridex.constants.PermissionConstant
import com.galridex.fragments.ReportDescriptionsSheetDialogFragment
import com.galridex.fragments.ReportDialogFragment
import com.galridex.interfaces.IPermissionCheck
import com.galridex.models.FriendProfileResponse
import com.galridex.models.FriendProfileResponseModel
import com.galridex.models.ProfileData
import com.galridex.models.genericcomponents.StoriesBuilderModel
import com.galridex.widgets.CircleImageView
import com.galridex.widgets.GalriDexTextView

class ProfileFragment : ToolbarFragment(), ToolbarFragment.OnToolbarNavigation, View.OnClickListener, ReportDialogFragment.ReportListener, IPermissionCheck, ReportDescriptionsSheetDialogFragment.ReportDescriptionsListener {
    private var activity: Activity? = null
    private var isCoverImage: Boolean = false
    private lateinit var ivCoverPicture: ImageView
    private lateinit var civAddStory: CircleImageView
    private var isAvatarAvail: Boolean = false
    private lateinit var tvPlayerName: GalriDexTextView
    private lateinit var tvPlayerBio: GalriDexTextView
    private lateinit var tvPlayerJoining: GalriDexTextView
    private lateinit var tvKarmaValue: GalriDexTextView
    private lateinit var galridex_verified_icon: ImageView
    private lateinit var tvStepsValue: GalriDexTextView
    private lateinit var player_profile_tv_karma: GalriDexTextView
    private lateinit var tvFriendsValue: GalriDexTextView
    private lateinit var player_profile_btn_follow: Button
    private var showBackButton: Boolean = false
    private var listStoriesBuilderModel: List<StoriesBuilderModel> = ArrayList()
    private var isReportAvailable: Boolean = false
    private var friendshipStatus: String? = null

    private lateinit var userName: String
    private lateinit var badges: ImageView
    private var userImage: String? = null
    private var readAllStories: Boolean = false
    private lateinit var civProfilePicture: ImageView
    private var responseData: FriendProfileResponse? = null

    private var followStatus: Int = 0
    private var coverPictureUrl = ""

    private var friendId: String? = "0"
    private var friendName = "GalriDex Player"

    fun setUserData(userData: FriendProfileResponseModel) {
        val profileDefaultImage = userData.userImage
        // This path marks the default avatar. Both branches set the same drawable, so only
        // isAvatarAvail depends on the check.
        if (profileDefaultImage.contains("user/user/l_1437644704.png")) {
            isAvatarAvail = false
            civAddStory.setImageDrawable(activity?.let { ContextCompat.getDrawable(it, R.drawable.plus_stories) })
        } else {
            civAddStory.setImageDrawable(activity?.let { ContextCompat.getDrawable(it, R.drawable.plus_stories) })
            isAvatarAvail = true
        }
        // Show the server image unless this is the viewer's own profile, the server sent empty or
        // one of the two default avatar URLs, and a local dummy image is stored. In that one case
        // the stored dummy image is shown instead.
        if ((!TextUtils.isEmpty(userData.userImage) && "http://galridex-app.s3.amazonaws.com/user/user/l_1437644704.png" != userData.userImage && "https://appcdn.galridex.com/user/user/l_1437644704.png" != userData.userImage) || TextUtils.isEmpty(
                ProfileData.getDummyProfileImage(
                    activity
                )
            ) || !ProfileData.getUserId(
                activity
            ).equals(friendId)
        ) {
            Glide.with(activity).load(userData.userImage)
                .placeholder(R.drawable.placeholder_video_preview)
                .error(R.drawable.placeholder_video_preview)
                .fallback(R.drawable.placeholder_video_preview).dontAnimate().into(
                    civProfilePicture
                )
        } else {
            Glide.with(activity).load(ProfileData.getDummyProfileImage(activity))
                .placeholder(R.drawable.default_user)
                .error(R.drawable.default_user)
                .fallback(R.drawable.default_user).dontAnimate().into(
                    civProfilePicture
                )
        }
        Glide.with(activity).load(userData.profileBadge).dontAnimate().into(badges)
        Glide.with(activity).load(userData.userCoverImage)
            .placeholder(R.drawable.placeholder_video_preview)
            .error(R.drawable.placeholder_video_preview)
            .fallback(R.drawable.placeholder_video_preview).dontAnimate()
            .into(ivCoverPicture)
        // The server value is only the starting point. The cached branch below may reset it to 0
        // or 1.
        followStatus = userData.followStatus
        // A cached entry in CommonEnviornment.FollowArray for this friend overrides the server
        // followStatus. Any cached value other than 1, including null, shows Follow.
        if (!ProfileData.getUserId(context).equals(friendId) && userData.showFollow == 1
            && friendId != null && CommonEnviornment.FollowArray.containsKey(friendId)
        ) {
            player_profile_btn_follow.visibility = View.VISIBLE
            val state = CommonEnviornment.FollowArray.get(friendId)
            if (state != 1) {
                player_profile_btn_follow.text = "Follow"
                player_profile_btn_follow.setBackgroundResource(R.drawable.rounded_corner_parrot_green)
                player_profile_btn_follow.setTextColor(resources.getColor(R.color.snow))
                followStatus = 0
            } else {
                player_profile_btn_follow.text = "Unfollow"
                player_profile_btn_follow.setBackgroundResource(R.drawable.profile_white_solid_rounded_background)
                player_profile_btn_follow.setTextColor(resources.getColor(R.color.light_fog))
                followStatus = 1
            }
        } else if (userData.showFollow == 1 || (followStatus == 1 && !ProfileData.getUserId(context).equals(friendId))) {
            player_profile_btn_follow.visibility = View.VISIBLE
            updateFollowStatus()
        } else {
            player_profile_btn_follow.visibility = View.GONE
        }
        listStoriesBuilderModel = userData.profileStory
        tvPlayerName.text = userData.fullName

        // Profile types "2" and "6" count as verified. The result is also stored in the shared
        // CommonEnviornment.showBlueTick flag, so it reflects the most recently loaded profile.
        if (!TextUtils.isEmpty(userData.profileType) && (userData.profileType.equals("2", true) || userData.profileType.equals("6", true))) {
            CommonEnviornment.showBlueTick = true
            galridex_verified_icon.visibility = View.VISIBLE
        } else {
            CommonEnviornment.showBlueTick = false
            galridex_verified_icon.visibility = View.GONE
        }
        tvPlayerBio.text = userData.userBio
        tvPlayerJoining.text = userData.joinedSince
        userImage = userData.userImage
        userName = userData.fullName
        friendshipStatus = userData.friendshipStatus
        isReportAvailable = userData.isReportAvailable
        coverPictureUrl = userData.userCoverImage
        tvStepsValue.text = userData.stepCovered
        // The follower count takes priority. With zero followers, NHS users get no stat at all,
        // and others see karma donated.
        if (userData.followCount > 0) {
            tvKarmaValue.text = userData.followCount.toString()
            player_profile_tv_karma.text = "Followers"
        } else if (!ProfileData.isNhsUser(getActivity())) {
            tvKarmaValue.text = userData.karmaDonated
            player_profile_tv_karma.text = "Karma Donated"
        } else {
            tvKarmaValue.visibility = View.GONE
            player_profile_tv_karma.visibility = View.GONE
        }
        tvFriendsValue.text = userData.friendCount
        // This assumes profileStory has at least one entry. An empty list throws
        // IndexOutOfBoundsException here.
        readAllStories = userData.profileStory[0].isReadAll
        showAppropriateActions(0)
        // The toolbar title is only set from the response while friendName still holds its
        // default.
        if (friendName == "GalriDex Player") {
            if (showBackButton) {
                setToolbar(NAVTYPE.BACK, userName)
            } else
                setToolbar(NAVTYPE.BACK, userName)
        }
    }

    fun updateFollowStatus() {
        // The label agrees with the count, e.g. 1 gives "Follower" and 5 gives "Followers".
        if (responseData!!.data.followCount > 0) {
            tvKarmaValue.text = responseData!!.data.followCount.toString()
            // Show Follower/Followers as per count
            if (responseData!!.data.followCount == 1) {
                player_profile_tv_karma.text = "Follower"
            } else {
                player_profile_tv_karma.text = "Followers"
            }
        } else {
            tvKarmaValue.text = responseData!!.data.karmaDonated
            player_profile_tv_karma.text = "Karma Donated"
        }
        // Only 1 means following. Any other value shows the Follow styling.
        if (followStatus == 1) {
            player_profile_btn_follow.text = "Unfollow"
            player_profile_btn_follow.setBackgroundResource(R.drawable.profile_white_solid_rounded_background)
            player_profile_btn_follow.setTextColor(resources.getColor(R.color.light_fog))
        } else {
            player_profile_btn_follow.text = "Follow"
            player_profile_btn_follow.setBackgroundResource(R.drawable.rounded_corner_parrot_green)
            player_profile_btn_follow.setTextColor(resources.getColor(R.color.snow))
        }
    }

    fun uploadCoverImage() {
        if (CommonMethods.isNetworkAvailable(activity)) {
            // The flag is set only when online. Offline, only the toast is shown and the flag
            // keeps its previous value.
            isCoverImage = true
            // Ask for camera and media permissions before picking the cover image
            PermissionConstant.callPermissionActivityWithRequestCode(
                requireContext(),
                9090,
                PermissionConstant.CAMERA_AND_READ_MEDIA_IMAGES_PERMISSION,
                this@ProfileFragment
            )
        } else {
            Toast.makeText(activity, R.string.no_Internet_connection, Toast.LENGTH_LONG).show()
        }
    }
}
