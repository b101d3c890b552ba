/*
 * Reports watch history for a short. sendShortView sends a WATCH_HISTORY request describing how
 * the short was watched, and logs when the server answers with code 200. Failures are only logged.
 */
package com.galridex.activities.shorts.viewModel

import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData

import com.galridex.constants.CommonMethods
import com.galridex.models.BaseResponse
import com.network.NetworkManager
import com.network.REQUEST

import retrofit2.Response

class ShortsLikeCommentViewModel(application: Application) : AndroidViewModel(application) , LifecycleObserver {
    val mShortsLikeResponse  = MutableLiveData<Any>()
    /**
     * Parameter-to-key mapping: count is sent as "duration" and nextIds as "totalTime". actType
     * defaults to "arena_shorts" and is sent as "activityType".
     */
    fun sendShortView(shortId: String, count: Int, nextIds: Int, endType: String, actType: String="arena_shorts") {
        val requestMap = NetworkManager.getInstance().requestQueryMap
        requestMap.put("shortId", shortId)
        requestMap.put("activityType",actType)
        requestMap.put("duration", count)
        requestMap.put("endType", endType)
        requestMap.put("totalTime",nextIds)


        NetworkManager.getInstance().request(getApplication(), requestMap, REQUEST.WATCH_HISTORY,
            object : NetworkManager.RequestCallback {
                override fun onSuccess(type: REQUEST, response: Response<*>) {
                    try {
                        // A null body or a body of another type makes this cast throw. The catch
                        // prints the stack trace instead.
                        val baseResponse = response.body() as BaseResponse
                        if (baseResponse.code == 200) {
                            Log.d("WATCH_HISTORY", "view count updated")
                        }
                    }
                    catch (e:Exception) {
                        CommonMethods.printStackTrace(e)
                    }
                }

                // No retry is made, so a failed report is lost after this log line.
                override fun onFailure(type: REQUEST, response: Response<*>?) {
                    Log.d("onFailure", "onFailure")
                }
            })
    }



}
