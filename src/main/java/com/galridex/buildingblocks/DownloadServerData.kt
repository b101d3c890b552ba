/*
 * Downloads the user's sleep, step, activity and water history for a date and depth from the
 * server and writes each record into the local database through ServerDatabaseHandler, tagging
 * every row with status "old" and the current user id. Requests run as chains. The band-steps
 * color fetch leads to the activity fetch, then the daily totals, then stepsDataFetched. The
 * band-sleep color fetch leads to the sleep logs and, 500 ms later, sleepDataFetched. The water
 * fetch stands alone and ends in waterDataFetched. All of them report to one shared
 * OldDataDownloadInterface held in the companion, which setOldDataCallBack must set before any
 * successful response arrives.
 */
package com.galridex.buildingblocks

import android.content.ContentValues
import android.content.Context
import android.os.Handler
import android.text.TextUtils
import com.branoza.GalriDex.R
import com.galridex.constants.CommonMethods
import com.galridex.models.FetchActivityResponse
import com.galridex.models.FetchDailyActivityRangeResponse
import com.galridex.models.FetchSleepByRangeResponse
import com.galridex.models.FetchWaterByRangeDataModel
import com.galridex.models.FetchWaterByRangeResponse
import com.galridex.models.ProfileData
import com.galridex.models.colorBand.BandSleepForColorByRangeResponse
import com.galridex.models.colorBand.BandStepsForColorByRangeResponse
import com.network.NetworkManager
import com.network.REQUEST
import retrofit2.Response
import java.util.Locale

abstract class DownloadServerData {

