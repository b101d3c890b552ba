/*
 * Shows image paths from the launching intent in a non-swipeable pager with a horizontal thumbnail
 * strip, and both adapters receive the same imageUrl list. Tapping a thumbnail moves the pager.
 * Removing an image updates the list, the strip and the pager together. Post asks the first pager
 * fragment to share its card and sends a Share analytics event built from the FeedsModel in the
 * bundle. Close and Back both ask for confirmation before returning to HomeBaseTabActivity.
 */
package com.ralrenor.view

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.branoza.GalriDex.R
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.analytics.models.AnalyticsConstants
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonSharedPreferences
import com.galridex.home.activity.HomeBaseTabActivity
import com.galridex.social.models.FeedsModel
import com.galridex.welcome.NonSwipeableViewPager
import com.ralrenor.util.TrackerUtils
import com.ralrenor.util.UnitUtils
import com.ralrenor.view.adapter.GPSImagesAdapter
import com.ralrenor.view.adapter.GPSPagerAdapter
import com.ralrenor.view.fragments.GPSEditImageFragmemt

import java.util.ArrayList

class GPSPhotoEditActivity : FragmentActivity(), GPSImagesAdapter.GPSImagesListener {

    val TAG: String = GPSPhotoEditActivity::class.java.simpleName
    private var viewPager: NonSwipeableViewPager? = null
    /**
     * This same list instance is passed to both GPSPagerAdapter and GPSImagesAdapter in onCreate.
     */
    private var imageUrl: ArrayList<String>? = null
    var source: String=""
    var bundle: Bundle?=null

    private var adapter: GPSImagesAdapter? = null
    private var postStoriesPagerAdapter: GPSPagerAdapter? = null
    private var mContext: Context? = null
    private var from: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_g_p_s_photo_edit)
        mContext = this
        viewPager = findViewById<NonSwipeableViewPager>(R.id.pager_welcome)
        val close = findViewById<ImageView>(R.id.close)

        imageUrl = intent.getStringArrayListExtra("imageUrl")
        // The "source" extra is required, and !! throws if it is absent.
        source = intent.getStringExtra("source")!!
        bundle = intent.getBundleExtra("bundle")

        if (intent.hasExtra("from")) {
            from = intent.extras!!.getString("from")!!
        }
        postStoriesPagerAdapter = GPSPagerAdapter(supportFragmentManager,imageUrl,source,bundle)
        viewPager?.adapter = postStoriesPagerAdapter
        // Keeps up to 20 pages on each side of the current one alive, so fragments keep their
        // state while the user switches images.
        viewPager?.offscreenPageLimit = 20

        findViewById<View>(R.id.btnPost).setOnClickListener {
            // Sharing always goes through the fragment at position 0, cast to
            // GPSEditImageFragmemt.
            val item = postStoriesPagerAdapter!!.getItem(0)
            (item as GPSEditImageFragmemt).shareCard()
            if(bundle?.getParcelable<FeedsModel>("feedModel")!=null){
                // If name, duration or distance is null, a !! throws and the catch logs it, so no
                // event is sent.
                try {
                    val type:String? = bundle?.getParcelable<FeedsModel>("feedModel")?.name
                    val sec: Long? = bundle?.getParcelable<FeedsModel>("feedModel")?.durationSec?.toLong()
                    val dist: Float? = bundle?.getParcelable<FeedsModel>("feedModel")?.distance?.toFloat()
                    sendEvent(type!!,"Share", sec!!, dist!!)

                }catch (e:Exception)
                {
                    CommonMethods.printStackTrace(e)
                }
            }
        }

        val rvHorizontalCoachesList = findViewById(R.id.rvHorizontalCoachesList) as RecyclerView
        rvHorizontalCoachesList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        adapter = GPSImagesAdapter(this, imageUrl, this)
        rvHorizontalCoachesList.itemAnimator = DefaultItemAnimator()
        rvHorizontalCoachesList.adapter = adapter
        try{
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(
                this,0,ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(
                    AnalyticsConstants.PhoneGps_Photo_Edit,"","Log")
            )

        }catch (e: Exception)
        {
            CommonMethods.printStackTrace(e)
        }
        close.setOnClickListener {
            onBackPressed()
        }
    }

