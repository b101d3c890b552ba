package com.galridex.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.branoza.GalriDex.R;
import com.galridex.dashboard.BaseActivityNew;

/**
 * The NCV logs page. AppNavigation hands it the page's "url" and "title" (after clearing the web
 * view cookies) and this screen shows that page.
 */
public class NcvListActivity extends BaseActivityNew {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ncv_list);
        CustomTitleBarInit((Toolbar) findViewById(R.id.toolbar), getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
