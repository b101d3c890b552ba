/*
 * Callback for a repost request: success takes no action, and failure writes a single debug log
 * line.
 */
package com.galridex.activities.shorts

import android.util.Log

import com.network.NetworkManager
import com.network.REQUEST

import retrofit2.Response

class ShortsRepostRequestCallback : NetworkManager.RequestCallback {
    override fun onSuccess(type: REQUEST, response: Response<*>) {
    }

    override fun onFailure(type: REQUEST, response: Response<*>?) {
        Log.d("onFailure","onFailure")
    }
}
