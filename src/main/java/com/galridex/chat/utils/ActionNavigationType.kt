/*
 * Turns a chat card tap into a network request and routes the result back to two listeners.
 * onTapOperation serializes the tap's fai payload and hands it to genericApi. genericApi fills the
 * NetworkManager query map and picks the request type by whether a card is attached. Its callback
 * forwards the first returned card on success, asks for a history refresh on the other request
 * type, and reports chat-answer failures.
 */
package com.galridex.chat.utils

import android.app.Activity
import com.google.gson.Gson
import com.galridex.adapters.GenericFoodStoreCardAdapter
import com.galridex.chat.views.ChatCardbuttonBuilder
import com.galridex.models.healthstore.Card
import com.galridex.models.healthstore.FetchHealthStoreComponentsResponse
import com.galridex.models.healthstore.OnTap
import com.network.NetworkManager
import com.network.REQUEST
import org.json.JSONObject
import retrofit2.Response

class ActionNavigationType(val activity: Activity, val url: String,val onTap: OnTap?,
    val listener: GenericFoodStoreCardAdapter.GenericFoodStoreListener?, val card: Card?,val listner2: ChatCardbuttonBuilder.ChatCardButtonOperations?) {

    /**
     * Requires a non-null onTap. Only API_CALL starts a request; any other type leaves the when
     * with no effect. For example, type 32 matches API_CALL, and a null fai is sent as an empty
     * JSONObject, whose text is {}.
     */
    fun onTapOperation() {
        val navigationType: Int = onTap!!.navigationType.toInt()
        when (navigationType) {
            ApiId.API_CALL -> {
                val json: String = Gson().toJson(onTap.fai)
                genericApi(activity, if (onTap.fai != null) JSONObject(json) else JSONObject())
            }
        }
    }

    //generic api
    fun genericApi(activity: Activity, fai: JSONObject) {
        var request = REQUEST.REMOVE_BOOKMARK
        val networkManager: NetworkManager = NetworkManager.getInstance()
        var queryMap: MutableMap<String, Any>? = networkManager.requestQueryMap
        // With a card, the request becomes CHAT_ANSWER and carries the fai text plus the card's
        // localTimestamp; without one, it stays REMOVE_BOOKMARK.
        if (card!=null) {
            queryMap!!.put("fai", fai.toString())
            queryMap.put("messageTimestamp", card!!.localTimestamp)
            request = REQUEST.CHAT_ANSWER
        }
        else{
            queryMap!!.put("videoId", "")
            queryMap.put("type", "all")
        }
        networkManager.request(activity.applicationContext, url, queryMap, request, object : NetworkManager.RequestCallback {
            override fun onSuccess(requestType: REQUEST, response: Response<*>) {
                // Only a body with code 200 and at least one card counts, and the first card goes
                // to listner2 before listener.
                if (requestType == REQUEST.CHAT_ANSWER) {
                    val res: FetchHealthStoreComponentsResponse? =
                        response.body() as FetchHealthStoreComponentsResponse?
                    if (res != null) {
                        if (res.code==200) {
                            if (res.data.cards.size > 0) {
                                if(listner2!=null){
                                    listner2!!.updateData(res.data.cards[0],"old","")
                                }
                                listener?.chatOptionSuccess(res.data.cards[0])
                            }
                        }
                    }
                }
                if (requestType == REQUEST.REMOVE_BOOKMARK) {
                    // Remove Bookmark
                    listener?.refreshHistory()
                }
            }

            override fun onFailure(requestType: REQUEST, response: Response<*>?) {
                // Only CHAT_ANSWER failures are reported, passing back the tapped card.
                if (requestType == REQUEST.CHAT_ANSWER) {
                    listener?.chatOptionFailed(card)
                }

            }
        })
    }
}
