/*
 * Shows the summary screen for a finished phone-GPS activity: a map of the recorded route, stacked
 * rows of duration, pace, speed, calorie and dehydration figures, and a share button.
 * onActivityCreated reads the local and server activity ids and the start and end times from the
 * arguments, loads the logged activity from the local database and builds the summary rows. When
 * the device is online it first shows a progress dialog, and if the activity has no share link yet
 * it posts the computed summary JSON to the server and stores the returned link. The map is
 * requested asynchronously; onMapReady centres the camera and posts drawRouteMap after a delay,
 * which reads the stored GPS points and pace markers and draws the route. The summary figures sit
 * in shared fields that the analysisData getter and setGPSSummaryDetail fill and that the row
 * builders, the share JSON and the share button read later.
 */
package com.ralrenor.view.fragments

import android.app.ProgressDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.branoza.GalriDex.R
import com.branoza.GalriDex.database.DatabaseHandler
import com.branoza.bluetoothplugin.BLEUtil
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.PolyUtil
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.analytics.models.AnalyticsConstants
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonSharedPreferences
import com.galridex.models.ShareActivityResponse
import com.galridex.social.models.FeedsModel
import com.ralrenor.util.GPSTrackerService
import com.ralrenor.util.TrackerLocationUtils
import com.ralrenor.util.TrackerUtils
import com.ralrenor.util.UnitUtils
import com.ralrenor.view.GPSPhoneActivity
import com.network.NetworkManager
import com.network.REQUEST

import java.text.ParseException
import java.util.Calendar

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Response

/**
 * Each summary row is appended to llactivitystat, so rows appear in the order the set methods are
 * called.
 */
class GPSActivityMapFrag : Fragment(), OnMapReadyCallback {
    /**
     * Set in onAttach; used for the close button's back action.
     */
    private lateinit var mActivity: GPSPhoneActivity
    /**
     * Null until onMapReady; drawRouteMap dereferences it with !!, which holds because
     * drawRouteMap is only posted from onMapReady after this is assigned.
     */
    private var mMap: GoogleMap? = null
    /**
     * Loaded from the local database in the upload callbacks; when no logged activity matches
     * activityId it stays null and no summary rows are built.
     */
    private var mFeedsModel: FeedsModel? = null
    /**
     * The figures below are filled by the analysisData getter and setGPSSummaryDetail. maxPace
     * holds the lowest (fastest) pace seen and minPace the highest pace under 120, so "max" and
     * "min" describe performance, not numeric size.
     */
    private var totalDistance = 0f
    private var avgPace = 0f
    private var avgSpeed = 0f
    private var maxPace = 0f
    private var maxSpeed = 0f
    private var minSpeed = 0f
    private var minPace = 0f
    /**
     * Duration in minutes as a string copied from the model; it is the fallback when durationSec
     * is 0.
     */
    private var totalDuration: String? = null
    /**
     * Set in setSumuryData from the model's analysisData; it decides whether pace and speed rows
     * are built and how the right half of the duration row is chosen.
     */
    private var isGPSJsonDataAvailable = false
    /**
     * Local database id used to look up the logged activity; serverActId is the server-side id
     * sent when creating a share link.
     */
    private var activityId: Long = 0
    private var totalDurationSec = 0f
    private var mFragmentManager: FragmentManager? = null
    private var serverActId = ""
    private var activityType = ""
    /**
     * A default until the loaded model's unit replaces it; any value other than "mi"
     * (case-insensitive) is treated as kilometres throughout.
     */
    private var lengthUnit = "mi"
    private lateinit var iv_close: ImageView
    private lateinit var actName: TextView
    private lateinit var gps_act_share: TextView
    /**
     * Display strings built by setDuration and setAveragePaceAndMaxPace and handed to the share
     * dialog; they start empty and stay empty when the matching rows are not built.
     */
    private var totDuration = ""
    private var totDistance = ""
    private var aPace = ""
    /**
     * Created only on the online path of onActivityCreated, so on the offline path it stays null
     * and the cancel checks do nothing.
     */
    var pd: ProgressDialog? = null
        private set
    private var distanceGoal = 0f
    private lateinit var llactivitystat: LinearLayout
    /**
     * Start and end times from the arguments; drawRouteMap uses them to select pace marker rows.
     */
    private var staTime: String = ""
    private var edTime: String = ""
    private var speechFlag: String = ""
    /**
     * Kept so that onDestroyView can remove the delayed drawRouteMap callback.
     */
    private var routeHandler: Handler? = null

