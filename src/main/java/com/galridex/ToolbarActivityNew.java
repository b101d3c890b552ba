/*
 * Base activity that fits a shared toolbar layout into each subclass screen. setContentView
 * inflates the layout, finds the toolbar with its title, subtitle, image and Nutrigenius views,
 * makes the toolbar the support action bar and hooks up click listeners. Subclasses then call a
 * setToolbar overload to choose the navigation icon and text, and the other setters to change
 * colour, elevation and alignment. These setters must run after setContentView, because the view
 * fields stay null until then. Clicks go to an optional OnToolbarNavigation, search events go to
 * an OnToolbarSearchListener, and menu creation and selection go to the two abstract methods.
 */
package com.galridex;

import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.core.view.ViewCompat;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.GalridexAnalyticsDataManager;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.foodlogrevamp.FoodRevampActivity;
import com.galridex.models.ProfileData;
import com.galridex.models.healthstore.FAI;
import com.galridex.models.healthstore.OnTap;
import com.galridex.utils.ImagesUtils;

public abstract class ToolbarActivityNew extends AppCompatActivity implements View.OnClickListener {
    private TextView tvTitle, tvSubtitle,txtNutrigenius;
    private ImageView icTitleImage;
    private Toolbar toolbar;
    private ImageView ivImage;
    private LinearLayout layoutTitleSubtitle, llNutrigenius;
    /**
     * Holds the navigation type from the most recent setToolbar or setToolbarInVisible call;
     * setToolbarCentred variants read it to choose the left padding, and it is null until one of
     * those runs.
     */
    private NAVTYPE navtype;

    /**
     * Both listeners are null until the subclass sets them, so every callback that forwards to
     * them checks for null first.
     */
    private OnToolbarNavigation navigation;
    private OnToolbarSearchListener searchListener;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // If the layout has no view with this id, every view field stays null and the analytics
        // flush below is skipped. Setters that lack a null check, such as setToolbarTitle, then
        // need a layout that includes the toolbar.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if(toolbar != null) {
            // The default elevation is applied each time a layout is set; setToolbarElevation can
            // change it afterwards.
            ViewCompat.setElevation(toolbar, 15);
            setSupportActionBar(toolbar);
            layoutTitleSubtitle = findViewById(R.id.layout_title_subtitle);
            tvTitle = (TextView) findViewById(R.id.toolBarTitle);
            txtNutrigenius = (TextView) findViewById(R.id.txtNutrigenius);
            llNutrigenius = findViewById(R.id.llNutrigenius);
            // The Nutrigenius button starts hidden on every screen and is shown only through
            // setNutrigeniusButtonVisibility.
            llNutrigenius.setVisibility(View.GONE);
            txtNutrigenius.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tap target comes from the stored profile. Its FSN and FSSN strings are
                    // parsed with Integer.parseInt, which throws NumberFormatException on
                    // non-numeric text, and the FAI object is passed on to AppNavigation as Gson
                    // JSON.
                    OnTap nutrigeniusTap = ProfileData.getNutrigeniusTap(ToolbarActivityNew.this);

