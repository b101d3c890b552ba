/*
 * Listens for the once-a-minute time tick and, when local time reads 00:01, sets the home
 * fragment's selected date to now and refreshes it. A null fragment makes the tick do nothing.
 */
package com.galridex.home.model

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.galridex.constants.CommonMethods
import com.galridex.home.fragment.HomeFragment

import java.util.Calendar
import java.util.Date

class TimeChangeReceiver(private val mHomeFragment: HomeFragment?) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        try {
            if (Intent.ACTION_TIME_TICK == intent.action) {
                val calendar = Calendar.getInstance()
                val hour = calendar[Calendar.HOUR_OF_DAY]
                val minutes = calendar[Calendar.MINUTE]
                // Reload once the day has changed, at 00:01
                if (hour == 0 && minutes == 1) {
                    if (mHomeFragment != null) {
                        mHomeFragment.setSelectedDate(Date())
                        mHomeFragment.refreshHome()
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception from the fragment calls is logged here, so onReceive never throws.
            CommonMethods.printStackTrace(e)
        }
    }
}
