/*
 * Supplies the home page's top card data to observers, cache first and network second.
 * loadCacheForGenericTop parses the cached response. If the first cached card has data, it posts
 * that at once and then refreshes from the network without posting. If the cache is missing,
 * unparsable or empty, it lets the network request post instead. fetchDataHomePageV1 writes each
 * response that carries API metadata back to the cache for the next load.
 */
package com.galridex.home.activity.ui.home

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.GsonBuilder
import com.galridex.constants.CommonMethods
import com.galridex.models.healthstore.AbstractFoodStoreCardModel
import com.galridex.models.healthstore.FetchHealthStoreComponentsResponse
import com.galridex.models.healthstore.GenericFoodStoreDeserializer
import com.network.NetworkManager
import com.network.REQUEST
import com.network.caching.CacheAPI
import com.network.caching.CacheUtil
import retrofit2.Response

class HomeCardViewModel(application: Application) : AndroidViewModel(application),
    LifecycleObserver {
    private val mVideoDataModel = MutableLiveData<FetchHealthStoreComponentsResponse>()

    /**
     * Returns the same LiveData on every call and never returns null, despite the nullable type.
     */
    fun getSuggestionCardDataArrayList(): LiveData<FetchHealthStoreComponentsResponse>? {
        return mVideoDataModel
    }

    /**
     * loadDataAfterNetwork decides whether a good response is posted; with false the call only
     * renews the cache.
     */
    private fun fetchDataHomePageV1(activity: Activity, loadDataAfterNetwork: Boolean) {

        val hitUrl: String =
            CommonMethods.getPlayEndpoint(activity, "key_play_home_page_top")
        NetworkManager.getInstance().request(
            this.getApplication(),
            hitUrl,
            REQUEST.GENERIC_HOME_PAGE_v1,
            object : NetworkManager.RequestCallback {
                override fun onSuccess(request: REQUEST, response: Response<*>) {
                    val fetchHealthStoreComponentsResponse =
                        response.body() as FetchHealthStoreComponentsResponse
                    val apiMetaData1 = fetchHealthStoreComponentsResponse.apiMetaData


                    // Caching does not depend on the card checks below, so a response with
                    // metadata but no cards still replaces the cached copy.
                    if (apiMetaData1 != null) {
                        CacheUtil.cache(
                            CacheAPI(
                                request,
                                CacheUtil.TYPE.STATIC,
                                fetchHealthStoreComponentsResponse
                            )
                        )
                    }
                    // Posts only when data has at least one card and the first card has cardData.
                    // For example, two cards with a null first cardData are cached but not shown.
                    if (fetchHealthStoreComponentsResponse.data != null && fetchHealthStoreComponentsResponse.data.cards.size > 0) {
                        if (loadDataAfterNetwork) {
                            if (fetchHealthStoreComponentsResponse.getData().getCards()
                                    .size > 0
                                && fetchHealthStoreComponentsResponse.getData().getCards()
                                    .get(0).cardData != null
                            ) {
                                mVideoDataModel?.postValue(fetchHealthStoreComponentsResponse)
                            }
                        }

                    }


                }

                // A failed request posts nothing, so observers keep whatever the cache path
                // already posted, or nothing.
                override fun onFailure(request: REQUEST, response: Response<*>) {
                }
            }

        )
    }

    public fun loadCacheForGenericTop(activity: Activity) {
        val genericCards: CacheAPI? = CacheUtil.retrieveByVersion(REQUEST.GENERIC_HOME_PAGE_v1)
        var fetchHealthStoreComponentsResponse: FetchHealthStoreComponentsResponse? = null
        if (genericCards != null) {
            // The deserializer is registered for the abstract card type, which Gson cannot build
            // on its own.
            val mGson = GsonBuilder()
            CommonMethods.printLog("e", "loadCacheForGenericTop", "mGson")
            val gson = mGson.setLenient()
                .registerTypeAdapter(
                    AbstractFoodStoreCardModel::class.java,
                    GenericFoodStoreDeserializer()
                ).create()
            CommonMethods.printLog("e", "loadCacheForGenericTop", "mGson after")
            // A parse failure is only logged and leaves the response null, which the next check
            // treats like an empty cache.
            try {
                fetchHealthStoreComponentsResponse =
                    gson.fromJson(
                        genericCards.response as String?,
                        FetchHealthStoreComponentsResponse::class.java
                    )
            } catch (e: Exception) {
                CommonMethods.printStackTrace(e)
            }
            // Example: a cached response with zero cards lands here, and the network result is
            // posted instead.
            if (fetchHealthStoreComponentsResponse == null || fetchHealthStoreComponentsResponse.getData() == null || fetchHealthStoreComponentsResponse.getData()
                    .getCards() == null || fetchHealthStoreComponentsResponse.getData().getCards()
                    .size <= 0
            ) {
                fetchDataHomePageV1(activity,true)
            } else {
                if (fetchHealthStoreComponentsResponse.getData().getCards()
                        .size > 0
                    && fetchHealthStoreComponentsResponse.getData().getCards()
                        .get(0).cardData != null
                ) {
                    mVideoDataModel?.postValue(fetchHealthStoreComponentsResponse)
                    CommonMethods.printLog("e", "loadCacheForGenericTop", "postValue")
                    // The cache has already been shown, so this refresh passes false and only
                    // updates the cache for the next load.
                    fetchDataHomePageV1(activity,false)
                } else {
                    fetchDataHomePageV1(activity,true)
                }
            }
        } else {
            fetchDataHomePageV1(activity,true)
        }
    }


}
