/*
 * Captures campaign parameters from a broadcast's "referrer" extra, stores the non-empty ones in
 * shared preferences and reports the whole decoded string to the analytics helper. onReceive
 * decodes the extra once as a whole, splits it into key=value pairs, decodes each side again and
 * collects the pairs into a map that the later checks read. Nothing is kept between broadcasts,
 * because each call builds its own map.
 */
package com.branoza.GalriDex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.text.TextUtils;

import com.galridex.analytics.GalridexAnalyticsHelper;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;

import java.net.URLDecoder;
import java.util.HashMap;

public class ReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        HashMap<String, String> utmMap = new HashMap<>();

        try {
            BaseBundle bundle = intent.getExtras();

            // A broadcast with no extras, or with no referrer extra, ends here silently, with
            // nothing stored or sent.
            if (bundle == null || !bundle.containsKey("referrer")) {
                return;
            }

            String queryString;
            try {
                // The whole value is decoded before splitting, so an encoded form such as
                // utm_source%3Dnews%26utm_medium%3Dcpc becomes utm_source=news&utm_medium=cpc, and
                // its separators then take effect. If the extra holds no string value, decode
                // throws, and the catch below turns that into a silent return.
                queryString = URLDecoder.decode(bundle.getString("referrer"), "UTF-8");
                if (queryString == null) {
                    return;
                }
            } catch (Throwable e) {
                return;
            }
            try {
                String[] params = queryString.split("&");
                for (String param : params) {
                    // A limit of -1 keeps trailing empty strings, so "utm_medium=" yields an empty
                    // value that the checks below skip, and "a=b=c" keeps only b. A piece with no
                    // '=' has no pair[1]. The exception that raises is logged by the inner catch,
                    // so no preference is written and no event is sent, even for pairs parsed
                    // before it.
                    String[] pair = param.split("=", -1);
                    String key = URLDecoder.decode(pair[0], "UTF-8");
                    String value = URLDecoder.decode(pair[1], "UTF-8");
                    // A later pair overwrites an earlier one with the same key, so for
                    // "utm_source=a&utm_source=b" the stored source is b.
                    utmMap.put(key, value);
                }

                // Each value is written only when it is present and non-empty, so a previously
                // stored value survives a referrer that omits or blanks that key. Code that reads
                // these values back must match these preference key strings exactly.
                if (utmMap.containsKey("utm_source") && !TextUtils.isEmpty(utmMap.get("utm_source")))
                    CommonSharedPreferences.setUTMSourceValue(context, "key_utm_source", utmMap.get("utm_source"));
                if (utmMap.containsKey("utm_medium") && !TextUtils.isEmpty(utmMap.get("utm_medium")))
                    CommonSharedPreferences.setUTMMediumValue(context, "key_utm_medium", utmMap.get("utm_medium"));
                if (utmMap.containsKey("utm_campaign") && !TextUtils.isEmpty(utmMap.get("utm_campaign")))
                    CommonSharedPreferences.setUTMCampaignValue(context, "key_utm_campain", utmMap.get("utm_campaign"));
                if (utmMap.containsKey("referrer_id") && !TextUtils.isEmpty(utmMap.get("referrer_id")))
                    CommonSharedPreferences.setUTMReferrerIdValue(context, "key_utm_referrer_id", utmMap.get("referrer_id"));

                // The event receives the decoded string, not the map. It is sent only if every
                // pair parsed and every write above returned normally.
                GalridexAnalyticsHelper galridexAnalyticsHelper = GalridexAnalyticsHelper.getInstance(context);
                galridexAnalyticsHelper.setUtmVisitedEvent(queryString);
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }
}
