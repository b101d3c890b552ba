/*
 * Turns an incoming deep link into an in-app screen and then closes itself. transferScreen reads
 * the intent's data, unwraps an "intent:" URI into a plain URL, and parses its query with
 * splitQuery. The fsn, fssn and fai values fill an AppNavigationModel that is handed to
 * AppNavigation.pushNotification. With no data, or if anything throws, the home tabs open as a
 * fresh task instead, and finish runs in every case.
 */
package com.galridex.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.branoza.GalriDex.R;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.models.AppNavigationModel;
import com.galridex.utils.ImagesUtils;

import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

import lombok.SneakyThrows;

public class TransparentActivity extends Activity {
    /**
     * Static, so it outlives this activity; it is set true only for position "224", and nothing in
     * this class resets it.
     */
    public static boolean fromTransparent = false;
    /**
     * Defaults of "0" keep Integer.parseInt working when a link lacks fsn or fssn.
     */
    public String position = "0";
    public String subPosition = "0";
    public String additionId = "0";
    /**
     * Set only when fai contains "http" and is not an encoded brace value, so it stays null for
     * most links.
     */
    public String webUrl;
    public String fai;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transparent);

        try {
            // The logo load has its own catch, so an image failure cannot stop the navigation.
            ImageView imageView = findViewById(R.id.started_img);
            ImagesUtils.setResourceImage(this, R.drawable.go_qii_logo, imageView);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        transferScreen();


    }

    public final void transferScreen() {
        Intent intent = getIntent();

        try {
            if (intent.getData() != null) {
                String topic = intent.getData().toString();
                // With a browser_fallback_url extra, that URL replaces the topic. Otherwise the
                // text after the first "url=" is used, and if there is no "url=", the topic stays
                // as it is.
                if (topic.startsWith("intent:")) {
                    try {
                        Intent parsedIntent = Intent.parseUri(topic, Intent.URI_INTENT_SCHEME);
                        if (topic.contains("browser_fallback_url")) {
                            topic = parsedIntent.getStringExtra("browser_fallback_url");
                        } else {
                            String[] intentData = topic.split("url=");
                            if (intentData.length > 1) {
                                topic = intentData[1];
                            }
                        }
                    } catch (URISyntaxException e) {
                        CommonMethods.printStackTrace(e);
                    }
                }

                Map<String, String> url;
                // A topic that is not a valid URL throws here, and the outer catch opens the home
                // tabs.
                url = splitQuery(new URL(topic));

                if (null != url) {
                    if (url.containsKey("fsn") && !TextUtils.isEmpty(url.get("fsn"))) {
                        position = url.get("fsn");
                    }
                    if (url.containsKey("fssn") && !TextUtils.isEmpty(url.get("fssn"))) {
                        subPosition = url.get("fssn");
                    }
                    if (url.containsKey("fai")) {
                        additionId = url.get("fai");
                        fai = url.get("fai");

                        // %7B and %7D are the percent-encoded braces. When both are still present
                        // after splitQuery's own decoding, fai gets one more decode while
                        // additionId keeps the encoded form.
                        if (additionId.contains("%7B") && additionId.contains("%7D")) {
                            fai = URLDecoder.decode(additionId, "UTF-8");
                        } else {
                            if (additionId.contains("http")) {
                                webUrl = additionId;
                            }
                        }
                    }
                }
                CommonMethods.printLog("e", "Deep Link", "position : " + position);
                CommonMethods.printLog("e", "Deep Link", "subPosition : " + subPosition);
                CommonMethods.printLog("e", "Deep Link", "additionId : " + additionId);
                CommonMethods.printLog("e", "Deep Link", "fai : " + fai);

                CommonMethods.printLog("e", "Deep Link", "webUrl : " + webUrl);
                if (position.equalsIgnoreCase("224")) {
                    fromTransparent = true;
                }
                AppNavigationModel model = new AppNavigationModel();
                model.setStartActivityNeeded(true);
                model.setReqCode(0);
                // A non-numeric fsn or fssn throws NumberFormatException, which falls back to the
                // home tabs.
                model.setPosition(Integer.parseInt(position));
                model.setSubPosition(Integer.parseInt(subPosition));
                model.setUrl(webUrl);
                model.setAdditionId(additionId);
                model.setShareButtonshow(false);
                model.setRestartApp(false);
                model.setFai(fai);

                AppNavigation.pushNotification(this, model);

            } else {
                Intent homeIntent = new Intent(this, HomeBaseTabActivity.class);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(homeIntent);
            }

            if (intent.hasExtra("wzrk_cid")) {
                intent.getStringExtra("wzrk_cid");
            }


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);

            Intent intnt = new Intent(this, HomeBaseTabActivity.class);
            intnt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intnt);

        }
        finish();
    }

    /**
     * SneakyThrows lets the checked encoding exception from URLDecoder escape without a throws
     * clause. Pairs without "=" are dropped, and a key that repeats keeps its last value. A value
     * is split at its first "=", so "k=a=b" gives k mapped to "a=b". A URL without a query gives
     * an empty map, never null.
     */
    @SneakyThrows
    public static Map<String, String> splitQuery(URL url) {
        Map<String, String> query_pairs = new LinkedHashMap<String, String>();
        String query = url.getQuery() != null ? url.getQuery() : "";
        String[] pairs = query.split("&");
        if (pairs.length > 0) {
            for (String pair : pairs) {
                int idx = pair.indexOf("=");
                if (idx != -1) {
                    query_pairs.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
                }
            }
        }
        return query_pairs;
    }
}
