/*
 * Shows a health score screen as a vertical list of cards built from a progress-overview response.
 * onCreate sets up the views and then fetches data. When the network is up, the response is
 * requested and its JSON is cached in preferences under "API_PROGRESS_OVERVIEW"; when it is down,
 * that cache is read back instead. Both paths pass the data to setData, which turns it into an
 * ordered list of typed adapter models. The infoTap field links fetching to the toolbar: the info
 * item shows when the navigation type is "3", and tapping it navigates using the FSN and FSSN
 * codes.
 */
package com.galridex.healthscore.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.healthscore.adapters.HealthScoreAdapter;
import com.galridex.models.maxbupa.CardWidgetCircularBig;
import com.galridex.models.maxbupa.HealthScoreAdapterModel;
import com.galridex.models.maxbupa.ProgressOverviewData;
import com.galridex.models.maxbupa.ProgressOverviewResponse;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public class GalriDexHealthActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {

    public RecyclerView rvHealthScore;
    public ProgressOverviewData.InfoTap infoTap;
    public MenuItem menuItem;
    public View progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maxbupa_health);
        initViews();
        fetchHealthScoreData();
        // Analytics records the visit as soon as the screen is created, before any data has
        // arrived.
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this,0,ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(
                "GalridexHealth","","Features"));
    }

    /**
     * Must run before fetchHealthScoreData, because the fetch hides progressBar and setData fills
     * rvHealthScore.
     */
    public final void initViews() {

        rvHealthScore = findViewById(R.id.rvHealthScore);
        progressBar = findViewById(R.id.loader);
        setToolbar(NAVTYPE.BACK, getString(R.string.label_health_score));
        setNavigationListener(this);
    }

    /**
     * Both the online and the offline path hide the loader once they are done.
     */
    public final void fetchHealthScoreData() {
        if (CommonMethods.isNetworkAvailable(this)) {
            Map<String, Object> requestMap = NetworkManager.getInstance().getRequestQueryMap();

            NetworkManager.getInstance().request(getApplicationContext(), requestMap, REQUEST.PROGRESS_OVERVIEW, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    if (GalriDexHealthActivity.this != null && !GalriDexHealthActivity.this.isDestroyed()) {
                        ProgressOverviewResponse progressOverviewResponse = (ProgressOverviewResponse) response.body();
                        // The response is cached before its code is checked, so a non-200 reply
                        // also replaces the cache; the offline path therefore checks the code
                        // again.
                        CommonMethods.saveStringPreferences(GalriDexHealthActivity.this, "API_PROGRESS_OVERVIEW", new Gson().toJson(progressOverviewResponse, ProgressOverviewResponse.class));
                        if (progressOverviewResponse.getCode() == 200) {

                            if (progressOverviewResponse.getData() != null) {
                                infoTap = progressOverviewResponse.getData().getInfoTap();
                                // The menu may not exist yet when the reply arrives, so menuItem
                                // can be null here; onCreateToolbarMenu repeats the same "3" check
                                // against the stored infoTap.
                                if (infoTap != null && infoTap.getOnTap() != null && !TextUtils.isEmpty(infoTap.getOnTap().getNavigationType()) &&
                                        "3".equals(infoTap.getOnTap().getNavigationType())) {
                                    if (menuItem != null)
                                        menuItem.setVisible(true);
                                } else {
                                    if (menuItem != null)
                                        menuItem.setVisible(false);
                                }
                                setData(progressOverviewResponse.getData());
                            }
                        } else {
                            // A non-200 reply shows the server's message as a toast only when the
                            // data carries a nonempty one; otherwise it fails silently.
                            if (progressOverviewResponse.getData() != null && !TextUtils.isEmpty(progressOverviewResponse.getData().getMessage())) {
                                CommonMethods.shortToast(GalriDexHealthActivity.this, progressOverviewResponse.getData().getMessage());
                            }
                        }
                    }
                    // The loader is hidden even when the activity is already destroyed and the
                    // response was ignored.
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                    progressBar.setVisibility(View.GONE);
                }
            });
        } else {
            // Offline: fall back to the last cached response.
            String jsonPrefs = (String) CommonMethods.getPreferences(this, "API_PROGRESS_OVERVIEW", 2);
            ProgressOverviewResponse progressOverviewResponse = new Gson().fromJson(jsonPrefs, ProgressOverviewResponse.class);
            // The null check covers the case where nothing has been cached yet; the list then
            // stays empty and only the loader is hidden.
            if (progressOverviewResponse != null) {
                if (progressOverviewResponse.getCode() == 200 && progressOverviewResponse.getData() != null) {
                    setData(progressOverviewResponse.getData());
                }
            }
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the list in a fixed order, with the adapter view-type numbers 1, 2, 3, 8, 4, 5, 6, 7.
     * The type 1 header always comes first: when the big circular card is missing, a placeholder
     * marked with setNull(true) still carries the header image. The same big circular card is
     * added again as type 3. Example: data with only cardRightScore and saveCard yields [1
     * placeholder, 2, 8]. Each call creates a new adapter and layout manager, replacing any
     * earlier list.
     */
    public final void setData(ProgressOverviewData progressOverviewData) {
        ArrayList<HealthScoreAdapterModel> healthScoreArrayList = new ArrayList<>();

        if(progressOverviewData.getCardWidgetCircularBig() != null) {
            progressOverviewData.getCardWidgetCircularBig().setHeaderImage(progressOverviewData.getHeaderImage());
            healthScoreArrayList.add(new HealthScoreAdapterModel(progressOverviewData.getCardWidgetCircularBig(), 1));
        }else {
            CardWidgetCircularBig circularBig= new CardWidgetCircularBig();
            circularBig.setHeaderImage(progressOverviewData.getHeaderImage());
            circularBig.setNull(true);
            healthScoreArrayList.add(new HealthScoreAdapterModel(circularBig, 1));
        }

        if(progressOverviewData.getCardRightScore() != null)
            healthScoreArrayList.add(new HealthScoreAdapterModel(progressOverviewData.getCardRightScore(), 2));
        if(progressOverviewData.getCardWidgetCircularBig() != null)
            healthScoreArrayList.add(new HealthScoreAdapterModel(progressOverviewData.getCardWidgetCircularBig(), 3));
        if(progressOverviewData.getSaveCard() != null)
            healthScoreArrayList.add(new HealthScoreAdapterModel(progressOverviewData.getSaveCard(), 8));
        if(progressOverviewData.getCardWidgetCircularSmall() != null)
            healthScoreArrayList.add(new HealthScoreAdapterModel(progressOverviewData.getCardWidgetCircularSmall(), 4));
        // The past-year, card-list and insurance cards are skipped when their inner lists are
        // empty, not only when they are null.
        if(progressOverviewData.getCardWidgetCircularSmallPastYear() != null && progressOverviewData.getCardWidgetCircularSmallPastYear().getMothlyWidget() != null && progressOverviewData.getCardWidgetCircularSmallPastYear().getMothlyWidget().size() >0)
            healthScoreArrayList.add(new HealthScoreAdapterModel(progressOverviewData.getCardWidgetCircularSmallPastYear(), 5));
        if(progressOverviewData.getCardList() != null && progressOverviewData.getCardList().getDataPoint().size() > 0)
            healthScoreArrayList.add(new HealthScoreAdapterModel(progressOverviewData.getCardList(), 6));
        if(progressOverviewData.getInsuranceCard() != null && progressOverviewData.getInsuranceCard().getMembers().size() > 0)
            healthScoreArrayList.add(new HealthScoreAdapterModel(progressOverviewData.getInsuranceCard(), 7));

        HealthScoreAdapter healthScoreAdapter = new HealthScoreAdapter(this, healthScoreArrayList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rvHealthScore.setLayoutManager(layoutManager);
        rvHealthScore.setAdapter(healthScoreAdapter);

        // The server's page title replaces the toolbar title only when it is nonempty.
        if (!TextUtils.isEmpty(progressOverviewData.getPageTitle())) {
            setTitle(progressOverviewData.getPageTitle());
        }
    }

    @Override
    public void onUpNavigation() {
        // The toolbar's back arrow behaves the same as the system back action.
        onBackPressed();
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }

    /**
     * This only switches the info item on when infoTap already qualifies; it never hides the item
     * itself.
     */
    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.health_score_menu, menu);
        menuItem = menu.findItem(R.id.info);
        if (infoTap != null && infoTap.getOnTap() != null && !TextUtils.isEmpty(infoTap.getOnTap().getNavigationType()) &&
                "3".equals(infoTap.getOnTap().getNavigationType())) {
            if (menuItem != null)
                menuItem.setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        // Returns true for every item, so taps on any menu item count as handled even when nothing
        // happens.
        if (item.getItemId() == R.id.info) {
            if (infoTap != null && infoTap.getOnTap() != null) {
                // FSN and FSSN must be numeric strings; any other code opens nothing.
                try {
                    int navigationType = Integer.parseInt(infoTap.getOnTap().getFSN());
                    int navigationSubtype = Integer.parseInt(infoTap.getOnTap().getFSSN());

                    // The extra navigation payload is serialized to JSON and passed in two
                    // argument positions of the navigation call.
                    String jsonFAI = new Gson().toJson(infoTap.getOnTap().getFAI());

                    AppNavigation.getAppNavigationScreen(this, true, 0, navigationType, navigationSubtype, "", jsonFAI, false, jsonFAI);
                } catch (NumberFormatException e) {
                    CommonMethods.printStackTrace(e);
                }

            }
        }
        return true;
    }
}
