package com.galridex.constants

/**
 * What a permission request ended with: the permissions asked for, the app's permission code,
 * the caller's request code, whether they were granted and whether the user backed out.
 */
class PermissionDataModel {
    var permissions: Array<String>? = null
    var permissionCode: Int = 0
    var requestCode: Int = 0
    var isGranted: Boolean = false
    var backPressed: Boolean = false

    fun isBackPressed(): Boolean = backPressed
}