    /**
     * Appends a row with calories on the left and estimated dehydration on the right. The estimate
     * is calorie/1000 litres times 1.1 when the feed time falls between 08:00 and 18:00, and times
     * 0.8 otherwise; calorie "500" gives 0.55 L by day and 0.40 L otherwise. setSumuryData only
     * calls it for Walk, Run or Cycle with a non-empty calorie other than "0", so the calorie!!
     * calls below find a value.
     */
    fun setCaloriesAndDehydration(mFeedsModel: FeedsModel) {
        val layoutView =
            layoutInflater.inflate(R.layout.view_gps_band_summary, null)

        val ivLeft = layoutView.findViewById(R.id.ivLeft) as ImageView
        val ivRight = layoutView.findViewById(R.id.ivRight) as ImageView
        val leftValue = layoutView.findViewById(R.id.tvLeftValue) as TextView
        val rightValue = layoutView.findViewById(R.id.tvRightValue) as TextView
        val leftUnit = layoutView.findViewById(R.id.tvLeftUnit) as TextView
        val rightUnit = layoutView.findViewById(R.id.tvRightUnit) as TextView
        val leftLabel = layoutView.findViewById(R.id.tvLeftLabel) as TextView
        val rightLabel = layoutView.findViewById(R.id.tvRightLabel) as TextView
        ivLeft.setImageResource(R.drawable.gps_calories)
        leftValue.setText(mFeedsModel.calorie)
        leftUnit.setText("")
        leftLabel.setText("Calories")
        ivRight.setImageResource(R.drawable.gps_hydration)
        var isTimeBetwwen8to6 = false
        try {
            // The feed date is split on spaces and its second part is taken as the time of day. A
            // ParseException leaves the flag false, which selects the 0.8 factor.
            isTimeBetwwen8to6 = CommonMethods.isTimeBetweenTwoTime(
                "08:00:00", "18:00:00",
                mFeedsModel.getFeedDate().split(" ".toRegex()).toTypedArray()[1]
            )
        } catch (e: ParseException) {
            CommonMethods.printStackTrace(e)
        }

        val calDehydration: String
        if (isTimeBetwwen8to6) {
            calDehydration =
                java.lang.String.format("%.2f", (mFeedsModel.calorie!!.toFloat() / 1000) * 1.1)
        } else {
            calDehydration =
                java.lang.String.format("%.2f", (mFeedsModel.calorie!!.toFloat() / 1000) * .8)
        }

        rightValue.setText(calDehydration)
        rightUnit.setText(" L")
        rightLabel.setText("Dehydration")

        // This row is the last one setSumuryData adds.
        llactivitystat.addView(layoutView)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val mView = inflater.inflate(R.layout.fragment_g_p_s_activity_map, container, false)
        // initView binds the lateinit views before onViewCreated and onActivityCreated use them.
        initView(mView)
        return mView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host activity is not a GPSPhoneActivity.
        mActivity = context as GPSPhoneActivity
    }

    fun initView(mView: View) {
        iv_close = mView.findViewById<View>(R.id.close_icon) as ImageView
        actName = mView.findViewById<View>(R.id.screen_title) as TextView
        gps_act_share =
            mView.findViewById<View>(R.id.gps_act_share) as TextView //to open the share intent
        llactivitystat = mView.findViewById<View>(R.id.llactivitystat) as LinearLayout
        // Hidden until one of the upload callbacks makes it visible.
        gps_act_share.visibility = View.GONE
        // Builds a new FeedsModel holding only the fields the share dialog needs, adds the display
        // strings and totals, and opens GPSshareselectionFrag as a child dialog.
        gps_act_share.setOnClickListener {
            val args = Bundle()
            val feedsModel = FeedsModel()
            feedsModel.name = mFeedsModel?.name
            feedsModel.duration = mFeedsModel?.duration
            // Copied only when mFeedsModel is loaded, like the other fields.
            mFeedsModel?.let { feedsModel.durationSec = it.durationSec }
            feedsModel.source = mFeedsModel?.source
            feedsModel.distance = mFeedsModel?.distance
            feedsModel.unit = mFeedsModel?.unit
            feedsModel.shareLink = mFeedsModel?.shareLink
            feedsModel.localImage = mFeedsModel?.localImage
            feedsModel.feedImage = mFeedsModel?.feedImage
            feedsModel.subType = mFeedsModel?.subType
            feedsModel.logFrom = mFeedsModel?.logFrom
            args.putParcelable("feedModel", feedsModel)
            args.putString("TotalDuration", totDuration)
            // Both branches put the same AvgPace string; only when totDistance is non-empty is the
            // pace also written back into mFeedsModel.avgpace. If aPace is empty the value is just
            // " min/mi" or " min/km".
            if (TextUtils.isEmpty(totDistance)) {
                if (lengthUnit.equals("mi", ignoreCase = true)) {
                    args.putString("AvgPace", "$aPace min/mi")
                } else {
                    args.putString("AvgPace", "$aPace min/km")
                }
            } else if (lengthUnit.equals("mi", ignoreCase = true)) {
                args.putString("AvgPace", "$aPace min/mi")
                if (mFeedsModel != null) {
                    mFeedsModel!!.avgpace = "$aPace min/mi"
                }
            } else {
                args.putString("AvgPace", "$aPace min/km")
                if (mFeedsModel != null) {
                    mFeedsModel!!.avgpace = "$aPace min/km"
                }
            }
            args.putString("TotalDistance", totDistance)
            args.putString("Activity_type", activityType)
            args.putFloat("totDist", totalDistance)
            // toLong drops fractional seconds, so 125.7 becomes 125.
            args.putLong("durSec", totalDurationSec.toLong())

            // Analytics failures are logged and never stop the share dialog from opening.
            try{
                sendEvent(activityType, "Share",totalDurationSec.toInt(),totalDistance)
            }catch (e:Exception){
                CommonMethods.printStackTrace(e)
            }
            val frag = GPSshareselectionFrag.newInstance(args)
            frag.show(childFragmentManager, frag.tag)
        }

        // Only read when a goal is stored; the stored string must parse as a float.
        if (!TextUtils.isEmpty(TrackerUtils.getTrackingGoalDistance(activity))) {
            distanceGoal = java.lang.Float.parseFloat(
                TrackerUtils.getTrackingGoalDistance(
                    activity
                )
            )
        }
    }

