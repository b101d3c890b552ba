/*
 * Runs a Garmin OAuth 1.0a link or unlink flow inside a WebView, with the choice made by the
 * parcelable passed in the intent. To link, RequestToken fetches a request token and loads the
 * authorization page. The WebViewClient waits for the redirect that carries oauth_verifier, and
 * aquireAccessToken then trades it for an access token and sends that token to the backend. To
 * unlink, Logout sends a signed DELETE with the stored token and then calls the model's unsync
 * URL. Each path records the connection state in preferences, reloads the home feed and finishes
 * with RESULT_OK.
 */
package com.galridex.garminouth;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.branoza.GalriDex.R;
import com.branoza.bluetoothplugin.BLEUtil;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.models.AppSelectionDataModel;
import com.galridex.models.BaseThirdPartyResponse;
import com.galridex.models.GarminApi;
import com.galridex.models.GarminConnectionData;
import com.galridex.models.GarminConnectionResponse;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.Map;

import org.scribe.builder.ServiceBuilder;
import org.scribe.model.OAuthRequest;
import org.scribe.model.Token;
import org.scribe.model.Verb;
import org.scribe.model.Verifier;
import org.scribe.oauth.OAuthService;

import retrofit2.Response;

public class GarminOuthActivity extends AppCompatActivity {


    /**
     * Assigned in onCreate after the first AsyncTask has started; the tasks only touch it in
     * onPostExecute, which runs on the main thread after onCreate has returned.
     */
    public WebView mWebView;

    /**
     * Set by RequestToken and read later by aquireAccessToken, so the exchange only works when
     * both run on this same instance.
     */
    public Token requestToken;

    /**
     * The key and secret come from the intent model; if there are no extras they stay null and the
     * service is built with null credentials.
     */
    public String COSTUMER_KEY, COSTUMER_SECRET,authorizationUrl,oauth_verifier;

    /**
     * Stays null when the token exchange throws; the backend request is still sent, just without
     * the token fields.
     */
    public Token accessToken;

    public OAuthService service;

