/*
 * Lists the sources the user can sync activity data from and opens a connection page for the
 * chosen one. onCreate applies the preferred language when it is zh, builds the screen, wires
 * three fixed rows, then requests the app list from the server. On success the response replaces
 * appModels and addAppViews inflates one clickable row per app into appsContainer. Each row, and
 * the fixed row handled in onClick, starts SourceConnectionPage with a connectType extra.
 */
package com.lanvelia.activities;

import retrofit2.Response;
import com.network.REQUEST;
import com.network.NetworkManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.models.AppSelectionDataModel;
import com.galridex.models.AppSelectionResponseModel;

import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.utils.ImageLoader;
import com.galridex.constants.AppUtils;

import java.util.ArrayList;
import java.util.Locale;


public class AllianzSyncDeviceActivity extends ToolbarActivityNew implements View.OnClickListener, ToolbarActivityNew.OnToolbarNavigation {

    /**
     * Parent layout that receives one inflated row per app returned by the server.
     */
    public LinearLayout appsContainer;
    /**
     * Filled only from the server response; cleared and refilled each time fetchAppSelection
     * succeeds.
     */
    public ArrayList<AppSelectionDataModel> appModels = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // The locale is changed before setContentView, so the layout and the strings read
            // after it come from the zh resources; any other stored language keeps the device
            // default.
            String lang = (String) AppUtils.getPreference(this, "USER_PREFERED_LANGUAGE", 2);
            if (lang != null && lang.equals("zh")) {
                Resources res = getResources();
                // Change locale settings in the app.
                DisplayMetrics dm = res.getDisplayMetrics();
                Configuration conf = res.getConfiguration();
                conf.setLocale(new Locale(lang));
                res.updateConfiguration(conf, dm);
            }
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }

        setContentView(R.layout.fragment_sync_device);
        // No navigation icon, and onUpNavigation below does nothing.
        setToolbar(NAVTYPE.NONE, getString(R.string.sync_with_your_device));
        setToolbarTitleColor(getResources().getColor(R.color.coal));
        setToolbarCentred(true);
        setNavigationListener(this);
        setToolbarColor("#00000000");
        init();
        // Runs after init so appsContainer is already found when the response arrives and rows are
        // added.
        fetchAppSelection();

        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("ThirdPartyApps_Allianz","","Tracker"));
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

    }

    public final void init() {
        initViews();
    }

    public final void initViews() {
        // All three rows use the activity as their click listener, so their clicks reach onClick.
        appsContainer = (LinearLayout) findViewById(R.id.lytAppsList);

        View phoneSensorLayout = findViewById(R.id.phone_sensor_layout);
        phoneSensorLayout.setOnClickListener(this);

        View fitbitLayout = findViewById(R.id.fitbit_layout);
        fitbitLayout.setOnClickListener(this);

        View googleFitLayout = findViewById(R.id.google_fit_layout);
        googleFitLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the row with id google_fit_layout opens a page; clicks from the other two rows
        // reach this method and produce no action.
        if (view.getId() == R.id.google_fit_layout) {
            openConnectPage("Google Fit");
        }
    }

    /**
     * Starts the connection page with just a type name and no model, without waiting for a result.
     */
    public final void openConnectPage(String connectType) {
        Intent intent = new Intent(this, SourceConnectionPage.class);
        intent.putExtra("connectType", connectType);
        startActivity(intent);
    }

    public final void fetchAppSelection(){
        NetworkManager.getInstance().request(this, REQUEST.APP_SELECTION, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST requestType, Response response) {
                AppSelectionResponseModel appListData = (AppSelectionResponseModel) response.body();
                // Cleared before adding so the list holds exactly the latest server result.
                appModels.clear();
                appModels.addAll(appListData.getAppSelectionDataModels());
                addAppViews();
            }

            @Override
            public void onFailure(REQUEST requestType, Response error) {

            }
        });
    }

    public final void addAppViews() {
        LayoutInflater inflater = this.getLayoutInflater();
        // Rows are appended in the server's order; the container is not cleared here.
        for (AppSelectionDataModel model : appModels) {
            View view = inflater.inflate(R.layout.fragment_sync_device_item, appsContainer, false);
            ImageView imgView = (ImageView) view.findViewById(com.razorpay.R.id.icon);
            TextView nameView = (TextView) view.findViewById(R.id.appName);
            // Upper-cases only the first letter, so "myapp" becomes "Myapp"; the name must have at
            // least one character or substring(0, 1) throws.
            String formattedString = model.getAppName().substring(0, 1).toUpperCase() + model.getAppName().substring(1);
            ImageLoader.loadImage(getApplicationContext(), model.getLogoUrl(), imgView);
            nameView.setText(formattedString);
            // The lambda captures this row's model, so each row opens its own app.
            view.setOnClickListener(v -> {
                openAppConnection(model,v);
            });
            appsContainer.addView(view);
        }
    }

    /**
     * Sends both the full model and its name as the connect type, and starts the page for a result
     * under request code 501.
     */
    private void openAppConnection(AppSelectionDataModel model,View clickedView){
        Intent intent = new Intent(this, SourceConnectionPage.class);
        intent.putExtra("model",model);
        intent.putExtra("connectType",model.getAppName());
        startActivityForResult(intent,501);
    }
}
