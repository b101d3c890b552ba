/*
 * Registers and unregisters the home screen's band receiver with the app-local broadcast bus. The
 * register helper builds one IntentFilter listing every band, sync, Bluetooth, popup and camera
 * action the receiver takes. The unregister helper removes the receiver from all of those actions
 * at once. The class is abstract and holds only companion helpers, so callers use it without an
 * instance.
 */
package com.galridex.home.activity.ui.home

import android.app.Activity
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.galridex.home.activity.HomeBaseTabActivity

abstract  class HomeBoardCastReceiver {
    companion object {
        fun registeredBandReceiver(
            activity: Activity,
            bandReceiver: HomeBaseTabActivity.BandInfoBroadcastReceiver
        ) {
            // Only intents whose action exactly matches one of these 29 strings reach the
            // receiver, so a new action must be added here before the receiver can get it.
            val filter: IntentFilter = IntentFilter()
            filter.addAction("galridex_bandStatus")
            filter.addAction("galridex_batteryStatus")
            filter.addAction("galridex_syncStatus")
            filter.addAction("galridex_realTimeSteps")
            filter.addAction("galridex_updateSteps")
            filter.addAction("galridex_searchDevicesUI")
            filter.addAction("galridex_syncWithBand")
            filter.addAction("galridex_updateIsFirstTimeBandSync")
            filter.addAction("galridex_notificationMode")
            filter.addAction("galridex_updatePersonalInfo")
            filter.addAction("galridex_realTimeMotionSteps")
            filter.addAction("galridex_server_sync_failed")
            filter.addAction("bluetooth_status_on")
            filter.addAction("bluetooth_status_off")
            filter.addAction("errorSyncingWithBand")
            filter.addAction("galridex_show_bt_popup_connect")
            filter.addAction("galridex_bluetooth_status_on_connect")
            filter.addAction("galridex_found_96_reords_success")
            filter.addAction("galridex_found_96_reords_failed")
            filter.addAction("galridex_error_reading_from_band")
            filter.addAction("key_coach_change_popup")
            filter.addAction("lite_notification")
            filter.addAction("set_time")
            filter.addAction("set_svlite_realtime_hr")
            filter.addAction("open_camera")
            filter.addAction("broadcast_show_bp_popup")
            filter.addAction("GARDAREX_CONNECTED")
            filter.addAction("com.Gardarex.ACTION_GATT_DISCONNECTED")
            filter.addAction("com.Gardarex.ACTION_DATA_AVAILABLE")

            // The application context gives the process-wide LocalBroadcastManager, so only
            // intents sent through that same local manager arrive, not system broadcasts.
            LocalBroadcastManager.getInstance(activity.getApplicationContext()).registerReceiver(
                bandReceiver, filter
            )
        }

        fun unRegisteredBandReceiver(
            activity: Activity,
            bandReceiver: HomeBaseTabActivity.BandInfoBroadcastReceiver
        ) {
            // Must get the same receiver instance that was registered; the application context
            // yields the same manager that was used for registering.
            LocalBroadcastManager.getInstance(activity.applicationContext)
                .unregisterReceiver(bandReceiver)
        }
    }
}