    /**
     * Sends an analytics event for the summary screen. timeTaken is in seconds: 0 or anything over
     * 300 goes to the 10-bucket helper and other values to the 2.5-minute helper, so 120 lands in
     * the 2.5-minute buckets and 600 in the 10 buckets.
     */
    fun sendEvent(type:String,action: String, timeTaken:Int, distCovered:Float){
        try {
            val timeTakenBucket = if (timeTaken == 0 || timeTaken >300){
                CommonMethods.get10Bucket(timeTaken)
            }else{
                CommonMethods.get2_5MinBuckett(timeTaken)
            }
            // The unit label comes from UnitUtils, not from lengthUnit, so it can differ from the
            // unit shown on this screen.
            val unt = if (UnitUtils.getDistanceUnit(activity) == "km") "Km" else "Mi"
            // Stays 0 when no tracking goal is stored.
            var trackerGoals = 0f
            val trackGoalDistance = TrackerUtils.getTrackingGoalDistance(activity)
            if (!TextUtils.isEmpty(trackGoalDistance)) {
                trackerGoals = trackGoalDistance.toFloat()
            } else {
                GPSPhoneActivity.getSignalStrength()
            }
            // Any exception here, including a goal string that does not parse, is logged and the
            // event is dropped.
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0, AnalyticsConstants.PhoneGps, ClevertapFirebaseAnalyticsUtils.getPhoneGpsHashmap(type,action,timeTaken, AnalyticsConstants.PhoneGps_Summary, distCovered,"",timeTakenBucket,trackerGoals,CommonSharedPreferences.getAppStartFromValue(activity, "app_start_from"),unt))
        }catch (e:Exception){
            CommonMethods.printStackTrace(e)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try{
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(activity, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(AnalyticsConstants.PhoneGps_Summary,"","Log"))
        }catch (e:Exception){
            CommonMethods.printStackTrace(e)
        }

        // Closing delegates to the host activity's back handling.
        iv_close.setOnClickListener { mActivity.onBackPressed() }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (activity != null) {
            mFragmentManager = childFragmentManager
            // The layout must contain a SupportMapFragment with id route_map, because the !!
            // throws otherwise; onMapReady receives the map later.
            val mapFragment =
                childFragmentManager.findFragmentById(R.id.route_map)!! as SupportMapFragment
            mapFragment.getMapAsync(this)
        }
        // "serverActId", "startTime" and "endTime" must be present, because the !! calls throw on
        // a missing key; activityType falls back to "Walk". These are read before either upload
        // callback runs, since both callbacks use activityId and serverActId.
        arguments?.let{
            activityId = it.getLong("activityId")
            serverActId = it.getString("serverActId")!!
            staTime = it.getString("startTime")!!
            edTime = it.getString("endTime")!!
            activityType = it.getString("activityType","Walk")!!
            if(!TextUtils.isEmpty(activityType)){
                // The title is built from the current time, not from the activity's start time.
                actName.text = CommonMethods.getGPSActivityTitle(Calendar.getInstance(),activityType)
            }
        }
        // Online, a cancellable progress dialog is shown and the success path runs, which may
        // request a share link. Offline, there is no dialog and the summary is built from local
        // data only.
        if (CommonMethods.isNetworkAvailable(activity)) {
            pd = ProgressDialog(activity)
            pd?.setTitle("Creating web link!")
            pd?.setMessage("Please wait...")
            pd?.setCancelable(true)
            pd?.show()
            // The id from the arguments is passed in, and onActivityUploadSucess assigns it back
            // to serverActId.
            onActivityUploadSucess(serverActId)
        } else {
            onActivityUploadFailed("")
        }
    }

