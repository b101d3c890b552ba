/*
 * Finds which phone maker's autostart settings screen this phone has. It asks the package manager
 * to resolve each known package and activity pair in turn.
 */
package com.galridex.constants

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

/**
 * Phone makers' autostart settings screens, which some phones need turned on so the step
 * counting service keeps running.
 */
class UtilsAutoStart {
    companion object {
        private val AUTO_START_SCREENS = listOf(
            "com.miui.securitycenter" to "com.miui.permcenter.autostart.AutoStartManagementActivity",
            "com.coloros.safecenter" to "com.coloros.safecenter.permission.startup.StartupAppListActivity",
            "com.oppo.safe" to "com.oppo.safe.permission.startup.StartupAppListActivity",
            "com.iqoo.secure" to "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity",
            "com.vivo.permissionmanager" to "com.vivo.permissionmanager.activity.BgStartUpManagerActivity",
            "com.huawei.systemmanager" to "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity",
            "com.letv.android.letvsafe" to "com.letv.android.letvsafe.AutobootManageActivity",
            "com.asus.mobilemanager" to "com.asus.mobilemanager.MainActivity"
        )

        /** The autostart screen intent of this phone, or null when it has none. */
        fun getAutoStartIntent(context: Context?): Intent? {
            if (context == null) return null
            // Order matters: the first pair that resolves wins. A null context or no match gives
            // null.
            for ((pkg, cls) in AUTO_START_SCREENS) {
                val intent = Intent().setClassName(pkg, cls)
                // resolveActivity returns null when that activity is absent on this phone, so only
                // a screen that exists is returned.
                if (context.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                    return intent
                }
            }
            return null
        }

        /**
         * Runs the same lookup, so it costs as much as fetching the intent.
         */
        fun isAutoStartAvailable(context: Context?): Boolean = getAutoStartIntent(context) != null
    }
}
