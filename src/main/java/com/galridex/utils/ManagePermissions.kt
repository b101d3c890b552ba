/*
 * Wraps runtime permission handling for one activity, a fixed list of permission names and one
 * request code. checkPermissions sums each permission's status and, if any is missing, requests
 * the whole list under that code. The activity's results then go to processPermissionsResult,
 * which sums the grant values the same way.
 */
package com.galridex.utils

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class ManagePermissions(val activity: Activity, val list: List<String>, val code: Int) {

    // Check permissions at runtime
    fun checkPermissions(): Boolean {
        // Each check yields 0 or -1, so the sum is 0 only when every permission is granted; one of
        // three denied gives -1 and triggers a request.
        if (isPermissionsGranted() != 0) {
            requestPermissions()
            return false
        }
        return true
    }

    // Check permissions status
    fun isPermissionsGranted(): Int {
        // PERMISSION_GRANTED : Constant Value: 0
        // PERMISSION_DENIED : Constant Value: -1
        var counter = 0
        for (permission in list) {
            counter += ContextCompat.checkSelfPermission(activity, permission)
        }
        return counter
    }

    // Find the first denied permission
    fun deniedPermission(): String {
        for (permission in list) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED) return permission
        }
        return ""
    }

    // Request the permissions
    fun requestPermissions() {
        val permission = deniedPermission()
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            ActivityCompat.requestPermissions(activity, list.toTypedArray<String?>(), code)
        } else {
            ActivityCompat.requestPermissions(activity, list.toTypedArray<String?>(), code)
        }
    }

    // Process permissions result
    fun processPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ): Boolean {
        var result = 0

        if (grantResults.size > 0) {
            for (p in grantResults) {
                // Results of 0 and -1 sum to -1, so the method returns false.
                result += p
            }
        }
        // This sums the same way as isPermissionsGranted; empty grantResults count as not granted.
        if (grantResults.size > 0 && result == PackageManager.PERMISSION_GRANTED) {
            return true
        } else {
            return false
        }
    }
}
