/*
 * Shows one support ticket passed in the intent: its header fields, an optional horizontal strip
 * of attachments, and a status label colored by state. The comment list is then fetched from the
 * network and bound to a vertical RecyclerView. The post button opens SendCommentPopup for a
 * result. Any return to this screen through onActivityResult fetches the comments again. The
 * ticket field is set in initData and used later by the fetch and by the popup launch.
 */
package com.lanvelia.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvelia.adapter.SupportTicketCommentsAdapter;
import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.models.ProfileData;
import com.galridex.models.support.Comment;
import com.galridex.models.support.MyTicketCommentData;
import com.galridex.models.support.MyTicketCommentResponse;
import com.galridex.models.support.Ticket;
import com.galridex.support.TicketDescriptionAdapter;
import com.galridex.utils.ImagesUtils;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public class TicketDescription extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {

    /**
     * The view fields are bound in initViews and filled in initData and loadCommentsUI, so
     * initViews must run first.
     */
    public RecyclerView ticketChatRv;
    public TextView tvTicketDescription, tvTicketDate, tvRemark, tvTicketStatus, tvUserName;
    public ImageView imvStatus, imvProfile;
    public Ticket ticket;
    public PleaseWaitDialog pleaseWaitDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_description);
        setToolbar(NAVTYPE.BACK, getString(R.string.label_my_ticket));
        if(ProfileData.isAllianzUser(this)) {
            setToolbarCentred(true);
        }
        setNavigationListener(this);
        // initData writes into the views, so it must follow initViews.
        initViews();
        initData();
    }

    public final void initData() {
        // Precondition: the launching intent carries a Ticket under "model". Without it, ticket is
        // null and the next lines throw.
        ticket = (Ticket) getIntent().getSerializableExtra("model");
        String profileName = ProfileData.getFirstName(this)+" "+ProfileData.getLastName(this);
        String profileImage = ProfileData.getUserImage(this);
        tvUserName.setText(profileName);
        tvTicketDate.setText(ticket.getCreatedTime());
        tvTicketDescription.setText(ticket.getTicketRemark());
        tvRemark.setText(ticket.getTicketRemark());
        tvTicketStatus.setText(ticket.getTicketStatus());
        // Both images load through the application context, not the activity.
        ImagesUtils.getCircularImage(getApplicationContext(),profileImage,imvProfile);
        ImagesUtils.getImage(getApplicationContext(),ticket.getTicketStatusImage(),imvStatus);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // A null or empty attachment list hides the strip; otherwise it scrolls horizontally.
        if(ticket.getAttachments()!=null && ticket.getAttachments().size()>0) {
            recyclerView.setVisibility(View.VISIBLE);

            TicketDescriptionAdapter adapter = new TicketDescriptionAdapter(this, ticket.getAttachments());
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(llm);
            recyclerView.setAdapter(adapter);

        }else {
            recyclerView.setVisibility(View.GONE);
        }
        // The match is exact and case-sensitive. A status outside these five keeps the layout's
        // default color, and a null status throws, because a Java switch on a null String does.
        switch (ticket.getTicketStatus()){
            case "New":
                tvTicketStatus.setTextColor(getResources().getColor(R.color.parrot));
                break;
            case "Open":
                tvTicketStatus.setTextColor(getResources().getColor(R.color.Orange));
                break;
            case "Pending":
                tvTicketStatus.setTextColor(getResources().getColor(R.color.lipstick));
                break;
            case "Solved":
                tvTicketStatus.setTextColor(getResources().getColor(R.color.cool_blue));
                break;
            case "Closed":
                tvTicketStatus.setTextColor(getResources().getColor(R.color.warm_grey));
                break;
        }
        // The header is drawn first, and the comments load afterwards on their own.
        getTicketComments();
    }


    public final void initViews() {
        ticketChatRv = (RecyclerView) findViewById(R.id.ticketChatRv);
        TextView postButton = (TextView) findViewById(R.id.postButton);
        tvTicketDescription = (TextView) findViewById(R.id.tvTicketDescription);
        tvTicketDate = (TextView) findViewById(R.id.tvTicketDate);
        tvRemark = (TextView) findViewById(R.id.tvRemark);
        imvStatus = (ImageView) findViewById(R.id.imvStatus);
        tvTicketStatus = (TextView) findViewById(R.id.tvTicketStatus);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        imvProfile = (ImageView) findViewById(R.id.imvProfile);
        // The activity is the click listener, so taps reach onClick below, which calls the
        // superclass first.
        postButton.setOnClickListener(this);
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onUpNavigation() {
        onBackPressed();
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reload ignores requestCode and resultCode, so cancelling the popup also refreshes
        // the list.
        getTicketComments();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.postButton) {
            // Request code 1000 is not checked on return. The current ticket is passed on under
            // the same "model" key.
            startActivityForResult(new Intent(this,SendCommentPopup.class)
                    .putExtra("model",ticket), 1000);
        }
    }


    public final void getTicketComments() {
        if (CommonMethods.isNetworkAvailable(getApplicationContext())) {
            // A new dialog is created on each call. The field always points to the latest one,
            // which is the dialog the callbacks dismiss.
            pleaseWaitDialog = new PleaseWaitDialog(this, this.getResources().getString(R.string.text_please_wait));
            pleaseWaitDialog.show();

            Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
            // The comments are requested for this ticket's id; the rest of the query map comes
            // from NetworkManager.
            params.put("supportTicketId",ticket.getTicketId());

            REQUEST request;
            // The profile check picks which of the two comment endpoints is called.
            if(ProfileData.isAllianzUser(this))
                request  = REQUEST.SUPPORT_TICKET_COMMENT;
            else
                request  = REQUEST.STORE_SUPPORT_TICKET_COMMENT;

            NetworkManager.getInstance().request(getApplicationContext(), params, request, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    MyTicketCommentResponse myTicketResponse = (MyTicketCommentResponse) response.body();
                    // The dialog is dismissed before the body is checked, so a null body or a
                    // non-200 code still clears it.
                    pleaseWaitDialog.dismiss();
                    if (myTicketResponse != null) {
                        try {
                            if (myTicketResponse.getCode() == 200) {
                                CommonMethods.printLog("e", "Success", "onSuccess 200");
                                MyTicketCommentData myTicketCommentData = myTicketResponse.getData();
                                // This call sits inside the try, so if getData returns null the
                                // exception from loadCommentsUI is logged, not thrown.
                                loadCommentsUI(myTicketCommentData);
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
                    // On failure the dialog is closed and nothing else changes; the old comment
                    // list stays visible.
                    pleaseWaitDialog.dismiss();
                }
            });

        } else {
            // With no network only a toast is shown: no dialog appears and no request is sent.
            Toast.makeText(this, this.getResources().getString(R.string.no_Internet_connection),Toast.LENGTH_SHORT).show();
        }
    }

    public final void loadCommentsUI(MyTicketCommentData myTicketCommentData) {
        ArrayList<Comment> commentList = myTicketCommentData.getComments();

        // Each load builds a new adapter and layout manager, replacing whatever the list showed
        // before.
        SupportTicketCommentsAdapter adapter = new SupportTicketCommentsAdapter(this,commentList);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        ticketChatRv.setLayoutManager(llm);
        ticketChatRv.setHasFixedSize(true);
        ticketChatRv.setAdapter(adapter);
    }
}
