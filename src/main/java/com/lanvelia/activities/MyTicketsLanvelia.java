/*
 * Lists the user's support tickets page by page and lets some users raise a new one. onCreate sets
 * up the toolbar, the recycler and its scroll listener, then loads the first page with a wait
 * dialog. fetchTickets sends the current pagination value to NetworkManager and picks the request
 * type from ProfileData. On a 200 reply, appendTickets adds the tickets, stores the returned
 * pagination value and decides whether the end is reached. The loading and reachedEnd flags are
 * shared with the scroll listener, so it starts no request while one is pending or after the last
 * page, and a successful return from RaiseTicket clears the list and reloads from page 0.
 */
package com.lanvelia.activities;

import retrofit2.Response;
import com.network.REQUEST;
import com.network.NetworkManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.models.ProfileData;
import com.galridex.models.support.MyTicketData;
import com.galridex.models.support.MyTicketResponse;
import com.galridex.models.support.Ticket;

import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.constants.AppUtils;
import app.support.adapters.TicketsAdapter;

import java.util.ArrayList;
import java.util.Map;


public class MyTicketsLanvelia extends ToolbarActivityNew implements View.OnClickListener, ToolbarActivityNew.OnToolbarNavigation {

    /**
     * The page value sent to the server; it starts at 0 and is replaced by the value each
     * successful response carries.
     */
    public int pagination = 0;
    /**
     * A copy of pagination taken at request time, compared with the returned value to detect the
     * last page.
     */
    public int requestedPage = 0;
    /**
     * True from the start of a request until its callback runs; the scroll listener ignores
     * scrolling while it is set.
     */
    public boolean loading;

    public boolean reachedEnd = false;
    /**
     * Links startActivityForResult in onClick to the check in onActivityResult.
     */
    public int raiseTicketRequestCode = 1000;

    public TextView previousTicketsView;

    public RecyclerView ticketsRecycler;
    public LinearLayoutManager layoutManager;
    public TicketsAdapter ticketAdapter;

