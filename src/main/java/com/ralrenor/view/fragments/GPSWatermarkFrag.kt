/*
 * Shows a photo loaded from a file path with activity figures (type, distance, duration, pace)
 * laid over it in one of four layouts, and shares the composed picture. onViewCreated unpacks the
 * arguments that newInstance packed, and it must fill the string fields before initView writes
 * them into the first layout. rotatePicture then decodes the image and gives the same path and
 * this fragment, as ItemSelectedListener, to a ViewPagerGPSAdapter. onItemSelect switches the
 * visible overlay. Tapping done_share snapshots img_lay into a cached JPEG and opens
 * DynamicPopupActivity with a JSON description of it.
 */
package com.ralrenor.view.fragments

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.branoza.GalriDex.R
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.galridex.challenges.model.InsightData
import com.galridex.constants.CommonMethods
import com.galridex.goqiiplay.activities.DynamicPopupActivity
import com.galridex.goqiiplay.models.VideoDataModel
import com.galridex.social.models.FeedsModel
import com.ralrenor.squareimg.ImageParameters
import com.ralrenor.util.ItemSelectedListener
import com.ralrenor.util.ViewPagerGPSAdapter

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

class GPSWatermarkFrag : Fragment(), ItemSelectedListener, View.OnClickListener {
    private lateinit var imageRecyclerView: RecyclerView
    lateinit var captured_pic: ImageView
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager
    lateinit var iv_close: ImageView
    private lateinit var format1_act: TextView
    private lateinit var format1_km: TextView
    private lateinit var format1_duration: TextView
    private lateinit var format1_pace: TextView
    private lateinit var format2_act: TextView
    private lateinit var format2_km: TextView
    private lateinit var format2_duration: TextView
    private lateinit var format2_pace: TextView
    private lateinit var format3_act: TextView
    private lateinit var format3_km: TextView
    private lateinit var format3_duration: TextView
    private lateinit var format3_pace: TextView
    private lateinit var format4_km: TextView
    private lateinit var format4_duration: TextView
    private lateinit var format4_pace: TextView
    private lateinit var viewPagerAdapter: ViewPagerGPSAdapter
    /**
     * Four overlay containers, of which onItemSelect keeps exactly one VISIBLE for positions 0 to
     * 3.
     */
    private lateinit var format1_lay: View
    private lateinit var format2_lay: View
    private lateinit var format3_lay: View
    private lateinit var format4_lay: View
    private lateinit var done_share: TextView
    private lateinit var img_lay: RelativeLayout
    /**
     * Display strings taken from the arguments as given; they are shown without any formatting or
     * unit conversion.
     */
    private lateinit var totalDistance: String
    private lateinit var totalDuration: String
    private lateinit var avgPace: String
    private lateinit var activityType: String
    /**
     * Location of the captured image file; rotatePicture decodes it and the pager adapter receives
     * the same value.
     */
    private lateinit var path: String
    private lateinit var mFeedsModel: FeedsModel

