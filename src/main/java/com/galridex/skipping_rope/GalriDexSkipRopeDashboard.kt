package com.galridex.skipping_rope

import android.content.ContentValues
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.branoza.GalriDex.R
import com.branoza.GalriDex.database.DatabaseHandler
import com.galridex.constants.CommonMethods
import com.galridex.models.AddEditLogResponse
import com.galridex.models.ProfileData
import com.galridex.skipping_rope.fragment.FreeSkipFragment
import com.galridex.skippingrope.model.RealTimeData
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.network.NetworkManager
import com.network.REQUEST
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Response
import java.util.Calendar
import kotlin.math.roundToInt

/**
 * Skip-rope dashboard: hosts the skip modes in swipeable tabs (Free Skip), works out speed,
 * calories and fat from the skip count, and logs a finished session locally and on the server.
 * While a session runs, the fragment locks the tabs and keeps the screen on.
 */
class GalriDexSkipRopeDashboard : AppCompatActivity() {

    private lateinit var viewPager: ViewPager2
    private lateinit var tabLayout: TabLayout
    private var isChallengeActive = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_skip_rope_dashboard)
        viewPager = findViewById(R.id.skipViewPager)
        tabLayout = findViewById(R.id.skipTabLayout)
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = 1
            override fun createFragment(position: Int): Fragment = FreeSkipFragment.newInstance(position)
        }
        TabLayoutMediator(tabLayout, viewPager) { tab, _ -> tab.text = "Free Skip" }.attach()
    }

    override fun onBackPressed() {
        // A running session is ended with Finish, not by leaving the screen.
        if (isChallengeActive) {
            CommonMethods.shortToast(this, "Finish the skip session first")
            return
        }
        super.onBackPressed()
    }

    fun setChallengeActivate(active: Boolean) {
        isChallengeActive = active
    }

    fun setViewPagerSwipe(enabled: Boolean) {
        viewPager.isUserInputEnabled = enabled
    }

    fun setTabClicks(enabled: Boolean) {
        val tabStrip = tabLayout.getChildAt(0) as ViewGroup
        for (i in 0 until tabStrip.childCount) {
            tabStrip.getChildAt(i).isClickable = enabled
        }
    }

    fun keepScreenOn() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    fun clearScreenOn() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Skips per minute over the session so far; 0 before the first second has passed.
     */
    fun calculateSpeed(totalSkips: Int, durationSec: Int): Float {
        return if (durationSec > 0) totalSkips * 60f / durationSec else 0f
    }

    /**
     * About 0.1 kcal per skip, rounded: 120 skips give 12 kcal.
     */
    fun calculateCalories(totalSkips: Int): Int {
        return (totalSkips * KCAL_PER_SKIP).roundToInt()
    }

    /**
     * Grams of fat that the skip calories stand for, at 9 kcal a gram.
     */
    fun calculateFat(totalSkips: Int): Float {
        return calculateCalories(totalSkips) / 9f
    }

    /**
     * The session in the same shape as the rope's realtime broadcast (skips, time, calories,
     * speed), so both read into RealTimeData alike.
     */
    fun createModel(totalSkips: Int, durationSec: Int): RealTimeData {
        val json = JSONObject()
        json.put("skips", totalSkips)
        json.put("time", durationSec)
        json.put("calories", calculateCalories(totalSkips))
        json.put("speed", calculateSpeed(totalSkips, durationSec).roundToInt())
        return Gson().fromJson(json.toString(), RealTimeData::class.java)
    }

    /**
     * Stores the session as a logged activity and sends it with ADD_MULTIPLE_ACTIVITY; when the
     * server answers, the row is marked sent with its server id. Offline, the row stays "new".
     */
    fun sendActivity(activityName: String, totalSkips: Int, durationSec: Int, endTimeMillis: Long, model: RealTimeData?) {
        val privacy = CommonMethods.getPreferences(this, "privacy_activity", 2) as String
        val userId = ProfileData.getUserId(this)
        val endCal = Calendar.getInstance()
        endCal.timeInMillis = endTimeMillis
        val startCal = Calendar.getInstance()
        startCal.timeInMillis = endTimeMillis - durationSec * 1000L
        val startTime = CommonMethods.getTimeFromSelecteddate(startCal.time)
        val endTime = CommonMethods.getTimeFromSelecteddate(endCal.time)
        val calories = calculateCalories(totalSkips).toString()

        val additionalData = JSONObject()
        additionalData.put("count", totalSkips)
        additionalData.put("speed", calculateSpeed(totalSkips, durationSec).roundToInt())
        additionalData.put("skipData", Gson().toJson(model))
        val jsonData = JSONObject()
        jsonData.put("additionalValue", additionalData.toString())

        val localId = DatabaseHandler.getInstance(this).insertLogNewActivityData(
            privacy, userId, CommonMethods.getCreatedTimeInGMT(), CommonMethods.getLogDate(), calories,
            activityName, startTime, endTime, "" + durationSec / 60, "", "", "", "", "", true,
            LOG_FROM, "", "", "", "", "", "" + totalSkips, durationSec, "", jsonData.toString(), "", "", "")

        val activityObj = JSONObject()
        activityObj.put("privacyType", privacy)
        activityObj.put("localActivityId", localId)
        activityObj.put("activityTypeName", activityName)
        activityObj.put("date", CommonMethods.getLogDate())
        activityObj.put("createdTime", CommonMethods.getCreatedTimeInGMT())
        activityObj.put("startTime", startTime)
        activityObj.put("endTime", endTime)
        activityObj.put("duration", durationSec / 60)
        activityObj.put("durationSec", durationSec)
        activityObj.put("calories", calories)
        activityObj.put("steps", totalSkips)
        activityObj.put("jsonData", jsonData.toString())
        activityObj.put("status", "new")
        activityObj.put("logFrom", LOG_FROM)
        val arrJson = JSONArray()
        arrJson.put(activityObj)

        if (!CommonMethods.isNetworkAvailable(this)) return
        val networkManager = NetworkManager.getInstance()
        networkManager.requestQueryMap["data"] = arrJson.toString()
        networkManager.request(applicationContext, networkManager.requestQueryMap, REQUEST.ADD_MULTIPLE_ACTIVITY, object : NetworkManager.RequestCallback {
            override fun onSuccess(type: REQUEST, r: Response<*>) {
                val response = r.body() as AddEditLogResponse? ?: return
                if (response.code == 200) {
                    for (tmpActivity in response.getData()) {
                        val contentValues = ContentValues()
                        contentValues.put("status", "old")
                        contentValues.put("activityId", tmpActivity.getServerActivityId())
                        DatabaseHandler.getInstance(applicationContext).updateLoggedActivity(contentValues, tmpActivity.getLocalActivityId())
                    }
                }
            }

            override fun onFailure(type: REQUEST, error: Response<*>) {
            }
        })
    }

    companion object {
        private const val KCAL_PER_SKIP = 0.1f
        private const val LOG_FROM = "skiprope"
    }
}
