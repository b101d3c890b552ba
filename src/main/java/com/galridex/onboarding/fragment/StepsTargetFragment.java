/*
 * Shows an onboarding grid of daily step targets, or of skip targets when a skipping-rope address
 * is saved in preferences, and stores the chosen value. When the page becomes visible, it fetches
 * the user's saved targets from the server and preselects the matching grid cell by simulating a
 * click. If the fetch fails or returns no records, it falls back to a stored or default step
 * target. Real and simulated clicks go through one listener that highlights the cell and updates
 * the shared progress fields; the targerDefault flag marks a simulated click so that it sends no
 * analytics event. The Next button saves the targets locally, uploads them, writes the step target
 * to any connected band, and reports to the host through OnStepsTargetListener once the upload
 * answers.
 */
package com.galridex.onboarding.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.branoza.bluetoothplugin.ble.CommandsForLiteTracker;
import com.teldazo.BleSdkWrapper;
import com.teldazo.ble.interfaces.BleCallback;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.models.AddTargetData;
import com.galridex.models.AddTargetResponse;
import com.galridex.models.GetTargetDataByRangeResponse;
import com.galridex.models.TargetDataModel;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * The host context must implement OnStepsTargetListener, since onViewCreated casts it. The
 * fragment itself is the network callback for the target fetch and the BLE callback for the
 * lite-tracker command.
 */
public class StepsTargetFragment extends Fragment implements NetworkManager.RequestCallback, BleCallback {

    public View next;
    public OnStepsTargetListener mCallback;
    public GridView steps_Grid;
    /**
     * Grid position of the highlighted cell, or -1 before any selection; the click listener
     * restores that cell's style before highlighting the new one.
     */
    public int nPrevSelGridItem = -1;
    public static String TAG = "StepsTargetFragment";
    public Context mContext;
    /**
     * Targets shared by the fetch, the grid clicks and validateAndSave. These starting values are
     * uploaded when the server holds none and the user picks nothing; the grid only ever changes
     * steps or skips.
     */
    public int stepProgress = 6000, sleepProgress = 420, waterProgress = 2000, skipProgress = 1000;
    /**
     * isVisibleTo_User records a visible hint that has not yet led to a fetch. isSkipRope switches
     * the grid to skip values. targerDefault marks the next grid click as programmatic, and that
     * click clears it.
     */
    public boolean isVisibleTo_User = false, isSkipRope = false, targerDefault = false;
    public PleaseWaitDialog pleaseWaitDialog;
    public String screenNo = "";

    public StepsTargetFragment() {
    }

