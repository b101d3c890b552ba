/*
 * Groups static helpers that start home-screen destinations from a given activity: profile, coach
 * intro, coach selection, expert advice, and the activity and sleep log screens. Each helper
 * builds its Intent, or delegates, and starts it at once, holding no state.
 */
package com.galridex.home.activity.ui.home

import android.app.Activity
import android.content.Intent
import com.galridex.appnavigation.AppNavigation
import com.galridex.askaspecialist.ExpertsAdviceActivity
import com.galridex.home.activity.HomeBaseTabActivity
import com.galridex.logactivity.LogNewActionActivity
import com.galridex.logsleep.LogSleepActivity
import com.galridex.onboarding.GalridexCoachSelectionActivityV2

abstract  class HomeNavigation {
    companion object {
        fun openProfilePage(activity: Activity) {
            // The cast throws unless the caller is a HomeBaseTabActivity, so this helper only
            // works from that screen.
            val homeBaseTabActivity = activity as HomeBaseTabActivity
            homeBaseTabActivity.goToProfileScreen(0, "0")
        }


        fun openCoachIntro(activity: Activity) {
            AppNavigation.getAppNavigationScreen(
                activity,
                true,
                76,
                0,
                "",
                "1",
                false,
                ""
            )
        }

        fun openCoachSelection(activity: Activity) {
            val coachIntent = Intent(activity, GalridexCoachSelectionActivityV2::class.java)
            // The extra's value is its own key name, so the started screen finds a non-null string
            // under changeCoach.
            coachIntent.putExtra("changeCoach", "changeCoach")
            activity.startActivity(coachIntent)
        }

        fun openExpertProfile(activity: Activity) {
            activity.startActivity(Intent(activity, ExpertsAdviceActivity::class.java))
        }
        fun moveToActivity(activity: Activity, currentDateTime: String, activityReward: String) {
            // Both log helpers pass the date-time under the same edit8 key and use request code
            // 800, so the caller's result handler gets the same code from either screen.
            val newLogIntent = Intent(activity, LogNewActionActivity::class.java)
            newLogIntent.putExtra("edit8", currentDateTime)
            newLogIntent.putExtra("activityReward", activityReward)
            activity.startActivityForResult(newLogIntent, 800)
        }
        fun moveToSleep(activity: Activity, currentDateTime: String, sleepReward: String) {
            val logSleepIntent = Intent(activity, LogSleepActivity::class.java)
            logSleepIntent.putExtra("edit8", currentDateTime)
            logSleepIntent.putExtra("sleepReward", sleepReward)
            activity.startActivityForResult(logSleepIntent, 800)
        }


    }
}
