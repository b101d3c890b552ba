/*
 * Implements NetworkManager.RequestCallback with empty handlers, so any request using it ignores
 * both its success and its failure responses.
 */
package com.galridex.activities

import com.network.NetworkManager
import com.network.REQUEST
import retrofit2.Response

class LikeCommentActivityInflateDataCallback : NetworkManager.RequestCallback {

    override fun onSuccess(type: REQUEST, response: Response<*>?) {
    }

    override fun onFailure(type: REQUEST, response: Response<*>?) {

    }
}
