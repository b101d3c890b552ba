/*
 * Shows the support home screen: it requests the page's feature list, choosing the endpoint by
 * whether ProfileData flags the user, and shows the features with SupportDashBoardAdapter.
 * onCreate sets the toolbar and creates the wait dialog before the request starts, because the
 * show and dismiss helpers skip a null dialog. A reply with code 200 builds the list; any other
 * reply only closes the dialog.
 */
package com.galridex.support;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.models.ProfileData;
import com.galridex.models.support.Feature;
import com.galridex.models.support.SupportPageResponse;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public class SupportDashboardActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {
    public PleaseWaitDialog pleaseWaitDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_dashboard);
        initViews();
        // initViews must come first so the dialog exists when getSupportLabels shows it.
        initData();
    }

    public final void initData() {
        getSupportLabels();
    }


    public final void getSupportLabels() {
        if (CommonMethods.isNetworkAvailable(getApplicationContext())) {
            showPleaseWaitDialog();
            Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
            // Flagged users get their own endpoint; both replies are read as SupportPageResponse.
            REQUEST request = ProfileData.isAllianzUser(this) ? REQUEST.SUPPORT_HOME_PAGE_ALLIANZ : REQUEST.SUPPORT_HOME_PAGE;
            NetworkManager.getInstance().request(getApplicationContext(), queryMap, request, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    SupportPageResponse supportPageResponse = (SupportPageResponse) response.body();
                    if (supportPageResponse != null) {
                        if (supportPageResponse.getCode() == 200) {
                            loadUI(supportPageResponse);
                        }
                    }
                    // The dialog closes after loadUI, so the list is already in place when it
                    // disappears; non-200 codes close it over an empty screen.
                    dismissPleaseWaitDialog();
                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                    dismissPleaseWaitDialog();
                }
            });

        } else {
            // Offline, only a toast appears and no request is made, so the list stays empty.
            Toast.makeText(this, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_SHORT).show();
        }

    }

    public final void showPleaseWaitDialog() {
        // Skips work once the activity is finishing or destroyed, since showing or dismissing a
        // dialog whose window is gone can throw.
        if (!isFinishing() && !isDestroyed()) {
            if (pleaseWaitDialog != null) {
                // Checking isShowing keeps repeated calls from showing the same dialog twice.
                if (!pleaseWaitDialog.isShowing()) {
                    pleaseWaitDialog.show();
                }
            }
        }
    }

    public final void dismissPleaseWaitDialog() {
        if (!isFinishing() && !isDestroyed()) {
            if (pleaseWaitDialog != null) {
                if (pleaseWaitDialog.isShowing()) {
                    pleaseWaitDialog.dismiss();
                }
            }
        }
    }

    public final void loadUI(SupportPageResponse supportPageResponse) {
        // Each call builds a new adapter and attaches it, replacing any earlier list.
        ArrayList<Feature> features = supportPageResponse.getData().getFeatures();
        SupportDashBoardAdapter supportDashBoardAdapter = new SupportDashBoardAdapter(this, features);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // setHasFixedSize lets RecyclerView skip re-measuring itself when its items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(supportDashBoardAdapter);

    }

    public final void initViews() {
        setToolbar(NAVTYPE.BACK, getString(R.string.label_support));
        setNavigationListener(this);
        pleaseWaitDialog = new PleaseWaitDialog(this, getResources().getString(R.string.text_please_wait));
    }

    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    @Override
    public void onImageClick() {
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }
}