    /**
     * screenNo goes to the page-visit analytics; only this constructor sets it, so an instance
     * made with the no-argument constructor reports an empty string.
     */
    public StepsTargetFragment(String screenNo) {
        this.screenNo = screenNo;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;

        // The target fetch runs here if setUserVisibleHint(true) came before attach, and in
        // setUserVisibleHint for a page attached offscreen. The flag is then cleared, so each such
        // visibility triggers one fetch.
        if (isVisibleTo_User) {
            // A stored skipping-rope address switches the page to skip targets before the fetch,
            // so the response preselects a skip cell.
            String mac = (String) CommonMethods.getPreferences(context, "skipping_mac", 2);
            if (!TextUtils.isEmpty(mac)) {
                isSkipRope = true;
            }
            getTargetData();
            isVisibleTo_User = false;
        }

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_steps_target, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Throws ClassCastException unless the host context implements OnStepsTargetListener;
        // mCallback is used once the upload answers.
        mCallback = (OnStepsTargetListener) mContext;
        initialize(view);
        next.setOnClickListener(v -> {
            // validateAndSave ends with the upload whose callbacks dismiss its dialog and notify
            // the host, so offline only a toast is shown.
            if (CommonMethods.isNetworkAvailable(mContext))
                validateAndSave();
            else
                CommonMethods.shortToast(mContext, getString(R.string.no_Internet_connection));
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isVisibleTo_User = true;
            // Before attach there is no context for reading preferences, so 0 is used; the
            // mContext check below also keeps the page-visit event from being sent.
            int deviceSelection = mContext == null ? 0 : (Integer) CommonMethods.getPreferences(mContext, "KEY_IS_SKIP_DEVICES", 1);
            if (deviceSelection == CommonEnviornment.DEVICE_TYPE_SKIP) {
                if (mContext != null)
                    ClevertapFirebaseAnalyticsUtils.pageScreenVisited(mContext, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("OB_SetStepsTarget", screenNo, "Onboarding"));
            }
            // A page attached while offscreen (the pager's usual order) reads the rope paired
            // since, refilling the grid with skips, and fetches the targets now that it shows.
            if (getView() != null) {
                String mac = (String) CommonMethods.getPreferences(mContext, "skipping_mac", 2);
                if (!TextUtils.isEmpty(mac)) {
                    isSkipRope = true;
                    // Rebuilds the grid with the skip labels and heading, replacing the adapter
                    // and click listener; the Next listener set in onViewCreated stays on the same
                    // view.
                    initialize(getView());
                }
                getTargetData();
                isVisibleTo_User = false;
            }
        } else {
            // Leaving the page drops any fetch still pending from an earlier visible hint.
            isVisibleTo_User = false;
        }
    }

    public final void getTargetData() {
        // Fetches the targets for today's date; offline it does nothing, so no cell is
        // preselected.
        String currentDate = CommonMethods.getCurrentDate();
        if (CommonMethods.isNetworkAvailable(mContext)) {
            // The wait dialog is dismissed by onSuccess or onFailure.
            pleaseWaitDialog = new PleaseWaitDialog(mContext, getResources().getString(R.string.msg_please_wait));
            pleaseWaitDialog.show();
            Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
            map.put("date", currentDate);
            map.put("dataInDepth", "1");
            if (mContext != null)
                NetworkManager.getInstance().request(mContext.getApplicationContext(), map, REQUEST.GET_TARGET_DATA, this);
        }
    }

    /**
     * BleCallback for the setStepTargetToBand command in validateAndSave; the result is not used.
     */
    @Override
    public void complete(int code, Object rawThings) {

    }

    @Override
    public void onSuccess(REQUEST requestCode, Response rawResponse) {
        try {
            // Any exception while dismissing, casting or handling the response lands in the catch
            // below, including a NumberFormatException from a target string.
            pleaseWaitDialog.dismiss();
            CommonMethods.printLog("e", TAG, "End Sync Target");
            GetTargetDataByRangeResponse response = (GetTargetDataByRangeResponse) rawResponse.body();
            handleSyncTargetServerResponse(response);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
            // Fallback that selects the cell for the current stepProgress (6000 unless a value was
            // already parsed) as a programmatic click, so no analytics event is sent. getChildAt
            // returns null when that position has no laid-out child, and then nothing is selected.
            if (steps_Grid != null && steps_Grid.getChildAt(CommonMethods.getTargetStepIndex(stepProgress)) != null) {
                targerDefault = true;
                steps_Grid.performItemClick(steps_Grid.getChildAt(CommonMethods.getTargetStepIndex(stepProgress)), CommonMethods.getTargetStepIndex(stepProgress),
                        steps_Grid.getItemIdAtPosition(CommonMethods.getTargetStepIndex(stepProgress)));
            }
        }
    }

    @Override
    public void onFailure(REQUEST requestCode, Response response) {
        // Same fallback as onSuccess's catch: preselect the current step target without an
        // analytics event, then close the dialog.
        if (steps_Grid != null && steps_Grid.getChildAt(CommonMethods.getTargetStepIndex(stepProgress)) != null) {
            targerDefault = true;
            steps_Grid.performItemClick(steps_Grid.getChildAt(CommonMethods.getTargetStepIndex(stepProgress)), CommonMethods.getTargetStepIndex(stepProgress),
                    steps_Grid.getItemIdAtPosition(CommonMethods.getTargetStepIndex(stepProgress)));
        }
        pleaseWaitDialog.dismiss();
    }

    /**
     * Applies each returned record in order, so a later record overrides fields set by an earlier
     * one. Each present field is saved to preferences and copied into its progress field before a
     * cell is clicked.
     */
    public final void handleSyncTargetServerResponse(GetTargetDataByRangeResponse serverResponse) {
        if (serverResponse != null) {
            ArrayList<TargetDataModel> aTargetList = serverResponse.getData();
            if (aTargetList != null && aTargetList.size() > 0) {
                for (int index = 0; index < aTargetList.size(); index++) {
                    //Sleep Target
                    if (aTargetList.get(index).getUserSleepTarget() != null) {
                        CommonMethods.saveStringPreferences(mContext, "userSleepTarget", aTargetList.get(index).getUserSleepTarget());
                        // A non-numeric string throws NumberFormatException here, which
                        // onSuccess's catch turns into the default step selection.
                        sleepProgress = Integer.parseInt(aTargetList.get(index).getUserSleepTarget());
                    }

                    //Steps Target
                    if (aTargetList.get(index).getUserStepTarget() != null) {
                        CommonMethods.saveStringPreferences(mContext, "userStepsTarget", aTargetList.get(index).getUserStepTarget());
                        // An empty step target is still written to preferences but leaves the
                        // previous stepProgress in place.
                        if (!TextUtils.isEmpty(aTargetList.get(index).getUserStepTarget())) {
                            stepProgress = Integer.parseInt(aTargetList.get(index).getUserStepTarget());
                        }
                        // getTargetStepIndex turns the step value into the grid position that is
                        // clicked.
                        steps_Grid.performItemClick(steps_Grid.getChildAt(CommonMethods.getTargetStepIndex(stepProgress)), CommonMethods.getTargetStepIndex(stepProgress),
                                steps_Grid.getItemIdAtPosition(CommonMethods.getTargetStepIndex(stepProgress)));
                    }

                    //Water Target
                    if (aTargetList.get(index).getUserWaterTarget() != null) {
                        CommonMethods.saveStringPreferences(mContext, "userWaterTarget", aTargetList.get(index).getUserWaterTarget());
                        waterProgress = Integer.parseInt(aTargetList.get(index).getUserWaterTarget());
                    }
                    if (aTargetList.get(index).getUserSkipTarget() != null) {
                        // An empty skip target stores the current skipProgress (1000 by default)
                        // instead, so this preference is always written as a number.
                        CommonMethods.saveIntPreferences(mContext, "skipping_target", TextUtils.isEmpty(aTargetList.get(index).getUserSkipTarget()) ? skipProgress : Integer.parseInt(aTargetList.get(index).getUserSkipTarget()));
                        if (!TextUtils.isEmpty(aTargetList.get(index).getUserSkipTarget())) {
                            skipProgress = Integer.parseInt(aTargetList.get(index).getUserSkipTarget());
                        }
                    }
                    // In skip mode the grid lists skip values, so the skip target chooses the
                    // cell. Otherwise the step target does, after re-saving stepProgress so that
                    // an empty server value is replaced by the number in use.
                    if (isSkipRope) {
                        if (steps_Grid != null && steps_Grid.getChildAt(CommonMethods.getTargetSkipIndex(skipProgress)) != null) {
                            targerDefault = true;
                            steps_Grid.performItemClick(steps_Grid.getChildAt(CommonMethods.getTargetSkipIndex(skipProgress)), CommonMethods.getTargetSkipIndex(skipProgress),
                                    steps_Grid.getItemIdAtPosition(CommonMethods.getTargetSkipIndex(skipProgress)));
                        }
                    } else {
                        if (aTargetList.get(index).getUserStepTarget() != null) {
                            CommonMethods.saveStringPreferences(mContext, "userStepsTarget", String.valueOf(stepProgress));
                            steps_Grid.performItemClick(steps_Grid.getChildAt(CommonMethods.getTargetStepIndex(stepProgress)), CommonMethods.getTargetStepIndex(stepProgress),
                                    steps_Grid.getItemIdAtPosition(CommonMethods.getTargetStepIndex(stepProgress)));
                        }
                    }
                }
            } else {
                // With no records, preselect from the step target saved on this device, or from
                // stepProgress when none is saved; a stored "8000" selects
                // getTargetStepIndex(8000).
                if (steps_Grid != null && steps_Grid.getChildAt(CommonMethods.getTargetStepIndex(stepProgress)) != null) {
                    String stepTarget = (String) CommonMethods.getPreferences(mContext, "userStepsTarget", 2);
                    targerDefault = true;
                    if (stepTarget.isEmpty()) {
                        steps_Grid.performItemClick(steps_Grid.getChildAt(CommonMethods.getTargetStepIndex(stepProgress)), CommonMethods.getTargetStepIndex(stepProgress),
                                steps_Grid.getItemIdAtPosition(CommonMethods.getTargetStepIndex(stepProgress)));
                    } else {
                        steps_Grid.performItemClick(steps_Grid.getChildAt(CommonMethods.getTargetStepIndex(Integer.parseInt(stepTarget))), CommonMethods.getTargetStepIndex(Integer.parseInt(stepTarget)),
                                steps_Grid.getItemIdAtPosition(CommonMethods.getTargetStepIndex(Integer.parseInt(stepTarget))));
                    }
                }
            }
        }
    }


    /**
     * Binds the grid and Next views and loads steps_count or skips_count as labels. The listener
     * reads values from steps_int or skip_int at the same position, so each label array must line
     * up with its int array.
     */
    public final void initialize(View view) {
        steps_Grid = view.findViewById(R.id.steps_grid);
        TextView steps_target = view.findViewById(R.id.steps_target);

        next = view.findViewById(R.id.next);

        String[] arr = getResources().getStringArray(R.array.steps_count);
        if (isSkipRope) {
            arr = getResources().getStringArray(R.array.skips_count);
            steps_target.setText(getResources().getString(R.string.choose_how_many_skips));
        }

        ArrayAdapter gridArrayAdapter = new ArrayAdapter(mContext, R.layout.grid_txt_item, arr);
        steps_Grid.setAdapter(gridArrayAdapter);
        steps_Grid.setOnItemClickListener((parent, view1, i, l) -> {
            try {
                // getChildAt receives the stored position directly, and the old cell gets its
                // border and grey text back.
                if (nPrevSelGridItem != -1) {
                    View s = steps_Grid.getChildAt(nPrevSelGridItem);
                    s.setBackground(getResources().getDrawable(R.drawable.txt_border));
                    ((TextView) s).setTextColor(Color.parseColor("#4f5a6a"));
                }

                nPrevSelGridItem = i;
                view1.setBackground(getResources().getDrawable(R.drawable.txt_selected_border));
                ((TextView) view1).setTextColor(Color.WHITE);

                // Only the field for the current mode changes; the other keeps its value for
                // validateAndSave.
                if (isSkipRope)
                    skipProgress = getResources().getIntArray(R.array.skip_int)[i];
                else
                    stepProgress = getResources().getIntArray(R.array.steps_int)[i];

                // A programmatic click consumes the flag here, so exactly one click is exempt from
                // the event; the event reports stepProgress under Steps.
                if (!targerDefault) {
                    sendOnBoardingEvent("Steps", String.valueOf(stepProgress));
                } else
                    targerDefault = false;
                if (isSkipRope) {
                    CommonMethods.saveIntPreferences(mContext, "skipping_target", skipProgress);
                }
                // The step target is saved in both modes, so in skip mode the unchanged
                // stepProgress is written again.
                CommonMethods.saveStringPreferences(mContext, "userStepsTarget", String.valueOf(stepProgress));
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        });
    }

    public final void sendOnBoardingEvent(String questionType, String questionValue) {
        ClevertapFirebaseAnalyticsUtils.sendBoardingEvent(mContext, 0, "Onboarding", "StepTarget", questionType, questionValue);
    }

    public final void validateAndSave() {
        // The upload callbacks in sendTargetToServerTask dismiss this dialog.
        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage(getString(R.string.setting_target));
        progressDialog.show();
        try {
            BleManager.getInstance().processType = BleManager.ProcessType.ConnectWithBand;

            // is_target_changed stays true until a successful upload response clears it; the
            // upload's onFailure sets it true again.
            CommonMethods.saveBooleanPreferences(mContext, "is_target_changed", true);
            CommonMethods.saveStringPreferences(mContext, "userWaterTarget", String.valueOf(waterProgress));
            CommonMethods.saveStringPreferences(mContext, "userSleepTarget", String.valueOf(sleepProgress));
            CommonMethods.saveStringPreferences(mContext, "userStepsTarget", String.valueOf(stepProgress));
            CommonMethods.saveIntPreferences(mContext, "skipping_target", skipProgress);
            // The local target row gets steps, sleep and water, with 0 as the fourth value; the
            // skip target is kept only in preferences and the upload.
            BleManager.getInstance().getDBInstance().saveTarget(mContext.getApplicationContext(), stepProgress, sleepProgress, waterProgress, 0);
            int steps = stepProgress;
            int userSleepTarget = sleepProgress;
            int waterTarget = waterProgress;

            final int skipsTarget = skipProgress;

            JSONObject requestObject = new JSONObject();
            requestObject.put("userStepTarget", steps);
            // Integer division runs first: 6050 steps gives 6050/100 = 60, times 4.5 = 270.0
            // calories, the same as for 6000.
            double userCaloriesTarget = (steps / 100) * 4.5;
            requestObject.put("userCaloriesTarget", userCaloriesTarget);

            requestObject.put("userWaterTarget", waterTarget);

            requestObject.put("userSleepTarget", userSleepTarget);
            requestObject.put("userSkipTarget", skipsTarget);
            requestObject.put("userDistanceTarget", "0");
            requestObject.put("userWeightTarget", "0");
            requestObject.put("localTargetId", "1");
            requestObject.put("sleptTime", waterTarget);

            // The target goes to the server as a one-element JSON array string in the data query
            // parameter.
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(requestObject);
            // The upload starts before the band writes below, and its callbacks notify the host
            // whether or not a band was reached.
            sendTargetToServerTask(jsonArray.toString(), progressDialog);

            // The two band connections are checked separately, and the step target is written to
            // each one that is connected.
            if (BleSdkWrapper.isConnected()) {
                CommonMethods.saveStringPreferences(getActivity(), "userStepsTarget", String.valueOf(stepProgress));
                CommandsForLiteTracker.setStepTargetToBand(stepProgress, this);
            }
            if (BleManager.getInstance().isConnected()) {
                CommonMethods.printLog("e", TAG, "isBandConnected is " + BleManager.getInstance().isConnected());
                BleManager.getInstance().setTargetToBand(stepProgress);
                CommonEnviornment.bandStatus = getResources().getString(R.string.linked);
                CommonEnviornment.setTarget = true;
                // Failures in the follow-up band setup are caught here, so the status and
                // setTarget values set above stay in place.
                try {
                    BleManager.getInstance().setDateTimeToBand();
                    BleManager.getInstance().setUserInfo();
                    BleManager.getInstance().setOtherBandDetails();
                    BleManager.getInstance().getFirmwareVersion();
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
            } else
                CommonMethods.printLog("e", TAG, "isBandConnected is" + BleManager.getInstance().isConnected());
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Uploads the target JSON. On both success and failure the dialog is closed and the host's
     * sendTargetData is called, so onboarding continues even when the upload fails.
     */
    public final void sendTargetToServerTask(final String data, final ProgressDialog progressDialog) {
        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
        map.put("data", data);
        NetworkManager.getInstance().request(mContext.getApplicationContext(), map, REQUEST.ADD_TARGET, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST requestCode, Response rawResponse) {
                if (mContext != null) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    AddTargetResponse addTargetResponse = (AddTargetResponse) rawResponse.body();
                    CommonMethods.saveBooleanPreferences(mContext, "is_target_changed", false);
                    // Only a 200 code updates the returned records in the local database; the
                    // changed flag is already cleared for any successful response.
                    if (addTargetResponse.getCode() == 200) {
                        ArrayList<AddTargetData> aData = addTargetResponse.getData();
                        for (AddTargetData addTargetData : aData) {
                            DatabaseHandler db = DatabaseHandler.getInstance(mContext);
                            db.updateTargetStatus(addTargetData);
                        }
                    }
                    mCallback.sendTargetData();
                }
            }

            @Override
            public void onFailure(REQUEST requestCode, Response response) {
                if (mContext != null) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    // Keeps the target flagged as changed, since the server did not accept it.
                    CommonMethods.saveBooleanPreferences(mContext, "is_target_changed", true);
                    mCallback.sendTargetData();
                }
            }
        });
    }


    /**
     * Implemented by the host activity; sendTargetData is called once the target upload has
     * answered, successfully or not.
     */
    public interface OnStepsTargetListener {
        void sendTargetData();
    }
}
