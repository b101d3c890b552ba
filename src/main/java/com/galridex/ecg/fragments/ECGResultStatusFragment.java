/*
 * Runs the live ECG measurement screen that follows the intro fragment. onCreate registers a
 * receiver for three app-only broadcast actions: ECGRESULT codes switch the layout between
 * waiting-for-touch, measuring, failed and completed-pending states, Enter_ECG restarts measuring,
 * and ecgId stores the report id and shows the final success state. startMeasure resets to the
 * measuring layout and, if connected, starts a real-time ECG on the band. The done button either
 * retries or restarts the home activity with navigation data for the report, and the see-later
 * link returns home without it.
 */
package com.galridex.ecg.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.branoza.GalriDex.R;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.google.gson.Gson;
import com.galridex.adapters.FirstECGPagerAdapter;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.viewpagerindicator.CirclePageIndicator;
import com.galridex.constants.CommonMethods;
import com.galridex.customview.JumpingBeans;
import com.galridex.ecg.FirstTimeECGActivity;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.models.AppNavigationModel;
import com.galridex.models.healthstore.FAI;
import com.galridex.widgets.GalriDexButton;
import com.galridex.widgets.autoscrollviewpager.AutoScrollViewPager;

import org.json.JSONException;
import org.json.JSONObject;