    public AppSelectionDataModel model;
    /**
     * Given to the service builder as the OAuth callback that Garmin redirects to after the user
     * approves or denies.
     */
    public final String URL_OAUTH_CONFIRM = "https://connect.garmin.com/oauthConfirm?";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_webview);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            model = extras.getParcelable("data");
            COSTUMER_KEY = model.getConsumer_key();
            COSTUMER_SECRET = model.getConsumer_secret();
            // A value of "yes" in any letter case means the account is already linked, so the
            // activity unlinks instead of linking; with no extras the field keeps its default of
            // true.
            connect = !"yes".equalsIgnoreCase(model.getConnected());
        }
        service = new ServiceBuilder()
                .provider(GarminApi.SSL.class).apiKey(COSTUMER_KEY).apiSecret(COSTUMER_SECRET).callback(URL_OAUTH_CONFIRM).
                        build();

        // An active user is tagged as coming from Settings and anyone else as Onboarding, so the
        // analytics event tells the two entry points apart.
        String user_state = ClevertapFirebaseAnalyticsUtils.getUserActive(this) ? "Settings" : "Onboarding";
        if (connect) {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "Tracker",
                    ClevertapFirebaseAnalyticsUtils.getTrackerHashMap("Garmin", "Connect", "", "", user_state,
                            ClevertapFirebaseAnalyticsUtils.getTrackerVersion(GarminOuthActivity.this, "Garmin"), "Sync"));
            new RequestToken().execute();
        } else {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "Tracker",
                    ClevertapFirebaseAnalyticsUtils.getTrackerHashMap("Garmin", "Disconnect", "", "", user_state,
                            ClevertapFirebaseAnalyticsUtils.getTrackerVersion(GarminOuthActivity.this, "Garmin"), "Sync"));
            new Logout().execute();
        }
        mWebView=(WebView) findViewById(R.id.webView1);
        // The client must be installed before the authorization page loads, so that the callback
        // redirect reaches onPageFinished.
        mWebView.setWebViewClient(client);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDefaultFontSize(20);
        mWebView.getSettings().setFixedFontFamily(mWebView.getSettings().getStandardFontFamily());
        mWebView.getSettings().setUseWideViewPort(true);
        // A scale of 1 together with the wide viewport zooms the page out to fit the screen width.
        mWebView.setInitialScale(1);
    }

    public WebViewClient client = new WebViewClient() {

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every URL itself, redirects included, so the
            // callback page is loaded and checked in onPageFinished.
            return false;
        }
        public void onPageFinished(WebView view, String url) {
            CommonMethods.printLog("d","GarminOuthActivity","PAGE_FINISHED: "+url);
            // Only the final callback page qualifies, and only when it carries a verifier, so the
            // intermediate login pages are ignored.
            if( url.contains("https://webhook.tracker.example/webhook-garmin".toLowerCase())&&
                     url.contains("oauth_verifier")) {
                mWebView.setVisibility(View.GONE);
                // Fourteen is the length of the text "oauth_verifier", and the extra one skips the
                // '='. For example, "...&oauth_verifier=ab12" gives "ab12", along with any text
                // that follows it in the URL.
                int au = url.indexOf("oauth_verifier")  ;// 14 constant of oauth_verifier
                oauth_verifier = url.substring(au + 14 + 1); // +1 is '='


                // A denied request can come back with the literal text "null" or with an empty
                // value; both count as a user cancel.
                if("null".equals(oauth_verifier)||TextUtils.isEmpty(oauth_verifier)){
                    CommonMethods.shortToast(GarminOuthActivity.this, "Aborted by user.");
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }else {
                    new aquireAccessToken().execute();
                }
            }
        }
    };



    /**
     * Network calls must run off the main thread; the page load is posted back to the main thread
     * in onPostExecute.
     */
    public class RequestToken extends AsyncTask<String, String, String> {
        @Override
        public String doInBackground(String... params) {
            try {
                requestToken = service.getRequestToken();
                authorizationUrl = service.getAuthorizationUrl(requestToken);
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
            // The result is not used; errors are only logged, and authorizationUrl then stays null
            // when the page is loaded.
            return "";
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            mWebView.loadUrl(authorizationUrl);
        }
    }


    /**
     * Must run after onPageFinished has filled oauth_verifier and after RequestToken has set
     * requestToken, because the verifier is only valid for that request token.
     */
    public class aquireAccessToken extends AsyncTask<String, String, String> {
        @Override
        public String doInBackground(String... params) {
            try {
                Verifier verifier = new Verifier(oauth_verifier);
                accessToken = service.getAccessToken(requestToken, verifier);
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
            return "";
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);

            Map<String, Object> stringObjectMap = NetworkManager.getInstance().getRequestQueryMap();
            // Token and secret are added only when they are present, so a failed exchange still
            // sends user_id and type without them.
            if (accessToken != null) {
                if (!TextUtils.isEmpty(accessToken.getToken())) {
                    stringObjectMap.put("accessToken", accessToken.getToken());
                }
                if (!TextUtils.isEmpty(accessToken.getSecret())) {
                    stringObjectMap.put("accessTokenSecret", accessToken.getSecret());
                }
            }
            stringObjectMap.put("user_id","");
            stringObjectMap.put("type", "garmin");
            NetworkManager.getInstance().request(getApplicationContext(), stringObjectMap, REQUEST.LINK_GARMIN, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST tag, Response response) {
                    Object body = response.body();
                    GarminConnectionResponse thirdPartyResponse = (GarminConnectionResponse) body;
                    if (thirdPartyResponse != null) {
                        // A 200 marks Garmin as the last connected sensor and as connected in
                        // preferences before the activity closes with RESULT_OK.
                        if (thirdPartyResponse.getCode() == 200) {
                            BLEUtil.reloadHomeFeed(GarminOuthActivity.this);
                            CommonMethods.saveStringPreferences(GarminOuthActivity.this, "key_last_sensor_name", "garmin");
                            CommonMethods.saveBooleanPreferences(GarminOuthActivity.this, "key_last_sensor_connected_status", true);
                            CommonMethods.saveBooleanPreferences(GarminOuthActivity.this, "key_is_garmin_connected", true);
                            CommonMethods.saveBooleanPreferences(GarminOuthActivity.this, "is_third_party_connected", true);
                            setResult(RESULT_OK);
                            finish();
                        }
                        else if(thirdPartyResponse.getCode() == 403){
                            GarminConnectionData data = thirdPartyResponse.getData();
                            CommonMethods.shortToast(GarminOuthActivity.this,data.getMessage() == null?getString(R.string.anth_acc):data.getMessage());
                            finish();
                        }

                    }
                }

                @Override
                public void onFailure(REQUEST tag, Response response) {
                }
            });
        }
    }

    /**
     * Reached only when the model said the account was connected, so model was non-null in
     * onCreate.
     */
    public class Logout extends AsyncTask<String, String, String> {
        @Override
        public String doInBackground(String... params) {
            // Stays empty when model is null or the request throws, and that falls through to the
            // error toast in onPostExecute.
            String response ="";
            try {
                OAuthRequest request = new OAuthRequest(Verb.DELETE, "https://healthapi.garmin.com/wellness-api/rest/user/registration");
                if(model != null) {
                    // Signs with the access token and secret saved in the model, not with any
                    // token from this session.
                    final Token accessTokenNew = new Token(model.getAccess_token(), model.getToken_secret());
                    service.signRequest(accessTokenNew, request);
                    org.scribe.model.Response send = request.send();
                    Log.d("GarminOuthActivity", send.getBody());
                    // The HTTP status is returned as text so that onPostExecute can compare it
                    // with "204" or "403".
                    response = String.valueOf(send.getCode());
                }

            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
            return response;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // A 204 means the registration was deleted, and a 403 is handled the same way, so the
            // backend unlink still runs when Garmin refuses the token.
            if ("204".equals(result) || "403".equals(result)) {
                if(model.getConnected().equalsIgnoreCase("Yes")) {

                    Map<String, Object> stringObjectMap = NetworkManager.getInstance().getRequestQueryMap();
                    stringObjectMap.put("applicationName", "garmin");
                    NetworkManager.getInstance().request(GarminOuthActivity.this.getApplicationContext(),model.getUnsyncUrl(), stringObjectMap, REQUEST.UNLINK_FITBIT, new NetworkManager.RequestCallback() {
                        @Override
                        public void onSuccess(REQUEST tag, retrofit2.Response response) {
                            BaseThirdPartyResponse body = (BaseThirdPartyResponse) response.body();
                            // Only a code of 200 records the disconnect; any other code, or an
                            // empty body, leaves the activity open with no toast.
                            if(body!=null&&body.getCode()==200){
                                CommonMethods.shortToast(GarminOuthActivity.this, getString(R.string.disconnected_succe));
                                CommonMethods.saveStringPreferences(GarminOuthActivity.this,"key_last_sensor_name", "garmin");
                                CommonMethods.saveBooleanPreferences(GarminOuthActivity.this,"key_last_sensor_connected_status",false);
                                CommonMethods.saveBooleanPreferences(GarminOuthActivity.this, "key_is_garmin_connected", false);
                                CommonMethods.saveBooleanPreferences(GarminOuthActivity.this, "is_third_party_connected", false);
                                BLEUtil.reloadHomeFeed(GarminOuthActivity.this);
                                setResult(RESULT_OK);
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(REQUEST tag, retrofit2.Response response) {
                            // Even when the unsync call fails, the disconnect is recorded locally
                            // and reported as a success, so the app stops treating Garmin as
                            // linked.
                            CommonMethods.shortToast(GarminOuthActivity.this, getString(R.string.disconnected_succe));
                            CommonMethods.saveStringPreferences(GarminOuthActivity.this, "key_last_sensor_name", "garmin");
                            CommonMethods.saveBooleanPreferences(GarminOuthActivity.this, "key_last_sensor_connected_status", false);
                            CommonMethods.saveBooleanPreferences(GarminOuthActivity.this, "key_is_garmin_connected", false);
                            CommonMethods.saveBooleanPreferences(GarminOuthActivity.this, "is_third_party_connected", false);
                            BLEUtil.reloadHomeFeed(GarminOuthActivity.this);
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                }
            } else {
                CommonMethods.shortToast(GarminOuthActivity.this, getString(R.string.smethg_wnt_wrng));
            }
        }
    }

    public boolean connect = true;

}
