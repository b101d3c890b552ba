/*
 * Network callback for a like or unlike request. On success it reads the response body's code on a
 * new thread, and on failure it writes an error-level log line through CommonMethods.
 */
package com.galridex.activities.shorts

import com.galridex.constants.CommonMethods
import com.galridex.models.BaseResponseCurrentLikeUnlike
import com.network.NetworkManager
import com.network.REQUEST

import retrofit2.Response

class LikeRequestCallback : NetworkManager.RequestCallback {
    override fun onSuccess(type: REQUEST, response: Response<*>) {
        val successLike = Thread {
            // The nullable cast lets an empty body skip the block. A body of any other type throws
            // inside this thread, not in the caller.
            val unlike = response.body() as BaseResponseCurrentLikeUnlike?
            if (unlike != null) {
                unlike.code
            }
        }
        successLike.start()
    }

    override fun onFailure(type: REQUEST, response: Response<*>?) {
        CommonMethods.printLog(
            "e",
            "FrindChatDetailActivity",
            "App Rating onFailure"
        )
    }
}
