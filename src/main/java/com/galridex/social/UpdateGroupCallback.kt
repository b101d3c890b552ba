/*
 * Reacts to a group update reply on the chat screen. A 200 reply may flip the mute flag and
 * rebuild the toolbar menu, then triggers a chat list reload; any server message is then shown as
 * a toast.
 */
package com.galridex.social

import android.content.Intent
import android.widget.Toast
import com.branoza.GalriDex.R
import com.galridex.constants.CommonMethods
import com.galridex.models.BaseResponse
import com.network.NetworkManager
import com.network.REQUEST
import retrofit2.Response

/**
 * Handles the response of a group update request; toggles the mute state for mute actions
 * and asks the chat list to reload.
 */
class UpdateGroupCallback(val actionType: String, val activity: FriendChatDetailActivityNew) : NetworkManager.RequestCallback {
    override fun onSuccess(type: REQUEST, response: Response<*>) {
        val baseResponse = response.body() as BaseResponse?
        if (baseResponse?.data != null) {
            if (baseResponse.code == 200) {
                if ("muteNotification".equals(actionType, ignoreCase = true) || "unMuteNotification".equals(actionType, ignoreCase = true)) {
                    // Both mute and unmute flip the current flag instead of setting it, so the
                    // flag must match the server state before the request.
                    activity.isMuted = !activity.isMuted
                    if (activity.mMenu != null) activity.onCreateToolbarMenu(activity.mMenu!!)
                }
                val intent = Intent("BROADCAST_RELOAD_SOCIAL_CHAT_LIST")
                // Limits the reload broadcast to this app's own package.
                intent.setPackage(activity.packageName)
                activity.sendBroadcast(intent)
            }
            // The message toast is shown for non-200 codes too, as long as data is present.
            if (baseResponse.data!!.message != null)
                Toast.makeText(activity, baseResponse.data!!.message, Toast.LENGTH_LONG).show()
        }
    }

    override fun onFailure(type: REQUEST, response: Response<*>?) {
        // Any failure is reported as a missing connection, whatever the response holds.
        CommonMethods.shortToast(activity, activity.resources.getString(R.string.no_Internet_connection))
    }

}
