package com.galridex.userprofile

import android.app.Activity
import android.view.View
import com.branoza.GalriDex.database.DatabaseHandler
import com.galridex.ToolbarFragment
import com.galridex.constants.CommonMethods
import com.galridex.fragments.ReportDescriptionsSheetDialogFragment
import com.galridex.fragments.ReportDialogFragment
import com.galridex.interfaces.IPermissionCheck
import com.galridex.social.models.FeedsModel
import com.galridex.utils.UnitWeight
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

class ProfileFragment : ToolbarFragment(), ToolbarFragment.OnToolbarNavigation,
    View.OnClickListener, ReportDialogFragment.ReportListener, IPermissionCheck,
    ReportDescriptionsSheetDialogFragment.ReportDescriptionsListener {

    /**
     * Its size, not the size of a fetched batch, decides whether fetchLocalFeeds keeps paging.
     */
    @JvmField
    var listFeeds: ArrayList<FeedsModel> = ArrayList()

    /**
     * Cleared when a range finishes or fails, not on the blank-range return.
     */
    @JvmField
    var isLoading = false

    @JvmField
    var activity: Activity? = null

    lateinit var databaseHandler: DatabaseHandler
    /**
     * Must be set before fetchLocalFeeds runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var latestFeedDate: String

    // Gathers the locally stored feeds for the current date range, orders them and posts them;
    // moves on to the next range while there are too few feeds to show.
    fun fetchLocalFeeds() {

        var range = getFeedDateRange(latestFeedDate)
        val listFeedsLocal =
            arrayListOf<FeedsModel>()

        // A blank range ends all paging, including the recursive calls below. This return sits
        // outside the try, so the finally that clears isLoading does not run for it.
        if (range.isBlank()) {


            return
        }
        try {
            var generatedFeedData =
                databaseHandler.getGeneratedFeedsByDateRange(range)

            var targetFeedData =
                databaseHandler.getTargetCompletedFeedsByDateRange(range)


            // Generated and target feeds are added without the duplicate check.
            listFeedsLocal.addAll(generatedFeedData)
            listFeedsLocal.addAll(targetFeedData)

            val supportFeedData: String =
                databaseHandler.getActivityFeedsByDateRange(range)


            // Malformed JSON from any source throws here. The catch at the end then drops the
            // whole range, and nothing from it is posted.
            var jsonArr: JSONArray = JSONArray(supportFeedData)

            for (i in 0 until jsonArr.length()) {

                val jsonObject: JSONObject = jsonArr.getJSONObject(i)
                val model = FeedsModel()


                model.setFeedActivity(jsonObject.getString("activityText"))
                model.setFeedComment(jsonObject.getString("commentsCount"))
                model.setFeedLike(jsonObject.getString("likesCount"))
                model.setFeedDate(jsonObject.getString("createdTime"))
                model.setActivityId(jsonObject.getString("activityId"))
                model.setL_activityId(jsonObject.getString("l_activityId"))
                model.setPrivacyUpdateColumn("l_activityId")
                model.setPrivacy(jsonObject.optString("privacy"))
                model.setSource(jsonObject.optString("source"))
                model.setTableName(jsonObject.optString("tableName"))
                model.setDonationText(jsonObject.optString("donationText"))
                model.setLikedByMe(jsonObject.optString("likeByMe"))
                model.setCommentByMe(jsonObject.optString("commentByMe"))
                model.setFeedImage(jsonObject.optString("imageUrl"))
                model.setActivityType("support")
                model.setServerCreatedTime(jsonObject.optString("createdTime"))

                // Each item is checked against everything collected so far, so on a duplicate the
                // earlier source wins. Order is generated, target, support, activity, food, sleep,
                // weight.
                if (!isExistLocal(model, listFeedsLocal)) {
                    listFeedsLocal.add(model)
                }

            }


            val loggedActivitiesData: String =
                databaseHandler.getLoggedActivitiesByDateRange(range)


            jsonArr = JSONArray(loggedActivitiesData)

            for (i in 0 until jsonArr.length()) {

                val jsonObject: JSONObject = jsonArr.getJSONObject(i)
                val model = FeedsModel()

                model.setLogFrom(jsonObject.optString("logFrom"))
                model.setHeartData(jsonObject.optString("heartData"))
                model.setAnalysisData(jsonObject.optString("derivedData"))

                // getString makes a missing key throw, which aborts the whole range. optString
                // returns "" instead, so only the getString keys are mandatory per row.
                model.setFeedImage(jsonObject.getString("activityImage"))
                model.setFeedActivity(jsonObject.getString("displayText"))
                model.setFeedComment(jsonObject.getString("commentsCount"))
                model.setFeedLike(jsonObject.getString("likesCount"))
                model.setFeedDate(jsonObject.getString("createdTime"))
                model.setActivityId(jsonObject.getString("activityId"))
                model.setL_activityId(jsonObject.getString("l_activityId"))
                model.setPrivacyUpdateColumn("l_activityId")
                model.setName(jsonObject.getString("activityName"))

                model.setIntensity(jsonObject.getString("intensity"))
                model.setStartTime(jsonObject.getString("startTime"))
                model.setEndTime(jsonObject.getString("endTime"))
                model.setDuration(jsonObject.getString("duration"))
                model.setDurationSec(jsonObject.getLong("durationSec"))
                model.setDistance(jsonObject.getString("distance"))
                model.setUnit(jsonObject.optString("unit"))
                model.setCalorie(jsonObject.getString("caloriesBurnt"))
                model.setPrivacy(jsonObject.optString("privacy"))
                model.setSource(jsonObject.optString("source"))
                model.setTableName(jsonObject.optString("tableName"))
                model.setLikedByMe(jsonObject.optString("likeByMe"))
                model.setCommentByMe(jsonObject.optString("commentByMe"))
                model.setActivityType("activity")
                model.setShareLink(jsonObject.optString("shareLink"))

                val actImagePath: String? = jsonObject.optString("activityImage")
                model.setServerCreatedTime(jsonObject.optString("createdTime"))

                model.setFeedImage(actImagePath)

                var activityName = model.getFeedActivity()

                // Only "Meditation" or "meditation" match. The prefix is skipped when the text
                // already holds "you did" in any case, so "Meditation 10 min" becomes "You did
                // Meditation 10 min".
                if ((activityName.contains("Meditation"))
                    || (activityName.contains("meditation"))
                ) {
                    if (!activityName.lowercase(Locale.getDefault()).contains("you did")) {
                        model.setFeedActivity("You did " + model.getFeedActivity())
                    }
                }



                // Absent keys default to "" for additionalId and to "0" for the screen and
                // navigation fields.
                var additionalId =
                    jsonObject.takeIf { it.has("additionalId") }
                        ?.getString("additionalId") ?: ""
                model.setAdditionalId(additionalId)

                var screenNumber =
                    jsonObject.takeIf { it.has("screenNumber") }
                        ?.getString("screenNumber") ?: "0"
                model.setScreenNumber(screenNumber)

                var subScreenNumber =
                    jsonObject.takeIf { it.has("subScreenNumber") }
                        ?.getString("subScreenNumber") ?: "0"
                model.setSubScreenNumber(subScreenNumber)

                var navigationType =
                    jsonObject.takeIf { it.has("navigationType") }
                        ?.getString("navigationType") ?: "0"
                model.setNavigationType(navigationType)

                model.setActDescription(jsonObject.optString("description"))
                model.setPointData(jsonObject.getString("pointData"))

                try {
                    // For smartworkout logs, additionalId must itself be JSON. videoURL is read at
                    // the top level first, then from the JSON string in additionalValue. An empty
                    // additionalId makes JSONObject throw; that is logged and the feed is still
                    // added, just without a video list.
                    if (model.getLogFrom() != null && model.getLogFrom()
                            .equals("smartworkout") && model.getAdditionalId() != null
                    ) {
                        val jsonObj = JSONObject(model.getAdditionalId())

                        try {
                            model.setVideoList(jsonObj.getString("videoURL"))
                        } catch (e: Exception) {
                            val jsonObjAdditional = JSONObject(
                                jsonObj.getString("additionalValue")
                            )
                            model.setVideoList(jsonObjAdditional.getString("videoURL"))
                        }
                    }
                } catch (e: Exception) {
                    CommonMethods.printStackTrace(e)
                }

                if (!isExistLocal(model, listFeedsLocal)) {
                    listFeedsLocal.add(model)
                }

            }

            val loggedFoodData: String =
                databaseHandler.getLoggedFoodByDateRange(range)


            jsonArr = JSONArray(loggedFoodData)

            for (i in 0 until jsonArr.length()) {

                val jsonObject: JSONObject = jsonArr.getJSONObject(i)
                val model = FeedsModel()

                model.setFeedImage(jsonObject.optString("foodImage"))
                model.setFeedActivity(jsonObject.getString("displayText"))
                model.setFeedComment(jsonObject.getString("commentsCount"))
                model.setFeedLike(jsonObject.getString("likesCount"))
                model.setFeedDate(jsonObject.getString("createdTime"))
                model.setActivityId(jsonObject.getString("foodLogId"))
                model.setL_activityId(jsonObject.getString("l_foodLogId"))
                model.setPrivacyUpdateColumn("l_foodLogId")
                model.setName(jsonObject.getString("foodDesc"))
                model.setMealType(jsonObject.getString("mealType"))

                model.setPrivacy(jsonObject.optString("privacy"))
                model.setSource(jsonObject.optString("source"))
                model.setTableName(jsonObject.optString("tableName"))
                model.setLikedByMe(jsonObject.optString("likeByMe"))
                model.setCommentByMe(jsonObject.optString("commentByMe"))
                model.setHealthAnalysis(jsonObject.optString("healthAnalysis"))
                model.setActivityType("food")


                val foodLocalImagePath: String? = jsonObject.optString("localFoodImage")
                val foodImagePath: String? = jsonObject.optString("foodImage")
                model.setServerCreatedTime(jsonObject.optString("createdTime"))

                // A local food image is kept only when its file exists. Otherwise it is set to "".
                if(CommonMethods.isFilePresent(foodLocalImagePath)){
                    model.setLocalImage(foodLocalImagePath)
                }else{
                    model.setLocalImage("")
                }

                // optString yields "" for a missing key rather than null, so the !! does not throw
                // here.
                if (foodImagePath!!.isNotEmpty()) {
                    model.setFeedImage(foodImagePath)
                } else {
                    model.setFeedImage("")
                }

                if (!isExistLocal(model, listFeedsLocal)) {
                    listFeedsLocal.add(model)
                }

            }

            val loggedSleepData: String =
                databaseHandler.getLoggedSleepByDateRange(range)


            jsonArr = JSONArray(loggedSleepData)

            for (i in 0 until jsonArr.length()) {

                val jsonObject: JSONObject = jsonArr.getJSONObject(i)
                val model = FeedsModel()


                model.setFeedActivity(jsonObject.getString("displayText"))
                model.setFeedComment(jsonObject.getString("commentsCount"))
                model.setFeedLike(jsonObject.getString("likesCount"))
                model.setFeedDate(jsonObject.getString("createdTime"))
                model.setActivityId(jsonObject.getString("sleepLogId"))
                model.setL_activityId(jsonObject.getString("l_sleepLogId"))
                model.setPrivacyUpdateColumn("l_sleepLogId")
                model.setSleptTime(jsonObject.getString("sleptTime"))
                model.setAwakeTime(jsonObject.getString("awakeTime"))
                model.setDuration(jsonObject.getString("duration"))


                model.setPrivacy(jsonObject.optString("privacy"))
                model.setSource(jsonObject.optString("source"))
                model.setTableName(jsonObject.optString("tableName"))
                model.setLikedByMe(jsonObject.optString("likeByMe"))
                model.setCommentByMe(jsonObject.optString("commentByMe"))
                model.setServerCreatedTime(jsonObject.optString("createdTime"))
                model.setActivityType("sleep")

                if (!isExistLocal(model, listFeedsLocal)) {
                    listFeedsLocal.add(model)
                }

            }

            val loggedWeightData: String =
                databaseHandler.getLoggedWeightByDateRange(range)


            jsonArr = JSONArray(loggedWeightData)

            for (i in 0 until jsonArr.length()) {

                val jsonObject: JSONObject = jsonArr.getJSONObject(i)
                val model = FeedsModel()


                model.setFeedActivity(jsonObject.getString("displayText"))
                model.setFeedComment(jsonObject.getString("commentsCount"))
                model.setFeedLike(jsonObject.getString("likesCount"))
                model.setFeedDate(jsonObject.getString("createdTime"))
                model.setActivityId(jsonObject.getString("weightLogId"))
                model.setL_activityId(jsonObject.getString("l_weightLogId"))
                model.setPrivacyUpdateColumn("l_weightLogId")
                model.setWeight(jsonObject.getString("weight"))
                model.setWeightUnit(jsonObject.getString("weightUnit"))

                model.setPrivacy(jsonObject.optString("privacy"))
                model.setSource(jsonObject.optString("source"))
                model.setTableName(jsonObject.optString("tableName"))
                model.setLikedByMe(jsonObject.optString("likeByMe"))
                model.setCommentByMe(jsonObject.optString("commentByMe"))

                model.setServerCreatedTime(jsonObject.optString("createdTime"))


                model.setActivityType("weight")

                // A weight that is not a number makes toFloat throw, which ends the whole range.
                // The stored displayText is replaced by this formatted weight.
                val actName =
                    UnitWeight.getDisplayWeight(activity, jsonObject.getString("weight").toFloat())
                model.setFeedActivity("You Weighed " + actName)
                if (!isExistLocal(model, listFeedsLocal)) {
                    listFeedsLocal.add(model)
                }

            }

            // The size is taken once; the loop below replaces elements but never adds or removes
            // them.
            var len = listFeedsLocal.size
            CommonMethods.printLog("e", "ProfileActivity", "ProfileActivity :::len::::" + len)

            for (i in 0 until len) {
                var strInputDate: String = listFeedsLocal[i].getFeedDate()

//Create object of simple date format
                val dfInput: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH)

                //Parse the input date value
                try {
                    // DateFormat.parse reads from the start and ignores trailing text, so an input
                    // with seconds still parses, minute-precise. On failure the item keeps
                    // whatever date it had, gets no user name or image, and stays in the list.
                    val inputDate: Date = dfInput.parse(strInputDate)
                    listFeedsLocal[i].setDate(inputDate)
                    // The element is replaced by the returned model, not updated in place.
                    listFeedsLocal[i] = CommonMethods.setAndGetUserNameAndImageInModel(
                        activity,
                        listFeedsLocal[i]
                    )

                } catch (e: Exception) {
                    CommonMethods.printStackTrace(e)
                }

            }

            // The field listFeeds is compared here, not this batch. Below five, the batch is
            // posted and the next range is loaded recursively. That chain ends only when
            // getFeedDateRange returns a blank range at the check near the top.
            if (listFeeds.size < 5) {
                // Ascending by date, then reversed below, giving newest first. Items with equal
                // dates end up in reversed insertion order.
                listFeedsLocal.sortWith { o1, o2 ->
                    if (o1.getDate() > o2.getDate()) {
                        1
                    } else {
                        if (o1.getDate() < o2.getDate()) -1 else 0
                    }
                }

                listFeedsLocal.reverse()
                // Nothing is posted when activity is null. The list is handed to the adapter from
                // the UI thread.
                activity?.runOnUiThread {
                    mProfileFeedAdapter.addItems(listFeedsLocal, true)
                    isLoading = false
                }


                latestFeedDate = changeLatestFeedDate()
                //Load next page
                fetchLocalFeeds()

            } else {
                // listFeeds already holds enough items. A non-empty batch is posted and paging
                // stops. An empty one moves to the next range until something is found or the
                // range is blank.
                if (listFeedsLocal.size > 0) {
                    listFeedsLocal.sortWith { o1, o2 ->
                        if (o1.getDate() > o2.getDate()) {
                            1
                        } else {
                            if (o1.getDate() < o2.getDate()) -1 else 0
                        }
                    }

                    listFeedsLocal.reverse()
                    // Unlike the branch above, isLoading is not cleared in this callback. The
                    // finally clears it instead.
                    activity?.runOnUiThread {
                        mProfileFeedAdapter.addItems(listFeedsLocal, true)
                    }
                } else {
                    latestFeedDate = changeLatestFeedDate()
                    fetchLocalFeeds()
                }
            }
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        } finally {
            // Runs at every recursion level, and also after an exception, so a failed range still
            // ends the loading state.
            isLoading = false
        }


    }

}
