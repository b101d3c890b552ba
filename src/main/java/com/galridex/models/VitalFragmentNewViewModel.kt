/*
 * Loads health-store cards for the vital screen from the network, caches a usable response and
 * publishes the card list through LiveData, posting null when nothing usable arrives. A
 * connectivity broadcast receiver, registered on demand and unregistered in onCleared, posts the
 * active network into a private LiveData. Callers observe vitalCardResponseData and then call
 * fetchVitalCardData, whose result arrives later through the request callback.
 */
package com.galridex.models

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import com.galridex.constants.CommonMethods
import com.galridex.models.healthstore.Card
import com.galridex.models.healthstore.FetchHealthStoreComponentsResponse
import com.network.NetworkManager
import com.network.REQUEST
import com.network.caching.CacheAPI
import com.network.caching.CacheUtil
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response

class VitalFragmentNewViewModel(application: Application) : AndroidViewModel(application),
    LifecycleObserver {
    private var mContext: Context = getApplication()
    private var mVitalCardList = MutableLiveData<ArrayList<Card>?>()
    private val mActiveNetwork = MutableLiveData<List<NetworkInfo?>>()
    private var mNetworkInfoReceiver: BroadcastReceiver? = null
    var mScreen: String = ""
    var analyticsPrefix:String = ""


    fun registerNetworkConnectivityReceiver() {
        // Any earlier receiver is unregistered first, so repeated calls leave only one receiver
        // registered on the application context.
        mNetworkInfoReceiver?.let { mContext.unregisterReceiver(it) }
        mNetworkInfoReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val connMgr =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // postValue hands the value to the main thread; the list holds one entry, which is
                // null when no network is active.
                mActiveNetwork.postValue(listOf(connMgr.activeNetworkInfo))
            }
        }
        val filter = IntentFilter()
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        mContext.registerReceiver(mNetworkInfoReceiver, filter)
    }

    val vitalCardResponseData: MutableLiveData<ArrayList<Card>?>
        get() = mVitalCardList

    override fun onCleared() {
        // The receiver is registered on the application context, which outlives this ViewModel, so
        // it is removed here.
        mNetworkInfoReceiver?.let { mContext.unregisterReceiver(it) }
        mNetworkInfoReceiver = null
        super.onCleared()
    }


    /**
     * When no network is available nothing is requested and nothing is posted, so observers keep
     * their previous value.
     */
    fun fetchVitalCardData(apiUrl: String, type: String, pageId: Int) {
        if (CommonMethods.isNetworkAvailable(getApplication())) {
            val query = NetworkManager.getInstance().getRequestQueryMap()
            var authObj = ""
            try {
                // The JSON object is serialized to a string and sent as the fai query value; if
                // building it fails, an empty string is sent instead.
                val fai = JSONObject()
                fai.put("type", "vital")
                authObj = fai.toString()
            } catch (e: JSONException) {
                CommonMethods.printStackTrace(e)
            }
            query["fai"] = authObj
            query["pageId"] = pageId
            // apiUrl is a path appended to the configured base URL.
            val fetchHealthUrl = CommonMethods.getBaseUrl(getApplication()) + apiUrl
            NetworkManager.getInstance().request(
                getApplication(),
                fetchHealthUrl,
                query,
                REQUEST.VITAL_DATA,
                object : NetworkManager.RequestCallback {
                    override fun onSuccess(type: REQUEST, response: Response<*>) {
                        // Success needs a non-null body with code 200 and at least one card; any
                        // other outcome posts null.
                        val fetchHealthResponse = response.body() as FetchHealthStoreComponentsResponse?
                        if (fetchHealthResponse != null && fetchHealthResponse.code == 200 && fetchHealthResponse.data.cards.size > 0) {
                            if (fetchHealthResponse.data.analyticsScreen != "" && fetchHealthResponse.data.analyticsPrefix ==""){
                            }
                            // The response is cached under this request type before the list is
                            // published.
                            CacheUtil.cache(CacheAPI(type, CacheUtil.TYPE.DYNAMIC, fetchHealthResponse))
                            mVitalCardList.postValue(fetchHealthResponse.data.cards as ArrayList<Card>)
                        } else {
                            mVitalCardList.postValue(null)
                        }
                    }

                    override fun onFailure(type: REQUEST, response: Response<*>?) {
                        // Failures also post null, so observers see the same value for a failed
                        // request as for an empty response.
                        mVitalCardList.postValue(null)
                    }
                })
        }
    }
}
