/*
 * Turns raw numbers into label buckets for analytics and sends one tracker sync event. Each
 * function lives in the companion object, keeps no state and can be called in any order without an
 * instance. The two duration functions map a length in seconds to a text label, and the percentage
 * function snaps a watch share to a multiple of 5. The event function reads a stored flag and
 * passes a built map to ClevertapFirebaseAnalyticsUtils.
 */
package com.galridex.constants

import android.content.Context

import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import kotlin.math.ceil

abstract class CommonUtilsNew {
    companion object{
        /**
         * The first two branches test seconds directly, and the rest test whole minutes from
         * integer division, so 21 to 179 seconds all give "2Min". For example, 200 gives 200/60 =
         * 3, which is "5Min". Every Int matches some branch: negatives give "5Sec" and 3660 or
         * more gives "UnKnown", so "" is never returned.
         */
        fun getDurationBucket(duration:Int):String{
            var bucket = ""
            when{
                duration<=5->{
                    bucket = "5Sec"
                }
                duration in 6..20->{
                    bucket = "20Sec"
                }
                duration/60 in 0..2->{
                    bucket = "2Min"
                }
                duration/60 in 3..5->{
                    bucket = "5Min"
                }
                duration/60 in 6..10->{
                    bucket = "10Min"
                }
                duration/60 in 11..15->{
                    bucket = "15Min"
                }
                duration/60 in 16..25->{
                    bucket = "25Min"
                }
                duration/60 in 26..30->{
                    bucket = "30Min"
                }
                duration/60 in 31..40->{
                    bucket = "40Min"
                }
                duration/60 in 41..60->{
                    bucket = "60Min"
                }
                duration/60>60->{
                    bucket = "UnKnown"
                }
            }
            return bucket
        }

        fun getShortsDurationBucket(duration: Int):String{
            var bucket = ""
            // 0 is matched before the Int.MIN_VALUE..2 range, so only negatives and 1..2 give
            // "2Sec". Values of 360 or more match no branch and return "".
            when(duration){
                in 0..0->bucket = "0Sec"
                in Int.MIN_VALUE..2-> bucket = "2Sec"
                in 3..5->{
                    bucket = "5Sec"
                }
                in 6..15->{
                    bucket = "15Sec"
                }
                in 16..30->{
                    bucket = "30Sec"
                }
                in 31..119->{
                    // This covers everything from 31 seconds up to just under two minutes, so 45
                    // and 119 both give "1Min".
                    bucket = "1Min"
                }
                // Minute buckets are based on whole minutes (duration / 60)
                in 120..179->{
                    bucket = "2Min"
                }
                in 180..239->{
                    bucket = "3Min"
                }
                in 240..359->{
                    bucket = "5Min"
                }
            }
            return bucket
        }

        /**
         * Any share above 0 and at most 1 rounds up to 1 and gives 5, so 0.2 becomes 1 and then 5.
         * Negatives and NaN match no range and fall through to 0.
         */
        fun getShortWatchPercentage(percStr:Float):Int{
            // The share is first rounded up to a whole percent, so a fraction such as 5.5 counts
            // in the next range (10), as 6 does. Zero and anything above 100 return 0.
            when(ceil(percStr)){
                in 1.0f..5.0f-> return 5
                in 6.0f..10.0f-> return 10
                in 11.0f..15.0f-> return 15
                in 16.0f..20.0f-> return 20
                in 21.0f..25.0f-> return 25
                in 26.0f..30.0f-> return 30
                in 31.0f..35.0f-> return 35
                in 36.0f..40.0f-> return 40
                in 41.0f..45.0f-> return 45
                in 46.0f..50.0f-> return 50
                in 51.0f..55.0f-> return 55
                in 56.0f..60.0f-> return 60
                in 61.0f..65.0f-> return 65
                in 66.0f..70.0f-> return 70
                in 71.0f..75.0f-> return 75
                in 76.0f..80.0f-> return 80
                in 81.0f..85.0f-> return 85
                in 86.0f..90.0f-> return 90
                in 91.0f..95.0f-> return 95
                in 96.0f..100.0f-> return 100
            }
            return 0
        }


        /**
         * Sends a "Tracker" event with a "Band Response" entry of "<msg> completed" only when the
         * stored "is_tracker_event" preference is true. Otherwise it does nothing.
         */
        fun sendTrackerSyncEvent(mContext: Context, msg: String) {
            if (CommonMethods.getPreferences(mContext, "is_tracker_event", 0) as Boolean) {
                // The device label is worked out twice, once for the map and once for the version
                // lookup, and both calls pick "Stride" or "Tracker" by the same isStride check.
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0, "Tracker",
                    ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(
                        if (CommonMethods.isStride(mContext)) "Stride" else "Tracker",
                        "Band Response",
                        "$msg completed",
                        "",
                        "Settings",
                        ClevertapFirebaseAnalyticsUtils.getTrackerVersion(mContext, if (CommonMethods.isStride(mContext)) "Stride" else "Tracker"),
                        "Settings"))
            }
        }
    }
}