public class ECGResultStatusFragment extends Fragment implements View.OnClickListener {
    public GalriDexButton btnDone;
    public Activity activity;
    public ImageView imvTakeEcg;
    public RelativeLayout layEcgMeasuring, laySuccess;
    public TextView tvEcgResult, tvAppreciation, tvSeeReport, tvReportAvilable;
    public GalriDexButton btnPleaseWait;
    /**
     * Holds the most recently built dots animation; onDestroy stops only the one referenced here.
     */
    public JumpingBeans jumpingBeans1;
    public TextView tvEcgStatus, tvInstr;
    public final String[] noteArray = {"Any movement during this duration can adversely impact the ECG reading",
            "Tracker will take up to 45 secs to take the ECG Reading."};
    public AutoScrollViewPager pager;
    public CirclePageIndicator indicator;
    /**
     * Stays null until an ecgId broadcast is parsed; the done button's report branch copies
     * whatever value it holds into FAI.
     */
    public String ecgId;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it follows the fragment's lifetime,
     * not the view's.
     */
    public EcgStatusBroadcast ecgStatusBroadcastReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered on this activity object, and onDestroy unregisters it from
        // the same object.
        activity = getActivity();
        ecgStatusBroadcastReceiver = new EcgStatusBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ECGRESULT");
        filter.addAction("Enter_ECG");
        filter.addAction("ecgId");
        // RECEIVER_NOT_EXPORTED exists from API 33. With it, only broadcasts sent by this app
        // reach the receiver. Older versions register through ContextCompat with the same flag.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(ecgStatusBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(activity, ecgStatusBroadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ecg_result_status, container, false);
        // Order matters: initData calls startMeasure, which toggles layEcgMeasuring and
        // laySuccess, so initViews must bind those views first.
        initViews(view);
        initData();
        initListeners();
        return view;
    }

    public final void initViews(View view) {
        btnDone = view.findViewById(R.id.btn_done);
        btnPleaseWait = view.findViewById(R.id.btn_please_wait);
        layEcgMeasuring = view.findViewById(R.id.lay_ecg_measuring);
        laySuccess = view.findViewById(R.id.laySuccess);
        imvTakeEcg = view.findViewById(R.id.imv_take_ecg);
        tvEcgResult = view.findViewById(R.id.tv_ecg_result);
        tvAppreciation = view.findViewById(R.id.tv_appreciation);
        tvSeeReport = view.findViewById(R.id.tv_see_report);
        tvReportAvilable = view.findViewById(R.id.tv_report_available);
        tvEcgStatus = view.findViewById(R.id.tv_ecg_status);
        tvInstr = view.findViewById(R.id.tv_instr);
        pager = view.findViewById(R.id.pager);
        indicator = view.findViewById(R.id.indicator);
    }

    public final void initData() {
        // Measuring starts as soon as the view is built, before any broadcast has arrived.
        startMeasure();
        if (CommonMethods.isNewMCUTrackers(getActivity())) {
            imvTakeEcg.setImageResource(R.drawable.ecg_measuring_sv2);
        } else {
            imvTakeEcg.setImageResource(R.drawable.ecg_measuring);
        }
        if (noteArray != null && noteArray.length > 0) {
            pager.setAdapter(new FirstECGPagerAdapter(getActivity(), noteArray));
            // Advances one tip every 4000 ms; the adapter is set before the indicator is bound
            // because CirclePageIndicator needs it.
            pager.startAutoScroll(4000);
            indicator.setViewPager(pager);
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Pause auto-scroll while the user drags, resume after a delay
                    if (state == 1) {
                        pager.stopAutoScroll();
                        // Restart runs 4000 ms after the drag began, posted to the main thread
                        // that created the Handler.
                        new Handler().postDelayed(() -> pager.startAutoScroll(4000), 4000);
                    }
                }
            });
        }
    }

    public final void initListeners() {
        btnDone.setOnClickListener(this);
        tvSeeReport.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_done) {
            // The button serves as both retry and see-report; the branch is chosen by comparing
            // its current text case-insensitively with Retry, so it depends on R.string.retry, set
            // in measureFailedUI, reading Retry.
            if (btnDone.getText().toString().equalsIgnoreCase("Retry")) {
                startMeasure();
                // Cast requires the host to be FirstTimeECGActivity, whose page field is reported
                // with every analytics event here.
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0, "Tracker",
                        ClevertapFirebaseAnalyticsUtils.getTrackerHashMap((CommonMethods.isStride(getActivity())) ? "Stride" : "Tracker", "ECG_RETRY", "", "", ((FirstTimeECGActivity) activity).page, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(getActivity(), CommonMethods.isStride(getActivity()) ? "Stride" : "Tracker"), "Sync"));
            } else {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0, "Tracker",
                        ClevertapFirebaseAnalyticsUtils.getTrackerHashMap((CommonMethods.isStride(getActivity())) ? "Stride" : "Tracker", "ECG_SEE_REPORT", "", "", ((FirstTimeECGActivity) activity).page, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(getActivity(), CommonMethods.isStride(getActivity()) ? "Stride" : "Tracker"), "Sync"));

                // The report id travels to HomeBaseTabActivity as Gson JSON inside the navigation
                // model, not as a separate extra.
                FAI fai = new FAI();
                fai.setId(ecgId);

                AppNavigationModel appNavigationModel = new AppNavigationModel();
                appNavigationModel.setStartActivityNeeded(true);
                appNavigationModel.setReqCode(0);
                appNavigationModel.setPosition(180);
                appNavigationModel.setSubPosition(0);
                appNavigationModel.setUrl("");
                appNavigationModel.setAdditionId("");
                appNavigationModel.setShareButtonshow(false);
                appNavigationModel.setRestartApp(false);

                Gson gson = new Gson();
                String json = gson.toJson(fai);
                appNavigationModel.setFai(json);

                Intent config = new Intent(activity, HomeBaseTabActivity.class);

                // The action depends on whether a MAC id is stored for the user.
                if (CommonMethods.isMacIdAvailable(getActivity()))
                    config.setAction("target_changed");
                else
                    config.setAction("target_change_band_disconnected");

                config.putExtra("from_where", "navigation");
                config.putExtra("navigation_data", appNavigationModel);
                config.putExtra("bandLinked", true);
                // NEW_TASK with CLEAR_TASK discards the current task so HomeBaseTabActivity starts
                // as its only activity; finish then ends the host explicitly as well.
                config.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                config.setAction("gcm_notification");
                activity.startActivity(config);
                activity.finish();
            }
        } else if (view.getId() == R.id.tv_see_report) {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0, "Tracker",
                    ClevertapFirebaseAnalyticsUtils.getTrackerHashMap((CommonMethods.isStride(getActivity())) ? "Stride" : "Tracker", "ECG_SEE_REPORT_LATER", "", "", ((FirstTimeECGActivity) activity).page, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(getActivity(), CommonMethods.isStride(getActivity()) ? "Stride" : "Tracker"), "Sync"));
            Intent intent = new Intent(getActivity(), HomeBaseTabActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing HomeBaseTabActivity instance below in
            // the stack, delivering this intent to it, and no navigation data or report id is
            // attached.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (CommonMethods.isMacIdAvailable(getActivity()))
                intent.setAction("target_changed");
            else intent.setAction("target_change_band_disconnected");
            intent.putExtra("bandLinked", true);
            startActivity(intent);
            activity.finish();
        }
    }

    public final void startMeasure() {
        // The measuring layout is shown first, so a retry from the failed screen hides the result
        // panel even when no connection exists and nothing is started.
        layEcgMeasuring.setVisibility(View.VISIBLE);
        laySuccess.setVisibility(View.GONE);
        // When not connected, no command is sent and the screen stays in the measuring layout
        // until a broadcast changes it.
        if (BleManager.getInstance().isConnected()) {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0, "Tracker",
                    ClevertapFirebaseAnalyticsUtils.getTrackerHashMap((CommonMethods.isStride(getActivity())) ? "Stride" : "Tracker", "START_FIRST_ECG", "", "", ((FirstTimeECGActivity) activity).page, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(getActivity(), CommonMethods.isStride(getActivity()) ? "Stride" : "Tracker"), "Sync"));
            BleManager.getInstance().StartRealtimeECG();
        }
    }

    /**
     * Shown for codes 1 and 12: hides the touch instruction and shows the status text with
     * animated dots plus the tips pager.
     */
    public final void measuringUI() {
        tvInstr.setVisibility(View.GONE);
        tvEcgStatus.setText(getResources().getString(R.string.measuring).toUpperCase());
        jumpingBeans1 = JumpingBeans.with(tvEcgStatus).appendJumpingDots().build();
        pager.setVisibility(View.VISIBLE);
        indicator.setVisibility(View.VISIBLE);
    }

    /**
     * Shown for code 2; setting the button text to the retry string is what makes the next press
     * take the retry branch of onClick.
     */
    public final void measureFailedUI() {
        laySuccess.setVisibility(View.VISIBLE);
        tvEcgResult.setText(activity.getResources().getString(R.string.ecg_inconclusive));
        tvAppreciation.setVisibility(View.GONE);
        btnDone.setVisibility(View.VISIBLE);
        tvReportAvilable.setVisibility(View.GONE);
        btnPleaseWait.setVisibility(View.GONE);
        tvSeeReport.setVisibility(View.GONE);
        btnDone.setText(activity.getResources().getString(R.string.retry));
        layEcgMeasuring.setVisibility(View.GONE);
        if (CommonMethods.isSmartVital2HDBand(getActivity())) {
            imvTakeEcg.setImageResource(R.drawable.ecg_inconclusive_sv2);
        } else {
            imvTakeEcg.setImageResource(R.drawable.ecg_inconclusive);
        }
    }

    /**
     * Reached only after an ecgId broadcast; the see-report text sends the next press down the
     * report branch, which now carries the stored id.
     */
    public final void measureSuccessUI() {
        laySuccess.setVisibility(View.VISIBLE);
        layEcgMeasuring.setVisibility(View.GONE);
        tvAppreciation.setVisibility(View.VISIBLE);
        btnDone.setVisibility(View.VISIBLE);
        tvReportAvilable.setVisibility(View.VISIBLE);
        btnDone.setText(activity.getResources().getString(R.string.see_report));
        tvReportAvilable.setText("Your report is available now!");
        btnPleaseWait.setVisibility(View.GONE);
        tvSeeReport.setVisibility(View.GONE);
        tvEcgResult.setText(activity.getResources().getString(R.string.ecg_session_complete));
        if (CommonMethods.isNewMCUTrackers(getActivity())) {
            imvTakeEcg.setImageResource(R.drawable.ecg_complete_sv2);
        } else {
            imvTakeEcg.setImageResource(R.drawable.ecg_complete);
        }
    }

    /**
     * Shown for code 3: the session is complete but no report id has arrived yet, so the done
     * button is hidden, a waiting button animates and only the see-later link can be pressed.
     */
    public final void measureSuccessUIPleaseWait() {
        laySuccess.setVisibility(View.VISIBLE);
        layEcgMeasuring.setVisibility(View.GONE);
        tvAppreciation.setVisibility(View.VISIBLE);
        tvReportAvilable.setVisibility(View.VISIBLE);
        btnPleaseWait.setVisibility(View.VISIBLE);
        btnDone.setVisibility(View.GONE);
        tvSeeReport.setVisibility(View.VISIBLE);
        tvEcgResult.setText(activity.getResources().getString(R.string.ecg_session_complete));
        if (CommonMethods.isNewMCUTrackers(getActivity())) {
            imvTakeEcg.setImageResource(R.drawable.ecg_complete_sv2);
        } else {
            imvTakeEcg.setImageResource(R.drawable.ecg_complete);
        }
        jumpingBeans1 = JumpingBeans.with(btnPleaseWait).appendJumpingDots().build();
    }

    /**
     * Shown for codes 11 and 255: the instruction text returns and the tips pager and indicator
     * are hidden.
     */
    public final void measureUI() {
        tvInstr.setVisibility(View.VISIBLE);
        pager.setVisibility(View.GONE);
        indicator.setVisibility(View.GONE);
        tvEcgStatus.setText(activity.getResources().getString(R.string.please_touch));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the dots animation before the receiver is removed; the receiver check guards the
        // unregister call.
        if (jumpingBeans1 != null) {
            jumpingBeans1.stopJumping();
        }
        if (ecgStatusBroadcastReceiver != null)
            activity.unregisterReceiver(ecgStatusBroadcastReceiver);
    }

    /**
     * Non-static inner class, so it can read and write the fragment's views and ecgId directly.
     */
    public class EcgStatusBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null) {
                String action = intent.getAction();
                switch (action) {
                    case "ECGRESULT":

                        String dataCallback = intent.getStringExtra("ECGRESULT");
                        // View updates go through runOnUiThread, which runs the block at once when
                        // already on the main thread and posts it otherwise.
                        activity.runOnUiThread(() -> {
                            Log.e("ResultValue:", "dataCallback: " + dataCallback);
                            if (dataCallback != null) {
                                // The extra is a decimal string parsed on each comparison; for
                                // example "12" takes this first branch, while a code outside the
                                // listed ones, such as 4, leaves the screen unchanged.
                                if (Integer.valueOf(dataCallback) == 1 || Integer.valueOf(dataCallback) == 12) { // measuring
                                    measuringUI();
                                } else if (Integer.valueOf(dataCallback) == 2) { // failed
                                    measureFailedUI();
                                } else if ((Integer.valueOf(dataCallback) == 11) || (Integer.valueOf(dataCallback) == 255)) { // waiting for touch
                                    measureUI();
                                } else if (Integer.valueOf(dataCallback) == 3) { // completed, report pending
                                    measureSuccessUIPleaseWait();
                                }
                            }
                        });
                        break;

                    case "Enter_ECG":
                        // Lets the sender restart measuring, which also resets the layout to the
                        // measuring state.
                        startMeasure();
                        break;

                    case "ecgId":
                        try {
                            // Expects JSON text with an ecgId field, for example {"ecgId":"abc"};
                            // a malformed payload or missing field throws JSONException, which is
                            // logged, leaving ecgId and the screen unchanged.
                            JSONObject jsonObject = new JSONObject(intent.getStringExtra("ecgId"));
                            ecgId = jsonObject.getString("ecgId");
                            measureSuccessUI();
                        } catch (JSONException e) {
                            CommonMethods.printStackTrace(e);
                        }
                        break;
                }
            }
        }
    }


}
