/*
 * Activity that lists a coach's past call appointments, loading them from the server one page at a
 * time. UpDateUI clears the list and starts a fetch, and the scroll listener starts another when
 * the last row is visible and no fetch is running. getAppointments sends the stored coach id and
 * the current pagination value. On success it appends the parsed rows to frequentListData, which
 * the adapter displays, and keeps the server's pagination value for the next call. isLoading locks
 * these paths against each other and stays set after an empty page, so scrolling then requests
 * nothing more.
 */
package com.galridex.coach.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.ToolbarActivityNew;
import com.galridex.coach.adapter.CoachAppointmentHistoryAdapter;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.doctor.activity.models.AppointmentHistoryModel;
import com.galridex.models.CoachAppointmentData;
import com.galridex.models.CoachAppointmentResponse;
import com.galridex.models.ProfileData;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public class CoachAppointmentHistory extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {
    public Context context;
    /**
     * Shared with the adapter and changed in place, so each change is followed by
     * notifyDataSetChanged.
     */
    public final ArrayList frequentListData = new ArrayList();
    public CoachAppointmentHistoryAdapter appointmentAdapter;
    public View mLoadingView;
    /**
     * True while a request is in flight, and left true after an empty or non-200 page so that
     * paging stops.
     */
    public boolean isLoading;
    /**
     * Page marker that starts at 0 and is replaced by the value in each successful response.
     */
    public int pagination = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from another screen restarts paging at the first page with an empty list.
        pagination = 0;
        frequentListData.clear();
        UpDateUI();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_coach_appointment_history);
        context = this;
        if (ProfileData.isADHDUser(context)){
            setToolbar(ToolbarActivityNew.NAVTYPE.BACK, "Digital companion call history");
        } else {
            setToolbar(ToolbarActivityNew.NAVTYPE.BACK, getString(R.string.coach_call_history));
        }
        setNavigationListener(this);
        ListView listView = findViewById(R.id.appointmentList);
        mLoadingView = findViewById(R.id.view_loading);
        appointmentAdapter = new CoachAppointmentHistoryAdapter(context, frequentListData);
        listView.setAdapter(appointmentAdapter);
        UpDateUI();

        new LinearLayoutManager(context);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last row is on screen, e.g. first visible 10 plus 5 visible equals
                // 15 total.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                   // Skips the fetch while one is running or after paging has ended.
                   if (!isLoading) {
                        if (CommonMethods.isNetworkAvailable(context)) {
                            isLoading = true;
                            showLoading(true);
                            getAppointments();
                        } else {
                            CommonMethods.timeToast(CoachAppointmentHistory.this,
                                    getResources().getString(R.string.no_Internet_connection));
                        }
                    }
                }
            }
        });
    }

    /**
     * Toggles the loading view only while the network is available, and otherwise shows a toast
     * and leaves the view as it is.
     */
    public final void showLoading(boolean b) {
        if (CommonMethods.isNetworkAvailable(this)) {
            mLoadingView.setVisibility(b ? View.VISIBLE : View.GONE);
        } else
            CommonMethods.shortToast(this, getString(R.string.no_Internet_connection));
    }


    public void UpDateUI() {
        try {
            if (!CommonMethods.isNetworkAvailable(this)) {
                CommonMethods.timeToast(this, getResources().getString(R.string.no_Internet_connection));
            } else {
                // Set before the fetch so the scroll listener does not start a second request
                // meanwhile.
                isLoading = true;
                frequentListData.clear();
                appointmentAdapter.notifyDataSetChanged();
                showLoading(true);
                getAppointments();

            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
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
    public boolean onToolbarMenuAction(MenuItem menu) {
        return false;
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    //fetch coach Calls
    public final void getAppointments() {
        String coachId = CommonSharedPreferences.getCoachId(this);
        Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
        params.put("galridexCoachId", coachId);
        params.put("pagination", pagination);

        NetworkManager.getInstance().request(getApplicationContext(), params, REQUEST.FETCH_PLAYER_COACH_APPOINTMENTS, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                if (CoachAppointmentHistory.this != null) {
                    showLoading(false);
                }
                CoachAppointmentResponse responseData = (CoachAppointmentResponse) response.body();
                // Rows are parsed by turning the whole body back into JSON for
                // AppointmentHistoryModel, and the page marker advances only on code 200.
                if (responseData.getCode() == 200) {
                    CoachAppointmentData apptData = responseData.getData();
                    ArrayList<AppointmentHistoryModel> appointList = AppointmentHistoryModel
                            .getCoachPastAppointmentHistory(CoachAppointmentHistory.this,
                                    new Gson().toJson(response.body()));
                    // An empty page keeps isLoading true and ends paging, while a non-empty one
                    // frees it for the next fetch triggered by scrolling.
                    isLoading = appointList == null || appointList.size() < 1;
                    frequentListData.addAll(appointList);
                    pagination = apptData.getPagination();
                }
                // Runs on every success, and when the code is not 200, isLoading stays true from
                // the caller, so scrolling starts no further fetch.
                appointmentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                if (CoachAppointmentHistory.this != null) {
                    showLoading(false);
                }
                // Clearing the flag lets the next scroll to the bottom retry the same page.
                isLoading = false;
                CommonMethods.printLog("e", "NetworkManager", "onFailure");
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
