/*
 * Shows the support article detail screen: after the base activity's setup, it sets
 * activity_article_detail as its content.
 */
package com.galridex.customzendesk;

import android.os.Bundle;

import com.branoza.GalriDex.R;
import com.galridex.dashboard.BaseActivityNew;

public class ArticleDetailActivity extends BaseActivityNew {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
    }
}
