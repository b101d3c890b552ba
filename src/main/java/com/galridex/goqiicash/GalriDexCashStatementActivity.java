/*
 * Shows the cash statement as a ledger list that grows page by page as the user scrolls. onCreate
 * sets up the list, then setAdapterAndListener attaches the adapter and requests the first page.
 * loadUIFromAPI is called from there and from the scroll listener; it sends the current pagination
 * value and takes the next one from each successful response. renderUI hands non-empty ledger
 * pages to the adapter. isFetchingInProgress is set before each request and cleared in both
 * callbacks, so one request runs at a time.
 */
package com.galridex.goqiicash;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.adapters.GalriDexCashStatementAdapter;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.models.goqiicash.GalriDexCashStatementData;
import com.galridex.models.goqiicash.GalriDexCashStatementResponse;
import com.galridex.models.goqiicash.Ledger;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public class GalriDexCashStatementActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {

    public RecyclerView mRvViews;
    public GalriDexCashStatementAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * Page cursor sent with each request; starts at 0 and is replaced by the value the server
     * returns, never incremented here.
     */
    public int pagination = 0;
    /**
     * Given to the adapter at construction; this class never adds to it directly, and new pages
     * reach the adapter through refreshData.
     */
    public final ArrayList statementList = new ArrayList<Ledger>();
    /**
     * Set only when a request is actually sent, and cleared in both the success and failure
     * callbacks.
     */
    public boolean isFetchingInProgress = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_galridex_cash_statement);
        setToolbar(NAVTYPE.BACK, getString(R.string.label_statement));
        setNavigationListener(this);
        initViews();
        setAdapterAndListener();
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Cash_Statement", "", "Cash_Statement"));
    }

    @Override
    public void onResume() {
        super.onResume();
        ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(this, "Cash_Statement", "Cash_Statement");
    }

    public final void setAdapterAndListener() {
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        mRvViews.addItemDecoration(dividerItemDecoration);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvViews.setLayoutManager(layoutManager);
        adapter = new GalriDexCashStatementAdapter(statementList);
        mRvViews.setAdapter(adapter);
        mRvViews.addOnScrollListener(mScrollListener);
        loadUIFromAPI();
    }

    // Loads the next page once the end of the list becomes visible
    public final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (!isFetchingInProgress) {
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                // The last item counts as visible when first visible position plus visible count
                // reaches the total: first 10, visible 5, total 15 gives 15 >= 15 and loads the
                // next page. An empty list gives -1 + 0 >= 0, which is false.
                if ((pastVisibleItems + visibleItemCount) >= totalItemCount) {
                    loadUIFromAPI();
                }
            }
        }
    };

    public final void loadUIFromAPI() {
        // Repeated scroll events during a fetch return here, so the same page is not requested
        // twice at once.
        if (isFetchingInProgress) {
            return;
        }
        // Offline, the flag stays false and a toast is shown, so each later scroll that reaches
        // the end shows it again.
        if (CommonMethods.isNetworkAvailable(this)) {
            isFetchingInProgress = true;
            Map<String, Object> request = NetworkManager.getInstance().getRequestQueryMap();
            request.put("pagination", String.valueOf(pagination));
            NetworkManager.getInstance().request(getApplicationContext(), request, REQUEST.GET_GALRIDEX_CASH_STATEMENT, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    // Cleared before the body is checked, so a null body or a non-200 code still
                    // lets the next scroll retry.
                    isFetchingInProgress = false;
                    GalriDexCashStatementResponse galridexCashDetailResponse = (GalriDexCashStatementResponse) response.body();
                    if (galridexCashDetailResponse != null && galridexCashDetailResponse.getCode() == 200) {
                        GalriDexCashStatementData data = galridexCashDetailResponse.getData();
                        // The cursor moves on before rendering, even if this page turns out to
                        // have no ledger entries.
                        pagination = data.getPagination();
                        renderUI(data);
                    }
                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                    isFetchingInProgress = false;
                }
            });
        } else {
            CommonMethods.timeToast(this, getString(R.string.no_Internet_connection));
        }
    }

    public final void renderUI(GalriDexCashStatementData data) {
        ArrayList<Ledger> ledgerArrayList = data.getLedger();
        // A null or empty ledger leaves the list unchanged.
        if (ledgerArrayList != null && ledgerArrayList.size() > 0) {
            adapter.refreshData(this, ledgerArrayList);
        }
    }

    @Override
    public void onUpNavigation() {
        // Up navigation goes through onBackPressed, so it leaves the screen the same way as the
        // back button.
        onBackPressed();
    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    /**
     * Runs before setAdapterAndListener, so mRvViews is set when that method uses it.
     */
    public final void initViews() {
        mRvViews = findViewById(R.id.rv_statement);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        mRvViews.addItemDecoration(dividerItemDecoration);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvViews.setLayoutManager(layoutManager);
        mRvViews.addOnScrollListener(mScrollListener);
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        // Returning false puts no menu on the toolbar.
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem menuItem) {
        return false;
    }

    @Override
    public void onClick(View v) {

    }
}
