/*
 * Hosts a blog list fragment filtered to one category. onCreate sets the layout and a back-arrow
 * toolbar, then builds the fragment's arguments from the launching intent's "category" extra with
 * bookmarks turned off, and puts the fragment in the container. A non-empty "title" extra replaces
 * the default toolbar title. The activity registers itself for toolbar callbacks, and the up arrow
 * acts as a back press.
 */
package com.galridex.blog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.models.ProfileData;

public class ShowBlogsCategory extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_show_blogs);

        // Default title, replaced further down when the intent carries a non-empty "title" extra.
        setToolbar(ToolbarActivityNew.NAVTYPE.BACK, getString(R.string.label_healthy_reads));
        // The title is centred only when this ProfileData check on the current user passes.
        if (ProfileData.isAllianzUser(this)) {
            setToolbarCentred(true);
        }
        BlogListFragment blogListFragment = new BlogListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("showBookmarks", false);
        // A missing "category" extra is passed on to the fragment as null.
        bundle.putString("category", getIntent().getStringExtra("category"));
        blogListFragment.setArguments(bundle);

        // This runs on every onCreate, including after recreation, and replace swaps out whatever
        // fragment the container already holds.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, blogListFragment, "BlogListFragment").commit();

        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setToolbar(ToolbarActivityNew.NAVTYPE.BACK, getIntent().getStringExtra("title"));
        }
        // Registers this activity so that the toolbar callbacks below receive its events.
        setNavigationListener(this);
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onUpNavigation() {
        // The toolbar up arrow behaves the same as the back key.
        onBackPressed();
    }
}
