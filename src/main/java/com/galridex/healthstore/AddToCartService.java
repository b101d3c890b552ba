/*
 * Adds one health-store product to the cart from a background IntentService. onHandleIntent reads
 * the product from the "HealthProduct" extra and passes it to callAddToCart. That method
 * serialises the product to JSON, URL-encodes it and sends the add-to-cart request marked as
 * called from "grid". On success it stores the cart item count in preferences; when offline it
 * shows a toast.
 */
package com.galridex.healthstore;

import android.app.IntentService;
import android.content.Intent;

import com.branoza.GalriDex.R;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.models.healthstore.HealthProduct;
import com.galridex.models.healthstore.HealthStoreCartResponse;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.net.URLEncoder;
import java.util.Map;

import retrofit2.Response;

public class AddToCartService extends IntentService {

    public AddToCartService() {
        super("AddToCartService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // The extra must hold a HealthProduct under "HealthProduct"; a missing extra or bundle
        // makes the cast or the lookup fail.
        HealthProduct singleItem = (HealthProduct) intent.getExtras().get("HealthProduct");
        callAddToCart(singleItem);
    }

    public final void callAddToCart(HealthProduct product){
        if(CommonMethods.isNetworkAvailable(AddToCartService.this)) {
            String json = CommonMethods.createJsonObject(product);

            Map<String, Object> data = NetworkManager.getInstance().getRequestQueryMap();
            data.put("productsJson", URLEncoder.encode(json));
            data.put("callingFrom", "grid");
            // The AddToCart analytics event is sent before the request, so it is logged whether or
            // not the request succeeds.
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(AddToCartService.this, 0, "AddToCart",
                    ClevertapFirebaseAnalyticsUtils.getAddToCartHashMap(AddToCartService.this, product, CommonSharedPreferences.getAppStartFromValue(AddToCartService.this, "app_start_from"), "", -1));
            NetworkManager.getInstance().request(getApplicationContext(), data, REQUEST.STORE_ADD_TO_CART, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    HealthStoreCartResponse cartResponse = (HealthStoreCartResponse) response.body();
                    // Only the first cart entry's item count is saved, and only when the response
                    // has at least one cart entry.
                    if (cartResponse.getData() != null && cartResponse.getData().getCart() != null && cartResponse.getData().getCart().size() > 0) {
                        CommonMethods.saveStringPreferences(AddToCartService.this, "key_health_cart_item_count", cartResponse.getData().getCart().get(0).getCartItemCount());
                    }
                }

                @Override
                public void onFailure(REQUEST request, Response response) {

                }
            });
        } else {
            CommonMethods.timeToast(AddToCartService.this, getResources().getString(R.string.no_Internet_connection));
        }
    }
}
