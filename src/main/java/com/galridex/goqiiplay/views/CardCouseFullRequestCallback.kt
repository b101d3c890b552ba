/*
 * Handles the reply to a page request from the scroll listener. If the first card has items, they
 * are appended to mcard.cardData, the builder's adapter is refreshed and mcard.hPageId advances; a
 * reply with no cards or no items turns paging off. Success and failure both clear isLoading, so a
 * later scroll may request again.
 */
package com.galridex.goqiiplay.views

import com.galridex.models.healthstore.Card
import com.galridex.models.healthstore.CardData
import com.galridex.models.healthstore.FetchHealthStoreComponentsResponse
import com.network.NetworkManager
import com.network.REQUEST

import retrofit2.Response

class CardCouseFullRequestCallback(
    private val mcard: Card,
    private val builder: CardCouseFullProgressViewBuilder
) : NetworkManager.RequestCallback {

    override fun onSuccess(type: REQUEST, response: Response<*>) {
        val resp = response.body() as FetchHealthStoreComponentsResponse?
        val data = resp!!.data
        // Only the first card of the reply is read.
        if (data.cards != null && data.cards.isNotEmpty() && data.cards[0] != null) {
            val cardsList = data.cards[0].cardData as ArrayList<CardData>
            if (cardsList.size > 0) {
                mcard.cardData.addAll(cardsList)

                builder.adapter?.notifyDataSetChanged()

                builder.totalItemCount = builder.totalItemCount + cardsList.size
                mcard.hPageId += 1
            } else {
                builder.shouldLoadMore = false
            }
        } else {
            builder.shouldLoadMore = false
        }
        builder.isLoading = false
    }

    override fun onFailure(type: REQUEST, response: Response<*>) {
        builder.isLoading = false
    }
}
