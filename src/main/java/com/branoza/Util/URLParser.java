package com.branoza.Util;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the campaign fields of an install link: utm_source as "us", utm_medium as "um",
 * utm_campaign as "uc" and referrer as "referrer"; absent ones are left out.
 */
public class URLParser {

    public static JSONObject getUrchinFromUri(Uri uri) {
        JSONObject urchin = new JSONObject();
        try {
            String source = uri.getQueryParameter("utm_source");
            String medium = uri.getQueryParameter("utm_medium");
            String campaign = uri.getQueryParameter("utm_campaign");
            String referrer = uri.getQueryParameter("referrer");
            if (source != null) urchin.put("us", source);
            if (medium != null) urchin.put("um", medium);
            if (campaign != null) urchin.put("uc", campaign);
            if (referrer != null) urchin.put("referrer", referrer);
        } catch (JSONException ignored) {
        }
        return urchin;
    }
}
