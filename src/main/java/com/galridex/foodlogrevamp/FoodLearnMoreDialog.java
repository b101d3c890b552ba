package com.galridex.foodlogrevamp;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.branoza.GalriDex.R;

/**
 * Full-screen dialog that shows a web page. Until a page finishes loading, a progress layout is
 * shown and the WebView stays hidden.
 */
public class FoodLearnMoreDialog extends Dialog {
    Context mContext;
    String mUrl;
    ImageView imgClose;
    WebView webViewLearnMore;
    RelativeLayout rlProgressBar;

    public FoodLearnMoreDialog(Context context, String urlToLoad) {
        super(context, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
        mContext = context;
        mUrl = urlToLoad;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.food_learn_more_dialog);
        // Back is handled on key release and passed to the host activity. The context must
        // therefore be a CalorieIntakeActivity, or the cast throws.
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    ((CalorieIntakeActivity)mContext).onBackPressed();
                    // Returning true consumes the key, so the dialog's own default back handling
                    // does not also run.
                    return true;
                }
                return false;
            }
        });

        imgClose = findViewById(R.id.imgLearnMoreClose);
        webViewLearnMore = findViewById(R.id.webViewLearnMore);
        rlProgressBar = findViewById(R.id.rlProgressBar);
        // The WebView is hidden until onPageFinished so a half-loaded page is not shown.
        webViewLearnMore.setVisibility(View.INVISIBLE);
        rlProgressBar.setVisibility(View.VISIBLE);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        webViewLearnMore.setWebViewClient(new WebViewClient() {
            // handle web page navigating
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open inside this WebView instead of leaving for an external browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // This runs after every finished page, including links followed inside the view,
                // so revealing the view again is harmless.
                webViewLearnMore.setVisibility(View.VISIBLE);
                rlProgressBar.setVisibility(View.GONE);
            }
        });
        // JavaScript is switched on before the first load, so the page's scripts run from the
        // start.
        webViewLearnMore.getSettings().setJavaScriptEnabled(true);
        // load the learn-more page
        webViewLearnMore.loadUrl(mUrl);
    }
}
