/*
 * Shows a web page passed in the "url" extra behind a toolbar with a back arrow and no menu.
 * JavaScript is on, and webClient watches each finished page: once a loaded URL contains
 * "checkoutthankyousuccess=1", in any letter case, the activity returns RESULT_OK with the
 * starting URL and closes. Back and up both close it without a result.
 */
package com.galridex.healthstore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;

public class AdditionalInfoWebPage extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {

    /**
     * Page to open; it stays null when the intent has no extras, and an empty string when the
     * extras lack "url".
     */
    public String loadUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_additional_info_web_page);
        setToolbar(ToolbarActivityNew.NAVTYPE.BACK, "Additional Information");
        setNavigationListener(this);

        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            loadUrl = bundle.getString("url", "");
        }

        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(webClient);
        webView.loadUrl(loadUrl);
    }

    public WebViewClient webClient = new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // checkout completed: hand the url back to the caller and close
                if(url.toLowerCase().contains("checkoutthankyousuccess=1")){
                    Intent resultIntent = new Intent();
                    // Returns the URL first loaded, not the one that matched.
                    resultIntent.putExtra("url", loadUrl);
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();
                }
            }

    };
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }

    /**
     * Returning false gives the toolbar no menu, so onToolbarMenuAction has nothing to handle.
     */
    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }
}
