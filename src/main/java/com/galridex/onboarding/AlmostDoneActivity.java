/*
 * Onboarding screen that shows the coaches the user follows and their daily step target, and
 * finishes onboarding when the user confirms. On creation it loads streamers into two shared
 * lists: selectedStreamers, which is shown horizontally, and allStreamers. It also fetches today's
 * step target from the server, which replaces the 6000 default. Both lists are handed to
 * OnBoardingCoachSelectionActivity and replaced from its result, and the step target can be
 * changed through StepTargetActivity. Confirming saves the onboarding settings, posts the selected
 * profile IDs and finishes the flow.
 */
package com.galridex.onboarding;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.branoza.bluetoothplugin.BLEBaseActivityNew;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.google.gson.Gson;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.goqiiplay.models.FetchStreamerProfileData;
import com.galridex.models.BaseResponse;
import com.galridex.models.FetchStreamersData;
import com.galridex.models.FetchStreamersResponse;
import com.galridex.models.GetTargetDataByRangeResponse;
import com.galridex.models.OnboardingSettingsModel;
import com.galridex.models.TargetDataModel;
import com.galridex.utils.UnitNumbers;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

/**
 * The listener interfaces let the selected-streamers adapter report additions and the toolbar
 * report navigation back to this screen.
 */
public class AlmostDoneActivity extends BLEBaseActivityNew implements SelectedStreamersAdapter.SelectedStreamersAdapterListener, ToolbarActivityNew.OnToolbarNavigation, AllStreamersAdapter.AllStreamersAdapterListener {
    private static final String TAG = OnBoardingCoachSelectionActivity.class.getSimpleName();
    private TextView addStreamer, tvTarget;
    private RecyclerView selectedStreamersList;
    /**
     * Raw lists of FetchStreamerProfileData; every membership check uses contains, so duplicates
     * are judged by that class's equals.
     */
    private ArrayList allStreamers, selectedStreamers;
    private SelectedStreamersAdapter selectedStreamersAdapter;
    /**
     * Set true when a streamer page is requested and set back to false only in the success
     * callback.
     */
    private boolean isDataLoading;
    /**
     * Pagination cursor; it starts at 0 and is replaced by the value each successful response
     * returns.
     */
    private int page = 0;
    private FrameLayout layoutLoader;
    private ImageView ivadd,btnSetTarget;
    /**
     * Step target sent to StepTargetActivity and saved by setTarget; it stays 6000 until the
     * server or StepTargetActivity supplies another value.
     */
    int stepProgress = 6000;
    /**
     * Passed unchanged to every saveTarget call; nothing on this screen alters it or
     * waterProgress.
     */
    int sleepProgress = 420;
    int waterProgress = 2000;
    private ProgressBar progressBar;
    /**
     * Routes StepTargetActivity's result in onActivityResult; coach selection uses request code 1
     * instead.
     */
    private final int RC_SET_TARGET = 2145;
    boolean disableBack;
    /**
     * Card and button texts from the streamer response, forwarded as extras to the coach selection
     * screen; they stay empty until the first page arrives.
     */
    private String selectedCoachesCardTitle = "",selectedCoachesCardText = "";
    private String notSelectedButtonText = "", bottomButtonText = "";
    /**
     * Reused buffer for the IDs posted by sendData; it is cleared and refilled on every send.
     */
    private ArrayList selectedProfileIds;
    boolean isFromNavigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.almost_done_screen);

        // disableBack stays false unless the extra is present.
        if(getIntent().getExtras()!=null && getIntent().getExtras().containsKey("disableBack")){
            disableBack = getIntent().getBooleanExtra("disableBack",false);
        }

        // Only the presence of from_where counts, not its value; it makes back navigation use the
        // default handling.
        if (getIntent()!= null && getIntent().hasExtra("from_where")){
            isFromNavigation = true;
        }

        setToolbar(ToolbarActivityNew.NAVTYPE.BACK, "");
        setToolbarColor("#00000000");
        setToolbar(ToolbarActivityNew.NAVTYPE.NONE, "");

        setNavigationListener(this);

        // Views are bound before setupLists and the network calls because their code and callbacks
        // use selectedStreamersList, tvTarget and progressBar. setTarget runs before
        // getTargetData, so the 6000 default is stored first and then overwritten if the server
        // returns a target.
        initViews();
        setupLists();
        fetchCoachSelectionData(page);
        setTarget();
        getTargetData();
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("OB_AlmostDone", "23", "Onboarding"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(this, "OB_AlmostDone", "Onboarding");

    }

    private void initViews() {
        ivadd = findViewById(R.id.iv_add);
        btnSetTarget = findViewById(R.id.btn_set_target);
        addStreamer = findViewById(R.id.addStreamer);
        tvTarget = findViewById(R.id.txtstep_target);
        progressBar = findViewById(R.id.progressBar);
        selectedStreamersList = findViewById(R.id.selectedCoachesList);
        layoutLoader = findViewById(R.id.layout_loader);

        // Confirm button: it marks the almost-done step as Y in the stored onboarding settings and
        // writes them back as a preference and through updateOnboardingJson. It then starts the
        // follow request and finishes the flow with a result.
        addStreamer.setOnClickListener(view -> {

            OnboardingSettingsModel onboardingSettingsModel = new Gson().fromJson((String) CommonMethods.getPreferences(AlmostDoneActivity.this, "key_onboarding_settings", 2), OnboardingSettingsModel.class);
            // When the preference holds no parsable settings, a fresh model is used so the flag
            // can still be set and saved.
            if (onboardingSettingsModel == null) {
                onboardingSettingsModel = new OnboardingSettingsModel();
            }

            onboardingSettingsModel.setAlmostDone("Y");

            CommonMethods.saveStringPreferences(AlmostDoneActivity.this, "key_onboarding_settings", new Gson().toJson(onboardingSettingsModel));
            CommonMethods.updateOnboardingJson(AlmostDoneActivity.this, onboardingSettingsModel);
            sendData();
            OnBoardingNavigation.finishWithResultOk(AlmostDoneActivity.this);
        });
        // Opens coach selection with both lists and the response texts; its answer comes back
        // under request code 1.
        ivadd.setOnClickListener(view -> {
            Intent intent = new Intent(AlmostDoneActivity.this, OnBoardingCoachSelectionActivity.class);
            intent.putExtra("alllist",allStreamers);
            intent.putExtra("selectedlist",selectedStreamers);
            intent.putExtra("selectedCoachesCardTitle",selectedCoachesCardTitle);
            intent.putExtra("selectedCoachesCardText",selectedCoachesCardText);
            intent.putExtra("notSelectedButtonText",notSelectedButtonText);
            intent.putExtra("bottomButtonText",bottomButtonText);
            startActivityForResult(intent, 1);
        });
        btnSetTarget.setOnClickListener(view -> {
            Intent intent = new Intent(AlmostDoneActivity.this, StepTargetActivity.class);
            intent.putExtra("steps", stepProgress);
            startActivityForResult(intent, RC_SET_TARGET);
        });

        // The first label shows the raw default, without the number formatting used once a target
        // arrives.
        tvTarget.setText(Html.fromHtml("Your daily steps target is <br> <b>" + stepProgress + " steps</b>"));
        findViewById(R.id.imageView14).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfodialog();
            }
        });

    }
    /**
     * Informational dialog about phone-sensor step counts; its single neutral button only
     * dismisses it.
     */
    private void showInfodialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(AlmostDoneActivity.this).create();
        alertDialog.setMessage("Since you are using a mobile phone sensor to track your steps, please be aware that your step count may appear inaccurate due to technical limitations on the android.");
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }
    /**
     * Requests today's target with dataInDepth set to 1. Each returned entry with a step target is
     * parsed into stepProgress, shown and saved, so the last non-null entry wins: entries null,
     * 7000, 9000 leave 9000 after two saves. Without network nothing is requested and the current
     * value remains.
     */
    private void getTargetData() {

        String date= CommonMethods.getCurrentDate();

        if (CommonMethods.isNetworkAvailable(AlmostDoneActivity.this)) {
            // The bar is hidden again in both the success and the failure callback.
            progressBar.setVisibility(View.VISIBLE);
            NetworkManager instance = NetworkManager.getInstance();
            Map<String, Object> params = instance.getRequestQueryMap();
            params.put("date",date);
            params.put("dataInDepth","1");

            instance.request(getApplicationContext(), params, REQUEST.GET_TARGET_DATA, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {

                    progressBar.setVisibility(View.GONE);
                    GetTargetDataByRangeResponse getTargetDataByRangeResponse=(GetTargetDataByRangeResponse)response.body();
                    if (getTargetDataByRangeResponse != null) {

                        ArrayList<TargetDataModel> data=getTargetDataByRangeResponse.getData();
                        if (data !=null )
                        {
                            for (int i=0;i<data.size();i++)
                            {
                                if (data.get(i).getUserStepTarget()!=null)
                                {
                                    stepProgress = Integer.parseInt(data.get(i).getUserStepTarget());
                                    tvTarget.setText(Html.fromHtml("Your daily steps target is <br><b>" + UnitNumbers.getDisplayNumbers(AlmostDoneActivity.this, CommonMethods.displaySteps(String.valueOf(stepProgress))) + " steps</b>"));
                                 setTarget();

                                }

                            }
                        }





                    }


                }
                @Override
                public void onFailure(REQUEST request, Response response) {
                    progressBar.setVisibility(View.GONE);


                }
            });
        }

    }
    /**
     * Works only while key_home_screen is false. It resets phonesync, then stores whether a phone
     * step sensor exists. Only when a sensor exists does it save stepProgress with the fixed sleep
     * and water values to the BLE database. Once key_home_screen is true, calls change nothing.
     */
    private void setTarget() {
        boolean status = (boolean) CommonMethods.getPreferences(AlmostDoneActivity.this, "key_home_screen", 0);
        if (!status) {
            CommonMethods.saveBooleanPreferences(AlmostDoneActivity.this, "phonesync", false);

            boolean stepExist = CommonMethods.isPhoneSensorExist(AlmostDoneActivity.this);
            CommonMethods.saveBooleanPreferences(AlmostDoneActivity.this, "phonesync", stepExist);
            if (stepExist)
                BleManager.getInstance().getDBInstance().saveTarget(getApplicationContext(), stepProgress, sleepProgress, waterProgress, 0);


        }


    }
    /**
     * Posts the profile IDs of selectedStreamers joined by commas, so IDs 12 and 45 become 12,45,
     * while a translucent loader covers the screen. Without network it only shows a toast.
     */
    private void sendData() {

        if (CommonMethods.isNetworkAvailable(this)) {
            layoutLoader.setBackgroundColor(ContextCompat.getColor(AlmostDoneActivity.this, R.color.translucent));
            progressBar.setVisibility(View.VISIBLE);
            layoutLoader.setVisibility(View.VISIBLE);


            NetworkManager instance = NetworkManager.getInstance();
            Map<String, Object> params = instance.getRequestQueryMap();

            if (selectedProfileIds == null) {
                selectedProfileIds = new ArrayList();

            }
            selectedProfileIds.clear();
            // The cast relies on every element being FetchStreamerProfileData, which holds for
            // items added by the fetch, the adapter callback and the selection result.
            for (FetchStreamerProfileData fetchStreamerProfileData : (ArrayList<FetchStreamerProfileData>) selectedStreamers) {
                selectedProfileIds.add("" + fetchStreamerProfileData.getProfileId());
            }

            params.put("profileIds", TextUtils.join(",", selectedProfileIds));

            instance.request(getApplicationContext(), params, REQUEST.FOLLOW_STREAMERS_ONBOARDING, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request,Response response) {


                    BaseResponse baseResponse = (BaseResponse) response.body();

                    // With code 200, an active user or one whose onboarding is done simply closes
                    // this screen; anyone else finishes the onboarding flow with a result. The
                    // loader is hidden afterwards whatever the code.
                    if (baseResponse.getCode() == 200) {
                        boolean userActive = (boolean) CommonMethods.getPreferences(getApplicationContext(), "userStatusActive", 0);
                        boolean isOnBoardingDone = (boolean) CommonMethods.getPreferences(AlmostDoneActivity.this, "key_home_screen", 0);
                        if (userActive || isOnBoardingDone) {
                            finish();
                        } else {
                            OnBoardingNavigation.finishWithResultOk(AlmostDoneActivity.this);
                        }
                    }

                    layoutLoader.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(REQUEST request,Response response) {

                    // The failure path hides the progress bar and asks the user to retry.
                    progressBar.setVisibility(View.GONE);
                    CommonMethods.shortToast(AlmostDoneActivity.this, "Please try again later");
                }
            });
        } else {
            CommonMethods.timeToast(this, getResources().getString(R.string.no_Internet_connection));
        }

    }
    /**
     * Creates both lists and binds selectedStreamers to a horizontal adapter. Later code mutates
     * that same list object, so the adapter shows every change once it is notified.
     */
    private void setupLists() {
        selectedStreamersList.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        selectedStreamersList.setLayoutManager(layoutManager);
        selectedStreamers = new ArrayList();
        selectedStreamersAdapter = new SelectedStreamersAdapter(selectedStreamers, AlmostDoneActivity.this, this);

        selectedStreamersList.setAdapter(selectedStreamersAdapter);

        allStreamers = new ArrayList();

    }
    // Network call
    private void fetchCoachSelectionData(int pagination) {
        // Fetches one page of streamers; the response also supplies the card texts and the next
        // pagination value.
        isDataLoading = true;
        NetworkManager instance = NetworkManager.getInstance();
        Map<String, Object> params = instance.getRequestQueryMap();
        params.put("pagination", pagination);

        instance.request(getApplicationContext(), params, REQUEST.FETCH_STREAMERS, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request,Response response) {


                FetchStreamersResponse baseResponse = (FetchStreamersResponse) response.body();
                CommonMethods.printLog("e", TAG, "fetchStreamersResponse : " + new Gson().toJson(baseResponse));

                FetchStreamersData data = baseResponse.getData();

                selectedCoachesCardTitle = data.getSelectedCoachesCardTitle();
                selectedCoachesCardText = data.getSelectedCoachesCardText();
                notSelectedButtonText = data.getNotSelectedButtonText();
                bottomButtonText = data.getBottomButtonText();

                // Server-selected streamers are marked selected and appended only when not already
                // present, so repeated pages add no duplicates.
                for (FetchStreamerProfileData fetchStreamerProfileData : data.getSelectedStreamers()) {
                    if (!selectedStreamers.contains(fetchStreamerProfileData)) {
                        fetchStreamerProfileData.setSelected(true);
                        selectedStreamers.add(fetchStreamerProfileData);
                    }
                }

                // Each new profile enters allStreamers with its selected flag mirroring membership
                // in selectedStreamers; a profile already in allStreamers keeps its current flag.
                for (FetchStreamerProfileData fetchStreamerProfileData : data.getAllStreamers()) {
                    if (!allStreamers.contains(fetchStreamerProfileData)) {
                        if (selectedStreamers.contains(fetchStreamerProfileData)) {
                            fetchStreamerProfileData.setSelected(true);
                        } else {
                            fetchStreamerProfileData.setSelected(false);
                        }
                        allStreamers.add(fetchStreamerProfileData);
                    }
                }

                // Only the selected list has an adapter on this screen; allStreamers is just
                // passed on to the selection screen.
                selectedStreamersList.getAdapter().notifyDataSetChanged();

                layoutLoader.setVisibility(View.GONE);

                page = data.getPagination();
                isDataLoading = false;
            }

            @Override
            public void onFailure(REQUEST request,Response response) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 from coach selection carries the new selection under result. It replaces
        // selectedStreamers wholesale, and every entry of allStreamers has its flag resynced
        // through equals-based contains.
        if (requestCode == 1 && resultCode == 2) {

            selectedStreamers.clear();
            selectedStreamers.addAll(data.getExtras().getParcelableArrayList("result"));
            selectedStreamersAdapter.notifyDataSetChanged();
            for (int i = 0; i < allStreamers.size(); i++) {
                FetchStreamerProfileData profile = (FetchStreamerProfileData) allStreamers.get(i);
                if (selectedStreamers.contains(profile)) {
                    profile.setSelected(true);
                } else {
                    profile.setSelected(false);
                }
            }
        }
        // A missing target extra falls back to 10000; the value is shown, kept in stepProgress and
        // saved through setTarget.
        if (requestCode == RC_SET_TARGET && resultCode == RESULT_OK && data != null) {
            int TargetStep = data.getIntExtra("target", 10000);
            tvTarget.setText(Html.fromHtml("Your daily steps target is <br><b>" + UnitNumbers.getDisplayNumbers(AlmostDoneActivity.this, CommonMethods.displaySteps(String.valueOf(TargetStep))) + " steps</b>"));
            stepProgress = TargetStep;
            setTarget();
        }

    }

    /**
     * Inserts the profile at the head of the selection and scrolls there; an already selected
     * profile is ignored, so no duplicate appears.
     */
    @Override
    public void addToMyTeamClicked(FetchStreamerProfileData fetchStreamerProfileData) {
        CommonMethods.printLog("e", TAG, "addToMyTeamClicked :  Add " + new Gson().toJson(fetchStreamerProfileData));

        if (!selectedStreamers.contains(fetchStreamerProfileData)) {
            fetchStreamerProfileData.setSelected(true);
            selectedStreamers.add(0, fetchStreamerProfileData);
            selectedStreamersList.getAdapter().notifyItemInserted(0);
            selectedStreamersList.smoothScrollToPosition(0);
        }
    }

    /**
     * With disableBack the screen closes directly, a from_where launch uses default back handling,
     * and any other case asks through an exit dialog.
     */
    @Override
    public void onBackPressed() {
       if(disableBack){
           finish();
       }else if (isFromNavigation) {
            super.onBackPressed();
        }
        else {
            CommonMethods.showExitAlertDialog(this);
        }
    }

    /**
     * The toolbar hooks add no menu and handle no actions.
     */
    @Override
    public boolean onCreateToolbarMenuN(Menu menu) {
        return false;
    }

    /**
     * Up navigation reuses onBackPressed, so it follows the same three cases.
     */
    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    @Override
    public boolean onToolbarMenuActionN(MenuItem item) {
        return false;
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void expandView(boolean show) {

    }
}
