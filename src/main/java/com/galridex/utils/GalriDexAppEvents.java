/*
 * Sends one analytics event made of module, key, value and source to the server through
 * NetworkManager, and logs issue key/value pairs locally. The server reply is not acted on in
 * either callback.
 */
package com.galridex.utils;

import android.content.Context;

import com.galridex.constants.CommonMethods;
import com.galridex.models.BaseResponse2;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.Map;

import retrofit2.Response;

public abstract class GalriDexAppEvents {

    /**
     * Only writes both values to the log at error level; nothing is sent to the server.
     */
    public static void logAppIssue(Context context, String issueKey, String issueValue) {
        CommonMethods.printLog("e", "GalriDexAppEvents", "issueKey : " + issueKey);
        CommonMethods.printLog("e", "GalriDexAppEvents", "issueValue : " + issueValue);
    }

    public static void sendAppEvents(final Context context, String module, String logKey, String logValue, String source) {
        NetworkManager networkManager = NetworkManager.getInstance();
        // The four event fields are added to the query map NetworkManager supplies for this
        // request.
        Map<String, Object> queryMap = networkManager.getRequestQueryMap();
        queryMap.put("module", module);
        queryMap.put("logKey", logKey);
        queryMap.put("logValue", logValue);
        queryMap.put("source", source);

        // Uses the application context so the pending request does not hold on to the calling
        // screen.
        networkManager.request(context.getApplicationContext(), queryMap, REQUEST.APP_MODULE_ANALYTICS, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                switch (request) {
                    case APP_MODULE_ANALYTICS:
                        BaseResponse2 baseResponse2 = (BaseResponse2) response.body();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                switch (request) {
                    case APP_MODULE_ANALYTICS:
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
