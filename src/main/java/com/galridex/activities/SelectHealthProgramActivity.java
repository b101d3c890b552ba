/*
 * Lets the user pick health programs from a server-supplied list, bounded by the list's minimum
 * and maximum counts, and saves the chosen program ids. onCreate reads the back-navigation flags,
 * sets the toolbar and requests the list. onSuccess then fills the header and the RecyclerView
 * adapter. Each tap goes through listListner, which toggles the item within the max limit, and
 * changeButtonBackground, which recounts the selections into selectedList and the static
 * selectedListCount. The Get Started button joins the selected ids and hands them to saveProgram.
 * After a save, or when nothing needs saving, homeVisited decides between finishing with an
 * ACTION_HEALTH_UPDATED broadcast and the onboarding result.
 */
package com.galridex.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.galridex.ToolbarActivityNew;
import com.galridex.constants.CommonMethods;
import com.galridex.models.BaseResponse;
import com.galridex.models.healthprogram.FetchHealthProgramsListData;
import com.galridex.models.healthprogram.FetchHealthProgramsListResponse;
import com.galridex.models.healthprogram.Programs;
import com.galridex.onboarding.OnBoardingNavigation;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class SelectHealthProgramActivity extends ToolbarActivityNew implements NetworkManager.RequestCallback, ToolbarActivityNew.OnToolbarNavigation {
    public Context context;
    public View mLoadingView;
    public TextView title, getStarted,subTitle;
    public ImageView headBanner;
    public ProgramListAdapter mAdapter;
    /**
     * Upper limit on selected programs. It is static, so it is shared by every instance and
     * overwritten by renderUI from each fetched list.
     */
    public static int max = 1;
    /**
     * Lower limit from the fetched list; it stays 0 until renderUI runs.
     */
    public int min = 0;
    public RecyclerView mRecyclerView;
    public ArrayList programList;
    public ArrayList<Programs> programs = new ArrayList<>();
    /**
     * Rebuilt from scratch by changeButtonBackground after each load and each tap; its order is
     * the adapter's item order.
     */
    public final ArrayList<Programs> selectedList = new ArrayList<>();
    /**
     * Static count of the current selections, read by saveProgram and listListner; it is only up
     * to date after changeButtonBackground has run.
     */
    public static int selectedListCount;
    /**
     * Remembers the toolbar type chosen in onCreate so renderUI can keep it when it swaps in the
     * server heading.
     */
    public boolean isBackButtonVisible = false;
    public boolean homeVisited;
    /**
     * Set only from the "disableBack" intent extra; when true, back always just finishes.
     */
    public boolean disableBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_health_program);
        setNavigationListener(this);
        context = SelectHealthProgramActivity.this;
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("disableBack")) {
                disableBack = getIntent().getBooleanExtra("disableBack", false);
            }
        }
        // True once the home screen has been visited. This flag picks the close button, plain back
        // behaviour and the finish-with-broadcast exit; otherwise the onboarding flow is used.
        homeVisited = (boolean) CommonMethods.getPreferences(SelectHealthProgramActivity.this, "key_home_screen", 0);
        initView();
        if (homeVisited) {
            isBackButtonVisible = true;
            setToolbar(NAVTYPE.CLOSE, getString(R.string.label_select_health_programs));
        } else {
            isBackButtonVisible = false;
            setToolbar(NAVTYPE.NONE, getString(R.string.label_select_health_programs));
        }
        programList = new ArrayList<>();

        // When offline the screen closes at once with a toast, so it never waits on a request that
        // cannot be sent.
        if (!CommonMethods.isNetworkAvailable(context)) {
            CommonMethods.shortToast(SelectHealthProgramActivity.this, getResources().getString(R.string.no_Internet_connection));
            this.finish();
        } else {
            showLoading(true);
            fetchHealthProgramsList();
        }
        getStarted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Joins the selected ids with commas and no leading comma, e.g. ids 3 then 7 give
                // "3,7"; an empty selection gives "".
                StringBuilder vl = new StringBuilder();
                for (int i = 0; i < selectedList.size(); i++) {
                    if (vl.toString().equalsIgnoreCase("")) {
                        vl.append(selectedList.get(i).getProgramId());
                    } else {
                        vl.append(",").append(selectedList.get(i).getProgramId());
                    }

                }

                saveProgram(vl.toString());

            }
        });
    }

    /**
     * Any nonzero count of at least min is posted to the server. A zero count equal to min leaves
     * without a request. Anything else shows the minimum toast.
     */
    public final void saveProgram(String programIds) {
        // Worked cases: with min 2, a count of 1 fails both branches and shows "Please select at
        // least 2 program."; with min 0 and nothing selected, the second branch exits.
        if (SelectHealthProgramActivity.selectedListCount > 0 && SelectHealthProgramActivity.selectedListCount >= min) {
            showLoading(true);
            Map<String, Object> request = NetworkManager.getInstance().getRequestQueryMap();
            request.put("programIds", programIds);
            NetworkManager.getInstance().request(getApplicationContext(), request, REQUEST.SAVE_PROGRAM, this);
        } else if (SelectHealthProgramActivity.selectedListCount == min) {
            if (homeVisited) {
                finish();
                // The broadcast goes out after finish so other screens can refresh their health
                // data.
                sendBroadcast(new Intent("ACTION_HEALTH_UPDATED"));
            } else {
                OnBoardingNavigation.finishWithResultOk(this);
            }
        } else {
            CommonMethods.timeToast(context, "Please select at least " + min + " program.");
        }
    }

    /**
     * The loader can always be hidden, but is only shown while online. Offline, a request to show
     * it displays a toast instead.
     */
    public final void showLoading(boolean show) {
        if (!show || CommonMethods.isNetworkAvailable(context)) {
            mLoadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        } else {
            CommonMethods.shortToast(context, getString(R.string.no_Internet_connection));
        }
    }

    public final void fetchHealthProgramsList() {
        Map<String, Object> request = NetworkManager.getInstance().getRequestQueryMap();
        NetworkManager.getInstance().request(getApplicationContext(), request, REQUEST.FETCH_HEALTH_PROGRAMS_LIST, this);
    }

    @Override
    public void onSuccess(REQUEST requestType, Response response) {
        switch (requestType) {
            case FETCH_HEALTH_PROGRAMS_LIST:
                showLoading(false);
                FetchHealthProgramsListResponse fetchHealthProgramsListResponse = (FetchHealthProgramsListResponse) response.body();
                // Only a non-null body with code 200 updates the screen; any other reply just
                // leaves the loader hidden.
                if (fetchHealthProgramsListResponse != null && fetchHealthProgramsListResponse.getCode() == 200) {
                    FetchHealthProgramsListData data = fetchHealthProgramsListResponse.getData();
                    renderUI(data);
                    programs.clear();
                    // The list object from the response becomes programs and is handed to the
                    // adapter. changeButtonBackground then counts any items that already arrive
                    // marked selected.
                    programs = data.getPrograms();
                    setAdapterList(programs);
                    // Must follow setAdapterList, because it reads its items through mAdapter.
                    changeButtonBackground();
                }
                break;
            case SAVE_PROGRAM:
                showLoading(false);
                BaseResponse baseResponse = (BaseResponse) response.body();
                if (baseResponse != null && baseResponse.getCode() == 200) {
                    // Same exit as saveProgram's zero-selection branch, taken only after the
                    // server confirms with code 200.
                    if (homeVisited) {
                        finish();
                        sendBroadcast(new Intent("ACTION_HEALTH_UPDATED"));
                    } else {
                        OnBoardingNavigation.finishWithResultOk(this);
                    }
                }
                break;
        }
    }

    public final void initView() {
        mLoadingView = findViewById(R.id.view_loading);
        title = findViewById(R.id.title);
        subTitle = findViewById(R.id.subTitle);
        headBanner = findViewById(R.id.headBanner);
        getStarted = findViewById(R.id.getStarted);
        mRecyclerView = findViewById(R.id.programList);
    }

    public final void renderUI(FetchHealthProgramsListData data) {
        max = data.getMaxCount();
        min = data.getMinCount();
        title.setText(data.getTitle());
        subTitle.setText(data.getSubTitle());
        // The server heading replaces the initial label but keeps the navigation type chosen in
        // onCreate.
        if (isBackButtonVisible) {
            setToolbar(NAVTYPE.CLOSE, data.getHeading());
        } else {
            setToolbar(NAVTYPE.NONE, data.getHeading());
        }

        // Shows the placeholder drawable until Glide has loaded the banner.
        Glide.with(this).load(data.getHeadBanner()).placeholder(R.drawable.ic_blog_placeholder).into(headBanner);
    }

    @Override
    public void onFailure(REQUEST requestType, Response response) {
        switch (requestType) {
            case FETCH_HEALTH_PROGRAMS_LIST:
                showLoading(false);
                // Both request types fail the same way: the loader is hidden and the response goes
                // to the shared failure handler.
                CommonMethods.handleRetrofitFailureResponse(context, response, false);
                break;
            case SAVE_PROGRAM:
                showLoading(false);
                CommonMethods.handleRetrofitFailureResponse(context, response, false);
                break;
        }
    }

    public final void setAdapterList(ArrayList<Programs> studentList) {
        // programList receives a copy of the items, while the adapter is given the list object
        // itself.
        programList.clear();
        programList.addAll(studentList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ProgramListAdapter(this, studentList);
        mRecyclerView.setAdapter(mAdapter);

    }

    public void listListner(Programs student, int pos) {
        // At the limit only deselection goes through. With max 3 and three selected, tapping an
        // unselected program leaves it unselected and shows "You can select only 3 programs.".
        if (selectedListCount == max) {
            if (student.isSelected()) {
                student.setSelected(false);
            } else {
                student.setSelected(student.isSelected());
                CommonMethods.timeToast(context, "You can select only " + max + " programs.");
            }
        } else {
            student.setSelected(!student.isSelected());
        }
        // Stores the toggled item back at its position before the redraw and the recount.
        programs.set(pos, student);
        mAdapter.notifyDataSetChanged();
        // The recount after every tap keeps selectedListCount current for the next tap's limit
        // check and for saveProgram.
        changeButtonBackground();

    }

    @Override
    public void onBackPressed() {
        // Back simply finishes when disabled by the caller or after the home screen; during
        // onboarding it shows the exit alert dialog instead.
        if (disableBack) {
            finish();
        } else {
            if (homeVisited) {
                finish();
            } else {
                CommonMethods.showExitAlertDialog(this);
            }
        }
    }

    public final void changeButtonBackground() {
        List<Programs> studentList = mAdapter.getStudentist();
        selectedList.clear();
        for (int i = 0; i < studentList.size(); i++) {
            Programs student = studentList.get(i);
            if (student.isSelected()) {
                selectedList.add(student);
            }
        }
        selectedListCount = selectedList.size();
        // Only the background changes here, and the button stays clickable. With min 1, zero
        // selections get the unselected drawable and one or more get the selected one; saveProgram
        // enforces the limit itself.
        if (selectedListCount == min) {
            getStarted.setBackgroundResource(R.drawable.green_food_select_rounded);

        } else if (selectedListCount > min) {
            getStarted.setBackgroundResource(R.drawable.green_food_select_rounded);
        } else {
            getStarted.setBackgroundResource(R.drawable.green_food_unselect_rounded);
        }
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
    public void onUpNavigation() {
        // The toolbar's up arrow follows the same rules as the system back button.
        onBackPressed();
    }

    @Override
    public void onImageClick() {

    }
}
