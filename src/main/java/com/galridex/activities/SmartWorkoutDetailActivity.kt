/*
 * Shows the summary of one smart workout feed entry. init takes a FeedsModel from the launching
 * intent and lists it alone through MyActivityFeedsAdapter, choosing from an intent extra whether
 * its description is shown. The entry's point data, a JSON array, is parsed into PointCalModel
 * items that drive a Highcharts chart, or the chart card is hidden when no point is positive.
 * Delete clicks from the feed set a result for the caller and close the screen.
 */
package com.galridex.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ScrollView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.branoza.GalriDex.R
import com.branoza.Util.FeedclickListener
import com.galridex.ToolbarActivityNew
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.constants.CommonMethods
import com.galridex.goqiiplaykotlin.model.PointCalModel
import com.galridex.graph.hChartUtils.HChartGraphsHelper
import com.galridex.models.ProfileData
import com.galridex.social.MyActivityFeedsAdapter
import com.galridex.social.models.FeedsModel
import com.galridex.utils.UploadDescription
import com.highsoft.highcharts.core.HIChartView
import org.json.JSONArray
import org.json.JSONException

class SmartWorkoutDetailActivity : ToolbarActivityNew(), ToolbarActivityNew.OnToolbarNavigation,
    FeedclickListener,UploadDescription {
    /**
     * These views are bound in init, so reading them before onCreate reaches init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var feedRecycleView: RecyclerView
    lateinit var hChartGraph: HIChartView
    var workoutType: String = ""
    lateinit var scroll_view: ScrollView
    lateinit var cardview_hgraph: CardView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_smart_workout_detail)
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(
            this, 0,
            ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("SmartWorkout_Summary", "", "Log")
        )
        init()
    }

    fun init() {
        feedRecycleView = findViewById<RecyclerView>(R.id.feed_recycle)
        hChartGraph = findViewById<HIChartView>(R.id.area_hchart_play)
        scroll_view = findViewById<ScrollView>(R.id.scroll_view)
        cardview_hgraph = findViewById<CardView>(R.id.cardview_hgraph)
        var feedModel: FeedsModel? = null
        var feedsList: ArrayList<FeedsModel> = ArrayList<FeedsModel>()
        val intent = intent
        // Without the feedModel extra the list stays empty, no toolbar title or navigation
        // listener is set, and the chart card ends up hidden.
        if (intent != null && intent.hasExtra("feedModel")) {
            // When the key is present its value must be a non-null FeedsModel; null fails the
            // non-null assertion and another Parcelable type fails the cast.
            feedModel = intent.getParcelableExtra<Parcelable>("feedModel") as FeedsModel?
            feedModel!!.setMoveToVideo(true)
            feedsList.add(feedModel)
            setToolbar(ToolbarActivityNew.NAVTYPE.CLOSE, CommonMethods.getActivityText(resources.getString(R.string.sw_summary_title)))
            setNavigationListener(this)
        }
        val showDescription = intent.getStringExtra("showDescription")

        val description: Boolean

        // An absent or empty value shows the description. Otherwise it shows only when the value
        // equals the current user id ignoring case, e.g. "AB12" against "ab12" gives true. The
        // same flag reaches both the model and the adapter.
        if (TextUtils.isEmpty(showDescription)) {
            feedModel?.setShowDescription(true)
            description = true
        } else {
            feedModel?.setShowDescription(showDescription.equals(ProfileData.userId, ignoreCase = true))
            description = showDescription.equals(ProfileData.userId, ignoreCase = true);
        }
        feedRecycleView.setLayoutManager(LinearLayoutManager(this))
        // The cast relies on the RecyclerView's default animator, which is a SimpleItemAnimator.
        val itemAnimator: SimpleItemAnimator = feedRecycleView.getItemAnimator() as SimpleItemAnimator
        itemAnimator.supportsChangeAnimations = false
        feedRecycleView.setHasFixedSize(false)
        feedRecycleView.setAdapter(
            MyActivityFeedsAdapter(
                this,
                feedsList,
                "",
                this,
                description,
                true
            )
        )
        var pointCalModelList: ArrayList<PointCalModel> = ArrayList<PointCalModel>()
        // Each array element needs timestamp, point, index and time keys; a malformed array or
        // missing key stops parsing at that element, keeping the points already added.
        if (!TextUtils.isEmpty(feedModel?.getPointData())) {
            try {
                val jsonArray = JSONArray(feedModel?.getPointData())
                val jsonObjectSize = jsonArray.length()
                for (i in 0 until jsonObjectSize) {
                    val jsonObject = jsonArray.getJSONObject(i)
                    pointCalModelList.add(
                        PointCalModel(
                            jsonObject.getLong("timestamp"),
                            jsonObject.getInt("point"),
                            jsonObject.getInt("index"),
                            jsonObject.getString("time")
                        )
                    )
                }
            } catch (je: JSONException) {
                je.printStackTrace()
            }
        }
        // After 300 ms a scroll to the bottom is posted to the view's queue, so it runs after
        // pending layout.
        Handler().postDelayed({ scroll_view.post { scroll_view.fullScroll(View.FOCUS_DOWN) } }, 300)
        // The graph is shown only when at least one point is positive
        var isPointGraph = false
        // Example: points 0, 0, 3 set the flag at the third item; an empty list or all zeros leave
        // it false.
        for (pointCalModel in pointCalModelList) {
            if (pointCalModel.point > 0) {
                isPointGraph = true
                break
            }
        }
        if (isPointGraph) {
            generateHChartPointGraph(pointCalModelList, 0)
        } else {
            cardview_hgraph.setVisibility(View.GONE)
        }
    }

    /**
     * Returning false gives the toolbar no menu and leaves menu actions unhandled.
     */
    override fun onCreateToolbarMenu(menu: Menu): Boolean {
        return false
    }

    /**
     * The close button acts like the back button.
     */
    override fun onUpNavigation() {
        onBackPressed()
    }

    override fun onToolbarMenuAction(menuItem: MenuItem): Boolean {
        return false
    }

    override fun onTitleClick() {

    }

    override fun onImageClick() {

    }
    /**
     * Packs the points and graph type into a Bundle with Step set to i, lets HChartGraphsHelper
     * turn it into chart options, then reloads the view to draw them.
     */
    fun generateHChartPointGraph(pointList: ArrayList<PointCalModel>, i: Int) {
        val bundle = Bundle()
        bundle.putParcelableArrayList("key_graph_play_point", pointList)
        bundle.putString("key_graph_type", "key_graph_play_point")
        bundle.putInt("Step", i)
        hChartGraph = findViewById<HIChartView>(R.id.area_hchart_play)
        val graphsHelper= HChartGraphsHelper(bundle, "key_graph_play_point",this,null);
        hChartGraph.setOptions(graphsHelper.initData())
        hChartGraph.reload()
    }

    /**
     * Both outcomes carry a RELOAD_HOME_FEED intent; only the result code, OK or CANCELED, tells
     * the caller which path was taken, and finish returns it immediately.
     */
    override fun onDeleteClick(openEvidenceList: Boolean) {
        if (openEvidenceList) {
            setResult(Activity.RESULT_OK, Intent("RELOAD_HOME_FEED"))
        } else {
            setResult(Activity.RESULT_CANCELED, Intent("RELOAD_HOME_FEED"))
        }
        finish()
    }

    override fun uploadDescription(activityId:String) {

    }
}