    public PleaseWaitDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_tickets_lanvelia);

        setToolbar(NAVTYPE.BACK, getString(R.string.label_my_ticket));
        // Users who pass this ProfileData check get a centred title, the SUPPORT_MY_TICKET
        // endpoint and the raise-ticket button.
        if (ProfileData.isAllianzUser(MyTicketsLanvelia.this))
            setToolbarCentred(true);
        setNavigationListener(this);
        initViews();
        loadInitialTickets();
    }

    public final void loadInitialTickets() {
        fetchTickets(true);
    }

    public final void fetchTickets(boolean showDialog) {
        // When offline, only a toast is shown and loading and pagination stay untouched, so a
        // later scroll can try again.
        if (AppUtils.isNetworkAvailable(getApplicationContext())) {
            loading = true;
            requestedPage = pagination;
            if (showDialog) {
                progressDialog = new PleaseWaitDialog(MyTicketsLanvelia.this, getResources().getString(R.string.text_please_wait));
                progressDialog.show();
            }
            // The base query map comes from NetworkManager, and the current pagination value is
            // added to it for this call.
            Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
            map.put("pagination", pagination);
            REQUEST type = REQUEST.SUPPORT_LIST_TICKETS;
            if (ProfileData.isAllianzUser(MyTicketsLanvelia.this)) {
                type = REQUEST.SUPPORT_MY_TICKET;
            }
            NetworkManager.getInstance().request(getApplicationContext(), map, type, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST requestType, Response result) {
                    MyTicketResponse response = (MyTicketResponse) result.body();
                    if (progressDialog != null & progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // A null body or a non-200 code adds nothing, and loading is still cleared
                    // below so the next scroll can retry.
                    if (response != null) {
                        try {
                            if (response.getCode() == 200) {
                                AppUtils.log("e", "Success", "onSuccess 200");
                                MyTicketData data = response.getData();
                                appendTickets(data, showDialog);
                            } else
                                AppUtils.log("e", "Failed", "onSuccess not 200");
                        } catch (Exception e) {
                            AppUtils.logException(e);
                        }
                    }
                    // loading is cleared here too, so an exception thrown inside appendTickets
                    // does not leave the scroll listener blocked.
                    loading = false;
                }

                @Override
                public void onFailure(REQUEST requestType, Response result) {

                    if (progressDialog != null & progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // A failure clears loading without touching pagination or reachedEnd, so the
                    // same page is requested again on the next scroll.
                    loading = false;
                }
            });
        } else {
            Toast.makeText(MyTicketsLanvelia.this, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    public final void appendTickets(MyTicketData data, boolean showDialog) {
        ArrayList<Ticket> ticketArrayList = data.getTickets();
        // The previous-tickets header is shown once any page brings tickets and is not hidden
        // again in this class.
        if (ticketArrayList.size() > 0) {
            previousTicketsView.setVisibility(View.VISIBLE);
        }
        pagination = data.getPagination();
        ticketAdapter.addTickets(ticketArrayList);
        // For example, requesting page 0 and receiving pagination 1 keeps paging; requesting 1 and
        // receiving 1 or less marks the end and stops the scroll listener.
        if (requestedPage >= pagination)
            reachedEnd = true;
        loading = false;
        // The list scrolls to the last item only when the request was made without the wait
        // dialog.
        if (!showDialog)
            ticketsRecycler.smoothScrollToPosition(ticketAdapter.getItemCount() - 1);
    }

    public final void initViews() {
        ticketsRecycler = findViewById(R.id.ticketRV);
        previousTicketsView = findViewById(R.id.tvPreviousTicket);
        TextView raiseTicket = findViewById(R.id.tvRaiseTicket);
        if (ProfileData.isAllianzUser(MyTicketsLanvelia.this)) {
            raiseTicket.setText("+  " + getString(R.string.label_raise_a_ticket));
            raiseTicket.setOnClickListener(MyTicketsLanvelia.this);
            raiseTicket.setVisibility(View.VISIBLE);
        } else {
            raiseTicket.setVisibility(View.GONE);
        }
        // The adapter starts empty, and pages are appended to it through addTickets.
        ticketAdapter = new TicketsAdapter(MyTicketsLanvelia.this, new ArrayList<>());
        layoutManager = new LinearLayoutManager(this);
        ticketsRecycler.setLayoutManager(layoutManager);
        ticketsRecycler.setHasFixedSize(true);
        ticketsRecycler.setAdapter(ticketAdapter);
        ticketsRecycler.addOnScrollListener(scrollListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: a cancelled RaiseTicket or another request code leaves the list
        // as it is.
        if (resultCode == RESULT_OK && requestCode == raiseTicketRequestCode) {
            pagination = 0;
            reachedEnd = false;
            // The list is reset to page 0 with an empty adapter, so the reload shows the newly
            // raised ticket among fresh results instead of appending duplicates.
            ticketAdapter.clearTickets();
            ticketAdapter.notifyDataSetChanged();
            fetchTickets(true);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // In this class only the raise-ticket view registers this activity as its click listener,
        // and it opens RaiseTicket expecting a result.
        startActivityForResult(new Intent(MyTicketsLanvelia.this, RaiseTicket.class), raiseTicketRequestCode);
    }

    @Override
    public void onUpNavigation() {
        // The toolbar's up arrow behaves like the system back button.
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
    public boolean onToolbarMenuAction(MenuItem menuItem) {
        return false;
    }

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Skipping while a page is loading or after the last page keeps scroll events from
            // starting overlapping or useless requests.
            if (loading || reachedEnd)
                return;
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            // This fires once the last item is on screen, e.g. 5 children from position 10 with 15
            // items gives 15 >= 15. firstVisibleItem is -1 when nothing is laid out, which the
            // second check excludes.
            if ((visibleItemCount + firstVisibleItem) >= totalItemCount && firstVisibleItem >= 0) {
                // Each page loaded by scrolling also shows the wait dialog.
                fetchTickets(true);
            }
        }
    };
}
