/*
 * Shows an onboarding list of trackers and apps fetched with the APP_SELECTION request, and lets
 * the user open a setup screen for one item or move on. onViewCreated binds the views and fetches
 * the list. setUserVisibleHint fetches again whenever the page becomes visible after its view
 * exists. Each successful reply is split by sortList into connected, unconnected and third-party
 * groups, flattened with header rows into listDevices, given to TrackerSetupAdapter, and used to
 * choose between the skip button and the bottom layout. The adapter calls back through the move
 * methods, and both buttons end in setUpLater, which hands control to the host activity.
 */
package com.galridex.onboarding.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Gardarex.activities.GardarexSetupActivity;
import com.branoza.GalriDex.R;
import com.galridex.activities.TrackerNewScreen;
import com.galridex.adapters.TrackerSetupAdapter;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.models.AppSelectionDataModel;
import com.galridex.models.AppSelectionResponseModel;
import com.galridex.skipping_rope.GalriDexSkipRopeSetup;
import com.galridex.widgets.GalriDexButton;
import com.network.NetworkManager;
import com.network.REQUEST;
import com.ixrivio.GalriDexScaleSetupActivity;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public class TrackerSetupFragment extends Fragment implements View.OnClickListener, TrackerSetupAdapter.OnDeviceConnectListener {

    private TextView btnSetUpLater;
    /**
     * Set only at the end of onViewCreated, so a visibility change before the views are bound does
     * not start a fetch that would touch unbound views.
     */
    private boolean isViewCreated = false;
    private RecyclerView rvTracker;
    private GalriDexButton btnNext;
    private LinearLayout bottomLayout;
    private Context mContext;
    /**
     * Screen position sent with the page-visit analytics event; it stays empty when the
     * no-argument constructor is used, as when the system recreates the fragment.
     */
    private String screenNo = "";
    /**
     * Raised by sortList when the reply holds at least one connected item; showHideNextAndSkip
     * reads it to decide whether Skip or the Next layout shows.
     */
    private boolean anyDeviceConnected = false;

    public TrackerSetupFragment() {
    }

    public TrackerSetupFragment(String screenNo) {
        this.screenNo = screenNo;
    }

    private ArrayList<AppSelectionDataModel> appList = new ArrayList<>();
    private TrackerSetupAdapter trackerSetupAdapter;
    /**
     * One request code is shared by all four setup launchers below.
     */
    private final static int ACTIVITY_CONNECT_WEARBLES_CODE = 501;

    private final boolean stepSourceConnected = false;
    private View mView;
    /**
     * Host activity, cast in onViewCreated; the activity must implement OnTrackerSetupListener or
     * that cast throws ClassCastException.
     */
    private TrackerSetupFragment.OnTrackerSetupListener mCallback;
    /**
     * These three group lists are rebuilt by sortList on each reply and merged into listDevices,
     * which is the list the adapter shows.
     */
    private final ArrayList<AppSelectionDataModel> connectedDeviceList = new ArrayList<>();
    private final ArrayList<AppSelectionDataModel> disConnectedDeviceList = new ArrayList<>();
    private final ArrayList<AppSelectionDataModel> thirdPartyAppList = new ArrayList<>();
    private final ArrayList<AppSelectionDataModel> listDevices = new ArrayList<>();


    /**
     * Implemented by the host activity, which is told to go on once the user leaves this step
     * through either button.
     */
    public interface OnTrackerSetupListener {

        void sendTrackerData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first fetch comes from onViewCreated; this call refreshes the list when an already
        // built page is shown again.
        if (isVisibleToUser && isViewCreated) {
            getAllApps();
        }

        // mContext is null until onViewCreated, so the page-visit event is only sent once the
        // views are set up; analytics failures are logged and swallowed.
        if(isVisibleToUser && mContext !=null){
            try{
                ClevertapFirebaseAnalyticsUtils.pageScreenVisited(mContext, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("OB_TrackerSelection",screenNo,"Onboarding"));
            }catch (Exception e){
                CommonMethods.printStackTrace(e);
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_tracker_setup, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        mCallback = (TrackerSetupFragment.OnTrackerSetupListener) getActivity();
        initViews();
        initClickListeners();
        getAllApps();
        isViewCreated = true;
    }

    private void initViews() {
        rvTracker = mView.findViewById(R.id.tracker_setup_rv_items);
        bottomLayout = mView.findViewById(R.id.tracker_setup_bottom_layout);
        btnSetUpLater = mView.findViewById(R.id.tracker_setup_btn_skip);
        btnNext = mView.findViewById(R.id.tracker_setup_btn_next);
    }

    private void initClickListeners() {
        btnSetUpLater.setOnClickListener(this);
        btnNext.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Both buttons need a network connection; without one only a toast is shown and nothing is
        // saved.
        switch (view.getId()) {
            case R.id.tracker_setup_btn_skip:
                if (CommonMethods.isNetworkAvailable(getActivity())) {
                    // Only Skip records the analytics event and the skip-device preference before
                    // going on; Next goes straight to setUpLater.
                    sendOnBoardingEvent("Skip","");
                    CommonMethods.saveIntPreferences(mContext,"KEY_IS_SKIP_DEVICES",CommonEnviornment.DEVICE_TYPE_SKIP);
                    setUpLater();
                } else {
                    CommonMethods.shortToast(getActivity(), getString(R.string.no_Internet_connection));
                }
                break;

            case R.id.tracker_setup_btn_next:
                if (CommonMethods.isNetworkAvailable(getActivity())) {
                    setUpLater();
                } else {
                    CommonMethods.shortToast(getActivity(), getString(R.string.no_Internet_connection));
                }
                break;
        }
    }


    /**
     * Builds a header row for the adapter: a model with only a name and the section flag set.
     */
    private AppSelectionDataModel createSection(String name) {
        AppSelectionDataModel model = new AppSelectionDataModel();
        model.setAppName(name);
        model.setSection(true);
        return model;
    }

    /**
     * With a connected item the user goes on through the bottom layout; otherwise only the skip
     * button is offered.
     */
    private void showHideNextAndSkip() {
        if (anyDeviceConnected) {
            btnSetUpLater.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            btnSetUpLater.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A fresh adapter is built over listDevices on each successful reply and replaces any earlier
     * one.
     */
    private void setupAdapter() {
        trackerSetupAdapter = new TrackerSetupAdapter(getActivity(), listDevices,this);
        rvTracker.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvTracker.setAdapter(trackerSetupAdapter);
        trackerSetupAdapter.notifyDataSetChanged();
    }

    private void sendOnBoardingEvent(String key, String value){
        ClevertapFirebaseAnalyticsUtils.sendBoardingEvent(getActivity(), 0, "Onboarding", "TrackerSelection", key ,value);
    }

    /**
     * Called by the adapter when the user picks an item; each launcher opens its setup screen for
     * a result under the shared request code.
     */
    @Override
    public void moveToScaleSetup() {
        Intent intent = new Intent(mContext, GalriDexScaleSetupActivity.class);
        startActivityForResult(intent, ACTIVITY_CONNECT_WEARBLES_CODE);
    }

    @Override
    public void moveToGardarexSetup() {
        Intent intent = new Intent(mContext, GardarexSetupActivity.class);
        startActivityForResult(intent, ACTIVITY_CONNECT_WEARBLES_CODE);
    }

    @Override
    public void moveToSkippingRopeSetup() {
        Intent intent = new Intent(mContext, GalriDexSkipRopeSetup.class);
        startActivityForResult(intent, ACTIVITY_CONNECT_WEARBLES_CODE);
    }

    /**
     * Items without a dedicated screen go to TrackerNewScreen, with the whole model and its
     * keyword as extras.
     */
    @Override
    public void moveToOther(AppSelectionDataModel model) {
        Intent intent = new Intent(mContext, TrackerNewScreen.class);
        intent.putExtra("model", model);
        intent.putExtra("appType", model.getKeyword());
        startActivityForResult(intent, ACTIVITY_CONNECT_WEARBLES_CODE);
    }

    /**
     * Saves deviceConnected as true whether or not any device was connected, then asks the host
     * activity to go on.
     */
    public void setUpLater() {
        CommonMethods.saveBooleanPreferences(mContext, "deviceConnected", true);
        mCallback.sendTrackerData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getAllApps() {
        Map<String, Object> headersMap = NetworkManager.getInstance().getRequestQueryMap();
        // The query map from NetworkManager gets flow=onboarding added before the request is sent.
        headersMap.put("flow", "onboarding");
        NetworkManager.getInstance().request(getActivity(), headersMap, REQUEST.APP_SELECTION, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response resultObj) {
                // A page left before the answer came has no activity to build its list with.
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                AppSelectionResponseModel model = (AppSelectionResponseModel) resultObj.body();
                // Only a reply whose code is 200 rebuilds the list; any other code leaves the
                // current list and buttons as they were.
                if (model.getCode() == 200) {
                    appList = model.getAppSelectionDataModels();
                    // Order matters: sortList fills listDevices and anyDeviceConnected, which the
                    // adapter and the button visibility then read.
                    sortList();
                    setupAdapter();
                    showHideNextAndSkip();
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {

            }
        });
    }

    private void sortList() {
        // All four lists are cleared first, so a repeated fetch does not add items twice.
        listDevices.clear();
        connectedDeviceList.clear();
        disConnectedDeviceList.clear();
        thirdPartyAppList.clear();

        // The tests run in order: connected Yes wins even for a third-party app, and an item that
        // matches none of the three tests is left out of the list.
        for (AppSelectionDataModel model : appList) {
            if (model.getConnected().equalsIgnoreCase("Yes")) {
                model.setSection(false);
                connectedDeviceList.add(model);
            } else if (model.getConnected().equalsIgnoreCase("No") && model.getIsThirdPartyApp().equalsIgnoreCase("No")) {
                model.setSection(false);
                disConnectedDeviceList.add(model);
            } else if (model.getIsThirdPartyApp().equalsIgnoreCase("Yes")) {
                model.setSection(false);
                thirdPartyAppList.add(model);
            }
        }

        // Freemium users see third-party apps first under a blank header, then connected and
        // unconnected devices; other users see devices first and third-party apps last under an OR
        // header. For example, with A connected, B unconnected and C third-party, a non-freemium
        // user gets six rows: selected header, A, select header, B, OR, C.
        if (CommonMethods.isFremiumUser(getActivity())) {
            if (thirdPartyAppList.size() > 0) {
                listDevices.add(createSection(""));
                listDevices.addAll(thirdPartyAppList);
            }

            // An empty group gets no header row.
            if (connectedDeviceList.size() > 0) {
                anyDeviceConnected = true;
                listDevices.add(createSection(getString(R.string.selected_devices)));
                listDevices.addAll(connectedDeviceList);
            }
            if (disConnectedDeviceList.size() > 0) {
                listDevices.add(createSection(getString(R.string.select_your_devices_or)));
                listDevices.addAll(disConnectedDeviceList);
            }

        } else {
            if (connectedDeviceList.size() > 0) {
                anyDeviceConnected = true;
                listDevices.add(createSection(getString(R.string.selected_devices)));
                listDevices.addAll(connectedDeviceList);
            }
            if (disConnectedDeviceList.size() > 0) {
                listDevices.add(createSection(getString(R.string.select_your_devices)));
                listDevices.addAll(disConnectedDeviceList);
            }
            if (thirdPartyAppList.size() > 0) {
                listDevices.add(createSection("OR"));
                listDevices.addAll(thirdPartyAppList);
            }
        }
    }

}
