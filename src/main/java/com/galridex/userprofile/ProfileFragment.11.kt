package com.galridex.userprofile

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.google.gson.Gson
import com.galridex.ToolbarFragment
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.appnavigation.AppNavigation
import com.galridex.constants.CommonEnviornment
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonSharedPreferences
import com.galridex.constants.PermissionDataModel
import com.galridex.fragments.ReportDescriptionsSheetDialogFragment
import com.galridex.fragments.ReportDialogFragment
import com.galridex.interfaces.IPermissionCheck
import com.galridex.models.ProfileData
import com.galridex.models.genericcomponents.StoriesBuilderModel
import com.galridex.onboarding.UpdateProfilePic
import com.galridex.social.ImageDetailActivity
import com.galridex.utils.ExoPlayerCardUtility
import com.galridex.widgets.GalriDexTextView
import java.util.ArrayList

/**
 * Profile screen that handles the photo and story dialog options, the two-step report flow, the
 * permission result for the picture editor, and feed video playback.
 */
class ProfileFragment : ToolbarFragment(), ToolbarFragment.OnToolbarNavigation, View.OnClickListener,
    ReportDialogFragment.ReportListener, IPermissionCheck,
    ReportDescriptionsSheetDialogFragment.ReportDescriptionsListener {

    lateinit var tvPlayerName: GalriDexTextView
    lateinit var userImage: String
    lateinit var rvFeeds: RecyclerView
    @JvmField
    var isCoverImage: Boolean = false
    @JvmField
    var onstopcalled: Boolean = false
    @JvmField
    var activity: Activity? = null
    lateinit var profileType: String
    @JvmField
    var friendId: String = "0"
    @JvmField
    var listStoriesBuilderModel: MutableList<StoriesBuilderModel> = ArrayList()

    companion object {
        fun newInstance(bundle: Bundle?): ProfileFragment {
            val fragment = ProfileFragment()
            // A null bundle is replaced by an empty one, so arguments are never null after this.
            fragment.arguments = bundle ?: Bundle()
            return fragment
        }
    }

    @JvmField
    var exoplayer: ExoPlayerCardUtility? = null
    @JvmField
    var counterPlayingVideo = 0

    // Option 0 opens the profile picture editor on the own profile, option 1 adds a story within the stories limit.
    fun onEditPhotoOptionSelected(dialog: DialogInterface, which: Int) {
        if (which == 0) {
            // The editor opens only when friendId equals the signed-in user's id. With the default
            // "0" nothing happens.
            if (friendId == ProfileData.getUserId(activity)) {
                val intent = Intent(activity, UpdateProfilePic::class.java)
                intent.putExtra("isCoverImage", false)
                startActivityForResult(intent, 700)
            }
        } else if (which == 1) {
            // The stored limit defaults to 1. Any value below 1 is treated as 20, so a stored 0
            // allows 20 stories.
            var storiesLimit = CommonMethods.getPreferences(getActivity(), "key_stories_limit", 1) as Int
            if (storiesLimit < 1) {
                storiesLimit = 20
            }
            // This is the number of free slots. For example, a limit of 20 with STORIES_COUNT 20
            // leaves 0, so the toast is shown instead of adding a story.
            if (storiesLimit - CommonEnviornment.STORIES_COUNT > 0) {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                    activity, 0, "ArenaFeeds",
                    ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(
                        profileType, "Profile", 0, "AddStory",
                        CommonSharedPreferences.getAppStartFromValue(activity, "app_start_from"), 0
                    )
                )
                addStories("storyPost", "")
            } else {
                CommonMethods.timeToast(getActivity(), "Maximum $storiesLimit Stories can be added")
            }
        }
    }

    fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    // Option 0 shows the profile picture unless it is a local file, option 1 opens the stories.
    fun onViewPhotoOptionSelected(dialog: DialogInterface, which: Int) {
        if (which == 0) {
            // Paths under /storage/emulated are local files and are not opened in the image
            // viewer.
            if (!userImage.contains("/storage/emulated")) {
                val intent = Intent(context, ImageDetailActivity::class.java)
                intent.putExtra("picURL", userImage)
                activity?.startActivity(intent)
            }
        } else if (which == 1) {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                activity, 0, "ArenaFeeds",
                ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(
                    profileType, "Profile", 0, "ViewStory",
                    CommonSharedPreferences.getAppStartFromValue(activity, "app_start_from"), -1
                )
            )
            // This needs at least one story. An empty list throws here.
            val fsn = listStoriesBuilderModel[0].onTap.getFSN()
            val fssn = listStoriesBuilderModel[0].onTap.getFSSN()
            // The FSN and FSSN values must be numeric strings, or toInt throws.
            AppNavigation.getAppNavigationScreen(
                activity, true, 0, fsn.toInt(), fssn.toInt(), "",
                Gson().toJson(listStoriesBuilderModel), false, Gson().toJson(listStoriesBuilderModel)
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Playback resumes only after onstopcalled was set. Clearing the flag stops later resumes
        // from restarting it.
        if (onstopcalled && exoplayer != null) {
            exoplayer!!.playExoplayer()
            onstopcalled = false
        }
    }

    fun setCounterPlayingVideo(videoIndex: Int) {
        counterPlayingVideo = videoIndex
    }

    fun setupExoplayer(videoPlayer: PlayerView, url: String, position: Int, autoPlayEnabled: Boolean, image: ImageView?) {
        // Fails if the feed list has not been set up yet
        rvFeeds
        counterPlayingVideo = 0

        // If exoplayer is null, no player is set up and the listener is never attached.
        exoplayer?.initializePlayer(url, object : Player.EventListener {
            override fun onPlayerError(error: ExoPlaybackException) {
                super.onPlayerError(error)
                error.printStackTrace()
                Log.d("onPlayerError", Unit.toString())
            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                super.onPlayerStateChanged(playWhenReady, playbackState)
                if (2 == playbackState) {
                    Log.d("STATE_BUFFERING", "STATE_BUFFERING")
                } else if (Player.STATE_ENDED == playbackState) {
                    Log.d("STATE_ENDED", "STATE_ENDED")
                } else if (Player.STATE_IDLE == playbackState) {
                    Log.d("STATE_IDLE", "STATE_IDLE")
                } else if (Player.STATE_READY == playbackState) {
                    Log.d("STATE_READY", "STATE_READY")
                    Log.d("ShortListBuilder", "STATE_READY")
                    // Once playback is ready, the playing-video counter goes back to 0.
                    setCounterPlayingVideo(0)
                }

            }
        }, true, false, videoPlayer, false)

    }
    override fun reportType(reportType: String) {
        // First step of reporting: the chosen type opens the descriptions sheet with the player's
        // name. reportReason then sends the report.
        val dialog = ReportDescriptionsSheetDialogFragment.newInstance(this, reportType, tvPlayerName.text.toString())
        dialog.show(childFragmentManager, "my_dialog")
    }

    override fun reportReason(reportLabel: String) {
        reportUser(reportLabel)
    }

    override fun isPermissionGranted(permissionDataModel: PermissionDataModel?) {
        // This acts only on a granted result for request 9090. Both branches start the editor with
        // request code 700; only the isCoverImage extra differs.
        if (permissionDataModel != null && permissionDataModel.isGranted && permissionDataModel.requestCode == 9090) {
            if (isCoverImage) {
                val intent = Intent(activity, UpdateProfilePic::class.java)
                intent.putExtra("isCoverImage", true)
                startActivityForResult(intent, 700)
            } else {
                val intent = Intent(activity, UpdateProfilePic::class.java)
                intent.putExtra("isCoverImage", false)
                startActivityForResult(intent, 700)
            }

        }
    }

    override fun onImageClick() {}

    override fun onTitleClick() {}

}