                    FAI fai=nutrigeniusTap.getFAI();
                    Log.d("FAIFood",nutrigeniusTap.getFSSN()+":"+nutrigeniusTap.getFAI().getApiUrl());
                    AppNavigation.getAppNavigationScreen(ToolbarActivityNew.this,true,Integer.parseInt(nutrigeniusTap.getFSN()),Integer.parseInt(nutrigeniusTap.getFSSN()),"",nutrigeniusTap.getFAI().getAdditionalId(),false,new Gson().toJson(fai));
                    // Logs the click with the button's current label, the stored app start source,
                    // FoodRevampActivity.conversionFrom and the user_lifestyle preference.
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(ToolbarActivityNew.this,0, "Food", ClevertapFirebaseAnalyticsUtils.getNutrigeniusBtnClickEvent("Food","Food", txtNutrigenius.getText().toString(), CommonSharedPreferences.getAppStartFromValue(ToolbarActivityNew.this, "app_start_from"), FoodRevampActivity.conversionFrom,AnalyticsConstants.Food_Summary, (String) CommonMethods.getPreferences(ToolbarActivityNew.this, "user_lifestyle", 2)));
                }
            });
            tvSubtitle = (TextView) findViewById(R.id.toolBarSubTitle);
            ivImage = (ImageView) findViewById(R.id.toolBarLogo);
            icTitleImage = (ImageView) findViewById(R.id.icTitleImage);
            if (icTitleImage != null)
                icTitleImage.setVisibility(View.GONE);
            // Runs only inside the toolbar branch, because it attaches listeners to the toolbar,
            // title, subtitle and image without null checks.
            initListeners();

            // Flush analytics data to the server when the counter hits the send point, then reset it
            if (CommonEnviornment.analyticsTimerCount % 5 == 1) {
                // For example, counts 1, 6 and 11 leave a remainder of 1 and trigger a send, while
                // counts 2 to 5 do not.
                GalridexAnalyticsDataManager.getInstance(this).sendDataToServer();
                CommonEnviornment.analyticsTimerCount = 1;
            }
        }
    }

    /**
     * Requires a layout that contains llNutrigenius, since this method does not check for null.
     */
    public void setNutrigeniusButtonVisibility(boolean isNutrigenius){
        if (isNutrigenius){
            llNutrigenius.setVisibility(View.VISIBLE);
        }else {
            llNutrigenius.setVisibility(View.GONE);

        }
    }

    private void initListeners() {
        // Each lambda reads the navigation field when the click happens, so a listener set after
        // setContentView still receives these clicks.
        toolbar.setNavigationOnClickListener(view -> {
            if (navigation != null)
                navigation.onUpNavigation();
        });

        tvTitle.setOnClickListener(view -> {
            if (navigation != null)
                navigation.onTitleClick();
        });

        tvSubtitle.setOnClickListener(view -> {
            if (navigation != null)
                navigation.onTitleClick();
        });

        ivImage.setOnClickListener(view -> {
            if (navigation != null)
                navigation.onImageClick();
        });
    }

    /**
     * HAMBURGER shows the menu icon as the up indicator. BACK keeps the default up arrow, CLOSE
     * replaces it with a close icon, and NONE hides the home area. In every case the custom title
     * view shows the text while the action bar's own title is turned off, except for HAMBURGER,
     * where the title display is left unchanged.
     */
    public void setToolbar(NAVTYPE navtype, String title) {
        this.navtype = navtype;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (navtype == NAVTYPE.HAMBURGER) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeAsUpIndicator(R.drawable.ic_hamburger_nav);
            } else if (navtype == NAVTYPE.BACK || navtype == NAVTYPE.CLOSE) {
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
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
    }
    /**
     * Works like setToolbar but also tints the navigation icon: sky for BACK and CLOSE, and snow
     * for any other type except HAMBURGER. For NONE the up button is enabled here, unlike in
     * setToolbar, so that the tinted icon is shown.
     */
    public void setToolbarInVisible(NAVTYPE navtype, String title) {
        this.navtype = navtype;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (navtype == NAVTYPE.HAMBURGER) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeAsUpIndicator(R.drawable.ic_hamburger_nav);
            } else if (navtype == NAVTYPE.BACK || navtype == NAVTYPE.CLOSE) {
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
                if (navtype == NAVTYPE.CLOSE) {
                    actionBar.setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);
                }
                // The icon is read after the CLOSE indicator is set, so the tint applies to
                // whichever icon is current, and the tinted drawable is then set back as the
                // indicator.
                Drawable upArrow = toolbar.getNavigationIcon();
                if (upArrow != null) {
                    upArrow.setColorFilter(ContextCompat.getColor(this, R.color.sky), PorterDuff.Mode.SRC_ATOP);
                    actionBar.setHomeAsUpIndicator(upArrow);
                }
            } else {
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
                Drawable upArrow = toolbar.getNavigationIcon();
                if (upArrow != null) {
                    upArrow.setColorFilter(ContextCompat.getColor(this, R.color.snow), PorterDuff.Mode.SRC_ATOP);
                    actionBar.setHomeAsUpIndicator(upArrow);
                }
                }
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
    }

    /**
     * A null or empty subtitle leaves the subtitle view exactly as it was, so an earlier subtitle
     * is neither hidden nor cleared.
     */
    public void setToolbar(NAVTYPE navtype, String title, String subtitle) {
        setToolbar(navtype, title);
        if (!TextUtils.isEmpty(subtitle)) {
            tvSubtitle.setVisibility(View.VISIBLE);
            tvSubtitle.setText(subtitle);
        }
    }

    /**
     * The URL takes priority. With a non-empty url the image loads as a circle through
     * ImagesUtils. Otherwise a positive resource id is set directly, and when neither is given the
     * image view is left as it was.
     */
    public void setToolbar(NAVTYPE navtype, String title, String subtitle,
                           String url, int image) {
        setToolbar(navtype, title, subtitle);
        if (!TextUtils.isEmpty(url) || image > 0) {
            ivImage.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(url)) {
                ImagesUtils.getCircularImage(getApplicationContext(), url, ivImage);
            } else {
                ivImage.setImageResource(image);
            }
        }
    }

    public void setToolbarElevation(int elevationDp) {
        if (toolbar != null)
            ViewCompat.setElevation(toolbar, elevationDp);
    }

    public void setToolbarTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Color.parseColor accepts strings such as "#FF0000" and throws IllegalArgumentException on
     * text it cannot parse. The same colour is applied to the title text and the navigation icon.
     */
    public void setToolbarTint(String colorCode) {
        if (tvTitle != null)
            tvTitle.setTextColor(Color.parseColor(colorCode));
        if (toolbar != null && toolbar.getNavigationIcon() != null)
            CommonMethods.setTintDrawable(toolbar.getNavigationIcon(),
                    Color.parseColor(colorCode));
    }

    /**
     * Takes a colour int that is already resolved, unlike setToolbarTint, which parses a string.
     */
    public void setToolbarTitleColor(int colorCode){
        if(tvTitle != null){
            tvTitle.setTextColor(colorCode);
        }
    }

    public void setToolbarSubheaderColor(int colorCode){
        if(tvSubtitle != null){
            tvSubtitle.setTextColor(colorCode);
        }
    }

    /**
     * With NONE the title gets a left padding of 8 pixels. Any other navigation type, including
     * the null one left when setToolbar was never called, gets a negative left padding of 60 dp
     * converted through dpToPx, so the title extends into the space used by the navigation icon.
     */
    public void setToolbarCentred(boolean isCenter){
        layoutTitleSubtitle.setGravity(isCenter ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        layoutTitleSubtitle.setPadding(navtype == NAVTYPE.NONE ? 8 : -CommonMethods.dpToPx(this, 60),
                0,0,0);
    }

    /**
     * Same left padding as setToolbarCentred. When an overflow menu is present, it also applies a
     * negative right padding of 30 dp, so centring accounts for the overflow button.
     */
    public void setToolbarCentredWithOverflowMenu(boolean isCenter, boolean isOverflowPresent){
        layoutTitleSubtitle.setGravity(isCenter ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        layoutTitleSubtitle.setPadding(navtype == NAVTYPE.NONE ? 8 : -CommonMethods.dpToPx(this, 60),
                0,isOverflowPresent ? -CommonMethods.dpToPx(this, 30) : 0,0);
    }

    /**
     * Parses the colour with Color.parseColor, which throws on a string it cannot read.
     */
    public void setToolbarColor(String colorCode) {
        if (toolbar != null)
            toolbar.setBackgroundColor(Color.parseColor(colorCode));
    }

    /**Hides the toolbar from the screen.*/
    public void hideToolbar() {
        if (toolbar != null)
            toolbar.setVisibility(View.GONE);
    }

    /**Makes the toolbar visible on the screen.*/
    public void showToolbar() {
        if (toolbar != null)
            toolbar.setVisibility(View.VISIBLE);
    }

    public void setNavigationListener(OnToolbarNavigation navigation) {
        this.navigation = navigation;
    }

    public void setToolbarSearchListener(OnToolbarSearchListener searchListener) {
        this.searchListener = searchListener;
    }

    /**
     * The subclass inflates its menu first, so the search item can be found afterwards. The
     * subclass's return value decides whether the menu is shown, whatever the search setup does.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean action = onCreateToolbarMenu(menu);
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        if (searchMenuItem != null && searchMenuItem.getActionView() instanceof SearchView) {
            // Get the SearchView and set the searchable configuration
            SearchView searchView = (SearchView) searchMenuItem.getActionView();
            // Assumes current activity is the searchable activity
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            if (searchManager != null)
                searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            // Both callbacks return true even when no search listener is set, so the SearchView's
            // default handling does not run.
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
            // Returning true from both callbacks lets the search item expand and collapse
            // normally, while the open and close events are forwarded to the listener.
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

        return action;
    }


    public abstract boolean onCreateToolbarMenu(Menu menu);

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu selection, including any item not handled by the subclass, is decided only by
        // onToolbarMenuAction, and the superclass handler is not called.
        return onToolbarMenuAction(item);
    }

    /**
     * Satisfies View.OnClickListener with no action; subclasses can override it to handle clicks
     * on views they register with this activity.
     */
    @Override
    public void onClick(View view) {

    }

    public abstract boolean onToolbarMenuAction(MenuItem item);

    /**
     * Selects the navigation icon in setToolbar and the left padding in setToolbarCentred.
     */
    public enum NAVTYPE {
        BACK, CLOSE, NONE, HAMBURGER
    }

    /**
     * Receives search bar events from the menu item with id action_search: opening and closing the
     * bar, each text change, and submitted queries.
     */
    public interface OnToolbarSearchListener {

        void onSearchBarOpen();

        void onSearchBarClose();

        void onSearchTextChange(String text);

        void onSearchTextSubmit(String text);
    }

    /**
     * Receives clicks on the toolbar's navigation icon, on the title or subtitle (both go to
     * onTitleClick), and on the image.
     */
    public interface OnToolbarNavigation {
        void onUpNavigation();

        void onTitleClick();

        void onImageClick();
    }
}