    /**
     * Draws the recorded route: a polyline of simplified points, goal flag markers, distance
     * markers, and start and end markers. It reads points by GPSTrackerService.activityId, not by
     * this fragment's activityId.
     */
    fun drawRouteMap() {
        val polyline = PolylineOptions()
            polyline.color(ContextCompat.getColor(requireContext(), R.color.royale))
        polyline.width(15f)
        polyline.geodesic(true)

        val gpsLocation =
            DatabaseHandler.getInstance(requireContext()).getGpsLocation(GPSTrackerService.activityId)
        // The points are already in gpsLocation before delGPSData runs, so the drawing below works
        // from that in-memory list.
        DatabaseHandler.getInstance(activity).delGPSData(GPSTrackerService.activityId)
        // When no points were read, nothing is drawn and the camera stays where onMapReady left
        // it.
        if (gpsLocation.isEmpty()) return
        // Distance of the last goal flag drawn; 0 means no flag, which turns off the overlap check
        // in the second loop.
        var goalFlagAdded: Float = 0f
        val polyLineItems = ArrayList<LatLng>()
        for (d in gpsLocation) {
            polyLineItems.add(LatLng(d.lat, d.lng))
        }
        // Douglas-Peucker simplification with a 5 m tolerance thins the polyline and the bounds
        // used for zooming; the start and end markers still use the raw points.
        var polyLineReduce = PolyUtil.simplify(polyLineItems, 5.0) as ArrayList<LatLng>
        // metres per mile or per kilometre
        val convertFactor = if(lengthUnit.equals("mi", true)) 1609 else 1000
        // Both loops below skip rows with an empty lat; rows with goalFlag 1 become flag markers
        // and rows with goalFlag 0 become distance markers.
        val mGpsDataList = DatabaseHandler.getInstance(activity).getAllPaceDataPhoneGPSMap(staTime,edTime,convertFactor)

        for (mPaceData in mGpsDataList) {
            if (!TextUtils.isEmpty(mPaceData.lat) && mPaceData.goalFlag == 1) {
                val l = Location("")
                l.latitude = mPaceData.lat.toDouble()
                l.longitude = mPaceData.lng.toDouble()
                val resId = R.drawable.goal_flag
                // The drawable is cast to BitmapDrawable and scaled to 60 by 60 pixels without
                // filtering.
                val imageBitmap: Bitmap = (ContextCompat.getDrawable(requireContext(),resId)!! as BitmapDrawable).bitmap
                val markerIcon = Bitmap.createScaledBitmap(imageBitmap, 60, 60, false)
                mMap!!.addMarker(
                    MarkerOptions()
                        .position(LatLng(l.latitude, l.longitude))
                        .icon(BitmapDescriptorFactory.fromBitmap(markerIcon))
                        .flat(true)
                )
                // If several rows carry the flag, the last one's distance is kept.
                goalFlagAdded = mPaceData.distCovered.toFloat()
            }
        }
        for (mPaceData in mGpsDataList) {
            if (!TextUtils.isEmpty(mPaceData.lat) && mPaceData.goalFlag == 0) {
                val l = Location("")
                l.latitude = mPaceData.lat.toDouble()
                l.longitude = mPaceData.lng.toDouble()

                // Skips a distance marker within 0.1 of the flag's distance so the two don't
                // overlap: with the flag at 2.0, a marker at 2.05 is skipped and one at 1.0 is
                // drawn.
                if (goalFlagAdded != 0f && !(Math.abs(goalFlagAdded - mPaceData.distCovered) > 0.1)) continue
                // The label truncates distCovered, so 2.9 shows as "2".
                mMap!!.addMarker(createMarker(requireContext(), l, "" + mPaceData.distCovered.toInt()))
            }
        }

        polyline.addAll(polyLineReduce)
        mMap!!.addPolyline(polyline)
        // Fitting the simplified route replaces the last-known-location view set in onMapReady.
        zoomRoute(mMap, polyLineReduce)

        var i = 0
        for (itemGps in gpsLocation) {
            // i is incremented after the test, so inside the loop i - 1 is the current index. With
            // 3 points the start marker goes on index 0 and the end marker on index 2, and a
            // single point gets only a start marker.
            if (i++ == 0) {
                mMap!!.addMarker(
                    MarkerOptions().position(LatLng(itemGps.lat, itemGps.lng))
                        .icon(
                            BitmapDescriptorFactory.fromResource(
                                R.drawable.ic_marker_start
                            )
                        ).anchor(0.5f, 0.5f).flat(true)
                )
            } else if (gpsLocation.size > 1 && i - 1 == gpsLocation.size - 1) {
                mMap!!.addMarker(
                    MarkerOptions().position(LatLng(itemGps.lat, itemGps.lng))
                        .icon(
                            BitmapDescriptorFactory.fromResource(
                                R.drawable.ic_marker_end
                            )
                        ).anchor(0.5f, 0.5f).flat(true)
                )
            }
        }
    }

    /**
     * Moves the camera without animation so that every point fits, with 100 px padding on each
     * side, and returns early on a null map or an empty list. This overload of newLatLngBounds
     * takes no map size, so the map view must already be laid out when it runs.
     */
    fun zoomRoute(googleMap: GoogleMap?, lstLatLngRoute: List<LatLng>?) {
        if (googleMap == null || lstLatLngRoute == null || lstLatLngRoute.isEmpty()) return

        val builder = LatLngBounds.Builder()
        for (latLngPoint in lstLatLngRoute) builder.include(latLngPoint)

        val bounds = builder.build()
        val padding = 100 // offset from edges of the map in pixels
        val cu = CameraUpdateFactory.newLatLngBounds(bounds, padding)
        googleMap.moveCamera(cu)
    }

