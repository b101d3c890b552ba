/*
 * Shows a paged list of the player's doctor consultations under a banner row, with buttons to book
 * an appointment, a counselor session or a psychiatrist option, and a prompt when no assessment
 * exists. loadData resets the screen's state and either draws the cached first page and then
 * refreshes it from the network, or fetches straight away. fetchAppointments sends the paged
 * request; onSuccess and onFailure handle the reply, and setConsultData updates the buttons, the
 * list and the next page offset. The flags isLoading, isFirstTimeLoading, isApiLoadingLoadingDone
 * and isFromOnCreateDone are shared across these methods to order them. A RESULT_OK return from
 * any activity started with request code 5000 reloads everything.
 */
package com.galridex.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.doctor.activity.DoctorAppointmentActivity;
import com.galridex.doctor.activity.HRAActivity;
import com.galridex.models.AppNavigationModel;
import com.galridex.models.ConsultationList;
import com.galridex.models.FetchPlayerDoctorAppointmentsV2Response;
import com.galridex.models.healthstore.OnTap;
import com.galridex.widgets.RecyclerViewDividerDecorator;
import com.network.NetworkManager;
import com.network.REQUEST;
import com.network.caching.CacheAPI;
import com.network.caching.CacheUtil;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

/**
 * Acts as its own click listener, adapter listener, network callback and toolbar navigation
 * listener, so every callback here runs on this one instance and reads the same fields.
 */