fun sendEvent(type:String,action:String,durationSec:Long,distance:Float)
{
    try
    {
        var sec = 0L
        // Durations up to 300 seconds use get2_5MinBuckett and longer ones use get10Bucket. For
        // example, 120 takes the first branch and 900 the second. A negative duration also takes
        // the first branch.
        if (durationSec <=300) sec = CommonMethods.get2_5MinBuckett(durationSec.toInt()) else if (durationSec.toInt() !=0) sec = CommonMethods.get10Bucket(
            durationSec.toInt(),
        ) else sec = 0L
        // The analytics unit label is "Km" when the distance unit setting is "km" and "Mi"
        // otherwise.
        var unit = if (UnitUtils.getDistanceUnit(this) == "km") "Km" else "Mi"
        var cgd = TrackerUtils.getTrackingGoalDistance(this)
        var goalDistance = 0F;
        // goalDistance stays 0 when no goal is stored. A non-numeric goal makes toFloat throw, and
        // the outer catch logs it, so no event is sent.
        if (!TextUtils.isEmpty(cgd))
        {
            goalDistance = cgd.toFloat()
        }
        else
        {
            GPSPhoneActivity.getSignalStrength()
        }
        // The duration is sent both raw, as an Int, and bucketed as sec.
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
            this, 0, AnalyticsConstants.PhoneGps,
            ClevertapFirebaseAnalyticsUtils.getPhoneGpsHashmap(
                type, action, durationSec.toInt(),
                AnalyticsConstants.PhoneGps_Photo_Edit, distance, "", sec,
                goalDistance,
                CommonSharedPreferences.getAppStartFromValue(this, "app_start_from"),
                unit
            )
        )
    } catch (e: Exception) {
        CommonMethods.printStackTrace(e)
    }
}

    /**
     * With fewer than two images, removing one closes the screen instead of emptying the list.
     * Otherwise the item leaves the shared list, both adapters are updated, and after 100 ms the
     * strip selection and the pager return to the first item.
     */
    override fun removeSelectedImage(selectedPostion: Int, asset: String) {
        CommonMethods.printLog("e", TAG, "selectedPosition : $selectedPostion")
        if (imageUrl!!.size < 2) finish() else {
            imageUrl!!.removeAt(selectedPostion)
            adapter!!.notifyDataSetChanged()
            postStoriesPagerAdapter!!.removeFragnem(selectedPostion)
            viewPager!!.postDelayed({
                adapter!!.changeSlectedData(0)
                viewPager!!.currentItem = 0
            }, 100)
        }
    }

    /**
     * Thumbnail positions are used directly as pager positions, since both come from imageUrl.
     */
    override fun setSelectedImage(selectedPostion: Int, asset: String) {
        viewPager!!.currentItem = selectedPostion
    }


    override fun onBackPressed() {
        // Back never closes the screen directly and always goes through the confirmation dialog.
        showSaveDialog()
    }


    private fun showSaveDialog() {
        val builder = AlertDialog.Builder(
            mContext!!
        )
        builder.setMessage(getString(R.string.gps_close))
        builder.setPositiveButton(
            "Ok"
        ) { dialog, which ->
            finish()
            // CLEAR_TOP with SINGLE_TOP reuses an existing HomeBaseTabActivity and drops the
            // activities above it instead of creating a new instance.
            val intent = Intent(this, HomeBaseTabActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intent)

            dialog.dismiss()
        }
        builder.setNegativeButton("Cancel") { dialog, which ->
            dialog.dismiss()
        }
        val alertDialog = builder.create()
        alertDialog.show()
    }

    /**
     * Replaces the path at selectedPostion in the shared list and redraws only that thumbnail.
     * path must be non-null.
     */
    fun updateListCrop(selectedPostion: Int, path: String?) {
        imageUrl!!.set(selectedPostion, path!!)
        adapter!!.notifyItemChanged(selectedPostion);
    }



}
