/*
 * Reports to the backend that one dynamic card is visible. The constructor stores the context and
 * card id, then sends the request at once.
 */
package com.galridex.smartcard;

import android.content.Context;

import com.galridex.models.BaseResponse;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.Map;

import retrofit2.Response;

public class VisibleDynamicCard {

    public final String cardId;
    public final Context context;

    public VisibleDynamicCard(Context context, String cardId) {
        this.context = context;
        this.cardId = cardId;
        getVisibleDynamicCards();
    }

    /**
     * Puts userCardId into the map from getRequestQueryMap and sends VISIBLE_DYNAMIC_CARD using
     * the application context.
     */
    public final void getVisibleDynamicCards() {

        //Inform backend that card is visible
        Map<String, Object> body = NetworkManager.getInstance().getRequestQueryMap();
        body.put("userCardId", cardId);

        // Neither callback acts on the outcome, so the caller gets no signal of success or
        // failure.
        NetworkManager.getInstance().request(context.getApplicationContext(), body, REQUEST.VISIBLE_DYNAMIC_CARD, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                BaseResponse baseResponse = (BaseResponse) response.body();
                if(baseResponse != null){
                    baseResponse.getCode();
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
            }
        });
    }
}
