/*
 * Shows the description of one health program, opened from a message screen with a "programId"
 * extra. onCreate shows the loader and sends FETCH_HEALTH_PROGRAM_DETAILS through NetworkManager.
 * A success callback with code 200 fills the toolbar title, the title text, the HTML details and
 * the banner image. Closing finishes the activity, and no toolbar menu is offered.
 */
package com.galridex.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.galridex.ToolbarActivityNew;
import com.galridex.constants.CommonMethods;
import com.galridex.models.healthprogram.FetchHealthProgramDetailsData;
import com.galridex.models.healthprogram.FetchHealthProgramDetailsResponse;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.Map;

import retrofit2.Response;

public class HealthProgramInfoActivity extends ToolbarActivityNew implements NetworkManager.RequestCallback, ToolbarActivityNew.OnToolbarNavigation {

    public ImageView bannerImage;
    public TextView title;
    public TextView details;

    public Context context;
    /**
     * The "" default is replaced in onCreate by the intent extra, which is null when the extra is
     * absent.
     */
    public String programId = "";
    public View mLoadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_program_info);
        setToolbar(NAVTYPE.CLOSE, "");
        setNavigationListener(this);
        context = this;

        programId = getIntent().getStringExtra("programId");

        mLoadingView = findViewById(R.id.view_loading);
        bannerImage = (ImageView) findViewById(R.id.bannerImage);
        title = (TextView) findViewById(R.id.title);
        details = (TextView) findViewById(R.id.details);

        // Offline, showLoading only shows a toast, but the request is still sent.
        showLoading(true);
        fetchHealthProgramDetails();
    }

    public final void fetchHealthProgramDetails() {
        Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
        queryMap.put("programId", programId);
        NetworkManager.getInstance().request(getApplicationContext(), queryMap, REQUEST.FETCH_HEALTH_PROGRAM_DETAILS, this);
    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onSuccess(REQUEST requestId, Response response) {
        // The loader is hidden on every success callback, including a null body or a non-200 code,
        // in which case the views stay empty.
        showLoading(false);
        final FetchHealthProgramDetailsResponse fetchHealthProgramDetailsResponse = (FetchHealthProgramDetailsResponse) response.body();
        if (fetchHealthProgramDetailsResponse != null && fetchHealthProgramDetailsResponse.getCode() == 200) {
            renderUI(fetchHealthProgramDetailsResponse.getData());
        }
    }

    public final void renderUI(FetchHealthProgramDetailsData data) {
        setToolbar(NAVTYPE.CLOSE, data.getHeaderTitle());
        title.setText(data.getTitle());
        // Html.fromHtml turns the markup in the details into styled text rather than showing the
        // tags.
        details.setText(Html.fromHtml(data.getDetails()));
        Glide.with(context).load(data.getBannerImage()).placeholder(R.drawable.ic_blog_placeholder).dontAnimate().into(bannerImage);
    }

    /**
     * Offline, a request to show the loader only shows a toast; a request to hide it is honoured.
     */
    public final void showLoading(boolean isVisible) {
        if (!isVisible || CommonMethods.isNetworkAvailable(context)) {
            mLoadingView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        } else {
            CommonMethods.shortToast(context, getString(R.string.no_Internet_connection));
        }
    }

    @Override
    public void onFailure(REQUEST requestId, Response response) {
        // Only the details request is handled here; any other request id is ignored.
        switch (requestId) {
            case FETCH_HEALTH_PROGRAM_DETAILS:
                showLoading(false);
                CommonMethods.handleRetrofitFailureResponse(context, response, false);
                break;
        }
    }

    @Override
    public void onUpNavigation() {
        finish();
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        // Returning false means no toolbar menu is created, so onToolbarMenuAction has nothing to
        // act on.
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }
}
