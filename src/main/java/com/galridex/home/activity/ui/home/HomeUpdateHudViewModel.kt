/*
 * Fetches the HUD configuration from the server, saves it through CommonMethods and hands it to
 * observers through mHUDConfig. getHUDconfig sends the request, and the success callback accepts
 * only a non-null body whose code is 200.
 */
package com.galridex.home.activity.ui.home

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galridex.constants.CommonMethods
import com.galridex.home.model.HUDConfig
import com.network.NetworkManager
import com.network.REQUEST
import retrofit2.Response

class HomeUpdateHudViewModel(application: Application) : AndroidViewModel(application),
    LifecycleObserver {
    private val mHUDConfig = MutableLiveData<HUDConfig>()

    fun getMHUDConfigResponse(): LiveData<HUDConfig> {
        return mHUDConfig
    }

    fun getHUDconfig(activity: Activity) {
        val requestType = REQUEST.GET_HUD_CONFIG
        var hitUrl: String? = null

        hitUrl = CommonMethods.getPlayEndpoint(activity, "key_play_update_hud_api")

        NetworkManager.getInstance().request(
            getApplication(),
            hitUrl,
            requestType,
            object : NetworkManager.RequestCallback {
                override fun onSuccess(request: REQUEST, response: Response<*>) {
                    var hudConfig: HUDConfig? = null
                    hudConfig = response.body() as HUDConfig?
                    if (hudConfig == null || hudConfig.getCode() != 200) {
                        return
                    }
                    CommonMethods.saveHUDconfig(hudConfig, activity)
                    // postValue may be called from any thread, so this works whichever thread runs
                    // the callback.
                    mHUDConfig.postValue(hudConfig)
                }

                // Failures are ignored, so the LiveData keeps its last value.
                override fun onFailure(request: REQUEST, response: Response<*>) {
                }
            }
        )
    }
}
