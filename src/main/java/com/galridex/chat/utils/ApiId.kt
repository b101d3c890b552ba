package com.galridex.chat.utils

/**
 * These values are matched against OnTap.navigationType after it is converted to Int.
 */
object ApiId {
    //TYPE NAVIGATION
    var NAVIGATION: Int = 3
    //TYPE GENERIC API
    var GENERIC: Int=11
    var API_CALL: Int = 32
    //TYPE API CALL NAVIGATION
    var API_CALL_NAVIGATION: Int = 31
    //TYPE API CALL Dismiss
    var API_CALL_DISMISS: Int = 34
    //TYPE API CALL Dismiss NAVIGATION
    var API_CALL_DISMISS_NAVIGATION: Int = 35
    //TYPE SHARE
    var SHARE: Int = 9
}