    companion object {
        @JvmField
        val TAG: String = GPSWatermarkFrag::class.java.simpleName

        /**
         * The bundle keys here must match those read in onViewCreated. params may be null, but
         * then onViewCreated returns before any view is bound.
         */
        fun newInstance(
            params: ImageParameters?, mFeedsModel: FeedsModel,
            avgPace: String,
            totalDuration: String,
            totalDistance: String,
            path: String,
            activityType: String
        ): Fragment {
            var result: Fragment = GPSWatermarkFrag()
            val b = Bundle()
            b.putParcelable("PAR", params)
            b.putParcelable("feedModel", mFeedsModel)
            b.putString("path", path)
            b.putString("AvgPace", avgPace)
            b.putString("TotalDuration", totalDuration)
            b.putString("TotalDistance", totalDistance)
            b.putString("Activity_type", activityType)
            result.arguments = b
            return result
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_g_p_s_act_cam, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // arguments!! throws when the fragment has no arguments. A missing "PAR" value returns
        // here, before initView, so none of the lateinit views or strings are assigned.
        val params: ImageParameters = arguments!!.getParcelable("PAR") ?: return
        if (arguments != null) {
            // The !! throws if "feedModel" is absent, and the cast fails if the stored Parcelable
            // is not a FeedsModel.
            mFeedsModel = arguments!!.getParcelable<Parcelable>("feedModel")!! as FeedsModel
            totalDistance = arguments!!.getString("TotalDistance", "")
            totalDuration = arguments!!.getString("TotalDuration", "")
            avgPace = arguments!!.getString("AvgPace", "")
            path = arguments!!.getString("path", "")
            // Missing values fall back to empty strings, except the activity type, which becomes
            // "Walk".
            activityType = arguments!!.getString("Activity_type", "Walk")

        }
        // initView writes the string fields into the first layout, so it must run after they are
        // assigned above, or the lateinit reads would throw.
        initView(view)
        val orientation = resources.configuration.orientation
        // Stores the current orientation on the ImageParameters instance unpacked from the bundle.
        params.mIsPortrait = orientation == Configuration.ORIENTATION_PORTRAIT
        rotatePicture(mFeedsModel)
    }

    fun initView(view: View) {
        iv_close = view.findViewById(R.id.close_icon)
        imageRecyclerView = view.findViewById(R.id.imagerec)
        iv_close.setOnClickListener { v ->

        }
        captured_pic = view.findViewById(R.id.captured_pic)
        format1_lay = view.findViewById(R.id.format1_lay)
        format2_lay = view.findViewById(R.id.format2_lay)
        format3_lay = view.findViewById(R.id.format3_lay)
        format4_lay = view.findViewById(R.id.format4_lay)
        viewPager = view.findViewById(R.id.viewpager)
        tabLayout = view.findViewById(R.id.tablayout)
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL)
        // setupWithViewPager links the tabs to the pager. The page-change listener below and the
        // tab listener at the end of initView keep tab and page in step in both directions.
        tabLayout.setupWithViewPager(viewPager)
        tabLayout.setTabTextColors(Color.parseColor("#D3D3D3"), Color.parseColor("#000000"))
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        format1_act = view.findViewById(R.id.act1)
        format1_km = view.findViewById(R.id.format1_km)
        format1_duration = view.findViewById(R.id.format1_duration)
        format1_pace = view.findViewById(R.id.format1_pace)
        format2_act = view.findViewById(R.id.act2)
        format2_km = view.findViewById(R.id.format2_km)
        format2_duration = view.findViewById(R.id.format2_duration)
        format2_pace = view.findViewById(R.id.format2_pace)
        format3_act = view.findViewById(R.id.act3)
        format3_km = view.findViewById(R.id.format3_km)
        format3_duration = view.findViewById(R.id.format3_duration)
        format3_pace = view.findViewById(R.id.format3_pace)
        format4_km = view.findViewById(R.id.format4_km)
        format4_duration = view.findViewById(R.id.format4_duration)
        format4_pace = view.findViewById(R.id.format4_pace)
        done_share = view.findViewById(R.id.done_share)
        img_lay = view.findViewById(R.id.img_lay)
        done_share.setOnClickListener(this)

        // Fills layout 1 at startup, because its values are otherwise set only when onItemSelect
        // receives position 0.
        format1_act.setText(activityType)
        format1_km.setText(totalDistance)
        format1_duration.setText(totalDuration)
        format1_pace.setText(avgPace)

        tabLayout.setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            // Selecting a tab moves the pager to the page with the same index.
            override fun onTabSelected(tab: TabLayout.Tab) {
                viewPager.currentItem = tab.position
            }
        })

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    /**
     * Decodes the file at path and shows it; the mFeedsModel argument does not affect the result.
     * The pager gets its adapter only when decoding succeeds.
     */
    fun rotatePicture(mFeedsModel: FeedsModel) {
        val imgFile = File(path)
        var myBitmap: Bitmap? = null
        // A missing or undecodable file leaves myBitmap null. Then captured_pic keeps its layout
        // image and the pager stays without an adapter.
        if (imgFile.exists()) {
            myBitmap = BitmapFactory.decodeFile(imgFile.absolutePath);
        }
        if (myBitmap != null) {
            try {

                captured_pic.setImageBitmap(myBitmap)
                // Passing this makes the fragment the adapter's ItemSelectedListener, which routes
                // selections to onItemSelect.
                viewPagerAdapter = ViewPagerGPSAdapter(childFragmentManager, path, this);
                viewPager.adapter = viewPagerAdapter;
            } catch (e: IOException) {
                println(e)
            }
        }
    }

    /**
     * Shows the overlay for the chosen position, hides the other three and refreshes its labels
     * from the stored strings. Positions outside 0 to 3 leave everything unchanged.
     */
    override fun onItemSelect(position: Int) {
        when (position) {
            0 -> {
                format1_lay.visibility = View.VISIBLE
                format2_lay.visibility = View.GONE
                format3_lay.visibility = View.GONE
                format4_lay.visibility = View.GONE
                format1_act.setText(activityType)
                format1_km.setText(totalDistance)
                format1_duration.setText(totalDuration)
                format1_pace.setText(avgPace)
            }
            1 -> {
                format1_lay.visibility = View.GONE
                format2_lay.visibility = View.VISIBLE
                format3_lay.visibility = View.GONE
                format4_lay.visibility = View.GONE
                format2_act.setText(activityType)
                format2_km.setText(totalDistance)
                format2_duration.setText(totalDuration)
                format2_pace.setText(avgPace)
            }
            2 -> {
                format1_lay.visibility = View.GONE
                format2_lay.visibility = View.GONE
                format3_lay.visibility = View.VISIBLE
                format4_lay.visibility = View.GONE
                format3_act.setText(activityType)
                format3_km.setText(totalDistance)
                format3_duration.setText(totalDuration)
                format3_pace.setText(avgPace)
            }
            // Layout 4 has no activity-type label, so only distance, duration and pace are set.
            3 -> {
                format1_lay.visibility = View.GONE
                format2_lay.visibility = View.GONE
                format3_lay.visibility = View.GONE
                format4_lay.visibility = View.VISIBLE
                format4_km.setText(totalDistance)
                format4_duration.setText(totalDuration)
                format4_pace.setText(avgPace)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The tap shares img_lay, the container that holds the photo and its visible overlay.
            R.id.done_share -> {
                val shareObj = InsightData()
                shareObj.shareText = "Share GalriDex "
                shareCard(shareObj, img_lay)
            }
        }
    }

    fun shareCard(shareCard: InsightData, view: View) {

        val model = VideoDataModel()
        // The cast throws ClassCastException if the passed view is not a RelativeLayout.
        val layout = view as RelativeLayout
        // Builds "<cache dir>/temp/" and creates it if missing, so the JPEG can be written there.
        val cachedPath: String = CommonMethods.getCacheDir(activity) + File.separator +
                "temp" + File.separator
        val mCachedDir = File(cachedPath)
        if (!mCachedDir.exists()) {
            mCachedDir.mkdirs()
        }
        val imagePath = cachedPath + "tmpShareFilegps.jpg"
        val file = File(imagePath)
        // Removes the previous share image, so each share writes a fresh file under the same fixed
        // name.
        if (file.exists()) {
            file.delete()
        }
        // When the screenshot yields null, the method returns and no share popup opens.
        val bitmap: Bitmap = CommonMethods.screenshot(layout) ?: return
        if (bitmap != null) {
            var outputStream: OutputStream? = null
            try {
                outputStream = FileOutputStream(File(imagePath))
                // JPEG at quality 100 keeps the snapshot as close to the on-screen image as the
                // format allows.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            } catch (e: IOException) {
                CommonMethods.printStackTrace(e)
            } finally {
                try {
                    outputStream?.flush()
                } catch (e: IOException) {
                    CommonMethods.printStackTrace(e)
                }
            }
        }
        model.imageWidth = bitmap!!.width
        // Height divided by width as a float. For example, a 1080 by 1350 snapshot gives 1350 /
        // 1080 = 1.25.
        model.heightAspectRatio = bitmap.height / bitmap.width.toFloat()
        model.thumbnail = imagePath
        model.shareText = shareCard.shareText
        // The same text fills both shareText and shareOutside.
        model.shareOutside = shareCard.shareText
        // activity!! throws if the fragment is no longer attached when this runs.
        shareDialog(activity!!, model)

    }

    /**
     * Starts DynamicPopupActivity with the model serialized to JSON by Gson, a flag marking it as
     * a share popup, and a "challenges" origin tag.
     */
    fun shareDialog(context: Context, model: VideoDataModel?) {
        val intent = Intent(context, DynamicPopupActivity::class.java)
        intent.putExtra("key_video_obj", Gson().toJson(model))
        intent.putExtra("key_is_share_popup", true)
        intent.putExtra("sharingFrom", "challenges")
        context.startActivity(intent)
    }

}
