/*
 * Callback for a follow or unfollow request. On success it reads the code from a non-null
 * BaseResponse body; on failure it takes no action.
 */
package com.galridex.activities.shorts

import com.galridex.models.BaseResponse
import com.network.NetworkManager
import com.network.REQUEST

import retrofit2.Response

class UserFollowUnfollowRequestCallback : NetworkManager.RequestCallback{
    override fun onSuccess(type: REQUEST, response: Response<*>) {
        val body = response.body() as BaseResponse?
        if (body != null) {

            val code = body.code

        }
    }

    override fun onFailure(type: REQUEST, response: Response<*>?) {
    }
}