    /**
     * Appends the first summary row: duration on the left and, on the right, either the distance
     * or a fixed "Moderate" intensity. It also sets totDuration and totDistance for the share
     * dialog.
     */
    fun setDuration(mFeedsModel: FeedsModel) {

        val layoutView =
            layoutInflater.inflate(R.layout.view_gps_band_summary, null)

        val ivLeft = layoutView.findViewById(R.id.ivLeft) as ImageView
        val ivRight = layoutView.findViewById(R.id.ivRight) as ImageView
        val leftValue = layoutView.findViewById(R.id.tvLeftValue) as TextView
        val rightValue = layoutView.findViewById(R.id.tvRightValue) as TextView
        val rightUnit = layoutView.findViewById(R.id.tvRightUnit) as TextView
        val leftLabel = layoutView.findViewById(R.id.tvLeftLabel) as TextView
        val rightLabel = layoutView.findViewById(R.id.tvRightLabel) as TextView

        ivLeft.setImageResource(R.drawable.gps_duration)
        // When durationSec is 0 it falls back to duration in minutes: "25" gives 1500 s, and
        // 1500/3600 ≈ 0.4167 hours is what gets formatted.
        val durSec = if (mFeedsModel.durationSec == 0f) {
            val dur = mFeedsModel.duration!!
            dur.toFloat() * 60
        } else {
            mFeedsModel.durationSec
        }
        totDuration = CommonMethods.getTimeFromDecimal(durSec / 3600, "duration")
        leftValue.setText(totDuration)
        leftLabel.setText("Duration")
        ivRight.setImageResource(R.drawable.intensity)
        rightValue.setText("Moderate")
        rightUnit.setText("")
        rightLabel.setText("Intensity")

        // With GPS analysis data, a distance of exactly "0.00" sets totDistance to a zero string
        // but shows it on the right only for phone-logged activities; other distances are shown
        // with two decimals. Without analysis data, distance replaces intensity only for Run or
        // Walk with a non-empty distance other than "0.00".
        if (isGPSJsonDataAvailable) {
            if (mFeedsModel.distance.equals("0.00", ignoreCase = true)) {
                if (lengthUnit.equals("mi", ignoreCase = true)) {
                    // totDistance starts empty, so this yields "0.0 mi".
                    totDistance = "$totDistance" + "0.0 mi"
                    if (mFeedsModel.logFrom == "phone") {
                        ivRight.setImageResource(R.drawable.gps_distance)
                        rightValue.setText("0.0 ")
                        rightUnit.setText(" mi")
                        rightLabel.setText("Distance")
                    }
                } else {
                    totDistance = "$totDistance" + "0.0 km"
                    if (mFeedsModel.logFrom == "phone") {
                        ivRight.setImageResource(R.drawable.gps_distance)
                        rightValue.setText("0.0 ")
                        rightUnit.setText(" km")
                        rightLabel.setText("Distance")
                    }
                }
            } else {
                ivRight.setImageResource(R.drawable.gps_distance)
                if (!TextUtils.isEmpty(mFeedsModel.distance)) {
                    totDistance = String.format("%.2f", mFeedsModel.distance!!.toFloat())
                    rightValue.setText(totDistance)
                    if (lengthUnit.equals("mi", ignoreCase = true)) {
                        rightUnit.setText(" mi")
                        totDistance = "$totDistance mi"
                    } else {
                        rightUnit.setText(" km")
                        totDistance = "$totDistance km"
                    }
                    rightLabel.setText("Distance")
                }
            }
        } else {

            if (!TextUtils.isEmpty(mFeedsModel.distance) && !mFeedsModel.distance.equals("0.00",
                    ignoreCase = true) && (mFeedsModel.name.equals(
                    "Run",
                    ignoreCase = true
                ) || mFeedsModel.name.equals("Walk", ignoreCase = true))
            ) {
                ivRight.setImageResource(R.drawable.gps_distance)
                totDistance = String.format("%.2f", mFeedsModel.distance!!.toFloat())
                rightValue.setText(totDistance)
                if (lengthUnit.equals("mi", ignoreCase = true)) {
                    rightUnit.setText(" mi")
                    totDistance = "$totDistance mi"
                } else {
                    rightUnit.setText(" km")
                    totDistance = "$totDistance km"
                }
                rightLabel.setText("Distance")
            }
        }

        llactivitystat.addView(layoutView)
    }

    /**
     * Builds the rows in order: duration, then pace and speed when analysis data is present, then
     * calories. analysisData must run first, because it fills the fields the later rows read, and
     * when duration is empty it writes one into the model before setDuration reads it.
     */
    fun setSumuryData(mFeedsModel: FeedsModel) {
        val data = analysisData
        totalDistance = data[0]
        avgPace = data[1]
        avgSpeed = data[2]
        maxPace = data[3]
        maxSpeed = data[4]
        minSpeed = data[5]
        minPace = data[6]
        // Checks this.mFeedsModel, the same object the upload callbacks pass in as the parameter.
        isGPSJsonDataAvailable = CommonMethods.isGPSJsonDataAvailable(this.mFeedsModel?.analysisData)
        setDuration(mFeedsModel)
        if (isGPSJsonDataAvailable) {
            setAveragePaceAndMaxPace(mFeedsModel)
            setAverageSpeedAndMaxSpeed(mFeedsModel)
        }
        if (!TextUtils.isEmpty(mFeedsModel.calorie) && !mFeedsModel.calorie.equals(
                "0",
                ignoreCase = true
            ) && (mFeedsModel.name.equals("Walk", ignoreCase = true)
                    || mFeedsModel.name.equals("Run", ignoreCase = true)
                    || mFeedsModel.name.equals("Cycle", ignoreCase = true))
        ) {
            setCaloriesAndDehydration(mFeedsModel)
        }
    }

