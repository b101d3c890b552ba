package com.galridex;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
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
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;

/**
 * Base for fragments whose layout may contain a toolbar, the plain-Fragment sibling of
 * DialogToolbarFragment. The toolbar becomes the host activity's support action bar, and
 * subclasses supply its menu and item handling.
 */
public abstract class ToolbarFragment extends Fragment implements View.OnClickListener {

    public interface OnToolbarSearchListener {

        void onSearchBarOpen();

        void onSearchBarClose();

        void onSearchTextChange(String text);

        void onSearchTextSubmit(String text);
    }

    public interface OnToolbarNavigation {
        void onUpNavigation();

        void onTitleClick();

        void onImageClick();
    }

    public enum NAVTYPE {
        BACK, CLOSE, NONE
    }

    public Toolbar toolbar;
    public NAVTYPE navtype;
    public OnToolbarNavigation navigation;
    public OnToolbarSearchListener searchListener;
    public View view;
    public LinearLayout layoutTitleSubtitle;
    public TextView tvTitle;
    public TextView tvSubtitle;
    public ImageView ivImage;
    public ImageView icTitleImage;
    public LinearLayout llNutrigenius;
    public TextView txtNutrigenius;

    public ToolbarFragment() {
    }

    @CallSuper
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.view = view;
        toolbar = view.findViewById(R.id.toolbar);
        // Layouts without R.id.toolbar skip all toolbar setup, leaving the title, subtitle and
        // logo views null.
        if (toolbar != null) {
            ViewCompat.setElevation(toolbar, 15f);
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            getActivity().getWindow().getDecorView().setTag(R.id.toolbar, toolbar);
            // Without this call, onCreateOptionsMenu is never invoked for this fragment.
            setHasOptionsMenu(true);

            layoutTitleSubtitle = view.findViewById(R.id.layout_title_subtitle);
            tvTitle = view.findViewById(R.id.toolBarTitle);
            tvSubtitle = view.findViewById(R.id.toolBarSubTitle);
            ivImage = view.findViewById(R.id.toolBarLogo);
            icTitleImage = view.findViewById(R.id.icTitleImage);
            llNutrigenius = view.findViewById(R.id.llNutrigenius);
            txtNutrigenius = view.findViewById(R.id.txtNutrigenius);
            if (icTitleImage != null)
                icTitleImage.setVisibility(View.GONE);
            if (llNutrigenius != null)
                llNutrigenius.setVisibility(View.GONE);

            // Up taps go to the navigation listener, which may be set before or after this point.
            toolbar.setNavigationOnClickListener(v -> {
                if (navigation != null)
                    navigation.onUpNavigation();
            });

            if (tvTitle != null)
                tvTitle.setOnClickListener(this);
            if (tvSubtitle != null)
                tvSubtitle.setOnClickListener(this);
            if (ivImage != null)
                ivImage.setOnClickListener(this);
        }
    }

    public abstract void onCreateToolbarMenu(Menu menu, MenuInflater inflater);

    public abstract boolean onToolbarMenuAction(MenuItem item);

    /**
     * For every type, the action bar's own title is hidden and the text goes to tvTitle; called
     * before onViewCreated has found the toolbar (as FamilyGenericCardFragment's onCreateView does),
     * or in a layout without one, it sets no title.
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

        if (tvTitle != null) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
    }

    public void setToolbar(NAVTYPE navtype, String title, String subtitle) {
        setToolbar(navtype, title);
        // An empty subtitle leaves an earlier one as it was.
        if (!TextUtils.isEmpty(subtitle) && tvSubtitle != null) {
            tvSubtitle.setVisibility(View.VISIBLE);
            tvSubtitle.setText(subtitle);
        }
    }

    /**
     * Shows the icon in the navigation slot when showIcon is true; taps on it reach
     * onUpNavigation like the up arrow.
     */
    public void setToolbar(NAVTYPE navtype, String title, int icon, boolean showIcon) {
        setToolbar(navtype, title);
        if (showIcon && icon > 0 && toolbar != null)
            toolbar.setNavigationIcon(icon);
    }

    /**
     * Title and a coloured subtitle (textColor is a colour resource), plus the text of the
     * NutriGenius button, which setNutrigeniusButtonVisibility shows or hides.
     */
    public void setToolbar(NAVTYPE navtype, String title, String subtitle, String ctaText, int textColor) {
        setToolbar(navtype, title, subtitle);
        if (!TextUtils.isEmpty(subtitle) && tvSubtitle != null)
            tvSubtitle.setTextColor(ContextCompat.getColor(getActivity(), textColor));
        if (txtNutrigenius != null)
            txtNutrigenius.setText(ctaText);
    }

    public void setNutrigeniusButtonVisibility(boolean isNutrigenius) {
        if (llNutrigenius != null)
            llNutrigenius.setVisibility(isNutrigenius ? View.VISIBLE : View.GONE);
    }

    /** Shows the image left of the title, or hides it for an empty url. */
    public void setTitleImage(String url) {
        if (icTitleImage == null)
            return;
        if (TextUtils.isEmpty(url)) {
            icTitleImage.setVisibility(View.GONE);
        } else {
            icTitleImage.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(url.trim()).dontAnimate().into(icTitleImage);
        }
    }

    public void setToolbarCentred(boolean isCenter) {
        layoutTitleSubtitle.setGravity(isCenter ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        // The negative left padding pulls the block over the up-button area so centring spans
        // the toolbar width.
        layoutTitleSubtitle.setPadding(navtype == NAVTYPE.NONE ? 8 : -(int) (60 * getResources().getDisplayMetrics().density),
                0, 0, 0);
    }

    public void setToolbarColor(String colorCode) {
        if (toolbar != null)
            toolbar.setBackgroundColor(Color.parseColor(colorCode));
    }

    /**
     * Makes this fragment's toolbar the activity's action bar again, e.g. when a tab comes back
     * into view, and restores the title type set last.
     */
    public void updateToolbarViews() {
        if (toolbar == null || !(getActivity() instanceof AppCompatActivity))
            return;
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // The decor view remembers which toolbar is the action bar, so a call from inside
        // onCreateOptionsMenu does not set it again (setting it rebuilds the menu).
        View decor = activity.getWindow().getDecorView();
        if (decor.getTag(R.id.toolbar) != toolbar) {
            activity.setSupportActionBar(toolbar);
            decor.setTag(R.id.toolbar, toolbar);
            toolbar.setNavigationOnClickListener(v -> {
                if (navigation != null)
                    navigation.onUpNavigation();
            });
        }
        if (navtype != null && tvTitle != null)
            setToolbar(navtype, tvTitle.getText().toString());
    }

    /** Tints the title, subtitle, up icon and the given overflow icon white. */
    public void updateToolbarViewsColorToWhite(Drawable overflowIcon) {
        int white = Color.WHITE;
        if (tvTitle != null)
            tvTitle.setTextColor(white);
        if (tvSubtitle != null)
            tvSubtitle.setTextColor(white);
        if (toolbar != null && toolbar.getNavigationIcon() != null)
            toolbar.getNavigationIcon().setColorFilter(white, PorterDuff.Mode.SRC_ATOP);
        if (overflowIcon != null)
            overflowIcon.setColorFilter(white, PorterDuff.Mode.SRC_ATOP);
    }

    /** Subclasses with a list scroll it back to the top; nothing to scroll here. */
    public void scrollToTopDelayed() {
    }

    public void setNavigationListener(OnToolbarNavigation navigation) {
        this.navigation = navigation;
    }

    public void setToolbarSearchListener(OnToolbarSearchListener searchListener) {
        this.searchListener = searchListener;
    }

    @CallSuper
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The subclass adds its items first, so the search item lookup below can find them.
        onCreateToolbarMenu(menu, inflater);
        Activity activity = getActivity();
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        if (searchMenuItem != null && searchMenuItem.getActionView() instanceof SearchView) {
            final SearchView searchView = (SearchView) searchMenuItem.getActionView();
            SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
            if (searchManager != null) {
                searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));
            }
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    if (searchListener != null)
                        searchListener.onSearchTextSubmit(query);
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    if (searchListener != null)
                        searchListener.onSearchTextChange(newText);
                    return true;
                }
            });
            MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    if (searchListener != null)
                        searchListener.onSearchBarOpen();
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    if (searchListener != null)
                        searchListener.onSearchBarClose();
                    return true;
                }
            });
        }
    }

    @CallSuper
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return onToolbarMenuAction(item);
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before a listener is set are ignored.
        if (navigation != null) {
            int id = v.getId();
            if (id == R.id.toolBarTitle || id == R.id.toolBarSubTitle) {
                navigation.onTitleClick();
            } else if (id == R.id.toolBarLogo) {
                navigation.onImageClick();
            }
        }
    }
}