public class DoctorConsultActivity extends ToolbarActivityNew implements DoctorConsultAdapter.DoctorConsultListener, NetworkManager.RequestCallback, ToolbarActivityNew.OnToolbarNavigation  {
    public View fabCounselor;
    public View fabPsychiatrist;
    public LinearLayout fabAppointment;
    public RecyclerView recyclerView;
    public View bottomBar, hraNotTaken;
    public View emptyView;
    public TextView counselorTextView,psychiatristTextView;
    public TextView hraEmptyDetails;
    public Context mContext;
    /**
     * Sent as the "pagination" query value. loadData resets it to 0, and setConsultData replaces
     * it with the value the server returns for the next page.
     */
    public int paginationOffset = 0;
    public RecyclerView.OnScrollListener onScrollListener;
    public DoctorConsultAdapter doctorConsultAdapter;
    /**
     * Backing list handed to the adapter, so it is changed in place and never reassigned. Once
     * data arrives, index 0 holds the banner row, so a size above 1 means at least one real
     * consultation.
     */
    public final ArrayList<ConsultationList> consultationLists = new ArrayList<>();
    public PleaseWaitDialog pleaseWaitDialog;
    /**
     * False at the start of each loadData; the first network success then clears any rows drawn
     * from cache before it appends fresh ones.
     */
    public boolean isApiLoadingLoadingDone;
    /**
     * Stays false until the cache-or-network path in loadData has run with something to show.
     * While it is false, the next loadData tries the cache again.
     */
    public boolean isFromOnCreateDone;
    /**
     * Blocks the scroll listener from starting a second page request while one is in flight.
     */
    public boolean isLoading;
    public LinearLayoutManager mLayoutManager;
    /**
     * While true, no loading footer is added or removed, because the first page has no earlier
     * rows to show it under.
     */
    public boolean isFirstTimeLoading;
    /**
     * Latest parsed response, whether from cache or network. The click handlers read titles, types
     * and popup options from it.
     */
    public FetchPlayerDoctorAppointmentsV2Response responseData ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_consult);
        setToolbar(NAVTYPE.BACK, getString(R.string.consult_with_galridex_doctor));
        setNavigationListener(this);
        mContext = this;
        TextView joinedFriendCount = (TextView) findViewById(R.id.joinedFriendCount);
        TextView retryTextView = (TextView) findViewById(R.id.retry);
        bottomBar = findViewById(R.id.bottomBar);
        hraEmptyDetails = (TextView) findViewById(R.id.hraEmptyDetails);
        psychiatristTextView = (TextView) findViewById(R.id.psychiatristTextView);
        counselorTextView = (TextView) findViewById(R.id.counselorTextView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        fabAppointment = (LinearLayout) findViewById(R.id.fabAppointment);
        fabPsychiatrist = findViewById(R.id.fabPsychiatrist);
        fabCounselor = findViewById(R.id.fabCounselor);
        hraNotTaken = findViewById(R.id.hraNotTaken);
        emptyView = findViewById(R.id.emptyView);
        doctorConsultAdapter = new DoctorConsultAdapter(consultationLists, this, this);
        mLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new RecyclerViewDividerDecorator(mContext, R.drawable.divider_recycler_thick));
        recyclerView.setAdapter(doctorConsultAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        hraNotTaken.setOnClickListener(this);
        joinedFriendCount.setOnClickListener(this);
        fabAppointment.setOnClickListener(this);
        fabCounselor.setOnClickListener(this);
        fabPsychiatrist.setOnClickListener(this);
        retryTextView.setOnClickListener(this);

        // Requests the next page when the last item comes into view. For example, 10 items with
        // the first visible at position 6 and 4 visible gives 6 + 4 >= 10, so a fetch starts. A
        // firstVisible value of -1 means the layout has nothing laid out and is skipped. The
        // listener is attached only in setConsultData, after a non-empty page with a non-zero next
        // offset.
        onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!isLoading) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0) {
                        fetchAppointments();
                    }
                }
            }
        };

        // Runs after every view and the listener exist, because loadData and setConsultData use
        // them straight away.
        loadData();

        // Analytics failures are caught and logged so they cannot stop the screen from opening.
        try {
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(DoctorConsultActivity.this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("DoctorScreen", "", "CareTeam"));
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5000 is used below for the appointment and HRA screens, so a successful
        // return from either refreshes the list from the first page.
        if (resultCode == RESULT_OK && requestCode == 5000) {
            loadData();
        }
    }

    /**
     * Shows the wait dialog, clears the list and offset, and then picks a path. After a first
     * successful run it fetches from the network only. Otherwise it shows cached data first when
     * present and refreshes it when online. With no cache and no network, it shows the retry bar.
     */
    public final void loadData() {
        pleaseWaitDialog = new PleaseWaitDialog(mContext, getResources().getString(R.string.pleasE_wait_msg));
        pleaseWaitDialog.show();
        isApiLoadingLoadingDone = false;
        paginationOffset = 0;
        consultationLists.clear();
        isFirstTimeLoading = true;
        if (isFromOnCreateDone){
            if (CommonMethods.isNetworkAvailable(this)) {
                bottomBar.setVisibility(View.GONE);
                fetchAppointments();
            } else {
                bottomBar.setVisibility(View.VISIBLE);
                hideProgressBar();
            }
        }else {

            // The cache holds only the first page, which onSuccess writes when the offset is 0.
            String response = CacheUtil.retrieve(REQUEST.FETCH_PLAYER_DOCTOR_APPOINTMENTS_V2);
            if (!TextUtils.isEmpty(response)) {
                responseData = CacheUtil.getGson().fromJson(response, FetchPlayerDoctorAppointmentsV2Response.class);
                if (responseData != null && responseData.getData() != null) {
                    // Clearing the flag before setConsultData sends it down the non-first branch.
                    // With the list just cleared, that branch only calls notifyDataSetChanged.
                    isFirstTimeLoading = false;
                    setConsultData(responseData);
                    // setConsultData has just set the offset from the cached reply. Setting it
                    // back to 0 makes the following network fetch reload the first page rather
                    // than the next one.
                    paginationOffset = 0;
                    hideProgressBar();
                }
                // This runs even when the cached JSON parsed to null data. In that case
                // isFirstTimeLoading stays true and the network reply is treated as the first
                // load.
                if (CommonMethods.isNetworkAvailable(this)) {
                    fetchAppointments();
                }else {
                    hideProgressBar();
                }
                isFromOnCreateDone = true;
            }else if (CommonMethods.isNetworkAvailable(this)) {
                bottomBar.setVisibility(View.GONE);
                fetchAppointments();
                isFromOnCreateDone = true;
            } else {
                bottomBar.setVisibility(View.VISIBLE);
                // Left false so a later retry goes through the cache check again.
                isFromOnCreateDone = false;
                hideProgressBar();

            }
        }
    }

    /**
     * Dismisses only while the activity is alive and the dialog is showing, so a late network
     * callback after the screen closes does not touch a dead window.
     */
    public final void hideProgressBar() {
        if (!isDestroyed() && !isFinishing() && mContext!=null && pleaseWaitDialog!=null && pleaseWaitDialog.isShowing()) {
            pleaseWaitDialog.dismiss();
        }
    }

    /**
     * Sets isLoading before sending so scroll events that arrive while the request runs do
     * nothing. When rows are already shown, a loading footer is added under them first, and
     * onSuccess or onFailure removes it.
     */
    public final void fetchAppointments() {
        isLoading = true;
        if (!isFirstTimeLoading) {
            doctorConsultAdapter.addLoadingFooter();
            doctorConsultAdapter.notifyDataSetChanged();
        }
        Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
        queryMap.put("pagination", paginationOffset);
        NetworkManager.getInstance().request(getApplicationContext(), queryMap, REQUEST.FETCH_PLAYER_DOCTOR_APPOINTMENTS_V2, this);
    }

    @Override
    public void onSuccess(REQUEST requesType, Response response) {
        if (mContext != null) {
            if (requesType == REQUEST.FETCH_PLAYER_DOCTOR_APPOINTMENTS_V2) {
                hideProgressBar();
                responseData = (FetchPlayerDoctorAppointmentsV2Response) response.body();
                if (responseData != null && responseData.getData() != null) {
                    // On the first reply after loadData, this drops rows that came from cache so
                    // fresh data is not appended after stale data.
                    if (!isApiLoadingLoadingDone) {
                        consultationLists.clear();
                        doctorConsultAdapter.notifyDataSetChanged();
                        isApiLoadingLoadingDone = true;
                    }
                    // Only the first page is cached, which is what loadData reads on its cache
                    // path.
                    if (paginationOffset==0){
                        CacheAPI cacheAPI = new CacheAPI(requesType, CacheUtil.TYPE.DYNAMIC, responseData);
                        CacheUtil.cache(cacheAPI);
                    }

                    setConsultData(responseData);
                }
            }
        }
    }
    /**
     * Turns one page of the reply into UI state. It toggles the three buttons from the reply's
     * fields, sets the HRA text, stores the next offset, inserts the banner row once, appends the
     * consultations and decides whether paging continues. The reply's data object must be
     * non-null; both callers check this.
     */
    public final void setConsultData(FetchPlayerDoctorAppointmentsV2Response responseData){
        // Clearing isLoading here lets the scroll listener request the next page once this one is
        // applied.
        isLoading = false;
        if (isFirstTimeLoading) {
            isFirstTimeLoading = false;
        } else {
            // Footer removal is skipped when the list is empty, as it is right after a clear, so
            // no footer is removed from an empty adapter.
            if (consultationLists.size() > 0) {
                doctorConsultAdapter.removeLoadingFooter();
            }
            doctorConsultAdapter.notifyDataSetChanged();
        }
        // The counselor button is shown only when the reply carries a type. onClick passes the
        // same type and title on to the booking screen.
        if (TextUtils.isEmpty(responseData.getData().getType()))
            fabCounselor.setVisibility(View.GONE);
        else {
            fabCounselor.setVisibility(View.VISIBLE);
            counselorTextView.setText(responseData.getData().getTitle());
        }
        // The psychiatrist button needs at least one popup option; onClick reads option 0, and
        // option 1 when there are more.
        if (responseData.getData().getDoctorAppointmentoptions()!=null && responseData.getData().getDoctorAppointmentoptions().getPopupOptions()!=null && responseData.getData().getDoctorAppointmentoptions().getPopupOptions().size()>0) {
            fabPsychiatrist.setVisibility(View.VISIBLE);
            psychiatristTextView.setText(responseData.getData().getDoctorAppointmentoptions().getTitle());
        }else {
            fabPsychiatrist.setVisibility(View.GONE);
        }

        if (responseData.getData().isDoctorConsultAvailable()) {
            fabAppointment.setVisibility(View.VISIBLE);
        } else {
            fabAppointment.setVisibility(View.GONE);
        }

        if (responseData.getData().isDoctorConsultAvailable()) {
            fabAppointment.setVisibility(View.VISIBLE);
        } else {
            fabAppointment.setVisibility(View.GONE);
        }

            hraEmptyDetails.setText("Your recent HRA Score is " + responseData.getData().getHraScore() +" \n \nConsult with our doctors to understand your\nscore in detail");


        paginationOffset = responseData.getData().getPagination();

        // Banner row with type 1, built from the banner image. It is inserted only when the list
        // is empty, so it appears once per load at index 0, and its navigation is given to the
        // adapter at the same time.
        ConsultationList  consultationListModel = new ConsultationList();
        consultationListModel.setUserImage(responseData.getData().getBannerImage());
        consultationListModel.setType(1);
        if (consultationLists.size()==0){
            consultationLists.add(0, consultationListModel);
            doctorConsultAdapter.setNavigationData(responseData.getData().getBannerNavigation());
        }


        // A non-empty page is appended. A next offset of 0 ends paging by detaching the scroll
        // listener. Any other offset detaches the listener and then attaches it again, so it is
        // never registered twice.
        if (responseData.getData().getConsultationList() != null && responseData.getData().getConsultationList().size() > 0) {
            consultationLists.addAll(responseData.getData().getConsultationList());
            if (paginationOffset == 0) {
                recyclerView.removeOnScrollListener(onScrollListener);
                doctorConsultAdapter.notifyDataSetChanged();
            } else {
                recyclerView.removeOnScrollListener(onScrollListener);
                recyclerView.addOnScrollListener(onScrollListener);
            }
        } else {
            recyclerView.removeOnScrollListener(onScrollListener);
            doctorConsultAdapter.notifyDataSetChanged();
        }

        //make this view visible only when there is not hra taken and no session with doctor
        if (consultationLists.size() > 1) {
            emptyView.setVisibility(View.GONE);
            hraNotTaken.setVisibility(View.GONE);
        } else if (responseData.getData().isHraTaken()) {
            emptyView.setVisibility(View.GONE);
            hraNotTaken.setVisibility(View.GONE);
        } else {
            hraNotTaken.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Detaches the scroll listener so it stops firing fetches once the activity is destroyed.
     */
    public final void destroyListeners() {
        if (onScrollListener != null)
            recyclerView.removeOnScrollListener(onScrollListener);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyListeners();
    }

    @Override
    public void onFailure(REQUEST requesType, Response response) {
        if (mContext != null) {
            if (requesType == REQUEST.FETCH_PLAYER_DOCTOR_APPOINTMENTS_V2) {
                hideProgressBar();
                if (isFirstTimeLoading) {
                    isFirstTimeLoading = false;
                } else {
                    doctorConsultAdapter.removeLoadingFooter();
                    doctorConsultAdapter.notifyDataSetChanged();
                }
                isLoading = false;
            }
        }
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public void onUpNavigation() {
        onBackPressed();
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

    /**
     * Handles every click target registered in onCreate. Each branch first checks the network and
     * shows a toast when offline.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fabAppointment:
                if (CommonMethods.isNetworkAvailable(DoctorConsultActivity.this)) {
                    // doc apt
                    int position = Integer.parseInt("5");
                    // When checkIsBlockerAction returns true for "5", a blocker screen is shown
                    // with the navigation model built below instead of opening the booking screen.
                    // The counselor and psychiatrist branches repeat this check with the same
                    // values.
                    if(CommonMethods.checkIsBlockerAction(DoctorConsultActivity.this,""+position)){
                        AppNavigationModel exist = new AppNavigationModel();
                        exist.setStartActivityNeeded(true);
                        exist.setReqCode(0);
                        exist.setPosition(8);
                        exist.setSubPosition(0);
                        exist.setUrl("");
                        exist.setAdditionId("");
                        exist.setShareButtonshow(false);
                        exist.setRestartApp(false);
                        exist.setFai("");
                        CommonMethods.showUserBlockerScreen(DoctorConsultActivity.this, false, ""+position, exist);
                    }else {
                        Intent intent = new Intent(DoctorConsultActivity.this, DoctorAppointmentActivity.class);
                        intent.putExtra("callType", "phoneCall");
                        // Started for a result with request code 5000 so that a RESULT_OK return
                        // reloads the list in onActivityResult.
                        startActivityForResult(intent, 5000);
                    }
                } else {
                    CommonMethods.timeToast(mContext, getResources().getString(R.string.no_Internet_connection));
                }
                break;
            case R.id.fabCounselor:
                if (CommonMethods.isNetworkAvailable(DoctorConsultActivity.this)) {
                    // doc apt
                    int positionCounselor = Integer.parseInt("5");
                    if(CommonMethods.checkIsBlockerAction(DoctorConsultActivity.this,""+positionCounselor)){
                        AppNavigationModel exist = new AppNavigationModel();
                        exist.setStartActivityNeeded(true);
                        exist.setReqCode(0);
                        exist.setPosition(8);
                        exist.setSubPosition(0);
                        exist.setUrl("");
                        exist.setAdditionId("");
                        exist.setShareButtonshow(false);
                        exist.setRestartApp(false);
                        exist.setFai("");
                        CommonMethods.showUserBlockerScreen(DoctorConsultActivity.this, false, ""+positionCounselor, exist);
                    }else {
                        Intent intent = new Intent(DoctorConsultActivity.this, DoctorAppointmentActivity.class);
                        // The title and type extras are added only under the same non-empty-type
                        // condition that makes this button visible; without them, only callType is
                        // sent.
                        if (responseData!=null && responseData.getData()!=null && !TextUtils.isEmpty(responseData.getData().getType())) {
                            intent.putExtra("title", responseData.getData().getTitle());
                            intent.putExtra("type", responseData.getData().getType());
                        }
                        intent.putExtra("callType", "phoneCall");
                        startActivityForResult(intent, 5000);
                    }
                } else {
                    CommonMethods.timeToast(mContext, getResources().getString(R.string.no_Internet_connection));
                }
                break;
            case R.id.fabPsychiatrist:
                if (CommonMethods.isNetworkAvailable(DoctorConsultActivity.this)) {
                    int positionPsychiatrist = Integer.parseInt("5");
                    if(CommonMethods.checkIsBlockerAction(DoctorConsultActivity.this,""+positionPsychiatrist)){
                        AppNavigationModel exist = new AppNavigationModel();
                        exist.setStartActivityNeeded(true);
                        exist.setReqCode(0);
                        exist.setPosition(8);
                        exist.setSubPosition(0);
                        exist.setUrl("");
                        exist.setAdditionId("");
                        exist.setShareButtonshow(false);
                        exist.setRestartApp(false);
                        exist.setFai("");
                        CommonMethods.showUserBlockerScreen(DoctorConsultActivity.this, false, ""+positionPsychiatrist, exist);
                    }else if (responseData.getData().getDoctorAppointmentoptions().getPopupOptions().size()==1) {
                        OnTap onTap = responseData.getData().getDoctorAppointmentoptions().getPopupOptions().get(0).getOnTab();
                        if (onTap.getNavigationType().equalsIgnoreCase("3")) {
                            AppNavigation.getAppNavigationScreen(mContext, true, Integer.parseInt(onTap.getFSN()), Integer.parseInt(onTap.getFSSN()), "", new Gson().toJson(onTap.getFAI()), false, new Gson().toJson(onTap.getFAI()));
                        }
                    }else {
                        // With more than one option, a dialog asks the user to choose. The
                        // positive button uses option 0 and the negative button uses option 1, so
                        // options after index 1 cannot be reached from here.
                        AlertDialog.Builder builder = new AlertDialog.Builder(DoctorConsultActivity.this);

                        // Setting Dialog Title
                        builder.setTitle("Book a Physiotherapist");

                        // Setting Dialog Message
                        builder.setMessage("Which type of session you wish to book ?");

                        // The dialog cannot be dismissed with back or an outside tap; the user
                        // must pick one of the two buttons.
                        builder.setCancelable(false);
                        builder.setPositiveButton("Physical session", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                                OnTap onTap = responseData.getData().getDoctorAppointmentoptions().getPopupOptions().get(0).getOnTab();
                                if (onTap.getNavigationType().equalsIgnoreCase("3")) {
                                    AppNavigation.getAppNavigationScreen(mContext, true, Integer.parseInt(onTap.getFSN()), Integer.parseInt(onTap.getFSSN()), "", new Gson().toJson(onTap.getFAI()), false, new Gson().toJson(onTap.getFAI()));
                                }
                            }
                        });

                        // Setting Negative Button
                        builder.setNegativeButton("Virtual session", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                OnTap onTap = responseData.getData().getDoctorAppointmentoptions().getPopupOptions().get(1).getOnTab();
                                if (onTap.getNavigationType().equalsIgnoreCase("3")) {
                                    AppNavigation.getAppNavigationScreen(mContext, true, Integer.parseInt(onTap.getFSN()), Integer.parseInt(onTap.getFSSN()), "", new Gson().toJson(onTap.getFAI()), false, new Gson().toJson(onTap.getFAI()));
                                }
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                } else {
                    CommonMethods.timeToast(mContext, getResources().getString(R.string.no_Internet_connection));
                }
                break;
            case R.id.joinedFriendCount:
                if (CommonMethods.isNetworkAvailable(DoctorConsultActivity.this)) {
                    // The HRA screen also uses request code 5000, so returning with RESULT_OK
                    // refreshes the list from the first page.
                    Intent intent = new Intent(DoctorConsultActivity.this, HRAActivity.class);
                    startActivityForResult(intent, 5000);
                } else {
                    CommonMethods.timeToast(mContext, getResources().getString(R.string.no_Internet_connection));
                }

                break;
            case R.id.retry:
                // Retry reruns the whole loadData sequence only when online; otherwise the retry
                // bar stays visible.
                if (CommonMethods.isNetworkAvailable(DoctorConsultActivity.this)) {
                    bottomBar.setVisibility(View.GONE);
                    loadData();
                } else {
                    bottomBar.setVisibility(View.VISIBLE);
                }
                break;

        }
        }
}
