/*
 * Loads a user's orders page by page from the support order endpoint and lists them with
 * RaiseTicketForOrderAdapter so one can be picked for help. onCreate reads an optional navigation
 * payload into goTo, builds the list, then fetches page 0. Each reply appends its orders and keeps
 * a load-more footer while the server still reports a new page number. Tapping the footer calls
 * loadmore, which fetches the next page without the blocking dialog. For users that ProfileData
 * flags, a raise-ticket button opens a new ticket, and a successful result reloads the list from
 * page 0.
 */
package com.galridex.support;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvelia.activities.RaiseTicket;
import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.ToolbarActivityNew;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.models.ProfileData;
import com.galridex.models.healthstore.FAI;
import com.galridex.models.support.OrderListData;
import com.galridex.models.support.SupportPickOrderProductData;
import com.galridex.models.support.SupportPickOrderProductResponse;
import com.network.NetworkManager;
import com.network.REQUEST;
import com.network.caching.CacheAPI;
import com.network.caching.CacheUtil;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public class RaiseTicketOrderListActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation, RaiseTicketForOrderAdapter.RaiseTicketListener {
    public RecyclerView ticketRV;
    public TextView tvPreviousTicket;
    public LinearLayoutManager mLayoutManager;
    /**
     * pagination holds the page number to send next; it starts at 0 and is replaced by the number
     * each reply returns.
     */
    public int pagination = 0, itemCount = 0;
    public PleaseWaitDialog pleaseWaitDialog;
    public RaiseTicketForOrderAdapter supportTicketAdapter;
    /**
     * Request code that lets onActivityResult recognise the result of the raise-ticket screen.
     */
    public int RAISE_RICKET = 1000;
    /**
     * Default mode; only a "livechat" value read from the payload changes what tapping an order
     * does.
     */
    public String goTo = "createTicket";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the raise-ticket screen triggers a reload; other results
        // leave the list as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == RAISE_RICKET) {
            pagination = 0;
            // Clears the shared list and reloads page 0 with the dialog, so the fresh state
            // replaces all earlier pages.
            supportTicketAdapter.removeAll();
            supportTicketAdapter.notifyDataSetChanged();
            getAllMyTickets(true);
        }

    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_raise_ticket_for_order);

        if (ProfileData.isAllianzUser(this)) {
            setToolbar(NAVTYPE.BACK, getString(R.string.label_my_ticket));
        } else {
            setToolbar(NAVTYPE.BACK, getString(R.string.order_specific_enquiry));

        }
        setNavigationListener(this);

        // The "fai" extra is a JSON string parsed with Gson into FAI; without it goTo keeps its
        // default.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("fai")) {
            FAI fai = new Gson().fromJson(getIntent().getExtras().getString("fai"), FAI.class);
            goTo= fai.getGoTo();
        }

        // initViews must run after goTo is set, because the adapter copies goTo when it is built.
        initViews();
        initData();
    }

    public final void initData() {
        getAllMyTickets(true);
    }

    public final void getAllMyTickets(boolean show) {
        if (CommonMethods.isNetworkAvailable(getApplicationContext())) {
            // show is true for the first load and for reloads, and false for footer-driven paging,
            // where the footer shows progress instead.
            if (show) {
                pleaseWaitDialog = new PleaseWaitDialog(RaiseTicketOrderListActivity.this, getResources().getString(R.string.text_please_wait));
                pleaseWaitDialog.show();
            }
            Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
            // Sends the current page number; the first request sends 0.
            map.put("pagination", pagination);
            NetworkManager.getInstance().request(getApplicationContext(), map, REQUEST.SUPPORT_PICK_ORDER_PRODUCT, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    SupportPickOrderProductResponse supportPickTicketResponse = (SupportPickOrderProductResponse) response.body();
                    if (pleaseWaitDialog != null && pleaseWaitDialog.isShowing()) {
                        pleaseWaitDialog.dismiss();
                    }
                    if (supportPickTicketResponse != null) {
                        try {
                            if (supportPickTicketResponse.getCode() == 200) {
                                CommonMethods.printLog("e", "Success", "onSuccess 200");
                                SupportPickOrderProductData data = supportPickTicketResponse.getData();
                                // Only the first page is written to the cache, as a static entry.
                                if (pagination == 0) {
                                    CacheUtil.cache(new CacheAPI(request, CacheUtil.TYPE.STATIC, supportPickTicketResponse));
                                }
                                // Non-200 codes only log and leave the list unchanged.
                                loadList(data);
                            } else {
                                CommonMethods.printLog("e", "Failed", "onSuccess not 200");
                            }
                        } catch (Exception e) {
                            CommonMethods.printStackTrace(e);
                        }
                    }
                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                    // On failure the dialog closes and the list is left as it was.
                    if (pleaseWaitDialog != null && pleaseWaitDialog.isShowing()) {
                        pleaseWaitDialog.dismiss();
                    }
                }
            });
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_SHORT).show();
        }
    }


    public final void loadList(SupportPickOrderProductData data) {
        ArrayList<OrderListData> orders = data.getOrders();
        if (ProfileData.isAllianzUser(this)) {
            // In the flagged mode the previous-ticket label is shown once a page has orders and is
            // not hidden again here; otherwise it is always hidden.
            if (orders.size() > 0) {
                tvPreviousTicket.setVisibility(View.VISIBLE);
            }
        } else {
            tvPreviousTicket.setVisibility(View.GONE);
        }
        // Removes the placeholder footer left by the previous page before the new rows are
        // appended.
        if (pagination > 0) {
            supportTicketAdapter.removeLoading(true);
        }

        supportTicketAdapter.addAll(orders);
        supportTicketAdapter.addLoading();
        // Same pagination as before means there are no more pages to load
        if (pagination == data.getPagination()) {
            supportTicketAdapter.removeLoading(true);
        } else {
            pagination = data.getPagination();
        }

    }


    public final void initViews() {
        ticketRV = findViewById(R.id.ticketRV);
        tvPreviousTicket = findViewById(R.id.tvPreviousTicket);

        TextView tvRaiseTicket = findViewById(R.id.tvRaiseTicket);
        if (ProfileData.isAllianzUser(this)) {
            tvRaiseTicket.setText("+  " + getString(R.string.label_raise_a_ticket));
            // The activity itself handles this click in onClick, which opens the raise-ticket
            // screen.
            tvRaiseTicket.setOnClickListener(this);
        } else {
            tvRaiseTicket.setVisibility(View.GONE);
        }
        // Starts with an empty list that the adapter fills as pages load.
        supportTicketAdapter = new RaiseTicketForOrderAdapter(this, new ArrayList(), this,goTo);
        mLayoutManager = new LinearLayoutManager(this);
        ticketRV.setLayoutManager(mLayoutManager);
        ticketRV.setHasFixedSize(true);
        ticketRV.setAdapter(supportTicketAdapter);
    }

    @Override
    public void onUpNavigation() {
        onBackPressed();
    }



    @Override
    public void onClick(View v) {
        // Opens the raise-ticket screen for a result, so onActivityResult can reload on success.
        super.onClick(v);
        Intent in = new Intent(this, RaiseTicket.class);
        startActivityForResult(in, RAISE_RICKET);
    }


    @Override
    public void loadmore() {
        // Leaves pagination as the last reply set it, so the request asks for the next page.
        itemCount = 0;
        getAllMyTickets(false);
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