    companion object {
        /**
         * Shared by every fetch below, so the last interface set receives the callbacks of all
         * requests still in flight. Being lateinit, reading it before setOldDataCallBack has run
         * throws UninitializedPropertyAccessException inside the success handler.
         */
        private lateinit var oldDataCallBack: OldDataDownloadInterface
        fun setOldDataCallBack(trackerCallback: OldDataDownloadInterface) {
            this.oldDataCallBack = trackerCallback
        }
        /**
         * Sends endDate as "date" and dataInDepth as "dataInDepth" and stores each returned sleep
         * log keyed by its server id. getBandSleepData calls it as the second step of the sleep
         * chain, and it can also be called on its own. Nothing happens when the network is
         * unavailable.
         */
        fun getSleepData(context: Context, endDate: String, dataInDepth: Int) {
            if (CommonMethods.isNetworkAvailable(context)) {
                val map = NetworkManager.getInstance().requestQueryMap!!
                map["date"] = endDate
                map["dataInDepth"] = dataInDepth
                NetworkManager.getInstance().request(
                    context.applicationContext,
                    map,
                    REQUEST.FETCH_SLEEP_BY_RANGE,
                    object : NetworkManager.RequestCallback {
                        override fun onSuccess(type: REQUEST, response: Response<*>) {
                            // The !! on the next line makes a null body throw a
                            // NullPointerException, so neither the rows nor the callback are
                            // written for that response.
                            val responseObj = response.body() as FetchSleepByRangeResponse?
                            val dataList = responseObj!!.data
                            val totalSize = dataList.size

                            for (i in 0 until totalSize) {
                                val model = dataList[i]
                                val activityContentValues = ContentValues()
                                activityContentValues.put("sleepLogId", model.serverSleepId)
                                activityContentValues.put("sleptTime", model.sleepTime)
                                activityContentValues.put("awakeTime", model.awakeTime)
                                activityContentValues.put("duration", model.duration)
                                activityContentValues.put("createdTime", model.createdTime)
                                activityContentValues.put("logDate", model.date)
                                // Every row downloaded here is tagged "old", which is how these
                                // rows are told apart from ones created on the device.
                                activityContentValues.put("status", "old")
                                activityContentValues.put("userId", ProfileData.getUserId(context))
                                activityContentValues.put("displayText", model.activityText)
                                activityContentValues.put("likesCount", model.like)
                                activityContentValues.put("commentsCount", model.comment)
                                activityContentValues.put("source", model.source)
                                activityContentValues.put("privacy", model.privacy)
                                activityContentValues.put("commentByMe", model.commentByMe)
                                activityContentValues.put("likeByMe", model.likeByMe)
                                // A record is written only when isDeleted is null, blank or "N" in
                                // any case. Any other value, such as "Y", leaves the local table
                                // untouched for that id rather than removing a row.
                                if (model.isDeleted == null || model.isDeleted.equals("N", true) || model.isDeleted.equals("", true)) {
                                    ServerDatabaseHandler.getInstance(context).updateSleepTable(
                                        activityContentValues,
                                        model.serverSleepId
                                    )
                                }
                            }

                            // The no-argument Handler binds to the Looper of the thread running
                            // onSuccess, so that thread must have one. The callback then fires 500
                            // ms after the last row is written.
                            Handler().postDelayed({
                                oldDataCallBack.sleepDataFetched()
                            }, 500)

                        }

                        // A failed request does nothing, so sleepDataFetched is never called for
                        // this chain.
                        override fun onFailure(type: REQUEST, response: Response<*>?) {

                        }

                    })
            }
        }

        /**
         * First step of the sleep chain. It fetches the per-day sleep color data, hands the whole
         * list to insertFastSleepColor and only then starts getSleepData with the same date and
         * depth. As a result, the color rows are stored before the sleep logs are requested.
         */
        fun getBandSleepData(
            context: Context,
            endDate: String,
            dataInDepth: Int
        ) {
            if (CommonMethods.isNetworkAvailable(context)) {
                val map = NetworkManager.getInstance().requestQueryMap!!
                map["date"] = endDate
                map["dataInDepth"] = dataInDepth
                NetworkManager.getInstance().request(context.applicationContext, map, REQUEST.FETCH_BAND_SLEEP_FOR_COLOR, object : NetworkManager.RequestCallback {
                    override fun onSuccess(type: REQUEST, response: Response<*>) {
                        // A null body throws at the !! below, before insertFastSleepColor and
                        // before the chain continues.
                        val responseObj = response.body() as BandSleepForColorByRangeResponse?
                        val dataList = responseObj!!.dataList
                        ServerDatabaseHandler.getInstance(context).insertFastSleepColor(dataList)
                        getSleepData(context, endDate, dataInDepth)
                    }

                    override fun onFailure(type: REQUEST, response: Response<*>?) {

                    }
                })
            }
        }

        /**
         * Second step of the steps chain. It stores every returned activity via updateManualTable
         * keyed by serverActivityId, then moves on to the daily totals. If the network is down,
         * the chain stops here without any callback.
         */
        fun stepsFetchActivityByRange(
            context: Context,
            endDate: String,
            dataInDepth: Int
        ) {
            if (CommonMethods.isNetworkAvailable(context)) {

                val map = NetworkManager.getInstance().requestQueryMap!!
                map["date"] = endDate
                map["dataInDepth"] = dataInDepth
                NetworkManager.getInstance().request(
                    context.applicationContext,
                    map,
                    REQUEST.FETCH_ACTIVITY_BY_RANGE,
                    object : NetworkManager.RequestCallback {
                        override fun onSuccess(type: REQUEST, response: Response<*>) {
                            val responseObj = response.body() as FetchActivityResponse?
                            val dataList = responseObj!!.data
                            val totalSize = dataList.size

                            for (i in 0 until totalSize) {
                                val model = dataList[i]
                                val activityContentValues = ContentValues()
                                val image = model.activityImage
                                activityContentValues.put("activityId", model.serverActivityId)
                                activityContentValues.put("activityName", model.activityName)
                                activityContentValues.put("createdTime", model.createdTime)
                                activityContentValues.put("startTime", model.startTime)
                                activityContentValues.put("endTime", model.endTime)
                                activityContentValues.put("duration", model.duration)
                                activityContentValues.put("durationSec", model.durationSec)
                                activityContentValues.put("heightAspectRatio", model.heightAspectRatio)
                                activityContentValues.put("imageWidth", model.imageWidth)
                                activityContentValues.put("logDate", model.date)
                                activityContentValues.put("caloriesBurnt", model.calories)
                                activityContentValues.put("intensity", model.intensity)
                                activityContentValues.put("status", "old")
                                activityContentValues.put("userId", ProfileData.getUserId(context))
                                activityContentValues.put("steps", model.steps)
                                activityContentValues.put("displayText", model.activityText)
                                activityContentValues.put("likesCount", model.like)
                                activityContentValues.put("commentsCount", model.comment)
                                activityContentValues.put("source", model.source)
                                activityContentValues.put("logFrom", model.logFrom)
                                activityContentValues.put("heartData", model.heartData)
                                activityContentValues.put("gpsData", model.gpsData)
                                activityContentValues.put("distance", model.distance)
                                activityContentValues.put("derivedData", model.derivedData)
                                activityContentValues.put("privacy", model.privacy)
                                activityContentValues.put("commentByMe", model.commentByMe)
                                activityContentValues.put("likeByMe", model.likeByMe)
                                activityContentValues.put("unit", model.unit)
                                activityContentValues.put("shareLink", model.shareLink)
                                activityContentValues.put("description", model.description)
                                // TextUtils.isEmpty also covers null, so a missing or empty image
                                // is stored as an empty string and the column always gets a string
                                // value.
                                if (!TextUtils.isEmpty(image) && image.length>0) {
                                    activityContentValues.put("activityImage", image)
                                } else {
                                    activityContentValues.put("activityImage", "")
                                }
                                activityContentValues.put("additionalId", model.additionalId)
                                activityContentValues.put("FSN", model.screenNumber)
                                activityContentValues.put("FSSN", model.subScreenNumber)
                                activityContentValues.put("navigationType", model.navigationType)
                                activityContentValues.put("pointData", model.pointData)
                                // The same deletion rule as for sleep applies: only records with
                                // isDeleted null, blank or "N" reach updateManualTable.
                                if (model.isDeleted == null || model.isDeleted.equals("N", true) || model.isDeleted.equals("", true)) {
                                    ServerDatabaseHandler.getInstance(context).updateManualTable(activityContentValues, model.serverActivityId)
                                }
                            }

                            // This is reached only after every activity row has been written, so
                            // the daily totals request never overlaps this loop.
                            stepsFetchDailyActivityRange(context, endDate, dataInDepth)

                        }

                        // On failure the chain ends here, and stepsDataFetched is not called.
                        override fun onFailure(type: REQUEST, response: Response<*>?) {

                        }
                    })
            }
        }

        /**
         * Entry point of the steps chain. It first stores the band step color list through
         * insertFastStepsColor, then hands over to stepsFetchActivityByRange, which in turn calls
         * stepsFetchDailyActivityRange.
         */
        fun getFetchBandStepsData(
            context: Context,
            endDate: String,
            dataInDepth: Int
        ) {
            if (CommonMethods.isNetworkAvailable(context)) {
                val map = NetworkManager.getInstance().requestQueryMap!!
                map["date"] = endDate
                map["dataInDepth"] = dataInDepth
                NetworkManager.getInstance().request(context.applicationContext, map, REQUEST.FETCH_BAND_STEPS_FOR_COLOR, object : NetworkManager.RequestCallback {
                    override fun onSuccess(type: REQUEST, response: Response<*>) {
                        val responseObj = response.body() as BandStepsForColorByRangeResponse?
                        val dataList = responseObj!!.dataList
                        ServerDatabaseHandler.getInstance(context).insertFastStepsColor(dataList)
                        // The activity fetch uses the dataInDepth the caller passed. The same
                        // depth then carries on to the daily totals request.
                        stepsFetchActivityByRange(context, endDate, dataInDepth)
                    }

                    override fun onFailure(type: REQUEST, response: Response<*>?) {

                    }
                })
            }
        }

        /**
         * Stores water logs for the range and converts each entry's display text to the unit
         * chosen in preferences. Unlike the other fetches, it tolerates a null body: the loop is
         * skipped and waterDataFetched is still called.
         */
        fun getWaterData(context: Context, endDate: String, dataInDepth: Int) {
            if (CommonMethods.isNetworkAvailable(context)) {
                val map = NetworkManager.getInstance().requestQueryMap!!
                map["date"] = endDate
                map["dataInDepth"] = dataInDepth
                NetworkManager.getInstance().request(
                    context.applicationContext,
                    map,
                    REQUEST.FETCH_WATER_BY_RANGE,
                    object : NetworkManager.RequestCallback {
                        override fun onSuccess(type: REQUEST, response: Response<*>) {
                            val responseObj = response.body() as FetchWaterByRangeResponse?
                            var totalSize = 0
                            var dataList = ArrayList<FetchWaterByRangeDataModel>()
                            // With a null body, totalSize stays 0 and dataList stays empty, so no
                            // rows are written.
                            if (responseObj != null) {
                                dataList = responseObj.fetchWaterByRangeDataModels
                                totalSize = dataList.size
                            }
                            // The preference is read once per response, and the cast makes a
                            // non-String stored value throw a ClassCastException before any row is
                            // written.
                            val waterUnit = CommonMethods.getPreferences(context, "waterUnit", 2) as String
                            for (i in 0 until totalSize) {
                                val model = dataList[i]
                                val activityContentValues = ContentValues()
                                activityContentValues.put("waterLogId", model.serverWaterId)
                                // The unit column is always left blank. The amount is kept in
                                // millilitres, and only the display text depends on the chosen
                                // unit.
                                activityContentValues.put("unit", "")
                                activityContentValues.put("amount", model.amountInMl)
                                activityContentValues.put("logDate", model.date)
                                activityContentValues.put("logTime", model.createdTime)
                                activityContentValues.put("status", "old")
                                activityContentValues.put("userId", ProfileData.getUserId(context))
                                activityContentValues.put("quantity", model.quantity)
                                activityContentValues.put("source", model.source)
                                activityContentValues.put("privacy", model.privacy)
                                // Concatenating with "" stores the flag as its string form instead
                                // of as a typed value.
                                activityContentValues.put("commentByMe", "" + model.isCommentByMe)
                                activityContentValues.put("likeByMe", model.likeByMe)
                                // Example: an amountInMl of "500" gives 500 × 0.033814 = 16.907,
                                // which rounds to 17 in the text. Integer.valueOf throws a
                                // NumberFormatException if the amount is not a whole number.
                                if (waterUnit.equals("oz", ignoreCase = true)) {
                                    // Convert millilitres to fluid ounces
                                    activityContentValues.put("displayText", context.getString(R.string.you_drnk) + " " + Math.round(Integer.valueOf(model.amountInMl) * 0.033814) + " " + context.getString(R.string.oz_watr_msg))
                                } else {
                                    // Rewrite the glass count as litres, one glass counted as 0.2 litre
                                    var text = model.activityText
                                    // "glasses" has to be replaced before "glass". Otherwise
                                    // "glasses" would turn into "litre(s)es".
                                    text = text.replace("glasses", "litre(s)")
                                    text = text.replace("glass", "litre(s)")
                                    // Kotlin's split keeps trailing empty strings, so
                                    // dropLastWhile strips those caused by trailing spaces. Empty
                                    // pieces in the middle, from double spaces, are kept.
                                    val items = text.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                                    // The third word is taken as the glass count. Example: "You
                                    // drank 3 glasses of water" becomes "You drank 3 litre(s) of
                                    // water", splits into six words, gives 3 × 0.2 = 0.6 and ends
                                    // as "You drank 0.60 litre(s) of water". With two words or
                                    // fewer, quantity is 0.0 and the text is left as it is.
                                    val quantity = if (items.size > 2) {
                                        // Entries whose amount word is blank are skipped entirely
                                        if (items[2] == null || items[2].trim { it <= ' ' } == "") continue
                                        // A third word that is not a number throws a
                                        // NumberFormatException from Double.valueOf, and this ends
                                        // the whole loop.
                                        java.lang.Double.valueOf(items[2]) * 0.2
                                    } else 0.0
                                    // Only texts of at least six words are rebuilt, and any words
                                    // past the sixth are dropped. With three to five words, the
                                    // count stays in glasses even though the unit already reads
                                    // litre(s).
                                    if (items.size > 5) {
                                        // Locale.ENGLISH forces a dot as the decimal separator
                                        // whatever the device locale, and %.2f always prints two
                                        // decimals.
                                        text = String.format(Locale.ENGLISH, "%s %s %.2f %s %s %s", items[0], items[1], quantity, items[3], items[4], items[5])
                                    }
                                    activityContentValues.put("displayText", text)
                                }

                                activityContentValues.put("likesCount", model.like)
                                activityContentValues.put("commentsCount", model.comment)
                                if (model.isDeleted == null || model.isDeleted.equals("N", true) || model.isDeleted.equals("", true)) {
                                    ServerDatabaseHandler.getInstance(context).updateWaterTable(
                                        activityContentValues,
                                        model.serverWaterId
                                    )
                                }
                            }

                            // Called directly on the response thread with no delay, even when the
                            // list was empty.
                            oldDataCallBack.waterDataFetched()

                        }

                        override fun onFailure(type: REQUEST, response: Response<*>?) {

                        }
                    })
            }
        }

        /**
         * Last step of the steps chain. It stores one daily totals row per returned day via
         * updateDailyActivityTable and then reports stepsDataFetched. Whether the request is sent
         * depends only on the network check, so it also works when called directly.
         */
        fun stepsFetchDailyActivityRange(context: Context, endDate: String, dataInDepth: Int) {
            if (CommonMethods.isNetworkAvailable(context)) {
                val map2 = NetworkManager.getInstance().requestQueryMap!!
                map2["date"] = endDate
                map2["dataInDepth"] = dataInDepth
                // The "fetchOldSteps" key is sent with an empty value. Only its presence is set
                // here.
                map2["fetchOldSteps"] = ""
                NetworkManager.getInstance().request(
                    context.applicationContext,
                    map2,
                    REQUEST.FETCH_DAILY_ACTIVITY_RANGE,
                    object : NetworkManager.RequestCallback {
                        override fun onSuccess(type: REQUEST, response: Response<*>) {
                            val responseObj = response.body() as FetchDailyActivityRangeResponse?
                            val activityContentValues = ContentValues()
                            val dataList = responseObj!!.data
                            val totalSize = dataList.size


                            for (i in 0 until totalSize) {
                                val model = dataList[i]
                                activityContentValues.put("userId", ProfileData.getUserId(context))
                                activityContentValues.put("dailyActivityId", model.serverActivityId)
                                activityContentValues.put("totalSteps", model.totalSteps)
                                activityContentValues.put("cumulativeSteps", model.cumulativeSteps)
                                activityContentValues.put("totalFitSteps", model.googleFitSteps)
                                activityContentValues.put("totalActiveTime", model.totalActiveTime)
                                activityContentValues.put("totalCalories", model.totalCalories)
                                activityContentValues.put("totalDistance", model.totalDistance)
                                activityContentValues.put("createdTime", model.createdTime)
                                activityContentValues.put("logDate", model.date)
                                activityContentValues.put("sum96stepsv2", model.sum96stepsv2)
                                activityContentValues.put("sum96stepsv3", model.sum96stepsv3)
                                activityContentValues.put("status", "old")
                                // Unlike the other tables, there is no isDeleted check here, so
                                // every returned day is written.
                                ServerDatabaseHandler.getInstance(context).updateDailyActivityTable(
                                    activityContentValues,
                                    model.serverActivityId
                                )

                            }
                            // Called once after all days are stored, which completes the chain
                            // started by getFetchBandStepsData.
                            oldDataCallBack.stepsDataFetched()
                        }

                        // On failure nothing is stored and stepsDataFetched is not called, even
                        // though the activity rows from the previous step are already saved.
                        override fun onFailure(type: REQUEST, response: Response<*>?) {}
                    })
            }
        }
    }

}
