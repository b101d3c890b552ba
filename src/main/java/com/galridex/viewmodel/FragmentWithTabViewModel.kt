package com.galridex.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import com.galridex.constants.CommonMethods
import com.galridex.models.healthstore.QuizTabResponse
import com.network.NetworkManager
import com.network.REQUEST
import retrofit2.Response

/**
 * Holds the latest quiz tab response in mHealthStoreData and the page number of the most recent
 * request; answers to earlier requests are not posted.
 */
class FragmentWithTabViewModel(application: Application) : AndroidViewModel(application), LifecycleObserver {

    @JvmField
    val mHealthStoreData = MutableLiveData<Any?>()
    @JvmField
    var pageLoaded: Int = 0
    // Counts the requests; only the latest one's answer is posted, so the answer to a category
    // the user has left while it loaded is dropped.
    private var requests = 0

    fun getResponseData(): MutableLiveData<Any?> {
        return mHealthStoreData
    }

    /**
     * Posts the parsed QuizTabResponse on success and null on failure. With no network it only
     * shows a toast and posts nothing, so observers see no change.
     */
    fun fetchData(getApiUrl: String, tab_sel: String, pageLoaded: Int) {
        if (CommonMethods.isNetworkAvailable(getApplication())) {

            // track number of pages loaded via pagination
            this.pageLoaded=pageLoaded
            val request = ++requests

            val queryMap = NetworkManager.getInstance().requestQueryMap!!

            queryMap["pageType"] = "home"
            queryMap["pageId"] = this.pageLoaded
            // The category filter is sent only when a tab is selected. An empty tab_sel requests
            // every category.
            if(!TextUtils.isEmpty(tab_sel)){
                queryMap["category"] = tab_sel
            }

            val getUrl = CommonMethods.getBaseUrl(getApplication()) + getApiUrl

            NetworkManager.getInstance().request(getApplication(), getUrl, queryMap, REQUEST.GALRIDEX_PLAY_QUIZ_TAB_COMPONEMTS, object : NetworkManager.RequestCallback {
                override fun onSuccess(type: REQUEST, response: Response<*>) {
                    if (request != requests) return
                    val componentsResponse: QuizTabResponse? = response.body() as QuizTabResponse?
                    mHealthStoreData.postValue(componentsResponse)
                }

                override fun onFailure(type: REQUEST, response: Response<*>?) {
                    if (request != requests) return
                    // Observers must treat null as a failed request. postValue can be called from
                    // any thread.
                    mHealthStoreData.postValue(null)
                }

            })
        } else {
            CommonMethods.shortToast(getApplication(), "No Internet Connection")
        }
    }
}