    /**
     * Builds a two-element array: first a summary object with distance, speeds and the non-zero
     * paces, then an object holding the first analysis entry's pacePerKm array. The puts into
     * jsonArray come last, so on a JSONException the dialog is cancelled and an empty array is
     * still sent.
     */
    fun callForShareLink() {
        val jsonArray = JSONArray()
        try {
            val jsonObject = JSONObject()
            val summaryData = JSONObject()
            val paceJsonObject = JSONArray(mFeedsModel?.analysisData)
            jsonObject.put("pacePerKm", paceJsonObject.getJSONObject(0).getJSONArray("pacePerKm"))
            summaryData.put("totalDistance", totalDistance.toDouble())
            if (avgPace != 0f) {
                summaryData.put("avgPace", avgPace.toDouble())
            }
            summaryData.put("avgSpeed", avgSpeed.toDouble())
            if (maxPace != 0f) {
                summaryData.put("maxPace", maxPace.toDouble())
            }
            if (minPace != 0f) {
                summaryData.put("minPace", minPace.toDouble())
            }
            summaryData.put("maxSpeed", maxSpeed.toDouble())
            summaryData.put("minSpeed", minSpeed.toDouble())
            jsonArray.put(summaryData)
            jsonArray.put(jsonObject)
        } catch (e: JSONException) {
            CommonMethods.printStackTrace(e)
            if (pd != null) {
                if (pd?.isShowing!!) pd?.cancel()
            }
        }

        sendGPSSummuryDataToServer(jsonArray)
    }

