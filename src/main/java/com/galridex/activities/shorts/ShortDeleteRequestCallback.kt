/*
 * Handles a request's response. On success it casts the body to BaseResponse and logs under the
 * WATCH_HISTORY tag when code is 200. On failure it only logs.
 */
package com.galridex.activities.shorts

import android.util.Log

import com.galridex.constants.CommonMethods
import com.galridex.models.BaseResponse
import com.network.NetworkManager
import com.network.REQUEST

import retrofit2.Response

class ShortDeleteRequestCallback : NetworkManager.RequestCallback {
    override fun onSuccess(type: REQUEST, response: Response<*>) {
        try {
            // A null body makes this non-null cast throw. The catch below prints the stack trace
            // instead of letting it propagate.
            val baseResponse: BaseResponse = response.body() as BaseResponse
            if (baseResponse.code == 200) {
                Log.d("WATCH_HISTORY", "view count updated")
            }
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
    }

    override fun onFailure(type: REQUEST, response: Response<*>?) {
        Log.d("onFailure", "onFailure")
    }
}
