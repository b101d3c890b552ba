/*
 * Shows a quiz result screen: the layout is inflated in onCreateView, then onViewCreated reads the
 * earned points from the arguments and calls initView to fill the winner header with a stored
 * share background, the user's photo, full name and points. The share button renders that header
 * through DrawWaterMark, stores the bitmap in MediaStore and opens a chooser with the quiz share
 * text, then logs a tap event. If the host activity's offline quiz config has a tap target, a
 * play-next button navigates there and finishes the activity. The host must be a
 * PlayVideoActivityV2, since both paths cast activity to it.
 */
package com.galridex.goqiiplay.quiz.views

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.branoza.GalriDex.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.appnavigation.AppNavigation
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonSharedPreferences
import com.galridex.goqiiplay.quiz.model.OfflineQuizConfig
import com.galridex.goqiiplay.quiz.model.QuizJoinWaitingRoomResponse
import com.galridex.goqiiplaykotlin.activities.PlayVideoActivityV2
import com.galridex.models.ProfileData
import com.galridex.models.healthstore.OnTap
import com.galridex.utils.DrawWaterMark
import com.galridex.utils.ImageStore
import com.galridex.utils.ImagesUtils
import com.galridex.utils.WatermarkNotify

import java.io.ByteArrayOutputStream
import java.io.File

class QuizResultFragment : Fragment() {
    @JvmField
    var rootView: View? = null
    /**
     * Set from the "points" argument in onViewCreated and shown in tv_points; it stays 0 when no
     * arguments are passed.
     */
    @JvmField
    var pointsEarned: Int = 0
    lateinit var tv_share: TextView
    lateinit var btn_share: TextView
    lateinit var iv_share_banner: ImageView
    lateinit var iv_profile: ImageView
    lateinit var tv_name: TextView
    lateinit var tv_points: TextView
    lateinit var btn_play_next: TextView
    lateinit var view_winner_header: RelativeLayout

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // rootView is kept so initView can look up its children later; attachToRoot is false
        // because the fragment manager adds the view itself.
        rootView = inflater.inflate(R.layout.fragment_quiz_result, container, false)

        return rootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (arguments != null) {
            // A missing "points" key yields the default 0; the !! cannot fail here because
            // arguments was checked just above.
            pointsEarned = arguments?.getInt("points", 0)!!
        }
        initView()
    }

    /**
     * Must run after onCreateView, because each lookup dereferences rootView and the found view
     * with !!, throwing if either is null.
     */
    fun initView() {
        iv_share_banner = rootView?.findViewById(R.id.iv_share_banner)!!
        iv_profile = rootView?.findViewById(R.id.iv_profile)!!
        tv_name = rootView?.findViewById(R.id.tv_name)!!
        tv_points = rootView?.findViewById(R.id.tv_points)!!
        btn_share = rootView?.findViewById(R.id.btn_share)!!
        tv_share = rootView?.findViewById(R.id.tv_share)!!
        btn_play_next = rootView?.findViewById(R.id.btn_play_next)!!
        view_winner_header = rootView?.findViewById(R.id.view_winner_header)!!
        try {
            // The banner is read from the file path given by ImageStore, with memory and disk
            // caching off so the current file content is loaded each time; any exception is logged
            // and the banner stays empty.
            val fileUri = Uri.fromFile(File(ImageStore.getShareImageBg(activity)))
            Glide.with(activity).load(fileUri)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(iv_share_banner)

        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
        ImagesUtils.getImageWithPlaceHolder(
            activity?.applicationContext,
            ProfileData.getUserImage(activity),
            iv_profile,
            R.drawable.profile_placeholder
        )
        tv_name.text = ProfileData.getFirstName(activity) + " " + ProfileData.getLastName(activity)
        // For example, pointsEarned 40 shows "40 POINTS!".
        tv_points.text = "$pointsEarned ${"POINTS!"}"
        // Both share views start hidden; the click listener below is still attached to btn_share.
        tv_share.visibility = View.GONE
        btn_share.visibility = View.GONE

        btn_share.setOnClickListener(View.OnClickListener {
            // Shares the rendered winner header image together with the quiz share text
            val wtm = object : WatermarkNotify {
                // Runs with the rendered header bitmap: insertImage saves it to the media store
                // and returns a URI string that is parsed into the stream extra, and any exception
                // from the insert, the cast or the chooser shows a generic toast.
                override fun Success(bitmap: Bitmap?) {
                    val share = Intent(Intent.ACTION_SEND)
                    share.type = "image/jpeg"
                    val bytes = ByteArrayOutputStream()
                    bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
                    try {
                        share.putExtra(
                            Intent.EXTRA_STREAM,
                            Uri.parse(MediaStore.Images.Media.insertImage(activity?.contentResolver,bitmap, "Title", null))
                        )
                        // The share text comes from the host activity's join data and is null when
                        // that data is null.
                        var mQuizJoinData: QuizJoinWaitingRoomResponse.QuizJoinData? = (activity as PlayVideoActivityV2).mQuizJoinData
                        share.putExtra(Intent.EXTRA_TEXT, mQuizJoinData?.shareText)
                        startActivity(Intent.createChooser(share, "Select"))
                    } catch (e: Exception) {
                        CommonMethods.shortToast(activity, getString(R.string.something_went_wrong))
                    }
                }

                override fun Failure() {
                }
            }
            // The watermark task is started with empty text on view_winner_header, and the
            // analytics event below is sent right away without waiting for Success.
            DrawWaterMark(activity, "", wtm, false, view_winner_header).execute()
            try {
                // Analytics errors are caught and logged so they do not break the click.
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                    activity,
                    0,
                    "QuizAction",
                    ClevertapFirebaseAnalyticsUtils.getQuizActionMap(
                        "Tap",
                        btn_share.text.toString().trim(),
                        "QuizWinnerList",
                        CommonSharedPreferences.getAppStartFromValue(
                            activity,
                            "app_start_from"
                        ),
                        ""
                    )
                )
            } catch (e: java.lang.Exception) {
                CommonMethods.printStackTrace(e)
            }

        })

        var offlineQuizConfig: OfflineQuizConfig? =
            (activity as PlayVideoActivityV2).getOfflineQuizConfig()
        // Play next is made visible only when both the config and its onTap exist; otherwise the
        // button keeps its layout visibility.
        if (offlineQuizConfig != null) {
            var onTap: OnTap? = offlineQuizConfig?.onTap
            if (onTap != null) {
                btn_play_next.visibility = View.VISIBLE
                btn_play_next.setOnClickListener(View.OnClickListener {
                    // getFSN and getFSSN must be non-null and convertible with toInt, or the click
                    // throws; getFAI is passed on as a JSON string, and the activity is finished
                    // after navigating.
                    AppNavigation.getAppNavigationScreen(
                        activity,
                        true,
                        onTap?.getFSN()!!.toInt(),
                        onTap?.getFSSN()!!.toInt(),
                        onTap?.getFUA(),
                        "",
                        false,
                        Gson().toJson(onTap?.getFAI())
                    )
                    activity?.finish()
                })
            }
        }

    }
}
