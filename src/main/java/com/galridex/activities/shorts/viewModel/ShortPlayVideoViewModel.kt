/*
 * Loads pages of shorts and tracks connectivity for a shorts screen. fetchShots sends a
 * FETCH_SHOTS request and posts the first card's cardData list into mShortsDataModel. It posts
 * null instead for a missing body, a non-200 code, no cards or a failed request. Observers reach
 * that LiveData through fetchNextShorts. registerNetworkConnectivityReceiver posts the active
 * NetworkInfo into mActiveNetwork on every connectivity broadcast, read through getNetworkState.
 * onCleared unregisters that receiver.
 */
package com.galridex.activities.shorts.viewModel

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.text.TextUtils
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData

import com.galridex.constants.CommonMethods
import com.galridex.models.healthstore.Card
import com.galridex.models.healthstore.CardData
import com.galridex.models.healthstore.FetchHealthStoreComponentsResponse
import com.galridex.social.models.FeedsModel
import com.network.NetworkManager
import com.network.REQUEST

import retrofit2.Response

class ShortPlayVideoViewModel(application: Application) : AndroidViewModel(application), LifecycleObserver {

    /**
     * A posted null stands for any fetch that produced no usable card data.
     */
    val mShortsDataModel = MutableLiveData<ArrayList<CardData>?>()
    val mActiveNetwork: MutableLiveData<List<NetworkInfo>> = MutableLiveData()
    var mNetworkInfoReceiver: BroadcastReceiver? = null
    /**
     * This is the application context, so the receiver registered on it is not tied to any
     * activity's lifetime.
     */
    var mContext: Context = getApplication()


    fun fetchNextShorts(): MutableLiveData<ArrayList<CardData>?> {
        return mShortsDataModel
    }


    fun fetchShots(pageId: Int, friendId: String, shortsId: String="") {

        val requestMap = NetworkManager.getInstance().requestQueryMap
        requestMap.put("pageId", pageId)
        // shortsId defaults to an empty string and is always sent, while friendId is added only
        // when it is non-empty.
        requestMap.put("shortsId", shortsId)
        if (!TextUtils.isEmpty(friendId)) requestMap.put("friendId",friendId)
        NetworkManager.getInstance().request(getApplication(), requestMap, REQUEST.FETCH_SHOTS,
            object : NetworkManager.RequestCallback {
                override fun onSuccess(type: REQUEST, response: Response<*>) {
                    // A null body falls through to the outermost else and posts null.
                    val responseBody = response.body() as FetchHealthStoreComponentsResponse?
                    if (responseBody != null) {

                        if (responseBody.code == 200 && responseBody.data != null) {
                            if (responseBody.data.cards != null && responseBody.data.cards.size > 0) {
                                // Only the card at index 0 is read; any later cards in the
                                // response are ignored.
                                if ((responseBody.data.cards[0] as Card) != null
                                    && (responseBody.data.cards[0] as Card).cardData != null) {
                                    val myFeed = FeedsModel()
                                    myFeed.activityType = "genericcardShort"
                                    // postValue may be called from any thread. If several values
                                    // are posted before the main thread runs, observers see only
                                    // the latest one.
                                    mShortsDataModel.postValue((responseBody.data.cards[0] as Card).cardData as ArrayList<CardData>)
                                } else {
                                    mShortsDataModel.postValue(null)
                                }
                            }
                            else {
                                mShortsDataModel.postValue(null)
                            }
                        }
                        else {
                            mShortsDataModel.postValue(null)
                        }
                    }
                    else {
                        mShortsDataModel.postValue(null)
                    }
                }

                override fun onFailure(type: REQUEST, response: Response<*>?) {
                    Log.d("onFailure", "onFailure")
                    // Posting null on failure lets observers handle a network failure and an empty
                    // response the same way.
                    mShortsDataModel.postValue(null)
                }
            })
    }


    fun registerNetworkConnectivityReceiver() {

        // Publishes the active network whenever connectivity changes
        mNetworkInfoReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // activeNetworkInfo is null when no network is active, and that null is placed in
                // the one-element list as it is.
                val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork = cm.activeNetworkInfo
                mActiveNetwork.postValue(listOf(activeNetwork))
            }
        }
        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)

        // From API 33 the register call takes an export flag. RECEIVER_NOT_EXPORTED stops other
        // apps from sending to this receiver, while the system connectivity broadcast still
        // arrives.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mNetworkInfoReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            mContext.registerReceiver(mNetworkInfoReceiver, filter)
        }
    }


    fun getNetworkState(): MutableLiveData<List<NetworkInfo>> {
        return mActiveNetwork
    }


    override fun onCleared() {
        super.onCleared()
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException. The
            // null check and the catch keep that from escaping onCleared.
            if (null != mNetworkInfoReceiver) mContext.unregisterReceiver(mNetworkInfoReceiver)
        }
        catch (e:Exception) {
            CommonMethods.printStackTrace(e)
        }
    }
}
