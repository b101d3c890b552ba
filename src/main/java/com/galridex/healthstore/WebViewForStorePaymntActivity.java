/*
 * Hosts a store payment page in a WebView and hands the outcome back to the launching screen as an
 * activity result. onCreate reads the start URL from the "url" extra and loads it through init.
 * MyWebClient shows a spinner while pages load and passes UPI payment links to an external app.
 * Once a result page under the start host finishes, it reads the page's text and passes it to
 * MyJavaScriptInterface.showHTML, which parses it as JSON and finishes with RESULT_OK or
 * RESULT_CANCELED. The system back button and the on-screen back image both ask for confirmation
 * before closing.
 */
package com.galridex.healthstore;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class WebViewForStorePaymntActivity extends AppCompatActivity {

    /**
     * Start URL from the intent; besides being loaded, it supplies the host that isResultPage
     * matches later pages against.
     */
    public String url;
    public WebView webView;
    /**
     * Shared spinner, shown on each page start and hidden on page finish or on a load error.
     */
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_payment);

        webView = (WebView) findViewById(R.id.webView1);
        ImageView imgBackBtn = (ImageView) findViewById(R.id.imgBackBtn);

        progressDialog = new ProgressDialog(WebViewForStorePaymntActivity.this);
        progressDialog.setMessage("Loading please wait..");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // Pages are always loaded from the network; the cache is not used.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);

        url = getIntent().getExtras().getString("url");
        init();

        // The on-screen back image goes through the same confirmation as the system back button.
        imgBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    public final void init()
    {
        webView.loadUrl(url);

        webView.setWebViewClient(new MyWebClient());
    }

    public class MyWebClient extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showProgressDialog();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            CommonMethods.printLog("e","MyWebClient","shouldOverrideUrlLoading called");

            // UPI payment links are handed to an external payment app
            if(url.contains("upi://pay?pa"))
            {
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
                catch (Exception e)
                {
                    CommonMethods.printStackTrace(e);
                }
                // Returning true keeps the WebView from loading the UPI link itself, even when no
                // app took it and the exception was only logged.
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);

            hideProgressDialg();

            // Result pages carry the order info as JSON; pass the page content to the result handler
            if(isResultPage(url))
            {
                // The script result arrives JSON-encoded, so a returned string is quoted and
                // escaped, and the tokener decodes it back to raw markup. A non-string result such
                // as null leaves html empty; showHTML then does nothing, so the page stays open.
                view.evaluateJavascript("'<body>'+document.getElementsByTagName('html')[0].innerHTML+'</body>'",
                        new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                String html = "";
                                if (value != null) {
                                    try {
                                        Object result = new JSONTokener(value).nextValue();
                                        if (result instanceof String) {
                                            html = (String) result;
                                        }
                                    } catch (JSONException e) {
                                        CommonMethods.printStackTrace(e);
                                    }
                                }
                                new MyJavaScriptInterface(WebViewForStorePaymntActivity.this).showHTML(html);
                            }
                        });
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            hideProgressDialg();
        }
    }

    /**
     * A finished page carries the payment result only if its URL contains one of the two result
     * paths and its host matches the start URL's host, ignoring case, so hosts differing only in
     * letter case still match. If the start URL is null or has no host, any host is accepted;
     * while a start host is known, a page URL without a host fails. A null page URL is never a
     * result page.
     */
    private boolean isResultPage(String pageUrl) {
        if (pageUrl == null || !(pageUrl.contains("/webApp/setting/galridex-plan") || pageUrl.contains("/webApp/payment/healthstorethankyou"))) {
            return false;
        }
        String startHost = url != null ? Uri.parse(url).getHost() : null;
        return startHost == null || startHost.equalsIgnoreCase(Uri.parse(pageUrl).getHost());
    }

    @Override
    public void onBackPressed() {

        exitConfirmAlert();
    }

    public final void exitConfirmAlert()
    {

        try {

            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setMessage("This will cancel your online transaction?");
            builder1.setPositiveButton(
                    "YES",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            // Finishing here sets no result, so the caller receives the default
                            // RESULT_CANCELED with no data.
                            finish();
                        }
                    });

            builder1.setNegativeButton(
                    "NO",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

            AlertDialog alert11 = builder1.create();
            alert11.show();

        }catch (Exception e){
            CommonMethods.printStackTrace(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Turns the result page's text into the activity result; it is built and called directly from
     * the evaluateJavascript callback.
     */
    public class MyJavaScriptInterface {

        public final Context ctx;

        public MyJavaScriptInterface(Context ctx) {
            this.ctx = ctx;
        }

        @JavascriptInterface
        public void showHTML(String html) {

            // Html.fromHtml drops the tags, leaving the page's visible text, which is expected to
            // be a JSON object such as {"code":200,...}.
            String s = Html.fromHtml(html).toString();

            try {

                // Empty text sets no result and leaves the activity open.
                if (!s.isEmpty()) {
                    final JSONObject obj = new JSONObject(s);

                    // getInt throws JSONException when "code" is missing or not numeric, which
                    // lands in the catch below.
                    int resultCode = obj.getInt("code");

                    // Code 200 gives the caller RESULT_OK and any other code gives
                    // RESULT_CANCELED; in both cases the full JSON text goes along as "orderInfo".
                    if(resultCode == 200) {

                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("orderInfo", s);
                        setResult(Activity.RESULT_OK,returnIntent);
                        finish();
                    }
                    else {

                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("orderInfo", s);
                        setResult(Activity.RESULT_CANCELED,returnIntent);
                        finish();
                    }
                }

            } catch (JSONException e1) {
                // Text that is not valid JSON, or lacks a usable code, ends the screen as
                // cancelled without the "orderInfo" extra.
                CommonMethods.printStackTrace(e1);
                Intent returnIntent = new Intent();
                setResult(Activity.RESULT_CANCELED,returnIntent);
                finish();
            }
        }
    }

    /**
     * Skips a destroyed activity and a dialog already on screen; any exception from show is logged
     * instead of thrown.
     */
    public final void showProgressDialog() {
        try {
            if (!isDestroyed()) {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Dismisses only while the activity is neither destroyed nor finishing; otherwise the dialog
     * is left as it is.
     */
    public final void hideProgressDialg() {
        try {

            if (progressDialog != null && progressDialog.isShowing() && !isDestroyed() && !isFinishing()) {
                progressDialog.dismiss();
            }

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }
}