    /**
     * Posts the summary JSON with the server activity id. On a 200 code the returned link is
     * stored in the database and in the loaded model; success, failure and the offline case all
     * cancel the dialog and ask the home feed to reload.
     */
    fun sendGPSSummuryDataToServer(mJsonArray: JSONArray) {
        if (CommonMethods.isNetworkAvailable(requireContext().applicationContext)) {
            val params = NetworkManager.getInstance().requestQueryMap
            params["activityId"] = serverActId
            params["jsonData"] = mJsonArray.toString()
            // Captured before the request, so the response handler does not call requireContext(),
            // which throws if the fragment has been detached by then.
            val appContext = requireContext().applicationContext
            NetworkManager.getInstance().request(
                appContext, params, REQUEST.GPS_DATA,
                object : NetworkManager.RequestCallback {
                    override fun onSuccess(type: REQUEST, response: Response<*>) {
                        val model = response.body() as ShareActivityResponse
                        if (pd != null) {
                            if (pd?.isShowing == true) pd?.cancel()
                        }
                        val code = model.code
                        // A missing or non-200 code leaves the stored share link empty, so the
                        // next onActivityUploadSucess for this activity requests it again.
                        if (code != null && code == 200) {
                            val shareLink = model.data.link
                            DatabaseHandler.getInstance(appContext).updateShareLink(
                                shareLink, mFeedsModel?.activityId
                            )
                            if (mFeedsModel != null) {
                                mFeedsModel!!.shareLink = shareLink
                            }
                        }
                        updateFeedOnHome()
                    }

                    override fun onFailure(type: REQUEST, response: Response<*>?) {
                        if (pd != null) {
                            if (pd?.isShowing == true) pd?.cancel()
                        }
                        updateFeedOnHome()
                    }
                })
        } else {
            if (pd != null) {
                if (pd?.isShowing == true) pd?.cancel()
            }
            updateFeedOnHome()
            Toast.makeText(context, resources.getString(R.string.no_Internet_connection), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Skipped when the fragment is no longer attached to an activity; 3 is passed through to
     * BLEUtil as is.
     */
    fun updateFeedOnHome() {
        if (activity != null) BLEUtil.reloadHomeFeedWithData(
            activity,
            3
        )
    }

    /**
     * Appends the pace row: average pace on the left and the best (lowest) pace on the right, both
     * labelled min/mi or min/km. Average pace is recomputed as 1/avgSpeed, so 6.0 per hour gives
     * 0.1667 hours per unit; a zero speed leaves the value and aPace empty.
     */
    fun setAveragePaceAndMaxPace(mFeedsModel: FeedsModel?) {
        val layoutView =
            layoutInflater.inflate(R.layout.view_gps_band_summary, null)

        val ivLeft = layoutView.findViewById(R.id.ivLeft) as ImageView
        val ivRight = layoutView.findViewById(R.id.ivRight) as ImageView
        val leftValue = layoutView.findViewById(R.id.tvLeftValue) as TextView
        val rightValue = layoutView.findViewById(R.id.tvRightValue) as TextView
        val leftUnit = layoutView.findViewById(R.id.tvLeftUnit) as TextView
        val rightUnit = layoutView.findViewById(R.id.tvRightUnit) as TextView
        val leftLabel = layoutView.findViewById(R.id.tvLeftLabel) as TextView
        val rightLabel = layoutView.findViewById(R.id.tvRightLabel) as TextView

        ivLeft.setImageResource(R.drawable.gps_avg)
        if (avgSpeed != 0f) {
            val avgPaceValue = 1 / avgSpeed
            aPace =
                "" + CommonMethods.getTimeFromDecimal(avgPaceValue, "pace")
            leftValue.setText(aPace)
        } else {
            aPace = ""
            leftValue.setText("")
        }
        if (lengthUnit.equals("mi", ignoreCase = true)) {
            leftUnit.setText(" min/mi")
        } else {
            leftUnit.setText(" min/km")
        }
        leftLabel.setText("Avg Pace")
        ivRight.setImageResource(R.drawable.gps_max)
        // Both branches format the same value, since the else branch passes the 0 that maxPace
        // already holds there.
        if (maxPace != 0f) {
            rightValue.setText("" + CommonMethods.getTimeFromDecimalForPace(maxPace, "pace"))
        } else {
            val maxPaceValue = 0f
            rightValue.setText("" + CommonMethods.getTimeFromDecimalForPace(maxPaceValue, "pace"))
        }
        if (lengthUnit.equals("mi", ignoreCase = true)) {
            rightUnit.setText(" min/mi")
        } else {
            rightUnit.setText(" min/km")
        }
        rightLabel.setText("Max Pace")

        llactivitystat.addView(layoutView)
    }

    /**
     * Appends the speed row with average and highest speed at two decimals, in mi/h or km/h.
     */
    fun setAverageSpeedAndMaxSpeed(mFeedsModel: FeedsModel?) {
        val layoutView =
            requireActivity().layoutInflater.inflate(R.layout.view_gps_band_summary, null)

        val ivLeft = layoutView.findViewById(R.id.ivLeft) as ImageView
        val ivRight = layoutView.findViewById(R.id.ivRight) as ImageView
        val leftValue = layoutView.findViewById(R.id.tvLeftValue) as TextView
        val rightValue = layoutView.findViewById(R.id.tvRightValue) as TextView
        val leftUnit = layoutView.findViewById(R.id.tvLeftUnit) as TextView
        val rightUnit = layoutView.findViewById(R.id.tvRightUnit) as TextView
        val leftLabel = layoutView.findViewById(R.id.tvLeftLabel) as TextView
        val rightLabel = layoutView.findViewById(R.id.tvRightLabel) as TextView

        ivLeft.setImageResource(R.drawable.gps_avg)
        leftValue.setText(String.format("%.2f", avgSpeed))
        if (lengthUnit.equals("mi", ignoreCase = true)) {
            leftUnit.setText(" mi/h")
        } else {
            leftUnit.setText(" km/h")
        }
        leftLabel.setText("Avg Speed")
        ivRight.setImageResource(R.drawable.gps_max)
        rightValue.setText(String.format("%.2f", maxSpeed))
        if (lengthUnit.equals("mi", ignoreCase = true)) {
            rightUnit.setText(" mi/h")
        } else {
            rightUnit.setText(" km/h")
        }
        rightLabel.setText("Max Speed")

        llactivitystat.addView(layoutView)
    }

    /**
     * Computed on every read, with side effects. It sets totalDistance, totalDuration and
     * totalDurationSec, may write a minute duration into the model and runs setGPSSummaryDetail.
     * It then returns distance, avgPace, avgSpeed, maxPace, maxSpeed, minSpeed and minPace in that
     * order. mFeedsModel must be non-null. setGPSSummaryDetail never resets the max and min
     * fields, so a second read on the same instance starts from the earlier results.
     */
    val analysisData: FloatArray
        get() {
            val data = FloatArray(7)
            if (!TextUtils.isEmpty(mFeedsModel?.distance)) totalDistance =
                mFeedsModel?.distance!!.toFloat()
            data[0] = totalDistance
            totalDuration = mFeedsModel?.duration
            if (TextUtils.isEmpty(
                    totalDuration
                )
            ) mFeedsModel!!.duration = "" + mFeedsModel!!.durationSec.toInt() / 60
            totalDurationSec = mFeedsModel!!.durationSec
            setGPSSummaryDetail(mFeedsModel!!.analysisData)
            data[1] = avgPace
            data[2] = avgSpeed
            data[3] = maxPace
            data[4] = maxSpeed
            data[5] = minSpeed
            data[6] = minPace
            return data
        }

    /**
     * Parses analysis JSON shaped as an array whose first object holds a "gps" array of entries
     * with "pace" and "speed". Across the entries it keeps the lowest pace in maxPace, the highest
     * pace below 120 in minPace, and the highest and lowest speeds. With at least one entry it
     * also derives avgSpeed and avgPace from the totals. Any exception is logged and leaves the
     * fields as far as they got.
     */
    fun setGPSSummaryDetail(analysisData: String?) {
        if (!TextUtils.isEmpty(analysisData)) {
            try {
                val paceJsonArray = JSONArray(analysisData)
                if (paceJsonArray.length() > 0) {
                    val mPaceJsonObject = paceJsonArray.getJSONObject(0)
                    val mGpsJsonArray = mPaceJsonObject.getJSONArray("gps")
                    for (i in 0 until mGpsJsonArray.length()) {
                        val gpsJsonObject = mGpsJsonArray.getJSONObject(i)

                        // the best pace is the lowest value
                        if (maxPace == 0f || gpsJsonObject.optDouble("pace") <= maxPace) {
                            maxPace = gpsJsonObject.optDouble("pace").toFloat()
                        }

                        // Paces of 120 or more never become minPace, so entries 8, 9 and 150 give
                        // maxPace 8 and minPace 9.
                        if (minPace == 0f || gpsJsonObject.optDouble("pace") > minPace) {
                            if (gpsJsonObject.optDouble("pace") < 120)
                                minPace = gpsJsonObject.optDouble("pace").toFloat()
                        }

                        if (gpsJsonObject.optDouble("speed") > maxSpeed) {
                            maxSpeed = gpsJsonObject.optDouble("speed").toFloat()
                        }

                        if (minSpeed == 0f || gpsJsonObject.optDouble("speed") <= minSpeed) {
                            minSpeed = gpsJsonObject.optDouble("speed").toFloat()
                        }
                    }
                    if (mGpsJsonArray.length() > 0) {
                        // Falls back to the minute duration when durationSec is 0, so "30" gives
                        // 1800 s.
                        if (totalDurationSec == 0f) totalDurationSec =
                            totalDuration!!.toInt() * 60f
                        // Rounded to two decimals with the US locale so that the string uses a dot
                        // and parses back with toFloat.
                        val distance = String.format(java.util.Locale.US, "%.2f", totalDistance).toFloat()
                        // Speed is in distance units per hour: 3.00 over 1800 s is 3 / 0.5 = 6.0,
                        // and avgPace becomes 1/6 ≈ 0.1667 hours per unit. A zero duration yields
                        // Infinity or NaN in float division rather than throwing, and avgPace then
                        // stays 0.
                        avgSpeed = distance / (totalDurationSec / 3600)
                        if (avgSpeed > 0) avgPace = 1 / avgSpeed else avgPace = 0f
                    }
                }
            } catch (e: Exception) {
                CommonMethods.printStackTrace(e)
            }
        }
    }

    /**
     * Renders the map_text layout with the given label into a bitmap and returns marker options at
     * the location that use it. The view is laid out at a fixed dp_20 square before the text is
     * set, so the bitmap is that size whatever the label length.
     */
    fun createMarker(context: Context, l: Location, dis: String): MarkerOptions {
        val markerOptions = MarkerOptions()
        markerOptions.position(LatLng(l.latitude, l.longitude))
        val markerWidth = context.getResources().getDimensionPixelSize(R.dimen.dp_20);
        val markerHeight = context.getResources().getDimensionPixelSize(R.dimen.dp_20);
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater;
        val customMarkerView: View = inflater.inflate(R.layout.map_text, null);
        customMarkerView.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        customMarkerView.layout(0, 0, markerWidth, markerHeight);
        customMarkerView.buildDrawingCache();
        var tv_distance = customMarkerView.findViewById<View>(R.id.bed_num_text_view) as TextView;
        val returnedBitmap = Bitmap.createBitmap(markerWidth, markerHeight,
            Bitmap.Config.ARGB_8888);
        val canvas = Canvas(returnedBitmap);
        tv_distance.text = dis
        customMarkerView.draw(canvas);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(returnedBitmap));

        return markerOptions
    }

    /**
     * Reloads the activity from the database by activityId, fills the summary and then settles the
     * dialog. The dialog stays up only while callForShareLink runs, which happens when the model
     * has no share link and actId is non-empty; every other outcome cancels it here.
     */
    fun onActivityUploadSucess(actId: String) {
        gps_act_share.visibility = View.VISIBLE
        serverActId = actId
        mFeedsModel = DatabaseHandler.getInstance(activity).getLoggedActivitiesAgainstFeedId(activityId.toInt(),activity)
        if (mFeedsModel != null) {
            lengthUnit = mFeedsModel!!.unit
            setSumuryData(mFeedsModel!!)
        } else {
            if (pd != null) {
                if (pd?.isShowing == true) pd?.cancel()
            }
        }
        if (mFeedsModel != null) {
            if (TextUtils.isEmpty(mFeedsModel!!.shareLink) && !TextUtils.isEmpty(actId)) callForShareLink()
            else if (pd?.isShowing == true) pd?.cancel()
        }
    }

    /**
     * The offline path cancels any dialog and builds the summary from local data without
     * requesting a share link.
     */
    fun onActivityUploadFailed(message: String) {
        gps_act_share.visibility = View.VISIBLE
        if (pd != null) {
            if (pd?.isShowing == true) pd?.cancel()
        }
        mFeedsModel = DatabaseHandler.getInstance(activity).getLoggedActivitiesAgainstFeedId(activityId.toInt(),activity)
        if (mFeedsModel != null) {
            lengthUnit = mFeedsModel!!.unit
            setSumuryData(mFeedsModel!!)
        }
    }

    /**
     * Centres the camera on the last known location, then animates to five levels below the map's
     * maximum zoom (21 gives 16). The route is drawn 500 ms later through a Handler posted on this
     * thread, so it runs after onActivityCreated has returned.
     */
    override fun onMapReady(map: GoogleMap) {
        mMap = map

        val initialLocation = TrackerLocationUtils.getLastKnownLocation(
            activity, true
        )
        if (initialLocation != null) {
            val updatedPosition = CameraUpdateFactory.newLatLng(
                LatLng(
                    initialLocation.latitude,
                    initialLocation.longitude
                )
            )
            mMap!!.moveCamera(updatedPosition)

            val cameraPosBuilder = CameraPosition.Builder().target(LatLng(initialLocation.latitude,initialLocation.longitude))
            cameraPosBuilder.zoom(mMap!!.maxZoomLevel - 5)
            val camPos = cameraPosBuilder.build()
            mMap!!.animateCamera(CameraUpdateFactory.newCameraPosition(camPos))
        }

        routeHandler = Handler().also { it.postDelayed({ drawRouteMap() }, 500) }
    }

    override fun onDestroyView() {
        // Drops the pending drawRouteMap so it does not run after the view is gone.
        routeHandler?.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    companion object
}
