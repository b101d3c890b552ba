/*
 * Bottom sheet that offers two ways to share a GPS activity: as a photo or as a web link. onCreate
 * unpacks the bundle that newInstance nested under "param1". It keeps the whole bundle for the
 * photo path and reads fromHome and feedModel out of it. setupDialog inflates the layout,
 * dismisses the fragment when the sheet is swiped hidden, and wires the two buttons. Each button
 * logs a popup analytics event and then dismisses the sheet. The photo button forwards the stored
 * bundle to GPSShareActivity. The web-link button shares an existing link, or, for activities
 * logged from the phone, opens the summary screen with its share view requested.
 */
package com.ralrenor.view.fragments

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.branoza.GalriDex.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.galridex.activities.GPSSummaryAndAnalysisActivity
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.constants.CommonMethods
import com.galridex.social.models.FeedsModel
import com.galridex.widgets.GalriDexTextView
import com.ralrenor.view.GPSShareActivity

class GPSshareselectionFrag : BottomSheetDialogFragment() {

    private var shareBundle: Bundle? = null
    private var fromHome: Boolean = false
    private var mFeedModel: FeedsModel? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            shareBundle = arguments?.getBundle("param1")
            val bundle =
                arguments?.getBundle("param1")
            // `!!` throws if arguments are set but hold no "param1" bundle.
            fromHome = bundle!!.getBoolean("fromHome", false)
            val mBundle =
                arguments?.getBundle("param1")
            mFeedModel = mBundle!!.getParcelable("feedModel")
        }
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        val contentView = View.inflate(context, R.layout.fragment_g_p_sshareselection, null)
        dialog.setContentView(contentView)
        // The inflated view's parent is the sheet container inside a CoordinatorLayout, so its
        // layout params carry the BottomSheetBehavior.
        val params = ((contentView.parent) as View).layoutParams as CoordinatorLayout.LayoutParams
        val behavior = params.behavior
        if (behavior != null && behavior is BottomSheetBehavior<*>)
            behavior.setBottomSheetCallback(mBottomSheetBehaviorCallback)
        var sharephoto = contentView.findViewById<GalriDexTextView>(R.id.share_photo)
        var sharewebLink = contentView.findViewById<GalriDexTextView>(R.id.share_weblink)

        sharephoto.setOnClickListener {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                activity,
                0,
                "Popup",
                ClevertapFirebaseAnalyticsUtils.getPopupHashMap(
                    "PhoneGpsShare",
                    "SharePhoto"
                )
            )
            // The bundle is forwarded as received, so it is null when no "param1" was supplied.
            val intent = Intent(requireActivity(), GPSShareActivity::class.java)
            intent.putExtra("bundle", shareBundle)
            startActivity(intent)
            dismiss()
        }

        sharewebLink.setOnClickListener {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                activity,
                0,
                "Popup",
                ClevertapFirebaseAnalyticsUtils.getPopupHashMap(
                    "PhoneGpsShare",
                    "ShareWebLink"
                )
            )

            // With no model, neither share happens, but the sheet is still dismissed.
            mFeedModel?.let {
                if (!TextUtils.isEmpty(it.shareLink))
                    CommonMethods.shareGPSData(activity, mFeedModel)
                else if (mFeedModel?.logFrom.equals("phone", true)) {
                    val intent = Intent(activity, GPSSummaryAndAnalysisActivity::class.java)
                    intent.putExtra("activityModel", mFeedModel?.l_activityId ?: null)
                    intent.putExtra("openShareView", true)
                    startActivity(intent)
                }
            }
            dismiss()
        }
    }

    private val mBottomSheetBehaviorCallback: BottomSheetBehavior.BottomSheetCallback =
        object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Once the user swipes the sheet fully hidden, the fragment is dismissed so that
                // no invisible dialog remains.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                //Empty function
            }
        }

    companion object {
        /**
         * The caller's bundle is nested under "param1", the same key that onCreate reads back.
         */
        @JvmStatic
        fun newInstance(bundle: Bundle) =
            GPSshareselectionFrag().apply {
                arguments = Bundle().apply {
                    putBundle("param1", bundle)
                }
            }
    }
}
