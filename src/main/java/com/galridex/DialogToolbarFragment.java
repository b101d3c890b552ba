/*
 * An abstract dialog fragment that installs a toolbar from its layout as the host activity's
 * support action bar and hands menus and toolbar taps on to others. onViewCreated finds the
 * toolbar and its custom title, subtitle and logo views. Subclasses must call it first and may
 * then call setToolbar, which uses both the action bar and the title view set up there. Menu
 * building and item handling go to the subclass through the two abstract methods. Up-navigation
 * and taps on the title, subtitle or logo go to the OnToolbarNavigation set with
 * setNavigationListener.
 */
package com.galridex;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;

import com.branoza.GalriDex.R;

public abstract class DialogToolbarFragment extends DialogFragment implements View.OnClickListener {

    public interface OnToolbarSearchListener {
    }

    public interface OnToolbarNavigation {
        void onUpNavigation();

        void onTitleClick();

        void onImageClick();
    }

    public enum NAVTYPE {
        BACK, CLOSE, NONE;
    }

    public Toolbar toolbar;
    /**
     * Holds the last type passed to setToolbar and is null until then.
     */
    public NAVTYPE navtype;
    public OnToolbarNavigation navigation;
    public View view;
    public LinearLayout layoutTitleSubtitle;
    public TextView tvTitle;
    public TextView tvSubtitle;
    public ImageView ivImage;

    public DialogToolbarFragment() {
    }


    @CallSuper
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.view = view;
        toolbar = view.findViewById(R.id.toolbar);
        // Without a view with id toolbar, nothing is wired and the toolbar views stay null.
        if (toolbar != null) {
            // Raises the toolbar, then makes it the action bar of the host activity, which the
            // cast requires to be an AppCompatActivity.
            ViewCompat.setElevation(toolbar, 15f);
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            // Makes this fragment receive the options menu calls below.
            setHasOptionsMenu(true);

            layoutTitleSubtitle = (LinearLayout) view.findViewById(R.id.layout_title_subtitle);
            tvTitle = (TextView) view.findViewById(R.id.toolBarTitle);
            tvSubtitle = (TextView) view.findViewById(R.id.toolBarSubTitle);
            ivImage = (ImageView) view.findViewById(R.id.toolBarLogo);


            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigation.onUpNavigation();
                }
            });

            tvTitle.setOnClickListener(this);
            tvSubtitle.setOnClickListener(this);
            ivImage.setOnClickListener(this);
        }
    }

    public abstract void onCreateToolbarMenu(Menu menu, MenuInflater inflater);

    public abstract boolean onToolbarMenuAction(MenuItem item);

    /**
     * BACK and CLOSE show the home-as-up button, and CLOSE swaps its icon for a close icon, while
     * NONE hides it. The action bar's own title is always hidden. The text goes to the custom
     * title view instead, which must have been found in onViewCreated.
     */
    public void setToolbar(NAVTYPE navtype, String title) {
        this.navtype = navtype;
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        if (actionBar != null) {

            if (navtype == NAVTYPE.BACK || navtype == NAVTYPE.CLOSE) {
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);

                if (navtype == NAVTYPE.CLOSE) {
                    actionBar.setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);
                }
            } else {
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.setDisplayShowHomeEnabled(false);
            }
        }

        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
    }


    public void setNavigationListener(OnToolbarNavigation navigation) {
        this.navigation = navigation;
    }

    @CallSuper
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The subclass inflates its items first, so a search item it adds is found by the lookup
        // that follows.
        onCreateToolbarMenu(menu, inflater);
        Activity activity = getActivity();
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        if (searchMenuItem != null && searchMenuItem.getActionView() instanceof SearchView) {
            final SearchView searchView = (SearchView) searchMenuItem.getActionView();
            SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
            if (searchManager != null) {
                // Binds the search view to the searchable configuration of the host activity's
                // component, when the search service is available.
                searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));
            }
            // Search events are always consumed; no search listener is attached
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    return true;
                }
            });
            // Returning true from both lets the search item expand and collapse normally.
            MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    return true;
                }
            });
        }
    }

    @CallSuper
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The subclass's result is returned as is, where true marks the item as handled.
        boolean b = onToolbarMenuAction(item);
        return b;
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped when no navigation listener is set. The title and the subtitle both
        // lead to onTitleClick.
        if (navigation != null) {
            switch (v.getId()) {
                case R.id.toolBarTitle:
                case R.id.toolBarSubTitle:
                    navigation.onTitleClick();
                    break;
                case R.id.toolBarLogo:
                    navigation.onImageClick();
                    break;
            }
        }


    }

}
